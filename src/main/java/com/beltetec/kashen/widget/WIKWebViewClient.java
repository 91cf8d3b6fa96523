package com.beltetec.kashen.widget;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WIKWebView's page client: tells the web view's listener when a page starts, finishes or fails,
 * and lets it decide whether a URL is handled outside the page.
 */
public class WIKWebViewClient extends WebViewClient {

	private WIKWebView.WIKWebViewListener mListener;

	public WIKWebViewClient(WIKWebView.WIKWebViewListener listener) {
		this.mListener = listener;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (mListener != null && mListener.onUrlLoading(url)) {
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (mListener != null) {
			mListener.onPageStarted();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (mListener != null) {
			mListener.onPageFinished();
		}
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);
		// Only a failure of the page itself counts, not of an image or script on it.
		if (mListener != null && request.isForMainFrame()) {
			mListener.onLoadError();
		}
	}
}
