/*
 * Shows the details of one reply notification for a thread id and post id taken from the launching
 * intent. It loads the thread and its latest reply, then shows either an error panel, the reply
 * with its quoted post, or the reply without a quote. A successful load stores threadEntity,
 * replaces threadId with the server's tid and starts a forum permission request that later sets
 * canSendImg. showViewByStatus and refreshDataByStatus then render the chosen state. Replies go
 * through a lazily created popup that collects text and images picked with Matisse;
 * checkAndSendReply validates the input, sendReplyRequest posts it, and a task card may follow.
 * Reporting offers fixed reasons or opens a report page.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.config.AppConfig;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.entity.bbs.BBSPostEntity;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.PermissionManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSMsgUserPeplyDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSPostSendRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserForumPermissionDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserTaskCardProgressRsp;
import com.beltetec.kashen.ui.activity.bbs.view.BBSThreadDetailReplayPopupWindow;
import com.beltetec.kashen.ui.activity.bbs.view.LeaderMarkSupportImageView;
import com.beltetec.kashen.ui.activity.bbs.view.TaskCardDialog;
import com.beltetec.kashen.utils.ImageUtil;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.kashen.widget.WIKListDialog;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 回复详情-activity
 *
 */
@NBSInstrumented
public class BBSMsgUserReplyDetailsActivity extends BaseActivity {
    /**
     * 跳转当前界面的 threadId
     */
    public static final String THREAD_ID_EXTRA = "BBS_MSG_USER_REPLY_DETAIL_THREAD_ID";
    /**
     * 跳转当前界面的 postId
     */
    public static final String POST_ID_EXTRA = "BBS_MSG_USER_REPLY_DETAIL_POST_ID";

    /**
     * Used only as the Logger tag for this screen's debug and error lines.
     */
    private String tag = "BBSPostReplyDetailsActivity";
    private WikApiManager requestModel = null;
    /**
     * postId comes from the intent and is never reassigned. threadId also starts from the intent,
     * but a successful detail load overwrites it with the thread's tid. The title click therefore
     * opens the server's thread id once data has arrived. getStringExtra returns null for a
     * missing extra, so either field can become null after initData.
     */
    private String postId = "", threadId = "";
    /**
     * Filled by bindReplyDetails from the reply author's info. While it stays empty, avatar taps
     * do nothing.
     */
    private String bbsUid = "";
    /**
     * Display states. requestReplyDetails sets them; showViewByStatus and refreshDataByStatus
     * read them. STATUS_EMPTY covers both a failed request and a response with no data.
     */
    private static final int STATUS_EMPTY = 0, STATUS_HAS_REPLY = 1, STATUS_NO_REPLY = 2;// 空，有回贴，无回贴
    /**
     * Each request callback writes this field before it passes the same value to showViewByStatus
     * and refreshDataByStatus, so the visibility and the bound data always follow one state.
     */
    private int currentStatus = STATUS_EMPTY;// 当前显示状态

    /**
     * Prefixed to the compressed copy's path to build the image URL that the popup shows.
     */
    private static final String FILE_SCHEME = "file://";
    /**
     * Flipped on every permitted image-button tap in the reply popup. It decides whether the
     * popup's image panel is shown and whether the button is selected. Nothing here resets it, so
     * the value carries over when a new popup is created.
     */
    private boolean isAnonymous = false;
    /**
     * Stays false until the forum permission request returns data. Until then every image tap
     * shows the no-permission dialog instead of the image panel.
     */
    private boolean canSendImg = false; // 是否能发图片
    private boolean isInitialized = true;

    private WIKTitlebar titleBar;
    private LinearLayout emptyLayout;
    private TextView emptyDescText;
    private LinearLayout contentLayout;

    // 头部相关
    private LinearLayout userInfoLayout;
    private LeaderMarkSupportImageView userFaceImage;
    private TextView userNameText, userContentText, userTimeText, userLandText;

    // 回贴信息
    private LinearLayout replyPostLayout;
    private LinearLayout replyPostTitleLayout;
    private TextView replyPostTitleText;
    private TextView replyPostContentText;
    private TextView threadContentText;
    private TextView replyCountText;

    // 底部发布回贴
    private LinearLayout sendLayout;
    private TextView sendText;
    private View replyLine;
    /**
     * Created on the first showReplyPopupWindow call and reused after that. onBackPressed sets it
     * back to null, so each later use must null-check it. Picked images are dropped while it is
     * null.
     */
    private BBSThreadDetailReplayPopupWindow replyPopup;

