/*
 * Builds the home screen: a header, several feed sections and a tabbed pager of content fragments,
 * all inside a pull-to-refresh layout. After initView binds the views, loadData starts independent
 * requests, and each callback stores its list in a field and then shows or hides its own section;
 * ad slots come back from AdsManager as a map keyed by slot name. One Handler carries all timed
 * work: banner auto-scroll, hiding the message panel and the city toast, and the delayed tab jump
 * after resume. At startup the popup ad's dismissal leads to the location permission check, which
 * goes on to compare the located city with the selected one; the city toast's timeout then offers
 * the message panel, and the panel's timeout runs the city comparison again, because neither
 * overlay shows while the other is visible. Nested adapters render each list and use the
 * fragment's activity field for context and navigation.
 */
package com.beltetec.kashen.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.dict.DictAndroidChannel;
import com.beltetec.kashen.entity.MessageEntity;
import com.beltetec.kashen.entity.bbs.BBSChannelEntity;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.bbs.BBSTopicEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.loan.LoanEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.EventManager;
import com.beltetec.kashen.model.PermissionManager;
import com.beltetec.kashen.model.UpgradeManager;
import com.beltetec.kashen.model.UserCacheDbManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.permission.PermissionHelper;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBS24HotThreadListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadSaleRecommendListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSTopicRecommendListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserLeaderThreadListRsp;
import com.beltetec.kashen.net.rsp.common.PublicHomeTabListRsp;
import com.beltetec.kashen.net.rsp.search.SearchHotWordsListRsp;
import com.beltetec.kashen.net.rsp.user.UserRecommendCreditOrLoanListRsp;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.ui.activity.bbs.view.LeaderMarkSupportImageView;
import com.beltetec.kashen.ui.activity.credit.view.WIKCreditTabAdsDialog;
import com.beltetec.kashen.ui.activity.home.fragment.HTAttentionFragment;
import com.beltetec.kashen.ui.activity.home.fragment.HTCMSFragment;
import com.beltetec.kashen.ui.activity.home.fragment.HTRecommendFragment;
import com.beltetec.kashen.ui.activity.home.fragment.HTThreadListFragment;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.kashen.widget.WIKMarqueeView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页Fragment
 */
@NBSInstrumented
public class HomeFragment extends BaseFragment {

    /**
     * Created in onCreate. Every feed request below goes through this one instance.
     */
    private WikApiManager apiService;
    /**
     * Host activity, set by a cast in both onAttach and onCreate, so the fragment only works
     * inside a WIKHomeActivity; any other host makes the cast throw ClassCastException. Adapters,
     * dialogs and click handlers use it as their Context and navigation source.
     */
    private WIKHomeActivity activity;

    /**
     * Selected city as last read by refreshCityDisplay. compareLocation returns early while it is
     * null, so it must be set before the startup location chain reaches that point.
     */
    private CityEntity currentCity;
    private RelativeLayout rootLayout;
    private SmartRefreshLayout refreshLayout;

    private RelativeLayout bannerRoot;
    private ViewPager bannerPager;
    private LinearLayout bannerIndicatorLayout;
    /**
     * One entry per dot in bannerIndicatorLayout, cleared and rebuilt together with the layout's
     * children in initBannerIndicator.
     */
    private ArrayList<ImageView> bannerIndicatorViews = new ArrayList<>();
    /**
     * Ad index, modulo the ad count, of the dot currently drawn selected. The banner page listener
     * shrinks this dot before recording the newly selected one here.
     */
    private int currentBannerIndex;

    private LinearLayout locationLayout;
    private TextView locationText;

    private LinearLayout searchLayout;
    private TextView searchText;
    private RelativeLayout notifyLayout;
    private TextView messageCountText;

    private LinearLayout tipAdsLayout;
    private WIKMarqueeView marqueeView;
    /**
     * Maps each tip ad's title to the ad. The marquee is given this same map, and its click
     * handler looks the tapped title up here, so ads that share a title collapse into the last one
     * put.
     */
    private HashMap<String, AdsEntity> tipHotAdsMap = new HashMap<>();

    private TabLayout tabLayout;
    private ViewPager tabPager;

    private LinearLayout adsListLayout;
    private LinearLayout adsLeftLayout;
    private ImageView adsLeftImage;
    private TextView adsLeftTitle;
    private LinearLayout adsMidLayout;
    private ImageView adsMidImage;
    private TextView adsMidTitle;
    private LinearLayout adsRightLayout;
    private ImageView adsRightImage;
    private TextView adsRightTitle;

    private String TAG = "HomeFragment";
    private HomeBannerAdapter bannerAdapter;
    private HomeTabPagerAdapter tabAdapter;

    /**
     * Pager positions of the three special tabs. They start at 0, 1 and 2 and are overwritten from
     * each channel's index value when the server sends a tab list; selectTabByHomeUrl uses them as
     * pager positions, so a jump lands on the right tab only when those index values match list
     * positions.
     */
    private int recommendTabIndex = 0;
    private int attentionTabIndex = 1;
    private int cmsTabIndex = 2;
    private LinearLayout leaderListRoot;
    private LinearLayout leaderListMore;

    /**
     * True between onPause and onResume. While it is set, the update-check callback shows neither
     * a dialog nor the installer.
     */
    private boolean paused = false;
    /**
     * Default hint from the hot-word request, and the keyword handed to the search page when the
     * search bar is tapped. Stays empty until that request succeeds with data.
     */
    private String defaultSearchWord = "";
    /**
     * Titles and fragments kept at matching positions. initTabFragments refills both together and
     * setupTabs copies them into a fresh pager adapter.
     */
    private List<String> tabTitles = new ArrayList<String>();
    private List<Fragment> tabFragments = new ArrayList<Fragment>();
    /**
     * Position of the selected tab. It survives setupTabs, so a rebuilt pager reopens the same
     * tab, and the pull-to-refresh listener reads it to decide which tab fragment to refresh.
     */
    private int currentTabIndex = recommendTabIndex;
    /**
     * Last fragment created for each special view type, held so pull-to-refresh can call it
     * directly without looking it up in the pager.
     */
    private HTRecommendFragment recommendFragment = null;
    private HTAttentionFragment attentionFragment = null;
    private HTCMSFragment cmsFragment = null;

    private View locationToastView;
    private TextView locationToastTitle;
    private TextView locationToastSwitch;
    private ImageView locationToastClose;
    /**
     * City reported by LocationManager when the toast was last shown. The toast's switch button
     * does nothing while it is null.
     */
    private CityEntity lastLocation;
    private boolean locationSwitchShown = false;

    /**
     * Mirrors the last onHiddenChanged value. Both overlays refuse to appear while it is true.
     */
    private boolean hidden;
    /**
     * Set as soon as the permission dialog is asked for, even when the activity is finishing, so
     * checkLocationPermission offers the dialog at most once per fragment.
     */
    private boolean locationPermissionRequested = false;
    /**
     * Set when the popup ad opens. The ad callback then leaves checkLocationPermission to the
     * dialog's dismiss listener instead of calling it at once.
     */
    private boolean adsDialogShown = false;

    private ImageView sendThreadButton;

    private Animation messageInAnimation;
    private Animation messageOutAnimation;
    private TextView messageNotifyTitle;
    /**
     * Latest message reported by the activity. It is kept after display, so unhiding the fragment
     * or the city toast's timeout can offer it again; the shown-message cache in showMessageNotify
     * filters out repeats.
     */
    private MessageEntity pendingMessage = null;
    /**
     * Set the first time the message panel appears and never cleared in this class, so after that,
     * the city toast's timeout no longer offers the pending message.
     */
    private boolean messageShown = false;
    /**
     * Created on the first checkUpdate and reused afterward, so repeat checks share one callback.
     */
    private UpgradeManager upgradeManager = null;
    private View messageNotifyView;

    /**
     * Handler what-codes for the four timed jobs. They only need to differ from one another.
     */
    private static final int MSG_HIDE_MESSAGE_NOTIFY = 0x301;
    private static final int MSG_AUTO_SCROLL_BANNER = 0x110;
    private static final int MSG_REFRESH_TAB_INDEX = 0x302;
    private static final int MSG_HIDE_LOCATION_TOAST = 0x303;
    /**
     * Told the outcome of each update check through onUpdateChecked.
     */
    private HomeUpdateListener homeListener;

    private LinearLayout loanListRoot;
    private LinearLayout loanListMore;
    private RecyclerView loanRecyclerView;
    private RecommendLoanAdapter loanAdapter;
    /**
     * Fragment-side copy of the last fetched loans. The adapter keeps its own list, so clearing
     * this one does not change the screen until the adapter is refilled.
     */
    private ArrayList<LoanEntity> loanList = new ArrayList<>();

    private LinearLayout creditListRoot;
    private LinearLayout creditListMore;
    private RecommendCreditAdapter creditAdapter;
    /**
     * Fragment-side copy of the last fetched credits, filled only when the recommend response has
     * a non-empty credit list.
     */
    private ArrayList<CreditEntity> creditList = new ArrayList<>();

    /**
     * Last results for the featured-thread and 24-hour hot sections. Each request clears and
     * refills its list, then hands it to the matching refresh method in onFinished.
     */
    private ArrayList<BBSThreadEntity> leaderThreadList = new ArrayList<>();
    private ArrayList<BBSThreadEntity> hot24ThreadList = new ArrayList<>();

    private LinearLayout saleListRoot;
    private ImageView saleCardImage;
    private LinearLayout saleListMore;
    private ViewPager salePager;
    private LinearLayout saleIndicatorLayout;
    private SaleThreadPagerAdapter saleAdapter;
    /**
     * Sale threads plus a trailing synthetic entry with an empty tid, paged two per screen by
     * SaleThreadPagerAdapter.
     */
    private ArrayList<BBSThreadEntity> saleThreadList = new ArrayList<>();
    /**
     * Page whose indicator is currently selected. setThreads rebuilds the indicator row with this
     * page still marked.
     */
    private int saleSelectedPage = 0;

    private ArrayList<BBSTopicEntity> topicList = new ArrayList<>();

    /**
     * Creates the fragment with the given Bundle attached as its arguments.
     */
    public static HomeFragment newInstance(Bundle value) {
        HomeFragment newFragment = new HomeFragment();
        newFragment.setArguments(value);
        return newFragment;
    }

    /**
     * Tab channels from the last successful tab-list call. The same list object is passed to
     * setupTabs, so initTabFragments sorts it in place.
     */
    private ArrayList<BBSChannelEntity> channelList = new ArrayList<>();

    /**
     * Fetches the server's tab channels and rebuilds the tab pager from them. A success whose tab
     * list is empty or missing leaves channelList empty, which makes initTabFragments fall back to
     * the three fixed tabs.
     */
    private void requestHomeTabList() {
        LogUtils.infoWithTagAlt(TAG, "requestPublicHomeTabList()");
        apiService.requestPublicHomeTabList(new WikApiManager.ApiCallback<PublicHomeTabListRsp>() {
            @Override
            public void onSucceed(ApiRequest request, BaseResult<PublicHomeTabListRsp> result, boolean isCache, Object extra) {
                // A finishing activity or a null result keeps the previous channelList, and
                // onFinished still rebuilds the tabs from it.
                if (activity.isFinishing() || result == null) {
                    return;
                }
                PublicHomeTabListRsp rsp = result.getData();
                channelList.clear();
                if (rsp != null && rsp.getTabList() != null && !rsp.getTabList().isEmpty()) {
                    channelList.addAll(rsp.getTabList());
                }
            }

            @Override
            public void onCancelled(ApiRequest request, Object extra) {
            }

            @Override
            public void onFinished(ApiRequest request) {
                // Tabs are built here rather than in onSucceed. A call that skips onSucceed
                // still gets tabs from whatever channelList holds.
                setupTabs(channelList);
            }

            @Override
            public void onFailed(ApiRequest request, int rspCode, int businessCode, String rspMsg, Object extra) {
            }

            @Override
            public void onError(ApiRequest request, int rspCode, String rspMsg, Object extra) {
            }
        });
    }

    private RecyclerView hot24RecyclerView;
    private Hot24ThreadAdapter hot24Adapter;
    private LinearLayout hot24More;
    private LinearLayout hot24Root;

