/*
 * Screen where the logged-in user resets the transaction password by giving a verification code,
 * their name, their ID card number and a new password. On creation it sets up the views and then
 * shows the stored login user's phone number, masked. Tapping the code button checks the network,
 * shows a progress dialog, starts the button's countdown and asks the request manager for a code.
 * Tapping reset validates the four inputs into fields and submits them. Both requests report back
 * through callBack, which closes the dialog, stops the countdown when the code request fails, and
 * turns the server's response code into a toast; the screen finishes only after a successful
 * reset.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.WIKGetCheckCodeTextView;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 重置交易密码
 *
 */
public class LCResetTraderPwdActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener, View.OnClickListener {
    
    private WIKTitlebar           mTitlebar;
    private WIKRequestManager     mWIKRequestManager;
    
    private TextView mTvUesrResetTraderPwdPhone;//显示的手机号
    private EditText mEtUesrResetTraderPwdVerificationCode;//验证码
    private WIKGetCheckCodeTextView mTvUesrResetTraderPwdGetVerificationCode;//获取验证码按钮
    private EditText mEtUesrResetTraderPwdName;//姓名
    private EditText mEtUesrResetTraderPwdNum;//身份证号码
    private EditText mEtUesrResetTraderPwdTransactionNum;//新的交易密码
    private TextView mTvUesrResetTraderPwdTransactionNumShow;//明文展示
    private Button mBtnUesrResetTraderPwdReset;//重置
    
    /**
     * Filled from the edit texts by onClick; logicUserPayPwdResetSubmit sends these fields, so
     * they must be set before it runs.
     */
    private String verifyCode = "";
    private String name = "";
    private String idCard = "";
    private String newPwd = "";
    
