/*
 * Shows a paged, pull-to-refresh list of shop sale activities for the last selected city, filtered
 * by shop category, bank and discount type. The filter choices come from three popups filled from
 * the local database. Picking one resets paging and clears the list, then logicData sends a
 * request through WIKRequestManager. Replies arrive in callBack, which either replaces the list
 * (pull-down, retry or filter change) or appends a page (pull-up), and switches the empty view
 * between loading, no-data and network-failure states. pageNum, isPullDownToRefresh and isHadNext
 * are shared by the refresh handlers, logicData and callBack, and together decide which page is
 * requested and whether its rows replace or extend mShopSaleLists.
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
 * The activity is the row-click listener, the pull-to-refresh listener for both directions and the
 * reply target for mWIKRequestManager; taps on the filter headers also come back to it through
 * onClick.
 */
public class ShopSaleDetailsOtherShopSaleListActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        WIKRequestManager.OnRequestCallBackListener {

    private PullToRefreshListView       mPullToRefreshListView;

    private EmptyView                   emptyView;

    /**
     * callBack sets this true whenever a page comes back non-empty and false when one comes back
     * empty; onPullUpToRefresh loads another page only while it is true and a response has already
     * been received.
     */
    private boolean                     isHadNext                   = false;
    /**
     * One-based page sent with each request: pull-down, retry and filter changes reset it to 1,
     * and pull-up increments it. A failed or offline pull-up steps it back, so 2 becomes 3 on
     * pull-up and returns to 2 if that request fails.
     */
    private int                         pageNum                     = 1;
    private int                         pageCount                   = 10;

    /**
     * When true, callBack clears mShopSaleLists before adding the new page, so the reply replaces
     * the rows instead of extending them.
     */
    private boolean                     isPullDownToRefresh         = false;                     // 是否是下拉刷新

    /**
     * Rows gathered across all loaded pages; after each change it is handed to the adapter with
     * setData.
     */
    private ArrayList<ShopSaleActivityEntity> mShopSaleLists          = new ArrayList<ShopSaleActivityEntity>();
    private ShopSaleListAcitivityAdapter mNewSaleNearShopAdapter;

    public static final String          NEWSALE_NEARSHOPS_TYPE_TAG  = "NEWSALE_NEARSHOPS_TYPE_TAG";
    public static final int             NEW_SALE_NEARSHOPS_SALE_TYPE     = 1;
    public static final int             NEW_SALE_NEARSHOPS_BANK_TYPE     = 2;
    public static final int             NEW_SALE_NEARSHOPS_DISCOUNT_TYPE = 3;

    /**
     * Assigned only here, so initTypesData takes the filter-bank query branch. The value is also
     * forwarded to the search screen, to every list request and into the analytics labels.
     */
    private int                         type                        = NEW_SALE_NEARSHOPS_BANK_TYPE;
    /**
     * initDataAfterOnCreate replaces this with 201 before any title bar tap can read it; it is
     * only passed on to the search screen.
     */
    private int                         fromType                    = 204;

    /**
     * Last reply parsed in callBack; onPullUpToRefresh will not page further until it is non-null.
     */
    private ShopSaleActivityListRspEntity mShopSaleListRspEntity;

    private CityEntity                  mCityEntity;

    /**
     * Filter values sent with every request from logicData. cityId is refreshed from the selected
     * city each time, while shopType, bankId and discountType change only through their popups.
     */
    private String                      cityId                      = "";
    private String                      bankId                      = "";
    private String                      keywords                    = "";
    private int                         saleTime                    = 0;
    private String                      shopType                    = "71";
    private int                         radius                      = 0;
    private String                      discountType                = "";

    /**
     * Initial header labels. The category label starts beside a non-empty default shopType, while
     * the bank and discount ids start empty.
     */
    private String                      mDiscountStr                = "全部分类";
    private String                      mBankStr                    = "全部银行";
    private String                      mShopTypeStr                = "美食餐饮";

    private WIKTitlebar                 mTitlebar;

