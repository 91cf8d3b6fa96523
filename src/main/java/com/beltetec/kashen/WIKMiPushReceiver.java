/*
 * Receives Xiaomi push callbacks and handles pass-through messages the same way the JPush receiver
 * handles custom messages. Each message is parsed into a BBSNotifyEntity, stored for the logged-in
 * user when it has a mid, and shown through WIKNotificationManager. Command results are only
 * logged, except a register command, which also calls WIKPushManager.registerMiPushCallback. The
 * remaining overrides just delegate to the SDK base class.
 */
package com.beltetec.kashen;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.BBSNotifyEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKNotificationManager;
import com.beltetec.kashen.model.WIKPushManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.utils.NotificationUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class WIKMiPushReceiver extends PushMessageReceiver {
    private static final String TAG = "MiPush";
    
    NotificationUtils notificationUtils = NotificationUtils.getInstance();

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        
        // A null message is skipped. The content string is expected to be a JSON object holding
        // title, message and data.
        if (message != null) {
            processCustomMessage(context, message.getContent());
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        
        // Commands are matched by exact name, and names that match none of these branches pass
        // without any action.
        if ("register".equals(message.getCommand())) {
            WIKPushManager.getInstance().registerMiPushCallback();
            LogController.i("注册小米推送成功");
        } else if ("set-alias".equals(message.getCommand())) {
            LogController.i("注册alias成功");
        } else if ("unset-alias".equals(message.getCommand())) {
            LogController.i("注销alias成功");
        } else if ("subscribe-topic".equals(message.getCommand())) {
            LogController.i("注册tag成功");
        } else if ("unsubscibe-topic".equals(message.getCommand())) {
            LogController.i("注销tag成功");
        }
    }

    /**
     * Unlike the JPush path, the whole body sits in one try. Content that can't be parsed is
     * logged, and nothing is stored or shown.
     */
    private void processCustomMessage(Context context, String content) {
        try {
            JSONObject contentObject = NBSJSONObjectInstrumentation.init(content);
            String title = contentObject.optString("title");
            String message = contentObject.optString("message");
            
            // optJSONObject returns null when data is missing or is not a JSON object, for example
            // when it is a JSON string. The entity then keeps its defaults and has no mid, so it
            // is shown but not saved.
            JSONObject extrasObject = contentObject.optJSONObject("data");
            
            BBSNotifyEntity notifyEntity = new BBSNotifyEntity();
            notifyEntity.setTitle(title);
            notifyEntity.setContent(message);
            notifyEntity.setRead(false);
            notifyEntity.setUserId(LoginUserDbUtils.getInstance().getLoginUserId());
            
            if (extrasObject != null) {
                notifyEntity.setMid(extrasObject.optString("mid", ""));
                notifyEntity.setBid(extrasObject.optString("bid", ""));
                notifyEntity.setDesUid(extrasObject.optString("uid", ""));
                notifyEntity.setType(WIKUtils.formatStringToInteger(extrasObject.optString("type", "0"), 0));
                // Here date is read from inside data rather than from the top level. It is again
                // treated as seconds, so "1200" gives 1200000 ms.
                notifyEntity.setTime(WIKUtils.formatStringToLong(extrasObject.optString("date"), 0) * 1000);
                notifyEntity.setToken(extrasObject.optString("token", ""));
            }
            
            // The same rule as the JPush path applies: only a non-empty mid is saved, and display
            // happens regardless.
            if (notifyEntity != null && notifyEntity.hasMid()) {
                WIKDbManager.getInstance().saveOrUpdateBBSNotifyEntity(LoginUserDbUtils.getInstance().getLoginUserId(), notifyEntity);
            }
            
            WIKNotificationManager.getInstance(context).showBBSNotifyEntity(context, notifyEntity);
            
        } catch (JSONException e) {
            LogController.e(TAG, e.toString());
        }
    }
}
