/*
 * Shows a paged, pull-to-refresh list of recommended brand sale entries for the last selected
 * city, filtered by category, by bank or card organization, and by sort order. Picking a filter in
 * the SaleOptionSelectView popups updates mTypeId, mBankId, mOrgIds or mShortType and reloads from
 * page 1. Pulling up moves mPageNum forward only while the last page returned items. Requests go
 * through WIKRequestManager, and its callBack replaces or extends mBrandRecommendList, updates
 * isHadNext and switches the empty view between loading, no-data and network-failure states.
 * rollbackPageNum undoes a page step when a load-more request cannot be sent or fails, so the same
 * page is retried on the next pull.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.os.Bundle;
import android.os.Handler;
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
import com.beltetec.kashen.entity.respone.sale.SaleBrandRecommendListRspEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.entity.sale.SaleConfigEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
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
 * The activity is its own request callback, list item click listener and pull-to-refresh listener,
 * so every network result and gesture comes back through the methods below.
 */
public class SaleAllRecommendListActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>
{

    private WIKRequestManager mWIKRequestManager;

    private WIKTitlebar mTitlebar;
    private PullToRefreshListView mPullToRefreshListView;
    private EmptyView emptyView;
    private SaleCommonListAdapter mSaleAllRecommendListAdapter;
    private SaleOptionSelectView mSosv_pop_select;//刷选
    /**
     * An empty id means no category filter; it matches the id of the "全部分类" entry that getBrandPop
     * puts first.
     */
    private String mTypeId = "";
    /**
     * Only one of mBankId and mOrgIds is non-empty after a bank-popup choice, because
     * onTypeSelected clears the other one.
     */
    private String mBankId = "";
    private String mOrgIds = "";
    /**
     * Starts as "1", which is the id of the first ("离我最近") option built in getShortPop, so the
     * first request already sorts by that option.
     */
    private String mShortType = "1";
    /**
     * Set true whenever a successful page had at least one item; onPullUpToRefresh requests
     * another page only while this is true.
     */
    private boolean isHadNext = false;
    private CityEntity mCityEntitySelected;
    /**
     * One-based page sent with each list request; reset to 1 by pull-down and by every filter
     * change.
     */
    private int mPageNum = 1;
    /**
     * Tells callBack whether to clear the accumulated list before adding results, and tells
     * rollbackPageNum whether there is a page step to undo.
     */
    private boolean isPullDownToRefresh = false;
    /**
     * Rows from all loaded pages, kept in load order and handed whole to the adapter after each
     * change.
     */
    private ArrayList<BrandBankSaleEntity> mBrandRecommendList  = new ArrayList<BrandBankSaleEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        // The layout is set before super.onCreate, so BaseActivity's onCreate already runs with
        // the views inflated.
        setContentView(R.layout.activity_sale_all_recommend_list);
        super.onCreate(savedInstanceState);

