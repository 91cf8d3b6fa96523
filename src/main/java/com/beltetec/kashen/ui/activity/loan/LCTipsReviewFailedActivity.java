/*
 * Screen shown when a loan application has failed review, with a title bar, a done button and a
 * tappable image. The back button and the done button both just close the screen. Tapping the
 * image flips its selected state. Nothing is loaded or sent over the network.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 我要用钱，申请审核中失败页面
 *
 */
public class LCTipsReviewFailedActivity extends BaseActivity implements View.OnClickListener {
    
    private WIKTitlebar mTitlebar;
    private Button mButtonDone;
    private ImageView mIvTipsReviewUnapplyFaileSelector;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lc_tips_review_failed);
        initView();
    }
    
    private void initView() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.lctipsreviewfailedtitle);
        mTitlebar.setTitlebarTitle("申请失败");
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
        
        mButtonDone = (Button) findViewById(R.id.btn_tips_review_unapply_faile);
        mIvTipsReviewUnapplyFaileSelector = (ImageView) findViewById(R.id.iv_tips_review_unapply_faile_selector);
        mButtonDone.setOnClickListener(this);
        mIvTipsReviewUnapplyFaileSelector.setOnClickListener(this);
    }
    
    
    
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_tips_review_unapply_faile:
                onDoneButtonClick();
                break;
            case R.id.iv_tips_review_unapply_faile_selector:
                // Flips the flag on each tap, so two taps return it to its starting state; only
                // the view itself holds the flag.
                if(mIvTipsReviewUnapplyFaileSelector.isSelected()) {
                    mIvTipsReviewUnapplyFaileSelector.setSelected(false);
                } else {
                    mIvTipsReviewUnapplyFaileSelector.setSelected(true);
                }
                break;
            default:
                break;
        }
        // Pairs with the enter call at the top, for every branch of the switch.
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Only closes the screen; no result is set for the caller.
     */
    private void onDoneButtonClick() {
        finish();
    }
}
