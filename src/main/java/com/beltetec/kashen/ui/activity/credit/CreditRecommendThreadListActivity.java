/*
 * Shows a paged, pull-to-refresh list of forum threads found by searching for a discussion name
 * read from the launching Intent. onCreate sets up the title bar, immersion bar and RecyclerView
 * before initData, which has to run last because loadThreadList uses model, adapter and
 * refreshLayout. Each successful page is appended to threadList, and pageIndex advances only when
 * a page returns threads; a refresh resets it to 1 so the next success clears the list. The inner
 * adapter keeps its own copy of the rows and binds author, avatar, title and relative time, while
 * a row click opens either the thread's target URL or its detail page.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.search.SearchThreadListRsp;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

/**
 * 按卡片讨论名搜索论坛帖子的列表页
 */
@NBSInstrumented
public class CreditRecommendThreadListActivity extends BaseActivity {
	/**
	 * Log tag passed to Logger.d by the footer and empty-view helpers.
	 */
	private static final String TAG = "CreditRecommendThreadLi";
	/** 卡片讨论名 */
	public static final String EXTRA_CREDIT_DISCUSS_NAME = "CREDIT_DISCUSS_NAME";
	/** 卡片bankid */
	public static final String EXTRA_CREDIT_DISCUSS_BANKID = "CREDIT_DISCUSS_BANKID";

	// View
	private WIKTitlebar titleBar;
	private RecyclerView recyclerView;
	private SmartRefreshLayout refreshLayout;
	private CreditRecommendThreadListAdapter adapter;
	private EmptyView emptyView;
	private FootView footView;

	// Model
	private WikApiManager model;
	/**
	 * Holds threads from every page loaded so far. It is cleared only when a success arrives while
	 * pageIndex is 1, then passed whole to the adapter, which copies it.
	 */
	private ArrayList<BBSThreadEntity> threadList = new ArrayList<BBSThreadEntity>();
	/**
	 * Page to ask for next, starting at 1. It goes up only after a page that has threads, so a
	 * failed or empty page is asked for again on the next load-more. Example: after pages 1 and 2
	 * succeed it is 3.
	 */
	private int pageIndex = 1;
	/**
	 * Search keyword. It stays empty without Intent extras, and takes whatever getString returns,
	 * possibly null, when extras exist but lack this key.
	 */
	private String discussName = "";// 卡片讨论名称
	private String bankId = "";

	public NBSTraceUnit _nbs_trace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(CreditRecommendThreadListActivity.class.getName());
		super.onCreate(savedInstanceState);
		// The layout must be set first because every init step looks up its views with
		// findViewById.
		setContentView(R.layout.activity_credit_recommend_thread_list);
		// 1.初始化视图TitleBar
		initTitleBar();

		// 2.初始化 沉淀式bar
		initImmersionBar();

		// 3.初始化 列表
		initRecyclerView();

		// 4.读取参数并加载数据
		initData();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Called when a page returns threads. It re-enables load-more and removes the end-of-list
	 * footer if addFootView attached it, undoing that method.
	 */
	private void deleteFootView() {
		Logger.d(TAG, "deleteFootView()");
		refreshLayout.setEnableLoadMore(true);
		if (adapter.getFooterLayoutCount() > 0) {
			adapter.removeFooterView(footView);
		}
	}

