package com.beltetec.kashen.start;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltetec.kashen.R;
import com.beltetec.kashen.testing.Screens;
import com.beltetec.kashen.ui.HorizontalGuideActivity;
import com.beltetec.kashen.ui.LauncherActivity;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.beltetec.kashen.testing.Screens.find;
import static com.beltetec.kashen.testing.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start under WIKApplication: launcher, guide on a first run, home with the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void firstRunGoesFromLauncherThroughGuideToHomeWithServerData() throws Exception {
        Activity launcher = open(new Intent(), LauncherActivity.class);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HorizontalGuideActivity.class.getName(), next.getComponent().getClassName());

        Activity guide = open(next, HorizontalGuideActivity.class);
        ViewPager pager = find(guide.getWindow().getDecorView(), ViewPager.class);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 400, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 300, 400, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        next = shadowOf(guide).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WIKHomeActivity.class.getName(), next.getComponent().getClassName());

        Activity home = open(next, WIKHomeActivity.class);
        // A hot thread title of stubs/data/start.json, shown by the home tab once the server answered.
        assertTrue(shows(home.getWindow().getDecorView(), "招行白金卡提额经验分享"));
        // and the recommend feed below the tabs shows the same seed thread with its text.
        assertTrue(shows(home.findViewById(R.id.viewPagerHTHomeTab), "用卡半年，提额两次，说说我的做法。"));
    }

    @Test
    public void loanAndCardTabsShowTheServersProducts() throws Exception {
        Activity home = open(new Intent(), WIKHomeActivity.class);
        home.findViewById(R.id.radio_button_loan).performClick();
        idle();
        assertTrue(shows(home.getWindow().getDecorView(), "闪电贷")); // a loan of stubs/data/start.json
        home.findViewById(R.id.radio_button_credit_apply).performClick();
        idle();
        assertTrue(shows(home.getWindow().getDecorView(), "招商银行YOUNG卡")); // a card of stubs/data/netk.json
    }

    @Test
    public void userTabShowsAGuestTheLoginPromptAndTheServersMenu() throws Exception {
        Activity home = open(new Intent(), WIKHomeActivity.class);
        home.findViewById(R.id.radio_button_user).performClick();
        idle();
        assertTrue(home.findViewById(R.id.tvUserTabHomeUnlogin).isShown());
        assertFalse(home.findViewById(R.id.llUserTabHomeLoginHeader).isShown());
        assertTrue(shows(home.findViewById(R.id.recyclerViewUserHome), "我的卡包")); // a menu row of stubs/data/start.json
        home.findViewById(R.id.tvUserTabHomeUnlogin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomesThreadsForumAndFeedItemsReachTheirRecords() throws Exception {
        Activity home = open(new Intent(), WIKHomeActivity.class);
        RecyclerView hot = home.findViewById(R.id.rvHome24HotThreadList);
        hot.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity thread = Screens.next(home);
        idle();
        assertTrue(shows(thread.getWindow().getDecorView(), "小额贷款下款记录")); // the hot thread's own details
        home.findViewById(R.id.llHomeLeaderThreadListMore).performClick();
        Activity forum = Screens.next(home);
        idle();
        assertTrue(shows(forum.findViewById(R.id.tvBBSForumThreadCount), "主题: 96")); // the leaders' forum 271, from the server
        RecyclerView feed = home.findViewById(R.id.recyclerViewHTRecommend);
        feed.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("EXTRA_WEBVIEW_URL").endsWith("/page/thread/3002")); // the feed item's page
    }

    @Test
    public void theLauncherShowsTheServersAdOnceItsImageIsKept() throws Exception {
        open(new Intent(), LauncherActivity.class); // asks for the ad and keeps its image
        Activity launcher = open(new Intent(), LauncherActivity.class);
        assertTrue(launcher.findViewById(R.id.llLuncherHasAds).isShown());
    }

    static Activity open(Intent intent, Class<? extends Activity> type) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(300); // answers of the stand-in server arrive on background threads
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

}
