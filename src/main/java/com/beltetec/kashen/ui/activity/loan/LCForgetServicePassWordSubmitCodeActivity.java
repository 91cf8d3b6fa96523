/*
 * Second step of the service-password reset: it receives the phone number and new password from
 * LCForgetServicePassWordActivity, lets the user type the SMS code and submits all three. The code
 * view counts down from the moment the screen opens, because it is only started after the previous
 * screen's request returned status 04. Tapping that view sends the get-code request again with the
 * flag set to true and restarts the countdown. callBack stops the countdown when a get-code
 * request fails. On a submit reply with status 03 or w0, it closes both this screen and the
 * previous one.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.respone.loan.LCAuthServicePasswordGetcodeRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCAuthServicePasswordSubmitRspEntity;
import com.beltetec.kashen.model.ActivityStackManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.WIKGetCheckCodeTextView;
import com.beltetec.kashen.widget.WIKTitlebar;

public class LCForgetServicePassWordSubmitCodeActivity extends BaseActivity implements View.OnClickListener, WIKRequestManager.OnRequestCallBackListener {

     /**
      * These are intent extra keys. LCForgetServicePassWordActivity fills both before starting
      * this screen, and initData requires both to be present.
      */
     public  static final String EXTRA_PASSWORD = "LC_FORGET_SERVICE_PASSWORD"; // 服务密码
     public  static final String EXTRA__PHONE = "LC_FORGET_PASSWORD_PHONE"; // 手机号
    
     private WIKTitlebar mTitlebar;
   
     private Button      mButtonSubmit;    //提交服务密码
    
     private EditText    mEditTextCode;    //短信验证码输入栏
  
     /**
      * Tapped to request the code again; its countdown is started and stopped from initData,
      * requestCode and callBack.
      */
     private WIKGetCheckCodeTextView     mGetMessageTv;

     private String mNumber;    // 手机号码
     private String mPassword;  // 服务密码
     
     /**
      * Trimmed text from mEditTextCode, read again on each submit.
      */
     private String mCode;  // 短信验证码
     
     private WIKRequestManager mWIKRequestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_forget_pass_word_second);
        initView();
        initData();
    }
    
    private void initView() {
        mWIKRequestManager = new WIKRequestManager(this, this);

        mTitlebar = (WIKTitlebar) findViewById(R.id.lcforgetpasswordbar);
        mTitlebar.setTitlebarTitle("短信验证码");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            
            @Override
            public void onRightViewClick(Object obj) {
                
            }
            
            @Override
            public void onLeftViewClick(Object obj) {
                finish();
            }
        });
        mButtonSubmit = (Button) findViewById(R.id.loan_forget_password_submit_btn);
        
        mGetMessageTv = (WIKGetCheckCodeTextView) findViewById(R.id.loan_forget_password_get_messgee_tv);
        mEditTextCode = (EditText) findViewById(R.id.loan_forget_service_password_code_edi);

        mGetMessageTv.setTextForShow("获取验证码", true);
        mGetMessageTv.setOnClickListener(this);
        mButtonSubmit.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // Both extras must be present before either is read; if one is missing, both fields stay
        // null and the check below closes the screen.
        if (intent != null && intent.hasExtra(EXTRA__PHONE) && intent.hasExtra(EXTRA_PASSWORD)) {
            mNumber = intent.getStringExtra(EXTRA__PHONE);
            mPassword = intent.getStringExtra(EXTRA_PASSWORD);
        }
        if (TextUtils.isEmpty(mNumber) || TextUtils.isEmpty(mPassword)) {
            ToastUtil.showToast(this, "手机号和新服务密码无效");
            finish();
        }
        
        // Started without a request of its own, since the previous screen only opens this one
        // after its request returned status 04.
        mGetMessageTv.startToCountdown();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.loan_forget_password_submit_btn:
                submitServicePssData();
                break;
            case R.id.loan_forget_password_get_messgee_tv:
                requestCode();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    private void requestCode() {

        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
        } else {
            // The countdown starts before the reply arrives; callBack stops it again if the send
            // fails.
            mGetMessageTv.startToCountdown();
            // Passes true where the first screen passes false, with the same number and password.
            mWIKRequestManager.requestLCAuthServicePasswordGetcode(mNumber, true, mPassword);    // 拿到验证码
        }
    }
    
    private void submitServicePssData() {                          // 提交

      if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
          ToastUtil.showToast(this, R.string.net_fail);
      } else {
          mCode = mEditTextCode.getText().toString().trim();
          // An empty or all-space code is rejected without sending a request.
          if (TextUtils.isEmpty(mCode)) {
              ToastUtil.showToast(this, "请输入验证码");
          } else {
              mWIKRequestManager.requestLCAuthServicePasswordSubmit(mNumber, mPassword,mCode);
          }
      }
    }

    @Override
    public void onProcess(int process) {
        
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams netParams, Object responeObj, Object otherResponeObj) {
        // Dismissed first, for replies to either request.
        cancelProgressDialog();
        if (netParams != null && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            if (netParams.getActionCode() == WIKNetConfig.ActionCode.LC_AUTH_SERVICE_PASSWORD_GETCODE) { // 获取验证码回调
                if (responeObj != null && responeObj instanceof LCAuthServicePasswordGetcodeRspEntity) {
                    LCAuthServicePasswordGetcodeRspEntity rspEntity = (LCAuthServicePasswordGetcodeRspEntity) responeObj;
                    if (rspEntity != null && rspEntity.getCode().equals("200")) {
                        // Status 04 needs no action, so the running countdown goes on; any other
                        // status stops it and shows the server's content text.
                        if ("04".equalsIgnoreCase(rspEntity.getStatus())){ //验证码发送成功
                            }else {
                            mGetMessageTv.stopToCountdown();
                            ToastUtil.showToast(this, rspEntity.getContent());
                        }
                    } else if (rspEntity != null && rspEntity.getCode().equals("505000")) {
                        mGetMessageTv.stopToCountdown();
                        ToastUtil.showToast(this,rspEntity.getMessage()+"["+rspEntity.getCode()+"]");
                    } else {
                        mGetMessageTv.stopToCountdown();
                        ToastUtil.showToast(this, "获取验证码失败");
                    }
                }
                 
            }
            else if (netParams.getActionCode() == WIKNetConfig.ActionCode.LC_AUTH_SERVICE_PASSWORD_SUBMIT) {
                if (responeObj != null && responeObj instanceof LCAuthServicePasswordSubmitRspEntity) {
                    LCAuthServicePasswordSubmitRspEntity lcAuthServicePasswordSubmitRspEntity = (LCAuthServicePasswordSubmitRspEntity) responeObj;
                    if (lcAuthServicePasswordSubmitRspEntity != null && lcAuthServicePasswordSubmitRspEntity.getCode().equals("200")) {
                        // Status 03 and status w0 both count as success: the first screen is
                        // removed through ActivityStackManager and then this one finishes, so
                        // neither reset screen stays open.
                        if ("03".equals(lcAuthServicePasswordSubmitRspEntity.getStatus()) || "w0".equals(lcAuthServicePasswordSubmitRspEntity.getStatus())) {
                            ActivityStackManager.getInstance().finishActivityOfClass(LCForgetServicePassWordActivity.class);
                                finish();
                        } else {
                            // Any other status leaves this screen open with the server's content
                            // text, so a different code can be entered and submitted.
                            ToastUtil.showToast(LCForgetServicePassWordSubmitCodeActivity.this, lcAuthServicePasswordSubmitRspEntity.getContent());
                        }
                    } else if (lcAuthServicePasswordSubmitRspEntity != null && lcAuthServicePasswordSubmitRspEntity.getCode().equals("505000")) {
                        ToastUtil.showToast(LCForgetServicePassWordSubmitCodeActivity.this,lcAuthServicePasswordSubmitRspEntity.getMessage()+"["+lcAuthServicePasswordSubmitRspEntity.getCode()+"]");
                    } else {
                        ToastUtil.showToast(LCForgetServicePassWordSubmitCodeActivity.this, "设置密码失败");
                    }
                } 
            }
        } else {
            // A null netParams cannot be matched to a request, so the countdown is stopped as if a
            // get-code request had failed; a failed submit leaves the countdown running.
            if (netParams == null || netParams.getActionCode() == WIKNetConfig.ActionCode.LC_AUTH_SERVICE_PASSWORD_GETCODE) {
                mGetMessageTv.stopToCountdown();
            }
            // A String response is the failure text to show; any other kind of response falls back
            // to a generic message.
            if (responeObj != null && responeObj instanceof String) {
                ToastUtil.showToast(LCForgetServicePassWordSubmitCodeActivity.this, String.valueOf(responeObj));
            } else {
                ToastUtil.showToast(LCForgetServicePassWordSubmitCodeActivity.this, "请求失败");
            }
        }
    }
}
