package com.beltetec.kashen.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures for views.
 */
public final class WIKUtils {

    private WIKUtils() {
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
