package com.beltetec.kashen.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.bbs.BBSForumDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.beltetec.kashen.testing.Screens.await;
import static com.beltetec.kashen.testing.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All forums from the server, a forum's page with its threads, and the taps that lead on. */
@RunWith(RobolectricTestRunner.class)
public class BBSForumListTest {

    static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void forumListOpensAForumWhoseThreadsOpenTheirPage() throws Exception {
        BBSForumListActivity list = Robolectric.buildActivity(BBSForumListActivity.class,
                new Intent().putExtra("bbs_all_forum_list_from", 1)).setup().get();
        RecyclerView forums = list.findViewById(R.id.rvBBSForumList);
        await(() -> forums.getChildCount() > 0);
        View forum = forums.getChildAt(0);
        assertEquals("招商银行", text(forum, R.id.tvBBSAllForumItemTitle).getText().toString());
        forum.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(BBSForumDetailsActivity.class.getName(), next.getComponent().getClassName());

        BBSForumDetailsActivity details = Robolectric.buildActivity(BBSForumDetailsActivity.class, next).setup().get();
        RecyclerView threads = details.findViewById(R.id.rvRefreshBBSForumDetailsThreadClassList);
        await(() -> threads.getChildCount() > 0);
        assertEquals("招商银行", ((TextView) details.findViewById(R.id.tvBBSForumName)).getText().toString());
        View thread = threads.getChildAt(0);
        assertEquals("招行信用卡半年提额经验", text(thread, R.id.tvBBSThreadTestItemTitle).getText().toString());
        thread.performClick();
        next = shadowOf(details).getNextStartedActivity();
        assertEquals(BBSThreadDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("BBS_THREAD_DETAIL_THREAD_ID"));
    }

    @Test
    public void forumGroupNamedByTheLinkIsTheTabShownUntilTheUserPicksAnother() throws Exception {
        ActivityController<BBSForumListActivity> controller = Robolectric.buildActivity(BBSForumListActivity.class,
                new Intent().putExtra(BBSForumListActivity.EXTRA_GID, "2").putExtra(BBSForumListActivity.EXTRA_FROM, 1)).setup();
        ViewPager pager = controller.get().findViewById(R.id.vpBBSAllForumList);
        await(() -> pager.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("贷款", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
        // the tab the user picks stays when the page comes back
        pager.setCurrentItem(1);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("信用卡", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
    }

    @Test
    public void signingInOnAForumPageShowsNoLeaderBoardOutsideTheLeadersForum() throws Exception {
        Activity forum = BBSForumPagesTest.openShowing(BBSForumDetailsActivity.class,
                new Intent().putExtra("fid", "12").putExtra("title", "提额交流"), "+ 关注");
        View leaders = forum.findViewById(R.id.llBBSForumDetailLeaderView);
        BBSThreadScreensTest.login();
        await(() -> leaders.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, leaders.getVisibility());
    }

    @Test
    public void theLeadersForumListsItsLeaders() throws Exception {
        Activity forum = BBSForumPagesTest.openShowing(BBSForumDetailsActivity.class,
                new Intent().putExtra("fid", "271").putExtra("title", "信用卡大师"), "+ 关注");
        RecyclerView leaders = forum.findViewById(R.id.rvBBSForumDetailLeaderView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the leaders are asked for 100 ms after the page opens
        await(() -> {
            leaders.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            leaders.layout(0, 0, 480, 400);
            return shows(leaders, "提额达人");
        });
        assertTrue(shows(leaders, "提额达人"));
    }
}
