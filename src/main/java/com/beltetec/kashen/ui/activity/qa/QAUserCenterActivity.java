/*
 * Shows the question-and-answer personal center: a header with the user's avatar, name, answer and
 * accepted counts, balance and withdrawn total, above a paged list of the questions the user has
 * answered. onCreate runs initView, which inflates the header and wires the list, before
 * requestData, so the header views exist when refreshUserInfo fills them. requestQAUserInfo stores
 * the balance and minimum withdrawal, both in hundredths of a yuan, which tryWithdraw and
 * requestQAWithdraw later read. requestUserReplyList shares pageIndex and questionList with the
 * pull-to-refresh and load-more listeners. A withdrawal goes from the header button through
 * tryWithdraw, the withdraw dialog and requestQAWithdraw, then re-requests the user info to show
 * the new balance.
 */
package com.beltetec.kashen.ui.activity.qa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.qa.QuestionEntity;
import com.beltetec.kashen.model.ActivityCleaner;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.qa.QAUserAnswerListRsp;
import com.beltetec.kashen.net.rsp.qa.QAUserInfoRsp;
import com.beltetec.kashen.ui.activity.bbs.view.LeaderMarkSupportImageView;
import com.beltetec.kashen.ui.activity.qa.view.QAWithDrawDialog;
import com.beltetec.kashen.ui.activity.qa.view.QAWithDrawListDialog;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.NumberParser;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.FootView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 问答 - 个人中心
 */
@NBSInstrumented
public class QAUserCenterActivity extends BaseActivity {

    /**
     * Log tag for every Logger.d call in this activity.
     */
    private static final String TAG = "QAUserCenterActivity";
    
    private WIKTitlebar     titleBar;
    private SmartRefreshLayout      refreshLayout;// 刷新控件
    private RecyclerView            recyclerView;
    
    // Header View
    private LeaderMarkSupportImageView faceImage;
    /**
     * Header views, assigned in createHeaderView and filled by refreshUserInfo; they stay null
     * until initView has run.
     */
    private TextView                userNameView,replyCountView,acceptCountView,withDrawRulesView,overageAmountView,withDrawView,withdrawAmountView,withDrawHistoryView;
    /**
     * Receives questionList through its constructor, but every list response goes through its
     * setNewData, which rebuilds the adapter's own answerList.
     */
    private QuestionAdapter    adapter;
    
    /** 没有更多数据时的底部视图 */
    private FootView        footView;
    public NBSTraceUnit     traceUnit;
    /**
     * Accumulates answered questions across pages; cleared when a page-1 response arrives and
     * appended to for each non-empty page.
     */
    private ArrayList<QuestionEntity>   questionList = new ArrayList<QuestionEntity>();
    /**
     * Next page to request, starting at 1; reset to 1 on pull-to-refresh and advanced only after a
     * page comes back with items, so an empty or failed response leaves it pointing at the same
     * page.
     */
    private int     pageIndex = 1;// 分页
    private WikApiManager qaApi;    // 问答api
    
    /**
     * Minimum withdrawal and current balance in hundredths of a yuan, as tryWithdraw and
     * refreshUserInfo scale them by 100 for display; both stay 0 until the first user info
     * response.
     */
    private int     minWithdrawAmount = 0;
    private int     overageAmount = 0;
    
    /**
     * Order matters: qaApi must exist before requestData, and initView must run first so the
     * adapter and header views are ready when responses arrive; the NBS calls bracket the creation
     * work.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(QAUserCenterActivity.class.getName());super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_user_center);
        
        Logger.d(TAG, "onCreate()");
        qaApi = new WikApiManager();
        
        initView();
        requestData();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    
    /**
     * @Title: initImmersionBar
     * @Description: 初始化状态栏
     */
    private void initImmersionBar() {
        Logger.d(TAG, "initImmersionBar() ");
        // titleBar is passed as the bar to offset, so initTitleBar must have assigned it before
        // this runs, as initView does.
        ImmersionBar.with(this).titleBar(titleBar).init();
    }

