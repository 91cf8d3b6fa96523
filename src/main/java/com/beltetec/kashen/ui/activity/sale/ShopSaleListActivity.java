/*
 * Shows a paged, pull-to-refresh list of shop offers fetched from the server, filtered by shop
 * category, bank and discount type chosen from three popups. The launching intent's int extra
 * picks the list type, which sets the title, the source code passed to search and, for type 4, a
 * preset discount filter; the popups' option lists come from the local database. Every load goes
 * through logicData, which either shows the offline view or sends a request with the current
 * filters, city coordinates and pageNum. The result arrives in callBack, which replaces the rows
 * when isPullDownToRefresh is set and appends them otherwise. Pull-down and filter changes restart
 * at page 1, pull-up advances pageNum only while the last page had rows, and a failed or offline
 * load-more steps pageNum back.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.FilterInterface;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.ShopSaleActivityEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.ShopSaleActivityListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.adapter.ShopSaleListAcitivityAdapter;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.kashen.widget.sale.SalePopupWindowBank;
import com.beltetec.kashen.widget.sale.SalePopupWindowType;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Description：周边商户List列表,我的优惠列表都用这个。
 */
public class ShopSaleListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, WIKRequestManager.OnRequestCallBackListener {
    /**
     * Intent extra key whose int value becomes type in initDataAfterOnCreate; the code reads it
     * through getExtras() without checking for a missing bundle.
     */
    public static final String NEWSALE_NEARSHOPS_TYPE_TAG = "NEWSALE_NEARSHOPS_TYPE_TAG";
    /**
     * Optional String extra; when present it becomes the starting bankId sent with every list
     * request.
     */
    public static final String NEWSALE_BANK_TYPE_TAG = "NEWSALE_BANK_TYPE_TAG";

    /**
     * Values for type; 1 selects the user's own offers and 2 the nearby list in
     * initDataAfterOnCreate, and 1 also switches the bank filter source in initTypesData.
     */
    public static final int NEW_SALE_NEARSHOPS_SALE_TYPE = 1;
    public static final int NEW_SALE_NEARSHOPS_BANK_TYPE = 2;
    public static final int NEW_SALE_NEARSHOPS_DISCOUNT_TYPE = 3;

    private WIKTitlebar mTitlebar;
    private PullToRefreshListView mPullToRefreshListView;

    private WIKRequestManager mWIKRequestManager;

    /**
     * Set true by callBack after a page with at least one row and false after any other successful
     * reply; onPullUpToRefresh only asks for another page while it is true.
     */
    private boolean isHadNext = false;
    /**
     * 1-based page number sent with each request; reset to 1 on pull-down, filter change or retry,
     * and raised by one on pull-up.
     */
    private int pageNum = 1;
    private int pageCount = 10;

    // 是否是下拉刷新，true-是，false-不是
    private boolean isPullDownToRefresh = false;

    /**
     * Rows of all pages loaded so far; the same list object is handed to the adapter, so it is
     * cleared on refresh and grown on load-more.
     */
    private ArrayList<ShopSaleActivityEntity> mShopSaleLists = new ArrayList<ShopSaleActivityEntity>();
    private ShopSaleListAcitivityAdapter mNewSaleNearShopAdapter;
    /**
     * Last successful reply; onPullUpToRefresh needs it to be non-null before it loads another
     * page.
     */
    private ShopSaleActivityListRspEntity mShopSaleListRspEntity;

    private EmptyView emptyView;

    // ================ 网络请求用的参数================ //
    // int type 列表类型
    private int type = 2;
    // String fromType 请求来源[201：周边列表；202：我的优惠；203：折扣优惠]
    private int fromType = 204;
    // String cityId 城市ID
    private String cityId = "";
    // String bankId 银行
    private String bankId = "";
    // String keywords 关键字,商户名
    private String keywords = "";
    private int saleTime = 0;
    // int shopType 商户分类型
    private String shopType = "71";
    private int radius = 0;
    // 折扣类型
    private String discountType = "";

    private RelativeLayout mRelNewsaleNearshopsFilterCategory;
    private TextView mTvNewsaleNearshopsFilterCategory;
    private ImageView mIvNewsaleNearshopsFilterCategory;

