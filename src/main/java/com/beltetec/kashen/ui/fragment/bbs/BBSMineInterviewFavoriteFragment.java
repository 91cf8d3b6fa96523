/*
 * Shows the logged-in user's favorited expert interviews as a paged list that can be pulled down
 * to reload and pulled up to load more. Each load goes through lazyLoad. When offline it shows an
 * error state, and otherwise it asks the request manager for one page. The reply returns to
 * callBack, which appends the page to the shared list, or replaces the list on a pull-down, and
 * then pushes it to the inner adapter. The paging fields pageNo, loadedPageNo, isHadNext and
 * isPullDownToRefresh are shared by every load path, so their order of updates matters. onResume
 * resets them and reloads from page 1 each time the fragment comes back.
 */
package com.beltetec.kashen.ui.fragment.bbs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserExpertInterviewFavoriteListRspEntity;
import com.beltetec.kashen.model.WIKNetConfig.ActionCode;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.bbs.BBSMineInterviewActivity;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.NetworkUtil.NET_TYPE;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.widget.EmptyView;

import java.util.ArrayList;

public class BBSMineInterviewFavoriteFragment extends BaseFragment implements WIKRequestManager.OnRequestCallBackListener,OnRefreshListener2<ListView>,OnItemClickListener{
    
    /** 请求网络库对象*/
    private WIKRequestManager mWIKRequestManager;
    
    /** 上下拉刷新的ListView */
    private PullToRefreshListView mPullToRefreshListView;
    
    /**
     * Set in onAttach by casting the host, so the fragment can only be attached to a
     * BBSMineInterviewActivity; any other host throws ClassCastException.
     */
    private BBSMineInterviewActivity mActivity;
    
    private EmptyView emptyView;
    
    private LinearLayout mNoDataLinearLayout;
    private TextView mFavorate;
    
    /**
     * The page being requested right now. It is rolled back by one when a load-more fails, so it
     * falls back to the last page that actually loaded.
     */
    private int pageNo = 1;
    /**
     * The last page number that returned at least one item. Pull-up builds the next request from
     * this value, not from pageNo.
     */
    private int loadedPageNo = 0;
    /**
     * Cleared when a reply is empty or unusable, which stops further pull-up requests until a
     * non-empty page arrives.
     */
    private boolean isHadNext = true;
    /**
     * True for a reload from page 1, false for load-more. It decides whether a reply replaces or
     * extends the list, and whether a failure rolls back pageNo.
     */
    private boolean isPullDownToRefresh = false;
    
    private BBSMineInterviewFavoriteAdapter mBBSMinePostFavoriteAdapter;
    
    /**
     * Holds every page loaded so far. The adapter gets a copy of it through setData, so changes
     * here show only after setData or a notify.
     */
    private ArrayList<BBSThreadEntity> mTheadUserPostLists = new ArrayList<BBSThreadEntity>();
    
    private String otherBbsUid = "";
    
    /** 论坛收藏访谈列表实体类 */
    private BBSUserExpertInterviewFavoriteListRspEntity mBBSUserThreadFavoriteListRspEntity;
    
    /**
     * Passes a fixed tag string to BaseFragment.
     */
    public BBSMineInterviewFavoriteFragment(){
        super("FRAGMENT_BBS_MINE_POSTS_FAVORITE");
    }
    
