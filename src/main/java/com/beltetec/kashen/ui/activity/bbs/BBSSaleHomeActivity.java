/*
 * Shows a two-column, paged list of sale threads titled 羊毛, narrowed by a day from a seven-day
 * strip, a tag from a horizontal tag row, and one bank or platform picked in a right-side drawer.
 * Each filter change first stores its value in a field (startTime and endTime, selectedTagId, or
 * selectedPlatformName and selectedPlatformId) and then calls refreshLayout.autoRefresh(). The
 * refresh listener sets pageIndex back to 1 and calls requestThreadList, which reads all of those
 * fields, so a request always uses the current filters. Load-more calls requestThreadList with the
 * page number advanced by the last non-empty page, and an empty page adds a footer and turns
 * load-more off. The inner adapters read activity state directly, and the bank and platform grids
 * share one pending selectedItem.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadSaleListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadSaleTagListRsp;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.kashen.widget.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for the sale thread home screen. The lifecycle overrides wrap the superclass calls with
 * instrumentation calls and log each stage under logTag, and onResume also rebuilds the date strip
 * when the day has changed.
 */
@NBSInstrumented
public class BBSSaleHomeActivity extends BaseActivity {

    /**
     * Tag for this activity's own log lines, taken from the simple class name.
     */
    private String logTag = BBSSaleHomeActivity.class.getSimpleName();

    /**
     * Id given to the 全部 tag entry and the first value of both selectedTagId and
     * TagAdapter.selectedTypeId, which is why 全部 starts out highlighted. refreshTagListView also
     * logs it in place of a size when the list is null.
     */
    private static final String EMPTY_TEXT = "";

    private DrawerLayout drawerLayout;

    private WIKTitlebar titleBar;

    private SmartRefreshLayout refreshLayout;

    private LinearLayout filterRootLayout;

    private ImageView filterCardImage;

    private LinearLayout filterLayout;

    private TextView filterText;

    private ImageView filterImage;

    private RecyclerView dateRecycler;

    private DateAdapter dateAdapter;

    private RecyclerView tagRecycler;

    private TagAdapter tagAdapter;

    private RecyclerView threadRecycler;

    private ThreadAdapter threadAdapter;

    /**
     * Every thread loaded so far across pages. onSuccess clears it when pageIndex is 1 and appends
     * each non-empty page, then hands it to threadAdapter.setData.
     */
    private ArrayList<BBSThreadEntity> threadList = new ArrayList<>();

    /**
     * Tags for the tag row with the 全部 entry at index 0. A size of one or less means no server
     * tags have arrived, so initData and the refresh listener request them again.
     */
    private ArrayList<TypeEntity> tagList = new ArrayList<>();

    /**
     * Seven timestamps from today through six days ahead, built by initTimeList. onResume checks
     * index 0 to tell whether the date has changed since the strip was built.
     */
    private ArrayList<Long> timeList = new ArrayList<>();

    /**
     * Platform filter applied by the drawer's confirm button, empty when none is applied. The name
     * is sent with each list request and is also parsed as an integer platform type, defaulting to
     * 0, when a thread is clicked.
     */
    private String selectedPlatformName = "";
    private String selectedPlatformId = "";
    /**
     * Tag id sent with each list request. Its first value equals the id of the 全部 entry.
     */
    private String selectedTagId = "";

    /**
     * One-based number of the next page to request. The refresh listener resets it to 1, and it
     * grows only after a page that holds at least one thread.
     */
    private int pageIndex = 1;

    /**
     * Footer shown once the list has no more pages. It is created the first time addFooterView
     * runs and reused after that.
     */
    private FootView footView;

    private WikApiManager repository;

    /**
     * Drawer choice not yet applied: a BankEntity, a TypeEntity or null. Both grid adapters
     * highlight from it, and only the confirm button copies it into selectedPlatformName and
     * selectedPlatformId.
     */
    private Object selectedItem;
    private RecyclerView bankRecycler;
    private RecyclerView platformRecycler;
    private TextView resetText;
    private TextView confirmText;

    private ArrayList<BankEntity> bankList = new ArrayList<>();
    private ArrayList<TypeEntity> platformList = new ArrayList<>();
    private BankAdapter bankAdapter;
    private PlatformAdapter platformAdapter;

