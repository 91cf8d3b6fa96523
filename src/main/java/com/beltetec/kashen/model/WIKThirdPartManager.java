package com.beltetec.kashen.model;

import android.app.Activity;
import android.content.Context;

import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.net.URLConstants;
import com.beltetec.verify.WIKVerifyAPI;
import com.beltetec.wikplatformsupport.logcat.LogController;

/**
 * Sets up the third-party services the app starts with (the one-tap sign-in, the APM agent); their
 * SDKs are the stand-ins in stubs/.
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
        // The login screen's one-tap sign-in names the app and links the agreements on its auth page.
        WIKVerifyAPI.getInstance().init(mContext, mContext.getString(R.string.app_name),
                URLConstants.PUBLIC_AGREEMENT_MOBILE, URLConstants.PUBLIC_REGISTER_RULES, WIKApplication.getInstance().isDebug());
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
