/*
 * Shows a paged list of the users that one community user follows, lets the viewer follow or
 * unfollow any of them, and reports the two counts to the host. Setup reads the target uid from
 * the arguments and routes every fetch through loadData, whose flags allow one request per refresh
 * or load-more. Each response either replaces the list (page 1) or appends to it, and switches
 * load-more and an end-of-list footer. Follow changes arrive through onDbChanged, which either
 * refetches, adjusts the count, or updates the matching row. The page counter, userList and the
 * counts are shared by the request callbacks, the refresh listeners and onDbChanged.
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
import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbChangeType;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.request.ApiRequest;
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
 * 用户详情 - 关注Fragment
 *
 */

public class BBSUserSubscriberListFragment extends BaseLazyFragment implements OnLoadMoreListener, OnRefreshListener {
    private static final String TAG = "BBSUserSubscriberListFragment";
    /**
     * Host activity, captured in onAttach; used as the context for views, dialogs, navigation and
     * the loading dialog.
     */
    private BBSUserFollowActivity activity;
    private RecyclerView recyclerView;
    private WikApiManager model;
    private SmartRefreshLayout refreshLayout;
    private SubscriberAdapter adapter;
    /**
     * Backing list for the adapter: cleared when page 1 arrives and extended with each later page;
     * also searched by onDbChanged to find the row for a changed user.
     */
    private ArrayList<UserInfoEntity> userList = new ArrayList<>();


    /**
     * One-based page number sent with each request; load-more raises it before the request and a
     * failed or erroring request lowers it again.
     */
    private int page = 1;
    private String bbsUid = "";
    /**
     * Set by refresh and load-more and cleared once loadData starts a request, so that repeated
     * loadData calls produce one request.
     */
    private boolean needLoad = true;
    private boolean initialized = false;
    /**
     * True when no uid was passed or the uid is the logged-in user's; decides in onDbChanged
     * whether follow changes alter the list itself or only a row's state.
     */
    private boolean isSelf = false;
    public static final String EXTRA_SUBSCRIBER_BBS_UID = "subscriber_bbsUid";

    private FootView footView;
    private EmptyView emptyView;
    private CountListener countListener;

    private int pageSize = 10;

    /**
     * Number of users the viewed user follows; taken from the page-1 response and then adjusted
     * locally by onDbChanged.
     */
    private int subscriberCount;

    /**
     * Taken from the page-1 response; only forwarded to the listener and never changed locally.
     */
    private int followerCount;

    /**
     * The cast requires the host to be a BBSUserFollowActivity; any other host throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BBSUserFollowActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResId(R.layout.layout_fragment_bbs_user_subscriber);
    }

    /**
     * Non-view setup and the first loadData call start from here; the views are built separately
     * in initData4.
     */
    @Override
    protected void initView() {
        super.initView();
        initData();
    }

    /**
     * Builds the refresh layout and list only when the base class has inflated rootView; the
     * request callbacks use refreshLayout and adapter, so these must exist before a response
     * arrives.
     */
    @Override
    protected void initData4() {
        super.initData4();
        if (rootView != null) {
            initViews(rootView);
        }
    }

    private void initData() {
        model = new WikApiManager();
        initBundle();
        // initialized must be set before loadData runs, or the first call would skip the
        // initial request.
        initialized = true;
        loadData();
    }

    /**
     * 初始化完成、可见且需要加载时才请求列表
     */
    @Override
    protected void loadData() {
        // This method is the single gate for loading the list. It requests only
        // once setup has finished, the base class reports the lazy load done, and a load is
        // pending. Clearing needLoad afterwards means repeated calls issue no second request until
        // a refresh or load-more sets it again.
        if (initialized && isLazyLoaded && needLoad) {
            requestFollowList();
            needLoad = false;
        }
    }

