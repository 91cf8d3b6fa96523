/*
 * Shows one forum topic: a header with the topic's title, counts, description and background, then
 * a paged list of the topic's threads that can be sorted by time or by heat and refreshed by
 * pulling. initData4 reads the arguments and marks the fragment prepared, and initView binds the
 * views; loadData then requests the topic details. Only an enabled topic reveals the content
 * layout and triggers the first thread-list request. Thread pages build up in mTopicThreadList and
 * are copied into the nested adapter, which draws each row and handles its share, comment and like
 * taps. Sharing reports to the server and then asks for task progress, which may pop up a
 * reward-video dialog.
 */
package com.beltetec.kashen.ui.activity.bbs.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.BaseLazyFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.bbs.BBSTopicEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.ShareManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSTopicDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSTopicThreadListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserTaskCardProgressRsp;
import com.beltetec.kashen.ui.activity.bbs.BBSHotTopicThreadListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSTopicDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.adapter.ImageGridAdapter;
import com.beltetec.kashen.ui.activity.bbs.view.BBSRewardVideoDialog;
import com.beltetec.kashen.ui.activity.bbs.view.LeaderMarkSupportImageView;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;
import com.beltetec.kashen.widget.WIKShareDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 论坛话题帖子列表Fragment
 */
public class BBSTopicListFragment extends BaseLazyFragment {

    /**
     * Argument key for a boolean. When true, the fragment counts as shown inside the topic details
     * screen: initBundle forces it visible, and every analytics event uses BBSTopicDetailsActivity
     * instead of BBSHotTopicThreadListActivity as its class.
     */
    public static final String EXTRA_FROM_DETAILS = "topicEntityFromBBSTopicDetails";
    private static final String TAG             = "BBSTopicListFragment";
    /**按发布时间排序*/
    private static final int    SORT_BY_TIME    = 1;
    /**按热度排序*/
    private static final int    SORT_BY_HOT     = 2;
    /**EmptyView三种显示状态：错误、加载中、显示内容*/
    private static final int    STATE_ERROR     = 0;
    private static final int    STATE_LOADING   = 1;
    private static final int    STATE_CONTENT   = 2;

    /**
     * Host activity, assigned in onAttach. It is the context for views, navigation, analytics and
     * dialogs.
     */
    private BaseActivity          mContext;
    private WikApiManager         mWikApiManager;
    /**
     * True when the next loadData should request the topic details. loadData clears it, and both
     * pull-to-refresh and load-more set it back to true.
     */
    private boolean               mIsFirstLoad = true;
    /**
     * Set by initData. loadData sends nothing until this is true, so no request goes out before
     * the arguments are read and the API manager exists.
     */
    private boolean               mIsPrepared = false;               //初始化完成标识
    private boolean               mIsFromTopicDetails = false;       //标识来自话题详情

    //主题信息
    private String                      mTopicId;                       //话题ID
    /**
     * Topic passed in the arguments; only its id is used, copied into mTopicId.
     */
    private BBSTopicEntity              mTopicEntity;                   //话题实体类
    /**
     * Topic from the details reply. It stays null until a reply with an enabled topic arrives, and
     * the share and join-discussion buttons do nothing while it is null.
     */
    private BBSTopicEntity              mTopicDetailsEntity;            //话题详情实体
    
    //主体相关控件引用
    private RelativeLayout              mRelativeLayout;
    /**
     * Full-screen loading/error panel. updateEmptyState shows it and hides mRelativeLayout, or the
     * reverse, so only one of the two is visible at a time.
     */
    private LinearLayout                mLinearLayout;
    private ImageView                   mLoadingImageView;
    private TextView                    mLoadingTextView;
    private ImageView                   mBgImageView;                   //话题顶部背景图
    private TextView                    mTitleTextView;                 //话题标题
    private TextView                    mViewTextView;                  //浏览人数
    private TextView                    mDiscussTextView;               //讨论人数
    private TextView                    mDescTextView;                  //标题描述
    private TextView                    mSortByTimesTextView;           //按时间排序
    private TextView                    mSortByHotTextView;             //按热度排序

    //帖子列表
    private EmptyView                   mEmptyView;
    /**
     * Footer that marks the end of the list; created on first use and added at most once by
     * addFootView.
     */
    private FootView                    mFootView;
    private SmartRefreshLayout          mSmartRefreshLayout;
    private RecyclerView                mRecyclerView;
    private LinearLayoutManager         mLayoutManager;
    private BBSTopicThreadAdapter       mAdapter;                       //列表Adapter
    /**
     * Sent unchanged with every thread-list request. Changing it from a sort tab restarts paging
     * at page 1.
     */
    private int                         mCurSortType        = SORT_BY_TIME; //当前排序方式，默认按发布时间排序
    /**
     * Paging cursor, taken from the score of the last non-empty page. It is sent only for pages
     * after the first; page 1 always sends an empty string.
     */
    private String                      mCursor             = "";       //话题帖子列表游标值
    /**
     * Example: the first request goes out with page 1 and cursor "", and a non-empty reply stores
     * its score in mCursor. The next load-more then sends page 2 with that stored score.
     */
    private int                         mPageIndex          = 1;        //话题列表页码
    /**
     * All threads loaded so far for the current sort. It is cleared on page-1 replies and on sort
     * changes, and copied into the adapter after each reply.
     */
    private ArrayList<BBSThreadEntity>  mTopicThreadList    = new ArrayList<>(); //话题列表数据

    //首次请求话题详情时显示加载中视图
    private boolean               mPendingInitData = true;
    /**
     * Last thread the user liked from the list, set just before its like request is sent.
     */
    private BBSThreadEntity       mPendingLikeEntity;             //点赞通知对象
    /**
     * Task reward dialog, created after a task-progress reply. onDestroy dismisses it and clears
     * the reference, so the delayed show does not run afterward.
     */
    private BBSRewardVideoDialog  mRewardVideoDialog;

