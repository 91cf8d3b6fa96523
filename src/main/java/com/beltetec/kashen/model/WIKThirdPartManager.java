package com.beltetec.kashen.model;

import android.app.Activity;
import android.content.Context;

import com.beltetec.wikplatformsupport.logcat.LogController;

/**
 * Sets up the third-party services the app starts with (the APM agent); their SDKs are the
 * stand-ins in stubs/, so there is nothing to configure beyond remembering the application.
 */
public class WIKThirdPartManager {

    private static final String TAG = "WIKThirdPartManager";
    private static WIKThirdPartManager mInstance;
    private Context mContext;
    private boolean mTingYunStarted;

    private WIKThirdPartManager() {
    }

    public static synchronized WIKThirdPartManager getInstance() {
        if (mInstance == null) {
            mInstance = new WIKThirdPartManager();
        }
        return mInstance;
    }

    public void init(Context context) {
        LogController.i(TAG, "init()");
        mContext = context.getApplicationContext();
    }

    /** The APM agent starts once, from the launcher. */
    public void initTingYun(Activity activity) {
        if (mTingYunStarted) {
            return;
        }
        mTingYunStarted = true;
        LogController.i(TAG, "initTingYun() " + activity.getClass().getSimpleName());
    }

    public Context getContext() {
        return mContext;
    }
}
