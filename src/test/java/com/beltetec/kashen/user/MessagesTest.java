package com.beltetec.kashen.user;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.MineMessageActivity;
import com.beltetec.kashen.ui.activity.user.UserNotifyListActivity;
import com.beltetec.kashen.ui.activity.user.message.UMInviteListActivity;
import com.beltetec.kashen.ui.activity.user.message.UMHomeActivity;
import com.beltetec.kashen.ui.activity.user.message.UMSystemListActivity;
import com.beltetec.kashen.ui.activity.user.message.UMUserListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message centre: its rows open the lists, which show the server's messages; the invites are
 * marked read and the notices deleted on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void homeRowsOpenTheLists() throws Exception {
        Sessions.login();
        UMHomeActivity home = Robolectric.buildActivity(UMHomeActivity.class).setup().get();
        ListView rows = home.findViewById(R.id.lvUMHome);
        rows.performItemClick(null, 0, 0);
        assertEquals(UMUserListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        rows.performItemClick(null, 2, 2);
        Intent system = shadowOf(home).getNextStartedActivity();
        assertEquals(UMSystemListActivity.class.getName(), system.getComponent().getClassName());
        assertEquals("1", system.getStringExtra(UMSystemListActivity.class.getCanonicalName()));
    }

    @Test
    public void systemListShowsTheServersMessages() throws Exception {
        Intent intent = new Intent().putExtra(UMSystemListActivity.class.getCanonicalName(), "1");
        UMSystemListActivity activity = Robolectric.buildActivity(UMSystemListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lvUMSystemList);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.user_message_item_title_tv);
        assertEquals("账单日提醒", title.getText().toString());
    }

    @Test
    public void userListShowsTheServersMessagesAndDeletesThemAll() throws Exception {
        UMUserListActivity activity = Robolectric.buildActivity(UMUserListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvUserMessage);
        await(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.llUserMessageListFooterView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wikdlg_left_btn).performClick(); // 确定
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        await(() -> rows.getData().isEmpty());
        assertTrue(rows.getData().isEmpty());
        assertFalse(Sessions.answers("/ks-message-openapi/v1/individual_list", "msgId"));
    }

    @Test
    public void inviteListMarksAllReadOnTheServer() throws Exception {
        UMInviteListActivity activity = Robolectric.buildActivity(UMInviteListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerUserMsgInvite);
        await(() -> list.getAdapter().getItemCount() >= 2);
        activity.findViewById(R.id.lineqrLayoutTitlebarRight).performClick();

        String path = "/ks-message-openapi/v1/individual_list";
        await(() -> "1".equals(isRead(path, 1)));
        assertEquals("1", isRead(path, 1));
    }

    /** The isRead flag of a message in the server's list answer. */
    private static String isRead(String path, int index) {
        try {
            return JsonParser.parseString(Sessions.get(path)).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonArray("list").get(index).getAsJsonObject().get("isRead").getAsString();
        } catch (java.io.IOException e) {
            return null;
        }
    }

    @Test
    public void notifyListOpensANoticeAndDeletesOneThenAllOnTheServer() throws Exception {
        UserNotifyListActivity activity = Robolectric.buildActivity(UserNotifyListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview_mine_message)).getRefreshableView();
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        TextView title = row.findViewById(R.id.usernotify_item_title_tv);
        assertEquals("论坛回复", title.getText().toString());
        // a notice opens what it names: this one its thread
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        assertEquals("1001", shadowOf(activity).getNextStartedActivity().getStringExtra("BBS_THREAD_DETAIL_THREAD_ID"));
        activity.findViewById(R.id.lineqrLayoutTitlebarRight).performClick();
        row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.usernotify_item_delete_tv).performClick();

        await(() -> !Sessions.answers("/v3/push/list", "论坛回复"));
        assertFalse(Sessions.answers("/v3/push/list", "论坛回复"));

        // 清空消息 deletes all of them on the server
        activity.findViewById(R.id.llUserNotifyListFooterView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wikdlg_left_btn).performClick(); // 确定
        await(() -> !Sessions.answers("/v3/push/list", "mid"));
        assertFalse(Sessions.answers("/v3/push/list", "mid"));
    }

    @Test
    public void notifyListStopsPagingAfterAnEmptyPage() throws Exception {
        UserNotifyListActivity activity = Robolectric.buildActivity(UserNotifyListActivity.class).setup().get();
        PullToRefreshListView pull = activity.findViewById(R.id.listview_mine_message);
        Sessions.settle();
        activity.onPullUpToRefresh(pull); // the next page is past the last one: empty
        Sessions.settle();
        activity.onPullUpToRefresh(pull);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有更多数据了", Sessions.lastToast());
    }

    @Test
    public void mineMessagesShowNoRecordAndClearNothing() {
        MineMessageActivity activity = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        String noRecord = activity.getString(R.string.mine_message_no_record);
        assertEquals(noRecord, ((TextView) activity.findViewById(R.id.view_listview_empty_des)).getText().toString());
        activity.findViewById(R.id.tv_right).performClick();
        ListView actions = ShadowDialog.getLatestDialog().findViewById(R.id.lv_listview);
        actions.performItemClick(null, 1, 1);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(noRecord, toast.getText().toString());
    }
}
