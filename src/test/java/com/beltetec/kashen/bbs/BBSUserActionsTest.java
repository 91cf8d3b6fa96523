package com.beltetec.kashen.bbs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.bbs.BBSForumDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumFavoriteListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSReportActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadDetailActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserMessageDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserSignatureDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserSignatureEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.beltetec.kashen.testing.Screens.await;
import static com.beltetec.kashen.testing.Screens.get;
import static com.beltetec.kashen.testing.Screens.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What a signed-in user does in the forum, each kept by the server and shown by the screen that reads it back. */
@RunWith(RobolectricTestRunner.class)
public class BBSUserActionsTest {

    @Before
    public void signIn() throws InterruptedException {
        BBSThreadScreensTest.login();
    }

    /** The view showing the text, or the nearest parent that handles its clicks. */
    static View clickable(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View target = view;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(Activity activity, String text) {
        clickable(activity.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void followingAThreadsAuthorIsShownOnItsNextVisit() throws Exception {
        BBSThreadDetailActivity thread = BBSThreadScreensTest.openThread("1");
        TextView attention = thread.findViewById(R.id.tvThreadDetailAttention);
        await(() -> "关注".equals(attention.getText().toString()));
        attention.performClick();
        await(() -> false);
        TextView again = BBSThreadScreensTest.openThread("1").findViewById(R.id.tvThreadDetailAttention);
        await(() -> !"关注".equals(again.getText().toString()));
        assertEquals("已关注", again.getText().toString());
    }

    @Test
    public void favouritedThreadIsMarkedOnItsNextVisit() throws Exception {
        BBSThreadDetailActivity thread = BBSThreadScreensTest.openThread("1");
        View favourite = thread.findViewById(R.id.imvThreadDetailFavorite);
        assertTrue(!favourite.isSelected());
        favourite.performClick();
        await(favourite::isSelected);
        View again = BBSThreadScreensTest.openThread("1").findViewById(R.id.imvThreadDetailFavorite);
        await(again::isSelected);
        assertTrue(again.isSelected());
    }

    @Test
    public void followedForumIsListedAmongTheFavourites() throws Exception {
        Activity forum = BBSForumPagesTest.openShowing(BBSForumDetailsActivity.class,
                new Intent().putExtra("fid", "12").putExtra("title", "提额交流"), "+ 关注");
        tap(forum, "+ 关注");
        await(() -> false);
        BBSForumPagesTest.openShowing(BBSForumFavoriteListActivity.class, new Intent(), "提额交流");
    }

    @Test
    public void editedSignatureIsReadBack() throws Exception {
        BBSUserSignatureEditActivity edit = Robolectric.buildActivity(BBSUserSignatureEditActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.editTextBbsSettingSignature)).setText("按时还款，额度自来");
        tap(edit, "保存");
        await(edit::isFinishing);
        assertTrue(edit.isFinishing());
        BBSForumPagesTest.openShowing(BBSUserSignatureDetailsActivity.class,
                new Intent().putExtra(BBSUserSignatureDetailsActivity.BBS_SIGNATURE_LINE_USERID, "10001"), "按时还款，额度自来");
    }

    @Test
    public void privateMessageIsKeptInTheConversation() throws Exception {
        Intent intent = new Intent().putExtra(BBSUserMessageDetailsActivity.EXTRA_BBSUID, "10002").putExtra(BBSUserMessageDetailsActivity.EXTRA_AUTHOR_NAME, "提额达人");
        BBSUserMessageDetailsActivity chat = (BBSUserMessageDetailsActivity) BBSForumPagesTest.openShowing(
                BBSUserMessageDetailsActivity.class, intent, "欢迎来到提额交流版");
        ((EditText) chat.findViewById(R.id.editTextMessageList)).setText("请问版主，临时额度能分期吗？");
        chat.findViewById(R.id.textViewMessageListSend).performClick();
        // the sent message's row shows it at once, as the server answers it back
        await(() -> BBSMoreScreensTest.laysOut(chat, "请问版主，临时额度能分期吗？"));
        assertTrue(BBSMoreScreensTest.laysOut(chat, "请问版主，临时额度能分期吗？"));
        BBSForumPagesTest.openShowing(BBSUserMessageDetailsActivity.class, intent, "请问版主，临时额度能分期吗？");
    }

    @Test
    public void reportWithAReasonIsSentAndClosesTheForm() throws Exception {
        BBSReportActivity report = Robolectric.buildActivity(BBSReportActivity.class,
                new Intent().putExtra("forum_id", "11").putExtra("thread_id", "1001")).setup().get();
        tap(report, "提交");
        assertTrue(!report.isFinishing());
        ((RadioButton) ((android.widget.RadioGroup) report.findViewById(R.id.rgBBSReportReason)).getChildAt(0)).setChecked(true);
        tap(report, "提交");
        await(report::isFinishing);
        assertTrue(report.isFinishing());
    }

    @Test
    public void threadDeletedByItsForumsModeratorIsGoneFromLaterReads() throws Exception {
        // the forum profile, as the login screen refreshes it, names the forums the user moderates
        new WikApiManager().requestBBSUserDetails("", (WikApiManager.ApiCallback) null);
        await(() -> !LoginUserDbUtils.getInstance().getUserInfo().getForumEntityList().isEmpty());
        BBSThreadDetailActivity thread = Robolectric.buildActivity(BBSThreadDetailActivity.class,
                new Intent().putExtra("BBS_THREAD_DETAIL_THREAD_ID", "3").putExtra("BBS_THREAD_DETAIL_FROM_FORUM", false)).setup().get();
        View delete = thread.findViewById(R.id.tvThreadDetailDelete);
        await(() -> delete.getVisibility() == View.VISIBLE);
        delete.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView reasons = dialog.findViewById(R.id.recyclerViewBBSThreadDetailDelete);
        reasons.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 480, 800);
        reasons.getChildAt(0).performClick();
        dialog.findViewById(R.id.tvBBSThreadDetailDeleteSure).performClick();
        await(() -> shows(thread.getWindow().getDecorView(), "内容不存在或已被删除"));
        assertTrue(shows(thread.getWindow().getDecorView(), "内容不存在或已被删除"));
        assertFalse(get("/bbs/app/api/v1/user/publishThread").contains("网贷记录会影响信用卡审批吗"));
    }
}
