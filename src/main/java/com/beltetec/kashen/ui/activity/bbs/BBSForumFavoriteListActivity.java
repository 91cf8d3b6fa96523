/*
 * Shows the signed-in user's followed forum boards in a pull-to-refresh list, where each row can
 * be opened or have its follow state toggled. The list is fetched from the server on create, on
 * every pull-down, and whenever onDbChanged receives an UPDATE event for BBSForumEntity. The
 * follow and unfollow calls post exactly that kind of event on success, so a reload is the only
 * way a row's button changes state. The request callbacks share forumList, firstLoad, the adapter
 * and the single cached emptyView, so the views must be built before the first request is sent.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbChangeType;
import com.beltetec.kashen.model.EventBus;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSUserFavoriteForumListRsp;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

/**
 * forumList holds the latest server result, and firstLoad decides which empty view is shown while
 * a request is still running.
 */
@NBSInstrumented
public class BBSForumFavoriteListActivity extends BaseActivity {

    /**
     * Log tag passed to every Logger call in this activity.
     */
    private String tag = "BBSForumFavoriteListActivity";

    public NBSTraceUnit traceUnit;

    // Views
    /**
     * 标题bar
     */
    private WIKTitlebar titlebar;

    /** 下拉刷新*/
    private SmartRefreshLayout refreshLayout;
    /** RecyclerView */
    private RecyclerView recyclerView;
    /** 适配器 */
    private FavoriteForumAdapter adapter;

    /**
     * 空数据提示界面
     */
    private EmptyView emptyView;

