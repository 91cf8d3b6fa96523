/*
 * Lets the logged-in user bind a phone number, or change it when one is already stored, using an
 * SMS verification code. initData reads the stored number and sets isBind, which decides whether
 * the old-number field is shown and checked. The code button validates input, encrypts the new
 * number and requests a code; a success reply starts a one-second Handler countdown driven by
 * recLen. The OK button validates again, encrypts both numbers and submits; the network reply
 * comes back through callBack, which dispatches on the action code. Leaving the screen is blocked
 * by a dialog while the stored user still has no phone number.
 */
package com.beltetec.kashen.ui.activity.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.UserBindPhoneSubmitVerifyCodeRspEntity;
import com.beltetec.kashen.model.ActivityStackManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.DESUtil;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.NetworkUtil.NET_TYPE;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 绑定手机Activity
 */
public class BindingPhoneNumberActivity extends BaseActivity implements View.OnClickListener, WIKRequestManager.OnRequestCallBackListener {
	
	public static final String OLD_PHONE_NUMBER = "old_phone_number";
	public static final String BINDING_SUCCESS_PHONE_NUMBER = "binding_success_phone_number";

	// 设置
	private WIKTitlebar titleBarSettingPersonalBindingPhone;
	
	private  EditText editext_setting_personal_verify_old_phone;
	private  EditText editext_setting_personal_verify_new_phone;
	private  EditText editext_setting_personal_verify_code;
	private  Button button_setting_personal_verify_countdown;
	private  Button button_setting_personal_verify_ok;
	private  TextView tv_old_phone_line;
	
	private WIKRequestManager mWIKRequestManager;
	
	/**
	 * Message what-code for one countdown tick; it is also the key used to remove pending ticks
	 * before a new countdown starts.
	 */
	public static final int SED_MESSAGE_TIME = 1;
	
	/**
	 * Phone number of the stored login user, read once in initData; the old number the user types
	 * must equal it exactly.
	 */
	private String phoneNumber = "";
	/**
	 * True when the stored user already has a phone number, so the flow is a change and the old
	 * number must be entered and checked.
	 */
	private boolean isBind = false;

	/**
	 * Seconds left on the resend countdown. Each Handler tick lowers it by one, and it is set to
	 * -1 to end a running countdown early.
	 */
	private int recLen = 60; // 计时器

	String old_phone_number = "";
	String new_phone_number = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so BaseActivity's onCreate already runs with
		// this content view in place.
		setContentView(R.layout.activity_setting_personal_binding_phone);

