/*
 * Adapts WebView's chrome callbacks for the app. Each event is logged, and progress, title,
 * fullscreen-view and file-picker requests are passed to a BrowserEventListener. Prompt calls that
 * carry a fixed prefix are answered through the listener's JS bridge. File picking spans several
 * calls: onShowFileChooser or an openFileChooser overload stores the page's callback,
 * startFileChooser hands an ACTION_GET_CONTENT intent to the listener, and the host must later
 * call finishChooser with the picked Uri or cancelChooser to answer the stored callback. Popups
 * opened by a user gesture are redirected into the originating WebView, and geolocation requests
 * are answered through a dialog.
 */
package com.beltetec.kashen.browser;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.beltetec.kashen.model.ServerConfig;
import com.beltetec.kashen.util.LogUtils;

/**
 * Base WebChromeClient implement.
 */
@NBSInstrumented
public class BrowserChromeClient extends WebChromeClient {

    private static final String WEB_CHROME_TAG = "WBWebChromeClient";

    private ValueCallback<Uri> uploadMessage;// 表单的数据信息
    /**
     * Pending multi-Uri callback set by onShowFileChooser. finishChooser answers at most one of
     * this and uploadMessage, and this one takes priority. Both are cleared after use so a
     * callback is never answered twice.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private Context context;
    /**
     * May be null. Every use except onJsPrompt checks it first, and without it startFileChooser
     * launches nothing.
     */
    private BrowserEventListener listener;

    public BrowserChromeClient(Context context, BrowserEventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 文件选择
     */
    private void startFileChooser(String acceptType) {
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "onFileChoserOpen() acceptType = " + acceptType);

        if (TextUtils.isEmpty(acceptType)) {
            acceptType = "*/*";
        }
        // All chooser work goes through the listener. With none, no intent is sent and the stored
        // callback stays pending until cancelChooser or finishChooser is called.
        if (listener != null) {
            if (acceptType.contains("wikcamera")) {
                String[] split = acceptType.split(",");

                String record = "";
                for (String token : split) {
                    if (token.contains("wikcamera")) {
                        record = token;
                        break;
                    }
                }
                if (TextUtils.isEmpty(record)) {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    listener.onFileChooser(i);
                } else {
                    String[] temp = record.split("_");
                    int index = temp.length;

                    listener.onPageScrolled(0, 0);

                }
                return;
            }

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(acceptType);
            listener.onFileChooser(i);
        }
    }

