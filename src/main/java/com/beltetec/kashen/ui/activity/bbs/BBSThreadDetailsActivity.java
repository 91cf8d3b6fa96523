/*
 * Shows one forum thread: a header with the opening post, its images and an ad carousel, then a
 * two-way pull-to-refresh list of replies with a reply box and menus for reporting, praising and
 * favoriting. onCreate binds the views and requests page 1 for the thread id from the intent, and
 * network results come back to callBack, which branches on the action code. pageNum,
 * isPullDownToRefresh and isHadNext are shared by the pull handlers, logicThreadList and callBack.
 * forumId and threadId come from page 1's thread info and gate the reply box and reply-list page,
 * and the carousel runs on a Handler loop gated by hasPaused.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.socialize.UMShareAPI;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.WIKIntent;
import com.beltetec.kashen.entity.BBSPostEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.BankAdsListEntity;
import com.beltetec.kashen.entity.ImageBrowserEntity;
import com.beltetec.kashen.entity.ImageBrowserEntity.ImageBrowserType;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSPostListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKGuideManager;
import com.beltetec.kashen.model.WIKNetConfig.ActionCode;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.ImageBrowserActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.BBSReportDialog;
import com.beltetec.kashen.widget.ScrollViewContainsListView;

import java.util.ArrayList;

/**
 * The activity is its own click, request-callback, two-way pull-refresh and ad page-change
 * listener, so one onClick switch and one callBack serve the title bar, header, popup and reply
 * box alike.
 */
