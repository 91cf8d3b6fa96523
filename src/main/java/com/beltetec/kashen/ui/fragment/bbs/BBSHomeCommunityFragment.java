/*
 * Builds the forum community tab of the host BBSNewHomeActivity: a followed-forums list, a browsed
 * list, a liked list, a grid of all forums and one ad banner. onCreateView fills the three
 * personal lists from the per-user local cache before any network reply arrives. onResume then
 * asks the shared requester for fresh data, and every result comes back through callBack, which
 * routes it by action code. Following, unfollowing and pinning go through requestForumsInCategory;
 * the forum they act on is kept in selectedForum, and for a follow its source list is kept in
 * fromBrowse, so callBack can update the lists once the server answers. Each of the three lists
 * shows five rows until its view-all toggle flips the matching expanded flag, which that adapter's
 * getCount reads.
 */
package com.beltetec.kashen.ui.fragment.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.WIKGuideManager;
import com.beltetec.kashen.config.PageTracker;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.BBSForumEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.ThreadClassEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSForumListRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserForumFavoriteListRspEntity;
import com.beltetec.kashen.ui.activity.bbs.BBSNewHomeActivity;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.utils.NetworkUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.widget.ScrollViewContainsGridview;
import com.beltetec.kashen.widget.ScrollViewContainsListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区
 */
