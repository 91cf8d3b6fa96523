/*
 * Shows one thread class's threads inside the forum details activity as a paged pull-to-refresh
 * list, with ad rows mixed into the first tab. initBundle reads the arguments that newInstance
 * stores. initData then starts loading feed ads for the configured source, marks the fragment
 * prepared and calls lazyLoad; loadData sends the first request only once views are prepared and
 * the fragment is visible. requestThreadList is the one path to the server for first load, refresh
 * and load-more: it pages with pageIndex and the returned score, merges rows into threadList and
 * hands them to whichever adapter onCreate's config chose. The refresh listener resets pageIndex,
 * usedAds and reportedAds, while footer and empty views show end of data, loading and failures.
 */
package com.beltetec.kashen.ui.activity.bbs.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.beltetec.kashen.BaseLazyFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.adsdk.baidu.BaiduAdManager;
import com.beltetec.kashen.ad.AdManager;
import com.beltetec.kashen.config.AppConfig;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.ThreadClassEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbChangeType;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSForumThreadListRsp;
import com.beltetec.kashen.ui.activity.bbs.BBSForumDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.adapter.BBSTabHomeThreadListAdapter;
import com.beltetec.kashen.ui.activity.bbs.adapter.BBSTabHomeThreadListTestAdapter;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.widget.FootView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 描述：贴子分类列表
 */
public class BBSForumThreadClassFragment extends BaseLazyFragment {
    private static final String TAG = "BBSForumThreadClassFragment";

    /**
     * 空页面类型
     */
    private static final int EMPTY_TYPE_NO_POWER = 1;
    /**
     * These four types are the cases of showEmptyView; any other value only makes the empty layout
     * visible and leaves its image and text as they were.
     */
    private static final int EMPTY_TYPE_NO_DATA = 2;
    private static final int EMPTY_TYPE_NO_NETWORK = 3;
    private static final int EMPTY_TYPE_LOADING = 4;

    /**上下文*/
    private BBSForumDetailsActivity activity = null;

    /**贴子业务逻辑模块*/
    private WikApiManager forumModel = null;
    /** 贴子列表*/
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View emptyView;
    private TextView emptyTextView;
    private TextView noPowerTextView;
    private LinearLayout emptyLayout;
    private ImageView emptyImageView;

    /**列表脚视图*/
    private FootView footView;
    
    /**测试版贴子列表适配器*/
    private BBSTabHomeThreadListTestAdapter testAdapter;
    /**
     * initViews creates exactly one of testAdapter and normalAdapter, chosen by useTestAdapter,
     * and every later use branches on that same flag, so the other one stays null.
     */
    private BBSTabHomeThreadListAdapter normalAdapter;

    /** 贴子分类列表对象 */
    private ThreadClassEntity threadClassEntity;

    /**当前贴子列表tab下标参数*/
    public static final String TAB_INDEX_KEY = "EXTRA_TAB_INDEX";
    /**版区ID参数*/
    public static final String TAB_FORUM_ID_KEY = "EXTRA_TAB_FORUMID";

    /**
     * Tab position from the arguments. Only tab 0 loads feed ads and gets local ad threads
     * inserted; for any other value both ad loaders return at once.
     */
    private int tabIndex = 0;
    /**
     * Score from the last list response. It is sent only for pages after the first; page 1 sends
     * an empty string instead.
     */
    private String score = "";
    /**
     * Forum ID from the arguments, sent with every list request; buildAdThread does not use it and
     * reads the host activity's forum ID instead.
     */
    private String forumId = "";

    /**是否使用贴子测试适配器*/
    private boolean useTestAdapter = false;

    /**是否是第1次加载数据*/
    protected boolean firstLoad = true;
    /**是否View能使用*/
    private boolean prepared = false;

    /**页码，默认1*/
    private int pageIndex = 1;
    /**
     * Rows from all loaded pages, including inserted ad threads. It is cleared when page 1
     * succeeds, and it is passed whole to the adapter after each response and after each ad load.
     */
    private ArrayList<BBSThreadEntity> threadList = new ArrayList<>();
    /**已经使用过的广告列表，防止重复使用同一个广告*/
    private ArrayList<AdsEntity> usedAds = new ArrayList<>();
    /**已上报展示统计的广告列表*/
    private ArrayList<AdsEntity> reportedAds = new ArrayList<>();

    /**贴子列表排序方式*/
    private int orderType = 1;

    /**点赞贴子*/
    private BBSThreadEntity pendingLikeThread;

    /**懒加载时是否以下拉刷新的方式重新加载数据*/
    private boolean refreshing = false;

    /**贴子广告源, 0--无广告, 1--穿山甲, 2--百度*/
    private int adsSource = 0;

    /**穿山甲动态模板原生贴子广告*/
    private ArrayList<TTNativeExpressAd> csjAds = new ArrayList<>();

    /**百度信息流广告*/
    private ArrayList<NativeResponse> baiduAds = new ArrayList<>();


