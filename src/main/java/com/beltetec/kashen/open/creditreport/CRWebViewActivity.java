/*
 * Hosts one in-app web page. onCreate inflates the layout, sets up the WebView and its title bar,
 * applies immersive styling, then loads the URL from the launching Intent or hands a non-web
 * scheme to another app. The WebViewClient and WebChromeClient keep the title bar in step with the
 * page, send some schemes to external apps, fold new windows back into the same view and ask the
 * user about geolocation. Page file inputs are answered by the camera after a runtime permission
 * request. The pending upload callback fields are shared by the chooser hooks, the permission
 * listener and onActivityResult, and each path ends by delivering a Uri or null and clearing them.
 */
package com.beltetec.kashen.open.creditreport;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.permission.PermissionHelper;
import com.beltetec.kashen.model.permission.PermissionListener;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.widget.WIKWebViewTitlebar;

import java.io.File;
import java.io.IOException;

/**
 * Callers start this screen with URL_EXTRA, and optionally TITLE_EXTRA, in the Intent. The
 * lifecycle overrides at the end wrap the framework calls with tracing hooks and change no
 * behaviour of their own.
 */
@NBSInstrumented
public class CRWebViewActivity extends BaseActivity {
    private static final String TAG = "CRWebViewActivity";

    // 跳转至内置WebView时,url参数的key值常量
    public static final String URL_EXTRA = "EXTRA_CRWEBVIEW_URL";
    // 跳转至内置WebView时,title参数的key值常量
    public static final String TITLE_EXTRA = "EXTRA_CRWEBVIEW_TITLE";

    // 启动相机拍摄视频请求码
    public static final int REQUEST_VIDEO_CAPTURE = 4143;
    // 启动相机拍摄图片请求码
    public static final int REQUEST_IMAGE_CAPTURE = 4133;


    // 拍摄图片存储Uri
    Uri cameraImageUri;

    String fileProviderAuthority = "com.beltetec.kashen.fileprovider";
    /**
     * Pending callback for the pre-5.0 openFileChooser path. It holds at most one request and is
     * cleared to null once answered.
     */
    ValueCallback<Uri> fileUploadCallback;
    /**
     * Pending callback for onShowFileChooser. It must be answered once, either by onActivityResult
     * or by resetFileCallbacks, and is set to null afterwards so it is never answered twice.
     */
    ValueCallback<Uri[]> filePathCallback;

    private Intent launchIntent;
    private String title;
    private String url;

    WebView webView;
    private WebSettings webSettings;
    WIKWebViewTitlebar titleBar;

    /**
     * Read only in loadIntentData. Nothing in this class assigns it, so the title bar stays
     * visible.
     */
    private boolean titleBarVisible = true;

    /**
     * 关闭当前Activity
     */
    private void closeActivity() {
        finish();
    }

