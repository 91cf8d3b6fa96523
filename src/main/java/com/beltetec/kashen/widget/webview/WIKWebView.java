/*
 * Wraps the platform WebView as a page container. At construction it fixes its own settings,
 * chrome client, page client, two JavaScript bridge objects and a login-state observer, and every
 * loadUrl then goes through its own interception rules. Page events reach a private
 * WebEventHandler that is handed to both clients; it injects share metadata, forwards events to
 * the optional WebViewListener and tells the page the bridge is ready. Camera and file-chooser
 * requests start activities from the host Activity, so that Activity must pass its results back
 * through handleActivityResult, which hands a Uri to the chrome client. The host calls release
 * when done to detach the bridge and the observer.
 */
package com.beltetec.kashen.widget.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.core.ApiConstants;
import com.beltetec.kashen.core.AppEvent;
import com.beltetec.kashen.core.CacheManager;
import com.beltetec.kashen.core.UrlRouter;
import com.beltetec.kashen.core.user.account.LoginManager;
import com.beltetec.kashen.utils.BitmapUtils;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * WebView封装的容器
 * <ul>
 * webview容器处理webview的基本功能，以及Js bridge
 * <li>基本的webview属性设置</li>
 * <li>Js bridge的接口定义，以及功能实现</li>
 * </ul>
 */
@NBSInstrumented
public class WIKWebView extends WebView {

    private final String tag = "WIKWebView";
    /**
     * Request codes the host Activity must pass back unchanged to handleActivityResult; a result
     * with any other code is ignored there.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 3001;// 文件选择
    private static final int REQUEST_CODE_CAMERA = 3002;      // 摄像头拍照

    /**
     * Built once in initViews and kept, so the deliver methods can hand chosen or captured files
     * back to chromeClient.
     */
    private WIKChromeClient chromeClient;
    private WIKWebClient webClient;
    private JsBridge jsBridge;

    /**
     * webview 装载完成的监听器
     */
    private WebViewListener listener;

    /**
     * 自定义webview事件控制
     */
    private WebEventHandler eventHandler;

    /**
     * 本地相机，拍照的図片路径
     */
    private String cameraDir = Environment.getExternalStorageDirectory().getPath()
            + "/wik_kashen/images/web_camera/";
    /**
     * Set by startCamera to a new timestamped file and read back by deliverCameraResult after the
     * activity round trip; only the latest path is kept.
     */
    private String cameraImagePath = "";

    /**
     * 分享信息
     */
    private String shareTitle;
    private String shareDesc;
    private String shareImg;

    /**
     * wikrd schemeName
     */
    public final static String schemeName = "wikrd";

    /**
     * 错误页面
     */
    public final static String errorPageUrl = "file:///android_asset/error.html";


    /**
     * 是否拦截路由请求，默认值为false
     */
    private boolean interceptRouterRequest = false;

    /**
     * 默认值设为false,在url不满足routerRegex规则,且在白名单中找不到的情况下,默认不对url进行拦截
     */
    private boolean interceptNormalRequest = false;

    /**
     * 时候截获页面的白名单
     */
    private List<String> whiteList;

    /**
     * webview滚动监听
     */
    private OnScrollListener scrollListener;

    /**
     * 图片显示的最大宽度
     */
    private int maxImageWidth = 700;

    /**
     * Limits used for camera shots; startCamera replaces them only with valid caller values, and
     * those values stay in force for later captures.
     */
    private int imageQuality = 70;


    /**
     * 登录状态
     * 0: 未登录
     * 1: 已登录
     */
    private int loginStatus = 0;

    /**
     * Registered with CacheManager in initJsBridge and removed in release; it pushes login changes
     * to the page, using loginStatus to skip repeats.
     */
    private Observer loginObserver;

    /**
     * Each constructor calls initViews after super, so every instance gets the same settings,
     * clients and bridges.
     */
    public WIKWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public WIKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WIKWebView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Order matters: eventHandler must exist before both clients are built, since each takes it in
     * its constructor; settings come first and the bridges last.
     */
    private void initViews() {
        configWebSettings();
        initEventHandler();
        initChromeClient();
        initWebClient();
        initJsBridge();
    }

