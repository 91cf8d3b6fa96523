/*
 * Shows the community home screen for a user who is not logged in: a pull-to-refresh list of
 * threads under a header that holds a search entrance, an ad carousel and a grid of thread-class
 * shortcuts. onCreateView builds the views, then initData attaches the list adapter, reads the
 * last selected city, requests the first page of threads, fills the grid from the local cache and
 * requests the class list. Both network results come back through callBack. The fields pageNum,
 * isPullDownToRefresh and isHadNext are shared by the refresh handlers, requestThreadsList and
 * callBack, which use them to decide whether a page replaces the list, is appended, or is rolled
 * back. Ads are read only from the local cache, on each onResume, just before the carousel is
 * started; onPause stops it again.
 */
package com.beltetec.kashen.ui.fragment.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.ThreadClassEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSThreadClassListRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSThreadListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig.ActionCode;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.bbs.BBSForumListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumNormalDetailslActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSSearchHomeActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSTabHomeActivity;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.NetworkUtil.NET_TYPE;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.ScrollViewContainsGridview;
import com.beltetec.kashen.widget.WIKImageViewPager;
import com.beltetec.kashen.widget.WIKImageViewPager.ImageCycleViewListener;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.kashen.widget.WIKTitlebar.WIKTitleBarListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements four listener interfaces so the fragment itself receives header clicks, request
 * results, both refresh directions and list item clicks.
 */
