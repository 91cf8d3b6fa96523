/*
 * Screen telling the user that a loan application is under review. The title bar's back button and
 * the done button both close it with finish, and the right-hand title action does nothing.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 我要用钱，申请审核页面
 *
 */
public class LCTipsReviewInActivity extends BaseActivity implements View.OnClickListener {
    
    private WIKTitlebar mTitlebar;
    private Button mButtonDone;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lc_tips_reviewing);
        initView();
    }
    
    private void initView() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.lctipsreviewingtitle);
        mTitlebar.setTitlebarTitle("申请中");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onRightViewClick(Object v) {
                
            }
            
            @Override
            public void onLeftViewClick(Object rightView) {
                finish();
            }
        });
        
        mButtonDone = (Button) findViewById(R.id.btn_tips_reviews_applying);
        mButtonDone.setOnClickListener(this);
    }
    
    
    
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_tips_reviews_applying:
                onDoneButtonClick();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Behaves the same as back: it only finishes the activity and returns to whichever screen
     * started it.
     */
    private void onDoneButtonClick() {
        finish();
    }
}
