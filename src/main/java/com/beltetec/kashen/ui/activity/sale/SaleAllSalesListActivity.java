/*
 * Shows a paged, filterable list of brand sale offers for the last selected city and opens a
 * brand's detail page when a row is tapped. onCreate reads optional category, bank and sort
 * filters from the intent, loads the cached sale config and asks for page one. Pull-down resets to
 * page one and replaces the rows, pull-up asks for the next page and appends, and callBack handles
 * both the list response and the config response. The inner callback class builds the category,
 * bank and sort popups on first use from the cached config and, on a choice, updates the filter
 * fields that requestData sends. The page number is rolled back when a pull-up request is not sent
 * or fails, so that page is asked for again.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.sale.SaleBrandSaleListRspEntity;
import com.beltetec.kashen.entity.respone.sale.SaleConfigRspEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.entity.sale.SaleConfigEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKCityDbManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.adapter.SaleCommonListAdapter;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.kashen.widget.commoptionView.OnWIKPopTypeSelectedListener;
import com.beltetec.kashen.widget.commoptionView.PopWinMultipleType;
import com.beltetec.kashen.widget.commoptionView.PopWinSingleType;
import com.beltetec.kashen.widget.commoptionView.SaleOptionSelectView;
import com.beltetec.kashen.widget.commoptionView.WIKSelectPopInterface;

import java.util.ArrayList;

/**
 * 全部特惠列表
 * 
 * @see SaleAllSalesListActivity
 */
