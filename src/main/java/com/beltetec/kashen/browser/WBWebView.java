/*
 * Configures a WebView for pages that call native code, and turns its client events into calls on
 * a PageEventListener set by the host. init() builds the JS bridge objects, then one internal
 * BrowserEventListener, which the chrome and web view clients receive at construction; that
 * listener forwards events, hands the NativeBridge to JsApi at each page begin, and routes page
 * bridge calls to WBJsBridge. A Handler made in each constructor runs the load-timeout watchdog
 * and carries scripts from other threads. Each loadUrl and reload first picks the cache mode from
 * network state.
 */
package com.beltetec.kashen.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.LogUtils;

public class WBWebView extends WebView {
    private final String               TAG                 = "WBWebView";

    /**
     * Kept so back presses and chosen files can be passed to the pending file chooser.
     */
    private BrowserChromeClient        chromeClient;
    private BrowserWebViewClient       webClient;
    private JsApi                      jsApi;
    /**
     * Stored until the next page begin, when onPageBegin gives it to JsApi; setting it mid-load
     * takes effect on the next page.
     */
    private NativeBridge               jsBridgeListener;
    /**
     * May be null, before it is set or after destroy; every forward checks it.
     */
    private PageEventListener          pageListener;
    private BrowserEventListener       eventListener;
    private WebSettings                webSettings;
    private WBJsBridge                 jsBridge;

    /**
     * Only message type sent to timeoutHandler; the watchdog fires after TIMEOUT_MS, 10 seconds.
     */
    private static final int           MSG_TIMEOUT = 0x0001;
    private              Handler       timeoutHandler;
    private static final long          TIMEOUT_MS  = 10 * 1000;