@NBSInstrumented
public class BBSHomeCommunityFragment extends BaseFragment
		implements View.OnClickListener, WIKRequestManager.OnRequestCallBackListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private static final String TAG = "BBSHomeCommunityFragment";
	
	/**
	 * Host screen, cast in onAttach. It supplies the context for requests and adapters, the
	 * loading indicators that callBack hides, and the forum selection that the grid uses.
	 */
	private BBSNewHomeActivity activity;
	/**
	 * One requester serves the followed-list, forum-list and follow-edit requests. It is built in
	 * bindViews with this fragment as listener, so every reply lands in callBack.
	 */
	private WIKRequestManager forumRequester;
	private  PullToRefreshScrollView pullToRefreshView;//下拉刷新控件
	private ScrollViewContainsGridview allFormGridView;//全部版块
	private LinearLayout allFormLayout;//全部版块的布局
	private ForumGridAdapter forumAdapter;//社区版块的适配器
	private LinearLayout myAttentionLayout;//我关注的
	private ScrollViewContainsListView myAttentionListView;//我关注的列表
	private AttentionAdapter attentionAdapter;//我关注的类表的适配器
	private LinearLayout attentionAllLayout;//查看全部
	private ImageView attentionAllArrow;//查看全部 的箭头
	private LinearLayout browseLayout;//我浏览过的
	private ScrollViewContainsListView browseListView;//我浏览的列表
	private BrowseAdapter browseAdapter;//我浏览的适配器
	private LinearLayout browseMoreLayout;//浏览过的查看全部布局
	private ImageView browseMoreArrow;//我浏览的 查看全部的 箭头
	private LinearLayout likeLayout;//我喜欢的布局
	private ScrollViewContainsListView likeListView;//我喜欢的列表
	private LikeAdapter likeAdapter;//喜欢的列表的适配器
	private LinearLayout likeMoreLayout;//我喜欢的中的查看全部布局
	private ImageView likeMoreArrow;//我喜欢的中的查看全部 的箭头
	private ImageView adsImageView;
	private View lineView;
	
	/**城市区号**/
	private String cityCode = "110100";
	/**分页信息*/
	private int page = 1;
	/**
	 * page is only ever set to 1 in this file, so each request fetches the first page of up to 100
	 * forums.
	 */
	private int pageSize = 100;
	
	/**关注的圈子**/
	private List<BBSForumEntity> attentionForums = new ArrayList<BBSForumEntity>();
	/**喜欢的**/
	private List<BBSForumEntity> likeForums = new ArrayList<BBSForumEntity>();
	/**浏览的**/
	private List<BBSForumEntity> browseForums = new ArrayList<BBSForumEntity>();
	
	private ArrayList<ThreadClassEntity> threadClasses = new ArrayList<ThreadClassEntity>();
	
	/**
	 * Set by an add button or a long press just before a follow-edit request, and read in callBack
	 * when the reply arrives to add, remove or move that forum. A second edit started before the
	 * first reply replaces it.
	 */
	private BBSForumEntity selectedForum;//当前被选中的論殼圈子
	/*是否扩展*/
	private boolean attentionExpanded = false;
	/**
	 * These flags are flipped by the matching view-all toggle in onClick and read by the adapters'
	 * getCount. While false a list shows at most five rows; while true it shows all of them.
	 */
	private boolean browseExpanded = false;
	/**是否是像浏览添加*/
	private boolean fromBrowse = false;
	private boolean likeExpanded = false;
	/**广告数据*/
	private ArrayList<AdsEntity> adsList = new ArrayList<AdsEntity>();
	
	
	
	@Override
	public void onAttach(Activity activity) {
		// The cast runs before super.onAttach, so a host that is not a BBSNewHomeActivity fails
		// here with a ClassCastException.
		this.activity = (BBSNewHomeActivity) activity;
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_bbs_home_community, container, false);
		// bindViews must run before setupAdapters, because setupAdapters sets adapters on the list
		// views that bindViews looks up.
		bindViews(mView);
		setupAdapters();
		return mView;
	}
	
	private void bindViews(View container){
		// Built here rather than in a field initializer because it needs the attached activity.
		forumRequester = new WIKRequestManager(activity, this);
		pullToRefreshView = (PullToRefreshScrollView) container.findViewById(R.id.scrollViewBBSHomeLogin);
		allFormGridView = (ScrollViewContainsGridview) container.findViewById(R.id.gridviewBbsHomeAllForm);
		allFormLayout = (LinearLayout)container.findViewById(R.id.linBBsHomeAllFormList);
		myAttentionLayout = (LinearLayout) container.findViewById(R.id.llBbsHomeMyAttention);
		myAttentionListView = (ScrollViewContainsListView) container.findViewById(R.id.listiviewBbsHomeMyAttention);
		attentionAllLayout = (LinearLayout) container.findViewById(R.id.llBbsHomeAttentionAll);
		attentionAllArrow = (ImageView) container.findViewById(R.id.imgBbsHomeAttentionAll);
		browseLayout = (LinearLayout)container.findViewById(R.id.llBbsHomeBrowse);
		browseListView = (ScrollViewContainsListView) container.findViewById(R.id.listiviewBbsHomeBrowse);
		browseMoreLayout = (LinearLayout) container.findViewById(R.id.llBbsHomeBrowseMore);
		browseMoreArrow = (ImageView) container.findViewById(R.id.imgBbsHomeBrowseMore);
		likeLayout = (LinearLayout)container.findViewById(R.id.llBbsHomeLike);
		likeListView = (ScrollViewContainsListView) container.findViewById(R.id.listiviewBbsHomeLike);
		likeMoreLayout = (LinearLayout) container.findViewById(R.id.llBbsHomeLikeMore);
		likeMoreArrow = (ImageView) container.findViewById(R.id.imgBbsHomeLikeMore);
		adsImageView = (ImageView) container.findViewById(R.id.ivbbsHomeAds);
		lineView = container.findViewById(R.id.viewBBsHomeLine);
		// Only pull-down is enabled, so the empty onPullUpToRefresh is not relied on for loading
		// more.
		pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshView.setOnRefreshListener(this);
		pullToRefreshView.setPullToRefreshOverScrollEnabled(true);
		
		attentionAllLayout.setOnClickListener(this);
		browseMoreLayout.setOnClickListener(this);
		likeMoreLayout.setOnClickListener(this);
	}
	
	private void setupAdapters() {
		attentionAdapter = new AttentionAdapter(activity);
		myAttentionListView.setAdapter(attentionAdapter);
		
		browseAdapter = new BrowseAdapter(activity);
		browseListView.setAdapter(browseAdapter);
		
		likeAdapter = new LikeAdapter(activity);
		likeListView.setAdapter(likeAdapter);
		
		// Replaces the default city code. The value later serves as a key of the cached ads query
		// in loadAds.
		cityCode = LocationManager.getInstance().getCityCode();//获取城市区号
		forumAdapter = new ForumGridAdapter(activity);
		allFormGridView.setAdapter(forumAdapter);
		
		// Each cache load fills its list and adapter, and the update call after it shows or hides
		// the section by that list's size. This way cached forums appear before onResume's network
		// replies.
		loadAttentionCache();//获取关注的论坛版块缓存
		updateAttentionView();
		loadBrowseCache();//获取浏览的论坛版块缓存
		updateBrowseView();
		loadLikeCache();//获取最近喜欢使用的论坛版块版块缓存
		updateLikeView();
	}
	
	@Override
	public void onResume() {
		// Runs on every resume, so returning to this tab refetches the lists and re-reads the ad.
		// The ad comes only from the local cache, not from a request.
		loadData();
		loadAds();//获取广告
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onProcess(int taskId) {
	}
	
	/**
	 * 加载数据
	 */
	protected void loadData() {
		// Followed and browsed lists belong to a user and are fetched only when logged in; the
		// liked list and the all-forums grid are fetched either way. Each request checks the
		// network on its own, so with no network up to four toasts can show.
		if(LoginUserDbUtils.getInstance().isLoggedIn()) {
			// 请求关注的版块数据
			requestAttentionList();
			//浏览过的
			requestForumsWithType(1);
		}
		//最近喜欢使用的
		requestForumsWithType(2);
		//全部版块
		requestForums();
	}
	
	/**
	 * 请求全部版块
	 */
	private void requestForums() {
		if (NetworkUtils.getNetworkType(activity) == NetworkUtils.NetworkType.TYPE_NET_WORK_DISABLED) { // 无网络
			ToastUtils.showToast(activity, "网络不给力");
			pullToRefreshView.onRefreshComplete();
		} else {
			// Type 4 with parent id "0" asks for the full forum set. callBack sends every
			// forum-list reply whose type is neither "1" nor "2" to the grid.
			forumRequester.requestBBSForumList(4, "0", page, pageSize);
		}
	}
	
	/**
	 * 加载广告
	 */
	private void loadAds() {
		String userId = LoginUserDbUtils.getInstance().getUserId();
		// The cached ad list is keyed by user id, city code and the "b_h_community" slot. Only its
		// first entry is displayed and opened.
		ArrayList<AdsEntity> adsList = WIKDbManager.getInstance().queryAdsListCache(userId, cityCode, "b_h_community");
		// The field is cleared before the check, so an empty or null cache result leaves no stale
		// ad to open and the else branch hides the banner.
		this.adsList.clear();
		if (adsList != null && adsList.size() > 0) {
			this.adsList.clear();
			this.adsList.addAll(adsList);
			adsImageView.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
			ImageLoader.display(activity, adsImageView,this.adsList.get(0).getImageUrl(),R.drawable.icon_user_default, R.drawable.icon_user_default);
			adsImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// Re-checked at click time because a later loadAds may have emptied the list
					// after this listener was set.
					if (BBSHomeCommunityFragment.this.adsList != null
							&& BBSHomeCommunityFragment.this.adsList.size() > 0) {
						PageTracker.getInstance().trackClick(activity, PageTracker.getInstance().getPageName(BBSHomeCommunityFragment.class), "广告位");
						IntentNavigator.openAdsActionDetailsWithFinish(activity, BBSHomeCommunityFragment.this.adsList.get(0), false);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} else {
			lineView.setVisibility(View.GONE);
			adsImageView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 加载我关注的缓存
	 */
	private void loadAttentionCache() {
		// Followed forums are cached under the key "BBSForumEntity" for the current user. Browsed
		// and liked forums use "1" and "2", the same codes as their request types.
		UserCacheDataEntity cachedData = WIKDbManager.getInstance()
				.queryUserCacheData(BBSForumEntity.class, "BBSForumEntity", LoginUserDbUtils.getInstance().getUserId());
		// The list is cleared even when the cache is empty, but the adapter is handed the list
		// only when it has items, so the adapter keeps what it last held. updateAttentionView
		// still hides the section because the list is empty.
		attentionForums.clear();
		if (cachedData != null && cachedData.getDataList() != null && cachedData.getDataList().size() > 0) {
			attentionForums.addAll(cachedData.getDataList());
			attentionAdapter.setForums(attentionForums);
		}
	}
	
	/**
	 * 更新我关注的布局显示
	 */
	private void updateAttentionView() {
		// The section is hidden when empty. Otherwise the view-all row shows only above five
		// entries, the number a collapsed adapter shows; 6 followed forums show the toggle, 5 do
		// not.
		if (attentionForums.size() <= 0) {
			myAttentionLayout.setVisibility(View.GONE);
		} else {
			myAttentionLayout.setVisibility(View.VISIBLE);
			//检查引导图
			showLongClickGuide();
			if (attentionForums.size() > 5) {
				attentionAllLayout.setVisibility(View.VISIBLE);
			} else {
				attentionAllLayout.setVisibility(View.GONE);
			}
			
		}
	}
	
	/**
	 * 加载浏览缓存
	 */
	private void loadBrowseCache() {
		UserCacheDataEntity cachedData = WIKDbManager.getInstance().queryUserCacheData(BBSForumEntity.class, "1", LoginUserDbUtils.getInstance().getUserId());
		// Unlike the followed cache, a missing or empty cache leaves the current browsed list and
		// adapter untouched.
		if (cachedData != null && cachedData.getDataList() != null && cachedData.getDataList().size() > 0)  {
			browseForums.clear();
			browseForums.addAll(cachedData.getDataList());
			browseAdapter.setForums(browseForums);
		}
	}
	
	/**
	 * 更新浏览更多的显示
	 */
	private void updateBrowseView() {
		// Same five-row threshold as the followed section, matching BrowseAdapter's collapsed cap.
		if (browseForums.size() <= 0) {
			browseLayout.setVisibility(View.GONE);
		} else {
			browseLayout.setVisibility(View.VISIBLE);
			if (browseForums.size() > 5) {
				browseMoreLayout.setVisibility(View.VISIBLE);
			} else {
				browseMoreLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 加载喜欢
	 */
	private void loadLikeCache() {
		UserCacheDataEntity cachedData = WIKDbManager.getInstance().queryUserCacheData(BBSForumEntity.class, "2", LoginUserDbUtils.getInstance().getUserId());
		if (cachedData != null && cachedData.getDataList() != null && cachedData.getDataList().size() > 0) {
			likeForums.clear();
			likeForums.addAll(cachedData.getDataList());
			likeAdapter.setForums(likeForums);
		}
	}
	
	/**
	 * 更新我喜欢界面显示
	 */
	private void updateLikeView() {
		// Same five-row threshold, matching LikeAdapter's collapsed cap.
		if (likeForums.size() <= 0) {
			likeLayout.setVisibility(View.GONE);
		} else {
			likeLayout.setVisibility(View.VISIBLE);
			if (likeForums.size() > 5) {
				likeMoreLayout.setVisibility(View.VISIBLE);
			} else {
				likeMoreLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * What the forum requester handed back with a result, read from the request's parameters: for a
	 * forum list a map of its "parentForumId" and "type", for a favorite edit its type.
	 */
	private Object requestExtra(WIKNetParams request) {
		Map<String, Object> params = request.getNetParam();
		if (request.getActionCode() != WIKNetConfig.ActionCode.BBS_FORUM_LIST) {
			return params.get("type");
		}
		HashMap<String, String> map = new HashMap<String, String>();
		// A missing "fid" becomes an empty string, so the map always holds a string for that key.
		map.put("parentForumId", params.get("fid") == null ? "" : params.get("fid").toString());
		// String.valueOf turns a missing "type" into the text "null", which callBack treats like
		// the all-forums type because it is neither "1" nor "2".
		map.put("type", String.valueOf(params.get("type")));
		return map;
	}

	@Override
	public void callBack(WIKNetConfig.ResultCode resultStatus, WIKNetParams request, Object response, Object targetData) {
		// The indicators are cleared first on every reply, success or not, so a failed or
		// unmatched request does not leave them showing.
		pullToRefreshView.onRefreshComplete();
		activity.hideRefreshLoading();
		activity.hideLoading();
		if (null != request && resultStatus == WIKNetConfig.ResultCode.SUCCEED) {
			// The targetData passed in is replaced. For a follow edit it becomes the request's
			// "type": 1 follows, 2 unfollows, 3 pins.
			targetData = requestExtra(request);
			if (request.getActionCode() == WIKNetConfig.ActionCode.BBS_USER_FORUM_FAVORITE_LIST) {// 获取关注列表
				if (null == response || !(response instanceof BBSUserForumFavoriteListRspEntity)) {
					return;
				}
				BBSUserForumFavoriteListRspEntity rsp = (BBSUserForumFavoriteListRspEntity) response;
				
				if (null != rsp && "200".equals(rsp.getCode())) {
					// On success the followed list is re-read from the local cache rather than
					// from rsp, and the section visibility is recomputed.
					loadAttentionCache();
					updateAttentionView();
				}
			} else if (request.getActionCode() == WIKNetConfig.ActionCode.BBS_USER_FORUM_FAVORITE_EDIT) {//编辑添加关注
				if (null == response || !(response instanceof BaseRspEntity)) {
					return;
				}
				
				BaseRspEntity rsp = (BaseRspEntity) response;
				if (null != rsp && "200".equals(rsp.getCode())) {//编辑关注返回成功
					//添加
					if (Integer.parseInt(targetData.toString()) == 1) {
						
						// For a follow, the forum leaves the list it came from: the browsed list
						// if fromBrowse is set, otherwise the liked list, which is also
						// re-requested.
						if (fromBrowse) {
							browseForums.remove(selectedForum);
							browseAdapter.setForums(browseForums);
							browseAdapter.notifyDataSetChanged();
							updateBrowseView();
						} else {
							requestForumsWithType(2);
							likeForums.remove(selectedForum);
							likeAdapter.setForums(likeForums);
							likeAdapter.notifyDataSetChanged();
							updateLikeView();
						}
						
						// Appended locally so the followed section shows it at once.
						// requestAttentionList then refetches the list, and its reply reloads the
						// cache.
						attentionForums.add(selectedForum);
						attentionAdapter.setForums(attentionForums);
						updateAttentionView();
						
						requestAttentionList();
						ToastUtils.showToast(activity, "添加成功");
					//取消
					} else if (Integer.parseInt(targetData.toString()) == 2) {
						
						// For an unfollow, the forum is dropped locally and the browsed list
						// refetched. The liked list is refetched only when it is empty, so that
						// section can come back.
						attentionForums.remove(selectedForum);
						attentionAdapter.setForums(attentionForums);
						updateAttentionView();
						
						requestForumsWithType(1);
						/** 当取消关注成功后，检查喜欢内容显示，如果没有添加，则重新请求传递过来 **/
						if (likeForums == null || likeForums.size() <= 0) {
							requestForumsWithType(2);
						}
						
					} else if (Integer.parseInt(targetData.toString()) == 3) {//置顶
						// A pin moves the forum to index 0, and setForums copies the reordered
						// list into the adapter. For example, [A, B, C] with C pinned becomes [C,
						// A, B].
						attentionForums.remove(selectedForum);
						attentionForums.add(0, selectedForum);
						attentionAdapter.setForums(attentionForums);
						
						requestAttentionList();
						ToastUtils.showToast(activity, "置顶成功");
					}
					
				} else {
					// Any code other than "200" shows the server message as a toast.
					ToastUtils.showToast(activity, rsp.getMessage());
				}
			} else if (request.getActionCode() == WIKNetConfig.ActionCode.BBS_FORUM_LIST) {//获取论坛列表信息
				if (null == response || !(response instanceof BBSForumListRspEntity)) {
					return;
				}
				BBSForumListRspEntity rsp = (BBSForumListRspEntity) response;
				
				if (null != rsp && "200".equals(rsp.getCode())) {//获取论坛信息成功
					if (null != rsp && null != rsp.getForumList() && rsp.getForumList().size() != 0) {
						// This branch is reached only for BBS_FORUM_LIST, so targetData is always
						// the map built by requestExtra.
						HashMap<String, String> tmpData = (HashMap<String, String>) targetData;
						// "2" fills the liked list, "1" fills the browsed list, and any other
						// type, such as the grid's type 4, fills the all-forums grid.
						if (tmpData.get("type").equals("2")) {
							likeForums.clear();
							likeForums.addAll(rsp.getForumList());
							likeAdapter.setForums(likeForums);
							updateLikeView();
						} else if (tmpData.get("type").equals("1")) {
							browseForums.clear();
							browseForums.addAll(rsp.getForumList());
							browseAdapter.setForums(browseForums);
							updateBrowseView();
						} else {
							if (null != rsp && null != rsp.getForumList() && rsp.getForumList().size() != 0) {
								allFormLayout.setVisibility(View.VISIBLE);
								forumAdapter.setForums(rsp.getForumList());
							}
						}
					} else {
						// An empty reply keeps the liked or browsed list as it was and only
						// re-evaluates that section, but it hides the grid outright.
						HashMap<String, String> tmpData = (HashMap<String, String>) targetData;
						if (tmpData.get("type").equals("2")) {
							updateLikeView();
						} else if (tmpData.get("type").equals("1")) {
							updateBrowseView();
						} else {
							allFormLayout.setVisibility(View.GONE);
						}
					}
				} else {
					// On a non-"200" code only type "2" updates the liked section. Every other
					// type, the grid's type 4 included, re-evaluates the browsed section.
					HashMap<String, String> tmpData = (HashMap<String, String>) targetData;
					if (tmpData.get("type").equals("2")) {
						updateLikeView();
					} else {
						updateBrowseView();
					}
				}
			}
		} else {
			// Reached for a null request or any result other than success; nothing else changes.
			pullToRefreshView.onRefreshComplete();
			activity.hideLoading();
		}
	}
	
	/**
	 * 请求关注列表
	 */
	private void requestAttentionList() {
		if (NetworkUtils.getNetworkType(activity) == NetworkUtils.NetworkType.TYPE_NET_WORK_DISABLED) { // 无网络
			ToastUtils.showToast(activity, "网络不给力");
			pullToRefreshView.onRefreshComplete();
		} else {//请求关注列表
			// The refresh indicator is shown only for the followed-list request. callBack
			// hides it.
			activity.showRefreshLoading();
			forumRequester.requestBBSUserForumFavoriteList(page, pageSize);
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Updates the pull header's last-refresh label before reloading.
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), activity);
		// Reset to the first page before loadData, because every request reads page.
		page = 1;
		loadData();//重新获取数据
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		
	}
	
	
	@Override
	public void onClick(View v) {
		// The NBS enter and exit calls wrap each click handler, and exit must run on every path,
		// as the early return in LikeAdapter's add button shows.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.llBbsHomeAttentionAll://查看所有关注的
			PageTracker.getInstance().trackClick(activity, PageTracker.getInstance().getPageName(BBSHomeCommunityFragment.class), "展开-关注的");
			//查看full
			attentionExpanded = !attentionExpanded;
			setAttentionArrow(attentionExpanded);
			// notifyDataSetChanged makes the adapter call getCount again, so the list grows to
			// every forum or shrinks back to five.
			attentionAdapter.notifyDataSetChanged();
			break;
		case R.id.llBbsHomeBrowseMore://查看更多我浏览过的
			PageTracker.getInstance().trackClick(activity, PageTracker.getInstance().getPageName(BBSHomeCommunityFragment.class), "展开-浏览过的");
			browseExpanded = !browseExpanded;
			setBrowseArrow(browseExpanded);
			browseAdapter.notifyDataSetChanged();
			break;
		case R.id.llBbsHomeLikeMore://查看更多我喜欢的
			PageTracker.getInstance().trackClick(activity, PageTracker.getInstance().getPageName(BBSHomeCommunityFragment.class), "展开-喜欢的");
			likeExpanded = !likeExpanded;
			setLikeArrow(likeExpanded);
			likeAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * 设置 我关注的箭头
	 * @param flag
	 */
	private void setAttentionArrow(boolean flag) {
		// Up arrow while expanded, down arrow while collapsed. The other two arrow methods follow
		// the same rule.
		if (flag) {
			attentionAllArrow.setImageResource(R.drawable.bbs_home_up);
		} else {
			attentionAllArrow.setImageResource(R.drawable.bbs_home_down);
		}
	}
	
	/**
	 * 设置我浏览更多中的箭头
	 * @param flag
	 */
	private void setBrowseArrow(boolean flag) {
		if (flag) {
			browseMoreArrow.setImageResource(R.drawable.bbs_home_up);
		} else {
			browseMoreArrow.setImageResource(R.drawable.bbs_home_down);
		}
	}
	
	/**
	 * 设置我喜欢更多中的箭头
	 * @param flag
	 */
	private void setLikeArrow(boolean flag) {
		if (flag) {
			likeMoreArrow.setImageResource(R.drawable.bbs_home_up);
		} else {
			likeMoreArrow.setImageResource(R.drawable.bbs_home_down);
		}
	}
	
	/**
	 * Adapter for the liked list. It keeps its own copy of the forums and caps its row count by
	 * likeExpanded, which belongs to the fragment.
	 */
	public class LikeAdapter extends BaseAdapter {
		
		private List<BBSForumEntity> forums = new ArrayList<BBSForumEntity>();
		private Context context;
		private LayoutInflater inflater;
		
		public LikeAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}
		
		/**
		 * Copies the given list, so later changes to the fragment's likeForums show only after
		 * another setForums call. A null or empty argument leaves the adapter empty.
		 */
		public void setForums(List<BBSForumEntity> forums) {
			this.forums.clear();
			if (forums != null && forums.size() > 0) {
				this.forums.addAll(forums);
			}
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// The collapsed count is capped at five: 8 forums give 5 rows and 3 give 3. Expanded,
			// it gives all of them.
			if (likeExpanded) {
				return forums != null ? forums.size() : 0;
			} else {
				if (forums != null && forums.size() > 5) {
					return 5;
				} else {
					return forums != null && forums.size() < 6 ? forums.size() : 0;
				}
			}
		}
		
		@Override
		public Object getItem(int position) {
			return getForum(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public BBSForumEntity getForum(int index) {
			// A negative or out-of-range index yields null, which getView renders as a blank row.
			return (forums != null && index >= 0 && index < forums.size()) ? forums.get(index) : null;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LikeItemHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_bbs_home_my_like_item, null);
				holder = new LikeItemHolder();
				holder.addButton = (ImageView) convertView.findViewById(R.id.bbs_home_like_item_add);
				holder.iconView = (ImageView) convertView.findViewById(R.id.bbs_home_like_item_icon);
				holder.titleView = (TextView) convertView.findViewById(R.id.bbs_home_like_item_title);
				holder.threadCountView = (TextView) convertView.findViewById(R.id.bbs_home_like_item_thread_count);
				holder.postCountView = (TextView) convertView.findViewById(R.id.bbs_home_like_item_post_count);
				convertView.setTag(holder);
			} else {
				holder = (LikeItemHolder) convertView.getTag();
			}
			
			final BBSForumEntity forum = getForum(position);
			if (forum != null) {
				ImageLoader.display(activity, holder.iconView, forum.getIconUrl(),R.drawable.bbs_default_bank_logo, R.drawable.bbs_default_bank_logo);
				holder.titleView.setText(forum.getName());
				
				// Counts of 10,000 or more are shown in units of 万, truncated by integer division:
				// 25,000 shows 2万, 19,999 shows 1万 and 9,999 shows 9999.
				int j = forum.getThreadCount() / 10000;
				if (j > 0) {
					holder.threadCountView.setText("主题:" + j + "万");
				} else {
					holder.threadCountView.setText("主题:" + forum.getThreadCount());
				}
				
				j = forum.getPostCount() / 10000;
				if (j > 0) {
					holder.postCountView.setText("帖数:" + j + "万");
				} else {
					holder.postCountView.setText("帖数:" + forum.getPostCount());
				}
			} else {
				holder.iconView.setImageDrawable(null);
				holder.titleView.setText("");
				holder.threadCountView.setText("");
				holder.postCountView.setText("");
			}
			
			// Reset on every getView because a recycled row would otherwise keep a listener bound
			// to an earlier forum.
			holder.addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// Following needs a logged-in user. A logged-out tap opens the login screen
					// and returns after closing the NBS trace.
					if(!LoginUserDbUtils.getInstance().isLoggedIn()) {
						Intent intent = new Intent(activity, LoginNewActivity.class);
						WIKUtils.toLeftAnim(activity, intent, false);
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
					fromBrowse = false;
					if (forum != null) {
						selectedForum = forum;
						// Type 1 is a follow. With fromBrowse false, callBack takes the forum out
						// of the liked list on success.
						requestForumsInCategory(forum.getFid(), 1);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					onForumItemClick(forum);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			
			return convertView;
		}
		
		class LikeItemHolder {
			public ImageView iconView;
			public TextView titleView;
			public TextView threadCountView;
			public TextView postCountView;
			public ImageView addButton;
		}
	}
	
	/**
	 * Adapter for the browsed list. Its rows match the liked rows but also show the last visit
	 * time, and its add button sets fromBrowse.
	 */
	public class BrowseAdapter extends BaseAdapter {
		
		private List<BBSForumEntity> forums = new ArrayList<BBSForumEntity>();
		private Context context;
		private LayoutInflater inflater;
		
		public BrowseAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}
		
		public void setForums(List<BBSForumEntity> forums) {
			if (this.forums == null) {
				this.forums = new ArrayList<BBSForumEntity>();
			}
			this.forums.clear();
			if (forums != null && forums.size() > 0) {
				this.forums.addAll(forums);
			}
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// Same five-row collapsed cap, driven by browseExpanded.
			if (browseExpanded) {
				return forums != null ? forums.size() : 0;
			} else {
				if (forums != null && forums.size() > 5) {
					return 5;
				} else {
					return forums != null && forums.size() < 6 ? forums.size() : 0;
				}
			}
		}
		
		@Override
		public Object getItem(int position) {
			return getForum(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public BBSForumEntity getForum(int index) {
			return (forums != null && index >= 0 && index < forums.size()) ? forums.get(index) : null;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BrowseItemHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_bbs_home_my_browe_item, null);
				holder = new BrowseItemHolder();
				holder.addButton = (ImageView) convertView.findViewById(R.id.bbs_browse_item_add);
				holder.iconView = (ImageView) convertView.findViewById(R.id.bbs_browse_item_icon);
				holder.threadCountView = (TextView) convertView.findViewById(R.id.bbs_browse_item_thread_count);
				holder.titleView = (TextView) convertView.findViewById(R.id.bbs_browse_item_title);
				holder.postCountView = (TextView) convertView.findViewById(R.id.bbs_browse_item_post_count);
				holder.timeView = (TextView) convertView.findViewById(R.id.bbs_browse_item_time);
				convertView.setTag(holder);
			} else {
				holder = (BrowseItemHolder) convertView.getTag();
			}
			
			final BBSForumEntity forum = getForum(position);
			if (forum != null) {
				ImageLoader.display(activity, holder.iconView, forum.getIconUrl(),R.drawable.bbs_default_bank_logo, R.drawable.bbs_default_bank_logo);
				holder.titleView.setText(forum.getName());
				
				// Same 万 rule as LikeAdapter: 40,000 threads show 主题:4万.
				int j = forum.getThreadCount() / 10000;
				
				if (j > 0) {
					holder.threadCountView.setText("主题:" + j + "万");
				} else {
					holder.threadCountView.setText("主题:" + forum.getThreadCount());
				}
				
				j = forum.getPostCount() / 10000;
				
				if (j > 0) {
					holder.postCountView.setText("帖数:" + j + "万");
				} else {
					holder.postCountView.setText("帖数:" + forum.getPostCount());
				}
				
				// The last visit time is rendered relative to now by DateTimeUtils.
				holder.timeView.setText("最后浏览时间:" +  DateTimeUtils.formatRelativeTime(forum.getLastVisitTime()));
			} else {
				holder.iconView.setImageDrawable(null);
				holder.titleView.setText("");
				holder.threadCountView.setText("");
				holder.timeView.setText("");
				holder.postCountView.setText("");
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					onForumItemClick(forum);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			
			holder.addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// fromBrowse is set before the request so that callBack removes the forum from
					// the browsed list on success. This button checks no login state.
					if (forum != null) {
						fromBrowse = true;
						selectedForum = forum;
						requestForumsInCategory(forum.getFid(), 1);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			
			return convertView;
		}
		
		class BrowseItemHolder {
			public ImageView iconView;
			public ImageView addButton;
			public TextView titleView;
			public TextView threadCountView;
			public TextView postCountView;
			public TextView timeView;
		}
	}
	
	/**
	 * Adapter for the followed list. Its rows show today's post count, and a long press opens
	 * AttentionDialog to pin or unfollow.
	 */
	public class AttentionAdapter extends BaseAdapter {
		
		private List<BBSForumEntity> forums = new ArrayList<BBSForumEntity>();
		private Context context;
		private LayoutInflater inflater;
		
		public AttentionAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}
		
		public void setForums(List<BBSForumEntity> forums) {
			if (this.forums == null) {
				this.forums = new ArrayList<BBSForumEntity>();
			}
			this.forums.clear();
			if (forums != null && forums.size() > 0) {
				this.forums.addAll(forums);
			}
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// Expanded shows every forum; collapsed caps the count at five like the other lists.
			if (attentionExpanded) {
				return forums != null && forums.size() > 0 ? forums.size() : 0;
			} else {
				if (forums != null && forums.size() > 5) {
					return 5;
				} else {
					return forums != null && forums.size() < 6 ? forums.size() : 0;
				}
			}
		}
		
		@Override
		public Object getItem(int position) {
			return getForum(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public BBSForumEntity getForum(int index) {
			return (forums != null && index >= 0 && index < forums.size()) ? forums.get(index) : null;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AttentionItemHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_bbs_home_my_attention_item, null);
				holder = new AttentionItemHolder();
				holder.iconView = (ImageView) convertView.findViewById(R.id.bbs_home_attention_icon);
				holder.titleView = (TextView) convertView.findViewById(R.id.bbs_home_attention_title);
				holder.threadCountView = (TextView) convertView.findViewById(R.id.bbs_home_attention_thread_count);
				holder.timeView = (TextView) convertView.findViewById(R.id.bbs_home_attention_thread_time);
				holder.postCountView = (TextView) convertView.findViewById(R.id.bbs_home_attention_psot_count);
				holder.countView = (TextView) convertView.findViewById(R.id.bbs_home_attention_count);
				convertView.setTag(holder);
			} else {
				holder = (AttentionItemHolder) convertView.getTag();
			}
			
			final BBSForumEntity forum = getForum(position);
			
	        if (forum != null) {
	        	if(forum.getIconUrl() != null) {
	        		ImageLoader.display(activity, holder.iconView, forum.getIconUrl(),R.drawable.bbs_default_bank_logo, R.drawable.bbs_default_bank_logo);
	        	}
	            holder.titleView.setText(forum.getName());
	            
	            // A count of zero or below renders as （0）.
	            if (forum.getTodayPostCount() > 0) {
	                holder.countView.setText("（" + forum.getTodayPostCount() + "）");
	            } else {
	                holder.countView.setText("（0）");
	            }
	            
	            
	            // Same 万 rule as the other adapters: 30,000 threads show 主题:3万. The remainder in k
	            // is not displayed.
	            int j = forum.getThreadCount() / 10000;
	            int k = forum.getThreadCount() % 10000;
	            
	            if (j > 0) {
	                holder.threadCountView.setText("主题:" + j + "万");
	            } else {
	                holder.threadCountView.setText("主题:" + forum.getThreadCount());
	            }
	            
	            j = forum.getPostCount() / 10000;
	            k = forum.getPostCount() % 10000;
	            
	            if (j > 0 ) {
	                holder.postCountView.setText("帖数:" + j + "万");
	            } else {
	                holder.postCountView.setText("帖数:" + forum.getPostCount());
	            }
	            
	            holder.timeView.setText("最后浏览时间:" +  DateTimeUtils.formatRelativeTime(forum.getLastVisitTime()));
	            
	        } else {
	            holder.iconView.setImageDrawable(null);
	            holder.titleView.setText("");
	            holder.countView.setText("");
	            holder.threadCountView.setText("");
	            holder.postCountView.setText("");
	            holder.timeView.setText("");
	        }
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					onForumItemClick(forum);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (forum != null) {
						// The forum is recorded before the dialog opens because the dialog's
						// buttons read selectedForum.
						selectedForum = forum;
						AttentionDialog dialog = new AttentionDialog(activity);
						// The dialog is shown only while the fragment still has a host activity
						// that is not finishing.
						if (getActivity() != null && !getActivity().isFinishing() && !dialog.isShowing()) {
							dialog.show();
						}
					}
					// Returning true consumes the long press, so the row's click listener does not
					// also open the forum.
					return true;
				}
			});
			
			return convertView;
		}
		
		class AttentionItemHolder {
			public ImageView iconView;
			public TextView titleView;
			public TextView countView;
			public TextView timeView;
			public TextView threadCountView;
			public TextView postCountView;
		}
	}
	
	/**
	 * 请求论坛列表 
	 * 
	 * @param type
	 */
	private void requestForumsWithType(int type) {
		if (NetworkUtils.getNetworkType(activity) == NetworkUtils.NetworkType.TYPE_NET_WORK_DISABLED) { // 无网络、
			ToastUtils.showToast(activity, "网络不给力");
			pullToRefreshView.onRefreshComplete();
		} else {
			forumRequester.requestBBSForumList(type, "", page, pageSize);
		}
	}
	
	/**
	 * 编辑关注的版块（1 添加，2 取消，3 置顶）
	 */
	private void requestForumsInCategory(String boardId, int type) {
		// With no network only the toast and a hide of the loading dialog happen. Otherwise the
		// loading dialog stays up until callBack hides it.
		if (NetworkUtils.getNetworkType(activity) == NetworkUtils.NetworkType.TYPE_NET_WORK_DISABLED) { // 无网络、
			ToastUtils.showToast(activity, "网络不给力");
			activity.hideLoading();
		} else {
			activity.showLoading();
			forumRequester.requestBBSUserForumFavoriteEdit(type, boardId);
		}
	}
	
	/**
	 * 长按事件对话框
	 */
	@NBSInstrumented
    public class AttentionDialog extends Dialog implements View.OnClickListener {

		private Context context;
		private String forumName;

		/**
		 * The long press uses this constructor. The dialog acts on the fragment's selectedForum
		 * rather than on constructor arguments.
		 */
		public AttentionDialog(BaseActivity context) {
			super(context, R.style.CustomDialog);
			this.context = context;
			this.forumName = forumName;
		}

		public AttentionDialog(BaseActivity context, int id) {
			super(context, R.style.CustomDialog);
			this.context = context;
		}

		protected AttentionDialog(BaseActivity context, boolean flag, DialogInterface.OnCancelListener listener) {
			super(context, flag, listener);
			this.context = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.view_bbs_home_attention_dialog);
			
			TextView topView = (TextView) findViewById(R.id.textviewTop);
			TextView cancelAttentionView = (TextView) findViewById(R.id.textviewBBsCancelAttention);
			TextView cancelView = (TextView) findViewById(R.id.textviewBBsCancel);
			
			topView.setOnClickListener(this);
			cancelAttentionView.setOnClickListener(this);
			cancelView.setOnClickListener(this);
			
			// Centres the window and dims the content behind it by half.
			Window window = this.getWindow();
			this.getWindow().setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			// 显示黑色半透背景
			lp.dimAmount = 0.5f;
			window.setAttributes(lp);
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			// These later changes to lp are applied by onWindowAttributesChanged below, not by the
			// earlier setAttributes call. A height of -1 is the platform's MATCH_PARENT value.
			lp.x = 0; // 新位置X坐标
			lp.y = -1000; // 新位置Y坐标
			lp.gravity = Gravity.CENTER;
			lp.height = -1;

			this.onWindowAttributesChanged(lp);
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			switch (v.getId()) {
			case R.id.textviewTop:
				// Type 3 pins the forum and type 2 unfollows it. The result arrives later in
				// callBack, after the dialog has been dismissed.
				requestForumsInCategory(selectedForum.getFid(), 3);
				this.dismiss();
				break;
			case R.id.textviewBBsCancelAttention:
				requestForumsInCategory(selectedForum.getFid(), 2);
				this.dismiss();
				break;
			case R.id.textviewBBsCancel:
				this.dismiss();
				break;

			default:
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}
	
	/**
	 * 版块
	 */
	public class ForumGridAdapter extends BaseAdapter {
		/**
		 * Grid of all forums, filled from the type 4 reply. Its row count has no collapse limit.
		 */
		private List<BBSForumEntity> forums = new ArrayList<BBSForumEntity>();
		private Context context;
		private LayoutInflater inflater;
		
		public ForumGridAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}
		
		public void setForums(List<BBSForumEntity> forums) {
			if (this.forums == null) {
				this.forums = new ArrayList<BBSForumEntity>();
			}
			this.forums.clear();
			if (forums != null && forums.size() > 0) {
				this.forums.addAll(forums);
			}
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return forums != null && forums.size() != 0 ? forums.size() : 0;
		}
		
		@Override
		public Object getItem(int position) {
			return getForum(position);
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		public BBSForumEntity getForum(int index) {
			// Returns the forum at the index whenever the list is non-empty. getView only asks for
			// positions below getCount.
			return (forums != null && forums.size() > 0)  ? forums.get(index) : null;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GridItemHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_bbs_home_community_gridview_item, null);
				holder = new GridItemHolder();
				holder.downLine = convertView.findViewById(R.id.bbs_gridview_item_down_line);
				holder.upLine = convertView.findViewById(R.id.bbs_gridview_item_up_line);
				holder.titleView = (TextView) convertView.findViewById(R.id.bbs_bank_thread_type);
				holder.iconView = (ImageView) convertView.findViewById(R.id.bbs_home_gridview_icon);
				convertView.setTag(holder);
			} else {
				holder = (GridItemHolder) convertView.getTag();
			}
			
			final BBSForumEntity forum = getForum(position);
			
			if (forum != null) {
				holder.titleView.setText(forum.getName());
				ImageLoader.display(activity, holder.iconView, forum.getIconUrl(),R.drawable.bbs_home_default, R.drawable.bbs_home_default);
			}
			
			// Dividers follow position: the up line is hidden at positions 2 and 5, and the down
			// line at every position above 2, so only positions 0 to 2 keep a down line.
			if (position == 2 || position == 5) {
				holder.upLine.setVisibility(View.GONE);
			} else {
				holder.upLine.setVisibility(View.VISIBLE);
			}
			
			if (position > 2) {
				holder.downLine.setVisibility(View.GONE);
			} else {
				holder.downLine.setVisibility(View.VISIBLE);
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				private Intent intent;
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// A grid tap passes the forum to the host activity to select it and refresh,
					// instead of opening the details page as the list rows do. The click is
					// tracked under BBSFeaturedFragment's page name.
					if (forum != null) {
						// 当前选择的论坛
						activity.selectForum(forum.getFid(), forum.getName());
						// 刷新论坛数据
						activity.refreshForums();
						PageTracker.getInstance().trackClick(activity, PageTracker.getInstance()
								.getPageName(BBSFeaturedFragment.class), forum.getName());
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			
			return convertView;
		}
		
		class GridItemHolder {
			public View downLine;
			public View upLine;
			public TextView titleView;
			public ImageView iconView;
		}
	}
	
	
	
	/**
	 * 处理论坛点击事件
	 * 
	 * @param forum
	 *            论坛信息
	 */
	protected void onForumItemClick(BBSForumEntity forum) {
		// Rows built for a null forum still get a click listener, so a null forum is logged and
		// ignored.
		if (forum == null) {
			Logger.e(TAG, "onBBSForumItemClick() failed, data is null.");
			return;
		}
		// Opens the forum details page with the forum's name and fid.
		IntentNavigator.openBBSForumDetailsPage(activity, forum.getName(), forum.getFid());
	}
	
	@Override
	protected void initView() {
	}
	@Override
	protected void initData4() {
	}
	
	/**
	 * 长按事件提示
	 */
	public void showLongClickGuide() {
		// The guide shows only while the followed section is visible and the host reports guide
		// state 1. updateAttentionView calls this right after making the section visible.
		if (myAttentionLayout != null && myAttentionLayout.getVisibility() == View.VISIBLE) {
			if (activity.getGuideState() == 1) {
				WIKGuideManager.showSimpleGuidePage(activity, R.drawable.bbs_long_click_guaid);
			}
		}
	}
}
