/*
 * Shows a dialog holding a WebView that loads a human-verification page, choosing the test or live
 * address from WIKNetConfig.enableTest. The page reports its result by calling msgToApp on the
 * object exposed to JavaScript as "WIKAndroid". A code of 200 stores the returned ticket under
 * "global_verification_code_ticket", dismisses the dialog and posts message 0; anything else posts
 * message 1. The Handler turns those messages into toasts and, on success, into the
 * onValidationPassed callback. The WebView client keeps http, https and file links inside the
 * WebView and sends other schemes to the system.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人机验证弹窗
 *
 */
public class VerifyWebViewDialog extends Dialog implements View.OnClickListener {
    private WebView wvCommonVerify;
    private OnVerifyDialogListener mListener;

    private final String TEST_VERIFY_URL = "https://testapi.verify-service.example/captcha/captcha";

    private final String ONLINE_VERIFY_URL = "https://api.verify-service.example/captcha/captcha";

    private Context context;

    public interface OnVerifyDialogListener {
        /**
         * 验证成功
         */
        void onValidationPassed();
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the dialog. Results from the JavaScript bridge thread therefore run their toasts and
     * callback there. Message 0 means passed and 1 means failed.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The success toast appears only when a listener is set; the failure toast in
                    // case 1 is always shown.
                    if (mListener != null) {
                        ToastUtil.showToast(getContext(), "验证通过");
                        mListener.onValidationPassed();//验证通过回调
                    }
                    break;
                case 1:
                    ToastUtil.showToast(getContext(), "验证码校验失败，请刷新重试");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A null listener is ignored, so an earlier listener cannot be cleared this way.
     */
    public void setVerifyDialogListener(OnVerifyDialogListener listener) {
        if (listener != null) {
            mListener = listener;
        }
    }

    public VerifyWebViewDialog(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // requestFeature must run before any content view is set; init is called from the
        // constructor, ahead of setContentView in onCreate, which keeps that order.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = getLayoutInflater().inflate(R.layout.dialog_common_verify_webview, null);
        setContentView(rootView);

        initView(rootView);

        String url;
        if (WIKNetConfig.enableTest) {
            // The current time in the _t query parameter makes each dialog's URL different from
            // the last one.
            url = TEST_VERIFY_URL + "?wik_device=android&_t=" + System.currentTimeMillis();
        } else {
            url = ONLINE_VERIFY_URL + "?wik_device=android&_t=" + System.currentTimeMillis();
        }

        loadUrl(url);
    }

    private void initView(View rootView) {
        wvCommonVerify = (WebView) rootView.findViewById(R.id.wvCommonVerify);

        wvCommonVerify.setWebViewClient(new WebViewClientExtend()); // 设置页面操作客户端
        wvCommonVerify.setWebChromeClient(new WebChromeClientExtend()); // 设置页面信息客户端
        wvCommonVerify.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 设置显示形式
        wvCommonVerify.setBackgroundColor(Color.parseColor("#00000000")); // 设置背景

        WebSettings setting = wvCommonVerify.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setAllowFileAccess(true);
        setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        setting.setBuiltInZoomControls(true); // 开启缩放
        setting.setDomStorageEnabled(true);
        setting.setSupportZoom(false);

        // Page script reaches msgToApp as WIKAndroid.msgToApp(jsonString).
        wvCommonVerify.addJavascriptInterface(new JavaScriptObject(getContext()), "WIKAndroid");// 第二个参数是JS在调用方法前的关键词

        // Below KitKat the cache mode is left at the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 载入本地cache数据
            setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    private void loadUrl(String url) {
        wvCommonVerify.loadUrl(url);
        LogController.e("text url:" + url);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context c) {
            mContxt = c;
        }

        /**
         * msg is expected to be JSON. For example {"code":200,"ticket":"abc"} saves "abc" and
         * posts 0, while {"code":500} or text that is not JSON posts 1.
         */
        @JavascriptInterface
        public void msgToApp(String msg) {
            // 页面回传验证结果，code为200表示验证通过

            try {
                JSONObject jsonResponse = NBSJSONObjectInstrumentation.init(msg);
                // optInt returns 0 when "code" is missing or not numeric, which counts as failure.
                int code = jsonResponse.optInt("code");
                if (code == 200) {
                    // A missing ticket is saved as an empty string rather than skipped.
                    String ticket = jsonResponse.optString("ticket", "");
                    WIKConfigManager.getInstance().saveString("global_verification_code_ticket", ticket);
                    dismiss();
                    handler.sendEmptyMessage(0);

                } else {
                    handler.sendEmptyMessage(1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 处理页面操作客户端
     *
     */
    class WebViewClientExtend extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(getClass().getSimpleName(), "shouldOverrideUrlLoading（）url = " + url);
            boolean isOverRide = true;
            // Empty URLs and the http, https and file schemes are loaded in this WebView; the
            // scheme test is case-insensitive.
            if (TextUtils.isEmpty(url) || url.toLowerCase().startsWith("http:") || url.toLowerCase().startsWith("https:") || url.toLowerCase()
                    .startsWith("file:")) {
                view.loadUrl(url);
            } else {
                //非http、https或file协议分发给系统去处理
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    // If no installed app handles the scheme, the link is logged and dropped.
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.i(getClass().getSimpleName(), "no activity for url = " + url);
                }
            }
            // Always true, so the WebView never also loads the URL itself after this method has
            // dealt with it.
            return isOverRide;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i(getClass().getSimpleName(), "onPageStarted（）url = " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i(getClass().getSimpleName(), "onPageFinished（）url = " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.i(getClass().getSimpleName(), "onReceivedError（）" + "errorCode = " + errorCode + ",description = " + description + ",failingUrl = " + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            Log.i(getClass().getSimpleName(), "onReceivedSslError（）error = " + error);
            // The load is cancelled on any certificate error, so the verification page does not
            // appear at all in that case.
            handler.cancel();
        }

    }

    /**
     * 处理页面信息客户端
     *
     */
    class WebChromeClientExtend extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogController.i(getClass().getSimpleName(), "WebChromeClient onProgressChanged（）" + "newProgress = " + newProgress);
        }
    }
}
