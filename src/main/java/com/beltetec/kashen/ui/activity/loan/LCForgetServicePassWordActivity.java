/*
 * Starts the service-password reset for the user's phone number. On creation it masks the number
 * for display and sends a get-code request with no password. The reply's method decides what
 * happens next: methods 0 and 1 close the screen with a notice, and method 2 reveals the password
 * field and submit button. Submitting sends the same request again, now with the trimmed new
 * password, and a reply with status 04 opens LCForgetServicePassWordSubmitCodeActivity with the
 * number and password. mPassword holds the password of the last request, which lets callBack tell
 * the two kinds of reply apart.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.respone.loan.LCAuthServicePasswordGetcodeRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.webview.WebViewActivity;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * Acts both as its own click listener and as the callback for every request made through
 * mWIKRequestManager.
 */
public class LCForgetServicePassWordActivity extends BaseActivity implements View.OnClickListener, WIKRequestManager.OnRequestCallBackListener {

    private Button mSubmitBtn;

    private LinearLayout mServiceLin;   // 输入服务密码根布局

    private TextView mEditTextPh;       // 显示手机号
    private EditText mPassWordEdi;      // 新的服务密码输入栏

    private TextView mOhterWayTv;       // 其他密码获取方式

    private WIKTitlebar mTitlebar;
    
    /**
     * Taken first from the loan user record, falling back to the login user record; it is kept
     * unmasked for requests and intent extras.
     */
    private String mNumber;    // 手机号码
    /**
     * Null for the first request made in onCreate and set to the typed password on submit;
     * callBack reads it to choose between the method branch and the status branch.
     */
    private String mPassword;  // 新密码

