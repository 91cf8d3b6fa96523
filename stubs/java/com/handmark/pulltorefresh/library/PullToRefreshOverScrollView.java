/*
 * Stand-in for the pull-to-refresh library's version over the app's OverScrollView (see
 * PullToRefreshBase): it also tells when the content reaches its top or bottom.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.beltetec.wikplatformsupport.weight.OverScrollView;

public class PullToRefreshOverScrollView extends PullToRefreshBase<OverScrollView> {

    public interface OnBorderListener {
        void onTop(boolean isOnTouch);

        void onBottom(boolean isOnTouch);
    }

    private OverScrollView.OnScrollListener mOnScrollChangedListener;
    private OnBorderListener mOnBorderListener;

    public PullToRefreshOverScrollView(Context context) {
        super(context);
    }

    public PullToRefreshOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OverScrollView.OnScrollListener listener) {
        mOnScrollChangedListener = listener;
    }

    public void setOnBorderListener(OnBorderListener listener) {
        mOnBorderListener = listener;
    }

    @Override
    protected OverScrollView createRefreshableView(Context context, AttributeSet attrs) {
        final OverScrollView scrollView = new OverScrollView(context, attrs);
        scrollView.setId(android.R.id.list);
        scrollView.setOnScrollListener(new OverScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt, boolean isOnTouch) {
                if (mOnScrollChangedListener != null) {
                    mOnScrollChangedListener.onScroll(l, t, oldl, oldt, isOnTouch);
                }
                if (mOnBorderListener != null) {
                    if (t <= 0) {
                        mOnBorderListener.onTop(isOnTouch);
                    } else if (isReadyForPullEnd()) {
                        mOnBorderListener.onBottom(isOnTouch);
                    }
                }
            }
        });
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() <= 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        OverScrollView scrollView = getRefreshableView();
        return scrollView.getChildCount() == 0
                || scrollView.getScrollY() >= scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
    }
}
