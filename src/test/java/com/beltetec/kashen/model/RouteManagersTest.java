package com.beltetec.kashen.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.model.request.RequestHeaders;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.open.creditreport.CRWebViewActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSNewThreadDetailActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadDetailActivity;
import com.beltetec.kashen.ui.activity.login.LoginActivity;
import com.beltetec.kashen.ui.activity.settings.NotificationActivity;
import com.beltetec.kashen.ui.activity.settings.WAKErrorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two URL routers (a wak:// link opens the screen its path names, with the ids of its query) and the server answers routed through them. */
@RunWith(RobolectricTestRunner.class)
public class RouteManagersTest {

    @Test
    public void aRouteOpensTheScreenItNamesAndAnUnknownOneTheErrorPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        URLRouteManager.openUrl(host, " wak://app/kashen/bbs/forum/normal/details?tid=7 ");
        Intent thread = shadowOf(host).getNextStartedActivity();
        assertEquals(BBSThreadDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("7", thread.getStringExtra("BBS_THREAD_DETAIL_THREAD_ID"));

        // a reply of the thread needs the user: a logged-out one is sent to login
        URLRouteManager.openUrl(host, "wak://app/kashen/bbs/forum/normal/details?tid=7&pid=3");
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        URLRouteManager.openUrl(host, "wak://app/kashen/no/such/page");
        WAKErrorActivity error = Robolectric.buildActivity(WAKErrorActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("wak://app/kashen/no/such/page", ((TextView) error.findViewById(R.id.tvWAKErrorUrl)).getText().toString());

        // a link kept for after login (the app's landing page) is one whose page needs the user
        assertTrue(URLRouteManager.requiresLogin("wak://app/kashen/user/edit"));
        assertTrue(URLRouteManager.requiresLogin("wak://app/kashen/bbs/forum/normal/details?tid=7&pid=3"));
        assertFalse(URLRouteManager.requiresLogin("wak://app/kashen/bbs/forum/normal/details?tid=7"));
        assertFalse(URLRouteManager.requiresLogin("wak://app/kashen/user/login"));
    }

    @Test
    public void theCreditReportRouteOpensItsWebPageOnTheGivenUrl() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String page = System.getProperty("kashen.server") + "/h5/report.html";
        URLRouteManager.openUrl(host, "wak://app/kashen/open/creditReport/web?url=" + Uri.encode(page));
        CRWebViewActivity report = Robolectric.buildActivity(CRWebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(page, shadowOf((WebView) report.findViewById(R.id.crWebView)).getLastLoadedUrl());
    }

    @Test
    public void theCreditReportPageLeavesAFileInputItCannotFillToTheWebView() {
        CRWebViewActivity report = Robolectric.buildActivity(CRWebViewActivity.class).setup().get();
        WebView web = report.findViewById(R.id.crWebView);
        boolean[] answered = {false};
        boolean handled = shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> answered[0] = true,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[]{".pdf"}; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });
        // a client that takes the input (true) must answer it; else the page's file inputs stay blocked
        assertTrue(!handled || answered[0]);
    }

    @Test
    public void aServerAnswerEndingTheLoginOrNamingARedirectActsOnTheTopScreen() {
        NotificationActivity top = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        BaseResult<Object> expired = new BaseResult<>();
        expired.setCode(RequestHeaders.CODE_TOKEN_INVALID);
        ResponseInterceptManager.getInstance().onInterceptNetResponse(null, expired);
        assertEquals(LoginActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());

        BaseResult<Object> redirected = new BaseResult<>();
        redirected.setCode(200);
        redirected.setRedirect("wak://app/kashen/bbs/forum/normal/details?tid=9");
        ResponseInterceptManager.getInstance().onInterceptNetResponse(null, redirected);
        assertEquals("9", shadowOf(top).getNextStartedActivity().getStringExtra("BBS_THREAD_DETAIL_THREAD_ID"));

        Robolectric.buildActivity(NotificationActivity.class).setup(); // one page of a kind: the first one closes
        assertTrue(top.isFinishing());
        ActivityController<NotificationActivity> last = Robolectric.buildActivity(NotificationActivity.class).setup();
        assertSame(last.get(), ActivityStackManager.getInstance().getTopActivity());
        last.destroy();
        assertNotSame(last.get(), ActivityStackManager.getInstance().getTopActivity());
    }

    @Test
    public void theWikRouterOpensTheThreadMarkedReadAndIgnoresAnUnknownPath() {
        NotificationActivity host = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        WIKURLRouteManager.openWAKUrl(host, "wak://app/kashen/bbs/forum/normal/details?tid=71");
        Intent thread = shadowOf(host).getNextStartedActivity();
        assertEquals(BBSNewThreadDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("71", thread.getStringExtra("BBS_THREAD_DETAIL_THREAD_ID"));
        assertTrue(WIKDbManager.getInstance().queryBBSThreadReadState("71"));
        assertFalse(WIKDbManager.getInstance().queryBBSThreadReadState("72"));

        WIKURLRouteManager.openWAKUrl(host, "wak://app/kashen/no/such/page");
        WIKURLRouteManager.openWAKUrl(host, "http://app/kashen/bbs/forum/normal/details?tid=72");
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