        // initView must run before initData, which attaches the adapter to the list found here;
        // requestData needs the request manager and city set in initData.
        initView();
        initData();
        requestData();
    }

    private void initView()
    {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarSaleAllRecommend);
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);

        mTitlebar.setTitlebarTitle("全部推荐");
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener()
        {

            @Override
            public void onRightViewClick(Object view)
            {

            }

            @Override
            public void onLeftViewClick(Object view)
            {
                // Closing from the title bar logs the same "返回" analytics event as onBackPressed.
                finish();
                WIKAnalyticsManager.getInstance().onEvent(SaleAllRecommendListActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(SaleAllRecommendListActivity.class), "返回");
            }
        });

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullRefreshListSaleAllRecommend);
        // BOTH turns on pull-down (reload from page 1) and pull-up (load next page), which reach
        // onPullDownToRefresh and onPullUpToRefresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);

        // 创建 emptyview
        emptyView = new EmptyView(this);
        // The empty view is added to the list's parent container and then registered as the list's
        // empty view, so it shows whenever the adapter holds no rows.
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
        emptyView.enableActionView(true);
        mPullToRefreshListView.setEmptyView(emptyView);
        
        mSosv_pop_select = (SaleOptionSelectView) findViewById(R.id.sosv_pop_select);
        // Button order 0, 1, 2 is the index used by creatPop and by the switch in onTypeSelected:
        // category, bank, sort.
        String[] stringValues = { "全部分类", "全部银行", "离我最近" };
        mSosv_pop_select.setTitles(stringValues, null, null);
        mSosv_pop_select.setOnChildSelectListener(new TypeViewChildSelectCallback());

        mPullToRefreshListView.setOnItemClickListener(this);
    }

    private void initData()
    {
        mWIKRequestManager = new WIKRequestManager(this, this);
        // The city may be null; requestData then sends nothing and only ends the refresh.
        mCityEntitySelected = WIKLocationManager.getInstance().getLastSelectedCityInfo();

        mSaleAllRecommendListAdapter = new SaleCommonListAdapter(this);
        mPullToRefreshListView.setAdapter(mSaleAllRecommendListAdapter);
    }

    private void requestSaleConfig()
    {
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED)
        {
            emptyTofailNetworkView();
        }
        else if (mCityEntitySelected != null)
        {
            emptyToLoadingView();
            mWIKRequestManager.requestSaleConfig(mCityEntitySelected.getCityId());
        }
    }

    private void requestData()
    {
        // Offline: show the network-failure view, undo any pull-up page step and stop the refresh
        // spinner without sending a request.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED)
        {
            emptyTofailNetworkView();
            rollbackPageNum();
            mPullToRefreshListView.onRefreshComplete();
        }
        else if (mCityEntitySelected != null)
        {
            emptyToLoadingView();
            mTitlebar.onStartRefreshing();
            double lng = mCityEntitySelected.getLongitude();
            double lat = mCityEntitySelected.getLatitude();
            String cityID = mCityEntitySelected.getCityId();
            // All current filters and the page go out together; the answer arrives in callBack
            // with action code SALE_BRAND_RECOMMENDLIST.
            mWIKRequestManager.requestSaleBrandRecommendList(cityID, lng, lat, mBankId, mOrgIds, mTypeId, mShortType,
                    mPageNum);
        }
        else
        {
            // No selected city: nothing can be requested, so the page step is undone and the
            // spinner stopped.
            rollbackPageNum();
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Example: pull-up moves page 2 to 3, and the request fails; this sets it back to 2, so the
     * next pull-up asks for page 3 again. After a pull-down the page is already 1 and the flag is
     * set, so nothing changes.
     */
    private void rollbackPageNum()
    {
        if (!isPullDownToRefresh && mPageNum > 1)
        {
            mPageNum--;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
        pullDownToRefreshData();
    }

    private void pullDownToRefreshData()
    {
        // Page 1 and the pull-down flag are set before the request, so callBack replaces the list
        // instead of appending to it.
        mPageNum = 1;
        isPullDownToRefresh = true;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
        // With no further pages known, no request is made; the spinner is closed after one second
        // together with a "no more data" toast.
        if (isHadNext)
        {
            mPageNum++;
            // Marks this load as an append, so rollbackPageNum can undo the step if it fails.
            isPullDownToRefresh = false;
            requestData();
        }
        else
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mPullToRefreshListView.onRefreshComplete();
                    ToastUtil.showToast(SaleAllRecommendListActivity.this, "没有更多数据了");
                }
            }, 1000);
        }
    }

    private void emptyToLoadingView()
    {
        // change the empty view
        if (emptyView != null)
        {
            // The action view stays disabled in every state set below; it is enabled only once,
            // when created in initView.
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }

    private void emptyToNoDataView()
    {
        // change the empty view
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
    }

    private void emptyTofailNetworkView()
    {
        // If no empty view exists, a new one is created here before its content is set.
        if (emptyView == null)
        {
            emptyView = new EmptyView(getApplicationContext());
        }
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        emptyView.enableActionView(false);
    }

    @Override
    public void onProcess(int progress)
    {

    }

    /**
     * Handles every result from mWIKRequestManager. Spinners stop on every outcome, but list state
     * changes only for a successful list response.
     */
    @Override
    public void callBack(WIKNetConfig.ResultCode resultcode, WIKNetParams wikNetParams, Object responseObject, Object exception)
    {
        // A failed list request, or a failure that carries no params, undoes the page step taken
        // for it.
        if (resultcode != WIKNetConfig.ResultCode.SUCCEED
                && (wikNetParams == null || wikNetParams.getActionCode() == WIKNetConfig.ActionCode.SALE_BRAND_RECOMMENDLIST))
        {
            rollbackPageNum();
        }
        mTitlebar.onRefreshCompleted();
        mPullToRefreshListView.onRefreshComplete();
        if (wikNetParams != null && resultcode == WIKNetConfig.ResultCode.SUCCEED)
        {
            if (wikNetParams.getActionCode() == WIKNetConfig.ActionCode.SALE_BRAND_RECOMMENDLIST)
            {
                if (responseObject != null && responseObject instanceof SaleBrandRecommendListRspEntity)
                {
                    SaleBrandRecommendListRspEntity salebrendreBrandRecommendListRspEntity = (SaleBrandRecommendListRspEntity) responseObject;
                    // Only the server code "200" counts as a usable page; any other code ends
                    // paging.
                    if (salebrendreBrandRecommendListRspEntity != null
                            && "200".equals(salebrendreBrandRecommendListRspEntity.getCode()))
                    {
                        // A non-empty page keeps paging open even if it is short, so the end is
                        // only detected when a later page comes back empty.
                        if (salebrendreBrandRecommendListRspEntity != null && salebrendreBrandRecommendListRspEntity.getBrandRecommendList().size() > 0)
                        {
                            isHadNext = true;
                            if (isPullDownToRefresh)
                            {
                                // A pull-down or filter change drops the rows from earlier pages
                                // before the new page 1 is added.
                                mBrandRecommendList.clear();
                            }
                            mBrandRecommendList.addAll(salebrendreBrandRecommendListRspEntity.getBrandRecommendList());
                            mSaleAllRecommendListAdapter.setData(mBrandRecommendList);
                        }
                        else
                        {
                            // An empty page ends paging. On a pull-down the list is also cleared,
                            // so stale rows from an earlier filter are not left on screen.
                            isHadNext = false;
                            if (isPullDownToRefresh)
                            {
                                mBrandRecommendList.clear();
                                mSaleAllRecommendListAdapter.setData(mBrandRecommendList);
                            }
                        }
                    }
                    else
                    {
                        isHadNext = false;
                        // Only the codes 505000 and 505004 show a toast, formatted as message plus
                        // the code in brackets, e.g. "...[505000]"; other codes stay silent.
                        if (salebrendreBrandRecommendListRspEntity != null
                                && "505000".equals(salebrendreBrandRecommendListRspEntity.getCode()))
                        {
                            ToastUtil.showToast(this,
                                    salebrendreBrandRecommendListRspEntity.getMessage() + "[" + salebrendreBrandRecommendListRspEntity.getCode()
                                            + "]");
                        }
                        else if (salebrendreBrandRecommendListRspEntity != null
                                && "505004".equals(salebrendreBrandRecommendListRspEntity.getCode()))
                        {
                            ToastUtil.showToast(this,
                                    salebrendreBrandRecommendListRspEntity.getMessage() + "[" + salebrendreBrandRecommendListRspEntity.getCode()
                                            + "]");
                        }
                    }
                    // After any handled list response, an empty accumulated list switches the
                    // empty view from loading to no-data.
                    if(mBrandRecommendList != null && mBrandRecommendList.size()==0)
                    {
                        emptyToNoDataView();
                    }
                }
            }
        }
        else if (resultcode == WIKNetConfig.ResultCode.ERROR_NO_NETWORK || resultcode == WIKNetConfig.ResultCode.ERROR_CONNECTTIMEOUT)
        {
            emptyTofailNetworkView();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Logs the back event before default back handling closes the activity.
        WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(SaleAllRecommendListActivity.class), "返回");
        super.onBackPressed();
    }
    
    /**
     * 刷选回调
     */
    class TypeViewChildSelectCallback implements SaleOptionSelectView.OnChildSelectListener, OnWIKPopTypeSelectedListener
    {
        
        /**
         * Grid column counts: 3 for single-choice popups, 2 for the two-group bank popup.
         */
        public static final int SINGLE_POP_ITEM_NUM = 3;
        public static final int MULIPLE_POP_ITEM_NUM = 2;
        
        /**
         * Popups keyed by button position; each is built on first open and reused afterwards, so
         * it keeps its selection.
         */
        SparseArray<WIKSelectPopInterface> pops;
        //刷选配置缓存
        private UserCacheDataEntity<SaleConfigEntity> mSaleConfigCache;
        
        public TypeViewChildSelectCallback()
        {
            this.pops = new SparseArray<WIKSelectPopInterface>();
            // The config cache is read once here and read again whenever building a popup finds it
            // missing or incomplete.
            mSaleConfigCache = getConfigCache();
        }
        
        private UserCacheDataEntity<SaleConfigEntity> getConfigCache()
        {
            // Loads the cached sale config stored for the logged-in user id.
            return WIKDbManager.getInstance().queryUserCacheData(SaleConfigEntity.class, "",
                    LoginUserDbUtils.getInstance().getLoginUserId());
        }
        
        @Override
        public void OnChildSelect(int posintion, boolean isSelect)
        {
            // If building fails because the config is not cached yet, nothing opens and nothing is
            // stored; the next tap tries again with the reloaded cache.
            WIKSelectPopInterface pop = pops.get(posintion);
            if (pop == null)
            {
                pop = creatPop(posintion);
            }
            if (pop != null)
            {
                pops.put(posintion, pop);
                if (isSelect)
                    pop.show(mSosv_pop_select);
                else
                    pop.dismiss();
            }
        }
        
        @Override
        public void onTypeSelected(Object tag, int pos, String typeCode, String typeName)
        {
            // The tag is read as the same 0/1/2 index that the popups are built with, and the
            // switch below relies on this.
            int type = (Integer) tag;
            // The filter bar selection is cleared on every callback, even when no name or code
            // comes with it.
            mSosv_pop_select.disSelectSelf();
            if (typeCode != null && typeName != null)
            {
                // The chosen name replaces that filter button's title.
                mSosv_pop_select.setSelectBtnText(type, typeName);
                
                switch (type)
                {
                case 0:
                    mTypeId = typeCode;
                    break;
                case 1:
                    // In the bank popup, group 0 is the bank list and group 1 the
                    // card-organization list, in the order getBankPop adds them; choosing in one
                    // group clears the other filter.
                    if (pos == 0)
                    {
                        mBankId = typeCode;
                        mOrgIds = "";
                    }
                    else if (pos == 1)
                    {
                        mBankId = "";
                        mOrgIds = typeCode;
                    }
                    break;
                case 2:
                    mShortType = typeCode;
                    break;
                default:
                    break;
                }
                // Any filter change reloads from page 1 and replaces the list.
                pullDownToRefreshData();
                // The event label joins the group position and name, e.g. "分类0_全部分类".
                WIKAnalyticsManager.getInstance().onEvent(SaleAllRecommendListActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(SaleAllRecommendListActivity.class), "分类" + pos + "_" + typeName);
                
            }
        }
        
        /**
         * 创建pop
         */
        private WIKSelectPopInterface creatPop(int pos)
        {
            // Positions other than 0–2 give null, which OnChildSelect treats as nothing to show.
            WIKSelectPopInterface pop = null;
            switch (pos)
            {
            case 0:
                pop = getBrandPop();
                break;
                
            case 1:
                pop = getBankPop();
                break;
            case 2:
                pop = getShortPop();
                break;
            
            default:
                break;
            }
            return pop;
        }
        
        /**
         * Builds a single-choice list with an "all categories" entry (empty id) in front of the
         * cached brand types. With no cached brand types it reloads the cache and returns null.
         */
        private WIKSelectPopInterface getBrandPop()
        {
            ArrayList<TypeEntity> list = new ArrayList<TypeEntity>();
            TypeEntity typeEntity = new TypeEntity();
            typeEntity.setIndex(0);
            typeEntity.setTypeId("");
            typeEntity.setTypeName("全部分类");
            typeEntity.setTypeNameIndex("");
            list.add(0, typeEntity);

            PopWinSingleType pop = null;
            if(mSaleConfigCache == null || mSaleConfigCache.getData() == null || mSaleConfigCache.getData().getBrandTypeList() == null || mSaleConfigCache.getData().getBrandTypeList().size() <= 0)
            {
                mSaleConfigCache = getConfigCache();
                return pop;
            }
            list.addAll(mSaleConfigCache.getData().getBrandTypeList());
            
            pop = new PopWinSingleType(SaleAllRecommendListActivity.this, this, 0, list);
            pop.setGridViewNum(SINGLE_POP_ITEM_NUM);
            // The "all" entry starts selected, which matches the initial empty mTypeId.
            pop.setDefaultSelectItem(list.get(0));
            return pop;
        }
        
        /**
         * Builds two groups, banks and card organizations, from the cached config. Both cached
         * lists must be non-empty, otherwise the cache is reloaded and no popup is built.
         */
        private WIKSelectPopInterface getBankPop()
        {
            ArrayList<ArrayList<TypeEntity>> list = new ArrayList<ArrayList<TypeEntity>>();
            ArrayList<TypeEntity> brandBanks = new ArrayList<TypeEntity>();
            if(mSaleConfigCache == null || mSaleConfigCache.getData() == null || mSaleConfigCache.getData().getBrandBankList() == null || mSaleConfigCache.getData().getBrandBankList().isEmpty()
               || mSaleConfigCache.getData().getCreditOrgList() == null || mSaleConfigCache.getData().getCreditOrgList().isEmpty())
            {
                mSaleConfigCache = getConfigCache();
                return null;
            }

            ArrayList<BankEntity> bank =mSaleConfigCache.getData().getBrandBankList();
            if(bank != null && bank.size() > 0)
            {
                for (int i = 0; i < bank.size(); i++)
                {
                    // Each bank becomes an option whose id is the bank id, labelled with the bank
                    // group's attr so the popup can tell the groups apart.
                    TypeEntity typeEntity2 = new TypeEntity();
                    typeEntity2.setIndex(i);
                    typeEntity2.setTypeId(bank.get(i).getBankId());
                    typeEntity2.setTypeName(bank.get(i).getBankName());
                    typeEntity2.setTypeNameIndex(bank.get(i).getBankNamePinyinIndex());
                    typeEntity2.setAttr("全部银行");
                    brandBanks.add(typeEntity2);
                }
            }
            TypeEntity typeEntity1 = new TypeEntity();
            typeEntity1.setIndex(0);
            typeEntity1.setTypeId("");
            typeEntity1.setTypeName("全部银行");
            typeEntity1.setAttr("全部银行");
            // An "all banks" entry with empty id goes in front; choosing it sets mBankId to "" and
            // so removes the bank filter.
            brandBanks.add(0, typeEntity1);
            list.add(brandBanks);// 银行
            
            //获取卡组织
            ArrayList<TypeEntity> orgs = mSaleConfigCache.getData().getCreditOrgList();
            ArrayList<TypeEntity> creditOrgs = new ArrayList<TypeEntity>();
            // Organization entries are used as they come from the config, only tagged with the
            // card-organization attr.
            for(TypeEntity entity :orgs)
            {
                entity.setAttr("卡组织");
                creditOrgs.add(entity);
            }
            list.add(creditOrgs);// 卡组织
            PopWinMultipleType pop = new PopWinMultipleType(SaleAllRecommendListActivity.this, this, 1, list);
            pop.setGridViewNum(MULIPLE_POP_ITEM_NUM);
            // Pre-selects the option in the bank group whose id equals the current mBankId.
            pop.setDefaultSelectItem(0, mBankId);
            
            return pop;
            
        }
        
        /**
         * Two fixed sort options: "1" nearest and "2" discount strength. Their ids are sent as
         * mShortType.
         */
        private WIKSelectPopInterface getShortPop()
        {
            ArrayList<TypeEntity> list = new ArrayList<TypeEntity>();
            TypeEntity typeEntity = new TypeEntity();
            typeEntity.setTypeName("离我最近");
            typeEntity.setTypeId("1");
            list.add(typeEntity);
            TypeEntity typeEntity2 = new TypeEntity();
            typeEntity2.setTypeName("折扣力度");
            typeEntity2.setTypeId("2");
            list.add(typeEntity2);
            
            PopWinSingleType pop = new PopWinSingleType(SaleAllRecommendListActivity.this, this, 2, list);
            pop.setGridViewNum(SINGLE_POP_ITEM_NUM);
            pop.setDefaultSelectItem(list.get(0));
            
            return pop;
        }
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Trace enter and exit calls bracket the whole handler.
        NBSEventTraceEngine.onItemClickEnter(view,position,this);
        // Each row's view carries its entity as a tag under this key; rows without one do nothing.
        Object obj = view.getTag(R.string.BrandAndBankSaleEntity);
        if (obj != null && obj instanceof BrandBankSaleEntity)
        {
            BrandBankSaleEntity tmpEntity = (BrandBankSaleEntity) obj;
            UIUtils.openSaleBrandDetail(this, tmpEntity.getBrandEntity(), false);
            
            // List positions count header views, so they are subtracted. With one header, position
            // 1 becomes row 0 and is logged as "全部推荐_1"; only the first five rows are logged.
            int perposition = position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
            if (perposition < 5)
            {
                WIKAnalyticsManager.getInstance().onEvent(SaleAllRecommendListActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(SaleAllRecommendListActivity.class), "全部推荐_" + (perposition + 1));
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
