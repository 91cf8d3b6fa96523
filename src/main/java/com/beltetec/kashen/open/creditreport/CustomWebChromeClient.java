/*
 * Supplies the browser-side callbacks for the credit report WebView. Most callbacks only log the
 * event. Beyond that it shows page titles in the activity's title bar, asks the user before
 * sharing location, routes user-opened popups through a helper client, and turns page file inputs
 * into camera capture. For file inputs it stores the page's value callback on the activity, builds
 * a capture intent and hands it to a permission callback; that callback either launches the camera
 * or calls resetValueCallbacks to answer the page with null. All shared state lives on the
 * activity: webView, titleBar, fileProviderAuthority, cameraImageUri and the two pending upload
 * callbacks.
 */
package com.beltetec.kashen.open.creditreport;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.beltetec.kashen.model.permission.PermissionHelper;
import com.beltetec.kashen.util.Logger;

import java.io.File;
import java.io.IOException;

@NBSInstrumented
class CustomWebChromeClient extends WebChromeClient {

    private static final String TAG = "CRWebViewActivity";

    /**
     * Owning screen; this client, the popup client and both capture callbacks reach the WebView,
     * title bar and pending upload callbacks through this reference.
     */
    final CRWebViewActivity activity;

    CustomWebChromeClient(CRWebViewActivity _activity) {
        activity = _activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.d(TAG, "onConsoleMessage() consoleMessage = " + consoleMessage);
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        Logger.d(TAG, "onCreateWindow() isDialog = " + isDialog + ", isUserGesture = " + isUserGesture + ", resultMsg = " + resultMsg);

        // A popup is built only for a user gesture on a non-dialog window whose message carries a
        // transport object; every other request falls through to the default handling below.
        if (activity.webView != null) {
            if (!isDialog && isUserGesture && resultMsg != null) {
                if (resultMsg.obj != null) {
                    // This WebView is not attached to any layout here; its client forwards each
                    // URL it is asked to load into the main WebView, so links that ask for a new
                    // window open in place.
                    WebView popupWebView = new WebView(activity.webView.getContext());
                    NBSWebLoadInstrument.setWebViewClient(popupWebView, new PopupWebViewClient(this));

                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(popupWebView);

                    // Sending the message hands the popup WebView back to the opener, and
                    // returning true reports that a window was created.
                    resultMsg.sendToTarget();
                    return true;
                }
            }
        }

        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();

        Logger.d(TAG, "onGeolocationPermissionsHidePrompt()");
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,GeolocationPermissions.Callback callback) {
        Logger.d(TAG, "onGeolocationPermissionsShowPrompt() origin = " + origin + ", callback = " + callback);

        // The dialog cannot be cancelled, so the request is answered only by one of the two
        // buttons; the final false means the choice is not retained for later requests from that
        // origin.
        new AlertDialog.Builder(activity).setMessage(origin + " 请求获取您的位置")
                .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                .setCancelable(false).show();

        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Logger.d(TAG, "onJsTimeout() url = " + url + ", message = " + message + ", result = " + result);

        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        Logger.d(TAG, "onJsBeforeUnload() url = " + url + ", message = " + message + ", result = " + result);

        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Logger.d(TAG, "onJsConfirm() url = " + url + ", message = " + message + ", result = " + result);

        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Logger.d(TAG, "onJsPrompt() url = " + url + ", message = " + message + ", defaultValue = " + defaultValue + ", result = " + result);

        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Logger.d(TAG, "onProgressChanged() newProgress = " + newProgress + ", currenturl = " + view.getUrl());
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        Logger.d(TAG, "onReceivedTitle() title = " + title);

        // Each title the page reports replaces the text in the activity's title bar.
        activity.titleBar.setTitlebarTitle(title);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Null params are treated like an empty accept list, which leads to the default handling
        // at the end.
        String[] acceptTypes = fileChooserParams != null ? fileChooserParams.getAcceptTypes() : null;
        // Stored before any branch so resetValueCallbacks can answer it if the camera cannot start
        // or permission is refused.
        activity.filePathCallback = filePathCallback;

        if (acceptTypes != null && acceptTypes.length > 0) {
            boolean take_video = false;
            for (String str : acceptTypes) {
                if (str.contains("video")) {
                    take_video = true;
                    break;
                }
            }
            if (take_video) {
                captureVideo();
            }

            boolean take_image = false;
            for (String str : acceptTypes) {
                if (str.contains("image")) {
                    take_image = true;
                    break;
                }
            }
            if (take_image && !take_video) {
                captureImage();
            }

            if (!take_video && !take_image) {
                activity.filePathCallback = null;
                filePathCallback.onReceiveValue(null);
            }

            // Returning true means this client has taken over filePathCallback and must answer it
            // later, through a capture result or resetValueCallbacks.
            return true;
        }

        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        // Older chooser entry point with a single accept string; its callback is kept separately
        // so resetValueCallbacks can answer either kind.
        activity.fileUploadCallback = valueCallback;

        boolean multiple = !TextUtils.isEmpty(capture);

        if (acceptType != null && acceptType.contains("video") && multiple) {
            captureVideo();
        }

        if (acceptType != null && acceptType.contains("image") && !acceptType.contains("video") && multiple) {
            captureImage();
        }

        // Answers null whenever neither capture path above was taken, matching the rule in
        // onShowFileChooser.
        if (!(acceptType != null && multiple && (acceptType.contains("video") || acceptType.contains("image")))) {
            activity.fileUploadCallback = null;
            valueCallback.onReceiveValue(null);
        }
    }

