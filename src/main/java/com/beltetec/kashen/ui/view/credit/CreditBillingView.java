/*
 * Shows a credit card's bills as an expandable list of statement months, each of which opens into
 * a paged list of transactions. Callers pick a card through loadBilling, resetBilling or
 * refreshBilling. Paging state for each card lives in mSavedStateMap, keyed by bind id, and the
 * field bindId marks which card is on screen. CardBillingState asks the presenter for pages of
 * months and BillGroup asks for pages of transactions. Both replies come back asynchronously
 * through callBack, which routes them by action code and by the request's cardId or billId
 * parameter, while the loading overlay and EmptyView switch between loading, no-network, empty and
 * list states.
 */
package com.beltetec.kashen.ui.view.credit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.ActivityStackManager;
import com.beltetec.kashen.model.WIKNetConfig.ActionCode;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.credit.billing.CreditBillEntity;
import com.beltetec.kashen.entity.credit.billing.CreditBillingPayEntity;
import com.beltetec.kashen.entity.respone.credit.billing.CreditBillingEmailBillListRspEntity;
import com.beltetec.kashen.entity.respone.credit.billing.CreditBillingEmailConsumerDetailsRspEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;
import com.beltetec.kashen.utils.DrawableUtils;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.utils.NetworkUtils;
import com.beltetec.kashen.utils.TextUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.ScrollViewContainsListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 信用卡账单
 */
public class CreditBillingView extends FrameLayout implements OnRequestCallBackListener {

	public static final String TAG = "CreditBllingView";
	private ListView billingListView;
	private FrameLayout loadingLayout;
	private EmptyView emptyView;
	/**
	 * Bind id of the card on screen, set by showBilling. refreshBilling, onAttachedToWindow and
	 * callBack read it to decide whether a reply concerns the visible card. It is null until the
	 * first showBilling.
	 */
	private String bindId;// 信用卡id
	/**
	 * One paging state per card, so switching back to a card reuses its loaded months instead of
	 * requesting them again. resetBilling is the only place that clears it.
	 */
	private final Map<String, CardBillingState> mSavedStateMap = new HashMap<String, CardBillingState>();
	private TextView latestBillingText; // 获取最新账单的text

	/**
	 * A single reused task, so a new loadBilling replaces the pending card rather than queueing a
	 * second one.
	 */
	private RefreshRunnable mRefreshRunnable = new RefreshRunnable();// 显示账单任务
	private PullToRefreshScrollView refreshScrollView;

	/**
	 * Takes this view as its listener, so every request's reply arrives in callBack.
	 */
	private WIKRequestManager presenter;
	private LayoutInflater inflater;

