package com.beltetec.kashen.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.bbs.BBSTopicEntity;
import com.beltetec.kashen.ui.activity.bbs.BBSExpertInterviewActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumBankDetailActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumNormalDetailslActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumUserListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSHotTopicThreadListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSSaleHomeActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadClassListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSTopicDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserPostListActivity;
import com.beltetec.kashen.user.Sessions;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.beltetec.kashen.testing.Screens.await;
import static com.beltetec.kashen.testing.Screens.shows;
import static com.beltetec.kashen.testing.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older forum pages (bank and plain forums, moderators, sales, topics, an interview) with the server's data. */
@RunWith(RobolectricTestRunner.class)
public class BBSForumPagesTest {

    /** Opens the screen as its callers do and waits until it lays out a text the server holds. */
    static Activity openShowing(Class<? extends Activity> screen, Intent intent, String text) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 80 && !shows(root, text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 4000);
        }
        assertTrue(text + texts(root), shows(root, text));
        return activity;
    }

    @Test
    public void bankForumShowsItsClassesAndThreads() throws Exception {
        Activity forum = openShowing(BBSForumBankDetailActivity.class,
                new Intent().putExtra("fid", "11").putExtra("title", "招商银行").putExtra("bankId", "1"), "招行信用卡半年提额经验");
        assertTrue(shows(forum.getWindow().getDecorView(), "用卡心得"));
    }

    @Test
    public void bankForumClassPickedAfterPagingLoadsFromItsFirstPage() throws Exception {
        BBSForumBankDetailActivity forum = (BBSForumBankDetailActivity) openShowing(BBSForumBankDetailActivity.class,
                new Intent().putExtra("fid", "11").putExtra("title", "招商银行").putExtra("bankId", "1"), "招行信用卡半年提额经验");
        PullToRefreshListView pull = forum.findViewById(R.id.bbs_some_board_detail_listview);
        View loading = forum.findViewById(R.id.bbs_bank_detail_progressbar);
        forum.onPullUpToRefresh(pull); // page 2 is empty
        await(() -> loading.getVisibility() == View.GONE);
        // a class tapped in the grid: its first page holds a thread, so pulling up asks for its second
        BBSMoreScreensTest.tapRow(forum, "用卡心得");
        await(() -> loading.getVisibility() == View.GONE);
        forum.onPullUpToRefresh(pull);
        await(() -> loading.getVisibility() == View.GONE);
        // and the same for a class picked on the full class list page
        forum.findViewById(R.id.bbs_bank_detail_more_type).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(forum).getNextStartedActivityForResult();
        Activity classes = openShowing(BBSThreadClassListActivity.class, pick.intent, "用卡心得");
        BBSMoreScreensTest.tapRow(classes, "用卡心得");
        shadowOf(forum).receiveResult(pick.intent, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        await(() -> loading.getVisibility() == View.GONE);
        forum.onPullUpToRefresh(pull);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedCustomToast("没有更多数据了", R.id.message));
    }

    @Test
    public void bankForumReloadedAfterASentThreadListsEachThreadOnce() throws Exception {
        Sessions.loginWik();
        Activity forum = openShowing(BBSForumBankDetailActivity.class,
                new Intent().putExtra("fid", "11").putExtra("title", "招商银行").putExtra("bankId", "1"), "招行信用卡半年提额经验");
        ListView threads = ((PullToRefreshListView) forum.findViewById(R.id.bbs_some_board_detail_listview)).getRefreshableView();
        View loading = forum.findViewById(R.id.bbs_bank_detail_progressbar);
        int rows = threads.getAdapter().getCount();
        forum.findViewById(R.id.bbs_board_post_threads).performClick();
        shadowOf(forum).receiveResult(shadowOf(forum).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        await(() -> loading.getVisibility() == View.GONE);
        assertEquals(rows, threads.getAdapter().getCount());
    }

    @Test
    public void bankForumClassWithoutThreadsListsNoneOfTheLastOnes() throws Exception {
        Activity forum = openShowing(BBSForumBankDetailActivity.class,
                new Intent().putExtra("fid", "11").putExtra("title", "招商银行").putExtra("bankId", "1"), "招行信用卡半年提额经验");
        ListView threads = ((PullToRefreshListView) forum.findViewById(R.id.bbs_some_board_detail_listview)).getRefreshableView();
        View loading = forum.findViewById(R.id.bbs_bank_detail_progressbar);
        BBSMoreScreensTest.tapRow(forum, "申卡进度"); // a class the server holds no thread of
        await(() -> loading.getVisibility() == View.GONE);
        assertEquals(0, ((HeaderViewListAdapter) threads.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void forumShowsItsThreadsAndItsModerators() throws Exception {
        openShowing(BBSForumNormalDetailslActivity.class,
                new Intent().putExtra(BBSForumNormalDetailslActivity.EXTRA_FORUMID, "12").putExtra(BBSForumNormalDetailslActivity.EXTRA_TITLE, "提额交流"), "临时额度到底要不要用");
        openShowing(BBSForumUserListActivity.class,
                new Intent().putExtra("BBS_FORUM_MODERATOR_ID", "12").putExtra("BBS_FORUM_TYPE", 1), "提额达人");
    }

    @Test
    public void userPostListShowsTheUsersThreads() throws Exception {
        openShowing(BBSUserPostListActivity.class,
                new Intent().putExtra("BBS_USER_POST_LIST_BBSUID", "10002").putExtra("BBS_USER_POST_LIST_FROMTYPE", 1), "招行信用卡半年提额经验");
    }

    @Test
    public void saleHomeListsTheServersSales() throws Exception {
        openShowing(BBSSaleHomeActivity.class, new Intent(), "招行周三五折");
    }

    @Test
    public void topicPageShowsTheTopicsThreads() throws Exception {
        BBSTopicEntity topic = new BBSTopicEntity();
        topic.setId("301");
        Intent intent = new Intent().putExtra(BBSTopicEntity.class.getCanonicalName(), topic);
        openShowing(BBSTopicDetailsActivity.class, intent, "招行信用卡半年提额经验");
        // the hot topic page holds the same list under its sort tabs
        openShowing(BBSHotTopicThreadListActivity.class, intent, "招行信用卡半年提额经验");
    }

    @Test
    public void expertInterviewShowsItsExpert() throws Exception {
        openShowing(BBSExpertInterviewActivity.class, new Intent().putExtra(BBSExpertInterviewActivity.EXTRA_TID, "5001"), "王顾问");
    }
}