    /**
     * A single handler shared by both clients; it runs the page-level work itself and forwards
     * lifecycle events to listener only when one is set.
     */
    private void initEventHandler() {
        eventHandler = new WebEventHandler() {

            // Casts the context to Activity; the chosen file comes back through
            // handleActivityResult under REQUEST_CODE_FILE_CHOOSER.
            @Override
            public void openFileChooser(Intent intent) {
                // 打开文件，并获取返回值
                ((Activity) getContext()).startActivityForResult(
                        Intent.createChooser(intent, "File Chooser"), REQUEST_CODE_FILE_CHOOSER);
            }

            @Override
            public void onProgressChanged(int newProgress) {
                if (listener != null) {
                    listener.onProgressChanged(newProgress);
                }
            }

            // The share scripts are queued before the listener hears of the page, and the
            // jsbridgeready DOM event is dispatched last so page scripts waiting on it start after
            // the share reads were issued.
            @Override
            public void onPageFinished(String url) {
                // 获取分享信息
                injectShareInfo();

                if (listener != null) {
                    listener.onPageFinished(url);
                }

                // webview 准备就绪
                loadUrl("javascript:var event = document.createEvent('Event'); event.initEvent('jsbridgeready', true, true); document.dispatchEvent(event);");
            }


            @Override
            public void openCamera(int maxImageWidth, int imageQuality) {
                startCamera(maxImageWidth, imageQuality);
            }


            @Override
            public void onPageStarted() {
                if (listener != null) {
                    listener.onPageStarted();
                }
            }

            @Override
            public void onPageStopped() {
                if (listener != null) {
                    listener.onPageStopped();
                }
            }

            // Both override hooks answer false for every URL and every request.
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                return false;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideRequest(WebView view, WebResourceRequest request) {
                return false;
            }

            // Qualified with WIKWebView.this because an unqualified call would resolve to this
            // anonymous method and recurse forever.
            @Override
            public boolean interceptUrl(String url) {
                return WIKWebView.this.interceptUrl(url);
            }
        };
    }

    /**
     * 白名单中增加url
     */
    public void addWhiteUrl(String url) {
        // The list is created on the first add; empty URLs and duplicates are dropped, and
        // interceptUrl matches entries by exact string.
        if (whiteList == null) {
            whiteList = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(url)) {
            if (!whiteList.contains(url)) {
                whiteList.add(url);
                Logger.d(tag, "白名单中增加：" + url);
            }
        }
    }


