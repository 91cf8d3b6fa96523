/*
 * Receives JPush broadcasts and turns each one into a log line, a saved registration id, or an app
 * notification. onReceive logs the action and all extras through printBundle, then branches on the
 * action string. Only the registration and custom-message branches do more than log. A custom
 * message goes to processCustomMessage, which builds a BBSNotifyEntity from the title, message and
 * JSON extras. It stores the entity for the logged-in user when it carries a mid, and then hands
 * it to WIKNotificationManager for display whether or not it was stored.
 */
package com.beltetec.kashen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.BBSNotifyEntity;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKNotificationManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.utils.NotificationUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class WIKJPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    
    NotificationUtils notificationUtils = NotificationUtils.getInstance();

    /**
     * Dispatch is by exact match on the action string. The bundle can be null, so every branch
     * that reads extras checks it first, and a null bundle just prints as an empty extras list.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogController.i(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            if (null != bundle && bundle.containsKey(JPushInterface.EXTRA_REGISTRATION_ID)){
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                LogController.i(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                
                // An empty or missing id is skipped, so a blank value never overwrites the id
                // already saved under push_jp.
                if (!TextUtils.isEmpty(regId)) {
                    WIKConfigManager.getInstance().saveString("push_jp", regId);
                }
            }

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogController.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + (bundle != null ? bundle.getString(JPushInterface.EXTRA_MESSAGE) : null));
            // Without extras there is no title or payload, so nothing is built or shown.
            if (bundle != null) {
                processCustomMessage(context, bundle);
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogController.i(TAG, "[MyReceiver] 接收到推送下来的通知");

            // Falls back to 0 when the broadcast carries no bundle.
            int notifactionId = bundle != null ? bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID) : 0;
            LogController.i(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogController.i(TAG, "[MyReceiver] 用户点击打开了通知");
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogController.i(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + (bundle != null ? bundle.getString(JPushInterface.EXTRA_EXTRA) : null));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Read from the intent itself rather than the bundle, defaulting to false when the
            // extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogController.i(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogController.i(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Returns an empty string for a null bundle. Otherwise each entry becomes a
        // newline-prefixed line, so key a with value 1 gives "\nkey:a, value:1".
        StringBuilder sb = new StringBuilder();
        if (bundle != null && bundle.keySet() != null) {
            for (String key : bundle.keySet()) {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * Builds the entity in two stages: plain fields from the bundle first, then optional fields
     * from the extras JSON. A parse failure therefore still leaves a displayable entity with a
     * title and content.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        
        BBSNotifyEntity notifyEntity = new BBSNotifyEntity();
        notifyEntity.setTitle(title);
        notifyEntity.setContent(message);
        notifyEntity.setRead(false);
        // The entity is tagged with whoever is logged in when the message arrives, and the save
        // below uses the same id.
        notifyEntity.setUserId(LoginUserDbUtils.getInstance().getLoginUserId());
        
        if (!TextUtils.isEmpty(extras)) {
            try {
                // A JSONException anywhere in the extras is caught below. The entity keeps
                // whatever fields were set before the failure and still reaches the save check and
                // the display call.
                JSONObject extrasObject = NBSJSONObjectInstrumentation.init(extras);
                if (extrasObject != null) {
                    if (extrasObject.has("data") && !extrasObject.isNull("data")) {
                        // data is turned into a string and parsed again, so this works whether the
                        // sender put a JSON object or a JSON-encoded string under data. Missing
                        // keys become "", and type is read from "0" with 0 as the fallback.
                        JSONObject dataObject = NBSJSONObjectInstrumentation.init(extrasObject.optString("data"));
                        if (dataObject != null) {
                            notifyEntity.setMid(dataObject.optString("mid", ""));
                            notifyEntity.setBid(dataObject.optString("bid", ""));
                            notifyEntity.setDesUid(dataObject.optString("uid", ""));
                            notifyEntity.setType(WIKUtils.formatStringToInteger(dataObject.optString("type", "0"), 0));
                        }
                    }
                    
                    // The top-level date is treated as seconds and multiplied by 1000 to get
                    // milliseconds, so "date":"1200" gives time 1200000. Text that can't be parsed
                    // gets 0 as the fallback.
                    notifyEntity.setTime(WIKUtils.formatStringToLong(extrasObject.optString("date"), 0) * 1000);
                    notifyEntity.setToken(extrasObject.optString("token", ""));
                }
            } catch (JSONException e) {
                LogController.e(TAG, e.toString());
            }
        }
        
        // Only entities with a non-empty mid are saved, because the entity's equality and hashing
        // rest on mid. The display call below runs either way.
        if (notifyEntity != null && notifyEntity.hasMid()) {
            WIKDbManager.getInstance().saveOrUpdateBBSNotifyEntity(LoginUserDbUtils.getInstance().getLoginUserId(), notifyEntity);
        }
        
        WIKNotificationManager.getInstance(context).showBBSNotifyEntity(context, notifyEntity);
    }
}