    /**
     * Single entry point for every load: first show, resume, pull-down, pull-up and the retry
     * button. Each caller sets pageNo and isPullDownToRefresh before calling it.
     */
    protected void lazyLoad() {
        otherBbsUid = LoginUserDbUtils.getInstance().getLoginUserBbsUid();
        if(NetworkUtil.getNetType(mActivity) == NET_TYPE.TYPE_NET_WORK_DISABLED){
            // Offline during a load-more: the page just asked for is undone. For example, pageNo 3
            // goes back to 2, which matches what is on screen.
            if(!isPullDownToRefresh && pageNo > 1){
                pageNo--;
            }
            emptyToErrorRefreshingView(mActivity.getResources().getString(R.string.net_fail));
            if (mPullToRefreshListView != null && mPullToRefreshListView.isRefreshing()) {
                // The refresh indicator is ended one second later instead of at once, on a Handler
                // bound to the calling thread.
                new Handler().postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, 1000);
            }
        }else{
            showProgressDialog();
            emptyToLoadingView();
            // The reply is delivered to callBack, because this fragment was passed as the listener
            // when the manager was created in initData.
            mWIKRequestManager.requestBBSUserExpertInterviewFavoriteList(pageNo);
        }
    }
    
    @Override
    public void onAttach(Activity activity) {
        // The host is stored before super.onAttach runs.
        mActivity = (BBSMineInterviewActivity)activity;
        super.onAttach(activity);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout id is handed to the base class before super.onCreate.
        setContenLayout(R.layout.fragment_mine_favorate);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initViewAfterOnCreate() {
        initUI();
    }
    
    private void initUI(){
        mPullToRefreshListView = (PullToRefreshListView)contentView.findViewById(R.id.listviewMinePosts);
        // BOTH enables the pull-down gesture (onPullDownToRefresh) and the pull-up gesture
        // (onPullUpToRefresh).
        mPullToRefreshListView.setMode(Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        emptyView = new EmptyView(mActivity);
        emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The list shows this view while the adapter is empty. The helper methods at the end of
        // the class switch it between loading, no-data and error states.
        mPullToRefreshListView.setEmptyView(emptyView);
        emptyView.enableActionView(false);
        
        mNoDataLinearLayout = (LinearLayout)contentView.findViewById(R.id.bbs_mine_favorate_no_data);
        mFavorate = (TextView)contentView.findViewById(R.id.bbs_mine_go_favorate);
        mFavorate.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                UIUtils.openBBSExperHomePage(mActivity);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
    
    @Override
    protected void initDataAfterOnCreate() {
        initData();
    }
    
    private void initData(){
        // Uses mActivity, so this needs onAttach to have run. It also uses mPullToRefreshListView
        // from initUI, so initUI must run first.
        mWIKRequestManager = new WIKRequestManager(mActivity, this);
        mBBSMinePostFavoriteAdapter = new BBSMineInterviewFavoriteAdapter(mActivity);
        mPullToRefreshListView.setAdapter(mBBSMinePostFavoriteAdapter);
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // A pull-down always restarts from page 1, and the flag makes the reply replace the list
        // instead of appending to it.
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
        // Load-more needs at least one reply and a non-empty last page. For example, with
        // loadedPageNo 2 it asks for page 3. If page 3 fails, the next pull-up asks for page 3
        // again.
        if(mBBSUserThreadFavoriteListRspEntity != null && isHadNext){
            pageNo = loadedPageNo + 1;
            isPullDownToRefresh = false;
            lazyLoad();
        }else{
            // With nothing more to load, the refresh is ended on a later message-loop pass instead
            // of inside the listener call, and a "no more data" toast is shown.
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
    public void onProcess(int process) {
    }

    @Override
    public void callBack(ResultCode resultCode, WIKNetParams params, Object netData, Object obj) {
        // Runs before any result check, so the progress dialog and the refresh indicator end on
        // every reply, including failures.
        cancelProgressDialog();
        mPullToRefreshListView.onRefreshComplete();
        // A null params or a non-success code counts as a network failure. A failed load-more
        // undoes its page the same way the offline branch in lazyLoad does.
        if (params == null || resultCode != ResultCode.SUCCEED) {
            if(!isPullDownToRefresh && pageNo > 1){
                pageNo--;
            }
            emptyToErrorRefreshingView(mActivity.getResources().getString(
                    R.string.net_fail));
            return;
        }
        
        /****************** 登陆服务器下面BBS接口，返回成功的处理  *******************************/
        if (params.getActionCode() == ActionCode.BBS_USER_EXPERT_INTERVIEW_FAVORITE_LIST) {
            // A missing reply, or one of an unexpected type, is handled as an empty page. It ends
            // paging and shows the no-data state.
            if(netData == null || !(netData instanceof BBSUserExpertInterviewFavoriteListRspEntity)){
                isHadNext = false;
                emptyToNoDataView();
                return;
            }
            mBBSUserThreadFavoriteListRspEntity = (BBSUserExpertInterviewFavoriteListRspEntity)netData;
            if(mBBSUserThreadFavoriteListRspEntity != null && mBBSUserThreadFavoriteListRspEntity.getExpertInterviewList()!=null &&
                    mBBSUserThreadFavoriteListRspEntity.getExpertInterviewList().size()>0){
                // A non-empty page re-enables paging and records pageNo as the last page that
                // loaded.
                isHadNext = true;
                loadedPageNo = pageNo;
                if(isPullDownToRefresh){
                    // On a reload the old pages are dropped before the new one is added, so page 1
                    // replaces the list rather than being appended to it.
                    mTheadUserPostLists.clear();
                    if(mBBSMinePostFavoriteAdapter!=null){
                        mBBSMinePostFavoriteAdapter.notifyDataSetChanged();
                    }
                }
                mTheadUserPostLists.addAll(mBBSUserThreadFavoriteListRspEntity.getExpertInterviewList());
                // Hands the adapter a full copy of the accumulated list, and the adapter notifies
                // the list view itself.
                mBBSMinePostFavoriteAdapter.setData(mTheadUserPostLists);
                if (mBBSMinePostFavoriteAdapter.getCount() <= 0) {
                    emptyToNoDataView();
                }
            }else{
                // An empty page ends paging. If the reply carries the code 505000, its message and
                // code are also shown in a toast.
                isHadNext = false;
                emptyToNoDataView();
                if(mBBSUserThreadFavoriteListRspEntity !=null && "505000".equals(mBBSUserThreadFavoriteListRspEntity.getCode())){
                    ToastUtil.showToast(mActivity, mBBSUserThreadFavoriteListRspEntity.getMessage()+"["+mBBSUserThreadFavoriteListRspEntity.getCode()+"]");
                }
            }
            
            // Decides on the accumulated list, not on the last page. An empty load-more therefore
            // leaves the earlier items visible, while an empty first page hides the list and shows
            // the no-data layout.
            if(mTheadUserPostLists.size()<=0){
                mNoDataLinearLayout.setVisibility(View.VISIBLE);
                mPullToRefreshListView.setVisibility(View.GONE);
            }else{
                mNoDataLinearLayout.setVisibility(View.GONE);
                mPullToRefreshListView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
       NBSEventTraceEngine.onItemClickEnter(view, position, this);
       // getView stores the row's entity under this key, so a click opens the interview with that
       // entity's tid. Rows whose tag is null or of another type are ignored.
       Object tag = view.getTag(R.string.key_tag_bbs_mineposts_fav_list_item);
       if(tag!=null && (tag instanceof BBSThreadEntity)){
           BBSThreadEntity tagEntity = (BBSThreadEntity)tag;
           UIUtils.openBBSExperInterview(mActivity, tagEntity.getTid());
       }
       NBSEventTraceEngine.onItemClickExit();
    }
    
    /**
     * Keeps its own copy of the rows, which is refilled only through setData.
     */
    private class BBSMineInterviewFavoriteAdapter extends BaseAdapter{
        private ArrayList<BBSThreadEntity> mCallbackLists = new ArrayList<BBSThreadEntity>();
        private Context mContext;
        private LayoutInflater mInflator;
        
        public BBSMineInterviewFavoriteAdapter(Context context){
            mContext = context;
            mInflator = LayoutInflater.from(mContext);
        }
        
        /**
         * Clear-then-copy, so passing the fragment's list again never duplicates items.
         */
        public void setData(ArrayList<BBSThreadEntity> callBackLists){
            mCallbackLists.clear();
            mCallbackLists.addAll(callBackLists);
            this.notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            return mCallbackLists!=null?mCallbackLists.size():0;
        }

        @Override
        public BBSThreadEntity getItem(int i) {
            // An index out of range, including a negative one, gives null instead of throwing, and
            // getView then leaves that row's text unchanged.
            return (mCallbackLists!=null && mCallbackLists.size()>i && i>=0) ? mCallbackLists.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            // The id is the position itself, or 0 when the position is past the end.
            return (mCallbackLists!=null && mCallbackLists.size()>i)? i:0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view. A recycled view returns
            // its cached ViewHolder from the plain tag.
            if(view == null){
                view = mInflator.inflate(R.layout.view_bbs_my_interview_item, null);
                holder = new ViewHolder();
                holder.tvBBSInterviewState = (TextView)view.findViewById(R.id.bbs_my_interview_state);
                holder.tvBBSInterviewAttention = (TextView)view.findViewById(R.id.bbs_my_interview_attention);
                holder.tvBBSInterviewContent = (TextView)view.findViewById(R.id.bbs_my_interview_content);
                holder.tvBBSInterviewCreateTime = (TextView)view.findViewById(R.id.bbs_my_interview_sendtime);
                holder.tvBBSInterviewTime = (TextView)view.findViewById(R.id.bbs_my_interview_time);
                holder.tvBBSInterviewTitle = (TextView)view.findViewById(R.id.bbs_my_interview_title);
                view.setTag(holder);
            }else{
                holder = (ViewHolder)view.getTag();
            }
            
            BBSThreadEntity tempThreadEntity = getItem(i);
            // The keyed tag is set on every bind, even to null, so a recycled row never passes its
            // previous item to onItemClick.
            view.setTag(R.string.key_tag_bbs_mineposts_fav_list_item, tempThreadEntity);
            if(tempThreadEntity!=null){
                
                holder.tvBBSInterviewAttention.setText("关注度:" + tempThreadEntity.getVisitCount());
                holder.tvBBSInterviewContent.setText(tempThreadEntity.getContent());
                holder.tvBBSInterviewTime.setText("时间:" + tempThreadEntity.getExpertTimeStr());
                holder.tvBBSInterviewTitle.setText(tempThreadEntity.getSubject());
                
                // The favorite time, not the creation time, fills the time field, formatted by
                // WIKDateUtils.getStandardDate.
                String sendTime = WIKDateUtils.getStandardDate(tempThreadEntity.getFavoriteTime());
                holder.tvBBSInterviewCreateTime.setText (sendTime);
                
                // Status 0 shows as about to start and 1 as in progress. Any other value, negative
                // ones included, shows as ended.
                if(tempThreadEntity.getExpertStatus() == 0){
                    holder.tvBBSInterviewState.setText("即将开始");
                    holder.tvBBSInterviewState.setBackgroundResource(R.drawable.bg_bbs_exper_home_new_status_start);
                }else if(tempThreadEntity.getExpertStatus() == 1){
                    holder.tvBBSInterviewState.setText("进行中");
                    holder.tvBBSInterviewState.setBackgroundResource(R.drawable.bbs_expert_state_starting);
                }else{
                    holder.tvBBSInterviewState.setText("已结束");
                    holder.tvBBSInterviewState.setBackgroundResource(R.drawable.bbs_expert_state_ending);
                }
            }
            
            return view;
        }
        
        private class ViewHolder{
            
            TextView tvBBSInterviewTitle;
            TextView tvBBSInterviewState;
            TextView tvBBSInterviewContent;
            TextView tvBBSInterviewAttention;
            TextView tvBBSInterviewCreateTime;
            TextView tvBBSInterviewTime;
        }
    }
    
    /**
     * Only the loading state checks for a null empty view. The other two helpers expect initUI to
     * have created it already.
     */
    private void emptyToLoadingView() {
        if (emptyView != null) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }
    
    private void emptyToNoDataView() {
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
        emptyView.setContent("收藏过的访谈将会出现在这里");
        // The no-data action button opens the expert home page, the same target as the favorite
        // link set up in initUI.
        emptyView.onActionBtnClick("去收藏吧", new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                UIUtils.openBBSExperHomePage(mActivity);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
    
    /**
     * Description:加载失败view
     */
    private void emptyToErrorRefreshingView(String msg) {
        // Creates an empty view if none exists. That view is not attached to the list, so it shows
        // nothing until initUI has run.
        if (emptyView == null) {
            emptyView = new EmptyView(mActivity);
        }
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(msg);
        emptyView.onActionBtnClick(mActivity.getResources().getString(
                R.string.apply_card_list_refresh_too),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Retry always reloads as a pull-down, using the current pageNo, so a
                        // successful retry replaces the list.
                        isPullDownToRefresh = true;
                        lazyLoad();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
    }
    
    @Override
    public void onResume() {
        // Empties the accumulated list before reloading, so the response fills it again instead of
        // adding duplicates. Loading starts again from the first page.
        mTheadUserPostLists.clear();
        pageNo = 1;
        // Resetting loadedPageNo and setting the pull-down flag makes the reload behave like a
        // first load, so the reply replaces the list and pull-up then asks for page 2.
        loadedPageNo = 0;
        isPullDownToRefresh = true;
        // This runs on every resume, so the list is fetched again each time the user comes back to
        // the screen. mWIKRequestManager must already exist from initData.
        lazyLoad();
        super.onResume();
    }
}