    /**
     * Answers whichever callbacks are pending with null, telling the page nothing was chosen. Both
     * are then cleared so a later chooser starts fresh.
     */
    public void cancelChooser() {
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "onChooserCancel() ");
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * Delivers one picked Uri. It goes into a one-element array for the multi-Uri callback, or
     * straight to the single-Uri callback when no multi-Uri one is pending. A null uri is passed
     * through as given.
     */
    public void finishChooser(Uri uri) {
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "onChooserFinish() uri = " + uri);
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(new Uri[]{uri});
            filePathCallback = null;
        } else {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(uri);
                uploadMessage = null;
            }
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "onCloseWindow()");
        super.onCloseWindow(window);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "onConsoleMessage() message = " + message + ", lineNumber = " + lineNumber + ", sourceID = " + sourceID);
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onCreateWindow(final WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "onCreateWindow() isDialog = " + isDialog + ", isUserGesture = " + isUserGesture + ", resultMsg = " + resultMsg);

        // The new-window path runs only for non-dialog windows opened by a user gesture whose
        // message carries a transport. Every other case goes to the base class.
        if (webView != null && !isDialog && isUserGesture && resultMsg != null && resultMsg.obj != null) {

            // The fresh WebView is never shown. Its client catches its first navigation, loads
            // that URL in the original view and returns true so the popup itself loads nothing,
            // which makes the popup open in place.
            WebView newWebView = new WebView(webView.getContext());
            NBSWebLoadInstrument.setWebViewClient(newWebView, new NBSWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    webView.loadUrl(url);
                    return true;
                }
            });
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            // Sending the message hands the new view back to WebView, and returning true confirms
            // that a window was created.
            resultMsg.sendToTarget();
            return true;
        }

        return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "onGeolocationPermissionsHidePrompt()");
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "onGeolocationPermissionsShowPrompt() origin = " + origin + ", callback = " + callback);
        // The page gets an answer only when the user taps allow or deny, since the dialog cannot
        // be cancelled. The last argument, false, means WebView does not retain the choice.
        new AlertDialog.Builder(context).setMessage(origin + " 请求获取您的位置")
                .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                .setCancelable(false).show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "onHideCustomView()");
        if (listener != null) {
            listener.onHideCustomView();
        }
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "onJsBeforeUnload() url = " + url + ", message = " + message + ", result = " + result);
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "onJsConfirm() url = " + url + ", message = " + message + ", result = " + result);
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "onJsPrompt() url = " + url + ", message = " + message + ", defaultValue = " + defaultValue + ", result = " + result);
        String rawData = message;
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "onJsPrompt() message = " + message);
        // Prompts whose message starts with "_wikjs=" are bridge calls, not dialogs. substring(7)
        // drops the seven-character prefix, so "_wikjs=getInfo" passes "getInfo" and defaultValue
        // to the listener, and its return value becomes the prompt's result.
        if (message.startsWith("_wikjs=")) {
            // 只有本应用的页面可以调用原生接口，其返回值交回页面
            if (ServerConfig.CURRENT.isOwnUrl(url)) {
                result.confirm(listener.callJsBridge(rawData.substring(7), defaultValue));
            } else {
                // Pages outside the app's own URLs get an empty confirm, so no native call runs
                // but the prompt still completes. Returning true in both branches suppresses the
                // default prompt dialog.
                result.confirm();
            }
            return true;
        } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public boolean onJsTimeout() {
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "onJsTimeout()");
        return super.onJsTimeout();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "onProgressChanged() newProgress = " + newProgress + ", currenturl = " + view.getUrl());

        if (listener != null) {
            listener.onProgressChanged(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "onReceivedTitle() title = " + title);

        if (listener != null) {
            // The page title is forwarded through the listener's onPageStarted.
            listener.onPageStarted(title);
        }

        super.onReceivedTitle(view, title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "onShowCustomView()");
        if (listener != null) {
            listener.onShowCustomView(view, callback);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "onShowFileChooser()");
        // Held until finishChooser or cancelChooser answers it.
        this.filePathCallback = filePathCallback;

        String[] acceptTypes = null;
        String fileTypes = "";
        if (fileChooserParams != null) {
            // SDK 21 only API
            acceptTypes = fileChooserParams.getAcceptTypes();
        }
        if (acceptTypes != null && acceptTypes.length > 0) {
            if (!TextUtils.isEmpty(acceptTypes[0])) {
                fileTypes = acceptTypes[0];
            }
        }
        if (TextUtils.isEmpty(fileTypes)) {
            fileTypes = "*/*";
        }

        startFileChooser(fileTypes);
        // Returning true commits to answering filePathCallback later through finishChooser or
        // cancelChooser.
        return true;
    }

    public void openFileChooser(ValueCallback uploadMsg) {
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "openFileChooser() uploadMsg = " + uploadMsg);
        this.uploadMessage = uploadMsg;
        startFileChooser("image/*");
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "onConsoleMessage() consoleMessage = " + consoleMessage);
        return super.onConsoleMessage(consoleMessage);
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "openFileChooser()  acceptType = " + acceptType);
        this.uploadMessage = uploadMsg;
        startFileChooser(acceptType);
    }

    /**
     * The capture hint is only logged; the chooser uses acceptType alone.
     */
    public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
        LogUtils.infoWithTagAlt(WEB_CHROME_TAG, "openFileChooser() acceptType = " + acceptType + "," + "capture = " + capture);
        this.uploadMessage = uploadMsg;
        startFileChooser(acceptType);
    }
}
