/*
 * Shows the user's loan records as a paged list with pull-to-refresh at both ends. onCreate builds
 * the title bar, list and empty view, then requests page 1 through WIKRequestManager. Pulling down
 * resets to page 1 and flags that the result replaces the list. Pulling up asks for loadedPageNum
 * + 1, but only after a response that had rows. callBack receives each response, appends or
 * replaces rows in mBorrowHistoryList, refills the adapter from it, and switches the empty view
 * between loading, no-data and network-failure states. pageNum, loadedPageNum, isPullDownToRefresh
 * and isHadNext are shared between the pull handlers, logicData and callBack.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.loan.LCLoanEntity;
import com.beltetec.kashen.entity.respone.loan.LCLoansHistoryListRspEntity;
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

/** 借款记录界面 */
public class LCBorrowingRecordActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, WIKRequestManager.OnRequestCallBackListener {

	private WIKTitlebar mTitlebar;
	private PullToRefreshListView mPullToRefreshListView;

	private EmptyView emptyView;

	/**
	 * Last response that arrived as an LCLoansHistoryListRspEntity. onPullUpToRefresh needs it
	 * non-null, so before the first such response a pull-up only shows the no-more-data toast.
	 */
	private LCLoansHistoryListRspEntity mLCLoansHistoryListRspEntity = null;

	private WIKRequestManager mWIKRequestManager;

	private UserBorrowingRecordAdapter mUserBorrowingRecordAdapter;

	/**
	 * Rows gathered across all loaded pages. The adapter keeps its own list and copies from this
	 * one on each setData, so changes here show only after setData is called again.
	 */
	private ArrayList<LCLoanEntity> mBorrowHistoryList = new ArrayList<LCLoanEntity>();

	/** 是否有下一页数据 */
	private boolean isHadNext = false;

	/**
	 * 是否属于下拉刷新 false为上拉加载,true为下拉刷新,默认为false<br/>
	 * =true时清空之前缓存数据,=false时新数据加入到之前缓存末端
	 */
	private boolean isPullDownToRefresh = false;

	/** 页码 */
	private int pageNum = 1;

	/** Page number of the last page whose rows were added to the list; 0 before any. */
	private int loadedPageNum = 0;

	/**
	 * initUI must run before initData, because initData sets the adapter on the list view and
	 * logicData updates the title bar and empty view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lc_activity_user_borrowing_record);
		initUI();
		initData();
	}

	private void initUI() {
		mTitlebar = (WIKTitlebar) this
				.findViewById(R.id.titlebarUserBorrowingRecord);
		mTitlebar.setTitlebarTitle("借款记录");
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

			@Override
			public void onRightViewClick(Object v) {

			}

			@Override
			public void onLeftViewClick(Object v) {
				// Logs the back tap under the event id looked up for this class, then closes the
				// screen.
				WIKAnalyticsManager.getInstance().onEvent(
						LCBorrowingRecordActivity.this,
						WIKAnalyticsManager.getInstance().getEventId(
								LCBorrowingRecordActivity.class), "借款记录返回");

				LCBorrowingRecordActivity.this.finish();
			}
		});

		mPullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.listviewUserBorrowingRecord);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 允许上拉和下拉加载
		mPullToRefreshListView.setOnRefreshListener(this);// 设置监听事件
		// The empty view is added to the list's parent so it sits in the same container.
		// setEmptyView then shows it whenever the adapter count is zero.
		emptyView = new EmptyView(this);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
		emptyView.enableActionView(false);
		mPullToRefreshListView.setEmptyView(emptyView);
	}

	private void initData() {
		// This activity is passed as the callback listener, so every response from the manager
		// arrives in callBack.
		mWIKRequestManager = new WIKRequestManager(this, this);
		mUserBorrowingRecordAdapter = new UserBorrowingRecordAdapter(this);
		// The adapter is attached before the first request so callBack always has an adapter to
		// fill.
		mPullToRefreshListView.setAdapter(mUserBorrowingRecordAdapter);
		logicData();
	}

	/** 正在加载 */
	private void onStartRefreshing() {
		mTitlebar.onStartRefreshing();
	}

	/** 加载完成 */
	private void onEndRefreshing() {
		mTitlebar.onRefreshCompleted();
	}