		super.onCreate(savedInstanceState);
		initUI();
		initData();
	}

	private void initUI() {
		/** titlebar */
		titleBarSettingPersonalBindingPhone = (WIKTitlebar) findViewById(R.id.title_bar_setting_personal_binding_phone);
		titleBarSettingPersonalBindingPhone.setTitlebarTitle(R.string.setting_personal_binding_phone_title);
		titleBarSettingPersonalBindingPhone.setTitlebarLeftImageView(R.drawable.bbs_title_back);
		titleBarSettingPersonalBindingPhone.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

			@Override
			public void onRightViewClick(Object view) {

			}

			@Override
			public void onLeftViewClick(Object view) {
				onFinishButtonClick();
			}
		});
		
		editext_setting_personal_verify_old_phone = (EditText) findViewById(R.id.editext_setting_personal_verify_old_phone);
		editext_setting_personal_verify_new_phone = (EditText) findViewById(R.id.editext_setting_personal_verify_new_phone);
		editext_setting_personal_verify_code = (EditText) findViewById(R.id.editext_setting_personal_verify_code);
		button_setting_personal_verify_countdown = (Button) findViewById(R.id.button_setting_personal_verify_countdown);
		button_setting_personal_verify_ok = (Button) findViewById(R.id.button_setting_personal_verify_ok);
		tv_old_phone_line = (TextView) findViewById(R.id.tv_old_phone_line);

		button_setting_personal_verify_countdown.setOnClickListener(this);
		button_setting_personal_verify_ok.setOnClickListener(this);
		
		// The button label is split over two lines with an embedded newline; the countdown later
		// overwrites this text.
		button_setting_personal_verify_countdown.setText("获取\n验证码");
	}

	private void initData() {
		mWIKRequestManager = new WIKRequestManager(this, this);
		// The user row is read through LoginUserDbUtils here, while onFinishButtonClick reads it
		// through WIKDbManager each time it runs.
		phoneNumber = LoginUserDbUtils.getInstance().getLoginUserInfo().getPhoneNumber();
		
		// An empty or null stored number means a first-time binding, so the old-number input and
		// its divider line are hidden.
		if (TextUtils.isEmpty(phoneNumber)) {
			isBind = false;
			editext_setting_personal_verify_old_phone.setVisibility(View.GONE);
			tv_old_phone_line.setVisibility(View.GONE);
		} else {
			isBind = true;
			editext_setting_personal_verify_old_phone.setVisibility(View.VISIBLE);
			tv_old_phone_line.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				onFinishButtonClick();
				break;
			case R.id.button_setting_personal_verify_countdown:
				// Stays empty if encryption throws, and the request is then sent with an empty
				// encrypted number.
				String desPhoneNumber = "";
				new_phone_number = editext_setting_personal_verify_new_phone.getText().toString().trim();
				// The old number is checked only when a number is already bound. Each failed check
				// sets an error on its field and returns before any request.
				if (isBind) {
					old_phone_number = editext_setting_personal_verify_old_phone.getText().toString().trim();
					
					if (TextUtils.isEmpty(old_phone_number)) {
						editext_setting_personal_verify_old_phone.setError(getString(R.string.toast_old_phone_empty));
						return;
					}
					// The length is tested on its own before isMobileNO, so a wrong length gets
					// its own message; for example, a 10-digit entry stops here.
					if (old_phone_number.length() != 11) {
						editext_setting_personal_verify_old_phone.setError(getString(R.string.toast_phone_length_error));
						return;
					}
					if (!WIKUtils.isMobileNO(old_phone_number)) {
						editext_setting_personal_verify_old_phone.setError(getString(R.string.toast_old_phone_invalid));
						return;
					}
					// phoneNumber is non-empty whenever isBind is true, so this equals call runs
					// on a real value.
					if (!phoneNumber.equals(old_phone_number)) {
						editext_setting_personal_verify_old_phone.setError(getString(R.string.toast_old_phone_error));
						return;
					}
					
				}
				if (TextUtils.isEmpty(new_phone_number)) {
					editext_setting_personal_verify_new_phone.setError(getString(R.string.toast_new_phone_empty));
					return;
				}
				if (new_phone_number.length() != 11) {
					editext_setting_personal_verify_new_phone.setError(getString(R.string.toast_phone_length_error));
					return;
				}
				if (!WIKUtils.isMobileNO(new_phone_number)) {
					editext_setting_personal_verify_new_phone.setError(getString(R.string.toast_new_phone_invalid));
					return;
				}
				
				try {
					// The new number is encrypted with DESUtil using the key from
					// WIKNetConfig.getUserIdKey().
					desPhoneNumber = DESUtil.encryptDES(new_phone_number, WIKNetConfig.getUserIdKey());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Both the plain new number and its encrypted form are passed on to the request.
				requestBindPhoneVerify(new_phone_number, desPhoneNumber);
				break;
			case R.id.button_setting_personal_verify_ok:
				// Both secrets default to empty; for a first-time binding the old secret stays
				// empty and is submitted as such.
				String old_phone_number_secret = "";
				String new_phone_number_secret = "";
				if (isBind) {
					old_phone_number = editext_setting_personal_verify_old_phone.getText().toString().trim();
					if (TextUtils.isEmpty(old_phone_number)) {
						editext_setting_personal_verify_old_phone.setError(getString(R.string.toast_old_phone_empty));
						return;
					}
					if (old_phone_number.length() != 11) {
						editext_setting_personal_verify_old_phone.setError(getString(R.string.toast_phone_length_error));
						return;
					}
					if (!WIKUtils.isMobileNO(old_phone_number)) {
						editext_setting_personal_verify_old_phone.setError(getString(R.string.toast_old_phone_invalid));
						return;
					}
					if (!phoneNumber.equals(old_phone_number)) {
						editext_setting_personal_verify_old_phone.setError(getString(R.string.toast_old_phone_error));
						return;
					}
					
					try {
						old_phone_number_secret = DESUtil.encryptDES(old_phone_number, WIKNetConfig.getUserIdKey());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// The new number is read again at submit time, so a value edited after the code
				// was requested is the one submitted.
				new_phone_number = editext_setting_personal_verify_new_phone.getText().toString().trim();
				String code = editext_setting_personal_verify_code.getText().toString().trim();
				if (TextUtils.isEmpty(new_phone_number)) {
					editext_setting_personal_verify_new_phone.setError(getString(R.string.toast_new_phone_empty));
					return;
				}
				if (new_phone_number.length() != 11) {
					editext_setting_personal_verify_new_phone.setError(getString(R.string.toast_phone_length_error));
					return;
				}
				if (!WIKUtils.isMobileNO(new_phone_number)) {
					editext_setting_personal_verify_new_phone.setError(getString(R.string.toast_new_phone_invalid));
					return;
				}
	
				// Only emptiness is checked here; the code itself is judged by the server.
				if (TextUtils.isEmpty(code)) {
					editext_setting_personal_verify_code.setError(getString(R.string.toast_code_empty));
					return;
				}
				
				try {
					// The new number is encoded with WIKUtils.getPhoneNumberSecret, a different
					// helper from the DES call used when requesting the code.
					new_phone_number_secret = WIKUtils.getPhoneNumberSecret(new_phone_number);
				} catch (Exception e) {
					e.printStackTrace();
				}
				requestBindPhoneSubmit(old_phone_number_secret, new_phone_number_secret, code);
				break;
		}
	}

	private void requestBindPhoneVerify(String phoneNumber, String phoneDESNumber) {
		 // When the network is disabled, only a toast is shown and no progress dialog opens, so
		 // callBack has nothing to cancel.
		 if (NetworkUtil.getNetType(this) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
			 ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
		 }else{
			 showProgressDialog();
			 mWIKRequestManager.requestUserBindPhoneGetVerifyCode(phoneNumber, phoneDESNumber);
		 }
	}
	
	private void requestBindPhoneSubmit(String oldPhone, String newPhone, String code) {
		 if (NetworkUtil.getNetType(this) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
			 ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
		 }else{
			 showProgressDialog();
			 mWIKRequestManager.requestBindingphoneSubmit(oldPhone, newPhone, code);
		 }
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener#onProcess(int)
	 */
	@Override
	public void onProcess(int percent) {

	}

	/*
	 * (non-Javadoc)
	 * @see com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener#callBack(com.beltetec.kashen.model.WIKNetConfig.ResultCode,
	 * com.beltetec.kashen.model.net.WIKNetParams, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void callBack(ResultCode resultCode, WIKNetParams objNetParam, Object objRequestResult,
			Object objActionParam) {
		// The progress dialog is cancelled first, so it also closes on failures and on replies
		// with null params.
		cancelProgressDialog();
		
		if (objNetParam == null) {
			return;
		}
		
		// Only SUCCEED replies are acted on; any other result code ends here after the dialog
		// closes.
		if (resultCode == ResultCode.SUCCEED) {
			// 网络成功
			switch (objNetParam.getActionCode()) {
				case USER_BINDPHONE_GET_VERIFYCODE:
					// 获取手机验证码
					if (objRequestResult == null || !(objRequestResult instanceof BaseRspEntity)) {
						return;
					}
					BaseRspEntity mRespon = (BaseRspEntity) objRequestResult;
					// Success is the string code "200". Any other code sets recLen to -1 so that a
					// running countdown ends on its next tick.
					if (mRespon != null && "200".equals(mRespon.getCode())) {
						// 成功
						dealBindPhoneVerifySuccess();
					} else {
						recLen = -1;
						// For code "505000" the server message is shown with the code appended, as
						// "message[505000]"; other failures show a generic text.
						if (mRespon != null && "505000".equals(mRespon.getCode())) {
							ToastUtil.showToast(BindingPhoneNumberActivity.this, mRespon.getMessage() + "[" + mRespon.getCode() + "]");
						} else {
							ToastUtil.showToast(BindingPhoneNumberActivity.this, getResources().getString(R.string.toast_identify_fail)); // 验证码获取失败
						}
					}
					break;
				case USER_BINPHONE_SUBMIT_VERIFYCODE:
					// 提交手机验证码
					if (objRequestResult == null || !(objRequestResult instanceof UserBindPhoneSubmitVerifyCodeRspEntity)) {
						recLen = -1;
						BaseRspEntity mRespon2 = objRequestResult instanceof BaseRspEntity ? (BaseRspEntity) objRequestResult : null;
						if (mRespon2 != null && "505000".equals(mRespon2.getCode())) {
							ToastUtil.showToast(BindingPhoneNumberActivity.this, mRespon2.getMessage() + "[" + mRespon2.getCode() + "]");
						} else {
							ToastUtil.showToast(BindingPhoneNumberActivity.this, getResources().getString(R.string.toast_binding_fail));
						}
						return;
					}
					UserBindPhoneSubmitVerifyCodeRspEntity mRespon2 = (UserBindPhoneSubmitVerifyCodeRspEntity) objRequestResult;
					if (mRespon2 != null && "200".equals(mRespon2.getCode())) {
						// 成功
						if (mRespon2.getLoginUserInfoEntity() != null && !TextUtils.isEmpty(mRespon2.getLoginUserInfoEntity().getPhoneNumber())) {
							dealBindPhoneSubmitSuccess(mRespon2.getLoginUserInfoEntity().getPhoneNumber());
						}
					} else {
						// 绑定失败
						ToastUtil.showToast(BindingPhoneNumberActivity.this, getResources().getString(R.string.toast_binding_fail));
					}
					break;
			}
		}
	}

	private void dealBindPhoneVerifySuccess() {
		// 成功
		ToastUtil.showToast(BindingPhoneNumberActivity.this, R.string.toast_identify_success);
		// Resets to 60 and drops any pending tick, so a repeat request never runs two countdowns
		// at once. The first tick fires after 1000 ms and shows "59秒".
		recLen = 60;
		handler.removeMessages(SED_MESSAGE_TIME);
		Message message = handler.obtainMessage(SED_MESSAGE_TIME);
		handler.sendMessageDelayed(message, 1000);
	}
	
	private WIKDialog mDialogPhoneSubmitSucceed = null;

	@Override
	protected void onDestroy() {
		// Removes every pending countdown message, so no tick touches the views after the activity
		// is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void dealBindPhoneSubmitSuccess(String phoneNumber) {
		// Setting -1 stops a running countdown: the next tick lowers it to -2, fails the recLen >
		// 0 test and restores the button.
		recLen = -1;
		mDialogPhoneSubmitSucceed = new WIKDialog.Builder(BindingPhoneNumberActivity.this).setMessage(getString(R.string.setting_personal_binding_success, phoneNumber))
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 成功
						WIKUtils.toRightForResult(BindingPhoneNumberActivity.this, null);
					}
				}).create();
		mDialogPhoneSubmitSucceed.show();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		// Back is consumed by returning true, so leaving always goes through the bound-number
		// check in onFinishButtonClick.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 退出APP定义
			onFinishButtonClick();
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
	
	private void onFinishButtonClick() {
		// Reads the stored user at the time of the press rather than the phoneNumber cached in
		// initData.
		if (TextUtils.isEmpty(WIKDbManager.getInstance().getLoginUserInfoEntity().getPhoneNumber())) {
			showNoBindingPhoneDialogs();
		} else {
			finish();
		}
	}
	
	private WIKDialog mDialogNoBindPhone = null;

	private void showNoBindingPhoneDialogs() {
		// The dialog is built once on first use and reused on later presses.
		if (mDialogNoBindPhone == null) {
			mDialogNoBindPhone = new WIKDialog.Builder(this)
			.setTitle("亲,为了您的帐号安全")
			.setMessage("请您绑定手机号")
			.setPositiveButton("退出" ,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The activity finishes before ActivityStackManager restarts the application.
					BindingPhoneNumberActivity.this.finish();
					ActivityStackManager.getInstance().restartApplication(BindingPhoneNumberActivity.this);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();
		}
		mDialogNoBindPhone.show();
	}

	/**
	 * 验证码倒计时 Handler
	 */
	final Handler handler = new Handler() {

		// Each tick lowers recLen and shows it as seconds. While it stays above zero, another tick
		// is scheduled one second later and the button is kept unclickable and grey. When it
		// reaches zero or less, the button shows the retry text, turns red and becomes clickable
		// again. From 60, the tick at about 60 s brings it to 0.
		public void handleMessage(Message msg) { // handle message
			switch (msg.what) {
				case SED_MESSAGE_TIME:
					recLen--;
					button_setting_personal_verify_countdown.setText(recLen + "秒");
					if (recLen > 0) {
						Message message = handler.obtainMessage(SED_MESSAGE_TIME);
						handler.sendMessageDelayed(message, 1000);
						button_setting_personal_verify_countdown.setClickable(false);
						button_setting_personal_verify_countdown.setBackgroundColor(getResources().getColor(R.color.app_gray_text));
					} else {
						button_setting_personal_verify_countdown.setText(getString(R.string.password_identify_button_again));
						button_setting_personal_verify_countdown.setClickable(true);
						button_setting_personal_verify_countdown.setBackgroundColor(getResources().getColor(R.color.app_red));
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

}
