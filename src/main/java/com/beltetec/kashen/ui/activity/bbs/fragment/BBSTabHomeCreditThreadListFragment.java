/*
 * Shows one tab of the forum thread feed as a paged list that also carries two kinds of ads: SDK
 * express ads kept in ttAds or gdtAds and handed to the adapter, and AdsManager entries turned
 * into thread rows and spliced into the first three pages. onCreate reads the tab and works out
 * the feed type, ad position id and ad type. initView then builds the refresh layout and one of
 * two adapters, chosen by useTestAdapter, and initData4 marks the fragment prepared. loadData
 * fetches a page and, on page 1, the ads; each non-empty page advances pageIndex and score, and
 * onLoadMore re-opens the gate for the next page. Login, logout and ad-free events arriving in
 * onDbChanged update like flags or drop all SDK ads and reload.
 */
package com.beltetec.kashen.ui.activity.bbs.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.beltetec.kashen.BaseLazyFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSForumThreadListRsp;
import com.beltetec.kashen.ad.AdManager;
import com.beltetec.kashen.ads2.GdtAdsManager;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.ui.activity.bbs.adapter.BBSTabHomeThreadListAdapter;
import com.beltetec.kashen.ui.activity.bbs.adapter.BBSTabHomeThreadListTestAdapter;
import com.beltetec.kashen.ui.activity.home.BBSTabHomeFragment;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 信用卡论坛帖子信息流页面：点赞、广告位
 */
public class BBSTabHomeCreditThreadListFragment extends BaseLazyFragment implements OnLoadMoreListener {

    /**
     * Log tag shared by every LogUtils call in this fragment.
     */
    private final String tag = "BBSTabHomeCreditThreadListFragment";

    /**
     * 信息流类型：
     * 1-最新发布，即 tab 0
     * 2-最新回复，即 tab 1
     * 3-热门，即 tab 2
     * 4-精华，即 tab 3
     */
    private int feedType = 1;
    /**
     * 当前 tab 位置。
     */
    public static final String EXTRA_TAB_KEY = "EXTRA_TAB";
    /**
     * Argument values for EXTRA_TAB_KEY; initBundle maps tabs 0 to 3 onto feedType 1 to 4, and any
     * other value leaves feedType at its default of 1.
     */
    public static final int TAB_INDEX_0 = 0;
    public static final int TAB_INDEX_1 = 1;
    public static final int TAB_INDEX_2 = 2;
    public static final int TAB_INDEX_3 = 3;
    /**
     * Tab read from the arguments; only initBundle reads it.
     */
    private int extraTab = TAB_INDEX_0;

    /**
     * 是否使用测试版列表
     */
    private boolean useTestAdapter = false;

    /**
     * Only one of these two adapters is ever created, in initRecyclerView, according to
     * useTestAdapter, and every later path picks between them by the same flag. Paths such as
     * addFootView, onFinished and showLoadingView use the adapter directly, so they require
     * initView to have run first.
     */
    private BBSTabHomeThreadListAdapter threadListAdapter;
    private BBSTabHomeThreadListTestAdapter threadListTestAdapter;

    /**
     * 已插入信息流的广告，避免重复插入
     */
    private ArrayList<AdsEntity> insertedAds = new ArrayList<>();
    /**
     * 信息流数据
     */
    private ArrayList<BBSThreadEntity> threadEntities = new ArrayList<>();

    /**
     * Gate for loadData: a request is issued only while this is true, and loadData clears it right
     * after. Repeated visibility callbacks therefore do not send duplicate requests; onLoadMore
     * and resetAndReload set it back to true.
     */
    protected boolean firstLoad = true;
    /**
     * Set once by onDataPrepared; before then loadData does nothing.
     */
    private boolean prepared = false;
    /**
     * Next page to request, starting at 1. It advances only after a page that returned at least
     * one thread, so an empty page is requested again with the same number. Page 1 also triggers
     * ad loading, clears threadEntities on success and sends an empty score.
     */
    private int pageIndex = 1;
    /**
     * Paging cursor taken from each response and sent with the following request; page 1 always
     * sends an empty value instead.
     */
    private String score = "";

    /**
     * 已上报曝光的信息流广告
     */
    private ArrayList<AdsEntity> reportedAds = new ArrayList<>();
    /**
     * Limits the ad-count toast in getThreadEntityFromAds to one showing per fragment instance.
     */
    private boolean adsLogged = false;

    private RecyclerView recyclerView;
    /**
     * Host activity, cast in onAttach and used as the context for ads, navigation, toasts and
     * analytics.
     */
    private WIKHomeActivity activity;
    /**
     * Sends both the thread list requests and the like requests.
     */
    private WikApiManager threadModel;
    private EmptyView emptyView;
    private FootView footView;
    /**
     * 广告类型：1-穿山甲(CSJ)，3-广点通(GDT)
     */
    private int adType = 1;
    /**
     * SDK express ads owned by this fragment: destroyed and replaced on each successful load,
     * destroyed and cleared on the ad-free event, and destroyed in onDestroy.
     */
    private ArrayList<TTNativeExpressAd> ttAds = new ArrayList<>();
    /**
     * Filled by initFeedType from feedType; it keys the remote ad config lookup, both SDK load
     * calls and the dislike listener binding.
     */
    private String adPositionId = "";

