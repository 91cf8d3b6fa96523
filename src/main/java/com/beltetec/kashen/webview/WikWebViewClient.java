/*
 * Acts as the WebView's navigation client: it logs each callback and passes page lifecycle events
 * to an optional WIKWebView.WebViewCallback. Page start and finish become onLoadingStarted and
 * onPageFinished. A load error swaps in an error page and reports the error, and an SSL error is
 * reported and the load is cancelled. The listener decides whether a URL change is handled outside
 * the WebView. When there is no listener, every callback only logs and calls NBSWebViewClient.
 */
package com.beltetec.kashen.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.beltetec.kashen.util.LogUtils;

@NBSInstrumented
public class WikWebViewClient extends NBSWebViewClient
{
    //日志TAG
    private static final String LOG_TAG = "WIKWebViewClient";
    
    /**
     * May be null; each forwarding call below checks it first.
     */
    private WIKWebView.WebViewCallback listener;
    
    public WikWebViewClient(WIKWebView.WebViewCallback listener)
    {
        super();
        this.listener = listener;
    }
    
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
    {
        LogUtils.infoWithTag(LOG_TAG, "doUpdateVisitedHistory() url = " + url
                + ", isReload = " + isReload);
        super.doUpdateVisitedHistory(view, url, isReload);
    }
    
    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend)
    {
        LogUtils.infoWithTag(LOG_TAG, "onFormResubmission() dontResend = " + dontResend
                + ", resend = " + resend);
        super.onFormResubmission(view, dontResend, resend);
    }
    
    @Override
    public void onLoadResource(WebView view, String url)
    {
        LogUtils.infoWithTag(LOG_TAG, "onLoadResource() url = " + url);
        super.onLoadResource(view, url);
    }
    
    @Override
    public void onPageFinished(WebView view, String url)
    {
        LogUtils.infoWithTag(LOG_TAG, "onPageFinished() url = " + url);
        // The superclass runs before the listener is told, so the listener sees the finished
        // state.
        super.onPageFinished(view, url);
        if (null != listener)
        {
            listener.onPageFinished(url);
        }
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        LogUtils.debugWithTag(LOG_TAG, "onPageStarted url = " + url + ","
                + "favicon = " + favicon);
        // The favicon and URL are not passed on; the listener only learns that a load began.
        super.onPageStarted(view, url, favicon);
        if (null != listener)
        {
            listener.onLoadingStarted();
        }
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request)
    {
        LogUtils.infoWithTag(LOG_TAG, "onReceivedClientCertRequest() request = "
                + (request != null ? request.toString() : "is null"));
        super.onReceivedClientCertRequest(view, request);
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl)
    {
        LogUtils.infoWithTag(LOG_TAG,
                "onReceivedError() errorCode = " + errorCode + ", description = "
                        + description + ", failingUrl = " + failingUrl);
        // 替换错误页面
        view.loadUrl(WIKWebView.errorPageUrl(errorCode, description));
        if (null != listener)
        {
            listener.onReceivedError(errorCode, description, failingUrl);
        }
        
    }
    
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
            String host, String realm)
    {
        LogUtils.infoWithTag(LOG_TAG, "onReceivedHttpAuthRequest() host = " + host
                + ", realm = " + realm);
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }
    
    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account,
            String args)
    {
        LogUtils.infoWithTag(LOG_TAG, "onReceivedLoginRequest() realm = " + realm
                + ", account = " + account + ", args = " + args);
        super.onReceivedLoginRequest(view, realm, account, args);
    }
    
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        LogUtils.infoWithTag(LOG_TAG, "onReceivedSslError() error = " + error);
        if (null != listener)
        {
            // SSL failures go through the same listener method as network errors, but the code is
            // an SslError constant such as SSL_UNTRUSTED rather than a negative WebViewClient
            // ERROR_ value. The handler is then cancelled without calling the superclass, so the
            // insecure page never loads.
            listener.onReceivedError(error.getPrimaryError(), error.toString(),
                    error.getUrl());
        }
        // 证书无效时不继续加载
        handler.cancel();
    }
    
    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale)
    {
        LogUtils.infoWithTag(LOG_TAG, "onScaleChanged() oldScale = " + oldScale
                + ", newScale = " + newScale);
        super.onScaleChanged(view, oldScale, newScale);
    }
    
    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg)
    {
        LogUtils.infoWithTag(LOG_TAG, "onTooManyRedirects() cancelMsg = " + cancelMsg
                + ", continueMsg = " + continueMsg);
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
    }
    
    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
    {
        LogUtils.infoWithTag(LOG_TAG, "shouldInterceptRequest() request = "
                + (request != null ? request.getUrl() : "is null "));
        // Only the requested URL is logged; the response is whatever the superclass returns.
        return super.shouldInterceptRequest(view, request);
    }
    
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
    {
        LogUtils.infoWithTag(LOG_TAG, "shouldOverrideKeyEvent() event = "
                + (event != null ? event.getAction() : "is null"));
        return super.shouldOverrideKeyEvent(view, event);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        LogUtils.infoWithTag(LOG_TAG, "shouldOverrideUrlLoading() url = " + url);
        if (null != listener)
        {
            // With a listener present its answer is final: true stops the WebView from loading the
            // URL itself, and false lets it load.
            return listener.shouldInterceptUrl(url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
    
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
        LogUtils.infoWithTag(LOG_TAG, "shouldInterceptRequest() url = " + url);
        // This string-URL form is logged the same way and also defers to the superclass.
        return super.shouldInterceptRequest(view, url);
    }
}
