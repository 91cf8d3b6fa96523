/*
 * Builds a sale tab: a pull-to-refresh list of recommended brand sales, topped by a header with a
 * bound-card or newest-bank section, an online section, a two-per-page topic pager, quick-pay and
 * bank sections. loadData checks the network and sends one sale-home request for the last selected
 * city. callBack stores that response's lists in fields, and refreshView pushes them into the
 * header views and the adapters. Until then, a full-size empty view shows loading, no-network or
 * no-data states. The stored lists are also read later by the click and scroll handlers, and city
 * or card-binding notifications trigger a fresh load.
 */
package com.beltetec.kashen.ui.fragment.sale;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.respone.sale.SaleHomeRspEntity;
import com.beltetec.kashen.entity.sale.BankBrandSaleEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.entity.sale.SpecialEntity;
import com.beltetec.kashen.model.NotifyData;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.sale.SaleAllRecommendListActivity;
import com.beltetec.kashen.ui.adapter.SaleCommonListAdapter;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.sale.SaleMyBankRecommendCardView;
import com.beltetec.kashen.widget.sale.SaleOnlineCardView;
import com.beltetec.kashen.widget.sale.SaleQuickPayView;
import com.beltetec.kashen.widget.sale.SaleRecommendCardView;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own request callback, list item listener and click listener, so the request
 * manager, the list rows and every header control report back to this single instance.
 */
