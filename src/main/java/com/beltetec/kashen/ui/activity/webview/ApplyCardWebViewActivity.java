/*
 * Shows a card-application web page in a WIKWebView under a WIKWebViewTitlebar, taking the title,
 * the URL and a serialized CreditEntity from the launching Intent. onCreate must run initView
 * before initData, because initData writes to the title bar and web view that initView looks up.
 * Title-bar clicks and hardware back share one path: step back through web history first, then go
 * to closePage. closePage shows a leave dialog on the first call and finishes on later calls. When
 * a page reaches 100% progress, the share button follows the URL's wshare parameter and the close
 * button follows whether history exists.
 */
package com.beltetec.kashen.ui.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.CreditApplyCreditBackDialog;
import com.beltetec.kashen.widget.WIKShareDialog;
import com.beltetec.kashen.widget.WIKWebView;
import com.beltetec.kashen.widget.WIKWebViewTitlebar;

/**
 * 办卡WebView
 */
public class ApplyCardWebViewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "WebViewActivity";

    public static final String EXTRA_WEBVIEW_TITLE = "EXTRA_WEBVIEW_TITLE";
    public static final String EXTRA_WEBVIEW_URL = "EXTRA_WEBVIEW_URL";
    /**
     * Key for a Serializable CreditEntity extra; its bank and credit ids go into the report sent
     * from the leave dialog.
     */
    public static final String EXTRA_CREDIT_INFO = "EXTRA_CREDIT_INFO";

    private final static int FILECHOOSER_RESULTCODE = 1;

    private WIKWebView                webView;
    private WIKWebViewTitlebar        mTitlebar;
    private ValueCallback<Uri>        mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    private Intent intent;
    private String title;
    private String destUrl;

    private WIKRequestManager wikRequestManager;
    private CreditEntity mCreditEntity;
    /**
     * Set in initData; together with the time of exit it bounds the visit reported from the leave
     * dialog.
     */
    private long startTime;
    /**
     * Turns true on the first closePage call, so every later close request finishes the activity
     * instead of showing the dialog again.
     */
    private boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_apply_card);
        initView();
        initData();
    }

    public void initView() {
        // RESULT_OK is set at creation, before any of this class's finish paths can run.
        setResult(Activity.RESULT_OK);
        wikRequestManager = new WIKRequestManager(this, null);
        webView = (WIKWebView) findViewById(R.id.webView);

        mTitlebar = (WIKWebViewTitlebar) findViewById(R.id.titlebarWebviewApplyCard);
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitlebarRightImageView(R.drawable.icon_common_webview_refresh);

        mTitlebar.setTitleBarListener(new WIKWebViewTitlebar.WIKTitleBarListener() {

            @Override
            public void onShareClick(Object object) {
                // Title, description and image come from the web view, and the shared link is the
                // current page's original URL.
                WIKShareDialog.Builder.createBuilder(ApplyCardWebViewActivity.this)
                    .setShareTitle(webView.getShareTitle())
                    .setShareContent(webView.getShareDesc())
                    .setShareImageUrl(webView.getShareImg())
                    .setShareTargetUrl(webView.getOriginalUrl())
                    .show();
            }

            @Override
            public void onRightViewClick(Object object) {
                // The right icon here is a refresh icon, so it reloads the current page.
                webView.reload();
            }

            @Override
            public void onLeftViewClick(Object object) {
                onAllBackAction();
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
                // Only 100 counts as loaded; any lower value disables sharing until
                // refreshShareStatus reads the URL again at 100.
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
                // A failed load also stops the refresh indicator, the same as a finished one.
                mTitlebar.onRefreshCompleted();
            }

            @Override
            public boolean onUrlLoading(String url) {
                // Returns false for every URL; this activity adds no URL routing of its own.
                return false;
            }
        });
    }

    public void initData() {
        // The timer starts before the null-intent check, so startTime is set even when nothing is
        // loaded.
        startTime = System.currentTimeMillis();
        intent = getIntent();
        // Without an intent, the title, URL and credit info stay null and no page is loaded.
        if (intent == null) {
            return;
        }
        title = intent.getStringExtra(EXTRA_WEBVIEW_TITLE);
        mTitlebar.setTitlebarTitle(title);
        destUrl = intent.getStringExtra(EXTRA_WEBVIEW_URL);
        mCreditEntity = (CreditEntity) intent.getSerializableExtra(EXTRA_CREDIT_INFO);
        loadUrl(destUrl);
    }

    /**
     * Compares the scheme in lower case, so "HTTPS:" is treated like "https:". A URL such as
     * "tel:" with any other scheme goes to the system as ACTION_VIEW. A null or empty URL fails
     * the isEmpty guard and goes to webView.loadUrl.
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
        // The trace enter and exit calls wrap the switch, so each click is recorded whichever
        // branch runs.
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
        onAllBackAction();
    }

    private void onAllBackAction() {
        // Logs a back event, then pops web history. For example, after two in-page navigations,
        // two presses go back and the third reaches closePage.
        WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(ApplyCardWebViewActivity.class), "返回");
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            closePage();
        }
    }

    private void closePage() {
        // First call: set the flag and show the dialog. Any later call finishes directly, even if
        // the user chose to continue the first time.
        if (isShowDialog) {
            finish();
        } else {
            isShowDialog = true;
            showReportDialog();
        }
    }

    private void showReportDialog() {
        final CreditApplyCreditBackDialog dialog = new CreditApplyCreditBackDialog(this);
        dialog.setClickListener(new CreditApplyCreditBackDialog.ClickListener() {

            @Override
            public void onExitClick(String inputString) {
                // A report is sent only when the user typed something. Location is sent as
                // "latitude,longitude" from the last selected city, and startTime and the current
                // time bound the visit.
                if (!TextUtils.isEmpty(inputString)) {
                    CityEntity cityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
                    wikRequestManager.requestCreditApplyHistoryInputReport(mCreditEntity.getBankId(), mCreditEntity.getCreditId(),
                        cityEntity.getCityId(), cityEntity.getLatitude() + "," + cityEntity.getLongitude(), inputString, startTime,
                        System.currentTimeMillis());
                }
                // The leave event is logged whether or not a report was sent.
                WIKAnalyticsManager.getInstance().onEvent(ApplyCardWebViewActivity.this,
                    WIKAnalyticsManager.getInstance().getEventId(ApplyCardWebViewActivity.class), "确定离开");
                WIKUtils.toRightAnim(ApplyCardWebViewActivity.this);
            }

            @Override
            public void onContinueClick() {
                WIKAnalyticsManager.getInstance().onEvent(ApplyCardWebViewActivity.this,
                    WIKAnalyticsManager.getInstance().getEventId(ApplyCardWebViewActivity.class), "继续填表");
                // Continuing only dismisses the dialog; isShowDialog stays true, so the next close
                // request finishes without asking.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is passed to the web view after the base class, whatever the request code.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 刷新按钮状态
     */
    private void refreshButtonStatus(String url) {
        // Share state is set from the URL first, then close state from the history.
        refreshShareStatus(url);
        refreshCloseStatus();
    }

    private void refreshShareStatus(String url) {
        // A null URL leaves the share button as it was.
        if (url != null) {
            try {
                Uri uri = Uri.parse(url);
                String wshare = uri.getQueryParameter("wshare");
                // "1" enables sharing, and a missing value or "0" disables it. Any other value,
                // for example "2", leaves the button unchanged.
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
            // Close is enabled only when history exists; on the first page, back already leads to
            // closePage.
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
