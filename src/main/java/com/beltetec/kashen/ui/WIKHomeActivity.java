package com.beltetec.kashen.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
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
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.data.ConfigKeys;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.dict.DictAndroidChannel;
import com.beltetec.kashen.entity.BBSNotifyEntity;
import com.beltetec.kashen.entity.MessageEntity;
import com.beltetec.kashen.entity.MessageTagEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.loan.LoanEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.model.ActivityStackManager;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.PushManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.WikApiManager.ApiCallback;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.permission.PermissionHelper;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.loan.LoanNewProductListRsp;
import com.beltetec.kashen.net.rsp.message.MsgNewsQueryRsp;
import com.beltetec.kashen.net.rsp.user.UserNewPopRsp;
import com.beltetec.kashen.net.rsp.user.UserTaskPopRsp;
import com.beltetec.kashen.ui.activity.home.BBSTabHomeFragment;
import com.beltetec.kashen.ui.activity.home.CreditApplyTabHomeFragment;
import com.beltetec.kashen.ui.activity.home.HomeFragment;
import com.beltetec.kashen.ui.activity.home.LoanTabHomeFragment;
import com.beltetec.kashen.ui.activity.home.UserTabHomeFragment;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.widget.WIKNewPopDialog;
import com.beltetec.kashen.widget.WIKTaskPopDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主页面Activity
 */
@NBSInstrumented
public class WIKHomeActivity extends BaseActivity {

	private static final String LOG_TAG = "WIKHomeActivity";

	// Fragment 页面标识
	public static final String EXTRA_INDEX = "index";

	// Intent传值KEY
	public static final String EXTRA_HOME_TYPE = "extraHomeType";
	public static final String EXTRA_HOME_SUB_TYPE = "extraHomeSubType";

	// 首页传值
	public static final String URL_RECOMMEND = "/kashen/home?subTab=recommend"; // 推荐
	public static final String URL_ATTENTION = "/kashen/home?subTab=attention"; // 关注
	public static final String URL_CMS = "/kashen/home?subTab=cms"; // 头条
	public static final String URL_SALE = "/kashen/home?subTab=sale"; // 优惠
	public static final String URL_WITHDRAW = "/kashen/home?subTab=withDraw"; // 提现
	public static final String URL_INTEGRAL = "/kashen/home?subTab=integral"; // 积分

	public static final String URL_BBS_CREDIT = "/kashen/bbs/home?tab=credit"; // 信用卡论坛首页
	public static final String URL_BBS_LOAN = "/kashen/bbs/home?tab=loan"; // 贷款论坛首页

	public static final String TYPE_RECOMMEND = "recommend"; // 推荐
	public static final String TYPE_THREAD = "thread"; // 帖子
	public static final String TYPE_REPLY = "reply"; // 回帖
	public static final String TYPE_HOT = "hot"; // 热门

	public static final int TAB_HOME = 0; // 首页
	public static final int TAB_BBS = 1; // 论坛
	public static final int TAB_LOAN = 2; // 贷款
	public static final int TAB_CREDIT = 3; // 办卡
	public static final int TAB_USER = 4; // 我的

	// 承载Tab页面的Activity（各Tab为本页内的Fragment）
	public static final Class<?>[] TAB_CLASSES = {WIKHomeActivity.class};

	/**
	 * This is the message id of the delayed reset that ends the double-back exit window.
	 */
	private static final int MSG_EXIT_RESET = 0x0101;

	private WikApiManager mWikApiManager;

	private MessageListener mMessageListener;
	private LoanListListener mLoanListListener;

	private HomeKeyReceiver mHomeKeyReceiver; // Home键点击actionReceiver

	public NBSTraceUnit traceUnit;

