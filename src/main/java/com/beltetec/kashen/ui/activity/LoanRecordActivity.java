/*
 * Shows the user's loan application records in a pull-to-refresh list that pages through results
 * from the server. Pulling down resets to page one and flags the next successful response to
 * replace the current rows, while pulling up requests the current pageNum and appends. Every
 * request goes through requestLoanRecord, which either shows the no-network state or shows the
 * loading state and calls WIKRequestManager. The result comes back in callBack. An EmptyView
 * attached to the list shows loading, no-data, network-failure or retry states whenever the
 * adapter has no rows, and tapping a row opens its detail page.
 */
package com.beltetec.kashen.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.LoanApplyBaseEntity;
import com.beltetec.kashen.entity.respone.LoanApplyListRspEntity;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.adapter.LoanRecordAdapter;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.NetworkUtil.NET_TYPE;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.TitleBarWithImageAndText;
import com.beltetec.kashen.widget.TitleBarWithImageAndText.ImgAndTextTitleBarListener;

public class LoanRecordActivity extends BaseActivity implements
		OnItemClickListener, OnRefreshListener2<ListView>, OnRequestCallBackListener {
	
	private TitleBarWithImageAndText 		mTitlebar;
	private PullToRefreshListView 			pullToRefreshListView;
	private LoanRecordAdapter 				mAdapter;
	private EmptyView 						emptyView;
	private WIKRequestManager 				mWIKRequestManager;

	/**
	 * Set true by pull-down and by the retry button, and false by pull-up. dealLoanRecordSuccess
	 * reads it to decide whether to clear the existing rows before adding the new page.
	 */
	private boolean isPullDownToRefresh = false;
	/**
	 * Advanced by one only after a non-empty page arrives. For example, after pages 1 and 2 load
	 * it is 3, and a pull-down sets it back to 1.
	 */
	private int pageNum 				= 1;		// 默认请求第一页贷款记录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when BaseActivity's
		// own setup runs.
		setContentView(R.layout.activity_loan_record);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViewAfterOnCreate() {
		mTitlebar = new TitleBarWithImageAndText(this, R.id.titlebarLoanRecord);
		mTitlebar.setTitle("贷款记录");
		mTitlebar.setActionViewResources(R.drawable.all_back_down, "");
		mTitlebar.setTitleBarListener(new ImgAndTextTitleBarListener() {
			
			@Override
			public void onTextViewClick(View actionTV) {
				
			}
			
			@Override
			public void onImgViewClick(View actionIV) {
				finish();
			}
		});
		
		pullToRefreshListView	= (PullToRefreshListView) findViewById(R.id.lv_loan_record);
		emptyView  				= new EmptyView(this);
		// The empty view fills the list's parent and is added beside the list. The pull-to-refresh
		// list can then swap to it whenever the adapter has no rows.
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		((ViewGroup)pullToRefreshListView.getParent()).addView(emptyView);
		emptyView.enableActionView(false);
		pullToRefreshListView.setEmptyView(emptyView);
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
	}

	@Override
	protected void initDataAfterOnCreate() {
		mWIKRequestManager	= new WIKRequestManager(this, this);
		mAdapter 			= new LoanRecordAdapter(this);
		pullToRefreshListView.setAdapter(mAdapter);
		pullToRefreshListView.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.pull_to_refresh));
		pullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.pullrefresh_loading));
		// BOTH enables pull-down refresh and pull-up load-more, and both are routed to this
		// activity's OnRefreshListener2 methods.
		pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(this);
		
		// The first load uses pageNum 1 with isPullDownToRefresh false. The adapter is still empty
		// here, so nothing needs clearing.
		requestLoanRecord();
	}
	
	/********************************** 页面状态方法 ***********************************/
	/** 空窗口变为 加载中 界面 */
	private void emptyToLoadingView() {
		if (emptyView != null) {
			emptyView.setContent("努力加载中...");
			emptyView.enableActionView(false);
			emptyView.setImageViewResourcesByType(EmptyView.LOADING);
		}
	}
	
	/** 空窗口变为 无数据 界面 */
	private void emptyToNoDataView() {
		emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
		emptyView.enableActionView(false);
		emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
	}
	
	/** 空窗口变为 网络连接失败 界面 */
	private void emptyTofailNetworkView() {
		emptyView.setContent(getResources().getString(R.string.listview_empty_nonetwork));
		emptyView.enableActionView(false);
		emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
	}

	/** 空窗口变为 加载错误，并提示重新刷新 界面 */
	private void emptyToErrorRefreshingView(String errorView) {
		if (emptyView == null) {
			emptyView = new EmptyView(this);
		}
		
		emptyView.setContent(errorView);
		emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
		// Retry restarts from the first page and flags a pull-down, so a successful response
		// replaces the shown rows instead of appending to them.
		emptyView.onActionBtnClick("重新刷新", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isPullDownToRefresh = true;
				pageNum = 1;
				requestLoanRecord();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The entity is read from a tag on the row view, keyed by this string resource id. A row
		// without that tag does nothing when tapped.
		LoanApplyBaseEntity entity = (LoanApplyBaseEntity) view.getTag(R.string.key_tag_loan_record_entity);
		if (entity != null) {
			UIUtils.openLoanHistoryDetailsPage(this, entity);
		}
	}

	/******************************下拉刷新监听****************************************/
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
		isPullDownToRefresh = true;
		pageNum = 1;
		requestLoanRecord();
	}

	/******************************上拉加载更多监听****************************************/
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), mContext);
		isPullDownToRefresh = false;
		// pageNum is left unchanged, so this asks for the page after the last non-empty one that
		// loaded.
		requestLoanRecord();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			onReturnViewClickEvent();
			break;

		default:
			break;
		}
		// BaseActivity's onClick still runs after the switch, for every view id, including the
		// back arrow.
		super.onClick(v);
	}

	/** 返回按钮事件 */
	private void onReturnViewClickEvent() {
		WIKUtils.toRightAnim(mContext);
	}
	
	@Override
	public void handleMessage(Message msg) {
		
	}

	/**************************************** 请求数据后，回调方法 ****************************************/
	/** 网络请求回调方法 */
	@Override
	public void callBack(ResultCode code, WIKNetParams actionParam, Object data, Object extra) {
		// The refresh indicator is ended first, so it stops on every outcome, including failures
		// and action codes this screen ignores.
		pullToRefreshListView.onRefreshComplete();
		if (actionParam != null && code == ResultCode.SUCCEED) {
			switch (actionParam.getActionCode()) {
			
			case LOAN_APPLY_LIST:			// 放款申请
				if (data == null || !(data instanceof LoanApplyListRspEntity)) {
					return;
				}

				LoanApplyListRspEntity loanApplyListRspEntity = (LoanApplyListRspEntity) data;
				// A body code of "200" fills the list, and "505000" shows the retry view. Any
				// other code shows the no-data view. A non-SUCCEED result or a null actionParam
				// falls to the network-failure view below.
				if (loanApplyListRspEntity != null && "200".equals(loanApplyListRspEntity.getCode())) {
					dealLoanRecordSuccess(loanApplyListRspEntity);
				} else if (loanApplyListRspEntity != null && "505000".equals(loanApplyListRspEntity.getCode())) {
					emptyToErrorRefreshingView("请求失败，请重新尝试");
				} else {
					emptyToNoDataView();
				}
				break;

			default:
				break;
			}
		} else {
			emptyTofailNetworkView();
		}
	}
	
	private void dealLoanRecordSuccess(LoanApplyListRspEntity loanApplyListRspEntity) {
		if (isPullDownToRefresh && mAdapter != null) {		// 是下拉刷新状态
			mAdapter.clearData();
		}
		
		// An empty page leaves pageNum unchanged, so another pull-up asks for the same page again.
		if (loanApplyListRspEntity.getApplyList().size() > 0) {
			pageNum ++;
			mAdapter.addData(loanApplyListRspEntity.getApplyList(), loanApplyListRspEntity.getDate());
		}
		
		// If no rows remain after merging, paging restarts at 1 and the no-data view is shown. For
		// example, a pull-down that returns an empty list clears the adapter, leaving a count of
		// 0.
		if (mAdapter.getCount() <= 0) {
			pageNum = 1;
			emptyToNoDataView();
		}
	}
	
	@Override
	public void onProcess(int actionCode) {
		
	}
	
	/****************************************** 请求网络 ***************************************************/
	/** 请求贷款记录 */
	private void requestLoanRecord() {
		if (NetworkUtil.getNetType(this) == NET_TYPE.TYPE_NET_WORK_DISABLED) {		// 无网络
			emptyTofailNetworkView();
			// No request is sent on this path, so callBack, which normally ends the refresh, will
			// not run. The indicator is ended here instead, after 1000 ms, through the base
			// class's mainThreadHandler.
			if (pullToRefreshListView != null && pullToRefreshListView.isRefreshing()) {
				mainThreadHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						pullToRefreshListView.onRefreshComplete();
					}
				}, 1000);
			}
		} else {
			emptyToLoadingView();
			mWIKRequestManager.requestLoanApplyList(pageNum);
		}
	}
}
