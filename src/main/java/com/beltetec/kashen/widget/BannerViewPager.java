/*
 * Shrinks ViewPager pages as they move away from the centre. The pager registers itself as its own
 * page transformer, and transformPage scales each page on both axes to between 0.95 and full size.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.95f;

    public BannerViewPager(Context context) {
        this(context,null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true,this);
    }

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (position <= 1) {
            // Only pages within 0.05 of the centre grow above MIN_SCALE. For example, position 0
            // gives 1.0, 0.03 gives 0.97, and 0.5 gives max(0.95, 0.5) = 0.95.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
