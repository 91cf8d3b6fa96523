/*
 * Runs a sale search results screen. A list header holds a one-row summary of matching sale
 * activities, a one-row summary of special topics and a shop-count row, and below it sits a
 * pull-to-refresh list of shop sale offers. A search round starts with
 * requestSaleSearchActivityAndSpecial, and when that response reaches callBack, logicData is
 * called from there to request shop page pageNum, so shop rows always load after the header
 * request returns. The category, bank and discount popups, the search button and pull gestures
 * change the shared filter fields (shopType, bankId, discountType, keywords) and pageNum, then
 * restart that chain. callBack picks one of the five ShowEmptyView states, using the latest header
 * response kept in saleSearchActivityAndSpecialListRspEntity.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.FilterInterface;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.SaleActivityEntity;
import com.beltetec.kashen.entity.ShopSaleActivityEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.entity.common.SaleSpecialEntity;
import com.beltetec.kashen.entity.common.ShopSaleEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.SaleSearchActivityAndSpecialListRspEntity;
import com.beltetec.kashen.entity.respone.ShopSaleActivityListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.adapter.ShopSaleListAcitivityAdapter;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.sale.SalePopupWindowBank;
import com.beltetec.kashen.widget.sale.SalePopupWindowType;
import com.beltetec.wikplatformsupport.logcat.LogController;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;
import com.beltetec.wikplatformsupport.widget.NoneAutoHeightListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the row-click, refresh and network-response listener for its own views, so every one
 * of those callbacks reads and writes the same filter and paging fields.
 */
public class SaleSearchResutlListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		WIKRequestManager.OnRequestCallBackListener {

	/**
	 * Set true after a shop page comes back with rows and false after an empty page;
	 * onPullUpToRefresh asks for another page only while it is true.
	 */
	private boolean isHadNext = false;

	/**
	 * 1-based shop page to request next. New searches, filter changes and pull-down reset it to 1,
	 * and each pull-up adds one.
	 */
	private int pageNum = 1;
	private int pageCount = 10;
	/**
	 * When true, the next non-empty shop page replaces the rows instead of being appended; only
	 * onPullUpToRefresh sets it back to false.
	 */
	private boolean isPullDownToRefresh = false;
	/**
	 * Rows accumulated across shop pages, handed to the list adapter after each change.
	 */
	private ArrayList<ShopSaleActivityEntity> mShopSaleLists = new ArrayList<ShopSaleActivityEntity>();

	/**
	 * Search type, replaced by the intent extra NEW_SALE_TYPE. It selects the bank list source in
	 * initTypesData, is sent with both requests and is passed on when other screens are opened.
	 */
	private int type = 2;
	private String cityId = "";
	private String bankId = "";
	private String keywords = "";
	public static final String SALE_SEARCH_SHOP_TYPE_TAG = "SALE_SEARCH_SHOP_TYPE_TAG";
	private int saleTime = 0;
	/**
	 * shopType starts with a preset code that is shown under the label mShopTypeStr, while bankId
	 * and discountType start empty and are sent that way until a popup selection sets them.
	 */
	private String shopType = "71";
	private int radius = 0;
	private String discountType = "";
	/**
	 * Of these type values, only NEW_SALE_NEARSHOPS_SALE_TYPE is compared in this class, where it
	 * switches the bank filter to the user's bound credit card banks.
	 */
	public static final int NEW_SALE_NEARSHOPS_SALE_TYPE = 1;
	public static final int NEW_SALE_NEARSHOPS_BANK_TYPE = 2;
	public static final int NEW_SALE_NEARSHOPS_DISCOUNT_TYPE = 3;

	private ImageView mSaleSearchBackImg;
	private EditText mSaleSearchKeywordEditText;
	private TextView mSaleSearchTv;
	private SmoothProgressBar mProcessBar;

	private PullToRefreshListView mPullToRefreshListView;

	private ShopSaleListAcitivityAdapter mNewSaleNearShopAdapter;

	private CityEntity mCityEntity;
	private WIKRequestManager mWIKRequestManager;

	private ImageView mImageviewEmptyView;

	private SalePopupWindowBank mBankPopupWindow;
	private SalePopupWindowType mTypePopupWindow;
	private SalePopupWindowType mDiscountPopupWindow;

	private RelativeLayout mSaleSearchShopCategoryRel;
	private TextView mSaleSearchShopCategoryTv;
	private ImageView mSaleSearchShopCategoryImg;

	private RelativeLayout mSaleSearchShopBankRel;
	private TextView mSaleSearchShopBankTv;
	private ImageView mSaleSearchShopBankImg;

	private RelativeLayout mSaleSearchShopDiscountRel;
	private TextView mSaleSearchShopDiscountTv;
	private ImageView mSaleSearchShopDiscountImg;

	private TextView mSaleSearchShopMore;
	/**
	 * Last shop page response; onPullUpToRefresh treats null as meaning there is no further page
	 * to load.
	 */
	private ShopSaleActivityListRspEntity mShopSaleListRspEntity;
	private String mDiscountStr = "全部分类";
	private String mBankStr = "全部银行";
	private String mShopTypeStr = "美食餐饮";

	private ArrayList<TypeEntity> listShopType = new ArrayList<TypeEntity>();
	private ArrayList<BankEntity> listBank = new ArrayList<BankEntity>();
	private ArrayList<TypeEntity> listDiscountType = new ArrayList<TypeEntity>();

	/**
	 * Label text of the filter tab opened last, handed to that popup's show call.
	 */
	private String strLastSelector = "";
	private LinearLayout emptView;
	private TextView saleEmptViewType;
	private TextView loading;
	private TextView mShopCount;
	private NoneAutoHeightListView mHeadListView;
	private NoneAutoHeightListView specialListView;
	private LinearLayout shopcountlin;
	private EmptyView emptyView;
	private SpecialAdapter specialAdapter;
	private SearchResultHeadAdapter resultHeadAdapter;

	/**
	 * State codes passed to ShowEmptyView. Their values must stay equal to its case labels 0 to 4,
	 * because that method switches on literals. HEAD shows the list with only its header sections
	 * and hides the shop count row.
	 */
	private int NORMAL = 0; // 默认状态
	private int LOADING = 1; // 正在加载
	private int NET_ERROR = 2; // 网络不给力
	private int NO_DATA = 3; // 没有数据
	private int HEAD = 4;

