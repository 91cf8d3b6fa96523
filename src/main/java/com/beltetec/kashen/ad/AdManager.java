/*
 * Wraps the TTAdSdk ad library so screens can request banner, interaction, native express, reward
 * video and splash ads by an app-level ad id. Each load method first checks gating:
 * RemoteConfigManager's isVisibleChannel, and for most of them the logged-in user's free-ads flag.
 * It then maps the id to a DictOpenAdsList entry whose getCsjAdCode value becomes the AdSlot code
 * id. Results arrive through SDK callbacks, which forward to the caller's listener and then log an
 * AnalyticsManager event tagged with that code. The shared instance holds one TTAdManager and
 * TTAdNative; init creates them, and each loader recreates them if they are missing.
 */
package com.beltetec.kashen.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.dict.DictOpenAdsList;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;

import java.util.List;

/**
 * 穿山甲广告管理器
 */
public class AdManager {

    private static final String TAG = "ChuanShanJiaManager";


    /**
     * Created by getInstance on its first call, and returned unchanged after that, so every caller
     * going through getInstance shares one adNative and ttAdManager.
     */
    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Factory for all load requests. It stays null until init runs or a load method fills it in,
     * and every load method checks it before use.
     */
    private TTAdNative adNative;
    private TTAdManager ttAdManager;

    /**
     * A directly built instance starts with null adNative and ttAdManager, and its first load call
     * fills them in.
     */
    public AdManager() {

    }

    /**
     * Attaches interaction and dislike callbacks to an express ad that is already loaded. If csjAd
     * is null, or adId doesn't map to an item with a non-empty getCsjAdCode, it returns without
     * attaching anything, so pass the same id used to load the ad. Each callback forwards to
     * listener when it is non-null. Dismiss, click, show and the two dislike choices are then
     * logged; render results are only forwarded.
     */
    public void bindExpressListener(final BaseActivity activity, String adId, TTNativeExpressAd csjAd, final ExpressAdListener listener) {
        if (csjAd == null) {
            return;
        }
        // Looked up once and captured by the anonymous callbacks below, which read its code each
        // time they log, long after this method has returned.
        final DictOpenAdsList adItem = RemoteConfigManager.getInstance().getOpenAdsEntityById2(adId);
        if (adItem == null || TextUtils.isEmpty(adItem.getCsjAdCode())) {
            return;
        }

        csjAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                if (listener != null) {
                    listener.onAdDismiss();
                }

                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onAdClose", "广告关闭");
            }

