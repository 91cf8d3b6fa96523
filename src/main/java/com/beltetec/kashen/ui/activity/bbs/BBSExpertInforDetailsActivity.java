/*
 * Shows one expert's profile and that expert's interview threads in a pull-to-refresh list.
 * onCreate builds the list with a profile header and an empty-state footer, reads the expert id
 * from the launching intent and sends the first request. Both pull gestures call the same request
 * method, and WIKRequestManager reports back through callBack. callBack fills the header, merges
 * the threads into mAllBBSThreadEntityList and pushes a copy to the adapter. Two flags shared
 * between the gesture handlers and callBack decide whether the next response replaces or extends
 * the list, and whether pulling up still sends a request. Tapping a row opens that thread's
 * interview, and the header's back icon closes the screen.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSExpertEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSExpertInterviewExpertDetailsRspEntity;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

/**
 * 专家详情界面
 */
public class BBSExpertInforDetailsActivity extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener2<ListView>, WIKRequestManager.OnRequestCallBackListener,
        View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView mHeadView;
    private RelativeLayout mBg;
    private TextView mName;
    private TextView mTargs;
    private TextView mExperthonor;
    private ImageView mBack;
    private TextView mNoData;
    private TextView mOpenHome;
    private TextView mViews;
    private TextView mExpertDeatails;

    
    
    /**
     * Intent extra key under which callers pass the expert id; initData reads it with
     * getStringExtra.
     */
    public static final String BBS_EXPERINFO_DETAILS_ID = "BBS_EXPERINFO_DETAILS_ID";

    private PullToRefreshListView mPullToRefreshListView;
    private SmoothProgressBar mProcessBar;//刷新进度条

    private WIKRequestManager mWIKRequestManager;
    /**
     * Starts true so the first pull-up may request. callBack sets it false when a successful
     * response has no threads or has the wrong type, after which pull-up only shows the
     * no-more-data toast. A later response that carries threads sets it true again.
     */
    private boolean isHadNext = true; // 判断是否是最後一條數據

    /**
     * callBack reads this to choose between replacing and appending. It is false for the first
     * load, set true by each pull-down, and set back to false only by a pull-up that actually
     * sends a request.
     */
    private boolean isPullDownToRefresh = false; // 判断是否是手动下拉刷新

    private ExpertInterviewInforListAdapter adapter;//专家帖子详情数据适配器

    private String expertId = "";
    /**
     * Accumulates the threads received so far; the adapter holds its own copy, which setData
     * refreshes after each change.
     */
    private ArrayList<BBSThreadEntity> mAllBBSThreadEntityList = new ArrayList<BBSThreadEntity>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bbs_expert_infor_details);

        initView();
        initData();
    }

    private void initView() {

        // The activity is passed as both context and listener, so every response arrives in
        // callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);
        mProcessBar = (SmoothProgressBar) findViewById(R.id.bbs_expert_infor_bar);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.bbs_expert_infor_pull_listivew);

        // Header and footer are attached here, before initData calls setAdapter, which older
        // ListView versions require. Mode BOTH enables both the pull-down and the pull-up gesture.
        mPullToRefreshListView.getRefreshableView().addHeaderView(creatBrandDetailHeadView());
        mPullToRefreshListView.getRefreshableView().addFooterView(createFootView());
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);

    }

    /**
     * 创建底部
     * @return
     */
    private View createFootView() {
        View footview = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.view_expert_detail_footview, null);
        // mNoData lives in the footer, so the empty message appears below the profile header
        // instead of replacing it.
        mNoData = (TextView) footview.findViewById(R.id.bbs_expert_details_no_data);
        return footview;
    }
    

    /**
     * 初始化数据
     */
    private void initData() {
        // If the extra is missing, expertId keeps its initial value and the request below is still
        // sent with it.
        if ((getIntent() != null) && getIntent().hasExtra(BBS_EXPERINFO_DETAILS_ID)) {
            expertId = getIntent().getStringExtra(BBS_EXPERINFO_DETAILS_ID);
        }

        adapter=new ExpertInterviewInforListAdapter();
        mPullToRefreshListView.setAdapter(adapter);
        requestBBSExpertInterviewDetails();


    }

    /**
     * 创建列表头部
     * 
     * @return
     */
    private View creatBrandDetailHeadView() {
        View headView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.view_expert_infor_details_head, null);
        mHeadView = (ImageView) headView.findViewById(R.id.bbs_personal_center_head);
        mBg = (RelativeLayout) headView.findViewById(R.id.expert_head_bg);
        mBg.setBackgroundResource(R.drawable.bbs_expert_infor_head_bg);
        mName = (TextView) headView.findViewById(R.id.bbs_expert_infor_name);
        mTargs = (TextView) headView.findViewById(R.id.bbs_expert_infor_thread_level);
        mExperthonor = (TextView) headView.findViewById(R.id.bbs_expert_infor_nickname);
        mViews=(TextView)headView.findViewById(R.id.bbs_expert_views);
        mBack=(ImageView)headView.findViewById(R.id.bbs_expert_infor_back_iv);
        mOpenHome=(TextView)headView.findViewById(R.id.bbs_expert_open_home);
        mExpertDeatails=(TextView)headView.findViewById(R.id.bbs_expert_infor);
        
        // The back icon sits inside the list header, so it scrolls with the list; onClick handles
        // it.
        mBack.setOnClickListener(this);
        return headView;
    }

    /**
     * 网络请求
     */
    private void requestBBSExpertInterviewDetails() {
        onStartRefreshing();

        // Without a network the progress bar is hidden at once. The toast and onRefreshComplete
        // are posted, so they run after the refresh callback that started this request has
        // returned.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            onRefreshCompleted();
            new Handler().post(new Runnable() {

                public void run() {
                    ToastUtil.showToast(getApplicationContext(), "网络不给力");
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        } else {
            // The loading dialog and progress bar stay visible until callBack dismisses both,
            // whatever the result.
            showDefaultLoadingDialog();
            mWIKRequestManager.requestBBSUserExpertInterviewExpertDetails(expertId);
        }

    }

    /**
     * 刷新
     */
    private void onStartRefreshing() {
        mProcessBar.setVisibility(View.VISIBLE);

    }

    /**
     * 刷新完成
     */
    private void onRefreshCompleted() {
        mProcessBar.setVisibility(View.GONE);

    }

    @Override
    public void onProcess(int percent) {

    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object responseResult, Object extralData) {
        // Teardown runs first for every result, success or failure, so a finished request never
        // leaves the dialog, bar or pull indicator showing.
        dismissLoadingDialog();
        onRefreshCompleted();
        mPullToRefreshListView.onRefreshComplete();
        // A null params or any result code other than SUCCEED falls through to the failure toast.
        // A successful result for a different action code is ignored.
        if (null != params && resultCode == WIKNetConfig.ResultCode.SUCCEED) {

            if (params.getActionCode() == WIKNetConfig.ActionCode.BBS_EXPERT_INTERVIEW_EXPERT_DETAILS) {
                if ((null != responseResult) && (responseResult instanceof BBSExpertInterviewExpertDetailsRspEntity)) {
                    BBSExpertInterviewExpertDetailsRspEntity bbsExpertInterviewRspEntity = (BBSExpertInterviewExpertDetailsRspEntity) responseResult;

                    if ((null != bbsExpertInterviewRspEntity)
                            & (null != bbsExpertInterviewRspEntity.getExpertEntity())) {
                        BBSExpertEntity bbsExpertEntity = bbsExpertInterviewRspEntity.getExpertEntity();
                        if (bbsExpertEntity != null) {
                            mName.setText(bbsExpertEntity.getName());
                            mViews.setText(bbsExpertEntity.getViews() + "");
                            mTargs.setText(bbsExpertEntity.getTags());
                            mExperthonor.setText(bbsExpertEntity.getHonour());
                            mExpertDeatails.setText(bbsExpertEntity.getIntroduction());
                            LoadUtils.displayImage(getApplicationContext(),mHeadView,bbsExpertEntity.getPortrait(), R.drawable.icon_user_default,R.drawable.icon_user_default);
                        }
                    }

                    // Worked example: with 5 threads held, a pull-down response carrying 3 clears
                    // the list first and leaves 3. A first-load or pull-up response carrying 3
                    // appends them, giving 8.
                    if (bbsExpertInterviewRspEntity != null
                            && bbsExpertInterviewRspEntity.getExpertInterviewList() != null
                            && bbsExpertInterviewRspEntity.getExpertInterviewList().size() > 0) {
                        isHadNext = true;
                        //两个判断是为了区分下拉刷新，列表的话，是在原来基础上追加数据
                        if (isPullDownToRefresh) {
                            mAllBBSThreadEntityList.clear();
                        }
                        mAllBBSThreadEntityList.addAll(bbsExpertInterviewRspEntity.getExpertInterviewList());

                        adapter.setData(mAllBBSThreadEntityList);
                    } else {
                        isHadNext = false;
                        // Only a response whose code is this exact string shows its server
                        // message, formatted as the message followed by the code in square
                        // brackets. Other empty responses stay silent.
                        if ((bbsExpertInterviewRspEntity != null)
                                && "505000".equals(bbsExpertInterviewRspEntity.getCode())) {
                            ToastUtil.showToast(
                                    this,
                                    bbsExpertInterviewRspEntity.getMessage() + "["
                                            + bbsExpertInterviewRspEntity.getCode() + "]");
                        }
                    }
                    // This runs after both branches, so the footer message follows what the
                    // adapter holds, including threads kept from an earlier response when this one
                    // was empty.
                    if (adapter.getCount() <= 0) {
                        mNoData.setVisibility(View.VISIBLE);

                    } else {
                        mNoData.setVisibility(View.GONE);
                    }

                } else {
                    isHadNext = false;
                }

            }

        } else {
            // 请求失败
            ToastUtil.showToast(this, "请求失败");
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
        isPullDownToRefresh = true;
        requestBBSExpertInterviewDetails();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
        if (isHadNext) {
            // Only a pull-up that actually sends a request switches callBack into append mode.
            isPullDownToRefresh = false;
            // 网络请求
            requestBBSExpertInterviewDetails();

        } else {
            // 提示 无更多数据
            new Handler().post(new Runnable() {

                public void run() {
                    // 没有数据了
                    ToastUtil.showToast(BBSExpertInforDetailsActivity.this,
                            BBSExpertInforDetailsActivity.this.getResources().getString(R.string.no_more_data));
                    // Completing the refresh inside the posted runnable releases the pull-up
                    // indicator even though no request was sent.
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The thread is read from the row's keyed tag rather than looked up by position, because
        // the header view shifts positions. Header and footer rows carry no such tag, so taps on
        // them do nothing.
        Object object = view.getTag(R.string.key_tag_bbs_exper_info_details_item);
        if (object != null && (object instanceof BBSThreadEntity)) {
            BBSThreadEntity bbsThreadEntity = (BBSThreadEntity) object;
            // Only threads that carry expert info open the interview screen, keyed by the thread's
            // tid.
            if (bbsThreadEntity.getExpertInfo() != null) {
                UIUtils.openBBSExperInterview(this, bbsThreadEntity.getTid());
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }
    
    
    /**
     * Adapter for the interview rows. It holds its own list, replaced wholesale by setData, and
     * attaches each row's thread to the row view for onItemClick.
     */
    public  class ExpertInterviewInforListAdapter extends BaseAdapter{
        private  ArrayList<BBSThreadEntity> threadList=new ArrayList<BBSThreadEntity>();
        
        
        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list go
         * unseen until setData runs again. Null or empty input leaves the adapter empty but still
         * notifies the list view.
         */
        public void setData(ArrayList<BBSThreadEntity> tenpThreadList){
            threadList.clear();
            if (tenpThreadList != null && tenpThreadList.size() > 0) {
                threadList.addAll(tenpThreadList);
            }
            notifyDataSetChanged();
        }

        public int getCount() {
            return (threadList != null) ? threadList.size() : 0;
        }

        public BBSThreadEntity getItem(int position) {
            // An out-of-range position returns null instead of throwing; getView then skips
            // filling the row.
            return (threadList != null && position >= 0 && position < threadList.size()) ? threadList
                    .get(position) : null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row view is inflated once and its children cached in a ViewHolder stored as the
            // plain tag; recycled rows reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(BBSExpertInforDetailsActivity.this).inflate(
                        R.layout.view_bbs_expert_infor_details_item, null);
                holder=new ViewHolder();
                holder.expertAttention=(TextView)convertView.findViewById(R.id.bbs_expert_details_attention);
                holder.expertCotent=(TextView)convertView.findViewById(R.id.bbs_expert_details_content);
                holder.expertState=(TextView)convertView.findViewById(R.id.bbs_expert_details_state);
                holder.expertTime=(TextView)convertView.findViewById(R.id.bbs_expert_details_time);
                holder.expertTitle=(TextView)convertView.findViewById(R.id.bbs_expert_details_title);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder) convertView.getTag();
            }

            final BBSThreadEntity  bbsThreadEntity=getItem(position);
            // The thread is stored under a separate keyed tag so it does not overwrite the holder
            // tag. onItemClick reads it back.
            convertView.setTag(
                    R.string.key_tag_bbs_exper_info_details_item,bbsThreadEntity);
            
            if(bbsThreadEntity!=null){
                holder.expertAttention.setText("关注度:"+bbsThreadEntity.getVisitCount());
                holder.expertCotent.setText(bbsThreadEntity.getContent());
                holder.expertTime.setText("时间:"+bbsThreadEntity.getExpertTimeStr());
                holder.expertTitle.setText(bbsThreadEntity.getSubject());
                
                // Status 0 shows the upcoming label and 1 shows in progress. Any other value, such
                // as 2 or a negative number, shows ended.
                if (bbsThreadEntity.getExpertStatus()==0 ) {
                    holder.expertState.setText("即将开始");
                    holder.expertState.setBackgroundResource(R.drawable.bg_bbs_exper_home_new_status_start);
                } else if(bbsThreadEntity.getExpertStatus()==1 ){
                    holder.expertState.setText("进行中");
                    holder.expertState.setBackgroundResource(R.drawable.bbs_expert_state_starting);
                } else {
                    holder.expertState.setText("已结束");
                    holder.expertState.setBackgroundResource(R.drawable.bbs_expert_state_ending);
                }
            }

            return convertView;
        }
        
        class  ViewHolder{
            TextView expertTitle;
            TextView expertCotent;
            TextView  expertTime;
            TextView  expertState;
            TextView  expertAttention;
        }
        
    }

    @Override
    public void onClick(View v) {
        // As in onItemClick, the trace enter and exit calls bracket the handler body.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bbs_expert_infor_back_iv:
                
            finish();
            
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    


}
