/*
 * Displays push-notification details for this device: tags, alias, online state and registration
 * id. Each value is read from its own map in MessageNotifyManager under the key "Key_Jpush" and
 * written to its own TextView. onCreate builds the views first, then applies the immersion bar to
 * the title bar, copies the tag set into pushTags and fills in the texts. The lifecycle and key
 * overrides wrap their super calls with NBS instrumentation calls.
 */
package com.beltetec.kashen.ui.activity.settings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.MessageNotifyManager;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 消息检测页面
 */
@NBSInstrumented
public class PushCheckActivity extends BaseActivity
{
	private final static String TAG = "PushCheckActivity";

	/**
	 * 控件
	 */
	private WIKTitlebar titleBar;
	private TextView    stateText;    // 推送状态
	private TextView    tagText;      // 推送标签
	private TextView    aliasText;    // 别名
	private TextView    registIdText; // 推送标识Id

	public NBSTraceUnit nbsTraceUnit;

	/**
	 * 缓存数据
	 */
	private Set<String>       pushTags = new HashSet<String>();     // 标签集合
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Tracing starts before super.onCreate and ends after all setup, so it covers building the
		// whole screen.
		NBSTraceEngine.startTracing(PushCheckActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_check);
		// initView must come first: initImmersionBar needs titleBar, and showPushInfo writes to
		// the text views that initView finds.
		initView();
		initImmersionBar();
		initData();
		showPushInfo();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void initView()
	{
		titleBar = (WIKTitlebar) findViewById(R.id.titleBarPushCheck);
		titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
		titleBar.setTitlebarTitle("消息检测");
		titleBar.setTitleBarListener(new WIKTitlebar.TitlebarListener()
		{

			@Override
			public void onRightClick(Object object)
			{
			}

			@Override
			public void onLeftClick(Object object)
			{
				// The left title-bar icon closes the screen; the right click does nothing.
				finish();
			}
		});
		stateText = (TextView) findViewById(R.id.tvPushCheckState);
		tagText = (TextView) findViewById(R.id.tvPushCheckTag);
		aliasText = (TextView) findViewById(R.id.tvPushCheckAlias);
		registIdText = (TextView) findViewById(R.id.tvPushCheckRegistId);
	}

	private void initImmersionBar()
	{
		ImmersionBar.with(this).titleBar(titleBar).init();
	}
	
	/**
	 * 读取推送标签
	 */
	private void initData()
	{
		if (pushTags != null)
		{
			pushTags = new HashSet<String>();
		}
		// pushTags is refilled from scratch; a missing key or a null set leaves it empty.
		pushTags.clear();
		Map<String, Set<String>> tagMap = MessageNotifyManager.getInstance().getTagMap();
		if (tagMap != null && tagMap.containsKey("Key_Jpush")
				&& tagMap.get("Key_Jpush") != null)
		{
			Set<String> tagSet = tagMap.get("Key_Jpush");
			pushTags.addAll(tagSet);
		}
	}
	
	private void showPushInfo()
	{
		String content = "";
		// 1、推送标签
		Map<String, Set<String>> tagMap = MessageNotifyManager.getInstance().getTagMap();
		// Each section is skipped when its map is null, leaving the layout's text in place; a
		// missing key or null value shows an empty string.
		if (tagMap != null) {
			if (tagMap.containsKey("Key_Jpush")
					&& tagMap.get("Key_Jpush") != null) {
				Set<String> tagSet = tagMap.get("Key_Jpush");
				// Set.toString gives bracketed, comma-separated text such as [a, b], in the set's
				// iteration order.
				content = tagSet.toString();
			} else {
				content = "";
			}
			tagText.setText(content);
		}
		// 2、推送别名
		Map<String, String> aliasMap = MessageNotifyManager.getInstance().getAliasMap();
		if (aliasMap != null) {
			if (aliasMap.containsKey("Key_Jpush")
					&& aliasMap.get("Key_Jpush") != null) {
				content = aliasMap.get("Key_Jpush");
			} else {
				content = "";
			}
			aliasText.setText(content);
		}
		// 3、在线状态
		Map<String, Boolean> onlineMap = MessageNotifyManager.getInstance().getOnlineStateMap();
		if (onlineMap != null) {
			if (onlineMap.containsKey("Key_Jpush")
					&& onlineMap.get("Key_Jpush") != null) {
				// The Boolean is unboxed: true shows 在线 and false shows 离线.
				content = (onlineMap.get("Key_Jpush")) ? "在线" : "离线";
			} else {
				content = "";
			}
			stateText.setText(content);
		}
		// 4、推送标识Id
		Map<String, String> registIdMap = MessageNotifyManager.getInstance().getRegistIdMap();
		if (registIdMap != null) {
			if (registIdMap.containsKey("Key_Jpush")
					&& registIdMap.get("Key_Jpush") != null) {
				content = registIdMap.get("Key_Jpush");
			} else {
				content = "";
			}
			registIdText.setText(content);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The key press is recorded before normal handling, and the superclass still decides the
		// return value.
		NBSActionInstrumentation.onKeyDownAction(keyCode, PushCheckActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart()
	{
		// Restart, resume and start wrap their super call in begin and end instrumentation calls;
		// onStop only records the stop before delegating.
		NBSAppInstrumentation.activityRestartBeginIns(PushCheckActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume()
	{
		NBSAppInstrumentation.activityResumeBeginIns(PushCheckActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart()
	{
		NBSApplicationStateMonitor.getInstance().activityStarted(PushCheckActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop()
	{
		NBSApplicationStateMonitor.getInstance().activityStopped(PushCheckActivity.class.getName());
		super.onStop();
	}
}
