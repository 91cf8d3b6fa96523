/*
 * Shows a paged list of credit cards that the user narrows by bank, theme and level, each chosen
 * from a drop-down popup above the list. onCreate builds the title bar, views and header, then
 * initData fills the three option lists from the config cache and the local database, applies any
 * bank, theme or level ids passed in the intent, and starts the first page load and a bank-notice
 * request. The fields bankId, themeId, levelId and pageIndex are shared state: every filter change
 * resets pageIndex to 1 and calls loadCredits, which sends all three ids with the page and the
 * current location. Pages build up in creditList and are handed to the inner adapter; an empty
 * page swaps load-more for an end footer, and a matching, in-date bank notice appears as a list
 * header.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.config.AppConfig;
import com.beltetec.kashen.data.BankCallback;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.permission.PermissionHelper;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.credit.CreditBankNoticeRsp;
import com.beltetec.kashen.net.rsp.credit.CreditListRsp;
import com.beltetec.kashen.ui.activity.credit.view.FilterPopup;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

/**
 * [信用卡列表] Activity类
 */
@NBSInstrumented
public class CreditListActivity extends BaseActivity {

    /* 日志标签 */
    private String tag = "CreditListActivity";

    /* 传入参数: 银行ID */
    public static final String EXTRA_BANK_ID = "PARAM_CREDIT_LIST_BANKID";

    /* 传入参数: 主题ID */
    public static final String EXTRA_THEME_ID = "PARAM_CREDIT_LIST_THEMEID";
    /**
     * Intent extra key for a level id; initData reads it with the bank and theme ids, and
     * restoreFilters checks it against levelTypes.
     */
    public static final String EXTRA_LEVEL_ID = "PARAM_CREDIT_LIST_LEVELID";


    /**
     * The values only need to differ; tabLevel is never compared, because selectTab treats every
     * value other than the first two as the level tab.
     */
    private final int tabBank = 1;
    private final int tabTheme = 2;
    private final int tabLevel = 3;

    /* API仓库: 处理网络请求 */
    private WikApiManager repository;

    public NBSTraceUnit traceUnit;

    /* 控件: 标题工具条 */
    private WIKTitlebar titleBar;

    /* 控件: 下拉刷新容器 */
    private SmartRefreshLayout refreshLayout;

    /* 列表项视图 */
    private RecyclerView recyclerView;

    /* 列表项Header视图 */
    private View headerView;

    /* 列表项适配器 */
    private CreditListAdapter adapter;

    /* 布局管理器 */
    private LinearLayoutManager layoutManager;

    /* 空页面视图 */
    private EmptyView emptyView;

    /* 加载更多底部视图 */
    private FootView footView;

    /* 信用卡筛选数量显示视图 */
    private TextView searchCountView;

    /* 内容总区域 */
    private LinearLayout contentLayout;

    /**
     * Each filter tab is a clickable layout plus a label; the label shows the chosen option's
     * name, and its right-hand drawable switches between the up and down arrows.
     */
    private LinearLayout bankLayout;
    private TextView bankTextView;

    private LinearLayout themeLayout;
    private TextView themeTextView;

    private LinearLayout levelLayout;
    private TextView levelTextView;

    /**
     * Shared by all three labels; selectTab gives the open tab the up arrow and the other two the
     * down arrow, and each popup's dismiss listener puts the down arrow back.
     */
    private Drawable arrowUpDrawable;
    private Drawable arrowDownDrawable;

    /**
     * Each popup is built on the first tap of its tab and then reused, so its select listener and
     * its first selected id are set only once.
     */
    private FilterPopup.FilterPopupView bankPopup;

    private FilterPopup.FilterPopupView themePopup;

    private FilterPopup.FilterPopupView levelPopup;

    /* 分页: 每页条数 */
    private int pageSize = 10;
    /* 分页: 页码索引 */
    private int pageIndex = 1;

    /* 其他: 银行ID */
    private String bankId = "";
    /* 其他:  等级ID*/
    private String levelId = "";

    /* 其他: 主题ID */
    private String themeId = "";

    /* 其他: 信用卡列表数据 */
    private ArrayList<CreditEntity> creditList = new ArrayList<>();

    /* 其他: 筛选的银行信息 */
    private TypeEntity selectedBank = new TypeEntity();

    /* 其他: 银行列表类别实体 */
    private ArrayList<TypeEntity> bankTypes = new ArrayList<>();
    /* 其他: 主题列表类别实体 */
    private ArrayList<TypeEntity> themeTypes = new ArrayList<>();

    /**
     * Level options come from the local database, not the config cache, and no extra all-levels
     * entry is added; the first database row is renamed instead.
     */
    private ArrayList<TypeEntity> levelTypes = new ArrayList<>();

    /**
     * Notice header parts, looked up once in initHeaderView; they stay null until that method has
     * run.
     */
    private RelativeLayout noticeLayout;
    private TextView noticeTextView;