    /**
     * Same ownership rules as ttAds, for the other ad SDK.
     */
    private ArrayList<NativeExpressADView> gdtAds = new ArrayList<>();

    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Latest RecyclerView scroll state, written by the scroll listener in initRecyclerView.
     */
    private int scrollState;

    @Override
    public void onAttach(Activity activity) {
        // The host is cast to WIKHomeActivity before super is called, so attaching this fragment
        // to any other activity type throws ClassCastException.
        LogUtils.infoWithTagAlt(tag, "onAttach() ");
        this.activity = (WIKHomeActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_fragment_bbs_tab_home_credit_thread_list);
        LogUtils.infoWithTagAlt(tag, "onCreate() ");
        // Read first, because initBundle below already branches on it.
        this.useTestAdapter = RemoteConfigManager.getInstance().isTestFlag();
        // The order matters: initBundle sets feedType, initFeedType turns it into adPositionId,
        // and only then can the ad type be looked up. For tab 2, feedType becomes 3, and the ad
        // position id is the one mapped to 3.
        initBundle();
        initFeedType();
        // Ad type comes from the remote entry for this position. With no entry it falls back to 1,
        // which makes loadData start with the ttAds path.
        if (RemoteConfigManager.getInstance().getOpenAdsEntityById(adPositionId) != null) {
            this.adType = RemoteConfigManager.getInstance().getOpenAdsEntityById(adPositionId).getAdsShowType();
        } else {
            this.adType = 1;
        }
        threadModel = new WikApiManager();
    }

    @Override
    protected void initData4() {
        // Hook called by the base class; it marks the data side ready and tries the first load.
        onDataPrepared();
    }

    @Override
    protected void initView() {
        // If rootView is null, no views or adapter are created.
        if (rootView != null) {
            initViews(rootView);
        }
    }

