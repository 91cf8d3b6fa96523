/*
 * Shows thread search results for a keyword inside the search screen. It offers filters for sort
 * order, time range and forum, paging through pull-to-refresh and load-more, one feed ad spliced
 * into the first page, and fallback recommendations when a search finds nothing. A keyword or
 * time-range change first asks for the forum list for that keyword; when that request finishes it
 * calls lazyLoad, and loadData then fetches page 1 through refreshByKeyword and
 * requestSearchThreadList. Sort and forum changes skip the forum request and call lazyLoad
 * themselves. The request paths share pageIndex, threadList, hasMore, needReload and the selected
 * forum, sort and time range, so these fields must be set before the call that starts a load.
 */
package com.beltetec.kashen.ui.activity.search.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.beltetec.kashen.BaseLazyFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSForumThreadListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadRecommendCreditOrLoanRsp;
import com.beltetec.kashen.net.rsp.search.SearchForumListByKeywordRsp;
import com.beltetec.kashen.net.rsp.search.SearchThreadListRsp;
import com.beltetec.kashen.net.rsp.search.SearchThreadListRsp.SearchSortType;
import com.beltetec.kashen.net.rsp.search.SearchThreadListRsp.SearchTimeSort;
import com.beltetec.kashen.ui.activity.bbs.view.LeaderMarkSupportImageView;
import com.beltetec.kashen.ui.activity.search.SearchActivity;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.RegexUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 搜索贴子结果列表类
 */
public class SearchThreadListFragment extends BaseLazyFragment implements SearchActivity.OnSearchListener {
	
	/** The Constant TAG */
	private static final String TAG = "SearchThreadListFragment";
	
	/** 结果状态 加载中 */
	private static final int EMPTY_TYPE_LOADING = 1;
	/** 结果状态 无结果 */
	private static final int EMPTY_TYPE_NO_RESULT = 2;
	/** 结果状态 无数据 */
	private static final int EMPTY_TYPE_NO_DATA = 3;
	
	/** 搜索贴子信息流广告插入位置 */
	private static final int AD_INSERT_POSITION = 7;
	
	/** 数据是否已初始化 */
	private boolean isDataInitialized = false;
	/** 是否需要重新加载 */
	private boolean needReload = true;
	/** 是否还有更多数据 */
	private boolean hasMore = false;
	/** 标识论坛列表是否第一次加载 */
	private boolean isFirstForumLoad = true;
	
	/** 搜索的关键字 */
	private String keyword = "";
	
	/** 当前贴子列表分页index */
    private int pageIndex = 1; 
    
    /** 帖子列表 */
    private ArrayList<BBSThreadEntity> threadList = new ArrayList<BBSThreadEntity>();
    /** 推荐帖子列表列表 */
    private ArrayList<BBSThreadEntity> recommendThreadList = new ArrayList<BBSThreadEntity>();
	/** 论坛列表 */
	private ArrayList<BBSForumEntity> forumList = new ArrayList<BBSForumEntity>();
    
	/** 搜索线程的排序方式 */
    private SearchSortType sortType = SearchSortType.MATCHING;
    /** 搜索线程的时间排序方式 */
    private SearchTimeSort timeSort = SearchTimeSort.ALL;
    /** 筛选标准：当前选中版区的fid编号 */
    private String selectedForumId = "";
    /** 筛选标准：当前选中版区元素 */
    private BBSForumEntity selectedForum = null;
    
    /** 当前在展示页中展示的广告列表数据缓存 */
	private ArrayList<AdsEntity> adsList = new ArrayList<AdsEntity>();
	/** 广告列表已被上报过 */
	private ArrayList<AdsEntity> reportedAdsList = new ArrayList<AdsEntity>();
    
	/** model */
	private WikApiManager searchModel;
	/** activity */
	private SearchActivity activity;
	
	/** 各种滑动视图的容器View */
	private AppBarLayout appBarLayout;
	/** 刷新布局（刷新控件父视图） */
	private SmartRefreshLayout refreshLayout;
	/** 贴子结果列表 */
	private RecyclerView searchResultRecycler;
	/** 为你推荐的贴子列表 */
	private RecyclerView recommendRecycler;
	/** 无搜索结果显示的图标 */
	private ImageView noDataImage;
	/** 无搜索结果显示的文字信息 */
	private TextView noDataText;
	/** LinearLayoutManager */
	private LinearLayoutManager linearLayoutManager;
	/** 搜索结果列表Adapter */
	private SearchThreadAdapter searchAdapter;
	/** 无数据页面 */
	private EmptyView emptyView;
	/** 加载更多时显示的底部视图 */
	private FootView footView;
	
	/** 更多推荐布局 */
	private LinearLayout moreRecommendLayout;
	
	/** 版区信息筛选布局 */
	private LinearLayout forumFilterLayout;
	/** 版区信息筛选栏目文字显示 */
	private TextView forumFilterText;
	/** 版区信息筛选栏目箭头图标 */
	private ImageView forumFilterArrow;
	/** Adapter */
	private SearchThreadListForumListAdapter forumListAdapter;
	
	/** 排序布局 */
	private LinearLayout orderLayout;
	/** 热度排序文字 */
	private TextView hotOrderText;
	/** 相关度排序文字 */
	private TextView aboutOrderText;
	/** 发帖时间排序文字 */
	private TextView dateOrderText;
	
	/** 时间排序及类型 */
	private LinearLayout timeTypeLayout;
	/** 数据列表排序的类型 */
	private TextView orderTypeText;
	/** 数据列表排序的类型箭头 */
	private ImageView orderArrow;
	/** 时间筛选排序菜单 */
	private PopupWindow timePopup;
	/** 时间筛选排序菜单主布局 */
	private LinearLayout timeMenuLayout;
	/** 不限时间排序 */
	private TextView allTimeText;
	/** 一个月内排序 */
	private TextView oneMonthText;
	/** 三个月内排序 */
	private TextView threeMonthText;
	/** 六个月内排序 */
	private TextView sixMonthText;
	/** 七天内排序 */
	private TextView sevenDaysText;
	
	/** 推荐页面的布局 */
	private LinearLayout recommendLayout;
	
	/** 推荐的信用卡布局 */
	private LinearLayout creditLayout;
	/** 推荐的信用卡图标 */
	private ImageView creditIcon;
	/** 推荐的信用卡标题 */
	private TextView creditName;
	/** 推荐的信用卡描述文字信息 */
	private TextView creditDesc;
	/** 推荐的信用卡标签信息 */
	private TextView creditTag;
	/** 推荐的贷款布局 */
	private LinearLayout loanLayout;
	/** 推荐的贷款图标 */
	private ImageView loanIcon;
	/** 推荐的贷款标题 */
	private TextView loanName;
	/** 推荐的贷款描述文字信息 */
	private TextView loanDesc;
	/** 推荐的贷款的最大价格 */
	private TextView loanMaxMoney;
	/** 推荐的贷款标签信息 */
	private TextView loanTag;
	
	/** 发帖提问布局 */
	private LinearLayout sendThreadLayout;
	/** 发帖提问文字 */
	private TextView sendThreadText;
	
	/** 为你推荐的Adapter */
	private SearchThreadAdapter recommendAdapter;
	
	/** 版区筛选弹窗 */
	private PopupWindow forumPopup;
	/** 版区筛选弹窗根布局 */
	private RelativeLayout forumPopupRoot;
	/** 版区列表 */
	private RecyclerView forumPopupRecycler;
	
	/** 贷款信用卡推荐数据缓存 */
	private BBSThreadRecommendCreditOrLoanRsp creditOrLoanRsp;
	
   
    
	/**
	 * Casts the host to SearchActivity, so this fragment can only be attached to that activity;
	 * any other host throws ClassCastException here. The stored activity is then used for toasts,
	 * popups, keyboard calls, navigation and event tracking.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Logger.d(TAG, "onAttach() ");
		activity = (SearchActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);
		// Hands the layout resource to the base class. initViewAfterOnCreate later reads rootView
		// and skips all view setup when it is null.
		setLayoutResId(R.layout.layout_fragment_search_thread);
		Logger.d(TAG, "onCreate() ");
	}
	
	/**
	 * initData calls initSearchData, which sets adapters on searchResultRecycler and
	 * recommendRecycler and writes forumFilterText through setDefaultForum, so the views bound by
	 * initView must already exist when this runs.
	 */
	@Override
	protected void initDataAfterOnCreate() {
		Logger.d(TAG, "initDataAfterOnCreate() ");
		initData();
	}
	
