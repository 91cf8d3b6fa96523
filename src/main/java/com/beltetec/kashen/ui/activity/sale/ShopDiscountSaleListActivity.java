/*
 * Shows a paged, pull-to-refresh list of shop sale offers for the last selected city, narrowed by
 * three popup filters: shop category, bank and discount type. An int extra picks the list type,
 * which sets the title, the fromType handed to search, and which bank list feeds the bank popup.
 * Every load goes through logicData. It either shows the offline empty view or sends
 * requestShopSaleList with the current filter fields and pageNum. The reply comes back in
 * callBack, which replaces or appends rows in mShopSaleLists and copies them into the adapter.
 * Callers must set pageNum and isPullDownToRefresh before calling logicData, because callBack
 * reads both to decide between replacing and appending and whether to roll the page back.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.FilterInterface;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.SaleEntity;
import com.beltetec.kashen.entity.ShopSaleActivityEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.entity.common.ShopSaleEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.ShopSaleListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.kashen.widget.sale.SalePopupWindowBank;
import com.beltetec.kashen.widget.sale.SalePopupWindowType;

import java.util.ArrayList;
import java.util.List;

/**
 * 新特惠;周边商户优惠
 */
public class ShopDiscountSaleListActivity extends BaseActivity implements
					AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, WIKRequestManager.OnRequestCallBackListener{

	/**
	 * Key of the int extra read in initDataAfterOnCreate; it becomes the type field.
	 */
	public static final String NEWSALE_NEARSHOPS_TYPE_TAG = "NEWSALE_NEARSHOPS_TYPE_TAG";
	/**
	 * The SALE type loads the user's bound credit banks into the bank popup; every other type
	 * loads the general sale filter bank list.
	 */
	public static final int NEW_SALE_NEARSHOPS_SALE_TYPE = 0x1;   // 我的优惠
	public static final int NEW_SALE_NEARSHOPS_BANK_TYPE = 0x2;	  // 附近商户
	public static final int NEW_SALE_NEARSHOPS_DISCOUNT_TYPE = 0x3;
	
	private PullToRefreshListView		 mPullToRefreshListView;

	/**
	 * Set true by a code-200 reply that has rows and false by one with none; a pull-up asks for
	 * another page only while this is true.
	 */
	private boolean		isHadNext			= false;
	/**
	 * One-based page sent with each request; a pull-up raises it before requesting, and it is
	 * lowered again when that request is offline or not accepted.
	 */
	private int 		pageNum 			= 1;			// 当前页码
	private int 		pageCount 			= 10;			// 每页条数
	/**
	 * When true, callBack clears the accumulated rows before adding the new page; when false, new
	 * rows are appended.
	 */
	private boolean 	isPullDownToRefresh = false;		// 加载类型，true 为下拉刷新，false 为加载更多

	private NewSaleNearShopAdapter          mNewSaleNearShopAdapter;
	/**
	 * Rows gathered across pages and owned by the activity; the adapter keeps its own list, so
	 * changes here show only after setData.
	 */
	private ArrayList<ShopSaleEntity>       mShopSaleLists          = new ArrayList<ShopSaleEntity>();

	private WIKTitlebar mTitlebar 									= null;

	/**
	 * Overwritten from the intent extra in initDataAfterOnCreate.
	 */
	private int							type				= NEW_SALE_NEARSHOPS_BANK_TYPE;	// 默认是附近商户
	/**
	 * Forwarded to the search screen; it stays 204 when type matches none of the three branches in
	 * initDataAfterOnCreate.
	 */
	private int 						fromType			= 204;

	private CityEntity      mCityEntity;
	/**
	 * Refreshed from the last selected city just before each request.
	 */
	private String 			cityId			= "";				// 城市id
	private String 			bankId			= "";				// 银行id
	private String 			keywords		= "";				// 关键字
	private int 			saleTime		= 0;				// 优惠时间
	/**
	 * Category code sent before the user picks one; it is paired with the initial label
	 * mShopTypeStr.
	 */
	private String 			shopType		= "71";		// 商户类型
	private int 			radius			= 0;				// 商户距离
	private String 			discountType	= "";				// 折扣优惠
	
	/**
	 * Labels shown on the three filter buttons before any selection, and read back as the current
	 * selection when a popup opens.
	 */
	private String mDiscountStr                 = "全部分类";
	private String mBankStr                     = "全部银行";
	private String mShopTypeStr                 = "美食餐饮";

	private WIKRequestManager mWIKRequestManager;
	/**
	 * Last parsed reply; while it is still null, pull-up does not request further pages.
	 */
	private ShopSaleListRspEntity    mShopSaleListRspEntity;
	// 选项按钮
	private RelativeLayout mRelNewsaleNearshopsFilterCategory;
	private TextView mTvNewsaleNearshopsFilterCategory;
	private ImageView mIvNewsaleNearshopsFilterCategory;
	private RelativeLayout mRelNewsaleNearshopsFilterBank;
	private TextView mTvNewsaleNearshopsFilterBank;
	private ImageView mIvNewsaleNearshopsFilterBank;
	private RelativeLayout mRelNewsaleNearshopsFilterDiscount;
	private TextView mTvNewsaleNearshopsFilterDiscount;
	private ImageView mIvNewsaleNearshopsFilterDiscount;
	// 选择框
	private SalePopupWindowType mTypePopupWindow;
	private SalePopupWindowBank mBankPopupWindow;
	private SalePopupWindowType mDiscountPopupWindow;
	/**
	 * Filled from the database in initTypesData and handed to the matching popups.
	 */
	private ArrayList<TypeEntity> listShopType 	= new ArrayList<TypeEntity>();
	private ArrayList<BankEntity> listBank		= new ArrayList<BankEntity>();
	private ArrayList<TypeEntity> listDiscountType	= new ArrayList<TypeEntity>();
	
	private EmptyView emptyView;
	/**
	 * Trimmed label of the pressed filter button at click time, passed to its popup as the current
	 * choice.
	 */
	private String strLastSelector = "";
	/**
	 * Popups report their open state here, with the tag they were built with (1 category, 2 bank,
	 * 3 discount). The matching button text turns red while the popup is shown and back to the
	 * title black when it closes.
	 */
	private FilterInterface callbackInterface = new FilterInterface() {
		@Override
		public void operation(int tag, boolean isShow) {
			switch (tag) {
			case 1:
				if (isShow) {
					mTvNewsaleNearshopsFilterCategory.setTextColor(getResources().getColor(R.color.app_red));					
				} else {
					mTvNewsaleNearshopsFilterCategory.setTextColor(getResources().getColor(R.color.app_black_title));
				}
				break;
			case 2:
				if (isShow) {
					mTvNewsaleNearshopsFilterBank.setTextColor(getResources().getColor(R.color.app_red));					
				} else {
					mTvNewsaleNearshopsFilterBank.setTextColor(getResources().getColor(R.color.app_black_title));
				}
				break;
			case 3:
				if (isShow) {
					mTvNewsaleNearshopsFilterDiscount.setTextColor(getResources().getColor(R.color.app_red));					
				} else {
					mTvNewsaleNearshopsFilterDiscount.setTextColor(getResources().getColor(R.color.app_black_title));
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set first so that the view lookups in initViewAfterOnCreate find views
		// from this layout.
		setContentView(R.layout.activity_new_sale_nearshops);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViewAfterOnCreate() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_newsale_nearshops_list);
		mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarNewSaleNearShopsList);
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTitlebar.setTitlebarRightImageView(R.drawable.bbs_home_search);
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
			@Override
			public void onLeftViewClick(Object view) {
				// The analytics label is the type number plus a suffix, for example "2-返回" for the
				// default nearby-shops type.
				WIKAnalyticsManager.getInstance().onEvent(ShopDiscountSaleListActivity.this, getResources().getString(R.string.new_saleshop_list_btnClick), type + "-返回");
				finish();
			}
			
			@Override
			public void onRightViewClick(Object view) {
				// Passes the current city, type and fromType so the search screen keeps the same
				// list context.
				UIUtils.openSaleSearchActivity(ShopDiscountSaleListActivity.this, mCityEntity, type, fromType);
				WIKAnalyticsManager.getInstance().onEvent(ShopDiscountSaleListActivity.this, getResources().getString(R.string.new_saleshop_list_btnClick), type + "-搜索");
			}
		});

		mRelNewsaleNearshopsFilterCategory = (RelativeLayout) findViewById(R.id.rel_newsale_nearshops_filter_category);
		mTvNewsaleNearshopsFilterCategory = (TextView) findViewById(R.id.tv_newsale_nearshops_filter_category);
    	mIvNewsaleNearshopsFilterCategory = (ImageView) findViewById(R.id.iv_newsale_nearshops_filter_category);
		mRelNewsaleNearshopsFilterBank = (RelativeLayout) findViewById(R.id.rel_newsale_nearshops_filter_bank);
		mTvNewsaleNearshopsFilterBank = (TextView) findViewById(R.id.tv_newsale_nearshops_filter_bank);
		mIvNewsaleNearshopsFilterBank = (ImageView) findViewById(R.id.iv_newsale_nearshops_filter_bank);
		mRelNewsaleNearshopsFilterDiscount = (RelativeLayout) findViewById(R.id.rel_newsale_nearshops_filter_discount);
		mTvNewsaleNearshopsFilterDiscount = (TextView) findViewById(R.id.tv_newsale_nearshops_filter_discount);
		mIvNewsaleNearshopsFilterDiscount = (ImageView) findViewById(R.id.iv_newsale_nearshops_filter_discount);
		
		// BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);

		// All three buttons route to this activity's onClick, which opens the matching popup.
		mRelNewsaleNearshopsFilterCategory.setOnClickListener(this);
		mRelNewsaleNearshopsFilterBank.setOnClickListener(this);
		mRelNewsaleNearshopsFilterDiscount.setOnClickListener(this);
				
		// Created in code and attached as the list's empty view; its text and image are switched
		// between the loading, no-data and offline states.
		emptyView = new EmptyView(this);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mPullToRefreshListView.setEmptyView(emptyView);
	}
	
	@Override
	protected void initDataAfterOnCreate() {
		if (getIntent() != null) {
			// Title and fromType are set only for the three matched values; any other value keeps
			// fromType at 204 and sets no title here.
			type = getIntent().getExtras().getInt(NEWSALE_NEARSHOPS_TYPE_TAG);
			if(type == NEW_SALE_NEARSHOPS_BANK_TYPE){ // 周边推荐
				mTitlebar.setTitlebarTitle("周边商户");
				fromType = 201;
			}else if(type == 4){ // 折扣优惠
				mTitlebar.setTitlebarTitle("折扣优惠");
				fromType = 203;
			}else if(type == NEW_SALE_NEARSHOPS_SALE_TYPE){ // 我的特惠
				mTitlebar.setTitlebarTitle("我的特惠");
				fromType = 202;
			}
		}
		
		mTvNewsaleNearshopsFilterCategory.setText(mShopTypeStr);
		mTvNewsaleNearshopsFilterBank.setText(mBankStr);
		mTvNewsaleNearshopsFilterDiscount.setText(mDiscountStr);
		
		// Cached for the search button; logicData reads the city again before each request.
		mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
		mNewSaleNearShopAdapter = new NewSaleNearShopAdapter();
		mPullToRefreshListView.setAdapter(mNewSaleNearShopAdapter);
		
		// The activity is both the context and the listener, so replies arrive in callBack.
		mWIKRequestManager = new WIKRequestManager(this, this);
		// Builds the filter popups from the database, then requests page 1 with the initial filter
		// values.
		initTypesData();
		logicData();
	}
	
	private void initTypesData() {
		// Shop types and discount types come from local tables; only the bank source depends on
		// type.
		listShopType = WIKDbManager.getInstance().querySaleShopTypeEntityList(this);
		
		if (type == NEW_SALE_NEARSHOPS_SALE_TYPE) {
			// 我的特惠 显示用户银行列表
			listBank = WIKDbManager.getInstance().queryUserBindCreditBankList(LoginUserDbUtils.getInstance().getLoginUserId());
		} else {
			listBank = WIKDbManager.getInstance().querySaleFilterBankEntityList(this, LoginUserDbUtils.getInstance().getLoginUserId());
		}
		
		listDiscountType = WIKDbManager.getInstance().querySaleDiscountTypeEntityList(this);	
		
		initSaleShopTypePopup(listShopType);
		initSaleBankPopup(listBank);
		initSaleDiscountPopup(listDiscountType);
	}
	
	/**
	 * The popup's listener updates the button label, stores the chosen code, empties the list and
	 * reloads from page 1. The 1 passed here is the tag echoed back to callbackInterface.
	 */
	private void initSaleShopTypePopup(ArrayList<TypeEntity> mList) {
		mTypePopupWindow = new SalePopupWindowType(this, new SalePopupWindowType.Listener() {
			@Override
			public void onTypeSelected(String typeCode, String typeName) {
				mTvNewsaleNearshopsFilterCategory.setText(typeName);
				shopType = typeCode;
				resetListData();
				logicData();
			}
		}, 1, mList);
	}
	
	/**
	 * Same flow as the category popup, storing the code in bankId; its tag is 2.
	 */
	private void initSaleBankPopup(List<BankEntity> mList) {
		mBankPopupWindow = new SalePopupWindowBank(this, new SalePopupWindowBank.Listener() {
			@Override
			public void onTypeSelected(String typeCode, String typeName) {
				mTvNewsaleNearshopsFilterBank.setText(typeName);
				bankId = typeCode;
				resetListData();
				logicData();
			}
		}, 2, mList);
	}
	
	/**
	 * Same flow again, storing the code in discountType; its tag is 3.
	 */
	private void initSaleDiscountPopup(ArrayList<TypeEntity> mList) {
		mDiscountPopupWindow = new SalePopupWindowType(this, new SalePopupWindowType.Listener() {
			@Override
			public void onTypeSelected(String typeCode, String typeName) {
				mTvNewsaleNearshopsFilterDiscount.setText(typeName);
				discountType = typeCode;
				resetListData();
				logicData();
			}
		}, 3, mList);
	}
	
	/**
	 * Switches to replace mode at page 1, so the next reply replaces the rows. The adapter is
	 * emptied at once so rows from the old filter are not shown while the new page loads.
	 */
	private void resetListData() {
		isPullDownToRefresh = true;
		pageNum = 1;
		mShopSaleLists.clear();  
		mNewSaleNearShopAdapter.setData(mShopSaleLists);
	}
	
	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_newsale_nearshops_filter_category:
			// The label is captured before the popup opens; the red colour is set here, and
			// callbackInterface restores it when the popup closes.
			strLastSelector = mTvNewsaleNearshopsFilterCategory.getText().toString().trim();
			mTvNewsaleNearshopsFilterCategory.setTextColor(getResources().getColor(R.color.app_red));
			mTypePopupWindow.show(mRelNewsaleNearshopsFilterCategory, mIvNewsaleNearshopsFilterCategory, callbackInterface, strLastSelector);
			break;
		case R.id.rel_newsale_nearshops_filter_bank:
			strLastSelector = mTvNewsaleNearshopsFilterBank.getText().toString().trim();
			mTvNewsaleNearshopsFilterBank.setTextColor(getResources().getColor(R.color.app_red));
			mBankPopupWindow.show(mRelNewsaleNearshopsFilterBank, mIvNewsaleNearshopsFilterBank, callbackInterface, strLastSelector);
			break;
		case R.id.rel_newsale_nearshops_filter_discount:
			strLastSelector = mTvNewsaleNearshopsFilterDiscount.getText().toString().trim();
			mTvNewsaleNearshopsFilterDiscount.setTextColor(getResources().getColor(R.color.app_red));
			mDiscountPopupWindow.show(mRelNewsaleNearshopsFilterDiscount, mIvNewsaleNearshopsFilterDiscount, callbackInterface, strLastSelector);
			break;
		}
		// IDs outside the switch still reach the base class handler.
		super.onClick(v);
	}
	
	/**
	 * When offline, it shows the network-failure view and rolls back a pending pull-up page, for
	 * example 3 back to 2, so the next pull-up asks for 3 again. When online, it starts the title
	 * bar spinner, shows the loading state and sends the request.
	 */
	private void logicData() {
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED){
			emptyTofailNetworkView();
			if (!isPullDownToRefresh && pageNum > 1) {
				pageNum -= 1;
			}
			// Posted so that the pull indicator is closed after the current refresh callback has
			// returned.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
				}
			});
		} else {
			onStartRefreshing();
			emptyToLoadingView();
			
			// The city is read again on every request, so a city chosen on another screen applies
			// to the next load.
			mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
			cityId = mCityEntity.getCityId();
			// pageNum is the only paging argument; keywords and saleTime keep their initial values
			// on this screen.
			mWIKRequestManager.requestShopSaleList(type, cityId,
					mCityEntity.getLatitude(), mCityEntity.getLongitude(), bankId, keywords,
					saleTime, shopType, discountType, radius, pageNum);
		}
	}

	@Override
	protected void onPause() {
		// Each open filter popup is closed before the activity goes to the background.
		if(mTypePopupWindow != null && mTypePopupWindow.isShowing()) {
			mTypePopupWindow.dismiss();
		}
		if(mBankPopupWindow != null && mBankPopupWindow.isShowing()) {
			mBankPopupWindow.dismiss();
		}
		if(mDiscountPopupWindow != null && mDiscountPopupWindow.isShowing()) {
			mDiscountPopupWindow.dismiss();
		}
		super.onPause();
	}
	
	@Override 
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's entity comes from the view tag set in getView, not from position. Rows with no
		// entity or no shop info open nothing.
		ShopSaleEntity entity = null;
		Object tag = view.getTag(R.string.tag_key_new_sale_nearshops_item_entity);
		if (tag != null && tag instanceof ShopSaleEntity) {
			entity = (ShopSaleEntity) tag;
		}
		
		if (entity != null && entity.getShopInfo() != null) {
			ShopSaleActivityEntity shopSaleActivityEntity = new ShopSaleActivityEntity();
			ShopEntity shopEntity = entity.getShopInfo();
			shopSaleActivityEntity.setShopInfo(shopEntity);
			
			// The detail screen receives a single sale, copied field by field from the tapped row.
			ArrayList<SaleEntity> saleList = new ArrayList<SaleEntity>();
			SaleEntity saleEntity = new SaleEntity();
			saleEntity.setSaleId(entity.getSaleId());
			saleEntity.setDesc(entity.getDesc());
			saleEntity.setEndTime(entity.getSaleEndTime());
			saleEntity.setRemark(entity.getRemark());
			saleEntity.setTitle(entity.getTitle());
			saleEntity.setBankInfo(entity.getBankInfo());
			saleList.add(saleEntity);
			
			shopSaleActivityEntity.setSaleList(saleList);
			UIUtils.openShopSaleActivitylDetailsActivity(this, shopSaleActivityEntity);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Current date and time, shown as the last-updated label under the pull indicator.
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Pull-down always restarts at page 1 in replace mode.
		pageNum = 1;
		isPullDownToRefresh = true;
		logicData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// A next page is requested only after a reply has arrived and the last page had rows. For
		// example, if page 3 came back empty, isHadNext is false and further pull-ups only close
		// the indicator until a pull-down or filter change.
		if (mShopSaleListRspEntity != null && isHadNext) {
			pageNum += 1;
			isPullDownToRefresh = false;
			logicData();
		} else {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
				}
			});
		}
	}
	
	@Override
	public void onProcess(int process) {
	}

	/**
	 * The null check is needed because this can run whenever logicData runs; emptyToNoDataView
	 * relies on the view created in initViewAfterOnCreate.
	 */
	private void emptyToLoadingView() {
		if (emptyView != null) {
			emptyView.setContent("努力加载中...");
			emptyView.enableActionView(false);
			emptyView.setImageViewResourcesByType(EmptyView.LOADING);
		}
	}
	
	private void emptyToNoDataView() {
		emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
		emptyView.enableActionView(false);
		emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
	}
	
	/**
	 * The action button restarts from page 1 in replace mode, like a pull-down.
	 */
	private void emptyTofailNetworkView() {
		if (emptyView == null) {
			emptyView = new EmptyView(this);
		}
		emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
		emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
		emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_refresh_too),new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pageNum = 1;
						isPullDownToRefresh = true;
						logicData();
					}
				});
	}
	
	private void onStartRefreshing() {
		mTitlebar.onStartRefreshing();
	}
	
	private void onRefreshCompleted() {
		mTitlebar.onRefreshCompleted();
	}
	
	@Override
	public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams wikParams, Object response, Object callBackData) {
		// Both progress indicators are closed for every reply, whatever its action code or result.
		mPullToRefreshListView.onRefreshComplete();
		onRefreshCompleted();
		
		if(wikParams != null && wikParams.getActionCode() == WIKNetConfig.ActionCode.SHOPSALE_LIST){ // 新特惠 - 商户优惠列表
			// True only when the server accepted the page; this decides whether a pull-up page
			// number is rolled back below.
			boolean pageLoaded = false;
			if (resultCode == WIKNetConfig.ResultCode.SUCCEED) {
				mShopSaleListRspEntity = (ShopSaleListRspEntity) response;
				// Only server code "200" updates the list, and code 505000 shows the server message
				// as a toast. Any other code, or a non-SUCCEED result, leaves the list and flags as
				// they were, and a failed pull-up keeps its page number for the next try.
				if (mShopSaleListRspEntity != null && "200".equals(mShopSaleListRspEntity.getCode())) {
					pageLoaded = true;

					if (mShopSaleListRspEntity.getShopSaleList() != null
						&& mShopSaleListRspEntity.getShopSaleList().size() > 0) {

						isHadNext = true;
						// Only in pull-down mode are old rows dropped first; in pull-up mode the
						// page is appended, so two pages of 10 rows show 20.
						if (isPullDownToRefresh) {
							mShopSaleLists.clear();
							if (mNewSaleNearShopAdapter != null) {
								mNewSaleNearShopAdapter.notifyDataSetChanged();
							}
						}
						mShopSaleLists.addAll(mShopSaleListRspEntity.getShopSaleList());
						mNewSaleNearShopAdapter.setData(mShopSaleLists);
						if (mNewSaleNearShopAdapter.getCount() == 0) {
							emptyToNoDataView();
						}
					} else {
						// An empty page ends paging. In pull-down mode the list is emptied, then
						// either the server message toast or the no-data view is shown.
						isHadNext = false;
						if (isPullDownToRefresh) {
							mShopSaleLists.clear();
							mNewSaleNearShopAdapter.setData(mShopSaleLists);
						}
						if (mShopSaleListRspEntity != null && "505000".equals(mShopSaleListRspEntity.getCode())) {
							showToast(mShopSaleListRspEntity.getMessage() + "[" + mShopSaleListRspEntity.getCode() + "]");
						} else {
							emptyToNoDataView();	
						}
					}
				} else if (mShopSaleListRspEntity != null && "505000".equals(mShopSaleListRspEntity.getCode())) {
					showToast(mShopSaleListRspEntity.getMessage() + "[" + mShopSaleListRspEntity.getCode() + "]");
				}
			}
			// For example, a pull-up from page 2 sets pageNum to 3; an offline or rejected reply
			// drops it back to 2.
			if (!pageLoaded && !isPullDownToRefresh && pageNum > 1) {
				pageNum -= 1;
			}
		}
	}
	
	// 数据集
	private class NewSaleNearShopAdapter extends BaseAdapter {

		/**
		 * Filled only through setData, which copies entries from the caller's list.
		 */
		private ArrayList<ShopSaleEntity> mShopSaleEntityList = new ArrayList<ShopSaleEntity>();
		private LayoutInflater mInflator;
		/**
		 * Origin for every row's distance; it is loaded once when the adapter is built.
		 */
		private LocationEntity mLocationLastEffect = null; // 最后一次有效定位城市

		public NewSaleNearShopAdapter() {
			super();
			refreshLocationCityInfo();
			mInflator = LayoutInflater
					.from(ShopDiscountSaleListActivity.this);
		}

		/**
		 * When no effective location is stored, it falls back to a fixed city code, city name and
		 * coordinates, so distance always has an origin.
		 */
		private void refreshLocationCityInfo() {
			mLocationLastEffect = WIKDbManager.getInstance().getLastEffectiveLocationEntity();		
			if (mLocationLastEffect == null) {
				mLocationLastEffect = new LocationEntity();
				mLocationLastEffect.setCityCode("110100");
				mLocationLastEffect.setCityName("北京市");
				mLocationLastEffect.setLat(39.929983);
				mLocationLastEffect.setLng(116.395636);
			}
		}

		/**
		 * Replaces the contents with a copy of mlist; null or empty input leaves the adapter
		 * empty. It always notifies the list to redraw.
		 */
		public void setData(ArrayList<ShopSaleEntity> mlist) {
			if (mShopSaleEntityList == null) {
				mShopSaleEntityList = new ArrayList<ShopSaleEntity>();
			}
			mShopSaleEntityList.clear();
			if (mlist != null && mlist.size() > 0)
				mShopSaleEntityList.addAll(mlist);

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mShopSaleEntityList != null ? mShopSaleEntityList.size()
					: 0;
		}

		@Override
		public ShopSaleEntity getItem(int position) {
			// Returns null for an out-of-range position; getView then blanks the row.
			return mShopSaleEntityList != null
					&& mShopSaleEntityList.size() > position
					&& position >= 0 ? mShopSaleEntityList.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			// Returns the position as the id, or 0 when the position is past the end.
			return mShopSaleEntityList != null
					&& mShopSaleEntityList.size() > position ? position : 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NewSaleNearShopViewHolder newSaleNearShopViewHolder;
			// A recycled view is reused only if its tag is this holder type; otherwise a new row
			// is inflated.
			if (convertView == null
					|| !(convertView.getTag() instanceof NewSaleNearShopViewHolder)) {
				convertView = mInflator.inflate(
						R.layout.view_new_sale_shopsale_item, null);
				newSaleNearShopViewHolder = new NewSaleNearShopViewHolder();
				newSaleNearShopViewHolder.ivShopSaleItemIcon = (ImageView) convertView.findViewById(R.id.ivShopSaleItemIcon);
				newSaleNearShopViewHolder.tvShopSaleItemTitle = (TextView) convertView.findViewById(R.id.tvShopSaleItemTitle);
				newSaleNearShopViewHolder.tvShopSaleItemDistance = (TextView) convertView.findViewById(R.id.tvShopSaleItemDistance);
				newSaleNearShopViewHolder.tvShopSaleItemAddr = (TextView) convertView.findViewById(R.id.tvShopSaleItemAddr);
				newSaleNearShopViewHolder.tvShopSaleItemDiscount = (TextView) convertView.findViewById(R.id.tvShopSaleItemDiscount);
				newSaleNearShopViewHolder.tvShopSaleItemBank = (TextView) convertView.findViewById(R.id.tvShopSaleItemBank);
				newSaleNearShopViewHolder.bankIcon = (ImageView) convertView.findViewById(R.id.tvShopSaleBankIcon);
				convertView.setTag(newSaleNearShopViewHolder);
			} else {
				newSaleNearShopViewHolder = (NewSaleNearShopViewHolder) convertView.getTag();
			}

			ShopSaleEntity shopSaleEntity = getItem(position);
			// The entity, or null, is stored under its own key, so onItemClick reads the current
			// row and a reused view never keeps an old entity.
			convertView.setTag(R.string.tag_key_new_sale_nearshops_item_entity, shopSaleEntity);
			if (shopSaleEntity != null) {
				LoadUtils.displayHeadImage(mContext, newSaleNearShopViewHolder.ivShopSaleItemIcon, shopSaleEntity.getImageUrl(), R.drawable.new_icon_sale_default);
				if (shopSaleEntity.getShopInfo() != null) {
					// Straight-line distance from the adapter's fixed origin to the shop's
					// coordinates, truncated to int and then formatted by WIKUtils.getRemainDis.
					int remainDis = (int) WIKLocationManager.getInstance().getDistance(mLocationLastEffect.getLat(), mLocationLastEffect.getLng(), shopSaleEntity.getShopInfo().getLat(), shopSaleEntity.getShopInfo().getLng());
					newSaleNearShopViewHolder.tvShopSaleItemDistance.setText(WIKUtils.getRemainDis(ShopDiscountSaleListActivity.this, remainDis, ""));
					// The views are filled out of name order: the address view gets "bank
					// name:title", and the discount view gets the shop address.
					newSaleNearShopViewHolder.tvShopSaleItemAddr.setText(shopSaleEntity.getBankInfo().getBankName()+":"+shopSaleEntity.getTitle());
					newSaleNearShopViewHolder.tvShopSaleItemTitle.setText(shopSaleEntity.getShopInfo().getShopName());
					newSaleNearShopViewHolder.tvShopSaleItemDiscount.setText(shopSaleEntity.getShopInfo().getShopAddr());
					newSaleNearShopViewHolder.tvShopSaleItemBank.setText(shopSaleEntity.getBankInfo().getBankName());
					LoadUtils.displayHeadImage(mContext, newSaleNearShopViewHolder.bankIcon, shopSaleEntity.getBankInfo().getBankLogo(), R.drawable.icon_default_banklogo);
				}
			} else {
				// An out-of-range row has its shop icon cleared and its texts emptied.
				newSaleNearShopViewHolder.ivShopSaleItemIcon.setImageDrawable(null);
				newSaleNearShopViewHolder.tvShopSaleItemTitle.setText("");
				newSaleNearShopViewHolder.tvShopSaleItemDistance.setText("");
				newSaleNearShopViewHolder.tvShopSaleItemAddr.setText("");
				newSaleNearShopViewHolder.tvShopSaleItemDiscount.setText("");
				newSaleNearShopViewHolder.tvShopSaleItemBank.setText("");
			}
			return convertView;
		}
		/**
		 * Caches the row's child views in the row tag so getView skips findViewById on reuse.
		 */
		class NewSaleNearShopViewHolder {

			ImageView ivShopSaleItemIcon;
			TextView tvShopSaleItemTitle;
			TextView tvShopSaleItemDistance;
			TextView tvShopSaleItemAddr;
			TextView tvShopSaleItemDiscount;
			TextView tvShopSaleItemBank;
			ImageView bankIcon;
		}
	}
}
