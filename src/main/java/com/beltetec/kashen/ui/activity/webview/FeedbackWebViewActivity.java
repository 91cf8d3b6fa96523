/*
 * Shows a feedback-related web page in a WIKWebView, with its title and URL read from the
 * launching Intent. onCreate runs initView before initData, because initData uses the title bar
 * and web view that initView finds. The title bar's right button logs an event and opens the user
 * feedback page instead of reloading. Back from the title bar or the hardware key steps through
 * web history, then finishes the activity. When a load reaches 100%, share and close buttons are
 * refreshed from the URL's wshare parameter and the history.
 */
package com.beltetec.kashen.ui.activity.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKShareDialog;
import com.beltetec.kashen.widget.WIKWebView;
import com.beltetec.kashen.widget.WIKWebViewTitlebar;

/**
 * 反馈信息WebView
 */
public class FeedbackWebViewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "WebViewActivity";

    public static final String EXTRA_WEBVIEW_TITLE = "EXTRA_WEBVIEW_TITLE";
    public static final String EXTRA_WEBVIEW_URL = "EXTRA_WEBVIEW_URL";

    private final static int FILECHOOSER_RESULTCODE = 1;

    private WIKWebView                webView;
    private WIKWebViewTitlebar        mTitlebar;
    private ValueCallback<Uri>        mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    private Intent intent;
    private String title;
    private String destUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_default);
        initView();
        initData();
    }

    public void initView() {
        webView = (WIKWebView) findViewById(R.id.webView);

        mTitlebar = (WIKWebViewTitlebar) findViewById(R.id.titlebarWebview);
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        // The right icon is a feedback icon, so onRightViewClick opens the feedback page instead
        // of reloading.
        mTitlebar.setTitlebarRightImageView(R.drawable.icon_common_webview_feedback);

        mTitlebar.setTitleBarListener(new WIKWebViewTitlebar.WIKTitleBarListener() {

            @Override
            public void onShareClick(Object object) {
                // The dialog takes share text and image from the page and shares its original URL.
                WIKShareDialog.Builder.createBuilder(FeedbackWebViewActivity.this)
                    .setShareTitle(webView.getShareTitle())
                    .setShareContent(webView.getShareDesc())
                    .setShareImageUrl(webView.getShareImg())
                    .setShareTargetUrl(webView.getOriginalUrl())
                    .show();
            }

            @Override
            public void onRightViewClick(Object object) {
                // The event id is derived from the runtime class, so a subclass would log under
                // its own id.
                WIKAnalyticsManager.getInstance().onEvent(FeedbackWebViewActivity.this,
                    WIKAnalyticsManager.getInstance().getEventId(FeedbackWebViewActivity.this.getClass()), "发送反馈信息");
                UIUtils.openUserFeedbackPage(FeedbackWebViewActivity.this);
            }

            @Override
            public void onLeftViewClick(Object object) {
                goBack();
            }

            @Override
            public void onCloseClick(Object object) {
                closePage();
            }
        });

        webView.setWIKWebViewListener(new WIKWebView.WIKWebViewListener() {
            @Override
            public void onTakePhoto() {
            }

            @Override
            public void onOpenFileChooser(Intent intent) {
            }

            @Override
            public void onProgressChanged(int progress) {
                // Below 100 the share button is turned off; at 100 both buttons are recomputed
                // from the loaded URL.
                if (progress == 100) {
                    refreshButtonStatus(webView.getOriginalUrl());
                } else {
                    // 重置分享按钮
                    mTitlebar.setShareEnable(false);
                }
            }

            @Override
            public void onPageStarted() {
                mTitlebar.onStartRefreshing();
            }

            @Override
            public void onPageFinished() {
                mTitlebar.onRefreshCompleted();
            }

            @Override
            public void onLoadError() {
                // Load errors clear the refresh indicator just like a normal finish.
                mTitlebar.onRefreshCompleted();
            }

            @Override
            public boolean onUrlLoading(String url) {
                // No URL is intercepted here; false is returned for all of them.
                return false;
            }
        });
    }

    public void initData() {
        intent = getIntent();
        // A missing intent leaves the title unset and loads nothing.
        if (intent == null) {
            return;
        }
        title = intent.getStringExtra(EXTRA_WEBVIEW_TITLE);
        mTitlebar.setTitlebarTitle(title);
        destUrl = intent.getStringExtra(EXTRA_WEBVIEW_URL);

        loadUrl(destUrl);
    }

    /**
     * Non-empty URLs whose lower-cased form starts with none of "http:", "https:" or "file:" are
     * opened through ACTION_VIEW. A null or empty URL is passed to the web view unchanged.
     */
    private void loadUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().startsWith("http:") && !url.toLowerCase().startsWith("https:")
            && !url.toLowerCase().startsWith("file:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast(this, "不支持该url");
                finish();
            }
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        // The click is traced around the switch; only the iv_left id triggers the right-slide
        // animation helper.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.iv_left:
            WIKUtils.toRightAnim(this);
            break;
        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // Logs a back event on every call, including the one that ends up finishing the activity.
        WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(getClass()), "返回");
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            closePage();
        }
    }

    private void closePage() {
        // Unlike the card activity, there is no leave dialog; closing always finishes right away.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The web view receives the result before the base class does.
        webView.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 刷新按钮状态
     */
    private void refreshButtonStatus(String url) {
        refreshShareStatus(url);
        refreshCloseStatus();
    }

    private void refreshShareStatus(String url) {
        // Nothing changes when the URL is null.
        if (url != null) {
            try {
                Uri uri = Uri.parse(url);
                String wshare = uri.getQueryParameter("wshare");
                // A missing wshare or "0" disables sharing, and "1" enables it. Other values leave
                // the button in its previous state.
                if (wshare == null) {
                    mTitlebar.setShareEnable(false);
                } else if ("0".equals(wshare)) {
                    mTitlebar.setShareEnable(false);
                } else if ("1".equals(wshare)) {
                    mTitlebar.setShareEnable(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshCloseStatus() {
        try {
            // The close button appears only once there is history to skip past.
            if (webView.canGoBack()) {
                mTitlebar.setCloseEnable(true);
            } else {
                mTitlebar.setCloseEnable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
