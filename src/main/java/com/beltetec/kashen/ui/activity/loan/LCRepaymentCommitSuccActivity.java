/*
 * Shows the confirmation screen after a repayment is submitted: it reads an amount and a count
 * from the launching Intent and displays them. It offers two exits, each logging an analytics
 * event under this class's event id. The title bar's back arrow just closes the screen, while the
 * button opens LCRepaymentPlanActivity and closes this one.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 
 * @info 提交还款成功页
 */
public class LCRepaymentCommitSuccActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Intent extra keys that callers must set; initData reads them only when both are present.
	 */
	public static final String LC_REPAYMENT_COMMITSUCC_AMOUNT = "LC_REPAYMENT_COMMITSUCC_AMOUNT";
	public static final String LC_REPAYMENT_COMMITSUCC_COUNT = "LC_REPAYMENT_COMMITSUCC_COUNT";
	
	/*ui*/
	private WIKTitlebar mTitlebar;
	
	private TextView mTvRepaymentCommitSuccAmount;
	private TextView mTvRepaymentCommitSuccCount;
	
	private Button mBtnRepaymentCommitSucc;

	/*data*/
	private double amount = 0;
	/**
	 * Stays 0 when the extras are absent, so the screen then shows "0.0" and "0".
	 */
	private int count = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lc_activity_repayment_commit_succ);
		initUI();
		// Must run after initUI, because it writes text into the views that initUI looks up.
		initData();
	}

	private void initUI() {
		mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarRepaymentCommitSucc);
		mTitlebar.setTitlebarTitle("还款提交成功");
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
			
			@Override
			public void onRightViewClick(Object obj) {
			}
			
			@Override
			public void onLeftViewClick(Object obj) {
				// 埋点：返回
				WIKAnalyticsManager.getInstance().onEvent(LCRepaymentCommitSuccActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCRepaymentCommitSuccActivity.class), "返回");
				finish();
			}
		});
		
		mTvRepaymentCommitSuccAmount = (TextView) findViewById(R.id.tvRepaymentCommitSuccAmount);
		mTvRepaymentCommitSuccCount = (TextView) findViewById(R.id.tvRepaymentCommitSuccCount);
		
		mBtnRepaymentCommitSucc = (Button) findViewById(R.id.btnRepaymentCommitSucc);
		mBtnRepaymentCommitSucc.setOnClickListener(this);
	}
	
	private void initData() {
		// Both extras are required; if only the amount is supplied, neither value is read and both
		// keep their defaults.
		if (getIntent() != null && getIntent().hasExtra(LC_REPAYMENT_COMMITSUCC_AMOUNT) && getIntent().hasExtra(LC_REPAYMENT_COMMITSUCC_COUNT)) {
			this.amount = getIntent().getDoubleExtra(LC_REPAYMENT_COMMITSUCC_AMOUNT, 0);
			this.count = getIntent().getIntExtra(LC_REPAYMENT_COMMITSUCC_COUNT, 0);
		}
		
		// Uses Java's default double formatting, so 100 shows as "100.0" and 150.5 as "150.5".
		mTvRepaymentCommitSuccAmount.setText(this.amount + "");
		mTvRepaymentCommitSuccCount.setText(this.count + "");
	}

	@Override
	public void onClick(View v) {
		// Marks the start of click tracing; the exit call after the switch closes it for every
		// view id.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btnRepaymentCommitSucc: {
			// 埋点：查看还款状态
			WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(LCRepaymentCommitSuccActivity.class), "查看还款状态");
			Intent intent = new Intent(this, LCRepaymentPlanActivity.class);
			startActivity(intent);
			// Closing this screen means going back from the plan screen skips this confirmation.
			finish();
		}
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
