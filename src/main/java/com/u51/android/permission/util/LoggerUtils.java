/*
 * Writes messages to the Android log under a fixed tag, but only when the running app is built
 * debuggable. Each call re-reads the application flags. All four methods log at info level, and
 * the three-argument forms prefix the message with the given class name.
 */
package com.u51.android.permission.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class LoggerUtils {
    private static String TAG = "U51Permission";

    /**
     * Any exception from reading the application info, such as a null context, yields false, so
     * the message is dropped.
     */
    private static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static void d(Context context, String msg){
        if (isApkInDebug(context)){
            Log.i(TAG, msg);
        }
    }

    public static void i(Context context, String msg) {
        if (isApkInDebug(context)){
            Log.i(TAG, msg);
        }
    }

    public static void d(Context context, String className, String msg) {
        if (isApkInDebug(context)){
            Log.i(TAG, "tag: "+className +" ----> : " + msg);
        }
    }

    public static void i(Context context, String className, String msg) {
        if (isApkInDebug(context)){
            Log.i(TAG, "tag: "+className +" ----> : " + msg);
        }
    }
}