    /**
     * Activity实例化入口，不要做太耗时的操作
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CreditListActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_lists);
        // Location is started only when PermissionHelper reports the location permissions as
        // granted; otherwise the list request still goes out with whatever city and coordinates
        // LocationManager already holds.
        if (PermissionHelper.checkPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
            WIKApplication.getInstance().startLocation();
        }
        // Order matters: initImmersionBar and initData both use titleBar, and initData writes to
        // the labels and recycler view that initViews looks up, so these calls cannot be reordered
        // freely.
        initTitleBar();
        initImmersionBar();
        initViews();
        initHeaderView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 增加列表底部视图
     */
    private void addFootView() {
        Logger.d(tag, "addFootView()");
        // Returns early when a footer is already attached, so several empty pages in a row never
        // stack footers.
        if (adapter.getFooterLayoutCount() > 0) {
            return;
        }
        // Load-more is turned off while the end footer shows, so pulling up does not ask for pages
        // past the last one.
        refreshLayout.setEnableLoadMore(false);
        adapter.addFooterView(footView);
    }

    /**
     * 删除列表底部视图
     */
    private void deleteFootView() {
        Logger.d(tag, "deleteFootView()");
        // Load-more is turned on again every time, and the footer is removed only if it is
        // present, so this can run after each non-empty page.
        refreshLayout.setEnableLoadMore(true);
        if (adapter.getFooterLayoutCount() > 0) {
            adapter.removeFooterView(footView);
        }
    }

    /**
     * 获取银行列表数据
     */
    private ArrayList<TypeEntity> getBankTypeList() {
        // A size above 1 means real banks follow the all-banks entry; a list holding only that
        // entry is rebuilt, so a later call picks up banks that arrived from the network.
        if (bankTypes != null && bankTypes.size() > 1) {
            return bankTypes;
        }
        if (bankTypes == null) {
            bankTypes = new ArrayList<>();
        }
        // Cleared before refilling, so a rebuild never duplicates the all-banks entry or any bank.
        bankTypes.clear();
        ArrayList<BankEntity> list = getBankList();
        // The all-banks entry always sits at index 0 with an empty id, the same value bankId
        // starts with.
        bankTypes.add(allBanksOption());
        for (int i = 0; i < list.size(); i++) {
            TypeEntity item = new TypeEntity();
            item.setTypeId(list.get(i).getBankId());
            item.setTypeName(list.get(i).getBankName());
            item.setTypeNameIndex(list.get(i).getBankNamePinyinIndex());
            item.setAttr(list.get(i).getBankDesc());
            bankTypes.add(item);
        }
        return bankTypes;
    }

    private ArrayList<BankEntity> getBankList() {
        ArrayList<BankEntity> bankList = new ArrayList<>();
        // Copies the cached list into a new one, so the caller never gets null; with no cached
        // banks it returns an empty list and only the all-banks entry is offered.
        ArrayList<BankEntity> tempList = AppConfig.getInstance().getBankList();
        if(tempList != null) {
            bankList.addAll(tempList);
        }
        return bankList;
    }

    /**
     * 获取主题列表数据
     */
    private ArrayList<TypeEntity> getThemeTypeList() {
        // Same rule as the bank list: the list counts as loaded only when it has more than the
        // single all-themes entry.
        if (themeTypes != null && themeTypes.size() > 1) {
            return themeTypes;
        }
        if (themeTypes == null) {
            themeTypes = new ArrayList<>();
        }
        themeTypes.clear();
        ArrayList<TypeEntity> list = getThemeList();
        // The all-themes entry goes first with an empty id, matching the initial themeId.
        themeTypes.add(allThemesOption());
        if(list != null) {
            themeTypes.addAll(list);
        }
        return themeTypes;
    }

    /**
     * Like getBankList, returns a new list, which is empty when no theme list is cached.
     */
    private ArrayList<TypeEntity> getThemeList() {
        ArrayList<TypeEntity> themeList = new ArrayList<>();
        ArrayList<TypeEntity> tempList = AppConfig.getInstance().getCreditThemeList();
        if(tempList != null) {
            themeList.addAll(tempList);
        }
        return themeList;
    }

    /**
     * 获取全部银行选项数据
     */
    private TypeEntity allBanksOption() {
        TypeEntity item = new TypeEntity();
        // Index 0 with an empty type id marks the no-filter option; choosing it makes bankId
        // empty, which hides the branch button.
        item.setIndex(0);
        item.setTypeId("");
        item.setTypeName("全部银行");
        return item;
    }

    /**
     * 获取全部主题选项数据
     */
    private TypeEntity allThemesOption() {
        TypeEntity item = new TypeEntity();
        // Same no-filter shape as the all-banks entry, used at index 0 of the theme list.
        item.setIndex(0);
        item.setTypeId("");
        item.setTypeName("全部分类");

        return item;
    }

