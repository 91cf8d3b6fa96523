/*
 * Stand-in for the com.enniu.common utility library, which no registry serves: the device, screen
 * and date helpers that the common parameters read. Only the called members.
 */
package com.enniu.common;

import android.content.Context;

public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
