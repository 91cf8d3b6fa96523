package com.beltetec.kashen.util;

import android.util.Log;

/**
 * Tagged logcat output in the short forms the screens and parsers call (d/debug, i/info,
 * w/warn, e/error, log). It hands on to {@link Log}.
 */
public class Logger {

    private static final String DEFAULT_TAG = "WIK";

    protected Logger() {
    }

    private static String text(Object msg) {
        return String.valueOf(msg);
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void a(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void log(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void log(Object msg) {
        Log.d(DEFAULT_TAG, text(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, text(msg));
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, text(msg));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, text(msg));
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, text(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, text(msg));
    }

    public static void e(String tag, Object msg, Throwable tr) {
        Log.e(tag, text(msg), tr);
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, text(msg));
    }
}
