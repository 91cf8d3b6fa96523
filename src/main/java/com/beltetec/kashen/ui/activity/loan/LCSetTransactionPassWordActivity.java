/*
 * First step of setting a transaction password. A password entry widget reports each completed
 * entry through a listener, and the next-step button checks that value before forwarding it. The
 * value goes to LCCompleteTransactionPassWordActivity under the extra key "pwd", and this screen
 * then closes itself. The request manager's callbacks have empty bodies.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.SecurityPasswordEditText;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 设置交易密码
 *
 */
public class LCSetTransactionPassWordActivity extends BaseActivity implements View.OnClickListener, WIKRequestManager.OnRequestCallBackListener {
    
    private SecurityPasswordEditText mPassworEdi;
    private WIKRequestManager     mWIKRequestManager;
    private Button                mSecondStep;
    private WIKTitlebar           mTitlebar;
    /**
     * Null until the widget reports a completed entry, and holds the latest completed value after
     * that.
     */
    String mPassWord;
    
    /**
     * The widget calls onNumCompleted with the whole entry; the value stored here is what the
     * button check later reads.
     */
    private SecurityPasswordEditText.SecurityEditCompleListener mSecurityEditCompleListener = new SecurityPasswordEditText.SecurityEditCompleListener() {
        @Override
        public void onNumCompleted(String num) {
            mPassWord = num;

        }
        
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settransaction_pass_word);
        initView();
    }
    
    private void initView() {
        mWIKRequestManager = new WIKRequestManager(this, this);
        mPassworEdi = (SecurityPasswordEditText) findViewById(R.id.lc_setpassowrod_edi);
        mPassworEdi.setSecurityEditCompleListener(mSecurityEditCompleListener);
        mSecondStep = (Button) findViewById(R.id.lc_transtion_after_step);
        mTitlebar = (WIKTitlebar) findViewById(R.id.lcsettranstionpassowrd);
        mTitlebar.setTitlebarTitle("设置交易密码");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onRightViewClick(Object v) {
                
            }
            
            @Override
            public void onLeftViewClick(Object rightView) {
                WIKAnalyticsManager.getInstance().onEvent(LCSetTransactionPassWordActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCSetTransactionPassWordActivity.class), "返回");
                finish();
            }
        });
        mSecondStep.setOnClickListener(this);
    }
    
    
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.lc_transtion_after_step:
                // TextUtils.isEmpty also covers null, so tapping before any completed entry shows
                // the toast. Any length other than 6, such as 5, is rejected too.
                if (TextUtils.isEmpty(mPassWord) || mPassWord.length() != 6) {
                    ToastUtil.showToast(this, "请输入六位密码");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                Intent intent = new Intent(this, LCCompleteTransactionPassWordActivity.class);
                intent.putExtra("pwd", mPassWord);
                startActivity(intent);
                // finish does not end this method, so the analytics event below is still recorded.
                finish();
                WIKAnalyticsManager.getInstance().onEvent(LCSetTransactionPassWordActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCSetTransactionPassWordActivity.class), "设置交易密码");
                break;
            default:
                break;
        }
        // Pairs with the enter call; the early return above makes its own exit call.
        NBSEventTraceEngine.onClickEventExit();
    }
    
    @Override
    public void onProcess(int process) {
        
    }
    
    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object data, Object tag) {
        
    }
}