public class SaleBrandTabFragment extends BaseFragment  implements WIKRequestManager.OnRequestCallBackListener, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * The preference key carries the app version code, so a dismissal of the bind-card notice
     * holds only for the current version. After an update the key differs, getBoolean falls back
     * to false, and the notice can show again.
     */
    public static final String SALE_NOTICE_IS_SHOW = "sale_notice_is_show" 
            + WIKUtils.getAppVersionCode();
    
    /**
     * Its header holds every section except the recommended rows, which come from mAdapter.
     */
    private PullToRefreshListView   saleFragmentBrandTabLv;

    private RelativeLayout          saleBrandTabBindCardLayout;
    private ImageView               saleBrandTabNoticeCloseIv;
    
    /**
     * A floating copy of the "more recommendations" bar, shown by the scroll listener once the
     * in-list bar scrolls up under the top band.
     */
    private RelativeLayout          saleBrandRecommendFolatLayout;
    private TextView                saleBrandTabMoreRecommendFloat;
    
    /** 内容；listHeader*/
    private RelativeLayout          saleBrandTabLayout;

    
    private SaleMyBankRecommendCardView  mSaleBrandTabMyBankRecommendLayout;
    
    private TextView                saleBrandTabMoreSaleTopic;
    private ViewPager               saleBrandTabSaleTopicVp;
    
    private RelativeLayout          saleBrandTabCardTitleLayout;
    private LinearLayout            saleBrandTabLineLayout;
    private LinearLayout            saleBrandTabCardLayout;
    
    private TextView                saleBrandTabMoreRecommend;
    
    /**
     * Holds one dot per topic page, rebuilt by refreshSpecialRedDot.
     */
    private LinearLayout            saleBrandTabSpecialRedDotLayout;
    private SaleCardAdapter         mViewPagerAdapter;
    private RelativeLayout          saleBrandRecommendTitleLayout;
    private SaleQuickPayView        mQuickPayView;
    private SaleOnlineCardView      mSaleOnlineCardView;
    private SaleRecommendCardView   mRecommendCardView;
    
    private SaleCommonListAdapter   mAdapter;
    /** 网络请求*/
    private WIKRequestManager        requestManager;
    /**
     * This field is not written by callBack, which uses a local variable of the same name.
     */
    private SaleHomeRspEntity       saleHomeRspEntity;
    
    /**
     * These lists hold the last successful sale-home response. Each one can be null when the
     * response omits it, so readers check for null or pass it to setData as is.
     */
    private ArrayList<BrandBankSaleEntity> newBankBrandSaleList;
    private ArrayList<BrandBankSaleEntity> recommendBrandSaleList;
    private ArrayList<SpecialEntity> specialList;
    private ArrayList<BrandBankSaleEntity> userBrandSaleList;
    private ArrayList<BrandBankSaleEntity> onlineCardViewList;
    private ArrayList<BankBrandSaleEntity> bankList;
    private ArrayList<String> quickPaySaleList;
    /** empty view*/
    private EmptyView               emptyView;
    
    /**
     * Index i is the dot for pager page i, so the list size always equals the page count set in
     * refreshSpecialRedDot.
     */
    private List<ImageView>         specialRedDotImages = new ArrayList<ImageView>();
    /**
     * -1 means no dot has been selected yet; setSpecialRedDotSelected maps any out-of-range value
     * to dot 0.
     */
    private int                     lastSelectedDot = -1;
    
    private View mFooterView;
    
    /**
     * Passes an empty arguments bundle; no arguments are read anywhere in this class.
     */
    public static SaleBrandTabFragment newInstance() {
        SaleBrandTabFragment fragment = new SaleBrandTabFragment();
        
        Bundle args = new Bundle();
        fragment.setArguments(args);
        
        return fragment;
    }
    public SaleBrandTabFragment() {
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContenLayout(R.layout.fragment_sale_tab);
        
        super.onCreate(savedInstanceState);
    }
    /**
     * Views in the header are looked up in headerView rather than contentView, because they live
     * in the inflated header that is attached to the list below.
     */
    @Override
    protected void initViewAfterOnCreate() {
        saleFragmentBrandTabLv = (PullToRefreshListView) contentView.findViewById(R.id.saleFragmentBrandTabLv);
        saleBrandTabBindCardLayout = (RelativeLayout) contentView.findViewById(R.id.saleBrandTabBindCardLayout);
        saleBrandTabNoticeCloseIv = (ImageView) contentView.findViewById(R.id.saleBrandTabNoticeCloseIv);
        saleBrandRecommendFolatLayout = (RelativeLayout) contentView.findViewById(R.id.saleBrandRecommendFolatLayout);
        saleBrandTabMoreRecommendFloat = (TextView) contentView.findViewById(R.id.saleBrandTabMoreRecommendFloat);
        saleBrandTabLayout = (RelativeLayout) contentView.findViewById(R.id.saleBrandTabLayout);
        
        // Inflated with no parent, so its own root layout params are not applied until ListView
        // adds it as a header.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_sale_tab_header, null);


        
        
        mSaleBrandTabMyBankRecommendLayout = (SaleMyBankRecommendCardView) headerView.findViewById(R.id.saleBrandTabMyBankRecommendLayout);
        saleBrandTabMoreSaleTopic = (TextView) headerView.findViewById(R.id.saleBrandTabMoreSaleTopic);
        saleBrandTabSaleTopicVp = (ViewPager) headerView.findViewById(R.id.saleBrandTabSaleTopicVp);
        saleBrandTabCardTitleLayout = (RelativeLayout) headerView.findViewById(R.id.saleBrandTabCardTitleLayout);
        saleBrandTabLineLayout = (LinearLayout) headerView.findViewById(R.id.saleBrandTabLineLayout);
        saleBrandTabCardLayout = (LinearLayout) headerView.findViewById(R.id.saleBrandTabCardLayout);
        saleBrandTabMoreRecommend = (TextView) headerView.findViewById(R.id.saleBrandTabMoreRecommend);
        saleBrandTabSpecialRedDotLayout = (LinearLayout) headerView.findViewById(R.id.saleBrandTabSpecialRedDotLayout);
        saleBrandRecommendTitleLayout = (RelativeLayout) headerView.findViewById(R.id.saleBrandRecommendTitleLayout);
        
        mRecommendCardView = (SaleRecommendCardView) headerView.findViewById(R.id.recommendCardView);
        
        mQuickPayView = (SaleQuickPayView) headerView.findViewById(R.id.saleBrandQuickPay);
        
        mSaleOnlineCardView = (SaleOnlineCardView) headerView.findViewById(R.id.saleBrandTabMyBankOnlineLayout);

        
        saleFragmentBrandTabLv.setMode(PullToRefreshBase.Mode.BOTH);
        // The header and footer are added here, before initDataAfterOnCreate calls setAdapter,
        // which older ListView versions require.
        saleFragmentBrandTabLv.getRefreshableView().addHeaderView(headerView);
        
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_sale_tab_footer, null);
        
        saleFragmentBrandTabLv.getRefreshableView().addFooterView(mFooterView);
        // Clicks on header and footer positions also arrive at onItemClick, which offsets and
        // range-checks the position.
        saleFragmentBrandTabLv.setOnItemClickListener(this);
        
        saleBrandTabMoreSaleTopic.setOnClickListener(this);
        saleBrandTabBindCardLayout.setOnClickListener(this);
        saleBrandTabMoreRecommend.setOnClickListener(this);
        saleBrandTabNoticeCloseIv.setOnClickListener(this);
        saleBrandTabMoreRecommendFloat.setOnClickListener(this);
        
        // This replaces the BOTH mode set above, so a refresh is started only by pulling down from
        // the top.
        saleFragmentBrandTabLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        saleFragmentBrandTabLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
        
        saleFragmentBrandTabLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // The "more" bar's window y, minus the 50-unit offset and the status bar height, tells
            // whether the bar has reached the top band. For example, if both offsets add to 200
            // and the bar sits at y 260, then 60 > 0 and the float stays hidden; at y 150 the
            // result is negative and the float shows. With no recommendations, the float's
            // visibility is left as it is.
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int[] location= new int[2];
 
                saleBrandTabMoreRecommend.getLocationInWindow(location);
                
                if (recommendBrandSaleList != null && !recommendBrandSaleList.isEmpty()) {
                    if (location[1] - WIKUtils.dip2px(getActivity(), 50) - WIKUtils.getStatusBarHeight(getActivity()) > 0) {
                        saleBrandRecommendFolatLayout.setVisibility(View.GONE);
                    } else {
                        saleBrandRecommendFolatLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        
        // Appended as the last child of the root view with MATCH_PARENT size, so it spans the
        // fragment while a load is pending or has failed.
        emptyView = new EmptyView(getActivity());
        LinearLayout.LayoutParams lpEmptyView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(lpEmptyView);
        ((ViewGroup) contentView).addView(emptyView);
    }
    
    /**
     * Runs after initViewAfterOnCreate, because it uses the list, the pager and emptyView created
     * there.
     */
    @Override
    protected void initDataAfterOnCreate() {
        mAdapter = new SaleCommonListAdapter(getActivity());
        saleFragmentBrandTabLv.setAdapter(mAdapter);
        
        mViewPagerAdapter = new SaleCardAdapter();
        saleBrandTabSaleTopicVp.setAdapter(mViewPagerAdapter);
        // Keeps the dot row in step with the pager: each page change moves the selected dot to the
        // same index.
        saleBrandTabSaleTopicVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            
            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                setSpecialRedDotSelected(position);
                NBSEventTraceEngine.onPageSelectedExit();
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        
        // Passing this as the listener routes every response to callBack and progress to
        // onProcess.
        requestManager = new WIKRequestManager(getActivity(), this);
        
        // Starts visible and stays so until refreshView or refreshRecommendView hides it after a
        // successful response.
        emptyView.setVisibility(View.VISIBLE);
    }
    
    /** Runs once the view is set up (BaseFragment calls it after initDataAfterOnCreate) and on retry. */
    @Override
    protected void loadData() {
        // When offline no request is sent, so a pull is ended here, and the empty view offers a
        // retry button that calls loadData again.
        if (NetworkUtil.getNetType(getActivity()) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            emptyTofailNetworkView();
            saleFragmentBrandTabLv.onRefreshComplete();
        } else {
            emptyToLoadingView();
            // The request uses the last selected city, which is why a CITY_UPDATE notification in
            // onDbChanged triggers a reload.
            CityEntity cityInfo = WIKLocationManager.getInstance().getLastSelectedCityInfo();
            requestManager.requestSaleHome(cityInfo.getCityId(), cityInfo.getLongitude(), cityInfo.getLatitude());
        }
    }
    
    /**
     * 方法名:refreshView
     * 方法描述;刷新整个视图
     */
    private void refreshView() {
        // Guards against a response that arrives after the fragment has been detached, when its
        // views should no longer be updated.
        if (isDetached()) {
            return;
        }

        // The top section depends on login and binding. A logged-in user with bound cards sees
        // their own list titled "我的羊圈". A logged-in user with none sees the newest-bank list, plus
        // the bind-card notice unless it was dismissed. A guest sees only the newest-bank list.
        if (LoginUserDbUtils.getInstance().checkIsLogin()) {
            if (userBrandSaleList == null || userBrandSaleList.size() == 0) { // 如果没有绑定信用卡 只显示通用
                if (!WIKConfigManager.getInstance().getBoolean(SALE_NOTICE_IS_SHOW, false)) {
                    saleBrandTabBindCardLayout.setVisibility(View.VISIBLE);
                }
                
                refreshRecommendView(newBankBrandSaleList, "最新银行羊毛");
            } else {
                refreshRecommendView(userBrandSaleList, "我的羊圈");
            }
        } else {
            refreshRecommendView(newBankBrandSaleList, "最新银行羊毛");
        }
        
        // The online, quick-pay and bank sections get their lists unchanged, even when null; each
        // view's setData decides how to show that.
        refreshOnlineSaleView(onlineCardViewList);
        
        // With no topics, the title, pager and divider are all hidden. The dot row is left as it
        // was, since refreshSpecialRedDot is not called.
        if (specialList != null && specialList.size() > 0) {
            LogController.e("specialList:" + specialList.size());
            saleBrandTabCardTitleLayout.setVisibility(View.VISIBLE);
            saleBrandTabSaleTopicVp.setVisibility(View.VISIBLE);
            saleBrandTabLineLayout.setVisibility(View.VISIBLE);
            mViewPagerAdapter.setData(specialList);
            refreshSpecialRedDot(specialList.size());
        } else {
            saleBrandTabCardTitleLayout.setVisibility(View.GONE);
            saleBrandTabSaleTopicVp.setVisibility(View.GONE);
            saleBrandTabLineLayout.setVisibility(View.GONE);
        }

        // The title bar above the recommended rows is hidden for an empty list, while the adapter
        // still receives the list so old rows are cleared.
        if (recommendBrandSaleList != null && recommendBrandSaleList.size() >= 0) {
            if (recommendBrandSaleList.size() != 0) {
                saleBrandRecommendTitleLayout.setVisibility(View.VISIBLE);
            } else {
                saleBrandRecommendTitleLayout.setVisibility(View.GONE);
            }
            
            mAdapter.setData(recommendBrandSaleList);
        }
        
        mQuickPayView.setData(quickPaySaleList);
        
        mRecommendCardView.setData(bankList);
        
        // Reached on every successful response, so the empty view is hidden even when all sections
        // are empty.
        emptyView.setVisibility(View.GONE);
    }
    
    private void refreshOnlineSaleView(ArrayList<BrandBankSaleEntity> onlineCardViewList2) {
        mSaleOnlineCardView.setData(onlineCardViewList2);
    }
    /**
     * An empty or null list hides the whole card section. Otherwise the list and title are handed
     * to the card view, and the empty view is hidden, since there is content to show.
     */
    private void refreshRecommendView(ArrayList<BrandBankSaleEntity> brandBankSaleList, String title) {
        if (brandBankSaleList == null || brandBankSaleList.size() == 0) {
            saleBrandTabCardLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            saleBrandTabCardLayout.setVisibility(View.VISIBLE);
            mSaleBrandTabMyBankRecommendLayout.setData(brandBankSaleList, title);
        }
    }
    
    /**
     * 方法名:refreshSpecialRedDot
     * 方法描述;刷新红点
     * 参数: @param size
     */
    private void refreshSpecialRedDot(int size) {
        // The row is rebuilt from scratch each time, so the dot count always matches the current
        // page count.
        if (size > 0) {
            saleBrandTabSpecialRedDotLayout.setVisibility(View.VISIBLE);
            saleBrandTabSpecialRedDotLayout.removeAllViews();
            specialRedDotImages.clear();
            
            // Rounds up to match SaleCardAdapter.getCount: for example 5 topics give (5 + 1) / 2 =
            // 3 dots, and 4 topics give 2.
            int pageSize = (size + 1) / 2;
            
            for(int i = 0; i < pageSize; i++) {
                ImageView image = new ImageView(getActivity());
                
                image.setImageResource(R.drawable.icon_sale_brand_special_dots_selector);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setPadding(WIKUtils.dip2px(getActivity(),4),WIKUtils.dip2px(getActivity(),4),WIKUtils.dip2px(getActivity(),4),WIKUtils.dip2px(getActivity(),4));
                image.setAdjustViewBounds(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WIKUtils.dip2px(getActivity(), 14), WIKUtils.dip2px(getActivity(), 14));
                image.setLayoutParams(params);
                
                saleBrandTabSpecialRedDotLayout.addView(image);
                specialRedDotImages.add(image);
            }
            // Restores the previous selection if that page still exists; otherwise dot 0 is
            // chosen. For example, lastSelectedDot 2 with only 1 page now selects dot 0.
            setSpecialRedDotSelected(lastSelectedDot);
        } else {
            saleBrandTabSpecialRedDotLayout.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * 方法名:setSpecialRedDotSelected
     * 方法描述;设置红点选中
     * 参数: @param postion
     */
    private void setSpecialRedDotSelected(int postion) {
        // An in-range index clears the old dot, if it is still in range, and marks the new one. An
        // out-of-range index, such as the initial -1, falls through to index 0.
        if (postion >= 0 && postion < specialRedDotImages.size()) {
            if (lastSelectedDot >= 0 && lastSelectedDot < specialRedDotImages.size()) {
                specialRedDotImages.get(lastSelectedDot).setSelected(false);
            }
            
            specialRedDotImages.get(postion).setSelected(true);
            lastSelectedDot = postion;
            
        } else {
            setSpecialRedDotSelected(0);
        }
    }

    /**
     * Progress updates are ignored; the empty view shows a fixed loading state instead.
     */
    @Override
    public void onProcess(int percent) {
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode result, WIKNetParams params, Object netData, Object obj) {
        // The pull indicator is ended first, so it stops on every response, failed or not.
        saleFragmentBrandTabLv.onRefreshComplete();
        
        // A failed request or missing params shows the no-data text. Lists stored from an earlier
        // success stay in the fields.
        if (params == null || result != WIKNetConfig.ResultCode.SUCCEED) { // 请求失败
            emptyToNoDataView();
            return;
        }
        
        // Only SALE_HOME responses are handled; responses for any other action code are ignored.
        if (params.getActionCode() == WIKNetConfig.ActionCode.SALE_HOME) {
            if (netData != null && netData instanceof SaleHomeRspEntity) {
                SaleHomeRspEntity saleHomeRspEntity = (SaleHomeRspEntity) netData;
                
                // Code "200" replaces all seven stored lists at once, then redraws. Code "505000"
                // only shows a toast. Any other code leaves the screen unchanged.
                if ("200".equals(saleHomeRspEntity.getCode())) {
                    saleBrandTabLayout.setVisibility(View.VISIBLE);
                    
                    newBankBrandSaleList = saleHomeRspEntity.getNewBankBrandSaleList();
                    recommendBrandSaleList = saleHomeRspEntity.getRecommendBrandSaleList();
                    specialList = saleHomeRspEntity.getSpecialList();
                    
                    userBrandSaleList = saleHomeRspEntity.getUserBrandSaleList();
                    
                    onlineCardViewList = saleHomeRspEntity.getOnlineBrandSaleList();
                    
                    bankList = saleHomeRspEntity.getBankBrandSaleList();

                    quickPaySaleList = saleHomeRspEntity.getQuickPayBrandSaleList();
                    
                    refreshView();
                } else if ("505000".equals(saleHomeRspEntity.getCode()) ) {
                    // Shows the server message with the code in brackets, for example
                    // "message[505000]", or a fixed failure text when the message is empty.
                    if (saleHomeRspEntity != null && !TextUtils.isEmpty(saleHomeRspEntity.getMessage())) {
                        ToastUtil.showToast(getActivity(), saleHomeRspEntity.getMessage() + "[" + saleHomeRspEntity.getCode() +"]");
                    } else {
                        ToastUtil.showToast(getActivity(), "获取数据失败");
                    }
                 }
            }
        }
    }
    
    /**
     * City changes alter the request's location, and credit-card binding changes alter the
     * bound-card list in the response, so each of these four flags reloads. Every notification is
     * still passed to super.
     */
    @Override
    protected void onDbChanged(NotifyData notifyData) {
        if (notifyData != null 
                && (notifyData.getNotifyFlag() == NotifyData.NotifyFlag.CITY_UPDATE
                        || notifyData.getNotifyFlag() == NotifyData.NotifyFlag.CREDITBIND_UPSERT 
                        || notifyData.getNotifyFlag() == NotifyData.NotifyFlag.CREDITBIND_DELETE
                        || notifyData.getNotifyFlag() == NotifyData.NotifyFlag.CREDITBIND_RESET_LIST)) {
            loadData();
        }
        
        super.onDbChanged(notifyData);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, pos, this);
        // List positions include header rows, so the header count is subtracted to index
        // recommendBrandSaleList. For example, with one header, position 3 maps to index 2. Footer
        // positions land at or past the list size and are only logged.
        pos = pos - saleFragmentBrandTabLv.getRefreshableView().getHeaderViewsCount();
        
        if (recommendBrandSaleList != null && pos >= 0 && pos < recommendBrandSaleList.size()) {
            // Only the first ten rows send an analytics event, labelled 1-based: index 2 sends
            // "为您推荐_3".
            if (pos < 10) {
                WIKAnalyticsManager.getInstance().onEvent(getActivity(), WIKAnalyticsManager.getInstance().getEventId(getActivity().getClass()), "为您推荐_" + (pos + 1));
            }
            
            UIUtils.openSaleBrandDetail(getActivity(), recommendBrandSaleList.get(pos).getBrandEntity(), false);
            
        } else {
            LogController.e("SaleCalendarTabFragment onItemClick position is out of brandSaleList's size:" + pos);
        }
        NBSEventTraceEngine.onItemClickExit();
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        // Opening the bind page also hides the notice and saves the dismissal flag, so refreshView
        // will not show it again for this version.
        case R.id.saleBrandTabBindCardLayout:
            WIKAnalyticsManager.getInstance().onEvent(getActivity(), WIKAnalyticsManager.getInstance().getEventId(getActivity().getClass()), "温馨提示");
            
            UIUtils.openCreditBindAddPage((BaseActivity)getActivity(), "", "", "", false);
            
            saleBrandTabBindCardLayout.setVisibility(View.GONE);
            
            WIKConfigManager.getInstance().saveBoolean(SaleBrandTabFragment.SALE_NOTICE_IS_SHOW, true);
            
            break;
        // Closing does the same hide-and-save without opening any page.
        case R.id.saleBrandTabNoticeCloseIv: // 关闭
            WIKAnalyticsManager.getInstance().onEvent(getActivity(), WIKAnalyticsManager.getInstance().getEventId(getActivity().getClass()), "温馨提示_关闭");
            
            saleBrandTabBindCardLayout.setVisibility(View.GONE);
            
            WIKConfigManager.getInstance().saveBoolean(SaleBrandTabFragment.SALE_NOTICE_IS_SHOW, true);
            
            break;
        // The floating bar and the in-list bar both open the same full recommendation list.
        case R.id.saleBrandTabMoreRecommendFloat:
        case R.id.saleBrandTabMoreRecommend:
            WIKAnalyticsManager.getInstance().onEvent(getActivity(), WIKAnalyticsManager.getInstance().getEventId(getActivity().getClass()), "为您推荐_更多");
         
            Intent intent = new Intent(getActivity(), SaleAllRecommendListActivity.class);
            WIKUtils.toLeftAnim(getActivity(), intent, false);
            
            break;
        case R.id.saleBrandTabMoreSaleTopic:
            WIKAnalyticsManager.getInstance().onEvent(getActivity(), WIKAnalyticsManager.getInstance().getEventId(getActivity().getClass()), "优惠专题_更多");
            UIUtils.openSaleSpecialListPage((BaseActivity)getActivity());
            break;
        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    /**
     * Pages the topic list two items at a time; page p shows topics 2p and 2p+1.
     */
    private class SaleCardAdapter extends PagerAdapter {

        /**
         * Its own list, separate from the fragment field of the same name, so later changes to the
         * passed list do not reach the pages until setData is called again.
         */
        private ArrayList<SpecialEntity> specialList = new ArrayList<SpecialEntity>();
        
        private View         convertView;
        private LayoutInflater inflater;
       
        public SaleCardAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }
        
        /**
         * Clears and refills from the given list (null leaves it empty), then notifies the pager.
         */
        public void setData(ArrayList<SpecialEntity> list) {
            if (specialList == null) {
                specialList = new ArrayList<SpecialEntity>();
            }
            
            specialList.clear();
            if (list != null && list.size() >= 0) {
                specialList.addAll(list);
            }
            
            notifyDataSetChanged();
        }
        
        // Two topics per page; an odd last topic gets a page of its own
        @Override
        public int getCount() {
            return specialList != null && specialList.size() > 0 ? (specialList.size() + 1) / 2 : 0;
        }
        
        /**
         * Looks up a topic by flat index, not by page, and returns null when the index is out of
         * range.
         */
        public SpecialEntity getItem(int position) {
            return specialList != null && specialList.size() > position && position >= 0 ? specialList.get(position) : null;
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        /**
         * Returning POSITION_NONE makes the pager destroy and recreate every page on
         * notifyDataSetChanged, so new topics replace old pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        /**
         * The click listeners read specialList when clicked, not when the page is built, so they
         * see the adapter's list as it is at click time.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            convertView = inflater.inflate(R.layout.view_sale_tab_card_item, null);
            
            ViewHolder holder = new ViewHolder();

            holder.saleBrandTabCardIv1 = (ImageView) convertView.findViewById(R.id.saleBrandTabCardIv1);
            holder.saleBrandTabCardIv2 = (ImageView) convertView.findViewById(R.id.saleBrandTabCardIv2);
            // The first slot always exists for a valid page, because getCount never yields a page
            // without a topic at 2p. The second slot is checked: with 5 topics, page 2 shows topic
            // 4, and its second image keeps the layout's own content.
            if (position * 2 < specialList.size()) {
                LoadUtils.displayImage(getActivity(), holder.saleBrandTabCardIv1, specialList.get(position * 2).getImg().getImageUrl(), R.drawable.icon_sale_brand_tab_special,
                        R.drawable.icon_sale_brand_tab_special);
            }
            
            if (position * 2 + 1 < specialList.size()) {

                LoadUtils.displayImage(getActivity(), holder.saleBrandTabCardIv2, specialList.get(position * 2 + 1).getImg().getImageUrl(), R.drawable.icon_sale_brand_tab_special,
                        R.drawable.icon_sale_brand_tab_special);
            }
            
            // Analytics labels are 1-based across all topics: on page 1 the first image sends
            // "优惠专题_3" and the second sends "优惠专题_4".
            holder.saleBrandTabCardIv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    WIKAnalyticsManager.getInstance().onEvent(getActivity(), 
                            WIKAnalyticsManager.getInstance().getEventId(getActivity().getClass()), 
                            "优惠专题_" + (position * 2 + 1));

                    UIUtils.openSaleSpecialDetail(getActivity(), specialList.get(position * 2).getSpecialId(), false);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            
            holder.saleBrandTabCardIv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Repeats the bounds check, so tapping the empty second slot of an odd last
                    // page does nothing.
                    if (position * 2 + 1 < specialList.size()) {
                        WIKAnalyticsManager.getInstance().onEvent(getActivity(), 
                                WIKAnalyticsManager.getInstance().getEventId(getActivity().getClass()), 
                                "优惠专题_" + ((position + 1) * 2));
                        
                        UIUtils.openSaleSpecialDetail(getActivity(), specialList.get(position * 2 + 1).getSpecialId(), false);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            
            // The page view is added to the container and returned as the key that
            // isViewFromObject and destroyItem use.
            container.addView(convertView, 0);
            return convertView;
        }
        
        private class ViewHolder {
            ImageView  saleBrandTabCardIv1;
            ImageView  saleBrandTabCardIv2;
        }
    }
    
    /**
     * Disables the action button, so a retry button left from a network failure is not offered
     * during loading.
     */
    private void emptyToLoadingView() {
        if (emptyView != null) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }
    
    /**
     * Returns when the fragment is not attached, because getResources throws in that state. Only
     * the text and action button change; the image set earlier is kept.
     */
    private void emptyToNoDataView() {
        if (!isAdded()) {
            return;
        }
        
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
    }
    
    private void emptyTofailNetworkView() {
        // The same attachment check protects the getResources calls below.
        if (!isAdded()) {
            return;
        }
        
        if (emptyView == null) {
            emptyView = new EmptyView(getActivity());
        }
        
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        
        // The button label and listener are set again on each failure, so each tap runs one new
        // loadData call.
        emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_refresh_too), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                loadData();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
