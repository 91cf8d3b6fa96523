/*
 * Shows a paged list of credit cards for quick application and opens a card's detail page when its
 * row is tapped. onCreate builds the title bar, status bar, refresh layout and adapter in that
 * order, and the adapter setup fires the first request. requestCreditList fetches page pageIndex
 * and feeds the shared creditList, which the adapter copies into its own list. Pull-to-refresh
 * resets pageIndex to 1, while load-more asks for the current pageIndex. A page with no rows adds
 * a footer and turns load-more off, and a page with rows does the reverse. The lifecycle overrides
 * wrap their super calls in NBS instrumentation.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.credit.CreditForumListRsp;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

/**
 * 快速办卡的界面
 */
@NBSInstrumented
public class CreditQuickApplyListActivity extends BaseActivity {

    private String tag = "CreditQuickApplyListActivity";
    private WIKTitlebar titleBar;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request, starting at 1. It is reset to 1 only by pull-to-refresh and advances
     * only when a page returns at least one row.
     */
    private int pageIndex = 1;
    private CreditQuickAdapter adapter;
    /**
     * Accumulates every row loaded since the last page-1 response and is handed to
     * adapter.replaceData after each success.
     */
    private ArrayList<CreditEntity> creditList = new ArrayList<>();
    /**
     * Cached empty view, built once and then rebuilt from its own builder on each getEmptyView
     * call.
     */
    private EmptyView emptyView;
    private WikApiManager creditModel;
    /**
     * Footer added by addFootView when a page returns no rows and removed by deleteFootView.
     */
    private FootView footView;
    public NBSTraceUnit traceUnit;

