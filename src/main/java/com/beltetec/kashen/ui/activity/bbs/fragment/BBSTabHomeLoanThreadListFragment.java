/*
 * Shows one tab of a forum thread feed in a RecyclerView, fetching pages from WikApiManager and
 * mixing ad rows into them. onCreate reads the tab from the fragment arguments, picks an ad
 * position id for that tab and reads the ad source for the position from RemoteConfigManager.
 * initView then builds whichever of two adapters the remote test flag selects, and the rest of the
 * class checks that same flag whenever it touches an adapter. Loading runs through loadData: on
 * page 1 it also fetches native express ads from the CSJ or GDT source and falls back to the other
 * source once on failure; each thread page is appended to threadList, may get AdsManager ads
 * inserted at fixed positions, and the whole list is handed to the adapter again. Login, logout
 * and ad-free events arriving in onDbChanged either resync the like flags or drop the native ads
 * and reload from page 1.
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
import com.beltetec.kashen.ad.AdManager;
import com.beltetec.kashen.ads2.GdtAdsManager;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSForumThreadListRsp;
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
 * 帖子Fragment
 */
public class BBSTabHomeLoanThreadListFragment extends BaseLazyFragment 
        implements OnLoadMoreListener {
    
    private static final String TAG = "BBSTabHomeLoanThreadListFragment";

    /**
     * Argument key read by initBundle; its int value is expected to be one of the TAB_ constants
     * below.
     */
    public static final String EXTRA_TAB_KEY = "EXTRA_TAB";
    /**
     * These tab values are zero-based; initBundle turns each into a tabType one higher, e.g.
     * TAB_HOT (2) becomes tabType 3.
     */
    public static final int TAB_PUBLISH = 0; // 最新发布
    public static final int TAB_REPLY = 1; // 最新回复
    public static final int TAB_HOT = 2; // 最热
    public static final int TAB_CHOICENESS = 3; // 精华

    /**
     * Set in onAttach and used as the context for adapters, ad loaders, navigation and analytics;
     * a response is also dropped once this activity is finishing.
     */
    private WIKHomeActivity homeActivity;

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private WikApiManager threadModel;
    /**
     * Read once in onCreate from the remote test flag; it decides which adapter initRecyclerView
     * builds, so only one of threadAdapter and testThreadAdapter is ever assigned.
     */
    private boolean useTestAdapter = false;
    private BBSTabHomeThreadListAdapter threadAdapter;
    private BBSTabHomeThreadListTestAdapter testThreadAdapter;
    private EmptyView emptyView;
    private FootView footView;

    /**
     * Latest RecyclerView scroll state, written by the scroll listener set up in initRecyclerView.
     */
    private int scrollState;
    private int extraTab = 0;
    /**
     * Stays 1 unless the arguments hold a known TAB_ value; it drives the ad position id, the
     * request's tab parameter, the adapter sort type and the analytics label.
     */
    private int tabType = 1; // 1：发布 2：回复 3：最热 4：精华
    protected boolean isFirstLoad = true;
    /**
     * Becomes true only in initData8; until then loadData refuses to start any request.
     */
    private boolean isPrepared = false;
    /**
     * Next page to request, starting at 1; it is incremented only after a response that contains
     * threads, so an empty page is not skipped.
     */
    private int pageIndex = 1;
    /**
     * Paging cursor taken from the last response; it is sent only for pages after the first, and
     * page 1 always sends an empty string.
     */
    private String score = "";
    /**
     * AdsManager ads already inserted as rows since the last refreshData; used to avoid inserting
     * the same ad twice and to find the ad again when its row is clicked.
     */
    private ArrayList<AdsEntity> shownAds = new ArrayList<>();
    /**
     * Every row shown so far across pages, ad rows included; it is cleared when a page-1 response
     * arrives and re-sent whole to the adapter after each change.
     */
    private ArrayList<BBSThreadEntity> threadList = new ArrayList<>();
    /**
     * Keeps the ad-count toast in getThreadEntityByAdsList to at most one showing per fragment
     * instance; refreshData does not reset it.
     */
    private boolean adsCountLogged;
    /**
     * Ads whose show event has already been reported; refreshData clears it, so an ad is reported
     * again after a refresh.
     */
    private ArrayList<AdsEntity> loggedAds = new ArrayList<>();
    /**
     * Set in onCreate from the remote config entry for adPosId; values other than 1 and 3 make
     * loadData fetch no native ads at all.
     */
    private int adLoadType = 1; // 1: CSJ 3: GDT
    
    // 穿山甲 用于传递给外部 进行渲染的
    private ArrayList<TTNativeExpressAd> csjAds = new ArrayList<>();
    /**
     * Chosen by initAdPosId from tabType and used for the remote ad config lookup and for both
     * native ad loaders; stays empty when tabType is outside 1 to 4.
     */
    private String adPosId = "";

    // 广点通 数据集合 adLoadType = 3
    private ArrayList<NativeExpressADView> gdtAds = new ArrayList<>();

    /**
     * args should carry EXTRA_TAB_KEY; without it the fragment behaves as the publish tab, since
     * tabType keeps its default of 1.
     */
    public static BBSTabHomeLoanThreadListFragment newInstance(Bundle args) {
        BBSTabHomeLoanThreadListFragment fragment = new BBSTabHomeLoanThreadListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets isFirstLoad so loadData passes its once-only check and requests again.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageIndex is not reset here, so this requests the page after the ones already shown.
        isFirstLoad = true;
        lazyLoad();
    }

    /**
     * Overrides the base-class hook and delegates to initData8, which marks the fragment ready and
     * attempts the first load.
     */
    @Override
    protected void initData4() {
        initData8();
    }

    @Override
    public void onAttach(Activity activity) {
        LogUtils.infoWithTagAlt(TAG, "onAttach() ");
        // The cast requires the host to be a WIKHomeActivity; any other activity throws
        // ClassCastException here.
        homeActivity = (WIKHomeActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout id is recorded here; the views and adapters are created later in
        // initView.
        setLayoutResId(R.layout.layout_fragment_bbs_tab_home_loan_thread_list);
        LogUtils.infoWithTagAlt(TAG, "onCreate() ");
        useTestAdapter = RemoteConfigManager.getInstance().isTestFlag();
        // initBundle must run before initAdPosId, because the ad position is chosen from tabType,
        // and adLoadType is then read for that position. Without arguments tabType stays 1.
        initBundle();
        initAdPosId();
        threadModel = new WikApiManager();
        // A position with no remote ad entry falls back to 1, so the CSJ loader is the default
        // source.
        if(RemoteConfigManager.getInstance().getOpenAdsEntityById(adPosId) != null){
            adLoadType = RemoteConfigManager.getInstance().getOpenAdsEntityById(adPosId).getAdsShowType();
        } else {
            adLoadType = 1;
        }
    }

    /**
     * Native express ad objects hold SDK resources, so each CSJ and GDT ad still held in the lists
     * is destroyed when the fragment goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (csjAds != null && csjAds.size() > 0) {
            for (int i = 0; i < csjAds.size(); i++) {
                csjAds.get(i).destroy();
            }
        }
        if (gdtAds != null && gdtAds.size() > 0) {
            for (NativeExpressADView ad : gdtAds) {
                ad.destroy();
            }
        }
    }

    @Override
    protected void initView() {
        // Views and adapters are built only when the base class has provided rootView.
        if (rootView != null) {
            initView(rootView);
        }
    }
    
    /**
     * Restarts from page 1 and forgets which ads were inserted and reported, so page 1 can receive
     * ads again. threadList itself is cleared only when the page-1 response arrives, so the old
     * rows stay visible until then.
     */
    public void refreshData() {
        pageIndex = 1;
        isFirstLoad = true;
        if (shownAds != null) {
            shownAds.clear();
        }
        if (loggedAds != null) {
            loggedAds.clear();
        }
        lazyLoad();
    }
    
    /**
     * Handles two event kinds: login events on LoginUserInfoEntity, which resync the like flags of
     * the loaded threads, and the ad-free event on AdsEntity, which drops the native ads and
     * reloads. Any event with a null class or type is ignored.
     */
    @Override
    protected void onDbChanged(EventEntity data) {
        LogUtils.debugWithTag(TAG, "onDbChanged() called with: data = [" + data + "]");
        if (null == data || data.getCls() == null || data.getType() == null) {
            return;
        }

        if (data.getCls() == LoginUserInfoEntity.class) {
            if (useTestAdapter) {
                // Nothing to resync when no rows are loaded yet.
                if (testThreadAdapter == null || testThreadAdapter.getData() == null 
                        || testThreadAdapter.getData().size() <= 0) {
                    return;
                }
                // After a login the liked flags are rebuilt from the local like store; a thread
                // found there is passed to onBBSThreadLiked again with the current entity.
                if (data.getType() == EventType.USER_LOGIN_STATUS_UPDATE) {
                    for (BBSThreadEntity bbsThreadEntity : testThreadAdapter.getData()) {
                        if (null == bbsThreadEntity) {
                            continue;
                        }
                        if (LoginUserDbUtils.getInstance().isBBSThreadLiked(bbsThreadEntity.getTid())) {
                            bbsThreadEntity.setLiked(true);
                            LoginUserDbUtils.getInstance().onBBSThreadLiked(bbsThreadEntity);
                        } else {
                            bbsThreadEntity.setLiked(false);
                        }
                    }
                } else if (data.getType() == EventType.USER_LOGOUT) {
                    // On logout every row shows as not liked, without consulting the store.
                    for (BBSThreadEntity bbsThreadEntity : testThreadAdapter.getData()) {
                        if (null == bbsThreadEntity) {
                            continue;
                        }
                        bbsThreadEntity.setLiked(false);
                    }
                }
                // One full notify after the loop redraws every row, since any row's flag may have
                // changed.
                testThreadAdapter.notifyDataSetChanged();
            } else {
                if (threadAdapter == null || threadAdapter.getData() == null 
                        || threadAdapter.getData().size() <= 0) {
                    return;
                }
                if (data.getType() == EventType.USER_LOGIN_STATUS_UPDATE) {
                    for (BBSThreadEntity bbsThreadEntity : threadAdapter.getData()) {
                        if (null == bbsThreadEntity) {
                            continue;
                        }
                        if (LoginUserDbUtils.getInstance().isBBSThreadLiked(bbsThreadEntity.getTid())) {
                            bbsThreadEntity.setLiked(true);
                            LoginUserDbUtils.getInstance().onBBSThreadLiked(bbsThreadEntity);
                        } else {
                            bbsThreadEntity.setLiked(false);
                        }
                    }
                } else if (data.getType() == EventType.USER_LOGOUT) {
                    for (BBSThreadEntity bbsThreadEntity : threadAdapter.getData()) {
                        if (null == bbsThreadEntity) {
                            continue;
                        }
                        bbsThreadEntity.setLiked(false);
                    }
                }
                threadAdapter.notifyDataSetChanged();
            }
        } else if (data.getCls() == AdsEntity.class 
                && data.getType() == EventType.USER_VIP_NOADS) {
            if (useTestAdapter) {
                // The ads are destroyed before the lists are cleared, because clear only drops the
                // references; the emptied lists are then handed to the adapter so it stops showing
                // the old ad views.
                if (adLoadType == 3 || adLoadType == 1) {
                    destroyNativeAds();
                    gdtAds.clear();
                    testThreadAdapter.setGdtAds(gdtAds);
                    csjAds.clear();
                    testThreadAdapter.setCsjAds(csjAds);
                }
            } else {
                if (adLoadType == 3 || adLoadType == 1) {
                    destroyNativeAds();
                    gdtAds.clear();
                    threadAdapter.setGdtAds(gdtAds);
                    csjAds.clear();
                    threadAdapter.setCsjAds(csjAds);
                }
            }
            // Runs for any adLoadType, so the feed reloads from page 1 even when no native ads
            // were in use.
            refreshData();
        }
    }

    @Override
    protected void loadData() {
        LogUtils.infoWithTagAlt(TAG, "lazyLoad() isPrepared = " + isPrepared 
                + ", isVisibleToUser = " + isVisibleToUser + ", isFirstLoad = " + isFirstLoad);
        // Requests run only after initData4 has set isPrepared, only while visible, and
        // only once per isFirstLoad. Clearing isFirstLoad afterwards stops repeated visibility
        // changes from requesting again. g and refreshData set it back to force a load.
        if (!isPrepared || !isVisibleToUser || !isFirstLoad) {
            return;
        }
        // Native ads are fetched only with the first page and only when none of that source are
        // held, so paging and repeat refreshes reuse the ads already loaded.
        if (pageIndex == 1) {
            if (adLoadType == 3) {
                if (gdtAds.isEmpty()) {
                    loadGDTAdsData();
                }
            } else {
                if (adLoadType == 1 && csjAds.isEmpty()) {
                    loadCSJAdsData();
                }
            }
        }
        requestBBSForumThreadList();
        // Cleared right after the request starts, not when it finishes, so a second visibility
        // change during the request does not start another one.
        isFirstLoad = false;
    }

    /**
     * Only destroys the ad objects; callers clear the lists themselves afterwards.
     */
    private void destroyNativeAds() {
        for (TTNativeExpressAd ad : csjAds) {
            ad.destroy();
        }
        for (NativeExpressADView ad : gdtAds) {
            ad.destroy();
        }
    }

    /**
     * The ready flag must be set before lazyLoad, or loadData would return at its isPrepared
     * check.
     */
    private void initData8() {
        LogUtils.infoWithTagAlt(TAG, "initData() ");
        isPrepared = true;
        lazyLoad();
    }

    private void initView(View view) {
        LogUtils.infoWithTagAlt(TAG, "initView() ");
        // The adapter must exist before showLoadingEmptyView, which sets the loading view on the
        // adapter just created.
        initSmartRefreshView(view);
        initRecyclerView(view);
        showLoadingEmptyView();
    }

    private void showLoadingEmptyView() {
        // isAdded guards getResources, which needs an attached fragment; type 1 is the loading
        // style, later replaced with type 3 in onFinished.
        if (isAdded()) {
            if (useTestAdapter) {
                testThreadAdapter.setEmptyView(getEmptyView(1,
                        getResources().getString(R.string.listview_empty_loading)));
            } else {
                threadAdapter.setEmptyView(getEmptyView(1,
                        getResources().getString(R.string.listview_empty_loading)));
            }
        }
    }

    private void initRecyclerView(View view) {
        LogUtils.infoWithTagAlt(TAG, "initRecyclerView() ");
        recyclerView = (RecyclerView) view.findViewById(R.id.rvRefreshBBSHomeLoanThreadList);
        layoutManager = new LinearLayoutManager(homeActivity);
        recyclerView.setLayoutManager(layoutManager);
        // The listener only records the scroll state; onScrolled does nothing beyond the default.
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

        if (useTestAdapter) {
            testThreadAdapter = new BBSTabHomeThreadListTestAdapter(homeActivity);
            // The test adapter gets form mode 0 on every tab, while the other adapter gets a
            // tab-dependent sort type.
            testThreadAdapter.setFormMode(0);
            testThreadAdapter.setAdMode(adLoadType);
            recyclerView.setAdapter(testThreadAdapter);
            // Each tap is recorded with a logged-in or logged-out label first; logged-out users
            // are sent to the login page, and an already-liked thread sends no request.
            testThreadAdapter.setOnLikeListener(threadEntity -> {
                AnalyticsManager.getInstance().onClassEvent(homeActivity,
                        BBSTabHomeFragment.class,
                        LoginUserDbUtils.getInstance().isLoggedIn() ? "赞-登录" : "赞-未登录");
                if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                    IntentNavigator.openUserLoginPage(homeActivity, "");
                    return;
                }
                if (threadEntity != null && !threadEntity.isLiked()) {
                    requestBBSThreadLike(threadEntity);
                }
            });
            // Rows are told apart by forumId: real threads have one and open the detail page,
            // while ad rows made by getThreadEntityByAdsList have an empty forumId and are looked
            // up in shownAds by their tid, which holds the ad id.
            testThreadAdapter.setOnItemClickListener((adapter, view1, position) -> {
                if (adapter.getItem(position) != null 
                        && adapter.getItem(position) instanceof BBSThreadEntity) {
                    BBSThreadEntity threadEntity = (BBSThreadEntity) adapter.getItem(position);
                    // The read mark is applied before the empty-tid check below, so such rows are
                    // still marked.
                    if (testThreadAdapter != null) {
                        testThreadAdapter.markRead(threadEntity);
                    }
                    if (adLoadType == 3 && TextUtils.isEmpty(threadEntity.getTid())) {
                        // 广点通数据就退出来，不处理后面的逻辑
                        return;
                    }
                    if (!TextUtils.isEmpty(threadEntity.getForumId())) {
                        IntentNavigator.openBBSThreadDetailPage(
                                homeActivity, threadEntity.getTid(), false);
                        onThreadClickEvent(threadEntity);
                    } else {
                        if (shownAds != null && shownAds.size() > 0) {
                            AdsEntity adsEntity = new AdsEntity();
                            adsEntity.setAdId(threadEntity.getTid());
                            // The lookup depends on AdsEntity equality matching an entity that
                            // carries only the ad id; when nothing matches, the click does
                            // nothing.
                            if (shownAds.contains(adsEntity)) {
                                IntentNavigator.openAdsActionDetails(
                                        homeActivity, shownAds.get(shownAds.indexOf(adsEntity)));
                            }
                        }
                    }
                }
            });
        } else {
            threadAdapter = new BBSTabHomeThreadListAdapter(homeActivity);
            // Only the reply tab (tabType 2) uses sort type 1; every other tab uses 0, the same
            // value initBundle computes.
            int sortType = (tabType == 2) ? 1 : 0;
            threadAdapter.setSortType(sortType);
            threadAdapter.setAdMode(adLoadType);
            recyclerView.setAdapter(threadAdapter);
            threadAdapter.setLikeListener(threadEntity -> {
                AnalyticsManager.getInstance().onClassEvent(homeActivity,
                        BBSTabHomeFragment.class,
                        LoginUserDbUtils.getInstance().isLoggedIn() ? "赞-登录" : "赞-未登录");
                if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                    IntentNavigator.openUserLoginPage(homeActivity, "");
                    return;
                }
                if (threadEntity != null && !threadEntity.isLiked()) {
                    requestBBSThreadLike(threadEntity);
                }
            });
            // Same rules as the test adapter's handler above; only the method that marks the row
            // as read differs.
            threadAdapter.setOnItemClickListener((adapter, view1, position) -> {
                if (adapter.getItem(position) != null 
                        && adapter.getItem(position) instanceof BBSThreadEntity) {
                    BBSThreadEntity threadEntity = (BBSThreadEntity) adapter.getItem(position);
                    if (threadAdapter != null) {
                        threadAdapter.markAsRead(threadEntity);
                    }
                    if (adLoadType == 3 && TextUtils.isEmpty(threadEntity.getTid())) {
                        // 广点通数据就退出来，不处理后面的逻辑
                        return;
                    }
                    if (!TextUtils.isEmpty(threadEntity.getForumId())) {
                        IntentNavigator.openBBSThreadDetailPage(
                                homeActivity, threadEntity.getTid(), false);
                        onThreadClickEvent(threadEntity);
                    } else {
                        if (shownAds != null && shownAds.size() > 0) {
                            AdsEntity adsEntity = new AdsEntity();
                            adsEntity.setAdId(threadEntity.getTid());
                            if (shownAds.contains(adsEntity)) {
                                IntentNavigator.openAdsActionDetails(
                                        homeActivity, shownAds.get(shownAds.indexOf(adsEntity)));
                            }
                        }
                    }
                }
            });
        }
    }

    private void initSmartRefreshView(View view) {
        LogUtils.infoWithTagAlt(TAG, "initSmartRefreshView() ");
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshBBSHomeLoanThreadList);
        smartRefreshLayout.setOnLoadMoreListener(this);
        // Pull-to-refresh is off, so new pages come only from load-more; a reload from page 1 has
        // to go through refreshData.
        smartRefreshLayout.setEnableRefresh(false);
    }

    private void initBundle() {
        LogUtils.infoWithTagAlt(TAG, "initBundle() ");
        Bundle bundle = getArguments();
        // Missing arguments or a missing key leave tabType at 1 and extraTab at 0.
        if (bundle == null || !bundle.containsKey(EXTRA_TAB_KEY)) {
            return;
        }

        extraTab = bundle.getInt(EXTRA_TAB_KEY);
        // Example: TAB_REPLY (1) gives tabType 2. Values outside 0 to 3 match no case and keep
        // tabType at 1.
        switch (extraTab) {
            case TAB_PUBLISH:
                tabType = 1;
                break;
            case TAB_REPLY:
                tabType = 2;
                break;
            case TAB_HOT:
                tabType = 3;
                break;
            case TAB_CHOICENESS:
                tabType = 4;
                break;
        }
        // These calls only take effect if an adapter already exists; initRecyclerView applies the
        // same values when it builds the adapter.
        if (useTestAdapter) {
            if (testThreadAdapter != null) {
                testThreadAdapter.setFormMode(0);
            }
        } else {
            if (threadAdapter != null) {
                threadAdapter.setSortType((tabType == 2) ? 1 : 0);
            }
        }
    }

    // 按 tabType 选择广告位 ID
    private void initAdPosId() {
        // Each tabType from 1 to 4 maps to its own ad position string; any other value leaves
        // adPosId as it was, empty by default.
        switch (tabType) {
            case 1:
                adPosId = "10011";
                break;
            case 2:
                adPosId = "10010";
                break;
            case 3:
                adPosId = "10009";
                break;
            case 4:
                adPosId = "10008";
                break;
        }
    }

    /**
     * 加载广点通广告数据
     */
    private void loadGDTAdsData() {
        // Requests 3 native express ads for the tab's ad position; the result replaces whatever
        // gdtAds held.
        GdtAdsManager.getInstance().loadNativeExpressAdDefault(homeActivity, adPosId,
                3, new GdtAdsManager.NativeExpressListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // gdtAds is cleared before the result is checked, so an empty result
                        // leaves it empty without updating the adapter.
                        gdtAds.clear();
                        if (list != null && !list.isEmpty()) {
                            gdtAds.addAll(list);
                            // The adapter gets the ad mode, the ads and the current threadList
                            // again, so rows already shown are laid out with the new ads.
                            if (useTestAdapter) {
                                if (testThreadAdapter != null) {
                                    testThreadAdapter.setAdMode(3);
                                    testThreadAdapter.setGdtAds(gdtAds);
                                    testThreadAdapter.setThreadList(threadList);
                                }
                            } else {
                                if (threadAdapter != null) {
                                    threadAdapter.setAdMode(3);
                                    threadAdapter.setGdtAds(gdtAds);
                                    threadAdapter.setThreadData(threadList);
                                }
                            }
                        }
                    }

                    @Override
                    public void onAdClicked(NativeExpressADView view) {
                    }

                    @Override
                    public void onAdExposed(NativeExpressADView view) {
                    }

                    @Override
                    public void onADClosed(NativeExpressADView view) {
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView view) {
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView view) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtils.infoWithTagAlt(TAG, "loadGDTAdsData() onError() code = " 
                                + code + ",message = " + message);
                        // Falls back to CSJ only when GDT was the configured source; when GDT was
                        // itself the fallback (adLoadType 1), the chain stops here, so at most one
                        // retry happens.
                        if (adLoadType == 3) {
                            //加载广点通广告失败，尝试加载穿山甲广告
                            loadCSJAdsData();
                        }
                    }
                });
    }

    private void loadCSJAdsData() {
        LogUtils.infoWithTagAlt(TAG, "loadCSJAdsData ()");
        // The ad width is the full screen width converted by AppUtils.px2dip, and 3 ads are
        // requested for the tab's position.
        int screenWidth = AppUtils.getScreenWidth(homeActivity);
        int expressViewWidthDp = AppUtils.px2dip(homeActivity, screenWidth);
        AdManager.getInstance().loadExpressAd(homeActivity, expressViewWidthDp, 0.0F, adPosId,
                3, new AdManager.ExpressAdLoadListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.infoWithTagAlt(TAG, "onError() code = " 
                                + code + ",message = " + message);
                        // Mirror of the GDT fallback: with adLoadType 1 GDT is tried next; with 3
                        // this call was already the fallback and nothing more happens. Example:
                        // source 3, GDT fails, CSJ fails, giving two requests and no ads.
                        if (adLoadType == 1) {
                            loadGDTAdsData();
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                        LogUtils.infoWithTagAlt(TAG, "onNativeExpressAdLoad() list = " 
                                + ((ttNativeExpressAds != null) ? ttNativeExpressAds.size() : " is null."));
                        // Ads from an earlier load are destroyed before being replaced.
                        if (csjAds != null && csjAds.size() > 0) {
                            for (int i = 0; i < csjAds.size(); i++) {
                                csjAds.get(i).destroy();
                            }
                        }
                        csjAds.clear();
                        // An empty result leaves csjAds empty and the adapter unchanged.
                        if (ttNativeExpressAds == null || ttNativeExpressAds.isEmpty()) {
                            return;
                        }
                        csjAds.addAll(ttNativeExpressAds);
                        final int size = csjAds.size();
                        // Each ad gets its listener before the adapter receives it, so a dislike
                        // on any displayed ad can remove it.
                        for (int i = 0; i < size; i++) {
                            TTNativeExpressAd ad = csjAds.get(i);
                            if (ad != null) {
                                bindNativeExpressAdListener(ad);
                            }
                        }
                        if (useTestAdapter) {
                            if (testThreadAdapter != null) {
                                testThreadAdapter.setAdMode(1);
                                testThreadAdapter.setCsjAds(csjAds);
                                testThreadAdapter.setThreadList(threadList);
                            }
                        } else {
                            if (threadAdapter != null) {
                                threadAdapter.setAdMode(1);
                                threadAdapter.setCsjAds(csjAds);
                                threadAdapter.setThreadData(threadList);
                            }
                        }
                    }
                });
    }

    /**
     * 设置广告的交互事件
     */
    private void bindNativeExpressAdListener(TTNativeExpressAd ttNativeExpressAd) {
        LogUtils.infoWithTagAlt(TAG, "bindNativeExpressAdListener ()");
        if (ttNativeExpressAd == null) {
            LogUtils.infoWithTagAlt(TAG, "bindNativeExpressAdListener () ttNativeExpressAd is null.");
            return;
        }
        // The listener only logs, except for a dislike, which asks the active adapter to remove
        // that ad.
        AdManager.getInstance().bindExpressListener(homeActivity, adPosId,
                ttNativeExpressAd, new AdManager.ExpressAdListener() {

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
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.infoWithTagAlt(TAG, "onRenderFail()");
                    }

                    @Override
                    public void onAdDismiss() {
                        LogUtils.infoWithTagAlt(TAG, "onAdDismiss()");
                    }

                    @Override
                    public void onDislikeSelected(int position, String value) {
                        if (useTestAdapter) {
                            if (testThreadAdapter != null) {
                                testThreadAdapter.removeAd(ttNativeExpressAd);
                            }
                        } else {
                            if (threadAdapter != null) {
                                threadAdapter.removeCsjAd(ttNativeExpressAd);
                            }
                        }
                        LogUtils.infoWithTagAlt(TAG, "onDisLikeSelected()");
                    }

                    @Override
                    public void onDislikeCancel() {
                        LogUtils.infoWithTagAlt(TAG, "onDisLikeCancel()");
                    }
                });
    }

    private View getEmptyView(int type, String emptyContent) {
        LogUtils.infoWithTagAlt(TAG, "getEmptyView() " 
                + "type = " + type + ", content = " + emptyContent);
        // One EmptyView is created lazily and then rebuilt from its own builder on each call, so
        // the field always holds the view for the latest type and text.
        if (emptyView == null) {
            emptyView = (new EmptyView.EmptyViewBuilder(homeActivity)).build();
        }
        emptyView = emptyView.getEmptyViewBuilder()
                .setType(type)
                .setContent(emptyContent)
                .build();
        return emptyView;
    }
    
    private void deleteFootView() {
        LogUtils.infoWithTagAlt(TAG, "deleteFootView()");
        // Called after a page with threads: load-more is enabled again and the end-of-list footer
        // is removed if present.
        smartRefreshLayout.setEnableLoadMore(true);
        if (useTestAdapter) {
            if (testThreadAdapter.getFooterLayoutCount() > 0) {
                testThreadAdapter.removeFooterView(footView);
            }
        } else {
            if (threadAdapter.getFooterLayoutCount() > 0) {
                threadAdapter.removeFooterView(footView);
            }
        }
    }

    private void addFootView() {
        LogUtils.infoWithTagAlt(TAG, "addFootView()");
        if (null == footView) {
            footView = new FootView(homeActivity);
        }
        // Marks the end of the list: load-more is turned off and the footer added once; the
        // footer-count check keeps repeated empty pages from adding it twice.
        smartRefreshLayout.setEnableLoadMore(false);

        if (useTestAdapter) {
            if (testThreadAdapter.getFooterLayoutCount() > 0) {
                return;
            }
            testThreadAdapter.addFooterView(footView);
        } else {
            if (threadAdapter.getFooterLayoutCount() > 0) {
                return;
            }
            threadAdapter.addFooterView(footView);
        }
    }

    private void requestBBSForumThreadList() {
        LogUtils.infoWithTagAlt(TAG, "requestBBSForumThreadList() ");
        // Page 1 sends an empty score and later pages send the score from the previous response,
        // so the request for page 3 carries the cursor returned with page 2. City and coordinates
        // are read from LocationManager at call time.
        threadModel.requestBBSForumThreadList("", pageIndex, "", tabType,
                2, (pageIndex == 1) ? "" : score,
                LocationManager.getInstance().getCityId(),
                LocationManager.getInstance().getLatitude(),
                LocationManager.getInstance().getLongitude(),
                new WikApiManager.ApiCallback<BBSForumThreadListRsp>() {
                    @Override
                    public void onSucceed(ApiRequest request,
                                           BaseResult<BBSForumThreadListRsp> result,
                                           boolean fromLocal,
                                           Object statusExtra) {
                        // Responses arriving after the activity has started finishing are ignored.
                        if (homeActivity.isFinishing()) {
                            return;
                        }
                        if (result == null) {
                            return;
                        }
                        BBSForumThreadListRsp resultRsp = result.getData();
                        // threadList is cleared before the null-data check, so a page-1 response
                        // without data leaves an empty list on screen.
                        if (pageIndex == 1) {
                            threadList.clear();
                        }
                        if (null == resultRsp) {
                            addFootView();
                            if (useTestAdapter) {
                                testThreadAdapter.setThreadList(threadList);
                            } else {
                                threadAdapter.setThreadData(threadList);
                            }
                            return;
                        }
                        // Stored for the next page's request.
                        score = resultRsp.getScore();
                        if (resultRsp.getThreadList().size() > 0) {
                            ArrayList<BBSThreadEntity> resultList = resultRsp.getThreadList();
                            for (int i = 0, len = resultList.size(); i < len; i++) {
                                BBSThreadEntity bbsThreadEntity = resultList.get(i);
                                if (bbsThreadEntity != null) {
                                    // Read state comes from the local store, so threads opened
                                    // earlier show as read on a fresh load.
                                    boolean read = LoginUserDbUtils.getInstance().isBBSThreadRead(
                                            bbsThreadEntity.getTid());
                                    bbsThreadEntity.setRead(read);
                                }
                            }
                            // 只在前3页插入广告
                            if (pageIndex <= 3) {
                                // Ad rows go at index 7 and then 17, and the second check sees the
                                // size after the first insertion. With 20 threads: an ad at 7 (21
                                // rows), then one at 17 (22). With 16 threads the first ad makes
                                // 17 rows, so the second lands at index 17, the end. With 10
                                // threads only one ad is added; with 6, none.
                                if (resultRsp.getThreadList().size() >= 7) {
                                    BBSThreadEntity entity = getThreadEntityByAdsList();
                                    if (entity != null) {
                                        resultRsp.getThreadList().add(7, entity);
                                    }
                                }
                                if (resultRsp.getThreadList().size() >= 17) {
                                    BBSThreadEntity entity = getThreadEntityByAdsList();
                                    if (entity != null) {
                                        resultRsp.getThreadList().add(17, entity);
                                    }
                                }
                            }
                            threadList.addAll(resultRsp.getThreadList());
                            // Advanced only after a page with threads, so the next load-more asks
                            // for the following page.
                            pageIndex++;
                            deleteFootView();
                        } else {
                            addFootView();
                        }
                        if (useTestAdapter) {
                            testThreadAdapter.setThreadList(threadList);
                        } else {
                            threadAdapter.setThreadData(threadList);
                        }
                    }

                    @Override
                    public void onFailed(ApiRequest request, int resultCode,
                                          int errorCode, 
                                          String errorMessage, Object httpStatusExtra) {
                        // A resultCode of 6 only turns load-more off; other failures keep
                        // load-more on only when the adapter already has rows.
                        if (resultCode == 6) {
                            smartRefreshLayout.setEnableLoadMore(false);
                            return;
                        }

                        if (useTestAdapter) {
                            if (testThreadAdapter.getData().size() == 0) {
                                smartRefreshLayout.setEnableLoadMore(false);
                            } else {
                                smartRefreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            if (threadAdapter.getData().size() == 0) {
                                smartRefreshLayout.setEnableLoadMore(false);
                            } else {
                                smartRefreshLayout.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int resultCode,
                                        String errorMessage, Object statusExtra) {
                    }

                    @Override
                    public void onCancelled(ApiRequest request, Object statusExtra) {
                    }

                    @Override
                    public void onFinished(ApiRequest request) {
                        // Runs after success or failure, ending both spinners at once and
                        // replacing the loading view with the no-data view; isAdded guards the
                        // resource lookup.
                        smartRefreshLayout.finishLoadMore(0);
                        smartRefreshLayout.finishRefresh(0);

                        if (isAdded()) {
                            if (useTestAdapter) {
                                testThreadAdapter.setEmptyView(getEmptyView(3,
                                        getResources().getString(R.string.listview_empty_nodata)));
                            } else {
                                threadAdapter.setEmptyView(getEmptyView(3,
                                        getResources().getString(R.string.listview_empty_nodata)));
                            }
                        }
                    }
                });
    }

    /**
     * Sends the thread id through requestCreditListByType and records the like in LoginUserDbUtils
     * only on success. The entity's own liked flag is not changed here; onDbChanged rebuilds it
     * from the store after a login event.
     */
    private void requestBBSThreadLike(BBSThreadEntity bbsThreadEntity) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadLike() bbsThreadEntity = " + bbsThreadEntity);
        if (bbsThreadEntity == null || TextUtils.isEmpty(bbsThreadEntity.getTid())) {
            return;
        }

        threadModel.requestCreditListByType(bbsThreadEntity.getTid(), new WikApiManager.ApiCallback() {
            @Override
            public void onSucceed(ApiRequest request,
                                   BaseResult result,
                                   boolean fromLocal,
                                   Object statusExtra) {
                LoginUserDbUtils.getInstance().onBBSThreadLiked(bbsThreadEntity);
            }

            @Override
            public void onFailed(ApiRequest request,
                                  int resultCode, 
                                  int errorCode,
                                  String errorMessage,
                                  Object httpStatusExtra) {
            }

            @Override
            public void onError(ApiRequest request,
                                int resultCode,
                                String errorMessage,
                                Object statusExtra) {
            }

            @Override
            public void onCancelled(ApiRequest request, Object statusExtra) {
            }

            @Override
            public void onFinished(ApiRequest request) {

            }
        });
    }

    /**
     * Reports the click under a label for the current tab; a tabType outside 1 to 4 reports
     * nothing.
     */
    private void onThreadClickEvent(BBSThreadEntity bbsThreadEntity) {
        LogUtils.infoWithTagAlt(TAG, "onThreadClickEvent()");
        if (bbsThreadEntity == null) {
            return;
        }

        switch (tabType) {
            case 1:
                AnalyticsManager.getInstance().onThreadClickEvent(homeActivity, 
                        bbsThreadEntity.getTid(), "BBSLoanPublish");
                break;

            case 2:
                AnalyticsManager.getInstance().onThreadClickEvent(homeActivity, 
                        bbsThreadEntity.getTid(), "BBSLoanReply");
                break;

            case 3:
                AnalyticsManager.getInstance().onThreadClickEvent(homeActivity, 
                        bbsThreadEntity.getTid(), "BBSLoanHot");
                break;
            case 4:
                AnalyticsManager.getInstance().onThreadClickEvent(homeActivity, 
                        bbsThreadEntity.getTid(), "BBSLoanChoiceness");
                break;
        }
    }

    /**
     * 获取帖子广告
     */
    private BBSThreadEntity getThreadEntityByAdsList() {
        LogUtils.infoWithTagAlt(TAG, "getThreadEntityByAdsList() ");
        List<AdsEntity> resultList = AdsManager.getInstance()
                .findAllAds("a_b_gForumThreadFeed");
        // The count toast needs the main process, the feed-slot-count switch on, and no earlier
        // toast from this fragment.
        if (WIKApplication.getInstance().isMainProcess() 
                && WIKApplication.getInstance().isFeedSlotCountOpen() 
                && !adsCountLogged) {
            adsCountLogged = true;
            ToastUtils.showToast(homeActivity,
                    "获取到的信息流广告数目：" + (resultList == null ? 0 : resultList.size()));
        }
        BBSThreadEntity bbsThreadEntity = null;
        if (resultList != null && !resultList.isEmpty()) {
            if (shownAds == null) {
                shownAds = new ArrayList<>();
            }
            // removeAll works on the list returned by AdsManager and relies on AdsEntity equality
            // to spot the ads already shown.
            if (shownAds.size() > 0) {
                // 去掉重复的信息流广告
                resultList.removeAll(shownAds);
            }
            if (resultList.isEmpty()) {
                return null;
            }
            int size = resultList.size();
            AdsEntity adsEntity;
            // One candidate is taken directly; otherwise one is picked uniformly at random, e.g.
            // three candidates each have a one-in-three chance.
            if (size == 1) {
                adsEntity = resultList.get(0);
            } else {
                Random random = new Random();
                int index = random.nextInt(size);
                adsEntity = resultList.get(index);
            }
            if (adsEntity != null) {
                // The ad is dressed as a thread: title and image become the author, the ad label
                // becomes the forum name, the ad id becomes tid, and forumId is left empty, which
                // is how the click handlers tell ad rows from real threads.
                bbsThreadEntity = new BBSThreadEntity();
                UserInfoEntity userInfoEntity = new UserInfoEntity();
                userInfoEntity.setUserName(adsEntity.getTitle());
                userInfoEntity.setUserPortrait(adsEntity.getImageUrl());
                bbsThreadEntity.setUserInfo(userInfoEntity);
                bbsThreadEntity.setFname("广告");
                bbsThreadEntity.setForumId("");
                bbsThreadEntity.setImgList(adsEntity.getImageList());
                bbsThreadEntity.setTid(adsEntity.getAdId());
                Map<String, String> paramsMap = adsEntity.getParamsMap();
                // The ad's title and intro params override subject and content only when present
                // and non-empty.
                if (paramsMap != null && !paramsMap.isEmpty()) {
                    if (!TextUtils.isEmpty(paramsMap.get("title"))) {
                        bbsThreadEntity.setSubject(paramsMap.get("title"));
                    }
                    if (!TextUtils.isEmpty(paramsMap.get("intro"))) {
                        bbsThreadEntity.setContent(paramsMap.get("intro"));
                    }
                }
                // Adding the ad to shownAds here excludes it from later picks until refreshData
                // clears the list.
                shownAds.add(adsEntity);
                onAdsAnalyticsEvent(adsEntity);
            }
        }
        return bbsThreadEntity;
    }

    /**
     * 广告展示事件上报，去重。
     */
    private void onAdsAnalyticsEvent(AdsEntity adsEntity) {
        LogUtils.infoWithTagAlt(TAG, "onAdsAnalyticsEvent() adsEntity = " 
                + ((adsEntity == null) ? "" : adsEntity.toString()));
        if (adsEntity == null) {
            return;
        }
        // loggedAds is cleared in refreshData, so after a refresh the same ad is reported once
        // more.
        if (loggedAds.contains(adsEntity)) {
            return;
        }
        AnalyticsManager.getInstance().onAdsShowEvent(homeActivity, adsEntity);
        loggedAds.add(adsEntity);
    }
}
