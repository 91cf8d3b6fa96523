package com.lidroid.xutils.util;

import android.util.Log;

/** Stand-in for xUtils' log helper: hands on to android.util.Log. */
public class LogUtils {
    private static final String TAG = "xUtils";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
