/*
 * Extends an instrumented WebViewClient so that navigation and resource events are logged. Page
 * start, page finish, load errors, SSL errors and URL overriding are also reported to an optional
 * BrowserEventListener. Load errors replace the page with an error URL from
 * WBWebView.buildErrorUrl, and SSL errors always cancel the load. When a listener is present, it
 * alone decides whether a URL navigation is taken over. The remaining callbacks only log and defer
 * to the base class.
 */
package com.beltetec.kashen.browser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

@NBSInstrumented
public class BrowserWebViewClient
        extends NBSWebViewClient {
    private static final String WEB_VIEW_TAG = "WBWebViewClient";
    /**
     * May be null. Each forwarding method checks it, and without it navigations fall back to the
     * base class's handling.
     */
    private BrowserEventListener listener;

    public BrowserWebViewClient(BrowserEventListener eventListener) {
        this.listener = eventListener;
    }

    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        Log.i("WBWebViewClient", "doUpdateVisitedHistory() url = " + url + ", isReload = " + isReload);
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        Log.i("WBWebViewClient", "onFormResubmission() dontResend = " + dontResend + ", resend = " + resend);
        super.onFormResubmission(view, dontResend, resend);
    }

    public void onLoadResource(WebView view, String url) {
        Log.i("WBWebViewClient", "onLoadResource() url = " + url);
        super.onLoadResource(view, url);
    }

    public void onPageFinished(WebView view, String url) {
        Log.i("WBWebViewClient", "onPageFinished() url = " + url);
        // The listener hears of the finished page only after the base class has handled it, the
        // same order onPageStarted uses for onPageBegin.
        super.onPageFinished(view, url);
        if (this.listener != null) {
            this.listener.onPageFinished(url);
        }
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d("WBWebViewClient", "onPageStarted url = " + url + ",favicon = " + favicon);
        super.onPageStarted(view, url, favicon);
        if (this.listener != null) {
            this.listener.onPageBegin();
        }
    }

    @SuppressLint({"NewApi"})
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        String str;
        StringBuilder builder = new StringBuilder().append("onReceivedClientCertRequest() request = ");
        if (request != null) {
            str = request.toString();
        } else {
            str = "is null";
        }
        Log.i("WBWebViewClient", builder.append(str).toString());
        super.onReceivedClientCertRequest(view, request);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.i(WEB_VIEW_TAG, "onReceivedError() errorCode = " + errorCode + ", description = " + description + ", failingUrl = " + failingUrl);
        // Instead of the base behaviour, the failed view is sent to an error page built from the
        // code and description. The listener is told afterwards, along with the failing URL.
        view.loadUrl(WBWebView.buildErrorUrl(errorCode, description));
        if (listener != null) {
            listener.onReceivedError(errorCode, description, failingUrl);
        }
    }

    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        Log.i("WBWebViewClient", "onReceivedHttpAuthRequest() host = " + host + ", realm = " + realm);
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        Log.i("WBWebViewClient", "onReceivedLoginRequest() realm = " + realm + ", account = " + account + ", args = " + args);
        super.onReceivedLoginRequest(view, realm, account, args);
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Log.i("WBWebViewClient", "onReceivedSslError() error = " + error);

        if (listener != null) {
            // The code passed on is an SslError primary-error constant, which is a different set
            // of values from the load error codes onReceivedError sends through the same listener
            // method.
            listener.onReceivedError(error.getPrimaryError(), error.toString(), error.getUrl());
        }

        // Cancelling aborts the load on every SSL error, whether or not a listener is present.
        handler.cancel();
    }

    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        Log.i("WBWebViewClient", "onScaleChanged() oldScale = " + oldScale + ", newScale = " + newScale);
        super.onScaleChanged(view, oldScale, newScale);
    }

    @TargetApi(21)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String str;

        // Only logs the request URL, or "is null " when there is no request. The response returned
        // is whatever the base class gives.
        StringBuilder builder = new StringBuilder().append("shouldInterceptRequest() request = ");
        if (request != null) {
            str = String.valueOf(request.getUrl());
        } else {
            str = "is null ";
        }
        Log.i("WBWebViewClient", builder.append(str).toString());
        return super.shouldInterceptRequest(view, request);
    }

    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        String str;
        StringBuilder builder = new StringBuilder().append("shouldOverrideKeyEvent() event = ");
        if (event != null) {
            str = String.valueOf(event.getAction());
        } else {
            str = "is null";
        }
        Log.i("WBWebViewClient", builder.append(str).toString());
        return super.shouldOverrideKeyEvent(view, event);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i("WBWebViewClient", "shouldOverrideUrlLoading() url = " + url);
        // With a listener, its answer is final: true stops WebView from loading the URL itself,
        // and false lets it proceed. The base class is consulted only when no listener is set.
        if (this.listener != null) {
            return this.listener.shouldOverrideUrl(url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * String-URL form of the request hook. It logs and defers to the base class just like the
     * request form above.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Log.i("WBWebViewClient", "shouldInterceptRequest() url = " + url);
        return super.shouldInterceptRequest(view, url);
    }

}
