/*
 * Shows a paged, pull-to-refresh list of brand sale offers for one online bank ID taken from the
 * launching intent, requested for the last selected city and its coordinates. onCreate wires the
 * views, reads the ID, city and adapter, then sends the first request. Later requests come from
 * pull-down (back to page 1), pull-up (next page while isHadNext holds) or the retry button on the
 * network-failure view. Each reply reaches callBack, which stops the refresh indicators, appends
 * to or replaces mBrandSaleList, pushes it to the adapter and switches the EmptyView between
 * loading, no-data and network-failure states. mPageNum and isPullDownToRefresh are shared between
 * a request and its reply, and rollBackPageNum undoes a failed pull-up's page increment.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.respone.sale.SaleBrandSaleListRspEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.adapter.SaleCommonListAdapter;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

public class SaleOnlineBrandListActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener,
        View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    
    /** 网银品牌ID */
    public static final String  ON_LINE_BRAND_ID = "ON_LINE_BRAND_ID";
    
    /** 标题栏 */
    private WIKTitlebar         mTitlebar;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Placeholder the list shows whenever the adapter is empty; the emptyTo… methods swap its
     * image, text and action button to show loading, no-data or network failure.
     */
    private EmptyView           emptyView;

    /** 数据请求器 */
    private WIKRequestManager   mWIKRequestManager;
    /** 是否有下一页 */
    private boolean             isHadNext                 = true;
    /** 拉动刷新的时候开始点 */
    private int                 mPageNum                  = 1;
    /** 拉动刷新每页显示的条数 */
    private int                 mPageCount                = 10;
    /** 是不是刷新操作，或者是加载更多 */
    private boolean             isPullDownToRefresh       = false;
    /** 业务类型 */
    private String              mTypeId                   = "";
    /** 银行ID */
    private String              mBankId                   = "";
    /** 机构ID */
    private String              mOrgIds                   = "";
    /**
     * Like mTypeId and mOrgIds, this is never assigned in this class, so every request sends these
     * filters as empty strings.
     */
    private String              mShortType                = "";
                                                                                     
    /** 当前所在位置 */
    private static CityEntity   mCityEntitySelected;
    /** 适配器 */
    private SaleCommonListAdapter mAdapter;

    /** 品牌银行特惠实体 条目列表 */
    private ArrayList<BrandBankSaleEntity> mBrandSaleList    = new ArrayList<BrandBankSaleEntity>();

    /**
     * Order matters: initView creates the list that initData attaches the adapter to, and initData
     * sets the city and request manager that requestData reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_onlinebrand_list);
        initView();
        initData();
        requestData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarSaleShop);
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitlebarTitle("电商特惠");
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object view) {
            }

            @Override
            public void onLeftViewClick(Object view) {
                // The back arrow goes through onBackPressed, so the back event is logged here too.
                onBackPressed();
            }
        });
        // 下拉刷新
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullRefreshListSaleShop);
        // BOTH turns on pull-down and pull-up; this activity handles both through the
        // OnRefreshListener2 callbacks.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        // The empty view is added to the list's parent so it has a place in the layout, then
        // registered so the list shows it in place of the rows when the adapter is empty.
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        ((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
        emptyView.enableActionView(true);
        mPullToRefreshListView.setEmptyView(emptyView);
        mPullToRefreshListView.setOnItemClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 获取传递到的网银品牌 ID
        if (getIntent() != null && getIntent().hasExtra(ON_LINE_BRAND_ID)) {
            // Without this extra, mBankId stays empty and requests go out with an empty bank ID.
            mBankId = getIntent().getStringExtra(ON_LINE_BRAND_ID);
        }
        // Passing this activity as the listener routes every reply to callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);
        // 当前所在城市
        mCityEntitySelected = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        // 初始化适配器
        mAdapter = new SaleCommonListAdapter(this);
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(getClass()), "返回");
        super.onBackPressed();
    }
    
    /**
     * 请求数据
     */
    private void requestData() {
        // Offline, no request is sent, so no reply will come: the pull-up increment is undone and
        // the refresh gesture is ended here instead of in callBack.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            emptyTofailNetworkView();
            rollBackPageNum();
            mPullToRefreshListView.onRefreshComplete();
        }else{
            emptyToLoadingView();
            mTitlebar.onStartRefreshing();
            // Reads the city set in initData. The fixed "1" and the three empty strings are sent
            // unchanged on every call, together with mPageNum and mPageCount (10).
            final double lng = mCityEntitySelected.getLongitude();
            final double lat = mCityEntitySelected.getLatitude();
            // 获取当前城市ID
            String cityID = mCityEntitySelected.getCityId();
            // 请求优惠数据
            mWIKRequestManager.requestSaleBrandSaleList(cityID, lng, lat, "1", mBankId, mOrgIds, mTypeId, mShortType,
                    "", "", "", mPageNum, mPageCount);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always reloads from page 1 and marks the reply to replace the list rather than
        // append to it.
        mPageNum = 1;
        isPullDownToRefresh = true;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The refresh-time label is updated only on pull-up here.
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
        if (isHadNext) {
            mPageNum++;
            isPullDownToRefresh = false;
            requestData();
        } else {
            // With no next page, nothing is requested: after 1000 ms the pull-up gesture is ended
            // and a no-more-data toast is shown.
            new Handler().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                    ToastUtil.showToast(SaleOnlineBrandListActivity.this, "没有更多数据了");
                }
            }, 1000);
        }
    }

    @Override
    public void onProcess(int process) {

    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultcode, WIKNetParams params, Object netData, Object exception) {
        // Both indicators stop first, whatever the outcome.
        mTitlebar.onRefreshCompleted();
        mPullToRefreshListView.onRefreshComplete();
        if (params != null && resultcode == WIKNetConfig.ResultCode.SUCCEED) {
            // 品牌银行特惠信息
            if (params.getActionCode() == WIKNetConfig.ActionCode.SALE_BRAND_SALELIST
                    && netData != null && netData instanceof SaleBrandSaleListRspEntity) {
                final SaleBrandSaleListRspEntity saleBrandSaleListRspEntity = (SaleBrandSaleListRspEntity) netData;
                if (saleBrandSaleListRspEntity != null && "200".equals(saleBrandSaleListRspEntity.getCode())) {
                    // Example: a pull-up for page 2 that returns 10 entries keeps isHadNext true
                    // and appends them after page 1; a pull-down with 10 entries first clears,
                    // leaving just those 10.
                    if (saleBrandSaleListRspEntity != null && saleBrandSaleListRspEntity.getBrandSaleList().size() > 0) {
                        isHadNext = true;
                        if (isPullDownToRefresh) {
                            mBrandSaleList.clear();
                        }
                        mBrandSaleList.addAll(saleBrandSaleListRspEntity.getBrandSaleList());
                        mAdapter.setData(mBrandSaleList);
                    } else {
                        // An empty page stops further pull-ups through isHadNext while mPageNum
                        // keeps its value; on pull-down it also empties the shown list, while on
                        // pull-up the loaded rows stay.
                        isHadNext = false;
                        if (isPullDownToRefresh) {
                            // 清空数据，以及其他界面
                            mBrandSaleList.clear();
                            mAdapter.setData(mBrandSaleList);
                        }
                    }
                }else{
                    // A non-200 code undoes a pull-up increment; the toast shows the server
                    // message with its code in brackets, or a generic text when there is no
                    // message.
                    rollBackPageNum();
                    if(saleBrandSaleListRspEntity!=null&&!TextUtils.isEmpty(saleBrandSaleListRspEntity.getMessage())){
                        ToastUtil.showToast(this, saleBrandSaleListRspEntity.getMessage()+"["+saleBrandSaleListRspEntity.getCode()+"]");
                    }else{
                        ToastUtil.showToast(this, "获取数据失败");
                    }
                }
                // Runs after both 200 and non-200 replies, so a first load that returns nothing
                // ends on the no-data view rather than the loading view.
                if(mBrandSaleList!=null&&mBrandSaleList.size()==0){
                    // 切换到无数据页面
                    emptyToNoDataView();
                }
            }
        } else {
            rollBackPageNum();
            // Only no-network and connect timeout switch to the network-failure view. Other
            // failures leave the empty view in its current state.
            if(resultcode == WIKNetConfig.ResultCode.ERROR_NO_NETWORK || resultcode == WIKNetConfig.ResultCode.ERROR_CONNECTTIMEOUT){
                emptyTofailNetworkView();
            }
        }

    }
    
    /**
     * 上拉加载未成功时回退页码
     */
    private void rollBackPageNum() {
        // Only a pull-up moves the page forward, so only a pull-up is undone; example: a failed
        // pull-up for page 3 sets mPageNum back to 2, and the next pull-up asks for 3 again.
        if (!isPullDownToRefresh && mPageNum > 1) {
            mPageNum--;
        }
    }

    /**
     * 加载数据页面
     */
    private void emptyToLoadingView() {
        // The action button is turned off while loading, so the retry button cannot fire during a
        // request.
        if (emptyView != null) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }

    /**
     * 无数据页面
     */
    private void emptyToNoDataView() {
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
    }
    
    /**
     * 网络错误失败页面
     */
    private void emptyTofailNetworkView() {
        if (emptyView == null) {
            emptyView = new EmptyView(getApplicationContext());
        }
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        // The retry button behaves like a pull-down: page 1, and the reply replaces the list.
        emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_refresh_too), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mPageNum = 1;
                isPullDownToRefresh = true;
                requestData();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The row's entity comes from a view tag keyed by R.string.BrandAndBankSaleEntity; rows
        // without such a tag do nothing.
        Object obj = view.getTag(R.string.BrandAndBankSaleEntity);
        if (obj != null && obj instanceof BrandBankSaleEntity) {
            final BrandBankSaleEntity entity = ((BrandBankSaleEntity) obj);
            // 打开品牌银行特惠详情页面.
            UIUtils.openSaleBrandDetail(this, entity.getBrandEntity(), false);
            // Subtracts header rows so the count starts at the first data row; example: with one
            // header, position 1 becomes 0 and logs "电商特惠_1". Only the first three data rows are
            // logged.
            int _position = position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
            if (_position < 3) {
                WIKAnalyticsManager.getInstance().onEvent(
                        this,
                        WIKAnalyticsManager.getInstance().getEventId(SaleOnlineBrandListActivity.class),
                        "电商特惠_" + (_position + 1));
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onClick(View v) {
        // Only the trace hooks run; no view click is handled here.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

}
