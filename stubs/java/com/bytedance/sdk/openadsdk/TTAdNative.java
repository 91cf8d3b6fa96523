/*
 * Stand-in for the Pangle (bytedance openadsdk) ad SDK, which no registry serves: it shows no ad;
 * every load reports that no ad is available, so the app goes on without one. The one exception is
 * the reward video: a stand-in video that, shown, plays to its end, has its reward verified and
 * closes a few seconds later, so the app's reward runs.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Loads ads; the stand-in answers each load with the SDK's "no ad" error. */
public class TTAdNative {
    /** The SDK's error code for "no ad to show". */
    public static final int NO_AD = 20001;
    private static final String NO_AD_MESSAGE = "no ad";

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        listener.onError(NO_AD, NO_AD_MESSAGE);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        listener.onError(NO_AD, NO_AD_MESSAGE);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        listener.onError(NO_AD, NO_AD_MESSAGE);
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        listener.onRewardVideoAdLoad(new RewardVideo());
        listener.onRewardVideoCached();
    }

    /** The stand-in reward video: shown, it plays to its end and earns its reward; its end card closes three seconds later. */
    private static final class RewardVideo implements TTRewardVideoAd {
        private RewardAdInteractionListener listener;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "reward", 0, "");
            new Handler(Looper.getMainLooper()).postDelayed(listener::onAdClose, 3000);
        }
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        listener.onError(NO_AD, NO_AD_MESSAGE);
    }
}
