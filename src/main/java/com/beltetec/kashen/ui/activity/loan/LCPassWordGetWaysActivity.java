/*
 * Shows a fixed screen titled with password retrieval methods, whose body comes entirely from its
 * layout. The title bar's back image closes it, and nothing else on it reacts to input.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.os.Bundle;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 类描述:密码获取方式
 */
public class LCPassWordGetWaysActivity extends BaseActivity {

	private WIKTitlebar mTitlebar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lc_password_get_ways);
		initUI();
	}

	private void initUI() {
		mTitlebar = (WIKTitlebar) findViewById(R.id.lcpasswordgetway);
		mTitlebar.setTitlebarTitle("密码获取方式");
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

			// The right title view has no action on this screen.
			@Override
			public void onRightViewClick(Object obj) {

			}

			@Override
			public void onLeftViewClick(Object obj) {
				finish();
			}
		});
	}

}