public class SaleAllSalesListActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    /**
     * Indexes of the three option buttons, in the same order as the titles array in initView; they
     * also pick the popup in creatPop and the field to update in onTypeSelected.
     */
    public static final int OPTION_BRAND = 0;
    public static final int OPTION_BANK = 1;
    public static final int OPTION_SORT = 2;
    /**
     * Intent extra keys read in initData; an extra is only taken when its string is non-empty, so
     * an empty extra leaves the field's default in place.
     */
    public static final String ALL_SALE_TYPE_ID = "ALL_SALE_TYPE_ID";
    public static final String ALL_SALE_TYPE_NAME = "ALL_SALE_TYPE_NAME";
    public static final String ALL_SALE_BANK_ID = "ALL_SALE_BANK_ID";
    public static final String ALL_SALE_BANK_NAME = "ALL_SALE_BANK_NAME";
    public static final String ALL_SALE_SHORT_ID = "ALL_SALE_SHORT_ID";

    /**
     * Last config response from the server; once any config answer arrives it is non-null, and
     * pull-down then loads the list instead of asking for the config again.
     */
    private SaleConfigRspEntity mSaleConfigRspEntity;
    /**
     * Config cached in the local database for the logged-in user, read once in initData; if it is
     * null the config is requested right away.
     */
    private UserCacheDataEntity<SaleConfigEntity> mSaleConfigCache;
    private EmptyView emptyView;
    private SaleCommonListAdapter mSaleAllSalesListAdapter;
    /**
     * Rows held by the adapter; pull-down replaces them and pull-up appends to them.
     */
    private ArrayList<BrandBankSaleEntity> mBrandSaleList;
    private PullToRefreshListView mPullToRefreshListView;
    private WIKRequestManager mWIKRequestManager;
    private WIKTitlebar mTitlebar;

    private SaleOptionSelectView mSosv_pop_select;

    /**
     * Filter values passed to the list request, empty until set from an intent extra or a popup
     * choice; after a bank popup choice, at most one of mBankId and mOrgIds is non-empty.
     */
    private String mTypeId = "";
    private String mBankId = "";
    private String mOrgIds = "";
    private String mShortType = "";

    /**
     * Whether the last successful page had rows; while false, pull-up only ends the refresh and
     * shows a toast without sending a request.
     */
    private boolean isHadNext = true;
    /**
     * One-based page index sent with each list request; mPageCount is the page size, so page 3
     * asks for rows 21 to 30.
     */
    private int mPageNum = 1;
    private int mPageCount = 10;
    /**
     * True for a pull-down request, false for a pull-up or the first load; it decides whether
     * results replace or append, and whether the page number may be rolled back.
     */
    private boolean isPullDownToRefresh = false;

    /**
     * Static, so it is shared by every instance of this screen; initData refreshes it from the
     * location manager each time the screen is created.
     */
    private static CityEntity mCityEntitySelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sale_all_sales);
        super.onCreate(savedInstanceState);
        mBrandSaleList = new ArrayList<BrandBankSaleEntity>();
        // initView must come first, because initData writes the bank name into the option view and
        // sets the adapter on the list it finds.
        initView();
        initData();
        // First load uses page 1 with the pull-down flag false, so the rows are appended to the
        // still empty list.
        requestData();
    }

    private void initView() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarSaleAllSales);
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitlebarTitle("全部特惠");
        // 设置TitleBar回调监听器
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object tag) {

            }

            @Override
            public void onLeftViewClick(Object tag) {
                SaleAllSalesListActivity.this.finish();
                WIKAnalyticsManager.getInstance().onEvent(SaleAllSalesListActivity.this, WIKAnalyticsManager.getInstance().getEventId(SaleAllSalesListActivity.class),
                        "返回");
            }

        });
        mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pullRefreshListSaleAllSales);
        // BOTH turns on the pull-down and pull-up callbacks below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        // The empty view is added beside the list in the list's parent and registered as its empty
        // view, so it shows whenever the adapter has no rows.
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
        // The action view starts enabled; each of the loading, no-data and network-failure states
        // below turns it off.
        emptyView.enableActionView(true);
        mSosv_pop_select = (SaleOptionSelectView) findViewById(R.id.sosv_pop_select);
        // Title order must match OPTION_BRAND, OPTION_BANK and OPTION_SORT, since each button's
        // index is passed to OnChildSelect.
        String[] titles = { "全部分类", "全部银行", "离我最近" };
        mSosv_pop_select.setTitles(titles, null, null);
        // The callback reads its own copy of the config cache from the database when it is built
        // here.
        mSosv_pop_select.setOnChildSelectListener(new TypeViewChildSelectCallback());
        mPullToRefreshListView.setOnItemClickListener(this);
        mPullToRefreshListView.setEmptyView(emptyView);
        mPullToRefreshListView.setOnItemClickListener(this);

    }

    private void initData() {
        if (getIntent() != null) {
            if (getIntent().hasExtra(ALL_SALE_TYPE_ID) && !TextUtils.isEmpty(getIntent().getExtras().getString(ALL_SALE_TYPE_ID))) {
                 mTypeId = getIntent().getExtras().getString(ALL_SALE_TYPE_ID);
            }
            if (getIntent().hasExtra(ALL_SALE_BANK_ID) && !TextUtils.isEmpty(getIntent().getExtras().getString(ALL_SALE_BANK_ID))) {
                 mBankId = getIntent().getExtras().getString(ALL_SALE_BANK_ID);
            }
            // A bank name from the intent is shown as is; without one, the name is looked up by
            // mBankId in the city database, and the button keeps its title if that lookup finds
            // nothing.
            if (getIntent().hasExtra(ALL_SALE_BANK_NAME) && !TextUtils.isEmpty(getIntent().getExtras().getString(ALL_SALE_BANK_NAME))) {
                String banksName = getIntent().getExtras().getString(ALL_SALE_BANK_NAME);
                mSosv_pop_select.setSelectBtnText(OPTION_BANK, banksName);
            } else if (!TextUtils.isEmpty(mBankId)) {
                BankEntity bankInfo = WIKCityDbManager.getInstance().queryBankById(mBankId);
                if(bankInfo != null && !TextUtils.isEmpty(bankInfo.getBankName())){
                    
                    mSosv_pop_select.setSelectBtnText(OPTION_BANK, bankInfo.getBankName());
                }
            }
            if (getIntent().hasExtra(ALL_SALE_SHORT_ID) && !TextUtils.isEmpty(getIntent().getExtras().getString(ALL_SALE_SHORT_ID))) {
                 mShortType = getIntent().getExtras().getString(ALL_SALE_SHORT_ID);
            }
        }
        // Results of both the list and config requests come back through callBack on this
        // activity.
        mWIKRequestManager = new WIKRequestManager(this, this);
        // 获取当前选择的城市信息
        mCityEntitySelected = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        mSaleAllSalesListAdapter = new SaleCommonListAdapter(this);
        mPullToRefreshListView.setAdapter(mSaleAllSalesListAdapter);
        // Queried with an empty key for the logged-in user; a missing cache triggers a config
        // request, which goes through only when a network is available and a city is known.
        mSaleConfigCache = WIKDbManager.getInstance().queryUserCacheData(SaleConfigEntity.class, "", LoginUserDbUtils.getInstance().getLoginUserId());
        if (mSaleConfigCache == null) {
            requestSaleConfig();
        }
    }

    private void requestSaleConfig() {
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            // 使用空页面显示网络错误视图
            emptyTofailNetworkView();
            // A pull-down that asks for the config ends here, as no answer will come.
            mPullToRefreshListView.post(new Runnable() {

                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        } else if (mCityEntitySelected != null) {
            // The empty view shows the loading state while the list has no rows.
            emptyToLoadingView();
            // 获取城市配置详细信息
            mWIKRequestManager.requestSaleConfig(mCityEntitySelected.getCityId());
        }
    }

    /**
     * Sends the list request only when a network is available and a city is selected; in either
     * other case the pending refresh is ended through endUnsentRequest.
     */
    private void requestData() {
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            // 使用空页面显示网络错误视图
            emptyTofailNetworkView();
            endUnsentRequest();
        } else if (mCityEntitySelected == null) {
            endUnsentRequest();
        } else {
            emptyToLoadingView();
            mTitlebar.onStartRefreshing();
            double lng = mCityEntitySelected.getLongitude();
            double lat = mCityEntitySelected.getLatitude();
            String cityID = mCityEntitySelected.getCityId();
            // The request carries the city id and coordinates, the fixed "0" value, both bank
            // filters, the category and sort ids, three empty strings, and the page index and
            // size.
            mWIKRequestManager.requestSaleBrandSaleList(cityID, lng, lat, "0", mBankId, mOrgIds, mTypeId, mShortType, "", "", "", mPageNum, mPageCount);
        }
    }

    /**
     * Undoes the increment done by onPullUpToRefresh for a request that was never sent; for
     * example, a pull-up from page 2 sets mPageNum to 3, and going offline brings it back to 2.
     */
    private void endUnsentRequest() {
        if (!isPullDownToRefresh && mPageNum > 1) {
            mPageNum--;
        }
        // Posting runs onRefreshComplete on the list's message queue after the current refresh
        // callback has returned.
        mPullToRefreshListView.post(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * 列表下拉刷新回调
     * 
     * @param refreshView
     * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 更新刷新时间
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), SaleAllSalesListActivity.this);
        pullDownToRefreshData();
    }

    /**
     * 下拉刷新列表数据
     */
    private void pullDownToRefreshData() {
        // With neither a config response nor a cached config, the pull-down asks for the config
        // instead of the list, and the page number is left as it is.
        if (mSaleConfigRspEntity == null && mSaleConfigCache == null) {
            // 获取活动配置详细信息
            requestSaleConfig();
        } else {
            // Starting again from page 1 with the flag set makes callBack clear the old rows
            // before adding the new ones.
            mPageNum = 1;
            isPullDownToRefresh = true;
            requestData();
        }
    }

    /**
     * 列表加载更多回调
     * 
     * @param refreshView
     * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 更新刷新时间
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
        // The page is incremented before the request; requestData or callBack decrement it again
        // if the request is not sent or fails.
        if (isHadNext) {
            mPageNum++;
            isPullDownToRefresh = false;
            requestData();
        } else {
            // With no more pages, the refresh indicator is closed after one second together with a
            // "no more data" toast, and no request is sent.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                    ToastUtil.showToast(SaleAllSalesListActivity.this, "没有更多数据了");
                }
            }, 1000);

        }
    }

    @Override
    public void onBackPressed() {
        WIKAnalyticsManager.getInstance().onEvent(SaleAllSalesListActivity.this, WIKAnalyticsManager.getInstance().getEventId(SaleAllSalesListActivity.class),
                "返回");
        super.onBackPressed();
    }

    @Override
    public void onProcess(int what) {

    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object tag) {
        // Every response, whether it succeeded or failed, stops both the title bar and the list
        // refresh indicators first.
        mTitlebar.onRefreshCompleted();
        mPullToRefreshListView.onRefreshComplete();
        if (params != null && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            // 获取全部特卖列表活动返回
            if (params.getActionCode() == WIKNetConfig.ActionCode.SALE_BRAND_SALELIST) {
                if (netData == null || !(netData instanceof SaleBrandSaleListRspEntity)) {
                    return;
                }
                SaleBrandSaleListRspEntity saleBrandSaleListRspEntity = (SaleBrandSaleListRspEntity) netData;
                // Only code "200" changes the rows; the two codes handled below only show the
                // server message with the code in brackets, and other codes show nothing.
                if (saleBrandSaleListRspEntity != null && "200".equals(saleBrandSaleListRspEntity.getCode())) {
                    if (saleBrandSaleListRspEntity != null && saleBrandSaleListRspEntity.getBrandSaleList().size() > 0) {
                        isHadNext = true;
                        // A pull-down discards the old rows; a pull-up keeps them and appends the
                        // new page.
                        if (isPullDownToRefresh) {
                            mBrandSaleList.clear();
                        }
                        mBrandSaleList.addAll(saleBrandSaleListRspEntity.getBrandSaleList());
                        // 刷新适配器
                        mSaleAllSalesListAdapter.setData(mBrandSaleList);
                    } else {
                        // An empty page ends paging; on a pull-down it also clears the list, so a
                        // filter with no matches leaves no stale rows.
                        isHadNext = false;
                        if (isPullDownToRefresh) {
                            mBrandSaleList.clear();
                            mSaleAllSalesListAdapter.setData(mBrandSaleList);
                        }
                    }
                } else if (saleBrandSaleListRspEntity != null && "505000".equals(saleBrandSaleListRspEntity.getCode())) {
                    ToastUtil.showToast(this, saleBrandSaleListRspEntity.getMessage() + "[" + saleBrandSaleListRspEntity.getCode() + "]");
                } else if (saleBrandSaleListRspEntity != null && "505004".equals(saleBrandSaleListRspEntity.getCode())) {
                    ToastUtil.showToast(this, saleBrandSaleListRspEntity.getMessage() + "[" + saleBrandSaleListRspEntity.getCode() + "]");
                }
                // Runs for every list response with a "200" or other code, so an empty list ends
                // on the no-data view.
                if (mBrandSaleList != null && mBrandSaleList.size() == 0) {
                    emptyToNoDataView();
                }
            } else if (params.getActionCode() == WIKNetConfig.ActionCode.SALE_CONFIG) {
                if (netData == null || !(netData instanceof SaleConfigRspEntity)) {
                    return;
                }
                // Stored even when the code is not "200", so later pull-downs go to the list
                // request.
                mSaleConfigRspEntity = (SaleConfigRspEntity) netData;
                if (mSaleConfigRspEntity == null || !"200".equals(mSaleConfigRspEntity.getCode())) {
                    ToastUtil.showToast(this, "获取分类错误" + (mSaleConfigRspEntity == null ? "" : "[" + mSaleConfigRspEntity.getCode() + "]"));
                }
            }
        } else {
            // A failed pull-up gives back its page number, so that page is asked for again.
            if (params != null && params.getActionCode() == WIKNetConfig.ActionCode.SALE_BRAND_SALELIST
                    && !isPullDownToRefresh && mPageNum > 1) {
                mPageNum--;
            }
            // Only no-network and connection-timeout failures switch the empty view; other
            // failures leave it as it was.
            if (resultCode == WIKNetConfig.ResultCode.ERROR_NO_NETWORK || resultCode == WIKNetConfig.ResultCode.ERROR_CONNECTTIMEOUT) {
                emptyTofailNetworkView();
            }
        }
    }

    /**
     * 显示正在加载
     */
    private void emptyToLoadingView() {
        // Loading state: text and image change and the action view is hidden.
        if (emptyView != null) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }

    /**
     * 显示暂无数据
     */
    private void emptyToNoDataView() {
        // No-data state, shown by callBack when the list is empty after a list response.
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
    }

    /**
     * 显示网络错误
     */
    private void emptyTofailNetworkView() {
        // A new EmptyView is made only if none exists, so the calls below always have a target.
        if (emptyView == null) {
            emptyView = new EmptyView(getApplicationContext());
        }
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        emptyView.enableActionView(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The row's entity is read from the view tag stored under the
        // R.string.BrandAndBankSaleEntity key; rows without that tag do nothing.
        Object object = view.getTag(R.string.BrandAndBankSaleEntity);
        if (object != null && object instanceof BrandBankSaleEntity) {
            BrandBankSaleEntity brandAndBankSaleEntity = (BrandBankSaleEntity) object;
            UIUtils.openSaleBrandDetail(this, brandAndBankSaleEntity.getBrandEntity(), false);
            // The list's header views are subtracted to get the data index; with one header,
            // position 3 gives 2 and logs "全部特惠_3", and only indexes 0 to 4 are logged.
            int clickPosition = position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
            if (clickPosition < 5) {
                WIKAnalyticsManager.getInstance().onEvent(SaleAllSalesListActivity.this, WIKAnalyticsManager.getInstance().getEventId(SaleAllSalesListActivity.class), "全部特惠_" + (clickPosition + 1));
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Re-reads the cached config for the logged-in user; the popup builders use it to retry after
     * finding no data.
     */
    private UserCacheDataEntity<SaleConfigEntity> getConfigCache() {
        return WIKDbManager.getInstance().queryUserCacheData(SaleConfigEntity.class, "",
                LoginUserDbUtils.getInstance().getLoginUserId());
    }

    /**
     * Handles taps on the option buttons and choices made in their popups; the popups are built
     * with this object as their listener.
     */
    class TypeViewChildSelectCallback implements SaleOptionSelectView.OnChildSelectListener, OnWIKPopTypeSelectedListener {

        /**
         * Grid sizes passed to the popups: MULIPLE_POP_ITEM_NUM for the two-list bank popup,
         * SINGLE_POP_ITEM_NUM for the category and sort popups.
         */
        public static final int MULIPLE_POP_ITEM_NUM = 2;
        public static final int SINGLE_POP_ITEM_NUM = 3;
        /**
         * Popups built so far, keyed by option index, so each is built at most once.
         */
        SparseArray<WIKSelectPopInterface> pops = new SparseArray<WIKSelectPopInterface>();
        /**
         * This class's own config field, separate from the activity's field of the same name; it
         * is read when the object is built and re-read whenever a builder finds it empty.
         */
        private UserCacheDataEntity<SaleConfigEntity> mSaleConfigCache = getConfigCache();

        @Override
        public void OnChildSelect(int posintion, boolean isSelect) {
            // A popup is built on first use; a null result is not stored, so the next tap tries
            // again with a re-read cache.
            WIKSelectPopInterface pop = pops.get(posintion);
            if (pop == null) {
                pop = creatPop(posintion);
            }
            if (pop != null) {
                pops.put(posintion, pop);
                if (isSelect) {
                    // Selecting a button shows its popup anchored to the option view, and
                    // deselecting it dismisses the popup.
                    pop.show(mSosv_pop_select);
                } else {
                    pop.dismiss();
                }
            }
        }

        @Override
        public void onTypeSelected(Object tag, int pos, String id, String typeTitleName) {
            // The tag is cast to an option index, and that index decides which filter field the
            // choice sets.
            int type = (Integer) tag;
            mSosv_pop_select.disSelectSelf();
            // The option view is closed before this check, so a choice with a null id or title
            // closes the popup without changing any filter.
            if (id == null || typeTitleName == null) {
                return;
            }
            mSosv_pop_select.setSelectBtnText(type, typeTitleName);
            switch (type) {
                case OPTION_BRAND:
                    mTypeId = id;
                    break;
                case OPTION_BANK:
                    // pos is the list the bank choice came from: 0 is the bank list and 1 is the
                    // card organisation list, and setting one clears the other, so picking an
                    // organisation gives mBankId "" and mOrgIds set to its id.
                    if (pos == 0) {
                        mBankId = id;
                        mOrgIds = "";
                    } else if (pos == 1) {
                        mBankId = "";
                        mOrgIds = id;
                    }
                    break;
                case OPTION_SORT:
                    mShortType = id;
                    break;
                default:
                    break;

            }
            // Puts the list into its refreshing state; the filter fields set above are read by the
            // next requestData call.
            mPullToRefreshListView.setRefreshing(true);
            // Logs the chosen list index and title, for example "分类0_" followed by the bank name.
            WIKAnalyticsManager.getInstance().onEvent(SaleAllSalesListActivity.this, WIKAnalyticsManager.getInstance().getEventId(SaleAllSalesListActivity.class), "分类" + pos + "_" + typeTitleName);

        }

        /**
         * Maps an option index to its popup builder; an unknown index gives null.
         */
        private WIKSelectPopInterface creatPop(int posintion) {
            WIKSelectPopInterface pop = null;
            switch (posintion) {
                case OPTION_BRAND:
                    pop = getBrandPop();
                    break;
                case OPTION_BANK:
                    pop = getBankPop();
                    break;
                case OPTION_SORT:
                    pop = getShortPop();
                    break;

                default:
                    break;
            }
            return pop;
        }

        /**
         * The category popup puts an "all categories" entry with an empty type id in front of the
         * cached brand types and selects it by default.
         */
        private WIKSelectPopInterface getBrandPop() {
            ArrayList<TypeEntity> typeList = new ArrayList<TypeEntity>();
            TypeEntity typeEntity = new TypeEntity();
            typeEntity.setIndex(0);
            typeEntity.setTypeId("");
            typeEntity.setTypeName("全部分类");
            typeEntity.setTypeNameIndex("");
            typeList.add(0, typeEntity);
            // Without cached brand types no popup is built; the cache is re-read so a later tap
            // can succeed.
            if (mSaleConfigCache != null && mSaleConfigCache.getData() != null && mSaleConfigCache.getData().getBrandTypeList() != null
                    && mSaleConfigCache.getData().getBrandTypeList().size() > 0) {
                typeList.addAll(mSaleConfigCache.getData().getBrandTypeList());
            } else {
                mSaleConfigCache = getConfigCache();
                return null;
            }
            PopWinSingleType brandPop = new PopWinSingleType(SaleAllSalesListActivity.this, this, 0, typeList);
            brandPop.setGridViewNum(SINGLE_POP_ITEM_NUM);
            brandPop.setDefaultSelectItem(typeList.get(0));
            return brandPop;
        }

        /**
         * The bank popup holds two lists, banks first and card organisations second; both must be
         * present and non-empty in the cache, or the cache is re-read and null is returned.
         */
        private WIKSelectPopInterface getBankPop() {
            ArrayList<ArrayList<TypeEntity>> pops = new ArrayList<ArrayList<TypeEntity>>();
            ArrayList<TypeEntity> typeList = new ArrayList<TypeEntity>();
            if (mSaleConfigCache != null && mSaleConfigCache.getData().getBrandBankList() != null
                    && !mSaleConfigCache.getData().getBrandBankList().isEmpty() && mSaleConfigCache.getData().getCreditOrgList() != null
                    && !mSaleConfigCache.getData().getCreditOrgList().isEmpty()) {
                ArrayList<BankEntity> brandBankList = mSaleConfigCache.getData().getBrandBankList();
                if (brandBankList != null && brandBankList.size() > 0) {
                    TypeEntity typeEntityTemp;
                    // Each cached bank becomes an entry carrying its id, name and pinyin index,
                    // with its position in the bank list as its index.
                    for (int i = 0; i < brandBankList.size(); i++) {
                        typeEntityTemp = new TypeEntity();
                        typeEntityTemp.setIndex(i);
                        typeEntityTemp.setTypeId(brandBankList.get(i).getBankId());
                        typeEntityTemp.setTypeName(brandBankList.get(i).getBankName());
                        typeEntityTemp.setTypeNameIndex(brandBankList.get(i).getBankNamePinyinIndex());
                        String attr = "全部银行";
                        typeEntityTemp.setAttr(attr);
                        typeList.add(typeEntityTemp);
                    }
                }
                // The "all banks" entry with an empty id is put first, so it shifts every bank
                // entry one place down in the list.
                TypeEntity typeEntity = new TypeEntity();
                typeEntity.setIndex(0);
                typeEntity.setTypeId("");
                typeEntity.setTypeName("全部银行");
                String attr = "全部银行";
                typeEntity.setAttr(attr);
                typeList.add(0, typeEntity);
                pops.add(typeList);

                ArrayList<TypeEntity> creditOrgList = mSaleConfigCache.getData().getCreditOrgList();
                typeList = new ArrayList<TypeEntity>();
                // The cached organisation entries are reused rather than copied, and their attr is
                // changed to the organisation label.
                for (TypeEntity entitie : creditOrgList) {
                    entitie.setAttr("卡组织");
                    typeList.add(entitie);
                }

                pops.add(typeList);
            } else {
                mSaleConfigCache = getConfigCache();
                return null;
            }
            PopWinMultipleType bankPop = new PopWinMultipleType(SaleAllSalesListActivity.this, this, 1, pops);
            bankPop.setGridViewNum(MULIPLE_POP_ITEM_NUM);
            // The bank list is opened with the entry whose id matches mBankId selected.
            bankPop.setDefaultSelectItem(0, mBankId);
            return bankPop;
        }

        /**
         * Builds the two sort choices; it does not use the config, so the sort popup can always be
         * built.
         */
        private WIKSelectPopInterface getShortPop() {
            ArrayList<TypeEntity> typeList = new ArrayList<TypeEntity>();
            TypeEntity typeEntity = new TypeEntity();
            typeEntity.setTypeName("离我最近");
            // The sort id is sent as mShortType: "1" for the nearest-first choice, which matches
            // the button's initial title, and "2" for the discount choice.
            typeEntity.setTypeId("1");
            typeList.add(typeEntity);
            typeEntity = new TypeEntity();
            typeEntity.setTypeName("折扣力度");
            typeEntity.setTypeId("2");
            typeList.add(typeEntity);
            PopWinSingleType shortPop = new PopWinSingleType(SaleAllSalesListActivity.this, this, 2, typeList);
            shortPop.setGridViewNum(SINGLE_POP_ITEM_NUM);
            // The nearest-first choice is selected by default, whatever sort id came from the
            // intent.
            shortPop.setDefaultSelectItem(typeList.get(0));
            return shortPop;
        }
    }
    
}
