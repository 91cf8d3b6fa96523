/*
 * Builds a forum home tab: a pull-to-refresh header with a grid of up to seven recommended forums
 * plus an "all forums" entry, a text ad marquee and a banner ad slot, above a ViewPager of four
 * thread-list child fragments. requestBBSRecommendForumList fetches the favourites of a logged-in
 * user. loadBBSForumListData then tops that list up from browsing history and remote
 * recommendations, removes duplicates by fid, trims it and hands it to the grid adapter. The
 * banner slot takes its source from remote config, and bannerSource decides whether a failed load
 * falls back to the other ad loader. Database change events re-run the forum and banner loads, and
 * each onResume schedules a delayed message that may move the pager to a sub-tab requested by the
 * hosting activity.
 */
package com.beltetec.kashen.ui.activity.bbs.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.ad.AdManager;
import com.beltetec.kashen.ads2.GdtAdsManager;
import com.beltetec.kashen.ui.activity.bbs.adapter.BBSTabHomeRecommendForumListAdapter;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.dict.DictOpenAdsList;
import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSUserFavoriteForumListRsp;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.ui.activity.adapter.WIKFragmentPagerAdapter;
import com.beltetec.kashen.ui.activity.home.BBSTabHomeFragment;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.widget.WIKMarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 论坛-玩卡tab页面
 */
public class BBSTabHomeCreditFragment extends BaseFragment {
    /**
     *
     * 子tab：按发布的位置
     */
    public static final int TAB_POSITION_0 = 0;

    /**
     * 子tab：按回复的位置
     */
    public static final int TAB_POSITION_1 = 1;

    /**
     * 子tab：热帖的位置
     */
    public static final int TAB_POSITION_2 = 2;

    /**
     * 子tab：精华的位置
     */
    public static final int TAB_POSITION_3 = 3;

    /**
     * Message code handled by the handler below. onResume removes any pending copy before posting
     * it again, so at most one tab check is queued at a time.
     */
    private static final int MSG_REFRESH_TAB = 0x304;

    /**
     * Set by the cast in onAttach, so attaching to any other activity type throws
     * ClassCastException. It supplies the home type and sub-type read by refreshTabIndexBySubTab
     * and is the context for ads, navigation and analytics.
     */
    private WIKHomeActivity activity;
    private SmartRefreshLayout refreshLayout;

    private LinearLayout marqueeContainer;
    private WIKMarqueeView marqueeView; //广告跑马灯

    private RecyclerView forumRecyclerView;  // 推荐的论坛列表
    private BBSTabHomeRecommendForumListAdapter forumAdapter;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AppBarLayout appBarLayout;  //可以伸缩的顶部布局
    private WIKFragmentPagerAdapter pagerAdapter; //ViewPager的适配器

    /**
     * Assigned in initData. requestBBSRecommendForumList dereferences it for logged-in users, so
     * that method must not run before initData.
     */
    private WikApiManager forumRequest;

    /**
     * Written by the tab listener, setupViewPager and refreshTabIndexBySubTab. Read by the
     * pull-to-refresh handler to decide which thread list to reload.
     */
    private int currentTabIndex; // 当前选中的tab

    private final String TAG = "BBSTabHomeCreditFragment";

    /**
     * 列表view
     */
    private ArrayList<Fragment> tabFragments = new ArrayList<>(); //ViewPager的内容  Fragment List
    /** 标题列表 */
    private ArrayList<String> tabTitles = new ArrayList<>(); //ViewPager的内容 - 标题列表
    /** 论坛显示列表 */
    private ArrayList<BBSForumEntity> forumList = new ArrayList<>(); //论坛列表
    /**
     * Maps each marquee title to its ad. The marquee view gets this same instance, and the click
     * listener looks ads up by the clicked title. Two ads with the same title collapse to the
     * later one.
     */
    private HashMap<String, AdsEntity> adsByTitle = new HashMap<>();
    private ArrayList<AdsEntity> adsList = new ArrayList<>();


    // banner广告
    private ViewGroup adsContainer;  //广告图片容器
    private View adsContainerLine; // 广告图片分隔线

