/*
 * Shows the loan tags under a parent tag, fetched from the network, and opens a tag's target URL
 * when it is tapped. The parent tag's code and name come from intent extras. onCreate builds the
 * views before initData runs, because initData sets the title on titleBar and the request callback
 * writes to adapter. On success the callback fills the activity's tagList and hands it to
 * LoanTagAdapter, which copies it into its own list. The lifecycle overrides wrap their super
 * calls in calls to the tracing agent.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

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
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.loan.LoanTagEntity;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.loan.LoanTagListRsp;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 贷款标签（贷款分类）列表界面
 */
@NBSInstrumented
public class LoanTagListActivity extends BaseActivity {
    /**
     * Log tag used by showLoadingView.
     */
    private static final String TAG = "LoanTagListActivity";

    /** 上级贷款标签Code */
    public static final String EXTRA_PARENT_CODE = "loanTagListParentCode";

    /** 上级标题名称 */
    public static final String EXTRA_PARENT_NAME = "loanTagListParentName";

    /** 列表 */
    private RecyclerView recyclerView;
    /**
     * Created in initRecyclerView and null until initViews runs; showLoadingView and the request
     * callback both write to it.
     */
    private LoanTagAdapter adapter;
    /** 空View */
    private EmptyView emptyView;
    /** 贷款标签数据列表 */
    private ArrayList<LoanTagEntity> tagList = new ArrayList<>();
    /** 标题栏View */
    private WIKTitlebar titleBar;
    /** 网络业务 */
    private WikApiManager presenter;
    /** 上级分类Code */
    private String parentCode;
    /** 上级分类名称 */
    private String parentName;
    public NBSTraceUnit traceUnit;

