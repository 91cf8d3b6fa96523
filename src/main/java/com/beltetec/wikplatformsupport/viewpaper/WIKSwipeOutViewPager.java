/*
 * Detects a leftward drag made while the last page is showing and notifies an OnSwipeOutListener.
 * Both onInterceptTouchEvent and onTouchEvent run the same check on shared state. mStartDragX
 * holds the x of the latest ACTION_DOWN, and the first flag is never reset, so the listener fires
 * at most once per pager instance.
 */
package com.beltetec.wikplatformsupport.viewpaper;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WIKSwipeOutViewPager extends ViewPager {
    private float mStartDragX;
    private OnSwipeOutListener mListener;

    private boolean first = true;

    public WIKSwipeOutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WIKSwipeOutViewPager(Context context) {
        super(context);
    }


    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartDragX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Here the listener fires once, guarded by the same first flag as the touch path.
                if (mStartDragX > x && getCurrentItem() == getAdapter().getCount() - 1 && first) {
                    mListener.onSwipeOutAtEnd();
                    first = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                mStartDragX = x;
                break;
            case MotionEvent.ACTION_MOVE:

                // The adapter and listener are used without null checks, so both must be set
                // before the user can drag on the last page.
                if (mStartDragX > x && getCurrentItem() == getAdapter().getCount() - 1 && first) {
                    mListener.onSwipeOutAtEnd();
                    first = false;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        // Any exception from ViewPager's own handling is caught and logged, and the event is then
        // reported as not consumed.
        boolean s = false;
        try {
            s = super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public interface OnSwipeOutListener {
        public void onSwipeOutAtEnd();
    }
}
