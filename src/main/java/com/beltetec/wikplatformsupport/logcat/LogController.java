package com.beltetec.wikplatformsupport.logcat;

import android.util.Log;

/**
 * The platform's log switch: while logging is enabled each call goes to Android's log under its tag
 * (or under "WIK" when it gives none); a Throwable message is logged with its stack trace.
 */
public final class LogController {

    private static final String DEFAULT_TAG = "WIK";
    private static boolean logEnable = true;

    private LogController() {
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void print(Throwable throwable) {
        if (logEnable && throwable != null) {
            Log.e(DEFAULT_TAG, Log.getStackTraceString(throwable));
        }
    }

    public static void d(Object msg) {
        log(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void d(String tag, Object msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(Object msg) {
        log(Log.INFO, DEFAULT_TAG, msg);
    }

    public static void i(String tag, Object msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(Object msg) {
        log(Log.WARN, DEFAULT_TAG, msg);
    }

    public static void w(String tag, Object msg) {
        log(Log.WARN, tag, msg);
    }

    public static void e(Object msg) {
        log(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object msg) {
        log(Log.ERROR, tag, msg);
    }

    private static void log(int priority, String tag, Object msg) {
        if (!logEnable) {
            return;
        }
        String text = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
    }
}