    /**
     * The tracing starts before super.onCreate and the create-end mark comes after the views and
     * request are set up, so the measured span covers all of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //app探针埋点
        NBSTraceEngine.startTracing(LoanTagListActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_tag_list);
        initViews();
        initData();

        NBSAppInstrumentation.activityCreateEndIns();

    }

    private void initViews() {
        initTitleBar();
        initImmersionBar();
        initRecyclerView();
        // This needs the adapter made in initRecyclerView. The loading view (type 1) is passed to
        // h1 until onFinished passes the no-data view.
        showLoadingView();
    }

    /**
     * The presenter and the extras must be ready before loadData, which passes parentCode to the
     * request; with no extras parentCode stays null and is sent as is.
     */
    private void initData() {
        presenter = new WikApiManager();
        readIntentExtras();
        // The layout's default title stays when the name is null or empty.
        if (!TextUtils.isEmpty(parentName)) {
            titleBar.setTitlebarTitle(parentName);
        }
        loadData();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent both parent fields stay null, which the title check and the analytics
        // label must tolerate.
        if (intent != null) {
            //读取上级标签Code和名称
            parentCode = intent.getStringExtra(EXTRA_PARENT_CODE);
            parentName = intent.getStringExtra(EXTRA_PARENT_NAME);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = (WIKTitlebar) findViewById(R.id.titleBarLoanTagList);
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onLeftViewClick(Object param) {
                // The back tap is logged as an analytics event before the activity finishes with
                // the slide-out animations.
                AnalyticsManager.getInstance().onClassEvent(LoanTagListActivity.this, LoanTagListActivity.class, "返回");
                LoanTagListActivity.this.finishWithAnimation(R.anim.left_to_current, R.anim.current_to_right);
            }

            // The right title-bar view has no action on this screen.
            @Override
            public void onRightViewClick(Object param) {

            }
        });
    }

    /**
     * 初始化列表数据
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rvLoanTagList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LoanTagAdapter();
        recyclerView.setAdapter(adapter);
        // 注册条目的点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter base_adapter, View view, int position) {
                // getItem can return null for a position with no data, so this guard drops such
                // taps rather than crashing on the cast.
                Object obj = base_adapter.getItem(position);
                if(obj == null || !(obj instanceof LoanTagEntity)) return;
                LoanTagEntity tag = (LoanTagEntity) obj;
                URLRouteManager.openUrl(LoanTagListActivity.this, tag.getTargetUrl());

                // The event label joins the parent name and the tag name with "-", for example
                // "Car" and "Fast" give "Car-Fast". A null parentName concatenates as "null-Fast".
                AnalyticsManager.getInstance().onClassStringEvent(LoanTagListActivity.this, LoanTagListActivity.class,
                        parentCode, parentName + "-" + tag.getName());
            }
        });
    }

    private void loadData() {
        // Requests the child tags of parentCode, with 0 as the second argument.
        presenter.requestLoanTagList(parentCode, 0, new WikApiManager.ApiCallback<LoanTagListRsp>(){
            @Override
            public void onFinished(ApiRequest apiRequest) {
                // Replaces the loading placeholder with a type 3 no-data view whose retry option
                // is shown.
                LoanTagListActivity.this.adapter.setEmptyView(buildEmptyView(3,
                        LoanTagListActivity.this.getResources().getString(R.string.listview_empty_nodata), true));
            }

            @Override
            public void onSucceed(ApiRequest apiRequest, BaseResult<LoanTagListRsp> result,
                                     boolean cache, Object param) {
                // The list is cleared before the null check, so a null result empties tagList but
                // leaves the adapter showing its previous rows, because setTags is not reached.
                LoanTagListActivity.this.tagList.clear();
                if(result == null || result.getData() == null) return;

                LoanTagListRsp data = result.getData();
                LoanTagListActivity.this.tagList.addAll(data.getLoanTagList());
                // The adapter copies this list instead of keeping it, so later clears here do not
                // touch the rows on screen.
                LoanTagListActivity.this.adapter.setTags(LoanTagListActivity.this.tagList);
            }

            // Failure, cancellation and error do nothing in this callback, so the list and
            // placeholder stay as they were.
            @Override
            public void onFailed(ApiRequest apiRequest, int codeType, int error, String errMessage, Object param) {

            }

            @Override
            public void onCancelled(ApiRequest apiRequest, Object param) {

            }

            @Override
            public void onError(ApiRequest apiRequest, int codeType, String text, Object param) {

            }
        });
    }

    /**
     * 列表加载View页面
     */
    private void showLoadingView() {
        LogUtils.infoWithTagAlt(TAG,"initLoadingView() ");
        // Type 1 is the loading placeholder, with its retry option hidden.
        adapter.setEmptyView(buildEmptyView(1,
                getResources().getString(R.string.listview_empty_loading), false));
    }

    /**
     * 创建一个 EmptyView
     * @param emptyType 列表空View类型
     * @param text 空View显示的文本内容
     * @return 按参数重新创建的 EmptyView 实例
     */
    private EmptyView buildEmptyView(int emptyType, String text, boolean hasLoadMore) {
        // The first call builds a default EmptyView. Each call then rebuilds from that view's
        // builder with the new type, text and retry flag, and the field keeps the latest view.
        if(emptyView == null) {
            emptyView = new EmptyView.EmptyViewBuilder(this).build();
        }
        emptyView = emptyView.getEmptyViewBuilder().setType(emptyType).setContent(text).setShowRetry(hasLoadMore).build();
        return emptyView;
    }

    /**
     * 标签adapter
     */
    class LoanTagAdapter extends BaseQuickAdapter<LoanTagEntity, BaseViewHolder> {
        /**
         * The adapter's own backing list, passed to setNewData as its initial, empty data. setTags
         * refills it in place.
         */
        private List<LoanTagEntity> tagList = new ArrayList<>();

        public LoanTagAdapter() {
            super(R.layout.view_loan_tag_list_item);
            setNewData(tagList);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, LoanTagEntity data) {
            if(data == null) return;
            // Both branches are needed because holders are recycled. A holder reused from row 0
            // would otherwise keep the view visible on a later row.
            if(viewHolder.getLayoutPosition() == 0) {
                viewHolder.getView(R.id.viewLoanTagListItem).setVisibility(View.VISIBLE);
            } else {
                viewHolder.getView(R.id.viewLoanTagListItem).setVisibility(View.GONE);
            }
            ImageView imageView = (ImageView) viewHolder.getView(R.id.imvLoanTagListBgItem);
            // The same default icon serves as both placeholder and error image.
            ImageUtils.displayImageWithPlaceholder(mContext, imageView, data.getImg(),
                    R.mipmap.icon_loan_tag_default, R.mipmap.icon_loan_tag_default);
            viewHolder.setText(R.id.tvLoanTagListName, data.getName());
            viewHolder.setText(R.id.tvLoanTagListDesc, data.getIntro());
        }

        /**
         * 设置标签新列表数据
         */
        public void setTags(List<LoanTagEntity> newTags) {
            // setTags recreates the list if it is null.
            if(tagList == null) {
                tagList = new ArrayList<>();
            }
            // Clearing and then copying makes a null or empty newTags produce an empty list.
            // replaceData then redraws from it.
            tagList.clear();
            if(newTags != null && newTags.size() > 0) {
                tagList.addAll(newTags);
            }
            replaceData(tagList);
        }
    }

    /**
     * 初始化沉浸式状态栏
     */
    private void initImmersionBar() {
        // Passing titleBar lets ImmersionBar fit the title bar under the status bar. This is why
        // initViews calls initTitleBar first.
        ImmersionBar.with(this).titleBar(titleBar).init();
    }

    @Override
    protected void onDestroy() {
        // No cleanup of its own; it only delegates to the base class.
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the agent before normal key handling, including back.
        NBSActionInstrumentation.onKeyDownAction(keyCode, LoanTagListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end marks bracket super.onRestart, so the agent times the restart itself.
        NBSAppInstrumentation.activityRestartBeginIns(LoanTagListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // Same bracketing as onRestart, around the resume.
        NBSAppInstrumentation.activityResumeBeginIns(LoanTagListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Marks the activity as started before super.onStart runs, then records the end of the
        // start after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(LoanTagListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Marks the activity as stopped before the base class stops it.
        NBSApplicationStateMonitor.getInstance().activityStopped(LoanTagListActivity.class.getName());
        super.onStop();
    }


}