    /**
     * Factory that attaches the arguments; a bundle without EXTRA_TAB_KEY gives the tab 0 feed.
     */
    public static BBSTabHomeCreditThreadListFragment newInstance(Bundle bundle) {
        BBSTabHomeCreditThreadListFragment fragment = new BBSTabHomeCreditThreadListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Restarts the feed from page 1. Clearing insertedAds lets the same AdsManager entries be
     * spliced in again, and clearing reportedAds lets their exposure be reported again. The
     * current rows stay on screen until page 1 succeeds, because threadEntities is only cleared in
     * the response handler.
     */
    public void resetAndReload() {
        this.pageIndex = 1;
        firstLoad = true;
        if (insertedAds != null) {
            insertedAds.clear();
        }
        if (reportedAds != null) {
            reportedAds.clear();
        }
        lazyLoad();
    }


    @Override
    public void onDestroy() {
        // Releases every SDK ad view once the fragment is destroyed.
        super.onDestroy();
        if (ttAds != null && ttAds.size() > 0) {
            for (int i = 0; i < ttAds.size(); i++) {
                ttAds.get(i).destroy();
            }
        }
        if (gdtAds != null && gdtAds.size() > 0) {
            for (NativeExpressADView ad : gdtAds) {
                ad.destroy();
            }
        }
    }

    @Override
    protected void onDbChanged(EventEntity data) {
        LogUtils.debugWithTag(tag, "onDbChanged() called with: data = [" + data + "]");
        // Events that lack a class or a type are ignored.
        if (data == null || data.getCls() == null || data.getType() == null) {
            return;
        }

        // On a login update, each row's liked flag is reloaded from the local store; on logout,
        // every flag is cleared. In both cases the adapter is redrawn, but only when it already
        // holds rows.
        if (data.getCls() == LoginUserInfoEntity.class) {
            // 更新点赞数据
            if (useTestAdapter) {
                if (threadListTestAdapter != null && threadListTestAdapter.getData() != null
                        && threadListTestAdapter.getData().size() > 0) {
                    if (data.getType() == EventType.USER_LOGIN_STATUS_UPDATE) {
                        for (BBSThreadEntity bbsThreadEntity : threadListTestAdapter.getData()) {
                            if (bbsThreadEntity == null) {
                                continue;
                            }
                            boolean isLiked = LoginUserDbUtils.getInstance()
                                    .isBBSThreadLiked(bbsThreadEntity.getTid());
                            if (isLiked) {
                                bbsThreadEntity.setLiked(true);
                                // Liked rows are passed back to onBBSThreadLiked, the same call
                                // requestThreadLike makes after a successful like.
                                LoginUserDbUtils.getInstance().onBBSThreadLiked(bbsThreadEntity);
                            } else {
                                bbsThreadEntity.setLiked(false);
                            }
                        }
                    } else if (data.getType() == EventType.USER_LOGOUT) {
                        for (BBSThreadEntity bbsThreadEntity : threadListTestAdapter.getData()) {
                            if (bbsThreadEntity == null) {
                                continue;
                            }
                            // After logout no row shows as liked, whatever the local store holds.
                            bbsThreadEntity.setLiked(false);
                        }
                    }
                    threadListTestAdapter.notifyDataSetChanged();
                }
            } else {
                if (threadListAdapter != null && threadListAdapter.getData() != null
                        && threadListAdapter.getData().size() > 0) {
                    if (data.getType() == EventType.USER_LOGIN_STATUS_UPDATE) {
                        for (BBSThreadEntity bbsThreadEntity : threadListAdapter.getData()) {
                            if (bbsThreadEntity == null) {
                                continue;
                            }
                            boolean isLiked = LoginUserDbUtils.getInstance()
                                    .isBBSThreadLiked(bbsThreadEntity.getTid());
                            if (isLiked) {
                                bbsThreadEntity.setLiked(true);
                                LoginUserDbUtils.getInstance().onBBSThreadLiked(bbsThreadEntity);
                            } else {
                                bbsThreadEntity.setLiked(false);
                            }
                        }
                    } else if (data.getType() == EventType.USER_LOGOUT) {
                        for (BBSThreadEntity bbsThreadEntity : threadListAdapter.getData()) {
                            if (bbsThreadEntity == null) {
                                continue;
                            }
                            bbsThreadEntity.setLiked(false);
                        }
                    }
                    threadListAdapter.notifyDataSetChanged();
                }
            }
        } else if (data.getCls() == AdsEntity.class) {
            // 开通会员免广告，去除信息流广告
            if (data.getType() == EventType.USER_VIP_NOADS) {
                // For either ad type, both SDK lists are destroyed and emptied, because the
                // fallback in the load methods can fill the list of the other SDK. The adapter
                // then gets the empty lists, and resetAndReload fetches page 1 again so the rows
                // are rebuilt.
                if (useTestAdapter) {
                    if (adType == 3 || adType == 1) {
                        for (NativeExpressADView ad : gdtAds) {
                            ad.destroy();
                        }
                        gdtAds.clear();
                        threadListTestAdapter.setGdtAds(gdtAds);
                        for (TTNativeExpressAd ad : ttAds) {
                            ad.destroy();
                        }
                        ttAds.clear();
                        threadListTestAdapter.setCsjAds(ttAds);
                    }
                } else {
                    if (adType == 3 || adType == 1) {
                        for (NativeExpressADView ad : gdtAds) {
                            ad.destroy();
                        }
                        gdtAds.clear();
                        threadListAdapter.setGdtAds(gdtAds);
                        for (TTNativeExpressAd ad : ttAds) {
                            ad.destroy();
                        }
                        ttAds.clear();
                        threadListAdapter.setCsjAds(ttAds);
                    }
                }
                // Spliced AdsManager rows can come back after this reload, because insertedAds is
                // cleared and getThreadEntityFromAds runs again for pages 1 to 3.
                resetAndReload();
            }
        }
    }

    @Override
    protected void loadData() {
        LogUtils.infoWithTagAlt(tag, "lazyLoad() isPrepared = " + prepared
                + ", isVisibleToUser = " + isVisibleToUser + ", isFirstLoad = " + firstLoad);
        // Runs only when the view is prepared, the fragment is visible and the gate is open. On
        // page 1 it first requests SDK ads for the current adType, unless that list already holds
        // ads, and then always requests the thread list. Ads and threads load in parallel, and
        // whichever callback arrives second sets the thread list on the adapter again.
        if (prepared && isVisibleToUser && firstLoad) {
            if (pageIndex == 1) {
                if (adType == 3) {
                    if (gdtAds.isEmpty()) {
                        loadGdtAds();
                    }
                } else if (adType == 1) {
                    if (ttAds.isEmpty()) {
                        loadTtAds();
                    }
                }
            }
            requestThreadList();
            // Closing the gate as soon as the request is sent stops further lazyLoad passes from
            // requesting the same page again.
            firstLoad = false;
        }
    }

    /**
     * ---------------- 请求数据 -----------------
     */
    private void loadGdtAds() {
        // Requests 3 express ads for adPositionId. On failure it falls back to the other SDK only
        // when adType is 3, and loadTtAds falls back only when adType is 1, so a double failure
        // stops after one switch. For example, with adType 3 this load fails, loadTtAds runs, it
        // fails as well, and nothing more is loaded.
        GdtAdsManager.getInstance().loadNativeExpressAdDefault(activity, adPositionId, 3,
                new GdtAdsManager.NativeExpressListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.infoWithTagAlt(tag, "loadGDTAdsData() onError() code = " + code + ",message = " + message);
                        // 广点通加载失败时改用穿山甲
                        if (adType == 3) {
                            loadTtAds();
                        }
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // A null or empty result leaves gdtAds empty and the adapter untouched.
                        gdtAds.clear();
                        if (list != null && !list.isEmpty()) {
                            gdtAds.addAll(list);
                            if (useTestAdapter) {
                                if (threadListTestAdapter != null) {
                                    // The mode is set from the SDK that actually delivered, not
                                    // from adType, because a fallback load may differ from the
                                    // configured type. Setting the current thread list again
                                    // rebuilds the rows with the new ads.
                                    threadListTestAdapter.setAdMode(3);
                                    threadListTestAdapter.setGdtAds(gdtAds);
                                    threadListTestAdapter.setThreadList(threadEntities);
                                }
                            } else {
                                if (threadListAdapter != null) {
                                    threadListAdapter.setAdMode(3);
                                    threadListAdapter.setGdtAds(gdtAds);
                                    threadListAdapter.setThreadData(threadEntities);
                                }
                            }
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView view) {

                    }

                    @Override
                    public void onRenderFail(NativeExpressADView view) {

                    }

                    @Override
                    public void onADClosed(NativeExpressADView view) {

                    }

                    @Override
                    public void onAdClicked(NativeExpressADView view) {

                    }

                    @Override
                    public void onAdExposed(NativeExpressADView view) {

                    }
                });
    }

