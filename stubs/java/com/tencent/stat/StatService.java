package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

/**
 * Stand-in for Tencent MTA (the analytics service can't be had): each call is written to the log
 * instead of being sent.
 */
public class StatService {
    private static final String TAG = "MTA";

    private StatService() {
    }

    public static boolean startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        Log.d(TAG, "startStatService " + sdkVersion);
        return true;
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Log.d(TAG, "event " + eventId + " " + properties);
    }

    public static void trackBeginPage(Context context, String page) {
        Log.d(TAG, "beginPage " + page);
    }

    public static void trackEndPage(Context context, String page) {
        Log.d(TAG, "endPage " + page);
    }

    public static void trackCustomBeginEvent(Context context, String eventId, String... args) {
        Log.d(TAG, "beginEvent " + eventId);
    }

    public static void trackCustomEndEvent(Context context, String eventId, String... args) {
        Log.d(TAG, "endEvent " + eventId);
    }

    public static void reportAppMonitorStat(Context context, StatAppMonitor monitor) {
        Log.d(TAG, "monitor " + monitor);
    }
}
