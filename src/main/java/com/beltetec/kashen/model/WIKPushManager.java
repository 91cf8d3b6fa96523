package com.beltetec.kashen.model;

import android.content.Context;

import com.beltetec.wikplatformsupport.logcat.LogController;
import com.xiaomi.mipush.sdk.MiPushClient;

import cn.jpush.android.api.JPushInterface;

/**
 * Starts JPush (through PushManager, which also sends the alias and tags) and Xiaomi push for the app and tells the ids they give this device, which the
 * launcher reports to the server.
 */
public class WIKPushManager {

    private static final String TAG = "WIKPushManager";
    /** The app's Xiaomi push keys are not in the sources. */
    private static final String MI_APP_ID = "";
    private static final String MI_APP_KEY = "";

    private static WIKPushManager mInstance;
    private Context mContext;
    private String mMiPushId;

    private WIKPushManager() {
    }

    public static synchronized WIKPushManager getInstance() {
        if (mInstance == null) {
            mInstance = new WIKPushManager();
        }
        return mInstance;
    }

    public void init(Context context) {
        LogController.i(TAG, "init()");
        mContext = context.getApplicationContext();
        PushManager.getInstance().init(mContext);
        MiPushClient.registerPush(mContext, MI_APP_ID, MI_APP_KEY);
    }

    public String getJPushId() {
        return mContext == null ? "" : JPushInterface.getRegistrationID(mContext);
    }

    public String getMiPushId() {
        if (mMiPushId == null && mContext != null) {
            mMiPushId = MiPushClient.getRegId(mContext);
        }
        return mMiPushId == null ? "" : mMiPushId;
    }

    /** Xiaomi push reported that registration succeeded: its id is read afresh. */
    public void registerMiPushCallback() {
        mMiPushId = null;
        LogController.i(TAG, "registerMiPushCallback() miPushId = " + getMiPushId());
    }

    public void onDestory() {
        LogController.i(TAG, "onDestory()");
        mContext = null;
        mMiPushId = null;
    }
}
