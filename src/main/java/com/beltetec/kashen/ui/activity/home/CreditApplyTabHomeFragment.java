/*
 * Builds the credit-card tab of the home screen. It shows a card summary for the signed-in user, a
 * three-slot recommendation block, a paged grid of bank ads, a horizontal theme strip, a hot card
 * list and two article lists (videos and strategy guides). loadAllData creates the WikApiManager
 * and starts six request methods. Each list callback clears its backing list, refills it from the
 * response and calls a refresh method, which hides the section when the list is empty or passes
 * the data to that section's adapter. The four list requests and the ads callback then call
 * refreshEmptyState, which swaps the scroll content for a no-data view only when all six lists are
 * empty. Pull-to-refresh, onDbChanged and onHiddenChanged re-run subsets of the requests, and taps
 * navigate through IntentNavigator or URLRouteManager after or before logging an EventTracker
 * event.
 */
package com.beltetec.kashen.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.card.CardEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.ArticleEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbChangeType;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.cms.CMSRecommendArticleListRsp;
import com.beltetec.kashen.net.rsp.credit.CreditForumListRsp;
import com.beltetec.kashen.net.rsp.user.card.UserCardInfoRsp;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreditApplyTabHomeFragment extends BaseFragment {

    /**
     * Load-more is switched off on this layout. Every list request's onFinished and the ads
     * callback call finishRefresh on it, so it must be bound by initViews before any of those
     * callbacks runs.
     */
    private SmartRefreshLayout smartRefreshLayout;
    private NestedScrollView scrollView;
    /**
     * One EmptyView is built lazily by createEmptyView and then reconfigured through its own
     * builder each time the loading or no-data state is shown.
     */
    private EmptyView emptyView = null;
    /**
     * Handed to ImmersionBar in initImmersionBar as the title bar, so it is laid out with the
     * status bar taken into account.
     */
    private
    RelativeLayout toolbarLayout;
    /**
     * Tapping this text opens the progress-query bank list through openProgressQuery.
     */
    private TextView processText;

    /**
     * refreshCardInfo toggles cardDataLayout and cardNoDataLayout so that exactly one of them is
     * visible at a time.
     */
    private LinearLayout cardManagerLayout, cardDataLayout;
    private TextView cardAmountText, cardBankNameText, paymentDayText;
    private LinearLayout cardNoDataLayout;
    private TextView addCardText;
    /**
     * Bank of the card returned by the card info request. It is null when the user is logged out,
     * when no card comes back, or when the card carries no bank. The bank-name and payment-day
     * taps pass it unchanged to openCardInfoListPage, so that call can receive null.
     */
    private BankEntity bankEntity = null;

    private LinearLayout hotBankMoreLayout;
    private ViewPager hotBankViewPager;
    private LinearLayout hotBankIndicatorLayout;
    /**
     * Splits hotBankList into pages of eight banks and also rebuilds the indicator dots in
     * hotBankIndicatorLayout whenever setBanks is called.
     */
    private HotBankPagerAdapter bankAdapter;

    private RecyclerView themeRecyclerView;
    private ThemeAdapter themeAdapter;

    /**
     * Holds the result of the "app_c_xyk_drtj" request. It feeds the three-slot block through
     * refreshHotRecommendView, not hotCardRecyclerView, and it counts toward the all-empty check
     * in refreshEmptyState.
     */
    private ArrayList<CreditEntity> hotCardList = new ArrayList<>();
    /**
     * Both ad lists are cleared and rebuilt on every ads callback, from the "a_c_homeHotBank" and
     * "a_c_homeThemeGallery" map entries respectively.
     */
    private ArrayList<AdsEntity> hotBankList = new ArrayList<>();
    private ArrayList<AdsEntity> themeList = new ArrayList<>();
    /**
     * Holds the list requested with "app_c_xyk_h_tj". It feeds the hot card RecyclerView through
     * refreshHotCardView.
     */
    private ArrayList<CreditEntity> creditForumList = new ArrayList<>();
    /**
     * Filled from the recommended-video article request. requestVideoList replaces the whole list
     * on each non-null result.
     */
    private ArrayList<ArticleEntity> videoList = new ArrayList<>();
    /**
     * Filled from the strategy article request in the same way as videoList.
     */
    private ArrayList<ArticleEntity> creditStrategyList = new ArrayList<>();

    /**
     * The three adapters are created in their init methods, so they stay null until initViews has
     * run.
     */
    private HotCardAdapter hotCardAdapter = null;
    private VideoAdapter videoAdapter = null;
    private CreditStrategyAdapter creditStrategyAdapter = null;

    private RecyclerView hotCardRecyclerView;
    private RecyclerView creditStrategyRecyclerView;

    /**
     * Set in onAttach and used throughout as the Context for layout managers, inflaters, image
     * loading, navigation and the finishing check in the credit list callbacks.
     */
    private WIKHomeActivity homeActivity;

    /**
     * Stays true until the first onFinished of any of the four list requests. While it is true,
     * onStart of the two credit forum requests swaps in the loading view. Later refreshes keep the
     * current content on screen instead of flashing the loader.
     */
    private boolean isFirstLoad = true;

    /**
     * Remains "" until a strategy response with data arrives. The strategy "more" tap opens
     * whatever value is stored here at that moment.
     */
    private String creditStrategyChannelUrl = "";

    /**
     * Set only by a CityEntity update in onDbChanged. onHiddenChanged consumes it and clears it
     * when the tab becomes visible.
     */
    private boolean needRefreshOnShow = false;

    /**
     * Stays null until loadAllData runs.
     */
    private WikApiManager creditModel;
    private String TAG = "CreditApplyTabHomeFragment";


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to a WIKHomeActivity. Any other host
        // activity throws ClassCastException here.
        this.homeActivity = (WIKHomeActivity) activity;
        Logger.d( TAG, "onAttach() activity = " + activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResId(R.layout.fragment_credit_apply_tab_home);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d( TAG, "onDestroy() ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d( TAG, "onDestroyView() ");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d( TAG, "onHiddenChanged() hidden =" + hidden);
        // Work happens only when the tab is being shown and a city change arrived earlier. In that
        // case ads are fetched with TYPE_ONLY_NET and both credit forum lists are requested again.
        // Videos, strategy articles and card info are not re-requested. The flag is cleared after
        // the requests start, so the next show does nothing unless another city update arrives.
        if(!hidden && needRefreshOnShow){
            requestAdsData(AdsManager.LoadType.TYPE_ONLY_NET);
            requestCreditForumList();
            requestHotRecommendCredit();
            needRefreshOnShow = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d( TAG, "onPause() ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d( TAG, "onResume() ");
    }

    /**
     * 推荐主题
     */
    private View themeLayout;

    /**
     * The theme strip scrolls sideways: the layout manager is switched to HORIZONTAL before it is
     * attached, and ThemeAdapter keeps its own copy of the items.
     */
    private void initThemeView(View rootView) {
        themeLayout = (View) rootView.findViewById(R.id.creditTabHomeLlTheme);
        themeRecyclerView = (RecyclerView) rootView.findViewById(R.id.creditTabHomeRlvThemeContent);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(homeActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        themeRecyclerView.setLayoutManager(layoutManager);
        themeAdapter = new ThemeAdapter(homeActivity);
        themeRecyclerView.setAdapter(themeAdapter);
    }

    /**
     * 显示没有数据加载的状态，显示加载动画
     */
    private void showLoadingState() {
        // getResources throws once the fragment is detached, and request callbacks can arrive
        // after that. The isAdded guard skips the state change in that case.
        if (isAdded()) {
            showEmptyLayout();
            // Uses type 1 with the loading text and no retry button.
            setEmptyView(createEmptyView(1, getResources().getString(R.string.listview_empty_loading), false));
        }
    }

    private void showNoDataState() {
        if (isAdded()) {
            showEmptyLayout();
            // Uses type 3 with the no-data text, and the retry button is shown.
            setEmptyView(createEmptyView(3, getResources().getString(R.string.listview_empty_nodata), true));
        }
    }

    private void showContent() {
        // showContent and showEmptyLayout always set scrollView and emptyViewLayout to opposite
        // visibilities.
        scrollView.setVisibility(View.VISIBLE);
        emptyViewLayout.setVisibility(View.GONE);
    }

    private void showEmptyLayout() {
        scrollView.setVisibility(View.GONE);
        emptyViewLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        // All loading starts here. Request callbacks touch views bound in initViews, which is
        // reached from initData4, so those views must already exist when any callback fires.
        loadAllData();
    }

    private void loadAllData() {
        // creditModel is created here and used by every request method. Requests started from
        // onHiddenChanged, onDbChanged or pull-to-refresh need this to have run first.
        creditModel = new WikApiManager();
        requestUserCardInfo();
        requestAdsData(AdsManager.LoadType.TYPE_BEFORE_REQUEST_IF_EFFECTIVE);
        requestCreditForumList();
        requestHotRecommendCredit();
        requestVideoList();
        requestCreditStrategy();
    }

    @Override
    protected void initData4() {
        // Views are bound only when BaseFragment's rootView is available at this point.
        if (null != rootView) {
            initViews(rootView);
        }
    }

    private View hotCardLayout;
    private LinearLayout hotCardMoreLayout, hotCardRecommendLayout;

    private View hotBankLayout;

    private void initHotBankView(View rootView) {
        hotBankLayout = (View) rootView.findViewById(R.id.creditTabHomeLlHotBank);
        hotBankMoreLayout = (LinearLayout) rootView.findViewById(R.id.creditTabHomeLlHotBankMore);
        hotBankViewPager = (ViewPager) rootView.findViewById(R.id.creditTabHomeVpHotBank);
        hotBankIndicatorLayout = (LinearLayout) rootView.findViewById(R.id.creditTabHomeLlHotBankIndicator);

        // The "more" tap opens the credit list page with three null arguments and logs an event.
        hotBankMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openMoreHotBank();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        bankAdapter = new HotBankPagerAdapter();
        hotBankViewPager.setAdapter(bankAdapter);
        // Only onPageSelected does work. It keeps the indicator dots in step with the visible
        // page.
        hotBankViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The loop deselects every dot, and then the dot at the new page index is
                // selected. For example, moving to page index 2 of 3 pages leaves only the third
                // dot selected. setBanks builds one dot per page, so the index lines up with a
                // child.
                if (hotBankIndicatorLayout != null && hotBankIndicatorLayout.getChildCount() > 0) {
                    for (int i = 0; i < hotBankIndicatorLayout.getChildCount(); i++) {
                        hotBankIndicatorLayout.getChildAt(i).setSelected(false);
                    }

                    hotBankIndicatorLayout.getChildAt(position).setSelected(true);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 进入更多热门银行
     */
    private void openMoreHotBank() {
        // All three filter arguments are null, and the same page is opened by trackMoreEvent for
        // the hot card "more" links.
        IntentNavigator.openCreditListPage(homeActivity, null, null, null);
        EventTracker.getInstance().onEvent(getContext(), CreditApplyTabHomeFragment.class, "更多热门银行");
    }

    private View hotRecommendLayout;
    private LinearLayout hotRecommendLeftLayout;
    private TextView leftTitleText, leftDescText;
    private ImageView leftLogoImage;
    private LinearLayout hotRecommendTopLayout;
    private TextView topTitleText, topDescText;
    private ImageView topLogoImage;
    private LinearLayout bottomCardLayout;
    private TextView bottomTitleText, bottomDescText;
    private ImageView bottomLogoImage;

    private void initHotRecommendView(View rootView) {
        // The left, top and bottom slots are filled from the first, second and third entries of
        // hotCardList in refreshHotRecommendView.
        hotRecommendLayout = rootView.findViewById(R.id.creditTabHomeLlHotRecommend);
        hotRecommendLeftLayout = (LinearLayout) rootView.findViewById(R.id.creditTabHomeHotRecommendLlLeft);
        leftTitleText = (TextView) rootView.findViewById(R.id.creditTabHomeHotRecommendTvLeftTitle);
        leftDescText = (TextView) rootView.findViewById(R.id.creditTabHomeHotRecommendTvLeftDesc);
        leftLogoImage = (ImageView) rootView.findViewById(R.id.creditTabHomeHotRecommendImgLeftLogo);
        hotRecommendTopLayout = (LinearLayout) rootView.findViewById(R.id.creditTabHomeHotRecommendLlTop);
        topTitleText = (TextView) rootView.findViewById(R.id.creditTabHomeHotRecommendTvTopTitle);
        topDescText = (TextView) rootView.findViewById(R.id.creditTabHomeHotRecommendTvTopDesc);
        topLogoImage = (ImageView) rootView.findViewById(R.id.creditTabHomeHotRecommendImgTopLogo);
        bottomCardLayout = (LinearLayout) rootView.findViewById(R.id.creditTabHomeHotRecommendLlBottom);
        bottomTitleText = (TextView) rootView.findViewById(R.id.creditTabHomeHotRecommendTvBottomTitle);
        bottomDescText = (TextView) rootView.findViewById(R.id.creditTabHomeHotRecommendTvBottomDesc);
        bottomLogoImage = (ImageView) rootView.findViewById(R.id.creditTabHomeHotRecommendImgBottomLogo);
    }

    /**
     * 视频专区
     */
    private View videoLayout;
    private LinearLayout videoMoreLayout;
    private RecyclerView videoRecyclerView;
    private String videoChannelUrl = "";

    private void initVideoView(View rootView) {
        videoLayout = rootView.findViewById(R.id.llCreditApplyTabHomeVideo);
        videoMoreLayout = (LinearLayout) rootView.findViewById(R.id.llCreditApplyTabHomeVideoMore);
        videoRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvCreditApplyTabHomeVideo);
        // Uses the default vertical LinearLayoutManager.
        videoRecyclerView.setLayoutManager(new LinearLayoutManager(homeActivity));
        videoAdapter = new VideoAdapter();
        videoRecyclerView.setAdapter(videoAdapter);
        // A tap is ignored when the item at that position is missing or is not an ArticleEntity.
        // Otherwise the article URL opens through URLRouteManager, and an event is logged with the
        // article title.
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getItem(position);
                if(item == null || !(item instanceof ArticleEntity)){
                    return;
                }
                ArticleEntity articleEntity = (ArticleEntity) item;
                URLRouteManager.openUrl(homeActivity, articleEntity.getUrl());
                EventTracker.getInstance().onEvent(getContext(), CreditApplyTabHomeFragment.class, "ShiPinZhuanQu", articleEntity.getTitle());
            }
        });

        videoMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens videoChannelUrl, which stays "" until a video response with data has
                // arrived.
                URLRouteManager.openUrl(homeActivity, videoChannelUrl);
                EventTracker.getInstance().onEvent(getContext(), CreditApplyTabHomeFragment.class, "视频专区—更多");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 信用卡攻略
     */
    private View creditStrategyLayout;
    private LinearLayout creditStrategyMoreLayout;

    private void initCreditStrategyView(View rootView) {
        creditStrategyLayout = rootView.findViewById(R.id.llCreditApplyTabHomeCreditStrategy);
        creditStrategyMoreLayout = (LinearLayout) rootView.findViewById(R.id.llCreditApplyTabHomeCreditStrategyMore);
        creditStrategyRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvCreditApplyTabHomeCreditStrategy);
        creditStrategyRecyclerView.setLayoutManager(new LinearLayoutManager(homeActivity));
        creditStrategyAdapter = new CreditStrategyAdapter();
        creditStrategyRecyclerView.setAdapter(creditStrategyAdapter);
        // Uses the same pattern as the video list: tapped articles open by URL, and an event is
        // logged with the title.
        creditStrategyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getItem(position);
                if(item == null || !(item instanceof ArticleEntity)){
                    return;
                }

                ArticleEntity articleEntity = (ArticleEntity) item;
                URLRouteManager.openUrl(homeActivity, articleEntity.getUrl());
                EventTracker.getInstance().onEvent(getContext(), CreditApplyTabHomeFragment.class, "XinYongKaGongLue", articleEntity.getTitle());
            }
        });

        creditStrategyMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens creditStrategyChannelUrl as set by the last strategy response that had
                // data.
                URLRouteManager.openUrl(homeActivity, creditStrategyChannelUrl);
                EventTracker.getInstance().onEvent(getContext(), CreditApplyTabHomeFragment.class, "信用卡攻略—更多");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * This helper navigates as well as tracking. It opens the credit list page with three null
     * arguments and then logs eventName, so both hot card links land on the same page.
     */
    private void trackMoreEvent(String eventName) {
        IntentNavigator.openCreditListPage(homeActivity, null, null, null);
        EventTracker.getInstance().onEvent(getContext(), CreditApplyTabHomeFragment.class, eventName);
    }

    private void initViews(View rootView) {
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollViewCreditApplyTabHomeContentRoot);
        toolbarLayout = (RelativeLayout) rootView.findViewById(R.id.toolbaCreditTabFragment);
        processText = (TextView) rootView.findViewById(R.id.tvCreditTabHomeProcess);
        // The tap handler goes through openProgressQuery, which opens the progress bank list and
        // logs an event.
        processText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openProgressQuery();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshCreditApplyTabHome);
        smartRefreshLayout.setEnableLoadMore(false);
        // A pull re-runs five requests, with ads fetched as TYPE_CACHE_AND_NET. Card info is not
        // refreshed by a pull. Any of the finishing callbacks calls finishRefresh to end the
        // gesture.
        smartRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                requestAdsData(AdsManager.LoadType.TYPE_CACHE_AND_NET);
                requestCreditForumList();
                requestHotRecommendCredit();
                requestVideoList();
                requestCreditStrategy();
            }
        });

        // initImmersionBar needs toolbarLayout, which is bound a few lines above. Each later init
        // method binds only its own section's views from the same rootView.
        initImmersionBar();

        initCardInfoView(rootView);

        initHotRecommendView(rootView);

        initHotBankView(rootView);

        initThemeView(rootView);

        initHotCardView(rootView);

        initVideoView(rootView);

        initCreditStrategyView(rootView);

        // emptyViewLayout is bound here, and showContent, showEmptyLayout and setEmptyView depend
        // on it.
        initEmptyView(rootView);
    }

    private void initImmersionBar() {
        com.gyf.immersionbar.ImmersionBar.with(this).titleBar(toolbarLayout).init();
    }

    private LinearLayout emptyViewLayout;

    private void initEmptyView(View rootView) {
        emptyViewLayout = (LinearLayout) rootView.findViewById(R.id.llCreditApplyTabHomeEmptyView);
    }

    /**
     * Sets up the vertical hot card list fed by creditForumList, along with its two "more" links.
     */
    private void initHotCardView(View rootView) {
        hotCardLayout = rootView.findViewById(R.id.creditTabHomeLlHotCard);
        hotCardMoreLayout = (LinearLayout) rootView.findViewById(R.id.creditTabHomeLlHotCardMore);		//"全部卡片"
        hotCardRecommendLayout = (LinearLayout) rootView.findViewById(R.id.creditTabHomeLlHotCardRecommend);	//"更多推荐"
        hotCardRecyclerView = (RecyclerView) rootView.findViewById(R.id.creditTabHomeRvHotCard);
        hotCardRecyclerView.setLayoutManager(new LinearLayoutManager(homeActivity));
        hotCardAdapter = new HotCardAdapter();
        hotCardRecyclerView.setAdapter(hotCardAdapter);
        // A tap returns early when the adapter or the item at that position is null. A
        // CreditEntity opens its detail page with its id, details URL and apply URL, and an event
        // is logged with the card name.
        hotCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(adapter == null || adapter.getItem(position) == null){
                    return;
                }

                Object item = adapter.getItem(position);
                if(item instanceof CreditEntity){
                    CreditEntity creditEntity = (CreditEntity) item;
                    IntentNavigator.openCreditDetailsPage(homeActivity, creditEntity.getCreditId(), creditEntity.getDetailsUrl(), creditEntity.getCreditApplyUrl(), creditEntity);
                    EventTracker.getInstance().onEvent(getContext(), CreditApplyTabHomeFragment.class, "ReKaTuiJian", creditEntity.getCreditName());
                }
            }
        });

        hotCardMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Each tap logs two events: one with the short label inside trackMoreEvent, and
                // one with the longer label on the next line.
                trackMoreEvent("全部卡片");
                EventTracker.getInstance().onEvent(getContext(), CreditApplyTabHomeFragment.class, "热卡推荐-全部卡片");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        hotCardRecommendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                trackMoreEvent("更多推荐");
                EventTracker.getInstance().onEvent(getContext(), CreditApplyTabHomeFragment.class, "热卡推荐-更多推荐");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onDbChanged(DbChangeEvent event) {
        Logger.d(TAG, "onDbChanged() called with: data = [" + event + "]");
        // Events missing a data class or a change type are dropped.
        if(event == null || event.getDataClass() == null || event.getChangeType() == null){
            return;
        }

        // A login status change re-requests everything tied to the user: four lists plus card
        // info. Ads are not re-requested.
        if(event.getDataClass() == LoginUserInfoEntity.class && event.getChangeType() == DbChangeType.USER_LOGIN_STATUS_UPDATE){
            requestCreditForumList();
            requestHotRecommendCredit();
            requestVideoList();
            requestCreditStrategy();
            requestUserCardInfo();
        } else if(event.getDataClass() == CityEntity.class && event.getChangeType() == DbChangeType.UPDATE){
            // A city change is deferred until the tab is next shown. onHiddenChanged then performs
            // the refresh.
            needRefreshOnShow = true;
        } else if(event.getDataClass() == CardEntity.class && event.getChangeType() == DbChangeType.UPDATE){
            // A card update refreshes only the card summary.
            requestUserCardInfo();
        }
    }

    private void refreshEmptyState() {
        // The no-data view appears only when all six lists are empty, and card info is not
        // counted. For example, if only one video came back, the content stays visible with every
        // other section hidden.
        if (hotCardList.isEmpty() && hotBankList.isEmpty() && themeList.isEmpty() && creditForumList.isEmpty() && videoList.isEmpty() && creditStrategyList.isEmpty()) {
            showNoDataState();
        } else {
            showContent();
        }
    }

    private void requestCreditForumList() {
        // The list key and 0 are passed as they stand. The response fills creditForumList for the
        // hot card RecyclerView.
        creditModel.requestCreditForumList("app_c_xyk_h_tj", 0, new WikApiManager.RequestCallback<CreditForumListRsp>() {

            @Override
            public void onStart(ApiRequest netParams, Object extra) {
                Logger.d(TAG, "requestCreditForumList onFinished ()");
                // The loading view replaces the content only during the first load, and never on
                // later refreshes.
                if (isFirstLoad) {
                    showLoadingState();
                }

            }

            @Override
            public void onProcess(ApiRequest netParams, int percent, String message, Object extra) {
                Logger.d(TAG, "requestCreditForumList onProcess ()");
            }

            @Override
            public void onFinished(ApiRequest netParams) {
                Logger.d(TAG, "requestCreditForumList onFinished ()");
                // Ends any pull-to-refresh in progress, marks the first load as done and
                // re-evaluates the all-empty state.
                smartRefreshLayout.finishRefresh();
                isFirstLoad = false;
                refreshEmptyState();
            }

            @Override
            public void onSucceed(ApiRequest netParams, BaseResult<CreditForumListRsp> baseResult, boolean isLoadFromCache, Object extra) {
                Logger.d(TAG, "requestCreditForumList  onSucceed ()  result = " + baseResult + ", isLoadFromCache = " + isLoadFromCache);
                // Responses that arrive while the host activity is finishing are discarded without
                // touching views.
                if (homeActivity.isFinishing()) {
                    return;
                }

                // A null result returns before the clear, so the previous list and its section
                // stay as they were.
                if (baseResult == null) {
                    return;
                }

                // The list is cleared before it is refilled, so an empty or null response ends
                // with an empty list, and refreshHotCardView then hides the section.
                creditForumList.clear();
                CreditForumListRsp hotCardRsp = baseResult.getData();
                if (hotCardRsp != null && hotCardRsp.getCreditForumList() != null && hotCardRsp.getCreditForumList().size() > 0) {
                    creditForumList.addAll(hotCardRsp.getCreditForumList());
                }
                refreshHotCardView(creditForumList);
            }

            @Override
            public void onFailed(ApiRequest netParams, int httpCode, int wakCode, String errorMsg, Object extra) {
                Logger.d(TAG, "requestCreditForumList  onFailed ()  httpCode = " + httpCode + ", wakCode = " + wakCode + ", errorMsg = " + errorMsg);
            }

        });
    }

    private void requestAdsData(AdsManager.LoadType type) {
        Logger.d(TAG, "requestAdsData() ");
        // Both keys are passed after the callback and read back by name from the returned map.
        AdsManager.getInstance().requestAds(type, new AdsManager.AdsCallback() {

            @Override
            public void onAdsLoaded(Map<String, List<AdsEntity>> adsModelMap, boolean isLoadFromCache, boolean isRequestFinish, Object extra) {
                // Every invocation, whether served from cache or the network, clears both ad lists
                // and rebuilds them from the map. A null or empty map therefore hides both
                // sections.
                smartRefreshLayout.finishRefresh();
                hotBankList.clear();
                themeList.clear();

                if (adsModelMap != null && !adsModelMap.isEmpty()) {
                    // 广告
                    List<AdsEntity> adsEntityList = adsModelMap.get("a_c_homeHotBank");
                    if (adsEntityList != null && !adsEntityList.isEmpty()) {
                        hotBankList.addAll(adsEntityList);
                    }

                    List<AdsEntity> themeAdsEntityList = adsModelMap.get("a_c_homeThemeGallery");
                    if (themeAdsEntityList != null && !themeAdsEntityList.isEmpty()) {
                        themeList.addAll(themeAdsEntityList);
                    }
                }

                // Both sections are refreshed before the empty-state check, so the check sees the
                // lists that were just rebuilt.
                refreshHotBankView(hotBankList);
                refreshThemeView(themeList);
                refreshEmptyState();
            }
        }, "a_c_homeHotBank", "a_c_homeThemeGallery");
    }

    private void setEmptyView(EmptyView emptyView) {
        // Removing the old children first keeps exactly one EmptyView inside emptyViewLayout.
        emptyViewLayout.removeAllViews();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The view fills the container, with a 20 dp top margin converted to pixels for this
        // device.
        layoutParams.setMargins(0, AppUtils.dip2px(homeActivity, 20.0F), 0, 0);
        emptyView.setLayoutParams(layoutParams);
        emptyViewLayout.addView(emptyView);
    }

    private EmptyView createEmptyView(int type, String content, boolean isNeed) {
        Logger.d(TAG, "getEmptyView() type = " + type + ", content = " + content);
        // The first call builds a default EmptyView. Every call after that reconfigures the
        // existing one.
        if (emptyView == null) {
            emptyView = new EmptyView.EmptyViewBuilder(homeActivity).build();
        }

        // The type, text and retry flag are reapplied through the view's own builder, and the
        // result replaces the field.
        emptyView = emptyView.getEmptyViewBuilder().setType(type).setContent(content).setShowRetry(isNeed).build();
        return emptyView;
    }

    private void refreshHotCardView(ArrayList<CreditEntity> cardList) {
        Logger.d(TAG, "refreshHotCardView() list = " + cardList.size());
        // A null or empty list hides the whole hot card section. Otherwise the section is shown,
        // and the adapter copies the entries into its own list.
        if (cardList == null || cardList.isEmpty()) {
            hotCardLayout.setVisibility(View.GONE);
            return;
        }

        hotCardLayout.setVisibility(View.VISIBLE);
        hotCardAdapter.setCards(cardList);
    }

    private void refreshHotBankView(ArrayList<AdsEntity> bankList) {
        Logger.d(TAG, "refreshHotBankView() list = " + bankList.size());
        // The hot bank section is hidden for an empty list. Otherwise setBanks refills the pager
        // and rebuilds the dots.
        if (bankList == null || bankList.isEmpty()) {
            hotBankLayout.setVisibility(View.GONE);
        } else {
            hotBankLayout.setVisibility(View.VISIBLE);
            bankAdapter.setBanks(bankList);
        }

    }

    private void refreshThemeView(List<AdsEntity> themeList) {
        Logger.d(TAG, "refreshThemeView() ");
        // The theme strip is hidden when there are no theme ads. Otherwise ThemeAdapter copies the
        // list and redraws.
        if (themeList == null || themeList.isEmpty()) {
            themeLayout.setVisibility(View.GONE);
        } else {
            themeLayout.setVisibility(View.VISIBLE);
            themeAdapter.setThemeData(themeList);
        }
    }

    /**
     * Fills up to three fixed slots from the front of the list. A slot with no entry, or with a
     * null entry, is made INVISIBLE rather than GONE, so the remaining slots keep their positions.
     * For example, two entries fill left and top and leave bottom invisible.
     */
    private void refreshHotRecommendView(ArrayList<CreditEntity> cardList) {
        Logger.d(TAG, "refreshHotRecommendView() list = " + cardList.size());
        if (cardList == null || cardList.isEmpty()) {
            hotRecommendLayout.setVisibility(View.GONE);
            return;
        }

        hotRecommendLayout.setVisibility(View.VISIBLE);

        if (cardList.size() >= 1) {
            final CreditEntity creditEntity = cardList.get(0);
            if (creditEntity != null) {
                hotRecommendLeftLayout.setVisibility(View.VISIBLE);
                leftTitleText.setText(creditEntity.getCreditName());
                leftDescText.setText(creditEntity.getCardDesc());
                // The logo loads with the default credit icon as both fallback images.
                ImageLoader.display(homeActivity, leftLogoImage, creditEntity.getCreditLogoUrl(), R.mipmap.icon_credit_default, R.mipmap.icon_credit_default, AppUtils.dip2px(homeActivity, 3.0F), 0);
                // The listener is replaced on every refresh and captures this slot's entity. A tap
                // goes through onCreditItemClick.
                hotRecommendLeftLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        onCreditItemClick(creditEntity);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                // A null first entry hides the left slot but keeps its space.
                hotRecommendLeftLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            hotRecommendLeftLayout.setVisibility(View.INVISIBLE);
        }

        if (cardList.size() >= 2) {
            // The top slot takes the second entry, following the same rules as the left slot.
            final CreditEntity creditEntity = cardList.get(1);
            if (creditEntity != null) {
                hotRecommendTopLayout.setVisibility(View.VISIBLE);
                topTitleText.setText(creditEntity.getCreditName());
                topDescText.setText(creditEntity.getCardDesc());
                ImageLoader.display(homeActivity, topLogoImage, creditEntity.getCreditLogoUrl(), R.mipmap.icon_credit_default, R.mipmap.icon_credit_default, AppUtils.dip2px(homeActivity, 3.0F), 0);
                hotRecommendTopLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        onCreditItemClick(creditEntity);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                hotRecommendTopLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            hotRecommendTopLayout.setVisibility(View.INVISIBLE);
        }

        if (cardList.size() >= 3) {
            // The bottom slot takes the third entry, and any entries after the third are not
            // shown.
            final CreditEntity creditEntity = cardList.get(2);
            if (creditEntity != null) {
                bottomCardLayout.setVisibility(View.VISIBLE);
                bottomTitleText.setText(creditEntity.getCreditName());
                bottomDescText.setText(creditEntity.getCardDesc());
                ImageLoader.display(homeActivity, bottomLogoImage, creditEntity.getCreditLogoUrl(), R.mipmap.icon_credit_default, R.mipmap.icon_credit_default, AppUtils.dip2px(homeActivity, 3.0F), 0);
                bottomCardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        onCreditItemClick(creditEntity);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                bottomCardLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            bottomCardLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds theme ads to image cells in the horizontal strip. A tap on an image is passed to
     * onThemeAdsClick.
     */
    class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
        private ArrayList<AdsEntity> themeList = new ArrayList<AdsEntity>();
        private LayoutInflater inflater;

        public ThemeAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * The entries are copied into the adapter's own list, so clearing the fragment's themeList
         * on the next ads callback does not change what is on screen until this method is called
         * again.
         */
        public void setThemeData(List<AdsEntity> themedata) {
            themeList.clear();
            if (themedata != null && !themedata.isEmpty()) {
                themeList.addAll(themedata);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return themeList.size();
        }

        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {
            // The item layout is inflated with the parent for layout params, but is not attached.
            // The RecyclerView attaches it.
            View view = inflater.inflate(R.layout.view_credit_apply_home_theme_item, parent, false);
            ThemeViewHolder holder = new ThemeViewHolder(view);
            holder.imageView = (ImageView) view.findViewById(R.id.creditApplyHomeImgThemeItem);
            return holder;
        }

        @Override
        public void onBindViewHolder(ThemeViewHolder holder, int position) {
            // Null entries return without any binding.
            if (holder == null || (themeList.get(position) == null)) {
                return;
            }

            final AdsEntity adsEntity = themeList.get(position);
            ImageLoader.display(homeActivity, holder.imageView, adsEntity.getImageUrl(), R.mipmap.icon_credit_apply_card_defalut_img, R.mipmap.icon_credit_apply_card_defalut_img, AppUtils.dip2px(homeActivity, 2.0F), 0);
            // The listener is set on every bind, so a recycled cell always opens the ad at its
            // current position.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onThemeAdsClick(adsEntity);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        /**
         * The holder caches only the image view. onCreateViewHolder assigns it right after
         * construction.
         */
        class ThemeViewHolder extends RecyclerView.ViewHolder {

            public ThemeViewHolder(View itemView) {
                super(itemView);
            }

            ImageView imageView;
        }
    }

    private void requestHotRecommendCredit() {
        Logger.d(TAG, "requestHotRecommendCreditData() ");
        // Uses the same request method as the hot card list but with the "app_c_xyk_drtj" key. The
        // result fills the three-slot recommendation block.
        creditModel.requestCreditForumList("app_c_xyk_drtj", 0, new WikApiManager.RequestCallback<CreditForumListRsp>() {
            @Override
            public void onStart(ApiRequest netParams, Object extra) {
                Logger.d(TAG, "requestHotRecommendCreditData onFinished ()");
                // Like the other credit forum request, this shows the loader only during the first
                // load.
                if (isFirstLoad) {
                    showLoadingState();
                }
            }

            @Override
            public void onProcess(ApiRequest netParams, int percent, String message, Object extra) {
                Logger.d(TAG, "requestHotRecommendCreditData onProcess ()");
            }

            @Override
            public void onFinished(ApiRequest netParams) {
                Logger.d(TAG, "requestHotRecommendCreditData onFinished ()");
                // The same completion steps as the hot card request: finish refresh, clear
                // isFirstLoad and recheck emptiness.
                smartRefreshLayout.finishRefresh();
                isFirstLoad = false;
                refreshEmptyState();
            }

            @Override
            public void onSucceed(ApiRequest netParams, BaseResult<CreditForumListRsp> baseResult, boolean isLoadFromCache, Object extra) {
                Logger.d(TAG, "requestHotRecommendCreditData  onSucceed ()  result = " + baseResult + ", isLoadFromCache = " + isLoadFromCache);
                if (homeActivity.isFinishing()) {
                    return;
                }

                // Here the list is cleared before the null checks. A null result or null data
                // therefore empties hotCardList and hides the block directly, without calling
                // refreshHotRecommendView.
                hotCardList.clear();
                if (baseResult == null || baseResult.getData() == null) {
                    hotRecommendLayout.setVisibility(View.GONE);
                    return;
                }

                CreditForumListRsp hotCardRsp = baseResult.getData();
                if (hotCardRsp != null && hotCardRsp.getCreditForumList() != null && hotCardRsp.getCreditForumList().size() > 0) {
                    hotCardList.addAll(hotCardRsp.getCreditForumList());
                }
                refreshHotRecommendView(hotCardList);
            }

            @Override
            public void onFailed(ApiRequest netParams, int httpCode, int wakCode, String errorMsg, Object extra) {
                Logger.d(TAG, "requestCreditForumList  onFailed ()  httpCode = " + httpCode + ", wakCode = " + wakCode + ", errorMsg = " + errorMsg);
            }
        });
    }

    private void requestCreditStrategy() {
        Logger.d(TAG, "requestCreditStrategyData() ");
        // This request's onStart, onProcess and onFailed do nothing. Only success and completion
        // update state.
        creditModel.requestStrategyArticleList(new WikApiManager.RequestCallback<CMSRecommendArticleListRsp>() {
            @Override
            public void onSucceed(ApiRequest netParams, BaseResult<CMSRecommendArticleListRsp> baseResult, boolean isLoadFromCache, Object extra) {
                if (baseResult == null) {
                    return;
                }

                // The list is cleared only after a non-null result. A result with null data still
                // leaves the list empty and hides the section.
                creditStrategyList.clear();
                CMSRecommendArticleListRsp rsp = baseResult.getData();
                if (rsp != null) {
                    if (rsp.getArticleList() != null) {
                        creditStrategyList.addAll(rsp.getArticleList());
                    }
                    // The channel URL is taken from the response only when data is present, and it
                    // is what the strategy "more" tap opens.
                    creditStrategyChannelUrl = rsp.getChannelUrl();
                }
                refreshCreditStrategyView(creditStrategyList);
            }

            @Override
            public void onStart(ApiRequest netParams, Object extra) {

            }

            @Override
            public void onProcess(ApiRequest netParams, int percent, String message, Object extra) {

            }

            @Override
            public void onFailed(ApiRequest netParams, int httpCode, int wakCode, String errorMsg, Object extra) {

            }

            @Override
            public void onFinished(ApiRequest netParams) {
                // Completion also counts toward ending the first load, so any of the four list
                // requests can clear isFirstLoad.
                smartRefreshLayout.finishRefresh();
                isFirstLoad = false;
                refreshEmptyState();
            }
        });
    }

    private void refreshCreditStrategyView(ArrayList<ArticleEntity> articleList) {
        // Logs the full list contents, or a marker when the list is null.
        Logger.d(TAG, "refreshCreditStrategyView() list = " + (articleList == null ? "list is null." : articleList.toString()));
        // A null or empty list hides the strategy section. Otherwise the adapter takes a copy of
        // the articles.
        if (articleList == null || articleList.isEmpty()) {
            creditStrategyLayout.setVisibility(View.GONE);
        } else {
            creditStrategyLayout.setVisibility(View.VISIBLE);
            creditStrategyAdapter.setArticles(articleList);
        }
    }

    private void requestVideoList() {
        Logger.d(TAG, "requestVideoData() ");
        // Follows the same pattern as requestCreditStrategy but for videos, storing the list and
        // the channel URL for the video "more" tap.
        creditModel.requestRecommendVideoArticleList(new WikApiManager.RequestCallback<CMSRecommendArticleListRsp>() {
            @Override
            public void onSucceed(ApiRequest netParams, BaseResult<CMSRecommendArticleListRsp> baseResult, boolean isLoadFromCache, Object extra) {
                if (baseResult == null) {
                    return;
                }

                // As with strategy articles, a non-null result with null data empties the list and
                // hides the section.
                videoList.clear();
                CMSRecommendArticleListRsp rsp = baseResult.getData();
                if (rsp != null) {
                    if (rsp.getArticleList() != null) {
                        videoList.addAll(rsp.getArticleList());
                    }
                    videoChannelUrl = rsp.getChannelUrl();
                }
                refreshVideoView(videoList);
            }

            @Override
            public void onStart(ApiRequest netParams, Object extra) {

            }

            @Override
            public void onProcess(ApiRequest netParams, int percent, String message, Object extra) {

            }

            @Override
            public void onFailed(ApiRequest netParams, int httpCode, int wakCode, String errorMsg, Object extra) {

            }

            @Override
            public void onFinished(ApiRequest netParams) {
                // Ends the pull-to-refresh and re-evaluates the all-empty state, just like the
                // other list requests.
                smartRefreshLayout.finishRefresh();
                isFirstLoad = false;
                refreshEmptyState();
            }

        });
    }

    private void refreshVideoView(ArrayList<ArticleEntity> articleList) {
        Logger.d(TAG, "refreshVideoView() list = " + (articleList == null ? "list is null." : articleList.toString()));
        // A null or empty video list hides the video section. Otherwise the adapter's list is
        // replaced.
        if (articleList == null || articleList.isEmpty()) {
            videoLayout.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
            videoAdapter.setVideos(articleList);
        }
    }

    /**
     * Creates the fragment and attaches the given bundle as its arguments.
     */
    public static CreditApplyTabHomeFragment newInstance(Bundle bundle) {
        CreditApplyTabHomeFragment fragment = new CreditApplyTabHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initCardInfoView(View rootView) {
        cardManagerLayout = (LinearLayout) rootView.findViewById(R.id.llCreditTabHomeCardInfoManager);
        cardDataLayout = (LinearLayout) rootView.findViewById(R.id.llCreditTabHomeCardInfoData);
        cardAmountText = (TextView) rootView.findViewById(R.id.tvCreditTabHomeCardInfoAmount);
        cardBankNameText = (TextView) rootView.findViewById(R.id.tvCreditTabHomeCardInfoBankName);
        paymentDayText = (TextView) rootView.findViewById(R.id.tvCreditTabHomeCardInfoPaymentDay);
        cardNoDataLayout = (LinearLayout) rootView.findViewById(R.id.llCreditTabHomeCardInfoNoData);
        addCardText = (TextView) rootView.findViewById(R.id.tvCreditTabHomeCardInfoGoAdd);
        // Three targets open the card home page, each logging its own label: the add link, the
        // manager row and the amount text. The bank name and payment day instead open the card
        // info list with the current bankEntity.
        addCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                IntentNavigator.openCardHomePage(homeActivity);
                EventTracker.getInstance().onEvent(getContext(), CreditApplyTabHomeFragment.class, "去添加");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        cardManagerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                IntentNavigator.openCardHomePage(homeActivity);
                EventTracker.getInstance().onEvent(getContext(), CreditApplyTabHomeFragment.class, "管理卡片");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        cardAmountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                IntentNavigator.openCardHomePage(homeActivity);
                EventTracker.getInstance().onEvent(getContext(), CreditApplyTabHomeFragment.class, "持卡总额度-额度");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        cardBankNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                IntentNavigator.openCardInfoListPage(homeActivity, bankEntity);
                EventTracker.getInstance().onEvent(getContext(), CreditApplyTabHomeFragment.class, "最近还款日-银行");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        paymentDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                IntentNavigator.openCardInfoListPage(homeActivity, bankEntity);
                EventTracker.getInstance().onEvent(getContext(), CreditApplyTabHomeFragment.class, "最近还款日-还款日");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    private void refreshCardInfo(UserCardInfoRsp userCardInfoRsp) {
        Logger.d(TAG, "refreshCardInfoData() userCardInfoRsp = " + userCardInfoRsp);
        // With no response or no card, the summary resets to the no-card state: the bank is
        // cleared, the data row is hidden, the add prompt is shown and all three texts are
        // blanked.
        if (userCardInfoRsp == null || userCardInfoRsp.getCardEntity() == null) {
            bankEntity = null;
            cardDataLayout.setVisibility(View.GONE);
            cardNoDataLayout.setVisibility(View.VISIBLE);
            cardAmountText.setText("");
            cardBankNameText.setText("");
            paymentDayText.setText("");
            return;
        }

        CardEntity cardEntity = userCardInfoRsp.getCardEntity();
        // bankEntity is refreshed here for the two card-info-list taps, and it may be null if the
        // card has no bank.
        bankEntity = cardEntity.getBankEntity();
        cardDataLayout.setVisibility(View.VISIBLE);
        cardNoDataLayout.setVisibility(View.GONE);
        // The amount is formatted by AppUtils.formatAmountWithGrouping and suffixed with "RMB".
        cardAmountText.setText(AppUtils.formatAmountWithGrouping(String.valueOf(userCardInfoRsp.getAmount())) + "RMB");
        // The bank name falls back to "" when the card has no bank.
        cardBankNameText.setText(cardEntity.getBankEntity() != null ? cardEntity.getBankEntity().getBankName() : "");
        // A positive payment day is shown with the day suffix, so 15 becomes "15日". Zero or a
        // negative value shows "-".
        if (cardEntity.getPaymentDay() > 0) {
            paymentDayText.setText(cardEntity.getPaymentDay() + "日");
        } else {
            paymentDayText.setText("-");
        }
    }

    private void requestUserCardInfo() {
        Logger.d(TAG, "requestUserCardInfo()");
        // Logged-out users get no card request at all. The card area is reset to the no-card state.
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            refreshCardInfo(null);
            return;
        }

        // The card request has empty onStart and onFinished. It never touches the loading state,
        // the refresh gesture or the empty-state check.
        creditModel.requestUserCardInfo(new WikApiManager.RequestCallback<UserCardInfoRsp>() {
            @Override
            public void onSucceed(ApiRequest netParams, BaseResult<UserCardInfoRsp> baseResult, boolean isLoadFromCache, Object extra) {
                // A null result leaves the card summary as it was.
                if (baseResult == null) {
                    return;
                }

                // Null data is passed through, and refreshCardInfo treats it as no card.
                refreshCardInfo(baseResult.getData());
            }

            @Override
            public void onStart(ApiRequest netParams, Object extra) {

            }

            @Override
            public void onProcess(ApiRequest netParams, int percent, String message, Object extra) {

            }

            @Override
            public void onFailed(ApiRequest netParams, int httpCode, int wakCode, String errorMsg, Object extra) {
                Logger.d(TAG, "requestUserCardInfo  onFailed ()  httpCode = " + httpCode + ", wakCode = " + wakCode + ", errorMsg = " + errorMsg);
            }

            @Override
            public void onFinished(ApiRequest netParams) {

            }

        });
    }

    /**
     * Opens the progress bank list page and logs the event.
     */
    private void openProgressQuery() {
        IntentNavigator.openCreditProgressBankListPage(homeActivity);
        EventTracker.getInstance().onEvent(getContext(), CreditApplyTabHomeFragment.class, "进度查询");
    }

    /**
     * Shared handler for the three recommendation slots. A null entity does nothing. Otherwise an
     * event is logged with the card name before the detail page opens.
     */
    private void onCreditItemClick(CreditEntity creditEntity) {
        if (creditEntity == null) {
            return;
        }

        EventTracker.getInstance().onEvent(homeActivity, CreditApplyTabHomeFragment.class, "DaRenTuiJian", creditEntity.getCreditName());
        IntentNavigator.openCreditDetailsPage(homeActivity, creditEntity.getCreditId(), creditEntity.getDetailsUrl(), creditEntity.getCreditApplyUrl(), creditEntity);
    }

    /**
     * Pages the hot bank ads into grids of up to eight items. Each page is a freshly inflated
     * GridView backed by its own BankGridAdapter.
     */
    class HotBankPagerAdapter extends PagerAdapter {
        private ArrayList<AdsEntity> bankList = new ArrayList<>();
        private LayoutInflater inflater;

        public HotBankPagerAdapter() {
            this.inflater = LayoutInflater.from(homeActivity);
        }

        /**
         * Replaces the bank list and rebuilds the indicator: one dot per page, with the indicator
         * hidden when there are zero or one pages. For example, 17 banks make 3 pages and 3 dots,
         * while 8 banks make 1 page and no dots.
         */
        public void setBanks(ArrayList<AdsEntity> banks) {
            if (bankList == null) {
                bankList = new ArrayList<>();
            }

            bankList.clear();
            if (banks != null && banks.size() > 0) {
                bankList.addAll(banks);
            }

            hotBankIndicatorLayout.removeAllViews();
            if (getCount() <= 1) {
                hotBankIndicatorLayout.setVisibility(View.GONE);
            } else {
                hotBankIndicatorLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < getCount(); i++) {
                    View view = new View(homeActivity);
                    if(isAdded()){
                        // The dot background selector is applied only while the fragment is
                        // attached, because getResources needs an attached fragment.
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.credit_home_bank_indicator_selector));
                    }
                    hotBankIndicatorLayout.addView(view);

                    // addView gave the dot default LinearLayout params, and those same params are
                    // edited here and applied at the next layout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    // The dot is 3 raw pixels tall and 10 dp wide, with 4 dp of margin on each
                    // side.
                    layoutParams.height = 3;
                    layoutParams.width = AppUtils.dip2px(homeActivity, 10.0F);
                    int margin = AppUtils.dip2px(homeActivity, 4.0F);
                    layoutParams.setMargins(margin, 0, margin, 0);

                    // The dot of the pager's current page starts selected. Later selection
                    // changes come from onPageSelected.
                    if (i == hotBankViewPager.getCurrentItem()) {
                        view.setSelected(true);
                    }else{
                        view.setSelected(false);
                    }
                }
            }

            // With getItemPosition returning POSITION_NONE, this makes the ViewPager destroy and
            // recreate every page, so the grids show the new banks.
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object returned by instantiateItem is the page view itself, which is what
            // isViewFromObject compares against.
            View view = (View) object;

            container.removeView(view);
        }

        @Override
        public int getCount() {
            // Integer division rounds up to whole pages. For example, 17 banks give (17 + 7) / 8 =
            // 3 pages, and an empty list gives 0.
            if (bankList != null && bankList.size() > 0) {
                // 每页 8 个银行，不足一页也占一页
                return (bankList.size() + 7) / 8;
            }

            return 0;
        }

        /**
         * Returns the slice for one page: indices position * 8 up to position * 8 + 7, stopping at
         * the list's end. Page 2 of 17 banks holds only index 16.
         */
        public List<AdsEntity> getItem(int position) {
            List<AdsEntity> itemsList = new ArrayList<AdsEntity>();
            for (int i = position * 8; i < bankList.size() && i < position * 8 + 8; i++) {
                itemsList.add(bankList.get(i));
            }

            return itemsList;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private class BankGridHolder {
            GridView gridView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent and then added to the container below.
            View view = this.inflater.inflate(R.layout.view_credit_bank_vp_item, null);
            BankGridHolder holder = new BankGridHolder();
            holder.gridView = (GridView) view.findViewById(R.id.gvCreditTabHomebank);
            List<AdsEntity> banks = getItem(position);
            // An empty slice leaves the grid without an adapter, and the page is still added.
            if(banks != null && !banks.isEmpty()){
                BankGridAdapter adapter = new BankGridAdapter();
                holder.gridView.setAdapter(adapter);
                adapter.setBanks(banks);
            }

            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // The tapped cell's ad is read from the view tag that BankGridAdapter.getView
                    // sets. A cell with no tagged ad does nothing.
                    AdsEntity adsEntity = (AdsEntity) view.getTag(R.string.key_tag_adEntity);
                    if(adsEntity != null) {
                        IntentNavigator.openAdsActionDetails(homeActivity, adsEntity);
                        EventTracker.getInstance().onEvent(getContext(), CreditApplyTabHomeFragment.class, "ReMenYinHang", adsEntity.getTitle());
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as gone forces a full rebuild on each notifyDataSetChanged.
            return POSITION_NONE;
        }

    }

    /**
     * Adapter for one page's grid, holding the up-to-eight ads for that page.
     */
    class BankGridAdapter extends BaseAdapter {
        List<AdsEntity> bankList = new ArrayList<>();

        public void setBanks(List<AdsEntity> banks){
            bankList.clear();
            if(banks != null){
                bankList.addAll(banks);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return bankList == null ? 0 : bankList.size();
        }

        @Override
        public AdsEntity getItem(int position) {
            return bankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BankItemViewHolder holder;
            View view = null;
            // New cells are inflated and given a holder. Recycled cells reuse the holder stored in
            // their tag.
            if(convertView == null){
                holder = new BankItemViewHolder();
                view = LayoutInflater.from(homeActivity).inflate(R.layout.view_credit_bank_item, null);
                holder.logoImage = (ImageView) view.findViewById(R.id.ivCreditHomeBankItem);
                holder.nameText = (TextView) view.findViewById(R.id.tvCreditHomeBankItem);
                holder.tagText = (TextView) view.findViewById(R.id.tvCreditHomeTag);

                view.setTag(holder);
            } else{
                view = convertView;
                holder = (BankItemViewHolder) view.getTag();
            }

            AdsEntity adsEntity = getItem(position);
            if(adsEntity != null){
                // The ad is stored under a separate tag key so the grid's click listener can find
                // it without using the holder tag.
                view.setTag(R.string.key_tag_adEntity, adsEntity);
                holder.nameText.setText(adsEntity.getTitle());
                ImageLoader.display(homeActivity, holder.logoImage, adsEntity.getImageUrl(), R.mipmap.icon_apply_new_card_hotbank_default, R.mipmap.icon_apply_new_card_hotbank_default);

                // The badge is shown only when the ad's params map holds a non-empty "tag" value.
                // Otherwise it is hidden, so a recycled cell never keeps an old badge.
                if(adsEntity.getParamsMap() != null && !TextUtils.isEmpty(adsEntity.getParamsMap().get("tag"))){
                    holder.tagText.setText(adsEntity.getParamsMap().get("tag"));
                    holder.tagText.setVisibility(View.VISIBLE);
                } else{
                    holder.tagText.setVisibility(View.GONE);
                }

                holder.nameText.setVisibility(View.VISIBLE);
                holder.logoImage.setVisibility(View.VISIBLE);
            } else {
                // A null ad hides the name, the logo and the badge.
                holder.tagText.setVisibility(View.GONE);
                holder.nameText.setVisibility(View.GONE);
                holder.logoImage.setVisibility(View.GONE);
            }

            return view;
        }

        class BankItemViewHolder {
            ImageView logoImage;
            TextView nameText;
            TextView tagText;
        }
    }

    /**
     * Renders the hot card rows, each with a logo, name, description, sale image, tag chips, sale
     * info lines and an apply button.
     */
    private class HotCardAdapter extends BaseQuickAdapter<CreditEntity, BaseViewHolder> {
        private ArrayList<CreditEntity> cardList;

        public HotCardAdapter() {
            super(R.layout.view_credit_home_recommend_item);

            cardList = new ArrayList<>();
            // The constructor starts the adapter with an empty list.
            addData(cardList);
        }

        public void setCards(ArrayList<CreditEntity> cardList) {
            if (this.cardList == null) {
                this.cardList = new ArrayList<>();
            }

            // The adapter's own list is cleared and refilled from the argument, then handed to
            // setNewData, so later changes to creditForumList do not reach the rows until setCards
            // is called again.
            this.cardList.clear();
            if (cardList != null && cardList.size() > 0) {

                this.cardList.addAll(cardList);
            }

            this.setNewData(this.cardList);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, CreditEntity creditEntity) {
            Logger.d(BaseQuickAdapter.TAG, "convert () creditEntity =" + creditEntity);

            // The divider is hidden on the last row only. With 4 rows, the row at position 3 has
            // no divider.
            if (getData().size() - 1 == baseViewHolder.getLayoutPosition()) {
                baseViewHolder.setVisible(R.id.viewCreditHomeHotCardLine, false);
            } else {
                baseViewHolder.setVisible(R.id.viewCreditHomeHotCardLine, true);
            }

            if (creditEntity != null) {
                ImageView logoImageView = (ImageView) baseViewHolder.getView(R.id.ivCreditHomeRecommendItemLogo);
                ImageLoader.display(homeActivity, logoImageView, creditEntity.getCreditLogoUrl(), R.mipmap.icon_credit_default, R.mipmap.icon_credit_default);

                baseViewHolder.setText(R.id.tvCreditHomeRecommendItemCreditName, creditEntity.getCreditName());

                baseViewHolder.setText(R.id.tvCreditHomeRecommendItemCreditDesc, creditEntity.getCardDesc());

                {
                    ImageView sendGiftImageView = (ImageView) baseViewHolder.getView(R.id.imvCreditHOmeRecommendItemCreditSendGift);

                    String creditSaleImgString = creditEntity.getCreditSaleImg();
                    // With no sale image URL, the image is made INVISIBLE, keeping its space.
                    if (TextUtils.isEmpty(creditSaleImgString)) {
                        sendGiftImageView.setVisibility(View.INVISIBLE);
                    } else {
                        sendGiftImageView.setVisibility(View.VISIBLE);
                        ImageLoader.display(homeActivity, sendGiftImageView, creditSaleImgString);
                    }
                }

                {
                    LinearLayout llTagsLayout = (LinearLayout) baseViewHolder.getView(R.id.llCreditHomeRecommendItemTags);
                    ArrayList<String> tagsList = creditEntity.getCreditTagsList();
                    // Rows are recycled, so old chips are removed before new ones are added.
                    // Without this step, chips from earlier bindings would pile up.
                    llTagsLayout.removeAllViews();
                    if(tagsList != null && tagsList.size() > 0){
                        llTagsLayout.setVisibility(View.VISIBLE);
                        for(int i = 0; i < tagsList.size(); i++){
                            String tagStr = tagsList.get(i);

                            TextView tagTextView = new TextView(homeActivity);
                            tagTextView.setText(tagStr);

                            tagTextView.setSingleLine();
                            tagTextView.setTextSize(10f);
                            tagTextView.setTextColor(Color.parseColor("#666666"));
                            tagTextView.setBackgroundResource(R.drawable.bg_credit_apply_home_gray_corners_border);
                            // Padding and the right margin below are raw pixels, not dp.
                            tagTextView.setPadding(11, 8, 11, 8);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 0, 15, 0);
                            llTagsLayout.addView(tagTextView, params);
                        }
                    }
                }

                {
                    LinearLayout specLayout = (LinearLayout) baseViewHolder.getView(R.id.llCreditHomeRecommendItemCreditSpec);
                    ArrayList<String> creditSaleInfoList = creditEntity.getCreditSaleInfoList();
                    // Old sale info lines are removed for the same recycling reason, and the
                    // container is hidden when there are none.
                    specLayout.removeAllViews();
                    if(creditSaleInfoList != null && creditSaleInfoList.size() > 0){
                        specLayout.setVisibility(View.VISIBLE);

                        for(String specString : creditSaleInfoList){
                            TextView specTextView = new TextView(homeActivity);
                            specTextView.setText(specString.trim());
                            specTextView.setTextColor(Color.parseColor("#999999"));
                            specTextView.setTextSize(12f);
                            // The dot drawable is added only while the fragment is attached,
                            // because getResources needs it.
                            if(isAdded()){
                                Drawable drawable = getResources().getDrawable(R.drawable.bg_credit_apply_home_circle);
                                // Bounds must be set because setCompoundDrawables does not size
                                // the drawable itself.
                                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                                specTextView.setCompoundDrawables(drawable,null,null,null);
                            }
                            specTextView.setCompoundDrawablePadding(15);
                            specTextView.setSingleLine();
                            specTextView.setEllipsize(TextUtils.TruncateAt.END);

                            specLayout.addView(specTextView);
                        }
                    } else{
                        specLayout.setVisibility(View.GONE);
                    }
                }


                {
                    TextView applyTextView = (TextView) baseViewHolder.getView(R.id.tvCreditHomeRecommendItemApply);
                    // The selected state reflects isCanApply. A tap opens the detail page whatever
                    // that state is.
                    if (creditEntity.isCanApply()) {
                        applyTextView.setSelected(true);
                    }else{
                        applyTextView.setSelected(false);
                    }
                    applyTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (creditEntity == null) {
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }

                            // Uses the adapter's mContext rather than homeActivity to open the
                            // detail page.
                            IntentNavigator.openCreditDetailsPage(mContext, creditEntity.getCreditId(), creditEntity.getDetailsUrl(), creditEntity.getCreditApplyUrl(), creditEntity);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                }
            }
        }
    }

    /**
     * Renders strategy articles with a title, read count, relative publish time and an optional
     * icon.
     */
    private class CreditStrategyAdapter extends BaseQuickAdapter<ArticleEntity, BaseViewHolder> {
        private ArrayList<ArticleEntity> articleList;

        public CreditStrategyAdapter() {
            super(R.layout.item_rv_credit_apply_home_credit_strategy_layout);

            articleList = new ArrayList<>();
            setNewData(articleList);
        }

        public void setArticles(ArrayList<ArticleEntity> list) {
            if (articleList == null) {
                articleList = new ArrayList<>();
            }

            // The adapter's own list is cleared and refilled, then passed to replaceData.
            articleList.clear();
            if (list != null && list.size() > 0) {

                articleList.addAll(list);
            }

            this.replaceData(articleList);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ArticleEntity articleEntity) {
            Logger.d(BaseQuickAdapter.TAG, "convert () articleEntity =" + articleEntity);

            // As in the hot card rows, only the last row hides its divider line.
            if (getData().size() - 1 == baseViewHolder.getLayoutPosition()) {
                baseViewHolder.setVisible(R.id.viewLineCreditApplyHomeCreditStrategyItem, false);
            } else {
                baseViewHolder.setVisible(R.id.viewLineCreditApplyHomeCreditStrategyItem, true);
            }

            if (articleEntity != null) {
                baseViewHolder.setText(R.id.tvCreditApplyHomeCreditStrategyTitleItem, articleEntity.getTitle());

                String readCount = articleEntity.getViewCountStr();
                // An empty view count shows as "0", so an empty string becomes "阅读0".
                baseViewHolder.setText(R.id.tvCreditApplyHomeCreditStrategyReadItem, "阅读" + (TextUtils.isEmpty(readCount) ? "0" : readCount));

                // The publish time string is parsed to a long with 0 passed as the fallback, then
                // formatted as relative time.
                long timestamp = AppUtils.formatStringToLong(articleEntity.getPublishTimeStr(), 0L);
                baseViewHolder.setText(R.id.tvCreditApplyHomeCreditStrategyTimeItem, DateTimeUtils.formatRelativeTime(timestamp));
                ImageView image = (ImageView) baseViewHolder.getView(R.id.imvCreditApplyHomeCreditStrategyLogoItem);
                String iconUrl = articleEntity.getIconUrl();
                // Articles without an icon URL hide the image. Otherwise it loads with the default
                // icon as both fallback images.
                if(TextUtils.isEmpty(iconUrl)){
                    image.setVisibility(View.GONE);
                } else{
                    image.setVisibility(View.VISIBLE);
                    ImageLoader.display(mContext, image, iconUrl, R.mipmap.icon_cms_default,
                            R.mipmap.icon_cms_default, AppUtils.dip2px(mContext, 3.0F), 0);
                }
            }
        }
    }

    /**
     * Renders video articles the same way CreditStrategyAdapter renders strategy articles, using
     * the video item layout.
     */
    private class VideoAdapter extends BaseQuickAdapter<ArticleEntity, BaseViewHolder> {
        private ArrayList<ArticleEntity> videoList;

        public VideoAdapter() {
            super(R.layout.item_rv_credit_apply_home_video_layout);

            videoList = new ArrayList<>();
            setNewData(videoList);
        }

        public void setVideos(ArrayList<ArticleEntity> list) {
            if (videoList == null) {
                videoList = new ArrayList<>();
            }

            // Clears and refills the adapter's own list before replaceData, matching setArticles.
            videoList.clear();
            if (list != null && list.size() > 0) {

                videoList.addAll(list);
            }

            this.replaceData(videoList);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ArticleEntity articleEntity) {
            Logger.d(BaseQuickAdapter.TAG, "convert () articleEntity =" + articleEntity);

            // Hides the divider on the last video row only.
            if (getData().size() - 1 == baseViewHolder.getLayoutPosition()) {
                baseViewHolder.setVisible(R.id.viewLineCreditApplyHomeVideoItem, false);
            } else {
                baseViewHolder.setVisible(R.id.viewLineCreditApplyHomeVideoItem, true);
            }

            if (articleEntity != null) {
                baseViewHolder.setText(R.id.tvCreditApplyHomeVideoTitleItem, articleEntity.getTitle());

                String readCount = articleEntity.getViewCountStr();
                // An empty view count falls back to "0", as in the strategy rows.
                baseViewHolder.setText(R.id.tvCreditApplyHomeVideoReadItem, "阅读" + (TextUtils.isEmpty(readCount) ? "0" : readCount));

                long timestamp = AppUtils.formatStringToLong(articleEntity.getPublishTimeStr(), 0L);
                baseViewHolder.setText(R.id.tvCreditApplyHomeVideoTimeItem, DateTimeUtils.formatRelativeTime(timestamp));
                ImageView image = (ImageView) baseViewHolder.getView(R.id.imvCreditApplyHomeVideoLogoItem);
                String iconUrl = articleEntity.getIconUrl();
                // Video rows without an icon URL hide the image view.
                if(TextUtils.isEmpty(iconUrl)){
                    image.setVisibility(View.GONE);
                } else{
                    image.setVisibility(View.VISIBLE);
                    ImageLoader.display(mContext, image, iconUrl, R.mipmap.icon_cms_default,
                            R.mipmap.icon_cms_default, AppUtils.dip2px(mContext, 3.0F), 0);
                }
            }
        }
    }

    /**
     * A null ad does nothing. Otherwise the ad's action details open, and an event is logged with
     * the ad title.
     */
    private void onThemeAdsClick(AdsEntity adsEntity) {
        Logger.d(TAG, "onRecommendThemeAdsItemClick() adsEntity = " + (adsEntity == null ? "" : adsEntity.toString()));
        if(adsEntity == null){
            return;
        }

        IntentNavigator.openAdsActionDetails(homeActivity, adsEntity);
        EventTracker.getInstance().onEvent(homeActivity, CreditApplyTabHomeFragment.class, "ZhuTiJingXuan", adsEntity.getTitle());
    }
}
