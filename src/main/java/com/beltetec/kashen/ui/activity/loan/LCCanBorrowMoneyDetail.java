/*
 * Shows a fixed page that explains the borrowable amount. onCreate sets the layout, and initView
 * then titles the bar and wires its left button to log an analytics event and close the activity.
 * The right button does nothing.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.os.Bundle;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 可借金额说明页面
 */
public class LCCanBorrowMoneyDetail extends BaseActivity {

	private WIKTitlebar mTitlebar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_lc_can_borrow_money_detail);
		initView();
	}

	private void initView() {
		mTitlebar = (WIKTitlebar) this.findViewById(R.id.lccanborrowmoneydetail);
		mTitlebar.setTitlebarTitle("可借金额说明");
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
			@Override
			public void onRightViewClick(Object v) {
			}

			@Override
			public void onLeftViewClick(Object v) {
				// Logs the back tap under this class's event id before finishing.
				WIKAnalyticsManager.getInstance().onEvent(
						LCCanBorrowMoneyDetail.this,
						WIKAnalyticsManager.getInstance().getEventId(
								LCCanBorrowMoneyDetail.class), "返回");
				LCCanBorrowMoneyDetail.this.finish();
			}
		});
	}

}
