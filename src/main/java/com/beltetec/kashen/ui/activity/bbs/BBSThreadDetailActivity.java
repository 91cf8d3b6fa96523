/*
 * Shows one forum thread with its paged replies, a bottom action bar, feed and banner ads, a
 * credit or loan recommendation and task cards. onCreate builds every view first, then initData
 * reads the thread id and calls requestBBSThreadDetails. On success that call fills the header and
 * stores threadEntity; unless the thread is under review it also starts the reply-list, ad-cache,
 * recommendation and forum-permission requests. Reply paging runs on the shared fields replyPage,
 * selectedPage, loadMode, landlordType and replyOrder, which each reload path sets before calling
 * requestReplyList. updateReplyViewListData merges each response into replyPosts, and
 * ReplyListAdapter draws it below the header view. Many request callbacks act only on success and
 * leave their failure handlers empty.
 */
package com.beltetec.kashen.ui.activity.bbs;

import com.beltetec.kashen.util.AppUtils;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.config.AppConfig;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.config.model.TaskConfig;
import com.beltetec.kashen.entity.ImageBrowserEntity;
import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.entity.bbs.BBSPostEntity;
import com.beltetec.kashen.entity.bbs.BBSPostSimpleEntity;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.bbs.BBSThreadReviewEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.common.TaskEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.ActivityCleaner;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.PermissionManager;
import com.beltetec.kashen.model.ShareManager;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbChangeType;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSPostSendRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadPostListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadRecommendCreditOrLoanRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserFollowDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserForumPermissionDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserTaskCardProgressRsp;
import com.beltetec.kashen.ad.AdManager;
import com.beltetec.kashen.ui.activity.bbs.adapter.ImageGridAdapter;
import com.beltetec.kashen.ui.activity.bbs.view.BBSThreadDeleteDialog;
import com.beltetec.kashen.ui.activity.bbs.view.BBSThreadDetailMoreDialog;
import com.beltetec.kashen.ui.activity.bbs.view.BBSThreadDetailSelectPageDialog;
import com.beltetec.kashen.ui.activity.bbs.view.LeaderMarkSupportImageView;
import com.beltetec.kashen.ui.activity.bbs.view.BBSThreadDetailReplayDialog;
import com.beltetec.kashen.ui.activity.bbs.view.TaskCardDialog;
import com.beltetec.kashen.utils.ImageUtil;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.utils.NetworkUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.FootView;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.kashen.widget.WIKListDialog;
import com.beltetec.kashen.widget.WIKShareDialog;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@NBSInstrumented
public class BBSThreadDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra holding the thread id; initData calls finish() when it is missing or empty, and
     * every request here sends it as the thread key.
     */
    public static final String EXTRA_THREAD_ID = "BBS_THREAD_DETAIL_THREAD_ID";
    /**
     * Intent extra; when true, opening the forum page from the forum row also closes this thread
     * screen through ActivityCleaner.
     */
    public static final String EXTRA_FROM_FORUM = "BBS_THREAD_DETAIL_FROM_FORUM";
    /**
     * loadMode value for pull-up paging: the response is appended to replyPosts, and an empty page
     * ends paging with the footer.
     */
    private static final int LOAD_MODE_NEXT = 1;
    /**
     * loadMode value for the page-jump dialog: the chosen page replaces the list, and the list
     * scrolls back to the top.
     */
    private static final int LOAD_MODE_SELECT_PAGE = 2;
    /**
     * Put in front of a compressed local image path so the reply dialog can show the picked image
     * through a URL.
     */
    private static final String FILE_URL_PREFIX = "file://";

    private final String TAG = "BBSThreadDetailActivity";
    /**
     * The two signatureDisplay values: "1" shows signatures in the header and in replies, "0"
     * hides them; the choice is saved under key_thread_detail_sign_type.
     */
    private final String VALUE_DISPLAY = "1";
    private final String VALUE_NOT_DISPLAY = "0";

    /**
     * 回复列表排序方式
     */
    private final int ORDER_NONE = 0;
    /**
     * replyOrder takes one of these two values, and each reply-list request sends it; the order
     * buttons in the title row switch between them and reload page one.
     */
    private final int ORDER_REVERSE = 1;
    private final int ORDER_POSITIVE = 2;

    /**
     * Server page numbers start at 1; only this page gets feed ads inserted, and the thread header
     * shows only while selectedPage equals it.
     */
    private final int FIRST_PAGE = 1;
    /**
     * Hosts whose links are opened in-app when tapped in thread or reply content;
     * threadUrlIntercept matches each host itself or any subdomain of it.
     */
    private List<String> trustedHosts = Arrays.asList("forumsite.example", "appsite.example");

    private WikApiManager requestModel;
    /**
     * Task from the "threadDetail" progress event; it is held until back is pressed, shown then as
     * a card, and cleared so the next back press leaves.
     */
    private TaskEntity threadTask = null;
    private TaskCardDialog taskDialog;
    private TaskCardDialog rewardAdDialog;
    private WIKListDialog.ListDialogBuilder<String> reportDialog;
    private WIKListDialog.ListDialogBuilder<String> reportFirstDialog;
    /**
     * Copied from EXTRA_FROM_FORUM in initData and read only when the forum row is tapped.
     */
    private boolean fromForum;

    /**
     * 数据
     */
    private int landlordType = 2;
    /**
     * Page number sent with the next reply request. refreshReplyViewFailState sets it to 0 after a
     * failed reload, and that 0 tells reloadReplyList and selectPageLoadReplyList to fetch the
     * thread again when threadEntity is also null.
     */
    private int replyPage = 1;
    private int pageSize = 10;
    /**
     * Cleared when a pull-up page comes back empty or fails; loadNextReplyList does nothing while
     * it is false, so replyPage stops growing.
     */
    private boolean hasMore = true;
    /**
     * 0 means reload from selectedPage; otherwise it holds LOAD_MODE_NEXT or
     * LOAD_MODE_SELECT_PAGE. updateReplyViewListData reads it to decide whether to append or
     * replace.
     */
    private int loadMode = 0;
    private int replyOrder = ORDER_POSITIVE;
    /**
     * First page of the current view; pull-to-refresh restarts here rather than at page one, and
     * the header is visible only while it is FIRST_PAGE.
     */
    private int selectedPage = 1;
    /**
     * Page numbers from the last reply response, currentPage clamped to totalPage, and handed to
     * the page-jump dialog.
     */
    private int currentPage;
    private int totalPage;
    private String threadId;
    /**
     * Post id the next reply answers: empty for a reply to the thread itself, a reply's pid when
     * answering that reply. Reports also send it, so a report opened from a reply targets that
     * reply.
     */
    private String replyTargetPid;
    /**
     * Author's BBS uid from the last thread details; onDbChanged compares follow events against
     * it.
     */
    private String userBbsUid;
    private String signatureDisplay = VALUE_DISPLAY;
    private boolean isSubscribed;
    /**
     * Whether the author follows the current user back; together with isSubscribed it chooses
     * between the followed and mutual-follow labels.
     */
    private boolean isFollower;
    private boolean isLiked;
    /**
     * Like count as shown; kept here so a tap can raise it before the server answers.
     */
    private int likeCount;
    /**
     * Copied from the thread in refreshThreadDetailView; when true showReplyView opens the
     * no-permission dialog instead of the reply box.
     */
    private boolean isClosed = false;
    /**
     * Set by refreshDeletePermissionButton when the user's forum list contains this thread's
     * forum; it shows the thread delete button and each reply's delete button.
     */
    boolean isForumAdmin = false;
    private BBSThreadDetailMoreDialog moreDialog;
    private TypeEntity wechatItem;
    private TypeEntity wechatFriendItem;
    private TypeEntity weiboItem;
    private TypeEntity collectItem;
    private TypeEntity reportItem;
    private TypeEntity selectPageItem;
    private TypeEntity landlordItem;
    private TypeEntity signatureItem;
    /**
     * Entries of the more dialog in the order they were first created; each TypeEntity is appended
     * once, and later calls only change its icon and name.
     */
    private ArrayList<TypeEntity> menuItems = new ArrayList<>();
    /**
     * Flipped on each tap of the reply box's image button; with image permission it opens or
     * closes the image panel.
     */
    private boolean isImgSelected = false;
    private boolean isSendImg = false;//能否发送图片
    /**
     * Permission to post images after a rewarded ad; it is fetched again after the ad finishes and
     * after each reply when it was set.
     */
    private boolean isSendTempImg = false;
    /**
     * Makes the thread-view analytics event fire only once per load; onNewIntent and onRestart
     * clear it, so returning to the page fires it again.
     */
    private boolean hasSaved = false;
    private ArrayList<AdsEntity> feedAds = new ArrayList<>();//帖子列表广告数据
    /**
     * Cleared with feedAds on every page-one load, so an ad drawn again after a reload is counted
     * again.
     */
    private ArrayList<AdsEntity> shownAds = new ArrayList<>();//已统计曝光的广告
    /**
     * Cache key for the thread's feed ads, built from the thread gid in requestAdsData;
     * initAdsFormCache builds the same key to read that cache.
     */
    private String adCacheKey = "";
    /**
     * Up to two ad rows built by initAdsFormCache for page one; updateReplyListData inserts them
     * at indexes 1 and 9.
     */
    private ArrayList<BBSPostEntity> adPosts = new ArrayList<>();
    /**
     * Replies on screen, shared by all paging modes and passed straight to the adapter; on page
     * one it also holds the inserted ad rows.
     */
    private List<BBSPostEntity> replyPosts = new ArrayList<>();
    private boolean enableRefresh = true;
    /**
     * Recommendation from the first successful request; while it is non-null, later detail loads
     * skip the request and the signature separator stays hidden.
     */
    private BBSThreadRecommendCreditOrLoanRsp recommendRsp;
    private BBSThreadDeleteDialog deleteDialog;
    /**
     * Reply picked in its delete button; requestBBSAdminPostDelete removes it from replyPosts on
     * success.
     */
    private BBSPostEntity selectedPost;
    private BBSPostEntity likedPost = null;//回复点赞实体
    private BBSThreadDetailReplayDialog replyDialog;
    /**
     * Added to the WebView as WIKJSBridge; the injected page script calls it to report image URLs
     * and image taps.
     */
    private ImageJsBridge jsBridge;
    public NBSTraceUnit _nbs_trace;
    /**
     * Loaded once in startLikeAnimation and shared by the thread like icon and every reply like
     * icon.
     */
    private ScaleAnimation likeAnimation;
    /**
     * Latest thread from the details response; menu, favorite, share, delete and reply actions
     * return early while it is null.
     */
    private BBSThreadEntity threadEntity;
    /**
     * Reused across openings; onBackPressed and onDestroy dismiss it and set it to null.
     */
    private BBSThreadDetailSelectPageDialog selectPageDialog;

    /**
     * view控件
     */
    private RelativeLayout titleBar;
    private ImageView backView;
    private ImageView moreView;
    private LinearLayout forumLayout;
    private ImageView forumIcon;
    private TextView forumNameView;
    private LinearLayout headerForumLayout;
    private ImageView headerForumIcon;
    private TextView headerForumName;
    private LinearLayout loanLayout;
    private ImageView loanIcon;
    private TextView loanNameView;
    private TextView loanDescView;
    private TextView loanMaxMoneyView;
    private TextView loanTagView;
    private LinearLayout creditLayout;
    private ImageView creditIcon;
    private TextView creditNameView;
    private TextView creditDescView;
    private TextView creditTagView;
    private LinearLayout contentLayout;
    private RecyclerView contentList;
    private LinearLayout emptyLayout;
    private ImageView emptyIconView;
    private TextView emptyContentView;
    private TextView emptyReloadView;
    private LinearLayout sendLayout;
    private LinearLayout sendView;
    private ImageView likeIcon;
    private ImageView commentIcon;
    private ImageView favoriteIcon;
    private ImageView shareIcon;
    private RelativeLayout likeLayout;
    private TextView titleView;
    private TextView statusView;
    private LeaderMarkSupportImageView authorAvatarView;
    private TextView authorNameView;
    private TextView authorIdentityView;
    private TextView readCountView;
    private TextView timeView;
    private TextView likeCountView;
    private TextView commentCountView;
    private TextView attentionView;
    private TextView deleteView;
    private LinearLayout signatureExpandView;
    private TextView signatureTextView;
    private View signatureLine;
    private RelativeLayout signatureLayout;
    private WebView contentWebView;
    private LinearLayout headerDetailLayout;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private ReplyListAdapter replyAdapter;
    private FootView footView;
    private RelativeLayout commentLayout;
    private LinearLayout favoriteLayout;
    private LinearLayout shareLayout;
    private LinearLayout landlordLayout;
    private TextView landlordTextView;
    /**
     * Header section around the banner; shown when a banner loads, hidden when none arrives or the
     * user dislikes it.
     */
    private View bannerAdView;
    private ViewGroup adContainer;
    /**
     * Banner from the last load; onDestroy destroys it.
     */
    private TTNativeExpressAd bannerAd;
    /**
     * Interstitial loaded in initData; it is displayed from the render-success callback that it
     * shares with the banner.
     */
    private TTNativeExpressAd interactionAd;
    /**
     * Limits the interstitial to one display per activity instance, whichever render success comes
     * first.
     */
    private boolean interactionAdShown = false;

    @Override
    public void finish() {
        // The slide-out transition is set right after super.finish so it applies to this closing.
        super.finish();
        Logger.d(TAG, "finish()");
        overridePendingTransition(R.anim.left_to_current, R.anim.current_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BBSThreadDetailActivity.class.getName());
        // A new Bundle is made when none was saved, so the flag below can always be written before
        // BaseActivity.onCreate receives the bundle.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putBoolean("is_single_page", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_thread_detail);
        Logger.d(TAG, "onCreate()");
        // initView must run before initData: initData calls refreshDisplaySignatureView, which
        // needs the adapter and the signature views that initView creates.
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy()");
        // Dialogs, the like animation, both ads and both task cards are released after
        // super.onDestroy; fields are set to null so later checks skip them.
        resetReplyDialogNull();
        resetPageDialogNull();
        resetMoreDialogNull();
        if (likeAnimation != null) {
            likeAnimation.cancel();
            likeAnimation = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interactionAd != null) {
            interactionAd.destroy();
        }
        if (taskDialog != null) {
            if (taskDialog.isShowing()) {
                taskDialog.dismiss();
            }
            taskDialog = null;
        }
        if (rewardAdDialog != null) {
            if (rewardAdDialog.isShowing()) {
                rewardAdDialog.dismiss();
            }
            rewardAdDialog = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d(TAG, "onNewIntent()");
        // Clearing hasSaved lets the next successful details load send the view event again.
        hasSaved = false;
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BBSThreadDetailActivity.class.getName());
        super.onRestart();
        Logger.d(TAG, "onRestart()");
        hasSaved = false;
        // Reopens or hides the keyboard to match whether the reply box is still showing after the
        // page comes back.
        setSoftShowHide();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Keeps the follow button in step with local DB events for this author, and reloads the whole
     * page when the login state changes.
     */
    @Override
    protected void onDbChanged(DbChangeEvent data) {
        super.onDbChanged(data);
        Logger.i(TAG, "onDbChanged() called with: data = [" + data + "]");
        if (data != null && data.getDataClass() != null && data.getChangeType() != null) {
            if (data.getDataClass() == UserInfoEntity.class) {
                UserInfoEntity userInfoEntity = null;
                Object changedData = data.getData();
                if (changedData instanceof UserInfoEntity) {
                    userInfoEntity = (UserInfoEntity) changedData;
                }

                // 关注
                if (data.getChangeType() == DbChangeType.BBS_USER_SUBSCRIBER) {
                    // Only follow events whose user has this thread's author uid are applied; the
                    // label then depends on whether the author also follows back.
                    if (userInfoEntity != null && LoginUserDbUtils.getInstance().isSameNonEmptyString(userBbsUid, userInfoEntity.getBbsUid())) {
                        isSubscribed = true;
                        // Not followed back gives the plain followed label; followed back gives
                        // the mutual label. Both select the button.
                        if (!isFollower) {
                            attentionView.setText("已关注");
                            attentionView.setSelected(true);
                        } else {
                            attentionView.setText("互相关注");
                            attentionView.setSelected(true);
                        }
                    }
                }
                // 取消关注
                else if (data.getChangeType() == DbChangeType.BBS_USER_UN_SUBSCRIBER && userInfoEntity != null
                        && LoginUserDbUtils.getInstance().isSameNonEmptyString(userBbsUid, userInfoEntity.getBbsUid())) {
                    isSubscribed = false;
                    attentionView.setText("关注");
                    attentionView.setSelected(false);
                }
            }

            // 登录状态改变
            if (data.getDataClass() == LoginUserInfoEntity.class
                    && data.getChangeType() == DbChangeType.USER_LOGIN_STATUS_UPDATE) {
                // After a login change the list goes to the top, paging restarts at page one and
                // the details are fetched again, so user-specific fields such as isLiked,
                // isFavorite and follow state are read anew.
                layoutManager.scrollToPositionWithOffset(0, 0);
                loadMode = 0;
                replyPage = FIRST_PAGE;
                selectedPage = 1;
                showLoadingDialog(true);
                requestBBSThreadDetails();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each return path calls onClickEventExit to close this enter call for the NBS agent.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.imgThreadDetailBack:
                onBackPressed();
                break;
            case R.id.imgThreadDetailTitleMore:
                EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class, "更多");
                showMoreDialog();
                break;
            case R.id.imvThreadDetailFavorite:
                // Login is checked before threadEntity, so a signed-out tap always leads to the
                // login page even before the thread loads.
                if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                    IntentNavigator.openUserLoginPage(this, null);
                    EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class, "收藏-未登录");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                if (threadEntity == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class,
                        threadEntity.isFavorite() ? "取消收藏" : "收藏");
                onThreadFavorite(threadEntity);
                break;
            case R.id.imvThreadDetailLike:
                EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class,
                        LoginUserDbUtils.getInstance().isLoggedIn() ? "主题点赞" : "主题点赞-未登录");

                if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                    IntentNavigator.openUserLoginPage(this, null);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // A thread can be liked once per load; a second tap only shows a toast and sends
                // nothing.
                if (isLiked) {
                    ToastUtil.showToast(this, "您已赞过喽~");
                    break;
                }

                // 刷新视图：点赞数量、点赞状态
                refreshThreadLikeSuccessView();

                // Count, icon and animation change before the request; the request handles only
                // success, which records the like in the local DB.
                requestBBSThreadLike();
                break;
            case R.id.ivThreadDetailAuthorAvatar:
            case R.id.tvThreadDetailAuthorName:
                if (threadEntity != null && threadEntity.getUserInfo() != null) {
                    IntentNavigator.openBBSPersonalCenterPage(this, 0, threadEntity.getUserInfo().getBbsUid());
                    break;
                }
                NBSActionInstrumentation.onClickEventExit();
                return;
            case R.id.llBBSThreadDetailForum:
            case R.id.llBBSThreadDetailHeaderForum:
                if (threadEntity != null && threadEntity.getFname() != null && threadEntity.getForumId() != null) {
                    IntentNavigator.openBBSForumDetailsPage(this, threadEntity.getFname(), threadEntity.getForumId());
                    // When the page was opened from a forum, it is closed as the forum page opens,
                    // so the forum page takes its place.
                    if (fromForum) {
                        ActivityCleaner.getInstance().finishActivity(BBSThreadDetailActivity.class);
                    }
                    EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class, "版区详情");
                }
                break;
            case R.id.llThreadDetailSendView:
                EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class,
                        LoginUserDbUtils.getInstance().isLoggedIn() ? "回复" : "回复-未登录");

                if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                    IntentNavigator.openUserLoginPage(this, null);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // An empty target pid sends the reply to the thread itself; the hint is set after
                // showReplyView so the dialog exists when setEditHintView checks it.
                replyTargetPid = "";
                showReplyView();
                setEditHintView("@楼主");
                break;
            case R.id.llThreadDetailShare:
                EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class,
                        LoginUserDbUtils.getInstance().isLoggedIn() ? "分享" : "分享-未登录");

                if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                    IntentNavigator.openUserLoginPage(this, null);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                showShareDialog();
                break;
            case R.id.rlThreadDetailComment:
                // Adapter position 0 is the header view, so position 1 is the comment title row at
                // the top of the replies.
                layoutManager.scrollToPositionWithOffset(1, 0);
                EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class, "评论");
                break;
            case R.id.tvThreadDetailAttention:
                if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                    IntentNavigator.openUserLoginPage(this, null);
                    EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class, "用户-关注-未登录");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (threadEntity != null && threadEntity.getUserInfo() != null) {
                    if (!isSubscribed) {
                        requestBBSUserAddFollow(threadEntity.getUserInfo());
                        EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class, "用户-关注");
                        break;
                    }
                    showCancelFollowDialog();
                    EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class, "用户-取消关注");
                    break;
                }
                NBSActionInstrumentation.onClickEventExit();
                return;
            case R.id.tvThreadDetailDelete:
                if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                    IntentNavigator.openUserLoginPage(this, null);
                    EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class, "删除—主题-未登录");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (threadEntity == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Empty pid with the thread flag set sends the delete dialog to thread deletion;
                // replies use the same dialog with their pid.
                showDeleteDialog(threadEntity.getTid(), "", threadEntity.getForumId(), true);
                EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class, "删除—主题");
                break;
            case R.id.tvThreadDetailEmptyViewReload:
                requestBBSThreadDetails();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        Logger.d(TAG, "onBackPressed()");
        resetReplyDialogNull();
        resetPageDialogNull();
        resetMoreDialogNull();
        EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class, "返回");
        // A pending browse task card is shown instead of leaving; setting threadTask to null lets
        // the next back press close the page.
        if (threadTask != null && threadTask.isShow()) {
            showTaskCardDialog(threadTask, "YOUR_CSJ_TASK_CODE_ID", "android_task");
            threadTask = null;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        // 121 is the request code showReplyDialog gives BBSThreadDetailReplayDialog, so only its
        // image picks reach this branch.
        if (requestCode == 121) {
            if (data == null) {
                return;
            }
            List<String> obtainPathResult = Matisse.obtainPathResult(data);
            if (obtainPathResult != null && obtainPathResult.size() > 0) {
                for (int i = 0; i < obtainPathResult.size(); i++) {
                    String filePath = obtainPathResult.get(i);
                    // An empty path returns from the whole method, so any images after it in the
                    // selection are not added.
                    if (TextUtils.isEmpty(filePath)) {
                        Logger.w(TAG, "未找到图片路径！");
                        return;
                    }

                    // Each pick is compressed first; the compressed copy is what the dialog shows
                    // and uploads, while the original path supplies only the name.
                    String tempFilePath = ImageUtil.compressImage(this, filePath);

                    ImageEntity imageEntity = new ImageEntity();
                    // The description is the file name after the last separator, e.g.
                    // "/sdcard/DCIM/a.jpg" gives "a.jpg".
                    imageEntity.setDesc(filePath.substring(filePath.lastIndexOf(File.separator) + 1, filePath.length()));
                    imageEntity.setImageUrl(FILE_URL_PREFIX + tempFilePath);
                    imageEntity.setLocalPath(tempFilePath);
                    if (replyDialog != null) {
                        replyDialog.addPostLayoutReplyImage(imageEntity);
                    }
                }
            }
        }
    }

    private void refreshReplyViewFailState() {
        Logger.d(TAG, "refreshReplyViewFailState() ");
        // A failed pull-up only ends paging with the footer. A failed reload empties the list,
        // hides the comment count and sets replyPage to 0 as the marker that reloads check.
        if (loadMode == LOAD_MODE_NEXT) {
            hasMore = false;
            addFooterView();
        } else {
            replyPage = 0;
            replyPosts.clear();
            updateReplyListData(replyPosts, 0);
            updateBBSThreadDetailBottomCommentCount((BBSThreadPostListRsp) null);
        }
    }

    /**
     * 根据推荐位与签名档显示状态刷新签名档分隔线
     */
    private void refreshSignatureViewLineShowState() {
        Logger.d(TAG, "refreshSignatureViewLineShowState() ");

        // The separator shows only when there is no recommendation and signatures are displayed;
        // the other three combinations hide it.
        if (recommendRsp != null && VALUE_DISPLAY.equals(signatureDisplay)) {
            signatureLine.setVisibility(View.GONE);
        } else if (recommendRsp == null && VALUE_DISPLAY.equals(signatureDisplay)) {
            signatureLine.setVisibility(View.VISIBLE);
        } else if (recommendRsp != null && VALUE_NOT_DISPLAY.equals(signatureDisplay)) {
            signatureLine.setVisibility(View.GONE);
        } else {
            signatureLine.setVisibility(View.GONE);
        }
    }

    private void refreshThreadFavoriteStatus() {
        Logger.d(TAG, "refreshThreadFavoriteStatus()");

        if (threadEntity != null && threadEntity.isFavorite()) {
            favoriteIcon.setSelected(true);
        } else {
            favoriteIcon.setSelected(false);
        }
    }

    private void refreshThreadLikeSuccessView() {
        Logger.d(TAG, "refreshThreadLikeSuccessView() ");

        if (threadEntity == null) {
            Logger.w(TAG, "BBSThreadDetailEntity is null. ");
            return;
        }

        // ++likeCount raises the field before the call, so a count of 4 is passed as 5 and the
        // returned display value replaces the field.
        likeCount = threadEntity.getLikeDisplayCount(++likeCount);

        isLiked = true;
        likeIcon.setSelected(true);
        likeCountView.setSelected(isLiked);

        // 主题点赞动画
        startLikeAnimation(likeIcon);

        refreshLikeCountView(likeCount);
    }

    private void reloadReplyList() {
        Logger.d(TAG, "reloadReplyList()");

        loadMode = 0;

        // replyPage 0 with no thread means the earlier load failed, so the details are requested
        // again; otherwise only the banner is reloaded.
        if (replyPage == 0 && threadEntity == null) {
            requestBBSThreadDetails();
        } else {
            loadBannerExpressAd();
        }

        // replyPage is restored from selectedPage only after the check above, because that check
        // reads the failure marker 0.
        replyPage = selectedPage;

        requestReplyList();
    }

    private void requestBBSThreadDetails() {
        Logger.d(TAG, "requestBBSThreadDetails()");

        requestModel.requestThreadDetails(threadId, new WikApiManager.RequestCallback2<BBSThreadDetailsRsp>() {
            @Override
            public void onStart(ApiRequest netParams, Object tag) {
                // Thread deletion is disabled while the details load and enabled again in
                // onFinish.
                deleteView.setEnabled(false);
            }

            @Override
            public void onFinish(ApiRequest netParams) {
                // Both pull animations end here, because a refresh can start this request through
                // reloadReplyList.
                refreshLayout.finishLoadMore(0);
                refreshLayout.finishRefresh();
                deleteView.setEnabled(true);
            }

            @Override
            public void onSuccess(ApiRequest netParams, BaseResult<BBSThreadDetailsRsp> result, boolean cacheData,
                                  Object tag) {

                // A missing body, or an activity that is finishing, is shown as the closed-thread
                // message with the content hidden.
                if (isFinishing() || result == null || result.getData() == null) {
                    setShowContent(false);
                    showEmptyView(2, "帖子已关闭");
                    return;
                }

                emptyLayout.setVisibility(View.GONE);
                setShowContent(true);

                BBSThreadDetailsRsp bbsThreadDetailsRsp = result.getData();

                // The view event is sent once per load cycle; see hasSaved.
                if (!hasSaved) {
                    EventTracker.getInstance().onThreadDetailView(BBSThreadDetailActivity.this,
                            bbsThreadDetailsRsp.getThreadEntity());
                    hasSaved = true;
                }

                refreshThreadDetailView(bbsThreadDetailsRsp);

                if (bbsThreadDetailsRsp.getThreadEntity() != null) {
                    threadEntity = bbsThreadDetailsRsp.getThreadEntity();

                    // 主题审核中
                    if (threadEntity.isDisplayorder()) {
                        // A thread under review shows only its header: banner, replies, ad cache,
                        // recommendation and permission are not requested.
                        refreshThreadDetailStateView(true);
                        return;
                    }
                }

                // Order for a normal thread: banner, action bar state, like view, ad cache,
                // replies, recommendation once per activity, then image permission.
                loadBannerExpressAd();
                refreshThreadDetailStateView(false);
                refreshThreadLikeView(bbsThreadDetailsRsp);
                requestAdsData(bbsThreadDetailsRsp);
                requestReplyList();
                if (recommendRsp == null) {
                    requestRecommendCreditOrLoan(bbsThreadDetailsRsp);
                }
                // Needs threadEntity, which was assigned from this response just above.
                requestCheckThreadUserPermission();
            }

            @Override
            public void onFailure(ApiRequest netParams, int statusCode, int errorCode, String errorMsg, Object tag) {
                setShowContent(false);
                showEmptyView(2, errorMsg);
            }

            @Override
            public void onError(ApiRequest netParams, int statusCode, String responseString, Object tag) {
                setShowContent(false);
                showEmptyView(2, getResources().getString(R.string.app_toast_nonetwork));
                // Network errors also show the reload button; showEmptyView hides it, so this line
                // must come after that call.
                emptyReloadView.setVisibility(View.VISIBLE);
            }
        });

    }

    private void requestBBSThreadLike() {
        Logger.d(TAG, "requestBBSThreadLike() ");

        // Sends the like with this thread's id through requestModel; only success is handled, by
        // recording the like for threadEntity in LoginUserDbUtils.
        requestModel.requestCreditListByType(this.threadId, new WikApiManager.RequestCallback2() {
            @Override
            public void onFinish(ApiRequest netParams) {

            }

            @Override
            public void onStart(ApiRequest netParams, Object tag) {

            }

            @Override
            public void onSuccess(ApiRequest netParams, BaseResult result, boolean cacheData,
                                  Object tag) {
                LoginUserDbUtils.getInstance().onBBSThreadLiked(threadEntity);
            }

            @Override
            public void onFailure(ApiRequest netParams, int statusCode, int errorCode, String errorMsg, Object tag) {

            }

            @Override
            public void onError(ApiRequest netParams, int statusCode, String responseString, Object tag) {

            }
        });
    }

    /**
     * 请求版区权限（是否能发送图片）
     */
    private void requestCheckThreadUserPermission() {
        // Needs a loaded thread for its forum id and a signed-in user; the result sets isSendImg
        // and isSendTempImg, which the reply box's image button reads.
        Logger.d(TAG, "requestCheckThreadUserPermission()");
        if (threadEntity == null) {
            return;
        }
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            return;
        }
        requestModel.requestBBSUserForumPermissionDetails(threadEntity.getForumId(),
                new WikApiManager.RequestCallback2<BBSUserForumPermissionDetailsRsp>() {
                    @Override
                    public void onFinish(ApiRequest netParams) {

                    }

                    @Override
                    public void onStart(ApiRequest netParams, Object tag) {
                    }

                    @Override
                    public void onSuccess(ApiRequest netParams, BaseResult<BBSUserForumPermissionDetailsRsp> result,
                                          boolean cacheData,
                                          Object tag) {

                        if (result == null) {
                            return;
                        }

                        BBSUserForumPermissionDetailsRsp bbsUserForumPermissionDetailsRsp = result.getData();
                        // A response without data turns both image permissions off.
                        if (bbsUserForumPermissionDetailsRsp != null) {
                            isSendImg = bbsUserForumPermissionDetailsRsp.isCanSendImg();
                            isSendTempImg = bbsUserForumPermissionDetailsRsp.isCanSendImgTemp();
                        } else {
                            isSendImg = false;
                            isSendTempImg = false;
                        }
                    }

                    @Override
                    public void onFailure(ApiRequest netParams, int statusCode, int errorCode, String errorMsg,
                                          Object tag) {

                    }

                    @Override
                    public void onError(ApiRequest netParams, int statusCode, String responseString, Object tag) {

                    }
                });
    }

    private void requestReplyList() {
        Logger.d(TAG, "requestReplyList()");

        // With no thread there is nothing to load; the pull animations are ended here because no
        // request callback will run.
        if (threadEntity == null) {
            refreshLayout.finishLoadMore(0);
            refreshLayout.finishRefresh();
            return;
        }

        // Under review, a null response goes to the list update, which in LOAD_MODE_NEXT ends
        // paging with the footer.
        if (threadEntity.isDisplayorder()) {
            updateReplyViewListData((BBSThreadPostListRsp) null);
            refreshLayout.finishLoadMore(0);
            refreshLayout.finishRefresh();
            return;
        }

        requestModel.requestBBSThreadPostList(threadId, pageSize, replyPage, landlordType, replyOrder,
                new WikApiManager.RequestCallback2<BBSThreadPostListRsp>() {

                    @Override
                    public void onFinish(ApiRequest netParams) {
                        refreshLayout.finishLoadMore(0);
                        refreshLayout.finishRefresh();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onStart(ApiRequest netParams, Object tag) {
                    }

                    @Override
                    public void onSuccess(ApiRequest netParams, BaseResult<BBSThreadPostListRsp> result,
                                          boolean cacheData,
                                          Object tag) {

                        if (result == null) {
                            return;
                        }

                        BBSThreadPostListRsp bbsPostListRsp = result.getData();
                        if (bbsPostListRsp == null || bbsPostListRsp.getPostList() == null) {
                            return;
                        }

                        ArrayList<BBSPostEntity> bbsPostList = bbsPostListRsp.getPostList();
                        int size = bbsPostList.size();

                        BBSPostEntity bbsPostEntity;
                        // Each reply's liked flag is set from the locally stored likes by pid
                        // before the list is shown.
                        for (int i = 0; i < size; i++) {
                            bbsPostEntity = bbsPostList.get(i);
                            if (bbsPostEntity != null) {
                                bbsPostEntity.setLiked(LoginUserDbUtils.getInstance().isBBSPostLiked(bbsPostEntity.getPid()));
                            }
                        }

                        // Page one restarts the ad choice: earlier picks and exposure records are
                        // cleared and up to two new ad rows are drawn from the cache.
                        if (replyPage == FIRST_PAGE) {
                            feedAds.clear();
                            shownAds.clear();
                            adPosts = initAdsFormCache();
                        }
                        updateReplyViewListData(bbsPostListRsp);
                    }

                    @Override
                    public void onFailure(ApiRequest netParams, int statusCode, int errorCode, String errorMsg,
                                          Object tag) {
                        refreshReplyViewFailState();
                        // Status code 6 also turns off pull-up loading; other failures leave it as
                        // refreshReplyViewFailState set it.
                        if (statusCode == 6) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void onError(ApiRequest netParams, int statusCode, String responseString, Object tag) {

                    }
                });
    }

    private void resetMoreDialogNull() {
        Logger.d(TAG, "resetMoreDialogNull() ");

        // Dropping the dialog makes the next showMoreDialog build a new one with a fresh listener;
        // menuItems is kept and handed to it.
        if (moreDialog != null) {
            if (moreDialog.isShowing()) {
                moreDialog.dismiss();
            }
            moreDialog = null;
        }
    }

    private void resetPageDialogNull() {
        Logger.d(TAG, "resetPageDialogNull() ");

        if (selectPageDialog != null) {
            if (selectPageDialog.isShowing()) {
                selectPageDialog.dismiss();
            }
            selectPageDialog = null;
        }
    }

    private void resetReplyDialogNull() {
        Logger.d(TAG, "resetReplyDialogNull() ");
        if (replyDialog != null) {
            if (replyDialog.isShowing()) {
                replyDialog.dismiss();
            }
            replyDialog = null;
        }
    }

    private void resetReplyList() {
        Logger.d(TAG, "resetReplyList()");

        // Used after landlordType or replyOrder changes: restarts at page one in reload mode with
        // a loading dialog, which the reply request's onFinish dismisses.
        loadMode = 0;
        replyPage = FIRST_PAGE;
        selectedPage = 1;
        showLoadingDialog(true);

        requestReplyList();
    }

    private void resetThreadData() {
        Logger.d(TAG, "resetThreadData()");

        // Empties the shown replies after a thread deletion, before the details are fetched again.
        replyPosts.clear();

        if (replyAdapter != null) {
            updateReplyListData(null, 0);
        }
    }

    private void selectPageLoadReplyList() {
        Logger.d(TAG, "selectPageLoadReplyList()");

        // selectPage has already set replyPage and selectedPage to the chosen page; only the mode
        // is set here.
        loadMode = LOAD_MODE_SELECT_PAGE;

        if (replyPage == 0 && threadEntity == null) {
            requestBBSThreadDetails();
        }

        requestReplyList();
    }

    /**
     * 更多弹窗菜单数据
     */
    private void refreshMoreDialogData() {

        // 分享菜单仅在有网页地址时添加
        if (threadEntity != null && !TextUtils.isEmpty(threadEntity.getWebUrl())) {
            // Each menu item is created and appended only once. If the first call had no web URL,
            // a later call that finds one appends the share items after the entries already
            // present.
            if (wechatItem == null) {
                wechatItem = new TypeEntity();
                wechatItem.setTypeName("微信好友");
                wechatItem.setTypeId(getResources().getString(R.string.share_wechat_content));
                wechatItem.setIndex(R.mipmap.icon_share_wx_normal);
                menuItems.add(wechatItem);
            }

            // 朋友圈
            if (wechatFriendItem == null) {
                wechatFriendItem = new TypeEntity();
                wechatFriendItem.setTypeName(getResources().getString(R.string.share_weFriend_content));
                wechatFriendItem.setTypeId(getResources().getString(R.string.share_weFriend_content));
                wechatFriendItem.setIndex(R.mipmap.icon_share_wx_friend_normal);
                menuItems.add(wechatFriendItem);
            }

            // 微博
            if (weiboItem == null) {
                weiboItem = new TypeEntity();
                weiboItem.setTypeName("新浪微博");
                weiboItem.setTypeId(getResources().getString(R.string.share_sina_content));
                weiboItem.setIndex(R.mipmap.icon_share_sina_narmal);
                menuItems.add(weiboItem);
            }
        }

        // 收藏
        if (collectItem == null) {
            collectItem = new TypeEntity();
            collectItem.setTypeId(getResources().getString(R.string.collection_content));
            menuItems.add(collectItem);
        }

        // Favorite label and icon are set again on each call from threadEntity.isFavorite().
        if (threadEntity != null && threadEntity.isFavorite()) {
            collectItem.setIndex(R.mipmap.icon_bbs_thread_detail_more_collection_checked);
            collectItem.setTypeName("已收藏");
        } else {
            collectItem.setIndex(R.mipmap.icon_bbs_thread_detail_more_collection_normal);
            collectItem.setTypeName("收藏");
        }

        // 举报
        if (reportItem == null) {
            reportItem = new TypeEntity();
            reportItem.setTypeName(getResources().getString(R.string.report_content));
            reportItem.setTypeId(getResources().getString(R.string.report_content));
            reportItem.setIndex(R.mipmap.icon_bbs_thread_detail_report);
            menuItems.add(reportItem);
        }

        // 只看楼主
        if (landlordItem == null) {
            landlordItem = new TypeEntity();
            landlordItem.setTypeId(getResources().getString(R.string.landlord_content));
            menuItems.add(landlordItem);
        }

        // landlordType 1 lists only the starter's replies, so the item offers to show all; 2 lists
        // all, so it offers the starter-only view.
        if (landlordType == 1) {
            landlordItem.setIndex(R.mipmap.icon_bbbs_thread_detail_not_landlord);
            landlordItem.setTypeName("查看全部");
        } else if (landlordType == 2) {
            landlordItem.setIndex(R.mipmap.icon_bbbs_thread_detail_noly_landlord);
            landlordItem.setTypeName("只看楼主");
        }

        // 签名档
        if (signatureItem == null) {
            signatureItem = new TypeEntity();
            signatureItem.setTypeId(getResources().getString(R.string.signature_content));
            menuItems.add(signatureItem);
        }

        // The signature item offers the opposite of the current setting: hide while "1", show
        // while "0".
        if (VALUE_DISPLAY.equals(signatureDisplay)) {
            signatureItem.setIndex(R.mipmap.icon_bbs_thread_detail_signature_hide);
            signatureItem.setTypeName("隐藏签名档");
        } else if (VALUE_NOT_DISPLAY.equals(signatureDisplay)) {
            signatureItem.setIndex(R.mipmap.icon_bbs_thread_detail_signature_show);
            signatureItem.setTypeName("显示签名档");
        }

        // 跳页
        if (selectPageItem == null) {
            selectPageItem = new TypeEntity();
            selectPageItem.setTypeName(getResources().getString(R.string.select_page_content));
            selectPageItem.setTypeId(getResources().getString(R.string.select_page_content));
            selectPageItem.setIndex(R.mipmap.icon_bbs_thread_detail_select_page);
            menuItems.add(selectPageItem);
        }

        // The same menuItems list goes to the dialog on each opening.
        moreDialog.setMoreDialogData(menuItems);
    }

    /**
     * 回复框显示时弹出软键盘，否则隐藏
     */
    private void setSoftShowHide() {
        Logger.d(TAG, "setSoftShowHide()");

        // Keyboard state follows the reply box only when it exists; with no reply box nothing
        // happens.
        if (replyDialog != null) {
            if (replyDialog.isShowing()) {
                replyDialog.showSoft();
            } else {
                replyDialog.hideSoft();
            }
        }
    }

    private void showCancelFollowDialog() {
        // The confirm button sends the unfollow for the author; the button label itself changes
        // later, in onDbChanged on BBS_USER_UN_SUBSCRIBER.
        new WIKDialog.Builder(this)
                .setMessage("确定不再关注这位卡友了吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestBBSUserCancelFollow(threadEntity.getUserInfo());
                    }
                })
                .create()
                .show();
    }

    private void showMoreDialog() {
        Logger.d(TAG, "showMoreDialog()");

        if (isFinishing()) {
            return;
        }

        // Dialog and listener are built lazily and reused until resetMoreDialogNull drops them.
        if (moreDialog == null) {
            moreDialog = new BBSThreadDetailMoreDialog(this);
            moreDialog.setOnMoreDialogItemListener(new BBSThreadDetailMoreDialog.MoreDialogItemListener() {
                @Override
                public void onMoreDialogItemClick(int index, String itemId, TypeEntity itemEntity) {
                    Logger.d(TAG, "onMoreDialogItemListener() position = " + index + ", typeId = " + itemId + ", " +
                            "typeEntity = " + (itemEntity == null ? "" : itemEntity.toString()));

                    // Every menu action needs the loaded thread, a non-empty item id and the item.
                    if (threadEntity == null || TextUtils.isEmpty(itemId) || itemEntity == null) {
                        return;
                    }

                    ShareManager.ShareParams shareParams = new ShareManager.ShareParams();
                    // The share image falls back to an empty string when the thread has no
                    // mini-program share image.
                    shareParams.setImageUrl(!TextUtils.isEmpty(threadEntity.getWxAppShareImg())
                            ? threadEntity.getWxAppShareImg() : "");
                    // itemId is the item's typeId, set from string resources in
                    // refreshMoreDialogData; a tap does something only when that value equals one
                    // of these case labels.
                    switch (itemId) {
                        case "微信":
                            if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                                IntentNavigator.openUserLoginPage(BBSThreadDetailActivity.this, null);
                                return;
                            }

                            EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this,
                                    BBSThreadDetailActivity.class, "微信分享");

                            // Each share branch first records and reports the share through
                            // onShareEvent, passing its own mediaType string ("2", "3" or "1"),
                            // and only then starts the share.
                            onShareEvent("2", ShareManager.MediaType.MEDIA_TYPE_WXAPP, threadEntity.getSubject(),
                                    threadEntity.getShareDesc(), shareParams.getImageUrl(), threadEntity.getWebUrl());

                            ShareManager.Companion.getInstance().shareWxMiniProgram(
                                    BBSThreadDetailActivity.this, threadEntity.getWebUrl(), shareParams,
                                    threadEntity.getSubject(),
                                    threadEntity.getShareTitle(),
                                    threadEntity.getShareDesc(),
                                    threadEntity.getWxAppId(),
                                    threadEntity.getWxAppPath(), null);
                            break;
                        case "朋友圈":
                            if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                                IntentNavigator.openUserLoginPage(BBSThreadDetailActivity.this, null);
                                return;
                            }
                            EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this,
                                    BBSThreadDetailActivity.class, "朋友圈分享");
                            onShareEvent("3", ShareManager.MediaType.MEDIA_TYPE_WXAPP, threadEntity.getSubject(),
                                    threadEntity.getShareDesc(), shareParams.getImageUrl(), threadEntity.getWebUrl());

                            ShareManager.Companion.getInstance().share(
                                    BBSThreadDetailActivity.this, threadEntity.getSubject(), "",
                                    threadEntity.getShareDesc(),
                                    shareParams, threadEntity.getWebUrl(), null,
                                    ShareManager.SharePlatform.WEIXIN_CIRCLE);
                            break;
                        case "微博":
                            if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                                IntentNavigator.openUserLoginPage(BBSThreadDetailActivity.this, null);
                                return;
                            }

                            EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this,
                                    BBSThreadDetailActivity.class, "微博分享");

                            onShareEvent("1", ShareManager.MediaType.MEDIA_TYPE_WXAPP, threadEntity.getSubject(),
                                    threadEntity.getShareDesc(), shareParams.getImageUrl(), threadEntity.getWebUrl());
                            ShareManager.Companion.getInstance().share(
                                    BBSThreadDetailActivity.this, threadEntity.getSubject(), "",
                                    threadEntity.getShareDesc(),
                                    shareParams, threadEntity.getWebUrl(), null,
                                    ShareManager.SharePlatform.SINA);
                            break;
                        case "收藏":
                            if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                                IntentNavigator.openUserLoginPage(BBSThreadDetailActivity.this, null);
                                return;
                            }

                            if (threadEntity == null) {
                                return;
                            }
                            EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this,
                                    BBSThreadDetailActivity.class,
                                    threadEntity.isFavorite() ? "取消收藏" : "收藏");
                            onThreadFavorite(threadEntity);
                            break;
                        case "举报":
                            EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this,
                                    BBSThreadDetailActivity.class,
                                    !LoginUserDbUtils.getInstance().isLoggedIn() ? "举报-未登录" : "举报");

                            if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                                IntentNavigator.openUserLoginPage(BBSThreadDetailActivity.this, null);
                                return;
                            }
                            showReportDialog();
                            break;
                        case "跳页":
                            EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this,
                                    BBSThreadDetailActivity.class, "跳页");
                            showSelectPageDialog();
                            break;
                        case "楼主":
                            // The tapped item is relabelled to what it offers after the switch.
                            // From starter-only (1) it offers the starter-only view again; from
                            // all (2) it offers show-all. changeIsLandlord then flips landlordType
                            // and reloads page one.
                            if (landlordType == 1) {
                                itemEntity.setIndex(R.mipmap.icon_bbbs_thread_detail_noly_landlord);
                                itemEntity.setTypeName("只看楼主");
                                landlordTextView.setSelected(false);
                            } else if (landlordType == 2) {
                                itemEntity.setIndex(R.mipmap.icon_bbbs_thread_detail_not_landlord);
                                itemEntity.setTypeName("查看全部");
                                landlordTextView.setSelected(true);
                            }
                            EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this,
                                    BBSThreadDetailActivity.class, itemEntity.getTypeName());
                            changeIsLandlord();
                            break;
                        case "签名档":
                            // Flips signatureDisplay between "1" and "0", changes the icon on
                            // signatureItem and the name on the tapped item, tells the dialog
                            // which row changed, then saves the choice and redraws.
                            if (VALUE_DISPLAY.equals(signatureDisplay)) {
                                signatureDisplay = VALUE_NOT_DISPLAY;
                                signatureItem.setIndex(R.mipmap.icon_bbs_thread_detail_signature_show);
                                itemEntity.setTypeName("显示签名档");
                            } else if (VALUE_NOT_DISPLAY.equals(signatureDisplay)) {
                                signatureDisplay = VALUE_DISPLAY;
                                signatureItem.setIndex(R.mipmap.icon_bbs_thread_detail_signature_hide);
                                itemEntity.setTypeName("隐藏签名档");
                            }
                            EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this,
                                    BBSThreadDetailActivity.class, itemEntity.getTypeName());
                            moreDialog.refreshDisplaySignature(index);
                            // 本地保存签名档显示状态
                            ConfigManager.getInstance().putString("key_thread_detail_sign_type", signatureDisplay);
                            // Header and reply signatures are redrawn right away with the new
                            // setting.
                            refreshDisplaySignatureView(signatureDisplay);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // Menu data is refreshed on each opening, after show(), so the labels follow the current
        // favorite, landlord and signature state.
        moreDialog.show();
        refreshMoreDialogData();
    }

    /**
     * 打开通知提醒弹窗
     */
    private void showNotificationDialog() {
        if (isFinishing()) {
            return;
        }

        // The positive "not now" button only dismisses; the negative button opens the app settings
        // page before dismissing.
        new WIKDialog.Builder(this)
                .setTitle("打开通知提醒").setMessage("随时接收最新动态，消息提醒，重要通知")
                .setPositiveButton("暂不", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionManager.getInstance().openAppSettings(BBSThreadDetailActivity.this);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void showSelectPageDialog() {
        if (isFinishing()) {
            return;
        }

        if (selectPageDialog == null) {
            selectPageDialog = new BBSThreadDetailSelectPageDialog(this);
        }

        // The listener is set on every opening; selectPage starts the load and then dismisses the
        // dialog.
        selectPageDialog.setOnSelectPageListener(new BBSThreadDetailSelectPageDialog.OnSelectPageListener() {
            @Override
            public void onPageSelected(int page) {
                Logger.d(TAG, "onSelectPageListener()  page = " + page);
                selectPage(page);
            }
        });
        selectPageDialog.show();
        // The page range comes from the last reply response, so it stays 0 of 0 until a page has
        // loaded.
        selectPageDialog.setPageDialogData(totalPage, currentPage);
    }

    private void showReplyDialog() {
        Logger.d(TAG, "showReplyDialog()");

        if (isFinishing()) {
            return;
        }
        if (replyDialog == null) {
            // Built once with request code 121, the code onActivityResult checks for picked
            // images.
            replyDialog = new BBSThreadDetailReplayDialog(this, 121);
        }
        replyDialog.setActionListener(new BBSThreadDetailReplayDialog.ReplyActionListener() {
            @Override
            public void onCancelClick() {
                EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this, BBSThreadDetailActivity.class, "取消");
            }

            @Override
            public void onImageAddClick() {
                Logger.d(TAG, "onReplyChooseImageListener()");
                // The flag flips before the permission check, so a tap without permission still
                // changes it.
                isImgSelected = !isImgSelected;
                // With image permission the image panel follows the flag. With temporary
                // permission outside review mode a rewarded ad is offered. Otherwise the
                // no-permission dialog opens.
                if (isSendImg && replyDialog != null) {
                    replyDialog.setImgPopSelected(isImgSelected);
                    if (isImgSelected) {
                        replyDialog.setImgPopPostLayoutShow(true);
                    } else {
                        replyDialog.setImgPopPostLayoutShow(false);
                    }
                } else if (isSendTempImg && !AppConfig.getInstance().isReviewMode()) {
                    // 激励广告
                    showRewardAdDialog(replyDialog);
                } else {
                    IntentNavigator.showDialogNoPermissionSendImgPost(BBSThreadDetailActivity.this);
                }
            }

            @Override
            public void onSendClick() {
                Logger.d(TAG, "onReplySendListener()");

                EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this, BBSThreadDetailActivity.class, "发送");

                // The box is dismissed first; onReplySend then reads text and images from the same
                // dialog object, which is still referenced.
                if (replyDialog != null) {
                    replyDialog.dismiss();
                }

                if (replyDialog != null && threadEntity != null) {
                    onReplySend(threadEntity.getForumId(), threadEntity.getFname(), threadEntity.getTid(),
                            replyTargetPid, replyDialog.getEditTextStr());
                }
            }
        });
        replyDialog.show();
    }

    private void showReplyView() {
        Logger.d(TAG, "showReplyView()");

        // Checks run in order: login, closed thread, activity finishing; only then is the reply
        // box shown.
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            IntentNavigator.openUserLoginPage(this, null);
            return;
        }

        if (isClosed) {
            IntentNavigator.showDialogNoPermissionSendPost(this);
            return;
        }

        if (isFinishing()) {
            return;
        }

        showReplyDialog();
    }

    private void showReportDialog() {
        Logger.d(TAG, "showReportDialog()");

        if (isFinishing()) {
            return;
        }

        if (threadEntity == null) {
            return;
        }

        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            IntentNavigator.openUserLoginPage(this, null);
            return;
        }

        // The builder is reused, and its reasons and listener are set again on each call.
        if (reportDialog == null) {
            reportDialog = new WIKListDialog.ListDialogBuilder<>(this);
        }

        // Reasons are shown in insertion order; key and value carry the same text, which is what
        // requestBBSThreadReport sends.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("广告宣传", "广告宣传");
        linkedHashMap.put("色情、反动", "色情、反动");
        linkedHashMap.put("胡乱回复", "胡乱回复");
        linkedHashMap.put("纯表情、灌水", "纯表情、灌水");
        linkedHashMap.put("其他", "其他");

        reportDialog.setCancelable(true)
                .setItems(linkedHashMap, new WIKListDialog.ItemSelectListener<String>() {
                    @Override
                    public void onItemSelected(int position, String argStr) {
                        // "Other" opens the report page with the current replyTargetPid instead of
                        // sending a fixed reason; every other reason is sent at once.
                        if ("其他".equals(argStr)) {
                            BBSThreadEntity threadReportEntity = new BBSThreadEntity();
                            threadReportEntity.setTid(threadEntity.getTid());
                            threadReportEntity.setForumId(threadEntity.getForumId());
                            IntentNavigator.openBBSReportPage(BBSThreadDetailActivity.this, threadEntity.getForumId(), threadEntity.getTid(), replyTargetPid);
                        } else {
                            requestBBSThreadReport(argStr);
                        }
                    }
                }).create().show();
    }

    private void showShareDialog() {
        Logger.d(TAG, "showShareDialog()");

        if (threadEntity == null) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        // Builds a share dialog with WeChat and WeChat moments enabled from the thread's share
        // fields.
        new WIKShareDialog.ShareDialogBuilder(this, ShareManager.MediaType.MEDIA_TYPE_WXAPP)
                .withShareTitle(threadEntity.getSubject())
                .withShareTargetUrl(threadEntity.getWebUrl())
                .withShareDesc(threadEntity.getShareDesc())
                .withShareImageUrl(threadEntity.getShareImg())
                .withImgThumb(TextUtils.isEmpty(threadEntity.getWxAppShareImg()) ? "" : threadEntity.getWxAppShareImg())
                .withWxAppid(threadEntity.getWxAppId())
                .withWxAppPath(threadEntity.getWxAppPath())
                .enableWeiChatPlatform()
                .enableWeiChatFriendPlatform()
                .setShareDialogListener(new WIKShareDialog.ShareDialogListener() {
                    @Override
                    public void onShareClick() {
                        // A share click reports the share to the server, and that request's
                        // onFinish then asks for share-task progress.
                        requestReportShareSubmit(ShareManager.MediaType.MEDIA_TYPE_WXAPP.getValue(),
                                threadEntity.getSubject(), threadEntity.getShareDesc(), threadEntity.getShareImg(),
                                threadEntity.getWebUrl());
                    }
                })
                .show();
    }

    /**
     * 是否显示签名档
     */
    private void refreshDisplaySignatureView(String isDisplaySignature) {
        Logger.d(TAG, "refreshDisplaySignatureView() isDisplaySignature = " + isDisplaySignature);
        // The adapter redraws every reply with the setting, and also writes it to the
        // signatureDisplay field.
        replyAdapter.setSignatureDisplay(isDisplaySignature);

        // The header signature shows only when its text is non-empty and the setting is "1".
        if (!TextUtils.isEmpty(signatureTextView.getText())) {
            if (VALUE_DISPLAY.equals(isDisplaySignature)) {
                signatureLayout.setVisibility(View.VISIBLE);
            } else if (VALUE_NOT_DISPLAY.equals(isDisplaySignature)) {
                signatureLayout.setVisibility(View.GONE);
            }
        } else {
            signatureLayout.setVisibility(View.GONE);
        }

        refreshSignatureViewLineShowState();
    }

    /**
     * 版主才显示主题删除按钮
     */
    private void refreshDeletePermissionButton(BBSThreadEntity bbsThreadEntity) {
        Logger.d(TAG, "refreshDeletePermissionButton() threadDetailEntity = " + (bbsThreadEntity == null ? "" :
                bbsThreadEntity.toString()));

        if (bbsThreadEntity == null) {
            return;
        }

        UserInfoEntity userInfoEntity = LoginUserDbUtils.getInstance().getUserInfo();

        if (userInfoEntity != null) {
            List forumEntityList = userInfoEntity.getForumEntityList();
            if (forumEntityList != null && !forumEntityList.isEmpty()) {
                // The loop stops at the first forum whose fid equals the thread's forum id; a
                // non-matching entry sets false, so the result says whether any entry matched.
                for (int i = 0; i < forumEntityList.size(); i++) {
                    BBSForumEntity forumEntity = (BBSForumEntity) forumEntityList.get(i);
                    if (forumEntity != null && forumEntity.getFid().equals(bbsThreadEntity.getForumId())) {
                        isForumAdmin = true;
                        break;
                    }
                    isForumAdmin = false;
                }
            }
        } else {
            isForumAdmin = false;
        }

        // Threads under review never show the delete button, even to moderators.
        if (isForumAdmin && !bbsThreadEntity.isDisplayorder()) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
    }

    private void updatePostListData(BBSPostEntity bbsPostEntity) {
        Logger.d(TAG, "updatePostListData()  bbsPostEntity = " + (bbsPostEntity == null ? "" : bbsPostEntity
                .toString()));

        if (bbsPostEntity != null) {
            // The reply is removed by equals; nothing happens when it is no longer in replyPosts.
            if (replyPosts != null && !replyPosts.isEmpty() && replyPosts.contains(bbsPostEntity)) {
                replyPosts.remove(bbsPostEntity);

                // deleteFooterView turns pull-up loading back on, so setEnableLoadMore(false) must
                // come after it to keep an empty list from paging.
                if (replyPosts.size() <= 0) {
                    deleteFooterView();
                    refreshLayout.setEnableLoadMore(false);
                }

                // The adapter gets the smaller list, and its size becomes the count shown in the
                // title row.
                replyAdapter.setReplyList(replyPosts, replyPosts.size());
                replyAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setShowContent(boolean isShow) {
        Logger.d(TAG, "setShowContent()  isShow = " + isShow);
        // Content, the more button and the starter filter are shown or hidden together, so these
        // actions are reachable only after details load.
        if (isShow) {
            contentLayout.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.VISIBLE);
            landlordLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            landlordLayout.setVisibility(View.GONE);
        }
    }

    private void bindNativeExpressAdListener(TTNativeExpressAd ttNativeExpressAd) {
        Logger.d(TAG, "bindNativeExpressAdListener ()");

        if (ttNativeExpressAd == null) {
            Logger.d(TAG, "bindNativeExpressAdListener () ttNativeExpressAd is null.");
            return;
        }

        // One listener object handles events for whichever ad it is bound to; both the banner and
        // the interstitial are bound here.
        AdManager.getInstance().bindExpressListener(this, "YOUR_CSJ_EXPRESS_CODE_ID", ttNativeExpressAd,
                new AdManager.ExpressAdListener() {
                    @Override
                    public void onDislikeSelected(int position, String value) {
                        Logger.d(TAG, "onDisLikeSelected()");

                        // A disliked banner loses its reference and its view, and its section is
                        // hidden.
                        bannerAd = null;
                        adContainer.removeAllViews();
                        bannerAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDislikeCancel() {
                        Logger.d(TAG, "onDisLikeCancel()");
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        Logger.d(TAG, "onAdClicked()");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Logger.d(TAG, "onAdShow()");
                    }

                    @Override
                    public void onAdDismiss() {
                        Logger.d(TAG, "onAdDismiss()");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Logger.d(TAG, "onRenderFail()");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Logger.d(TAG, "onRenderSuccess()");

                        // The first render success of either bound ad shows the loaded
                        // interstitial; interactionAdShown keeps that to once.
                        if (interactionAd != null && !interactionAdShown) {
                            interactionAdShown = true;
                            interactionAd.showInteractionExpressAd(BBSThreadDetailActivity.this);
                            interactionAd.render();
                        }
                    }
                });
    }

    /**
     * 主题推荐贷款
     */
    private void refreshRecommendLoanView(BBSThreadRecommendCreditOrLoanRsp bbsThreadRecommendRsp) {
        Logger.d(TAG, "refreshRecommendLoanView () bbsThreadRecommendRsp = " + (bbsThreadRecommendRsp == null ? "" :
                bbsThreadRecommendRsp.toString()));

        // Loan and credit sections exclude each other: this one is shown and the credit section
        // hidden before the null check.
        loanLayout.setVisibility(View.VISIBLE);
        creditLayout.setVisibility(View.GONE);

        // A null recommendation hides the loan section as well, so neither shows.
        if (bbsThreadRecommendRsp == null) {
            loanLayout.setVisibility(View.GONE);
            return;
        }

        ImageLoader.display(this, loanIcon, bbsThreadRecommendRsp.getImages(),
                R.mipmap.icon_loan_home_default_img, R.mipmap.icon_loan_home_default_img);
        loanNameView.setText(bbsThreadRecommendRsp.getTitle());
        loanDescView.setText(bbsThreadRecommendRsp.getDesc());
        loanMaxMoneyView.setText(bbsThreadRecommendRsp.getRemark());

        EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class, "RecommendShow", "贷款-"
                + bbsThreadRecommendRsp.getTitle() + "-" + bbsThreadRecommendRsp.getUrl());
    }

    /**
     * 主题推荐信用卡
     */
    private void refreshRecommendCreditView(BBSThreadRecommendCreditOrLoanRsp bbsThreadRecommendRsp) {
        Logger.d(TAG, "refreshRecommendCreditView () bbsThreadRecommendRsp = " + (bbsThreadRecommendRsp == null ? "" :
                bbsThreadRecommendRsp.toString()));

        // Mirror of the loan view: the credit section is shown and the loan section hidden, and a
        // null recommendation hides both.
        creditLayout.setVisibility(View.VISIBLE);
        loanLayout.setVisibility(View.GONE);

        if (bbsThreadRecommendRsp == null) {
            creditLayout.setVisibility(View.GONE);
            return;
        }

        ImageLoader.display(this, creditIcon, bbsThreadRecommendRsp.getImages(), R.mipmap.icon_credit_default,
                R.mipmap.icon_credit_default, AppUtils.dip2px(this, 3.0F), 0);
        creditNameView.setText(bbsThreadRecommendRsp.getTitle());
        creditDescView.setText(bbsThreadRecommendRsp.getDesc());

        EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class, "RecommendShow", "信用卡-"
                + bbsThreadRecommendRsp.getTitle() + "-" + bbsThreadRecommendRsp.getUrl());
    }

    /**
     * 回帖点赞
     */
    private void requestPostLike(final BBSPostEntity bbsPostEntity) {
        Logger.d(TAG, "requestPostLike() bbsPostEntity = " + (bbsPostEntity == null ? "" : bbsPostEntity.toString()));

        // Needs a pid; the adapter has already raised the count and marked the reply, so only
        // success is handled.
        if (bbsPostEntity != null && !TextUtils.isEmpty(bbsPostEntity.getPid())) {
            requestModel.requestCategoryList(threadId, bbsPostEntity.getPid(), new WikApiManager.RequestCallback2() {
                @Override
                public void onFinish(ApiRequest netParams) {
                    dismissLoadingDialog();
                }

                @Override
                public void onStart(ApiRequest netParams, Object tag) {

                }

                @Override
                public void onSuccess(ApiRequest netParams, BaseResult result, boolean cacheData,
                                      Object tag) {
                    // The local like record makes isBBSPostLiked report this reply on later page
                    // loads.
                    LoginUserDbUtils.getInstance().onBBSPostLiked(bbsPostEntity);
                }

                @Override
                public void onFailure(ApiRequest netParams, int statusCode, int errorCode, String errorMsg, Object tag) {

                }

                @Override
                public void onError(ApiRequest netParams, int statusCode, String responseString, Object tag) {

                }
            });
        }
    }

    private void requestBBSAdminThreadDelete(List<BBSThreadReviewEntity> argList) {
        Logger.d(TAG, "requestBBSAdminThreadDelete() threadEntities = " + (argList == null ? " is null." : argList
                .size()));

        requestModel.deleteBBSThreadReview(argList, new WikApiManager.RequestCallback2() {
            @Override
            public void onFinish(ApiRequest netParams) {
                dismissLoadingDialog();
            }

            @Override
            public void onStart(ApiRequest netParams, Object tag) {
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(ApiRequest netParams, BaseResult result, boolean cacheData,
                                  Object tag) {

                if (result == null) {
                    return;
                }

                // After the thread is deleted, the replies are cleared and the details requested
                // again so the page shows the server's current state.
                resetThreadData();
                requestBBSThreadDetails();
                ToastUtil.showToast(BBSThreadDetailActivity.this, "已删除");
            }

            @Override
            public void onFailure(ApiRequest netParams, int statusCode, int errorCode, String errorMsg, Object tag) {

            }

            @Override
            public void onError(ApiRequest netParams, int statusCode, String responseString, Object tag) {

            }
        });
    }

    /**
     * 回帖删除
     */
    private void requestBBSAdminPostDelete(List<BBSThreadReviewEntity> manageEntityList) {
        Logger.d(TAG, "requestBBSAdminPostDelete() + manageEntityList = " + (manageEntityList == null ? "" :
                manageEntityList.size()));

        requestModel.deleteThreadReviews(manageEntityList, new WikApiManager.RequestCallback2() {
            @Override
            public void onFinish(ApiRequest netParams) {
                dismissLoadingDialog();
            }

            @Override
            public void onStart(ApiRequest netParams, Object tag) {
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(ApiRequest netParams, BaseResult result, boolean cacheData,
                                  Object tag) {

                if (result == null) {
                    return;
                }

                // Removes the reply saved in selectedPost when its delete button was tapped.
                updatePostListData(selectedPost);
            }

            @Override
            public void onFailure(ApiRequest netParams, int statusCode, int errorCode, String errorMsg, Object tag) {

            }

            @Override
            public void onError(ApiRequest netParams, int statusCode, String responseString, Object tag) {

            }
        });
    }

    /**
     * 刷新主题详情内容
     */
    private void refreshThreadDetailView(BBSThreadDetailsRsp bbsThreadDetailsRsp) {
        Logger.d(TAG, "refreshThreadDetailView()  bbsThreadDetailsRsp=" + (bbsThreadDetailsRsp == null ? "" :
                bbsThreadDetailsRsp.toString()));

        if (bbsThreadDetailsRsp == null || bbsThreadDetailsRsp.getThreadEntity() == null) {
            return;
        }

        threadEntity = bbsThreadDetailsRsp.getThreadEntity();

        refreshDeletePermissionButton(threadEntity);

        // The thread HTML is loaded with no base URL; onPageFinished then injects the image
        // script.
        contentWebView.loadDataWithBaseURL(null, threadEntity.getContent(), "text/html", "utf-8", null);

        titleView.setText(threadEntity.getSubject());
        // Closed threads block the reply box through showReplyView.
        isClosed = threadEntity.isClosed();

        UserInfoEntity userInfoEntity = threadEntity.getUserInfo();
        if (userInfoEntity != null) {
            userBbsUid = userInfoEntity.getBbsUid();
            // For the signed-in user's own thread, the avatar comes from the local DB instead of
            // the thread payload.
            if (AppUtils.isBbsLoginUser(userBbsUid)) {
                ImageLoader.loadAvatar(this, authorAvatarView, LoginUserDbUtils.getInstance().getUserPortrait(),
                        R.mipmap.icon_user_default);
            } else {
                ImageLoader.loadAvatar(this, authorAvatarView, userInfoEntity.getUserPortrait(),
                        R.mipmap.icon_user_default);
            }
            // Level mark and group title come from the author's user info; the group title colour
            // falls back to #ff5d00 when none is given.
            authorAvatarView.setMarkType(userInfoEntity.getUserLevel());
            authorNameView.setText(userInfoEntity.getUserName());
            authorIdentityView.setText(userInfoEntity.getGroupTitle());
            if (TextUtils.isEmpty(userInfoEntity.getGroupTitleColor())) {
                authorIdentityView.setTextColor(Color.parseColor("#ff5d00"));
            } else {
                authorIdentityView.setTextColor(Color.parseColor(userInfoEntity.getGroupTitleColor()));
            }

            // 签名档超过一行时折叠
            String signature = userInfoEntity.getSignature();
            if (!TextUtils.isEmpty(signature)) {
                signatureTextView.setVisibility(View.VISIBLE);
                signatureTextView.setText(signature);
                // The pre-draw listener removes itself and runs once after layout; max lines are
                // set to unlimited right after it is added, so it measures the full line count and
                // folds a signature longer than one line.
                signatureTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver
                        .OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        signatureTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (signatureTextView.getLineCount() > 1) {
                            signatureTextView.setMaxLines(1);
                            signatureExpandView.setVisibility(View.VISIBLE);
                        } else {
                            signatureExpandView.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });
                // Lifts any earlier one-line limit so a new signature is measured at full length.
                signatureTextView.setMaxLines(Integer.MAX_VALUE);
                refreshDisplaySignatureView(signatureDisplay);
            } else {
                signatureTextView.setVisibility(View.GONE);
            }

            // Own threads hide the follow button; other authors' follow state is requested.
            if (AppUtils.isBbsLoginUser(userInfoEntity.getBbsUid())) {
                attentionView.setVisibility(View.GONE);
            } else {
                attentionView.setVisibility(View.VISIBLE);
                requestBBSUserFollowDetails(bbsThreadDetailsRsp.getThreadEntity().getUserInfo().getBbsUid());
            }
        } else {
            attentionView.setVisibility(View.GONE);
        }

        // Read count, relative creation time, favorite icon and both forum rows are refreshed from
        // the same entity.
        readCountView.setText(String.valueOf("阅读量:" + threadEntity.getVisitCount()));
        timeView.setText(DateTimeUtils.formatRelativeTime(threadEntity.getCreateTime()));

        refreshThreadFavoriteStatus();

        refreshTitleBarBBSForumDetail(threadEntity);
    }

    private void refreshTitleBarBBSForumDetail(BBSThreadEntity bbsThreadEntity) {
        Logger.d(TAG, "refreshTitleBarBBSForumDetail() bbsThreadEntity=" + (bbsThreadEntity == null ? "" :
                bbsThreadEntity.toString()));

        if (bbsThreadEntity == null) {
            return;
        }

        ImageLoader.display(this, forumIcon, bbsThreadEntity.getFicon(), R.mipmap.bg_bbs_forum_default,
                R.mipmap.bg_bbs_forum_default);
        ImageLoader.display(this, headerForumIcon, bbsThreadEntity.getFicon(), R.mipmap.bg_bbs_forum_default,
                R.mipmap.bg_bbs_forum_default);
        // Both forum rows get the icon; the name changes only when non-empty, so an earlier name
        // stays otherwise.
        if (!TextUtils.isEmpty(bbsThreadEntity.getFname())) {
            forumNameView.setText(bbsThreadEntity.getFname());
            headerForumName.setText(bbsThreadEntity.getFname());
        }
    }

    /**
     * 回复列表数据刷新
     * <p>
     * 0.重新加载
     * 1.上拉加载
     * 2.跳页加载
     */
    private void updateReplyViewListData(BBSThreadPostListRsp bbsPostListRsp) {
        Logger.d(TAG, "updateReplyViewListData() bbsPostListRsp=" + (bbsPostListRsp == null ? "" :
                bbsPostListRsp.toString()));

        // A null response only matters while paging, where it ends paging; otherwise the current
        // list stays.
        if (bbsPostListRsp == null) {
            if (loadMode == LOAD_MODE_NEXT) {
                hasMore = false;
                addFooterView();
            }
            return;
        }

        // 仅第一页显示主题详情
        if (FIRST_PAGE == selectedPage) {
            headerDetailLayout.setVisibility(View.VISIBLE);
        } else {
            headerDetailLayout.setVisibility(View.GONE);
        }

        // Pull-up: a non-empty page is appended and paging goes on; an empty page ends it with the
        // footer.
        if (LOAD_MODE_NEXT == loadMode) {
            if (bbsPostListRsp.getPostList() != null && !bbsPostListRsp.getPostList().isEmpty()) {
                hasMore = true;

                deleteFooterView();

                // Entries of the new page that equal ones already in replyPosts are removed before
                // appending, so an overlapping reply appears once.
                bbsPostListRsp.getPostList().removeAll(replyPosts);
                replyPosts.addAll(bbsPostListRsp.getPostList());

                updateReplyListData(replyPosts, bbsPostListRsp.getPostReplyCount());

                updateBBSThreadDetailBottomCommentCount(bbsPostListRsp);
            } else {
                hasMore = false;

                addFooterView();
            }
        } else if (loadMode == 0) {
            // Reload: the list is replaced; an empty page disables pull-up loading. getPostList is
            // not null-checked here because requestReplyList only passes responses that have a
            // list.
            hasMore = true;

            deleteFooterView();

            replyPosts.clear();
            if (!bbsPostListRsp.getPostList().isEmpty()) {
                replyPosts.addAll(bbsPostListRsp.getPostList());
                refreshLayout.setEnableLoadMore(true);
            } else {
                refreshLayout.setEnableLoadMore(false);
            }

            updateReplyListData(replyPosts, bbsPostListRsp.getPostReplyCount());

            updateBBSThreadDetailBottomCommentCount(bbsPostListRsp);

        } else if (LOAD_MODE_SELECT_PAGE == loadMode) {
            // Page jump: same replacement as a reload, then the list scrolls to the top.
            hasMore = true;

            deleteFooterView();

            replyPosts.clear();
            if (!bbsPostListRsp.getPostList().isEmpty()) {
                replyPosts.addAll(bbsPostListRsp.getPostList());
                refreshLayout.setEnableLoadMore(true);
            } else {
                refreshLayout.setEnableLoadMore(false);
            }

            updateReplyListData(replyPosts, bbsPostListRsp.getPostReplyCount());

            updateBBSThreadDetailBottomCommentCount(bbsPostListRsp);

            layoutManager.scrollToPositionWithOffset(0, 0);
        }

        // Current and total pages come from every non-null response; e.g. a reported current page
        // 5 with 3 pages is clamped to 3.
        currentPage = bbsPostListRsp.getCurrentPostPage();
        totalPage = bbsPostListRsp.getAllPostPage();
        if (currentPage > totalPage) {
            currentPage = totalPage;
        }
    }

    /**
     * 收藏/取消收藏主题
     */
    private void onThreadFavorite(BBSThreadEntity bbsThreadEntity) {
        Logger.d(TAG, "onThreadFavorite() threadDetailEntity = " + (bbsThreadEntity == null ? "" : bbsThreadEntity
                .toString()));

        if (bbsThreadEntity == null) {
            return;
        }

        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            IntentNavigator.openUserLoginPage(this, null);
            return;
        }

        // No network only shows a toast; otherwise the thread's current favorite flag decides
        // between cancel and add.
        if (NetworkUtils.getNetworkType(this) == NetworkUtils.NetworkType.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, getResources().getString(R.string.app_toast_nonetwork));
        } else if (bbsThreadEntity.isFavorite()) {
            requestBBSThreadFavoriteCancel(bbsThreadEntity.getTid());
        } else {
            requestBBSThreadFavoriteAdd(bbsThreadEntity.getTid());
        }
    }

    private void onReplySend(String forumId, String forumName, String tid, String threadFirstPid, String
            content) {
        Logger.d(TAG, "onReplySend() forumId=" + forumId + ",forumName=" + forumName + ",threadId=" + tid +
                ",postId=" + threadFirstPid + ",content=" + content);

        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            IntentNavigator.openUserLoginPage(this, null);
            return;
        }

        // Empty text stops with a toast; the dialog has already been dismissed by onSendClick.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, "请输入回帖内容");
            return;
        }

        // Sending waits until the dialog reports every image uploaded; otherwise only a toast is
        // shown.
        if (replyDialog != null && replyDialog.isUploadComplete()) {
            replyDialog.dismiss();
            requestBBSPostSend(forumId, forumName, tid, threadFirstPid, content, replyDialog.getPostLayoutReplyImageList());
        } else {
            ToastUtil.showToast(this, "请等待图片上传完成");
        }
    }

    /**
     * 分享事件统计并通知服务器
     */
    private void onShareEvent(String mediaType, ShareManager.MediaType shareType, String mTitle, String mContent,
                              String mImgUrl, String mUrl) {
        // mediaType is the tracker's share code, while shareType's value is what the server report
        // receives.
        EventTracker.getInstance().onShareEvent(this, mediaType, shareType.getValue(), mTitle, mContent, mImgUrl, mUrl);
        requestReportShareSubmit(shareType.getValue(), mTitle, mContent, mImgUrl, mUrl);
    }

    private void requestBBSThreadReport(String message) {
        Logger.d(TAG, "requestBBSThreadReport() message=" + message);

        // Sends forum, thread, the current replyTargetPid and the reason; success shows the
        // rotating custom toast.
        requestModel.reportPost(threadEntity.getForumId(), threadEntity.getTid(), replyTargetPid, message,
                new WikApiManager.RequestCallback2() {

                    @Override
                    public void onFinish(ApiRequest netParams) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onStart(ApiRequest netParams, Object tag) {
                        showLoadingDialog(false);
                    }

                    @Override
                    public void onSuccess(ApiRequest netParams, BaseResult result, boolean cacheData,
                                          Object tag) {
                        if (result == null) {
                            return;
                        }

                        showToast("举报成功");
                    }

                    @Override
                    public void onFailure(ApiRequest netParams, int statusCode, int errorCode, String errorMsg, Object tag) {

                    }

                    @Override
                    public void onError(ApiRequest netParams, int statusCode, String responseString, Object tag) {

                    }
                });
    }

    private void requestBBSUserFollowDetails(String bbsUid) {
        Logger.d(TAG, "requestBBSUserFollowDetails() bbsUid = " + bbsUid);

        // Follow state is only fetched for a signed-in user; otherwise the button keeps its
        // default label.
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            return;
        }

        requestModel.requestBBSUserFollowDetails(bbsUid, new WikApiManager.RequestCallback2<BBSUserFollowDetailsRsp>() {
            @Override
            public void onSuccess(ApiRequest netParams, BaseResult<BBSUserFollowDetailsRsp> result, boolean cacheData,
                                  Object tag) {
                if (result != null && result.getData() != null) {
                    BBSUserFollowDetailsRsp followDetailsRsp = result.getData();
                    isFollower = followDetailsRsp.isFollower();
                    isSubscribed = followDetailsRsp.isSubscriber();
                    // Subscribed only gives the followed label, subscribed with follow-back gives
                    // the mutual label, and anything else gives the follow label.
                    if (isSubscribed && !isFollower) {
                        attentionView.setText("已关注");
                        attentionView.setSelected(true);
                    } else if (isSubscribed && isFollower) {
                        attentionView.setText("互相关注");
                        attentionView.setSelected(true);
                    } else {
                        attentionView.setText("关注");
                        attentionView.setSelected(false);
                    }
                }
            }

            @Override
            public void onFinish(ApiRequest netParams) {

            }

            @Override
            public void onFailure(ApiRequest netParams, int statusCode, int errorCode, String errorMsg, Object tag) {

            }

            @Override
            public void onError(ApiRequest netParams, int statusCode, String responseString, Object tag) {

            }

            @Override
            public void onStart(ApiRequest netParams, Object tag) {

            }
        });
    }

    private void requestRecommendCreditOrLoan(BBSThreadDetailsRsp bbsThreadDetailsRsp) {
        Logger.d(TAG, "requestRecommendCreditOrLoan() bbsThreadDetailsRsp = " + (bbsThreadDetailsRsp == null ? "" :
                bbsThreadDetailsRsp.toString()));

        // The recommendation is picked by the server from this thread's id and subject.
        if (bbsThreadDetailsRsp != null && bbsThreadDetailsRsp.getThreadEntity() != null) {
            requestModel.requestBBSThreadRecommendCreditOrLoan(threadId, bbsThreadDetailsRsp.getThreadEntity().getSubject(),
                    new WikApiManager.RequestCallback2<BBSThreadRecommendCreditOrLoanRsp>() {
                        @Override
                        public void onSuccess(ApiRequest netParams, BaseResult<BBSThreadRecommendCreditOrLoanRsp> result,
                                              boolean cacheData, Object tag) {
                            if (result == null) {
                                return;
                            }
                            // The separator is refreshed right after the value is stored, before
                            // the null check, so a null recommendation also shows it again.
                            recommendRsp = result.getData();
                            refreshSignatureViewLineShowState();
                            if (recommendRsp == null) {
                                return;
                            }
                            // 1 信用卡，2 贷款
                            if (recommendRsp.getType().intValue() == 1) {
                                // Type 1 shows the credit section and type 2 the loan section; any
                                // other type hides both.
                                refreshRecommendCreditView(recommendRsp);
                            } else if (recommendRsp.getType().intValue() == 2) {
                                refreshRecommendLoanView(recommendRsp);
                            } else {
                                creditLayout.setVisibility(View.GONE);
                                loanLayout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFinish(ApiRequest netParams) {

                        }

                        @Override
                        public void onFailure(ApiRequest netParams, int statusCode, int errorCode, String errorMsg,
                                              Object tag) {

                        }

                        @Override
                        public void onError(ApiRequest netParams, int statusCode, String responseString,
                                                    Object tag) {

                        }

                        @Override
                        public void onStart(ApiRequest netParams, Object tag) {

                        }
                    });
        }
    }

    private void initData() {
        Logger.d(TAG, "initData()");

        // requestModel must exist before any request below.
        requestModel = new WikApiManager();

        if (getIntent() != null) {
            // The thread id comes only from the intent; an empty id finishes the activity.
            threadId = getIntent().getStringExtra(EXTRA_THREAD_ID);
            fromForum = getIntent().getBooleanExtra(EXTRA_FROM_FORUM, false);
            if (TextUtils.isEmpty(threadId)) {
                Log.e(TAG, "tid is null");
                finish();
            }
        }

        // Restores the saved signature setting, defaulting to "1", and applies it before the
        // thread loads.
        signatureDisplay = ConfigManager.getInstance().getString("key_thread_detail_sign_type", VALUE_DISPLAY);
        refreshDisplaySignatureView(signatureDisplay);

        requestBBSThreadDetails();

        // 检查用户任务进度
        if (LoginUserDbUtils.getInstance().isLoggedIn()) {
            // Only signed-in users report the browse event; the task it returns is held in
            // threadTask until back is pressed.
            requestBBSUserTaskCardProgress("threadDetail", "", "");
        }

        // The interstitial loads only when the notification prompt was not shown this time and the
        // stored view count matches a configured count.
        if (!checkNotificationDialog() && checkInteractionAdShow()) {
            loadInteractionExpressAd();
        }
    }

    /**
     * 浏览次数命中配置时展示插屏广告
     */
    private boolean checkInteractionAdShow() {
        int viewCount = ConfigManager.getInstance().getInt("key_app_bbs_thread_details_view_count", 0);
        TaskConfig taskConfig = AppConfig.getInstance().getTaskConfig();
        // Returns true only when the stored view count equals one of the configured counts, e.g.
        // counts [3, 10] and a view count of 10; a count of 4 returns false. The count is only
        // read here.
        if (taskConfig != null && !taskConfig.getShowCounts().isEmpty()) {
            ArrayList<Integer> showCounts = taskConfig.getShowCounts();
            if (showCounts.isEmpty()) {
                return false;
            }
            for (int i = 0; i < showCounts.size(); i++) {
                if (viewCount == showCounts.get(i).intValue()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private boolean checkNotificationDialog() {
        boolean enableNotificationPermission = PermissionManager.getInstance().isNotificationEnabled(this);
        Logger.d(TAG, "checkNotificationDialog () enableNotificationPermission = " + enableNotificationPermission);

        // The prompt appears only while notifications are off and only once, recorded in
        // show_notification_dialog; returning true keeps the interstitial from loading in the same
        // start.
        if (!enableNotificationPermission
                && !ConfigManager.getInstance().getBoolean("show_notification_dialog", false)) {
            ConfigManager.getInstance().putBoolean("show_notification_dialog", true);
            showNotificationDialog();
            EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class, "打开通知提醒");
            return true;
        }

        return false;
    }

    private void deleteFooterView() {
        Logger.d(TAG, "deleteFooterView()");
        // Footer present and pull-up disabled go together: removing the footer turns loading back
        // on, while addFooterView does the reverse.
        if (replyAdapter.getFooterLayoutCount() > 0) {
            refreshLayout.setEnableLoadMore(true);
            if (footView == null) {
                footView = new FootView(this);
            }
            replyAdapter.removeFooterView(footView);
        }
    }

    /**
     * 从缓存中随机取两条信息流广告，转为回帖实体
     */
    private ArrayList<BBSPostEntity> initAdsFormCache() {

        Logger.d(TAG, "initAdsFormCache()");

        ArrayList<BBSPostEntity> ads = new ArrayList<>();

        // With no thread or no gid there is no cache key, so no ad rows are returned.
        if (threadEntity == null) {
            return ads;
        }

        String gId = threadEntity.getGid();
        if (TextUtils.isEmpty(gId)) {
            return ads;
        }

        // Reads only ads already cached under the key requestAdsData fills; requestAdsData runs in
        // the same details callback, so a first visit may find the cache empty.
        List<AdsEntity> entities = AdsManager.getInstance().findAllAds("a_b_gForumPostFeed" + gId);

        // Debug builds with debug toasts enabled show how many ads were found.
        if (WIKApplication.getInstance().isDebugMode() && WIKApplication.getInstance().isShowDebugToast()) {
            ToastUtil.showToast(this, "获取到的信息流广告数目：" + (entities == null ? 0 : entities.size()));
        }

        if (entities != null && !entities.isEmpty()) {
            if (feedAds == null) {
                feedAds = new ArrayList<>();
            }

            // Two draws, each removing earlier picks from the candidates, so the two rows differ.
            // With A, B and C cached, a first pick of B leaves A and C for the second; with one
            // cached ad the second draw finds none and one row is returned.
            for (int i = 0; i < 2; i++) {
                if (feedAds.size() > 0) {
                    entities.removeAll(feedAds);
                }

                if (entities.isEmpty()) {
                    return ads;
                }

                AdsEntity adsEntity;
                int currentSize = entities.size();
                if (currentSize == 1) {
                    adsEntity = entities.get(0);
                } else {
                    adsEntity = entities.get(new Random().nextInt(currentSize));
                }

                // The ad becomes a reply-shaped row: title as user name, image URL as avatar, ad
                // id as pid, ad images as the image grid, and an optional "title" param as
                // subject.
                BBSPostEntity bbsPostEntity = new BBSPostEntity();
                UserInfoEntity userInfoEntity = new UserInfoEntity();
                userInfoEntity.setUserName(adsEntity.getTitle());
                userInfoEntity.setUserPortrait(adsEntity.getImageUrl());
                bbsPostEntity.setUserInfo(userInfoEntity);
                // 广告项的版区ID为空，以此与普通回帖区分
                bbsPostEntity.setForumId("");
                bbsPostEntity.setPid(adsEntity.getAdId());
                bbsPostEntity.setImgList(adsEntity.getImageList());
                Map<String, String> params = adsEntity.getParamsMap();
                if (adsEntity.getParamsMap() != null && !params.isEmpty() && !TextUtils.isEmpty(params.get("title"))) {
                    bbsPostEntity.setSubject(params.get("title"));
                }
                // feedAds keeps the chosen AdsEntity so a tap on the row can find it again.
                feedAds.add(adsEntity);
                ads.add(bbsPostEntity);
                // Exposure is counted when the ad is drawn, through onAdsAnalyticsEvent, which
                // skips ads already counted.
                onAdsAnalyticsEvent(adsEntity);//统计广告曝光事件
            }
        }

        return ads;
    }

    private View initHeaderView() {
        Logger.d(TAG, "initHeaderView()");

        // The header holds thread info, the content WebView, the signature, the forum row, both
        // recommendations and the banner; as the adapter header it scrolls with the replies at
        // adapter position 0.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_bbs_thread_detail_header, null);

        headerDetailLayout = (LinearLayout) headerView.findViewById(R.id.llDetailLayout);

        initThreadDetailHeaderInfoView(headerView);//信息栏
        initThreadDetailHeaderWebView(headerView);//内容栏
        initThreadDetailHeaderSignatureView(headerView);//签名档
        initThreadDetailHeaderForumView(headerView);//版区栏
        initThreadDetailRecommendCreditView(headerView);//信用卡推荐
        initThreadDetailRecommendLoanView(headerView);//贷款推荐

        bannerAdView = headerView.findViewById(R.id.viewThreadDetailCSJBanner);
        adContainer = (ViewGroup) headerView.findViewById(R.id.flCSJAdsAdsItem);

        return headerView;
    }

    private void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(titleBar)
                .init();
    }

    private void initRecyclerView() {
        Logger.d(TAG, "initRecyclerView()");

        contentList = (RecyclerView) findViewById(R.id.contentList);

        layoutManager = new LinearLayoutManager(this);
        contentList.setLayoutManager(layoutManager);

        // The adapter starts empty; setReplyList fills it once a reply response arrives.
        replyAdapter = new ReplyListAdapter(null);

        View headerView = initHeaderView();
        replyAdapter.addHeaderView(headerView);

        contentList.setAdapter(replyAdapter);
        replyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter != null) {
                    Object object = adapter.getItem(position);
                    if (object != null && object instanceof BBSPostEntity) {
                        BBSPostEntity bbsPostEntity = (BBSPostEntity) object;
                        // Replies carry a forum id; an empty one marks an ad row, whose pid holds
                        // the ad id.
                        if (!TextUtils.isEmpty(bbsPostEntity.getForumId())) {
                            onPostClick(bbsPostEntity);
                        } else if (feedAds != null && feedAds.size() > 0) {
                            // contains and indexOf compare through AdsEntity.equals against a
                            // probe that carries only the ad id; when it matches, the stored ad's
                            // action is opened.
                            AdsEntity temp = new AdsEntity();
                            temp.setAdId(bbsPostEntity.getPid());
                            if (feedAds.contains(temp)) {
                                IntentNavigator.openAdsActionDetails(BBSThreadDetailActivity.this, feedAds.get(feedAds.indexOf(temp)));
                            }
                        }
                    }
                }
            }
        });
    }

    private void initSmartRefreshLayout() {
        Logger.d(TAG, "initSmartRefreshLayout()");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshThreadDetail);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                // Pull-down reloads from selectedPage; pull-up asks for the next page.
                reloadReplyList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                loadNextReplyList();
            }
        });

        // Registered after refreshLayout is assigned, since it listens on that view's tree
        // observer.
        initScrollChangedListener();
    }

    /**
     * 头部版区栏滚出屏幕后显示标题栏版区
     */
    private void initScrollChangedListener() {
        final int[] location = new int[2];
        headerForumLayout.getLocationInWindow(location);
        // rect is shared by every scroll callback; getLocalVisibleRect overwrites it each time
        // with the visible part of the header forum row.
        final Rect rect = new Rect(0, 0, AppUtils.getScreenWidth(this), AppUtils.getScreenHeight(this));
        refreshLayout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver
                .OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (forumLayout != null && headerForumLayout != null) {
                    // When the header forum row is off screen, the title bar row shows. While the
                    // header is the first visible item the title bar row stays hidden, and once
                    // the header has scrolled past position 0 the title bar row appears.
                    if (headerForumLayout.getLocalVisibleRect(rect)) {
                        if (rect.top <= headerForumLayout.getBottom()
                                && layoutManager.findFirstVisibleItemPosition() != 0) {
                            forumLayout.setVisibility(View.VISIBLE);
                        } else if (rect.top <= headerForumLayout.getBottom()
                                && layoutManager.findFirstVisibleItemPosition() == 0) {
                            forumLayout.setVisibility(View.GONE);
                        }
                    } else {
                        forumLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initThreadDetailEmptyView() {
        Logger.d(TAG, "initThreadDetailEmptyView()");

        emptyLayout = (LinearLayout) findViewById(R.id.llThreadDetailEmptyView);
        emptyContentView = (TextView) findViewById(R.id.tvThreadDetailEmptyViewContent);
        emptyIconView = (ImageView) findViewById(R.id.ivThreadDetailEmptyView);
        emptyReloadView = (TextView) findViewById(R.id.tvThreadDetailEmptyViewReload);

        emptyReloadView.setOnClickListener(this);

        // The page starts in the loading state until the details request ends.
        showEmptyView(1, getResources().getString(R.string.listview_empty_loading));
    }

    private void initThreadDetailSendView() {
        Logger.d(TAG, "initThreadDetailSendView()");

        sendLayout = (LinearLayout) findViewById(R.id.llThreadDetailSend);
        sendView = (LinearLayout) findViewById(R.id.llThreadDetailSendView);
        likeLayout = (RelativeLayout) findViewById(R.id.rlThreadDetailLike);
        likeIcon = (ImageView) findViewById(R.id.imvThreadDetailLike);
        likeCountView = (TextView) findViewById(R.id.tvThreadDetailLikeCount);
        commentLayout = (RelativeLayout) findViewById(R.id.rlThreadDetailComment);
        commentIcon = (ImageView) findViewById(R.id.imvThreadDetailComment);
        commentCountView = (TextView) findViewById(R.id.tvThreadDetailComment);
        favoriteLayout = (LinearLayout) findViewById(R.id.llThreadDetailFavorite);
        favoriteIcon = (ImageView) findViewById(R.id.imvThreadDetailFavorite);
        shareLayout = (LinearLayout) findViewById(R.id.llThreadDetailShare);
        shareIcon = (ImageView) findViewById(R.id.imvThreadDetailShare);

        // The bottom bar items share this activity's onClick; the like listener sits on the icon
        // rather than its layout.
        commentLayout.setOnClickListener(this);
        favoriteIcon.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        sendView.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
    }

    private void initTitleBar() {
        Logger.d(TAG, "initTitleBar()");

        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        backView = (ImageView) findViewById(R.id.imgThreadDetailBack);
        moreView = (ImageView) findViewById(R.id.imgThreadDetailTitleMore);
        forumLayout = (LinearLayout) findViewById(R.id.llBBSThreadDetailForum);
        forumIcon = (ImageView) findViewById(R.id.imvBBSThreadDetailForumIcon);
        forumNameView = (TextView) findViewById(R.id.tvBBSThreadDetailForumName);

        landlordLayout = (LinearLayout) findViewById(R.id.llThreadDetailIsLoanLord);
        landlordTextView = (TextView) findViewById(R.id.tvThreadDetailIsLoanLord);
        // The chip's selection shows the state after the flip: from 1 it deselects, otherwise it
        // selects; changeIsLandlord then flips landlordType and reloads page one.
        landlordLayout.setOnClickListener(v -> {
            if (landlordType == 1) {
                landlordTextView.setSelected(false);
                EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class, "查看全部");
            } else {
                landlordTextView.setSelected(true);
                EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class, "只看楼主");
            }
            changeIsLandlord();
        });
        // Initial selection follows landlordType, which starts at 2, so the chip starts
        // unselected.
        if (landlordType == 1) {
            landlordTextView.setSelected(true);
        } else {
            landlordTextView.setSelected(false);
        }

        // The title bar forum row starts hidden; the scroll listener shows it once the header
        // forum row is scrolled off.
        forumLayout.setVisibility(View.GONE);

        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        forumLayout.setOnClickListener(this);
    }

    private void initView() {
        Logger.d(TAG, "initView()");

        contentLayout = (LinearLayout) findViewById(R.id.llThreadDetailContentLayout);

        // The title bar comes first because initImmersionBar uses titleBar.
        initTitleBar();

        initImmersionBar();

        initThreadDetailEmptyView();

        // 先隐藏内容区，接口返回后再显示
        setShowContent(false);

        // The recycler view comes before the refresh layout because initScrollChangedListener
        // reads headerForumLayout and layoutManager, which the header and recycler setup assign.
        initRecyclerView();

        initSmartRefreshLayout();

        initThreadDetailSendView();
    }

    private void loadNextReplyList() {
        Logger.d(TAG, "loadNextReplyList()");
        // e.g. replyPage 2 becomes 3 and the request runs in LOAD_MODE_NEXT; with hasMore false
        // nothing is requested.
        if (hasMore) {
            replyPage++;
            loadMode = LOAD_MODE_NEXT;
            requestReplyList();
        }
    }

    private void loadBannerExpressAd() {
        Logger.d(TAG, "loadBannerExpressAd ()");

        if (interactionAd != null) {
            interactionAd = null;
        }

        // The container is emptied before loading so an old banner view does not stay while the
        // new one loads.
        adContainer.removeAllViews();

        // Requests one 600 by 90 express banner; the first ad returned is used.
        AdManager.getInstance().loadBannerAd(this, 600.0F, 90.0F, "YOUR_CSJ_BANNER_CODE_ID", 1,
                new AdManager.ExpressAdLoadListener() {
                    @Override
                    public void onError(int code, String message) {
                        Logger.d(TAG, "onError() code = " + code + ",message = " + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        Logger.d(TAG, "onNativeExpressAdLoad() list = " + (ads == null ? " is null." : ads.size()));

                        if (ads != null && !ads.isEmpty()) {
                            bannerAdView.setVisibility(View.VISIBLE);
                            bannerAd = ads.get(0);
                            bindNativeExpressAdListener(bannerAd);
                            View adView = bannerAd.getExpressAdView();
                            // Only a view without a parent is attached, since Android rejects
                            // adding a view that already belongs to another parent.
                            if (adView != null && adView.getParent() == null) {
                                adContainer.removeAllViews();
                                adContainer.addView(adView);
                                // The banner rotates every 5000 ms and is rendered after it is
                                // attached.
                                bannerAd.setSlideIntervalTime(5000);
                                bannerAd.render();
                            }
                        } else {
                            bannerAdView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void loadInteractionExpressAd() {
        Logger.d(TAG, "loadInteractionExpressAd ()");

        // Requests one 300 by 300 interstitial; it is stored and bound here and shown later from a
        // render-success callback.
        AdManager.getInstance().loadInteractionAd(this, 300.0F, 300.0F,
                "YOUR_CSJ_INTERACTION_CODE_ID", 1, new AdManager.ExpressAdLoadListener() {

                    @Override
                    public void onError(int code, String message) {
                        Logger.d(TAG, "onError() code = " + code + ",message = " + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        Logger.d(TAG, "onNativeExpressAdLoad() list = " + (ads == null ? " is null." : ads.size()));

                        if (ads != null && !ads.isEmpty()) {
                            interactionAd = ads.get(0);
                            bindNativeExpressAdListener(interactionAd);
                        }
                    }
                });
    }

    private void initThreadDetailRecommendLoanView(View view) {
        Logger.d(TAG, "initThreadDetailRecommendLoanView () ");

        loanLayout = (LinearLayout) view.findViewById(R.id.llBBSThreadDetailRecommendLoanLayout);
        loanIcon = (ImageView) view.findViewById(R.id.imvBBSThreadDetailLoan);
        loanNameView = (TextView) view.findViewById(R.id.tvBBSThreadDetailLoanName);
        loanDescView = (TextView) view.findViewById(R.id.tvBBSThreadDetailLoanDesc);
        loanMaxMoneyView = (TextView) view.findViewById(R.id.tvBBSThreadDetailLoanMaxMoney);
        loanTagView = (TextView) view.findViewById(R.id.tvBBSThreadDetailLoanTag);

        loanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A tap does nothing until a recommendation has loaded; otherwise it tracks the
                // click and opens the URL through URLRouteManager.
                if (recommendRsp == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this, BBSThreadDetailActivity.class,
                        "RecommendClick", "贷款-" + recommendRsp.getTitle() + "-" + recommendRsp.getUrl());
                URLRouteManager.openUrl(BBSThreadDetailActivity.this, recommendRsp.getUrl());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initThreadDetailRecommendCreditView(View view) {
        Logger.d(TAG, "initThreadDetailRecommendCreditView() ");

        creditLayout = (LinearLayout) view.findViewById(R.id.llBBSThreadDetailRecommendCreditLayout);
        creditIcon = (ImageView) view.findViewById(R.id.imvBBSThreadDetailCredit);
        creditNameView = (TextView) view.findViewById(R.id.tvBBSThreadDetailCreditName);
        creditDescView = (TextView) view.findViewById(R.id.tvBBSThreadDetailCreditDesc);
        creditTagView = (TextView) view.findViewById(R.id.tvBBSThreadDetailCreditTag);

        creditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (recommendRsp == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this, BBSThreadDetailActivity.class,
                        "RecommendClick", "信用卡-" + recommendRsp.getTitle() + "-" + recommendRsp.getUrl());
                URLRouteManager.openUrl(BBSThreadDetailActivity.this, recommendRsp.getUrl());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 图片点击处理
     */
    class ImageJsBridge {
        private static final String BRIDGE_NAME = "WIKJSBridge";
        /**
         * After the page loads, the script walks every img tag and joins each one's "original"
         * attribute with a trailing '+', passing the result to setImageArray. It also makes each
         * image call previewImages with its own "original" attribute when tapped.
         */
        private static final String IMAGE_CLICK_SCRIPT = "javascript:var objs = document.getElementsByTagName(\"img\");var imgSrc = '';for(var i=0;i<objs.length;i++){img = objs[i];imgSrc = imgSrc + img.getAttribute(\"original\") + '+';img.onclick=function(){window.WIKJSBridge.previewImages(this.getAttribute(\"original\"));}};window.WIKJSBridge.setImageArray(imgSrc);";

        /**
         * Image list for the current page content, replaced on each setImageArray call.
         */
        private ArrayList<ImageEntity> imageEntities = new ArrayList<>();

        @JavascriptInterface
        public void previewImages(final String imageUrl) {
            Logger.i(TAG, "src = " + imageUrl);

            // Needs a non-empty URL and a list already filled by setImageArray; otherwise an error
            // is logged.
            if (!TextUtils.isEmpty(imageUrl) && imageEntities != null && imageEntities.size() != 0) {
                int position = 0;
                // The tapped URL is matched against each entry's image or thumb URL; with no match
                // the browser opens at position 0.
                for (int i = 0; i < imageEntities.size(); i++) {
                    if (imageEntities.get(0) != null) {
                        String tempImgUrl = imageEntities.get(i).getImageUrl();

                        if (!TextUtils.isEmpty(imageUrl)
                                && (imageUrl.equals(tempImgUrl) || imageUrl.equals(imageEntities.get(i).getThumbUrl()))) {
                            position = i;
                            break;
                        }
                    }
                }

                final ImageBrowserEntity imageBrowserEntity = new ImageBrowserEntity();
                imageBrowserEntity.setCurrentPosition(position);
                imageBrowserEntity.setImageList(imageEntities);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IntentNavigator.openImagesPreviewPage(BBSThreadDetailActivity.this, imageBrowserEntity);
                    }
                });
                return;
            }

            Logger.e(TAG, "previewImages() is error , src = " + imageUrl);
        }

        /**
         * 注入js后回传的图片地址，以"+"分隔
         */
        @JavascriptInterface
        public void setImageArray(String imgArray) {
            // Called by the injected script once per page load with all image URLs in document
            // order.
            Logger.i(TAG, "imgArray = " + imgArray);

            if (!TextUtils.isEmpty(imgArray)) {
                // split drops the trailing empty piece, so "a+b+" gives two entries; each URL is
                // used as both image and thumb URL.
                String[] imgList = imgArray.split("\\+");
                if (imageEntities == null) {
                    imageEntities = new ArrayList<>();
                }
                imageEntities.clear();
                for (String imgUrl : imgList) {
                    ImageEntity imageEntity = new ImageEntity();
                    imageEntity.setImageUrl(imgUrl);
                    imageEntity.setThumbUrl(imgUrl);
                    imageEntities.add(imageEntity);
                }
            }
        }
    }

    private void requestReportShareSubmit(String mediaType, String urlTitle, String urlDesc, String urlImage,
                                          String urlContent) {
        Logger.d(TAG, "requestReportShareSubmit() mediaType = " + mediaType + ",title = " + urlTitle + ",desc = " +
                urlDesc + ",img = " + urlImage + ",url = " + urlContent);

        // The share is reported to the server; success and failure handlers are empty.
        requestModel.requestReportShareSubmit(mediaType, urlTitle, urlDesc, urlImage, urlContent,
                new WikApiManager.RequestCallback2() {
                    @Override
                    public void onFinish(ApiRequest netParams) {
                        // onFinish asks for share-task progress whatever the result, which can
                        // show a task card.
                        requestBBSUserTaskCardProgress("shareThread", "", "");
                    }

                    @Override
                    public void onStart(ApiRequest netParams, Object tag) {

                    }

                    @Override
                    public void onSuccess(ApiRequest netParams, BaseResult result, boolean cacheData,
                                          Object tag) {
                    }

                    @Override
                    public void onFailure(ApiRequest netParams, int statusCode, int errorCode, String errorMsg, Object tag) {

                    }

                    @Override
                    public void onError(ApiRequest netParams, int statusCode, String responseString, Object tag) {

                    }
                });

    }

    private void requestBBSThreadFavoriteCancel(String tid) {
        Logger.d(TAG, "requestBBSThreadFavoriteCancel() tid = " + tid);

        requestModel.cancelFavorite(tid, new WikApiManager.RequestCallback2() {
            @Override
            public void onFinish(ApiRequest netParams) {
                dismissLoadingDialog();
            }

            @Override
            public void onStart(ApiRequest netParams, Object tag) {
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(ApiRequest netParams, BaseResult result, boolean cacheData,
                                  Object tag) {

                // The favorite flag and icon change only when a result arrives; a null result
                // leaves them as they were.
                if (result == null) {
                    return;
                }

                ToastUtil.showToast(BBSThreadDetailActivity.this, "已取消收藏");
                threadEntity.setFavorite(false);
                favoriteIcon.setSelected(false);
            }

            @Override
            public void onFailure(ApiRequest netParams, int statusCode, int errorCode, String errorMsg, Object tag) {

            }

            @Override
            public void onError(ApiRequest netParams, int statusCode, String responseString, Object tag) {

            }
        });
    }

    /**
     * 取消关注用户
     */
    private void requestBBSUserCancelFollow(UserInfoEntity fUserInfo) {
        Logger.d(TAG, "requestBBSUserCancelFollow() fBBSUid = " + (fUserInfo == null ? "" : fUserInfo.getBbsUid()));

        // The unfollow is sent through requestModel; success only shows a toast, and the button
        // changes in onDbChanged.
        requestModel.submitUserInfoStepTwo(fUserInfo, new WikApiManager.RequestCallback2() {

            @Override
            public void onFinish(ApiRequest netParams) {
                dismissLoadingDialog();
            }

            @Override
            public void onStart(ApiRequest netParams, Object tag) {
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(ApiRequest netParams, BaseResult result, boolean cacheData,
                                  Object tag) {
                ToastUtil.showToast(BBSThreadDetailActivity.this, "已取消关注");
            }

            @Override
            public void onFailure(ApiRequest netParams, int statusCode, int errorCode, String errorMsg, Object tag) {

            }

            @Override
            public void onError(ApiRequest netParams, int statusCode, String responseString, Object tag) {

            }
        });
    }

    private void requestBBSThreadFavoriteAdd(String tid) {
        Logger.d(TAG, "requestBBSThreadFavoriteAdd() tid = " + tid);

        requestModel.addFavorite(tid, new WikApiManager.RequestCallback2() {
            @Override
            public void onFinish(ApiRequest netParams) {
                dismissLoadingDialog();
            }

            @Override
            public void onStart(ApiRequest netParams, Object tag) {
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(ApiRequest netParams, BaseResult result, boolean cacheData,
                                  Object tag) {

                if (result == null) {
                    return;
                }

                ToastUtil.showToast(BBSThreadDetailActivity.this, "已收藏");
                // Both the entity and the icon are marked, so a later tap offers cancel.
                threadEntity.setFavorite(true);
                favoriteIcon.setSelected(true);
            }

            @Override
            public void onFailure(ApiRequest netParams, int statusCode, int errorCode, String errorMsg, Object tag) {

            }

            @Override
            public void onError(ApiRequest netParams, int statusCode, String responseString, Object tag) {

            }
        });
    }

    /**
     * 预先请求信息流广告写入缓存
     */
    private void requestAdsData(BBSThreadDetailsRsp bbsThreadDetailsRspEntity) {
        Logger.d(TAG, "requestAdsData()  bbsThreadDetailsRspEntity=" + (bbsThreadDetailsRspEntity == null ? "" :
                bbsThreadDetailsRspEntity.toString()));

        if (bbsThreadDetailsRspEntity != null && bbsThreadDetailsRspEntity.getThreadEntity() != null) {
            // The thread gid forms the cache key; the callback is empty because initAdsFormCache
            // reads the cached ads later.
            adCacheKey = "a_b_gForumPostFeed" + bbsThreadDetailsRspEntity.getThreadEntity().getGid();
            AdsManager.getInstance().requestAds(AdsManager.LoadType.TYPE_CACHE_AND_NET,
                    new AdsManager.AdsCallback() {
                        @Override
                        public void onAdsLoaded(Map<String, List<AdsEntity>> argListMap, boolean argError,
                                                boolean isCache, Object extra) {
                        }
                    }, adCacheKey);
        }
    }

    /**
     * 用户任务卡进度
     */
    private void requestBBSUserTaskCardProgress(final String eventKey, String fID, String threadID) {
        Logger.d(TAG, "requestBBSUserTaskCardProgress() action = " + eventKey + ",forumId = " + fID + "," +
                "threadId = " + threadID);

        // In review mode no task progress is requested, so no task card appears.
        if (AppConfig.getInstance().isReviewMode()) {
            return;
        }

        requestModel.requestBBSUserTaskCardProgress(eventKey, fID, threadID,
                new WikApiManager.RequestCallback2<BBSUserTaskCardProgressRsp>() {
                    @Override
                    public void onSuccess(ApiRequest netParams, BaseResult<BBSUserTaskCardProgressRsp> result,
                                          boolean cacheData, Object tag) {
                        // The task is used only when the activity is still alive and the response
                        // holds one.
                        if (result != null && result.getData() != null && !isFinishing()) {
                            BBSUserTaskCardProgressRsp progressRsp = result.getData();
                            if (progressRsp != null && progressRsp.getTaskEntity() != null) {
                                // 浏览任务在退出页面时再展示
                                if (eventKey.equals("threadDetail")) {
                                    // The browse task is held for onBackPressed instead of being
                                    // shown now.
                                    threadTask = progressRsp.getTaskEntity();
                                    return;
                                }
                                // Reply and share events use the "android_task" scene; other
                                // events pass an empty scene, and a card shows only when its task
                                // says isShow.
                                String scene = !eventKey.equals("newreply") && !eventKey.equals("shareThread")
                                        ? "" : "android_task";
                                if (progressRsp.getTaskEntity().isShow()) {
                                    showTaskCardDialog(progressRsp.getTaskEntity(), "YOUR_CSJ_TASK_CODE_ID", scene);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest netParams) {

                    }

                    @Override
                    public void onFailure(ApiRequest netParams, int statusCode, int errorCode, String errorMsg,
                                          Object tag) {

                    }

                    @Override
                    public void onError(ApiRequest netParams, int statusCode, String responseString, Object tag) {

                    }

                    @Override
                    public void onStart(ApiRequest netParams, Object tag) {

                    }
                });
    }

    /**
     * 任务卡弹窗
     */
    private void showTaskCardDialog(TaskEntity taskEntity, String resId, String scene) {
        if (taskEntity != null && !TextUtils.isEmpty(resId)) {
            // A new card replaces the field each time, so onDestroy dismisses the latest one.
            taskDialog = new TaskCardDialog(this, resId, scene, taskEntity);
            taskDialog.preload();
            // The card is shown 200 ms after preload, and only if it still exists and the activity
            // is not finishing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (taskDialog != null && !isFinishing()) {
                        taskDialog.show();
                        taskDialog.setStyle(4);
                    }
                }
            }, 200L);
        }
    }

    private void requestBBSUserAddFollow(UserInfoEntity fUserInfo) {
        Logger.d(TAG, "requestBBSUserAddFollow() fBBSUid = " + (fUserInfo == null ? "" : fUserInfo.getBbsUid()));

        // The follow is sent through requestModel; success only shows a toast, and the button
        // changes in onDbChanged on BBS_USER_SUBSCRIBER.
        requestModel.submitUserInfoStepOne(fUserInfo, new WikApiManager.RequestCallback2() {
            @Override
            public void onFinish(ApiRequest netParams) {
                dismissLoadingDialog();
            }

            @Override
            public void onStart(ApiRequest netParams, Object tag) {
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(ApiRequest netParams, BaseResult result, boolean cacheData,
                                  Object tag) {
                ToastUtil.showToast(BBSThreadDetailActivity.this, "关注成功");
            }

            @Override
            public void onFailure(ApiRequest netParams, int statusCode, int errorCode, String errorMsg, Object tag) {

            }

            @Override
            public void onError(ApiRequest netParams, int statusCode, String responseString, Object tag) {

            }
        });
    }

    /**
     * 主题点赞视图
     */
    private void refreshThreadLikeView(BBSThreadDetailsRsp bbsThreadDetailsRsp) {
        Logger.d(TAG, "refreshThreadLikeView() bbsThreadDetailsRsp = " + (bbsThreadDetailsRsp == null ? "" :
                bbsThreadDetailsRsp.toString()));

        if (bbsThreadDetailsRsp != null && bbsThreadDetailsRsp.getThreadEntity() != null) {
            threadEntity = bbsThreadDetailsRsp.getThreadEntity();
            likeLayout.setVisibility(View.VISIBLE);

            isLiked = threadEntity.isLiked();
            // The raw count passes through getLikeDisplayCount before it is stored; a later tap
            // increments this stored value.
            likeCount = threadEntity.getLikeDisplayCount(threadEntity.getLikeCount());

            likeIcon.setSelected(isLiked);
            likeCountView.setSelected(isLiked);

            refreshLikeCountView(likeCount);
            return;
        }

        // With no thread the like section is hidden.
        likeLayout.setVisibility(View.GONE);
    }

    /**
     * 第一页的回帖中插入信息流广告
     */
    private void updateReplyListData(List<BBSPostEntity> bbsPostEntities, int replyPostCount) {
        Logger.d(TAG, "updateReplyListData() replyCount = " + replyPostCount + ",postList = " + bbsPostEntities);

        if (bbsPostEntities != null && !bbsPostEntities.isEmpty()) {
            // Ads are inserted into the list passed in, which is replyPosts, so they become part
            // of the shown list; only page one gets them.
            if (replyPage == FIRST_PAGE) {
                if (adPosts.size() > 0) {
                    BBSPostEntity postEntity = adPosts.get(0);
                    // e.g. 10 replies: the first ad goes to index 1, making 11, and the second to
                    // index 9 of that list. With 5 replies only the first ad fits, and with 1
                    // reply neither does.
                    if (bbsPostEntities.size() >= 2) {
                        bbsPostEntities.add(1, postEntity);
                    }
                }

                if (adPosts.size() > 1) {
                    BBSPostEntity postEntity = adPosts.get(1);
                    if (bbsPostEntities.size() >= 9) {
                        bbsPostEntities.add(9, postEntity);
                    }
                }
            }
            replyAdapter.setReplyList(bbsPostEntities, replyPostCount);
            return;
        }

        // An empty or null list reaches the adapter as is; setReplyList then adds the empty
        // placeholder row.
        replyAdapter.setReplyList(bbsPostEntities, replyPostCount);
    }

    /**
     * 广告曝光统计，同一广告只统计一次
     */
    private void onAdsAnalyticsEvent(AdsEntity adsEntity) {
        Logger.d(TAG, "onAdsAnalyticsEvent() adsEntity = " + (adsEntity == null ? "" : adsEntity.toString()));

        if (adsEntity == null) {
            return;
        }

        // Each ad is counted once until shownAds is cleared on the next page-one load; "same ad"
        // is AdsEntity equality.
        if (shownAds.contains(adsEntity)) {
            return;
        }

        EventTracker.getInstance().trackAdsShow(this, adsEntity);
        shownAds.add(adsEntity);
    }

    /**
     * 底部栏评论数目
     */
    private void updateBBSThreadDetailBottomCommentCount(BBSThreadPostListRsp bbsPostListRsp) {
        Logger.d(TAG, "updateBBSThreadDetailBottomCommentCount  bbsPostListRsp = " + (bbsPostListRsp == null ? "" :
                bbsPostListRsp.toString()));

        // Null or a count of 0 or less hides the count but keeps its space.
        if (bbsPostListRsp == null) {
            commentCountView.setVisibility(View.INVISIBLE);
            return;
        }

        if (bbsPostListRsp.getPostReplyCount() <= 0) {
            commentCountView.setVisibility(View.INVISIBLE);
        } else {
            commentCountView.setVisibility(View.VISIBLE);
            // The count is formatted by AppUtils.formatCountDisplay with 999 as its first
            // argument.
            commentCountView.setText(String.valueOf(AppUtils.formatCountDisplay(999, bbsPostListRsp.getPostReplyCount())));
        }
    }

    /**
     * 回帖点击事件
     */
    private void onPostClick(BBSPostEntity entity) {
        Logger.d(TAG, "onPostClick() bbsPostEntity = " + (entity == null ? "" : entity.toString()));

        // Needs a pid and an author name, since the reply targets that pid and the hint names that
        // author.
        if (entity != null && !TextUtils.isEmpty(entity.getPid()) && entity.getUserInfo() != null
                && !TextUtils.isEmpty(entity.getUserInfo().getUserName())) {
            replyTargetPid = entity.getPid();
            showReplyView();
            // The hint is set only when the reply box exists; showReplyView may have opened the
            // login page instead.
            if (replyDialog != null) {
                setEditHintView("@" + entity.getUserInfo().getUserName());
            }
        }
    }

    /**
     * 激励广告
     */
    private void showRewardAdDialog(final BBSThreadDetailReplayDialog dialog) {
        // Rewarded ad for image posting; a new dialog replaces the field on each call.
        rewardAdDialog = new TaskCardDialog(this, "YOUR_CSJ_REWARD_CODE_ID", "android_upload_image",
                new TaskCardDialog.RewardVerifyListener() {
                    @Override
                    public void onAdFinish(boolean success) {
                        // When the ad finishes, the forum permission is fetched again so isSendImg
                        // and isSendTempImg reflect the result.
                        requestCheckThreadUserPermission();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,
                                               int errorCode, String errorMsg) {
                    }
                });
        rewardAdDialog.preload();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rewardAdDialog != null && !isFinishing()) {
                    if (dialog != null) {
                        // The reply box's keyboard is hidden before the ad shows, 200 ms after
                        // preload.
                        dialog.hideSoft();
                    }
                    rewardAdDialog.show();
                }
            }
        }, 200L);
    }

    /**
     * 主题审核中时隐藏操作按钮
     */
    private void refreshThreadDetailStateView(boolean isCheck) {
        Logger.d(TAG, "refreshThreadDetailStateView() isCheck = " + isCheck);

        // Under review the status label shows and both pull gestures, the more button, the starter
        // filter and the bottom bar are hidden; otherwise all are restored.
        if (isCheck) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("审核中");

            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);

            moreView.setVisibility(View.GONE);
            landlordLayout.setVisibility(View.GONE);
            sendLayout.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableRefresh(true);

            moreView.setVisibility(View.VISIBLE);
            landlordLayout.setVisibility(View.VISIBLE);
            sendLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发送回帖
     */
    private void requestBBSPostSend(final String forumId, String forumName, final String tid, String threadFirstPid,
                                    String content, String imgs) {
        Logger.d(TAG, "requestBBSPostSend() forumId = " + forumId + ", forumName = " + forumName + ", threadId = "
                + tid + ", postId = " + threadFirstPid + ", content = " + content + ", imageListStr = " + imgs);

        requestModel.sendPost(forumId, forumName, tid, threadFirstPid, content, imgs,
                new WikApiManager.RequestCallback2<BBSPostSendRsp>() {
                    @Override
                    public void onFinish(ApiRequest netParams) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onStart(ApiRequest netParams, Object tag) {
                        showLoadingDialog(true);
                    }

                    @Override
                    public void onSuccess(ApiRequest netParams, BaseResult<BBSPostSendRsp> result,
                                          boolean cacheData, Object tag) {

                        if (result == null) {
                            return;
                        }

                        BBSPostSendRsp bbsPostSendRsp = result.getData();
                        if (bbsPostSendRsp != null) {
                            // A false status means the reply was accepted but held for review, and
                            // the toast says so.
                            if (!bbsPostSendRsp.isStatus()) {
                                ToastUtil.showToast(BBSThreadDetailActivity.this, "回复成功,内容正在审核中");
                            } else {
                                ToastUtil.showToast(BBSThreadDetailActivity.this, "回复成功");
                            }

                            // Clears the saved draft text stored under key_thread_reply_content.
                            ConfigManager.getInstance().putString("key_thread_reply_content", "");

                            // The list reloads from selectedPage so the new reply can appear.
                            reloadReplyList();

                            // The reply event can return a task card, shown with the
                            // "android_task" scene.
                            requestBBSUserTaskCardProgress("newreply", forumId, tid);

                            // Temporary image permission is fetched again after each reply.
                            if (isSendTempImg) {
                                requestCheckThreadUserPermission();
                            }

                            // Picked images are removed from the reply box only after a successful
                            // send.
                            if (replyDialog != null) {
                                replyDialog.clearPostLayoutReplyImage();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiRequest netParams, int statusCode, int errorCode, String errorMsg, Object tag) {

                    }

                    @Override
                    public void onError(ApiRequest netParams, int statusCode, String responseString, Object tag) {

                    }
                });
    }

    private void showDeleteDialog(final String tid, final String pid, final String fid, final boolean deleteTypeIsThread) {
        Logger.d(TAG, "showDeleteDialog() tid = " + tid + "pid = " + pid + "fid = " + fid + "deleteTypeIsThread = "
                + deleteTypeIsThread);

        deleteDialog = new BBSThreadDeleteDialog(this);
        deleteDialog.setOnThreadDeleteConfirmListener(new BBSThreadDeleteDialog.OnThreadDeleteConfirmListener() {
            @Override
            public void onConfirm(String reason) {
                // An empty reason keeps the dialog open with a toast.
                if (TextUtils.isEmpty(reason)) {
                    ToastUtil.showToast(BBSThreadDetailActivity.this, "请输入删除理由");
                    return;
                }
                Logger.d(TAG, "onThreadDeleteConfirmListener() reason = " + reason);
                List<BBSThreadReviewEntity> list = new ArrayList<>();
                BBSThreadReviewEntity reviewEntity = new BBSThreadReviewEntity();
                reviewEntity.setTid(tid);
                reviewEntity.setFid(fid);
                reviewEntity.setReason(reason);
                // Only reply deletions carry a pid; the flag then picks the thread or reply delete
                // request.
                if (!deleteTypeIsThread) {
                    reviewEntity.setPid(pid);
                }
                list.add(reviewEntity);
                if (deleteTypeIsThread) {
                    requestBBSAdminThreadDelete(list);
                } else {
                    requestBBSAdminPostDelete(list);
                }
            }
        });
        deleteDialog.show();
    }

    /**
     * 状态界面：1 加载中，2 错误提示
     */
    private void showEmptyView(int state, String msg) {
        emptyLayout.setVisibility(View.VISIBLE);
        // The reload button is hidden on every call; onError shows it again afterwards.
        emptyReloadView.setVisibility(View.GONE);
        // State 1 shows the loading animation and starts it if it is not already running; state 2
        // shows the error icon and message; other values only show the layout.
        if (state != 1) {
            if (state == 2) {
                emptyContentView.setText(msg);
                emptyIconView.setImageResource(R.mipmap.icon_emptyview);
                emptyIconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } else {
            emptyIconView.setImageResource(R.drawable.empty_loading_anim);
            emptyIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            emptyContentView.setText(msg);
            Drawable drawable = emptyIconView.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            }
        }
    }

    /**
     * 点赞动画
     */
    private void startLikeAnimation(View view) {
        Logger.d(TAG, "startLikeAnimation() ");

        // The animation is loaded once and reused on every like icon.
        if (likeAnimation == null) {
            likeAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.anim_thread_like);
        }
        view.startAnimation(likeAnimation);
    }

    private void showReportFirstDialog(String pid) {
        Logger.d(TAG, "showReportFirstDialog() pid = " + pid);
        EventTracker.getInstance().onEvent(this, BBSThreadDetailActivity.class, "举报弹窗");
        // The reply's pid becomes the report target; the one-item menu then opens the full reason
        // dialog, which reports against it.
        replyTargetPid = pid;
        if (reportFirstDialog == null) {
            reportFirstDialog = new WIKListDialog.ListDialogBuilder<>(this);
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("举报", "举报");

        reportFirstDialog.setCancelable(true)
                .setItems(linkedHashMap, new WIKListDialog.ItemSelectListener<String>() {
                    @Override
                    public void onItemSelected(int position, String argStr) {
                        if ("举报".equals(argStr)) {
                            EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this,
                                    BBSThreadDetailActivity.class, "举报");
                            showReportDialog();
                        }
                    }
                }).create().show();
    }

    private void initThreadDetailHeaderInfoView(View view) {
        Logger.d(TAG, "initThreadDetailHeaderInfoView()");

        titleView = (TextView) view.findViewById(R.id.tvThreadDetailTitle);
        statusView = (TextView) view.findViewById(R.id.tvThreadDetailStatus);
        authorAvatarView = (LeaderMarkSupportImageView) view.findViewById(R.id.ivThreadDetailAuthorAvatar);
        authorNameView = (TextView) view.findViewById(R.id.tvThreadDetailAuthorName);
        authorIdentityView = (TextView) view.findViewById(R.id.tvThreadDetailAuthorIdentity);
        readCountView = (TextView) view.findViewById(R.id.tvThreadDetailReadCount);
        timeView = (TextView) view.findViewById(R.id.tvThreadDetailTime);
        attentionView = (TextView) view.findViewById(R.id.tvThreadDetailAttention);
        deleteView = (TextView) view.findViewById(R.id.tvThreadDetailDelete);

        // Avatar, name, follow and delete taps go to the activity's onClick.
        authorAvatarView.setOnClickListener(this);
        authorNameView.setOnClickListener(this);
        attentionView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    private void addFooterView() {
        Logger.d(TAG, "addFooterView()");

        // Adding is skipped when a footer is already present; otherwise pull-up loading is turned
        // off and the shared FootView is attached.
        if (replyAdapter.getFooterLayoutCount() > 0) {
            return;
        }
        refreshLayout.setEnableLoadMore(false);
        if (footView == null) {
            footView = new FootView(this);
        }
        replyAdapter.addFooterView(footView);
    }

    public void showToast(String content) {
        Logger.d(TAG, "showToast() content=" + content);
        // Custom toast with its own layout and a rotating animation, shown near the bottom with a
        // 150 pixel offset.
        Toast toast = new Toast(this);
        View view = LayoutInflater.from(this).inflate(R.layout.view_toast_bbs, null);
        toast.setView(view);
        ((TextView) view.findViewById(R.id.message)).setText(content);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.toast_rotate_infinite);
        view.setAnimation(animation);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.show();
        view.startAnimation(animation);
    }

    /**
     * 拦截帖子内容中的链接
     */
    private boolean threadUrlIntercept(String url) {
        Logger.d(TAG, "threadUrlIntercept() url = " + url);
        if (url == null) {
            return false;
        }
        // Tried in order: app route URLs, the two forum thread URL forms, then trusted hosts;
        // anything else returns false and is not opened.
        if (URLRouteManager.isWAKUrl(url)) {
            URLRouteManager.openUrl(this, url);
            return true;
        }
        // The query form opens the thread named by its tid parameter.
        if (url.startsWith("https://bbs.forumsite.example/forum.php?mod=viewthread&tid=")) {
            return openThreadPage(Uri.parse(url).getQueryParameter("tid"));
        }
        if (url.startsWith("https://bbs.forumsite.example/thread-") && url.endsWith(".html")) {
            // The whole URL is split on '-': a path such as thread-123-1-1.html gives four parts
            // with "123" second. A URL with more dashes fails the length check and falls through
            // to the host test.
            String[] urlParts = url.split("-");
            if (urlParts != null && urlParts.length == 4) {
                return openThreadPage(urlParts[1]);
            }
        }

        String threadUrlHost = Uri.parse(url).getHost();
        if (!TextUtils.isEmpty(threadUrlHost)) {
            // A host h matches the URL host when they are equal or the URL host ends with "." plus
            // h, so a subdomain of h matches but a host that merely ends in the same letters does
            // not.
            for (String trustedHost : trustedHosts) {
                if (!TextUtils.isEmpty(trustedHost)
                        && (threadUrlHost.equals(trustedHost) || threadUrlHost.endsWith("." + trustedHost))) {
                    URLRouteManager.openUrl(this, url);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean openThreadPage(String tid) {
        Logger.d(TAG, "openThreadPage() tid = " + tid);
        if (!TextUtils.isEmpty(tid)) {
            // A link to the thread already shown opens nothing but still counts as handled.
            if (!tid.equals(threadEntity.getTid())) {
                IntentNavigator.openBBSThreadDetailPage(this, tid, false);
            }
            return true;
        }
        return false;
    }

    /**
     * 回复框提示文字
     */
    private void setEditHintView(final String hintStr) {
        Logger.d(TAG, "setEditHintView() hintStr = " + hintStr);

        if (!TextUtils.isEmpty(hintStr) && replyDialog != null) {
            // The hint is set 500 ms later on whatever replyDialog holds then, giving the dialog
            // time to show.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    replyDialog.setEditHint(hintStr);
                }
            }, 500L);
        }
    }

    private void initThreadDetailHeaderForumView(View view) {
        Logger.d(TAG, "initThreadDetailHeaderForumView()");

        headerForumLayout = (LinearLayout) view.findViewById(R.id.llBBSThreadDetailHeaderForum);
        headerForumIcon = (ImageView) view.findViewById(R.id.imvBBSThreadDetailHeaderForumIcon);
        headerForumName = (TextView) view.findViewById(R.id.tvBBSThreadDetailHeaderForumName);

        headerForumLayout.setOnClickListener(this);
    }

    private void initThreadDetailHeaderWebView(View view) {
        Logger.d(TAG, "initThreadDetailHeaderWebView()");

        // The bridge is added under the name the injected script calls, window.WIKJSBridge.
        contentWebView = (WebView) view.findViewById(R.id.webViewThreadDetailContent);
        jsBridge = new ImageJsBridge();

        // JavaScript must stay enabled for the injected image script to run.
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.addJavascriptInterface(jsBridge, "WIKJSBridge");
        contentWebView.getSettings().setDisplayZoomControls(false);
        contentWebView.getSettings().setSupportZoom(false);
        contentWebView.getSettings().setDomStorageEnabled(true);
        contentWebView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            contentWebView.getSettings().setMixedContentMode(0);
        }

        NBSWebLoadInstrument.setWebViewClient(contentWebView, new NBSWebViewClient() {
            // The image script is injected after each page finishes, so the bridge gets the image
            // list of the loaded HTML.
            @Override
            public void onPageFinished(WebView webView, String url) {
                // 注入图片点击脚本
                contentWebView.loadUrl(ImageJsBridge.IMAGE_CLICK_SCRIPT);
                super.onPageFinished(webView, url);
            }

            // Returning true keeps the WebView from navigating on its own; threadUrlIntercept
            // alone decides whether anything opens.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                threadUrlIntercept(url);
                return true;
            }
        });
    }

    /**
     * 查看全部或只看楼主
     */
    private void changeIsLandlord() {
        Logger.d(TAG, "changeIsLandlord()");

        // Flips between 1 (starter only) and 2 (all), then reloads from page one.
        if (landlordType == 1) {
            landlordType = 2;
        } else {
            landlordType = 1;
        }

        resetReplyList();
    }

    private void initThreadDetailHeaderSignatureView(View view) {
        Logger.d(TAG, "initThreadDetailHeaderSignatureView()");

        signatureExpandView = (LinearLayout) view.findViewById(R.id.llBbsSignatureExpand);
        signatureTextView = (TextView) view.findViewById(R.id.tvBbsSignatureText);
        signatureLine = view.findViewById(R.id.viewBBSThreadDetailSignatureLine);
        signatureLayout = (RelativeLayout) view.findViewById(R.id.rlBBSSignatureLayoutRoot);

        // A tap removes the header signature's one-line limit and hides the expand hint; it stays
        // expanded until the next details load measures it again.
        signatureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this, BBSThreadDetailActivity.class,
                        "展开签名-楼主");

                // 展开签名档
                signatureExpandView.setVisibility(View.GONE);
                signatureTextView.setMaxLines(Integer.MAX_VALUE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void selectPage(int page) {
        Logger.d(TAG, "selectPage() page = " + page);
        // The loading dialog is shown without cancel, then both page fields move to the chosen
        // page.
        showLoadingDialog(false);
        selectedPage = page;
        replyPage = page;
        selectPageLoadReplyList();
        // selectPageDialog is the field set in showSelectPageDialog, which is the dialog that
        // called back here.
        if (selectPageDialog.isShowing()) {
            selectPageDialog.dismiss();
        }
    }

    private void refreshLikeCountView(int count) {
        Logger.d(TAG, "refreshLikeCountView() count = " + count);
        // Zero or less hides the count but keeps its space.
        if (count <= 0) {
            likeCountView.setVisibility(View.INVISIBLE);
            return;
        }
        likeCountView.setVisibility(View.VISIBLE);
        likeCountView.setText(String.valueOf(AppUtils.formatCountDisplay(999, count)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press with the NBS agent before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, BBSThreadDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // NBS agent begin and end calls wrap the normal resume.
        NBSAppInstrumentation.activityResumeBeginIns(BBSThreadDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The NBS agent is told the activity started before the normal start runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(BBSThreadDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The NBS agent is told the activity stopped before the normal stop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(BBSThreadDetailActivity.class.getName());
        super.onStop();
    }

    /**
     * 回复列表
     */
    class ReplyListAdapter extends BaseQuickAdapter<BBSPostEntity, BaseViewHolder> {
        /**
         * Item layout: index 0 is a placeholder for the comment title row, index 1 an empty
         * placeholder when there are no replies, then replies and ad rows; view types follow from
         * these positions.
         */
        private final int TYPE_TITLE = 0;
        private final int TYPE_REPLY = 1;
        private final int TYPE_EMPTY = 2;
        /**
         * Rebuilt on every setReplyList and read by getDefItemViewType.
         */
        private ArrayList<BBSPostEntity> replyItems = new ArrayList<>();
        /**
         * Server reply total shown in the title row.
         */
        private int replyCount = 0;

        /**
         * 回帖签名档折叠状态
         */
        private final int FOLD_UNKNOWN = -1;
        /**
         * Fold codes stored in foldStates under Integer.parseInt(pid), so a recycled row reapplies
         * a signature's measured state instead of measuring again.
         */
        private final int FOLD_SHORT = 1;
        private final int FOLD_COLLAPSED = 2;
        private final int FOLD_EXPANDED = 3;
        private SparseArray<Integer> foldStates = new SparseArray<>();

        /**
         * Starts with whatever list is passed; initRecyclerView passes null.
         */
        private ReplyListAdapter(ArrayList<BBSPostEntity> data) {
            super(data);
        }

        @Override
        public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            // The empty placeholder uses its own layout but the same holder class as replies.
            if (viewType == TYPE_TITLE) {
                View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.bbs_thread_detail_reply_title_item, parent, false);
                return new ReplyTitleViewHolder(view);
            }
            if (viewType == TYPE_REPLY) {
                View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.bbs_thread_detail_reply_item, parent, false);
                return new ReplyItemViewHolder(view);
            }
            if (viewType == TYPE_EMPTY) {
                View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.bbs_thread_detail_reply_empty_view_item, parent, false);
                return new ReplyItemViewHolder(view);
            }
            return null;
        }

        @Override
        protected int getDefItemViewType(int position) {
            if (position == 0) {
                return TYPE_TITLE;
            }
            // Only index 1 can be the empty row, recognised by a missing pid; ad rows carry their
            // ad id as pid and so are drawn as replies.
            if (position == 1) {
                BBSPostEntity entity = replyItems.get(position);
                if (entity != null && TextUtils.isEmpty(entity.getPid())) {
                    return TYPE_EMPTY;
                }
            }
            return TYPE_REPLY;
        }

        /**
         * 第一项为标题栏，无回复时第二项为空视图
         */
        public void setReplyList(List<BBSPostEntity> argList, int argCount) {
            if (replyItems == null) {
                replyItems = new ArrayList<>();
            }
            replyItems.clear();

            // Index 0 is always the title placeholder, even with no replies.
            replyItems.add(new BBSPostEntity());

            // A missing or empty list adds a second blank entry, which getDefItemViewType turns
            // into the empty view.
            if (argList == null || argList.size() <= 0) {
                replyItems.add(new BBSPostEntity());
            }

            if (argList != null && argList.size() > 0) {
                replyItems.addAll(argList);
            }
            this.replyCount = argCount;
            replaceData(replyItems);
            notifyItemChanged(0, 1);

            Logger.d(BaseQuickAdapter.TAG, "setPageDialogData () sPostList=" + (replyItems != null ?
                    replyItems.size() : " is null."));
        }

        /**
         * Writes the activity's signatureDisplay field and redraws all rows.
         */
        private void setSignatureDisplay(String display) {
            signatureDisplay = display;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(final BaseViewHolder holder, final BBSPostEntity item) {
            ((ViewGroup) holder.getConvertView()).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Only the title row and rows with user info are drawn; the empty row keeps its layout
            // as inflated.
            if (holder == null) {
                return;
            }
            if (replyItems != null && replyItems.size() > 0) {
                // The title shows the server count; the order button matching replyOrder is
                // selected.
                if (holder.getItemViewType() == TYPE_TITLE) {
                    ((TextView) holder.getView(R.id.tvBBSReplyTitle))
                            .setText(String.valueOf("评论 (" + replyCount + ") "));

                    final TextView positiveOrderView = (TextView) holder.getView(R.id.tvBBSReplyTitlePositiveOrder);
                    final TextView reverseOrderView = (TextView) holder.getView(R.id.tvBBSReplyTitleReverseOrder);

                    if (replyOrder == ORDER_POSITIVE) {
                        positiveOrderView.setSelected(true);
                        reverseOrderView.setSelected(false);
                    } else {
                        positiveOrderView.setSelected(false);
                        reverseOrderView.setSelected(true);
                    }

                    // A tap on the order already in use does nothing; otherwise the order
                    // switches, both buttons update and the list restarts at page one.
                    positiveOrderView.setOnClickListener(v -> {
                        if (replyOrder == ORDER_POSITIVE) {
                            return;
                        }
                        replyOrder = ORDER_POSITIVE;
                        positiveOrderView.setSelected(true);
                        reverseOrderView.setSelected(false);

                        BBSThreadDetailActivity.this.resetReplyList();

                        EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this,
                                BBSThreadDetailActivity.class, "正序");
                    });

                    reverseOrderView.setOnClickListener(v -> {
                        if (replyOrder == ORDER_REVERSE) {
                            return;
                        }
                        replyOrder = ORDER_REVERSE;
                        positiveOrderView.setSelected(false);
                        reverseOrderView.setSelected(true);

                        BBSThreadDetailActivity.this.resetReplyList();

                        EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this,
                                BBSThreadDetailActivity.class, "倒序");
                    });

                } else if (holder.getItemViewType() == TYPE_REPLY && item != null && item.getUserInfo() != null) {
                    // Reply row: user name, starter mark, avatar and level mark are set for ads
                    // and replies alike.
                    final UserInfoEntity userInfo = item.getUserInfo();
                    holder.setText(R.id.tvBBSReplyItemUserName, userInfo.getUserName());
                    // 楼主标志
                    if (item.isIslandlord()) {
                        holder.setVisible(R.id.tvLandlord, true);
                    } else {
                        holder.setVisible(R.id.tvLandlord, false);
                    }

                    // For the signed-in user's own replies the avatar comes from the local DB.
                    LeaderMarkSupportImageView avatarView =
                            (LeaderMarkSupportImageView) holder.getView(R.id.ivBBSThreadDetailReplyItemAvatar);
                    if (AppUtils.isBbsLoginUser(userInfo.getBbsUid())) {
                        ImageLoader.loadAvatar(BBSThreadDetailActivity.this, avatarView,
                                LoginUserDbUtils.getInstance().getUserPortrait(), R.mipmap.icon_user_default);
                    } else {
                        ImageLoader.loadAvatar(BBSThreadDetailActivity.this, avatarView, userInfo.getUserPortrait(),
                                R.mipmap.icon_user_default);
                    }
                    avatarView.setMarkType(userInfo.getUserLevel());

                    // All row views are looked up once here and shared by the ad and reply
                    // branches below.
                    final GridView imgGridView = (GridView) holder.getView(R.id.gridViewBBSThreadDetailItemImgs);
                    final View signatureRoot = holder.getView(R.id.rlBBSSignatureLayoutRoot);
                    final TextView signatureTextView = (TextView) holder.getView(R.id.tvBbsSignatureText);
                    final LinearLayout signatureExpandView = (LinearLayout) holder.getView(R.id.llBbsSignatureExpand);
                    final TextView replyPostTextView = (TextView) holder.getView(R.id.tvThreadDetailReplyItemReplyPost);
                    final TextView contentTextView = (TextView) holder.getView(R.id.tvBBSReplyItemContent);
                    final TextView timeTextView = (TextView) holder.getView(R.id.tvBBSReplyItemTime);
                    final ImageView replyButton = (ImageView) holder.getView(R.id.imvBBSReplyItem);
                    final ImageView reportIcon = (ImageView) holder.getView(R.id.ivBBSReportIcon);
                    final TextView userIdentityView = (TextView) holder.getView(R.id.tvBBSReplyItemIdentity);
                    final TextView deleteView = (TextView) holder.getView(R.id.tvBBSReplyItemDelete);
                    final LinearLayout likeLayout = (LinearLayout) holder.getView(R.id.llBBSReplyLike);
                    final ImageView likeIcon = (ImageView) holder.getView(R.id.imvBBSReplyLike);
                    final TextView likeCountView = (TextView) holder.getView(R.id.tvBBSReplyLike);

                    // 版主可删除回帖
                    if (isForumAdmin && !TextUtils.isEmpty(item.getForumId())) {
                        // Moderators see delete on real replies; ad rows have no forum id and
                        // never get it.
                        deleteView.setVisibility(View.VISIBLE);
                    } else {
                        deleteView.setVisibility(View.GONE);
                    }

                    // 版区ID为空的是广告项
                    if (TextUtils.isEmpty(item.getForumId())) {
                        // Ad row: reply extras are hidden, the subject is shown as content and
                        // "广告" replaces the time.
                        signatureRoot.setVisibility(View.GONE);
                        replyPostTextView.setVisibility(View.GONE);
                        contentTextView.setText(item.getSubject());
                        reportIcon.setVisibility(View.GONE);
                        timeTextView.setText("广告");
                        userIdentityView.setVisibility(View.GONE);
                        deleteView.setVisibility(View.GONE);
                        replyButton.setVisibility(View.GONE);
                        likeLayout.setVisibility(View.GONE);

                        // Recycled rows may carry listeners from a reply, so clicking is turned
                        // off on the views that replies make clickable.
                        reportIcon.setClickable(false);
                        contentTextView.setOnTouchListener(null);
                        contentTextView.setClickable(false);
                        holder.getView(R.id.tvBBSReplyItemUserName).setClickable(false);
                        avatarView.setClickable(false);

                        // Ad images use the same grid as reply images.
                        bindImageGrid(mContext, imgGridView, item.getImgList());
                    } else {
                        // Avatar and name open the author's personal page.
                        avatarView.setOnClickListener(v -> {
                            if (item.getUserInfo() != null) {
                                IntentNavigator.openBBSPersonalCenterPage(BBSThreadDetailActivity.this, 0, item.getUserInfo().getBbsUid());
                            }
                        });

                        holder.getView(R.id.tvBBSReplyItemUserName).setOnClickListener(v -> {
                            if (item.getUserInfo() != null) {
                                IntentNavigator.openBBSPersonalCenterPage(BBSThreadDetailActivity.this, 0, item.getUserInfo().getBbsUid());
                            }
                        });

                        // FOLD_UNKNOWN until this reply's signature has been measured.
                        int foldState = foldStates.get(Integer.parseInt(item.getPid()),
                                Integer.valueOf(FOLD_UNKNOWN)).intValue();

                        // The identity colour falls back to #A0A0A0 when none is given.
                        userIdentityView.setVisibility(View.VISIBLE);
                        userIdentityView.setText(userInfo.getGroupTitle());
                        if (!TextUtils.isEmpty(userInfo.getGroupTitleColor())) {
                            userIdentityView.setTextColor(Color.parseColor(userInfo.getGroupTitleColor()));
                        } else {
                            userIdentityView.setTextColor(Color.parseColor("#A0A0A0"));
                        }

                        // 被回复的内容
                        BBSPostSimpleEntity bbsPostSimpleEntity = item.getReplyPostSimpleEntity();
                        // A quoted reply shows its author name in a blue font tag, then its
                        // content appended as plain text.
                        if (bbsPostSimpleEntity != null) {
                            replyPostTextView.setVisibility(View.VISIBLE);
                            String markEndContentStr = bbsPostSimpleEntity.getContentDisplay();
                            replyPostTextView.setText(Html.fromHtml("<font color='#507DAF'>"
                                    + bbsPostSimpleEntity.getAuthorName() + ": </font>"));
                            replyPostTextView.append(markEndContentStr);
                        } else {
                            replyPostTextView.setVisibility(View.GONE);
                        }

                        bindImageGrid(mContext, imgGridView, item.getImgList());

                        // Plain text first; bindContentLinks then replaces it with the parsed
                        // HTML.
                        contentTextView.setText(item.getContentDisplay());

                        bindContentLinks(contentTextView, item);

                        timeTextView.setText(DateTimeUtils.formatRelativeTime(item.getCreateTime()));

                        // 签名档
                        if (!TextUtils.isEmpty(userInfo.getSignature()) && !VALUE_NOT_DISPLAY.equals(signatureDisplay)) {
                            // Shown only with non-empty text and the "1" setting; the "0" setting
                            // hides it.
                            if (VALUE_DISPLAY.equals(signatureDisplay)) {
                                signatureRoot.setVisibility(View.VISIBLE);

                                signatureTextView.setText(userInfo.getSignature());

                                // First bind measures through initSignatureCollapse; later binds
                                // replay the stored state.
                                if (foldState == FOLD_UNKNOWN) {
                                    initSignatureCollapse(item.getPid(), signatureTextView, signatureExpandView);
                                    signatureTextView.setMaxLines(Integer.MAX_VALUE);
                                } else if (foldState == FOLD_SHORT) {
                                    signatureExpandView.setVisibility(View.GONE);
                                } else if (foldState == FOLD_COLLAPSED) {
                                    signatureTextView.setMaxLines(1);
                                    signatureExpandView.setVisibility(View.VISIBLE);
                                } else if (foldState == FOLD_EXPANDED) {
                                    signatureTextView.setMaxLines(Integer.MAX_VALUE);
                                    signatureExpandView.setVisibility(View.GONE);
                                }

                                // Only a collapsed signature expands on tap; the new state is
                                // stored as FOLD_EXPANDED.
                                signatureRoot.setOnClickListener(v -> {
                                    EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this,
                                            BBSThreadDetailActivity.class, "展开签名-回帖");
                                    if (foldStates.get(Integer.parseInt(item.getPid()),
                                            Integer.valueOf(FOLD_UNKNOWN)).intValue() == FOLD_COLLAPSED) {
                                        signatureTextView.setMaxLines(Integer.MAX_VALUE);
                                        signatureExpandView.setVisibility(View.GONE);
                                        foldStates.put(Integer.parseInt(item.getPid()), FOLD_EXPANDED);
                                    }
                                });
                            }
                        } else {
                            signatureRoot.setVisibility(View.GONE);
                        }

                        // Reply needs login, then targets this reply through onPostClick.
                        replyButton.setVisibility(View.VISIBLE);
                        replyButton.setOnClickListener(v -> {
                            if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                                IntentNavigator.openUserLoginPage(BBSThreadDetailActivity.this, null);
                                return;
                            }
                            BBSThreadDetailActivity.this.onPostClick(item);
                            EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this,
                                    BBSThreadDetailActivity.class, "回复弹窗-回帖列表");
                        });

                        reportIcon.setVisibility(View.VISIBLE);
                        // Report opens the one-item menu with this reply's pid.
                        reportIcon.setOnClickListener(v -> BBSThreadDetailActivity.this.showReportFirstDialog(item.getPid()));

                        // Delete needs login, keeps the row in selectedPost and opens the delete
                        // dialog with the reply's thread, pid and forum.
                        deleteView.setOnClickListener(v -> {
                            if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                                IntentNavigator.openUserLoginPage(BBSThreadDetailActivity.this, null);
                                return;
                            }
                            if (item != null) {
                                selectedPost = item;
                                BBSThreadDetailActivity.this.showDeleteDialog(selectedPost.getThreadId(),
                                        selectedPost.getPid(), selectedPost.getForumId(), false);
                                EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this,
                                        BBSThreadDetailActivity.class, "删除—回帖");
                            }
                        });

                        likeLayout.setVisibility(View.VISIBLE);

                        // liked is fixed at bind time; the rebind after a like captures the new
                        // value.
                        final boolean liked = item.isLiked();
                        likeIcon.setSelected(liked);
                        likeCountView.setSelected(liked);

                        // A display count of 0 hides the label entirely.
                        if (item.getLikeDisplayCount(item.getLikeCount()) == 0) {
                            likeCountView.setVisibility(View.GONE);
                        } else {
                            likeCountView.setVisibility(View.VISIBLE);
                            likeCountView.setText(String.valueOf(item.getLikeDisplayCount(item.getLikeCount())));
                        }

                        likeLayout.setOnClickListener(v -> {
                            if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                                IntentNavigator.openUserLoginPage(BBSThreadDetailActivity.this, null);
                                EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this,
                                        BBSThreadDetailActivity.class, "回帖点赞-未登录");
                                return;
                            }

                            // A reply already liked only shows a toast.
                            if (liked) {
                                ToastUtil.showToast(mContext, "您已赞过喽~");
                            } else {
                                // Count and flag change before the request, and the icon animates.
                                item.setLikeCount(item.getLikeCount() + 1);
                                item.setLiked(true);

                                likeIcon.setSelected(true);
                                BBSThreadDetailActivity.this.startLikeAnimation(likeIcon);

                                // Payload 1 rebinds only this row with the new count and state.
                                notifyItemChanged(holder.getLayoutPosition(), 1);

                                // likedPost keeps the reply whose like is in flight;
                                // requestPostLike records it locally on success.
                                likedPost = item;
                                BBSThreadDetailActivity.this.requestPostLike(likedPost);

                                EventTracker.getInstance().onEvent(BBSThreadDetailActivity.this,
                                        BBSThreadDetailActivity.class, "回帖点赞");
                            }
                        });
                    }
                }
            }
        }

        /**
         * 签名档超过一行时折叠，并记录折叠状态
         */
        private void initSignatureCollapse(final String pid, final TextView signatureTextView,
                                           final LinearLayout signatureExpandView) {
            // The listener removes itself and runs once after layout: more than one line collapses
            // to one and stores FOLD_COLLAPSED, otherwise FOLD_SHORT.
            signatureTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver
                    .OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    signatureTextView.getViewTreeObserver().removeOnPreDrawListener(this);

                    if (signatureTextView.getLineCount() > 1) {
                        signatureTextView.setMaxLines(1);
                        signatureExpandView.setVisibility(View.VISIBLE);
                        foldStates.put(Integer.parseInt(pid), FOLD_COLLAPSED);
                    } else {
                        signatureExpandView.setVisibility(View.GONE);
                        foldStates.put(Integer.parseInt(pid), FOLD_SHORT);
                    }

                    return true;
                }
            });
        }

        /**
         * 回帖内容：解析html链接，点击回复，长按复制
         */
        private void bindContentLinks(final TextView contentTextView, final BBSPostEntity item) {
            // Content is turned into HTML with links; taps on links are routed in-app, other taps
            // reply and long presses copy.
            if (item == null) {
                return;
            }

            // e.g. "a\r\nb" becomes "a<br>b" so fromHtml keeps the line break.
            final String str = item.getContentDisplay().replaceAll("\\r\\n", "<br>");

            final Spanned spanned = Html.fromHtml(str);

            // The HTML link spans are collected before setText, because the auto-link mask runs
            // Linkify, which drops existing URLSpans.
            Object[] urls = spanned.getSpans(0, spanned.length(), URLSpan.class);
            contentTextView.setAutoLinkMask(Linkify.WEB_URLS);
            contentTextView.setMovementMethod(LinkMovementMethod.getInstance());

            contentTextView.setText(spanned);
            // setMovementMethod and the auto-link mask make the stored text Spannable, so this
            // cast holds.
            Spannable spannable = (Spannable) contentTextView.getText();
            // Each HTML link span is put back at its original range after Linkify.
            for (int i = 0; i < urls.length; i++) {
                URLSpan span = (URLSpan) urls[i];
                int end = spanned.getSpanEnd(span);
                spannable.setSpan(span, spanned.getSpanStart(span), end, 0);
            }

            contentTextView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TextView textView = (TextView) v;
                    CharSequence text = textView.getText();
                    Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
                    int action = event.getAction();
                    boolean ret = false;
                    // Down and up touches are mapped to a character: padding is subtracted, scroll
                    // is added, then the line for y and the offset for x are found.
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        x -= textView.getTotalPaddingLeft();
                        y -= textView.getTotalPaddingTop();

                        x += textView.getScrollX();
                        y += textView.getScrollY();

                        Layout layout = textView.getLayout();
                        int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);

                        URLSpan[] link = stext.getSpans(off, off, URLSpan.class);
                        // Touches on a link are consumed on both down and up and routed on up;
                        // other touches return false, so click and long click still fire.
                        if (link.length != 0) {
                            if (action == MotionEvent.ACTION_UP) {
                                BBSThreadDetailActivity.this.threadUrlIntercept(link[0].getURL());
                            }
                            ret = true;
                        }
                    }
                    return ret;
                }
            });

            // A tap outside a link replies to this post.
            contentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    BBSThreadDetailActivity.this.onPostClick(item);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            contentTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NBSActionInstrumentation.onLongClickEventEnter(v, this);
                    ClipboardManager clipboard = (ClipboardManager) BBSThreadDetailActivity.this
                            .getSystemService("clipboard");
                    // Copies str, the HTML source with <br> tags, trimmed, rather than the
                    // rendered text.
                    clipboard.setText(str.trim());
                    clipboard.getText();
                    ToastUtil.showToast(BBSThreadDetailActivity.this, "内容已复制");
                    NBSActionInstrumentation.onLongClickEventExit();
                    return true;
                }
            });
        }

        /**
         * 回帖图片，最多三列
         */
        private void bindImageGrid(Context context, GridView imgGridView, final ArrayList<ImageEntity> imgList) {
            // Images sit in a grid of at most three columns; with no images the grid is hidden.
            if (imgGridView == null) {
                return;
            }

            if (imgList != null && !imgList.isEmpty()) {
                // Width math, e.g. on a 1080 px screen at density 3: 1080 − 92dp (276) = 804, cell
                // 268 px, height 268 × 7 / 9 = 208.
                int tempWidth = AppUtils.getScreenWidth(BBSThreadDetailActivity.this)
                        - AppUtils.dip2px(BBSThreadDetailActivity.this, 92.0F);

                int imageNumbers = imgList.size();
                if (imageNumbers > 3) {
                    imageNumbers = 3;
                }
                int imageWidth = tempWidth / 3;
                int imageHeight = imageWidth * 7 / 9;

                // Grid width is cells plus 7dp gaps: two images give 2 × 268 + 21 = 557 px. The
                // cap affects columns only, so more than three images wrap into rows.
                imgGridView.getLayoutParams().width = imageWidth * imageNumbers
                        + (imageNumbers - 1) * AppUtils.dip2px(BBSThreadDetailActivity.this, 7.0F);
                imgGridView.setNumColumns(imageNumbers);

                // A new adapter is made on every bind with the full image list and cell size.
                ImageGridAdapter imageGridAdapter = new ImageGridAdapter(context);
                imgGridView.setAdapter(imageGridAdapter);
                imageGridAdapter.setImages(imgList);
                imageGridAdapter.setItemSize(imageWidth, imageHeight, R.mipmap.bg_bbs_thread_list_img_large_default);
                imgGridView.setVisibility(View.VISIBLE);
                // A tap opens the image browser over all the reply's images at the tapped
                // position.
                imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        NBSActionInstrumentation.onItemClickEnter(view, position, this);

                        ImageBrowserEntity imageBrowserEntity = new ImageBrowserEntity();
                        imageBrowserEntity.setCurrentPosition(position);
                        imageBrowserEntity.setImageList(imgList);
                        IntentNavigator.openImagesPreviewPage(BBSThreadDetailActivity.this, imageBrowserEntity);

                        NBSActionInstrumentation.onItemClickExit();
                    }
                });
            } else {
                imgGridView.setVisibility(View.GONE);
            }
        }

        /**
         * Holder for reply, ad and empty rows.
         */
        private class ReplyItemViewHolder extends BaseViewHolder {
            private ReplyItemViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Holder for the comment title row.
         */
        private class ReplyTitleViewHolder extends BaseViewHolder {
            private ReplyTitleViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
