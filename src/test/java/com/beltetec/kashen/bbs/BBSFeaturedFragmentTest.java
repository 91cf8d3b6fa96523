package com.beltetec.kashen.bbs;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.bbs.BBSNewHomeActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static com.beltetec.kashen.testing.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The forum home's featured page: the hot threads the server holds, a tap opens the thread. */
@RunWith(RobolectricTestRunner.class)
public class BBSFeaturedFragmentTest {

    @Test
    public void featuredThreadsOpenTheirThread() throws Exception {
        BBSNewHomeActivity activity = Robolectric.buildActivity(BBSNewHomeActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.bbs_tab_home_listview) != null
                && ((ListView) activity.findViewById(R.id.bbs_tab_home_listview)).getAdapter().getCount() > 0);
        ListView threads = activity.findViewById(R.id.bbs_tab_home_listview);
        threads.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        threads.layout(0, 0, 480, 3000);
        View first = threads.getChildAt(0);
        assertEquals("网贷记录会影响信用卡审批吗", ((TextView) first.findViewById(R.id.bbs_unlog_home_title)).getText().toString());
        threads.performItemClick(first, 0, 0);
        assertEquals(BBSThreadDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
