package com.beltetec.kashen.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.bbs.BBS24HotThreadListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumBankDetailActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSMineInterviewActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSMsgUserReplyDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSNewExpertDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSPersonalCenterActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSSearchHomeActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSSearchResultListActicity;
import com.beltetec.kashen.ui.activity.bbs.BBSTabHomeActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadClassListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadDetailActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadReplyListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadSendResultActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserFollowActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserPostListActivity;
import com.beltetec.kashen.user.Sessions;
import com.beltetec.kashen.util.IntentNavigator;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.beltetec.kashen.bbs.BBSForumPagesTest.openShowing;
import static com.beltetec.kashen.testing.Screens.await;
import static com.beltetec.kashen.testing.Screens.get;
import static com.beltetec.kashen.testing.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other forum screens, each opened as its caller opens it, showing the server's data and doing its main action. */
@RunWith(RobolectricTestRunner.class)
public class BBSMoreScreensTest {

    /** Taps the view showing the text: the nearest one handling clicks, else the list row holding it through its list. */
    static void tapRow(Activity activity, String text) {
        for (View v = find(activity.getWindow().getDecorView(), text); v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the screen, laid out again, shows the text (list rows bind on layout). */
    static boolean laysOut(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return shows(root, text);
    }

    /** The view of the id in the list row showing the text. */
    static View button(Activity activity, String text, int id) {
        View row = find(activity.getWindow().getDecorView(), text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void hotThreadsOpenTheThreadTapped() throws Exception {
        Activity hot = openShowing(BBS24HotThreadListActivity.class, new Intent(), "招行白金卡提额经验分享");
        tapRow(hot, "招行白金卡提额经验分享");
        assertEquals(BBSThreadDetailActivity.class.getName(), next(hot));
    }

    @Test
    public void threadListOpensTheThreadTapped() throws Exception {
        Intent intent = new Intent().putExtra(BBSThreadListActivity.BBS_THREAD_LIST_TYPE, "3").putExtra(BBSThreadListActivity.BBS_THREAD_LIST_FID, "")
                .putExtra(BBSThreadListActivity.BBS_THREAD_LIST_CLASSID, "").putExtra(BBSThreadListActivity.BBS_THREAD_LIST_TITLE, "热门");
        Activity list = openShowing(BBSThreadListActivity.class, intent, "临时额度到底要不要用");
        tapRow(list, "临时额度到底要不要用");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("1002", next.getStringExtra("BBS_THREAD_DETAIL_THREAD_ID"));
    }

    @Test
    public void threadPageKeepsTheFavourite() throws Exception {
        Sessions.loginWik();
        Activity thread = openShowing(BBSThreadDetailsActivity.class,
                new Intent().putExtra(BBSThreadDetailsActivity.BBS_THREAD_DETAIL_THREAD_ID, "1001"), "招行信用卡半年提额经验");
        assertTrue(shows(thread.getWindow().getDecorView(), "请问消费要分散商户吗？"));
        thread.findViewById(R.id.llBBSThreadDetailHeaderCollect).performClick();
        await(() -> shows(thread.getWindow().getDecorView(), "取消收藏"));
        assertTrue(get("/v2/bbs/index.php/favorite/thread").contains("招行信用卡半年提额经验"));
    }

    @Test
    public void threadPageOpensAllItsReplies() throws Exception {
        Activity thread = openShowing(BBSThreadDetailsActivity.class,
                new Intent().putExtra(BBSThreadDetailsActivity.BBS_THREAD_DETAIL_THREAD_ID, "1001"), "招行信用卡半年提额经验");
        thread.findViewById(R.id.llBBSThreadDetailHeaderChat).performClick();
        Intent all = shadowOf(thread).getNextStartedActivityForResult().intent;
        Activity replies = openShowing(BBSThreadReplyListActivity.class, all, "感谢分享，我也试试。");
        assertTrue(shows(replies.getWindow().getDecorView(), "全部回帖"));
    }

    @Test
    public void replyNoticeShowsTheReplyAndSendsAnAnswer() throws Exception {
        BBSThreadScreensTest.login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentNavigator.openBBSMsgUserReplyDetailsPage(host, "1001", "4002");
        Activity notice = openShowing(BBSMsgUserReplyDetailsActivity.class, shadowOf(host).getNextStartedActivity(), "请问消费要分散商户吗？");
        assertTrue(shows(notice.getWindow().getDecorView(), "招行信用卡半年提额经验"));
        notice.findViewById(R.id.tvBBSMsgUserReplyDetailsSend).performClick();
        PopupWindow reply = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) reply.getContentView().findViewById(R.id.etPopBbsThreadDetailReplyInput)).setText("不用刻意分散，正常消费就好");
        reply.getContentView().findViewById(R.id.tvPopBBSReplySend).performClick();
        await(() -> false);
        assertTrue(get("/bbs/app/api/v1/user/replyPost").contains("不用刻意分散，正常消费就好"));
    }

    @Test
    public void personalCenterShowsTheUserAndOpensTheirThreads() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentNavigator.openBBSPersonalCenterPageByUid(host, "10002");
        Activity center = openShowing(BBSPersonalCenterActivity.class, shadowOf(host).getNextStartedActivity(), "提额达人");
        center.findViewById(R.id.bbs_center_thread_count).performClick();
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(BBSUserPostListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", next.getStringExtra("BBS_USER_POST_LIST_BBSUID"));
    }

    @Test
    public void followListUnfollowsAfterConfirmingAndAFanIsFollowedBack() throws Exception {
        BBSThreadScreensTest.login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentNavigator.openBBSUserFollowPage(host, "", "subscriber");
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity follows = openShowing(BBSUserFollowActivity.class, intent, "理财老张");
        button(follows, "理财老张", R.id.tvBBSUserSubscriber).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wikdlg_left_btn).performClick();
        await(() -> false);
        assertFalse(get("/bbs/app/api/v1/follow/list?type=1").contains("理财老张"));
        assertFalse(laysOut(follows, "理财老张"));

        // my fans: one not followed back is followed from their row
        ((androidx.viewpager.widget.ViewPager) follows.findViewById(R.id.vpBBSUserFollow)).setCurrentItem(1);
        await(() -> laysOut(follows, "额度管家"));
        button(follows, "额度管家", R.id.tvBBSUserFollower).performClick();
        await(() -> false);
        assertTrue(get("/bbs/app/api/v1/follow/list?type=1").contains("额度管家"));
        laysOut(follows, "额度管家");
        assertEquals("互相关注", ((TextView) button(follows, "额度管家", R.id.tvBBSUserFollower)).getText().toString());
    }

    @Test
    public void searchHomeSearchesTheHotWordTapped() throws Exception {
        Activity search = openShowing(BBSSearchHomeActivity.class, new Intent(), "临时额度到底要不要用");
        tapRow(search, "临时额度到底要不要用");
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(BBSSearchResultListActicity.class.getName(), next.getComponent().getClassName());
        assertEquals("临时额度到底要不要用", next.getStringExtra("keys"));
    }

    @Test
    public void forumTabHomeOpensAFavouriteForum() throws Exception {
        Sessions.loginWik();
        Activity home = openShowing(BBSTabHomeActivity.class, new Intent(), "招商银行");
        tapRow(home, "招商银行");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BBSForumBankDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("fid"));
    }