    private ArrayList<TypeEntity> getLevelTypeList() {
        // Unlike the bank and theme lists, any non-empty level list counts as loaded.
        if (levelTypes != null && !levelTypes.isEmpty()) {
            return levelTypes;
        }
        // The result is returned, not stored; initData assigns it to levelTypes. An empty result
        // leaves levelTypes empty, so showLevelFilter queries the database again on each open.
        ArrayList<TypeEntity> levels = WIKDbManager.getInstance().queryCreditRankList(getApplication());
        if (!levels.isEmpty()) {
            levels.get(0).setTypeName("全部等级");
        }
        return levels;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // repository must exist before loadCredits and loadBankNotice run further down.
        repository = new WikApiManager();
        // The option lists are built before the intent extras are read, because restoreFilters
        // matches the passed ids against them.
        bankTypes = getBankTypeList();
        themeTypes = getThemeTypeList();
        levelTypes = getLevelTypeList();
        if (getIntent() != null) {
            // hasExtra is false whenever there are no extras, so getExtras() is only read when it
            // holds the key.
            if (getIntent().hasExtra(EXTRA_BANK_ID)) {
                bankId = getIntent().getExtras().getString(EXTRA_BANK_ID);
            }
            if (getIntent().hasExtra(EXTRA_THEME_ID)) {
                themeId = getIntent().getExtras().getString(EXTRA_THEME_ID);
            }
            if (getIntent().hasExtra(EXTRA_LEVEL_ID)) {
                levelId = getIntent().getExtras().getString(EXTRA_LEVEL_ID);
            }
            // Example: a bank id passed while the config cache holds no banks leaves bankTypes
            // with one entry, so restoreFilters keeps the id unchecked and the label shows the
            // all-banks name until the bank-list callback matches it.
            restoreFilters(bankId, themeId, levelId);

        }
        // setCompoundDrawables draws using the bounds already set on a drawable, so each arrow is
        // sized to a 10dp square here.
        arrowUpDrawable = getResources().getDrawable(R.mipmap.icon_credit_arrow_up);
        arrowUpDrawable.setBounds(0, 0, AppUtils.dip2px(this, 10.0F), AppUtils.dip2px(this, 10.0F));
        arrowDownDrawable = getResources().getDrawable(R.mipmap.icon_credit_arrow_down);
        arrowDownDrawable.setBounds(0, 0, AppUtils.dip2px(this, 10.0F), AppUtils.dip2px(this, 10.0F));


        // selectTab marks the bank tab open and gives the other two labels down arrows; the two
        // lines after it close the bank label again, so the page opens with every tab closed.
        selectTab(tabBank);
        // 根据bankId更新标题栏右侧网点按钮
        updateRightTextVisibility(bankId);
        bankTextView.setCompoundDrawables(null, null, arrowDownDrawable, null);
        bankTextView.setSelected(false);
        // Created after restoreFilters and selectTab but before loadCredits and loadBankNotice,
        // whose callbacks use the adapter.
        adapter = new CreditListAdapter();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null) {
                    return;
                }
                // Only CreditEntity items open the details page, which receives the id, the
                // details and apply URLs, and the whole entity.
                Object item = adapter.getItem(position);
                if (item instanceof CreditEntity) {
                    CreditEntity entity = (CreditEntity) item;
                    IntentNavigator.openCreditDetailsPage(CreditListActivity.this, entity.getCreditId(), entity.getDetailsUrl(), entity.getCreditApplyUrl(), entity);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // First page load, with the loading placeholder; pageIndex is still 1 at this point.
        loadCredits(true);
        // A single entry means only the all-banks option is present, so the bank list is fetched;
        // on failure nothing happens and the filter keeps just that entry.
        if(bankTypes != null && bankTypes.size() < 2) {
            AppConfig.getInstance().requestBankList(this, new BankCallback() {
                @Override
                public void onFailure(String errCode, String errMsg) {
                }

                @Override
                public void onSuccess(String callId, Object resultObj) {
                    // The bank the caller gave is matched again now that the bank list is known.
                    bankTypes = getBankTypeList();
                    // Only the bank id is passed, so the theme and level fields and labels are
                    // left as they are.
                    restoreFilters(bankId, null, null);
                }
            });
        }

        // Requested with no callback, so themeTypes is not rebuilt here; getThemeTypeList picks up
        // the new entries when the theme popup is first built, if it has not been built yet.
        if(themeTypes != null && themeTypes.size() < 2) {
            AppConfig.getInstance().requestCreditThemeList(this, null);
        }

        // The notice lookup uses the bankId as settled by restoreFilters above.
        loadBankNotice();
    }

    /**
     * 初始化头视图
     */

