/*
 * A ViewPager that tells a listener when the user drags toward the left while on the last page.
 * Both the intercept path and the touch path record the x of ACTION_DOWN and compare each
 * ACTION_MOVE against it, so the drag is seen whether or not a child took the gesture. After the
 * first notification the flag stays false, so the listener fires at most once per instance.
 */
package com.beltetec.kashen.ui.view.user;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager， 当滑动到最后一页继续滑动时， 通知监听器。
 */
public class WIKSwipeOutViewPager extends ViewPager {

    /**
     * Set only on ACTION_DOWN, so each move is compared with where the finger first went down, not
     * with the previous move.
     */
    private float lastX;
    private SwipeOutListener swipeOutListener;
    /**
     * Checked in both onInterceptTouchEvent and onTouchEvent, so the listener is notified once.
     */
    private boolean canSwipeOut = true;
    
    public WIKSwipeOutViewPager(Context context) {
        super(context);
    }

    public WIKSwipeOutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setOnSwipeOutListener(SwipeOutListener listener) {
        this.swipeOutListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float curX = ev.getX();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.lastX = curX;
            break;
        case MotionEvent.ACTION_MOVE:
            // Finger x falling below the down position means a leftward drag; e.g. down at 300 and
            // a move at 280 on the last page fires the listener.
            if (lastX > curX) {
                // Needs a non-null adapter before the first drag, or this throws.
                if (getCurrentItem() == getAdapter().getCount() - 1 && this.canSwipeOut
                        && this.swipeOutListener != null) {
                    this.swipeOutListener.onSwipeOut();
                    this.canSwipeOut = false; // 只起效一次
                }
            }
            break;
        }
        // Interception is left to ViewPager, so paging itself behaves as usual.
        return super.onInterceptTouchEvent(ev);
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float curX = event.getX();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.lastX = curX;
            break;
        case MotionEvent.ACTION_MOVE:
            if (lastX > curX) {
                if (getCurrentItem() == getAdapter().getCount() - 1 && this.canSwipeOut
                        && this.swipeOutListener != null) {
                    this.swipeOutListener.onSwipeOut();
                    this.canSwipeOut = false; // 只起效一次
                }
            }
            break;
        }

        boolean result = false;
        // Exceptions from ViewPager's touch handling are printed and the event is reported as not
        // handled, instead of being thrown.
        try {
            result = super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /** 滑动监听器 */
    public interface SwipeOutListener {
        void onSwipeOut();
    }
    
    
}