    /**初始化空页面*/
    private View createEmptyView() {
        // The view is inflated once and cached in emptyView, so every call returns the same view.
        // The child view fields that showEmptyView uses are assigned only here, through initViews.
        Logger.d(TAG, "initEmptyView ()");
        if (null == emptyView) {
            emptyView = LayoutInflater.from(activity).inflate(R.layout.activity_normal_detail_footview, null);
            emptyImageView = emptyView.findViewById(R.id.ivBBSForumDetailNoData);
            noPowerTextView = emptyView.findViewById(R.id.tvBBSForumNoPower);
            emptyTextView = emptyView.findViewById(R.id.tvBBSForumNoDataType);

            noPowerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The no-permission hint is clickable and always opens the same thread ID,
                    // whatever forum is shown.
                    IntentNavigator.openBBSThreadDetailPage(activity, "2299457", true);
                }
            });

            emptyLayout = emptyView.findViewById(R.id.llBBSForumNoData);
        }
        return emptyView;
    }

    /**加载百度广告*/
    private void loadBaiduAds() {
        // Feed ads are shown only on the first tab, so other tabs never request them.
        if (0 != tabIndex) {
            return;
        }
        BaiduAdManager.getInstance().loadFeedAds(activity, "YOUR_BAIDU_FEED_AD_PLACE_ID", new BaiduAdManager.BaiduAdListener() {
            @Override
            public void onFailed(String message, String errorCode) {
                Logger.d(TAG, "loadBDAdsData() onError() errorCode = " + errorCode + ",message = " + message);
            }

            @Override
            public void onLoaded(List<NativeResponse> list) {
                // The old list is cleared before the result is checked, so an empty or null result
                // leaves baiduAds empty; the adapter is updated only when ads arrived.
                baiduAds.clear();
                if (null != list && !list.isEmpty()) {
                    baiduAds.addAll(list);
                    if (useTestAdapter) {
                        if (null != testAdapter) {
                            testAdapter.setBaiduAds("YOUR_BAIDU_FEED_AD_PLACE_ID", baiduAds);
                            // The thread list is passed again right after the ads, so the adapter
                            // gets the new ads together with the current rows instead of waiting
                            // for the next page.
                            testAdapter.setThreadList(threadList);
                        }
                    } else {
                        if (null != normalAdapter) {
                            normalAdapter.setBaiduAds("YOUR_BAIDU_FEED_AD_PLACE_ID", baiduAds);
                            normalAdapter.setThreadData(threadList);
                        }
                    }
                }
            }
        });
    }

    /**加载穿山甲广告*/
    private void loadCsjAds() {
        if (0 != tabIndex) {
            return;
        }
        Logger.d(TAG, "loadCSJAdsData ()");
        int adWidth = AppUtils.px2dip(activity, AppUtils.getScreenWidth(activity));
        // Only tab 0 reaches here; the listener below replaces csjAds wholesale on each successful
        // load.
        AdManager.getInstance().loadExpressAd(activity, adWidth, 0f, "YOUR_CSJ_FEED_AD_SLOT_ID", 3,
                new AdManager.ExpressAdLoadListener() {
                    @Override
                    public void onError(int code, String message) {
                        Logger.d(TAG, "onError() code = " + code + ",message = " + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        Logger.d(TAG, "onNativeExpressAdLoad() list = " + (null == list ? " is null." :list.size()));

                        // Ads from the previous load are destroyed before the list is cleared, so
                        // each load releases the SDK objects it replaces; onDestroy does the same
                        // for the last batch.
                        if (null != csjAds && csjAds.size() > 0) {
                            for (int i = 0; i < csjAds.size(); i++) {
                                csjAds.get(i).destroy();
                            }
                        }
                        csjAds.clear();

                        if (null != list && !list.isEmpty()) {
                            csjAds.addAll(list);
                            int size = csjAds.size();
                            for (int i = 0; i < size; i++) {
                                TTNativeExpressAd ad = csjAds.get(i);
                                if (null != ad) {
                                    // Each new ad gets its interaction listener before it reaches
                                    // the adapter, so a dislike can later remove that exact ad
                                    // from the list.
                                    bindCsjAdListener(ad);
                                }
                            }

                            // As with Baidu ads, the current threadList is passed again so the
                            // adapter gets the new ads together with the existing rows.
                            if (useTestAdapter) {
                                if (null != testAdapter) {
                                    testAdapter.setCsjAds(csjAds);
                                    testAdapter.setThreadList(threadList);
                                }
                            } else {
                                if (null != normalAdapter) {
                                    normalAdapter.setCsjAds(csjAds);
                                    normalAdapter.setThreadData(threadList);
                                }
                            }
                        }
                    }
                });
    }


    @Override
    protected void initDataAfterOnCreate() {
        Logger.d(TAG, "initDataAfterOnCreate()");
        // The API manager must exist before initData, because initData ends in lazyLoad, which can
        // lead to a list request.
        forumModel = new WikApiManager();
        initData();
    }

    @Override
    public void onAttach(Activity context) {
        // The cast lets this fragment be hosted only by BBSForumDetailsActivity; any other host
        // throws ClassCastException here.
        this.activity = (BBSForumDetailsActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResId(R.layout.fragment_bbs_forum_details_threadclass_list);
        // Both settings are read once, before initViews builds the adapter, so changing them later
        // does not affect this instance.
        useTestAdapter = AppConfig.getInstance().isUseTestThreadListAdapter();
        adsSource = AppConfig.getInstance().getThreadAdsSource();
    }

    @Override
    protected void initViewAfterOnCreate() {
        Logger.d(TAG, "initViewAfterOnCreate()");
        // rootView comes from the base class; when it is null, no views, adapter or refresh
        // listeners are set up.
        if (null != rootView) {
            initViews(rootView);
        }
    }

    private void initBundle() {
        Logger.d(TAG, "initBundle() ");
        // Missing arguments leave the defaults of tab 0, an empty forum ID and no thread class,
        // and with no thread class requestThreadList does nothing.
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }
        if (bundle.containsKey(ThreadClassEntity.class.getCanonicalName())) {
            Serializable serializable = bundle.getSerializable(ThreadClassEntity.class.getCanonicalName());
            // The instanceof check rejects a value of another type stored under the key, which
            // leaves threadClassEntity unchanged.
            if (null != serializable && serializable instanceof ThreadClassEntity) {
                threadClassEntity = (ThreadClassEntity) serializable;
            }
        }

        // getInt returns 0 when the key is absent, so a fragment built without newInstance acts as
        // the first tab and loads ads; getString can give null for forumId.
        tabIndex = bundle.getInt(TAB_INDEX_KEY);
        forumId = bundle.getString(TAB_FORUM_ID_KEY);
    }


    private void initData() {
        Logger.d(TAG, "initData() ");
        // Arguments are read first because the ad loaders check tabIndex, and lazyLoad needs
        // threadClassEntity and forumId.
        initBundle();

        // This is set before lazyLoad so that loadData's prepared check can pass; nothing in this
        // class clears it.
        prepared = true;

        // adsSource 2 loads Baidu ads, 1 loads CSJ ads and any other value loads none; the value
        // is fixed in onCreate.
        if (2 == adsSource) {
            loadBaiduAds();
        } else if (1 == adsSource) {
            loadCsjAds();
        }

        /**更新数据*/
        lazyLoad();
    }

    /**
     * 变更贴子列表排序方式
     */
    public void updateThreadOrder(int threadListOrderType) {
        Logger.d(TAG, "updateThreadListOrderType() threadListOrderType = " + threadListOrderType);
        // A pending refresh survives only while nothing has loaded yet. After the first load, the
        // same order returns with no effect. A new order re-arms firstLoad with refreshing set, so
        // the next loadData calls refreshList instead of a plain request; for example, switching
        // from 1 to 2 after data is shown triggers a pull-to-refresh from page 1.
        refreshing = refreshing && firstLoad;
        if (!firstLoad) {
            if (orderType == threadListOrderType) {
                refreshing = false;
                firstLoad = false;
                return;
            } else {
                refreshing = true;
                firstLoad = true;
            }
        }

        // The new order is stored even before the first load, so the first request already uses
        // it; this method sends no request itself.
        orderType = threadListOrderType;

        // Order 2 gives the normal adapter sort type 1, and orders 1 and 3 give sort type 0; other
        // values leave the adapter unchanged. The test adapter gets form mode 1 in both branches.
        if (2 == orderType) {
            if (useTestAdapter) {
                if (null != testAdapter) {
                    testAdapter.setFormMode(1);
                }
            } else {
                if (null != normalAdapter) {
                    normalAdapter.setSortType(1);
                }
            }
        } else if (1 == orderType || 3 == orderType) {
            if (useTestAdapter) {
                if (null != testAdapter) {
                    testAdapter.setFormMode(1);
                }
            } else {
                if (null != normalAdapter) {
                    normalAdapter.setSortType(0);
                }
            }
        }
    }

    @Override
    protected void loadData() {
        Logger.d(TAG, "lazyLoad() isPrepared = " + prepared + ", isVisibleToUser = " + isVisibleToUser +", isFirstLoad = "+ firstLoad);
        // The list loads once per firstLoad cycle and only when views are prepared and the
        // fragment is visible, so a hidden tab puts off its request until it is shown.
        if (prepared && isVisibleToUser) {
            if (firstLoad) {
                // updateThreadOrder sets refreshing after an order change. Going through
                // refreshList makes the refresh listener reset paging and ad bookkeeping instead
                // of appending to the old pages.
                if (refreshing) {
                    refreshList();
                } else {
                    requestThreadList(threadClassEntity);
                }
                // firstLoad is cleared even when requestThreadList returns early for a null thread
                // class, so later visible calls do not retry until something sets firstLoad again.
                firstLoad = false;
            }
        }
    }

    /**
     * The forum's chosen thread class; the next load of this tab lists that class's threads.
     */
    public void updateThreadClass(ThreadClassEntity threadClassEntity) {
        this.threadClassEntity = threadClassEntity;
    }

    public void refreshList() {
        // Before initViews there is no refresh layout and the call is ignored; otherwise
        // autoRefresh fires the same onRefresh listener as a user pull.
        if (null == refreshLayout) {
            return;
        }
        refreshLayout.autoRefresh();
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public boolean isRecyclerScrolling() {
        if (null == recyclerView) {
            return false;
        }
        // 0 即 RecyclerView.SCROLL_STATE_IDLE
        return recyclerView.getScrollState() != 0;
    }


    public static BBSForumThreadClassFragment newInstance(int tabIndex, String forumId, ThreadClassEntity threadClassEntity) {
        // The arguments are stored under the same keys initBundle reads; the thread class key is
        // the entity class's canonical name.
        BBSForumThreadClassFragment fragment = new BBSForumThreadClassFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ThreadClassEntity.class.getCanonicalName(), threadClassEntity);
        bundle.putInt(TAB_INDEX_KEY, tabIndex);
        bundle.putString(TAB_FORUM_ID_KEY, forumId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases each CSJ ad object still held when the fragment is destroyed.
        if (null != csjAds && csjAds.size() > 0) {
            for (int i = 0; i < csjAds.size(); i++) {
                csjAds.get(i).destroy();
            }
        }
    }


    @Override
    protected void onDbChanged(DbChangeEvent data) {
        Logger.d(TAG, "onDbChanged() called with: data = [" + data + "]");
        // Events without a data class or change type are ignored; only AdsEntity events of type
        // USER_VIP_NOADS act below.
        if (null == data || null == data.getDataClass() || null == data.getChangeType()) {
            return;
        }

        if (AdsEntity.class == data.getDataClass()) {
            if (data.getChangeType() == DbChangeType.USER_VIP_NOADS) {
                // Only the list for the configured ad source is emptied. The empty list is pushed
                // to the adapter so the ad rows drop out, and the following refreshList reloads
                // threads from page 1.
                if (useTestAdapter) {
                    if (2 == adsSource) {
                        baiduAds.clear();
                        testAdapter.setBaiduAds("YOUR_BAIDU_FEED_AD_PLACE_ID", baiduAds);
                    } else if (1 == adsSource) {
                        // CSJ ads are destroyed before clearing, the same as in the load listener.
                        for (TTNativeExpressAd ad : csjAds) {
                            ad.destroy();
                        }
                        csjAds.clear();
                        testAdapter.setCsjAds(csjAds);
                    }
                } else {
                    if (2 == adsSource) {
                        baiduAds.clear();
                        normalAdapter.setBaiduAds("YOUR_BAIDU_FEED_AD_PLACE_ID", baiduAds);
                    } else if (1 == adsSource) {
                        for (TTNativeExpressAd ad : csjAds) {
                            ad.destroy();
                        }
                        csjAds.clear();
                        normalAdapter.setCsjAds(csjAds);
                    }
                }
                refreshList();
            }
        }
    }


    /**初始化views*/
    private void initViews(View v) {
        if (null == v) {
            return;
        }
        // Both views must exist in the inflated layout, because the calls below use them directly.
        refreshLayout = v.findViewById(R.id.smartRefreshBBSForumDetailsThreadClassList);
        recyclerView = v.findViewById(R.id.rvRefreshBBSForumDetailsThreadClassList);
        
        refreshLayout.setEnableRefresh(true);
        // Load-more just requests the next page, because the last successful response already
        // advanced pageIndex.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Logger.d(TAG, "onLoadMore() mThreadClassEntity = " + threadClassEntity);
                requestThreadList(threadClassEntity);
            }
        });

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout1) {
                // A refresh starts from page 1 and empties usedAds and reportedAds, so ad threads
                // may repeat in the new list and their show events are reported again.
                pageIndex = 1;
                if (null != usedAds) {
                    usedAds.clear();
                }
                if (null != reportedAds) {
                    reportedAds.clear();
                }
                // The request is asynchronous, so the flag resets and ad reloads below run before
                // its response arrives; the success of page 1 is what clears threadList.
                requestThreadList(threadClassEntity);

                // Clearing both flags stops loadData from starting a second load for the same
                // refresh.
                refreshing = false;
                firstLoad = false;
                if (2 == adsSource) {
                    // Baidu ads are reloaded when none are held or the first one has expired; CSJ
                    // ads are reloaded only when none are held.
                    if (baiduAds.isEmpty() || BaiduAdManager.getInstance().isAdExpired(activity, baiduAds.get(0))) {
                        loadBaiduAds();
                    }
                } else if (1 == adsSource) {
                    if (csjAds.isEmpty()) {
                        loadCsjAds();
                    }
                }
            }
        });

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // 创建适配器对象
        if (useTestAdapter) {
            // The test adapter path attaches the same like and item click flows as the normal
            // adapter branch below.
            testAdapter = new BBSTabHomeThreadListTestAdapter(activity);
            testAdapter.setFormMode(1);

            /**初始化空View*/
            testAdapter.setEmptyView(this.createEmptyView());
            recyclerView.setAdapter(testAdapter);

            testAdapter.setOnLikeListener(new BBSTabHomeThreadListAdapter.LikeListener() {
                @Override
                public void onLike(BBSThreadEntity entity) {
                    // The event label records whether the user was logged in; a guest is sent to
                    // the login page and no like is sent.
                    EventTracker.getInstance().onEvent(activity, BBSForumDetailsActivity.class,
                            LoginUserDbUtils.getInstance().isLoggedIn()?"赞" :"赞-未登录");
                    if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                        IntentNavigator.openUserLoginPage(activity, "");
                        return;
                    }

                    // Only a thread that is not yet liked triggers a request, so tapping like on a
                    // liked thread does nothing.
                    if (null != entity && !entity.isLiked()) {
                        pendingLikeThread = entity;
                        requestThreadLike(entity);
                    }
                }
            });

            testAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (null == adapter) {
                        return;
                    }
                    Object obj = adapter.getItem(position);
                    if (null == obj) {
                        return;
                    }
                    if (obj instanceof BBSThreadEntity) {
                        BBSThreadEntity threadEntity = (BBSThreadEntity) obj;

                        if (null != testAdapter) {
                            testAdapter.markRead(threadEntity);
                        }

                        // When Baidu is the source, a row with an empty thread ID is a Baidu ad:
                        // its NativeResponse is read from the view tag under
                        // key_tag_bdads_item_entity and handles the click. This check comes first,
                        // so such a row never reaches the thread or local ad paths.
                        if (2 == adsSource && TextUtils.isEmpty(threadEntity.getTid())) {
                            // 百度广告具体逻辑处理
                            Object tag = view.getTag(R.string.key_tag_bdads_item_entity);
                            if (null != tag) {
                                ((NativeResponse) tag).handleClick(view);
                            }
                        } else {
                            // Real threads carry a forum ID, while the local ad threads built by
                            // buildAdThread have an empty one, so they fall to the else branch.
                            if (!TextUtils.isEmpty(threadEntity.getForumId())) {
                                /**跳转贴子详情*/
                                IntentNavigator.openBBSThreadDetailPage(activity, threadEntity.getTid(), true);
                                EventTracker.getInstance().trackThreadEvent(activity, threadEntity.getTid(), "BBSFroumDetails");
                            } else {
                                /**跳转广告主页*/
                                if (null != usedAds && usedAds.size() > 0) {
                                    // The probe holds only the ad ID taken from the thread's tid.
                                    // contains and indexOf find the stored entity only if
                                    // AdsEntity equality matches on that ID; when nothing matches,
                                    // nothing is opened.
                                    AdsEntity adsEntity = new AdsEntity();
                                    adsEntity.setAdId(threadEntity.getTid());
                                    if (usedAds.contains(adsEntity)) {
                                        adsEntity = usedAds.get(usedAds.indexOf(adsEntity));
                                        IntentNavigator.openAdsActionDetails(activity, adsEntity);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } else {
            normalAdapter = new BBSTabHomeThreadListAdapter(activity, false);
            // Order 2 selects sort type 1 and every other order selects 0, which matches
            // updateThreadOrder for orders 1 to 3.
            normalAdapter.setSortType(orderType != 2 ? 0 : 1);

            /**初始化空View*/
            normalAdapter.setEmptyView(createEmptyView());
            recyclerView.setAdapter(normalAdapter);

            normalAdapter.setLikeListener(new BBSTabHomeThreadListAdapter.LikeListener() {
                @Override
                public void onLike(BBSThreadEntity entity) {
                    EventTracker.getInstance().onEvent(activity, BBSForumDetailsActivity.class,
                            LoginUserDbUtils.getInstance().isLoggedIn()?"赞" :"赞-未登录");
                    if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                        IntentNavigator.openUserLoginPage(activity, "");
                        return;
                    }

                    if (null != entity && !entity.isLiked()) {
                        pendingLikeThread = entity;
                        requestThreadLike(entity);
                    }
                }
            });

            // Same flow as the test adapter's handler, except that the row is marked read through
            // markAsRead.
            normalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (null == adapter) {
                        return;
                    }
                    Object obj = adapter.getItem(position);
                    if (null == obj) {
                        return;
                    }
                    if (obj instanceof BBSThreadEntity) {
                        BBSThreadEntity threadEntity = (BBSThreadEntity) obj;

                        if (null != normalAdapter) {
                            normalAdapter.markAsRead(threadEntity);
                        }

                        // Baidu ad rows go to the SDK click handler, as in the test branch.
                        if (2 == adsSource && TextUtils.isEmpty(threadEntity.getTid())) {
                            // 百度广告具体逻辑处理
                            Object tag = view.getTag(R.string.key_tag_bdads_item_entity);
                            if (null != tag) {
                                ((NativeResponse) tag).handleClick(view);
                            }
                        } else {
                            if (!TextUtils.isEmpty(threadEntity.getForumId())) {
                                /**跳转贴子详情*/
                                IntentNavigator.openBBSThreadDetailPage(activity, threadEntity.getTid(), true);
                                EventTracker.getInstance().trackThreadEvent(activity, threadEntity.getTid(), "BBSFroumDetails");
                            } else {
                                /**跳转广告主页*/
                                if (null != usedAds && usedAds.size() > 0) {
                                    AdsEntity adsEntity = new AdsEntity();
                                    adsEntity.setAdId(threadEntity.getTid());
                                    if (usedAds.contains(adsEntity)) {
                                        adsEntity = usedAds.get(usedAds.indexOf(adsEntity));
                                        IntentNavigator.openAdsActionDetails(activity, adsEntity);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 为穿山甲广告设置交互监听器
     *
     * @param ttNativeExpressAd 穿山甲广告
     */
    private void bindCsjAdListener(TTNativeExpressAd ttNativeExpressAd) {
        Logger.d(TAG, "bindNativeExpressAdListener ()");

        // A null ad is only logged; the load listener already skips nulls before calling here.
        if (null == ttNativeExpressAd) {
            Logger.d(TAG, "bindNativeExpressAdListener () ttNativeExpressAd is null.");
            return;
        }
        AdManager.getInstance().bindExpressListener(activity, "YOUR_CSJ_FEED_AD_SLOT_ID", ttNativeExpressAd,
                new AdManager.ExpressAdListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Logger.d(TAG, "onAdClicked()");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Logger.d(TAG, "onAdShow()");
                    }

                    /**
                     * 用户选择不喜欢时从列表中移除该广告
                     */
                    @Override
                    public void onDislikeSelected(int code, String message) {
                        // A dislike removes just this ad from whichever adapter is active. csjAds
                        // still holds it, so it is destroyed with the rest on the next load or in
                        // onDestroy.
                        if (useTestAdapter) {
                            if (null != testAdapter) {
                                testAdapter.removeAd(ttNativeExpressAd);
                            }
                        } else {
                            if (null != normalAdapter) {
                                normalAdapter.removeCsjAd(ttNativeExpressAd);
                            }
                        }
                        Logger.d(TAG, "onDisLikeSelected()");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Logger.d(TAG, "onRenderFail()");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Logger.d(TAG, "onRenderSuccess()");
                    }

                    @Override
                    public void onDislikeCancel() {
                        Logger.d(TAG, "onDisLikeCancel()");
                    }

                    @Override
                    public void onAdDismiss() {
                        Logger.d(TAG, "onAdDismiss()");
                    }
                });
    }


    /**
     * 获取滚动区域的贴子列表
     */
    private void requestThreadList(ThreadClassEntity threadClassEntity) {
        Logger.d(TAG, "requestBBSForumThreadList () threadClassEntity = " + threadClassEntity);
        // Without a thread class nothing is requested, so none of the callbacks below run.
        if (null == threadClassEntity) {
            return;
        }
        // Page 1 sends an empty score and later pages send the score from the previous response.
        // The 0 argument and the location values are passed the same way on every page.
        forumModel.requestBBSForumThreadList(forumId, pageIndex, threadClassEntity.getCid(),
                orderType, 0, pageIndex == 1 ? "" : score, LocationManager.getInstance().getCityId(),
                LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude(),
                new WikApiManager.RequestCallback2<BBSForumThreadListRsp>() {
                    @Override
                    public void onFinish(ApiRequest params) {
                        // Stops both the refresh and the load-more indicators, whichever one
                        // started this request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(ApiRequest params, BaseResult<BBSForumThreadListRsp> result, boolean isCache, Object extData) {
                        // A result that arrives after the activity has begun finishing is dropped,
                        // and so is a null result.
                        if (!activity.isFinishing()) {
                            if (null != result) {
                                BBSForumThreadListRsp rsp = result.getData();

                                // Clearing only on page 1 lets a refresh replace the old rows
                                // while later pages append.
                                if (pageIndex == 1) {
                                    threadList.clear();
                                }

                                if (null != rsp) {
                                    // The score is kept for the next page even when the thread
                                    // list is empty.
                                    score = rsp.getScore();

                                    if (null != rsp.getThreadList() && rsp.getThreadList().size() > 0) {
                                        ArrayList<BBSThreadEntity> threads = rsp.getThreadList();

                                        int count = threads.size();
                                        /**更新已读*/
                                        for (int i = 0; i < count; i++) {
                                            BBSThreadEntity entity = threads.get(i);
                                            if (null == entity) {
                                                continue;
                                            }

                                            // Read state is looked up in the local database by
                                            // thread ID, so threads opened earlier show as read.
                                            entity.setRead(LoginUserDbUtils.getInstance().isBBSThreadRead(entity.getTid()));
                                        }

                                        // Pages 1 and 2 of tab 0 get up to two local ad threads:
                                        // one at index 7 if at least 7 threads came back, then one
                                        // at 17 if the list now has 17 or more. For example, 20
                                        // threads put ads at 7 and 17 for 22 rows; 16 threads
                                        // become 17 after the first insert, so the second ad is
                                        // appended at the end.
                                        if (0 == tabIndex && (pageIndex <= 2)) {
                                            /**第一个tab的前两页插入广告贴子*/
                                            if (rsp.getThreadList().size() >= 7) {
                                                BBSThreadEntity adThreadEnity = buildAdThread();
                                                if (null != adThreadEnity) {
                                                    rsp.getThreadList().add(7, adThreadEnity);
                                                }
                                            }
                                            if (rsp.getThreadList().size() >= 17) {
                                                BBSThreadEntity adThreadEnity = buildAdThread();
                                                if (null != adThreadEnity) {
                                                    rsp.getThreadList().add(17, adThreadEnity);
                                                }
                                            }
                                        }

                                        threadList.addAll(rsp.getThreadList());

                                        // pageIndex advances only when rows arrived; after an
                                        // empty page, addFooterView switches load-more off, so the
                                        // same page is not requested in a loop.
                                        pageIndex ++;
                                        /**移除掉列表脚视图*/
                                        removeFooterView();
                                    } else {
                                        /**增加列表脚视图*/
                                        addFooterView();
                                    }
                                } else {
                                    /**增加列表脚视图*/
                                    addFooterView();
                                }

                                // The whole threadList is handed over each time, and if the
                                // adapter ends up with no data, the no-data page replaces the
                                // loading state that onStart showed.
                                if (useTestAdapter) {
                                    testAdapter.setThreadList(threadList);
                                    if (testAdapter.getData().size() < 1) {
                                        showEmptyView(EMPTY_TYPE_NO_DATA, "");
                                    }
                                } else {
                                    normalAdapter.setThreadData(threadList);
                                    if (normalAdapter.getData().size() < 1) {
                                        showEmptyView(EMPTY_TYPE_NO_DATA, "");
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    public void onStart(ApiRequest params, Object extData) {
                        // The loading state is shown at the start of every request; it lives in
                        // the adapter's empty view, so it is seen only while the list has no rows.
                        showEmptyView(EMPTY_TYPE_LOADING, "");
                    }

                    @Override
                    public void onFailure(ApiRequest params, int status, int code,
                                          String errorMsg, Object extData) {
                        if (useTestAdapter) {
                            // Failures show only while the list is empty: load-more is switched
                            // off, and code 505004 shows the no-permission page with the server
                            // message while any other code shows the no-data page. When rows are
                            // already shown, nothing changes.
                            if (testAdapter.getData().size() < 1) {
                                refreshLayout.setEnableLoadMore(false);
                                if (505004 == code) {
                                    showEmptyView(EMPTY_TYPE_NO_POWER, errorMsg);
                                } else {
                                    showEmptyView(EMPTY_TYPE_NO_DATA, "");
                                }
                            }
                        } else {
                            if (normalAdapter.getData().size() < 1) {
                                refreshLayout.setEnableLoadMore(false);
                                if (505004 == code) {
                                    showEmptyView(EMPTY_TYPE_NO_POWER, errorMsg);
                                } else {
                                    showEmptyView(EMPTY_TYPE_NO_DATA, "");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ApiRequest params, int code, String errorMsg, Object extData) {
                    }
                });
    }

    /**广告展示数据上报统计*/
    private void reportAdsEvent(AdsEntity adsEntity) {
        Logger.d(TAG, "onAdsAnalyticsEvent() adsEntity = " + (null == adsEntity ? "" : adsEntity.toString()));
        if (null == adsEntity) {
            return;
        }
        // Each ad entity is reported at most once until a refresh clears reportedAds; the check
        // relies on AdsEntity equality.
        if (reportedAds.contains(adsEntity)) {
            return;
        }
        EventTracker.getInstance().trackAdsShow(activity, adsEntity);
        reportedAds.add(adsEntity);
    }


    private void removeFooterView() {
        Logger.d(TAG, "deleteFooterView()");
        // No footer was ever created, so there is nothing to remove, and load-more stays as it is.
        if (null == footView) {
            return;
        }
        if (useTestAdapter) {
            if (testAdapter.getFooterLayoutCount() > 0) {
                // Load-more is re-enabled only when a footer was actually showing, which undoes
                // addFooterView.
                refreshLayout.setEnableLoadMore(true);
                testAdapter.removeFooterView(footView);
            }
        } else {
            if (normalAdapter.getFooterLayoutCount() > 0) {
                refreshLayout.setEnableLoadMore(true);
                normalAdapter.removeFooterView(footView);
            }
        }
    }

    private void addFooterView() {
        Logger.d(TAG, "addFooterView()");
        if (null == footView) {
            // One FootView is created lazily and reused, so adding and removing always act on the
            // same view.
            footView = new FootView(activity);
        }
        // Load-more is disabled before the duplicate check, so it is off whenever this method
        // runs; the footer count check keeps a second footer from being added.
        refreshLayout.setEnableLoadMore(false);
        if (useTestAdapter) {
            if (testAdapter.getFooterLayoutCount() > 0) {
                return;
            }
            testAdapter.addFooterView(footView);
        } else {
            if (normalAdapter.getFooterLayoutCount() > 0) {
                return;
            }
            normalAdapter.addFooterView(footView);
        }
    }

    /**
     * 请求点赞贴子接口
     */
    private void requestThreadLike(final BBSThreadEntity bbsThreadEntity) {
        Logger.d(TAG, "requestBBSThreadLike() bbsThreadEntity = " + bbsThreadEntity);
        // Nothing is sent for a null thread or for one without an ID.
        if (null == bbsThreadEntity || TextUtils.isEmpty(bbsThreadEntity.getTid())) {
            return;
        }

        // The like is sent through requestCreditListByType with the thread ID. Only success
        // records the like locally; the other outcomes leave local state untouched.
        forumModel.requestCreditListByType(bbsThreadEntity.getTid(), new WikApiManager.RequestCallback2() {
                    @Override
                    public void onStart(ApiRequest params, Object extData) {

                    }

                    @Override
                    public void onFinish(ApiRequest params) {

                    }

                    @Override
                    public void onSuccess(ApiRequest params, BaseResult result, boolean isCache, Object extData) {
                        LoginUserDbUtils.getInstance().onBBSThreadLiked(bbsThreadEntity);
                    }

                    @Override
                    public void onFailure(ApiRequest params, int status, int code, String errorMsg, Object extData) {

                    }

                    @Override
                    public void onError(ApiRequest params, int code, String errorMsg, Object extData) {

                    }
                });
    }


    private BBSThreadEntity buildAdThread() {
        // The host activity's forum ID, not this fragment's forumId field, selects the ad list; an
        // empty ID gives no ad thread.
        String forumId = activity.getForumId();
        if (TextUtils.isEmpty(forumId)) {
            return null;
        }
        // Ads are looked up under a key made of the fixed prefix plus the forum ID, so each forum
        // has its own ad list.
        List<AdsEntity> entities = AdsManager.getInstance().findAllAds("a_b_gForumThreadFeed" + forumId);
        if (null == entities || entities.isEmpty()) {
            return null;
        }

        if (null == usedAds) {
            usedAds = new ArrayList<>();
        }

        /**删除掉贴子分类下已使用的原生广告实体*/
        if (usedAds.size() > 0) {
            // Ads already placed since the last refresh are removed so that one ad is not shown
            // twice; if every ad has been used, null is returned and no ad row is inserted.
            entities.removeAll(usedAds);
        }

        if (entities.isEmpty()) {
            return null;
        }
        /**从列表中随机一个广告实体构建成广告贴子使用*/
        int adsCount = entities.size();
        AdsEntity adsEntity;
        if (adsCount == 1) {
            adsEntity = entities.get(0);
        } else {
            // One of the remaining ads is picked at random; for example, with 3 left, nextInt(3)
            // picks index 0, 1 or 2.
            adsEntity = entities.get(new Random().nextInt(adsCount));
        }

        if (null == adsEntity) {
            return null;
        }

        BBSThreadEntity adThreadEntity = new BBSThreadEntity();
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        userInfoEntity.setUserName(adsEntity.getTitle());/**广告标题*/
        userInfoEntity.setUserPortrait(adsEntity.getImageUrl());/**广告封面图*/
        adThreadEntity.setUserInfo(userInfoEntity);
        adThreadEntity.setFname("广告");
        // The click handlers use this empty forum ID to tell the ad row from a real thread, and
        // tid holds the ad ID used to find the entity again in usedAds.
        adThreadEntity.setForumId("");/**空版区ID用于标识广告贴子*/
        adThreadEntity.setTid(adsEntity.getAdId());/**广告ID*/
        adThreadEntity.setImgList(adsEntity.getImageList());
        /**广告参数*/
        Map<String, String> params = adsEntity.getParamsMap();
        if (null != params && !params.isEmpty()) {
            // The title and intro from the ad parameters become the subject and content only when
            // they are non-empty.
            if (!TextUtils.isEmpty(params.get("title"))) {
                adThreadEntity.setSubject(params.get("title"));/**正标题*/
            }
            if (!TextUtils.isEmpty(params.get("intro"))) {
                adThreadEntity.setContent(params.get("intro"));/**标题下面的文字*/
            }
        }
        // The ad is recorded as used and reported as shown when the row is built, before it is
        // displayed.
        usedAds.add(adsEntity);
        reportAdsEvent(adsEntity);
        return adThreadEntity;
    }

    /**显示通用空页面
     * @param type 空页面类型
     */
    public void showEmptyView(int type, String errorMsg) {
        Logger.d(TAG, "showEmptyView () type= " + type + ", content = " + errorMsg);
        // Skipped when the fragment is not attached, because getResources would throw.
        if (!isAdded()) {
            return;
        }
        // Every type first makes the empty layout visible, and only EMPTY_TYPE_NO_POWER shows the
        // no-permission link. An empty message falls back to the type's default text.
        emptyLayout.setVisibility(View.VISIBLE);
        switch (type) {
            case EMPTY_TYPE_LOADING:
                noPowerTextView.setVisibility(View.GONE);
                emptyImageView.setImageResource(R.drawable.empty_loading_anim);
                emptyImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                emptyTextView.setText(TextUtils.isEmpty(errorMsg) ?
                        getResources().getString(R.string.listview_empty_loading) : errorMsg);
                // The loading drawable is started only if it is an AnimationDrawable that is not
                // already running.
                Drawable drawable = emptyImageView.getDrawable();
                if (null != drawable && drawable instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) emptyImageView.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                }
                break;
            case EMPTY_TYPE_NO_DATA:
                noPowerTextView.setVisibility(View.GONE);
                emptyImageView.setImageResource(R.mipmap.icon_emptyview);
                emptyImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                emptyTextView.setText(TextUtils.isEmpty(errorMsg) ?
                        getResources().getString(R.string.listview_empty_nodata) : errorMsg);
                break;
            case EMPTY_TYPE_NO_NETWORK:
                noPowerTextView.setVisibility(View.GONE);
                emptyImageView.setImageResource(R.mipmap.icon_emptyview);
                emptyImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                emptyTextView.setText(TextUtils.isEmpty(errorMsg) ?
                        getResources().getString(R.string.app_toast_nonetwork) : errorMsg);
                break;
            // The server's message is shown when there is one; otherwise the fixed permission text
            // is shown.
            case EMPTY_TYPE_NO_POWER:
                noPowerTextView.setVisibility(View.VISIBLE);
                emptyImageView.setImageResource(R.mipmap.icon_emptyview);
                emptyImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                emptyTextView.setText(TextUtils.isEmpty(errorMsg) ?
                        "版区有阅读权限，帖子暂不可见" : errorMsg);
                break;
            default:
                break;
        }
    }
}
