/*
 * Builds the loan tab of the forum home screen: a four-column grid of forum shortcuts, a scrolling
 * ad notice bar, one banner ad slot, and four paged thread lists driven by a tab strip.
 * BaseFragment's initView hook finds and wires the views, then loadData creates the pages,
 * requests the forum grid and starts both kinds of ads, so loadData depends on those views already
 * being set. The grid is rebuilt in the shared forumList field, from server favorites when logged
 * in or from local history and remote-config featured forums otherwise. The banner loader is
 * chosen from remote config, and each loader can fall back to the other once on error. After each
 * resume, a delayed handler message lets a pending home sub-tab held by the host activity select
 * the matching page.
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.ad.AdManager;
import com.beltetec.kashen.ads2.GdtAdsManager;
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
import com.beltetec.kashen.ui.activity.bbs.adapter.BBSTabHomeRecommendForumListAdapter;
import com.beltetec.kashen.ui.activity.home.BBSTabHomeFragment;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.widget.WIKMarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 论坛首页贷款 tab页
 */

public class BBSTabHomeLoanFragment extends BaseFragment {

    private final String TAG = "BBSTabHomeLoanFragment";

    /**
     * Host activity, set by a cast in onAttach. It serves as the Context for adapters, ad loaders
     * and navigation, and is read for the pending home tab extras.
     */
    private WIKHomeActivity activity;
    //刷新控件
    private SmartRefreshLayout smartRefreshLayout;
    //tabLayout
    private TabLayout tabLayout;
    //滚动容器
    private ViewPager viewPager;
    //适配器
    private WIKFragmentPagerAdapter pagerAdapter;
    //表头
    private AppBarLayout appBarLayout;
    //滚动公告视图
    private LinearLayout marqueeContainer;
    /**
     * Shows the titles held in adsByTitle. A tapped item's tag is used as the key to find its
     * AdsEntity.
     */
    private WIKMarqueeView marqueeView;
    //开屏广告栏目容器
    private View adsContainerLine;
    /**
     * Holds at most one banner view at a time, because each loader calls removeAllViews before
     * adding. adsContainerLine is shown and hidden together with it.
     */
    private ViewGroup adsContainer;
    //广点通banner广告和穿山甲模板广告
    private UnifiedBannerView gdtBannerView;
    /**
     * Express ad currently attached, if any. It is destroyed before being replaced, on dislike,
     * and in onDestroyView.
     */
    private TTNativeExpressAd csjExpressAd;
    //以广告标题为key的广告集合
    private HashMap<String, AdsEntity> adsByTitle = new HashMap<>();

    /**
     * Page indexes of the four thread lists. Each value is also written into its page's arguments
     * under EXTRA_TAB, so these must match the order used in initTabFragments.
     */
    public static final int TAB_RECOMMEND = 0;
    public static final int TAB_THREAD = 1;
    public static final int TAB_REPLY = 2;
    public static final int TAB_HOT = 3;

    //tab集合
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Parallel to tabTitles: the same index gives the title and the page shown under it.
     */
    private ArrayList<Fragment> tabFragments = new ArrayList<>();

    //当前的tab下标
    private int currentTabIndex;

    /**
     * Created in the constructor and used only to delay refreshTabIndexBySubTab after onResume.
     */
    private Handler handler;
    /**
     * Message code for the delayed sub-tab check. It is the only message the handler acts on.
     */
    private static final int MSG_REFRESH_TAB = 773;

    /**
     * Show type read from remote config in loadOpenBannerAds: 1 picks loadCsjBannerAd and 3 picks
     * loadGdtBannerAd. Each loader's onError checks this value, so a fallback to the other loader
     * happens only when the failing loader was the first choice, which prevents the two from
     * calling each other in a loop. It starts at 1 and is left unchanged when config has no entry.
     */
    private int adType = 1;

