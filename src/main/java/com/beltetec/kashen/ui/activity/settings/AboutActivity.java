/*
 * Shows the about screen. It sizes the background, the two splitter lines and the 100dp logo and
 * QR images from the screen size, and writes the version line with markers for the log and test
 * flags. Each tap on the logo posts a message to a main-thread Handler, which counts taps and
 * shows the channel details in a toast on the fifth tap within one five-second window. A long
 * press opens the API test screen when the application's environment flag is set. The tap count
 * lives in mClickCount, which is cleared on create, on resume and by the delayed reset message.
 */
package com.beltetec.kashen.ui.activity.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.ui.activity.test.WIKAPITestActivity;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 关于我们
 * 
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message codes for mHandler: one counts a logo tap, the other clears the count.
	 */
	private static final int MSG_CLICK_SHOWCHANNEL = 0;
	private static final int MSG_CLICK_RESET = 1;

	/********************************************* UI控件 **********************************************/
	/** 标题栏布局 */
	private WIKTitlebar titleBarSettingAbout;
	/** 屏幕宽度 */
	private int screen_width;
	/** 背景图 */
	private ImageView mImageViewBg;
	/** logo */
	private TextView mTextViewLogo;
	/** 第一分界线 */
	private View mViewSpliteTop;
	/** 第二分界线 */
	private View mViewSplitBottom;
	/** 版本号 */
	private TextView mTextViewVersion;
	/** 二维码微信 */
	private TextView mTextViewWeixin;

	/**
	 * Logo taps counted since the last reset; it is read and written only on the main thread, by
	 * mHandler and the lifecycle methods.
	 */
	private int mClickCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting_about);
		mClickCount = 0;
		super.onCreate(savedInstanceState);
		initUI();
		initData();
	}

	@Override
	public void onResume() {
		// Cleared on return to the screen so taps from an earlier visit cannot count toward the
		// five.
		mClickCount = 0;
		super.onResume();
	}

	/** 初始化布局控件 */
	private void initUI() {

		titleBarSettingAbout = (WIKTitlebar) findViewById(R.id.title_bar_setting_about);
		titleBarSettingAbout.setTitlebarTitle("关于我们");
		titleBarSettingAbout.setTitlebarLeftImageView(R.drawable.bbs_title_back);
		titleBarSettingAbout.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

			@Override
			public void onLeftViewClick(Object object) {
				WIKUtils.toRightAnim(AboutActivity.this);
			}

			@Override
			public void onRightViewClick(Object object) {

			}
		});

		screen_width = WIKUtils.getScreenWidth(this);
		mImageViewBg = (ImageView) findViewById(R.id.about_bg_iv);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mImageViewBg.getLayoutParams();
		// The background is half the screen height plus 10dp; for example, a height of 1920 with
		// 10dp as 30px gives 990px.
		params.height = WIKUtils.getScreenHeight(this) / 2 + WIKUtils.dip2px(this, 10);
		mImageViewBg.setLayoutParams(params);

		mTextViewLogo = (TextView) findViewById(R.id.about_logo_tv);
		Drawable drawableLogo = getResources().getDrawable(R.drawable.about_icon_logo);
		// setCompoundDrawables draws with the bounds as set, so without this 100dp square the logo
		// would have empty bounds and not show.
		drawableLogo.setBounds(0, 0, WIKUtils.dip2px(this, 100), WIKUtils.dip2px(this, 100));
		mTextViewLogo.setCompoundDrawables(null, drawableLogo, null, null);
		mTextViewLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mHandler.sendEmptyMessage(MSG_CLICK_SHOWCHANNEL);
				// Only a tap with no reset pending schedules one, so the five-second window starts
				// at the first tap and does not slide. Taps at 0, 1, 2, 3 and 4 s give the toast
				// at 4 s. Taps at 0, 2, 4 and 6 s are cleared at 5 s, and the 6 s tap opens a new
				// window.
				if (!mHandler.hasMessages(MSG_CLICK_RESET)) {
					mHandler.sendEmptyMessageDelayed(MSG_CLICK_RESET, 5 * 1000);
				}
				NBSEventTraceEngine.onClickEventExit();
			}

		});
		mTextViewLogo.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (WIKApplication.getInstance().environment)
					startActivity(new Intent(AboutActivity.this, WIKAPITestActivity.class));
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		mViewSpliteTop = findViewById(R.id.about_splitertop_view);
		LinearLayout.LayoutParams paramsSpliteTop = (LinearLayout.LayoutParams) mViewSpliteTop.getLayoutParams();
		// The top splitter is one eighth of the screen height and the bottom one is 5dp less; for
		// 1920px with 5dp as 15px, that gives 240 and 225.
		paramsSpliteTop.height = WIKUtils.getScreenHeight(this) / 8;
		mViewSpliteTop.setLayoutParams(paramsSpliteTop);

		mViewSplitBottom = findViewById(R.id.about_spliterbottom_view);
		LinearLayout.LayoutParams paramsSpliteBottom = (LinearLayout.LayoutParams) mViewSplitBottom.getLayoutParams();
		paramsSpliteBottom.height = WIKUtils.getScreenHeight(this) / 8 - WIKUtils.dip2px(this, 5);
		mViewSplitBottom.setLayoutParams(paramsSpliteBottom);

		mTextViewVersion = (TextView) findViewById(R.id.about_version_tv);
		mTextViewWeixin = (TextView) findViewById(R.id.about_weixin_tv);

		Drawable drawableWeinxin = getResources().getDrawable(R.drawable.icon_qrc_download);
		// Same square bounds as the logo, needed for the same reason.
		drawableWeinxin.setBounds(0, 0, WIKUtils.dip2px(this, 100), WIKUtils.dip2px(this, 100));
		mTextViewWeixin.setCompoundDrawables(null, drawableWeinxin, null, null);

		mTextViewVersion.setText(getString(R.string.about_version_cn, WIKUtils.getAppVersionName()));
		if(WIKApplication.getInstance().environment) {
		    mTextViewVersion.append(",LOGEnable");
		}
		if(WIKNetConfig.enableTest) {
		    mTextViewVersion.append("\n测试环境");
		}
	}

	/** 初始化数据 */
	public void initData() {

	}

	/**
	 * Returns the view's own params made square at scale times the screen width, for example 1080
	 * × 0.25 = 270. The view's params must be RelativeLayout.LayoutParams or the cast throws, and
	 * screen_width is 0 until initUI has run.
	 */
	public RelativeLayout.LayoutParams getParam(View view, double scale) {
		int width = (int) (screen_width * scale);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = width;
		return layoutParams;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Created with no Looper on the thread that builds the activity, so counts and resets are
	 * handled in order on that thread. After a toast, any pending reset still fires and clears the
	 * count again.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CLICK_SHOWCHANNEL:
				mClickCount++;
				if (mClickCount == 5) {
					mClickCount = 0;
					ToastUtil.showToast(AboutActivity.this, "CHANNEL : " + WIKUtils.readBaiduUMengAPPChannelDetails());
				}
				break;
			case MSG_CLICK_RESET:
				mClickCount = 0;
				break;

			default:
				break;
			}
		}
	};
}
