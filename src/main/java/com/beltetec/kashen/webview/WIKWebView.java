/*
 * Wraps the platform WebView as an app page host: it applies settings, installs its own chrome and
 * page clients around one internal callback object, exposes a JS bridge, and sends every loadUrl
 * through interceptUrl. interceptUrl either hands an address to app routes, native thread screens,
 * external apps or the host listener, or lets the WebView load it. When a page asks for a file,
 * the view starts a camera, video or content picker. The host Activity must forward
 * onActivityResult to handleActivityResult so the pending chooser gets its Uri. A handler-based
 * 10-second watchdog reports a stalled load as finished with a timeout, and release() undoes the
 * bridge, subscriber and listener setup before destroying the view.
 */
package com.beltetec.kashen.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.EventManager;
import com.beltetec.kashen.model.ServerConfig;
import com.beltetec.kashen.model.ShareManager;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventSubscriber;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.permission.PermissionHelper;
import com.beltetec.kashen.model.permission.PermissionListener;
import com.beltetec.kashen.model.request.RequestHeaders;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.utils.ImageUtil;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.widget.WIKShareDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class WIKWebView extends WebView {
    private final String TAG = "WIKWebView";
    /**
     * The four request codes differ so handleActivityResult can tell which picker returned; a host
     * that forwards every result must not use 3001 to 3004 for its own requests, or this view will
     * treat those results as picker results.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 3001;
    private static final int PHOTO_REQUEST_CODE = 3002;
    private static final int VIDEO_REQUEST_CODE = 3003;
    private static final int GET_CONTENT_REQUEST_CODE = 3004;
    public static final String RD_TAG = "wikrd";

    /**
     * Watchdog delay: each progress update below 100 reschedules MSG_TIMEOUT this far ahead, so a
     * load that reports no progress for 10 s is ended by MHandler.
     */
    private static final long TIMEOUT_MILLIS = 10000;
    private static final int MSG_TIMEOUT = 0x01;

    /**
     * One callback shared by the chrome client and the page client; it must exist before either
     * client is built, because both receive it in their constructors.
     */
    private WebViewCallback webViewCallback;
    private ScrollListener scrollListener;
    /**
     * Optional host listener; every forward to it is null-checked because it may never be set and
     * release() clears it.
     */
    private WIKWebViewListener wikWebViewListener;

    private WebSettings webSettings;
    private WikWebChromeClient chromeClient;
    private WikWebViewClient webViewClient;

    //图片选取
    private String imageDir = Environment.getExternalStorageDirectory().getPath() + "/wik_kashen/images/web_camera/";
    /**
     * Set when a camera capture starts and read back in handlePhotoResult, so it carries the
     * target path from the capture intent to its result; empty until the first capture.
     */
    private String imageTempPath = "";
    /**
     * Same object as getContext(), cast once in the constructor; used for permission requests,
     * permission dialogs and the payment intents.
     */
    private Activity activity;

    //分享
    private String sharePlatform;
    private String shareImg;
    private String shareTitle;
    private String shareDesc;
    private String shareTargetUrl;
    private String jsSharePlatform;
    private String jsShareImg;
    private String jsShareTitle;
    private String jsShareDesc;
    private String jsShareTargetUrl;
    private String jsShareMediaType;
    private String jsShareWXAppid;
    private String jsShareWXAppPath;
    private String jsShareMusicWebUrl;
    private String jsShareImgThumb;
    private String jsSharePlatForm;

    // 白名单
    private List<String> whiteList;
    private boolean interceptRouterRequest = false;
    // 是否要拦截http普通请求,只对页面拦截器返回false，且白名单没有命中的才有效
    private boolean interceptNormalRequest = false;

    /**
     * Created in initJsBridge; it also receives login-state pushes and its location listener is
     * released in release().
     */
    private JsBridge jsBridge;
    /**
     * Kept so release() can unregister exactly the subscriber that initJsBridge registered.
     */
    private EventSubscriber loginStatusListener;
    // 页面开始加载时记下的地址：JS交互不在主线程，据此判断页面是否属于本应用
    private volatile String pageUrl;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public WIKWebView(Context context) {
        super(context);
        // The context must be an Activity; the cast throws ClassCastException for any other
        // context, such as an application context, before any setup runs.
        activity = (Activity) context;
        initWebView();
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public WIKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initWebView();
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public WIKWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
        initWebView();
    }

    @SuppressWarnings("WeakerAccess")
    public static String errorPageUrl(int errorType, String errorMsg) {
        // Builds a local asset page address with code and msg query parameters, appending errorMsg
        // as given; for (-2, "x") the query is code=-2&msg=x.
        return "file:///android_asset/error.html?code=" + errorType + "&msg=" + errorMsg;
    }

    private boolean openForumThread(String tid) {
        // Opens the native thread screen only when both an id and a context exist; interceptUrl
        // ignores this result and consumes the URL either way.
        if (!TextUtils.isEmpty(tid) && getContext() != null) {
            IntentNavigator.openBBSThreadDetailPage(getContext(), tid, false);
            return true;
        }

        return false;
    }

    /**
     * Built with the no-argument Handler constructor while the view is constructed, so its
     * messages run on the looper of the constructing thread.
     */
    private MHandler mHandler = new MHandler();

    private void updateCacheMode() {
        // Chosen before each load and reload: with no network, cached content is used even if
        // stale; otherwise normal cache rules apply.
        AppUtils.NetType netType = AppUtils.getNetType(getContext());
        if (netType == AppUtils.NetType.TYPE_NET_WORK_DISABLED) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    private void showPermissionDialog(PermissionHelper.PermissionDialogInfo permissionDialogInfo) {
        // Shows the explanation dialog with no follow-up listener, so nothing happens after it
        // closes.
        PermissionHelper.showPermissionDialog(activity, permissionDialogInfo, null);
    }

    @SuppressWarnings("ConstantConditions")
    private void handleGetContentResult(Intent intent) {
        LogUtils.infoWithTagAlt(TAG, "takeFileResult()");
        Uri photoImagePath;
        // A cancelled picker gives a null intent, and some pickers return no data; both become a
        // Uri parsed from the empty string, so the pending chooser callback is still answered
        // exactly once.
        if (intent == null) {
            photoImagePath = Uri.parse("");
        } else {
            photoImagePath = intent.getData();
            if (photoImagePath == null || TextUtils.isEmpty(photoImagePath.getPath())) {
                photoImagePath = Uri.parse("");
            }
        }
        chromeClient.handleChooserResult(photoImagePath);
    }

    private void takePhotoForJs() {
        // Camera and both storage permissions are requested together because the photo is written
        // to a file under external storage and later decoded from that path.
        String[] permissions = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] types = {PermissionHelper.TYPE_CAMERA,
                PermissionHelper.TYPE_STORAGE};
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onPermissionGranted(String[] permissions) {
                // The directory must exist before the camera app writes a file inside it.
                ensureImageDir();
                Intent intent = new Intent();
                intent.setAction("android.media.action.IMAGE_CAPTURE");
                intent.addCategory("android.intent.category.DEFAULT");
                // Timestamped name, e.g. imageDir + 1700000000000 + .jpg; stored in the field so
                // handlePhotoResult can find the same file later.
                imageTempPath = imageDir + System.currentTimeMillis() + ".jpg";
                File file = new File(imageTempPath);
                // Before Android N a file Uri is passed directly; from N on, handing a file Uri to
                // another app throws FileUriExposedException, so a MediaStore row pointing at the
                // same path supplies a content Uri instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    try {
                        ((Activity) getContext()).startActivityForResult(intent, PHOTO_REQUEST_CODE);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.errorWithTag(TAG, "takePhotoForJs() " + e.getMessage());
                    }
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    try {
                        ((Activity) getContext()).startActivityForResult(intent, PHOTO_REQUEST_CODE);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.errorWithTag(TAG, "takePhotoForJs() " + e.getMessage());
                    }
                }
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                // The page's pending upload is cancelled before the dialog appears, so the file
                // input is released instead of waiting for a result that will never come.
                chromeClient.cancelUpload();
                showPermissionDialog(PermissionHelper.getCameraInfo());
            }

            @Override
            public void onPermissionRationale(String[] permissions) {
                chromeClient.cancelUpload();
                showPermissionDialog(PermissionHelper.getCameraInfo());
            }
        };

        PermissionHelper.requestPermissions(activity, permissions, types, listener);
    }

    private void handlePhotoResult() {

        Uri photoImagePath;
        // resultCode is not consulted here; a cancelled capture shows up as the temp file not
        // existing.
        File file = new File(imageTempPath);
        if (!file.exists()) {
            photoImagePath = Uri.parse("");
        } else {
            // The captured file is decoded and written back to the same path at quality 100;
            // existence is checked again after the rewrite, and only then is a file Uri returned.
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imageTempPath);
            try {
                ImageUtil.saveBitmap(getContext(), imageTempPath, bitmap, 100);
                file = new File(imageTempPath);
                if (!file.exists()) {
                    photoImagePath = Uri.parse("");
                } else {
                    photoImagePath = Uri.fromFile(file);
                }
            } catch (IOException e) {
                // A failed rewrite shows a toast and still answers the chooser, with an empty Uri.
                ToastUtils.showToast(getContext(), "拍照异常,请重试");
                photoImagePath = Uri.parse("");
                LogUtils.errorWithTag(TAG, "takePhotoResult(), imageTempPath = " + imageTempPath);
            }

        }

        chromeClient.handleChooserResult(photoImagePath);
    }

    private void takeVideoForJs() {
        LogUtils.infoWithTagAlt(TAG, "takeVideoForJs()");

        // Recording needs the microphone as well as the camera and storage; the result comes back
        // under VIDEO_REQUEST_CODE and is read from the intent data, not from a temp file.
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] types = {PermissionHelper.TYPE_CAMERA, PermissionHelper.TYPE_STORAGE};
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onPermissionGranted(String[] permissions) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                ((Activity) getContext()).startActivityForResult(intent, VIDEO_REQUEST_CODE);
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                chromeClient.cancelUpload();
                showPermissionDialog(PermissionHelper.getVideoInfo());
            }

            @Override
            public void onPermissionRationale(String[] permissions) {
                chromeClient.cancelUpload();
                showPermissionDialog(PermissionHelper.getVideoInfo());
            }
        };

        PermissionHelper.requestPermissions(activity, permissions, types, listener);
    }

    @SuppressWarnings("ConstantConditions")
    private void handleVideoResult(Intent intent) {
        LogUtils.infoWithTagAlt(TAG, "takeVideoResult()");
        Uri videoImagePath;
        // Uses the same empty-Uri fallback as the other pickers when the intent is null, has no
        // data or has an empty path.
        if (intent == null) {
            videoImagePath = Uri.parse("");
        } else {
            videoImagePath = intent.getData();
            if (videoImagePath == null || TextUtils.isEmpty(videoImagePath.getPath())) {
                videoImagePath = Uri.parse("");
            }
        }
        chromeClient.handleChooserResult(videoImagePath);
    }

    //----------------- 页面拦截 start ------------------//

    private String lastUrl = "";

    /**
     * 判断时候需要拦截
     *
     * @param url 链接
     * @return 处理链接结果
     */
    private boolean interceptUrl(String url) {
        // Returns true when the URL is consumed here and must not be loaded, and false to let the
        // WebView load it. Checks run in a fixed order: javascript: snippets, app routes, thread
        // links, the exact-match whitelist, the host listener, the interceptNormalRequest switch,
        // payment schemes, loadable schemes, about:blank, and finally any other scheme handed to
        // the system.
        if (!TextUtils.isEmpty(url)) {
            LogUtils.debugWithTag(TAG, "urlInterceptOperation(), url = " + url);

            // Script snippets such as the meta reader and the jsbridgeready event also pass
            // through loadUrl, so they must be let through before any routing check.
            if (url.toLowerCase().startsWith("javascript:")) {
                return false;
            }

            // App route addresses are opened natively with lastUrl as the referrer and are never
            // loaded in the page, even when no context is available to open them.
            if (URLRouteManager.isWAKUrl(url)) {
                if (getContext() != null) {
                    URLRouteManager.openUrlWithReferrer(getContext(), "", url, lastUrl);
                }

                return true;
            }

            // 论坛页面分拣出来
            Uri uri = Uri.parse(url);

            // Thread links with a tid query parameter open the native thread screen; the URL is
            // consumed even if tid is empty.
            if (url.startsWith("https://bbs.51credit.com/forum.php?mod=viewthread&tid=")) {
                String tid = uri.getQueryParameter("tid");
                openForumThread(tid);
                return true;
            }

            // For an address ending in thread-123-1-1.html, splitting on '-' gives four parts, and
            // the second, 123, is the thread id; any other part count falls through to the
            // remaining checks.
            if (url.startsWith("https://bbs.51credit.com/thread-") && url.endsWith(".html")) {
                String[] strArry = url.split("-");
                if (strArry != null && strArry.length == 4) {
                    openForumThread(strArry[1]);
                    return true;
                }
            }

            // 针对特定业务的白名单，加载的url不拦截
            if (whiteList != null && whiteList.contains(url)) {
                // Whitelist entries match only the whole URL string, so an address that differs in
                // its query or fragment misses.
                LogUtils.debugWithTag(TAG, "在白名单里，可以加载");
                return false;
            }

            LogUtils.debugWithTag(TAG, "不在白名单里，不做处理，url：" + url);
            //拦截器拦截
            if (wikWebViewListener != null) {
                // The host listener runs only after the whitelist check, so whitelisted URLs
                // bypass it.
                if (wikWebViewListener.shouldInterceptUrl(url)) {
                    LogUtils.debugWithTag(TAG, "页面拦截器拦截，url：" + url);
                    return true;
                }
            }

            LogUtils.debugWithTag(TAG, "页面拦截器没有拦截，url：" + url);

            // 开启这层拦截,不再处理,才去拦截
            if (interceptNormalRequest) {
                // With interceptNormalRequest on, everything the listener did not claim is
                // swallowed here, including plain http and https pages.
                return true;
            }

            //其他拦截到的请求
            String scheme = uri.getScheme();
            //判断是否微信或支付宝支付
            if ("weixin".equalsIgnoreCase(scheme) || "alipays".equalsIgnoreCase(scheme)) {
                // Two payment app schemes are handed to the system; if no app can handle them, the
                // method returns false and the WebView attempts the load itself.
                LogUtils.debugWithTag(TAG, "urlInterceptOperation(), 微信或支付宝支付相关链接，intent系统动作处理");
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                    return true;
                } catch (Exception ex) {
                    LogUtils.warnWithTag(TAG, "唤起微信或支付宝支付失败，url=" + url);
                    LogUtils.errorWithTag(TAG, ex.getLocalizedMessage());
                    return false;
                }
            }
            // Addresses with no scheme and http, https or file addresses load in the page.
            if (TextUtils.isEmpty(scheme) || "http".equalsIgnoreCase(scheme)
                    || "https".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme)) {
                return false;
            }

            // about:blank reaches this point because its scheme is about, which none of the checks
            // above allow.
            if (url.toLowerCase().startsWith("about:blank")) {
                return false;
            }

            // Any other scheme, for example tel: or mailto:, is offered to the system; if nothing
            // can handle it and the host is a BaseActivity, that Activity is finished.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(intent);
            } catch (Exception ex) {
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).finish();
                    LogUtils.warnWithTag(TAG, "暂不支持该格式链接，url=" + url);
                }
                LogUtils.errorWithTag(TAG, ex.getLocalizedMessage());
            }
        } else if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).finish();
            LogUtils.warnWithTag(TAG, "暂不支持该格式链接，url=" + url);
        }

        // Reached for external schemes and for a null or empty URL; the empty case finishes a
        // BaseActivity host, so loadUrl("") closes such a screen.
        return true;
    }

    //----------------- 页面拦截 end --------------------//

    private void handleFileChooserResult(Intent intent) {
        // Same empty-Uri fallback as handleGetContentResult, for results of the dialog's system
        // chooser.
        Uri imageUri;
        if (intent == null) {
            imageUri = Uri.parse("");
        } else {
            imageUri = intent.getData();
            if (imageUri == null || TextUtils.isEmpty(imageUri.getPath())) {
                imageUri = Uri.parse("");
            }
        }
        chromeClient.handleChooserResult(imageUri);
    }

    private void initWebView() {
        // Order matters: settings first, then the callback, because the chrome and page clients
        // built afterwards capture webViewCallback, and would hold null if it were created later.
        configSettings();
        createWebViewCallback();
        initDownloadListener();
        initChromeClient();
        initWebViewClient();
        initJsBridge();
    }

    private void initChromeClient() {
        // super is used because this class's own setWebChromeClient is a final no-op.
        chromeClient = new WikWebChromeClient(getContext(), webViewCallback);
        super.setWebChromeClient(chromeClient);
    }

    private void initDownloadListener() {
        // Downloads are not saved by the view; they are handed to another app through
        // ExternalDownloadListener.
        DownloadListener downloadListener = new ExternalDownloadListener();
        setDownloadListener(downloadListener);
    }

    private void ensureImageDir() {
        File file = new File(imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @SuppressLint("NewApi")
    private void initJsBridge() {
        // The null guard makes a second call reuse the same bridge; the name WIKJSBridge is the
        // object injectMetaScript calls into.
        if (jsBridge == null) {
            jsBridge = new JsBridge(this);
        }
        addJavascriptInterface(jsBridge, "WIKJSBridge");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote inspection of page contents is turned on only when the app is built
            // debuggable, as shown by FLAG_DEBUGGABLE.
            setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        loginStatusListener = new EventSubscriber() {
            @Override
            public void handle(EventEntity event) {
                // Only login-status updates carrying LoginUserInfoEntity trigger a push; events
                // missing a type or class are ignored.
                if (event != null && event.getType() != null && event.getCls() != null
                        && event.getCls() == LoginUserInfoEntity.class
                        && event.getType() == EventType.USER_LOGIN_STATUS_UPDATE) {
                    // Sends the stored login state read now from LoginUserDbUtils rather than any
                    // data taken from the event.
                    jsBridge.notifyLoginStatus(LoginUserDbUtils.getInstance().isLoggedIn());
                }
            }
        };
        EventManager.register(loginStatusListener);
    }

    private void createWebViewCallback() {
        webViewCallback = new WebViewCallback() {
            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                if (wikWebViewListener != null) {
                    wikWebViewListener.onReceivedError(errorCode, description, failingUrl);
                }
            }

            @Override
            public void onLoadingStarted() {
                pageUrl = getUrl();
                if (wikWebViewListener != null) {
                    wikWebViewListener.onLoadingStarted();
                }
            }

            @Override
            public void onPageStarted(String url) {
                if (wikWebViewListener != null) {
                    wikWebViewListener.onPageStarted(url);
                }
            }

            @Override
            public boolean shouldInterceptUrl(String url) {
                // Delegates to interceptUrl, the same check that loadUrl applies.
                return interceptUrl(url);
            }

            @Override
            public void onPageFinished(String url) {
                //页面加载完成，读取页面meta信息
                injectMetaScript();
                if (wikWebViewListener != null) {
                    wikWebViewListener.onPageFinished(url);
                }
                // Analytics gets the page title and URL after the host listener has been told the
                // page finished.
                AnalyticsManager.getInstance().onWebPageViewEvent(getContext(), getTitle(), url);
                LogUtils.debugWithTag(TAG, "加载完成，调用jsbridgeready");
                // Dispatched last as a bubbling, cancelable DOM event; like the meta script, it
                // goes through the overridden loadUrl and passes interceptUrl's javascript: check.
                loadUrl("javascript:var event = document.createEvent('Event'); event.initEvent('jsbridgeready', true, true); document.dispatchEvent(event);");
            }

            @Override
            public void onFileChooserRequested(int resultCode, int requestCode) {
                // Both parameters are ignored; this path always starts a camera capture.
                takePhotoForJs();
            }

            @Override
            public void openFileChooser(final Intent intent) {
                LogUtils.infoWithTagAlt(TAG, "onOpenFileChooser() type = " + (intent != null ? intent.getType() : " is null"));
                // A null intent gives an empty accept type, which falls through to the generic
                // GET_CONTENT branch.
                final String accept = intent != null ? intent.getType() : "";
                if (!TextUtils.isEmpty(accept) && accept.toLowerCase().startsWith("video/")) {
                    takeVideoForJs();
                } else if (!TextUtils.isEmpty(accept) && accept.toLowerCase().startsWith("image/")) {
                    // Item 0 captures a photo and item 1 opens the system chooser around the
                    // page's own intent; cancelling the dialog answers the chooser with Uri.EMPTY
                    // so the file input is not left pending.
                    final String[] items = {"拍照", "选择"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                            .setSingleChoiceItems(items, -1,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            switch (which) {
                                                case 0:
                                                    takePhotoForJs();
                                                    break;
                                                case 1:
                                                    ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "File Chooser"),
                                                            FILE_CHOOSER_REQUEST_CODE);
                                                    break;
                                            }
                                            dialogInterface.dismiss();
                                        }
                                    })
                            .setOnCancelListener(
                                    new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            chromeClient.handleChooserResult(Uri.EMPTY);
                                        }
                                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    try {
                        // Any other type, such as application/pdf, is requested through
                        // GET_CONTENT limited to openable items; if the launch fails, the error is
                        // only logged.
                        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        fileIntent.setType(accept);
                        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        ((Activity) getContext()).startActivityForResult(fileIntent, GET_CONTENT_REQUEST_CODE);
                    } catch (Exception e) {
                        LogUtils.infoWithTagAlt(TAG, "onOpenFileChooser() accept = " + accept + " failed, error:" + e.toString());
                    }

                }
            }

            @Override
            public void onProgressChanged(int progress) {
                // Every update first cancels the pending timeout. Example: progress 30 at t=0
                // schedules a timeout at 10 s, and progress 60 at 4 s moves it to 14 s. If 100
                // then arrives at 6 s, nothing is rescheduled; if no update follows 60, MHandler
                // reports completion with Timeout at 14 s.
                if (mHandler.hasMessages(MSG_TIMEOUT)) {
                    mHandler.removeMessages(MSG_TIMEOUT);
                }

                if (progress == 100) {
                    if (null != wikWebViewListener) {
                        wikWebViewListener.onProgressChanged(progress, true, null);
                    }
                } else {
                    if (null != wikWebViewListener) {
                        wikWebViewListener.onProgressChanged(progress, false, null);
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MILLIS);
                }
            }

            @Override
            public boolean shouldOverrideRequest(WebView webView, WebResourceRequest request) {
                // Both override hooks decline, so these callbacks never take over a load
                // themselves.
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
                return false;
            }
        };
    }

    private void configSettings() {
        setVerticalScrollBarEnabled(false);
        webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets https pages load some http subresources, such as images, on Lollipop and later,
            // where the setting exists.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setGeolocationDatabasePath(getContext().getFilesDir().getPath());
        // The custom agent is appended to the default one after a space, e.g. "Mozilla/5.0 …"
        // becomes "Mozilla/5.0 … " plus the built agent; if the default is empty, only the custom
        // agent is used.
        String ua = webSettings.getUserAgentString();
        if (!TextUtils.isEmpty(ua)) {
            ua += " ";
        }
        ua += RequestHeaders.buildUserAgent();
        webSettings.setUserAgentString(ua);
    }

    private void initWebViewClient() {
        webViewClient = new WikWebViewClient(webViewCallback);
        // super is used because this class's own setWebViewClient is a final no-op.
        super.setWebViewClient(webViewClient);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // Must be called from the host Activity's onActivityResult. resultCode is only logged;
        // each handler judges success from the returned data or file, and request codes other than
        // the four are ignored.
        LogUtils.infoWithTagAlt(TAG, "onActivityResult() requestCode = " + requestCode
                + ",resultCode = " + resultCode
                + ",intent = " + intent);
        if (requestCode == PHOTO_REQUEST_CODE) {
            handlePhotoResult();
        } else if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            handleFileChooserResult(intent);
        } else if (requestCode == VIDEO_REQUEST_CODE) {
            handleVideoResult(intent);
        } else if (requestCode == GET_CONTENT_REQUEST_CODE) {
            handleGetContentResult(intent);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        if (wikWebViewListener != null) {
            wikWebViewListener.onRefreshEnabledChanged(enabled);
        }
    }

    public void share(final String shareTitle, final String shareDesc, final String shareImage, final String shareTargetUrl, String sharePlatform, final String mediaType, final String wxAppid, final String wxAppPath, final String musicWebUrl, final String imgThumb, final ShareManager.ShareCallback shareResultListener) {
        // Platform codes: an empty string enables all three targets; otherwise each digit present
        // enables its target, so "13" enables the first and third and skips the second.
        boolean shareToSina = TextUtils.isEmpty(sharePlatform) || sharePlatform.contains("1");
        boolean shareToWeiChat = TextUtils.isEmpty(sharePlatform) || sharePlatform.contains("2");
        boolean shareToWeiChatMoments = TextUtils.isEmpty(sharePlatform) || sharePlatform.contains("3");
        // The dialog needs an Activity, so with any other context the share is skipped without
        // notice.
        if (getContext() == null || !(getContext() instanceof Activity))
            return;

        final boolean finalShareToSina = shareToSina;
        final boolean finalShareToWeiChat = shareToWeiChat;
        final boolean finalShareToWeiChatMoments = shareToWeiChatMoments;
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WIKShareDialog.ShareDialogBuilder shareDialogBuilder = new WIKShareDialog.ShareDialogBuilder((Activity) getContext(), ShareManager.MediaType.Companion.fromValue(mediaType))
                        .withShareTitle(shareTitle)
                        .withShareDesc(shareDesc)
                        .withShareImageUrl(shareImage)
                        .withShareTargetUrl(shareTargetUrl)
                        .withWxAppid(wxAppid)
                        .withWxAppPath(wxAppPath)
                        .withMusicWebUrl(musicWebUrl)
                        .withImgThumb(imgThumb)
                        .withShareResultListener(shareResultListener);
                if (finalShareToSina) {
                    shareDialogBuilder.enableSinaPlatform();
                }
                if (finalShareToWeiChat) {
                    // When mediaType equals MEDIA_TYPE_WXAPP, code 2 enables the WxApp platform
                    // instead of the WeiChat one.
                    if (!TextUtils.isEmpty(mediaType) && mediaType.equalsIgnoreCase(ShareManager.MediaType.MEDIA_TYPE_WXAPP.getValue())) {
                        shareDialogBuilder.enableWxAppPlatform();
                    } else {
                        shareDialogBuilder.enableWeiChatPlatform();
                    }
                }
                if (finalShareToWeiChatMoments) {
                    shareDialogBuilder.enableWeiChatFriendPlatform();
                }

                shareDialogBuilder.show();
            }
        });

    }

    public void notifyPageBack() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (wikWebViewListener != null) {
                    wikWebViewListener.onBackRequested();
                }
            }
        });
    }

    //------------ getter,setter --------------//
    public String getJsShareDesc() {
        return jsShareDesc;
    }

    public String getJsShareImg() {
        return jsShareImg;
    }

    public String getJsShareImgThumb() {
        return jsShareImgThumb;
    }

    public String getJsShareMediaType() {
        return jsShareMediaType;
    }

    public String getJsShareMusicWebUrl() {
        return jsShareMusicWebUrl;
    }

    public String getJsSharePlatForm() {
        return jsSharePlatForm;
    }

    public String getJsSharePlatform() {
        return jsSharePlatform;
    }

    public String getJsShareTargetUrl() {
        return jsShareTargetUrl;
    }

    public String getJsShareTitle() {
        return jsShareTitle;
    }

    public String getJsShareWXAppPath() {
        return jsShareWXAppPath;
    }

    public String getJsShareWXAppid() {
        return jsShareWXAppid;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getSharePlatform() {
        return sharePlatform;
    }

    public String getShareTargetUrl() {
        // Falls back to the current page address when no explicit target was set, so a share
        // always points somewhere once a page is loaded.
        return TextUtils.isEmpty(shareTargetUrl) ? getUrl() : shareTargetUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    @Override
    public void loadUrl(String url) {
        // Every load, including javascript: snippets, passes through interceptUrl. Only URLs it
        // declines are stored in lastUrl, which later route opens use as the referrer, and they
        // load with a cache mode that matches current connectivity.
        LogUtils.infoWithTagAlt(TAG, "loadUrl() url=" + url);
        if (!interceptUrl(url)) {
            LogUtils.infoWithTagAlt(TAG, "loadUrl() url未被拦截，直接加载");
            lastUrl = url;
            updateCacheMode();
            super.loadUrl(url);
        }
    }

    public void addWhiteList(String url) {
        // The list is created on first use; empty strings and duplicates are ignored, and entries
        // are never removed.
        if (whiteList == null) {
            whiteList = new ArrayList<>();
        }

        if (!TextUtils.isEmpty(url) && !whiteList.contains(url)) {
            whiteList.add(url);
            LogUtils.debugWithTag(TAG, "白名单中增加：" + url);
        }
    }

    /**
     * 当前页面是否属于本应用（主机是应用的服务器）
     */
    public boolean isOwnPage() {
        return ServerConfig.CURRENT.isOwnUrl(pageUrl);
    }

    public void closeActivity() {
        // Finishing is posted to the UI thread, so it can be requested from the JS bridge thread.
        if (getContext() != null && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Activity) getContext()).finish();
                }
            });
        }
    }

    public void release() {
        // Undoes initialization: the bridge's location listener and the login subscriber first,
        // then the host listener and callback references, so a timeout message still queued finds
        // no listener. The view is destroyed last and must not be used afterwards.
        if (null != jsBridge) {
            jsBridge.releaseLocationListener();
        }
        if (null != loginStatusListener) {
            EventManager.unregister(loginStatusListener);
        }

        if (null != wikWebViewListener) {
            wikWebViewListener = null;
        }
        if (null != webViewCallback) {
            webViewCallback = null;
        }

        super.destroy();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is told before the platform handles the scroll change.
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void refreshPage() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (wikWebViewListener != null) {
                    wikWebViewListener.onRefresh();
                }
            }
        });
    }

    @Override
    public void reload() {
        // The cache mode is re-chosen because connectivity may have changed since the last load.
        updateCacheMode();
        super.reload();
    }

    @SuppressWarnings("unused")
    public void setInterceptNormalRequest(boolean interceptNormalRequest) {
        this.interceptNormalRequest = interceptNormalRequest;
    }

    @SuppressWarnings("unused")
    public void setInterceptRouterRequest(boolean interceptRouterRequest) {
        this.interceptRouterRequest = interceptRouterRequest;
    }

    public void setJsShareDesc(String jsShareDesc) {
        this.jsShareDesc = jsShareDesc;
    }

    public void setJsShareImg(String jsShareImg) {
        this.jsShareImg = jsShareImg;
    }

    public void setJsShareImgThumb(String jsShareImgThumb) {
        this.jsShareImgThumb = jsShareImgThumb;
    }

    public void setJsShareMediaType(String jsShareMediaType) {
        this.jsShareMediaType = jsShareMediaType;
    }

    public void setJsShareMusicWebUrl(String jsShareMusicWebUrl) {
        this.jsShareMusicWebUrl = jsShareMusicWebUrl;
    }

    public void setJsSharePlatForm(String jsSharePlatForm) {
        this.jsSharePlatForm = jsSharePlatForm;
    }

    public void setJsSharePlatform(String jsSharePlatform) {
        this.jsSharePlatform = jsSharePlatform;
    }

    public void setJsShareTargetUrl(String jsShareTargetUrl) {
        this.jsShareTargetUrl = jsShareTargetUrl;
    }

    public void setJsShareTitle(String jsShareTitle) {
        this.jsShareTitle = jsShareTitle;
    }

    public void setJsShareWXAppPath(String jsShareWXAppPath) {
        this.jsShareWXAppPath = jsShareWXAppPath;
    }

    public void setJsShareWXAppid(String jsShareWXAppid) {
        this.jsShareWXAppid = jsShareWXAppid;
    }

    public void setNavBarTitle(String title) {
        if (wikWebViewListener != null) {
            wikWebViewListener.setNavBarTitle(title);
        }
    }

    public void setOnScrollListener(ScrollListener listener) {
        // A null argument is ignored, so once a scroll listener is set it cannot be cleared
        // through this method.
        if (listener != null) {
            scrollListener = listener;
        }
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareTargetUrl(String shareTargetUrl) {
        this.shareTargetUrl = shareTargetUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * 拦截器，需要接管事件放这里处理
     *
     * @param listener WIKWebViewListener
     */
    public void setWIKWebViewListener(WIKWebViewListener listener) {
        // A null argument only logs an error and keeps the previous listener.
        if (listener != null) {
            wikWebViewListener = listener;
        } else {
            LogUtils.error("WIKWebView setWIKWebViewListener is null");
        }
    }

    public void setsharePlatform(String sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    public void injectMetaScript() {
        // Reads meta tags named wtitle, wdesc, wimg, wplatform and wurl, uses "" for any that are
        // missing, and passes them as one JSON string to the bridge's getMetaInfo; for a page with
        // only wtitle "A", the bridge gets
        // {"wtitle":"A","wdesc":"","wimg":"","wplatform":"","wurl":""}.
        loadUrl("javascript:var keys = new Array(\"wtitle\", \"wdesc\", \"wimg\", \"wplatform\", \"wurl\");\n" +
                "\t\t\tvar values = {};\n" +
                "\t\t\tfor(var i = 0; i < keys.length; i++) {\n" +
                "\t\t\t\tfor(var m = 0; m < keys.length; m++) {\n" +
                "\t\t\t\t\tif(document.querySelector(\"meta[name=\" + keys[i] + \"]\")) {\n" +
                "\t\t\t\t\t\tvalues[keys[i]] = document.querySelector(\"meta[name=\" + keys[i] + \"]\").getAttribute('content');\n" +
                "\t\t\t\t\t} else {\n" +
                "\t\t\t\t\t\tvalues[keys[i]] = \"\";\n" +
                "\t\t\t\t\t}\n\n" +
                "\t\t\t\t}\n" +
                "\t\t\t}\n" +
                "\t\t\twindow.WIKJSBridge.getMetaInfo(JSON.stringify(values));");
    }

    //------- 以下WebChromeClient接口给禁用掉 -------//
    @Deprecated
    @Override
    public final void setWebChromeClient(WebChromeClient client) {

    }

    // 下载功能
    class ExternalDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // Hands the URL to any app that can view it; with no such app the failure is only
            // logged and nothing is downloaded.
            if (getContext() != null && !TextUtils.isEmpty(url)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    LogUtils.warnWithTag(TAG, e.getLocalizedMessage() + "；暂不支持该格式链接，url = " + url);
                }
            }
        }
    }

    /**
     * Receives scroll offsets in pixels, current then previous, before the platform processes
     * them.
     */
    public interface ScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    //------- 以下webViewClient接口给禁用掉 -------//
    @Deprecated
    @Override
    public final void setWebViewClient(WebViewClient client) {

    }

    /**
     * Contract between the internal chrome and page clients and this view; the implementation
     * built in createWebViewCallback forwards most events to WIKWebViewListener and handles file
     * choosing and interception itself.
     */
    public interface WebViewCallback {
        void onReceivedError(int errorCode, String description, String failingUrl);

        void onLoadingStarted();

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        boolean shouldOverrideRequest(WebView webView, WebResourceRequest request);

        boolean shouldOverrideUrlLoading(WebView webView, String url);

        void onPageStarted(String url);

        boolean shouldInterceptUrl(String url);

        void onPageFinished(String url);

        void onFileChooserRequested(int resultCode, int requestCode);

        void openFileChooser(Intent intent);

        void onProgressChanged(int progress);
    }

    /**
     * Host-side events. The third argument of onProgressChanged is null for normal updates and the
     * string Timeout from the watchdog; shouldInterceptUrl returning true consumes a URL that
     * missed the whitelist.
     */
    public interface WIKWebViewListener {
        void onLoadingStarted();

        void onRefresh();

        void onRefreshEnabledChanged(boolean enabled);

        void onBackRequested();

        void setNavBarTitle(String title);

        void onReceivedError(int errorCode, String description, String failingUrl);

        void onProgressChanged(int progress, boolean isDone, Object er);

        void onPageStarted(String url);

        void onPageFinished(String url);

        // 拦截器
        boolean shouldInterceptUrl(String url);
    }

    /**
     * Handles only MSG_TIMEOUT, reporting a stalled load as complete with progress 100, isDone
     * true and Timeout as the error.
     */
    private class MHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMEOUT:
                    if (null != wikWebViewListener) {
                        wikWebViewListener.onProgressChanged(100, true, "Timeout");
                    }
                    break;
            }
        }
    }
}