    //论坛列表
    private BBSTabHomeRecommendForumListAdapter forumListAdapter;
    private RecyclerView forumRecyclerView;
    /**
     * The grid holds FORUM_LIST_LIMIT - 1 = 7 forums plus the "全部版区" entry, so 8 cells, which is
     * two rows of four.
     */
    private static final int FORUM_LIST_LIMIT = 8;
    private WikApiManager forumPresenter;
    /**
     * Shared by the favorites callback, the history and featured fill, the de-duplication and the
     * trim. getBBSForumListData shows whatever it holds at the end.
     */
    private ArrayList<BBSForumEntity> forumList = new ArrayList<>();

    public BBSTabHomeLoanFragment() {
        // The no-argument Handler binds to the Looper of the thread that constructs the fragment.
        // Messages other than MSG_REFRESH_TAB are ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_REFRESH_TAB) {
                    refreshTabIndexBySubTab();
                    return;
                }
            }
        };
    }

    public static BBSTabHomeLoanFragment newInstance(Bundle args) {
        BBSTabHomeLoanFragment bbsTabHomeLoanFragmentent = new BBSTabHomeLoanFragment();
        bbsTabHomeLoanFragmentent.setArguments(args);
        return bbsTabHomeLoanFragmentent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_fragment_bbs_tab_home_loan);
    }

    @Override
    public void onAttach(Activity activity) {
        LogUtils.infoWithTagAlt(TAG, "onAttach() ");
        // Throws ClassCastException if the fragment is attached to any activity other than
        // WIKHomeActivity.
        this.activity = (WIKHomeActivity) activity;
        super.onAttach(activity);
    }

    @Override
    protected void initView() {
        View rootView = this.rootView;
        // Views are wired only when rootView exists. initData, run from loadData, uses tabLayout
        // and viewPager found here.
        if (rootView != null) {
            initViews(rootView);
        }
    }

    @Override
    protected void loadData() {
        initData();
    }

    private void initData() {
        forumPresenter = new WikApiManager();
        // Pages must exist before setupViewPager hands them to the adapter. The bottom-line
        // styling runs after it, because setupWithViewPager creates the tabs from the adapter's
        // titles.
        initTabFragments();
        setupViewPager();
        AppUtils.initTabLayoutBottomLine(tabLayout, 25);
        //论坛
        requestRecommendForumList();
        //广告
        loadOpenBannerAds();
        requestAdsList(AdsManager.LoadType.TYPE_BEFORE_REQUEST_IF_EFFECTIVE);
    }

    /**
     * 初始化论坛列表RecyclerView
     */
    private void initRecyclerView(View rootView) {
        forumRecyclerView = rootView.findViewById(R.id.rvBBSTabHomeLoanForumList);
        // Four columns, so the 8 grid entries built by getBBSForumListData fill two rows.
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        forumRecyclerView.setLayoutManager(layoutManager);
        forumListAdapter = new BBSTabHomeRecommendForumListAdapter(activity);
        forumRecyclerView.setAdapter(forumListAdapter);
        //栏目点击
        forumListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null guard covers a position with no matching item.
                final BBSForumEntity selectForum = (BBSForumEntity) forumListAdapter.getItem(position);
                if (selectForum == null) {
                    return;
                }
                // An empty fid marks the entry added by addAllForumOption. It opens the full forum
                // list instead of a single forum's detail page.
                if (TextUtils.isEmpty(selectForum.getFid())) {
                    IntentNavigator.openBBSAllForumListPage(activity, "", 2);
                }else {
                    IntentNavigator.openBBSForumDetailsPage(activity, selectForum.getName(), selectForum.getFid());
                }
                // The event is logged under BBSTabHomeFragment with the forum name, for both kinds
                // of entry.
                AnalyticsManager.getInstance().onClassEvent(activity, BBSTabHomeFragment.class, selectForum.getName());
            }
        });
    }

    /**
     * 初始化tab数据
     */
    private void initTabFragments() {
        // Clearing first keeps repeated calls from adding a second set of four tabs.
        tabTitles.clear();
        tabFragments.clear();
        tabTitles.add("按发布");
        tabTitles.add("按回复");
        tabTitles.add("热帖");
        tabTitles.add("精华");
        // Each page gets a Bundle carrying its own index, so page 2 receives EXTRA_TAB = TAB_REPLY
        // = 2.
        BBSTabHomeLoanThreadListFragment recommendThreadListFragment = BBSTabHomeLoanThreadListFragment.newInstance(initadUrl(TAB_RECOMMEND));
        BBSTabHomeLoanThreadListFragment threadListFragment = BBSTabHomeLoanThreadListFragment.newInstance(initadUrl(TAB_THREAD));
        BBSTabHomeLoanThreadListFragment replyListFragment = BBSTabHomeLoanThreadListFragment.newInstance(initadUrl(TAB_REPLY));
        BBSTabHomeLoanThreadListFragment hotListFragment = BBSTabHomeLoanThreadListFragment.newInstance(initadUrl(TAB_HOT));
        tabFragments.add(recommendThreadListFragment);
        tabFragments.add(threadListFragment);
        tabFragments.add(replyListFragment);
        tabFragments.add(hotListFragment);
    }

    /**
     * 广告公告栏
     */
    private void initMarqueeView(View rootView) {
        marqueeContainer = rootView.findViewById(R.id.llMarqueeBBSTabHomeLoanAds);
        marqueeView = rootView.findViewById(R.id.marqueeBBSTabHomeLoanAds);
        // The same map instance is handed to the marquee. refreshAdsMarquee clears and refills
        // this instance, then passes it again.
        marqueeView.setNoticeMap(adsByTitle);
        marqueeView.setOnItemClickListener(new WIKMarqueeView.MarqueeItemClickListener() {
            @Override
            public void onItemClick(int position, String tag, TextView tv) {
                AdsEntity adsEntity = adsByTitle.get(tag);
                // A tag with no matching ad, for example after the map was cleared, is ignored.
                if (adsEntity != null) {
                    IntentNavigator.openAdsActionDetails(activity, adsEntity);
                }
            }
        });
    }

    /**
     * 首页广告栏目
     */
    private void initAdsContainer(View rootView) {
        adsContainerLine = rootView.findViewById(R.id.viewBBSTabHomeLoanOpenAdsContainerLine);
        adsContainer = rootView.findViewById(R.id.flBBSTabHomeLoanOpenAdsContainer);
    }

    /**
     * 查询广告并展示
     */
    private void requestAdsList(AdsManager.LoadType loadType) {
        LogUtils.infoWithTagAlt(TAG, "requestAdsList()");
        // Only the "a_bbs_tip_hot" slot is requested. An empty or missing result leaves the
        // marquee as it was, rather than hiding it.
        AdsManager.getInstance().requestAds(loadType, new AdsManager.AdsCallback() {
            @Override
            public void onAdsLoaded(Map<String, List<AdsEntity>> adsMap, boolean isLoadType, boolean isSuccess, Object object) {
                if (adsMap != null && !adsMap.isEmpty()) {
                    List<AdsEntity> adsList = adsMap.get("a_bbs_tip_hot");
                    if (adsList != null && !adsList.isEmpty()) {
                        refreshAdsMarquee(adsList);
                    }
                }
            }
        }, "a_bbs_tip_hot");
    }

    /**
     * 展示滚动广告栏
     */
    private void refreshAdsMarquee(List<AdsEntity> adsList) {
        LogUtils.infoWithTagAlt(TAG, "refreshAdsMarqueeView() adsList = " + (adsList == null ? "" : adsList.size()));
        // Clearing first stops ads dropped from the new list from staying clickable.
        adsByTitle.clear();
        if (adsList != null && !adsList.isEmpty()) {
            marqueeContainer.setVisibility(View.VISIBLE);
            marqueeView.setVisibility(View.VISIBLE);
            for (AdsEntity adsEntity : adsList) {
                // The map is keyed by title, so two ads with the same title collapse into one
                // entry and the later one wins. A show event is still reported for each ad in the
                // list.
                adsByTitle.put(adsEntity.getTitle(), adsEntity);
                AnalyticsManager.getInstance().onAdsShowEvent(activity, adsEntity);
            }
            marqueeView.setNoticeMap(adsByTitle);
        } else {
            marqueeContainer.setVisibility(View.GONE);
            marqueeView.setVisibility(View.GONE);
        }
    }

    /**
     * 上方tab和下方viewpager
     */
    private void initTabLayout(View rootView) {
        tabLayout = rootView.findViewById(R.id.tabLayoutBBSTabHomeLoan);
        viewPager = rootView.findViewById(R.id.viewPagerBBSTabHomeLoan);
        appBarLayout = rootView.findViewById(R.id.appbarLayoutBBSTabHomeLoan);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) {
                    return;
                }
                // Stored so that pull-to-refresh knows which page to reload.
                currentTabIndex = tab.getPosition();
                final String name = tab.getText().toString();
                // The analytics label has the form "贷款-" + tab text, for example "贷款-热帖".
                AnalyticsManager.getInstance().onClassEvent(activity, BBSTabHomeFragment.class, "贷款-" + name);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initViews(View rootView) {
        //初始化刷新控件
        smartRefreshLayout = rootView.findViewById(R.id.smartRefreshBBSTabHomeLoan);
        // Only pull-down refresh is used. Paging is left to the thread list pages.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新当前tab
                if (pagerAdapter != null) {
                    // The current page is reloaded only if it is a thread list and the index is
                    // within tabFragments. refreshData is called on the instance held in
                    // tabFragments.
                    if (pagerAdapter.getItem(currentTabIndex) != null && pagerAdapter.getItem(currentTabIndex) instanceof BBSTabHomeLoanThreadListFragment && currentTabIndex < tabFragments.size()) {
                        if (tabFragments.get(currentTabIndex) != null) {
                            ((BBSTabHomeLoanThreadListFragment) tabFragments.get(currentTabIndex)).refreshData();
                        }
                    }
                    //刷新论坛
                    requestRecommendForumList();
                    // The refresh spinner stops at once, without waiting for the forum request.
                    // When logged in, that request's onFinished calls finishRefresh again.
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
        //各种tab
        initTabLayout(rootView);
        //版块集合
        initRecyclerView(rootView);
        //广告
        initAdsContainer(rootView);
        //滚动广告栏
        initMarqueeView(rootView);
    }

    /**
     * 初始化 viewPager
     */
    private void setupViewPager() {
        // The child fragment manager keeps the pages nested under this fragment.
        pagerAdapter = new WIKFragmentPagerAdapter(getChildFragmentManager(), activity);
        pagerAdapter.setFragments(tabFragments);
        pagerAdapter.setTitles(tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Kept in step with the page shown, so a refresh before any tab tap reloads page 0.
        currentTabIndex = TAB_RECOMMEND;
        viewPager.setCurrentItem(TAB_RECOMMEND);
        // A limit of 3 on each side keeps all four pages alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    private Bundle initadUrl(int position) {
        final Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_TAB", position);
        return bundle;
    }

    /**
     * 加载开页广告
     */
    private void loadOpenBannerAds() {
        LogUtils.infoWithTagAlt("BBSTabHomeLoanFragment", "loadOpenBannerAds()");
        // The same id string is used for this config lookup, both banner loaders and the express
        // ad listener.
        DictOpenAdsList adsList = RemoteConfigManager.getInstance().getOpenAdsEntityById("10019");
        if (adsList != null) {
            adType = adsList.getAdsShowType();
            // For example, type 1 loads the express banner, type 3 loads the unified banner, and
            // any other type loads nothing and leaves the container as it is.
            switch (adType) {
                case 1:
                    loadCsjBannerAd();
                    break;
                case 3:
                    loadGdtBannerAd();
                    break;
                default:
                    break;
            }
        } else {
            // With no config entry, the express banner is tried with adType unchanged. With the
            // starting value 1, its onError then falls back to loadGdtBannerAd.
            loadCsjBannerAd();
        }
    }

    /**
     * 版块数据
     */
    private void getBBSForumListData() {
        // Local sources are used only while fewer than 7 forums are present. If logged-in
        // favorites already supply 7 or more, history and featured forums are skipped. Example: 2
        // favorites plus 3 type-2 history forums give 5; 10 featured forums raise that to 15
        // before de-duplication, and the trim below cuts it to 7.
        if (forumList.size() < FORUM_LIST_LIMIT - 1) {
            //获取集合
            ArrayList<BBSForumEntity> historyForumList = LoginUserDbUtils.getInstance().getBBSForumHistoryList();
            if (historyForumList != null && historyForumList.size() > 0) {
                for (BBSForumEntity bbsForumEntity : historyForumList) {
                    // Only type 2 forums are taken from history, the same filter the favorites
                    // callback applies.
                    if (bbsForumEntity.getType() == 2) {
                        //赋值
                        forumList.add(bbsForumEntity);
                    }
                }
                //去重复
                setFilterCommonForum(forumList);
                //不够8个版块的，补齐8个
                if (forumList.size() < FORUM_LIST_LIMIT - 1) {
                    addRecommendForums();
                }
            } else {
                addRecommendForums();
            }
        }
        //去重复
        setFilterCommonForum(forumList);
        // Trims to the first 7 in insertion order, so favorites come first, then history, then
        // featured. addAllForumOption then makes 8.
        if (forumList.size() > FORUM_LIST_LIMIT - 1) {
            forumList.subList(FORUM_LIST_LIMIT - 1, forumList.size()).clear();
        }
        //添加全部版块按钮
        addAllForumOption();
        refreshForumListView(forumList);
        LogUtils.infoWithTagAlt(TAG, "getBBSForumListData() mBBSForumList = " + forumList.size());
    }

    /**
     * 过滤重复数据
     */
    private void setFilterCommonForum(ArrayList<BBSForumEntity> bbsForumList) {
        LogUtils.infoWithTagAlt(TAG, "setFilterCommonForum() bbsForumList = " + (bbsForumList == null ? "" : bbsForumList.size()));
        if (bbsForumList != null && bbsForumList.size() > 0) {
            // LinkedHashMap keeps each fid at the position where it first appeared, but stores the
            // last entity seen with that fid.
            Map<String, BBSForumEntity> mapTemp = new LinkedHashMap<>();
            for (BBSForumEntity forumEntity : bbsForumList) {
                mapTemp.put(forumEntity.getFid(), forumEntity);
            }
            //赋值
            forumList.clear();
            // Always writes to the forumList field. The map is filled before the clear, so passing
            // forumList itself still works.
            forumList.addAll(mapTemp.values());
            LogUtils.infoAlt("setFilterCommonForum() mBBSForumList = " + forumList.size());
        }
    }

    private void addAllForumOption() {
        // Added last, after the trim, so it always takes the final grid cell. Its empty fid is
        // what the click handler checks.
        final BBSForumEntity allForum = new BBSForumEntity();
        allForum.setName("全部版区");
        allForum.setFid("");
        forumList.add(allForum);
    }

    /**
     * 添加推荐论坛
     */
    private void addRecommendForums() {
        LogUtils.infoWithTagAlt(TAG, "addRecommendForumData()");
        // Featured forums are appended after favorites and history, so they are the first to be
        // trimmed.
        ArrayList<BBSForumEntity> tempList = RemoteConfigManager.getInstance().getFeaturedForums();
        if (tempList != null && tempList.size() > 0) {
            forumList.addAll(tempList);
        }
    }

    /**
     * 更新论坛列表UI
     */
    private void refreshForumListView(ArrayList<BBSForumEntity> forumList) {
        LogUtils.infoWithTagAlt(TAG, "refreshBBSRecommendForumListView() forumList = " + (forumList == null ? "" : forumList.size()));
        // An empty list hides the grid instead of showing an empty area.
        if (null != forumList && forumList.size() > 0) {
            forumRecyclerView.setVisibility(View.VISIBLE);
            forumListAdapter.setData(forumList);
        } else {
            forumRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载穿山甲模板广告
     */
    private void loadCsjBannerAd() {
        LogUtils.infoWithTagAlt(TAG, "loadCSJBannerExpressAd ()");
        // The previous banner view is removed before the new request starts.
        adsContainer.removeAllViews();
        // Requests one express ad for the slot, sized 600 by 90.
        AdManager.getInstance().loadBannerAd(activity, 600.0F, 90.0F, "10019", 1, new AdManager.ExpressAdLoadListener() {
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> expressAdList) {
                LogUtils.infoWithTagAlt(TAG, "onNativeExpressAdLoad() list = " + (expressAdList == null ? " is null." : expressAdList.size()));
                if (expressAdList != null && !expressAdList.isEmpty()) {
                    adsContainer.setVisibility(View.VISIBLE);
                    adsContainerLine.setVisibility(View.VISIBLE);
                    // The ad being replaced is destroyed before the field is overwritten, so only
                    // one express ad is held at a time.
                    if (csjExpressAd != null) {
                        csjExpressAd.destroy();
                    }
                    csjExpressAd = expressAdList.get(0);
                    //绑定监听
                    bindNativeExpressAdListener(csjExpressAd);
                    View adView = csjExpressAd.getExpressAdView();
                    if (adView != null) {
                        // A view that already has a parent is not added again, because addView
                        // would throw IllegalStateException.
                        if (adView.getParent() == null) {
                            adsContainer.removeAllViews();
                            adsContainer.addView(adView);
                            // Sets a 5000 ms slide interval and renders only after the view is
                            // attached to the container.
                            csjExpressAd.setSlideIntervalTime(5000);
                            csjExpressAd.render();
                        }
                    }
                } else {
                    //隐藏广告
                    adsContainer.setVisibility(View.GONE);
                    adsContainerLine.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.infoWithTagAlt(TAG, "onError() code = " + errCode + ",message = " + errMsg);
                // Falls back only when the express ad was the first choice, so a failure that is
                // itself a fallback from the unified banner ends here.
                if (adType == 1) {
                    loadGdtBannerAd();
                }
            }
        });
    }

    /**
     * 加载广点通banner广告
     */
    private void loadGdtBannerAd() {
        LogUtils.infoWithTagAlt(TAG, "loadGDTBannerExpressAd ()");
        adsContainer.removeAllViews();
        // Any earlier banner view is destroyed before the loader returns a new one.
        if (gdtBannerView != null) {
            gdtBannerView.destroy();
        }
        // The returned view is stored at once. onAdReceived checks this field, so a close that
        // clears it before the callback hides the slot.
        gdtBannerView = GdtAdsManager.getInstance().loadBannerAd(activity, "10019", 5, new GdtAdsManager.BannerAdListener() {
            @Override
            public void onAdReceived() {
                LogUtils.infoWithTagAlt(TAG, "onADLoaded() ");
                if (gdtBannerView != null) {
                    adsContainer.setVisibility(View.VISIBLE);
                    adsContainerLine.setVisibility(View.VISIBLE);
                    adsContainer.removeAllViews();
                    // The height keeps a 6.4:1 ratio to the screen width, for example a width of
                    // 1080 gives 1080 / 6.4 = 168.75, rounded to 169.
                    adsContainer.addView(gdtBannerView, new FrameLayout.LayoutParams(AppUtils.getScreenWidth(activity),
                            Math.round(AppUtils.getScreenWidth(activity) / 6.4f)));
                } else {
                    adsContainer.setVisibility(View.GONE);
                    adsContainerLine.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.infoWithTagAlt(TAG, "onAdShow()");
            }

            @Override
            public void onAdClicked() {
                LogUtils.infoWithTagAlt(TAG, "onAdClicked()");
            }

            @Override
            public void onADClosed() {
                LogUtils.infoWithTagAlt(TAG, "onADClosed()");
                // Cleared so that later checks of gdtBannerView treat the banner as gone.
                gdtBannerView = null;
                adsContainer.removeAllViews();
                adsContainer.setVisibility(View.GONE);
                adsContainerLine.setVisibility(View.GONE);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.infoWithTagAlt(TAG, "onError() code = " + errCode + ",message = " + errMsg);
                // Falls back only when the unified banner was the first choice, which mirrors the
                // check in loadCsjBannerAd.
                if (adType == 3) {
                    loadCsjBannerAd();
                }
            }
        });
    }

    /**
     * 绑定穿山甲模板广告的监听
     */
    private void bindNativeExpressAdListener(TTNativeExpressAd ttNativeExpressAd) {
        LogUtils.infoWithTagAlt(TAG, "bindNativeExpressAdListener ()");
        if (ttNativeExpressAd == null) {
            LogUtils.infoWithTagAlt(TAG, "bindNativeExpressAdListener () ttNativeExpressAd is null.");
            return;
        }
        // Every callback only logs except onDislikeSelected, which removes the ad.
        AdManager.getInstance().bindExpressListener(activity, "10019", ttNativeExpressAd, new AdManager.ExpressAdListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.infoWithTagAlt(TAG, "onAdClicked()");
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.infoWithTagAlt(TAG, "onAdShow()");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.infoWithTagAlt(TAG, "onRenderSuccess()");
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
                LogUtils.infoWithTagAlt(TAG, "onDisLikeSelected()");
                // A disliked ad is destroyed and cleared, and the slot is hidden.
                if (csjExpressAd != null) {
                    csjExpressAd.destroy();
                }
                csjExpressAd = null;
                adsContainer.removeAllViews();
                adsContainer.setVisibility(View.GONE);
                adsContainerLine.setVisibility(View.GONE);
            }

            @Override
            public void onDislikeCancel() {
                LogUtils.infoWithTagAlt(TAG, "onDisLikeCancel()");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.infoWithTagAlt(TAG, "onDestroyView() ");
        // Pending sub-tab messages are removed so that they cannot run after the views are gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (gdtBannerView != null) {
            gdtBannerView.destroy();
        }
        // The express ad is destroyed and cleared so that it is not held after the view is
        // destroyed.
        if (csjExpressAd != null) {
            csjExpressAd.destroy();
            csjExpressAd = null;
        }
    }

    @Override
    protected void onDbChanged(EventEntity event) {
        LogUtils.debugWithTag(TAG, "onDbChanged() called with: data = [" + event + "]");
        // Events missing a class or a type are ignored.
        if (event == null || (event.getCls() == null) || event.getType() == null) {
            return;
        }
        // Events are routed by the entity class they carry, compared by identity.
        if (event.getCls() == BBSForumEntity.class) {
            if (event.getType() == EventType.UPDATE) {
                if (event.getFirstData() instanceof BBSForumEntity) {
                    //更改版块信息，刷新
                    requestRecommendForumList();
                }
            }
        } else if (event.getCls() == LoginUserInfoEntity.class) {
            //登录状态变化
            if (event.getType() == EventType.USER_LOGIN_STATUS_UPDATE || event.getType() == EventType.USER_LOGOUT) {
                requestRecommendForumList();
            }
        } else if (event.getCls() == AdsEntity.class) {
            //关闭广告
            if (event.getType() == EventType.USER_VIP_NOADS) {
                // A free-ads user gets the slot cleared and hidden. Any other user gets a fresh
                // banner load, with the show type read again from config.
                if (LoginUserDbUtils.getInstance().getUserInfo() != null && LoginUserDbUtils.getInstance().getUserInfo().isFreeAds()) {
                    adsContainer.removeAllViews();
                    if (gdtBannerView != null) {
                        gdtBannerView.destroy();
                    }
                    adsContainer.setVisibility(View.GONE);
                    adsContainerLine.setVisibility(View.GONE);
                } else {
                    loadOpenBannerAds();
                }
            }
        }
    }

    /**
     * 获取推荐版块列表数据
     */
    private void requestRecommendForumList() {
        LogUtils.infoWithTagAlt(TAG, "requestBBSRecommendForumList() ");
        // When logged out, the grid is rebuilt at once from history and featured forums, with no
        // network request.
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            forumList.clear();
            getBBSForumListData();
            return;
        }
        // When logged in, the grid is rebuilt asynchronously from the user's favorite forums, and
        // the local sources fill any shortfall.
        forumPresenter.requestBBSUserFavoriteForumList(new WikApiManager.ApiCallback<BBSUserFavoriteForumListRsp>() {

            @Override
            public void onSucceed(ApiRequest request, BaseResult<BBSUserFavoriteForumListRsp> response, boolean isCachedData, Object obj) {
                // forumList is only filled here. The grid itself is rebuilt in onFinished.
                if (response != null && response.getData() != null) {
                    //赋值前先置空
                    forumList.clear();
                    // Only type 2 favorites are kept, which matches the filter applied to history.
                    ArrayList<BBSForumEntity> tempList = response.getData().getForumList();
                    if (tempList != null && tempList.size() > 0) {
                        for (BBSForumEntity bbsForumEntity : tempList) {
                            if (bbsForumEntity.getType() == 2) {
                                forumList.add(bbsForumEntity);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(ApiRequest request, int errId, String errMessage, Object obj) {
                // The list is cleared so that the rebuild in onFinished falls back to local
                // history and featured forums.
                forumList.clear();
            }

            @Override
            public void onFailed(ApiRequest request, int httpCode, int errCode, String errMessage, Object obj) {
                forumList.clear();

            }

            @Override
            public void onFinished(ApiRequest request) {
                // Every outcome that reaches onFinished stops the refresh spinner and rebuilds the
                // grid from whatever forumList holds.
                smartRefreshLayout.finishRefresh();
                getBBSForumListData();
            }

            @Override
            public void onCancelled(ApiRequest request, Object obj) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.infoWithTagAlt(TAG, "onResume() ");
        if (handler != null) {
            // Removing any pending message first leaves at most one sub-tab check queued.
            if (handler.hasMessages(MSG_REFRESH_TAB)) {
                handler.removeMessages(MSG_REFRESH_TAB);
            }
            // The check runs 1000 ms after resume.
            handler.sendEmptyMessageDelayed(MSG_REFRESH_TAB, 1000L);
        }
    }

    /**
     * 根据二级tab，来刷新各个tab
     */
    private void refreshTabIndexBySubTab() {
        LogUtils.infoWithTagAlt(TAG, "refreshTabIndexBySubTab");
        // Nothing is done once the host activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String subTab = activity.getHomeSubType();
        if (TextUtils.isEmpty(subTab)) {
            return;
        }
        final String topTab = activity.getHomeType();
        // Only a home type equal to the loan tab route lets a sub-tab select a page here.
        if (!"/kashen/bbs/home?tab=loan".equals(topTab)) {
            return;
        }
        // An unknown sub-tab leaves the page unchanged and the extras uncleared.
        if (!"recommend".equals(subTab) && !"thread".equals(subTab) && !"reply".equals(subTab) && !"hot".equals(subTab)) {
            return;
        }
        // 二级tab对应的页签下标：按发布、按回复、热帖、精华
        switch (subTab) {
            case "thread":
                currentTabIndex = 0;
                break;
            case "reply":
                currentTabIndex = 1;
                break;
            case "hot":
                currentTabIndex = 2;
                break;
            case "recommend":
                currentTabIndex = 3;
                break;
            default:
                currentTabIndex = 0;
                break;
        }
        if (viewPager != null) {
            // For example, a sub-tab of "hot" sets index 2 and shows that page.
            viewPager.setCurrentItem(currentTabIndex);
        }
        //清理掉数据
        if (activity != null) {
            // The extras are cleared so that a later resume does not switch the page again.
            activity.clearHomeExtras();
        }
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
    public void onPause() {
        super.onPause();
    }
}
