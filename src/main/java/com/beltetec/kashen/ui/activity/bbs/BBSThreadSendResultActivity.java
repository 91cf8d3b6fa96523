/*
 * Shows the screen after a forum thread is posted. It has a header whose text depends on the
 * posted status, links back to the forum and to the thread, and either a list of users to invite
 * to the thread or share buttons. onCreate binds the views first. initData then reads the intent
 * extras, may show a one-time notification prompt (or else asks the server for task-card
 * progress), loads today's invite count from ConfigManager and chooses between the invite and
 * share sections. A successful invite marks the user in invitedUsers, which the adapter mirrors,
 * and raises a per-day counter stored as date_count. Each share is reported to the server, after
 * which task-card progress is requested again, and that response may show a TaskCardDialog after a
 * short delay.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.config.AppConfig;
import com.beltetec.kashen.config.CacheKeyUtil;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.PermissionManager;
import com.beltetec.kashen.model.ShareManager;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSForumPostInviteUserListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserTaskCardProgressRsp;
import com.beltetec.kashen.ui.activity.bbs.view.TaskCardDialog;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖成功页
 */
@NBSInstrumented
public class BBSThreadSendResultActivity extends BaseActivity {
    /**
     * Intent extra keys read in readIntentExtras; EXTRA_STATUS holds a boolean and the others hold
     * strings, and a missing key leaves the matching field at its default.
     */
    public static final String EXTRA_THREAD_ID = "BBS_THREAD_SEND_RESULT_THREAD_ID";
    public static final String EXTRA_FORUM_ID = "BBS_THREAD_SEND_RESULT_FORUM_ID";
    public static final String EXTRA_FORUM_NAME = "BBS_THREAD_SEND_RESULT_FORUM_NAME";
    public static final String EXTRA_STATUS = "BBS_THREAD_SEND_RESULT_STATUS";
    public static final String EXTRA_SHARE_URL = "BBS_THREAD_SEND_RESULT_SHARE_URL";
    public static final String EXTRA_SHARE_TITLE = "BBS_THREAD_SEND_RESULT_SHARE_TITLE";
    public static final String EXTRA_SHARE_IMAGE = "BBS_THREAD_SEND_RESULT_SHARE_IMAGE";
    public static final String EXTRA_SHARE_DESC = "BBS_THREAD_SEND_RESULT_SHARE_DESC";
    public static final String EXTRA_TARGET_URL = "BBS_THREAD_SEND_RESULT_TARGET_URL";

    /**
     * Created in initData, so no request method may run before initData has started.
     */
    private WikApiManager bbsRequest;
    private static final String TAG = "BBSThreadSendResultActivity";
    public NBSTraceUnit _nbs_trace;
    public static final int INVITE_LIMIT = 8;//每天至多邀请的人数
    /**
     * With fewer candidates than this, the page shows the share section instead of the invite
     * list; e.g. 3 returned users gives share, 4 or more gives the invite list when today's count
     * is under INVITE_LIMIT.
     */
    public static final int MIN_INVITE_LIST_SIZE = 4;
    /**
     * Created by the first task-card response that asks to be shown; nulled in onDestroy so that a
     * pending delayed show does nothing.
     */
    private TaskCardDialog taskCardDialog;

    /**
     * Empty-string defaults stay when the intent lacks the matching extra.
     */
    private String forumId = "";
    private String forumName = "";
    private String threadId = "";
    /**
     * Stays false when the status extra is false or absent; false selects the under-review header
     * and keeps the share section hidden.
     */
    private boolean sendSuccess = false;

    /**
     * Share parameters carrying only the share image url; set in initShareImage and passed to
     * every share call.
     */
    private ShareManager.ShareParams shareHelper;
    private String shareUrl = "";
    private String shareTitle = "";
    private String shareImage = "";
    private String shareDesc = "";
    private String targetUrl = "";