	/** 请求当前页的借款记录,无网络时显示网络错误 */
	private void logicData() {
		// With no network no request is sent, so callBack never runs. The refresh indicator is
		// stopped here instead, and pageNum is rolled back. For example, with page 2 loaded, a
		// pull-up sets pageNum to 3 and the rollback returns it to 2. A pull-down keeps page 1.
		NetworkUtil.NET_TYPE type = NetworkUtil.getNetType(this);
		if (type == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, R.string.net_fail);
			if (mPullToRefreshListView != null) {
				mPullToRefreshListView.onRefreshComplete();
			}
			if (!isPullDownToRefresh && pageNum > 1) {
				pageNum--;
			}
			emptyNetFailView();
			return;
		}
		// The title-bar spinner and the loading empty view are started here and are reset in
		// callBack.
		onStartRefreshing();
		emptyToLoadingView();
		mWIKRequestManager.requestLCLoansHistoryList(pageNum);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 更新刷新时间
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(),
				this);
		// This flag makes callBack clear the rows it has gathered before adding page 1, so the
		// rows are not doubled. It stays true until the next pull-up clears it. On the first load
		// it is still false, but the list is empty then.
		isPullDownToRefresh = true;
		pageNum = 1;
		// 下拉刷新,获取最新数据
		logicData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 更新刷新时间
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(),
				this);
		// isHadNext is set true whenever a page returns any rows. The end is only found when a
		// requested page comes back empty. For example, with pages 1 and 2 loaded, pageNum becomes
		// 3; if page 3 is empty, isHadNext turns false and the list stays the same.
		if (mLCLoansHistoryListRspEntity != null && isHadNext) {
			isPullDownToRefresh = false;
			pageNum = loadedPageNum + 1;
			logicData();// 上拉加载
		} else {// 没有更多数据
			// The task is posted, not run at once, so the toast and onRefreshComplete run on the
			// main looper after this listener call returns.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(LCBorrowingRecordActivity.this,
							getResources().getString(R.string.no_more_data));
					mPullToRefreshListView.onRefreshComplete();
				}
			});
		}
	}

	@Override
	public void onProcess(int process) {
	}

	/**
	 * Every response first stops the title spinner and the list's refresh indicator. On success
	 * for the history action, code "200" with rows replaces or appends them, and "200" with no
	 * rows ends paging. Any other code ends paging and shows a toast. A failed result or null
	 * netParams rolls pageNum back, as logicData does offline, and shows the network-failure view.
	 */
	@Override
	public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams netParams,
			Object data, Object attachObj) {
		onEndRefreshing();
		mPullToRefreshListView.onRefreshComplete();
		if (netParams != null && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
			// 借款信息列表
			if (netParams.getActionCode() == WIKNetConfig.ActionCode.LC_LOANS_HISTORY_LIST
					&& data != null
					&& data instanceof LCLoansHistoryListRspEntity) {
				mLCLoansHistoryListRspEntity = (LCLoansHistoryListRspEntity) data;
				if (mLCLoansHistoryListRspEntity != null
						&& "200".equals(mLCLoansHistoryListRspEntity.getCode())) {
					if (mLCLoansHistoryListRspEntity.getLoanHistoryList() != null
							&& mLCLoansHistoryListRspEntity.getLoanHistoryList()
									.size() > 0) {
						// The list is cleared only on a pull-down, so that page 1 replaces the old
						// rows while later pages are appended.
						if (isPullDownToRefresh) {
							mBorrowHistoryList.clear();
						}
						isHadNext = true;
						// loadedPageNum is recorded only when rows arrive, so the next pull-up
						// asks for the page after the last non-empty one.
						loadedPageNum = pageNum;
						mBorrowHistoryList
								.addAll(mLCLoansHistoryListRspEntity
										.getLoanHistoryList());
						mUserBorrowingRecordAdapter.setData(mBorrowHistoryList);
						if (mUserBorrowingRecordAdapter.getCount() <= 0) {
							emptyToNoDataView();
						}
					} else {
						isHadNext = false;
						if (mUserBorrowingRecordAdapter.getCount() <= 0) {
							emptyToNoDataView();
						}
					}
				} else {
					isHadNext = false;
					if (mUserBorrowingRecordAdapter != null
							&& mUserBorrowingRecordAdapter.getCount() <= 0) {
						emptyToNoDataView();
					}
					// Code "505000" shows the server message with the code in brackets, for
					// example "msg[505000]". String.valueOf turns a null message into "null". Any
					// other code shows a generic toast.
					if (mLCLoansHistoryListRspEntity != null
							&& "505000".equals(mLCLoansHistoryListRspEntity
									.getCode())) {
						ToastUtil.showToast(
								this,
								String.valueOf(mLCLoansHistoryListRspEntity.getMessage())
										+ "["
										+ mLCLoansHistoryListRspEntity
												.getCode() + "]");
					} else {
						ToastUtil.showToast(this, "暂未获取到数据");
					}
				}
			}

		} else {
			// This is the same rollback as the offline path in logicData: only a failed pull-up
			// steps pageNum back to the last loaded page.
			if (!isPullDownToRefresh && pageNum > 1) {
				pageNum--;
			}
			emptyNetFailView();
		}
	}

	/**
	 * These three helpers switch the shared empty view's text and image. The list view shows the
	 * empty view only while the adapter is empty.
	 */
	private void emptyToLoadingView() {
		if (emptyView != null) {
			emptyView.setContent("努力加载中...");
			emptyView.enableActionView(false);
			emptyView.setImageViewResourcesByType(EmptyView.LOADING);
		}
	}

	private void emptyToNoDataView() {
		emptyView.setContent("无借款记录");
		emptyView.enableActionView(false);
		emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
	}

	private void emptyNetFailView() {
		emptyView.setContent(getResources().getString(
				R.string.listview_empty_nonetwork));
		emptyView.enableActionView(false);
		emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
	}

	/**
	 * The adapter holds its own row list. setData clears it, copies the given rows in and notifies
	 * the list, so the list shows a snapshot taken at each setData call.
	 */
	private class UserBorrowingRecordAdapter extends BaseAdapter {
		private ArrayList<LCLoanEntity> sLists;
		private LayoutInflater mInflator;
		private Context mContext;

		public UserBorrowingRecordAdapter(Context pContext) {
			mContext = pContext;
			mInflator = LayoutInflater.from(pContext);
			sLists = new ArrayList<LCLoanEntity>();
		}

		public void setData(ArrayList<LCLoanEntity> pList) {
			if (sLists == null) {
				sLists = new ArrayList<LCLoanEntity>();
			}
			sLists.clear();
			if (pList != null && pList.size() > 0) {
				sLists.addAll(pList);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return sLists != null ? sLists.size() : 0;
		}

		@Override
		public LCLoanEntity getItem(int position) {
			// Positions out of range give null, and getView then blanks the row instead of
			// failing.
			return sLists != null && sLists.size() > position && position >= 0 ? sLists
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The row position is used as the id; positions out of range give 0.
			return sLists != null && sLists.size() > position ? position : 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder viewHolder = null;
			// Each row is inflated once and its TextViews are cached in the tag. Recycled views
			// reuse that holder, so every field has to be set again on each bind, or the old row's
			// values would show through.
			if (convertView == null) {
				convertView = mInflator.inflate(
						R.layout.lc_view_borrowing_record_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tvLCBorrowingRecordListItemStages = (TextView) convertView
						.findViewById(R.id.tvLCBorrowingRecordListItemStages);
				viewHolder.tvLCBorrowingRecordListItemTime = (TextView) convertView
						.findViewById(R.id.tvLCBorrowingRecordListItemTime);
				viewHolder.tvLCBorrowingRecordListItemBankName = (TextView) convertView
						.findViewById(R.id.tvLCBorrowingRecordListItemBankName);
				viewHolder.tvLCBorrowingRecordListItemCardType = (TextView) convertView
						.findViewById(R.id.tvLCBorrowingRecordListItemCardType);
				viewHolder.tvLCBorrowingRecordListItemAmount = (TextView) convertView
						.findViewById(R.id.tvLCBorrowingRecordListItemAmount);
				viewHolder.tvLCBorrowingRecordListItemRepayment = (TextView) convertView
						.findViewById(R.id.tvLCBorrowingRecordListItemRepayment);
				viewHolder.tvLCBorrowingRecordListItemDec = (TextView) convertView
						.findViewById(R.id.tvLCBorrowingRecordListItemDec);
				viewHolder.tvLCBorrowingRecordListItemStatus = (TextView) convertView
						.findViewById(R.id.tvLCBorrowingRecordListItemStatus);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			LCLoanEntity entity = getItem(position);
			if (entity != null) {
				viewHolder.tvLCBorrowingRecordListItemStages.setText("分"
						+ entity.getInstalmentTotalCount() + "期");
				viewHolder.tvLCBorrowingRecordListItemTime.setText("申请时间\n"
						+ entity.getTransTimeDisplay());
				viewHolder.tvLCBorrowingRecordListItemBankName.setText("借入"
						+ entity.getBankName() + "(****"
						+ entity.getBankCardNo() + ")");
				// Card type "1" is shown as savings card and "2" as credit card. Any other value
				// clears the text so a recycled row does not keep its old label.
				if ("1".equals(entity.getBankCardType())) {
					viewHolder.tvLCBorrowingRecordListItemCardType
							.setText("储蓄卡");
				} else if ("2".equals(entity.getBankCardType())) {
					viewHolder.tvLCBorrowingRecordListItemCardType
							.setText("信用卡");
				} else {
					viewHolder.tvLCBorrowingRecordListItemCardType.setText("");
				}
				viewHolder.tvLCBorrowingRecordListItemAmount.setText(""
						+ entity.getTransAmt());
				viewHolder.tvLCBorrowingRecordListItemRepayment
						.setText("每期还款：" + entity.getRepayAmtByPeriod());
				viewHolder.tvLCBorrowingRecordListItemDec.setText("本金："
						+ entity.getRepayCapitalByPeriod() + " 手续费："
						+ entity.getRepayFeeByPeriod());

				// Loan status codes "00" to "03" each set a label and a colored background. An
				// unknown code clears the text and removes the background with resource 0.
				if ("00".equals(entity.getLoanStatus())) {
					viewHolder.tvLCBorrowingRecordListItemStatus
							.setText("未处理");
					viewHolder.tvLCBorrowingRecordListItemStatus
							.setBackgroundResource(R.drawable.lc_corner_orange);
				} else if ("01".equals(entity.getLoanStatus())) {
					viewHolder.tvLCBorrowingRecordListItemStatus
							.setText("打款中");
					viewHolder.tvLCBorrowingRecordListItemStatus
							.setBackgroundResource(R.drawable.lc_corner_red);
				} else if ("02".equals(entity.getLoanStatus())) {
					viewHolder.tvLCBorrowingRecordListItemStatus
							.setText("已打款");
					viewHolder.tvLCBorrowingRecordListItemStatus
							.setBackgroundResource(R.drawable.lc_corner_green);
				} else if ("03".equals(entity.getLoanStatus())) {
					viewHolder.tvLCBorrowingRecordListItemStatus
							.setText("打款失败");
					viewHolder.tvLCBorrowingRecordListItemStatus
							.setBackgroundResource(R.drawable.lc_corner_gray);
				} else {
					viewHolder.tvLCBorrowingRecordListItemStatus.setText("");
					viewHolder.tvLCBorrowingRecordListItemStatus
							.setBackgroundResource(0);
				}


			} else {
				// With no entity every text field is blanked.
				viewHolder.tvLCBorrowingRecordListItemStages.setText("");
				viewHolder.tvLCBorrowingRecordListItemTime.setText("");
				viewHolder.tvLCBorrowingRecordListItemBankName.setText("");
				viewHolder.tvLCBorrowingRecordListItemCardType.setText("");
				viewHolder.tvLCBorrowingRecordListItemAmount.setText("");
				viewHolder.tvLCBorrowingRecordListItemRepayment.setText("");
				viewHolder.tvLCBorrowingRecordListItemDec.setText("");
				viewHolder.tvLCBorrowingRecordListItemStatus.setText("");
			}

			return convertView;
		}

		/**
		 * Holds the eight TextViews of one inflated row, looked up once when the row is created.
		 */
		private class ViewHolder {
			TextView tvLCBorrowingRecordListItemStages;
			TextView tvLCBorrowingRecordListItemTime;
			TextView tvLCBorrowingRecordListItemBankName;
			TextView tvLCBorrowingRecordListItemCardType;
			TextView tvLCBorrowingRecordListItemAmount;
			TextView tvLCBorrowingRecordListItemRepayment;
			TextView tvLCBorrowingRecordListItemDec;
			TextView tvLCBorrowingRecordListItemStatus;
		}
	}

}