    // 关于举报
    private WIKListDialog.ListDialogBuilder<String> reportDialog;
    /**
     * Replaced by each task-card response that should be shown. onDestroy dismisses the dialog and
     * clears the field, and the delayed show checks for null before it runs.
     */
    private TaskCardDialog taskDialog;

    /**
     * Holds the data of the latest successful detail response. It becomes null when a success
     * carries no data, and failures leave it unchanged.
     */
    private BBSMsgUserPeplyDetailsRsp detailsRsp;
    /**
     * Set only by a successful detail load. Sending and reporting read the forum id and tid from
     * it, and they silently do nothing while it is null.
     */
    private BBSThreadEntity threadEntity;

    /**
     * 刷新消息提醒弹框
     */
    private void refreshNotificationDialog() {
        // The prompt appears only while notifications are disabled, and only if the stored
        // "show_notification_dialog" flag is still false.
        boolean enableNotificationPermission = PermissionManager.getInstance().isNotificationEnabled(this);

        Logger.d(tag, "refreshNotificationDialog () enableNotificationPermission = " + enableNotificationPermission);

        if (!enableNotificationPermission) {
            boolean isShow = ConfigManager.getInstance().getBoolean("show_notification_dialog", false);
            if (!isShow) {
                // The flag is stored before the dialog is shown. The prompt is therefore counted
                // as seen even if the user taps "暂不", and it will not appear again while the
                // stored flag persists.
                ConfigManager.getInstance().putBoolean("show_notification_dialog", true);
                showNotificationDialog();
                EventTracker.getInstance().onEvent(this, BBSMsgUserReplyDetailsActivity.class, "打开通知提醒");
            }
        }
    }

    /**
     * 根据状态  显示或隐藏键盘
     */
    private void toggleSoftInput() {
        Logger.d(tag, "setSoftShowHide()");
        // Called from onRestart. If the popup was still open when the user came back, the keyboard
        // is raised again; otherwise any keyboard the popup holds is hidden.
        if (replyPopup != null) {
            if (replyPopup.isShowing()){
                replyPopup.showSoftInput();
            }else{
                replyPopup.hideSoftInput();
            }
        }
    }

