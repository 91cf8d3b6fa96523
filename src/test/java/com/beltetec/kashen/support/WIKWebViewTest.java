package com.beltetec.kashen.support;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.webview.ApplyCardWebViewActivity;
import com.beltetec.kashen.ui.activity.webview.WebViewActivity;
import com.beltetec.kashen.user.Sessions;
import com.beltetec.kashen.webview.JsBridge;
import com.beltetec.kashen.webview.WIKWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web view's page reaches the app through the object named WIKJSBridge, and hears back through msgToJS. */
@RunWith(RobolectricTestRunner.class)
public class WIKWebViewTest {

    /** The app's own page that the cases open. */
    static String pageUrl() {
        return System.getProperty("kashen.server") + "/page/url/1";
    }

    /** Opens the web view screen on that page. */
    static WebViewActivity openPage() {
        Intent intent = new Intent().putExtra(WebViewActivity.EXTRA_URL, pageUrl()).putExtra(WebViewActivity.EXTRA_TITLE, "页面");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void pageScriptsSetTheTitleReadTheAppInfoAndCloseThePage() {
        WebViewActivity page = openPage();
        WIKWebView webView = page.findViewById(R.id.webView);
        ShadowWebView shadowWebView = shadowOf(webView);
        JsBridge bridge = (JsBridge) shadowWebView.getJavascriptInterface("WIKJSBridge");

        bridge.setNavBarTitle("额度攻略");
        ShadowLooper.idleMainLooper();
        assertEquals("额度攻略", ((TextView) page.findViewById(R.id.tvTitlebarTitle)).getText().toString());

        bridge.getInfo();
        ShadowLooper.idleMainLooper();
        String toJs = shadowWebView.getLastLoadedUrl();
        assertTrue(toJs, toJs.startsWith("javascript:msgToJS('") && toJs.contains("getInfo") && toJs.contains("\"os\":\"1\""));

        bridge.closePage();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageAskingForTheLocationGetsTheUsersAnswer() {
        WebViewActivity page = openPage();
        WIKWebView webView = page.findViewById(R.id.webView);
        StringBuilder answers = new StringBuilder();

        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://m.example.com",
                (origin, allow, retain) -> answers.append(origin).append(' ').append(allow));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("", answers.toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://m.example.com false", answers.toString());
    }

    @Test
    public void getInfoHandsTheLoginTokenToTheAppsOwnPagesOnly() throws Exception {
        Sessions.login();
        String token = LoginUserDbUtils.getInstance().getLoginUserInfo().getToken();
        String url = pageUrl();
        WebViewActivity page = openPage();
        WIKWebView webView = page.findViewById(R.id.webView);
        ShadowWebView shadowWebView = shadowOf(webView);
        JsBridge bridge = (JsBridge) shadowWebView.getJavascriptInterface("WIKJSBridge");

        shadowWebView.getWebViewClient().onPageStarted(webView, url, null); // as the engine reports it
        bridge.getInfo();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowWebView.getLastLoadedUrl().contains("\"token\":\"" + token + "\""));

        String other = "https://example.com/ad/9001"; // a link of the page to another site
        webView.loadUrl(other);
        shadowWebView.getWebViewClient().onPageStarted(webView, other, null);
        bridge.getInfo();
        ShadowLooper.idleMainLooper();
        String toJs = shadowWebView.getLastLoadedUrl();
        assertTrue(toJs, toJs.startsWith("javascript:msgToJS('") && toJs.contains("\"os\":\"1\"") && !toJs.contains(token));
    }

    @Test
    public void theApplyCardPagesGetAppInfoGivesTheTokenToTheAppsOwnPagesOnly() throws Exception {
        Sessions.loginWik();
        String token = com.beltetec.kashen.model.db.dao.LoginUserDbUtils.getInstance().getLoginUserInfo().getToken();
        String url = System.getProperty("kashen.server") + "/page/credit/301";
        Intent intent = new Intent().putExtra("EXTRA_WEBVIEW_URL", url).putExtra("EXTRA_WEBVIEW_TITLE", "申请信用卡");
        ApplyCardWebViewActivity page = Robolectric.buildActivity(ApplyCardWebViewActivity.class, intent).setup().get();
        com.beltetec.kashen.widget.WIKWebView webView = page.findViewById(R.id.webView);
        ShadowWebView shadowWebView = shadowOf(webView);
        com.beltetec.kashen.widget.WIKWebView.JsBridge bridge = (com.beltetec.kashen.widget.WIKWebView.JsBridge) shadowWebView.getJavascriptInterface("WIKJSBridge");

        shadowWebView.getWebViewClient().onPageStarted(webView, url, null); // as the engine reports it
        bridge.getAPPInfo("token");
        ShadowLooper.idleMainLooper();
        assertTrue(shadowWebView.getLastLoadedUrl().contains("\"value\":\"" + token + "\""));

        String other = "https://example.com/ad/9001"; // the bank's own site, linked from the page
        webView.loadUrl(other);
        shadowWebView.getWebViewClient().onPageStarted(webView, other, null);
        bridge.getAPPInfo("token");
        ShadowLooper.idleMainLooper();
        String toJs = shadowWebView.getLastLoadedUrl();
        assertTrue(toJs, toJs.contains("\"status\":0") && !toJs.contains(token));
    }

    @Test
    public void aLinkOfAnAppSchemeIsHandedToTheSystem() {
        WebViewActivity page = openPage();
        WIKWebView webView = page.findViewById(R.id.webView);

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }
}
