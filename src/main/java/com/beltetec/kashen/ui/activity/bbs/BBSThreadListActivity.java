/*
 * Shows one forum's threads page by page in a pull-to-refresh list, with a sort menu and an
 * empty-state view. onCreate reads the intent extras into type, fid, classId and title, and the
 * title picks the first sort code and the highlighted menu option. requestData then asks
 * WIKRequestManager for page pageNum, and the answer comes back in callBack, which either replaces
 * or extends allBBSThreadEntityList and copies it into the adapter. A pull-down or a sort choice
 * resets pageNum to 1 and sets isPullDownToRefresh so the next result replaces the list. A pull-up
 * increments pageNum, and every failure path takes that increment back.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSThreadListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for popup option clicks, row clicks, request results and both
 * pull directions, so the handlers below share the paging fields directly.
 */
public class BBSThreadListActivity extends BaseActivity implements OnClickListener,OnItemClickListener,
        WIKRequestManager.OnRequestCallBackListener,OnRefreshListener2<ListView>{

    private ImageView                     mback;
    private TextView                      mTitle;
    private ImageView                     mMenu;
    private PullToRefreshListView         mPullToRefreshListView;
    private PopupWindow                   popupWindow;
    private WIKRequestManager             mWIKRequestManager;
    private BBsAdapger                    mAdapger;
    private EmptyView                     emptyView;
    /**
     * True when the pending response should replace the list, false when it should be appended. It
     * also decides whether a failure rolls pageNum back.
     */
    private boolean                       isPullDownToRefresh  = false;
    /**
     * Cleared when a page comes back empty or with a non-"200" code, and set again by any
     * non-empty page. While it is false a pull-up only shows a toast and sends no request.
     */
    private boolean                       isHadNext            = true;
    /**
     * One-based page index of the last page requested. A pull-up increments it before the request,
     * and a failed request decrements it again so the next pull-up asks for the same page.
     */
    private int                           pageNum              = 1;
    private int                           pageCount            = 10;
    /**
     * Every row loaded since the last reset, across pages. The adapter keeps its own copy, which
     * is refreshed only through setData.
     */
    private List<BBSThreadEntity>         allBBSThreadEntityList = new ArrayList<BBSThreadEntity>();
    private String                        title = "";
    /**
     * Last response received. It stays null until the first callback, and onPullUpToRefresh loads
     * nothing more while it is null.
     */
    private BBSThreadListRspEntity        mBBSThreadListRspEntity;
    /**
     * Default forum id, used when the intent carries no fid extra.
     */
    private String                        fid = "187";
    private int                           type = 1;
    private String                        classId = "";
    private SmoothProgressBar             mProcessBar;

    /**
     * Intent extra keys read by initData. The title, class id and fid values are cast to String,
     * and the type value is a String parsed to an int.
     */
    public static String                  BBS_THREAD_LIST_TITLE    = "BBS_THREAD_LIST_TITLE";
    public static String                  BBS_THREAD_LIST_TYPE     = "BBS_THREAD_LIST_TYPE";
    public static String                  BBS_THREAD_LIST_CLASSID  = "BBS_THREAD_LIST_CLASSID";
    public static String                  BBS_THREAD_LIST_FID      = "BBS_THREAD_LIST_FID";
    public static String                  BBS_THREAD_JING_HUA      = "BBS_THREAD_JING_HUA";
    /**
     * Index of the highlighted sort option in the popup, 0 to 5, matching the switch in showPP and
     * the cases in onClick.
     */
    private int                           isSelect                 = 0;
    /**
     * Popup option views. They stay null until showPP first builds the popup.
     */
    private TextView                      bbsThreadlistPpNewRecommendTime;
    private TextView                      bbsThreadlistPpSendTime;
    private TextView                      bbsThreadlistPpReplyTime;
    private TextView                      bbsThreadlistPpPageviews;
    private TextView                      bbsThreadlistPpReplys;
    private TextView                      bbsThreadlistPpHotSendTime;

    private TextView                      mNewTuiJian;
    /**
     * Sort code sent with each request. onClick sets it to a value from "1" to "5", and initData
     * overrides this default from the title.
     */
    private String                        sortType       = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_thread_list);
        
        // Order matters: initData writes into mTitle, and requestData uses mProcessBar and
        // mWIKRequestManager, all of which initView creates.
        initView();
        initData();
        requestData();
    }

    private void initView() {
        mback = (ImageView) findViewById(R.id.bbs_threadlist_back_iv);
        mTitle = (TextView) findViewById(R.id.bbs_threadlist_tilte);
        mMenu = (ImageView) findViewById(R.id.bbs_thradlist_menu);
        mProcessBar = (SmoothProgressBar) findViewById(R.id.bbs_thread_list_progressbar);
        
        mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.bbs_thread_list_listview);
        // BOTH enables the two callbacks, onPullDownToRefresh and onPullUpToRefresh.
        mPullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        // The empty view is added to the list's parent so that setEmptyView below can show it in
        // place of the list while the adapter has no rows.
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
        emptyView.enableActionView(true);
        // This first action opens the list page with type "6" and title "推荐" and closes this
        // screen. emptyTofailNetworkView later replaces the handler with a retry.
        emptyView.onActionBtnClick("去推荐列表看", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler in this class brackets its body with the matching enter and
                // exit trace calls.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                WIKAnalyticsManager.getInstance().onEvent(BBSThreadListActivity.this, WIKAnalyticsManager.getInstance().getEventId(BBSThreadListActivity.class), "去推荐列表看");
                UIUtils.openThreadListPage(BBSThreadListActivity.this, "6", "", "", "推荐");
                BBSThreadListActivity.this.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mPullToRefreshListView.setEmptyView(emptyView);
        mPullToRefreshListView.setOnItemClickListener(this);
        mAdapger = new BBsAdapger();
        mPullToRefreshListView.setAdapter(mAdapger);
        
        // Results for requests made through this manager arrive in callBack on this activity.
        mWIKRequestManager = new WIKRequestManager(getApplicationContext(),this);
        
        mback.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                WIKAnalyticsManager.getInstance().onEvent(BBSThreadListActivity.this, WIKAnalyticsManager.getInstance().getEventId(BBSThreadListActivity.class), "返回");
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        
        mMenu.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                 NBSEventTraceEngine.onClickEventEnter(v, this);
                 showPP();
                 NBSEventTraceEngine.onClickEventExit();
            }
        });
        
    }

    private void initData(){
        // When there are no extras, the field defaults for type, fid, classId and an empty title
        // stay in effect.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.get(BBS_THREAD_LIST_TITLE) != null){
                title = (String)bundle.get(BBS_THREAD_LIST_TITLE);
                if(title.contains("推荐")){
                    sortType = "3";
                }
                mTitle.setText(title);
            }
            if(bundle.get(BBS_THREAD_LIST_TYPE) != null){
                 // The second argument, 1, matches the field default for type.
                 type = WIKUtils.formatStringToInteger((String)bundle.get(BBS_THREAD_LIST_TYPE),1);
            }
            
            if(bundle.get(BBS_THREAD_LIST_CLASSID) != null){
                 classId = (String)bundle.get(BBS_THREAD_LIST_CLASSID);
            }
            
            if(bundle.get(BBS_THREAD_LIST_FID) != null){
                 fid = (String)bundle.get(BBS_THREAD_LIST_FID);
            }

        }          
       // The title alone decides the starting sort and highlighted option, checked in this order.
       // A title containing "热门" gives isSelect 5 and sort "2", one containing "推荐" gives 0 and
       // "3", and anything else, including an empty title, gives 1 and "2".
       if(title.contains("热门")){
           isSelect = 5;
           sortType = "2";
       }else if(title.contains("推荐")){
           isSelect = 0;
           sortType = "3";
       }else{
           isSelect = 1;
           sortType = "2";
       }
    }
    
    private void requestData(){
        // Offline: no request is sent. A pending pull-up increment is undone, for example pageNum
        // 3 back to 2, and the no-network state is shown.
        if(NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED){
            if(!isPullDownToRefresh && pageNum > 1){
                pageNum--;
            }
            emptyTofailNetworkView();
            // Posting puts the refresh completion on the list's message queue, so it runs after
            // the current pull callback returns.
            mPullToRefreshListView.post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        }else{
            // Online: the progress bar and loading state are shown here, and callBack hides the
            // progress bar when the answer arrives.
            onStartRefreshing();
            emptyToLoadingView();
            mWIKRequestManager.requestBBSThreadList(type,sortType,fid,classId,pageNum);
        }
    }
    
    private void emptyToLoadingView() {
        if (null != emptyView) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }

    private void emptyToNoDataView() {
        // Only an exact "精华帖" title gets its own message and an enabled action button. That button
        // keeps whatever handler onActionBtnClick last installed.
        if(!TextUtils.isEmpty(title) && title.equals("精华帖")){
            emptyView.setContent("木有精华帖");
            emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
            emptyView.enableActionView(true);
        }else{
            emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
            emptyView.enableActionView(false);
        }

    }
    
    /**
     * Besides switching the image and text, this replaces the action handler with a retry that
     * reloads page 1 as a pull-down, so the result replaces the list.
     */
    private void emptyTofailNetworkView() {
        if (null == emptyView) {
            emptyView = new EmptyView(getApplicationContext());
        }
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_refresh_too), new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        pageNum = 1;
                        isPullDownToRefresh = true;
                        requestData();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
    }

   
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
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    	    // Updates the refresh label's time text before the reload starts.
    	    WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(),
                getApplicationContext());

        // A pull-down always restarts from page 1 and replaces the list when the answer comes.
        pageNum = 1;
        isPullDownToRefresh = true;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    	WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
        // More pages load only after at least one response has arrived and the last page was
        // non-empty. Otherwise the pull indicator is closed after 1000 ms along with a
        // no-more-data toast.
        if(mBBSThreadListRspEntity != null && isHadNext) {
            pageNum ++;
            isPullDownToRefresh = false;
            requestData();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                	mPullToRefreshListView.onRefreshComplete();
                    ToastUtil.showToast(BBSThreadListActivity.this, "没有更多数据了");
                }
            }, 1000);
        }
    }

    @Override
    public void onProcess(int process) {
    }

    @Override
    public void callBack(ResultCode resultCode, WIKNetParams params, Object netData,Object object) {
        
        // Both indicators stop first, so every outcome below, including the early returns, ends
        // the refreshing state.
        onRefreshCompleted();
        mPullToRefreshListView.onRefreshComplete();
        
        // Transport failure or a missing params object: the page increment is undone. Only
        // no-network and connect-timeout switch to the network-failure view; other errors change
        // no view.
        if(params == null || resultCode != ResultCode.SUCCEED){
            if(!isPullDownToRefresh && pageNum > 1){
                pageNum--;
            }
            if (resultCode == ResultCode.ERROR_NO_NETWORK  || resultCode == ResultCode.ERROR_CONNECTTIMEOUT) {
                emptyTofailNetworkView();
            }
            return;
        }
        

        
        // Only thread-list responses are handled; results for any other action code fall through
        // with no effect.
        if(params.getActionCode() == WIKNetConfig.ActionCode.BBS_THREAD_LIST){
            if(netData == null || !(netData instanceof BBSThreadListRspEntity)){
                return;
            }
            
            mBBSThreadListRspEntity = (BBSThreadListRspEntity)netData;
            // A non-"200" code ends paging and rolls back the page. Codes "505000" and "505004"
            // toast the server message followed by the code in brackets, for example
            // "message[505000]"; other codes show nothing.
            if(mBBSThreadListRspEntity == null || !"200".equals(mBBSThreadListRspEntity.getCode())){
            	 isHadNext = false;
            	 if(!isPullDownToRefresh && pageNum > 1){
            	     pageNum--;
            	 }
            	 if(mBBSThreadListRspEntity != null && "505000".equals(mBBSThreadListRspEntity.getCode())){
             		ToastUtil.showToast(this, new StringBuilder().append(mBBSThreadListRspEntity.getMessage()).append("[").append(mBBSThreadListRspEntity.getCode()).append("]").toString());
             	}else if(mBBSThreadListRspEntity != null && "505004".equals(mBBSThreadListRspEntity.getCode())){
             		ToastUtil.showToast(this, new StringBuilder().append(mBBSThreadListRspEntity.getMessage()).append("[").append(mBBSThreadListRspEntity.getCode()).append("]").toString());
             	}
            }else{
                // An empty "200" page clears the list only on a pull-down, for example a sort
                // change that returns nothing. On a pull-up the loaded rows stay. In both cases
                // isHadNext is cleared so further pull-ups stop.
                if(mBBSThreadListRspEntity == null || mBBSThreadListRspEntity.getThreadList().size() <= 0){
                    isHadNext = false;
                    if(isPullDownToRefresh){
                        allBBSThreadEntityList.clear();
                    	mAdapger.setData(allBBSThreadEntityList);
                    }
                }else{
                    // Example: page 1 brings 10 rows. A pull-up brings page 2 with 10 more, so the
                    // list holds 20 and the adapter gets a copy of all 20. A pull-down would first
                    // clear the list and leave only the new page.
                    isHadNext = true;
                    if(isPullDownToRefresh){
                        allBBSThreadEntityList.clear();
                    }
                    allBBSThreadEntityList.addAll(mBBSThreadListRspEntity.getThreadList());
                    mAdapger.setData(allBBSThreadEntityList);
                    if(allBBSThreadEntityList.size() <= 0){
                        emptyToNoDataView();
                    }
                }
               
            }
            
            // Whatever branch ran, an empty list at this point switches the empty view to its
            // no-data message.
            if(allBBSThreadEntityList != null && allBBSThreadEntityList.size() == 0){
                emptyToNoDataView();
            }
        }
    }

    private void openBBSCenterActivity(String bbsuid){
        UIUtils.openBBSPersonalCneterActivity(this, bbsuid);
    }
    
    @Override
    public void onResume() {
        // With nothing loaded, the next request starts from page 1 again.
        if(allBBSThreadEntityList.isEmpty()){
            pageNum = 1;
        }
        if(mAdapger != null){
             // Rebinding re-queries each thread's read state, so titles opened in the detail page
             // show as read on return.
             mAdapger.notifyDataSetChanged();
        } 
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, idx, this);
        // The entity comes from the tag that getView stored on the row rather than from idx or id;
        // getItemId returns 0 for every row.
        Object mObject = view.getTag(R.string.key_tag_bbs_thread_list_item);
        if(mObject != null && mObject instanceof BBSThreadEntity){
            BBSThreadEntity mThreadEntity = (BBSThreadEntity)mObject;
            UIUtils.openBBSThreadDetailPage(this, mThreadEntity.getTid());
        }
        NBSEventTraceEngine.onItemClickExit();
    }
    

    /**
     * Holds its own copy of the rows. Only setData changes it, and each call rebinds the visible
     * rows.
     */
    public class BBsAdapger extends BaseAdapter {
        
        /**
         * The incoming list is copied after this adapter's own list is cleared, so a null or empty
         * argument leaves the adapter empty. Later changes to the caller's list do not show until
         * setData runs again.
         */
        public void setData(List<BBSThreadEntity> bbsThreadEntities ){
            if(this.bbsThreadEntities == null){
                this.bbsThreadEntities = new ArrayList<BBSThreadEntity>();
            }
            
            this.bbsThreadEntities.clear();
            if(bbsThreadEntities != null && bbsThreadEntities.size() > 0){
                this.bbsThreadEntities.addAll(bbsThreadEntities);
            }
            
            
            notifyDataSetChanged();
            
        }

        List<BBSThreadEntity> bbsThreadEntities  = new ArrayList<BBSThreadEntity>();
        @Override
        public int getCount() {
            return bbsThreadEntities != null ? bbsThreadEntities.size() : 0;
        }

        @Override
        public BBSThreadEntity getItem(int position) {
            return bbsThreadEntities != null ? bbsThreadEntities.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Standard holder reuse: a new row is inflated only when no recycled view is offered. The
         * holder sits in the default tag, and the entity sits under a separate key, so the two
         * tags coexist.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bbs_tabhome_no_loginfragment_item, null);
                holder = new ViewHolder();
                holder.threadIcon = (ImageView) convertView.findViewById(R.id.bbs_unlog_home_icon);
                holder.threadTime = (TextView) convertView.findViewById(R.id.bbs_unlog_home_time);
                holder.threadContent = (TextView) convertView.findViewById(R.id.bbs_unlog_home_content);
                holder.threadTitle = (TextView) convertView.findViewById(R.id.bbs_unlog_home_title);
                holder.threadName = (TextView) convertView.findViewById(R.id.bbs_unlog_home_name);
                holder.threadLevel = (TextView) convertView.findViewById(R.id.bbs_unlog_home_level);
                holder.threadComment = (TextView) convertView.findViewById(R.id.bbs_unlog_home_comment);
                holder.bitmapType = (TextView) convertView.findViewById(R.id.bbs_home_bitmap_type);
                holder.praiseType = (TextView) convertView.findViewById(R.id.bbs_home_praise_type);
                holder.goodType = (TextView)  convertView.findViewById(R.id.bbs_home_jing_type);
                holder.threadView = (TextView) convertView.findViewById(R.id.bbs_unlog_home_views);
                convertView.setTag(holder);

            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            BBSThreadEntity mBBSThreadEntity = getItem(position);
            // The entity is tagged on the row before any field is bound; onItemClick relies on
            // this tag.
            convertView.setTag(R.string.key_tag_bbs_thread_list_item,mBBSThreadEntity);
            if (bbsThreadEntities == null || bbsThreadEntities.size() == 0) {
                return convertView;
            }
            
                holder.threadTime.setText(WIKDateUtils.getStandardDate(bbsThreadEntities.get(position).getCreateTime()));
                holder.threadContent.setText(bbsThreadEntities.get(position).getContent());
                holder.threadTitle.setText(bbsThreadEntities.get(position).getSubject());
                // The title's selected state mirrors whether the local database records this
                // thread as read.
                if(WIKDbManager.getInstance().queryBBSThreadReadState(mBBSThreadEntity.getTid())){
                    holder.threadTitle.setSelected(true);
                }else{
                    holder.threadTitle.setSelected(false);
                }
                holder.threadComment.setText(bbsThreadEntities.get(position).getReplyCount() + "  ");
                holder.threadComment.setText(bbsThreadEntities.get(position).getReplyCount() + "");
                holder.threadView.setText(bbsThreadEntities.get(position).getVisitCount()+"");
                // Each digit is checked on its own as a substring of the tag string. For example,
                // "1,3" shows the praise and image markers and hides the good and level markers.
                if(bbsThreadEntities.get(position).getIconTagStr().contains("1")){
                    holder.praiseType.setVisibility(View.VISIBLE);
                }else{
                    holder.praiseType.setVisibility(View.GONE);
                }
                
                if(bbsThreadEntities.get(position).getIconTagStr().contains("2")){
                    holder.goodType.setVisibility(View.VISIBLE);
                }else{
                    holder.goodType.setVisibility(View.GONE);
                }
                
                if(bbsThreadEntities.get(position).getIconTagStr().contains("3")){
                    holder.bitmapType.setVisibility(View.VISIBLE);
                }else{
                    holder.bitmapType.setVisibility(View.GONE);
                }
                
                if(bbsThreadEntities.get(position).getIconTagStr().contains("4")){
                    holder.threadLevel.setVisibility(View.VISIBLE);
                }else{
                    holder.threadLevel.setVisibility(View.GONE);
                }
                
                // Recycled rows still carry the previous row's name, avatar and listeners, so they
                // are reset first. A row without user info stays blank and unclickable.
                holder.threadName.setText("");
                holder.threadIcon.setImageResource(R.drawable.bg_showoff_dese_detail);
                holder.threadIcon.setOnClickListener(null);
                holder.threadName.setOnClickListener(null);
                holder.threadIcon.setClickable(false);
                holder.threadName.setClickable(false);
                if(bbsThreadEntities.get(position).getUserInfo() != null){
                    holder.threadName.setText(bbsThreadEntities.get(position).getUserInfo().getUserName());
                    // The uid is captured as a final local so that both listeners below open the
                    // same person's page.
                    final String userid = bbsThreadEntities.get(position).getUserInfo().getBbsUid();
                    LoadUtils.displayImage(getApplicationContext(), holder.threadIcon, bbsThreadEntities.get(position).getUserInfo().getUserPortrait(), R.drawable.bg_showoff_dese_detail, R.drawable.bg_showoff_dese_detail);
                    holder.threadIcon.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            openBBSCenterActivity(userid);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    
                    holder.threadName.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            openBBSCenterActivity(userid);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    
                }
                            
         
            
            return convertView;
        }

        class ViewHolder {
            ImageView threadIcon;
            TextView threadTime;
            TextView threadContent;
            TextView threadTitle;
            TextView threadName;
            TextView threadLevel;
            TextView threadComment;
            TextView bitmapType;
            TextView praiseType;
            TextView goodType;
            TextView threadView;
        }

    }
    
    
    private void showPP(){
        // The popup is built once and cached. Which option group is visible is decided from the
        // title at that first build only, and these option fields are also used by onClick.
        if(popupWindow == null){
            View view = LayoutInflater.from(this).inflate(R.layout.view_bbs_threadlit_dialog, null);
            LinearLayout ppLin  = (LinearLayout)view.findViewById(R.id.bbs_thradlist_pp);
            LinearLayout bbsThreadlistCommentLayout = (LinearLayout)view.findViewById(R.id.bbs_threadlist_comment_layout);
            LinearLayout bbsThreadlistHotLayout= (LinearLayout)view.findViewById(R.id.bbs_threadlist_hot_layout);
            bbsThreadlistPpNewRecommendTime = (TextView)view.findViewById(R.id.bbs_threadlist_pp_new_recommend_time);
            bbsThreadlistPpSendTime = (TextView)view.findViewById(R.id.bbs_threadlist_pp_send_time);
            bbsThreadlistPpReplyTime = (TextView)view.findViewById(R.id.bbs_threadlist_pp_reply_time);
            bbsThreadlistPpPageviews = (TextView)view.findViewById(R.id.bbs_threadlist_pp_pageviews);
            bbsThreadlistPpReplys = (TextView)view.findViewById(R.id.bbs_threadlist_pp_replys);
            bbsThreadlistPpHotSendTime = (TextView)view.findViewById(R.id.bbs_threadlist_pp_hot_send_time);
            
            // Every option, and the popup's backdrop layout, reports to this activity's onClick. A
            // tap on the backdrop only dismisses the popup.
            ppLin.setOnClickListener(this);
            bbsThreadlistPpNewRecommendTime.setOnClickListener(this);
            bbsThreadlistPpSendTime.setOnClickListener(this);
            bbsThreadlistPpReplyTime.setOnClickListener(this);
            bbsThreadlistPpPageviews.setOnClickListener(this);
            bbsThreadlistPpReplys.setOnClickListener(this);
            bbsThreadlistPpHotSendTime.setOnClickListener(this);
            
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            if(title.contains("热门")){
                bbsThreadlistCommentLayout.setVisibility(View.GONE);
                bbsThreadlistHotLayout.setVisibility(View.VISIBLE);
            }else if(title.contains("推荐")){
                bbsThreadlistCommentLayout.setVisibility(View.VISIBLE);
                bbsThreadlistHotLayout.setVisibility(View.GONE);
                bbsThreadlistPpNewRecommendTime.setVisibility(View.VISIBLE);
            }else{
                bbsThreadlistCommentLayout.setVisibility(View.VISIBLE);
                bbsThreadlistHotLayout.setVisibility(View.GONE);
                 bbsThreadlistPpNewRecommendTime.setVisibility(View.GONE);
            }
        }
        
        // All options are cleared, then only the one matching isSelect is highlighted. For
        // example, isSelect 3 highlights the page-views option.
        bbsThreadlistPpNewRecommendTime.setSelected(false);
        bbsThreadlistPpSendTime.setSelected(false);
        bbsThreadlistPpReplyTime.setSelected(false);
        bbsThreadlistPpPageviews.setSelected(false);
        bbsThreadlistPpReplys.setSelected(false);
        bbsThreadlistPpHotSendTime.setSelected(false);
       
        
        switch (isSelect) {
            case 0:
                bbsThreadlistPpNewRecommendTime.setSelected(true);
                break;
            case 1:
                bbsThreadlistPpSendTime.setSelected(true);
                break;
            case 2:
                bbsThreadlistPpReplyTime.setSelected(true);
                break;
            case 3:
                bbsThreadlistPpPageviews.setSelected(true);
                break;
            case 4:
                bbsThreadlistPpReplys.setSelected(true);
                break;
            case 5:
                bbsThreadlistPpHotSendTime.setSelected(true);
                break;
            default:
                break;
        }
        
        
        // Shown in the window that holds the menu icon, with right gravity.
        popupWindow.showAtLocation(mMenu, Gravity.RIGHT, 0, 0);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Every sort option resets to page 1 as a pull-down, so the result replaces the list. It
        // then stores the sort code, sends the request, records isSelect for the next popup
        // opening, and closes the popup.
        switch (v.getId()) {
            case R.id.bbs_thradlist_pp:
                popupWindow.dismiss();
                break;
            // Sort "3", highlight index 0.
            case R.id.bbs_threadlist_pp_new_recommend_time:
                pageNum = 1;
                isPullDownToRefresh = true;
                sortType = "3";
                requestData();
                isSelect = 0;
                popupWindow.dismiss();
                break;
            case R.id.bbs_threadlist_pp_send_time:
                pageNum = 1;
                isPullDownToRefresh = true;
                sortType = "2";
                requestData();
                isSelect = 1;
                popupWindow.dismiss();
                break;
            // Sort "1", highlight index 2. The page-views option below uses "4" with index 3, and
            // the replies option uses "5" with index 4.
            case R.id.bbs_threadlist_pp_reply_time:
                pageNum = 1;
                isPullDownToRefresh = true;
                sortType = "1";
                requestData();
                isSelect = 2;
                popupWindow.dismiss();
                break;
            case R.id.bbs_threadlist_pp_pageviews:
                pageNum = 1;
                isPullDownToRefresh = true;
                sortType = "4";
                requestData();
                isSelect = 3;
                popupWindow.dismiss();
                break;
            case R.id.bbs_threadlist_pp_replys:
                pageNum = 1;
                isPullDownToRefresh = true;
                sortType = "5";
                requestData();
                isSelect = 4;
                popupWindow.dismiss();
                break;
            // Sends the same sort code "2" as the send-time option, but records index 5, so the
            // hot group's option is the one highlighted.
            case R.id.bbs_threadlist_pp_hot_send_time:
                pageNum = 1;
                isPullDownToRefresh = true;
                sortType = "2";
                requestData();
                isSelect = 5;
                popupWindow.dismiss();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
