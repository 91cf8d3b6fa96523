/*
 * Shows a paged search list of bank sale activities that the user can narrow by shop category,
 * bank and discount type, and opens a detail screen for a tapped entry. The first request is sent
 * from initDataAfterOnCreate. After that, each filter choice, search tap, pull gesture or retry
 * button sets pageNum and isPullDownToRefresh and then calls logicData, which sends every filter
 * field through WIKRequestManager. The result comes back in callBack, which replaces or appends
 * mSaleActivityList, copies it into NewSaleActivityAdapter and switches the EmptyView between
 * loading, no-data and network-failure states. Callers must set isPullDownToRefresh before
 * logicData, because callBack and rollBackPageNum both read it to choose between replacing and
 * appending and to decide whether to undo a page increment.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.content.Context;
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
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.sale.SalePopupWindowBank;
import com.beltetec.kashen.widget.sale.SalePopupWindowType;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 函数描述:优惠-搜索列表(支持下拉和上拉翻页)</br>
 * 当没数据或加载前，显示空缺页，包括：加载中，没有数据，网络错误</br>
 */
public class SaleActivitySearchListActivity extends BaseActivity implements
        android.widget.AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, WIKRequestManager.OnRequestCallBackListener {

    /**
     * Intent extra key for the list type, read with getInt in initDataAfterOnCreate and sent as
     * the first request argument.
     */
    public static final String NEWSALE_MINE_TYPE_TAG = "NEWSALE_MINE_TYPE_TAG";
    // 筛选类型
    public static final int NEW_SALE_MINE_SALE_TYPE =1;
    /**
     * Passed to the bank popup; the case labels 1, 2 and 3 in callbackInterface use the same
     * numbers as these three constants.
     */
    public static final int NEW_SALE_MINE_BANK_TYPE =2;
    public static final int NEW_SALE_MINE_DISCOUNT_TYPE =3;
    /**
     * 是否还有下一页数据
     */
    private boolean isHadNext = false;
    /**
     * 当前查询优惠列表的页码(默认从1开始)<BR>
     */
    private int pageNum = 1;

    /**
     * Made visible by onStartRefreshing when a request starts and hidden by onRefreshCompleted at
     * the top of callBack, whatever the result.
     */
    private SmoothProgressBar mProcessBar = null;

    /**
     * 具体优惠列表的页面信息
     */
    private PullToRefreshListView mPullToRefreshListView = null;

    /**
     * 每页的数据量<BR>
     */
    private int pageCount = 10;

    /**
     * 是否是刷新（是：刷新列表，否：添加列表）
     */
    private boolean isPullDownToRefresh = false;

    /**
     * 空缺页面
     */
    private EmptyView emptyView;


    /**
     * 内部listView对应的adapter<BR>
     */
    private NewSaleActivityAdapter mNewSaleActivityAdapter = null;

    /**
     * 当前选择的用户的城市信息
     */
    private CityEntity mCityEntity = null;

    /**
     * 联网管理器
     */
    private WIKRequestManager mWIKRequestManager = null;

    /**
     *优惠列表
     */
    private ArrayList<SaleActivityEntity> mSaleActivityList = new ArrayList<SaleActivityEntity>();
    /**
     *优惠列表类
     */
    private SaleActivityListRspEntity mSaleActivityListRspEntity;
    //new sale mine actibvity 类型
    private int type = 1;
    //搜索关键字
    private String keywords = "";
    //查询的半径
    private int radius = 0;
    //银行ID
    private String bankId = "";
    //优惠周期
    private int saleTimeDay = 0;
    //商圈类别
    private String shopType = "71";
    //优惠类型
    private String discountType = "";

    /**
     * Initial tab labels, written into the tab TextViews once in initViewAfterOnCreate; later
     * selections change the TextViews, not these fields.
     */
    private String mDiscountStr = "全部分类";
    private String mBankStr = "全部银行";
    private String mShopTypeStr = "美食餐饮";

    /**
     * Each filter tab is a clickable RelativeLayout with a label and an arrow image; the layout
     * and image are passed to the matching popup's show call.
     */
    private RelativeLayout mRelNewsaleMineFilterCategory =null;
    private TextView mTvnewsaleMineFilterCategory = null;
    private ImageView mIvNewsaleMineFilterCategory = null;

    private RelativeLayout mRelNewsaleMineFilterBank =null;
    private TextView mTvNewsaleMineFilterBank = null;
    private ImageView mIvNewsaleMineFilterBank = null;

    private RelativeLayout mRelNewsaleMineFilterDiscount = null;
    private TextView mTvNewsaleMineFilterDiscount = null;
    private ImageView mIvNewsaleMineFilterDiscount = null;

    /**
     * Start empty and are replaced by database query results in initTypesData before the popups
     * are built.
     */
    private ArrayList<TypeEntity> listShopType = new ArrayList<TypeEntity>();
    private ArrayList<BankEntity> listBank = new ArrayList<BankEntity>();
    private ArrayList<TypeEntity> listDiscountType = new ArrayList<TypeEntity>();

    /**
     * Trimmed label of the tab that was just tapped, handed to the popup's show call together with
     * the tab views.
     */
    private String strLastSelector = "";


    /**
     * The category and discount popups share the SalePopupWindowType class and are told apart only
     * by the type constant passed at construction.
     */
    private SalePopupWindowType mTypePopupWindow;
    private SalePopupWindowBank mBankPopupWindow;
    private SalePopupWindowType mDiscountPopupWindow;

    private ImageView mIvNewsaleMineSearchBack = null;

    private TextView mTvSearch = null;

    private EditText mSearhcEditext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place if the base class
        // reaches initViewAfterOnCreate, whose findViewById calls depend on it.
        setContentView(R.layout.activity_sale_activity_search_list_activity);
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds every view, sends tab, back and search taps to this activity's onClick, and attaches
     * the empty view that the list shows while the adapter has no items.
     */
    @Override
    protected void initViewAfterOnCreate() {

        // 延后初始化控件
        mIvNewsaleMineSearchBack = (ImageView)findViewById(R.id.iv_sale_search_back);

        mSearhcEditext = (EditText)findViewById(R.id.et_sale_search_keyword);

        mTvSearch = (TextView)findViewById(R.id.tv_sale_search);

        mProcessBar = (SmoothProgressBar) findViewById(R.id.sale_activity_search_mine_list_procress_sb);

        mRelNewsaleMineFilterCategory = (RelativeLayout) findViewById(R.id.sale_activity_search_mine_filter_category);
        mTvnewsaleMineFilterCategory = (TextView) findViewById(R.id.tv_sale_activity_search__mine_filter_category);
        mIvNewsaleMineFilterCategory = (ImageView) findViewById(R.id.iv_sale_activity_search__mine_filter_category);

        mRelNewsaleMineFilterBank = (RelativeLayout) findViewById(R.id.rel_sale_activity_search__mine_filter_bank);
        mTvNewsaleMineFilterBank = (TextView) findViewById(R.id.tv_nsale_activity_search__mine_filter_bank);
        mIvNewsaleMineFilterBank = (ImageView) findViewById(R.id.iv_sale_activity_search__mine_filter_bank);

        mRelNewsaleMineFilterDiscount = (RelativeLayout) findViewById(R.id.rel_sale_activity_search__mine_filter_discount);
        mTvNewsaleMineFilterDiscount = (TextView) findViewById(R.id.tv_sale_activity_search__mine_filter_discount);
        mIvNewsaleMineFilterDiscount = (ImageView) findViewById(R.id.iv_sale_activity_search__mine_filter_discount);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_sale_activity_search__mine_list);

        mRelNewsaleMineFilterCategory.setOnClickListener(this);
        mRelNewsaleMineFilterBank.setOnClickListener(this);
        mRelNewsaleMineFilterDiscount.setOnClickListener(this);
        mIvNewsaleMineSearchBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);

        // BOTH enables the pull-down gesture, which reloads page 1, as well as the pull-up
        // gesture, which asks for the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set first to a
        // 15dp square converted to pixels.
        Drawable drawable= getResources().getDrawable(R.drawable.bbs_home_search);
        drawable.setBounds(0, 0, WIKUtils.dip2px(mContext, 15.0F), WIKUtils.dip2px(mContext, 15.0F));
        mSearhcEditext.setCompoundDrawables(drawable, null, null, null);
        mTvnewsaleMineFilterCategory.setText(mShopTypeStr);
        mTvNewsaleMineFilterBank.setText(mBankStr);
        mTvNewsaleMineFilterDiscount.setText(mDiscountStr);
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The list shows this view only while the adapter count is zero; the emptyTo… methods swap
        // its image, text and action button.
        mPullToRefreshListView.setEmptyView(emptyView);

        // Typing never starts a search; the watcher only puts the hint back once the box is
        // cleared or holds only spaces.
        mSearhcEditext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String strEdit = mSearhcEditext.getText().toString().trim();

                if(TextUtils.isEmpty(strEdit))
                {
                    mSearhcEditext.setHint("搜索喜欢的银行活动");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Runs the first load: it builds the adapter, reads the list type and keyword from the intent,
     * builds the three filter popups from the database, and then requests page 1.
     */
    @Override
    protected void initDataAfterOnCreate() {
        mNewSaleActivityAdapter = new NewSaleActivityAdapter(this);
        mPullToRefreshListView.setAdapter(mNewSaleActivityAdapter);
        if (getIntent()!=null) {
            // Bundle.getInt returns 0 when the key is absent; the keyword is shown in the search
            // box, and the box text is what getKeywords later sends.
            type = getIntent().getExtras().getInt(NEWSALE_MINE_TYPE_TAG);
            keywords = getIntent().getExtras().getString("SALE_SEARCH_KEY_WORD");
            mSearhcEditext.setText(keywords);
        }
        mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        // This activity is registered as the listener, so every response arrives in callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);
        // The popups must exist before the user can tap a tab, because onClick calls show on them
        // without a null check.
        initTypesData();
        logicData();
    }

    /**
    *初始化数据
    */
    private void initTypesData() {
        // The bank list is queried for the logged-in user's id; the category and discount lists
        // take no user.
        listShopType = WIKDbManager.getInstance().querySaleShopTypeEntityList(SaleActivitySearchListActivity.this);
        listBank = WIKDbManager.getInstance().querySaleFilterBankEntityList(
                SaleActivitySearchListActivity.this, LoginUserDbUtils.getInstance().getLoginUserId());
        listDiscountType = WIKDbManager.getInstance().querySaleDiscountTypeEntityList(SaleActivitySearchListActivity.this);
        initSaleShopTypePopup(listShopType);
        initSaleBankPopup(listBank);
        initSaleDiscountPopup(listDiscountType);
    }

    /**
     * When a discount type is picked, the code is stored in discountType and the label goes on the
     * tab, and the list restarts at page 1 through resetListData and logicData.
     */
    private void initSaleDiscountPopup(ArrayList<TypeEntity> mList) {
        mDiscountPopupWindow = new SalePopupWindowType(this,new SalePopupWindowType.Listener(){
            @Override
            public void onTypeSelected(String typeCode, String typeName) {
                mTvNewsaleMineFilterDiscount.setText(typeName);
                discountType = typeCode;
                resetListData();
                logicData();
            }
        },NEW_SALE_MINE_DISCOUNT_TYPE,mList);
    }

    /**
     * Same flow as the discount popup, but the picked code replaces shopType, whose starting value
     * is "71".
     */
    private void initSaleShopTypePopup(ArrayList<TypeEntity> mList) {
        mTypePopupWindow = new SalePopupWindowType(this,new SalePopupWindowType.Listener(){
            @Override
            public void onTypeSelected(String typeCode, String typeName) {
                mTvnewsaleMineFilterCategory.setText(typeName);
                shopType = typeCode;
                resetListData();
                logicData();
            }
        },NEW_SALE_MINE_SALE_TYPE,mList);
    }
    /**
     * Same flow again; the picked bank code replaces bankId, which starts as an empty string.
     */
    private void initSaleBankPopup(List<BankEntity> mList) {
        mBankPopupWindow = new SalePopupWindowBank(this,new SalePopupWindowBank.Listener(){
            @Override
            public void onTypeSelected(String typeCode, String typeName) {
                mTvNewsaleMineFilterBank.setText(typeName);
                bankId = typeCode;
                resetListData();
                logicData();
            }
        },NEW_SALE_MINE_BANK_TYPE,mList);

    }

    /**
     * Called on every request, so the keyword sent is whatever the box holds at that moment,
     * trimmed, even if the search button was never tapped.
     */
    private void getKeywords(){
        keywords = mSearhcEditext.getText().toString().trim();
        if (TextUtils.isEmpty(keywords)) {
            mSearhcEditext.setHint("搜索喜欢的银行活动");
        }
    }
    /**
     * Sets up a fresh first-page load: pageNum becomes 1 and the refresh flag makes callBack
     * replace the list, not append to it. Clearing and pushing the empty list at once removes the
     * previous filter's rows before the response arrives.
     */
    private void resetListData() {
        pageNum = 1;
        isPullDownToRefresh = true;
        mSaleActivityList.clear();
        mNewSaleActivityAdapter.setData(mSaleActivityList);
    }
    /**
     * 点击事件处理<BR>
     */
    @Override
    public void onClick(View v) {
        // Every return path must reach onClickEventExit so that each trace enter is paired with an
        // exit.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.sale_activity_search_mine_filter_category:
                // The tapped tab turns red while its popup is open; callbackInterface later sets
                // the colour back according to isSelect.
                strLastSelector = mTvnewsaleMineFilterCategory.getText().toString().trim();
                mTvnewsaleMineFilterCategory.setTextColor(getResources().getColor(R.color.app_red));
                mTypePopupWindow.show(mRelNewsaleMineFilterCategory, mIvNewsaleMineFilterCategory, callbackInterface, strLastSelector);
                break;
            case R.id.rel_sale_activity_search__mine_filter_bank:
                strLastSelector = mTvNewsaleMineFilterBank.getText().toString().trim();
                mTvNewsaleMineFilterBank.setTextColor(getResources().getColor(R.color.app_red));
                mBankPopupWindow.show(mRelNewsaleMineFilterBank, mIvNewsaleMineFilterBank, callbackInterface, strLastSelector);
                break;
            case R.id.rel_sale_activity_search__mine_filter_discount:
                strLastSelector=mTvNewsaleMineFilterDiscount.getText().toString().trim();
                mTvNewsaleMineFilterDiscount.setTextColor(getResources().getColor(R.color.app_red));
                mDiscountPopupWindow.show(mRelNewsaleMineFilterDiscount,mIvNewsaleMineFilterDiscount,callbackInterface, strLastSelector);
                break;
            case R.id.iv_sale_search_back:
                // The event label is the list type followed by a suffix, for example type 1 gives
                // "1-返回".
                WIKAnalyticsManager.getInstance().onEvent(
                        this,
                        getResources().getString(R.string.new_sale_activity_search_list_btnClick),
                        type+"-返回");
                finish();
                break;
            case R.id .tv_sale_search:
                pageNum = 1;
                keywords = mSearhcEditext.getText().toString().trim();
                // An empty keyword only shows a hint and a toast; nothing is requested and the
                // list keeps its current rows.
                if (TextUtils.isEmpty(keywords)) {
                    mSearhcEditext.setHint("搜索喜欢的银行活动");
                    ToastUtil.showToast(mContext, "请输入搜索关键字");
                    // Exit is called here because the return skips the call at the end of the
                    // method.
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                resetListData();
                logicData();

                WIKAnalyticsManager.getInstance().onEvent(
                        this,
                        getResources().getString(R.string.new_sale_activity_search_list_btnClick),
                        type+"-搜索");
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onPause() {
        // Any popup that is still open is dismissed before the activity pauses.
        if(mTypePopupWindow != null && mTypePopupWindow.isShowing())
        {
            mTypePopupWindow.dismiss();
        }
        if(mBankPopupWindow != null && mBankPopupWindow.isShowing()){
            mBankPopupWindow.dismiss();
        }
        if(mDiscountPopupWindow != null && mDiscountPopupWindow.isShowing()){
            mDiscountPopupWindow.dismiss();
        }
        super.onPause();
    }

    /**
     * 数据处理<BR>
     */
    private void logicData() {
        //判断是否有网络
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            // With no network, the page number is undone and the failure view is shown.
            // onRefreshComplete is posted, not called directly, so it runs after the current call
            // returns and the list's refresh state is cleared even when this was reached from a
            // pull callback.
            rollBackPageNum();
            emptyTofailNetworkView();
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        } else {
            // The progress bar and the loading empty view stay up until callBack runs.
            onStartRefreshing();
            emptyToLoadingView();

            // The city is read again on every request, so the coordinates sent and the city later
            // passed to the detail screen follow the latest selection.
            mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
            getKeywords();
            // Every filter field is sent together; pageNum and pageCount choose the page, for
            // example pageNum 3 with pageCount 10 asks for the third page of ten.
            mWIKRequestManager
                    .requestSaleActivityList(type, mCityEntity.getCityId(),
                            mCityEntity.getLatitude(), mCityEntity.getLongitude(),
                            keywords, radius, shopType, discountType, bankId, saleTimeDay, pageNum, pageCount);
        }

    }

    /**
     * The label shows the current date and time as the last-update text. Page 1 with the refresh
     * flag makes callBack replace the rows; the old rows stay visible until then.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        pageNum = 1;
        isPullDownToRefresh = true;
        logicData();
    }

    /**
     * Loads the next page only after at least one response has arrived and the last successful
     * page was not empty; otherwise it just ends the pull animation.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // isHadNext stays true after any non-empty page, so one extra request is needed to find
        // the end. For example, with 25 results, pages 1 to 3 return 10, 10 and 5, and pulling
        // again asks for page 4, which returns nothing and sets isHadNext to false.
        if (mSaleActivityListRspEntity != null && isHadNext) {
            pageNum++;
            // Append mode; if the request fails, rollBackPageNum undoes this increment.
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

    /*
         * (non-Javadoc)
         * @see
         * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
         * .AdapterView, android.view.View, int, long)
         */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The entity comes from the tag that getView stores on the row, so the click does not rely
        // on mapping the list position to an adapter index.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        SaleActivityEntity tempSaleEntity = null;
        Object obj = view.getTag(R.string.tag_key_new_sale_mine_item_entity);
        if (obj != null && obj instanceof SaleActivityEntity) {
            tempSaleEntity = (SaleActivityEntity) obj;
        }
        // Rows whose entity has no shops, or an empty shop list, do nothing when clicked.
        if (tempSaleEntity != null && tempSaleEntity.getShopList() != null && tempSaleEntity.getShopList().size() > 0) {
            // 跳转至具体的优惠活动详细页
            Intent intent = new Intent(this,
                    SaleActivityDetailActivity.class);
            // The detail screen gets the current city, its coordinates, the keyword and the radius
            // along with the sale id and image URL.
            intent.putExtra("SALE_TYPE_ID", tempSaleEntity.getSaleId());
            intent.putExtra("USER_CITY", mCityEntity);
            intent.putExtra("LATITUDE", mCityEntity.getLatitude());
            intent.putExtra("LONGITUDE", mCityEntity.getLongitude());
            intent.putExtra("SEARCH_KEYWORD", keywords);
            intent.putExtra("RADUIAS", radius);
            intent.putExtra("SALE_IMAGE_URL", tempSaleEntity.getImageUrl());
            startActivity(intent);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * 内部适配器类<BR>
     * <p/>
     */
    class NewSaleActivityAdapter extends BaseAdapter {

        /**
         * The adapter's own copy of the rows; setData copies into it, so changes to the activity's
         * list only show after setData is called.
         */
        private ArrayList<SaleActivityEntity> mListSaleActivityEntity = null;

        private Context mContext = null;

        private LayoutInflater mLayoutInflater = null;

        /**
         * Loaded once in the constructor through refreshLocationCityInfo.
         */
        private LocationEntity mLocationLastEffect = null;

        /**
         * 构造函数<BR>
         *
         * @param context <BR>
         */
        public NewSaleActivityAdapter(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);

            refreshLocationCityInfo();
        }

        /**
         * 读取最近一次有效的定位信息<BR>
         */
        private void refreshLocationCityInfo() {
            // Uses the last effective location stored in the database; if there is none, it builds
            // a fallback entity with a fixed city code, name and coordinates.
            mLocationLastEffect = WIKDbManager.getInstance()
                    .getLastEffectiveLocationEntity();
            // 如果定位信息不存在，则默认设置为北京
            if (mLocationLastEffect == null) {
                mLocationLastEffect = new LocationEntity();
                mLocationLastEffect.setCityCode("110100");
                mLocationLastEffect.setCityName("北京市");
                mLocationLastEffect.setLat(39.929983);
                mLocationLastEffect.setLng(116.395636);
            }
        }

        /**
         * 设置数据<BR>
         *
         * @param list <BR>
         */
        public void setData(ArrayList<SaleActivityEntity> list) {
            // The list is created on first use, then its contents are replaced by a copy of the
            // given list; a null or empty argument leaves the adapter empty, and the view is told
            // to redraw.
            if (mListSaleActivityEntity == null) {
                mListSaleActivityEntity = new ArrayList<SaleActivityEntity>();
            }
            mListSaleActivityEntity.clear();
            if (list != null && list.size() > 0) {
                mListSaleActivityEntity.addAll(list);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Stays at 0 until setData has been called once.
            return mListSaleActivityEntity != null ? mListSaleActivityEntity.size() : 0;
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public SaleActivityEntity getItem(int position) {
            // Returns null for any out-of-range position, for example position 5 when 5 rows are
            // held, and getView then blanks the row.
            return (mListSaleActivityEntity != null
                    && mListSaleActivityEntity.size() > position && position >= 0) ? mListSaleActivityEntity
                    .get(position) : null;
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            // The position itself is used as the id; 0 is returned when the position is past the
            // end.
            return (mListSaleActivityEntity != null
                    && mListSaleActivityEntity.size() > position) ? position : 0;
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused: a new row is inflated only when convertView is null, and the
            // ViewHolder stored in its default tag gives direct access to the child views.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(
                        R.layout.view_sale_activity_search_list_activity_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imgViewNewSaleMineTitle = (ImageView) convertView.findViewById(R.id.imgViewsalesearchMineTitle);
                viewHolder.textViewNewSaleMineTitle = (TextView) convertView.findViewById(R.id.textViewsalesearchMineTitle);
                viewHolder.textViewNewSaleEndTime = (TextView) convertView.findViewById(R.id.textViewsalesearchEndTime);
                viewHolder.textViewNewSaleMineBank = (TextView) convertView.findViewById(R.id.textViewsalesearchMineBank);
                viewHolder.textVeiwCount = (TextView) convertView.findViewById(R.id.search_activity_count);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final SaleActivityEntity mEntity = getItem(position);
            // The entity is stored under a separate tag key, so it does not overwrite the
            // ViewHolder; onItemClick reads it back from here.
            convertView
                    .setTag(R.string.tag_key_new_sale_mine_item_entity, mEntity);
            // Only the first row shows the result count. Visibility is set on every call, because
            // a recycled row may have been the first row before.
            if(position==0){
                viewHolder.textVeiwCount.setVisibility(View.VISIBLE);
            }else{
                viewHolder.textVeiwCount.setVisibility(View.GONE);
            }
            if (mEntity != null) {
                if (mSaleActivityListRspEntity!=null) {
                    // The count is the total from the latest response, not the number of loaded
                    // rows, for example "搜索到23个活动" when the total is 23 even if only 10 rows are
                    // loaded.
                    viewHolder.textVeiwCount.setText("搜索到"+ mSaleActivityListRspEntity.getTotalCount()+"个活动");
                }
                LoadUtils.displayHeadImage(
                        mContext,
                        viewHolder.imgViewNewSaleMineTitle,
                        mEntity.getImageUrl(),
                        R.drawable.new_icon_sale_default);
                // Setting an empty string when there is no bank info stops a recycled row from
                // showing a previous bank name.
                if (mEntity.getBankInfo()!=null) {
                    viewHolder.textViewNewSaleMineBank.setText(mEntity.getBankInfo().getBankName());
                }else{
                    viewHolder.textViewNewSaleMineBank.setText("");
                }
                viewHolder.textViewNewSaleMineTitle.setText(mEntity.getSaleTitle());
                viewHolder.textViewNewSaleEndTime.setText("结束时间:" + mEntity.getSaleEndTime());
            } else {
                // A row with no entity has every field cleared, so recycled content never shows
                // through.
                viewHolder.imgViewNewSaleMineTitle.setImageDrawable(null);
                viewHolder.textViewNewSaleMineTitle.setText("");
                viewHolder.textViewNewSaleEndTime.setText("");
                viewHolder.textViewNewSaleMineBank.setText("");
            }
            return convertView;
        }

        /**
         * Holds the child views found once when a row is inflated, so later reuse of that row
         * skips findViewById.
         */
        private class ViewHolder {

            ImageView imgViewNewSaleMineTitle;

            TextView textViewNewSaleMineTitle;

            TextView textViewNewSaleEndTime;

            TextView textViewNewSaleMineBank;

            TextView textVeiwCount;
        }

    }

    /**
     * 加载过程中控件的变化<BR>
     */
    private void emptyToLoadingView() {
        // The action button is turned off so the user cannot start a retry while a request is
        // pending.
        if (emptyView != null) {
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
        }
    }

    /**
     * 当没有优惠信息时空缺页面提示内容<BR>
     */
    private void emptyToNoDataView() {
        // Used when a successful response holds no rows; unlike the other two states, it assumes
        // emptyView already exists.
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
    }

    /**
     * 当网络错误时显示空缺页面和提示内容<BR>
     */
    private void emptyTofailNetworkView() {
        // The retry button starts over from page 1 in replace mode, the same way as a pull-down.
        if (emptyView == null) {
            emptyView = new EmptyView(this);
        }
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_refresh_too), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                pageNum = 1;
                isPullDownToRefresh = true;
                //重新刷新数据
                logicData();
                NBSEventTraceEngine.onClickEventExit();
            }

        });
    }

    /**
     * Request progress updates are ignored.
     */
    @Override
    public void onProcess(int processCode) {
    }

    /**
     * 刷新过程中控件的变化UI操作<BR>
     */
    private void onStartRefreshing() {
        mProcessBar.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新结束时控件的变化UI操作<BR>
     */
    private void onRefreshCompleted() {
        mProcessBar.setVisibility(View.GONE);
    }

    /**
     * Returns to the previous page number when a pull-up page was not loaded, so it is asked for
     * again on the next pull-up.
     */
    private void rollBackPageNum() {
        // For example, if a pull-up moved pageNum from 2 to 3 and the request failed, pageNum goes
        // back to 2; a refresh, which always uses page 1, is never changed.
        if (!isPullDownToRefresh && pageNum > 1) {
            pageNum--;
        }
    }

    /**
     * Messages passed to this activity are ignored.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams netParams,
                         Object netInfoObject, Object object) {
        // The progress bar and the pull animation are finished first, for every response, before
        // the action code is checked.
        onRefreshCompleted();
        mPullToRefreshListView.onRefreshComplete();
        if (netParams != null
                && netParams.getActionCode() == WIKNetConfig.ActionCode.SALEACTIVITY_SALELIST) {

            // Rows are only used when the call succeeded, the payload is a
            // SaleActivityListRspEntity, its list is non-null and its code is "200".
            if (resultCode == WIKNetConfig.ResultCode.SUCCEED
                    && netInfoObject != null
                    && netInfoObject instanceof SaleActivityListRspEntity) {
                mSaleActivityListRspEntity = (SaleActivityListRspEntity) netInfoObject;
                if (mSaleActivityListRspEntity != null
                        && mSaleActivityListRspEntity
                        .getSaleActivityList()!= null
                        && "200".equals(mSaleActivityListRspEntity.getCode())) {
                    // An empty page ends paging. The no-data view it shows becomes visible only if
                    // the adapter has no rows, that is, when the first page was empty.
                    if (mSaleActivityListRspEntity
                            .getSaleActivityList().size() <= 0) {
                        // 如果加载的新数据为空，则不再翻页
                        isHadNext = false;
                        if (mSaleActivityListRspEntity != null
                                && "505000".equals(mSaleActivityListRspEntity.getCode())) {
                            showToast(mSaleActivityListRspEntity.getMessage() + "["
                                    + mSaleActivityListRspEntity.getCode() + "]");
                        } else{
                            emptyToNoDataView();
                        }
                    } else {
                        // A non-empty page allows another pull-up. In refresh mode the old rows
                        // are cleared first; otherwise the new page is added after the loaded
                        // rows.
                        isHadNext = true;
                        if (isPullDownToRefresh) {
                            //先清空数据
                            mSaleActivityList.clear();
                            if (null != mNewSaleActivityAdapter) {
                                mNewSaleActivityAdapter.notifyDataSetChanged();
                            }
                        }
                        mSaleActivityList
                                .addAll(mSaleActivityListRspEntity
                                        .getSaleActivityList());
                        // Copies the combined list into the adapter, which redraws.
                        mNewSaleActivityAdapter.setData(mSaleActivityList);
                        if (mNewSaleActivityAdapter.getCount() == 0) {
                            emptyToNoDataView();
                        }
                    }
                } else {
                    // A wrong code or a null list undoes the page increment. Code "505000" also
                    // shows a toast of the message followed by the bracketed code, for example
                    // "message[505000]", and the failure view follows in both cases.
                    rollBackPageNum();
                    if ("505000".equals(mSaleActivityListRspEntity.getCode())) {
                        showToast(mSaleActivityListRspEntity.getMessage() + "["
                                + mSaleActivityListRspEntity.getCode() + "]");
                    }
                    emptyTofailNetworkView();
                }
            } else {
                // A failed call or an unexpected payload type is treated as a network failure and
                // undoes the page increment.
                rollBackPageNum();
                emptyTofailNetworkView();
            }
        }
    }

    /**
     * 定义操作回调，目的是更新各种类型的tab颜色
     */
    private FilterInterface callbackInterface = new FilterInterface() {

        @Override
        public void operation(int type, boolean isSelect) {
            // type uses the same numbers as NEW_SALE_MINE_SALE_TYPE, NEW_SALE_MINE_BANK_TYPE and
            // NEW_SALE_MINE_DISCOUNT_TYPE; when isSelect is true the tab turns red, when false it
            // turns back to the title colour, and any other type is ignored.
            switch (type) {
                case 1:
                    if (isSelect) {
                        mTvnewsaleMineFilterCategory.setTextColor(getResources().getColor(R.color.app_red));
                    } else {
                        mTvnewsaleMineFilterCategory.setTextColor(getResources().getColor(R.color.app_black_title));
                    }
                    break;
                case 2:
                    if (isSelect) {
                        mTvNewsaleMineFilterBank.setTextColor(getResources().getColor(R.color.app_red));
                    } else {
                        mTvNewsaleMineFilterBank.setTextColor(getResources().getColor(R.color.app_black_title));
                    }
                    break;
                case 3:
                    if (isSelect) {
                        mTvNewsaleMineFilterDiscount.setTextColor(getResources().getColor(R.color.app_red));
                    } else {
                        mTvNewsaleMineFilterDiscount.setTextColor(getResources().getColor(R.color.app_black_title));
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
