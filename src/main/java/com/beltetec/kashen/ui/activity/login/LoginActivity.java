/*
 * Hosts the sign-in screen, where a login fragment and a register fragment share one container and
 * only the one at tabIndex is visible, with the title bar rebuilt to match. onCreate records
 * startTime, builds the views, reads at most one payload entity from the launching intent and adds
 * both fragments. The fragments call the public submit, verify and success hooks. The submit and
 * verify hooks stamp a time and report its distance from startTime to analytics, and
 * onLoginSuccess opens the page for the kept payload before closing. While the activity lives, it
 * stays registered with ResponseInterceptManager, so retried requests reach the visible fragment.
 */
package com.beltetec.kashen.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.MessageEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.loan.LoanEntity;
import com.beltetec.kashen.model.ActivityStackManager;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.ResponseInterceptManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.ui.activity.login.fragment.LoginFragment;
import com.beltetec.kashen.ui.activity.login.fragment.RegisterFragment;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.verify.WIKVerifyType;

@NBSInstrumented
public class LoginActivity extends BaseActivity implements ResponseInterceptManager.RetryListener {
	private String tag = "LoginActivity";
	private static final int TAB_LOGIN = 0;
	private static final int TAB_REGISTER = 1;
	/**
	 * Subtracted only from the verify duration; the password, SMS and register durations use the
	 * raw elapsed time.
	 */
	public static final long DELAY_MS = 500;

	private WIKTitlebar titlebar = null;
	
	/**
	 * Index into fragments; it also selects the title bar layout, the fragment that gets retries
	 * and what back does.
	 */
	private int tabIndex = TAB_LOGIN;
	private Intent launchIntent;
	/**
	 * Payload fields: the else-if chain in initData sets at most one of these four, and
	 * onLoginSuccess checks them in the same order.
	 */
	private MessageEntity messageEntity = null;
	private com.beltetec.kashen.entity.common.AdsEntity adsEntity = null;
	private LoanEntity loanEntity;
	private CreditEntity creditEntity = null;
	
	private LoginFragment loginFragment;
	private RegisterFragment registerFragment;
	private Fragment[] fragments = null;
	/**
	 * Baseline for every reported duration, set in onCreate; a value of 0 blocks all reporting.
	 */
	private long startTime = 0 ;
	/**
	 * Each stays 0 until its hook runs, then holds the time of the latest call.
	 */
	private long pwdSubmitTime = 0 ;
	private long smsSubmitTime = 0 ;
	private long regSubmitTime = 0 ;
	private long verifyStartTime = 0 ;
	public NBSTraceUnit _nbs_trace;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate and is closed by activityCreateEndIns, so the whole
		// creation falls inside the trace.
		NBSTraceEngine.startTracing(LoginActivity.class.getName());
		super.onCreate(savedInstanceState);
		LogUtils.infoWithTag(tag, "onCreate()");
		
		// Taken before setContentView, so layout inflation counts toward the measured durations.
		startTime = System.currentTimeMillis() ;
		setContentView(R.layout.activity_login);
		initViews();
		initData();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void initData() {
		// Registers this activity as both context and listener; onDestroy removes it.
		ResponseInterceptManager.getInstance().registerListener(this, this);
		
		launchIntent = getIntent();
		if (launchIntent != null) {
			// Extras are keyed by the entity's canonical class name; if several are present, only
			// the first in the order loan, message, ads, credit is kept.
			if(launchIntent.hasExtra(LoanEntity.class.getCanonicalName())) {
				loanEntity = (LoanEntity) launchIntent.getSerializableExtra(LoanEntity.class.getCanonicalName());
			} else if (launchIntent.hasExtra(MessageEntity.class.getCanonicalName())) {
				messageEntity = (MessageEntity) launchIntent.getSerializableExtra(MessageEntity.class.getCanonicalName());
			} else if (launchIntent.hasExtra(AdsEntity.class.getCanonicalName())) {
				adsEntity = (AdsEntity) launchIntent.getSerializableExtra(AdsEntity.class.getCanonicalName());
			} else if (launchIntent.hasExtra(CreditEntity.class.getCanonicalName())) {
				creditEntity = (CreditEntity) launchIntent.getSerializableExtra(CreditEntity.class.getCanonicalName());
			}
		}
		
		loginFragment = LoginFragment.newInstance(null);
		registerFragment = RegisterFragment.newInstance(null);

		// The array index must equal the TAB_ constants (login 0, register 1), because
		// updateFragmentTab shows the fragment at tabIndex and hides the rest.
		fragments = new Fragment[] { loginFragment, registerFragment };
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Both fragments are added once, with login shown and register hidden to match the initial
		// tabIndex, so later tab switches only toggle visibility.
		fragmentTransaction.add(R.id.loginContainer, loginFragment).add(R.id.loginContainer, registerFragment).show(loginFragment)
				.hide(registerFragment).commit();
	}