    /**
     * 1.当前WebView能返回上一页,则返回上一页
     * 2.当前WebView不能返回上一页,则关闭当前Activity
     */
    private void goBackOrClose() {
        // webView is null after onDestroy, so the check falls through to finishing instead of
        // throwing.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            closeActivity();
        }
    }

    /**
     * 加载数据
     */
    private void loadIntentData() {
        // A title from the Intent is only a starting value: onReceivedTitle later replaces it with
        // the page's own title.
        launchIntent = getIntent();
        if (launchIntent != null) {
            title = launchIntent.getStringExtra(TITLE_EXTRA);
            if (!TextUtils.isEmpty(title)) {
                titleBar.setTitlebarTitle(title);
            }

            url = launchIntent.getStringExtra(URL_EXTRA);
        }
        // This runs after initTitleBar has assigned titleBar and webView, so onCreate must call
        // initTitleBar first. An Intent without URL_EXTRA leaves url null, and
        // loadPageOrExternalApp treats that as an empty address.
        titleBar.setVisibility(titleBarVisible ? View.VISIBLE : View.GONE);
        loadPageOrExternalApp(url);
    }

    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        // initWebView runs first so that webView exists before any listener below can touch it.
        initWebView();

        titleBar = findViewById(R.id.crTitlebarWebview);
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitleBarListener(new WIKWebViewTitlebar.WIKTitleBarListener() {

            @Override
            public void onShareClick(Object v) {
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void onLeftViewClick(Object v) {
                // The left view always finishes the screen, whatever the page history holds, while
                // the close button steps back through the history first.
                closeActivity();
            }

            @Override
            public void onCloseClick(Object v) {
                goBackOrClose();
            }

            @Override
            public void onRightViewClick(Object v) {
                webView.reload();
            }
        });
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        webView = findViewById(R.id.crWebView);
        webView.setVerticalScrollBarEnabled(false);

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Together with setSupportMultipleWindows below, this lets page script open windows, which
        // reach onCreateWindow.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);

        /**
         * WebView设置是否支持缩放，即使支持，也是使用内置缩放功能
         */
        webSettings.setSupportZoom(true);
        /**
         * WebView设置是否启用WebView内置的缩放功能:
         * 1.设置false:WebView不可缩放
         * 2.设置true:若下面的setDisplayZoomControls为true,则显示缩放控件;为false则不显示
         */
        webSettings.setBuiltInZoomControls(true);
        /**
         * 是否显示缩放控件:默认true
         */
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);

        // 5.0以上开启混合模式加载
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Without multiple-window support WebView never calls onCreateWindow, and target=_blank
        // links load in the current view instead.
        webSettings.setSupportMultipleWindows(true);


        /*
         * 设置定位的数据库路径
         */
        webSettings.setGeolocationDatabasePath(getFilesDir().getPath());



        // Every page start, finish and load error calls refreshCloseStatus, so the close button
        // stays enabled exactly while the view has back history.
        NBSWebViewClient webViewClient = new NBSWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.infoWithTagAlt(TAG, "onPageFinished() url = " + url);
                if (view != null) {
                    // Each finished page is reported to analytics with the document title and the
                    // final URL.
                    AnalyticsManager.getInstance().recordWebPage(getApplicationContext(),
                            view.getTitle(), url);
                }
                refreshCloseStatus();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.infoWithTagAlt(TAG, "onPageStarted() url = " + url);
                refreshCloseStatus();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                /**
                 * 微信、支付宝、电话等scheme交由外部应用处理
                 */
                if (url.startsWith("weixin://") || url.startsWith("alipay") || url.startsWith("tel:")) {
                    try {
                        Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                        urlIntent.setData(Uri.parse(url));
                        if (urlIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(urlIntent);
                            return true;
                        }
                    } catch (Exception e) {
                        LogUtils.warnWithTag(TAG, e.toString());
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtils.infoWithTagAlt(TAG, "onReceivedError()");
                refreshCloseStatus();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // super runs the default WebViewClient behaviour, which cancels the load on a
                // certificate error.
                super.onReceivedSslError(view, handler, error);
                LogUtils.infoWithTagAlt(TAG, "onReceivedSslError()");
                refreshCloseStatus();
            }
        };
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(webViewClient);
        } else {
            // The client is installed through the tracing helper, which wraps it before attaching
            // it to the WebView.
            NBSWebLoadInstrument.setWebViewClient(webView, webViewClient);
        }
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            @SuppressLint("NewApi")
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                String[] acceptTypes = null;
                if (fileChooserParams != null) {
                    acceptTypes = fileChooserParams.getAcceptTypes();
                }
                // Stored before any decision is made, so the camera result or a permission refusal
                // can later answer the same callback.
                CRWebViewActivity.this.filePathCallback = filePathCallback;
                if (acceptTypes != null && acceptTypes.length > 0) {
                    boolean containsVideoType = false;
                    boolean containsImageType = false;
                    for (String acceptType : acceptTypes) {
                        if (acceptType.contains("video")) {
                            containsVideoType = true;
                            break;
                        }
                    }
                    if (containsVideoType) {
                        launchVideoCapture();
                    }
                    for (String acceptType : acceptTypes) {
                        if (acceptType.contains("image")) {
                            containsImageType = true;
                            break;
                        }
                    }
                    if (containsImageType && !containsVideoType) {
                        launchImageCapture();
                    }
                    // Returning true commits this class to invoking filePathCallback itself,
                    // later, from onActivityResult or resetFileCallbacks.
                    if (containsVideoType || containsImageType) {
                        return true;
                    }
                }

                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }


            public void openFileChooser(ValueCallback<Uri> fileUploadCallback, String acceptType, String capture) {
                CRWebViewActivity.this.fileUploadCallback = fileUploadCallback;
                boolean containsCaptureParam = !TextUtils.isEmpty(capture);
                if (acceptType != null && acceptType.contains("video") && containsCaptureParam) {
                    launchVideoCapture();
                } else if (acceptType != null && acceptType.contains("image") && containsCaptureParam) {
                    launchImageCapture();
                } else {
                    resetFileCallbacks();
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtils.infoWithTagAlt(TAG, "onConsoleMessage() consoleMessage = " + consoleMessage);
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                LogUtils.infoWithTagAlt(TAG, "onConsoleMessage() message = " + message
                        + ", lineNumber = " + lineNumber + ", sourceID = " + sourceID);
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            @Override
            public void onCloseWindow(WebView window) {
                LogUtils.infoWithTagAlt(TAG, "onCloseWindow()");
                super.onCloseWindow(window);
            }


            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                LogUtils.infoWithTagAlt(TAG, "onCreateWindow() isDialog = " + isDialog
                        + ", isUserGesture = " + isUserGesture + ", resultMsg = " + resultMsg);
                // Dialogs, script-opened windows that no user gesture triggered, and malformed
                // messages get the default handling. Only a user-tapped new window gets the child
                // view below.
                if (webView == null || isDialog || !isUserGesture || resultMsg == null || resultMsg.obj == null) {
                    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                }
                // The child view is never shown. Its client catches the first navigation and loads
                // that URL in the main webView, so a target=_blank link opens in place and joins
                // the back history.
                WebView childWebView = new WebView(webView.getContext());
                NBSWebLoadInstrument.setWebViewClient(childWebView, new NBSWebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        webView.loadUrl(url);
                        return true;
                    }

                });
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(childWebView);
                // Sending the message hands the child WebView to the engine; returning true tells
                // it a window was supplied.
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
                LogUtils.infoWithTagAlt(TAG, "onGeolocationPermissionsHidePrompt()");
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                LogUtils.infoWithTagAlt(TAG, "onGeolocationPermissionsShowPrompt() origin = " + origin + ", callback = " + callback);
                // The dialog can't be cancelled, so one of the two buttons always answers the
                // callback. retain is false, so the choice is not remembered and the origin is
                // asked again on its next request.
                new AlertDialog.Builder(CRWebViewActivity.this).setMessage(origin + " 请求获取您的位置")
                        .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                        .setCancelable(false).show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtils.infoWithTagAlt(TAG, "onJsTimeout() url = " + url + ", message = " + message + ", result = " + result);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                LogUtils.infoWithTagAlt(TAG, "onJsBeforeUnload() url = " + url + ", message = " + message + ", result = " + result);
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                LogUtils.infoWithTagAlt(TAG, "onJsConfirm() url = " + url + ", message = " + message + ", result = " + result);
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                LogUtils.infoWithTagAlt(TAG, "onJsPrompt() url = " + url + ", message = "
                        + message + ", defaultValue = " + defaultValue + ", result = " + result);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtils.infoWithTagAlt(TAG, "onProgressChanged() newProgress = "
                        + newProgress + ", currenturl = " + view.getUrl());
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtils.infoWithTagAlt(TAG, "onReceivedTitle() title = " + title);
                // The page's own title overrides any title taken from the launching Intent.
                titleBar.setTitlebarTitle(title);
            }
        });
    }

    /**
     * http/https/file地址或空地址由WebView加载,其他scheme交由外部应用打开
     *
     * @param url
     */
    private void loadPageOrExternalApp(String url) {
        if (TextUtils.isEmpty(url) || url.toLowerCase().startsWith("http:") || url.toLowerCase().startsWith("https:")|| url.toLowerCase().startsWith("file:")) {
            webView.loadUrl(url);
            return;
        }
        // Support External scheme
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.warnWithTag(TAG, "loadUrl:" + "url = " + url + "," + "不支持该url");
            // 关闭Activity
            finish();
        }
    }

    /**
     * 启动系统图片捕捉功能
     */
    private void launchImageCapture() {
        // The target file is named from the current time in milliseconds, for example "12345.jpg",
        // and is created before the permission prompt, so it may not exist yet if storage access
        // is still denied.
        final File filePath = createMediaFile(
                System.currentTimeMillis() + ".jpg");
        final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");


        // The SDK_INT > M test matches Android 7.0 and above. There a content Uri from the
        // FileProvider with a read grant replaces the file Uri.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            // 如果在Android7.0以上,使用FileProvider获取Uri
            cameraImageUri = FileProvider.getUriForFile(CRWebViewActivity.this, fileProviderAuthority, filePath);
            // cameraImageUri is kept in a field because onActivityResult returns this Uri for
            // photos instead of reading the result Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            cameraImageUri = Uri.fromFile(filePath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

        }
        // Camera and both storage permissions are requested together. The type codes pick which
        // explanation the helper shows.
        String[] permissions = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] permissionTypes = new int[]{PermissionHelper.TYPE_CAMERA,
                PermissionHelper.TYPE_STORAGE};

        PermissionHelper.requestPermissions(CRWebViewActivity.this, permissions, permissionTypes, new PermissionListener() {
            @Override
            public void onPermissionGranted(String[] permissions) {
                // Calling createMediaFile again with the same name retries the folder and file
                // creation now that storage is granted. If the file still doesn't exist, the
                // page's request is cancelled instead of launching the camera.
                if (!createMediaFile(filePath.getName()).exists()) {
                    resetFileCallbacks();
                    return;
                }
                final PackageManager packageManager = getPackageManager();
                // If no camera app resolves the Intent, or launching it throws, the page callback
                // gets null so the file input doesn't stay pending.
                if (intent.resolveActivity(packageManager) != null) {
                    try {
                        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                    } catch (Exception e) {
                        LogUtils.infoWithTagAlt(TAG, "captureVideoFromCamera() e = " + e.toString());
                        resetFileCallbacks();
                    }
                } else {
                    resetFileCallbacks();
                }
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                // The page is answered with null before the dialog is shown, so a refusal never
                // leaves a callback waiting.
                resetFileCallbacks();
                PermissionHelper.showPermissionDialog(CRWebViewActivity.this, PermissionHelper.getCameraInfo(), null);
            }

            @Override
            public void onPermissionRationale(String[] deniedPermissions) {
                resetFileCallbacks();
                PermissionHelper.showPermissionDialog(CRWebViewActivity.this, PermissionHelper.getCameraInfo(), null);
            }
        });
    }

    /**
     * 启动系统视频录制功能
     */
    private void launchVideoCapture() {
        // Same flow as launchImageCapture, except that the output Uri is not stored:
        // onActivityResult takes the video Uri from the result Intent's data.
        final File filePath = createMediaFile(
                System.currentTimeMillis() + ".mp4");
        final Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            // 如果在Android7.0以上,使用FileProvider获取Uri
            Uri contentUri = FileProvider.getUriForFile(CRWebViewActivity.this, fileProviderAuthority, filePath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(filePath));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
        }
        String[] permissions = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] permissionTypes = new int[]{PermissionHelper.TYPE_CAMERA,
                PermissionHelper.TYPE_STORAGE};

        PermissionHelper.requestPermissions(CRWebViewActivity.this, permissions, permissionTypes, new PermissionListener() {
            @Override
            public void onPermissionGranted(String[] permissions) {
                if (!createMediaFile(filePath.getName()).exists()) {
                    resetFileCallbacks();
                    return;
                }
                final PackageManager packageManager = getPackageManager();
                if (intent.resolveActivity(packageManager) != null) {
                    try {
                        startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
                    } catch (Exception e) {
                        LogUtils.infoWithTagAlt(TAG, "captureVideoFromCamera() e = " + e.toString());
                        resetFileCallbacks();
                    }
                } else {
                    resetFileCallbacks();
                }
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                resetFileCallbacks();
                PermissionHelper.showPermissionDialog(CRWebViewActivity.this, PermissionHelper.getCameraInfo(), null);
            }

            @Override
            public void onPermissionRationale(String[] deniedPermissions) {
                resetFileCallbacks();
                PermissionHelper.showPermissionDialog(CRWebViewActivity.this, PermissionHelper.getCameraInfo(), null);
            }
        });
    }

    /**
     * Builds a path under the external storage root, creates the folder chain if needed, and
     * creates an empty file when none exists. An IOException from createNewFile is only logged,
     * and the File is returned anyway, so callers check exists() rather than relying on success.
     */
    private File createMediaFile(String fileName) {
        LogUtils.infoWithTagAlt(TAG, "createFile() fileName = " + fileName);
        String basePath = Environment.getExternalStorageDirectory().getPath()
                + "/wik_kashen/images/web_camera";
        String newPath = basePath + File.separator + fileName;
        LogUtils.infoWithTagAlt(TAG, "createFile() dirPath = " + basePath + ",filePath = " + newPath);
        File filePath = null;
        try {
            File file = new File(basePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            filePath = new File(newPath);

            if (!filePath.exists()) {
                filePath.createNewFile();
            }

        } catch (IOException e) {
            LogUtils.errorWithTag(TAG, "createFile() e = " + e.toString());
        }
        return filePath;
    }

    /**
     * 当获取用户授权失败时,需要通知回调结果为null并将回调置空
     */
    private void resetFileCallbacks() {
        // Both callbacks receive null, which WebView treats as a cancelled selection. Each field
        // is then cleared so a later result can't answer the same request again.
        LogUtils.infoWithTagAlt(TAG, "resetValueCallBack()");
        if (fileUploadCallback != null) {
            fileUploadCallback.onReceiveValue(null);
            fileUploadCallback = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * 根据WebView能否返回上一页设置关闭按钮是否可用
     */
    private void refreshCloseStatus() {
        // The try catches failures such as a null webView after onDestroy, so a late callback
        // can't crash the screen.
        try {
            if (webView.canGoBack()) {
                titleBar.setCloseEnable(true);
            } else {
                titleBar.setCloseEnable(false);
            }
        } catch (Exception e) {
            LogUtils.warnWithTag(TAG, "refreshCloseStatus()," + e.toString());
        }
    }

    /**
     * 初始化沉浸式
     */
    private void initImmersionBar() {
        // Needs titleBar, so it has to run after initTitleBar.
        ImmersionBar.with(this).titleBar(titleBar).init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri mediaUri = null;
        // A cancelled capture or any other request code leaves mediaUri null, and the page then
        // receives null, meaning no file.
        if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == RESULT_OK) {
            if (data != null) {
                mediaUri = data.getData();
            }
        }

        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // For photos the Uri saved at launch is used instead of the returned Intent.
            mediaUri = cameraImageUri;
        }

        // 5.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On 5.0 and above only filePathCallback is answered; below that only
            // fileUploadCallback. Either field is cleared after its single delivery.
            if (filePathCallback != null) {
                if (mediaUri != null) {
                    filePathCallback.onReceiveValue(new Uri[]{
                            mediaUri
                    });
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = null;
            }

        } else {
            if (fileUploadCallback != null) {
                if (mediaUri != null) {
                    fileUploadCallback.onReceiveValue(mediaUri);
                } else {
                    fileUploadCallback.onReceiveValue(null);
                }
                fileUploadCallback = null;
            }
        }
    }



    @Override
    public void onBackPressed() {
        // The hardware back key walks the page history before it closes the screen.
        goBackOrClose();
    }
    public NBSTraceUnit _nbs_trace;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CRWebViewActivity.class.getName());
        // The bundle is forced to be non-null so that is_single_page can be put into it before the
        // base class receives it.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        LogUtils.errorWithTag(TAG, "onCreate");
        savedInstanceState.putBoolean("is_single_page", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_creditreport);
        // Order matters: initTitleBar sets up webView and titleBar, initImmersionBar styles
        // titleBar, and loadIntentData then uses both.
        initTitleBar();
        initImmersionBar();
        loadIntentData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loading stops before destroy; the field is then nulled so goBackOrClose and
            // refreshCloseStatus see that the view is gone.
            webView.stopLoading();
            webView.destroy();
        }
        webView = null;
        super.onDestroy();
    }



    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.debugWithTag(TAG, "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
        NBSActionInstrumentation.onKeyDownAction(keyCode,CRWebViewActivity.class.getName());
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CRWebViewActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CRWebViewActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The app-state monitor is told before the framework's onStart runs; onStop mirrors this
        // below.
        NBSApplicationStateMonitor.getInstance().activityStarted(CRWebViewActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CRWebViewActivity.class.getName());
        super.onStop();
    }
}
