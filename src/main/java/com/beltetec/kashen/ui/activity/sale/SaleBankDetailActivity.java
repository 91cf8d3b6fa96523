/*
 * Shows one bank's discounted brand offers as a paged pull-to-refresh list with a bank header, an
 * apply button and a share button. onCreate builds the views, reads the bank from the launching
 * intent and the last selected city, then requests page 1. Pull-down reloads from page 1 and
 * pull-up asks for the next page while the last response still had entries. Responses from the
 * request manager arrive in callBack, which fills or replaces the shared mBrandSaleList, hands it
 * to the adapter, fills the header and switches the EmptyView between loading, no-data and
 * network-failure states. The fields pageNum, isPullDownToRefresh and isHadNext are shared by the
 * refresh handlers, requestData and callBack, so they must stay consistent across one request and
 * its response.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.respone.sale.SaleBankDetailsRspEntity;
import com.beltetec.kashen.entity.sale.BankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKShareManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.adapter.SaleCommonListAdapter;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKShareDialog;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

/**
 * 优惠信息详情页
 */
public class SaleBankDetailActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener,
        View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private WIKTitlebar          mTitlebar; // 标题栏
    private TextView             mTvSlaeBankDetailApply;
    private RelativeLayout       mReSaleSpecialDetailShare; // 分享
    private ImageView            mIvSaleBankDetailLog;
    private TextView             mTvSaleBankDetailBankName; // 银行名称
    private TextView             mTvSaleBankDetailBrandCount; // 品牌数量

    private WIKRequestManager    mWIKRequestManager; // 请求
    /**
     * Intent extra key whose value initData casts to BankEntity.
     */
    public static final String  SALE_BANK_INFO = "SALE_BANK_INFO";
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Page index, starting at 1, sent with each detail request; it is moved back by one when a
     * next-page request cannot be sent or fails.
     */
    private int                  pageNum       = 1;
    /**
     * Tells callBack whether results replace the list (true) or are appended (false); it starts
     * false, so the first load appends to the still empty list.
     */
    private boolean              isPullDownToRefresh = false;
    /**
     * Set false when a successful response has no entries or the server code is not "200"; while
     * false, pull-up only ends the refresh and shows a toast.
     */
    private boolean              isHadNext     = true;
    private CityEntity           mCityEntitySelected;
    /**
     * Latest detail response, kept for the share button; it is replaced on every detail callback
     * whose data has this type, including ones whose code is not "200".
     */
    private SaleBankDetailsRspEntity mSaleBankDetailsRspEntity;
    private EmptyView            emptyView;
    private BankEntity           mBankInfo; // 银行信息
    private SaleCommonListAdapter mAdapter;
    /**
     * Entries collected across pages; the adapter is handed this same list after every change.
     */
    private ArrayList<BrandBankSaleEntity>  mBrandSaleList             = new ArrayList<BrandBankSaleEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_bank_detail);
        // Order matters: initData sets the title and attaches the adapter to views created here,
        // and requestData needs the bank and city that initData loads.
        initView();
        initData();
        requestData();
    }

    /**
     * init view
     */
    private void initView() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarSaleBankDetail);
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitlebarTitle("");
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onRightViewClick(Object sender) {

            }

            @Override
            public void onLeftViewClick(Object sender) {
                onBackPressed();
            }
        });
        mIvSaleBankDetailLog = (ImageView) findViewById(R.id.ivSaleBankDetailLog);
        mTvSlaeBankDetailApply = (TextView) findViewById(R.id.tvSlaeBankDetailApply);
        mReSaleSpecialDetailShare = (RelativeLayout) findViewById(R.id.reSaleBankDetailShare);
        mTvSaleBankDetailBankName = (TextView) findViewById(R.id.tvSaleBankDetailBankName);
        mTvSaleBankDetailBrandCount = (TextView) findViewById(R.id.tvSaleBankDetailBrandCount);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullRefreshListSaleBankDetail);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        // The first flag selects only the pull-down loading layout, so this label does not appear
        // on pull-up.
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("仅展示您附近的特惠信息");

        // emptyView
        emptyView = new EmptyView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        ((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
        emptyView.enableActionView(true);

        mPullToRefreshListView.setEmptyView(emptyView);

        mTvSlaeBankDetailApply.setOnClickListener(this);
        mReSaleSpecialDetailShare.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        if (getIntent() != null && getIntent().hasExtra(SALE_BANK_INFO)) {
            // If the extra is absent, mBankInfo stays null, requestData sends no detail request
            // and the apply button does nothing.
            mBankInfo = (BankEntity) getIntent().getExtras().get(SALE_BANK_INFO);
            if (mBankInfo != null) {
                mTitlebar.setTitlebarTitle(mBankInfo.getBankName());
            }
        }

        // The city is read once, so its coordinates and id stay fixed for every page this screen
        // loads.
        mCityEntitySelected = WIKLocationManager.getInstance().getLastSelectedCityInfo();

        mWIKRequestManager = new WIKRequestManager(this, this);
        mAdapter = new SaleCommonListAdapter(this);
        mPullToRefreshListView.setAdapter(mAdapter);
    }
    
    @Override
    public void onBackPressed() {
        // The title bar back arrow also routes here, so both ways of leaving log the same event.
        WIKAnalyticsManager.getInstance().onEvent(this,WIKAnalyticsManager.getInstance().getEventId(getClass()), "返回");
        super.onBackPressed();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Offline path: show the network-failure view and undo the page step made by pull-up. For
        // example, pageNum 2 goes back to 1, so the next pull-up asks for page 2 again.
        if (NetworkUtil.getNetType(SaleBankDetailActivity.this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            this.emptyTofailNetworkView();
            if (!isPullDownToRefresh && pageNum > 1) {
                pageNum--;
            }
            // Posted to the list's message queue, so the refresh completes after the current
            // refresh callback has returned.
            mPullToRefreshListView.post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        } else if (mBankInfo != null) {
            // The loading view and the title spinner set here are cleared in callBack when the
            // response arrives.
            this.emptyToLoadingView();
            mTitlebar.onStartRefreshing();
            double lng = mCityEntitySelected.getLongitude();
            double lat = mCityEntitySelected.getLatitude();
            String cityID = mCityEntitySelected.getCityId();
            mWIKRequestManager.requestSaleBankDetail(mBankInfo.getBankId(), cityID, lng, lat, pageNum);
        }
    }

    /**
     * 上报分享
     */
    private void requestReportShare() {
        if (NetworkUtil.getNetType(SaleBankDetailActivity.this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, "无网络");
        } else {
            mTitlebar.onStartRefreshing();
            // Its response also reaches callBack; on success that takes the branch for other
            // action codes and sets the EmptyView to no-data.
            mWIKRequestManager.requestReportShare(mBankInfo.getBankId(), "1");
        }
    }

    /**
     * 设置界面数据
     */
    private void setData(SaleBankDetailsRspEntity bankDetailsRspEntity) {
        // Called only when a detail page had entries; the title is overwritten with the server's
        // bank name.
        if (bankDetailsRspEntity != null) {

            if (bankDetailsRspEntity.getBankInfo() != null) {
                mTvSaleBankDetailBankName.setText(bankDetailsRspEntity.getBankInfo().getBankName());
                mTitlebar.setTitlebarTitle(bankDetailsRspEntity.getBankInfo().getBankName());
                // The default bank logo is used both while the image loads and if it fails.
                LoadUtils.displayImage(this, mIvSaleBankDetailLog, bankDetailsRspEntity.getBankInfo().getBankLogo(),
                        R.drawable.icon_bank_default_logo, R.drawable.icon_bank_default_logo);
            }
            // Appending "" turns the count into a String, so setText does not treat the int as a
            // resource id.
            mTvSaleBankDetailBrandCount.setText(bankDetailsRspEntity.getBrandCount() + "");
        }
    }

    @Override
    public void onProcess(int process) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
        // Pull-down always restarts at page 1 in replace mode, whatever was loaded before.
        pageNum = 1;
        isPullDownToRefresh = true;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
        // isHadNext reflects the previous response: if page 3 came back empty, pull-up stops here
        // instead of requesting page 4.
        if (isHadNext) {
            pageNum++;
            isPullDownToRefresh = false;
            requestData();
        } else {
            // With nothing more to load, the refresh is ended and the toast shown after one
            // second.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                    ToastUtil.showToast(SaleBankDetailActivity.this, "没有更多数据了");
                }
            }, 1000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The trace engine's enter call is paired with the exit call at the end, and both run
        // whether or not a row entry is found.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The entry is taken from the row view's tag, not from the position, so rows without this
        // tag do nothing.
        Object obj = view.getTag(R.string.BrandAndBankSaleEntity);
        if (obj != null && obj instanceof BrandBankSaleEntity) {
            // Only the first five positions log an event, with a 1-based suffix: position 0 logs
            // "特惠信用卡_1".
            if(position < 5){
                WIKAnalyticsManager.getInstance().onEvent(this,WIKAnalyticsManager.getInstance().getEventId(getClass()), "特惠信用卡_"+(position +1));
            }
            BrandBankSaleEntity brandBankSaleEntity = (BrandBankSaleEntity) obj;
            UIUtils.openSaleBrandDetail(this, brandBankSaleEntity.getBrandEntity(),false);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.tvSlaeBankDetailApply:
            // Apply needs the bank from the intent; it does not depend on the server response.
            if (mBankInfo != null) {
                WIKAnalyticsManager.getInstance().onEvent(this,WIKAnalyticsManager.getInstance().getEventId(getClass()), "免费申卡");
                UIUtils.openCreditListBankPage(this, mBankInfo);
            }
            break;
        case R.id.reSaleBankDetailShare:
            // Sharing needs a stored detail response; before one arrives, the share button does
            // nothing.
            if (mSaleBankDetailsRspEntity != null) {
                // 标题
                String title = "";
                if(mSaleBankDetailsRspEntity.getBankInfo() != null){
                    title = mSaleBankDetailsRspEntity.getBankInfo().getBankName();
                }
                
                // 链接
                String url = Uri.decode(mSaleBankDetailsRspEntity.getShareUrl());
                // 内容描述
                String content = "";
                BrandBankSaleEntity brandBankSaleEntity = null;
                // Share text is chosen from the first offer of the first brand only; if either is
                // missing or null, the content stays "".
                if(mSaleBankDetailsRspEntity.getBrandBankSaleList() != null && mSaleBankDetailsRspEntity.getBrandBankSaleList().size()> 0 && mSaleBankDetailsRspEntity.getBrandBankSaleList().get(0) != null){
                    brandBankSaleEntity =  mSaleBankDetailsRspEntity.getBrandBankSaleList().get(0);
                }
              
                if(brandBankSaleEntity != null && brandBankSaleEntity.getBankSaleList()!= null && brandBankSaleEntity.getBankSaleList().size() > 0 &&brandBankSaleEntity.getBankSaleList().get(0)!= null){
                    BankSaleEntity bankSaleEntity= brandBankSaleEntity.getBankSaleList().get(0);
                    // An offer without bank info contributes its tag. Otherwise the text is
                    // composed from the bank name and brand count; for a count of 12 it reads
                    // "…信用卡今日优惠品牌数12，赶快来看看吧…".
                    if(bankSaleEntity.getBankInfo() == null){
                        content = bankSaleEntity.getTag();
                    }else if(mSaleBankDetailsRspEntity.getBankInfo() != null){
                        content =mSaleBankDetailsRspEntity.getBankInfo().getBankName()+ "信用卡今日优惠品牌数" + mSaleBankDetailsRspEntity.getBrandCount() + "，赶快来看看吧，办卡还享受更多特权";
                    }
                }
               
                WIKShareDialog.Builder.createBuilder(this).setShareTitle(title).setShareContent(content)
                        .setShareTargetUrl(url).setShareListener(new WIKShareManager.WIKShareListener() {
                            @Override
                            public void onShareCompleted(WIKShareManager.WIK_SHARE_MEDIA media) {
                            }

                            @Override
                            public void onShareFailed(WIKShareManager.WIK_SHARE_MEDIA media) {
                            }

                            @Override
                            public void onShareCanceled(WIKShareManager.WIK_SHARE_MEDIA media) {
                            }
                        }).show();
                // The event and the server share report run as soon as the dialog is shown,
                // because the share listener callbacks do nothing.
                WIKAnalyticsManager.getInstance().onEvent(this,WIKAnalyticsManager.getInstance().getEventId(getClass()), "分享");
                requestReportShare();
            }
            break;
         default:
        	break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams netParams, Object data, Object extraInfo) {
        // Both refresh indicators end first for every response, whether it succeeded or failed.
        mTitlebar.onRefreshCompleted();
        mPullToRefreshListView.onRefreshComplete();
        if (netParams != null && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            if (netParams.getActionCode() == WIKNetConfig.ActionCode.SALE_BANK_DETAILS) {
                if (data != null && data instanceof SaleBankDetailsRspEntity) {
                    mSaleBankDetailsRspEntity = (SaleBankDetailsRspEntity) data;
                    // The network call can succeed while the server reports failure; only code
                    // "200" counts as data.
                    if (mSaleBankDetailsRspEntity != null
                            && "200".equals(mSaleBankDetailsRspEntity.getCode())) { // 服务器返回成功
                        if (mSaleBankDetailsRspEntity != null
                                && mSaleBankDetailsRspEntity.getBrandBankSaleList() != null
                                && mSaleBankDetailsRspEntity.getBrandBankSaleList().size() > 0) {//有数据
                            // Example: page 1 with 10 entries, then pull-up page 2 with 10, gives
                            // 20 rows; a pull-down then clears the list and leaves the 10 just
                            // loaded.
                            isHadNext = true;
                            if (isPullDownToRefresh) {
                                mBrandSaleList.clear();
                            }
                            mBrandSaleList.addAll(mSaleBankDetailsRspEntity.getBrandBankSaleList());
                            mAdapter.setData(mBrandSaleList);
                            setData(mSaleBankDetailsRspEntity);
                        }else{//无数据
                            // An empty next page keeps the rows already shown; an empty pull-down
                            // result clears them.
                            isHadNext = false;
                            if(isPullDownToRefresh){
                                mBrandSaleList.clear();
                                mAdapter.setData(mBrandSaleList);
                            }
                        }
                    } else {
                             // A server error also stops paging and shows the server message
                             // followed by its code in brackets.
                             isHadNext = false;
                            if (mSaleBankDetailsRspEntity != null
                                    && !TextUtils.isEmpty(mSaleBankDetailsRspEntity.getMessage())) {
                                ToastUtil.showToast(this, mSaleBankDetailsRspEntity.getMessage() + "["
                                        + mSaleBankDetailsRspEntity.getCode() + "]");
                            } else {
                                ToastUtil.showToast(this, "获取数据失败");
                            }
                    }
                    
                    // Runs after both the data and error cases; when the list still has rows the
                    // EmptyView stays hidden anyway.
                    if (mBrandSaleList != null && mBrandSaleList.size() == 0) {
                        this.emptyToNoDataView();
                    }
                } else { // 服务器返回数据为null
                    this.emptyToNoDataView();
                }
            } else {// ActionCode 错误
                this.emptyToNoDataView();
            }
        } else { // 网络请求失败
            // Only a failed next-page detail request moves the page back, so a retry asks for the
            // same page; pull-down is already at page 1.
            if (netParams != null && netParams.getActionCode() == WIKNetConfig.ActionCode.SALE_BANK_DETAILS
                    && !isPullDownToRefresh && pageNum > 1) {
                pageNum--;
            }
            this.emptyTofailNetworkView();
        }

    }

    /**
     * EmptyView 正在拼命加载数据
     */
    private void emptyToLoadingView() {
        // Loading state shown while a detail request is pending; the action view is turned off in
        // all three EmptyView states.
        emptyView.setContent("努力加载中...");
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.LOADING);
    }

    /**
     * EmptyView 无数据
     */
    private void emptyToNoDataView() {
        // No-data state, used when a response leaves the list empty or has an unexpected type or
        // action code.
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
    }

    /**
     * EmptyView 网络加载数据失败
     */
    private void emptyTofailNetworkView() {
        // Network-failure state, used both when the device is offline and when a request fails.
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        emptyView.enableActionView(false);
    }
}
