/*
 * Shows a modal prompt asking the user to watch a rewarded video, in one of four layouts picked by
 * dialogType, and reports whether the reward was earned. The task constructor takes the layout
 * from remote config, and the listener constructor forces the upload layout. onCreate inflates one
 * shared layout, and initViewByType fills only the chosen section. Every play button goes through
 * showRewardVideo, which plays whichever rewarded ad loadRewardVideoAd already stored and then
 * dismisses; if none is stored yet, the click only toasts and starts loading. Reward callbacks set
 * rewardVerified, which onAdClose turns into a toast and an OnRewardResultListener call.
 */
package com.beltetec.kashen.ui.activity.bbs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.dict.DictOpenAdsList;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.TaskEntity;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.ad.AdManager;
import com.beltetec.kashen.ads2.GdtAdsManager;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;

import java.util.List;

/**
 * 论坛激励视频弹窗
 */

public class BBSRewardVideoDialog extends Dialog {
    private static final String TAG = "BBSRewardVideoDialog";

    /**
     * Set from the Context by a cast in both constructors, so a Context that is not a BaseActivity
     * fails with ClassCastException; it is passed to every ad loader, analytics call and toast.
     */
    private BaseActivity       activity                  = null;
    /**
     * Only forwarded to the ad loaders and analytics; it never changes what this dialog does.
     */
    private String             source                    = "";
    /**
     * Selects the remote ad config in loadRewardVideoAd, and when equal to "10003" switches the
     * close and error toasts to the upload-permission wording.
     */
    private String             adPosition                = "";
    /**
     * First entry returned for "a_renwu_dialog" by the network request in initAdsView; it stays
     * null until that callback arrives, and the ad image click does nothing while it is null.
     */
    private AdsEntity          adsEntity                 = null;
    /**
     * Mode read by initViewByType: -1 upload, 2 close, 3 ads, 4 feed ads. 2 is kept when remote
     * config has no global config, and any other value makes initViewByType bind no section at
     * all.
     */
    private int                dialogType                = 2;
    /**
     * Show type from the config for adPosition: 1 tries the Csj loader first with Gdt as fallback,
     * and 3 tries Gdt first with Csj as fallback. Each error callback compares against this value,
     * so the fallback runs at most once and cannot loop.
     */
    private int                rewardVideoType           = 1;
    /**
     * Same scheme as rewardVideoType, for the feed ad at position "10020"; reset to 1 in
     * initOpenAdsView before the config is read.
     */
    private int                nativeExpressType         = 1;


    /**
     * Set only by the listener constructor; in task mode it stays null and onAdClose skips the
     * callback.
     */
    private OnRewardResultListener resultListener        = null;

    // 奖励任务实体类
    private TaskEntity         taskEntity              = null;

    // 穿山甲激励视频广告
    private TTRewardVideoAd    csjRewardVideoAd            = null;

    /**
     * Filled only in onAdLoaded of loadGdtRewardVideoAd and cleared in showRewardVideo after
     * showAD, so non-null means a loaded ad that has not been shown yet.
     */
    private RewardVideoAD      gdtRewardVideoAd            = null;

    /**
     * Holds the last element of the list from the Csj feed ad load; destroyed on a dislike
     * selection and again in dismiss.
     */
    private TTNativeExpressAd  csjNativeExpressAd          = null;

    /**
     * Gdt feed ad view placed in openAdsFrame; destroyed when the ad closes, and in dismiss unless
     * its pattern type is 2.
     */
    private NativeExpressADView gdtNativeExpressAdView       = null;
    
    
    // 上传模式弹框
    private LinearLayout       uploadLayout;
    private ImageView          uploadCloseButton;
    private TextView           uploadTitle;
    private TextView           uploadDesc;
    private TextView           uploadGoPlayButton;
    private TextView           uploadCancelButton;    
    

    // 关闭模式弹窗
    private LinearLayout       closeLayout;
    private ImageView          closeCloseButton;
    private TextView           closeName;
    private TextView           closeReward;
    private TextView           closeContent;
    private ImageView          closeBtn;
    private ImageView          closeVipButton;
    