            @Override
            public void onAdClicked(View view, int type) {
                if (listener != null) {
                    listener.onAdClicked(view, type);
                }

                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onAdClicked", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                if (listener != null) {
                    listener.onAdShow(view, type);
                }
                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onAdShow", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (listener != null) {
                    listener.onRenderFail(view, msg, code);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (listener != null) {
                    listener.onRenderSuccess(view, width, height);
                }
            }
        });

        // The dislike callback is registered with the activity. Picking a reason reports its
        // position and text, cancelling reports onDislikeCancel, and onRefuse does nothing.
        csjAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                if (listener != null) {
                    listener.onDislikeSelected(position, value);
                }

                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onSelected", "点击不喜欢");
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onDislikeCancel();
                }

                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onCancel", "点击取消不喜欢");
            }

            @Override
            public void onRefuse() {
            }
        });
    }

    /**
     * TTAdSdk.init must run before getAdManager, and adNative is created only when a manager comes
     * back. Notification display is turned off, and SDK debug output follows whether the current
     * process is the main one.
     */
    public void init(Context context) {
        // 穿山甲相关配置
        TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .appName("示例应用")
                .allowShowNotify(false)
                .debug(WIKApplication.getInstance().isMainProcess())
                .build();

        TTAdSdk.init(context, ttAdConfig);
        ttAdManager = TTAdSdk.getAdManager();

        if (ttAdManager != null) {
            adNative = ttAdManager.createAdNative(context);
        }
    }

    public void loadBannerAd(BaseActivity activity, float width, float height, String adId, int adCount, ExpressAdLoadListener listener) {
        // Gate order for the banner, interaction and express loaders: channel visibility, then the
        // user's free-ads flag, then the arguments, then the ad item. Every early exit returns
        // without calling listener, so a caller waiting for a callback gets none.
        if (RemoteConfigManager.getInstance().isVisibleChannel()) {
            return;
        }
        // 免广告推广
        if (LoginUserDbUtils.getInstance().getUserInfo() != null && LoginUserDbUtils.getInstance().getUserInfo().isFreeAds()) {
            return;
        }
        // Only width has to be positive; height is passed through unchecked. For example, width 0f
        // or adCount 0 stops here, while width 320f, height 0f and adCount 1 go on.
        if (width <= 0f || TextUtils.isEmpty(adId) || adCount <= 0) {
            return;
        }

        DictOpenAdsList adItem = RemoteConfigManager.getInstance().getOpenAdsEntityById2(adId);
        if (adItem == null || TextUtils.isEmpty(adItem.getCsjAdCode())) {
            return;
        }
        // The SDK receives the item's getCsjAdCode value as the code id, not adId itself, and
        // adCount asks for that many ads in one request.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.getCsjAdCode())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .setAdCount(adCount)
                .build();
        // Covers a missing init or a null adNative: the manager is fetched again, and adNative is
        // built on the application context rather than on the activity.
        if (adNative == null || ttAdManager == null) {
            ttAdManager = TTAdSdk.getAdManager();
            adNative = ttAdManager.createAdNative(WIKApplication.getInstance());
        }
        // On either outcome the caller's listener runs first and the event is logged after it. For
        // code 5 and message m, the error is logged as "加载广告失败,code = 5,message = m".
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onError(code, message);
                }
                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onError", "加载广告失败,code = " + code + ",message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (listener != null) {
                    listener.onNativeExpressAdLoad(ads);
                }
                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onNativeExpressAdLoad", "广告数据加载成功");
            }
        });
    }

    /**
     * Same gating, slot and lazy creation as loadBannerAd; only the SDK call differs, requesting
     * interaction express ads.
     */
    public void loadInteractionAd(BaseActivity activity, float width, float height, String adId, int adCount, ExpressAdLoadListener listener) {
        if (RemoteConfigManager.getInstance().isVisibleChannel()) {
            return;
        }
        // 免广告推广
        if (LoginUserDbUtils.getInstance().getUserInfo() != null && LoginUserDbUtils.getInstance().getUserInfo().isFreeAds()) {
            return;
        }
        if (width <= 0f || TextUtils.isEmpty(adId) || adCount <= 0) {
            return;
        }

        DictOpenAdsList adItem = RemoteConfigManager.getInstance().getOpenAdsEntityById2(adId);
        if (adItem == null || TextUtils.isEmpty(adItem.getCsjAdCode())) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.getCsjAdCode())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .setAdCount(adCount)
                .build();
        if (adNative == null || ttAdManager == null) {
            ttAdManager = TTAdSdk.getAdManager();
            adNative = ttAdManager.createAdNative(WIKApplication.getInstance());
        }
        // Loaded ads get no interaction callbacks here; the caller binds them afterwards with
        // bindExpressListener.
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onError(code, message);
                }
                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onError", "加载广告失败,code = " + code + ",message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (listener != null) {
                    listener.onNativeExpressAdLoad(ads);
                }
                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onNativeExpressAdLoad", "广告数据加载成功");
            }
        });
    }

    /**
     * Same flow as loadBannerAd, but it requests native express ads through loadNativeExpressAd.
     */
    public void loadExpressAd(BaseActivity activity, float width, float height, String adId, int adCount, ExpressAdLoadListener listener) {
        if (RemoteConfigManager.getInstance().isVisibleChannel()) {
            return;
        }
        // 免广告推广
        if (LoginUserDbUtils.getInstance().getUserInfo() != null && LoginUserDbUtils.getInstance().getUserInfo().isFreeAds()) {
            return;
        }
        if (width <= 0f || TextUtils.isEmpty(adId) || adCount <= 0) {
            return;
        }

        DictOpenAdsList adItem = RemoteConfigManager.getInstance().getOpenAdsEntityById2(adId);
        if (adItem == null || TextUtils.isEmpty(adItem.getCsjAdCode())) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.getCsjAdCode())
                .setSupportDeepLink(true)
                // 展示比例的写法
                .setExpressViewAcceptedSize(width, height)
                .setAdCount(adCount)
                .build();
        if (adNative == null || ttAdManager == null) {
            ttAdManager = TTAdSdk.getAdManager();
            adNative = ttAdManager.createAdNative(WIKApplication.getInstance());
        }
        // The three express loaders use identical analytics event names, so their events differ
        // only by the ad code.
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onError(code, message);
                }
                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onError", "加载广告失败,code = " + code + ",message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (listener != null) {
                    listener.onNativeExpressAdLoad(ads);
                }
                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onNativeExpressAdLoad", "广告数据加载成功");
            }
        });
    }

    /**
     * Receives the load outcome from the three express loaders; the SDK's ad list goes to the
     * caller as delivered.
     */
    public interface ExpressAdLoadListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /**
     * One callback surface for the SDK's express interaction events and its dislike choices, as
     * wired by bindExpressListener.
     */
    public interface ExpressAdListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdDismiss();

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onDislikeSelected(int position, String value);

        void onDislikeCancel();
    }

    /**
     * Loads a reward video for adId and sends mediaExtra and the user's forum uid to the SDK along
     * with the slot. The only gates here are channel visibility, an empty id and a missing ad
     * item; the free-ads flag is not consulted. As with the express loaders, early exits notify no
     * one.
     */
    public void loadRewardVideoAd(final BaseActivity activity, String adId, String mediaExtra, final RewardVideoListener listener) {
        if (RemoteConfigManager.getInstance().isVisibleChannel()) {
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            return;
        }

        DictOpenAdsList adItem = RemoteConfigManager.getInstance().getOpenAdsEntityById2(adId);
        if (adItem == null || TextUtils.isEmpty(adItem.getCsjAdCode())) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.getCsjAdCode())
                .setUserID(LoginUserDbUtils.getInstance().getBbsUid())//用户id,必传参数
                .setMediaExtra(mediaExtra)//附加参数，可选
                .setOrientation(1)//必填参数，期望视频的播放方向
                .build();

        if (adNative == null || ttAdManager == null) {
            ttAdManager = TTAdSdk.getAdManager();
            adNative = ttAdManager.createAdNative(WIKApplication.getInstance());
        }
        // RewardVideoLoader carries the listener, activity and ad item, so both its own callbacks
        // and the playback listener it attaches can forward and log.
        adNative.loadRewardVideoAd(adSlot, new RewardVideoLoader(this, listener, activity, adItem));
    }


    /**
     * Unlike the other loaders, every early exit here calls listener.onTimeout. A splash screen
     * can therefore handle a skipped ad exactly like a timed-out one.
     */
    public void loadSplashAd(final BaseActivity activity, String adId, final SplashAdListener listener) {
        if (RemoteConfigManager.getInstance().isVisibleChannel()) {
            if (listener != null) {
                listener.onTimeout();
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (listener != null) {
                listener.onTimeout();
            }
            return;
        }
        // 免广告推广
        if (LoginUserDbUtils.getInstance().getUserInfo() != null && LoginUserDbUtils.getInstance().getUserInfo().isFreeAds()) {
            if (listener != null) {
                listener.onTimeout();
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (listener != null) {
                listener.onTimeout();
            }
            return;
        }
        DictOpenAdsList adItem = RemoteConfigManager.getInstance().getOpenAdsEntityById2(adId);
        if (adItem == null || TextUtils.isEmpty(adItem.getCsjAdCode())) {
            if (listener != null) {
                listener.onTimeout();
            }
            return;
        }
        // Requests a 1080 by 1920 image; splash sets no express size or ad count.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.getCsjAdCode())
                .setImageAcceptedSize(1080, 1920)
                .build();
        if (adNative == null || ttAdManager == null) {
            ttAdManager = TTAdSdk.getAdManager();
            adNative = ttAdManager.createAdNative(WIKApplication.getInstance());
        }
        // The last argument is a 3000 ms wait. When it runs out, SplashLoader.onTimeout forwards
        // onTimeout and logs it, so the caller sees the same callback as for the early exits
        // above.
        adNative.loadSplashAd(adSlot, new SplashLoader(this, listener, activity, adItem), 3000);
    }

    /**
     * Handles reward video load results. It forwards each one to listener and attaches a playback
     * listener to a loaded ad. Errors and loads are logged; cache completion is only forwarded.
     */
    class RewardVideoLoader implements TTAdNative.RewardVideoAdListener {
        final AdManager adManager;
        final RewardVideoListener listener;
        final BaseActivity activity;
        final DictOpenAdsList adItem;

        RewardVideoLoader(AdManager adManager, RewardVideoListener listener, BaseActivity activity, DictOpenAdsList adItem) {
            super();
            this.adManager = adManager;
            this.listener = listener;
            this.activity = activity;
            this.adItem = adItem;
        }

        @Override
        public void onError(int code, String message) {
            if (listener != null) {
                listener.onError(code, message);
            }
            AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onError", "加载广告失败,code = " + code + ",message = " + message);

        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            if (listener != null) {
                listener.onRewardVideoAdLoad(ad);
            }
            // Load success is logged under the same onNativeExpressAdLoad event name that the
            // express loaders use.
            AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onNativeExpressAdLoad", "广告数据加载成功");
            // Playback callbacks are attached only to a non-null ad, and only after the caller's
            // onRewardVideoAdLoad has returned.
            if (ad != null) {
                ad.setRewardAdInteractionListener(new RewardVideoInteractionListener(this));
            }
        }

        @Override
        public void onRewardVideoCached() {
            if (listener != null) {
                listener.onRewardVideoCached();
            }
        }

        /**
         * Inner, non-static class that reads the enclosing loader's listener, activity and adItem
         * directly. Show, close, completion, reward verification and skip are logged; bar clicks
         * and video errors are only forwarded.
         */
        class RewardVideoInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
            final RewardVideoLoader loader;

            RewardVideoInteractionListener(RewardVideoLoader loader) {
                super();
                this.loader = loader;
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onAdShow", "激励视频广告展示");
            }

            @Override
            public void onAdVideoBarClick() {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onAdClose", "广告关闭");
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onVideoComplete", "视频播放完成");
            }

            @Override
            public void onVideoError() {
                if (listener != null) {
                    listener.onVideoError();
                }
            }

            @Override
            public void onRewardVerify(boolean isVerify, int amount, String name, int errorCode, String erroMsg) {
                if (listener != null) {
                    listener.onRewardVerify(isVerify, amount, name, errorCode, erroMsg);
                }
                // Operator precedence keeps the failure text inside the ternary. isVerify true
                // gives "激励视频验证结果-成功", while false with errorCode 2 and erroMsg "x" gives
                // "激励视频验证结果-失败2,x".
                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onRewardVerify", "激励视频验证结果-" + (isVerify ? "成功" : "失败" + errorCode + "," + erroMsg));
            }

            @Override
            public void onSkippedVideo() {
                if (listener != null) {
                    listener.onSkippedVideo();
                }
                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onAdSkip", "广告跳过");
            }
        }
    }

    /**
     * Handles splash load results. Like RewardVideoLoader, it forwards each one to listener before
     * logging it, and a loaded ad gets a SplashInteractionListener.
     */
    class SplashLoader implements TTAdNative.SplashAdListener {
        final AdManager adManager;
        final SplashAdListener listener;
        final BaseActivity activity;
        final DictOpenAdsList adItem;

        SplashLoader(AdManager adManager, SplashAdListener listener, BaseActivity activity, DictOpenAdsList adItem) {
            super();
            this.adManager = adManager;
            this.listener = listener;
            this.activity = activity;
            this.adItem = adItem;
        }

        @Override
        public void onError(int code, String message) {
            if (listener != null) {
                listener.onError(code, message);
            }
            AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onError", "加载广告失败,code = " + code + ",message = " + message);

        }

        @Override
        public void onTimeout() {
            if (listener != null) {
                listener.onTimeout();
            }
            // Reached only after a real request; the early exits in loadSplashAd call the caller's
            // onTimeout directly and log nothing.
            AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onAdTimtOut", "广告超时");

        }

        @Override
        public void onSplashAdLoad(TTSplashAd ad) {
            if (listener != null) {
                listener.onSplashAdLoad(ad);
            }
            AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onNativeExpressAdLoad", "广告数据加载成功");
            // Interaction callbacks are bound only when the SDK hands back a non-null ad.
            if (ad != null) {
                ad.setSplashInteractionListener(new SplashInteractionListener(this));
            }
        }

        /**
         * Inner listener that reads the enclosing SplashLoader's listener, activity and adItem.
         * Each of its four events is forwarded and then logged.
         */
        class SplashInteractionListener implements TTSplashAd.AdInteractionListener {
            final SplashLoader loader;

            SplashInteractionListener(SplashLoader loader) {
                super();
                this.loader = loader;
            }

            @Override
            public void onAdClicked(View view, int type) {
                if (listener != null) {
                    listener.onAdClicked(view, type);
                }
                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onAdClicked", "广告被点击");

            }

            @Override
            public void onAdShow(View view, int type) {
                if (listener != null) {
                    listener.onAdShow(view, type);
                }
                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onAdShow", "广告展示");

            }

            @Override
            public void onAdSkip() {
                if (listener != null) {
                    listener.onAdSkip();
                }
                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onAdSkip", "开屏广告跳过");

            }

            @Override
            public void onAdTimeOver() {
                if (listener != null) {
                    listener.onAdTimeOver();
                }
                AnalyticsManager.getInstance().onChuanShanJiaAdsEvent(activity, adItem.getCsjAdCode(), "onAdTimeOver", "广告倒计时结束");

            }
        }
    }

    /**
     * Caller-side mirror of the SDK's reward video load and playback callbacks, as forwarded by
     * RewardVideoLoader and its inner listener.
     */
    public interface RewardVideoListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean isVerify, int amount, String name, int errorCode, String erroMsg);

        void onSkippedVideo();
    }

    /**
     * Caller-side splash callbacks. onTimeout also covers every case in which loadSplashAd
     * declines to request an ad.
     */
    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }


}