	private void initViews() {
		titlebar = (WIKTitlebar) findViewById(R.id.titlebarLogin);
        // Runs after titlebar is found, because the status bar setup adjusts for that view.
        initImmersionBar();
		updateTitleBar();
	}

	/**
	 * 上报登录时间
	 */
	private void reportVerifyLogin(WIKVerifyType type) {
		// Reports verify minus start minus DELAY_MS, and only when the result is positive: start
		// 1000 and verify 1800 give 300, while verify 1400 gives -100 and nothing is sent.
		if (verifyStartTime > 0 && startTime>0) {
			if((verifyStartTime - startTime - DELAY_MS)>0){
				// JIGUANG uses the fixed event name timeJVerifyLogin; any other type builds "time"
				// + its value + "VerifyLogin".
				AnalyticsManager.getInstance().onClassObjectEvent(this, LoginActivity.class, type == WIKVerifyType.JIGUANG ? "timeJVerifyLogin" : ("time" + type.getValue() + "VerifyLogin"), verifyStartTime - startTime - DELAY_MS);
			}
		}
	}

	/**
	 * 上报登录时间
	 */
	private void reportPwdLogin() {
		if (pwdSubmitTime > 0 && startTime>0) {
			// For example, start 1000 and submit 3500 report 2500.
			if((pwdSubmitTime - startTime)>0){
				AnalyticsManager.getInstance().onClassObjectEvent(this, LoginActivity.class, "timePwdLogin", pwdSubmitTime - startTime);
			}
		}
	}
	
	/**
	 * 上报注册时间
	 */
	private void reportRegisterLogin() {
		if (regSubmitTime > 0 && startTime>0) {
			if((regSubmitTime - startTime)>0){
				AnalyticsManager.getInstance().onClassObjectEvent(this, LoginActivity.class, "timeRegLogin", regSubmitTime - startTime);
			}
		}
	}
	
	/**
	 * 上报短信登录时间
	 */
	private void reportSmsLogin() {
		if (smsSubmitTime > 0 && startTime>0) {
			if((smsSubmitTime - startTime)>0){
				AnalyticsManager.getInstance().onClassObjectEvent(this, LoginActivity.class, "timeSmsLogin", smsSubmitTime - startTime);
			}
		}
	}

	/**
	 * 显示登录tab
	 */
	private void showLoginTab(){
		LogUtils.infoWithTag(tag, "updateFragmentLoginTab()");
		// tabIndex is set first because updateTitleBar and updateFragmentTab both read it.
		tabIndex = TAB_LOGIN;
		updateTitleBar();
		updateFragmentTab(tabIndex);
	}
	