    /**
     * Stays empty when no login user is stored, and in that case the phone label is left
     * untouched.
     */
    private String mPhone = "";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_activity_user_reset_trader_pwd);
        // initUI must run before initData, because initData writes the masked phone into a view
        // that initUI looks up.
        initUI();
        initData();
    }
    
    private void initUI() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarUserResetTraderPwd);
        mTitlebar.setTitlebarTitle("重置交易密码");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onRightViewClick(Object v) {
                
            }
            
            @Override
            public void onLeftViewClick(Object rightView) {
                WIKAnalyticsManager.getInstance().onEvent(LCResetTraderPwdActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCResetTraderPwdActivity.class), "返回");
                finish();
            }
        });
        
        mTvUesrResetTraderPwdPhone = (TextView) findViewById(R.id.tvUesrResetTraderPwdPhone);
        mEtUesrResetTraderPwdVerificationCode = (EditText) findViewById(R.id.etUesrResetTraderPwdVerificationCode);
        mTvUesrResetTraderPwdGetVerificationCode = (WIKGetCheckCodeTextView) findViewById(R.id.tvUesrResetTraderPwdGetVerificationCode);
        mEtUesrResetTraderPwdName = (EditText) findViewById(R.id.etUesrResetTraderPwdName);
        mEtUesrResetTraderPwdNum = (EditText) findViewById(R.id.etUesrResetTraderPwdNum);
        mEtUesrResetTraderPwdTransactionNum = (EditText) findViewById(R.id.etUesrResetTraderPwdTransactionNum);
        mTvUesrResetTraderPwdTransactionNumShow = (TextView) findViewById(R.id.tvUesrResetTraderPwdTransactionNumShow);
        mBtnUesrResetTraderPwdReset = (Button) findViewById(R.id.btnUesrResetTraderPwdReset);
        mBtnUesrResetTraderPwdReset.setOnClickListener(this);
        mTvUesrResetTraderPwdTransactionNumShow.setOnClickListener(this);
        mTvUesrResetTraderPwdGetVerificationCode.setOnClickListener(this);
    }
    
    private void initData() {
        // Passing this twice makes the activity both the context and the listener, so every reply
        // arrives in callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);
        
        if (LoginUserDbUtils.getInstance().getLoginUserInfo() != null) {
            mPhone = LoginUserDbUtils.getInstance().getLoginUserInfo().getPhoneNumber();
        }
        // Masks the digits at index 3 to 6, so 12345678901 becomes 123****8901; requiring at least
        // 11 characters keeps both substring calls in range.
        if (!TextUtils.isEmpty(mPhone) && mPhone.length() >= 11) {
            String phoneNum = mPhone.substring(0, 3) + "****" + mPhone.substring(7, mPhone.length());
            mTvUesrResetTraderPwdPhone.setText(phoneNum);
        }
    }
    
    /**
     * 获取验证码
     */
    private void logicGetCheckCode() {
        // With the network off, only a toast is shown; no dialog or countdown starts.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(LCResetTraderPwdActivity.this, R.string.net_fail);
        } else {
            this.showProgressDialog();
            // The countdown begins before the request goes out; callBack stops it again if the
            // request or its reply fails, so the user can ask again.
            mTvUesrResetTraderPwdGetVerificationCode.startToCountdown();
            mWIKRequestManager.requestUserPayPwdResetGetCode();
        }
    }
    
    private void logicUserPayPwdResetSubmit() {
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
        } else {
            this.showProgressDialog();
            // Sends the values stored by the reset click; the progress dialog stays up until
            // callBack cancels it.
            mWIKRequestManager.requestUserPayPwdResetSubmit(verifyCode, name, idCard, newPwd);
        }
    }
    
    @Override
    public void onProcess(int process) {
        
    }
    
    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object data, Object tag) {
        // Cancelled first for every reply, whichever request it answers and whether or not it
        // succeeded.
        this.cancelProgressDialog();
        
        // A failed result for the code request stops the countdown here; a successful result whose
        // body reports failure is handled below.
        if (params != null && resultCode != WIKNetConfig.ResultCode.SUCCEED
                && params.getActionCode() == WIKNetConfig.ActionCode.USER_PAYPWD_RESET_GETCODE) {
            mTvUesrResetTraderPwdGetVerificationCode.stopToCountdown();
        }
        
        if (params != null && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            if (params.getActionCode() == WIKNetConfig.ActionCode.USER_PAYPWD_RESET_GETCODE) {
                // 获取验证码
                
                if (data != null && data instanceof BaseRspEntity) {
                    BaseRspEntity tmpEntity = (BaseRspEntity) data;
                    // A succeeded request whose body code is not 200 also counts as failure. Only
                    // 505000 shows the server's message with its code, e.g. "message[505000]"; any
                    // other code gets a generic toast. On 200 nothing is shown and the countdown
                    // keeps running.
                    if (tmpEntity == null || !"200".equals(tmpEntity.getCode())) {
                        mTvUesrResetTraderPwdGetVerificationCode.stopToCountdown();
                        
                        if (tmpEntity != null && "505000".equals(tmpEntity.getCode())) {
                            ToastUtil.showToast(this, tmpEntity.getMessage() + "[" + tmpEntity.getCode() + "]");
                        } else {
                            ToastUtil.showToast(this, "获取验证码失败，请稍后再试");
                        }
                    }
                }
            } else if (params.getActionCode() == WIKNetConfig.ActionCode.USER_PAYPWD_RESET_SUBMIT) {
                // 提交重置交易密码
                if (data != null && data instanceof BaseRspEntity) {
                    BaseRspEntity tmpEntity = (BaseRspEntity) data;
                    // Only code 200 shows success and finishes the screen. 505000 and 400001 show
                    // the server message with its code, and any other code shows a generic failure
                    // toast. If data is not a BaseRspEntity, no toast is shown at all.
                    if (tmpEntity != null && "200".equals(tmpEntity.getCode())) {
                        ToastUtil.showToast(this, "重置交易密码成功");
                        finish();
                    } else if (tmpEntity != null && ("505000".equals(tmpEntity.getCode()) || "400001".equals(tmpEntity.getCode()))) {
                        ToastUtil.showToast(this, tmpEntity.getMessage() + "[" + tmpEntity.getCode() + "]");
                    } else {
                        ToastUtil.showToast(this, "重置交易密码失败，请稍后再试");
                    }
                }
            }
        }
        
    }
    
    @Override
    public void onClick(View v) {
        // Every path out of onClick, including each early return below, calls onClickEventExit to
        // pair with this enter call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tvUesrResetTraderPwdGetVerificationCode:
                WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(LCResetTraderPwdActivity.class), "获取验证码");
                // The countdown starts once the request is sent, before any reply.
                logicGetCheckCode();
                break;
            case R.id.tvUesrResetTraderPwdTransactionNumShow:// 明文展示密码
                WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(LCResetTraderPwdActivity.class), "展示密码");
                // Reveals the password by switching the input type to a visible-password type,
                // then sets the cursor at the length of the trimmed text. Nothing here switches it
                // back to hidden, so later taps leave it visible.
                newPwd = mEtUesrResetTraderPwdTransactionNum.getText().toString().trim();
                mEtUesrResetTraderPwdTransactionNum.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mEtUesrResetTraderPwdTransactionNum.setSelection(newPwd.length());
                break;
                
            case R.id.btnUesrResetTraderPwdReset:// 重置
                WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(LCResetTraderPwdActivity.class), "重置交易密码");
                // Fields are checked in this order: code, name, ID, new password. The first empty
                // one shows its toast and stops the click, and the fields read before it keep
                // their new values.
                verifyCode = mEtUesrResetTraderPwdVerificationCode.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtil.showToast(this, "请输入验证码");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                name = mEtUesrResetTraderPwdName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(this, "请输入姓名");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                idCard = mEtUesrResetTraderPwdNum.getText().toString().trim();
                // Only the length is checked: 15 or 18 characters passes, while 17, for example,
                // fails. No digit or checksum test is made.
                if (TextUtils.isEmpty(idCard) || (idCard.length() != 15 && idCard.length() != 18)) {
                    ToastUtil.showToast(this, "请输入正确的身份证号");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // The new password is only checked for being non-empty; no length rule applies on
                // this screen.
                newPwd = mEtUesrResetTraderPwdTransactionNum.getText().toString().trim();
                if (TextUtils.isEmpty(newPwd)) {
                    ToastUtil.showToast(this, "请输入新交易密码");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                
                logicUserPayPwdResetSubmit();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
