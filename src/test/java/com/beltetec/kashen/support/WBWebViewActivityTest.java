package com.beltetec.kashen.support;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.browser.JsApi;
import com.beltetec.kashen.browser.JsCallback;
import com.beltetec.kashen.browser.ResultCallback;
import com.beltetec.kashen.browser.WBWebView;
import com.beltetec.kashen.browser.WBWebViewActivity;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser as the URL router opens it for an http link of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WBWebViewActivityTest {

    @Test
    public void httpLinkOpensInAppBrowserThatLoadsThePageAndServesTheJsBridge() throws Exception {
        String url = System.getProperty("kashen.server") + "/h5/activity.html?wshare=1";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        URLRouteManager.openUrlWithTitle(host, "办卡活动", url);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WBWebViewActivity.class.getName(), next.getComponent().getClassName());

        Activity browser = open(next, WBWebViewActivity.class);
        WBWebView webView = browser.findViewById(R.id.webView);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals(url, shadowWebView.getLastLoadedUrl());
        TextView title = browser.findViewById(R.id.tvTitleBarTitle);
        assertEquals("办卡活动", title.getText().toString());

        // The page's scripts reach the app through the object named WBJSBridge, live once the page starts.
        shadowWebView.getWebViewClient().onPageStarted(webView, url, null); // as the engine reports it
        JsApi jsApi = (JsApi) shadowWebView.getJavascriptInterface("WBJSBridge");
        String[] answer = new String[1];
        jsApi.setNavBarTitle("{\"title\":\"额度攻略\"}", callback(answer));
        ShadowLooper.idleMainLooper();
        assertEquals("额度攻略", title.getText().toString());
        assertTrue(answer[0].contains("\"code\""));

        // Two or more right-hand items go into the "more" popup; a tapped row reports its menu id.
        jsApi.setNavBarRightItems("{\"items\":[{\"menuId\":\"fav\",\"text\":\"收藏\"},{\"menuId\":\"report\",\"text\":\"举报\"}]}",
                (ResultCallback<Object>) id -> answer[0] = String.valueOf(id));
        ShadowLooper.idleMainLooper();
        browser.findViewById(R.id.imvTitleBarRightMore).performClick();
        RecyclerView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rvWBWebViewMorePop);
        rows.measure(0, 0);
        rows.layout(0, 0, 400, 400);
        TextView report = rows.getChildAt(1).findViewById(R.id.tvWBWebViewMorePopItem);
        assertEquals("举报", report.getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals("report", answer[0]);

        jsApi.setHideNavBar("{\"isClosed\":\"1\"}", callback(answer));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, browser.findViewById(R.id.titleBarWBWebView).getVisibility());

        // The page offers sharing; sharing asks a logged-out user to log in first.
        jsApi.displayShare("{\"title\":\"办卡活动\"}", callback(answer));
        ShadowLooper.idleMainLooper();
        View share = browser.findViewById(R.id.imvTitleBarShare);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent login = shadowOf(browser).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        jsApi.closePage("{}", callback(answer));
        ShadowLooper.idleMainLooper();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aBridgePromptRunsOnlyForTheAppsOwnPagesAndAnswersThePage() throws Exception {
        String url = System.getProperty("kashen.server") + "/h5/activity.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WBWebViewActivity.class).putExtra(WBWebViewActivity.EXTRA_URL, url);
        Activity browser = open(intent, WBWebViewActivity.class);
        WBWebView webView = browser.findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null); // as the engine reports it
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        TextView title = browser.findViewById(R.id.tvTitleBarTitle);
        String call = "{\"data\":{\"title\":\"额度攻略\"}}";

        JsPromptResult foreign = new JsPromptResult(r -> { });
        assertTrue(chrome.onJsPrompt(webView, "https://example.com/ad/9001", "_wikjs=setNavBarTitle", call, foreign));
        ShadowLooper.idleMainLooper();
        assertNotEquals("额度攻略", title.getText().toString());

        JsPromptResult own = new JsPromptResult(r -> { });
        assertTrue(chrome.onJsPrompt(webView, url, "_wikjs=setNavBarTitle", call, own));
        ShadowLooper.idleMainLooper();
        assertEquals("额度攻略", title.getText().toString());
        assertTrue(String.valueOf(own.getStringResult()), String.valueOf(own.getStringResult()).contains("\"code\""));
    }

    @Test
    public void aPageLinkWithAnAppSchemeGoesToTheSystemInsteadOfTheWebView() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WBWebViewActivity.class)
                .putExtra(WBWebViewActivity.EXTRA_URL, System.getProperty("kashen.server") + "/h5/activity.html");
        Activity browser = open(intent, WBWebViewActivity.class);
        WBWebView webView = browser.findViewById(R.id.webView);
        // the page's "call the hotline" link
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:4008205555"));
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("tel:4008205555", next.getDataString());
    }

    private static JsCallback<String> callback(String[] answer) {
        return new JsCallback<String>() {
            public void onProgress(String p) {
            }

            public void onSuccess(String s) {
                answer[0] = s;
            }

            public void complete() {
            }
        };
    }

    private static Activity open(Intent intent, Class<? extends Activity> type) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(300); // answers of the stand-in server arrive on background threads
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return activity;
    }
}
