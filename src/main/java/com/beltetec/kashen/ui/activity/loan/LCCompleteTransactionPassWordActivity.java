/*
 * A loan screen that sets the transaction password. It reads the password from the "pwd" intent
 * extra, and then collects an SMS code, a real name and an ID number. Tapping the code view starts
 * a countdown and requests an SMS code. Submitting sends the code, name, ID number and password
 * together. Every server response comes back through callBack, which uses the action code to tell
 * the two requests apart. After a successful submit, it marks the stored loan user as having a pay
 * password, opens the borrow page and closes this screen.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.widget.WIKGetCheckCodeTextView;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 贷款 设置交易密码界面
 * 
 * @ClassName: LCCompleteTransactionPassWordActivity
 * 
 */
public class LCCompleteTransactionPassWordActivity extends BaseActivity implements View.OnClickListener,
        WIKRequestManager.OnRequestCallBackListener {

    // 请求管理类
    private WIKRequestManager mWIKRequestManager;

    /**
     * 获取短信验证码按钮
     */
    private WIKGetCheckCodeTextView mGetCode;

    /**
     * 验证码输入框
     */
    private EditText mCodeEdi;

    /**
     * 提交按钮
     */
    private Button mSubmitBut;
    /**
     * 标题按钮
     */
    private WIKTitlebar mTitlebar;

    /**
     * 手机号码
     */
    private String mNumber;
    /**
     * 手机号
     */
    private TextView mPhoneNumberTv;

    /**
     * 姓名输入框
     */
    private EditText mNameEdi;

    /**
     * 身份证号码输入框
     */
    private EditText mIdCardEdi;

    /**
     * 交易密码
     */
    private String mPwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_password);

        // initView must run first because initData writes the masked phone number into
        // mPhoneNumberTv, which is only assigned in initView.
        initView();
        initData();
    }

    private void initView() {
        // The activity is passed as both context and listener, so both requests answer through
        // callBack and onProcess below.
        mWIKRequestManager = new WIKRequestManager(this, this);

        mGetCode = (WIKGetCheckCodeTextView)findViewById(R.id.lc_complete_password_get_code_tv);

        mPhoneNumberTv = (TextView)findViewById(R.id.lc_complete_password_get_phone_dei);
        mCodeEdi = (EditText)findViewById(R.id.lc_complete_password_get_code_edi);
        mNameEdi = (EditText)findViewById(R.id.lc_complete_password_name_edi);
        mIdCardEdi = (EditText)findViewById(R.id.lc_complete_password_id_card_dei);
        mSubmitBut = (Button)findViewById(R.id.lc_complete_password_submit_but);
        mSubmitBut.setOnClickListener(this);
        mGetCode.setOnClickListener(this);

        mTitlebar = (WIKTitlebar)findViewById(R.id.lccompletepassword);
        mTitlebar.setTitlebarTitle("设置交易密码");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        // Only the left (back) icon does anything; the right-view callback is left empty.
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object object) {

            }

            @Override
            public void onLeftViewClick(Object object) {
                LCCompleteTransactionPassWordActivity.this.finish();
            }
        });

    }

    private void initData() {
        Intent i = getIntent();
        // If the extra is absent, mPwd keeps its "" default and is caught by the empty check
        // below.
        if (i != null && i.hasExtra("pwd")) {
            mPwd = i.getExtras().getString("pwd");
        }
        // finish() does not end this method; the else branch is what keeps the phone lookup from
        // running on the way out.
        if (TextUtils.isEmpty(mPwd)) {
            ToastUtil.showToast(this, "未获取到输入的交易密码");
            finish();
        }else{
            mNumber = LoginUserDbUtils.getInstance().getLCUserInfo().getMobilePhoneNo();
            // With "13812345678", the result is "138" + "****" + "5678" = "138****5678". With 8
            // characters, "12345678" becomes "123****8". Numbers shorter than 8 leave the view
            // unchanged.
            if (!TextUtils.isEmpty(mNumber) && mNumber.length() >= 8) {
                String strNumber = mNumber.substring(0, 3) + "****" + mNumber.substring(7, mNumber.length());
                mPhoneNumberTv.setText(strNumber);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Enter and exit are paired around the switch, so a new case that returns early would skip
        // onClickEventExit.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.lc_complete_password_get_code_tv:// 获取短信验证码
                getCode();
                break;
            case R.id.lc_complete_password_submit_but:// 提交信息
                submitData();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 获取验证码,从服务器发送短信验证吗
     */
    private void getCode() {
        // When the network is disabled, only a toast is shown and neither the countdown nor the
        // request starts.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
        } else {
            // The countdown starts before the request goes out. It is stopped in callBack when the
            // request fails or the server answers with a code other than "200".
            mGetCode.startToCountdown();
            showProgressDialog();
            mWIKRequestManager.requestUserPayPwdGetCode();
        }
    }

    /**
     * 提交数据,服务器保存用户的真实姓名,身份证号码和交易密码
     */
    private void submitData() {
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
        } else {
            // idCardNum holds the verification-code field. The three values go to
            // requestUserPayPwdSubmit as code, name, ID number, then the stored mPwd.
            String idCardNum = mCodeEdi.getText().toString().trim();// 验证码
            String mName = mNameEdi.getText().toString().trim();// 姓名
            String mIdCard = mIdCardEdi.getText().toString().trim();// 身份证号

            // The fields are checked in this order: code, name, ID number. Only the first empty
            // one is reported, and no request is sent until all three are filled.
            if (TextUtils.isEmpty(idCardNum)) {
                ToastUtil.showToast(this, "验证码不能为空");
            } else if (TextUtils.isEmpty(mName)) {
                ToastUtil.showToast(this, "请输入名字");
            } else if (TextUtils.isEmpty(mIdCard)) {
                ToastUtil.showToast(this, "请输入身份证号");
            } else {
                // The dialog stays up until callBack cancels it, whatever the outcome.
                showProgressDialog();
                mWIKRequestManager.requestUserPayPwdSubmit(idCardNum, mName, mIdCard, mPwd);
            }
        }
    }

    /**
     * Progress updates are ignored; only the final callBack matters here.
     */
    @Override
    public void onProcess(int requestCode) {

    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object responseObject, Object object) {
        // Cancelling first means every branch below, including ignored responses, removes the
        // progress dialog.
        cancelProgressDialog();

        // A SUCCEED result whose response is not a BaseRspEntity falls through every check and
        // shows nothing.
        if (params != null && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            if (params.getActionCode() == WIKNetConfig.ActionCode.USER_PAYPWD_GETCODE) {// 短信
                                                                            // 验证码获取
                if (responseObject != null && responseObject instanceof BaseRspEntity) {
                    BaseRspEntity entity = (BaseRspEntity)responseObject;
                    // The code is compared with "200" ignoring case; any other value counts as a
                    // server-side refusal.
                    if ("200".equalsIgnoreCase(entity.getCode())) {
                        ToastUtil.showToast(this, "验证码已发送到您手机,请注意查收");
                    } else {
                        mGetCode.stopToCountdown();
                        String errorMsg = entity.getMessage();
                        if (TextUtils.isEmpty(errorMsg)) {
                            // With code "500" and no message, the toast reads "验证码获取失败[code=500]".
                            errorMsg = "验证码获取失败[code=" + entity.getCode() + "]";
                        }
                        ToastUtil.showToast(this, errorMsg);
                    }
                }
            }else if (params.getActionCode() == WIKNetConfig.ActionCode.USER_PAYPWD_SUBMIT) {// 完善信息
                if (responseObject != null && responseObject instanceof BaseRspEntity) {
                    BaseRspEntity entity = (BaseRspEntity)responseObject;
                    if ("200".equalsIgnoreCase(entity.getCode())) {
                        // The loan user now has a pay password, which the borrow page's opener
                        // checks (marked like the apply steps mark theirs). This screen finishes
                        // after opening the borrow page, so Back does not return to it.
                        LoginUserDbUtils.getInstance().getLCUserInfo().setHasPayPwd(true);
                        UIUtils.openLCBorrowMoneyPage(this, null);
                        this.finish();
                    }else{
                        // The failure toast prefers the server's message and falls back to the
                        // code. The screen stays open so the user can correct the input and submit
                        // again.
                        String errorMsg = entity.getMessage();
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = "交易密码设置失败[code=" + entity.getCode() + "]";
                        }
                        ToastUtil.showToast(this, errorMsg);
                    }
                }
            }
        } else {
            // The countdown is stopped only for a failed code request or when params is null. A
            // failed submit leaves any running countdown alone. Both cases show the
            // network-failure toast.
            if (params == null || params.getActionCode() == WIKNetConfig.ActionCode.USER_PAYPWD_GETCODE) {
                mGetCode.stopToCountdown();
            }
            ToastUtil.showToast(this, R.string.net_fail);
        }
    }

}
