/*
 * Shows forums in two lists: a type list filled by a request with parent id "0", and a
 * pull-to-refresh list of the forums under the selected type, fetched 100 per page. onCreate asks
 * for the types; callBack stores them, selects the first and requests its forums, then appends
 * each forum page to mAllForumList and passes a copy to the forum adapter. pageNum, isHadNext,
 * isPullDownToRefresh and bbsForumEntity are shared by the pull, retry and type-click paths and by
 * callBack, which rolls back a failed pull-up. Each row's follow icon sends a favorite edit, and
 * tapping a row opens a bank or a normal forum detail screen.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSForumEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSForumListRspEntity;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.TitleBarWithImageAndText;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全部版区Activity
 * 
 */
public class BBSForumListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		WIKRequestManager.OnRequestCallBackListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private WIKTitlebar mTitlebar;		// 自定义标题栏
	private ImageView mSearch;
	private ListView mBoardTypeListView; // 版块类型
	/**
	 * Both pull directions are enabled: pulling down reloads page 1 of the selected type, and
	 * pulling up asks for the next page.
	 */
	private PullToRefreshListView mBoardSpecialListview; // 版区列表
	private WIKRequestManager mWIKRequestManager;


	private PopupWindow popupWindow;

	List<String> list = new ArrayList<String>();
	private LinearLayout mLoading;
	private ImageView mImageViewLoadIcon;// 加载图片
	private AnimationDrawable mAnimDraw;// 加载转动图片
	private TextView nullTvContent;// 加载状态文字
	private EmptyView emptyView;

	private BBSBoardTypeAdpter mBBSBoardTypeAdpter;
	private BBSBoardSpecialAdpter mBBSBoardSpecialAdpter;
	private LinearLayout mlin;

	private TitleBarWithImageAndText mTitleBar;

	private int index = 0;
	/**
	 * True after a pull-down or retry and false after a pull-up; a type click leaves it unchanged.
	 * A successful forum page replaces mAllForumList while it is true, and a failed load lowers
	 * pageNum only while it is false.
	 */
	private boolean isPullDownToRefresh = false;
	/**
	 * Cleared only when a forum page under a type comes back empty, after which a pull-up just
	 * toasts instead of requesting; pull-down, retry and a type click set it back to true.
	 */
	private boolean isHadNext = true;// 下一页是否有数据，true标识有

	/**
	 * One-based page number for the forum request; the type request sends it too, so it is 1 on
	 * the first load.
	 */
	private int pageNum = 1;
	/**
	 * Page size sent with both the type and the forum requests.
	 */
	private int pageCount = 100;
	/**
	 * Row whose follow icon was last tapped; the favorite-edit reply sets isFavorite on
	 * mAllForumList at this index, but only if the index is still in range.
	 */
	private int mPosition = 0;

	/**
	 * Holds the types from the first successful reply and stays empty until then, which routes
	 * pull and retry back to requstTypeData.
	 */
	private List<BBSForumEntity> mTypeForumEntities = new ArrayList<BBSForumEntity>();
	/**
	 * All forum pages loaded so far for the selected type; the adapter keeps its own copy, so
	 * changes here appear only after setData.
	 */
	private List<BBSForumEntity> mAllForumList = new ArrayList<BBSForumEntity>();
	private BBSForumEntity entity = new BBSForumEntity();
	/**
	 * Currently selected type; its fid is the parent id for every forum page request.
	 */
	BBSForumEntity bbsForumEntity = new BBSForumEntity();

	private String mFid = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bbs_all_board);
		
		// Views and the request manager must exist before the first request, because the offline
		// branch writes into nullTvContent and mImageViewLoadIcon.
		initView();
		
		requstTypeData();
		
	}


	private void initView() {
		
		initTitleBar();
		
		mLoading = (LinearLayout) findViewById(R.id.bbs_forumlist_loading);
		nullTvContent = (TextView) findViewById(R.id.textview_empt_type);
		mlin = (LinearLayout) findViewById(R.id.bbs_forum_list_lin);
		mImageViewLoadIcon = (ImageView) findViewById(R.id.bbs_formlist_load_icon);
		Drawable drawable = mImageViewLoadIcon.getBackground();
		// The loading animation starts only when the icon's background is an AnimationDrawable;
		// otherwise mAnimDraw stays null.
		if (drawable != null && drawable instanceof AnimationDrawable) {
			mAnimDraw = (AnimationDrawable) mImageViewLoadIcon.getBackground();
			mAnimDraw.start();
		}
		mWIKRequestManager = new WIKRequestManager(this, this);

		mBoardTypeListView = (ListView) findViewById(R.id.bbs_board_type_lsitview);
		mBoardSpecialListview = (PullToRefreshListView) findViewById(R.id.bbs_forum_list_listview);
		mBoardSpecialListview.setMode(PullToRefreshBase.Mode.BOTH);
		mBoardSpecialListview.setOnRefreshListener(this);
		mBoardSpecialListview.setPullToRefreshOverScrollEnabled(true);

		// The list shows this view whenever its adapter has no rows; the emptyTo... methods change
		// its icon, its text and its action button.
		emptyView = new EmptyView(this);
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mBoardSpecialListview.setEmptyView(emptyView);

		mBoardSpecialListview.setOnItemClickListener(this);

		mWIKRequestManager = new WIKRequestManager(this, this);

		mBBSBoardTypeAdpter = new BBSBoardTypeAdpter();		// 版块类型适配器
		mBBSBoardSpecialAdpter = new BBSBoardSpecialAdpter();	// 版区列表适配器

		mBoardTypeListView.setAdapter(mBBSBoardTypeAdpter);
		mBBSBoardTypeAdpter.notifyDataSetChanged();

		mBoardTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks are ignored until the types have loaded.
				if (mTypeForumEntities == null
						|| mTypeForumEntities.size() == 0) {
					return;
				}
				// Switching type starts over: page 1, more pages allowed, and the old forums are
				// cleared before the new type's first page is requested.
				pageNum = 1;
				isHadNext = true;
				mBBSBoardTypeAdpter.setIndex(position);
				bbsForumEntity = mTypeForumEntities.get(position);

				mAllForumList.clear();
				mFid = mTypeForumEntities.get(position).getFid();
				showDefaultLoadingDialog();
				requstData(mTypeForumEntities.get(position).getFid());
			}
		});

	}

	private void requstTypeData() {
		// When offline, the no-network state is shown and any running pull is ended; no request is
		// sent, so callBack is never reached.
		if (NetworkUtil.getNetType(getApplicationContext()) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			emptyTofailNetworkView();
			ToastUtil.showToast(getApplicationContext(), "网络不给力");
			nullTvContent.setText("网络不给力");
			mImageViewLoadIcon.setBackground(getResources().getDrawable(
					R.drawable.no_network));
			// Posted to the main looper so the refresh ends after the current call returns,
			// including when this runs from inside onPullDownToRefresh.
			new Handler().post(new Runnable() {
				public void run() {
					mBoardSpecialListview.onRefreshComplete();
				}
			});

		} else {
			nullTvContent.setText("努力加载中");
			// Parent id "0" asks for the top level; callBack tells this reply apart from a forum
			// page by the parentForumId entry in obj.
			mWIKRequestManager.requestBBSForumList(
					4, "0", pageNum,
					pageCount);
		}
	}

	/**
	 * Requests page pageNum of the forums under type id. When offline it also undoes a pending
	 * pull-up increase, because no reply will arrive to do it.
	 */
	private void requstData(String id) {
		if (NetworkUtil.getNetType(getApplicationContext()) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {

			ToastUtil.showToast(getApplicationContext(), "网络不给力");
			emptyTofailNetworkView();
			dismissLoadingDialog();
			restorePageAfterFailedPullUp();

			new Handler().post(new Runnable() {
				public void run() {
					mBoardSpecialListview.onRefreshComplete();
				}
			});

		} else {
			emptyToLoadingView();
			mWIKRequestManager.requestBBSForumList(
					4, id, pageNum,
					pageCount);
		}
	}

	// A pull-up whose page was not loaded gives back the page number it raised.
	private void restorePageAfterFailedPullUp() {
		// Example: a pull-up from page 2 raised pageNum to 3, and a failure brings it back to 2.
		// After a pull-down or retry, pageNum is 1 and is left alone.
		if (!isPullDownToRefresh && pageNum > 1) {
			pageNum--;
		}
	}

	// 关注或取消关注版区
	private void requestBBSUserForumFavoriteEdit(String fid, int type) {
		// The follow icon sends type 1 for an unfollowed row and type 2 for a followed one; the
		// reply reaches callBack as BBS_USER_FORUM_FAVORITE_EDIT.
		if (NetworkUtil.getNetType(getApplicationContext()) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(getApplicationContext(), "网络不给力");
		} else {
			showDefaultLoadingDialog();
			mWIKRequestManager
					.requestBBSUserForumFavoriteEdit(type, fid);
		}
	}
	

	private void initTitleBar() {
		mTitlebar = (WIKTitlebar) findViewById(R.id.ttbarbbsForumList);
		mTitlebar.setTitlebarTitle("全部版区");
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

			@Override
			public void onRightViewClick(Object v) {
			}

			@Override
			public void onLeftViewClick(Object v) {
				finish();

			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 更新最后刷新日期
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
		// Paging is reset so the next forum reply replaces the list rather than extending it.
		pageNum = 1;
		isHadNext = true;
		isPullDownToRefresh = true;

		// A pull-down reloads the forums of the selected type, or the type list itself if it
		// has not arrived yet.
		if (mTypeForumEntities == null || mTypeForumEntities.size() == 0) {
			requstTypeData();
		} else if (bbsForumEntity != null) {
			requstData(bbsForumEntity.getFid());
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 更新最后刷新日期
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);

		// 从网络加载更多版区
		if (isHadNext) {
			isPullDownToRefresh = false;
			if (mTypeForumEntities == null || mTypeForumEntities.size() == 0) {
				requstTypeData();
			} else if (bbsForumEntity != null) {
				// The page number is raised here and lowered again if the page is not loaded, so
				// pageNum stays in step with the pages loaded.
				pageNum++;
				requstData(bbsForumEntity.getFid());
			}
		} else {
			// 没有下一页数据，刷新条目
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// After a one-second delay, the end-of-list toast appears and the pull
					// indicator is released.
					ToastUtil.showToast(BBSForumListActivity.this, "无更多数据");
					mBoardSpecialListview.onRefreshComplete();
				}
			}, 1000);
		}

	}

	@Override
	public void onProcess(int process) {
		
	}

	@Override
	public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams data,
			Object netData, Object obj) {
		// Every reply ends the loading dialog and the pull before any branch returns.
		dismissLoadingDialog();
		mBoardSpecialListview.onRefreshComplete();

		// On failure, no network or a timeout switches the empty view, and a failed forum-list
		// request gives back the page number a pull-up raised.
		if (data == null || resultCode != WIKNetConfig.ResultCode.SUCCEED) {
			if (resultCode == WIKNetConfig.ResultCode.ERROR_NO_NETWORK
					|| resultCode == WIKNetConfig.ResultCode.ERROR_CONNECTTIMEOUT) {
				emptyToNoDataView();
			}
			if (data == null) {
				return;
			}
			switch (data.getActionCode()) {
			case BBS_FORUM_LIST:
				restorePageAfterFailedPullUp();
				break;
			default:
				break;
			}
			return;
		} else {
			switch (data.getActionCode()) {

			case BBS_FORUM_LIST:
				if (netData == null || !(netData instanceof BBSForumListRspEntity)) {
					return;
				}
				BBSForumListRspEntity bbsForumListRspEntity = (BBSForumListRspEntity) netData;
				HashMap<String,String> map = (HashMap<String, String>) obj;
				// Any code other than "200" counts as a failure: the page number is rolled back,
				// code 505000 toasts the server message with the code, and the current list is
				// pushed again so the empty view shows when nothing has loaded.
				if (bbsForumListRspEntity == null || !"200".equals(bbsForumListRspEntity.getCode())) {
					restorePageAfterFailedPullUp();
					if (bbsForumListRspEntity != null && "505000".equals(bbsForumListRspEntity.getCode())) {
						ToastUtil.showToast(this, bbsForumListRspEntity.getMessage() + "[" + bbsForumListRspEntity.getCode()+"]");
					} 
					mBBSBoardSpecialAdpter.setData(mAllForumList);
					mBBSBoardSpecialAdpter.notifyDataSetChanged();
					
					if (mAllForumList.size() == 0){
						emptyToNoDataView();
					}
					return;
				}

				// An empty page under a type ends that type's paging, while an empty type list
				// only swaps the loading icon.
				if (bbsForumListRspEntity.getForumList() == null || bbsForumListRspEntity.getForumList().size() == 0) {
					
					if (!map.get("parentForumId").equals("0")) {
						isHadNext = false;
					}else {
						mImageViewLoadIcon.setImageResource(R.drawable.data_exception);
					}
					
					if (mAllForumList != null && mAllForumList.size() == 0) {
						emptyToNoDataView();
					}
					return;
				} 
			
				// Data has arrived, so the loading panel is hidden and the list panel is shown.
				mlin.setVisibility(View.VISIBLE);
				mLoading.setVisibility(View.GONE);
				// A type reply selects the first type and chains straight into its forum request;
				// get(0) is safe because the list was checked to be non-empty above.
				if (map.get("parentForumId").equals("0")) {
					mBBSBoardTypeAdpter.setData(bbsForumListRspEntity.getForumList());
					mTypeForumEntities = bbsForumListRspEntity.getForumList();
					bbsForumEntity = mTypeForumEntities.get(0);
					requstData(bbsForumEntity.getFid());
				} else {
					// After a pull-down or retry the list is replaced, and otherwise the page is
					// appended; the adapter is attached only when page 1 arrives.
					if (isPullDownToRefresh) {
						mAllForumList.clear();
					}
					if (pageNum == 1) {
						mBoardSpecialListview.setAdapter(mBBSBoardSpecialAdpter);
					}
					mAllForumList.addAll(bbsForumListRspEntity.getForumList());
					mBBSBoardSpecialAdpter.setData(mAllForumList);
					mBBSBoardSpecialAdpter.notifyDataSetChanged();
				}
				break;

			case BBS_USER_FORUM_FAVORITE_EDIT:
				if (netData == null || !(netData instanceof BaseRspEntity)) {
					return;
				}
				BaseRspEntity baseRspEntity = (BaseRspEntity) netData;
				if (baseRspEntity == null || !"200".equals(baseRspEntity.getCode())) {
					if (baseRspEntity != null && "505000".equals(baseRspEntity.getCode())) {
						ToastUtil.showToast(this, baseRspEntity.getMessage() + "[" + baseRspEntity.getCode()+"]");
					} 
					return;
				}
				// obj carries the type that was sent, with 1 meaning follow and any other value
				// unfollow; setData then copies the updated list into the adapter and redraws.
				if (mAllForumList != null && mAllForumList.size() > 0) {
					if (Integer.parseInt(obj.toString()) == 1) {
						ToastUtil.showToast(this, "关注成功");
						if (mPosition < mAllForumList.size()) {
							mAllForumList.get(mPosition).setFavorite(true);
						}
						
						
					} else {
						if (mPosition < mAllForumList.size()) {
							mAllForumList.get(mPosition).setFavorite(false);
						}
						ToastUtil.showToast(this, "已取消关注");
					}
					
					mBBSBoardSpecialAdpter.setData(mAllForumList);
				}
				break;

			default:
				break;
			}
		}
	}

	// 正在加载中的view
	private void emptyToLoadingView() {
		if (emptyView != null) {
			emptyView.setImageViewResourcesByType(EmptyView.LOADING);
			emptyView.setContent("努力加载中...");
			emptyView.enableActionView(false);
		}
	}

	// 无数据view
	private void emptyToNoDataView() {
		emptyView.setContent(getResources().getString(
				R.string.listview_empty_nodata));
		emptyView.enableActionView(false);
		emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
	}

	// 加载失败view
	private void emptyTofailNetworkView() {
		if (emptyView == null) {
			emptyView = new EmptyView(this);
		}
		emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
		emptyView.setContent(getResources().getString(
				R.string.apply_card_list_net_fail));
		// The button retries like a pull-down, using page 1 and a fresh list, and asks for the
		// types again if they never loaded.
		emptyView.onActionBtnClick(getResources().getString(
				R.string.apply_card_list_refresh_too),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pageNum = 1;
						isHadNext = true;
						isPullDownToRefresh = true;
						if (mTypeForumEntities == null || mTypeForumEntities.size() == 0) {
							requstTypeData();
						} else if (bbsForumEntity != null) {
							requstData(bbsForumEntity.getFid());
						}
					}
				});
	}

	

	@Override
	public void onResume() {
		super.onResume();
	}

	// 版块类型列表适配器
	public class BBSBoardTypeAdpter extends BaseAdapter {

		private List<BBSForumEntity> bbsForumEntities = new ArrayList<BBSForumEntity>();

		@Override
		public int getCount() {
			return bbsForumEntities == null || bbsForumEntities.size() == 0 ? 0
					: bbsForumEntities.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Copies the given list, so later changes to the caller's list show only after another
		 * call.
		 */
		public void setData(List<BBSForumEntity> bbsForumEntities) {

			if (this.bbsForumEntities == null) {
				this.bbsForumEntities = new ArrayList<BBSForumEntity>();
			}
			this.bbsForumEntities.clear();
			if (bbsForumEntities != null && bbsForumEntities.size() > 0) {
				this.bbsForumEntities.addAll(bbsForumEntities);
			}

			notifyDataSetChanged();
		}

		int index = 0;

		public void setIndex(int index) {
			this.index = index;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and never reused, so only the selected row needs
			// setSelected(true).
			convertView = View.inflate(getApplicationContext(),
					R.layout.view_bbs_board_type_item, null);
			TextView type = (TextView) convertView.findViewById(R.id.type);
			if (bbsForumEntities != null && bbsForumEntities.size() != 0) {
				type.setText(bbsForumEntities.get(position).getName());
			}
			if (position == index) {
				type.setSelected(true);
			}
			return convertView;
		}
	}

	// 版区列表适配器
	public class BBSBoardSpecialAdpter extends BaseAdapter {

		private List<BBSForumEntity> bbsForumEntitiesList = new ArrayList<BBSForumEntity>();

		@Override
		public int getCount() {

			return bbsForumEntitiesList != null ? bbsForumEntitiesList.size()
					: 0;
		}

		@Override
		public BBSForumEntity getItem(int position) {
			return bbsForumEntitiesList == null
					|| bbsForumEntitiesList.size() == 0 ? null
					: bbsForumEntitiesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Copies the given list into the adapter's own list and redraws; passing null or an empty
		 * list leaves the adapter empty.
		 */
		public void setData(List<BBSForumEntity> bbsForumEntities) {

			if (bbsForumEntitiesList == null) {
				bbsForumEntitiesList = new ArrayList<BBSForumEntity>();
			}
			bbsForumEntitiesList.clear();
			if (bbsForumEntities != null && bbsForumEntities.size() > 0) {
				bbsForumEntitiesList.addAll(bbsForumEntities);
			}

			notifyDataSetChanged();
		}

		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled, and the holder keeps the child views found when the row was
			// inflated.
			if (convertView == null) {
				convertView = LayoutInflater
						.from(getApplicationContext())
						.inflate(R.layout.view_bbs_board_special_item,null);
				holder = new ViewHolder();
				
				holder.forumAdd = (ImageView) convertView.findViewById(R.id.bbs_forum_thread_add);
				holder.forumHead = (ImageView) convertView.findViewById(R.id.bbs_forum_icon);
				holder.forumTitle = (TextView) convertView.findViewById(R.id.bbs_forum_title);
				holder.forumThreadCount = (TextView) convertView.findViewById(R.id.bbs_forum_thread_count);
				holder.forumPostCount = (TextView) convertView.findViewById(R.id.bbs_forum_post_count);		
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
	

			final BBSForumEntity entity = getItem(position);

			// Stores the entity under this key so onItemClick can read it from the tapped row.
			convertView.setTag(R.string.key_tag_bbs_thread_list_entry, entity);

			if (entity != null) {
				
				LoadUtils.displayImage(getApplicationContext(), holder.forumHead, entity.getIconUrl(), R.drawable.bbs_default_bank_logo, R.drawable.bbs_default_bank_logo);
				
				holder.forumTitle.setText(entity.getName());
				
				// Counts of 10000 or more are shown in units of 万 with the remainder dropped:
				// 25000 gives "主题：2万", and 9999 gives "主题：9999".
				int millionThread = entity.getThreadCount() / 10000;// 主题数
				if (millionThread > 0) {
					holder.forumThreadCount.setText("主题：" + millionThread + "万");
				} else {
					holder.forumThreadCount.setText("主题：" + entity.getThreadCount());
				}
				
				// The post count follows the same rule, so 19999 posts show as "帖子：1万".
				int millionPost = entity.getPostCount() / 10000;// 帖子数
				if (millionPost > 0) {
					holder.forumPostCount.setText("帖子：" + millionPost + "万");
				} else {
					holder.forumPostCount.setText("帖子：" + entity.getPostCount());
				}
				
				// The icon shows whether the row is already followed; the click handler reads the
				// same flag to choose the edit type.
				if (entity.isFavorite()) {
					holder.forumAdd.setImageResource(R.drawable.bbs_forum_list_attentioned);
				} else {
					holder.forumAdd.setImageResource(R.drawable.bbs_home_add);
				}
 			}
			// The listener is set again on each bind so that a recycled row acts on its current
			// position and entity.
			holder.forumAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPosition = position;
					// Without a login, the tap opens the login screen and sends nothing, though
					// mPosition has already been updated.
					if (!LoginUserDbUtils.getInstance().checkIsLogin()) {
						Intent intent = new Intent(BBSForumListActivity.this, LoginNewActivity.class);
						startActivity(intent);
						return;
					}
					// A followed row sends type 2 and any other row sends type 1.
					if (entity.isFavorite()) {
						index = position;
						String fid = entity.getFid();
						requestBBSUserForumFavoriteEdit(fid, 2);
					} else {
						index = position;
						String fid = entity.getFid();
						requestBBSUserForumFavoriteEdit(fid, 1);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView forumHead;
			TextView forumTitle;
			TextView forumThreadCount;
			TextView forumPostCount;
			ImageView forumAdd;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the entity that getView stored on the row, so the click position is not used.
		Object obj = view.getTag(R.string.key_tag_bbs_thread_list_entry);
		if (obj != null && obj instanceof BBSForumEntity) {
			
			BBSForumEntity entity = (BBSForumEntity) obj;
			// Forums with a bank id open the bank detail screen with that id; all others open the
			// normal detail screen with only the fid and the name.
			if (!TextUtils.isEmpty(entity.getBankId())) {
				
				Intent intent = new Intent(BBSForumListActivity.this, BBSForumBankDetailActivity.class);
				intent.putExtra("fid", entity.getFid());
				intent.putExtra("title", entity.getName());
				intent.putExtra("bankId", entity.getBankId());
				this.startActivity(intent);
				
			} else {
				
				Intent intent = new Intent(BBSForumListActivity.this, BBSForumNormalDetailslActivity.class);
				intent.putExtra("fid", entity.getFid());
				intent.putExtra("title", entity.getName());
				this.startActivity(intent);
			}
		}
	}

	
}
