package com.u51.android.statusbarkit;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * What kind of device the status bar measures are read on.
 */
public final class U51DeviceUtils {

    private U51DeviceUtils() {
    }

    public static boolean isMeizu() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER) || "meizu".equalsIgnoreCase(Build.BRAND);
    }

    /** A large or extra-large screen. */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
