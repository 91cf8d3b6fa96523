/*
 * Loads four kinds of GDT SDK ads (reward video, splash, banner and native express) for an app
 * slot code, using the GDT ad code from the DictOpenAdsList entry that RemoteConfigManager returns
 * for that slot. Each loader first checks its gates: the visible-channel flag, an empty slot code
 * and, for all but reward video, the logged-in user's free-ads flag. It then builds the SDK object
 * with an anonymous listener and starts the load. That listener passes SDK callbacks to the app's
 * own listener interface, only when that listener is non-null, and most callbacks also send an
 * analytics event keyed by the GDT ad code. One lazily created instance is shared through
 * getInstance, and initSdk registers the application with the SDK.
 */
package com.beltetec.kashen.ads2;

import android.text.TextUtils;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.dict.DictOpenAdsList;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.util.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * Holds no ad state of its own. Each loader builds a new SDK object per call and either returns it
 * to the caller or, for native express, keeps no reference once loadAD is called.
 */
public class GdtAdsManager {
    /**
     * Banner callbacks for the app. When the SDK passes a null AdError, onError receives code -1
     * and the fixed message "error is null.".
     */
    public interface BannerAdListener {
        void onAdReceived();

        void onAdClicked();

        void onError(int code, String message);

        void onADClosed();

        void onAdShow();
    }

    /**
     * Native express callbacks that carry the SDK view they refer to. onADLoaded receives the
     * SDK's list unchanged, including when that list is null.
     */
    public interface NativeExpressListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onAdClicked(NativeExpressADView view);

        void onAdExposed(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onError(int code, String message);
    }

    /**
     * Reward video callbacks. onReward carries whether server verification produced a transaction
     * id.
     */
    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdClicked();

        void onAdShow();

        void onError(int code, String message);

        void onReward(boolean result);

        void onRewardVideoCached();

        void onVideoComplete();

