/*
 * Shows a paged, pull-to-refresh list of sale activities for the last selected city, narrowed by
 * three filters: shop category, bank and discount type. Filter choices come from popups built from
 * database lists; picking one stores its code, empties the list and calls logicData, which sends
 * one request carrying all current filter values and the page number. The request manager reports
 * back through callBack, which either replaces the rows (first page or refresh) or appends them
 * (pull-up), with pageNum, isPullDownToRefresh and isHadNext as the shared paging state. The inner
 * adapter draws each activity with up to two shops and their distances, and taps on rows or shops
 * open detail screens.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.content.Context;
import android.content.Intent;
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
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.SaleActivityListRspEntity;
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
 * 优赠活动 列表界面
 *
 */
public class SaleActivityListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, WIKRequestManager.OnRequestCallBackListener {
    /** 请求优惠信息列表tag,正文是 NEW_SALE_MINE类型 */
    public static final String NEWSALE_MINE_TYPE_TAG = "NEWSALE_MINE_TYPE_TAG";

    /** 请求优惠信息列表类型,新版优惠 */
    public static final int NEW_SALE_MINE_SALE_TYPE = 1;

    /** 请求优惠信息列表类型,专属卡活动 */
    public static final int NEW_SALE_MINE_BANK_TYPE = 2;
    /** 请求优惠信息列表类型,折扣列表 */
    public static final int NEW_SALE_MINE_DISCOUNT_TYPE = 3;

    /**
     * Set true after any valid response page that holds at least one row, and false after an empty
     * one. A pull-up only asks for the next page while it is true, so the end of the list is found
     * by one extra request that comes back empty.
     */
    private boolean isHadNext = false;
    /**
     * One-based page sent with each request. It goes back to 1 for refreshes and filter changes,
     * grows by one on a pull-up, and drops by one again if that pull-up fails.
     */
    private int pageNum = 1;
    /**
     * Page size sent with every request; it plays no part in deciding isHadNext.
     */
    private int pageCount = 10;
    /**
     * True when the next successful response should replace the rows instead of being appended
     * after them.
     */
    private boolean isPullDownToRefresh = false;

    /**
     * Rows gathered across pages. The adapter copies this list in setData, so changes made here
     * only show after setData is called again.
     */
    private ArrayList<SaleActivityEntity> mSaleActivityList = new ArrayList<SaleActivityEntity>();

    private WIKTitlebar mTitlebar;

    private RelativeLayout mRelNewsaleMineFilterCategory;
    private TextView mTvnewsaleMineFilterCategory;
    private ImageView mIvNewsaleMineFilterCategory;

    private RelativeLayout mRelNewsaleMineFilterBank;
    private TextView mTvNewsaleMineFilterBank;
    private ImageView mIvNewsaleMineFilterBank;

    private RelativeLayout mRelNewsaleMineFilterDiscount;
    private TextView mTvNewsaleMineFilterDiscount;
    private ImageView mIvNewsaleMineFilterDiscount;

    private PullToRefreshListView mPullToRefreshListView;
    private NewSaleActivityAdapter mNewSaleActivityAdapter;

    private WIKRequestManager mWIKRequestManager;

    private EmptyView emptyView;

    /**
     * Last response object received, kept even when it fails the checks in callBack;
     * onPullUpToRefresh needs it to be non-null before loading more.
     */
    private SaleActivityListRspEntity mSaleActivityListRspEntity;

    // 页面请求类型
    private int type = NEW_SALE_MINE_SALE_TYPE;
    // 请求来自哪个页面
    private int fromType = 204;

    /**
     * Read again from the location manager before each request, so a city change made elsewhere
     * applies to the next page or refresh.
     */
    private CityEntity mCityEntity;
    /**
     * keywords, radius and saleTimeDay go out with every request, but nothing in this class
     * changes them; keywords and radius are also passed on to the detail screen.
     */
    private String keywords = "";
    private int radius = 0;
    /**
     * Filter codes set by the popups. bankId and discountType start empty and shopType starts at
     * 71, shown at start with the label in mShopTypeStr.
     */
    private String bankId = "";
    private int saleTimeDay = 0;
    private String shopType = "71";
    private String discountType = "";

    // 筛选分类名称
    private String mDiscountStr = "全部分类";
    /**
     * Starting labels for the three filter buttons, set in initViewAfterOnCreate; each is later
     * replaced by the name picked in its popup.
     */
    private String mBankStr = "全部银行";
    private String mShopTypeStr = "美食餐饮";

