/*
 * Page transformer for a view pager that shrinks pages as they move away from the centre. Pages
 * more than one page away stay at edgeScale. Within one page, the scale falls linearly from 1 at
 * the centre but never below MIN_SCALE, and each page is shifted sideways toward the centre.
 */
package com.beltetec.kashen.ui.activity.credit.view;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

/**
 * Desc : ViewPager 页面切换的缩放动画
 */
public class WIKZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;
    private static final float HALF_VALUE = 0.5f;
    private static float edgeScale = 0.9f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        
        if (position < -1) { // [-Infinity,-1)
            view.setScaleX(edgeScale);
            view.setScaleY(edgeScale);
        } else if (position <= 1) { // [-1,1]
            // Example: position 0.05 gives a scale of 0.95, and from 0.1 onward the 0.9 floor
            // applies. For a 1000×1600 page at 0.9, wVersus is 50 and hVersus is 80, so the shift
            // is 50 − 40 = 10 px toward the centre.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float hVersus = pageHeight * (1 - scaleFactor) / 2;
            float wVersus = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(wVersus - hVersus / 2);
            } else {
                view.setTranslationX(-wVersus + hVersus / 2);
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else { // (1,+Infinity]
            view.setScaleX(edgeScale);
            view.setScaleY(edgeScale);
        }
        
    }
}
