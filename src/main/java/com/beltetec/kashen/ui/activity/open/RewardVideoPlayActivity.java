/*
 * Plays one rewarded video ad on a full-screen page and closes the page once the ad ends, fails or
 * is skipped. On creation a remote-config check runs first. loadAd then picks a starting network
 * from the show type of ad entry 10001: loadCsjAd goes through AdManager with a TTRewardVideoAd,
 * and loadGdtAd goes through GdtAdsManager with a RewardVideoAD. Each loader's error callback may
 * start the other one, depending on adType. Both listeners write the shared rewardVerified flag,
 * and a verified reward starts fetchCreditCount, whose creditCount and creditNotify decide the
 * toast shown at close.
 */
package com.beltetec.kashen.ui.activity.open;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.ad.AdManager;
import com.beltetec.kashen.ads2.GdtAdsManager;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.dict.DictOpenAdsList;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSRewardvideoCreditcoinCountRsp;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;

/**
 * desc:激励视频播放页面
 */

@NBSInstrumented
public class RewardVideoPlayActivity extends BaseActivity {

    /**
     * Tag passed to every LogUtils call in this activity.
     */
    private static String logTag = "RewardVideoPlayActivity";

    private View bgView;
    private TTRewardVideoAd ttRewardVideoAd;
    private RewardVideoAD gdtRewardVideoAd;
    /**
     * Written by whichever network's reward callback fires last, and read in onAdClose to choose
     * between the reward toast and the not-fully-watched toast; it stays false if no reward
     * callback arrives.
     */
    private boolean rewardVerified = false;
    /**
     * Show type from the remote ad entry, left at 1 when no entry exists; the error callbacks read
     * it to decide between falling back to the other network and finishing.
     */
    private int adType = 1;
    /**
     * Bonus count from the server, which keeps 0 unless fetchCreditCount succeeds with data before
     * the ad closes.
     */
    private int creditCount = 0;
    private boolean creditNotify = false;
    public NBSTraceUnit _nbs_trace;

