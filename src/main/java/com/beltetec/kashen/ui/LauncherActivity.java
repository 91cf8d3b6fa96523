/*
 * Runs the splash screen: onStart builds a request manager whose callback handles ad-list and
 * sale-pull replies, inflates the layout, and then fires a batch of startup checks and requests
 * (auto-login, global config, card-apply config, ads, a daily sale pull and a daily location-cache
 * purge). The ad shown right away comes from the local ad cache, while an ad-list reply only
 * prefetches images for a later launch. A message delayed by 2000 ms, or a tap on the skip text or
 * the ad image, leads to onLancherNoAds, which picks the next screen. onStop drops the pending
 * message, so leaving early does not navigate.
 */
package com.beltetec.kashen.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.CacheDataEntity;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.ConfigGlobalEntity;
import com.beltetec.kashen.entity.respone.sale.SalePullRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKIconFontManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKNotificationManager;
import com.beltetec.kashen.model.WIKPushManager;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKThirdPartManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;
import java.util.HashMap;

public class LauncherActivity extends BaseActivity {

    private static final String TAG = "LauncherActivity";

    /**
     * The only message code the handler acts on; the delayed send in onStart and the removals in
     * the click listeners and onStop all key on it.
     */
    private static final int MSG_LAUNCHER_NOADS = 0;

    /**
     * Screen size in pixels, read in onStart before any layout work; screen_width sizes the tag
     * image and screen_height feeds the two margin helpers.
     */
    private int screen_width;
    private int screen_height;

    private RelativeLayout mRelLuncherNoneAds;
    private ImageView mImgLuncherBg;
    private ImageView mImgLuncherTag;
    private ImageView mImgLuncherPublish;
    private LinearLayout mLlLuncherHasAds;
    private ImageView mImgLuncherBgHasAds;
    private TextView mTvLuncherHasAdsPass;
    private ImageView mImgLuncherPublishHasAds;
    private ImageView mImgLuncherTagHasAds;

    /**
     * Holds the launching intent first, then is overwritten with the guide-screen intent in
     * onLancherNoAds.
     */
    private Intent intent;
    /**
     * City code from the last effective location, set in initAdsDataByRequest; if no location with
     * a code is cached, it stays "" and both the ad cache queries and the ad-list request use that
     * value.
     */
    private String cityId = "";
    private WIKRequestManager mWIKRequestManager;
    private String mobile = "";     // 用户手机号码

