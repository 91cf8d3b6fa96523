/*
 * Reacts to API responses on behalf of the activity at the top of the stack. Code 505003 clears
 * the cache, logs out and opens the login page, unless the login page is already on top. Code
 * 505006 opens a web captcha dialog whose page reports back through a JavaScript bridge. A valid
 * ticket is registered for the request's action, and the request is then passed to the retry
 * listener of that activity class. Afterwards, any result flagged for redirect is opened through
 * URLRouteManager, whatever its code.
 */
package com.beltetec.kashen.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.ui.activity.login.LoginActivity;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 全局网络请求接口响应码 拦截处理，比如 505003(退出登录+跳到登录),
 * 505006(行为监测异常验证)
 */

public class ResponseInterceptManager {

    private static final String TAG = "WIKGlobalResponseCodeInterceptManager";

    private static ResponseInterceptManager instance;

    /**
     * Created on first registration. Keys are canonical class names, so all instances of one
     * activity class share one slot.
     */
    private HashMap<String, RetryListener> listeners; //页面监听集合

    /**
     * Implemented per activity; receives the original request after captcha verification succeeds,
     * and is reached only through onRetry.
     */
    public interface RetryListener {
        void retry(ApiRequest request); //重试接口调用监听
    }

    /**
     * Double-checked lazy creation of the single shared instance.
     */
    public static ResponseInterceptManager getInstance() {
        if (instance == null) {
            synchronized (ResponseInterceptManager.class) {
                if (instance == null) {
                    instance = new ResponseInterceptManager();
                }
            }
        }
        return instance;
    }

    /**
     * 网络请求 - 接口响应码拦截处理
     */
    public void onInterceptNetResponse(final ApiRequest request, BaseResult result) {
        // A null activity, a null result or code 0 returns here, before the redirect check, so
        // such results are never redirected.
        final Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity == null || result == null || result.getCode() == 0) {
            LogUtils.infoWithTagAlt(TAG, "onInterceptNetResponse: currentActivity==" + activity + ",result==" + result);
            return;
        }

        switch (result.getCode()) {
            case 505003:    // 登录失效：清除缓存、退出登录并跳转登录页
                // When LoginActivity is on top, nothing is cleared or opened, so repeated 505003
                // responses do not stack further login pages.
                if (!(activity instanceof LoginActivity)) {
                    WIKApplication.getInstance().cleanAppCache();
                    WIKApplication.getInstance().onLogout();
                    IntentNavigator.openUserLoginPage(activity, null);
                }
                break;
            case 505006:    // 用户行为识别码, 加验证
                // A finishing activity gets no dialog, and the request is then neither verified
                // nor retried.
                if (!activity.isFinishing()) {
                    VerifyDialog dialog = new VerifyDialog(activity);
                    dialog.setCallback(new VerifyCallback() {
                        @Override
                        public void onSuccess(String ticket) {
                            // Registers the ticket under the request's action, then asks the
                            // listener for the top activity's class to retry the same request.
                            ApiRequest.registerTicket(request.getAction(), ticket);
                            ResponseInterceptManager.this.onRetry(ResponseInterceptManager.this.getActivityKey(activity), request);
                            ToastUtils.showToast(activity, "验证通过");
                        }

                        @Override
                        public void onFailure(String msg) {
                            ToastUtils.showToast(activity, msg);
                        }
                    });
                    dialog.show();
                }
                break;
        }

