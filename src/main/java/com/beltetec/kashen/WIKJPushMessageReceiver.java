/*
 * Receives JPush results for alias and tag operations, logs each one and forwards it to the single
 * registered OperatorCallback.
 */
package com.beltetec.kashen;

import android.content.Context;

import com.beltetec.kashen.util.Logger;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 功能描述:
 *
 * @item：JPushMessage
 * 会接收到 JPush 的一些动作、事件等消息，通过如下接口：
 */

public class WIKJPushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "WIKJPushMessageReceiver";

    private static WIKJPushMessageReceiver instance;

    public static WIKJPushMessageReceiver getInstance() {
        if (instance == null) {
            instance = new WIKJPushMessageReceiver();
        }
        return instance;
    }

    /**
     * 接口定义
     */
    public interface OperatorCallback {
        void onTagResult(JPushMessage jPushMessage);

        void onAliasResult(JPushMessage jPushMessage);

    }

    /**
     * Static, so a callback set through the getInstance object also reaches receiver instances
     * created by JPush; setting a new one replaces the previous one.
     */
    private static OperatorCallback operatorListener;

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        Logger.d(TAG, "onAliasOperatorResult() message= " + jPushMessage.toString());
        // Results are dropped when no callback is set.
        if (jPushMessage != null && operatorListener != null) {
            operatorListener.onAliasResult(jPushMessage);

        }
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        Logger.d(TAG, "onTagOperatorResult() message = " + jPushMessage.toString());
        if (jPushMessage != null && operatorListener != null) {
            operatorListener.onTagResult(jPushMessage);
        }

    }

    public void setOperatorCallback(OperatorCallback operatorListener) {
        WIKJPushMessageReceiver.operatorListener = operatorListener;
    }
}
