/*
 * Stand-in for the GDT (Tencent Youlianghui, com.qq.e) ad SDK, which no registry serves: it shows
 * no ad; every load reports that no ad is available, so the app goes on without one.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void loadAD() {
        listener.onError(AdError.noAd());
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void showAD() {
    }

    public void showAD(Activity activity) {
    }
}
