package com.beltetec.kashen.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static com.beltetec.kashen.testing.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's forum tab: the newest threads the server holds. */
@RunWith(RobolectricTestRunner.class)
public class BBSForumTabTest {

    @Test
    public void forumTabListsTheServersThreads() throws Exception {
        WIKHomeActivity home = Robolectric.buildActivity(WIKHomeActivity.class,
                new Intent().putExtra(WIKHomeActivity.EXTRA_INDEX, WIKHomeActivity.TAB_BBS)).setup().get();
        RecyclerView threads = home.findViewById(R.id.rvRefreshBBSHomeCreditThreadList);
        await(() -> threads.getChildCount() > 1);
        assertTrue(threads.getHeight() > 0);
        View first = threads.getChildAt(0);
        assertEquals("招行信用卡半年提额经验", ((TextView) first.findViewById(R.id.tvBBSThreadTestItemTitle)).getText().toString());
        first.performClick();
        assertEquals(BBSThreadDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
