/*
 * Resets a forgotten password with two requests sent from the same screen: one for an SMS code and
 * one for the reset itself. getCode and submitData read and check the same phone and password
 * fields, and submitData also needs a six-character code. Each sets step before sending, and
 * callBack uses step to tell which request answered. The code button's countdown starts before the
 * request goes out and is stopped when a code request fails, and a successful reset closes the
 * activity. Text watchers show each clear icon only while its field has text.
 */
package com.beltetec.kashen.ui.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKGetCheckCodeTextView;
import com.beltetec.kashen.widget.WIKTitlebar;

public class ForgetPwdNewActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener,
        View.OnClickListener {

    // 请求对象
    private WIKRequestManager requestManager;

    /**
     * Sent unchanged with every code request.
     */
    private final String      RESET_TYPE = "2";
    /**
     * 0 while a code request is pending and 1 while a reset request is pending; callBack and
     * showRequestFailed read it.
     */
    private int               step       = 0;
    /** 标题栏 */
    private WIKTitlebar       mTitlebar;

    private EditText          mEditTextPhone;
    private EditText          mEditTextNewPassword;
    private EditText          mEdiTextCode;
    private WIKGetCheckCodeTextView     mGetCode;
    private Button            mButtonComplete;
    private ImageView         mImageViewPwdDelete;
    private ImageView         mImageViewDeletePhone;
    /**
     * These three hold the last trimmed field values and are read again on every click.
     */
    private String            mStringPhoneNumber;
    private String            mStringNewPassWord;
    private String            mStringCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initUI();
    }

    private void initUI() {
        // 网络请求对象
        requestManager = new WIKRequestManager(this, this);

        mTitlebar = (WIKTitlebar) findViewById(R.id.forgetPassword);
        mTitlebar.setTitlebarTitle("忘记密码");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object rightView) {}

            @Override
            public void onLeftViewClick(Object leftView) {
                WIKAnalyticsManager.getInstance().onEvent(ForgetPwdNewActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(ForgetPwdNewActivity.class), "返回");
                finish();
            }
        });

        mEditTextPhone = (EditText) findViewById(R.id.forgetPassWordPhoneEdittext);
        mImageViewDeletePhone = (ImageView) findViewById(R.id.forgetPassWordphoneDeleteImageview);
        mEditTextNewPassword = (EditText) findViewById(R.id.forgetPassWordNewPasswordEdittext);
        mEdiTextCode = (EditText) findViewById(R.id.forgetPassWordCodeEdittext);
        mGetCode = (WIKGetCheckCodeTextView) findViewById(R.id.forgetPassWordGetCode);
        mButtonComplete = (Button) findViewById(R.id.forgetPassWordCompleteButton);
        mImageViewPwdDelete = (ImageView) findViewById(R.id.forgetPassWordPwdDeleteImageview);
        mImageViewPwdDelete.setOnClickListener(this);
        mImageViewDeletePhone.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        mButtonComplete.setOnClickListener(this);


        //输入框内容监听,输入一个字符后显示X键
        mEditTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mImageViewDeletePhone.setVisibility(View.GONE);
                } else {
                    mImageViewDeletePhone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditTextNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mImageViewPwdDelete.setVisibility(View.GONE);
                } else {
                    mImageViewPwdDelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls wrap the whole switch, and no case returns early, so exit
        // is reached on every path.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.forgetPassWordphoneDeleteImageview:
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(ForgetPwdNewActivity.class), "清空手机号");
                mEditTextPhone.setText("");
                break;
            case R.id.forgetPassWordPwdDeleteImageview:
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(ForgetPwdNewActivity.class), "清空密码");
                mEditTextNewPassword.setText("");
                break;
            case R.id.forgetPassWordGetCode:
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(ForgetPwdNewActivity.class), "获取验证码");
                getCode();
                break;
            case R.id.forgetPassWordCompleteButton:
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(ForgetPwdNewActivity.class), "完成");
                submitData();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Checks the network, then the phone and then the new password, and only when all pass starts
     * the countdown and asks for a code.
     */
    private void getCode() {
        NetworkUtil.NET_TYPE netType = NetworkUtil.getNetType(this);
        if (netType == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
        } else {
            mStringPhoneNumber = mEditTextPhone.getText().toString().trim();
            mStringNewPassWord = mEditTextNewPassword.getText().toString().trim();
            // The phone must be non-empty and pass isMobileNO; the text is trimmed first, so
            // leading and trailing spaces never fail it.
            if (!TextUtils.isEmpty(mStringPhoneNumber) && WIKUtils.isMobileNO(mStringPhoneNumber)) {
                // 对密码
                if (TextUtils.isEmpty(mStringNewPassWord)) {
                    ToastUtil.showToast(this, getString(R.string.toast_password_empty));
                } else if (mStringNewPassWord.contains(" ")) {
                    ToastUtil.showToast(this, getString(R.string.toast_login_check_pwd));
                } else if (WIKUtils.CheckPasswd(mStringNewPassWord) == false) {
                    ToastUtil.showToast(this, getString(R.string.toast_login_check_pwd));
                } else {
                    // The countdown starts before the response, so callBack stops it when the code
                    // request fails.
                    mGetCode.startToCountdown();
                    showProgressDialog();
                    // Resetting step to 0 means a new code request after a reset attempt sends the
                    // next response down the code branch.
                    step = 0;
                    requestManager.requestGetCode(mStringPhoneNumber, RESET_TYPE);//获取验证码
                }
            } else {
                ToastUtil.showToast(this, "请输入正确的手机号");
            }
        }
    }

    /**
     * Runs the same phone and password checks as getCode, then needs the SMS code before sending
     * the reset.
     */
    private void submitData() {
        NetworkUtil.NET_TYPE netType = NetworkUtil.getNetType(this);
        if (netType == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
        } else {
            mStringPhoneNumber = mEditTextPhone.getText().toString().trim();
            mStringNewPassWord = mEditTextNewPassword.getText().toString().trim();
            mStringCode = mEdiTextCode.getText().toString().trim();
            if (!TextUtils.isEmpty(mStringPhoneNumber) && WIKUtils.isMobileNO(mStringPhoneNumber)) {
                // 对密码
                if (TextUtils.isEmpty(mStringNewPassWord)) {
                    ToastUtil.showToast(this, getString(R.string.toast_password_empty));
                } else if (mStringNewPassWord.contains(" ")) {
                    ToastUtil.showToast(this, getString(R.string.toast_login_check_pwd));
                } else if (WIKUtils.CheckPasswd(mStringNewPassWord) == false) {
                    ToastUtil.showToast(this, getString(R.string.toast_login_check_pwd));
                } else {
                    // 判断验证码
                    if ((TextUtils.isEmpty(mStringCode)) || (mStringCode.length() != 6)) {
                        ToastUtil.showToast(this, "短信验证码输入有误");
                    } else {
                        showProgressDialog();
                        // submitData sets step to 1 itself, so a reset works even when the code
                        // was not requested from this screen.
                        step = 1;
                        requestManager.requestResetPassword(mStringPhoneNumber, mStringNewPassWord, mStringCode);//重置密码
                    }
                }
            } else {
                ToastUtil.showToast(this, "请输入正确的手机号");
            }
        }
    }

    @Override
    public void onProcess(int ratio) {}

    @Override
    public void callBack(WIKNetConfig.ResultCode errorCode, WIKNetParams netParam, Object netData, Object extra) {

        // The dialog is dismissed for every response. A failed result or a body that is not a
        // BaseRspEntity shows a failure toast and stops the countdown for the code request.
        cancelProgressDialog();
        // Only a successful result whose body is a BaseRspEntity is read further.
        if ((netData != null) && (errorCode == WIKNetConfig.ResultCode.SUCCEED) && (netData instanceof BaseRspEntity)) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) netData;
            if (baseRspEntity != null) {
                if ("200".equals(baseRspEntity.getCode())) {
                    // A successful code request moves step to 1; a successful reset shows its
                    // toast and closes the screen.
                    if (step == 0) {
                        step = 1;
                        ToastUtil.showToast(this, "获取验证码成功");
                    } else if (step == 1) {
                        ToastUtil.showToast(this, "密码重置成功,请重新登录");
                        finish();
                    }
                } else if ("505000".equals(baseRspEntity.getCode())) {
                    ToastUtil.showToast(this, baseRspEntity.getMessage() + "[" + baseRspEntity.getCode() + "]");
                    if (step == 0) {
                        mGetCode.stopToCountdown();
                    }
                } else if ("505006".equals(baseRspEntity.getCode())) {
                    if (step == 0) {
                        mGetCode.stopToCountdown();
                    }
                } else {
                    // Any other code is handled the same way as a failed request.
                    showRequestFailed();
                }
            }
        } else {
            showRequestFailed();
        }
    }

    /** A failed code request stops the countdown; both steps say what failed. */
    private void showRequestFailed() {
        if (step == 0) {
            ToastUtil.showToast(this, "获取验证码失败");
            mGetCode.stopToCountdown();
        } else if (step == 1) {
            ToastUtil.showToast(this, "密码修改失败");
        }
    }
}