    // 广告模式弹窗
    private LinearLayout       adsLayout;
    private ImageView          adsCloseButton;
    private TextView           adsName;
    private TextView           adsReward;
    private TextView           adsContent;
    private ImageView          adsBtn;
    private ImageView          adsImage;
        
    
    // 信息流广告模式弹窗
    private RelativeLayout      openAdsLayout;
    private ImageView           openAdsCloseButton;
    private TextView            openAdsName;
    private TextView            openAdsReward;
    private TextView            openAdsContent;
    private ImageView           openAdsBtn;    
    private ViewGroup           openAdsFrame;
    private LinearLayout        openAdsContainer;
    

    // 激励视频奖励校验结果
    private boolean            rewardVerified            = false;
    
    public BBSRewardVideoDialog(Context context, String adPosition, String source, TaskEntity taskEntity){
        super(context, R.style.list_dialog_style);
        // The cast makes this dialog usable only from a BaseActivity.
        activity = (BaseActivity) context;
        this.source = source;
        this.adPosition = adPosition;
        if (taskEntity != null) {
            this.taskEntity = taskEntity;
        }
        // Without a global config, dialogType keeps its default of 2, the close mode.
        if (RemoteConfigManager.getInstance().getGlobalConfig() != null) {
            this.dialogType = RemoteConfigManager.getInstance().getGlobalConfig().getRewardVideoDialogStyle();
        }
        // The show event is logged at construction, not when show() is called, with an empty
        // subject when no task was given.
        AnalyticsManager.getInstance().onRewardVideoDialogShowEvent(activity, this.adPosition, this.source, this.taskEntity == null ? "" : taskEntity.getSubject());
    }
    
