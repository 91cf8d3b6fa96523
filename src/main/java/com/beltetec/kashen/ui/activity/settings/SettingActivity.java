/*
 * Builds and runs a settings screen whose rows depend on whether the login database reports a
 * signed-in user. onCreate picks the user mode, initUI wires the title bar and list click
 * handling, and initData fills the row list and attaches the inner adapter. A tapped row is
 * dispatched by its SettingType to a handler that opens a screen, runs the feedback or update
 * flow, or confirms logout, and most handlers also report an analytics event tagged with this
 * class. onResume and onPause keep isPaused current so that the asynchronous update check only
 * shows its dialog while the screen is in the foreground.
 */
package com.beltetec.kashen.ui.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKVersionUpdateManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.webview.WebViewActivity;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置主界面
 */
public class SettingActivity extends BaseActivity implements
		View.OnClickListener {

	/** 调试标记 **/
	private static final String TAG = SettingActivity.class.getSimpleName();
	// 检测更新工具
	private WIKVersionUpdateManager mUpdateManager;
	/** 一个标题栏 **/
	private WIKTitlebar titleBarSetting;
	/** 设置信息列表 **/
	private ListView mListView;
	/** 设置界面适配器 **/
	private SettingAdapter mAdapter;
	/** 设置列表项集合 **/
	private ArrayList<SettingEntity> mList = new ArrayList<SettingEntity>();
	/**
	 * Clicks on this button are delivered to this activity's onClick; logging out from the list
	 * goes through the SETTING_LOGOUT row instead.
	 */
	private Button setting_button_logout;
	public static final String EXTRA_FROM_LOGOUT = "from_logout";
	/** 当前用户模式：游客模式和用户模式 */
	private UserModel mCurrentUserModel = UserModel.GUIDE;
	// 友盟意见反馈
	private FeedbackAgent feedbackAgent;
	// 用户信息实体
	private LoginUserInfoEntity mLoginUserInfoEntity;
	/**
	 * Starts true, so an update result that arrives before the first onResume cannot show a
	 * dialog.
	 */
	private boolean isPaused = true; // activity闲置标志

	/**
	 * 进入时的模式：登录模式和游客模式
	 */
	public enum UserModel {
		/** 游客模式 */
		GUIDE(0),
		/**
		 * 登录模式
		 */
		LOGIN(1);
		private UserModel(int type) {
			this.type = type;
		}

		private int type;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set and the mode is chosen before super.onCreate; initData reads
		// mCurrentUserModel to decide whether the safety row is added.
		setContentView(R.layout.activity_setting);
		if (LoginUserDbUtils.getInstance().checkIsLogin()) {
			mCurrentUserModel = UserModel.LOGIN;
		} else {
			mCurrentUserModel = UserModel.GUIDE;
		}

		super.onCreate(savedInstanceState);
		// initUI must run first: initData calls mListView.setAdapter, and mListView is only
		// assigned in initUI, so swapping the calls would throw a NullPointerException.
		initUI();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared here so an update dialog may be shown from now on.
		isPaused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set here so the update-check callback drops its dialog while the activity is not in the
		// foreground.
		isPaused = true;
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {

		titleBarSetting = (WIKTitlebar) findViewById(R.id.title_bar_setting);
		titleBarSetting.setTitlebarTitle("设置");
		titleBarSetting.setTitlebarLeftImageView(R.drawable.bbs_title_back);
		// Only the left (back) view does anything; it finishes the activity, and the right-view
		// callback is left empty.
		titleBarSetting.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

			@Override
			public void onRightViewClick(Object data) {

			}

			@Override
			public void onLeftViewClick(Object data) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.lv_setting);
		setting_button_logout = (Button) findViewById(R.id.setting_button_logout);
		setting_button_logout.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The trace engine is entered at the start and exited on every path, which is why
				// the early return below also calls onItemClickExit.
				NBSEventTraceEngine.onItemClickEnter(view, position,this);
				// getItem returns null for a position outside the adapter's list instead of
				// throwing, and a row with a null type is also ignored.
				SettingEntity data = mAdapter.getItem(position);
				if (data == null || data.getType() == null) {
					NBSEventTraceEngine.onItemClickExit();
					return;
				}
				switch (data.getType()) {
				case SETTING_PERSONAL:
					onSettingPersonal();
					break;
				case SETTING_NOTIFICATION:
					onSettingNotification();
					break;
				case SETTING_SAFE:
					onSettingSafe();
					break;
				case SETTING_PROBLEM:
					onSettingProblem();
					break;
				case SETTING_CHECKUPDATE:
					onSettingCheckUpdate();
					break;
				case SETTING_CLAUSE:
					onSettingClause();
					break;
				case SETTING_ABOUT:
					onSettingAbout();
					break;
				case SETTING_LOGOUT:
					OnSettingLogOut();
					break;
				case MY_SALE:
					onMySale();
					break;
				default:
					break;
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Cleared first, so calling initData again rebuilds the rows rather than appending
		// duplicates.
		mList.clear();
		switch (mCurrentUserModel) {
		case LOGIN:
			// The flags after the title are isShow, isShowShortLine, isShowTopLine and
			// isShowSpace. The safety row is added only in LOGIN mode and always comes first.
			mList.add(new SettingEntity(SettingType.SETTING_SAFE, "安全设置",
					true, true, true, false, R.drawable.icon_safe_lock));
			break;
		default:
			break;
		}
		mList.add(new SettingEntity(SettingType.SETTING_NOTIFICATION,
				"推送通知", true, false, false, true,
				R.drawable.icon_settings_push_notify));
		mList.add(new SettingEntity(SettingType.SETTING_CHECKUPDATE, "检查更新",
				true, true, true, false, R.drawable.icon_check_update));
		mList.add(new SettingEntity(SettingType.SETTING_CLAUSE, "免责声明",
				true, true, false, false, R.drawable.icon_statement));
		// Login state is queried again here rather than reusing mCurrentUserModel. Logged in, the
		// rows are safety, notifications, update check, disclaimer, about and logout (six). As a
		// guest there are four rows: notifications, update check, disclaimer and about, and about
		// then has no short line but does have the space above it.
		if (LoginUserDbUtils.getInstance().checkIsLogin()) {
			mList.add(new SettingEntity(SettingType.SETTING_ABOUT, "关于我们",
					true, true, false, false, R.drawable.icon_about));
			mList.add(new SettingEntity(SettingType.SETTING_LOGOUT, "退出", true,
					false, false, true, R.drawable.icon_settings_logout));
		} else {
			mList.add(new SettingEntity(SettingType.SETTING_ABOUT, "关于我们",
					true, false, false, true, R.drawable.icon_about));
		}
		// The adapter copies mList into its own list, so later edits to mList show only after
		// updateData is called.
		mAdapter = new SettingAdapter(mList);

		mListView.setAdapter(mAdapter);
	}

	/**
	 * @Title: dealLogout
	 * @Description: 提示退出成功并关闭当前页面
	 */
	private void dealLogout() {
		// Runs straight after the logout request is issued, so the success toast and finish do not
		// wait for any server response.
		ToastUtil.showToast(this, R.string.setting_logout_success);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v,this);
		// Only the iv_left id is matched; it plays the right-slide transition through
		// WIKUtils.toRightAnim. Every other view id falls through and only the trace calls run.
		switch (v.getId()) {
		case R.id.iv_left:
			WIKUtils.toRightAnim(this);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 我的优惠
	 */
	private void onMySale() {
		// This only records an analytics event; no screen is opened.
		WIKAnalyticsManager.getInstance().onEvent(
				SettingActivity.this,
				WIKAnalyticsManager.getInstance().getEventId(
						SettingActivity.class), "我的优惠");
	}

	/**
	 * @Title: OnSettingLogOut
	 * @Description: 退出登录
	 */
	private void OnSettingLogOut() {
		// OK sends the logout request, shows the success toast and finishes the activity; Cancel
		// only dismisses the dialog. The analytics event below is logged as soon as the dialog is
		// shown, whichever button is chosen.
		WIKDialog wikDialog = new WIKDialog.Builder(this)
				.setMessage(R.string.setting_logout_tips)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// 用户退出登录是访问接口
						new WIKRequestManager(SettingActivity.this, null)
								.requestUserLogout();
						dealLogout();
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).create();
		wikDialog.show();
		WIKAnalyticsManager.getInstance().onEvent(
				SettingActivity.this,
				WIKAnalyticsManager.getInstance().getEventId(
						SettingActivity.class), "退出登录");
	}

	/**
	 * @Title: onSettingPersonal
	 * @Description: 个人设置
	 */
	private void onSettingPersonal() {
		// Opens the personal settings screen through WIKUtils.toLeftAnim and then logs the
		// matching analytics event, the same pattern the other navigation handlers follow.
		Intent intent = new Intent(this, SettingPersonalActivity.class);
		WIKUtils.toLeftAnim(this, intent, false);
		WIKAnalyticsManager.getInstance().onEvent(
				SettingActivity.this,
				WIKAnalyticsManager.getInstance().getEventId(
						SettingActivity.class), "个人设置");
	}

	/**
	 * @Title: onSettingNotification
	 * @Description: 消息通知
	 */
	private void onSettingNotification() {
		Intent intent = new Intent(this, NotificationActivity.class);
		WIKUtils.toLeftAnim(this, intent, false);
		WIKAnalyticsManager.getInstance().onEvent(
				SettingActivity.this,
				WIKAnalyticsManager.getInstance().getEventId(
						SettingActivity.class), "推送通知");
	}

	/**
	 * @Title: onSettingSafe
	 * @Description: 安全设置
	 */
	private void onSettingSafe() {
		Intent intent = new Intent(this, SafeActivity.class);
		WIKUtils.toLeftAnim(this, intent, false);
		WIKAnalyticsManager.getInstance().onEvent(
				SettingActivity.this,
				WIKAnalyticsManager.getInstance().getEventId(
						SettingActivity.class), "安全设置");
	}

	/**
	 * @Title: onSettingProblem
	 * @Description: 意见反馈
	 */
	private void onSettingProblem() {
		// Any exception in this flow is caught and only logged, so a feedback failure leaves the
		// settings screen running. The steps after the failing call are skipped, including the
		// background upload and the analytics event.
		try {
			// Created lazily on first use and reused on later taps.
			if (feedbackAgent == null) {
				feedbackAgent = new FeedbackAgent(this);
			}
			// Syncs first, then opens the feedback screen; the contact details below are attached
			// after that screen has been started.
			feedbackAgent.sync();
			feedbackAgent.startFeedbackActivity();

			// 设置友盟附加信息
			// 获取用户信息
			mLoginUserInfoEntity = LoginUserDbUtils.getInstance()
					.getLoginUserInfo();

			UserInfo info = new UserInfo();
			Map<String, String> contact = info.getContact();
			// A fresh UserInfo may return no contact map, so a new map is used in that case.
			if (contact == null) {
				contact = new HashMap<String, String>();
			}
			contact.put("udid", WIKUtils.getDeviceID(this));
			// Reads the record fetched just above; an exception thrown here is handled by the
			// catch below.
			contact.put("userId", mLoginUserInfoEntity.getUserId());
			contact.put("device", android.os.Build.MODEL);
			contact.put("os", WIKUtils.getDeviceOS());
			contact.put("channel", WIKUtils.readAPPChannel());
			contact.put("wik_contact_info",
					mLoginUserInfoEntity.getUserNickname());
			contact.put("wik_phone", mLoginUserInfoEntity.getPhoneNumber());
			contact.put("wik_email", mLoginUserInfoEntity.getUserName());
			info.setContact(contact);
			feedbackAgent.setUserInfo(info);
			// 开启子线程同步
			new Thread(new Runnable() {
				@Override
				public void run() {
					feedbackAgent.updateUserInfo();
				}
			}).start();
			WIKAnalyticsManager.getInstance().onEvent(SettingActivity.this,
					WIKAnalyticsManager.getInstance().getEventId(SettingActivity.class),
					"意见反馈");
		} catch (Exception e) {
			LogController.d("umeng feedbackagent is broken");
		}

	}

	/**
	 * @Title: onSettingCheckUpdate
	 * @Description: 检测更新
	 */

	private void onSettingCheckUpdate() {
		// Created once with its result listener and reused, so each tap only issues a new request.
		// With no update, a non-empty message becomes a toast. With an update, the dialog is shown
		// only if it is non-null and isPaused is false. For example, if onPause ran before the
		// result arrived, the dialog is not shown.
		if (mUpdateManager == null) {
			mUpdateManager = new WIKVersionUpdateManager(this, false,
					new WIKVersionUpdateManager.OnUpdateCheckListener() {

						@Override
						public void onResult(boolean needUpdate,
								String message, WIKDialog wikDialog, Object data) {
							if (!needUpdate) {
								if (!TextUtils.isEmpty(message)) {
									ToastUtil.showToast(SettingActivity.this,
											message);
								}
							} else {
								if (wikDialog != null && !isPaused) {
									wikDialog.show();
								}
							}
						}
					});
		}
		// A new version request is sent on every tap, even when the manager already exists.
		mUpdateManager.requestCheckVersion();
		WIKAnalyticsManager.getInstance().onEvent(
				SettingActivity.this,
				WIKAnalyticsManager.getInstance().getEventId(
						SettingActivity.class), "检查更新");
	}

	/**
	 * @Title: onSettingClause
	 * @Description: 免责声明
	 */
	private void onSettingClause() {
		// Loads the bundled disclaimer.html asset in WebViewActivity, with the title taken from
		// string resources.
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("EXTRA_WEBVIEW_TITLE", getResources()
				.getString(R.string.setting_service_clause));
		intent.putExtra("EXTRA_WEBVIEW_URL",
				"file:///android_asset/disclaimer.html");
		WIKUtils.toLeftAnim(this, intent, false);
		WIKAnalyticsManager.getInstance().onEvent(
				SettingActivity.this,
				WIKAnalyticsManager.getInstance().getEventId(
						SettingActivity.class), "免责声明");
	}

	/**
	 * @Title: onSettingAbout
	 * @Description: 关于
	 */
	private void onSettingAbout() {
		Intent intent = new Intent(this, AboutActivity.class);
		WIKUtils.toLeftAnim(this, intent, false);
		WIKAnalyticsManager.getInstance().onEvent(
				SettingActivity.this,
				WIKAnalyticsManager.getInstance().getEventId(
						SettingActivity.class), "关于我们");
	}

	/**
	 * 跳转到应用市场
	 */
	private void onSettingMark() {
		try {
			// Builds a market details URI from this app's package name. If no installed app can
			// handle it, startActivity throws and the toast below is shown instead.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			ToastUtil.showToast(this, "您未安装应用商店");
		}
	}

	/**
	 * 设置列表分割线的左侧缩进
	 * 
	 * @param view
	 *            分割线
	 * @param offset
	 *            分割线欲缩进dp
	 * @return 已经设置缩进的布局属性
	 */
	public LinearLayout.LayoutParams getParam(View view, int offset) {
		// Converts the dp offset with WIKUtils.dip2px and writes it into the view's existing
		// layout params. The cast requires the view's parent to be a LinearLayout. getView ignores
		// the returned object and relies on the in-place change.
		int sac = WIKUtils.dip2px(this, offset);
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		mParams.leftMargin = sac;
		return mParams;
	}

	/**
	 * Holds one row's child views, stored as the row view's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	private static class ViewHolder {
		TextView tvName;
		ImageView ivArrow;
		ImageView ivIcon;
		View viewSpace;// 列表项上方的间隔空白
		View viewTopLine; // 顶部分割线
		View viewBottomLine;// 底部分割线
	}

	/**
	 * The click listener switches on these constants directly; the numeric value is not read
	 * there.
	 */
	private enum SettingType {
		/**
		 * 个人设置
		 */
		SETTING_PERSONAL(0),
		/**
		 * 消息通知设置
		 */
		SETTING_NOTIFICATION(1),
		/**
		 * 安全设置
		 */
		SETTING_SAFE(2),
		/**
		 * 问题反馈
		 */
		SETTING_PROBLEM(3),
		/**
		 * 检查更新
		 */
		SETTING_CHECKUPDATE(5),
		/**
		 * 免责声明
		 */
		SETTING_CLAUSE(6),
		/**
		 * 关于
		 */
		SETTING_ABOUT(7),
		/**
		 * 退出登录
		 */
		SETTING_LOGOUT(8),
		/**
		 * 我的优惠
		 */
		MY_SALE(9);
		/**
		 * Numeric code for each constant; codes are not contiguous, since 4 is unused.
		 */
		int value;

		private SettingType(int type) {
			value = type;
		}
	}

	/**
	 * 设置列表项实体类
	 */
	private class SettingEntity {

		private SettingType type;
		private String name;
		private boolean isShow;
		private boolean isShowShortLine;// 是否显示短线(左侧缩进处理过)
		private boolean isShowTopLine;// 是否在顶部显示长线
		private boolean isShowSpace;// 是否显示空间
		private int iconId;

		public boolean isShowShortLine() {
			return isShowShortLine;
		}

		public void setShowShortLine(boolean isShowShortLine) {
			this.isShowShortLine = isShowShortLine;
		}

		public boolean isShowTopLine() {
			return isShowTopLine;
		}

		public void setShowTopLine(boolean isShowTopLine) {
			this.isShowTopLine = isShowTopLine;
		}

		public boolean isShowSpace() {
			return isShowSpace;
		}

		public void setShowSpace(boolean isShowSpace) {
			this.isShowSpace = isShowSpace;
		}

		/**
		 * 获取icon
		 */
		public int getIconId() {
			return iconId;
		}

		/**
		 * 设置icon
		 */
		public void setIconId(int iconId) {
			this.iconId = iconId;
		}

		/**
		 * Every flag is fixed here at construction; initData builds all rows through this
		 * constructor.
		 */
		public SettingEntity(SettingType type, String name, boolean isShow,
				boolean isShowShortLine, boolean isShowTopLine,
				boolean isShowSpace, int iconId) {
			super();
			this.type = type;
			this.name = name;
			this.isShow = isShow;
			this.isShowShortLine = isShowShortLine;
			this.isShowTopLine = isShowTopLine;
			this.isShowSpace = isShowSpace;
			this.iconId = iconId;
		}

		public SettingType getType() {
			return type;
		}

		public void setType(SettingType type) {
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isShow() {
			return isShow;
		}

		public void setShow(boolean isShow) {
			this.isShow = isShow;
		}

		@Override
		public String toString() {
			return "SettingEntity [type=" + type + ", name=" + name
					+ ", isShow=" + isShow + "]";
		}

	}

	/**
	 * 设置列表Adapter
	 */
	private class SettingAdapter extends BaseAdapter {
		private int noRedMesgNum = 0;
		/**
		 * The adapter's own list, separate from the activity's mList; updateData fills it by
		 * copying.
		 */
		private ArrayList<SettingEntity> mList = new ArrayList<SettingEntity>();

		public SettingAdapter(ArrayList<SettingEntity> list) {
			updateData(list);
		}

		/**
		 * Replaces the contents rather than keeping the passed list, treats null as empty, and
		 * notifies the ListView to redraw.
		 */
		public void updateData(ArrayList<SettingEntity> data) {
			mList.clear();
			if (data != null) {
				mList.addAll(data);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public SettingEntity getItem(int position) {
			// Returns null for negative or too-large positions instead of throwing, which the
			// click listener checks for.
			if (position < 0 || position >= mList.size()) {
				return null;
			} else {
				return mList.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches lookups only for a new row; a recycled convertView reuses the
			// holder stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(SettingActivity.this)
						.inflate(R.layout.view_setting_item, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_setting_name);
				holder.ivIcon = (ImageView) convertView
						.findViewById(R.id.iv_setting_account_item_icon);
				holder.ivArrow = (ImageView) convertView
						.findViewById(R.id.im_setting_jt);
				holder.viewSpace = (View) convertView
						.findViewById(R.id.view_setting_item_space);
				holder.viewTopLine = (View) convertView
						.findViewById(R.id.view_setting_account_item_top_line);
				holder.viewBottomLine = (View) convertView
						.findViewById(R.id.view_setting_item_long_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SettingEntity entity = getItem(position);
			// The fields are read directly; Java lets the outer class reach the private fields of
			// its inner class.
			if (entity.isShowSpace) {
				holder.viewSpace.setVisibility(android.view.View.VISIBLE);
			} else {
				holder.viewSpace.setVisibility(android.view.View.GONE);
			}
			// When the flag is set, the bottom line gets the short-divider color and a 15 dp left
			// indent through getParam.
			if (entity.isShowShortLine) {
				holder.viewBottomLine
						.setBackgroundResource(R.color.mine_devider_short);
				getParam(holder.viewBottomLine, 15);
			}
			if (entity.isShowTopLine) {
				holder.viewTopLine.setVisibility(android.view.View.VISIBLE);
			} else {
				holder.viewTopLine.setVisibility(android.view.View.GONE);
			}

			holder.tvName.setText(entity.getName());
			// The icon is loaded from the row's drawable resource id on every bind.
			holder.ivIcon.setImageDrawable(getResources().getDrawable(
					entity.getIconId()));
			holder.tvName.setText(entity.getName());
			return convertView;
		}
	}
}