    private RelativeLayout mRelNewsaleNearshopsFilterBank;
    private TextView mTvNewsaleNearshopsFilterBank;
    private ImageView mIvNewsaleNearshopsFilterBank;

    private RelativeLayout mRelNewsaleNearshopsFilterDiscount;
    private TextView mTvNewsaleNearshopsFilterDiscount;
    private ImageView mIvNewsaleNearshopsFilterDiscount;

    // 默认筛选字段
    private String mDiscountStr = "全部分类";
    private String mBankStr = "全部银行";
    private String mShopTypeStr = "美食餐饮";

    /** 当前选择的城市 **/
    private CityEntity mCityEntity;

    /**
     * Filter options filled from the local database in initTypesData and handed to the three
     * popups.
     */
    private ArrayList<TypeEntity> listShopType = new ArrayList<TypeEntity>();
    private ArrayList<BankEntity> listBank = new ArrayList<BankEntity>();
    private ArrayList<TypeEntity> listDiscountType = new ArrayList<TypeEntity>();

    /**
     * Each popup is built once in initTypesData; the second constructor argument (1, 2 or 3)
     * matches the case numbers in callbackInterface.
     */
    private SalePopupWindowType mTypePopupWindow;
    private SalePopupWindowBank mBankPopupWindow;
    private SalePopupWindowType mDiscountPopupWindow;
    /**
     * Current label of the filter row just tapped, passed to the popup so it can match it against
     * its options.
     */
    private String strLastSelector = "";

    /**
     * The layout is set before super.onCreate, so the findViewById calls in initViewAfterOnCreate
     * have a content view to search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_sale_nearshops);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewAfterOnCreate() {
        // Binds views and listeners only; data and the first request are set up in
        // initDataAfterOnCreate, which uses mTitlebar and the filter TextViews bound here.
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_newsale_nearshops_list);

        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarNewSaleNearShopsList);
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitlebarRightImageView(R.drawable.bbs_home_search);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object view) {
                // 跳转商户搜索页面
                UIUtils.openSaleSearchActivity(ShopSaleListActivity.this, mCityEntity,type, fromType);
                // Logs the tap with the list type as prefix, e.g. "2-搜索" for type 2; the back
                // button below logs the same way before finishing.
                WIKAnalyticsManager.getInstance().onEvent(ShopSaleListActivity.this,
                        getResources().getString(R.string.new_saleshop_list_btnClick),type+"-搜索");

            }

            @Override
            public void onLeftViewClick(Object view) {
                WIKAnalyticsManager.getInstance().onEvent(ShopSaleListActivity.this,
                        getResources().getString(R.string.new_saleshop_list_btnClick),type+"-返回");
                finish();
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

        // BOTH enables pull-down and pull-up, routing them to onPullDownToRefresh and
        // onPullUpToRefresh through the listener set next.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);

        // The activity itself handles the three filter row clicks in onClick.
        mRelNewsaleNearshopsFilterCategory.setOnClickListener(this);
        mRelNewsaleNearshopsFilterBank.setOnClickListener(this);
        mRelNewsaleNearshopsFilterDiscount.setOnClickListener(this);

        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The list shows this view while the adapter is empty; the emptyTo methods swap its text
        // and image between loading, no data and no network.
        mPullToRefreshListView.setEmptyView(emptyView);
    }

    @Override
    protected void initDataAfterOnCreate() {
        // Type maps to title and request source: 2 gives "周边商户" and 201, 4 gives "折扣优惠" and 203
        // with discountType "15" preset, 1 gives "我的优惠" and 202; any other value keeps the
        // defaults, including fromType 204.
        if (getIntent() != null) {
            type = getIntent().getExtras().getInt(NEWSALE_NEARSHOPS_TYPE_TAG);
            if (type == NEW_SALE_NEARSHOPS_BANK_TYPE) {
                mTitlebar.setTitlebarTitle("周边商户");
                fromType = 201;
            } else if (type == 4) {
                mTitlebar.setTitlebarTitle("折扣优惠");
                fromType = 203;
                // Presets the discount filter, so the first request for type 4 is already filtered
                // and the label below shows "半价折扣" instead of "全部分类".
                discountType = "15";
                mDiscountStr = "半价折扣";
            } else if (type == NEW_SALE_NEARSHOPS_SALE_TYPE) {
                mTitlebar.setTitlebarTitle("我的优惠");
                fromType = 202;
            }
            if (getIntent().hasExtra(NEWSALE_BANK_TYPE_TAG)) {
                bankId = getIntent().getExtras().getString(NEWSALE_BANK_TYPE_TAG);
            }
        }
        // Labels show the default or preset filter names; the shopType default "71" is paired with
        // the "美食餐饮" label.
        mTvNewsaleNearshopsFilterCategory.setText(mShopTypeStr);
        mTvNewsaleNearshopsFilterBank.setText(mBankStr);
        mTvNewsaleNearshopsFilterDiscount.setText(mDiscountStr);
        // Read here for the search button; logicData reads the city again before every request so
        // a changed city takes effect on reload.
        mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        mNewSaleNearShopAdapter = new ShopSaleListAcitivityAdapter(mContext);
        mPullToRefreshListView.setAdapter(mNewSaleNearShopAdapter);
        // Passing this as listener makes every reply arrive in callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);

        // initTypesData must follow the type assignment because the bank list source depends on
        // it, and logicData must follow the adapter setup because callBack writes rows into that
        // adapter.
        initTypesData();
        logicData();
    }
    
    /**
     * 
     * @Description 初始化Typels的数据信息
     */
    private void initTypesData() {
        listShopType = WIKDbManager.getInstance().querySaleShopTypeEntityList(this);
        // For type 1 the bank popup lists the banks of the logged-in user's bound credit cards;
        // every other type uses the stored bank filter list for that user.
        if (type == NEW_SALE_NEARSHOPS_SALE_TYPE) {// 该部分筛选条件只有为我的优惠是数据不一样
            listBank = WIKDbManager.getInstance().queryUserBindCreditBankList(
                    LoginUserDbUtils.getInstance().getLoginUserId());
        } else {
            listBank = WIKDbManager.getInstance().querySaleFilterBankEntityList(this,
                    LoginUserDbUtils.getInstance().getLoginUserId());
        }
        listDiscountType = WIKDbManager.getInstance().querySaleDiscountTypeEntityList(this);
        
        initSaleShopTypePopup(listShopType);
        initSaleBankPopup(listBank);
        initSaleDiscountPopup(listDiscountType);

    }

