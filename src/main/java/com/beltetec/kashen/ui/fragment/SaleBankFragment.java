/*
 * Lists sale activities with pull-to-refresh paging. Query parameters come from the fragment
 * arguments, and each request goes through WIKRequestManager. Its callback either appends a page
 * or switches the EmptyView to a login, card-binding, no-data or network-failure state, chosen by
 * type and login status. pageNum, is_refresh_data and isHadNext are shared between the pull
 * handlers and the callback: pulling down restarts at page 1 and has the response replace the
 * list, while pulling up requests more only when the server reported another page. A config change
 * to the bound-card count re-evaluates the empty state.
 */
package com.beltetec.kashen.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.SaleActivityEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.respone.SaleActivityListRspEntity;
import com.beltetec.kashen.model.NotifyData;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.credit.CreditUserBindActivity;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;
import com.beltetec.kashen.ui.activity.sale.SaleActivityDetailActivity;
import com.beltetec.kashen.ui.adapter.SaleAdapter;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class SaleBankFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,PullToRefreshBase.OnRefreshListener2<ListView> {

	private TextView tv_sale_square_search_count;
	private PullToRefreshListView mPullRefreshScrollView;

	private CityEntity mCityEntity;

	private EmptyView emptyView;
	private Intent intent;
	private Bundle bundle;

	/**
	 * What codes for mHandler; any other code is ignored.
	 */
	private static final int MSG_HANDLER_CONFIG_CHANGED = 0;
	private static final int MSG_HANDLER_DB_CHANGED = 1;

	/**
	 * Next page to request, starting at 1. It advances only after a non-empty page arrives.
	 */
	private int pageNum = 1;
	private int pageCount = 10;
	/**
	 * When true, the next successful response clears the adapter before appending. It starts
	 * false, so the first load simply appends.
	 */
	private boolean is_refresh_data = false;

	/** 当前模式 */
	private int type = 2;
	
	/**
	 * Default coordinates, overwritten whenever arguments are present. Bundle.getDouble then
	 * yields 0.0 for a missing key.
	 */
	private Double latitude = 39.92583421; // 纬度
	private Double longitude = 116.4350185;// 经度
	/**查询关键词 */
	private String keywords = "";
	/**半径 */
	private int radius = 0;
	/**优惠类型ID*/
	private String saleTypeId = "";
	/** 银行编号 */
	private String bankId = "";
	/** 查询优惠的发布时间范围 单位：天*/
	private int saleTimeDay = 0 ;
	private SaleAdapter mAdapter;
	private ArrayList<SaleActivityEntity> mList = new ArrayList<SaleActivityEntity>();
	/**
	 * Copied from the last successful response; gates pull-up loading.
	 */
	private boolean isHadNext = false;
	
	/** 网络请求模块 **/
	private WIKRequestManager mRequestManager = null;
	
	/** 用户绑定的信用卡数量 **/
	private int mUserBindCreditNum = 0;
	
	/**
	 * Loaded from config key "bindCreditHasSale", defaulting to false.
	 */
	private boolean mUserBindCreditHasSale = false;
	
	public SaleBankFragment() {
		super("FRAGMENT_SALE");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContenLayout(R.layout.view_sale_list);
		super.onCreate(savedInstanceState);
		
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	protected void initViewAfterOnCreate() {
		
		tv_sale_square_search_count = (TextView) contentView.findViewById(R.id.tv_sale_square_search_count);
		tv_sale_square_search_count.setVisibility(View.VISIBLE);
		
		mPullRefreshScrollView =  (PullToRefreshListView) contentView.findViewById(R.id.listview_sale_list);
		
		// Built in code here and attached to the list's parent later, in initDataAfterOnCreate.
		emptyView = new EmptyView(mActivity);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}

	@Override
	protected void initDataAfterOnCreate() {
		intent = new Intent();
		bundle = getArguments();
		if (bundle != null) {
			// A missing key gives 0, replacing the default of 2. The getString calls below
			// likewise give null for absent keys, replacing the "" defaults.
			type = bundle.getInt("CURRENT_TYPE");
			// A failed read or cast falls back to the fixed city here.
			try {
				mCityEntity = (CityEntity) bundle.getSerializable("USER_CITY");
			} catch (Exception e) {
				LogController.e("Get CityInfo failed !!!", e);
				mCityEntity = new CityEntity();
				mCityEntity.setCityId("110100");
				mCityEntity.setCityName("北京市");
			}
			latitude = bundle.getDouble("LATITUDE");
			longitude = bundle.getDouble("LONGITUDE");
			keywords = bundle.getString("SEARCH_KEYWORD");
			radius = bundle.getInt("RADUIAS");
			saleTypeId = bundle.getString("SALE_TYPE_ID");
			bankId = bundle.getString("TYPE_BANK_ID");
			saleTimeDay = bundle.getInt("SALE_TIME_DAY");
		}
		// Covers both the no-arguments case and arguments without USER_CITY, since getSerializable
		// then returns null.
		if (mCityEntity == null) {
			mCityEntity = new CityEntity();
			mCityEntity.setCityId("110100");
			mCityEntity.setCityName("北京市");
		}
		
		// With the default 0, a logged-in user in type 1 sees the bind-card prompt.
		mUserBindCreditNum = WIKConfigManager.getInstance().getInt("bindCreditNumber",0);
		mUserBindCreditHasSale = WIKConfigManager.getInstance().getBoolean("bindCreditHasSale",false);
		
		// BOTH enables pull-down and pull-up, routed to onPullDownToRefresh and onPullUpToRefresh.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshScrollView.setOnRefreshListener(this);
		mAdapter = new SaleAdapter((BaseActivity) mActivity);
		mPullRefreshScrollView.setAdapter(mAdapter);
		mPullRefreshScrollView.setPullToRefreshOverScrollEnabled(true);
		mPullRefreshScrollView.setOnItemClickListener(this);
		// The empty view is added to the list's parent so it sits in the same area the list
		// occupies when no rows exist.
		ViewGroup vg=(ViewGroup)mPullRefreshScrollView.getParent();
		vg.addView(emptyView);
		mPullRefreshScrollView.setEmptyView(emptyView);
		// Created once; every response arrives at onRequestCallBackListener.
		if(mRequestManager == null){
			mRequestManager = new WIKRequestManager(mActivity, onRequestCallBackListener);
		}

		// Sets a placeholder state first; requestData then replaces it with the loading text.
		refreshUIWhenNoData();
		requestData(type,latitude,longitude,keywords, radius,saleTypeId, bankId,saleTimeDay,pageNum, pageCount, true);
	}
	
	/**
	 * Only type 1 distinguishes missing login and missing cards. For example, type 1 while logged
	 * in with a count of 0 shows the bind prompt, and every other type goes straight to the
	 * generic page.
	 */
	private void refreshUIWhenNoData(){
		// 如果是列表界面 就不需要显示登录界面了
		if(1 == type){
			// 没有登录 显示登录提示
			if(!LoginUserDbUtils.getInstance().checkIsLogin()){
				emptyToLogin();
			}
			else if(mUserBindCreditNum <= 0){
				emptyToBindCredit();
			}
			else{
				emptyToOthersPage();
			}
		}else{
			emptyToOthersPage();
		}
	}

	/**
	 * 数据请求 
	 */
	public void requestData(int type,double latitude,double longitude,String keywords,int radius,String saleTypeId,String bankId,int saleTimeDay,int pageNum,int pageCount,boolean isShowProgressDialog) {

		// Offline, this stops the refresh spinner, shows the failure view and sends nothing.
		// pageNum is left unchanged.
		if (NetworkUtil.getNetType(mActivity) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			showToast(R.string.net_fail);
			if (mPullRefreshScrollView != null) {
				mPullRefreshScrollView.onRefreshComplete();
			}
			emptyTofailNetworkView();
			return;
		}
		// 显示loading
		emptyToLoadingView();

		// The parameters shadow the same-named fields, so the passed values are used; only the
		// city id comes from a field.
		mRequestManager.requestSaleActivityList(type, mCityEntity.getCityId(), latitude, longitude, keywords, radius,saleTypeId,"" ,bankId ,saleTimeDay,pageNum,pageCount);

	}
	/**
	 * Resets paging and empties the adapter, but leaves is_refresh_data as it was.
	 */
	public void clearListData(){
		pageNum = 1;
		mAdapter.clearData();
	}
	
	private WIKRequestManager.OnRequestCallBackListener onRequestCallBackListener = new WIKRequestManager.OnRequestCallBackListener(){

		@Override
		public void onProcess(final int process) {
			// Any progress report opens the dialog, which callBack closes at its end.
			showProgressDialog();

		}

		@Override
		public void callBack(final WIKNetConfig.ResultCode result, final WIKNetParams params, final Object data, final Object extraData) {
			// Only sale-list responses are handled, but the refresh completion and dialog cancel
			// below run for every callback, even when params is null.
			if(params != null){
				
				WIKNetConfig.ActionCode code = params.getActionCode();
				
				if (code == WIKNetConfig.ActionCode.SALEACTIVITY_SALELIST){
					if (result == WIKNetConfig.ResultCode.SUCCEED) {
						SaleActivityListRspEntity rspEntity = (SaleActivityListRspEntity) data;

						// Success needs a non-null list and code "200"; any other reply takes the
						// same path as a failed request.
						if (rspEntity!=null && rspEntity.getSaleActivityList()!=null && "200".equals(rspEntity.getCode())) {
							isHadNext = rspEntity.isHadNext();
							// Clearing before appending makes a pull-down replace the list. The
							// flag stays set until a pull-up clears it.
							if(is_refresh_data && mAdapter != null){// 如果是下拉刷新的 清除适配器数据
								mAdapter.clearData();
							}

							// Example: pageNum 1 with 10 items returned becomes 2, so the next
							// pull-up asks for page 2. The total-count label changes only here.
							if (rspEntity.getSaleActivityList().size() > 0) {
								++pageNum;
								tv_sale_square_search_count.setText(mActivity.getResources().getString(R.string.sale_format_search_total_count_text, rspEntity.getTotalCount()));
								mAdapter.addData(rspEntity.getSaleActivityList());
							}
							
							// This tests the whole adapter, not just this page. When it is empty,
							// paging restarts and non-type-1 screens broadcast
							// "action_sale_search_empty_data".
							if(mAdapter.getCount() <= 0){
								pageNum = 1;
								if (type == 1) {
									refreshUIWhenNoData();
								}else{
									emptyToOthersPage();
									mActivity.sendBroadcast(new Intent("action_sale_search_empty_data"));
								}
							}
						}
						else {
							if (type == 1) {
								refreshUIWhenNoData();
							}else{
								emptyTofailNetworkView();
							}
						}
					} else {
						if (type == 1) {
							refreshUIWhenNoData();
						}else{
							emptyTofailNetworkView();
						}
					}
				}
			}

			mPullRefreshScrollView.onRefreshComplete();
			cancelProgressDialog();
		}

	};
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(),mActivity);
		// Marks the response to replace the list and restarts at page 1.
		is_refresh_data = true;
		pageNum = 1;
		requestData(type,latitude,longitude,keywords, radius,saleTypeId, bankId,saleTimeDay,pageNum, pageCount, false);
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(),mActivity);
		// Requests the current pageNum, which already points past the last loaded page.
		if (isHadNext) {
			is_refresh_data = false;
			requestData(type,latitude,longitude,keywords, radius,saleTypeId, bankId,saleTimeDay,pageNum, pageCount, false);

		}else {
			// Posted to the main handler so the spinner stops after this listener returns.
			mainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					mPullRefreshScrollView.onRefreshComplete();
				}
			});
		}
	}

	@Override
	public void onLastItemVisible() {
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// Each row must carry its SaleActivityEntity under key_tag_sale_adapter; its sale id is
		// sent as SALE_TYPE_ID.
		SaleActivityEntity entity = (SaleActivityEntity) view.getTag(R.string.key_tag_sale_adapter);
		Intent intent = new Intent(mActivity, SaleActivityDetailActivity.class);
		intent.putExtra("SALE_TYPE_ID", entity.getSaleId());
		intent.putExtra("USER_CITY" , mCityEntity);
		intent.putExtra("LATITUDE", latitude);
		intent.putExtra("LONGITUDE", longitude);
		intent.putExtra("SEARCH_KEYWORD", "");
		intent.putExtra("RADUIAS", radius);
		WIKUtils.toLeftAnim(mActivity, intent, false);
		NBSEventTraceEngine.onItemClickExit();
	}
	
	// 在主线程处理配置表和数据库的变化通知
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case MSG_HANDLER_CONFIG_CHANGED:
				if (message.obj != null) {
					onConfigChanged((String) message.obj);
				}
				break;
			case MSG_HANDLER_DB_CHANGED:
				if (message.obj != null && message.obj instanceof NotifyData) {
					onDbChanged((NotifyData) message.obj);
				}
				break;
			default:
				break;
			}
		}
	};
	
	// config配置表发生改变通知回调
	Observer observerConfig = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			LogController.d("zh", "-------" + data);
			if (data instanceof String) {
				Message msg = mHandler.obtainMessage(MSG_HANDLER_CONFIG_CHANGED,data);
				mHandler.sendMessage(msg);
			}

		}
	};
	
	@Override
	public void handleMessage(final Message message) {
	}
	
	/**
	 * The adapter is cleared so the empty view shows. The login screen is opened with request code
	 * 70.
	 */
	private void emptyToLogin() {
		if (mAdapter != null) {
			mAdapter.clearData();
		}
		emptyView.setContent("您还没有登录，请先登录");
		emptyView.onActionBtnClick("登录", new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// 跳转到登录页面
				Intent intent = new Intent(mActivity, LoginNewActivity.class);
				WIKUtils.toLeftAnimForResult(mActivity, intent, 70);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	
	/**
	 * Same pattern as the login prompt, using request code 25 for the card-binding screen.
	 */
	private void emptyToBindCredit() {
		if (mAdapter != null) {
			mAdapter.clearData();
		}
		emptyView.setContent(mActivity.getResources().getString(R.string.please_bind_card));
		emptyView.onActionBtnClick(mActivity.getResources().getString(R.string.goto_bind),new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				intent = new Intent(mActivity, CreditUserBindActivity.class);
				WIKUtils.toLeftAnimForResult(mActivity, intent, 25);
				NBSEventTraceEngine.onClickEventExit();

			}
		});
	}

	/**
	 * Shows the no-data text with the action button turned off.
	 */
	private void emptyToNoDataView() {
		emptyView.setContent(mActivity.getResources().getString(R.string.listview_empty_nodata));
		emptyView.enableActionView(false);
	}

	/**
	 * The action button finishes the host activity rather than retrying.
	 */
	private void emptyToOthersPage() {
		emptyView.setContent(mActivity.getResources().getString(R.string.listview_empty_nodata));
		emptyView.onActionBtnClick(
				mActivity.getResources().getString(R.string.apply_card_list_seesalf),
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						getActivity().finish();
						NBSEventTraceEngine.onClickEventExit();

					}
				});
	}

	/**
	 * Creates an EmptyView if none exists yet. Retry restarts at page 1 and marks the response to
	 * replace the list.
	 */
	private void emptyTofailNetworkView() {
		if (emptyView == null) {
			emptyView = new EmptyView(mActivity);
		}
		emptyView.setContent(mActivity.getResources().getString(R.string.apply_card_list_net_fail));
		emptyView.onActionBtnClick(
				mActivity.getResources().getString(R.string.apply_card_list_refresh_too),
				new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						pageNum = 1;
						is_refresh_data = true;
						requestData(type,latitude,longitude,keywords, radius,saleTypeId, bankId,saleTimeDay,pageNum, pageCount, true);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
	}

	/**
	 * Hides the action button so no retry can be started while a request is pending.
	 */
	private void emptyToLoadingView() {
		if (emptyView != null) {
			emptyView.setContent("努力加载中...");
			emptyView.enableActionView(false);
		}
	}
	
	@Override
	protected void onConfigChanged(String configKey) {
		if (!TextUtils.isEmpty(configKey)) {
			// The key is matched case-insensitively. Type 1 then re-requests with the current
			// pageNum, which is not reset here.
			if ("bindCreditNumber".equalsIgnoreCase(configKey)) {
				mUserBindCreditNum = WIKConfigManager.getInstance().getInt("bindCreditNumber",0);
				LogController.d("zh", "-------onConfigChanged : mUserBindCreditNum = " + mUserBindCreditNum);
				
				refreshUIWhenNoData();
				if (type == 1) {
					requestData(type,latitude,longitude,keywords, radius,saleTypeId, bankId,saleTimeDay,pageNum, pageCount, false);
				}
			}
		}
	}
	
	@Override
	protected void onDbChanged(NotifyData notifyData) {
		if (notifyData != null) {
			// 当前用户信息已经做了更新处理 更新显示
			if (notifyData.getNotifyFlag() != null && notifyData.getNotifyFlag() == NotifyData.NotifyFlag.USER_UPDATE) {
				refreshUIWhenNoData();
			}
		}
	}
}
