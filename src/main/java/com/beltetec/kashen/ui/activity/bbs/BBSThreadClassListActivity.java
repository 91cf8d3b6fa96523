/*
 * Shows a pull-to-refresh list of thread classes for a forum and hands the tapped one back to the
 * caller as an activity result. onCreate builds the views and reads the forum id and from-type
 * from the intent. logicData then either toasts and ends the refresh when offline, or requests a
 * page through WIKRequestManager, whose callBack appends or replaces rows in mThreadClassList and
 * pushes them into the adapter. pageNum, isHadNext and isPullDownToRefresh are shared by the pull
 * handlers and callBack, and the empty view switches between loading, no-data and
 * no-network-with-retry states.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.ThreadClassEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSThreadClassListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

public class BBSThreadClassListActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Intent extra key for the forum id; it is read only when the from-type extra is present as
     * well.
     */
    public static final String BBS_THREAD_CLASSIFY_FORUMID = "BBS_THREAD_CLASSIFY_FORUMID";
    public static final String BBS_THREAD_CLASSIFY_FROM_TYPE = "BBS_THREAD_CLASSIFY_FROM_TYPE";
    /**
     * Result extra key under which the chosen ThreadClassEntity is returned, next to an extra
     * named "position".
     */
    public static final String BBS_THREAD_CLASSIFY_BEAN = "BBS_THREAD_CLASSIFY_BEAN";

    private WIKTitlebar                      mTitlebar;
    private PullToRefreshListView            mPullToRefreshListView;
    private ThreadClassAdapter               mThreadClassAdapter;
    private EmptyView                        emptyView;
    private WIKRequestManager                mWIKRequestManager;

    /**
     * Defaults kept when the intent lacks either extra, so the request is then sent with from-type
     * 2 and an empty forum id.
     */
    private int fromType = 2;
    private String forumId = "";

    private ArrayList<ThreadClassEntity> mThreadClassList = new ArrayList<ThreadClassEntity>();
    /**
     * Last successful response of the expected type; onPullUpToRefresh refuses to load more until
     * it is non-null.
     */
    private BBSThreadClassListRspEntity mBBSThreadClassListRspEntity;

    /**
     * callBack clears the accumulated rows only while this is true, so pages loaded by pull-up are
     * appended instead.
     */
    private boolean isPullDownToRefresh = false;// 是否下拉刷新
    /**
     * Set true after any non-empty page and false after an empty one; pull-up requests another
     * page only while it is true.
     */
    private boolean isHadNext = false;// 是否有下一页
    private int pageNum = 1;// 页码 从 1 开始的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_thread_classify);

        initView();
        initData();

    }

    private void initView() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.ttbarBBsThreadClassList);
        mTitlebar.setTitlebarTitle("分类");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object view) {

            }

            @Override
            public void onLeftViewClick(Object view) {
                WIKAnalyticsManager.getInstance().onEvent(BBSThreadClassListActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(BBSThreadClassListActivity.class),
                        "返回");
                finish();
            }
        });

        mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.listViewBbsThreadClassify);
        // BOTH enables pull-down and pull-up, which arrive at onPullDownToRefresh and
        // onPullUpToRefresh respectively.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);

        mThreadClassAdapter = new ThreadClassAdapter(BBSThreadClassListActivity.this);
        mPullToRefreshListView.setAdapter(mThreadClassAdapter);

        // The empty view gets MATCH_PARENT (-1) size and is added to the list's parent, so that
        // setEmptyView can show it in place of the list while the adapter is empty.
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        ((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
        emptyView.enableActionView(false);

        mPullToRefreshListView.setEmptyView(emptyView);

    }

    private void initData() {

        // Both extras must be present; if either is missing, neither is read and the defaults
        // stay.
        if (getIntent() != null && getIntent().hasExtra(BBS_THREAD_CLASSIFY_FORUMID) && getIntent().hasExtra(BBS_THREAD_CLASSIFY_FROM_TYPE)) {
            forumId = getIntent().getExtras().getString(BBS_THREAD_CLASSIFY_FORUMID);
            fromType = getIntent().getExtras().getInt(BBS_THREAD_CLASSIFY_FROM_TYPE);
        }

        // Must exist before logicData, which sends the request through it.
        mWIKRequestManager = new WIKRequestManager(BBSThreadClassListActivity.this, this);
        logicData();
    }

    private void logicData() {
        // Offline: a page step made by pull-up is undone, so pageNum 3 goes back to 2 and the next
        // pull-up asks for page 3 again. The refresh is completed in a posted Runnable, so it runs
        // after the current refresh callback has returned.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, this.getResources().getString(R.string.net_fail));
            if (pageNum > 1) {
                pageNum--;
            }
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });

        } else {
            emptyViewToLoading();
            // Requests page pageNum with a page size of 100; the result arrives in callBack.
            mWIKRequestManager.requestBBSThreadClassList(fromType, forumId, pageNum, 100);
        }

    }

    @Override
    public void onProcess(int processCode) {

    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams netParams, Object obj, Object cacheData) {
        // refresh complete.
        mPullToRefreshListView.onRefreshComplete();

        if (null != netParams && resultCode == WIKNetConfig.ResultCode.SUCCEED) {

            if (netParams.getActionCode() == WIKNetConfig.ActionCode.BBS_THREADCLASS_LIST) {
                if (null != obj && obj instanceof BBSThreadClassListRspEntity) {
                    mBBSThreadClassListRspEntity = (BBSThreadClassListRspEntity) obj;
                    if (null != mBBSThreadClassListRspEntity && null != mBBSThreadClassListRspEntity.getThreadClassList()
                            && mBBSThreadClassListRspEntity.getThreadClassList().size() > 0) {
                        // Example: pages 1 and 2 are shown, then the user pulls down; the list is
                        // cleared, so only the new page 1 rows remain.
                        if (isPullDownToRefresh) {
                            mThreadClassList.clear();
                        }
                        isHadNext = true;
                        mThreadClassList.addAll(mBBSThreadClassListRspEntity.getThreadClassList());
                        mThreadClassAdapter.setData(mThreadClassList);

                        if (mThreadClassAdapter.getCount() <= 0) {
                            pageNum = 1;
                            emptyToNoDataView();
                        }
                    } else {
                        // An empty or missing page stops further pull-up loads; if nothing is
                        // shown at all, the page resets to 1 and the no-data state appears.
                        isHadNext = false;
                        if (mThreadClassAdapter.getCount() <= 0) {
                            pageNum = 1;
                            emptyToNoDataView();
                        }
                        // For this response code the server message is toasted with the code in
                        // brackets, as "message[505000]"; any other code gets the generic
                        // no-more-data text.
                        if (null != mBBSThreadClassListRspEntity && "505000".equals(mBBSThreadClassListRspEntity.getCode())) {

                            ToastUtil.showToast(this,
                                    new StringBuilder().append(mBBSThreadClassListRspEntity.getMessage()).append("[")
                                            .append(mBBSThreadClassListRspEntity.getCode()).append("]").toString());
                        } else {
                            ToastUtil.showToast(this, this.getResources().getString(R.string.no_more_data));
                        }

                    }

                }
            }

        } else {
            // Any failed result or null netParams steps back a pulled-up page (page 1 stays 1) and
            // shows the no-network state with its retry button.
            if (pageNum > 1) {
                pageNum--;
            }
            failNetworkShowEmptyView();

        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
        // Pull-down always reloads from page 1, and the successful result replaces the whole list.
        isPullDownToRefresh = true;
        pageNum = 1;// 重新把页码赋值为第一页
        logicData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
        // More is loaded only after a successful non-empty page. Otherwise the toast and the
        // refresh completion are posted, so they run after the pull-up callback returns.
        if (null != mBBSThreadClassListRspEntity && isHadNext) {
            isPullDownToRefresh = false;
            pageNum++;
            logicData();
        } else {
            // no more data !!
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.showToast(BBSThreadClassListActivity.this, BBSThreadClassListActivity.this.getResources().getString(R.string.no_more_data));

                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The enter and exit trace calls wrap the whole click handling, including the finish path.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // getView tags each row with its entity under this key; a row whose entity was null fails
        // the instanceof check and the click is ignored.
        Object object = view.getTag(R.string.key_tag_bbs_thread_classify_list_item);
        if (object instanceof ThreadClassEntity) {
            ThreadClassEntity classEntity = (ThreadClassEntity) object;
            setReault(classEntity, position);
            finish();
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Sets the entity and the list view's click position as the RESULT_OK data; onItemClick
     * finishes the activity right after.
     */
    public void setReault(ThreadClassEntity object, int position) {
        Intent intent = new Intent();
        intent.putExtra(BBS_THREAD_CLASSIFY_BEAN, object);
        intent.putExtra("position", position);
        this.setResult(RESULT_OK, intent);
    }

    /**
     * Holds its own list; setData replaces its contents with the activity's accumulated rows
     * rather than sharing that list.
     */
    private class ThreadClassAdapter extends BaseAdapter {
        private ArrayList<ThreadClassEntity> mLists = new ArrayList<ThreadClassEntity>();
        private LayoutInflater mInflator;
        private Context mContext;

        public ThreadClassAdapter(Context context) {
            mContext = context;
            mInflator = LayoutInflater.from(context);
        }

        /**
         * The list is recreated if null, then cleared and refilled; null or empty input leaves the
         * adapter empty, and the view is refreshed in every case.
         */
        public void setData(ArrayList<ThreadClassEntity> data) {
            if (null == mLists) {
                mLists = new ArrayList<ThreadClassEntity>();
            }
            mLists.clear();
            if (null != data && data.size() > 0) {
                mLists.addAll(data);
            }

            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            return null != mLists ? mLists.size() : 0;
        }

        @Override
        public ThreadClassEntity getItem(int position) {
            // Returns null for out-of-range positions, which getView renders as a blank row.
            return (null != mLists && mLists.size() > position && position >= 0) ? mLists.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, or 0 when the position is past the end.
            return null != mLists && mLists.size() > position ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // View-holder pattern: the untagged slot holds the ViewHolder and the keyed slot holds
            // the entity.
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.view_bbs_thread_classify_item, null);
                viewHolder = new ViewHolder();

                viewHolder.tvBbsThreadClassifyItem = (TextView) convertView.findViewById(R.id.tvBbsThreadClassifyItem);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ThreadClassEntity threadClassEntity = getItem(position);
            // Re-tagged on every bind so that a recycled row reports its current entity to
            // onItemClick, not the one it showed before.
            convertView.setTag(R.string.key_tag_bbs_thread_classify_list_item, threadClassEntity);
            if (null != threadClassEntity) {
                viewHolder.tvBbsThreadClassifyItem.setText(threadClassEntity.getName());
            }else {
                viewHolder.tvBbsThreadClassifyItem.setText("");
            }

            return convertView;
        }
        private class ViewHolder {
            TextView tvBbsThreadClassifyItem;
        }
    }
    /**
     * No-data state, with the action button off; shown when a response leaves the adapter with no
     * rows.
     */
    private void emptyToNoDataView() {
        emptyView.setContent(this.getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
    }

    /**
     * Loading state, set before each network request so the empty view does not show a stale
     * message meanwhile.
     */
    private void emptyViewToLoading() {
        emptyView.setContent("正在加载中...");
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.LOADING);
    }

    /**
     * No-network state. Its action button retries from page 1 through logicData, which sets the
     * loading state again.
     */
    private void failNetworkShowEmptyView() {
        emptyView.setContent(this.getResources().getString(R.string.apply_card_list_net_fail));
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.onActionBtnClick(this.getResources().getString(R.string.apply_card_list_refresh_too), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The retry leaves isPullDownToRefresh as the last pull set it, so it decides
                // whether the reloaded page replaces or appends to the current rows.
                pageNum = 1;
                logicData();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