    private void configWebSettings() {
        setVerticalScrollBarEnabled(false);

        WebSettings webSettings = getSettings();

        // JS功能打开
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);//support zoom
        webSettings.setBuiltInZoomControls(true);//enable click zoom
        webSettings.setDisplayZoomControls(false);//hide zoom display
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Starts pages at 25 percent scale; together with the zoom and wide-viewport settings, the
        // page can be zoomed without on-screen zoom buttons.
        setInitialScale(25);

        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);

        // Geolocation data is kept under the app's private files directory.
        webSettings.setGeolocationDatabasePath(getContext().getFilesDir().getPath());

        //设置WebView UA
        String ua = webSettings.getUserAgentString();
        // The space goes in only when the platform returned a UA, so "Mozilla/5.0 ..." becomes
        // "Mozilla/5.0 ... " followed by the app agent.
        if (!TextUtils.isEmpty(ua)) {
            ua += " ";
        }
        ua += ApiConstants.getUserAgent();
        webSettings.setUserAgentString(ua);
    }

    /**
     * 启动照相机
     */
    private void startCamera(int maxImageWidth, int imageQuality) {

        // Widths of zero or less keep the stored value, and quality must be 1 to 100;
        // openCamera(0, 150) leaves both as they were, 700 and 70 by default.
        if (maxImageWidth > 0) {
            this.maxImageWidth = maxImageWidth;
        }

        if (imageQuality > 0 && imageQuality <= 100) {
            this.imageQuality = imageQuality;
        }

        // The directory must exist before the camera app writes to the path passed as
        // EXTRA_OUTPUT.
        ensureCameraDir();

        Intent i = new Intent();
        i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        i.addCategory(Intent.CATEGORY_DEFAULT);

        // The millisecond timestamp gives each capture its own file name.
        cameraImagePath = cameraDir + System.currentTimeMillis() + ".jpg";
        i.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(cameraImagePath)));
        ((Activity) getContext()).startActivityForResult(i, REQUEST_CODE_CAMERA);
    }

    /**
     * 校验拍照临时图片文件夹是否存在
     */
    private void ensureCameraDir() {
        File tempFile = new File(cameraDir);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
    }

    /**
     * Activity回调时候的处理方式
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK and RESULT_CANCELED run the same delivery, so a cancelled camera or chooser
        // still answers chromeClient, with an empty Uri when nothing was produced; other result
        // codes deliver nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                // 拍照
                deliverCameraResult();

            } else if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
                // 文件选择器
                deliverFileResult(data);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // 点击了camera的回退
            if (requestCode == REQUEST_CODE_CAMERA) {

                // 拍照
                deliverCameraResult();

            } else if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
                // 文件选择器
                deliverFileResult(data);
            }
        }
    }

    /**
     * 照相机照相返回传递
     */
    private void deliverCameraResult() {
        Uri resultUri;

        // Whether the file exists, not the result code, decides the outcome of a capture.
        if (!new File(cameraImagePath).exists()) {
            resultUri = Uri.parse("");
        } else {
            Bitmap tempBitmap = NBSBitmapFactoryInstrumentation.decodeFile(cameraImagePath);

            // 缩放处理
            if (tempBitmap != null) {
                // Only wider images are scaled, and the aspect ratio is kept with integer math:
                // 2000x1500 with maxImageWidth 700 gives 700x525.
                if (tempBitmap.getWidth() > maxImageWidth) {
                    int newWidth = maxImageWidth;
                    int newHeight = maxImageWidth * tempBitmap.getHeight() / tempBitmap.getWidth();
                    tempBitmap = BitmapUtils.scaleBitmap(tempBitmap, newWidth, newHeight);
                }
            }

            // 质量处理
            tempBitmap = BitmapUtils.compressBitmap(tempBitmap, imageQuality);

            try {
                // Overwrites the captured file in place, so the Uri handed back points at the
                // scaled and compressed copy.
                BitmapUtils.saveBitmap(getContext(), cameraImagePath, tempBitmap, 100);

                File tempFile = new File(cameraImagePath);

                // Checked again because the save may leave no file; that case and an IOException
                // both yield an empty Uri, and only the exception also shows a toast.
                if (tempFile.exists()) {
                    resultUri = Uri.fromFile(tempFile);
                } else {
                    resultUri = Uri.parse("");
                }
            } catch (IOException e) {
                ToastUtils.showToast(getContext(), "拍照异常,请重试");
                resultUri = Uri.parse("");
                e.printStackTrace();
            }
        }

        // The single exit, so chromeClient receives exactly one Uri per delivery.
        chromeClient.onFileChosen(resultUri);
    }

    /**
     * 文件选择返回值的传递
     *
     * @param data
     */
    private void deliverFileResult(Intent data) {
        Uri resultUri;

        // A null intent, null data or a Uri with an empty path all become one empty Uri, so the
        // chooser callback never receives null.
        if (data == null) {
            resultUri = Uri.parse("");
        } else {
            resultUri = data.getData();

            if (resultUri == null
                    || TextUtils.isEmpty(resultUri.getPath())) {
                resultUri = Uri.parse("");
            }
        }

        chromeClient.onFileChosen(resultUri);
    }

    /**
     * Activity回调表示
     */
    public void notifyOnStart() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            // Posted to the UI thread so callers on any thread reach the listener there; the null
            // check runs when the task executes, so nothing is delivered once release has cleared
            // the listener.
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadStart();
                }
            }
        });
    }

    /**
     * Same as notifyOnStart, but ends in onLoadStop.
     */
    public void notifyOnStop() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadStop();
                }
            }
        });
    }

    /**
     * 从html页面中解析metadata中的信息（标题，描述，图片）,获取分享信息
     * 调用时机：页面加载完成onPageFinished()时调用
     */
    public void injectShareInfo() {

        //wtitle
        loadUrl("javascript:window.WIKJSBridge.getShareInfo(\"wtitle\","
                + "document.querySelector('meta[name=\"wtitle\"]').getAttribute('content'))");

        //wdesc
        loadUrl("javascript:window.WIKJSBridge.getShareInfo(\"wdesc\","
                + "document.querySelector('meta[name=\"wdesc\"]').getAttribute('content'));");

        //wimg
        loadUrl("javascript:window.WIKJSBridge.getShareInfo(\"wimg\","
                + "document.querySelector('meta[name=\"wimg\"]').getAttribute('content'));");
    }


    /**
     * The share fields change only through the public setters below and stay null until one of
     * them is called.
     */
    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImg() {
        return shareImg;
    }

    /**
     * 在页面中调用java方法，引起关闭activity的时候
     */
    public void finishHost() {
        // A null or non-Activity context makes this a silent no-op; the finish is posted to the UI
        // thread so the method can be called from any thread.
        if (getContext() == null) {
            return;
        }

        if (getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Activity) getContext()).finish();
                }
            });
        }
    }

    @Override
    public void loadUrl(String url) {
        // Every loadUrl, including the javascript: calls this class makes itself, goes through
        // interceptUrl; true means the load is dropped.
        if (!interceptUrl(url)) {
            super.loadUrl(url);
        }
    }

    /**
     * @return 返回true, 表示url被拦截，不再加载；返回false，表示url不被拦截
     */
    private boolean interceptUrl(String url) {

        // Rules apply in this order and the first match wins: router URLs, javascript:, whitelist,
        // listener veto, interceptNormalRequest, then http, https, file and about:blank; any URL
        // left over goes to the system as ACTION_VIEW.
        if (!TextUtils.isEmpty(url)) {

            // 截获协议，进入响应界面
            if (interceptRouterRequest && UrlRouter.isRouterUrl(url)) {
                // Router URLs are consumed even when the context is not a BaseActivity, and in
                // that case nothing is opened.
                if (getContext() instanceof BaseActivity) {
                    UrlRouter.route((BaseActivity) getContext(), url);
                }
                return true;
            }

            // js代码不拦截
            if (url.toLowerCase().startsWith("javascript:")) {
                return false;
            }

            // 白名单不截获
            if (whiteList != null && whiteList.contains(url)) {
                Logger.d(tag, "在白名单里，可以加载");
                return false;
            }

            // 开发者自定义控制
            Logger.d(tag, "不在白名单里，拦截：" + url);
            // The listener can veto any non-whitelisted URL, including plain web pages that would
            // otherwise load.
            if (listener != null) {
                if (listener.shouldInterceptUrl(url)) {
                    return true;
                }
            }

            // When true, this also blocks http and https pages that reach this point.
            if (interceptNormalRequest) {
                return true;
            }

            // http、file、about:blank等等请求
            if (url.toLowerCase().startsWith("http:")
                    || url.toLowerCase().startsWith("https:")
                    || url.toLowerCase().startsWith("file:")
                    || url.toLowerCase().startsWith("about:blank")) {
                return false;
            }

            // 协议跳转
            try {
                // For example, tel:123 lands here: an external app is started and the WebView does
                // not load the URL; if no app accepts it, a BaseActivity host is finished instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(intent);
            } catch (Exception e) {

                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).finish();
                    Logger.w(tag, "暂不支持该格式链接，url=" + url);
                }
                Logger.e(tag, e.getLocalizedMessage());
            }

        } else {
            // A null or empty URL is refused and closes a BaseActivity host.
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).finish();
                Logger.w(tag, "暂不支持该格式链接，url=" + url);
            }
        }

        // Reached only by the external-intent path and the empty-URL path, and both of them block
        // the load.
        return true;
    }

    @SuppressLint("NewApi")
    private void initJsBridge() {
        // The bridge is reused if it already exists; the names WIKJSBridge and WIKJSOpenBridge are
        // what page scripts, including those from injectShareInfo, call.
        if (jsBridge == null) {
            jsBridge = new JsBridge(this);
        }

        addJavascriptInterface(jsBridge, "WIKJSBridge");
        addJavascriptInterface(new JsOpenBridge(this), "WIKJSOpenBridge");

        // 调试代码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }


        loginObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if (data != null
                        && data instanceof AppEvent) {
                    // loginStatus starts at 0 and only changes here, so the page hears only of
                    // real changes: the first login event sends value "1", while a logout event
                    // when it is already 0 sends nothing.
                    if (((AppEvent) data).getType() == AppEvent.CacheEventType.USER_LOGIN_STATUS_UPDATE) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("key", "loginStatus");
                        if (LoginManager.getInstance().isLogin()) {
                            if (loginStatus == 1) {
                                return;
                            }
                            loginStatus = 1;
                            map.put("value", "1");
                        } else {
                            if (loginStatus == 0) {
                                return;
                            }
                            loginStatus = 0;
                            map.put("value", "0");
                        }
                        map.put("status", 1);
                        map.put("msg", "获取成功");

                        jsBridge.notifyJs(map);
                    }
                }
            }
        };
        // CacheManager keeps this observer until release removes it.
        CacheManager.getInstance().addObserver(loginObserver);
    }

    /**
     * Detaches the bridge and the CacheManager observer, drops listener and handler so later
     * events skip the host callbacks, then loads about:blank through the usual interceptUrl rules.
     */
    public void release() {
        if (jsBridge != null) {
            jsBridge.destroy();
        }
        if (loginObserver != null) {
            CacheManager.getInstance().deleteObserver(loginObserver);
        }
        if (listener != null) {
            listener = null;
        }
        if (eventHandler != null) {
            eventHandler = null;
        }
        // 关闭webview中的所有的逻辑
        loadUrl("about:blank");
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    /**
     * 设置WebView事件监听接口
     *
     * @param listener 监听接口
     */
    public void setWIKWebViewListener(WebViewListener listener) {
        // A null listener is logged and ignored, so this cannot clear a listener; only release
        // does that.
        if (listener != null) {
            this.listener = listener;
        } else {
            Logger.log("WIKWebView setWIKWebViewListener is null");
        }
    }

    /**
     * 设置WebView的滚动监听
     *
     * @param listener 监听接口
     */
    public void setOnScrollListener(OnScrollListener listener) {
        // A null listener is ignored silently and the current one stays.
        if (listener != null) {
            scrollListener = listener;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The scroll listener is told before WebView's own handling runs.
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 设置是否拦截路由请求
     *
     * @param value
     */
    public void setInterceptRouterRequest(boolean value) {
        interceptRouterRequest = value;
    }

    /**
     * 设为true时，在url不满足routerRegex规则,且在白名单中找不到的情况下,对url进行拦截
     *
     * @param value
     */
    public void setInterceptNormalRequest(boolean value) {
        interceptNormalRequest = value;
    }

    /**
     * 禁止外部设置WebChromeClient，内部使用WIKChromeClient
     *
     * @param client 客户端的应答
     */
    @Deprecated
    @Override
    public final void setWebChromeClient(WebChromeClient client) {

    }

    /**
     * 禁止外部设置WebViewClient，内部使用WIKWebClient
     *
     * @param client 客户端的应答
     */
    @Deprecated
    @Override
    public final void setWebViewClient(WebViewClient client) {
    }

    /**
     * Goes through super because the public setters here are empty and final; clients passed from
     * outside are ignored, so eventHandler keeps getting events.
     */
    private void initChromeClient() {
        chromeClient = new WIKChromeClient(eventHandler);
        super.setWebChromeClient(chromeClient);
    }

    private void initWebClient() {
        webClient = new WIKWebClient(eventHandler);
        super.setWebViewClient(webClient);
    }

    /**
     * webview事件处理类
     */
    public interface WebEventHandler {
        /**
         * webview页面开始加载
         */
        void onPageStarted();

        /**
         * webview页面停止加载
         */
        void onPageStopped();

        /**
         * 页面加载过程
         *
         * @param progress 当前页面加载的进度
         */
        void onProgressChanged(final int progress);


        /**
         * webview url被拦截
         *
         * @param url 被拦截的url
         */
        boolean interceptUrl(String url);

        /**
         * 容器页面加载完成，做一些自己的处理，然后把事件传递外界
         *
         * @param url
         */
        void onPageFinished(final String url);

        /**
         * 自定义的文件选择方式调用
         *
         * @param intent
         */
        void openFileChooser(Intent intent);

        /**
         * 唤起客户端相关功能：拍照、浏览相册等
         */
        void openCamera(final int maxImageWidth, final int imageQuality);

        /**
         * 重写此方法以支持shouldOverrideUrlLoading()
         *
         * @param webView   WebView对象
         * @param urlString URL
         * @return true 表示拦截此URL
         */
        boolean shouldOverrideUrl(WebView webView, String urlString);

        /**
         * 重写此方法以支持shouldOverrideUrlLoading()
         *
         * @param webView WebView对象
         * @param request resourceRequest对象
         * @return true 表示拦截此URL
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        boolean shouldOverrideRequest(WebView webView, WebResourceRequest request);
    }

    /**
     * webview 生命周期接口
     */
    public interface WebViewListener {
        /**
         * 页面加载前
         */
        void onPageStarted();

        /**
         * 页面加载之后
         */
        void onPageFinished(String url);

        /**
         * 加载过程的进度
         *
         * @param progress
         */
        void onProgressChanged(int progress);

        /**
         * 停止加载
         */
        void onPageStopped();

        /**
         * 判断是否拦截url
         *
         * @param url
         * @return
         */
        boolean shouldInterceptUrl(String url);

        /**
         * 由notifyOnStart()在UI线程回调
         */
        void onLoadStart();

        /**
         * Counterpart of onLoadStart; notifyOnStop calls it on the UI thread.
         */
        void onLoadStop();
    }

    /**
     * webview滚动监听
     */
    public interface OnScrollListener {
        /**
         * Receives the new and old horizontal and vertical scroll offsets, in the same order as
         * onScrollChanged.
         */
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