    /**
     * Bounds of the selected day, taken from DateTimeUtils.getStartOfDay and getEndOfDay and sent
     * with each list request. They start as today's bounds.
     */
    private long startTime;
    private long endTime;
    /**
     * Cached empty view for the thread list. createEmptyViewWithAction rebuilds it through its own
     * builder rather than creating a new one each time.
     */
    private EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        LogUtils.infoWithTagAlt(logTag, "onCreate() ");
        setContentView(R.layout.activity_bbs_sale_home);
        // initViews must come before initData, because initTimeList writes to dateAdapter, which
        // initViews creates.
        initViews();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onDestroy() {
        // Only logs, so nothing here cancels requests still running in repository.
        super.onDestroy();
        LogUtils.infoWithTagAlt(logTag, "onDestroy() ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.infoWithTagAlt(logTag, "onPause() ");
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();
        LogUtils.infoWithTagAlt(logTag, "onResume() ");
        //跨天，需要更新页面日期tab
        if (timeList != null && !timeList.isEmpty() && !DateTimeUtils.isToday(timeList.get(0))) {
            // Rebuilding the list moves the tabs to the new today and resets startTime and endTime
            // to today's bounds, so the refresh that follows reloads today's threads. Any other
            // day the user had picked is dropped.
            initTimeList();
            refreshLayout.autoRefresh(); //执行下拉刷新
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        LogUtils.infoWithTagAlt(logTag, "onStart() ");
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        LogUtils.infoWithTagAlt(logTag, "onStop() ");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to instrumentation and leaves the handling to the superclass, so
        // back still behaves normally.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        LogUtils.infoWithTagAlt(logTag, "initView() ");
        // initDrawerLayout also wires the drawer's bank and platform grids, so both grids exist
        // before any filter click can reach them.
        initDrawerLayout();
        initTitleBar();
        // initImmersionBar passes titleBar, so it must run after initTitleBar.
        initImmersionBar();
        initFilterView();
        initDateListView();
        initTagListView();
        // The date, tag and drawer listeners only call refreshLayout when clicked, so building it
        // after them is fine, but it must exist before initData starts the first request.
        initRefreshLayout();
        initThreadListView();
    }

    private void initData() {
        // The repository is created here rather than in initViews, so no request can be made
        // before initData runs.
        repository = new WikApiManager();
        // initTimeList must run before requestThreadList, because it sets the startTime and
        // endTime used by the first request. It also uses dateAdapter, so initViews has to come
        // first.
        initTimeList();
        // The first page is fetched directly, not through autoRefresh, so pageIndex keeps its
        // starting value of 1.
        requestThreadList();
        // tagList has not been filled yet at this point, so this check passes and the tags are
        // requested on every create.
        if (tagList == null || tagList.isEmpty() || tagList.size() <= 1) {
            requestTagList();
        }
    }

    /**
     * Sets up the right-side filter drawer. Its toggle callbacks only call their superclass
     * methods.
     */
    private void initDrawerLayout() {
        LogUtils.infoWithTagAlt(logTag, "initDrawLayoutView() ");
        // 绑定Drawer布局
        drawerLayout = findViewById(R.id.homeDrawerLayout);
        // Drawer开关
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }
        };
        // 设置DrawerToggle
        drawerLayout.setDrawerListener(mDrawerToggle);

        //锁定为关闭状态，禁止手势滑出，只能由代码打开
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // DrawerToggle同步
        mDrawerToggle.syncState();

        // Builds the drawer contents once the drawer itself is bound.
        initPlatformView();
    }

    /**
     * Wires the filter drawer. The bank grid and the platform grid share selectedItem, so at most
     * one item is highlighted across both, and nothing is applied until confirm.
     */
    private void initPlatformView() {
        resetText = findViewById(R.id.tvSaleChoicePlatformReset);
        confirmText = findViewById(R.id.tvSaleChoicePlatformConfirm);
        bankRecycler = findViewById(R.id.rvSaleChoicePlatformBank);
        platformRecycler = findViewById(R.id.rvSaleChoicePlatformECommerce);
        // Both grids show three items per row.
        bankRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        platformRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        bankAdapter = new BankAdapter();
        platformAdapter = new PlatformAdapter();
        // Each grid gets its own empty view from createEmptyView, since one Android View cannot
        // have two parents.
        bankAdapter.setEmptyView(createEmptyView(3, getResources().getString(R.string.listview_empty_nodata)));
        platformAdapter.setEmptyView(createEmptyView(3, getResources().getString(R.string.listview_empty_nodata)));
        bankRecycler.setAdapter(bankAdapter);
        platformRecycler.setAdapter(platformAdapter);
        bankAdapter.setOnItemClickListener((adapter, view, position) -> {
            Object item = adapter.getItem(position);
            // Tapping the item that is already selected clears the choice. Tapping any other item
            // replaces it, even one in the other grid, and only that case sends an analytics
            // event.
            if (item.equals(selectedItem)) {
                selectedItem = null;
            } else {
                selectedItem = item;
                if (item != null && item instanceof BankEntity) {
                    BankEntity bankEntity = (BankEntity) item;
                    AnalyticsManager.getInstance().onClassEvent(this, BBSSaleHomeActivity.class,
                            "bank-" + bankEntity.getBankName());
                }
            }
            // Both grids are redrawn because a tap in one can remove the highlight in the other.
            // For example, with bank A selected, tapping platform P sets selectedItem to P, and
            // the bank grid must redraw A as unselected.
            bankAdapter.refreshSelection();
            platformAdapter.refreshSelection();
        });
        platformAdapter.setOnItemClickListener((adapter, view, position) -> {
            Object item = adapter.getItem(position);
            if (item.equals(selectedItem)) {
                selectedItem = null;
            } else {
                selectedItem = item;
                if (item != null && item instanceof TypeEntity) {
                    TypeEntity typeEntity = (TypeEntity) item;
                    AnalyticsManager.getInstance().onClassEvent(this, BBSSaleHomeActivity.class,
                            "type-" + typeEntity.getTypeName());
                }
            }
            bankAdapter.refreshSelection();
            platformAdapter.refreshSelection();
        });
        // Reset clears only the pending choice. The applied selectedPlatformName and
        // selectedPlatformId stay as they are until confirm is pressed.
        resetText.setOnClickListener(v -> {
            selectedItem = null;
            bankAdapter.refreshSelection();
            platformAdapter.refreshSelection();
            AnalyticsManager.getInstance().onClassEvent(this, BBSSaleHomeActivity.class, "重置");
        });
        confirmText.setOnClickListener(v -> {
            drawerLayout.closeDrawers();
            // Confirming with nothing selected clears the platform filter, turns off the filter
            // button's selected look and reloads from page one.
            if (selectedItem == null) {
                selectedPlatformName = "";
                selectedPlatformId = "";
                filterText.setSelected(false);
                filterImage.setSelected(false);
                refreshLayout.autoRefresh();
                return;
            }
            // A bank supplies its platform value and bank id. A platform type supplies its type id
            // and getAttr value as the name. This is the only place the applied platform fields
            // are set from a choice.
            if (selectedItem instanceof BankEntity) {
                BankEntity bankEntity = (BankEntity) selectedItem;
                selectedPlatformName = bankEntity.getBankPlatform();
                selectedPlatformId = bankEntity.getBankId();
            } else if (selectedItem instanceof TypeEntity) {
                TypeEntity typeEntity = (TypeEntity) selectedItem;
                selectedPlatformId = typeEntity.getTypeId();
                selectedPlatformName = typeEntity.getAttr();
            }
            // The selected state on the filter text and icon marks the filter as active.
            filterText.setSelected(true);
            filterImage.setSelected(true);
            refreshLayout.autoRefresh();
            bankAdapter.refreshSelection();
            platformAdapter.refreshSelection();
            AnalyticsManager.getInstance().onClassEvent(this, BBSSaleHomeActivity.class, "确定");
        });
    }

