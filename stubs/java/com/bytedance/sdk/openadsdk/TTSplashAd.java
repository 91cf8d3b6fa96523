/*
 * Stand-in for the Pangle (bytedance openadsdk) ad SDK, which no registry serves: it shows no ad;
 * every load reports that no ad is available, so the app goes on without one.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** A splash ad; the stand-in never loads one, so none exists at run time. */
public interface TTSplashAd {
    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    void setSplashInteractionListener(AdInteractionListener listener);

    View getSplashView();
}
