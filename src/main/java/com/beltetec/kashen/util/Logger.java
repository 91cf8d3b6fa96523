package com.beltetec.kashen.util;

import android.util.Log;

/**
 * Tagged logcat output in the short forms the screens and parsers call (d, i, w, e, log). It
 * hands on to {@link Log}.
 */
public class Logger {

    private static final String DEFAULT_TAG = "WIK";

    private Logger() {
    }

    private static String text(Object msg) {
        return String.valueOf(msg);
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void log(Object msg) {
        Log.d(DEFAULT_TAG, text(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, text(msg));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, text(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, text(msg));
    }
}