    /**
     * 初始化列表适配器与点击回调
     */
    private void initAdapter() {
        creditModel = new WikApiManager();
        adapter = new CreditQuickAdapter();
        // The first empty view is type 1 with the loading text and no retry, and onFinish later
        // swaps it for type 3 with retry.
        adapter.setEmptyView(getEmptyView(1, getResources().getString(R.string.listview_empty_loading), false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null) {
                    return;
                }
                // The callback's adapter parameter shadows the field, and the instanceof check
                // also rejects a null item.
                Object item = adapter.getItem(position);
                if (item instanceof CreditEntity) {
                    CreditEntity creditEntity = (CreditEntity) item;
                    IntentNavigator.openCreditDetailsPage(CreditQuickApplyListActivity.this, creditEntity.getCreditId(), creditEntity.getDetailsUrl(), creditEntity.getCreditApplyUrl(), creditEntity);
                }
            }
        });
        // The request runs only after creditModel and adapter exist, because its callbacks use
        // both, as well as refreshLayout from initRefreshLayout.
        requestCreditList();
    }


    /**
     * 移除FootView
     */
    private void deleteFootView() {
        Logger.d(tag, "deleteFootView()");
        // Mirror of addFootView: this runs when a page brings rows and takes footView out
        // again, after calling setEnableLoadMore(true).
        refreshLayout.setEnableLoadMore(true);
        // removeFooterView is called only when a footer is present.
        if (adapter.getFooterLayoutCount() > 0) {
            adapter.removeFooterView(footView);
        }
    }

    /**
     * 初始化沉浸式状态栏
     */
    private void initImmersionBar() {
        // Uses titleBar, so initTitleBar must have run first.
        com.gyf.immersionbar.ImmersionBar.with(this).titleBar(titleBar).init();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.creditQuickApplyListsTitlebar);
        titleBar.setTitlebarTitle("快速办卡");
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object sender) {
                // The screen is finished first and the back event is tracked afterwards.
                finish();
                EventTracker.getInstance().onEvent(CreditQuickApplyListActivity.this, CreditQuickApplyListActivity.class, "返回");
            }

            @Override
            public void onRightClick(Object sender) {

            }
        });
    }

    /**
     * 初始化RefreshLayout
     */
    private void initRefreshLayout() {
        recyclerView = findViewById(R.id.creditQuickApplyListsPr);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.smartRefreshCreditQuick);
        footView = new FootView(this);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                requestCreditList();
            }
        });
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Resetting to 1 makes onSuccess clear creditList before adding the new page.
                pageIndex = 1;
                requestCreditList();
            }
        });
    }

    /**
     * 请求信用卡数据
     */
    private void requestCreditList() {
        Logger.d(tag, "requestCreditList()");
        // pageIndex is read when the call is made, so a load-more requests whatever page the last
        // successful non-empty response left.
        creditModel.requestCreditForumList("app_c_qh_kuaisu_tj", pageIndex, new WikApiManager.RequestCallback2<CreditForumListRsp>() {
            @Override
            public void onFinish(ApiRequest params) {
                // Stops both the load-more and refresh indicators whichever one started the
                // request, and replaces the loading empty view with the no-data view that offers
                // retry.
                refreshLayout.finishLoadMore(0);
                refreshLayout.finishRefresh();
                adapter.setEmptyView(getEmptyView(3, getResources().getString(R.string.listview_empty_nodata), true));
            }

            @Override
            public void onSuccess(ApiRequest params, BaseResult<CreditForumListRsp> result, boolean isMoreData, Object object) {
                // A null result returns before anything changes, so creditList, pageIndex and the
                // footer stay as they were.
                if (result == null) {
                    return;
                }
                CreditForumListRsp data = result.getData();
                // The check comes before the increment, so only a page-1 response clears the list.
                // Example: a refresh asks for page 1, which returns 10 rows, so the list is
                // cleared, 10 rows are added and pageIndex becomes 2. A load-more then asks for
                // page 2, and if page 2 is empty, pageIndex stays 2 and the footer is shown.
                if (pageIndex == 1) {
                    creditList.clear();
                }
                if (data != null && data.getCreditForumList() != null
                        && data.getCreditForumList().size() > 0) {
                    pageIndex++;
                    deleteFootView();
                    creditList.addAll(data.getCreditForumList());
                } else {
                    // An empty page 1 after a refresh still clears creditList, so the adapter is
                    // left empty and shows its empty view.
                    addFootView();
                }
                // Calls the adapter's own overload, which copies creditList into the adapter's
                // list instead of keeping a reference to it.
                adapter.replaceData(creditList);
            }

            @Override
            public void onFailure(ApiRequest params, int statusCode, int resultCode, String msg, Object object) {
                // Only status 6 calls setEnableLoadMore(false); other failures change nothing here.
                if (statusCode == 6) {
                    refreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onError(ApiRequest params, int statusCode, String msg, Object object) {

            }

            @Override
            public void onStart(ApiRequest params, Object object) {

            }
        });
    }

    /**
     * 快速办卡列表适配器
     */
    public class CreditQuickAdapter extends BaseQuickAdapter<CreditEntity, BaseViewHolder> {

        /**
         * List owned by the adapter. replaceData clears it, refills it from the given list and
         * passes it to the base adapter.
         */
        private ArrayList<CreditEntity> entities;

        /**
         * Instantiates a new adapter.
         */
        public CreditQuickAdapter() {
            super(R.layout.view_credit_quick_apply_list_item);
            entities = new ArrayList<>();
            // Starts the adapter with an empty data list.
            replaceData(entities);
        }

        /**
         * A null or empty list leaves the adapter with no rows, and the null check recreates
         * entities if it is unset.
         */
        public void replaceData(ArrayList<CreditEntity> list) {
            if (entities == null) {
                entities = new ArrayList<>();
            }
            entities.clear();
            if (list != null && list.size() > 0) {
                entities.addAll(list);
            }
            super.replaceData(entities);
        }

        @Override
        protected void convert(BaseViewHolder helper, CreditEntity item) {
            if (item != null) {
                helper.setText(R.id.creditQuickApplyItemTvName, item.getCreditName());
                helper.setText(R.id.creditQuickApplyItemTvDesc, item.getCardDesc());
                ImageView reLogo = helper.getView(R.id.creditQuickApplyItemImgLogo);
                ImageLoader.display(CreditQuickApplyListActivity.this, reLogo, item.getCreditLogoUrl(), R.mipmap.icon_credit_default,R.mipmap.icon_credit_default);
                //是否显示赠送好礼
                String reSendGift = item.getCreditSaleImg();
                ImageView reGiftImage = helper.getView(R.id.creditQuickApplyItemImgSendGift);
                // An empty or null gift image URL hides the icon with INVISIBLE, which keeps its
                // space in the row.
                if (TextUtils.isEmpty(reSendGift)) {
                    reGiftImage.setVisibility(View.INVISIBLE);
                } else {
                    reGiftImage.setVisibility(View.VISIBLE);
                    ImageLoader.display(CreditQuickApplyListActivity.this, reGiftImage, reSendGift);
                }
                //卡片标签
                LinearLayout llTags = helper.getView(R.id.creditQuickApplyItemLlTags);
                ArrayList<String> tags = item.getCreditTagsList();
                // Rows are recycled, so old tag views are removed before new ones are added,
                // otherwise tags from earlier items would pile up.
                llTags.removeAllViews();
                if (tags != null && tags.size() > 0) {
                    llTags.setVisibility(View.VISIBLE);
                    for (int i = 0; i < tags.size(); i++) {
                        String s = tags.get(i);
                        TextView textView = new TextView(CreditQuickApplyListActivity.this);
                        textView.setText(s);
                        textView.setSingleLine();
                        // setTextSize takes sp here, while setPadding and setMargins below take
                        // raw pixels.
                        textView.setTextSize(10);
                        textView.setTextColor(Color.parseColor("#999999"));
                        textView.setBackgroundResource(R.drawable.bg_credit_apply_home_gray_corners_border);
                        textView.setPadding(11, 8, 11, 8);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 15, 0);
                        llTags.addView(textView, params);
                    }
                } else {
                    // INVISIBLE keeps the tag row's height, unlike the spec list below, which uses
                    // GONE and collapses.
                    llTags.setVisibility(View.INVISIBLE);
                }
                //卡片说明
                LinearLayout linearLayout = helper.getView(R.id.creditQuickApplyItemLlSpec);
                ArrayList<String> saleInfoList = item.getCreditSaleInfoList();
                linearLayout.removeAllViews();
                if (saleInfoList != null && saleInfoList.size() > 0) {
                    linearLayout.setVisibility(View.VISIBLE);
                    for (String s : saleInfoList) {
                        TextView textView = new TextView(CreditQuickApplyListActivity.this);
                        textView.setText(s.trim());
                        textView.setTextColor(Color.parseColor("#999999"));
                        textView.setTextSize(12);
                        // setCompoundDrawables draws using the drawable's bounds, so the bounds
                        // are set to its minimum size first, or the dot would not appear at the
                        // right size.
                        Drawable drawableLeft = getResources().getDrawable(R.drawable.bg_credit_apply_home_circle);
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                        textView.setCompoundDrawables(drawableLeft, null, null, null);
                        textView.setCompoundDrawablePadding(5);
                        textView.setSingleLine();
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        linearLayout.addView(textView);
                    }
                } else {
                    linearLayout.setVisibility(View.GONE);
                }

                //控制item的线
                if (getData().size() - 1 == helper.getLayoutPosition()) {
                    helper.setVisible(R.id.creditQuickApplyItemLine, false);
                } else {
                    helper.setVisible(R.id.creditQuickApplyItemLine, true);
                }
                TextView textView = helper.getView(R.id.creditQuickApplyItemTvApply);
                // The apply label's selected state follows isCanApply for each item.
                if (item.isCanApply()) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }
            }
        }
    }

    /**
     * 添加FootView
     */
    private void addFootView() {
        Logger.d(tag, "addFootView()");
        // Returns early when adapter.getFooterLayoutCount() is positive, so repeated empty pages do not add footView
        // again.
        if (adapter.getFooterLayoutCount() > 0) {
            return;
        }
        // Load-more stays off while the footer is shown, and deleteFootView turns it back on once
        // a page returns rows.
        refreshLayout.setEnableLoadMore(false);
        adapter.addFooterView(footView);
    }

    /**
     * 获取列表的空布局
     */
    private View getEmptyView(int type, String content, boolean isShowRetry) {
        Logger.d(tag, "getEmptyView() type = " + type + ", content = " + content);
        if (emptyView == null) {
            // The first call creates the builder from activityInstance, and later calls reuse the
            // builder held by the existing view.
            emptyView = new EmptyView.EmptyViewBuilder(activityInstance).build();
        }
        // The rebuilt view is stored back in the field, so each call keeps a single empty view,
        // for example (1, loading, false) from initAdapter and then (3, no data, true) from
        // onFinish.
        return emptyView = emptyView.getEmptyViewBuilder().setType(type).setContent(content).setShowRetry(isShowRetry).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the whole creation is measured, and it ends
        // after the init calls.
        NBSTraceEngine.startTracing(CreditQuickApplyListActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_quick_apply_lists);
        initTitleBar();//标题栏
        initImmersionBar();//状态栏
        initRefreshLayout();//初始化RefreshLayout
        // This must run after initRefreshLayout, which assigns recyclerView and refreshLayout,
        // because the first request starts here.
        initAdapter();//初始化回调
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The resume, restart and start hooks bracket their super calls with begin and end
        // instrumentation calls.
        NBSAppInstrumentation.activityResumeBeginIns(CreditQuickApplyListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press and then leaves handling to the superclass unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, CreditQuickApplyListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CreditQuickApplyListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CreditQuickApplyListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop to the NBS state monitor before the superclass handles it, matching
        // activityStarted in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(CreditQuickApplyListActivity.class.getName());
        super.onStop();
    }


}
