/*
 * Shows a paged list of brand sales for one chosen date, filtered by brand category, bank or card
 * organization, and sort order. The date comes from a week strip or a fold-out month calendar, and
 * filters come from pop-up panels on an option bar. Changing any of these updates the cur* fields
 * or timeStemp, then calls setRefreshing on the list. Pull-down calls loadData, which resets to
 * page 1; pull-up calls loadMore, which asks for the page in pageNumber. Every response comes back
 * through callBack, which clears or extends brandSaleList, advances pageNumber and sets the empty
 * view's state.
 */
package com.beltetec.kashen.ui.fragment.sale;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.sale.SaleBrandSaleListRspEntity;
import com.beltetec.kashen.entity.sale.BankSaleEntity;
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
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.commoptionView.OnWIKPopTypeSelectedListener;
import com.beltetec.kashen.widget.commoptionView.PopWinMultipleType;
import com.beltetec.kashen.widget.commoptionView.PopWinSingleType;
import com.beltetec.kashen.widget.commoptionView.SaleOptionSelectView;
import com.beltetec.kashen.widget.commoptionView.WIKSelectPopInterface;
import com.beltetec.kashen.widget.sale.SaleCalendarView;
import com.beltetec.kashen.widget.sale.SaleWeekTabView;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：卡历tab界面 Fragment
 */
