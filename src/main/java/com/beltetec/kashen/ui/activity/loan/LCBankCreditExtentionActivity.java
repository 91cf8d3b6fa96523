/*
 * Shows the "bank credit in progress" notice page. The back arrow only closes it. Its button opens
 * the app home page and then closes this page, so it is not left behind the home page.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * [随借随还贷] - [银行授信中]  页面
 */
public class LCBankCreditExtentionActivity extends BaseActivity {
    
    /** title bar相关 */
    private WIKTitlebar mTitlebar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lc_bankcredit_extention);
        initUi();
    }

    private void initUi(){
        Button mFinish;
        mFinish = (Button)findViewById(R.id.lc_bank_aution);

        /** titlebar初始化 */
        mTitlebar = (WIKTitlebar)findViewById(R.id.lcbankcreditextention);
        mTitlebar.setTitlebarTitle("银行授信中");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            
            @Override
            public void onRightViewClick(Object v) {
            }
            
            @Override
            public void onLeftViewClick(Object v) {
                finish();
            }
        });

        // Home is opened before finish() so that the new page starts from this activity's context
        // while it is still alive.
        mFinish.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                UIUtils.openLCHomePage(LCBankCreditExtentionActivity.this);
                finish(); 
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