	/**
	 * Creates the API manager before the first load, since loadThreadList calls it directly. Both
	 * extras are read only when the Intent carries a Bundle.
	 */
	private void initData() {
		model = new WikApiManager();
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			discussName = intent.getExtras().getString(EXTRA_CREDIT_DISCUSS_NAME);
			bankId = intent.getExtras().getString(EXTRA_CREDIT_DISCUSS_BANKID);
		}
		loadThreadList();
	}

	/**
	 * 初始化 沉淀式bar
	 */
	private void initImmersionBar() {
		// Passes titleBar so ImmersionBar can fit it under the status bar, so initTitleBar must
		// have run first.
		ImmersionBar.with(this).titleBar(titleBar).init();
	}

	/**
	 * onSuccess calls this when a page returns no threads. It returns early while adapter.getFooterLayoutCount() is
	 * positive.
	 */
	private void addFootView() {
		Logger.d(TAG, "addFootView()");
		if (adapter.getFooterLayoutCount() > 0) {
			return;
		}
		// Turns load-more off while the footer marks the end of the list; deleteFootView turns it
		// back on, for example after a refresh returns data.
		refreshLayout.setEnableLoadMore(false);
		adapter.addFooterView(footView);
	}

	/**
	 * 初始化视图
	 */
	private void initTitleBar() {
		titleBar = (WIKTitlebar) findViewById(R.id.titbarCreditDiscuss);
		titleBar.setTitlebarTitle("讨论");
		titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);

		// The right button does nothing; the left button closes the page and then records a back
		// event.
		titleBar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {

			@Override
			public void onRightClick(Object sender) {

			}

			@Override
			public void onLeftClick(Object sender) {
				// 1.finish
				finish();

				// 2.打点
				EventTracker.getInstance().onEvent(CreditRecommendThreadListActivity.this,
						CreditRecommendThreadListActivity.class, "返回");
			}
		});
	}

	private void initRecyclerView() {
		recyclerView = (RecyclerView) findViewById(R.id.listviewCreditDiscuss);
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshCreditDiscuss);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		// 设置FootView
		footView = new FootView(this);

		// 加载更多（页码在请求成功后递增）
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// Sends pageIndex as it stands, because the previous successful page already
				// advanced it.
				loadThreadList();
			}
		});

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Resetting to 1 makes onSuccess clear threadList before adding the fresh first
				// page.
				pageIndex = 1;
				loadThreadList();
			}
		});

		adapter = new CreditRecommendThreadListAdapter();
		recyclerView.setAdapter(adapter);

		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				if (adapter != null) {
					Object object = adapter.getItem(position);
					if (object != null && object instanceof BBSThreadEntity) {
						BBSThreadEntity threadEntity = (BBSThreadEntity) object;
						String targetUrl = threadEntity.getTargetUrl();
						// A thread without a targetUrl opens the forum thread page by tid; a
						// non-empty targetUrl is routed as a URL instead.
						if (TextUtils.isEmpty(targetUrl)) {
							// 跳转论坛帖子
							IntentNavigator.openBBSThreadDetailPage(CreditRecommendThreadListActivity.this, threadEntity.getTid(), false);
						} else {
							// 跳转地址
							URLRouteManager.openUrl(CreditRecommendThreadListActivity.this, targetUrl);
						}

					}
				}
			}
		});
	}

	private void loadThreadList() {
		// Searches by discussName for the current pageIndex, with a fixed "0" argument, matching
		// sort and the all-time filter.
		model.requestSearchThreadList(discussName, "0", SearchThreadListRsp.SearchSortType.MATCHING,
				SearchThreadListRsp.SearchTimeSort.ALL, pageIndex,
				new WikApiManager.RequestCallback2<SearchThreadListRsp>() {

					@Override
					public void onStart(ApiRequest params, Object data) {
						// Shows a loading state (type 1, no retry) while the adapter has no rows.
						adapter.setEmptyView(getEmptyView(1,
								getResources().getString(R.string.listview_empty_loading), false));
					}

					@Override
					public void onFinish(ApiRequest params) {
						refreshLayout.finishLoadMore(0);
						refreshLayout.finishRefresh();
						// Swaps in the no-data state (type 3, with retry) after the request, so it
						// appears whenever the adapter ends up without rows.
						adapter.setEmptyView(getEmptyView(3,
								getResources().getString(R.string.listview_empty_nodata), true));
					}

					@Override
					public void onSuccess(ApiRequest params, BaseResult<SearchThreadListRsp> baseRsp,
							boolean fromCache, Object data) {
						// A null result leaves the list, the footer and pageIndex untouched.
						if (baseRsp == null) {
							return;
						}

						SearchThreadListRsp threadListRsp = baseRsp.getData();
						// On the first page old rows are cleared even if the new page is empty, so
						// a refresh with no hits empties the list.
						if (pageIndex == 1) {
							threadList.clear();
						}

						if (threadListRsp != null && threadListRsp.getThreadList() != null
								&& threadListRsp.getThreadList().size() > 0) {
							// Example: page 1 returns 10 threads, so threadList holds 10 rows and
							// pageIndex becomes 2. If page 2 then returns none, the footer is
							// added and load-more disabled, while pageIndex stays 2.
							deleteFootView();
							pageIndex++;
							threadList.addAll(threadListRsp.getThreadList());
						} else {
							addFootView();
						}

						// Pushes the full accumulated list on every success; the adapter copies it
						// into its own list.
						adapter.setThreadList(threadList);
					}

					@Override
					public void onFailure(ApiRequest params, int reqStatusCode, int statusCode,
							String statusMessage, Object data) {
						// Status code 6 turns load-more off; other failures leave load-more and
						// pageIndex as they are.
						if (reqStatusCode == 6) {
							refreshLayout.setEnableLoadMore(false);
						}
					}

					@Override
					public void onError(ApiRequest params, int reqStatusCode, String statusMessage,
							Object data) {

					}
				});
	}

	public class CreditRecommendThreadListAdapter
			extends BaseQuickAdapter<BBSThreadEntity, BaseViewHolder> {

		/**
		 * The adapter's own row list, kept apart from the activity's threadList so that clearing
		 * one does not empty the other.
		 */
		private ArrayList<BBSThreadEntity> dataList;

		public CreditRecommendThreadListAdapter() {
			super(R.layout.view_credit_discuss_item);

			dataList = new ArrayList<BBSThreadEntity>();
			// Passing dataList itself is harmless: it is cleared first, then nothing is added.
			setThreadList(dataList);
		}

		public void setThreadList(ArrayList<BBSThreadEntity> threadList) {
			if (dataList == null) {
				dataList = new ArrayList<BBSThreadEntity>();
			}
			dataList.clear();

			if (threadList != null && threadList.size() > 0) {
				dataList.addAll(threadList);
			}

			// Hands dataList to the base adapter so that every row is redrawn.
			replaceData(dataList);
		}

		@Override
		protected void convert(BaseViewHolder helper, BBSThreadEntity entity) {
			if (entity != null) {
				// 设置用户名和头像
				if (entity.getUserInfo() != null) {
					helper.setText(R.id.tvCreditDiscussName, entity.getUserInfo().getUserName());
					ImageView imageView = helper.getView(R.id.ivCreditDiscussIcon);
					// For the logged-in forum user the avatar comes from the local login store
					// rather than from the entity.
					if (AppUtils.isBbsLoginUser(entity.getUserInfo().getBbsUid())) {
						ImageLoader.display(CreditRecommendThreadListActivity.this, imageView,
								LoginUserDbUtils.getInstance().getUserPortrait(), R.mipmap.icon_user_default);
					}else {
						ImageLoader.display(CreditRecommendThreadListActivity.this, imageView,
								entity.getUserInfo().getUserPortrait(), R.mipmap.icon_user_default);
					}

				}

				// 设置标题
				helper.setText(R.id.tvCreditDiscussTitle,
						BBSThreadEntity.removeHightlightLabel(entity.getSubject()));

				// 设置时间
				helper.setText(R.id.tvCreditDiscussTime,
						DateTimeUtils.formatRelativeTime(entity.getCreateTime()));

				// Listeners are set again on every bind because rows are recycled. Both the avatar
				// and the name open the author's personal center, and do nothing when userInfo is
				// null.
				helper.getView(R.id.ivCreditDiscussIcon).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						if (entity.getUserInfo() != null) {
							IntentNavigator.openBBSPersonalCenterPage(CreditRecommendThreadListActivity.this, 0, entity.getUserInfo().getBbsUid());
						}
						NBSActionInstrumentation.onClickEventExit();
					}
				});

				helper.getView(R.id.tvCreditDiscussName).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						if (entity.getUserInfo() != null) {
							IntentNavigator.openBBSPersonalCenterPage(CreditRecommendThreadListActivity.this, 0, entity.getUserInfo().getBbsUid());
						}
						NBSActionInstrumentation.onClickEventExit();
					}
				});
			}
		}

	}

	/**
	 * Creates one EmptyView lazily, then rebuilds it from its own builder with the given type,
	 * message and retry flag, and stores the result in the field.
	 */
	private View getEmptyView(int type, String message, boolean isShowRetry) {
		Logger.d(TAG, "getEmptyView() type = " + type + ", content = " + message);

		if (emptyView == null) {
			emptyView = new EmptyView.EmptyViewBuilder(activityInstance).build();
		}
		emptyView = emptyView.getEmptyViewBuilder().setType(type).setContent(message)
				.setShowRetry(isShowRetry).build();

		return emptyView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,CreditRecommendThreadListActivity.class.getName());
		return super.onKeyDown(keyCode,event);
	}

	@Override
	protected void onRestart() {
		// Each lifecycle override wraps the super call in the NBS begin and end hooks.
		NBSAppInstrumentation.activityRestartBeginIns(CreditRecommendThreadListActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(CreditRecommendThreadListActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		// The start hook runs before super.onStart, and the end hook runs after it.
		NBSApplicationStateMonitor.getInstance().activityStarted(CreditRecommendThreadListActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		// The stop hook reports the activity as stopped before super.onStop.
		NBSApplicationStateMonitor.getInstance().activityStopped(CreditRecommendThreadListActivity.class.getName());
		super.onStop();
	}

}