    /**
     * Builds the fragment with the given arguments. Callers put the BBSTopicEntity under its
     * canonical class name and may add EXTRA_FROM_DETAILS.
     */
    public static BBSTopicListFragment newInstance(Bundle args) {
        BBSTopicListFragment fragment = new BBSTopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化Bundle中参数
     */
    private void initBundle() {
        // Reads the topic stored under the BBSTopicEntity canonical class name. A value of another
        // type leaves mTopicEntity and mTopicId unset, and requestTopicThreadList then returns
        // early on the empty id.
        LogUtils.infoWithTag(TAG, "initBundle() ");

        if(getArguments() == null) {
            return;
        }

        if(getArguments().containsKey(BBSTopicEntity.class.getCanonicalName())) {
            Serializable serializable = getArguments().getSerializable(BBSTopicEntity.class.getCanonicalName());
            if(serializable instanceof BBSTopicEntity) {
                mTopicEntity = (BBSTopicEntity) serializable;
            }
            if(mTopicEntity != null) {
                mTopicId = mTopicEntity.getId();
            }
        }

        if(getArguments().containsKey(EXTRA_FROM_DETAILS)) {
            mIsFromTopicDetails = getArguments().getBoolean(EXTRA_FROM_DETAILS);
        }

        // Inside the topic details screen the fragment is marked visible at once, so loadData's
        // isVisibleToUser check passes without waiting for a visibility change.
        if(mIsFromTopicDetails) {
            isVisibleToUser = true;
        }
    }

    /**
     * 初始化加载数据
     */
    private void initData() {
        LogUtils.infoWithTag(TAG, "initData() ");

        // loadData only sends requests after this point, because it checks mIsPrepared, which is
        // set right after the manager is created.
        mWikApiManager = new WikApiManager();
        mIsPrepared = true;
        // Re-armed so that the first cancelled details callback shows the loading panel once.
        mPendingInitData = true;

        initBundle();
    }

    /**
     * 初始化空视图
     * @param rootView Fragment根视图
     */
    private void initEmptyView(View rootView) {
        LogUtils.infoWithTag(TAG, "initEmptyView() ");

        mRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rlBBSTopicListRoot);
        mLinearLayout = (LinearLayout) rootView.findViewById(R.id.llBBSTopicListEmptyView);
        mLoadingImageView = (ImageView) rootView.findViewById(R.id.imvBBSTopicListEmptyView);
        mLoadingTextView = (TextView) rootView.findViewById(R.id.tvBBSTopicListEmptyView);
    }

