/*
 * Shows a paged list of expert interview threads in a pull-to-refresh list and opens the tapped
 * thread by its tid. A pull-down resets to page 1 and replaces the rows, while a pull-up moves to
 * the next page and appends, but only while the last page returned rows. requestData starts each
 * load through WIKRequestManager, and the result arrives asynchronously in callBack, which merges
 * the rows into allBBSThreadEntityList and pushes a copy into the adapter. pageNum, isHadNext and
 * isPullDownToRefresh are shared between the two pull handlers, requestData and callBack, and
 * every failure path steps pageNum back so a retried pull-up asks for the same page again.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSExpertInterviewListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;

/**
 * Acts as its own pull listener and network callback, so every refresh gesture and every response
 * for this screen passes through the methods below.
 */
public class BBSExperInterviewListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,WIKRequestManager.OnRequestCallBackListener{
	protected static final String TAG = "BBSExperInterviewListActivity";
	private WIKTitlebar mTitlebar;
    private PullToRefreshListView mPullToRefreshListView;
    private ExpertInterviewListAdapter mAdapterExpertInterview;
    private WIKRequestManager mWIKRequestManager;
    private EmptyView emptyView;
    /** 是否还有下一页标记  */
    private boolean isHadNext = false;
    /** 当前页码 **/
    private int pageNum = 1;
    /** 下拉刷新标记 **/
    private boolean isPullDownToRefresh = false;
	/**
	 * Holds every page received since the last pull-down; the adapter keeps its own copy, so it
	 * must be pushed again with setData after each change.
	 */
	private ArrayList<BBSThreadEntity>  allBBSThreadEntityList = new ArrayList<BBSThreadEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_all_expert_interview);
		initView();
		requestData();
	}
	/**
	 * Needs pageNum and isPullDownToRefresh to be set by the caller first. onCreate relies on
	 * their initial values of page 1 and append mode.
	 */
	private void requestData() {
	    
	    mTitlebar.onStartRefreshing();
	    if (NetworkUtil.getNetType(getApplicationContext()) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            emptyTofailNetworkView();
            // onPullUpToRefresh has already advanced the page, so the rollback undoes it. Example:
            // on page 2, a pull-up sets pageNum to 3, and going offline brings it back to 2.
            if (!isPullDownToRefresh && pageNum > 1) {
                pageNum--;
            }
            // The toast and the end of the refresh animation are posted to run on a later
            // main-loop turn, not inside the refresh callback that called this method.
            new Handler().post(new Runnable(){
                @Override
                public void run() {
                    ToastUtil.showToast(BBSExperInterviewListActivity.this.getApplicationContext(), "网络不给力");
                    mTitlebar.onRefreshCompleted();
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        } else {
            emptyToLoadingView();
            // Asynchronous; the outcome comes back through callBack with the
            // BBS_EXPERT_INTERVIEW_LIST action code.
            mWIKRequestManager.requestBBSExpertInterviewList(pageNum);
        }
    }
	private void initView() {
	    mTitlebar = (WIKTitlebar) findViewById(R.id.ttbarALLexpert);
	    mTitlebar.setTitlebarTitle("全部访谈");
	    mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
	    
	    mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onRightViewClick(Object param) {
                
            }
            
            @Override
            public void onLeftViewClick(Object param) {
                WIKAnalyticsManager.getInstance().onEvent(BBSExperInterviewListActivity.this, WIKAnalyticsManager.getInstance()
                        .getEventId(BBSExperInterviewListActivity.class), "返回");
                finish();
            }
        });
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.bbs_all_expert_pull_listivew);
        // BOTH enables pull-down and pull-up, which map to onPullDownToRefresh and
        // onPullUpToRefresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mPullToRefreshListView.setEmptyView(emptyView);
        // Starts with zero rows, since setData treats null as an empty list.
        mAdapterExpertInterview = new ExpertInterviewListAdapter(null); 
        mWIKRequestManager = new WIKRequestManager(this, this);
        mPullToRefreshListView.setAdapter(mAdapterExpertInterview);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // getView stores the row's entity under this tag. Rows bound to a null entity
                // carry a null tag and are ignored here.
                Object object = view.getTag(R.string.key_tag_bbsthreadentity);
                if (object != null && object instanceof BBSThreadEntity) {
                    BBSThreadEntity threadEntiy = (BBSThreadEntity) object;
                    if (!TextUtils.isEmpty(threadEntiy.getTid())) {
                        UIUtils.openBBSExperInterview(BBSExperInterviewListActivity.this,threadEntiy.getTid());
                    } else {
                        LogController.w(TAG, "mPullToRefreshListView click item warn : data is null");
                    }
                }
               
            }
        });
	}

	@Override
	public void onProcess(int process) {

	}
	@Override
	public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object obj) {
	    // The refresh indicators are stopped before any check, so they end even when params is
	    // null or the request failed.
	    dismissLoadingDialog();
        mTitlebar.onRefreshCompleted();
        mPullToRefreshListView.onRefreshComplete();
        if (params == null) {
            return;
        }

        if (resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            // 成功
            if (params.getActionCode() == WIKNetConfig.ActionCode.BBS_EXPERT_INTERVIEW_LIST) {
                if (netData != null && netData instanceof BBSExpertInterviewListRspEntity) {
                    BBSExpertInterviewListRspEntity bbsExpertInterviewListRspEntity = (BBSExpertInterviewListRspEntity) netData;
                    if (bbsExpertInterviewListRspEntity != null && "200".equals(bbsExpertInterviewListRspEntity.getCode())) {
                        // Any non-empty page sets isHadNext, even a short one. Only a page with no
                        // rows stops further pull-ups.
                        if (bbsExpertInterviewListRspEntity.getThreadList()!=null && bbsExpertInterviewListRspEntity.getThreadList().size() != 0) {
                            isHadNext = true;
                            if (isPullDownToRefresh) {
                                // Clearing first makes a pull-down replace the list with page 1
                                // instead of appending it to old rows.
                                allBBSThreadEntityList.clear();
                            }
                            allBBSThreadEntityList.addAll(bbsExpertInterviewListRspEntity.getThreadList());
                            mAdapterExpertInterview.setData(allBBSThreadEntityList);
                        } else {
                            isHadNext = false;
                            if (isPullDownToRefresh) {
                                allBBSThreadEntityList.clear();
                                mAdapterExpertInterview.setData(allBBSThreadEntityList);
                            }
                        }
                       
                    } else {
                        // "200" is the only code accepted as success. Any other code rolls back a
                        // pull-up's page increment, so the next pull-up retries the same page.
                        isHadNext = false;
                        if (!isPullDownToRefresh && pageNum > 1) {
                            pageNum--;
                        }
                        // Only this one code also shows the server message with the code appended
                        // in brackets.
                        if (bbsExpertInterviewListRspEntity != null && "505000".equals(bbsExpertInterviewListRspEntity.getCode())) {
                            ToastUtil.showToast(this, bbsExpertInterviewListRspEntity.getMessage()+"["+bbsExpertInterviewListRspEntity.getCode()+"]");
                            
                        }
                        // The empty view is visible only while the adapter has no rows, so earlier
                        // pages stay on screen after a failed pull-up.
                        emptyToNoDataView();
                    }
                }
            }
        } else if (params.getActionCode() == WIKNetConfig.ActionCode.BBS_EXPERT_INTERVIEW_LIST && !isPullDownToRefresh && pageNum > 1) {
            pageNum--;
        }

	}
	/**
	 * Keeps a private list that setData refills, so later edits to the list passed in do not reach
	 * the adapter until setData is called again.
	 */
	public class ExpertInterviewListAdapter extends BaseAdapter{

		private ArrayList<BBSThreadEntity> sListThread = new ArrayList<BBSThreadEntity>();

		public ExpertInterviewListAdapter(ArrayList<BBSThreadEntity> listThread) {
			setData(listThread);
		}

		public void setData(ArrayList<BBSThreadEntity> listThread) {
			// Clear and copy rather than assign, because the activity passes its own accumulating
			// list and reuses it afterwards.
			this.sListThread.clear();
			if (listThread != null && listThread.size() > 0) {
				this.sListThread.addAll(listThread);
			}
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return sListThread != null ?sListThread.size() : 0;
		}

		@Override
		public BBSThreadEntity getItem(int position) {
			// An out-of-range position returns null, and getView handles that by binding no text.
			return sListThread != null && position >= 0 && position < sListThread.size() ? sListThread.get(position)
                    : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
		    if (convertView == null) {
                // Inflated with a null parent, so the item layout's root layout params are not
                // applied against the list.
                convertView = LayoutInflater.from(BBSExperInterviewListActivity.this).inflate(
                        R.layout.view_bbs_expert_interview_item, null);
                holder = new ViewHolder();
                holder.expertCotent = (TextView) convertView.findViewById(R.id.bbs_expert_content);
                holder.expertTitle =  (TextView) convertView.findViewById(R.id.bbs_expert_title);
                holder.expertTime = (TextView) convertView.findViewById(R.id.bbs_expert_time);
                holder.expertType = (ImageView) convertView.findViewById(R.id.bbs_expert_type);
                convertView.setTag(holder);
		    }else{
		    	holder = (ViewHolder) convertView.getTag();
		    }
		    BBSThreadEntity threadEntity = getItem(position);
		    // The tag is set on every bind, null included, so a recycled row never keeps the
		    // previous entity for click handling.
		    convertView.setTag(R.string.key_tag_bbsthreadentity, threadEntity);
            if (threadEntity != null) {
            	holder.expertTitle .setText(threadEntity.getSubject());
            	holder.expertTime.setText(threadEntity.getExpertTimeStr());
            	// The content is prefixed with two spaces.
            	holder.expertCotent.setText("  "+threadEntity.getContent());
            	//需要显示icon标识信息的内容
            	if(threadEntity.getExpertStatus() == 0){
            		holder.expertType.setImageResource(R.drawable.bbs_expert_will_start_ic);
            	}else if(threadEntity.getExpertStatus() == 1){
            		holder.expertType.setImageResource(R.drawable.bbs_expert_startting_ic);
            	}else{
            		holder.expertType.setImageResource(R.drawable.bbs_expert_ending_ic);
            	}
            }
		    
			return convertView;
		}
		class ViewHolder {
			TextView expertTitle;
			TextView expertTime;
			TextView expertCotent;
			ImageView expertType;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts from page 1, whatever isHadNext says.
		pageNum = 1;
		isPullDownToRefresh = true;
		requestData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The last-refresh label is updated before the check, so it changes even when there is no
		// next page.
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
		if (isHadNext) {
			pageNum++;
			isPullDownToRefresh = false;
			requestData();
		}else{
		    // Without a next page no request is made, so the pull-up indicator has to be closed
		    // here. It is posted so it runs after the current callback.
		    new Handler().post(new Runnable(){
                @Override
                public void run() {
                    ToastUtil.showToast(BBSExperInterviewListActivity.this, BBSExperInterviewListActivity.this.getResources().getString(R.string.no_more_data));
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
		}

	}
	private void emptyToLoadingView() {
        // Guarded because requestData can call this before initView has built the empty view.
        if (emptyView != null) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }
	private void emptyToNoDataView() {
        // No null check. initView always creates emptyView before any request can finish.
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
    }
	private void emptyTofailNetworkView() {
        if (emptyView == null) {
            emptyView = new EmptyView(this);
        }
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        // The action button retries as a pull-down: page 1, replacing the list.
        emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_refresh_too), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pageNum = 1;
                isPullDownToRefresh = true;
                requestData();
            }
        });
    }
}
