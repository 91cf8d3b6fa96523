/*
 * Shows a credit service screen with three service shortcuts, a two-column forum grid and a paged
 * list of credit articles, all fed by one WIKRequestManager whose callBack routes each response by
 * its action code. onCreate builds the views first (initUI) and then the request manager and
 * adapters (initData), which sends both requests; onResume asks for forums again once a forum
 * response has been stored. Article paging lives in pageNum, isPullDownToRefresh and isHadNext,
 * which the pull handlers set before logicApprovalListData and callBack reads. A single EmptyView
 * footer shows loading, no-data or network-failure status through messages posted to mHandler, and
 * only while the article adapter is empty.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSForumEntity;
import com.beltetec.kashen.entity.common.ArticleEntity;
import com.beltetec.kashen.entity.respone.CreditArticleListRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSForumListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig.ActionCode;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.ScrollViewContainsGridview;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.kashen.widget.WIKTitlebar.WIKTitleBarListener;

import java.util.ArrayList;

public class CreditApprovalHomeActivity extends BaseActivity implements OnClickListener ,OnRefreshListener2<ListView>,OnRequestCallBackListener{
    
	private WIKTitlebar mTitlebar;
	private PullToRefreshListView mPullToRefreshListView;
	//服务
	private TextView mTextViewCreditApprovalServiceLoan;
	private TextView mTextViewCreditApprovalServiceTrain;
	private TextView mTextViewCreditApprovalServiceSale;
	//奇人奇招
	private ScrollViewContainsGridview mGridviewCreditApprovlBBS;
	//数据
	private WIKRequestManager mWIKRequestManager;
	/**
	 * Last forum response received; being non-null is what lets onResume send a fresh forum
	 * request.
	 */
	private BBSForumListRspEntity mBBSForumListRspEntity = null;
	/**
	 * Last article response received; onPullUpToRefresh needs it non-null before it will ask for
	 * another page.
	 */
	private CreditArticleListRspEntity mCreditArticleListRspEntity;
	private ArrayList<BBSForumEntity> mForumList = new ArrayList<BBSForumEntity>();
	/**
	 * Articles from every page loaded so far; it is cleared only when a pull-down result brings a
	 * non-empty page, and it is then handed whole to the list adapter.
	 */
	private ArrayList<ArticleEntity> mApprovalList = new ArrayList<ArticleEntity>();
	private CreditApprovalAdapter mCreditApprovalAdapter;
	private CreditApprovlBBSAdapter mCreditApprovlBBSAdapter;
	
	/**
	 * True when the current article request came from a pull-down; on success it makes the page
	 * replace the list instead of appending, and on failure it keeps pageNum from being rolled
	 * back.
	 */
	private boolean isPullDownToRefresh = false;
	/**
	 * Becomes true once any page returns articles; together with a stored response it lets a
	 * pull-up ask for the next page.
	 */
	private boolean isHadNext = false;
	/**
	 * Passed unchanged, with the level below, as the type and level arguments of every article
	 * list request.
	 */
	private int parent_article_type = 5;
	private int parent_article_level = 0;
	/**
	 * One-based page of the next article request, e.g. after pages 1 and 2 a pull-up sets 3, and a
	 * failure of that request puts it back to 2.
	 */
	private int pageNum = 1;
	
	private EmptyView mEmptyView;
	/**
	 * Single message code for all footer changes; arg1 carries which state to show, so removing
	 * pending MSG_EMPTYVIEW messages cancels whatever state was queued before.
	 */
	private final static int MSG_EMPTYVIEW = 300;
	private final static int MSG_LOADINGVIEW_GONE = 301;
	private final static int MSG_LOADINGVIEW_LOADING = 302;
	private final static int MSG_LOADINGVIEW_NO_DATA = 303;
	private final static int MSG_LOADINGVIEW_NET_FAIL = 304;
	/**
	 * Created as a field while the activity is constructed, so it is bound to that thread's looper
	 * and every footer change runs there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_EMPTYVIEW) {
				switch (msg.arg1) {
				case MSG_LOADINGVIEW_LOADING:
					if (canShowEmptyView()) {
						// The footer is added only if the list has none, so repeated status
						// messages never stack a second copy of the EmptyView.
						if (mPullToRefreshListView.getRefreshableView()
						        .getFooterViewsCount() < 1)
							mPullToRefreshListView.getRefreshableView()
							        .addFooterView(mEmptyView);
						mEmptyView.setImageViewResourcesByType(EmptyView.LOADING);
						mEmptyView.setContent("正在加载中...");
					}
					break;
				case MSG_LOADINGVIEW_NO_DATA:
					if (canShowEmptyView()) {
						if (mPullToRefreshListView.getRefreshableView()
						        .getFooterViewsCount() < 1)
							mPullToRefreshListView.getRefreshableView()
							        .addFooterView(mEmptyView);
						mEmptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
						mEmptyView.setContent("暂无奇人奇招数据");
					}
					break;
				case MSG_LOADINGVIEW_NET_FAIL:
					if (canShowEmptyView()) {
						if (mPullToRefreshListView.getRefreshableView()
						        .getFooterViewsCount() < 1)
							mPullToRefreshListView.getRefreshableView()
							        .addFooterView(mEmptyView);
						mEmptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
						mEmptyView.setContent("网络不给力");
					}
					break;
				// Removal does not check canShowEmptyView, so it hides the footer even while the
				// article list is empty.
				case MSG_LOADINGVIEW_GONE:

					if (mPullToRefreshListView.getRefreshableView()
					        .getFooterViewsCount() > 0)
						mPullToRefreshListView.getRefreshableView()
						        .removeFooterView(mEmptyView);
					break;
				default:
					break;
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_tab_approval);
		
		initUI();
		initData();
	}
	

	@Override
	public void onResume() {
		// On the first resume after onCreate this is still null, so no second forum request is
		// sent on top of the one from initData.
		if(mBBSForumListRspEntity != null){
			logicBBSData();
		}
		super.onResume();
	}
	
	private void initUI(){
		mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarCreditTabApproval);
		mTitlebar.setTitlebarTitle("信用增值服务");
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTitlebar.setTitleBarListener(new WIKTitleBarListener() {

			@Override
			public void onRightViewClick(Object object) {
			}

			@Override
			public void onLeftViewClick(Object object) {
				WIKAnalyticsManager.getInstance().onEvent(CreditApprovalHomeActivity.this, 
						WIKAnalyticsManager.getInstance().getEventId(CreditApprovalHomeActivity.class), "返回");
				finish();
			}
		});
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listViewCreditTabApproval);
		
		// Headers are added here, before initData sets the adapter; older ListView versions reject
		// addHeaderView once an adapter is set.
		mPullToRefreshListView.getRefreshableView().addHeaderView(creatServiceHeader());
		mPullToRefreshListView.getRefreshableView().addHeaderView(creatBBSHeader());
		mPullToRefreshListView.setMode(Mode.DISABLED);
		mEmptyView = new EmptyView(CreditApprovalHomeActivity.this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.WRAP_CONTENT,
		        LinearLayout.LayoutParams.WRAP_CONTENT);
		// Pushes the status image 50dp down from the top of the footer.
		layoutParams.setMargins(0, WIKUtils.dip2px(CreditApprovalHomeActivity.this, 50), 0, 0);
		mEmptyView.getImageView().setLayoutParams(layoutParams);
		mEmptyView.enableActionView(false);
		
		// Added at once so a footer exists before the first status message; the handler cases only
		// re-add it after a removal.
		mPullToRefreshListView.getRefreshableView().addFooterView(mEmptyView);
		
		mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// Rows are identified by the entity stored in their tag rather than by position,
				// so header and footer rows, which have no such tag, open nothing and header
				// offsets need no arithmetic.
				Object object = view.getTag(R.string.key_tag_credit_approval_list_item);
				
				if(object != null && object instanceof ArticleEntity){
				  ArticleEntity itemData = (ArticleEntity) object;
				  UIUtils.openArticleDetailsPage(CreditApprovalHomeActivity.this, "详情", itemData);
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}
	
	
	private void onStartRefreshing() {
		mTitlebar.onStartRefreshing();
	}

	private void onRefreshCompleted() {
		mTitlebar.onRefreshCompleted();
	}
	
	/**创建服务按钮*/
	private View creatServiceHeader() {
		View view = LayoutInflater.from(CreditApprovalHomeActivity.this).inflate(R.layout.view_credit_approval_service_header, null);
		
		mTextViewCreditApprovalServiceLoan = (TextView) view.findViewById(R.id.textViewCreditApprovalServiceLoan);
		mTextViewCreditApprovalServiceTrain = (TextView) view.findViewById(R.id.textViewCreditApprovalServiceTrain);
		mTextViewCreditApprovalServiceSale = (TextView) view.findViewById(R.id.textViewCreditApprovalServiceSale);
		
		mTextViewCreditApprovalServiceLoan.setOnClickListener(this);
		mTextViewCreditApprovalServiceTrain.setOnClickListener(this);
		mTextViewCreditApprovalServiceSale.setOnClickListener(this);
		
		return view;
	}
	
	/**奇人奇招*/
	private View creatBBSHeader() {
		View view = LayoutInflater.from(CreditApprovalHomeActivity.this).inflate(R.layout.view_credit_approval_bbs_header, null);
		
		mGridviewCreditApprovlBBS = (ScrollViewContainsGridview) view.findViewById(R.id.gridviewCreditApprovlBBS);
		mGridviewCreditApprovlBBS.setNumColumns(2);
		mCreditApprovlBBSAdapter = new CreditApprovlBBSAdapter(CreditApprovalHomeActivity.this);
		mGridviewCreditApprovlBBS.setAdapter(mCreditApprovlBBSAdapter);
		mGridviewCreditApprovlBBS.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				Object object = view.getTag(R.string.key_tag_credit_approval_forum_list_item);
				
				if(object != null && object instanceof BBSForumEntity){
			       BBSForumEntity itemData = (BBSForumEntity) object;
			       
			       // Only the first 20 grid cells are logged, with a one-based suffix, e.g.
			       // position 0 sends the label ending in "_1".
			       if(position < 20){
			    	   WIKAnalyticsManager.getInstance().onEvent(CreditApprovalHomeActivity.this, 
			       				WIKAnalyticsManager.getInstance().getEventId(CreditApprovalHomeActivity.class), "奇人支招_" + (position + 1));
			       }
			       
			       UIUtils.oppenBBSNormalForumDetailsActivity(CreditApprovalHomeActivity.this, itemData.getName(),itemData.getFid());
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		
		return view;
	}
	
	/**
	 * The request manager must exist before the two logic calls below, since both send requests
	 * through it and callBack receives the answers.
	 */
	private void initData() {
		mWIKRequestManager = new WIKRequestManager(this, this);
		mCreditApprovalAdapter = new CreditApprovalAdapter(CreditApprovalHomeActivity.this);
		mPullToRefreshListView.setAdapter(mCreditApprovalAdapter);
		logicBBSData();
		logicApprovalListData();
	}

	/**
	 * With no network only a toast is shown and no request is sent; otherwise the title bar
	 * spinner starts and callBack stops it through onRefreshCompleted.
	 */
	private void logicBBSData() {
		if(NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED){
			ToastUtil.showToast(this, R.string.net_fail);
		}else{
			onStartRefreshing();
			mWIKRequestManager.requestBBSForumList(3, "", 1, 10);
		}
	}

	/**
	 * With no network the pull-up's page increment is undone (e.g. 3 back to 2), the
	 * network-failure footer is queued and the pull animation is ended from a posted runnable that
	 * runs after this call returns.
	 */
	private void logicApprovalListData() {
		if(NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED){
			if(!isPullDownToRefresh && pageNum > 1){
				pageNum--;
			}
			emptyTofailNetworkView();
			new Handler().post(new Runnable() {
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
				}
			});
		}else{
			emptyToLoadingView();
			mWIKRequestManager.requestCreditArticleList(parent_article_type, parent_article_level, pageNum);
		}
	}
	
	@Override
	public void onProcess(int currentActionCode) {
		
	}
	
	@Override
	public void callBack(ResultCode code, WIKNetParams params, Object data,Object object) {
		mPullToRefreshListView.onRefreshComplete();
		onRefreshCompleted();
		emptyViewCancel();
		
		if(params == null || code != ResultCode.SUCCEED){
			// A failed pull-up gives back the page it asked for, so the next pull-up asks again.
			if(params != null && params.getActionCode() == ActionCode.CREDIT_ARTICLE_LIST
					&& !isPullDownToRefresh && pageNum > 1){
				pageNum--;
			}
			if(code == ResultCode.ERROR_NO_NETWORK){
				emptyTofailNetworkView();
			}else{
				emptyToNoDataView();
			}
			return;
		}
		
		// On code "200" a non-empty page is appended, or replaces the list on a pull-down, and
		// isHadNext is set; an empty page leaves the list unchanged, and if the adapter is still
		// empty pageNum returns to 1 and the no-data footer is queued, e.g. a first load returning
		// zero articles.
		if(params.getActionCode() == ActionCode.CREDIT_ARTICLE_LIST){
			if(data == null || !(data instanceof CreditArticleListRspEntity)){
				return;
			}
			
			mCreditArticleListRspEntity = (CreditArticleListRspEntity) data;
			if(mCreditArticleListRspEntity == null){
				return;
			}
			
			if("200".equals(mCreditArticleListRspEntity.getCode())){
				if(mCreditArticleListRspEntity.getArticleList() != null && 
						mCreditArticleListRspEntity.getArticleList().size() > 0){
				   if(isPullDownToRefresh){
					   mApprovalList.clear();
				   }
				   isHadNext = true;
				   mApprovalList.addAll(mCreditArticleListRspEntity.getArticleList());
				   mCreditApprovalAdapter.setData(mApprovalList);
				}	
				if(mCreditApprovalAdapter.getCount() <= 0){
					pageNum = 1;
					emptyToNoDataView();
				}
				return;
			}else if("505000".equals(mCreditArticleListRspEntity.getCode())){
				ToastUtil.showToast(this, mCreditArticleListRspEntity.getMessage() + "[" + mCreditArticleListRspEntity.getCode() + "]");
				return;
			}else{
				ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
				return;
			}
		}
		
		if(params.getActionCode() == ActionCode.BBS_FORUM_LIST){
			if(data == null || !(data instanceof BBSForumListRspEntity)){
				return;
			}
			
			// The response is stored before it is checked, so onResume re-requests forums even
			// after an empty answer; a missing or empty list hides the grid, otherwise the grid's
			// contents are replaced and it is shown.
			mBBSForumListRspEntity = (BBSForumListRspEntity) data;
			if(mBBSForumListRspEntity == null || 
					mBBSForumListRspEntity.getForumList() == null || mBBSForumListRspEntity.getForumList().size() <= 0){
				mGridviewCreditApprovlBBS.setVisibility(View.GONE);
				return;
			}
			
			mForumList.clear();
			mForumList.addAll(mBBSForumListRspEntity.getForumList());
			mCreditApprovlBBSAdapter.setData(mForumList);
			
			if(mCreditApprovlBBSAdapter.getCount() <= 0){
				mGridviewCreditApprovlBBS.setVisibility(View.GONE);
			}else{
				mGridviewCreditApprovlBBS.setVisibility(View.VISIBLE);
			}
			
			return;
		}
		
	}
	

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Each of the three service buttons logs an analytics event with its own label and then
		// opens its page; the numeric and boolean arguments are passed to UIUtils as given.
		switch (v.getId()) {
		case R.id.textViewCreditApprovalServiceLoan://贷款建立信用
			 WIKAnalyticsManager.getInstance().onEvent(CreditApprovalHomeActivity.this, 
	   				WIKAnalyticsManager.getInstance().getEventId(CreditApprovalHomeActivity.class), "贷款建立信用");
			 UIUtils.openHomeTabSelectedPage(CreditApprovalHomeActivity.this, 2, false);
			 break;
		case R.id.textViewCreditApprovalServiceTrain://培训
			 WIKAnalyticsManager.getInstance().onEvent(CreditApprovalHomeActivity.this, 
		   				WIKAnalyticsManager.getInstance().getEventId(CreditApprovalHomeActivity.class), "培训");
			 UIUtils.openBBSExperHomePage(CreditApprovalHomeActivity.this);
			 break;
		case R.id.textViewCreditApprovalServiceSale://享受优惠
			 WIKAnalyticsManager.getInstance().onEvent(CreditApprovalHomeActivity.this, 
		   				WIKAnalyticsManager.getInstance().getEventId(CreditApprovalHomeActivity.class), "享受优惠");
			 UIUtils.openHomeTabSelectedPage(CreditApprovalHomeActivity.this, 1, true);
			 break;
		 default:
			 break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Shows the current date and time, abbreviated, as the pull header's last-updated label.
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// A pull-down always restarts from page 1 and marks the result as a replacement for the
		// whole list.
		pageNum = 1;
		isPullDownToRefresh = true;
		logicApprovalListData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Paging continues only after a response has been stored and a non-empty page seen;
		// otherwise the pull animation is just ended on the next loop pass.
		if (mCreditArticleListRspEntity != null && isHadNext) {
			pageNum ++;
			isPullDownToRefresh = false;
			logicApprovalListData();
		} else {
			new Handler().post(new Runnable() {
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
				}
			});
		}
	}
	
	/**
	 * Any queued footer message is dropped first so the latest call wins; the new state runs after
	 * 10 ms, while emptyViewCancel sends its removal at once, so a removal still pending when a
	 * status helper is called is dropped and only the new status runs.
	 */
	private void emptyToLoadingView() {
	    if (mHandler.hasMessages(MSG_EMPTYVIEW)) {
	        mHandler.removeMessages(MSG_EMPTYVIEW);
	    }
	    Message mMessage = new Message();
	    mMessage.arg1 = MSG_LOADINGVIEW_LOADING;
	    mMessage.what = MSG_EMPTYVIEW;
	    mHandler.sendMessageDelayed(mMessage, 10);
	}
	
	/**
	 * True while no articles are shown, so loading, no-data and network-failure states never cover
	 * a filled list.
	 */
	private boolean canShowEmptyView(){
		return mCreditApprovalAdapter == null || mCreditApprovalAdapter.getCount() <= 0;
	}
	
	private void emptyToNoDataView() {
	    if (mHandler.hasMessages(MSG_EMPTYVIEW)) {
	        mHandler.removeMessages(MSG_EMPTYVIEW);
	    }
	    Message mMessage = new Message();
	    mMessage.arg1 = MSG_LOADINGVIEW_NO_DATA;
	    mMessage.what = MSG_EMPTYVIEW;
	    mHandler.sendMessageDelayed(mMessage, 10);
	}
	
	private void emptyTofailNetworkView() {
	    if (mHandler.hasMessages(MSG_EMPTYVIEW)) {
	        mHandler.removeMessages(MSG_EMPTYVIEW);
	    }
	    Message mMessage = new Message();
	    mMessage.arg1 = MSG_LOADINGVIEW_NET_FAIL;
	    mMessage.what = MSG_EMPTYVIEW;
	    mHandler.sendMessageDelayed(mMessage, 10);
	}

	private void emptyViewCancel() {
	    if (mHandler.hasMessages(MSG_EMPTYVIEW)) {
	        mHandler.removeMessages(MSG_EMPTYVIEW);
	    }
	    Message mMessage = new Message();
	    mMessage.arg1 = MSG_LOADINGVIEW_GONE;
	    mMessage.what = MSG_EMPTYVIEW;
	    mHandler.sendMessage(mMessage);
	}
	
	/**
	 * Adapter for the article rows; setData copies the given list's references into its own list,
	 * so later changes to mApprovalList show up only on the next setData call.
	 */
	private class CreditApprovalAdapter extends BaseAdapter{
		private ArrayList<ArticleEntity> mLists = new ArrayList<ArticleEntity>();
		private Context mContext;
		private LayoutInflater mInflator;
		
		public CreditApprovalAdapter(Context context) {
			mContext = context;
			mInflator = LayoutInflater.from(mContext);
		}
		
		public void setData(ArrayList<ArticleEntity> data){
			if(mLists == null){
				mLists = new ArrayList<ArticleEntity>();
			}
			mLists.clear();
			if(data != null && data.size() > 0){
				mLists.addAll(data);
			}
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount(){
			return mLists != null ? mLists.size() : 0;
		}

		@Override
		public ArticleEntity getItem(int position) {
			return (mLists != null && mLists.size() > position && position >= 0) ? mLists.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The id is the position itself, or 0 for a position outside the list.
			return (mLists != null && mLists.size() > position) ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			if (convertView == null) {
				convertView = mInflator.inflate(R.layout.view_credit_approval_list_item, null);
				mHolder = new ViewHolder();
				mHolder.llCreditApprovalListItemTitle = (LinearLayout) convertView.findViewById(R.id.llCreditApprovalListItemTitle);
				mHolder.textViewCreditApprovalListItemLine = (TextView) convertView.findViewById(R.id.textViewCreditApprovalListItemLine);
				mHolder.textViewCreditApprovalListItemName = (TextView) convertView.findViewById(R.id.textViewCreditApprovalListItemName);
				mHolder.textViewCreditApprovalListItemContent = (TextView) convertView.findViewById(R.id.textViewCreditApprovalListItemContent);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			
			// Positions here exclude the ListView headers, so only the first article shows the
			// section title and every later one shows the divider line instead.
			if(position == 0){
				mHolder.llCreditApprovalListItemTitle.setVisibility(View.VISIBLE);
				mHolder.textViewCreditApprovalListItemLine.setVisibility(View.GONE);
			}else{
				mHolder.llCreditApprovalListItemTitle.setVisibility(View.GONE);
				mHolder.textViewCreditApprovalListItemLine.setVisibility(View.VISIBLE);
			}
			
			ArticleEntity item = getItem(position);
			// Stored under a key separate from the holder tag so the list's item click listener
			// can read the row's article, or null for an out-of-range position.
			convertView.setTag(R.string.key_tag_credit_approval_list_item, item);
			
			if(item != null){
				mHolder.textViewCreditApprovalListItemName.setText(item.getTitle());
				mHolder.textViewCreditApprovalListItemContent.setText(item.getDesc());
			}else{
				mHolder.textViewCreditApprovalListItemName.setText("");
				mHolder.textViewCreditApprovalListItemContent.setText("");
			}
			return convertView;
		}
		
		private class ViewHolder{
			private LinearLayout llCreditApprovalListItemTitle;
			private TextView textViewCreditApprovalListItemLine;
			private TextView textViewCreditApprovalListItemName;
			private TextView textViewCreditApprovalListItemContent;
		}
	}
	
	/**
	 * Adapter for the two-column forum grid; like the article adapter it copies the given list on
	 * setData and tags each cell with its entity for the click listener.
	 */
	private class CreditApprovlBBSAdapter extends BaseAdapter{
		
		class ViewHolder{
			ImageView imageViewCreditApprovalBBSItemIcon;
			TextView textViewCreditApprovalBBSItemName;
			TextView textViewCreditApprovalBBSItemCount;
		}
        private Context mContext;
        private ArrayList<BBSForumEntity> lists = new ArrayList<BBSForumEntity>();
        private LayoutInflater inflater;
      
        public CreditApprovlBBSAdapter(Context context) {  
            mContext = context;  
            inflater = LayoutInflater.from(mContext);
        }  
        
        public void setData(ArrayList<BBSForumEntity> data){
        	lists.clear();
        	if(data != null && data.size() > 0){
        	    lists.addAll(data);
        	}
        	this.notifyDataSetChanged();
        }
      
        @Override  
        public int getCount() {  
            return lists != null ? lists.size() : 0;  
        }  
      
        @Override  
        public BBSForumEntity getItem(int position) {  
            return (lists != null && lists.size() > position && position >= 0) ? lists.get(position) : null; 
        }  
      
        @Override  
        public long getItemId(int position) {  
        	return (lists != null && lists.size() > position) ? position : 0;
        }  
      
        @Override  
        public View getView(int position, View convertView, ViewGroup parent) {  
            ViewHolder holder;  
            // A cell is inflated afresh when there is no convert view or its plain tag is not a
            // holder of this adapter.
            if (null == convertView || !( convertView.getTag() instanceof ViewHolder )) {  
                holder = new ViewHolder();
                
                convertView = inflater.inflate(R.layout.view_credit_approval_bbs_item, null);
                holder.imageViewCreditApprovalBBSItemIcon = (ImageView) convertView.findViewById(R.id.imageViewCreditApprovalBBSItemIcon);
                holder.textViewCreditApprovalBBSItemName = (TextView) convertView.findViewById(R.id.textViewCreditApprovalBBSItemName);
                holder.textViewCreditApprovalBBSItemCount = (TextView) convertView.findViewById(R.id.textViewCreditApprovalBBSItemCount);
                convertView.setTag(holder);
            }else{
            	holder = (ViewHolder) convertView.getTag();
            }  
            BBSForumEntity item = getItem(position);
            // Read back by the grid's item click listener to open the forum's detail page.
            convertView.setTag(R.string.key_tag_credit_approval_forum_list_item, item);
            if(item != null){
            	LoadUtils.displayImage(CreditApprovalHomeActivity.this, 
            			holder.imageViewCreditApprovalBBSItemIcon, item.getIconUrl(),
            			R.drawable.icon_bank_default_logo, R.drawable.icon_bank_default_logo);
        	    // Name is followed by today's post count, e.g. a count of 5 gives "name(5)"; the
        	    // second line shows thread and post totals.
        	    holder.textViewCreditApprovalBBSItemName.setText(item.getName() + "(" + item.getTodayPostCount() + ")");
        	    holder.textViewCreditApprovalBBSItemCount.setText("主题:" + item.getThreadCount() + "  贴数:" + item.getPostCount());
            }else{
            	// A null item clears the icon and both texts so a recycled cell does not keep the
            	// previous forum's content.
            	holder.imageViewCreditApprovalBBSItemIcon.setImageDrawable(null);
            	holder.textViewCreditApprovalBBSItemName.setText("");
        	    holder.textViewCreditApprovalBBSItemCount.setText("");
            }
            
            return convertView;  
        }  
    }
}