    @Test
    public void forumTabHomeSignedOutShowsTheBadgesTheThreadsTagNames() throws Exception {
        Activity home = openShowing(BBSTabHomeActivity.class, new Intent(), "网贷记录会影响信用卡审批吗");
        ListView threads = ((PullToRefreshListView) home.findViewById(R.id.bbs_tab_home_listview)).getRefreshableView();
        int first = threads.getHeaderViewsCount();
        ((BBSThreadEntity) threads.getAdapter().getItem(first)).setIconTagStr("2"); // good, neither praised nor with pictures
        View row = threads.getAdapter().getView(first, null, threads);
        assertEquals(View.GONE, row.findViewById(R.id.bbs_home_praise_type).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.bbs_home_jing_type).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.bbs_home_bitmap_type).getVisibility());
    }

    @Test
    public void threadClassPickedIsHandedBack() throws Exception {
        Activity classes = openShowing(BBSThreadClassListActivity.class,
                new Intent().putExtra("BBS_THREAD_CLASSIFY_FORUMID", "11").putExtra("BBS_THREAD_CLASSIFY_FROM_TYPE", 2), "申卡进度");
        tapRow(classes, "申卡进度");
        assertTrue(classes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(classes).getResultCode());
        assertEquals("申卡进度", ((com.beltetec.kashen.entity.common.ThreadClassEntity) shadowOf(classes).getResultIntent()
                .getSerializableExtra(BBSThreadClassListActivity.BBS_THREAD_CLASSIFY_BEAN)).getName());
    }

    @Test
    public void sendResultInvitesAForumUser() throws Exception {
        BBSThreadScreensTest.login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentNavigator.openBBSThreadSendResultPage(host, "11", "招商银行", "", "", "1001", true, true, "", "", "", "", "", null);
        Activity result = openShowing(BBSThreadSendResultActivity.class, shadowOf(host).getNextStartedActivity(), "额度管家");
        View row = find(result.getWindow().getDecorView(), "额度管家");
        while (row.findViewById(R.id.tvSendResultInvite) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tvSendResultInvite).performClick();
        await(() -> laysOut(result, "已邀请"));
        assertTrue(laysOut(result, "已邀请"));
    }

    @Test
    public void interviewKeptFromItsPageIsListedAmongMine() throws Exception {
        Sessions.loginWik();
        Activity interview = openShowing(BBSNewExpertDetailsActivity.class, new Intent().putExtra(BBSNewExpertDetailsActivity.EXTRA_TID, "5001"), "王顾问");
        interview.findViewById(R.id.bbs_expert_details_menu).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(shows(menu, "全部访谈"));
        menu.findViewById(R.id.bbs_new_expert_collect).performClick();
        await(() -> false);
        openShowing(BBSMineInterviewActivity.class, new Intent(), "信用卡提额专家在线答疑");
    }

    @Test
    public void questionAskedInAnInterviewIsListedAmongMyQuestions() throws Exception {
        Sessions.loginWik();
        Activity interview = openShowing(BBSNewExpertDetailsActivity.class, new Intent().putExtra(BBSNewExpertDetailsActivity.EXTRA_TID, "5001"), "王顾问");
        ((EditText) interview.findViewById(R.id.bbs_expert_editer)).setText("分期还款会不会影响下次提额？");
        interview.findViewById(R.id.bbs_expert_post).performClick();
        await(() -> laysOut(interview, "分期还款会不会影响下次提额？"));
        assertTrue(laysOut(interview, "分期还款会不会影响下次提额？"));
        // the question-type popup's 我的问题 lists it again
        interview.findViewById(R.id.bbs_expert_type_down).performClick();
        View types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(shows(types, "只看有解答"));
        types.findViewById(R.id.bbs_new_expert_pp_my).performClick();
        await(() -> false);
        assertTrue(laysOut(interview, "我的问题"));
        assertTrue(laysOut(interview, "分期还款会不会影响下次提额？"));
    }

    @Test
    public void myFavouriteThreadsOpenedOfflineShowTheNetworkError() throws Exception {
        Sessions.loginWik();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity list = Robolectric.buildActivity(BBSUserPostListActivity.class, new Intent()
                .putExtra(BBSUserPostListActivity.BBS_USER_POST_LIST_BBSUID, LoginUserDbUtils.getInstance().getLoginUserBbsUid())
                .putExtra(BBSUserPostListActivity.BBS_USER_POST_LIST_FROMTYPE, BBSUserPostListActivity.BBS_USER_POST_LIST_FAVORITE_TYPE)).setup().get();
        assertTrue(laysOut(list, list.getString(R.string.net_fail)));
    }

    @Test
    public void myThreadsOpenedOfflineShowTheNetworkError() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity list = Robolectric.buildActivity(BBSUserPostListActivity.class, new Intent()
                .putExtra(BBSUserPostListActivity.BBS_USER_POST_LIST_BBSUID, "10002")
                .putExtra(BBSUserPostListActivity.BBS_USER_POST_LIST_FROMTYPE, BBSUserPostListActivity.BBS_USER_POST_LIST_SEND_TYPE)).setup().get();
        assertTrue(laysOut(list, list.getString(R.string.net_fail)));
    }
}
