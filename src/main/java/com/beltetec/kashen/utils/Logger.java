package com.beltetec.kashen.utils;

import android.util.Log;

/**
 * The app's log: each call writes one line to android.util.Log under the given tag.
 */
public final class Logger {
    private static final String TAG = "kashen";

    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void warn(String tag, String message) {
        w(tag, message);
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void log(String message) {
        d(TAG, message);
    }
}
