/*
 * Builds a deals home screen: a ListView with three header views (theme entry tiles, one row of
 * recommended brands, and special topics two per row), followed by nearby shop offers from an
 * external adapter. During data setup it first fills brands and topics from the per-user cache. It
 * then sends three requests through WIKRequestManager, and every reply comes back to callBack,
 * which branches on the action code and refills the matching list and adapter. The selected city
 * is a static field shared by all instances, reread from the location manager and replaced when
 * another screen returns a city, which also reloads nearby shops. Tile, brand and topic clicks
 * open other screens and log an analytics event labelled per entry.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.SaleBrandRecommendEntity;
import com.beltetec.kashen.entity.ShopSaleActivityEntity;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.SaleSpecialEntity;
import com.beltetec.kashen.entity.common.ShopSaleEntity;
import com.beltetec.kashen.entity.respone.SaleBrandRecommendListRspEntity;
import com.beltetec.kashen.entity.respone.SaleSpecialRecommendListRspEntity;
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
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.wikplatformsupport.widget.NoneAutoHeightListView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Header views register this activity with setOnClickListener(this), and onClick overrides and
 * calls a base-class version, so the click-listener role comes from BaseActivity rather than from
 * this implements list.
 */
public class SaleActivity extends BaseActivity implements AdapterView.OnItemClickListener,
	WIKRequestManager.OnRequestCallBackListener {

    /** 优惠页面类型 全部(0)／店铺(1)／我的(2) **/
    public static final int	    TAB_SHOP                      = 1;
    public static final int	    TAB_ALL                       = 0;
    public static final int	    TAB_MINE                      = 2;

    /** 优惠页面类型 (全部优惠／银行优惠／距离优惠) */
    public static final int	    SALE_TYPE                     = 1;
    public static final int	    BANK_TYPE                     = 2;
    public static final int	    DISTANCE_TYPE                 = 3;

    /** 我的优惠，全部优惠 */
    public static final String	    NEW_SALE_TYPE                 = "NEW_SALE_TYPE";
    /** 我的优惠 */
    public static final int	    NEW_SALE_TYPE_MINE            = 1;
    /** 全部优惠 */
    public static final int	    NEW_SALE_TYPE_ALL             = 2;

    /** 优惠页面的Activity的type的int值的key */
    public static final String	    CURRENT_TYPE                  = "CURRENT_TYPE";
    /** 优惠页面的Activity的tab的key */
    public static final String	    CURRENT_TAB_ID                = "CURRENT_TAB_ID";
    /** 优惠页面的Activity的销售id */
    public static final String	    SALE_TYPE_ID                  = "SALE_TYPE_ID";
    /** 优惠页面的Activity的商户id */
    public static final String	    SHOP_TYPE_ID                  = "SHOP_TYPE_ID";
    /** 我的优惠页面的用户城市的key */
    public static final String	    NEW_SALE_USER_CITY            = "NEW_SALE_USER_CITY";
    public static final String	    HOME_RECEIVE_CREDIT_NUMBER    = "HOME_RECEIVE_CREDIT_NUMBER";
    public static final String	    HOME_RECEIVE_CREDIT_HASPROMOTION  = "HOME_RECEIVE_CREDIT_HASPROMOTION";

    public static final String	    TYPE_BANK_ID                  = "TYPE_BANK_ID";
    public static final String	    TYPE_DISTANCE_ID              = "TYPE_DISTANCE_ID";

    public static final int	    TYPE_NEAR_SHOP_ID             = 2;
    public static final int	    TYPE_MINE_SHOP_ID             = 1;
    public static final int	    TYPE_ALL_SALE_ID              = 2;

    public static final String	    RADUIAS                       = "RADUIAS";
    public static final String	    USER_CITY                     = "USER_CITY";
    public static final String	    SALE_IMAGE_URL                = "SALE_IMAGE_URL";
    public static final String	    SALE_TIME_DAY                 = "SALE_TIME_DAY";
    public static final String	    SHOP_TIME_DAY                 = "SHOP_TIME_DAY";
    public static final String	    SEARCH_KEYWORD                = "SEARCH_KEYWORD";
    public static final String	    LATITUDE                      = "LATITUDE";
    public static final String	    LONGITUDE                     = "LONGITUDE";

    /**
     * Shared by every tile branch in onClick, but each branch assigns a fresh Intent before
     * starting it, so extras never carry over from an earlier click.
     */
    private Intent		    mIntent                       = null;
    private WIKTitlebar		    mTitlebar;

    private ListView		    mListView;
    private NoneAutoHeightListView  mListViewNewSaleZhuanti;

    private LinearLayout	    mLinearLayoutSaleTehui;          // 特惠活动
    private LinearLayout	    mLinearLayoutNearShops;          // 周边商户
    private LinearLayout	    mLinearLayoutSaleCount;          // 折扣
    private LinearLayout	    mLinearLayoutSaleRank;           // 优惠排行
    private LinearLayout	    mLinearLayoutNewSaleThemeSearch; // 优惠搜索
    private GridView		    mGridviewNewSaleBrands;          // 优惠品牌
    private TextView		    mTextviewBrands;                 // 特惠品牌
    private View		    mViewNewSaleBrandsLine;          // 品牌推荐下的分割线
    private TextView		    mTextviewNewSaleZhuanTiMore;     // 优惠专题更多
    private LinearLayout	    mNewSaleZhuantiNearShops;        // 附近商户区域
    private TextView		    mTextviewNewSaleShopMore;        // 附近商户更多

    /**
     * Static, so every instance of this screen shares it and it outlives any one of them. It is
     * reloaded from the location manager in initDataAfterOnCreate and onResume and replaced in
     * onActivityResult. The search tile, all three requests and row distances read it.
     */
    private static CityEntity	    mCityEntitySelected;	     // 当前选择的城市

    private WIKRequestManager	    mRequestManager               = null;
    private ShopSaleListAcitivityAdapter mNewSaleAdapter          = null;
    private NewSaleBrandsAdapter    mNewSaleBrandsAdapter         = null;
    private NewSaleZhuanTiAdapter   mNewSaleZhuanTiAdapter        = null;

    /**
     * Each of these lists is replaced as a whole from a cache entry or a reply before it is handed
     * to its adapter; the two inner adapters copy the entries into their own lists in setData.
     */
    private ArrayList<ShopSaleActivityEntity> mShopSaleLists      = new ArrayList<ShopSaleActivityEntity>();
    private ArrayList<SaleSpecialEntity> mSaleSpecialLists	     = new ArrayList<SaleSpecialEntity>();
    private ArrayList<SaleBrandRecommendEntity> mSaleBrandLists      = new ArrayList<SaleBrandRecommendEntity>();

    /**
     * The last parsed brand and topic responses, whether from the cache or the network; callBack
     * overwrites them with every matching reply.
     */
    private SaleBrandRecommendListRspEntity  mSaleBrandRecommendListRspEntity;
    private SaleSpecialRecommendListRspEntity mSaleSpecialRecommendListRspEntity;

    /**
     * Arguments of the nearby-shops request. Only cityId is reassigned in this class, by each
     * logic method from the selected city. So every shop request asks for page 1 with BANK_TYPE as
     * its type and empty bank, keyword, shop-type and discount filters.
     */
    private int		    type                          = BANK_TYPE;
    private String		    cityId                        = "";
    private String		    bankId                        = "";
    private String		    keywords                      = "";
    private int		    saleTime                      = 0;
    private String		    shopType                      = "";
    private int		    radius                        = 0;
    private int			    pageNum			  = 1;

    private String		    discountType                  = "";

    @Override
    public void onResume() {
	super.onResume();
	// Rereading here means a city chosen elsewhere while this screen was hidden is used by the
	// search tile and by later requests; no request is resent at this point.
	mCityEntitySelected = WIKLocationManager.getInstance().getLastSelectedCityInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// initViewAfterOnCreate looks views up with findViewById, which needs this layout in place;
	// setting it before super.onCreate keeps it available to anything the base class runs during
	// its own onCreate.
	setContentView(R.layout.activity_newsale);
	super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewAfterOnCreate() {
	mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarNewSale);
	mTitlebar.setTitlebarTitle("超级优惠");
	mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
	// Only the left button has an action, which closes the screen. The title bar also hosts the
	// refresh indicator driven by onStartRefreshing and onRefreshCompleted.
	mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

	    @Override
	    public void onLeftViewClick(Object v) {
		SaleActivity.this.finish();
	    }

	    @Override
	    public void onRightViewClick(Object v) {

	    }
	});

	// The three headers sit above the adapter rows in the order they are added: tiles, brands,
	// topics. On older Android versions addHeaderView fails once an adapter is set, so this has to
	// run before setAdapter in initDataAfterOnCreate.
	mListView = (ListView) findViewById(R.id.listview_new_sale);
	mListView.addHeaderView(creatThemeCreditHeader());
	mListView.addHeaderView(creatBrandsHeader());
	mListView.addHeaderView(creatSaleZhuantiHeader());
	// This listener also fires for the header positions. Header views carry no entity tag, so
	// onItemClick opens nothing for them.
	mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initDataAfterOnCreate() {
	// This activity is passed as the callback listener, so every reply to the requests below comes
	// back through callBack.
	mRequestManager = new WIKRequestManager(this, this);
	mCityEntitySelected = WIKLocationManager.getInstance().getLastSelectedCityInfo();
	updateCityDisplay();

	// The adapter is attached before the cache read and the requests, so the shop rows in a reply
	// have somewhere to go.
	mNewSaleAdapter = new ShopSaleListAcitivityAdapter(mContext);
	mListView.setAdapter(mNewSaleAdapter);

	// The cache is read before the network requests so stored brands and topics show at once. A
	// later reply with entries replaces them. An empty brand reply hides the brand section, while
	// an empty topic reply leaves cached topics in place.
	initCacheBrandsData();
	initCacheSaleSpecialRecommendListData();

	// The three requests go out back to back; callBack tells their replies apart by action code,
	// not by arrival order.
	logicNearShopsData();
	logicBrandsData();
	logicSaleZhuantiData();

    }

    /** 初始化 专题展示界面 */
    private void initCacheSaleSpecialRecommendListData() {
	// Looks up the cached response stored for this response class and the logged-in user id. A
	// miss gives null and leaves the topic adapter untouched.
	UserCacheDataEntity<SaleSpecialRecommendListRspEntity> saleSpecialCache = WIKDbManager
		.getInstance().queryUserCacheData(SaleSpecialRecommendListRspEntity.class,
			null, LoginUserDbUtils.getInstance().getLoginUserId());
	if (saleSpecialCache != null) {
	    // Only a non-empty cached list reaches the adapter; an empty cached list leaves it as it
	    // was.
	    mSaleSpecialRecommendListRspEntity = saleSpecialCache.getData();
	    if (mSaleSpecialRecommendListRspEntity.getList() != null
		    && mSaleSpecialRecommendListRspEntity.getList().size() > 0) {
		mSaleSpecialLists.clear();
		mSaleSpecialLists.addAll(mSaleSpecialRecommendListRspEntity.getList());
		mNewSaleZhuanTiAdapter.setData(mSaleSpecialLists);
	    }
	}

    }

    /** 初始化 品牌展示界面 */
    private void initCacheBrandsData() {
	// Same lookup as for topics, but a non-empty brand list goes through initSaleBrandRecommends,
	// so the grid is sized to the number of brands.
	UserCacheDataEntity<SaleBrandRecommendListRspEntity> saleBrandRecommendCache = WIKDbManager
		.getInstance().queryUserCacheData(SaleBrandRecommendListRspEntity.class, null,
			LoginUserDbUtils.getInstance().getLoginUserId());
	if (saleBrandRecommendCache != null) {
	    mSaleBrandRecommendListRspEntity = saleBrandRecommendCache.getData();
	    if (mSaleBrandRecommendListRspEntity.getList() != null
		    && mSaleBrandRecommendListRspEntity.getList().size() > 0) {
		mSaleBrandLists.clear();
		mSaleBrandLists.addAll(mSaleBrandRecommendListRspEntity.getList());
		initSaleBrandRecommends(mSaleBrandLists);
	    }
	}
    }

    private void updateCityDisplay() {
    }

    /** 主题入口的头部创建 */
    private View creatThemeCreditHeader() {
	View view = LayoutInflater.from(this).inflate(R.layout.view_new_sale_theme_header, null);
	mLinearLayoutSaleTehui = (LinearLayout) view.findViewById(R.id.linearLayoutSaleTehui);
	mLinearLayoutNearShops = (LinearLayout) view.findViewById(R.id.linearLayoutNearShops);
	mLinearLayoutSaleCount = (LinearLayout) view.findViewById(R.id.linearLayoutSaleCount);
	mLinearLayoutSaleRank = (LinearLayout) view.findViewById(R.id.linearLayoutSaleRank);
	mLinearLayoutNewSaleThemeSearch = (LinearLayout) view
		.findViewById(R.id.linearLayoutNewSaleThemeSearch);
	// All five tiles route to onClick, which tells them apart by view id.
	mLinearLayoutSaleTehui.setOnClickListener(this);
	mLinearLayoutNearShops.setOnClickListener(this);
	mLinearLayoutSaleCount.setOnClickListener(this);
	mLinearLayoutSaleRank.setOnClickListener(this);
	mLinearLayoutNewSaleThemeSearch.setOnClickListener(this);
	return view;
    }

    /** 品牌推荐的布局创建 */
    private View creatBrandsHeader() {
	// The title, grid and divider are kept in fields so initSaleBrandRecommends and callBack can
	// hide the whole brand section together.
	View view = LayoutInflater.from(this).inflate(R.layout.view_new_sale_brands_header, null);
	mTextviewBrands = (TextView) view.findViewById(R.id.textviewBrands);
	mGridviewNewSaleBrands = (GridView) view.findViewById(R.id.gridviewNewSaleBrands);
	mViewNewSaleBrandsLine = view.findViewById(R.id.viewNewSaleBrandsLine);
	mNewSaleBrandsAdapter = new NewSaleBrandsAdapter();
	mGridviewNewSaleBrands.setAdapter(mNewSaleBrandsAdapter);
	mGridviewNewSaleBrands.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// The entity comes from the tag that NewSaleBrandsAdapter.getView sets on each cell, so
		// the click doesn't depend on mapping the position back to the list.
		Object tag_entity = view
			.getTag(R.string.tag_key_new_sale_brand_recommend_entity);
		if (tag_entity != null && tag_entity instanceof SaleBrandRecommendEntity) {
		    SaleBrandRecommendEntity entity = (SaleBrandRecommendEntity) tag_entity;
		    UIUtils.openSaleBrandDetailsActivity(SaleActivity.this,
			    entity.getSaleBrandInfo(), entity.getSaleActivityInfo());
		    // The details screen opens for any tagged entity, but the analytics event needs brand
		    // info for its label; for example, brand id 12 gives the label 品牌推荐-12.
		    if (entity.getSaleBrandInfo() != null) {
			WIKAnalyticsManager.getInstance().onEvent(
				SaleActivity.this,
				WIKAnalyticsManager.getInstance().getEventId(SaleActivity.class),
				"品牌推荐-" + entity.getSaleBrandInfo().getBrandId());
		    }
		}
		NBSEventTraceEngine.onItemClickExit();
	    }
	});
	return view;
    }

    /** 品牌推荐的数据填充于初始化 */
    private void initSaleBrandRecommends(ArrayList<SaleBrandRecommendEntity> mLists) {
	// A non-empty list makes the grid visible and lays every brand out in a single row; a null or
	// empty list hides the title, divider and grid.
	if (mLists != null && mLists.size() > 0) {
	    mNewSaleBrandsAdapter.setData(mLists);
	    mGridviewNewSaleBrands.setVisibility(View.VISIBLE);

	    // The grid is sized from the screen width. On a 1080-pixel-wide screen with 4 brands, each
	    // slot is 1080 / 4 = 270, so the column width is 270 - 25 = 245. The columns are 20 apart,
	    // and the grid is 1080 - 50 = 1030 wide with no stretching.
	    int columnSpac = 25;

	    int size = mLists.size();
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    float density = dm.density;
	    int wid = dm.widthPixels;
	    int gridviewWidth = wid;
	    // Integer division: with 7 brands on 1080 pixels each slot is 154, the remainder dropped.
	    int gridviewWidth_childWidth = gridviewWidth / size;
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wid - 50,
		    LinearLayout.LayoutParams.MATCH_PARENT);
	    mGridviewNewSaleBrands.setLayoutParams(params);
	    mGridviewNewSaleBrands.setColumnWidth(gridviewWidth_childWidth - columnSpac);
	    mGridviewNewSaleBrands.setHorizontalSpacing(20);
	    mGridviewNewSaleBrands.setStretchMode(android.widget.GridView.NO_STRETCH);
	    mGridviewNewSaleBrands.setNumColumns(size);
	} else {
	    mViewNewSaleBrandsLine.setVisibility(View.GONE);
	    mTextviewBrands.setVisibility(View.GONE);
	    mGridviewNewSaleBrands.setVisibility(View.GONE);
	}
    }

    /** 优惠专题响应的布局创建 */
    private View creatSaleZhuantiHeader() {
	// Besides the topic list, this header holds the nearby-shops container, which callBack shows
	// or hides, and the two "more" links, which are handled in onClick.
	View view = LayoutInflater.from(this).inflate(R.layout.view_new_sale_zhuanti_header, null);
	mListViewNewSaleZhuanti = (NoneAutoHeightListView) view
		.findViewById(R.id.listViewNewSaleZhuanti);
	mNewSaleZhuantiNearShops = (LinearLayout) view.findViewById(R.id.newSaleZhuantiNearShops);
	mTextviewNewSaleZhuanTiMore = (TextView) view.findViewById(R.id.textviewNewSaleZhuanTiMore);
	mTextviewNewSaleShopMore = (TextView) view.findViewById(R.id.textviewNewSaleShopMore);

	// Created empty here; the cache read and the topic reply fill it later through setData.
	mNewSaleZhuanTiAdapter = new NewSaleZhuanTiAdapter();
	mListViewNewSaleZhuanti.setAdapter(mNewSaleZhuanTiAdapter);

	mTextviewNewSaleZhuanTiMore.setOnClickListener(this);
	mTextviewNewSaleShopMore.setOnClickListener(this);
	return view;

    }

    /** 附近商户列表条目点击 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	NBSEventTraceEngine.onItemClickEnter(view, position, this);
	ShopSaleActivityEntity entity = null;
	// Reads the entity attached to the row under this tag key; any row without one, such as the
	// headers, opens nothing.
	Object tag_entity = view.getTag(R.string.tag_key_new_sale_nearshops_item_entity);
	if (tag_entity != null && tag_entity instanceof ShopSaleActivityEntity) {
	    entity = (ShopSaleActivityEntity) tag_entity;
	}
	if (entity != null) {
	    UIUtils.openShopSaleActivitylDetailsActivity(this, entity);
	}
	NBSEventTraceEngine.onItemClickExit();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
	// The trace engine's enter and exit calls bracket the whole handler, including the call to
	// super.onClick.
	NBSEventTraceEngine.onClickEventEnter(v, this);
	int id = v.getId();
	switch (id) {
	case R.id.linearLayoutSaleCount: // 折扣
	    mIntent = new Intent(this, ShopDiscountSaleListActivity.class);
	    // The receiving screens read this extra. The near-shops tile and the nearby "more" link
	    // send the same key and value, so both open the same list.
	    mIntent.putExtra("NEWSALE_NEARSHOPS_TYPE_TAG", 4);
	    WIKUtils.toLeftAnim(this, mIntent, false);
	    WIKAnalyticsManager.getInstance().onEvent(
		    SaleActivity.this,
		    WIKAnalyticsManager.getInstance().getEventId(
			    SaleActivity.class), "折扣优惠");
	    break;

	case R.id.linearLayoutSaleTehui: // 特惠
	    mIntent = new Intent(this, SaleActivityListActivity.class);
	    // Uses a different extra key from the shop-list tiles; its value of 2 is read by the
	    // special-offers list screen.
	    mIntent.putExtra("NEWSALE_MINE_TYPE_TAG", 2);
	    WIKUtils.toLeftAnim(this, mIntent, false);
	    WIKAnalyticsManager.getInstance().onEvent(
		    SaleActivity.this,
		    WIKAnalyticsManager.getInstance().getEventId(
			    SaleActivity.class), "特惠活动");
	    break;

	case R.id.linearLayoutNearShops: // 周边商户
	    mIntent = new Intent(this, ShopSaleListActivity.class);
	    mIntent.putExtra("NEWSALE_NEARSHOPS_TYPE_TAG", 2);
	    WIKUtils.toLeftAnim(this, mIntent, false);
	    WIKAnalyticsManager.getInstance().onEvent(
		    SaleActivity.this,
		    WIKAnalyticsManager.getInstance().getEventId(
			    SaleActivity.class), "周边商户");
	    break;

	case R.id.linearLayoutSaleRank: // 优惠排行
	    mIntent = new Intent(this, SaleShopHitsRankListActivity.class);
	    WIKUtils.toLeftAnim(this, mIntent, false);
	    WIKAnalyticsManager.getInstance().onEvent(
		    SaleActivity.this,
		    WIKAnalyticsManager.getInstance().getEventId(
			    SaleActivity.class), "优惠排行");
	    break;

	case R.id.linearLayoutNewSaleThemeSearch: // 优惠搜索
	    // Passes the current shared city and NEW_SALE_TYPE_ALL, so the search starts from whatever
	    // city is selected at click time.
	    UIUtils.openSaleSearchActivity(this, mCityEntitySelected, NEW_SALE_TYPE_ALL,
		    204);
	    WIKAnalyticsManager.getInstance().onEvent(
		    SaleActivity.this,
		    WIKAnalyticsManager.getInstance().getEventId(
			    SaleActivity.class), "搜索");
	    break;

	case R.id.textviewNewSaleZhuanTiMore: // 优惠专题更多
	    mIntent = new Intent(this, SaleSpecialListActivity.class);
	    WIKUtils.toLeftAnim(this, mIntent, false);
	    WIKAnalyticsManager.getInstance().onEvent(
		    SaleActivity.this,
		    WIKAnalyticsManager.getInstance().getEventId(
			    SaleActivity.class), "优惠专题更多");
	    break;

	case R.id.textviewNewSaleShopMore: // 附近商户更多

	    mIntent = new Intent(this, ShopSaleListActivity.class);
	    mIntent.putExtra("NEWSALE_NEARSHOPS_TYPE_TAG", 2);
	    WIKUtils.toLeftAnim(this, mIntent, false);
	    WIKAnalyticsManager.getInstance().onEvent(
		    SaleActivity.this,
		    WIKAnalyticsManager.getInstance().getEventId(
			    SaleActivity.class), "附近商户更多");
	    break;

	default:
	    break;
	}
	// Runs after the switch for every click, including ids this switch doesn't handle.
	super.onClick(v);
	NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Only RESULT_OK for request code 3 carrying a CityEntity under "city" triggers a reload.
	if (resultCode == RESULT_OK && requestCode == 3) {
	    if (data != null && data.hasExtra("city")) {
		Serializable serializable = data.getSerializableExtra("city");
		if (serializable != null && serializable instanceof CityEntity) {
		    CityEntity cityInfo = (CityEntity) serializable;
		    mCityEntitySelected = cityInfo;
		    // 更新城市显示
		    updateCityDisplay();

		    // 重新加载附近商户
		    mShopSaleLists.clear();
		    // Pushing the emptied list before reloading clears the old city's shops from the
		    // screen while the new request runs.
		    mNewSaleAdapter.setData(mShopSaleLists);
		    logicNearShopsData();

		}
	    }
	}
	// The base class receives every result, whether or not the block above handled it.
	super.onActivityResult(requestCode, resultCode, data);
    }

    private void logicNearShopsData() {
	// When offline, the toast is shown, no request is sent and the refresh indicator is never
	// started. The brand and topic requests below have no such check.
	if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
	    showToast(R.string.net_fail);
	} else {
	    onStartRefreshing();// 开始刷新
	    // cityId is overwritten from the current city on each call, so the request always uses the
	    // latest selection.
	    cityId = mCityEntitySelected.getCityId();
	    mRequestManager.requestShopSaleActivityList(type, cityId,
		    mCityEntitySelected.getLongitude(), mCityEntitySelected.getLatitude(), bankId,
		    keywords, shopType, discountType, pageNum);
	}
    }
    
    private void logicBrandsData() {
	// Brand and topic recommendations are requested by city id only; unlike the shop request, they
	// send no coordinates or filters.
	cityId = mCityEntitySelected.getCityId();
	mRequestManager.requestSaleBrandRecommendList(cityId);
    }
    
    private void logicSaleZhuantiData() {
	cityId = mCityEntitySelected.getCityId();
	mRequestManager.requestSaleSpecialRecommendList(cityId);
    }

    @Override
    public void onProcess(int process) {
    }

    @Override
    public void handleMessage(Message msg) {
    }

    private void onStartRefreshing() {
	// Started only by logicNearShopsData; stopped at the top of callBack for every reply.
	mTitlebar.onStartRefreshing();
    }

    private void onRefreshCompleted() {
	mTitlebar.onRefreshCompleted();
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode result, WIKNetParams params, Object netData, Object object) {

	// Stops the indicator first for every reply, whatever its action or result, including the
	// brand and topic replies that never started it.
	onRefreshCompleted();// 刷新完成

	// A failed result or missing params skips all branches, so the current lists stay as they are.
	if (null != params && result == WIKNetConfig.ResultCode.SUCCEED) {

	    if (params.getActionCode() == WIKNetConfig.ActionCode.SHOPSALEACTIVITY_LIST) {
		ShopSaleActivityListRspEntity bean = (ShopSaleActivityListRspEntity) netData;
		// Code "200" with entries shows the nearby container and replaces the rows. Code "200"
		// with no entries hides the container but leaves the adapter's rows untouched.
		if (bean != null && "200".equals(bean.getCode())) {
		    if (bean.getShopSaleActivityList() != null
			    && bean.getShopSaleActivityList().size() > 0) {
			mNewSaleZhuantiNearShops.setVisibility(View.VISIBLE);
			mShopSaleLists.clear();
			mShopSaleLists.addAll(bean.getShopSaleActivityList());
			mNewSaleAdapter.setData(mShopSaleLists);
		    } else {
			mNewSaleZhuantiNearShops.setVisibility(View.GONE);

		    }
		} else if (bean != null && "505000".equals(bean.getCode())) {
		    // Only this code produces a message, shown as the message followed by the code in
		    // brackets, e.g. "x[505000]"; any other code is silent.
		    showToast(new StringBuilder(String.valueOf(bean.getMessage()))
		    	.append("[").append(bean.getCode()).append("]").toString());
		}
	    }else if (params.getActionCode() == WIKNetConfig.ActionCode.SALEBRAND_RECOMMEND_LIST) {
		// Unlike the shop branch, this branch checks the reply's type before casting, so a reply
		// of another type is ignored.
		if (netData != null && netData instanceof SaleBrandRecommendListRspEntity) {
		    mSaleBrandRecommendListRspEntity = (SaleBrandRecommendListRspEntity) netData;
		    if (mSaleBrandRecommendListRspEntity != null
			    && "200".equals(mSaleBrandRecommendListRspEntity.getCode())) {
			if (mSaleBrandRecommendListRspEntity.getList() != null
				&& mSaleBrandRecommendListRspEntity.getList().size() > 0) {
			    mSaleBrandLists.clear();
			    mSaleBrandLists.addAll(mSaleBrandRecommendListRspEntity.getList());
			    // Rebuilds the grid sizing, so the column count always matches the latest brand
			    // count.
			    initSaleBrandRecommends(mSaleBrandLists);
			} else {
			    // An empty successful reply hides the brand section, even if the cache had shown
			    // brands.
			    mViewNewSaleBrandsLine.setVisibility(View.GONE);
			    mTextviewBrands.setVisibility(View.GONE);
			    mGridviewNewSaleBrands.setVisibility(View.GONE);
			}
		    } else if (mSaleBrandRecommendListRspEntity != null
			    && "505000".equals(mSaleBrandRecommendListRspEntity.getCode())) {
			showToast(new StringBuilder(String.valueOf(mSaleBrandRecommendListRspEntity.getMessage()))
				.append("[").append(mSaleBrandRecommendListRspEntity.getCode())
				.append("]").toString());
		    }

		}
	    }else if (params.getActionCode() == WIKNetConfig.ActionCode.SALE_SPECIAL_RECOMMEND_LIST) {
		if (netData != null && netData instanceof SaleSpecialRecommendListRspEntity) {
		    mSaleSpecialRecommendListRspEntity = (SaleSpecialRecommendListRspEntity) netData;
		    if (mSaleSpecialRecommendListRspEntity != null
			    && "200".equals(mSaleSpecialRecommendListRspEntity.getCode())) {
			// An empty successful reply has no else branch here, so topics loaded from the cache
			// stay on screen.
			if (mSaleSpecialRecommendListRspEntity.getList() != null
				&& mSaleSpecialRecommendListRspEntity.getList().size() > 0) {
			    mSaleSpecialLists.clear();
			    mSaleSpecialLists.addAll(mSaleSpecialRecommendListRspEntity.getList());
			    mNewSaleZhuanTiAdapter.setData(mSaleSpecialLists);
			}
		    } else if (mSaleSpecialRecommendListRspEntity != null
			    && "505000".equals(mSaleSpecialRecommendListRspEntity.getCode())) {
			showToast(new StringBuilder(String.valueOf(mSaleSpecialRecommendListRspEntity.getMessage()))
				.append("[").append(mSaleSpecialRecommendListRspEntity.getCode())
				.append("]").toString());
		    }

		}
	    }
	}
    }

    /**
     * Binds ShopSaleEntity rows, reusing inflated rows through a view holder stored as the row's
     * plain tag.
     */
    private class NewSaleAdapter extends BaseAdapter {

	private ArrayList<ShopSaleEntity> mShopSaleEntityList = new ArrayList<ShopSaleEntity>();
	private LayoutInflater	    mInflator	       = LayoutInflater.from(SaleActivity.this);

	public NewSaleAdapter() {
	}

	/**
	 * Copies the given entries into the adapter's own list; a null or empty argument just clears
	 * it. It always notifies the view.
	 */
	public void setData(ArrayList<ShopSaleEntity> lists) {
	    if (mShopSaleEntityList == null) {
		mShopSaleEntityList = new ArrayList<ShopSaleEntity>();
	    }
	    mShopSaleEntityList.clear();
	    if (lists != null && lists.size() > 0) {
		mShopSaleEntityList.addAll(lists);
	    }
	    this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
	    return mShopSaleEntityList != null ? mShopSaleEntityList.size() : 0;
	}

	@Override
	public ShopSaleEntity getItem(int position) {
	    // Out-of-range positions give null, which getView turns into a blank row.
	    return mShopSaleEntityList != null && mShopSaleEntityList.size() > position
		    && position >= 0 ? mShopSaleEntityList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
	    // Returns the position itself as the id while it is in range, and 0 otherwise.
	    return mShopSaleEntityList != null && mShopSaleEntityList.size() > position ? position
		    : 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
	    ShopSaleViewHolder holder = null;
	    // A recycled row is reused only if its plain tag holds this adapter's holder type;
	    // otherwise a new row is inflated and its holder stored.
	    if (view != null && view.getTag() instanceof ShopSaleViewHolder) {
		holder = (ShopSaleViewHolder) view.getTag();
	    } else {
		view = mInflator.inflate(R.layout.view_newsale_item, null);
		holder = new ShopSaleViewHolder();
		holder.ivShopSaleItemIcon = (ImageView) view.findViewById(R.id.ivShopSaleItemIcon);
		holder.tvShopSaleItemTitle = (TextView) view.findViewById(R.id.tvShopSaleItemTitle);
		holder.tvShopSaleItemCount = (TextView) view.findViewById(R.id.tvShopSaleItemCount);
		holder.tvShopSaleItemDistance = (TextView) view
			.findViewById(R.id.tvShopSaleItemDistance);
		holder.tvShopSaleItemAddress = (TextView) view
			.findViewById(R.id.tvShopSaleItemAddress);
		view.setTag(holder);
	    }
	    ShopSaleEntity mEntity = getItem(position);
	    // 绑定数据
	    view.setTag(R.string.tag_key_new_sale_nearshop_item_entity, mEntity);
	    if (mEntity != null) {
		LoadUtils.displayHeadImage(mContext, holder.ivShopSaleItemIcon,
			mEntity.getImageUrl(), R.drawable.new_icon_sale_default);
		holder.tvShopSaleItemCount.setText(mEntity.getTitle());

		if (mEntity.getShopInfo() != null) {
		    // The distance runs from the selected city's latitude and longitude to the shop's
		    // coordinates, is truncated to an int and is formatted by WIKUtils.getRemainDis.
		    // Without shop info, the shop-specific fields keep whatever the recycled row last
		    // showed.
		    int remainDis = (int)WIKLocationManager.getInstance().getDistance(mCityEntitySelected.getLatitude(), mCityEntitySelected.getLongitude(), 
            	    mEntity.getShopInfo().getLat(), mEntity.getShopInfo().getLng());
		    holder.tvShopSaleItemDistance.setText(WIKUtils.getRemainDis(SaleActivity.this, remainDis,""));
		    holder.tvShopSaleItemAddress.setText(mEntity.getShopInfo().getShopAddr());
		    holder.tvShopSaleItemTitle.setText(mEntity.getShopInfo().getShopName());
		}

	    } else {
		// Blanking every field keeps a recycled row from showing a previous entry's content.
		holder.ivShopSaleItemIcon.setImageDrawable(null);
		holder.tvShopSaleItemTitle.setText("");
		holder.tvShopSaleItemCount.setText("");
		holder.tvShopSaleItemDistance.setText("");
		holder.tvShopSaleItemAddress.setText("");
	    }
	    return view;
	}

	class ShopSaleViewHolder {
	    ImageView	ivShopSaleItemIcon;
	    TextView	tvShopSaleItemTitle;
	    TextView	tvShopSaleItemCount;
	    TextView	tvShopSaleItemDistance;
	    TextView	tvShopSaleItemAddress;
	}
    }

    private class NewSaleBrandsAdapter extends BaseAdapter {

	/**
	 * Feeds the brand grid, one cell per entity, with the entity stored on each cell for the click
	 * listener in creatBrandsHeader.
	 */
	private ArrayList<SaleBrandRecommendEntity> mBrandLists	      = new ArrayList<SaleBrandRecommendEntity>();
	private LayoutInflater		    inflater		     = LayoutInflater.from(SaleActivity.this);

	public NewSaleBrandsAdapter() {
	}

	/**
	 * Same copy-and-notify rule as the other adapters: a null or empty argument leaves zero cells.
	 */
	public void setData(ArrayList<SaleBrandRecommendEntity> lists) {
	    if (mBrandLists == null) {
		mBrandLists = new ArrayList<SaleBrandRecommendEntity>();
	    }
	    mBrandLists.clear();
	    if (lists != null && lists.size() > 0) {
		mBrandLists.addAll(lists);
	    }
	    this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
	    return mBrandLists != null ? mBrandLists.size() : 0;
	}

	@Override
	public SaleBrandRecommendEntity getItem(int position) {
	    return mBrandLists != null && mBrandLists.size() > position && position >= 0 ? mBrandLists
		    .get(position) : null;
	}

	@Override
	public long getItemId(int position) {
	    return mBrandLists != null && mBrandLists.size() > position ? position : 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
	    BrandViewHolder holder = null;
	    if (view != null && view.getTag() instanceof BrandViewHolder) {
		holder = (BrandViewHolder) view.getTag();
	    } else {
		view = inflater.inflate(R.layout.view_new_sale_brands_header_item, null);
		holder = new BrandViewHolder();
		holder.textViewNewSaleBrandsName = (TextView) view
			.findViewById(R.id.textViewNewSaleBrandsName);
		holder.imageViewNewSaleBrandsIcon = (ImageView) view
			.findViewById(R.id.imageViewNewSaleBrandsIcon);
		holder.textViewNewSaleBrandsSale = (TextView) view
			.findViewById(R.id.textViewNewSaleBrandsSale);
		view.setTag(holder);
	    }
	    SaleBrandRecommendEntity entity = getItem(position);
	    // 绑定数据
	    view.setTag(R.string.tag_key_new_sale_brand_recommend_entity, entity);
	    // Cells without brand info are blanked; otherwise the icon, brand name and the activity's
	    // sale title are filled in.
	    if (entity != null && entity.getSaleBrandInfo() != null) {
		LoadUtils.displayHeadImage(mContext, holder.imageViewNewSaleBrandsIcon, entity
			.getSaleBrandInfo().getBrandImage(), R.drawable.new_icon_sale_default);
		holder.textViewNewSaleBrandsName.setText(entity.getSaleBrandInfo().getBrandName());
		holder.textViewNewSaleBrandsSale.setText(entity.getSaleActivityInfo().getSaleTitle());
	    } else {
		holder.imageViewNewSaleBrandsIcon.setImageDrawable(null);
		holder.textViewNewSaleBrandsName.setText("");
		holder.textViewNewSaleBrandsSale.setText("");
	    }
	    return view;
	}

	class BrandViewHolder {
	    TextView	textViewNewSaleBrandsName;
	    ImageView	imageViewNewSaleBrandsIcon;
	    TextView	textViewNewSaleBrandsSale;
	}
    }

    private class NewSaleZhuanTiAdapter extends BaseAdapter {

	/**
	 * Each row of the topic list shows two topics, so rows and list entries are counted
	 * differently here.
	 */
	private ArrayList<SaleSpecialEntity>	 mZhuantiLists	  = new ArrayList<SaleSpecialEntity>();
	/**
	 * These two fields are overwritten on every getView call. The click listeners read entities
	 * from the image tags rather than from these fields, so binding a later row doesn't change
	 * what an earlier row opens.
	 */
	private SaleSpecialEntity		    mSpecialEntityLeft	  = null;
	private SaleSpecialEntity		    mSpecialEntityRight	  = null;
	private LayoutInflater			inflater	      = LayoutInflater
								    .from(SaleActivity.this);

	public NewSaleZhuanTiAdapter() {
	}

	public void setData(ArrayList<SaleSpecialEntity> lists) {
	    if (mZhuantiLists == null) {
		mZhuantiLists = new ArrayList<SaleSpecialEntity>();
	    }
	    mZhuantiLists.clear();
	    if (lists != null && lists.size() > 0) {
		mZhuantiLists.addAll(lists);
	    }
	    this.notifyDataSetChanged();
	}

	/** 每行显示两个专题 */
	@Override
	public int getCount() {
	    // Rounds up to whole rows: 5 topics give 5 / 2 = 2 with remainder 1, so 3 rows; 0 topics
	    // give 0 rows.
	    int result = mZhuantiLists.size() / 2;
	    int yu = mZhuantiLists.size() % 2;
	    if (yu > 0) {
		result += 1;
	    }
	    return result;
	}

	@Override
	public SaleSpecialEntity getItem(int position) {
	    return mZhuantiLists != null && mZhuantiLists.size() > position && position >= 0 ? mZhuantiLists
		    .get(position) : null;
	}

	@Override
	public long getItemId(int position) {
	    return mZhuantiLists != null && mZhuantiLists.size() > position ? position : 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
	    // Row p shows entries 2p and 2p+1. With 5 topics, row 2 takes entry 4 on the left and gets
	    // null on the right, because index 5 is not below the size of 5.
	    if (mZhuantiLists.size() > position * 2) {
		mSpecialEntityLeft = mZhuantiLists.get(position * 2);
	    } else {
		mSpecialEntityLeft = null;
	    }
	    if (mZhuantiLists.size() > position * 2 + 1) {
		mSpecialEntityRight = mZhuantiLists.get(position * 2 + 1);
	    } else {
		mSpecialEntityRight = null;
	    }
	    // The holder is reused only when the recycled row's plain tag is this holder type;
	    // otherwise the row is inflated anew.
	    ZhaunTiViewHolder holder = null;
	    if (view != null && view.getTag() instanceof ZhaunTiViewHolder) {
		holder = (ZhaunTiViewHolder) view.getTag();
	    } else {
		view = inflater.inflate(R.layout.view_new_sale_zhuanti_header_item, null);
		holder = new ZhaunTiViewHolder();
		holder.imageViewNewSaleZhuanTiLeft = (ImageView) view
			.findViewById(R.id.imageViewNewSaleZhuanTiLeft);
		holder.imageViewNewSaleZhuanTiRight = (ImageView) view
			.findViewById(R.id.imageViewNewSaleZhuanTiRight);
		view.setTag(holder);
	    }
	    // Each image carries its own entity under a separate key. A null right entity on an
	    // odd-length last row makes that image's click open nothing.
	    holder.imageViewNewSaleZhuanTiLeft.setTag(
		    R.string.tag_key_new_sale_zhuanti_left_item_entity, mSpecialEntityLeft);
	    holder.imageViewNewSaleZhuanTiRight.setTag(
		    R.string.tag_key_new_sale_zhuanti_right_item_entity, mSpecialEntityRight);
	    // 公共数据绑定
	    if (mSpecialEntityLeft == null) {
		// A missing entity clears the image so a recycled row doesn't show an earlier topic's
		// picture.
		holder.imageViewNewSaleZhuanTiLeft.setImageDrawable(null);
	    } else {
		LoadUtils.displayHeadImage(mContext, holder.imageViewNewSaleZhuanTiLeft,
			mSpecialEntityLeft.getImgUrl(), R.drawable.new_icon_sale_default);
	    }
	    if (mSpecialEntityRight == null) {
		holder.imageViewNewSaleZhuanTiRight.setImageDrawable(null);
	    } else {
		LoadUtils.displayHeadImage(mContext, holder.imageViewNewSaleZhuanTiRight,
			mSpecialEntityRight.getImgUrl(), R.drawable.new_icon_sale_default);
	    }

	    // A new listener is set on every bind, replacing the old one. It opens the topic's details
	    // and logs an event labelled with the topic id, e.g. 优惠专题-7 for id 7.
	    holder.imageViewNewSaleZhuanTiLeft.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    NBSEventTraceEngine.onClickEventEnter(v, this);
		    Object tag_entity = v
			    .getTag(R.string.tag_key_new_sale_zhuanti_left_item_entity);
		    if (tag_entity != null && tag_entity instanceof SaleSpecialEntity) {
			SaleSpecialEntity saleSpecialEntity = (SaleSpecialEntity) tag_entity;
			UIUtils.openSaleSpecialDetailsActivity(SaleActivity.this, saleSpecialEntity);
			WIKAnalyticsManager.getInstance().onEvent(
				SaleActivity.this,
				WIKAnalyticsManager.getInstance().getEventId(
					SaleActivity.class),
				"优惠专题-" + saleSpecialEntity.getId());
		    }
		    NBSEventTraceEngine.onClickEventExit();
		}
	    });

	    holder.imageViewNewSaleZhuanTiRight.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    NBSEventTraceEngine.onClickEventEnter(v, this);
		    Object tag_entity = v
			    .getTag(R.string.tag_key_new_sale_zhuanti_right_item_entity);
		    if (tag_entity != null && tag_entity instanceof SaleSpecialEntity) {
			SaleSpecialEntity saleSpecialEntity = (SaleSpecialEntity) tag_entity;
			UIUtils.openSaleSpecialDetailsActivity(SaleActivity.this, saleSpecialEntity);
			WIKAnalyticsManager.getInstance().onEvent(
				SaleActivity.this,
				WIKAnalyticsManager.getInstance().getEventId(
					SaleActivity.class),
				"优惠专题-" + saleSpecialEntity.getId());
		    }
		    NBSEventTraceEngine.onClickEventExit();
		}
	    });

	    return view;
	}

	/**
	 * Holds the left and right images of one two-topic row.
	 */
	class ZhaunTiViewHolder {
	    ImageView	imageViewNewSaleZhuanTiLeft;
	    ImageView	imageViewNewSaleZhuanTiRight;
	}

    }

}