public class BBSHomeUnLoginFragment extends BaseFragment implements OnClickListener, OnRequestCallBackListener,
		OnRefreshListener2<ListView>, OnItemClickListener {
	/**
	 * initData overwrites this default before any use, and the value is only used as a key for the
	 * ad cache lookup.
	 */
	private String mCityId = "110100";
	/**
	 * Set in onAttach by casting the host, so a host of any other type throws ClassCastException.
	 * Used as the context for requests, adapters and every navigation intent.
	 */
	private BBSTabHomeActivity mBBSTabHomeActivity;

	private WIKTitlebar mTitlebar;
	private EmptyView mEmptyView;
	private PullToRefreshListView mLisetview;
	private BBSThreadListAdapger mBBSThreadListAdapger;
	private GridviewAdapger mGridviewAdapger;
	private ScrollViewContainsGridview mGridviewBBSHomeUnLogin;
	private WIKImageViewPager mWIKImageViewPager;
	private WIKRequestManager mWIKRequestManager;
	/** 头部分的搜索入口 */
	private LinearLayout mBbsUnlogSearchLayout;
	/** 帖子列表的Tab的Model */
	private BBSThreadListRspEntity mBBSThreadListRspEntity;
	/**
	 * Cleared when a thread page comes back empty or with a non-200 code, and set again by any
	 * non-empty page. onPullUpToRefresh only asks for another page while it is true.
	 */
	private boolean isHadNext = true;
	/**
	 * One-based page index. onPullUpToRefresh increments it before requesting, and
	 * requestThreadsList or callBack decrement it again when that load-more request cannot be sent
	 * or fails.
	 */
	private int pageNum = 1;
	/**
	 * True means the next successful thread page replaces the list; false means it is appended. It
	 * starts false, so the first request from initData appends to the empty list.
	 */
	private boolean isPullDownToRefresh = false;

	/** 帖子数据列表 */
	private List<BBSThreadEntity> mBBSThreadEntityList = new ArrayList<BBSThreadEntity>();
	/** 头部分的Grid的相关条目数据 */
	private List<ThreadClassEntity> mThreadClassEntities = new ArrayList<ThreadClassEntity>();
	/** 帖子Tab的轮播数据 */
	private ArrayList<AdsEntity> mAdsLists = new ArrayList<AdsEntity>();
	@Override
	public void onResume() {
		// Reloading the cached ads first means startImageCycle runs on the ads for the current
		// user and city as of this resume.
		updateAdsData();
		mWIKImageViewPager.startImageCycle();
		super.onResume();
	}
	@Override
	public void onPause() {
		// Counterpart of startImageCycle in onResume, so the carousel is only driven while the
		// fragment is resumed.
		mWIKImageViewPager.pushImageCycle();
		super.onPause();
	}
	@Override
	public void onAttach(Activity activity) {
		mBBSTabHomeActivity = (BBSTabHomeActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_bbs_home_no_login, container, false);
		// initView must run first, because initData uses the list view and the grid adapter that
		// initView and the header creation assign.
		initView(rootView);
		initData();
		return rootView;
	}

	private void initView(View rootView) {

		// Passing this as the listener routes every request result, for both the thread list and
		// the class list, into callBack.
		mWIKRequestManager = new WIKRequestManager(mBBSTabHomeActivity, this);
		mTitlebar = (WIKTitlebar) rootView.findViewById(R.id.titlebarBBSHomeNoLogin);
		mTitlebar.setTitlebarTitle("社区");
		mTitlebar.setTitlebarRightTextView("登录");
		// The right text acts as a login button: it logs an analytics event and opens the login
		// screen. The left view has no action.
		mTitlebar.setTitleBarListener(new WIKTitleBarListener() {

			@Override
			public void onRightViewClick(Object rightValue) {
				WIKAnalyticsManager.getInstance().onEvent(mBBSTabHomeActivity,
						WIKAnalyticsManager.getInstance().getEventId(BBSHomeUnLoginFragment.class), "登录");
				Intent mintent = new Intent(mBBSTabHomeActivity, LoginNewActivity.class);
				startActivity(mintent);
			}

			@Override
			public void onLeftViewClick(Object leftValue) {
			}
		});
		mLisetview = (PullToRefreshListView) rootView.findViewById(R.id.bbs_tab_home_listview);
		// The header is added here, before initData calls setAdapter. Because the header occupies
		// list position 0, item positions are shifted by one, which is why onItemClick reads the
		// thread from the row's tag instead of using the position.
		mLisetview.getRefreshableView().addHeaderView(creatBrandDetailHeadView());
		mLisetview.setOnItemClickListener(this);
		// BOTH enables pull-down, which reloads page 1 in onPullDownToRefresh, and pull-up, which
		// loads the next page in onPullUpToRefresh.
		mLisetview.setMode(Mode.BOTH);
		mLisetview.setOnRefreshListener(this);
		mLisetview.setPullToRefreshOverScrollEnabled(true);
		// The list shows this view only when the adapter has no rows. emptyToLoadingView and
		// emptyToNoDataView switch its text and image between the loading state and the no-data
		// state.
		mEmptyView = new EmptyView(mBBSTabHomeActivity);
		mEmptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mEmptyView.enableActionView(false);
		mLisetview.setEmptyView(mEmptyView);
	}

	/**
	 * 创建头部分的布局
	 * */
	private View creatBrandDetailHeadView() {
		// Besides building the header, this stores the search layout, carousel and grid references
		// in fields that the lifecycle methods and the update methods use later.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_tab_bbs_headview, null);
		mBbsUnlogSearchLayout = (LinearLayout) view.findViewById(R.id.bbs_search_entrance_layout);
		mWIKImageViewPager = (WIKImageViewPager) view.findViewById(R.id.viewpagerBBSHomeUnLogin);
		mGridviewBBSHomeUnLogin = (ScrollViewContainsGridview) view.findViewById(R.id.gridviewBBSHomeUnLogin);
		mBbsUnlogSearchLayout.setOnClickListener(this);
		mGridviewAdapger = new GridviewAdapger(mBBSTabHomeActivity);
		mGridviewBBSHomeUnLogin.setAdapter(mGridviewAdapger);
		return view;
	}

	private void initData() {
		mBBSThreadListAdapger = new BBSThreadListAdapger(mBBSTabHomeActivity);
		mLisetview.setAdapter(mBBSThreadListAdapger);
		// The city id must be set before onResume runs updateAdsData, because it keys the ad cache
		// query.
		mCityId = WIKLocationManager.getInstance().getLastSelectedCityId();
		// The thread request goes out first. The grid is then filled at once from the cache, and
		// the class-list request follows; its success only re-reads that same cache.
		requestThreadsList();
		updateThreadClassData();
		requestBBSThreadClassList();
	}

	/** 更新轮播图数据 */
	private void updateAdsData() {
		String userId = LoginUserDbUtils.getInstance().getLoginUserId();
		// The ad cache is keyed by the current login user id, the city id and a fixed position
		// key. A null or empty result leaves mAdsLists empty.
		ArrayList<AdsEntity> adsListTemp = WIKDbManager.getInstance().queryAdsListCache(userId, mCityId, "bbs_index");
		// The list is cleared even when the cache is empty, so stale ads are dropped. In that case
		// setImageResources is skipped, and viewPagerInit hides the pager instead.
		mAdsLists.clear();
		if (adsListTemp != null && adsListTemp.size() > 0) {
			mAdsLists.clear();
			mAdsLists.addAll(adsListTemp);
			mWIKImageViewPager.setImageResources(WIKImageViewPager.transfromAdsEntityToImageEntity(mAdsLists), mAdCycleViewListener);
		}
		viewPagerInit();

	}

	/** 更新头部分的grid的数据 */
	private void updateThreadClassData() {
		// The grid is filled only from this user cache entry, keyed by the fixed type "3" and the
		// login user id. The class-list response never passes its own list here.
		UserCacheDataEntity<ThreadClassEntity> forumListCache = WIKDbManager.getInstance().queryUserCacheData(
				ThreadClassEntity.class, "3",
				LoginUserDbUtils.getInstance().getLoginUserId());
		mThreadClassEntities.clear();
		// A non-null but empty cached list still makes the grid visible, but
		// GridviewAdapger.getCount then returns 0, so no cells are drawn.
		if (forumListCache != null && forumListCache.getDataList() != null) {
			mGridviewBBSHomeUnLogin.setVisibility(View.VISIBLE);
			mThreadClassEntities.addAll(forumListCache.getDataList());
			mGridviewAdapger.setData(mThreadClassEntities);
		} else {
			mGridviewBBSHomeUnLogin.setVisibility(View.GONE);
		}
	}

	/** 帖子列表的请求 */
	private void requestThreadsList() {
		// When offline, the refresh indicator is stopped. If this was a load-more request, the
		// increment from onPullUpToRefresh is undone so the next pull asks for the same page.
		// Example: on page 2, a pull-up sets pageNum to 3, the network is off, and pageNum returns
		// to 2.
		if (NetworkUtil.getNetType(getActivity()) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(getActivity(), "网络不给力");
			mLisetview.onRefreshComplete();
			if (!isPullDownToRefresh && pageNum > 1) {
				pageNum--;
			}
		} else {
			mTitlebar.onStartRefreshing();
			// This switches the empty view to its loading text. That text is only visible while
			// the list still has no rows.
			emptyToLoadingView();
			mWIKRequestManager.requestBBSThreadList(6, null, "", "", pageNum);
		}
	}

	/** 帖子分类列表的请求 */
	private void requestBBSThreadClassList() {
		if (NetworkUtil.getNetType(mBBSTabHomeActivity) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
			// A Handler created here uses the current thread's looper. The toast and the refresh
			// completion are posted to run after the current work instead of inline.
			Handler handler = new Handler();
			handler.post(new Runnable() {

				@Override
				public void run() {
					ToastUtil.showToast(getActivity(), "网络不给力");
					mLisetview.onRefreshComplete();
				}
			});
		} else {
			mTitlebar.onStartRefreshing();
			// The result arrives in the BBS_THREADCLASS_LIST branch of callBack.
			mWIKRequestManager.requestBBSThreadClassList(4, "", 1, 6);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), mBBSTabHomeActivity);
		// Resetting to page 1 and setting the flag makes callBack clear the accumulated threads
		// before adding the new page.
		pageNum = 1;
		isPullDownToRefresh = true;
		requestThreadsList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), mBBSTabHomeActivity);
		// Another page is only requested after at least one thread-list response has been stored
		// and the last one did not end paging. Otherwise, after a one-second delay, the indicator
		// is stopped and a toast reports that there is no more data.
		if (mBBSThreadListRspEntity != null && isHadNext) {
			pageNum++;
			// Example: after pages 1 and 2 have loaded, pageNum goes from 2 to 3, and the flag is
			// false so page 3 is appended.
			isPullDownToRefresh = false;
			requestThreadsList();
		} else {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mLisetview.onRefreshComplete();
					ToastUtil.showToast(getActivity(), "没有更多数据了");
				}
			}, 1000);
		}
	}

	@Override
	public void onProcess(int progress) {

	}

	@Override
	public void callBack(ResultCode resultCode, WIKNetParams params, Object object, Object ext) {
		// Every result, success or failure, stops both indicators. Because both requests share
		// them, whichever request returns first ends the spinner.
		mTitlebar.onRefreshCompleted();
		mLisetview.onRefreshComplete();
		if (params != null && resultCode == ResultCode.SUCCEED) {
			if (params.getActionCode() == ActionCode.BBS_THREAD_LIST) {
				if (object != null && object instanceof BBSThreadListRspEntity) {
					// The response is stored even when its code is not 200. Its being non-null is
					// what lets onPullUpToRefresh request further pages.
					mBBSThreadListRspEntity = (BBSThreadListRspEntity) object;
					if (mBBSThreadListRspEntity != null && "200".equals(mBBSThreadListRspEntity.getCode())) {
						// A non-empty page keeps paging on, then is either added after a clear
						// (pull-down) or appended (load more). setData then copies the whole
						// accumulated list into the adapter. An empty page ends paging and leaves
						// the list as it was.
						if (mBBSThreadListRspEntity != null && mBBSThreadListRspEntity.getThreadList().size() > 0) {
							isHadNext = true;
							if (isPullDownToRefresh) {
								mBBSThreadEntityList.clear();
							}
							mBBSThreadEntityList.addAll(mBBSThreadListRspEntity.getThreadList());
							mBBSThreadListAdapger.setData(mBBSThreadEntityList);
						} else {
							isHadNext = false;
						}
						// If nothing has loaded at all, the empty view changes from loading to a
						// no-data message. Otherwise the list rows hide the empty view anyway.
						if (mBBSThreadListAdapger != null && mBBSThreadListAdapger.getCount() <= 0) {
							emptyToNoDataView("暂未获取到数据");
						}

					} else {
						// Any non-200 code ends paging. Code "505000" shows the server's message
						// followed by the code in brackets; any other code shows a generic toast.
						isHadNext = false;
						if (mBBSThreadListAdapger != null && mBBSThreadListAdapger.getCount() <= 0) {
							emptyToNoDataView("暂未获取到数据");
						}
						if (mBBSThreadListRspEntity != null && "505000".equals(mBBSThreadListRspEntity.getCode())) {
							ToastUtil.showToast(getActivity(), mBBSThreadListRspEntity.getMessage() + "[" + mBBSThreadListRspEntity.getCode() + "]");
						} else {
							ToastUtil.showToast(getActivity(), "暂未获取到推荐列表");
						}
					}
				}
			} else if (params.getActionCode() == ActionCode.BBS_THREADCLASS_LIST) {
				if (object != null && object instanceof BBSThreadClassListRspEntity) {
					// Only a 200 response with a non-empty class list triggers a reload of the
					// grid, and that reload reads the cache rather than this response.
					BBSThreadClassListRspEntity bbsUserForumFavoriteEditRspEntity = (BBSThreadClassListRspEntity) object;
					if (bbsUserForumFavoriteEditRspEntity != null && "200".equals(bbsUserForumFavoriteEditRspEntity.getCode())
							&& bbsUserForumFavoriteEditRspEntity != null && bbsUserForumFavoriteEditRspEntity.getThreadClassList() != null
							&& bbsUserForumFavoriteEditRspEntity.getThreadClassList().size() != 0) {
						updateThreadClassData();
					}
				}
			}
		} else {
			// This branch covers a non-success result or null params. Only a failed thread-list
			// load-more gives back its page increment, for example page 3 failing returns pageNum
			// to 2. Every failure, including a class-list failure, sets the empty view to the
			// network-error text.
			mTitlebar.onRefreshCompleted();
			mLisetview.onRefreshComplete();
			if (params != null && params.getActionCode() == ActionCode.BBS_THREAD_LIST && !isPullDownToRefresh && pageNum > 1) {
				pageNum--;
			}
			emptyToNoDataView("网络不给力，请稍后再试");
		}
	}

	private void emptyToLoadingView() {
		if (mEmptyView != null) {
			mEmptyView.setContent("努力加载中...");
			mEmptyView.enableActionView(false);
			mEmptyView.setImageViewResourcesByType(EmptyView.LOADING);
		}
	}

	/**
	 * There is no null check here, unlike emptyToLoadingView. It relies on callBack only running
	 * after initView has created mEmptyView.
	 */
	private void emptyToNoDataView(String content) {
		mEmptyView.setContent(content);
		mEmptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
		mEmptyView.enableActionView(false);
	}

	@Override
	public void onClick(View v) {
		// Only the header's search entrance registers this fragment as its click listener. The
		// title bar and the list items use their own listeners.
		switch (v.getId()) {
		case R.id.bbs_search_entrance_layout:
			Intent intent = new Intent(mBBSTabHomeActivity, BBSSearchHomeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The thread comes from the tag that getView stores on each row, so the offset caused by
		// the list header does not matter here.
		Object objTagTemp = view.getTag(R.string.key_tag_bbs_home_thread_list_item);
		if (objTagTemp != null && objTagTemp instanceof BBSThreadEntity) {
			BBSThreadEntity mBBSThreadEntity = (BBSThreadEntity) objTagTemp;
			UIUtils.openBBSThreadDetailPage(mBBSTabHomeActivity, mBBSThreadEntity.getTid());
		}
	}

	/**
	 * 帖子列表的Adapter
	 * */
	public class BBSThreadListAdapger extends BaseAdapter {
		/**
		 * The adapter keeps its own copy of the list. Changes to the fragment's accumulated list
		 * only show after the next setData.
		 */
		private List<BBSThreadEntity> bbsThreadEntities = new ArrayList<BBSThreadEntity>();
		private Context sContext;
		private LayoutInflater mInflator;

		public BBSThreadListAdapger(Context context) {
			super();
			this.sContext = context;
			this.mInflator = LayoutInflater.from(sContext);
		}

		/**
		 * Clears the adapter's copy and refills it from the given list. A null or empty argument
		 * leaves the adapter empty; in both cases the list is redrawn.
		 */
		public void setData(List<BBSThreadEntity> bbsThreadEntities) {
			if (this.bbsThreadEntities == null) {
				this.bbsThreadEntities = new ArrayList<BBSThreadEntity>();
			}
			this.bbsThreadEntities.clear();
			if (bbsThreadEntities != null && bbsThreadEntities.size() > 0) {
				this.bbsThreadEntities.addAll(bbsThreadEntities);
			}
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return bbsThreadEntities != null ? bbsThreadEntities.size() : 0;
		}

		@Override
		public BBSThreadEntity getItem(int position) {
			// There is no bounds check, so the position must be below getCount.
			return bbsThreadEntities != null ? bbsThreadEntities.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// The holder goes in the view's plain tag, and the thread goes under a separate key,
			// so the two tags coexist on a recycled row.
			if (convertView == null) {
				convertView = mInflator.inflate(R.layout.view_bbs_tabhome_no_loginfragment_item, null);
				viewHolder = new ViewHolder();
				viewHolder.threadIcon = (ImageView) convertView.findViewById(R.id.bbs_unlog_home_icon);
				viewHolder.threadTime = (TextView) convertView.findViewById(R.id.bbs_unlog_home_time);
				viewHolder.threadContent = (TextView) convertView.findViewById(R.id.bbs_unlog_home_content);
				viewHolder.threadTitle = (TextView) convertView.findViewById(R.id.bbs_unlog_home_title);
				viewHolder.threadName = (TextView) convertView.findViewById(R.id.bbs_unlog_home_name);
				viewHolder.threadLevel = (TextView) convertView.findViewById(R.id.bbs_unlog_home_level);
				viewHolder.threadComment = (TextView) convertView.findViewById(R.id.bbs_unlog_home_comment);
				viewHolder.bitmapType = (TextView) convertView.findViewById(R.id.bbs_home_bitmap_type);
				viewHolder.praiseType = (TextView) convertView.findViewById(R.id.bbs_home_praise_type);
				viewHolder.goodType = (TextView) convertView.findViewById(R.id.bbs_home_jing_type);
				viewHolder.threadView = (TextView) convertView.findViewById(R.id.bbs_unlog_home_views);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			BBSThreadEntity mBBSThreadEntity = this.getItem(position);
			// The tag is set before the null check, so a recycled row never keeps the thread of
			// its previous position.
			convertView.setTag(R.string.key_tag_bbs_home_thread_list_item, mBBSThreadEntity);
			if (mBBSThreadEntity != null) {
				viewHolder.threadTime.setText(WIKDateUtils.getStandardDate(mBBSThreadEntity.getCreateTime()));
				viewHolder.threadContent.setText(mBBSThreadEntity.getContent());
				viewHolder.threadView.setText(mBBSThreadEntity.getVisitCount() + "");
				viewHolder.threadTitle.setText(mBBSThreadEntity.getSubject());
				viewHolder.threadComment.setText(mBBSThreadEntity.getReplyCount() + "  ");
				// 已读帖子的标题置为选中状态
				if (WIKDbManager.getInstance().queryBBSThreadReadState(mBBSThreadEntity.getTid())) {
					viewHolder.threadTitle.setSelected(true);
				} else {
					viewHolder.threadTitle.setSelected(false);
				}
				// The icon tag string is tested by substring, with each digit 1–4 toggling one
				// badge. Example: "1,3" shows the praise and picture badges and hides the good and
				// level badges.
				if (mBBSThreadEntity.getIconTagStr().contains("1")) {
					viewHolder.praiseType.setVisibility(View.VISIBLE);
				} else {
					viewHolder.praiseType.setVisibility(View.GONE);
				}
				if (mBBSThreadEntity.getIconTagStr().contains("2")) {
					viewHolder.goodType.setVisibility(View.VISIBLE);
				} else {
					viewHolder.goodType.setVisibility(View.GONE);
				}
				if (mBBSThreadEntity.getIconTagStr().contains("3")) {
					viewHolder.bitmapType.setVisibility(View.VISIBLE);
				} else {
					viewHolder.bitmapType.setVisibility(View.GONE);
				}
				if (bbsThreadEntities.get(position).getIconTagStr().contains("4")) {
					viewHolder.threadLevel.setVisibility(View.VISIBLE);
				} else {
					viewHolder.threadLevel.setVisibility(View.GONE);
				}
				
				if (mBBSThreadEntity.getUserInfo() != null) {
					viewHolder.threadName.setText(mBBSThreadEntity.getUserInfo().getUserName());
					// The author id is captured as final, so the icon and name listeners of each
					// row open that row's author even after the view is recycled.
					final String userid = mBBSThreadEntity.getUserInfo().getBbsUid();
					LoadUtils.displayImage(getActivity(), viewHolder.threadIcon, mBBSThreadEntity.getUserInfo().getUserPortrait(),
							R.drawable.icon_user_default, R.drawable.icon_user_default);
					
					viewHolder.threadIcon.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							UIUtils.openBBSPersonalCneterActivity(mBBSTabHomeActivity, userid);
						}
					});
					
					viewHolder.threadName.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							UIUtils.openBBSPersonalCneterActivity(mBBSTabHomeActivity, userid);
						}
					});
				}
			}
			return convertView;
		}

		/**
		 * Holds the row's child views, looked up once when the row is inflated, so binding does
		 * not repeat findViewById.
		 */
		class ViewHolder {
			/** 帖子标题 */
			TextView threadTitle;
			/** 帖子内容 */
			TextView threadContent;
			/** 发帖人头像 */
			ImageView threadIcon;
			/** 帖子的发表时间 */
			TextView threadTime;
			/** 回复人数 */
			TextView threadComment;

			/** 用户名 */
			TextView threadName;
			/**
			 * Shown when the icon tag contains "4"; bitmapType, praiseType and goodType follow the
			 * digits "3", "1" and "2".
			 */
			TextView threadLevel;

			TextView bitmapType;
			TextView praiseType;
			TextView goodType;
			/** 帖子的总浏览次数 */
			TextView threadView;
		}
	}

	/**
	 * Grid adapter for the header. Position 0 is a fixed "热门" cell, positions 1 to 6 show thread
	 * classes at index position - 1, and position 7 is a fixed "全部版区" cell.
	 */
	public class GridviewAdapger extends BaseAdapter {
		private List<ThreadClassEntity> threadClassEntities = new ArrayList<ThreadClassEntity>();
		private Context sContext;
		private LayoutInflater mInflator;

		public GridviewAdapger(Context context) {
			super();
			this.sContext = context;
			this.mInflator = LayoutInflater.from(sContext);
		}

		public void setData(List<ThreadClassEntity> threadClassEntities) {
			if (this.threadClassEntities == null) {
				this.threadClassEntities = new ArrayList<ThreadClassEntity>();
			}
			this.threadClassEntities.clear();
			if (threadClassEntities != null && threadClassEntities.size() > 0) {
				this.threadClassEntities.addAll(threadClassEntities);
			}
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (threadClassEntities != null && threadClassEntities.size() != 0) {

				// Two extra cells are added for the fixed first and last entries. Example: 6
				// classes give 8 cells at positions 0–7, so the fixed cell at 7 exists. With 5
				// classes the count is 7, position 6 gets a null item, and the "全部版区" cell is not
				// drawn. With no classes the grid is empty.
				return threadClassEntities.size() + 2;
			} else {
				return 0;
			}
		}

		@Override
		public ThreadClassEntity getItem(int position) {
			// A class is returned only for positions 1–6 that fall within the list. Example: with
			// 6 classes, position 3 gives index 2, while positions 0 and 7 give null.
			return threadClassEntities != null && threadClassEntities.size() > position - 1 && position != 0 && position != 7
					&& position < 8 ? threadClassEntities.get(position - 1) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every cell reports id 0; clicks are told apart by the captured position.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHlder = null;
			if (convertView == null) {
				convertView = mInflator.inflate(R.layout.view_bbs_home_log_gridview_item, null);
				viewHlder = new ViewHolder();
				viewHlder.downLin = convertView.findViewById(R.id.bbs_gridview_item_down_line);
				viewHlder.upLin = convertView.findViewById(R.id.bbs_gridview_item_up_line);
				viewHlder.type = (TextView) convertView.findViewById(R.id.bbs_bank_thread_type);
				viewHlder.icon = (ImageView) convertView.findViewById(R.id.bbs_home_gridview_icon);
				convertView.setTag(viewHlder);
			} else {
				viewHlder = (ViewHolder) convertView.getTag();
			}
			final ThreadClassEntity classEntity = getItem(position);
			// A non-null entity only comes for positions 1–6. These cells show the class name and
			// load its icon, with the default drawable used as placeholder and error image.
			if (classEntity != null) {
				if (position != 0 && position != 7 && classEntity != null) {
					viewHlder.type.setText(classEntity.getName());
				} else {
					if (position == 0) {
						viewHlder.type.setText("热门");
					} else {
						viewHlder.type.setText("全部版区");
					}
				}
				switch (position) {
				case 0:
					viewHlder.icon.setImageResource(R.drawable.bbs_home_hot);
					break;
				case 1:

					LoadUtils.displayImage(getActivity(), viewHlder.icon, classEntity.getIcon(), R.drawable.bbs_home_default,
							R.drawable.bbs_home_default);
					break;
				case 2:

					LoadUtils.displayImage(getActivity(), viewHlder.icon, classEntity.getIcon(), R.drawable.bbs_home_default,
							R.drawable.bbs_home_default);
					break;

				case 3:

					LoadUtils.displayImage(getActivity(), viewHlder.icon, classEntity.getIcon(), R.drawable.bbs_home_default,
							R.drawable.bbs_home_default);
					break;
				case 4:

					LoadUtils.displayImage(getActivity(), viewHlder.icon, classEntity.getIcon(), R.drawable.bbs_home_default,
							R.drawable.bbs_home_default);
					break;
				case 5:

					LoadUtils.displayImage(getActivity(), viewHlder.icon, classEntity.getIcon(), R.drawable.bbs_home_default,
							R.drawable.bbs_home_default);
					break;
				case 6:

					LoadUtils.displayImage(getActivity(), viewHlder.icon, classEntity.getIcon(), R.drawable.bbs_home_default,
							R.drawable.bbs_home_default);
					break;
				case 7:
					viewHlder.icon.setImageResource(R.drawable.bbs_home_all_board);
					break;
				default:
					break;
				}
			} else {
				// A null item means one of the fixed cells at 0 or 7, or a class slot beyond the
				// list size. Such a slot is blanked so a recycled cell does not show old text or
				// an old icon.
				if (position == 0) {
					viewHlder.type.setText("热门");
					viewHlder.icon.setImageResource(R.drawable.bbs_home_hot);
				} else if (position == 7) {
					viewHlder.type.setText("全部版区");
					viewHlder.icon.setImageResource(R.drawable.bbs_home_all_board);
				} else {
					viewHlder.type.setText("");
					viewHlder.icon.setImageDrawable(null);
				}

			}

			// The upper line is hidden at positions 3 and 7; the lower line is hidden at every
			// position above 3.
			if (position == 3 || position == 7) {
				viewHlder.upLin.setVisibility(View.GONE);
			} else {
				viewHlder.upLin.setVisibility(View.VISIBLE);
			}
			if (position > 3) {
				viewHlder.downLin.setVisibility(View.GONE);
			} else {
				viewHlder.downLin.setVisibility(View.VISIBLE);
			}

			// A new listener is made on each bind and captures this cell's position and class.
			// Position 0 opens the hot list. Positions 1, 3 and 4 open thread lists with different
			// fixed arguments, 2 and 5 open a forum detail by forum id, 6 opens the expert home
			// page, and 7 opens the forum list. Class cells do nothing when their entity is null.
			convertView.setOnClickListener(new OnClickListener() {
				// This field is shared by cases 2 and 5. Case 7 declares a local intent that
				// shadows it.
				private Intent intent;

				@Override
				public void onClick(View v) {
					switch (position) {
					case 0:
						WIKAnalyticsManager.getInstance().onEvent(sContext,
								WIKAnalyticsManager.getInstance().getEventId(BBSHomeUnLoginFragment.class), "热门");
						UIUtils.openThreadListPage(mBBSTabHomeActivity, "3", "", "", "热门");
						break;
					case 1:
						if (classEntity != null) {
							WIKAnalyticsManager.getInstance().onEvent(sContext,
									WIKAnalyticsManager.getInstance().getEventId(BBSHomeUnLoginFragment.class), classEntity.getName());
							UIUtils.openThreadListPage(mBBSTabHomeActivity, "5", "", "2", classEntity.getName());
						}
						break;
					case 2:
						if (classEntity != null) {
							WIKAnalyticsManager.getInstance().onEvent(sContext,
									WIKAnalyticsManager.getInstance().getEventId(BBSHomeUnLoginFragment.class), classEntity.getName());
							intent = new Intent(mBBSTabHomeActivity, BBSForumNormalDetailslActivity.class);
							intent.putExtra("fid", classEntity.getForumId());
							intent.putExtra("title", classEntity.getName());
							startActivity(intent);
						}
						break;

					case 3:
						if (classEntity != null) {
							WIKAnalyticsManager.getInstance().onEvent(sContext,
									WIKAnalyticsManager.getInstance().getEventId(BBSHomeUnLoginFragment.class), classEntity.getName());
							UIUtils.openThreadListPage(mBBSTabHomeActivity, "5", "", "1", classEntity.getName());
						}
						break;
					case 4:
						if (classEntity != null) {
							WIKAnalyticsManager.getInstance().onEvent(sContext,
									WIKAnalyticsManager.getInstance().getEventId(BBSHomeUnLoginFragment.class), classEntity.getName());
							UIUtils.openThreadListPage(mBBSTabHomeActivity, "4", "", "", classEntity.getName());
						}
						break;
					case 5:
						if (classEntity != null) {
							WIKAnalyticsManager.getInstance().onEvent(sContext,
									WIKAnalyticsManager.getInstance().getEventId(BBSHomeUnLoginFragment.class), classEntity.getName());
							intent = new Intent(mBBSTabHomeActivity, BBSForumNormalDetailslActivity.class);
							intent.putExtra("fid", classEntity.getForumId());
							intent.putExtra("title", classEntity.getName());
							startActivity(intent);
						}
						break;
					case 6:
						if (classEntity != null) {
							WIKAnalyticsManager.getInstance().onEvent(sContext,
									WIKAnalyticsManager.getInstance().getEventId(BBSHomeUnLoginFragment.class), classEntity.getName());
							UIUtils.openBBSExperHomePage(mBBSTabHomeActivity);
						}
						break;
					case 7:
						WIKAnalyticsManager.getInstance().onEvent(sContext,
								WIKAnalyticsManager.getInstance().getEventId(BBSHomeUnLoginFragment.class), "全部版区");
						Intent intent = new Intent(mBBSTabHomeActivity, BBSForumListActivity.class);
						mBBSTabHomeActivity.startActivity(intent);
						break;

					default:
						break;
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView type;
			ImageView icon;
			View downLin;
			View upLin;

		}
	}

	/**
	 * A click only acts when cached ads exist. The position is used directly as an index into
	 * mAdsLists, and is both logged in the event name, for example "广告位-2", and used to pick the
	 * ad whose detail page is opened.
	 */
	private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {
		@Override
		public void onImageClick(int position, View imageView) {
			if (mAdsLists != null && mAdsLists.size() > 0 && mAdsLists.get(position) != null) {
				WIKAnalyticsManager.getInstance().onEvent(mBBSTabHomeActivity, WIKAnalyticsManager.getInstance().getEventId(BBSHomeUnLoginFragment.class),
						"广告位-" + position);
				UIUtils.openAdsActionDetailsPage(mBBSTabHomeActivity, mAdsLists.get(position), false);
			}

		}
	};

	/**
	 * Left empty because all view setup happens in onCreateView through initView.
	 */
	@Override
	protected void initViewAfterOnCreate() {
	}

	/**
	 * Left empty because loading starts from onCreateView through initData.
	 */
	@Override
	protected void initDataAfterOnCreate() {
	}

	/**
	 * The carousel is visible only when at least one cached ad was loaded by updateAdsData.
	 */
	private void viewPagerInit() {
		if (mAdsLists.size() > 0) {
			mWIKImageViewPager.setVisibility(View.VISIBLE);
		} else {
			mWIKImageViewPager.setVisibility(View.GONE);
		}
	}
}
