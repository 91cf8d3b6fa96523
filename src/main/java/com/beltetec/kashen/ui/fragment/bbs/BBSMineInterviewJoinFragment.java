/*
 * Shows a paged list of the interviews the logged-in forum user has taken part in, with pull-down
 * to reload and pull-up to fetch the next page. The base-class hooks call initUI to build the list
 * and empty views, then initData to create the request manager and adapter and start the first
 * lazyLoad. Each lazyLoad sends one request for pageNo, and the reply arrives in callBack, which
 * appends rows to mTheadUserPostLists and copies them into the adapter. The fields pageNo,
 * loadedPageNo, isPullDownToRefresh and isHadNext are shared between the refresh handlers,
 * lazyLoad and callBack, and they decide which page is asked for and whether old rows are cleared.
 */
package com.beltetec.kashen.ui.fragment.bbs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserExpertInterviewPartakeListRspEntity;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.bbs.BBSMineInterviewActivity;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.widget.EmptyView;

import java.util.ArrayList;

/**
 * BBS-我的访谈-参与
 * 
 */
public class BBSMineInterviewJoinFragment extends BaseFragment implements WIKRequestManager.OnRequestCallBackListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{

    /**
     * Set in onAttach by casting the host, so a host of any other Activity type fails there with a
     * ClassCastException.
     */
    private BBSMineInterviewActivity      mActivity               = null;
    private PullToRefreshListView       mPullToRefreshListView  = null;
    private WIKRequestManager           mWIKRequestManager      = null;
    /**
     * The adapter keeps its own list, which setData refills from mTheadUserPostLists.
     */
    private BBSMineInterviewJoinAdapter mBBSMinePostFavoriteAdapter = null;

    /**
     * After a successful list response leaves the adapter empty, this layout replaces the whole
     * list.
     */
    private LinearLayout                mNoDataLinearLayout     = null;
    private TextView                    mJoin                   = null;

    /**
     * 请求页码
     */
    private int                         pageNo                  = 1;
    /**
     * The last page number that came back with at least one row. Pull-up asks for loadedPageNo +
     * 1, so a failed or empty page does not move the cursor. For example, after pages 1 and 2 have
     * loaded, loadedPageNo is 2 and the next pull-up requests page 3.
     */
    private int                         loadedPageNo            = 0;

    /**
     * 通过mWIKRequestManager.requestBBSUserExpertInterviewPartakeList请求得到的数据
     */
    private BBSUserExpertInterviewPartakeListRspEntity mBbsUserExpertInterviewPartakeListRspEntity  = null;
    /**
     * 是否有下一页数据
     */
    private boolean                     isHadNext               = true;

    /**
     * 是否是下拉刷新
     */
    private boolean                     isPullDownToRefresh     = false;
    private EmptyView                   emptyView               = null;
    /**
     * Holds the rows from every loaded page. It is cleared only when a pull-down response brings
     * at least one row.
     */
    private ArrayList<BBSThreadEntity>              mTheadUserPostLists     = new ArrayList<BBSThreadEntity>();
    private String                      otherBbsUid             = "";

    public BBSMineInterviewJoinFragment(){
        super("FRAGMENT_BBS_MINE_POSTS_FAVORITE");
    }

    /**
     * Sole path for sending a request, using the pageNo and isPullDownToRefresh values that the
     * caller set. The user id is re-read from the login database each time. When the network is
     * off, nothing is sent, and the error view is shown instead.
     */
    protected void lazyLoad() {
        otherBbsUid = LoginUserDbUtils.getInstance().getLoginUserBbsUid();
        if (NetworkUtil.getNetType(mActivity) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            // Pull-down has already set pageNo to 1, so only a pull-up page is stepped back, and
            // never below 1. For example, a pull-up that set pageNo to 3 while offline leaves it
            // at 2.
            if (!isPullDownToRefresh && pageNo > 1) {
                pageNo--;
            }
            emptyToErrorRefreshingView(mActivity.getResources().getString(R.string.net_fail));
            if (mPullToRefreshListView != null && mPullToRefreshListView.isRefreshing()) {
                // No request goes out here, so callBack will not close the spinner. This closes it
                // after 1000 ms instead.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, 1000);
            }
        } else {
            // Both are undone in callBack. The loading text is visible only while the list has no
            // rows, because emptyView is the list's empty view.
            showProgressDialog();
            emptyToLoadingView();
            // Needs mWIKRequestManager from initData. The reply comes back asynchronously to
            // callBack, because this fragment is the listener given to the manager.
            this.mWIKRequestManager.requestBBSUserExpertInterviewPartakeList(otherBbsUid, pageNo);
        }
    }
    