        void onAdClose();
    }

    /**
     * loadSplashAd also calls onAdLoaded when no ad will load, so callers must not treat it as
     * proof that an ad exists. onAdTimeOver fires only when a countdown tick reports 0.
     */
    public interface SplashAdListener {
        void onAdLoaded();

        void onAdShow();

        void onAdClicked();

        void onAdClose();

        void onError(int code, String message);

        void onAdTimeOver();
    }

    /**
     * All logging uses this tag, including the anonymous SDK listeners, which reach it as
     * GdtAdsManager.TAG.
     */
    private static final String TAG = "GDTAdsManager";
    private static GdtAdsManager instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GdtAdsManager getInstance() {
        if (instance == null) {
            instance = new GdtAdsManager();
        }
        return instance;
    }

    /**
     * Registers the application-wide context with the GDT SDK under the given app id string. It is
     * not tied to any Activity.
     */
    public void initSdk() {
        GDTADManager.getInstance().initWith(WIKApplication.getInstance(), "YOUR_GDT_APP_ID");
    }

    /**
     * Returns null without calling the listener in three cases: the channel is the visible one,
     * the slot code is empty, or no entry with a GDT code exists. Unlike the other loaders, it
     * never checks the free-ads flag. Otherwise it builds the ad, attaches server-side
     * verification data, starts the load and returns the ad object.
     */
    public RewardVideoAD loadRewardVideoAd(final BaseActivity activity, String slotCode, String mediaExtra, final RewardVideoAdListener listener) {
        if (RemoteConfigManager.getInstance().isVisibleChannel() || TextUtils.isEmpty(slotCode)) {
            return null;
        }
        // Maps the app slot code to its remote-config entry. The entry is final so the anonymous
        // listener can capture it for analytics.
        final DictOpenAdsList entity = RemoteConfigManager.getInstance().getOpenAdsEntityById2(slotCode);
        if (entity == null || TextUtils.isEmpty(entity.getGdtAdCode())) {
            return null;
        }
        LogUtils.infoWithTagAlt(TAG, "loadRewardVideoAd() soltCode = " + slotCode + ",mediaExtra = " + mediaExtra + ",AdsShowType = " + entity.getAdsShowType() + ",GdtAdCode = " + entity.getGdtAdCode());
        // Every callback below logs first. Only some of them go on to notify the listener and
        // analytics.
        RewardVideoAD rewardVideoAD = new RewardVideoAD(activity, entity.getGdtAdCode(), new RewardVideoADListener() {
            public void onADLoad() {
                LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onADLoad()");
                if (listener != null) {
                    listener.onAdLoaded();
                }
                AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, entity.getGdtAdCode(), "onADLoaded", "广告数据加载成功");
            }

            public void onVideoCached() {
                LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onVideoCached()");
                if (listener != null) {
                    listener.onRewardVideoCached();
                }
            }

            // Only logs. The listener's onAdShow is driven by onADExpose instead, so the show and
            // analytics events count exposure, not presentation.
            public void onADShow() {
                LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onADShow()");
            }

            // Exposure is the point where both listener.onAdShow and the analytics exposure event
            // fire.
            public void onADExpose() {
                LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onADExpose()");
                if (listener != null) {
                    listener.onAdShow();
                }
                AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, entity.getGdtAdCode(), "onADExpose", "广告曝光");
            }

            public void onReward(Map<String, Object> map) {
                // The reward counts as verified only when the SDK map has a non-empty "transId". A
                // null map becomes "", so onReward receives false and the analytics event records
                // the failure text.
                String transId = map != null ? (String) map.get("transId") : "";
                if (listener != null) {
                    listener.onReward(!TextUtils.isEmpty(transId));
                }
                AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, entity.getGdtAdCode(), "onReward", "激励视频验证结果" + (TextUtils.isEmpty(transId) ? "失败" : "成功"));
                LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onReward() map = " + (map != null ? map.toString() : "null"));
            }

            public void onADClick() {
                LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onADClick()");
                if (listener != null) {
                    listener.onAdClicked();
                }
                AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, entity.getGdtAdCode(), "onADClick", "广告被点击");
            }

            // Video completion reaches the listener but sends no analytics event, unlike load,
            // expose, reward, click and close.
            public void onVideoComplete() {
                LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onVideoComplete()");
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            public void onADClose() {
                LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onADClose()");
                if (listener != null) {
                    listener.onAdClose();
                }
                AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, entity.getGdtAdCode(), "onADClosed", "广告关闭");
            }

            // A null AdError becomes code -1 and "error is null." for the log and the listener.
            // The analytics text writes the code as "null" instead of -1.
            public void onError(AdError adError) {
                LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onError() " + (adError != null ? adError.getErrorCode() : -1) + ",message = " + (adError != null ? adError.getErrorMsg() : "error is null."));
                if (listener != null) {
                    listener.onError(adError != null ? adError.getErrorCode() : -1, adError != null ? adError.getErrorMsg() : "error is null.");
                }
                AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, entity.getGdtAdCode(), "onError", "加载广告失败,code = " + (adError != null ? Integer.valueOf(adError.getErrorCode()) : "null") + ",message = " + (adError != null ? adError.getErrorMsg() : "error is null."));
            }
        }, false);
        // Verification carries the logged-in user id and the caller's mediaExtra as custom data.
        // It is attached before loadAD starts the request.
        rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder().setUserId(LoginUserDbUtils.getInstance().getUserId()).setCustomData(mediaExtra).build());
        rewardVideoAD.loadAD();
        return rewardVideoAD;
    }

    /**
     * Every early exit calls listener.onAdLoaded and returns null, so a caller waiting on that
     * callback moves on even though no ad was requested. Otherwise it only fetches the splash and
     * returns the SplashAD.
     */
    public SplashAD loadSplashAd(final BaseActivity activity, String slotCode, final SplashAdListener listener) {
        if (RemoteConfigManager.getInstance().isVisibleChannel() || TextUtils.isEmpty(slotCode)) {
            if (listener != null) {
                listener.onAdLoaded();
            }
            return null;
        } else if (LoginUserDbUtils.getInstance().getUserInfo() != null && LoginUserDbUtils.getInstance().getUserInfo().isFreeAds()) {
            if (listener != null) {
                listener.onAdLoaded();
            }
            return null;
        } else if (TextUtils.isEmpty(slotCode)) {
            if (listener != null) {
                listener.onAdLoaded();
            }
            return null;
        } else {
            final DictOpenAdsList entity = RemoteConfigManager.getInstance().getOpenAdsEntityById2(slotCode);
            // A missing entry or an empty GDT code is handled the same way as the gates above:
            // onAdLoaded, then null.
            if (entity == null || TextUtils.isEmpty(entity.getGdtAdCode())) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
                return null;
            }
            LogUtils.infoWithTagAlt(TAG, "loadSplashAd() soltCode = " + slotCode + ",AdsShowType = " + entity.getAdsShowType() + ",GdtAdCode = " + entity.getGdtAdCode());
            // The zoom-out listener is used with isSupportZoomOut returning false, so the zoom
            // callbacks below are left empty.
            SplashAD splashAD = new SplashAD(activity, entity.getGdtAdCode(), new SplashADZoomOutListener() {
                public void onADDismissed() {
                    LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onADDismissed()");
                    if (listener != null) {
                        listener.onAdClose();
                    }
                    AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, entity.getGdtAdCode(), "onADClosed", "广告关闭");
                }

                public void onZoomOut() {
                }

                public boolean isSupportZoomOut() {
                    return false;
                }

                public void onZoomOutPlayFinish() {
                }

                // Only logs. Like reward video, the splash reports onAdShow to the listener on
                // exposure, not on present.
                public void onADPresent() {
                    LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onADPresent()");
                }

                public void onADClicked() {
                    LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onADClicked()");
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                    AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, entity.getGdtAdCode(), "onADClick", "广告被点击");
                }

                // Only a tick of exactly 0 calls onAdTimeOver and records the countdown-end
                // analytics event. For example, a tick of 1000 only logs, while a tick of 0 does
                // both.
                public void onADTick(long min) {
                    LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onADTick()");
                    if (min == 0) {
                        if (listener != null) {
                            listener.onAdTimeOver();
                        }
                        AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, entity.getGdtAdCode(), "onADTick", "广告倒计时结束");
                    }
                }

                public void onADExposure() {
                    LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onADExposure()");
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, entity.getGdtAdCode(), "onADExpose", "广告曝光");
                }

                // The long argument is ignored. Loading is reported as soon as the SDK delivers
                // the ad.
                public void onADLoaded(long min) {
                    LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onADLoaded()");
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, entity.getGdtAdCode(), "onADLoaded", "广告数据加载成功");
                }

                // Failure uses the same null-error substitutions as the reward video onError: -1
                // for the listener and "null" in analytics.
                public void onNoAD(AdError adError) {
                    LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onNoAD() " + (adError != null ? adError.getErrorCode() : -1) + ",message = " + (adError != null ? adError.getErrorMsg() : "error is null."));
                    if (listener != null) {
                        listener.onError(adError != null ? adError.getErrorCode() : -1, adError != null ? adError.getErrorMsg() : "error is null.");
                    }
                    AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, entity.getGdtAdCode(), "onError", "加载广告失败,code = " + (adError != null ? Integer.valueOf(adError.getErrorCode()) : "null") + ",message = " + (adError != null ? adError.getErrorMsg() : "error is null."));
                }
            });
            // Only fetches the ad. Nothing here displays it, so the caller must use the returned
            // SplashAD to show it.
            splashAD.fetchAdOnly();
            return splashAD;
        }
    }

    /**
     * Returns null without calling the listener when the channel is visible, the user is free of
     * ads, the slot code is empty or no GDT code exists. Otherwise it returns the banner view with
     * loading already started.
     */
    public UnifiedBannerView loadBannerAd(final BaseActivity activity, String slotCode, int showTime, final BannerAdListener listener) {
        if (RemoteConfigManager.getInstance().isVisibleChannel() || (LoginUserDbUtils.getInstance().getUserInfo() != null && LoginUserDbUtils.getInstance().getUserInfo().isFreeAds()) || TextUtils.isEmpty(slotCode)) {
            return null;
        }
        final DictOpenAdsList entity = RemoteConfigManager.getInstance().getOpenAdsEntityById2(slotCode);
        if (entity == null || TextUtils.isEmpty(entity.getGdtAdCode())) {
            return null;
        }
        // The log labels showTime as refreshTime because it is passed to setRefresh below.
        LogUtils.infoWithTagAlt(TAG, "loadBannerExpressAd() soltCode = " + slotCode + ",refreshTime = " + showTime + ",AdsShowType = " + entity.getAdsShowType() + ",GdtAdCode = " + entity.getGdtAdCode());
        UnifiedBannerView unifiedBannerView = new UnifiedBannerView(activity, entity.getGdtAdCode(), new UnifiedBannerADListener() {
            // A failed banner load reaches listener.onError with -1 and "error is null." when the
            // SDK error is null.
            public void onNoAD(AdError adError) {
                LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onNoAD() " + (adError != null ? adError.getErrorCode() : -1) + ",message = " + (adError != null ? adError.getErrorMsg() : "error is null."));
                if (listener != null) {
                    listener.onError(adError != null ? adError.getErrorCode() : -1, adError != null ? adError.getErrorMsg() : "error is null.");
                }
                AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, entity.getGdtAdCode(), "onError", "加载广告失败,code = " + (adError != null ? Integer.valueOf(adError.getErrorCode()) : "null") + ",message = " + (adError != null ? adError.getErrorMsg() : "error is null."));
            }

            // Receiving an ad maps to the listener's onAdReceived and to the same "onADLoaded"
            // analytics event name that the other ad types use.
            public void onADReceive() {
                LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onADReceive() ");
                if (listener != null) {
                    listener.onAdReceived();
                }
                AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, entity.getGdtAdCode(), "onADLoaded", "广告数据加载成功");
            }

            public void onADExposure() {
                LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onADExposure()");
                if (listener != null) {
                    listener.onAdShow();
                }
                AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, entity.getGdtAdCode(), "onADExpose", "广告曝光");
            }

            public void onADClosed() {
                LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onADClosed()");
                if (listener != null) {
                    listener.onADClosed();
                }
                AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, entity.getGdtAdCode(), "onADClosed", "广告关闭");
            }

            public void onADClicked() {
                LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onADClicked()");
                if (listener != null) {
                    listener.onAdClicked();
                }
                AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, entity.getGdtAdCode(), "onADClick", "广告被点击");
            }

            // Leaving the app and opening or closing an overlay are neither logged nor forwarded.
            public void onADLeftApplication() {
            }

            public void onADOpenOverlay() {
            }

            public void onADCloseOverlay() {
            }
        });
        // showTime is passed to the SDK as the refresh setting before loadAD starts the first
        // request.
        unifiedBannerView.setRefresh(showTime);
        unifiedBannerView.loadAD();
        return unifiedBannerView;
    }

    /**
     * Passes 0 for width and height, which selects the ADSize(-1, -2) size in
     * loadNativeExpressAd.
     */
    public void loadNativeExpressAdDefault(BaseActivity activity, String slotCode, int loadADCount, NativeExpressListener listener) {
        // A width and height of 0 fail both > 0 tests in loadNativeExpressAd, which selects the
        // ADSize(-1, -2) branch.
        loadNativeExpressAd(activity, slotCode, loadADCount, 0, 0, listener);
    }

    /**
     * Returns nothing and never calls the listener when it skips. It skips when the channel is
     * visible, the user is free of ads, the slot code is empty or the entry has no GDT code.
     * Results arrive only through the listener callbacks.
     */
    public void loadNativeExpressAd(final BaseActivity activity, String slotCode, int loadADCount, int mWidth, int mHeight, final NativeExpressListener listener) {
        if (RemoteConfigManager.getInstance().isVisibleChannel()) {
            return;
        }
        // Continues when there is no user record at all, or when the user is not flagged free of
        // ads.
        if (LoginUserDbUtils.getInstance().getUserInfo() == null || !LoginUserDbUtils.getInstance().getUserInfo().isFreeAds()) {
            if (!TextUtils.isEmpty(slotCode)) {
                DictOpenAdsList entity = RemoteConfigManager.getInstance().getOpenAdsEntityById2(slotCode);
                if (entity != null && !TextUtils.isEmpty(entity.getGdtAdCode())) {
                    // This final alias of the entry lets the anonymous listener read the GDT code
                    // for analytics.
                    final DictOpenAdsList dictOpenAdsList = entity;
                    LogUtils.infoWithTagAlt(TAG, "loadNativeExpressAd() soltCode = " + slotCode + ",loadADCount = " + loadADCount + ",AdsShowType = " + dictOpenAdsList.getAdsShowType() + ",GdtAdCode = " + dictOpenAdsList.getGdtAdCode());
                    // A custom size is used when either dimension is positive. For example, (300,
                    // 0) gives ADSize(300, 0), while (0, 0) or negative values give ADSize(-1,
                    // -2).
                    ADSize adSize = (mHeight > 0 || mWidth > 0) ? new ADSize(mWidth, mHeight) : new ADSize(-1, -2);
                    // The NativeExpressAD is held only in this local variable. Callers reach the
                    // loaded ads through the views handed to onADLoaded.
                    NativeExpressAD mADManager = new NativeExpressAD(activity, adSize, entity.getGdtAdCode(), new NativeExpressAD.NativeExpressADListener() {
                        public void onNoAD(AdError adError) {
                            LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onNoAD() " + (adError != null ? adError.getErrorCode() : -1) + ",message = " + (adError != null ? adError.getErrorMsg() : "error is null."));
                            if (listener != null) {
                                listener.onError(adError != null ? adError.getErrorCode() : -1, adError != null ? adError.getErrorMsg() : "error is null.");
                            }
                            AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, dictOpenAdsList.getGdtAdCode(), "onError", "加载广告失败,code = " + (adError != null ? Integer.valueOf(adError.getErrorCode()) : "null") + ",message = " + (adError != null ? adError.getErrorMsg() : "error is null."));
                        }

                        // The log prints the list size, or " is null." when the list is absent.
                        // The listener gets the list as is, either way.
                        public void onADLoaded(List<NativeExpressADView> adList) {
                            LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onADLoaded() list = " + (adList == null ? " is null." : Integer.valueOf(adList.size())));
                            if (listener != null) {
                                listener.onADLoaded(adList);
                            }
                            AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, dictOpenAdsList.getGdtAdCode(), "onADLoaded", "广告数据加载成功");
                        }

                        // Render failure and success are forwarded only to the listener. Neither
                        // sends an analytics event.
                        public void onRenderFail(NativeExpressADView view) {
                            LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onRenderFail() ");
                            if (listener != null) {
                                listener.onRenderFail(view);
                            }
                        }

                        public void onRenderSuccess(NativeExpressADView view) {
                            LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onRenderSuccess() ");
                            if (listener != null) {
                                listener.onRenderSuccess(view);
                            }
                        }

                        // Exposure is reported per view to listener.onAdExposed, along with the
                        // shared analytics exposure event.
                        public void onADExposure(NativeExpressADView view) {
                            LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onADExposure() ");
                            if (listener != null) {
                                listener.onAdExposed(view);
                            }
                            AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, dictOpenAdsList.getGdtAdCode(), "onADExpose", "广告曝光");
                        }

                        public void onADClicked(NativeExpressADView view) {
                            LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onADClicked() ");
                            if (listener != null) {
                                listener.onAdClicked(view);
                            }
                            AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, dictOpenAdsList.getGdtAdCode(), "onADClick", "广告被点击");
                        }

                        public void onADClosed(NativeExpressADView view) {
                            LogUtils.infoWithTagAlt(GdtAdsManager.TAG, "onADClosed() ");
                            if (listener != null) {
                                listener.onADClosed(view);
                            }
                            AnalyticsManager.getInstance().onYouLiangHuiAdsEvent(activity, dictOpenAdsList.getGdtAdCode(), "onADClosed", "广告关闭");
                        }

                        // Leaving the app and opening or closing an overlay are neither logged nor
                        // forwarded for native express views.
                        public void onADLeftApplication(NativeExpressADView view) {
                        }

                        public void onADOpenOverlay(NativeExpressADView view) {
                        }

                        public void onADCloseOverlay(NativeExpressADView view) {
                        }
                    });
                    // Video ads start muted and their detail page is muted. Auto-play policy 0 is
                    // passed to the SDK as is. The option is set before loadAD so it applies to
                    // this request.
                    mADManager.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).setDetailPageMuted(true).build());
                    // loadADCount is the number of ads requested in one call. The SDK then
                    // delivers them together as the list in onADLoaded.
                    mADManager.loadAD(loadADCount);
                }
            }
        }
    }
}