    /**
     * Listener-mode constructor: ignores remote config and always uses the upload layout.
     * taskEntity stays null, so the analytics subject is empty and the reward toast would show 0.
     */
    public BBSRewardVideoDialog(Context context, String adPosition, String source, OnRewardResultListener listener){
        super(context, R.style.list_dialog_style);
        activity = (BaseActivity) context;
        this.source = source;
        this.adPosition = adPosition;
        resultListener = listener;
        dialogType = -1;
        AnalyticsManager.getInstance().onRewardVideoDialogShowEvent(activity, this.adPosition, this.source, this.taskEntity == null ? "" : taskEntity.getSubject());
    }    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The single layout holds all four sections; initViewByType must run after setContentView,
        // because its findViewById calls need the inflated views.
        setContentView(R.layout.view_bbs_reward_video_dialog);
        initViewByType();
        Window window = getWindow(); // 得到对应的窗口对象
        // Dim the activity behind at half strength. x, y, gravity and height are then written to
        // the same params object after setAttributes, and onWindowAttributesChanged pushes those
        // later values to the window.
        if (window != null) {
            getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.dimAmount = 0.5f;
            window.setAttributes(wl);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            wl.x = 0;
            wl.y = -1000;
            wl.gravity = Gravity.CENTER;
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            onWindowAttributesChanged(wl);
        }
    }

    /*****************************************************************************************/
    /****************************************** 界面绘制 ****************************************/
    /*****************************************************************************************/
    

    /**
     * 上传模式弹框
     */
    private void initUploadView() {
        // Binds and shows the upload section; play starts the video, while cancel and close only
        // dismiss and never call resultListener.
        uploadLayout = (LinearLayout) findViewById(R.id.llBBSRewardVideoDialogUploadBg);
        uploadCloseButton = (ImageView) findViewById(R.id.imgBBSRewardVideoDialogUploadClose);
        uploadTitle = (TextView) findViewById(R.id.tvBBSRewardVideoDialogUploadTitle);
        uploadDesc = (TextView) findViewById(R.id.tvBBSRewardVideoDialogUploadDesc);
        uploadGoPlayButton = (TextView) findViewById(R.id.tvBBSRewardVideoDialogUploadGoPlay);
        uploadCancelButton = (TextView) findViewById(R.id.tvBBSRewardVideoDialogUploadCancel);
        
        uploadLayout.setVisibility(View.VISIBLE);
        
        uploadGoPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses a fixed label as the analytics subject, because this mode is built without
                // a task.
                AnalyticsManager.getInstance().onRewardVideoDialogGoPlayEvent(activity, adPosition, source, "上传图片权限");
                showRewardVideo();
            }
        });

        uploadCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        
        uploadCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        
        // Fixed prompt texts; nothing in this mode reads a task.
        uploadTitle.setText("抱歉，普卡2级才有发图的权限哦");
        uploadDesc.setText("看一条小视频可以解锁本帖发图权限");
        
    }



    /**
     * 关闭模式弹窗
     */
    private void initCloseView() {
        closeLayout = (LinearLayout) findViewById(R.id.llRewardVideoDialogClose);
        closeCloseButton = (ImageView) findViewById(R.id.imgRewardVideoDialogCloseClose);
        closeName = (TextView) findViewById(R.id.tvRewardVideoDialogCloseName);
        closeReward = (TextView) findViewById(R.id.tvRewardVideoDialogCloseReward);
        closeContent = (TextView) findViewById(R.id.tvRewardVideoDialogCloseContent);
        closeBtn = (ImageView) findViewById(R.id.imgRewardVideoDialogCloseBtn);
        closeVipButton = (ImageView) findViewById(R.id.imgRewardVideoDialogCloseVIP);

        // Only this section is made visible; the other sections keep the visibility they have in
        // the layout.
        closeLayout.setVisibility(View.VISIBLE);
        
        // Opens the VIP detail URL when a global config exists; the analytics event is logged even
        // without one, and the dialog stays open.
        closeVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RemoteConfigManager.getInstance().getGlobalConfig() != null) {
                    URLRouteManager.openUrl(activity, RemoteConfigManager.getInstance().getGlobalConfig().getVipDetailUrl());
                }
                AnalyticsManager.getInstance().onExchangeVIPEvent(activity, "RewardVideoDialog");  
            }
        });        

        closeCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.getInstance().onRewardVideoDialogGoPlayEvent(activity, adPosition, source, taskEntity == null ? "" : taskEntity.getSubject());
                // Shows a loaded video and dismisses, or, with nothing loaded yet, toasts, starts
                // a load and keeps the dialog open for another tap.
                showRewardVideo();
            }
        });
        
        // Without a task the three labels are left unset.
        if (taskEntity != null) {
            closeName.setText(taskEntity.getSubject());
            closeReward.setText(taskEntity.getReward());
            closeContent.setText(taskEntity.getContent());
        }        
        // The play button is drawn as a local GIF instead of a static image.
        ImageUtils.displayLocalGif(activity, closeBtn, R.mipmap.icon_reward_video_button);
    }    
    
    /**
     * 广告模式弹窗
     */
    private void initAdsView() {
        adsLayout = (LinearLayout) findViewById(R.id.llRewardVideoDialogWIKAds);
        adsCloseButton = (ImageView) findViewById(R.id.imgBBSRewardVideoDialogWIKAdsColse);
        adsName = (TextView) findViewById(R.id.tvRewardVideoDialogWIKAdsName);
        adsReward = (TextView) findViewById(R.id.tvRewardVideoDialogWIKAdsReward);
        adsContent = (TextView) findViewById(R.id.tvRewardVideoDialogWIKAdsContent);
        adsBtn = (ImageView) findViewById(R.id.imgRewardVideoDialogWIKAdsBtn);
        adsImage = (ImageView) findViewById(R.id.imgRewardVideoDialogWIKAds);

        adsLayout.setVisibility(View.VISIBLE);

        adsCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        
        adsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.getInstance().onRewardVideoDialogGoPlayEvent(activity, adPosition, source, taskEntity == null ? "" : taskEntity.getSubject());
                showRewardVideo();
            }
        });
        
        // Taps before the ad request returns are ignored, because adsEntity is still null then.
        adsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adsEntity != null) {
                    IntentNavigator.openAdsActionDetails(activity, adsEntity);
                }
            }
        });        
        
        if (taskEntity != null) {
            adsName.setText(taskEntity.getSubject());
            String reward = String.valueOf(taskEntity.getRewardCount());
            // Colours only the number. For a reward count of 50 the text is "获得50信用币", and the
            // span runs from index 2 to 2 + 2 = 4, covering just "50".
            adsReward.setText(AppUtils.formatWrapTextWithColor(activity, "获得" + reward + "信用币", 2, 2 + reward.length(), R.color.color_ff4b00));
            adsContent.setText(taskEntity.getContent());
        }
        
        // Network-only request for the "a_renwu_dialog" slot. An empty map or a missing list
        // leaves adsImage as it was, and only the first entry is displayed and reported as shown.
        AdsManager.getInstance().requestAds(AdsManager.LoadType.TYPE_ONLY_NET, (adsEntityMap, isFromCache, isFromNet, extra) -> {
            if (adsEntityMap == null || adsEntityMap.isEmpty()) {
                return;
            }
            List<AdsEntity> list = adsEntityMap.get("a_renwu_dialog");
            if (list != null && !list.isEmpty()) { //获取到广告实体,展示广告
                adsEntity = list.get(0);
                // A null first entry is shown as an empty URL and still sent to onAdsShowEvent.
                ImageUtils.displayImage(activity, adsImage, adsEntity == null ? "" : adsEntity.getImageUrl());
                AnalyticsManager.getInstance().onAdsShowEvent(activity, adsEntity);
            }   
        }, "a_renwu_dialog");
    }
    
    /**
     * 信息流广告模式弹窗
     */
    private void initOpenAdsView() {
        // Binds the feed ad section: task labels on top and one native express ad loaded into
        // openAdsFrame inside openAdsContainer.
        openAdsLayout = (RelativeLayout) findViewById(R.id.relRewardVideoDialogOpenAds);
        openAdsCloseButton = (ImageView) findViewById(R.id.imgBBSRewardVideoDialogOpenAdsColse);
        openAdsName = (TextView) findViewById(R.id.tvRewardVideoDialogOpenAdsName);
        openAdsReward = (TextView) findViewById(R.id.tvRewardVideoDialogOpenAdsReward);
        openAdsContent = (TextView) findViewById(R.id.tvRewardVideoDialogOpenAdsContent);
        openAdsBtn = (ImageView) findViewById(R.id.imgRewardVideoDialogOpenAdsBtn);
        openAdsContainer = (LinearLayout) findViewById(R.id.llRewardVideoDialogOpenAdsContainer);
        openAdsFrame = (ViewGroup) findViewById(R.id.flRewardVideoDialogOpenAdsContainer);

        openAdsCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        
        openAdsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.getInstance().onRewardVideoDialogGoPlayEvent(activity, adPosition, source, taskEntity == null ? "" : taskEntity.getSubject());
                showRewardVideo();
            }
        });
        
        openAdsLayout.setVisibility(View.VISIBLE);
        if (taskEntity != null) {
            openAdsName.setText(taskEntity.getSubject());
            String reward = String.valueOf(taskEntity.getRewardCount());
            // Same coloured reward text as in the ads mode, with the span covering the digits of
            // getRewardCount().
            openAdsReward.setText(AppUtils.formatWrapTextWithColor(activity, "获得" + reward + "信用币", 2, 2 + reward.length(), R.color.color_ff4b00));
            openAdsContent.setText(taskEntity.getContent());
        }
        
        // 默认加载穿山甲广告
        nativeExpressType = 1;
        // Config for position "10020" may change the first network. Without it the Csj loader is
        // used, and a value other than 1 or 3 loads no feed ad, so openAdsContainer keeps its
        // current visibility.
        if(RemoteConfigManager.getInstance().getOpenAdsEntityById("10020") != null){
            nativeExpressType = RemoteConfigManager.getInstance().getOpenAdsEntityById("10020").getAdsShowType();
        }
        
        if(nativeExpressType == 3){
            loadGdtNativeExpressAd();
        }else if (nativeExpressType == 1) {
            loadCsjNativeExpressAd();
        }
    }   
    
    

    
    /*****************************************************************************************/
    /****************************************** 广告请求 ****************************************/
    /*****************************************************************************************/
    
    /**
     * 加载穿山甲信息流模板广告
     */
    private void loadCsjNativeExpressAd() {
        // Asks AdManager for one express ad for position "10020", passing the sizes 258.0f and
        // 0.0f.
        AdManager.getInstance().loadExpressAd(activity, 258.0f, 0.0f, "10020", 1, new AdManager.ExpressAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.infoWithTagAlt(TAG, "onError() code = " + code + ",message = " + message);
                // Falls back to Gdt only when Csj was the first choice, so a failing fallback
                // cannot start the chain again.
                if (nativeExpressType == 1) {
                    loadGdtNativeExpressAd();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                LogUtils.infoWithTagAlt(TAG, "onNativeExpressAdLoad() list = " + (list == null ? " is null." : list.size()));
                // An empty result hides the whole container instead of leaving an empty frame.
                if (list == null || list.isEmpty()) {
                    openAdsContainer.setVisibility(View.GONE);
                    return;
                }
                openAdsContainer.setVisibility(View.VISIBLE);
                int size = list.size();
                // Each usable ad replaces the frame contents, so only the last one stays visible
                // and csjNativeExpressAd ends as the last list element, even a null one.
                for (int i = 0; i < size; i++) {
                    csjNativeExpressAd = list.get(i);
                    if (csjNativeExpressAd == null) {
                        continue;
                    }
                    bindNativeExpressAdListener(csjNativeExpressAd);
                    View expressAdView = csjNativeExpressAd.getExpressAdView();
                    // A view that already has a parent is skipped, because addView throws
                    // IllegalStateException for a child that has a parent.
                    if (expressAdView == null || expressAdView.getParent() != null) {
                        continue;
                    }
                    openAdsFrame.removeAllViews();
                    openAdsFrame.addView(expressAdView);
                    // Rendering starts only after the view is attached; its results go to the
                    // listener from bindNativeExpressAdListener, which only logs them.
                    csjNativeExpressAd.render();
                }
            }
        });
    }    


    private void loadGdtNativeExpressAd() {
        // Requests one Gdt feed ad for "10020" with the sizes 258 and 0; only the first view in
        // the result is used.
        GdtAdsManager.getInstance().loadNativeExpressAd(activity, "10020", 1, 258, 0, new GdtAdsManager.NativeExpressListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list == null || list.isEmpty()) {
                    return;
                }
                gdtNativeExpressAdView = list.get(0);
                if (gdtNativeExpressAdView != null) {
                    openAdsContainer.setVisibility(View.VISIBLE);

                    // Detaches the view from any earlier parent before it is added below, since a
                    // view can have only one parent.
                    if (gdtNativeExpressAdView.getParent() != null) {
                        ((ViewGroup) gdtNativeExpressAdView.getParent()).removeView(gdtNativeExpressAdView);
                    }
                    // Pattern type 2 is the video type. Its media listener only logs, except that
                    // opening the video page dismisses this dialog, and dismiss then keeps this
                    // view alive.
                    int adPatternType = gdtNativeExpressAdView.getBoundData().getAdPatternType();
                    // 视频类型广告
                    if (adPatternType == 2) {
                        gdtNativeExpressAdView.setMediaListener(new NativeExpressMediaListener() {
                            @Override
                            public void onVideoCached(NativeExpressADView adView) {
                                LogUtils.infoWithTagAlt(TAG, "onVideoCached()");
                            }

                            @Override
                            public void onVideoComplete(NativeExpressADView adView) {
                                LogUtils.infoWithTagAlt(TAG, "onVideoComplete()");
                            }

                            @Override
                            public void onVideoError(NativeExpressADView adView, AdError error) {
                                LogUtils.infoWithTagAlt(TAG, "onVideoError()");
                            }

                            @Override
                            public void onVideoInit(NativeExpressADView adView) {
                                LogUtils.infoWithTagAlt(TAG, "onVideoInit()");
                            }

                            @Override
                            public void onVideoLoading(NativeExpressADView adView) {
                                LogUtils.infoWithTagAlt(TAG, "onVideoLoading()");
                            }

                            @Override
                            public void onVideoPageClose(NativeExpressADView adView) {
                                LogUtils.infoWithTagAlt(TAG, "onVideoPageClose()");
                            }

                            @Override
                            public void onVideoPageOpen(NativeExpressADView adView) {
                                LogUtils.infoWithTagAlt(TAG, "onVideoPageOpen()");
                                // Dismissing here does not destroy the view, because dismiss skips
                                // pattern type 2.
                                dismiss();
                            }

                            @Override
                            public void onVideoPause(NativeExpressADView adView) {
                                LogUtils.infoWithTagAlt(TAG, "onVideoPause()");
                            }

                            @Override
                            public void onVideoReady(NativeExpressADView adView, long videoDuration) {
                                LogUtils.infoWithTagAlt(TAG, "onVideoReady()");
                            }

                            @Override
                            public void onVideoStart(NativeExpressADView adView) {
                                LogUtils.infoWithTagAlt(TAG, "onVideoStart()");
                            }
                        });
                    }

                    openAdsFrame.addView(gdtNativeExpressAdView);
                    gdtNativeExpressAdView.render();
                } else {
                    // A null first element hides the container.
                    openAdsContainer.setVisibility(View.GONE);    
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                LogUtils.infoWithTagAlt(TAG, "loadGDTNativeExpressAdsData() onError() errorCode = " + errorCode + ",message = " + message);
                // Falls back to Csj only when Gdt was the first choice, mirroring the Csj error
                // path.
                if (nativeExpressType == 3) {
                    loadCsjNativeExpressAd();
                }
            }

            // The render, click and exposure callbacks are left empty; the view is already in the
            // frame before render() runs.
            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
            }

            @Override
            public void onAdClicked(NativeExpressADView adView) {
            }

            @Override
            public void onAdExposed(NativeExpressADView adView) {
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                // Destroys and forgets the view so that a later dismiss finds null and does not
                // touch it again, then empties the frame.
                if (gdtNativeExpressAdView != null) {
                    gdtNativeExpressAdView.destroy();
                }
                gdtNativeExpressAdView = null;
                openAdsContainer.setVisibility(View.GONE);
                openAdsFrame.removeAllViews();
            }
        });
    }
    
    /**
     * 显示激励视频广告
     */
    private void showRewardVideo() {
        LogUtils.infoWithTagAlt(TAG, "rewardVideoGoPlayAndResetEvent()");
        // With neither ad loaded, the user gets a network error toast and a new load starts; the
        // dialog stays open so a later tap can play the ad once it arrives.
        if (csjRewardVideoAd == null && gdtRewardVideoAd == null) {
            ToastUtils.showToast(activity, "网络异常，请稍后再试");
            loadRewardVideoAd();
        } else {
            // Each ad is cleared right after it starts, so a second tap cannot show the same ad
            // again.
            if (csjRewardVideoAd != null) {
                csjRewardVideoAd.showRewardVideoAd(activity);
                csjRewardVideoAd = null;
            }
            if (gdtRewardVideoAd != null) {
                gdtRewardVideoAd.showAD(activity);
                gdtRewardVideoAd = null;
            }
            // The dialog closes while the video plays; the loader listeners still write
            // rewardVerified and read taskEntity and resultListener afterwards.
            dismiss();
        }
        
    }
    
    /**
     * 加载广告
     */
    public void loadRewardVideoAd() {
        // Chooses the first network from the config for adPosition: 3 starts with Gdt, 1 starts
        // with Csj, and any other type requests nothing.
        DictOpenAdsList openAdsListEntity = RemoteConfigManager.getInstance().getOpenAdsEntityById(adPosition);
        LogUtils.infoWithTagAlt(TAG, "loadRewardVideoAd () openAdsListEntity = " + openAdsListEntity);
        if (openAdsListEntity != null) {
            rewardVideoType = openAdsListEntity.getAdsShowType();
            if (rewardVideoType == 3) {
                loadGdtRewardVideoAd();
            } else if (rewardVideoType == 1){
                loadCsjRewardVideoAd();
            }
        } else {
            // Without a config, rewardVideoType keeps its previous value, 1 at first, so a Csj
            // error still falls back to Gdt.
            loadCsjRewardVideoAd();
        }
    }
    
    /**
     * 穿山甲加载激励视频广告
     */
    public void loadCsjRewardVideoAd() {
        // Loads a Csj rewarded video for adPosition. The ad is only stored when it loads, and the
        // close callback reports the result.
        LogUtils.infoWithTagAlt(TAG, "loadCSJRewardVideoAd()");
        AdManager.getInstance().loadRewardVideoAd(activity, adPosition, source,  new AdManager.RewardVideoListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.infoWithTagAlt(TAG, "onAdVideoBarClick() code = " + code + ",message = " + message);
                // Falls back only when Csj was the first choice; as the fallback of a Gdt failure,
                // a Csj error ends the chain quietly.
                if (rewardVideoType == 1) {
                    loadGdtRewardVideoAd();    
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                LogUtils.infoWithTagAlt(TAG, "onRewardVideoAdLoad() ad = " + rewardVideoAd);
                // Stored for showRewardVideo, which shows it and clears the field.
                csjRewardVideoAd = rewardVideoAd;
            }

            @Override
            public void onRewardVideoCached() {
                LogUtils.infoWithTagAlt(TAG, "onRewardVideoCached()");
            }

            @Override
            public void onAdShow() {
                LogUtils.infoWithTagAlt(TAG, "onAdShow()");
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtils.infoWithTagAlt(TAG, "onAdVideoBarClick()");
            }

            @Override
            public void onAdClose() {
                LogUtils.infoWithTagAlt(TAG, "onAdClose()");
                // Position "10003" toasts only on failure. Every other position shows the reward
                // toast with the task coin count, or 0 without a task, when verified, and a
                // failure toast otherwise.
                if (adPosition.equals("10003")) {
                    if (!rewardVerified) {
                        ToastUtils.showToast(activity, "未完整观看视频，无法解锁上传图片权限。");
                    }
                } else {
                    if (rewardVerified) {
                        ToastUtils.showRewardToast(activity, taskEntity != null ? taskEntity.getCoinCount() : 0);
                    } else {
                        ToastUtils.showToast(activity, "未完整观看视频，无法解锁奖励");
                    }
                }
                // The listener receives whatever rewardVerified holds at close, set by
                // onRewardVerify during this or an earlier play.
                if (resultListener != null) {
                    resultListener.onRewardResult(rewardVerified);
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.infoWithTagAlt(TAG, "onVideoComplete()");
            }

            @Override
            public void onVideoError() {
                LogUtils.infoWithTagAlt(TAG, "onVideoError()");
                // Only toasts; rewardVerified is left unchanged, and onAdClose still decides the
                // reported result.
                if (adPosition.equals("10003")) {
                    ToastUtils.showToast(activity, "未完整观看视频，无法解锁上传图片权限。");
                } else {
                    ToastUtils.showToast(activity, "未完整观看视频，无法解锁奖励");
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                LogUtils.infoWithTagAlt(TAG, "onRewardVerify() verify = " + rewardVerify + ",amount = " + rewardAmount + ",name = " + rewardName + ",errorCode = " + errorCode + ",errorMsg = " + errorMsg);
                // The verification flag from the SDK is the only source of the result; the amount
                // and name are only logged.
                rewardVerified = rewardVerify;
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.infoWithTagAlt(TAG, "onSkippedVideo()");
            }
            
        });
    }    
    
    
    /**
     * 加载广点通激励视频广告
     */
    public void loadGdtRewardVideoAd() {
        LogUtils.infoWithTagAlt(TAG, "loadGDTRewardVideoAd()");
        // The object returned when the request is made is held aside and copied to the field only
        // in onAdLoaded, so showRewardVideo treats it as ready once it has loaded.
        final RewardVideoAD[] pendingAd = new RewardVideoAD[1];
        // A one-element array holds the return value, because an anonymous class can only capture
        // an effectively final local. If onAdLoaded runs before this call returns, it copies null.
        pendingAd[0] = GdtAdsManager.getInstance().loadRewardVideoAd(activity, adPosition, source, new GdtAdsManager.RewardVideoAdListener() {
            @Override
            public void onReward(boolean isSuccess) {
                LogUtils.infoWithTagAlt(TAG, "onRewardVerify() isValid = " + isSuccess);
                // Same role as onRewardVerify in the Csj path: the flag read by onAdClose.
                rewardVerified = isSuccess;
            }

            @Override
            public void onAdLoaded() {
                LogUtils.infoWithTagAlt(TAG, "onRewardVideoAdLoad()");
                gdtRewardVideoAd = pendingAd[0];
            }

            @Override
            public void onRewardVideoCached() {
                LogUtils.infoWithTagAlt(TAG, "onRewardVideoCached()");
            }

            @Override
            public void onAdShow() {
                LogUtils.infoWithTagAlt(TAG, "onAdShow()");
            }

            @Override
            public void onAdClicked() {
                LogUtils.infoWithTagAlt(TAG, "onAdClick()");
            }

            @Override
            public void onAdClose() {
                LogUtils.infoWithTagAlt(TAG, "onAdClose()");
                // Same toast and result logic as the Csj close callback.
                if (adPosition.equals("10003")) {
                    if (!rewardVerified) {
                        ToastUtils.showToast(activity, "未完整观看视频，无法解锁上传图片权限。");
                    }
                } else {
                    if (rewardVerified) {
                        ToastUtils.showRewardToast(activity, taskEntity != null ? taskEntity.getCoinCount() : 0);
                    } else {
                        ToastUtils.showToast(activity, "未完整观看视频，无法解锁奖励");
                    }
                }
                if (resultListener != null) {
                    resultListener.onRewardResult(rewardVerified);
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.infoWithTagAlt(TAG, "onVideoComplete()");
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.infoWithTagAlt(TAG, "onError() code = " + code + ",message = " + message);
                // As the first choice, Gdt falls back to Csj. As the fallback of a Csj failure, it
                // shows the final failure toast, worded by adPosition.
                if (rewardVideoType == 3) {
                    loadCsjRewardVideoAd();
                } else {
                    if (adPosition.equals("10003")) {
                        ToastUtils.showToast(activity, "未完整观看视频，无法解锁上传图片权限。");
                    } else {
                        ToastUtils.showToast(activity, "未完整观看视频，无法解锁奖励");
                    }
                }
            }
        });
    }

    /*****************************************************************************************/
    /****************************************** 广告监听 ****************************************/
    /*****************************************************************************************/

    
    private void bindNativeExpressAdListener(TTNativeExpressAd ttNativeExpressAd) {
        // Attaches the logging listener for "10020" to a Csj feed ad; a null ad is logged and
        // skipped.
        LogUtils.infoWithTagAlt(TAG, "bindNativeExpressAdListener ()");
        if (ttNativeExpressAd == null) {
            LogUtils.infoWithTagAlt(TAG, "bindNativeExpressAdListener () ttNativeExpressAd is null.");
            return;
        }
        AdManager.getInstance().bindExpressListener(activity, "10020", ttNativeExpressAd, new AdManager.ExpressAdListener() {
            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.infoWithTagAlt(TAG, "onRenderFail()");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.infoWithTagAlt(TAG, "onRenderSuccess()");
            }

            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.infoWithTagAlt(TAG, "onAdClicked()");
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.infoWithTagAlt(TAG, "onAdShow()");
            }

            @Override
            public void onAdDismiss() {
                LogUtils.infoWithTagAlt(TAG, "onAdDismiss()");
            }

            @Override
            public void onDislikeSelected(int position, String value) {
                LogUtils.infoWithTagAlt(TAG, "onDisLikeSelected()");
                // A dislike selection removes the ad: destroys it, clears the field so dismiss
                // skips it, and hides and empties the container.
                if (csjNativeExpressAd != null) {
                    csjNativeExpressAd.destroy();
                }
                csjNativeExpressAd = null;
                openAdsContainer.setVisibility(View.GONE);
                openAdsFrame.removeAllViews();
            }

            @Override
            public void onDislikeCancel() {
                LogUtils.infoWithTagAlt(TAG, "onDisLikeCancel()");
            }
        });
    }    
    
    /*****************************************************************************************/
    /***************************************** 界面操控 ****************************************/
    /*****************************************************************************************/
    
    /**
     * Picks the mode (-1, 2, 3 or 4, as initViewByType reads it); a dialog already shown draws the
     * new mode at once.
     */
    protected void setDialogType(int type) {
        dialogType = type;
        // Before show, onCreate reads the new type instead. Once shown, the init methods only make
        // a section visible, so a section shown earlier stays visible too.
        if (isShowing()) {
            initViewByType();
        }
    }

    private void initViewByType() {
        // Each case binds its own views; the view fields of the other modes stay null.
        switch (dialogType) {
            case -1:
                initUploadView();
                break;
            case 2:
                initCloseView();
                break;
            case 3:
                initAdsView();
                break;
            case 4:
                initOpenAdsView();
                break;
        }        
    }
    

    @Override
    public void dismiss() {
        // Closes the window first and then releases the feed ads. The rewarded ad fields and their
        // listeners are left alone, so a video started by showRewardVideo keeps reporting after
        // the dialog is gone.
        super.dismiss();
        
        if (csjNativeExpressAd != null) {
            csjNativeExpressAd.destroy();
        }
        if (gdtNativeExpressAdView != null) {
            // Pattern type 2, the video type, is not destroyed here, so a video page opened from
            // the feed ad can keep playing after onVideoPageOpen dismisses the dialog.
            if (gdtNativeExpressAdView.getBoundData().getAdPatternType() != 2) {
                gdtNativeExpressAdView.destroy();
            }
        }
    }
    
    /**
     * Called from onAdClose of either rewarded-video network with rewardVerified; only dialogs
     * built with the listener constructor have one.
     */
    public interface OnRewardResultListener{
        /**
         * 奖励结果回调
         * 
         * @param reward true，已奖励 false，未奖励
         */
        void onRewardResult(boolean reward);
    }
    
}
