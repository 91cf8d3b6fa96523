package com.beltetec.wikplatformsupport.logcat;

import android.util.Log;

/**
 * The platform library's log switch: while logging is enabled each call writes one line to
 * android.util.Log under the given tag.
 */
public class LogController {

    private static final String TAG = "WIKPlatform";
    private static boolean logEnable = true;

    private LogController() {
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void d(String tag, Object msg) {
        if (logEnable) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String tag, Object msg) {
        if (logEnable) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void w(String tag, Object msg) {
        if (logEnable) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        if (logEnable) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        if (logEnable) {
            Log.e(TAG, msg, tr);
        }
    }

    public static void print(Throwable tr) {
        if (logEnable && tr != null) {
            Log.e(TAG, Log.getStackTraceString(tr));
        }
    }
}
