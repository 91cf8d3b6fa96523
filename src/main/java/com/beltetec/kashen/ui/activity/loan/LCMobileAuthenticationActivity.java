/*
 * An Android screen that verifies the user's mobile phone with a service password and, when the
 * server asks for one, a verification code. initData takes the phone number from the stored loan
 * user info, or else from the login user, and shows it masked. Clicks go to getCode, which starts
 * a countdown and requests a code, or to submitData, which submits the number and password. Both
 * requests answer in callBack. It stops the countdown on failures, reveals the code row on status
 * "04", or marks the phone step done and opens the loan home page on "01" or "w0".
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.respone.loan.LCAuthPhoneGetcodeRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCAuthPhoneSubmitRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.widget.WIKGetCheckCodeTextView;
import com.beltetec.kashen.widget.WIKTitlebar;

public class LCMobileAuthenticationActivity extends BaseActivity implements
		View.OnClickListener, WIKRequestManager.OnRequestCallBackListener {

	private WIKRequestManager mWIKRequestManager;
	private WIKTitlebar mTitlebar;
	private EditText mCodeEdi;
	private EditText mPassWordEdi;
	private TextView mNumberEdi;
	private WIKGetCheckCodeTextView mGetPassWordTv;
	private Button mSubmit;
	private LinearLayout mServceLin;
	private RelativeLayout mCodeRela;
	/**
	 * Holds the unmasked phone number set by initData; mNumberEdi only ever gets the masked form.
	 */
	private String number;
	private String mPassword;
	private String mCode;
	/**
	 * type picks the submit mode. FIRST_TYPE sends an empty code. callBack switches to SECOND_TYPE
	 * after a submit returns status "04", and from then on submitData requires a code.
	 */
	private int FIRST_TYPE = 1;
	private int SECOND_TYPE = 2;
	private int type = FIRST_TYPE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_mobile_authenticaltion);
		initView();
		initData();
	}

	private void initView() {
		// This activity is passed as both arguments and implements OnRequestCallBackListener, so
		// responses to both requests arrive in callBack.
		mWIKRequestManager = new WIKRequestManager(this, this);
		mTitlebar = (WIKTitlebar) findViewById(R.id.lcmobilearthenticationbar);
		mTitlebar.setTitlebarTitle("手机认证");
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);

		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
			@Override
			public void onRightViewClick(Object obj) {

			}

			@Override
			public void onLeftViewClick(Object obj) {

				WIKAnalyticsManager.getInstance().onEvent(
						LCMobileAuthenticationActivity.this,
						WIKAnalyticsManager.getInstance().getEventId(
								LCMobileAuthenticationActivity.class),
						"返回");
				finish();
			}
		});

		mNumberEdi = (TextView) findViewById(R.id.loan_mobile_authen_mobile_number_edi);
		mPassWordEdi = (EditText) findViewById(R.id.loan_mobile_authen_password_edi);
		mGetPassWordTv = (WIKGetCheckCodeTextView) findViewById(R.id.loan_authentication_mobile_get_messgee_tv);
		mCodeEdi = (EditText) findViewById(R.id.loan_authentication_mobile_code_edi);
		mSubmit = (Button) findViewById(R.id.loan_mobile_authen_sure_btn);
		mServceLin = (LinearLayout) findViewById(R.id.loan_mobile_authen_password_lin);
		mCodeRela = (RelativeLayout) findViewById(R.id.loan_authentication_mobile_code_lin);
		TextView mForgetPassword = (TextView) findViewById(R.id.loan_mobile_authen_get_service_password_tv);
		// Stays hidden until a submit response with status "04" makes it visible.
		mCodeRela.setVisibility(View.GONE);
		mForgetPassword.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		mGetPassWordTv.setOnClickListener(this);
	}

	private void initData() {
		// The loan user record is preferred, and each check reads it again from LoginUserDbUtils.
		if (LoginUserDbUtils.getInstance().getLCUserInfo() != null) {
			if (LoginUserDbUtils.getInstance().getLCUserInfo()
					.getMobilePhoneNo() != null) {
				number = LoginUserDbUtils.getInstance().getLCUserInfo()
						.getMobilePhoneNo();
			}
		}
		// Reached when there is no loan record or its number is empty.
		if (TextUtils.isEmpty(number)) {
			number = LoginUserDbUtils.getInstance().getLoginUserInfo()
					.getPhoneNumber();
		}

		// Show the number masked, keeping the first three and the last digits
		if (!TextUtils.isEmpty(number) && number.length() >= 11) {
			// For "13812345678" this gives "138" + "****" + "5678" = "138****5678"; substring(7)
			// keeps everything from index 7, so a longer number keeps a longer tail.
			String str = number.substring(0, 3)
					+ "****"
					+ number.substring(7, number.length());
			mNumberEdi.setText(str);
		}
	}

	@Override
	public void onClick(View v) {
		// The trace enter and exit calls bracket the whole switch, so each case ends with break
		// rather than return so that onClickEventExit still runs.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {

		case R.id.loan_authentication_mobile_get_messgee_tv:
			getCode();
			// The analytics event is logged after getCode returns, whether or not its checks let a
			// request go out.
			WIKAnalyticsManager.getInstance().onEvent(
					LCMobileAuthenticationActivity.this,
					WIKAnalyticsManager.getInstance().getEventId(
							LCMobileAuthenticationActivity.class),
					"获取验证码");
			break;

		case R.id.loan_mobile_authen_get_service_password_tv:
			Intent intent = new Intent(this,
					LCForgetServicePassWordActivity.class);
			startActivity(intent);
			WIKAnalyticsManager.getInstance().onEvent(
					LCMobileAuthenticationActivity.this,
					WIKAnalyticsManager.getInstance().getEventId(
							LCMobileAuthenticationActivity.class),
					"忘记服务密码");
			break;

		case R.id.loan_mobile_authen_sure_btn:
			submitData();
			WIKAnalyticsManager.getInstance().onEvent(
					LCMobileAuthenticationActivity.this,
					WIKAnalyticsManager.getInstance().getEventId(
							LCMobileAuthenticationActivity.class),
					"手机认证");
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void getCode() {
		if (NetworkUtil
				.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, R.string.net_fail);
		} else {
			// The stored number is used when present; either way it must be exactly 11 characters
			// long before anything is sent.
			number = TextUtils.isEmpty(number) ? mNumberEdi.getText().toString().trim() : number.trim();
			mPassword = mPassWordEdi.getText().toString().trim();
			if (!TextUtils.isEmpty(number) && number.length() == 11) {
				if (TextUtils.isEmpty(mPassword)) {
					ToastUtil.showToast(this, "请输入服务密码");
				} else {
					// The countdown starts before the request is sent. callBack stops it when the
					// request fails or no code was sent.
					mGetPassWordTv.startToCountdown();
					// The dialog is dismissed by cancelProgressDialog at the start of callBack.
					showProgressDialog();
					mWIKRequestManager.requestLCAuthPhoneGetcode(number,
							mPassword);
				}
			} else {
				ToastUtil.showToast(this, "请输入正确的手机号");
			}
		}
	}

	private void submitData() {
		if (NetworkUtil
				.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, R.string.net_fail);
		} else {
			number = TextUtils.isEmpty(number) ? mNumberEdi.getText().toString().trim() : number.trim();
			mPassword = mPassWordEdi.getText().toString().trim();
			mCode = mCodeEdi.getText().toString().trim();
			if (!TextUtils.isEmpty(number) && number.length() == 11) {
				if (TextUtils.isEmpty(mPassword)) {
					ToastUtil.showToast(this, "请输入服务密码");
				} else {
					// On the first pass no code is asked for and an empty string is sent in its
					// place.
					if (type == FIRST_TYPE) {

						showProgressDialog();
						mWIKRequestManager.requestLCAuthPhoneSubmit(number,
								mPassword, "");
					} else {
						// In SECOND_TYPE an empty code field blocks the request with a toast.
						if (TextUtils.isEmpty(mCode)) {
							ToastUtil.showToast(this, "请输入验证码");
						} else {
							showProgressDialog();
							mWIKRequestManager.requestLCAuthPhoneSubmit(number,
									mPassword, mCode);
						}
					}
				}
			} else {
				ToastUtil.showToast(this, "请输入正确的手机号");
			}
		}
	}

	@Override
	public void onProcess(int rate) {

	}

	@Override
	public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params,
			Object result, Object extargs) {
		// Runs for every response, success or not, so the dialog opened before each request is
		// always closed here.
		cancelProgressDialog();

		// On a failed result or missing params, the countdown is stopped for the get-code action
		// or when params is null, and a failed submit returns without any message.
		if (params == null || resultCode != WIKNetConfig.ResultCode.SUCCEED) {
			if (params == null || params.getActionCode() == WIKNetConfig.ActionCode.LC_AUTH_PHONE_GETCODE) {
				mGetPassWordTv.stopToCountdown();
			}
			return;
		}
		if (params.getActionCode() == WIKNetConfig.ActionCode.LC_AUTH_PHONE_GETCODE) {
			if (result != null
					&& result instanceof LCAuthPhoneGetcodeRspEntity) {

				LCAuthPhoneGetcodeRspEntity mLCAuthPhoneGetcodeRspEntity = (LCAuthPhoneGetcodeRspEntity) result;

				if (mLCAuthPhoneGetcodeRspEntity != null
						&& mLCAuthPhoneGetcodeRspEntity.getCode().equals("200")) {

					if (mLCAuthPhoneGetcodeRspEntity.getStatus().equals("04")) {
						ToastUtil.showToast(this, "获取验证码成功");
					} else {
						mGetPassWordTv.stopToCountdown();
						ToastUtil.showToast(this,
								mLCAuthPhoneGetcodeRspEntity.getContent());
					}
				}else if (mLCAuthPhoneGetcodeRspEntity != null
						&& mLCAuthPhoneGetcodeRspEntity.getCode().equals("505000")) {
					mGetPassWordTv.stopToCountdown();
					ToastUtil.showToast(this,
							mLCAuthPhoneGetcodeRspEntity.getMessage()+"["+mLCAuthPhoneGetcodeRspEntity.getCode()+"]");
				}else {
					// Any other response code stops the countdown with a generic failure toast.
					mGetPassWordTv.stopToCountdown();
					ToastUtil.showToast(this, "获取验证码失败");
				}

			}
		} else if (params.getActionCode() == WIKNetConfig.ActionCode.LC_AUTH_PHONE_SUBMIT) {

			if (result != null && result instanceof LCAuthPhoneSubmitRspEntity) {

				LCAuthPhoneSubmitRspEntity mLCAuthPhoneSubmitRspEntity = (LCAuthPhoneSubmitRspEntity) result;

				if (mLCAuthPhoneSubmitRspEntity != null
						&& mLCAuthPhoneSubmitRspEntity.getCode().equals("200")) {

					// Status "04": a verification code is required next
					if (mLCAuthPhoneSubmitRspEntity.getStatus().equals("04")) {
						// From now on, submitData refuses to send without a code and includes it
						// in the request.
						type = SECOND_TYPE;
						mCodeRela.setVisibility(View.VISIBLE);

					} else if (mLCAuthPhoneSubmitRspEntity.getStatus().equals(
							"01")
							|| mLCAuthPhoneSubmitRspEntity.getStatus().equals(
									"w0")) {
						// Either status ends authentication: this screen opens the loan home page
						// and then closes. The kept status gets the step done, so the next step opens.
						if (LoginUserDbUtils.getInstance().getLCUserInfo() != null) {
							LoginUserDbUtils.getInstance().getLCUserInfo().setAuthorPhone(true);
						}
						UIUtils.openByDataStatusLCHomePage(LCMobileAuthenticationActivity.this);
						finish();
					} else {
						// Other statuses show the server's content text and leave type unchanged,
						// so the next submit uses the same mode.
						ToastUtil.showToast(this,
								mLCAuthPhoneSubmitRspEntity.getContent());
					}

				}
			}
		}
	}

}
