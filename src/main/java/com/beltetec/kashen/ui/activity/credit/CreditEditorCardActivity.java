/*
 * Lets the user edit a bound credit card that arrives as a serialized CreditBindEntity. initData
 * copies the entity into fields and views, and pickers and child pages then change the views. The
 * title bar's save button runs refreshData, which parses the views back into fields before
 * WIKRequestManager sends the edit request. A delete button, behind a confirm dialog, sends a
 * delete request instead, and both requests answer through callBack, which on code "200" sets
 * RESULT_OK and finishes. The back button compares the views with the original entity and asks for
 * confirmation only when something differs.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TextValueEntity;
import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.respone.UserBindCreditDeleteRspEntity;
import com.beltetec.kashen.entity.respone.credit.CreditBindEditRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.BBSPostThreadDialog;
import com.beltetec.kashen.widget.ListDialog;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * [编辑信用卡界面]
 * 
 */
public class CreditEditorCardActivity extends BaseActivity implements
		View.OnClickListener, WIKRequestManager.OnRequestCallBackListener {

	/**
	 * Intent extra key under which the caller passes the CreditBindEntity to edit; initData reads
	 * it with getSerializableExtra.
	 */
	public static final String ENTITY_TAG = "ENTITY_TAG";

	private BBSPostThreadDialog.PostThreadDialogCallBack callBack;

	/**
	 * Request code that onActivityResult treats as a returned cardholder name.
	 */
	public static final int NAME_TAG = 0x1000;

	/**
	 * Extra key that onActivityResult reads for both the returned name and the returned card
	 * number.
	 */
	public static final String CREDIT_NAME = "CREDIT_NAME";
	
	public static final int CREDIT_NAME_CODE = 0X65;

	/**
	 * Request code that onActivityResult treats as a returned card number.
	 */
	public static final int CARD_ID_TAG = 0x1001;

	private WIKRequestManager mWIKRequestManager;

	private WIKTitlebar mTitlebar;

	private LinearLayout mCreditNameLin;

	private LinearLayout mCreditDate;

	private LinearLayout mCreditPaymentDate;
	private LinearLayout mCreditExpiryDateLin;
	
	private LinearLayout bankLayout;

	private LinearLayout mCreditLimitLin;

	private TextView mCreditNameTv;

	private TextView mCreditDateTv;

	private TextView mCreditPaymentDateTv;

	private TextView mCreditExpiryTv;

	private EditText mCreditLimitTv;
	
	private TextView bankNameTv;
	private TextView bankNameTvCardIdTv;
	
	private ImageView bankIcon;
	
	private Intent intent;

	private Button mDeleteBut;

	private ListDialog listDialog;
	/**
	 * Has the same yyyy-MM pattern as dateFormat; refreshData formats the current month with it
	 * and parses the result back with dateFormat.
	 */
	private SimpleDateFormat simpleDateFormat;
	
	private DateFormat dateFormat;
	/**
	 * Created once in initView, so the current month in the expiry check is the month in which the
	 * screen was opened.
	 */
	private Calendar calendar ;
	private TextView isCheck;
	
	private CreditBindEntity entity;
	
	/**
	 * Working copies of the card fields. initData loads them, refreshData and onActivityResult
	 * overwrite them, and saveData passes them to requestCreditBindEdit; cardNumber stays "" until
	 * an entity is loaded.
	 */
	private String vaildThur;
	private String name;
	private String cardNumber="";
	private String bindId;

	private int repaymentDay;

	private int billingDay;

	private int amountRMB;

	/**
	 * The remind fields are copied from the entity and sent back unchanged, since nothing on this
	 * screen edits them.
	 */
	private boolean isNeedRemind;

	private int remindDay;

	private int remindType;

	private int remindTime;

	/**
	 * Sent together with bindId in the delete request.
	 */
	private String bankId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_editor_card);
		// initView must run first, because initData writes into the views that initView looks up.
		initView();
		initData();
	}

	private void initView() {
		mTitlebar = (WIKTitlebar) findViewById(R.id.credit_editor_card_title);
		mTitlebar.setTitlebarTitle("编辑卡");
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTitlebar.setTitlebarRightTextView("保存");
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

			@Override
			public void onRightViewClick(Object mObject) {
				saveData();
				WIKAnalyticsManager.getInstance().onEvent(CreditEditorCardActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditEditorCardActivity.class),"保存");
				
			}

			@Override
			public void onLeftViewClick(Object mObject) {
				WIKAnalyticsManager.getInstance().onEvent(CreditEditorCardActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditEditorCardActivity.class),"返回");
				// Back from the title bar leaves at once only when nothing was changed; otherwise
				// the cancel dialog asks first.
				showDialogByCreditEditor();
			}
		});

		// This activity is both the context and the listener, so every response from this manager
		// arrives in callBack.
		mWIKRequestManager = new WIKRequestManager(this, this);
		dateFormat = new SimpleDateFormat("yyyy-MM");
		calendar = Calendar.getInstance();
		simpleDateFormat = new SimpleDateFormat("yyyy-MM");
		mCreditNameLin = (LinearLayout) findViewById(R.id.credit_editor_credit_name_lin);
		mCreditDate = (LinearLayout) findViewById(R.id.credit_editor_credit_date_lin);
		mCreditPaymentDate = (LinearLayout) findViewById(R.id.credit_editor_credit_payment_date_lin);
		mCreditLimitLin = (LinearLayout) findViewById(R.id.credit_editor_credit_payment_limit_lin);

		mCreditNameTv = (TextView) findViewById(R.id.credit_editor_credit_name_tv);
		mCreditDateTv = (TextView) findViewById(R.id.credit_editor_credit_date_tv);
		mCreditPaymentDateTv = (TextView) findViewById(R.id.credit_editor_credit_payment_date_tv);
		mCreditLimitTv = (EditText) findViewById(R.id.credit_editor_credit_payment_limit_tv);
		mCreditExpiryDateLin = (LinearLayout) findViewById(R.id.credit_editor_credit_payment_expiry_date_lin);
		mDeleteBut = (Button) findViewById(R.id.credit_editor_credit_delete_but);
		mCreditExpiryTv = (TextView) findViewById(R.id.credit_editor_credit_payment_expiry_date_tv);
		
		bankLayout = (LinearLayout) findViewById(R.id.bank_layout);
		bankNameTv = (TextView) findViewById(R.id.bank_name_tv);
		bankNameTvCardIdTv = (TextView) findViewById(R.id.bank_name_tv_card_id_tv);
		bankIcon = (ImageView) findViewById(R.id.bank_icon);
		isCheck = (TextView) findViewById(R.id.is_check_tv);
		
		
		mCreditDate.setOnClickListener(this);
		mCreditNameLin.setOnClickListener(this);
		mCreditPaymentDate.setOnClickListener(this);
		mCreditLimitLin.setOnClickListener(this);
		mDeleteBut.setOnClickListener(this);
		listDialog = new ListDialog(this);
		mCreditExpiryDateLin.setOnClickListener(this);
	}
	
	/**
	 * 编辑返回对话框
	 */
	private void showDialogByCreditEditor() {
		
		// A day text that is not all digits has its last two characters dropped before parsing,
		// which cuts a label picked from the day list back to its number. The entity's value, set
		// as a plain number in initData, is parsed as it is.
		String billingDay = mCreditDateTv.getText().toString();
		if (!WIKUtils.isNumeric(billingDay)) {
			billingDay = billingDay.substring(0, billingDay.length()-2);			
		}
		int nowBillingDay = WIKUtils.formatStringToInteger(billingDay, 0);
		
		
		String repaymentDay = mCreditPaymentDateTv.getText().toString();
		if (!WIKUtils.isNumeric(repaymentDay)) {
			repaymentDay = repaymentDay.substring(0, repaymentDay.length()-2);
		}
		int needRepaymentDay = WIKUtils.formatStringToInteger(repaymentDay, 0);
		
		// An empty limit counts as "0", which matches initData leaving the field empty for a zero
		// amount; a non-numeric limit keeps the value 0.
		String amount = mCreditLimitTv.getText().toString().trim();
		if (TextUtils.isEmpty(amount)) {
			amount = "0";
		}
		int nowAmountRMB = 0;
		if (WIKUtils.isNumeric(amount)) {
			nowAmountRMB = WIKUtils.formatStringToInteger(amount, 1000);
		} 
		
		// Only expiry text longer than 7 characters is rewritten: the last two characters are
		// dropped, "年" becomes "-", and the first four characters are joined to the text from
		// index 5. Text of 7 or fewer characters, such as "2025-12" set from the entity, is
		// compared unchanged.
		String nowVaildThur = mCreditExpiryTv.getText().toString().trim();
		if (!TextUtils.isEmpty(nowVaildThur) && nowVaildThur.length() > 7) {
			nowVaildThur = nowVaildThur.substring(0, nowVaildThur.length()-2)
					.trim();
			nowVaildThur = nowVaildThur.replace("年", "-");

			if (nowVaildThur.length() == 8) {
				nowVaildThur = nowVaildThur.substring(0, 4).trim()
						+ nowVaildThur.substring(5, 8).trim();
			} else {
				nowVaildThur = nowVaildThur.substring(0, 4).trim()
						+ nowVaildThur.substring(5, 7).trim();
				nowVaildThur = nowVaildThur.replace("-", "-0");
			}
		}
		
		// The original entity is the baseline, while name and cardNumber are the fields that
		// onActivityResult may have replaced; any difference leads to showCancelDialog.
		if (entity != null && entity.getCardNumber().equals(cardNumber) 
				&& entity.getName().equals(name)
				&& entity.getBillingDay() == nowBillingDay && entity.getRepaymentDay() == needRepaymentDay
				&& entity.getAmountRMB() == nowAmountRMB && entity.getVaildThur().equals(nowVaildThur)) {
			WIKUtils.toRightAnim(this);
		} else {
			showCancelDialog();
		}
	}

	private void initData() {
		// Without this extra nothing below runs, every view keeps its layout default, and onClick
		// ignores row taps.
		entity = (CreditBindEntity) getIntent().getSerializableExtra(
				CreditEditorCardActivity.ENTITY_TAG);

		if (entity != null) {
			name = entity.getName();
			bindId = entity.getBindId();
			billingDay = entity.getBillingDay();
			repaymentDay = entity.getRepaymentDay();
			cardNumber = entity.getCardNumber();
			// The amount is cast to int here, but the back comparison reads the entity's own
			// value.
			amountRMB = (int) entity.getAmountRMB();
			vaildThur = entity.getVaildThur();
			isNeedRemind = entity.isNeedRemind();
			remindDay = entity.getRemindDay();
			remindType = entity.getRemindType();
			remindTime = entity.getRemindTime();
			bankId = entity.getBankInfo().getBankId();
			
			
			
			mCreditNameTv.setText(name);
			
			// The label is shown only for a checked card, and onClick also blocks editing the name
			// and number of such a card.
			if (entity.isHasChecked()) {
				isCheck.setVisibility(View.VISIBLE);
				isCheck.setText("已验证");
			} else {
				isCheck.setVisibility(View.GONE);
				isCheck.setText("未验证");
			}
			
			bankLayout.setBackgroundColor(Color.parseColor(entity.getBankInfo().getBankColor()));
			bankNameTv.setText(entity.getBankInfo().getBankName());
			bankNameTvCardIdTv.setText(entity.getCardNumber());
			LoadUtils.displayImage(this, bankIcon, entity.getBankInfo().getBankLogo(), R.drawable.icon_bank_default_logo, R.drawable.icon_bank_default_logo);

			mCreditDateTv.setText(String.valueOf(entity.getBillingDay()));
			mCreditPaymentDateTv.setText(String.valueOf(repaymentDay));

			LogController.d("repaymentDay:" + repaymentDay);
			// A zero limit leaves the field empty rather than showing "0".
			if (amountRMB != 0) {
				mCreditLimitTv.append(String.valueOf(amountRMB));
			}

			mCreditExpiryTv.setText(entity.getVaildThur());
		}
	}
	
	private void showCancelDialog() {
		// Confirm leaves through WIKUtils.toRightAnim and drops the edits; cancel only closes the
		// dialog and stays on the page.
		new WIKDialog.Builder(this)
				.setMessage(R.string.credit_editor_back_tips)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								WIKUtils.toRightAnim(CreditEditorCardActivity.this);
								dialog.dismiss();

							}
						})
				.setNegativeButton(R.string.cancel_text,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();

	}

	@Override
	public void onClick(View v) {
		// Each path out must call onClickEventExit to pair with this enter call, which is why the
		// early return calls it as well.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (entity==null) {
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		
		switch (v.getId()) {
		case R.id.credit_editor_credit_name_lin:
			if (!entity.isHasChecked()) {
				WIKAnalyticsManager.getInstance().onEvent(CreditEditorCardActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditEditorCardActivity.class),"编辑卡号");
				UIUtils.openCreditBindEditNameAndNumberPage(CreditEditorCardActivity.this, "持卡人", name, 0);
			}
			break;
		case R.id.credit_editor_credit_date_lin:
			WIKAnalyticsManager.getInstance().onEvent(CreditEditorCardActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditEditorCardActivity.class),"账单日期");
			// ListDialog writes the picked day into mCreditDateTv, and refreshData reads it back
			// from there on save.
			listDialog.showDialog(this, getDays(), mCreditDateTv,
					getString(R.string.day_bill_title));
			break;
		case R.id.card_number_layout:
			WIKAnalyticsManager.getInstance().onEvent(CreditEditorCardActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditEditorCardActivity.class),"编辑卡号");
			if (!entity.isHasChecked()) {
				UIUtils.openCreditBindEditNameAndNumberPage(CreditEditorCardActivity.this, "信用卡号", cardNumber, 1);
			}
			break;
		case R.id.credit_editor_credit_payment_date_lin:
			WIKAnalyticsManager.getInstance().onEvent(CreditEditorCardActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditEditorCardActivity.class),"还款日期");
			listDialog.showDialog(this, getDays(), mCreditPaymentDateTv,
					getString(R.string.day_repayment_title));
			break;
		case R.id.credit_editor_credit_delete_but:
			// Deletion happens only when the user confirms in the dialog; callBackOrder then calls
			// deleteData, which sends the request.
			callBack = new BBSPostThreadDialog.PostThreadDialogCallBack() {
				@Override
				public void callBackOrder() {
					WIKAnalyticsManager.getInstance().onEvent(CreditEditorCardActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditEditorCardActivity.class),"删除卡片");
					deleteData();
				}

				@Override
				public void callBackCancel() {
					WIKAnalyticsManager.getInstance().onEvent(CreditEditorCardActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditEditorCardActivity.class),"删除卡片-取消");
				}
			};
			BBSPostThreadDialog dialog = new BBSPostThreadDialog(this, callBack,
					"确定要删除该信用卡");
			dialog.show();
			WIKAnalyticsManager.getInstance().onEvent(CreditEditorCardActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditEditorCardActivity.class),"删除卡片");
			break;
		case R.id.credit_editor_credit_payment_expiry_date_lin:
			WIKAnalyticsManager.getInstance().onEvent(CreditEditorCardActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditEditorCardActivity.class),"有效期");
			// The picked year and month land in mCreditExpiryTv as display text, and refreshData
			// converts that text to the yyyy-MM form it submits.
			listDialog.showYearMonth(this, mCreditExpiryTv,
					getString(R.string.valid_time_titile));
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Builds 31 entries for days 1 through 31, each with value i and text from R.string.day_args.
	 * The same list serves billing and repayment days, whatever the month's length.
	 */
	private List<TextValueEntity> getDays() {
		List<TextValueEntity> dayList = new ArrayList<TextValueEntity>();
		int maxDay = 31;
		for (int i = 1; i <= maxDay; i++) {
			dayList.add(new TextValueEntity(i, getString(R.string.day_args, i)));
		}
		return dayList;
	}

	private void saveData() {
		// With no network only a toast appears. Otherwise the request goes out only when
		// refreshData accepts the input, and the hard progress dialog stays up until callBack
		// cancels it.
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, R.string.net_fail);
		} else {
			boolean isRefresh = refreshData();
			if (isRefresh) {
				showProgressDialogHard();
				mWIKRequestManager.requestCreditBindEdit(bindId, billingDay,
						repaymentDay, cardNumber, name, amountRMB, vaildThur, isNeedRemind, remindDay, remindType, remindTime);
			}
		}
	}

	/**
	 * Parses the views back into the fields that saveData sends and returns false, after a toast,
	 * when the limit or expiry is rejected. The locals shadow the fields of the same names, so
	 * saveData sees only the this. assignments.
	 */
	private boolean refreshData() {

		String billingDay = mCreditDateTv.getText().toString();
		if (!WIKUtils.isNumeric(billingDay)) {
			billingDay = billingDay.substring(0, billingDay.length()-2);
		}
		this.billingDay = WIKUtils.formatStringToInteger(billingDay, 0);
		String repaymentDay = mCreditPaymentDateTv.getText().toString();
		if (!WIKUtils.isNumeric(repaymentDay)) {
			repaymentDay = repaymentDay.substring(0, repaymentDay.length()-2);
		}
		this.repaymentDay = WIKUtils.formatStringToInteger(repaymentDay, 0);
		String amount = mCreditLimitTv.getText().toString().trim();
		if (TextUtils.isEmpty(amount)) {
			amount = "0";
		}
		if (WIKUtils.isNumeric(amount)) {
			// A numeric limit longer than six characters, such as "1234567", is rejected, while
			// "999999" passes.
			if (amount.length() > 6) {
				ToastUtil.showToast(this, "卡片额度不能超过6位数，请改正后重新提交");
				return false;
			} else {
				amountRMB = WIKUtils.formatStringToInteger(amount, 1000);
				this.vaildThur = mCreditExpiryTv.getText().toString().trim();

				if (!TextUtils.isEmpty(vaildThur)) {
					//将显示的年月文本转换为提交格式
					if (vaildThur.length() > 7) {
						vaildThur = vaildThur.substring(0, vaildThur.length()-2).trim();
						vaildThur = vaildThur.replace("年", "-");
						if (vaildThur.length() == 8) {
							vaildThur = vaildThur.substring(0, 4).trim()
									+ vaildThur.substring(5, 8).trim();
						} else {
							vaildThur = vaildThur.substring(0, 4).trim()
									+ vaildThur.substring(5, 7).trim();
							vaildThur = vaildThur.replace("-", "-0");
						}
					}

					// Both dates are parsed with the yyyy-MM pattern, so only year and month
					// count: an expiry in the current month passes and an earlier month fails. If
					// parsing fails, the stack trace is printed and the save goes on.
					try {
						Date date1 = dateFormat.parse(vaildThur);
						Date date2 = dateFormat.parse(simpleDateFormat.format(calendar.getTime()));

						if (date1.getTime() < date2.getTime()) {
							ToastUtil.showToast(this, "有效期应在当前日期之后");
							return false;
						} 
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
			//如果不变传""
			if (name.equals(entity.getName())) {
				name = "";
			}
			if (cardNumber.equals(entity.getCardNumber())) {
				cardNumber = "";
			}
			return true;
		} else {
			ToastUtil.showToast(this, "卡片额度格式不正确，请改正后重新提交");
			return false;
		}
	}
	
	private void deleteData(){
		// As in saveData, no network means only a toast; otherwise the request is sent and
		// callBack closes the progress dialog.
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, R.string.net_fail);
		} else {
			showProgressDialogHard();
			mWIKRequestManager.requestUserBindCreditDelete(bankId, bindId);
			WIKAnalyticsManager.getInstance().onEvent(CreditEditorCardActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditEditorCardActivity.class),"删除卡片-确认");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent dataIntent) {
		super.onActivityResult(requestCode, resultCode, dataIntent);
		// Results other than RESULT_OK are ignored, which leaves the fields as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case NAME_TAG:
				
				if (dataIntent != null) {
					name = dataIntent.getStringExtra(CreditEditorCardActivity.CREDIT_NAME);
					// The name is shown with its first character replaced by "*", so "abcd" shows
					// as "*bcd", while the full name stays in the name field.
					mCreditNameTv.setText("*"+name.subSequence(1, name.length()));
				}
				break;
			case CARD_ID_TAG:
				if (dataIntent != null) {
					cardNumber = dataIntent.getStringExtra(CreditEditorCardActivity.CREDIT_NAME);
					// Only the last four digits are shown, so "6222001234565678" shows as "*** ***
					// *** 5678", while the full number stays in cardNumber for the request.
					bankNameTvCardIdTv.setText("*** *** *** "+cardNumber.substring(cardNumber.length()-4, cardNumber.length()));
				}
				break;
				
			default:
				break;
			}
		}
	}

	@Override
	public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams netParams,
			Object netData, Object fragmentData) {
		// The progress dialog opened by saveData or deleteData is closed for every response,
		// failures included.
		cancelProgressDialogHard();
		if (netParams != null && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
			if (netParams.getActionCode()  == WIKNetConfig.ActionCode.CREDIT_BIND_EDIT ) {
				if (netData!=null && netData instanceof CreditBindEditRspEntity) {
					CreditBindEditRspEntity mCreditBindEditRspEntity = (CreditBindEditRspEntity)netData;
					// Only "200" counts as success: the caller gets RESULT_OK and this screen
					// closes. "505000" shows the server message with its code in brackets, and any
					// other code shows nothing and keeps the screen open.
					if (mCreditBindEditRspEntity!=null && mCreditBindEditRspEntity.getCode().equals("200")) {
						ToastUtil.showToast(CreditEditorCardActivity.this, "保存成功");
						setResult(RESULT_OK);
						finish();
						
					} else if(mCreditBindEditRspEntity!=null && mCreditBindEditRspEntity.getCode().equals("505000")){
						ToastUtil.showToast(CreditEditorCardActivity.this, mCreditBindEditRspEntity.getMessage()+"["+mCreditBindEditRspEntity.getCode()+"]");
					}
				}
			}else if (netParams.getActionCode() == WIKNetConfig.ActionCode.USER_BINDCREDIT_DELETE 
					&& netData!=null 
					&& netData instanceof UserBindCreditDeleteRspEntity) {
				UserBindCreditDeleteRspEntity mEntity = (UserBindCreditDeleteRspEntity)netData;
				// A successful delete closes the screen with RESULT_OK but shows no toast.
				if (mEntity!=null && "200".equals(mEntity.getCode())) {
					setResult(RESULT_OK);
					finish();
				} else if(mEntity!=null && "505000".equals(mEntity.getCode())){
					ToastUtil.showToast(this, mEntity.getMessage()+"["+mEntity.getCode()+"]");
				}
			}
		}

	}
	
	/**
	 * Progress updates from the request manager are ignored.
	 */
	@Override
	public void onProcess(int progress) {}


}