    private LinearLayout inviteLayout;
    private LinearLayout shareLayout;
    private WIKTitlebar titleBar;
    private TextView titleText;
    private InviteUserAdapter inviteAdapter;
    /**
     * Candidate users from the latest invite-list response; cleared and refilled on each
     * successful response, and an entry's invited flag is set after a successful invite.
     */
    private ArrayList<UserInfoEntity> invitedUsers = new ArrayList<UserInfoEntity>();
    /**
     * Invites sent today, restored in initInviteCount and compared with INVITE_LIMIT before
     * listing users and again before each invite.
     */
    private int inviteCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing start here and activityCreateEndIns at the end bracket the whole of
        // onCreate, including view and data setup.
        NBSTraceEngine.startTracing(BBSThreadSendResultActivity.class.getName());
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate() ");

        setContentView(R.layout.activity_bbs_thread_send_result);

        // Views are bound before initData, because refreshHeaderView and setSendResultPageState
        // write into them; initImmersionBar needs the titleBar that initView finds.
        initView();
        initImmersionBar();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy() ");

        // Dismissing and nulling the dialog makes the 200 ms delayed show in
        // requestTaskCardProgress skip, since that show checks for null.
        if (taskCardDialog != null) {
            if (taskCardDialog.isShowing()) {
                taskCardDialog.dismiss();
            }
            taskCardDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause() ");
    }

    @Override
    protected void onResume() {
        // These lifecycle overrides only log and call the instrumentation agent around the super
        // call.
        NBSAppInstrumentation.activityResumeBeginIns(BBSThreadSendResultActivity.class.getName());
        super.onResume();
        Logger.d(TAG, "onResume() ");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BBSThreadSendResultActivity.class.getName());
        super.onStop();
        Logger.d(TAG, "onStop() ");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BBSThreadSendResultActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BBSThreadSendResultActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BBSThreadSendResultActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Shows at most one prompt on entry: when the notification dialog appears this time, the
     * task-card request for the new thread is skipped.
     */
    private void showNotificationOrTaskCard() {
        if (!checkNotificationDialogShow()) {
            requestTaskCardProgress("newthread", forumId, threadId);
        }
    }

    private void initData() {
        bbsRequest = new WikApiManager();

        // Order matters: the extras fill forumId, threadId, sendSuccess and the share fields that
        // every later step reads.
        readIntentExtras();
        initShareImage();
        refreshHeaderView();

        showNotificationOrTaskCard();

        // The count must be loaded before updateViewState, which uses it to choose between
        // requesting the invite list and showing the share section.
        initInviteCount();
        updateViewState();
    }

    /**
     * 视图初始化
     */
    private void initView() {
        Logger.d(TAG, "initView() ");
        initTitleBar();
        initHeaderViews();
        initInviteList();
        initShareButtons();
    }

    /**
     * 沉浸式状态栏设置
     */
    private void initImmersionBar() {
        com.gyf.immersionbar.ImmersionBar.with(this).titleBar(titleBar).init();
    }

