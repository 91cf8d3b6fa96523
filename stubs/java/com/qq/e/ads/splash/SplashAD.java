/*
 * Stand-in for the GDT (Tencent Youlianghui, com.qq.e) ad SDK, which no registry serves: it shows
 * no ad; every load reports that no ad is available, so the app goes on without one.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        listener.onNoAD(AdError.noAd());
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void showAd(ViewGroup container) {
    }
}