	@Override
	protected void initViewAfterOnCreate() {
		Logger.d(TAG, "initViewAfterOnCreate() ");
		// When rootView is null, no view field is assigned and the search listener is not
		// registered with the activity.
		if (rootView != null) {
			initView(rootView);
		}
	}
	
	/**
	 * Loads only when three things hold: the data has been initialized, the base class has marked
	 * the fragment as lazily loaded, and a reload was requested. needReload is cleared afterwards,
	 * so later calls do nothing until a keyword, filter or refresh sets it again. With an empty
	 * keyword no search runs, but the flag is still cleared.
	 */
	@Override
	protected void loadData() {
		Logger.d(TAG, "lazyLoad() mKeyWord = " + (TextUtils.isEmpty(keyword) ? "" : keyword));
		if (isDataInitialized && isLazyLoaded && needReload) {
			// Ads are requested again only when the cache is empty. This covers a first callback
			// that returned no feed entries.
			if (adsList == null || adsList.isEmpty()) {
        		requestAdsData();
			}
			if (!TextUtils.isEmpty(keyword)) {
				refreshByKeyword(keyword);
			}
			needReload = false;
		}
	}

	/**
	 * 搜索关键字变化回调
	 */
	@Override
	public void onSearch(String keyword) {
		Logger.d(TAG, "onRequestSearchListener() keyWord = " + keyword + " , isHidden = " + isHidden());
		// The keyword is stored before the request, so the forum request's completion and later
		// load-more calls both use the new keyword.
		this.keyword = keyword;
        needReload = true;
        // This call does not load threads directly. The forum request's onFinish runs lazyLoad, and
        // lazyLoad reloads page 1 because needReload was just set.
        requestSearchForumListByKeyword(keyword);
	}

	/**
	 * 初始化数据：读取搜索关键字，请求广告与版区列表
	 */
	private void initData() {
		// searchModel is created here and nowhere else. Every request method below dereferences
		// it, so none of them may run before initData.
		searchModel = new WikApiManager();
		isDataInitialized = true;
		
		// The keyword comes from the argument "search_keyword". If there are no arguments or the
		// key is absent, it stays empty, and requestSearchForumListByKeyword then only shows the
		// enter-keyword toast and returns without loading.
		Bundle bundle = getArguments();
		if (bundle != null) {
			keyword = bundle.getString("search_keyword", "");
			Logger.d(TAG, "initData() mKeyWord = " + keyword);
		}
		
		// Ads are requested before the first search so that insertAdsIntoThreadList can place one
		// when page 1 arrives. If the ad callback has not filled adsList by then, that page 1 is
		// shown without an ad.
		requestAdsData();
		// 初始化搜索的Adapter
		initSearchData();
		requestSearchForumListByKeyword(keyword);
	}
	