    @Override
    public void onAttach(Activity activity) {
        this.mActivity = (BBSMineInterviewActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContenLayout(R.layout.fragment_mine_posts);
        super.onCreate(savedInstanceState);
    }

    /**
     * Mode.BOTH turns on both gestures: pull-down reloads page 1, and pull-up fetches the next
     * page. The EmptyView appears whenever the adapter has no rows, and the emptyTo helpers swap
     * its text, image and action.
     */
    private void initUI() {
        mPullToRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.listviewMinePosts);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        emptyView = new EmptyView(mActivity);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        mPullToRefreshListView.setEmptyView(emptyView);
        mNoDataLinearLayout = (LinearLayout)contentView.findViewById(R.id.bbs_mine_post_no_data);
        mJoin = (TextView)contentView.findViewById(R.id.bbs_mine_go_join);
        // Starts with no action button. The no-data and error helpers add one through
        // onActionBtnClick.
        emptyView.enableActionView(false);
        mJoin.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                UIUtils.openBBSExperHomePage(mActivity);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Needs mPullToRefreshListView from initUI. The manager must exist before lazyLoad uses it.
     * The first load runs with pageNo 1 and isPullDownToRefresh false, so its rows are appended to
     * the still-empty list.
     */
    private void initData() {
        mWIKRequestManager = new WIKRequestManager(mActivity, this);
        mBBSMinePostFavoriteAdapter = new BBSMineInterviewJoinAdapter(mActivity);
        mPullToRefreshListView.setAdapter(mBBSMinePostFavoriteAdapter);
        lazyLoad();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // Marking this as a pull-down makes callBack clear the old rows before adding page 1.
        pageNo = 1;
        isPullDownToRefresh = true;
        lazyLoad();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Requests a page only after some response has arrived and the last non-empty check
        // succeeded. Otherwise a posted task closes the spinner and shows a "no more data" toast.
        if (mBbsUserExpertInterviewPartakeListRspEntity != null && isHadNext) {
            // Taken from loadedPageNo rather than pageNo, so a page that failed is asked for again
            // instead of skipped.
            pageNo = loadedPageNo + 1;
            isPullDownToRefresh = false;
            lazyLoad();
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                    ToastUtil.showToast(mActivity, "没有更多数据了");
                }
            });
        }
    }

    @Override
    public void onProcess(int percentNum) {
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object dataObj, Object cacheData) {
        // Runs on every reply, success or failure, so the dialog and spinner never stay open.
        cancelProgressDialog();
        mPullToRefreshListView.onRefreshComplete();
        // A null params or any non-success code shows the network-error view. The loaded rows stay
        // as they are, and a failed pull-up steps pageNo back so the same page is requested again.
        if (params == null || (resultCode != WIKNetConfig.ResultCode.SUCCEED)) {
            if (!isPullDownToRefresh && pageNo > 1) {
                pageNo--;
            }
            emptyToErrorRefreshingView(mActivity.getResources().getString(R.string.net_fail));
            return;
        }

        // Replies with any other action code are ignored once the spinner has been closed.
        if (params.getActionCode() == WIKNetConfig.ActionCode.BBS_USER_EXPERT_INTERVIEW_PARTAKE_LIST) {
            if (dataObj != null && dataObj instanceof BBSUserExpertInterviewPartakeListRspEntity) {
                mBbsUserExpertInterviewPartakeListRspEntity = (BBSUserExpertInterviewPartakeListRspEntity) dataObj;
                // A page with rows records loadedPageNo = pageNo. For example, a pull-down that
                // returns 10 rows clears the list and leaves 10 rows, and a following pull-up page
                // of 10 more brings the total to 20.
                if (mBbsUserExpertInterviewPartakeListRspEntity != null
                        && mBbsUserExpertInterviewPartakeListRspEntity.getExpertInterviewList() != null
                        && mBbsUserExpertInterviewPartakeListRspEntity.getExpertInterviewList().size() > 0) {
                    isHadNext = true;
                    loadedPageNo = pageNo;
                    if (isPullDownToRefresh) {
                        mTheadUserPostLists.clear();
                        if(mBBSMinePostFavoriteAdapter != null){
                            mBBSMinePostFavoriteAdapter.notifyDataSetChanged();
                        }
                    }
                    mTheadUserPostLists.addAll(mBbsUserExpertInterviewPartakeListRspEntity.getExpertInterviewList());
                    // Hands over the whole accumulated list. The adapter replaces its contents
                    // with a copy and redraws.
                    mBBSMinePostFavoriteAdapter.setData(mTheadUserPostLists);
                } else {
                    // An empty page stops further pull-ups and keeps the rows already shown, even
                    // on a pull-down. When the code is "505000", the server message is toasted
                    // with the code in square brackets after it.
                    isHadNext = false;
                    emptyToNoDataView();
                    if (mBbsUserExpertInterviewPartakeListRspEntity != null && ("505000").equals(mBbsUserExpertInterviewPartakeListRspEntity
                            .getCode())) {
                        ToastUtil.showToast(mActivity, new StringBuilder().append(mBbsUserExpertInterviewPartakeListRspEntity.getMessage())
                                .append("[").append(mBbsUserExpertInterviewPartakeListRspEntity.getCode()).append(
                                        "]").toString());
                    }
                }
                // A response that leaves no rows hides the list, and with it the EmptyView, and
                // shows the no-data layout instead.
                if (mBBSMinePostFavoriteAdapter.getCount() <= 0) {
                    mNoDataLinearLayout.setVisibility(View.VISIBLE);
                    mPullToRefreshListView.setVisibility(View.GONE);
                } else {
                    mNoDataLinearLayout.setVisibility(View.GONE);
                    mPullToRefreshListView.setVisibility(View.VISIBLE);
                }
            } else {
                // A missing or wrongly typed reply stops paging. The visibility of the list and
                // the no-data layout is left as it was.
                isHadNext = false;
                emptyToNoDataView();
            }
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The row entity is read from the view tag that getView set, not looked up by position.
        // Rows with a null entity, or a tag of another type, open nothing.
        Object tag = view.getTag(R.string.key_tag_bbs_mineposts_fav_list_item);
        if(tag != null && tag instanceof BBSThreadEntity){
            BBSThreadEntity bbsThreadEntity = (BBSThreadEntity)tag;
            UIUtils.openBBSExperInterview(mActivity, bbsThreadEntity.getTid());
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * BBS-我的访谈-参与 Adapter
     * 
     */
    private class BBSMineInterviewJoinAdapter extends BaseAdapter {

        /**
         * Filled only through setData, which copies the list it is given.
         */
        private ArrayList<BBSThreadEntity> mCallbackLists = new ArrayList<BBSThreadEntity>();

        private LayoutInflater        mInflator;
        @SuppressWarnings("unused")
        private Context               mContext;

        public BBSMineInterviewJoinAdapter(Context context){
            this.mContext = context;
            this.mInflator = LayoutInflater.from(context);
        }

        /**
         * Clears before copying, so each call replaces the previous rows rather than adding to
         * them.
         */
        public void setData(ArrayList<BBSThreadEntity> mCallbackLists) {
            this.mCallbackLists.clear();
            this.mCallbackLists.addAll(mCallbackLists);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mCallbackLists != null ? mCallbackLists.size() : 0;
        }

        @Override
        public BBSThreadEntity getItem(int position) {
            // Returns null for any negative or out-of-range position instead of throwing.
            return (mCallbackLists != null && mCallbackLists.size() > position && position >= 0) ? mCallbackLists
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Uses the position itself as the id, and returns 0 for positions out of range.
            return (mCallbackLists != null && mCallbackLists.size() > position) ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates the row and looks up its views only for a new row. A recycled convertView
            // reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.view_bbs_my_interview_item, null);

                holder = new ViewHolder();
                holder.tvBBSInterviewState = (TextView) convertView.findViewById(R.id.bbs_my_interview_state);
                holder.tvBBSInterviewAttention = (TextView) convertView.findViewById(R.id.bbs_my_interview_attention);
                holder.tvBBSInterviewContent = (TextView) convertView.findViewById(R.id.bbs_my_interview_content);
                holder.tvBBSInterviewCreateTime = (TextView) convertView.findViewById(R.id.bbs_my_interview_sendtime);
                holder.tvBBSInterviewTime = (TextView) convertView.findViewById(R.id.bbs_my_interview_time);
                holder.tvBBSInterviewTitle = (TextView) convertView.findViewById(R.id.bbs_my_interview_title);

                convertView.setTag(holder);
            }

            holder = (ViewHolder) convertView.getTag();
            BBSThreadEntity bbsThreadEntity = getItem(position);
            // The keyed tag holds the entity for onItemClick, separately from the holder in the
            // plain tag. A null entity leaves the row's text fields as they were.
            convertView.setTag(R.string.key_tag_bbs_mineposts_fav_list_item, bbsThreadEntity);
            if (bbsThreadEntity != null) {
                holder.tvBBSInterviewAttention.setText("关注度:"+bbsThreadEntity.getVisitCount());
                holder.tvBBSInterviewContent.setText(bbsThreadEntity.getContent());
                holder.tvBBSInterviewTime.setText("时间:"+bbsThreadEntity.getExpertTimeStr());
                holder.tvBBSInterviewTitle.setText(bbsThreadEntity.getSubject());
                String sendTime = WIKDateUtils.getStandardDate(bbsThreadEntity.getLastReplyTime());
                holder.tvBBSInterviewCreateTime.setText(sendTime);
                // Status 0 is labelled as about to start and 1 as in progress. Any other value,
                // negative ones included, is labelled as ended, and each label has its own
                // background.
                if(bbsThreadEntity.getExpertStatus() == 0){
                    holder.tvBBSInterviewState.setText("即将开始");
                    holder.tvBBSInterviewState.setBackgroundResource(R.drawable.bg_bbs_exper_home_new_status_start);
                }else if(bbsThreadEntity.getExpertStatus() == 1){
                    holder.tvBBSInterviewState.setText("进行中");
                    holder.tvBBSInterviewState.setBackgroundResource(R.drawable.bbs_expert_state_starting);
                }else{
                    holder.tvBBSInterviewState.setText("已结束");
                    holder.tvBBSInterviewState.setBackgroundResource(R.drawable.bbs_expert_state_ending);
                }
            }

            return convertView;
        }

        private class ViewHolder {
            TextView tvBBSInterviewState;// 标签的状态
            TextView tvBBSInterviewAttention;//关注度
            TextView tvBBSInterviewContent;//发表的内容
            TextView tvBBSInterviewCreateTime;//最后回复时间
            TextView tvBBSInterviewTime;//访谈时间
            TextView tvBBSInterviewTitle;//访谈标题
        }
    }
    
    /**
     * 设置当前Empty为加载中界面
     */
    private void emptyToLoadingView() {
        // emptyView exists only after initUI, so this does nothing before then.
        if (emptyView != null) {
            emptyView.setContent("努力加载中"+"...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }

    /**
     * 设置当前Empty为空数据界面
     */
    private void emptyToNoDataView() {
        // Has no null check, so it relies on initUI having created emptyView. Its action button
        // opens the expert home page, as mJoin does.
        emptyView.setContent("参与过的访谈出现在这里");
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
        emptyView.onActionBtnClick("去参与吧", new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                UIUtils.openBBSExperHomePage(mActivity);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 设置当前Empty为网络异常显示的界面
     */
    private void emptyToErrorRefreshingView(String content) {
        // If initUI has not run yet, a new EmptyView is built here. This one is not set as the
        // list's empty view.
        if (emptyView == null) {
            emptyView = new EmptyView(mActivity);
        }
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(content);
        emptyView.onActionBtnClick(mActivity.getResources().getString(R.string.apply_card_list_refresh_too),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Marking the retry as a pull-down means a successful reply clears the
                        // loaded rows before adding new ones, and a failed one does not step
                        // pageNo back.
                        isPullDownToRefresh = true;
                        lazyLoad();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
    }

    @Override
    protected void initViewAfterOnCreate() {
        // Must run before initDataAfterOnCreate, because initData attaches the adapter to the list
        // view built here.
        initUI();
    }

    @Override
    protected void initDataAfterOnCreate() {
        initData();
    }
}