    private void readIntentExtras() {
        if (getIntent() == null) {
            return;
        }

        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_THREAD_ID)) {
            threadId = intent.getStringExtra(EXTRA_THREAD_ID);
        }

        if (intent.hasExtra(EXTRA_FORUM_ID)) {
            forumId = intent.getStringExtra(EXTRA_FORUM_ID);
        }

        if (intent.hasExtra(EXTRA_FORUM_NAME)) {
            forumName = intent.getStringExtra(EXTRA_FORUM_NAME);
        }

        if (intent.hasExtra(EXTRA_STATUS)) {
            sendSuccess = intent.getBooleanExtra(EXTRA_STATUS, false);
        }

        if (intent.hasExtra(EXTRA_SHARE_URL)) {
            shareUrl = intent.getStringExtra(EXTRA_SHARE_URL);
        }

        if (intent.hasExtra(EXTRA_SHARE_TITLE)) {
            shareTitle = intent.getStringExtra(EXTRA_SHARE_TITLE);
        }

        if (intent.hasExtra(EXTRA_SHARE_IMAGE)) {
            shareImage = intent.getStringExtra(EXTRA_SHARE_IMAGE);
        }

        if (intent.hasExtra(EXTRA_SHARE_DESC)) {
            shareDesc = intent.getStringExtra(EXTRA_SHARE_DESC);
        }

        if (intent.hasExtra(EXTRA_TARGET_URL)) {
            targetUrl = intent.getStringExtra(EXTRA_TARGET_URL);
        }

        // finish() only marks the activity to close, so the remaining steps in initData
        // still run with an empty threadId. requestUserInvite returns early on an empty threadId.
        if (TextUtils.isEmpty(threadId)) {
            Logger.e(TAG, "tid is null");
            finish();
        }

    }

    private void initShareImage() {
        Logger.d(TAG, "initShareImage() mShareImage = " + shareImage);
        // Reuses the existing params object if one was already made; only the image url goes into
        // it, while the title, description and url are passed separately to ShareManager.share.
        if (shareHelper == null) {
            shareHelper = new ShareManager.ShareParams();
        }
        shareHelper.setImageUrl(shareImage);
    }

    /**
     * 未开启通知权限且未提示过时，弹出开启通知的对话框
     */
    private boolean checkNotificationDialogShow() {
        // Returns true only when notifications are off and the prompt has never been shown; the
        // flag is stored before the dialog opens, so the prompt appears at most once across
        // launches.
        final boolean enableNotificationPermission = PermissionManager.getInstance().isNotificationEnabled(this);
        Logger.d(TAG, "checkNotificationDialogShow () enableNotificationPermission = " + enableNotificationPermission);

        if (!enableNotificationPermission) {
            final boolean popupDialogFlag = ConfigManager.getInstance().getBoolean("show_notification_dialog", false);
            if (!popupDialogFlag) {
                ConfigManager.getInstance().putBoolean("show_notification_dialog", true);
                showNotificationDialog();
                EventTracker.getInstance().onEvent(BBSThreadSendResultActivity.this, BBSThreadSendResultActivity.class, "打开通知提醒");
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private void initTitleBar() {
        Logger.d(TAG, "initTitleBar() ");

        titleBar = (WIKTitlebar) findViewById(R.id.titleBarBBSThreadSendResult);
        titleBar.setTitlebarTitle("发帖成功");

        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);

        titleBar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {

            // The right button does nothing.
            @Override
            public void onRightClick(Object v) {
            }

            @Override
            public void onLeftClick(Object v) {
                finish();
                EventTracker.getInstance().onEvent(BBSThreadSendResultActivity.this, BBSThreadSendResultActivity.class, "返回");
            }
        });
    }


    private void initHeaderViews() {
        titleText = (TextView) findViewById(R.id.tvBBSThreadSendResultTitle);
        TextView forum = (TextView) findViewById(R.id.tvBBSThreadSendResultBackForum);
        TextView bbsThread = (TextView) findViewById(R.id.tvBBSThreadSendResultThread);

        forum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the forum page by forumId with an empty name argument.
                IntentNavigator.openBBSForumDetailsPage(BBSThreadSendResultActivity.this, "", forumId);
                EventTracker.getInstance().onEvent(BBSThreadSendResultActivity.this, BBSThreadSendResultActivity.class, "前往版区");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        bbsThread.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Opens the thread through URLRouteManager using targetUrl from the intent, not
                // threadId.
                URLRouteManager.openUrl(BBSThreadSendResultActivity.this, targetUrl);
                EventTracker.getInstance().onEvent(BBSThreadSendResultActivity.this, BBSThreadSendResultActivity.class, "查看帖子");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void refreshHeaderView() {
        Logger.d(TAG, "refreshHeaderView() ");
        // When sendSuccess is false, including when the extra was missing, the header says the
        // post is being reviewed; otherwise it says posting succeeded.
        if (!sendSuccess) {
            titleText.setText("发表成功，快马加鞭审核中");
        } else {
            titleText.setText("发贴成功");
        }
    }

    private void initInviteList() {
        inviteLayout = (LinearLayout) findViewById(R.id.llBBSThreadSendResultInvite);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvBBSThreadSendResultInvite);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        inviteAdapter = new InviteUserAdapter();
        recyclerView.setAdapter(inviteAdapter);
        // Both sections start hidden; setSendResultPageState later shows one of them, or neither
        // when share is chosen and sendSuccess is false.
        inviteLayout.setVisibility(View.GONE);
    }

    private void initShareButtons() {
        shareLayout = (LinearLayout) findViewById(R.id.llBBSThreadSendResultShare);
        LinearLayout wechatLayout = (LinearLayout) findViewById(R.id.llBBSThreadSendResultShareWeChat);
        LinearLayout friendLayout = (LinearLayout) findViewById(R.id.llBBSThreadSendResultShareFriend);
        LinearLayout sinaLayout = (LinearLayout) findViewById(R.id.llBBSThreadSendResultShareSina);

        shareLayout.setVisibility(View.GONE);

        wechatLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // All three share buttons pass the same title, description, ShareParams and url
                // and differ only in platform; each then reports the share as a link type, which
                // in turn asks for task-card progress.
                ShareManager.Companion.getInstance().share(BBSThreadSendResultActivity.this, shareTitle, "", shareDesc, shareHelper, shareUrl, null,
                        ShareManager.SharePlatform.WEIXIN);
                EventTracker.getInstance().onEvent(BBSThreadSendResultActivity.this, BBSThreadSendResultActivity.class, "微信好友分享");
                requestReportShare(ShareManager.MediaType.MEDIA_TYPE_LINK.getValue(), shareTitle, shareDesc, shareImage, shareUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        friendLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                ShareManager.Companion.getInstance().share(BBSThreadSendResultActivity.this, shareTitle, "", shareDesc, shareHelper, shareUrl, null,
                        ShareManager.SharePlatform.WEIXIN_CIRCLE);
                EventTracker.getInstance().onEvent(BBSThreadSendResultActivity.this, BBSThreadSendResultActivity.class, "朋友圈分享");
                requestReportShare(ShareManager.MediaType.MEDIA_TYPE_LINK.getValue(), shareTitle, shareDesc, shareImage, shareUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        sinaLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                ShareManager.Companion.getInstance().share(BBSThreadSendResultActivity.this, shareTitle, "", shareDesc, shareHelper, shareUrl, null,
                        ShareManager.SharePlatform.SINA);
                EventTracker.getInstance().onEvent(BBSThreadSendResultActivity.this, BBSThreadSendResultActivity.class, "新浪微博分享");
                requestReportShare(ShareManager.MediaType.MEDIA_TYPE_LINK.getValue(), shareTitle, shareDesc, shareImage, shareUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initInviteCount() {
        // The stored value has the form formatDate(today) + "_" + count, as written by
        // saveInviteCount.
        final String currentInviteCount = ConfigManager.getInstance().getString(CacheKeyUtil.BBS_INVITE_COUNT, "");
        Logger.d(TAG, "initInviteCount() currentInviteCount = " + (TextUtils.isEmpty(currentInviteCount) ? "" : currentInviteCount));
        if (TextUtils.isEmpty(currentInviteCount) || currentInviteCount.length() <= 0) {
            inviteCount = 0;
        } else {
            // E.g. a stored value with today's date and 3 gives inviteCount 3; the same value read
            // on a later day gives 0, so the limit resets daily.
            String[] inviteFactor = currentInviteCount.split("_");
            if (DateTimeUtils.formatDate(System.currentTimeMillis()).equals(inviteFactor[0])) {
                inviteCount = Integer.parseInt(inviteFactor[1]);
            } else {
                inviteCount = 0;
            }
        }
    }

    /**
     * 设置页面显示邀请或者分享
     *
     * @param share
     */
    private void setSendResultPageState(boolean share) {
        Logger.d(TAG, "setSendResultPageState() isShare = " + share);
        // share with sendSuccess shows only the share section; share without sendSuccess hides
        // both sections; otherwise only the invite list shows.
        if (share) {
            if (sendSuccess) {
                shareLayout.setVisibility(View.VISIBLE);
            } else {
                shareLayout.setVisibility(View.GONE);
            }
            inviteLayout.setVisibility(View.GONE);
        } else {
            inviteLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
        }
    }

    private void requestReportShare(String mediaType, final String title, final String desc, final String img, final String url) {
        Logger.d(TAG, "requestReportShareSubmit() mediaType = " + mediaType + ",title = " + title + ",desc = " + desc + ",img = " + img
                + ",url = " + url);

        // The callback ignores the outcome apart from onFinish.
        bbsRequest.requestReportShareSubmit(mediaType, title, desc, img, url, new WikApiManager.RequestCallback2() {

            @Override
            public void onStart(ApiRequest request, Object tag) {
            }

            @Override
            public void onFinish(ApiRequest request) {
                // Runs once the report request finishes and asks for progress on the share action
                // with empty forum and thread ids.
                requestTaskCardProgress("shareThread", "", "");
            }

            @Override
            public void onError(ApiRequest request, int statusCode, String statusMsg, Object tag) {
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache, Object tag) {
            }

            @Override
            public void onFailure(ApiRequest request, int httpStatus, int statusCode, String statusMsg, Object tag) {
            }
        });
    }

    private void requestTaskCardProgress(final String action, String fid, String tid) {
        Logger.d(TAG, "requestBBSUserTaskCardProgress() action = " + action + ",forumId = " + fid + ",threadId = " + tid);
        // When task cards are disabled in AppConfig nothing is requested, so no task-card dialog
        // can appear.
        if(AppConfig.getInstance().isTaskCardDisabled()){
            return;
        }
        bbsRequest.requestBBSUserTaskCardProgress(action, fid, tid, new WikApiManager.RequestCallback2<BBSUserTaskCardProgressRsp>() {

            @Override
            public void onStart(ApiRequest request, Object tag) {
            }

            @Override
            public void onFinish(ApiRequest request) {
            }

            @Override
            public void onError(ApiRequest request, int statusCode, String statusMsg, Object tag) {
            }

            @Override
            public void onFailure(ApiRequest request, int httpStatus, int statusCode, String statusMsg, Object tag) {
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSUserTaskCardProgressRsp> result, boolean isLoadFromCache, Object tag) {
                // Each missing level (result, data, task entity) ends quietly; the dialog is shown
                // only when the task entity's isShow is true.
                if (result == null) {
                    return;
                }

                final BBSUserTaskCardProgressRsp data = result.getData();
                if (data == null) {
                    return;
                }

                if (data.getTaskEntity() == null) {
                    return;
                }

                if (data.getTaskEntity().isShow()) {
                    String taskType = "";
                    // Both actions this class sends map to android_task; any other action would
                    // pass an empty task type.
                    if (action.equals("newthread") || action.equals("shareThread")) {
                        taskType = "android_task";
                    }

                    // The dialog is built once with the first task entity; later responses reuse
                    // it and only call refreshView.
                    if (taskCardDialog == null) {
                        taskCardDialog = new TaskCardDialog(BBSThreadSendResultActivity.this, "945773728", taskType, data.getTaskEntity());
                    }
                    taskCardDialog.refreshView();

                    // Posted 200 ms later on a Handler bound to the calling thread's looper; the
                    // null and isFinishing checks skip the show if the page was destroyed or is
                    // closing by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (taskCardDialog != null) {
                                if (!isFinishing()) {
                                    taskCardDialog.show();
                                    taskCardDialog.setShowType(4);
                                }
                            }
                        }
                    }, 200);
                }
            }
        });
    }

    /**
     * 刷新邀请列表
     *
     * @param userInfoList
     */
    private void refreshInviteUserListView(ArrayList<UserInfoEntity> userInfoList) {
        Logger.d(TAG, "refreshInviteUserListView userInfoList = " + (userInfoList == null ? "" : String.valueOf(userInfoList.size())));
        // E.g. 5 users with inviteCount 2 shows the invite list; 5 users with inviteCount 8, or 3
        // users, or a null list, shows the share section.
        if (userInfoList == null || userInfoList.size() < MIN_INVITE_LIST_SIZE || inviteCount >= INVITE_LIMIT) {
            setSendResultPageState(true);
        } else {
            setSendResultPageState(false);
            // The adapter copies the list into its own, so later changes to invitedUsers appear
            // only after another setInviteUsers call.
            inviteAdapter.setInviteUsers(userInfoList);
        }
    }

    private void requestUserInvite(final UserInfoEntity userInfoEntity) {
        Logger.d(TAG, "requestUserInvite() userInfoEntity = " + (userInfoEntity == null ? "" : userInfoEntity.toString()));
        // No request is sent without a user or a thread id; the loading dialog opens in onStart
        // and closes in onFinish.
        if (userInfoEntity == null || TextUtils.isEmpty(threadId)) {
            return;
        }

        String bbsUid = userInfoEntity.getBbsUid();

        bbsRequest.requestBBSUserPostInvite(bbsUid, threadId,
                new WikApiManager.RequestCallback2() {
                    @Override
                    public void onFinish(ApiRequest params) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onStart(ApiRequest params, Object exres) {
                        showLoadingDialog(true);
                    }

                    @Override
                    public void onSuccess(ApiRequest params, BaseResult result, boolean netRes, Object exres) {
                        ToastUtil.showToast(BBSThreadSendResultActivity.this, "邀请成功");

                        // contains and indexOf use UserInfoEntity equality; if the list was
                        // refilled in the meantime and no equal entry exists, only the counter
                        // changes.
                        if (invitedUsers.contains(userInfoEntity)) {
                            final int index = invitedUsers.indexOf(userInfoEntity);
                            // 置为已邀请状态
                            invitedUsers.get(index).setInvited(true);
                            inviteAdapter.setInviteUsers(invitedUsers);
                        }

                        // 保存当天的邀请人数
                        inviteCount++;
                        saveInviteCount();
                    }

                    @Override
                    public void onError(ApiRequest params, int statusCode, String statusMsg, Object exres) {

                    }

                    @Override
                    public void onFailure(ApiRequest params, int errno, int statusCode, String statusMsg, Object exres) {

                    }

                });
    }

    private void requestInviteUserList(final String forumId) {
        Logger.d(TAG, "requestBBSInviteUserList() forumId = " + forumId);
        // Without a forum id no request is sent, and both sections stay hidden.
        if (TextUtils.isEmpty(forumId)) {
            return;
        }

        bbsRequest.requestBBSForumPostInviteUserList(forumId, new WikApiManager.RequestCallback2<BBSForumPostInviteUserListRsp>() {

            @Override
            public void onStart(ApiRequest params, Object exres) {
            }

            @Override
            public void onFinish(ApiRequest params) {
            }

            @Override
            public void onError(ApiRequest params, int nodata, String statusMsg, Object exres) {
            }

            @Override
            public void onSuccess(ApiRequest params, BaseResult<BBSForumPostInviteUserListRsp> result, boolean fromLocal, Object exres) {
                if (result == null) {
                    return;
                }

                // The list is cleared even when the response carries no users, so an empty
                // response leads to the share section through refreshInviteUserListView.
                invitedUsers.clear();
                final BBSForumPostInviteUserListRsp userList = result.getData();
                if (!(userList == null || userList.getUserInfoList() == null || userList.getUserInfoList().size() <= 0)) {
                    invitedUsers.addAll(userList.getUserInfoList());
                }

                // 刷新邀请列表
                refreshInviteUserListView(invitedUsers);
            }

            @Override
            public void onFailure(ApiRequest params, int statusCode, int errorCode, String statusMsg, Object exres) {
                // A failed request falls back to the share section.
                setSendResultPageState(true);
            }
        });
    }

    private void updateViewState() {
        Logger.d(TAG, "updateViewState() ");

        // At or above the limit no list is fetched; invitedUsers is still empty at this point, so
        // refreshInviteUserListView picks the share section.
        if (inviteCount >= INVITE_LIMIT) {
            refreshInviteUserListView(invitedUsers);
        } else {
            requestInviteUserList(forumId);
        }
    }

    private void saveInviteCount() {
        Logger.d(TAG, "saveInviteCount() ");

        // E.g. after three invites today this stores today's formatted date followed by _3, which
        // initInviteCount parses back on the next visit.
        final String inviteCountString = DateTimeUtils.formatDate(System.currentTimeMillis()) + "_" + inviteCount;

        ConfigManager.getInstance().putString(CacheKeyUtil.BBS_INVITE_COUNT, inviteCountString);
    }

    /**
     * Adapter for the invite rows; it keeps its own list, filled through setInviteUsers, and reads
     * the activity's forumName and inviteCount and calls its requestUserInvite.
     */
    class InviteUserAdapter extends BaseQuickAdapter<UserInfoEntity, BaseViewHolder> {

        private List<UserInfoEntity> inviteUsers;

        /**
         * Copies the given entries into the adapter's list and hands that list to replaceData;
         * null or empty input leaves the list empty.
         */
        public void setInviteUsers(List<UserInfoEntity> inviteUsers) {
            if (this.inviteUsers == null) {
                this.inviteUsers = new ArrayList<UserInfoEntity>();
            }
            this.inviteUsers.clear();
            if (inviteUsers != null && inviteUsers.size() > 0) {
                this.inviteUsers.addAll(inviteUsers);
            }
            replaceData(this.inviteUsers);
        }

        /**
         * Starts with an empty list registered through setNewData, so later replaceData calls work
         * on that same list object.
         */
        private InviteUserAdapter() {
            super(R.layout.view_bbs_thread_send_result_invite_item);

            inviteUsers = new ArrayList<>();
            setNewData(inviteUsers);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final UserInfoEntity item) {
            // 调整分割线是否显示
            if (holder.getLayoutPosition() == inviteUsers.size() - 1) {
                holder.setVisible(R.id.viewLineSendResultInvite, false);
            } else {
                holder.setVisible(R.id.viewLineSendResultInvite, true);
            }

            final ImageView contentFaceImageView = holder.getView(R.id.imvSendResultInviteFace);
            final TextView contentUserNameTextView = holder.getView(R.id.tvSendResultInviteUserName);
            final TextView contentInviteTextView = holder.getView(R.id.tvSendResultInvite);

            if (item != null) {
                ImageLoader.display(mContext, contentFaceImageView, item.getUserPortrait(),
                        R.mipmap.icon_user_default);
                holder.setText(R.id.tvSendResultInviteUserName, item.getUserName());
                // Caps the thread count for display: 123456 shows as 99999, 42 shows as 42.
                final int threadCount = ((item.getThreadCount() > 99999) ? 99999 : item.getThreadCount());
                // Without a forum name a generic "in this forum" wording is used.
                holder.setText(R.id.tvSendResultInviteThreadCount, TextUtils.isEmpty(forumName) ?
                        String.valueOf("在该版区发表过" + threadCount + "个帖子")
                        : String.valueOf("在【" + forumName + "】发表过" + threadCount + "个帖子"));
                // Invited rows get a selected, disabled button, so the same user cannot be invited
                // again from that row.
                if (item.isInvited()) {
                    contentInviteTextView.setSelected(true);
                    contentInviteTextView.setText("已邀请");
                    contentInviteTextView.setEnabled(false);
                } else {
                    contentInviteTextView.setSelected(false);
                    contentInviteTextView.setText("邀请");
                    contentInviteTextView.setEnabled(true);
                }

                // 等级为空时隐藏
                if (TextUtils.isEmpty(item.getGroupTitle())) {
                    holder.setVisible(R.id.tvSendResultInviteLevel, false);
                } else {
                    holder.setVisible(R.id.tvSendResultInviteLevel, true);
                    holder.setText(R.id.tvSendResultInviteLevel, item.getGroupTitle());
                }

                // Tapping the name or the avatar opens the user's personal page by bbs uid; only
                // the avatar tap is tracked.
                contentUserNameTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        IntentNavigator.openBBSPersonalCenterPage(mContext, 0, item.getBbsUid());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                contentFaceImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        IntentNavigator.openBBSPersonalCenterPage(mContext, 0, item.getBbsUid());
                        EventTracker.getInstance().onEvent(BBSThreadSendResultActivity.this, BBSThreadSendResultActivity.class, "邀请用户头像");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                contentInviteTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        EventTracker.getInstance().onEvent(BBSThreadSendResultActivity.this, BBSThreadSendResultActivity.class, "邀请");

                        // Checked at click time, because inviteCount rises as invites succeed; at
                        // 8 a toast asks to try again tomorrow and no request is sent.
                        if (inviteCount >= INVITE_LIMIT) {
                            ToastUtil.showToast(mContext, "亲，明天再来试试吧~");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }

                        requestUserInvite(item);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    private void showNotificationDialog(){
        // Skips the dialog if the activity is already finishing, e.g. when readIntentExtras called
        // finish for a missing thread id.
        if (isFinishing()){
            return;
        }
        // The positive button opens the app's settings through PermissionManager and the negative
        // one only dismisses; either way the shown flag has already been stored.
        new WIKDialog.Builder(BBSThreadSendResultActivity.this)
                .setTitle("打开通知提醒")
                .setMessage("随时接收最新动态，消息提醒，重要通知")
                .setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionManager.getInstance().openAppSettings(BBSThreadSendResultActivity.this);
                        dialog.dismiss();
                    }
                })
                .create().show();
    }
}
