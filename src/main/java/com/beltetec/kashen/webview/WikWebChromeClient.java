/*
 * Connects a WebView's page events to an optional WIKWebView.WebViewCallback and runs the page's
 * file uploads. Most callbacks only log and defer to WebChromeClient, while progress and title are
 * passed to the listener. A chooser request first stores the WebView's pending callback, then
 * startFileChooser asks the listener for a content intent or a camera capture. The host later
 * calls handleChooserResult or cancelUpload, which answers that stored callback once and clears
 * it. Pop-up windows opened by a user gesture are sent back into the original WebView, and
 * geolocation requests ask the user with a dialog.
 */
package com.beltetec.kashen.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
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
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.LogUtils;

@NBSInstrumented
public class WikWebChromeClient extends WebChromeClient
{
    //日志TAG
    private static final String LOG_TAG = "WIKWebChromeClient";
    private static final int FILE_CHOOSER_REQUEST_CODE = 0x0110;
    /**
     * Pending callback from onShowFileChooser; it is stored before the chooser starts and is
     * answered and then nulled by handleChooserResult or cancelUpload.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Pending single-Uri callback stored by the openFileChooser overloads; handleChooserResult
     * serves it only when no array callback is waiting.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Used only as the owner of the geolocation AlertDialog, so it has to be a context that can
     * show dialogs.
     */
    private Context context;
    /**
     * May be null; every use checks it first, and with no listener startFileChooser starts
     * nothing.
     */
    private WIKWebView.WebViewCallback listener;
    
    public WikWebChromeClient(Context context, WIKWebView.WebViewCallback listener)
    {
        this.context = context;
        this.listener = listener;
    }
    
