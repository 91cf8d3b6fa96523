/*
 * Stand-in for a piece of the device fingerprint SDK (com.u51.android.devicefingerprint) that the
 * first commit does not hold. Its server can not be had: the fingerprint (dgf) is worked out and
 * kept on the device only.
 */
package com.u51.android.devicefingerprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.u51.android.devicefingerprint.util.FingerprintLog;
import com.u51.android.devicefingerprint.util.Md5Utils;

/**
 * Works out the device's dgf from its Android id and build fingerprint and keeps it. With no
 * fingerprint server, uploading and posting only log that nothing was sent.
 */
public class FingerprintPoster {

    @SuppressLint("StaticFieldLeak")
    private static FingerprintPoster instance;
    private final Context context;

    private FingerprintPoster(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FingerprintPoster getInstance(Context context) {
        if (instance == null) {
            instance = new FingerprintPoster(context);
        }
        return instance;
    }

    /** Works out the dgf when none is kept yet. */
    public void detect() {
        if (TextUtils.isEmpty(DeviceFingerprint.getDgf())) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            DeviceFingerprint.setDgf(Md5Utils.md5(androidId + "|" + Build.FINGERPRINT));
        }
    }

    public void uploadDgf() {
        postDgf(true);
    }

    public void postDgf(boolean onlyIfChanged) {
        FingerprintLog.e("FingerprintPoster", "no fingerprint server; dgf kept on the device only");
    }
}