    private RelativeLayout              mRelNewsaleNearshopsFilterCategory, mRelNewsaleNearshopsFilterBank,
                                        mRelNewsaleNearshopsFilterDiscount;
    private TextView                    mTvNewsaleNearshopsFilterCategory, mTvNewsaleNearshopsFilterBank,
                                        mTvNewsaleNearshopsFilterDiscount;
    private SalePopupWindowType         mTypePopupWindow;
    private SalePopupWindowBank         mBankPopupWindow;
    private SalePopupWindowType         mDiscountPopupWindow;

    private ImageView                   mIvNewsaleNearshopsFilterCategory, mIvNewsaleNearshopsFilterBank,
                                        mIvNewsaleNearshopsFilterDiscount;

    /**
     * Option lists loaded from WIKDbManager in initTypesData and handed to the three popups.
     */
    private ArrayList<TypeEntity>       listShopType                = new ArrayList<TypeEntity>();
    private ArrayList<BankEntity>       listBank                    = new ArrayList<BankEntity>();
    private ArrayList<TypeEntity>       listDiscountType            = new ArrayList<TypeEntity>();

    /**
     * Trimmed text of the header that was tapped last, passed to that popup's show call.
     */
    private String                      strLastSelector             = "";

    private WIKRequestManager           mWIKRequestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view work done during the base onCreate
        // finds the views already inflated.
        setContentView(R.layout.activity_new_sale_nearshops);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewAfterOnCreate() {
        // initDataAfterOnCreate writes to the header text views found here, so these lookups must
        // already have run.
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_newsale_nearshops_list);
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarNewSaleNearShopsList);
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitlebarRightImageView(R.drawable.bbs_home_search);
        mTitlebar.setTitlebarTitle("其他商户");
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object v) {
                // Opens the search screen with the current city, list type and fromType, then logs
                // the tap with the type value as the label prefix.
                UIUtils.openSaleSearchActivity(ShopSaleDetailsOtherShopSaleListActivity.this, mCityEntity, type,
                        fromType);
                WIKAnalyticsManager.getInstance().onEvent(ShopSaleDetailsOtherShopSaleListActivity.this,
                        ShopSaleDetailsOtherShopSaleListActivity.this.getResources().getString(
                                R.string.new_saleshop_list_btnClick),
                        type + "-" + "搜索");
            }

            @Override
            public void onLeftViewClick(Object v) {
                // Logged under the same event name as the search tap and told apart only by the
                // label suffix; the screen closes afterwards.
                WIKAnalyticsManager.getInstance().onEvent(ShopSaleDetailsOtherShopSaleListActivity.this,
                        ShopSaleDetailsOtherShopSaleListActivity.this.getResources().getString(
                                R.string.new_saleshop_list_btnClick),
                        type + "-" + "返回");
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

        // BOTH lets the list call onPullDownToRefresh at the top and onPullUpToRefresh at the
        // bottom.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        // Header taps are routed to this activity's onClick.
        mRelNewsaleNearshopsFilterCategory.setOnClickListener(this);
        mRelNewsaleNearshopsFilterBank.setOnClickListener(this);
        mRelNewsaleNearshopsFilterDiscount.setOnClickListener(this);

        // Built in code and set as the list's empty view; the emptyTo methods below change its
        // text, image and action button for the loading, no-data and network-failure states.
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mPullToRefreshListView.setEmptyView(emptyView);
    }

    @Override
    protected void initDataAfterOnCreate() {
        // Set here so the search screen opened from the title bar receives this value and not the
        // field's initial one.
        fromType = 201;

        mTvNewsaleNearshopsFilterCategory.setText(mShopTypeStr);
        mTvNewsaleNearshopsFilterBank.setText(mBankStr);
        mTvNewsaleNearshopsFilterDiscount.setText(mDiscountStr);

        // The city is read here so the search button has it before any request; logicData reads it
        // again before each request.
        mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();

        mNewSaleNearShopAdapter = new ShopSaleListAcitivityAdapter(mContext);
        mPullToRefreshListView.setAdapter(mNewSaleNearShopAdapter);

        // Replies to requests made through this manager come back to callBack below.
        mWIKRequestManager = new WIKRequestManager(this, this);

        // Builds the filter popups, then requests page 1 with the default filters.
        // isPullDownToRefresh is still false at this point, which is harmless because
        // mShopSaleLists is empty.
        initTypesData();
        logicData();
    }

    private void initTypesData() {
        listShopType = WIKDbManager.getInstance().querySaleShopTypeEntityList(this);
        // The first branch lists banks bound to the logged-in user. Since type starts and stays at
        // the bank value, the second branch, the filter bank list, is the one taken.
        if (type == NEW_SALE_NEARSHOPS_SALE_TYPE) {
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

    private void initSaleShopTypePopup(ArrayList<TypeEntity> mList) {
        // Each choice sets the header text and shopType, then resetListData and logicData fetch
        // page 1 with the new filter. The popup id 1 matches case 1 in callbackInterface.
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

    private void initSaleBankPopup(List<BankEntity> mList) {
        // Same flow for the bank filter, storing the chosen code in bankId; the id 2 matches case
        // 2 in callbackInterface.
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

    private void initSaleDiscountPopup(ArrayList<TypeEntity> mList) {
        // Same flow for the discount filter, storing the code in discountType; the id 3 matches
        // case 3 in callbackInterface.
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
     * Returns to page 1 in replace mode and empties the adapter at once, so old rows vanish while
     * the filtered request is in flight. isPullDownToRefresh stays true until a pull-up clears it.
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
        // Each header stores its current label in strLastSelector, turns red to mark it as open,
        // and shows its popup anchored to the header together with its arrow icon.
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
        // The click is then passed on to BaseActivity's own handling.
        super.onClick(v);
    }

    /**
     * Handed to each popup's show call. It receives the popup id 1, 2 or 3 and whether the popup
     * is opening; the matching header turns red while open and returns to the title colour when
     * closed, and other ids are ignored.
     */
    private FilterInterface callbackInterface = new FilterInterface() {

        @Override
        public void operation(int type, boolean isOpen) {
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
            default:
                break;
            }
        }
    };

    // 网络请求接口
    private void logicData() {
        // Offline, no request is sent. The failure view appears and a pull-up's increment is
        // undone, for example page 3 back to 2. The pull animation is ended on a later
        // message-loop pass, after the current refresh callback has returned.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            emptyTofailNetworkView();
            if (!isPullDownToRefresh && pageNum > 1) {
                pageNum--;
            }
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        } else {
            onStartRefreshing();
            emptyToLoadingView();
            // The city is re-read before every request so the list follows the latest selected
            // city. The request carries pageNum and all current filter values, and its reply
            // arrives in callBack.
            mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
            cityId = mCityEntity.getCityId();
            mWIKRequestManager.requestShopSaleActivityList(type, cityId, mCityEntity.getLongitude(),
                    mCityEntity.getLatitude(), bankId, keywords, shopType, discountType, pageNum);
        }
    }

    @Override
    protected void onPause() {
        // Dismisses whichever filter popup is open before pausing, so none stays shown while the
        // screen leaves the foreground.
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
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        ShopSaleActivityEntity mShopSaleActivity = null;
        // The row's entity is read from the tag on the row view rather than looked up by position;
        // rows without such a tag open nothing.
        Object obj = itemView.getTag(R.string.tag_key_new_sale_nearshops_item_entity);
        if (obj != null && obj instanceof ShopSaleActivityEntity) {
            mShopSaleActivity = (ShopSaleActivityEntity) obj;
        }
        if (mShopSaleActivity != null) {
            UIUtils.openShopSaleActivitylDetailsActivity(this, mShopSaleActivity);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Stamps the pull header with the current abbreviated date and time.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // 执行请求
        pageNum = 1;
        // Page 1 in replace mode, so callBack clears the old rows before adding the new ones.
        isPullDownToRefresh = true;
        logicData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // 紧接着要设置的显示的内容
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // 执行请求
        if (mShopSaleListRspEntity != null && isHadNext) {
            // Pages further only when a reply exists and the last page was non-empty. Append mode
            // makes callBack add the new page after the rows already shown.
            pageNum++;
            isPullDownToRefresh = false;
            logicData();
        } else {
            // Nothing more to load, so only the pull animation is ended, on the next message-loop
            // pass.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void onProcess(int resultData) {
    }

    /**
     * 将EmptyView展示类型设置为loading
     */
    private void emptyToLoadingView() {
        if (null != emptyView) {
            // Loading text with no action button; it shows only while the adapter has no rows.
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }

    /**
     * 将EmptyView展示类型设置为无数据
     */
    private void emptyToNoDataView() {
        // No-data state, used when callBack finds the adapter empty or receives an empty page.
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
    }

    /**
     * 将EmptyView展示类型设置为网络加载失败
     */
    private void emptyTofailNetworkView() {
        if (null == emptyView) {
            emptyView = new EmptyView(this);
        }
        // Switches the empty view to the network-failure image and text and adds a retry button.
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_refresh_too),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry restarts from page 1 in replace mode, dropping any paging
                        // progress.
                        pageNum = 1;
                        isPullDownToRefresh = true;
                        logicData();
                    }
                });
    }

    /**
     * 标题栏开始刷新动画
     */
    private void onStartRefreshing() {
        mTitlebar.onStartRefreshing();
    }

    /**
     * 标题栏结束刷新动画
     */
    private void onRefreshCompleted() {
        mTitlebar.onRefreshCompleted();
    }

    /**
     * Handles every reply from mWIKRequestManager but acts only on shop sale list replies. A
     * successful reply with code "200" fills the list, and a failed request rolls back a pull-up
     * and shows the failure view.
     */
    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object data, Object plugin) {
        // Both the list's and the title bar's animations are stopped first, so they end whatever
        // the outcome of the reply.
        mPullToRefreshListView.onRefreshComplete();
        onRefreshCompleted();
        if (params != null && params.getActionCode() == WIKNetConfig.ActionCode.SHOPSALEACTIVITY_LIST
                && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            mShopSaleListRspEntity = (ShopSaleActivityListRspEntity) data;
            if (mShopSaleListRspEntity != null && "200".equals(mShopSaleListRspEntity.getCode())) {
                if (mShopSaleListRspEntity.getShopSaleActivityList() != null
                        && mShopSaleListRspEntity.getShopSaleActivityList().size() > 0) {
                    // A non-empty page means more may follow, so isHadNext is set; in replace mode
                    // the old rows are cleared first. For example, page 1 with 10 rows and then
                    // page 2 with 10 rows gives 20 rows, and a later pull-down leaves only the new
                    // page 1.
                    isHadNext = true;
                    // 判断是否是下拉刷新
                    if (isPullDownToRefresh) {
                        mShopSaleLists.clear();
                        if (mNewSaleNearShopAdapter != null) {
                            mNewSaleNearShopAdapter.notifyDataSetChanged();
                        }
                    }
                    mShopSaleLists.addAll(mShopSaleListRspEntity.getShopSaleActivityList());
                    mNewSaleNearShopAdapter.setData(mShopSaleLists);

                    if (mNewSaleNearShopAdapter.getCount() == 0) {
                        emptyToNoDataView();
                    }
                } else {
                    // An empty page stops further paging. Code "505000" shows the server message
                    // and its code as a toast; otherwise the no-data view is set, and it is seen
                    // only when the list holds no rows.
                    isHadNext = false;

                    if (mShopSaleListRspEntity != null && "505000".equals(mShopSaleListRspEntity.getCode())) {
                        showToast(mShopSaleListRspEntity.getMessage() + "[" + mShopSaleListRspEntity.getCode()
                                + "]");
                    } else {
                        emptyToNoDataView();
                    }
                }
            } else if (mShopSaleListRspEntity != null && "505000".equals(mShopSaleListRspEntity.getCode())) {
                // A reply without code "200" leaves the list as it is; only code "505000" shows
                // the server message to the user.
                showToast(mShopSaleListRspEntity.getMessage() + "[" + mShopSaleListRspEntity.getCode() + "]");
            }
        } else if (params != null && params.getActionCode() == WIKNetConfig.ActionCode.SHOPSALEACTIVITY_LIST) {
            // Failed request: undo a pull-up's increment so the next pull-up asks for the same
            // page again, then show the network-failure view.
            if (!isPullDownToRefresh && pageNum > 1) {
                pageNum--;
            }
            emptyTofailNetworkView();
        }
    }
}
