/*
 * Shows the logged-in user's push notifications in a pull-to-refresh list, merging messages cached
 * in the local database with pages fetched from the server. Two source lists, mListOffine and
 * mListOnline, feed updateListDisplay, which removes duplicates, sorts the result and hands it to
 * the adapter. Network replies arrive in callBack and database change events in onDbChanged, and
 * both end by rebuilding the display. Paging state (pageNo, isHadNext, isPullDownToRefresh) is
 * shared between the pull callbacks and callBack, and mids is shared between a delete request and
 * its reply. An edit mode, toggled from the title bar, shows per-row delete buttons and a
 * delete-all footer.
 */
package com.beltetec.kashen.ui.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSNotifyEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.push.PushNotifyListRspEntity;
import com.beltetec.kashen.model.NotifyData;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKSortByTimeUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Acts as its own request listener and pull-to-refresh listener, so every network reply and both
 * pull gestures land in this instance.
 */
public class UserNotifyListActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener,
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final String TAG = "UserNotifyListActivity";

	/** 输入参数，判断是消息列表类型（账户消息，特惠推荐等等） */
	public static final String USER_NOTIFY_LIST_FROM_TYPE = "USER_NOTIFY_LIST_FROM_TYPE";

	/** Title-Bar */
	private WIKTitlebar mTitlebar;

	/**
	 * Delete-all bar. refreshByModel shows it only in EDIT mode while the list has rows, and
	 * tapping it asks for confirmation before deleting everything.
	 */
	private LinearLayout mFooterView;

	/** UI-ListView */
	private PullToRefreshListView mPullToRefreshListView;

	/** UI-空数据提示 */
	private EmptyView emptyView;

	/** 页面Model */
	private EditModel mPageModel = EditModel.NORMAL;

	/** 列表 Adapter */
	private UserNotifyAdapter mAdapterUserNotify;

	/** 网络请求 */
	private WIKRequestManager mWIKRequestManager;

	/** 列表数返回 */
	private PushNotifyListRspEntity mPushNotifyListRspEntity;

	/** 页数 */
	private int pageNo = 1;

	/** 消息类型数组 */
	private int[] types = null;

	/** 下一页是否可以加载 */
	private boolean isHadNext = true;

	/** 是否是下拉刷新:true-下拉刷新；false-上拉加载更多 */
	private boolean isPullDownToRefresh = false;

	/** 删除的消息Mid */
	private String[] mids = null;

	/** 最终显示的列表 */
	private ArrayList<BBSNotifyEntity> mListDisplay = new ArrayList<BBSNotifyEntity>();

	/** 本地缓存列表 */
	private ArrayList<BBSNotifyEntity> mListOffine = new ArrayList<BBSNotifyEntity>();

	/** 网络列表 */
	private ArrayList<BBSNotifyEntity> mListOnline = new ArrayList<BBSNotifyEntity>();

	/**
	 * Notify列表改变，在此更新ListDisplay；同时，刷新页面</br>
	 */
	private void updateListDisplay() {
		// Needs mAdapterUserNotify to exist, so it may only run after initUI. Offline entries
		// equal to an online one are dropped first, so the server copy is the one that survives.
		// Example: offline holds A(old) and B, online holds A(new) and C; removeAll drops A(old),
		// and the display ends up with B, A(new) and C, sorted with WIKSortByTimeUtils(true).
		LogController.i(TAG, "updateListDisplay()");
		if (mListOffine.size() > 0 && mListOnline.size() > 0) {
			mListOffine.removeAll(mListOnline);
		}

		mListDisplay.clear();
		if (mListOffine.size() > 0 || mListOnline.size() > 0) {
			// The HashSet removes duplicates left within or across the two lists but loses their
			// order, which is why the sort follows.
			Set<BBSNotifyEntity> mSet = new HashSet<BBSNotifyEntity>();
			if (mListOffine.size() > 0) {
				mSet.addAll(mListOffine);
			}

			if (mListOnline.size() > 0) {
				mSet.addAll(mListOnline);
			}

			mListDisplay.addAll(mSet);
			Collections.sort(mListDisplay, new WIKSortByTimeUtils(true));
		}

		// 更新页面
		mAdapterUserNotify.resetData(mListDisplay);
	}

	/**
	 * 更新本地缓存数据，页面生命周期内只调用一次</br>
	 */
	private void updateListOffine() {
		LogController.i(TAG, "updateListOffine()");
		// Reads the cached notifications for the logged-in user, filtered by types, which stays
		// null when the intent carried no type array. A null result leaves the offline list empty.
		ArrayList<BBSNotifyEntity> mOffineList = WIKDbManager.getInstance().queryBBSNotifyEntityList(
				LoginUserDbUtils.getInstance().getLoginUserId(), types);

		mListOffine.clear();

		if (mOffineList != null) {
			mListOffine.addAll(mOffineList);
		}
	}

	/**
	 * 更新联网获取的消息数据</br>
	 * 
	 * @param mList
	 * @param isFirst
	 */
	private void updateListOnline(ArrayList<BBSNotifyEntity> mList, boolean isFirst) {
		LogController.i(TAG, "updateListOnline() isFirst = " + isFirst + ", list = " + mList);
		// isFirst is true after a pull-down, which replaces the fetched pages. Otherwise the page
		// is appended, so mListOnline gathers every page loaded since the last refresh.
		if (isFirst) {
			mListOnline.clear();
		}

		if (mList != null && mList.size() > 0) {
			mListOnline.addAll(mList);
		}
	}

	/**
	 * 删除消息数据</br>
	 * 
	 * @param mids
	 */
	private void deleteListOffineAndOnline(String[] mids) {
		LogController.i(TAG, "deleteListOffineAndOnline() mids = " + mids);
		// Null or empty mids means a delete-all, so both lists are emptied. This matches the
		// footer path, which sends mids as null.
		if (mids == null || mids.length < 1) {
			mListOffine.clear();
			mListOnline.clear();
		} else {
			// Blank mids are skipped. The mid-only entities match list entries through
			// BBSNotifyEntity.equals, so removal works to the extent that equals compares mids.
			ArrayList<BBSNotifyEntity> deleteList = new ArrayList<BBSNotifyEntity>();
			for (int i = 0; i < mids.length; i++) {
				if (!TextUtils.isEmpty(mids[i])) {
					deleteList.add(new BBSNotifyEntity(mids[i]));
				}
			}

			if (deleteList.size() > 0) {
				mListOffine.removeAll(deleteList);
				mListOnline.removeAll(deleteList);
			}
		}

		// The rebuild runs even when nothing matched, keeping the adapter and the edit mode in
		// step with the lists.
		updateListDisplay();
	}

	/**
	 * 清空缓存数据
	 */
	private void clearListOffineAndOnline() {
		// Serves database-wide clears. It also empties the online list, so server pages stay gone
		// until the next fetch.
		mListOffine.clear();
		mListOnline.clear();
		updateListDisplay();
	}

	/**
	 * 更新某条notifydata会话信息</br>
	 * 
	 * @param data
	 */
	private void updateListOffineAndOnline(BBSNotifyEntity data) {
		LogController.i(TAG, "updateListOffineAndOnline() entity = " + data);
		// Entities that are null or fail isEffective() are ignored.
		if (data == null || !data.isEffective()) {
			return;
		}

		// Remove-then-add swaps the stored object for the new one with its changed fields. An
		// entity found in neither list is not added, and the order change is harmless because
		// updateListDisplay re-sorts.
		if (mListOffine.contains(data)) {
			mListOffine.remove(data);
			mListOffine.add(data);
		}

		if (mListOnline.contains(data)) {
			mListOnline.remove(data);
			mListOnline.add(data);
		}

		updateListDisplay();
	}

	/**
	 * 增加某条BBSNotifyEntity</br>
	 * 
	 * @param data
	 */
	private void addListOffine(BBSNotifyEntity data) {
		LogController.i(TAG, "addListOffine() entity = " + data);
		// Entities that are null or fail isEffective() are ignored.
		if (data == null || !data.isEffective()) {
			return;
		}

		// Any equal entry is replaced, so a repeated add event leaves a single copy. New entries
		// go into the offline list only.
		if (mListOffine.contains(data)) {
			mListOffine.remove(data);
		}

		mListOffine.add(data);
		updateListDisplay();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI must come before initData, because initData rebuilds the display through the
		// adapter and refreshByModel touches the title bar and the footer.
		setContentView(R.layout.activity_user_notify_list_layout);
		initUI();
		initData();
		LogController.i(TAG, "onCreate()");
	}

	/**
	 * The lifecycle overrides here only log after delegating to BaseActivity.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		LogController.i(TAG, "onRestart()");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogController.i(TAG, "onNewIntent()");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogController.i(TAG, "onResume()");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogController.i(TAG, "onPause()");
	}

	@Override
	public void finish() {
		super.finish();
		LogController.i(TAG, "finish()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogController.i(TAG, "onStop()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogController.i(TAG, "onDestroy()");
	}

	private void initUI() {
		mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarUserMessage);
		// The right text starts as the NORMAL-mode label; refreshByModel rewrites it whenever the
		// mode changes.
		mTitlebar.setTitlebarTitle("消息通知");
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTitlebar.setTitlebarRightTextView("编辑");
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

			@Override
			public void onRightViewClick(Object args) {
				onEditViewClick();
			}

			@Override
			public void onLeftViewClick(Object args) {
				WIKAnalyticsManager.getInstance().onEvent(UserNotifyListActivity.this,
						WIKAnalyticsManager.getInstance().getEventId(UserNotifyListActivity.class), "返回");
				WIKUtils.toRightAnim(UserNotifyListActivity.this);
			}
		});

		// The empty view is built in code, added to the list's parent further down and registered
		// with setEmptyView, so it appears while the adapter has no rows.
		emptyView = new EmptyView(this);
		emptyView.enableActionView(false);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_mine_message);
		mFooterView = (LinearLayout) findViewById(R.id.llUserNotifyListFooterView);
		mAdapterUserNotify = new UserNotifyAdapter(this);
		mPullToRefreshListView.setAdapter(mAdapterUserNotify);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The enter and exit calls bracket the handler body for NBSEventTraceEngine
				// tracing and should stay paired.
				NBSEventTraceEngine.onItemClickEnter(view, position, this);

				WIKAnalyticsManager.getInstance().onEvent(UserNotifyListActivity.this,
						WIKAnalyticsManager.getInstance().getEventId(UserNotifyListActivity.class), "列表点击-" + position);

				// The entity is read from the tag that getView stores on each row, not looked up
				// by position. A row holding a null entity opens nothing.
				Object object = view.getTag(R.string.key_tag_bbsnotifyentity);
				if (object != null && object instanceof BBSNotifyEntity) {
					BBSNotifyEntity data = (BBSNotifyEntity) object;
					UIUtils.openNotifyActionDetailsPage(UserNotifyListActivity.this, data, false);
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});

		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
		mPullToRefreshListView.setEmptyView(emptyView);

		// BOTH enables pull-down refresh and pull-up load-more; refreshByModel may switch this
		// later.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);

		mFooterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The confirmation guards the delete-all. Only the positive button sets mids to
				// null, which logicNotifyDelete sends and callBack later reads as "delete
				// everything".
				new WIKDialog.Builder(UserNotifyListActivity.this).setMessage("确定删除所有消息列表？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								// 清空所有消息通知
								mids = null;
								logicNotifyDelete();

								WIKAnalyticsManager.getInstance().onEvent(
										UserNotifyListActivity.this,
										WIKAnalyticsManager.getInstance().getEventId(UserNotifyListActivity.class),
										"清除所有");

								dialog.dismiss();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
				NBSEventTraceEngine.onClickEventExit();
			}

		});
	}

	private void initData() {
		mPageModel = EditModel.NORMAL;
		// types stays null when the extra is missing. That selects the page-only
		// requestPushNotifyList overload and passes null to the database query.
		if (getIntent() != null && getIntent().hasExtra(USER_NOTIFY_LIST_FROM_TYPE)) {
			types = getIntent().getIntArrayExtra(USER_NOTIFY_LIST_FROM_TYPE);
		}

		// Cached messages are shown before the network request, so rows can appear while the first
		// page loads.
		updateListOffine();
		updateListDisplay();

		mWIKRequestManager = new WIKRequestManager(this, this);
		// The first request runs with pageNo 1 and isPullDownToRefresh false, so callBack appends
		// the page to the still-empty online list.
		logicNotifyList();

		// Applies NORMAL mode to the title bar, the pull mode and the footer.
		refreshByModel();
	}

	private void logicNotifyList() {
		// 判断网络是否可用
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			// With no network, no request is sent and the empty view shows the error. For a
			// load-more, pageNo is rolled back to undo the increment in onPullUpToRefresh: 3
			// returns to 2, so the next pull-up asks for page 3 again.
			emptyToErrorRefreshingView(getResources().getString(R.string.net_fail));
			if (!isPullDownToRefresh && pageNo > 1) {
				pageNo--;
			}

			// onRefreshComplete is posted to this thread's message queue instead of being called
			// directly, so it runs after the current refresh callback has returned.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
				}
			});
		} else {
			// 页面刷新为加载中
			emptyToLoadingView();

			// A non-empty types array filters the request; otherwise the page-only overload is
			// used.
			if (types != null && types.length > 0) {
				mWIKRequestManager.requestPushNotifyList(pageNo, types);
			} else {
				mWIKRequestManager.requestPushNotifyList(pageNo);
			}
		}
	}

	/**
	 * 删除消息功能
	 */
	private void logicNotifyDelete() {
		// 判断网络是否可用
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			// An offline delete only shows the error. No list changes and no progress dialog
			// opens.
			emptyToErrorRefreshingView(getResources().getString(R.string.net_fail));
		} else {
			// The progress dialog opened here is dismissed at the top of callBack.
			showProgressDialog();
			mWIKRequestManager.requestPushNotifyDelete(mids);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stamps the header with the current date and time, then restarts from page 1.
		// isPullDownToRefresh makes callBack replace the online list rather than append to it.
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		pageNo = 1;
		isPullDownToRefresh = true;
		logicNotifyList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// 判断是否有下一页
		if (mPushNotifyListRspEntity != null && isHadNext) {
			pageNo++;
			isPullDownToRefresh = false;
			logicNotifyList();
		} else {
			// The indicator is dismissed through a posted runnable, as in logicNotifyList,
			// together with a no-more-data toast.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
					ToastUtil.showToast(UserNotifyListActivity.this, "没有更多数据了");
				}
			});
		}
	}

	/**
	 * Progress updates are not used.
	 */
	@Override
	public void onProcess(int process) {
	}

	@Override
	public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams netParams, Object netData, Object response) {
		// The pull indicator and the progress dialog are cleared first, whichever request replied.
		mPullToRefreshListView.onRefreshComplete();
		cancelProgressDialog();
		// A failure shows the network error. For a failed load-more list page, pageNo is rolled
		// back as in logicNotifyList.
		if (netParams == null || resultCode != WIKNetConfig.ResultCode.SUCCEED) {
			emptyToErrorRefreshingView(getResources().getString(R.string.net_fail));
			if (netParams != null && netParams.getActionCode() == WIKNetConfig.ActionCode.PUSH_NOTIFY_LIST
					&& !isPullDownToRefresh && pageNo > 1) {
				pageNo--;
			}
			return;
		}

		if (netParams.getActionCode() == WIKNetConfig.ActionCode.PUSH_NOTIFY_LIST) {
			// 获取消息列表
			if (netData == null || !(netData instanceof PushNotifyListRspEntity)) {
				// A reply of an unexpected type, like a non-200 code below, stops paging and sets
				// the no-data text. The empty view shows that text only when the adapter has no
				// rows.
				isHadNext = false;
				emptyToNoDataView();
				return;
			}

			mPushNotifyListRspEntity = (PushNotifyListRspEntity) netData;
			if (mPushNotifyListRspEntity == null || !"200".equalsIgnoreCase(mPushNotifyListRspEntity.getCode())) {
				isHadNext = false;
				emptyToNoDataView();
				// Code 505000 also shows the server message with the code in brackets. For
				// example, message "M" with code 505000 gives "M[505000]", and a null message
				// prints as "null".
				if ((mPushNotifyListRspEntity != null) && ("505000".equals(mPushNotifyListRspEntity.getCode()))) {
					ToastUtil.showToast(
							UserNotifyListActivity.this,
							new StringBuilder(String.valueOf(mPushNotifyListRspEntity.getMessage())).append("[")
									.append(mPushNotifyListRspEntity.getCode()).append("]").toString());
				}
				return;
			}

			// A 200 response re-enables paging only when the page carries messages.
			isHadNext = mPushNotifyListRspEntity.getNotifyList() != null
					&& mPushNotifyListRspEntity.getNotifyList().size() > 0;
			// isPullDownToRefresh decides between replacing and appending. On the initial load it
			// is false, so the page is appended to an empty list.
			updateListOnline(mPushNotifyListRspEntity.getNotifyList(), isPullDownToRefresh);
			updateListDisplay();

			// The empty view switches from its loading text to no-data only when nothing at all is
			// displayed.
			if (mAdapterUserNotify != null && mAdapterUserNotify.getCount() <= 0) {
				emptyToNoDataView();
			}

		} else if (netParams.getActionCode() == WIKNetConfig.ActionCode.PUSH_NOTIFY_DELETE) {
			// 删除消息
			if (netData == null || !(netData instanceof BaseRspEntity)) {
				// A delete reply of an unexpected type is dropped without a message, and the lists
				// stay unchanged.
				return;
			}

			BaseRspEntity data = (BaseRspEntity) netData;
			// Only code 200 removes rows locally. Any other code keeps the lists and shows either
			// the 505000 server message or a generic failure toast.
			if (data == null || !"200".equals(data.getCode())) {
				// 删除失败
				if ((data != null) && ("505000".equals(data.getCode()))) {
					ToastUtil.showToast(
							UserNotifyListActivity.this,
							new StringBuilder(String.valueOf(data.getMessage())).append("[").append(data.getCode())
									.append("]").toString());
				} else {
					ToastUtil.showToast(this, "删除失败，请稍后再试");
				}
			} else {
				// mids is read at reply time, so it must keep the value that was sent until this
				// callback runs. A single mid removes that row; null clears both lists.
				deleteListOffineAndOnline(mids);
				if (mAdapterUserNotify != null && mAdapterUserNotify.getCount() <= 0) {
					emptyToNoDataView();
				}
			}
		}
	}

	private void refreshByModel() {

		// NORMAL shows the edit label, allows both pull directions and hides the footer. EDIT
		// shows the done label, disables pulling and shows the footer only when rows exist.
		switch (mPageModel) {
		case NORMAL:
			mTitlebar.setTitlebarRightTextView("编辑");
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

			mFooterView.setVisibility(View.GONE);
			break;
		case EDIT:
		default:
			mTitlebar.setTitlebarRightTextView("完成");
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			if (mAdapterUserNotify == null || mAdapterUserNotify.getCount() <= 0) {
				mFooterView.setVisibility(View.GONE);
			} else {
				mFooterView.setVisibility(View.VISIBLE);
			}
			break;
		}

		// 更新页面
		mAdapterUserNotify.notifyDataSetChanged();
	}

	/**
	 * Page mode. The numbers match the arg values that resetModel writes into entities: 0 for
	 * NORMAL, 1 for EDIT.
	 */
	private enum EditModel {
		NORMAL(0), EDIT(1);

		EditModel(int value) {
			this.value = value;
		}

		int value = -1;
	}

	/**
	 * 列表适配器</br>
	 */
	private class UserNotifyAdapter extends BaseAdapter {

		private LayoutInflater sInflator;

		/**
		 * The adapter keeps its own list, so later changes to mListDisplay reach the screen only
		 * through resetData.
		 */
		private ArrayList<BBSNotifyEntity> sListNotify = new ArrayList<BBSNotifyEntity>();

		public UserNotifyAdapter(Context context) {
			this.sInflator = LayoutInflater.from(context);
		}

		/**
		 * 刷新列表内容，列表为空时切换到标准模式</br>
		 * 
		 * @param list
		 */
		public void resetData(ArrayList<BBSNotifyEntity> list) {
			// Copies the list into the adapter's own list and redraws. When the result is empty it
			// drops back to NORMAL mode, which also hides the footer.
			if (sListNotify == null) {
				sListNotify = new ArrayList<BBSNotifyEntity>();
			}

			sListNotify.clear();
			if (list != null && list.size() > 0) {
				sListNotify.addAll(list);
			}

			notifyDataSetChanged();

			ifNeedResetModelNormal();
		}

		/**
		 * 重置列表模式，标准模式和编辑模式</br>
		 * 
		 * @param mModel
		 */
		public void resetModel(EditModel mModel) {
			// Writes arg 1 for EDIT or 0 for NORMAL into each entity; getView reads arg to choose
			// between the read-state icon and the delete button. ArrayList.addAll copies
			// references, so these are the same objects held in the activity's lists.
			if (sListNotify != null && sListNotify.size() > 0) {
				for (int i = 0; i < sListNotify.size(); i++) {
					if (sListNotify.get(i) != null) {
						switch (mModel) {
						case NORMAL:
							sListNotify.get(i).setArg(0);
							break;
						case EDIT:
						default:
							sListNotify.get(i).setArg(1);
							break;
						}
					}
				}
			}

			notifyDataSetChanged();

			ifNeedResetModelNormal();
		}

		/**
		 * 判断是否需要重置到标准模式
		 */
		private void ifNeedResetModelNormal() {
			// An empty list forces NORMAL and applies it through refreshByModel, so an emptied
			// list cannot stay in edit mode with the footer showing.
			if (sListNotify == null || sListNotify.size() < 1) {
				mPageModel = EditModel.NORMAL;
				UserNotifyListActivity.this.refreshByModel();
			}
		}

		@Override
		public int getCount() {
			return sListNotify != null ? sListNotify.size() : 0;
		}

		@Override
		public BBSNotifyEntity getItem(int position) {
			// Out-of-range positions return null, which getView draws as a blank row.
			return (sListNotify != null && sListNotify.size() > position && position >= 0) ? sListNotify.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return (sListNotify != null && sListNotify.size() > position) ? position : 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final int pos = position;
			// A view is inflated only when none is recycled. Its children are cached in a
			// ViewHolder kept as the default tag, and the entity is stored under a separate keyed
			// tag.
			if (convertView == null) {
				convertView = sInflator.inflate(R.layout.view_user_notify_item, null);
				holder = new ViewHolder();
				holder.iconView = (ImageView) convertView.findViewById(R.id.usernotify_item_icon_iv);
				holder.titleView = (TextView) convertView.findViewById(R.id.usernotify_item_title_tv);
				holder.timeView = (TextView) convertView.findViewById(R.id.usernotify_item_time_tv);
				holder.contentView = (TextView) convertView.findViewById(R.id.usernotify_item_content_tv);
				holder.deleteView = (TextView) convertView.findViewById(R.id.usernotify_item_delete_tv);
				holder.spliteView = convertView.findViewById(R.id.usernotify_item_splite_v);
				// The listener is attached once per inflated row, so it reads the entity from the
				// button's tag, which every getView call rebinds to the current item.
				holder.deleteView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 删除消息

						NBSEventTraceEngine.onClickEventEnter(v, this);

						WIKAnalyticsManager.getInstance().onEvent(
								UserNotifyListActivity.this,
								WIKAnalyticsManager.getInstance().getEventId(UserNotifyListActivity.class),
								"删除-" + pos);

						Object object = v.getTag(R.string.key_tag_bbsnotifyentity);
						if (object != null && object instanceof BBSNotifyEntity) {
							BBSNotifyEntity data = (BBSNotifyEntity) object;
							requestDeleteNotify(data);
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BBSNotifyEntity data = getItem(position);
			// Both tags are refreshed on each bind, so item taps and delete taps act on the row's
			// current entity.
			convertView.setTag(R.string.key_tag_bbsnotifyentity, data);
			holder.deleteView.setTag(R.string.key_tag_bbsnotifyentity, data);

			if (data != null) {
				if (data.isRead()) {
					holder.iconView.setImageResource(R.drawable.icon_user_message_hasread);
				} else {
					holder.iconView.setImageResource(R.drawable.icon_user_message_noread);
				}
				holder.titleView.setText(data.getTitle());
				holder.timeView.setText(WIKDateUtils.getStandardDate(data.getTime()));
				holder.contentView.setText(data.getContent());
				// arg 1 (edit mode) hides the read-state icon and shows the delete button; 0 or
				// any other value does the reverse.
				switch (data.getArg()) {
				case 1:
					holder.iconView.setVisibility(View.GONE);
					holder.deleteView.setVisibility(View.VISIBLE);
					break;
				case 0:
				default:
					holder.iconView.setVisibility(View.VISIBLE);
					holder.deleteView.setVisibility(View.GONE);
					break;
				}
			} else {
				// A null item clears every field, so a recycled view shows nothing stale.
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setImageDrawable(null);
				holder.titleView.setText("");
				holder.timeView.setText("");
				holder.contentView.setText("");
				holder.deleteView.setVisibility(View.GONE);
			}

			// The divider is hidden under the last row: with 5 rows, only position 4 has none.
			if (position == getCount() - 1) {
				holder.spliteView.setVisibility(View.GONE);
			} else {
				holder.spliteView.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		private class ViewHolder {
			ImageView iconView; // 左侧:已读/未读 图标
			TextView titleView;
			TextView timeView;
			TextView contentView;
			TextView deleteView;
			View spliteView;
		}
	}

	/**
	 * 删除单条Notify</br>
	 */
	private void requestDeleteNotify(BBSNotifyEntity data) {
		LogController.i(TAG, "requestDeleteNotify() data : " + data);

		// Only an effective entity sends a delete. Its mid becomes the one-element mids that
		// callBack uses to remove the row on success.
		if (data != null && data.isEffective()) {
			mids = new String[1];
			mids[0] = data.getMid();
			logicNotifyDelete();
		} else {
			LogController.i(TAG, "requestDeleteNotify() failed,data is invalid.");
		}
	}

	/**
	 * 更新View</br>
	 * 
	 * @param tv_title
	 * @param tv_shop_name
	 * @param tv_bank_name
	 */
	public void showGrayView(TextView tv_title, TextView tv_shop_name, TextView tv_bank_name) {
		// Recolors the three views gray. Each must be a TextView, because setTextViewColorGray
		// casts.
		setTextViewColorGray(tv_title);

		setTextViewColorGray(tv_shop_name);

		setTextViewColorGray(tv_bank_name);
	}

	/**
	 * 恢复默认状态</br>
	 * 
	 * @param tv_title
	 * @param tv_shop_name
	 * @param tv_bank_name
	 */
	public void showNormalView(TextView tv_title, TextView tv_shop_name, TextView tv_bank_name) {
		// Restores the title color on the three views, under the same TextView precondition.
		setTextViewColorNormal(tv_title);

		setTextViewColorNormal(tv_shop_name);

		setTextViewColorNormal(tv_bank_name);
	}

	/**
	 * Casts to TextView, so any other view type throws ClassCastException.
	 */
	public void setTextViewColorGray(View tv) {
		((TextView) tv).setTextColor(getResources().getColor(R.color.mine_message_gray));
	}

	public void setTextViewColorNormal(View tv) {
		((TextView) tv).setTextColor(getResources().getColor(R.color.mine_message_title));
	}

	private void onEditViewClick() {
		LogController.i(TAG, "onEditViewClick() editModel = " + mPageModel);
		// Toggling needs rows, except that EDIT can always be left; an empty list therefore never
		// enters edit mode.
		if ((mAdapterUserNotify != null && mAdapterUserNotify.getCount() > 0) || mPageModel == EditModel.EDIT) {
			// 切换页面状态：普通<-->可编辑

			switch (mPageModel) {
			case EDIT:
				// 完成
				WIKAnalyticsManager.getInstance().onEvent(UserNotifyListActivity.this,
						WIKAnalyticsManager.getInstance().getEventId(UserNotifyListActivity.class), "完成");
				mPageModel = EditModel.NORMAL;
				break;
			case NORMAL:
			default:
				// 编辑
				WIKAnalyticsManager.getInstance().onEvent(UserNotifyListActivity.this,
						WIKAnalyticsManager.getInstance().getEventId(UserNotifyListActivity.class), "编辑");
				mPageModel = EditModel.EDIT;
				break;
			}

			// refreshByModel applies the title, the pull mode and the footer; resetModel then
			// stamps the new mode into every entity and redraws.
			refreshByModel();
			mAdapterUserNotify.resetModel(mPageModel);
		}
	}

	@Override
	protected void onDbChanged(NotifyData data) {

		// Events with no data or no flag are ignored.
		if (data == null || data.getNotifyFlag() == null) {
			return;
		}

		if (NotifyData.NotifyFlag.BBSNOTIFY_ADD == data.getNotifyFlag()) {
			// 新增
			Object object = data.getNotifyData();
			// A new entity gets the arg for the current mode first, so it draws with or without
			// the delete button like the other rows.
			if (object != null && object instanceof BBSNotifyEntity) {
				BBSNotifyEntity tempEntity = (BBSNotifyEntity) object;
				if (mAdapterUserNotify != null) {
					if (mPageModel == EditModel.EDIT) {
						tempEntity.setArg(1);
					} else {
						tempEntity.setArg(0);
					}

					// Adds go to the offline list only, replacing any equal entry.
					addListOffine(tempEntity);
				}
			}
		} else if (NotifyData.NotifyFlag.BBSNOTIFY_UPDATE == data.getNotifyFlag()) {
			// 更新
			Object object = data.getNotifyData();
			if (object != null && object instanceof BBSNotifyEntity) {
				BBSNotifyEntity tempEntity = (BBSNotifyEntity) object;
				// An updated entity also takes the current mode's arg. updateListOffineAndOnline
				// replaces only entries already present.
				if (mAdapterUserNotify != null) {
					if (mPageModel == EditModel.EDIT) {
						tempEntity.setArg(1);
					} else {
						tempEntity.setArg(0);
					}
					updateListOffineAndOnline(tempEntity);
				}
			}
		} else if (NotifyData.NotifyFlag.DB_CLEAR_ALL == data.getNotifyFlag()
				|| NotifyData.NotifyFlag.BBSNOTIFY_DELETE_ALL == data.getNotifyFlag()) {
			// 删除本地消息-全部删除
			if (mAdapterUserNotify != null) {
				// Database clear and delete-all events empty both lists, server pages included.
				clearListOffineAndOnline();
			}
		}

	}

	private void emptyToLoadingView() {
		// Loading state: the loading text and image, with the action view turned off.
		if (emptyView != null) {
			emptyView.setContent("努力加载中...");
			emptyView.enableActionView(false);
			emptyView.setImageViewResourcesByType(EmptyView.LOADING);
		}
	}

	private void emptyToNoDataView() {
		// No-data state. It writes to emptyView with no null check, so it relies on initUI having
		// created it.
		emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
		emptyView.enableActionView(false);
		emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
	}

	private void emptyToErrorRefreshingView(String text) {
		// Error state for failed or offline requests. It leaves the action view setting as it was.
		if (emptyView == null) {
			emptyView = new EmptyView(UserNotifyListActivity.this);
		}
		emptyView.setContent(text);
		emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
	}
}
