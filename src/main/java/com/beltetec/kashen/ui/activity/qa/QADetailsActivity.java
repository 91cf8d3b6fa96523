/*
 * Shows one question-and-answer thread: the question's title and description in a list header, an
 * input for writing or editing the user's own answer, a block of accepted or recommended answers,
 * and a paged list of all answers below. The question arrives as a Serializable intent extra and
 * is shown at once. It is then refreshed from the server through WikApiManager, and a successful
 * details request chains into loading the first page of answers. The shared fields pageIndex,
 * answers, question and editingAnswer carry state between the callbacks. A pull-to-refresh resets
 * paging and reruns the same chain, and a load-more requests the next page.
 */
package com.beltetec.kashen.ui.activity.qa;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.qa.AnswerEntity;
import com.beltetec.kashen.entity.qa.QuestionEntity;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.qa.AnswerAcceptListRsp;
import com.beltetec.kashen.net.rsp.qa.AnswerListRsp;
import com.beltetec.kashen.net.rsp.qa.QuestionDetailsRsp;
import com.beltetec.kashen.ui.activity.qa.view.ReplyMenuPopup;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.FootView;
import com.beltetec.kashen.widget.FoucsLinearLayoutManager;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class QADetailsActivity extends BaseActivity {

    private static final String TAG = "QADetailsActivity";

    public NBSTraceUnit traceUnit;

    // 页面控件
    private WIKTitlebar         titleBar;                   // 标题栏
    private SmartRefreshLayout  refreshLayout;              // 刷新控件
    private RecyclerView        detailRecyclerView;         // 问题列表
    /**
     * Footer marking the end of the answer list. It is attached and detached only through
     * addFootView and deleteFootView, which also switch load-more off and on.
     */
    private FootView            footView;

    // 头部控件
    private TextView            titleText;                  // 问题标题栏
    private TextView            descText;                   // 问题解述
    private LinearLayout        replyLayout;                // 发送回复区域
    private EditText            replyEditText;              // 回复内容输入框
    private TextView            replyRulesText;             // 查看规则
    private TextView            replySubmitText;            // 确定回复
    private LinearLayout        listLayout;                 // 优质回复列表区域
    private LinearLayout        acceptLayout;               // 推荐回复区域
    private TextView            userReplyText;              // 用户的回复
    private RecyclerView        headerRecyclerView;         // 优质回复列表
    private QuestionDetailAdapter   questionAdapter;        // 问题详情列表适配器
    private AcceptedReplyAdapter    replyAdapter;           // 优质回复列表适配器

    // 内部数据
    private final int           maxInputLength = 2000;      // 最大输入字数
    private QuestionEntity      question = null;            // 当前问题
    /**
     * Set by editReply and cleared after a successful submit. While it is non-null, submitReply
     * sends its id so the request targets that answer.
     */
    private AnswerEntity        editingAnswer = null;       // 当前修改的回复
    /**
     * Backing list handed to QuestionDetailAdapter's constructor. A page-1 response clears it
     * first, and every later non-empty page is appended to it.
     */
    private ArrayList<AnswerEntity> answers = new ArrayList<>();    // 当前回复列表
    private ArrayList<AnswerEntity> acceptedAnswers = new ArrayList<>();    // 推荐回复列表
    private WikApiManager qaModel;                          // 网络控制器
    /**
     * Holds the next page number to request. It goes up by one after each non-empty page and is
     * set back to 1 on pull-to-refresh.
     */
    private int                 pageIndex = 1;              //回复页面指针
    /**
     * Created on the first tap of an item's more button and reused for every later tap.
     */
    private ReplyMenuPopup replyMenu = null;

    /**
     * Hides the soft keyboard after finishing, but only if the header views were built. initData
     * can call finish before any reply input exists.
     */
    @Override
    public void finish() {
        super.finish();
        if (replyEditText != null) {
            AppUtils.hideSoftInput(this, replyEditText);
        }
    }
    /**
     * initView must run before initData, because refreshQuestionData writes into header views that
     * createHeaderView assigns. qaModel must also exist before any request is made.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(QADetailsActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_details);
        Logger.d(TAG, "onCreate()");
        qaModel = new WikApiManager();
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause()");
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(QADetailsActivity.class.getName());
        super.onResume();
        Logger.d(TAG, "onResume()");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 显示底部加载完成提示
     */
    private void addFootView() {
        Logger.d(TAG, "addFootView()");
        // A footer already attached means the end was reached earlier, so returning here keeps the
        // footer count at one.
        if (questionAdapter.getFooterLayoutCount() > 0) {
            return;
        }
        // Turning load-more off stops further onLoadMore calls once an empty page has been
        // returned.
        refreshLayout.setEnableLoadMore(false);
        questionAdapter.addFooterView(footView);
    }

    /**
     * 隐藏底部加载完成提示
     */
    private void deleteFootView() {
        Logger.d(TAG, "deleteFootView()");
        // Runs only when a footer is present. New results after an end state therefore re-enable
        // paging and remove the footer together.
        if (questionAdapter.getFooterLayoutCount() > 0) {
            refreshLayout.setEnableLoadMore(true);
            questionAdapter.removeFooterView(footView);
        }
    }

    /**
     * 读取传入的问题并请求页面数据
     */
    private void initData() {
        // 加载页面数据
        if (getIntent() != null) {
            // The extra is keyed by QuestionEntity's canonical class name, so callers must put it
            // under that same key.
            Serializable serializable = getIntent().getSerializableExtra(QuestionEntity.class.getCanonicalName());
            if (serializable != null && serializable instanceof QuestionEntity) {
                question = (QuestionEntity) serializable;
            }
        }
        // With no question there is no id for any request, so the page closes immediately.
        if (question == null) {
            finish();
        } else {
            // The passed question is rendered first. The details request then replaces it and, on
            // success, loads the first answer page, while the accepted list is requested in
            // parallel.
            refreshQuestionData(question);
            requestQuestionDetails();
            requestAcceptList();
        }
    }

    /**
     * 创建头部试图
     */
    private View createHeaderView() {
        // Every header field used elsewhere in the class is assigned from this one inflated view.
        // Calling any refresh method before this runs would touch null views.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_qa_details_header, null);
        titleText = headerView.findViewById(R.id.tvQADetailsHeaderTitle);
        descText = headerView.findViewById(R.id.tvQADetailsHeaderDesc);
        replyLayout = headerView.findViewById(R.id.llQADetailsHeaderReply);
        replyRulesText = headerView.findViewById(R.id.tvQADetailsHeaderReplyRules);
        replySubmitText = headerView.findViewById(R.id.tvQADetailsHeaderReplySubmit);
        listLayout = headerView.findViewById(R.id.llQADetailHeaderList);
        acceptLayout = headerView.findViewById(R.id.llQADetailHeaderAccept);
        userReplyText = headerView.findViewById(R.id.tvQADetailHeaderUserReply);
        headerRecyclerView = headerView.findViewById(R.id.recyclerViewQADetailHeader);
        replyEditText = headerView.findViewById(R.id.etQADetailsHeaderReplyContent);

        // 填充优质回复列表
        headerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        replyAdapter = new AcceptedReplyAdapter();
        headerRecyclerView.setAdapter(replyAdapter);
        // 发送回复层
        replyEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
        replyEditText.addTextChangedListener(new ReplyTextWatcher());
        replyEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the parent not to intercept touches while a gesture is on the input, so
                // scrolling inside the multi-line text is not taken over by the list. Returning
                // false lets the EditText handle the event normally.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        replySubmitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The tracking event below runs after submitReply returns, so it is recorded even
                // when validation rejects the input.
                submitReply();
                EventTracker.getInstance().onEvent(QADetailsActivity.this, QADetailsActivity.class, "提交回答");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // 查看回复规则
        replyRulesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                URLRouteManager.openUrl(QADetailsActivity.this, "https://h5.cardforum.example/flow/audit");
                EventTracker.getInstance().onEvent(QADetailsActivity.this, QADetailsActivity.class, "规则介绍");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return headerView;
    }

    /**
     * 初始化沉浸式状态栏
     */
    private void initImmersionBar() {
        Logger.d(TAG, "initImmersionBar() ");
        ImmersionBar.with(this).titleBar(titleBar).init();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        Logger.d(TAG, "initTitleBar() ");
        titleBar = (WIKTitlebar)findViewById(R.id.titleBarQADetails);
        titleBar.setTitlebarTitle("星河问答");
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitlebarRightTextView("我的问答");
        titleBar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object tag) {
                finish();
            }

            @Override
            public void onRightClick(Object tag) {
                IntentNavigator.openQAUserCenterPage(QADetailsActivity.this);
                EventTracker.getInstance().onEvent(QADetailsActivity.this, QADetailsActivity.class, "我的回答");
            }
        });
    }

    /**
     * 初始化页面
     */
    private void initView() {
        Logger.d(TAG, "initView() ");
        initTitleBar();
        // initImmersionBar reads titleBar, which initTitleBar assigns, so these two calls must
        // keep this order.
        initImmersionBar();
        // 初始化底部加载完成提示
        footView = new FootView(this);

        // 刷新控件
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.smartRefreshQADetail);
        // 列表控件
        detailRecyclerView = findViewById(R.id.recyclerViewQADetail);
        detailRecyclerView.setLayoutManager(new FoucsLinearLayoutManager(this));
        // 适配器
        questionAdapter = new QuestionDetailAdapter(answers);
        // The header becomes adapter position 0, which shifts every answer's layout position up by
        // one. QuestionDetailAdapter relies on this when it decides which row is last.
        View headerView = createHeaderView();
        questionAdapter.addHeaderView(headerView);
        // 刷新参数设置
        detailRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        detailRecyclerView.setAdapter(questionAdapter);
        // 加载更多
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                // Requests the page at the current pageIndex. The index only advances when a page
                // comes back non-empty.
                requestReplyList();
            }
        });
        // 下拉刷新
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                // Resetting to 1 makes the next requestReplyList call clear answers before adding
                // results. That call happens when requestQuestionDetails succeeds.
                pageIndex = 1;
                requestQuestionDetails();
                requestAcceptList();
            }
        });
    }

    /**
     * 提交回复
     */
    private void submitReply() {
        // 提交用户回复
        Logger.d(TAG, "onReplySubmitEvent() ");
        if (question == null) {
            Logger.d(TAG, "onReplySubmitEvent() mQuestionEntity is null.");
            return;
        }
        // Trimmed text is both checked and sent, so leading and trailing whitespace never counts
        // toward the length rule.
        String replyContent = replyEditText.getText().toString().trim();
        if (TextUtils.isEmpty(replyContent)) {
            ToastUtil.showToast(this, "请输入问答回复内容");
            return;
        } else if (replyContent.length() <= 100) {
            ToastUtil.showToast(this, "为使问答专业详实，内容需超过100字哦。您可详细阐述问题的前因后果，或扩展相关知识等");
            return;
        }
        showLoadingDialog(true);
        // When no answer is being edited, an empty string is sent as the answer id. The same
        // request is used both for new answers and for edits.
        qaModel.requestQAAnswerSubmitOrEdit(question.getId(), editingAnswer == null ? "" : editingAnswer.getId(), replyContent, new WikApiManager.RequestCallback2() {
            @Override
            public void onSuccess(ApiRequest netParams, BaseResult result, boolean isFromCache, Object extra) {
                if (result == null) {
                    return;
                }
                // A successful send clears edit mode and hides the input. Only the accepted list
                // is reloaded afterwards; the paged answer list is left as it is.
                editingAnswer = null;
                replyLayout.setVisibility(View.GONE);
                replyEditText.setVisibility(View.GONE);
                replyEditText.setText("");
                requestAcceptList();
            }

            @Override
            public void onFailure(ApiRequest netParams, int errorType, int errorCode, String msg, Object extra) {
                // Server failures are shown as the error code in brackets followed by the message.
                // The other requests in this class use the same format.
                ToastUtil.showToast(QADetailsActivity.this, "【" + errorCode + "】" + msg);
            }

            @Override
            public void onError(ApiRequest netParams, int failureType, String msg, Object extra) {

            }

            @Override
            public void onFinish(ApiRequest netParams) {
                // The loading dialog shown before the request is dismissed in onFinish rather than
                // in onSuccess, so it also closes on the failure and error paths.
                dismissLoadingDialog();
            }

            @Override
            public void onStart(ApiRequest netParams, Object extra) {

            }
        });
    }

    /**
     * 拉取采纳回复列表
     */
    private void requestAcceptList() {
        Logger.d(TAG, "requestQAAnswerAcceptList()");
        if (question == null) {
            return;
        }
        qaModel.requestQAAnswerAcceptList(question.getId(), new WikApiManager.RequestCallback2<AnswerAcceptListRsp>() {
            @Override
            public void onSuccess(ApiRequest netParams, BaseResult<AnswerAcceptListRsp> result, boolean isFromCache, Object extra) {
                if (result == null) {
                    return;
                }
                // The list is cleared before the empty check, so an empty response leaves no stale
                // entries behind.
                acceptedAnswers.clear();
                AnswerAcceptListRsp acceptListRsp = result.getData();
                // getAnswerList is called on a non-null response, so the response is expected to
                // always carry a list, even an empty one.
                if (acceptListRsp != null && !acceptListRsp.getAnswerList().isEmpty()) {
                    listLayout.setVisibility(View.VISIBLE);
                    boolean accpet = acceptListRsp.isAccept();
                    acceptedAnswers.addAll(acceptListRsp.getAnswerList());
                    // When answers have been accepted, the accepted block is shown and the
                    // user-reply label is hidden. Otherwise the reverse is shown. The same flag is
                    // passed to the adapter to control the more button.
                    if (accpet) {
                        acceptLayout.setVisibility(View.VISIBLE);
                        userReplyText.setVisibility(View.GONE);
                    } else {
                        acceptLayout.setVisibility(View.GONE);
                        userReplyText.setVisibility(View.VISIBLE);
                    }
                    replyAdapter.setAcceptedReplies(accpet, acceptedAnswers);
                } else{
                    // With no accepted answers, the whole list region in the header is hidden.
                    listLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(ApiRequest netParams, int errorType, int errorCode, String msg, Object extra) {
                ToastUtil.showToast(QADetailsActivity.this, "【" + errorCode + "】" + msg);
            }

            @Override
            public void onError(ApiRequest netParams, int failureType, String msg, Object extra) {

            }

            @Override
            public void onFinish(ApiRequest netParams) {

            }

            @Override
            public void onStart(ApiRequest netParams, Object extra) {

            }
        });
    }

    /**
     * 拉取问题详情
     */
    private void requestQuestionDetails() {
        Logger.d(TAG, "requestQADetails()");
        if (question == null) {
            return;
        }
        qaModel.requestQAQuestionDetails(question.getId(), new WikApiManager.RequestCallback2<QuestionDetailsRsp>() {
            @Override
            public void onSuccess(ApiRequest netParams, BaseResult<QuestionDetailsRsp> result, boolean isFromCache, Object extra) {
                if (result == null) {
                    return;
                }
                // A null data payload keeps the previous question. It is still re-rendered and
                // still triggers the reply-list request.
                QuestionDetailsRsp detailsRsp = result.getData();
                if (detailsRsp != null) {
                    replyEditText.setHint(detailsRsp.getNotifyContent());
                    // The server's entity replaces the one from the intent. Later requests use
                    // this question's id.
                    question = detailsRsp.getQuestionEntity();
                }
                refreshQuestionData(question);
                // The reply list is requested only after the details succeed. Its onFinish is what
                // ends the pull-to-refresh on this path.
                requestReplyList();
            }

            @Override
            public void onFailure(ApiRequest netParams, int errorType, int errorCode, String msg, Object extra) {
                ToastUtil.showToast(QADetailsActivity.this, "【" + errorCode + "】" + msg);
                // On failure the chain stops here and no reply request follows, so the refresh
                // animation must be ended directly.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiRequest netParams, int failureType, String msg, Object extra) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFinish(ApiRequest netParams) {

            }

            @Override
            public void onStart(ApiRequest netParams, Object extra) {

            }
        });
    }

    /**
     * 拉取回复列表
     */
    private void requestReplyList() {
        Logger.d(TAG, "requestQAReplyList()");
        if (question == null) {
            return;
        }
        qaModel.requestQAAnswerList(question.getId(), pageIndex, new WikApiManager.RequestCallback2<AnswerListRsp>() {
            @Override
            public void onSuccess(ApiRequest netParams, BaseResult<AnswerListRsp> result, boolean isFromCache, Object extra) {
                if (result == null) {
                    return;
                }
                AnswerListRsp replyListRsp = result.getData();
                // Page 1 starts a fresh list. This covers both the first load and a
                // pull-to-refresh.
                if (pageIndex == 1) {
                    answers.clear();
                }
                if (replyListRsp != null && !replyListRsp.getAnswerList().isEmpty()) {
                    // The page counter moves on only when the page had data. An empty page is
                    // asked for again on the next load-more.
                    pageIndex++;
                    answers.addAll(replyListRsp.getAnswerList());
                    deleteFootView();
                } else {
                    // An empty first page adds no footer. setReplies then shows the placeholder
                    // row for an empty list instead.
                    if (!answers.isEmpty()) {
                        addFootView();
                    }
                }
                // The adapter receives the full accumulated list on every response, not just the
                // newest page.
                questionAdapter.setReplies(answers);
            }

            @Override
            public void onFailure(ApiRequest netParams, int errorType, int errorCode, String msg, Object extra) {
                ToastUtil.showToast(QADetailsActivity.this, "【" + errorCode + "】" + msg);
            }

            @Override
            public void onError(ApiRequest netParams, int failureType, String msg, Object extra) {

            }

            @Override
            public void onFinish(ApiRequest netParams) {
                // Both the refresh and the load-more indicators are ended, because this request
                // can be started by either gesture.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore(0);
            }

            @Override
            public void onStart(ApiRequest netParams, Object extra) {

            }
        });
    }

    /**
     * 进入回复编辑状态
     */
    private void editReply(AnswerEntity answerEntity) {
        Logger.d(TAG, "onReplyItemDeleteEvent() entity = " + answerEntity);
        if (answerEntity == null) {
            return;
        }
        // Hides the accepted-answers region and fills the input with the answer's current text. A
        // later submit then edits this answer instead of creating a new one.
        editingAnswer = answerEntity;
        listLayout.setVisibility(View.GONE);
        replyLayout.setVisibility(View.VISIBLE);
        replyEditText.setVisibility(View.VISIBLE);
        replyEditText.setText(answerEntity.getContent());
        replyEditText.requestFocus();
    }

    /**
     * 删除回复
     */
    private void deleteReply(AnswerEntity answerEntity) {
        Logger.d(TAG, "onReplyItemDeleteEvent() entity = " + answerEntity);
        if (answerEntity == null) {
            return;
        }
        // The dialog is closed in onFinish whatever the outcome. The reload after a successful
        // delete is done through the refresh layout rather than by editing the local lists.
        showLoadingDialog(true);
        qaModel.requestQAAnswerDelete(answerEntity.getId(), new WikApiManager.RequestCallback2() {
            @Override
            public void onSuccess(ApiRequest netParams, BaseResult result, boolean isFromCache, Object extra) {
                if (result == null) {
                    return;
                }
                ToastUtil.showToast(QADetailsActivity.this, "删除成功");
                // The refresh resets the page and reloads the question, its answers and the
                // accepted list.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onFailure(ApiRequest netParams, int errorType, int errorCode, String msg, Object extra) {
                ToastUtil.showToast(QADetailsActivity.this, "【" + errorCode + "】" + msg);
            }

            @Override
            public void onError(ApiRequest netParams, int failureType, String msg, Object extra) {

            }

            @Override
            public void onFinish(ApiRequest netParams) {
                dismissLoadingDialog();
            }

            @Override
            public void onStart(ApiRequest netParams, Object extra) {

            }
        });
    }

    private void showReplyMenu(AnswerEntity answerEntity, View view) {
        if (answerEntity == null) {
            return;
        }
        // A single popup instance is kept for the activity's lifetime.
        if (replyMenu == null) {
            replyMenu = new ReplyMenuPopup(this);
        }
        // The listener is replaced on each call, so the edit and delete callbacks always act on
        // the answer whose more button was tapped last.
        replyMenu.setListener(new ReplyMenuPopup.ReplyMenuListener() {
            @Override
            public void onEdit() {
                replyMenu.dismiss();
                editReply(answerEntity);
                EventTracker.getInstance().onEvent(QADetailsActivity.this, QADetailsActivity.class, "修改回答");
            }

            @Override
            public void onDelete() {
                replyMenu.dismiss();
                deleteReply(answerEntity);
                EventTracker.getInstance().onEvent(QADetailsActivity.this, QADetailsActivity.class, "删除回答");
            }
        });
        replyMenu.setAnchor(view);
        replyMenu.show();
    }

    /**
     * 刷新问题信息
     */
    private void refreshQuestionData(QuestionEntity questionEntity) {
        Logger.d(TAG, "refreshQuestionData() questionEntity = " + questionEntity);
        if (questionEntity == null) {
            return;
        }

        // Tracked on every render, including the initial one from the intent extra and each later
        // details response.
        EventTracker.getInstance().trackQuestion(this, questionEntity);

        titleText.setText(questionEntity.getTitle());
        descText.setText(questionEntity.getDesc());
        // The input is hidden when the question already has a reply or is solved, and shown
        // otherwise. It is shown again only by editReply.
        if (question.isHasReply() || question.isSolve()) {
            replyLayout.setVisibility(View.GONE);
            replyEditText.setVisibility(View.GONE);
        } else {
            replyLayout.setVisibility(View.VISIBLE);
            replyEditText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records the key press for instrumentation, then defers entirely to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, QADetailsActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(QADetailsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(QADetailsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(QADetailsActivity.class.getName());
        super.onStop();
    }

    /**
     * Updates the submit button's look and warns about the length limit on every text change,
     * using the trimmed text.
     */
    private class ReplyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String inputText = replyEditText.getText().toString().trim();
            // Example: 100 trimmed characters keeps the normal background, and 101 switches to the
            // selected one. This mirrors the minimum that submitReply enforces.
            if (inputText.length() > 100) {
                replySubmitText.setBackgroundResource(R.drawable.bg_qahome_tab_list_reply_selected);
            } else {
                replySubmitText.setBackgroundResource(R.drawable.bg_qahome_tab_list_reply_normal);
            }
            // The trimmed length can only reach 2000 when the raw text is at the filter's cap, so
            // moving the cursor to position 2000 stays inside the text.
            if (inputText.length() >= maxInputLength) {
                ToastUtil.showToast(QADetailsActivity.this, "您最多可输入" + maxInputLength + "字");
                Selection.setSelection(replyEditText.getText(), maxInputLength);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Renders the accepted or recommended answers inside the header's nested list. It keeps its
     * own copy of the entries plus the accepted flag that controls the more button.
     */
    private class AcceptedReplyAdapter extends BaseQuickAdapter<AnswerEntity, BaseViewHolder> {

        private List<AnswerEntity> replyList;
        private boolean accepted = false;
        public AcceptedReplyAdapter() {
            super(R.layout.view_qadetails_reply_list_item);
            replyList = new ArrayList<>();
            this.setNewData(replyList);
        }

        /**
         * 设置优质回复列表
         */
        public void setAcceptedReplies(boolean accepted, List<AnswerEntity> acceptedAnswers) {
            // Rebuilds the internal list from the given one, then hands it to the base adapter. A
            // null or empty argument results in an empty list.
            if (replyList == null) {
                replyList = new ArrayList<>();
            }
            this.accepted = accepted;
            replyList.clear();
            // The activity passes its own acceptedAnswers list here, and this adapter copies it
            // into replyList.
            if (acceptedAnswers != null && acceptedAnswers.size() > 0) {
                replyList.addAll(acceptedAnswers);
            }
            replaceData(replyList);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final AnswerEntity answerEntity) {
            if (answerEntity == null) {
                return;
            }
            if (answerEntity.getUserInfoEntity() != null) {
                viewHolder.setText(R.id.tvQADetailsReplyListItemUserName, answerEntity.getUserInfoEntity().getUserName());
                // Shows the more button only on answers written by the logged-in user, matched by
                // user id.
                if (LoginUserDbUtils.getInstance().getUserId().equals(answerEntity.getUserInfoEntity().getUserId())) {
                    viewHolder.getView(R.id.imgQADetailsReplyListItemMore).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getView(R.id.imgQADetailsReplyListItemMore).setVisibility(View.GONE);
                }
            } else {
                viewHolder.setText(R.id.tvQADetailsReplyListItemUserName, "星河网友");
            }
            // This list has no header, so the last row sits at layout position size - 1. Example:
            // with 3 entries, the row at position 2 hides its divider line.
            if (viewHolder.getLayoutPosition() == replyList.size() - 1) {
                viewHolder.getView(R.id.viewQADetailsReplyListItemLine).setVisibility(View.INVISIBLE);
            } else {
                viewHolder.getView(R.id.viewQADetailsReplyListItemLine).setVisibility(View.VISIBLE);
            }
            viewHolder.setText(R.id.tvQADetailsReplyListItemTime, DateTimeUtils.formatRelativeTime(answerEntity.getCreatTime()));
            viewHolder.setText(R.id.tvQADetailsReplyListItemContent, answerEntity.getContent());
            // This check runs after the owner check and sets the more button's final visibility.
            // When the flag is true the button is hidden on every row; when false it is shown on
            // every row.
            if (accepted) {
                viewHolder.getView(R.id.imgQADetailsReplyListItemMore).setVisibility(View.GONE);
            } else {
                viewHolder.getView(R.id.imgQADetailsReplyListItemMore).setVisibility(View.VISIBLE);
            }
            viewHolder.getView(R.id.imgQADetailsReplyListItemMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showReplyMenu(answerEntity, v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Renders the paged answers below the header using two row types: a normal answer row, and a
     * single placeholder row shown when the list is empty.
     */
    private static class QuestionDetailAdapter extends BaseQuickAdapter<AnswerEntity, BaseViewHolder> {

        private static final int TYPE_REPLY = 0;
        private static final int TYPE_EMPTY = 1;

        /**
         * Copy of the most recent list passed to setReplies. getDefItemViewType and convert read
         * it to decide the row type and the last row.
         */
        private List<AnswerEntity> replies = new ArrayList<>();

        public QuestionDetailAdapter(List<AnswerEntity> data) {
            super(data);
        }

        /**
         * 设置回复列表（包含空点页面）
         */
        public void setReplies(List<AnswerEntity> answerList) {
            if (replies == null) {
                replies = new ArrayList<>();
            }
            replies.clear();
            if (answerList != null && !answerList.isEmpty()) {
                replies.addAll(answerList);
            } else {
                // An empty or null list is replaced by one blank AnswerEntity. getDefItemViewType
                // turns that blank entry into the placeholder row.
                replies.add(new AnswerEntity());
            }
            replaceData(replies);
        }

        @Override
        protected int getDefItemViewType(int position) {
            // Only the first entry can be the placeholder, so later positions are always answer
            // rows. An entry counts as the placeholder when it is null or its id is empty.
            if (position == 0) {
                AnswerEntity answerEntity = replies.get(position);
                if (answerEntity == null || TextUtils.isEmpty(answerEntity.getId())) {
                    return TYPE_EMPTY;
                } else {
                    return TYPE_REPLY;
                }
            }
            return TYPE_REPLY;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, AnswerEntity answerEntity) {
            if (answerEntity == null) {
                return;
            }
            if (viewHolder.getItemViewType() == TYPE_REPLY) {
                if (answerEntity.getUserInfoEntity() != null) {
                    viewHolder.setText(R.id.tvQADetailsReplyListItemUserName, answerEntity.getUserInfoEntity().getUserName());
                } else {
                    viewHolder.setText(R.id.tvQADetailsReplyListItemUserName, "星河网友");
                }
                viewHolder.setText(R.id.tvQADetailsReplyListItemTime, DateTimeUtils.formatRelativeTime(answerEntity.getCreatTime()));
                viewHolder.setText(R.id.tvQADetailsReplyListItemContent, answerEntity.getContent());
                // The header takes adapter position 0, so the last answer sits at layout position
                // replies.size(). Example: with 3 answers at positions 1, 2 and 3, the row at
                // position 3 hides its divider.
                if (viewHolder.getLayoutPosition() == replies.size()) {
                    viewHolder.getView(R.id.viewQADetailsReplyListItemLine).setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.getView(R.id.viewQADetailsReplyListItemLine).setVisibility(View.VISIBLE);
                }
            } else if (viewHolder.getItemViewType() == TYPE_EMPTY) {
                // The placeholder row only sets its message text. It has no user, time or content
                // fields.
                viewHolder.setText(R.id.tvBBSReplyEmptyViewItemContent, "暂无更多卡友回答~");
            }

        }

        /**
         * 多功能 ViewHolder
         */
        @Override
        public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {  // 多布局
            // Each view type inflates its own layout, so the ids that convert writes to exist only
            // in the matching row type.
            if (viewType == TYPE_REPLY) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_qadetails_reply_list_item, parent, false);
                return new QuestionDetailAdapter.ReplyViewHolder(view);
            } else if (viewType == TYPE_EMPTY) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.bbs_thread_detail_reply_empty_view_item, parent, false);
                return new QuestionDetailAdapter.EmptyViewHolder(view);
            }
            return null;
        }

        private static class ReplyViewHolder extends BaseViewHolder {
            private ReplyViewHolder(View itemView) {
                super(itemView);
            }
        }

        private static class EmptyViewHolder extends BaseViewHolder {
            private EmptyViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