	private void updateFragmentTab(int index) {
		LogUtils.infoWithTag(tag, "updateFragmentTab()");
		if(fragments == null || fragments.length < 1) {
			return;
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Shows only the fragment at index and hides the rest; an index outside the array hides
		// all of them.
		for(int i = 0; i < fragments.length; i++) {
			if(i != index) {
				fragmentTransaction.hide(fragments[i]);
			} else {
				fragmentTransaction.show(fragments[i]);
			}
		}
		// Tab switches come from clicks and back presses, which can occur after state is saved,
		// where a plain commit would throw.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public void finish() {
		super.finish();
		// Applies to every finish, including the close button, login success and register submit.
		overridePendingTransition(R.anim.anim_page_bottom_silent, R.anim.anim_page_bottom_out);
	}
	
	private void updateTitleBar() {
		LogUtils.infoWithTag(tag, "updateTitleBar()");

		if (titlebar == null ) {
			return;
		}
		switch (tabIndex) {
		case TAB_LOGIN:
			// Login layout: no title, a 14 by 14 close icon on the left, and a visible right text
			// that opens the register tab.
			titlebar.setTitlebarTitle("");
			titlebar.setTitlebarLeftTextViewDrawableLeft(R.mipmap.icon_bbs_send_close, 14, 14);
			titlebar.setTitlebarRightTextView("注册账号");
			titlebar.getTitlebarRightTextView().setVisibility(View.VISIBLE);
			titlebar.setTitlebarBottomLineVisibility(false);
			// Each call replaces the listener, so only the handlers for the current tab respond.
			titlebar.setTitleBarListener(new WIKTitlebar.TitleBarListener() {

				@Override
				public void onRightClick(Object object) {
					showRegisterTab();
					AnalyticsManager.getInstance().onClassEvent(LoginActivity.this,LoginActivity.class, "注册账号");
				}

				@Override
				public void onLeftClick(Object object) {
					AnalyticsManager.getInstance().onClassEvent(LoginActivity.this,LoginActivity.class, "关闭界面");
					// Hides the soft keyboard before the activity closes.
					AppUtils.hideSoftInput(LoginActivity.this, titlebar);
					finish();
				}
			});

			break;
		case TAB_REGISTER:
			// Register layout: title shown, back icon, right text hidden and its click ignored;
			// left click returns to the login tab.
			titlebar.setTitlebarTitle("注册");
			titlebar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
			titlebar.setTitlebarBottomLineVisibility(true);
			titlebar.getTitlebarRightTextView().setVisibility(View.GONE);
			titlebar.setTitleBarListener(new WIKTitlebar.TitleBarListener() {

				@Override
				public void onRightClick(Object object) {
				}

				@Override
				public void onLeftClick(Object object) {
					AnalyticsManager.getInstance().onClassEvent(LoginActivity.this,LoginActivity.class, "返回登录界面");
					AppUtils.hideSoftInput(LoginActivity.this, titlebar);
					showLoginTab();
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void retry(ApiRequest apiRequest) {
		LogUtils.infoWithTag(tag, "onRetry()");
		if(apiRequest == null) {
			return;
		}
		
		if(fragments == null && fragments.length <= 0) {
			return;
		}

		// Sends the request to the fragment of the current tab, through handleEvent for login and
		// onApiAction for register.
		switch (tabIndex) {
		case TAB_LOGIN:
			loginFragment.handleEvent(apiRequest);
			break;
		case TAB_REGISTER:
			registerFragment.onApiAction(apiRequest);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.infoWithTag(tag, "onPause()");
	}

	@Override
	protected void onStop() {
		// The monitor is told before super.onStop, as in onStart where it runs before
		// super.onStart.
		NBSApplicationStateMonitor.getInstance().activityStopped(LoginActivity.class.getName());
		super.onStop();
		LogUtils.infoWithTag(tag, "onStop()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.infoWithTag(tag, "onDestroy()");
		// Pairs with the registration in initData, so retries are no longer routed to this
		// activity.
		ResponseInterceptManager.getInstance().unregisterListener(this);
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(LoginActivity.class.getName());
		super.onStart();
		LogUtils.infoWithTag(tag, "onStart()");
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(LoginActivity.class.getName());
		super.onResume();
		LogUtils.infoWithTag(tag, "onResume()");
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(LoginActivity.class.getName());
		super.onRestart();
		LogUtils.infoWithTag(tag, "onRestart()");
		NBSAppInstrumentation.activityRestartEndIns();
	}
	
	/**
	 * 验证 onVerifyStart
	 */
	public void onVerifyStart(WIKVerifyType type) {
		// Each call overwrites the stamp and reports at once, so every verification attempt is
		// reported separately.
		verifyStartTime = System.currentTimeMillis() ;
		reportVerifyLogin(type);
	}

	/**
	 * 登录成功
	 */
	public void onLoginSuccess() {
		// Navigation runs first, then the payload page opens if a payload was kept; with no
		// payload, the activity only navigates and closes.
		ActivityStackManager.getInstance().navigateToDestination(this);

		if (loanEntity != null) {
			IntentNavigator.openWebViewByApplyLoan(LoginActivity.this, loanEntity);
		} else if (messageEntity != null) {
			IntentNavigator.openMessageActionDetailsPage(LoginActivity.this, messageEntity, false);
		} else if (adsEntity != null) {
			IntentNavigator.openAdsActionDetails(this, adsEntity);
		} else if (creditEntity != null) {
			IntentNavigator.openWebViewByApplyCard(LoginActivity.this, creditEntity, null);
		}
		finish();
	}
	

	/**
	 * 密码登录提交
	 */
	public void onPwdLoginSubmit() {
		pwdSubmitTime = System.currentTimeMillis();
		reportPwdLogin();
	}
	

	/**
	 * 注册提交
	 */
	public void onRegisterSubmit() {
		// The screen closes right after the report, so a register submit ends this activity.
		regSubmitTime = System.currentTimeMillis();
		reportRegisterLogin();
		finish();
	}
	
	
	/**
	 * 短信登录提交
	 */
	public void onSmsLoginSubmit() {
		smsSubmitTime = System.currentTimeMillis();
		reportSmsLogin();
	}
	
	/**
	 * 显示注册tab
	 */
	public void showRegisterTab(){
		LogUtils.infoWithTag(tag, "updateFragmentRegisterTab()");
		// Public so the title bar's right text and outside callers can switch to registration.
		tabIndex = TAB_REGISTER;
		updateTitleBar();
		updateFragmentTab(tabIndex);
	}

	/**
	 * 初始化状态栏
	 */
	private void initImmersionBar() {
		ImmersionBar.with(this).titleBar(titlebar).init();
	}

	@Override
	public void onBackPressed() {
		if (fragments == null && fragments.length <= 0) {
			return;
		}
		
		// On the login tab, loading stops and the default back closes the activity; on the
		// register tab, loading stops and the login tab returns instead.
		switch (tabIndex) {
		case TAB_LOGIN:
			loginFragment.stopLoading();
			super.onBackPressed();
			break;
		case TAB_REGISTER:
			registerFragment.stopLoading();
			showLoginTab();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key press is recorded first, and the result of the default handling is returned
		// unchanged.
		NBSActionInstrumentation.onKeyDownAction(keyCode, LoginActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}
	
}
