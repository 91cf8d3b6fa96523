/*
 * Shows the user's loan application records in a paged pull-to-refresh list and, when the user has
 * no records, shows recommended loans from the same response instead. onCreate builds the views,
 * then initData creates the request manager and adapters and asks for page 1. Results come back in
 * callBack, which appends rows, chooses which of the two adapters the list shows and switches the
 * empty view between loading, no-data and network-error states. Pull-down resets to page 1 and
 * replaces the data; pull-up asks for the page after loadedPageNum while isHadNext is true.
 * mPageNum, loadedPageNum, isHadNext and isPullDownToRefresh are shared by the pull handlers,
 * requestData and callBack.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.beltetec.kashen.entity.loan.LoanHistoryEntity;
import com.beltetec.kashen.entity.respone.loan.LoanHistoryListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager.WEB_URL;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig.ActionCode;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.NetworkUtil.NET_TYPE;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.LoanCorner;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.kashen.widget.WIKTitlebar.WIKTitleBarListener;

import java.util.ArrayList;

/**
 * 我的贷款(我的贷款记录)
 */
public class LcMyLoanRecordActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener2<ListView>,
		OnRequestCallBackListener, OnItemClickListener {

	/**
	 * The list whose header holds the no-data panel and the go-to-loan button; callBack swaps its
	 * adapter between the two adapters below.
	 */
	private PullToRefreshListView mPullToRefreshListViewLoanRecord;
	
	/**
	 * The two adapters are created in initData; callBack sets only one of them on the list at a
	 * time.
	 */
	private RecordListAdapter mRecordListAdapter;
	private RecommendListAdapter mRecommendListAdapter;
	
	private TextView mTextViewLoanRecordMoney;
	/**
	 * The no-data panel is made visible only when recommendations replace an empty record list.
	 */
	private LinearLayout mLinLoanRecordNoData, mLinLoanRecordToLoan;
	
	/**
	 * Shown by the list while the current adapter has no rows; its picture and text are switched
	 * by the emptyTo... methods.
	 */
	private EmptyView emptyView;
	
	/**
	 * Set true when a page brings rows and false on an empty page or a failed body code. Pull-up
	 * sends a request only while it is true, and a network failure leaves it unchanged.
	 */
	private boolean isHadNext = true;
	/**
	 * True after a pull-down. callBack reads it to decide whether to clear the lists, and failures
	 * read it to decide whether to roll back mPageNum.
	 */
	private boolean isPullDownToRefresh = false;

	private WIKRequestManager mWIKRequestManager;
	private WIKTitlebar mTitleBar;

	/**
	 * The page being requested; a pull-down sets it to 1 and a pull-up derives it from
	 * loadedPageNum.
	 */
	private int mPageNum = 1; 
	/** Page number of the last page whose rows were added to the list; 0 before any. */
	private int loadedPageNum = 0;
	/**
	 * Page size sent with every request.
	 */
	private int mPageCount = 10;
	/**
	 * Re-read from the location manager before each request, so a city change applies on the next
	 * refresh.
	 */
	private String mCityId = "";

	/**
	 * Rows are accumulated here across pages; the adapters copy these lists in setData rather than
	 * keep them.
	 */
	private ArrayList<LoanHistoryEntity> mHistoryList = new ArrayList<LoanHistoryEntity>();
	private ArrayList<LoanHistoryEntity> mRecommendLoanList = new ArrayList<LoanHistoryEntity>();

	/**
	 * initView must run before initData, because requestData uses the title bar and list view that
	 * initView sets, as well as the request manager that initData sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lc_my_loan_record);
		initView();
		initData();
	}
	
	/**
	 * 初始化view
	 */
	private void initView() {
		initTitleBar();
		mPullToRefreshListViewLoanRecord = (PullToRefreshListView) findViewById(R.id.listviewLoanRecord);
		
		// BOTH enables pull-down and pull-up, which call onPullDownToRefresh and onPullUpToRefresh
		// respectively.
		mPullToRefreshListViewLoanRecord.setMode(Mode.BOTH);
		mPullToRefreshListViewLoanRecord.setOnRefreshListener(this);
		mPullToRefreshListViewLoanRecord.setOnItemClickListener(this);
		
		// The EmptyView is inserted into the list's parent container and then registered as the
		// list's empty view, so it appears while the adapter has no rows.
		emptyView = new EmptyView(this);
		emptyView.enableActionView(false);
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		((ViewGroup) mPullToRefreshListViewLoanRecord.getParent()).addView(emptyView);
		mPullToRefreshListViewLoanRecord.setEmptyView(emptyView);
		
		// The header is added here, before callBack calls setAdapter for the first time.
		mPullToRefreshListViewLoanRecord.getRefreshableView().addHeaderView(createHeadView());
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// The activity is passed as the listener, so every response arrives in callBack.
		mWIKRequestManager = new WIKRequestManager(this,this);
		mRecommendListAdapter = new RecommendListAdapter();
		mRecordListAdapter = new RecordListAdapter();
		
		// Loads page 1 with isPullDownToRefresh still false.
		requestData();
	}
	
	/**
	 * Progress hook of the request listener; nothing is done with it.
	 */
	@Override
	public void onProcess(int position) {
		
	}
	
	/**
	 * 网络请求
	 */
	private void requestData() {
		// With no network, no request is sent. The spinner is stopped, and a pull-up page is
		// rolled back so that mPageNum again matches the last loaded page, for example from 3 back
		// to 2.
		if (NetworkUtil.getNetType(this) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
			mPullToRefreshListViewLoanRecord.onRefreshComplete();
			if (!isPullDownToRefresh && mPageNum > 1) {
				--mPageNum;
			}
			emptyTofailNetworkView();
		} else {
			// The empty view shows the loading state until callBack replaces it. The title bar
			// spinner is stopped in callBack.
			emptyToLoadingView();
			mTitleBar.onStartRefreshing();
			mCityId = WIKLocationManager.getInstance().getLastSelectedCityId();
			mWIKRequestManager.requestLoanHistoryList(mCityId,mPageNum, mPageCount);
		}
	}
	
	/**
	 * 初始化title bar
	 */
	private void initTitleBar() {
		// The left icon closes the page and the right text opens the loan guide web page; both log
		// an analytics event whose id is looked up by this activity's class.
		mTitleBar = (WIKTitlebar) findViewById(R.id.titbarLcLoanRecord);
		mTitleBar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTitleBar.setTitlebarTitle("我的贷款");
		mTitleBar.setTitlebarRightTextView("攻略");
		mTitleBar.setTitleBarListener(new WIKTitleBarListener() {
			
			@Override
			public void onRightViewClick(Object object) {
				// 打开贷款攻略
				WIKAnalyticsManager.getInstance().onEvent(
						LcMyLoanRecordActivity.this,
						WIKAnalyticsManager.getInstance().getEventId(
								LcMyLoanRecordActivity.this.getClass()),
						"贷款攻略");
				UIUtils.openWebViewInApp(LcMyLoanRecordActivity.this,"贷款攻略",WEB_URL.LOAN_HELP,null);
			}
			
			@Override
			public void onLeftViewClick(Object object) {
				// 关闭当前页面
				LcMyLoanRecordActivity.this.finish();
				// finish() does not end this method, so the event is still logged after the page
				// is asked to close.
				WIKAnalyticsManager.getInstance().onEvent(
						LcMyLoanRecordActivity.this,
						WIKAnalyticsManager.getInstance().getEventId(
								LcMyLoanRecordActivity.this.getClass()),
						"返回");
			}
		});
	}
	
	/**
	 * 创建header view
	 */
	private View createHeadView() {
		// Inflated without a parent. The three view references are kept in fields so that callBack
		// and onClick can use them.
		View view = LayoutInflater.from(this).inflate(R.layout.view_lc_my_loan_record_head, null);
		mLinLoanRecordNoData = (LinearLayout) view.findViewById(R.id.linLoanRecordNoData);
		mLinLoanRecordToLoan = (LinearLayout) view.findViewById(R.id.linLoanRecordToLoan);
		mTextViewLoanRecordMoney = (TextView) view.findViewById(R.id.textViewLoanRecordMoney);
		mLinLoanRecordToLoan.setOnClickListener(this);
		return view;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tracing enter and exit calls bracket the whole handler.
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// Both adapters store the row entity under this key in getView, so clicks work with either
		// adapter. The header row and any row bound to a null entity have no entity tag and are
		// ignored.
		Object tag = view.getTag(R.string.LoanHistoryEntity);
		if (tag != null && tag instanceof LoanHistoryEntity) {
			LoanHistoryEntity entity = (LoanHistoryEntity) tag;
			UIUtils.openWebViewInApp(LcMyLoanRecordActivity.this,entity.getTitle(),entity.getUrl(),null);
		}
		NBSEventTraceEngine.onItemClickExit();
	}

	@Override
	public void callBack(ResultCode resultCode, WIKNetParams method, Object data,
			Object params) {
		// The spinners are stopped for every response, whatever its action code or result.
		mTitleBar.onRefreshCompleted();
		mPullToRefreshListViewLoanRecord.onRefreshComplete();
		// Three outcomes are handled: a successful transport for the loan history action, a failed
		// transport for that action, and any other action, which is ignored.
		if (method != null && resultCode == ResultCode.SUCCEED && method.getActionCode() == ActionCode.LOAN_HISTORY_LIST) {
			if (data != null && data instanceof LoanHistoryListRspEntity) {
				LoanHistoryListRspEntity loanHistoryListRspEntity = (LoanHistoryListRspEntity) data;
				// Only a body code of "200" counts as success. Any other code goes to the failure
				// branch.
				if (loanHistoryListRspEntity != null && "200".equals(loanHistoryListRspEntity.getCode())) {
					//请求数据成功
					if (loanHistoryListRspEntity != null && loanHistoryListRspEntity.getHistoryList().size() > 0) {
						//有记录
						isHadNext = true;
						// Records which page filled the list, so the next pull-up asks for the
						// page after it.
						loadedPageNum = mPageNum;
						if (isPullDownToRefresh) {//下拉刷新时清除
							mHistoryList.clear();
						}
						mRecommendLoanList.clear();
						mLinLoanRecordNoData.setVisibility(View.GONE);
						// Pages are appended. For example, with a page size of 10, page 1 from a
						// pull-down replaces the list with 10 rows, and a following pull-up for
						// page 2 grows it to 20.
						mHistoryList.addAll(loanHistoryListRspEntity.getHistoryList());
						// setAdapter runs on every successful page, so the list switches back from
						// the recommendation adapter as soon as records exist.
						mPullToRefreshListViewLoanRecord.setAdapter(mRecordListAdapter);
						mRecordListAdapter.setData(mHistoryList);
					} else if (mHistoryList != null && mHistoryList.size() == 0 && loanHistoryListRspEntity != null && loanHistoryListRspEntity.getRecommendLoanList().size() > 0) {
						//无记录且有推荐产品
						isHadNext = true;
						// Recommendations are used only when no records have been accumulated. A
						// pull-up with isHadNext true appends further recommendation pages.
						loadedPageNum = mPageNum;
						if (isPullDownToRefresh) {//下拉刷新时清除
							mRecommendLoanList.clear();
						}
						mLinLoanRecordNoData.setVisibility(View.VISIBLE);
						mHistoryList.clear();
						mRecommendLoanList.addAll(loanHistoryListRspEntity.getRecommendLoanList());
						mPullToRefreshListViewLoanRecord.setAdapter(mRecommendListAdapter);
						mRecommendListAdapter.setData(mRecommendLoanList);
					} else {
						//没有数据这种情况，暂定为清除adapter里的数据
						isHadNext = false;
						// For an empty page, only a pull-down clears both lists. An empty pull-up
						// page keeps the rows already shown, leaves loadedPageNum unchanged and
						// stops further pull-ups.
						if (isPullDownToRefresh) {//下拉刷新时清除
							mHistoryList.clear();
							mRecommendLoanList.clear();
							mRecommendListAdapter.setData(mRecommendLoanList);
							mRecordListAdapter.setData(mHistoryList);
						}
					}
				} else {
					//请求失败
					isHadNext = false;
					// Only these two body codes show a toast of the message followed by the code
					// in brackets; other failure codes are silent.
					if (loanHistoryListRspEntity != null && "505000".equals(loanHistoryListRspEntity.getCode())) {
						ToastUtil.showToast(this, loanHistoryListRspEntity.getMessage() + "[" + loanHistoryListRspEntity.getCode() + "]");
					} else if (loanHistoryListRspEntity != null && "505004".equals(loanHistoryListRspEntity.getCode())) {
						ToastUtil.showToast(this, loanHistoryListRspEntity.getMessage() + "[" + loanHistoryListRspEntity.getCode() + "]");
					}
				}
				// Once a body has been handled, both lists empty means no data. Otherwise the
				// empty view keeps the loading text set by requestData.
				if (mHistoryList != null && mHistoryList.size() == 0 && mRecommendLoanList != null && mRecommendLoanList.size() == 0) {
					emptyToNoDataView();
				}
			}
		} else if (method != null && method.getActionCode() == ActionCode.LOAN_HISTORY_LIST) {
			//请求失败
			if (!isPullDownToRefresh && mPageNum > 1) {
				// On a transport failure, a pull-up page is rolled back as in requestData and the
				// network-error state is shown.
				--mPageNum;
			}
			emptyTofailNetworkView();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Updates the refresh-time label on the pull header.
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(),getApplicationContext());
		// Page 1 together with the pull-down flag makes callBack replace the lists instead of
		// appending to them.
		mPageNum = 1;
		isPullDownToRefresh = true;
		requestData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(),getApplicationContext());
		// With no next page, no request is sent; after 1000 ms the spinner is stopped and a
		// no-more-data toast is shown.
		if (isHadNext) {
			// Deriving the page from loadedPageNum means a failed page is asked for again. For
			// example, if page 2 is loaded and page 3 fails, the next pull-up asks for 3 again.
			mPageNum = loadedPageNum + 1;
			isPullDownToRefresh = false;
			requestData();
		} else {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullToRefreshListViewLoanRecord.onRefreshComplete();
					ToastUtil.showToast(LcMyLoanRecordActivity.this,"没有更多数据了");
				}
			}, 1000);
		}
	}
	
	/**
	 * 切换当前页面状态为加载...
	 */
	private void emptyToLoadingView() {
		// Switches the empty view to the loading picture and text.
		if (emptyView != null) {
			emptyView.setContent("努力加载中...");
			emptyView.enableActionView(false);
			emptyView.setImageViewResourcesByType(EmptyView.LOADING);
		}
	}
	
	/**
	 * 切换当前页面状态为没有数据
	 */
	private void emptyToNoDataView() {
		// Switches the empty view to the data-exception picture with the no-data string.
		emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
		emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
		emptyView.enableActionView(false);
	}
	
	/**
	 * 切换当前页面状态为网络出错
	 */
	private void emptyTofailNetworkView() {
		if (emptyView == null) {
			emptyView = new EmptyView(getApplicationContext());
		}
		// Switches the empty view to the no-network picture with the network-failure string.
		emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
		emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
		emptyView.enableActionView(false);
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Only the header's go-to-loan button is handled; it logs an event and then opens the loan
		// home page.
		switch (v.getId()) {
		case R.id.linLoanRecordToLoan:
			// 点击去贷款
			WIKAnalyticsManager.getInstance().onEvent(
					LcMyLoanRecordActivity.this,
					WIKAnalyticsManager.getInstance().getEventId(
							LcMyLoanRecordActivity.class),
					"去贷款");
			UIUtils.onUserLoanHomePage(LcMyLoanRecordActivity.this);
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * 推荐贷款适配器
	 */
	private class RecommendListAdapter extends BaseAdapter {
		
		/**
		 * Created once and reused for every row inflation.
		 */
		private LayoutInflater mInflator = null;
		/**
		 * The adapter's own copy of the rows, refilled by setData.
		 */
		private ArrayList<LoanHistoryEntity> sLists = new ArrayList<LoanHistoryEntity>();
		
		public RecommendListAdapter() {
			mInflator = LayoutInflater.from(LcMyLoanRecordActivity.this);
		}
		
		/**
		 * 设置适配器数据
		 * @param lists
		 */
		public void setData(ArrayList<LoanHistoryEntity> lists) {
			// Copies the given rows, so later changes to the activity's list show only after the
			// next setData call. A null or empty argument leaves the adapter empty.
			if (sLists == null) {
				sLists = new ArrayList<LoanHistoryEntity>();
			}
			sLists.clear();
			if (lists != null && lists.size() > 0) {
				sLists.addAll(lists);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return sLists != null && sLists.size() > 0 ? sLists.size() : 0;
		}

		@Override
		public LoanHistoryEntity getItem(int position) {
			// Returns null for an out-of-range position, and getView binds a blank row in that
			// case.
			return sLists != null && sLists.size() > position && position >= 0 ? sLists.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return sLists != null && sLists.size() > position ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The untagged tag of a row view holds its ViewHolder, and the keyed tag holds its
			// entity. Recycled views reuse the holder.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = mInflator.inflate(R.layout.view_loan_my_record_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.ivLoanRecordItemIcon = (ImageView) convertView.findViewById(R.id.ivLoanRecordItemIcon);
				viewHolder.tvLoanRecordItemDes = (TextView) convertView.findViewById(R.id.tvLoanRecordItemDes);
				viewHolder.tvLoanRecordItemMoney = (TextView) convertView.findViewById(R.id.tvLoanRecordItemMoney);
				viewHolder.tvLoanRecordItemPrompt = (TextView) convertView.findViewById(R.id.tvLoanRecordItemPrompt);
				viewHolder.tvLoanRecordItemTitle = (TextView) convertView.findViewById(R.id.tvLoanRecordItemTitle);
				viewHolder.loanCornerRecord = (LoanCorner) convertView.findViewById(R.id.loanCornerRecord);
				viewHolder.linTagsLoanHome = (LinearLayout) convertView.findViewById(R.id.linTagsLoanRecord);
				viewHolder.linLoanRecordPrompt = (LinearLayout) convertView.findViewById(R.id.linLoanRecordPrompt);
				viewHolder.linearLayoutLoanRecordItemAmout = (LinearLayout) convertView.findViewById(R.id.linearLayoutLoanRecordItemAmout);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			LoanHistoryEntity entity = getItem(position);
			// Reset on every bind, because a recycled view may still carry the previous row's
			// entity.
			convertView.setTag(R.string.LoanHistoryEntity, entity);
			if (entity != null) {
				// The corner badge is hidden when the entity has no corner text.
				if (TextUtils.isEmpty(entity.getCorner())) {
					viewHolder.loanCornerRecord.setVisibility(View.GONE);
				} else {
					viewHolder.loanCornerRecord.setVisibility(View.VISIBLE);
					viewHolder.loanCornerRecord.setText(entity.getCorner());
				}
				
				viewHolder.tvLoanRecordItemTitle.setText(entity.getTitle());
				viewHolder.tvLoanRecordItemDes.setText(entity.getDeadline());
				
				int amount = entity.getAmount();
				// INVISIBLE rather than GONE keeps the amount area's space when the amount is zero
				// or negative.
				if (amount <= 0) {
					viewHolder.linearLayoutLoanRecordItemAmout.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.linearLayoutLoanRecordItemAmout.setVisibility(View.VISIBLE);
					viewHolder.tvLoanRecordItemMoney.setText(entity.getAmount()+"");
				}
				if (TextUtils.isEmpty(entity.getTips())) {
					viewHolder.linLoanRecordPrompt.setVisibility(View.GONE);
					viewHolder.tvLoanRecordItemPrompt.setText("");
				} else {
					// The prompt row is shown only when there are tips; otherwise it is hidden and
					// its text is cleared.
					viewHolder.linLoanRecordPrompt.setVisibility(View.VISIBLE);
					viewHolder.tvLoanRecordItemPrompt.setText(entity.getTips());
				}
				//加载图片
				if (!TextUtils.isEmpty(entity.getLogo())) {
					// The default icon is passed twice to the image loader; an empty logo sets it
					// directly.
					LoadUtils.displayImage(LcMyLoanRecordActivity.this,viewHolder.ivLoanRecordItemIcon, entity.getLogo(), R.drawable.icon_sale_common_default, R.drawable.icon_sale_common_default);
				} else {
					viewHolder.ivLoanRecordItemIcon.setImageResource(R.drawable.icon_sale_common_default);
				}
				
				if (!TextUtils.isEmpty(entity.getTags())) {
					// Tags are a comma-separated string, so "a,b" gives two chips.
					String[] strings = entity.getTags().split(",");
					if (strings != null && strings.length > 0) {
						createTagView(strings,viewHolder);
					} 
				}else {
					// Clears chips left over on a recycled row when the entity has no tags.
					viewHolder.linTagsLoanHome.removeAllViews();
				}
			} else {
				// A null entity blanks the row's icon and texts.
				viewHolder.ivLoanRecordItemIcon.setImageResource(R.drawable.icon_sale_common_default);
				viewHolder.tvLoanRecordItemDes.setText("");
				viewHolder.tvLoanRecordItemMoney.setVisibility(View.GONE);
				viewHolder.tvLoanRecordItemPrompt.setText("");
				viewHolder.tvLoanRecordItemTitle.setText("");
			}
			return convertView;
		}
		
		private void createTagView(String[] strings,ViewHolder viewHolder) {
			// Removing the old chips first stops them from piling up on recycled rows.
			viewHolder.linTagsLoanHome.removeAllViews();
			for (int i = 0; i < strings.length; i++) {
				TextView textView = new TextView(LcMyLoanRecordActivity.this);
				textView.setText(strings[i]);
				// Each chip has 12 sp text, is centred, and has a right margin of 10 px before the
				// next chip.
				textView.setTextSize(12);
				textView.setTextColor(Color.parseColor("#fb6361"));
				textView.setGravity(Gravity.CENTER);
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.CENTER;
				layoutParams.rightMargin = 10;
				textView.setLayoutParams(layoutParams);
				
				textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_sale_common_corners_red));
				viewHolder.linTagsLoanHome.addView(textView);
			}
		}
		
		/**
		 * Caches the row's child views so that getView does not call findViewById again for a
		 * recycled row.
		 */
		private class ViewHolder {
			
			/**角标*/
			public LoanCorner loanCornerRecord;
			/**
			 * Holds the amount text; hidden when the amount is not positive.
			 */
			public LinearLayout linearLayoutLoanRecordItemAmout;
			/**贷款图标*/
			public ImageView ivLoanRecordItemIcon;
			/**贷款提示布局*/
			public LinearLayout linLoanRecordPrompt;
			/**贷款tag*/
			public LinearLayout linTagsLoanHome;
			/**贷款描述*/
			public TextView tvLoanRecordItemDes;
			/**贷款金额*/
			public TextView tvLoanRecordItemMoney;
			/**贷款提示*/
			public TextView tvLoanRecordItemPrompt;
			/**贷款标题*/
			public TextView tvLoanRecordItemTitle;
			
		}
		
	}
	
	/**
	 * 我的贷款记录适配器
	 */
	private class RecordListAdapter extends BaseAdapter {
		
		/**
		 * The adapter's own copy of the record rows, refilled by setData.
		 */
		private ArrayList<LoanHistoryEntity> sHistoryEntities = new ArrayList<LoanHistoryEntity>();
		
		public RecordListAdapter() {
			
		}
		
		/**
		 * 设置适配器数据
		 * @param historyEntities
		 */
		public void setData(ArrayList<LoanHistoryEntity> historyEntities) {
			// Works like the recommendation adapter's setData: it clears, copies and then notifies
			// the list.
			if (sHistoryEntities == null) {
				sHistoryEntities = new ArrayList<LoanHistoryEntity>();
			}
			sHistoryEntities.clear();
			if (historyEntities != null && historyEntities.size() > 0) {
				sHistoryEntities.addAll(historyEntities);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return sHistoryEntities != null && sHistoryEntities.size() > 0 ? sHistoryEntities.size() : 0;
		}

		@Override
		public LoanHistoryEntity getItem(int position) {
			// Returns null for an out-of-range position, and getView binds a blank row in that
			// case.
			return sHistoryEntities != null && sHistoryEntities.size() > position && position >= 0 ? sHistoryEntities.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return sHistoryEntities != null && sHistoryEntities.size() > position ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				// A new row view is inflated only when no recycled view is offered.
				convertView = LayoutInflater.from(LcMyLoanRecordActivity.this).inflate(R.layout.view_lc_my_loan_record_item, null);
				viewHolder = new ViewHolder();
				viewHolder.imageViewIcon = (ImageView) convertView.findViewById(R.id.ivLoanMyRecordItemIcon);
				viewHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewMyLoanRecordItemName);
				viewHolder.textViewTime = (TextView) convertView.findViewById(R.id.textViewMyLoanRecordItemTime);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			LoanHistoryEntity entity = getItem(position);
			// Reset on every bind, so that onItemClick opens this row's entity.
			convertView.setTag(R.string.LoanHistoryEntity, entity);
			
			if (entity != null) {
				viewHolder.textViewName.setText(entity.getTitle());
				// The update time is formatted by WIKDateUtils and shown after a
				// latest-application-time label.
				viewHolder.textViewTime.setText("最新申请时间：" + WIKDateUtils.getFullYearMonthAndDay(entity.getUpdateTime()));
				//加载图片
				if (!TextUtils.isEmpty(entity.getLogo())) {
					LoadUtils.displayImage(LcMyLoanRecordActivity.this,viewHolder.imageViewIcon, entity.getLogo(), R.drawable.icon_sale_common_default, R.drawable.icon_sale_common_default);
				} else {
					viewHolder.imageViewIcon.setImageResource(R.drawable.icon_sale_common_default);
				}
			} else {
				// A null entity shows the default icon and empty texts.
				viewHolder.imageViewIcon.setImageResource(R.drawable.icon_sale_common_default);
				viewHolder.textViewName.setText("");
				viewHolder.textViewTime.setText("");
			}
			return convertView;
		}
		
		/**
		 * Caches the record row's icon, name and time views for reuse.
		 */
		private class ViewHolder {
			
			/** 图片*/
			public ImageView imageViewIcon;
			/** 名称*/
			public TextView textViewName, textViewTime;
			
		}
		
	}
}
