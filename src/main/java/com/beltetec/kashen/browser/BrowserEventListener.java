package com.beltetec.kashen.browser;

import android.annotation.TargetApi;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * 网页事件回调
 */
public interface BrowserEventListener {
    /**
     * 页面加载出错
     *
     * @param errorCode 错误码
     * @param msg       错误描述
     */
    void onReceivedError(int errorCode, String msg, String url);

    /**
     * 页面加载开始
     */
    void onPageBegin();

    /**
     * 网页获取资源
     */
    void onPageStarted(String url);

    /**
     * 执行加载前回调
     */
    boolean shouldOverrideUrl(String url);

    /**
     * 页面加载结束
     */
    void onPageFinished(String url);

    /**
     * 页面滚动回调
     */
    void onPageScrolled(int x, int y);

    /**
     * 文件选择回调
     */
    void onFileChooser(Intent accept);

    /**
     * 视频全屏播放按钮监听回调
     */
    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    /**
     * 视频全屏播放按钮监听回调
     */
    void onHideCustomView();

    /**
     * 页面加载进度变化
     */
    void onProgressChanged(int newProgress);

    /**
     * 判断是否拦截请求
     *
     * @param url     请求的url
     * @return 是否需要拦截
     */
    boolean shouldOverrideUrlLoading(WebView webView, String url);

    /**
     * 判断是否拦截请求
     *
     * @param request 请求
     * @return 是否需要拦截
     */
    @TargetApi(21)
    boolean shouldOverrideRequest(WebView webView, WebResourceRequest request);

    /**
     * js调用原生，JsBridge
     */
    String callJsBridge(String method, String arg);
}