    /**
     * banner广告
     */
    private UnifiedBannerView gdtBannerView;
    /**
     * Banner source read from remote config. 1 selects loadCSJBannerExpressAd and 3 selects
     * loadGDTBannerExpressAd. Each loader's error callback falls back to the other loader only
     * when this value still names the failing loader, so a failure chain stops after one fallback.
     */
    private int bannerSource;
    /**
     * The CSJ ad now shown, if any. It is destroyed when a newer ad arrives, on dislike and in
     * onDestroyView.
     */
    private TTNativeExpressAd csjBannerAd;


    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment. Its
     * only message runs refreshTabIndexBySubTab.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_TAB) {
                refreshTabIndexBySubTab();
            }
        }
    };

    /**
     * Creates the fragment and stores the bundle as its arguments.
     */
    public static BBSTabHomeCreditFragment newInstance(Bundle args) {
        BBSTabHomeCreditFragment fragment = new BBSTabHomeCreditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public BBSTabHomeCreditFragment() {
        // Starts at 1 so the fallback rules treat CSJ as the configured source when no remote
        // config exists. In that case loadOpenBannerAds loads CSJ without changing bannerSource.
        bannerSource = 1;
    }

    /**
     * The activity is cast and stored before super.onAttach runs.
     */
    @Override
    public void onAttach(Activity context) {
        LogUtils.infoWithTagAlt(TAG, "onAttach() ");
        this.activity = (WIKHomeActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the layout id to BaseFragment during onCreate, before any of the view lookups in
        // initViews.
        setContentLayout(R.layout.layout_fragment_bbs_tab_home_credit);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.infoWithTagAlt(TAG, "onStart（）");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.infoWithTagAlt(TAG, "onStop（）");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.infoWithTagAlt(TAG, "onDestroyView() ");
        // Dropping queued messages keeps a pending refreshTabIndexBySubTab from touching viewPager
        // after the view is destroyed. Both banner ads are then released.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (gdtBannerView != null) {
            gdtBannerView.destroy();
        }
        if (csjBannerAd != null) {
            csjBannerAd.destroy();
            csjBannerAd = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.infoWithTagAlt(TAG, "onResume() ");
        if (handler != null) {
            // Removing a pending message first means rapid pause/resume cycles still trigger one
            // check, 1000 ms after the latest resume.
            if (handler.hasMessages(MSG_REFRESH_TAB)) {
                handler.removeMessages(MSG_REFRESH_TAB);
            }
            handler.sendEmptyMessageDelayed(MSG_REFRESH_TAB, 1000);
        }
    }

    @Override
    protected void initView() {
        // rootView comes from BaseFragment. When it is null, no views are bound.
        View rootView = this.rootView;
        if (rootView != null) {
            initViews(rootView);
        }
    }

    @Override
    protected void loadData() {
        initData();
    }

    @Override
    protected void onDbChanged(EventEntity data) {
        LogUtils.debugWithTag(TAG, "onDbChanged() called with: data = [" + data + "]");
        // Events without a class or type are ignored. Only three cases react: a forum UPDATE
        // carrying a BBSForumEntity, a login-status change or logout, and a VIP no-ads change.
        if (data == null || data.getCls() == null || data.getType() == null) {
            return;
        }
        if (data.getCls() == BBSForumEntity.class && data.getType() == EventType.UPDATE) {
            if (data.getFirstData() instanceof BBSForumEntity) {
                requestBBSRecommendForumList(); //请求推荐板块列表
            }
        } else if (data.getCls() == LoginUserInfoEntity.class && (data.getType() == EventType.USER_LOGIN_STATUS_UPDATE || data.getType() == EventType.USER_LOGOUT)) {
            requestBBSRecommendForumList(); //请求推荐板块列表
        } else if (data.getCls() == AdsEntity.class && data.getType() == EventType.USER_VIP_NOADS) {
            // For an ad-free user the banner slot is emptied and hidden. For any other user,
            // including a missing user record, the banner is requested again.
            if (LoginUserDbUtils.getInstance().getUserInfo() != null && LoginUserDbUtils.getInstance().getUserInfo().isFreeAds()) {
                adsContainer.removeAllViews();
                if (gdtBannerView != null) {
                    gdtBannerView.destroy();
                }
                adsContainer.setVisibility(View.GONE);
                adsContainerLine.setVisibility(View.GONE);
            } else {
                loadOpenBannerAds(); //请求banner广告
            }
        }
    }

    /**
     * 初始化Data
     */
    private void initData() {
        // Must be created before requestBBSRecommendForumList uses it. The tab fragments must
        // also exist before setupViewPager hands them to the adapter.
        forumRequest = new WikApiManager();
        initTabFragments();
        setupViewPager();
        // Styles the tab underline through a shared helper once setupViewPager has attached the
        // tabs.
        AppUtils.initTabLayoutBottomLine(tabLayout, 25);
        requestBBSRecommendForumList();
        loadOpenBannerAds(); //请求banner广告
        requestAdsList(AdsManager.LoadType.TYPE_BEFORE_REQUEST_IF_EFFECTIVE); //请求广告列表
    }

    /**
     * 构造二级pager的内容
     */
    private void initTabFragments() {
        // Clearing first means a repeat call rebuilds exactly four titles and four fragments
        // instead of appending more.
        tabTitles.clear();
        tabFragments.clear();
        tabTitles.add("按发布");
        tabTitles.add("按回复");
        tabTitles.add("热帖");
        tabTitles.add("精华");
        // Each child gets its position under EXTRA_TAB, so the order here must match tabTitles and
        // the TAB_POSITION constants.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("EXTRA_TAB", TAB_POSITION_0);
        BBSTabHomeCreditThreadListFragment fragment1 = BBSTabHomeCreditThreadListFragment.newInstance(bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("EXTRA_TAB", TAB_POSITION_1);
        BBSTabHomeCreditThreadListFragment fragment2 = BBSTabHomeCreditThreadListFragment.newInstance(bundle2);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("EXTRA_TAB", TAB_POSITION_2);
        BBSTabHomeCreditThreadListFragment fragment3 = BBSTabHomeCreditThreadListFragment.newInstance(bundle3);
        Bundle bundle4 = new Bundle();
        bundle4.putInt("EXTRA_TAB", TAB_POSITION_3);
        BBSTabHomeCreditThreadListFragment fragment4 = BBSTabHomeCreditThreadListFragment.newInstance(bundle4);

        tabFragments.add(fragment1);
        tabFragments.add(fragment2);
        tabFragments.add(fragment3);
        tabFragments.add(fragment4);
    }

    /**
     * 初始化View
     */
    private void initViews(View v) {
        refreshLayout = v.findViewById(R.id.smartRefreshBBSTabHomeCredit);
        // Only pull-down refresh is used. Paging is left to the child lists.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                if (pagerAdapter != null) {
                    //刷新帖子列表
                    if (pagerAdapter.getItem(currentTabIndex) != null && pagerAdapter.getItem(currentTabIndex) instanceof BBSTabHomeCreditThreadListFragment) {
                        // The bounds check guards currentTabIndex against tabFragments, the list
                        // handed to the adapter in setupViewPager.
                        if (currentTabIndex < tabFragments.size() && tabFragments.get(currentTabIndex) != null) {
                            ((BBSTabHomeCreditThreadListFragment) tabFragments.get(currentTabIndex)).resetAndReload();
                        }
                    }
                    // 刷新推荐的论坛列表
                    requestBBSRecommendForumList();
                    // H() is also what onFinished calls to end the refresh, so the indicator
                    // closes here without waiting for the thread list to reload.
                    refreshLayout.finishRefresh();
                }
            }
        });

        // Runs before initData: the tab, grid, banner and marquee views must exist before the data
        // loads use them.
        initTabLayout(v); //论坛列表的二级导航View
        initRecommendForumView(v); //推荐的论坛列表
        initAdsContainer(v); //初始化广告图片
        initAdsMarquee(v); //初始化广告文字跑马灯
    }

    // 初始化推荐版块
    private void initRecommendForumView(View v) {
        forumRecyclerView = v.findViewById(R.id.rvBBSTabHomeCreditForumList);
        // Four columns, so seven forums plus the "all forums" entry fill exactly two rows.
        forumRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        forumAdapter = new BBSTabHomeRecommendForumListAdapter(activity);
        forumRecyclerView.setAdapter(forumAdapter);

        //设置item的点击监听事件
        forumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BBSForumEntity entity = forumAdapter.getItem(position);
                if (entity == null) {
                    return;
                }
                // An empty fid marks the entry added by addAllForumsEntry, which opens the full
                // forum list. Real forums open their detail page.
                if (TextUtils.isEmpty(entity.getFid())) {
                    IntentNavigator.openBBSAllForumListPage(activity, "", 1);
                } else {
                    IntentNavigator.openBBSForumDetailsPage(activity, entity.getName(), entity.getFid());
                }
                //论坛板块点击统计
                AnalyticsManager.getInstance().onClassEvent(activity, BBSTabHomeFragment.class, entity.getName());
            }
        });
    }

    // 初始化广告跑马灯
    private void initAdsMarquee(View v) {
        marqueeContainer = v.findViewById(R.id.llMarqueeBBSTabHomeCreditAds);
        marqueeView = v.findViewById(R.id.marqueeBBSTabHomeCreditAds);
        // The marquee receives this same map instance, which refreshAdsMarqueeView later clears
        // and refills.
        marqueeView.setNoticeMap(adsByTitle);
        marqueeView.setOnItemClickListener(new WIKMarqueeView.MarqueeItemClickListener() {
            @Override
            public void onItemClick(int position, String title, TextView textView) {
                // Lookup uses the displayed title as the key. A title missing from the map does
                // nothing on click.
                AdsEntity adsEntity = adsByTitle.get(title); //根据title获取广告内容

                //跳转到广告Url
                if (adsEntity != null) {
                    IntentNavigator.openAdsActionDetails(activity, adsEntity);
                }
            }
        });
    }

    // 初始化广告图片
    private void initAdsContainer(View v) {
        adsContainerLine = v.findViewById(R.id.viewBBSTabHomeCreditOpenAdsContainerLine);
        adsContainer = v.findViewById(R.id.flBBSTabHomeCreditOpenAdsContainer);
    }

    /**
     * 初始化论坛列表的二级导航tab
     */
    private void initTabLayout(View v) {
        tabLayout = v.findViewById(R.id.tabLayoutBBSTabHomeCredit);
        viewPager = v.findViewById(R.id.viewPagerBBSTabHomeCredit);
        appBarLayout = v.findViewById(R.id.appbarLayoutBBSTabHomeCredit);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) {
                    return;
                }
                // Keeps currentTabIndex in step with the tabs, including changes made by swiping
                // the pager, because setupWithViewPager selects the tab that matches the page.
                currentTabIndex = tab.getPosition();        //记录当前选中的论坛列表的二级导航Tab
                AnalyticsManager.getInstance().onClassEvent(activity, BBSTabHomeFragment.class, "玩卡-" + tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 为ViewPager准备数据
     */
    private void setupViewPager() {
        // Uses the child fragment manager, so the four thread lists are owned by this fragment.
        pagerAdapter = new WIKFragmentPagerAdapter(getChildFragmentManager(), activity);
        pagerAdapter.setFragments(tabFragments);
        pagerAdapter.setTitles(tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // Binds the tabs to the pager. Tab titles then come from the adapter's titles, and pager
        // and tabs follow each other.
        tabLayout.setupWithViewPager(viewPager);
        // 设置默认开始的tab
        currentTabIndex = TAB_POSITION_0;
        viewPager.setCurrentItem(currentTabIndex);
        // With four pages, a limit of three pages on each side keeps every page alive from any
        // position. Switching tabs therefore never recreates a list.
        viewPager.setOffscreenPageLimit(3); //缓存所有pager内容
        // Fixed mode splits the width evenly among the four tabs.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    /**
     * 请求论坛板块
     */
    private void requestBBSRecommendForumList() {
        LogUtils.infoWithTagAlt(TAG, "requestBBSRecommendForumList() ");
        // Logged-out users get no network call. The favourites are cleared and the grid is built
        // from history and recommendations at once. The refresh indicator is not finished on this
        // path.
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            forumList.clear();
            loadBBSForumListData();
            return;
        }
        forumRequest.requestBBSUserFavoriteForumList(new WikApiManager.ApiCallback<BBSUserFavoriteForumListRsp>() {

            @Override
            public void onSucceed(ApiRequest request, BaseResult<BBSUserFavoriteForumListRsp> result,
                                   boolean cached, Object tag) {
                // Success and failure only reshape forumList. A null result leaves the earlier
                // list in place, and onFinished renders.
                if (result != null && result.getData() != null) {
                    forumList.clear();
                    ArrayList<BBSForumEntity> forumListTemp = result.getData().getForumList();
                    if (forumListTemp != null && forumListTemp.size() > 0) {
                        for (BBSForumEntity bbsForumEntity : forumListTemp) {
                            // Only type 1 forums are shown. A null result leaves forumList as it
                            // was. Rendering is left to onFinished.
                            if (bbsForumEntity.getType() == 1) {
                                forumList.add(bbsForumEntity);  //添加显示的论坛
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(ApiRequest request, int errorCode, int subErrorCode, String msg, Object tag) {
                // A failed request empties the favourites, so the grid falls back to history and
                // remote recommendations.
                forumList.clear();
            }

            @Override
            public void onFinished(ApiRequest request) {
                // Ends a pull-to-refresh that started this request, then rebuilds the grid from
                // whatever forumList now holds.
                refreshLayout.finishRefresh(); //结束刷新
                loadBBSForumListData(); //加载版块列表
            }

            @Override
            public void onCancelled(ApiRequest request, Object tag) {
            }

            @Override
            public void onError(ApiRequest request, int errCode, String message, Object tag) {
            }
        });
    }

    /**
     * 加载本地的论坛列表（包括服务器的推荐数据）
     */
    private void loadBBSForumListData() {
        //最近访问论坛 和 默认推荐列表
        LinkedHashMap<String, BBSForumEntity> hashMap = new LinkedHashMap<>();

        //<p>1、优先显示最近浏览记录
        //<p>2、如果保存的版块少于7个，以运营推荐填充。
        if (forumList.size() < 7) {
            // History is appended after favourites, so favourites keep the leading places, and
            // only type 1 history entries count. Example: 3 favourites plus 5 history forums
            // sharing 2 fids make 8 entries, which become 6 after deduplication. Six is still
            // below 7, so recommendations are added.
            ArrayList<BBSForumEntity> bbsForumEntityDatas = LoginUserDbUtils.getInstance().getBBSForumHistoryList();
            if (bbsForumEntityDatas != null && bbsForumEntityDatas.size() > 0) {
                for (BBSForumEntity entity : bbsForumEntityDatas) {
                    if (entity.getType() == 1) {
                        forumList.add(entity);
                    }
                }
                // Deduplicating here keeps repeated history entries from lifting the count to 7
                // and skipping the recommendations.
                setFilterCommonForum(forumList); //去重,不改变原始顺序

                //小于7个，再添加运营推荐的版块
                if (forumList.size() < 7) {
                    addRecommendForumData();
                }
            } else {
                addRecommendForumData();
            }
        }
        // A second pass removes recommended forums that repeat earlier fids. Each fid keeps the
        // position of its first occurrence but the object of its last, because LinkedHashMap keeps
        // the insertion order of a replaced key.
        setFilterCommonForum(forumList); //去重,不改变原始顺序

        //保持7个
        if (forumList.size() > 7) {
            // Trims before the "all" entry is appended, so the grid never shows more than eight
            // items. Example: 10 forums lose indices 7 to 9.
            forumList.subList(7, forumList.size()).clear();
        }

        // Added after the trim, so the entry always sits at the end of the grid and never counts
        // toward the seven.
        addAllForumsEntry(); //添加“全部版区”item
        refreshBBSRecommendForumListView(forumList); //刷新推荐版块列表
        LogUtils.infoWithTagAlt(TAG, "getBBSForumListData() mBBSForumList = " + forumList.size());
    }


    // 添加运营推荐版块
    private void addRecommendForumData() {
        LogUtils.infoWithTagAlt(TAG, "addRecommendForumData()");
        // 添加默认版区
        ArrayList<BBSForumEntity> listRemote = RemoteConfigManager.getInstance().getRecommendForums();
        // Remote recommendations are added without the type 1 filter applied to favourites and
        // history.
        if (listRemote != null && listRemote.size() > 0) {
            forumList.addAll(listRemote);
        }

        LogUtils.infoWithTagAlt(TAG, "addRecommendForumData() 添加完运营推荐后：mBBSForumList = " + (forumList == null ? "" : forumList.toString()));
    }

    // 最后版块中增加一个“全部”的item
    private void addAllForumsEntry() {
        BBSForumEntity allForum = new BBSForumEntity();
        allForum.setName("全部版区");
        allForum.setFid("");
        forumList.add(allForum);
    }

    /**
     * Deduplicates by fid. It reads the argument but rewrites forumList, which matches what
     * callers expect only when forumList itself is passed, as both callers do. An empty or null
     * argument leaves forumList unchanged, and all null fids collapse into one entry.
     */
    private void setFilterCommonForum(ArrayList<BBSForumEntity> bbsForumList) {
        LogUtils.infoWithTagAlt(TAG, "setFilterCommonForum() bbsForumList = " + (bbsForumList == null ? "" : bbsForumList.size()));
        if (bbsForumList != null && bbsForumList.size() > 0) {
            LinkedHashMap<String, BBSForumEntity> hashMap = new LinkedHashMap<>();
            for (BBSForumEntity entity : bbsForumList) {
                // Example: fids A, B, A, C become A, B, C. The A entry holds the second A object
                // but stays in first place.
                hashMap.put(entity.getFid(), entity);
            }
            forumList.clear();
            forumList.addAll(hashMap.values());
            LogUtils.infoAlt("setFilterCommonForum() mBBSForumList = " + forumList.size());
        }
    }

    /**
     * 按配置的来源加载三方库banner广告
     */
    private void loadOpenBannerAds() {
        LogUtils.infoWithTagAlt(TAG, "loadOpenBannerAds()");
        //获取广告配置
        DictOpenAdsList adsEntity = RemoteConfigManager.getInstance().getOpenAdsEntityById("10018");
        // When the slot has config, its show type replaces bannerSource. Values other than 1 or 3
        // load nothing and leave the container as it was.
        if (adsEntity != null) {
            //判断广告来源
            bannerSource = adsEntity.getAdsShowType();
            if (bannerSource == 1) {     //当前返回的广告来源为穿山甲广告
                loadCSJBannerExpressAd();
            } else if (bannerSource == 3) {     //当前返回的广告来源为广点通广告
                loadGDTBannerExpressAd();
            }
        } else {
            //默认首先穿山甲
            loadCSJBannerExpressAd();
        }
    }

    // 加载广点通广告
    private void loadGDTBannerExpressAd() {
        LogUtils.infoWithTagAlt(TAG, "loadGDTBannerExpressAd ()");
        // Clears the slot and releases the previous GDT view, so only one banner is attached and
        // none of the old ones lingers.
        adsContainer.removeAllViews();
        if (gdtBannerView != null) {
            gdtBannerView.destroy();
        }

        gdtBannerView = GdtAdsManager.getInstance().loadBannerAd(activity, "10018", 5,
                new GdtAdsManager.BannerAdListener() {
                    @Override
                    public void onAdReceived() {
                        LogUtils.infoWithTagAlt(TAG, "onADLoaded() ");
                        if (gdtBannerView != null) {
                            adsContainer.setVisibility(View.VISIBLE);
                            adsContainerLine.setVisibility(View.VISIBLE);
                            adsContainer.removeAllViews();
                            // Height is the screen width divided by 6.4. On a 1080 px wide screen
                            // that is 1080 / 6.4 = 168.75, rounded to 169 px.
                            adsContainer.addView(gdtBannerView, new FrameLayout.LayoutParams(AppUtils.getScreenWidth(activity), Math.round(AppUtils.getScreenWidth(activity) / 6.4F)));
                        } else {
                            adsContainer.setVisibility(View.GONE);
                            adsContainerLine.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onADClosed() {
                        LogUtils.infoWithTagAlt(TAG, "onADClosed()");
                        // Nulling the field means later cleanup paths find no view to destroy for
                        // a closed ad.
                        gdtBannerView = null;
                        adsContainer.removeAllViews();
                        adsContainer.setVisibility(View.GONE);
                        adsContainerLine.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked() {
                        LogUtils.infoWithTagAlt(TAG, "onAdClicked()");
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.infoWithTagAlt(TAG, "onAdShow()");
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        LogUtils.infoWithTagAlt(TAG, "onError() code = " + errorCode
                                + ",message = " + message);
                        // 配置为广点通时，失败后改用穿山甲
                        if (bannerSource == 3) {
                            loadCSJBannerExpressAd();
                        }
                    }
                });
    }

    // 加载穿山甲广告
    private void loadCSJBannerExpressAd() {
        LogUtils.infoWithTagAlt(TAG, "loadCSJBannerExpressAd ()");
        // The old banner is removed even if this load fails. The container's visibility is only
        // changed by the callbacks.
        adsContainer.removeAllViews();
        AdManager.getInstance().loadBannerAd(activity, 600.0F, 90.0F, "10018", 1, new AdManager.ExpressAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.infoWithTagAlt(TAG, "onError() code = " + code + ",message = " + message);
                // 配置为穿山甲时，失败后改用广点通
                if (bannerSource == 1) {
                    loadGDTBannerExpressAd();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                LogUtils.infoWithTagAlt(TAG, "onNativeExpressAdLoad() list = " + (ads == null ? " is null." : ads.size()));
                // An empty result hides the slot without trying the other source.
                if (ads == null || ads.isEmpty()) {
                    adsContainer.setVisibility(View.GONE);
                    adsContainerLine.setVisibility(View.GONE);
                    return;
                } else {
                    adsContainer.setVisibility(View.VISIBLE);
                    adsContainerLine.setVisibility(View.VISIBLE);
                }
                // Only the first returned ad is used. The ad it replaces is destroyed first so it
                // is released.
                if (csjBannerAd != null) {
                    csjBannerAd.destroy();
                }
                csjBannerAd = ads.get(0);
                bindNativeExpressAdListener(csjBannerAd);

                View expressAdView = csjBannerAd.getExpressAdView();
                if (expressAdView != null) {
                    // The view is added and rendered only when it has no parent. An ad view
                    // already attached elsewhere is neither moved nor rendered again.
                    if(expressAdView.getParent() == null){
                        adsContainer.removeAllViews();
                        adsContainer.addView(expressAdView);
                        // Carousel interval of 5 * 1000 = 5000 ms.
                        csjBannerAd.setSlideIntervalTime(5 * 1000);//设置轮播时间，毫秒为单位
                        csjBannerAd.render();
                    }
                }
            }
        });
    }

    /**
     * Attaches callbacks to a loaded CSJ ad. A null ad is only logged. Of the callbacks, only
     * dislike changes state.
     */
    private void bindNativeExpressAdListener(TTNativeExpressAd ttNativeExpressAd) {
        LogUtils.infoWithTagAlt(TAG, "bindNativeExpressAdListener ()");
        if(ttNativeExpressAd == null){
            LogUtils.infoWithTagAlt(TAG, "bindNativeExpressAdListener () ttNativeExpressAd is null.");
            return;
        }
        AdManager.getInstance().bindExpressListener(activity, "10018", ttNativeExpressAd, new AdManager.ExpressAdListener() {

            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.infoWithTagAlt(TAG, "onAdClicked()");
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.infoWithTagAlt(TAG,"onAdShow()");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.infoWithTagAlt(TAG,"onRenderFail()");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.infoWithTagAlt(TAG,"onRenderSuccess()");
            }

            @Override
            public void onAdDismiss() {
                LogUtils.infoWithTagAlt(TAG,"onAdDismiss()");
            }

            @Override
            public void onDislikeSelected(int position, String value) {
                // A dislike removes the banner for the rest of this view's life. It returns only
                // when loadOpenBannerAds runs again, for example after a VIP no-ads event for a
                // user without ad-free status.
                LogUtils.infoWithTagAlt(TAG,"onDisLikeSelected()");
                if(csjBannerAd != null){
                    csjBannerAd.destroy();
                    csjBannerAd = null;
                }
                adsContainer.removeAllViews();
                adsContainer.setVisibility(View.GONE);
                adsContainerLine.setVisibility(View.GONE);
            }

            @Override
            public void onDislikeCancel() {
                LogUtils.infoWithTagAlt(TAG,"onDisLikeCancel()");
            }
        });
    }

    /**
     * 拉取滚动广告列表
     *
     */
    private void requestAdsList(AdsManager.LoadType loadType) {
        LogUtils.infoWithTagAlt(TAG, "requestAdsList()");
        // Requests one key, "a_bbs_tip_hot", and reads the same key back. An empty or missing
        // result leaves the current marquee untouched.
        AdsManager.getInstance().requestAds(loadType,(data, fromCache, fromRemote,tag) -> {
            if (data == null || data.isEmpty()) {
                return;
            }
            List<AdsEntity> adsList = data.get("a_bbs_tip_hot"); //论坛广告列表
            if(adsList != null && !adsList.isEmpty()){
                refreshAdsMarqueeView(adsList);
            }
        }, "a_bbs_tip_hot");
    }

    // 刷新滚动广告列表
    private void refreshAdsMarqueeView(List<AdsEntity> adsList) {
        LogUtils.infoWithTagAlt(TAG, "refreshAdsMarqueeView() adsList = " + (adsList == null ? "" : adsList.size()));
        // Cleared before the input is checked, so the map instance held by the marquee is emptied
        // as well.
        adsByTitle.clear();
        if (adsList == null || adsList.isEmpty()) {
            marqueeContainer.setVisibility(View.GONE);
            marqueeView.setVisibility(View.GONE);
            return;
        } else {
            marqueeContainer.setVisibility(View.VISIBLE);
            marqueeView.setVisibility(View.VISIBLE);
        }
        for (AdsEntity entity : adsList) {
            // A later ad with a duplicate title replaces the earlier one in the map, yet the show
            // event is still counted for both.
            adsByTitle.put(entity.getTitle(), entity);
            //统计展示次数
            AnalyticsManager.getInstance().onAdsShowEvent(activity, entity);
        }
        // Passes the same refilled instance back to the marquee.
        marqueeView.setNoticeMap(adsByTitle);
    }

    // 刷新推荐版块列表
    private void refreshBBSRecommendForumListView(ArrayList<BBSForumEntity> data) {
        LogUtils.infoWithTagAlt(TAG, "refreshBBSRecommendForumListView() forumList = " + (data == null ? "" : data.size()));
        // An empty list hides the grid. Lists from loadBBSForumListData always contain the "all
        // forums" entry, so that path never hides it.
        if (data != null && data.size() > 0) {
            forumRecyclerView.setVisibility(View.VISIBLE);
            forumAdapter.setData(data);
        } else {
            forumRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 通过子tab来刷新论坛tabIndex
     */
    private void refreshTabIndexBySubTab() {
        LogUtils.infoWithTagAlt(TAG, "refreshTabIndexBySubTab()");
        // Skips the check if no activity is attached or the activity is finishing, since its
        // extras are read next.
        if (null == activity || activity.isFinishing()) {
            return;
        }
        String subTab = activity.getHomeSubType();
        if (TextUtils.isEmpty(subTab)) {
            return;
        }
        String uri = activity.getHomeType();
        // Acts only when the activity's home type is exactly this credit tab's URI. Otherwise the
        // extras are left for other tabs.
        if (!"/kashen/bbs/home?tab=credit".equals(uri)) {
            return;
        }
        // Mapping: recommend selects position 3, thread 0, reply 1 and hot 2. Any other value
        // returns before the extras are cleared.
        if (!"recommend".equals(subTab)
                && !"thread".equals(subTab)
                && !"reply".equals(subTab)
                && !"hot".equals(subTab)) {
            return;
        }
        switch (subTab) {
            case "recommend":
                currentTabIndex = TAB_POSITION_3;
                break;
            case "thread":
                currentTabIndex = TAB_POSITION_0;
                break;
            case "reply":
                currentTabIndex = TAB_POSITION_1;
                break;
            case "hot":
                currentTabIndex = TAB_POSITION_2;
                break;
            default:
                currentTabIndex = TAB_POSITION_0;
                break;
        }
        if (viewPager != null) {
            // Through setupWithViewPager, moving the pager also selects the matching tab, so the
            // tab listener sends its analytics event for the new tab.
            viewPager.setCurrentItem(currentTabIndex);
        }
        if (activity != null) {
            // Clearing the extras after they are applied makes the next onResume check find an
            // empty sub-tab and return, so a later manual tab choice is not overridden.
            activity.clearHomeExtras();
        }
    }
}