    /**
     * 当前状态不可观看时提示并关闭页面，否则加载广告
     */
    private void checkAdAvailability() {
        // The check runs before any ad load, so when it is true no ad network is contacted and the
        // page closes right after the toast.
        if (RemoteConfigManager.getInstance().isVisibleChannel()) {
            ToastUtils.showToast(this, "当前状态暂时无法观看");
            finish();
        }else {
            loadAd();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the matching end call comes last, so the traced
        // span covers layout, view setup and the ad request.
        NBSTraceEngine.startTracing(RewardVideoPlayActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_video_play);
        LogUtils.infoWithTagAlt(logTag, "onCreate()");
        initView();
        // initView runs first because this call may finish the activity at once.
        checkAdAvailability();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        bgView = findViewById(R.id.viewRewardVideoPlayBg);
        ImmersionBar.with(this).statusBarColor(R.color.color_ffffffff).init();
    }


    private void loadCsjAd() {
        LogUtils.infoWithTagAlt(logTag, "loadCSJRewardVideoAd ()");
        // Requests the ad for the same entry id that loadAd looked up; playback starts not here
        // but in onRewardVideoCached.
        AdManager.getInstance().loadRewardVideoAd(this, "10001", "android_viewVideo", new AdManager.RewardVideoListener() {
            @Override
            public void onSkippedVideo() {
                LogUtils.infoWithTagAlt(logTag, "onSkippedVideo()");
                // Skipping closes the page at once, with no toast.
                finish();
            }

            @Override
            public void onVideoComplete() {
                LogUtils.infoWithTagAlt(logTag, "onVideoComplete()");
            }

            @Override
            public void onVideoError() {
                LogUtils.infoWithTagAlt(logTag, "onVideoError()");
                ToastUtils.showToast(RewardVideoPlayActivity.this, "未完整观看视频，无法解锁奖励");
                finish();
            }

            @Override
            public void onRewardVerify(boolean verify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                LogUtils.infoWithTagAlt(logTag, "onRewardVerify() verify = " + verify + ",amount = " + rewardAmount + ",name = " + rewardName + ",errorCode = " + errorCode + ",errorMsg = " + errorMsg);
                // A false verify overwrites an earlier true, so the close callback then shows the
                // not-fully-watched toast.
                rewardVerified = verify;
                if (rewardVerified) {
                    // 联网获取积分加成信息
                    fetchCreditCount();
                }
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.infoWithTagAlt(logTag, "onError() code = " + code + ",message = " + message);
                // When adType is 1, including the default with no config entry, a failed load
                // moves on to loadGdtAd. For adType 3 this loader was already the fallback, so the
                // page finishes, which means a chain never exceeds two loads; any other type also
                // finishes here.
                if (adType == 1) {
                    loadGdtAd();
                } else {
                    finish();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                LogUtils.infoWithTagAlt(logTag, "onRewardVideoAdLoad() ad = " + rewardVideoAd);
                // A null ad closes the page, and the field is then null, so onRewardVideoCached
                // shows nothing.
                if (rewardVideoAd == null) {
                    finish();
                }
                ttRewardVideoAd = rewardVideoAd;
            }

            @Override
            public void onRewardVideoCached() {
                LogUtils.infoWithTagAlt(logTag, "onRewardVideoCached()");
                // Showing waits for the cache callback instead of happening on load.
                if (ttRewardVideoAd != null) {
                    ttRewardVideoAd.showRewardVideoAd(RewardVideoPlayActivity.this);
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.infoWithTagAlt(logTag, "onAdShow()");
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtils.infoWithTagAlt(logTag, "onAdVideoBarClick()");
            }

            @Override
            public void onAdClose() {
                // Trace: verified with notify true and count 5 shows the reward toast with 5;
                // verified but notify false, or no server reply yet, closes silently; not verified
                // shows the not-fully-watched toast. The page finishes in every case.
                if (rewardVerified) {
                    if (creditNotify) {// 积分加成
                        ToastUtils.showRewardToast(RewardVideoPlayActivity.this, creditCount);
                    }
                } else {
                    ToastUtils.showToast(RewardVideoPlayActivity.this, "未完整观看视频，无法解锁奖励");
                }
                finish();
            }

        });
    }


    private void loadGdtAd() {
        LogUtils.infoWithTagAlt(logTag, "loadGDTRewardVideoAd ()");
        // Unlike loadCsjAd, the ad object is returned by the load call and kept in
        // gdtRewardVideoAd, which onRewardVideoCached later uses to show it.
        gdtRewardVideoAd = GdtAdsManager.getInstance().loadRewardVideoAd(this, "10001", "android_viewVideo", new GdtAdsManager.RewardVideoAdListener() {
            @Override
            public void onVideoComplete() {
                LogUtils.infoWithTagAlt(logTag, "onVideoComplete()");
            }

            @Override
            public void onReward(boolean isValid) {
                LogUtils.infoWithTagAlt(logTag, "onRewardVerify() isValid = " + isValid);
                // As in the other listener, the latest isValid decides the toast at close, and
                // only true starts the credit request.
                rewardVerified = isValid;
                if (rewardVerified) {
                    // 联网获取积分加成信息
                    fetchCreditCount();
                }
            }

            @Override
            public void onAdClicked() {
                LogUtils.infoWithTagAlt(logTag, "onAdClick()");
            }

            @Override
            public void onAdLoaded() {
                LogUtils.infoWithTagAlt(logTag, "onRewardVideoAdLoad()");
            }

            @Override
            public void onRewardVideoCached() {
                LogUtils.infoWithTagAlt(logTag, "onRewardVideoCached()");
                if (gdtRewardVideoAd != null) {
                    gdtRewardVideoAd.showAD();
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.infoWithTagAlt(logTag, "onAdShow()");
            }

            @Override
            public void onAdClose() {
                LogUtils.infoWithTagAlt(logTag, "onAdClose()");
                // Close handling matches the other listener, so both networks give the same
                // toasts.
                if (rewardVerified) {
                    if (creditNotify) {// 积分加成
                        ToastUtils.showRewardToast(RewardVideoPlayActivity.this, creditCount);
                    }
                } else {
                    ToastUtils.showToast(RewardVideoPlayActivity.this, "未完整观看视频，无法解锁奖励");
                }
                finish();
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.infoWithTagAlt(logTag, "onError() code = " + code + ",message = " + message);
                // This toast appears on every error here, even when the page then falls back to
                // loadCsjAd.
                ToastUtils.showToast(RewardVideoPlayActivity.this, "未完整观看视频，无法解锁奖励");
                // This loader is only reached with adType 3 from loadAd or adType 1 from the other
                // loader's error, so any value other than 3 means loadCsjAd already failed and the
                // page closes.
                if (adType == 3) {
                    loadCsjAd();
                } else {
                    finish();
                }
            }
        });
    }


    /**
     * 加载广告
     */
    private void loadAd() {
        // A null entry skips the switch, and adType keeps its default of 1.
        DictOpenAdsList openAdsListEntity = RemoteConfigManager.getInstance().getOpenAdsEntityById2("10001");
        LogUtils.infoWithTagAlt(logTag, "loadRewardVideoAd () openAdsListEntity = " + openAdsListEntity);
        if (openAdsListEntity != null) {
            adType = openAdsListEntity.getAdsShowType();
            // Show type 3 starts with loadGdtAd and type 1 with loadCsjAd. Any other value starts
            // with loadCsjAd, and the page closes if that load fails.
            switch (adType) {
                case 3:
                    loadGdtAd();
                    break;
                case 1:
                    loadCsjAd();
                    break;
                default:
                    loadCsjAd();
                    break;
            }
        } else {
            // With adType still 1, a failure in loadCsjAd falls back to loadGdtAd.
            loadCsjAd();
        }
    }

    private void fetchCreditCount() {
        // The request is asynchronous. If the ad closes before the reply arrives, onAdClose reads
        // the old values and the bonus toast is not shown.
        WikApiManager apiManager = new WikApiManager();
        apiManager.loadRewardVideoCount(new WikApiManager.ApiCallback<BBSRewardvideoCreditcoinCountRsp>() {
            @Override
            public void onSucceed(ApiRequest request, BaseResult<BBSRewardvideoCreditcoinCountRsp> result, boolean fromCache, Object arg) {
                // On failure, cancel or error the other callbacks do nothing, so the count stays 0
                // and notify stays false.
                if (result != null && result.getData() != null) {
                    creditCount = result.getData().getCount();
                    creditNotify = result.getData().isNotify();
                }
            }

            @Override
            public void onFinished(ApiRequest request) {
            }

            @Override
            public void onCancelled(ApiRequest request, Object arg) {

            }

            @Override
            public void onError(ApiRequest request, int error, String errorMessage, Object arg) {

            }

            @Override
            public void onFailed(ApiRequest request, int resultStatus, int statusCode, String statusMsg, Object arg) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.infoWithTagAlt(logTag, "onDestroy()");
        // Only the TT ad reference is dropped here.
        if (ttRewardVideoAd != null) {
            ttRewardVideoAd = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.infoWithTagAlt(logTag, "onPause()");
    }

    @Override
    protected void onResume() {
        // Begin and end markers wrap super.onResume so the resume step is timed alone.
        NBSAppInstrumentation.activityResumeBeginIns(RewardVideoPlayActivity.class.getName());
        super.onResume();
        LogUtils.infoWithTagAlt(logTag, "onResume()");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCod, KeyEvent event) {
        // Records the key press before normal key handling, and returns whatever the superclass
        // returns.
        NBSActionInstrumentation.onKeyDownAction(keyCod, RewardVideoPlayActivity.class.getName());
        return super.onKeyDown(keyCod, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RewardVideoPlayActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onStart() {
        // Start is reported to the state monitor before the superclass call, and onStop mirrors it
        // with activityStopped.
        NBSApplicationStateMonitor.getInstance().activityStarted(RewardVideoPlayActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RewardVideoPlayActivity.class.getName());
        super.onStop();

    }
}
