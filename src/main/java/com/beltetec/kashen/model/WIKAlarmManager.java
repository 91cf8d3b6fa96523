/*
 * Gives access to the system AlarmManager and cancels the broadcast alarm aimed at
 * WIKCoreReceiver. getInstance must be called first: it keeps the first context it is given,
 * fetches AlarmManager from that context's application context, and later calls reuse both.
 */
package com.beltetec.kashen.model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.beltetec.kashen.WIKCoreReceiver;

public class WIKAlarmManager {
    private static final String TAG = "WIKAlarmManager";
    
    private static WIKAlarmManager mInstance = null;
    
    private static Context mContext = null;
    private static AlarmManager mAlarmManager = null;
    
    public static int hour = 10;
    public static int minute = 0;
    
    private WIKAlarmManager() {
    }

    public static WIKAlarmManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WIKAlarmManager();
        }
        if (mContext == null) {
            mContext = context;
        }
        if (mAlarmManager == null) {
            mAlarmManager = (AlarmManager) mContext.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        }
        return mInstance;
    }
    
    public void cancelAlarmBroadcast(Context context) {
        AlarmManager am = mAlarmManager;
        Intent i = new Intent(context, WIKCoreReceiver.class);
        // AlarmManager.cancel drops alarms whose PendingIntent matches this one, so the receiver
        // target and request code 0 must match those used when the alarm was set.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        am.cancel(pi);
    }
}