    /**
     * 初始化下拉刷新视图
     * @param rootView Fragment根视图
     */
    private void initRefreshView(View rootView) {
        LogUtils.infoWithTag(TAG, "initSmartRefreshView() ");

        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefreshBBSTopicDetails);
        // Load-more starts disabled. It is switched on only after a thread-list reply brings at
        // least one thread, and switched off again when a page comes back empty.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // Resets to page 1 and re-arms mIsFirstLoad, so loadData requests the topic details
            // again; the success of that request then reloads page 1 of the threads.
            mIsFirstLoad = true;
            mPageIndex = 1;
            //刷新时先重新加载话题头部信息，再加载帖子列表
            lazyLoad();
        });
        mSmartRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Moves to the next page and requests threads directly, skipping the details request.
            // The stored cursor is sent along because the page is no longer 1.
            mIsFirstLoad = true;
            mPageIndex++;
            requestTopicThreadList();
        });
    }

    /**
     * 初始化排序按钮
     * @param rootView Fragment根视图
     */
    private void initSortActionBar(View rootView) {
        LogUtils.infoWithTag(TAG, "initTopicActionBar() ");

        LinearLayout actionLayout = (LinearLayout) rootView.findViewById(R.id.llBBSTopicDetailsActionBar);
        mSortByTimesTextView = (TextView) rootView.findViewById(R.id.tvBBSTopicDetailsByTime);
        mSortByHotTextView = (TextView) rootView.findViewById(R.id.tvBBSTopicDetailsByHot);

        mSortByTimesTextView.setOnClickListener(v -> {
            // Both tabs run the same steps: set the sort and update the tab selection, then
            // restart at page 1 with an empty list so rows from the other order never mix in. They
            // then show the loading empty view, request page 1 and scroll to the top.
            mCurSortType = SORT_BY_TIME;
            updateSortTabs();

            //按时间和热度排序时，要重新刷新整个列表
            mPageIndex = 1;
            // The adapter's copy is emptied as well, otherwise the old rows would stay on screen
            // until the reply arrives.
            mTopicThreadList.clear();
            mAdapter.replaceThreads(mTopicThreadList);
            showEmptyLoading();
            requestTopicThreadList();

            if(mLayoutManager != null) {
                mLayoutManager.scrollToPositionWithOffset(0, 0);
            }
            AnalyticsManager.getInstance().onEvent(mContext,
                    mIsFromTopicDetails ? BBSTopicDetailsActivity.class : BBSHotTopicThreadListActivity.class, "按时间");
        });
        mSortByHotTextView.setOnClickListener(v -> {
            // Same reset as the time tab, with SORT_BY_HOT sent to the server.
            mCurSortType = SORT_BY_HOT;
            updateSortTabs();
            //按时间和热度排序时，要重新刷新整个列表
            mPageIndex = 1;
            mTopicThreadList.clear();
            mAdapter.replaceThreads(mTopicThreadList);
            showEmptyLoading();
            requestTopicThreadList();

            if(mLayoutManager != null) {
                mLayoutManager.scrollToPositionWithOffset(0, 0);
            }
            AnalyticsManager.getInstance().onEvent(mContext,
                    mIsFromTopicDetails ? BBSTopicDetailsActivity.class : BBSHotTopicThreadListActivity.class, "按热度");
        });

        // The time tab starts selected, matching the default value of mCurSortType.
        mCurSortType = SORT_BY_TIME;
        updateSortTabs();
    }

    /**
     * 初始化话题头部信息视图
     * @param rootView Fragment根视图
     */
    private void initTopicDetailsView(View rootView) {
        LogUtils.infoWithTag(TAG, "initTopicDetailsView() ");

        RelativeLayout topicHeadLayout = (RelativeLayout) rootView.findViewById(R.id.rlBBSTopicDetailsHeader);
        mBgImageView = (ImageView) rootView.findViewById(R.id.imvBBSTopicDetailsBg);
        mTitleTextView = (TextView) rootView.findViewById(R.id.tvBBSTopicDetailsTitle);
        mViewTextView = (TextView) rootView.findViewById(R.id.tvBBSTopicViewCount);
        mDiscussTextView = (TextView) rootView.findViewById(R.id.tvBBSTopicDiscussCount);
        mDescTextView = (TextView) rootView.findViewById(R.id.tvBBSTopicDetailsDesc);
    }

    /**
     * 初始化话题帖子列表
     * @param rootView Fragment根视图
     */
    private void initTopicListView(View rootView) {
        LogUtils.infoWithTag(TAG, "initTopicListView() ");

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvBBSTopicList);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter keeps its own list; mTopicThreadList reaches it only through replaceThreads.
        mAdapter = new BBSTopicThreadAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);

        //监听整个Item对应的点击事件：帖子Id
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap anywhere on the row opens the thread details for its tid. The analytics event
            // is recorded even when the item is not a BBSThreadEntity.
            Object item = adapter.getItem(position);
            if (item != null && item instanceof BBSThreadEntity) {
                BBSThreadEntity entity = (BBSThreadEntity) item;
                IntentNavigator.openBBSThreadDetailPage(mContext, entity.getTid(), false);
            }
            AnalyticsManager.getInstance().onItemEvent(mContext,
                    mIsFromTopicDetails ? BBSTopicDetailsActivity.class : BBSHotTopicThreadListActivity.class,
                    "item", "item点击");
        });
    }

    /**
     * 初始化布局中View
     * @param rootView Fragment根视图
     */
    private void initViews(View rootView) {
        LogUtils.infoWithTag(TAG, "initView() ");

        //1、初始化各个布局控件
        initEmptyView(rootView);
        initTopicDetailsView(rootView);
        initSortActionBar(rootView);
        initRefreshView(rootView);
        initTopicListView(rootView);

        //2、设置布局控件监听事件
        //分享给卡友
        rootView.findViewById(R.id.llBBSTopicHotListShare).setOnClickListener(v -> {
            // When not logged in, the tap opens the login page and stops, so nothing is shared.
            // When logged in but the details have not loaded yet, only the analytics event is
            // sent.
            if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                IntentNavigator.openUserLoginPage(mContext, "");
                AnalyticsManager.getInstance().onEvent(mContext,
                        mIsFromTopicDetails ? BBSTopicDetailsActivity.class : BBSHotTopicThreadListActivity.class, "分享给卡友-未登录");
                return;
            }
            if(mTopicDetailsEntity != null) {
                showShareDialog(mTopicDetailsEntity.getShareTitle(), mTopicDetailsEntity.getShareUrl(),
                        mTopicDetailsEntity.getShareDesc(), mTopicDetailsEntity.getShareImg());
            }
            AnalyticsManager.getInstance().onEvent(mContext,
                    mIsFromTopicDetails ? BBSTopicDetailsActivity.class : BBSHotTopicThreadListActivity.class, "分享给卡友");
        });

        //参与讨论
        rootView.findViewById(R.id.llBBSTopicHotListJoinDiscuss).setOnClickListener(v -> {
            if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                IntentNavigator.openUserLoginPage(mContext, "");
                AnalyticsManager.getInstance().onEvent(mContext,
                        mIsFromTopicDetails ? BBSTopicDetailsActivity.class : BBSHotTopicThreadListActivity.class, "参与讨论-未登录");
                return;
            }

            // The send page needs the topic's default forum and the topic itself, both taken from
            // the details reply, so the tap is ignored until that reply has arrived.
            if (mTopicDetailsEntity == null) {
                return;
            }
            IntentNavigator.openBBSThreadSendPage(mContext, mTopicDetailsEntity.getDefaultFourm(),
                    null, mTopicDetailsEntity, 0);
            AnalyticsManager.getInstance().onEvent(mContext,
                    mIsFromTopicDetails ? BBSTopicDetailsActivity.class : BBSHotTopicThreadListActivity.class, "参与讨论");
        });
    }

    /**
     * 刷新话题头部信息
     *
     * @param bbsTopicEntity 话题实体
     */
    private void refreshTopicHeader(BBSTopicEntity bbsTopicEntity) {
        LogUtils.infoWithTag(TAG, "refreshTopicDetailsHeaderView() topicEntity = "
                + ((bbsTopicEntity == null) ? "" : bbsTopicEntity.toString()));
        if (bbsTopicEntity == null) {
            return;
        }

        // Counts go through AppUtils.formatNumber with 1 as its second argument. The same bundled
        // background is passed as both fallback images of displayImageWithPlaceholder.
        mTitleTextView.setText(String.valueOf("# " + bbsTopicEntity.getTitle() + " #"));
        mViewTextView.setText(String.valueOf("阅读：" + AppUtils.formatNumber(bbsTopicEntity.getViews(), 1)));
        mDiscussTextView.setText(String.valueOf("讨论：" + AppUtils.formatNumber(bbsTopicEntity.getReplies(), 1)));
        mDescTextView.setText(bbsTopicEntity.getDesc());
        ImageUtils.displayImageWithPlaceholder(mContext, mBgImageView, bbsTopicEntity.getIcon(),
                R.mipmap.bg_bbs_topic_details, R.mipmap.bg_bbs_topic_details);
    }

    /**
     * 显示排序标签
     */
    private void updateSortTabs() {
        // Only the two known sort values change the tabs; any other value leaves their selection
        // as it was.
        if (mCurSortType == SORT_BY_HOT) {
            mSortByTimesTextView.setSelected(false);
            mSortByHotTextView.setSelected(true);
        } else if (mCurSortType == SORT_BY_TIME) {
            mSortByTimesTextView.setSelected(true);
            mSortByHotTextView.setSelected(false);
        }
    }

    /**
     * 更新话题根布局与EmptyView的显示状态
     * @param state 错误、加载中或显示内容
     */
    private void updateEmptyState(int state) {
        // Skipped when detached, because getString throws on a fragment that is not attached.
        if(!isAdded()) {
            return;
        }
        switch (state) {
            // Error and loading share the same swap, hiding the content root and showing the
            // panel; they differ only in text and image.
            case STATE_ERROR:
            case STATE_LOADING:
                mRelativeLayout.setVisibility(View.GONE);
                mLinearLayout.setVisibility(View.VISIBLE);

                if(state == STATE_LOADING) {
                    mLoadingTextView.setText(getString(R.string.listview_empty_loading));
                    mLoadingImageView.setImageResource(R.drawable.empty_loading_anim);
                    mLoadingImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    Drawable drawable = mLoadingImageView.getDrawable();
                    // The loading image is animated only if its resource is an AnimationDrawable.
                    // start is skipped while it already runs, so repeated calls do not restart it.
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                        if (!animationDrawable.isRunning()) {
                            animationDrawable.start();
                        }
                    }
                } else {
                    // Used both for failed requests and for disabled topics, so a network failure
                    // also shows this closed-topic text.
                    mLoadingTextView.setText("该话题显示已关闭");
                    mLoadingImageView.setImageResource(R.mipmap.icon_emptyview);
                    mLoadingImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                break;
            case STATE_CONTENT:
                mRelativeLayout.setVisibility(View.VISIBLE);
                mLinearLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 添加FootView
     * 帖子数据都加载完的情况下显示无更多数据
     */
    private void addFootView() {
        LogUtils.infoWithTag(TAG, "addFootView()");

        // The footer view is created once and reused. The footer-count check keeps it from being
        // added twice when several empty pages arrive in a row.
        if (mFootView == null) {
            mFootView = new FootView(mContext);
        }

        if (mAdapter.getFooterLayoutCount() > 0) {
            return;
        }
        // Load-more is disabled while the end footer shows, so no further page is requested.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mAdapter.addFooterView(mFootView);
    }

    /**
     * 删除FootView
     * 加载到帖子数据时移除
     */
    private void removeFootView() {
        LogUtils.infoWithTag(TAG, "deleteFootView()");

        // Load-more is enabled even when no footer was present, since this runs after every
        // non-empty page.
        mSmartRefreshLayout.setEnableLoadMore(true);
        if (mAdapter.getFooterLayoutCount() > 0) {
            mAdapter.removeFooterView(mFootView);
        }
    }

    /**
     * 显示加载数据时的视图
     */
    private void showEmptyLoading() {
        if (isAdded()) {
            // Sets the adapter's empty view to type 1 with the loading text. It is skipped when
            // detached, because getResources needs an attached fragment.
            mAdapter.setEmptyView(buildEmptyView(1,
                    getResources().getString(R.string.listview_empty_loading)));
        }
    }

    /****************************************************
     * 获取EmptyView对象
     * @param state 空视图状态
     * @param msg 提示文字
     ***************************************************/
    private EmptyView buildEmptyView(int state, String msg) {
        // A single EmptyView is kept: its own builder applies the new type and text, and the
        // result replaces the field, so repeated calls do not create views that pile up.
        if (mEmptyView == null) {
            mEmptyView = new EmptyView.EmptyViewBuilder(mContext).build();
        }
        mEmptyView = mEmptyView.getEmptyViewBuilder()
                .setType(state)
                .setContent(msg)
                .build();

        return mEmptyView;
    }

    /**
     * 懒加载：初始化完成且可见时请求话题详情
     */
    @Override
    protected void loadData() {
        LogUtils.infoWithTag(TAG, "lazyLoad() isPrepared = " + mIsPrepared + ", isVisibleToUser = " + isVisibleToUser + ", isFirstLoad = " + mIsFirstLoad);

        // Both preparation (initData) and visibility are required. Whichever becomes true last
        // lets the request through on a later call.
        if (!mIsPrepared || !isVisibleToUser) {
            return;
        }

        //每次刷新时都要重新加载话题头部布局信息
        if (mIsFirstLoad) {
            //请求话题详情信息
            requestTopicDetails();
            // Cleared after the request so later visibility changes do not reload the details.
            // Refresh and load-more set it back to true.
            mIsFirstLoad = false;
        }
    }

    /**
     * 数据库变化通知
     * @param event 数据库变更事件对象
     */
    @Override
    protected void onDbChanged(EventEntity event) {
        LogUtils.debugWithTag(TAG, "onDbChanged() called with: data = [" + event + "]");

        // Events without a class or a type are ignored.
        if (event == null || event.getCls() == null || event.getType() == null) {
            return;
        }

        //用户登录状态变化，通知更新帖子的点赞状态
        if (event.getCls() == LoginUserInfoEntity.class && event.getType() == EventType.USER_LOGIN_STATUS_UPDATE) {
            // With no rows loaded there is nothing to update.
            if(mAdapter == null || mAdapter.getData() == null || mAdapter.getData().size() <= 0) {
                return;
            }
            
            for(BBSThreadEntity threadEntity : mAdapter.getData()) {
                if(threadEntity == null) {
                    continue;
                }
                // The liked flag is read again from the local store for every row, so logging in
                // or out shows the current user's likes without a new request.
                threadEntity.setLiked(LoginUserDbUtils.getInstance().isBBSThreadLiked(threadEntity.getTid()));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        LogUtils.infoWithTag(TAG, "onAttach() ");
        // The host must be a BaseActivity; the cast throws otherwise.
        mContext = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_fragment_bbs_topic_list);
        LogUtils.infoWithTag(TAG, "onCreate() ");
    }

    @Override
    protected void initView() {
        if(rootView != null) {
            initViews(rootView);
        }
        // The first load runs once the views exist: its start callback already shows the loading
        // state in them.
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.infoWithTag(TAG, "onResume() ");
    }

    @Override
    protected void initData4() {
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.infoWithTag(TAG, "onDestroyView() ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.infoWithTag(TAG, "onDestroy() ");

        // Dismissing a dialog that is still showing and clearing the field together stop the 200
        // ms delayed show in requestUserTaskCardProgress from running afterward.
        if (mRewardVideoDialog != null) {
            if (mRewardVideoDialog.isShowing()) {
                mRewardVideoDialog.dismiss();
            }
            mRewardVideoDialog = null;
        }
    }

    /****************************************************
     * 发起网络请求
     * BBS主题帖子列表通用接口
     ***************************************************/
    private void requestTopicThreadList() {
        LogUtils.infoWithTag(TAG, "requestBBSTopicThreadList() mTopicId = " + mTopicId);

        // Without a topic id nothing is requested, so no callback runs to stop the refresh or
        // load-more animation from this request.
        if (TextUtils.isEmpty(mTopicId)) {
            return;
        }

        // Page 1 always sends an empty cursor, so a sort change or refresh starts from the top
        // whatever cursor the previous order left behind.
        mWikApiManager.loadBbsThreadList(mTopicId, mCurSortType, mPageIndex, mPageIndex == 1 ? "" : mCursor,
                new WikApiManager.ApiCallback<BBSTopicThreadListRsp>() {

                    @Override
                    public void onSucceed(ApiRequest request, BaseResult<BBSTopicThreadListRsp> result, boolean isCache, Object extra) {
                        if(result == null) {
                            return;
                        }
                        // Only a page-1 reply clears the accumulated list, so during a
                        // pull-to-refresh the old rows stay visible until the reply arrives.
                        if (mPageIndex == 1) {
                            mTopicThreadList.clear();
                        }
                        BBSTopicThreadListRsp rsp = result.getData();
                        // A page with threads stores its score as the next cursor, sets each
                        // thread's liked flag from the local store, appends the threads and
                        // removes the end footer. An empty page keeps the old cursor and adds the
                        // footer instead.
                        if (rsp != null && rsp.getTopicThreadList().size() > 0) {
                            mCursor = rsp.getScore();
                            mSmartRefreshLayout.setEnableLoadMore(true);
                            ArrayList<BBSThreadEntity> topicThreadEntityList = rsp.getTopicThreadList();
                            for(BBSThreadEntity entity : topicThreadEntityList) {
                                if(entity != null) {
                                    entity.setLiked(LoginUserDbUtils.getInstance().isBBSThreadLiked(entity.getTid()));
                                }
                            }
                            mTopicThreadList.addAll(topicThreadEntityList);
                            removeFootView();
                        } else {
                            //只显示一次FootView
                            mSmartRefreshLayout.setEnableLoadMore(false);
                            addFootView();
                        }
                        // The whole list is copied into the adapter after every reply, including
                        // empty pages, so an empty page 1 leaves the adapter with no rows.
                        mAdapter.replaceThreads(mTopicThreadList);
                    }

                    @Override
                    public void onError(ApiRequest request, int taskId, String code, Object extra) {
                    }

                    @Override
                    public void onFailed(ApiRequest request, int taskId, int statusCode, String bizCode, Object extra) {
                        // On failure with no rows, load-more is turned off so pulling up cannot
                        // keep asking for a page that never loaded.
                        if(mAdapter.getData().size() <= 0) {
                            mSmartRefreshLayout.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void onCancelled(ApiRequest request, Object extra) {
                    }

                    @Override
                    public void onFinished(ApiRequest request) {
                        // Both animations are stopped without delay whatever the outcome. The
                        // empty view then moves from loading to type 3 with the no-data text.
                        mSmartRefreshLayout.finishLoadMore(0);
                        mSmartRefreshLayout.finishRefresh(0);
                        if(isAdded()) {
                            mAdapter.setEmptyView(buildEmptyView(3,
                                    getResources().getString(R.string.listview_empty_nodata)));
                        }
                    }
                });
    }

    /****************************************************
     * 发起网络请求
     * BBS用户类型任务完成情况接口
     * @param action:任务事件Id,通知服务器更新任务进度
     ***************************************************/
    private void requestUserTaskCardProgress(String action) {
        LogUtils.infoWithTag(TAG, "requestBBSUserTaskCardProgress() action = " + action);
        // No task progress is requested when RemoteConfigManager reports a visible channel.
        if (RemoteConfigManager.getInstance().isVisibleChannel()) {
            return;
        }
        mWikApiManager.requestBBSUserTaskCardProgress(action, "", "", new WikApiManager.ApiCallback<BBSUserTaskCardProgressRsp>() {
            @Override
            public void onSucceed(ApiRequest request, BaseResult<BBSUserTaskCardProgressRsp> result, boolean isCache, Object extra) {
                //需要显示时弹出任务进度弹窗
                if (result == null || result.getData() == null || !isAdded()) {
                    return;
                }
                final BBSUserTaskCardProgressRsp data = result.getData();
                // The dialog appears only when the server marks the task as one to show.
                if (data == null || data.getTaskEntity() == null || !data.getTaskEntity().isShow()) {
                    return;
                }
                // The dialog is built from fixed string arguments and the task, and starts loading
                // its reward video at once. Showing it waits 200 ms and is skipped if onDestroy
                // has cleared the field or the fragment has detached.
                mRewardVideoDialog = new BBSRewardVideoDialog(mContext,
                        "10002",
                        "android_task",
                        data.getTaskEntity());
                mRewardVideoDialog.loadRewardVideoAd();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRewardVideoDialog != null && isAdded()) {
                            mRewardVideoDialog.show();
                        }
                    }
                }, 200);
            }

            @Override
            public void onError(ApiRequest request, int taskId, String code, Object extra) {

            }

            @Override
            public void onFailed(ApiRequest request, int taskId, int statusCode, String bizCode, Object extra) {

            }

            @Override
            public void onCancelled(ApiRequest request, Object extra) {

            }

            @Override
            public void onFinished(ApiRequest request) {

            }
        });
    }

    /**
     * 论坛帖子点赞事件
     *
     * @param topicThreadEntity 点赞的帖子
     */
    private void requestThreadLike(BBSThreadEntity topicThreadEntity) {
        LogUtils.infoWithTag(TAG, "requestBBSThreadLike() ");
        // Threads without a tid are not sent.
        if (topicThreadEntity == null || TextUtils.isEmpty(topicThreadEntity.getTid())) {
            return;
        }
        // The like is sent through requestCreditListByType with the thread id. The local like
        // record is written only on success; the count and flag that the click already changed are
        // kept whatever the reply.
        mWikApiManager.requestCreditListByType(topicThreadEntity.getTid(), new WikApiManager.ApiCallback() {
            @Override
            public void onSucceed(ApiRequest request, BaseResult result, boolean isCache, Object extra) {
                //记录点赞状态
                LoginUserDbUtils.getInstance().onBBSThreadLiked(topicThreadEntity);
            }

            @Override
            public void onError(ApiRequest request, int taskId, String code, Object extra) {

            }

            @Override
            public void onFailed(ApiRequest request, int taskId, int statusCode, String bizCode, Object extra) {

            }

            @Override
            public void onCancelled(ApiRequest request, Object extra) {

            }

            @Override
            public void onFinished(ApiRequest request) {

            }
        });
    }

    /**
     * 请求话题详情
     */
    private void requestTopicDetails() {
        LogUtils.infoWithTag(TAG, "requestBBSTopicDetails() topicId = " + mTopicId);
        // Details come first because only an enabled topic may show its threads. A null reply, a
        // disabled topic or a failed request all show the error panel instead.
        mWikApiManager.requestBBSTopicDetails(mTopicId, new WikApiManager.ApiCallback<BBSTopicDetailsRsp>() {

            @Override
            public void onSucceed(ApiRequest request, BaseResult<BBSTopicDetailsRsp> result, boolean isCache, Object extra) {
                if (result == null || result.getData() == null) {
                    updateEmptyState(STATE_ERROR);
                    return;
                }
                BBSTopicDetailsRsp topicDetailsRsp = result.getData();
                if (topicDetailsRsp != null && topicDetailsRsp.getTopicEntity() != null &&
                        topicDetailsRsp.getTopicEntity().isEnable()) {
                    // Stored before the header refresh and the thread request, so the share and
                    // join-discussion buttons work from this point on.
                    mTopicDetailsEntity = topicDetailsRsp.getTopicEntity();
                    updateEmptyState(STATE_CONTENT);
                    refreshTopicHeader(mTopicDetailsEntity);

                    //必须在加载完话题详情后，再加载话题列表
                    requestTopicThreadList();
                } else {
                    updateEmptyState(STATE_ERROR);
                }
            }

            @Override
            public void onError(ApiRequest request, int taskId, String code, Object extra) {

            }

            @Override
            public void onFailed(ApiRequest request, int taskId, int statusCode, String bizCode, Object extra) {
                updateEmptyState(STATE_ERROR);
            }

            @Override
            public void onCancelled(ApiRequest request, Object extra) {
                //首次请求时显示加载中视图
                if (mPendingInitData) {
                    // The flag is cleared here, so later cancellations leave the screen as it is.
                    updateEmptyState(STATE_LOADING);
                    mPendingInitData = false;
                }
            }

            @Override
            public void onFinished(ApiRequest request) {
                // The details request also ends the pull animation, since a refresh begins with
                // this request.
                mSmartRefreshLayout.finishLoadMore(0);
                mSmartRefreshLayout.finishRefresh(0);
            }
        });
    }

    /**
     *  分享
     *
     * @param title 分享标题
     * @param url   分享网页地址
     * @param desc  分享内容
     * @param img   分享图片地址
     */
    public void showShareDialog(String title, String url, String desc, String img) {
        LogUtils.infoWithTag(TAG, "showShareDialog()");

        // An empty url leaves nothing to share, and a finishing or detached host cannot show a
        // dialog, so in both cases the method returns without effect.
        if(TextUtils.isEmpty(url)) {
            return;
        }
        if (mContext.isFinishing() || !isAdded()) {
            return;
        }

        // The dialog shares a link and offers the two WeChat targets. Its listener keeps its own
        // copies of the four values, so it can report the share when a target is tapped.
        WIKShareDialog.ShareDialogBuilder dialogShareFriends = new WIKShareDialog.ShareDialogBuilder(
                mContext, ShareManager.MediaType.MEDIA_TYPE_LINK)
                .withShareTitle(title)
                .withShareTargetUrl(url)
                .withShareDesc(desc)
                .withShareImageUrl(img)
                .enableWeiChatPlatform()
                .enableWeiChatFriendPlatform()
                .setShareDialogListener(new WIKShareDialog.ShareDialogListener() {
                    final String shareTitle = title;
                    final String shareUrl = url;
                    final String shareDesc = desc;
                    final String shareImg = img;

                    @Override
                    public void onShareClick() {
                        //提交分享上报
                        submitShareReport(ShareManager.MediaType.MEDIA_TYPE_LINK.getValue(), shareTitle, shareDesc, shareImg, shareUrl);
                    }
                });
        dialogShareFriends.show();
    }

    /**
     * 提交分享记录，完成后刷新任务进度
     *
     * @param mediaType 分享类型
     * @param title     分享标题
     * @param content   分享内容
     * @param img       分享图片地址
     * @param url       分享网页地址
     */
    private void submitShareReport(String mediaType, String title, String content,
                                   String img, String url) {
        LogUtils.infoWithTag(TAG, "requestReportShareSubmit() mediaType = " + mediaType + ","
                + "title = " + title + ",desc = " + content + "," +
                "img = " + img + ",url = " + url);

        // The task progress refresh runs from onFinished rather than onSucceed, so it does not
        // depend on the report succeeding.
        mWikApiManager.requestReportShareSubmit(mediaType, title, content,
                img, url, new WikApiManager.ApiCallback() {

                    @Override
                    public void onSucceed(ApiRequest request, BaseResult result, boolean isCache, Object extra) {

                    }

                    @Override
                    public void onError(ApiRequest request, int taskId, String code, Object extra) {

                    }

                    @Override
                    public void onFailed(ApiRequest request, int taskId, int statusCode, String bizCode, Object extra) {

                    }

                    @Override
                    public void onCancelled(ApiRequest request, Object extra) {

                    }

                    @Override
                    public void onFinished(ApiRequest request) {
                        //上报完成后刷新任务进度
                        requestUserTaskCardProgress("shareThread");
                    }
                });
    }

    public String getShareTitle() {
        // Each share getter returns an empty string until the details reply has set
        // mTopicDetailsEntity.
        if (mTopicDetailsEntity == null) {
            return "";
        }
        return mTopicDetailsEntity.getShareTitle();
    }

    public String getShareDesc() {
        if (mTopicDetailsEntity == null) {
            return "";
        }
        return mTopicDetailsEntity.getShareDesc();
    }

    public String getShareUrl() {
        if (mTopicDetailsEntity == null) {
            return "";
        }
        return mTopicDetailsEntity.getShareUrl();
    }

    public String getShareImg() {
        if (mTopicDetailsEntity == null) {
            return "";
        }
        return mTopicDetailsEntity.getShareImg();
    }

    /********************************************************************************************
     * 话题帖子列表适配器
     ********************************************************************************************/

    class BBSTopicThreadAdapter extends BaseQuickAdapter<BBSThreadEntity, BaseViewHolder> {

        /**
         * The adapter's own backing list, handed to the base class once in the constructor.
         * replaceThreads refills it from the caller's list.
         */
        private ArrayList<BBSThreadEntity>  mTopicsThreads = new ArrayList<>();
        /**
         * Hides the fragment's mContext inside this class, so code here that needs the fragment's
         * BaseActivity writes BBSTopicListFragment.this.mContext.
         */
        private Activity                    mContext;
        /**
         * Like animation, loaded on first use and reused for every row.
         */
        private ScaleAnimation              likeScaleAnimation;             //点赞动画

        private BBSTopicThreadAdapter(Activity context) {
            super(R.layout.view_bbs_topic_details_list_item);
            setNewData(mTopicsThreads);

            mContext = context;
        }

        public void replaceThreads(ArrayList<BBSThreadEntity> topicsThreadList) {
            // Clears and refills the internal list, so later changes to the caller's list do not
            // reach the adapter until the next call. A null or empty input leaves the adapter
            // empty.
            if (mTopicsThreads == null) {
                mTopicsThreads = new ArrayList<>();
            }
            mTopicsThreads.clear();
            if (topicsThreadList != null && topicsThreadList.size() > 0) {
                mTopicsThreads.addAll(topicsThreadList);
            }
            replaceData(mTopicsThreads);
        }

        @Override
        protected void convert(BaseViewHolder holder, final BBSThreadEntity threadEntity) {
            // Rows are recycled, so the branches below set visibility and listeners again instead
            // of relying on the previous binding.
            if (threadEntity == null) {
                return;
            }

            //论坛头像
            LeaderMarkSupportImageView headImageView = (LeaderMarkSupportImageView) holder.getView(R.id.imvBBSTopicUserFaceIcon);
            TextView userNameTextView = (TextView) holder.getView(R.id.tvBBSTopicUserName);
            if(threadEntity.getUserInfo() != null) {
                userNameTextView.setText(threadEntity.getUserInfo().getUserName());

                final String mUserBbsId = threadEntity.getUserInfo().getBbsUid();
                // For the logged-in user's own posts the portrait comes from the local store, so
                // it matches the current profile; other users' posts use the portrait sent with
                // the thread.
                if(AppUtils.isBbsLoginUser(mUserBbsId)) {
                    ImageUtils.displayRoundImage(mContext, headImageView,
                            LoginUserDbUtils.getInstance().getUserPortrait(),
                            R.mipmap.icon_user_default);
                } else {
                    ImageUtils.displayRoundImage(mContext, headImageView,
                            threadEntity.getUserInfo().getUserPortrait(),
                            R.mipmap.icon_user_default);
                }
                headImageView.setMarkType(threadEntity.getUserInfo().getUserLevel());
                headImageView.setOnClickListener(v -> {
                    IntentNavigator.openBBSPersonalCenterPage(mContext, 0, mUserBbsId);
                    AnalyticsManager.getInstance().onItemEvent(BBSTopicListFragment.this.mContext,
                            mIsFromTopicDetails ? BBSTopicDetailsActivity.class :
                                    BBSHotTopicThreadListActivity.class,
                            "item", "头像点击");
                });
                userNameTextView.setOnClickListener(v -> {
                    // A name tap is ignored when the bbs uid is empty; an avatar tap passes the
                    // uid on without that check.
                    if (TextUtils.isEmpty(mUserBbsId)) {
                        return;
                    }
                    IntentNavigator.openBBSPersonalCenterPage(mContext, 0, mUserBbsId);
                    AnalyticsManager.getInstance().onItemEvent(BBSTopicListFragment.this.mContext,
                            mIsFromTopicDetails ? BBSTopicDetailsActivity.class :
                                    BBSHotTopicThreadListActivity.class,
                            "item", "用户名");
                });
            }

            //帖子时间、标题、内容
            holder.setText(R.id.tvBBSTopicTime,
                    DateTimeUtils.formatRelativeTime(threadEntity.getCreateTime()));
            holder.setText(R.id.tvBBSTopicTitle, threadEntity.getSubject());
            TextView bbsTopicTextView = (TextView) holder.getView(R.id.tvBBSTopicContent);
            BBSTopicEntity bbsTopicEntity = threadEntity.getBbsTopicEntity();
            ArrayList<ImageEntity> imageEntityList = threadEntity.getImgList();

            //带话题的帖子，内容展示方式为 #话题# 内容
            if (bbsTopicEntity != null) {
                bbsTopicTextView.setVisibility(View.VISIBLE);
                // setText replaces the text left from a previous binding, so the append below adds
                // content to this binding only.
                bbsTopicTextView.setText(Html.fromHtml("<font color='#507DAF'># " + bbsTopicEntity.getTitle() + " #</font>"));
                //有图片的时候不展示帖子文字内容，无图片时展示
                if(imageEntityList == null || imageEntityList.size() <= 0) {
                    //话题与内容之间以空格分隔
                    if (!TextUtils.isEmpty(threadEntity.getContent())) {
                        bbsTopicTextView.append("  " + threadEntity.getContent());
                    }
                }
            } else {
                // Without a topic, the text is hidden when the thread has images, and also when
                // its content is empty.
                if (imageEntityList != null && imageEntityList.size() > 0) {
                    bbsTopicTextView.setVisibility(View.GONE);
                } else {
                    //不带话题的帖子，内容展示方式为 内容
                    if (!TextUtils.isEmpty(threadEntity.getContent())) {
                        bbsTopicTextView.setVisibility(View.VISIBLE);
                        bbsTopicTextView.setText(threadEntity.getContent());
                    } else {
                        bbsTopicTextView.setVisibility(View.GONE);
                    }
                }
            }

            //帖子图片九宫格
            GridView imageItemGridView = (GridView) holder.getView(R.id.gvBBSTopicImageList);
            //关闭点击事件
            imageItemGridView.setClickable(false);
            // With the grid neither clickable nor enabled, taps on the images are not handled by
            // the grid itself.
            imageItemGridView.setEnabled(false);
            bindImageGrid(imageItemGridView, threadEntity.getImgList());

            //帖子分享、评论、点赞
            LinearLayout shareLayout = (LinearLayout) holder.getView(R.id.llBBSTopicShare);
            LinearLayout commentLayout = (LinearLayout) holder.getView(R.id.llBBSTopicComment);
            TextView commentCountTextView = (TextView) holder.getView(R.id.tvBBSTopicCommentCount);
            ImageView likeImageView = (ImageView) holder.getView(R.id.imvBBSTopicLike);
            LinearLayout likeLayout = (LinearLayout) holder.getView(R.id.llBBSTopicLike);
            TextView likeCountTextView = (TextView) holder.getView(R.id.tvBBSTopicLikeCount);
            // A zero count shows the word for comment instead of 0.
            if (threadEntity.getReplyCount() > 0) {
                commentCountTextView.setText(String.valueOf(threadEntity.getReplyCount()));
            } else {
                commentCountTextView.setText("评论");
            }
            likeCountTextView.setText(String.valueOf(threadEntity.getLikeCount()));
            shareLayout.setOnClickListener(v -> {
                //分享点击统计，未登录时点击跳转登录页面
                AnalyticsManager.getInstance().onItemEvent(BBSTopicListFragment.this.mContext,
                        mIsFromTopicDetails ? BBSTopicDetailsActivity.class : BBSHotTopicThreadListActivity.class,
                        "item", LoginUserDbUtils.getInstance().isLoggedIn() ? "分享" : "分享-未登录");
                if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                    IntentNavigator.openUserLoginPage(BBSTopicListFragment.this.mContext, "");
                    return;
                }

                // Shares the thread rather than the topic, using the thread's subject and web url;
                // an empty url makes showShareDialog do nothing.
                showShareDialog(threadEntity.getSubject(), threadEntity.getWebUrl(),
                        threadEntity.getShareDesc(), threadEntity.getShareImg());
            });

            //评论：跳转帖子详情
            commentLayout.setOnClickListener(v -> {
                IntentNavigator.openBBSThreadDetailPage(mContext, threadEntity.getTid(), false);
            });

            //点赞操作
            final boolean isLiked = threadEntity.isLiked();
            likeImageView.setSelected(isLiked);
            likeLayout.setOnClickListener(view -> {
                //帖子点赞点击统计，未登录时点击跳转登录页面
                AnalyticsManager.getInstance().onEvent(BBSTopicListFragment.this.mContext,
                        mIsFromTopicDetails ? BBSTopicDetailsActivity.class : BBSHotTopicThreadListActivity.class,
                        LoginUserDbUtils.getInstance().isLoggedIn() ? "赞" : "赞-未登录");
                if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                    IntentNavigator.openUserLoginPage(BBSTopicListFragment.this.mContext, "");
                    return;
                }

                if (isLiked) {
                    ToastUtils.showToast(mContext, "您已赞过喽~");
                    return;
                } else {
                    //更新点赞状态并发起点赞请求
                    threadEntity.setLikeCount((threadEntity.getLikeCount() + 1));
                    threadEntity.setLiked(true);
                    likeImageView.setSelected(true);
                    startLikeAnimation(likeImageView);
                    // Rebinds this row so the count text and the captured isLiked reflect the
                    // like; a second tap then shows the already-liked toast.
                    notifyItemChanged(holder.getLayoutPosition(), 1);
                    // Kept in the fragment field and then sent; the request uses it only as its
                    // argument.
                    mPendingLikeEntity = threadEntity;
                    requestThreadLike(mPendingLikeEntity);
                }
            });
        }

        /**
         * 帖子点赞时，需要添加动画缩放效果
         */
        private void startLikeAnimation(View view) {
            LogUtils.infoWithTag(BaseQuickAdapter.TAG, "startLikeAnimation() ");
            // Loaded once, and the same instance is started on every view that gets liked.
            if(likeScaleAnimation == null) {
                likeScaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.anim_thread_like);
            }
            view.startAnimation(likeScaleAnimation);
        }

        /**
         * 处理帖子中的图片
         *
         * @param gridView      图片网格
         * @param imageItemList 图片列表
         */
        private void bindImageGrid(GridView gridView, ArrayList<ImageEntity> imageItemList) {
            if (gridView == null) {
                return;
            }

            // Without images the grid is hidden. Since rows are recycled, the grid is set back to
            // visible at the end whenever images exist.
            if (imageItemList == null || imageItemList.isEmpty()) {
                gridView.setVisibility(View.GONE);
                return;
            }
            // Available width is the screen width minus 40 dp of margins. Example: a screen 1080
            // px wide where dip2px gives 120 px for 40 dp leaves 960 px. One image is then 480 by
            // 360 px, and several are 320 by 290 px each (3200 / 11, rounded down).
            int screenWidth = AppUtils.getScreenWidth(mContext) - AppUtils.dip2px(mContext, 40);
            int columnWith;
            int columnHeight;
            int defaultImgId;
            if (imageItemList.size() == 1) {
                //单张图：宽为可用宽度的1/2
                columnWith = screenWidth / 2;
                columnHeight = columnWith * 3 / 4;
                defaultImgId = R.mipmap.bg_bbs_thread_list_img_large_default;
            } else {
                //多张图：宽为可用宽度的1/3
                columnWith = screenWidth / 3;
                columnHeight = columnWith * 10 / 11;
                defaultImgId = R.mipmap.bg_bbs_thread_list_img_small_default;
            }
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            // The grid is sized so every image fits in one row, with 5 dp gaps between them.
            // Continuing the example with 15 px gaps, three images give 320 * 3 + 15 * 2 = 990 px.
            params.width = columnWith * imageItemList.size() + AppUtils.dip2px(mContext, 5) * (imageItemList.size() - 1);

            // One column per image, so all images sit in a single row however many there are.
            gridView.setNumColumns(imageItemList.size());

            ImageGridAdapter girdImageAdapter;
            // A new ImageGridAdapter is created on every bind and given the images, the cell size
            // and the fallback image chosen above.
            girdImageAdapter = new ImageGridAdapter(mContext);
            gridView.setAdapter(girdImageAdapter);
            girdImageAdapter.setImages(imageItemList);
            girdImageAdapter.setItemSize(columnWith, columnHeight, defaultImgId);

            //设置可见
            gridView.setVisibility(View.VISIBLE);
        }
    }
}
