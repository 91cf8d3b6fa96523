/*
 * Gives a vertical LinearLayout an animated scroll of its own content, driven by a Scroller with
 * an overshoot interpolator. Each smooth scroll starts from the scroller's last target,
 * computeScroll steps the animation on every frame, and reset() animates back to the origin.
 */
package com.beltetec.kashen.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class OverScrollWarpLayout extends LinearLayout {

    private static final float OVERSHOOT_TENSION = 1f;

    /** Scroller */
    private Scroller           scroller;

    public OverScrollWarpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(getContext(), new OvershootInterpolator(OVERSHOOT_TENSION));
    }

    public OverScrollWarpLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(getContext(), new OvershootInterpolator(OVERSHOOT_TENSION));
        setClipChildren(false);
    }

    /**
     * The distance is taken from the scroller's final position, not the current scroll. For
     * example, a final Y of -120 and a target of 0 start a scroll of +120 from -120.
     */
    public void smoothScrollTo(int newScrollX, int newScrollY) {
        smoothScrollBy(newScrollX - scroller.getFinalX(), newScrollY - scroller.getFinalY());
    }

    public void smoothScrollBy(int distX, int distY) {
        int finalX = scroller.getFinalX();
        int finalY = scroller.getFinalY();
        scroller.startScroll(finalX, finalY, distX, distY);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation ends, which stops the redraw loop
        // that postInvalidate keeps going.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public final void reset() {
        smoothScrollTo(0, 0);
    }

    public final int getScrollerCurrY() {
        return scroller.getCurrY();
    }
}
