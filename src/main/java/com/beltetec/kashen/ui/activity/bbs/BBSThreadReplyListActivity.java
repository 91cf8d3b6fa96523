/*
 * Shows the replies of one forum thread as a paged, pull-to-refresh list, with a bottom reply bar,
 * a wheel for jumping to a page and a dialog for reporting a post. initData reads the thread and
 * display options from the launching intent, then logicThreadList requests page pageNum. Every
 * result, for list, reply and report requests alike, comes back through callBack, which dispatches
 * on the action code. List results either replace or extend mPostList depending on
 * isPullDownToRefresh, and the whole list is then copied into the adapter. Row buttons in the
 * adapter reach the activity's reply and report flows through mBBSSendPostListener, which fills
 * postId or reportPostId before a request is sent.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSPostEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSPostListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.view.wheelview.AbstractWheelTextAdapter;
import com.beltetec.kashen.ui.view.wheelview.OnWheelChangedListener;
import com.beltetec.kashen.ui.view.wheelview.WheelView;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.BBSReportDialog;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

/**
 * Serves as the click listener for its own buttons, as the callback for every request made through
 * mWIKRequestManager, and as the pull-to-refresh listener for both pull directions.
 */
public class BBSThreadReplyListActivity extends BaseActivity implements
        View.OnClickListener, WIKRequestManager.OnRequestCallBackListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Intent extra keys read by initData. A caller should supply all six, because a missing int
     * extra reads as 0 and a missing boolean reads as false, which overrides the field defaults
     * declared below.
     */
    public static final String  KEY_THREAD_REPLYIST_THREADID = "KEY_THREAD_REPLYIST_THREADID";
    public static final String  KEY_THREAD_REPLYIST_FORUMID = "KEY_THREAD_REPLYIST_FORUMID";
    public static final String  KEY_THREAD_REPLYIST_ORDERTYPE = "KEY_THREAD_REPLYIST_ORDERTYPE";
    public static final String  KEY_THREAD_REPLYIST_ISSHOWSIGN = "KEY_THREAD_REPLYIST_ISSHOWSIGN";
    public static final String  KEY_THREAD_REPLYIST_ISSHOWIMG = "KEY_THREAD_REPLYIST_ISSHOWIMG";
    public static final String  KEY_THREAD_REPLYIST_ISLANDLORD = "KEY_THREAD_REPLYIST_ISLANDLORD";

    private WIKTitlebar mTitlebar;
    private PullToRefreshListView mPullToRefreshListView;
    private BBsThreadReplyListAdapter mBBsThreadReplyListAdapter;
    private WIKRequestManager mWIKRequestManager;
    /**
     * When true, the next successful list response replaces mPostList instead of appending to it.
     * A failed list request rolls pageNum back only when this is false, that is, only after a
     * pull-up.
     */
    private boolean isPullDownToRefresh = false;
    /**
     * Set to true whenever a list page comes back with at least one post. It is set to false when
     * a page is empty or the server code is not "200". Pull-up loads another page only while this
     * is true.
     */
    private boolean isHadNext = false;
    /**
     * One-based page index sent with each list request. It is raised before a pull-up request and
     * lowered again in callBack if that request fails.
     */
    private int pageNum = 1;
    /**
     * Page size sent with every list request. It is not changed anywhere in this class.
     */
    private int pageCount = 20;
    /**
     * Most recent list response of the right type, stored even when its code is not "200". It
     * stays null until the first response arrives, and while it is null pull-up does not load
     * anything.
     */
    private BBSPostListRspEntity mBBSPostListRspEntity;
    /**
     * Posts accumulated across the pages loaded so far. The adapter keeps its own copy, so changes
     * to this list only appear on screen after setData is called.
     */
    private ArrayList<BBSPostEntity> mPostList = new ArrayList<BBSPostEntity>();
    private EmptyView emptyView;
    /**
     * 帖子id
     */
    private String threadId = "";
    /**
     * 论坛id
     */
    private String forumId = "";
    /**
     * 回复楼层id
     */
    private String postId = "";
    /** 举报的帖子id */
    private String reportPostId = null;
    /**
     * 排序类型
     */
    private int orderType = 2;
    /**
     * 是否显示签名 true:显示，false:不显示
     */
    private boolean isShowSign = true;
    /**
     * 是否显示图片 true:显示，false:不显示
     */
    private boolean isShowImg = true;
    /**
     * 是否只看楼主 1:是，2:否
     */
    private int isLandlord = 2;
    /**
     * Copied from the thread info on each successful list response. It disables the bottom reply
     * bar through refreshSendStatusUI and blocks the per-row reply action in the adapter.
     */
    private boolean isClosed = false;

    private RelativeLayout mRlThreadReplyListPages;
    private TextView mTvThreadReplyListPagesCancel;
    private TextView mTvThreadReplyListPagesTitle;
    private TextView mTvThreadReplyListPagesOK;
    private WheelView mWvThreadReplyListPages;
    /**
     * Holds the page numbers 1 through pages, built by updatePagesDataAndUI. Wheel index i maps to
     * page i + 1.
     */
    private ArrayList<Integer> mPageLists = new ArrayList<Integer>();
    /**
     * Created on the first report and then reused, so the list of reasons is only set once.
     */
    private BBSReportDialog mBBSReportDialog;
    /** 回复输入相关的视图和控件 */
    private TextView mEdThreadReplyListContent;
    /**
     * Bottom bar that opens the reply panel. It is hidden whenever the page picker or the expanded
     * reply panel is showing, so only one of the three is visible at a time.
     */
    private LinearLayout mLlThreadReplyListSend;
    /**
     * Expanded reply panel that holds etBbsThreadDetailReplyInput along with its cancel and send
     * buttons.
     */
    private LinearLayout layoutThreadDetailReplyLayout;
    private TextView tvBBSReplyCancel, tvBBSReplySend;
    private EditText etBbsThreadDetailReplyInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData sets the title on mTitlebar and
        // attaches the adapter to mPullToRefreshListView, and both views are looked up in
        // initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_thread_reply_list);
        initView();
        initData();
    }

    private void initView() {
        // The activity is passed both as the context and as the listener, so every request made
        // through this manager reports back through callBack and onProcess.
        mWIKRequestManager = new WIKRequestManager(this, this);
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarBBSThreadPeplyList);
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitlebarRightTextView("跳页");
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object object) {
                WIKAnalyticsManager.getInstance().onEvent(
                        BBSThreadReplyListActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(
                                BBSThreadReplyListActivity.class), "跳页");
                // Toggles the page picker. Opening it hides the bottom bar, the reply panel and
                // the keyboard. Closing it brings back only the bottom bar.
                if (mRlThreadReplyListPages.getVisibility() == View.VISIBLE) {
                    mRlThreadReplyListPages.setVisibility(View.GONE);
                    mLlThreadReplyListSend.setVisibility(View.VISIBLE);
                } else {
                    mRlThreadReplyListPages.setVisibility(View.VISIBLE);
                    mLlThreadReplyListSend.setVisibility(View.GONE);
                    layoutThreadDetailReplyLayout.setVisibility(View.GONE);
                    WIKUtils.hidenSoftInput(BBSThreadReplyListActivity.this, etBbsThreadDetailReplyInput);
                }
            }

            @Override
            public void onLeftViewClick(Object object) {
                finish();
                WIKAnalyticsManager.getInstance().onEvent(
                        BBSThreadReplyListActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(
                                BBSThreadReplyListActivity.class), "返回");
            }
        });
        mLlThreadReplyListSend = (LinearLayout) findViewById(R.id.llThreadReplyListSend);
        mEdThreadReplyListContent = (TextView) findViewById(R.id.edThreadReplyListContent);
        mRlThreadReplyListPages = (RelativeLayout) findViewById(R.id.rlThreadReplyListPages);
        mTvThreadReplyListPagesCancel = (TextView) findViewById(R.id.tvThreadReplyListPagesCancel);
        mTvThreadReplyListPagesTitle = (TextView) findViewById(R.id.tvThreadReplyListPagesTitle);
        mTvThreadReplyListPagesOK = (TextView) findViewById(R.id.tvThreadReplyListPagesOK);
        mWvThreadReplyListPages = (WheelView) findViewById(R.id.wvThreadReplyListPages);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listviewBBSThreadPeplyList);
        layoutThreadDetailReplyLayout = (LinearLayout) findViewById(R.id.layoutThreadDetailReplyLayout);
        etBbsThreadDetailReplyInput = (EditText) findViewById(R.id.etBbsThreadDetailReplyInput);
        tvBBSReplyCancel = (TextView) findViewById(R.id.tvBBSReplyCancel);
        tvBBSReplySend = (TextView) findViewById(R.id.tvBBSReplySend);

        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        // The empty view is added to the list's parent and then registered with setEmptyView, so
        // the list shows it whenever the adapter has no rows. The loading, no-data and
        // network-failure helpers change its text and image.
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
        emptyView.enableActionView(false);
        mPullToRefreshListView.setEmptyView(emptyView);
        mTvThreadReplyListPagesCancel.setOnClickListener(this);
        mTvThreadReplyListPagesOK.setOnClickListener(this);
        // Opens the reply panel. refreshSendStatusUI replaces this listener with a toast when the
        // thread is closed and puts this one back otherwise.
        mEdThreadReplyListContent.setOnClickListener(this);
        // 回复输入框
        etBbsThreadDetailReplyInput.setOnClickListener(this);
        tvBBSReplyCancel.setOnClickListener(this);
        tvBBSReplySend.setOnClickListener(this);
        // Enables the send button only when the trimmed input is non-empty. For example, typing
        // three spaces leaves it grey and unclickable, while " a" enables it.
        etBbsThreadDetailReplyInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if ("".equals(etBbsThreadDetailReplyInput.getText().toString().trim())) {
                    tvBBSReplySend.setTextColor(getResources().getColor(
                            R.color.bbs_thread_detail_reply_send_unselected));
                    tvBBSReplySend.setClickable(false);
                } else {
                    tvBBSReplySend.setTextColor(getResources().getColor(
                            R.color.bbs_thread_detail_reply_send_selected));
                    tvBBSReplySend.setClickable(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Applies the slide-down exit animation on every finish, including the one triggered by the
     * title bar's back button.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_no_action,
                R.anim.anim_top_to_bottom_hide);
    }

    /**
     * Reads the thread id, forum id, sort order, signature and image flags, and the only-landlord
     * flag from the extras. It picks the title (1 means only the landlord's posts), attaches the
     * adapter, and starts the first load for page 1.
     */
    private void initData() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            threadId = mIntent.getExtras().getString(KEY_THREAD_REPLYIST_THREADID);
            forumId = mIntent.getExtras().getString(KEY_THREAD_REPLYIST_FORUMID);
            orderType = mIntent.getExtras().getInt(KEY_THREAD_REPLYIST_ORDERTYPE);
            isShowSign = mIntent.getExtras().getBoolean(KEY_THREAD_REPLYIST_ISSHOWSIGN);
            isShowImg = mIntent.getExtras().getBoolean(KEY_THREAD_REPLYIST_ISSHOWIMG);
            isLandlord = mIntent.getExtras().getInt(KEY_THREAD_REPLYIST_ISLANDLORD);
        }
        if (isLandlord == 1) {
            mTitlebar.setTitlebarTitle("只看楼主");
        } else {
            mTitlebar.setTitlebarTitle("全部回帖");
        }
        mBBsThreadReplyListAdapter = new BBsThreadReplyListAdapter(this);
        mPullToRefreshListView.setAdapter(mBBsThreadReplyListAdapter);
        logicThreadList();
    }

    /**
     * Loads page pageNum. With no network it shows a toast and the failed-network empty view, and
     * no request is sent.
     */
    private void logicThreadList() {
        NetworkUtil.NET_TYPE mNetType = NetworkUtil.getNetType(this);
        if (mNetType == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {// 无网络
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
            emptyTofailNetworkView();
            // onRefreshComplete is posted so that it runs after the current refresh callback has
            // returned, rather than inside it.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        } else {// 有网络
            mTitlebar.onStartRefreshing();
            emptyToLoadingView();
            // The result arrives in callBack under the BBS_POST_LIST action code.
            mWIKRequestManager.requestBBSPostList(threadId, orderType, isShowSign, isShowImg, pageNum, pageCount, isLandlord);
        }
    }

    private void logicSendThread(String forumId, String threadId, String postId, String content) {
        if (checkAndGotoLogin()) {
            NetworkUtil.NET_TYPE mNetType = NetworkUtil.getNetType(this);
            if (mNetType == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {// 无网络
                ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
            } else {// 有网络
                showDefaultLoadingDialog();
                mWIKRequestManager.requestBBSPostSend(forumId, threadId, postId, content);
            }
        }
    }

    /**
     * The report carries the forum and thread ids and the reported post's id, and the text of the
     * chosen reason is the report content.
     */
    private void logicBBSReport(String typeContent) {
        NetworkUtil.NET_TYPE mNetType = NetworkUtil.getNetType(this);
        if (mNetType == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {// 无网络
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
        } else {// 有网络
            showDefaultLoadingDialog();
            // reportPostId was filled in by mBBSSendPostListener.reportPost before the dialog that
            // calls this method was shown.
            mWIKRequestManager.requestBBSReport(forumId, threadId, reportPostId, typeContent);
        }
    }

    /**
     * Returns to page 1 and marks the next response as a replacement. The old rows stay visible
     * until that response arrives, so a failed reload keeps them on screen.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
        pageNum = 1;
        isPullDownToRefresh = true;
        logicThreadList();
    }

    /**
     * A new page is requested whenever the previous page had any posts, even fewer than pageCount.
     * With 45 posts and a page size of 20, page 3 returns 5 posts and keeps isHadNext true. The
     * next pull-up then asks for page 4, which comes back empty and sets isHadNext to false.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
        if (mBBSPostListRspEntity != null && isHadNext) {
            // Raised before the request. If the request fails, callBack lowers it again, so a
            // failed page can be retried.
            pageNum++;
            isPullDownToRefresh = false;
            logicThreadList();
        } else {
            // With no further page to load, the refresh is completed after 1000 ms and a "no more
            // data" toast is shown, without sending any request.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                    ToastUtil.showToast(BBSThreadReplyListActivity.this, "没有更多数据了");
                }
            }, 1000);
        }
    }

    /**
     * Handles the activity's own buttons. The trace engine enter and exit calls bracket every
     * branch.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        switch (id) {
            case R.id.edThreadReplyListContent:
                showReplyView();
                break;
            case R.id.tvThreadReplyListPagesCancel:
                WIKAnalyticsManager.getInstance().onEvent(
                        this,
                        WIKAnalyticsManager.getInstance().getEventId(
                                BBSThreadReplyListActivity.class), "取消");
                mRlThreadReplyListPages.setVisibility(View.GONE);
                mLlThreadReplyListSend.setVisibility(View.VISIBLE);
                break;
            // pageNum already holds the page chosen on the wheel, set by updatePage. The list is
            // cleared and the next response marked as a replacement, so only the chosen page is
            // shown. Later pull-ups continue from that page.
            case R.id.tvThreadReplyListPagesOK:
                mRlThreadReplyListPages.setVisibility(View.GONE);
                mLlThreadReplyListSend.setVisibility(View.VISIBLE);
                // With zero or one page there is nothing to choose, so the load always starts from
                // page 1.
                if (mPageLists != null && mPageLists.size() <= 1) {
                    pageNum = 1;
                }
                mPostList.clear();
                isPullDownToRefresh = true;
                mBBsThreadReplyListAdapter.setData(mPostList);
                logicThreadList();
                WIKAnalyticsManager.getInstance().onEvent(
                        this,
                        WIKAnalyticsManager.getInstance().getEventId(
                                BBSThreadReplyListActivity.class), "确认");
                break;
            case R.id.tvBBSReplyCancel:
                hideReplyView();
                break;
            // Blank input is rejected here as well, whatever the button's clickable state.
            case R.id.tvBBSReplySend:
                if (TextUtils.isEmpty(etBbsThreadDetailReplyInput.getText().toString().trim())) {
                    break;
                }
                // The panel closes before the request is sent, but the text stays in the input
                // until a successful reply clears it through refreshEditTextHintText.
                hideReplyView();
                logicSendThread(forumId, threadId, postId, etBbsThreadDetailReplyInput.getText().toString().trim());
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * When the reply panel is open, Back closes it instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if (layoutThreadDetailReplyLayout.getVisibility() == View.VISIBLE) {
            hideReplyView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the keyboard and the reply panel and brings back the bottom bar. It is the inverse of
     * showReplyView.
     */
    private void hideReplyView() {
        WIKUtils.hidenSoftInput(BBSThreadReplyListActivity.this, etBbsThreadDetailReplyInput);
        layoutThreadDetailReplyLayout.setVisibility(View.GONE);
        mLlThreadReplyListSend.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the reply panel, focuses the input and raises the keyboard, hiding the bottom bar so
     * the two never show together.
     */
    private void showReplyView() {
        layoutThreadDetailReplyLayout.setVisibility(View.VISIBLE);
        etBbsThreadDetailReplyInput.requestFocus();
        mLlThreadReplyListSend.setVisibility(View.GONE);
        WIKUtils.showSoftInput(BBSThreadReplyListActivity.this, etBbsThreadDetailReplyInput);
    }

    /**
     * Rebuilds the page choices from the server's page count. For example, pages = 3 gives
     * mPageLists [1, 2, 3], the title "共3页", and a wheel showing three items starting at index 0.
     * When pages is 0 or less, the list is emptied and the wheel is limited to one visible item,
     * but its adapter is not replaced.
     */
    private void updatePagesDataAndUI(int pages) {
        mPageLists.clear();
        if (pages > 0) {
            mTvThreadReplyListPagesTitle.setText("共" + pages + "页");
            for (int i = 1; i <= pages; i++) {
                mPageLists.add(i);
            }
            mWvThreadReplyListPages.setVisibleItems(pages);
            mWvThreadReplyListPages.setViewAdapter(new PageDataAdapter(
                    BBSThreadReplyListActivity.this, mPageLists));
            mWvThreadReplyListPages
                    .addChangingListener(new OnWheelChangedListener() {

                        @Override
                        public void onChanged(WheelView wheel, int oldValue,
                                              int newValue) {
                            // Each wheel movement updates pageNum at once. The new page is only
                            // loaded when the OK button is pressed.
                            updatePage(mWvThreadReplyListPages, mPageLists, newValue);
                        }
                    });
            mWvThreadReplyListPages.setCurrentItem(0);
        } else {
            mWvThreadReplyListPages.setVisibleItems(1);
        }
    }

    /**
     * Converts a wheel index into a page number. Index 2 in [1, 2, 3] gives page 3, and an index
     * outside the list falls back to page 1. The wheel is then set to pageNum - 1 so that the
     * wheel and pageNum agree. The parameters shadow the fields of the same name.
     */
    private void updatePage(
            WheelView mWvThreadReplyListPages,
            ArrayList<Integer> mPageLists, int newValue) {
        if (mPageLists != null && mPageLists.size() > 0
                && mPageLists.size() > newValue) {
            pageNum = mPageLists.get(newValue);
        } else {
            pageNum = 1;
        }
        mWvThreadReplyListPages.setCurrentItem(pageNum - 1);
    }

    @Override
    public void onProcess(int what) {
    }

    /**
     * Every result first stops the title bar spinner, the pull-to-refresh header and the loading
     * dialog. On a transport failure, a list request that was a pull-up gives its page back. For
     * example, pageNum went from 2 to 3 and returns to 2, while pull-down and page-jump failures
     * leave pageNum as it is.
     */
    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params,
                         Object netData, Object localData) {
        mTitlebar.onRefreshCompleted();
        mPullToRefreshListView.onRefreshComplete();
        dismissLoadingDialog();
        if (params == null
                || resultCode != WIKNetConfig.ResultCode.SUCCEED) {
            if (params != null && params.getActionCode() == WIKNetConfig.ActionCode.BBS_POST_LIST
                    && !isPullDownToRefresh && pageNum > 1) {
                pageNum--;
            }
            return;
        }
        // Thread list results. Only code "200" updates the list, and every other code ends paging
        // and hides the bottom bar.
        if (params.getActionCode() == WIKNetConfig.ActionCode.BBS_POST_LIST) {
            if (netData != null && netData instanceof BBSPostListRspEntity) {
                mBBSPostListRspEntity = (BBSPostListRspEntity) netData;

                if (mBBSPostListRspEntity != null
                        && "200".equals(mBBSPostListRspEntity.getCode())) {
                    if (mBBSPostListRspEntity.getThreadInfo() != null) {
                        isClosed = mBBSPostListRspEntity.getThreadInfo().isClosed();
                    }
                    // The page count is refreshed only by page-1 responses, so jumping to a later
                    // page keeps the existing wheel choices.
                    if (pageNum == 1) {
                        updatePagesDataAndUI(mBBSPostListRspEntity.getPages());
                    }
                    refreshSendStatusUI(isClosed);
                    if (mBBSPostListRspEntity.getPostList() != null && mBBSPostListRspEntity.getPostList().size() > 0) {
                        // Replacement happens only when the new page is non-empty. A pull-down
                        // that returns no posts leaves the old rows in place.
                        if (isPullDownToRefresh) {
                            mPostList.clear();
                        }
                        isHadNext = true;
                        // The full accumulated list is handed to setData, which copies it into the
                        // adapter.
                        mPostList.addAll(mBBSPostListRspEntity.getPostList());
                        mBBsThreadReplyListAdapter.setData(mPostList);
                        if (mBBsThreadReplyListAdapter.getCount() <= 0) {
                            emptyToNoDataView("当前没有回帖，发布一个吧");
                        }
                    } else {
                        isHadNext = false;
                        if (mBBsThreadReplyListAdapter.getCount() <= 0) {
                            emptyToNoDataView("当前没有回帖，发布一个吧");
                        }
                    }
                } else {
                    // Code "505000" shows the server message with the code in brackets, for
                    // example "message[505000]". Code "505004" shows the server message in the
                    // empty view. Any other code shows the deleted-thread text. Each case hides
                    // the bottom bar. The empty view is only visible when no rows are loaded.
                    isHadNext = false;
                    if (mBBSPostListRspEntity != null
                            && "505000".equals(mBBSPostListRspEntity.getCode())) {// 其他错误
                        ToastUtil
                                .showToast(this, mBBSPostListRspEntity.getMessage() + "["
                                + mBBSPostListRspEntity.getCode() + "]");
                        mLlThreadReplyListSend.setVisibility(View.GONE);
                    } else if (mBBSPostListRspEntity != null
                            && "505004".equals(mBBSPostListRspEntity.getCode())) {
                        emptyToNoDataView(mBBSPostListRspEntity.getMessage());
                        mLlThreadReplyListSend.setVisibility(View.GONE);
                    } else {
                        emptyToNoDataView("帖子可能已经被删除");
                        mLlThreadReplyListSend.setVisibility(View.GONE);
                    }
                }
            }
        } else if (params.getActionCode() == WIKNetConfig.ActionCode.BBS_REPORT) {
            if (netData != null && netData instanceof BaseRspEntity) {
                BaseRspEntity mBaseRspEntity = (BaseRspEntity) netData;
                if (mBaseRspEntity != null
                        && "200".equals(mBaseRspEntity.getCode())) {
                    ToastUtil.showToast(this, "已举报");
                    refreshEditTextHintText("", false);
                } else {
                    ToastUtil.showToast(this, "举报失败，请稍后再试");
                }
            }
        } else if (params.getActionCode() == WIKNetConfig.ActionCode.BBS_POST_SEND) {
            if (netData != null && netData instanceof BaseRspEntity) {
                BaseRspEntity mBaseRspEntity = (BaseRspEntity) netData;
                if (mBaseRspEntity != null
                        && "200".equals(mBaseRspEntity.getCode())) {
                    ToastUtil.showToast(this, "回复成功");
                    refreshEditTextHintText("", false);
                    isPullDownToRefresh = true;
                    pageNum = 1;
                    logicThreadList();
                    setResult(RESULT_OK);
                } else if (mBaseRspEntity != null && "505000".equals(mBaseRspEntity.getCode())) {// 其他错误
                    ToastUtil.showToast(this, mBaseRspEntity.getMessage() + "[" + mBaseRspEntity.getCode() + "]");
                } else {
                    ToastUtil.showToast(this, "回复失败，请稍后再试");
                }
            }
        }
    }

    /**
     * Row adapter for the posts. It keeps a private copy of the list and tracks the one row whose
     * report and chat bar is open.
     */
    public class BBsThreadReplyListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflator;
        private ArrayList<BBSPostEntity> mLists = new ArrayList<BBSPostEntity>();
        /**
         * getView reads this field, which starts true and is not reassigned in this class. The
         * activity's own isShowSign is only sent with the list request.
         */
        private boolean isShowSign = true;
        /**
         * The report and chat bar of the row that is currently tracked as open, or null when no
         * row is tracked.
         */
        private LinearLayout currentReportChatView;

        public BBsThreadReplyListAdapter(Context context) {
            this.mContext = context;
            mInflator = LayoutInflater.from(mContext);
        }

        /**
         * Copies the given list into mLists instead of keeping a reference to it. A null or empty
         * argument clears all rows.
         */
        public void setData(ArrayList<BBSPostEntity> mLs) {
            if (mLists == null) {
                mLists = new ArrayList<BBSPostEntity>();
            }
            mLists.clear();
            if (mLs != null && mLs.size() > 0) {
                mLists.addAll(mLs);
            }
            this.notifyDataSetChanged();
        }

        public int getCount() {
            return mLists != null ? mLists.size() : 0;
        }

        public BBSPostEntity getItem(int position) {
            if (mLists != null && mLists.size() > position && position >= 0) {
                return mLists.get(position);
            }
            return null;
        }

        /**
         * Returns the position as the id, or 0 when the position is beyond the list.
         */
        public long getItemId(int position) {
            return mLists != null && mLists.size() > position ? position : 0;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag and fills it from the post at this
         * position. Click listeners are created again on every bind so that they capture this
         * row's entity.
         */
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            if (view == null) {
                view = mInflator.inflate(
                        R.layout.view_bbs_invitation_detail_tem, null);
                holder = new ViewHolder();
                holder.imgTheadDetailItemIcon = (ImageView) view
                        .findViewById(R.id.imgTheadDetailItemIcon);
                holder.tvTheadDetailItemName = (TextView) view
                        .findViewById(R.id.tvTheadDetailItemName);
                holder.tvTheadDetailItemSendTime = (TextView) view
                        .findViewById(R.id.tvTheadDetailItemSendTime);
                holder.tvTheadDetailItemLouCeng = (TextView) view
                        .findViewById(R.id.tvTheadDetailItemLouCeng);
                holder.tvTheadDetailItemLevel = (TextView) view
                        .findViewById(R.id.tvTheadDetailItemLevel);
                holder.tvTheadDetailItemLevelName = (TextView) view
                        .findViewById(R.id.tvTheadDetailItemLevelName);
                holder.imgTheadDetailItemSend = (ImageView) view
                        .findViewById(R.id.imgTheadDetailItemSend);
                holder.tvTheadDetailItemContent = (TextView) view
                        .findViewById(R.id.tvTheadDetailItemContent);
                holder.llTheadDetailItemCallback = (LinearLayout) view
                        .findViewById(R.id.llTheadDetailItemCallback);
                holder.tvTheadDetailItemCallbackName = (TextView) view
                        .findViewById(R.id.tvTheadDetailItemCallbackName);
                holder.tvTheadDetailItemCallbackTime = (TextView) view
                        .findViewById(R.id.tvTheadDetailItemCallbackTime);
                holder.tvTheadDetailItemCallbackContent = (TextView) view
                        .findViewById(R.id.tvTheadDetailItemCallbackContent);
                holder.llTheadDetailItemQianming = (LinearLayout) view
                        .findViewById(R.id.llTheadDetailItemQianming);
                holder.tvTheadDetailItemQianmingContent = (TextView) view
                        .findViewById(R.id.tvTheadDetailItemQianmingContent);

                holder.llTheadDetailItemReportChat = (LinearLayout) view
                        .findViewById(R.id.llTheadDetailItemReportChat);
                holder.tvTheadDetailItemReport = (TextView) view
                        .findViewById(R.id.tvTheadDetailItemReport);
                holder.tvTheadDetailItemChat = (TextView) view
                        .findViewById(R.id.tvTheadDetailItemChat);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final BBSPostEntity entity = getItem(position);
            // Stores the post on the row view under its own key, separate from the ViewHolder tag.
            view.setTag(R.string.key_tag_bbs_thread_detail_list_item, entity);
            if (entity != null) {
                if (entity.getUserInfo() != null) {// 作者头像
                    LoadUtils.displayImage(BBSThreadReplyListActivity.this,
                            holder.imgTheadDetailItemIcon,
                            entity.getUserInfo().getUserPortrait(),
                            R.drawable.icon_user_default,
                            R.drawable.icon_user_default);
                    // 作者姓名
                    holder.tvTheadDetailItemName.setText(entity
                            .getUserInfo().getUserName());
                    // 作者等级
                    holder.tvTheadDetailItemLevel.setText(entity
                            .getUserInfo().getUserNicknameLevel());
                }
                // 发表时间
                Drawable icon_times = getResources().getDrawable(
                        R.drawable.bbs_home_time);
                // The clock icon is drawn at 13 dp square, converted to pixels on each bind, and
                // placed to the left of the time text.
                icon_times.setBounds(0, 0, WIKUtils.dip2px(mContext, 13),
                        WIKUtils.dip2px(mContext, 13));
                holder.tvTheadDetailItemSendTime.setCompoundDrawablePadding(10);
                holder.tvTheadDetailItemSendTime.setCompoundDrawables(
                        icon_times, null, null, null);

                String sendTime = WIKDateUtils.getStandardDate(entity
                        .getCreateTime());
                holder.tvTheadDetailItemSendTime.setText(sendTime);
                // 楼层
                holder.tvTheadDetailItemLouCeng.setText(entity.getFloor());
                // 楼主
                if (entity.isIslandlord()) {
                    holder.tvTheadDetailItemLevelName
                            .setVisibility(View.VISIBLE);
                    holder.tvTheadDetailItemLevelName.setText("楼主");
                } else {
                    holder.tvTheadDetailItemLevelName.setVisibility(View.GONE);
                }
                // 内容
                holder.tvTheadDetailItemContent.setText(entity.getContent());
                // Lets the user select and copy the post content.
                holder.tvTheadDetailItemContent.setTextIsSelectable(true);
                // 回复楼层
                if (entity.getReplyPostSimpleEntity() != null) {
                    holder.llTheadDetailItemCallback.setVisibility(View.VISIBLE);
                    holder.tvTheadDetailItemCallbackName
                            .setText(entity.getReplyPostSimpleEntity()
                                    .getAuthorName());
                    String replyTime = WIKDateUtils.getStandardDate(entity
                            .getReplyPostSimpleEntity().getSendTime());
                    holder.tvTheadDetailItemCallbackTime.setText(replyTime);
                    holder.tvTheadDetailItemCallbackContent
                            .setText(entity.getReplyPostSimpleEntity()
                                    .getContent());
                } else {
                    holder.llTheadDetailItemCallback.setVisibility(View.GONE);
                }
                // 个性签名
                String signAtrue = entity.getUserInfo() != null ? entity.getUserInfo().getSignature() : null;
                // The signature row is shown only when the author has a non-empty signature and
                // isShowSign is true. Otherwise both the row and its text are hidden, so a
                // recycled view does not keep an earlier post's signature.
                if (!TextUtils.isEmpty(signAtrue) && isShowSign) {
                    holder.llTheadDetailItemQianming.setVisibility(View.VISIBLE);
                    holder.tvTheadDetailItemQianmingContent
                            .setVisibility(View.VISIBLE);
                    holder.tvTheadDetailItemQianmingContent
                            .setText(signAtrue);
                } else {
                    holder.llTheadDetailItemQianming.setVisibility(View.GONE);
                    holder.tvTheadDetailItemQianmingContent
                            .setVisibility(View.GONE);
                }
            } else {
                // When no post exists at this position, all text and images are cleared so that
                // data from a recycled row does not stay visible.
                holder.imgTheadDetailItemIcon.setImageDrawable(null);
                holder.tvTheadDetailItemName.setText("");
                holder.tvTheadDetailItemSendTime.setText("");
                holder.tvTheadDetailItemLouCeng.setText("");
                holder.tvTheadDetailItemLevel.setText("");
                holder.tvTheadDetailItemLevelName.setText("");
                holder.imgTheadDetailItemSend.setImageDrawable(null);
                holder.tvTheadDetailItemContent.setText("");
                holder.tvTheadDetailItemCallbackName.setText("");
                holder.tvTheadDetailItemCallbackTime.setText("");
                holder.tvTheadDetailItemCallbackContent.setText("");
                holder.tvTheadDetailItemQianmingContent.setText("");
            }
            // 姓名点击
            holder.tvTheadDetailItemName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Opens the author's personal page only when the post has user info with a
                    // non-empty bbs uid.
                    if (entity != null && entity.getUserInfo() != null) {
                        String backUserId = entity.getUserInfo().getBbsUid();
                        if (!TextUtils.isEmpty(backUserId)) {
                            UIUtils.openBBSPersonalCneterActivity(
                                    BBSThreadReplyListActivity.this,
                                    backUserId);
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // 头像点击
            holder.imgTheadDetailItemIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (entity != null && entity.getUserInfo() != null) {
                        String backUserId = entity.getUserInfo().getBbsUid();
                        if (!TextUtils.isEmpty(backUserId)) {
                            UIUtils.openBBSPersonalCneterActivity(
                                    BBSThreadReplyListActivity.this,
                                    backUserId);
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // 个性签名点击 BBSUserSignatureDetailsActivity
            holder.tvTheadDetailItemQianmingContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The id passed to the signature page comes from the logged-in user's record,
                    // not from the post's author. Nothing opens when no user is logged in.
                    String bbsUid = LoginUserDbUtils.getInstance().getLoginUserBbsUid();
                    if (!TextUtils.isEmpty(bbsUid)) {
                        UIUtils.openBBSUserSignatureDetailsActivity(BBSThreadReplyListActivity.this, bbsUid);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // The button carries its own row's holder, so the click handler can find that row's
            // report and chat bar after the view has been recycled.
            holder.imgTheadDetailItemSend.setTag(R.string.key_tag_BBS_Thread_detail_item_view, holder);
            // Every rebind hides the bar. If this recycled view's bar was the tracked one, the
            // tracking is dropped, so an open bar is never carried over to a different post.
            holder.llTheadDetailItemReportChat.setVisibility(View.GONE);
            if (currentReportChatView == holder.llTheadDetailItemReportChat) {
                currentReportChatView = null;
            }
            // With a bar tracked as open, any send-icon tap just closes it and clears the
            // tracking. For example, after opening row A, tapping row B closes A, and a second tap
            // on B opens B. The bar is shown only after checkAndGotoLogin returns true.
            holder.imgTheadDetailItemSend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (checkAndGotoLogin()) {
                        if (entity != null) {
                            if (currentReportChatView != null) {
                                disVisibleReportAndChatView();
                                currentReportChatView = null;
                            } else {
                                ViewHolder holderView = (ViewHolder) v.getTag(R.string.key_tag_BBS_Thread_detail_item_view);
                                currentReportChatView = holderView.llTheadDetailItemReportChat;
                                if (isReportAndChatViewVisible()) {
                                    disVisibleReportAndChatView();
                                } else {
                                    visibleReportAndChatView();
                                }
                            }
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            holder.tvTheadDetailItemReport.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Closes the bar and passes the post to the report flow, which checks the
                    // login state and opens the reasons dialog.
                    if (mBBSSendPostListener != null) {
                        disVisibleReportAndChatView();
                        mBBSSendPostListener.reportPost(entity);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            holder.tvTheadDetailItemChat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // On a closed thread the bar is closed and a toast explains why. Otherwise the
                    // post becomes the reply target through sendPost.
                    if (isClosed) {
                        disVisibleReportAndChatView();
                        ToastUtil.showToast(BBSThreadReplyListActivity.this, "帖子已关闭，不接收新回帖");
                    } else {
                        if (mBBSSendPostListener != null) {
                            disVisibleReportAndChatView();
                            mBBSSendPostListener.sendPost(entity);
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return view;
        }

        /**
         * True only when a bar is tracked and that bar is currently visible.
         */
        private boolean isReportAndChatViewVisible() {
            return currentReportChatView != null && currentReportChatView.getVisibility() == View.VISIBLE;
        }

        /**
         * Requires currentReportChatView to be non-null. Callers reach this only after a tracked
         * bar exists.
         */
        private void disVisibleReportAndChatView() {
            currentReportChatView.setVisibility(View.GONE);
        }

        private void visibleReportAndChatView() {
            currentReportChatView.setVisibility(View.VISIBLE);
        }

        /**
         * Caches the row's child views so that findViewById runs only when a row is first
         * inflated.
         */
        class ViewHolder {
            ImageView imgTheadDetailItemIcon, imgTheadDetailItemSend;
            TextView tvTheadDetailItemName, tvTheadDetailItemSendTime,
                    tvTheadDetailItemLouCeng, tvTheadDetailItemLevel,
                    tvTheadDetailItemLevelName, tvTheadDetailItemContent,
                    tvTheadDetailItemCallbackName,
                    tvTheadDetailItemCallbackTime,
                    tvTheadDetailItemCallbackContent,
                    tvTheadDetailItemQianmingContent;
            TextView tvTheadDetailItemReport, tvTheadDetailItemChat;
            LinearLayout llTheadDetailItemCallback, llTheadDetailItemQianming, llTheadDetailItemReportChat;
        }

    }

    /**
     * Wheel adapter that labels each page number as "第N页". For example, with the list [1, 2, 3],
     * index 1 reads "第2页".
     */
    private class PageDataAdapter extends AbstractWheelTextAdapter {
        private ArrayList<Integer> slists = new ArrayList<Integer>();

        protected PageDataAdapter(Context context,
                                  ArrayList<Integer> nations) {
            // The text view resource is passed as 0 here and set afterwards through
            // setItemTextResource, so each item's text goes into wheelcity_country_name.
            super(context, R.layout.wheelview_textview_layout, 0);
            slists.clear();
            if (nations != null && nations.size() > 0) {
                slists.addAll(nations);
            }
            setItemTextResource(R.id.wheelcity_country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return slists.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "第" + String.valueOf(slists.get(index)) + "页";
        }

    }

    /**
     * 帖子回复列表和举报界面的接口类
     */
    private interface BBSReportOrSendPostListener {
        /**
         * 回复楼层
         */
        void sendPost(BBSPostEntity entity);

        /**
         * 举报楼层
         */
        void reportPost(BBSPostEntity entity);
    }

    /**
     * Links adapter rows to the activity. Choosing to reply to a floor sets postId and the "@"
     * hint, and choosing to report a floor sets reportPostId and opens the reasons dialog.
     */
    private BBSReportOrSendPostListener mBBSSendPostListener = new BBSReportOrSendPostListener() {
        @Override
        public void sendPost(BBSPostEntity entity) {
            if (entity != null) {
                // postId is set before the hint is refreshed. When the author has no user info or
                // an empty name, refreshEditTextHintText resets postId to empty, so the reply goes
                // to the thread instead of to this floor.
                postId = entity.getPid();
                refreshEditTextHintText(entity.getUserInfo() != null ? entity.getUserInfo().getUserName() : "", true);
            }
        }

        @Override
        public void reportPost(BBSPostEntity entity) {
            if (entity != null) {
                // Reporting requires a login. reportPostId is filled in only after
                // checkAndGotoLogin returns true.
                if (checkAndGotoLogin()) {
                    reportPostId = entity.getPid();
                    showReportDialog();
                }
            }
        }
    };

    /**
     * 根据是否是可发送内容更新列表上的输入状态视图
     */
    private void refreshSendStatusUI(boolean isClose) {
        // Replying is blocked when the thread is closed or when either the forum id or the thread
        // id is empty. The bar is disabled, shows the closed hint, and answers a tap with a toast.
        // Otherwise this activity is set again as the bar's click listener.
        if (isClose || TextUtils.isEmpty(forumId) || TextUtils.isEmpty(threadId)) {
            mEdThreadReplyListContent.setEnabled(false);
            mEdThreadReplyListContent.setFocusable(false);
            mEdThreadReplyListContent.setHint("帖子已关闭，不接收新回帖");
            mEdThreadReplyListContent.setClickable(false);
            mEdThreadReplyListContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    ToastUtil.showToast(BBSThreadReplyListActivity.this, "帖子已关闭，不接收新回帖");
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            mEdThreadReplyListContent.setOnClickListener(this);
        }
    }

    /**
     * 进入加载状态
     */
    private void emptyToLoadingView() {
        // This method checks for a missing emptyView, but the other empty-view helpers dereference
        // it directly.
        if (null != emptyView) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }

    /**
     * 进入无数据视图
     */
    private void emptyToNoDataView(String content) {
        // Shows the given text with the data-exception image. The text is only visible while the
        // list has no rows.
        emptyView.setContent(content);
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
    }

    /**
     * 无网络，加载失败
     */
    private void emptyTofailNetworkView() {
        // Shows the no-network image with the network-failure text. The action view is left in
        // whatever state it was last set to.
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
    }

    /**
     * 刷新列表底部回复输入框的提示文字,可主动弹出键盘进入输入状态
     *
     * @param isShowIMM 是否主动弹出输入法
     */
    private void refreshEditTextHintText(String userName, boolean isShowIMM) {
        // Clears both inputs. An empty name targets the thread: postId is emptied and the hint
        // becomes "@楼主". A non-empty name such as "abc" gives the hint "@abc" and keeps postId.
        // The bar is then focused, and the keyboard is raised when isShowIMM is true.
        mEdThreadReplyListContent.setText("");
        etBbsThreadDetailReplyInput.setText("");
        if (TextUtils.isEmpty(userName)) {
            postId = "";
            mEdThreadReplyListContent.setHint("@楼主");
            etBbsThreadDetailReplyInput.setHint("@楼主");
        } else {
            mEdThreadReplyListContent.setHint("@" + userName);
            etBbsThreadDetailReplyInput.setHint("@" + userName);
        }
        mEdThreadReplyListContent.setFocusable(true);
        mEdThreadReplyListContent.setFocusableInTouchMode(true);
        mEdThreadReplyListContent.requestFocus();
        mEdThreadReplyListContent.findFocus();

        if (isShowIMM) {
            InputMethodManager immGetKeyCode = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            immGetKeyCode.showSoftInput(mEdThreadReplyListContent, 0);
        }
    }

    /**
     * 显示举报对话框
     */
    private void showReportDialog() {
        // The dialog and its five reasons are built only once. Choosing "其他" opens
        // BBSReportActivity with only the forum and thread ids. Any other reason is sent directly
        // as the report content for reportPostId. Either choice, and cancel, dismisses the dialog.
        if (mBBSReportDialog == null) {
            mBBSReportDialog = new BBSReportDialog(BBSThreadReplyListActivity.this,
                    new BBSReportDialog.SelectorResultCallBack() {

                        @Override
                        public void selectorResultCallBack(int code,
                                                           String result, Object obj) {
                            if ("其他".equals(result)) {
                                Intent mIntent = new Intent(BBSThreadReplyListActivity.this,
                                        BBSReportActivity.class);
                                mIntent.putExtra("BBS_REPORT_FORUMID", forumId);
                                mIntent.putExtra("BBS_REPORT_THREADID", threadId);
                                startActivity(mIntent);
                            } else {// 举报请求
                                logicBBSReport(result);
                            }
                            mBBSReportDialog.dismiss();
                        }

                        @Override
                        public void cancelCallback() {
                            mBBSReportDialog.dismiss();
                        }
                    });
            ArrayList<String> lists = new ArrayList<String>();
            lists.add("广告宣传");
            lists.add("色情、反动");
            lists.add("胡乱回复");
            lists.add("纯表情、灌水");
            lists.add("其他");
            mBBSReportDialog.setDialogData(lists);
        }
        mBBSReportDialog.show();
    }
}
