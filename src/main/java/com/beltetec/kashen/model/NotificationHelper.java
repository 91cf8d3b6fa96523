/*
 * Posts system notifications that open WIKHomeActivity. showMessageNotification wraps a
 * MessageEntity in an intent and passes it to showNotification. showNotification drops
 * notifications whose title and text are both blank. It then builds a notification with
 * NotificationCompat on the channel named by getAppChannel and posts it under the given id. On
 * Android 8.0 and later the channel is created again before every build, which the system accepts
 * for an existing channel id.
 */
package com.beltetec.kashen.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.MessageEntity;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.util.LogUtils;

public class NotificationHelper {
    private static final String TAG = "WIKNotificationManager";

    private static NotificationHelper instance;
    /**
     * Obtained once from the application context, so it does not depend on any single activity.
     */
    private NotificationManager notificationManager;

    private NotificationHelper() {
        notificationManager = (NotificationManager) WIKApplication.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The id is also the PendingIntent request code. With FLAG_UPDATE_CURRENT, a later
     * notification with the same id replaces the extras of the earlier intent.
     */
    private Notification buildNotification(Context context, Intent intentStart, String title, String text, final int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(WIKApplication.getInstance().getAppChannel(), context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notification = new Notification();

        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intentStart, PendingIntent.FLAG_UPDATE_CURRENT);

        //兼容8.0
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, WIKApplication.getInstance().getAppChannel());
        builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_notify)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        notification = builder.build();

        return notification;
    }

    /**
     * Double-checked lazy creation; the context argument plays no part, because the manager always
     * comes from the application instance.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }

        return instance;
    }

    public void showMessageNotification(Context context, final MessageEntity messageEntity) {
        LogUtils.infoWithTagAlt(TAG, "showBBSNotifyEntity() messageEntity = " + messageEntity);
        if (messageEntity == null) {
            LogUtils.infoWithTagAlt(TAG, "showBBSNotifyEntity() failed, data is null.");
            return;
        }

        Intent intent;

        intent = new Intent(context, WIKHomeActivity.class);
        intent.setAction("com.beltetec.kashen.intent.ACTION_NOTIFY_START");
        // The entity is stored under its class's canonical name, so the receiving activity must
        // read the extra with that same key.
        intent.putExtra(MessageEntity.class.getCanonicalName(), messageEntity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The entity's hashCode is used as the notification id, so entities with equal hashes
        // replace each other's notification.
        showNotification(context, intent, messageEntity.getTitle(), messageEntity.getContent(), messageEntity.hashCode());
    }

    public void showNotification(Context context, Intent intent, String title, String text, int id) {
        // Skipped only when both fields are blank. For example, title "  " with text "Hi" is still
        // posted, showing a blank title.
        if ((TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim())) && (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim()))) {
            LogUtils.debugWithTag(TAG, "showNotification  title和content===null");
            return;
        }

        Notification notification = buildNotification(context, intent, title, text, id);
        notificationManager.notify(id, notification);
    }
}