    private WIKRequestManager mWIKRequestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_forget_pass_word);
        
        // initView must run first: initData writes to mEditTextPh, and requestCode needs the
        // mWIKRequestManager created there.
        initView();
        initData();
        // A null password asks the server which reset method applies; callBack handles that answer
        // through its empty-mPassword branch.
        requestCode(null);
    }
    
    private void initView() {
        mWIKRequestManager = new WIKRequestManager(this, this);
        
        mTitlebar = (WIKTitlebar) findViewById(R.id.lcforgetpasswordbar);
        mTitlebar.setTitlebarTitle("忘记服务密码");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            
            @Override
            public void onRightViewClick(Object obj) {
            }
            
            @Override
            public void onLeftViewClick(Object obj) {
                WIKAnalyticsManager.getInstance().onEvent(LCForgetServicePassWordActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCForgetServicePassWordActivity.class), "返回");
                finish();
            }
        });
        mSubmitBtn = (Button) findViewById(R.id.loan_forget_password_submit_btn);
        
        mServiceLin = (LinearLayout) findViewById(R.id.loan_forget_service_password_lin);
        
        mEditTextPh = (TextView) findViewById(R.id.loan_forget_passwrord_number_edi);
        mPassWordEdi = (EditText) findViewById(R.id.loan_forget_service_passwor_edi);
        mOhterWayTv = (TextView) findViewById(R.id.loan_forget_password_ohter_way_tv);

        mOhterWayTv.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);

        // Both stay hidden until a reply reports method 2, so nothing can be submitted before the
        // method is known.
        mServiceLin.setVisibility(View.GONE);
        mSubmitBtn.setVisibility(View.GONE);
    }
    
    private void initData() {
        //手机号
     	if (LoginUserDbUtils.getInstance().getLCUserInfo() != null
     	        && LoginUserDbUtils.getInstance().getLCUserInfo().getMobilePhoneNo() != null ) {
     	    mNumber = LoginUserDbUtils.getInstance().getLCUserInfo().getMobilePhoneNo();
     	}

        // Covers a missing loan user record, a null number and an empty one alike.
        if (TextUtils.isEmpty(mNumber)) {
            mNumber = LoginUserDbUtils.getInstance().getLoginUserInfo().getPhoneNumber();
        }

     	// Keeps the first three characters and everything from index 7 on, replacing indices 3 to
     	// 6; for example, 12345678901 is shown as 123****8901. Numbers shorter than 8 characters
     	// would make substring(7) throw, so they close the screen instead.
     	if (!TextUtils.isEmpty(mNumber) && mNumber.length()>=8) {
            String number = mNumber.substring(0,3) + "****" + mNumber.substring(7,mNumber.length());
            mEditTextPh.setText(number);
        } else{
            ToastUtil.showToast(this, "获取手机号失败");
            finish();
        }
        
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.loan_forget_password_ohter_way_tv:  // 重置服务密码其他方式
                onOtherGetPwdButtonClick();
                WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(LCForgetServicePassWordActivity.class), "密码获取方式");
                break;
            case R.id.loan_forget_password_submit_btn:
                if (mPassWordEdi.getVisibility() != View.VISIBLE) {
                    mPassWordEdi.setVisibility(View.VISIBLE);
                    
                }
                // The trim check rejects input made only of spaces, and the text is trimmed the
                // same way before it is sent.
                if (TextUtils.isEmpty(mPassWordEdi.getText()) || TextUtils.isEmpty(mPassWordEdi.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请输入新的服务密码");
                    // The early return skips the onClickEventExit at the end of the method, so it
                    // is called here to keep enter and exit paired.
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                requestCode(mPassWordEdi.getText().toString().trim());
                WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(LCForgetServicePassWordActivity.class), "提交新的服务密码");
            
            break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 重置方式点击事件
     */
    private void onOtherGetPwdButtonClick() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("EXTRA_WEBVIEW_TITLE", "密码获取方式");
        intent.putExtra("EXTRA_WEBVIEW_URL", WIKConfigManager.WEB_URL.LC_GETPHONEPWD);
        WIKUtils.toLeftAnim(this, intent, false);
    }

    private void requestCode(String pwd) {  // 获取短信验证码
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
        } else {
            // Needs at least 11 characters, more than the 8 that initData needs for masking, so a
            // 9 or 10 character number is shown masked but then closes the screen here.
            if (!TextUtils.isEmpty(mNumber) && mNumber.length()>=11) {
                // Stored before the request because callBack gets no password back and relies on
                // this field to know whether the reply is for the first request or for a submit.
                mPassword = pwd;
                mWIKRequestManager.requestLCAuthServicePasswordGetcode(mNumber, false, mPassword);    // 拿到验证码
            } else {
                ToastUtil.showToast(this, "手机号无效");
                finish();
            }
             
        }
    }

    @Override
    public void onProcess(int process) {
        
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams netParams, Object responeObj, Object otherResponeObj) {
        // Runs before any branch so the dialog is dismissed on success and on failure alike.
        cancelProgressDialog();
        if (netParams != null && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            if (netParams.getActionCode() == WIKNetConfig.ActionCode.LC_AUTH_SERVICE_PASSWORD_GETCODE) { // 获取验证码回调
                if (responeObj != null && responeObj instanceof LCAuthServicePasswordGetcodeRspEntity) {
                   LCAuthServicePasswordGetcodeRspEntity rspEntity = (LCAuthServicePasswordGetcodeRspEntity) responeObj;
                   // Code 200 only means the call went through; method and status then carry the
                   // actual outcome.
                   if (rspEntity != null && rspEntity.getCode().equals("200")) {
                       // An empty mPassword marks the reply to the opening request made in
                       // onCreate.
                       if (TextUtils.isEmpty(mPassword)) {
                        if ("0".equals(rspEntity.getMethod())) { //获取方式 0：空不支持验证 1：短信随机密码 2：用户设置服务密码
                            ToastUtil.showToast(LCForgetServicePassWordActivity.this, "服务密码暂时不支持在线重置，请转至运营商重置");
                            finish();
                       } else if (rspEntity.getMethod().equals("1")){
                           ToastUtil.showToast(LCForgetServicePassWordActivity.this, "已发送短信随机服务密码");
                           finish();
                       } else if (rspEntity.getMethod().equals("2")) {
                           // Method 2 lets the user set the password on this screen, so the input
                           // row and button appear and the screen stays open.
                           mServiceLin.setVisibility(View.VISIBLE);
                           mSubmitBtn.setVisibility(View.VISIBLE);
                       } 
                       } else {
                           // Status 04 on the submit request moves on to the code entry screen;
                           // this screen stays on the stack until that screen closes it after a
                           // successful submit.
                           if ("04".equals(rspEntity.getStatus())) {
                               Intent intent = new Intent(this,LCForgetServicePassWordSubmitCodeActivity.class);
                               intent.putExtra(LCForgetServicePassWordSubmitCodeActivity.EXTRA__PHONE, mNumber);
                               intent.putExtra(LCForgetServicePassWordSubmitCodeActivity.EXTRA_PASSWORD, mPassword);
                               startActivity(intent);
                           }else {
                            ToastUtil.showToast(this, rspEntity.getContent());
                        }
                       }
                   } else if (rspEntity != null && rspEntity.getCode().equals("505000")) {
                       ToastUtil.showToast(LCForgetServicePassWordActivity.this, rspEntity.getMessage()+"["+rspEntity.getCode()+"]");
                   } else {
                       ToastUtil.showToast(LCForgetServicePassWordActivity.this, "请求失败");
                   }
                    
                }
            }
        } else {
            // On failure, a String response is shown as the error text; anything else gets a
            // generic toast.
            if (responeObj != null && responeObj instanceof String) {
                ToastUtil.showToast(this, String.valueOf(responeObj));
            } else {
                ToastUtil.showToast(this, "请求失败");
            }
        }
    }
   
}
