/*
 * Shows a paged, pull-to-refresh list of users fetched by WikApiManager.requestBBSUserFollowList
 * for the bbsUid given in the arguments, with a follow button on each row. initView sets up the
 * API manager and arguments and tries a first load, and initData4 builds the refresh layout and
 * recycler view. Each successful response either replaces or extends userList, which the adapter
 * copies. A footer marks the end of the data. The follower and subscriber counts come from page
 * one, are changed locally by onDbChanged events, and are reported through
 * OnFollowerCountChangeListener.
 */
package com.beltetec.kashen.ui.activity.bbs.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beltetec.kashen.BaseLazyFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbChangeType;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSUserFollowListRsp;
import com.beltetec.kashen.ui.activity.bbs.BBSUserFollowActivity;
import com.beltetec.kashen.ui.activity.bbs.view.LeaderMarkSupportImageView;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;
import com.beltetec.kashen.widget.WIKDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description 社区粉丝列表
 */
public class BBSUserFollowerListFragment extends BaseLazyFragment implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Used as the log tag and also as the tag passed to ImageLoader.display for row portraits.
     */
    private static final String TAG = "BBSUserFollowerListFragment";

    /**
     * Argument key read by initBundle. When it is absent, bbsUid stays "" and the page counts as
     * the logged-in user's own page.
     */
    public static final String FOLLOWER_BBS_UID_KEY = "follower_bbsUid";

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private FollowerAdapter adapter;

    /**
     * Rows gathered across all loaded pages, in server order. A page-one success clears it, and
     * later pages append to it. onDbChanged uses its indexes for notifyItemChanged, so its order
     * must match the adapter's rows.
     */
    private ArrayList<UserInfoEntity> userList = new ArrayList<>();

    /**
     * Set by the cast in onAttach and used as the Context for views, dialogs, navigation and event
     * tracking.
     */
    private BBSUserFollowActivity followActivity;

    private WikApiManager wikApiManager;

    /**
     * User whose list is shown. An empty value makes initBundle treat the page as the logged-in
     * user's own page.
     */
    private String bbsUid = "";

    /**
     * One-based page number sent with the request. onRefresh resets it to 1, onLoadMore raises it
     * before requesting, and onFailure undoes that raise.
     */
    private int page = 1;

    /**
     * Starts true so that the first loadData after the lazy load sends a request without a user
     * gesture.
     */
    private boolean needReload = true;

    /**
     * Set only after initBundle has filled bbsUid, so loadData cannot request with an unset uid.
     */
    private boolean initialized = false;

    private int pageSize = 10;
    private EmptyView emptyView;
    private FootView footView;

    /**
     * 是否是我的粉丝
     */
    private boolean isSelfPage;

    /**
     * May be null. Every count change checks it before calling it.
     */
    private OnFollowerCountChangeListener countListener;

    /**
     * Both counts are taken from the page-one response. onDbChanged then moves them by one per
     * event and never lets them go below zero.
     */
    private int followerCount;
    private int subscriberCount;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a BBSUserFollowActivity.
        followActivity = (BBSUserFollowActivity) activity;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResId(R.layout.layout_fragment_bbs_user_follower);
    }

    @Override
    protected void initView() {
        super.initView();
        // Prepares the API manager and arguments, then attempts the first load.
        initFragmentData();
    }

    @Override
    protected void initData4() {
        super.initData4();
        // The views are built only when the base fragment has inflated a root view.
        if (rootView != null) {
            initViews(rootView);
        }
    }

    @Override
    protected void loadData() {
        // This is the only path that sends the list request. It fires only after
        // initFragmentData has run, the lazy load has happened and a reload was asked for.
        // needReload is cleared as soon as the request is sent, so repeated calls do nothing until
        // onRefresh or onLoadMore sets it again.
        if (initialized && isLazyLoaded && needReload) {
            requestFollowerList();
            needReload = false;
        }
    }

    private void initViews(View rootView) {
        initRefreshLayout(rootView);
        initRecyclerView(rootView);
        // The loading placeholder stays until the first request finishes, when onFinish swaps it
        // for the no-data view.
        showEmptyLoading();
    }

    private void showEmptyLoading() {
        // getResources needs the fragment to be attached, so the placeholder is skipped otherwise.
        if (isAdded()) {
            adapter.setEmptyView(buildEmptyView(1,
                    getResources().getString(R.string.listview_empty_loading), false));
        }
    }

    /**
     * Order matters here. The API manager and bbsUid must be ready before initialized turns true
     * and loadData is called, because that call may send the request at once.
     */
    private void initFragmentData() {
        wikApiManager = new WikApiManager();
        initBundle();
        initialized = true;
        loadData();
    }

    private void initBundle() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(FOLLOWER_BBS_UID_KEY)) {
            bbsUid = arguments.getString(FOLLOWER_BBS_UID_KEY);
        }

        // Example: with an argument of "123" and a logged-in uid of "123", or an empty argument,
        // isSelfPage is true. With "456" it is false. This flag changes the button labels and
        // which count onDbChanged moves.
        if (TextUtils.isEmpty(bbsUid) || bbsUid.equals(LoginUserDbUtils.getInstance().getBbsUid())) {
            isSelfPage = true;
        } else {
            isSelfPage = false;
        }

        Logger.d(TAG, "initBundle()  mBBSUid = " + bbsUid);
    }

    /**
     * One EmptyView is kept and rebuilt in place on each call through its own builder. This file
     * uses mode 1 with the loading text and no retry, and mode 3 with the no-data text and retry
     * enabled.
     */
    private EmptyView buildEmptyView(int mode, String info, boolean isEnabledClick) {
        if (emptyView == null) {
            emptyView = new EmptyView.EmptyViewBuilder(followActivity)
                    .build();
        }
        emptyView = emptyView.getEmptyViewBuilder()
                .setType(mode)
                .setContent(info)
                .setShowRetry(isEnabledClick)
                .build();
        return emptyView;
    }

    /**
     * Marks the end of the list. It turns off the refresh layout's load-more so no further page is
     * requested. The footer-count check keeps a second call from adding another footer.
     */
    private void addFooterView() {
        Logger.d("LoanListActivity", "addFooterView() ");
        if (footView == null) {
            footView = new FootView(followActivity);
        }
        if (adapter.getFooterLayoutCount() > 0) {
            return;
        }
        smartRefreshLayout.setEnableLoadMore(false);
        adapter.addFooterView(footView);
    }

    /**
     * Load-more is turned back on even when no footer was ever created, so a non-empty page always
     * reopens paging.
     */
    private void removeFooterView() {
        Logger.d("LoanListActivity", "deleteFooterView() ");
        smartRefreshLayout.setEnableLoadMore(true);
        if (footView == null) {
            return;
        }
        if (adapter.getFooterLayoutCount() > 0) {
            adapter.removeFooterView(footView);
        }
    }

    private void initRefreshLayout(View rootView) {
        smartRefreshLayout = rootView.findViewById(R.id.smartRefreshBBSUserFollower);
        // The casts pick the listener overloads, since this fragment implements both interfaces.
        smartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        smartRefreshLayout.setOnRefreshListener((OnRefreshListener) this);
    }

    private void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.rvBBSUserFollower);
        recyclerView.setLayoutManager(new LinearLayoutManager(followActivity));
        adapter = new FollowerAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getItem(position);
                // The instanceof test also rejects null. A valid row opens that user's personal
                // center and logs an event whose label depends on whether the row is the logged-in
                // user.
                if (item != null && item instanceof UserInfoEntity) {
                    UserInfoEntity userInfoEntity = (UserInfoEntity) item;

                    IntentNavigator.openBBSPersonalCenterPage(followActivity, 1, userInfoEntity.getBbsUid());
                    boolean isMine = LoginUserDbUtils.getInstance().isSameNonEmptyString(LoginUserDbUtils.getInstance().getBbsUid(), userInfoEntity.getBbsUid());
                    EventTracker.getInstance().onEvent(followActivity, BBSUserFollowActivity.class
                            , "粉丝列表-" + (isMine ? "我的社区" : "TA的社区"));
                }
            }
        });
    }

    private void requestFollowerList() {
        Logger.d(TAG, "requestBBSUserFollowList() mBBSUid = " + bbsUid);
        // The current page value is read when the request is built. The callbacks read page again
        // later, so they see any change made in the meantime.
        wikApiManager.requestBBSUserFollowList(bbsUid, 2, page, new WikApiManager.RequestCallback2<BBSUserFollowListRsp>() {

            @Override
            public void onSuccess(ApiRequest param, BaseResult<BBSUserFollowListRsp> statusCode, boolean result, Object object) {
                // A null result leaves the list untouched, but onFinish still stops the refresh
                // indicators.
                if (statusCode == null) {
                    return;
                }
                Logger.d(TAG, "requestBBSUserFollowList() onSucceed result= " + statusCode.toString());
                BBSUserFollowListRsp userFollowListRsp = statusCode.getData();
                // On page one the old rows are dropped before new ones are added. If the response
                // data is null, the previous counts are kept but still sent to the listener.
                if (page == 1) {
                    userList.clear();
                    adapter.setNewData(userList);
                    if (userFollowListRsp != null) {
                        followerCount = userFollowListRsp.getFollowerCount();
                        subscriberCount = userFollowListRsp.getSubscriberCount();
                    }
                    if (countListener != null) {
                        countListener.onCountChanged(subscriberCount, followerCount);
                    }
                }
                // Example: if page 3 returns no rows, the footer is shown, load-more is turned
                // off, and userList keeps pages 1 and 2. A non-empty page removes the footer and
                // appends its rows.
                if (userFollowListRsp != null && userFollowListRsp.getBbsUserFollowList().size() > 0) {
                    adapter.setEnableLoadMore(true);
                    removeFooterView();
                    userList.addAll(userFollowListRsp.getBbsUserFollowList());
                } else {
                    adapter.setEnableLoadMore(false);
                    addFooterView();
                }

                // The adapter copies userList into its own list and replaces its rows with that
                // copy.
                adapter.setData(userList);
            }

            @Override
            public void onStart(ApiRequest param, Object object) {

            }

            @Override
            public void onFinish(ApiRequest param) {
                // Both indicators are stopped on every outcome, with no delay, because this runs
                // whether the request succeeded or failed.
                smartRefreshLayout.finishLoadMore(0);
                smartRefreshLayout.finishRefresh(0);
                // The no-data view with retry replaces the loading placeholder. The adapter shows
                // it only while there are no rows.
                if (isAdded()) {
                    adapter.setEmptyView(buildEmptyView(3,
                            getResources().getString(R.string.listview_empty_nodata), true));
                }
            }

            @Override
            public void onFailure(ApiRequest param, int errorCode, int errorType, String errorMessage, Object object) {
                // Example: onLoadMore raised page from 1 to 2 and the request failed, so page
                // returns to 1 and the next load-more asks for 2 again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                // Paging stays off while the list is empty, so a failed first load cannot trigger
                // load-more.
                if (adapter != null && adapter.getData().size() <= 0) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }
            }

            @Override
            public void onError(ApiRequest param, int errorCode, String errorMessage, Object object) {
            }
        });
    }

    /**
     * Sends the given user through submitUserInfoStepTwo. A loading dialog runs from onStart to
     * onFinish, and both steps are skipped while the activity is finishing. Success only shows a
     * toast. The row itself is changed by onDbChanged when a BBS_USER_UN_SUBSCRIBER event arrives.
     */
    private void requestCancelFollow(UserInfoEntity userInfoEntity) {
        Logger.d(TAG, "requestBBSUserCancelFollow() userInfoEntity = " + userInfoEntity.toString());
        wikApiManager.submitUserInfoStepTwo(userInfoEntity, new WikApiManager.RequestCallback2() {
            @Override
            public void onStart(ApiRequest param, Object object) {
                if (followActivity.isFinishing()) {
                    return;
                }
                followActivity.showLoadingDialog(true);
            }

            @Override
            public void onFinish(ApiRequest param) {
                if (followActivity.isFinishing()) {
                    return;
                }
                followActivity.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(ApiRequest param, BaseResult statusCode, boolean result, Object object) {
                ToastUtil.showToast(followActivity, "已取消关注");
            }

            @Override
            public void onFailure(ApiRequest param, int errorCode, int errorType, String errorMessage, Object object) {
            }

            @Override
            public void onError(ApiRequest param, int errorCode, String errorMessage, Object object) {
            }
        });
    }

    /**
     * Sends the given user through submitUserInfoStepOne, with the same loading-dialog handling as
     * requestCancelFollow. Success only shows a toast, and row changes come through onDbChanged on
     * a BBS_USER_SUBSCRIBER event.
     */
    private void requestAddFollow(UserInfoEntity userInfoEntity) {
        Logger.d(TAG, "requestBBSUserAddFollow() userInfoEntity = " + userInfoEntity);
        wikApiManager.submitUserInfoStepOne(userInfoEntity, new WikApiManager.RequestCallback2() {
            @Override
            public void onStart(ApiRequest param, Object object) {
                if (followActivity.isFinishing()) {
                    return;
                }
                followActivity.showLoadingDialog(true);
            }

            @Override
            public void onFinish(ApiRequest param) {
                if (followActivity.isFinishing()) {
                    return;
                }
                followActivity.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(ApiRequest param, BaseResult statusCode, boolean result, Object object) {
                ToastUtil.showToast(followActivity, "关注成功");
            }

            @Override
            public void onFailure(ApiRequest param, int errorCode, int errorType, String errorMessage, Object object) {
            }

            @Override
            public void onError(ApiRequest param, int errorCode, String errorMessage, Object object) {
            }
        });
    }

    /**
     * Events with no data, no entity class or no change type are ignored. A login-status change
     * reloads the list. Subscribe and unsubscribe events flip the matching row's subscriber flag
     * and move one count.
     */
    @Override
    protected void onDbChanged(DbChangeEvent data) {
        Logger.d(TAG, "onDbChanged() called with: data = [" + data + "]");
        if (data == null) {
            return;
        }
        if (data.getEntityClass() == null || data.getChangeType() == null) {
            return;
        }


        if (data.getEntityClass() == LoginUserInfoEntity.class) {
            if (data.getChangeType() == DbChangeType.USER_LOGIN_STATUS_UPDATE) {
                // autoRefresh shows the refresh header and calls onRefresh, which reloads from
                // page one.
                smartRefreshLayout.autoRefresh();
            }
        } else if (data.getEntityClass() == UserInfoEntity.class) {
            UserInfoEntity followerChangeUserInfoEntity = null;
            Object dataT = data.getData();
            if (dataT instanceof UserInfoEntity) {
                followerChangeUserInfoEntity = (UserInfoEntity) dataT;
            }
            // Events whose payload is not a UserInfoEntity are dropped.
            if (followerChangeUserInfoEntity == null) {
                return;
            }
            // BBS 用户关注
            if (data.getChangeType() == DbChangeType.BBS_USER_SUBSCRIBER) {
                if (isSelfPage) {
                    // contains and indexOf rely on UserInfoEntity.equals to find the row matching
                    // the event's entity.
                    if (userList.contains(followerChangeUserInfoEntity)) {
                        int index = userList.indexOf(followerChangeUserInfoEntity);
                        userList.get(index).setSubscriber(true);
                        adapter.notifyItemChanged(index);
                    }
                    // On the user's own page, subscribing to anyone raises subscriberCount by one,
                    // even when that user is not in the loaded rows.
                    subscriberCount += 1;
                    if (countListener != null) {
                        countListener.onCountChanged(subscriberCount, followerCount);
                    }
                } else {
                    // On another user's page, only an event about the page owner raises
                    // followerCount. Other events just update a matching row.
                    if (LoginUserDbUtils.getInstance().isSameNonEmptyString(bbsUid, followerChangeUserInfoEntity.getBbsUid())) {
                        followerCount += 1;
                        if (countListener != null) {
                            countListener.onCountChanged(subscriberCount, followerCount);
                        }

                        if (userList.contains(followerChangeUserInfoEntity)) {
                            int index = userList.indexOf(followerChangeUserInfoEntity);
                            userList.get(index).setSubscriber(true);
                            adapter.notifyItemChanged(index);
                        }

                    } else {
                        if (userList.contains(followerChangeUserInfoEntity)) {
                            int index = userList.indexOf(followerChangeUserInfoEntity);
                            userList.get(index).setSubscriber(true);
                            adapter.notifyItemChanged(index);
                        }
                    }
                }
                // BBS 用户取消关注
            } else if (data.getChangeType() == DbChangeType.BBS_USER_UN_SUBSCRIBER) {
                if (isSelfPage) {
                    if (userList.contains(followerChangeUserInfoEntity)) {
                        int index = userList.indexOf(followerChangeUserInfoEntity);
                        userList.get(index).setSubscriber(false);
                        adapter.notifyItemChanged(index);
                    }
                    // The count is clamped at zero: a count of 3 becomes 2, and a count of 0 stays
                    // 0.
                    if (subscriberCount <= 0) {
                        subscriberCount = 0;
                    } else {
                        subscriberCount -= 1;
                    }
                    if (countListener != null) {
                        countListener.onCountChanged(subscriberCount, followerCount);
                    }
                } else {
                    if (LoginUserDbUtils.getInstance().isSameNonEmptyString(bbsUid, followerChangeUserInfoEntity.getBbsUid())) {
                        // The same clamp applies to followerCount when the page owner is the one
                        // unsubscribed.
                        if (followerCount <= 0) {
                            followerCount = 0;
                        } else {
                            followerCount -= 1;
                        }
                        if (countListener != null) {
                            countListener.onCountChanged(subscriberCount, followerCount);
                        }
                        if (userList.contains(followerChangeUserInfoEntity)) {
                            int index = userList.indexOf(followerChangeUserInfoEntity);
                            userList.get(index).setSubscriber(false);
                            adapter.notifyItemChanged(index);
                        }
                    } else {
                        if (userList.contains(followerChangeUserInfoEntity)) {
                            int index = userList.indexOf(followerChangeUserInfoEntity);
                            userList.get(index).setSubscriber(false);
                            adapter.notifyItemChanged(index);
                        }
                    }
                }

            }
        }
    }

    /**
     * The negative button only closes the dialog. The positive button calls requestCancelFollow
     * for the row that opened it.
     */
    private void showCancelFollowDialog(UserInfoEntity userInfoEntity) {
        new WIKDialog.Builder(followActivity)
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
                        requestCancelFollow(userInfoEntity);
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Returns to page one so the success callback clears the old rows and reloads the counts.
        page = 1;
        needReload = true;
        loadData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // needReload is set before loadData, because loadData does nothing while it is false.
        needReload = true;
        page++;
        loadData();
    }

    /**
     * Inner class, so convert can read the fragment's isSelfPage and userList. It keeps its own
     * list, which setData refills.
     */
    class FollowerAdapter extends BaseQuickAdapter<UserInfoEntity, BaseViewHolder> {
        private List<UserInfoEntity> data;

        public FollowerAdapter() {
            super(R.layout.layout_bbs_user_follower);
            data = new ArrayList<>();
            setNewData(data);
        }

        /**
         * Clears and refills the same list object rather than keeping the caller's list. A null or
         * empty input leaves the adapter empty.
         */
        public void setData(List<UserInfoEntity> list) {
            if (data == null) {
                data = new ArrayList<>();
            }
            data.clear();
            if (list != null && list.size() > 0) {
                data.addAll(list);
            }
            replaceData(data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final UserInfoEntity user) {
            // The divider is hidden on the last row, measured against userList rather than the
            // adapter's own list.
            if (helper.getLayoutPosition() == userList.size() - 1) {
                helper.setVisible(R.id.viewLineBBSUserFollower, false);
            } else {
                helper.setVisible(R.id.viewLineBBSUserFollower, true);
            }
            if (user != null) {
                LeaderMarkSupportImageView headImageView = helper.getView(R.id.imvBBSUserFollowerHead);
                // A row with an empty bbsUid shows the logged-in user's portrait instead of the
                // row's own.
                if (TextUtils.isEmpty(user.getBbsUid())) {
                    ImageLoader.display(TAG, headImageView, LoginUserDbUtils.getInstance().getUserPortrait(), R.mipmap.icon_user_default);
                } else {
                    ImageLoader.display(TAG, headImageView, user.getUserPortrait(), R.mipmap.icon_user_default);
                }
                headImageView.setMarkType(user.getUserLevel());
                helper.setText(R.id.tvBBSUserFollowerName, user.getUserName());
                helper.setText(R.id.tvBBSUserFollowerLevel, user.getGroupTitle() + "");
                helper.setText(R.id.tvBBSUserFollowerThreadCount, "主题：" + user.getThreadCount());
                helper.setText(R.id.tvBBSUserFollowerPostCount, "回帖：" + user.getPostCount());
                TextView followButton = helper.getView(R.id.tvBBSUserFollower);
                String loginBbsUid = LoginUserDbUtils.getInstance().getBbsUid();
                String followUserBbsUid = user.getBbsUid();
                // The button is hidden on the logged-in user's own row.
                if (loginBbsUid.equals(followUserBbsUid)) {
                    followButton.setVisibility(View.GONE);
                } else {
                    followButton.setVisibility(View.VISIBLE);
                }
                boolean isSubscriber = user.isSubscriber();
                boolean isFollower = user.isFollower();
                // Own page: "互相关注" (selected) when isSubscriber is true, otherwise "关注". Other
                // page: "互相关注" when both flags are true, "已关注" when only isSubscriber is true,
                // otherwise "关注".
                if (isSelfPage) {
                    if (isSubscriber) {
                        followButton.setText("互相关注");
                        followButton.setSelected(true);
                    } else {
                        followButton.setText("关注");
                        followButton.setSelected(false);
                    }
                } else {
                    if (isSubscriber && isFollower) {
                        followButton.setText("互相关注");
                        followButton.setSelected(true);
                    } else if (isSubscriber && !isFollower) {
                        followButton.setText("已关注");
                        followButton.setSelected(true);
                    } else {
                        followButton.setText("关注");
                        followButton.setSelected(false);
                    }
                }
                // isSubscriber is captured when the row is bound, so a click acts on the state
                // shown until the row is bound again.
                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Users who are not logged in are sent to the login page, and no follow
                        // request is made.
                        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                            IntentNavigator.openUserLoginPage(followActivity, null);
                            EventTracker.getInstance().onEvent(followActivity, BBSUserFollowActivity.class
                                    , "粉丝列表-关注-未登录");
                            return;
                        }

                        if (isSubscriber) {
                            // 取消关注
                            showCancelFollowDialog(user);
                            EventTracker.getInstance().onEvent(followActivity, BBSUserFollowActivity.class
                                    , "粉丝列表-取消关注");
                        } else {
                            // 去关注
                            requestAddFollow(user);
                            EventTracker.getInstance().onEvent(followActivity, BBSUserFollowActivity.class
                                    , "粉丝列表-关注");
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces any earlier listener. Counts are only reported to the listener set at the time of
     * the change.
     */
    public void setCountListener(OnFollowerCountChangeListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Arguments come in the order subscriberCount first, then followerCount.
     */
    public interface OnFollowerCountChangeListener {
        void onCountChanged(int subscriberCount, int followerCount);
    }

}
