/*
 * Shows one forum thread. The thread id comes from the launching intent, and a details request
 * goes through WIKRequestManager. The web view loads the returned content URL only if the returned
 * thread id equals the requested one. Every network result (details, favorite toggle, praise,
 * reply send, report) comes back through callBack, which branches on the action code and updates
 * the shared fields that later clicks read: entity, forumId, isFavorite and mPriseNum. Pulling
 * down reloads the page, and pulling up opens the reply list; a delayed handler message then ends
 * the pull state. The popup menu and the report dialog are built on first use and reused.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKIntent;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSPhpPostDetailsRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKShareManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.BBSReportDialog;
import com.beltetec.kashen.widget.PullToRefreshWIKWebView;
import com.beltetec.kashen.widget.WIKShareDialog;
import com.beltetec.kashen.widget.WIKWebView;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

/**
 * 论坛帖子详情页（使用php接口）
 *
 */
public class BBSNewThreadDetailActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener,
        View.OnClickListener {

    /**
     * Intent extra key for the thread id. initData reads it, and the details, favorite, praise,
     * reply and report requests all reuse the value.
     */
    public static final String BBS_THREAD_DETAIL_THREAD_ID = "BBS_THREAD_DETAIL_THREAD_ID";

    /**
     * Order values sent as ordertype to the details request and copied into the reply list intent.
     * The field starts at ORDER_TYPE_NORMAL, and nothing in this class reassigns it.
     */
    private final int ORDER_TYPE_NORMAL = 2;
    private final int ORDER_TYPE_REVERSE = 1;

    /**
     * String flags for showing signatures and images. startToReplyListPage turns them into
     * booleans by comparing them with SIGN and IMG, so only "1" maps to true.
     */
    private final String SIGN = "1";
    private final String SIGN_NOT = "2";
    private final String IMG = "1";
    private final String IMG_NOT = "2";
    /**
     * Values for isLandlord, sent to the details request and to the reply list.
     */
    public static final int ONLY_LANDLORD = 1;// 只看楼主
    public static final int ONLY_LANDLORD_NOT = 2;// 查看全部

    /**
     * Root view inflated in onCreate. showPopUp passes it as the parent for the popup window.
     */
    private View mParentView;

    private SmoothProgressBar mProgressbarTitlebar;

    private ImageView mBack;

    private TextView mTvThreadDetailTitleRight;

    private ImageView mImgThreadDetailTitleMore;

    /**
     * Pull-to-refresh wrapper around the web view that shows the thread body. getRefreshableView
     * returns the inner WIKWebView, which does the loading, reloading and scrolling.
     */
    private PullToRefreshWIKWebView webViewThreadDetail;

    /**
     * Reply input bar. showReplyView and hideReplyView toggle it, and onBackPressed checks its
     * visibility to decide whether back closes it or leaves the activity.
     */
    private LinearLayout layoutThreadDetailReplyLayout;

    /**
     * Shown in place of the web view and the reply bar when the details request returns a code
     * other than "200".
     */
    private LinearLayout mLlThreadDetailEmptyView;

    private TextView mTvThreadDetailEmptyViewContent;

    private TextView mTvThreadDetailEmptyViewClick;

    private WIKRequestManager mWIKRequestManager;

    private TextView tvThreadDetailContent;

    private ImageView ivBbsThreadDetailSupport;

    private ImageView ivBbsThreadDetailCollect;

    private ImageView ivBbsThreadDetailShare;

    private ImageView ivThreadDetailRefresh;

    private TextView tvBbsThreadDetailSupportCount;

    private EditText etBbsThreadDetailReplyInput;

    private TextView tvBBSReplyCancel;

    private TextView tvBBSReplySend;

    /**
     * Rotation animation for the refresh button. Its listener keeps animIsRun in step with the
     * animation, so taps during a spin are ignored by onClick.
     */
    private Animation operatingAnim;

    /**
     * True while operatingAnim plays. onClick also sets it before starting the animation, so a
     * second tap that lands before onAnimationStart fires is still ignored.
     */
    private boolean animIsRun = false;

    private View operationView = null;

    private LinearLayout mLlBbsThreadDetailMorePop;

    private TextView mTvThreadDetailMoreReport;

    private LinearLayout mLlThreadDetailMoreAll;

    /**
     * Created on the first showPopUp call and reused afterwards, together with operationView and
     * the three views found in it.
     */
    private PopupWindow popupWindow;

    /**
     * Praise count shown next to the like button. It is set from the details response and raised
     * by one on each successful praise.
     */
    private int mPriseNum;

    /**
     * Last successful details response, null until one arrives. share reads the subject and web
     * URL from it.
     */
    private BBSPhpPostDetailsRspEntity entity;

    /**
     * Built on the first showReportDialog call and shown again on later calls.
     */
    private BBSReportDialog mBBSReportDialog;

    /**
     * Request state sent with the details request and copied into the reply list intent. threadId
     * comes from the intent, forumId is filled from the details response, and postId is reset to
     * empty there.
     */
    private int ordertype = ORDER_TYPE_NORMAL;
    private int isLandlord = ONLY_LANDLORD_NOT;
    private String sign = SIGN;
    private String img = IMG;
    private String threadId = "";
    private String forumId = "";
    private String postId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout into a field, rather than passing a layout id, so the same root can
        // serve as the popup parent. initView must run before initData, because initData calls
        // refreshPregressStart, which uses the progress bar found in initView.
        mParentView = getLayoutInflater().inflate(R.layout.activity_new_bbs_thread_details,
                null);
        setContentView(mParentView);
        initView();
        initData();
    }

    /**
     * Finds the views, makes this activity the click listener for every button, and sets up four
     * things: the web view's pull gestures and direction-dependent labels, its page listener, the
     * reply text watcher and the refresh animation. The send button starts unclickable, and only
     * the text watcher makes it clickable.
     */
    private void initView() {
        mProgressbarTitlebar = (SmoothProgressBar) findViewById(R.id.progressbarTitlebar);
        mBack = (ImageView) findViewById(R.id.imgThreadDetailBack);
        layoutThreadDetailReplyLayout = (LinearLayout) findViewById(R.id.layoutThreadDetailReplyLayout);
        mTvThreadDetailTitleRight = (TextView) findViewById(R.id.tvThreadDetailTitleRight);
        mImgThreadDetailTitleMore = (ImageView) findViewById(R.id.imgThreadDetailTitleMore);
        webViewThreadDetail = (PullToRefreshWIKWebView) findViewById(R.id.webViewThreadDetail);
        tvThreadDetailContent = (TextView) findViewById(R.id.tvThreadDetailContent);
        etBbsThreadDetailReplyInput = (EditText) findViewById(R.id.etBbsThreadDetailReplyInput);
        ivBbsThreadDetailSupport = (ImageView) findViewById(R.id.ivBbsThreadDetailSupport);
        ivBbsThreadDetailCollect = (ImageView) findViewById(R.id.ivBbsThreadDetailCollect);
        ivBbsThreadDetailShare = (ImageView) findViewById(R.id.ivBbsThreadDetailShare);
        tvBBSReplyCancel = (TextView) findViewById(R.id.tvBBSReplyCancel);
        tvBBSReplySend = (TextView) findViewById(R.id.tvBBSReplySend);
        tvBbsThreadDetailSupportCount = (TextView) findViewById(R.id.tvBbsThreadDetailSupportCount);
        mLlThreadDetailEmptyView = (LinearLayout) findViewById(R.id.llThreadDetailEmptyView);
        mTvThreadDetailEmptyViewContent = (TextView) findViewById(R.id.tvThreadDetailEmptyViewContent);
        mTvThreadDetailEmptyViewClick = (TextView) findViewById(R.id.tvThreadDetailEmptyViewClick);
        ivThreadDetailRefresh = (ImageView) findViewById(R.id.ivThreadDetailRefresh);
        ivBbsThreadDetailSupport.setOnClickListener(this);
        ivBbsThreadDetailCollect.setOnClickListener(this);
        ivBbsThreadDetailShare.setOnClickListener(this);
        mTvThreadDetailTitleRight.setOnClickListener(this);
        mImgThreadDetailTitleMore.setOnClickListener(this);
        tvThreadDetailContent.setOnClickListener(this);
        mTvThreadDetailEmptyViewClick.setOnClickListener(this);
        mBack.setOnClickListener(this);
        layoutThreadDetailReplyLayout.setOnClickListener(this);
        tvBBSReplyCancel.setOnClickListener(this);
        tvBBSReplySend.setOnClickListener(this);
        tvBBSReplySend.setClickable(false);
        ivThreadDetailRefresh.setOnClickListener(this);

        // Sizes the web view to the screen height minus 100dp and the status bar. For example, if
        // dip2px maps 100dp to 300px at 3x density, a 1920px screen with a 72px status bar gives
        // 1920 - 300 - 72 = 1548px.
        webViewThreadDetail.getLayoutParams().height = WIKUtils.getScreenHeight(this)
                - WIKUtils.dip2px(this, 100.0F) - WIKUtils.getStatusBarHeight(this);

        // BOTH enables pull-down and pull-up. The listener below maps pull-down to reloading the
        // page and pull-up to opening the reply list.
        webViewThreadDetail.setMode(PullToRefreshBase.Mode.BOTH);
        webViewThreadDetail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WIKWebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WIKWebView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WIKWebView> refreshView) {
                // Pull-up never loads more content in place; it starts the reply list activity.
                // startToReplyListPage also posts the delayed message that ends the pull state.
                startToReplyListPage();
            }
        });

        webViewThreadDetail.getRefreshableView().setOnScrollListener(new WIKWebView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // The labels follow the last scroll direction. A growing t means the content moved
                // toward its end, so the labels describe pulling up to open all replies; otherwise
                // they describe a pull-down refresh. For example, oldt 400 and t 450 give +50,
                // which selects the reply-list labels.
                if ((t - oldt) > 0) {
                    webViewThreadDetail.getLoadingLayoutProxy().setRefreshingLabel("正在打开全部回帖");
                    webViewThreadDetail.getLoadingLayoutProxy().setPullLabel("上拉打开全部回帖");
                    webViewThreadDetail.getLoadingLayoutProxy().setReleaseLabel("松开打开全部回帖");
                } else {
                    webViewThreadDetail.getLoadingLayoutProxy().setRefreshingLabel("疯狂加载中");
                    webViewThreadDetail.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                    webViewThreadDetail.getLoadingLayoutProxy().setReleaseLabel("释放刷新");
                }
            }
        });

        webViewThreadDetail.getRefreshableView().setWIKWebViewListener(new WIKWebView.WIKWebViewListener() {

            @Override
            public boolean onUrlLoading(String linkContent) {
                return false;
            }

            @Override
            public void onPageStarted() {
                // The progress bar shows for every page load, including reloads from pull-down,
                // the refresh button and a successful reply.
                refreshPregressStart();
            }

            @Override
            public void onPageFinished() {
                // Ends any pull refresh and hides the bar. Only after a page has finished is
                // setInterceptNormalRequest switched on, so the first load of the content URL runs
                // before it.
                webViewThreadDetail.onRefreshComplete();
                refreshPregressComplate();
                webViewThreadDetail.getRefreshableView().setInterceptNormalRequest(true);
            }

            @Override
            public void onProgressChanged(int newProgress) {

            }

            @Override
            public void onOpenFileChooser(Intent intent) {

            }

            @Override
            public void onTakePhoto() {

            }

            @Override
            public void onLoadError() {

            }
        });

        webViewThreadDetail.setMode(PullToRefreshBase.Mode.BOTH);

        etBbsThreadDetailReplyInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only when the trimmed input is non-empty, so input made only of
                // spaces keeps the button in the unselected color and unclickable.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.anim_bbs_refresh);
        LinearInterpolator lin = new LinearInterpolator();
        // Linear interpolation turns the icon at a constant speed instead of easing in and out.
        operatingAnim.setInterpolator(lin);
        operatingAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animIsRun = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animIsRun = false;
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without the extra, threadId stays empty and the request is still sent. callBack then
        // closes the activity if the returned tid differs from it.
        if (getIntent() != null && getIntent().getExtras() != null) {
            threadId = getIntent().getExtras().getString(BBS_THREAD_DETAIL_THREAD_ID);
        }

        // Results come back to this activity's callBack. The same manager instance sends the
        // favorite, praise, reply and report requests later.
        mWIKRequestManager = new WIKRequestManager(this, this);
        mWIKRequestManager
                .requestBBSPhpPostDetails(threadId, ordertype, isLandlord, sign, img);
        // The bar is hidden again in callBack on any result, or when the page finishes loading.
        refreshPregressStart();
    }

    /**
     * 加载URL
     */
    private void loadWebView(String loadUrl) {
        webViewThreadDetail.getRefreshableView().loadUrl(loadUrl);
    }

    /**
     * 重新加载网页
     */
    private void reload() {
        // Used by pull-down, by the refresh button and after a successful reply.
        webViewThreadDetail.getRefreshableView().reload();
    }

    /**
     * 显示进度条
     */
    private void refreshPregressStart() {
        mProgressbarTitlebar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏进度条
     */
    private void refreshPregressComplate() {
        mProgressbarTitlebar.setVisibility(View.GONE);
    }

    /**
     * 跳转回复列表
     */
    private void startToReplyListPage() {
        // Returns early when details exist but threadId is empty, or while forumId is still empty
        // (before the details response fills it). Both early returns still post the delayed
        // message, so the pull-up state ends after one second.
        if (null != entity && TextUtils.isEmpty(threadId)) {
            handler.sendEmptyMessageDelayed(0, 1000);
            return;
        }

        if (TextUtils.isEmpty(forumId)) {
            handler.sendEmptyMessageDelayed(0, 1000);
            return;
        }

        // The reply list receives the forum and thread ids, the order, the display flags and the
        // thread-starter filter. img and sign become booleans; for example, img "1" gives true and
        // "2" gives false.
        Intent replyListIntent = new Intent(this, BBSThreadReplyListActivity.class);
        replyListIntent.putExtra(
                "KEY_THREAD_REPLYIST_FORUMID",
                forumId);
        replyListIntent.putExtra(
                "KEY_THREAD_REPLYIST_THREADID",
                threadId);
        replyListIntent.putExtra(
                "KEY_THREAD_REPLYIST_ORDERTYPE", ordertype);
        replyListIntent.putExtra(
                "KEY_THREAD_REPLYIST_ISSHOWIMG", this.img.equals(IMG));
        replyListIntent.putExtra(
                "KEY_THREAD_REPLYIST_ISSHOWSIGN", this.sign.equals(SIGN));
        replyListIntent.putExtra(
                "KEY_THREAD_REPLYIST_ISLANDLORD", isLandlord);
        // Opened for a result, with a bottom-to-top transition. The delayed message after it
        // clears the pull-up state left on the web view.
        startActivityForResult(replyListIntent, WIKIntent.RequestCode.REQUEST_CODE_BBS_THREADDETAIL_TO_REPLYLIST);
        overridePendingTransition(R.anim.anim_bottom_to_top_show, R.anim.anim_no_action);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Requires login and a network connection, shows the loading dialog, then sends edit type 2
     * when the thread is already a favorite and 1 otherwise. isFavorite flips only when callBack
     * sees "200", so a failed request leaves the collect button unchanged.
     */
    private void logicFavroite() {
        if (!checkAndGotoLogin()) {
            return;
        }
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
            return;
        }
        showDefaultLoadingDialog();
        if (isFavorite) {
            mWIKRequestManager.requestBBSUserThreadFavoriteEdit(2, "1", threadId);
        } else {
            mWIKRequestManager.requestBBSUserThreadFavoriteEdit(1, "1", threadId);
        }
    }

    /**
     * Runs the same login and network checks as the favorite toggle. The count and the button
     * state change only in callBack.
     */
    private void logicPrise() {
        if (!checkAndGotoLogin()) {
            return;
        }
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
            return;
        }
        showDefaultLoadingDialog();
        mWIKRequestManager.requestBBSThreadPraise(threadId);
    }

    /**
     * Takes its ids as parameters; onClick passes forumId, threadId, postId and the trimmed input.
     * The reply bar is hidden before the request, but the input is cleared only on a "200" result,
     * so a failed send keeps the typed text.
     */
    private void logicSendThread(String forumId, String threadId, String postId, String content) {
        if (!checkAndGotoLogin()) {
            return;
        }
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
            return;
        }
        showDefaultLoadingDialog();
        hideReplyView();
        mWIKRequestManager.requestBBSPostSend(forumId, threadId, postId, content);
    }

    private void share() {
        // 帖子详情未加载完成时无法分享
        if (entity == null || entity.getThreadEntity() == null) {
            return;
        }
        // Title and content both use the thread subject, and the target link is the thread's web
        // URL. The listener ignores every share outcome.
        WIKShareDialog.Builder.createBuilder(this)
                .setShareTitle(entity.getThreadEntity().getSubject())
                .setShareContent(entity.getThreadEntity().getSubject())
                .setShareTargetUrl(entity.getThreadEntity().getWebUrl())
                .setShareListener(new WIKShareManager.WIKShareListener() {
                    @Override
                    public void onShareCompleted(WIKShareManager.WIK_SHARE_MEDIA shareTarget) {
                    }

                    @Override
                    public void onShareFailed(WIKShareManager.WIK_SHARE_MEDIA shareTarget) {
                    }

                    @Override
                    public void onShareCanceled(WIKShareManager.WIK_SHARE_MEDIA shareTarget) {
                    }
                }).show();
    }

    private void showPopUp(View v) {
        // Built once, wiring the popup root and both menu items to onClick. Later calls only show
        // the existing window.
        if (popupWindow == null) {
            operationView = LayoutInflater.from(this).inflate(
                    R.layout.view_bbs_thread_detail_more_pop, null);
            mLlBbsThreadDetailMorePop = (LinearLayout) operationView
                    .findViewById(R.id.bbs_thread_detail_more_pop);
            mTvThreadDetailMoreReport = (TextView) operationView
                    .findViewById(R.id.tvThreadDetailMoreReport);
            mLlThreadDetailMoreAll = (LinearLayout) operationView
                    .findViewById(R.id.llThreadDetailMoreAll);
            mLlBbsThreadDetailMorePop.setOnClickListener(this);
            mTvThreadDetailMoreReport.setOnClickListener(this);
            mLlThreadDetailMoreAll.setOnClickListener(this);

            popupWindow = new PopupWindow(operationView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置pop响应事件属性
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        // Shown over the whole screen with right gravity; v supplies the window token.
        popupWindow.showAtLocation(v, Gravity.RIGHT, 0, 0);
    }

    @Override
    public void onProcess(int process) {

    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object file) {
        // Every request result arrives here. The loading dialog and progress bar are hidden first
        // whatever the outcome. A null params or a non-success result code then ends handling
        // without any message; otherwise the action code picks the branch, and within each branch
        // only a BaseRspEntity with code "200" counts as success.
        dismissLoadingDialog();
        mProgressbarTitlebar.setVisibility(View.GONE);
        if (null == params || resultCode != WIKNetConfig.ResultCode.SUCCEED) {
            mProgressbarTitlebar.setVisibility(View.GONE);
            return;
        }

        if (params.getActionCode() == WIKNetConfig.ActionCode.BBS_PHP_POST_DETAILS) {
            if (null != netData && netData instanceof BaseRspEntity) {
                BaseRspEntity baseRspEntity = (BaseRspEntity) netData;
                if (baseRspEntity != null && baseRspEntity instanceof BBSPhpPostDetailsRspEntity
                        && "200".equals(baseRspEntity.getCode())) {
                    entity = (BBSPhpPostDetailsRspEntity) netData;
                    if (entity.getThreadEntity() != null) {
                        // A response for a different thread than the one requested counts as bad
                        // data. The user sees a toast and the activity closes before forumId or
                        // any view is changed.
                        if (!threadId.equals(entity.getThreadEntity().getTid())) {
                            ToastUtil.showToast(this, "数据异常");
                            finish();
                            return;
                        }
                        // forumId becomes available only here, which lets startToReplyListPage,
                        // replies and reports use it. postId is reset to empty.
                        forumId = entity.getThreadEntity().getForumId();
                        postId = "";
                        mPriseNum = entity.getThreadEntity().getPraiseCount();
                        tvBbsThreadDetailSupportCount.setText(mPriseNum + "");
                        isFavorite = entity.getThreadEntity().isFavorite();
                        ivBbsThreadDetailCollect.setSelected(isFavorite);
                        // A recommended thread shows the like button selected and unclickable, the
                        // same state a successful praise leaves.
                        if (entity.getThreadEntity().isRecommend()) {
                            ivBbsThreadDetailSupport.setSelected(true);
                            ivBbsThreadDetailSupport.setClickable(false);
                        } else {
                            ivBbsThreadDetailSupport.setSelected(false);
                            ivBbsThreadDetailSupport.setClickable(true);
                        }
                        if (entity.getThreadEntity().isFavorite()) {
                            ivBbsThreadDetailCollect.setSelected(true);
                        } else {
                            ivBbsThreadDetailCollect.setSelected(false);
                        }
                        // The content URL's wikrd query parameter is added to the web view's white
                        // list before the URL is loaded. If the parameter is absent,
                        // getQueryParameter returns null, and null is what gets passed.
                        String whiteUrl = Uri.parse(entity.getThreadEntity().getContentUrl()).getQueryParameter("wikrd");
                        webViewThreadDetail.getRefreshableView().addWhiteList(whiteUrl);
                        loadWebView(entity.getThreadEntity().getContentUrl());
                    } else {
                        ToastUtil.showToast(this, "数据异常");
                        finish();
                    }
                } else {
                    // The error code selects the empty-view variant. "505000" and "505004" show
                    // the server message, only "505004" also shows the clickable link, and any
                    // other code shows fixed text saying the thread may have been deleted. In all
                    // three cases the web view and reply bar are removed and the title actions
                    // hidden.
                    if (baseRspEntity != null && "505000".equals(baseRspEntity.getCode())) {
                        mLlThreadDetailEmptyView.setVisibility(View.VISIBLE);
                        layoutThreadDetailReplyLayout.setVisibility(View.GONE);
                        webViewThreadDetail.setVisibility(View.GONE);
                        mTvThreadDetailEmptyViewContent.setText(baseRspEntity.
                                getMessage());
                        mTvThreadDetailEmptyViewClick.setVisibility(View.GONE);
                        mTvThreadDetailTitleRight.setVisibility(View.INVISIBLE);
                        mImgThreadDetailTitleMore.setVisibility(View.INVISIBLE);
                    } else if (baseRspEntity != null && "505004".equals(baseRspEntity
                                    .getCode())) {
                        mLlThreadDetailEmptyView.setVisibility(View.VISIBLE);
                        layoutThreadDetailReplyLayout.setVisibility(View.GONE);
                        webViewThreadDetail.setVisibility(View.GONE);
                        mTvThreadDetailEmptyViewContent.setText(baseRspEntity.getMessage());
                        mTvThreadDetailEmptyViewClick.setVisibility(View.VISIBLE);
                        mTvThreadDetailTitleRight.setVisibility(View.INVISIBLE);
                        mImgThreadDetailTitleMore.setVisibility(View.INVISIBLE);
                    } else {
                        mLlThreadDetailEmptyView.setVisibility(View.VISIBLE);
                        mTvThreadDetailEmptyViewContent.setText("帖子可能已经被删除");
                        layoutThreadDetailReplyLayout.setVisibility(View.GONE);
                        webViewThreadDetail.setVisibility(View.GONE);
                        mTvThreadDetailEmptyViewClick.setVisibility(View.GONE);
                        mTvThreadDetailTitleRight.setVisibility(View.INVISIBLE);
                        mImgThreadDetailTitleMore.setVisibility(View.INVISIBLE);
                    }
                }
            }

        } else if (params.getActionCode() == WIKNetConfig.ActionCode.BBS_USER_THREAD_FAVORITE_EDIT) {
            if (null != netData && netData instanceof BaseRspEntity) {
                BaseRspEntity baseRspEntity = (BaseRspEntity) netData;
                if (baseRspEntity != null && "200".equals(baseRspEntity.getCode())) {
                    // The request asked for the opposite of isFavorite, so "200" means the state
                    // flipped. It is inverted locally rather than read back from a response.
                    isFavorite = !isFavorite;
                    if (isFavorite) {
                        ivBbsThreadDetailCollect.setSelected(true);
                        ToastUtil.showToast(this, "已收藏");
                    } else {
                        ivBbsThreadDetailCollect.setSelected(false);
                        ToastUtil.showToast(this, "取消收藏成功");
                    }
                } else {
                    if (baseRspEntity != null && "505000".equals(baseRspEntity.getCode())) {
                        // Shows the server message with the code appended in brackets; for
                        // example, a message "M" gives "M[505000]".
                        ToastUtil.showToast(this,
                                baseRspEntity.getMessage() + "[" + baseRspEntity.getCode() + "]");
                    } else {
                        ToastUtil.showToast(this, "没有收藏成功");
                    }
                }
            }

        } else if (params.getActionCode() == WIKNetConfig.ActionCode.BBS_POST_SEND) {
            if (null != netData && netData instanceof BaseRspEntity) {
                BaseRspEntity baseRspEntity = (BaseRspEntity) netData;
                if (baseRspEntity != null && "200".equals(baseRspEntity.getCode())) {
                    ToastUtil.showToast(this, "回复成功");
                    // Clears the input and reloads the page, so the thread view is fetched again
                    // after the reply is stored.
                    etBbsThreadDetailReplyInput.setText("");
                    reload();
                } else {
                    if (baseRspEntity != null && "505000".equals(baseRspEntity.getCode())) {
                        ToastUtil.showToast(this,
                                baseRspEntity.getMessage() + "[" + baseRspEntity.getCode() + "]");
                    } else {
                        ToastUtil.showToast(this, "回复失败，请稍后再试");
                    }
                }
            }
        } else if (params.getActionCode() == WIKNetConfig.ActionCode.BBS_THREAD_PRAISE) {
            if (null != netData && netData instanceof BaseRspEntity) {
                BaseRspEntity baseRspEntity = (BaseRspEntity) netData;
                if (baseRspEntity != null && "200".equals(baseRspEntity.getCode())) {
                    ToastUtil.showToast(this, "点赞成功");
                    // Counts up locally by one (for example, 12 becomes 13) and locks the button
                    // as for a recommended thread.
                    mPriseNum++;
                    tvBbsThreadDetailSupportCount.setText(mPriseNum + "");
                    ivBbsThreadDetailSupport.setSelected(true);
                    ivBbsThreadDetailSupport.setClickable(false);
                } else {
                    if (baseRspEntity != null && "505000".equals(baseRspEntity.getCode())) {
                        ToastUtil.showToast(this,
                                baseRspEntity.getMessage() + "[" + baseRspEntity.getCode() + "]");
                    } else {
                        ToastUtil.showToast(this, "点赞失败");
                    }
                }
            }
        } else if (params.getActionCode() == WIKNetConfig.ActionCode.BBS_REPORT) {
            if (null != netData && netData instanceof BaseRspEntity) {
                BaseRspEntity baseRspEntity = (BaseRspEntity) netData;
                if (baseRspEntity != null && "200".equals(baseRspEntity.getCode())) {
                    // Report results only show a toast; no field or view state changes.
                    ToastUtil.showToast(this, "已举报");
                } else {
                    ToastUtil.showToast(this, "举报失败");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The trace engine's enter and exit calls bracket the whole switch, so every branch falls
        // through to the exit call.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.imgThreadDetailBack:
                // *** 数据统计
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(BBSNewThreadDetailActivity.class), "返回");
                finish();
                break;
            case R.id.tvThreadDetailTitleRight:
                // isLandlord stays ONLY_LANDLORD until "view all" in the menu sets it back. Opens
                // of the reply list through pull-up in between pass it as well.
                isLandlord = ONLY_LANDLORD;
                startToReplyListPage();
                // *** 数据统计
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(BBSNewThreadDetailActivity.class), "楼主");
                break;
            case R.id.imgThreadDetailTitleMore:
                showPopUp(mParentView);
                break;
            case R.id.tvThreadDetailEmptyViewClick:
                // Opens another thread detail page with a fixed thread id. This link is visible
                // only in the "505004" empty-view variant.
                UIUtils.openBBSThreadDetailPage(this, "2299457");
                break;
            case R.id.layoutThreadDetailReplyLayout:
                // Tapping the reply bar's own layout hides it, the same as cancel.
                hideReplyView();
                break;
            case R.id.tvThreadDetailContent:
                showReplyView();
                break;
            case R.id.ivBbsThreadDetailSupport:
                logicPrise();
                // *** 数据统计
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(BBSNewThreadDetailActivity.class), "点赞");
                break;
            case R.id.ivBbsThreadDetailCollect:
                logicFavroite();
                // *** 数据统计
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(BBSNewThreadDetailActivity.class), "收藏");
                break;
            case R.id.ivBbsThreadDetailShare:
                share();
                // *** 数据统计
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(BBSNewThreadDetailActivity.class), "分享");
                break;
            case R.id.ivThreadDetailRefresh:
                // Reload runs only when no rotation is in progress, and the page also scrolls back
                // to the top. The analytics event below is logged on every tap, including ignored
                // ones.
                if (operatingAnim != null && !animIsRun) {
                    reload();
                    animIsRun = true;
                    webViewThreadDetail.getRefreshableView().scrollTo(0, 0);
                    ivThreadDetailRefresh.startAnimation(operatingAnim);
                }

                // *** 数据统计
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(BBSNewThreadDetailActivity.class), "刷新");
                break;
            case R.id.tvBBSReplyCancel:
                hideReplyView();
                break;
            case R.id.tvBBSReplySend:
                // The reply goes to the thread loaded in callBack. forumId stays empty until a
                // details response arrives.
                logicSendThread(forumId, threadId, postId, etBbsThreadDetailReplyInput
                        .getText().toString().trim());
                // *** 数据统计
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(BBSNewThreadDetailActivity.class), "发帖子");
                break;
            case R.id.bbs_thread_detail_more_pop:
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tvThreadDetailMoreReport:
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
                // The popup closes first whether or not the user is logged in. The report dialog
                // opens only after checkAndGotoLogin passes.
                if (checkAndGotoLogin()) {
                    showReportDialog();
                }
                // *** 数据统计
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(BBSNewThreadDetailActivity.class), "举报");
                break;
            case R.id.llThreadDetailMoreAll:
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
                // Resets the filter to all posts before opening the reply list, undoing a
                // thread-starter-only choice made through the title button.
                isLandlord = ONLY_LANDLORD_NOT;
                startToReplyListPage();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 显示举报选择
     */
    private void showReportDialog() {
        // The dialog and its fixed reason list are built once. Choosing "其他" (the last entry)
        // opens BBSReportActivity with the forum and thread ids; any other choice is sent directly
        // as the report reason through logicBBSReport. The dialog closes in both cases.
        if (null == mBBSReportDialog) {
            mBBSReportDialog = new BBSReportDialog(this, new BBSReportDialog.SelectorResultCallBack() {

                @Override
                public void selectorResultCallBack(int position, String content, Object tag) {
                    if ("其他".equals(content)) {
                        Intent intent = new Intent(BBSNewThreadDetailActivity.this, BBSReportActivity.class);
                        intent.putExtra("BBS_REPORT_FORUMID", forumId);
                        intent.putExtra("BBS_REPORT_THREADID", threadId);
                        startActivity(intent);
                    } else {
                        logicBBSReport(content);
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

    /**
     * Checks the network but not login, since the only path shown here reaches showReportDialog
     * after checkAndGotoLogin. The post id is sent as null.
     */
    private void logicBBSReport(String reason) {
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
            return;
        }
        showDefaultLoadingDialog();
        mWIKRequestManager.requestBBSReport(forumId, threadId, null, reason);
    }

    /**
     * Shows the refresh button again, closes the soft keyboard and hides the bar. showReplyView
     * does the reverse and focuses the input before opening the keyboard.
     */
    private void hideReplyView() {
        ivThreadDetailRefresh.setVisibility(View.VISIBLE);
        WIKUtils.hidenSoftInput(this, etBbsThreadDetailReplyInput);
        layoutThreadDetailReplyLayout.setVisibility(View.GONE);
    }

    private void showReplyView() {
        ivThreadDetailRefresh.setVisibility(View.GONE);
        layoutThreadDetailReplyLayout.setVisibility(View.VISIBLE);
        etBbsThreadDetailReplyInput.requestFocus();
        WIKUtils.showSoftInput(BBSNewThreadDetailActivity.this, etBbsThreadDetailReplyInput);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open reply bar. Only when the bar is hidden does it leave the
        // activity.
        if (layoutThreadDetailReplyLayout.getVisibility() == View.VISIBLE) {
            hideReplyView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Favorite state of the thread. It is set from the details response and flipped on each
     * successful edit, and logicFavroite reads it to choose the edit type.
     */
    private boolean isFavorite;

    private boolean isRecommend;

    /**
     * Handles only message 0, posted one second after each attempt to open the reply list, to end
     * the web view's pull refresh state.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    webViewThreadDetail.onRefreshComplete();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
}
