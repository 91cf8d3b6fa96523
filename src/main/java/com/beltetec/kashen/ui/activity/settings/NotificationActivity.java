/*
 * Keeps the push-service and do-not-disturb switches in step with two booleans in
 * WIKConfigManager, "pushService" and "pushNotifytion", both taken as true when unset. initUI
 * reads the stored values and sets the checkboxes before attaching listeners. After that, each
 * toggle logs an analytics event, saves its new value and updates the screen. Turning the service
 * off hides the do-not-disturb row without changing that row's saved value.
 */
package com.beltetec.kashen.ui.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 推送消息设置界面
 * 
 */
public class NotificationActivity extends BaseActivity {

	private CheckBox cb_notification_service;
	private CheckBox cb_notification_not_disturb;

	/**
	 * Row holding the do-not-disturb switch; it is visible only while the push service is on.
	 */
	private RelativeLayout relativelayout_no_disturt;

	private WIKConfigManager mWikConfigManager;
	private WIKTitlebar titleBarNotificationSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting_notification);
		super.onCreate(savedInstanceState);
		initUI();
	}

	private void initUI() {
		titleBarNotificationSetting = (WIKTitlebar) findViewById(R.id.title_bar_notification_setting);
		titleBarNotificationSetting.setTitlebarTitle(R.string.setting_notification_title);
		titleBarNotificationSetting.setTitlebarLeftImageView(R.drawable.bbs_title_back);
		titleBarNotificationSetting.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
			
			@Override
			public void onLeftViewClick(Object object) {
				WIKUtils.toRightAnim(NotificationActivity.this);
			}
			
			@Override
			public void onRightViewClick(Object object) {
				
			}
		});
		this.relativelayout_no_disturt = (RelativeLayout) findViewById(R.id.relativelayout_no_disturt);

		this.cb_notification_service = (CheckBox) findViewById(R.id.cb_notification_service);
		this.cb_notification_not_disturb = (CheckBox) findViewById(R.id.cb_notification_not_disturb);

		mWikConfigManager = WIKConfigManager.getInstance();

		boolean pushservice = mWikConfigManager.getBoolean("pushService", true);
		boolean nodisturb = mWikConfigManager.getBoolean("pushNotifytion", true);
		// This runs before the listeners exist, so setting the initial states saves nothing and
		// logs no events. When the service is off, the do-not-disturb checkbox keeps its layout
		// state and only its row is hidden.
		if (pushservice) {
			openService();

			if (nodisturb) {
				openNoDisturb();

			} else {
				closeNoDisturb();

			}

		} else {
			closeService();
		}

		cb_notification_service.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Logged before the save, on every change in either direction.
				WIKAnalyticsManager.getInstance().onEvent(NotificationActivity.this,
						WIKAnalyticsManager.getInstance().getEventId(NotificationActivity.class), "推送服务开关");

				if (isChecked) {
					mWikConfigManager.saveBoolean("pushService", true);
					// openService checks the box again, but setChecked on a box already in that
					// state does not call the listener again, so this does not loop.
					openService();

				} else {
					mWikConfigManager.saveBoolean("pushService", false);
					closeService();
				}

			}
		});

		cb_notification_not_disturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				WIKAnalyticsManager.getInstance().onEvent(NotificationActivity.this,
						WIKAnalyticsManager.getInstance().getEventId(NotificationActivity.class), "免打扰开关");

				if (isChecked) {
					mWikConfigManager.saveBoolean("pushNotifytion", true);
					openNoDisturb();
				} else {
					mWikConfigManager.saveBoolean("pushNotifytion", false);
					closeNoDisturb();
				}

			}
		});

	}

	/**
	 * Besides checking the box, it shows the do-not-disturb row so it can be set.
	 */
	private void openService() {
		cb_notification_service.setChecked(true);

		relativelayout_no_disturt.setVisibility(View.VISIBLE);
	}

	private void closeService() {
		cb_notification_service.setChecked(false);

		relativelayout_no_disturt.setVisibility(View.GONE);
	}

	private void openNoDisturb() {
		cb_notification_not_disturb.setChecked(true);
	}

	private void closeNoDisturb() {
		cb_notification_not_disturb.setChecked(false);
	}

	/**
	 * For iv_left it calls WIKUtils.toRightAnim, the same call the title bar back button makes;
	 * the trace enter and exit calls bracket every click.
	 */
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
