/*
 * Shows a paged credit card ranking list for one city and rank type, both taken from the fragment
 * arguments, in a pull-to-refresh list. Loading is lazy: the first request goes out only once
 * initData has marked the views ready and the page is visible, and it is not repeated after a
 * successful load. Pulling down restarts at page 1 and clears the list when the answer arrives;
 * pulling up asks for the current pageNum, which advances each time a non-empty page comes back.
 * Each answer arrives in callBack, which ends the refresh animation and either fills the adapter
 * or switches the empty view to its failure or no-data state. Item taps open card details, and
 * apply taps log an event and open the application page when the card and local branch allow it.
 */
package com.beltetec.kashen.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.respone.CreditRankListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.ApplyCreditRankActivity;
import com.beltetec.kashen.ui.adapter.ApplyCreditRankAdapter;
import com.beltetec.kashen.ui.adapter.ApplyCreditRankAdapter.ApplyCreditRankAdapterEventListener;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.wikplatformsupport.logcat.LogController;

/**
 * 申卡-排行列表界面Fragment
 */
public class ApplyCreditRankFragment extends BaseFragment implements OnRefreshListener2<ListView>,
		OnRequestCallBackListener, ApplyCreditRankAdapterEventListener {

	private ApplyCreditRankActivity mActivity;
	protected boolean isVisible;    // 是否对用户可见
	private boolean isPrepared;    // 标志位，标志已经初始化完成
	/**
	 * Set only when the server answers with code "200", so failed or non-200 answers leave
	 * lazyLoad free to try again on the next visibility change.
	 */
	private boolean mHasLoadedOnce;    // 是否已被加载过一次，第二次就不再去请求数据了

	private PullToRefreshListView mPullToRefreshListView;
	private ApplyCreditRankAdapter mAdapter;
	private WIKRequestManager mWIKRequestManager;
	private EmptyView emptyView;
	private CreditRankListRspEntity entity;
	
	/**城市id  */
	private String parentCityId;
	/**排名类型 */
	private int parentRankType;
	/**
	 * Page to ask for next; it advances only after a non-empty page is added, so a failed or empty
	 * pull-up retries the same page.
	 */
	private int pageNum = 1;
	/**
	 * Tells dealRankSuccess whether the pending answer replaces the list (pull-down) or is
	 * appended to it (pull-up).
	 */
	private boolean isPullDownToRefresh = false;
	
	public ApplyCreditRankFragment() {
		super("FRAGMENT_USER_BIND_CREDIT_RANK");
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity
		// type.
		mActivity = (ApplyCreditRankActivity) activity;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Visibility hints can arrive before the views exist; lazyLoad then does nothing until
		// initData sets isPrepared and calls it again.
		if (this.getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}
	
	protected void onVisible() {
		lazyLoad();
	}

	protected void onInvisible() {
	}
	
	/**懒加载 */
	protected void lazyLoad() {
		// All three conditions must hold, so whichever of setUserVisibleHint or initData runs last
		// triggers the single initial request.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		requestApplycardCreditRank();
		LogController.d("zh","lazyLoad....");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before the superclass onCreate runs.
		setContenLayout(R.layout.fragment_apply_credit_rank_list);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化View
	 */
	private void initUI() {
		mPullToRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.user_bind_credit_rank_listview);
		mPullToRefreshListView.getLoadingLayoutProxy().setPullLabel(mActivity.getResources().getString(R.string.pull_to_refresh));
		mPullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel(mActivity.getResources().getString(R.string.pullrefresh_loading));
		mPullToRefreshListView.setMode(Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		emptyView = new EmptyView(mActivity);
		mPullToRefreshListView.setEmptyView(emptyView);
		emptyView.enableActionView(false);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		mWIKRequestManager = new WIKRequestManager(mActivity, this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			this.parentCityId = bundle.getString("USER_BIND_CREDIT_CITY_ID");
			// Falls back to rank type 2 when the key is missing; with no arguments at all the type
			// stays 0 and the city id stays null.
			this.parentRankType = bundle.getInt("USER_BIND_CREDIT_RANK_TYPE", 2);
		}
		
		mAdapter = new ApplyCreditRankAdapter(mActivity, parentRankType, this);
		mPullToRefreshListView.setAdapter(mAdapter);
		// Marks the list and adapter as ready before lazyLoad, which needs both.
		isPrepared = true;
		lazyLoad();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), mActivity);
		pageNum = 1;
		isPullDownToRefresh = true;
		requestApplycardCreditRank();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载更多
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), mActivity);
		// entity is null until a CREDIT_RANK_LIST answer has been parsed, so paging is refused
		// before the first page exists.
		if (entity != null) {
			isPullDownToRefresh = false;
			requestApplycardCreditRank();
		} else {
			// onRefreshComplete is posted so it runs after this refresh callback returns rather
			// than inside it.
			new Handler().post(new Runnable() {
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
					ToastUtil.showToast(mActivity, R.string.no_more_data);
				}
			});
		}
	}
	
	/**
	 * 数据请求失败显示EmptyView
	 */
	private void failNetworkShowEmptyView() {
		emptyView.enableActionView(true);
		emptyView.setContent(mActivity.getResources().getString(R.string.apply_card_list_net_fail));
		emptyView.onActionBtnClick(mActivity.getResources().getString(R.string.apply_card_list_refresh_too),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						// Retry restarts from page 1 but leaves isPullDownToRefresh as it was.
						pageNum = 1;
						requestApplycardCreditRank();
						NBSEventTraceEngine.onClickEventExit();
					}
				});
	}
	
	/**
	 * 请求成功无数据显示界面 
	 */
	private void emptyToNoDataView() {
		emptyView.setContent(mActivity.getResources().getString(R.string.listview_empty_nodata));
		emptyView.onActionBtnClick(mActivity.getResources().getString(R.string.apply_card_list_seesalf),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						mActivity.finish();
						NBSEventTraceEngine.onClickEventExit();
					}
				});
	}
	
	private void emptyToLoadingView() {
		if (emptyView != null) {
			emptyView.setContent("努力加载中...");
			emptyView.enableActionView(false);
		}
	}

	/**
	 * 请求排行榜    
	 */
	private void requestApplycardCreditRank() {
		// With no network the request is not sent, so the refresh spinner has to be stopped here
		// instead of in callBack.
		if (NetworkUtil.getNetType(mActivity) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			failNetworkShowEmptyView();
			new Handler().post(new Runnable() {
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
				}
			});
		} else {
			emptyToLoadingView();
			mWIKRequestManager.requestApplycardCreditRankList(parentCityId, parentRankType, pageNum);
		}
	}
	
	@Override
	public void onProcess(int process) {
	}
	
	@Override
	public void callBack(ResultCode resultCode, WIKNetParams params, Object netData, Object backDatas) {
		// Stops the spinner first so every outcome below, including failure and unknown action
		// codes, ends the refresh.
		mPullToRefreshListView.onRefreshComplete();
		if (params == null || resultCode != ResultCode.SUCCEED) {
			//网络请求失败 显示failnet界面
			failNetworkShowEmptyView();
			return;
		}

		switch (params.getActionCode()) {
			case CREDIT_RANK_LIST:	
				// 信用卡排行列表请求
				if (netData != null && netData instanceof CreditRankListRspEntity) {
					entity = (CreditRankListRspEntity) netData;
					if (entity != null) {
						// Code "200" is success; "505000" shows the server message with the code
						// appended, e.g. "message[505000]"; any other code is treated as no more
						// data.
						if ("200".equals(entity.getCode())) {
							mHasLoadedOnce = true;
							dealRankSuccess(entity);
						} else if ("505000".equals(entity.getCode())) {
							ToastUtil.showToast(mActivity, (entity.getMessage() + "[" + entity.getCode() + "]"));
						} else {
							// 排行榜没数据的情况
							ToastUtil.showToast(mActivity, mActivity.getResources().getString(R.string.no_more_data));
						}
					}
				}
				break;
			default:
				break;
		}
	}
	
	private void dealRankSuccess(CreditRankListRspEntity entity) {
		// Clearing waits for a successful answer, so a failed pull-down keeps the old rows on
		// screen.
		if (isPullDownToRefresh) {
			if (mAdapter != null) {
				mAdapter.clearData();
			}
		}
		// Example: page 1 returns 10 cards, pageNum becomes 2 and the adapter holds 10; a later
		// empty page leaves pageNum at 2 and the 10 rows in place.
		if (entity.getCreditList().size() > 0) {
			pageNum++;
			mAdapter.addData(entity.getCreditList());
		}
		// Only when nothing at all is shown does paging reset to 1 and the empty view switch to
		// the no-data text with a button that closes the activity.
		if (mAdapter.getCount() <= 0) {
			pageNum = 1;
			emptyToNoDataView();
		}
	}

	@Override
	public void onItemViewClick(CreditEntity entity) {
		if (entity != null) {
			UIUtils.openCreditDetailsPage(mActivity, entity.getCreditId(), entity);
		}
	}

	@Override
	public void onApplyViewClick(CreditEntity entity) {
		if (entity != null) {
			//埋点
			WIKAnalyticsManager.getInstance().onEvent(mActivity,getResources().getString(R.string.pageApplyCreditRank), 
					entity.getCreditName()+","+entity.getCreditId());
			// Cards that cannot be applied for are ignored silently; a toast is shown only when
			// the card is applicable but not at a branch in the current city.
			if (entity.isCanApply()) {
				if (entity.isBankBlanchAvailable()) {
					UIUtils.openWebViewByApplyCard(mActivity, entity, null);
				} else {
					ToastUtil.showToast(mActivity, "当前城市不能申请该信用卡，请选择其他信用卡");
				}
			}
		}
	}

	@Override
	protected void initViewAfterOnCreate() {
		// initData uses the list view created here, so this must run first.
		initUI();
	}

	@Override
	protected void initDataAfterOnCreate() {
		initData();
	}

}
