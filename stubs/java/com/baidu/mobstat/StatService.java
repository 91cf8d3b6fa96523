package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu Mobstat (the analytics service can't be had): its settings are written to
 * the log.
 */
public class StatService {
    private static final String TAG = "Mobstat";

    private StatService() {
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean onlyWifi) {
        Log.d(TAG, "strategy " + strategy + " " + interval + " wifiOnly=" + onlyWifi);
    }

    public static void setDebugOn(boolean debug) {
        Log.d(TAG, "debug " + debug);
    }
}
