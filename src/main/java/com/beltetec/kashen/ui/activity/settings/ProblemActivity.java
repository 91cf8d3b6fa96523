/*
 * Shows the common-problems page with its title from resources. The activity registers itself as
 * click listener on the base activity's left image view and responds to it through
 * WIKUtils.toRightAnim, the call the other settings screens use to go back.
 */
package com.beltetec.kashen.ui.activity.settings;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.utils.WIKUtils;

/**
 * 常见问题
 * 
 */
public class ProblemActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting_problem);
		super.onCreate(savedInstanceState);
		initUI();
	}

	/** 初始化布局控件 */
	private void initUI() {
		setTitle(R.string.setting_problem);
		
		getLeftImageView().setOnClickListener(this);
	}

	
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
			case R.id.iv_left:
				WIKUtils.toRightAnim(this);
				break;
	
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
