package com.beltetec.kashen.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKShareManager;

public class WIKShareDialog extends AlertDialog implements View.OnClickListener{

	private TextView textView_share_cancel;
	private Button button_share_sina;
	private Button button_share_qq;
	private Button button_share_wx;
	private Button button_share_wx_friedn;
	
	private Activity mActivity;
	
	private WIKShareManager.WIKShareListener shareResultListener;
	private String shareTitle;
	private String shareDesc;
	private String shareTargetUrl;
	private WIKShareManager.WIKShareImage mImage = new WIKShareManager.WIKShareImage();

	private WIKShareDialog(Activity context) {
		super(context);
		mActivity = context;
	}
	
	private WIKShareDialog(Activity context, WIKShareManager.WIKShareListener callBack) {
		super(context, R.style.PopupIn2OutAnimation);
		if (callBack != null) {
			this.shareResultListener = callBack;
		}
		mActivity = context;
		setCanceledOnTouchOutside(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_share_third);
        button_share_sina = (Button) this.findViewById(R.id.button_share_sina);
        button_share_qq = (Button) this.findViewById(R.id.button_share_qq);
        button_share_wx = (Button) this.findViewById(R.id.button_share_wx);
        button_share_wx_friedn = (Button) this.findViewById(R.id.button_share_wx_friend);
        
        button_share_sina.setOnClickListener(this);
        button_share_wx.setOnClickListener(this);
        button_share_wx_friedn.setOnClickListener(this);
        
        textView_share_cancel = (TextView)this.findViewById(R.id.textView_share_cancel);
        textView_share_cancel.setOnClickListener(this);
        
        Window window = this.getWindow();
	    this.getWindow().setGravity(Gravity.BOTTOM);
	    WindowManager.LayoutParams layoutParams = window.getAttributes();
	    layoutParams.dimAmount = 0.5f;
	    window.setAttributes(layoutParams);
	    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    layoutParams.x = 0;
	    layoutParams.y = -1000;
	    layoutParams.gravity = Gravity.BOTTOM;
	    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    this.onWindowAttributesChanged(layoutParams);
	}

	public WIKShareManager.WIKShareListener getShareResultListener() {
		return shareResultListener;
	}

	public void setShareResultListener(WIKShareManager.WIKShareListener shareResultListener) {
		this.shareResultListener = shareResultListener;
	}
		
	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public String getShareTargetUrl() {
		return shareTargetUrl;
	}

	public void setShareTargetUrl(String shareTargetUrl) {
		this.shareTargetUrl = shareTargetUrl;
	}
	
	public void setShareImageUrl(String shareImageUrl) {
		mImage.setImageUrl(shareImageUrl);
	}
	
	public void setShareImageDrawable(Drawable shareImageDrawable) {
		mImage.setImageDrawable(shareImageDrawable);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();
		switch(id){
		case R.id.button_share_sina:
			WIKShareManager.getInstance().shareToWeibo(mActivity, 
					this.shareTitle, 
					this.shareDesc, 
					mImage, 
					this.shareTargetUrl, 
					this.shareResultListener);
			this.dismiss();
			break;
		case R.id.button_share_wx:
			WIKShareManager.getInstance().shareToWeixin(mActivity, 
					this.shareTitle, 
					this.shareDesc, 
					mImage, 
					this.shareTargetUrl, 
					this.shareResultListener);
			this.dismiss();
			break;
		case R.id.button_share_wx_friend:
			WIKShareManager.getInstance().shareToMoments(mActivity, 
					this.shareTitle, 
					this.shareDesc, 
					mImage, 
					this.shareTargetUrl, 
					this.shareResultListener);
			this.dismiss();
			break;
		case R.id.textView_share_cancel:
			this.cancel();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	public static class Builder {
		
		WIKShareDialog dialog;
		private static Builder builder;
		
		private Builder(Activity context) {
			this.dialog = new WIKShareDialog(context);
		}

		public static Builder createBuilder(Activity context){
			builder = new Builder(context);
			return builder;
		}
		
		public Builder setShareTitle(String title) {
			dialog.setShareTitle(title);
			return this;
		}
		
		public Builder setShareContent(String content) {
			dialog.setShareDesc(content);
			return this;
		}
		
		public Builder setShareTargetUrl(String shareTargetUrl) {
			dialog.setShareTargetUrl(shareTargetUrl);
			return this;
		}
		
		public Builder setShareImageUrl(String imageUrl) {
			dialog.setShareImageUrl(imageUrl);
			return this;
		}
		
		public Builder setShareImageDrawable(Drawable shareImageDrawable) {
			dialog.setShareImageDrawable(shareImageDrawable);
			return this;
		}
		
		public Builder setShareListener(WIKShareManager.WIKShareListener shareListener){
			this.dialog.setShareResultListener(shareListener);
			return this;
		}
		
		public void show(){
			this.dialog.show();
		}
	}
}
