/*
 * Shows the total and count of repayment plans handed in by the previous screen, lets the user
 * pick a bank card on a wheel and request an SMS code, then submits the plans as JSON. onCreate
 * builds the views and sums the plans, and every onResume fetches the card list again. All three
 * requests go through one WIKRequestManager and come back to callBack, which branches on the
 * action code. A card-list reply fills the wheel and picks the first card, a code reply may stop
 * the countdown, and an accepted submit opens the success screen and closes this one. The chosen
 * card id, total amount and code are fields shared by onClick and callBack.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.loan.LCBankCardEntity;
import com.beltetec.kashen.entity.loan.LCRepaymentPlanInfo;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCBankCardsCardListRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCRepaymentsSubmitRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.view.wheelview.AbstractWheelTextAdapter;
import com.beltetec.kashen.ui.view.wheelview.OnWheelChangedListener;
import com.beltetec.kashen.ui.view.wheelview.WheelView;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKGetCheckCodeTextView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 还款确认界面
 */
public class LCPaymentConfirmationActivity extends BaseActivity implements
		View.OnClickListener, WIKRequestManager.OnRequestCallBackListener {
	/**
	 * Intent extra key whose value must be a Serializable ArrayList of LCRepaymentPlanInfo;
	 * otherwise the amount stays 0 and nothing is shown.
	 */
	public static final String LC_PAYMENT_CONFIRMATION_KEY = "LC_PAYMENT_CONFIRMATION_KEY";

	// BodyView
	private WIKTitlebar mTitlebar;
	private TextView mTvPaymentConfirmationPayAmount;
	private TextView mTvPaymentConfirmationPayNum;
	private LinearLayout mLlPaymentConfirmationBank;
	private ImageView mIvPaymentConfirmationBankLogo;
	private TextView mTvPaymentConfirmationBankName;
	private EditText mEtPaymentConfirmationCheckCode;
	private WIKGetCheckCodeTextView mTvPaymentConfirmationGetCheckCode;
	private TextView mTvPaymentConfirmationAddCard;
	private Button mBtnPaymentConfirmation;
	// wheelView
	private RelativeLayout mRlPaymentConfirmationWheelview;
	private TextView mTvPaymentConfirmationCancel;
	private TextView mTvPaymentConfirmationSure;
	private WheelView mWheelViewPaymentConfirmation;
	// requestManager
	private WIKRequestManager mWIKRequestManager;
	// data
	private String bankCardID = "";
	/**
	 * Sum of all plan totals, built with BigDecimal so that adding 0.1 and 0.2 gives 0.3 rather
	 * than 0.30000000000000004. It stays 0 when no plans arrive, which blocks submit in onClick.
	 */
	private double amount = 0.00;
	/**
	 * Trimmed SMS code, read from the input only when submit is pressed.
	 */
	private String dynamicCode = "";
	/**
	 * JSON of the plan list, built just before each submit.
	 */
	private String repaymentPlans = "";
	/**
	 * Card type sent with every card-list request, fixed at "1" here.
	 */
	private String bankCardType = "1";

	// 从上一个界面获取的还款计划列表
	private LCRepaymentsSubmitRspEntity mLCRepaymentsSubmitRspEntity = null;
	/**
	 * Replaced by the intent's list in initData; its size is the plan count shown and the count
	 * passed to the success screen.
	 */
	private ArrayList<LCRepaymentPlanInfo> mRepaymentPlanLists = new ArrayList<LCRepaymentPlanInfo>();
	// 还款银行卡列表
	private LCBankCardsCardListRspEntity mLCBankCardsCardListRspEntity = null;
	/**
	 * Refilled from each successful card-list reply; the wheel index chosen in the picker is
	 * looked up in this list.
	 */
	private ArrayList<LCBankCardEntity> mBankCardList = new ArrayList<LCBankCardEntity>();

	/**
	 * Wheel position set after each card-list load.
	 */
	private int defaultBankIndex = 0;
	// 选择滚轮时选中的index
	private int selectedBankIndex = defaultBankIndex;
	/**
	 * Keeps a second change listener from being added, since the card list is reloaded on every
	 * onResume.
	 */
	private boolean mWheelListenerAdded = false;

	/**
	 * Views must exist before initData writes the amount and count into them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lc_activity_payment_confirmation);
		initUI();
		initData();
	}

	/**
	 * Routes taps on the submit button, add-card text, bank row, wheel cancel and confirm, and
	 * code button to onClick, and gives the add-card text a 20dp square icon.
	 */
	private void initUI() {
		mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarPaymentConfirmation);
		mTitlebar.setTitlebarTitle("还款确认");
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

			@Override
			public void onRightViewClick(Object view) {
			}

			// Logs a back event before closing the screen.
			@Override
			public void onLeftViewClick(Object view) {
				WIKAnalyticsManager.getInstance().onEvent(
						LCPaymentConfirmationActivity.this,
						WIKAnalyticsManager.getInstance().getEventId(
								LCPaymentConfirmationActivity.class), "返回");

				finish();
			}
		});

		mTvPaymentConfirmationPayAmount = (TextView) findViewById(R.id.etPaymentConfirmationPayAmount);
		mTvPaymentConfirmationPayNum = (TextView) findViewById(R.id.etPaymentConfirmationPayNum);
		mLlPaymentConfirmationBank = (LinearLayout) findViewById(R.id.llPaymentConfirmationBank);
		mIvPaymentConfirmationBankLogo = (ImageView) findViewById(R.id.ivPaymentConfirmationBankLogo);
		mTvPaymentConfirmationBankName = (TextView) findViewById(R.id.tvPaymentConfirmationBankName);
		mEtPaymentConfirmationCheckCode = (EditText) findViewById(R.id.etPaymentConfirmationCheckCode);
		mTvPaymentConfirmationGetCheckCode = (WIKGetCheckCodeTextView) findViewById(R.id.tvPaymentConfirmationGetCheckCode);
		mTvPaymentConfirmationAddCard = (TextView) findViewById(R.id.tvPaymentConfirmationAddCard);
		mBtnPaymentConfirmation = (Button) findViewById(R.id.btnPaymentConfirmation);

		mRlPaymentConfirmationWheelview = (RelativeLayout) findViewById(R.id.rlPaymentConfirmationWheelview);
		mTvPaymentConfirmationCancel = (TextView) findViewById(R.id.tvPaymentConfirmationCancel);
		mTvPaymentConfirmationSure = (TextView) findViewById(R.id.tvPaymentConfirmationSure);
		mWheelViewPaymentConfirmation = (WheelView) findViewById(R.id.wheelViewPaymentConfirmation);

		mBtnPaymentConfirmation.setOnClickListener(this);
		mTvPaymentConfirmationAddCard.setOnClickListener(this);
		mLlPaymentConfirmationBank.setOnClickListener(this);
		mTvPaymentConfirmationCancel.setOnClickListener(this);
		mTvPaymentConfirmationSure.setOnClickListener(this);
		mTvPaymentConfirmationGetCheckCode.setOnClickListener(this);
		// setCompoundDrawables draws with the bounds already set on the drawable, so the icon
		// needs setBounds to have a size.
		Drawable drawable = getResources().getDrawable(
				R.drawable.lc_payment_confirmation_add_bank);
		drawable.setBounds(0, 0, WIKUtils.dip2px(this, 20),
				WIKUtils.dip2px(this, 20));
		mTvPaymentConfirmationAddCard.setCompoundDrawablePadding(10);
		mTvPaymentConfirmationAddCard.setCompoundDrawables(drawable, null,
				null, null);

	}

	/**
	 * The request manager gets this activity as both context and reply listener, so every reply
	 * lands in callBack.
	 */
	private void initData() {
		mWIKRequestManager = new WIKRequestManager(this, this);

		if (getIntent() != null
				&& getIntent().hasExtra(LC_PAYMENT_CONFIRMATION_KEY)) {
			Serializable obj = getIntent().getSerializableExtra(
					LC_PAYMENT_CONFIRMATION_KEY);
			// Only the outer type is checked; each element is cast to LCRepaymentPlanInfo when it
			// is read.
			if (obj != null && obj instanceof ArrayList<?>) {
				mRepaymentPlanLists.clear();
				mRepaymentPlanLists = ((ArrayList<LCRepaymentPlanInfo>) obj);
				for (int i = 0; i < mRepaymentPlanLists.size(); i++) {
					// Example: plans of 100.5 and 200.25 give 300.75.
					amount = BigDecimal.valueOf(amount)
							.add(BigDecimal.valueOf(mRepaymentPlanLists.get(i).getTotalAmount()))
							.doubleValue();
				}
				// Shown as the double's default text, so a total of 300 appears as "300.0".
				mTvPaymentConfirmationPayAmount.setText(amount + "");
				mTvPaymentConfirmationPayNum.setText(mRepaymentPlanLists.size()
						+ "");
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		logicBankList();
	}

	/**
	 * Progress updates are ignored.
	 */
	@Override
	public void onProcess(int j) {
	}

	/**
	 * Adapter for bank data
	 */
	private class BankDataAdapter extends AbstractWheelTextAdapter {
		/**
		 * The adapter keeps its own copy, so clearing mBankCardList for a reload does not change
		 * the rows of an adapter already on the wheel.
		 */
		private ArrayList<LCBankCardEntity> slists = new ArrayList<LCBankCardEntity>();

		/**
		 * Rows use wheelview_textview_layout with the text set in wheelcity_country_name; a null
		 * or empty list gives zero rows.
		 */
		protected BankDataAdapter(Context context,
				ArrayList<LCBankCardEntity> lists) {
			super(context, R.layout.wheelview_textview_layout, 0);
			slists.clear();
			if (lists != null && lists.size() > 0) {
				slists.addAll(lists);
			}
			setItemTextResource(R.id.wheelcity_country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return slists.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Label is bank name then card number, e.g. name X and number 1234 give "X(*1234)"; a
			// card with no bank info shows only "(*1234)".
			return new StringBuilder(slists.get(index).getBankInfo() == null ? ""
					: String.valueOf(slists.get(index).getBankInfo()
					.getBankName())).append("(*")
					.append(slists.get(index).getBankCardNo()).append(")")
					.toString();
		}
	}

	/**
	 * Records the bank index selected on the wheel
	 */
	private void updateBank(WheelView wheelView,
			ArrayList<LCBankCardEntity> lists, int newValue) {
		// The wheel and list arguments are not read; the confirm branch of onClick picks the card
		// by this index.
		selectedBankIndex = newValue;
	}

	/**
	 * Each of the three request methods shows a toast and sends nothing when the network is off;
	 * otherwise it starts the title bar spinner and a progress dialog, which callBack ends for
	 * every reply.
	 */
	private void logicRepaymentPlanCommit() {
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, R.string.net_fail);
		} else {
			onStartRefreshing();
			showProgressDialog();
			mWIKRequestManager.requestLCRepaymentsSubmit(bankCardID, amount,
					dynamicCode, repaymentPlans);
		}
	}

	private void logicGetCheckCode() {
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, R.string.net_fail);
		} else {
			onStartRefreshing();
			showProgressDialog();
			// callBack stops this countdown when the result is not SUCCEED or the reply code is
			// not "200".
			mTvPaymentConfirmationGetCheckCode.startToCountdown();
			mWIKRequestManager.requestLCRepaymentsGetCode(bankCardID, amount);
		}
	}

	private void logicBankList() {
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, R.string.net_fail);
		} else {
			onStartRefreshing();
			showProgressDialog();
			mWIKRequestManager.requestLCBankCardsCardList(bankCardType, false);
		}
	}

	/**
	 * Progress UI is ended before anything else, even when reqParams is null and nothing more is
	 * done.
	 */
	@Override
	public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams reqParams,
			Object data, Object tag) {
		onEndRefreshing();
		cancelProgressDialog();
		if (reqParams == null) {
			return;
		}
		// Results other than SUCCEED show nothing here but stop a code countdown. Within a
		// success, only code "200" counts as accepted.
		if (resultCode != WIKNetConfig.ResultCode.SUCCEED
				&& reqParams.getActionCode() == WIKNetConfig.ActionCode.LC_REPAYMENTS_GETCODE) {
			mTvPaymentConfirmationGetCheckCode.stopToCountdown();
		}
		if (resultCode == WIKNetConfig.ResultCode.SUCCEED) {
			if (reqParams.getActionCode() == WIKNetConfig.ActionCode.LC_REPAYMENTS_GETCODE) {
				if (data != null && data instanceof BaseRspEntity) {
					BaseRspEntity baseRspEntity = (BaseRspEntity) data;
					// Only a non-"200" reply is reported; an accepted one leaves the countdown
					// running.
					if (baseRspEntity == null || !"200".equals(baseRspEntity.getCode())) {
						mTvPaymentConfirmationGetCheckCode.stopToCountdown();
						ToastUtil.showToast(this, "获取验证码失败，请重新获取");
					}
				}
			} else if (reqParams.getActionCode() == WIKNetConfig.ActionCode.LC_REPAYMENTS_SUBMIT) {
				if (data != null && data instanceof LCRepaymentsSubmitRspEntity) {
					mLCRepaymentsSubmitRspEntity = (LCRepaymentsSubmitRspEntity) data;
					if (mLCRepaymentsSubmitRspEntity != null
							&& "200".equals(mLCRepaymentsSubmitRspEntity.getCode())) {
						// Passes the total and the number of plans to the success screen, then
						// finishes so that going back does not return here.
						Intent succPage = new Intent(this,
								LCRepaymentCommitSuccActivity.class);
						succPage.putExtra("LC_REPAYMENT_COMMITSUCC_AMOUNT",
								amount);
						succPage.putExtra("LC_REPAYMENT_COMMITSUCC_COUNT",
								mRepaymentPlanLists.size());
						startActivity(succPage);
						finish();
					} else if (mLCRepaymentsSubmitRspEntity != null
							&& "505000".equals(mLCRepaymentsSubmitRspEntity.getCode())) {
						ToastUtil
								.showToast(this,
										mLCRepaymentsSubmitRspEntity.getMessage()
												+ "["
												+ mLCRepaymentsSubmitRspEntity.getCode()
												+ "]");
					} else {
						ToastUtil.showToast(this, "还款确认失败，请稍后再试");
					}
				}

			} else if (reqParams.getActionCode() == WIKNetConfig.ActionCode.LC_BANKCARDS_CARD_LIST) {
				if (data != null && data instanceof LCBankCardsCardListRspEntity) {
					mLCBankCardsCardListRspEntity = (LCBankCardsCardListRspEntity) data;
					if (mLCBankCardsCardListRspEntity != null
							&& "200".equals(mLCBankCardsCardListRspEntity.getCode())) {

						// Cleared on every "200" reply, while the wheel and the shown card change
						// only when the new list has entries.
						mBankCardList.clear();
						if (mLCBankCardsCardListRspEntity.getBankCardList() != null
								&& mLCBankCardsCardListRspEntity.getBankCardList()
										.size() > 0) {
							mBankCardList.addAll(mLCBankCardsCardListRspEntity
									.getBankCardList());
							// One row is visible at a time.
							mWheelViewPaymentConfirmation.setVisibleItems(1);
							// A new adapter is built for each reply from the refreshed list.
							mWheelViewPaymentConfirmation
									.setViewAdapter(new BankDataAdapter(this, mBankCardList));
							// 添加change事件
							if (!mWheelListenerAdded) {
								// The listener reads mBankCardList only as an unused argument, so
								// the one listener stays valid across reloads.
								mWheelViewPaymentConfirmation
										.addChangingListener(new OnWheelChangedListener() {
											@Override
											public void onChanged(WheelView wheel, int oldValue,
													int newValue) {
												updateBank(
														mWheelViewPaymentConfirmation,
														mBankCardList,
														newValue);
											}
										});
								mWheelListenerAdded = true;
							}
							// 设置默认项
							mWheelViewPaymentConfirmation
									.setCurrentItem(defaultBankIndex);
							if (mBankCardList.get(0) != null
									&& mBankCardList.get(0).getBankInfo() != null) {
								bankCardID = mBankCardList.get(0).getBankCardID();
								// icon_bank_default_logo is passed as the default image for the
								// logo.
								LoadUtils.displayHeadImage(
										this,
										mIvPaymentConfirmationBankLogo,
										mBankCardList.get(0).getBankInfo()
												.getBankLogo(),
										R.drawable.icon_bank_default_logo);
								mTvPaymentConfirmationBankName
										.setText(new StringBuilder(String.valueOf(
												mBankCardList.get(0).getBankInfo()
														.getBankName())).append("(*")
												.append(mBankCardList.get(0)
														.getBankCardNo())
												.append(")").toString());
							}
						}
					} else if (mLCBankCardsCardListRspEntity != null
							&& "505000".equals(mLCBankCardsCardListRspEntity
									.getCode())) {
						ToastUtil
								.showToast(this,
										mLCBankCardsCardListRspEntity.getMessage()
												+ "["
												+ mLCBankCardsCardListRspEntity
														.getCode() + "]");
					} else {
						ToastUtil.showToast(this, "暂未或渠道银行列表，请重新获取");
					}
				}
			}
		}
	}

	/**
	 * 开始刷新时更新UI
	 */
	private void onStartRefreshing() {
		mTitlebar.onStartRefreshing();
	}

	/**
	 * 刷新完成后更新UI
	 */
	private void onEndRefreshing() {
		mTitlebar.onRefreshCompleted();
	}

	@Override
	public void onClick(View v) {
		// Every branch except the wheel cancel and confirm logs an analytics event first.
		switch (v.getId()) {
		// 添加储蓄卡
		case R.id.tvPaymentConfirmationAddCard:
			WIKAnalyticsManager.getInstance().onEvent(
					this,
					WIKAnalyticsManager.getInstance().getEventId(
							LCPaymentConfirmationActivity.class), "添加储蓄卡");
			// Opens the card-adding screen with argument 1; the list is fetched again in onResume
			// when this screen comes back to the front.
			UIUtils.openLcBankCardauthenticationPage(this, 1);
			break;
		// 选择银行卡
		case R.id.llPaymentConfirmationBank:
			WIKAnalyticsManager.getInstance().onEvent(
					this,
					WIKAnalyticsManager.getInstance().getEventId(
							LCPaymentConfirmationActivity.class), "选择银行");
			// The submit button stays hidden while the wheel panel is open, until cancel or
			// confirm brings it back.
			mRlPaymentConfirmationWheelview.setVisibility(View.VISIBLE);
			mBtnPaymentConfirmation.setVisibility(View.GONE);
			break;
		// 获取验证码
		case R.id.tvPaymentConfirmationGetCheckCode:
			WIKAnalyticsManager.getInstance()
					.onEvent(LCPaymentConfirmationActivity.this,
							WIKAnalyticsManager.getInstance().getEventId(
									LCPaymentConfirmationActivity.class),
							"获取验证码");
			// The countdown starts once the request is sent, before any reply.
			logicGetCheckCode();
			break;
		// 确认还款
		case R.id.btnPaymentConfirmation:
			WIKAnalyticsManager.getInstance().onEvent(
					this,
					WIKAnalyticsManager.getInstance().getEventId(
							LCPaymentConfirmationActivity.class), "确认还款");
			// Checks run in order card, amount, code, and the first failing one shows a toast and
			// stops.
			if (TextUtils.isEmpty(bankCardID)) {
				ToastUtil.showToast(this, "请选择一张银行卡");
				break;
			}
			if (amount <= 0) {
				ToastUtil.showToast(this, "您还没有还款计划");
				break;
			}
			dynamicCode = mEtPaymentConfirmationCheckCode.getText().toString()
					.trim();
			if (TextUtils.isEmpty(dynamicCode)) {
				ToastUtil.showToast(this, "请输入短信验证码");
				break;
			}
			if (mRepaymentPlanLists != null && mRepaymentPlanLists.size() >= 0) {
				// Serializes the whole plan list as it came from the previous screen.
				Gson gson = new Gson();
				repaymentPlans = gson
						.toJson(mRepaymentPlanLists);
				logicRepaymentPlanCommit();
			} else {
				ToastUtil.showToast(this, "您还没有还款计划");
				break;
			}
			break;

		case R.id.tvPaymentConfirmationCancel:
			// Cancel leaves bankCardID and the shown card as they were.
			mRlPaymentConfirmationWheelview.setVisibility(View.GONE);
			mBtnPaymentConfirmation.setVisibility(View.VISIBLE);
			break;
		case R.id.tvPaymentConfirmationSure:
			mRlPaymentConfirmationWheelview.setVisibility(View.GONE);
			mBtnPaymentConfirmation.setVisibility(View.VISIBLE);
			// The wheel index is applied only when that card and its bank info exist; otherwise
			// the previously chosen card stays.
			if (mBankCardList != null && mBankCardList.size() > 0
					&& mBankCardList.get(selectedBankIndex) != null
					&& mBankCardList.get(selectedBankIndex).getBankInfo() != null) {
				bankCardID = mBankCardList.get(selectedBankIndex).getBankCardID();
				LoadUtils.displayHeadImage(this,
						mIvPaymentConfirmationBankLogo, mBankCardList.get(
								selectedBankIndex).getBankInfo().getBankLogo(),
						R.drawable.icon_bank_default_logo);
				mTvPaymentConfirmationBankName.setText(new StringBuilder(String.valueOf(
						mBankCardList.get(selectedBankIndex).getBankInfo()
								.getBankName())).append("(*")
						.append(mBankCardList.get(selectedBankIndex).getBankCardNo())
						.append(")").toString());
			}
			break;
		}
	}

}
