package com.beltetec.kashen.bbs;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.bbs.BBSExperHomeActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSExperInterviewListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSExpertInforDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSNewExpertDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSTalkDetailActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSTalkListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.beltetec.kashen.testing.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The expert interviews and the talks the server holds, a tap opening the one picked. */
@RunWith(RobolectricTestRunner.class)
public class BBSTalkAndInterviewListTest {

    /** The first row of the screen's list once the server answered, after it is tapped. */
    static View tapFirstRow(Activity activity, int listId) throws InterruptedException {
        ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
        for (int i = 0; i < 60 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
        }
        View row = list.getChildAt(0);
        list.performItemClick(row, 0, 0);
        return row;
    }

    @Test
    public void interviewListOpensTheInterview() throws Exception {
        Activity activity = Robolectric.buildActivity(BBSExperInterviewListActivity.class).setup().get();
        View row = tapFirstRow(activity, R.id.bbs_all_expert_pull_listivew);
        assertEquals("信用卡提额专家在线答疑", ((TextView) row.findViewById(R.id.bbs_expert_title)).getText().toString());
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BBSNewExpertDetailsActivity.class.getName(), next.getComponent().getClassName());
        // the interview's page shows its expert from the server
        Activity interview = Robolectric.buildActivity(BBSNewExpertDetailsActivity.class, next).setup().get();
        for (int i = 0; i < 60 && !shows(interview.getWindow().getDecorView(), "王顾问"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(interview.getWindow().getDecorView(), "王顾问"));
    }

    @Test
    public void talkListOpensTheTalk() throws Exception {
        Activity activity = Robolectric.buildActivity(BBSTalkListActivity.class).setup().get();
        View row = tapFirstRow(activity, R.id.listviewBbsTopicList);
        assertEquals("网贷记录会影响信用卡审批吗", ((TextView) row.findViewById(R.id.textViewBbsTopicListItemTitle)).getText().toString());
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BBSTalkDetailActivity.class.getName(), next.getComponent().getClassName());
        // the talk's page shows it with its replies from the server
        Activity talk = Robolectric.buildActivity(BBSTalkDetailActivity.class, next).setup().get();
        for (int i = 0; i < 60 && !shows(talk.getWindow().getDecorView(), "最近想申卡，但之前有几笔网贷，会不会被拒？"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(talk.getWindow().getDecorView(), "最近想申卡，但之前有几笔网贷，会不会被拒？"));
    }

    @Test
    public void interviewHomeShowsTheCurrentInterviewAndItsExpert() throws Exception {
        Activity home = Robolectric.buildActivity(BBSExperHomeActivity.class).setup().get();
        for (int i = 0; i < 60 && !shows(home.getWindow().getDecorView(), "信用卡提额专家在线答疑"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(home.getWindow().getDecorView(), "信用卡提额专家在线答疑"));
        assertTrue(shows(home.getWindow().getDecorView(), "王顾问"));
    }

    @Test
    public void expertPageListsTheExpertsInterviews() throws Exception {
        Activity expert = Robolectric.buildActivity(BBSExpertInforDetailsActivity.class,
                new android.content.Intent().putExtra(BBSExpertInforDetailsActivity.BBS_EXPERINFO_DETAILS_ID, "10003")).setup().get();
        for (int i = 0; i < 60 && !shows(expert.getWindow().getDecorView(), "王顾问"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(expert.getWindow().getDecorView(), "王顾问"));
        assertTrue(shows(expert.getWindow().getDecorView(), "信用卡提额专家在线答疑"));
    }

}
