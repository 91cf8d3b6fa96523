/*
 * Stand-in for the Pangle (bytedance openadsdk) ad SDK, which no registry serves: the reward video
 * that TTAdNative's stand-in loads, which plays to its end and earns its reward.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** A reward video. */
public interface TTRewardVideoAd {
    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean isVerify, int amount, String name, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);
}
