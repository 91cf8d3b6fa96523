package com.beltetec.kashen.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.ArticleEntity;
import com.beltetec.kashen.ui.activity.MineTaskActivity;
import com.beltetec.kashen.ui.activity.settings.ProblemActivity;
import com.beltetec.kashen.ui.activity.webview.WebViewActivity;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.utils.UIUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static com.beltetec.kashen.testing.Screens.next;
import static com.beltetec.kashen.testing.Screens.texts;
import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's screens opened the way their callers open them show the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    @Test
    public void problemPageShowsItsTitleAndGoesBack() {
        ProblemActivity activity = Robolectric.buildActivity(ProblemActivity.class).setup().get();
        assertEquals("常见问题", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.iv_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void articleOpenedFromItsListShowsTheServersText() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleEntity article = new ArticleEntity();
        article.setArticleId("401");
        UIUtils.openArticleDetailsPage(caller, "详情", article);
        Activity activity = next(caller);
        TextView title = activity.findViewById(R.id.credit_article_detail_title_tv);
        await(() -> title.isShown());
        assertEquals("新手办卡指南", title.getText().toString());
    }

    @Test
    public void todaysTasksShowTheServersTasks() throws Exception {
        Sessions.loginWik();
        MineTaskActivity activity = Robolectric.buildActivity(MineTaskActivity.class).setup().get();
        await(() -> texts(activity.getWindow().getDecorView()).contains("每日签到"));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("发帖"));
    }

    @Test
    public void taskReminderShowsItsSubjectAndOpensItsPage() throws Exception {
        Sessions.login();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentNavigator.openTaskDialog(caller, "完成今日签到", System.getProperty("kashen.server") + "/page/url/1");
        Activity dialog = next(caller);
        assertEquals("完成今日签到", ((TextView) dialog.findViewById(R.id.tvTaskRemindDialogContent)).getText().toString());
        dialog.findViewById(R.id.llTaskRemindDialog).performClick();
        assertTrue(dialog.isFinishing());
        assertTrue(shadowOf(dialog).getNextStartedActivity() != null);
    }

    @Test
    public void productPageOpensTheAddressTheServerGives() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", "1");
        IntentNavigator.openCreditListPage(caller, params);
        Activity activity = next(caller);
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getStringExtra(WebViewActivity.EXTRA_URL).startsWith(System.getProperty("kashen.server") + "/page/"));
    }

}
