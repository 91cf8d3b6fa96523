/*
 * Lists income records inside AmountHomeActivity, loading them lazily page by page with
 * pull-to-refresh and load-more. lazyLoad sends a request only when prepared, isVisibleToUser and
 * needLoad are all true, then clears needLoad until a refresh or load-more sets it again. Each
 * response either appends a page and advances pageIndex, or adds a FootView and turns load-more
 * off. onFinish then sets a failure message or a no-records view whose button opens the task URL.
 * requestPage, recordsName and amountSign are protected hooks that supply the request, the
 * analytics name and the amount sign for income.
 */
package com.beltetec.kashen.ui.activity.user.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.beltetec.kashen.BaseLazyFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.user.IncomeEntity;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.user.account.UserAccountIncomeListRsp;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.ui.activity.user.AmountHomeActivity;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AmountHomeIncomeListFragment extends BaseLazyFragment {
    private String TAG = "AmountHomeIncomeListFragment";

    /**
     * Despite its name this is the WikApiManager passed to requestPage, and initAdapter creates
     * it.
     */
    private WikApiManager historyAdapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private IncomeListAdapter incomeAdapter;
    private FootView footView;

    private int pageIndex = 1;
    /**
     * Set when a request is wanted and cleared by lazyLoad once the request is sent, so repeated
     * lazyLoad calls do not send it again.
     */
    private boolean needLoad = true;
    /**
     * Becomes true in initAdapter once the API manager exists, opening lazyLoad's gate.
     */
    private boolean prepared = false;
    private ArrayList<IncomeEntity> incomeList = new ArrayList<>();

    private EmptyView emptyView;
    private AmountHomeActivity activity;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host must be an AmountHomeActivity, or this cast throws ClassCastException. The
        // fragment uses it as its context and for analytics.
        activity = (AmountHomeActivity)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.fragment_amount_home_income_list);
    }

    @Override
    protected void initView() {
        super.initView();
        initAdapter();
    }

    @Override
    protected void initData4() {
        // The list views are built only when rootView exists. The request callbacks use
        // incomeAdapter and refreshLayout from initViews.
        if (rootView != null) {
            initViews(rootView);
        }
    }

    private void initAdapter() {
        historyAdapter = new WikApiManager();
        // prepared is set before lazyLoad so the first visible call can send the page-1 request.
        prepared = true;
        lazyLoad();
    }

    private void showLoadingView() {
        // getResources needs the fragment to be attached, so nothing changes once it is detached.
        if (isAdded()) {
            incomeAdapter.setEmptyView(createEmptyView(1,
                    getResources().getString(R.string.listview_empty_loading),
                    "", null));
        }
    }

    @Override
    protected void lazyLoad() {
        if (!prepared || !isVisibleToUser || !needLoad) {
            return;
        }

        requestIncomeList();

        // Cleared only after the request is sent, so a later visibility change does not reload
        // until refresh or load-more asks for it.
        needLoad = false;
    }

    private void initViews(View parentView) {
        refreshLayout = (SmartRefreshLayout) parentView.findViewById(R.id.smartRefreshAmountHomeIncomeList);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Load-more keeps pageIndex, which already points past the last page that returned
                // records.
                needLoad = true;
                lazyLoad();
            }
        });

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Resetting to page 1 makes onSuccess clear incomeList before adding the new page.
                pageIndex = 1;
                needLoad = true;
                lazyLoad();
            }
        });

        recyclerView = (RecyclerView) parentView.findViewById(R.id.rvAmountHomeIncomeList);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        incomeAdapter = new IncomeListAdapter();
        recyclerView.setAdapter(incomeAdapter);

        showLoadingView();
    }

    /**
     * 请求列表加载
     */
    private void requestIncomeList() {

        requestPage(historyAdapter, pageIndex, new WikApiManager.RequestCallback2<UserAccountIncomeListRsp>() {
            // Per-request error state, set by onError or onFailure and read by onFinish to choose
            // which empty view to show.
            private boolean failed = false;
            private String failMsg = null;

            @Override
            public void onSuccess(ApiRequest request, BaseResult<UserAccountIncomeListRsp> responseData, boolean success, Object tag) {
                // Responses that arrive while the host activity is finishing are dropped.
                if (activity.isFinishing() || responseData == null) {
                    return;
                }

                UserAccountIncomeListRsp resp = responseData.getData();
                // For example, with pageIndex 2 and a response of ten records, the list grows by
                // ten, pageIndex becomes 3 and the footer is removed.
                if (pageIndex == 1) {
                    incomeList.clear();
                }
                if (resp!=null && resp.getIncomeListList().size() > 0) {
                    incomeList.addAll(resp.getIncomeListList());
                    pageIndex ++;
                    deleteFooterView();
                }else{
                    addFooterView();
                }
                incomeAdapter.setData(incomeList);
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                // A delay of 0 ends the load-more and refresh animations at once, whichever one
                // started the request.
                refreshLayout.finishLoadMore(0);
                refreshLayout.finishRefresh(0);
                // A failed request shows its error message, or the fallback text when the message
                // is null or empty.
                if (isAdded() && failed) {
                    incomeAdapter.setEmptyView(createEmptyView(3,
                            failMsg == null || failMsg.isEmpty() ? "加载失败" : failMsg, "", null));
                } else if ( isAdded()) {
                    incomeAdapter.setEmptyView(createEmptyView(3,
                            "还没有记录", "去做任务，赚信用币", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    AnalyticsManager.getInstance().onClassEvent(activity, AmountHomeActivity.class, recordsName() + "-去做任务，赚信用币");
                                    // When no global config is loaded, an empty URL is passed to
                                    // openUrl.
                                    URLRouteManager.openUrl(activity, RemoteConfigManager.getInstance().getGlobalConfig() == null ? "" : RemoteConfigManager.getInstance().getGlobalConfig().getUserTaskUrl());
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            }));
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int errcode, String errmsg, Object tag) {
                failed = true;
                failMsg = errmsg;
            }

            @Override
            public void onStart(ApiRequest apiRequest, Object tag) {
                // The loading view replaces the empty view only when no records are shown, so a
                // refresh over existing rows leaves them visible.
                if (incomeAdapter.getData().isEmpty()) {
                    showLoadingView();
                }
            }

            @Override
            public void onFailure(ApiRequest apiRequest, int errcode, int errorcode, String errmsg, Object tag) {
                failed = true;
                failMsg = errmsg;
            }
        });
    }

    /** Asks the server for a page of the records. */
    protected void requestPage(WikApiManager api, int page, WikApiManager.RequestCallback2<UserAccountIncomeListRsp> callback) {
        // Each page request goes through this method, so a subclass can load a different record
        // list through the same callback.
        api.loadIncome(page, callback);
    }

    /** The records' name in the analytics events. */
    protected String recordsName() {
        return "收入记录";
    }

    /** The sign before a record's amount: income comes in. */
    protected String amountSign() {
        return "+";
    }

    class IncomeListAdapter extends BaseQuickAdapter<IncomeEntity,BaseViewHolder> {

        private List<IncomeEntity> data;

        public IncomeListAdapter() {
            super(R.layout.view_amount_home_list_item);
            setNewData(data = new ArrayList<IncomeEntity>());
        }

        @Override
        protected void convert(BaseViewHolder helper, IncomeEntity item) {
            if (item == null) return;

            helper.setText(R.id.tvAmountHomeListItemTime, DateTimeUtils.formatDate(item.getDate()));
            helper.setText(R.id.tvAmountHomeListItemTitle, item.getTitle());

            // Status 3 shows the failure text, 1 shows the in-progress text, and 2 shows the
            // signed amount.
            int status = item.getStatus();
            switch (status) {
                case 3:
                    helper.setText(R.id.tvAmountHomeListItemStatus, "处理失败");
                    break;
                case 2:
                    // The amount is in cents
                    DecimalFormat df = new DecimalFormat("0.00");
                    double amount = item.getAmount();
                    // Example: 1234 cents gives 12.34, shown as "+12.34" (income), and 5 gives "+0.05".
                    // Status values other than 1, 2 and 3 leave the status text unchanged.
                    amount = amount * 0.01;
                    helper.setText(R.id.tvAmountHomeListItemStatus, amountSign() + df.format(amount));
                    break;
                case 1:
                    helper.setText(R.id.tvAmountHomeListItemStatus, "处理中");
                    break;
            }
        }

        /**
         * Clears the list and refills it from newData, so null or an empty list leaves the adapter
         * empty.
         */
        public void setData(List<IncomeEntity> newData) {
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
     * Reuses one EmptyView, rebuilding it with the type, text and button. The 60 dp top margin is
     * converted to pixels for the host activity's screen.
     */
    private EmptyView createEmptyView(int status, String content, String title, View.OnClickListener listener) {
        if (emptyView == null)
            emptyView = new EmptyView.EmptyViewBuilder(activity).build();
        emptyView = emptyView.getEmptyViewBuilder()
                .setType(status)
                .setMarginTop(AppUtils.dip2px(activity, 60.0F))
                .setContent(content)
                .setButton(title, listener)
                .build();
        return emptyView;
    }

    private void addFooterView() {
        LogUtils.infoWithTagAlt("LoanListActivity", "addFooterView() ");
        // The FootView is created on first use, when a page first comes back empty.
        if(footView == null){
            footView = new FootView(activity);
        }

        // Stops the footer from being attached twice.
        if(incomeAdapter.getFooterLayoutCount()>0){
            return;
        }
        refreshLayout.setEnableLoadMore(false);
        incomeAdapter.addFooterView(footView);
    }

    private void deleteFooterView() {
        LogUtils.infoWithTagAlt("LoanListActivity", "deleteFooterView() ");
        // footView is null only when addFooterView never ran, and load-more is turned off only
        // there, so it is still on.
        if(footView == null){
            return;
        }
        refreshLayout.setEnableLoadMore(true);
        if(incomeAdapter.getFooterLayoutCount() > 0){
            incomeAdapter.removeFooterView(footView);
        }
    }
}
