/*
 * Shows one bound bank card passed in through the intent and lets the user unbind it or, for a
 * debit card (type "1"), switch automatic repayment on or off. Either action first asks for a
 * trade password through a shared dialog, and the flag mIsUnBindOrAutoRepay, set by whichever
 * control was tapped, decides in the dialog listener whether the delete or the repayment-settings
 * request is sent. The checkbox change is applied at once: isAutoRepayment takes the new value
 * when the box is toggled. A cancel, a local check failure or a failed response then calls
 * resetRepaymentStatus with its negation to put it back. Results arrive in callBack, told apart by
 * the request's action code.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.loan.LCBankCardEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.webview.WebViewActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.LCNormalPwdDialog;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 解绑 / 自动还款
 * 
 */
public class LCUnBindingCardActivity extends BaseActivity implements
		WIKRequestManager.OnRequestCallBackListener, View.OnClickListener {

	/**
	 * Intent extra key under which the caller passes the card entity; initUI accepts the extra
	 * only when it is an LCBankCardEntity.
	 */
	public static String TYPE_UNBINDING_CARD_ENTITY = "TYPE_UNBINDING_CARD_ENTITY";

	private WIKTitlebar mTitlebar;

	/**
	 * Card type read from the entity, "1" for debit and "2" for credit; it stays empty without a
	 * valid extra, and then initUIByType binds no views and no click handlers.
	 */
	private String mFromType = "";

	private boolean mIsUnBindOrAutoRepay = false;// true为解绑，false为自动还款
	private boolean mIsChecked =false ;//状态
	/**
	 * Auto-repayment value to be sent to the server; it changes as soon as the checkbox is
	 * toggled, before any request, so rollback passes !isAutoRepayment to restore the earlier
	 * value.
	 */
	private boolean isAutoRepayment = false ;
	/**
	 * Raised only around the setChecked call in resetRepaymentStatus, so the checkbox listener
	 * returns early and does not reopen the password dialog.
	 */
	private boolean mIsResetting = false;//重置中，不弹出交易密码
	private String mPwdCompleted = "";//交易密码
	private String mBankCardID = "";//银行卡ID
	
	private ImageView mIvUnBindingCardBankLogo;
	private TextView mTvUnBindingCardBankName;
	private TextView mTvUnBindingCardType;
	private TextView mTvUnBindingCardCardNum;
	private RelativeLayout mRlUnBindingCardAutoPay;
	private CheckBox mCbUnBindingCardAutoPay;
	private LinearLayout mLlUnBindingCardXieyi;
	private LinearLayout mLlUnBindingCard;
	private View mViewLine1;
	private View mViewLine2;

	private WIKRequestManager mWIKRequestManager;
	private LCBankCardEntity mLCBankCardEntity;
	private LCNormalPwdDialog mLCNormalPwdDialog;
	/**
	 * One listener instance is reused for every showing of the password dialog, so it reads the
	 * current flags at the time the password is entered.
	 */
	private LCNormalPwdDialog.NormalPwdDialogListener mNormalPwdDialogListener = new LCNormalPwdDialog.NormalPwdDialogListener() {
		@Override
		public void onInPutPwdCompleted(String inputPwdStr) {
			// Stored before dispatching because both request methods read mPwdCompleted rather
			// than taking the password as an argument.
			mPwdCompleted = inputPwdStr;
			if (mIsUnBindOrAutoRepay) {
			 //解绑
				logicDeleteCard();
			} else {
			 //自动还款
				logicCommitRepaymentStatus();
			}
			mLCNormalPwdDialog.dismiss();
		}

		@Override
		public void onForgetPwd() {
			UIUtils.openLCResetTraderPwdPage(LCUnBindingCardActivity.this);
		}

		@Override
		public void onCancel() {
			// Cancelling a toggle must undo it, since the checkbox already shows the new state.
			// Only debit cards have the checkbox bound, so the type check also keeps a null view
			// from being touched. Example: auto-repay is off, the user checks the box,
			// isAutoRepayment becomes true, and cancel calls resetRepaymentStatus(false).
			if ("1".equals(mFromType) && !mIsUnBindOrAutoRepay) {//储蓄卡
				resetRepaymentStatus(!isAutoRepayment);
			}
		}
	};

	private WIKDialog mDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lc_activity_unbinding_card);
		initUI();
		initData();
	}

	/**
	 * <p>
	 * 初始化UI
	 * </p>
	 */
	private void initUI() {
		mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarUnBindingCard);
		mTitlebar.setTitlebarTitle("银行卡管理");
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);

		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

			@Override
			public void onRightViewClick(Object tag) {
			}

			@Override
			public void onLeftViewClick(Object tag) {
				WIKAnalyticsManager.getInstance().onEvent(LCUnBindingCardActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCUnBindingCardActivity.class), "返回");
				LCUnBindingCardActivity.this.finish();
			}
		});
		
		// The card is read before initUIByType runs, because its type selects which views get
		// bound.
		if (getIntent() != null && getIntent().hasExtra(TYPE_UNBINDING_CARD_ENTITY)) {
			Object getObject = getIntent().getExtras().get(TYPE_UNBINDING_CARD_ENTITY);
			if (getObject != null && getObject instanceof LCBankCardEntity) {
				mLCBankCardEntity = (LCBankCardEntity) getObject;
				isAutoRepayment = (mLCBankCardEntity.isAutoRepayment());
				mIsChecked = isAutoRepayment;
				mFromType = mLCBankCardEntity.getBankCardType();
				mBankCardID  = mLCBankCardEntity.getBankCardID();//银行卡ID
			}
		}
		initUIByType(mFromType);
	}
	
	/**
	 * <p>
	 * 根据类型初始化UI
	 * </p>
	 * @param type 银行卡类型，1 储蓄卡，2 信用卡
	 */
	private void initUIByType(String type) {
		// Both branches bind the logo, name, type and number views that initData fills in; only
		// the debit branch also binds and shows the auto-pay row, agreement link and divider
		// lines.
		if ("2".equals(type)) {//信用卡
			mIvUnBindingCardBankLogo = (ImageView) findViewById(R.id.ivUnBindingCardBankLogo);
			mTvUnBindingCardBankName = (TextView) findViewById(R.id.tvUnBindingCardBankName);
			mTvUnBindingCardType= (TextView) findViewById(R.id.tvUnBindingCardType);
			mTvUnBindingCardCardNum = (TextView) findViewById(R.id.tvUnBindingCardCardNum);
			mLlUnBindingCard = (LinearLayout) findViewById(R.id.llUnBindingCard);
			mLlUnBindingCard.setOnClickListener(this);
		} else if ("1".equals(type)){//储蓄卡
			mIvUnBindingCardBankLogo = (ImageView) findViewById(R.id.ivUnBindingCardBankLogo);
			mTvUnBindingCardBankName = (TextView) findViewById(R.id.tvUnBindingCardBankName);
			mTvUnBindingCardType= (TextView) findViewById(R.id.tvUnBindingCardType);
			mTvUnBindingCardCardNum = (TextView) findViewById(R.id.tvUnBindingCardCardNum);
			mRlUnBindingCardAutoPay = (RelativeLayout) findViewById(R.id.rlUnBindingCardAutoPay);
			mCbUnBindingCardAutoPay = (CheckBox) findViewById(R.id.cbUnBindingCardAutoPay);
			mLlUnBindingCardXieyi = (LinearLayout) findViewById(R.id.llUnBindingCardXieyi);
			mViewLine1 = (View) findViewById(R.id.viewLine1);
			mViewLine2 = (View) findViewById(R.id.viewLine2);
			mLlUnBindingCard = (LinearLayout) findViewById(R.id.llUnBindingCard);
			
			mRlUnBindingCardAutoPay.setVisibility(View.VISIBLE);
			mCbUnBindingCardAutoPay.setVisibility(View.VISIBLE);
			mLlUnBindingCardXieyi.setVisibility(View.VISIBLE);
			mViewLine1.setVisibility(View.VISIBLE);
			mViewLine2.setVisibility(View.VISIBLE);
			mLlUnBindingCard.setOnClickListener(this);
			mLlUnBindingCardXieyi.setOnClickListener(this);
			
			// Shows the initial server state before the listener is attached, so this first
			// setChecked cannot open a password prompt.
			resetRepaymentStatus(mIsChecked);

			mCbUnBindingCardAutoPay
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (mIsResetting) {
								return;
							}
							// Marks the coming password entry as an auto-repay change, replacing a
							// true value left by an earlier unbind tap.
							mIsUnBindOrAutoRepay = false;
							mIsChecked = isChecked;
							updateAutoRepaymentStatus(mIsChecked);
							showPwdDialog();
						}
					});
		
		}
	}

	private void initData() {
		mWIKRequestManager = new WIKRequestManager(this, this);
		if (mLCBankCardEntity != null) {
			// Runs only when a card entity was received; its bank info is read directly for the
			// logo and bank name.
			LoadUtils.displayHeadImage(this, mIvUnBindingCardBankLogo, mLCBankCardEntity.getBankInfo().getBankLogo(), R.drawable.icon_bank_default_logo);
			mTvUnBindingCardBankName.setText(mLCBankCardEntity.getBankInfo().getBankName());

			if ("1".equals(mLCBankCardEntity.getBankCardType())) {
				mTvUnBindingCardType.setText("储蓄卡");
			} else if ("2".equals(mLCBankCardEntity.getBankCardType())){
				mTvUnBindingCardType.setText("信用卡");
			}
			
			// The shown number is a fixed masked prefix followed by whatever getBankCardNo
			// returns.
			mTvUnBindingCardCardNum.setText("**** **** **** " + mLCBankCardEntity.getBankCardNo());
		}
	}

	/**
	 * <p>
	 * 重置自动还款状态
	 * </p>
	 * @param isRepayment 状态
	 */
	private void resetRepaymentStatus(boolean isRepayment) {
		// Sets isAutoRepayment and the selected state first, then the checked state with
		// mIsResetting raised. setChecked notifies the listener synchronously only when the
		// checked state really changes, and the flag makes it return at once.
		updateAutoRepaymentStatus(isRepayment);
		mIsResetting = true;
		mCbUnBindingCardAutoPay.setChecked(isRepayment);
		mIsResetting = false;
	}

	/**
	 * <p>
	 * 提交自动还款状态
	 * </p>
	 */
	private void logicCommitRepaymentStatus() {
		// Each local failure restores the checkbox because the toggle was already applied; the
		// empty-ID and empty-password checks stop the request before any network call.
		if (NetworkUtil.getNetType(LCUnBindingCardActivity.this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, R.string.net_fail);
			resetRepaymentStatus(!isAutoRepayment);
		} else if (TextUtils.isEmpty(mBankCardID)) {
			ToastUtil.showToast(this, "请核对您的卡信息是否正确");
			resetRepaymentStatus(!isAutoRepayment);
		} else if (TextUtils.isEmpty(mPwdCompleted)) {
			ToastUtil.showToast(this, "请输入您的交易密码");
			resetRepaymentStatus(!isAutoRepayment);
		} else {
			showProgressDialog();
			// Sends the new value held in isAutoRepayment; mIsChecked is brought in line only when
			// the server answers "200".
			mWIKRequestManager.requestLCBankCardsCardRepaymentsSettings(mBankCardID, isAutoRepayment,mPwdCompleted);
		}
	}
	/**
	 * <p>
	 * 解绑银行卡
	 * </p>
	 */
	private void logicDeleteCard() {
		// Unlike the auto-repay path, a failure here only shows a toast, since unbinding changes
		// no on-screen state before the server confirms.
		if (NetworkUtil.getNetType(LCUnBindingCardActivity.this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, R.string.net_fail);
		} else {
			showProgressDialog();
			mWIKRequestManager.requestLCBankCardsCardDelete(mBankCardID,mPwdCompleted);
		}
	}

	@Override
	public void onProcess(int process) {
		
	}

	@Override
	public void callBack(WIKNetConfig.ResultCode netResultCode, WIKNetParams netParams,
			Object data, Object callBackParam) {
		// The progress dialog is closed for every result before the response is inspected.
		cancelProgressDialog();
		
		// A failed or parameterless result shows no message and returns the auto-pay checkbox and
		// flags to the state before the toggle.
		if (netParams == null || netResultCode != WIKNetConfig.ResultCode.SUCCEED) {
			// Rollback is limited to debit-card auto-repay requests: an unbind failure has nothing
			// to undo, and a credit card has no checkbox bound.
			if (!mIsUnBindOrAutoRepay && "1".equals(mFromType)) {
				resetRepaymentStatus(!isAutoRepayment);
			}
			return;
		}
		
		if (netParams.getActionCode() == WIKNetConfig.ActionCode.LC_BANKCARDS_CARD_REPAYMENTS_SETTINGS) {
		    //设置自动还款
			if (data != null && data instanceof BaseRspEntity) {
				BaseRspEntity tempEntity = (BaseRspEntity) data;
				// Code "200" keeps the new state. "505000" shows the server message with the code
				// in brackets, and any other code shows a generic failure; both failure cases roll
				// the checkbox back.
				if (tempEntity != null && "200".equals(tempEntity.getCode())) {
					mIsChecked = isAutoRepayment;
					ToastUtil.showToast(this, "设置自动还款状态成功");
				} else if (tempEntity != null && "505000".equals(tempEntity.getCode())) {
					ToastUtil.showToast(this, tempEntity.getMessage() + "[" + tempEntity.getCode() + "]" );
					resetRepaymentStatus(!isAutoRepayment);
				} else {
					ToastUtil.showToast(this, "设置自动还款状态失败，请稍后再试");
					resetRepaymentStatus(!isAutoRepayment);
				}
			}
			
		} else if (netParams.getActionCode() == WIKNetConfig.ActionCode.LC_BANKCARDS_CARD_DELETE) {
			//删除银行卡
			if (data != null && data instanceof BaseRspEntity) {
				BaseRspEntity tempEntity = (BaseRspEntity) data;
				if (tempEntity != null && "200".equals(tempEntity.getCode())) {
					ToastUtil.showToast(this, "解绑成功");
					// A successful unbind closes the screen; failures leave it open so the user
					// can retry.
					finish();
				} else if (tempEntity != null && "505000".equals(tempEntity.getCode())) {
					ToastUtil.showToast(this, tempEntity.getMessage() + "[" +  tempEntity.getCode() + "]" );
				} else {
					ToastUtil.showToast(this, "解绑失败，请稍后再试");
				}
			}
			
		}
	}              
	
	/**
	 * <p>
	 * 自动还款提醒状态更新UI
	 * </p>
	 * @param isCheck
	 */
	private void updateAutoRepaymentStatus(boolean isCheck) {
		// Keeps isAutoRepayment and the checkbox's selected state in step; the checked state is
		// set separately by the caller.
		if (isCheck) {
			openAutoRepaymentRemind();
		} else {
			closeAutoRepaymentRemind();
		}
	
	}

	@Override
	public void onClick(View v) {
		// The instrumentation enter and exit calls bracket the whole switch, so every case must
		// reach the exit call rather than return early.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();
		switch (id) {
		case R.id.llUnBindingCardXieyi:
			WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(LCUnBindingCardActivity.class), "自动还款协议");
			//自动还款协议
			Intent lcAutoPayIntent = new Intent(LCUnBindingCardActivity.this,WebViewActivity.class);
			lcAutoPayIntent.putExtra("EXTRA_WEBVIEW_TITLE", "自动还款协议");
			lcAutoPayIntent.putExtra("EXTRA_WEBVIEW_URL", WIKConfigManager.WEB_URL.LC_AUTOPAY);
			WIKUtils.toLeftAnim(this, lcAutoPayIntent, false);
			break;

		case R.id.llUnBindingCard:
			WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(LCUnBindingCardActivity.class), "解除绑定");
			mIsUnBindOrAutoRepay = true;
			// A debit card with auto-repay on gets a notice instead of a password prompt, so
			// unbinding can go ahead only after the user turns auto-repay off.
			if ("1".equals(mFromType) && isAutoRepayment) {//储蓄卡开启自动还款状态后首先提醒用户关闭自动还款功能
				showUnBindingDialog();
			} else {
				showPwdDialog();
			}
			break;

		default:
			break;
		}
		
		NBSEventTraceEngine.onClickEventExit();

	}

	/**
	 * <p>
	 * 解绑提示框，已选中自动还款
	 * </p>
	 */
	private void showUnBindingDialog() {
		// The notice dialog is built on the first tap and reused on later ones.
		if (mDialog == null) {
			mDialog = new WIKDialog.Builder(this).setTitle("提示").setMessage("请先关闭自动还款功能才能解绑")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}
							}).create();
		}
		mDialog.show();
	}

	/**
	 * <p>
	 * 显示交易密码
	 * </p>
	 */
	private void showPwdDialog() {
		// Created on first use and reused; each showDialog call is given the shared listener
		// again.
		if (mLCNormalPwdDialog == null) {
			mLCNormalPwdDialog = new LCNormalPwdDialog(this);
		}
		mLCNormalPwdDialog.showDialog("请输入交易密码", mNormalPwdDialogListener);
	}

	/**
	 * <p>
	 * 关闭自动还款提醒
	 * </p>
	 */
	private void closeAutoRepaymentRemind() {
		isAutoRepayment = false;
		// Uses setSelected, not setChecked, so the checkbox listener does not fire. It
		// dereferences the checkbox, and is reached only for debit cards, where that view is
		// bound.
		mCbUnBindingCardAutoPay.setSelected(false);

	}

	/**
	 * <p>
	 * 开启自动还款提醒
	 * </p>
	 */
	private void openAutoRepaymentRemind() {
		isAutoRepayment = true;
		mCbUnBindingCardAutoPay.setSelected(true);
	}

}