    /** 筛选类别数据 */
    private ArrayList<TypeEntity> listShopType = new ArrayList<TypeEntity>();

    /** 筛选 银行数据 */
    private ArrayList<BankEntity> listBank = new ArrayList<BankEntity>();

    /** 筛选折扣数据 */
    private ArrayList<TypeEntity> listDiscountType = new ArrayList<TypeEntity>();

    /** 分类筛选弹框 */
    private SalePopupWindowType mTypePopupWindow;
    /** 优惠筛选弹框 */
    private SalePopupWindowType mDiscountPopupWindow;
    /** 银行筛选 弹框 */
    private SalePopupWindowBank mBankPopupWindow;

    /** 弹框上一次让是状态 */
    private String strLastSelector = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views can already be found by any
        // lookups made while the base class creates the activity.
        setContentView(R.layout.activity_new_sale_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewAfterOnCreate() {

        // Looks up the title bar, the three filter buttons and the list, and wires their
        // listeners. The filter popups are only built in initDataAfterOnCreate, so a filter tap
        // relies on that having run.
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarNewSaleMineList);
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitlebarRightImageView(R.drawable.bbs_home_search);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onLeftViewClick(Object firstView) {
                // The analytics label starts with the request type, so with type 2 the back tap is
                // logged as 2-返回.
                WIKAnalyticsManager.getInstance().onEvent(
                        SaleActivityListActivity.this,
                        SaleActivityListActivity.this.getResources().getString(
                                R.string.new_saleactivity_list_btnClick),
                        type + "-返回");
                finish();
            }

            @Override
            public void onRightViewClick(Object lastView) {
                // Opens search with the current city and fromType. fromType is 204 unless the
                // intent set a type, in which case it is 202, or 200 for the bank-card type.
                UIUtils.openSaleSearchActivity(SaleActivityListActivity.this, mCityEntity,
                        2, fromType);
                WIKAnalyticsManager.getInstance().onEvent(
                        SaleActivityListActivity.this,
                        SaleActivityListActivity.this.getResources().getString(
                                R.string.new_saleactivity_list_btnClick),
                        type + "-搜索");
            }
        });

        // 顶部筛选 3个类别:
        // 餐饮 TextView tvnewsale_mine_filter_category
        mRelNewsaleMineFilterCategory = (RelativeLayout) findViewById(R.id.rel_newsale_mine_filter_category);
        mTvnewsaleMineFilterCategory = (TextView) findViewById(R.id.tv_newsale_mine_filter_category);
        mIvNewsaleMineFilterCategory = (ImageView) findViewById(R.id.iv_newsale_mine_filter_category);
        // 银行 TextView tvnewsale_mine_filter_bank
        mRelNewsaleMineFilterBank = (RelativeLayout) findViewById(R.id.rel_newsale_mine_filter_bank);
        mTvNewsaleMineFilterBank = (TextView) findViewById(R.id.tv_newsale_mine_filter_bank);
        mIvNewsaleMineFilterBank = (ImageView) findViewById(R.id.iv_newsale_mine_filter_bank);
        // 优惠 TextView tvnewsale_mine_filter_discount
        mRelNewsaleMineFilterDiscount = (RelativeLayout) findViewById(R.id.rel_newsale_mine_filter_discount);
        mTvNewsaleMineFilterDiscount = (TextView) findViewById(R.id.tv_newsale_mine_filter_discount);
        mIvNewsaleMineFilterDiscount = (ImageView) findViewById(R.id.iv_newsale_mine_filter_discount);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_newsale_mine_list);

        // Filter taps go to this activity's onClick, which remembers the current label and shows
        // the matching popup.
        mRelNewsaleMineFilterCategory.setOnClickListener(this);
        mRelNewsaleMineFilterBank.setOnClickListener(this);
        mRelNewsaleMineFilterDiscount.setOnClickListener(this);

        // BOTH lets the list be pulled down to reload page 1 and pulled up to load the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        mTvnewsaleMineFilterCategory.setText(mShopTypeStr);
        mTvNewsaleMineFilterBank.setText(mBankStr);
        mTvNewsaleMineFilterDiscount.setText(mDiscountStr);

        // The empty view fills the list area and shows the loading, no-data or offline state,
        // whichever emptyTo method ran last.
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mPullToRefreshListView.setEmptyView(emptyView);

    }

    @Override
    protected void initDataAfterOnCreate() {

        // The adapter is attached before any request is sent, so callBack always has it to hand
        // rows to.
        mNewSaleActivityAdapter = new NewSaleActivityAdapter(SaleActivityListActivity.this);
        mPullToRefreshListView.setAdapter(mNewSaleActivityAdapter);

        // Without the extra, type stays the sale type and fromType stays 204. Any extra sets
        // fromType to 202, and the bank-card type also changes the title and sets 200. Example: an
        // extra of 2 gives the title 特惠活动 and fromType 200.
        if (getIntent() != null && getIntent().hasExtra(NEWSALE_MINE_TYPE_TAG)) {
            type = getIntent().getExtras().getInt(NEWSALE_MINE_TYPE_TAG);

            fromType = 202;
            //专属卡活动搜索
            if (type == NEW_SALE_MINE_BANK_TYPE) {
                mTitlebar.setTitlebarTitle("特惠活动");
                fromType = 200;
            }
        }

        // The city is read here for the search button; logicData reads it again before every
        // request.
        mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        mWIKRequestManager = new WIKRequestManager(this, this);
        // 初始化类别筛选数据
        initTypesData();
        // The popups are built before the first request, since their callbacks reset and reload
        // the list.
        logicData();
    }

    /**
     * 初始化各个筛选 数据
     */
    private void initTypesData() {
        // 初始化类别筛选数据
        listShopType = WIKDbManager.getInstance().querySaleShopTypeEntityList(this);
        // Bank choices are queried for the logged-in user, while shop and discount types are not
        // tied to a user.
        listBank = WIKDbManager.getInstance().querySaleFilterBankEntityList(this, LoginUserDbUtils.getInstance().getLoginUserId());
        listDiscountType = WIKDbManager.getInstance().querySaleDiscountTypeEntityList(this);
        // The numbers 1, 2 and 3 passed as the popups' third argument are the same indices that
        // callbackInterface switches on.
        initSaleShopTypePopup(listShopType);
        initSaleBankPopup(listBank);
        initSaleDiscountPopup(listDiscountType);
    }

    /**
     * 优惠筛选 结果回调接口联动
     */
    private FilterInterface callbackInterface = new FilterInterface() {

        @Override
        public void operation(int index, boolean OpenStatus) {

            // index picks the filter label: 1 category, 2 bank, 3 discount, the numbers given to
            // each popup when it was built. OpenStatus true turns that label red and false turns
            // it back to the title black; other indices are ignored.
            switch (index) {
                case 1: {
                    if (OpenStatus) {// 打开了餐饮
                        mTvnewsaleMineFilterCategory
                                .setTextColor(getResources().getColor(R.color.app_red));
                    } else {// 关闭了餐饮
                        mTvnewsaleMineFilterCategory.setTextColor(getResources().getColor(
                                R.color.app_black_title));
                    }

                    break;
                }
                case 2: {
                    if (OpenStatus) {
                        mTvNewsaleMineFilterBank
                                .setTextColor(getResources().getColor(R.color.app_red));
                    } else {
                        mTvNewsaleMineFilterBank.setTextColor(getResources().getColor(
                                R.color.app_black_title));
                    }
                    break;
                }
                case 3: {
                    if (OpenStatus) {
                        mTvNewsaleMineFilterDiscount.setTextColor(getResources().getColor(
                                R.color.app_red));
                    } else {
                        mTvNewsaleMineFilterDiscount.setTextColor(getResources().getColor(
                                R.color.app_black_title));
                    }
                    break;
                }
                default: {
                    break;
                }
            }

        }
    };

    /**
     * 初始化优惠筛选
     */
    private void initSaleDiscountPopup(ArrayList<TypeEntity> mList) {
        // Choosing a discount type stores its code, clears the rows and page state, then requests
        // page 1 with the new filter; the other two filter values are kept.
        mDiscountPopupWindow = new SalePopupWindowType(SaleActivityListActivity.this,
                new SalePopupWindowType.Listener() {

                    @Override
                    public void onTypeSelected(String typeCode, String typeName) {
                        mTvNewsaleMineFilterDiscount.setText(typeName);
                        // 更新类别ID
                        discountType = typeCode;
                        // 清空搜索结果
                        resetListData();
                        // 发送请求
                        logicData();
                    }
                }, 3, mList);
    }

    /**
     * 初始化顶部分类筛选
     */
    private void initSaleShopTypePopup(ArrayList<TypeEntity> mList) {
        // Same flow as the discount popup, but for shopType; the category label shows the picked
        // name.
        mTypePopupWindow = new SalePopupWindowType(SaleActivityListActivity.this,
                new SalePopupWindowType.Listener() {
                    @Override
                    public void onTypeSelected(String typeCode, String typeName) {
                        mTvnewsaleMineFilterCategory.setText(typeName);
                        // 更新类别ID
                        shopType = typeCode;
                        // 清空搜索结果
                        resetListData();
                        // 发送请求
                        logicData();
                    }
                }, 1, mList);
    }

    /**
     * 初始化银行筛选
     */
    private void initSaleBankPopup(List<BankEntity> mList) {
        // Same flow for bankId; this popup is built from the per-user bank list.
        mBankPopupWindow = new SalePopupWindowBank(SaleActivityListActivity.this,
                new SalePopupWindowBank.Listener() {

                    @Override
                    public void onTypeSelected(String typeCode, String typeName) {
                        mTvNewsaleMineFilterBank.setText(typeName);
                        // 更新类别ID
                        bankId = typeCode;
                        // 清空搜索结果
                        resetListData();
                        // 发送请求
                        logicData();
                    }
                }, 2, mList);
    }

    /**
     * 对列表参数进行初始化
     */
    private void resetListData() {
        // This marks the next response as a replacement, and the adapter is cleared at once so old
        // rows vanish while the new request runs. pageNum goes back to 1.
        pageNum = 1;
        isPullDownToRefresh = true;
        mSaleActivityList.clear();
        // setData copies the now empty list, which is what actually empties the adapter.
        mNewSaleActivityAdapter.setData(mSaleActivityList);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rel_newsale_mine_filter_category: {
                // The label's current text, trimmed, is passed to the popup as the last choice.
                // The label is turned red at once; callbackInterface sets its color again on each
                // open or close status.
                strLastSelector = mTvnewsaleMineFilterCategory.getText().toString().trim();
                mTvnewsaleMineFilterCategory.setTextColor(getResources().getColor(R.color.app_red));
                mTypePopupWindow.show(mRelNewsaleMineFilterCategory, mIvNewsaleMineFilterCategory,
                        callbackInterface, strLastSelector);
                break;
            }
            case R.id.rel_newsale_mine_filter_bank: {
                strLastSelector = mTvNewsaleMineFilterBank.getText().toString().trim();
                mTvNewsaleMineFilterBank.setTextColor(getResources().getColor(R.color.app_red));
                mBankPopupWindow.show(mRelNewsaleMineFilterBank, mIvNewsaleMineFilterBank,
                        callbackInterface, strLastSelector);
                break;
            }
            case R.id.rel_newsale_mine_filter_discount: {
                strLastSelector = mTvNewsaleMineFilterDiscount.getText().toString().trim();
                mTvNewsaleMineFilterDiscount.setTextColor(getResources().getColor(R.color.app_red));
                mDiscountPopupWindow.show(mRelNewsaleMineFilterDiscount, mIvNewsaleMineFilterDiscount,
                        callbackInterface, strLastSelector);
                break;
            }

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onPause() {
        // Each popup still showing is dismissed before the activity pauses, so none is left over
        // the screen. The null checks cover a pause before initDataAfterOnCreate built them.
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
     * No messages are handled on this screen.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * 加载资源
     */
    private void logicData() {
        // Offline, no request is sent: the failure path runs and the pull-to-refresh spinner is
        // stopped in a posted runnable, so it runs after the current refresh callback returns.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            onListRequestFailed();
            mPullToRefreshListView.post(new Runnable() {

                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
            return;
        }
        // Title-bar progress and the loading empty view are shown first; callBack stops the
        // title-bar progress when any response arrives.
        onStartRefreshing();
        emptyToLoadingView();
        // All filter and paging fields are read at call time, so callers set pageNum and
        // isPullDownToRefresh before calling. Example: after page 3 has loaded, a pull-up sends
        // pageNum 4 with pageCount 10.
        mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        mWIKRequestManager
                .requestSaleActivityList(type, mCityEntity.getCityId(), mCityEntity.getLatitude(),
                        mCityEntity.getLongitude(), keywords, radius, shopType, discountType,
                        bankId, saleTimeDay, pageNum, pageCount);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The last-updated label shows the current date and time in abbreviated form.
        String label = DateUtils.formatDateTime(SaleActivityListActivity.this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Page 1 replaces the rows only when its response arrives, so the old rows stay visible
        // until then; filter changes clear them at once instead.
        pageNum = 1;
        isPullDownToRefresh = true;
        logicData();
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(SaleActivityListActivity.this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // More pages are loaded only after some response exists and the last page had rows.
        // pageNum is raised before the request and lowered again in onListRequestFailed if it
        // fails.
        if (mSaleActivityListRspEntity != null && isHadNext == true) {
            pageNum += 1;
            isPullDownToRefresh = false;
            logicData();
            return;
        }

        // With nothing more to load the spinner is still stopped, through a runnable posted to
        // this thread's looper so it runs after this callback returns.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        SaleActivityEntity entity = null;
        // The entity comes from the tag getView stored on the row view, not from the position
        // argument.
        Object o = view.getTag(R.string.tag_key_new_sale_mine_item_entity);
        if (o != null && o instanceof SaleActivityEntity) {
            entity = (SaleActivityEntity) o;
        }

        // Only activities with at least one shop open the detail screen; taps on rows without
        // shops do nothing.
        if (entity != null && entity.getShopList() != null && entity.getShopList().size() > 0) {
            Intent intent = new Intent(SaleActivityListActivity.this,
                    SaleActivityDetailActivity.class);
            // Extras carry the sale id, the city and its coordinates, the unchanged keywords and
            // radius, and the image URL.
            intent.putExtra("SALE_TYPE_ID", entity.getSaleId());
            intent.putExtra("USER_CITY", mCityEntity);
            intent.putExtra("LATITUDE", mCityEntity.getLatitude());
            intent.putExtra("LONGITUDE", mCityEntity.getLongitude());
            intent.putExtra("SEARCH_KEYWORD", keywords);
            intent.putExtra("RADUIAS", radius);
            intent.putExtra("SALE_IMAGE_URL", entity.getImageUrl());
            startActivity(intent);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Holds its own copy of the rows and binds each to a recycled row view, showing up to two
     * shops with distances measured from one stored location.
     */
    class NewSaleActivityAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<SaleActivityEntity> mListSaleActivityEntity = null;
        private LayoutInflater mLayoutInflater;
        /**
         * Origin for every distance, fetched once when the adapter is made; rows bound later keep
         * using it even if a newer location is stored.
         */
        private LocationEntity mLocationLastEffect = null;

        public NewSaleActivityAdapter(Context context) {
            this.mContext = context;

            mLayoutInflater = LayoutInflater.from(mContext);
            refreshLocationCityInfo();
        }

        private void refreshLocationCityInfo() {
            // 获取定位信息
            mLocationLastEffect = WIKDbManager.getInstance()
                    .getLastEffectiveLocationEntity();
            // With no stored location, a fixed Beijing entry is used so distances can still be
            // computed.
            if (mLocationLastEffect == null) {
                mLocationLastEffect = new LocationEntity();
                mLocationLastEffect.setCityCode("110100");
                mLocationLastEffect.setCityName("北京市");
                mLocationLastEffect.setLat(39.929983);
                mLocationLastEffect.setLng(116.395636);
            }
        }

        /**
         * Copies the given list, so later changes to the caller's list only show on the next
         * setData; null or empty input leaves the adapter empty. Each call notifies the list view.
         */
        public void setData(ArrayList<SaleActivityEntity> list) {
            if (mListSaleActivityEntity == null) {
                mListSaleActivityEntity = new ArrayList<SaleActivityEntity>();
            }
            mListSaleActivityEntity.clear();
            if (list != null && list.size() > 0) {
                mListSaleActivityEntity.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mListSaleActivityEntity != null ? mListSaleActivityEntity.size() : 0;
        }

        @Override
        public SaleActivityEntity getItem(int position) {
            // Out-of-range positions give null, which getView handles by blanking the image and
            // texts.
            return mListSaleActivityEntity != null && mListSaleActivityEntity.size() > position
                    && position >= 0 ? mListSaleActivityEntity.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, or 0 when the position is past the end.
            return mListSaleActivityEntity != null && mListSaleActivityEntity.size() > position ? position
                    : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // A new row view is inflated and its children looked up once into a ViewHolder stored
            // as the plain tag; recycled views reuse that holder.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.view_newsale_activity_item, null);
                vh = new ViewHolder();
                // 优惠文字描述
                vh.imgViewNewSaleMineTitle = (ImageView) convertView
                        .findViewById(R.id.imgViewNewSaleMineTitle);
                vh.textViewNewSaleMineTitle = (TextView) convertView
                        .findViewById(R.id.textViewNewSaleMineTitle);
                vh.textViewNewSaleEndTime = (TextView) convertView
                        .findViewById(R.id.textViewNewSaleEndTime);
                vh.textViewNewSaleMineBank = (TextView) convertView
                        .findViewById(R.id.textViewNewSaleMineBank);
                vh.linear_newsale_item_shop_content = (LinearLayout) convertView.findViewById(R.id.linear_newsale_item_shop_content);
                vh.rel_newsale_item_shop_content1 = (LinearLayout) convertView.findViewById(R.id.rel_newsale_item_shop_content1);
                vh.tv_newsale_item_shop_title1 = (TextView) convertView.findViewById(R.id.tv_newsale_item_shop_title1);
                vh.tv_newsale_item_shop_distance1 = (TextView) convertView
                        .findViewById(R.id.tv_newsale_item_shop_distance1);
                vh.tv_sale_item_shop_address1 = (TextView) convertView
                        .findViewById(R.id.tv_sale_item_shop_address1);
                vh.rel_newsale_item_shop_content2 = (LinearLayout) convertView.findViewById(R.id.rel_newsale_item_shop_content2);
                vh.tv_newsale_item_shop_title2 = (TextView) convertView.findViewById(R.id.tv_newsale_item_shop_title2);
                vh.tv_newsale_item_shop_distance2 = (TextView) convertView
                        .findViewById(R.id.tv_newsale_item_shop_distance2);
                vh.tv_newsale_item_shop_address2 = (TextView) convertView
                        .findViewById(R.id.tv_newsale_item_shop_address2);

                vh.view_newshop_content_line = convertView.findViewById(R.id.view_newshop_content_line);
                vh.tv_newsale_item_shop_more = (TextView) convertView.findViewById(R.id.tv_newsale_item_shop_more);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            final SaleActivityEntity saleActivityEntity = getItem(position);
            // The entity is stored under its own key so the holder tag stays intact; onItemClick
            // reads it back from there.
            convertView.setTag(R.string.tag_key_new_sale_mine_item_entity, saleActivityEntity);

            if (saleActivityEntity != null) {
                LoadUtils.displayHeadImage(mContext, vh.imgViewNewSaleMineTitle,
                        saleActivityEntity.getImageUrl(), R.drawable.new_icon_sale_default);
                if (saleActivityEntity.getBankInfo() != null) {
                    vh.textViewNewSaleMineBank.setText(saleActivityEntity.getBankInfo()
                            .getBankName());
                } else {
                    vh.textViewNewSaleMineBank.setText("");
                }
                vh.textViewNewSaleMineTitle.setText(saleActivityEntity.getSaleTitle());
                vh.textViewNewSaleEndTime.setText("结束时间:" + saleActivityEntity.getSaleEndTime());

                // Both shop rows are hidden first because a recycled view may still show rows from
                // another activity.
                vh.rel_newsale_item_shop_content1.setVisibility(View.GONE);
                vh.rel_newsale_item_shop_content2.setVisibility(View.GONE);
                // Shop 1 shows for any non-empty list; shop 2, the divider and the more label show
                // only for two or more. Example: three shops show the first two plus the more
                // label.
                if (saleActivityEntity.getShopList() != null && saleActivityEntity.getShopList().size() > 0) {
                    //优惠商家显示
                    vh.tv_newsale_item_shop_more.setVisibility(View.GONE);
                    vh.view_newshop_content_line.setVisibility(View.GONE);
                    vh.linear_newsale_item_shop_content.setVisibility(View.VISIBLE);
                    vh.rel_newsale_item_shop_content1.setVisibility(View.VISIBLE);
                    vh.tv_newsale_item_shop_title1.setText(saleActivityEntity.getShopList().get(0).getShopName());
                    vh.tv_sale_item_shop_address1.setText(saleActivityEntity.getShopList().get(0).getShopAddr());
                    //获取距离
                    int remainDis = (int) WIKLocationManager.getInstance().getDistance(mLocationLastEffect.getLat(), mLocationLastEffect.getLng(),
                            saleActivityEntity.getShopList().get(0).getLat(), saleActivityEntity.getShopList().get(0).getLng());
                    // The distance from the stored location is cast to int before formatting, so
                    // any fraction is dropped.
                    vh.tv_newsale_item_shop_distance1.setText(WIKUtils.getRemainDis(mContext, remainDis, ""));

                    //显示二个商家
                    if (saleActivityEntity.getShopList().size() > 1) {
                        vh.tv_newsale_item_shop_more.setVisibility(View.VISIBLE);
                        vh.view_newshop_content_line.setVisibility(View.VISIBLE);
                        vh.rel_newsale_item_shop_content2.setVisibility(View.VISIBLE);
                        vh.tv_newsale_item_shop_title2.setText(saleActivityEntity.getShopList().get(1).getShopName());
                        vh.tv_newsale_item_shop_address2.setText(saleActivityEntity.getShopList().get(1).getShopAddr());
                        int remainDis2 = (int) WIKLocationManager.getInstance().getDistance(mLocationLastEffect.getLat(), mLocationLastEffect.getLng(),
                                saleActivityEntity.getShopList().get(1).getLat(), saleActivityEntity.getShopList().get(1).getLng());
                        vh.tv_newsale_item_shop_distance2.setText(WIKUtils.getRemainDis(mContext, remainDis2, ""));
                    }

                } else {
                    //优惠商家隐藏
                    vh.linear_newsale_item_shop_content.setVisibility(View.GONE);
                    // With no shops the whole shop block is hidden, along with the divider and the
                    // more label.
                    vh.rel_newsale_item_shop_content1.setVisibility(View.GONE);
                    vh.rel_newsale_item_shop_content2.setVisibility(View.GONE);
                    vh.view_newshop_content_line.setVisibility(View.GONE);
                    vh.tv_newsale_item_shop_more.setVisibility(View.GONE);
                }

                // Listeners are set on each bind so they point at the entity now in this row; shop
                // 2 can only be tapped while visible, which needs two or more shops.
                vh.rel_newsale_item_shop_content1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        goToSaleMerchantDetails(saleActivityEntity.getSaleId(),
                                saleActivityEntity.getShopList().get(0).getShopId(), WIKLocationManager.getInstance().getLastSelectedCityId());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                vh.rel_newsale_item_shop_content2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        goToSaleMerchantDetails(saleActivityEntity.getSaleId(),
                                saleActivityEntity.getShopList().get(1).getShopId(), WIKLocationManager.getInstance().getLastSelectedCityId());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

            } else {
                // A null item clears the image, title, end time and bank texts.
                vh.imgViewNewSaleMineTitle.setImageDrawable(null);
                vh.textViewNewSaleMineTitle.setText("");
                vh.textViewNewSaleEndTime.setText("");
                vh.textViewNewSaleMineBank.setText("");
            }

            return convertView;
        }

        /**
         * 进入优惠商户详情
         *
         * @param saleId
         *            优惠活动ID
         * @param shopId
         *            优惠商户ID
         * @param cityID
         *            城市ID
         *
         */
        private void goToSaleMerchantDetails(String saleId, String shopId, String cityID) {
            // Callers pass the city id read at click time, not the city held by the activity.
            UIUtils.openShopSalelDetailsActivity(SaleActivityListActivity.this, saleId, shopId,
                    cityID);

        }

        /**
         * Child views of one row, found once at inflate time; the fields ending in 1 and 2 belong
         * to the first and second shop.
         */
        private class ViewHolder {
            // 标题
            ImageView imgViewNewSaleMineTitle;
            TextView textViewNewSaleMineTitle;
            TextView textViewNewSaleEndTime;
            TextView textViewNewSaleMineBank;
            // 优惠信息
            LinearLayout linear_newsale_item_shop_content;
            LinearLayout rel_newsale_item_shop_content1;
            TextView tv_newsale_item_shop_title1;
            TextView tv_newsale_item_shop_distance1;
            TextView tv_sale_item_shop_address1;
            LinearLayout rel_newsale_item_shop_content2;
            TextView tv_newsale_item_shop_title2;
            TextView tv_newsale_item_shop_distance2;
            TextView tv_newsale_item_shop_address2;

            View view_newshop_content_line;
            TextView tv_newsale_item_shop_more;
        }
    }

    /**
     * Loading state: loading image, loading text and no action button.
     */
    private void emptyToLoadingView() {
        if (emptyView != null) {
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
        }
    }

    /**
     * Used when a successful response has no rows; it relies on the empty view created in
     * initViewAfterOnCreate.
     */
    private void emptyToNoDataView() {
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
    }

    /** 空数据 --> 网络请求失败view */
    private void emptyTofailNetworkView() {
        if (emptyView == null) {
            emptyView = new EmptyView(this);
        }
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        // The retry button restarts from page 1 as a replacement, the same as a pull-down.
        emptyView.onActionBtnClick(
                getResources().getString(R.string.apply_card_list_refresh_too),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        pageNum = 1;
                        isPullDownToRefresh = true;
                        logicData();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
    }

    /** A failed pull-up gives back its page number, and the empty view offers a retry. */
    private void onListRequestFailed() {
        // Only a failed pull-up rolls back. Example: page 2 is requested and fails, pageNum
        // returns to 1, and the next pull-up asks for page 2 again. Refreshes keep page 1.
        if (!isPullDownToRefresh && pageNum > 1) {
            pageNum -= 1;
        }
        emptyTofailNetworkView();
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onProcess(int process) {
    }

    /**
     * 处理进度条
     */
    private void onStartRefreshing() {
        mTitlebar.onStartRefreshing();
    }

    /**
     * 刷新结束
     */
    private void onRefreshCompleted() {
        mTitlebar.onRefreshCompleted();
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object extendParam) {
        // Both spinners stop for every callback, before the action check, so a response for
        // another action still ends the refresh.
        onRefreshCompleted();
        mPullToRefreshListView.onRefreshComplete();

        // Only sale-list responses are handled here.
        if (params == null
                || params.getActionCode() != WIKNetConfig.ActionCode.SALEACTIVITY_SALELIST) {
            return;
        }

        if (resultCode == WIKNetConfig.ResultCode.SUCCEED && netData != null
                && netData instanceof SaleActivityListRspEntity) {
            // Stored before validation, so a later pull-up sees a non-null response even when this
            // one fails the checks below.
            mSaleActivityListRspEntity = (SaleActivityListRspEntity) netData;

            // A result that is not a success, has no list or has a code other than "200" returns
            // early. The list and isHadNext are left as they were; the empty view offers a retry.
            if (mSaleActivityListRspEntity == null
                    || mSaleActivityListRspEntity.getSaleActivityList() == null
                    || !"200".equals(mSaleActivityListRspEntity.getCode())) {
                // 后台查询错误
                if (mSaleActivityListRspEntity != null && "505000".equals(mSaleActivityListRspEntity.getCode())) {
                    // For code 505000 the server message is also shown in a toast, with the code
                    // in brackets.
                    showToast(mSaleActivityListRspEntity.getMessage() + "[" + mSaleActivityListRspEntity.getCode() + "]");
                }
                onListRequestFailed();
                return;
            }

            // A valid empty page ends paging; pageNum is not lowered, so later pull-ups are
            // refused until a refresh. The no-data view only appears while the list has no rows,
            // as after an empty first page.
            if (mSaleActivityListRspEntity.getSaleActivityList().size() <= 0) {
                isHadNext = false;
                if (mSaleActivityListRspEntity != null && "505000".equals(mSaleActivityListRspEntity.getCode())) {
                    showToast(mSaleActivityListRspEntity.getMessage() + "[" + mSaleActivityListRspEntity.getCode() + "]");
                } else {
                    emptyToNoDataView();
                }

            } else {
                // Rows arrived, so another page may exist. A replacement clears the gathered list
                // first, then this page is appended and copied into the adapter.
                isHadNext = true;
                if (isPullDownToRefresh == true) {
                    mSaleActivityList.clear();
                    if (mNewSaleActivityAdapter != null) {
                        mNewSaleActivityAdapter.notifyDataSetChanged();
                    }
                }
                mSaleActivityList.addAll(mSaleActivityListRspEntity.getSaleActivityList());

                mNewSaleActivityAdapter.setData(mSaleActivityList);
                if (mNewSaleActivityAdapter.getCount() == 0) {
                    emptyToNoDataView();
                }

            }
        } else {
            // A failed result or data of the wrong type takes the same failure path as being
            // offline.
            onListRequestFailed();
        }
    }

}
