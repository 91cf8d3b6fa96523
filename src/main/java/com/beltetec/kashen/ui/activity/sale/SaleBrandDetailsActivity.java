/*
 * Shows one brand's sale activities, grouped by bank, above a paged list of the shops taking part.
 * initDataAfterOnCreate reads the stored location, the selected city and the brand passed in the
 * intent, then calls requestSaleActivity. When callBack gets a non-empty activity list, it resets
 * and requests the first shop page, shows the first bank's activities and fills the horizontal
 * bank selector. Tapping a bank swaps the activity list shown. Pulling up asks for the next shop
 * page, pulling down reloads everything, and tapping a shop opens its detail for the selected
 * bank's first activity.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.SaleActivityEntity;
import com.beltetec.kashen.entity.SaleBrandBankSaleActivityEntity;
import com.beltetec.kashen.entity.SaleBrandEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.entity.respone.SaleBrandSaleActivityListRspEntity;
import com.beltetec.kashen.entity.respone.SaleBrandShopListRspEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.adapter.BrandDetailAdapter;
import com.beltetec.kashen.ui.adapter.BrandSaleActivityAdapter;
import com.beltetec.kashen.ui.adapter.BrandSaleActivityCityAdapter;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.HorizontalListView;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.wikplatformsupport.widget.NoneAutoHeightListView;

import java.util.ArrayList;

/**
 * Implements the pull-to-refresh listeners and the request callback itself, so all network results
 * for both requests arrive in callBack and are told apart by action code.
 */
public class SaleBrandDetailsActivity extends BaseActivity implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2<ListView>, WIKRequestManager.OnRequestCallBackListener {
    private WIKTitlebar mTitlebar;
    /**
     * Despite the name this is a list view: the activity area is its header view and the
     * empty-shop area is its footer view, with shops as the rows in between.
     */
    private PullToRefreshListView mPullRefreshScrollView;
    private TextView mShopCount;
    private BrandDetailAdapter brandDetailAdapter;
    private LinearLayout shopEmptVeiw;
    /** 柜台活动相关 */
    private NoneAutoHeightListView mBrandActivityListView;
    private BrandSaleActivityAdapter brandSaleActivityAdapter;
    private LinearLayout showAllDetailLin;
    private ImageView showAllSaleActivity;
    private TextView loading;
    private TextView saleEmptViewType;
    /** 柜台活动相关 */
    private BrandSaleActivityCityAdapter activityCityAdapter;
    // 网络请求相关
    private WIKRequestManager mWIKRequestManager;

