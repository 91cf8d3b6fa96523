/*
 * Shows the user's loan browsing history as a paged, pull-to-refresh list, and tapping a record
 * opens that loan's web page and logs an analytics event. onCreate builds every view first, then
 * creates the WikApiManager and requests page 1. The request callback depends on the adapter and
 * refresh layout that initViews creates. pageIndex and loanHistoryList are shared between the
 * refresh, load-more and callback code. A non-empty page is appended and advances pageIndex, while
 * an empty page adds the footer and turns load-more off. The lifecycle overrides wrap the super
 * calls with NBS instrumentation calls.
 */
package com.beltetec.kashen.ui.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.loan.LoanEntity;
import com.beltetec.kashen.entity.loan.LoanHistoryEntity;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.loan.LoanUserVisitHistoryListRsp;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class UserLoanRecordActivity extends BaseActivity {
    private static final String TAG = "UserLoanRecordActivity";

    private WIKTitlebar titlebar;

    private WikApiManager model;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoanHistoryAdapter adapter;
    private View footView;

    public NBSTraceUnit traceUnit;

    /**
     * Next page number to request. It starts at 1, refresh sets it back to 1, and onSuccess raises
     * it only after a page that holds records.
     */
    private int pageIndex = 1;
    /**
     * Records gathered from every page loaded so far. onSuccess clears it when a page-1 result
     * arrives and copies it into the adapter after each response.
     */
    private ArrayList<LoanHistoryEntity> loanHistoryList = new ArrayList<>();

    /**
     * One EmptyView instance, rebuilt by createEmptyView each time the empty-state type or text
     * changes.
     */
    private EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured, and
        // activityCreateEndIns closes it after the first request is issued.
        NBSTraceEngine.startTracing(UserLoanRecordActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_history);
        // initViews must run before initModel, because requestLoanHistoryList starts at once and
        // its callback uses adapter and refreshLayout.
        initViews();
        initModel();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 初始化模块
     */
    private void initModel() {
        model = new WikApiManager();
        requestLoanHistoryList();
    }

    private void initTitlebar() {
        titlebar = findViewById(R.id.titlebarLoanHistory);
        titlebar.setTitlebarTitle("贷款浏览记录");
        titlebar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titlebar.setTitleBarListener(new WIKTitlebar.TitleBarListener() {
            @Override
            public void onLeftClick(Object eventSource) {
                AnalyticsManager.getInstance().onClassEvent(UserLoanRecordActivity.this, UserLoanRecordActivity.class, "返回");
                finish();
            }

            @Override
            public void onRightClick(Object eventSource) {

            }
        });
    }

    private void initImmersionBar() {
        com.gyf.immersionbar.ImmersionBar.with(this)
                .titleBar(titlebar)
                .init();
    }

    /**
     * 创建脚布局
     */
    private void initFootView() {
        LogUtils.infoWithTagAlt(TAG, "initFootView() ");
        // Inflated with no parent. addFootView attaches it as an adapter footer only once a page
        // comes back empty, marking the end of the list.
        footView = LayoutInflater.from(UserLoanRecordActivity.this).inflate(R.layout.view_user_history_footer_view, null);
    }

    private void initListView() {
        refreshLayout = findViewById(R.id.smartRefreshLoanHistory);
        recyclerView = findViewById(R.id.recyclerLoanHistory);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LoanHistoryAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Going back to page 1 makes onSuccess clear the accumulated list before adding
                // the fresh page.
                pageIndex = 1;
                requestLoanHistoryList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Load-more keeps pageIndex, which onSuccess has already moved past the last page
                // that returned records.
                requestLoanHistoryList();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getItem(position);
                // The instanceof test also rejects null, and only records with a LoanEntity open
                // the web view.
                if (item != null && item instanceof LoanHistoryEntity) {
                    LoanEntity loanEntity = ((LoanHistoryEntity) item).getLoanEntity();
                    if (loanEntity != null) {
                        IntentNavigator.openWebViewByApplyLoan(UserLoanRecordActivity.this, loanEntity);
                        AnalyticsManager.getInstance().onClassEvent(UserLoanRecordActivity.this, UserLoanRecordActivity.class, loanEntity.getLoanName());
                    }
                }
            }
        });
    }

    private void initViews() {
        initTitlebar();
        initImmersionBar();
        initFootView();
        initListView();
        // Placed last because it needs the adapter created in initListView, and it shows the
        // loading state until the first response.
        initLoadingView();
    }

    /**
     * 请求历史列表
     */
    private void requestLoanHistoryList() {
        LogUtils.infoWithTagAlt(TAG, "requestLoanHistoryList()");
        // Each call creates a new callback object, so the failed flag below only covers one
        // request.
        model.requestLoanUserVisitHistoryList(pageIndex, new WikApiManager.RequestCallback2<LoanUserVisitHistoryListRsp>() {
            // Set by onError or onFailure so that onFinish keeps the error message instead of
            // showing the no-records text.
            private boolean failed;

            @Override
            public void onSuccess(ApiRequest request, BaseResult<LoanUserVisitHistoryListRsp> responseData, boolean success, Object tag) {
                if (responseData == null ) {
                    return;
                }
                LoanUserVisitHistoryListRsp rsp = responseData.getData();
                // A page-1 result replaces the list. For example, after three pages a refresh
                // resets pageIndex to 1, this clears all records, page 1 is added and pageIndex
                // becomes 2.
                if (pageIndex == 1){
                    loanHistoryList.clear();
                }
                // A missing or empty page is treated as the end of the data: pageIndex stays put
                // and the footer is shown.
                if (rsp != null && rsp.getLoanHistoryList() != null && rsp.getLoanHistoryList().size() > 0) {
                    pageIndex++;
                    loanHistoryList.addAll(rsp.getLoanHistoryList());
                    deleteFootView();
                } else {
                    addFootView();
                }
                adapter.setData(loanHistoryList);
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                // Both are finished because this one callback serves the initial load,
                // pull-to-refresh and load-more alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Replaces the loading empty view set in initLoadingView with the no-records
                // message, unless the request ended with an error.
                if (!failed) {
                    adapter.setEmptyView(createEmptyView(3, "近一个月暂无贷款浏览记录~"));
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int errcode, String errmsg, Object tag) {
                failed = true;
                adapter.setEmptyView(createEmptyView(3, errmsg));
            }

            @Override
            public void onStart(ApiRequest apiRequest, Object tag) {

            }

            @Override
            public void onFailure(ApiRequest apiRequest, int errcode, int errorcode, String errmsg, Object tag) {
                failed = true;
                adapter.setEmptyView(createEmptyView(3, errmsg));
                if (errcode == 6) {
                    refreshLayout.setEnableLoadMore(false);
                }

                // Load-more stays enabled after a failure only while the adapter already shows
                // records, so a failed first load cannot be followed by load-more.
                if (adapter.getData().size() == 0){
                    refreshLayout.setEnableLoadMore(false);
                }else {
                    refreshLayout.setEnableLoadMore(true);
                }
            }
        });
    }

    private void initLoadingView() {
        LogUtils.infoWithTagAlt(TAG, "initLoadingView() ");
        adapter.setEmptyView(createEmptyView(1, getResources().getString(R.string.listview_empty_loading)));
    }

    /**
     * add footView
     */
    private void addFootView() {
        LogUtils.infoWithTagAlt(TAG, "addFootView()");
        // Stops the footer from being added twice when several empty pages arrive in a row.
        if (adapter.getFooterLayoutCount() > 0) {
            return;
        }
        // Turns load-more off once the end is reached. deleteFootView turns it back on when a
        // later refresh returns records.
        refreshLayout.setEnableLoadMore(false);
        adapter.addFooterView(footView);
    }

    /**
     * delete footView
     */
    private void deleteFootView() {
        LogUtils.infoWithTagAlt(TAG, "deleteFootView()");
        refreshLayout.setEnableLoadMore(true);
        if (adapter.getFooterLayoutCount() > 0) {
            adapter.removeFooterView(footView);
        }
    }

    /**
     * Binds each history record to a row and shows the date header and divider only on the first
     * row of each visit date.
     */
    class LoanHistoryAdapter extends BaseQuickAdapter<LoanHistoryEntity, BaseViewHolder> {
        /**
         * The adapter's own list, handed to setNewData and refilled by setData. convert reads the
         * previous row's record from it.
         */
        private List<LoanHistoryEntity> data;

        public LoanHistoryAdapter() {
            super(R.layout.view_loan_history_item);
            setNewData(data = new ArrayList<LoanHistoryEntity>());
        }

        @Override
        protected void convert(BaseViewHolder helper, LoanHistoryEntity item) {
            if (item == null || item.getLoanEntity() == null) {
                return;
            }

            LoanEntity loanEntity = item.getLoanEntity();

            // Layout position indexes data directly, because this adapter adds no header views.
            int currentPosition = helper.getLayoutPosition();

            helper.setText(R.id.tvLoanHistoryName, loanEntity.getLoanName());
            helper.setText(R.id.tvLoanHistoryDes, loanEntity.getDesc());
            TextView tvLoanHistoryTime = helper.getView(R.id.tvLoanHistoryTime);
            tvLoanHistoryTime.setOnClickListener(null);
            View viewLoanHistoryLine = helper.getView(R.id.viewLoanHistoryLine);

            // Rows are compared by formatted visit date. If rows 0 and 1 share a date, row 1 hides
            // its date and line, and row 2 on a new date shows them again.
            String currentDate = DateTimeUtils.formatDate(item.getVisitTime());
            // Show the date header only for the first item of each visit date
            if (currentPosition > 0) {
                LoanHistoryEntity temp = data.get(currentPosition - 1);
                if (temp == null) {
                    return;
                }
                String lastDate = DateTimeUtils.formatDate(temp.getVisitTime());

                if (currentDate.equals(lastDate)) {
                    tvLoanHistoryTime.setVisibility(View.GONE);
                    viewLoanHistoryLine.setVisibility(View.GONE);
                } else {
                    tvLoanHistoryTime.setVisibility(View.VISIBLE);
                    viewLoanHistoryLine.setVisibility(View.VISIBLE);
                    tvLoanHistoryTime.setText(currentDate);
                }
            } else {
                // The first row always shows its date header.
                tvLoanHistoryTime.setVisibility(View.VISIBLE);
                viewLoanHistoryLine.setVisibility(View.VISIBLE);
                tvLoanHistoryTime.setText(currentDate);
            }

            ImageView ivLoanHistoryIcon = helper.getView(R.id.ivLoanHistoryIcon);
            ImageUtils.displayRoundImage(mContext, ivLoanHistoryIcon,
                    loanEntity.getLogo(), R.mipmap.icon_loan_default_circle);
        }

        /**
         * Clears the list and refills it from newData, so null or an empty list leaves the adapter
         * empty and the empty view shows.
         */
        public void setData(List<LoanHistoryEntity> newData) {
            if (data == null) {
                data = new ArrayList<>();
            }
            data.clear();
            if (newData != null && newData.size() > 0) {
                data.addAll(newData);
            }
            replaceData(data);
        }
    }


    /**
     * Builds the view once and then rebuilds it through its builder with the given type and text.
     * Callers here pass 1 while loading and 3 for the no-records or error message.
     */
    private EmptyView createEmptyView(int status, String content) {
        if (emptyView == null) {
            emptyView = new EmptyView.EmptyViewBuilder(mContext).build();
        }
        emptyView = emptyView.getEmptyViewBuilder()
                .setType(status)
                .setContent(content)
                .build();
        return emptyView;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the NBS agent before normal key handling runs.
        NBSActionInstrumentation.onKeyDownAction(keyCode, UserLoanRecordActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The begin and end calls bracket super.onResume so the agent can time it, and onRestart
        // uses the same pattern.
        NBSAppInstrumentation.activityResumeBeginIns(UserLoanRecordActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        // Tells the NBS state monitor about the stop before super.onStop runs, and onStart reports
        // the start before super.onStart in the same way.
        NBSApplicationStateMonitor.getInstance().activityStopped(UserLoanRecordActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(UserLoanRecordActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(UserLoanRecordActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
