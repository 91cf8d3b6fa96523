/*
 * Gates Android logging behind one static switch: each method passes its message to the matching
 * android.util.Log call only while DEBUG_ENABLE is true, and the one-argument forms supply the
 * fixed tag below.
 */
package com.u51.android.commonparams.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Tag used by the one-argument d, e and w overloads; i and v have no such overload, so callers
     * always pass a tag.
     */
    public static final String U51_COMMON_PARAMS_TAG = "example_common_params";

    /**
     * 控制打印日志的开启与关闭 false 关闭 true 开启
     */
    public static boolean DEBUG_ENABLE = false;

    public static void d(String msg) {
        d(U51_COMMON_PARAMS_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG_ENABLE) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        e(U51_COMMON_PARAMS_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG_ENABLE) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG_ENABLE) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (DEBUG_ENABLE) {
            Log.v(tag, msg);
        }
    }

    public static void w(String msg) {
        w(U51_COMMON_PARAMS_TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (DEBUG_ENABLE) {
            Log.w(tag, msg);
        }
    }
}
