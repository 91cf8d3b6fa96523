/*
 * Shows a paged list of invitation messages and lets the user open them, mark one or all as read,
 * and delete them. onCreate builds the views, then initData creates the WikApiManager and requests
 * page 1. Pull-to-refresh resets pageIndex to 1, and load-more asks for the next page. Each
 * successful page is appended to messageList and then copied into the adapter's own list by
 * setData, so a delete has to update both lists. Read and delete results reach the adapter only
 * after the server answers, and a footer plus the load-more flag mark when a page comes back
 * empty.
 */
package com.beltetec.kashen.ui.activity.user.message;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.MessageEntity;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.message.MsgUserListRsp;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class UMInviteListActivity extends BaseActivity {
    private static final String TAG = "UMInviteListActivity";

    private WIKTitlebar titlebar;
    private RecyclerView recyclerView;
    private InviteListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private FootView footView;

    private WikApiManager messageModel;
    /**
     * The same type value is sent with the list request and with both kinds of read request.
     */
    private String msgType = "5";
    /**
     * The next page to request, counting from 1. Only pull-to-refresh resets it, and only a
     * non-empty page advances it, so after an empty or failed page the next load-more asks for the
     * same page again.
     */
    private int pageIndex = 1;
    /**
     * Shared with showEmptyView, which rebuilds it from its own builder on each call.
     */
    private EmptyView emptyView;

    /**
     * Holds every page loaded so far. The adapter keeps a separate list that setData refills from
     * this one after each successful page.
     */
    private ArrayList<MessageEntity> messageList = new ArrayList<>();

    public NBSTraceUnit traceUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(UMInviteListActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg_invite_list);
        Logger.d(TAG, "onCreate() ");
        // Stores the time this screen was opened under that config key on every create, before any
        // view or request is set up.
        ConfigManager.getInstance().putLong("key_msg_open_invite_tips_time", System.currentTimeMillis());
        // initView has to run before initData, because the request callbacks use adapter,
        // refreshLayout and titlebar.
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        Logger.d(TAG, "initView() ");
        initTitleBar();
        initImmersionBar();
        initRecyclerView();
        initLoadingView();
    }

    private void initData() {
        Logger.d(TAG, "initData() ");
        messageModel = new WikApiManager();
        requestInviteList();
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        Logger.d(TAG, "initTitleBar() ");
        titlebar = findViewById(R.id.titlebarUserMsgInvite);
        titlebar.setTitlebarTitle("邀请");
        titlebar.setTitlebarRightTextView("全部已读");
        titlebar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titlebar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object data) {
                EventTracker.getInstance().onEvent(UMInviteListActivity.this, UMInviteListActivity.class, "返回");
                finish();
            }

            @Override
            public void onRightClick(Object data) {
                EventTracker.getInstance().onEvent(UMInviteListActivity.this, UMInviteListActivity.class, "全部已读");
                // isAllRead also returns true for an empty list, so in that case the success toast
                // appears and no request is sent.
                if (adapter != null && adapter.isAllRead()) {
                    ToastUtil.showToast(UMInviteListActivity.this, "操作成功");
                } else {
                    // A null entity asks the server to mark every message read, and on success the
                    // adapter marks all rows read too.
                    requestMsgUserRead(null);
                }
            }
        });
    }

    private void initImmersionBar() {
        Logger.d(TAG, "initImmersionBar() ");
        ImmersionBar.with(this)
                .titleBar(titlebar)
                .init();
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        Logger.d(TAG, "initRecyclerView() ");
        refreshLayout = findViewById(R.id.smartRefreshUserMsgInvite);
        recyclerView = findViewById(R.id.recyclerUserMsgInvite);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InviteListAdapter();
        recyclerView.setAdapter(adapter);
        footView = new FootView(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EventTracker.getInstance().onEvent(UMInviteListActivity.this, UMInviteListActivity.class, "邀请item点击");
                // The tag is set in convert for each bound row, so a null item leaves no tag and
                // the tap does nothing.
                Object object = view.getTag(R.string.key_tag_messageEntity);
                if (object != null && object instanceof MessageEntity) {
                    MessageEntity messageEntity = (MessageEntity) object;
                    // The read request is asynchronous, so the URL opens at once without waiting
                    // for the read state to change.
                    requestMsgUserRead(messageEntity);
                    URLRouteManager.openUrl(UMInviteListActivity.this, messageEntity.getUrl());
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                Object object = view.getTag(R.string.key_tag_messageEntity);
                if (object != null && object instanceof MessageEntity) {
                    MessageEntity messageEntity = (MessageEntity) object;
                    showDeleteItemDialog(messageEntity, position);
                }
                // Returns true even when no entity tag is found, so the long press is always
                // consumed.
                return true;
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to 1 makes the success handler clear messageList before adding the new
                // page, which replaces the list instead of appending to it.
                pageIndex = 1;
                requestInviteList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // pageIndex is left as it is here, because the last non-empty page already moved
                // it to the next page.
                requestInviteList();
            }
        });
    }

    /**
     * 初始化LoadingView
     */
    private void initLoadingView() {
        Logger.d(TAG, "initLoadingView() ");
        // Type 1 with the loading text is shown until the first response arrives, and onFinish
        // then swaps it for the type 3 view.
        EmptyView emptyView = showEmptyView(1, getResources().getString(R.string.listview_empty_loading));
        adapter.setEmptyView(emptyView);
    }

    /**
     * 设置上拉加载更多的底部View
     */
    private void addFootView() {
        Logger.d(TAG, "addFootView()");
        // The guard keeps the single footView from being added twice when several empty pages come
        // back in a row.
        if (adapter.getFooterLayoutCount() > 0) {
            return;
        }
        // Load-more is turned off while the footer marks the end of the list, so the user cannot
        // keep asking for pages beyond it.
        refreshLayout.setEnableLoadMore(false);
        adapter.addFooterView(footView);
    }

    /**
     * 删除上拉加载更多的底部View
     */
    private void deleteFootView() {
        Logger.d(TAG, "deleteFootView()");
        // Load-more is turned back on every time, but the footer is removed only if one is
        // present.
        refreshLayout.setEnableLoadMore(true);
        if (adapter.getFooterLayoutCount() > 0) {
            adapter.removeFooterView(footView);
        }
    }

    /**
     * 显示删除消息的确认对话框
     */
    private void showDeleteItemDialog(final MessageEntity messageEntity, final int position) {
        Logger.d(TAG, "showDeleteItemDialog()  messageEntity = " + messageEntity + ", position = " + position);
        WIKDialog dialog = new WIKDialog.DialogBuilder(this)
                .setTitle("温馨提示")
                .setMessage("确定删除当前消息？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The position is the one captured at the long press and is later used to
                        // remove the row from the adapter.
                        requestMsgUserDelete(messageEntity, position);
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 请求邀请消息列表
     */
    private void requestInviteList() {
        Logger.d(TAG, "requestInviteList() ");
        messageModel.requestMsgUserList(pageIndex, msgType, new WikApiManager.RequestCallback2<MsgUserListRsp>() {
            @Override
            public void onSuccess(final ApiRequest netParams, BaseResult<MsgUserListRsp> result, boolean isCache, Object object) {
                // A null result leaves the list, the page counter and the footer unchanged.
                if (result == null) {
                    return;
                }
                MsgUserListRsp dataEntity = result.getData();
                // Example: a refresh returns 10 items, so messageList is cleared and filled with
                // 10, pageIndex becomes 2 and the footer is removed. A later load-more that
                // returns 0 items adds the footer, turns load-more off and leaves pageIndex at 2.
                if (pageIndex == 1) {
                    messageList.clear();
                }
                if (dataEntity != null) {
                    if (dataEntity.getMsgList().size() > 0) {
                        messageList.addAll(dataEntity.getMsgList());
                        pageIndex += 1;
                        // This runs after a non-empty page, and addFootView runs after an
                        // empty or missing one. Both reuse the single footView instance.
                        deleteFootView();
                    } else {
                        addFootView();
                    }
                } else {
                    addFootView();
                }
                // The whole accumulated list is copied into the adapter, so after each successful
                // page the adapter shows exactly messageList.
                adapter.setData(messageList);
                // The mark-all-read text is shown only while at least one message is loaded.
                if (messageList.size() > 0) {
                    titlebar.getTitlebarRightTextView().setVisibility(View.VISIBLE);
                } else {
                    titlebar.getTitlebarRightTextView().setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish(ApiRequest netParams) {
                // If the activity is closing, the views are not touched.
                if (isFinishing()) {
                    return;
                }
                // A delay of 0 stops the refresh and load-more indicators at once, whichever of
                // them started this request.
                refreshLayout.finishLoadMore(0);
                refreshLayout.finishRefresh(0);
                // Replaces the loading view with the type 3 no-content view. The adapter shows it
                // only while it has no data.
                EmptyView emptyView = showEmptyView(3, "页面无内容");
                adapter.setEmptyView(emptyView);
            }

            @Override
            public void onFailure(ApiRequest netParams, int errorNo, int whichValue, String message, Object object) {
                // When errorNo is 6, the adapter's own load-more is turned off as well.
                if (errorNo == 6) {
                    adapter.setEnableLoadMore(false);
                }
                // Load-more on the refresh layout stays off while nothing is loaded and is turned
                // on once the adapter holds data.
                if (adapter.getData().size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
            }

            @Override
            public void onError(ApiRequest netParams, int whichValue, String message, Object object) {

            }

            @Override
            public void onStart(ApiRequest netParams, Object object) {

            }
        });
    }

    /**
     * 删除消息
     */
    private void requestMsgUserDelete(final MessageEntity messageEntity, final int position) {
        Logger.d(TAG, "requestMsgUserDelete() position = " + position);
        // A null entity or one that isEffective rejects is dropped before any request is sent.
        if (messageEntity == null || !messageEntity.isEffective()) {
            Logger.d(TAG, "requestMsgUserDelete() failed,messageEntity is not effective.");
            return;
        }
        messageModel.deleteMsgs(new WikApiManager.RequestCallback2() {
            @Override
            public void onSuccess(ApiRequest netParams, BaseResult result, boolean isCache, Object object) {
                if (result == null) {
                    return;
                }
                // The entity must also be removed from messageList. Otherwise the next setData
                // after a page load would copy it back into the adapter.
                if (messageList != null) {
                    messageList.remove(messageEntity);
                }
                if (adapter != null) {
                    // Removes the row at the position captured at the long press.
                    adapter.remove(position);
                }
            }

            @Override
            public void onFinish(ApiRequest netParams) {

            }

            @Override
            public void onFailure(ApiRequest netParams, int errorNo, int whichValue, String message, Object object) {

            }

            @Override
            public void onError(ApiRequest netParams, int whichValue, String message, Object object) {

            }

            @Override
            public void onStart(ApiRequest netParams, Object object) {

            }
        }, messageEntity.getMid());
    }

    /**
     * 请求通知消息状态变更，messageEntity 为 null 时标记全部已读
     */
    private void requestMsgUserRead(final MessageEntity messageEntity) {
        Logger.d(TAG, "requestMsgUserRead() entity = " + messageEntity);
        messageModel.requestMsgUserRead(new WikApiManager.RequestCallback2() {
            @Override
            public void onSuccess(ApiRequest netParams, BaseResult result, boolean isCache, Object object) {
                if (adapter == null) {
                    return;
                }
                // Only mark-all shows the toast. Marking a single tapped item happens without a
                // message.
                if (messageEntity == null) {
                    ToastUtil.showToast(UMInviteListActivity.this, "操作成功");
                }
                // markRead changes the entity objects themselves, which messageList also holds, so
                // the read state survives the next setData.
                adapter.markRead(messageEntity);
            }

            @Override
            public void onFinish(ApiRequest netParams) {
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(ApiRequest netParams, int errorNo, int whichValue, String message, Object object) {

            }

            @Override
            public void onError(ApiRequest netParams, int whichValue, String message, Object object) {

            }

            @Override
            public void onStart(ApiRequest netParams, Object object) {
                // The loading dialog opened here is closed in onFinish.
                showLoadingDialog(true);
            }
        }, msgType, new String[]{messageEntity == null ? "" : messageEntity.getMid()});
    }

    /**
     * Binds MessageEntity rows to the invite item layout. The adapter keeps its own messageItems
     * list, registered with setNewData, as its data.
     */
    class InviteListAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {

        private List<MessageEntity> messageItems;

        public InviteListAdapter() {
            super(R.layout.view_msg_invite_list_item);
            messageItems = new ArrayList<>();
            setNewData(messageItems);
        }

        /**
         * Stops at the first unread item and returns false. An empty list returns true.
         */
        public boolean isAllRead() {
            for (int i = 0; i < messageItems.size(); i++) {
                if (!messageItems.get(i).isRead()) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Clears the list and copies in the entity references, so a null or empty input leaves the
         * adapter empty and the caller's list is never aliased.
         */
        public void setData(List<MessageEntity> messageEntities) {
            if (messageItems == null) {
                messageItems = new ArrayList<>();
            }
            messageItems.clear();
            if (messageEntities != null && messageEntities.size() > 0) {
                messageItems.addAll(messageEntities);
            }
            replaceData(messageItems);
        }

        /**
         * 标记已读
         */
        public void markRead(MessageEntity entity) {
            // With nothing loaded there is nothing to mark, even for mark-all.
            if (messageItems == null || messageItems.isEmpty()) {
                return;
            }
            // A null entity marks every non-null item read and redraws the whole list.
            if (entity == null) {
                for (int i = 0; i < messageItems.size(); i++) {
                    MessageEntity msg = messageItems.get(i);
                    if (msg != null) {
                        msg.setRead(true);
                    }
                }
                notifyDataSetChanged();
                return;
            }
            // The lookup uses equals. An entity that is no longer in the list, for example one
            // already deleted, is ignored.
            if (!messageItems.contains(entity)) {
                return;
            }
            int index = messageItems.indexOf(entity);
            MessageEntity messageEntity = messageItems.get(index);
            messageEntity.setRead(true);
            // Only the changed row is refreshed, with payload 1, instead of redrawing the whole
            // list.
            notifyItemChanged(index, 1);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MessageEntity item) {
            if (item == null) {
                return;
            }
            // Both the click and the long-click listeners read this tag to find the row's entity.
            baseViewHolder.itemView.setTag(R.string.key_tag_messageEntity, item);
            View stateView = baseViewHolder.getView(R.id.viewUMInviteState);
            // The state view is shown for unread items and hidden once an item is marked read.
            if (item.isRead()) {
                stateView.setVisibility(View.GONE);
            } else {
                stateView.setVisibility(View.VISIBLE);
            }
            baseViewHolder.setText(R.id.tvUMInviteTitle, item.getContent());
            baseViewHolder.setText(R.id.tvUMInviteTime, DateTimeUtils.formatDate(item.getCreateTime()));
            baseViewHolder.setText(R.id.tvUMInviteName, item.getTitle());
            ImageView ivUMInviteHead = (ImageView) baseViewHolder.getView(R.id.ivUMInviteHead);
            // The avatar is loaded only when user info is present, with the default user icon as
            // the placeholder.
            if (item.getUserInfoEntity() != null) {
                ImageLoader.display(UMInviteListActivity.this, ivUMInviteHead, item.getUserInfoEntity().getUserPortrait(), R.mipmap.icon_user_default);
            }
        }
    }

    /**
     * Builds the view once with activityInstance. Each later call rebuilds it from the stored
     * builder with the new type and text and keeps the result in the field.
     */
    private EmptyView showEmptyView(int viewState, String msg) {
        if (emptyView == null) {
            emptyView = new EmptyView.EmptyViewBuilder(activityInstance)
                    .build();
        }
        emptyView = emptyView.getEmptyViewBuilder()
                .setType(viewState)
                .setContent(msg)
                .build();
        return emptyView;
    }


    @Override
    protected void onDestroy() {
        // Only calls super. The activity keeps no resources of its own to release here.
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the tracing agent, then lets the default handling run.
        NBSActionInstrumentation.onKeyDownAction(keyCode, UMInviteListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Tracing begin and end calls are wrapped around the super call so the restart is timed.
        NBSAppInstrumentation.activityRestartBeginIns(UMInviteListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // Tracing begin and end calls are wrapped around the super call so the resume is timed.
        NBSAppInstrumentation.activityResumeBeginIns(UMInviteListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told of the start before the super call, and the end marker is set
        // after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(UMInviteListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The state monitor is told of the stop before the super call runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(UMInviteListActivity.class.getName());
        super.onStop();
    }

}