    //变量定义
    /** 数据 */
    private ArrayList<BBSForumEntity> forumList = new ArrayList<>();
    /** true等待数据回调中 */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns after the
        // first request is sent, so the timed span covers the whole setup.
        NBSTraceEngine.startTracing(BBSForumFavoriteListActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_forum_favorite_list);
        Logger.d(tag, "onCreate()");
        // Order matters: initViews must run first because setupImmersionBar needs titlebar, and
        // the request callbacks use adapter and refreshLayout.
        initViews();
        setupImmersionBar();
        requestUserForumFavoriteList();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(tag, "onDestroy()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d(tag, "onPause()");
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override wraps its super call between the matching instrumentation begin
        // and end hooks, and only adds a log line of its own.
        NBSAppInstrumentation.activityRestartBeginIns(BBSForumFavoriteListActivity.class.getName());
        super.onRestart();
        Logger.d(tag, "onRestart()");
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BBSForumFavoriteListActivity.class.getName());
        super.onResume();
        Logger.d(tag, "onResume()");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BBSForumFavoriteListActivity.class.getName());
        super.onStart();
        Logger.d(tag, "onStart()");
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BBSForumFavoriteListActivity.class.getName());
        super.onStop();
        Logger.d(tag, "onStop()");
    }

    @Override
    protected void onDbChanged(DbChangeEvent event) {
        super.onDbChanged(event);
        Logger.i(tag, "onDbChanged() called with: data = [" + event + "]");
        // Guards against a null event or an event missing its class or type before any field is
        // compared.
        if (event != null && event.getEntityClass() != null && event.getType() != null) {
            // Only an UPDATE for BBSForumEntity that carries a BBSForumEntity payload triggers a
            // reload, and the payload's contents are not read. Any other DB change is ignored
            // here.
            if (event.getEntityClass() == BBSForumEntity.class && event.getType() == DbChangeType.UPDATE && event.getData() instanceof BBSForumEntity) {
                requestUserForumFavoriteList();
            }
        }
    }

    private void initViews() {
        titlebar = (WIKTitlebar) findViewById(R.id.titlebarBBSForumFavoriteList);
        titlebar.setTitlebarTitle("关注版区");
        titlebar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titlebar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object object) {
                EventTracker.getInstance().onEvent(BBSForumFavoriteListActivity.this, BBSForumFavoriteListActivity.class, "返回");
                // Closes the screen with the same slide-out animation pair used for the back
                // action.
                finishWithAnimation(R.anim.left_to_current, R.anim.current_to_right);
            }

            @Override
            public void onRightClick(Object object) {
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshBBSForumFavoriteList);
        recyclerView = (RecyclerView) findViewById(R.id.rvBBSForumFavoriteList);
        // Rows are laid out in a single vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FavoriteForumAdapter();
        recyclerView.setAdapter(adapter);
        // The whole list arrives in one request with no paging arguments, so only pull-to-refresh
        // is enabled and load-more is turned off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                requestUserForumFavoriteList();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter != null) {
                    Object object = adapter.getItem(position);
                    // The instanceof test also rejects a null item, so a position with no entity
                    // does nothing.
                    if (object != null && object instanceof BBSForumEntity) {
                        BBSForumEntity bbsForumEntity = (BBSForumEntity) object;
                        // The board's name and fid are passed to the details page, and the name is
                        // also sent to the event tracker.
                        IntentNavigator.openBBSForumDetailsPage(BBSForumFavoriteListActivity.this, bbsForumEntity.getName(), bbsForumEntity.getFid());
                        EventTracker.getInstance().onEvent(BBSForumFavoriteListActivity.this, BBSForumFavoriteListActivity.class, "forumName", bbsForumEntity.getName());
                    }
                }
            }
        });
    }

    private void setupImmersionBar() {
        //标题栏相关
        ImmersionBar.with(this).titleBar(titlebar).init();
    }

    /**
     * 请求用户关注的版区列表
     */
    private void requestUserForumFavoriteList() {
        Logger.d(tag, "requestBBSUserForumFavoriteList()");
        WikApiManager wikApiManager = new WikApiManager();
        wikApiManager.requestBBSUserFavoriteForumList(new WikApiManager.RequestCallback2<BBSUserFavoriteForumListRsp>() {

            @Override
            public void onStart(ApiRequest params, Object extra) {
                // Only the very first request shows the loading placeholder. Later refreshes keep
                // the "not following any board" view, which stays hidden while rows are present.
                if (firstLoad) {
                    adapter.setEmptyView(getEmptyView(1, getResources().getString(R.string.listview_empty_loading)));
                }
            }

            @Override
            public void onFinish(ApiRequest params) {
                // Stops the pull-down animation, clears firstLoad and switches the placeholder to
                // the empty-list message, so after the first request the loading text is never
                // shown again.
                refreshLayout.finishRefresh();
                firstLoad = false;
                adapter.setEmptyView(getEmptyView(3, "您还未关注任何版区"));
            }

            @Override
            public void onSuccess(ApiRequest params, BaseResult<BBSUserFavoriteForumListRsp> baseResult, boolean isFormCache, Object extra) {
                // A null result leaves forumList and the adapter untouched, so the rows already on
                // screen stay.
                if (baseResult == null) {
                    return;
                }
                BBSUserFavoriteForumListRsp rsp = baseResult.getData();
                // Clear first and then add: a null or empty forum list from the server leaves
                // forumList empty, so the adapter shows the empty view. For example, unfollowing
                // the last board reloads zero rows.
                forumList.clear();
                if (rsp != null && rsp.getForumList() != null && rsp.getForumList().size() > 0) {
                    forumList.addAll(rsp.getForumList());
                }
                // setData copies the entries into the adapter's own forums list, so forumList and
                // the adapter's data are separate lists.
                adapter.setData(forumList);
            }

            @Override
            public void onFailure(ApiRequest params, int errno, int status, String msg, Object extra) {
                // Failures show the status code in brackets followed by the message, while onError
                // shows errno instead.
                ToastUtil.showToast(BBSForumFavoriteListActivity.this, "[" + status + "]" + msg);
            }

            @Override
            public void onError(ApiRequest params, int errno, String msg, Object extra) {
                ToastUtil.showToast(BBSForumFavoriteListActivity.this, "[" + errno + "]" + msg);
            }

        });
    }

    /**
     * 添加版区关注
     * @param fid 版区id
     */
    private void addFavorite(final String fid) {
        Logger.d(tag, "requestBBSForumFavoriteAdd(),fid = " + fid);
        WikApiManager wikApiManager = new WikApiManager();
        // The raw callback type is used because only the null check on the result matters, and the
        // response body is never read.
        wikApiManager.addFavoriteForums(new WikApiManager.RequestCallback2() {

            @Override
            public void onStart(ApiRequest params, Object extra) {

            }

            @Override
            public void onFinish(ApiRequest params) {

            }

            // On success a blank BBSForumEntity is posted as an UPDATE. It passes every check in
            // onDbChanged, so the list is fetched again and the button text comes from the
            // server's isFavorite value rather than from a local toggle.
            @Override
            public void onSuccess(ApiRequest params, BaseResult baseResult, boolean isFormCache, Object extra) {
                if (baseResult == null) {
                    return;
                }
                //通知db层更新
                EventBus.post(new DbChangeEvent(BBSForumEntity.class, DbChangeType.UPDATE, new BBSForumEntity()));
                ToastUtil.showToast(BBSForumFavoriteListActivity.this, "关注成功");
            }

            @Override
            public void onFailure(ApiRequest params, int errno, int status, String msg, Object extra) {
                ToastUtil.showToast(BBSForumFavoriteListActivity.this, "[" + status + "]" + msg);
            }

            @Override
            public void onError(ApiRequest params, int errno, String msg, Object extra) {

            }
        }, new String[]{fid});
    }

    /**
     * 取消版区关注
     * @param fid 版区id
     */
    private void cancelFavorite(final String fid) {
        Logger.d(tag, "requestBBSForumFavoriteCancel(),fid = " + fid);
        WikApiManager wikApiManager = new WikApiManager();
        // Mirrors addFavorite, but calls the cancel endpoint. Its success path posts the same
        // UPDATE event and shows a different toast.
        wikApiManager.cancelFavoriteForums(new WikApiManager.RequestCallback2() {

            @Override
            public void onStart(ApiRequest params, Object extra) {

            }

            @Override
            public void onFinish(ApiRequest params) {

            }

            @Override
            public void onSuccess(ApiRequest params, BaseResult baseResult, boolean isFormCache, Object extra) {
                if (baseResult == null) {
                    return;
                }
                //发布db更新消息
                EventBus.post(new DbChangeEvent(BBSForumEntity.class, DbChangeType.UPDATE, new BBSForumEntity()));
                ToastUtil.showToast(BBSForumFavoriteListActivity.this, "已取消关注");
            }

            @Override
            public void onFailure(ApiRequest params, int errno, int status, String msg, Object extra) {
                ToastUtil.showToast(BBSForumFavoriteListActivity.this, "[" + status + "]" + msg);
            }

            @Override
            public void onError(ApiRequest params, int errno, String msg, Object extra) {

            }
        }, new String[]{fid});
    }

    /**
     * 获取空视图
     */
    private View getEmptyView(int type, String content) {
        Logger.d(tag, "getEmptyView() type = " + type + ", content = " + content);
        // The view is built once, on first use, from activityInstance.
        if (emptyView == null) {
            emptyView = new EmptyView.EmptyViewBuilder(activityInstance).build();
        }
        // Every call re-applies type and content through the builder and keeps whatever build()
        // returns. Type 1 is paired with the loading text and type 3 with the no-favorites text.
        emptyView = emptyView.getEmptyViewBuilder().setType(type).setContent(content).build();
        return emptyView;
    }


    /**
     * 数据适配器
     */
    class FavoriteForumAdapter extends BaseQuickAdapter<BBSForumEntity, BaseViewHolder> {

        /**
         * The adapter's own backing list, refilled in place by setData.
         */
        private ArrayList<BBSForumEntity> forums;

        public FavoriteForumAdapter() {
            super(R.layout.view_bbs_board_special_item);
            forums = new ArrayList<>();
            // Starts the adapter with an empty list, so getItem and the empty view work before the
            // first response arrives.
            setData(forums);
        }

        public void setData(ArrayList<BBSForumEntity> data) {
            // Recreates the list if it is null, so clear() below always has a target.
            if (forums == null) {
                forums = new ArrayList<>();
            }
            forums.clear();
            if (data != null && data.size() > 0) {
                forums.addAll(data);
            }
            // Hands the refilled list to the base adapter, which redraws every row.
            replaceData(forums);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final BBSForumEntity forum) {
            // A null entity leaves the recycled row exactly as it was last bound.
            if (forum != null) {
                ImageView bbsForumIcon = (ImageView) baseViewHolder.getView(R.id.bbs_forum_icon);
                ImageLoader.display(BBSForumFavoriteListActivity.this, bbsForumIcon, forum.getIconUrl(), R.mipmap.bg_bbs_forum_default, R.mipmap.bg_bbs_forum_default);
                baseViewHolder.setText(R.id.bbs_forum_title, forum.getName());
                // The thread and post counts go through AppUtils.formatNumber with the argument 1
                // before being prefixed with their labels.
                baseViewHolder.setText(R.id.bbs_forum_thread_count, "主题:" + AppUtils.formatNumber(forum.getThreadCount(), 1));
                baseViewHolder.setText(R.id.bbs_forum_post_count, "帖子:" + AppUtils.formatNumber(forum.getPostCount(), 1));
                baseViewHolder.setText(R.id.tvBBSCommunityListItemDesc, forum.getDescription());
                TextView addID = (TextView) baseViewHolder.getView(R.id.bbs_forum_thread_add);
                // Both the selected state and the text are set in each branch. Holders are
                // recycled, so a row that skipped either one would keep the previous board's
                // button state.
                if (forum.isFavorite()) {
                    addID.setSelected(true);
                    addID.setText("取消关注");
                } else {
                    addID.setText("关注");
                    addID.setSelected(false);
                }
                // A new listener is attached on every bind so that it captures the forum now shown
                // in this row, not the one bound earlier.
                addID.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The follow state is read at click time, and nothing changes it locally.
                        // Two quick taps before the reload finishes therefore send the same
                        // request twice.
                        if (!forum.isFavorite()) {
                            addFavorite(forum.getFid());
                            EventTracker.getInstance().onEvent(BBSForumFavoriteListActivity.this, BBSForumFavoriteListActivity.class, forum.getName() + "-添加关注");
                        } else {
                            cancelFavorite(forum.getFid());
                            EventTracker.getInstance().onEvent(BBSForumFavoriteListActivity.this, BBSForumFavoriteListActivity.class, forum.getName() + "-取消关注");
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to instrumentation before normal key handling, and returns
        // whatever the superclass decides.
        NBSActionInstrumentation.onKeyDownAction(keyCode, BBSForumFavoriteListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }


}