	private void requestUserTaskPop() {
		LogUtils.infoWithTagAlt(LOG_TAG, "requestUserTaskPop()");
		// Logged-out users get no request and therefore no task dialog.
		if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
			return;
		}
		mWikApiManager.requestUserTaskPop(new ApiCallback<UserTaskPopRsp>() {

			@Override
			public void onError(ApiRequest request, int errorCode, String errorMsg, Object attachData) {

			}

			@Override
			public void onFailed(ApiRequest request, int resultCode, int resultSubCode, String msg, Object attachData) {

			}

			@Override
			public void onSucceed(ApiRequest request, BaseResult<UserTaskPopRsp> result, boolean isUpdated, Object attachData) {
				if (result != null && result.getData() != null) {
					mUserTaskPopRsp = result.getData();
				}
			}

			// This runs after success and failure alike; on failure mUserTaskPopRsp stays unset
			// unless an earlier response is still pending.
			@Override
			public void onFinished(ApiRequest request) {
				showTaskPopDialog();
			}

			@Override
			public void onCancelled(ApiRequest request, Object attachData) {

			}

		});
	}

	private ImmersionBar mWikImmersionBar;

	/**
	 * setChecked fires the RadioGroup listener, which updates mCurrentIndex and calls refreshTab.
	 * Values outside TAB_HOME..TAB_USER change nothing, and mCurrentIndex keeps whatever the
	 * caller set.
	 */
	private void setCurrentPage(int currentPage) {
		LogUtils.infoWithTagAlt(LOG_TAG, "setCurrentPage() currentPage = " + currentPage);

		switch (currentPage) {
		case TAB_HOME:
			mTabHome.setChecked(true);
			break;
		case TAB_LOAN:
			mTabLoan.setChecked(true);
			break;
		case TAB_BBS:
			mTabBBS.setChecked(true);
			break;
		case TAB_CREDIT:
			mTabCreditApply.setChecked(true);
			break;
		case TAB_USER:
			mTabUser.setChecked(true);
			break;
		}
	}

	/**
	 * One ImmersionBar instance is reused for every tab switch; it is created here if
	 * initImmersionBar has not run.
	 */
	private void setStatusBar(int colorRes, boolean isFull) {
		if (mWikImmersionBar == null) {
			mWikImmersionBar = ImmersionBar.with(this);
		}

		mWikImmersionBar.statusBarColor(colorRes).statusBarDarkFont(isFull, 0.3f)
				.init();
	}

	private void showNewPopDialog() {
		LogUtils.infoWithTagAlt(LOG_TAG, "showNewPopDialog() mUserNewPopRsp = " + mUserNewPopRsp);
		if (mUserNewPopRsp == null) {
			return;
		}
		// The dialog is shown only for an entity with a non-empty id. The response is consumed
		// either way, so it is shown at most once.
		if (mUserNewPopRsp.getTaskDialogEntity() != null && !TextUtils.isEmpty(mUserNewPopRsp.getTaskDialogEntity().getId())) {
			newPopDialog = new WIKNewPopDialog(this, mUserNewPopRsp.getTaskDialogEntity());
			newPopDialog.show();
		}
		mUserNewPopRsp = null;
	}

	private void showTaskPopDialog() {
		LogUtils.infoWithTagAlt(LOG_TAG, "showTaskPopDialog() mUserTaskPopRsp = " + mUserTaskPopRsp);
		if (mUserTaskPopRsp == null) {
			return;
		}
		// The response is consumed after the first call, so later tab switches show nothing until
		// a new response arrives.
		if (mUserTaskPopRsp.isShow()) {
			taskPopDialog = new WIKTaskPopDialog(this, mUserTaskPopRsp.getTaskDialogEntity());
			taskPopDialog.show();
		}
		mUserTaskPopRsp = null;
	}

	/**
	 * 取消 HomeKey 监听广播注册
	 */
	private void unregisterHomeKeyReceiver(Context context) {
		LogUtils.infoWithTagAlt(LOG_TAG, "unregisterHomeKeyReceiver()");
		if (null != mHomeKeyReceiver) {
			context.unregisterReceiver(mHomeKeyReceiver);
		}
	}

	/// Tab TextView 点击动画
	private Animation mTabAnimation;

	// 底部Tab区相关控件
	private RadioGroup mRadioGroupButton; // 底部栏父容器
	private RadioButton mTabHome; // 首页
	private RadioButton mTabLoan; // 贷款
	private RadioButton mTabBBS; // 论坛
	private RadioButton mTabCreditApply; // 办卡
	private RadioButton mTabUser; // 我的
	private View mViewLoanNotifyDots; // 最新贷款下的圆点提示
	private View mViewUserNotifyDots; // 用户下的圆点提示

	private int tabIconWidth = 0; // Tab大小信息
	private int tabIconHeight = 0; // Tab大小信息

	/// 页面主控件（Fragment）
	private HomeFragment mHomeFragment; // 主页
	private LoanTabHomeFragment mLoanFragment; // 贷款
	private BBSTabHomeFragment mBBSFragment; // 论坛
	private CreditApplyTabHomeFragment mCreditFragment; // 办卡
	private UserTabHomeFragment mUserFragment;// 我的

	private int mCurrentIndex = 0; // 当前选中Tab位置
	/**
	 * If the launch intent has no extras, readHomeExtras leaves this default in place; otherwise a
	 * missing key turns it into "".
	 */
	private String mHomeType = URL_RECOMMEND;
	private String mHomeSubType = "";

	private Fragment[] mFragments = null;

	private boolean mIsExitPending = false;
	/**
	 * This handler is created on the main thread and only resets the pending-exit flag.
	 */
	private Handler mExitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_EXIT_RESET:
				mIsExitPending = false;
				break;
			default:
				break;

			}
		}
	};

	// 刷新接口数组
	private ArrayList<RefreshListener> mRefreshListeners = new ArrayList<>();
	// 消息最新数据
	private MessageEntity latestMessage = null;
	private boolean isLoacted = false;

	private UserNewPopRsp mUserNewPopRsp = null;
	private UserTaskPopRsp mUserTaskPopRsp = null;
	private WIKNewPopDialog newPopDialog = null;
	private WIKTaskPopDialog taskPopDialog = null;
	private boolean isCheckUpdate = false;
	private boolean isNewDialogShow = false;
	private boolean isInitPause = false;
	// 是否按过Home键（短按、长按或切换键）
	private boolean mIsHomeKeyPressed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(WIKHomeActivity.class.getName());
		// Passing null instead of savedInstanceState stops the fragment manager from restoring old
		// fragments, so initData can add all five tab fragments again without duplicates. Any
		// fragment state from before a process restart is lost.
		super.onCreate(null);//不保存Fragment状态
		LogUtils.infoWithTagAlt(LOG_TAG, "onCreate()");
		setContentView(R.layout.activity_wikhome);
		init();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.infoWithTagAlt(LOG_TAG, "onDestroy()");
		// Removes the queued exit reset so it cannot run after the activity is gone.
		if (null != mExitHandler) {
			mExitHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.infoWithTagAlt(LOG_TAG, "onNewIntent()");
		readHomeExtras(intent);
		handleIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.infoWithTagAlt(LOG_TAG, "onPause()");
		// Home type extras apply only to the visit that delivered them; they are cleared on every
		// pause, so getHomeType may return "" afterwards.
		mHomeType = "";
		mHomeSubType = "";
		// This must stay paired with registerHomeKeyReceiver in onResume. Each resume registers a
		// fresh receiver instance and each pause unregisters it.
		unregisterHomeKeyReceiver(this);
		isInitPause = true;
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(WIKHomeActivity.class.getName());
		super.onResume();
		LogUtils.infoWithTagAlt(LOG_TAG, "onResume()");

		// 设置沉浸式状态
		setStatusBar(R.color.transparent, false);

		if (PermissionHelper.checkPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
			// Location starts at most once per activity instance, and only once both location
			// permissions are granted.
			if (!isLoacted) {
				WIKApplication.getInstance().initLocation();
				isLoacted = true;
			}
		}

		registerHomeKeyReceiver(this);

		// The unread query runs again only if the app was left via home, recents or assist. The
		// flag is cleared so one return triggers one query.
		if (mIsHomeKeyPressed) {
			queryNewMessageNotify(); //重新获取消息数据，否者消息Tab下的红点拿不到数据
			mIsHomeKeyPressed = false;
		}

		// isInitPause keeps this off the first resume; on first launch the task pop is requested
		// from HomeFragment's update check instead. It is also skipped while an update prompt or
		// the new-user dialog is in play.
		if (isInitPause && !isCheckUpdate && !isNewDialogShow) {
			requestUserTaskPop();
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		LogUtils.infoWithTagAlt(LOG_TAG, "onWindowFocusChanged hasWindowFocus= " + hasFocus);
		// Re-sends the latest message on every focus change, gained or lost. Before the first
		// query answers, latestMessage is null.
		mMessageListener.onMessageUpdated(latestMessage);
	}

	@Override
	protected void onDbChanged(EventEntity data) {
		super.onDbChanged(data);
		LogUtils.debugWithTag(LOG_TAG, "onDbChanged() called with: data = [" + data + "]");
		if (data == null || data.getCls() == null || data.getType() == null) {
			return;
		}
		// Classes are compared by identity, so subclasses of these entities are not matched.
		if (data.getCls() == LoginUserInfoEntity.class) {
			if (data.getType() == EventType.USER_LOGIN_STATUS_UPDATE) {//用户登入状态改变
				//重新获取消息数据
				queryNewMessageNotify();
				// After a login change the new-user dialog is closed unless the stored flag still
				// marks the user as new.
				if (newPopDialog != null && newPopDialog.isShowing()
						&& !ConfigManager.getInstance().getBoolean("key_app_user_isnew", false)) {
					newPopDialog.dismiss();
					newPopDialog = null;
				}
			}
		} else if (data.getCls() == DictAndroidChannel.class) {
			// A channel update can change which tabs are visible, so the dot positions are
			// recomputed.
			if (data.getType() == EventType.UPDATE) {
				initTabSize();
				AdsManager.getInstance().requestPreloadAds(AdsManager.LoadType.TYPE_ONLY_NET, null);
			}
		} else if (data.getCls() == CityEntity.class) {
			if (data.getType() == EventType.UPDATE) {
				AdsManager.getInstance().requestPreloadAds(AdsManager.LoadType.TYPE_ONLY_NET, null);
			}
		} else if (data.getCls() == String.class) {
			if (data.getType() == EventType.UPDATE) {
				ActivityStackManager.getInstance().navigateToDestination(this);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, WIKHomeActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(WIKHomeActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(WIKHomeActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(WIKHomeActivity.class.getName());
		super.onStop();
	}

	/**
	 * 设置 Home 监听广播
	 *
	 * @param context 广播所需 context
	 */
	private void registerHomeKeyReceiver(Context context) {
		LogUtils.infoWithTagAlt(LOG_TAG, "registerHomeKeyReceiver()");
		mHomeKeyReceiver = new HomeKeyReceiver();
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(mHomeKeyReceiver, homeFilter);
	}

	/**
	 * 监听Home事件接收器
	 */
	private class HomeKeyReceiver extends BroadcastReceiver {
		/** 系统Dialog 的home 键的Key值 */
		private static final String REASON_KEY = "reason";
		/** 长按 Home 健引发的系统 Dialog 里面的原因（由AC切换引起）的原因Key值 */
		private static final String RECENT_APPS_REASON = "recentapps";
		/** 短按 Home 健引发的系统 Dialog 里面的原因的Key值 */
		private static final String HOME_KEY_REASON = "homekey";
		/** 短按 关闭健引发的系统 Dialog 里面的原因的Key值 */
		private static final String LOCK_REASON = "lock";
		/** 短按 小白Assist建引发的系统 Dialog 里面的原因的Key值 */
		private static final String ASSIST_REASON = "assist";

		public HomeKeyReceiver() {

		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(REASON_KEY);
				LogUtils.infoWithTagAlt(LOG_TAG, "onReceive() reason: " + reason);
				// Home, recent-apps and assist all set the flag; any other reason, lock included,
				// clears it. Only the last broadcast before onResume counts.
				if (HOME_KEY_REASON.equals(reason)) {
					LogUtils.infoWithTagAlt(LOG_TAG, "onReceive() 短按Home键");
					mIsHomeKeyPressed = true;
				} else if (RECENT_APPS_REASON.equals(reason)) {
					LogUtils.infoWithTagAlt(LOG_TAG, "onReceive() 长按Home键 或者 " + "activity" + "切换键");
					mIsHomeKeyPressed = true;
				} else if (ASSIST_REASON.equals(reason)) {
					LogUtils.infoWithTagAlt(LOG_TAG, "samsung 长按Home键");
					mIsHomeKeyPressed = true;
				} else {
					mIsHomeKeyPressed = false;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		LogUtils.infoWithTagAlt(LOG_TAG, "onBackPressed()");
		handleBackPressed();
	}

	private void handleBackPressed() {
		// Exit needs two back presses within 2 seconds on the home tab; a press on any other tab
		// only switches to home.
		if (mIsExitPending) {
			// Clears the stored new-user dialog flag before leaving.
			if (ConfigManager.getInstance().getBoolean("key_app_show_new_dialog", false)) {
				ConfigManager.getInstance().putBoolean("key_app_show_new_dialog", false);
			}
			// 直接退出应用
			finish();
			ActivityStackManager.getInstance().restartApplication(this);
		} else {
			//如果当前为非首页，点击返回键切换到首页
			if (mCurrentIndex != TAB_HOME) {
				LogUtils.infoWithTagAlt(LOG_TAG, "back前  mCurrentIndex = " + mCurrentIndex);
				setCurrentPage(TAB_HOME);
				LogUtils.infoWithTagAlt(LOG_TAG, "back后  mCurrentIndex = " + mCurrentIndex);
				return;
			}

			// Drops any pending reset so only one 2-second window is queued at a time.
			if (mExitHandler.hasMessages(MSG_EXIT_RESET)) {
				mExitHandler.removeMessages(MSG_EXIT_RESET);
			}
			mIsExitPending = true;
			mExitHandler.sendEmptyMessageDelayed(MSG_EXIT_RESET, 2 * 1000);
			// 提示用户点击退出
			ToastUtils.showToast(this, "请再次按下返回键退出");
		}
	}

	/**
	 * Clear the saved home type and subtype.
	 */
	public void clearHomeExtras() {
		this.mHomeType = "";
		this.mHomeSubType = "";
	}

	/**
	 * Null is ignored; the same listener added twice is called twice, and listeners are never
	 * removed.
	 */
	public void addRefreshListener(RefreshListener mListener) {
		if (mListener != null) {
			mRefreshListeners.add(mListener);
		}
	}

	/**
	 * Read activity extras about the home type and home subtype.
	 *
	 * @param intent the transfer intent.
	 */
	private void readHomeExtras(@Nullable Intent intent) {
		// A null intent or one without extras leaves the current values untouched. With extras, a
		// missing key resets that value to "".
		if (intent != null && intent.getExtras() != null) {
			if (intent.hasExtra(EXTRA_HOME_TYPE)) {
				this.mHomeType = intent.getExtras().getString(EXTRA_HOME_TYPE);
			} else {
				this.mHomeType = "";
			}
			if (intent.hasExtra(EXTRA_HOME_SUB_TYPE)) {
				this.mHomeSubType = intent.getExtras().getString(EXTRA_HOME_SUB_TYPE);
			} else {
				this.mHomeSubType = "";
			}
		}
	}

	/**
	 * Dispatch onActivityResult to fragment.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the fragment of the current tab receives the result.
		if (mFragments != null && mFragments.length > 0 && mCurrentIndex < mFragments.length) {
			mFragments[mCurrentIndex].onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		LogUtils.infoWithTagAlt(LOG_TAG, "init()");
		// 请求API
		mWikApiManager = new WikApiManager();
		// Order matters: initView must run before initData, because initData checks tabs and uses
		// mViewUserNotifyDots. handleIntent runs last, because it reads the loan tab's visibility
		// set by initTabSize and may switch away from the default home tab.
		initImmersionBar();
		initView();
		initData();
		handleIntent(getIntent());
	}

	/**
	 * 初始化页面数据
	 */
	private void initData() {
		LogUtils.infoWithTagAlt(LOG_TAG, "initData()");

		//请求消息已读数
		queryNewMessageNotify();
		// 请求最新贷款数
		requestLoanNewProduct();

		// 首页指定类型跳转
		readHomeExtras(getIntent());

		// All five fragments are created and added once here; tab switches only show and hide
		// them.
		mHomeFragment = HomeFragment.newInstance(null);
		mHomeFragment.setHomeListener(new HomeFragment.HomeUpdateListener() {
			@Override
			public void onUpdateChecked(boolean isChecked) {
				// An update prompt takes precedence over both pops. Otherwise the stored new-user
				// flag picks the new-user pop over the task pop, never both.
				isCheckUpdate = isChecked;
				if (isCheckUpdate) {//检测到更新提示
					return;
				}
				isNewDialogShow = ConfigManager.getInstance().getBoolean("key_app_show_new_dialog", false);
				if (isNewDialogShow) {//显示新手弹窗
					requestUserNewPop();
				} else {
					requestUserTaskPop();
				}
			}
		});
		mBBSFragment = BBSTabHomeFragment.newInstance(null);
		mLoanFragment = LoanTabHomeFragment.newInstance(null);
		mCreditFragment = CreditApplyTabHomeFragment.newInstance(null);
		mUserFragment = UserTabHomeFragment.newInstance(null);
		mUserFragment.setMenuDotsListener(new UserTabHomeFragment.OnMenuDotsChangedListener() {
			@Override
			public void onDotsChanged(boolean show) {
				if (show) {
					mViewUserNotifyDots.setVisibility(View.VISIBLE);
				} else {
					mViewUserNotifyDots.setVisibility(View.GONE);
				}
			}
		});

		// The array order must match the TAB_* constants (home 0, bbs 1, loan 2, credit 3, user
		// 4), because mCurrentIndex is used directly as an index here, in refreshTab and in
		// onActivityResult.
		mFragments = new Fragment[] {mHomeFragment, mBBSFragment, mLoanFragment, mCreditFragment, mUserFragment};

		// Only the home fragment starts visible, matching the default TAB_HOME index.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.home_container, mHomeFragment)
				.add(R.id.home_container, mBBSFragment)
				.add(R.id.home_container, mLoanFragment)
				.add(R.id.home_container, mCreditFragment)
				.add(R.id.home_container, mUserFragment)
				.show(mHomeFragment)
				.hide(mBBSFragment)
				.hide(mLoanFragment)
				.hide(mCreditFragment)
				.hide(mUserFragment)
				.commit();
		setCurrentPage(TAB_HOME);
	}

	/**
	 * 初始化图片控件的尺寸
	 */
	private void initImageSize() {
		LogUtils.infoWithTagAlt(LOG_TAG, "initImageSize()");

		Drawable drawableHome = getResources().getDrawable(R.drawable.bg_layout_bottom_bar_tab_home);
		drawableHome.setBounds(0, 0, tabIconWidth, tabIconHeight);
		mTabHome.setCompoundDrawables(null, drawableHome, null, null);

		Drawable drawableLoan = getResources().getDrawable(R.drawable.bg_layout_bottom_bar_loan);
		drawableLoan.setBounds(0, 0, tabIconWidth, tabIconHeight);
		mTabLoan.setCompoundDrawables(null, drawableLoan, null, null);

		Drawable drawableBBS = getResources().getDrawable(R.drawable.bg_layout_bottom_bar_bbs);
		drawableBBS.setBounds(0, 0, tabIconWidth, tabIconHeight);
		mTabBBS.setCompoundDrawables(null, drawableBBS, null, null);

		Drawable drawableCredit = getResources().getDrawable(R.drawable.bg_layout_bottom_bar_credit);
		drawableCredit.setBounds(0, 0, tabIconWidth, tabIconHeight);
		mTabCreditApply.setCompoundDrawables(null, drawableCredit, null, null);

		Drawable drawableUser = getResources().getDrawable(R.drawable.bg_layout_bottom_bar_user);
		drawableUser.setBounds(0, 0, tabIconWidth, tabIconHeight);
		mTabUser.setCompoundDrawables(null, drawableUser, null, null);
	}

	private void initTabSize() {
		LogUtils.infoWithTagAlt(LOG_TAG, "initTabSize()");
		int width = AppUtils.getScreenWidth(WIKHomeActivity.this);

		//修改贷款、办卡tab
		if (RemoteConfigManager.getInstance().isAllowedChannel()) {
			mTabLoan.setVisibility(View.GONE);
			mViewLoanNotifyDots.setVisibility(View.GONE);

			if (RemoteConfigManager.getInstance().isBlockedChannel()) {
				mTabCreditApply.setVisibility(View.GONE);
			} else {
				mTabCreditApply.setVisibility(View.VISIBLE);
			}
		} else {
			mTabLoan.setVisibility(View.VISIBLE);

			if (RemoteConfigManager.getInstance().isBlockedChannel()) {
				mTabCreditApply.setVisibility(View.GONE);
				// This cast requires the dot's parent in activity_wikhome to be a RelativeLayout.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewLoanNotifyDots.getLayoutParams();
				// Dot offsets come from the count of visible tabs. With 4 tabs and a width of
				// 1080, (1080 / 8) * 5 = 675 is the centre of the 3rd tab, which spans 540 to 810.
				// Integer division is applied before the multiply. Each offset is then shifted by
				// 5dp right and 2dp down.
				int count = (width / 8) * 5;
				params.setMargins(count + AppUtils.dip2px(WIKHomeActivity.this, 5), AppUtils.dip2px(WIKHomeActivity
						.this, 2), 0, 0);
				mViewLoanNotifyDots.setLayoutParams(params);
			} else {
				mTabCreditApply.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewLoanNotifyDots.getLayoutParams();
				// With 5 tabs the loan tab is the 3rd, so its centre is at half the width. For
				// example, 1080 / 2 = 540, inside 432 to 648.
				int count = (width / 2);
				params.setMargins(count + AppUtils.dip2px(WIKHomeActivity.this, 5), AppUtils.dip2px(WIKHomeActivity
						.this, 2), 0, 0);
				mViewLoanNotifyDots.setLayoutParams(params);
			}
		}

		//修改user圆点约束
		if (!RemoteConfigManager.getInstance().isAllowedChannel() && !RemoteConfigManager.getInstance()
				.isBlockedChannel()) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewUserNotifyDots.getLayoutParams();
			int count = (width / 10) * 9;
			params.setMargins(count + AppUtils.dip2px(WIKHomeActivity.this, 5), AppUtils.dip2px(WIKHomeActivity
					.this, 2), 0, 0);
			mViewUserNotifyDots.setLayoutParams(params);
		} else if (RemoteConfigManager.getInstance().isAllowedChannel() && RemoteConfigManager.getInstance()
				.isBlockedChannel()) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewUserNotifyDots.getLayoutParams();
			int count = (width / 6) * 5;
			params.setMargins(count + AppUtils.dip2px(WIKHomeActivity.this, 5), AppUtils.dip2px(WIKHomeActivity
					.this, 2), 0, 0);
			mViewUserNotifyDots.setLayoutParams(params);
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewUserNotifyDots.getLayoutParams();
			int count = (width / 8) * 7;
			params.setMargins(count + AppUtils.dip2px(WIKHomeActivity.this, 5), AppUtils.dip2px(WIKHomeActivity
					.this, 2), 0, 0);
			mViewUserNotifyDots.setLayoutParams(params);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		LogUtils.infoWithTagAlt(LOG_TAG, "initView() ");

		mRadioGroupButton = (RadioGroup) findViewById(R.id.radio_group_button);
		mTabHome = (RadioButton) findViewById(R.id.radio_button_tab_home);
		mTabLoan = (RadioButton) findViewById(R.id.radio_button_loan);
		mTabBBS = (RadioButton) findViewById(R.id.radio_button_bbs);
		mTabCreditApply = (RadioButton) findViewById(R.id.radio_button_credit_apply);
		mTabUser = (RadioButton) findViewById(R.id.radio_button_user);
		mViewLoanNotifyDots = findViewById(R.id.view_loan_notify_dots);
		mViewUserNotifyDots = findViewById(R.id.view_user_notify_dots);

		//初始化tab尺寸
		initTabSize();

		// The icon size has to be read before initImageSize; with the initial 0 values the
		// drawables would get empty bounds.
		tabIconWidth = getResources().getDimensionPixelOffset(R.dimen.radio_button_image_width);
		tabIconHeight = getResources().getDimensionPixelSize(R.dimen.radio_button_image_height);
		initImageSize();

		mTabAnimation = AnimationUtils.loadAnimation(WIKHomeActivity.this, R.anim.anim_view_scale);

		mRadioGroupButton.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				clearIconAnimation();

				switch (checkedId) {
				case R.id.radio_button_tab_home:
					mCurrentIndex = TAB_HOME;
					mTabHome.startAnimation(mTabAnimation);

					AnalyticsManager.getInstance().onTabViewClickEvent(WIKHomeActivity.this, getString(R.string
							.tabhome_credit));

					setStatusBar(R.color.transparent, true);

					// 新人弹窗
					showNewPopDialog();

					// 任务弹窗：随着页面展示
					showTaskPopDialog();

					break;
				case R.id.radio_button_loan:
					mCurrentIndex = TAB_LOAN;
					mTabLoan.startAnimation(mTabAnimation);

					AnalyticsManager.getInstance().onTabViewClickEvent(WIKHomeActivity.this, getString(R.string
							.tabhome_loan));

					setStatusBar(R.color.transparent, false);

					// The tab counts as read only if the dot was showing; the stored time becomes
					// the lower bound for the next new-product query.
					if (mViewLoanNotifyDots.getVisibility() == View.VISIBLE) {
						mViewLoanNotifyDots.setVisibility(View.GONE);
						// 点击之后默认为已读
						ConfigManager.getInstance().putLong("key_loan_new_product_notify_time",
								System.currentTimeMillis());
					}

					break;
				case R.id.radio_button_bbs:
					mCurrentIndex = TAB_BBS;
					mTabBBS.startAnimation(mTabAnimation);

					AnalyticsManager.getInstance().onTabViewClickEvent(WIKHomeActivity.this, getString(R.string
							.tabhome_bbs));

					setStatusBar(R.color.transparent, false);

					// 任务弹窗：随着页面展示
					showTaskPopDialog();

					break;
				case R.id.radio_button_credit_apply:
					mCurrentIndex = TAB_CREDIT;
					mTabCreditApply.startAnimation(mTabAnimation);

					AnalyticsManager.getInstance().onTabViewClickEvent(WIKHomeActivity.this, getString(R.string
							.tabhome_creditApply));

					setStatusBar(R.color.transparent, false);

					// 任务弹窗：随着页面展示
					showTaskPopDialog();

					break;
				case R.id.radio_button_user:
					mCurrentIndex = TAB_USER;
					mTabUser.startAnimation(mTabAnimation);

					AnalyticsManager.getInstance().onTabViewClickEvent(WIKHomeActivity.this, getString(R.string
							.tabhome_user));

					setStatusBar(R.color.transparent, false);

					// 任务弹窗：随着页面展示
					showTaskPopDialog();

					break;
				}

				refreshTab(mCurrentIndex);
			}
		});
	}

	/**
	 * 根据Intent处理业务逻辑
	 */
	private void handleIntent(Intent intent) {
		LogUtils.infoWithTagAlt(LOG_TAG, "onStartCommand() intent = " + intent);
		if (intent == null) {
			return;
		}

		if (intent.getExtras() != null) {
			if (intent.hasExtra(EXTRA_INDEX)) {
				mCurrentIndex = intent.getExtras().getInt(EXTRA_INDEX);
			}
		}

		// A requested loan tab falls back to home when that tab is hidden for the channel. Without
		// an EXTRA_INDEX extra, the previous mCurrentIndex is kept.
		if (mCurrentIndex == TAB_LOAN && mTabLoan.getVisibility() == View.GONE) {
			mCurrentIndex = TAB_HOME;
		}

		setCurrentPage(mCurrentIndex);


		if (TextUtils.isEmpty(intent.getAction())) {
			return;
		}

		//接收推送点击通知并进入消息详情
		if ("com.beltetec.kashen.intent.ACTION_NOTIFY_START".equalsIgnoreCase(intent.getAction()) && intent.hasExtra(MessageEntity
				.class.getCanonicalName())) {
			Object messageObj = intent.getExtras().get(MessageEntity.class.getCanonicalName());
			if (messageObj != null && messageObj instanceof MessageEntity) {
				MessageEntity messageEntity = (MessageEntity) messageObj;
				LogUtils.infoWithTagAlt(LOG_TAG, "onStartCommand() notify = " + messageEntity);
				PushManager.getInstance().reportNotificationOpened(messageEntity);
				IntentNavigator.openMessageActionDetailsPage(WIKHomeActivity.this, messageEntity, false);
			}
		} else if ("com.beltetec.kashen.intent.ACTION_NOTIFY_START".equalsIgnoreCase(intent.getAction())
				&& intent.getSerializableExtra(BBSNotifyEntity.class.getCanonicalName()) instanceof BBSNotifyEntity) {
			// the notifications of WIKNotificationManager (push receivers, core service) carry their message so
			UIUtils.openNotifyActionDetailsPage(this, (BBSNotifyEntity) intent.getSerializableExtra(BBSNotifyEntity.class.getCanonicalName()), false);
		}
	}

	/**
	 * 查询未读消息条数
	 */
	private void queryNewMessageNotify() {
		LogUtils.infoWithTagAlt(LOG_TAG, "queryNewMessageNotify()");
		long lastReadTimeHome = ConfigManager.getInstance().getLong("key_msg_open_home_page_tips_time", 0);
		long lastReadTimeUser = ConfigManager.getInstance().getLong("key_msg_open_user_page_tips_time", 0);
		long lastReadTimeSystem = ConfigManager.getInstance().getLong("key_msg_open_system_tips_time", 0);
		long lastReadTimeActivity = ConfigManager.getInstance().getLong(ConfigKeys.msgActivityTipsTimeKey(""), 0);
		long lastReadTimeInvite = ConfigManager.getInstance().getLong("key_msg_open_invite_tips_time", 0);
		HashMap<String, Long> lastReadTimeActivityMap = new HashMap<>();
		// 各消息标签的上次已读时间
		ArrayList<MessageTagEntity> tagList = RemoteConfigManager.getInstance().getMsgTags();
		// Each message tag sends its own last-read time, keyed by tag code. Null tags are skipped,
		// and a repeated code keeps the later value. Times never stored default to 0.
		if (tagList != null && !tagList.isEmpty()) {
			for (int i = 0; i < tagList.size(); i++) {
				MessageTagEntity tag = tagList.get(i);
				if (tag != null) {
					long lastTime = ConfigManager.getInstance().getLong(ConfigKeys.msgActivityTipsTimeKey(tag.getCode
							()), 0);
					lastReadTimeActivityMap.put(tag.getCode(), lastTime);
				}
			}
		}
		// The read times are gathered first, but logged-out users get no request, so counts and
		// listeners stay as they were.
		if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
			return;
		}
		mWikApiManager.queryMsgNews(lastReadTimeHome, lastReadTimeUser, lastReadTimeSystem, lastReadTimeActivity,
				lastReadTimeInvite, lastReadTimeActivityMap, new ApiCallback<MsgNewsQueryRsp>() {
					@Override
					public void onError(ApiRequest request, int errorCode, String errorMsg, Object attachData) {
					}

					@Override
					public void onFailed(ApiRequest request, int resultCode, int resultSubCode, String msg,
								 Object attachData) {
					}

					@Override
					public void onSucceed(ApiRequest request, BaseResult<MsgNewsQueryRsp> result, boolean isUpdated,
								  Object attachData) {
						if (result == null) {
							return;
						}
						MsgNewsQueryRsp rsp = result.getData();
						if (rsp == null) {
							return;
						}
						//修改消息数据
						LoginUserDbUtils.getInstance().updateUserMessageCount(rsp.getMainCount(), rsp.getUserCount(),
								rsp.getNotifyCount(), rsp.getActivityCount(), rsp.getInviteCount(),
								rsp.getTagsCountMap());
						//消息通知
						ArrayList<MessageEntity> messageList = rsp.getMessageList();
						// An empty list keeps the previous latestMessage rather than clearing it.
						if (messageList.size() > 0) {
							latestMessage = messageList.get(0);
						}
						if (mMessageListener != null) {
							mMessageListener.onMessageUpdated(latestMessage);
						}
						if (mRefreshListeners == null || mRefreshListeners.isEmpty()) {
							return;
						}
						// Listeners are told to refresh only after the stored counts have been
						// updated.
						for (int i = 0; i < mRefreshListeners.size(); i++) {
							if (mRefreshListeners.get(i) != null) {
								mRefreshListeners.get(i).onRefresh();
							}
						}
					}

					@Override
					public void onFinished(ApiRequest request) {
					}

					@Override
					public void onCancelled(ApiRequest request, Object attachData) {
					}
				});
	}

	/**
	 * 清除Tab图标的动画效果
	 */
	private void clearIconAnimation() {
		LogUtils.infoWithTagAlt(LOG_TAG, "cleanIconAnimation()");
		mTabHome.clearAnimation();
		mTabLoan.clearAnimation();
		mTabBBS.clearAnimation();
		mTabCreditApply.clearAnimation();
		mTabUser.clearAnimation();
	}

	/**
	 * 初始化沉浸式状态
	 */
	private void initImmersionBar() {
		LogUtils.infoWithTagAlt(LOG_TAG, "initImmersionBar()");
		mWikImmersionBar = ImmersionBar.with(this);
	}

	/**
	 * 更新Tab的显示内容
	 *
	 * @param index 选中的Tab位置
	 */
	private void refreshTab(int index) {
		LogUtils.infoWithTagAlt(LOG_TAG, "refreshTab() index = " + index);
		if (mFragments == null || mFragments.length < 1) {
			return;
		}

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Exactly one fragment is shown. An index outside the array hides all of them.
		for (int i = 0; i < mFragments.length; i++) {
			if (i != index) {
				transaction.hide(mFragments[i]);
			} else {
				transaction.show(mFragments[i]);
			}
		}
		// commitAllowingStateLoss avoids an exception when a tab switch happens after state was
		// saved. Saved fragment state is discarded anyway, since onCreate passes null.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 提供Fragment相关的公共接口
	 */
	// 消息列表
	public void setMessageListener(MessageListener listener) {
		mMessageListener = listener;
	}

	public interface MessageListener {
		public void onMessageUpdated(MessageEntity entity);
	}

	// 贷款列表
	public void setLoanListListener(LoanListListener listener) {
		mLoanListListener = listener;
	}

	public interface LoanListListener {
		public void onLoanListUpdated(ArrayList<LoanEntity> entities);
	}

	// 消息数据刷新
	public interface RefreshListener {
		public void onRefresh();
	}

	public String getHomeSubType() {
		return mHomeSubType;
	}

	public String getHomeType() {
		return mHomeType;
	}

	private void requestLoanNewProduct() {
		// Allowed channels hide the loan tab, so its new-product dot is never requested.
		if (RemoteConfigManager.getInstance().isAllowedChannel()) {
			return;
		}
		// This read time is reset to now when the loan tab is opened with its dot showing (see the
		// loan case in initView).
		long lastReadTime = ConfigManager.getInstance().getLong("key_loan_new_product_notify_time", 0);

		mWikApiManager.requestLoanNewProductList(lastReadTime, new ApiCallback<LoanNewProductListRsp>() {
			@Override
			public void onSucceed(ApiRequest request, BaseResult<LoanNewProductListRsp> result, boolean isUpdated,
						  Object attachData) {
				if (result == null || result.getData() == null) {
					return;
				}

				LoanNewProductListRsp rsp = result.getData();
				if (rsp.getLoanNewProductList() != null && !rsp.getLoanNewProductList().isEmpty()) {
					mViewLoanNotifyDots.setVisibility(View.VISIBLE);
					if (mLoanListListener != null) {
						mLoanListListener.onLoanListUpdated(rsp.getLoanNewProductList());
					}
				} else {
					mViewLoanNotifyDots.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFinished(ApiRequest request) {

			}

			@Override
			public void onFailed(ApiRequest request, int resultCode, int resultSubCode, String msg, Object attachData) {

			}

			@Override
			public void onCancelled(ApiRequest request, Object attachData) {

			}

			@Override
			public void onError(ApiRequest request, int errorCode, String errorMsg, Object attachData) {

			}
		});
	}

	/**
	 * 请求 用户新人弹窗
	 */
	private void requestUserNewPop() {
		LogUtils.infoWithTagAlt(LOG_TAG, "requestUserNewPop()");
		mWikApiManager.requestUserNewPop(new ApiCallback<UserNewPopRsp>() {

			@Override
			public void onError(ApiRequest request, int errorCode, String errorMsg, Object attachData) {

			}

			@Override
			public void onFailed(ApiRequest request, int resultCode, int resultSubCode, String msg, Object attachData) {

			}

			@Override
			public void onSucceed(ApiRequest request, BaseResult<UserNewPopRsp> result, boolean isUpdated, Object attachData) {
				if (result != null && result.getData() != null) {
					mUserNewPopRsp = result.getData();
				}
			}

			// As with the task pop, this runs whatever the outcome; the dialog appears only if
			// onSucceed stored a response.
			@Override
			public void onFinished(ApiRequest request) {
				showNewPopDialog();
			}

			@Override
			public void onCancelled(ApiRequest request, Object attachData) {

			}
		});
	}

}
