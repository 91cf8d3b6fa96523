/*
 * Confirms a submitted loan and offers a single way back to the home page. initData reads an
 * LCLoanEntity from the intent extra keyed by that class's canonical name and fills the bank name
 * and overdue prompt from it. The amount line comes from the WIKLoanCreditManager singleton, not
 * from the entity. If the extra is missing or has another type, all three texts keep their layout
 * defaults. The button logs an analytics event, opens the home page and finishes this screen.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.loan.LCLoanEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKLoanCreditManager;
import com.beltetec.kashen.utils.UIUtils;

import java.io.Serializable;

public class LCLoanSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvLCLoanSuccessAmount;
    private TextView mTvLCLoanSuccessBank;
    private TextView mTvLCLoanSuccessContent;
    private Button mBtnLCLoanSuccess;

    private LCLoanEntity mLCLoanEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_lc_loan_success);
        initView();
        initData();
    }

    private void initView() {
        mTvLCLoanSuccessAmount = (TextView) findViewById(R.id.tvLCLoanSuccessAmount);
        mTvLCLoanSuccessBank = (TextView) findViewById(R.id.tvLCLoanSuccessBank);
        mTvLCLoanSuccessContent = (TextView) findViewById(R.id.tvLCLoanSuccessContent);
        mBtnLCLoanSuccess = (Button) findViewById(R.id.btnLCLoanSuccess);
        mBtnLCLoanSuccess.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // The sender must use LCLoanEntity's canonical class name as the extra key; with any other
        // key no text is filled in.
        if (intent != null && intent.hasExtra(LCLoanEntity.class.getCanonicalName())) {
            Serializable serializable = intent.getSerializableExtra(LCLoanEntity.class.getCanonicalName());
            if (serializable != null && serializable instanceof LCLoanEntity) {
                mLCLoanEntity = (LCLoanEntity) serializable;
                // The amount is concatenated as text in front of the success message, so its
                // format depends on what getLoanAmount returns.
                mTvLCLoanSuccessAmount.setText(WIKLoanCreditManager.getInstance().getLoanAmount() + "" + "借款提交成功");
                mTvLCLoanSuccessBank.setText(mLCLoanEntity.getBankName());
                mTvLCLoanSuccessContent.setText(mLCLoanEntity.getOverduePrompt());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnLCLoanSuccess:
            WIKAnalyticsManager.getInstance().onEvent(LCLoanSuccessActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCLoanSuccessActivity.class), "返回");
            UIUtils.openLCHomePage(this);
            // Finished after the home page opens, so pressing back from home does not return to
            // this confirmation.
            finish();
            break;
        default:
            break;
        }
    }
}
