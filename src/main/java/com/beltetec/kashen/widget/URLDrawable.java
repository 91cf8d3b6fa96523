/*
 * A BitmapDrawable placeholder whose draw forwards to an inner drawable handed in later through
 * update; until then, or after update(null), drawing it paints nothing.
 */
package com.beltetec.kashen.widget;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 *  下载的drawable对象
 */
class URLDrawable extends BitmapDrawable {
    private Drawable sDrawable;
        
    @SuppressWarnings("deprecation")
    public URLDrawable() {
    }
 
    public void update(Drawable pDrawable) {
        sDrawable = pDrawable;
    }
 
    @Override
    public void draw(Canvas pCanvas) {
        // don't draw when the drawable not yet downloaded
        if (sDrawable != null)
            sDrawable.draw(pCanvas);
    }
}