    /**
     * 调用摄像机录像
     */
    private void captureVideo() {
        // The output file is created before permission is requested, so it exists even if
        // permission is later refused.
        File imagenomedia = createCaptureFile(System.currentTimeMillis() + ".mp4");
        Intent intentCaptureMedia = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri uri = FileProvider.getUriForFile(activity, activity.fileProviderAuthority, imagenomedia);
            intentCaptureMedia.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intentCaptureMedia.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intentCaptureMedia.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagenomedia));
            intentCaptureMedia.addCategory(Intent.CATEGORY_DEFAULT);
        }

        // The intent is not started here. VideoCaptureCallback starts it only after camera and
        // storage permissions are granted, and otherwise clears the pending upload callbacks.
        PermissionHelper.requestPermissions(
                activity,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                },
                new int[]{
                        PermissionHelper.TYPE_CAMERA,
                        PermissionHelper.TYPE_STORAGE,
                },
                new VideoCaptureCallback(this, intentCaptureMedia)
        );
    }

    /**
     * 调用相机拍照
     */
    private void captureImage() {
        File imagenomedia = createCaptureFile(System.currentTimeMillis() + ".jpg");
        Intent intentCaptureMedia = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // The output URI is also kept on the activity as cameraImageUri, which the video path
            // does not set.
            activity.cameraImageUri = FileProvider.getUriForFile(activity, activity.fileProviderAuthority, imagenomedia);
            intentCaptureMedia.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraImageUri);
            intentCaptureMedia.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            activity.cameraImageUri = Uri.fromFile(imagenomedia);
            intentCaptureMedia.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraImageUri);
            intentCaptureMedia.addCategory(Intent.CATEGORY_DEFAULT);
        }

        PermissionHelper.requestPermissions(
                activity,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                },
                new int[]{
                        PermissionHelper.TYPE_CAMERA,
                        PermissionHelper.TYPE_STORAGE,
                },
                new ImageCaptureCallback(this, intentCaptureMedia)
        );
    }

    /**
     * Answers whichever upload callback is pending with null and clears it, so the page's file
     * input ends with no file instead of waiting. The capture callbacks call it when no camera app
     * is found, launch fails, or permission is refused.
     */
    final void resetValueCallbacks() {
        Logger.d(TAG, "resetValueCallBack()");

        if (activity.fileUploadCallback != null) {
            activity.fileUploadCallback.onReceiveValue(null);
            activity.fileUploadCallback = null;
        }

        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
            activity.filePathCallback = null;
        }
    }

    /**
     * 创建用来拍摄的文件
     */
    private File createCaptureFile(String name) {
        Logger.d(TAG, "createFile() fileName = " + name);

        // Captures go into a fixed folder under the external storage root, made on demand. An
        // IOException is only logged, and the File object is returned either way.
        String dirPath = Environment.getExternalStorageDirectory().getPath() + "/wik_kashen/images/web_camera";
        String filePath = dirPath + File.separator + name;
        Logger.d(TAG, "createFile() dirPath = " + dirPath +",filePath = "+filePath);

        File file = null;
        try{
            File dir = new File(dirPath);
            if(!dir.exists()){
                dir.mkdirs();
            }

            file = new File(filePath);
            // A file already holding the same millisecond name is reused, not replaced.
            if(!file.exists()){
                file.createNewFile();
            }
        } catch (IOException e) {
            Logger.i(TAG, "createFile() e = " + e.toString());
        }
        return file;
    }

    @Override
    public void onCloseWindow(WebView window) {
        Logger.d(TAG, "onCloseWindow()");

        super.onCloseWindow(window);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        Logger.d(TAG, "onConsoleMessage() message = " + message + ", lineNumber = " + lineNumber + ", sourceID = " + sourceID);

        super.onConsoleMessage(message, lineNumber, sourceID);
    }
}