	public CreditBillingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		presenter = new WIKRequestManager(getContext(), this);
		initViews();
	}

	/**
	 * 设置refreshScrollView
	 * 
	 * @param mCreditBilingRefreshView
	 */

	public void setRefreshScrollView(
			PullToRefreshScrollView mCreditBilingRefreshView) {
		// Optional: every use of refreshScrollView checks for null, so the view works without a
		// pull-to-refresh container.
		this.refreshScrollView = mCreditBilingRefreshView;
	}

	public CreditBillingView(Context context) {
		this(context, null);
	}

	public CreditBillingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initViews() {
		inflater = LayoutInflater.from(getContext());
		// Inflated into this FrameLayout itself with attachToRoot set to true, so the ids below
		// are found through this view's own findViewById.
		inflater.inflate(R.layout.credit_billing_view_layout, this, true);
		latestBillingText = (TextView) findViewById(R.id.tvGetLatestBilling);
		billingListView = (ListView) findViewById(R.id.mBillingListView);
		latestBillingText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Navigates from the top activity of the app's stack rather than from this view's
				// context.
				IntentNavigator.openCardHomePage(ActivityStackManager.getInstance().getTopActivity());
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		loadingLayout = (FrameLayout) findViewById(R.id.fl_loading);
		emptyView = (EmptyView) findViewById(R.id.mEptyView);
		// Action button of the empty state; only showEmpty enables it, and the other states
		// disable it.
		emptyView.onActionBtnClick("邮箱导入账单", new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				IntentNavigator.openCardHomePage(ActivityStackManager.getInstance().getTopActivity());
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		emptyView.enableActionView(false);
		// Texts for the three placeholder types; which type is shown is chosen later through
		// setImageViewResourcesByType.
		emptyView.setLoadingContent("加载中...");
		emptyView.setNoNetWorkContent("无网络");
		emptyView.setDataExceptionContent("没有账单数据哦");

	}

	// 显示账单
	private void showBilling(CreditBindEntity entity, boolean isAppend) {

		// Makes this card the current one before anything else, because callBack compares replies
		// against bindId.
		bindId = entity.getBindId();
		CardBillingState mCardBillingState = mSavedStateMap.get(bindId);
		// A first visit creates fresh state. A revisit keeps the loaded months but collapses them
		// without notifying, because the adapter is set again at the end of this method.
		if (mCardBillingState == null) {
			mCardBillingState = new CardBillingState(entity);
			mSavedStateMap.put(bindId, mCardBillingState);
		} else {
			// 收起每个月的详情
			mCardBillingState.resetExpanded(false);
		}

		if (entity.isHasBilling()) {
			// A billStatus of 0 selects the first label; any other value selects the second.
			String latestBilling = entity.getBillStatus() == 0 ? "缺账单"
					: "手动获取账单";
			latestBillingText.setText(latestBilling);
			// Months already loaded are shown at once. Otherwise the first page is requested, and
			// the list appears when callBack receives it.
			if (!mCardBillingState.monthAdapter.isEmpty()) {
				// 显示账单
				showBillingList();
			} else {
				mCardBillingState.loadMore(isAppend);
			}

		} else {
			showEmpty();
		}
		// Set in every branch, including the empty one, so the list always holds this card's
		// months rather than the previous card's.
		billingListView.setAdapter(mCardBillingState.monthAdapter);
	}

	// 加载账单---获取账单数据并显示数据
	public void loadBilling(CreditBindEntity creditCardEntity) {
		if (creditCardEntity != null) {
			// Debounce: the pending task is removed and posted again 500 ms later, so only the
			// last of several quick calls shows a card. Example: calls for card A and then card B,
			// 200 ms apart, show only B, 500 ms after the second call.
			removeCallbacks(mRefreshRunnable);
			mRefreshRunnable.setArgs(creditCardEntity, false);
			postDelayed(mRefreshRunnable, 500);
		}
	}

	// 刷新账单
	public void refreshBilling(CreditBindEntity entity) {
		if (entity != null) {
			// Looks up the state of the card on screen through bindId, not through the entity's
			// own bind id; the entity supplies only isHasBilling.
			CardBillingState mCardBillingState = mSavedStateMap.get(bindId);
			if (mCardBillingState != null) {
				if (entity.isHasBilling()) {
					// Appends the next page of months. loadMore does not change hasMore
					// synchronously, so when hasMore is false here loadMore only showed a toast
					// and sent nothing. The pull is ended here because no reply will end it.
					mCardBillingState.loadMore(true);
					if (refreshScrollView != null && !mCardBillingState.hasMore) {
						refreshScrollView.onRefreshComplete();
					}
				} else {
					showEmpty();
				}

			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-attaches the current card's adapter when the view returns to a window; nothing
		// happens before the first showBilling.
		CardBillingState mCardBillingState = mSavedStateMap.get(bindId);
		if (mCardBillingState != null) {
			billingListView.setAdapter(mCardBillingState.monthAdapter);
		}
	}

	public void resetBilling(CreditBindEntity entity) {
		if (entity != null) {
			// Dropping every saved state forces showBilling to build a fresh one and request page
			// 1, which discards the cached months of all cards.
			mSavedStateMap.clear();
			showBilling(entity, false);
		}
	}

	/**
	 * Holds the arguments for the delayed showBilling call. setArgs overwrites them, so the last
	 * call before run decides what is shown.
	 */
	private class RefreshRunnable implements Runnable {
		private CreditBindEntity bindEntity;
		private boolean isAppend;

		public void setArgs(CreditBindEntity entity, boolean isAppend) {
			bindEntity = entity;
			this.isAppend = isAppend;
		}

		@Override
		public void run() {
			if (bindEntity != null) {
				showBilling(bindEntity, isAppend);
			}
		}
	}

	/**
	 * Adapter for one month's transactions. The card entity is shared by all rows and is used only
	 * to show the card number.
	 */
	public class CreditBillingPayAdapter extends BaseAdapter {

		private List<CreditBillingPayEntity> payList = new ArrayList<CreditBillingPayEntity>();
		private final CreditBindEntity cardEntity;

		@Override
		public Object getItem(int position) {

			return getPayEntity(position);
		}

		public CreditBillingPayAdapter(CreditBindEntity mCardEntity) {
			this.cardEntity = mCardEntity;
		}

		/**
		 * Replace mode clears the list first; append mode adds the new page after the rows already
		 * there. It notifies once, after all rows are added.
		 */
		private void setPayEntities(List<CreditBillingPayEntity> datas,
				boolean isAppend) {
			if (!isAppend) {
				payList.clear();
			}
			for (CreditBillingPayEntity data : datas) {
				payList.add(data);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return payList.size();
		}

		public CreditBillingPayEntity getPayEntity(int position) {
			return payList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The holder and the click listener are created only for new rows. Recycled rows keep
			// both and get a fresh entity tag below.
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.billing_detail_list_item, parent,
								false);
				convertView.setTag(new PayItemHolder(convertView));
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						if (ActivityStackManager.getInstance().getTopActivity() != null) {
							Object object = v
									.getTag(R.string.key_tag_billing_detail_item_entity);
							// Reads the entity from the keyed tag rather than from a position, so
							// a recycled row opens the transaction it currently shows.
							if (object != null
									&& object instanceof CreditBillingPayEntity) {
								CreditBillingPayEntity payEntity = (CreditBillingPayEntity) object;
								BrandEntity branedEntity = payEntity
										.getBrandEntity();

								// A transaction with a brand opens that brand's detail; one
								// without a brand opens the general sale list with no filters.
								// Both branches cast getContext() to BaseActivity, so a click
								// throws ClassCastException unless the view lives in a
								// BaseActivity.
								if (branedEntity != null) {

									// 品牌详情
									UIUtils.openSaleBrandDetail((BaseActivity) getContext(), branedEntity, false);

								} else {
									UIUtils.openSaleAllSaleList((BaseActivity) getContext(), null, null, null, null, null, false);
								}
							}
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			}
			// Each row carries two tags: the plain tag holds the view holder and the keyed tag
			// holds the entity for the click handler. The keyed tag is refreshed on every bind.
			convertView.setTag(R.string.key_tag_billing_detail_item_entity,
					getPayEntity(position));

			Object object = convertView.getTag();
			if (object != null && object instanceof PayItemHolder) {
				PayItemHolder payItem = (PayItemHolder) object;
				payItem.bindPay(position);

			}
			return convertView;
		}

		protected class PayItemHolder {
			private TextView monthText;
			private View lineStartView;
			private final ImageView brandImage;
			private View lineEndView;
			private TextView lineDetailText;
			private TextView brandTypeText;
			private TextView creditNumText;
			private TextView amountText;

			public PayItemHolder(View convertView) {
				monthText = (TextView) convertView.findViewById(R.id.tvMouth);
				lineStartView = convertView.findViewById(R.id.itemLine_start);
				brandImage = (ImageView) convertView
						.findViewById(R.id.ivBrandTypeImage);
				lineEndView = convertView.findViewById(R.id.itemLine_end);
				lineDetailText = (TextView) convertView
						.findViewById(R.id.tvbillingLineDetail);
				brandTypeText = (TextView) convertView
						.findViewById(R.id.tvBranType);
				creditNumText = (TextView) convertView
						.findViewById(R.id.tvcreditNum);

				amountText = (TextView) convertView
						.findViewById(R.id.payAmount);

			}

			/**
			 * Resets the row first, because a recycled row keeps the text, colour and image of the
			 * transaction it showed before. Rows without a brand type keep the defaults set by
			 * clearPayItem.
			 */
			public void bindPay(int position) {
				clearPayItem();// 先清除原有数据
				CreditBillingPayEntity payEntity = getPayEntity(position);
				// 第一项不显示上方的连接线
				lineStartView.setVisibility(position == 0 ? View.INVISIBLE
						: View.VISIBLE);
				if (payEntity.getBrandEntity() != null) {
					// 绑定品牌类型
					if (payEntity.getBrandEntity().getBrandType() != null) {
						TypeEntity entity = payEntity.getBrandEntity()
								.getBrandType();
						// Loads the type's attr as an image, with the default brand-type icon
						// shown both while loading and on failure.
						ImageLoader.display(getContext(), brandImage,
								entity.getAttr(),
								R.drawable.icon_billing_breand_type,
								R.drawable.icon_billing_breand_type);

						brandTypeText.setText(entity.getTypeName());
						String strColor = "";
						String typeId = entity.getTypeId();
						// Maps the listed type ids to colours. Any other id gets the same colour
						// that clearPayItem sets as the default.
						if ("200".equals(typeId)) {
							strColor = "#fd9c63";
						} else if ("201".equals(typeId)) {
							strColor = "#a5e2ff";
						} else if ("202".equals(typeId)) {
							strColor = "#bcd990";
						} else if ("203".equals(typeId)) {
							strColor = "#fd5047";

						} else {
							strColor = "#61c7c1";
						}

						brandTypeText.setTextColor(Color.parseColor(strColor));
					}
				}

				// Together with lineStartView, this draws a connecting line between rows: the
				// first row hides its upper segment and the last row hides its lower one. Example:
				// with three rows, row 0 hides the start line, row 2 hides the end line, and row 1
				// shows both.
				lineEndView
						.setVisibility((position == getCount() - 1) ? View.INVISIBLE
								: View.VISIBLE);
				if (payEntity != null) {

					// transDate is read as epoch milliseconds and shown as month/day in the
					// device's default time zone and locale.
					String date = new SimpleDateFormat("MM/dd")
							.format(new Date(payEntity.getTransDate()));
					monthText.setText(date);
					String strDescription = TextUtils.filterText(payEntity
							.getDescription());
					strDescription = TextUtils.convertText(strDescription);
					lineDetailText.setText(strDescription);
					// String concatenation turns the amount into text, with no currency
					// formatting.
					amountText.setText(payEntity.getAmountMoney() + "");
					if (cardEntity != null) {
						// The card number comes from the adapter's card, not from the transaction,
						// so every row of a month shows the same number.
						creditNumText.setText(cardEntity.getCardNumber());
					}
				}

			}

			private void clearPayItem() {
				brandTypeText.setText("其他");
				brandTypeText.setTextColor(Color.parseColor("#61c7c1"));
				monthText.setText("");
				lineDetailText.setText("");
				amountText.setText("");
				brandImage.setImageResource(R.drawable.icon_billing_breand_type);
			}

		}

	}

	/**
	 * State of one statement month: its transaction adapter, whether the row is expanded, and the
	 * paging of its transaction list. The fields are package-visible and are read directly by
	 * BillMonthHolder and callBack.
	 */
	public class BillGroup {
		CreditBillEntity billEntity;
		CreditBillingPayAdapter payAdapter;
		boolean expanded;
		boolean loading;
		boolean hasMore = true;
		boolean appendMode;
		int curPage;

		BillGroup(CreditBindEntity bindEntity, CreditBillEntity billEntity) {

			this.payAdapter = new CreditBillingPayAdapter(bindEntity);
			this.billEntity = billEntity;

		}

		public void collapse() {
			expanded = false;
		}

		/**
		 * Expanding loads page 1 only while the month has no rows yet; later expansions reuse the
		 * rows already loaded.
		 */
		public void expand() {
			expanded = true;
			if (payAdapter.isEmpty()) {
				// do load the data
				requestData(false);
			}
		}

		public void requestData(boolean isAppend) {
			// Returns early while a page is in flight, and only shows a toast once the last page
			// came back short.
			if (loading) {
				return;
			}
			if (!hasMore) {
				ToastUtil.showToast(CreditBillingView.this.getContext(),
						R.string.no_more_data);
				return;
			}
			loading = true;
			appendMode = isAppend;
			int newPage;
			// Replace mode restarts at page 0, so the request below asks for page 1; append mode
			// asks for the page after curPage. newPage feeds only the log line.
			if (isAppend) {
				newPage = curPage;
			} else {
				curPage = 0;
				newPage = 0;
			}
			Logger.d(
					TAG,
					"requestData() called with: isAppend = [" + isAppend
							+ "]mCurPage = [" + newPage + "]");

			// Pages are 1-based in the request, while curPage counts the pages already received.
			// Example: after two full pages curPage is 2, so an append asks for page 3.
			int requestPage = curPage + 1;

			// 请求更多账单数据
			requestBillDetails(billEntity.getBillId(), requestPage);

		}

		/**
		 * Called from callBack with the reply for this month's billId. A page is full at 10 rows.
		 * Example: 10 rows raise curPage and keep hasMore true; 7 rows raise curPage but set
		 * hasMore false; an empty page leaves curPage unchanged and sets hasMore false.
		 */
		public void onDataLoaded(ArrayList<CreditBillingPayEntity> datas) {
			boolean hasData = !datas.isEmpty();
			if (hasData) {
				curPage++;// 如果有数据就更新页码
			}
			hasMore = datas != null && hasData && datas.size() >= 10 ? true
					: false;
			// appendMode 为 true 时追加，否则替换原有数据
			payAdapter.setPayEntities(datas, appendMode);
			// loading is cleared only when data arrives. Until then requestData returns early and
			// the row's click handler ignores taps.
			loading = false;
			Logger.d(TAG, "onDataCallBack() called with: hasMore = [" + hasMore
					+ "]mCurPage = [" + curPage + "]");
		}
	}

	/**
	 * 月账单
	 */
	class BillMonthAdapter extends BaseAdapter {
		// 记录展开与关闭的状态
		List<BillGroup> monthItems = new ArrayList<BillGroup>();

		@Override
		public Object getItem(int position) {

			return getMonthItem(position);
		}

		/**
		 * The same replace-or-append rule as the transaction adapter, applied here to whole
		 * statement months.
		 */
		private void setMonthItems(List<BillGroup> datas, boolean isAppend) {
			if (!isAppend) {
				monthItems.clear();
			}
			for (BillGroup data : datas) {
				monthItems.add(data);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return monthItems.size();
		}

		/**
		 * Returns null for positions past the end instead of throwing; bindMonth skips null items.
		 */
		public BillGroup getMonthItem(int position) {
			return monthItems.size() > position ? monthItems.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.billing_mouth_list_item, parent,
								false);
				convertView.setTag(new BillMonthHolder(convertView));
			}
			// The month group is stored on the row, so the row's click handler, created once per
			// view, acts on whatever month the row shows now.
			convertView.setTag(R.string.key_tag_billing_item_entity,
					getMonthItem(position));
			Object object = convertView.getTag();
			if (object != null && object instanceof BillMonthHolder) {
				BillMonthHolder billMonthHolder = (BillMonthHolder) object;
				billMonthHolder.bindMonth(position);

			}

			return convertView;
		}

		class BillMonthHolder {

			private TextView monthText;
			private ImageView arrowImage;
			private TextView amountText;
			private TextView durationText;
			private ScrollViewContainsListView detailList;
			private ProgressBar progressBar;
			private TextView moreText;
			private View divider;

			BillMonthHolder(View convertView) {

				// A tap toggles the row's month only while no page is loading. It then redraws
				// this row's arrow, list, spinner and footer at once, without a full notify.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						Object object = v
								.getTag(R.string.key_tag_billing_item_entity);
						if (object != null && object instanceof BillGroup) {
							BillGroup group = (BillGroup) object;

							if (!group.loading) {
								if (group.expanded) {
									group.collapse();
								} else {
									group.expand();
								}
								updateExpandState(group);
							}
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});

				monthText = (TextView) convertView.findViewById(R.id.tvMouth);
				arrowImage = (ImageView) convertView
						.findViewById(R.id.ivArrowRight);
				amountText = (TextView) convertView.findViewById(R.id.tvBillAmount);
				durationText = (TextView) convertView.findViewById(R.id.tvDuring);
				detailList = (ScrollViewContainsListView) convertView
						.findViewById(R.id.mBillingDtaiListView);
				progressBar = (ProgressBar) convertView.findViewById(R.id.mProgressBar);
				moreText = (TextView) convertView.findViewById(R.id.tvGetMore);
				divider = convertView.findViewById(R.id.line);
				// updateExpandState ties the arrow's selected state to expanded, which picks among
				// these state drawables.
				arrowImage.setBackgroundDrawable(DrawableUtils.createStateDrawable(
						R.drawable.icon_creditmine_arrow_to_right,
						R.drawable.icon_creditmine_arrow_to_right,
						R.drawable.icon_creditmine_arrow_to_right,
						R.drawable.icon_creditmine_arrow_to_down));
				// The footer appends the next page of transactions for the month that bindMonth
				// stored in its tag.
				moreText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						Object object = v
								.getTag(R.string.key_tag_billing_item_entity);
						if (object != null && object instanceof BillGroup) {
							BillGroup group = (BillGroup) object;
							group.requestData(true);
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			}

			public void bindMonth(int position) {
				clearMonth();
				BillGroup monthItem = getMonthItem(position);

				if (monthItem != null) {

					// 保存当前月账单，便于点击加载更多数据
					moreText.setTag(R.string.key_tag_billing_item_entity,
							monthItem);

					detailList
							.setVisibility(monthItem.expanded ? View.VISIBLE
									: View.GONE);
					// Each row gets its month's own adapter, so loaded transactions survive
					// scrolling and view recycling.
					detailList.setAdapter(monthItem.payAdapter);
					// Both dates are epoch milliseconds. A value of zero or below leaves the
					// matching text empty; for example, only an end date gives "-05.20".
					long billStartDate = monthItem.billEntity
							.getBillStartDate();
					long billEndDate = monthItem.billEntity.getBillDate();
					String strStartDate = "", strEndDate = "";
					CharSequence monthName = "";

					if (billStartDate > 0) {
						strStartDate = new SimpleDateFormat("MM.dd")
								.format(new Date(billStartDate));
					}
					if (billEndDate > 0) {

						// The month label comes from the bill date, which closes the period.
						// Example: an end date in March gives "03月" of length 3, so resizeText
						// gets the range 0 to 2, which covers the digits and leaves out 月.
						monthName = new SimpleDateFormat("MM")
								.format(new Date(billEndDate))
								+ "月";
						strEndDate = new SimpleDateFormat("MM.dd")
								.format(new Date(billEndDate));
					}

					if (monthName.length() > 1) {
						monthName = TextUtils.resizeText(
								monthName,0,
								monthName.length() - 1,1.2f);
					}
					monthText.setText(monthName);
					durationText.setText(strStartDate + "-" + strEndDate);
					amountText.setText(monthItem.billEntity
							.getNewBalance() + "");
					updateExpandState(monthItem);
				}

			}

			/**
			 * Drops the previous adapter and texts, so a recycled row shows nothing stale before
			 * the new month is bound.
			 */
			private void clearMonth() {
				progressBar.setVisibility(View.GONE);
				moreText.setVisibility(View.GONE);
				detailList.setAdapter(null);
				monthText.setText("");
				durationText.setText("");
				amountText.setText("");

			}

			/**
			 * Derives every expand-related view from the group's flags. The spinner shows only
			 * while the month is expanded and loading; the footer shows only while it is expanded,
			 * not loading, and holds at least one transaction. The divider shows when either is
			 * visible, so it must be computed after both.
			 */
			private void updateExpandState(BillGroup group) {

				arrowImage.setSelected(group.expanded);
				detailList.setVisibility(group.expanded ? View.VISIBLE
						: View.GONE);
				progressBar
						.setVisibility(group.expanded && group.loading ? View.VISIBLE
								: View.GONE);
				moreText.setVisibility(!group.payAdapter.isEmpty()
						&& group.expanded && !group.loading ? View.VISIBLE
						: View.GONE);
				// The footer text is set even while the footer is hidden, so it is already right
				// when the footer appears.
				moreText.setText(group.hasMore ? "点击查看更多" : "没有更多数据了");

				boolean isViewVisible = moreText.getVisibility() == View.VISIBLE
						|| progressBar.getVisibility() == View.VISIBLE;
				divider.setVisibility(isViewVisible ? View.VISIBLE : View.GONE);
			}

		}
	}

	/**
	 * 当前信用卡的账单详情
	 */
	class CardBillingState {
		/**
		 * Paging state for one card's month list, one level above BillGroup. hasMore, loading and
		 * curPage follow the same rules, with 10 months counted as a full page.
		 */
		boolean hasMore = true;
		BillMonthAdapter monthAdapter;
		boolean loading;
		int curPage;
		boolean appendMode;
		private CreditBindEntity bindEntity;

		public CardBillingState(CreditBindEntity entity) {
			this.bindEntity = entity;
			this.monthAdapter = new BillMonthAdapter();
			this.bindEntity = entity;
		}

		/**
		 * Collapses every month and notifies before it checks loading or hasMore, so even a call
		 * that sends no request closes all open months.
		 */
		public void loadMore(boolean isAppend) {
			resetExpanded(true);
			if (loading) {
				return;
			}
			if (!hasMore) {
				ToastUtil.showToast(CreditBillingView.this.getContext(),
						R.string.no_more_data);
				return;
			}
			loading = true;

			appendMode = isAppend;

			// Replace mode restarts so that page 1 is requested; append mode asks for curPage + 1.
			if (!isAppend) {
				curPage = 0;
			}
			int page = curPage + 1;

			requestBillList(bindEntity.getBindId(), page);// 请求账单数据
		}

		/**
		 * Wraps each bill in a new BillGroup, so transactions loaded for the months of a replaced
		 * page are dropped. Example: a reply with 10 bills gives 10 groups, raises curPage by one
		 * and keeps hasMore true.
		 */
		public void onBillsLoaded(ArrayList<CreditBillEntity> newBillEntities) {
			ArrayList<BillGroup> groups = new ArrayList<BillGroup>();
			boolean hasData = !newBillEntities.isEmpty();
			if (newBillEntities != null && hasData) {
				for (CreditBillEntity billEntity : newBillEntities) {
					groups.add(new BillGroup(bindEntity, billEntity));
				}
			}
			if (hasData) {
				curPage++;// 如果有数据就更新
			}
			hasMore = newBillEntities != null && hasData
					&& newBillEntities.size() >= 10 ? true
					: false;
			monthAdapter.setMonthItems(groups, appendMode);
			loading = false;
		}

		/**
		 * Clears expanded on every month. Notifying is optional because showBilling sets the
		 * adapter again afterwards anyway.
		 */
		private void resetExpanded(boolean notifyDataChanged) {
			Iterator<BillGroup> it = monthAdapter.monthItems.iterator();
			while (it.hasNext()) {
				it.next().expanded = false;
			}

			if (notifyDataChanged) {
				monthAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 请求接口--------------------------------------------------------------
	 * ---------------------
	 */

	// 请求账单数据，然后更新状态
	private void requestBillList(String bindId, int page) {
		// When offline, no request goes out; a toast and the no-network placeholder are shown
		// instead.
		if (NetworkUtils.getNetworkType(getContext()) == NetworkUtils.NetworkType.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(getContext(), R.string.net_fail);
			showNetError();
			// No request is sent, so no callback ends this card's load; it is ended here.
			mSavedStateMap.get(bindId).loading = false;
		} else {
			presenter.requestEmailBillList(bindId, page);
			// Only the first page covers the list with the loading placeholder; later pages load
			// behind the list already shown.
			if (page == 1) {
				showLoadError();
			}
		}

		// The empty-state action button is disabled in both branches.
		emptyView.enableActionView(false);
	}

	// 显示网络加载错误
	private void showNetError() {
		// Also ends any pull in progress, because no reply will arrive to end it, and then allows
		// pulling from the start only.
		loadingLayout.setVisibility(View.VISIBLE);
		emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
		emptyView.enableActionView(false);
		if (refreshScrollView != null) {
			refreshScrollView.onRefreshComplete();
			refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

	}

	// 显示获取账单数据失败
	private void showLoadError() {
		// Allows pulling from the start only and does not end a running pull; showBillingList ends
		// it once a reply with bills arrives.
		loadingLayout.setVisibility(View.VISIBLE);
		emptyView.setImageViewResourcesByType(EmptyView.LOADING);
		emptyView.enableActionView(false);
		if (refreshScrollView != null) {
			refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	// 显示没有任何账单数据
	private void showEmpty() {
		// The only state that enables the EmptyView action button, which opens the card home page.
		loadingLayout.setVisibility(View.VISIBLE);
		emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
		emptyView.enableActionView(true);
		if (refreshScrollView != null) {
			refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	// 显示账单数据界面
	private void showBillingList() {
		// INVISIBLE hides the overlay while keeping its layout space. Mode.BOTH allows pulling
		// from either end.
		loadingLayout.setVisibility(View.INVISIBLE);
		if (refreshScrollView != null) {
			refreshScrollView.onRefreshComplete();
			refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	/**
	 * 请求账单详情接口--------------------------------------------------------------
	 * ---------------------
	 */
	private void requestBillDetails(String billId, int page) {
		// When offline, only a toast is shown, and no reply will come for this request.
		if (NetworkUtils.getNetworkType(getContext()) == NetworkUtils.NetworkType.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(getContext(), R.string.net_fail);
		} else {
			presenter.requestEmailConsumerDetails(billId, page);
		}

	}

	/**
	 * Progress updates from the presenter are ignored.
	 */
	@Override
	public void onProcess(int state) {

	}

	/**
	 * Routes presenter replies by action code: bill-list replies update a card's months, and
	 * consumer-detail replies update one month's transactions.
	 */
	@Override
	public void callBack(ResultCode status, WIKNetParams request,
			Object obj, Object extras) {
		String groupId = "";
		// 加载信用卡账单
		if (request != null
				&& request.getActionCode() == ActionCode.CREDIT_BILLING_EMAIL_BILLLIST) {
			if (status == ResultCode.SUCCEED) {
				// 响应成功
				if (obj != null && obj instanceof CreditBillingEmailBillListRspEntity) {
					CreditBillingEmailBillListRspEntity billListRspEntity = (CreditBillingEmailBillListRspEntity) obj;
					if ("200".equals(billListRspEntity.getCode())) {
						// The card is found by the request's cardId parameter, not by bindId, so a
						// reply for a card no longer on screen still updates that card's saved
						// state.
						Object objCardId = request.getNetParam().get("cardId");
						if (objCardId != null && objCardId instanceof String) {
							groupId = (String) objCardId;
							CardBillingState mCardBillingState = mSavedStateMap
									.get(groupId);
							if (mCardBillingState != null) {
								ArrayList<CreditBillEntity> billList = billListRspEntity
										.getBillList();
								mCardBillingState.onBillsLoaded(billList);
								// The list replaces the placeholder only when the reply has bills
								// and belongs to the card on screen.
								if (billList != null && !billList.isEmpty()
										&& bindId.equals(groupId)) {
									showBillingList();
									// 有账单数据时直接返回，不显示"没有账单数据"
									return;
								}
							}

						}
					}
				}
			}
			// Reached whenever the reply was not used above; the empty state is shown only when
			// the reply's card id matches the card on screen.
			if (bindId.equalsIgnoreCase(groupId)) {
				// 一旦获得数据有问题，就显示无账单数据
				showEmpty();
			}
		} else {
			// 请求信用卡账单详情数据
			if (request != null
					&& request.getActionCode() == ActionCode.CREDIT_BILLING_EMAIL_CONSUMERDETAILS) {
				// Failed detail requests are dropped without a message.
				if (status != ResultCode.SUCCEED) {

					return;

				}
				// 响应成功
				if (obj != null
						&& obj instanceof CreditBillingEmailConsumerDetailsRspEntity) {
					CreditBillingEmailConsumerDetailsRspEntity billDetailsRspEntity = (CreditBillingEmailConsumerDetailsRspEntity) obj;
					if ("200".equals(billDetailsRspEntity.getCode())) {
						Object objBillId = request.getNetParam().get("billId");
						if (objBillId != null
								&& objBillId instanceof String) {
							String billId = (String) objBillId;
							// Searches the months of every saved card for the billId, because
							// detail replies carry no card id. The first match takes the page and
							// the search stops.
							for (String mBindId : mSavedStateMap.keySet()) {
								CardBillingState mCardBillingState = mSavedStateMap
										.get(mBindId);
								for (int i = 0; i < mCardBillingState.monthAdapter
										.getCount(); i++) {
									BillGroup billGroup = mCardBillingState.monthAdapter
											.getMonthItem(i);
									if (billGroup.billEntity.getBillId()
											.equals(billId)) {
										billGroup
												.onDataLoaded(billDetailsRspEntity
														.getPayList());
										// Notifying the month adapter rebinds the row, so the
										// spinner gives way to the transactions and the footer.
										mCardBillingState.monthAdapter
												.notifyDataSetChanged();
										return;
									}
								}
							}
						}
					} else {

						// A non-200 code is shown to the user together with the server's code and
						// message.
						ToastUtils.showToast(getContext(), "[" + billDetailsRspEntity.getCode() + "]" + billDetailsRspEntity.getMessage());
					}

				}
			}
		}

	}
}
