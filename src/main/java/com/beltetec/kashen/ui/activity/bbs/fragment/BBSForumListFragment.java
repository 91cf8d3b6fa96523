/*
 * Shows a pull-to-refresh list of forum sections in one of two modes, chosen by the ARG_FORUM_ID
 * argument. With a forum id, it requests the full forum list and shows only the entries keyed
 * under that id in the response map. Without one, it shows the logged-in user's followed forums,
 * or a login prompt when nobody is logged in. initData reads the arguments, sets prepared and
 * calls lazyLoad, and loadData runs the request only when prepared and isLazyLoaded are both true.
 * Each row's follow button posts a BBSForumEntity UPDATE event, which onDbChanged answers by
 * reloading the current mode's list; a successful follow also asks for task-card progress and may
 * show a TaskCardDialog after 200 ms.
 */
package com.beltetec.kashen.ui.activity.bbs.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.beltetec.kashen.BaseLazyFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.config.AppConfig;
import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.EventBus;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbChangeType;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSForumListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserFavoriteForumListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserTaskCardProgressRsp;
import com.beltetec.kashen.ui.activity.bbs.BBSForumListActivity;
import com.beltetec.kashen.ui.activity.bbs.view.TaskCardDialog;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：版块列表，全部 or 关注
 */
public class BBSForumListFragment
        extends BaseLazyFragment {

    private static final String TAG = "BBSForumListFragment";

    /**
     * 外部传入参数的key:
     * 论坛版块id,fid．不传为关注列表
     */
    public static final String  ARG_FORUM_ID = "ForumId";
    /**
     * Empty means followed-forum mode; loadData and onDbChanged choose the mode with
     * TextUtils.isEmpty, which also treats a null stored from the arguments as empty.
     */
    private String              forumId      = "";
    /**
     * UI
     */
    private BBSForumListActivity activity;

    private RecyclerView        recyclerView;
    private SmartRefreshLayout  refreshLayout;
    /**
     * Created in initForumListView; initLoadingView and every request callback use it, so initView
     * must have run before any data arrives.
     */
    private ForumListAdapter    adapter;
    /**
     * Cached by showEmptyView and rebuilt through its own builder on each call; reset in
     * onDestroyView.
     */
    private EmptyView           mEmptyView;

    /**
     * Created in initData, so no request method may run before initData.
     */
    private WikApiManager requestModel;
    private TaskCardDialog taskDialog;

    /**
     * Fragment-side buffer, cleared and refilled on each successful response and then handed to
     * the adapter, which copies the elements into its own list.
     */
    private ArrayList<BBSForumEntity> forumList = new ArrayList<>();

    /**
     * Set only after initIntent has read forumId, so a lazy load triggered earlier cannot pick the
     * wrong mode.
     */
    private boolean prepared = false;

    @Override
    public void onAttach(Activity activity) {
        // The cast means the fragment can only be attached to a BBSForumListActivity; any other
        // host throws ClassCastException here.
        this.activity = (BBSForumListActivity) activity;
        super.onAttach(activity);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView()");
        // The layout id is set before super.onCreate, so it is already in place when the base
        // class's onCreate runs.
        setLayoutResId(R.layout.view_bbs_all_forum_list_fragment);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache makes the next showEmptyView call build a new EmptyView instead of
        // reusing the instance made for the destroyed view.
        mEmptyView = null;
        Logger.d(TAG, "onDestroyView() ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy() ");
        // Dismisses a visible dialog and drops the reference; the delayed runnable in
        // requestTaskCardProgress checks for null, so a pending show is skipped after this.
        if (taskDialog != null) {
            if (taskDialog.isShowing()){
                taskDialog.dismiss();
            }
            taskDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause() ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume() ");
    }

    @Override
    protected void initView(){
        // rootView comes from the base class; when it is null, view setup is skipped entirely.
        if(rootView != null) {
            initView(rootView);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData4() {
        initData();
    }

    private void initData() {
        Logger.d(TAG, "initData() ");
        requestModel = new WikApiManager();
        initIntent();
        // The flag is raised only after the arguments are read, so the lazyLoad call below already
        // sees the final forumId.
        prepared = true;

        lazyLoad();
    }

    private void initIntent() {
        Logger.d(TAG, "initIntent() ");
        Bundle args = getArguments();
        // Without arguments forumId stays empty and the fragment lists followed forums.
        if(args == null) {
            return;
        }

        if (args.containsKey(ARG_FORUM_ID)) {
            forumId = args.getString(ARG_FORUM_ID);
        }
    }
    /**
     * 初始化界面
     */
    protected void initView(View view) {
        Logger.d(TAG, "initView() ");
        initSmartRefreshView(view);

        initForumListView(view);

        initLoadingView();
    }

    private void initLoadingView() {
        Logger.d(TAG, "initLoadingView() ");
        // getResources needs an attached fragment, so a detached one skips the loading view.
        if(!isAdded()) {
            return;
        }

        // Type 1 is the loading state: loading text, no second line and no button.
        EmptyView emptyView = showEmptyView(1,
                getResources().getString(R.string.listview_empty_loading), false, "", "", null);
        adapter.setEmptyView(emptyView);
    }

    private void initSmartRefreshView(View view) {
        Logger.d(TAG, "initSmartRefreshView() ");
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshBBSForumList);
        // The whole list comes from one request, so paging is off; a pull-down simply repeats the
        // lazy load.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {

            @Override
            public void onRefresh(@org.jetbrains.annotations.NotNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                lazyLoad();
            }
        });
    }

    private void initForumListView(View view) {
        Logger.d(TAG, "initForumListView() ");
        recyclerView = view.findViewById(R.id.rvBBSForumList);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ForumListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter switchAdapter, View view, int position) {
                // Guards against a missing adapter; the instanceof test below also rejects a null
                // item.
                if (switchAdapter == null) {
                    return;
                }
                Object o = switchAdapter.getItem(position);
                if (o != null && o instanceof BBSForumEntity) {
                    BBSForumEntity entity = (BBSForumEntity) o;
                    // Opens the section's detail page by name and fid, then records the section
                    // name as an in-app statistics event.
                    IntentNavigator.openBBSForumDetailsPage(activity, entity.getName(), entity.getFid());
                    // 应用内数据统计
                    EventTracker.getInstance().onEvent(getContext(), BBSForumListActivity.class,
                            "forumName", entity.getName());
                }
            }
        });
    }

    /**
     * 请求数据
     */
    @Override
    protected void loadData() {
        Logger.d(TAG, "lazyLoad" + "isVisible = " + isLazyLoaded + ",isPrepared = " + prepared);
        // Both flags are required: prepared means the arguments are read, and isLazyLoaded comes
        // from the base class.
        if (prepared && (isLazyLoaded)) {
            if (!TextUtils.isEmpty(forumId)) {
                requestForumList();
            } else {
                requestFavoriteForumList();
            }
        }
    }

    @Override
    protected void onDbChanged(DbChangeEvent data) {
        Logger.i(TAG, "onDbChanged() called with: data = [" + data + "]");
        // Events lacking a class or a change type are ignored.
        if (data == null || data.getEntityClass() == null || data.getChangeType() == null) {
            return;
        }

        // Any BBSForumEntity update, including the blank entity posted after a follow or unfollow,
        // reloads the list so the follow buttons show the new state. Fragments not yet lazily
        // loaded ignore it.
        if ( data.getEntityClass() == BBSForumEntity.class
                && data.getChangeType() == DbChangeType.UPDATE
                && data.getData() instanceof BBSForumEntity
                && isLazyLoaded) {
            if(!TextUtils.isEmpty(forumId)) {
                requestForumList();
            } else {
                requestFavoriteForumList();
            }
        }

        // A login-status change reloads the list; in followed mode this swaps the login prompt for
        // the user's list, or the reverse. An event matches at most one of the two branches
        // because the entity class differs.
        if(data.getEntityClass() == LoginUserInfoEntity.class
                && data.getChangeType() == DbChangeType.USER_LOGIN_STATUS_UPDATE
                && isLazyLoaded) {
            if(!TextUtils.isEmpty(forumId)) {
                requestForumList();
            } else {
                requestFavoriteForumList();
            }
        }
    }

    /********************************************************************************
     * 网络请求
     ********************************************************************************/

    private void requestForumList() {
        // 配置数据到列表
        Logger.d(TAG, "requestFormListData() ");
        requestModel.requestBBSForumList(
                new WikApiManager.RequestCallback2<BBSForumListRsp>() {

                    // A new callback object is made per call, so this flag only describes the
                    // current request; onFinish reads it, so it reflects errors reported before
                    // onFinish.
                    private boolean failed = false;

                    @Override
                    public void onFinish(ApiRequest params) {
                        // The refresh spinner is stopped before the isAdded check, so it stops
                        // even if the fragment has been detached.
                        refreshLayout.finishRefresh();
                        if(!isAdded()) {
                            return;
                        }

                        // Type 3 shows either a retry hint after onError or onFailure, or the
                        // no-data text. BaseQuickAdapter displays the empty view only while it
                        // holds no rows.
                        EmptyView emptyView = showEmptyView(3,
                                failed ? "加载失败，请下拉刷新重试"
                                        : getResources().getString(R.string.listview_empty_nodata), false, "", "", null);
                        adapter.setEmptyView(emptyView);
                    }

                    @Override
                    public void onSuccess(ApiRequest netParams,
                                  BaseResult<BBSForumListRsp> result,
                                  boolean isSucceed,
                                  Object tag) {
                        if (result == null) {
                            return;
                        }
                        BBSForumListRsp rsp = result.getData();
                        // The buffer is cleared even when the response has no data, so stale rows
                        // disappear instead of lingering.
                        forumList.clear();
                        if (rsp != null) {
                            HashMap<String, ArrayList<BBSForumEntity>> forumMap = rsp.getForumMap();
                            // Only the list under forumId is shown: with forumId "12" and a map
                            // holding keys "12" and "34", only the entities under "12" appear, and
                            // if "12" is absent the list ends up empty.
                            if(forumMap != null && forumMap.size() > 0 && forumMap.containsKey(forumId)) {
                                forumList.addAll(forumMap.get(forumId));
                            }
                        }
                        adapter.setForumList(forumList);
                    }

                    @Override
                    public void onError(ApiRequest params, int errorCode, String errStr, Object tag) {
                        // 错误，在 onFinish 中提示加载失败
                        failed = true;
                    }

                    @Override
                    public void onFailure(ApiRequest params, int errorCode, int statusCode, String json, Object tag) {
                        failed = true;
                    }

                    @Override
                    public void onStart(ApiRequest params, Object tag) {
                    }
                });
    }

    /**
     * 关注 列表
     */
    private void requestFavoriteForumList() {
        // 配置数据到列表
        Logger.d(TAG, "requestAttentionForumListData() ");
        // When nobody is logged in, no request is sent; a type 2 empty view offers a button that
        // opens the login page and records a login statistics event.
        if(!LoginUserDbUtils.getInstance().isLoggedIn()) {
            refreshLayout.finishRefresh();
            if(!isAdded()) {
                return;
            }

            EmptyView emptyView = showEmptyView(2,
                    getResources().getString(R.string.empty_no_login), false, "",
                    getResources().getString(R.string.empty_to_login), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentNavigator.openUserLoginPage(activity, null);
                            // 应用内数据统计
                            EventTracker.getInstance().onEvent(getContext(), BBSForumListActivity.class,
                                    "登录");
                        }
                    });
            adapter.setEmptyView(emptyView);
            return;
        }
        requestModel.requestBBSUserFavoriteForumList(new WikApiManager.RequestCallback2<BBSUserFavoriteForumListRsp>() {

            @Override
            public void onFinish(ApiRequest params) {
                refreshLayout.finishRefresh();
                if(!isAdded()) {
                    return;
                }

                // Set in onFinish whatever the outcome, with a second line, so an empty or failed
                // result both read as not having followed any section.
                EmptyView emptyView = showEmptyView(3,
                        "您还未关注任何版区", true,
                        "快去添加自己喜欢的内容吧~", "", null);
                adapter.setEmptyView(emptyView);
            }

            @Override
            public void onSuccess(ApiRequest params, BaseResult<BBSUserFavoriteForumListRsp> result,
                          boolean fromDaoResponse,
                          Object tag) {
                if (result == null) {
                    return;
                }
                BBSUserFavoriteForumListRsp rsp = result.getData();
                forumList.clear();
                // Entities are added only when the list is present and non-empty; otherwise the
                // adapter receives an empty buffer.
                if(rsp != null && rsp.getForumList() != null && rsp.getForumList().size() > 0) {
                    forumList.addAll(rsp.getForumList());
                }
                adapter.setForumList(forumList);
            }

            @Override
            public void onError(ApiRequest params, int errorCode, String errStr, Object tag) {
                // 错误，不做处理
            }

            @Override
            public void onFailure(ApiRequest params, int errorCode, int statusCode, String json, Object tag) {
            }

            @Override
            public void onStart(ApiRequest params, Object tag) {
            }
        });
    }

    /**
     * 请求关注版块的任务卡进度，需要时弹出任务卡
     */
    private void requestTaskCardProgress() {
        Logger.d(TAG, "requestBBSUserTaskCardProgress()");
        // A configuration flag can switch task cards off entirely.
        if(AppConfig.getInstance().isTaskCardHidden()) {
            return;
        }
        requestModel.requestBBSUserTaskCardProgress("favoriteForum", "", "",
                new WikApiManager.RequestCallback2<BBSUserTaskCardProgressRsp>() {
                    @Override
                    public void onFinish(ApiRequest netParams) {
                    }

                    @Override
                    public void onSuccess(ApiRequest netParams, BaseResult<BBSUserTaskCardProgressRsp> result,
                                  boolean isSucceed,
                                  Object tag) {
                        // Nothing is shown when the response has no data or the fragment is no
                        // longer attached.
                        if (result == null || result.getData() == null || !isAdded()) {
                            return;
                        }

                        BBSUserTaskCardProgressRsp rsp = result.getData();
                        if (rsp.getTaskEntity() != null && rsp.getTaskEntity().isShow()) {
                            // The dialog is built and initialised at once but shown 200 ms later;
                            // the runnable checks again for the dialog and for attachment, because
                            // onDestroy may have run in between.
                            taskDialog =
                                    new TaskCardDialog(activity, "945773728",
                                            "android_task",
                                            rsp.getTaskEntity());
                            taskDialog.initView();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (taskDialog != null && isAdded()) {
                                        taskDialog.show();
                                        // The from-type is set right after showing the dialog.
                                        taskDialog.setFromType(4);
                                    }
                                }
                            }, 200);
                        }
                    }

                    @Override
                    public void onError(ApiRequest netParams, int errorCode, String errStr, Object tag) {

                    }

                    @Override
                    public void onFailure(ApiRequest netParams, int errorCode, int statusCode, String json, Object tag) {

                    }

                    @Override
                    public void onStart(ApiRequest netParams, Object tag) {
                    }
                });
    }

    /**
     * 取消 关注
     *
     * @param fid 版块id
     */
    private void unfollowForum(final String fid) {
        Logger.d(TAG, "requestAttentionForumListData() fid = " + fid);
        // Following or unfollowing needs a login, so a logged-out user is sent to the login page
        // instead.
        if(!LoginUserDbUtils.getInstance().isLoggedIn()) {
            IntentNavigator.openUserLoginPage(activity, null);
            return;
        }
        // The loading dialog opens in onStart and closes in onFinish, bracketing the request.
        requestModel.cancelFavoriteForums(new WikApiManager.RequestCallback2() {

            @Override
            public void onStart(ApiRequest params, Object tag) {
                activity.showLoadingDialog(true);
            }

            @Override
            public void onFinish(ApiRequest params) {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(ApiRequest params, BaseResult result,
                          boolean fromDaoResponse, Object tag) {
                if (result == null) {
                    return;
                }

                // onDbChanged checks only the class, the change type and instanceof, so a blank
                // entity is enough to make listening lists reload with the new follow state.
                EventBus.post(new DbChangeEvent(BBSForumEntity.class, DbChangeType.UPDATE, new BBSForumEntity()));
                ToastUtil.showToast(activity, "已取消关注");
            }

            @Override
            public void onError(ApiRequest params, int errorCode, String errStr, Object tag) {
                // 错误，不做处理
            }

            @Override
            public void onFailure(ApiRequest params, int errorCode, int statusCode, String json, Object tag) {
            }
        }, new String[] { fid });
    }

    /**
     * 关注　添加
     *
     * @param fid 版块id
     */
    private void followForum(final String fid) {
        Logger.d(TAG, "requestAttentionForumListData() fid = " + fid);
        if(!LoginUserDbUtils.getInstance().isLoggedIn()) {
            IntentNavigator.openUserLoginPage(activity, null);
            return;
        }
        requestModel.addFavoriteForums(new WikApiManager.RequestCallback2() {

            @Override
            public void onStart(ApiRequest params, Object tag) {
                activity.showLoadingDialog(true);
            }

            @Override
            public void onFinish(ApiRequest params) {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(ApiRequest params, BaseResult result,
                          boolean fromDaoResponse, Object tag) {
                if (result == null) {
                    return;
                }

                // Same reload trigger as for an unfollow; a task-card check then follows, which
                // only a successful follow does.
                EventBus.post(new DbChangeEvent(BBSForumEntity.class, DbChangeType.UPDATE, new BBSForumEntity()));
                ToastUtil.showToast(activity, "关注成功");
                //关注成功后请求任务卡进度
                requestTaskCardProgress();
            }

            @Override
            public void onError(ApiRequest params, int errorCode, String errStr, Object tag) {
                // 错误，不做处理
            }

            @Override
            public void onFailure(ApiRequest params, int errorCode, int statusCode, String json, Object tag) {
            }
        }, new String[] { fid });
    }

    private EmptyView showEmptyView(int type, String msg,
                                    boolean isSecondTextShow,
                                    String secondMsg, String firstButtonMsg,
                                    View.OnClickListener btnFirstListener) {
        // The first call creates the view from a default builder; later calls start from the
        // cached view's builder.
        if (mEmptyView == null) {
            mEmptyView = new EmptyView.EmptyViewBuilder(activity).build();
        }
        // When isSecondTextShow is true the content is msg, a newline, then secondMsg, so the
        // followed-mode empty view shows two lines; otherwise secondMsg is dropped.
        mEmptyView = mEmptyView.getEmptyViewBuilder().setType(type).setContent(isSecondTextShow ? msg + "\n" + secondMsg : msg)
                .setButton(firstButtonMsg, btnFirstListener).build();

        return mEmptyView;
    }

    /**
     * Inner class, so rows use the outer activity for image loading and call the outer followForum
     * and unfollowForum.
     */
    class ForumListAdapter
            extends BaseQuickAdapter<BBSForumEntity, BaseViewHolder> {
        /**
         * The adapter's own row list, kept apart from the fragment's buffer; setForumList copies
         * elements into it.
         */
        private ArrayList<BBSForumEntity> forumList;

        private ForumListAdapter() {
            super(R.layout.view_bbs_all_forum_list_item);
            forumList = new ArrayList<>();
            setForumList(forumList);
        }

        public void setForumList(ArrayList<BBSForumEntity> forumList) {
            if (this.forumList == null) {
                this.forumList = new ArrayList<>();
            }
            // Clearing first means a null or empty argument leaves no rows and brings up the empty
            // view. Passing this same list, as the constructor does, clears it before the copy, so
            // the result is empty.
            this.forumList.clear();
            if(forumList != null && forumList.size() > 0) {
                this.forumList.addAll(forumList);
            }
            // replaceData refreshes the displayed rows with the copied contents.
            replaceData(this.forumList);
        }

        @Override
        protected void convert(BaseViewHolder helper, final BBSForumEntity item) {
            // A null item leaves the recycled row unbound.
            if (item != null) {
                ImageView imvForumIcon = (ImageView) helper.getView(R.id.imvBBSAllForumItemIcon);
                ImageLoader.display(activity, imvForumIcon, item.getIconUrl(),
                        R.mipmap.bg_bbs_forum_default, R.mipmap.bg_bbs_forum_default);
                helper.setText(R.id.tvBBSAllForumItemTitle,
                        item.getName());
                helper.setText(R.id.tvBBSAllForumItemThreadCount,
                        "主题:"+AppUtils.formatNumber(item.getThreadCount(), 1));
                helper.setText(R.id.tvBBSAllForumItemPostCount,
                        "帖子:"+AppUtils.formatNumber(item.getPostCount(), 1));
                helper.setText(R.id.tvBBSAllForumItemDesc,
                        item.getDescription());

                TextView tvAttention = (TextView) helper.getView(R.id.tvBBSAllForumItemAttention);
                // The selected state and the label both follow isFavorite, so the button's look
                // matches the action a click will take.
                if (item.isFavorite()) {
                    tvAttention.setSelected(true);
                    tvAttention.setText("取消关注");
                } else {
                    tvAttention.setText("关注");
                    tvAttention.setSelected(false);
                }
                tvAttention.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The click body is wrapped in instrumentation enter and exit calls.
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // isFavorite is read at click time from the bound item; after the follow
                        // call succeeds, the event reload brings fresh entities with the updated
                        // flag.
                        if (!item.isFavorite()) {
                            // 未关注，添加关注
                            followForum(item.getFid());
                        } else {
                            // 已关注，取消关注
                            unfollowForum(item.getFid());
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }
}