    public WBWebView(Context context) {
        super(context);
        // The no-argument Handler binds to the Looper of the thread building the view; a timeout
        // reports a finished load with extra data "Timeout".
        timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_TIMEOUT && pageListener != null) {
                    pageListener.onLoadProgress(100, true, "Timeout");
                }
            }
        };
        // Runs after timeoutHandler exists, since the event listener built in init uses it on
        // progress changes.
        init();
    }

    public WBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_TIMEOUT && pageListener != null) {
                    pageListener.onLoadProgress(100, true, "Timeout");
                }
            }
        };
        init();
    }

    public WBWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_TIMEOUT && pageListener != null) {
                    pageListener.onLoadProgress(100, true, "Timeout");
                }
            }
        };
        init();
    }

    /**
     * 注册web与native交互接口
     */
    public void setWBJSBridgeListener(NativeBridge bridgeListener) {
        this.jsBridgeListener = bridgeListener;
    }

    /**
     * 注册web加载相关事件
     */
    public void setWBPageListener(PageEventListener listener) {
        this.pageListener = listener;
    }

    /**
     * Android 4.4系统容器注入js代码
     */
    private void evaluateScript(String js) {
        // evaluateJavascript exists from API 19; older versions inject through a javascript: URL
        // with super.loadUrl, bypassing this class's loadUrl override.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.evaluateJavascript(js, null);
        } else {
            super.loadUrl("javascript:" + js);
        }
    }

    /**
     * The event listener must exist before the chrome and web view clients, which are given it at
     * construction; settings go first so they apply before any load.
     */
    private void init() {
        initSettings();
        initJsBridge();
        initEventListener();
        initChromeClient();
        initWebViewClient();
        initDownloadListener();
    }

    /**
     * WebChromeClient:展示进度条和js事件
     */
    private void initChromeClient() {
        this.chromeClient = new BrowserChromeClient(getContext(), eventListener);
        super.setWebChromeClient(chromeClient);
    }

    /**
     * 内部写死事件响应者
     */
    private void initEventListener() {
        // Bridges client callbacks to the host, adding bridge setup, the ready event and the load
        // watchdog.
        eventListener = new BrowserEventListener() {
            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                if (pageListener != null) {
                    pageListener.onReceivedError(errorCode, description, failingUrl);
                }
            }

            @Override
            public void onPageBegin() {
                // Passes the bridge to JsApi before the host is told a page began.
                if (jsApi != null && jsBridgeListener != null) {
                    jsApi.setBridgeListener(jsBridgeListener);
                }
                if (pageListener != null) {
                    pageListener.onPageBegin();
                }
            }

            @Override
            public void onPageStarted(String url) {
                if (pageListener != null) {
                    pageListener.onPageStarted(url);
                }
            }

            @Override
            public boolean shouldOverrideUrl(String url) {
                if (pageListener != null) {
                    return pageListener.shouldOverrideUrl(url);
                }
                return false;
            }

            @Override
            public void onPageFinished(String url) {
                if (pageListener != null) {
                    pageListener.onPageFinished(url);
                }

                // After the host handles the finish, the page gets a bubbling, cancelable DOM
                // event named jsbridgeready, sent through this class's loadUrl, which also updates
                // the cache mode.
                LogUtils.debugWithTag(TAG, "加载完成，调用jsbridgeready");
                String url2 = "javascript:var event = document.createEvent('Event'); event.initEvent('jsbridgeready', true, true); document.dispatchEvent(event);";
                loadUrl(url2);
            }

            @Override
            public void onPageScrolled(int scrollX, int scrollY) {
                if (pageListener != null) {
                    pageListener.onPageScrolled(scrollX, scrollY);
                }
            }

            @Override
            public void onFileChooser(Intent accept) {
                LogUtils.infoWithTagAlt(TAG, "onOpenFileChooser() type = " + (accept != null ? accept.getType() : " is null"));
                if (pageListener != null) {
                    pageListener.onFileChooser(accept);
                }
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                if (pageListener != null) {
                    pageListener.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                if (pageListener != null) {
                    pageListener.onHideCustomView();
                }
            }

            @Override
            public void onProgressChanged(int newProgress) {
                // Each update cancels the pending timeout; below 100 a new 10 second one is armed.
                // Example: progress 30 and then no update for 10 seconds makes the host get (100,
                // true, "Timeout"); reaching 100 reports (100, true, null) and arms nothing.
                if (timeoutHandler.hasMessages(MSG_TIMEOUT)) {
                    timeoutHandler.removeMessages(MSG_TIMEOUT);
                }
                if (newProgress == 100) {
                    if (pageListener != null) {
                        pageListener.onLoadProgress(newProgress, true, null);
                    }
                } else {
                    if (pageListener != null) {
                        pageListener.onLoadProgress(newProgress, false, null);
                    }
                    timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
                }
            }

            @Override
            public String callJsBridge(String method, String arg) {
                // Page bridge calls arriving through the clients go to WBJsBridge.call and get its
                // JSON string back.
                return jsBridge.call(method, arg);
            }

            @Override
            public boolean shouldOverrideRequest(WebView view, WebResourceRequest request) {
                // Both override hooks always answer false here; only shouldOverrideUrl consults
                // the host.
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        };
    }

    /**
     * 下载文件监听
     */
    private void initDownloadListener() {
        this.setDownloadListener(new WebDownloadListener());
    }

    /**
     * DownloadListener下载文件
     */
    class WebDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Any download is handed to an app able to view the URL; failures such as no matching
            // activity are logged and dropped.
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
     * 注册JS交互工具
     */
    @SuppressLint("AddJavascriptInterface")
    private void initJsBridge() {
        // Null checks keep existing bridge objects if this runs again.
        if (jsApi == null) {
            jsApi = new JsApi(getContext());
        }

        if (jsBridge == null) {
            jsBridge = new WBJsBridge(this);
        }

        this.addJavascriptInterface(jsBridge, null);
        // Pages call JsApi methods directly as window.WBJSBridge.<method>.
        this.addJavascriptInterface(jsApi, "WBJSBridge");

        // The empty name makes JsApi the target of bridge calls whose method name has no
        // namespace.
        jsBridge.addJsObject(jsApi, "");

        // Remote debugging of page contents is turned on only for builds with the debuggable flag,
        // on API 19 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * WebView基本配置
     */
    private void initSettings() {
        this.setVerticalScrollBarEnabled(false);
        webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Initial scale 25 percent together with a wide viewport.
        this.setInitialScale(25);
        webSettings.setUseWideViewPort(true);

        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, allows some insecure content on secure pages, in the platform's
            // compatibility mode.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportMultipleWindows(true);
        // Geolocation data is stored under the app's files directory.
        webSettings.setGeolocationDatabasePath(getContext().getFilesDir().getPath());
    }

    private void initWebViewClient() {
        this.webClient = new BrowserWebViewClient(eventListener);
        super.setWebViewClient(webClient);
    }

    public static String buildErrorUrl(int errorCode, String msg) {
        return "file:///android_asset/error.html?code=" + errorCode + "&msg=" + msg;
    }

    /**
     * With no network, cached pages are used even if stale; otherwise default caching applies.
     */
    private void updateCacheMode() {
        if (AppUtils.getNetType(getContext()) == AppUtils.NetType.TYPE_NET_WORK_DISABLED) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    /**
     * Runs inline on the main thread, else posts to timeoutHandler, so scripts run on the thread
     * that built the view.
     */
    private void runOnUiThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            timeoutHandler.post(runnable);
        }
    }

    @Override
    public void destroy() {
        // Clearing the listeners drops later event forwards; removing all messages also cancels
        // the pending timeout and scripts not yet run.
        if (pageListener != null) {
            pageListener = null;
        }
        if (eventListener != null) {
            eventListener = null;
        }
        timeoutHandler.removeCallbacksAndMessages(null);
        super.destroy();
    }

    /**
     * Safe to call from bridge callbacks on any thread; the script runs through runOnUiThread.
     */
    public void runJavascript(String script) {
        runOnUiThread(() -> evaluateScript(script));
    }

    public WebSettings getmWebSettings() {
        return webSettings;
    }

    @Override
    public void loadUrl(String url) {
        LogUtils.infoWithTagAlt(TAG, "loadUrl() url=" + url);
        // Sets the cache mode before every load, including the jsbridgeready injection.
        updateCacheMode();
        super.loadUrl(url);
    }

    /**
     * Cancels a pending file choice so the page's chooser gets no file.
     */
    public void handleBackPressed() {
        chromeClient.cancelChooser();
    }

    /**
     * Hands the chosen file to the pending chooser.
     */
    public void onFileChosen(Uri uris) {
        chromeClient.finishChooser(uris);
    }

    @Override
    public void reload() {
        // Picks the cache mode from current network state before reloading.
        updateCacheMode();
        super.reload();
    }

    /**
     * 监听网页加载过程中出现的事件
     */
    public interface PageEventListener {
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
         * 页面加载进度
         */
        void onLoadProgress(int newProgress, boolean finished, Object extraData);

        /**
         * 视频全屏播放按钮监听回调
         */
        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        /**
         * 视频全屏播放按钮监听回调
         */
        void onHideCustomView();
    }
}
