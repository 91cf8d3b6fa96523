package com.alibaba.sdk.android.feedback.impl;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for Aliyun's user feedback SDK (the feedback service can't be had): it keeps the
 * settings it is given; opening the feedback page only writes to the log.
 */
public class FeedbackAPI {
    private static JSONObject appExtInfo;
    private static float historyTextSize;
    private static int backIcon;
    private static boolean translucent;

    private FeedbackAPI() {
    }

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    public static void setHistoryTextSize(float size) {
        historyTextSize = size;
    }

    public static void setBackIcon(int resId) {
        backIcon = resId;
    }

    public static void setTranslucent(boolean value) {
        translucent = value;
    }

    public static void openFeedbackActivity() {
        Log.d("FeedbackAPI", "openFeedbackActivity " + appExtInfo);
    }
}
