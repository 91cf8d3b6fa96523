/*
 * Passes web page file-chooser requests to the WIKWebViewListener and stores the WebView's result
 * callback so onChoserFinish can return the picked Uri. It also asks the user before granting
 * geolocation and forwards page load progress to the same listener.
 */
package com.beltetec.kashen.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WIKWebChromeClient extends WebChromeClient {

	/**
	 * The Uri[] form comes from onShowFileChooser, the single-Uri form from the openFileChooser
	 * overloads; onChoserFinish checks the array form first.
	 */
	private ValueCallback<Uri[]> mUploadCallbackAboveL;
	private ValueCallback<Uri> mUploadMessage;
	private Context mContext;
	private WIKWebView.WIKWebViewListener mListener;
	private String FILE_PATH = "/sdcard/wik_kashen/images/web_camera/";
	private String imagePath = "";
	
	public WIKWebChromeClient(Context context, WIKWebView.WIKWebViewListener listener) {
		this.mContext = context;
		this.mListener = listener;
	}

	public void openFileChooser(ValueCallback uploadMsg) {
		mUploadMessage = uploadMsg;
		onFileChoserOpen("image/*");
	}
	
	@Override
	@SuppressLint("NewApi")
	public boolean onShowFileChooser(WebView webView,
			ValueCallback<Uri[]> filePathCallback,
			WebChromeClient.FileChooserParams fileChooserParams) {
		mUploadCallbackAboveL = filePathCallback; 
		String[] acceptTypes = null;
		if (fileChooserParams != null) {
			acceptTypes = fileChooserParams.getAcceptTypes();
		}
		String acceptType = "*/*";
		// 取HTML5 input标签accept参数的第一个类型
		if (acceptTypes != null && acceptTypes.length > 0 && !TextUtils.isEmpty(acceptTypes[0])) {
			acceptType = acceptTypes[0];
		} 
		// Returning true tells WebView the chooser is handled and the callback will be answered
		// later.
		onFileChoserOpen(acceptType);
		return true;
	}

	public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
		mUploadMessage = uploadMsg;
		onFileChoserOpen(acceptType);
	}

	public void openFileChooser(ValueCallback uploadMsg, String acceptType,
			String capture) {
		mUploadMessage = uploadMsg;
		onFileChoserOpen(acceptType);
	}

	private void onFileChoserOpen(String type) {
		if(TextUtils.isEmpty(type)){
			type = "*/*";
		}
		if (mListener != null) {
			// An accept type containing "wikcamera" asks the listener for a photo instead of a
			// chooser Intent; with no listener nothing opens.
			if (type.contains("wikcamera")) {
				mListener.onTakePhoto();
			} else {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType(type);
				//调用文件选取器
				mListener.onOpenFileChooser(i);
			}
		}
	}
	
	public void onChoserFinish(Uri uri) {
		if (mUploadCallbackAboveL != null) {
			// The single Uri is wrapped in a one-element array for the array callback.
			Uri[] results = new Uri[]{uri};
			mUploadCallbackAboveL.onReceiveValue(results);
		} else if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(uri);
		}
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// The dialog cannot be dismissed without a choice; invoke's third argument, false, means
		// the decision is not remembered.
		new AlertDialog.Builder(mContext).setMessage(origin + " 请求获取您的位置")
				.setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
				.setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
				.setCancelable(false).show();
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		
		if (mListener != null) {
			mListener.onProgressChanged(newProgress);
		}
		
		super.onProgressChanged(view, newProgress);
	}
}
