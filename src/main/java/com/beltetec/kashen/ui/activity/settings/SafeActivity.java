/*
 * Shows the account security settings screen, with an option to change the password and a row for
 * the bound phone number. On creation it finds the views, sends their clicks to this activity,
 * then reads the logged-in user from the local database. That user decides whether the password
 * option shows and what the phone row says. Tapping the phone row opens the binding page for a
 * result with request code 56; a successful result re-reads the database and redraws the row.
 * Clicks are logged as analytics events and wrapped in trace enter and exit calls.
 */
package com.beltetec.kashen.ui.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.NormalSelectView;
import com.beltetec.kashen.widget.WIKTitlebar;

public class SafeActivity extends BaseActivity implements View.OnClickListener {

	private WIKTitlebar mTitlebar;
	private TextView textview_safe_setting_update_password;
	private NormalSelectView normalselectView_safe_setting_binding_phone;
	private TextView textview_safe_setting_binding_email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_safe_setting);
		super.onCreate(savedInstanceState);

		initUI();
		initData();
	}

	private void initUI() {
		mTitlebar = (WIKTitlebar) findViewById(R.id.title_bar_safe_setting);
		mTitlebar.setTitlebarLeftImageView(R.drawable.bbs_title_back);
		mTitlebar.setTitlebarTitle(R.string.setting_safe);

		textview_safe_setting_update_password = (TextView) findViewById(R.id.textview_safe_setting_update_password);
		normalselectView_safe_setting_binding_phone = (NormalSelectView) findViewById(R.id.normalselectView_safe_setting_binding_phone);
		textview_safe_setting_binding_email = (TextView) findViewById(R.id.textview_safe_setting_binding_email);

		textview_safe_setting_update_password.setOnClickListener(this);
		normalselectView_safe_setting_binding_phone.setOnClickListener(this);
		textview_safe_setting_binding_email.setOnClickListener(this);

		// Right-side clicks do nothing; the left back icon runs the same exit animation as the
		// iv_left case in onClick.
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
			@Override
			public void onRightViewClick(Object rightView) {
			}

			@Override
			public void onLeftViewClick(Object leftView) {
				WIKUtils.toRightAnim(SafeActivity.this);
			}
		});
	}

	/**
	 * Must run after initUI, since it uses the views found there.
	 */
	private void initData() {
		// 如果是第三方登陆，密码修改选项隐藏
		if (!TextUtils.isEmpty(LoginUserDbUtils.getInstance().getLoginUserInfo().getThirdLoginUserId())) {
			textview_safe_setting_update_password.setVisibility(View.GONE);
		} else {
			textview_safe_setting_update_password.setVisibility(View.VISIBLE);
		}
		// 设置绑定手机号的显示
		setBindPhone();
	}

	/**
	 * Only a RESULT_OK reply to request 56, the code passed when opening the phone binding page in
	 * onClick, refreshes the row; a cancelled binding leaves it as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 修改绑定手机号
		if ((resultCode == Activity.RESULT_OK) && (requestCode == 56)) {
			setBindPhone();
		}
	}

	/**
	 * 设置绑定手机号
	 */
	private void setBindPhone() {
		// The number is read again on each call, so one changed by the binding page shows up; null
		// or empty counts as unbound and clears the content text.
		String newPhoneNum = LoginUserDbUtils.getInstance().getLoginUserInfo().getPhoneNumber();
		if (!TextUtils.isEmpty(newPhoneNum)) {
			normalselectView_safe_setting_binding_phone.setTitleText(getString(R.string.setting_personal_binding_update_phone_tips));
			normalselectView_safe_setting_binding_phone.setContentText(WIKUtils.getFormatPhoneNumber(newPhoneNum));
		} else {
			normalselectView_safe_setting_binding_phone.setTitleText(getString(R.string.setting_personal_binding_no_bind_phone_tips));
			normalselectView_safe_setting_binding_phone.setContentText("");
		}
	}

	@Override
	public void onClick(View v) {
		// The enter and exit trace calls bracket the switch, so every case ends with break rather
		// than returning early, which would skip the exit call.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		// 返回按钮
		case R.id.iv_left:
			WIKUtils.toRightAnim(this);
			break;
		// 修改密码
		case R.id.textview_safe_setting_update_password:
			WIKAnalyticsManager.getInstance().onEvent(this,
					WIKAnalyticsManager.getInstance().getEventId(SafeActivity.class), "修改密码");
            UIUtils.openUserPasswordUpdatePage(this);
			break;
		// 绑定手机号
		case R.id.normalselectView_safe_setting_binding_phone:
			WIKAnalyticsManager.getInstance().onEvent(this,
					WIKAnalyticsManager.getInstance().getEventId(SafeActivity.class), "绑定手机号");
            UIUtils.openUserPhoneBindPageForResult(this, 56);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
