package com.beltetec.kashen.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.beltetec.kashen.ui.activity.webview.ApplyCardWebViewActivity;
import com.beltetec.kashen.ui.activity.webview.FeedbackWebViewActivity;
import com.beltetec.kashen.ui.activity.webview.LoanWebViewActivity;
import com.beltetec.kashen.ui.activity.webview.WebViewActivity;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.utils.UIUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user's web view screens load the page they are handed. */
@RunWith(RobolectricTestRunner.class)
public class UserWebViewsTest {

    @Test
    public void eachScreenLoadsTheUrlItIsHanded() {
        String url = System.getProperty("kashen.server") + "/page/url/1";
        for (Class<? extends Activity> screen : java.util.Arrays.asList(WebViewActivity.class,
                ApplyCardWebViewActivity.class, FeedbackWebViewActivity.class, LoanWebViewActivity.class)) {
            Intent intent = new Intent().putExtra("EXTRA_WEBVIEW_URL", url).putExtra("EXTRA_WEBVIEW_TITLE", "页面");
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            assertEquals(screen.getSimpleName(), url, shadowOf(webView(activity.getWindow().getDecorView())).getLastLoadedUrl());
        }
    }

    @Test
    public void feedbackSendsTheContactOfTheUserSignedInNow() throws Exception {
        Sessions.loginWik();
        FeedbackAgent earlier = new FeedbackAgent(org.robolectric.RuntimeEnvironment.getApplication());
        UserInfo info = new UserInfo();
        info.setContact(new java.util.HashMap<>(java.util.Collections.singletonMap("userId", "another-user")));
        earlier.setUserInfo(info);
        earlier.updateUserInfo();
        Intent intent = new Intent().putExtra("EXTRA_WEBVIEW_URL", System.getProperty("kashen.server") + "/page/url/1");
        FeedbackWebViewActivity activity = Robolectric.buildActivity(FeedbackWebViewActivity.class, intent).setup().get();
        UIUtils.openUserFeedbackPage(activity);
        String userId = LoginUserDbUtils.getInstance().getLoginUserInfo().getUserId();
        await(() -> userId.equals(sentUserId()));
        assertEquals(userId, sentUserId());
    }

    private static String sentUserId() {
        return new FeedbackAgent(org.robolectric.RuntimeEnvironment.getApplication()).getUserInfo().getContact().get("userId");
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