    private void loadTtAds() {
        LogUtils.infoWithTagAlt(tag, "loadCSJAdsData ()");
        // The ad width is the screen width converted to dp; 3 ads are requested for adPositionId.
        int screenWidth = AppUtils.px2dip(activity, AppUtils.getScreenWidth(activity));
        AdManager.getInstance().loadExpressAd(activity, screenWidth, 0.0F,
                adPositionId, 3, new AdManager.ExpressAdLoadListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.infoWithTagAlt(tag, "onError() code = " + code + ",message = " + message);
                        // 穿山甲加载失败时改用广点通
                        if (adType == 1) {
                            loadGdtAds();
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        LogUtils.infoWithTagAlt(tag, "onNativeExpressAdLoad() list = "
                                + (ads == null ? " is null." : ads.size()));
                        // Earlier ads are destroyed before they are replaced, and the list is
                        // cleared even when the new result is empty.
                        if (ttAds != null && ttAds.size() > 0) {
                            for (int i = 0; i < ttAds.size(); i++) {
                                ttAds.get(i).destroy();
                            }
                        }
                        ttAds.clear();
                        if (ads == null || ads.isEmpty()) {
                            return;
                        }
                        ttAds.addAll(ads);
                        int size = ttAds.size();
                        // Each new ad gets its listener before it reaches the adapter, so a
                        // dislike can remove it from the list.
                        for (int i = 0; i < size; i++) {
                            TTNativeExpressAd csjAd = ttAds.get(i);
                            if (csjAd != null) {
                                bindAdListener(csjAd);
                            }
                        }

                        if (useTestAdapter) {
                            if (threadListTestAdapter != null) {
                                // Mode 1 marks the ads now held by the adapter as coming from
                                // ttAds.
                                threadListTestAdapter.setAdMode(1);
                                threadListTestAdapter.setCsjAds(ttAds);
                                threadListTestAdapter.setThreadList(threadEntities);
                            }
                        } else {
                            if (threadListAdapter != null) {
                                threadListAdapter.setAdMode(1);
                                threadListAdapter.setCsjAds(ttAds);
                                threadListAdapter.setThreadData(threadEntities);
                            }
                        }
                    }
                });
    }

    private void bindAdListener(TTNativeExpressAd ttNativeExpressAd) {
        LogUtils.infoWithTagAlt(tag, "bindNativeExpressAdListener ()");
        // Attaches callbacks to one ad. Only a dislike changes state: it removes that ad from the
        // active adapter, through removeAd on the test adapter and removeCsjAd on the main one.
        // The other callbacks only log, and the ad stays in ttAds until it is destroyed with the
        // rest.
        if (ttNativeExpressAd == null) {
            LogUtils.infoWithTagAlt(tag, "bindNativeExpressAdListener () ttNativeExpressAd is null.");
            return;
        }
        AdManager.getInstance().bindExpressListener(activity, adPositionId, ttNativeExpressAd,
                new AdManager.ExpressAdListener() {
                    @Override
                    public void onDislikeCancel() {
                        LogUtils.infoWithTagAlt(tag, "onDisLikeCancel()");
                    }

                    @Override
                    public void onDislikeSelected(int which, String value) {
                        if (useTestAdapter) {
                            if (threadListTestAdapter != null) {
                                threadListTestAdapter.removeAd(ttNativeExpressAd);
                            }
                        } else {
                            if (threadListAdapter != null) {
                                threadListAdapter.removeCsjAd(ttNativeExpressAd);
                            }
                        }
                        LogUtils.infoWithTagAlt(tag, "onDisLikeSelected()");
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.infoWithTagAlt(tag, "onAdClicked()");
                    }

                    @Override
                    public void onAdDismiss() {
                        LogUtils.infoWithTagAlt(tag, "onAdDismiss()");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.infoWithTagAlt(tag, "onAdShow()");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.infoWithTagAlt(tag, "onRenderFail()");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        LogUtils.infoWithTagAlt(tag, "onRenderSuccess()");
                    }
                });
    }

    private void requestThreadList() {
        LogUtils.infoWithTagAlt(tag, "requestBBSForumThreadList() ");
        // Requests page pageIndex of the feed for feedType. It sends score only after page 1,
        // together with the current city id and coordinates from LocationManager.
        threadModel.requestBBSForumThreadList("", pageIndex, "", feedType,
                1, pageIndex == 1 ? "" : score, LocationManager.getInstance().getCityId(),
                LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude(),
                new WikApiManager.ApiCallback<BBSForumThreadListRsp>() {
                    @Override
                    public void onSucceed(ApiRequest request, BaseResult<BBSForumThreadListRsp> result, boolean fromCache,
                                           Object extra) {
                        // Results that arrive after the host activity has started finishing are
                        // dropped.
                        if ((!activity.isFinishing()) && result != null) {
                            BBSForumThreadListRsp rsp = result.getData();
                            if (pageIndex == 1) {
                                // Page 1 replaces the accumulated rows; later pages are appended.
                                threadEntities.clear();
                            }
                            // A response with no body ends paging: the footer is shown, load-more
                            // is disabled, and the adapter shows whatever rows are already held.
                            if (rsp == null) {
                                // 添加底部视图
                                addFootView();
                                if (useTestAdapter) {
                                    threadListTestAdapter.setThreadList(threadEntities);
                                } else {
                                    threadListAdapter.setThreadData(threadEntities);
                                }
                                return;
                            } else {
                                // The cursor is saved even when the page holds no threads.
                                score = rsp.getScore();
                                if (rsp.getThreadList().size() > 0) {
                                    ArrayList<BBSThreadEntity> threadList = rsp.getThreadList();
                                    int size = threadList.size();
                                    for (int i = 0; i < size; i++) {
                                        BBSThreadEntity threadEntity = threadList.get(i);
                                        if (threadEntity != null) {
                                            // Each row's read flag comes from the local store, so
                                            // threads opened earlier show as read.
                                            threadEntity.setRead(LoginUserDbUtils.getInstance()
                                                    .isBBSThreadRead(threadEntity.getTid()));
                                        }
                                    }
                                    // 只有前三页的时候，才插入广告位
                                    if (pageIndex <= 3) {
                                        // Only pages 1 to 3 get spliced ad rows, at most two per
                                        // page, and getThreadEntityFromAds may return null once no
                                        // unused entry is left. Indices refer to the list after
                                        // any earlier insert. With 20 threads, the first ad goes
                                        // to index 7 (the 8th row), the list grows to 21, and the
                                        // second ad lands at index 17, giving 22 rows. With 16
                                        // threads, the first insert makes 17 rows and the second
                                        // ad is appended at the end. With 6 threads nothing is
                                        // inserted.
                                        if (rsp.getThreadList().size() >= 7) {
                                            BBSThreadEntity adsThreadEntity = getThreadEntityFromAds();
                                            // 在第 7 条的位置，插入一条广告数据
                                            if (adsThreadEntity != null) {
                                                rsp.getThreadList().add(7, adsThreadEntity);
                                            }
                                        }
                                        if (rsp.getThreadList().size() >= 17) {
                                            BBSThreadEntity adsThreadEntity = getThreadEntityFromAds();
                                            // 在第 17 条的位置，插入一条广告数据
                                            if (adsThreadEntity != null) {
                                                rsp.getThreadList().add(17, adsThreadEntity);
                                            }
                                        }
                                    }
                                    threadEntities.addAll(rsp.getThreadList());
                                    // The page counter advances only here, and removeFootView
                                    // turns load-more back on.
                                    pageIndex++;
                                    removeFootView();
                                } else {
                                    // An empty page is treated as the end of the feed.
                                    addFootView();
                                }
                                if (useTestAdapter) {
                                    threadListTestAdapter.setThreadList(threadEntities);
                                } else {
                                    threadListAdapter.setThreadData(threadEntities);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinished(ApiRequest request) {
                        // Both indicators stop immediately, whatever the outcome. The empty view
                        // then switches from the loading text to the no-data text; this step is
                        // skipped once the fragment is detached, because getResources requires an
                        // attached fragment.
                        smartRefreshLayout.finishLoadMore(0);
                        smartRefreshLayout.finishRefresh(0);

                        if (isAdded()) {
                            if (useTestAdapter) {
                                threadListTestAdapter.setEmptyView(
                                        getEmptyView(3,
                                                getResources().getString(R.string.listview_empty_nodata)));
                            } else {
                                threadListAdapter.setEmptyView(
                                        getEmptyView(3,
                                                getResources().getString(R.string.listview_empty_nodata)));
                            }
                        }
                    }

                    @Override
                    public void onFailed(ApiRequest request, int errorCode, int httpCode,
                                          String failedMsg, Object extra) {
                        // Error code 6 disables load-more and ends handling here.
                        if (errorCode == 6) {
                            smartRefreshLayout.setEnableLoadMore(false);
                            return;
                        }

                        // Otherwise load-more stays enabled only when rows are already shown. A
                        // failed first page leaves no load-more trigger, while a failed later page
                        // can be retried by scrolling.
                        if (useTestAdapter) {
                            if (threadListTestAdapter.getData().size() == 0) {
                                smartRefreshLayout.setEnableLoadMore(false);
                            } else {
                                smartRefreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            if (threadListAdapter.getData().size() == 0) {
                                smartRefreshLayout.setEnableLoadMore(false);
                            } else {
                                smartRefreshLayout.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int errorCode, String errorMsg, Object extra) {

                    }

                    @Override
                    public void onCancelled(ApiRequest request, Object extra) {

                    }
                });
    }

    private void requestThreadLike(BBSThreadEntity bbsThreadEntity) {
        LogUtils.infoWithTagAlt(tag, "requestBBSThreadLike() bbsThreadEntity = " + bbsThreadEntity);
        // A like needs a thread id; anything else is ignored.
        if (bbsThreadEntity == null || TextUtils.isEmpty(bbsThreadEntity.getTid())) {
            return;
        }
        // On success the like is recorded in the local store, which onDbChanged later reads.
        // Failures are ignored, and the row's own liked flag is not changed here.
        threadModel.requestCreditListByType(bbsThreadEntity.getTid(),
                new WikApiManager.ApiCallback() {
                    @Override
                    public void onSucceed(ApiRequest request, BaseResult result, boolean fromCache,
                                           Object extra) {
                        // 更新数据库，记录点赞状态
                        LoginUserDbUtils.getInstance().onBBSThreadLiked(bbsThreadEntity);
                    }

                    @Override
                    public void onFinished(ApiRequest request) {

                    }

                    @Override
                    public void onFailed(ApiRequest request, int errorCode, int httpCode, String failedMsg,
                                          Object extra) {

                    }

                    @Override
                    public void onError(ApiRequest request, int errorCode, String errorMsg, Object extra) {

                    }

                    @Override
                    public void onCancelled(ApiRequest request, Object extra) {

                    }
                });
    }

    /**
     * ---------------- 以下是辅助方法 -----------------
     */

    /**
     * 随机取一条未插入过的广告，转换为信息流帖子数据
     */
    private BBSThreadEntity getThreadEntityFromAds() {
        // Takes AdsManager's list for the feed slot, removes entries already in insertedAds
        // (matched by AdsEntity equality) and returns null when nothing is left. Otherwise it
        // picks one entry uniformly at random and turns it into a thread row.
        LogUtils.infoWithTagAlt(tag, "getThreadEntityByAdsList() ");
        BBSThreadEntity bbsThreadEntity = null;
        List<AdsEntity> adsList = AdsManager.getInstance().findAllAds("a_b_gForumThreadFeed");
        // 只提示一次广告数目
        if (WIKApplication.getInstance().isMainProcess() && WIKApplication.getInstance().isFeedSlotCountOpen()) {
            if (!adsLogged) {
                adsLogged = true;
                int adsCount = adsList == null ? 0 : adsList.size();
                ToastUtils.showToast(activity, "获取到的信息流广告数目：" + adsCount);
            }
        }
        if (adsList == null || adsList.isEmpty()) {
            return null;
        }
        if (insertedAds == null) {
            insertedAds = new ArrayList<>();
        }
        if (insertedAds.size() > 0) {
            // For example, with 5 entries of which 2 were already inserted, 3 remain, and
            // nextInt(3) below picks index 0, 1 or 2.
            adsList.removeAll(insertedAds);
        }
        if (adsList.isEmpty()) {
            return null;
        }
        int adsCount = adsList.size();
        AdsEntity adsEntity;
        if (adsCount == 1) {
            adsEntity = adsList.get(0);
        } else {
            // 随机选取一条广告
            int indexAds = new Random().nextInt(adsCount);
            adsEntity = adsList.get(indexAds);
        }
        // 1.广告数据转换为信息流数据
        if (adsEntity != null) {
            // The row is built from the ad: its title becomes the user name, its image the avatar,
            // its ad id the tid, and the title and intro params the subject and content. forumId
            // is left empty because the click handlers treat an empty forumId as an ad row and
            // look its tid up in insertedAds.
            bbsThreadEntity = new BBSThreadEntity();
            // 设置用户信息
            UserInfoEntity userInfoEntity = new UserInfoEntity();
            userInfoEntity.setUserName(adsEntity.getTitle());
            userInfoEntity.setUserPortrait(adsEntity.getImageUrl());
            bbsThreadEntity.setUserInfo(userInfoEntity);
            bbsThreadEntity.setFname("广告");
            bbsThreadEntity.setForumId("");
            // 设置帖子图片
            bbsThreadEntity.setImgList(adsEntity.getImageList());
            // 以广告 id 作为帖子 id
            bbsThreadEntity.setTid(adsEntity.getAdId());
            // 设置帖子内容
            Map<String, String> dataMap = adsEntity.getParamsMap();
            if (dataMap != null && !dataMap.isEmpty()) {
                if (!TextUtils.isEmpty(dataMap.get("title"))) {
                    bbsThreadEntity.setSubject(dataMap.get("title"));
                }
                if (!TextUtils.isEmpty(dataMap.get("intro"))) {
                    bbsThreadEntity.setContent(dataMap.get("intro"));
                }
            }
            // Recording the entry here keeps it out of later pages until resetAndReload; the
            // exposure report is deduplicated separately through reportedAds.
            insertedAds.add(adsEntity);
            // 2.信息流广告帖子，数据上报
            reportAdsAnalytics(adsEntity);
        }
        return bbsThreadEntity;
    }

    /**
     * --------------- 固定方法 -------------
     */

    private void initFeedType() {
        // Maps feedType 1 to 4 onto a fixed ad position id string; any other value leaves
        // adPositionId empty.
        switch (feedType) {
            case 1:
                adPositionId = "10015";
                break;
            case 2:
                adPositionId = "10014";
                break;
            case 3:
                adPositionId = "10013";
                break;
            case 4:
                adPositionId = "10012";
                break;
            default:
                break;
        }
    }

    private void initBundle() {
        LogUtils.infoWithTagAlt(tag, "initBundle() ");
        // Without arguments, or without the tab key, the defaults stay: tab 0 and feedType 1.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        if (!bundle.containsKey(EXTRA_TAB_KEY)) {
            return;
        }
        extraTab = bundle.getInt(EXTRA_TAB_KEY);
        // Tab values outside 0 to 3 match no case and leave feedType unchanged.
        switch (extraTab) {
            case TAB_INDEX_0:
                feedType = 1;
                break;
            case TAB_INDEX_1:
                feedType = 2;
                break;
            case TAB_INDEX_2:
                feedType = 3;
                break;
            case TAB_INDEX_3:
                feedType = 4;
                break;
        }
        // The adapters are created in initRecyclerView with the same form mode and sort type, so
        // these calls only act if an adapter already exists. The sort type is 1 only for feedType
        // 2.
        if (useTestAdapter) {
            if (threadListTestAdapter != null) {
                threadListTestAdapter.setFormMode(0);
            }
        } else {
            if (threadListAdapter != null) {
                threadListAdapter.setSortType(feedType == 2 ? 1 : 0);
            }
        }
    }

    private void onDataPrepared() {
        LogUtils.infoWithTagAlt(tag, "initData() ");
        // Must be set before lazyLoad, or loadData would skip the request.
        prepared = true;
        lazyLoad();
    }

    private void initViews(View rootView) {
        LogUtils.infoWithTagAlt(tag, "initView() ");
        // 初始化信息流刷新控件
        initSmartRefreshView(rootView);
        // 初始化列表
        initRecyclerView(rootView);
        // 数据加载页面
        showLoadingView();
    }

    private void showLoadingView() {
        // Shows the loading text as a type 1 empty view until onFinished replaces it with the type
        // 3 no-data view.
        if (isAdded()) {
            if (useTestAdapter) {
                threadListTestAdapter.setEmptyView(
                        getEmptyView(1,
                                getResources().getString(R.string.listview_empty_loading)));
            } else {
                threadListAdapter.setEmptyView(
                        getEmptyView(1,
                                getResources().getString(R.string.listview_empty_loading)));
            }
        }
    }

    private void initSmartRefreshView(View rootView) {
        LogUtils.infoWithTagAlt(tag, "initSmartRefreshView() ");
        smartRefreshLayout = rootView.findViewById(R.id.smartRefreshBBSHomeCreditThreadList);
        // Pull-to-refresh is disabled; only load-more is used, with this fragment as its listener.
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(false);
    }

    private void initRecyclerView(View rootView) {
        LogUtils.infoWithTagAlt(tag, "initRecyclerView() ");
        recyclerView = rootView.findViewById(R.id.rvRefreshBBSHomeCreditThreadList);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // 构造列表
        if (useTestAdapter) {
            // The adapter starts with adType as its ad mode; a later SDK load may switch the mode
            // to 1 or 3.
            threadListTestAdapter = new BBSTabHomeThreadListTestAdapter(activity);
            threadListTestAdapter.setFormMode(0);
            threadListTestAdapter.setAdMode(adType);
            recyclerView.setAdapter(threadListTestAdapter);
            // 点赞点击事件
            threadListTestAdapter.setOnLikeListener(bbsThreadEntity -> {
                // 点赞行为分析
                AnalyticsManager.getInstance().onClassEvent(activity, BBSTabHomeFragment.class,
                        LoginUserDbUtils.getInstance().isLoggedIn() ? "赞" : "赞-未登录");
                // Every like tap is logged, with a label that depends on login state, before
                // anything else. Logged-out users are sent to the login page, and null or already
                // liked rows are ignored, so a row is liked at most once while its flag stays set.
                if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                    IntentNavigator.openUserLoginPage(activity, "");
                    return;
                }
                if (bbsThreadEntity == null || bbsThreadEntity.isLiked()) {
                    return;
                }
                requestThreadLike(bbsThreadEntity);
            });
            // item 点击事件
            threadListTestAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Only thread rows react. The row is marked read first, and in ad mode 3 rows
                // without a tid go no further.
                Object object = adapter.getItem(position);
                if (object == null || !(object instanceof BBSThreadEntity)) {
                    return;
                }
                BBSThreadEntity bbsThreadEntity = (BBSThreadEntity) object;
                // 记录已读
                if (threadListTestAdapter != null) {
                    threadListTestAdapter.markRead(bbsThreadEntity);
                }
                // 广点通模式下没有 tid 的条目不处理
                if (adType != 3 || !TextUtils.isEmpty(bbsThreadEntity.getTid())) {
                    // Rows with an empty forumId are spliced ad rows: a probe AdsEntity that
                    // carries only the tid is looked up in insertedAds, which finds the stored
                    // entry only if AdsEntity equality rests on the ad id. Regular threads open
                    // their detail page and are reported under the current feed type.
                    if (TextUtils.isEmpty(bbsThreadEntity.getForumId())) {
                        // 广告帖子点击
                        if (insertedAds != null && insertedAds.size() > 0) {
                            AdsEntity thisAds = new AdsEntity();
                            thisAds.setAdId(bbsThreadEntity.getTid());
                            if (insertedAds.contains(thisAds)) {
                                AdsEntity adsEntity = insertedAds.get(insertedAds.indexOf(thisAds));
                                IntentNavigator.openAdsActionDetails(activity, adsEntity);
                            }
                        }
                    } else {
                        // 信息流帖子点击
                        IntentNavigator.openBBSThreadDetailPage(activity, bbsThreadEntity.getTid(), false);
                        reportThreadClick(bbsThreadEntity);
                    }
                }
            });
        } else {
            threadListAdapter = new BBSTabHomeThreadListAdapter(activity);
            // The main adapter sorts with type 1 only for feedType 2.
            threadListAdapter.setSortType(feedType == 2 ? 1 : 0);
            threadListAdapter.setAdMode(adType);
            recyclerView.setAdapter(threadListAdapter);
            // 点赞点击事件
            threadListAdapter.setLikeListener(bbsThreadEntity -> {
                // 点赞行为分析
                AnalyticsManager.getInstance().onClassEvent(activity, BBSTabHomeFragment.class,
                        LoginUserDbUtils.getInstance().isLoggedIn() ? "赞" : "赞-未登录");
                // Same rules as the like handler of the test adapter.
                if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                    IntentNavigator.openUserLoginPage(activity, "");
                    return;
                }
                if (bbsThreadEntity == null || bbsThreadEntity.isLiked()) {
                    return;
                }
                requestThreadLike(bbsThreadEntity);
            });
            // item 点击事件
            threadListAdapter.setOnItemClickListener((adapter, view, position) -> {
                Object object = adapter.getItem(position);
                if (object == null || !(object instanceof BBSThreadEntity)) {
                    return;
                }
                BBSThreadEntity bbsThreadEntity = (BBSThreadEntity) object;
                if (threadListAdapter != null) {
                    threadListAdapter.markAsRead(bbsThreadEntity);
                }
                // 广点通模式下没有 tid 的条目不处理
                if (adType != 3 || !TextUtils.isEmpty(bbsThreadEntity.getTid())) {
                    // Same ad row and thread row split as in the test adapter's click handler.
                    if (TextUtils.isEmpty(bbsThreadEntity.getForumId())) {
                        // 广告帖子点击
                        if (insertedAds != null && insertedAds.size() > 0) {
                            AdsEntity thisAds = new AdsEntity();
                            thisAds.setAdId(bbsThreadEntity.getTid());
                            if (insertedAds.contains(thisAds)) {
                                AdsEntity adsEntity = insertedAds.get(insertedAds.indexOf(thisAds));
                                IntentNavigator.openAdsActionDetails(activity, adsEntity);
                            }
                        }
                    } else {
                        // 信息流帖子点击
                        IntentNavigator.openBBSThreadDetailPage(activity, bbsThreadEntity.getTid(), false);
                        // 帖子点击上报
                        reportThreadClick(bbsThreadEntity);
                    }
                }
            });
        }
    }

    private void addFootView() {
        LogUtils.infoWithTagAlt(tag, "addFootView()");
        // One footer view is created and reused.
        if (footView == null) {
            footView = new FootView(activity);
        }
        // Load-more is disabled first, and the footer is added only when none is present, so
        // repeated end-of-feed responses do not stack footers.
        smartRefreshLayout.setEnableLoadMore(false);
        if (useTestAdapter) {
            if (threadListTestAdapter.getFooterLayoutCount() > 0) {
                return;
            }
            threadListTestAdapter.addFooterView(footView);
        } else {
            if (threadListAdapter.getFooterLayoutCount() > 0) {
                return;
            }
            threadListAdapter.addFooterView(footView);
        }
    }

    private void removeFootView() {
        LogUtils.infoWithTagAlt(tag, "deleteFootView()");
        // Re-enables load-more and removes the footer only if one is shown.
        smartRefreshLayout.setEnableLoadMore(true);
        if (useTestAdapter) {
            if (threadListTestAdapter.getFooterLayoutCount() > 0) {
                threadListTestAdapter.removeFooterView(footView);
            }
        } else {
            if (threadListAdapter.getFooterLayoutCount() > 0) {
                threadListAdapter.removeFooterView(footView);
            }
        }
    }

    private View getEmptyView(int type, String msg) {
        LogUtils.infoWithTagAlt(tag, "getEmptyView() type = " + type + ", content = " + msg);
        // A single EmptyView is reused: each call rebuilds it through its own builder with the
        // given type (1 for loading and 3 for no data in this fragment) and message.
        if (emptyView == null) {
            emptyView = new EmptyView.EmptyViewBuilder(activity).build();
        }
        emptyView = emptyView.getEmptyViewBuilder()
                .setType(type)
                .setContent(msg)
                .build();
        return emptyView;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Re-opens the loadData gate; pageIndex already points at the next page, so this fetches
        // it.
        firstLoad = true;
        lazyLoad();
    }

    /**
     * -------------------- 数据分析 -------------------
     */
    private void reportAdsAnalytics(AdsEntity adsEntity) {
        LogUtils.infoWithTagAlt(tag, "onAdsAnalyticsEvent() adsEntity = " + (adsEntity == null ? "" : adsEntity.toString()));
        if (adsEntity == null) {
            return;
        }
        // Each ad is reported at most once until resetAndReload clears reportedAds; duplicates are
        // judged by AdsEntity equality.
        if (reportedAds.contains(adsEntity)) {
            return;
        }
        AnalyticsManager.getInstance().onAdsShowEvent(activity, adsEntity);
        reportedAds.add(adsEntity);
    }

    /**
     * 帖子点击上报
     */
    private void reportThreadClick(BBSThreadEntity bbsThreadEntity) {
        LogUtils.infoWithTagAlt(tag, "onThreadClickEvent()");
        if (bbsThreadEntity == null) {
            return;
        }
        // Sends the thread id with a label for the current feed; a feedType outside 1 to 4 reports
        // nothing.
        switch (feedType) {
            case 1:
                AnalyticsManager.getInstance().onThreadClickEvent(activity, bbsThreadEntity.getTid(),
                        "BBSCardPublish");
                break;
            case 2:
                AnalyticsManager.getInstance().onThreadClickEvent(activity, bbsThreadEntity.getTid(),
                        "BBSCardReply");
                break;
            case 3:
                AnalyticsManager.getInstance().onThreadClickEvent(activity, bbsThreadEntity.getTid(),
                        "BBSCardHot");
                break;
            case 4:
                AnalyticsManager.getInstance().onThreadClickEvent(activity, bbsThreadEntity.getTid(),
                        "BBSCardChoiceness");
                break;
            default:
                break;
        }
    }
}