	/**
	 * Receives highlight changes from the three popups. Cases 1, 2 and 3 recolor the category,
	 * bank and discount labels, the same numbers the popups are built with: red when result is
	 * true, the title black otherwise. Any other value is ignored.
	 */
	private FilterInterface callbackInterface = new FilterInterface() {

		@Override
		public void operation(int type, boolean result) {
			switch (type) {
			case 1:
				if (result) {
					mSaleSearchShopCategoryTv.setTextColor(getResources()
							.getColor(R.color.app_red));
				} else {
					mSaleSearchShopCategoryTv.setTextColor(getResources()
							.getColor(R.color.app_black_title));
				}
				break;
			case 2:
				if (result) {
					mSaleSearchShopBankTv.setTextColor(getResources().getColor(
							R.color.app_red));
				} else {
					mSaleSearchShopBankTv.setTextColor(getResources().getColor(
							R.color.app_black_title));
				}
				break;
			case 3:
				if (result) {
					mSaleSearchShopDiscountTv.setTextColor(getResources()
							.getColor(R.color.app_red));
				} else {
					mSaleSearchShopDiscountTv.setTextColor(getResources()
							.getColor(R.color.app_black_title));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The layout is set before super.onCreate, so it is already attached when the base class runs
	 * its own onCreate.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sale_search_result_list_activity);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViewAfterOnCreate() {
		mSaleSearchBackImg = (ImageView) findViewById(R.id.iv_sale_search_back);
		mSaleSearchKeywordEditText = (EditText) findViewById(R.id.et_sale_search_keyword);
		mSaleSearchTv = (TextView) findViewById(R.id.tv_sale_search);

		mProcessBar = (SmoothProgressBar) findViewById(R.id.sale_search_resutl_list_procress_sb);
		// Hidden until a request starts; onStartRefreshing shows it and onRefreshCompleted hides
		// it again at the start of callBack.
		mProcessBar.setVisibility(View.GONE);

		mSaleSearchShopCategoryRel = (RelativeLayout) findViewById(R.id.sale_search_result_filter_category);
		mSaleSearchShopCategoryTv = (TextView) findViewById(R.id.tv_sale_search_result__filter_category);
		mSaleSearchShopCategoryImg = (ImageView) findViewById(R.id.iv_sale_search_result__filter_category);

		mSaleSearchShopBankRel = (RelativeLayout) findViewById(R.id.rel_sale_search_result_filter_bank);
		mSaleSearchShopBankTv = (TextView) findViewById(R.id.tv_sale_search_result_filter_bank);
		mSaleSearchShopBankImg = (ImageView) findViewById(R.id.iv_sale_search_result_filter_bank);

		mSaleSearchShopDiscountRel = (RelativeLayout) findViewById(R.id.rel_sale_search_result_filter_discount);
		mSaleSearchShopDiscountTv = (TextView) findViewById(R.id.tv_sale_search_result_filter_discount);
		mSaleSearchShopDiscountImg = (ImageView) findViewById(R.id.iv_sale_search_result_filter_discount);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_sale_search_result__list);
		mImageviewEmptyView = (ImageView) findViewById(R.id.sale_search_emptyView);
		emptView = (LinearLayout) findViewById(R.id.sle_result_activity_emptview);
		loading = (TextView) findViewById(R.id.sale_resut_reloadding);
		saleEmptViewType = (TextView) findViewById(R.id.textview_resut_empt_type);
		// The search icon gets explicit 15dp bounds because setCompoundDrawables, unlike the
		// WithIntrinsicBounds variant, draws nothing for a drawable without bounds.
		Drawable drawable = getResources().getDrawable(
				R.drawable.bbs_home_search);
		drawable.setBounds(0, 0, WIKUtils.dip2px(mContext, 15),
				WIKUtils.dip2px(mContext, 15));
		mSaleSearchKeywordEditText.setCompoundDrawables(drawable, null, null,
				null);

		// BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
		// shop page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);
		mSaleSearchBackImg.setOnClickListener(this);
		mSaleSearchTv.setOnClickListener(this);
		mSaleSearchShopCategoryRel.setOnClickListener(this);
		mSaleSearchShopBankRel.setOnClickListener(this);
		mSaleSearchShopDiscountRel.setOnClickListener(this);
		// The header becomes the list's first row, so the activity, special and shop-count
		// sections scroll with the shop rows and shift the positions of those rows.
		mPullToRefreshListView.getRefreshableView().addHeaderView(creatBrandDetailHeadView());
		
		// Restores the search hint whenever the trimmed text becomes empty; the same hint is set
		// by getKeywords and by the search button.
		mSaleSearchKeywordEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = mSaleSearchKeywordEditText.getText().toString().trim();
				if (TextUtils.isEmpty(str)) {
					mSaleSearchKeywordEditText.setHint("搜索喜欢的银行活动、商户、专题");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	/**
	 * Inflates the list header and looks up its sections. The two header adapters are created here
	 * but are attached to their lists only once callBack has data for them.
	 */
	private View creatBrandDetailHeadView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View headView = inflater.inflate(R.layout.head_view_sale_search_result, null);
		shopcountlin = (LinearLayout) headView.findViewById(R.id.shop_count_lin);
		mShopCount = (TextView) headView.findViewById(R.id.sale_search_count);
		mSaleSearchShopMore = (TextView) headView.findViewById(R.id.sale_search_shop_more);
		mHeadListView = (NoneAutoHeightListView) headView.findViewById(R.id.sale_search_resutl_listview);
		specialListView = (NoneAutoHeightListView) headView.findViewById(R.id.sale_search_special_listview);
		
		// Tapping the shop-count row opens the full shop search for the current type and keywords.
		shopcountlin.setOnClickListener(this); 
		resultHeadAdapter = new SearchResultHeadAdapter();
		specialAdapter = new SpecialAdapter();
		
		return headView;
	}

	@Override
	protected void initDataAfterOnCreate() {
		mSaleSearchShopCategoryTv.setText(mShopTypeStr);
		mSaleSearchShopBankTv.setText(mBankStr);
		mSaleSearchShopDiscountTv.setText(mDiscountStr);

		// The city is read again at each request, so this value is refreshed before it is sent.
		mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();

		mNewSaleNearShopAdapter = new ShopSaleListAcitivityAdapter(mContext);
		mPullToRefreshListView.setAdapter(mNewSaleNearShopAdapter);
		mWIKRequestManager = new WIKRequestManager(this, this);

		// 初始设置
		if (getIntent() != null) {
			// Type and keyword come from the launching intent. The keyword also fills the search
			// box, which every request rereads.
			type = getIntent().getExtras().getInt("NEW_SALE_TYPE");
			keywords = getIntent().getExtras().getString(
					"SALE_SEARCH_KEY_WORD");
			mSaleSearchKeywordEditText.setText(keywords);
		}
		// initTypesData runs after type is read from the intent, so its bank-list branch sees
		// that type.
		initTypesData();
		requestSaleSearchActivityAndSpecial();
	}

	/**
	 * Loads the shop-type, bank and discount option lists from the local database and builds one
	 * popup for each list; a selection in any popup starts a new search.
	 */
	private void initTypesData() {
		listShopType = WIKDbManager.getInstance()
				.querySaleShopTypeEntityList(this);

		// For the sale type the bank options are the logged-in user's bound credit card banks; for
		// every other type they are the general sale filter banks.
		if (type == NEW_SALE_NEARSHOPS_SALE_TYPE) {
			listBank = WIKDbManager.getInstance()
					.queryUserBindCreditBankList(
							LoginUserDbUtils.getInstance().getLoginUserId());
		} else {
			listBank = WIKDbManager.getInstance()
					.querySaleFilterBankEntityList(
							this,
							LoginUserDbUtils.getInstance().getLoginUserId());
		}
		listDiscountType = WIKDbManager.getInstance()
				.querySaleDiscountTypeEntityList(this);

		initSaleShopTypePopup(listShopType);
		initSaleBankPopup(listBank);
		initSaleDiscountPopup(listDiscountType);
	}

	/**
	 * Category popup, built with the number 1, which is the case in callbackInterface that colors
	 * the category label.
	 */
	private void initSaleShopTypePopup(ArrayList<TypeEntity> mList) {
		mTypePopupWindow = new SalePopupWindowType(this,
				new SalePopupWindowType.Listener() {

					@Override
					public void onTypeSelected(String typeCode, String typeName) {
						// A selection shows the chosen name, stores its code for the next request,
						// drops the shop rows and reruns the search from page 1. The bank and
						// discount popups follow the same steps.
						mSaleSearchShopCategoryTv.setText(typeName);
						shopType = typeCode;
						getKeywords();
						resetListData();
						requestSaleSearchActivityAndSpecial();
					}
				}, 1, mList);
	}

	/**
	 * Bank popup, built with the number 2; a selection sets bankId.
	 */
	private void initSaleBankPopup(List<BankEntity> mList) {
		mBankPopupWindow = new SalePopupWindowBank(this,
				new SalePopupWindowBank.Listener() {

					@Override
					public void onTypeSelected(String typeCode, String typeName) {
						mSaleSearchShopBankTv.setText(typeName);
						bankId = typeCode;
						getKeywords();
						resetListData();
						requestSaleSearchActivityAndSpecial();
					}
				}, 2, mList);
	}

	/**
	 * Discount popup, built with the number 3; a selection sets discountType.
	 */
	private void initSaleDiscountPopup(ArrayList<TypeEntity> mList) {
		mDiscountPopupWindow = new SalePopupWindowType(this,
				new SalePopupWindowType.Listener() {

					@Override
					public void onTypeSelected(String typeCode, String typeName) {
						mSaleSearchShopDiscountTv.setText(typeName);
						discountType = typeCode;
						getKeywords();
						resetListData();
						requestSaleSearchActivityAndSpecial();
					}
				}, 3, mList);
	}

	/**
	 * Rereads the trimmed keyword and restores the hint when it is blank. When called from a
	 * filter selection, a blank keyword is still searched.
	 */
	private void getKeywords() {
		keywords = mSaleSearchKeywordEditText.getText().toString().trim();
		if (TextUtils.isEmpty(keywords)) {
			mSaleSearchKeywordEditText.setHint("搜索喜欢的银行活动、商户、专题");
		}
	}

	/**
	 * The shop rows are cleared and the flag is set so the next shop page replaces rather than
	 * appends. pageNum is reset to 1.
	 */
	private void resetListData() {
		pageNum = 1;
		isPullDownToRefresh = true;
		mShopSaleLists.clear();
		mNewSaleNearShopAdapter.setData(mShopSaleLists);
	}

	//下拉列表
	private void logicData() {
		// Requests shop page pageNum with the current filters. The shown code calls it only from
		// callBack after a header response, so shop loading always follows the header. When
		// offline it shows the network error state and sends nothing.
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ShowEmptyView(NET_ERROR);
			return;
		}
		// Keywords and city are reread at request time, so the text in the box at that moment is
		// what gets sent.
		keywords = mSaleSearchKeywordEditText.getText().toString().trim();
		onStartRefreshing();
		mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
		cityId = mCityEntity.getCityId();
		mWIKRequestManager.requestShopSaleActivityList(type, cityId,
				mCityEntity.getLatitude(), mCityEntity.getLongitude(), bankId,
				keywords, shopType, discountType, pageNum);
	}
	
	
	//最上面
	private void requestSaleSearchActivityAndSpecial() {
		// Starts a search round. When offline it shows the network error state and returns;
		// otherwise it requests the activity and special summaries, and callBack then chains the
		// shop page request.
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ShowEmptyView(NET_ERROR);
			return;
		}
		keywords = mSaleSearchKeywordEditText.getText().toString().trim();
		onStartRefreshing();
		// The full-screen loading state appears only while no shop rows exist, so a pull-down over
		// existing rows keeps them visible.
		if (mShopSaleLists == null || mShopSaleLists.size() == 0) {
			ShowEmptyView(LOADING);
		}
		mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
		cityId = mCityEntity.getCityId();
		mWIKRequestManager.requestSaleSearchActivityAndSpecialList(type + "",
				cityId, keywords, shopType, discountType, bankId);

	}

	

	/**
	 * Handles the back button, the search button, the three filter tabs and the header's
	 * shop-count row. The click trace is entered first and exited on every return path.
	 */
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {

		// Each filter tab records its current label, turns it red and shows its popup anchored to
		// the tab with the tab's arrow image. callbackInterface later sets the color from the
		// popup's state.
		case R.id.sale_search_result_filter_category:
			strLastSelector = mSaleSearchShopCategoryTv.getText().toString()
					.trim();
			mSaleSearchShopCategoryTv.setTextColor(getResources().getColor(
					R.color.app_red));
			mTypePopupWindow.show(mSaleSearchShopCategoryRel,
					mSaleSearchShopCategoryImg, callbackInterface,
					strLastSelector);
			break;

		case R.id.rel_sale_search_result_filter_bank:
			strLastSelector = mSaleSearchShopBankTv.getText().toString().trim();
			mSaleSearchShopBankTv.setTextColor(getResources().getColor(
					R.color.app_red));
			mBankPopupWindow.show(mSaleSearchShopBankRel,
					mSaleSearchShopBankImg, callbackInterface, strLastSelector);
			break;

		case R.id.rel_sale_search_result_filter_discount:
			strLastSelector = mSaleSearchShopDiscountTv.getText().toString()
					.trim();
			mSaleSearchShopDiscountTv.setTextColor(getResources().getColor(
					R.color.app_red));
			mDiscountPopupWindow.show(mSaleSearchShopDiscountRel,
					mSaleSearchShopDiscountImg, callbackInterface,
					strLastSelector);
			break;
		// Opens the shop search using the keywords field, which holds the text read at the last
		// request, not necessarily the current box text.
		case R.id.shop_count_lin:
			UIUtils.openSaleSearchShopResultActivity(mContext, type, keywords);
			WIKAnalyticsManager.getInstance().onEvent(
					this,
					getResources().getString(
							R.string.new_sale_search_result_list_btnClick),
					"附近商户更多");
			break;
		case R.id.iv_sale_search_back:
			WIKAnalyticsManager.getInstance().onEvent(
					this,
					getResources().getString(
							R.string.new_sale_search_result_list_btnClick),
					type + "-返回");
			finish();
			break;
		// A blank keyword ends the click with only the hint restored. A non-blank one resets
		// paging, clears the rows, sets the count to zero and starts a new search round.
		case R.id.tv_sale_search:
			keywords = mSaleSearchKeywordEditText.getText().toString().trim();
			if (TextUtils.isEmpty(keywords)) {
				mSaleSearchKeywordEditText.setHint("搜索喜欢的银行活动、商户、专题");
				// The trace is exited before this early return because returning here skips both
				// the exit at the end of the method and super.onClick.
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			pageNum = 1;
			isPullDownToRefresh = true;
			mShopSaleLists.clear();
			if (mNewSaleNearShopAdapter != null) {
				mNewSaleNearShopAdapter.setData(mShopSaleLists);
			}
			mShopCount.setText("搜索到0个商户");
			requestSaleSearchActivityAndSpecial();
			WIKAnalyticsManager.getInstance().onEvent(
					this,
					getResources().getString(
							R.string.new_sale_search_result_list_btnClick),
					type + "-搜索");
			break;
		default:
			break;
		}
		// Every id, including the ones handled above, is also passed to the base class handler.
		super.onClick(v);
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Dismisses whichever filter popup is showing so none stays open after the activity leaves the
	 * foreground.
	 */
	protected void onPause() {
		if (mTypePopupWindow != null && mTypePopupWindow.isShowing()) {
			mTypePopupWindow.dismiss();
		}
		if (mBankPopupWindow != null && mBankPopupWindow.isShowing()) {
			mBankPopupWindow.dismiss();
		}
		if (mDiscountPopupWindow != null && mDiscountPopupWindow.isShowing()) {
			mDiscountPopupWindow.dismiss();
		}
		super.onPause();
	}

	/**
	 * Opens details for the tapped shop row. The entity is read from the row's tag rather than by
	 * position, since the header shifts positions; rows without that tag, such as the header, do
	 * nothing.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		ShopSaleActivityEntity mData = null;

		Object dataObject = view
				.getTag(R.string.tag_key_new_sale_nearshops_item_entity);
		if (null != dataObject && dataObject instanceof ShopSaleActivityEntity) {
			mData = (ShopSaleActivityEntity) dataObject;
		}

		if (null != mData) {
			UIUtils.openShopSaleActivitylDetailsActivity(this, mData);
		}
		NBSEventTraceEngine.onItemClickExit();
	}

	/**
	 * Pull-down updates the last-updated label, then reloads the header and the shop list from
	 * page 1, and the returned shop page replaces the existing rows.
	 */
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 更新更新时间标签
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		pageNum = 1;
		isPullDownToRefresh = true;
		requestSaleSearchActivityAndSpecial();
	}

	/**
	 * Pull-up loads the next shop page only when a shop response exists and the last page had
	 * rows. For example, after page 1 returns rows, isHadNext is true, so pageNum becomes 2, the
	 * header is requested again, and its callback asks for page 2, whose rows are appended.
	 */
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 更新更新时间标签
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// With nothing more to load, the refresh is closed through a posted runnable, so it runs
		// after this listener returns instead of inside it.
		if (mShopSaleListRspEntity == null || !isHadNext) {
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
				}
			});
		} else {
			// Clearing the flag makes the coming page append to the rows instead of replacing
			// them.
			pageNum += 1;
			isPullDownToRefresh = false;
			requestSaleSearchActivityAndSpecial();
		}
	}

	public void onProcess(int process) {

	}

	/**
	 * Shown at each request start and hidden by onRefreshCompleted when any response arrives.
	 */
	private void onStartRefreshing() {
		mProcessBar.setVisibility(View.VISIBLE);
	}

	private void onRefreshCompleted() {
		mProcessBar.setVisibility(View.GONE);
	}

	/**
	 * Handles the responses to both requests. Any response first closes the pull indicator and the
	 * progress bar; the action code then picks the branch, and a response with null params changes
	 * nothing more.
	 */
	public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params,
			Object netData, Object obj) {
		mPullToRefreshListView.onRefreshComplete();
		onRefreshCompleted();
		if (params != null && params.getActionCode() == WIKNetConfig.ActionCode.SHOPSALEACTIVITY_LIST) {
			if (WIKNetConfig.ResultCode.SUCCEED == resultCode) {
				// With code 200, an empty or missing shop list sets isHadNext to false and falls
				// back to isShowEmptyView. A non-empty list shows the normal state and the total
				// shop count, then merges the page into the rows.
				mShopSaleListRspEntity = (ShopSaleActivityListRspEntity) netData;
				if (mShopSaleListRspEntity != null
						&& "200".equals(mShopSaleListRspEntity.getCode())) {
					if (mShopSaleListRspEntity.getShopSaleActivityList() == null
							|| mShopSaleListRspEntity.getShopSaleActivityList()
									.size() <= 0) {
						isHadNext = false;
						if (mShopSaleListRspEntity != null
								&& "505000".equals(mShopSaleListRspEntity.getCode())) {
							showToast(mShopSaleListRspEntity.getMessage()
									+ "[" + mShopSaleListRspEntity.getCode()
									+ "]");
						} else {
							isShowEmptyView();
						}
					} else {
						
						ShowEmptyView(NORMAL);
						mShopCount.setText("搜索到"+mShopSaleListRspEntity.getShopCount()+"个商户");
						isHadNext = true;
						// On a reload or new search the old rows are cleared before this page is
						// added; after a pull-up the page is appended instead.
						if (isPullDownToRefresh) {
							mShopSaleLists.clear();
							if (mNewSaleNearShopAdapter != null) {
								mNewSaleNearShopAdapter.notifyDataSetChanged();
							}
						}

						mShopSaleLists.addAll(mShopSaleListRspEntity
								.getShopSaleActivityList());
						mNewSaleNearShopAdapter.setData(mShopSaleLists);
						// If the adapter still reports no rows after setData, the empty state is
						// chosen the same way as for an empty page.
						if (mNewSaleNearShopAdapter.getCount() == 0) {
							isShowEmptyView();
						}
					}
				} else if (mShopSaleListRspEntity != null) {
					// For a non-200 code, the server message and code are shown as a toast when
					// the code is 505000, and isShowEmptyView runs for every non-200 code.
					if ("505000".equals(mShopSaleListRspEntity.getCode())) {
						showToast(mShopSaleListRspEntity.getMessage()
								+ "[" + mShopSaleListRspEntity.getCode()
								+ "]");
					}
					isShowEmptyView();
				}

			} else {
				// A failed shop request also falls back to isShowEmptyView.
				isShowEmptyView();
			}

		}
		
		// The shop page is requested first, whatever the header result, so shops still load when
		// this summary request fails.
		if (params != null && params.getActionCode() == WIKNetConfig.ActionCode.SALE_SEARCH_ACTIVITY_AND_SPECIAL_LIST) {
			logicData();
			if (WIKNetConfig.ResultCode.SUCCEED == resultCode) {
				// Kept in a field because isShowEmptyView and the count labels of both header
				// adapters read it later.
				saleSearchActivityAndSpecialListRspEntity = (SaleSearchActivityAndSpecialListRspEntity) netData;
				
				if (saleSearchActivityAndSpecialListRspEntity != null
						&& "200".equals(saleSearchActivityAndSpecialListRspEntity.getCode())) {
					// Either list being present is enough to enter. A missing or empty list hides
					// its header section.
					if (saleSearchActivityAndSpecialListRspEntity.getSaleActivityList() != null || saleSearchActivityAndSpecialListRspEntity.getSpecialList() != null) {
						// Each header section is shown only when its list has entries; its adapter
						// then receives the new list and is attached again.
						if (saleSearchActivityAndSpecialListRspEntity.getSaleActivityList() == null || saleSearchActivityAndSpecialListRspEntity.getSaleActivityList().size() == 0) {
							mHeadListView.setVisibility(View.GONE);
						}else{
							mHeadListView.setVisibility(View.VISIBLE);
							resultHeadAdapter.setData(saleSearchActivityAndSpecialListRspEntity.getSaleActivityList());
							mHeadListView.setAdapter(resultHeadAdapter);
						}
						
						if (saleSearchActivityAndSpecialListRspEntity.getSpecialList() == null || saleSearchActivityAndSpecialListRspEntity.getSpecialList().size() == 0) {
							specialListView.setVisibility(View.GONE);
						}else{
							specialListView.setVisibility(View.VISIBLE);
							specialAdapter.setData(saleSearchActivityAndSpecialListRspEntity.getSpecialList());
							specialListView.setAdapter(specialAdapter);
						}
					}

				}
			}
		}
	}

	public void handleMessage(Message msg) {

	}
	/**
	 * Latest header summary response. It is assigned on each successful header request and is null
	 * before the first one or when the response carried no data.
	 */
	SaleSearchActivityAndSpecialListRspEntity saleSearchActivityAndSpecialListRspEntity;
	/**
	 * Hides the shop-count row and picks a state when there are no shop rows to show. For example,
	 * a header response with one sale activity and a non-null, empty special list gives HEAD, so
	 * the list stays visible with its header sections. Both lists empty, a null special list or no
	 * header response gives NO_DATA and the empty page.
	 */
	public void isShowEmptyView() {
		shopcountlin.setVisibility(View.GONE);
		if (saleSearchActivityAndSpecialListRspEntity != null) {
		if (saleSearchActivityAndSpecialListRspEntity != null 
				&& saleSearchActivityAndSpecialListRspEntity.getSpecialList() != null) {
			if ((saleSearchActivityAndSpecialListRspEntity.getSaleActivityList() == null || saleSearchActivityAndSpecialListRspEntity.getSaleActivityList().size() == 0)
					&& saleSearchActivityAndSpecialListRspEntity.getSpecialList().size() == 0) {
				ShowEmptyView(NO_DATA);
			} else {
				ShowEmptyView(HEAD);
			}
		}else{
			ShowEmptyView(NO_DATA);
		}
		}else{
			ShowEmptyView(NO_DATA);
		}

	}

	/**
	 * 专题列表点击
	 */
	protected void onSaleSpecialItemClick(SaleSpecialEntity item) {
		// Opens a special topic's details; SpecialAdapter's row click calls it with the first
		// topic, and null is ignored.
		if (null != item) {
			// 跳转到专题详情界面
			UIUtils.openSaleSpecialDetailsActivity(this, item);
		}
	}
    
  //展示列表界面时页面
  	private void ShowEmptyView(int type) {
  		// Switches the screen between the list and the empty page. Each case sets the image,
  		// message, reload text and visibility for one state, and an unknown value changes nothing.
  		switch (type) {
  		// NORMAL shows the shop count row and the list and hides the empty page.
  		case 0:// 展示正常UI
  			shopcountlin.setVisibility(View.VISIBLE);
  			saleEmptViewType.setText("加载完成...");
  			emptView.setVisibility(View.GONE);
  			mPullToRefreshListView.setVisibility(View.VISIBLE);

  			break;
  		// Loading hides the list and the reload text behind the empty page.
  		case 1:// 正在加载
  			mImageviewEmptyView.setImageResource(R.drawable.data_loading);
  			saleEmptViewType.setText("努力加载中...");
  			emptView.setVisibility(View.VISIBLE);
  			loading.setVisibility(View.GONE);
  			mPullToRefreshListView.setVisibility(View.GONE);
  			break;
  		// No network also hides the shop count row and shows the reload text.
  		case 2:
  			// 网络不给力
  			mImageviewEmptyView.setImageResource(R.drawable.no_network);
  			mPullToRefreshListView.setVisibility(View.GONE);
  			shopcountlin.setVisibility(View.GONE);
  			saleEmptViewType.setText(getResources().getString(
  					R.string.listview_empty_nonetwork));
  			emptView.setVisibility(View.VISIBLE);
  			loading.setVisibility(View.VISIBLE);
  			break;

  		// No data hides the list and the shop count row and shows the empty page without reload
  		// text.
  		case 3: // 暂无数据
  			mImageviewEmptyView.setImageResource(R.drawable.data_exception);
  			mPullToRefreshListView.setVisibility(View.GONE);
  			shopcountlin.setVisibility(View.GONE);
  			saleEmptViewType.setText(getResources().getString(
  					R.string.listview_empty_nodata));
  			emptView.setVisibility(View.VISIBLE);
  			loading.setVisibility(View.GONE);

  			break;
  		// HEAD shows the list, so its header sections stay visible, while hiding the shop count
  		// row and the empty page.
  		case 4:
  			mPullToRefreshListView.setVisibility(View.VISIBLE);
  			shopcountlin.setVisibility(View.GONE);
  			emptView.setVisibility(View.GONE);
  			break;

  		}
  	}

	/**
	 * List adapter for shop offers. Each row shows the shop image, the shop name, the distance
	 * from the last known location, the offer title and the bank name.
	 */
	private class NewSaleNearShopAdapter extends BaseAdapter {

		private ArrayList<ShopSaleEntity> mShopSaleEntityList = new ArrayList<ShopSaleEntity>();
		private LayoutInflater mInflator;
		/**
		 * Origin for row distances, read from the stored last effective location when the adapter
		 * is created.
		 */
		private LocationEntity mLocationLastEffect = null;

		public NewSaleNearShopAdapter() {
			refreshLocationCityInfo();
			mInflator = LayoutInflater.from(SaleSearchResutlListActivity.this);
		}

		/**
		 * 刷新当前城市 location信息
		 */
		private void refreshLocationCityInfo() {
			mLocationLastEffect = WIKDbManager.getInstance()
					.getLastEffectiveLocationEntity();

			// Without a stored location, a fixed default city and its coordinates are used, so a
			// distance can always be computed.
			if (mLocationLastEffect == null) {
				mLocationLastEffect = new LocationEntity();

				mLocationLastEffect.setCityCode("110100");
				mLocationLastEffect.setCityName("北京市");
				mLocationLastEffect.setLat(39.929983);
				mLocationLastEffect.setLng(116.395636);

			}
		}

		/**
		 * Copies the given entries into the adapter's own list instead of keeping the caller's
		 * reference, so later changes to the caller's list appear only after another setData call.
		 */
		public void setData(ArrayList<ShopSaleEntity> mShopSaleEntityList) {
			if (null == this.mShopSaleEntityList) {
				this.mShopSaleEntityList = new ArrayList<ShopSaleEntity>();
			}
			this.mShopSaleEntityList.clear();
			if (null != mShopSaleEntityList && mShopSaleEntityList.size() > 0) {
				this.mShopSaleEntityList.addAll(mShopSaleEntityList);
			}
			notifyDataSetChanged();
		}

		/**
		 * Reports no rows when the list is empty or its first entry has no image URL. Only the
		 * first entry is checked, so later entries without an image still count.
		 */
		public int getCount() {

			if ((mShopSaleEntityList == null || mShopSaleEntityList.size() == 0)) {

				return 0;

			} else if (mShopSaleEntityList.get(0).getImageUrl() == null) {
				return 0;
			} else {
				return mShopSaleEntityList.size();
			}
		}

		/**
		 * Positions outside the list return null, and getView renders a null entity as a blank
		 * row.
		 */
		public ShopSaleEntity getItem(int position) {
			if (null != mShopSaleEntityList
					&& mShopSaleEntityList.size() > position && position >= 0) {

				return mShopSaleEntityList.get(position);
			}
			return null;
		}

		public long getItemId(int position) {
			if (null != mShopSaleEntityList
					&& mShopSaleEntityList.size() > position) {
				return position;
			}
			return 0;
		}

		/**
		 * Fills one shop row and also stores its entity on the view under
		 * tag_key_new_sale_nearshops_item_entity, the key onItemClick reads.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			NewSaleNearShopViewHolder viewHolder = null;
			if (convertView != null) {
				Object tag = convertView.getTag();
				if (tag instanceof NewSaleNearShopViewHolder) {
					viewHolder = (NewSaleNearShopViewHolder) tag;
				}
			}
			ShopSaleEntity data = null;
			if (null == viewHolder) {
				convertView = mInflator.inflate(
						R.layout.view_sale_search_result_down_item, null);
				viewHolder = new NewSaleNearShopViewHolder();
				viewHolder.ivShopSaleItemIcon = (ImageView) convertView
						.findViewById(R.id.ivSaledownItemIcon);
				viewHolder.tvShopSaleItemTitle = (TextView) convertView
						.findViewById(R.id.tvSaleItemTitle);
				viewHolder.tvShopSaleItemDistance = (TextView) convertView
						.findViewById(R.id.tvSaleItemDistance);
				viewHolder.tvShopSaleItemDiscount = (TextView) convertView
						.findViewById(R.id.tvSaleItemDiscount);
				viewHolder.tvShopSaleItemBank = (TextView) convertView
						.findViewById(R.id.tvSaleItemBank);
				convertView.setTag(convertView);
			}

			data = getItem(position);
			convertView.setTag(R.string.tag_key_new_sale_nearshops_item_entity,
					data);

			// Rows whose entity is null or has no image URL are cleared, so a reused view shows no
			// stale text.
			if (null != data && data.getImageUrl() != null) {

				LoadUtils.displayHeadImage(mContext,
						viewHolder.ivShopSaleItemIcon, data.getImageUrl(),
						R.drawable.new_icon_sale_default);

				// Text fields are filled only when shop info is present; otherwise only the image
				// is set.
				if (data.getShopInfo() != null) {
					// The distance between the stored origin and the shop's coordinates is
					// truncated to an int before WIKUtils.getRemainDis formats it.
					int distance = (int) WIKLocationManager.getInstance().getDistance(
							mLocationLastEffect.getLat(),
							mLocationLastEffect.getLng(), data.getShopInfo()
									.getLat(), data.getShopInfo().getLng());

					viewHolder.tvShopSaleItemDistance.setText(WIKUtils
							.getRemainDis(SaleSearchResutlListActivity.this,
									distance, ""));
					viewHolder.tvShopSaleItemTitle.setText(data.getShopInfo()
							.getShopName());
					viewHolder.tvShopSaleItemDiscount.setText(data.getTitle());
					viewHolder.tvShopSaleItemBank.setText(data.getBankInfo()
							.getBankName());

				}

			} else {
				viewHolder.ivShopSaleItemIcon.setImageDrawable(null);
				viewHolder.tvShopSaleItemTitle.setText("");
				viewHolder.tvShopSaleItemDistance.setText("");
				viewHolder.tvShopSaleItemDiscount.setText("");
				viewHolder.tvShopSaleItemBank.setText("");
			}

			return convertView;
		}

		/**
		 * Holds the five views of one shop row. Inside this adapter it shadows the outer
		 * NewSaleNearShopViewHolder of the same name.
		 */
		class NewSaleNearShopViewHolder {
			ImageView ivShopSaleItemIcon;
			TextView tvShopSaleItemTitle;
			TextView tvShopSaleItemDistance;
			TextView tvShopSaleItemDiscount;
			TextView tvShopSaleItemBank;

		}
	}
	
	
	/**
	 * View holder for the activity summary row that SearchResultHeadAdapter builds.
	 */
	class NewSaleNearShopViewHolder {
		ImageView ivSaleItemIcon;
		TextView tvSaleItemTitle;
		TextView tvSaleEndTime;
		TextView tvSaleBank;
		LinearLayout linSaleSearch;
		TextView moreResult;
		TextView count;

	}
	
	/**
	 * Header adapter for the sale activity section. It shows at most one row, built from the first
	 * activity, with the total activity count and a link to the full activity list.
	 */
	private class SearchResultHeadAdapter extends BaseAdapter {
		ArrayList<SaleActivityEntity> saleActivityList = new ArrayList<SaleActivityEntity>();
		private LayoutInflater mInflator;
		private LocationEntity mLocationLastEffect = null;

		public SearchResultHeadAdapter() {
			refreshLocationCityInfo();
			mInflator = LayoutInflater.from(SaleSearchResutlListActivity.this);
		}
		
		/**
		 * 刷新当前城市 location信息
		 */
		private void refreshLocationCityInfo() {
			mLocationLastEffect = WIKDbManager.getInstance()
					.getLastEffectiveLocationEntity();

			if (mLocationLastEffect == null) {
				mLocationLastEffect = new LocationEntity();

				mLocationLastEffect.setCityCode("110100");
				mLocationLastEffect.setCityName("北京市");
				mLocationLastEffect.setLat(39.929983);
				mLocationLastEffect.setLng(116.395636);

			}
		}


		/**
		 * Keeps the caller's list reference rather than copying it.
		 */
		public void setData(ArrayList<SaleActivityEntity> saleActivityList) {
			this.saleActivityList = saleActivityList;
			notifyDataSetChanged();
		}

		/**
		 * One summary row for a non-empty list and none otherwise, whatever the list's length.
		 */
		public int getCount() {

			if ((saleActivityList == null || saleActivityList.size() == 0)) {

				return 0;
			} else
				return 1;
		}

		public ShopSaleEntity getItem(int position) {

			return null;
		}

		public long getItemId(int position) {

			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			NewSaleNearShopViewHolder viewHolder = null;
			if (convertView != null) {
				Object tag = convertView.getTag();
				if (tag instanceof NewSaleNearShopViewHolder) {
					viewHolder = (NewSaleNearShopViewHolder) tag;
				}
			}

			if (null == viewHolder) {

				convertView = mInflator.inflate(
						R.layout.view_sale_search_result_activity_item, null);
				viewHolder = new NewSaleNearShopViewHolder();
				viewHolder.ivSaleItemIcon = (ImageView) convertView
						.findViewById(R.id.imgViewsalesearchResultTitle);
				viewHolder.tvSaleItemTitle = (TextView) convertView
						.findViewById(R.id.textViewsalesearchResultTitle);
				viewHolder.tvSaleEndTime = (TextView) convertView
						.findViewById(R.id.textViewsalesearchResultEndTime);
				viewHolder.tvSaleBank = (TextView) convertView
						.findViewById(R.id.textViewsalesearchResultBank);
				viewHolder.linSaleSearch = (LinearLayout) convertView
						.findViewById(R.id.sale_search_lin);
				viewHolder.moreResult = (TextView) convertView
						.findViewById(R.id.sale_more_result);
				viewHolder.count = (TextView) convertView
						.findViewById(R.id.sale_search_result_count);
				convertView.setTag(convertView);
			}
			LogController.i("LogController", getCount() + "");
			if (null != saleActivityList && saleActivityList.size() != 0) {
				// The total comes from saleSearchActivityAndSpecialListRspEntity, which callBack
				// assigns before calling setData, so it belongs to the same response as the list.
				viewHolder.count.setText("搜索到"+saleSearchActivityAndSpecialListRspEntity.getSaleCount()+"个活动");
				LoadUtils.displayHeadImage(mContext,
						viewHolder.ivSaleItemIcon, saleActivityList.get(0)
								.getImageUrl(), R.drawable.new_icon_sale_default);
				viewHolder.tvSaleItemTitle.setText(saleActivityList.get(0)
						.getSaleTitle());
				viewHolder.tvSaleEndTime.setText("结束时间："
						+ saleActivityList.get(0).getSaleEndTime());
				viewHolder.tvSaleBank.setText(saleActivityList.get(0)
						.getBankInfo().getBankName());

			}
			if (null == saleActivityList || saleActivityList.size() == 0) {

			} else {
				// The more link opens SaleActivitySearchListActivity with the current type and
				// keywords; listeners are attached again on each bind.
				viewHolder.moreResult.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						NBSEventTraceEngine.onClickEventEnter(view, this);
						Intent intent = new Intent(SaleSearchResutlListActivity.this,
								SaleActivitySearchListActivity.class);
						intent.putExtra("NEWSALE_MINE_TYPE_TAG", type);
						intent.putExtra("SALE_SEARCH_KEY_WORD", keywords);
						startActivity(intent);
						WIKAnalyticsManager
								.getInstance()
								.onEvent(
										SaleSearchResutlListActivity.this,
										getResources()
												.getString(
														R.string.new_sale_search_result_list_btnClick),
										"活动更多");
						NBSEventTraceEngine.onClickEventExit();
					}
				});

				viewHolder.linSaleSearch
						.setOnClickListener(new View.OnClickListener() {

							public void onClick(View view) {
								NBSEventTraceEngine.onClickEventEnter(view, this);
								// The row itself opens SaleActivityDetailActivity for the first
								// activity, passing the city, its coordinates, the keywords and
								// the radius field.
								SaleActivityEntity item = saleActivityList.get(0);
								if (null != item) {

									Intent intent = new Intent(
											SaleSearchResutlListActivity.this,
											SaleActivityDetailActivity.class);
									intent.putExtra("SALE_TYPE_ID",
											item.getSaleId());
									intent.putExtra("USER_CITY", mCityEntity);
									intent.putExtra("LATITUDE",
											mCityEntity.getLatitude());
									intent.putExtra("LONGITUDE",
											mCityEntity.getLongitude());
									intent.putExtra("SEARCH_KEYWORD", keywords);
									intent.putExtra("RADUIAS", radius);
									intent.putExtra("SALE_IMAGE_URL",
											item.getImageUrl());

									startActivity(intent);
								}
								NBSEventTraceEngine.onClickEventExit();
							}
						});
			}
			return convertView;

		}
	}
	/**
	 * Header adapter for the special topic section, built like SearchResultHeadAdapter: one row
	 * from the first topic, the total topic count and a link to the full topic list.
	 */
	private class SpecialAdapter extends BaseAdapter{
		ArrayList<SaleSpecialEntity> specialLis = new ArrayList<SaleSpecialEntity>();
		private LayoutInflater mInflator;
		private LocationEntity mLocationLastEffect = null;

		public SpecialAdapter() {
			refreshLocationCityInfo();
			mInflator = LayoutInflater.from(SaleSearchResutlListActivity.this);
		}
		
		/**
		 * 刷新当前城市 location信息
		 */
		private void refreshLocationCityInfo() {
			mLocationLastEffect = WIKDbManager.getInstance()
					.getLastEffectiveLocationEntity();

			if (mLocationLastEffect == null) {
				mLocationLastEffect = new LocationEntity();

				mLocationLastEffect.setCityCode("110100");
				mLocationLastEffect.setCityName("北京市");
				mLocationLastEffect.setLat(39.929983);
				mLocationLastEffect.setLng(116.395636);

			}
		}


		/**
		 * Keeps the caller's list reference; getCount then yields one row for any non-empty list.
		 */
		public void setData(ArrayList<SaleSpecialEntity> specialLis) {
			this.specialLis = specialLis;
			notifyDataSetChanged();
		}

		public int getCount() {

			if ((specialLis == null || specialLis.size() == 0)) {

				return 0;
			} else
				return 1;
		}

		public ShopSaleEntity getItem(int position) {

			return null;
		}

		public long getItemId(int position) {

			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			SpecialViewHolder viewHolder = null;
			if (convertView != null) {
				Object tag = convertView.getTag();
				if (tag instanceof NewSaleNearShopViewHolder) {
					viewHolder = (SpecialViewHolder) tag;
				}
			}

			if (null == viewHolder) {

				convertView = mInflator.inflate(
						R.layout.view_sale_search_result_special_activity_item, null);
				viewHolder = new SpecialViewHolder();
				viewHolder.ivSaleItemIcon = (ImageView) convertView
						.findViewById(R.id.imgViewsalesearchResultTitle);
				viewHolder.tvSaleItemTitle = (TextView) convertView
						.findViewById(R.id.textViewsalesearchResultTitle);
				viewHolder.tvSaleEndTime = (TextView) convertView
						.findViewById(R.id.textViewsalesearchResultEndTime);
				viewHolder.linSaleSearch = (LinearLayout) convertView
						.findViewById(R.id.sale_search_lin);
				viewHolder.moreResult = (TextView) convertView
						.findViewById(R.id.sale_more_result);
				viewHolder.count = (TextView) convertView
						.findViewById(R.id.sale_search_result_count);
				convertView.setTag(convertView);
			}
			LogController.i("LogController", getCount() + "");
			if (null != specialLis && specialLis.size() != 0) {
				// The count comes from the same stored response as the list. Topic rows show the
				// name and end time but no bank.
				viewHolder.count.setText("搜索到"+saleSearchActivityAndSpecialListRspEntity.getSpecialCount()+"个专题");
				LoadUtils.displayHeadImage(mContext,
						viewHolder.ivSaleItemIcon, specialLis.get(0)
								.getImgUrl(), R.drawable.new_icon_sale_default);
				viewHolder.tvSaleItemTitle.setText(specialLis.get(0)
						.getName());
				viewHolder.tvSaleEndTime.setText("结束时间："
						+ specialLis.get(0).getEndTime());
				

			}
			if (null == specialLis || specialLis.size() == 0) {

			} else {
				// The more link opens SaleSpecialSearchListActivity with the current type and
				// keywords.
				viewHolder.moreResult.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						NBSEventTraceEngine.onClickEventEnter(view, this);
						Intent intent = new Intent(SaleSearchResutlListActivity.this,
								SaleSpecialSearchListActivity.class);
						intent.putExtra("NEWSALE_MINE_TYPE_TAG", type);
						intent.putExtra("SALE_SEARCH_KEY_WORD", keywords);
						startActivity(intent);
						WIKAnalyticsManager
								.getInstance()
								.onEvent(
										SaleSearchResutlListActivity.this,
										getResources()
												.getString(
														R.string.new_sale_search_result_list_btnClick),
										"专题更多");
						NBSEventTraceEngine.onClickEventExit();
					}
				});

				// The row opens the first topic's details through onSaleSpecialItemClick.
				viewHolder.linSaleSearch
						.setOnClickListener(new View.OnClickListener() {

							public void onClick(View view) {
								NBSEventTraceEngine.onClickEventEnter(view, this);
								SaleSpecialEntity item = specialLis.get(0);
								if (null != item) {
									onSaleSpecialItemClick(item);
								}
								NBSEventTraceEngine.onClickEventExit();
							}
						});
			}
			return convertView;

		}

		
	}
	
	
	/**
	 * Views of the special summary row; it matches the activity holder except that it has no bank
	 * field.
	 */
	class SpecialViewHolder {
		ImageView ivSaleItemIcon;
		TextView tvSaleItemTitle;
		TextView tvSaleEndTime;
		LinearLayout linSaleSearch;
		TextView moreResult;
		TextView count;

	}
}
