package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Aliyun mobile analytics (the analytics service can't be had): each call is
 * written to the log instead of being sent.
 */
public class MANAnalytics {
    private static final String TAG = "MANAnalytics";

    public void init(Application application, Context context) {
        Log.d(TAG, "init");
    }

    public void setChannel(String channel) {
        Log.d(TAG, "channel " + channel);
    }

    public void setAppVersion(String version) {
        Log.d(TAG, "version " + version);
    }

    public void turnOffCrashHandler() {
    }

    public void userRegister(String user) {
        Log.d(TAG, "register " + user);
    }

    public void updateUserAccount(String nick, String userId) {
        Log.d(TAG, "account " + nick + " " + userId);
    }
}
