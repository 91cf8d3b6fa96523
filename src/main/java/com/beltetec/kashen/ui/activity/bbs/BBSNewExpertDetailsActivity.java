/*
 * Shows one expert-interview thread as a pull-to-refresh list with three header views (banner
 * image, thread summary with status, expert profile) followed by paged question posts. onCreate
 * builds the views, reads the thread id from the intent, and sends a details request plus an ads
 * request. Every response arrives in callBack, which branches on the action code: it fills the
 * headers from page 1, appends or replaces posts, confirms a sent reply, or flips the favorite
 * flag. The paging fields (pageNum, isHadNext, isPullDownToRefresh) and the filter type are shared
 * state, and callers must set them before calling requestBBSExpertInterviewDetails, which reads
 * them at call time. Two popup windows hold the collect and all-interviews actions and the
 * question-type filter.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSExpertEntity;
import com.beltetec.kashen.entity.BBSPostEntity;
import com.beltetec.kashen.entity.BBSPostSimpleEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSExpertInterviewDetailsRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig.ActionCode;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.NetworkUtil.NET_TYPE;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家详情
 */
public class BBSNewExpertDetailsActivity extends BaseActivity implements OnClickListener,
        OnRequestCallBackListener, OnRefreshListener2<ListView> {

    /**
     * Intent extra key for the thread id; initData reads it, and if the extra is absent threadId
     * keeps its initial value.
     */
    public static final String EXTRA_TID = "tid";

    /**
     * Reused for both activities that onClick can launch: the login screen and the interview list.
     */
    Intent intent;

    private ImageView mBack;
    private TextView mPost;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Keeps its own copy of the posts; setData copies from mBbsPostEntities rather than sharing
     * the list.
     */
    private BBsFourmListAdapter mBBsMessageAdapter; // 回复列表adapte
    /**
     * Latest details response; onPullUpToRefresh treats null as "nothing loaded yet" and will not
     * request another page.
     */
    private BBSExpertInterviewDetailsRspEntity mBBSExpertInterviewDetailsRspEntity;
    private WIKRequestManager mWIKRequestManager; // 网络请求管理类
    private EditText mEditext; // 输入框

    private View mFootview;
    private TextView mNoData;

    /**
     * Set false when a response has no posts or a non-200 code; onPullUpToRefresh checks it before
     * asking for the next page.
     */
    private boolean isHadNext = true; // 是否有下一页数据
    /**
     * Next page to request; reset to 1 for a refresh or filter change and incremented after each
     * non-empty page, so once page 1 returns posts it holds 2.
     */
    private int pageNum = 1; // 当前页
    /**
     * When true, callBack clears the accumulated posts before adding the new page, so the page
     * replaces the list instead of being appended to it.
     */
    private boolean isPullDownToRefresh = false; // 是否是下拉刷新
    /**
     * Posts accumulated across pages in load order; handed to the adapter after each page.
     */
    private List<BBSPostEntity> mBbsPostEntities = new ArrayList<BBSPostEntity>();
    private String threadId = "";// 贴子ID
    /**
     * Sent with every details request; only the type popup handlers change it.
     */
    private int type = 3;// 1为只看有解答 ，3为全部 4我的问题
    /**
     * Thread from the latest page-1 response; reply and collect need its forum id and tid, and
     * both show a retry toast while it is null.
     */
    private BBSThreadEntity mBBSThreadEntity; // 主题
    private ImageView mMenu;
    private SmoothProgressBar mProcessBar;
    /**
     * Set from the page-1 response; tapping the avatar does nothing until it is non-null.
     */
    private BBSExpertEntity entityInfor; // 专家个人信息
    private ImageView mIvHead;// 头部背景

    // 头部控件
    private ImageView mExpertIcon; // 头像

    private TextView mTile; // 标题
    private TextView mTime; // 时间
    private TextView mAttention; // 关注
    private TextView mContent; // 内容
    private ImageView mShowAll; // 显示所有
    private TextView mState; // 状态

    private TextView mTypeTv;// 当前类型
    private ImageView mTypeDown;// 切换类型

    private TextView mExpertName; // 专家名称
    private TextView mExpertLevel;// 等级
    private TextView mExpertNickName; // 称呼
    private TextView mExpertSubject; // 简介

    // 标题top 添加
    private PopupWindow popupWindow;
    private TextView mShare; // 分享
    private TextView mCollect;// 收藏
    private TextView mAllInterview;// 全部专家访谈
    /**
     * Flipped by the show-all arrow: true raises the content's max lines to 10000, false limits it
     * to 5.
     */
    private boolean isShowAll = false;

    /**
     * Replaced on every showTypePP call, so onClick dismisses the most recently shown instance.
     */
    private PopupWindow typePopupWindow;
    /**
     * Seeded from the thread on page 1 and flipped locally after each successful favorite edit;
     * collect reads it to choose between adding and removing.
     */
    private boolean isFavorite = false; // 是否被收藏
    private int previousPosition = 0; // 第一条记录前一个ListPosition
    private LinearLayout mSelectLin; // 选择问题类型

    /**
     * Last selected city, sent with the ads request.
     */
    private String cityId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData sets the adapter on the list and a
        // click listener on mMenu, and initView looks both up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_new_expert_details);
        initView();
        initData();
    }

    private void initView() {
        // The back and send buttons, like every clickable view here, dispatch through the shared
        // onClick switch.
        mBack = (ImageView) findViewById(R.id.bbs_new_expert_details_back_iv);
        mBack.setOnClickListener(this);
        mMenu = (ImageView) findViewById(R.id.bbs_expert_details_menu);
        mEditext = (EditText) findViewById(R.id.bbs_expert_editer);
        mPost = (TextView) findViewById(R.id.bbs_expert_post);
        mPost.setOnClickListener(this);
        mProcessBar = (SmoothProgressBar) findViewById(R.id.bbs_expert_details_progressbar);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.bbs_expert_details_listview);
        // Headers are added here, before initData sets the adapter, and their call order fixes the
        // on-screen order: banner, thread summary, expert profile.
        mPullToRefreshListView.getRefreshableView().addHeaderView(createFirstHeadView());
        mPullToRefreshListView.getRefreshableView().addHeaderView(createFirstSecondView());
        mPullToRefreshListView.getRefreshableView().addHeaderView(creatHeadView());
        // BOTH turns on the pull-down callback (reload page 1) and the pull-up callback (next
        // page).
        mPullToRefreshListView.setMode(Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setPullToRefreshOverScrollEnabled(true);
        mFootview = LayoutInflater.from(this).inflate(R.layout.view_expert_detail_footview, null);
        mNoData = (TextView) mFootview.findViewById(R.id.bbs_expert_details_no_data);
        mNoData.setText("你可以先提问，访谈结束后专家会为你解答");
    }

    /**
     * 头部1
     * 
     * @return
     */
    private View createFirstHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_expert_headview_first, null);
        // Banner image; callBack hides it when the thread has no expert image URL.
        mIvHead = (ImageView) view.findViewById(R.id.bbs_new_expert_head_bg);
        return view;
    }

    /**
     * 头部2
     * 
     * @return
     */
    private View createFirstSecondView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_expert_headview_second, null);
        // Arrow that toggles isShowAll and the content's line limit in onClick.
        mShowAll = (ImageView) view.findViewById(R.id.show_all_detail);
        mState = (TextView) view.findViewById(R.id.bbs_new_expert_states);
        mTile = (TextView) view.findViewById(R.id.bbs_new_expert_title);
        mTime = (TextView) view.findViewById(R.id.bbs_new_expert_time);
        mAttention = (TextView) view.findViewById(R.id.bbs_new_expert_attention);
        mContent = (TextView) view.findViewById(R.id.bbs_new_expert_head_content);
        mShowAll.setOnClickListener(this);
        return view;
    }

    /**
     * 创建头部
     */
    private View creatHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_bbs_expert_details_head,
                null);
        // Label for the current filter, rewritten by each type popup option.
        mTypeTv = (TextView) view.findViewById(R.id.expert_select_type);
        mExpertName = (TextView) view.findViewById(R.id.bbs_new_expert_head_name);
        mExpertLevel = (TextView) view.findViewById(R.id.bbs_new_expert_head_level);
        mExpertNickName = (TextView) view.findViewById(R.id.bbs_new_expert_head_nickname);
        mExpertSubject = (TextView) view.findViewById(R.id.bbs_new_expert_subject);
        mExpertIcon = (ImageView) view.findViewById(R.id.bbs_personal_center_head);
        mTypeDown = (ImageView) view.findViewById(R.id.bbs_expert_type_down);
        mSelectLin = (LinearLayout) view.findViewById(R.id.bbs_expert_select_lin);
        // The arrow opens the filter popup and the avatar opens the expert's profile page.
        mTypeDown.setOnClickListener(this);
        mExpertIcon.setOnClickListener(this);
        return view;
    }

    private void initData() {
        if (this.getIntent() != null) {
            // hasExtra guards the read, so getExtras is only used when the tid extra is present.
            if (this.getIntent().hasExtra(EXTRA_TID)) {
                threadId = this.getIntent().getExtras().getString(EXTRA_TID);
            }
        }
        // The activity is both the context and the listener, so every response from this manager
        // is delivered to callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);
        mBBsMessageAdapter = new BBsFourmListAdapter();
        mPullToRefreshListView.setAdapter(mBBsMessageAdapter);
        // The adapter starts empty, so getCount returns 1 and a single no-data row shows until
        // posts arrive.
        mBBsMessageAdapter.notifyDataSetChanged();
        // 构造点击
        mMenu.setOnClickListener(this);
        cityId = WIKLocationManager.getInstance().getLastSelectedCityId();
        // Details and ads requests are sent back to back; both responses go through callBack.
        requestBBSExpertInterviewDetails();
        logicAdsList();
    }

    /**
     * 用于显示论坛广告视图
     */
    private void logicAdsList() {
        // Offline only shows a toast; callBack has no branch for the ads action code, so an ads
        // response only stops the loading and refresh indicators.
        if (NetworkUtil.getNetType(this) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, "网络不给力");
        } else {
            mWIKRequestManager.requestAdsList(cityId, "bbs_v");
        }
    }

    /**
     * Required by the listener interface; progress values are ignored.
     */
    @Override
    public void onProcess(int downloadTotalSize) {
    }

    private void onStartRefreshing() {
        mProcessBar.setVisibility(View.VISIBLE);
    }

    private void onRefreshCompleted() {
        mProcessBar.setVisibility(View.GONE);
    }

    @Override
    public void callBack(ResultCode resultCode, WIKNetParams netParams, Object data, Object extra) {
        // These three steps run for every response, whether it succeeded or failed and whatever
        // its action code, so a reply always stops the dialog and both refresh indicators.
        dismissLoadingDialog();
        onRefreshCompleted();
        mPullToRefreshListView.onRefreshComplete();
        // When netParams is null or the result is not SUCCEED, nothing beyond the three steps
        // above happens.
        if (netParams != null) {
            if (resultCode == ResultCode.SUCCEED) {
                if (netParams.getActionCode() == ActionCode.BBS_EXPERT_INTERVIEW_DETAILS) {
                    // instanceof already rejects null, so only a details response body gets past
                    // this check.
                    if (data != null && data instanceof BBSExpertInterviewDetailsRspEntity) {
                        mBBSExpertInterviewDetailsRspEntity = (BBSExpertInterviewDetailsRspEntity) data;
                        if (mBBSExpertInterviewDetailsRspEntity != null
                                && "200".equals(mBBSExpertInterviewDetailsRspEntity.getCode())) {
                            // Headers are filled only from page 1, so later pages leave the thread
                            // and expert info from the first page as it is.
                            if (pageNum == 1) {
                                // The expert block updates only when both the thread and its
                                // expert info are present; otherwise the views keep their previous
                                // text.
                                if (mBBSExpertInterviewDetailsRspEntity.getThreadEntity() != null
                                        && mBBSExpertInterviewDetailsRspEntity.getThreadEntity()
                                                .getExpertInfo() != null) {
                                    // 专家信息界面
                                    entityInfor = mBBSExpertInterviewDetailsRspEntity
                                            .getThreadEntity().getExpertInfo();
                                    LoadUtils.displayImage(this, mExpertIcon,
                                            entityInfor.getPortrait(),
                                            R.drawable.icon_user_default,
                                            R.drawable.icon_user_default);
                                    mExpertName.setText(entityInfor.getName());
                                    mExpertLevel.setText(entityInfor.getTags());
                                    mExpertSubject.setText(entityInfor.getIntroduction());
                                    mExpertNickName.setText(entityInfor.getHonour());
                                }
                                mBBSThreadEntity = mBBSExpertInterviewDetailsRspEntity
                                        .getThreadEntity();
                                if (mBBSThreadEntity != null) {
                                    isFavorite = mBBSThreadEntity.isFavorite();
                                    mTile.setText(mBBSThreadEntity.getSubject());
                                    mContent.setText(mBBSThreadEntity.getContent());
                                    // The banner is shown only for a non-null, non-empty URL;
                                    // otherwise it is set to GONE so it takes no space.
                                    if (mBBSThreadEntity.getExpertImgUrl() != null
                                            && mBBSThreadEntity.getExpertImgUrl().length() != 0) {
                                        mIvHead.setVisibility(View.VISIBLE);
                                        LoadUtils.displayImage(this, mIvHead,
                                                mBBSThreadEntity.getExpertImgUrl(),
                                                R.drawable.bg_showoff_dese_detail,
                                                R.drawable.bg_showoff_dese_detail);
                                    } else {
                                        mIvHead.setVisibility(View.GONE);
                                    }
                                    // Status 0 shows "upcoming", 1 shows "in progress", and every
                                    // other value falls into "ended".
                                    if (mBBSThreadEntity.getExpertStatus() == 0) {
                                        mState.setText("即将开始");
                                        mState.setBackgroundResource(
                                                R.drawable.bg_bbs_exper_home_new_status_start);
                                    } else if (mBBSThreadEntity.getExpertStatus() == 1) {
                                        mState.setText("进行中");
                                        mState.setBackgroundResource(
                                                R.drawable.bbs_expert_state_starting);
                                    } else {
                                        mState.setText("已结束");
                                        mState.setBackgroundResource(
                                                R.drawable.bbs_expert_state_ending);
                                    }
                                    mTime.setText("时间：" + mBBSThreadEntity.getExpertTimeStr());
                                    mAttention.setText("关注：" + mBBSThreadEntity.getVisitCount());
                                }
                            }
                            // For a page with posts, isHadNext becomes true and pageNum advances
                            // (page 1 → 2). An empty page sets isHadNext false and leaves pageNum
                            // unchanged, so a later pull-up cannot request past the end.
                            if (mBBSExpertInterviewDetailsRspEntity != null
                                    && mBBSExpertInterviewDetailsRspEntity.getPostList() != null
                                    && mBBSExpertInterviewDetailsRspEntity.getPostList()
                                            .size() > 0) {
                                isHadNext = true;
                                pageNum++;
                                // The accumulated list is cleared only after the new page has
                                // arrived, so a pull-down refresh keeps the old posts visible
                                // while the request is in flight.
                                if (isPullDownToRefresh) {
                                    mBbsPostEntities.clear();
                                }
                                mBbsPostEntities
                                        .addAll(mBBSExpertInterviewDetailsRspEntity.getPostList());
                                // setData copies the whole accumulated list into the adapter and
                                // notifies the list.
                                mBBsMessageAdapter.setData(mBbsPostEntities);
                            } else {
                                isHadNext = false;
                            }
                        } else {
                            // A non-200 code stops paging. Only code 505000 shows the server
                            // message, formatted as message then the code in brackets; any other
                            // code shows nothing.
                            isHadNext = false;
                            if (mBBSExpertInterviewDetailsRspEntity != null
                                    && "505000".equals(
                                            mBBSExpertInterviewDetailsRspEntity.getCode())) {
                                ToastUtil.showToast(this,
                                        new StringBuilder(String.valueOf(
                                                mBBSExpertInterviewDetailsRspEntity.getMessage()))
                                                        .append("[")
                                                        .append(mBBSExpertInterviewDetailsRspEntity
                                                                .getCode())
                                                        .append("]").toString());
                            }
                        }
                    }
                    mPullToRefreshListView.getRefreshableView().getFooterViewsCount();
                    // With no posts, the adapter is reset to empty and shows its no-data row. This
                    // covers filter changes and replies that cleared the list and then got an
                    // empty or failed page.
                    if (mBbsPostEntities.size() <= 0) {
                        mBBsMessageAdapter.setData(mBbsPostEntities);
                    }
                } else if (netParams.getActionCode() == ActionCode.BBS_POST_SEND) {
                    if (data != null && data instanceof BaseRspEntity) {
                        BaseRspEntity mBaseRspEntity = (BaseRspEntity) data;
                        if (mBaseRspEntity != null && "200".equals(mBaseRspEntity.getCode())) {
                            ToastUtil.showToast(this, "回复成功");
                            mEditext.setText("");
                            isPullDownToRefresh = true;
                            pageNum = 1;
                            mBbsPostEntities.clear();
                            requestBBSExpertInterviewDetails();

                        } else if (mBaseRspEntity != null && "505000"
                                .equals(mBaseRspEntity.getCode())) {
                            ToastUtil.showToast(this,
                                    new StringBuilder(String.valueOf(mBaseRspEntity.getMessage()))
                                            .append("[").append(mBaseRspEntity.getCode())
                                            .append("]").toString());
                        } else {
                            // Any other code, including a null code, gets the generic failure
                            // toast.
                            ToastUtil.showToast(this, "回复失败，请稍后再试");
                        }
                    }
                } else if (netParams
                        .getActionCode() == ActionCode.BBS_USER_THREAD_FAVORITE_EDIT) {
                    if (data != null && data instanceof BaseRspEntity) {
                        BaseRspEntity mBaseRspEntity = (BaseRspEntity) data;
                        if (mBaseRspEntity != null && "200".equals(mBaseRspEntity.getCode())) {
                            // The toast reflects the new state: collected after the flip to true,
                            // removed after the flip to false.
                            isFavorite = isFavorite ? false : true;
                            if (isFavorite) {
                                ToastUtil.showToast(this, "已收藏");
                            } else {
                                ToastUtil.showToast(this, "取消收藏成功");
                            }
                        } else if (mBaseRspEntity != null && "505000"
                                .equals(mBaseRspEntity.getCode())) {
                            ToastUtil.showToast(this,
                                    new StringBuilder(String.valueOf(mBaseRspEntity.getMessage()))
                                            .append("[").append(mBaseRspEntity.getCode())
                                            .append("]").toString());
                        }
                    }
                }

            }
        }

    }

    /**
     * 请求专家访谈
     */
    private void requestBBSExpertInterviewDetails() {
        // The progress bar is shown first; when offline, the next step hides it again straight
        // away.
        onStartRefreshing();
        if (NetworkUtil.getNetType(this) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
            onRefreshCompleted();
            // Posting defers the toast and onRefreshComplete until the current call stack, such as
            // the pull listener that called this method, has returned.
            new Handler().post(new Runnable() {

                @Override
                public void run() {

                    ToastUtil.showToast(getApplicationContext(), "网络不给力");
                    mPullToRefreshListView.onRefreshComplete();

                }
            });
        } else {
            // The request reads threadId, type and pageNum as they are now, which is why every
            // caller sets paging and type before calling.
            showDefaultLoadingDialog();
            mWIKRequestManager.requestBBSExpertInterviewDetails(threadId, type, pageNum);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
        pageNum = 1; // - 下拉刷新，显示第一页
        isPullDownToRefresh = true;
        requestBBSExpertInterviewDetails();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
        if (mBBSExpertInterviewDetailsRspEntity != null && isHadNext) {
            isPullDownToRefresh = false;
            requestBBSExpertInterviewDetails();
        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                    ToastUtil.showToast(BBSNewExpertDetailsActivity.this, "没有更多数据了");
                }
            }, 1000);
        }
    }

    /**
     * Built once and cached on first use; each show refreshes the collect label from isFavorite,
     * which may have changed since the last show.
     */
    private void showHeadPP() {
        if (popupWindow == null) {
            View operationView = LayoutInflater.from(BBSNewExpertDetailsActivity.this).inflate(
                    R.layout.view_new_expert_interview_details_top_ppwdow, null);
            mShare = (TextView) operationView.findViewById(R.id.bbs_new_expert_share);
            mCollect = (TextView) operationView.findViewById(R.id.bbs_new_expert_collect);
            mAllInterview = (TextView) operationView.findViewById(R.id.bbs_new_expert_allinterview);
            LinearLayout mPP = (LinearLayout) operationView
                    .findViewById(R.id.bbs_new_expert_menu_ppw);
            // The full-screen root is clickable, so tapping the backdrop reaches onClick as
            // bbs_new_expert_menu_ppw and dismisses the popup.
            mPP.setOnClickListener(this);
            mShare.setOnClickListener(this);
            mCollect.setOnClickListener(this);
            mAllInterview.setOnClickListener(this);
            popupWindow = new PopupWindow(operationView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // Focusable with a background drawable set lets outside touches and the back key close
            // the window.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        updateCollectView(isFavorite);
        // mMenu only supplies the window token; the popup is placed at the right edge of the
        // window rather than under the menu button.
        popupWindow.showAtLocation(mMenu, Gravity.RIGHT, 0, 0);
    }

    private void updateCollectView(boolean isCollect) {
        // The label names the action a tap will perform: "remove" when already collected,
        // "collect" otherwise.
        if (isCollect) {
            mCollect.setText("取消收藏");
        } else {
            mCollect.setText("收藏");
        }
    }

    /**
     * 显示问题类型
     */
    private void showTypePP() {
        // Unlike showHeadPP, this inflates a new view and popup on every call and overwrites
        // typePopupWindow.
        View operationView = LayoutInflater.from(BBSNewExpertDetailsActivity.this)
                .inflate(R.layout.iew_new_expert_interview_details_type_ppwdow, null);
        TextView typeMy = (TextView) operationView.findViewById(R.id.bbs_new_expert_pp_my);
        TextView typeOnly = (TextView) operationView.findViewById(R.id.bbs_new_expert_pp_onlay);
        TextView typeAll = (TextView) operationView.findViewById(R.id.bbs_new_expert_pp_all);
        LinearLayout typePP = (LinearLayout) operationView.findViewById(R.id.bbs_new_expert_type_ppw);
        typePP.setOnClickListener(this);
        typeMy.setOnClickListener(this);// 我的问题
        typeOnly.setOnClickListener(this);// 只看有解答
        typeAll.setOnClickListener(this);// 全部问题
        typePopupWindow = new PopupWindow(operationView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        typePopupWindow.setFocusable(true);
        typePopupWindow.setOutsideTouchable(true);
        typePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Drops down below the type arrow with no offset.
        typePopupWindow.showAsDropDown(mTypeDown, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls wrap the switch; every case ends in break, so the exit
        // call runs after any click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Backdrop of the type popup; the id exists only in that popup's view, so
            // typePopupWindow has been created by the time this runs.
            case R.id.bbs_new_expert_type_ppw:
                typePopupWindow.dismiss();
                break;
            case R.id.bbs_new_expert_details_back_iv: // 返回
                finish();
                break;
            case R.id.bbs_expert_details_menu:
                showHeadPP();
                break;
            case R.id.bbs_expert_post: // 发送回复
                // If the login check fails, the login screen is started from the else branch
                // below.
                if (checkAndGotoLogin()) {
                    String sendContent = mEditext.getText().toString().trim();
                    // Input is trimmed first, so text made only of whitespace counts as empty.
                    if (TextUtils.isEmpty(sendContent)) {
                        ToastUtil.showToast(this, "请输入回复的内容");
                    } else {
                        // A reply needs the forum id and tid from the loaded thread, so before the
                        // first page-1 response the user is asked to retry instead.
                        if (mBBSThreadEntity != null) {
                            WIKAnalyticsManager.getInstance().onEvent(this,
                                    WIKAnalyticsManager.getInstance()
                                            .getEventId(BBSNewExpertDetailsActivity.class),
                                    "回复主题");
                            logicSendThread(mBBSThreadEntity.getForumId(), mBBSThreadEntity.getTid(),
                                    null, sendContent);
                        } else {
                            ToastUtil.showToast(this, "请稍候重试");
                        }
                    }
                } else {
                    intent = new Intent(this, LoginNewActivity.class);
                    startActivity(intent);
                }
                break;
            // The analytics event is recorded on every tap, but the profile page opens only once
            // expert info has loaded.
            case R.id.bbs_personal_center_head:// 跳转个人详情
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance()
                                .getEventId(BBSNewExpertDetailsActivity.class),
                        "专家个人详情页");
                if (entityInfor != null) {
                    UIUtils.openBBSExperInforDetailsPage(this, entityInfor.getBbsUid());
                }
                break;
            case R.id.bbs_expert_type_down:// 更换类型
                showTypePP();
                break;
            case R.id.show_all_detail:
                // Toggle; 10000 lines shows the content in full, 5 collapses it.
                isShowAll = isShowAll ? false : true;
                if (isShowAll) {
                    mShowAll.setImageResource(R.drawable.bbs_home_up);
                    mContent.setMaxLines(10000);
                } else {
                    mShowAll.setImageResource(R.drawable.bbs_home_down);
                    mContent.setMaxLines(5);
                }
                break;
            case R.id.bbs_new_expert_menu_ppw:
                popupWindow.dismiss();
                break;
            // Each filter option needs login, then resets to page 1 in refresh mode, clears the
            // posts, sets type (3 all, 1 answered only, 4 mine) and reloads.
            case R.id.bbs_new_expert_pp_all: // 全部问题
                boolean isLogin = checkAndGotoLogin();
                if (isLogin) {
                    typePopupWindow.dismiss();
                    isPullDownToRefresh = true;
                    pageNum = 1;
                    mBbsPostEntities.clear();
                    type = 3;
                    requestBBSExpertInterviewDetails();
                    mTypeTv.setText("全部问题");
                }
                break;
            case R.id.bbs_new_expert_pp_onlay: // 只看有解答
                boolean isLogins = checkAndGotoLogin();
                if (isLogins) {
                    typePopupWindow.dismiss();
                    isPullDownToRefresh = true;
                    pageNum = 1;
                    mBbsPostEntities.clear();
                    type = 1;
                    mTypeTv.setText("只看有解答");
                    requestBBSExpertInterviewDetails();
                }
                break;
            case R.id.bbs_new_expert_pp_my: // 我的问题
                boolean isTrueAll = checkAndGotoLogin();
                if (isTrueAll) {
                    typePopupWindow.dismiss();
                    isPullDownToRefresh = true;
                    pageNum = 1;
                    mBbsPostEntities.clear();
                    type = 4;
                    requestBBSExpertInterviewDetails();
                    mTypeTv.setText("我的问题");
                }
                break;
            // The add-or-remove choice is made in collect from isFavorite, which callBack flips
            // only after the server confirms.
            case R.id.bbs_new_expert_collect:// 收藏
                boolean isLoginCollect = checkAndGotoLogin();
                if (isLoginCollect) {
                    if (isFavorite) {
                        WIKAnalyticsManager.getInstance().onEvent(this,
                                WIKAnalyticsManager.getInstance()
                                        .getEventId(BBSNewExpertDetailsActivity.class),
                                "收藏");
                    } else {
                        WIKAnalyticsManager.getInstance().onEvent(this,
                                WIKAnalyticsManager.getInstance()
                                        .getEventId(BBSNewExpertDetailsActivity.class),
                                "取消收藏");
                    }
                    popupWindow.dismiss();
                    // The popup is dismissed before the thread check, so with no thread loaded the
                    // user sees only the retry toast.
                    if (mBBSThreadEntity != null) {
                        collect(mBBSThreadEntity.getTid());
                    } else {
                        ToastUtil.showToast(this, "请稍候重试");
                    }
                }
                break;
            // Needs login; the event is recorded and the popup closed before the interview list
            // opens.
            case R.id.bbs_new_expert_allinterview:// 全部专家访谈
                if (checkAndGotoLogin()) {
                    WIKAnalyticsManager.getInstance().onEvent(this,
                            WIKAnalyticsManager.getInstance()
                                    .getEventId(BBSNewExpertDetailsActivity.class),
                            "全部访谈");
                    popupWindow.dismiss();
                    intent = new Intent(this, BBSExperInterviewListActivity.class);
                    startActivity(intent);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 回复网络请求
     * 
     * @param forumId
     * @param threadId
     * @param postId
     * @param sendContent
     */
    private void logicSendThread(String forumId, String threadId, String postId,
            String sendContent) {
        // Offline uses the net_fail string resource; otherwise the result arrives in callBack
        // under BBS_POST_SEND.
        if (NetworkUtil.getNetType(BBSNewExpertDetailsActivity.this) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
        } else {
            showDefaultLoadingDialog();
            mWIKRequestManager.requestBBSPostSend(forumId, threadId, postId, sendContent);
        }
    }

    /**
     * 专家访谈收藏和取消收藏
     * 
     * @param tid
     */
    private void collect(String tid) {
        // Sends 2 when the thread is already collected and 1 otherwise; the second argument is the
        // fixed string "2" in both cases.
        if (NetworkUtil.getNetType(this) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
        } else {
            showDefaultLoadingDialog();
            if (isFavorite) {
                mWIKRequestManager.requestBBSUserThreadFavoriteEdit(2, "2", tid); // 1:收藏
                                                                                  // 2:取消收藏
            } else {
                mWIKRequestManager.requestBBSUserThreadFavoriteEdit(1, "2", tid); // 1:收藏
                                                                                  // 2:取消收藏
            }
        }
    }

    /**
     * 数据适配器
     */
    public class BBsFourmListAdapter extends BaseAdapter {

        private List<BBSPostEntity> sBBsPostEntities = new ArrayList<BBSPostEntity>();

        public void setData(List<BBSPostEntity> bBsPostEntities) {
            // Clears and then copies, so the adapter never holds the caller's list; a null or
            // empty argument leaves it empty.
            this.sBBsPostEntities.clear();
            if (bBsPostEntities != null && bBsPostEntities.size() > 0) {
                this.sBBsPostEntities.addAll(bBsPostEntities);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero posts report 1 row (the placeholder) and three posts report 3 rows, so the list
            // is never empty.
            return sBBsPostEntities == null || sBBsPostEntities.size() == 0 ? 1
                    : sBBsPostEntities.size();
        }

        @Override
        public BBSPostEntity getItem(int position) {
            // Positions outside the list return null; with no posts, position 0 returns null and
            // getView renders the placeholder.
            return sBBsPostEntities == null || position < 0
                    || position >= sBBsPostEntities.size() ? null : sBBsPostEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable when the data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated and its child views looked up only when no recycled view is given;
            // the holder is cached in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(BBSNewExpertDetailsActivity.this)
                        .inflate(R.layout.view_bbs_expert_interview_message_item, null);
                holder = new ViewHolder();
                holder.expertLev = (TextView) convertView
                        .findViewById(R.id.bbs_experts_detail_lev);
                holder.expertContent = (TextView) convertView
                        .findViewById(R.id.bbs_experts_detail_content);
                holder.expertName = (TextView) convertView
                        .findViewById(R.id.bbs_experts_detail_name);
                holder.expertTime = (TextView) convertView
                        .findViewById(R.id.bbs_experts_detail_time);
                holder.expertIcon = (ImageView) convertView
                        .findViewById(R.id.bbs_experts_detail_icon);
                holder.expertReplyName = (TextView) convertView
                        .findViewById(R.id.bbs_expert_reply_name);
                holder.expertReplayTime = (TextView) convertView
                        .findViewById(R.id.bbs_expert_reply_time);
                holder.expertReplyContent = (TextView) convertView
                        .findViewById(R.id.bbs_expert_reply_content);
                holder.expetLin = (LinearLayout) convertView.findViewById(R.id.bbs_expert_lin);

                holder.expertNoData = (TextView) convertView
                        .findViewById(R.id.bbs_expert_details_no_data);
                holder.expertItemLin = (LinearLayout) convertView
                        .findViewById(R.id.bbs_expert_item_lin);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BBSPostEntity bbsPostEntity = getItem(position);
            // The keyed tag stores the post next to the holder without overwriting the holder in
            // the plain tag.
            convertView.setTag(R.string.key_tag_bbSpostentity, bbsPostEntity);
            if (bbsPostEntity != null) {
                // A real post shows the item body and hides the no-data text, which a recycled
                // placeholder row may have left visible.
                holder.expertItemLin.setVisibility(View.VISIBLE);
                holder.expertNoData.setVisibility(View.GONE);
                holder.expertName.setText(bbsPostEntity.getUserInfo().getUserName());
                holder.expertLev.setText(bbsPostEntity.getUserInfo().getUserNicknameLevel());
                holder.expertContent.setText(bbsPostEntity.getContent());
                holder.expertTime.setText(WIKDateUtils.getStandardDate(bbsPostEntity.getCreateTime()));
                LoadUtils.displayImage(BBSNewExpertDetailsActivity.this, holder.expertIcon,
                        bbsPostEntity.getUserInfo().getUserPortrait(),
                        R.drawable.icon_user_default, R.drawable.icon_user_default);
                BBSPostSimpleEntity bbsPostSimpleEntity = bbsPostEntity.getReplyPostSimpleEntity();
                // The quoted block is shown only when the post carries a reply entity, and hidden
                // otherwise so a recycled row does not keep an earlier post's quote.
                if (bbsPostSimpleEntity != null) {
                    String replyTime = WIKDateUtils.getStandardDate(bbsPostSimpleEntity
                            .getSendTime());
                    holder.expetLin.setVisibility(View.VISIBLE);
                    holder.expertReplyContent.setText(bbsPostSimpleEntity.getContent());
                    holder.expertReplyName.setText(bbsPostSimpleEntity.getAuthorName());
                    holder.expertReplayTime.setText(replyTime);
                } else {
                    holder.expetLin.setVisibility(View.GONE);
                }
            } else {
                // Placeholder row: hides the item body, shows the no-data text and clears the main
                // texts left from any recycled row.
                holder.expertItemLin.setVisibility(View.GONE);
                holder.expertNoData.setVisibility(View.VISIBLE);
                holder.expertName.setText("");
                holder.expertLev.setText("");
                holder.expertContent.setText("");
            }

            return convertView;

        }

        /**
         * Child views of one row, filled when the row is first inflated.
         */
        class ViewHolder {
            TextView expertName;
            ImageView expertIcon;
            TextView expertLev;
            TextView expertContent;
            TextView expertTime;
            TextView expertReplyName;
            TextView expertReplayTime;
            TextView expertReplyContent;
            LinearLayout expetLin;
            TextView expertTile;
            TextView expertNoData;
            LinearLayout expertItemLin;

        };
    }

}
