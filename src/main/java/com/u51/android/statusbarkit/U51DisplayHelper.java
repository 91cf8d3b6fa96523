/*
 * Converts between dp and pixels using a density read once from the default display's metrics and
 * cached statically. Both conversions round to nearest by adding 0.5 before truncating.
 */
package com.u51.android.statusbarkit;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class U51DisplayHelper {
    public static float sDensity;

    //dp--->px
    public static int dp2px(Context context, int dp) {
        // For example, density 2.75 and 25 dp give 68.75 + 0.5 = 69.25, so 69 px.
        return (int) (getDensity(context) * dp + 0.5);
    }

    public static float getDensity(Context context) {
        // Zero means unset, so the first caller's display density is kept for all later calls.
        if (sDensity == 0) {
            sDensity = getDisplayMetrics(context).density;
        }
        return sDensity;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        defaultDisplay.getMetrics(outMetrics);
        return outMetrics;
    }

    public static int px2dp(Context context, int px) {
        return (int) (px / getDensity(context) + 0.5);
    }
}