    private HashMap<String, Object> mMaps = new HashMap<String, Object>();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the UI
     * thread, so navigation runs there; codes other than MSG_LAUNCHER_NOADS are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LAUNCHER_NOADS:
                    onLancherNoAds();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Picks the next screen: one channel opens a web page; otherwise a flag keyed by version code
     * chooses between the home tab and the guide. Because the key embeds the version code, e.g.
     * "has_show_guide_42", a version code whose flag was never saved reads false and goes to the
     * guide.
     */
    private void onLancherNoAds() {
        if ("dituiakd".equalsIgnoreCase(WIKUtils.readAPPChannel())) {
            UIUtils.openWebViewForAKDPage(this, true);
        } else {
            boolean isHasOldVersion = WIKConfigManager.getInstance().getBoolean("has_show_guide_" + WIKUtils.getAppVersionCode(), false);
            if (isHasOldVersion) {
                UIUtils.openHomeTabSelectedPage(this, 0, true);
                // The startup report is sent only on the home-tab path, not from the guide or the
                // channel web page.
                initLauncherApp();
            } else {
                intent = new Intent(LauncherActivity.this, HorizontalGuideActivity.class);
                WIKUtils.toLeftAnim(this, intent, true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //init Tingyun
        WIKThirdPartManager.getInstance().initTingYun(LauncherActivity.this);
        //init location
        WIKApplication.getInstance().initLocation();
    }

    /**
     * All setup lives here rather than in onCreate, so it reruns each time the activity becomes
     * visible again, including re-inflating the layout and re-arming the 2000 ms timer that onStop
     * cancelled.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // The manager must exist before the init calls below, since each of them sends its
        // requests through it.
        mWIKRequestManager = new WIKRequestManager(this, new WIKRequestManager.OnRequestCallBackListener() {

            @Override
            public void onProcess(int process) {
            }

            @Override
            public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams netParams, Object obj, Object extraData) {
                if (resultCode == WIKNetConfig.ResultCode.SUCCEED && netParams != null) {
                    // An ad-list success does not read obj; it queries the ad cache again and
                    // prefetches images, so a newly fetched ad can only show on a later start.
                    if (netParams.getActionCode() == WIKNetConfig.ActionCode.ADS_LIST) {
                        initAdsLauncher();
                        initAdsCreditTabDialog();
                    } else if (netParams.getActionCode() == WIKNetConfig.ActionCode.SALE_PULL && obj != null && obj instanceof SalePullRspEntity) {
                        SalePullRspEntity salePullRspEntity = (SalePullRspEntity) obj;
                        // A null or empty brand list returns without showing a notification.
                        if (salePullRspEntity.getBrandSaleList() == null || salePullRspEntity.getBrandSaleList().size() <= 0)     //getBrandSaleList为异常数据的情况
                            return;
                        WIKNotificationManager.getInstance(LauncherActivity.this).showSalePullNotifyBrandBankSaleEntityList(LauncherActivity.this, salePullRspEntity.getBrandSaleList());
                    }
                } else {
                    LogController.w("Launcher页面,数据获取失败");
                }
            }
        });

        intent = getIntent();
        screen_width = WIKUtils.getScreenWidth(this);
        screen_height = WIKUtils.getScreenHeight(this);
        setContentView(R.layout.activity_luncher);

        // initLauncherConfigForNormal must run before initAdsDataByRequest, which toggles the
        // views it looks up; initAdsDataByRequest also sets cityId, which later ad queries reuse.
        initGetDevicePhone();
        initLauncherConfigForNormal();
        initAdsDataByRequest();
        requestMinesCreditsData();

        checkAutoLoginInfo();
        initGlobalConfigList();
        initCreditSmartApplyConfig();
        checkLocationDbCache();

        initSalePull();

        WIKIconFontManager.getInstance().init();

        // After 2000 ms onLancherNoAds runs, unless a tap or onStop has removed the message first.
        handler.sendEmptyMessageDelayed(MSG_LAUNCHER_NOADS, 2000);
    }

    /**
     * Prefetches the first cached "c_h_dialog" ad image and sets "tab_credit_dialog_need_show"
     * when the ad's id differs from the one stored under "tab_credit_dialog_ads_id"; e.g. stored
     * "7" and cached "9" sets the flag, while equal ids leave it untouched. This method only ever
     * sets the flag to true.
     */
    private void initAdsCreditTabDialog() {
        ArrayList<AdsEntity> list = WIKDbManager.getInstance().queryAdsListCache(LoginUserDbUtils.getInstance().getLoginUserId(), cityId, "c_h_dialog");
        AdsEntity tabCreditDialogAds = null;
        if (list != null && list.size() > 0) {
            tabCreditDialogAds = list.get(0);
            initAdsImgCache(tabCreditDialogAds);


            if (tabCreditDialogAds != null && !TextUtils.isEmpty(tabCreditDialogAds.getImageUrl()) && !TextUtils.isEmpty(tabCreditDialogAds.getId())) {
                String tabCreditAdsId = tabCreditDialogAds.getId();
                String sharedAdsId = WIKConfigManager.getInstance().getString("tab_credit_dialog_ads_id", "");
                if (!tabCreditAdsId.equals(sharedAdsId)) {
                    WIKConfigManager.getInstance().saveBoolean("tab_credit_dialog_need_show", true);
                }
            }
        }
    }

    /**
     * Only caches the image of the first "app_start_a" ad; it does not change what is on screen.
     */
    private void initAdsLauncher() {
        ArrayList<AdsEntity> list = WIKDbManager.getInstance().queryAdsListCache(LoginUserDbUtils.getInstance().getLoginUserId(), cityId, "app_start_a");
        AdsEntity launcherAds = null;
        if (list != null && list.size() > 0) {
            launcherAds = list.get(0);
            initAdsImgCache(launcherAds);
        }
    }

    /**
     * Reads the line number the telephony service reports; the value ends up in the startup report
     * sent by initLauncherApp.
     */
    private void initGetDevicePhone() {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        mobile = tm.getLine1Number();
    }

    /**
     * Runs at most once per day: the timestamp is saved before the request, so an attempt that
     * fails or finds no city still counts for today.
     */
    private void initSalePull() {
        //若今天还没有请求过,请求
        long lastTime = WIKConfigManager.getInstance().getLong("sale_pull_time", 0);
        if (!WIKDateUtils.isToday(lastTime)) {
            WIKConfigManager.getInstance().saveLong("sale_pull_time", System.currentTimeMillis());
            logicSaleData();
        }
    }


    /**
     * Only a logged-in user triggers this request.
     */
    private void requestMinesCreditsData() {
        if (LoginUserDbUtils.getInstance().checkIsLogin()) {
            mWIKRequestManager.requestCreditBindHome();
        }
    }

    private void logicAdsData() {
        mWIKRequestManager.requestAdsList(cityId, AdsEntity.ADS_TYPES_LAUNCHER_REQUEST);
    }

    /**
     * Uses the last selected city; with none, a toast is shown and no request goes out, although
     * initSalePull has already saved today's time.
     */
    private void logicSaleData() {
        //定位获取不到,不予处理
        CityEntity cityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        if (cityEntity == null) {
            ToastUtil.showToast(this, "获取定位信息失败");
            return;
        }

        //联网请求
        mWIKRequestManager.requestSalePull(cityEntity.getCityId(),
                cityEntity.getLongitude(),
                cityEntity.getLatitude());
    }


    /**
     * 检查是否有自动登录的密码,有的话,则登录
     */
    private void checkAutoLoginInfo() {
        //当前没有登录用户
        if (!LoginUserDbUtils.getInstance().checkIsLogin()) {
            String autoLoginInfo = LoginUserDbUtils.getInstance().getAutoLoginInfo();

            if (!TextUtils.isEmpty(autoLoginInfo) && autoLoginInfo.contains("_")) {
                // The stored value has the form "<phone>_<password>"; the limit -1 keeps empty
                // trailing parts, so "abc_" yields ["abc", ""], and the empty password stops the
                // login.
                String[] autoLoginArray = autoLoginInfo.split("_", -1);

                if (autoLoginArray != null && autoLoginArray.length > 1) {
                    String phonenumber = autoLoginArray[0];
                    String password = autoLoginArray[1];

                    if (!TextUtils.isEmpty(phonenumber) && !TextUtils.isEmpty(password))
                        mWIKRequestManager.requestUserLoginNew(phonenumber, password, "", "");
                }
            }
        } else {
            // With a user already logged in, the check is handed to the login DB helper instead.
            LoginUserDbUtils.getInstance().checkAutoLoginInfo();
        }
    }

    /**
     * 每天检查一次本地定位数据缓存是否里面而过期数据
     */
    private void checkLocationDbCache() {
        // Same once-per-day pattern as initSalePull, but here the time is saved after the purge.
        long lastTime = WIKConfigManager.getInstance().getLong("location_check_time", 0);
        if (!WIKDateUtils.isToday(lastTime)) {
            WIKDbManager.getInstance().delectLocationEntityTimeout();
            WIKConfigManager.getInstance().saveLong("location_check_time", System.currentTimeMillis());
        }
    }


    /**
     * Only looks up the views; their visibility is set later by initAdsLauncherDisplay.
     */
    private void initLauncherConfigForNormal() {
        mRelLuncherNoneAds = (RelativeLayout) findViewById(R.id.relLuncherNoneAds);
        mImgLuncherBg = (ImageView) findViewById(R.id.imgLuncherBg);
        mImgLuncherPublish = (ImageView) findViewById(R.id.imgLuncherPublish);
        mImgLuncherTag = (ImageView) findViewById(R.id.imgLuncherTag);
        mLlLuncherHasAds = (LinearLayout) findViewById(R.id.llLuncherHasAds);
        mImgLuncherBgHasAds = (ImageView) findViewById(R.id.imgLuncherBgHasAds);
        mTvLuncherHasAdsPass = (TextView) findViewById(R.id.tvLuncherHasAdsPass);
        mImgLuncherPublishHasAds = (ImageView) findViewById(R.id.imgLuncherPublishHasAds);
        mImgLuncherTagHasAds = (ImageView) findViewById(R.id.imgLuncherTagHasAds);
    }

    /**
     * Chooses between the two layouts. A cached image shows the ad layout and wires the skip and
     * tap handlers. An uncached image starts a download and keeps the plain layout, so the ad
     * appears on a later start once it is cached. A null ad or an empty URL also keeps the plain
     * layout.
     */
    private void initAdsLauncherDisplay(final AdsEntity adsEntity) {
        if (adsEntity != null && !TextUtils.isEmpty(adsEntity.getImageUrl())) {
            if (!LoadUtils.isExistCache(adsEntity.getImageUrl())) {   //加载广告的缓存图片
                mLlLuncherHasAds.setVisibility(View.GONE);
                mRelLuncherNoneAds.setVisibility(View.VISIBLE);
                LoadUtils.loadImageFile(adsEntity.getImageUrl(), null);
            } else {
                mLlLuncherHasAds.setVisibility(View.VISIBLE);
                mRelLuncherNoneAds.setVisibility(View.GONE);
                LoadUtils.displayImage(this, mImgLuncherBgHasAds, adsEntity.getImageUrl());
                mTvLuncherHasAdsPass.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        // Cancelling the timed message first keeps the navigation from running a
                        // second time.
                        if (handler.hasMessages(MSG_LAUNCHER_NOADS)) {
                            handler.removeMessages(MSG_LAUNCHER_NOADS);
                        }

                        onLancherNoAds();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mImgLuncherBgHasAds.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        WIKAnalyticsManager.getInstance().onEvent(LauncherActivity.this, WIKAnalyticsManager.getInstance().getEventId(LauncherActivity.class), "引导页广告");

                        if (handler.hasMessages(MSG_LAUNCHER_NOADS)) {
                            handler.removeMessages(MSG_LAUNCHER_NOADS);
                        }

                        // Runs the regular navigation first, then opens the ad's detail page and
                        // finishes this screen.
                        onLancherNoAds();

                        if (adsEntity != null) {
                            UIUtils.openAdsActionDetailsPage(LauncherActivity.this, adsEntity, false);
                            finish();
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        } else {
            LogController.w(TAG, "initAdsLauncherDisplay failed, ads is invalid");
            mLlLuncherHasAds.setVisibility(View.GONE);
            mRelLuncherNoneAds.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Downloads only when the image is not cached yet; a null ad or empty URL only logs.
     */
    private void initAdsImgCache(AdsEntity adsEntity) {
        if (adsEntity != null && !TextUtils.isEmpty(adsEntity.getImageUrl())) {
            if (!LoadUtils.isExistCache(adsEntity.getImageUrl())) {   //加载广告的缓存图片
                LoadUtils.loadImageFile(adsEntity.getImageUrl(), null);
            }
        } else {
            LogController.w(TAG, "initAdsImgCache failed, ads imgurl is null");
        }
    }

    private void initAdsDataByRequest() {
        String userId = LoginUserDbUtils.getInstance().getLoginUserId();

        // When there is no effective location with a city code, cityId keeps its previous value.
        if (WIKDbManager.getInstance().getLastEffectiveLocationEntity() != null && !TextUtils.isEmpty(WIKDbManager.getInstance().getLastEffectiveLocationEntity().getCityCode())) {
            cityId = WIKDbManager.getInstance().getLastEffectiveLocationEntity().getCityCode();
        }
        // The cached list is read before logicAdsData sends the network request, so the display
        // uses what earlier launches stored.
        ArrayList<AdsEntity> list = WIKDbManager.getInstance().queryAdsListCache(userId, cityId, "app_start_a");

        logicAdsData();

        AdsEntity launcherAds = null;
        if (list != null && list.size() > 0) {
            launcherAds = list.get(0);
        }

        initAdsLauncherDisplay(launcherAds);

        // Inside a fixed window of dates the plain background is swapped for a holiday image;
        // outside it the layout default stays.
        long newYearStart = WIKDateUtils.date2TimeStamp("2016-01-22 00:00:00", "yyyy-MM-dd HH:mm:ss");
        long newYearEnd = WIKDateUtils.date2TimeStamp("2016-02-22 23:59:59", "yyyy-MM-dd HH:mm:ss");
        long time = System.currentTimeMillis();
        if (time >= newYearStart && time <= newYearEnd) {
            mImgLuncherBg.setImageResource(R.drawable.bg_luncher_newyear);
        }

        // 渠道不是 none 时隐藏发布标识
        if (!"none".equalsIgnoreCase(WIKUtils.readAPPChannel())
                && !"none".equalsIgnoreCase(WIKUtils.readAPPChannel())
                && !"none".equalsIgnoreCase(WIKUtils.readAPPChannel())) {
            // These checks read the visibility that initAdsLauncherDisplay has just set, so this
            // block must come after that call.
            if (mRelLuncherNoneAds.getVisibility() == View.VISIBLE) {
                mImgLuncherPublish.setVisibility(View.GONE);
                mImgLuncherPublishHasAds.setVisibility(View.GONE);
            }
            if (mLlLuncherHasAds.getVisibility() == View.VISIBLE) {
                mImgLuncherPublishHasAds.setVisibility(View.GONE);
            }
        } else {
            if (mRelLuncherNoneAds.getVisibility() == View.VISIBLE) {
                mImgLuncherPublish.setVisibility(View.VISIBLE);
            }
            if (mLlLuncherHasAds.getVisibility() == View.VISIBLE) {
                mImgLuncherPublishHasAds.setVisibility(View.VISIBLE);
            }
        }

        if (mRelLuncherNoneAds.getVisibility() == View.VISIBLE) {
            mImgLuncherTag.setImageResource(R.drawable.guide_four_bottom);
            // The tag image is sized from screen_width using the 0.6 and 0.15 factors, then made
            // INVISIBLE, which keeps its space in the layout without drawing it.
            mImgLuncherTag.setLayoutParams(WIKUtils.getParam(screen_width, mImgLuncherTag, 0.6, 0.15));
            mImgLuncherTag.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化全局配置, 缓存失效或版本变化时重新请求
     */
    private void initGlobalConfigList() {
        LogController.i(TAG, "initGlobalConfigList()");

        UserCacheDataEntity<ConfigGlobalEntity> cacheEntity = WIKDbManager.getInstance().queryUserCacheData(ConfigGlobalEntity.class,
                "", LoginUserDbUtils.getInstance().getLoginUserId());

        // Refetches when there is no cache, when is48HourInterval returns false for now and the
        // cache time, or when the cached config carries another version code; e.g. cache version
        // 41 with app version 42 triggers both requests.
        if (cacheEntity == null
                || cacheEntity.getData() == null
                || !WIKDateUtils.is48HourInterval(System.currentTimeMillis(), cacheEntity.getCacheTime())
                || WIKUtils.getAppVersionCode() != cacheEntity.getData().getCacheVersion()) {
            LogController.i(TAG, "initGlobalConfigList() ---- request new data");
            mWIKRequestManager.requestCommonConfigGlobal();
            mWIKRequestManager.requestGlobalConfig();
        }
    }

    /**
     * 初始化 信用卡-1键申请卡 银行列表
     */
    private void initCreditSmartApplyConfig() {
        LogController.i(TAG, "initCreditSmartApplyConfig()");

        CacheDataEntity cacheEntity = WIKDbManager.getInstance().queryCacheData(
                CacheDataEntity.CacheType.CREDIT_SMARTAPPLY_CONFIG, LoginUserDbUtils.getInstance().getLoginUserId());

        // Same rule as the global config, without the version-code check.
        if (cacheEntity == null || cacheEntity.getCreditSmartApplyConfigListRspEnity() == null
                || !WIKDateUtils.is48HourInterval(System.currentTimeMillis(), cacheEntity.getCacheTime())) {
            LogController.i(TAG, "initCreditSmartApplyConfig() ---- request new data");
            mWIKRequestManager.requestCreditSmartApplyConfigList();
        }
    }

    /**
     * 初始化应用启动数据信息上传
     */
    private void initLauncherApp() {

        // Two push-service ids are sent together with the phone number read in initGetDevicePhone.
        String pushId = WIKPushManager.getInstance().getJPushId();
        String miPushId = WIKPushManager.getInstance().getMiPushId();

        mWIKRequestManager.requestLauncherAppStart(mobile, pushId, miPushId);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here means a screen hidden before the 2000 ms elapse does not navigate;
        // onStart re-arms the timer when the screen returns.
        handler.removeMessages(MSG_LAUNCHER_NOADS);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    /**
     * Sets the top margin to a share of the screen height, e.g. 0.1 on a 1920-pixel screen gives
     * 192. The view must carry RelativeLayout params, or the cast throws ClassCastException.
     */
    private void setMarginTopParam(View view, double top_rate) {
        if (view != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();

            params.topMargin = (int) (screen_height * top_rate);
            view.setLayoutParams(params);
        }
    }

    /**
     * Sets the bottom margin the same way and pins the view to the parent's bottom. It changes the
     * view's own params object in place and does not call setLayoutParams, so the caller applies
     * the returned object.
     */
    private RelativeLayout.LayoutParams getBottomParam(View view, double bottom_rate, double width_rate, double height_rate) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();

        params.bottomMargin = (int) (screen_height * bottom_rate);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        return params;
    }

}
