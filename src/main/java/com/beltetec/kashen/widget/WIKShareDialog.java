/*
 * Presents a bottom-anchored share sheet in two modes. The legacy Builder fills the dialog's own
 * title, description, URL, image and WIKShareListener, and a platform press calls the matching
 * WIKShareManager method. ShareDialogBuilder instead keeps its own content and enabled platforms
 * and attaches itself to a new dialog before show(). onCreate then shows only those platform
 * buttons, and onClick hands the chosen platform back to ShareDialogBuilder.share, which builds
 * ShareParams for ShareManager. In both modes a platform press dismisses the sheet, and the cancel
 * text cancels it.
 */
package com.beltetec.kashen.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.ShareManager;
import com.beltetec.kashen.model.WIKShareManager;

import java.util.ArrayList;
import java.util.List;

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
	/**
	 * Created up front so setShareImageUrl and setShareImageDrawable can write into it before
	 * onCreate; the same object goes to whichever legacy share method is picked.
	 */
	private WIKShareManager.WIKShareImage mImage = new WIKShareManager.WIKShareImage();
	/**
	 * Set only by ShareDialogBuilder.show; non-null switches onCreate and onClick to the builder
	 * path, null keeps the legacy switch.
	 */
	private ShareDialogBuilder shareDialogBuilder;

	/**
	 * Used only by the legacy Builder: default dialog theme, no listener, and outside-touch
	 * cancelling is not turned on here.
	 */
	private WIKShareDialog(Activity context) {
		super(context);
		mActivity = context;
	}
	
	/**
	 * Used by ShareDialogBuilder.show with a null callback, which leaves shareResultListener null;
	 * a tap outside the sheet cancels it.
	 */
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
        
        // Pins the sheet to the bottom of the screen, dims the activity behind it at half
        // strength, and wraps its height to the buttons.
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
	    // The layout's QQ button and its second moments button belong to ShareThirdPlatformDialog.
	    button_share_qq.setVisibility(View.GONE);
	    findViewById(R.id.button_share_wx_friedn).setVisibility(View.GONE);
	    if (shareDialogBuilder != null) {
	    	// Only the platforms the builder enabled are offered.
	    	showIf(button_share_sina, ShareManager.SharePlatform.SINA);
	    	showIf(button_share_wx, ShareManager.SharePlatform.WEIXIN);
	    	showIf(button_share_wx_friedn, ShareManager.SharePlatform.WEIXIN_CIRCLE);
	    }
	}

	/**
	 * Reads the builder's platforms list, so it runs only inside the non-null check above;
	 * enable() keeps each platform listed once.
	 */
	private void showIf(View button, ShareManager.SharePlatform platform) {
		button.setVisibility(shareDialogBuilder.platforms.contains(platform) ? View.VISIBLE : View.GONE);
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
		// Enter and exit trace calls bracket the handler, so the early return below must repeat
		// onClickEventExit.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();
		// Builder path: any press but cancel maps the sina button to SINA, the WeChat button to
		// WEIXIN and every other id to WEIXIN_CIRCLE, then dismisses; cancel falls through to the
		// switch.
		if (shareDialogBuilder != null && id != R.id.textView_share_cancel) {
			shareDialogBuilder.share(id == R.id.button_share_sina ? ShareManager.SharePlatform.SINA
					: id == R.id.button_share_wx ? ShareManager.SharePlatform.WEIXIN
					: ShareManager.SharePlatform.WEIXIN_CIRCLE);
			this.dismiss();
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		// Legacy path: each platform gets the Builder-set fields plus the shared mImage; dismiss()
		// does not fire a cancel listener, while the cancel text uses cancel(), which does.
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
	
	/**
	 * Creates the dialog at once and forwards each setter to it, so values are stored before
	 * show() runs onCreate; shareDialogBuilder stays null, keeping the dialog on the legacy path.
	 */
	public static class Builder {
		
		WIKShareDialog dialog;
		
		private Builder(Activity context) {
			this.dialog = new WIKShareDialog(context);
		}

		public static Builder createBuilder(Activity context){
			Builder builder = new Builder(context);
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

	public interface ShareDialogListener {
		/** A platform was picked; called before the share is handed on. */
		void onShareClick();
	}

	/**
	 * Builds the share dialog for a page: what is shared, of which media type, and which
	 * platforms are offered. The pick is shared through ShareManager.
	 */
	public static class ShareDialogBuilder {
		private final Activity activity;
		private final ShareManager.MediaType mediaType;
		/**
		 * Enabled platforms in enabling order, without duplicates; read by the dialog's showIf.
		 */
		private final List<ShareManager.SharePlatform> platforms = new ArrayList<>();
		private boolean wxAppEnabled;
		/**
		 * Fallback for an empty shareTitle, and passed unchanged to the mini program share.
		 */
		private String webTitle;
		private String shareTitle;
		private String shareDesc;
		private String shareImageUrl;
		private String shareTargetUrl;
		private String wxAppid;
		private String wxAppPath;
		private String musicWebUrl;
		private String imgThumb;
		private ShareManager.ShareCallback shareResultListener;
		private ShareDialogListener shareDialogListener;

		public ShareDialogBuilder(Activity activity, ShareManager.MediaType mediaType) {
			this.activity = activity;
			this.mediaType = mediaType;
		}

		public ShareDialogBuilder withWebTitle(String webTitle) {
			this.webTitle = webTitle;
			return this;
		}

		public ShareDialogBuilder withShareTitle(String shareTitle) {
			this.shareTitle = shareTitle;
			return this;
		}

		public ShareDialogBuilder withShareDesc(String shareDesc) {
			this.shareDesc = shareDesc;
			return this;
		}

		public ShareDialogBuilder withShareImageUrl(String shareImageUrl) {
			this.shareImageUrl = shareImageUrl;
			return this;
		}

		public ShareDialogBuilder withShareTargetUrl(String shareTargetUrl) {
			this.shareTargetUrl = shareTargetUrl;
			return this;
		}

		public ShareDialogBuilder withWxAppid(String wxAppid) {
			this.wxAppid = wxAppid;
			return this;
		}

		public ShareDialogBuilder withWxAppPath(String wxAppPath) {
			this.wxAppPath = wxAppPath;
			return this;
		}

		public ShareDialogBuilder withMusicWebUrl(String musicWebUrl) {
			this.musicWebUrl = musicWebUrl;
			return this;
		}

		public ShareDialogBuilder withImgThumb(String imgThumb) {
			this.imgThumb = imgThumb;
			return this;
		}

		public ShareDialogBuilder withShareResultListener(ShareManager.ShareCallback shareResultListener) {
			this.shareResultListener = shareResultListener;
			return this;
		}

		public ShareDialogBuilder setShareDialogListener(ShareDialogListener shareDialogListener) {
			this.shareDialogListener = shareDialogListener;
			return this;
		}

		public ShareDialogBuilder enableSinaPlatform() {
			return enable(ShareManager.SharePlatform.SINA);
		}

		public ShareDialogBuilder enableWeiChatPlatform() {
			return enable(ShareManager.SharePlatform.WEIXIN);
		}

		public ShareDialogBuilder enableWeiChatFriendPlatform() {
			return enable(ShareManager.SharePlatform.WEIXIN_CIRCLE);
		}

		/** WeChat shares the page as the mini program given by withWxAppid/withWxAppPath. */
		public ShareDialogBuilder enableWxAppPlatform() {
			// Enables WEIXIN rather than a platform of its own, so the WeChat button becomes the
			// mini program entry; also calling enableWeiChatPlatform adds no second button.
			wxAppEnabled = true;
			return enable(ShareManager.SharePlatform.WEIXIN);
		}

		private ShareDialogBuilder enable(ShareManager.SharePlatform platform) {
			if (!platforms.contains(platform)) {
				platforms.add(platform);
			}
			return this;
		}

		/**
		 * The builder must be attached before dialog.show(), since the first show() runs onCreate,
		 * which reads shareDialogBuilder to choose buttons. Each call makes a fresh dialog.
		 */
		public void show() {
			WIKShareDialog dialog = new WIKShareDialog(activity, null);
			dialog.shareDialogBuilder = this;
			dialog.show();
		}

		/**
		 * Called from the dialog's onClick just before it dismisses; notifies shareDialogListener
		 * first, then resolves title and URL.
		 */
		void share(ShareManager.SharePlatform platform) {
			if (shareDialogListener != null) {
				shareDialogListener.onShareClick();
			}
			// Example: shareTitle null or "" with webTitle "News" gives "News"; any non-empty
			// shareTitle wins.
			String title = TextUtils.isEmpty(shareTitle) ? webTitle : shareTitle;
			// Music media with a non-empty musicWebUrl shares that URL; every other case, music
			// with an empty musicWebUrl included, uses shareTargetUrl.
			String url = mediaType == ShareManager.MediaType.MEDIA_TYPE_MUSIC && !TextUtils.isEmpty(musicWebUrl)
					? musicWebUrl : shareTargetUrl;
			ShareManager.ShareParams params = new ShareManager.ShareParams();
			params.setImageUrl(shareImageUrl);
			// Only a WEIXIN pick goes to the mini program; WEIXIN_CIRCLE and SINA still use the
			// ordinary share. A non-empty imgThumb replaces the image URL set above, and the raw
			// webTitle and shareTitle are passed instead of the resolved title.
			if (wxAppEnabled && platform == ShareManager.SharePlatform.WEIXIN) {
				if (!TextUtils.isEmpty(imgThumb)) {
					params.setImageUrl(imgThumb);
				}
				ShareManager.Companion.getInstance().shareWxMiniProgram(activity, url, params, webTitle,
						shareTitle, shareDesc, wxAppid, wxAppPath, shareResultListener);
			} else {
				ShareManager.Companion.getInstance().share(activity, title, "", shareDesc, params, url,
						shareResultListener, platform);
			}
		}
	}
}