    /**
     * 
     * @Description 初始化分类下拉菜单，同时设置点击事件
     */
    private void initSaleShopTypePopup(ArrayList<TypeEntity> mList) {
        // A selection updates the label and shopType, then clears the list and reloads from page
        // 1, so rows of the old filter are not mixed with new ones.
        mTypePopupWindow = new SalePopupWindowType(ShopSaleListActivity.this, new SalePopupWindowType.Listener() {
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
     * 
     * @Description 初始化银行信息筛选popup
     */
    private void initSaleBankPopup(List<BankEntity> mList) {
        // Same flow as the category popup, but the chosen code becomes bankId; popup id 2 drives
        // the bank row's colour in callbackInterface.
        mBankPopupWindow = new SalePopupWindowBank(ShopSaleListActivity.this, new SalePopupWindowBank.Listener() {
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
     * 
     * @Description 初始化折扣优惠筛选popup
     */
    private void initSaleDiscountPopup(ArrayList<TypeEntity> mList) {
        // Same flow again for discountType, using popup id 3.
        mDiscountPopupWindow = new SalePopupWindowType(ShopSaleListActivity.this, new SalePopupWindowType.Listener() {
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
     * Marks the next reply as a replacement and empties the adapter at once, so old rows vanish
     * while the new request runs.
     */
    private void resetListData(){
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
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Each case saves the row's current label, turns it red and opens the matching popup
        // anchored to the row with its arrow icon; callbackInterface later restores the colour
        // when the popup closes.
        switch (v.getId()) {
        case R.id.rel_newsale_nearshops_filter_category:
            strLastSelector = mTvNewsaleNearshopsFilterCategory.getText().toString().trim();

            mTvNewsaleNearshopsFilterCategory.setTextColor(getResources().getColor(R.color.app_red));
            mTypePopupWindow.show(mRelNewsaleNearshopsFilterCategory, mIvNewsaleNearshopsFilterCategory,
                    callbackInterface, strLastSelector);
            break;

        case R.id.rel_newsale_nearshops_filter_bank:
            strLastSelector = mTvNewsaleNearshopsFilterBank.getText().toString().trim();

            mTvNewsaleNearshopsFilterBank.setTextColor(getResources().getColor(R.color.app_red));
            mBankPopupWindow.show(mRelNewsaleNearshopsFilterBank, mIvNewsaleNearshopsFilterBank, callbackInterface,
                    strLastSelector);
            break;

        case R.id.rel_newsale_nearshops_filter_discount:
            strLastSelector = mTvNewsaleNearshopsFilterDiscount.getText().toString().trim();

            mTvNewsaleNearshopsFilterDiscount.setTextColor(getResources().getColor(R.color.app_red));
            mDiscountPopupWindow.show(mRelNewsaleNearshopsFilterDiscount, mIvNewsaleNearshopsFilterDiscount,
                    callbackInterface, strLastSelector);
            break;
        }
        super.onClick(v);
        NBSEventTraceEngine.onClickEventExit();
    }
    // 筛选弹窗打开/关闭时切换对应筛选项的文字颜色
    private FilterInterface callbackInterface = new FilterInterface() {
        @Override
        public void operation(int type, boolean isOpen) {
            // Popups report open or closed with the id they were built with; open turns the row
            // label red and closed turns it back to the title black.
            switch (type) {
            case 1:
                if (isOpen) {
                    mTvNewsaleNearshopsFilterCategory.setTextColor(getResources().getColor(R.color.app_red));
                } else {
                    mTvNewsaleNearshopsFilterCategory.setTextColor(getResources().getColor(R.color.app_black_title));
                }
                break;
            case 2:
                if (isOpen) {
                    mTvNewsaleNearshopsFilterBank.setTextColor(getResources().getColor(R.color.app_red));
                } else {
                    mTvNewsaleNearshopsFilterBank.setTextColor(getResources().getColor(R.color.app_black_title));
                }
                break;
            case 3:
                if (isOpen) {
                    mTvNewsaleNearshopsFilterDiscount.setTextColor(getResources().getColor(R.color.app_red));
                } else {
                    mTvNewsaleNearshopsFilterDiscount.setTextColor(getResources().getColor(R.color.app_black_title));
                }
                break;
            }
        }
    };

    /**
     * 
     * @ClassLabel:请求网络数据接口
     */
    private void logicData() {
        // Offline: shows the no-network view with a retry button and ends the pull animation
        // without sending anything.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            emptyTofailNetworkView();
            // Undoes the increment made by onPullUpToRefresh, e.g. page 3 falls back to 2, so the
            // next pull-up asks for page 3 again; pull-down and page 1 are left alone.
            if (!isPullDownToRefresh && pageNum > 1) {
                pageNum--;
            }
            // Posting runs the call after the current pull callback returns, so the refresh state
            // the pull started has been entered before it is ended.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        } else {
            // Starts the title bar spinner and loading view; callBack stops both when any reply
            // arrives.
            onStartRefreshing();
            emptyToLoadingView();
            mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
            // Takes cityId and coordinates from the last selected city; getCityId is called
            // without a null check, so a city must have been selected before a load.
            cityId = mCityEntity.getCityId();
            // 接口必须参数为必须赋值否则会搜索不到数据。
            mWIKRequestManager.requestShopSaleActivityList(type, cityId, mCityEntity.getLongitude(),
                    mCityEntity.getLatitude(), bankId, keywords, shopType, discountType, pageNum);
        }
    }

    @Override
    protected void onPause() {
        // Closes any popup still showing so none stays open over the paused screen.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        ShopSaleActivityEntity saleShopEntity = null;
        // Rows carry their entity as a view tag under this key; a row without such a tag, or with
        // another type, opens nothing.
        Object object = view.getTag(R.string.tag_key_new_sale_nearshops_item_entity);
        if (object != null && object instanceof ShopSaleActivityEntity) {
            saleShopEntity = (ShopSaleActivityEntity) object;
        }

        if (saleShopEntity != null) {
            UIUtils.openShopSaleActivitylDetailsActivity(this, saleShopEntity);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pull header's last-updated label shows the current date and time in abbreviated
        // form.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Pull-down always reloads page 1 and sets the flag that makes callBack replace rather
        // than append.
        pageNum = 1;
        isPullDownToRefresh = true;
        logicData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Load-more needs a reply already received and a last page that had rows; otherwise the
        // pull animation is just ended on the next message loop pass.
        if (mShopSaleListRspEntity != null && isHadNext) {
            pageNum++;
            isPullDownToRefresh = false;
            logicData();
        } else {
            // 没有下一页时结束刷新状态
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
     * 
     * @TODO ：当加载数据的时候
     */
    private void emptyToLoadingView() {
        // Shown while a request runs; the action button is hidden so no retry can start during
        // loading.
        if (emptyView != null) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }

    /**
     * 
     * @TODO ：没有数据
     */
    private void emptyToNoDataView() {
        // Used when a reply has no usable rows; unlike the loading view this does not check
        // emptyView for null.
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);

    }

    /**
     * 
     * @TODO ：网络失败
     */
    private void emptyTofailNetworkView() {
        if (emptyView == null) {
            emptyView = new EmptyView(this);
        }
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_refresh_too),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Retry restarts from page 1 as a full replacement, the same as a
                        // pull-down.
                        pageNum = 1;
                        isPullDownToRefresh = true;
                        logicData();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
    }

    /**
     * 
     * @TODO ：开始刷新
     */
    private void onStartRefreshing() {
        mTitlebar.onStartRefreshing();
    }

    /**
     * 
     * @TODO ：结束刷新
     */
    private void onRefreshCompleted() {
        mTitlebar.onRefreshCompleted();
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object object, Object userData) {
        // Pull and title bar indicators are stopped for every reply, whatever its action or
        // result, before params is examined.
        mPullToRefreshListView.onRefreshComplete();
        onRefreshCompleted();
        if (params != null) {
            WIKNetConfig.ActionCode action = params.getActionCode();
            // 商户优惠列表
            if (action == WIKNetConfig.ActionCode.SHOPSALEACTIVITY_LIST) {
                // On a SUCCEED result the reply is parsed; on failure only a load-more is undone
                // by lowering pageNum, so page 1 and pull-down failures keep pageNum as is.
                if (resultCode == WIKNetConfig.ResultCode.SUCCEED) {
                    mShopSaleListRspEntity = (ShopSaleActivityListRspEntity) object;
                    // Rows are used only when the response code is "200". Any other code ends paging
                    // and shows the no-data state. A non-SUCCEED result changes neither the list nor isHadNext.
                    if (mShopSaleListRspEntity != null) {
                        if ("200".equals(mShopSaleListRspEntity.getCode())
                                && mShopSaleListRspEntity.getShopSaleActivityList() != null
                                && mShopSaleListRspEntity.getShopSaleActivityList().size() > 0) {
                            isHadNext = true;
                            // A refresh clears the old rows only once new rows have arrived, so a
                            // failed or empty refresh leaves the previous list on screen.
                            if (isPullDownToRefresh) {
                                mShopSaleLists.clear();
                                if (mNewSaleNearShopAdapter != null) {
                                    mNewSaleNearShopAdapter.notifyDataSetChanged();
                                }
                            }
                            mShopSaleLists.addAll(mShopSaleListRspEntity.getShopSaleActivityList());
                            mNewSaleNearShopAdapter.setData(mShopSaleLists);

                            // After adding at least one row the count should be above zero; the
                            // no-data view is only a fallback here.
                            if (mNewSaleNearShopAdapter.getCount() == 0) {
                                emptyToNoDataView();
                            }

                        } else {
                            isHadNext = false;
                            // 返回时，如果data以及list是null，那么status：错误码,
                            // msg：错误的提示信息
                            // 主要是提示"505000", "非法的城市ID"的提示信息
                            if(mShopSaleListRspEntity != null &&"505000".equals(mShopSaleListRspEntity.getCode())){
                                showToast(mShopSaleListRspEntity.getMessage() + "[" + mShopSaleListRspEntity.getCode() + "]");
                                emptyToNoDataView();
                            }else{

                                emptyToNoDataView();
                            }
                        }

                    }
                } else if (!isPullDownToRefresh && pageNum > 1) {
                    // 加载更多失败时退回页码
                    pageNum--;
                }
            }
        }
    }

}
