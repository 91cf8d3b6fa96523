package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Xiaomi push's client (the push service can't be had): registering gives this
 * device a stored id and sends the app's receiver the "register" command result.
 */
public class MiPushClient {

    private static final String PREFS = "mipush_standin";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("reg_id")) {
            prefs.edit().putString("reg_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        context.sendBroadcast(new Intent(PushMessageReceiver.RECEIVE_MESSAGE)
                .setPackage(context.getPackageName()).putExtra("command", "register"));
    }

    public static void unregisterPush(Context context) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("reg_id").apply();
    }

    public static String getRegId(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("reg_id", null);
    }
}