@Deprecated
public class BBSThreadDetailsActivity extends BaseActivity implements OnClickListener, OnRequestCallBackListener,
        OnRefreshListener2<ScrollView>, OnPageChangeListener {

    /**
     * Intent extra key for the thread id that initData reads; the value is sent with the first
     * post-list request before the server's own tid replaces it.
     */
    public static final String BBS_THREAD_DETAIL_THREAD_ID = "BBS_THREAD_DETAIL_THREAD_ID";

    // title
    private ImageView mBack;
    /**
     * Title-bar filter toggle; after each tap its selected state matches isLandlord ==
     * ONLY_SHOW_LOUZHU, and the list reloads from page 1.
     */
    private TextView mTvThreadDetailTitleRight;
    /**
     * Opens the popup built lazily by showPopUp; hidden (INVISIBLE) once an error code replaces
     * the page with the empty view.
     */
    private ImageView mImgThreadDetailTitleMore;

    // 提示界面
    private LinearLayout mLlThreadDetailEmptyView;
    private TextView mTvThreadDetailEmptyViewContent;
    /**
     * Link in the empty view; callBack makes it visible only for the "505004" response code, and
     * onClick opens a fixed thread from it.
     */
    private TextView mTvThreadDetailEmptyViewClick;

    // 底部发帖内容
    private LinearLayout mLlThreadDetailSend;
    /**
     * Reply input; refreshEditTextHintText clears it and sets its hint, and refreshSendPostStatus
     * disables it when the thread cannot take replies.
     */
    private EditText mEdThreadDetailContent;
    private TextView mTvThreadDetailSend;
    /** 弹出框 **/
    private TextView mTvThreadDetailMoreReport;
    private LinearLayout mLlThreadDetailMoreAll;
    /** 举报弹框 **/
    private BBSReportDialog mBBSReportDialog;
    /***   搜索 ***/
    private View mViewThreadDetailSearch;
    /** 主题列表帖子列表 **/
    private PullToRefreshScrollView mPullToRefreshScrollView;
    /**
     * Reply rows live in a list nested inside the pull-to-refresh scroll view, so the scroll view,
     * not the list, drives paging.
     */
    private ScrollViewContainsListView mThreadDetailListView;
    private BBsThreadDetailAdapter mBBsThreadDetailAdapter;

    /** 帖子头文件 **/
    // 用户部分
    private ImageView mImgBBSThreadDetailHeaderUserIcon;
    private TextView mTvBBSThreadDetailHeaderUserName;
    private TextView mTvBBSThreadDetailHeaderUserSendTime;
    private TextView mTvBBSThreadDetailHeaderUserLevel;
    private TextView mTvBBSThreadDetailHeaderLouZhu; // 不变
    private TextView mTvBBSThreadDetailHeaderDing;
    private TextView mTvBBSThreadDetailHeaderJing;
    private TextView mTvBBSThreadDetailHeaderTu;
    //  主题帖子的内容
    private TextView mTvBBSThreadDetailHeaderTitle;
    private TextView mTvBBSThreadDetailHeaderContent;    // 图片及广告区域
    /**
     * List of the opening post's images inside the header; its visibility follows isShowImg
     * through isHeaderViewShowImg.
     */
    private ScrollViewContainsListView mScrollViewContainsListView;
    private BBSPhotoAdapter mBBSPhotoAdapter;
    // 点击有图无图
    private TextView mTvBBSThreadDetailHeaderIsShowImgs;
    // 回帖、点赞、收藏
    private TextView mTvBBSThreadDetailHeaderLiulan;
    private LinearLayout mLlBBSThreadDetailHeaderChat;
    private TextView mTvBBSThreadDetailHeaderChat;
    private LinearLayout mLlBBSThreadDetailHeaderSupport;
    private TextView mTvBBSThreadDetailHeaderSupport;
    private LinearLayout mLlBBSThreadDetailHeaderCollect;
    private TextView mTvBBSThreadDetailHeaderCollect;
    // 主题帖子部分的点标识
    private ImageView mImgBBSThreadDetailHeaderCollect;
    private ImageView mImgBBSThreadDetailHeaderSupport;
    //bbs主题帖子的广告位
    private ViewPager mViewpagerBBSThreadDetailAds;
    /**
     * Holds one dot per ad, built by addDots when there is more than one ad.
     */
    private LinearLayout mLinearlayoutBBSThreadDetailDots;
    private ViewPagerAdapter mViewPagerAdapter;

    /** 数据 **/
    private int shareType;
    /**
     * Replaced by every successful post-list response, while the header views are only redrawn
     * from it on page 1.
     */
    private BBSThreadEntity mBBSThreadEntity;// 主题帖子的基本信息
    /**
     * Last post-list response; onPullUpToRefresh pages further only once one has arrived.
     */
    private BBSPostListRspEntity mBBSPostListRspEntity;// 帖子列表
    private PopupWindow popupWindow;

    /**
     * Popup content, inflated once by showPopUp and reused for later openings.
     */
    private View operationView = null;

    /**
     * Root of the inflated layout, kept because showPopUp anchors the popup on it.
     */
    private View mParentView;
    /**
     * Rows gathered across pages; callBack appends each page and clears it first on a pull-down, a
     * successful reply or a filter change.
     */
    private ArrayList<BBSPostEntity> mPostList = new ArrayList<BBSPostEntity>();
    /**
     * Starts as the intent extra (empty if none) and is overwritten with the server tid by
     * initHeaderData.
     */
    private String threadId = "";
    /**
     * Empty until initHeaderData copies it from page 1; while empty, refreshSendPostStatus
     * disables the reply box and startToReplyListPage does nothing.
     */
    private String forumId = "";
    /**
     * Empty means the next reply goes to the thread itself; a row's reply action sets it to that
     * post's pid.
     */
    private String postId = ""; //回复帖子的Id，不为回复则为空
    /**
     * Null means a report targets the thread; a row's report action sets it and the title popup's
     * report resets it.
     */
    private String reportPostId = null; //举报帖子的Id，举报主题则为空
    /**
     * Seeded from the thread's praise count in initHeaderData and raised by one locally after a
     * successful praise, without a reload.
     */
    private int mPriseNum = 0;  //点赞数量
    /**
     * Passed to the post-list request and the reply-list page; nothing in this class changes it.
     */
    private int orderType = 2;
    /**
     * Passed to the post-list request and the reply-list page; the row adapter reads its own
     * isShowSign field instead.
     */
    private boolean isShowSign = true;
    /**
     * Image display setting read from the application in initData; onClick toggles it and writes
     * it back through updateCheckBoxPicsStatusAndUI.
     */
    private boolean isShowImg = true;
    /**
     * One-based page index: reset to 1 for reloads, raised by a pull-up, and lowered again when
     * that page load fails or the device is offline.
     */
    private int pageNum = 1;
    /**
     * Page size sent with each post-list request.
     */
    private int pageCount = 20;
    /**
     * Set true whenever a page returns rows and false on an empty page or an error code; a false
     * value stops pull-up paging.
     */
    private boolean isHadNext = true;
    /**
     * True makes the next successful list response replace mPostList; false makes it append.
     */
    private boolean isPullDownToRefresh = false;

    private boolean isFavorite = false;
    private boolean isRecommend = false;
    /**
     * Copied from the thread info; when true, replies from the header and rows are refused with a
     * toast and the reply box is disabled.
     */
    private boolean isClosed = false;

    /**
     * Values for isLandlord, sent as the post-list filter argument; the title toggle flips between
     * them.
     */
    private static int SHOW_ALL = 2;
    private static int ONLY_SHOW_LOUZHU = 1;
    private int isLandlord = SHOW_ALL;

    /**
     * Ads from page 1's response, copied into mViewPagerAdapter; later pages leave it as it is.
     */
    private ArrayList<AdsEntity> mAdsLists = new ArrayList<AdsEntity>();  //所有的热门推荐的图片

    private WIKRequestManager mWIKRequestManager;

    /**
     * Callbacks the row adapter uses to hand a tapped post back to the activity for a report or a
     * reply.
     */
    private interface BBSReportOrSendPostListener{
        public void reportPost(BBSPostEntity postEntity);
        public void sendPost(BBSPostEntity postEntity);
    }

    /**
     * Reply and report targets are kept in postId and reportPostId, which logicSendThread and
     * logicBBSReport read later.
     */
    private BBSReportOrSendPostListener mBBSSendPostListener = new BBSReportOrSendPostListener() {
        @Override
        public void sendPost(BBSPostEntity postEntity) {//回复
            if (null != postEntity){
                // Remembered so the next tap on send makes this reply go under this post.
                postId = postEntity.getPid();
                // With no user info the name is empty, and refreshEditTextHintText then clears
                // postId again, so the reply goes to the thread.
                refreshEditTextHintText(postEntity.getUserInfo() != null ? postEntity.getUserInfo().getUserName() : "", true);
            }
        }

        @Override
        public void reportPost(BBSPostEntity postEntity) {//举报
            // Stores the post id for logicBBSReport, which sends it with the current forumId and
            // threadId.
            if(null != postEntity){
                reportPostId = postEntity.getPid();
                // reportPostId stays set even when the login check fails; the dialog only opens
                // for a logged-in user.
                if(checkAndGotoLogin()){
                    showReportDialog();
                }
            }
        }
    };


    @Override
    public void onResume() {
        // Cleared before starting the loop because onViewpageAdsLoopStarted schedules nothing
        // while hasPaused is true.
        hasPaused = false;
        onViewpageAdsLoopStarted();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Set before removing pending messages so a carousel message already being handled does
        // not schedule another page while paused.
        hasPaused = true;
        onViewpageAdsLoopStoped();
        super.onPause();
    }

    /**
     * The order matters: initView binds every view before initData sends the first request, whose
     * callBack writes to those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand and kept in mParentView, which showPopUp later uses as the popup's
        // anchor.
        mParentView = getLayoutInflater().inflate(R.layout.activity_bbs_thread_details, null);
        setContentView(mParentView);
        initView();
        initData();
    }

    /**
     * Binds the title bar, empty view, reply box, header and reply list, and wires their clicks to
     * onClick.
     */
    private void initView() {
        mBack = (ImageView)findViewById(R.id.imgThreadDetailBack);
        mTvThreadDetailTitleRight = (TextView)findViewById(R.id.tvThreadDetailTitleRight);
        mImgThreadDetailTitleMore = (ImageView)findViewById(R.id.imgThreadDetailTitleMore);

        mLlThreadDetailEmptyView = (LinearLayout)findViewById(R.id.llThreadDetailEmptyView);
        mTvThreadDetailEmptyViewContent = (TextView)findViewById(R.id.tvThreadDetailEmptyViewContent);
        mTvThreadDetailEmptyViewClick = (TextView)findViewById(R.id.tvThreadDetailEmptyViewClick);

        mLlThreadDetailSend = (LinearLayout)findViewById(R.id.llThreadDetailSend);
        mEdThreadDetailContent = (EditText)findViewById(R.id.edThreadDetailContent);
        mTvThreadDetailSend = (TextView)findViewById(R.id.tvThreadDetailSend);


        // Placeholder shown instead of the reply list while the adapter has no rows; callBack
        // toggles it.
        mLlThreadDetailQiangShafa=(LinearLayout)findViewById(R.id.llThreadDetailQiangShafa);

        creatBrandDetailHeadView();

        mViewThreadDetailSearch = findViewById(R.id.viewThreadDetailSearch);

        // 主题列表
        mPullToRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.scrollViewThreadDetail);
        mThreadDetailListView = (ScrollViewContainsListView)findViewById(R.id.listivewThreadDetail);
        // BOTH enables pull-down (reload page 1) and pull-up (next page) callbacks.
        mPullToRefreshScrollView.setMode(Mode.BOTH);
        mPullToRefreshScrollView.setOnRefreshListener(this);
        // The adapter keeps its own copy of rows, so callBack passes mPostList through setData
        // after each change.
        mBBsThreadDetailAdapter = new BBsThreadDetailAdapter(this);
        mThreadDetailListView.setAdapter(mBBsThreadDetailAdapter);

        mBack.setOnClickListener(this);
        mImgThreadDetailTitleMore.setOnClickListener(this);
        mTvThreadDetailTitleRight.setOnClickListener(this);
        mTvThreadDetailEmptyViewClick.setOnClickListener(this);
        // The send button is not wired here; refreshSendPostStatus attaches its listener once page
        // 1 shows the thread can take replies.
        mViewThreadDetailSearch.setOnClickListener(this);
    }

    private LinearLayout mLlThreadDetailQiangShafa;
    /**
     * Binds the header views of the same layout, sets up the ad pager and the image list, and
     * wires header clicks to onClick.
     */
    private void creatBrandDetailHeadView() {
        mImgBBSThreadDetailHeaderUserIcon = (ImageView)findViewById(R.id.imgBBSThreadDetailHeaderUserIcon);
        mTvBBSThreadDetailHeaderUserName = (TextView)findViewById(R.id.tvBBSThreadDetailHeaderUserName);
        mTvBBSThreadDetailHeaderUserSendTime = (TextView)findViewById(R.id.tvBBSThreadDetailHeaderUserSendTime);
        mTvBBSThreadDetailHeaderUserLevel = (TextView)findViewById(R.id.tvBBSThreadDetailHeaderUserLevel);
        mTvBBSThreadDetailHeaderLouZhu = (TextView)findViewById(R.id.tvBBSThreadDetailHeaderLouZhu);
        mTvBBSThreadDetailHeaderDing = (TextView)findViewById(R.id.tvBBSThreadDetailHeaderDing);
        mTvBBSThreadDetailHeaderJing = (TextView)findViewById(R.id.tvBBSThreadDetailHeaderJing);
        mTvBBSThreadDetailHeaderTu = (TextView)findViewById(R.id.tvBBSThreadDetailHeaderTu);
        mTvBBSThreadDetailHeaderTitle = (TextView)findViewById(R.id.tvBBSThreadDetailHeaderTitle);
        mTvBBSThreadDetailHeaderContent = (TextView)findViewById(R.id.tvBBSThreadDetailHeaderContent);
        mScrollViewContainsListView = (ScrollViewContainsListView)findViewById(R.id.listviewBBSThreadDetailHeader);
        mTvBBSThreadDetailHeaderIsShowImgs = (TextView)findViewById(R.id.tvBBSThreadDetailHeaderIsShowImgs);
        mTvBBSThreadDetailHeaderLiulan = (TextView)findViewById(R.id.tvBBSThreadDetailHeaderLiulan);
        mLlBBSThreadDetailHeaderChat = (LinearLayout)findViewById(R.id.llBBSThreadDetailHeaderChat);
        mLlBBSThreadDetailHeaderSupport = (LinearLayout)findViewById(R.id.llBBSThreadDetailHeaderSupport);
        mLlBBSThreadDetailHeaderCollect = (LinearLayout)findViewById(R.id.llBBSThreadDetailHeaderCollect);
        mTvBBSThreadDetailHeaderChat = (TextView)findViewById(R.id.tvBBSThreadDetailHeaderChat);
        mTvBBSThreadDetailHeaderSupport = (TextView)findViewById(R.id.tvBBSThreadDetailHeaderSupport);
        mTvBBSThreadDetailHeaderCollect = (TextView)findViewById(R.id.tvBBSThreadDetailHeaderCollect);
        mImgBBSThreadDetailHeaderCollect = (ImageView)findViewById(R.id.imgBBSThreadDetailHeaderCollect);
        mImgBBSThreadDetailHeaderSupport = (ImageView)findViewById(R.id.imgBBSThreadDetailHeaderSupport);

        mViewpagerBBSThreadDetailAds = (ViewPager)findViewById(R.id.viewpagerBBSThreadDetailAds);
        mLinearlayoutBBSThreadDetailDots = (LinearLayout)findViewById(R.id.linearlayoutBBSThreadDetailDots);
        mViewPagerAdapter = new ViewPagerAdapter();
        mViewpagerBBSThreadDetailAds.setAdapter(mViewPagerAdapter);

        Drawable drawable = getResources().getDrawable(R.drawable.bbs_home_time);
        // setCompoundDrawables uses the drawable's own bounds, so they are set first to a 15dp
        // square; the reply rows use 13dp.
        drawable.setBounds(0, 0, WIKUtils.dip2px(this, 15), WIKUtils.dip2px(this, 15));
        mTvBBSThreadDetailHeaderUserSendTime.setCompoundDrawablePadding(10);
        mTvBBSThreadDetailHeaderUserSendTime.setCompoundDrawables(drawable, null, null, null);

        mImgBBSThreadDetailHeaderUserIcon.setOnClickListener(this);
        mTvBBSThreadDetailHeaderUserName.setOnClickListener(this);
        mTvBBSThreadDetailHeaderUserLevel.setOnClickListener(this);
        mLlBBSThreadDetailHeaderChat.setOnClickListener(this);
        mLlBBSThreadDetailHeaderCollect.setOnClickListener(this);
        mTvBBSThreadDetailHeaderIsShowImgs.setOnClickListener(this);

        // Lets the reader select and copy the opening post's text.
        mTvBBSThreadDetailHeaderContent.setTextIsSelectable(true);
        mBBSPhotoAdapter = new BBSPhotoAdapter(this);
        mScrollViewContainsListView.setAdapter(mBBSPhotoAdapter);
        // A tap on a header image opens the image browser with the whole image list and the tapped
        // position, so it starts on that picture.
        mScrollViewContainsListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Enter and exit trace calls bracket the handler; code between them must not
                // return early or the exit call is skipped.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Guards against a tap before the thread info arrives or when the thread has no
                // images.
                if(null != mBBSThreadEntity && null != mBBSThreadEntity.getImgList()
                        && mBBSThreadEntity.getImgList().size() > 0){
                    Intent intent = new Intent(BBSThreadDetailsActivity.this, ImageBrowserActivity.class);
                    ImageBrowserEntity data = new ImageBrowserEntity();
                    data.setCurrentPosition(position);
                    data.getImageList().addAll(mBBSThreadEntity.getImgList());
                    data.setShowType(ImageBrowserType.NORMAL);
                    intent.putExtra("ImageBrowserEntity", data);
                    startActivity(intent);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * Reads settings and the thread id, then creates the request manager and starts the first list
     * load.
     */
    private void initData() {
        // Shows a one-image guide page over the activity through the guide manager.
        WIKGuideManager.showSimpleGuidePage(this, R.drawable.bbs_bg_hui_tie);
        isShowImg = WIKApplication.getInstance().isShowBBSImg();

        // Without extras threadId keeps its empty start value, and the first request goes out with
        // it.
        if(null != getIntent() && null != getIntent().getExtras()){
            threadId = getIntent().getExtras().getString(BBS_THREAD_DETAIL_THREAD_ID);
        }

        // The manager is given this activity as the callback listener, so its results arrive in
        // callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);
        logicThreadList();
    }

    /**
     * Loads page pageNum for the current filter; offline, it undoes the page step and ends the
     * refresh spinner instead.
     */
    private void logicThreadList() {
        if (NetworkUtil.getNetType(BBSThreadDetailsActivity.this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(BBSThreadDetailsActivity.this, getResources().getString(R.string.net_fail));
            // Undoes the increment from onPullUpToRefresh: a failed attempt at page 3 leaves
            // pageNum at 2, so the next pull asks for page 3 again.
            if(!isPullDownToRefresh && pageNum > 1){
                pageNum--;
            }
            // Posted to the main looper so the spinner is ended after the current pull-refresh
            // callback has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            });
        } else {
            showDefaultLoadingDialog();
            // The loading dialog is dismissed by callBack, which every response passes through.
            mWIKRequestManager.requestBBSPostList(threadId, orderType, isShowSign, true, pageNum, pageCount, isLandlord);
        }
    }

    /**
     * Sends a reply; an empty postId makes it a reply to the thread.
     */
    private void logicSendThread(String forumId, String threadId, String postId, String content) {
        if (NetworkUtil.getNetType(BBSThreadDetailsActivity.this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(BBSThreadDetailsActivity.this, getResources().getString(R.string.net_fail));
        } else {
            showDefaultLoadingDialog();
            mWIKRequestManager.requestBBSPostSend(forumId, threadId, postId, content);
        }
    }

    /** 点赞主题  **/
    private void logicPrise(){
        // Praises the thread itself; callBack updates the count and disables the button on
        // success.
        if (NetworkUtil.getNetType(BBSThreadDetailsActivity.this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(BBSThreadDetailsActivity.this, getResources().getString(R.string.net_fail));
        } else {
            showDefaultLoadingDialog();
            mWIKRequestManager.requestBBSThreadPraise(threadId);
        }
    }

    /**
     * Sends a report with the chosen reason; a null reportPostId makes it a report on the thread.
     */
    private void logicBBSReport( String reportString){
        if (NetworkUtil.getNetType(BBSThreadDetailsActivity.this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(BBSThreadDetailsActivity.this, getResources().getString(R.string.net_fail));
        } else {
            showDefaultLoadingDialog();
            mWIKRequestManager.requestBBSReport(forumId, threadId, reportPostId, reportString);
        }
    }

    /**
     * The first argument is 2 while isFavorite holds and 1 otherwise; isFavorite itself only flips
     * after a successful response in callBack.
     */
    private void logicFavroite(){
        if (NetworkUtil.getNetType(BBSThreadDetailsActivity.this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(BBSThreadDetailsActivity.this, getResources().getString(R.string.net_fail));
        } else {
            showDefaultLoadingDialog();
            if(isFavorite){
                mWIKRequestManager.requestBBSUserThreadFavoriteEdit(2,"1",threadId);
            } else {
                mWIKRequestManager.requestBBSUserThreadFavoriteEdit(1,"1",threadId);
            }
        }
    }

    @Override
    public void onProcess(int percent) {

    }

    /**
     * Every request made through mWIKRequestManager ends here, and the branch taken follows the
     * request's action code.
     */
    @Override
    public void callBack(ResultCode resultCode, WIKNetParams requestParams, Object responseObject, Object extraTag) {
        // Done for every response, whatever the action, so the dialog and the pull spinner never
        // outlive a request.
        dismissLoadingDialog();
        mPullToRefreshScrollView.onRefreshComplete();

        // A failed request or one without params shows no message. A failed next-page load steps
        // pageNum back so the same page is requested again.
        if (requestParams == null || resultCode != ResultCode.SUCCEED) {
            if (requestParams != null && requestParams.getActionCode() == ActionCode.BBS_POST_LIST
                    && !isPullDownToRefresh && pageNum > 1) {
                pageNum--;
            }
            return;
        }

        // Post-list responses carry the ads, the thread info and one page of rows; each part is
        // applied separately below.
        if(requestParams.getActionCode() == ActionCode.BBS_POST_LIST) {
            if(null != responseObject && responseObject instanceof BBSPostListRspEntity){
                mBBSPostListRspEntity = (BBSPostListRspEntity)responseObject;
                // Only the "200" code counts as success; other codes fall to the empty-view
                // branches.
                if(mBBSPostListRspEntity != null && "200".equals(mBBSPostListRspEntity.getCode())) {
                    /** 广告位**/
                    BankAdsListEntity bankAdsListEntity = mBBSPostListRspEntity.getBankAdsListInfo();
                    // An empty or missing ad list leaves the current carousel unchanged.
                    if(null != bankAdsListEntity && bankAdsListEntity.getAdsLists() != null && bankAdsListEntity.getAdsLists().size() > 0){
                        if(pageNum == 1){//第一次加载时才显示广告
                            mAdsLists.clear();
                            mAdsLists.addAll(bankAdsListEntity.getAdsLists());
                            mViewPagerAdapter.setData(mAdsLists);
                            viewPagerInit();
                        }
                    }

                    /** 头文件设值*/
                    mBBSThreadEntity = mBBSPostListRspEntity.getThreadInfo();
                    // The thread entity is stored for every page, but the header views are rebuilt
                    // only from page 1.
                    if(null != mBBSThreadEntity){
                        if(pageNum == 1){
                            initHeaderData();
                        }
                    }

                    // Runs after initHeaderData so page 1's forumId, threadId and closed flag
                    // decide whether the reply box works.
                    refreshSendPostStatus(isClosed);

                    /** 列表应赋值 **/
                    if(null != mBBSPostListRspEntity.getPostList() && mBBSPostListRspEntity.getPostList().size() > 0) {
                        // A pull-down replaces the rows and a pull-up appends: with 20 rows per
                        // page, page 1 after a pull-down gives 20 rows and page 2 then gives 40.
                        if(isPullDownToRefresh){
                            mPostList.clear();
                        }
                        // Set true even when the page is short of pageCount, so the next pull-up
                        // asks for one more page and an empty answer turns paging off.
                        isHadNext = true;
                        mPostList.addAll(mBBSPostListRspEntity.getPostList());
                        mBBsThreadDetailAdapter.setData(mPostList);

                        // An adapter with no rows shows the placeholder in place of the list.
                        if(null == mBBsThreadDetailAdapter || mBBsThreadDetailAdapter.getCount() <= 0){
                            mLlThreadDetailQiangShafa.setVisibility(View.VISIBLE);
                            mThreadDetailListView.setVisibility(View.GONE);
                        } else {
                            mThreadDetailListView.setVisibility(View.VISIBLE);
                            mLlThreadDetailQiangShafa.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page ends paging but keeps the rows already shown; the
                        // placeholder appears only when there are none.
                        isHadNext = false;
                        if(null == mBBsThreadDetailAdapter || mBBsThreadDetailAdapter.getCount() <= 0){
                            mLlThreadDetailQiangShafa.setVisibility(View.VISIBLE);
                            mThreadDetailListView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // For a non-"200" code the scroll view and reply box are hidden and the empty
                    // view shows a message; the three cases differ in text and link.
                    isHadNext = false;
                    // For "505000" the server's message is shown with no link.
                    if(null != mBBSPostListRspEntity && "505000".equals(mBBSPostListRspEntity.getCode())){
                        mLlThreadDetailEmptyView.setVisibility(View.VISIBLE);
                        mLlThreadDetailSend.setVisibility(View.GONE);
                        mPullToRefreshScrollView.setVisibility(View.GONE);
                        mTvThreadDetailEmptyViewContent.setText(mBBSPostListRspEntity.getMessage());
                        mTvThreadDetailEmptyViewClick.setVisibility(View.GONE);
                        mTvThreadDetailTitleRight.setVisibility(View.INVISIBLE);
                        mImgThreadDetailTitleMore.setVisibility(View.INVISIBLE);
                    } else if(null != mBBSPostListRspEntity && "505004".equals(mBBSPostListRspEntity.getCode())) {
                        mLlThreadDetailEmptyView.setVisibility(View.VISIBLE);
                        mLlThreadDetailSend.setVisibility(View.GONE);
                        mPullToRefreshScrollView.setVisibility(View.GONE);
                        mTvThreadDetailEmptyViewContent.setText(mBBSPostListRspEntity.getMessage());
                        mTvThreadDetailEmptyViewClick.setVisibility(View.VISIBLE);
                        mTvThreadDetailTitleRight.setVisibility(View.INVISIBLE);
                        mImgThreadDetailTitleMore.setVisibility(View.INVISIBLE);
                    } else {
                        // Any other code, or a response without one, shows a fixed message in
                        // place of the server's.
                        mLlThreadDetailEmptyView.setVisibility(View.VISIBLE);
                        mTvThreadDetailEmptyViewContent.setText("帖子可能已经被删除");
                        mLlThreadDetailSend.setVisibility(View.GONE);
                        mPullToRefreshScrollView.setVisibility(View.GONE);
                        mTvThreadDetailEmptyViewClick.setVisibility(View.GONE);
                        mTvThreadDetailTitleRight.setVisibility(View.INVISIBLE);
                        mImgThreadDetailTitleMore.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if(requestParams.getActionCode() == ActionCode.BBS_USER_THREAD_FAVORITE_EDIT) {
            if(null != responseObject && responseObject instanceof BaseRspEntity){
                BaseRspEntity baseRspEntity = (BaseRspEntity)responseObject;
                if(baseRspEntity != null && "200".equals(baseRspEntity.getCode())){
                    isFavorite = !isFavorite;
                    if(isFavorite){
                        mImgBBSThreadDetailHeaderCollect.setSelected(true);
                        mTvBBSThreadDetailHeaderCollect.setText("取消收藏");
                        ToastUtil.showToast(BBSThreadDetailsActivity.this, "已收藏");
                    } else {
                        mImgBBSThreadDetailHeaderCollect.setSelected(false);
                        mTvBBSThreadDetailHeaderCollect.setText("收藏");
                        ToastUtil.showToast(BBSThreadDetailsActivity.this, "取消收藏成功");
                    }
                } else {
                    if(baseRspEntity != null && "505000".equals(baseRspEntity.getCode())) {
                        // The message is shown with the code in brackets, as in "message[505000]".
                        ToastUtil.showToast(BBSThreadDetailsActivity.this, baseRspEntity.getMessage() + "[" + baseRspEntity.getCode() + "]");
                    } else {
                        ToastUtil.showToast(BBSThreadDetailsActivity.this, "没有收藏成功");
                    }
                }
            }
        } else if(requestParams.getActionCode() == ActionCode.BBS_REPORT){// 举报
            if(null != responseObject && responseObject instanceof BaseRspEntity){
                BaseRspEntity baseRspEntity = (BaseRspEntity)responseObject;
                if(baseRspEntity != null && "200".equals(baseRspEntity.getCode())){
                    ToastUtil.showToast(BBSThreadDetailsActivity.this, "已举报");
                    refreshEditTextHintText("", false);
                } else {
                    ToastUtil.showToast(BBSThreadDetailsActivity.this, "举报失败");
                }
            }
        } else if(requestParams.getActionCode() == ActionCode.BBS_POST_SEND){
            if(null != responseObject && responseObject instanceof BaseRspEntity){
                BaseRspEntity baseRspEntity = (BaseRspEntity)responseObject;
                if(baseRspEntity != null && "200".equals(baseRspEntity.getCode())){
                    ToastUtil.showToast(BBSThreadDetailsActivity.this, "回复成功");
                    refreshEditTextHintText("", false);
                    isPullDownToRefresh = true;
                    pageNum = 1;
                    logicThreadList();
                } else {
                    if(baseRspEntity != null && "505000".equals(baseRspEntity.getCode())) {
                        ToastUtil.showToast(BBSThreadDetailsActivity.this, baseRspEntity.getMessage() + "[" + baseRspEntity.getCode() + "]");
                    } else {
                        ToastUtil.showToast(BBSThreadDetailsActivity.this, "回复失败，请稍后再试");
                    }
                }
            }
        } else if(requestParams.getActionCode() == ActionCode.BBS_THREAD_PRAISE){
            if(null != responseObject && responseObject instanceof BaseRspEntity){
                BaseRspEntity baseRspEntity = (BaseRspEntity)responseObject;
                if(baseRspEntity != null && "200".equals(baseRspEntity.getCode())){
                    ToastUtil.showToast(BBSThreadDetailsActivity.this, "点赞成功");
                    mPriseNum++;
                    mTvBBSThreadDetailHeaderSupport.setText(mPriseNum + "");
                    mImgBBSThreadDetailHeaderSupport.setSelected(true);
                    mLlBBSThreadDetailHeaderSupport.setClickable(false);
                } else {
                    if(baseRspEntity != null && "505000".equals(baseRspEntity.getCode())) {
                        ToastUtil.showToast(BBSThreadDetailsActivity.this, baseRspEntity.getMessage() + "[" + baseRspEntity.getCode() + "]");
                    } else {
                        ToastUtil.showToast(BBSThreadDetailsActivity.this, "点赞失败");
                    }
                }
            }
        }
    }

    /**
     * Copies forumId, threadId and the favorite, recommend and closed flags from the thread info
     * into the fields other methods read, then fills the header views.
     */
    private void initHeaderData() {
        if(null != mBBSThreadEntity){
            forumId = mBBSThreadEntity.getForumId();
            threadId = mBBSThreadEntity.getTid();
            isFavorite = mBBSThreadEntity.isFavorite();
            isRecommend = mBBSThreadEntity.isRecommend();
            isClosed = mBBSThreadEntity.isClosed();

            // The praise button gets its click listener only when the thread is not yet
            // recommended; otherwise it shows as selected with no listener attached here.
            if(isRecommend){
                mImgBBSThreadDetailHeaderSupport.setSelected(true);
            } else {
                mImgBBSThreadDetailHeaderSupport.setSelected(false);
                mLlBBSThreadDetailHeaderSupport.setOnClickListener(this);
            }
            // 头部基本信息
            if(null != mBBSThreadEntity.getUserInfo()){
                LoadUtils.displayImage(this, mImgBBSThreadDetailHeaderUserIcon, mBBSThreadEntity.getUserInfo().getUserPortrait(),R.drawable.icon_user_default,R.drawable.icon_user_default);
                mTvBBSThreadDetailHeaderUserName.setText(mBBSThreadEntity.getUserInfo().getUserName());
                mTvBBSThreadDetailHeaderUserLevel.setText(mBBSThreadEntity.getUserInfo().getUserNicknameLevel());
                mTvBBSThreadDetailHeaderUserLevel.setBackgroundResource(R.drawable.view_bbs_card_level);
                mTvBBSThreadDetailHeaderLouZhu.setVisibility(View.VISIBLE);
                mTvBBSThreadDetailHeaderLouZhu.setText("楼主");
            }
            // Creation time goes through the app's standard date formatter before display.
            String sendTime = WIKDateUtils.getStandardDate(mBBSThreadEntity.getCreateTime());
            mTvBBSThreadDetailHeaderUserSendTime.setText(sendTime);
            String iconTagStr = mBBSThreadEntity.getIconTagStr();
            // Tag flags are found by substring: a tag string of "13" shows the first and third
            // labels and hides the second.
            if(iconTagStr.contains("1")){
                mTvBBSThreadDetailHeaderDing.setVisibility(View.VISIBLE);
            } else {
                mTvBBSThreadDetailHeaderDing.setVisibility(View.GONE);
            }

            if(iconTagStr.contains("2")){
                mTvBBSThreadDetailHeaderJing.setVisibility(View.VISIBLE);
            } else {
                mTvBBSThreadDetailHeaderJing.setVisibility(View.GONE);
            }

            if(iconTagStr.contains("3")){
                mTvBBSThreadDetailHeaderTu.setVisibility(View.VISIBLE);
            } else {
                mTvBBSThreadDetailHeaderTu.setVisibility(View.GONE);
            }

            // 主题帖子内容
            mTvBBSThreadDetailHeaderTitle.setText(mBBSThreadEntity.getSubject());
            mTvBBSThreadDetailHeaderContent.setText(mBBSThreadEntity.getContent());

            /**...** 帖子部分 ***...***/
            mTvBBSThreadDetailHeaderLiulan.setText(mBBSThreadEntity.getVisitCount() + "");
            mTvBBSThreadDetailHeaderChat.setText(mBBSThreadEntity.getReplyCount() + "");
            mTvBBSThreadDetailHeaderSupport.setText(mBBSThreadEntity.getPraiseCount() + "");
            // The praise count shown above also seeds mPriseNum, which the praise response raises
            // later.
            mPriseNum = Integer.valueOf(mBBSThreadEntity.getPraiseCount());
            if(isFavorite){
                mTvBBSThreadDetailHeaderCollect.setText("取消收藏");
                mImgBBSThreadDetailHeaderCollect.setSelected(true);
            } else {
                mTvBBSThreadDetailHeaderCollect.setText("收藏");
                mImgBBSThreadDetailHeaderCollect.setSelected(false);
            }

            // The images toggle shows only when the thread has images; isHeaderViewShowImg then
            // applies the current isShowImg.
            if(null != mBBSThreadEntity.getImgList() && mBBSThreadEntity.getImgList().size() > 0){
                mBBSPhotoAdapter.setData(mBBSThreadEntity.getImgList());
                mTvBBSThreadDetailHeaderIsShowImgs.setVisibility(View.VISIBLE);
                isHeaderViewShowImg(isShowImg); // 显示更图片
            } else {
                mTvBBSThreadDetailHeaderIsShowImgs.setVisibility(View.GONE);
            }

            // Makes the header avatar focusable and gives it focus once the header is filled.
            mImgBBSThreadDetailHeaderUserIcon.setFocusable(true);
            mImgBBSThreadDetailHeaderUserIcon.setFocusableInTouchMode(true);
            mImgBBSThreadDetailHeaderUserIcon.requestFocus();
        }
    }

    /**
     * A closed thread or a missing forum or thread id disables the box and makes a tap on the bar
     * show a toast; otherwise only the send listener is attached.
     */
    private void refreshSendPostStatus(boolean isFinished){
        if (isFinished || TextUtils.isEmpty(forumId) || TextUtils.isEmpty(threadId)){
            mEdThreadDetailContent.setEnabled(false);
            mEdThreadDetailContent.setFocusable(false);
            mEdThreadDetailContent.setHint("帖子已关闭，不接收新回帖");
            mTvThreadDetailSend.setClickable(false);
            mLlThreadDetailSend.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v,this);
                    ToastUtil.showToast(BBSThreadDetailsActivity.this, "帖子已关闭，不接收新回帖");
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        } else {
            mTvThreadDetailSend.setOnClickListener(this);
        }
    }

    /**
     * 是否显示图片。
     */
    private void isHeaderViewShowImg(boolean isShow) {
        // Shows or hides the header image list and sets the toggle label to the action that the
        // next tap will take.
        if (isShow) {
            mScrollViewContainsListView.setVisibility(View.VISIBLE);
            mTvBBSThreadDetailHeaderIsShowImgs.setText("隐藏主题帖图片");
        } else {
            mScrollViewContainsListView.setVisibility(View.GONE);
            mTvBBSThreadDetailHeaderIsShowImgs.setText("显示主题帖图片");
        }
    }

    /**
     * Reloads from page 1 with the replace flag, so the response clears the old rows before adding
     * new ones.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Stamps the refresh time on the pull header before loading.
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
        isPullDownToRefresh = true;
        pageNum = 1;
        logicThreadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);

        // Pages further only after one response has arrived and the last page had rows; pageNum is
        // raised here and lowered again if the load fails.
        if(null != mBBSPostListRspEntity && isHadNext){
            isPullDownToRefresh = false;
            pageNum++;
            logicThreadList();
        } else {
            // Posted so the toast and the end of the spinner run after the pull callback returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(BBSThreadDetailsActivity.this, getResources().getString(R.string.no_more_data));
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            });
        }
    }

    /**
     * One switch serves the title bar, empty view, header, reply box and popup rows; the trace
     * exit call at the end also runs for unmatched ids.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        switch (v.getId()){
            case R.id.imgThreadDetailBack: // 返回
                finish();
                break;

            case R.id.tvThreadDetailTitleRight:
                // Flips the filter, clears the rows at once so the old filter's posts do not
                // linger, then reloads page 1.
                if(isLandlord == SHOW_ALL){
                    isLandlord = ONLY_SHOW_LOUZHU;
                    mTvThreadDetailTitleRight.setSelected(true);
                } else {
                    isLandlord = SHOW_ALL;
                    mTvThreadDetailTitleRight.setSelected(false);
                }
                mPostList.clear();
                mBBsThreadDetailAdapter.setData(mPostList);

                isPullDownToRefresh = true;
                pageNum = 1;
                logicThreadList();
                break;

            case R.id.imgThreadDetailTitleMore: //更多操作
                showPopUp(mImgThreadDetailTitleMore);
                break;

            case R.id.tvThreadDetailEmptyViewClick:
                // Opens a fixed thread id given as a literal; this link is only visible for the
                // "505004" response.
                UIUtils.openBBSThreadDetailPage( BBSThreadDetailsActivity.this,"2299457");
                break;

            case R.id.viewThreadDetailSearch:
                Intent intent = new Intent(BBSThreadDetailsActivity.this, BBSSearchHomeActivity.class);
                startActivity(intent);
                break;

            case R.id.imgBBSThreadDetailHeaderUserIcon:
            case R.id.tvBBSThreadDetailHeaderUserName:
            case R.id.tvBBSThreadDetailHeaderUserLevel:
                if(null != mBBSThreadEntity && null != mBBSThreadEntity.getUserInfo()){
                    String bbsUid = mBBSThreadEntity.getUserInfo().getBbsUid();
                    if (!TextUtils.isEmpty(bbsUid)) {
                        UIUtils.openBBSPersonalCneterActivity(BBSThreadDetailsActivity.this, bbsUid);
                    }
                }
                break;

            case R.id.tvBBSThreadDetailHeaderIsShowImgs:
                // Closes the popup if it was open before toggling the header images.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Flips isShowImg, stores it app-wide, then updates the header list and label.
                isShowImg = !isShowImg ? true : false;
                updateCheckBoxPicsStatusAndUI(isShowImg);
                isHeaderViewShowImg(isShowImg);
                // 统计点击事件
                WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(BBSThreadDetailsActivity.class), "有图无图展示");
                break;

            case R.id.llBBSThreadDetailHeaderChat:
                // A closed thread is refused with a toast instead of opening the reply list.
                if(isClosed){
                    ToastUtil.showToast(BBSThreadDetailsActivity.this, "帖子已关闭，不接收新回帖");
                } else {
                    startToReplyListPage();
                }
                break;

            case R.id.llBBSThreadDetailHeaderSupport:
                // Needs a logged-in user; the praise result is handled in callBack.
                if(checkAndGotoLogin()){
                    logicPrise();
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(BBSThreadDetailsActivity.class), "点赞");
                }
                break;
            case R.id.llBBSThreadDetailHeaderCollect:
                // Needs a logged-in user; add or remove is chosen from isFavorite inside
                // logicFavroite.
                if(checkAndGotoLogin()){
                    logicFavroite();
                    // 统计点击事件
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(BBSThreadDetailsActivity.class), "收藏");
                }
                break;

            case R.id.tvThreadDetailSend:
                if (checkAndGotoLogin()) {
                    // Trimmed first, so text of only spaces counts as empty and is refused.
                    String sendContent = mEdThreadDetailContent.getText().toString().trim();
                    if(TextUtils.isEmpty(sendContent)){
                        ToastUtil.showToast(BBSThreadDetailsActivity.this, "请输入回复的内容");
                        // The early return skips the trace exit call at the end of onClick, so it
                        // is made here.
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    // postId decides whether this is a reply to a post or to the thread.
                    logicSendThread(forumId, threadId, postId, sendContent);
                    // 统计点击事件
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(BBSThreadDetailsActivity.class), "发帖子");
                }
                break;

            // A tap on the popup's full-screen background closes it.
            case  R.id.bbs_thread_detail_more_pop:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case  R.id.tvThreadDetailMoreReport:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Cleared before the dialog opens, so the report targets the thread and not a row
                // reported earlier.
                reportPostId = null;
                if(checkAndGotoLogin()){
                    showReportDialog();
                }
                // 统计点击事件
                WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(BBSThreadDetailsActivity.class), "举报");
                break;
            // Opens the reply list from the popup after closing it.
            case  R.id.llThreadDetailMoreAll:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                startToReplyListPage();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Needs both ids, which exist only after page 1 is loaded; the reply list gets the current
     * ordering, image, signature and filter settings, and returns RESULT_OK to trigger a reload
     * here.
     */
    private void startToReplyListPage(){
        if (!TextUtils.isEmpty(threadId) && !TextUtils.isEmpty(forumId)){
            Intent replyListIntent = new Intent(BBSThreadDetailsActivity.this, BBSThreadReplyListActivity.class);
            replyListIntent.putExtra("KEY_THREAD_REPLYIST_FORUMID", forumId);
            replyListIntent.putExtra("KEY_THREAD_REPLYIST_THREADID", threadId);
            replyListIntent.putExtra("KEY_THREAD_REPLYIST_ORDERTYPE", orderType);
            replyListIntent.putExtra("KEY_THREAD_REPLYIST_ISSHOWIMG", isShowImg);
            replyListIntent.putExtra("KEY_THREAD_REPLYIST_ISSHOWSIGN", isShowSign);
            replyListIntent.putExtra("KEY_THREAD_REPLYIST_ISLANDLORD", isLandlord);
            startActivityForResult(replyListIntent, WIKIntent.RequestCode.REQUEST_CODE_BBS_THREADDETAIL_TO_REPLYLIST);
        }
    }

    /**
     * Stores the image setting in the application so other screens read the same value.
     */
    private void updateCheckBoxPicsStatusAndUI(boolean isShow) {
        WIKApplication.getInstance().enableBBSShowImg(isShow);
    }

    /**
     * The option that showReportDialog adds last opens the full report page with the forum and
     * thread ids; any other option is sent at once as the reason through logicBBSReport.
     */
    private BBSReportDialog.SelectorResultCallBack mBBSReportSectorResult = new BBSReportDialog.SelectorResultCallBack() {
        @Override
        public void selectorResultCallBack(int position, String result, Object data) {
            if("其他".equals(result)){
                Intent intent = new Intent(BBSThreadDetailsActivity.this, BBSReportActivity.class);
                intent.putExtra("BBS_REPORT_FORUMID", forumId);
                intent.putExtra("BBS_REPORT_THREADID", threadId);
                startActivity(intent);
            } else {
                logicBBSReport(result);
            }
            // The dialog is closed after either path, so it does not stay over the report page.
            mBBSReportDialog.dismiss();
        }

        @Override
        public void cancelCallback() {
            mBBSReportDialog.dismiss();
        }
    };

    /**
     * The dialog and its five fixed options are built once and reused, so later reports reopen the
     * same dialog.
     */
    private void showReportDialog(){
        if(null == mBBSReportDialog){
            mBBSReportDialog = new BBSReportDialog(this, mBBSReportSectorResult);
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
     * Resets the reply box: clears the text, sets a hint, focuses the field and opens the keyboard
     * on request; an empty name also clears postId so the next reply goes to the thread.
     */
    private void refreshEditTextHintText(String userName, boolean isShowInputMethod){
        mEdThreadDetailContent.setText("");
        if(TextUtils.isEmpty(userName)){
            postId = "";
            mEdThreadDetailContent.setHint("回复楼主");
        } else {
            mEdThreadDetailContent.setHint("回复" + userName);
        }

        // Makes the field focusable again before focusing it, in case it was made unfocusable
        // earlier.
        mEdThreadDetailContent.setFocusable(true);
        mEdThreadDetailContent.setFocusableInTouchMode(true);
        mEdThreadDetailContent.requestFocus();
        mEdThreadDetailContent.findFocus();

        // Only a row's reply action asks for the keyboard; resets after a report or a reply leave
        // it closed.
        if(isShowInputMethod){
            InputMethodManager inputMethodManager = (InputMethodManager) BBSThreadDetailsActivity.this.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(mEdThreadDetailContent, 0);
        }
    }

    /**
     * 显示详情中右就上方更多 弹出框
     */
    private LinearLayout mLlBbsThreadDetailMorePop;
    /**
     * Builds a full-screen popup once and reuses it; its background row, report row and
     * all-replies row send clicks to onClick.
     */
    private void showPopUp(View v) {
        if (popupWindow == null) {
            operationView = LayoutInflater.from(this).inflate(R.layout.view_bbs_thread_detail_more_pop, null);
            mLlBbsThreadDetailMorePop= (LinearLayout)operationView.findViewById(R.id.bbs_thread_detail_more_pop);
            mTvThreadDetailMoreReport = (TextView)operationView.findViewById(R.id.tvThreadDetailMoreReport);
            mLlThreadDetailMoreAll = (LinearLayout)operationView.findViewById(R.id.llThreadDetailMoreAll);
            mLlBbsThreadDetailMorePop.setOnClickListener(this);
            mTvThreadDetailMoreReport.setOnClickListener(this);
            mLlThreadDetailMoreAll.setOnClickListener(this);
            popupWindow = new PopupWindow(operationView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // A focusable popup with outside touches and a background drawable can be closed by
            // touching outside or with the back key.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // Shown over the activity's root view with right gravity, rather than under the button
        // that opened it.
        popupWindow.showAtLocation(mParentView, Gravity.RIGHT, 0, 0);
    }

    /**
     * onActivityResult返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from the reply list reloads page 1 with the replace flag; any other result
        // goes to the share API's result handler.
        if(requestCode == WIKIntent.RequestCode.REQUEST_CODE_BBS_THREADDETAIL_TO_REPLYLIST && resultCode == Activity.RESULT_OK){
            isPullDownToRefresh = true;
            pageNum = 1;
            logicThreadList();
        } else {
            UMShareAPI.get( this ).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * bbs图片
     */
    public class BBSPhotoAdapter extends BaseAdapter {
        /**
         * Adapter for the header images; it holds its own copy of the list given to setData.
         */
        private LayoutInflater mInflator;
        private Context mContext;
        private ArrayList<ImageEntity> mImgLists = new ArrayList<ImageEntity>();

        public BBSPhotoAdapter(Context context) {
            this.mContext = context;
            mInflator = LayoutInflater.from(context);
        }

        /**
         * Replaces the items with a copy of the given list; null or empty leaves the adapter with
         * no items.
         */
        public void setData(ArrayList<ImageEntity> list) {
            if (mImgLists == null) {
                mImgLists = new ArrayList<ImageEntity>();
            }
            mImgLists.clear();
            if (null != list && list.size() > 0) {
                mImgLists.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mImgLists != null ? mImgLists.size() : 0;
        }

        @Override
        public ImageEntity getItem(int position) {
            // Returns null for positions outside the list instead of throwing.
            return mImgLists != null && mImgLists.size() > position && position >= 0 ? mImgLists.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return mImgLists != null && mImgLists.size() > position ? position : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates the row once and keeps its ImageView in a holder tag, so recycled rows skip
            // the lookup.
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = mInflator.inflate(R.layout.view_invitation_datails_grdview_item, null);
                holder = new ViewHolder();
                holder.imgThreadDetailHeaderItem = (ImageView)convertView.findViewById(R.id.imgThreadDetailHeaderItem);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            final ImageEntity img = getItem(position);
            // The row also carries its ImageEntity under a separate resource-id tag key, beside
            // the holder tag.
            convertView.setTag(R.string.key_tag_bbs_thread_detail_header_list_item, img);

            if (null != img) {
                LoadUtils.displayImage(BBSThreadDetailsActivity.this, holder.imgThreadDetailHeaderItem, img.getImageUrl(), R.drawable.icon_credit_default, R.drawable.icon_credit_default);
            } else {
                // A null item clears the image, so a recycled row does not show the previous
                // picture.
                holder.imgThreadDetailHeaderItem.setImageDrawable(null);
            }
            return convertView;
        }

        class ViewHolder {
            public ImageView imgThreadDetailHeaderItem;
        }
    }

    /**
     * 评论的Adapter
     */
    public class BBsThreadDetailAdapter extends BaseAdapter {

        /**
         * Adapter for reply rows; it binds each post and hands row reply and report taps back
         * through mBBSSendPostListener.
         */
        private LayoutInflater mInflator;

        private Context mContext;
        private ArrayList<BBSPostEntity> mLists = new ArrayList<BBSPostEntity>();
        /**
         * Read by getView to decide on signatures; separate from the activity's field of the same
         * name.
         */
        private boolean isShowSign = true;

        public BBsThreadDetailAdapter(Context context) {
            this.mContext = context;
            mInflator = LayoutInflater.from(context);
        }

        /**
         * Replaces the rows with a copy of the given list, so callers pass the whole list after
         * each change.
         */
        public void setData(ArrayList<BBSPostEntity> list) {
            if (mLists == null) {
                mLists = new ArrayList<BBSPostEntity>();
            }
            mLists.clear();
            if (null != list && list.size() > 0) {
                mLists.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mLists != null ? mLists.size() : 0;
        }

        @Override
        public BBSPostEntity getItem(int position) {
            // Returns null for positions outside the list; getView then blanks the row.
            return mLists != null && mLists.size() > position && position >= 0 ? mLists.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return mLists != null && mLists.size() > position ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard holder pattern: views are looked up on first inflation and reused from the
            // tag afterwards.
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = mInflator.inflate(R.layout.view_bbs_invitation_detail_tem, null);
                holder = new ViewHolder();
                holder.imgTheadDetailItemIcon = (ImageView)convertView.findViewById(R.id.imgTheadDetailItemIcon);
                holder.tvTheadDetailItemName = (TextView)convertView.findViewById(R.id.tvTheadDetailItemName);
                holder.tvTheadDetailItemSendTime = (TextView)convertView.findViewById(R.id.tvTheadDetailItemSendTime);
                holder.tvTheadDetailItemLouCeng=(TextView)convertView.findViewById(R.id.tvTheadDetailItemLouCeng);
                holder.tvTheadDetailItemLevel = (TextView)convertView.findViewById(R.id.tvTheadDetailItemLevel);
                holder.tvTheadDetailItemLevelName = (TextView)convertView.findViewById(R.id.tvTheadDetailItemLevelName);
                holder.imgTheadDetailItemSend = (ImageView)convertView.findViewById(R.id.imgTheadDetailItemSend);
                holder.tvTheadDetailItemContent = (TextView)convertView.findViewById(R.id.tvTheadDetailItemContent);
                holder.llTheadDetailItemCallback = (LinearLayout)convertView.findViewById(R.id.llTheadDetailItemCallback);
                holder.tvTheadDetailItemCallbackName = (TextView)convertView.findViewById(R.id.tvTheadDetailItemCallbackName);
                holder.tvTheadDetailItemCallbackTime = (TextView)convertView.findViewById(R.id.tvTheadDetailItemCallbackTime);
                holder.tvTheadDetailItemCallbackContent = (TextView)convertView.findViewById(R.id.tvTheadDetailItemCallbackContent);

                holder.llTheadDetailItemQianming = (LinearLayout)convertView.findViewById(R.id.llTheadDetailItemQianming);
                holder.tvTheadDetailItemQianmingContent = (TextView)convertView.findViewById(R.id.tvTheadDetailItemQianmingContent);

                holder.llTheadDetailItemReportChat = (LinearLayout)convertView.findViewById(R.id.llTheadDetailItemReportChat);
                holder.tvTheadDetailItemReport = (TextView)convertView.findViewById(R.id.tvTheadDetailItemReport);
                holder.tvTheadDetailItemChat = (TextView)convertView.findViewById(R.id.tvTheadDetailItemChat);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            final BBSPostEntity entity = getItem(position);
            // Stores the row's post under a resource-id key, separate from the holder tag.
            convertView.setTag(R.string.key_tag_bbs_thread_detail_list_item, entity);

            if (null != entity) {
                // Avatar, name and level are set only when the post has user info, so a recycled
                // row can keep them from its previous post.
                if(null != entity.getUserInfo()){
                    LoadUtils.displayImage(BBSThreadDetailsActivity.this, holder.imgTheadDetailItemIcon, entity.getUserInfo().getUserPortrait(),R.drawable.icon_user_default,R.drawable.icon_user_default);
                    holder.tvTheadDetailItemName.setText(entity.getUserInfo().getUserName());
                    holder.tvTheadDetailItemLevel.setText(entity.getUserInfo().getUserNicknameLevel());
                }

                // The clock icon needs bounds before setCompoundDrawables; here they are a 13dp
                // square.
                Drawable drawable= getResources().getDrawable(R.drawable.bbs_home_time);
                drawable.setBounds(0, 0, WIKUtils.dip2px(mContext, 13), WIKUtils.dip2px(mContext, 13));
                holder.tvTheadDetailItemSendTime.setCompoundDrawablePadding(10);
                holder.tvTheadDetailItemSendTime.setCompoundDrawables(drawable,null,null,null);

                String sendTime = WIKDateUtils.getStandardDate(entity.getCreateTime());
                holder.tvTheadDetailItemSendTime.setText(sendTime);

                holder.tvTheadDetailItemLouCeng.setText(entity.getFloor());

                // The owner label shows only on posts by the thread's starter.
                if(entity.isIslandlord()){
                    holder.tvTheadDetailItemLevelName.setVisibility(View.VISIBLE);
                    holder.tvTheadDetailItemLevelName.setText("楼主");
                } else {
                    holder.tvTheadDetailItemLevelName.setVisibility(View.GONE);
                }
                holder.tvTheadDetailItemContent.setText(entity.getContent());
				holder.tvTheadDetailItemContent.setTextIsSelectable(true);
                // A post that replies to another shows the quoted author, time and content;
                // otherwise the quote block is hidden.
                if(null != entity.getReplyPostSimpleEntity()){
                    holder.llTheadDetailItemCallback.setVisibility(View.VISIBLE);
                    holder.tvTheadDetailItemCallbackName.setText(entity.getReplyPostSimpleEntity().getAuthorName());
                    String replyTime = WIKDateUtils.getStandardDate(entity.getReplyPostSimpleEntity().getSendTime()) ;
                    holder.tvTheadDetailItemCallbackTime.setText(replyTime);
                    holder.tvTheadDetailItemCallbackContent.setText(entity.getReplyPostSimpleEntity().getContent());
                }else {
                    holder.llTheadDetailItemCallback.setVisibility(View.GONE);
                }

                // The signature block shows only when the author has a non-empty signature and
                // isShowSign is true.
                String signAtrue = null != entity.getUserInfo() ? entity.getUserInfo().getSignature() : null;
                if(TextUtils.isEmpty(signAtrue) || !isShowSign){
                    holder.llTheadDetailItemQianming.setVisibility(View.GONE);
                    holder.tvTheadDetailItemQianmingContent.setVisibility(View.GONE);
                }else {
                    holder.llTheadDetailItemQianming.setVisibility(View.VISIBLE);
                    holder.tvTheadDetailItemQianmingContent.setVisibility(View.VISIBLE);
                    holder.tvTheadDetailItemQianmingContent.setText(signAtrue);
                }
            } else {
                // A null post blanks every text and image, so a recycled row does not show old
                // data.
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

            // Listeners are set again on every bind and capture this bind's entity, so a recycled
            // row acts on the post it now shows.
            holder.tvTheadDetailItemName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v,this);
                    if(null != entity && null != entity.getUserInfo()){
                        String bbsUid = entity.getUserInfo().getBbsUid();
                        if (!TextUtils.isEmpty(bbsUid)) {
                            UIUtils.openBBSPersonalCneterActivity(BBSThreadDetailsActivity.this, bbsUid);
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            holder.imgTheadDetailItemIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v,this);
                    if(null != entity && null != entity.getUserInfo()){
                        String bbsUid = entity.getUserInfo().getBbsUid();
                        if (!TextUtils.isEmpty(bbsUid)) {
                            UIUtils.openBBSPersonalCneterActivity(BBSThreadDetailsActivity.this, bbsUid);
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            //跳转到自己的签名挡
            holder.tvTheadDetailItemQianmingContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v,this);
                    String bbsUid = LoginUserDbUtils.getInstance().getLoginUserBbsUid();
                    // The page opened is for the logged-in user's uid, read from the login
                    // database, not for the row's author; an empty uid opens nothing.
                    if (!TextUtils.isEmpty(bbsUid)) {
                        UIUtils.openBBSUserSignatureDetailsActivity(BBSThreadDetailsActivity.this, bbsUid);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // The holder is stored on the send icon so its click can find this row's report and
            // reply bar.
            holder.imgTheadDetailItemSend.setTag(R.string.key_tag_BBS_Thread_detail_item_view, holder);
            holder.imgTheadDetailItemSend.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v,this);
                    // Only one bar is tracked: if one is open, a tap on any row's icon closes it;
                    // otherwise the tapped row's bar becomes current and is shown. Tapping row A
                    // opens A, and tapping row B then closes A; a second tap on B opens B.
                    if(checkAndGotoLogin() && null != entity){
                        if(null != currentReportChatView){
                            disVisibleReportAndChatView();
                            currentReportChatView = null;
                        } else {
                            final ViewHolder viewHolder = (ViewHolder)v.getTag(R.string.key_tag_BBS_Thread_detail_item_view);
                            currentReportChatView = viewHolder.llTheadDetailItemReportChat;
                            // Checks the newly chosen bar's own visibility, so a bar left visible
                            // is hidden instead of shown.
                            if(isReportAndChatViewVisible()){
                                disVisibleReportAndChatView();
                            } else {
                                visibleReportAndChatView();
                            }
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            holder.tvTheadDetailItemReport.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v,this);
                    // Hides the current bar, then passes the post to reportPost, which stores its
                    // id and opens the dialog after a login check.
                    if (mBBSSendPostListener != null) {
                        disVisibleReportAndChatView();
                        mBBSSendPostListener.reportPost(entity);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            holder.tvTheadDetailItemChat.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v,this);
                    // A closed thread is refused with a toast after hiding the bar.
                    if(isClosed){
                        disVisibleReportAndChatView();
                        ToastUtil.showToast(BBSThreadDetailsActivity.this, "帖子已关闭，不接收新回帖");
                    } else {
                        // Hides the bar, then passes the post to sendPost, which aims the next
                        // reply at it and opens the keyboard.
                        if (mBBSSendPostListener != null) {
                            disVisibleReportAndChatView();
                            mBBSSendPostListener.sendPost(entity);
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return convertView;
        }

        /**
         * The one report and reply bar this adapter treats as open; the show and hide helpers act
         * on it directly.
         */
        private LinearLayout currentReportChatView;
        class ViewHolder {
            public ImageView imgTheadDetailItemIcon;
            public TextView tvTheadDetailItemName;
            public TextView tvTheadDetailItemSendTime;
            public TextView tvTheadDetailItemLouCeng;
            public TextView tvTheadDetailItemLevel;
            public TextView tvTheadDetailItemLevelName;
            public ImageView imgTheadDetailItemSend;

            public TextView tvTheadDetailItemContent;

            public LinearLayout llTheadDetailItemCallback;
            public TextView tvTheadDetailItemCallbackName;
            public TextView tvTheadDetailItemCallbackTime;
            public TextView tvTheadDetailItemCallbackContent;

            public LinearLayout llTheadDetailItemQianming;
            public TextView tvTheadDetailItemQianmingContent;

            public LinearLayout llTheadDetailItemReportChat;
            public TextView tvTheadDetailItemReport;
            public TextView tvTheadDetailItemChat;
        }

        private boolean isReportAndChatViewVisible(){
            // False when no bar is tracked.
            return currentReportChatView != null && currentReportChatView.getVisibility() == View.VISIBLE;
        }

        private void disVisibleReportAndChatView(){
            currentReportChatView.setVisibility(View.GONE);
        }

        private void visibleReportAndChatView(){
            currentReportChatView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Milliseconds between carousel pages.
     */
    private int VIEWPAGE_DELAY_DISPLAY = 5000;
    /**
     * Last page selected in the carousel; a restarted loop resumes from it.
     */
    private int mCurrentCreditPosition = 0;
	/**
	 * Starts true so the loop cannot run before the first onResume.
	 */
	private boolean hasPaused = true;
    
    /**
     * Each message of kind 0 carries the page to show in arg1; the handler shows it and schedules
     * the next page after the delay. With 3 ads, arg1 2 shows page 2 and schedules 3, which the
     * next message wraps to 0.
     */
    private Handler mAdsDisplayHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 轮播
			     // Stops the chain when there are no ads or the index is negative.
			     if (mViewPagerAdapter == null || mViewPagerAdapter.getCount() == 0 || msg.arg1 < 0) {
					break;
				}
				int currentPos = msg.arg1;
				if (currentPos == mViewPagerAdapter.getCount()) {
				 	currentPos = 0;
				 }
				// When paused nothing is shown or scheduled, so the chain ends until
				// onViewpageAdsLoopStarted sends a new message.
				if (!hasPaused) {
					mViewpagerBBSThreadDetailAds.setCurrentItem(currentPos);
					currentPos++;
					Message msgRetry = new Message();
					msgRetry.arg1 = currentPos;
					msgRetry.what = 0;
					mAdsDisplayHandler.sendMessageDelayed(msgRetry, VIEWPAGE_DELAY_DISPLAY);
				}
				break;
			default:
				break;
			}
		};
	};

    /**
     * Pages for the ad carousel: each page shows an ad image, title and description and opens the
     * ad's page when tapped.
     */
    private class ViewPagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;
		private ArrayList<AdsEntity> imgs = new ArrayList<AdsEntity>();
		/**
		 * These view fields are reset by each instantiateItem and hold only the most recently
		 * built page.
		 */
		private View contentView;
		private ImageView sImgBBSThreadDetailAdsItem;
		private TextView mTvBBSThreadDetailAdsItemTitle;
		private TextView mTvBBSThreadDetailAdsItemContent;
		private TextView mTvBBSThreadDetailAdsItemApply;
        public ViewPagerAdapter() {
			inflater = LayoutInflater.from(BBSThreadDetailsActivity.this);
		}

        /**
         * Copies the given ads; null or empty leaves the carousel with no pages.
         */
        public void setData(ArrayList<AdsEntity> imgs) {
            if (this.imgs == null) {
                this.imgs = new ArrayList<AdsEntity>();
            }
            this.imgs.clear();
            if (null != imgs && imgs.size() > 0) {
                this.imgs.addAll(imgs);
            }
            notifyDataSetChanged();
        }

		@Override
		public void destroyItem(ViewGroup container, int positon, Object object) {
			// Removes the page view that instantiateItem returned.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are identified by their view, since instantiateItem returns the view it adds.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Inflated fresh for every page the pager asks for.
			contentView = inflater.inflate(R.layout.view_bbs_thread_detail_ads_item, null, false);
			sImgBBSThreadDetailAdsItem = (ImageView) contentView.findViewById(R.id.imgBBSThreadDetailAdsItem);
			mTvBBSThreadDetailAdsItemTitle = (TextView) contentView.findViewById(R.id.tvBBSThreadDetailAdsItemTitle);
			mTvBBSThreadDetailAdsItemContent = (TextView) contentView.findViewById(R.id.tvBBSThreadDetailAdsItemContent);
			mTvBBSThreadDetailAdsItemApply=(TextView) contentView.findViewById(R.id.tvBBSThreadDetailAdsItemApply);

			LoadUtils.displayImage(BBSThreadDetailsActivity.this, sImgBBSThreadDetailAdsItem, imgs.get(position).getImageUrl(),
					R.drawable.bg_showoff_dese_detail, R.drawable.bg_showoff_dese_detail);
			// A null ad shows empty title and description.
			if(null != imgs.get(position)){
				mTvBBSThreadDetailAdsItemTitle.setText(imgs.get(position).getTitle());
				mTvBBSThreadDetailAdsItemContent.setText(imgs.get(position).getDesc());
			} else {
				mTvBBSThreadDetailAdsItemTitle.setText("");
				mTvBBSThreadDetailAdsItemContent.setText("");
			}

			contentView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v,this);
					// The tap is counted in analytics with the page index in the label, then the
					// ad's action page is opened.
					if (null != imgs && imgs.size() > 0 && imgs.get(position) != null) {
						// 统计点击事件
						WIKAnalyticsManager.getInstance().onEvent(BBSThreadDetailsActivity.this, WIKAnalyticsManager.getInstance().getEventId(BBSThreadDetailsActivity.class), "广告位-" + position);
						UIUtils.openAdsActionDetailsPage(BBSThreadDetailsActivity.this, imgs.get(position), false);
					}
                    NBSEventTraceEngine.onClickEventExit();
				}
			});
			// The page view is added to the pager and also returned as the page key.
			container.addView(contentView, 0);
			return contentView;
		}
	}
    
    /**
     * Rebuilds the dots: one per ad when there are at least two, so a single ad shows none.
     */
    private void addDots(int count){
		mLinearlayoutBBSThreadDetailDots.removeAllViews(); 
		if (count > 1) {
			for (int i = 0; i < count; i++) {
				ImageView image = new ImageView(this);
				image.setImageResource(R.drawable.icon_showoff_activity_dots_selector);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setPadding(WIKUtils.dip2px(this, 5), 0, 0, 0);
				image.setAdjustViewBounds(true);
				// Each dot is a 10dp square with 5dp of left padding.
				LayoutParams layoutParams = new LayoutParams(WIKUtils.dip2px(this, 10), WIKUtils.dip2px(this, 10));
				image.setLayoutParams(layoutParams);
				mLinearlayoutBBSThreadDetailDots.addView(image);
			}
		}
	}

	/**
	 * Selects the dot at position and clears the rest; with no dots the loop does nothing.
	 */
	private void setDotsSelected(int position){
		int count = mLinearlayoutBBSThreadDetailDots.getChildCount();
		for (int i = 0; i < count; i++) {
			if (i == position) {
				mLinearlayoutBBSThreadDetailDots.getChildAt(i).setSelected(true);
			} else {
				mLinearlayoutBBSThreadDetailDots.getChildAt(i).setSelected(false);
			}
		}
	}
    
	@Override
	public void onPageScrollStateChanged(int state) {
			
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		NBSEventTraceEngine.onPageSelectedEnter(position, this);
		// Kept so a restarted loop begins from the page last shown.
		mCurrentCreditPosition = position;
		setDotsSelected(mCurrentCreditPosition);
		NBSEventTraceEngine.onPageSelectedExit();
	}

	/**
	 * Called for page 1's ads only: it shows the pager and dots, builds the dots, selects the
	 * first and starts the loop.
	 */
	private void viewPagerInit(){
		if(mAdsLists.size() > 0){
            mViewpagerBBSThreadDetailAds.setVisibility(View.VISIBLE);
            mLinearlayoutBBSThreadDetailDots.setVisibility(View.VISIBLE);
            // The activity becomes the page listener, so page changes move the dot selection.
            mViewpagerBBSThreadDetailAds.setOnPageChangeListener(this);
            addDots(mViewPagerAdapter.getCount());
            setDotsSelected(0);
            onViewpageAdsLoopStarted();
		} else {
            mViewpagerBBSThreadDetailAds.setVisibility(View.GONE);
            mLinearlayoutBBSThreadDetailDots.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Removes pending carousel messages, which ends the chain.
	 */
	private void onViewpageAdsLoopStoped() {
		if (mAdsDisplayHandler.hasMessages(0)) {
			mAdsDisplayHandler.removeMessages(0);
		}
	}
	
	private void onViewpageAdsLoopStarted() {
		// Pending messages are removed first, so repeated starts leave one chain instead of
		// several.
		if (mAdsDisplayHandler.hasMessages(0)) {
			mAdsDisplayHandler.removeMessages(0);
		}
		// Starts only when resumed, when the adapter has pages and when the pager is visible.
		if (!hasPaused&& (mViewPagerAdapter!=null?mViewPagerAdapter.getCount():0)!= 0&& mViewpagerBBSThreadDetailAds!=null&&(mViewpagerBBSThreadDetailAds==null||mViewpagerBBSThreadDetailAds.getVisibility()==View.VISIBLE)) {
			// Resets a saved position past the end, for example after a shorter ad list.
			if(mCurrentCreditPosition >= mViewPagerAdapter.getCount()){
				mCurrentCreditPosition = 0;
			}
			Message msg = new Message();
			msg.arg1 = mCurrentCreditPosition;
			msg.what = 0;
			// The first page change comes one delay after the start, from the saved position.
			mAdsDisplayHandler.sendMessageDelayed(msg, VIEWPAGE_DELAY_DISPLAY);
		}
	}

}
