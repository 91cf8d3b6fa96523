package com.beltetec.kashen.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.ui.activity.TaskRemindDialogActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumNormalDetailslActivity;
import com.beltetec.kashen.ui.activity.settings.NotificationActivity;
import com.beltetec.kashen.ui.activity.settings.SafeActivity;
import com.beltetec.kashen.ui.activity.settings.UpdatePasswordActivity;
import com.beltetec.kashen.ui.activity.test.EventTestActivity;
import com.beltetec.kashen.ui.activity.test.WIKBrowserTestActivity;
import com.beltetec.kashen.ui.activity.test.WIKLCTestActivity;
import com.beltetec.kashen.ui.activity.test.WIKMobileInfoActivity;
import com.beltetec.kashen.ui.activity.test.WIKModifyListActivity;
import com.beltetec.kashen.ui.activity.test.WIKPagerActivity;
import com.beltetec.kashen.ui.activity.test.WIKPagerTestActivity;
import com.beltetec.kashen.ui.activity.user.UserLoanRecordActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.beltetec.kashen.testing.Screens.next;
import static com.beltetec.kashen.testing.Screens.await;
import static com.beltetec.kashen.testing.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings, user and engineering screens without a test elsewhere: each opened as its caller opens it, showing its data and doing its main action. */
@RunWith(RobolectricTestRunner.class)
public class UserToolScreensTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eventTestShowsTheEventItPosts() {
        EventTestActivity activity = Robolectric.buildActivity(EventTestActivity.class).setup().get();
        activity.findViewById(R.id.eventestBtnAction).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(text(activity, R.id.eventestTvResult), text(activity, R.id.eventestTvResult).contains("定向城市事件\n\n\nonDbChanged()"));
    }

    @Test
    public void notificationSwitchTurnsPushOffAndHidesTheQuietHours() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.relativelayout_no_disturt).isShown());
        activity.findViewById(R.id.cb_notification_service).performClick();
        assertFalse(WIKConfigManager.getInstance().getBoolean("pushService", true));
        assertFalse(activity.findViewById(R.id.relativelayout_no_disturt).isShown());
        activity = Robolectric.buildActivity(NotificationActivity.class).setup().get(); // reopened: one tap turns it back on
        activity.findViewById(R.id.cb_notification_service).performClick();
        assertTrue(WIKConfigManager.getInstance().getBoolean("pushService", false));
    }

    @Test
    public void safeSettingsShowThePhoneAndOpenThePasswordChange() throws Exception {
        Sessions.loginWik();
        SafeActivity activity = Robolectric.buildActivity(SafeActivity.class).setup().get();
        assertTrue(shows(activity.getWindow().getDecorView(), "138****8000"));
        activity.findViewById(R.id.textview_safe_setting_update_password).performClick();
        next(activity, UpdatePasswordActivity.class);
    }

    @Test
    public void pageListOpensTheTaskReminderWithItsSubject() throws Exception {
        Sessions.login();
        WIKPagerTestActivity pages = Robolectric.buildActivity(WIKPagerTestActivity.class).setup().get();
        ListView rows = pages.findViewById(R.id.pullRefreshListTest);
        rows.performItemClick(null, rows.getCount() - 1, 0);
        TaskRemindDialogActivity activity = next(pages, TaskRemindDialogActivity.class);
        assertEquals("标题", text(activity, R.id.tvTaskRemindDialogContent));
    }

    @Test
    public void loanRecordListsTheServersLoansAndOpensOne() throws Exception {
        Sessions.login();
        UserLoanRecordActivity activity = Robolectric.buildActivity(UserLoanRecordActivity.class).setup().get();
        await(() -> shows(activity.getWindow().getDecorView(), "闪电贷"));
        assertTrue(shows(activity.getWindow().getDecorView(), "随借随还"));
        RecyclerView list = activity.findViewById(R.id.recyclerLoanHistory);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getExtras().toString(), page.getExtras().toString().contains("/page/loan/1"));
    }

    @Test
    public void modifyListKeepsTheFeedSwitchAndOpensTheBrowserTest() throws Exception {
        WIKModifyListActivity list = Robolectric.buildActivity(WIKModifyListActivity.class).setup().get();
        ((SwitchButton) list.findViewById(R.id.switchButtonModelOpenFeedSlotCount)).setChecked(true);
        assertTrue(ConfigManager.getInstance().getBoolean("key_is_open_feed_slot_count", false));
        list.findViewById(R.id.tvModelWeb).performClick();
        WIKBrowserTestActivity activity = next(list, WIKBrowserTestActivity.class);
        activity.findViewById(R.id.tvModifyBrowserJump).performClick();
        assertEquals("Url不能为空", Sessions.lastToast());
        ((EditText) activity.findViewById(R.id.edModifyUrl)).setText("wak://app/kashen/bbs/forum/list");
        activity.findViewById(R.id.tvModifyBrowserJump).performClick();
        assertEquals("com.beltetec.kashen.ui.activity.bbs.BBSForumListActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lcTestShowsTheCachedUser() throws Exception {
        Sessions.loginWik();
        WIKLCTestActivity activity = Robolectric.buildActivity(WIKLCTestActivity.class).setup().get();
        activity.findViewById(R.id.api_select_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertTrue(text(activity, R.id.api_result_tv), text(activity, R.id.api_result_tv).contains(Sessions.PHONE));
    }

    @Test
    public void mobileInfoShowsTheUserAndSharesTheText() throws Exception {
        Sessions.login();
        WIKMobileInfoActivity activity = Robolectric.buildActivity(WIKMobileInfoActivity.class).setup().get();
        String info = text(activity, R.id.mobileInfoTv);
        assertTrue(info, info.contains("手机品牌: robolectric") && !info.contains("登录时间: 0\n"));
        activity.findViewById(R.id.lineqrLayoutTitlebarRight).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(info, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pagerListOpensAForumWithTheExtrasItGives() {
        WIKPagerActivity activity = Robolectric.buildActivity(WIKPagerActivity.class).setup().get();
        ((ListView) activity.findViewById(R.id.pullRefreshListTest)).performItemClick(null, 52, 0);
        Intent forum = shadowOf(activity).getNextStartedActivity();
        assertEquals(BBSForumNormalDetailslActivity.class.getName(), forum.getComponent().getClassName());
        assertEquals("137", forum.getStringExtra(BBSForumNormalDetailslActivity.EXTRA_FORUMID));
    }
}
