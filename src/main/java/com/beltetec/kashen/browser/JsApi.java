/*
 * Exposes the native actions a page may call, each as a method marked with JavascriptInterface
 * that logs its argument and hands the call to a WBJsApiImpl delegate. WBWebView registers one
 * instance as the page object WBJSBridge and also in WBJsBridge under the empty namespace, so
 * WBJsBridge.call resolves bare method names here by reflection. The (Object, JsCallback) and
 * (Object, ResultCallback) signatures are the shapes call() looks up, and call() builds the
 * callback objects that carry results back to the page.
 */
package com.beltetec.kashen.browser;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.beltetec.kashen.util.LogUtils;

/**
 * WBView与内部原生交互方法定义类
 */
public class JsApi {
    /**
     * Log tag shared by every forwarding method in this class.
     */
    private static final String  TAG                          = "WBJsApi";

    /**
     * Receives every call; created once per JsApi, so state kept by the delegate lasts for the
     * WebView's lifetime.
     */
    private WBJsApiImpl delegate;

    /**
     * The context is given only to the delegate; WBWebView passes its own context here during
     * init.
     */
    public JsApi(Context context){
        delegate = new WBJsApiImpl(context);
    }

    /**
     * WBWebView calls this at each page begin, so the delegate gets the current NativeBridge again
     * for every page load.
     */
    public void setBridgeListener(NativeBridge bridgeListener) {
        delegate.setBridge(bridgeListener);
    }

    /**
     *关闭当前webview
     */
    @JavascriptInterface
    public void closePage(Object o, JsCallback<String> jsCallback) {
        // A null argument is logged as "is null." rather than risking a NullPointerException from
        // toString().
        LogUtils.infoWithTagAlt(TAG, "closePage() o = " + (o == null ? "is null." : o.toString()));
        delegate.closePage(o,jsCallback);
    }


    /**
     * 显示分享
     */
    @JavascriptInterface
    public void displayShare(Object o, JsCallback<String> jsCallback) {
        LogUtils.infoWithTagAlt(TAG, "displayShare() o = " + (o == null ? "is null." : o.toString()));
        delegate.displayShare(o,jsCallback);
    }

    /**
     * 获取app信息
     */
    @JavascriptInterface
    public void getAPPInfo(Object o, JsCallback<String> jsCallback) {
        LogUtils.infoWithTagAlt(TAG, "getAPPInfo() o = " + (o == null ? "is null." : o.toString()));
        delegate.getAppInfo(o,jsCallback);
    }


    /**
     * 获取设备信息
     */
    @JavascriptInterface
    public void getDeviceInfo(Object o, JsCallback<String> jsCallback) {
        LogUtils.infoWithTagAlt(TAG, "getDeviceInfo() o = " + (o == null ? "is null." : o.toString()));
        delegate.getDeviceInfo(o,jsCallback);
    }

    /**
     * 获取js接口版本
     */
    @JavascriptInterface
    public void getJSInfo(Object o, JsCallback<String> jsCallback) {
        LogUtils.infoWithTagAlt(TAG, "getJSInfo() o = " + (o == null ? "is null." : o.toString()));
        delegate.getJsInfo(o,jsCallback);
    }

    /**
     * Takes a String, not Object, so the Object-based reflective lookups in WBJsBridge.call do not
     * match it; pages reach it through the WBJSBridge object directly.
     */
    @JavascriptInterface
    public void getMetaInfo(String info) {
        LogUtils.infoWithTagAlt(TAG, "getMetaInfo info=" + info);
        delegate.getMetaInfo(info);
    }

    /**
     * 获取原生用户信息
     */
    @JavascriptInterface
    public void getUserInfo(Object o, JsCallback<String> jsCallback) {
        LogUtils.infoWithTagAlt(TAG, "getUserInfo() o = " + (o == null ? "is null." : o.toString()));
        delegate.getUserInfo(o,jsCallback);
    }

    /**
     * JS交互埋点
     */
    @JavascriptInterface
    public void onJsTraceEvent(Object o, JsCallback<String>  jsCallback) {
        LogUtils.infoWithTagAlt(TAG, "onJsTraceEvent() o = " + (o == null ? "is null." : o.toString()));
        delegate.onJsTraceEvent(o,jsCallback);
    }

    /**
     * 调用该函数打开查看大图的原生控件
     */
    @JavascriptInterface
    public void previewImgs(Object o, JsCallback<String> jsCallback) {
        LogUtils.infoWithTagAlt(TAG, "previewImgs() o = " + (o == null ? "is null." : o.toString()));
        delegate.previewImgs(o,jsCallback);
    }

    /**
     * 保存图片
     */
    @JavascriptInterface
    public void saveAppImage(Object o, JsCallback jsCallback) {
        // The raw JsCallback type still matches the JsCallback.class lookup in WBJsBridge.call,
        // since generics are erased.
        LogUtils.infoWithTagAlt(TAG, "saveAppImage() o = " + (o == null ? "is null." : o.toString()));
        delegate.saveAppImage(o,jsCallback);
    }

    /**
     * 隐藏和显示顶部导航栏
     */
    @JavascriptInterface
    public void setHideNavBar(Object o, JsCallback<String>  jsCallback) {
        LogUtils.infoWithTagAlt(TAG, "setHideNavBar() o = " + (o == null ? "is null." : o.toString()));
        delegate.setHideNavBar(o,jsCallback);
    }

    /**
     * 原生视图，导航栏处右侧按钮
     */
    @JavascriptInterface
    public void setNavBarRightItems(Object o, ResultCallback callback) {
        // The only method here taking a ResultCallback, so call() uses it only when the page sends
        // a non-empty _trigger; without one, the (Object, JsCallback) lookup fails and call() gets
        // no method.
        LogUtils.infoWithTagAlt(TAG, "setNavBarRightItems() o = " + (o == null ? "is null." : o.toString()));
        delegate.setNavBarRightItems(o,callback);
    }

    /**
     * 修改导航栏title
     */
    @JavascriptInterface
    public void setNavBarTitle(Object o, JsCallback<String> jsCallback) {
        LogUtils.infoWithTagAlt(TAG, "setNavBarTitle() o = " + (o == null ? "is null." : o.toString()));
        delegate.setNavBarTitle(o,jsCallback);
    }


    /**
     * 分享
     */
    @JavascriptInterface
    public void share(Object o, JsCallback<String> jsCallback) {
        LogUtils.infoWithTagAlt(TAG, "share() o = " + (o == null ? "is null." : o.toString()));
        delegate.share(o,jsCallback);
    }


    /**
     * 更新原生用户信息
     */
    @JavascriptInterface
    public void updateAppUserInfo(Object o, JsCallback jsCallback) {
        LogUtils.infoWithTagAlt(TAG, "updateAppUserInfo() o = " + (o == null ? "is null." : o.toString()));
        delegate.updateAppUserInfo(o,jsCallback);
    }
}