	/**
	 * 搜索贴子列表的筛选栏目数据初始化
	 */
    private void initSearchData() {
    	Logger.d(TAG, "initSearchData() ");
		searchAdapter = new SearchThreadAdapter();
		recommendAdapter = new SearchThreadAdapter();
		
		// The empty view is built once. showLoadingEmptyView and showNoDataEmptyView later rebuild
		// it through its own builder.
		if (emptyView == null) {
			emptyView = new EmptyView.EmptyViewBuilder(activity).build();
		}
		searchResultRecycler.setAdapter(searchAdapter);
		recommendRecycler.setAdapter(recommendAdapter);
		// setThreadList copies the entries into the adapter's own list. Later changes to the
		// fragment's threadList appear only after another setThreadList call.
		searchAdapter.setThreadList(threadList);
		searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				if (adapter != null) {
					Object obj = adapter.getItem(position);
					if (obj != null && obj instanceof BBSThreadEntity) {
						BBSThreadEntity threadEntity = (BBSThreadEntity) obj;
						// convertAdsToThread gives ads an empty forum id, so a non-empty forum id
						// is what marks a real thread here.
						if (!TextUtils.isEmpty(threadEntity.getForumId())) { // 正常贴子跳转
							String target = threadEntity.getTargetUrl();
							// A thread with a target URL is routed through URLRouteManager instead
							// of opening the thread detail page by tid.
							if (TextUtils.isEmpty(target)) {
                                IntentNavigator.openBBSThreadDetailPage(getContext(), threadEntity.getTid(), false);
                            } else {
                                URLRouteManager.openUrl(getContext(), target);
                            }
						} else { // 广告
							if (adsList != null && !adsList.isEmpty()) {
								// This bare AdsEntity serves only as a lookup key. It carries the
								// ad id, which convertAdsToThread stored as the row's tid, and
								// contains and indexOf rely on AdsEntity equality to match it
								// against the cached ad.
								AdsEntity dummpyAdsEntity = new AdsEntity();
								dummpyAdsEntity.setAdId(threadEntity.getTid());
								// If the ad cache has been replaced and no longer holds that id,
								// the click does nothing.
								if (adsList.contains(dummpyAdsEntity)) {
									AdsEntity adsEntity = adsList.get(adsList.indexOf(dummpyAdsEntity));
                					IntentNavigator.openAdsActionDetails(activity, adsEntity);
                					EventTracker.getInstance().onEvent(activity, SearchActivity.class, "ads-item-click", adsEntity.getTitle());
								}
							}
						}
					}
				}
			}
		});
		
		// Recommendation rows are never ads, so this handler only chooses between the target URL
		// and the detail page.
		recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				if (adapter != null) {
					Object obj = adapter.getItem(position);
					if (obj != null && obj instanceof BBSThreadEntity) {
						BBSThreadEntity threadEntity = (BBSThreadEntity) obj;
						String target = threadEntity.getTargetUrl();
						if (TextUtils.isEmpty(target)) {
                            IntentNavigator.openBBSThreadDetailPage(getContext(), threadEntity.getTid(), false);
                        } else {
                            URLRouteManager.openUrl(getContext(), target);
                        }
					}
				}
			}
		});
		// Until the first forum request returns, the filter shows the single all-forums entry and
		// selectedForumId stays empty.
		setDefaultForum();
	}
	
	/**
	 * 按发帖时间点击事件
	 */
	private void onClickDateEvent() {
		// Sort changes keep the current forum and time filters and do not request the forum list.
		// Setting needReload before lazyLoad is what lets loadData get past its needReload check.
		Logger.d(TAG, "onClickDateEvent() ");
		aboutOrderText.setSelected(false);
		hotOrderText.setSelected(false);
		dateOrderText.setSelected(true);
		
		sortType = SearchSortType.SENDTIME;
		needReload = true;
        lazyLoad();
	}

	/**
	 * 按相关度点击事件
	 */
	private void onClickAboutEvent() {
		Logger.d(TAG, "onClickAboutEvent() ");
		aboutOrderText.setSelected(true);
		hotOrderText.setSelected(false);
		
		// The selected states only change the appearance. sortType is the value actually sent with
		// requestSearchThreadList.
		sortType = SearchSortType.MATCHING;
		dateOrderText.setSelected(false);
		needReload = true;
        lazyLoad();
	}

	/**
	 * 按热度点击事件
	 */
	private void onClickHotEvent() {
		Logger.d(TAG, "onClickHotEvent() ");
		aboutOrderText.setSelected(false);
		hotOrderText.setSelected(true);
		dateOrderText.setSelected(false);
		
		// The hot sort is tracked under the label for reply count in the click listener set up in
		// initSearchView.
		sortType = SearchSortType.HOT;
		needReload = true;
        lazyLoad();
	}
	
	/**
	 * 选择排序时间点击
	 */
	private void onClickTimeEvent() {
		// The menu opens whether or not a keyword is set. Picking a new range with an empty
		// keyword reaches requestSearchForumListByKeyword, which only shows a toast.
		Logger.d(TAG, "onClickTimeEvent() ");
		activity.showKeyboard();
		showTimeFilterMenu();
	}
	
	/**
	 * 时间排序显示
	 */
	private void showTimeFilterMenu() {
    	// The popup and its five option views are built on first use and then reused. allTimeText
    	// starts selected to match the default timeSort of ALL.
    	if (timePopup == null) {
	    	View timeMenuView = LayoutInflater.from(getContext()).inflate(R.layout.view_search_pop, null);
	    	timePopup = new PopupWindow(timeMenuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    	timeMenuLayout = (LinearLayout) timeMenuView.findViewById(R.id.popSearchMenu);
	    	
	    	allTimeText = (TextView) timeMenuView.findViewById(R.id.tvSearchAll);
	    	oneMonthText = (TextView) timeMenuView.findViewById(R.id.tvSearchOneMonth);
	    	threeMonthText = (TextView) timeMenuView.findViewById(R.id.tvSearchThreeMonth);
	    	sixMonthText = (TextView) timeMenuView.findViewById(R.id.tvSearchSixMonth);
	    	sevenDaysText = (TextView) timeMenuView.findViewById(R.id.tvSearchSevenDays);
	    	allTimeText.setSelected(true); // 默认不限时间
	    	
			timePopup.setFocusable(true);
			timePopup.setOutsideTouchable(true);
			timePopup.setBackgroundDrawable(new BitmapDrawable());
    	}
    	
		// The menu is placed one pixel below the sort bar and fills the rest of the screen height.
		// For example, a bar whose top is at 300 with height 120 gives y 421 and a popup height of
		// screen height minus 421.
		int[] location = new int[2];
		orderLayout.getLocationOnScreen(location);
		int positionY2 = location[1] + orderLayout.getHeight() + 1;
		
		timePopup.setHeight(AppUtils.getScreenHeight(getContext()) - positionY2);
		timePopup.showAtLocation(orderLayout, Gravity.LEFT | Gravity.TOP, 0, positionY2);
		
		// 点击菜单空白处关闭
		timeMenuLayout.setOnClickListener(osClickListener -> {
			timePopup.dismiss();
		});
		
		// 不限时间
		allTimeText.setOnClickListener(osClickListener -> {
			timePopup.dismiss();
			allTimeText.setSelected(true);
			oneMonthText.setSelected(false);
			threeMonthText.setSelected(false);
			sixMonthText.setSelected(false);
			sevenDaysText.setSelected(false);
			
			// The label and the selection update even when the same range is picked again; only
			// the request is skipped.
			orderTypeText.setText("全部时间");
        	// Only a change of time range reloads. The new range is sent with the forum request,
        	// and that request's onFinish reloads the threads.
        	if (timeSort != SearchTimeSort.ALL) {
	        	timeSort = SearchTimeSort.ALL;
	        	needReload = true;
	        	requestSearchForumListByKeyword(keyword);
        	}
            EventTracker.getInstance().onEvent(getContext(), SearchActivity.class, "全部时间");
		});
		
		// 最近七天
		sevenDaysText.setOnClickListener(osClickListener -> {
			timePopup.dismiss();
			allTimeText.setSelected(false);
			oneMonthText.setSelected(false);
			threeMonthText.setSelected(false);
			sixMonthText.setSelected(false);
			sevenDaysText.setSelected(true);
			
        	orderTypeText.setText("最近7天");
			if (timeSort != SearchTimeSort.SEVEN) {
        		timeSort = SearchTimeSort.SEVEN;
	        	needReload = true;
	        	requestSearchForumListByKeyword(keyword);
            }
        	EventTracker.getInstance().onEvent(getContext(), SearchActivity.class, "最近7天");
		});
		
        // 最近一月
		oneMonthText.setOnClickListener(osClickListener -> {
			timePopup.dismiss();
			allTimeText.setSelected(false);
			oneMonthText.setSelected(true);
			threeMonthText.setSelected(false);
			sixMonthText.setSelected(false);
			sevenDaysText.setSelected(false);
			
			orderTypeText.setText("最近一月");
			if (timeSort != SearchTimeSort.ONEMONTH) {
				timeSort = SearchTimeSort.ONEMONTH;
	        	needReload = true;
	        	requestSearchForumListByKeyword(keyword);
			}
        	EventTracker.getInstance().onEvent(getContext(), SearchActivity.class, "最近一月");
		});
		
		// 最近三月
		threeMonthText.setOnClickListener(osClickListener -> {
			timePopup.dismiss();
			allTimeText.setSelected(false);
			oneMonthText.setSelected(false);
			threeMonthText.setSelected(true);
			sixMonthText.setSelected(false);
			sevenDaysText.setSelected(false);
			
			orderTypeText.setText("最近三月");
			if (timeSort != SearchTimeSort.THREEMONTH) {
				timeSort = SearchTimeSort.THREEMONTH;
	        	needReload = true;
	        	requestSearchForumListByKeyword(keyword);
			}
        	EventTracker.getInstance().onEvent(getContext(), SearchActivity.class, "最近三月");
		});
		
		// 最近六月
		sixMonthText.setOnClickListener(osClickListener -> {
			timePopup.dismiss();
			allTimeText.setSelected(false);
			oneMonthText.setSelected(false);
			threeMonthText.setSelected(false);
			sixMonthText.setSelected(true);
			sevenDaysText.setSelected(false);
			
			orderTypeText.setText("最近六月");
			if (timeSort != SearchTimeSort.SIXMONTH) {
				timeSort = SearchTimeSort.SIXMONTH;
	        	needReload = true;
	        	requestSearchForumListByKeyword(keyword);
			}
        	EventTracker.getInstance().onEvent(getContext(), SearchActivity.class, "最近六月");
		});
	}

    /**
     * 版区筛选点击事件
     */
    private void onClickForumEvent() {
		Logger.d(TAG, "onClickForumEvent() ");
		// The arrow turns up while the menu is open. The dismiss listener set in
		// showForumFilterMenu turns it back down.
		forumFilterArrow.setImageResource(R.mipmap.icon_bbs_post_thread_arrow_up);
		activity.showKeyboard();
		showForumFilterMenu();
	}

	/**
	 * 版块筛选详细菜单
	 */
	private void showForumFilterMenu() {
		Logger.d(TAG, "showForumFilterMenu() ");
		// The popup, its list and its adapter are created on first use. Until then
		// forumListAdapter is null, so refreshForumView does nothing.
		if (forumPopup == null) {
			View subMenuView = LayoutInflater.from(activity).inflate(R.layout.view_search_thread_list_forum_list_pop, null);
			forumPopup = new PopupWindow(subMenuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			forumPopupRoot = (RelativeLayout) subMenuView.findViewById(R.id.rlSearchThreadListForumListPop);
			forumPopupRecycler = (RecyclerView) subMenuView.findViewById(R.id.rvSearchThreadListForumPop);
			forumPopupRecycler.setLayoutManager(new LinearLayoutManager(activity));
			forumListAdapter = new SearchThreadListForumListAdapter();
			forumPopupRecycler.setAdapter(forumListAdapter);
			forumListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					// 更新筛选菜单栏目单值：设置当前选中的元素
					Object obj = adapter.getItem(position);
					// Any item that is not a forum just closes the menu and leaves the filter
					// unchanged.
					if (obj == null || !(obj instanceof BBSForumEntity)) {
						forumPopup.dismiss();
						return;
					}
					BBSForumEntity entity = (BBSForumEntity) obj;
					// Shows the forum name followed by its thread count in red parentheses. For
					// example, a forum with 12 threads reads as its name then "(12)".
					forumFilterText.setText(Html.fromHtml(entity.getName() + "<font color=\"#FE3616\">(" + entity.getThreadCount() + ")</font>"));
					// Because this compares fids, picking the forum that is already selected,
					// including the all-forums entry, closes the menu without a reload.
					if (!selectedForumId.equals(entity.getFid())) { // 筛选版区变化时刷新贴子列表
						selectedForumId = entity.getFid();
						selectedForum = entity;
						needReload = true;
				        lazyLoad();
					}
					EventTracker.getInstance().onEvent(getContext(), SearchActivity.class, "forum", entity.getName());
					forumPopup.dismiss();
				}
			});

			// Tapping the popup's root area outside the list closes it and restores the down
			// arrow.
			forumPopupRoot.setOnClickListener(listener -> {
				forumPopup.dismiss();
				forumFilterArrow.setImageResource(R.mipmap.icon_bbs_post_thread_arrow_down);
			});
			
			forumPopup.setFocusable(true); // 取得popupwindow焦点
			forumPopup.setOutsideTouchable(true); // 设置popupwindow外部可点击
			forumPopup.setBackgroundDrawable(new BitmapDrawable()); // 设置popupwindow的背景
		}
		
		// This uses the same placement as the time menu, one pixel below the forum filter bar and
		// filling the rest of the screen.
		int[] location = new int[2];
		forumFilterLayout.getLocationOnScreen(location);
		int positionY2 = location[1] + forumFilterLayout.getHeight() + 1;
		forumPopup.setHeight(AppUtils.getScreenHeight(activity) - positionY2);
		// The dismiss listener is set on every show, so the arrow returns down however the popup
		// closes, including outside touches.
		forumPopup.setOnDismissListener(() -> forumFilterArrow.setImageResource(R.mipmap.icon_bbs_post_thread_arrow_down));
		forumPopup.showAtLocation(forumFilterLayout, Gravity.LEFT | Gravity.TOP, 0, positionY2);
		
		// 刷新列表
		refreshForumView(forumList);
	}

	/**
	 * 根据关键字搜索贴子列表
	 * 
	 * @param keyword
	 */
	private void requestSearchThreadList(String keyword) {
		// Fetches page pageIndex of threads for the keyword with the current forum id, sort type
		// and time range. A blank keyword or a keyword with disallowed characters stops both
		// refresh indicators and returns without a request.
		Logger.d(TAG, "requestSearchThreadList() input = " + (keyword != null ? keyword : "input is null"));
		if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
			ToastUtil.showToast(activity, "请输入关键字");
			refreshLayout.finishLoadMore(0);
			refreshLayout.finishRefresh();
			return;
		}
		
		// Accepts text made only of repeated runs of CJK ideographs in the range U+4E00 to U+9FA5,
		// word characters (letters, digits, underscore) and whitespace. For example, "信用卡 abc"
		// passes, and "a+b" fails on the plus sign.
		String regex = "^(?:[\\u4e00-\\u9fa5]*\\w*\\s*)+$";
        boolean match = RegexUtils.matches(regex, keyword);
        if (!match) {
    		ToastUtil.showToast(activity, "不能输入特殊符号");
			refreshLayout.finishLoadMore(0);
			refreshLayout.finishRefresh();
            return;
        }
        
        // Once shown, the ask-a-question entry stays visible; only initSendThreadView sets it to
        // GONE.
        if (pageIndex >= 2) { // 第二页起显示发贴问布局
        	sendThreadLayout.setVisibility(View.VISIBLE);
        }
		searchModel.requestSearchThreadList(keyword, selectedForumId, sortType, timeSort, pageIndex, new WikApiManager.RequestCallback2<SearchThreadListRsp>() {

			@Override
			public void onStart(ApiRequest netParams, Object extra) {
				// Both indicators stop as soon as the request starts, not when it ends. The
				// no-data empty view set here is shown by the adapter only while its list is
				// empty.
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore(0);
				if (isAdded()) setEmptyViewType(EMPTY_TYPE_NO_DATA);
			}

			@Override
			public void onSuccess(ApiRequest netParams, BaseResult<SearchThreadListRsp> response, boolean fromCache, Object extra) {
				// A null response leaves the list, hasMore and pageIndex as they were.
				if (response == null) {
                    return;
                }
				SearchThreadListRsp data = response.getData();
				/** 第一页时清空列表并拉取信用卡/贷款推荐数据 */
        		if (pageIndex == 1) {
        			threadList.clear();
        			// Scrolls to the top and expands the app bar so that a new page 1 starts at
        			// the first result.
        			linearLayoutManager.scrollToPositionWithOffset(0, 0);
        			appBarLayout.setExpanded(true);
        			// The credit or loan card is fetched once per page-1 load, using the keyword.
        			requestRecommendCreditOrLoan();
        		}
				if (data == null || data.getThreadList().isEmpty()) {  // 没有数据
					// An empty page ends paging. The footer is added, load-more is disabled, and
					// hasMore stays false, so later load-more pulls finish at once.
					showNoMoreData();
					hasMore = false;
					// threadList was just cleared for page 1, so an empty first page swaps in the
					// general recommendation list.
					if (pageIndex == 1) {
						requestRecommendList(); // 拉取为您推荐帖子数据
					}
				} else { 
					ArrayList<BBSThreadEntity> newList = data.getThreadList();
					// Later pages can repeat threads that are already listed. removeAll drops them
					// using BBSThreadEntity equality and the number dropped is reported. For
					// example, 20 returned with 3 already present appends 17 and reports 3. On
					// page 1 threadList is empty, so this step is skipped.
					if (!threadList.isEmpty()) {
						// 上报重复帖子
						int beforeRmoveRepeat = newList.size();
						newList.removeAll(threadList);
						int afterRmoveRepeat = newList.size();
						reportRepeatNumber(beforeRmoveRepeat - afterRmoveRepeat);
					}
					threadList.addAll(newList);
                    // Only page 1 gets an ad; insertAdsIntoThreadList returns at once on later
                    // pages.
                    insertAdsIntoThreadList(); // 广告插入
					// Re-enables load-more and removes any footer. This also undoes an earlier
					// disable caused by showNoMoreData or by error code 6.
					onLoadMoreFinished();
					recommendLayout.setVisibility(View.GONE);
					searchResultRecycler.setVisibility(View.VISIBLE);
					// Any non-empty page sets hasMore, even a short one. The next pull then asks
					// for another page, and an empty result is what ends paging.
					hasMore = true;
				}
				// Runs for empty pages too, so a cleared page 1 reaches the adapter as an empty
				// list.
				searchAdapter.setThreadList(threadList);
			}

			@Override
			public void onFailure(ApiRequest netParams, int errorCode, int errorStatus, String msg, Object extra) {
				// Error code 6 turns off load-more. Any failure after page 1 moves pageIndex back
				// one, so the next pull asks for the same page again.
				if (errorCode == 6) {
					refreshLayout.setEnableLoadMore(false);
				}
				if (pageIndex > 1) {
					pageIndex -= 1;
				}
			}
			
			@Override
			public void onError(ApiRequest netParams, int failureCode, String msg, Object extra) {
			}

			@Override
			public void onFinish(ApiRequest netParams) {
			}
			
		});
	}
	
	/**
	 * 获取推荐贴子列表
	 */
	private void requestRecommendList() {
		// Fetches a general thread list shown when page 1 of a search is empty. It passes
		// pageIndex, which is 1 on this path, the constants 4 and 0, and the device's city code
		// and coordinates from LocationManager.
		Logger.d(TAG, "requestRecommendList() ");
        searchModel.requestBBSForumThreadList("", pageIndex, "", 4, 0, "",
                LocationManager.getInstance().getCityCode(), LocationManager.getInstance().getLatitude(),
                LocationManager.getInstance().getLongitude(), new WikApiManager.RequestCallback2<BBSForumThreadListRsp>() {

            @Override
            public void onStart(ApiRequest netParams, Object extra) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore(0);
            }

            @Override
            public void onSuccess(ApiRequest netParams, BaseResult<BBSForumThreadListRsp> response, boolean fromCache, Object extra) {
                if (response == null) {
                    return;
                }
                BBSForumThreadListRsp data = response.getData();
                // The cached list is cleared before the check, but the adapter and visibility
                // change only for a non-empty response. An empty response therefore leaves the
                // screen as it was.
                recommendThreadList.clear();
                if (data != null && data.getThreadList() != null && response.getData().getThreadList().size() > 0) {
                    // Results are hidden and recommendations shown. The next non-empty search page
                    // reverses this in requestSearchThreadList.
                    searchResultRecycler.setVisibility(View.GONE);
                    recommendLayout.setVisibility(View.VISIBLE);
                    recommendThreadList.addAll(response.getData().getThreadList());
                    recommendAdapter.setThreadList(recommendThreadList);
                }
            }

            @Override
            public void onFailure(ApiRequest netParams, int errorCode, int errorStatus, String msg, Object extra) {
            }
			
			@Override
			public void onError(ApiRequest netParams, int failureCode, String msg, Object extra) {
			}

            @Override
            public void onFinish(ApiRequest netParams) {
            }
        });
    }

	/**
	 * 获取贷款或信用卡推荐贴子列表
	 */
	private void requestRecommendCreditOrLoan() {
		Logger.d(TAG, "requestRecommendCreditOrLoan() ");
        // Fetches one promoted item for the keyword and caches it in creditOrLoanRsp for the two
        // card click handlers. At most one of the two cards is visible afterwards.
        searchModel.requestBBSThreadRecommendCreditOrLoan("", keyword, new WikApiManager.RequestCallback2<BBSThreadRecommendCreditOrLoanRsp>() {

            @Override
            public void onStart(ApiRequest netParams, Object extra) {
            }

            @Override
            public void onSuccess(ApiRequest netParams, BaseResult<BBSThreadRecommendCreditOrLoanRsp> response, boolean fromCache, Object extra) {
                if (response == null) {
                    return;
                }
                creditOrLoanRsp = response.getData();
                if (creditOrLoanRsp == null) { // 为空，不展示信用卡或贷款推荐信息
                	creditLayout.setVisibility(View.GONE);
                	loanLayout.setVisibility(View.GONE);
                } else {
                	// Any type other than 1 or 2 hides both cards. A failed request leaves
                	// whichever card was shown before.
                	if (creditOrLoanRsp.getType().intValue() == 1) { // 1:信用卡 2:贷款
						refreshRecommendCreditView(creditOrLoanRsp);
					} else if (creditOrLoanRsp.getType().intValue() == 2) {
						refreshRecommendLoanView(creditOrLoanRsp);
					} else {
						creditLayout.setVisibility(View.GONE);
	                	loanLayout.setVisibility(View.GONE);
					}
                }
            }

            @Override
            public void onFailure(ApiRequest netParams, int errorCode, int errorStatus, String msg, Object extra) {
            }
            
            @Override
			public void onError(ApiRequest netParams, int failureCode, String msg, Object extra) {
			}

            @Override
            public void onFinish(ApiRequest netParams) {
            }
        });
    }
	
	/**
	 * 请求版块列表数据
	 */
	private void requestSearchForumListByKeyword(String keyword) {
		// Fetches the forums that hold matches for the keyword within the current time range, then
		// fixes the forum filter choice. Its onFinish starts the thread load.
		Logger.d(TAG, "requestSearchForumListByKeyword() keyword = " + (keyword != null ? keyword : "keyword is null"));
		if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
			ToastUtil.showToast(activity, "请输入关键字");
			refreshLayout.finishLoadMore(0);
			refreshLayout.finishRefresh();
			return;
		}
		
		// This is the same character check as in requestSearchThreadList. Returning here means
		// onFinish never runs, so a rejected keyword never reaches lazyLoad from this path.
		String regex = "^(?:[\\u4e00-\\u9fa5]*\\w*\\s*)+$";
        boolean match = RegexUtils.matches(regex, keyword);
        if (!match) {
    		ToastUtil.showToast(activity, "不能输入特殊符号");
            return;
        }
        
        searchModel.requestSearchForumListByKeyword(keyword, timeSort.getValue(), new WikApiManager.RequestCallback2<SearchForumListByKeywordRsp>() {

			@Override
			public void onStart(ApiRequest netParams, Object extra) {
			}

			@Override
			public void onSuccess(ApiRequest netParams, BaseResult<SearchForumListByKeywordRsp> response, boolean fromCache, Object extra) {
				// A finishing activity or a null response skips the forum update. onFinish still
				// calls lazyLoad.
				if (activity.isFinishing() || response == null) {
                    return;
                }
				forumList.clear();
				SearchForumListByKeywordRsp data = response.getData();
				// With no forums returned, the filter falls back to the single all-forums entry.
				if (data == null || data.getForumList() == null || data.getForumList().size() <= 0) { // 没有搜索结果
					setDefaultForum();
					return;
				}
				forumList.addAll(data.getForumList());
				
				// 判断论坛列表中是否包含当前已选中的元素选项
				if (!forumList.contains(selectedForum)) { // 如果不包含，将fid为空的元素（全部）作为当前选中的元素
					for (BBSForumEntity item : forumList) {
						if (item == null) {
							continue;
						}
						if (TextUtils.isEmpty(item.getFid())) {
							selectForum(item);
							break;
						}
					}
				
				} else { // 包含时使用列表中的新数据
					// indexOf finds the new list's entry equal to the old choice, so the label
					// shows that entry's fresh thread count.
					int i = forumList.indexOf(selectedForum);
					selectForum(forumList.get(i));
				}
			}

			@Override
			public void onFailure(ApiRequest netParams, int errorCode, int errorStatus, String msg, Object extra) {
				// Failure resets the filter to all forums; onFinish still triggers the thread load
				// with that filter.
				setDefaultForum();
			}
			
			@Override
			public void onError(ApiRequest netParams, int failureCode, String msg, Object extra) {
			}

			@Override
			public void onFinish(ApiRequest netParams) {
				// Finishing the forum request calls lazyLoad, which is what actually starts the
				// thread search after a keyword change or a time-range change, using the forum
				// filter chosen from the new forum list.
				lazyLoad();
				// The loading empty view is set only after the first forum request. resetFilters
				// sets isFirstForumLoad again, so the next request shows it too.
				if (isFirstForumLoad) { // 标识是否首次加载
					setEmptyViewType(EMPTY_TYPE_LOADING);
				}
				isFirstForumLoad = false;
			}
		});
	}
	
	/**
	 * 上報重复的帖子数量
	 * 
	 * @param repeatNumber
	 */
	private void reportRepeatNumber(int repeatNumber) {
		Logger.d(TAG, "reportRepeatNumber() repeatNumber = " + repeatNumber);
		// Zero or negative counts are not sent. For example, a page of 20 that still holds 20
		// after removing repeats reports nothing.
		if (repeatNumber <= 0) {
			return;
		}
		EventTracker.getInstance().onEvent(getContext(), SearchActivity.class,
				"searchThreadRepeat", String.valueOf(repeatNumber));
	}
	
	/**
	 * 根据关键字刷新搜索贴子列表
	 * 
	 * @param keywords
	 */
	private void refreshByKeyword(String keywords) {
		Logger.d(TAG, "refreshData() keywords = " + keywords);
		// Restarts from page 1 and clears the exposure record, so the ad placed on the new first
		// page is reported again by onAdsAnalyticsEvent.
		pageIndex = 1;
		if (reportedAdsList != null) {
			reportedAdsList.clear();
		}
        requestSearchThreadList(keywords);
	}
	
	/**
	 * 加载搜索贴子列表完成
	 * 主要设置加载更多完成和底部加载信息
	 */
	private void onLoadMoreFinished() {
		// Undoes showNoMoreData: load-more is turned back on and the footer added there is
		// removed.
		refreshLayout.setEnableLoadMore(true);
		if (searchAdapter.getFooterLayoutCount() > 0) {
			searchAdapter.removeFooterView(footView);
        }
	}
    
    /**
	 * 广告转换成普通帖子并插入到主数据列表ArrayList中
	 */
	private void insertAdsIntoThreadList() {
		// Puts one randomly chosen cached ad at index 7, the eighth row, of page 1. For example,
		// with 3 cached ads nextInt picks 0, 1 or 2. It needs at least 7 threads: with exactly 7
		// the ad is appended at the end, and with 6 no ad is placed.
		Logger.d(TAG, "updateFeedsAdsDataByPage1()");
        // 只要第一页数据
		if (pageIndex != 1) {
			return;
		}
		
        if (adsList != null && !adsList.isEmpty()) {
			int size = adsList.size();
			Random random = new Random();
			int index = random.nextInt(size);

			AdsEntity adsEntity = adsList.get(index);
			if (adsEntity == null) {
                return;
            }
			if (threadList.size() < AD_INSERT_POSITION) { // 列表条数不足时不插入
                return;
            }
			// The ad row now sits inside threadList, so later pages are also checked for repeats
			// against it, and searchAdapter.setThreadList shows it like any other row.
			threadList.add(AD_INSERT_POSITION, convertAdsToThread(adsEntity));
            onAdsAnalyticsEvent(adsEntity);
		}
	}
	
	/**
	 * 重置筛选条件
	 */
	public void resetFilters() {
		// Returns sort, time range and forum to their defaults and hides both promotion cards. It
		// does not set needReload or start a load; it only marks the next forum request as a first
		// load so the loading view appears again.
		isFirstForumLoad = true;
		aboutOrderText.setSelected(true);
		dateOrderText.setSelected(false);
		hotOrderText.setSelected(false);
        
        // The time option views exist only after the time menu has opened once, so they are reset
        // only when the popup exists.
        if (timePopup != null) { // 时间菜单已创建时重置选中状态
			allTimeText.setSelected(true);
			oneMonthText.setSelected(false);
			threeMonthText.setSelected(false);
			sixMonthText.setSelected(false);
			sevenDaysText.setSelected(false);
        }
        orderTypeText.setText("全部时间");
        
        // setDefaultForum below overwrites this with the all-forums label and a count of 0.
        forumFilterText.setText("");
        
        timeSort = SearchTimeSort.ALL;
        sortType = SearchSortType.MATCHING;
        
        selectedForumId = "";
		selectedForum = null;
		
		setDefaultForum();
		
		creditLayout.setVisibility(View.GONE);
		loanLayout.setVisibility(View.GONE);
	}

	/**
	 * 将广告转换成贴子
	 * 
	 * @param adsEntity
	 */
	private BBSThreadEntity convertAdsToThread(AdsEntity adsEntity) {
		// Builds a thread-shaped row so an ad can sit in threadList. The ad title and image become
		// the author name and avatar, fname holds the ad label shown in the time slot, the empty
		// forum id marks the row as an ad, and tid carries the ad id used by the click lookup.
		// Subject and content come from the params map keys "title" and "intro" when they are
		// non-empty.
		Logger.d(TAG, "transformAdsEntityToBBSThreadEntity() adsEntity = " + adsEntity);
		if (adsEntity == null) {
            return null;
        }
		BBSThreadEntity threadEntity = new BBSThreadEntity();
		
		UserInfoEntity userInfo = new UserInfoEntity();
		userInfo.setUserName(adsEntity.getTitle());
		userInfo.setUserPortrait(adsEntity.getImageUrl());
		threadEntity.setUserInfo(userInfo);
		
		threadEntity.setFname("广告");
		threadEntity.setForumId("");
		threadEntity.setImgList(adsEntity.getImageList());
		
		threadEntity.setTid(adsEntity.getAdId());
		Map<String, String> paramsMap = adsEntity.getParamsMap();
		if(paramsMap != null && !paramsMap.isEmpty()){
			
			if(!TextUtils.isEmpty(paramsMap.get("title"))){
				threadEntity.setSubject(paramsMap.get("title"));
			}
			if(!TextUtils.isEmpty(paramsMap.get("intro"))){
				threadEntity.setContent(paramsMap.get("intro"));
			}
			
		}

		return threadEntity;
	}
	
	/**
	 * 上报广告曝光Event
	 * 
	 * @param adsEntity
	 */
	private void onAdsAnalyticsEvent(AdsEntity adsEntity) {
		// Sends at most one exposure per ad until refreshByKeyword clears the record. Membership
		// in reportedAdsList relies on AdsEntity equality.
		Logger.d(TAG, "onAdsAnalyticsEvent() adsEntity = " + (adsEntity == null ? "" : adsEntity.toString()));
		if (adsEntity == null) {
			return;
		}
		if (reportedAdsList.contains(adsEntity)) { // 如果该广告已经上报过
			return;
		}
		EventTracker.getInstance().trackAdsExposure(activity, adsEntity);
		reportedAdsList.add(adsEntity);
	}
    
	/**
	 * 展示没有更多数据的底部
	 */
	private void showNoMoreData() {
		// When a footer is already attached this returns before doing anything, so the load-more
		// state is left as it is.
		if (searchAdapter.getFooterLayoutCount() > 0) return;
		refreshLayout.setEnableLoadMore(false);
		searchAdapter.addFooterView(footView);
        // The shared footView is shown blank and stays attached until onLoadMoreFinished removes
        // it.
        footView.setBlankVisible(true);
	}
	
    /**
     * 设置空水纹页面显示类型
     * 
     * @param type
     */
    private void setEmptyViewType(int type) {
		Logger.d(TAG, "setEmptyView() type = " + type);
		// Types without a case leave the screen unchanged. The no-result case hides the results
		// list and sets a fixed text and image on the separate no-data views.
		switch (type) {
			case EMPTY_TYPE_LOADING: // 加载中
				showLoadingEmptyView();
				break;
			case EMPTY_TYPE_NO_RESULT: // 没有搜索结果
				searchResultRecycler.setVisibility(View.GONE);
				noDataText.setText("没有搜到内容");
				noDataImage.setBackgroundResource(R.mipmap.icon_emptyview);
				break;
			case EMPTY_TYPE_NO_DATA: // 无数据
				showNoDataEmptyView();
				break;
		}
	}
    
    /**
     * 显示加载中的空水纹页面
     */
    private void showLoadingEmptyView() {
    	if (emptyView != null) {
			searchResultRecycler.setVisibility(View.VISIBLE);
			// Reuses the current view's builder with the loading text and type 1. The rebuilt view
			// replaces emptyView and becomes the adapter's empty view.
			emptyView = emptyView.getEmptyViewBuilder().setContent(getResources().getString(R.string.listview_empty_loading)).setType(1).build();
			searchAdapter.setEmptyView(emptyView);
		}
    }
    
    /**
     * 显示没有数据的空水纹页面
     */
    private void showNoDataEmptyView() {
    	if (emptyView != null) {
			searchResultRecycler.setVisibility(View.VISIBLE);
			// Same as the loading variant, but with the no-data text and type 3.
			emptyView = emptyView.getEmptyViewBuilder().setContent(getResources().getString(R.string.listview_empty_nodata)).setType(3).build();
			searchAdapter.setEmptyView(emptyView);
		}
    }
    
	/**
	 * 获取广告数据
	 */
	private void requestAdsData() {
		Logger.d(TAG, "requestAdsData()");
		// Asks for feed ads from both cache and network under a single slot key. Each callback
		// replaces adsList, so a later callback with no entries for that key empties the cache and
		// stops ad placement and ad click handling.
		AdsManager.getInstance().requestAds(AdsManager.LoadType.TYPE_CACHE_AND_NET, (adsMap, isListData, isLocalData, realAdsType) -> {
			if (adsList == null) {
				adsList = new ArrayList<>();
			}
			adsList.clear();
			if (adsMap != null && !adsMap.isEmpty()) {
				List<AdsEntity> feedList = adsMap.get("kashen_searchThreadFeeds");
				if (feedList != null && !feedList.isEmpty()) {
					adsList.addAll(feedList);
				}
	        }
            // The ad count toast appears only in debug builds with the debug-info switch on.
            if (WIKApplication.getInstance().isDebug() && WIKApplication.getInstance().isShowDebugInfo()) {
                ToastUtil.showToast(activity, "获取到的信息流广告数目：" + (adsList == null ? 0 : adsList.size()));
            }
		}, new String[] {"kashen_searchThreadFeeds"});
	}
    
	/**
	 * 搜索贴子列表Adapter
	 */
	public class SearchThreadAdapter extends BaseQuickAdapter<BBSThreadEntity, BaseViewHolder> {

		/** 贴子列表 */
		private ArrayList<BBSThreadEntity> threadList;

		/**
		 * The adapter keeps its own list. The constructor passes that same list to setThreadList,
		 * which clears it and hands it to replaceData as an empty list.
		 */
		public SearchThreadAdapter() {
			super(R.layout.view_search_thread_item);
			threadList = new ArrayList<BBSThreadEntity>();
			setThreadList(threadList);
		}

		/**
		 * 设置新的浏览列表数据，并更新数据集
		 * 
		 * @param list
		 */
		public void setThreadList(ArrayList<BBSThreadEntity> list) {
			if (threadList == null) {
				threadList = new ArrayList<BBSThreadEntity>();
			}
			// The adapter's list is cleared and refilled from the given list before replaceData,
			// so the caller's list is copied rather than shared.
			threadList.clear();
			if (list != null && list.size() > 0) {
				threadList.addAll(list);
			}
			this.replaceData(threadList);
		}

		@Override
		protected void convert(BaseViewHolder helper, BBSThreadEntity item) {
			// Ad rows (empty forum id) reuse the thread layout but hide the forum name and reply
			// count, show the subject as plain text, and put the ad label from fname in the time
			// slot. Thread rows set those views visible again because a recycled holder may still
			// carry the ad state.
			if (item == null) {
                return;
            }
			TextView viewName = (TextView) helper.getView(R.id.ivSearchResultName);
			LeaderMarkSupportImageView viewHead = (LeaderMarkSupportImageView) helper.getView(R.id.ivSearchResultHead);
			TextView viewFormName = (TextView) helper.getView(R.id.tvSearchResultFormName);
			TextView viewTime = (TextView) helper.getView(R.id.tvSearchResultTime);
			TextView viewTitle = (TextView) helper.getView(R.id.tvSearchResultTitle);
			ImageView viewImgComment = (ImageView) helper.getView(R.id.imgSearchResultComment);
			TextView viewCommentCount = (TextView) helper.getView(R.id.tvSearchResultCommentCount);
			
			if (TextUtils.isEmpty(item.getForumId())) { // 广告
				// 公用
				if (item.getUserInfo() != null) {
					viewName.setText(item.getUserInfo().getUserName());
					ImageLoader.display(SearchThreadListFragment.this.getContext(), viewHead, item.getUserInfo().getUserPortrait(), R.mipmap.icon_user_default);
				}
				// 不一样的
				viewFormName.setVisibility(View.GONE);
				viewCommentCount.setVisibility(View.GONE);
				viewImgComment.setVisibility(View.GONE);
				viewTitle.setText(item.getSubject());
				viewTime.setText(item.getFname()); // 广告
			} else { // 正常的贴子
				// 公用
				UserInfoEntity userInfo = item.getUserInfo();
				if (userInfo != null) {
					viewName.setText(userInfo.getUserName());
					String bbsUid = userInfo.getBbsUid();
					// Without a bbs uid, the avatar comes from the logged-in user's stored
					// portrait instead of the item's.
					if (TextUtils.isEmpty(bbsUid)) {
						ImageLoader.display(SearchThreadListFragment.this.getContext(), viewHead, LoginUserDbUtils.getInstance().getUserPortrait(), R.mipmap.icon_user_default);
					} else {
						ImageLoader.display(SearchThreadListFragment.this.getContext(), viewHead, item.getUserInfo().getUserPortrait(), R.mipmap.icon_user_default);
					}
					viewHead.setMarkType(item.getUserInfo().getUserLevel());
					// The avatar and name clicks open the personal page with the bbsUid captured
					// above, which is empty in the fallback case.
					viewHead.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The instrumentation enter and exit calls bracket the navigation so
							// each click is recorded as one action.
							NBSActionInstrumentation.onClickEventEnter(v, this);
							IntentNavigator.openBBSPersonalCenterPage(SearchThreadListFragment.this.getContext(), 0, bbsUid);
							NBSActionInstrumentation.onClickEventExit();
						}
					});
					viewName.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v, this);
							IntentNavigator.openBBSPersonalCenterPage(SearchThreadListFragment.this.getContext(), 0, bbsUid);
							NBSActionInstrumentation.onClickEventExit();
						}
					});
				}
				// 不一样的
				viewFormName.setVisibility(View.VISIBLE);
				viewCommentCount.setVisibility(View.VISIBLE);
				viewImgComment.setVisibility(View.VISIBLE);
				
				// 版区名称
				viewFormName.setText(item.getFname());
				// 发贴时间
				viewTime.setText(DateTimeUtils.formatRelativeTime(item.getCreateTime()));
				// 帖子标题
				viewTitle.setText(Html.fromHtml(BBSThreadEntity.formatWithHightlight(item.getSubject())));
				// 回帖数
				viewCommentCount.setText(AppUtils.formatNumber(item.getReplyCount(), 1));
			}
		}
	}
	
	/**
	 * 筛选栏目的Adapter
	 */
	public class SearchThreadListForumListAdapter extends BaseQuickAdapter<BBSForumEntity, BaseViewHolder> {

		/** 论坛分类列表 */
		private ArrayList<BBSForumEntity> forumList;

		/**
		 * Uses the same copy-into-own-list pattern as SearchThreadAdapter.
		 */
		public SearchThreadListForumListAdapter() {
			super(R.layout.view_search_thread_list_forum_list_item);
			forumList = new ArrayList<BBSForumEntity>();
			setForumList(forumList);
		}

		/**
		 * 设置新的筛选栏目数据并更新Adapter
		 * 
		 * @param list
		 */
		public void setForumList(ArrayList<BBSForumEntity> list) {
			if (forumList == null) {
				forumList = new ArrayList<BBSForumEntity>();
			}
			forumList.clear();
			if (list != null && list.size() > 0) {
				forumList.addAll(list);
			}
			this.replaceData(forumList);
		}

		@Override
		protected void convert(BaseViewHolder helper, BBSForumEntity item) {
			// The divider is hidden under the last row only. For example, with 5 forums the row at
			// position 4 has no divider.
			if (getData().size() - 1 == helper.getLayoutPosition()) {
				helper.setVisible(R.id.viewSearchThreadListForumListPopForumLine, false);
			} else {
				helper.setVisible(R.id.viewSearchThreadListForumListPopForumLine, true);
			}
			TextView viewForumName = (TextView) helper.getView(R.id.tvSearchThreadListForumListPopForumName);
			if (item != null) {
				viewForumName.setText(item.getName());
				// Highlights the row whose fid matches the fragment's current selectedForumId at
				// bind time. That is why refreshForumView runs each time the menu opens.
				if (item.getFid().equals(selectedForumId)) {
					viewForumName.setSelected(true);
				} else {
					viewForumName.setSelected(false);
				}
			}
		}
	}

    /**
     * 初始化视图
     */
	private void initView(View view) {
		Logger.d(TAG, "initView() ");
    	// Registers this fragment with the activity so keyword changes arrive through onSearch,
    	// then binds views section by section.
    	activity.addSearchListener(this);
		appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayoutSearchThreadList);
        initSearchView(view);
        initRecommendLoanView(view);
        initRecommendCreditView(view);
        initSendThreadView(view);
    }
	
	/**
	 * 搜索贴子列表和筛选栏目修改等初始化
	 */
	private void initSearchView(View view) {
	    Logger.d(TAG, "initSearchView() ");

		orderLayout = (LinearLayout) view.findViewById(R.id.llSearchOrder);
		// 热度排序修改
		hotOrderText = (TextView) view.findViewById(R.id.tvSearchByHot);
		// 相关性排序
		aboutOrderText = (TextView) view.findViewById(R.id.tvSearchByAbout);
		// The initial selection matches the default sortType of MATCHING.
		aboutOrderText.setSelected(true); // 默认按相关度排序
		// 发贴时间排序
		dateOrderText = (TextView) view.findViewById(R.id.tvSearchByThreadTime);
		// 时间排序筛选菜单
		timeTypeLayout = (LinearLayout) view.findViewById(R.id.llSearchTimeType);
		orderTypeText = (TextView) view.findViewById(R.id.tvSearchOrderType);
		orderArrow = (ImageView) view.findViewById(R.id.ivSearchOrderArrow);
		
		refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshSearchResult);
		searchResultRecycler = (RecyclerView) view.findViewById(R.id.rvSearchResult);
		linearLayoutManager = new LinearLayoutManager(getContext());
		searchResultRecycler.setLayoutManager(linearLayoutManager);
		
		recommendRecycler = (RecyclerView) view.findViewById(R.id.rvRecommendSearchResult);
		recommendRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
		noDataImage = (ImageView) view.findViewById(R.id.ivSearchResultNoData);
		noDataText = (TextView) view.findViewById(R.id.tvSearchResultNoData);
		moreRecommendLayout = (LinearLayout) view.findViewById(R.id.llSearchMoreRecommend);

		forumFilterLayout = (LinearLayout) view.findViewById(R.id.llSearchListCount);
		forumFilterText = (TextView) view.findViewById(R.id.tvSearchListCount);
		forumFilterArrow = (ImageView) view.findViewById(R.id.imvSearchListCount);
		
		recommendLayout = (LinearLayout) view.findViewById(R.id.llSearchRecommend);
		
		// A single footer instance is shared by showNoMoreData and onLoadMoreFinished.
		footView = new FootView(getContext());
		
		forumFilterLayout.setOnClickListener(clickListener -> {
			onClickForumEvent();
			EventTracker.getInstance().onEvent(getContext(), SearchActivity.class, "版区选择");
		});

		timeTypeLayout.setOnClickListener(clickListener -> {
			EventTracker.getInstance().onEvent(getContext(), SearchActivity.class, "所有时间");
			onClickTimeEvent();
		});
		
		hotOrderText.setOnClickListener(clickListener -> {
			onClickHotEvent();
			EventTracker.getInstance().onEvent(getContext(), SearchActivity.class, "按回帖数");
		});

		aboutOrderText.setOnClickListener(clickListener -> {
			onClickAboutEvent();
			EventTracker.getInstance().onEvent(getContext(), SearchActivity.class, "按相关度");
		});

		dateOrderText.setOnClickListener(clickListener -> {
			onClickDateEvent();
			EventTracker.getInstance().onEvent(getContext(), SearchActivity.class, "发帖时间");
		});
		
		moreRecommendLayout.setOnClickListener(listener -> {
			EventTracker.getInstance().onEvent(getContext(), SearchActivity.class, "热门推荐");
			IntentNavigator.openBBS24HotThreadListPage(getContext());
		});
		
		/**刷新数据处理事件*/
		refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) layout -> {
    		// Pull-to-refresh reloads page 1 through lazyLoad. With an empty keyword nothing is
    		// searched, so the indicator is stopped here.
    		needReload = true;
    		lazyLoad();
    		if (TextUtils.isEmpty(keyword)) {
    			layout.finishRefresh();
    		}
		});

		/**加载更多数据事件*/
		refreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) layout -> {
			// needReload is left true, so the next lazyLoad call reloads from page 1. With hasMore
			// false the spinner stops at once. Otherwise pageIndex advances, and onFailure moves
			// it back.
			needReload = true;
			if (hasMore) {
                pageIndex += 1;
                requestSearchThreadList(keyword);
            } else {
                layout.finishLoadMore(0);
            }
		});
	}
	
	/**
	 * 发帖提问入口初始化
	 */
	private void initSendThreadView(View view) {
		// The entry stays hidden until requestSearchThreadList runs for page 2 or later.
		sendThreadLayout = (LinearLayout) view.findViewById(R.id.llSearchSendThread);
		sendThreadText = (TextView) view.findViewById(R.id.tvSearchSendThread);
		sendThreadLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Opens the compose page with no preset values.
				IntentNavigator.openBBSThreadSendPage(activity, null, null, null, 0);
				EventTracker.getInstance().onEvent(getContext(), SearchActivity.class, "发帖提问");
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		
		/** 初始化不显示 */
		sendThreadLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 推荐的信用卡控件初始化
	 */
	private void initRecommendCreditView(View view) {
		Logger.d(TAG, "initRecommendCreditView() ");
    	creditLayout = (LinearLayout) view.findViewById(R.id.linBBSSearchRecommendCreditLayout);
    	creditIcon = (ImageView) view.findViewById(R.id.imvBBSSearchRecommendCreditIcon);
    	creditName = (TextView) view.findViewById(R.id.tvBBSSearchRecommendCreditName);
    	creditDesc = (TextView) view.findViewById(R.id.tvBBSSearchRecommendCreditDes);
    	creditTag = (TextView) view.findViewById(R.id.tvBBSSearchRecommendCreditTag);
    	
    	creditLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				// Clicks before any promotion has arrived do nothing. The instrumentation exit is
				// still called on this early return so enter and exit stay paired.
				if(creditOrLoanRsp == null){
					NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                EventTracker.getInstance().onEvent(getContext(), SearchActivity.class,
                		"recommendClick", "信用卡" + "-"+ creditOrLoanRsp.getTitle() + "-" + creditOrLoanRsp.getUrl());
                URLRouteManager.openUrl(getContext(), creditOrLoanRsp.getUrl());
                NBSActionInstrumentation.onClickEventExit();
			}
		});
    }
	
	/**
	 * 推荐的贷款控件初始化
	 */
    private void initRecommendLoanView(View view) {
    	Logger.d(TAG, "initRecommendLoanView() ");
    	loanLayout = (LinearLayout) view.findViewById(R.id.linBBSSearchlRecommendLoanLayout);
    	loanIcon = (ImageView) view.findViewById(R.id.imvBBSSearchRecommendLoanIcon);
    	loanName = (TextView) view.findViewById(R.id.tvBBSSearchRecommendLoanName);
    	loanDesc = (TextView) view.findViewById(R.id.tvBBSSearchRecommendLoanDesc);
    	loanMaxMoney = (TextView) view.findViewById(R.id.tvBBSSearchRecommendLoanMaxMoney);
    	loanTag = (TextView) view.findViewById(R.id.tvBBSSearchRecommendLoanTag);
    	
    	loanLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				// This guard works the same way as on the credit card. Both cards read the same
				// cached creditOrLoanRsp.
				if(creditOrLoanRsp == null){
					NBSActionInstrumentation.onClickEventExit();
                    return;
                }
				EventTracker.getInstance().onEvent(getContext(), SearchActivity.class,
	            		"recommendClick", "贷款" + "-"+ creditOrLoanRsp.getTitle() + "-" + creditOrLoanRsp.getUrl());
                URLRouteManager.openUrl(getContext(), creditOrLoanRsp.getUrl());
                NBSActionInstrumentation.onClickEventExit();
			}
		});
	}
    
	/**
     * 更新贷款推荐控件内容
     * 
     * @param data
     */
	private void refreshRecommendLoanView(BBSThreadRecommendCreditOrLoanRsp data) {
		Logger.d(TAG, "refreshRecommendLoanView () bbsThreadRecommendRsp = " + (data == null ? "" : data.toString()));
        // Showing the loan card hides the credit card, so only one promotion is visible. A show
        // event is tracked on each page-1 load that returns a loan.
        if (data == null) {
        	loanLayout.setVisibility(View.GONE);
            return;
        } else {
        	loanLayout.setVisibility(View.VISIBLE);
        	creditLayout.setVisibility(View.GONE);
        }
        // The same placeholder is passed for both the loading image and the error image.
        ImageLoader.display(getContext(), loanIcon, data.getImages(), R.mipmap.icon_loan_home_default_img, R.mipmap.icon_loan_home_default_img);
        loanName.setText(data.getTitle());
        loanDesc.setText(data.getDesc());
        // The response's remark text goes into the max-money field. loanTag is not filled here.
        loanMaxMoney.setText(data.getRemark());
        EventTracker.getInstance().onEvent(getContext(), SearchActivity.class,
        		"recommendShow", "贷款" + "-"+ data.getTitle() + "-" + data.getUrl());
	}
	
	/**
	 * 更新信用卡推荐控件内容
	 * 
	 * @param data
	 */
	private void refreshRecommendCreditView(BBSThreadRecommendCreditOrLoanRsp data) {
		Logger.d(TAG, "refreshRecommendCreditView () bbsThreadRecommendRsp = " + (data == null ? "" : data.toString()));
		// This mirrors the loan card: showing the credit card hides the loan card, and a show
		// event is tracked each time.
		if (data == null) {
			creditLayout.setVisibility(View.GONE);
            return;
        } else {
        	creditLayout.setVisibility(View.VISIBLE);
        	loanLayout.setVisibility(View.GONE);
        }
		// Passes 3dp converted to pixels and 0 as extra arguments to the loader, unlike the loan
		// icon.
		ImageLoader.display(getContext(), creditIcon, data.getImages(), R.mipmap.icon_credit_default, R.mipmap.icon_credit_default, AppUtils.dip2px(activity, 3.0F), 0);
        creditName.setText(data.getTitle());
        creditDesc.setText(data.getDesc());
        EventTracker.getInstance().onEvent(getContext(), SearchActivity.class,
        		"recommendShow", "信用卡" + "-"+ data.getTitle() + "-" + data.getUrl());
	}
	
	/**
	 * 刷新论坛列表
	 */
	private void refreshForumView(ArrayList<BBSForumEntity> forumList) {
		Logger.d(TAG, "refreshForumView() forumList = " + forumList.size());
		// Does nothing until the forum popup has created its adapter. An empty list leaves the
		// previous entries showing.
		if (forumListAdapter == null) return;
		if (forumList != null && forumList.size() > 0) {
			forumListAdapter.setForumList(forumList);
		}
	}

	/**
	 * 设置默认的栏目（全部版区）
	 * 
	 */
	private void setDefaultForum() {
		// Replaces the forum list with one all-forums entry with an empty fid and a count of 0,
		// the same empty-fid marker the forum-list handler looks for, and selects it. The label
		// reads 全部版区(0) and no forum filter is sent.
		forumList.clear();
		BBSForumEntity forumEntity = new BBSForumEntity();
		forumEntity.setFid("");
		forumEntity.setName("全部版区");
		forumEntity.setThreadCount(0);
		forumList.add(forumEntity);
		selectForum(forumEntity);
	}
    
    /**
     * 选中栏目
     * 
     * @param forumEntity
     */
    private void selectForum(BBSForumEntity forumEntity) {
    	// Keeps selectedForumId, selectedForum and the label in step; requestSearchThreadList
    	// sends selectedForumId. This call never starts a load by itself.
    	selectedForumId = forumEntity.getFid();
    	selectedForum = forumEntity;
		forumFilterText.setText(Html.fromHtml(forumEntity.getName() + "<font color=\"#FE3616\">(" + forumEntity.getThreadCount() + ")</font>"));
    }
}