    /**
     * The uid comes from the EXTRA_SUBSCRIBER_BBS_UID argument and stays an empty string when the
     * argument or key is absent. isSelf is false only when the uid is non-empty and differs from
     * the logged-in user's uid, so a missing uid counts as the viewer's own list.
     */
    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_SUBSCRIBER_BBS_UID)) {
                bbsUid = bundle.getString(EXTRA_SUBSCRIBER_BBS_UID);
            }
        }

        if (!TextUtils.isEmpty(bbsUid) && !bbsUid.equals(LoginUserDbUtils.getInstance()
                .getBbsUid())) {
            isSelf = false;
        } else {
            isSelf = true;
        }

        Logger.d(TAG, "initBundle()  mBBSUid = " + bbsUid);
    }

    /**
     * The loading empty view is installed last because it needs the adapter that initRecyclerView
     * creates.
     */
    private void initViews(View contentView) {
        initRefreshLayout(contentView);

        initRecyclerView(contentView);

        showEmptyLoading();
    }

    private void initRefreshLayout(View contentView) {
        refreshLayout = contentView.findViewById(R.id.smartRefreshBBSUserSubscriber);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
    }

    /**
     * Tapping a row opens that user's community page and logs an event whose label depends on
     * whether the tapped user is the logged-in one.
     */
    private void initRecyclerView(View contentView) {
        recyclerView = contentView.findViewById(R.id.rvBBSUserSubscriber);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SubscriberAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object obj = adapter.getItem(position);
                // Skips positions with no item or a non-user item, so the cast below cannot fail.
                if (obj == null || !(obj instanceof UserInfoEntity)) {
                    return;
                }
                UserInfoEntity item = (UserInfoEntity) obj;
                IntentNavigator.openBBSPersonalCenterPage(activity, 1, item.getBbsUid());

                boolean isSelf = LoginUserDbUtils.getInstance()
                        .isSameNonEmptyString(LoginUserDbUtils.getInstance()
                                .getBbsUid(), item.getBbsUid());

                EventTracker.getInstance().onEvent(activity, BBSUserFollowActivity.class, "关注列表-" + (isSelf ? "我的社区" : "TA的社区"));
            }
        });
    }

    /**
     * The page is raised before loadData runs, so a list showing page 1 requests page 2; if that
     * request fails, onFailure or onError brings the page back to 1.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        this.needLoad = true;
        page = page + 1;
        loadData();
    }

    /**
     * Resetting to page 1 makes onSuccess clear the list and reread both counts instead of
     * appending.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        this.needLoad = true;
        loadData();
    }

    /**
     * The isAdded check is needed because getResources throws on a fragment that is not attached
     * to an activity.
     */
    private void showEmptyLoading() {
        if (isAdded()) {
            adapter.setEmptyView(buildEmptyView(1, getResources().getString(R.string.listview_empty_loading), false));
        }
    }

    /**
     * 添加底部加载提示布局
     */
    private void addFooterView() {
        Logger.d("LoanListActivity", "addFooterView() ");
        if (footView == null) {
            footView = new FootView(activity);
        }
        if (adapter.getFooterLayoutCount() > 0) {
            return;
        }

        refreshLayout.setEnableLoadMore(false);

        adapter.addFooterView(footView);
    }

    /**
     * 删除底部加载提示布局
     */
    private void deleteFooterView() {
        Logger.d("LoanListActivity", "deleteFooterView() ");
        if (footView == null) {
            return;
        }

        refreshLayout.setEnableLoadMore(true);

        if (adapter.getFooterLayoutCount() > 0) {
            adapter.removeFooterView(footView);
        }
    }

    /**
     * 获取关注列表
     */
    private void requestFollowList() {
        Logger.d(TAG, "requestBBSUserFollowList() mBBSUid = " + bbsUid);
        model.requestBBSUserFollowList(bbsUid, 1, page, new WikApiManager.RequestCallback2<BBSUserFollowListRsp>() {
            @Override
            public void onStart(ApiRequest netParams, Object object) {

            }

            @Override
            public void onFinish(ApiRequest netParams) {
                refreshLayout.finishLoadMore(0);
                refreshLayout.finishRefresh(0);

                if (isAdded()) {
                    adapter.setEmptyView(buildEmptyView(3, getResources().getString(R.string.listview_empty_nodata), true));
                }
            }

            @Override
            public void onSuccess(ApiRequest netParams, BaseResult<BBSUserFollowListRsp> result, boolean fromCache, Object object) {
                // A null result leaves the list and counts unchanged; the indicators were already
                // stopped in onFinish.
                if (result == null) {
                    return;
                }
                Logger.d(TAG, "requestBBSUserFollowList() onSucceed result= " + result.toString());
                BBSUserFollowListRsp response = result.getData();
                // Page 1 replaces everything: the list is emptied and handed to the adapter, and
                // the counts from this response go to the listener.
                if (page == 1) {
                    userList.clear();
                    adapter.setNewData(userList);
                    if (response != null) {
                        followerCount = response.getFollowerCount();
                        subscriberCount = response.getSubscriberCount();
                        if (countListener != null) {
                            countListener.onCountChanged(subscriberCount, followerCount);
                        }
                    }
                }
                // A non-empty page keeps load-more on and removes any end footer before appending.
                // An empty page or missing body turns load-more off and adds the footer. For
                // example, if page 3 returns no users, rows from pages 1 and 2 stay and the footer
                // appears; a later refresh that returns users removes it again.
                if (response != null && response.getBbsUserFollowList()
                        .size() > 0) {
                    refreshLayout.setEnableLoadMore(true);

                    deleteFooterView();

                    userList.addAll(response.getBbsUserFollowList());
                } else {
                    refreshLayout.setEnableLoadMore(false);

                    addFooterView();
                }

                adapter.replaceData(userList);
            }

            // Undoing the increment lets the next load-more ask for the same page again; for
            // example, a failed page 3 resets the counter to 2, and the next load-more requests 3.
            // Load-more stays available only if rows are already shown.
            @Override
            public void onFailure(ApiRequest netParams, int sysCode, int busiCode, String msg, Object object) {
                if (page > 1) {
                    page = page - 1;
                }
                if (adapter != null && adapter.getData()
                        .size() <= 0) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
            }

            // Rolls the page back like onFailure, but leaves load-more as it is.
            @Override
            public void onError(ApiRequest netParams, int sysCode, String msg, Object object) {
                if (page > 1) {
                    page = page - 1;
                }
            }
        });
    }

    /**
     * 添加关注
     */
    private void requestAddFollow(UserInfoEntity userInfoEntity) {
        Logger.d(TAG, "requestBBSUserAddFollow() userInfoEntity = " + userInfoEntity);
        model.submitUserInfoStepOne(userInfoEntity, new WikApiManager.RequestCallback2() {
            @Override
            public void onStart(ApiRequest netParams, Object object) {
                if (activity.isFinishing()) {
                    return;
                }
                activity.showLoadingDialog(true);
            }

            @Override
            public void onFinish(ApiRequest netParams) {
                if (activity.isFinishing()) {
                    return;
                }
                activity.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(ApiRequest netParams, BaseResult result, boolean fromCache, Object object) {
                // Only a toast is shown here. Within this class, row flags and counts change only
                // in onDbChanged.
                ToastUtil.showToast(activity, "关注成功");
            }

            @Override
            public void onFailure(ApiRequest netParams, int sysCode, int busiCode, String msg, Object object) {

            }

            @Override
            public void onError(ApiRequest netParams, int sysCode, String msg, Object object) {

            }
        });
    }

    /**
     * 取消关注
     */
    private void requestCancelFollow(UserInfoEntity userInfoEntity) {
        Logger.d(TAG, "requestBBSUserCancelFollow() userInfoEntity = " + userInfoEntity.toString());
        model.submitUserInfoStepTwo(userInfoEntity, new WikApiManager.RequestCallback2() {
            @Override
            public void onStart(ApiRequest netParams, Object object) {
                if (activity.isFinishing()) {
                    return;
                }
                activity.showLoadingDialog(true);
            }

            @Override
            public void onFinish(ApiRequest netParams) {
                if (activity.isFinishing()) {
                    return;
                }
                activity.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(ApiRequest netParams, BaseResult result, boolean fromCache, Object object) {
                // As with following, only a toast is shown; the row and counts are updated through
                // onDbChanged.
                ToastUtil.showToast(activity, "已取消关注");
            }

            @Override
            public void onFailure(ApiRequest netParams, int sysCode, int busiCode, String msg, Object object) {

            }

            @Override
            public void onError(ApiRequest netParams, int sysCode, String msg, Object object) {

            }
        });
    }

    /**
     * Keeps the list in step with follow and login changes recorded in the local database. A
     * login-status change triggers a full auto refresh. Follow and unfollow events are only
     * handled when their payload is a UserInfoEntity.
     */
    @Override
    protected void onDbChanged(DbChangeEvent data) {
        Logger.d(TAG, "onDbChanged() called with: data = [" + data + "]");

        if (data == null || data.getDataClass() == null || data.getChangeType() == null) {
            return;
        }
        if (data.getDataClass() == LoginUserInfoEntity.class) {
            if (data.getChangeType() == DbChangeType.USER_LOGIN_STATUS_UPDATE) {
                refreshLayout.autoRefresh();
            }
        } else if (data.getDataClass() == UserInfoEntity.class) {
            UserInfoEntity item = null;
            Object changedData = data.getData();
            if (changedData instanceof UserInfoEntity) {
                item = (UserInfoEntity) changedData;
            }
            if (item == null) {
                return;
            }
            if (data.getChangeType() == DbChangeType.BBS_USER_SUBSCRIBER) {
                // On the viewer's own list, page 1 is simply refetched, which also reloads the
                // counts. Once more pages are loaded, a refetch would keep only page 1, so only
                // the count is raised locally.
                if (isSelf) {
                    if (page == 1) {
                        requestFollowList();
                    } else {
                        subscriberCount += 1;
                        if (countListener != null) {
                            countListener.onCountChanged(subscriberCount, followerCount);
                        }
                    }
                } else {
                    // On another user's list the row count stays the same; only the matching row's
                    // follow flag is set and that row redrawn. contains and indexOf rely on
                    // UserInfoEntity's equals to find the row.
                    if (userList.contains(item)) {
                        int position = userList.indexOf(item);
                        userList.get(position)
                                .setSubscriber(true);
                        adapter.notifyItemChanged(position);
                    }
                }
            } else if (data.getChangeType() == DbChangeType.BBS_USER_UN_SUBSCRIBER) {
                if (isSelf) {
                    if (page == 1) {
                        requestFollowList();
                    } else {
                        // The decrement is floored at zero, so 5 becomes 4 but 0 stays 0.
                        if (subscriberCount <= 0) {
                            subscriberCount = 0;
                        } else {
                            subscriberCount -= 1;
                        }
                        if (countListener != null) {
                            countListener.onCountChanged(subscriberCount, followerCount);
                        }

                        // The unfollowed user is removed from the viewer's own list by position in
                        // the adapter.
                        if (userList.contains(item)) {
                            int position = userList.indexOf(item);
                            adapter.remove(position);
                        }
                    }
                } else {
                    // Same as the follow case, but clears the follow flag so the button shows the
                    // follow label again.
                    if (userList.contains(item)) {
                        int position = userList.indexOf(item);
                        userList.get(position)
                                .setSubscriber(false);
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        }
    }

    /**
     * Binds one followed user per row: portrait with level mark, name, group title, thread and
     * post counts, and a follow button whose label and click action come from the row's flags.
     */
    class SubscriberAdapter extends BaseQuickAdapter<UserInfoEntity, BaseViewHolder> {

        /**
         * The adapter's own list, separate from userList; the constructor installs it empty, and
         * setCopyOfData refills it.
         */
        private List<UserInfoEntity> data;

        public SubscriberAdapter() {
            super(R.layout.layout_bbs_user_subscriber);
            data = new ArrayList<>();
            this.setNewData(data);
        }

        /**
         * Clears the adapter's list and copies in the given entries; null or empty input leaves
         * the list empty before it is set as the adapter data.
         */
        public void setCopyOfData(List<UserInfoEntity> data) {
            if (this.data == null) {
                this.data = new ArrayList<>();
            }

            this.data.clear();
            if (data != null && data.size() > 0) {
                this.data.addAll(data);
            }
            super.setNewData(this.data);
        }

        @Override
        protected void convert(BaseViewHolder holder, UserInfoEntity item) {
            // Hides the divider on the last row; with 10 users loaded, only position 9 hides it.
            // The check uses userList, so it assumes the adapter shows that list.
            if (holder.getLayoutPosition() == userList.size() - 1) {
                holder.setVisible(R.id.viewLineBBSUserSubscriber, false);
            } else {
                holder.setVisible(R.id.viewLineBBSUserSubscriber, true);
            }

            if (item != null) {
                LeaderMarkSupportImageView headImageView = (LeaderMarkSupportImageView) holder.getView(R.id.imvBBSUserSubscriberHead);
                // When the row's uid is empty, the logged-in user's portrait is
                // shown instead of the row's own.
                if (TextUtils.isEmpty(item.getBbsUid())) {
                    ImageLoader.display(BBSUserSubscriberListFragment.TAG, headImageView, LoginUserDbUtils.getInstance()
                            .getUserPortrait(), R.mipmap.icon_user_default);
                } else {
                    ImageLoader.display(BBSUserSubscriberListFragment.TAG, headImageView, item.getUserPortrait(), R.mipmap.icon_user_default);
                }
                headImageView.setMarkType(item.getUserLevel());
                holder.setText(R.id.tvBBSUserSubscriberName, item.getUserName());
                holder.setText(R.id.tvBBSUserSubscriberLevel, item.getGroupTitle() + "");
                holder.setText(R.id.tvBBSUserSubscriberThreadCount, "主题：" + item.getThreadCount());
                holder.setText(R.id.tvBBSUserSubscriberPostCount, "回帖：" + item.getPostCount());

                final TextView subscribeView = (TextView) holder.getView(R.id.tvBBSUserSubscriber);

                // The button is hidden on the logged-in user's own row; that user cannot follow
                // themselves.
                if (LoginUserDbUtils.getInstance()
                        .getBbsUid()
                        .equals(item.getBbsUid())) {
                    subscribeView.setVisibility(View.GONE);
                } else {
                    subscribeView.setVisibility(View.VISIBLE);
                }
                boolean isSubscribed = item.isSubscriber();
                boolean isFollower = item.isFollower();
                // Both flags give the mutual label, the follow flag alone gives the followed
                // label, and everything else gives the follow label. The selected state is true in
                // the first two cases.
                if (isSubscribed && isFollower) {
                    subscribeView.setText("互相关注");
                    subscribeView.setSelected(true);
                } else if (isSubscribed && !isFollower) {
                    subscribeView.setText("已关注");
                    subscribeView.setSelected(true);
                } else {
                    subscribeView.setText("关注");
                    subscribeView.setSelected(false);
                }
                // isSubscribed is read when the row is bound, so a tap acts on the state shown at
                // that moment.
                subscribeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A viewer who is not logged in is sent to the login page and no request
                        // is made.
                        if (!LoginUserDbUtils.getInstance()
                                .isLoggedIn()) {
                            IntentNavigator.openUserLoginPage(activity, null);
                            EventTracker.getInstance().onEvent(activity, BBSUserFollowActivity.class, "关注列表-关注-未登录");
                            return;
                        }

                        // Unfollowing needs confirmation through a dialog, while following is sent
                        // immediately.
                        if (isSubscribed) {
                            showUnfollowDialog(item);

                            EventTracker.getInstance().onEvent(activity, BBSUserFollowActivity.class, "关注列表-取消关注");
                        } else {
                            requestAddFollow(item);

                            EventTracker.getInstance().onEvent(activity, BBSUserFollowActivity.class, "关注列表-关注");
                        }

                    }
                });

            }
        }
    }

    /**
     * The unfollow request goes out only from the positive button; the negative button just closes
     * the dialog.
     */
    private void showUnfollowDialog(final UserInfoEntity item) {
        new WIKDialog.Builder(activity).setMessage("确定不再关注这位卡友了吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestCancelFollow(item);
                    }
                })
                .create()
                .show();
    }

    /**
     * 创建缺省布局
     */
    private EmptyView buildEmptyView(int status, String tips, boolean hasTry) {
        if (emptyView == null) {
            emptyView = new EmptyView.EmptyViewBuilder(this.activity).build();
        }
        emptyView = emptyView.getEmptyViewBuilder()
                .setType(status)
                .setContent(tips)
                .setShowRetry(hasTry)
                .build();
        return emptyView;
    }

    /**
     * Receives the subscriber count first and the follower count second. It is called after page-1
     * loads and after the local adjustments in onDbChanged.
     */
    public interface CountListener {
        void onCountChanged(int subscriberCount, int followerCount);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops count updates.
     */
    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

}