    /**
     * 显示打开通知提醒
     */
    private void showNotificationDialog() {
        // Skips building a dialog once the activity is finishing, because it would have no live
        // window to attach to.
        if (isFinishing()) return;
        new WIKDialog.Builder(this)
                .setTitle("打开通知提醒")
                .setMessage("随时接收最新动态，消息提醒，重要通知")
                .setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's system settings page so the user can turn notifications
                        // on. The dialog is then dismissed.
                        PermissionManager.getInstance().openAppSettings(BBSMsgUserReplyDetailsActivity.this);
                        dialog.dismiss();

                    }
                })
                .create()
                .show();
    }

    /**
     * 显示回复框popupwindow
     */
    private void showReplyPopupWindow() {
        Logger.d(tag, "showReplyPopupWindow()");
        if (replyPopup == null) {
            // The 121 passed here is the same request code that onActivityResult matches before it
            // hands picked images to this popup.
            replyPopup = new BBSThreadDetailReplayPopupWindow(BBSMsgUserReplyDetailsActivity.this, 121);
        }
        // The listener is installed again on every show, which replaces the previous one. The
        // callbacks read threadEntity, postId and canSendImg when they fire, so they always see
        // the latest loaded values.
        replyPopup.setPostReplyListener(new BBSThreadDetailReplayPopupWindow.PostReplyListener() {
            @Override
            public void onCancelReply() {
                EventTracker.getInstance().onEvent(BBSMsgUserReplyDetailsActivity.this, BBSMsgUserReplyDetailsActivity.class, "取消");
            }

            @Override
            public void onImageClick() {
                // Each permitted tap flips isAnonymous. The image panel and the button's selected state
                // follow the new value.
                if (BBSMsgUserReplyDetailsActivity.this.canSendImg && replyPopup != null) {
                    // For example, the first permitted tap turns false into true, which shows the
                    // image panel and selects the button. A second tap hides the panel and
                    // deselects the button.
                    isAnonymous = !isAnonymous;
                    replyPopup.setImgPostLayoutShow(isAnonymous);
                    if (isAnonymous) {
                        replyPopup.setImgSelected(true);
                    } else {
                        replyPopup.setImgSelected(false);
                    }
                } else {
                    // Also reached when replyPopup is null, not only when the forum forbids
                    // images.
                    IntentNavigator.showDialogNoPermissionSendImgPost(BBSMsgUserReplyDetailsActivity.this);
                }
            }

            @Override
            public void onSendReply() {
                EventTracker.getInstance().onEvent(BBSMsgUserReplyDetailsActivity.this, BBSMsgUserReplyDetailsActivity.class, "发送");
                // If details never loaded, threadEntity is null and a send tap only records the
                // tracking event.
                if (replyPopup != null && threadEntity != null) {
                    // 发送回复消息
                    checkAndSendReply(threadEntity.getForumId(),
                            threadEntity.getFname(),
                            threadEntity.getTid(),
                            postId,
                            replyPopup.getEditText());
                }
            }
        });
        // Anchored to the bottom send bar; showSoftInput comes after showAtLocation so the input is attached
        // before it takes focus.
        replyPopup.showAtLocation(sendLayout, Gravity.BOTTOM | Gravity.LEFT);
        replyPopup.showSoftInput();
    }

    /**
     * 显示回复view
     */
    private void showReplyView() {
        Logger.d(tag, "showReplyView()");
        // A user who is not logged in is sent to the login page, and no popup is created.
        if (LoginUserDbUtils.getInstance().isLoggedIn()) {
            if (isFinishing()) return;
            showReplyPopupWindow();
        } else {
            IntentNavigator.openUserLoginPage(BBSMsgUserReplyDetailsActivity.this, null);
        }
    }

    /**
     * 显示举报原因
     */
    private void showReportDialog() {
        Logger.d(tag, "showReportDialog()");
        if (isFinishing()) return;
        if (LoginUserDbUtils.getInstance().isLoggedIn()) {
            // The builder is kept across calls, but setItems runs each time with a freshly built
            // map.
            if (reportDialog == null) {
                reportDialog = new WIKListDialog.ListDialogBuilder<>(this);
            }
            // LinkedHashMap keeps insertion order, so the reasons appear in the order they are put
            // here. Each key and its value are the same text.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("广告宣传", "广告宣传");
            map.put("色情、反动", "色情、反动");
            map.put("胡乱回复", "胡乱回复");
            map.put("纯表情、灌水", "纯表情、灌水");
            map.put("其他", "其他");
            reportDialog.setCancelable(true).setItems(map, new WIKListDialog.ItemSelectListener<String>() {
                @Override
                public void onItemSelected(int which, String item) {
                    // "其他" opens the full report page for this thread and post; it needs
                    // threadEntity, otherwise nothing happens. Every other reason is submitted
                    // directly with its text as the report message.
                    if ("其他".equals(item)) {
                        if (threadEntity != null) {
                            IntentNavigator.openBBSReportPage(BBSMsgUserReplyDetailsActivity.this, threadEntity.getForumId(), threadEntity.getTid(), postId);
                        }
                    } else {
                        submitReport(item);
                    }
                }
            }).create().show();
        } else {
            IntentNavigator.openUserLoginPage(BBSMsgUserReplyDetailsActivity.this, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, including a cancelled picker.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 本地相册
        if (requestCode == 121 &&
                resultCode == RESULT_OK && data != null) {
            // Matisse turns the returned intent into the file paths of the selected images.
            List<String> pathList = Matisse.obtainPathResult(data);
            if (pathList != null && pathList.size() > 0) {
                // Each picked image is copied through ImageUtil.compressImage, and the popup works with the
                // copy. The desc is the file name after the last separator. For example,
                // "/sdcard/DCIM/a.jpg" gives "a.jpg"; a path with no separator keeps the whole
                // string.
                for (int index = 0; index < pathList.size(); index++) {
                    String path = pathList.get(index);
                    // An empty path is logged and skipped, and the remaining paths are still
                    // processed.
                    if (!TextUtils.isEmpty(path)) {
                        String copyPath = ImageUtil.compressImage(BBSMsgUserReplyDetailsActivity.this, path);
                        ImageEntity imageEntity = new ImageEntity();
                        imageEntity.setDesc(path.substring(path.lastIndexOf(File.separator) + 1, path.length()));
                        imageEntity.setImageUrl(FILE_SCHEME + copyPath);
                        imageEntity.setLocalPath(copyPath);

                        // If the popup was cleared, for example by a back press, the prepared
                        // image entity is discarded.
                        if (replyPopup != null) {
                            replyPopup.addReplyImage(imageEntity);
                        }
                    } else {
                        Logger.e(tag, "未找到图片路径！");
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. The popup is then dismissed if it is showing and
        // dropped, so a later reply tap builds a new one.
        super.onBackPressed();
        if (replyPopup != null) {
            if (replyPopup.isShowing()) {
                replyPopup.dismiss();
            }
            replyPopup = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends with the call at the bottom of this
        // method, so the whole creation is measured.
        NBSTraceEngine.startTracing(BBSMsgUserReplyDetailsActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_msg_user_reply_details);
        requestModel = new WikApiManager();
        // Order matters: initTitleBar looks up titleBar, which initImmersionBar then
        // passes to ImmersionBar. initViews must run before initData, because that method
        // starts the request whose callbacks write to these views.
        initTitleBar();
        initImmersionBar();
        initViews();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    protected void onDestroy() {
        // Dismisses the task card and the reply popup if they are still showing, so neither
        // outlives the activity's window. The popup field itself is kept.
        super.onDestroy();
        if (taskDialog != null) {
            if (taskDialog.isShowing()) {
                taskDialog.dismiss();
            }
            taskDialog = null;
        }
        if (replyPopup != null && replyPopup.isShowing()) {
            replyPopup.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BBSMsgUserReplyDetailsActivity.class.getName());
        super.onRestart();
        // Runs after super.onRestart, so the keyboard state is restored once the activity is
        // coming back to the foreground.
        toggleSoftInput();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BBSMsgUserReplyDetailsActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void initData() {
        // Both ids are read before the request is built. A missing extra yields null.
        if (getIntent() != null) {
            threadId = getIntent().getStringExtra(THREAD_ID_EXTRA);
            postId = getIntent().getStringExtra(POST_ID_EXTRA);
        }
        // An empty or null thread id asks the activity to finish.
        if (TextUtils.isEmpty(threadId)) {
            finish();
        }

        // postId is passed on as read from the intent and may be null here.
        requestReplyDetails(threadId, postId);
        // Runs on every creation, but the stored flag limits the prompt to a single showing.
        refreshNotificationDialog();
    }


    private void initImmersionBar() {
        // ImmersionBar adjusts the status bar around titleBar, so initTitleBar must already have
        // found that view.
        ImmersionBar.with(this).titleBar(titleBar).init();
    }

    private void initTitleBar() {
        titleBar = (WIKTitlebar) findViewById(R.id.titleBarBBSMsgUserReplyDetails);

        titleBar.setTitlebarTitle("查看回帖");
        // The "举报" text is hidden again by showViewByStatus whenever the empty state is shown.
        titleBar.setTitlebarRightTextView("举报");
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);

        titleBar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object leftButtonTag) {
                EventTracker.getInstance().onEvent(BBSMsgUserReplyDetailsActivity.this, BBSMsgUserReplyDetailsActivity.class, "返回");
                // Finishes directly without clearing replyPopup. onDestroy still dismisses the
                // popup if it is showing.
                finish();
            }

            @Override
            public void onRightClick(Object rightButtonTag) {
                onReportClick();
            }
        });
    }

    private void initViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.llBBSMsgUserReplyDetailsEmpty);
        emptyDescText = (TextView) findViewById(R.id.tvBBSMsgUserReplyDetailsEmptyDesc);

        contentLayout = (LinearLayout) findViewById(R.id.llBBSMsgUserReplyDetails);
        // 用户回复
        userInfoLayout = (LinearLayout) findViewById(R.id.llBBSMsgUserReplyDetailsUserInfo);
        userFaceImage = (LeaderMarkSupportImageView) findViewById(R.id.imgBBSMsgUserReplyDetailsUserFace);
        userNameText = (TextView) findViewById(R.id.tvBBSMsgUserReplyDetailsUserName);
        userContentText = (TextView) findViewById(R.id.tvBBSMsgUserReplyDetailsUserContent);
        // 回贴内容
        replyPostLayout = (LinearLayout) findViewById(R.id.linBBSMsgUserReplyDetailsReplyPost);
        replyLine = findViewById(R.id.viewBBSMsgUserReplyDetailsReplyLine);
        threadContentText = (TextView) findViewById(R.id.tvBBSMsgUserReplyDetailsReplyThreadContent);
        replyCountText = (TextView) findViewById(R.id.tvBBSMsgUserReplyDetailsReplyCount);

        userTimeText = (TextView) findViewById(R.id.tvBBSMsgUserReplyDetailsUserTime);
        userLandText = (TextView) findViewById(R.id.tvBBSMsgUserReplyDetailsUserLand);
        replyPostContentText = (TextView) findViewById(R.id.tvBBSMsgUserReplyDetailsReplyPostContent);
        replyPostTitleLayout = (LinearLayout) findViewById(R.id.llBBSMsgUserReplyDetailsReplyPostTitle);
        replyPostTitleText = (TextView) findViewById(R.id.tvBBSMsgUserReplyDetailsReplyPostTitle);
        // 底部发布区
        sendLayout = (LinearLayout) findViewById(R.id.llBBSMsgUserReplyDetailsSend);
        sendText = (TextView) findViewById(R.id.tvBBSMsgUserReplyDetailsSend);

        // 帖子标题点击
        replyPostTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                IntentNavigator.openBBSThreadDetailPage(BBSMsgUserReplyDetailsActivity.this, threadId, false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Tapping the reply text opens the same reply popup as the bottom send bar, but records no
        // tracking event.
        userContentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showReplyView();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventTracker.getInstance().onEvent(BBSMsgUserReplyDetailsActivity.this, BBSMsgUserReplyDetailsActivity.class, "快速回复");
                showReplyView();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        userFaceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The personal center opens only after bindReplyDetails has set the author's uid.
                if (!TextUtils.isEmpty(bbsUid)) {
                    IntentNavigator.openBBSPersonalCenterPage(BBSMsgUserReplyDetailsActivity.this, 0, bbsUid);
                    EventTracker.getInstance().onEvent(BBSMsgUserReplyDetailsActivity.this, BBSMsgUserReplyDetailsActivity.class, "头像点击");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 举报点击
     */
    private void onReportClick() {
        EventTracker.getInstance().onEvent(BBSMsgUserReplyDetailsActivity.this, BBSMsgUserReplyDetailsActivity.class, "举报");
        showReportDialog();
    }

    /**
     * 提交举报
     */
    private void submitReport(String message) {
        Logger.d(tag, "logicBBSReport() message=" + message);
        // A report cannot be sent before details have loaded, because the forum id and tid come
        // from threadEntity.
        if (threadEntity == null) return;
        // The loading dialog spans the request from onStart to onFinish. Only a non-null success
        // shows the custom toast, while failures and errors end silently.
        requestModel.reportPost(threadEntity.getForumId(), threadEntity.getTid(), postId, message, new WikApiManager.RequestCallback2() {
            @Override
            public void onStart(ApiRequest netParams, Object object) {
                showLoadingDialog(false);
            }

            @Override
            public void onFinish(ApiRequest netParams) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(ApiRequest netParams, BaseResult baseResult, boolean hasCache, Object object) {
                if (baseResult == null) return;
                showToast2("举报成功");
            }

            @Override
            public void onFailure(ApiRequest netParams, int httpStatusCode, int invokeStatusCode, String errorMessage, Object object) {

            }

            @Override
            public void onError(ApiRequest netParams, int status, String errorMessage, Object object) {

            }
        });
    }

    /**
     * 自定义toast
     *
     * @param content 内容
     */
    private void showToast2(String content) {
        Logger.d(tag, "showToast() content=" + content);
        // The toast uses a custom inflated layout. The animation is attached before show() and
        // started afterwards.
        Toast toast = new Toast(this);
        View v = LayoutInflater.from(this).inflate(R.layout.view_toast_bbs, null);
        toast.setView(v);
        TextView message = (TextView) v.findViewById(R.id.message);
        message.setText(content);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.toast_rotate_infinite);
        v.setAnimation(animation);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Placed at the bottom, raised 150 pixels from the edge.
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.show();
        v.startAnimation(animation);
    }

    /**
     * 处理并发送回贴
     */
    private void checkAndSendReply(String forumId, String forumName, String threadId, String postId, String message) {
        Logger.d(tag, "sendReply() forumId=" + forumId + ",forumName=" + forumName + ",threadId=" + threadId + "," +
                "postId=" + postId + ",content=" + message);
        if (LoginUserDbUtils.getInstance().isLoggedIn()) {
            // Checks run in this order: login, then non-empty text, then finished image uploads.
            // With no popup the upload check also fails, so nothing is sent.
            if (TextUtils.isEmpty(message)) {// 空数据
                ToastUtil.showToast(BBSMsgUserReplyDetailsActivity.this, "请输入回帖内容");
                return;
            }
            if (replyPopup == null || !replyPopup.isUploadComplete()) {
                ToastUtil.showToast(BBSMsgUserReplyDetailsActivity.this, "请等待图片上传完成");
                return;
            }
            // The popup is only dismissed, not cleared, so the send callback can still read its
            // images and later clear them.
            if (replyPopup != null) {
                replyPopup.dismiss();
            }
            sendReplyRequest(forumId, forumName, threadId, postId, message);
        } else {
            IntentNavigator.openUserLoginPage(BBSMsgUserReplyDetailsActivity.this, null);
        }
    }

    /**
     * 请求回复-post详情
     */
    private void requestReplyDetails(String threadId, String postId) {
        Logger.d(tag, "requestBBSMsgUserReplyDetails() tid = " + threadId + ",pid = " + postId);
        // A loading dialog covers the whole request. Every outcome ends in both render calls, so
        // the screen always leaves its initial state.
        requestModel.requestBBSMsgUserReplyDetails(threadId, postId, new WikApiManager.RequestCallback2<BBSMsgUserPeplyDetailsRsp>() {
            @Override
            public void onStart(ApiRequest netParams, Object object) {
                showLoadingDialog(true);
            }

            @Override
            public void onFinish(ApiRequest netParams) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(ApiRequest netParams, BaseResult<BBSMsgUserPeplyDetailsRsp> baseResult, boolean hasCache, Object object) {
                if (baseResult == null) return;
                detailsRsp = baseResult.getData();
                if (detailsRsp != null) {
                    threadEntity = detailsRsp.getThreadEntity();
                    // `this.` is needed because the parameter threadId shadows the field. The
                    // field now holds the server's tid for later navigation.
                    if(threadEntity != null)
                        BBSMsgUserReplyDetailsActivity.this.threadId = threadEntity.getTid();
                    // The state depends on the quoted post of the last reply. For example, a last
                    // reply quoting "abc" gives STATUS_HAS_REPLY. A thread with no last reply, no
                    // quoted entity or empty quoted content gives STATUS_NO_REPLY, which hides the
                    // quote block.
                    String content = threadEntity == null || threadEntity.getLastReplyPost() == null || threadEntity.getLastReplyPost().getReplyPostSimpleEntity() == null ? "" :
                            threadEntity.getLastReplyPost().getReplyPostSimpleEntity().getContent();
                    // Starts at once and runs alongside rendering, so canSendImg can change after
                    // the screen is already shown.
                    if (threadEntity != null)
                        checkThreadUserPermission(threadEntity.getForumId());
                    if (TextUtils.isEmpty(content)) currentStatus = STATUS_NO_REPLY;
                    else currentStatus = STATUS_HAS_REPLY;
                } else {
                    currentStatus = STATUS_EMPTY;
                }
                // On success, baseResult's message reaches the screen only in the empty state,
                // which means the response carried no data.
                showViewByStatus(currentStatus);
                refreshDataByStatus(currentStatus, detailsRsp, baseResult.getMessage());
            }

            @Override
            public void onFailure(ApiRequest netParams, int httpStatusCode, int invokeStatusCode, String errorMessage, Object object) {
                // Failure and error paths show the error text but leave detailsRsp and
                // threadEntity as they were.
                currentStatus = STATUS_EMPTY;
                showViewByStatus(currentStatus);
                refreshDataByStatus(currentStatus, null, errorMessage);
            }

            @Override
            public void onError(ApiRequest netParams, int status, String errorMessage, Object object) {
                currentStatus = STATUS_EMPTY;
                showViewByStatus(currentStatus);
                refreshDataByStatus(currentStatus, null, errorMessage);
            }
        });
    }

    /**
     * 根据状态显示页面内容
     */
    private void showViewByStatus(int currentStatus) {
        Logger.d(tag, "showViewByStatus() currentStatus = " + currentStatus);
        // Any value outside the three constants matches no case and leaves all views unchanged.
        switch (currentStatus) {
            case STATUS_EMPTY:
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                titleBar.getTitlebarRightTextView().setVisibility(View.GONE);
                break;
            case STATUS_HAS_REPLY:
                titleBar.getTitlebarRightTextView().setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                replyPostLayout.setVisibility(View.VISIBLE);
                replyLine.setVisibility(View.VISIBLE);
                break;
            case STATUS_NO_REPLY:
                titleBar.getTitlebarRightTextView().setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                replyPostLayout.setVisibility(View.GONE);
                replyLine.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 权限检查
     *
     * @param forumId forumId
     */
    private void checkThreadUserPermission(String forumId) {
        Logger.d(tag, "checkThreadUserPermission() forumId=" + forumId);
        requestModel.requestBBSUserForumPermissionDetails(forumId, new WikApiManager.RequestCallback2<BBSUserForumPermissionDetailsRsp>() {
            @Override
            public void onStart(ApiRequest netParams, Object object) {
            }

            @Override
            public void onFinish(ApiRequest netParams) {
            }

            @Override
            public void onSuccess(ApiRequest netParams, BaseResult<BBSUserForumPermissionDetailsRsp> baseResult, boolean hasCache, Object object) {
                if (baseResult == null) return;
                BBSUserForumPermissionDetailsRsp permissionRsp = baseResult.getData();
                if (permissionRsp != null) {
                    // canSendImg is written only when data is present. A failed request leaves the
                    // earlier value in place.
                    canSendImg = permissionRsp.isCanSendImg();
                }
            }

            @Override
            public void onFailure(ApiRequest netParams, int httpStatusCode, int invokeStatusCode, String errorMessage, Object object) {

            }

            @Override
            public void onError(ApiRequest netParams, int status, String errorMessage, Object object) {

            }
        });
    }

    /**
     * 根据状态刷新视图上的数据
     */
    private void refreshDataByStatus(int currentStatus, BBSMsgUserPeplyDetailsRsp bbsMsgUserPeplyDetailsRsp, String errorMessage) {
        Logger.d(tag, "refreshDataByStatus() bbsMsgUserPeplyDetailsRsp = " + bbsMsgUserPeplyDetailsRsp + ",currentStatus = " + currentStatus +
                ",errorMessage = " + errorMessage);
        switch (currentStatus) {
            case STATUS_EMPTY:
                // On success this text is the server message; after a failure or error it is the
                // error message.
                emptyDescText.setText(errorMessage);
                break;
            case STATUS_HAS_REPLY:
                // Both reply states bind the data the same way. They differ only in the visibility
                // set by showViewByStatus.
                bindReplyDetails(bbsMsgUserPeplyDetailsRsp);
                break;
            case STATUS_NO_REPLY:
                bindReplyDetails(bbsMsgUserPeplyDetailsRsp);
                break;
        }
    }

    /**
     * 绑定回复信息
     *
     * @param bbsMsgUserPeplyDetailsRsp bbsMsgUserPeplyDetailsRsp
     */
    private void bindReplyDetails(BBSMsgUserPeplyDetailsRsp bbsMsgUserPeplyDetailsRsp) {
        BBSPostEntity lastReplyPost = null;
        // This local variable shadows the field and is read only from the response passed in.
        BBSThreadEntity threadEntity = null;
        UserInfoEntity userInfo = null;

        // The response must be non-null here. requestReplyDetails reaches the two reply states
        // only with a non-null detailsRsp.
        if (bbsMsgUserPeplyDetailsRsp.getThreadEntity() != null) {
            threadEntity = bbsMsgUserPeplyDetailsRsp.getThreadEntity();
            replyPostTitleText.setText(threadEntity.getSubject());
            threadContentText.setText(threadEntity.getContent());
            // For example, a reply count of 5 shows "5回复".
            replyCountText.setText(threadEntity.getReplyCount() + "回复");
        }
        if (threadEntity != null && threadEntity.getLastReplyPost() != null) {
            lastReplyPost = bbsMsgUserPeplyDetailsRsp.getThreadEntity().getLastReplyPost();
        }

        if (lastReplyPost != null) {
            userInfo = lastReplyPost.getUserInfo();
            userContentText.setText(lastReplyPost.getContent());
            userTimeText.setText(DateTimeUtils.formatRelativeTime(lastReplyPost.getCreateTime()));
            // For example, floor 3 shows "3楼".
            userLandText.setText(lastReplyPost.getFloor() + "楼");
            if (lastReplyPost.getReplyPostSimpleEntity() != null){
                replyPostContentText.setText(lastReplyPost.getReplyPostSimpleEntity().getContent());
            }
        }

        if (userInfo != null) {
            bbsUid = userInfo.getBbsUid();
            // When the author is the logged-in user, the portrait comes from the local login store
            // instead of the response.
            if (AppUtils.isBbsLoginUser(bbsUid)) {
                ImageLoader.display(this, userFaceImage, LoginUserDbUtils.getInstance().getUserPortrait(), R.mipmap.icon_user_default);
            } else {
                ImageLoader.display(this, userFaceImage, userInfo.getUserPortrait(), R.mipmap.icon_user_default);
            }
            userFaceImage.setMarkType(userInfo.getUserLevel());
            userNameText.setText(userInfo.getUserName());
        }
    }

    /**
     * 发送回帖
     *
     * @param fId     fId
     * @param fname   fname
     * @param tId     tId
     * @param pId     pId
     * @param message message
     */
    private void sendReplyRequest(String fId, String fname, String tId, String pId, String message) {
        Logger.d(tag, "sendReply() forumId=" + fId + ",forumName=" + fname + ",threadId=" + tId + "," +
                "postId=" + pId + ",content=" + message);
        // The popup's images are sent with the text. If the popup has been cleared, "" is sent
        // instead.
        requestModel.sendPost(fId,
                fname,
                tId,
                pId,
                message,
                replyPopup == null ? "" : replyPopup.getImageList(),
                new WikApiManager.RequestCallback2<BBSPostSendRsp>() {
                    @Override
                    public void onStart(ApiRequest netParams, Object object) {
                        showLoadingDialog(true);
                    }

                    @Override
                    public void onFinish(ApiRequest netParams) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ApiRequest netParams, BaseResult<BBSPostSendRsp> basePostSendRsp, boolean hasCache, Object object) {
                        if (basePostSendRsp == null) return;
                        BBSPostSendRsp rsp = basePostSendRsp.getData();
                        if (rsp != null) {
                            // Both status values count as a success, and the task-card request and
                            // cleanup run after either one. The only difference is the toast,
                            // which mentions review when status is false.
                            if (rsp.isStatus()) {
                                ToastUtil.showToast(BBSMsgUserReplyDetailsActivity.this, "回复成功");
                            } else {
                                ToastUtil.showToast(BBSMsgUserReplyDetailsActivity.this, "回复成功,内容正在审核中");
                            }
                            // "newreply" tells the task-card request that the user just replied.
                            requestTaskCardProgress("newreply", fId, tId);
                            // Clears the reply draft stored under this key.
                            ConfigManager.getInstance().putString("key_thread_reply_content", "");
                            if (replyPopup != null) {
                                replyPopup.clearReplyImage();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiRequest netParams, int httpStatusCode, int invokeStatusCode, String errorMessage, Object object) {
                        ToastUtil.showToast(BBSMsgUserReplyDetailsActivity.this, "回复失败");
                    }

                    @Override
                    public void onError(ApiRequest netParams, int status, String errorMessage, Object object) {
                        ToastUtil.showToast(BBSMsgUserReplyDetailsActivity.this, "回复失败");
                    }
                });
    }


    /**
     * 请求任务卡进度
     *
     * @param action   行为，回复为newreply
     * @param forumId  被回复帖子的版块ID
     * @param threadId 被回复帖子的ID
     */
    private void requestTaskCardProgress(String action, String forumId, String threadId) {
        Logger.d(tag, "requestBBSUserTaskCardProgress() action = " + action + ",forumId = " + forumId +
                ",threadId = " + threadId);
        // In restricted mode no task-card request is made.
        if (AppConfig.getInstance().isRestrictedMode()) return;
        requestModel.requestBBSUserTaskCardProgress(action, forumId, threadId, new WikApiManager.RequestCallback2<BBSUserTaskCardProgressRsp>() {
            @Override
            public void onSuccess(ApiRequest netParams, BaseResult<BBSUserTaskCardProgressRsp> baseResult, boolean hasCache, Object object) {
                // The activity may have started finishing while the request was in flight.
                if (baseResult == null || baseResult.getData() == null || isFinishing())
                    return;
                BBSUserTaskCardProgressRsp rsp = baseResult.getData();
                if (rsp == null || rsp.getTaskEntity() == null || !rsp.getTaskEntity().isShow())
                    return;
                //弹出任务卡
                taskDialog = new TaskCardDialog(BBSMsgUserReplyDetailsActivity.this, "YOUR_AD_SLOT_ID", "android_task", rsp.getTaskEntity());
                taskDialog.load();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because onDestroy may null taskDialog, or the activity may
                        // start finishing, during the 200 ms delay. Once shown, the card closes
                        // itself via autoDismiss(4).
                        if (taskDialog != null && !isFinishing()) {
                            taskDialog.show();
                            taskDialog.autoDismiss(4);
                        }
                    }
                }, 200);
            }

            @Override
            public void onFinish(ApiRequest netParams) {

            }

            @Override
            public void onStart(ApiRequest netParams, Object object) {

            }

            @Override
            public void onFailure(ApiRequest netParams, int httpStatusCode, int invokeStatusCode, String errorMessage, Object object) {

            }

            @Override
            public void onError(ApiRequest netParams, int status, String errorMessage, Object object) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded for tracing, then handled by the default implementation.
        NBSActionInstrumentation.onKeyDownAction(keyCode,BBSMsgUserReplyDetailsActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Public and never referenced within this class.
     */
    public NBSTraceUnit traceUnit;
    @Override
    protected void onStart() {
        // Start and stop are reported to the tracing state monitor around the default lifecycle
        // calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(BBSMsgUserReplyDetailsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BBSMsgUserReplyDetailsActivity.class.getName());
        super.onStop();
    }
}
