/*
 * Shows a bottom-anchored dialog with share buttons for QQ, Weibo and two WeChat targets, and
 * hands the chosen share to the ThirdPlatformManager singleton. Callers construct it with an
 * origin code and an optional result callback, may call setData and assign bt, then show it.
 * onCreate binds the buttons, styles the window and fetches the manager, which onClick then uses.
 * onClick logs an analytics event for known origins, fills in a default image and text, and starts
 * the share. Only the QQ path reports success or failure back through ShareResultCallBack.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.wikplatformsupport.thirdplatform.ThirdListener;
import com.beltetec.wikplatformsupport.thirdplatform.ThirdPlatformManager;
import com.beltetec.wikplatformsupport.thirdplatform.ThirdPlatformSharePrefs;

public class ShareThirdPlatformDialog extends Dialog implements View.OnClickListener{
	/**
	 * Origin codes compared in onClick; any other from_type value still shares but sends no
	 * analytics event.
	 */
	public static final int FROM_PROMOTIONS_DETAIL = 1; //来自优惠详情
	public static final int FROM_DESE_DETAIL = FROM_PROMOTIONS_DETAIL + 1;//来自信用卡介绍详情
	private BaseActivity activity;
	private Button button_share_sina,button_share_qq,button_share_wx,button_share_wx_friedn;
	private TextView textView_share_cancel;
	private ShareResultCallBack shareResultCallBack;
	public ThirdPlatformManager thirdPlatformManager;
	public String url = "";
	public String title = "";
	public String content = "";
	public String imgUrl = "";
	/**
	 * Last QQ result: 0 until the first QQ result arrives, then share_success (1) or share_fail
	 * (2).
	 */
	public int share_code = 0;
	/**
	 * Set on each share click to 1 to 4 before the install checks, so it names the last tapped
	 * target even when no share started.
	 */
	public int share_type = 0;
	public int share_success = 1;
	public int share_fail = 2;
	private int share_type_sina = 1;
	private int share_type_qq = 2;
	private int share_type_wx = 3;
	private int share_type_wxf = 4;
	/**
	 * Image passed to the Weibo and WeChat calls; when still null at a click, the launcher icon is
	 * decoded once and kept for later clicks.
	 */
	public Bitmap bt;
	private int from_type = 0;
	
	/**
	 * A null callback leaves shareResultCallBack null; the QQ listener checks for that before
	 * calling it. Every constructor also lets a touch outside close the dialog.
	 */
	public ShareThirdPlatformDialog(BaseActivity context,int theme,ShareResultCallBack shareResultCallBack,int from_type) {
		super(context,theme);
		this.activity = context;
		this.from_type=from_type;
		if (shareResultCallBack != null) {
			this.shareResultCallBack = shareResultCallBack;
		}
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Same as the themed constructor but with the PopupIn2OutAnimation style.
	 */
	public ShareThirdPlatformDialog(BaseActivity context,ShareResultCallBack shareResultCallBack,int from_type) {
		super(context,R.style.PopupIn2OutAnimation);
		this.activity = context;
		this.from_type=from_type;
		if (shareResultCallBack != null) {
			this.shareResultCallBack = shareResultCallBack;
		}
		setCanceledOnTouchOutside(true);
	}
	
	protected ShareThirdPlatformDialog(BaseActivity context, boolean cancelable,DialogInterface.OnCancelListener cancelListener,ShareResultCallBack shareResultCallBack,int from_type) {
		super(context, cancelable, cancelListener);
		this.activity = context;
		this.from_type=from_type;
		if (shareResultCallBack != null) {
			this.shareResultCallBack = shareResultCallBack;
		}
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Stores the share fields; content is replaced in onClick before any share call, so only title
	 * and imgUrl from here reach the platforms.
	 */
	public void setData(String title,String content,String imgUrl) {
		this.title = title;
		this.content = content;
		this.imgUrl = imgUrl;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_share_third);
		button_share_sina = (Button) findViewById(R.id.button_share_sina);
		button_share_qq = (Button) findViewById(R.id.button_share_qq);
		button_share_wx = (Button) findViewById(R.id.button_share_wx);
		button_share_wx_friedn = (Button) findViewById(R.id.button_share_wx_friedn);
		button_share_sina.setOnClickListener(this);
		button_share_qq.setOnClickListener(this);
		button_share_wx.setOnClickListener(this);
		button_share_wx_friedn.setOnClickListener(this);
		// The layout's other moments button belongs to WIKShareDialog.
		findViewById(R.id.button_share_wx_friend).setVisibility(View.GONE);
        textView_share_cancel = (TextView) findViewById(R.id.textView_share_cancel);
        textView_share_cancel.setOnClickListener(this);
        
		// Anchors the dialog to the bottom, dims what is behind it by half, and sizes it to its
		// content.
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.dimAmount = 0.5f;
		dialogWindow.setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lp = getWindow().getAttributes();
		lp.x = 0;
		// The y offset of -1000 is set together with BOTTOM gravity, and onWindowAttributesChanged
		// pushes the edited params to the window.
		int cMakeBottom = -1000;
		lp.y = cMakeBottom;
		lp.gravity = Gravity.BOTTOM;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(lp);
		
		// Prefs are initialised before the manager is fetched; thirdPlatformManager stays null
		// until onCreate runs.
		ThirdPlatformSharePrefs.init(activity);
		thirdPlatformManager = ThirdPlatformManager.getInstance();
	}
	
	@Override
	public void onClick(View v) {
		// Each path must reach onClickEventExit; the Weibo early returns call it themselves so
		// every enter is paired with an exit.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();
		if (bt ==null) {
			bt = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(),R.drawable.ic_launcher);
		}
		// Overwritten on every click with a fixed text, so the same text goes to every platform
		// regardless of setData.
		content = "玩转信用卡，因卡而“神”，嘚瑟广场，随你嘚瑟"+" http://www.cardapp.example";
		switch (id) {
			case R.id.button_share_qq:
				if (from_type == FROM_PROMOTIONS_DETAIL) {
					WIKAnalyticsManager.getInstance().onEvent(activity, 
							WIKAnalyticsManager.getInstance().getEventId(activity.getClass()), 
							"分享到QQ");
				}else if (from_type == FROM_DESE_DETAIL) {
					WIKAnalyticsManager.getInstance().onEvent(activity, 
							WIKAnalyticsManager.getInstance().getEventId(activity.getClass()), 
							"分享到QQ");
				}
				share_type=share_type_qq;
				// Only onSuccess dismisses the dialog; failure and cancel leave it open. Cancel
				// sends no callback. All three outcomes close the activity's progress dialog.
				thirdPlatformManager.shareToQzone(new ThirdListener() {
					@Override
					public void onSuccess(int mThirdType, String successMsg) {
						share_code = share_success;
						if (shareResultCallBack != null) {
							shareResultCallBack.sendShareCodePost(share_code, share_type);
						}
						activity.showToast(successMsg);
						activity.cancelProgressDialog();
						ShareThirdPlatformDialog.this.dismiss();
					}
					
					@Override
					public void onFailed(String errorMsg) {
						share_code = share_fail;
						if (shareResultCallBack != null) {
							shareResultCallBack.sendShareCodePost(share_code, share_type);
						}
						activity.showToast(errorMsg);
						activity.cancelProgressDialog();
					}
					
					@Override
					public void onCancle(String cancleMsg) {
						activity.showToast(cancleMsg);
						activity.cancelProgressDialog();
					}
				}, title, content, "http://www.cardapp.example/phone.html", imgUrl);
				break;
				
			case R.id.button_share_sina:
				if (from_type == FROM_PROMOTIONS_DETAIL) {
					WIKAnalyticsManager.getInstance().onEvent(activity, 
							WIKAnalyticsManager.getInstance().getEventId(activity.getClass()), 
							"分享到微博");
				}else if (from_type == FROM_DESE_DETAIL) {
					WIKAnalyticsManager.getInstance().onEvent(activity, 
							WIKAnalyticsManager.getInstance().getEventId(activity.getClass()), 
							"分享到微博");
				}
				// The Weibo API is initialised before the checks, which run in order: app
				// installed, API supported, app registered. A missing app also triggers the
				// download prompt.
				thirdPlatformManager.initWeiboAPI(activity);
				share_type=share_type_sina;
				if (!thirdPlatformManager.isWeiboAppInstalled()) {
					activity.showToast("您没有安装新浪微博，不能分享");
					thirdPlatformManager.noInstallWeiboAndDownLoad();
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				if (!thirdPlatformManager.isWeiboAppSupportAPI()) {
					activity.showToast("您的新浪微博不支持此功能");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				if (!thirdPlatformManager.isWeiboRegisterApp()) {
					activity.showToast("注册失败");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// Title and content are joined with no separator; the dialog closes right after
				// the call, and no result callback is sent for Weibo.
				thirdPlatformManager.shareToSina(title+content, bt, "http://www.cardapp.example/phone.html");
				dismiss();
				break;
			case R.id.button_share_wx:
				if (from_type == FROM_PROMOTIONS_DETAIL) {
					WIKAnalyticsManager.getInstance().onEvent(activity, 
							WIKAnalyticsManager.getInstance().getEventId(activity.getClass()), 
							"分享到微信");
				}else if (from_type == FROM_DESE_DETAIL) {
					WIKAnalyticsManager.getInstance().onEvent(activity, 
							WIKAnalyticsManager.getInstance().getEventId(activity.getClass()), 
							"分享到微信");
				}
				share_type=share_type_wx;
				// Without WeChat, a toast is shown and the dialog stays open.
				if (!thirdPlatformManager.isWXInstall()) {
					Toast.makeText(activity, "请安装微信再试！", Toast.LENGTH_SHORT).show();
					break;
				}
				// The WeChat paths neither dismiss the dialog nor call the result callback.
				thirdPlatformManager.shareToWX(title, content, "http://www.cardapp.example/phone.html", bt);
				break;
			case R.id.button_share_wx_friedn:
				if (from_type == FROM_PROMOTIONS_DETAIL) {
					WIKAnalyticsManager.getInstance().onEvent(activity, 
							WIKAnalyticsManager.getInstance().getEventId(activity.getClass()), 
							"分享到朋友圈");
				}else if (from_type == FROM_DESE_DETAIL) {
					WIKAnalyticsManager.getInstance().onEvent(activity, 
							WIKAnalyticsManager.getInstance().getEventId(activity.getClass()), 
							"分享到朋友圈");
				}
				share_type=share_type_wxf;
				if (!thirdPlatformManager.isWXInstall()) {
					Toast.makeText(activity, "请安装微信再试！", Toast.LENGTH_SHORT).show();
					break;
				}
				thirdPlatformManager.shareToWXFriends(title, content, "http://www.cardapp.example/phone.html", bt);
				break;
	        case R.id.textView_share_cancel:
	        	// cancel() runs any cancel listener and then dismisses.
	        	cancel();
	        	break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Called only from the QQ listener, with share_code 1 or 2 and share_type 2.
	 */
	public interface ShareResultCallBack{
		public void sendShareCodePost(int share_code,int share_type);
	}
	
	
}
