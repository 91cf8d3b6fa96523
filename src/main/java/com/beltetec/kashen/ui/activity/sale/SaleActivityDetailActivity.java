/*
 * Shows one credit-card sale activity: a header with the activity's details, above a
 * pull-to-refresh list of its shops, plus a search bar that filters those shops by keyword. Intent
 * extras supply the sale id, city, coordinates, keyword, radius and image URL, and the first load
 * is then started. requestData sends a details request and, 200 ms later, a paged shop-list
 * request. Both replies come back through one shared callback that fills the header or the
 * adapter. pageNum, is_refresh_data and isHadNext are shared between the pull gestures, the search
 * button, the retry button and that callback, and they decide which page is fetched and whether
 * rows are replaced or appended.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.SaleActivityEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.entity.respone.SaleActivityDetailsRspEntity;
import com.beltetec.kashen.entity.respone.SaleActivityShopListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.credit.CreditApplyHomeActivity;
import com.beltetec.kashen.ui.adapter.SaleActivityShopAdapter;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.NetworkUtil.NET_TYPE;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.wikplatformsupport.logcat.LogController;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

/**
 * <p/>
 * Title: SaleActivityDetailActivity.java
 * </p>
 * <p/>
 * Description: 信用卡活动详情
 * </p>
 */
public class SaleActivityDetailActivity extends BaseActivity implements
        OnClickListener, OnItemClickListener, OnRefreshListener2 {

    private SmoothProgressBar mProcessBar;
    private EmptyView emptyView;
    private PullToRefreshListView mPullToRefreshListView;
    private SaleActivityDetailsRspEntity bean;
    private SaleActivityShopListRspEntity shopBean;
    private SaleActivityShopAdapter mAdapter;

    private CityEntity mCityEntity;
    /**
     * Next shop page to request. It starts at 1, grows by one after each non-empty successful
     * page, and is reset to 1 by pull-down, search and retry.
     */
    private int pageNum = 1;
    /**
     * Page size sent with every shop-list request.
     */
    private int pageCount = 10;
    /**
     * When true, the next successful shop page replaces the adapter's rows instead of being
     * appended to them.
     */
    private boolean is_refresh_data = false;
    /**
     * Copied from the last shop-list reply. Pull-up loads another page only while it is true.
     */
    private boolean isHadNext = false;

    private WIKRequestManager mRequestManager = null;

    /**
     * These defaults are overwritten from intent extras in initDataAfterOnCreate.
     */
    private String saleId = "";
    private Double latitude = 39.92583421;
    private Double longitude = 116.4350185;
    private String keywords = "";
    private int radius = 0;
    private String imageUrl = "";

    // topview
    private ImageView ivSaleDetailTopItemIcon;// 商户图标
    private TextView tvSaleDetailTopItemTitle;// 商户标题
    private TextView tvSaleDetailTopItemBank;// 所属银行
    private TextView tvSaleDetailTopItemTime;// 结束时间
    private TextView tvSaleDetailTopItemActivity;// 活动区域
    private TextView tvSaleDetailTopItemActivityDate;// 活动日期
    private TextView tvSaleDetailTopItemActivityContent;// 活动内容
    private TextView tvSaleDetailTopItemApply;// 去申请按钮
    private TextView tvSaleDetailTopCount;// 总分店个数

    private View view_normal_layout;
    private View view_search_layout;
    private ImageView iv_sale_search_back;
    private EditText et_sale_search_keyword;
    private TextView tv_sale_search;

    /**
     * Serves both the details request and the shop-list request, and tells them apart by the
     * action code in params.
     */
    private OnRequestCallBackListener onRequestCallBackListener = new OnRequestCallBackListener() {

        @Override
        public void onProcess(int process) {
        }

        @Override
        public void callBack(ResultCode resultCode, WIKNetParams params,
                Object netData, Object tag) {
            // Runs for every reply, success or failure, so the progress bar and the pull spinner
            // stop whichever request returns first.
            onRefreshCompleted();
            mPullToRefreshListView.onRefreshComplete();
            if (params != null) {
                LogController.d("zh", params.toString());
                switch (params.getActionCode()) {
                case SALEACTIVITY_SALEDETAILS:
                    if (resultCode == ResultCode.SUCCEED && netData != null
                            && netData instanceof SaleActivityDetailsRspEntity) {
                        bean = (SaleActivityDetailsRspEntity) netData;
                        // The header is redrawn only when the reply code is "200"; any other reply
                        // leaves the header as it was.
                        if (bean != null && "200".equals(bean.getCode())) {
                            refreshSaleDetailUI(bean.getSaleActivityEntity());
                        }
                    }
                    break;
                case SALEACTIVITY_SHOPLIST:
                    if (resultCode == ResultCode.SUCCEED && netData != null
                            && netData instanceof SaleActivityShopListRspEntity) {
                        shopBean = (SaleActivityShopListRspEntity) netData;
                        // isHadNext is taken before the code check, so even a non-"200" reply sets
                        // whether pull-up may continue.
                        isHadNext = shopBean.isHadNext();
                        // Shops are listed when the shop list response returned code "200";
                        // otherwise the count shows 0 and the empty view appears.
                        if (shopBean != null && "200".equals(shopBean.getCode())) {
                            // Old rows are cleared only once a "200" reply arrives, so a failed
                            // refresh keeps the list it had.
                            if (is_refresh_data && mAdapter != null) {
                                mAdapter.clearData();
                            }
                            if (shopBean.getShopList() != null
                                    && shopBean.getShopList().size() > 0) {
                                // Example: page 1 comes back with rows, so pageNum goes from 1 to
                                // 2 and the next pull-up asks for page 2. A "200" reply with no
                                // rows changes neither the page nor the count.
                                pageNum += 1;
                                tvSaleDetailTopCount.setText(getString(
                                        R.string.sale_format_shop_total_count_text,
                                        shopBean.getTotalCount()));
                                mAdapter.addData(shopBean.getShopList());
                            }
                        } else {
                            tvSaleDetailTopCount
                                    .setText(getString(
                                            R.string.sale_format_shop_total_count_text,
                                            0));
                            failNetworkShowEmptyView();
                        }
                    }
                    break;
                default:
                    break;
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_sale_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewAfterOnCreate() {
        // Must run before isShowSearchTitleBar, because that method uses the title-bar views
        // looked up here.
        initTitleBar();
        isShowSearchTitleBar(false);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.sale_detail_listview);
        mProcessBar = (SmoothProgressBar) findViewById(R.id.view_sale_detail_procress_sb);
        mProcessBar.setVisibility(View.GONE);

        // Empty view shown over the list
        emptyView = new EmptyView(this);
        // The action button starts disabled; failNetworkShowEmptyView later gives it a label and a
        // retry handler.
        emptyView.enableActionView(false);
        emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        ((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);

        mPullToRefreshListView.getLoadingLayoutProxy().setPullLabel(
                getResources().getString(R.string.pull_to_refresh));
        mPullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel(
                getResources().getString(R.string.pullrefresh_loading));
        // Set a listener to be invoked when the list should be refreshed.
        mPullToRefreshListView.setMode(Mode.BOTH);
        // Mode.BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next
        // page, through the OnRefreshListener2 methods below.
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        // The header is added before setAdapter, since ListView on older platform versions rejects
        // headers added after an adapter is set.
        mPullToRefreshListView.getRefreshableView().addHeaderView(
                createTopView());
        mAdapter = new SaleActivityShopAdapter(this);
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    private void initTitleBar() {
        view_normal_layout = findViewById(R.id.view_normal_layout);
        view_search_layout = findViewById(R.id.view_search_layout);
        iv_sale_search_back = (ImageView) findViewById(R.id.iv_sale_search_back);
        et_sale_search_keyword = (EditText) findViewById(R.id.et_sale_search_keyword);
        tv_sale_search = (TextView) findViewById(R.id.tv_sale_search);

        getLeftImageView().setOnClickListener(this);
        iv_sale_search_back.setOnClickListener(this);
        setTitle(getString(R.string.sale_activity_detail_title));
        // The right-hand icon swaps the normal title bar for the search bar (see onClick).
        getRightImageView(R.drawable.icon_sale_detail_search).setOnClickListener(this);
        tv_sale_search.setOnClickListener(this);
    }

    /**
     * Inflates the list header and caches its views in fields. refreshSaleDetailUI and the
     * shop-list callback write to them, so this must run before any reply arrives.
     */
    private View createTopView() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.view_sale_detail_top, null);

        ivSaleDetailTopItemIcon = (ImageView) view
                .findViewById(R.id.sale_detail_top_item_icon_iv);
        tvSaleDetailTopItemTitle = (TextView) view
                .findViewById(R.id.sale_detail_top_item_title_tv);
        tvSaleDetailTopItemBank = (TextView) view
                .findViewById(R.id.sale_detail_top_item_bank_tv);
        tvSaleDetailTopItemApply = (TextView) view
                .findViewById(R.id.sale_detail_top_item_apply_tv);
        tvSaleDetailTopItemTime = (TextView) view
                .findViewById(R.id.sale_detail_top_item_time_tv);
        tvSaleDetailTopItemActivity = (TextView) view
                .findViewById(R.id.sale_detail_top_item_activity_tv);
        tvSaleDetailTopItemActivityDate = (TextView) view
                .findViewById(R.id.sale_detail_top_item_activity_date_tv);
        tvSaleDetailTopItemActivityContent = (TextView) view
                .findViewById(R.id.sale_detail_top_item_activity_content_tv);
        tvSaleDetailTopCount = (TextView) view
                .findViewById(R.id.sale_detail_top_item_count_tv);

        tvSaleDetailTopItemApply.setOnClickListener(this);
        tvSaleDetailTopItemTitle.setSingleLine(false);
        return view;
    }

    /**
     * Shows exactly one of the two title-bar layouts: the search layout when true, the normal
     * layout otherwise.
     */
    private void isShowSearchTitleBar(boolean isShowSearch) {
        if (isShowSearch) {
            view_normal_layout.setVisibility(View.GONE);
            view_search_layout.setVisibility(View.VISIBLE);
        } else {
            view_normal_layout.setVisibility(View.VISIBLE);
            view_search_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initDataAfterOnCreate() {
        // One request manager is created per activity and reused by every later request.
        if (mRequestManager == null) {
            mRequestManager = new WIKRequestManager(mContext,
                    onRequestCallBackListener);
        }
        saleId = getIntent().getStringExtra("SALE_TYPE_ID");
        // If the extra is absent, the result is null; requestData then sends nothing, because it
        // skips all requests while mCityEntity is null. Only a failed cast takes the catch branch
        // and its fixed default city.
        try {
            mCityEntity = (CityEntity) getIntent().getSerializableExtra(
                    "USER_CITY");
        } catch (Exception e) {
            LogController.e("Get CityInfo failed !!!", e);
            mCityEntity = new CityEntity();
            mCityEntity.setCityId("110100");
            mCityEntity.setCityName("北京市");
        }
        // These fallbacks match the field initialisers, so a missing extra keeps the same
        // coordinates.
        latitude = getIntent().getDoubleExtra("LATITUDE", 39.92583421);
        longitude = getIntent().getDoubleExtra("LONGITUDE", 116.4350185);
        keywords = getIntent().getStringExtra("SEARCH_KEYWORD");
        // When the extra is missing, the search radius is 2000.
        radius = getIntent().getIntExtra("RADUIAS", 2000);
        imageUrl = getIntent().getStringExtra("SALE_IMAGE_URL");

        // The first load shows the progress bar and fetches both the details and page 1 of the
        // shops.
        requestData(true, true);
    }

    private void onStartRefreshing() {
        mProcessBar.setVisibility(View.VISIBLE);
    }

    private void onRefreshCompleted() {
        mProcessBar.setVisibility(View.GONE);
    }

    private void refreshSaleDetailUI(SaleActivityEntity bean) {

        if (bean != null) {
            // The image comes from the URL passed in the intent, not from the details reply.
            LoadUtils.displaySaleImage(this, ivSaleDetailTopItemIcon, imageUrl);
            tvSaleDetailTopItemTitle.setText(bean.getSaleTitle());
            if (bean.getBankInfo() != null) {
                tvSaleDetailTopItemBank.setText(bean.getBankInfo().getBankName());
            }

            tvSaleDetailTopItemTime.setText(mContext.getString(
                    R.string.sale_format_time_text, "", bean.getSaleEndTime()));
            String area = bean.getSaleArea();
            // An empty or null area is shown as a fixed placeholder text.
            if (TextUtils.isEmpty(area)) {
                area = "暂无信息";
            }
            tvSaleDetailTopItemActivity.setText(mContext.getString(
                    R.string.sale_format_activity_area_text, area));
            String time = bean.getSaleValidTime();
            String validTime = "";
            // An empty validity value gets the same placeholder; otherwise the comma-separated day
            // codes are turned into weekday labels by formatValidTime.
            if (TextUtils.isEmpty(time)) {
                time = "暂无信息";
                validTime = mContext
                        .getString(R.string.sale_format_activity_data_text,
                                time);
            } else {
                validTime = mContext
                        .getString(R.string.sale_format_activity_data_text,
                                formatValidTime(time));
            }
            SpannableString msp = new SpannableString(validTime);
            // Characters from index 5 to the end get the date colour, so the first five characters
            // of the formatted text keep the default colour.
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.sale_detail_top_item_date_color)), 5,
                    validTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSaleDetailTopItemActivityDate.setText(msp);
            tvSaleDetailTopItemActivityContent.setText(mContext.getString(
                    R.string.sale_format_activity_content_text,
                    bean.getSaleDesc()));

        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts at page 1 and flags replacement. Only the shop list is fetched again;
        // the header details are not.
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
        is_refresh_data = true;
        pageNum = 1;
        requestData(false, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), mContext);
        // More shops are loaded only when the details reply has been stored and the last shop
        // reply reported another page.
        if (bean != null && isHadNext) {
            is_refresh_data = false;
            requestData(false, false);
        } else {
            // Otherwise the spinner is stopped through mainThreadHandler, so completion runs after
            // this refresh callback has returned.
            mainThreadHandler.post(new Runnable() {
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        }
    }

    /**
     * isShowProgressDialog shows the top progress bar. isFreshDetail also re-requests the header
     * details before the shop list.
     */
    public void requestData(boolean isShowProgressDialog, boolean isFreshDetail) {
        // With no network, nothing is sent: a toast is shown, the spinner stops and the empty view
        // offers a retry.
        if (NetworkUtil.getNetType(mContext) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
            showToast(R.string.net_fail);
            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.onRefreshComplete();
            }
            failNetworkShowEmptyView();
            return;
        }
        if (isShowProgressDialog) {
            onStartRefreshing();
        }

        if (mCityEntity != null) {

            if (isFreshDetail) {
                mRequestManager.requestSaleActivityDetails(saleId,
                        mCityEntity.getCityId());
            }
            // The shop request runs 200 ms later and reads pageNum, keywords and the coordinates
            // at that moment, so any change made within the delay is picked up.
            mainThreadHandler.postDelayed(new Runnable() {
                public void run() {
                    mRequestManager.requestSaleActivityShopList(saleId,
                            mCityEntity.getCityId(), latitude, longitude,
                            keywords, radius, pageNum, pageCount);
                }
            }, 200);
        }

    }

    /**
     * 
     * Description: 清空本地数据
     */
    public void clearListData() {
        // Resets paging and empties the adapter at once, so the next reply is appended to an empty
        // list without needing is_refresh_data.
        pageNum = 1;
        if (mAdapter != null) {
            mAdapter.clearData();
        }
        shopBean = null;
    }

    /**
     * Switches the empty view to its no-network state and gives it a retry button.
     */
    private void failNetworkShowEmptyView() {
        emptyView.setContent(getResources().getString(
                R.string.apply_card_list_net_fail));
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.onActionBtnClick(
                getResources().getString(R.string.apply_card_list_refresh_too),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Retry uses whatever is typed in the search field, restarts at page 1,
                        // replaces the rows on success, and does not fetch the details again.
                        keywords = et_sale_search_keyword.getText().toString()
                                .trim();
                        pageNum = 1;
                        is_refresh_data = true;
                        requestData(true, false);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.iv_left:
            WIKUtils.toRightAnim(mContext);
            addFilterMTJStr(v.getId());
            break;
        case R.id.iv_right:
            isShowSearchTitleBar(true);
            addFilterMTJStr(v.getId());
            break;
        case R.id.sale_detail_top_item_apply_tv:
            // Logged under the tv_sale_item_apply_credit id rather than the clicked view's id, so
            // addFilterMTJStr maps it to "APPLY_CREDIT".
            addFilterMTJStr(R.id.tv_sale_item_apply_credit);
            Intent intent = new Intent(mContext, CreditApplyHomeActivity.class);
            WIKUtils.toLeftAnim(mContext, intent, false);
            break;
        case R.id.iv_sale_search_back:
            // The search bar's back button calls the same toRightAnim as the title bar's left
            // button.
            WIKUtils.toRightAnim(mContext);
            addFilterMTJStr(v.getId());
            break;
        case R.id.tv_sale_search:
            keywords = et_sale_search_keyword.getText().toString().trim();
            // Search empties the list before the request, then loads page 1 with the new keyword.
            // The header details are not fetched again.
            clearListData();
            requestData(true, false);
            addFilterMTJStr(v.getId());
            break;
        }
        // Runs after the switch for every clicked view, including ids this switch does not handle.
        super.onClick(v);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Sends one analytics event per click. Any id without a case sends an empty filter name.
     */
    private void addFilterMTJStr(int id) {
        String filterName = "";
        switch (id) {
        case R.id.tv_sale_item_apply_credit:
            filterName = "APPLY_CREDIT";
            break;
        case R.id.iv_left:
            filterName = "RETURN";
            break;
        case R.id.iv_right:
            filterName = "SEARCH_ICON";
            break;
        case R.id.iv_sale_search_back:
            filterName = "SEARCH_RETURN";
            break;
        case R.id.tv_sale_search:
            filterName = "SEARCH_BTN";
            break;

        default:
            break;
        }
        WIKAnalyticsManager.getInstance().onEvent(
                this,
                getResources().getString(R.string.saleactivitydetails_btnClick),
                filterName);
    }

    /**
     * Example: "1010,3010" is split into two codes, and the two weekday labels are joined, each
     * followed by two spaces. A code with no match adds "". Text that is empty after trimming
     * returns "".
     */
    private String formatValidTime(String time) {
        String validTime = "";
        if (TextUtils.isEmpty(time.trim())) {

        } else if (time.contains(",")) {
            String[] times = time.split(",", -1);
            for (String t : times) {
                validTime += getWeekText(t);
            }
        } else {
            validTime = getWeekText(time);
        }
        return validTime;
    }

    /**
     * Trims the code and matches it exactly against seven fixed codes. Any other input returns an
     * empty string.
     */
    private String getWeekText(String time) {
        String validTime = "";
        time = time.trim();
        if ("1010".equals(time.trim())) {// "周一"
            validTime = "周一  ";
        } else if ("2010".equals(time)) {// "周二"
            validTime = "周二  ";
        } else if ("3010".equals(time)) {// "周三"
            validTime = "周三  ";
        } else if ("4010".equals(time)) {// "周四"
            validTime = "周四  ";
        } else if ("5010".equals(time)) {// "周五"
            validTime = "周五  ";
        } else if ("6010".equals(time)) {// "周六"
            validTime = "周六  ";
        } else if ("7010".equals(time)) {// "周日"
            validTime = "周日  ";
        }
        return validTime;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The shop entity is read from the tapped row's tag. If the tag is null, as when a view
        // carries no shop, the tap does nothing.
        ShopEntity bean = (ShopEntity) view
                .getTag(R.string.key_tag_sale_square_shop_adapter);
        if (bean != null) {
            UIUtils.openShopSalelDetailsActivity(this, saleId,
                    bean.getShopId(), mCityEntity.getCityId());
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