    @Override
    public void onCloseWindow(WebView window)
    {
        LogUtils.infoWithTag(LOG_TAG, "onCloseWindow()");
        super.onCloseWindow(window);
    }
    
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID)
    {
        LogUtils.infoWithTag(LOG_TAG, "onConsoleMessage() message = " + message
                + ", lineNumber = " + lineNumber + ", sourceID = " + sourceID);
        super.onConsoleMessage(message, lineNumber, sourceID);
    }
    
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage)
    {
        LogUtils.infoWithTag(LOG_TAG,
                "onConsoleMessage() consoleMessage = " + consoleMessage);
        return super.onConsoleMessage(consoleMessage);
    }
    
    @Override
    public boolean onCreateWindow(final WebView view, boolean isDialog,
            boolean isUserGesture, Message resultMsg)
    {
        LogUtils.infoWithTag(LOG_TAG,
                "onCreateWindow() isDialog = " + isDialog + ", isUserGesture = "
                        + isUserGesture + ", resultMsg = " + resultMsg);
        // Only a non-dialog window that the user asked for, and whose message carries a
        // WebViewTransport, is handled here; any other request goes to the default handling.
        if (view != null && !isDialog && isUserGesture && resultMsg != null
                && resultMsg.obj != null)
        {
            // The new WebView is never shown; it only catches the first navigation of the pop-up.
            WebView newView = new WebView(view.getContext());
            NBSWebLoadInstrument.setWebViewClient(newView, new NBSWebViewClient()
            {
                // 新窗口的链接在原WebView中打开
                @Override
                public boolean shouldOverrideUrlLoading(WebView newWindowView, String url)
                {
                    // The pop-up's URL is loaded into the original view, so the page stays in one
                    // WebView and no new window opens.
                    view.loadUrl(url);
                    return true;
                }
            });
            WebView.WebViewTransport wvt = (WebView.WebViewTransport) resultMsg.obj;
            wvt.setWebView(newView);
            // Sending the message hands newView back to the WebView that asked for the window;
            // returning true tells it a window was created.
            resultMsg.sendToTarget();
            return true;
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }
    
    @Override
    public void onGeolocationPermissionsHidePrompt()
    {
        super.onGeolocationPermissionsHidePrompt();
        LogUtils.infoWithTag(LOG_TAG, "onGeolocationPermissionsHidePrompt()");
    }
    
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
            GeolocationPermissions.Callback callback)
    {
        LogUtils.infoWithTag(LOG_TAG, "onGeolocationPermissionsShowPrompt() origin = "
                + origin + ", callback = " + callback);
        // The dialog cannot be cancelled, so the user must press one of the buttons; either answer
        // passes false as the third argument, so WebView does not keep the choice.
        new AlertDialog.Builder(context).setMessage(origin + " 请求获取您的位置")
                .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                .setCancelable(false).show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
    
    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message,
            JsResult result)
    {
        LogUtils.infoWithTag(LOG_TAG, "onJsBeforeUnload() url = " + url + ", message = "
                + message + ", result = " + result);
        return super.onJsBeforeUnload(view, url, message, result);
    }
    
    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
            JsResult result)
    {
        LogUtils.infoWithTag(LOG_TAG, "onJsConfirm() url = " + url + ", message = "
                + message + ", result = " + result);
        return super.onJsConfirm(view, url, message, result);
    }
    
    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
            String defaultValue, JsPromptResult result)
    {
        LogUtils.infoWithTag(LOG_TAG, "onJsPrompt() url = " + url + ", message = "
                + message + ", defaultValue = " + defaultValue + ", result = " + result);
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
    
    @Override
    public boolean onJsTimeout()
    {
        LogUtils.infoWithTag(LOG_TAG, "onJsTimeout()");
        return super.onJsTimeout();
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        LogUtils.infoWithTag(LOG_TAG, "onProgressChanged() newProgress = " + newProgress
                + ", currenturl = " + view.getUrl());
        // The raw 0 to 100 progress value is forwarded unchanged.
        if (null != listener)
        {
            listener.onProgressChanged(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
    
    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        LogUtils.infoWithTag(LOG_TAG, "onReceivedTitle() title = " + title);
        if (null != listener)
        {
            // The page title is passed to the listener's onPageStarted, and the URL is not passed.
            listener.onPageStarted(title);
        }
        super.onReceivedTitle(view, title);
    }
    
    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView,
            ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
    {
        LogUtils.infoWithTag(LOG_TAG, "onShowFileChooser()");
        // Any earlier unanswered callback is replaced, so only the latest request receives a
        // result.
        this.uploadMessageAboveL = filePathCallback;
        String[] acceptTypes = fileChooserParams != null
                ? fileChooserParams.getAcceptTypes() : null;
        String acceptType = "*/*";
        if (acceptTypes != null && acceptTypes.length > 0
                && !TextUtils.isEmpty(acceptTypes[0]))
        {
            acceptType = acceptTypes[0];
        }
        startFileChooser(acceptType);
        // Returning true means this class now owns filePathCallback and must answer it through
        // handleChooserResult or cancelUpload.
        return true;
    }
    
    public void openFileChooser(ValueCallback uploadMsg)
    {
        LogUtils.infoWithTag(LOG_TAG, "openFileChooser() uploadMsg = " + uploadMsg);
        this.uploadMessage = uploadMsg;
        // This form gives no type, so images are requested.
        startFileChooser("image/*");
    }
    
    @Deprecated
    public void openFileChooser(ValueCallback uploadMsg, String acceptType)
    {
        LogUtils.infoWithTag(LOG_TAG, "openFileChooser()  acceptType = " + acceptType);
        this.uploadMessage = uploadMsg;
        startFileChooser(acceptType);
    }
    
    @Deprecated
    public void openFileChooser(ValueCallback uploadMsg, String acceptType,
            String capture)
    {
        LogUtils.infoWithTag(LOG_TAG, "openFileChooser() acceptType = " + acceptType
                + ",capture = " + capture);
        this.uploadMessage = uploadMsg;
        // The capture argument is only logged and does not change the request.
        startFileChooser(acceptType);
    }
    
    /**
     * 
     * 开起选择器
     * 
     */
    private void startFileChooser(String acceptType)
    {
        LogUtils.infoWithTag(LOG_TAG, "onFileChoserOpen() acceptType = " + acceptType);
        if (TextUtils.isEmpty(acceptType))
        {
            acceptType = "*/*";
        }
        if (listener != null)
        {
            // A type that holds "wikcamera" asks the listener for a camera capture instead of a
            // content intent.
            if (acceptType.contains("wikcamera"))
            {
                //激活摄像头
                String[] typeArray = acceptType.split(",");
                String wikCameraType = "";
                for (String type : typeArray)
                {
                    if (type.contains("wikcamera"))
                    {
                        wikCameraType = type;
                        break;
                    }
                }
                if (TextUtils.isEmpty(wikCameraType))
                {
                    Intent it = new Intent(Intent.ACTION_GET_CONTENT);
                    it.addCategory(Intent.CATEGORY_OPENABLE);
                    it.setType("*/*");
                    listener.openFileChooser(it);
                    return;
                }
                int width = 0;
                int height = 0;
                String[] wikArray = wikCameraType.split("_");
                // Only a token with exactly three underscore-separated parts gives a size;
                // "wikcamera_640_480" gives parts "640" and "480", which AppUtils converts with
                // 700 and 70 as its second arguments, and any other form leaves both at 0.
                if (wikArray.length == 3)
                {
                    width = AppUtils.formatStringToInteger(wikArray[1], 700);
                    height = AppUtils.formatStringToInteger(wikArray[2], 70);
                }
                listener.onFileChooserRequested(width, height);
            }
            else
            {
                // Any other type opens a GET_CONTENT picker limited to openable items of that MIME
                // type.
                Intent it = new Intent(Intent.ACTION_GET_CONTENT);
                it.addCategory(Intent.CATEGORY_OPENABLE);
                it.setType(acceptType);
                listener.openFileChooser(it);
            }
        }
    }
    
    /**
     * 
     * 处理文件选择器返回的数据
     * 
     */
    public void handleChooserResult(Uri uri)
    {
        LogUtils.infoWithTag(LOG_TAG, "onChooserFinish() uri = " + uri);
        // The array callback takes priority; at most one callback is answered per call, and
        // clearing it makes a repeated call do nothing.
        if (uploadMessageAboveL != null)
        {
            // The single chosen Uri is wrapped in a one-element array.
            uploadMessageAboveL.onReceiveValue(new Uri[] { uri });
            uploadMessageAboveL = null;
        }
        else if (uploadMessage != null)
        {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
    }
    
    /**
     * 
     * 文件选择器取消后的处理
     * 
     */
    public void cancelUpload()
    {
        LogUtils.infoWithTag(LOG_TAG, "onUploadCancel() ");
        // Both pending callbacks receive null, which tells WebView the selection was cancelled,
        // and both are cleared.
        if (uploadMessage != null)
        {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null)
        {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }
}
