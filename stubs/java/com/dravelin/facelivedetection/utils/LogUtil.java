/*
 * Stand-in for the face liveness detection SDK's log helper (see LiveDetectActivity).
 */
package com.dravelin.facelivedetection.utils;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