    /**
     * Binds the 24-hour hot list as a two-column grid. A "more" button and the synthetic last
     * entry both lead to the full list page.
     */
    private void initHot24ThreadView(View view) {
        hot24Root = (LinearLayout) view.findViewById(R.id.llHome24HotThreadListRoot);
        hot24More = (LinearLayout) view.findViewById(R.id.llHome24HotThreadListMore);
        hot24RecyclerView = (RecyclerView) view.findViewById(R.id.rvHome24HotThreadList);
        // GridLayoutManager extends LinearLayoutManager, so the orientation call applies to the
        // grid. The adapter's convert assumes two columns when it sets margins by even or odd
        // position.
        LinearLayoutManager manager = new GridLayoutManager(activity, 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        hot24RecyclerView.setLayoutManager(manager);
        hot24Adapter = new Hot24ThreadAdapter();
        hot24RecyclerView.setAdapter(hot24Adapter);
        hot24More.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                IntentNavigator.openBBS24HotThreadListPage(activity);
                AnalyticsManager.getInstance().onClassStringEvent(getContext(), HomeFragment.class, "24XiaoShiReTieBang", "更多");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The synthetic entry added by requestBBS24HotThreadList has an empty tid, so tapping it
        // opens the full list instead of a thread detail. Both cases log the item's subject.
        hot24Adapter.setOnItemClickListener((adapter, itemView, position) -> {
            Object obj = hot24Adapter.getItem(position);
            if (obj != null && obj instanceof BBSThreadEntity) {
                BBSThreadEntity entity = (BBSThreadEntity) obj;
                if (TextUtils.isEmpty(entity.getTid())) {
                    IntentNavigator.openBBS24HotThreadListPage(activity);
                } else {
                    IntentNavigator.openBBSThreadDetailPage(activity, entity.getTid(), false);
                }
                AnalyticsManager.getInstance().onClassStringEvent(getContext(), HomeFragment.class, "24XiaoShiReTieBang", entity.getSubject());
            }
        });
    }

    /**
     * Fetches the featured-user thread list and shows or hides its section in onFinished. That
     * onFinished also ends the pull-to-refresh animation, as do the hot, sale and topic requests,
     * so the spinner stops when the first of them finishes.
     */
    private void requestLeaderThreadList() {
        LogUtils.infoWithTagAlt(TAG, "requestUserLeaderThreadList()");
        apiService.requestBBSUserLeaderThreadList(new WikApiManager.ApiCallback<BBSUserLeaderThreadListRsp>() {

            @Override
            public void onSucceed(ApiRequest request, BaseResult<BBSUserLeaderThreadListRsp> result, boolean isCache, Object extra) {
                if (result == null) {
                    return;
                }
                // A null result returns before the clear and keeps the old list. A result without
                // data clears it, and the section is then hidden in onFinished.
                leaderThreadList.clear();
                if (result.getData() == null) {
                    return;
                }
                BBSUserLeaderThreadListRsp rsp = result.getData();
                if (rsp.getThreadList() != null && !rsp.getThreadList().isEmpty()) {
                    leaderThreadList.addAll(rsp.getThreadList());
                }
            }

            @Override
            public void onCancelled(ApiRequest request, Object extra) {
            }

            @Override
            public void onFinished(ApiRequest request) {
                // Runs after any outcome, so a refresh started by the user is always ended here
                // even when this call fails.
                refreshLayout.finishRefresh();
                refreshLeaderThreadListView(leaderThreadList);
            }

            @Override
            public void onFailed(ApiRequest request, int rspCode, int businessCode, String rspMsg, Object extra) {
            }

            @Override
            public void onError(ApiRequest request, int rspCode, String rspMsg, Object extra) {
            }
        });
    }

    /**
     * Binds the sale section: a pager of two threads per page, one indicator dot per page, a card
     * button and a more link that each open a related page.
     */
    private void initBBSSaleView(View view) {
        saleListRoot = (LinearLayout) view.findViewById(R.id.llHomeBBSSaleListRoot);
        saleCardImage = (ImageView) view.findViewById(R.id.imgHomeBBSSaleListCard);
        saleListMore = (LinearLayout) view.findViewById(R.id.llHomeBBSSaleListMore);
        salePager = (ViewPager) view.findViewById(R.id.vpHomeBBSSaleList);
        saleIndicatorLayout = (LinearLayout) view.findViewById(R.id.llHomeBBSSaleListIndicator);
        saleCardImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                IntentNavigator.openCardHomePage(activity);
                AnalyticsManager.getInstance().onClassStringEvent(getContext(), HomeFragment.class, "ZuiXinYangMaoYouHui", "卡管理");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        saleListMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                IntentNavigator.openBBSSaleHomePage(activity);
                AnalyticsManager.getInstance().onClassStringEvent(getContext(), HomeFragment.class, "ZuiXinYangMaoYouHui", "更多");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        saleAdapter = new SaleThreadPagerAdapter();
        salePager.setAdapter(saleAdapter);
        // Keeps exactly one indicator selected and records the page so a later setThreads can
        // restore the same selection.
        salePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The indicator row is empty when there is only one page; then nothing is selected
                // or recorded.
                if (saleIndicatorLayout != null && saleIndicatorLayout.getChildCount() > 0) {
                    for (int i = 0; i < saleIndicatorLayout.getChildCount(); i++) {
                        saleIndicatorLayout.getChildAt(i).setSelected(false);
                    }
                    saleIndicatorLayout.getChildAt(position).setSelected(true);
                    saleSelectedPage = position;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    /**
     * Fills either the credit section or the loan section, never both, and leaves the current
     * sections alone on failure.
     */
    private void requestRecommendCreditOrLoanList() {
        LogUtils.infoWithTagAlt(TAG, "requestUserRecommendCreditOrLoanList()");
        // Requested only when isAllowedChannel is false and a user is logged in. Otherwise both
        // sections keep their current visibility, and a logout event hides them in onDbChanged.
        if (!RemoteConfigManager.getInstance().isAllowedChannel() && LoginUserDbUtils.getInstance().isLoggedIn()) {
            apiService.requestUserRecommendCreditOrLoanList(new WikApiManager.ApiCallback<UserRecommendCreditOrLoanListRsp>() {

                @Override
                public void onSucceed(ApiRequest request, BaseResult<UserRecommendCreditOrLoanListRsp> result, boolean isCache, Object extra) {
                    // Both sections are hidden first, so a success without data, or with two empty
                    // lists, leaves both hidden.
                    creditListRoot.setVisibility(View.GONE);
                    loanListRoot.setVisibility(View.GONE);
                    if (result != null && result.getData() != null) {
                        UserRecommendCreditOrLoanListRsp rsp = result.getData();
                        creditList.clear();
                        loanList.clear();
                        // Credits take priority: when both lists arrive non-empty, only credits
                        // are shown and the loan list stays cleared. For example, 3 credits and 5
                        // loans show a 3-card credit strip and no loan section.
                        if (rsp.getCreditList() != null && !rsp.getCreditList().isEmpty()) {
                            creditList.addAll(rsp.getCreditList());
                            creditListRoot.setVisibility(View.VISIBLE);
                            creditAdapter.setCredits(creditList);
                        } else if (rsp.getLoanList() != null && !rsp.getLoanList().isEmpty()) {
                            loanList.addAll(rsp.getLoanList());
                            loanListRoot.setVisibility(View.VISIBLE);
                            loanAdapter.setLoans(loanList);
                        }
                    }
                }

                @Override
                public void onFinished(ApiRequest request) {
                }

                @Override
                public void onCancelled(ApiRequest request, Object extra) {
                }

                @Override
                public void onFailed(ApiRequest request, int rspCode, int businessCode, String rspMsg, Object extra) {
                }

                @Override
                public void onError(ApiRequest request, int rspCode, String rspMsg, Object extra) {
                }
            });
        }
    }

    /**
     * Binds the horizontal topic strip. Tapping an item opens its topic page and logs its title.
     */
    private void initBBSTopicView(View view) {
        topicListRoot = (LinearLayout) view.findViewById(R.id.llHomeBBSTopicListRoot);
        topicRecyclerView = (RecyclerView) view.findViewById(R.id.rvHomeBBSTopicList);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        topicRecyclerView.setLayoutManager(manager);
        topicAdapter = new BBSTopicAdapter();
        topicRecyclerView.setAdapter(topicAdapter);
        topicAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            Object obj = topicAdapter.getItem(position);
            if (obj != null && obj instanceof BBSTopicEntity) {
                BBSTopicEntity entity = (BBSTopicEntity) obj;
                IntentNavigator.openBBSTopicDetailsPage(activity, entity);
                AnalyticsManager.getInstance().onClassStringEvent(getContext(), HomeFragment.class, "DaJiaDouZaiLiao", entity.getTitle());
            }
        });
    }

    /**
     * View handed to ImmersionBar as the title bar in onResume.
     */
    private View tabTopView;

    /**
     * Starts every request for the page. The calls run independently and each callback updates
     * only its own section. It runs from loadData, after initView has bound the views those
     * callbacks write to.
     */
    private void loadAllData() {
        requestHotWordsList();

        requestHomeTabList();
        // Sets currentCity, which compareLocation needs later in the dialog and permission chain.
        refreshCityDisplay();
        // The activity's message listener feeds showMessageNotify, and the refresh listener below
        // keeps the unread badge in step with the stored count.
        registerMessageListener();
        bindMessageCountListener();
        requestHomeAds(AdsManager.LoadType.TYPE_BEFORE_REQUEST_IF_EFFECTIVE);

        // Starts the chain of popup ad, location permission dialog and city-mismatch toast.
        requestHomeDialogAdsList();

        requestRecommendCreditOrLoanList();

        requestLeaderThreadList();
        requestBBS24HotThreadList();
        requestBBSThreadSaleRecommendList();
        requestBBSTopicList();
        checkUpdate();
    }

    /**
     * Turns the channel list into parallel titles and fragments. Channels are sorted by their
     * index value first. Each one is then routed by its view type to one of the three special tabs
     * or, for any other type, to a thread-list tab built from the channel.
     */
    private void initTabFragments(ArrayList<BBSChannelEntity> tabList) {
        LogUtils.infoWithTagAlt(TAG, "initFragment() channelList = " + (tabList == null ? " is null." : tabList.size()));
        tabTitles.clear();
        tabFragments.clear();
        if (tabList != null && tabList.size() > 0) {
            Collections.sort(tabList, new Comparator<BBSChannelEntity>() {

                @Override
                public int compare(BBSChannelEntity o1, BBSChannelEntity o2) {

                    // Ascending by index value: channels with indexes 2, 0 and 1 are laid out in
                    // the order 0, 1, 2.
                    return o1.getIndex() - o2.getIndex();
                }
            });
            for (int i = 0; i < tabList.size(); i++) {
                BBSChannelEntity entity = tabList.get(i);
                if (entity == null) {
                    continue;
                }
                // A repeated special type adds another tab and replaces the stored fragment and
                // index. Refresh and tab jumps then act on the last one added.
                switch (entity.getViewType()) {
                    case "attention": {
                        addAttentionTab(entity);
                        break;
                    }
                    case "recommend": {
                        addRecommendTab(entity);
                        break;
                    }
                    case "cms": {
                        addCmsTab(entity);
                        break;
                    }
                    default: {
                        addThreadListChannelTab(entity);
                        break;
                    }
                }
            }
        } else {
            // Without a usable tab list, three fixed tabs are used at positions 0, 1 and 2,
            // matching the field defaults.
            tabTitles.add("推荐");
            recommendTabIndex = 0;
            recommendFragment = new HTRecommendFragment();
            tabFragments.add(recommendFragment);
            tabTitles.add("关注");
            attentionTabIndex = 1;
            attentionFragment = new HTAttentionFragment();
            tabFragments.add(attentionFragment);
            tabTitles.add("资讯");
            cmsTabIndex = 2;
            cmsFragment = new HTCMSFragment();
            tabFragments.add(cmsFragment);
        }
    }

    /**
     * Rebuilds the tab pager from the given channels and replaces the adapter each time. It
     * returns while the fragment is not added, because getChildFragmentManager needs an attached
     * fragment.
     */
    private void setupTabs(ArrayList<BBSChannelEntity> channelList) {
        LogUtils.infoWithTagAlt(TAG, "setTabs() channelList = " + (channelList == null ? " is null." : channelList.size()));
        if (!isAdded()) {
            return;
        }
        initTabFragments(channelList);
        tabAdapter = new HomeTabPagerAdapter(getChildFragmentManager(), activity);
        // setFragments does not notify but setTitles does, so fragments must be set first for that
        // single notification to cover both.
        tabAdapter.setFragments(tabFragments);
        tabAdapter.setTitles(tabTitles);
        tabPager.setAdapter(tabAdapter);
        // Keeps every tab fragment alive offscreen, so switching tabs does not recreate them.
        tabPager.setOffscreenPageLimit(tabFragments.size());
        tabLayout.setupWithViewPager(tabPager);
        // 设置默认显示的角标
        tabPager.setCurrentItem(currentTabIndex);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // 自定义TabLayout中的tab样式
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_tab_textview, null);
            TextView tv_tab = (TextView) tabView.findViewById(R.id.tvHomeTab);
            View viewHomeTabLine = tabView.findViewById(R.id.viewHomeTabLine);
            if (tab != null) {
                tab.setCustomView(tabView); // 切换自定义view
            }
            // Only the first tab starts in the bold selected style. From then on the listener
            // below restyles tabs as the selection changes.
            if (i == 0) {
                tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.text_large_size));
                tv_tab.setTextColor(Color.parseColor("#333333"));
                tv_tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                viewHomeTabLine.setVisibility(View.VISIBLE);
            } else {
                tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.text_large_size));
                tv_tab.setTextColor(Color.parseColor("#999999"));
                tv_tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                viewHomeTabLine.setVisibility(View.INVISIBLE);
            }
            tv_tab.setText(tabTitles.get(i));
        }
        // Records the selected position in currentTabIndex for pull-to-refresh and swaps each
        // custom view between the bold dark selected style and the grey normal style.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabView) {
                currentTabIndex = tabView.getPosition();
                AnalyticsManager.getInstance().onClassEvent(getContext(), HomeFragment.class, tabView.getText().toString());
                View view = tabView.getCustomView();
                if (view != null) {
                    TextView tv_tab = (TextView) view.findViewById(R.id.tvHomeTab);
                    tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.text_large_size));
                    tv_tab.setTextColor(Color.parseColor("#333333"));
                    tv_tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    view.findViewById(R.id.viewHomeTabLine).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabView) {
                View view = tabView.getCustomView();
                if (view != null) {
                    TextView tv_tab = (TextView) view.findViewById(R.id.tvHomeTab);
                    tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.text_large_size));
                    tv_tab.setTextColor(Color.parseColor("#999999"));
                    tv_tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    view.findViewById(R.id.viewHomeTabLine).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Only creates the ImmersionBar. onResume configures and applies it each time the fragment is
     * shown.
     */
    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
    }

    /**
     * Runs all timed UI work on the thread that constructed the fragment. onDestroyView removes
     * every pending message.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTO_SCROLL_BANNER: {
                    // Without a pager the chain is stopped instead of re-posted.
                    if (bannerPager == null) {
                        handler.removeMessages(MSG_AUTO_SCROLL_BANNER);
                        return;
                    }
                    // Advances one page. Reaching the last position jumps back to 0 without
                    // animation. With 3 ads the count is 1500, so moving on from 1498 would land
                    // on 1499 and instead resets to 0, which shows ad 0 because 0 % 3 == 0.
                    int curr = bannerPager.getCurrentItem() + 1;
                    if (curr == bannerAdapter.getCount() - 1) { // 如果到最后一页
                        bannerPager.setCurrentItem(0, false);
                    } else {
                        bannerPager.setCurrentItem(curr);
                    }
                    // Re-posts itself, so one chain keeps the banner moving every five seconds
                    // until its messages are removed.
                    handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL_BANNER, 5000);
                    break;
                }
                case MSG_HIDE_LOCATION_TOAST: {
                    // The message panel refuses to show while this toast is visible, so the panel
                    // is offered here once the toast is gone.
                    locationToastView.setVisibility(View.GONE);
                    if (!messageShown) {
                        showMessageNotify(pendingMessage);
                    }
                    break;
                }
                case MSG_REFRESH_TAB_INDEX: {
                    // Posted from onResume with a one-second delay.
                    selectTabByHomeUrl();
                    break;
                }
                case MSG_HIDE_MESSAGE_NOTIFY: {
                    // After the panel hides, the city comparison gets its turn, because the toast
                    // refuses to show while the panel is visible.
                    messageNotifyView.setVisibility(View.GONE);
                    messageNotifyView.startAnimation(messageOutAnimation);
                    compareLocation();
                    break;
                }
            }
        }
    };

    /**
     * Positions the looping banner, starts auto-scroll and keeps the indicator dots in step with
     * the selected page.
     */
    private void setupBannerPageListener(final List<AdsEntity> ads) {
        LogUtils.infoWithTagAlt(TAG, "setTopBannerViewPager() topBannerList = " + (ads == null ? "" : ads.size()));
        // Auto-scroll starts only when there are ads. refreshTopBannerView only calls this with
        // more than one.
        if (ads != null && ads.size() > 0) {
            if (bannerAdapter != null) {
                // Starts in the middle of the looped range on ad 0, so the user can swipe either
                // way for a long time before reaching an end.
                bannerPager.setCurrentItem(bannerAdapter.getLoopStartPosition());
            }
            handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL_BANNER, 5000);
        }
        // Replaces any earlier listener. The list captured here is the one used for the modulo on
        // every later selection.
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if (ads != null && ads.size() > 0) {
                    // Maps the looped position to an ad: with 3 ads, position 751 is ad 1.
                    int currPos = position % ads.size();
                    ImageView point = (ImageView) bannerIndicatorLayout.getChildAt(currPos);
                    if (point != null) {
                        LinearLayout.LayoutParams pointLayoutParam = new LinearLayout.LayoutParams(AppUtils.dip2px(activity, 8), AppUtils.dip2px(activity, 4));
                        pointLayoutParam.setMargins(0, 0, AppUtils.dip2px(activity, 3), 0);
                        point.setLayoutParams(pointLayoutParam);
                        point.setSelected(true);
                    }
                    // The old dot shrinks back to 4 by 4 dip after the new one has grown to 8 by 4
                    // dip, and the new index is then stored.
                    point = (ImageView) bannerIndicatorLayout.getChildAt(currentBannerIndex);
                    if (point != null) {
                        LinearLayout.LayoutParams pointLayoutParam = new LinearLayout.LayoutParams(AppUtils.dip2px(activity, 4), AppUtils.dip2px(activity, 4));
                        pointLayoutParam.setMargins(0, 0, AppUtils.dip2px(activity, 3), 0);
                        point.setLayoutParams(pointLayoutParam);
                        point.setSelected(false);
                    }
                    currentBannerIndex = currPos;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Binds the horizontal featured-thread strip. The more link opens one fixed forum by
     * hard-coded name and id, and items open their thread details.
     */
    private void initLeaderThreadView(View view) {
        leaderListRoot = (LinearLayout) view.findViewById(R.id.llHomeLeaderThreadListRoot);
        leaderListMore = (LinearLayout) view.findViewById(R.id.llHomeLeaderThreadListMore);
        leaderRecyclerView = (RecyclerView) view.findViewById(R.id.rvHomeLeaderThreadList);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        leaderRecyclerView.setLayoutManager(manager);
        leaderAdapter = new LeaderThreadAdapter();
        leaderRecyclerView.setAdapter(leaderAdapter);
        leaderListMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                IntentNavigator.openBBSForumDetailsPage(activity, "信用卡大师", "271");
                AnalyticsManager.getInstance().onClassStringEvent(getContext(), HomeFragment.class, "DaRenShuoKa", "更多");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        leaderAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            Object obj = leaderAdapter.getItem(position);
            if (obj != null && obj instanceof BBSThreadEntity) {
                BBSThreadEntity entity = (BBSThreadEntity) obj;
                IntentNavigator.openBBSThreadDetailPage(activity, entity.getTid(), false);
                AnalyticsManager.getInstance().onClassStringEvent(getContext(), HomeFragment.class, "DaRenShuoKa", entity.getSubject());
            }
        });
    }

    /**
     * Shows one popup ad and records its impression. Any dismissal, including the one that follows
     * a tap, continues the startup chain with the location permission check.
     */
    private void showHomeAdsDialog(final AdsEntity adsEntity) {
        LogUtils.infoWithTagAlt(TAG, "showHomeAdsDialog()");
        if (activity.isFinishing() || adsEntity == null) {
            LogUtils.infoWithTagAlt(TAG, "showHomeAdsDialog() activity is finish() or adsEntity is null ");
            return;
        }
        // Set before the dialog opens, so the caller in requestHomeDialogAdsList sees it and skips
        // its own permission check.
        adsDialogShown = true;
        final WIKCreditTabAdsDialog adsDialog = new WIKCreditTabAdsDialog(activity, adsEntity.getImageUrl());
        adsDialog.setClickListener(new WIKCreditTabAdsDialog.AdsClickListener() {
            @Override
            public void onAdClicked() {
                // The ad action opens first and the dialog is then dismissed, which fires the
                // dismiss listener below.
                IntentNavigator.openAdsActionDetailsWithFinish(activity, adsEntity, false);
                adsDialog.dismiss();
            }

            @Override
            public void onCloseClicked() {

            }
        });
        adsDialog.show();
        AnalyticsManager.getInstance().onAdsShowEvent(activity, adsEntity);

        adsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                checkLocationPermission();
            }
        });
    }

    /**
     * Builds the city-switch toast as an overlay on rootLayout: 35 dip tall, 75 dip from the top,
     * 15 dip side margins. It stays hidden until showLocationSwitchView.
     */
    private void initLocationToast() {
        locationToastView = View.inflate(activity, R.layout.view_home_location_toast_layout, null);
        locationToastTitle = (TextView) locationToastView.findViewById(R.id.tvHomeLocationToastTitle);
        locationToastSwitch = (TextView) locationToastView.findViewById(R.id.tvHomeLocationToastSwitch);
        locationToastClose = (ImageView) locationToastView.findViewById(R.id.imvHomeLocationToastClose);
        // Makes the located city the selected one and relabels the header. Removing the pending
        // hide message also means the message panel is not offered afterward, because that offer
        // is made when the hide message runs.
        locationToastSwitch.setOnClickListener(v -> {
            if (lastLocation == null) {
                return;
            }
            LocationManager.getInstance().updateSelectCity(LocationManager.getInstance().getLocationCity());
            refreshCityDisplay();
            if (handler != null) {
                handler.removeMessages(MSG_HIDE_LOCATION_TOAST);
            }
            locationToastView.setVisibility(View.GONE);
            AnalyticsManager.getInstance().onClassEvent(getContext(), HomeFragment.class, "切换");
        });
        // Close only hides the view. The pending hide message still fires later and offers the
        // message panel.
        locationToastClose.setOnClickListener(v -> locationToastView.setVisibility(View.GONE));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dip2px(activity, 35));
        layoutParams.topMargin = AppUtils.dip2px(activity, 75);
        layoutParams.leftMargin = AppUtils.dip2px(activity, 15);
        layoutParams.rightMargin = AppUtils.dip2px(activity, 15);
        // Added to rootLayout, so initViews must have run first.
        rootLayout.addView(locationToastView, layoutParams);
        locationToastView.setVisibility(View.GONE);
    }

    /**
     * Asks the user to turn on location in the app settings. The flag is set before the finishing
     * check, so a finishing activity also uses up the single offer.
     */
    private void showLocationPermissionDialog() {
        locationPermissionRequested = true;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new WIKDialog.DialogBuilder(activity).setTitle("定位服务未开启").setMessage("请在系统设置中开启定位服务，以提供更多精准推荐").setPositiveButton("去设置", (dialog, which) -> {
            dialog.dismiss();
            PermissionManager.getInstance().openAppSettings(activity);
            AnalyticsManager.getInstance().onClassEvent(getContext(), HomeFragment.class, "定位服务开启提醒-去设置");
        }).setNegativeButton("暂不", (dialog, which) -> {
            dialog.dismiss();
            AnalyticsManager.getInstance().onClassEvent(getContext(), HomeFragment.class, "定位服务开启提醒-暂不");
        }).create().show();
    }

    /**
     * Registers a refresh callback on the activity that shows the unread badge from the count
     * stored under a config key and hides it at zero or below. Tapping the notify area resets that
     * stored count to 0, so later refreshes keep the badge hidden until the count is raised again.
     */
    private void bindMessageCountListener() {
        activity.addRefreshListener(() -> {
            int messageCount = ConfigManager.getInstance().getInt("key_user_tab_home_main_count_notify", 0);
            if (messageCount <= 0) {
                messageCountText.setVisibility(View.GONE);
            } else {
                messageCountText.setVisibility(View.VISIBLE);
                // AppUtils.formatCountDisplay receives 99 together with the count and builds the
                // badge text.
                messageCountText.setText(AppUtils.formatCountDisplay(99, messageCount));
            }
        });
    }

    /**
     * Fills up to three header slots from the first three ads, hiding each slot whose ad is null.
     * A null or empty list hides the whole row.
     */
    private void refreshHeadAdsView(List<AdsEntity> adsList) {
        LogUtils.infoWithTagAlt(TAG, "updateAdsData() adsList = " + (adsList == null ? "is null." : adsList.size()));
        if (adsList == null || adsList.isEmpty()) {
            adsListLayout.setVisibility(View.GONE);
            return;
        }
        adsListLayout.setVisibility(View.VISIBLE);
        final AdsEntity adsLeft = adsList.get(0);
        if (adsLeft != null) {
            adsLeftLayout.setVisibility(View.VISIBLE);
            adsLeftTitle.setText(adsLeft.getTitle());
            ImageUtils.displayRoundImage(activity, adsLeftImage, adsLeft.getImageUrl(), R.mipmap.icon_apply_new_card_hotbank_default);
            adsLeftLayout.setOnClickListener(v -> onHeaderAdsClick(adsLeft));
        } else {
            adsLeftLayout.setVisibility(View.GONE);
        }
        // With fewer than two ads the middle slot is not touched and keeps its earlier state; the
        // right slot is likewise only updated when there are three.
        if (adsList.size() > 1) {
            final AdsEntity adsMid = adsList.get(1);
            if (adsMid != null) {
                adsMidLayout.setVisibility(View.VISIBLE);
                adsMidTitle.setText(adsMid.getTitle());
                ImageUtils.displayRoundImage(activity, adsMidImage, adsMid.getImageUrl(), R.mipmap.icon_apply_new_card_hotbank_default);
                adsMidLayout.setOnClickListener(v -> onHeaderAdsClick(adsMid));
            } else {
                adsMidLayout.setVisibility(View.GONE);
            }
        }
        if (adsList.size() > 2) {
            final AdsEntity adsRight = adsList.get(2);
            if (adsRight != null) {
                adsRightLayout.setVisibility(View.VISIBLE);
                adsRightTitle.setText(adsRight.getTitle());
                ImageUtils.displayRoundImage(activity, adsRightImage, adsRight.getImageUrl(), R.mipmap.icon_apply_new_card_hotbank_default);
                adsRightLayout.setOnClickListener(v -> onHeaderAdsClick(adsRight));
            } else {
                adsRightLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every message the activity reports becomes the pending message and is offered at once. The
     * guards in showMessageNotify decide whether it actually appears.
     */
    private void registerMessageListener() {
        activity.setMessageListener(new WIKHomeActivity.MessageListener() {

            @Override
            public void onMessageUpdated(MessageEntity entity) {
                pendingMessage = entity;
                showMessageNotify(pendingMessage);
            }
        });
    }

    /**
     * Builds the message panel as a full-width overlay on rootLayout, so it must run after
     * initViews has set rootLayout. It starts hidden and loads the in and out animations.
     */
    private void initMessageNotifyView() {
        messageNotifyView = LayoutInflater.from(activity).inflate(R.layout.view_home_message_notify_layout, null);
        LinearLayout messageNotifyLayout = (LinearLayout) messageNotifyView.findViewById(R.id.llCreditTabHomeMessageNotify);
        messageNotifyTitle = (TextView) messageNotifyView.findViewById(R.id.tvCreditTabHomeMessageNotifyTitle);
        messageNotifyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Cancels the timed hide, which also skips the city comparison that would have
                // followed it.
                if (handler.hasMessages(MSG_HIDE_MESSAGE_NOTIFY)) {
                    handler.removeMessages(MSG_HIDE_MESSAGE_NOTIFY);
                }
                messageNotifyView.setVisibility(View.GONE);
                IntentNavigator.openMessageActionDetailsPage(activity, pendingMessage, false);
                // The DELETE event comes back through onDbChanged and hides the message count
                // badge.
                EventManager.post(new EventEntity<>(MessageEntity.class, EventType.DELETE, pendingMessage));
                AnalyticsManager.getInstance().onClassStringEvent(getContext(), HomeFragment.class, "messageToast", pendingMessage.getTitle());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(messageNotifyView, layoutParams);
        messageNotifyView.setVisibility(View.GONE);

        initAnimations();
    }

    /**
     * Binds the horizontal credit strip. The more link passes 3 to openHomeTabSelectedPage, and
     * items open credit details with the entity's id, details URL and apply URL.
     */
    private void initRecommendCreditView(View view) {
        creditListRoot = (LinearLayout) view.findViewById(R.id.llHomeRecommendCreditListRoot);
        creditListMore = (LinearLayout) view.findViewById(R.id.llHomeRecommendCreditListMore);
        creditRecyclerView = (RecyclerView) view.findViewById(R.id.rvHomeRecommendCreditList);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        creditRecyclerView.setLayoutManager(manager);
        creditAdapter = new RecommendCreditAdapter();
        creditRecyclerView.setAdapter(creditAdapter);
        creditListMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                IntentNavigator.openHomeTabSelectedPage(getContext(), 3, "");
                AnalyticsManager.getInstance().onClassStringEvent(getContext(), HomeFragment.class, "JinRiReKaTuiJian", "更多");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        creditAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            Object obj = creditAdapter.getItem(position);
            if (obj != null && obj instanceof CreditEntity) {
                CreditEntity entity = (CreditEntity) obj;
                IntentNavigator.openCreditDetailsPage(activity, entity.getCreditId(), entity.getDetailsUrl(), entity.getCreditApplyUrl(), entity);
                AnalyticsManager.getInstance().onClassStringEvent(getContext(), HomeFragment.class, "JinRiReKaTuiJian", entity.getCreditName());
            }
        });
    }

    /**
     * Binds the horizontal loan strip. The more link passes 2 to openHomeTabSelectedPage, and
     * items open the loan's apply page.
     */
    private void initRecommendLoanView(View view) {
        loanListRoot = (LinearLayout) view.findViewById(R.id.llHomeRecommendLoanListRoot);
        loanListMore = (LinearLayout) view.findViewById(R.id.llHomeRecommendLoanListMore);
        loanRecyclerView = (RecyclerView) view.findViewById(R.id.rvHomeRecommendLoanList);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        loanRecyclerView.setLayoutManager(manager);
        loanAdapter = new RecommendLoanAdapter();
        loanRecyclerView.setAdapter(loanAdapter);
        loanListMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                IntentNavigator.openHomeTabSelectedPage(getContext(), 2, "");
                AnalyticsManager.getInstance().onClassStringEvent(getContext(), HomeFragment.class, "JinRiZuiXinDaiKuan", "更多");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        loanAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            Object obj = loanAdapter.getItem(position);
            if (obj != null && obj instanceof LoanEntity) {
                LoanEntity loanEntity = (LoanEntity) obj;
                IntentNavigator.openWebViewByApplyLoan(activity, loanEntity);
                AnalyticsManager.getInstance().onClassStringEvent(getContext(), HomeFragment.class, "JinRiZuiXinDaiKuan", loanEntity.getLoanName());
            }
        });
    }

    /**
     * Reads the selected city from LocationManager into currentCity and shows its name. A null
     * city keeps the old label but still sets currentCity to null, which stops compareLocation.
     */
    private void refreshCityDisplay() {
        currentCity = LocationManager.getInstance().getSelectedCity();
        if (currentCity == null) {
            return;
        }
        locationText.setText(currentCity.getCityName());
    }

    /**
     * Pull-to-refresh only. Load-more is turned off.
     */
    private void initRefreshLayout(View view) {
        // 刷新加载模块view
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshHome);
        refreshLayout.setEnableLoadMore(false);
        // Refreshes the current tab fragment by its type, then reloads the feed sections. Header
        // ads, tabs, hot words and the update check are not reloaded here.
        refreshLayout.setOnRefreshListener(layout -> {
            // Does nothing until setupTabs has created an adapter.
            if (tabAdapter == null || tabAdapter.getItem(currentTabIndex) == null) {
                return;
            }
            if (tabAdapter.getItem(currentTabIndex) instanceof HTRecommendFragment) {
                recommendFragment.refreshFromFirstPage();
            } else if (tabAdapter.getItem(currentTabIndex) instanceof HTAttentionFragment) {
                attentionFragment.refreshData();
            } else if (tabAdapter.getItem(currentTabIndex) instanceof HTCMSFragment) {
                cmsFragment.refreshIfVisible();
            } else if (tabAdapter.getItem(currentTabIndex) instanceof HTThreadListFragment) {
                // Thread-list tabs are not kept in fields, so the fragment is taken from
                // tabFragments after a bounds check.
                if (currentTabIndex < tabFragments.size() && tabFragments.get(currentTabIndex) != null) {
                    ((HTThreadListFragment) tabFragments.get(currentTabIndex)).onRefreshData();
                }
            }
            // Each of the next four requests ends the refresh animation in its onFinished; the
            // credit or loan request does not.
            requestLeaderThreadList();
            requestBBSThreadSaleRecommendList();
            requestBBSTopicList();
            requestBBS24HotThreadList();
            requestRecommendCreditOrLoanList();
        });
    }

    /**
     * Binds the scrolling tip line to tipHotAdsMap. A tap maps the shown title back to its ad and
     * opens it.
     */
    private void initTipHotAdsView(View view) {
        tipAdsLayout = (LinearLayout) view.findViewById(R.id.llHomeHeadTiphotAds);
        marqueeView = (WIKMarqueeView) view.findViewById(R.id.marqueeHomeHeadTiphotAds);
        marqueeView.setNoticeMap(tipHotAdsMap);
        marqueeView.setOnItemClickListener(new WIKMarqueeView.MarqueeItemClickListener() {
            @Override
            public void onItemClick(int position, String title, TextView textView) {
                AdsEntity entity = tipHotAdsMap.get(title);
                if (entity != null) {
                    IntentNavigator.openAdsActionDetails(activity, entity);
                }
            }
        });
    }

    /**
     * Binds header views and click handlers, then runs each section's init. It must run before any
     * request callback, because the callbacks write straight into these views.
     */
    private void initViews(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.rlHTHome);
        tabTopView = view.findViewById(R.id.viewHTHomeTabTop);
        sendThreadButton = (ImageView) view.findViewById(R.id.imvHomeTabSendThread);
        sendThreadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Logs a different event depending on login state; the send page opens either way.
                AnalyticsManager.getInstance().onClassEvent(activity, HomeFragment.class, LoginUserDbUtils.getInstance().isLoggedIn() ? "发帖" : "发帖-未登录");
                IntentNavigator.openBBSThreadSendPageSimple(activity, null, null, 0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        initRefreshLayout(view);
        locationLayout = (LinearLayout) view.findViewById(R.id.llHomeHeadDisplayLocation);
        locationText = (TextView) view.findViewById(R.id.tvHomeHeadDisplayLocation);
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                IntentNavigator.openChooseAddressPage(activity);
                AnalyticsManager.getInstance().onClassEvent(activity, HomeFragment.class, "选择城市");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        searchLayout = (LinearLayout) view.findViewById(R.id.llHTHomeHearSearch);
        searchText = (TextView) view.findViewById(R.id.tvHTHomeHearSearch);
        notifyLayout = (RelativeLayout) view.findViewById(R.id.rlHomeTabNotify);
        messageCountText = (TextView) view.findViewById(R.id.tvHomeTabMessageNotify);

        initBannerView(view);
        initTipHotAdsView(view);
        initRecommendLoanView(view);
        initRecommendCreditView(view);
        initLeaderThreadView(view);
        initHot24ThreadView(view);
        initBBSSaleView(view);
        initBBSTopicView(view);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayoutHTHomeTab);
        tabPager = (ViewPager) view.findViewById(R.id.viewPagerHTHomeTab);
        adsListLayout = (LinearLayout) view.findViewById(R.id.llHTHomeAdsList);
        adsLeftLayout = (LinearLayout) view.findViewById(R.id.llHTHomeAdsListLeft);
        adsLeftImage = (ImageView) view.findViewById(R.id.imgHTHomeAdsListLeft);
        adsLeftTitle = (TextView) view.findViewById(R.id.tvHTHomeAdsListLeft);
        adsMidLayout = (LinearLayout) view.findViewById(R.id.llHTHomeAdsListMid);
        adsMidImage = (ImageView) view.findViewById(R.id.imgHTHomeAdsListMid);
        adsMidTitle = (TextView) view.findViewById(R.id.tvHTHomeAdsListMid);
        adsRightLayout = (LinearLayout) view.findViewById(R.id.llHTHomeAdsListRight);
        adsRightImage = (ImageView) view.findViewById(R.id.imgHTHomeAdsListRight);
        adsRightTitle = (TextView) view.findViewById(R.id.tvHTHomeAdsListRight);

        // Logs each tab selection by its text. setupTabs adds its own listener for styling and
        // position tracking.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    AnalyticsManager.getInstance().onClassEvent(activity, HomeFragment.class, tab.getText().toString());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onSearchClick(defaultSearchWord);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        notifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                IntentNavigator.openUserNotifyHomePage(activity, "");
                // Clears the stored count as well as the badge, so the next refresh callback does
                // not show it again.
                messageCountText.setVisibility(View.GONE);
                ConfigManager.getInstance().putInt("key_user_tab_home_main_count_notify", 0);
                AnalyticsManager.getInstance().onClassEvent(activity, HomeFragment.class, LoginUserDbUtils.getInstance().isLoggedIn() ? "消息通知" : "消息通知-未登录");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Binds the banner pager. The adapter lives in a field and is reused if it already exists, so
     * ads set earlier survive a rebuilt view.
     */
    private void initBannerView(View view) {
        bannerRoot = (RelativeLayout) view.findViewById(R.id.rlHomeBannerRoot);
        bannerPager = (ViewPager) view.findViewById(R.id.vpHomeBanner);
        bannerIndicatorLayout = (LinearLayout) view.findViewById(R.id.llHomeBannerIndicator);

        bannerPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.home_credit_ksclass_viewpager_marign));
        // Keeps up to five pages on each side alive, so nearby banners are not recreated while
        // auto-scrolling.
        bannerPager.setOffscreenPageLimit(5);
        if (bannerAdapter == null) {
            bannerAdapter = new HomeBannerAdapter();
        }
        bannerPager.setAdapter(bannerAdapter);
    }

    /**
     * Rebuilds the dots, one per ad, with the first drawn 8 dip wide and selected and the rest 4
     * dip. A null or empty list leaves no dots.
     */
    private void initBannerIndicator(List<AdsEntity> ads) {
        LogUtils.infoWithTagAlt(TAG, "initViewPagerIndicator() topBannerList = " + (ads == null ? "" : ads.size()));
        // 清空原有的指示点
        bannerIndicatorLayout.removeAllViews();
        bannerIndicatorViews.clear();
        if (ads == null || ads.size() <= 0) {
            return;
        }
        // 生成指示点
        for (int i = 0; i < ads.size(); i++) {
            ImageView indicatorImage = new ImageView(activity);
            indicatorImage.setImageResource(R.drawable.bg_home_banner_indicator_selector);
            if (i == 0) {
                LinearLayout.LayoutParams pointLayoutParam = new LinearLayout.LayoutParams(AppUtils.dip2px(activity, 8), AppUtils.dip2px(activity, 4));
                pointLayoutParam.setMargins(0, 0, AppUtils.dip2px(activity, 3), 0);
                indicatorImage.setLayoutParams(pointLayoutParam);
                indicatorImage.setSelected(true);
            } else {
                LinearLayout.LayoutParams pointLayoutParam = new LinearLayout.LayoutParams(AppUtils.dip2px(activity, 4), AppUtils.dip2px(activity, 4));
                pointLayoutParam.setMargins(0, 0, AppUtils.dip2px(activity, 3), 0);
                indicatorImage.setLayoutParams(pointLayoutParam);
                indicatorImage.setSelected(false);
            }
            bannerIndicatorLayout.addView(indicatorImage);
            bannerIndicatorViews.add(indicatorImage);
        }
    }

    // 广告资源点击事件

    private void onHeaderAdsClick(AdsEntity entity) {
        // Opens the ad's action and logs its title. Null entities are ignored.
        LogUtils.infoWithTagAlt(TAG, "onHeaderAdsEvent()");
        if (entity == null) {
            return;
        }
        IntentNavigator.openAdsActionDetails(activity, entity);
        AnalyticsManager.getInstance().onClassEvent(activity, HomeFragment.class, entity.getTitle());
    }

    // 搜索栏点击事件

    private void onSearchClick(String searchKeyWord) {
        // Opens the search page prefilled with the given keyword, which is the default hot word or
        // empty.
        LogUtils.infoWithTagAlt(TAG, "onSearchEvent() searchKeyWord = " + searchKeyWord);
        AnalyticsManager.getInstance().onClassEvent(activity, HomeFragment.class, "搜索");
        IntentNavigator.openCreditSearchHomePage(activity, searchKeyWord, 0);
    }

    /**
     * Shows the section only for a non-empty list. The adapter copies the list, so later changes
     * to hot24ThreadList do not reach the screen until the next call.
     */
    private void refreshHot24ThreadListView(ArrayList<BBSThreadEntity> threadList) {
        LogUtils.infoWithTagAlt(TAG, "refreshBBS24ThreadListView() bbsThreadList = " + (threadList == null ? " is null." : threadList.size()));
        if (threadList == null || threadList.isEmpty()) {
            hot24Root.setVisibility(View.GONE);
            return;
        }
        hot24Root.setVisibility(View.VISIBLE);
        hot24Adapter.setThreads(threadList);
    }

    /**
     * Shows the sale section only for a non-empty list and hands the threads to the pager adapter,
     * which also rebuilds the indicators.
     */
    private void refreshBBSSaleView(ArrayList<BBSThreadEntity> threadList) {
        LogUtils.infoWithTagAlt(TAG, "refreshBBSThreadSaleRecommendListView() bbsThreadList = " + (threadList == null ? " is null." : threadList.size()));
        if (threadList == null || threadList.isEmpty()) {
            saleListRoot.setVisibility(View.GONE);
            return;
        }
        saleListRoot.setVisibility(View.VISIBLE);
        saleAdapter.setThreads(threadList);
    }

    /**
     * Shows the topic strip only for a non-empty list; the adapter keeps its own copy.
     */
    private void refreshTopicListView(ArrayList<BBSTopicEntity> topics) {
        LogUtils.infoWithTagAlt(TAG, "refreshBBSTopicListView() bbsTopicList = " + topics);
        if (topics == null || topics.isEmpty()) {
            topicListRoot.setVisibility(View.GONE);
            return;
        }
        topicListRoot.setVisibility(View.VISIBLE);
        topicAdapter.setTopics(topics);
    }

    /**
     * Shows the featured strip only for a non-empty list; the adapter keeps its own copy.
     */
    private void refreshLeaderThreadListView(ArrayList<BBSThreadEntity> threadList) {
        LogUtils.infoWithTagAlt(TAG, "refreshLeaderThreadListView() threadList = " + threadList);
        if (threadList == null || threadList.isEmpty()) {
            leaderListRoot.setVisibility(View.GONE);
            return;
        }
        leaderListRoot.setVisibility(View.VISIBLE);
        leaderAdapter.setThreads(threadList);
    }

    private LeaderThreadAdapter leaderAdapter;
    private RecyclerView leaderRecyclerView;

    private BBSTopicAdapter topicAdapter;
    private RecyclerView topicRecyclerView;
    private LinearLayout topicListRoot;

    private RecyclerView creditRecyclerView;

    /**
     * Loads the panel's in and out animations. It runs from initMessageNotifyView before any panel
     * can be shown.
     */
    public void initAnimations() {
        messageInAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_new_message_in);
        messageOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_new_message_out);
    }

    private ImmersionBar immersionBar;

    /**
     * Sets the receiver of update-check results; the callback reads this field each time it fires.
     */
    public void setHomeListener(HomeUpdateListener listener) {
        this.homeListener = listener;
    }

    /**
     * Order matters: initViews sets rootLayout, which the two overlays are then added to. Nothing
     * is built when rootView is null.
     */
    @Override
    protected void initView() {
        if (rootView != null) {
            initViews(rootView);
            initMessageNotifyView();
            initLocationToast();
            initImmersionBar();
        }
    }

    /**
     * BaseFragment hook that starts every request.
     */
    @Override
    protected void loadData() {
        loadAllData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.infoWithTagAlt(TAG, "onActivityCreated（）");
    }

    /**
     * Re-runs the update check on return from the unknown-sources settings request, and applies a
     * city picked on the city page when the result is OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UpgradeManager.REQUEST_CODE_UNKNOWN_SOURCES) {
            checkUpdate();
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            // 由城市选择页面返回
            if (data != null && data.hasExtra(CityEntity.class.getCanonicalName())) {
                Serializable serializable = data.getSerializableExtra(CityEntity.class.getCanonicalName());
                // The extra is checked with instanceof before the cast, so a wrong type is
                // ignored.
                if (serializable != null && serializable instanceof CityEntity) {
                    CityEntity entity = (CityEntity) serializable;
                    LocationManager.getInstance().updateSelectCity(entity);
                    refreshCityDisplay();
                }
            }
        }
    }

    /**
     * Stores the host cast to WIKHomeActivity; onCreate sets the same field again from
     * getActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtils.infoWithTagAlt(TAG, "onAttach()");
        this.activity = (WIKHomeActivity) activity;
    }

    /**
     * Sets the layout for BaseFragment to inflate and creates the API client before any view
     * exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(HomeFragment.class.getName());
        super.onCreate(savedInstanceState);
        LogUtils.infoWithTagAlt(TAG, "onCreate()");
        setContentLayout(R.layout.fragment_home_tab);

        activity = (WIKHomeActivity) getActivity();
        apiService = new WikApiManager();
        NBSFragmentSession.fragmentOnCreateEnd(HomeFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(HomeFragment.class.getName(), "com.beltetec.kashen.ui.activity.home.HomeFragment", container);
        LogUtils.infoWithTagAlt(TAG, "onCreateView()");
        View v = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(HomeFragment.class.getName(), "com.beltetec.kashen.ui.activity.home.HomeFragment");
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.infoWithTagAlt(TAG, "onDestroy()");
    }

    /**
     * Removes every pending message, which stops the banner auto-scroll chain and the timed hides
     * from touching views that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.infoWithTagAlt(TAG, "onDestroyView()");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.infoWithTagAlt(TAG, "onDetach（）");
    }

    /**
     * Hiding cancels both timed hides and removes both overlays, so their follow-ups, the city
     * comparison and the message offer, do not run. Showing again re-offers the pending message;
     * the shown-message cache keeps a repeat from appearing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.infoWithTagAlt(TAG, "onHiddenChanged() hidden =" + hidden);
        if (hidden) {
            if (handler.hasMessages(MSG_HIDE_MESSAGE_NOTIFY)) {
                handler.removeMessages(MSG_HIDE_MESSAGE_NOTIFY);
            }
            if (handler.hasMessages(MSG_HIDE_LOCATION_TOAST)) {
                handler.removeMessages(MSG_HIDE_LOCATION_TOAST);
            }
            if (messageNotifyView != null) {
                messageNotifyView.setVisibility(View.GONE);
            }
            if (locationToastView != null) {
                locationToastView.setVisibility(View.GONE);
            }
            this.hidden = true;
        } else {
            this.hidden = false;
            showMessageNotify(pendingMessage);
        }
    }

    /**
     * Only marks the fragment paused; the update callback checks this flag.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(HomeFragment.class.getName(), isVisible());
        super.onPause();
        LogUtils.infoWithTagAlt(TAG, "onPause ()");

        paused = true;
    }

    /**
     * Reapplies the status bar style while visible, and schedules a tab jump one second later. An
     * earlier pending jump is removed first, so only one runs.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(HomeFragment.class.getName(), "com.beltetec.kashen.ui.activity.home.HomeFragment");
        super.onResume();
        paused = false;
        if (!isHidden()) {
            immersionBar.titleBar(tabTopView).statusBarDarkFont(true, 0.3f).init();
        }
        if (handler != null) {
            if (handler.hasMessages(MSG_REFRESH_TAB_INDEX)) {
                handler.removeMessages(MSG_REFRESH_TAB_INDEX);
            }
            handler.sendEmptyMessageDelayed(MSG_REFRESH_TAB_INDEX, 1000);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(HomeFragment.class.getName(), "com.beltetec.kashen.ui.activity.home.HomeFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(HomeFragment.class.getName(), "com.beltetec.kashen.ui.activity.home.HomeFragment");
        super.onStart();
        LogUtils.infoWithTagAlt(TAG, "onStart（）");
        NBSFragmentSession.fragmentStartEnd(HomeFragment.class.getName(), "com.beltetec.kashen.ui.activity.home.HomeFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.infoWithTagAlt(TAG, "onStop（）");
    }

    /**
     * Receives showDialog from each update check, except when the installer is opened directly.
     */
    public interface HomeUpdateListener {

        void onUpdateChecked(boolean hasUpdate);
    }

    /**
     * Reacts to app-wide data events. Channel or city updates reload the header ads from the
     * network only; a message deletion hides the badge; logout hides the badge and both recommend
     * sections; a login status update requests them again.
     */
    @Override
    protected void onDbChanged(EventEntity data) {
        super.onDbChanged(data);
        LogUtils.debugWithTag(TAG, "onDbChanged() called with: data = [" + data + "]");
        if (data == null || data.getCls() == null || data.getType() == null) {
            return;
        } else if (data.getCls() == DictAndroidChannel.class && data.getType() == EventType.UPDATE) {
            requestHomeAds(AdsManager.LoadType.TYPE_ONLY_NET);
        } else if (data.getCls() == CityEntity.class && data.getType() == EventType.UPDATE) {
            requestHomeAds(AdsManager.LoadType.TYPE_ONLY_NET);
        } else if (data.getCls() == MessageEntity.class && data.getType() == EventType.DELETE) {
            Object obj = data.getFirstData();
            if (obj instanceof MessageEntity) {
                messageCountText.setVisibility(View.GONE);
            }
        } else if (data.getCls() == LoginUserInfoEntity.class) {
            if (data.getType() == EventType.USER_LOGOUT) {
                messageCountText.setVisibility(View.GONE);
                creditListRoot.setVisibility(View.GONE);
                loanListRoot.setVisibility(View.GONE);
            } else if (data.getType() == EventType.USER_LOGIN_STATUS_UPDATE) {
                requestRecommendCreditOrLoanList();
            }
        }
    }

    /**
     * Single-line topic items. The adapter owns its list, and setTopics copies into it.
     */
    class BBSTopicAdapter extends BaseQuickAdapter<BBSTopicEntity, BaseViewHolder> {

        private ArrayList<BBSTopicEntity> topics = new ArrayList<>();

        public BBSTopicAdapter() {
            super(R.layout.view_home_topic_list_item);
            setNewData(topics);
        }

        @Override
        protected void convert(BaseViewHolder helper, BBSTopicEntity item) {
            if (item == null) {
                return;
            }
            helper.setText(R.id.tvHomeTopicListItemName, item.getTitle());
        }

        /**
         * Clears and refills the adapter's own list, so the caller's list can be cleared later
         * without touching the display.
         */
        public void setTopics(ArrayList<BBSTopicEntity> topics) {
            if (this.topics == null) {
                this.topics = new ArrayList<BBSTopicEntity>();
            }
            this.topics.clear();
            if (topics != null && topics.size() > 0) {
                this.topics.addAll(topics);
            }
            replaceData(this.topics);
        }
    }

    /**
     * Renders hot threads in the two-column grid, with the synthetic last entry drawn differently.
     */
    class Hot24ThreadAdapter extends BaseQuickAdapter<BBSThreadEntity, BaseViewHolder> {

        private ArrayList<BBSThreadEntity> threads = new ArrayList<>();

        public Hot24ThreadAdapter() {
            super(R.layout.view_home_24hot_thread_list_item);
            setNewData(threads);
        }

        @Override
        protected void convert(BaseViewHolder helper, BBSThreadEntity item) {
            LinearLayout itemRootLayout = (LinearLayout) helper.getView(R.id.llHome24HotThreadListItem);
            ViewGroup.LayoutParams lp = itemRootLayout.getLayoutParams();
            RecyclerView.LayoutParams slp = (RecyclerView.LayoutParams) itemRootLayout.getLayoutParams();
            // Two columns: even positions form the left column and get a 10 dip right gap, odd
            // ones get none. Every item gets an 8 dip bottom gap.
            if (helper.getLayoutPosition() % 2 == 0) {
                slp.leftMargin = AppUtils.dip2px(activity, 0);
                slp.rightMargin = AppUtils.dip2px(activity, 10);
            } else {
                slp.leftMargin = AppUtils.dip2px(activity, 0);
                slp.rightMargin = AppUtils.dip2px(activity, 0);
            }
            slp.bottomMargin = AppUtils.dip2px(activity, 8);
            itemRootLayout.setLayoutParams(slp);
            TextView tvHome24HotThreadListItem = (TextView) helper.getView(R.id.tvHome24HotThreadListItem);
            tvHome24HotThreadListItem.setText(item.getSubject());
            // An empty tid marks the synthetic more entry, drawn in orange; real threads use dark
            // grey.
            if (TextUtils.isEmpty(item.getTid())) {
                tvHome24HotThreadListItem.setTextColor(Color.parseColor("#FF6600"));
            } else {
                tvHome24HotThreadListItem.setTextColor(Color.parseColor("#333333"));
            }
        }

        /**
         * Copies into the adapter's own list before replaceData, so the fragment's list stays
         * independent.
         */
        public void setThreads(ArrayList<BBSThreadEntity> threads) {
            if (this.threads == null) {
                this.threads = new ArrayList<BBSThreadEntity>();
            }
            this.threads.clear();
            if (threads != null && threads.size() > 0) {
                this.threads.addAll(threads);
            }
            replaceData(this.threads);
        }
    }

    /**
     * Renders featured threads with the author's name, description, face image and level mark.
     */
    class LeaderThreadAdapter extends BaseQuickAdapter<BBSThreadEntity, BaseViewHolder> {

        private ArrayList<BBSThreadEntity> threads = new ArrayList<>();

        public LeaderThreadAdapter() {
            super(R.layout.view_home_leader_thread_list_item);
            setNewData(threads);
        }

        @Override
        protected void convert(BaseViewHolder helper, BBSThreadEntity item) {
            LinearLayout rootLayout = (LinearLayout) helper.getView(R.id.llHomeLeaderThreadListItemRoot);
            ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
            RecyclerView.LayoutParams slp = (RecyclerView.LayoutParams) rootLayout.getLayoutParams();
            // Only the first item gets a 15 dip left inset; every item has a 10 dip right gap.
            if (helper.getLayoutPosition() == 0) {
                slp.leftMargin = AppUtils.dip2px(activity, 15);
                slp.rightMargin = AppUtils.dip2px(activity, 10);
                rootLayout.setLayoutParams(slp);
            } else {
                slp.leftMargin = AppUtils.dip2px(activity, 0);
                slp.rightMargin = AppUtils.dip2px(activity, 10);
                rootLayout.setLayoutParams(slp);
            }
            helper.setText(R.id.tvHomeLeaderThreadTitle, item.getSubject());
            // Without user info, only the title is bound.
            if (item.getUserInfo() == null) {
                return;
            }
            UserInfoEntity entity = item.getUserInfo();
            helper.setText(R.id.tvHomeLeaderName, entity.getUserName());
            helper.setText(R.id.tvHomeLeaderDesc, entity.getLeaderDesc());
            LeaderMarkSupportImageView leaderFaceView = (LeaderMarkSupportImageView) helper.getView(R.id.imvHomeLeaderFace);
            ImageUtils.displayRoundImage(activity, leaderFaceView, entity.getUserPortrait(), R.mipmap.icon_user_default);
            TextView markView = (TextView) helper.getView(R.id.tvHomeLeaderTag);
            leaderFaceView.setMarkType(entity.getUserLevel());
            // Level 1 shows the text tag. The face view receives the level either way.
            if (entity.getUserLevel() == 1) {
                markView.setVisibility(View.VISIBLE);
            } else {
                markView.setVisibility(View.INVISIBLE);
            }
        }

        public void setThreads(ArrayList<BBSThreadEntity> threads) {
            if (this.threads == null) {
                this.threads = new ArrayList<BBSThreadEntity>();
            }
            this.threads.clear();
            if (threads != null && threads.size() > 0) {
                this.threads.addAll(threads);
            }
            replaceData(this.threads);
        }
    }

    /**
     * Renders recommended credit cards with logo, name and description; the first card gets the 15
     * dip left inset.
     */
    class RecommendCreditAdapter extends BaseQuickAdapter<CreditEntity, BaseViewHolder> {

        private ArrayList<CreditEntity> credits = new ArrayList<>();

        public RecommendCreditAdapter() {
            super(R.layout.view_home_recommend_credit_list_item);
            setNewData(credits);
        }

        @Override
        protected void convert(BaseViewHolder helper, CreditEntity item) {
            if (item == null) {
                return;
            }
            LinearLayout rootLayout = (LinearLayout) helper.getView(R.id.llHomeRecommendCreditListItemRoot);
            ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
            RecyclerView.LayoutParams slp = (RecyclerView.LayoutParams) rootLayout.getLayoutParams();
            if (helper.getLayoutPosition() == 0) {
                slp.leftMargin = AppUtils.dip2px(activity, 15);
                slp.rightMargin = AppUtils.dip2px(activity, 10);
                rootLayout.setLayoutParams(slp);
            } else {
                slp.leftMargin = AppUtils.dip2px(activity, 0);
                slp.rightMargin = AppUtils.dip2px(activity, 10);
                rootLayout.setLayoutParams(slp);
            }
            ImageView logoView = (ImageView) helper.getView(R.id.imgHomeRecommendCreditListItemLogo);
            ImageUtils.displayImageWithPlaceholder(mContext, logoView, item.getCreditLogoUrl(), R.mipmap.icon_credit_default, R.mipmap.icon_credit_default);
            helper.setText(R.id.tvHomeRecommendCreditListItemName, item.getCreditName());
            helper.setText(R.id.tvHomeRecommendCreditListItemDesc, item.getCardDesc());
        }

        /**
         * Copies into the adapter's own list, so the fragment's creditList stays independent.
         */
        public void setCredits(ArrayList<CreditEntity> credits) {
            if (this.credits == null) {
                this.credits = new ArrayList<CreditEntity>();
            }
            this.credits.clear();
            if (credits != null && credits.size() > 0) {
                this.credits.addAll(credits);
            }
            replaceData(this.credits);
        }
    }

    /**
     * Renders recommended loans with logo, name and an optional amount row.
     */
    class RecommendLoanAdapter extends BaseQuickAdapter<LoanEntity, BaseViewHolder> {

        private ArrayList<LoanEntity> loans = new ArrayList<>();

        public RecommendLoanAdapter() {
            super(R.layout.view_home_recommend_loan_list_item);
            setNewData(loans);
        }

        @Override
        protected void convert(BaseViewHolder helper, LoanEntity item) {
            if (item == null) {
                return;
            }
            LinearLayout rootLayout = (LinearLayout) helper.getView(R.id.llHomeRecommendLoanListItemRoot);
            ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
            RecyclerView.LayoutParams slp = (RecyclerView.LayoutParams) rootLayout.getLayoutParams();
            if (helper.getLayoutPosition() == 0) {
                slp.leftMargin = AppUtils.dip2px(activity, 15);
                slp.rightMargin = AppUtils.dip2px(activity, 10);
                rootLayout.setLayoutParams(slp);
            } else {
                slp.leftMargin = AppUtils.dip2px(activity, 0);
                slp.rightMargin = AppUtils.dip2px(activity, 10);
                rootLayout.setLayoutParams(slp);
            }
            ImageView logoView = (ImageView) helper.getView(R.id.imgHomeRecommendLoanListItemLogo);
            ImageUtils.displayImageWithPlaceholder(mContext, logoView, item.getLogo(), R.mipmap.icon_loan_home_item_default, R.mipmap.icon_loan_home_item_default);
            helper.setText(R.id.tvHomeRecommendLoanListItemName, item.getLoanName());
            // An empty max amount hides the whole amount row instead of showing blank text.
            if (TextUtils.isEmpty(item.getMaxAmount())) {
                helper.setVisible(R.id.llHomeRecommendLoanListItemAmount, false);
            } else {
                helper.setVisible(R.id.llHomeRecommendLoanListItemAmount, true);
                helper.setText(R.id.tvHomeRecommendLoanListItemAmount, AppUtils.formatPercentString(item.getMaxAmount()));
            }
        }

        /**
         * Copies into the adapter's own list, so the fragment's loanList stays independent.
         */
        public void setLoans(ArrayList<LoanEntity> loans) {
            if (this.loans == null) {
                this.loans = new ArrayList<LoanEntity>();
            }
            this.loans.clear();
            if (loans != null && loans.size() > 0) {
                this.loans.addAll(loans);
            }
            replaceData(this.loans);
        }
    }

    /**
     * Pager adapter over a fixed set of fragments; FragmentPagerAdapter keeps each fragment in the
     * child manager once created. The context argument is not stored.
     */
    class HomeTabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<Fragment>();
        private List<String> titles = new ArrayList<String>();

        public HomeTabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
        }

        /**
         * Copies the list without notifying; setTitles sends the notification.
         */
        public void setFragments(List<Fragment> fragments) {
            this.fragments.clear();
            if (fragments != null && fragments.size() > 0) {
                this.fragments.addAll(fragments);
            }
        }

        public void setTitles(List<String> titles) {
            this.titles.clear();
            if (titles != null && titles.size() > 0) {
                this.titles.addAll(titles);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        /**
         * Positions outside the list make List.get throw. The list itself is only cleared and
         * refilled, never reassigned to null.
         */
        @Override
        public Fragment getItem(int position) {
            if (fragments != null) {
                return fragments.get(position);
            } else {
                return null;
            }
        }

        /**
         * Falls back to an empty title when there are fewer titles than fragments.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titles != null && titles.size() > 0 && titles.size() > position ? titles.get(position) : "";
        }
    }

    /**
     * Looping banner. With more than one ad the count is the ad count times loopFactor and each
     * position shows ad position % count; with one ad nothing loops.
     */
    class HomeBannerAdapter extends PagerAdapter {

        private ArrayList<AdsEntity> ads = new ArrayList<>();

        /**
         * Repeat factor for the looped range: 3 ads give 1500 positions.
         */
        private final int loopFactor = 500;

        /**
         * Each page starts with a default image and gets the ad's image and click handler only
         * when ads exist.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.mipmap.icon_credit_home_viewpager_header_default);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (getAdsCount() > 0) {
                final AdsEntity adsEntity = ads.get(position % getAdsCount());
                ImageUtils.displayTransformedCornerImage(activity, imageView, adsEntity == null ? "" : adsEntity.getImageUrl(),
                        R.mipmap.icon_credit_home_special_default, R.mipmap.icon_credit_home_special_default, AppUtils.dip2px(activity, 3), AppUtils.dip2px(activity, 3));
                imageView.setOnClickListener(v -> {
                    if (adsEntity != null) {
                        IntentNavigator.openAdsActionDetails(activity, adsEntity);
                        AnalyticsManager.getInstance().onClassStringEvent(getContext(), HomeFragment.class, "TopBanner", adsEntity.getTitle());
                    }
                });
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * One ad gives a single page with no loop; two or more give the repeated range.
         */
        @Override
        public int getCount() {
            return getAdsCount() > 1 ? getAdsCount() * loopFactor : getAdsCount();
        }

        /**
         * Copies the ads and notifies, which the pager needs before its start position is set.
         */
        public void setData(List<AdsEntity> ads) {
            if (this.ads == null) {
                this.ads = new ArrayList<AdsEntity>();
            }
            this.ads.clear();
            if (ads != null && ads.size() > 0) {
                this.ads.addAll(ads);
            }
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        private int getAdsCount() {
            return ads == null ? 0 : ads.size();
        }

        /**
         * Middle of the looped range, moved up to a multiple of the ad count so the page shows ad
         * 0. With loopFactor 500 the center is 250 times the count, already a multiple: 3 ads give
         * 750, and 750 % 3 == 0.
         */
        private int getLoopStartPosition() {
            if (getAdsCount() == 0) {
                return 0;
            } else {
                int center = loopFactor * getAdsCount() / 2;
                if (center % getAdsCount() == 0) {
                    return center;
                }
                while (center % getAdsCount() != 0) {
                    center++;
                }
                return center;
            }
        }
    }

    /**
     * Pages the sale threads two at a time. Each page is a GridView with its own adapter.
     */
    class SaleThreadPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private ArrayList<BBSThreadEntity> threads = new ArrayList<BBSThreadEntity>();

        public SaleThreadPagerAdapter() {
            inflater = LayoutInflater.from(activity);
        }

        /**
         * Page p holds threads 2p and 2p+1 when they exist: with 5 threads, page 2 holds only
         * index 4.
         */
        public List<BBSThreadEntity> getPageThreads(int page) {
            List<BBSThreadEntity> list = new ArrayList<>();
            for (int i = page * 2; i < threads.size() && i < page * 2 + 2; i++) {
                list.add(threads.get(i));
            }
            return list;
        }

        /**
         * Copies the list, rebuilds one indicator per page, hidden when there is a single page,
         * and then notifies. Indicators are 10 dip wide, 3 pixels tall and 4 dip apart on each
         * side, and the one for saleSelectedPage starts selected.
         */
        public void setThreads(ArrayList<BBSThreadEntity> threads) {
            if (this.threads == null) {
                this.threads = new ArrayList<BBSThreadEntity>();
            }
            this.threads.clear();
            if (threads != null && threads.size() > 0) {
                this.threads.addAll(threads);
            }
            saleIndicatorLayout.removeAllViews();
            if (getCount() <= 1) {
                saleIndicatorLayout.setVisibility(View.GONE);
            } else {
                saleIndicatorLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < getCount(); i++) {
                    View indicatorView = new View(activity);
                    // The drawable is only fetched while the fragment is added, since getResources
                    // needs a host; otherwise the indicator has no background.
                    if (isAdded()) {
                        indicatorView.setBackgroundDrawable(getResources().getDrawable(R.drawable.credit_home_bank_indicator_selector));
                    }
                    saleIndicatorLayout.addView(indicatorView);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
                    lp.height = 3;
                    lp.width = AppUtils.dip2px(activity, 10);
                    int padding = AppUtils.dip2px(activity, 4);
                    lp.setMargins(padding, 0, padding, 0);
                    if (i == saleSelectedPage) {
                        indicatorView.setSelected(true);
                    } else {
                        indicatorView.setSelected(false);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Rounds up: 5 threads make (5 + 1) / 2 = 3 pages.
         */
        @Override
        public int getCount() {
            return threads != null && threads.size() > 0 ? (threads.size() + 1) / 2 : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every page builds a fresh grid adapter; pages are not cached.
            View view = inflater.inflate(R.layout.view_home_sale_vp_item, null);
            SaleGridPageHolder holder = new SaleGridPageHolder();
            holder.gridView = (GridView) view.findViewById(R.id.gvHomeTabSale);

            List<BBSThreadEntity> list = getPageThreads(position);
            if (list != null && !list.isEmpty()) {
                SaleThreadGridAdapter adapter = new SaleThreadGridAdapter();
                holder.gridView.setAdapter(adapter);
                adapter.setThreads(list);
            }
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // The thread comes from the keyed tag that getView stores on each cell. An
                    // empty tid, as on the appended entry, opens the sale home instead of a thread
                    // detail.
                    BBSThreadEntity entity = (BBSThreadEntity) view.getTag(R.string.key_tag_bbsThreadEntity);
                    if (entity != null) {
                        if (TextUtils.isEmpty(entity.getTid())) {
                            IntentNavigator.openBBSSaleHomePage(activity);
                        } else {
                            IntentNavigator.openBBSThreadDetailPage(activity, entity.getTid(), false);
                            AnalyticsManager.getInstance().onSaleThreadClickEvent(getContext(), entity, "HomeTabSale");
                        }
                        AnalyticsManager.getInstance().onClassStringEvent(getContext(), HomeFragment.class, "ZuiXinYangMaoYouHui", "threadClick");
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
            container.addView(view);
            return view;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so new threads
         * replace the old pages.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private class SaleGridPageHolder {

            GridView gridView;
        }
    }

    /**
     * Fills one sale page's grid cells from at most two threads.
     */
    class SaleThreadGridAdapter extends BaseAdapter {

        private ArrayList<BBSThreadEntity> threads = new ArrayList<BBSThreadEntity>();

        @Override
        public BBSThreadEntity getItem(int position) {
            return threads.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setThreads(List<BBSThreadEntity> threads) {
            if (this.threads == null) {
                this.threads = new ArrayList<BBSThreadEntity>();
            }
            this.threads.clear();
            if (threads != null && threads.size() > 0) {
                this.threads.addAll(threads);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return threads == null ? 0 : threads.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SaleThreadGridHolder holder;
            // Holder pattern: the plain tag holds the cell's views, while a separate keyed tag
            // holds the thread for the click handler.
            if (convertView == null) {
                holder = new SaleThreadGridHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.view_home_sale_thread_item, null);
                holder.logoView = (ImageView) convertView.findViewById(R.id.imgHomeSaleThreadTagLogo);
                holder.contentView = (TextView) convertView.findViewById(R.id.tvHomeSaleThreadContent);
                holder.timeView = (TextView) convertView.findViewById(R.id.tvHomeSaleThreadTime);
                convertView.setTag(holder);
            } else {
                holder = (SaleThreadGridHolder) convertView.getTag();
            }
            BBSThreadEntity entity = getItem(position);
            if (entity != null) {
                convertView.setTag(R.string.key_tag_bbsThreadEntity, entity);
                // With sale data, the cell shows platform and subject joined by a bar plus the
                // start-to-end date range. Without it, the cell shows a fixed icon and the subject
                // only.
                if (entity.getSaleEntity() != null) {
                    ImageUtils.displayTransformedCornerImage(activity, holder.logoView, entity.getSaleEntity().getHeadPicUrl(), R.mipmap.icon_sale_list_logo_default, R.mipmap.icon_sale_list_logo_default, AppUtils.dip2px(activity, 3), 0);
                    String desc = entity.getSaleEntity().getPlatformName() + "|" + entity.getSubject();
                    holder.contentView.setText(desc);
                    String time = DateTimeUtils.formatDateDotsAlt(entity.getSaleEntity().getStartTime()) + "-" + DateTimeUtils.formatDateDotsAlt(entity.getSaleEntity().getEndTime());
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(time);
                } else {
                    holder.logoView.setImageResource(R.mipmap.icon_home_tab_sale_more);
                    holder.contentView.setText(entity.getSubject());
                    holder.timeView.setVisibility(View.GONE);
                }
            } else {
                holder.logoView.setImageResource(R.mipmap.bg_bbs_forum_default);
                holder.contentView.setText("");
                holder.timeView.setText("");
            }
            return convertView;
        }

        class SaleThreadGridHolder {

            ImageView logoView;
            TextView contentView;
            TextView timeView;
        }
    }

    /**
     * Shows the city toast for five seconds, but only while the fragment is visible, no message
     * panel is up and a located city exists.
     */
    private void showLocationSwitchView() {
        LogUtils.infoWithTagAlt(TAG, "refreshLocationSwitchView() ");
        if (hidden) {
            LogUtils.warnWithTag(TAG, "initLocationSwitchView homeFragment is hidden.");
            return;
        }
        if (messageNotifyView != null && messageNotifyView.getVisibility() == View.VISIBLE) {
            LogUtils.warnWithTag(TAG, "initLocationSwitchView mMessageNotifyView is VISIBLE.");
            return;
        }
        lastLocation = LocationManager.getInstance().getLocationCity();
        if (lastLocation == null) {
            LogUtils.warnWithTag(TAG, "initLocationSwitchView lastLocationInfo is null.");
            return;
        }
        // Set before the toast shows, so compareLocation never offers it again.
        locationSwitchShown = true;
        // The located city's name is wrapped in a colored font tag and rendered through
        // Html.fromHtml.
        locationToastTitle.setText(Html.fromHtml("定位显示你在“<font color='#FF5D00'>" + lastLocation.getCityName() + "</font>”"));
        locationToastView.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(MSG_HIDE_LOCATION_TOAST, 5000);
    }

    /**
     * Offers a message in the panel after guards that each return silently: logged in, window
     * focused, fragment shown, city toast not visible, isAllowedChannel false and a non-null
     * message. A message already in the shown cache is skipped.
     */
    private void showMessageNotify(final MessageEntity entity) {
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            LogUtils.warnWithTag(TAG, "refreshMessageView need login");
            return;
        }
        if (!activity.hasWindowFocus()) {
            LogUtils.warnWithTag(TAG, "refreshMessageView activity hasWindowFocus false.");
            return;
        }
        if (hidden) {
            LogUtils.warnWithTag(TAG, "refreshMessageView homeFragment is hidden.");
            return;
        }
        if (locationToastView != null && locationToastView.getVisibility() == View.VISIBLE) {
            LogUtils.warnWithTag(TAG, "refreshMessageView  mLocationSwitchView is VISIBLE.");
            return;
        }
        if (RemoteConfigManager.getInstance().isAllowedChannel()) {
            LogUtils.warnWithTag(TAG, "refreshMessageView is inReview.");
            return;
        }
        if (entity == null) {
            LogUtils.warnWithTag(TAG, "refreshMessageView () messageEntity is null. ");
            return;
        }

        LogUtils.infoWithTagAlt(TAG, "refreshMessageView () messageEntity = " + entity.toString());
        // Stored before the cache check, so a skipped message still becomes the pending one.
        pendingMessage = entity;
        // 更新消息通知面板之前先判断消息是否已经展现过
        ArrayList<MessageEntity> localMsgList = UserCacheDbManager.getInstance().findAll(MessageEntity.class, UserCacheDbManager.buildKey("key_msg_hometab_show_cache_tag"));
        if (localMsgList == null) {
            localMsgList = new ArrayList<MessageEntity>();
        }
        LogUtils.infoWithTagAlt(TAG, "refreshMessageView oldMsgIdList =" + localMsgList.toString());
        LogUtils.infoWithTagAlt(TAG, "refreshMessageView newMid= " + pendingMessage.getMid());
        LogUtils.infoWithTagAlt(TAG, "refreshMessageView hasWindowFocus= " + activity.hasWindowFocus());
        // The match depends on MessageEntity equality to recognize a cached message.
        if (localMsgList.contains(pendingMessage)) {
            LogUtils.infoWithTagAlt(TAG, "refreshMessageView entity has show()");
            return;
        }
        messageNotifyTitle.setText(entity.getTitle());// 更换新的消息
        messageShown = true;
        messageNotifyView.setVisibility(View.VISIBLE);// 显示消息面板
        messageNotifyView.startAnimation(messageInAnimation);
        // 5秒之后自动隐藏消息面板
        handler.sendEmptyMessageDelayed(MSG_HIDE_MESSAGE_NOTIFY, 5000);
        // 新id插在ArrayList最前端
        localMsgList.add(0, entity);
        // Keeps the ten newest: with ten cached and one new, the list holds eleven, and index 10,
        // the oldest, is dropped.
        if (localMsgList.size() > 10) {
            localMsgList.subList(10, localMsgList.size()).clear();// 超过10条之后自动删除最早的一些
        }
        UserCacheDbManager.getInstance().saveListWithTag(MessageEntity.class, UserCacheDbManager.buildKey("key_msg_hometab_show_cache_tag"), localMsgList);
        LogUtils.infoWithTagAlt(TAG, "refreshMessageView newMsgIdList =" + localMsgList.toString());
    }

    /**
     * Jumps to a special tab when the activity's home type is one of three sub-tab paths, using
     * the positions stored by initTabFragments. Extras are cleared only when no sub type is set.
     */
    private void selectTabByHomeUrl() {
        LogUtils.infoWithTagAlt(TAG, "refreshTabIndexByHomeTab() ");
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String homeTab = activity.getHomeType();
        if (!TextUtils.isEmpty(homeTab) && ("/kashen/home?subTab=recommend".equals(homeTab) || "/kashen/home?subTab=attention".equals(homeTab) || "/kashen/home?subTab=cms".equals(homeTab))) {
            switch (homeTab) {
                case "/kashen/home?subTab=recommend": {
                    currentTabIndex = recommendTabIndex;
                    break;
                }
                case "/kashen/home?subTab=attention": {
                    currentTabIndex = attentionTabIndex;
                    break;
                }
                case "/kashen/home?subTab=cms": {
                    currentTabIndex = cmsTabIndex;
                    break;
                }
                default: {
                    break;
                }
            }
            // The pager may not be bound yet when this runs from the handler, so the jump is
            // skipped then.
            if (tabPager != null) {
                tabPager.setCurrentItem(currentTabIndex);
            }
            if (activity != null && TextUtils.isEmpty(activity.getHomeSubType())) {
                activity.clearHomeExtras();
            }
        }
    }

    /**
     * Shows the banner for a non-empty list. Looping, auto-scroll and dots are set up only for two
     * or more ads, and every ad is logged as shown.
     */
    private void refreshTopBannerView(List<AdsEntity> topBannerList) {
        LogUtils.infoWithTagAlt(TAG, "refreshTopBannerView() topBannerList = " + (topBannerList == null ? "" : topBannerList.size()));
        if (topBannerList == null || topBannerList.isEmpty()) {
            bannerRoot.setVisibility(View.GONE);
            return;
        }
        bannerRoot.setVisibility(View.VISIBLE);
        bannerAdapter.setData(topBannerList);
        if (topBannerList.size() > 1) {
            setupBannerPageListener(topBannerList);
            initBannerIndicator(topBannerList);
        }
        for (AdsEntity adsEntity : topBannerList) {
            AnalyticsManager.getInstance().onAdsShowEvent(activity, adsEntity);
        }
    }

    /**
     * Registers the attention tab at the channel's index value and keeps its fragment for refresh.
     */
    private void addAttentionTab(BBSChannelEntity channel) {
        LogUtils.infoWithTagAlt(TAG, "addAttentionTab()");
        if (channel == null) {
            return;
        }
        tabTitles.add(channel.getName());
        attentionTabIndex = channel.getIndex();
        attentionFragment = new HTAttentionFragment();
        tabFragments.add(attentionFragment);
    }

    /**
     * Rebuilds the title-to-ad map and hands it to the marquee. Every ad is logged as shown.
     */
    private void refreshTipHotAdsView(List<AdsEntity> topTipHotAdsList) {
        LogUtils.infoWithTagAlt(TAG, "refreshTopTipHotAdsView() topTipHotAdsList = " + (topTipHotAdsList == null ? "" : topTipHotAdsList.size()));
        tipHotAdsMap.clear();
        if (topTipHotAdsList == null || topTipHotAdsList.isEmpty()) {
            tipAdsLayout.setVisibility(View.GONE);
            return;
        }
        tipAdsLayout.setVisibility(View.VISIBLE);
        for (AdsEntity entity : topTipHotAdsList) {
            // Titles are the map keys, so two ads with the same title keep only the later one.
            tipHotAdsMap.put(entity.getTitle(), entity);
            AnalyticsManager.getInstance().onAdsShowEvent(activity, entity);
        }
        marqueeView.setNoticeMap(tipHotAdsMap);
    }

    /**
     * Registers the CMS tab at the channel's index value and keeps its fragment for refresh.
     */
    private void addCmsTab(BBSChannelEntity channel) {
        LogUtils.infoWithTagAlt(TAG, "addCmsTab()");
        if (channel == null) {
            return;
        }
        cmsTabIndex = channel.getIndex();
        tabTitles.add(channel.getName());
        cmsFragment = new HTCMSFragment();
        tabFragments.add(cmsFragment);
    }

    /**
     * Loads three ad slots by name and refreshes each section whose list is non-empty. A missing
     * or empty slot leaves its section as it was, because the hide branches in the refresh methods
     * are never reached from here.
     */
    private void requestHomeAds(final AdsManager.LoadType loadType) {
        LogUtils.infoWithTagAlt(TAG, "requestAdsList()");
        if (handler != null) {
            // Any pending auto-scroll is dropped before the ads reload, because
            // refreshTopBannerView starts a fresh chain. Two chains would each advance the banner
            // every period.
            handler.removeMessages(MSG_AUTO_SCROLL_BANNER);
        }
        AdsManager.getInstance().requestAds(loadType, new AdsManager.AdsCallback() {

            @Override
            public void onAdsLoaded(Map<String, List<AdsEntity>> adsListMap, boolean isBreakData, boolean isLoadOverTime, Object extra) {
                if (adsListMap == null || adsListMap.isEmpty()) {
                    return;
                }
                List<AdsEntity> headList = adsListMap.get("kashen_home_topAction");
                if (headList != null && !headList.isEmpty()) {
                    refreshHeadAdsView(headList);
                }
                List<AdsEntity> bannerList = adsListMap.get("kashen_home_topBanner");
                if (bannerList != null && !bannerList.isEmpty()) {
                    refreshTopBannerView(bannerList);
                }
                List<AdsEntity> tipHotList = adsListMap.get("a_h_tip_hot");
                if (tipHotList != null && !tipHotList.isEmpty()) {
                    refreshTipHotAdsView(tipHotList);
                }
            }
        }, "kashen_home_topAction", "kashen_home_topBanner", "a_h_tip_hot");
    }

    /**
     * Registers the recommend tab at the channel's index value and keeps its fragment for refresh.
     */
    private void addRecommendTab(BBSChannelEntity channel) {
        LogUtils.infoWithTagAlt(TAG, "addRecommendTab()");
        if (channel == null) {
            return;
        }
        recommendTabIndex = channel.getIndex();
        tabTitles.add(channel.getName());
        recommendFragment = new HTRecommendFragment();
        tabFragments.add(recommendFragment);
    }

    /**
     * Fetches the 24-hour hot threads, keeps at most seven and appends an entry that leads to the
     * full list.
     */
    private void requestBBS24HotThreadList() {
        LogUtils.infoWithTagAlt(TAG, "requestBBS24HotThreadList() ");
        apiService.requestBBS24HotThreadList(new WikApiManager.ApiCallback<BBS24HotThreadListRsp>() {

            @Override
            public void onSucceed(ApiRequest request, BaseResult<BBS24HotThreadListRsp> result, boolean isCache, Object extra) {
                if (result == null) {
                    return;
                }
                // Cleared only when a result arrived. A result without data leaves the list empty,
                // which hides the section in onFinished.
                hot24ThreadList.clear();
                if (result.getData() == null) {
                    return;
                }
                BBS24HotThreadListRsp rsp = result.getData();
                if (rsp.getThreadList() == null || rsp.getThreadList().isEmpty()) {
                    return;
                } else {
                    // At most seven threads, then the extra entry: when 10 threads arrive, 7 are
                    // kept and 8 items show.
                    if (rsp.getThreadList().size() > 7) {
                        hot24ThreadList.addAll(rsp.getThreadList().subList(0, 7));
                    } else {
                        hot24ThreadList.addAll(rsp.getThreadList());
                    }
                    // The empty tid marks this entry for the adapter's color and the click
                    // handler's route.
                    BBSThreadEntity entityMore = new BBSThreadEntity();
                    entityMore.setTid("");
                    entityMore.setSubject("更多热帖>");
                    hot24ThreadList.add(entityMore);
                }
            }

            @Override
            public void onCancelled(ApiRequest request, Object extra) {
            }

            @Override
            public void onFinished(ApiRequest request) {
                refreshLayout.finishRefresh();
                refreshHot24ThreadListView(hot24ThreadList);
            }

            @Override
            public void onFailed(ApiRequest request, int rspCode, int businessCode, String rspMsg, Object extra) {
            }

            @Override
            public void onError(ApiRequest request, int rspCode, String rspMsg, Object extra) {
            }
        });
    }

    /**
     * Any other view type becomes a thread-list tab built from the channel. Its position is not
     * stored, so selectTabByHomeUrl cannot target it.
     */
    private void addThreadListChannelTab(BBSChannelEntity channel) {
        LogUtils.infoWithTagAlt(TAG, "addThreadListChannelTab()");
        if (channel == null) {
            return;
        }
        tabTitles.add(channel.getName());
        HTThreadListFragment fragment = HTThreadListFragment.newInstance(channel);
        tabFragments.add(fragment);
    }

    /**
     * Fetches sale threads, passing an empty string as the first argument, and appends an entry
     * that opens the sale home page.
     */
    private void requestBBSThreadSaleRecommendList() {
        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadSaleRecommendList() ");
        apiService.requestBBSThreadSaleRecommendList("", new WikApiManager.ApiCallback<BBSThreadSaleRecommendListRsp>() {

            @Override
            public void onSucceed(ApiRequest request, BaseResult<BBSThreadSaleRecommendListRsp> result, boolean isCache, Object extra) {
                // A missing result or missing data returns before the clear, so the previous list
                // is kept and shown again in onFinished.
                if (result == null || result.getData() == null) {
                    return;
                }
                saleThreadList.clear();
                BBSThreadSaleRecommendListRsp rsp = result.getData();
                if (rsp.getThreadList() == null || rsp.getThreadList().isEmpty()) {
                    return;
                } else {
                    saleThreadList.addAll(rsp.getThreadList());
                    // Appended last, so the final pager cell opens the sale home page.
                    BBSThreadEntity entityMore = new BBSThreadEntity();
                    entityMore.setTid("");
                    entityMore.setSubject("查看更多");
                    saleThreadList.add(entityMore);
                }
            }

            @Override
            public void onFinished(ApiRequest request) {
                refreshLayout.finishRefresh();
                refreshBBSSaleView(saleThreadList);
            }

            @Override
            public void onCancelled(ApiRequest request, Object extra) {
            }

            @Override
            public void onFailed(ApiRequest request, int rspCode, int businessCode, String rspMsg, Object extra) {
            }

            @Override
            public void onError(ApiRequest request, int rspCode, String rspMsg, Object extra) {
            }
        });
    }

    private void checkLocationPermission() {
        LogUtils.infoWithTagAlt(TAG, "checkLocationPermission() ");
        // The permission dialog is offered once per fragment. compareLocation runs either way and
        // returns early without permission.
        if (locationPermissionRequested) {
            return;
        }
        // Only asks when the location permissions are missing; the comparison below runs either
        // way.
        if (!PermissionHelper.checkPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})) {
            showLocationPermissionDialog();
        }
        compareLocation();
    }

    /**
     * Fetches recommended topics and shows or hides the strip in onFinished, which also ends the
     * refresh animation.
     */
    private void requestBBSTopicList() {
        LogUtils.infoWithTagAlt(TAG, "requestBBSTopicList() ");
        apiService.loadBbsRecommendList(new WikApiManager.ApiCallback<BBSTopicRecommendListRsp>() {

            @Override
            public void onSucceed(ApiRequest request, BaseResult<BBSTopicRecommendListRsp> result, boolean isCache, Object extra) {
                if (result == null) {
                    return;
                }
                topicList.clear();
                if (result.getData() == null) {
                    return;
                }
                BBSTopicRecommendListRsp rsp = result.getData();
                if (rsp.getTopicList() == null || rsp.getTopicList().isEmpty()) {
                    return;
                } else {
                    topicList.addAll(rsp.getTopicList());
                }
            }

            @Override
            public void onCancelled(ApiRequest request, Object extra) {
            }

            @Override
            public void onFinished(ApiRequest request) {
                refreshLayout.finishRefresh();
                refreshTopicListView(topicList);
            }

            @Override
            public void onFailed(ApiRequest request, int rspCode, int businessCode, String rspMsg, Object extra) {
            }

            @Override
            public void onError(ApiRequest request, int rspCode, String rspMsg, Object extra) {
            }
        });
    }

    /**
     * Creates the upgrade helper once, then checks the version on every call. The callback opens a
     * ready installer file or shows the helper's dialog, and reports the result to homeListener.
     */
    private void checkUpdate() {
        LogUtils.infoWithTagAlt(TAG, "checkUpdate()");
        if (upgradeManager == null) {
            upgradeManager = new UpgradeManager(activity, true, new UpgradeManager.UpgradeCallback() {

                @Override
                public void onResult(boolean showDialog, String dialogTag, WIKDialog dialog, Object extra) {
                    // Nothing is shown while paused, but homeListener still gets the result below.
                    if (showDialog && !paused) {
                        if (extra != null && extra instanceof File) {
                            File file = (File) extra;
                            if (file.exists() && file.isFile() && upgradeManager != null) {
                                try {
                                    // A successful installer launch returns here, so homeListener
                                    // is not called for that check.
                                    upgradeManager.openApkInstaller(activity, file.getPath());
                                    return;
                                } catch (Exception e) {
                                    // fall back to showing the dialog
                                }
                            }
                        }
                        // Reached when no file is ready or the installer throws; the dialog is
                        // only shown if it is not already showing.
                        if (activity != null && !activity.isFinishing() && dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                    if (homeListener != null) {
                        homeListener.onUpdateChecked(showDialog);
                    }
                }
            });
        }
        upgradeManager.checkVersion();
    }

    /**
     * Loads the popup-ad slot, shows the first ad not yet seen on the home page, and then
     * continues the location chain.
     */
    private void requestHomeDialogAdsList() {
        LogUtils.infoWithTagAlt(TAG, "requestHomeDialogAdsList()");
        AdsManager.getInstance().requestAds(AdsManager.LoadType.TYPE_BEFORE_REQUEST_IF_EFFECTIVE, new AdsManager.AdsCallback() {

            @Override
            public void onAdsLoaded(Map<String, List<AdsEntity>> adsListMap, boolean isBreakData, boolean isLoadOverTime, Object extra) {
                if (adsListMap != null && !adsListMap.isEmpty()) {
                    List<AdsEntity> dialogList = adsListMap.get("c_h_dialog");
                    if (dialogList != null && !dialogList.isEmpty()) {
                        // Works on a copy so the list inside the callback's map is left intact.
                        List<AdsEntity> realAdsList = new ArrayList<AdsEntity>(dialogList);
                        // drop ads that were already shown on the home page
                        ArrayList<String> showedAdsIdList = AdsManager.getInstance().getHomeShownAds();
                        if (showedAdsIdList != null && showedAdsIdList.size() > 0) {
                            for (String adsId : showedAdsIdList) {
                                if (TextUtils.isEmpty(adsId)) {
                                    continue;
                                }
                                // Probe holding only the id, so removal works through AdsEntity
                                // equality on the ad id. Example: with dialog ads A, B and C and A
                                // already shown, B and C remain, and B is recorded and shown.
                                AdsEntity entity = new AdsEntity();
                                entity.setAdId(adsId);
                                if (realAdsList.contains(entity)) {
                                    realAdsList.remove(realAdsList.get(realAdsList.indexOf(entity)));
                                }
                            }
                        }
                        if (realAdsList.size() > 0) {
                            AdsEntity adsEntity = realAdsList.get(0);
                            AdsManager.getInstance().saveHomeShowAd(adsEntity.getAdId());
                            showHomeAdsDialog(adsEntity);
                        }
                    }
                }
                // Continues the chain directly when no dialog opened, including when
                // showHomeAdsDialog returned early.
                if (!adsDialogShown) {
                    checkLocationPermission();
                }
            }
        }, "c_h_dialog");
    }

    // 校验当前的定位和选择的城市是否一致；

    private void compareLocation() {
        // Shows the city toast when location permission is granted, both cities are known, the
        // toast has not been shown yet and the two differ.
        LogUtils.infoWithTagAlt(TAG, "compareLocation() " + "isShowLocationSwitchView = " + locationSwitchShown);
        if (!PermissionHelper.checkPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})) {
            return;
        }
        if (currentCity == null || TextUtils.isEmpty(LocationManager.getInstance().getCityCode())) {
            return;
        }
        if (locationSwitchShown) {
            return;
        }
        // Compares the selected city's id with the located city code, ignoring case; only a
        // mismatch shows the toast.
        if (!(currentCity.getCityId().equalsIgnoreCase(LocationManager.getInstance().getCityCode()))) {
            showLocationSwitchView();
        }
    }

    /**
     * Fetches the default search word. Only a success with data changes the hint; other outcomes
     * keep the previous word.
     */
    private void requestHotWordsList() {
        LogUtils.infoWithTagAlt(TAG, "requestHotWordsList()");
        apiService.requestSearchHotWordsList(new WikApiManager.ApiCallback<SearchHotWordsListRsp>() {

            @Override
            public void onSucceed(ApiRequest request, BaseResult<SearchHotWordsListRsp> result, boolean isCache, Object extra) {
                if (result != null && result.getData() != null) {
                    SearchHotWordsListRsp rsp = result.getData();
                    defaultSearchWord = rsp.getDefaultWord();
                    searchText.setText(defaultSearchWord);
                }
            }

            @Override
            public void onCancelled(ApiRequest request, Object extra) {
            }

            @Override
            public void onFinished(ApiRequest request) {
            }

            @Override
            public void onFailed(ApiRequest request, int rspCode, int businessCode, String rspMsg, Object extra) {
            }

            @Override
            public void onError(ApiRequest request, int rspCode, String rspMsg, Object extra) {
            }
        });
    }

    public NBSTraceUnit nbsTraceUnit;
}
