/*
 * A RecyclerView that adds one scroll listener in each of its constructors, so the listener is
 * present whether the view is built in code or inflated from XML. The listener pauses image
 * requests through ImageUtils while the list is dragged or settling after a fling, and resumes
 * them once scrolling goes idle. Each state change is logged.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.Logger;

public class WIKRecyclerView extends RecyclerView {

    private static final String TAG = "XRecyclerView";

    public WIKRecyclerView(Context context) {
        super(context);
        addScrollListener();
    }

    /**
     * Called once from each constructor, so every instance carries exactly one such listener.
     */
    private void addScrollListener() {
        ImageAutoLoadScrollListener autoLoadListener = new ImageAutoLoadScrollListener();
        this.addOnScrollListener(autoLoadListener);
    }

    public WIKRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addScrollListener();
    }

    public WIKRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addScrollListener();
    }

    /**
     * 自动加载图片滚动监听器
     *
     */
    public class ImageAutoLoadScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Each branch checks the outer view's context before calling ImageUtils, and catches and
         * prints any exception so that a failing image call cannot break scrolling.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            switch (newState) {
                // 当不滚动时
                case RecyclerView.SCROLL_STATE_IDLE:
                    // 滑动停止
                    Logger.d(TAG, "onScrollStateChanged state = SCROLL_STATE_IDLE");
                    try {
                        if (getContext() != null) {
                            ImageUtils.resumeRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // 正在滚动
                    Logger.d(TAG, "onScrollStateChanged state = SCROLL_STATE_DRAGGING");
                    try {
                        if (getContext() != null) {
                            ImageUtils.pauseRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Settling, the motion that continues after the finger lifts, also pauses loading,
                // so requests resume only when motion fully stops.
                case RecyclerView.SCROLL_STATE_SETTLING:
                    // 暂停加载图片
                    Logger.d(TAG, "onScrollStateChanged state = SCROLL_STATE_SETTLING");
                    try {
                        if (getContext() != null) {
                            ImageUtils.pauseRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