    private void initTitleBar() {
        Logger.d(TAG, "initTitleBar() ");
        titleBar = (WIKTitlebar)findViewById(R.id.titleBarQAUserCenter);
        titleBar.setTitlebarTitle("星辰问答");
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitlebarRightTextView("去答题");
        titleBar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {

            // Closes any open QADetailsActivity, then this activity, then opens the home page, so
            // neither the details page nor this center stays on the back stack beneath it.
            @Override
            public void onRightClick(Object arg) {
                EventTracker.getInstance().onEvent(QAUserCenterActivity.this, QAUserCenterActivity.class,"去答题");
                if (ActivityCleaner.getInstance().isActivityExist(QADetailsActivity.class)) {
                    ActivityCleaner.getInstance().finishActivity(QADetailsActivity.class);
                }
                finish();
                IntentNavigator.openQAHomePage(QAUserCenterActivity.this);
            }

            // The left button just closes, through the overridden finish below.
            @Override
            public void onLeftClick(Object arg) {
                finish();
            }
        });
    }
    
    /**
     * Every close path, including both title bar clicks, passes through here, so
     * NumberParser.onActivityFinish runs after the normal finish, given the title bar view.
     */
    @Override
    public void finish() {
        super.finish();
        NumberParser.onActivityFinish(this, titleBar);
    }
    
    /**
     * @Title: initView
     * @Description: 初始化界面
     */
    private void initView() {
        
        Logger.d(TAG, "initView() ");
        initTitleBar();
        initImmersionBar();
        // Created once and reused; addFootView and deleteFootView attach and detach this same
        // instance.
        footView = new FootView(this);
        
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.smartRefreshQAUserCenter);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerViewQAUserCenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        
        adapter = new QuestionAdapter(questionList);
        // 初始化Head View
        View headView = createHeaderView();
        // The header takes layout position 0 ahead of the data rows, which the divider check in
        // convert relies on.
        adapter.addHeaderView(headView);
        
        recyclerView.setAdapter(adapter);
        
        // Load more fetches pageIndex as it stands, which the last non-empty response has already
        // advanced.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestUserReplyList();
            }
        });
        // Paging is reset before requesting so the first response clears questionList instead of
        // appending to it; user info is reloaded too so the balance stays current.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                requestQAUserInfo();
                requestUserReplyList();
            }
        });
        
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Skips anything that is not a QuestionEntity, and the id check below drops
                // entries without an id, the same test getDefItemViewType uses to show the empty
                // row.
                Object object = adapter.getItem(position);
                if (object == null
                        || !(object instanceof QuestionEntity)) {
                    return;
                }
                
                QuestionEntity questionEntity = (QuestionEntity)object;
                if (TextUtils.isEmpty(questionEntity.getId())) {
                    return;
                }
                
                IntentNavigator.openQADetailsPage(QAUserCenterActivity.this, questionEntity);
            }
        });
        
    }
    
    /**
     * Marks the list as fully loaded: attaches footView once and turns off load more; the footer
     * count check makes repeated calls harmless.
     */
    private void addFootView() {
        Logger.d(TAG, "addFootView()");
        if (adapter.getFooterLayoutCount() > 0) {
            return;
        }
        
        refreshLayout.setEnableLoadMore(false);
        adapter.addFooterView(footView);
    }
    
    /**
     * Undoes addFootView when a later page brings items, re-enabling load more; does nothing if no
     * footer is attached.
     */
    private void deleteFootView() {
        Logger.d(TAG, "deleteFootView()");
        if (adapter.getFooterLayoutCount() > 0) {
            refreshLayout.setEnableLoadMore(true);
            adapter.removeFooterView(footView);
        }
    }
    
    /**
     * @Title: requestData
     * @Description: 请求数据
     * @return void 
     */
    private void requestData() {
        // Both requests are issued one after the other without waiting; each callback updates its
        // own part of the screen.
        requestQAUserInfo();
        requestUserReplyList();
    }
    
    /**
     * @Title: createHeaderView
     * @Description: 创建Header View
     * @return: View
     */
    private View createHeaderView() {
        // Inflated without a parent because the adapter attaches it as a header; the view fields
        // set here are what refreshUserInfo later writes into.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_qa_user_center_header, null);
        faceImage = (LeaderMarkSupportImageView)headerView.findViewById(R.id.imgQAUserCenterHeaderFace);
        userNameView = (TextView)headerView.findViewById(R.id.tvQAUserCenterHeaderUserName);
        replyCountView = (TextView)headerView.findViewById(R.id.tvQAUserCenterHeaderReplyCount);
        acceptCountView = (TextView)headerView.findViewById(R.id.tvQAUserCenterHeaderAcceptCount);
        withDrawRulesView = (TextView)headerView.findViewById(R.id.tvQAUserCenterHeaderWithDrawRules);
        overageAmountView = (TextView)headerView.findViewById(R.id.tvQAUserCenterHeaderOverageAmount);
        withDrawView = (TextView)headerView.findViewById(R.id.tvQAUserCenterHeaderWithDraw);
        withdrawAmountView = (TextView)headerView.findViewById(R.id.tvQAUserCenterHeaderWithdrawAmount);
        withDrawHistoryView = (TextView)headerView.findViewById(R.id.tvQAUserCenterHeaderWithDrawHistory);
        
        withDrawRulesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the withdrawal rules page through the app's URL router.
                URLRouteManager.openUrl(QAUserCenterActivity.this, "https://h5.qa-portal.example/flow/withdraw");
                EventTracker.getInstance().onEvent(QAUserCenterActivity.this, QAUserCenterActivity.class,"提现规则");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        withDrawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
               // Goes through tryWithdraw rather than straight to the dialog so the minimum-amount
               // check runs first.
               tryWithdraw();
                EventTracker.getInstance().onEvent(QAUserCenterActivity.this, QAUserCenterActivity.class,"提现");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        withDrawHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showWithDrawHistory();
                EventTracker.getInstance().onEvent(QAUserCenterActivity.this, QAUserCenterActivity.class,"提现记录");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        
        return headerView;
    }
    
    /**
     * Example: with overageAmount 800 and minWithdrawAmount 1000 the check fails and the toast
     * shows the minimum as 1000 / 100 = 10 yuan; with overageAmount 1000 the dialog opens.
     */
    private void tryWithdraw() {
        if (overageAmount < minWithdrawAmount) {
            ToastUtil.showToast(this, "最低提现金额为" + (minWithdrawAmount / 100) + "元哦");
            return;
        }
        
        showWithDrawDialog();
    }
    
    /**
     * @Title: showWithDrawDialog
     * @Description: 显示提现弹窗
     */
    private void showWithDrawDialog() {
        Logger.d(TAG, "showWithDrawDialog()");
        QAWithDrawDialog.Builder dialogBuilder = new QAWithDrawDialog.Builder();
        // The dialog is given the whole balance, the same amount requestQAWithdraw later submits.
        dialogBuilder.setAmount(overageAmount);
        dialogBuilder.setListener(new QAWithDrawDialog.OnDialogActionListener() {
            // The dialog is handed on so requestQAWithdraw can keep it open when input is missing
            // and dismiss it once the input passes.
            @Override
            public void onSubmit(String openId, String checkCode, QAWithDrawDialog dialog) {
                requestQAWithdraw(openId, checkCode, dialog);
                EventTracker.getInstance().onEvent(QAUserCenterActivity.this, QAUserCenterActivity.class,"提现弹窗-确认提现");
            }

            @Override
            public void onClose(QAWithDrawDialog dialog) {
                if (dialog!= null) {
                    dialog.dismiss();
                }
                EventTracker.getInstance().onEvent(QAUserCenterActivity.this, QAUserCenterActivity.class,"提现弹窗-关闭");
            }

            // Authorization itself happens in the dialog; here it is only recorded as an event.
            @Override
            public void onAuthClick() {
                EventTracker.getInstance().onEvent(QAUserCenterActivity.this, QAUserCenterActivity.class,"提现弹窗-授权");
            }
        });
        
        QAWithDrawDialog customDialog = dialogBuilder.build();
        customDialog.show();
    }
    
    /**
     * @Title: showWithDrawHistory
     * @Description: 显示提现记录
     * @return: void
     */
    private void showWithDrawHistory() {
        Logger.d(TAG, "onWithDrawHistoryEvent()");
        // Nothing from this activity's state is passed to the history dialog; only the listener is
        // set.
        QAWithDrawListDialog.Builder dialogBuilder = new QAWithDrawListDialog.Builder<>();
        // Both callbacks dismiss the dialog and differ only in the event label they record.
        dialogBuilder.setListener(new QAWithDrawListDialog.OnListActionListener() {
            @Override
            public void onClosed(QAWithDrawListDialog dialog) {
                if (dialog!= null) {
                    dialog.dismiss();
                }
                EventTracker.getInstance().onEvent(QAUserCenterActivity.this, QAUserCenterActivity.class,"提现记录弹窗-关闭");
            }

            @Override
            public void onClose(QAWithDrawListDialog dialog) {
                if (dialog!= null) {
                    dialog.dismiss();
                }
                EventTracker.getInstance().onEvent(QAUserCenterActivity.this, QAUserCenterActivity.class,"提现记录弹窗-关闭-X");
            }
        });
        
        QAWithDrawListDialog customDialog = dialogBuilder.build();
        customDialog.show();
    }
    
    /**
     * 请求问答个人信息
     */
    private void requestQAUserInfo() {
        Logger.d(TAG, "requestQAUserInfo()");

        // A null result is ignored, and its data, which may itself be null, goes to
        // refreshUserInfo, which checks it; failures show the error code and message as a toast,
        // and onError does nothing.
        qaApi.requestQAUserInfo(new WikApiManager.RequestCallback2<QAUserInfoRsp>() {
            @Override
            public void onSuccess(ApiRequest params, BaseResult<QAUserInfoRsp> baseResult,
                    boolean isFromCache, Object sender) {
                if(baseResult == null) {
                    return;
                }
                
                QAUserInfoRsp rsp = baseResult.getData();
                refreshUserInfo(rsp);
            }

            @Override
            public void onError(ApiRequest params, int netEvent, String dataTag, Object sender) {

            }

            @Override
            public void onFailure(ApiRequest params, int eventCode, int errorCode,
                    String message, Object sender) {
                ToastUtil.showToast(QAUserCenterActivity.this, "【" + errorCode + "】" + message);
            }

            @Override
            public void onFinish(ApiRequest params) {

            }

            @Override
            public void onStart(ApiRequest params, Object sender) {

            }
        });
    }
    
    /**
     * @Title: refreshUserInfo
     * @Description: 刷新用户信息
     * @return void 
     */
    private void refreshUserInfo(QAUserInfoRsp rsp) {
        Logger.d(TAG, "refreshUserInfo() qaUserInfoRsp = " + rsp);
        if (rsp == null) {
            return;
        }
        
        // These two fields feed tryWithdraw and the withdraw dialog, so they are updated before
        // any view.
        minWithdrawAmount = rsp.getLimitAmount();
        overageAmount = rsp.getOverAgeAmount();
        int withdrawAmount = rsp.getWithdrawAmount();
        
        // 头像、用户名等
        ImageLoader.display(this, faceImage, rsp.getFace(), R.mipmap.icon_user_default);
        userNameView.setText(rsp.getUserName());
        replyCountView.setText("回答 " + rsp.getReplyCount());
        acceptCountView.setText("被采纳 " + rsp.getAcceptCount());
        
        // 单位转换
        DecimalFormat formatter = new DecimalFormat("#.##");
        String overageAmountStr = formatter.format(overageAmount * 0.01d);
        String withdrawAmountStr = formatter.format(withdrawAmount * 0.01d);
        
        // 金额显示
        overageAmountView.setText(overageAmountStr + "元");
        withdrawAmountView.setText(withdrawAmountStr + "元"); 
    }
    
    /**
     * 提交问答提现申请
     * @param openId 微信授权openId
     * @param checkCode 验证码
     */
    private void requestQAWithdraw(String openId, String checkCode, QAWithDrawDialog dialog) {
        Logger.d(TAG, "requestQAWithdraw() openId = " + openId);
        // Checks run in this order and stop at the first missing value, leaving the dialog open so
        // the user can finish authorization or enter the code.
        if(TextUtils.isEmpty(openId)) {
            ToastUtil.showToast(this, "请先进行微信授权");
            return;
        }
        if(TextUtils.isEmpty(checkCode)) {
            ToastUtil.showToast(this, "请输入验证码");
            return;
        }
        
        // Dismissed only once both values are present, just before the loading dialog takes over.
        if (dialog != null) {
            dialog.dismiss();
        }
        showLoadingDialog(true);
        // Submits the whole current balance, overageAmount, as the amount.
        qaApi.requestQAWithdraw("YOUR_WECHAT_APP_ID", openId, overageAmount, checkCode, new WikApiManager.RequestCallback2() {
            @Override
            public void onSuccess(ApiRequest params, BaseResult baseResult,
                    boolean isFromCache, Object sender) {
                if(baseResult == null) {
                    return;
                }
                
                // Reloading user info after success pulls the updated balance and withdrawn total
                // into the header.
                ToastUtil.showToast(QAUserCenterActivity.this, "审核中，您可在提现记录中查看进度");
                requestQAUserInfo();
            }

            @Override
            public void onError(ApiRequest params, int netEvent, String dataTag, Object sender) {

            }

            @Override
            public void onFailure(ApiRequest params, int eventCode, int errorCode,
                    String message, Object sender) {
                ToastUtil.showToast(QAUserCenterActivity.this, "【" + errorCode + "】" + message);
                
            }

            @Override
            public void onFinish(ApiRequest params) {
                // The loading dialog opened above is closed here, not in onSuccess or onFailure.
                dismissLoadingDialog();
            }

            @Override
            public void onStart(ApiRequest params, Object sender) {

            }
        });
    }
    
    /**
     * 请求用户回复列表信息
     */
    private void requestUserReplyList() {
        Logger.d(TAG, "requestUserReplyList()");
        
        // pageIndex is passed when the request starts, and onSuccess reads it again on arrival, so
        // the page-1 check uses its value at that time.
        qaApi.requestQAUserAnswerList(pageIndex, new WikApiManager.RequestCallback2<QAUserAnswerListRsp>() {
            @Override
            public void onSuccess(ApiRequest params, BaseResult<QAUserAnswerListRsp> baseResult,
                    boolean isFromCache, Object sender) {
                if(baseResult == null) {
                    return;
                }
                QAUserAnswerListRsp rsp = baseResult.getData();
                // On a page-1 response the old list is dropped before the new page is added, which
                // is how a refresh replaces rather than extends the list.
                if (pageIndex == 1) {// 刷新
                    questionList.clear();
                }
                // Trace: page 1 returns 10 items, so pageIndex becomes 2 and any footer is
                // removed; page 2 returns none, questionList is non-empty, and the footer is
                // added, turning off load more. If page 1 itself is empty, no footer is added and
                // setNewData shows the empty row instead.
                if (rsp != null
                        && !rsp.getQuestionList().isEmpty()) {
                    pageIndex ++;
                    questionList.addAll(rsp.getQuestionList());
                    deleteFootView();
                } else if (!questionList.isEmpty()) {
                    addFootView();
                }
                
                // setNewData copies questionList into the adapter's own list, adding a placeholder
                // when it is empty.
                adapter.setNewData(questionList);
            }

            @Override
            public void onError(ApiRequest params, int netEvent, String dataTag, Object sender) {

            }

            @Override
            public void onFailure(ApiRequest params, int eventCode, int errorCode,
                    String message, Object sender) {
                ToastUtil.showToast(QAUserCenterActivity.this, "【" + errorCode + "】" + message);
            }

            @Override
            public void onFinish(ApiRequest params) {
                // Both the refresh and load-more indicators are stopped whichever action started
                // the request; finishLoadMore(0) stops it with no delay.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore(0);
            }

            @Override
            public void onStart(ApiRequest params, Object sender) {
                
            }
        });
    }
    
    /**
     * 问题列表Adapter
     */
    private static class QuestionAdapter extends BaseQuickAdapter<QuestionEntity,BaseViewHolder> {

        /**
         * Two row kinds: an answered question, and the single placeholder row shown when the list
         * has no items.
         */
        private static final int ITEM_TYPE_ANSWER = 0;
        private static final int ITEM_TYPE_EMPTY = 1;
        /**
         * Adapter-owned list that setNewData rebuilds and hands to the base class, so after the
         * first setNewData the rows come from this copy rather than from questionList.
         */
        private List<QuestionEntity> answerList = new ArrayList<>();
        
        public QuestionAdapter(List<QuestionEntity> data) {
            super(data);
        }
        
        /**
         * Example: a null or empty list becomes a one-element list holding a fresh QuestionEntity,
         * which getDefItemViewType then reports as the empty row; a list of 3 becomes those 3
         * entries.
         */
        public void setNewData(List<QuestionEntity> list) {
            if (answerList == null) {
                answerList = new ArrayList<>();
            }
            
            answerList.clear();
            if (list == null || list.isEmpty()) {
                answerList.add(new QuestionEntity());
            } else {
                answerList.addAll(list);
            }
            super.setNewData(answerList);
        }
        
        /**
         * Only the first data position can be the empty row: it is empty when its entity is null
         * or has no id, which is the placeholder case; every later position is an answer.
         */
        @Override
        protected int getDefItemViewType(int position) {
            if(position == 0) {
                QuestionEntity answerEntity = answerList.get(position);
                if(answerEntity != null
                        && !TextUtils.isEmpty(answerEntity.getId())) {
                    return ITEM_TYPE_ANSWER;
                }
                
                return ITEM_TYPE_EMPTY;
            } else {
                return ITEM_TYPE_ANSWER;
            }
        }
        
        @Override
        protected void convert(BaseViewHolder helper, QuestionEntity item) {
            if(item == null) {
                return;
            }
            
            switch (helper.getItemViewType()) {
                case ITEM_TYPE_ANSWER:
                    helper.setText(R.id.tvQAUserCenterListItemQuestion, item.getTitle());
                    
                    // Without an answer entity, time and accepted label are blanked so a recycled
                    // row does not keep a previous item's text.
                    if(item.getAnswerEntity() != null) {
                        helper.setText(R.id.tvQAUserCenterListItemTime, DateTimeUtils.formatRelativeTime(item.getAnswerEntity().getCreatTime()));
                        helper.setText(R.id.tvQAUserCenterListItemAccept, item.getAnswerEntity().isAccept() ? "被采纳" : "");
                        helper.setText(R.id.tvQAUserCenterListItemAnswer, item.getAnswerEntity().getContent());
                    } else {
                        helper.setText(R.id.tvQAUserCenterListItemTime, "");
                        helper.setText(R.id.tvQAUserCenterListItemAccept, "");
                    }
                    
                    // With the single header at layout position 0, data rows sit at 1 to
                    // answerList.size(), so for 3 answers the row at position 3 is last and its
                    // divider is hidden.
                    if (helper.getLayoutPosition() == answerList.size()) {
                        helper.getView(R.id.viewQAUserCenterListItemLine).setVisibility(View.INVISIBLE);
                    } else {
                        helper.getView(R.id.viewQAUserCenterListItemLine).setVisibility(View.VISIBLE);
                    }
                    break;
                case ITEM_TYPE_EMPTY:
                    // The empty row reuses the forum reply empty layout, so its text is set here.
                    helper.setText(R.id.tvBBSReplyEmptyViewItemContent, "暂无更多回答~");
                    break;
                default:
                    break;
            }
        }
        
        /**
         * Inflates one layout per view type; the two holder subclasses add nothing beyond
         * BaseViewHolder.
         */
        @Override
        public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ITEM_TYPE_ANSWER) {
                View bookView = LayoutInflater.from(mContext).inflate(
                        R.layout.view_qauser_center_list_item, parent,
                        false);
                return new AnswerViewHolder(bookView);
            } else if (viewType == ITEM_TYPE_EMPTY) {
                View bookView = LayoutInflater.from(mContext).inflate(
                        R.layout.bbs_thread_detail_reply_empty_view_item, parent,
                        false);
                return new EmptyViewHolder(bookView);
            }
            return null;
        }
        
        private static class AnswerViewHolder extends BaseViewHolder {

            private AnswerViewHolder(View view) {
                super(view);
            }
        }
        
        private static class EmptyViewHolder extends BaseViewHolder {
            private EmptyViewHolder(View view) {
                super(view);
            }
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for the NBS instrumentation before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,QAUserCenterActivity.class.getName());return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * This and the lifecycle overrides around it only wrap the super calls with NBS
     * instrumentation hooks; they change no screen state.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(QAUserCenterActivity.class.getName());super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(QAUserCenterActivity.class.getName());super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(QAUserCenterActivity.class.getName());super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(QAUserCenterActivity.class.getName());super.onStop();
    }

}