    /**
     * Sets the 羊毛 title and a back icon. The left button finishes the activity and the right
     * button does nothing.
     */
    private void initTitleBar() {
        LogUtils.infoWithTagAlt(logTag, "initTitleBar() ");

        titleBar = findViewById(R.id.titleBarBBSSaleHome);
        titleBar.setTitlebarTitle("羊毛");

        //设置titlebar显示左图标
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);

        titleBar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object tag) {
                //左边按钮点击事件，返回键
                finish();
            }

            @Override
            public void onRightClick(Object tag) {
                //右边按钮点击事件
            }
        });
    }

    private void initImmersionBar() {
        LogUtils.infoWithTagAlt(logTag, "initImmersionBar() ");
        // ImmersionBar styles the status bar and adjusts titleBar to fit below it, so titleBar
        // must already be bound.
        ImmersionBar.with(this).titleBar(titleBar).init();
    }

    private void initFilterView() {
        filterRootLayout = findViewById(R.id.llSaleHomeFilterRoot);
        filterCardImage = findViewById(R.id.imgSaleHomeFilterCard);
        filterLayout = findViewById(R.id.llSaleHomeFilter);
        filterText = findViewById(R.id.tvSaleHomeFilter);
        filterImage = findViewById(R.id.imvSaleHomeFilter);
        // The filter bar opens the drawer through openFilterDrawer, which first loads the grid
        // data when either grid is empty.
        filterLayout.setOnClickListener(v -> {
            openFilterDrawer();
        });
        filterCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit instrumentation calls bracket the click work, and the card
                // home page opens between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                IntentNavigator.openCardHomePage(BBSSaleHomeActivity.this);
                AnalyticsManager.getInstance().onClassEvent(BBSSaleHomeActivity.this,
                        BBSSaleHomeActivity.class, "卡管理");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Builds the day strip. Tapping a tab highlights it, narrows startTime and endTime to that day
     * and reloads.
     */
    private void initDateListView() {
        dateRecycler = findViewById(R.id.rvSaleHomeDateList);
        // Seven columns, one per entry in timeList, so all seven days fit in one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        dateRecycler.setLayoutManager(gridLayoutManager);
        dateAdapter = new DateAdapter(BBSSaleHomeActivity.this);
        dateRecycler.setAdapter(dateAdapter);
        dateAdapter.setOnItemClickListener((adapter, view, position) -> {
            AnalyticsManager.getInstance().onClassEvent(BBSSaleHomeActivity.this, BBSSaleHomeActivity.class, "日期点击");

            Object item = adapter.getItem(position);
            if (item != null && item instanceof Long) {

                Long aLong = (Long) item;
                // The tab is highlighted from the tapped timestamp itself, because DateAdapter
                // matches with exact equality against the values in its list.
                dateAdapter.setSelectedTime(aLong);
                long morningTime = DateTimeUtils.getStartOfDay(aLong);
                long nightTime = DateTimeUtils.getEndOfDay(aLong);
                LogUtils.infoWithTagAlt(logTag, "initDateLayoutView()  onItemClick morningTime = " + morningTime);
                LogUtils.infoWithTagAlt(logTag, "initDateLayoutView()  onItemClick nightTime = " + nightTime);
                // Only the bounds change here. autoRefresh then runs the refresh listener, which
                // sets pageIndex to 1 before requesting.
                startTime = morningTime;
                endTime = nightTime;

                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Fills the strip with today plus the next six days and selects today. It needs dateAdapter,
     * so it can only run after initDateListView.
     */
    private void initTimeList() {
        timeList.clear();
        timeList.add(DateTimeUtils.daysFromNowMillis(0));
        timeList.add(DateTimeUtils.daysFromNowMillis(1));
        timeList.add(DateTimeUtils.daysFromNowMillis(2));
        timeList.add(DateTimeUtils.daysFromNowMillis(3));
        timeList.add(DateTimeUtils.daysFromNowMillis(4));
        timeList.add(DateTimeUtils.daysFromNowMillis(5));
        timeList.add(DateTimeUtils.daysFromNowMillis(6));
        LogUtils.infoWithTagAlt(logTag, "initTimeList() mTimeList = " + timeList.toString());
        // The request bounds come from index 0, today, so the first load and any reload after a
        // day change show today's threads.
        startTime = DateTimeUtils.getStartOfDay(timeList.get(0));
        endTime = DateTimeUtils.getEndOfDay(timeList.get(0));
        dateAdapter.setData(timeList);
        // The exact timeList value is passed, not startTime, since DateAdapter.convert compares
        // the stored value with each item for equality. A start-of-day value would match no tab
        // unless the stored timestamp happened to fall at midnight.
        dateAdapter.setSelectedTime(timeList.get(0));

    }

    /**
     * Builds the horizontal tag row. A tap highlights the tag by id, stores that id as
     * selectedTagId and reloads.
     */
    private void initTagListView() {
        tagRecycler = findViewById(R.id.rvSaleHomeTagList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecycler.setLayoutManager(linearLayoutManager);
        tagAdapter = new TagAdapter(BBSSaleHomeActivity.this);
        tagRecycler.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getItem(position);
                if (item != null && item instanceof TypeEntity) {
                    TypeEntity typeEntity = (TypeEntity) item;
                    // Choosing 全部 sets both the highlight and selectedTagId back to EMPTY_TEXT,
                    // the state the screen starts in.
                    tagAdapter.setSelectedTypeId(typeEntity.getTypeId());
                    selectedTagId = typeEntity.getTypeId();
                    refreshLayout.autoRefresh();
                    AnalyticsManager.getInstance().onClassEvent(BBSSaleHomeActivity.this,
                            BBSSaleHomeActivity.class, "tag-" + typeEntity.getTypeName());
                }
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.smartRefreshSaleHome);
        // Load-more does not touch pageIndex. It relies on the last non-empty page having already
        // moved it forward.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            //上拉加载
            requestThreadList();
        });
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // pageIndex must be 1 before the request, because onSuccess uses that value to
                // decide whether to clear the list before adding the page.
                pageIndex = 1;
                //下拉刷新
                requestThreadList();
                // Tags are requested again only while the row holds just 全部 or nothing, so a
                // refresh does not repeat a tag load that already worked.
                if (tagList == null || tagList.isEmpty() || tagList.size() <= 1) {
                    requestTagList();
                }
            }
        });
    }

    /**
     * Builds the thread grid. A tap marks the thread read, opens its detail page and logs it. The
     * like button goes through the listener set below.
     */
    private void initThreadListView() {
        threadRecycler = findViewById(R.id.rvSaleThreadList);
        // Two columns. ThreadAdapter.convert sets each item's margins by whether its position is
        // even or odd.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        threadRecycler.setLayoutManager(gridLayoutManager);
        threadAdapter = new ThreadAdapter(BBSSaleHomeActivity.this);
        threadRecycler.setAdapter(threadAdapter);
        threadAdapter.setOnItemClickListener((adapter, view, position) -> {
            Object item = adapter.getItem(position);
            if (item != null && item instanceof BBSThreadEntity) {
                BBSThreadEntity entity = (BBSThreadEntity) item;
                threadAdapter.markThreadRead(entity);
                //跳转帖子详情
                IntentNavigator.openBBSThreadDetailPage(BBSSaleHomeActivity.this, entity.getTid(), false);
                // The current platform filter is written into the thread's sale data before the
                // analytics call, so the event carries it. The name field is parsed with
                // AppUtils.formatStringToInteger, giving 0 when it does not parse.
                if (entity.getSaleEntity() != null) {
                    entity.getSaleEntity().setPlatformId(selectedPlatformId);
                    entity.getSaleEntity().setPlatformType(AppUtils.formatStringToInteger(selectedPlatformName, 0));
                }
                AnalyticsManager.getInstance().onSaleThreadClickEvent(BBSSaleHomeActivity.this,
                        entity, "BBSSaleHome");

            }
            // This event is sent for every tap, even one whose item is null or not a thread.
            AnalyticsManager.getInstance().onClassEvent(BBSSaleHomeActivity.this,
                    BBSSaleHomeActivity.class, "threadClick");
        });
        threadAdapter.setOnThreadLikeListener(entity -> {
            // A guest is sent to the login page and no request is made. ThreadAdapter checks login
            // again before changing the count on screen.
            if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                IntentNavigator.openUserLoginPage(BBSSaleHomeActivity.this, "");
                return;
            }
            requestThreadLike(entity);
            AnalyticsManager.getInstance().onClassEvent(BBSSaleHomeActivity.this,
                    BBSSaleHomeActivity.class, "主题点赞");
        });
    }

    /**
     * The 全部 entry carries the id EMPTY_TEXT, the same value that TagAdapter and selectedTagId
     * start with. That makes it the highlighted tag at first and after every refreshTagListView.
     */
    private TypeEntity createAllTypeEntity() {
        TypeEntity entity = new TypeEntity();
        entity.setTypeId(EMPTY_TEXT);
        entity.setTypeName("全部");
        return entity;
    }

    /**
     * Makes a new empty view on each call, with the given type and text.
     */
    private EmptyView createEmptyView(int status, String tips) {
        return new EmptyView.EmptyViewBuilder(this).setType(status).setContent(tips).build();
    }

    /**
     * Reuses the one cached emptyView and reconfigures its builder, so every call returns the same
     * view with new settings. The assignment keeps the rebuilt view cached.
     */
    private EmptyView createEmptyViewWithAction(int status, String tips, String actionTitle,
                                                View.OnClickListener clickListener) {
        if (emptyView == null) {
            emptyView = new EmptyView.EmptyViewBuilder(this).build();
        }
        return emptyView = emptyView.getEmptyViewBuilder().setType(status).setContent(tips)
                .setButton(actionTitle, clickListener).build();
    }

    /**
     * Loads the grid data only when either grid is empty, so grids that are already filled keep
     * what they show. The drawer is opened even if loading gave no data.
     */
    public void openFilterDrawer() {
        if (bankAdapter.getData().isEmpty() || platformAdapter.getData().isEmpty()) {
            loadFilterData();
        }
        // Opens the right-side drawer with animation. The lock mode set in initDrawerLayout stops
        // gestures from opening it, but not this call.
        drawerLayout.openDrawer(Gravity.RIGHT, true);
    }

    /**
     * Copies the sale bank and sale platform lists from the global remote config into the drawer
     * grids. When that config is not loaded yet, the grids stay empty, so the next
     * openFilterDrawer call tries again.
     */
    private void loadFilterData() {
        if (RemoteConfigManager.getInstance().getGlobalConfig() == null) {
            return;
        }
        // These locals hide the fields of the same names, so the fields are reached through this
        // below.
        ArrayList<BankEntity> bankList = RemoteConfigManager.getInstance().getGlobalConfig().getSaleBankList();
        ArrayList<TypeEntity> platformList = RemoteConfigManager.getInstance().getGlobalConfig().getSalePlatformList();
        this.bankList.clear();
        this.platformList.clear();
        this.bankList.addAll(bankList);
        this.platformList.addAll(platformList);
        bankAdapter.setData(this.bankList);
        platformAdapter.setData(this.platformList);
    }

    /**
     * Marks the end of the list by turning off load-more and adding the footer. The footer count
     * check keeps a second empty page from adding the footer again.
     */
    private void addFooterView() {
        LogUtils.infoWithTagAlt(logTag, "addFooterView() ");
        if (footView == null) {
            footView = new FootView(BBSSaleHomeActivity.this);
        }
        if (threadAdapter.getFooterLayoutCount() > 0) {
            return;
        }
        refreshLayout.setEnableLoadMore(false);
        threadAdapter.addFooterView(footView);
    }

    /**
     * Turns load-more back on and removes the footer if it is shown. Returning early when footView
     * is null is harmless, because only addFooterView turns load-more off and it always creates
     * footView first.
     */
    private void removeFooterView() {
        LogUtils.infoWithTagAlt(logTag, "deleteFooterView() ");
        if (footView == null) {
            return;
        }
        refreshLayout.setEnableLoadMore(true);
        if (threadAdapter.getFooterLayoutCount() > 0) {
            threadAdapter.removeFooterView(footView);
        }
    }

    /**
     * An empty or null list hides the tag row. Otherwise the row is refilled and its highlight
     * goes back to the 全部 entry.
     */
    private void refreshTagListView(ArrayList<TypeEntity> tagList) {
        LogUtils.infoWithTagAlt(logTag, "refreshTagListView() tagList = " + (tagList == null ? EMPTY_TEXT : tagList.size()));
        if (tagList == null || tagList.size() <= 0) {
            tagRecycler.setVisibility(View.GONE);
            return;
        }
        tagAdapter.setData(tagList);
        tagAdapter.setSelectedTypeId(EMPTY_TEXT);
    }

    /**
     * Loads the sale tags into tagList. onSuccess replaces the list with the server tags plus 全部
     * at index 0, and onFinish shows whatever the list holds.
     */
    private void requestTagList() {
        repository.requestBBSThreadSaleTagList(new WikApiManager.RequestCallback2<BBSThreadSaleTagListRsp>() {
            @Override
            public void onFinish(ApiRequest request) {
                // 全部 is added here only when the list is still empty, for example after a failure
                // or error that leaves it untouched. A list already filled by onSuccess does not
                // get a second 全部.
                if (tagList.isEmpty()) {
                    tagList.add(0, createAllTypeEntity());
                }
                refreshTagListView(tagList);
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSThreadSaleTagListRsp> result,
                          boolean isCache, Object requestExt) {
                // The result is ignored once the activity is finishing, or when it carries no
                // data.
                if (!isFinishing() && result != null && result.getData() != null) {
                    tagList.clear();
                    BBSThreadSaleTagListRsp sLoadResult = result.getData();
                    tagList.addAll(sLoadResult.getTagList());
                    tagList.add(0, createAllTypeEntity());
                }
            }

            @Override
            public void onStart(ApiRequest requet, Object requestExt) {

            }

            @Override
            public void onFailure(ApiRequest request, int resultCode, int errorCode, String errorMsg, Object requestExt) {
            }

            @Override
            public void onError(ApiRequest request, int resultCode, String errorMsg, Object requestExt) {

            }
        });
    }


    /**
     * Requests one page using the current filter fields and pageIndex. onSuccess merges the page
     * into threadList, and onFinish stops the refresh and load-more indicators and shows the empty
     * view if nothing is listed.
     */
    private void requestThreadList() {
        repository.requestBBSThreadSaleList(selectedPlatformName, selectedPlatformId,
                selectedTagId, startTime, endTime, pageIndex, new WikApiManager.RequestCallback2<BBSThreadSaleListRsp>() {
                    @Override
                    public void onFinish(ApiRequest request) {
                        // Both indicators are stopped because this one method serves both
                        // pull-to-refresh and load-more, and it does not know which one started
                        // it.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        if (threadAdapter.getData().isEmpty()) {
                            threadAdapter.setEmptyView(createEmptyViewWithAction(3,
                                    getResources().getString(R.string.listview_empty_nodata), "", null));
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<BBSThreadSaleListRsp> result, boolean isCache, Object requestExt) {
                        if (!isFinishing()) {
                            if (result != null) {
                                BBSThreadSaleListRsp sLoadResult = result.getData();
                                //第一页
                                if (pageIndex == 1) {
                                    threadList.clear();
                                    // Empties the list on screen at once, so an old first page
                                    // does not stay visible when the new first page comes back
                                    // empty.
                                    threadAdapter.setNewData(threadList);
                                }

                                // A missing result or an empty page means no more pages. For
                                // example, if page 3 returns no threads, the footer is added,
                                // pageIndex stays 3 and load-more is turned off. If page 2 returns
                                // 10 threads, pageIndex becomes 3.
                                if (sLoadResult == null || sLoadResult.getThreadList().size() <= 0) {
                                    //已加载全部
                                    addFooterView();
                                } else {
                                    //未加载全部
                                    pageIndex++;
                                    removeFooterView();
                                    threadList.addAll(sLoadResult.getThreadList());

                                    final int sLen = sLoadResult.getThreadList().size();
                                    for (int i = 0; i < sLen; i++) {
                                        BBSThreadEntity entity = sLoadResult.getThreadList().get(i);
                                        if (entity != null) {
                                            // Read and liked flags come from the local user store
                                            // by tid, since the server data does not set them. A
                                            // liked thread is also passed to onBBSThreadLiked
                                            // again as a fresh entity.
                                            entity.setRead(LoginUserDbUtils.getInstance().isBBSThreadRead(entity.getTid()));
                                            if (LoginUserDbUtils.getInstance().isBBSThreadLiked(entity.getTid())) {
                                                entity.setLiked(true);
                                                LoginUserDbUtils.getInstance().onBBSThreadLiked(entity);
                                            } else {
                                                entity.setLiked(false);
                                            }
                                        }

                                    }
                                }
                                threadAdapter.setData(threadList);
                            }
                        }
                    }

                    @Override
                    public void onStart(ApiRequest request, Object extra) {

                    }

                    @Override
                    public void onFailure(ApiRequest request, int netCode, int serverCode, String message, Object extra) {

                    }

                    @Override
                    public void onError(ApiRequest request, int errorCode, String message, Object extra) {

                    }
                });
    }

    /**
     * Sends the like for one thread. A null entity or empty tid is only logged. On success the
     * thread is recorded through onBBSThreadLiked, and failure or error callbacks do nothing.
     */
    private void requestThreadLike(BBSThreadEntity threadEntity) {
        if (threadEntity == null || TextUtils.isEmpty(threadEntity.getTid())) {
            LogUtils.warnWithTag(logTag, "requestThreadLike() threadEntity is null or tid is null.");
            return;
        }

        // The tid is sent with repository.requestCreditListByType, and the raw RequestCallback2
        // type is used since the result body is not read.
        repository.requestCreditListByType(threadEntity.getTid(), new WikApiManager.RequestCallback2() {
            @Override
            public void onFinish(ApiRequest request) {
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isCache, Object requestExt) {
                LoginUserDbUtils.getInstance().onBBSThreadLiked(threadEntity);
            }

            @Override
            public void onStart(ApiRequest request, Object requestExt) {

            }

            @Override
            public void onFailure(ApiRequest request, int netCode, int serverCode, String message, Object requestExt) {

            }

            @Override
            public void onError(ApiRequest request, int errorCode, String message, Object requestExt) {

            }
        });
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    class DateAdapter extends BaseQuickAdapter<Long, BaseViewHolder> {

        /**
         * The adapter's own copy of the day timestamps. setData refills it, so the caller's list
         * can be cleared later without changing what the adapter shows.
         */
        private List<Long> dataList;

        private long selectedTime;

        /**
         * The list starts empty and selectedTime starts at 0, so no tab is highlighted until
         * setSelectedTime runs.
         */
        public DateAdapter(Activity activity) {
            super(R.layout.view_sale_date_list_item);
            dataList = new ArrayList<>();
            selectedTime = 0L;
            setNewData(dataList);
        }

        @Override
        protected void convert(BaseViewHolder helper, Long time) {
            TextView weekText = helper.getView(R.id.tvSaleListWeekTab);
            TextView dateText = helper.getView(R.id.tvSaleListDayTab);
            View lineView = helper.getView(R.id.viewLineSaleListTab);

            LogUtils.infoWithTagAlt(TAG, "week = " + DateTimeUtils.getWeekdayName(time));
            LogUtils.infoWithTagAlt(TAG, "day = " + DateTimeUtils.getDayOfMonth(time));

            // Today's tab reads 今日, and every other tab shows its weekday name. The second line
            // shows the day of the month followed by 日.
            if (DateTimeUtils.isToday(time)) {
                weekText.setText("今日");
            } else {
                weekText.setText(DateTimeUtils.getWeekdayName(time));
            }

            dateText.setText(DateTimeUtils.getDayOfMonth(time) + "日");

            // Matches on the exact millisecond value. The highlighted tab gets bold text at the
            // normal size and a visible underline, while the others get normal weight at the small
            // size and a hidden underline that still takes its space.
            if (selectedTime == time) {
                weekText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                weekText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_normal_size));
                lineView.setVisibility(View.VISIBLE);
            } else {
                weekText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                weekText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small_size));
                lineView.setVisibility(View.INVISIBLE);

            }

        }

        /**
         * Copies the given list into dataList. A null or empty argument leaves the adapter empty.
         */
        public void setData(List<Long> sLists) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            dataList.clear();
            if (sLists != null && sLists.size() > 0) {
                dataList.addAll(sLists);
            }
            LogUtils.infoWithTagAlt(TAG, "setData() sLists = " + dataList.toString());
            replaceData(dataList);
        }

        /**
         * Redraws every item, because both the old tab and the new tab change how they look.
         */
        public void setSelectedTime(long time) {
            selectedTime = time;
            notifyDataSetChanged();
        }
    }

    /**
     * Shows the tag row and highlights the item whose type id equals selectedTypeId.
     */
    class TagAdapter extends BaseQuickAdapter<TypeEntity, BaseViewHolder> {

        private List<TypeEntity> dataList;

        private String selectedTypeId;

        public TagAdapter(Activity activity) {
            super(R.layout.view_sale_tag_list_item);
            dataList = new ArrayList<>();
            // Starting at EMPTY_TEXT matches the 全部 entry's id, so 全部 is highlighted once the row
            // is filled.
            selectedTypeId = EMPTY_TEXT;
            setNewData(dataList);
        }

        @Override
        protected void convert(BaseViewHolder helper, TypeEntity typeEntity) {
            if (typeEntity == null) {
                return;
            }
            TextView tagText = helper.getView(R.id.tvSaleTag);
            tagText.setText(typeEntity.getTypeName());

            // Called on selectedTypeId, so a null type id on an item just leaves that item
            // unselected.
            if (selectedTypeId.equals(typeEntity.getTypeId())) {
                tagText.setSelected(true);
            } else {
                tagText.setSelected(false);
            }
        }

        /**
         * Copies the given list, the same way DateAdapter.setData does. A null or empty argument
         * leaves the row empty.
         */
        public void setData(List<TypeEntity> sLists) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            dataList.clear();
            if (sLists != null && sLists.size() > 0) {
                dataList.addAll(sLists);
            }
            LogUtils.infoWithTagAlt(TAG, "setData() sLists = " + dataList.toString());
            replaceData(dataList);
        }

        public void setSelectedTypeId(String typeId) {
            selectedTypeId = typeId;
            notifyDataSetChanged();
        }
    }

    /**
     * Called by ThreadAdapter when a like is tapped, before its own login check. The activity uses
     * it to send guests to login or to send the like request.
     */
    public interface OnThreadLikeListener {
        void onThreadLike(BBSThreadEntity entity);
    }

    /**
     * Shows the thread cards in the two-column grid, with the read and liked looks and a like
     * button that updates the card on screen.
     */
    class ThreadAdapter extends BaseQuickAdapter<BBSThreadEntity, BaseViewHolder> {

        private List<BBSThreadEntity> dataList;
        private OnThreadLikeListener likeListener;
        /**
         * Loaded on first use and then shared by every card's like icon.
         */
        private ScaleAnimation likeAnimation;

        public ThreadAdapter(Activity activity) {
            super(R.layout.view_sale_list_item);
            dataList = new ArrayList<>();
            setNewData(dataList);
        }

        @Override
        protected void convert(BaseViewHolder helper, BBSThreadEntity entity) {
            if (entity == null) {
                return;
            }

            LinearLayout itemRootLayout = helper.getView(R.id.llSaleItemRoot);
            View lineView = helper.getView(R.id.viewLineSaleItem);
            XCRoundRectImageView logoImage = helper.getView(R.id.imgSaleItemLogo);
            TextView titleText = helper.getView(R.id.tvSaleItemTitle);
            TextView platformText = helper.getView(R.id.tvSaleItemPlatform);
            LinearLayout likeLayout = helper.getView(R.id.llSaleItemLike);
            ImageView likeIconImage = helper.getView(R.id.imgSaleItemLikeIcon);
            TextView likeCountText = helper.getView(R.id.tvSaleItemLikeCount);

            // Positions 0 and 1 make up the first row of the two-column grid, so only those two
            // cards show the divider line.
            if (helper.getLayoutPosition() == 0 || helper.getLayoutPosition() == 1) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }

            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemRootLayout.getLayoutParams();
            // Even positions sit in the left column and get 10dp on the left and 5dp on the right.
            // Odd positions sit in the right column and get 0 on the left and 10dp on the right.
            // All cards get 5dp at the bottom. For example, position 4 is even, so it is a
            // left-column card.
            if (helper.getLayoutPosition() % 2 == 0) {
                //偶数
                layoutParams.setMargins(AppUtils.dip2px(BBSSaleHomeActivity.this, 10.0F),
                        0, AppUtils.dip2px(BBSSaleHomeActivity.this, 5.0F),
                        AppUtils.dip2px(BBSSaleHomeActivity.this, 5.0F));
            } else {
                //奇数
                layoutParams.setMargins(0, 0,
                        AppUtils.dip2px(BBSSaleHomeActivity.this, 10.0F),
                        AppUtils.dip2px(BBSSaleHomeActivity.this, 5.0F));
            }
            itemRootLayout.setLayoutParams(layoutParams);

            titleText.setText(entity.getSubject());
            // With no sale data, the platform label is hidden and the logo is not set here.
            if (entity.getSaleEntity() != null) {
                if (!TextUtils.isEmpty(entity.getSaleEntity().getPlatformName())) {
                    platformText.setVisibility(View.VISIBLE);
                    platformText.setText(entity.getSaleEntity().getPlatformName());
                } else {
                    platformText.setVisibility(View.GONE);
                }
                ImageUtils.displayImageWithPlaceholder(BBSSaleHomeActivity.this, logoImage,
                        entity.getSaleEntity().getHeadPicUrl(),
                        R.mipmap.icon_sale_list_logo_default,
                        R.mipmap.icon_sale_list_logo_default);
            } else {
                platformText.setVisibility(View.GONE);
            }
            likeLayout.setClickable(true);
            likeLayout.setEnabled(true);

            // A count of zero or less shows the text 赞. Larger counts are passed to
            // AppUtils.formatCountDisplay along with 999.
            if (entity.getLikeCount() <= 0) {
                likeCountText.setText("赞");
            } else {
                likeCountText.setText(AppUtils.formatCountDisplay(999, entity.getLikeCount()));
            }
            // The selected state on the title marks a thread the user has already opened.
            if (entity.isRead()) {
                //选中已读状态
                titleText.setSelected(true);
            } else {
                titleText.setSelected(false);
            }

            // The liked flag sets the selected state on both the icon and the count.
            likeIconImage.setSelected(entity.isLiked());
            likeCountText.setSelected(entity.isLiked());

            // For a logged-in user, an already liked thread only shows a toast. Otherwise the
            // listener runs first and does the login check and the request. The local update
            // below happens only when the user is logged in and the thread is not yet liked.
            likeLayout.setOnClickListener(v -> {
                if (LoginUserDbUtils.getInstance().isLoggedIn() && entity.isLiked()) {
                    //已赞
                    ToastUtils.showToast(mContext, "您已赞过喽~");
                    return;
                }
                if (likeListener != null) {
                    likeListener.onThreadLike(entity);
                }
                if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                    return;
                }
                if (entity.isLiked()) {
                    //已赞
                    ToastUtils.showToast(mContext, "您已赞过喽~");
                    return;
                } else {
                    // The count and liked state change locally at once. requestThreadLike records
                    // the like in the store only when the server call succeeds.
                    entity.setLikeCount(entity.getLikeCount() + 1); //点赞数+1
                    entity.setLiked(true); //标记点赞
                    likeIconImage.setSelected(true);
                    likeCountText.setSelected(true);
                    //点赞动画
                    startLikeAnimation(likeIconImage);
                    // Redraws only this card, with a payload of 1.
                    notifyItemChanged(helper.getLayoutPosition(), 1); //局部刷新
                }
            });
        }

        /**
         * Copies the given list into dataList, which markThreadRead searches.
         */
        public void setData(List<BBSThreadEntity> sLists) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            dataList.clear();
            if (sLists != null && sLists.size() > 0) {
                dataList.addAll(sLists);
            }
            replaceData(dataList);
        }

        /**
         * Finds the entity in dataList using equals, marks it read and redraws only that row. For
         * example, an entity at index 5 causes notifyItemChanged(5). Entities not in the list are
         * ignored.
         */
        public void markThreadRead(BBSThreadEntity sEntity) {
            if (sEntity == null || dataList == null || !dataList.contains(sEntity)) {
                return;
            }
            int pos = dataList.indexOf(sEntity);
            BBSThreadEntity threadEntity = dataList.get(pos);
            if (threadEntity == null) {
                return;
            }
            threadEntity.setRead(true);
            notifyItemChanged(pos);
        }

        /**
         * Only one listener is kept, and a later call replaces it.
         */
        public void setOnThreadLikeListener(OnThreadLikeListener sListener) {
            likeListener = sListener;
        }

        /**
         * The same ScaleAnimation instance is started on whichever icon was tapped last.
         */
        private void startLikeAnimation(View sAnimView) {
            LogUtils.infoWithTagAlt(TAG, "startLikeAnimation() ");
            if (likeAnimation == null) {
                likeAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.anim_thread_like);
            }
            sAnimView.startAnimation(likeAnimation);
        }
    }

    /**
     * Shows the platform types in the drawer. An item is highlighted when selectedItem is a
     * TypeEntity with the same type id, so a different object with an equal id is highlighted too.
     */
    class PlatformAdapter extends BaseQuickAdapter<TypeEntity, BaseViewHolder> {

        private List<TypeEntity> platformList;

        public PlatformAdapter() {
            super(R.layout.view_choice_sale_platform_list_item);
            platformList = new ArrayList<>();
            setNewData(platformList);
        }

        @Override
        protected void convert(BaseViewHolder helper, TypeEntity item) {
            if (item == null) {
                return;
            }
            TextView nameText = (TextView) helper.getView(R.id.tvChoiceSalePlatformName);
            nameText.setText(item.getTypeName());
            // Calls getTypeId on the selected entity, so its id needs to be non-null here.
            if (selectedItem != null && selectedItem instanceof TypeEntity &&
                    (((TypeEntity) selectedItem).getTypeId().equals(item.getTypeId()))) {
                nameText.setSelected(true);
            } else {
                nameText.setSelected(false);
            }
        }

        /**
         * Redraws every item, because the selection is stored in the activity's selectedItem, not
         * in this adapter.
         */
        public void refreshSelection() {
            notifyDataSetChanged();
        }

        /**
         * Copies the given list into platformList and shows it through replaceData.
         */
        public void setData(List<TypeEntity> dataList) {
            if (platformList == null) {
                platformList = new ArrayList<>();
            }
            platformList.clear();
            if (dataList != null && dataList.size() > 0) {
                platformList.addAll(dataList);
            }
            replaceData(platformList);
        }
    }


    /**
     * Shows the banks in the drawer, using the same item layout as the platform grid. An item is
     * highlighted when BankEntity.equals matches selectedItem.
     */
    class BankAdapter extends BaseQuickAdapter<BankEntity, BaseViewHolder> {

        private List<BankEntity> bankList;

        public BankAdapter() {
            super(R.layout.view_choice_sale_platform_list_item);
            bankList = new ArrayList<>();
            setNewData(bankList);
        }

        @Override
        protected void convert(BaseViewHolder helper, BankEntity item) {
            if (item == null) {
                return;
            }
            TextView nameText = (TextView) helper.getView(R.id.tvChoiceSalePlatformName);
            nameText.setText(item.getBankName());
            // The instanceof check also fails for null, so nothing is highlighted when there is no
            // pending choice.
            if (selectedItem instanceof BankEntity && selectedItem.equals(item)) {
                nameText.setSelected(true);
            } else {
                nameText.setSelected(false);
            }
        }

        public void refreshSelection() {
            notifyDataSetChanged();
        }

        /**
         * Copies the given list into bankList and passes it to setNewData. A null or empty
         * argument leaves the grid empty.
         */
        public void setData(List<BankEntity> dataList) {
            if (bankList == null) {
                bankList = new ArrayList<>();
            }
            bankList.clear();
            if (dataList != null && dataList.size() > 0) {
                bankList.addAll(dataList);
            }
            setNewData(bankList);
        }
    }
}