    private View initHeaderView() {
        Logger.d(tag, "initHeaderView()");
        // onCreate calls this before initData, so noticeLayout and noticeTextView exist before any
        // notice response arrives.
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.view_credit_list_head, null);
            noticeLayout = headerView.findViewById(R.id.linNoticeCreditList);
            noticeTextView = headerView.findViewById(R.id.tvNoticeCreditList);
        }
        return headerView;
    }

    /**
     * 初始化状态条
     */
    private void initImmersionBar() {
        // Hands titleBar to the status-bar library, so initTitleBar has to run first.
        com.gyf.immersionbar.ImmersionBar.with(this)
                .titleBar(titleBar)
                .init();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.titlebarCreditLists);
        titleBar.setTitlebarTitle("信用卡");
        // The right-hand text is shown or hidden later by updateRightTextVisibility, depending on
        // whether a bank is chosen.
        titleBar.setTitlebarRightTextView("网点");
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object param) {
                // The activity finishes first, and the back event is still logged with this
                // activity as context.
                finish();
                EventTracker.getInstance().onEvent(CreditListActivity.this, CreditListActivity.class, "返回");
            }

            @Override
            public void onRightClick(Object param) {
                if (selectedBank != null) {
                    // Latitude goes first in the array; the map search uses the selected bank's
                    // name with the current city from LocationManager.
                    double[] latLon = {LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude()};
                    UIUtils.openMap4PoiWithGCJ02(CreditListActivity.this, latLon, LocationManager.getInstance().getCityName(), selectedBank.getTypeName());
                    EventTracker.getInstance().onEvent(CreditListActivity.this, CreditListActivity.class, "网点");
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        recyclerView = findViewById(R.id.pullRefreshCreditLists);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = findViewById(R.id.smartRefreshcreditlist);
        // One footer instance, reused by addFootView and deleteFootView.
        footView = new FootView(this);
        searchCountView = findViewById(R.id.tvCreditListSearchCount);

        contentLayout = findViewById(R.id.linCreditListLayout);
        bankLayout = findViewById(R.id.linCreditListBank);
        bankTextView = findViewById(R.id.tvCreditListBank);
        themeLayout = findViewById(R.id.linCreditListTheme);
        themeTextView = findViewById(R.id.tvCreditListTheme);
        levelLayout = findViewById(R.id.linCreditListLevel);
        levelTextView = findViewById(R.id.tvCreditListLevel);

        bankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab click is wrapped in enter and exit calls for tracing; the real work is
                // the show method in between.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showBankFilter();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        themeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showThemeFilter();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        levelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showLevelFilter();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts at page 1 without the loading placeholder; onSuccess
                // then clears creditList before adding the new page.
                pageIndex = 1;
                loadCredits(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the current pageIndex, which onSuccess already moved forward
                // after the last non-empty page.
                loadCredits(false);
            }
        });
    }

    private void loadBankNotice() {
        // Fetches all notices with an empty argument, then keeps the one whose bank id equals the
        // current bankId; with no match, or on failure, any header is removed, while onError
        // leaves the header as it was.
        repository.requestCreditBankNotice("", new WikApiManager.RequestCallback2<CreditBankNoticeRsp>() {
            @Override
            public void onFinish(ApiRequest netParams) {
            }

            @Override
            public void onStart(ApiRequest netParams, Object localData) {
            }

            @Override
            public void onSuccess(ApiRequest netParams, BaseResult<CreditBankNoticeRsp> result, boolean isLocal, Object extra) {
                if (result == null) {
                    return;
                }
                CreditBankNoticeRsp rsp = result.getData();
                if (rsp == null || rsp.getCreditBankNoticeList() == null || rsp.getCreditBankNoticeList().size() <= 0) {
                    adapter.removeAllHeaderView();
                    return;
                }
                int size = rsp.getCreditBankNoticeList().size();
                CreditBankNoticeRsp.CreditBankNoticeEntity item = null;
                boolean hasNotice = false;
                for (int i = 0; i < size; i++) {
                    item = rsp.getCreditBankNoticeList().get(i);
                    // Compared with the current bankId, so with no bank chosen only a notice whose
                    // bank id is empty matches.
                    if (item != null && item.getBankId().equals(bankId)) {
                        hasNotice = true;
                        break;
                    }
                }
                // item holds the last element visited; because the loop breaks right after a
                // match, hasNotice means item is the matching notice.
                if (hasNotice && item != null) {
                    showBankNotice(item);
                    return;
                }
                adapter.removeAllHeaderView();
            }

            @Override
            public void onError(ApiRequest netParams, int reasonCode, String reason, Object extra) {
            }

            @Override
            public void onFailure(ApiRequest netParams, int httpCode, int reasonCode, String reason, Object extra) {
                adapter.removeAllHeaderView();
            }
        });
    }

    private void showBankFilter() {
        // Opening marks this tab selected with the up arrow; the dismiss listener set below puts
        // it back to down and unselected.
        selectTab(tabBank);
        if (bankPopup == null) {
            bankPopup = new FilterPopup.FilterPopupView(this);
            // setSelectedTypeId runs once, when the popup is built, with the bankId at that
            // moment.
            bankPopup.setData(getBankTypeList(), contentLayout).setOnFilterSelectListener(new FilterPopup.FilterSelectListener() {
                @Override
                public void onSelected(AdapterView<?> parent, View view, int position, long id, TypeEntity typeEntity) {
                    if (typeEntity != null) {
                        bankTextView.setText(typeEntity.getTypeName());

                        // Picking the current bank again only updates the label and logs the
                        // event; a different bank resets to page 1, reloads with the placeholder,
                        // updates the branch button, stores the name for the map search and
                        // fetches the notice again.
                        if (!bankId.equals(typeEntity.getTypeId())) {
                            bankId = typeEntity.getTypeId();
                            pageIndex = 1;
                            loadCredits(true);
                            updateRightTextVisibility(bankId);
                            selectedBank.setTypeName(typeEntity.getTypeName());
                            selectedBank.setTypeId(typeEntity.getTypeId());
                            loadBankNotice();
                        }
                        EventTracker.getInstance().onEvent(CreditListActivity.this, CreditListActivity.class, "bankFilter", typeEntity.getTypeName());
                    }
                    bankPopup.getPopupWindow().dismiss();
                }
            }).setSelectedTypeId(bankId);
        }

        if (bankTypes == null || bankTypes.isEmpty()) {
            bankPopup.setData(getBankTypeList(), contentLayout);
        }
        bankPopup.show();

        // Set again on every open; each call replaces the listener set before it.
        bankPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bankTextView.setCompoundDrawables(null, null, arrowDownDrawable, null);
                bankTextView.setSelected(false);
            }
        });
    }

    private void showThemeFilter() {
        // Same flow as the bank filter, but a theme change only reloads the list; the branch
        // button, selectedBank and the notice stay as they are.
        selectTab(tabTheme);
        if (themePopup == null) {
            themePopup = new FilterPopup.FilterPopupView(this);
            themePopup.setData(getThemeTypeList(), contentLayout).setOnFilterSelectListener(new FilterPopup.FilterSelectListener() {
                @Override
                public void onSelected(AdapterView<?> parent, View view, int position, long id, TypeEntity typeEntity) {
                    if (typeEntity != null) {
                        themeTextView.setText(typeEntity.getTypeName());
                        if (!themeId.equals(typeEntity.getTypeId())) {
                            themeId = typeEntity.getTypeId();
                            pageIndex = 1;
                            loadCredits(true);
                        }
                        EventTracker.getInstance().onEvent(CreditListActivity.this, CreditListActivity.class, "typeFilter", typeEntity.getTypeName());
                    }
                    themePopup.getPopupWindow().dismiss();
                }
            }).setSelectedTypeId(themeId);
        }

        if (themeTypes == null || themeTypes.isEmpty()) {
            themePopup.setData(getBankTypeList(), contentLayout);
        }
        themePopup.show();
        themePopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                themeTextView.setCompoundDrawables(null, null, arrowDownDrawable, null);
                themeTextView.setSelected(false);
            }
        });
    }

    private void showLevelFilter() {
        // Same flow again for levels; the popup's first row carries the all-levels label set in
        // getLevelTypeList.
        selectTab(tabLevel);
        if (levelPopup == null) {
            levelPopup = new FilterPopup.FilterPopupView(this);
            levelPopup.setData(getLevelTypeList(), contentLayout).setOnFilterSelectListener(new FilterPopup.FilterSelectListener() {
                @Override
                public void onSelected(AdapterView<?> parent, View view, int position, long id, TypeEntity typeEntity) {
                    if (typeEntity != null) {
                        levelTextView.setText(typeEntity.getTypeName());

                        if (!levelId.equals(typeEntity.getTypeId())) {
                            levelId = typeEntity.getTypeId();
                            pageIndex = 1;
                            loadCredits(true);
                        }
                        EventTracker.getInstance().onEvent(CreditListActivity.this, CreditListActivity.class, "levelFilter", typeEntity.getTypeName());
                    }
                    levelPopup.getPopupWindow().dismiss();
                }
            }).setSelectedTypeId(levelId);
        }

        if (levelTypes == null || levelTypes.isEmpty()) {
            levelPopup.setData(getLevelTypeList(), contentLayout);
        }
        levelPopup.show();
        levelPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                levelTextView.setCompoundDrawables(null, null, arrowDownDrawable, null);
                levelTextView.setSelected(false);
            }
        });
    }

    /**
     * 加载信用卡列表数据
     */
    private void loadCredits(final boolean isShowLoadingView) {
        // Filter ids, page and location are read when the call is made, so a filter changed just
        // before this call is included in the request.
        repository.requestCreditList(bankId, themeId, levelId, pageSize, pageIndex, LocationManager.getInstance().getCityId(),
                LocationManager.getInstance().getLongitude(), LocationManager.getInstance().getLatitude(), new WikApiManager.RequestCallback2<CreditListRsp>() {
                    @Override
                    public void onStart(ApiRequest netParams, Object localData) {
                        // The loading placeholder shows only for loads that ask for it: the first
                        // load and filter changes, not refresh or load-more.
                        if (isShowLoadingView) {
                            adapter.setEmptyView(createEmptyView(1, getResources().getString(R.string.listview_empty_loading), false));
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest netParams) {
                        // Ends both the refresh and the load-more animation, whichever one started
                        // this request; finishLoadMore(0) ends it with no delay.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore(0);
                        // Afterwards the empty view becomes the no-data view with retry; type 1 is
                        // used for loading and 3 for no data.
                        adapter.setEmptyView(createEmptyView(3, getResources().getString(R.string.listview_empty_nodata), true));
                        // The result-count line is hidden when nothing is listed.
                        if (adapter != null && adapter.getData().size() == 0) {
                            searchCountView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest netParams, BaseResult<CreditListRsp> result, boolean isLocal, Object extra) {
                        if (result == null) {
                            return;
                        }
                        CreditListRsp data = result.getData();

                        // Page 1 replaces the list and scrolls to the top; later pages append to
                        // it.
                        if (pageIndex == 1) {
                            creditList.clear();
                            layoutManager.scrollToPositionWithOffset(0, 0);
                        }
                        // An empty or missing page adds the end footer, turns load-more off and
                        // leaves pageIndex as it is; on page 1 the cleared list then shows the
                        // empty view.
                        if (data == null || data.getCreditList() == null || data.getCreditList().size() <= 0) {
                            addFootView();
                        } else {
                            // 删除加载更多视图
                            deleteFootView();
                            // 刷新列表数据
                            pageIndex++;
                            creditList.addAll(data.getCreditList());
                            searchCountView.setVisibility(View.VISIBLE);
                            // The number shown comes from data.getCount(), not from the size of
                            // creditList.
                            String searchCount = "为您筛选到" + AppUtils.formatStringToInteger(String.valueOf(data.getCount()), 1) + "张卡";
                            // The red span runs from index 5 to length minus 2, which covers the
                            // number between the five-character prefix and the two-character
                            // suffix; if the formatted count is 12, the text is 9 characters long
                            // and the span covers indices 5 to 7.
                            Spannable searchCountText = AppUtils.formatWrapTextRedNoBig(CreditListActivity.this, searchCount, 5, searchCount.length() - 2);
                            searchCountView.setText(searchCountText);
                        }
                        // The adapter copies creditList into its own list, so the activity can
                        // clear creditList on a later page 1 without touching the adapter's rows.
                        adapter.setCreditList(creditList);
                    }

                    @Override
                    public void onError(ApiRequest netParams, int flag, String result, Object extra) {

                    }

                    @Override
                    public void onFailure(ApiRequest netParams, int flag, int errorCode, String errorMessage, Object extra) {
                        // Failure flag 6 turns load-more off; any other failure leaves it as it
                        // is.
                        if (flag == 6) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                });
    }

    /**
     * The parameters shadow the fields of the same names. A field and its label are changed only
     * when the incoming id is non-empty and its list is non-empty, so the bank-list callback
     * passes null to leave theme and level alone.
     */
    private void restoreFilters(String bankId, String typeId, String levelId) {
        if (!TextUtils.isEmpty(bankId) && !bankTypes.isEmpty()) {
            // The label starts as the first entry's name, the all option, and is replaced when the
            // id matches.
            bankTextView.setText(bankTypes.get(0).getTypeName());
            boolean found = false;
            for (TypeEntity type : bankTypes) {
                if (type.getTypeId().equals(bankId)) {
                    bankTextView.setText(type.getTypeName());
                    selectedBank.setTypeName(type.getTypeName());
                    selectedBank.setTypeId(bankId);
                    found = true;
                    break;
                }
            }
            // Before the bank list arrives (only the "all" entry) the given bank is kept unchecked.
            if (!found && bankTypes.size() > 1) {
                bankId = "";
            }
            this.bankId = bankId;
        }

        // Unlike the bank case, a theme id with no match is cleared even when only the all-themes
        // entry is loaded; for example, a theme id passed while no themes are cached becomes
        // empty.
        if (!TextUtils.isEmpty(typeId) && !themeTypes.isEmpty()) {
            themeTextView.setText(themeTypes.get(0).getTypeName());
            boolean found = false;
            for (TypeEntity type : themeTypes) {
                if (type.getTypeId().equals(typeId)) {
                    themeTextView.setText(type.getTypeName());
                    found = true;
                    break;
                }
            }
            if (!found) {
                typeId = "";
            }
            this.themeId = typeId;
        }

        // Levels follow the theme rule; when levelTypes is empty this block is skipped and the
        // passed level id is kept as it is.
        if (!TextUtils.isEmpty(levelId) && !levelTypes.isEmpty()) {
            levelTextView.setText(levelTypes.get(0).getTypeName());
            boolean found = false;
            for (TypeEntity level : levelTypes) {
                if (level.getTypeId().equals(levelId)) {
                    levelTextView.setText(level.getTypeName());
                    found = true;
                    break;
                }
            }
            if (!found) {
                levelId = "";
            }
            this.levelId = levelId;
        }
    }

    /**
     * 更新标题栏右侧网点按钮视图状态
     */
    private void updateRightTextVisibility(String bankId) {
        // The branch button shows only for a non-empty bank id; the all-banks entry has an empty
        // id, so choosing it hides the button.
        if (TextUtils.isEmpty(bankId)) {
            titleBar.getTitlebarRightTextView().setVisibility(View.GONE);
        } else {
            titleBar.getTitlebarRightTextView().setVisibility(View.VISIBLE);
        }
    }

    private void showBankNotice(final CreditBankNoticeRsp.CreditBankNoticeEntity entity) {
        Logger.d(tag, "refreshCreditNoticeEntity() entity = " + (entity == null ? " is null." : entity.toString()));
        // Any earlier header is removed first, so a notice that is empty or outside its time
        // window leaves the list with no header.
        adapter.removeAllHeaderView();
        long currentTime;
        if (entity == null || TextUtils.isEmpty(entity.getContent())) {
            return;
        }

        currentTime = System.currentTimeMillis();
        // Shown only while the current time lies within the notice's start and end values, both
        // ends included, compared directly with System.currentTimeMillis.
        if(currentTime < entity.getStartDate() || currentTime > entity.getEndDate()) {
            return;
        }
        // The same header view is reused each time, because initHeaderView inflates it only once.
        adapter.addHeaderView(initHeaderView());
        noticeTextView.setText(entity.getContent());
        // The click listener is replaced each time a notice is shown, so it opens the latest
        // notice's URL; an empty URL does nothing.
        noticeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!TextUtils.isEmpty(entity.getUrl())) {
                    URLRouteManager.openUrl(CreditListActivity.this, entity.getUrl());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Leaves exactly one label selected with the up arrow and the other two unselected with the
     * down arrow.
     */
    private void selectTab(int tabId) {
        if (tabId == tabBank) {
            bankTextView.setSelected(true);
            themeTextView.setSelected(false);
            levelTextView.setSelected(false);

            bankTextView.setCompoundDrawables(null, null, arrowUpDrawable, null);
            themeTextView.setCompoundDrawables(null, null, arrowDownDrawable, null);
            levelTextView.setCompoundDrawables(null, null, arrowDownDrawable, null);
        } else if (tabId == tabTheme) {
            bankTextView.setSelected(false);
            themeTextView.setSelected(true);
            levelTextView.setSelected(false);

            themeTextView.setCompoundDrawables(null, null, arrowUpDrawable, null);
            bankTextView.setCompoundDrawables(null, null, arrowDownDrawable, null);
            levelTextView.setCompoundDrawables(null, null, arrowDownDrawable, null);
        } else {
            bankTextView.setSelected(false);
            themeTextView.setSelected(false);
            levelTextView.setSelected(true);

            bankTextView.setCompoundDrawables(null, null, arrowDownDrawable, null);
            themeTextView.setCompoundDrawables(null, null, arrowDownDrawable, null);
            levelTextView.setCompoundDrawables(null, null, arrowUpDrawable, null);
        }
    }

    /**
     * 列表适配器
     */
    public class CreditListAdapter extends BaseQuickAdapter<CreditEntity, BaseViewHolder> {

        /**
         * The adapter's own copy of the rows, kept apart from the activity's creditList.
         */
        private ArrayList<CreditEntity> creditList;

        public CreditListAdapter() {
            super(R.layout.view_credit_lists_item);
            creditList = new ArrayList<CreditEntity>();
            // Passing its own list clears that list and then adds nothing, so a new adapter starts
            // empty.
            setCreditList(creditList);
        }

        public void setCreditList(ArrayList<CreditEntity> list) {
            if (this.creditList == null) {
                this.creditList = new ArrayList<CreditEntity>();
            }
            // Clear, then copy: a different list, such as the activity's creditList, has its rows
            // copied in, while this same object is emptied by the clear and ends up empty.
            this.creditList.clear();

            if (list != null && list.size() > 0) {
                creditList.addAll(list);
            }

            // The rebuilt list is handed to the base adapter to redraw the rows.
            replaceData(creditList);
        }

        @Override
        protected void convert(BaseViewHolder helper, CreditEntity item) {
            // Rows are reused, so each optional part below is shown or hidden explicitly, and the
            // line and tag containers are emptied before refilling; otherwise a reused row would
            // keep the previous card's content.
            if (item == null) {
                return;
            }
            helper.setText(R.id.tvCreditListsItemCreditName, item.getCreditName());
            helper.setText(R.id.tvCreditListsItemCreditDesc, item.getCardDesc());

            // logo图片
            ImageView creditLogoIV = helper.getView(R.id.ivCreditListsItemLogo);
            // The logo uses the default credit icon both while loading and on error.
            ImageLoader.display(CreditListActivity.this, creditLogoIV,
                    item.getCreditLogoUrl(), R.mipmap.icon_credit_default, R.mipmap.icon_credit_default);

            //信用卡宣传图
            ImageView adsImageView = helper.getView(R.id.imvCreditListsItemCreditSaleImage);
            String adsImage = item.getCreditSaleImg();
            if (!TextUtils.isEmpty(adsImage)) {
                ImageLoader.display(CreditListActivity.this, adsImageView, adsImage);
                adsImageView.setVisibility(View.VISIBLE);
            } else {
                adsImageView.setVisibility(View.GONE);
            }
            //信用卡宣传信息
            LinearLayout saleInfoLayout = helper.getView(R.id.llCreditListsItemCreditSaleInfo);
            ArrayList<String> saleInfoList = item.getCreditSaleInfoList();
            saleInfoLayout.removeAllViews();
            // One grey 12sp line per sale entry, kept to a single line and cut off with an
            // ellipsis, each with a dot drawable on its left.
            if (saleInfoList != null && saleInfoList.size() > 0) {
                saleInfoLayout.setVisibility(View.VISIBLE);
                for (String info : saleInfoList) {
                    TextView textView = new TextView(CreditListActivity.this);
                    textView.setText(info.trim());
                    textView.setTextColor(Color.parseColor("#999999"));
                    textView.setTextSize(12);
                    // A new drawable is fetched for each line and given its minimum size as
                    // bounds, because setCompoundDrawables needs bounds already set.
                    Drawable drawable = CreditListActivity.this.getResources().getDrawable(R.drawable.bg_credit_apply_home_circle);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(drawable, null, null, null);
                    textView.setCompoundDrawablePadding(15);
                    textView.setSingleLine();
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    saleInfoLayout.addView(textView);
                }
            } else {
                saleInfoLayout.setVisibility(View.GONE);
            }

            //信用卡标签
            LinearLayout creditTagsLayout = helper.getView(R.id.llCreditListsItemCreditTags);
            ArrayList<String> tagsList = item.getCreditTagsList();
            creditTagsLayout.removeAllViews();
            // Tags are 10sp, padded, and spaced 15px apart; with no tags the layout becomes
            // INVISIBLE rather than GONE, so it still takes up its space in the row.
            if (tagsList != null && tagsList.size() > 0) {
                creditTagsLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < tagsList.size(); i++) {
                    String creditTag = tagsList.get(i);
                    TextView tagTextView = new TextView(CreditListActivity.this);
                    tagTextView.setText(creditTag);
                    tagTextView.setSingleLine();
                    tagTextView.setTextSize(10);
                    tagTextView.setTextColor(Color.parseColor("#666666"));
                    tagTextView.setBackgroundResource(R.drawable.bg_credit_apply_home_gray_corners_border);
                    tagTextView.setPadding(11, 8, 11, 8);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 15, 0);
                    creditTagsLayout.addView(tagTextView, layoutParams);
                }
            } else {
                creditTagsLayout.setVisibility(View.INVISIBLE);
            }
            // 申请按钮
            TextView applyTextView = helper.getView(R.id.tvCreditListsItemApply);
            // The selected state follows isCanApply and is set both ways, so a reused row never
            // keeps the previous state.
            if (item.isCanApply()) {
                applyTextView.setSelected(true);
            } else {
                applyTextView.setSelected(false);
            }
        }
    }

    /**
     * 获取空视图对象
     *
     * @return 空视图对象
     */
    private View createEmptyView(int type, String content, boolean retryLoad) {
        // Reuses the existing view's builder and rebuilds it with the new type, text and retry
        // flag, so one EmptyView field serves both the loading state and the no-data state.
        Logger.d(tag, "getEmptyView() type = " + type + ", content = " + content);
        if (emptyView == null) {
            emptyView = new EmptyView.EmptyViewBuilder(activityInstance).build();
        }
        emptyView = emptyView.getEmptyViewBuilder().setType(type).setContent(content).setShowRetry(retryLoad).build();

        return emptyView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each override from here down only wraps the superclass call with tracing begin and end
        // hooks.
        NBSActionInstrumentation.onKeyDownAction(keyCode, CreditListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CreditListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CreditListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CreditListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CreditListActivity.class.getName());
        super.onStop();
    }
}
