/*
 * Shows a paged, pull-to-refresh list of sale activities fetched through WIKRequestManager and
 * filtered by the fragment arguments: type, city and coordinates, keyword, radius, sale type, bank
 * and time window. initDataAfterOnCreate reads those arguments, wires the list and empty view,
 * then requests page 1. Pull gestures, retry and notifications re-enter requestData, and the
 * shared callback appends or replaces rows. pageNum, is_refresh_data and isHadNext carry paging
 * state between a request and its callback. The empty view switches between loading, no-data,
 * network-failure, login and bind-card prompts, and type 1 also depends on login and bound-card
 * state.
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

import java.util.Observable;
import java.util.Observer;

public class SaleFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Values for msg.what in mHandler: config-key changes and database notifications.
	 */
	private static final int MSG_HANDLER_CONFIG_CHANGED = 0;
	private static final int MSG_HANDLER_DB_CHANGED = 1;
	
	private Bundle bundle;

	private EmptyView emptyView;
	private PullToRefreshListView mPullRefreshScrollView;
	private SaleAdapter mAdapter;
	private Intent intent;
	
	/**
	 * Next page to request; starts at 1 and is advanced only by a successful, non-empty response.
	 */
	private int pageNum = 1;
	private int pageCount = 10;		//每页显示的条数
	/**
	 * When true, the next successful response clears the adapter before adding rows instead of
	 * appending.
	 */
	private boolean is_refresh_data = false;
	
	private int type = 2; //1为精品信用卡，需要登录并绑卡
	private String keywords = "";
	private int radius = 0; //0为默认
	private String saleTypeId = "";
	private String bankId = "";//银行名称ID
	private int saleTimeDay = 0;						//近期优惠，0为默认
	private CityEntity mCityEntity;
	
	/**
	 * Copied from the last successful response; it gates whether a pull-up sends another request.
	 */
	private boolean isHadNext = false;
	
	private WIKRequestManager mRequestManager = null;
	/**
	 * Bound-card count read from config; for type 1, a count of 0 or less leads to the bind-card
	 * prompt.
	 */
	private int mUserBindCreditNum = 0;
	private boolean mUserBindCreditHasSale = false;
	
	public SaleFragment() {
		super("FRAGMENT_SALE");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContenLayout(R.layout.view_sale_list);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	/**
	 * 初始化配置信息
	 */
	@Override
	protected void initViewAfterOnCreate() {
		mPullRefreshScrollView = (PullToRefreshListView) contentView.findViewById(R.id.listview_sale_list);
		
		emptyView = new EmptyView(mActivity);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
	}
	
	/**
	 * 初始化数据
	 */
	@Override
	protected void initDataAfterOnCreate() {
		
		intent = new Intent();
		
		// Without arguments, every filter keeps its field default and the city stays null until
		// setParamData assigns it.
		bundle = getArguments();
		if (bundle != null) {
			// Bundle getters return 0, 0.0 or null for missing keys, so absent arguments overwrite
			// the defaults here, e.g. type becomes 0 rather than 2.
			type = bundle.getInt("CURRENT_TYPE");
			
			try {
				// If reading the city fails or finds none, it falls back to city id 110100.
				mCityEntity = (CityEntity) bundle.getSerializable("USER_CITY");
			} catch (Exception e) {
				LogController.e("Get CityInfo failed !!!", e);
				mCityEntity = null;
			}
			if (mCityEntity == null) {
				mCityEntity = new CityEntity();
				mCityEntity.setCityId("110100");
				mCityEntity.setCityName("北京市");
			}
			// Coordinates are written even onto the fallback city, as 0.0 when the keys are
			// missing.
			mCityEntity.setLatitude(bundle.getDouble("LATITUDE"));
			mCityEntity.setLongitude(bundle.getDouble("LONGITUDE"));
			
			keywords = bundle.getString("SEARCH_KEYWORD");
			radius = bundle.getInt("RADUIAS");
			
			saleTypeId = bundle.getString("SALE_TYPE_ID");
			bankId = bundle.getString("TYPE_BANK_ID");
			saleTimeDay = bundle.getInt("SALE_TIME_DAY");
		}
		mUserBindCreditNum = WIKConfigManager.getInstance().getInt(
				"bindCreditNumber", 0);
		mUserBindCreditHasSale = WIKConfigManager.getInstance().getBoolean(
				"bindCreditHasSale", false);
		
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshScrollView.setOnRefreshListener(this);
		mAdapter = new SaleAdapter((BaseActivity) mActivity);
		mPullRefreshScrollView.setAdapter(mAdapter);
		mPullRefreshScrollView.setPullToRefreshOverScrollEnabled(true);
		mPullRefreshScrollView.setOnItemClickListener(this);
		
		((ViewGroup) mPullRefreshScrollView.getParent()).addView(emptyView); 
		mPullRefreshScrollView.setEmptyView(emptyView);
		
		// One request manager is created and reused, so every request reports to the same
		// onRequestCallBackListener.
		if (mRequestManager == null) {
			mRequestManager = new WIKRequestManager(mActivity, onRequestCallBackListener);
		}
		refreshUIWhenNoData(false, true);
		
		requestData(type, keywords, radius, saleTypeId, bankId, saleTimeDay, pageNum, pageCount, true);
	}

	/**
	 * Picks the empty state. Example: type 1 and logged out gives the login prompt; logged in with
	 * 0 cards and doNotCareCardNumber true gives the bind prompt; otherwise isRefreshData true
	 * clears and reloads page 1, and false shows the no-data view with a button. Any type other
	 * than 1 gets the plain no-data view.
	 */
	private void refreshUIWhenNoData(boolean isRefreshData, boolean doNotCareCardNumber) {
		if (1 == type) {
			if (!LoginUserDbUtils.getInstance().checkIsLogin()) {
				emptyToLogin();
			} else if (1 == type && mUserBindCreditNum <= 0 && doNotCareCardNumber) {
					emptyToBindCredit();
			} else {
				if (isRefreshData) {
					clearListData();
					requestData(type, keywords, radius, saleTypeId, bankId,
							saleTimeDay, pageNum, pageCount, true);
				} else {
					emptyToOthersPage();
				}
			}
		} else {
			emptyToNoDataView();
		}
	}
	
	/**
	 * Stores the filters first so later reloads reuse them; the result arrives asynchronously in
	 * onRequestCallBackListener.
	 */
	public void requestData(final int type, final String keywords, final int radius,
			final String saleTypeId, final String bankId, final int saleTimeDay,
			int pageNum, int pageCount, boolean isShowProgressDialog) {
		setParamData(type, mCityEntity, keywords, radius, saleTypeId, bankId, saleTimeDay);
		
		// With no network, no request is sent: the refresh animation is ended and the retry view
		// is shown instead.
		if (NetworkUtil.getNetType(mActivity) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			showToast(R.string.net_fail);
			if (mPullRefreshScrollView != null) {
				mPullRefreshScrollView.onRefreshComplete();
			}
			emptyTofailNetworkView();
		} else {
			emptyToLoadingView();
			mRequestManager.requestSaleActivityList(type, mCityEntity.getCityId(), 
					mCityEntity.getLatitude(), mCityEntity.getLongitude(),
					keywords, radius, saleTypeId, "", bankId, saleTimeDay, pageNum, pageCount);
		}
	}
	
	public void setParamData(int type, CityEntity cityInfo, String keywords,
			int radius, String saleTypeId, String bankId, int saleTimeDay) {
		this.type = type;
		this.keywords = keywords;
		this.radius = radius;
		this.saleTypeId = saleTypeId;
		this.bankId = bankId;
		this.saleTimeDay = saleTimeDay;
		// The city is replaced only when none is set or the incoming one has a non-empty,
		// different id. Calls from this class pass mCityEntity itself, so the comparison keeps the
		// current city.
		if (mCityEntity == null || (cityInfo != null 
				&& !TextUtils.isEmpty(cityInfo.getCityId())
				&& mCityEntity != null && !mCityEntity.getCityId().equals(cityInfo.getCityId()))) {
			mCityEntity = cityInfo;
		}
	}
	
	public CityEntity getCityInfo() {
		return mCityEntity;
	}
	
	/**
	 * Besides emptying the adapter, this marks the next response as a full refresh starting at
	 * page 1.
	 */
	public void clearListData() {
		is_refresh_data = true;
		pageNum = 1;
		if (mAdapter != null) {
			mAdapter.clearData();
		}
	}

	/**
	 * Pull-down always restarts at page 1 and sets the flag so the callback replaces the list
	 * rather than appending.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), mActivity);
		is_refresh_data = true;
		this.pageNum = 1;
		requestData(type, keywords, radius, saleTypeId, bankId, saleTimeDay, pageNum, pageCount, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), mActivity);
		// Example: after a first page of 10 rows pageNum is 2, so pulling up requests page 2 and
		// appends it.
		if(isHadNext){
			is_refresh_data = false;
			
			requestData(type, keywords, radius, saleTypeId, bankId, saleTimeDay, pageNum, pageCount, false);
		}else{
			// Posted rather than called directly, so the refresh is completed after this listener
			// returns.
			mainThreadHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mPullRefreshScrollView.onRefreshComplete();
				}
			});
		}
	}

	/**
	 * Reads the tapped entity from the row view's tag under key_tag_sale_adapter, so it relies on
	 * the adapter setting that tag. The NBS enter and exit calls bracket the handler for event
	 * tracing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(v, position, this);
		SaleActivityEntity bean = (SaleActivityEntity) v.getTag(R.string.key_tag_sale_adapter);
		Intent intent = new Intent(mActivity, SaleActivityDetailActivity.class);
		// The sale id is passed under the SALE_TYPE_ID key, together with the current city,
		// position and search filters.
		intent.putExtra("SALE_TYPE_ID", bean.getSaleId());
		intent.putExtra("USER_CITY", mCityEntity);
		intent.putExtra("LATITUDE", mCityEntity.getLatitude());
		intent.putExtra("LONGITUDE", mCityEntity.getLongitude());
		intent.putExtra("SEARCH_KEYWORD", keywords);
		intent.putExtra("RADUIAS", radius);
		intent.putExtra("SALE_IMAGE_URL", bean.getImageUrl());
		WIKUtils.toLeftAnim(mActivity, intent, false);
		NBSEventTraceEngine.onItemClickExit();
	}

	private WIKRequestManager.OnRequestCallBackListener onRequestCallBackListener = 
			new WIKRequestManager.OnRequestCallBackListener() {
		
		@Override
		public void onProcess(int process) {
			
		}
		
		@Override
		public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams netParams,
				Object netData, Object cacheData) {
			// Only sale-list responses change the list, but the refresh animation and progress
			// dialog below are ended for every callback.
			if (netParams != null && netParams.getActionCode() == WIKNetConfig.ActionCode.SALEACTIVITY_SALELIST) {
				if (resultCode != WIKNetConfig.ResultCode.SUCCEED) {
					if (type == 1) {
						refreshUIWhenNoData(false, true);
					} else {
						emptyTofailNetworkView();
					}
				} else { //网络请求成功
					SaleActivityListRspEntity bean = (SaleActivityListRspEntity) netData;
					// A body with no list, or whose code is not the string "200", is treated like
					// an empty result.
					if (bean == null || bean.getSaleActivityList() == null ||  !"200".equals(bean.getCode())) {
						if (type == 1) {
							refreshUIWhenNoData(false, true);
						} else {
							emptyToNoDataView();
						}
					} else {
						isHadNext = bean.isHadNext();
						// A pull-down or a retry sets the flag, so the old rows are dropped only
						// once new data has arrived.
						if (is_refresh_data && mAdapter != null) {
							mAdapter.clearData();
						}
						// An empty page leaves pageNum unchanged, so the same page is requested
						// again next time.
						if (bean.getSaleActivityList().size() > 0) {
							++pageNum;// 页数+1
							mAdapter.addData(bean.getSaleActivityList());
						}
	
						// If nothing is shown after merging, paging restarts at 1 and the empty
						// state for the type is chosen.
						if (mAdapter.getCount() <= 0) {
							pageNum = 1;
							if (type == 1) {
								refreshUIWhenNoData(false, true);
							} else {
								emptyToNoDataView();
							}
						}
					}
				}
			}
			mPullRefreshScrollView.onRefreshComplete();
			cancelProgressDialog();
		}
	};

	/**
	 * Created with no Looper argument, so messages run on the looper of the thread that constructs
	 * the fragment.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_HANDLER_CONFIG_CHANGED:
				if (msg.obj != null) {
					onConfigChanged((String) msg.obj);
				}
				break;
			case MSG_HANDLER_DB_CHANGED:
				if (msg.obj != null && msg.obj instanceof NotifyData) {
					onDbChanged((NotifyData) msg.obj);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 配置变化时转到主线程处理
	 */
	Observer observerConfig = new Observer() {

		@Override
		public void update(Observable observable, Object data) {
			LogController.d("zh", "-------" + data);
			if (data instanceof String) {
				// Only String payloads are forwarded, as config keys, so onConfigChanged runs on
				// the handler's thread.
				Message msg = mHandler.obtainMessage(MSG_HANDLER_CONFIG_CHANGED, data);
				mHandler.sendMessage(msg);
			}
		}
	};

	@Override
	public void handleMessage(Message msg) {
		
	}

	@Override
	public void onLastItemVisible() {
		
	}
	
	/**
	 * 加载中
	 */
	private void emptyToLoadingView() {
		if (emptyView != null) {
			emptyView.setContent("努力加载中...");
			emptyView.enableActionView(false);
		}
	}

	/**
	 * 无数据
	 */
	private void emptyToNoDataView() {
		emptyView.setContent(mActivity.getResources()
				.getString(R.string.listview_empty_nodata));
		emptyView.enableActionView(false);
	}

	/**
	 * 显示跳转登录
	 */
	private void emptyToLogin() {
		// Rows are cleared so the list is empty and the prompt shows in place of stale results.
		if (mAdapter != null) {
			mAdapter.clearData();
		}
		emptyView.setContent("您还没有登录，请先登录");
		emptyView.onActionBtnClick("登录",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						Intent intent = new Intent(mActivity, LoginNewActivity.class);
						WIKUtils.toLeftAnimForResult(mActivity, intent, 70);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
	}

	/**
	 * 显示跳转绑定信用卡页面
	 */
	private void emptyToBindCredit() {
		if (mAdapter != null) {
			mAdapter.clearData();
		}
		emptyView.setContent(mActivity.getResources()
				.getString(R.string.please_bind_card));
		emptyView.onActionBtnClick(mActivity.getResources().getString(R.string.goto_bind),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						intent = new Intent(mActivity,
								CreditUserBindActivity.class);
						WIKUtils.toLeftAnimForResult(mActivity, intent, 25);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
	}

	
	/**
	 * 无数据，显示查看其他页面的按钮
	 */
	private void emptyToOthersPage() {
		emptyView.setContent(mActivity.getResources().getString(
				R.string.listview_empty_nodata));
		emptyView.onActionBtnClick(mActivity.getResources().getString(
				R.string.apply_card_list_seesalf), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * 加载网络失败
	 */
	private void emptyTofailNetworkView() {
		if (emptyView == null) {
			emptyView = new EmptyView(mActivity);
		}
		emptyView.setContent(mActivity.getResources().getString(
				R.string.apply_card_list_net_fail));
		emptyView.onActionBtnClick(mActivity.getResources().getString(
				R.string.apply_card_list_refresh_too), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Retry restarts from page 1 and replaces any rows when the response arrives.
				pageNum = 1;
				is_refresh_data = true;
				requestData(type, keywords, radius, saleTypeId, bankId,
						saleTimeDay, pageNum, pageCount, true);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	
	/**
	 * Only the bindCreditNumber key, matched case-insensitively, is handled: the count is re-read
	 * and, for type 1, a logged-in user with cards gets page 1 reloaded.
	 */
	@Override
	protected void onConfigChanged(String configKey) {
		if (!TextUtils.isEmpty(configKey)) {
			if ("bindCreditNumber".equalsIgnoreCase(configKey)) {
				mUserBindCreditNum = WIKConfigManager.getInstance().getInt(
						"bindCreditNumber", 0);
				refreshUIWhenNoData(true, true);
			}
		}
	}

	/**
	 * On a user update the card count is ignored, so a logged-in type-1 user gets a reload, a
	 * logged-out one the login prompt, and other types the no-data view.
	 */
	@Override
	protected void onDbChanged(NotifyData notifyData) {
		if (notifyData != null && notifyData.getNotifyFlag() != null
				&& notifyData.getNotifyFlag() == NotifyData.NotifyFlag.USER_UPDATE) {
			refreshUIWhenNoData(true, false);
		}
	}
}
