/*
 * Turns a pushed BBSNotifyEntity into one system notification that reopens WIKHomeActivity with
 * the entity attached. It also offers two helpers: a check whether this app's task is in front,
 * and a day count from a date string to today. processPushNotify builds the target intent and
 * hands it to showNotification. showNotification fetches the NotificationManager into a static
 * field on first use and posts every notification under one fixed ID, so a new push replaces the
 * previous one instead of stacking. The shared instance comes from getInstance, which creates it
 * on first use without synchronisation.
 */
package com.beltetec.kashen.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSNotifyEntity;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationUtils {
    private static final String TAG = "NotificationUtils";

    /**
     * Shared instance, created on the first getInstance call. It is public, so callers can also
     * read or overwrite it directly.
     */
    public static NotificationUtils pnf;
    public static final String  NOTIFICATION_DATA = "notification_data";
    // 推送消息的ID
    private static final int    PUSH_NOTIFICATION_ID = 281;
    /**
     * Kept for the life of the process once initNotificationManager has run. It is taken from the
     * application context, so no Activity is held.
     */
    private static NotificationManager mNotificationManager;

    public static NotificationUtils getInstance() {
        if (pnf == null) {
            pnf = new NotificationUtils();
        }

        return pnf;
    }

    /**
     * Null data is ignored silently. The entity is stored as an extra keyed by its class name, so
     * the receiving activity must read it with that same key.
     */
    public void processPushNotify(Context context, BBSNotifyEntity data) {
        LogController.i(TAG,"processPushNotify() "+data);
       if ( data != null ) {
           Intent targetIntent = new Intent();
           targetIntent.setClass(context, WIKHomeActivity.class);
           targetIntent.putExtra(BBSNotifyEntity.class.getName(), data);
           // SINGLE_TOP makes an already-front WIKHomeActivity receive the intent through
           // onNewIntent instead of a second copy being started.
           targetIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP );
           showNotification(context, targetIntent, data.getTitle(), data.getContent());    
       }
    }
    private void initNotificationManager(Context context) {
        if ( mNotificationManager == null ) {
            mNotificationManager = (NotificationManager)context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE); 
        }
    }
    private void showNotification(Context context, Intent targetIntent,String title, String content) {
        // Returns early only when both title and content are null, empty or whitespace. One
        // non-blank field is enough: a title of "  " with content "hi" still posts.
        if((TextUtils.isEmpty(title)||TextUtils.isEmpty(title.trim()))&&(TextUtils.isEmpty(content)||TextUtils.isEmpty(content.trim()))){
            LogController.w("showNotification  title和content===null");
            return;
        }
        
        initNotificationManager(context);
            // Uses the legacy Notification fields and setLatestEventInfo rather than a builder.
            // FLAG_AUTO_CANCEL removes the notification once it is tapped, and DEFAULT_SOUND
            // enables only the default sound.
            Notification notification = new Notification(); 
            notification.when = System.currentTimeMillis(); 
            notification.icon = R.drawable.ic_launcher; 
            notification.tickerText = title; 
            notification.flags = Notification.FLAG_AUTO_CANCEL; 
            notification.defaults = Notification.DEFAULT_SOUND; 
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot and replaces
            // its extras, so a tap opens the newest entity rather than an older one.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, 
                    targetIntent, PendingIntent.FLAG_UPDATE_CURRENT); 
            notification.setLatestEventInfo(context, title, content, contentIntent); 
            // The same ID is used every time, so a new push overwrites the notification already
            // shown.
            mNotificationManager.notify(PUSH_NOTIFICATION_ID, notification); 
    }
    /**
     * Compares only the package of the top activity in the first task returned by getRunningTasks
     * with this app's package. An empty task list yields false.
     */
    public boolean isApplicationShowing(Context context) {
        // 只检查最前面的任务
        boolean isTopActivity = false;
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
        if (runningTaskInfos.size() > 0) {
            RunningTaskInfo taskInfo = runningTaskInfos.get(0);
            ComponentName topActivity = taskInfo.topActivity;
            if(WIKUtils.getAppPackageName(context).equals(topActivity.getPackageName())){
                isTopActivity = true;
            } else {
                isTopActivity = false;
            }
        }
        return isTopActivity;
    }
    /**
     * Counts calendar days from a yyyy-MM-dd string to today. Today is formatted and parsed back
     * so that both dates sit at midnight, and the difference is rounded so that a 23- or 25-hour
     * day still counts as one. A string three days before today gives 3, and a future date gives a
     * negative number. An empty string, or one whose parsing throws, returns 4.
     */
    public int nDaysBetweenTwoDate(String firstString) {
        Date others = new Date();
        Date first = null;
        Date second = null;

        if (!TextUtils.isEmpty(firstString)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
            try { 
                first = sdf.parse(firstString); 
                second = sdf.parse(sdf.format(others));
            } catch (Exception e) { 
                LogController.d(TAG,e.getMessage()); 
                e.printStackTrace(); 
            }

            if(second!=null&&first!=null ){
                return (int) Math.round((second.getTime() - first.getTime()) / (double) (24 * 60 * 60 * 1000));
            }

        }
        return 4;
    }

}
