/*
 * A horizontal scroll view that, on each scroll change, records whether its content has reached
 * the left or right edge and passes the offsets on to an optional listener. The edge flags are set
 * in onScrollChanged and cleared when a touch ends or is cancelled; touch down and move only log
 * them.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.lidroid.xutils.util.LogUtils;
import com.beltetec.kashen.utils.WIKUtils;

public class WIKHorizontalScrollView extends HorizontalScrollView {

    private OnScrollViewListener mListener;
    /**
     * @Fields isOverLeft 是否滑动到左端
     */
    private boolean              isOverLeft  = false;
    /**
     * @Fields isOverRight 是否滑动到右端
     */
    private boolean              isOverRight = false;

    public WIKHorizontalScrollView(Context context) {
        super(context);
    }

    public WIKHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        LogUtils.e("l=" + l + ",t=" + t + ",oldl=" + oldl + ",oldt=" + oldt);
        // A change of zero also counts as leftward, so an unchanged offset updates only
        // isOverLeft.
        if (oldl - l >= 0) {
            // 向左
            onScrollToLeft(l);
        } else if (oldl - l <= 0) {
            // 向右
            onScrollToRight(l);
        }

        if (mListener != null) {
            mListener.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getOverScrollStatus();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ending or cancelling a gesture clears both flags until the next scroll change
                // sets them again.
                isOverRight = false;
                isOverLeft = false;
                break;
            case MotionEvent.ACTION_MOVE:
                getOverScrollStatus();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
    
    public void setOnScrollListener(OnScrollViewListener listener)
    {
        // A null listener is ignored, so a listener once set cannot be removed here.
        if(null != listener)
        {
            mListener = listener;
        }
    }

    private void onScrollToLeft(int l) {
        View childView = this.getChildAt(0);
        // The left edge counts as reached when a child exists and the offset is zero or less.
        if (childView != null && l <= 0) {
            isOverLeft = true;
        } else {
            isOverLeft = false;
        }
    }

    private void onScrollToRight(int l) {
        View childView = this.getChildAt(0);
        // This compares against the screen width, not this view's width. For example, a screen of
        // 1080, a child of 2000 and an l of 920 give 2000 >= 2000, so isOverRight is set.
        if (childView != null && WIKUtils.getScreenWidth(getContext()) + l >= childView.getMeasuredWidth()) {
            isOverRight = true;
        } else {
            isOverRight = false;
        }
    }

    private boolean getOverScrollStatus() {
        LogUtils.e("isOverLeft:" + isOverLeft + ",isOverRight:" + isOverRight);
        return isOverLeft || isOverRight;
    }

    public interface OnScrollViewListener{
        public void onScroll(int l, int t, int oldl, int oldt);
    }

}