    /**
     * Shop page to request next. It is reset to 1 whenever the activity list reloads, and raised
     * by one on each pull-up made while the network is up.
     */
    private int page_num = 1;
    /**
     * Expand state of the activity list, toggled by showAllDetailLin and set back to false when
     * another bank is picked.
     */
    private boolean isShowAll = false;
    private LinearLayout saleActivityView;
    private LinearLayout emptView;
    private HorizontalListView horizontalListView;
    private ImageView mBrandPic;
    /**
     * Set true when the last shop page returned shops, false when it came back empty. Pull-up only
     * requests another page while this is true.
     */
    private boolean isHadNext = false;
    /**
     * Position of the selected bank in the horizontal selector. It also indexes
     * saleBrandBankSaleActivityEntities, because the bank names are added in that list's order.
     */
    private int index = 0;
    private boolean isPullDownToRefresh = false;
    private ArrayList<SaleActivityEntity> saleAcitvityList = null;
    private SaleBrandShopListRspEntity saleBrandShopListRspEntity;
    private CityEntity cityEntity;
    /**
     * Coordinates stay at 0 when no stored location exists and are sent as strings, so 0 becomes
     * "0.0" in the shop request.
     */
    private double lat = 0;
    private double lng = 0;
    /**
     * These four values match the numeric cases 0 to 3 in ShowEmptyView.
     */
    private int NORMAL = 0;
    private int LOADING = 1;
    private int NET_ERROR = 2;
    private int NO_DATA = 3;
    private String saleId;
    private String cityId;
    private String brandId;
    private String url;
    /** 其他页面传进来的数据对象 **/
    private SaleBrandEntity mSaleBrandEntityDefault = null;
    private SaleActivityEntity mSaleActivityEntityDefault = null;
    private SaleBrandBankSaleActivityEntity saleBrandBankSaleActivityEntity = null;
    /**
     * Activity groups from the last successful activity response, one per bank. The request
     * methods treat a null, empty or null-first list as "nothing loaded yet".
     */
    private ArrayList<SaleBrandBankSaleActivityEntity> saleBrandBankSaleActivityEntities;
    /**
     * First activity of the selected bank, or null when that bank has none. A shop tap uses its
     * sale id.
     */
    private SaleActivityEntity mSaleActivityEntityCurrent = null;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. View lookups and data loading are done in
        // initViewAfterOnCreate and initDataAfterOnCreate rather than here.
        setContentView(R.layout.activity_brand_detail_xml);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewAfterOnCreate() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarBrandDetail);
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitlebarRightImageView(R.drawable.icon_sale_brand_details_search);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onLeftViewClick(Object view) {
                WIKUtils.toRightAnim(SaleBrandDetailsActivity.this.mContext);
            }

            // The search screen gets the city last selected in the location manager, which is
            // looked up again at tap time, plus the fixed type 2.
            @Override
            public void onRightViewClick(Object view) {
                // 跳转到搜索页面
                Intent mIntent = new Intent(mContext, SaleSearchActivity.class);
                mIntent.putExtra("NEW_SALE_USER_CITY", WIKLocationManager.getInstance().getLastSelectedCityInfo());
                mIntent.putExtra("NEW_SALE_TYPE", 2);
                WIKUtils.toLeftAnim(mContext, mIntent, false);
            }
        });

        mPullRefreshScrollView = (PullToRefreshListView) findViewById(R.id.brand_detail_list);
        // Building the header and footer here assigns the view fields that initDataAfterOnCreate,
        // addListenr and callBack use later.
        mPullRefreshScrollView.getRefreshableView().addHeaderView(creatBrandDetailHeadView());
        mPullRefreshScrollView.getRefreshableView().addFooterView(createFootView());
        // In BOTH mode a pull down calls onPullDownToRefresh and a pull up calls
        // onPullUpToRefresh, through the OnRefreshListener2 registered next.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshScrollView.setOnRefreshListener(this);
        mPullRefreshScrollView.setPullToRefreshOverScrollEnabled(true);
        brandDetailAdapter = new BrandDetailAdapter(getApplicationContext());
        mPullRefreshScrollView.setAdapter(brandDetailAdapter);

    }

    @Override
    protected void initDataAfterOnCreate() {
        mWIKRequestManager = new WIKRequestManager(this, this);
        // Coordinates are copied only when both the database manager and a stored location exist.
        // Otherwise they keep their default of 0.
        if (WIKDbManager.getInstance() != null && WIKDbManager.getInstance().getLastEffectiveLocationEntity() != null) {
            lat = WIKDbManager.getInstance().getLastEffectiveLocationEntity().getLat();
            lng = WIKDbManager.getInstance().getLastEffectiveLocationEntity().getLng();
        }
        cityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        getIntent();
        Bundle bundle = getIntent().getExtras();
        // Extras are looked up by the entity class's canonical name. The instanceof checks leave
        // the defaults null when a key is missing or holds another type.
        Object objectSaleActivityEntity = bundle.get(SaleActivityEntity.class.getCanonicalName());
        if (objectSaleActivityEntity != null && objectSaleActivityEntity instanceof SaleActivityEntity) {
            this.mSaleActivityEntityDefault = (SaleActivityEntity) objectSaleActivityEntity;
        }
        Object objectSaleBrandEntity = bundle.get(SaleBrandEntity.class.getCanonicalName());
        if (objectSaleBrandEntity != null && objectSaleBrandEntity instanceof SaleBrandEntity) {
            this.mSaleBrandEntityDefault = (SaleBrandEntity) objectSaleBrandEntity;
        }
        cityId = cityEntity.getCityId();
        // Without a brand entity, brandId and url stay null, the title is not set and null is
        // passed as the brand to the request.
        if (mSaleBrandEntityDefault != null) {
            brandId = mSaleBrandEntityDefault.getBrandId();
            url = mSaleBrandEntityDefault.getBrandImage();
            mTitlebar.setTitlebarTitle(mSaleBrandEntityDefault.getBrandName());
            LoadUtils.displayHeadImage(mContext, mBrandPic, url, R.drawable.new_icon_sale_default);
        }
        // Only the activity list is requested here. The shop list is requested from callBack once
        // activities arrive.
        requestSaleActivity(cityId, brandId);
        addListenr();
    }

    private void addListenr() {
        horizontalListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the enclosing pull-to-refresh list from taking over horizontal swipes on
                // the bank selector. Returning false still lets the selector handle the touch
                // itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the bank that is already selected does nothing. Any other bank becomes
                // selected and its activities are shown.
                if (position != index) {
                    index = position;
                    activityCityAdapter.setIndex(position);
                    refreshBankSaleActivityDisplay(saleBrandBankSaleActivityEntities.get(position));
                    isShowAll = false;
                }
            }
        });

        showAllDetailLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between the collapsed and full activity list and swaps the toggle icon to
                // match.
                isShowAll = !isShowAll;
                if (isShowAll) {
                    brandSaleActivityAdapter.isShowAll(true);
                    showAllSaleActivity.setBackgroundResource(R.drawable.icon_retract_all_sale_details);
                } else {
                    showAllSaleActivity.setBackgroundResource(R.drawable.icon_sale_brand_more_details);
                    brandSaleActivityAdapter.isShowAll(false);
                }
            }
        });
        mPullRefreshScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only row views tagged with a ShopEntity under this key respond. Views without
                // that tag are ignored.
                Object object = view.getTag(R.string.key_tag_shopentity);
                if (object != null && object instanceof ShopEntity) {
                    ShopEntity entity = (ShopEntity) object;
                    // The sale id comes from the selected bank's first activity, so a bank with no
                    // activities gives a toast instead of opening the shop detail.
                    if (mSaleActivityEntityCurrent == null) {
                        showToast("该门店暂无优惠活动");
                    }else{
                    UIUtils.openShopSalelDetailsActivity(mContext, mSaleActivityEntityCurrent.getSaleId(), entity.getShopId(), cityId);
                    }
                }
            }
        });
        // The loading text also works as the retry control. ShowEmptyView makes it visible only in
        // the network-error state.
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSaleActivity(cityId, brandId);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object rspHeaders) {
        // Responses without request params are dropped before any refresh indicator is stopped.
        if (params == null) {
            return;
        }

        if (resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            // On success the pull indicator is closed after a one-second delay, while the titlebar
            // spinner stops at once.
            mainThreadHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mPullRefreshScrollView.onRefreshComplete();
                }
            }, 1000L);
            onRefreshCompleted();
            switch (params.getActionCode()) {
            case SALEBRAND_SALEACTIVITY_LIST:
                if (netData != null && netData instanceof SaleBrandSaleActivityListRspEntity) {
                    SaleBrandSaleActivityListRspEntity saleBrandSaleActivityListRspEntity = (SaleBrandSaleActivityListRspEntity) netData;
                    // A "200" code is treated as success. Any other code except "505000" shows the
                    // login_fail string, and "505000" shows nothing here.
                    if (saleBrandSaleActivityListRspEntity != null && "200".equals(saleBrandSaleActivityListRspEntity.getCode())) {
                        ArrayList<String> bankNameList = new ArrayList<String>();
                        saleBrandBankSaleActivityEntities = saleBrandSaleActivityListRspEntity.getList();
                        // The list counts as having content only if it is non-empty and its first
                        // group is not null, the same test the request methods use.
                        if (saleBrandBankSaleActivityEntities != null && saleBrandBankSaleActivityEntities.size() > 0 && saleBrandBankSaleActivityEntities.get(0) != null) {
                            ShowEmptyView(NORMAL);
                            // Each activity reload clears the shops and starts again from page 1.
                            // Pull-down reaches the shop list this way.
                            brandDetailAdapter.clearList();
                            page_num = 1;
                            requestShopList(cityId, brandId, page_num, lat + "", lng + "");
                            saleBrandBankSaleActivityEntity = saleBrandBankSaleActivityEntities.get(0);
                            index = 0;
                            refreshBankSaleActivityDisplay(saleBrandBankSaleActivityEntity);
                            // Bank names are collected in list order, so position i in the
                            // selector maps to saleBrandBankSaleActivityEntities.get(i).
                            for (int i = 0; i < saleBrandBankSaleActivityEntities.size(); i++) {
                                bankNameList.add(saleBrandBankSaleActivityEntities.get(i).getBankInfo().getBankName());
                            }
                            mBrandActivityListView.setVisibility(View.VISIBLE);
                            horizontalListView.setVisibility(View.VISIBLE);
                            activityCityAdapter.setList(bankNameList);
                        } else {
                            // With no groups, the header shows the no-data state and the toggle,
                            // activity list and bank selector are hidden. No shop request is made.
                            ShowEmptyView(NO_DATA);
                            showAllDetailLin.setVisibility(View.GONE);
                            mBrandActivityListView.setVisibility(View.GONE);
                            horizontalListView.setVisibility(View.GONE);
                        }
                    } else if (!(saleBrandSaleActivityListRspEntity != null && "505000".equals(saleBrandSaleActivityListRspEntity.getCode()))) {
                        showToast(mContext.getResources().getString(R.string.login_fail));
                    }
                }
                break;
            case SALEBRAND_SHOP_LIST:
                if (netData != null && netData instanceof SaleBrandShopListRspEntity) {
                    saleBrandShopListRspEntity = (SaleBrandShopListRspEntity) netData;
                    if (saleBrandShopListRspEntity != null && "200".equals(saleBrandShopListRspEntity.getCode())) {
                        // A non-empty page marks that more may follow, shows the footer count and
                        // hands the shops to the adapter.
                        if (saleBrandShopListRspEntity.getShopList() != null && saleBrandShopListRspEntity.getShopList().size() != 0) {
                            isHadNext = true;
                            mShopCount.setVisibility(View.VISIBLE);
                            shopEmptVeiw.setVisibility(View.GONE);
                            brandDetailAdapter.setList(saleBrandShopListRspEntity.getShopList());
                            mShopCount.setText("参加商户（" + saleBrandShopListRspEntity.getShopCount() + "）个");
                        } else {
                            isHadNext = false;
                            if (saleBrandShopListRspEntity != null && "505000".equals(saleBrandShopListRspEntity.getCode())) {
                                showToast(saleBrandShopListRspEntity.getMessage() + "[" + saleBrandShopListRspEntity.getCode() + "]");
                            } else {
                                // On an empty first page the adapter gets one blank ShopEntity as
                                // a placeholder row and the footer's empty view is shown. On a
                                // later empty page the rows already shown are kept. For example,
                                // an empty page 3 leaves pages 1 and 2 visible, clears isHadNext
                                // and only shows the toast.
                                if (page_num == 1) {
                                    ArrayList<ShopEntity> shopList = new ArrayList<ShopEntity>();
                                    ShopEntity entity = new ShopEntity();
                                    shopList.add(entity);
                                    brandDetailAdapter.setList(shopList);
                                    mShopCount.setVisibility(View.GONE);
                                    shopEmptVeiw.setVisibility(View.VISIBLE);
                                }
                                showToast("当前暂无数据");
                            }
                        }
                    } else if (!(saleBrandShopListRspEntity != null && "505000".equals(saleBrandShopListRspEntity.getCode()))) {
                        showToast(mContext.getResources().getString(R.string.login_fail));
                    }
                }
                break;
            default:
                break;
            }
        } else {
            // On failure the pull indicator closes at once, with no delay, and the error toast is
            // shown for either request.
            mPullRefreshScrollView.onRefreshComplete();
            onRefreshCompleted();
            showToast(mContext.getResources().getString(R.string.login_fail));
        }
    }

    /**
     * A null group is ignored. Otherwise the group's activities replace the adapter data and
     * mSaleActivityEntityCurrent is reset to the group's first activity.
     */
    private void refreshBankSaleActivityDisplay(SaleBrandBankSaleActivityEntity entity) {
        if (entity != null) {
            saleAcitvityList = entity.getSaleActivityList();
            if (saleAcitvityList.size() > 0) {
                mSaleActivityEntityCurrent = saleAcitvityList.get(0);
            } else {
                mSaleActivityEntityCurrent = null;
            }
            // The expand toggle appears only when there are two or more activities. It is reset to
            // the "more" icon each time a group is shown.
            if (saleAcitvityList.size() <= 1) {
                showAllDetailLin.setVisibility(View.GONE);
            } else {
                showAllDetailLin.setVisibility(View.VISIBLE);
                showAllSaleActivity.setBackgroundResource(R.drawable.icon_sale_brand_more_details);
            }
            brandSaleActivityAdapter.setData(saleAcitvityList);
        }
    }

    @Override
    public void onProcess(int process) {
    }

    private void onStartRefreshing() {
        mTitlebar.onStartRefreshing();
    }

    private void onRefreshCompleted() {
        mTitlebar.onRefreshCompleted();
    }

    /**
     * Inflates the footer that holds the empty-shop view and a link to the nearby-shops screen,
     * opened with type 2.
     */
    private View createFootView() {
        View view = LayoutInflater.from(this).inflate(R.layout.sale_shop_list_footview, null);
        shopEmptVeiw = (LinearLayout) view.findViewById(R.id.shop_emptview);
        TextView saleShop = (TextView) view.findViewById(R.id.nearby_shop);
        saleShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到附近门店
                Intent mIntent = new Intent(mContext, ShopSaleListActivity.class);
                mIntent.putExtra("NEWSALE_NEARSHOPS_TYPE_TAG", 2);
                WIKUtils.toLeftAnim(mContext, mIntent, false);
            }
        });
        return view;
    }

    /**
     * Inflates the header and assigns all activity-area views and both header adapters. These
     * fields are assigned only here.
     */
    private View creatBrandDetailHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.brand_detail_head_view, null);
        emptView = (LinearLayout) view.findViewById(R.id.sle_brand_activity_emptview);
        saleActivityView = (LinearLayout) view.findViewById(R.id.sle_brand_activity_view);
        loading = (TextView) view.findViewById(R.id.reloadding);
        saleEmptViewType = (TextView) view.findViewById(R.id.textview_empt_type);
        showAllSaleActivity = (ImageView) view.findViewById(R.id.show_all_sale_activit_im);
        showAllDetailLin = (LinearLayout) view.findViewById(R.id.brand_detail_showall_lin);
        mShopCount = (TextView) view.findViewById(R.id.tv_brand_detail_shop_count);
        mBrandPic = (ImageView) view.findViewById(R.id.brand_detail_pic_im);
        mBrandActivityListView = (NoneAutoHeightListView) view.findViewById(R.id.barnd_activity_listview);
        brandSaleActivityAdapter = new BrandSaleActivityAdapter(mContext);
        mBrandActivityListView.setAdapter(brandSaleActivityAdapter);
        activityCityAdapter = new BrandSaleActivityCityAdapter(mContext);
        horizontalListView = (HorizontalListView) view.findViewById(R.id.hor_listivew);
        horizontalListView.setAdapter(activityCityAdapter);
        return view;
    }

    public void requestSaleActivity(String cityId, String brandId) {
        // When offline, the network-error state replaces the header only if no activities are
        // loaded yet, so content already on screen stays. An active pull is closed after one
        // second, and no request is sent.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            if (saleBrandBankSaleActivityEntities == null || saleBrandBankSaleActivityEntities.size() <= 0 || saleBrandBankSaleActivityEntities.get(0) == null) {
                ShowEmptyView(NET_ERROR);
            }
            if (mPullRefreshScrollView != null && mPullRefreshScrollView.isRefreshing()) {
                mainThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshScrollView.onRefreshComplete();
                    }
                }, 1000L);
            }
        } else {
            // The loading placeholder is shown only on a first load. Later reloads keep the
            // current activities visible until callBack replaces them.
            if (saleBrandBankSaleActivityEntities == null || saleBrandBankSaleActivityEntities.size() <= 0 || saleBrandBankSaleActivityEntities.get(0) == null) {
                ShowEmptyView(LOADING);
            }
            onStartRefreshing();
            mWIKRequestManager.requestSaleBrandSaleActivityList(cityId, brandId);
        }
    }

    /**
     * Offline handling here also checks the activity list, because the empty view it switches
     * lives in the activity header and not the shop area.
     */
    public void requestShopList(String cityId, String brandId, int pageNum, String lat, String lng) {
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            if (saleBrandBankSaleActivityEntities == null || saleBrandBankSaleActivityEntities.size() <= 0 || saleBrandBankSaleActivityEntities.get(0) == null) {
                ShowEmptyView(NET_ERROR);
            }
            if (mPullRefreshScrollView != null && mPullRefreshScrollView.isRefreshing()) {
                mainThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshScrollView.onRefreshComplete();
                    }
                }, 1000L);
            }
        } else {
            // Unlike requestSaleActivity, the online path leaves the header state unchanged and
            // only starts the titlebar spinner.
            onStartRefreshing();
            mWIKRequestManager.requesSaleBrandShopListEntity(cityId, brandId, pageNum, lat, lng);
        }
    }

    @Override
    public void onLastItemVisible() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isPullDownToRefresh = true;
        requestSaleActivity(cityId, brandId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), mContext);
        // A new page is requested only after a shop response exists and its last page had shops.
        // Otherwise the pull indicator just closes after one second.
        if (saleBrandShopListRspEntity != null && isHadNext) {
            isPullDownToRefresh = false;
            // page_num rises only when online. For example, after page 2 an online pull asks for
            // page 3, while an offline pull leaves it at 2 and requestShopList sends nothing.
            if (NetworkUtil.getNetType(this) != NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
                page_num++;
            }
            requestShopList(cityId, brandId, page_num, lat + "", lng + "");
        } else {
            mainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshScrollView.onRefreshComplete();
                }
            }, 1000L);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    /**
     * Switches the header between the activity view and the empty view according to the numeric
     * type, 0 normal, 1 loading, 2 network error and 3 no data. Any other value changes nothing.
     */
    private void ShowEmptyView(int type) {
        switch (type) {
        case 0:
            // The normal state shows the activity view and leaves the retry text's visibility as
            // it was.
            saleEmptViewType.setText("加载完成...");
            emptView.setVisibility(View.GONE);
            saleActivityView.setVisibility(View.VISIBLE);
            break;
        case 1:
            saleEmptViewType.setText("努力加载中...");
            emptView.setVisibility(View.VISIBLE);
            saleActivityView.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            break;
        case 2:
            // Only this state makes the retry text visible, so tapping it calls
            // requestSaleActivity again.
            saleEmptViewType.setText(getResources().getString(R.string.listview_empty_nonetwork));
            emptView.setVisibility(View.VISIBLE);
            saleActivityView.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            break;
        case 3:
            saleEmptViewType.setText(getResources().getString(R.string.listview_empty_nodata));
            emptView.setVisibility(View.VISIBLE);
            saleActivityView.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            break;
        }
    }

}