        // Runs after the switch for every result that passed the early return, including 505003
        // and 505006.
        if (result.needRedirect()) {
            URLRouteManager.openUrl(activity, result.getRedirect());
        }
    }

    /**
     * 触发重试
     */
    public void onRetry(String className, final ApiRequest netParams) {
        // Returns without effect when there are no listeners, the key is null or empty, or nothing
        // matches. netParams may be null and is passed on unchanged.
        LogUtils.infoWithTagAlt(TAG, "onRetry() className = " + className + "，netParams = " + (netParams == null ? "" : netParams.toString()));
        if (listeners == null || listeners.size() <= 0) {
            return;
        }

        if (TextUtils.isEmpty(className)) {
            return;
        }

        RetryListener listener = listeners.get(className);
        if (listener == null) {
            return;
        }

        listener.retry(netParams);
    }

    /**
     * 以页面类名作为key
     */
    private String getActivityKey(Activity activity) {
        // getCanonicalName returns null for anonymous or local classes; onRetry ignores such an
        // empty key.
        return activity.getClass().getCanonicalName();
    }

    /**
     * 注册页面监听
     */
    public void registerListener(final Activity activity, final RetryListener listener) {
        // A second registration for the same class is ignored, so the first listener stays until
        // unregisterListener removes it. A null listener also occupies the slot, and onRetry then
        // does nothing.
        if (activity == null) return;

        if (listeners == null) {
            listeners = new HashMap<String, RetryListener>();
        }

        if (!listeners.containsKey(getActivityKey(activity))) {
            listeners.put(getActivityKey(activity), listener);
        }
    }

    /**
     * 注销页面监听
     */
    public void unregisterListener(final Activity activity) {
        // Removal is by class, so any instance of an activity class removes the listener that
        // another instance of it registered.
        if (activity == null) return;

        if (listeners == null) return;

        if (listeners.containsKey(getActivityKey(activity))) {
            listeners.remove(getActivityKey(activity));
        }

    }

    @NBSInstrumented
    private class VerifyDialog extends Dialog implements View.OnClickListener {
        /**
         * Message code that JsBridge uses to hand the page's result to the handler.
         */
        private static final int MSG_TICKET = 1;    //收到票据后的通知信息

        private String TAG = "VerifyWebViewDialog";

        private Context context;
        private VerifyCallback callback;

        private WebView webView;
        private ProgressBar progressBar;
        private ImageView closeButton;

        /**
         * Window setup runs in the constructor because requestFeature must come before the content
         * view, which onCreate sets later.
         */
        public VerifyDialog(Context context) {
            super(context);
            this.context = context;

            configureWindow(context);
        }

        private void configureWindow(Context context) {
            setCancelable(true);
            setCanceledOnTouchOutside(true);

            Window window = this.getWindow();

            window.requestFeature(Window.FEATURE_NO_TITLE);

            //设置透明背景并开启硬件加速
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        /**
         * Runs from onCreate on the inflated layout; it wires the close button, the clients, the
         * settings and the bridge before loadPage is called.
         */
        private void initViews(View view) {
            webView = (WebView) view.findViewById(R.id.wvCommonVerify);
            progressBar = (ProgressBar) view.findViewById(R.id.pbCommonVerify);
            closeButton = (ImageView) view.findViewById(R.id.ivCloseDialog);

            closeButton.setOnClickListener(this);

            WebView webview = webView;
            VerifyWebViewClient verifyWebViewClient = new VerifyWebViewClient();
            if (webview instanceof WebView) {
                NBSWebLoadInstrument.setWebViewClient(webview, verifyWebViewClient);
            } else {
                webview.setWebViewClient(verifyWebViewClient);
            }
            webView.setWebChromeClient(new VerifyChromeClient());
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setBackgroundColor(Color.parseColor("#00000000"));
            webView.setClickable(false);

            // Height is three quarters of the screen, divided first in integers: a 1920-pixel
            // screen gives 1920 / 4 * 3 = 1440. Width is the full screen.
            webView.getLayoutParams().height = AppUtils.getScreenHeight(context) / 4 * 3;
            webView.getLayoutParams().width = AppUtils.getScreenWidth(context);

            WebSettings webSettings = webView.getSettings();
            // JavaScript must be enabled for the captcha page and for the WIKAndroid bridge added
            // below.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setAllowFileAccess(true);

            applyZoomDensity(webSettings);

            webSettings.setBuiltInZoomControls(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportZoom(false);
            webSettings.setAppCacheEnabled(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Exposes JsBridge to the page as WIKAndroid; the page calling msgToApp is the only
            // way a result reaches the handler.
            webView.addJavascriptInterface(new JsBridge(getContext()), "WIKAndroid");
        }

        private void loadPage(String url) {
            webView.loadUrl(url);
            LogUtils.error("text url:" + url);
        }

        /**
         * Maps screen density to a default zoom. The listed buckets from HIGH upward get FAR, LOW
         * gets CLOSE, and MEDIUM or any unlisted value gets MEDIUM. Example: 480 dpi (XXHIGH) gets
         * FAR, while 420 dpi is not listed and gets MEDIUM.
         */
        private void applyZoomDensity(WebSettings webSettings) {
            WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;

            if (webSettings == null) {
                LogUtils.infoWithTagAlt(TAG, "getZoomDensityByDpi webSettings is null");
                return;
            }

            int dpi = context.getResources().getDisplayMetrics().densityDpi;

            switch (dpi) {
                case DisplayMetrics.DENSITY_400:
                case DisplayMetrics.DENSITY_560:
                case DisplayMetrics.DENSITY_XXXHIGH:
                case DisplayMetrics.DENSITY_XXHIGH:
                case DisplayMetrics.DENSITY_XHIGH:
                case DisplayMetrics.DENSITY_HIGH:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
                case DisplayMetrics.DENSITY_LOW:
                    zoomDensity = WebSettings.ZoomDensity.CLOSE;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                default:
                    zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                    break;
            }

            webSettings.setDefaultZoom(zoomDensity);
        }

        /**
         * A null callback is ignored and any earlier callback is kept.
         */
        public void setCallback(VerifyCallback callback) {
            if (callback != null) {
                this.callback = callback;
            }
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (view.getId() == R.id.ivCloseDialog) {
                dismiss();
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            View view = getLayoutInflater().inflate(R.layout.dialog_common_verify_webview, null);
            setContentView(view);

            initViews(view);

            // The current time in _t makes each load's URL distinct; caching is also turned off in
            // the settings.
            String urlToLoad = ServerConfig.instance.getBaseUrl(false) + "/captcha/captcha?wik_device=android&_t=" + System.currentTimeMillis();
            loadPage(urlToLoad);
        }

        @NBSInstrumented
        class VerifyWebViewClient extends NBSWebViewClient {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                Log.i(VerifyWebViewClient.class.getSimpleName(), "onPageFinished（）url = " + url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                Log.i(VerifyWebViewClient.class.getSimpleName(), "onPageStarted（）url = " + url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                Log.i(VerifyWebViewClient.class.getSimpleName(), "onReceivedError（）errorCode = " + errorCode + ",description = " + description + ",failingUrl = " + failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                Log.i(VerifyWebViewClient.class.getSimpleName(), "onReceivedSslError（）error = " + sslError);
                // Cancels the load on any SSL error, so the page is not shown.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(VerifyWebViewClient.class.getSimpleName(), "shouldOverrideUrlLoading（）url = " + url);

                // Empty, http, https and file URLs load in this web view. Any other scheme is sent
                // to the system as an ACTION_VIEW intent. If no app handles it, the error is
                // logged and the navigation is still consumed.
                if (TextUtils.isEmpty(url) ||
                        url.toLowerCase().startsWith("http:") ||
                        url.toLowerCase().startsWith("https:") ||
                        url.toLowerCase().startsWith("file:")) {
                    view.loadUrl(url);
                    return true;
                }

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.errorWithTag(TAG, "shouldOverrideUrlLoading() activityNotFoundException= " + e.getMessage());
                }
                return true;
            }
        }

        class JsBridge {
            Context context;

            public JsBridge(Context context) {
                this.context = context;
            }

            /**
             * JavaScript interface methods run on a WebView thread, so the payload is posted to
             * the handler, which runs on the thread that created the dialog.
             */
            @JavascriptInterface
            public void msgToApp(String params) {
                Message message = new Message();
                message.what = MSG_TICKET;
                message.obj = params;
                handler.sendMessage(message);
            }
        }

        /**
         * Expects a JSON string and checks in order: it parses with a code, the code equals 200, a
         * ticket field is present, and the ticket is not empty. The first failed check sends its
         * message to onFailure and leaves the dialog open. Example: {"code":"200","ticket":"t1"}
         * dismisses and passes "t1", while {"code":"500"} yields "[500]验证码校验失败，请刷新重试".
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null || msg.what != MSG_TICKET) {
                    return;
                }

                if (msg.obj == null) {
                    return;
                }

                JSONObject responseJson = AppUtils.safeCreateJsonObject(msg.obj.toString());

                if (responseJson == null || !responseJson.has("code")) {
                    if (callback != null) {
                        callback.onFailure("验证码校验失败，请刷新重试");
                    }
                    return;
                }

                int code = AppUtils.formatStringToInteger(responseJson.optString("code", ""), 0);
                if (code != 200) {
                    if (callback != null) {
                        callback.onFailure("[" + code + "]验证码校验失败，请刷新重试");
                    }
                    return;
                }

                if (!responseJson.has("ticket")) {
                    if (callback != null) {
                        callback.onFailure("[" + code + "]无票据字段,请刷新重试");
                    }
                    return;
                }

                String ticket = responseJson.optString("ticket", "");
                if (TextUtils.isEmpty(ticket)) {
                    if (callback != null) {
                        callback.onFailure("[" + code + "]票据为空,请刷新重试");
                    }
                    return;
                }

                // The dialog closes before onSuccess starts the retry.
                dismiss();

                if (callback != null) {
                    callback.onSuccess(ticket);
                }
            }
        };

        class VerifyChromeClient extends WebChromeClient {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);

                // Hides the bar at 100 and shows it again when a later load reports lower
                // progress.
                if (100 == newProgress) {
                    progressBar.setVisibility(View.GONE);
                } else if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                LogUtils.infoWithTagAlt(VerifyChromeClient.class.getSimpleName(), "WebChromeClient onProgressChanged（）newProgress = " + newProgress);
            }
        }
    }

    /**
     * Implemented in onInterceptNetResponse, where each failure message is shown as a toast and a
     * ticket triggers the retry.
     */
    interface VerifyCallback {
        void onSuccess(String ticket);

        void onFailure(String error);
    }
}