public class SaleCalendarTabFragment extends BaseFragment implements SaleWeekTabView.OnSelectedListener,
        SaleCalendarView.CalendarSelectedListener, View.OnClickListener, WIKRequestManager.OnRequestCallBackListener,
        AdapterView.OnItemClickListener {

    /**
     * Page size sent with every list request, for both the first page and later pages.
     */
    private final int DEFAULT_PAGE_COUNT = 10;

    // CONTEXT:数据字段
    private String curBankIds = "";// 银行ID
    /**
     * Card organization filter; it is cleared whenever a bank is chosen, and the bank filter is
     * cleared when an organization is chosen, so at most one is non-empty after a choice.
     */
    private String curOrgkIds = ""; // 卡组织ID
    private String curBrandType = ""; // 品牌分类ID
    /**
     * The default "1" matches the typeId of the first entry in the sort pop-up and the third title
     * shown in initPopselect.
     */
    private String curSortType = "1"; // 排序类型：1-离我最近；2-折扣力度

    /**
     * Holds every page loaded since the last page-1 response. The same list object is passed to
     * the adapter on each refresh.
     */
    private ArrayList<BrandBankSaleEntity> brandSaleList;

    // CONTEXT:控件
    private WIKRequestManager requestManager;
    private SaleWeekTabView mSaleWeekView;
    private ImageView saleWeekMoreIcon;
    private SaleCalendarView mCalendarView;
    private PullToRefreshListView saleCalendarTabLv;
    private SaleOptionSelectView mSosv_pop_select;
    private SaleCommonListAdapter mAdapter;
    private EmptyView emptyView;

    // CONTEXT:内部数据
    private String timeStemp;
    /**
     * The date last chosen. onCalendarSelected compares against it so that picking the same day
     * again does not reload.
     */
    private int selectedYear, selectedMonth, selectedDay;
    /**
     * Message 0 hides the fold-out calendar. onCalendarSelected posts it with a 200 ms delay, so
     * the calendar closes shortly after a day is tapped.
     */
    Handler calendarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mCalendarView.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Next page to request. loadData resets it to 1, and callBack raises it only when a page
     * returned at least one item, so an empty page leaves it unchanged.
     */
    private int pageNumber = 1;

    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static SaleCalendarTabFragment newInstance() {
        SaleCalendarTabFragment fragment = new SaleCalendarTabFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setContenLayout(R.layout.fragment_sale_calendar_tab);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewAfterOnCreate() {
        saleCalendarTabLv = (PullToRefreshListView) contentView.findViewById(R.id.saleCalendarTabLv);
        View saleTabListHeadView = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_sale_calendar_list_header, null);
        // The week strip gets the month calendar and the expand icon so it can work with both.
        mSaleWeekView = (SaleWeekTabView) contentView.findViewById(R.id.saleWeekView);
        saleWeekMoreIcon = (ImageView) contentView.findViewById(R.id.saleWeekMoreIcon);
        mCalendarView = (SaleCalendarView) contentView.findViewById(R.id.saleCalendarView);
        mSaleWeekView.setCalendarView(mCalendarView);
        mSaleWeekView.setRightView(saleWeekMoreIcon);
        mSaleWeekView.setSelectedListener(this);
        mCalendarView.setOnCalendarSelectedListener(this);

        saleWeekMoreIcon.setOnClickListener(this);

        saleCalendarTabLv.setOnItemClickListener(this);

        // BOTH allows both directions: pull-down reloads from page 1, pull-up appends the next
        // page.
        saleCalendarTabLv.setMode(PullToRefreshBase.Mode.BOTH);
        saleCalendarTabLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }

        });

        emptyView = new EmptyView(getActivity());
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) saleCalendarTabLv.getParent()).addView(emptyView);
        saleCalendarTabLv.setEmptyView(emptyView);
        // One header row is added to the inner ListView, which is why onItemClick subtracts the
        // header count from the clicked index.
        saleCalendarTabLv.getRefreshableView().addHeaderView(saleTabListHeadView);
        initPopselect();
    }

    @Override
    protected void initDataAfterOnCreate() {
        brandSaleList = new ArrayList<BrandBankSaleEntity>();

        // This fragment is the callback, so all list responses arrive in callBack.
        requestManager = new WIKRequestManager(getActivity(), this);

        // init week calendar
        mCalendarView.init(0, 0, 0);
        timeStemp = mSaleWeekView.setDate(0, 0, 0);
        mAdapter = new SaleCommonListAdapter(getActivity());
        saleCalendarTabLv.setAdapter(mAdapter);

        // Time.month is zero-based (0–11), and monthDay is the day of the month. These seed the
        // values that onCalendarSelected compares against.
        Time date = new Time("GMT+8");
        date.setToNow(); // 取得系统时间
        selectedYear = date.year;
        selectedMonth = date.month;
        selectedDay = date.monthDay;

        // 初次获取优惠数据
        saleCalendarTabLv.setRefreshing(true);

    }

    /**
     * The three titles are in the same order as the pop-up positions 0, 1 and 2 that
     * TypeViewChildSelectCallback creates and that onTypeSelected switches on.
     */
    private void initPopselect() {
        mSosv_pop_select = (SaleOptionSelectView) contentView.findViewById(R.id.sosv_pop_select);
        String[] titles = { "全部分类", "全部银行", "离我最近" };
        mSosv_pop_select.setTitles(titles, null, null);
        mSosv_pop_select.setOnChildSelectListener(new TypeViewChildSelectCallback());
    }

    /** Runs once the view is set up (BaseFragment calls it after initDataAfterOnCreate) and on retry. */
    @Override
    protected void loadData() {
        // With no network, no request is sent, so a pull is ended here. The empty view gets a
        // retry button that calls loadData again.
        if (NetworkUtil.getNetType(getActivity()) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            emptyTofailNetworkView();
            saleCalendarTabLv.onRefreshComplete();
            return;
        }
        // From here on the empty view shows the loading state until callBack replaces it.
        emptyToLoadingView();

        // Location and city come from the last selected city on every request, so a city change
        // takes effect on the next refresh.
        CityEntity cityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        // Reset before the request, so callBack sees page 1 and clears the old rows when the
        // response arrives.
        pageNumber = 1;

        requestManager.requestSaleBrandSaleList(cityEntity.getCityId(),
                cityEntity.getLongitude(),
                cityEntity.getLatitude(),
                "0",
                curBankIds,
                curOrgkIds,
                curBrandType,
                curSortType,
                timeStemp,
                DateTimeUtils.getWeekdayCode(timeStemp),
                "",
                pageNumber,
                DEFAULT_PAGE_COUNT);

    }

    /**
     * No network check is made here; a failed request still reaches callBack. There, with
     * pageNumber above 1, the rows already loaded are kept. Example: after one successful page of
     * 10, pageNumber is 2, so this asks for page 2.
     */
    private void loadMore() {
        CityEntity cityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();

        requestManager.requestSaleBrandSaleList(cityEntity.getCityId(),
                cityEntity.getLongitude(),
                cityEntity.getLatitude(),
                "0",
                curBankIds,
                curOrgkIds,
                curBrandType,
                curSortType,
                timeStemp,
                DateTimeUtils.getWeekdayCode(timeStemp),
                "",
                pageNumber,
                DEFAULT_PAGE_COUNT);
    }

    /**
     * 刷新列表
     */
    private void refreshView() {
        // Passes the whole accumulated list again, for both a replaced first page and an appended
        // later page.
        mAdapter.setData(brandSaleList);
    }

    /**
     * 设置EmptyView加载中
     */
    private void emptyToLoadingView() {
        if (emptyView != null) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }

    /**
     * 设置EmptyView无数据
     */
    private void emptyToNoDataView() {
        // Used only when callBack ends with no rows at all.
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
    }

    /**
     * 设置EmptyView加载网络失败
     */
    private void emptyTofailNetworkView() {
        if (emptyView == null) {
            emptyView = new EmptyView(getActivity());
        }
        // Shows the failure image and text with a retry button. The button calls loadData, which
        // checks the network again.
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_refresh_too),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        loadData();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
    }

    @Override
    public void onProcess(int process) {

    }

    @Override
    public void onSelected(int position, String timeStemp, int year, int month, int day) {
        this.timeStemp = timeStemp;
        this.selectedYear = year;
        this.selectedMonth = month;
        this.selectedDay = day;

        mCalendarView.setSelectedDate(timeStemp);

        saleCalendarTabLv.setRefreshing(true);
    }

    /**
     * Only keeps the calendar's selection in step with the week strip; no reload is started.
     */
    @Override
    public void onInitSelected(int position, String timeStemp, int year, int month, int day) {
        mCalendarView.setSelectedDate(timeStemp);
    }

    /**
     * The hide message is posted even when the same day is picked again, so the calendar still
     * closes. Only a different day updates the week strip and reloads the list.
     */
    @Override
    public void onCalendarSelected(int year, int month, int day) {
        calendarHandler.sendEmptyMessageDelayed(0, 200);
        if (selectedYear != year || selectedMonth != month || selectedDay != day) {
            this.selectedYear = year;
            this.selectedMonth = month;
            this.selectedDay = day;
            // The week strip returns the date string for the picked day, which becomes the request
            // date.
            this.timeStemp = mSaleWeekView.setDate(year, month, day);

            saleCalendarTabLv.setRefreshing(true);
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
        // Only the expand icon is handled; it logs an analytics event and opens the month
        // calendar.
        case R.id.saleWeekMoreIcon:
            WIKAnalyticsManager.getInstance().onEvent(
                    getActivity(),
                    WIKAnalyticsManager.getInstance().getEventId(getActivity().getClass()),
                    "展开卡历");
            mCalendarView.setVisibility(View.VISIBLE);
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object resultObject,
            Object currentProcess) {
        // Ends the pull indicator for every response, success or failure, from either pull
        // direction.
        saleCalendarTabLv.onRefreshComplete();
        // On failure, rows are dropped only when page 1 was being loaded. A failed pull-up keeps
        // what is shown, while the empty view still switches to its failure state with a retry
        // button.
        if (params == null || resultCode != WIKNetConfig.ResultCode.SUCCEED) {
            if (pageNumber == 1) {
                brandSaleList.clear();
                refreshView();
            }
            emptyTofailNetworkView();
            return;
        }

        if (params.getActionCode() == WIKNetConfig.ActionCode.SALE_BRAND_SALELIST) {

            if (resultObject != null && resultObject instanceof SaleBrandSaleListRspEntity) {
                SaleBrandSaleListRspEntity rspEntity = (SaleBrandSaleListRspEntity) resultObject;
                if ("200".equals(rspEntity.getCode())) {

                    // A page-1 response replaces the rows; any later page is appended. Example: 10
                    // rows on page 1 set pageNumber to 2, and 4 more rows on page 2 give 14 rows
                    // and pageNumber 3.
                    if (pageNumber == 1) {
                        brandSaleList.clear();
                    }

                    brandSaleList.addAll(rspEntity.getBrandSaleList());
                    LogController.e("devname:brandSaleList.size:" + brandSaleList.size());
                    if (rspEntity.getBrandSaleList().size() > 0) {
                        pageNumber++;
                    }
                    refreshView();

                } else if ("505000".equals(rspEntity.getCode())) {
                    ToastUtil.showToast(getActivity(), rspEntity.getMessage() + "[" + rspEntity.getCode() + "]");
                }

                // Runs after any response that reached this point, so a first page with zero
                // items, or a failed code with nothing loaded, shows the no-data state.
                if (brandSaleList != null && brandSaleList.size() == 0) {
                    emptyToNoDataView();
                }
            }
        }
    }

    /**
     * Hides the month calendar only if it is showing; it is safe to call before the views exist,
     * because of the null check.
     */
    public void setCalendarDismiss() {
        if (mCalendarView != null && mCalendarView.getVisibility() == View.VISIBLE) {
            mCalendarView.setVisibility(View.GONE);
        }

    }

    /**
     * Handles the option bar: it builds the pop-up for each bar position on first use and keeps it
     * in pops. When the user picks an entry, it writes the matching filter field of the fragment
     * and reloads the list.
     */
    class TypeViewChildSelectCallback implements SaleOptionSelectView.OnChildSelectListener,
            OnWIKPopTypeSelectedListener {

        /**
         * Sale config read from the user cache for the logged-in user. The brand and bank pop-ups
         * are built from its lists.
         */
        private UserCacheDataEntity<SaleConfigEntity> mSaleConfigCache;

        public static final int MULIPLE_POP_ITEM_NUM = 2;
        public static final int SINGLE_POP_ITEM_NUM = 3;

        public TypeViewChildSelectCallback() {
            mSaleConfigCache = getConfigCache();
        }

        private UserCacheDataEntity<SaleConfigEntity> getConfigCache() {
            return WIKDbManager.getInstance().queryUserCacheData(
                    SaleConfigEntity.class,
                    "",
                    LoginUserDbUtils.getInstance().getLoginUserId());
        }

        /**
         * Pop-ups keyed by bar position (0 brand, 1 bank, 2 sort), created once and then reused
         * for show and dismiss.
         */
        SparseArray<WIKSelectPopInterface> pops = new SparseArray<WIKSelectPopInterface>();

        @Override
        public void OnChildSelect(int posintion, boolean isSelect) {

            WIKSelectPopInterface pop = pops.get(posintion);

            // A null result from creatPop means the config lists were missing. Nothing is shown or
            // stored, and the next tap tries again with the cache re-read by the builder.
            if (pop == null) {
                pop = creatPop(posintion);
            }

            if (pop != null) {
                pops.put(posintion, pop);
                if (isSelect) {
                    pop.show(mSosv_pop_select);
                } else {
                    pop.dismiss();
                }
            }

        }

        @Override
        public void onTypeSelected(Object tag, int pos, String typeCode, String typeName) {
            int type = (Integer) tag;
            mSosv_pop_select.disSelectSelf();
            String onEvent = "分类" + type + "_";

            if (typeCode == null || typeName == null) { return; }

            mSosv_pop_select.setSelectBtnText(type, typeName);
            switch (type) {
            case 0:
                curBrandType = typeCode;
                break;
            case 1:
                // In the bank pop-up, pos 0 is the bank column and pos 1 the card organization
                // column. Picking organization "X" gives curBankIds "" and curOrgkIds "X", and the
                // event label "分类1_卡组织_" plus the name.
                if (pos == 0) {
                    curBankIds = typeCode;
                    curOrgkIds = "";
                    onEvent += "全部银行_";
                } else if (pos == 1) {
                    curBankIds = "";
                    curOrgkIds = typeCode;
                    onEvent += "卡组织_";
                }
                break;
            case 2:
                curSortType = typeCode;
                break;
            }
            // Any filter change reloads from the first page through the refresh.
            saleCalendarTabLv.setRefreshing(true);

            WIKAnalyticsManager.getInstance().onEvent(
                    getActivity(),
                    WIKAnalyticsManager.getInstance().getEventId(getActivity().getClass()),
                    onEvent + typeName);
        }

        /**
         * Positions outside 0–2 give null, and OnChildSelect then ignores the tap.
         */
        private WIKSelectPopInterface creatPop(int pos) {
            WIKSelectPopInterface pop = null;

            switch (pos) {
            case 0:
                pop = getBrandPop();
                break;
            case 1:
                pop = getBankPop();
                break;
            case 2:
                pop = getShortPop();
                break;
            }
            return pop;
        }

        private WIKSelectPopInterface getBrandPop() {

            ArrayList<TypeEntity> list = new ArrayList<TypeEntity>();

            // An entry with an empty id is put first, so choosing it sets curBrandType back to "",
            // the same as the initial value.
            TypeEntity all = new TypeEntity();
            all.setIndex(0);
            all.setTypeId("");
            all.setTypeName("全部分类");
            all.setTypeNameIndex("");
            list.add(0, all);

            // If the cache has no brand categories, the cache is read again for the next attempt
            // and no pop-up is returned.
            if (mSaleConfigCache == null || mSaleConfigCache.getData() == null
                    || mSaleConfigCache.getData().getBrandTypeList() == null
                    || mSaleConfigCache.getData().getBrandTypeList().size() <= 0) {
                mSaleConfigCache = getConfigCache();
                return null;
            } else {
                list.addAll(mSaleConfigCache.getData().getBrandTypeList());
            }

            // The 0 matches case 0 in onTypeSelected, which writes curBrandType.
            PopWinSingleType saleTypePop = new PopWinSingleType(getActivity(), this, 0, list);

            saleTypePop.setGridViewNum(SINGLE_POP_ITEM_NUM);
            saleTypePop.setDefaultSelectItem(list.get(0));
            return saleTypePop;
        }

        private WIKSelectPopInterface getBankPop() {

            ArrayList<ArrayList<TypeEntity>> tyepList = new ArrayList<ArrayList<TypeEntity>>();
            ArrayList<TypeEntity> typeLeftList = new ArrayList<TypeEntity>();

            // Both the bank list and the card organization list must be non-empty; otherwise the
            // cache is re-read and no pop-up is built.
            if (mSaleConfigCache == null || mSaleConfigCache.getData() == null
                    || mSaleConfigCache.getData().getBrandBankList() == null
                    || mSaleConfigCache.getData().getBrandBankList().isEmpty()
                    || mSaleConfigCache.getData().getCreditOrgList() == null
                    || mSaleConfigCache.getData().getCreditOrgList().isEmpty()) {
                mSaleConfigCache = getConfigCache();
                return null;
            }

            ArrayList<BankEntity> bankList = mSaleConfigCache.getData().getBrandBankList();
            if (bankList != null && bankList.size() > 0) {
                // Each bank becomes one entry in the first column, with its id, name and pinyin
                // index.
                for (int i = 0; i < bankList.size(); i++) {
                    TypeEntity entite = new TypeEntity();
                    entite.setIndex(i);
                    entite.setTypeId(bankList.get(i).getBankId());
                    entite.setTypeName(bankList.get(i).getBankName());
                    entite.setTypeNameIndex(bankList.get(i).getBankNamePinyinIndex());
                    entite.setAttr("全部银行");
                    typeLeftList.add(entite);
                }
            }

            // The "all banks" entry with an empty id is inserted at index 0, ahead of the banks.
            // Choosing it sets curBankIds to "" and clears curOrgkIds.
            TypeEntity entitesAll = new TypeEntity();
            entitesAll.setIndex(0);
            entitesAll.setTypeId("");
            entitesAll.setTypeName("全部银行");
            entitesAll.setAttr("全部银行");
            typeLeftList.add(0, entitesAll);

            tyepList.add(typeLeftList);

            ArrayList<TypeEntity> cardOrgList = mSaleConfigCache.getData().getCreditOrgList();
            typeLeftList = new ArrayList<TypeEntity>();
            // The second column reuses the cached organization entries and sets their attr label
            // in place.
            for (TypeEntity typeEntitle : cardOrgList) {
                typeEntitle.setAttr("卡组织");
                typeLeftList.add(typeEntitle);
            }
            tyepList.add(typeLeftList);

            PopWinMultipleType saleTypePop = new PopWinMultipleType(getActivity(), TypeViewChildSelectCallback.this,
                    1, tyepList);

            saleTypePop.setGridViewNum(MULIPLE_POP_ITEM_NUM);
            // The default selection is the "all banks" entry at the top of the first column.
            saleTypePop.setDefaultSelectItem(0, tyepList.get(0).get(0).getTypeId());

            return saleTypePop;
        }

        private WIKSelectPopInterface getShortPop() {

            // The typeIds "1" and "2" are the sort codes written to curSortType; no default
            // selection is set on this pop-up.
            ArrayList<TypeEntity> list = new ArrayList<TypeEntity>();

            TypeEntity latestEntity = new TypeEntity();
            latestEntity.setTypeName("离我最近");
            latestEntity.setTypeId("1");
            list.add(latestEntity);

            TypeEntity discountEntity = new TypeEntity();
            discountEntity.setTypeName("折扣力度");
            discountEntity.setTypeId("2");
            list.add(discountEntity);

            PopWinSingleType saleTypePop = new PopWinSingleType(getActivity(), this, 2, list);

            saleTypePop.setGridViewNum(SINGLE_POP_ITEM_NUM);
            return saleTypePop;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, index, this);
        // The index counts the list's header views, so subtracting the header count gives the
        // row's position in brandSaleList. Example: with one header, index 3 gives row 2.
        int positon = index - saleCalendarTabLv.getRefreshableView().getHeaderViewsCount();
        // The entity is read from the row view's tag, not from brandSaleList; the position only
        // serves for the range check and analytics.
        BrandBankSaleEntity entity = (BrandBankSaleEntity) view.getTag(R.string.BrandAndBankSaleEntity);
        if (positon >= 0 && positon < brandSaleList.size() && entity != null) {
            UIUtils.openSaleBrandDetail(getActivity(), entity.getBrandEntity(), false);
            // Only the first five rows are logged, with 1-based labels: row 0 gives "卡历_1".
            if (positon < 5) {
                WIKAnalyticsManager.getInstance().onEvent(
                        getActivity(),
                        WIKAnalyticsManager.getInstance().getEventId(getActivity().getClass()),
                        "卡历_" + (positon + 1));
            }

        } else {

            LogController.e("SaleCalendarTabFragment onItemClick position is out of brandSaleList's size");
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Returns the entries with duplicates removed, where two entries count as duplicates when
     * their sale types have the same typeNameIndex. Input order is kept and the first occurrence
     * wins: indexes A, B, A give A, B. A null or empty input gives an empty list.
     */
    public ArrayList<BankSaleEntity> getNewTypesList(List<BankSaleEntity> bankBannerendtityList) {
        ArrayList<BankSaleEntity> newBankSaleEntityList = new ArrayList<BankSaleEntity>();
        if (bankBannerendtityList != null && bankBannerendtityList.size() > 0) {
            for (int i = 0; i < bankBannerendtityList.size(); i++) {
                if (newBankSaleEntityList.size() != 0) {
                    boolean isContainsType = isContainsType(bankBannerendtityList.get(i), newBankSaleEntityList);
                    if (!isContainsType) {
                        newBankSaleEntityList.add(bankBannerendtityList.get(i));
                    }
                } else {
                    newBankSaleEntityList.add(bankBannerendtityList.get(i));
                }
            }
        }
        return newBankSaleEntityList;
    }

    /**
     * Compares typeNameIndex against every entry already kept and returns true on any match. The
     * first element of the input never reaches here, because getNewTypesList adds it directly.
     */
    private boolean isContainsType(BankSaleEntity bankbannerEntity, ArrayList<BankSaleEntity> newBankSaleEntityList) {
        boolean isContainsType = false;
        if (bankbannerEntity != null && newBankSaleEntityList != null && newBankSaleEntityList.size() >= 1) {
            String typeNameIndex = bankbannerEntity.getSaleTypeEntity().getTypeNameIndex();
            for (int i = 0; i < newBankSaleEntityList.size(); i++) {
                BankSaleEntity enTity = newBankSaleEntityList.get(i);
                if (enTity.getSaleTypeEntity().getTypeNameIndex().equals(typeNameIndex)) {
                    isContainsType = true;
                }
            }
        }
        return isContainsType;
    }

    /**
     * Builds one bank tag view: the bank logo is loaded with the default bank icon both as
     * placeholder and as fallback, and the text is the bank name followed directly by the entry's
     * tag.
     */
    private View createBankView(BankSaleEntity bankbannerEntity) {
        View bankView = LayoutInflater.from(getActivity()).inflate(R.layout.view_sale_common_type_tag, null);
        TextView tvBankContents = (TextView) bankView.findViewById(R.id.tvSaleBankContents);
        LinearLayout linBank = (LinearLayout) bankView.findViewById(R.id.linSaleBank);
        ImageView ivBankIcon = (ImageView) bankView.findViewById(R.id.ivSaleBankIcon);
        LoadUtils.displayImage(getActivity(),
                ivBankIcon,
                bankbannerEntity.getBankInfo().getBankLogo(),
                R.drawable.icon_bank_default_logo,
                R.drawable.icon_bank_default_logo);
        tvBankContents.setText(bankbannerEntity.getBankInfo().getBankName() + bankbannerEntity.getTag());
        return bankView;
    }
}
