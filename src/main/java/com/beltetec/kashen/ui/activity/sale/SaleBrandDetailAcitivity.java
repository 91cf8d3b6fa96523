/*
 * Shows one brand's offers: it loads the brand's details for the selected city's coordinates, then
 * fills a header (title, praise count, shop address, distance, phone, image pager) and three lists
 * of bank offers, card-issuing organisation offers and recommended brands. onCreate runs initView,
 * which binds views and listeners, then initData, which reads the brand from the intent and builds
 * the adapters, then requestData, which sends the details request. Results come back through
 * callBack, which dispatches on action code to initBrandData and the adapters' setData. The praise
 * and share-report requests use the same request manager and callBack. The last details response
 * is kept in msaleDetailRspEntity, and the phone, address and share handlers read it.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.socialize.UMShareAPI;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.sale.SaleBrandDetailsRspEntity;
import com.beltetec.kashen.entity.sale.BankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;
import com.beltetec.kashen.entity.sale.CreditOrgSaleEntity;
import com.beltetec.kashen.entity.sale.ShopEntity;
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
import com.beltetec.kashen.widget.ScrollViewContainsListView;
import com.beltetec.kashen.widget.WIKImageViewPager;
import com.beltetec.kashen.widget.WIKShareDialog;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌详情页
 * 
 */
public class SaleBrandDetailAcitivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener,
                                                          View.OnClickListener,
                                                          PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * Its spinner is started by each of the three request methods and stopped at the top of
     * callBack.
     */
    private WIKTitlebar mTitlebar;
    /**
     * Pulling down calls onPullDownToRefresh, which re-runs requestData; callBack ends the pull
     * state.
     */
    private PullToRefreshScrollView mPullToRefreshScrollView;
    
    /**
     * This layout, not mIvSaleBrandDetailShare, is the share tap target handled in onClick.
     */
    private RelativeLayout mReSaleBrandDetailShare;
    /**
     * Hidden while a finger moves over the scroll view and shown again on any other touch action.
     */
    private LinearLayout mLinSlaeBrandDetail;
    /**
     * Visible only when mAdsLists has at least one image, as set by viewPagerInit.
     */
    private WIKImageViewPager mWIKImageViewPager;
    private RelativeLayout mRlSaleBrandDetailPrise;                     // 点赞
    private ImageView mIvSaleBrandDetailPhone;                          // 电话
    private TextView mTvSaleBrandDetailBrandName;                       // 品牌名称 
    private TextView mTvSaleBrandDetailShopCount;                       // 其它商家
    private TextView mTvSaleBrandDetailBrandAddress;                    // 店铺地址
    private TextView mTvSaleBrandDetailSupportCount;                    // 点赞数 
    private ImageView mIvSaleBrandDetailShare;                          // 分享
    private ImageView mIvSaleBrandDetailSupportCount;                   // 点赞图片
    
    /**
     * This and the shop-count container are shown only when the response carries shop info.
     */
    private LinearLayout mLinSaleBrandDetailDistance;
    private LinearLayout mLinSaleBrandDetailShopCount;
    private TextView mTvSaleBrandDetailDistance;
    
    /**
     * Bound to the organisation adapter in initData; filled only from a successful details
     * response.
     */
    private ScrollViewContainsListView mListViewSaleBrandDetailOrgsList; // 长列表 发卡网点
    private ScrollViewContainsListView mListViewSaleBrandDetailBankList; // 长列表 入住银行
    private ScrollViewContainsListView mListViewSaleBrandDetailLikeList; // 长列表 可能感兴趣的品牌
    
    /**
     * Each adapter is created in initData and fed from callBack.
     */
    private SaleCommonListAdapter mSaleBrandDetailLikeListAdapter; // 可能感兴趣
    private SaleBrandDetailBankListAdapter mSaleBrandDetailBankListAdapter; // 银行adapter
    private SaleBrandDetailOrgsListAdapter mSaleBrandDetailOrgsListAdapter; // 发卡网点adapter

    /**
     * Set in callBack to any details response of the right type, before its code is checked, so
     * click handlers may read a response whose code was not "200".
     */
    private SaleBrandDetailsRspEntity msaleDetailRspEntity;

    /**
     * Created in initData with this activity as both context and callback listener.
     */
    private WIKRequestManager mWIKRequestManager;

    /**
     * Read from the intent; its id drives all three requests.
     */
    private BrandEntity mBrandEntity;
    private String mBrandId = "";                       // 品牌id
    /**
     * Overwritten from the selected city on each requestData call.
     */
    private String mCityId = "";                        // 城市id

    /**
     * These lists hold the last non-empty lists from a response; an empty list in a later response
     * leaves the earlier rows in place.
     */
    private ArrayList<BankSaleEntity> mBankSaleList = new ArrayList<BankSaleEntity>();
    private ArrayList<CreditOrgSaleEntity> mCreditOrgsList = new ArrayList<CreditOrgSaleEntity>();
    private ArrayList<BrandBankSaleEntity> mBrandRecommendList = new ArrayList<BrandBankSaleEntity>();
    /**
     * Filled in initBrandData; its size decides pager visibility and whether cycling starts.
     */
    private ArrayList<ImageEntity> mAdsLists = new ArrayList<ImageEntity>();                

    /**
     * Static, so all instances of this activity share it; initData refreshes it from the location
     * manager and requestData reads its coordinates and city id.
     */
    private static CityEntity mCityEntitySelected = null;

    /**
     * Views are looked up in initView, so the content view is set first; initData needs mTitlebar
     * and the list views, so it must follow initView, and requestData needs the city and request
     * manager that initData sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sale_brand_detail);
        super.onCreate(savedInstanceState);

        initView();
        initData();
        requestData();

    }

    /**
     * Looks up every view, wires click and touch listeners, and prepares the address icon; no data
     * is shown until initData and callBack run.
     */
    private void initView() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.ttbarSaleBrandDetail);
        // The title stays blank until initData or a details response supplies the brand name.
        mTitlebar.setTitlebarTitle("");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            
            @Override
            public void onRightViewClick(Object right) {
                
            }
            
            @Override
            public void onLeftViewClick(Object left) {
                // Logs the back tap as an analytics event before closing, matching onBackPressed.
                WIKAnalyticsManager.getInstance().onEvent(SaleBrandDetailAcitivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(SaleBrandDetailAcitivity.class),
                        "返回");
                finish();
            }
        });

        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollViewSaleBrandDetail);
        mReSaleBrandDetailShare = (RelativeLayout) findViewById(R.id.reSaleBrandDetailShare);
        mLinSlaeBrandDetail = (LinearLayout) findViewById(R.id.linSlaeBrandDetail);
        mWIKImageViewPager = (WIKImageViewPager) findViewById(R.id.viewpagerSaleBrandDetail);
        mTvSaleBrandDetailBrandName = (TextView) findViewById(R.id.tvSaleBrandDetailBrandName);
        mTvSaleBrandDetailShopCount = (TextView) findViewById(R.id.tvSaleBrandDetailShopCount);

        mLinSaleBrandDetailDistance = (LinearLayout) findViewById(R.id.linSaleBrandDetailDistance);
        mLinSaleBrandDetailShopCount = (LinearLayout) findViewById(R.id.linSaleBrandDetailShopCount);
        
        mTvSaleBrandDetailBrandAddress = (TextView) findViewById(R.id.tvSaleBrandDetailBrandAddress);

        // setCompoundDrawables draws with the drawable's own bounds, so the bounds of 16 by 33
        // pixels must be set first or the icon takes no space.
        Drawable mDrawablePadding = getResources().getDrawable(R.drawable.icon_sale_common_address);
        mDrawablePadding.setBounds(0, 0, 16, 33);
        mTvSaleBrandDetailBrandAddress.setCompoundDrawables(mDrawablePadding, null, null, null);

        mTvSaleBrandDetailDistance = (TextView) findViewById(R.id.tvSaleBrandDetailDistance);
        mIvSaleBrandDetailPhone = (ImageView) findViewById(R.id.ivSaleBrandDetailPhone);
        mListViewSaleBrandDetailOrgsList = (ScrollViewContainsListView) findViewById(R.id.listViewSaleBrandDetailOrgsList);
        mListViewSaleBrandDetailBankList = (ScrollViewContainsListView) findViewById(R.id.listViewSaleBrandDetailBankList);
        mListViewSaleBrandDetailLikeList = (ScrollViewContainsListView) findViewById(R.id.listViewSaleBrandDetailLikeList);
        mRlSaleBrandDetailPrise = (RelativeLayout) findViewById(R.id.rlSaleBrandDetailPrise);

        mIvSaleBrandDetailSupportCount = (ImageView) findViewById(R.id.ivSaleBrandDetailSupportCount);
        mTvSaleBrandDetailSupportCount = (TextView) findViewById(R.id.tvSaleBrandDetailSupportCount);
        mIvSaleBrandDetailShare = (ImageView)findViewById(R.id.ivSaleBrandDetailShare);

        // These five views route into the switch in onClick; the address view gets its own
        // listener below.
        mIvSaleBrandDetailPhone.setOnClickListener(this);
        mTvSaleBrandDetailShopCount.setOnClickListener(this);
        mRlSaleBrandDetailPrise.setOnClickListener(this);
        mPullToRefreshScrollView.setOnRefreshListener(this);
        mReSaleBrandDetailShare.setOnClickListener(this);

        // Returning false lets the scroll view still receive every event, so scrolling and pulling
        // keep working while the layout is toggled.
        mPullToRefreshScrollView.getRefreshableView().setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            mLinSlaeBrandDetail.setVisibility(View.GONE);
                            break;
                        default:
                            mLinSlaeBrandDetail.setVisibility(View.VISIBLE);
                            break;
                        }
                        return false;
                    }
                });

        mTvSaleBrandDetailBrandAddress.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The map opens only after a details response with shop info; before that the tap
                // does nothing. Latitude is passed before longitude.
                if(msaleDetailRspEntity != null && msaleDetailRspEntity.getBrandEntity()!=null){
                    ShopEntity shopEntity = msaleDetailRspEntity.getBrandEntity().getShopInfo();
                    if(shopEntity != null){
                        UIUtils.openMapForMarkWithGCJ(SaleBrandDetailAcitivity.this, new double[]{shopEntity.getLat(),shopEntity.getLng()}, shopEntity.getName(), shopEntity.getAddress());
                    }
                }
            }
        });

    }

    /**
     * Reads the BrandEntity stored under this activity's canonical class name, so callers must use
     * that same key; then builds the request manager and the three adapters.
     */
    private void initData() {
        if (getIntent() != null && getIntent().hasExtra(SaleBrandDetailAcitivity.class.getCanonicalName())) {
            mBrandEntity = (BrandEntity)getIntent().getSerializableExtra(SaleBrandDetailAcitivity.class.getCanonicalName());
        }

        if (mBrandEntity != null) {
            mBrandId = mBrandEntity.getBrandId();
            mTitlebar.setTitlebarTitle(mBrandEntity.getName());
        }

        // A missing brand or empty brand id shows a toast and closes the screen.
        if (TextUtils.isEmpty(mBrandId)) {
            ToastUtil.showToast(this, "非法数据请稍候重试");
            finish();
        }

        mWIKRequestManager = new WIKRequestManager(this, this);
        // The selected city is read once here; pull-to-refresh reuses this value.
        mCityEntitySelected = WIKLocationManager.getInstance().getLastSelectedCityInfo();

        mSaleBrandDetailLikeListAdapter = new SaleCommonListAdapter(this);
        mListViewSaleBrandDetailLikeList.setAdapter(mSaleBrandDetailLikeListAdapter);
        
        // Tapping a recommended brand opens a new brand detail screen for that item's BrandEntity.
        mListViewSaleBrandDetailLikeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BrandBankSaleEntity saleEntity = mSaleBrandDetailLikeListAdapter.getItem(position);
                if(saleEntity != null){
                    UIUtils.openSaleBrandDetail(SaleBrandDetailAcitivity.this, saleEntity.getBrandEntity(), false);
                }
            }
        });

        mSaleBrandDetailBankListAdapter = new SaleBrandDetailBankListAdapter(this);
        mListViewSaleBrandDetailBankList.setAdapter(mSaleBrandDetailBankListAdapter);

        mSaleBrandDetailOrgsListAdapter = new SaleBrandDetailOrgsListAdapter(this);
        mListViewSaleBrandDetailOrgsList.setAdapter(mSaleBrandDetailOrgsListAdapter);
    }

    /**
     * With no network it only ends the pull state and shows a toast; otherwise it starts the title
     * spinner and sends brand id, city id, longitude and latitude, in that order.
     */
    private void requestData() {
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            mPullToRefreshScrollView.onRefreshComplete();
            ToastUtil.showToast(this, "无网络");
        } else {
            mTitlebar.onStartRefreshing();
            double longtiude = mCityEntitySelected.getLongitude();
            double latitude = mCityEntitySelected.getLatitude();

            mCityId = mCityEntitySelected.getCityId();

            mWIKRequestManager.requestSaleBrandDetails(mBrandId,mCityId,longtiude,latitude);
        }
    }


    
    // 点赞
    private void requestSupport(){
        // On success callBack shows the praise count plus one and switches to the praised style.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, "无网络");
        } else {
            mTitlebar.onStartRefreshing();
            mWIKRequestManager.requestSaleBrandPraise(mBrandId);
        }
    }
    
    // 上报分享
    private void requestReportShare(){
        // Sends the brand id with a fixed second argument; callBack has no branch for this action,
        // so only the spinner is stopped.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, "无网络");
        } else {
            mTitlebar.onStartRefreshing();
            mWIKRequestManager.requestReportShare(mBrandId,"1");
        }
    }

    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Logs the event, then opens the shop list with the brand id stored under
        // SaleOtherShopsActivity's canonical name.
        case R.id.tvSaleBrandDetailShopCount:
            WIKAnalyticsManager.getInstance().onEvent(this,
                    WIKAnalyticsManager.getInstance().getEventId(SaleBrandDetailAcitivity.class),
                    "全部商家");
            if(!TextUtils.isEmpty(mBrandId)){
                Intent intent = new Intent(this,SaleOtherShopsActivity.class);
                intent.putExtra(SaleOtherShopsActivity.class.getCanonicalName(), mBrandId);
                startActivity(intent);
            }
            break;
        case R.id.ivSaleBrandDetailPhone:
            WIKAnalyticsManager.getInstance().onEvent(this,
                    WIKAnalyticsManager.getInstance().getEventId(SaleBrandDetailAcitivity.class),
                    "拨打电话");
            // Needs shop info from a details response; getShopTel keeps only the first number of a
            // comma list.
            if(msaleDetailRspEntity != null && msaleDetailRspEntity.getBrandEntity() != null && msaleDetailRspEntity.getBrandEntity().getShopInfo()!=null){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
    
                intent.setData(Uri.parse("tel:"+getShopTel(msaleDetailRspEntity.getBrandEntity().getShopInfo().getTel())));
                // ACTION_CALL dials directly and needs the call permission, so the intent starts
                // only when WIKUtils reports it granted; otherwise a toast explains why.
                if (!WIKUtils.checkPhonePermission(this)) {
                    ToastUtil.showToast(this, "您禁止了拨打电话权限，请移步到手机设置里开通");
                } else {
                    startActivity(intent);
                }
            }
            break;
        case R.id.rlSaleBrandDetailPrise:
            WIKAnalyticsManager.getInstance().onEvent(this,
                    WIKAnalyticsManager.getInstance().getEventId(SaleBrandDetailAcitivity.class),
                    "点赞");
            requestSupport();
            break;
        case R.id.reSaleBrandDetailShare:
            WIKAnalyticsManager.getInstance().onEvent(this,
                    WIKAnalyticsManager.getInstance().getEventId(SaleBrandDetailAcitivity.class),
                    "分享");
            
            // Sharing needs a details response; the title and content start as the fixed text and
            // the URL as empty.
            if (msaleDetailRspEntity != null) {
                String shareTitle = "来我爱卡申请信用卡，附近羊毛任你薅";
                String shareContent = "来我爱卡申请信用卡，附近羊毛任你薅";
                String shareUrl = "";
                // Only when the brand and a non-null first bank offer with bank info exist are the
                // title and URL replaced.
                if(msaleDetailRspEntity.getBrandEntity() != null && msaleDetailRspEntity.getBankSaleList() != null && msaleDetailRspEntity.getBankSaleList().size() >0 && msaleDetailRspEntity.getBankSaleList().get(0) != null && msaleDetailRspEntity.getBankSaleList().get(0).getBankInfo() != null){
                    BankSaleEntity bankSaleEntity = msaleDetailRspEntity.getBankSaleList().get(0);
                    String bankName = bankSaleEntity.getBankInfo().getBankName();
                    String brandName = msaleDetailRspEntity.getBrandEntity().getName();
                    String saleTag = bankSaleEntity.getTag();
                    // Parts are joined with no separator; bank "X", brand "Y" and tag "Z" give the
                    // title "XYZ".
                    shareTitle = bankName+ brandName+saleTag;
                    // The brand's share URL is percent-decoded before use.
                    shareUrl = Uri.decode(msaleDetailRspEntity.getBrandEntity().getShareUrl());
                }

                WIKShareDialog.Builder.createBuilder(this)
                        .setShareTitle(shareTitle)
                        .setShareContent(shareContent)
                        .setShareTargetUrl(shareUrl)
                        .setShareListener(new WIKShareManager.WIKShareListener() {
                            
                            @Override
                            public void onShareFailed(WIKShareManager.WIK_SHARE_MEDIA platform) {
                                
                            }
                            
                            @Override
                            public void onShareCompleted(WIKShareManager.WIK_SHARE_MEDIA platform) {
                                
                            }
                            
                            @Override
                            public void onShareCanceled(WIKShareManager.WIK_SHARE_MEDIA platform) {
                                
                            }
                        })
                        .show();
                // The report is sent as soon as the dialog is shown, independent of the empty
                // share listener callbacks.
                requestReportShare();
            }
            break;
        default:
            break;
        }
    }

    
    @Override
    public void onBackPressed() {
        WIKAnalyticsManager.getInstance().onEvent(this,
                WIKAnalyticsManager.getInstance().getEventId(SaleBrandDetailAcitivity.class),
                "返回");
        super.onBackPressed();
    }
    
    // 获取电话号码
    private String getShopTel(String tel) {
        String phoneNum = "";
        if (!TextUtils.isEmpty(tel)) {
            phoneNum = tel.split(",")[0];
        }
        return phoneNum;
    }
    
    @Override
    public void onProcess(int percent) {

    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Updates the "last refreshed" label on the pull header before re-requesting.
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        
    }

    private void viewPagerInit() {
        // Called at the end of initBrandData, after mAdsLists has been updated.
        if (mAdsLists.size() > 0) {
            mWIKImageViewPager.setVisibility(View.VISIBLE);
        } else {
            mWIKImageViewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Called on the pager before the superclass pause; cycling is started only in
        // initBrandData.
        mWIKImageViewPager.pushImageCycle();
        super.onPause();
    }

    /**
     * Passed to the pager in initBrandData; the click reads the tapped image entry and takes no
     * action.
     */
    private WIKImageViewPager.ImageCycleViewListener mAdCycleViewListener = new WIKImageViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            if (mAdsLists != null && mAdsLists.size() > 0) {
                mAdsLists.get(position);
            }

        }
    };
    
    /**
     * Any of the three requests started the title spinner, so both indicators are cleared at the
     * start of every call whatever the result; only a SUCCEED result is handled, then dispatched
     * by action code.
     */
    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams param, Object rspObject, Object extraData) {

        mTitlebar.onRefreshCompleted();
        mPullToRefreshScrollView.onRefreshComplete();

        if (param != null && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            if (param.getActionCode() == WIKNetConfig.ActionCode.SALE_BRAND_DETAILS) {
                 if (rspObject != null && rspObject instanceof SaleBrandDetailsRspEntity) {
                     msaleDetailRspEntity = (SaleBrandDetailsRspEntity) rspObject;
                     
                     // The server code must also be "200"; otherwise the server message is shown
                     // with its code, e.g. "msg[500]", or a generic failure text when the message
                     // is empty.
                     if (msaleDetailRspEntity != null && "200".equals(msaleDetailRspEntity.getCode())) {
                         
                         initBrandData();
                         
                         // Each list is copied and pushed to its adapter only when the response
                         // list is non-empty.
                         if(msaleDetailRspEntity != null && msaleDetailRspEntity.getBankSaleList().size() > 0){
                             mBankSaleList.clear();
                             mBankSaleList.addAll(msaleDetailRspEntity.getBankSaleList());
                             mSaleBrandDetailBankListAdapter.setData(mBankSaleList);
                         }
                         
                         if(msaleDetailRspEntity != null && msaleDetailRspEntity.getCreditOrgSaleList().size() > 0){
                             mCreditOrgsList.clear();
                             mCreditOrgsList.addAll(msaleDetailRspEntity.getCreditOrgSaleList());
                             mSaleBrandDetailOrgsListAdapter.setData(mCreditOrgsList);
                         }
                         
                         if(msaleDetailRspEntity != null && msaleDetailRspEntity.getBrandRecommendList().size() > 0){
                             mBrandRecommendList.clear();
                             mBrandRecommendList.addAll(msaleDetailRspEntity.getBrandRecommendList());
                             mSaleBrandDetailLikeListAdapter.setData(mBrandRecommendList);
                         }
                         
                     } else if (msaleDetailRspEntity != null && !TextUtils.isEmpty(msaleDetailRspEntity.getMessage())) {
                         ToastUtil.showToast(this, msaleDetailRspEntity.getMessage() + "[" + msaleDetailRspEntity.getCode() + "]");
                     } else {
                         ToastUtil.showToast(this, "获取数据失败");
                     }
                }
            }else if(param.getActionCode() == WIKNetConfig.ActionCode.SALE_BRAND_PRAISE){
                if (rspObject != null && rspObject instanceof BaseRspEntity) {
                    BaseRspEntity rspBaseEntity = (BaseRspEntity) rspObject;
                    
                    if (rspBaseEntity != null && "200".equals(rspBaseEntity.getCode())) {
                        if(msaleDetailRspEntity != null && msaleDetailRspEntity.getBrandEntity() != null){
                            int num = 0;
                            try {
                                // The count string is parsed; "12" shows 13, while null or
                                // non-numeric text parses as 0 and shows 1. The stored response is
                                // not updated, so a second success shows the same number.
                                num = Integer.parseInt(msaleDetailRspEntity.getBrandEntity().getPraiseCount());
                            } catch (NumberFormatException e) {
                                num = 0;
                            }
                            num = num+1;
                            mTvSaleBrandDetailSupportCount.setText(String.valueOf(num));
                            setSupportText(true);
                        }
                    } else if (rspBaseEntity != null && !TextUtils.isEmpty(rspBaseEntity.getMessage())) {
                        ToastUtil.showToast(this, rspBaseEntity.getMessage() + "[" + rspBaseEntity.getCode() + "]");
                    } else {
                        ToastUtil.showToast(this, "获取数据失败");
                    }
                }
            }
        }
    }
    
    /**
     * Fills the header from the stored response: title and praise state, then shop fields when
     * shop info exists, then the image pager.
     */
    private void initBrandData(){
        if(msaleDetailRspEntity != null && msaleDetailRspEntity.getBrandEntity() != null){
            mTitlebar.setTitlebarTitle(msaleDetailRspEntity.getBrandEntity().getName());
            mTvSaleBrandDetailSupportCount.setText(msaleDetailRspEntity.getBrandEntity().getPraiseCount()+"");
            // The praise style reflects the server's praised flag, not just the count.
            setSupportText(msaleDetailRspEntity.getBrandEntity().isPraised());
            
            if(msaleDetailRspEntity.getBrandEntity().getShopInfo() != null){
                mLinSaleBrandDetailDistance.setVisibility(View.VISIBLE);
                mLinSaleBrandDetailShopCount.setVisibility(View.VISIBLE);
                
                // A distance of zero or less hides only the distance text; its container stays
                // visible.
                if(msaleDetailRspEntity.getBrandEntity().getShopInfo().getDistance() <= 0){
                    mTvSaleBrandDetailDistance.setVisibility(View.GONE);
                }else{
                    mTvSaleBrandDetailDistance.setVisibility(View.VISIBLE);
                    // WIKUtils formats the raw distance for display.
                    mTvSaleBrandDetailDistance.setText(WIKUtils.distanceChange(msaleDetailRspEntity.getBrandEntity().getShopInfo().getDistance()));
                }
                
                // The phone icon appears only for a number of at least three characters, so
                // tapping it has something to dial.
                if(!TextUtils.isEmpty(msaleDetailRspEntity.getBrandEntity().getShopInfo().getTel()) && msaleDetailRspEntity.getBrandEntity().getShopInfo().getTel().length()>=3){
                    mIvSaleBrandDetailPhone.setVisibility(View.VISIBLE);
                }else{
                    mIvSaleBrandDetailPhone.setVisibility(View.GONE);
                }
                
                mTvSaleBrandDetailBrandAddress.setText(msaleDetailRspEntity.getBrandEntity().getShopInfo().getAddress());
                // This text shows the shop's name; the brand name goes to the title bar.
                mTvSaleBrandDetailBrandName.setText(msaleDetailRspEntity.getBrandEntity().getShopInfo().getName());
                
                // A count of 5 shows "全部商家(5个)"; zero or less hides the link to the shop list.
                if(msaleDetailRspEntity.getBrandEntity().getShopCount() <= 0){
                    mTvSaleBrandDetailShopCount.setVisibility(View.GONE);
                }else{
                    mTvSaleBrandDetailShopCount.setVisibility(View.VISIBLE);
                    mTvSaleBrandDetailShopCount.setText("全部商家("+msaleDetailRspEntity.getBrandEntity().getShopCount()+"个)");
                }
            }else{
                mLinSaleBrandDetailDistance.setVisibility(View.GONE);
                mLinSaleBrandDetailShopCount.setVisibility(View.GONE);
            }
            
            if(msaleDetailRspEntity.getBrandEntity().getDetailsImageList() != null){
                ArrayList<ImageEntity> imageList = msaleDetailRspEntity.getBrandEntity().getDetailsImageList();
                
                // Images are replaced only when the new list is non-empty, so an empty list keeps
                // earlier images shown.
                if(imageList != null && imageList.size() > 0){
                    mAdsLists.clear();
                    mAdsLists.addAll(imageList);
                    mWIKImageViewPager.setImageResources(mAdsLists, mAdCycleViewListener);
                    // Automatic cycling starts only with two or more images.
                    if (mAdsLists.size() > 1) {
                        mWIKImageViewPager.startImageCycle();
                    }
                }
            }
            viewPagerInit();
        }
    }

    /**
     * 设置点赞
     * 
     * @param supported
     */
    private void setSupportText(boolean supported) {
        if (supported) {
            mIvSaleBrandDetailSupportCount.setSelected(true);
            mTvSaleBrandDetailSupportCount.setTextColor(Color.parseColor("#f9797c"));
        } else {
            mIvSaleBrandDetailSupportCount.setSelected(false);
            mTvSaleBrandDetailSupportCount.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * 银行适配器
     */
    public class SaleBrandDetailBankListAdapter extends BaseAdapter {

        private ArrayList<BankSaleEntity> sBankSaleList = new ArrayList<BankSaleEntity>();
        private Context sContext;

        public SaleBrandDetailBankListAdapter(Context context) {
            sContext = context;
        }

        /**
         * Clears and then copies the given list, so null or empty input empties the adapter, then
         * redraws.
         */
        public void setData(List<BankSaleEntity> list) {
            if(sBankSaleList == null){
                sBankSaleList = new ArrayList<BankSaleEntity>();
            }
            
            sBankSaleList.clear();
            
            if (list != null && list.size() > 0) {
                sBankSaleList.addAll(list);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return sBankSaleList != null && sBankSaleList.size() > 0 ? sBankSaleList.size() : 0;
        }

        @Override
        public BankSaleEntity getItem(int position) {
            // Returns null only when the list is empty.
            return sBankSaleList != null && sBankSaleList.size() > 0 ? sBankSaleList
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Reuses recycled rows through a ViewHolder tag and also tags the row with its entity
         * under a separate key.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(SaleBrandDetailAcitivity.this).inflate(R.layout.item_sale_brand_detail_bank_list, null);
          
                viewHolder = new ViewHolder();
                viewHolder.ivSaleBrandDetailBankIcon = (ImageView)convertView.findViewById(R.id.ivSaleBrandDetailBankIcon);
                viewHolder.tvSaleBrandDetailBankName = (TextView)convertView.findViewById(R.id.tvSaleBrandDetailBankName);
                viewHolder.tvSaleBrandDetailBankSaleContent = (TextView)convertView.findViewById(R.id.tvSaleBrandDetailBankSaleContent);
                viewHolder.tvSaleBrandDetailBankSaletitle = (TextView)convertView.findViewById(R.id.tvSaleBrandDetailBankSaletitle);
                viewHolder.butSaleBrandDetailBankApply = (Button)convertView.findViewById(R.id.butSaleBrandDetailBankApply);
                viewHolder.ivSaleBrandDetailCheckContent = (ImageView)convertView.findViewById(R.id.ivSaleBrandDetailCheckContent);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The entity is looked up for every call, so all listeners below capture the current
            // row's data, not a recycled row's.
            final BankSaleEntity entity = getItem(position);
            convertView.setTag(R.string.BankSaleEntity, entity);

            if(entity != null){
                viewHolder.tvSaleBrandDetailBankName.setText(entity.getBankInfo() != null ? entity.getBankInfo().getBankName() : "");
                viewHolder.tvSaleBrandDetailBankSaleContent.setText("优惠详情："+entity.getDesc());
                viewHolder.tvSaleBrandDetailBankSaletitle.setText(entity.getTag());
                
                // Expand state lives on the entity, so a recycled row re-shows the right state;
                // 1000 lines stands for expanded, 2 for collapsed.
                if(entity.isShowAll()){
                    viewHolder.ivSaleBrandDetailCheckContent.setImageResource(R.drawable.icon_sale_special_detail_up);
                    viewHolder.tvSaleBrandDetailBankSaleContent.setMaxLines(1000);
                }else{
                    viewHolder.ivSaleBrandDetailCheckContent.setImageResource(R.drawable.icon_sale_special_detail_down);
                    viewHolder.tvSaleBrandDetailBankSaleContent.setMaxLines(2);
                }
                
                if(entity.getBankInfo() != null){
                    // The default logo is used while loading and on failure.
                    LoadUtils.displayImage(SaleBrandDetailAcitivity.this, viewHolder.ivSaleBrandDetailBankIcon, entity.getBankInfo().getBankLogo(), R.drawable.icon_bank_default_logo, R.drawable.icon_bank_default_logo);
                }
            }else{
                viewHolder.ivSaleBrandDetailBankIcon.setImageDrawable(null);
                viewHolder.tvSaleBrandDetailBankName.setText("");
                viewHolder.tvSaleBrandDetailBankSaleContent.setText("");
                viewHolder.tvSaleBrandDetailBankSaletitle.setText("");
            }
      
            // Listeners are set again on each bind so they act on this position's entity.
            viewHolder.butSaleBrandDetailBankApply.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Logs the bank name in the event, then opens that bank's credit card list.
                    if(entity != null && entity.getBankInfo() != null){
                        WIKAnalyticsManager.getInstance().onEvent(SaleBrandDetailAcitivity.this,
                                WIKAnalyticsManager.getInstance().getEventId(SaleBrandDetailAcitivity.class),
                                "免费办卡_"+entity.getBankInfo().getBankName());
                        UIUtils.openCreditListBankPage(SaleBrandDetailAcitivity.this, entity.getBankInfo());
                    }
                }
            });
            
            // A final copy of the holder so the click listeners can update this row's views.
            final ViewHolder holder = viewHolder;
            viewHolder.ivSaleBrandDetailCheckContent.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Toggles the entity's flag and then applies the same icon and line limit as
                    // the bind step.
                    entity.setShowAll(!entity.isShowAll());
                    
                    if(entity.isShowAll()){
                        holder.ivSaleBrandDetailCheckContent.setImageResource(R.drawable.icon_sale_special_detail_up);
                        holder.tvSaleBrandDetailBankSaleContent.setMaxLines(1000);
                    }else{
                        holder.ivSaleBrandDetailCheckContent.setImageResource(R.drawable.icon_sale_special_detail_down);
                        holder.tvSaleBrandDetailBankSaleContent.setMaxLines(2);
                    }
                }
            });
            
            // Tapping the text toggles expansion just like the arrow icon.
            viewHolder.tvSaleBrandDetailBankSaleContent.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    entity.setShowAll(!entity.isShowAll());
                    
                    if(entity.isShowAll()){
                        holder.ivSaleBrandDetailCheckContent.setImageResource(R.drawable.icon_sale_special_detail_up);
                        holder.tvSaleBrandDetailBankSaleContent.setMaxLines(1000);
                    }else{
                        holder.ivSaleBrandDetailCheckContent.setImageResource(R.drawable.icon_sale_special_detail_down);
                        holder.tvSaleBrandDetailBankSaleContent.setMaxLines(2);
                    }
                }
            });
            
            return convertView;
        }

        class ViewHolder {
            private ImageView ivSaleBrandDetailBankIcon;
            private TextView tvSaleBrandDetailBankName;
            private TextView tvSaleBrandDetailBankSaletitle;
            private TextView tvSaleBrandDetailBankSaleContent;
            private Button butSaleBrandDetailBankApply;
            private ImageView ivSaleBrandDetailCheckContent;
        }

    }
    

    /**
     * 发卡网点适配器
     */
    private class SaleBrandDetailOrgsListAdapter extends BaseAdapter {

        private ArrayList<CreditOrgSaleEntity> sLists = new ArrayList<CreditOrgSaleEntity>();
        private Context mContext;
        private LayoutInflater mInflator;

        public SaleBrandDetailOrgsListAdapter(Context context) {
            mContext = context;
            mInflator = LayoutInflater.from(context);
        }

        /**
         * Same clear-then-copy rule as the bank adapter.
         */
        public void setData(ArrayList<CreditOrgSaleEntity> list) {
            if(sLists == null){
                sLists = new ArrayList<CreditOrgSaleEntity>();
            }
            
            sLists.clear();
            
            if (list != null && list.size() > 0) {
                sLists.addAll(list);
            }
           
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return sLists != null && sLists.size() > 0 ? sLists.size() : 0;

        }

        @Override
        public CreditOrgSaleEntity getItem(int position) {

            // Out-of-range or negative positions return null instead of throwing.
            return sLists != null && sLists.size() > position && position >= 0 ? sLists.get(position) : null;
        }

        @Override
        public long getItemId(int position) {

            // Returns the position when it is inside the list and 0 otherwise.
            return sLists != null && sLists.size() > position ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(SaleBrandDetailAcitivity.this).inflate(R.layout.item_sale_brand_detail_bank_list, null);
          
                viewHolder = new ViewHolder();
                viewHolder.ivSaleBrandDetailBankIcon = (ImageView)convertView.findViewById(R.id.ivSaleBrandDetailBankIcon);
                viewHolder.tvSaleBrandDetailBankName = (TextView)convertView.findViewById(R.id.tvSaleBrandDetailBankName);
                viewHolder.tvSaleBrandDetailBankSaleContent = (TextView)convertView.findViewById(R.id.tvSaleBrandDetailBankSaleContent);
                viewHolder.tvSaleBrandDetailBankSaletitle = (TextView)convertView.findViewById(R.id.tvSaleBrandDetailBankSaletitle);
                viewHolder.butSaleBrandDetailBankApply = (Button)convertView.findViewById(R.id.butSaleBrandDetailBankApply);
                viewHolder.ivSaleBrandDetailCheckContent = (ImageView)convertView.findViewById(R.id.ivSaleBrandDetailCheckContent);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Fetched per bind so the listeners capture this row's entity; the row is also tagged
            // with it under its own key.
            final CreditOrgSaleEntity entity = getItem(position);
            convertView.setTag(R.string.CreditOrgSaleEntity, entity);

            if(entity != null){
                viewHolder.tvSaleBrandDetailBankName.setText(entity.getCreditOrgEntity() != null ? entity.getCreditOrgEntity().getTypeName() : "");
                viewHolder.tvSaleBrandDetailBankSaleContent.setText("优惠详情："+entity.getSaleDesc());
                viewHolder.tvSaleBrandDetailBankSaletitle.setText(entity.getTag());
                
                if(entity.isShowAll()){
                    viewHolder.ivSaleBrandDetailCheckContent.setImageResource(R.drawable.icon_sale_special_detail_up);
                    viewHolder.tvSaleBrandDetailBankSaleContent.setMaxLines(1000);
                }else{
                    viewHolder.ivSaleBrandDetailCheckContent.setImageResource(R.drawable.icon_sale_special_detail_down);
                    viewHolder.tvSaleBrandDetailBankSaleContent.setMaxLines(2);
                }
                
                
                if(entity.getCreditOrgEntity() != null){
                    LoadUtils.displayImage(SaleBrandDetailAcitivity.this, viewHolder.ivSaleBrandDetailBankIcon, entity.getCreditOrgEntity().getAttr(), R.drawable.icon_bank_default_logo, R.drawable.icon_bank_default_logo);
                }
            }else{
                viewHolder.ivSaleBrandDetailBankIcon.setImageDrawable(null);
                viewHolder.tvSaleBrandDetailBankName.setText("");
                viewHolder.tvSaleBrandDetailBankSaleContent.setText("");
                viewHolder.tvSaleBrandDetailBankSaletitle.setText("");
            }
      
            viewHolder.butSaleBrandDetailBankApply.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The apply button opens the generic credit-apply page for the last selected
                    // city id, not a page for this organisation.
                    if(entity != null && entity.getCreditOrgEntity() != null){
                        WIKAnalyticsManager.getInstance().onEvent(SaleBrandDetailAcitivity.this,
                                WIKAnalyticsManager.getInstance().getEventId(SaleBrandDetailAcitivity.class),
                                "免费办卡_"+entity.getCreditOrgEntity().getTypeName());
                        
                        UIUtils.openCreditApplyHomePage(SaleBrandDetailAcitivity.this, WIKLocationManager.getInstance().getLastSelectedCityId(), false);
                    }
                }
            });
            
            final ViewHolder holder = viewHolder;
            viewHolder.ivSaleBrandDetailCheckContent.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Same toggle as the arrow handler in the bank adapter, kept on the entity.
                    entity.setShowAll(!entity.isShowAll());
                    if(entity.isShowAll()){
                        holder.ivSaleBrandDetailCheckContent.setImageResource(R.drawable.icon_sale_special_detail_up);
                        holder.tvSaleBrandDetailBankSaleContent.setMaxLines(1000);
                    }else{
                        holder.ivSaleBrandDetailCheckContent.setImageResource(R.drawable.icon_sale_special_detail_down);
                        holder.tvSaleBrandDetailBankSaleContent.setMaxLines(2);
                    }
                }
            });
            
            viewHolder.tvSaleBrandDetailBankSaleContent.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Tapping the text toggles expansion, matching the arrow icon.
                    entity.setShowAll(!entity.isShowAll());
                    if(entity.isShowAll()){
                        holder.ivSaleBrandDetailCheckContent.setImageResource(R.drawable.icon_sale_special_detail_up);
                        holder.tvSaleBrandDetailBankSaleContent.setMaxLines(1000);
                    }else{
                        holder.ivSaleBrandDetailCheckContent.setImageResource(R.drawable.icon_sale_special_detail_down);
                        holder.tvSaleBrandDetailBankSaleContent.setMaxLines(2);
                    }
                }
            });
            
            return convertView;
        }

        class ViewHolder {
            private ImageView ivSaleBrandDetailBankIcon;
            private TextView tvSaleBrandDetailBankName;
            private TextView tvSaleBrandDetailBankSaletitle;
            private TextView tvSaleBrandDetailBankSaleContent;
            private Button butSaleBrandDetailBankApply;
            private ImageView ivSaleBrandDetailCheckContent;
        }

    }
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    
}
