package com.beltetec.kashen.bbs;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.entity.common.ThreadClassEntity;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.ui.activity.bbs.BBSNewHomeActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSNewThreadDetailActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadClassListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadDetailActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadSendActivity;
import com.beltetec.kashen.ui.activity.bbs.view.BBSHorizontalImagePostLayout;
import com.beltetec.kashen.ui.activity.bbs.view.BBSThreadDetailReplayDialog;
import com.beltetec.kashen.ui.activity.bbs.view.BBSThreadDetailSelectPageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;


import static com.beltetec.kashen.testing.Screens.await;
import static com.beltetec.kashen.testing.Screens.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A thread's page with the server's replies, a reply kept by the server, and a new thread posted. */
@RunWith(RobolectricTestRunner.class)
public class BBSThreadScreensTest {

    /** Signs the seed user in as the app's password login does. */
    static void login() throws InterruptedException {
        new WikApiManager().loginByAccount("13800138000", "kashen123", (WikApiManager.ApiCallback) null);
        await(() -> LoginUserDbUtils.getInstance().isLoggedIn());
    }

    static BBSThreadDetailActivity openThread(String tid) throws InterruptedException {
        Intent intent = new Intent().putExtra("BBS_THREAD_DETAIL_THREAD_ID", tid).putExtra("BBS_THREAD_DETAIL_FROM_FORUM", false);
        BBSThreadDetailActivity activity = Robolectric.buildActivity(BBSThreadDetailActivity.class, intent).setup().get();
        await(() -> showsReply(activity, "感谢分享，我也试试。"));
        return activity;
    }

    static boolean showsReply(BBSThreadDetailActivity activity, String text) {
        RecyclerView replies = activity.findViewById(R.id.contentList);
        replies.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        replies.layout(0, 0, 480, 3000);
        for (int i = 0; i < replies.getChildCount(); i++) {
            TextView content = replies.getChildAt(i).findViewById(R.id.tvBBSReplyItemContent);
            if (content != null && content.getText().toString().equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void threadShowsItselfAndItsReplies() throws Exception {
        BBSThreadDetailActivity activity = openThread("1");
        assertEquals("招行信用卡半年提额经验", ((TextView) activity.findViewById(R.id.tvThreadDetailTitle)).getText().toString());
        assertEquals("提额达人", ((TextView) activity.findViewById(R.id.tvThreadDetailAuthorName)).getText().toString());
        assertTrue(showsReply(activity, "感谢分享，我也试试。"));
    }

    @Test
    public void moreMenuOpensThePagePickerAndLandlordOnlyLeavesTheAuthorsReplies() throws Exception {
        BBSThreadDetailActivity activity = openThread("1");
        activity.findViewById(R.id.imgThreadDetailTitleMore).performClick();
        View menu = ShadowDialog.getLatestDialog().findViewById(R.id.rvBBSThreadMoreDialog);
        SearchActivityTest.layout(menu);
        BBSUserActionsTest.clickable(menu, "跳页").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BBSThreadDetailSelectPageDialog);
        // the thread's author (提额达人) wrote none of its replies
        activity.findViewById(R.id.llThreadDetailIsLoanLord).performClick();
        await(() -> !showsReply(activity, "感谢分享，我也试试。"));
        assertFalse(showsReply(activity, "感谢分享，我也试试。"));
    }

    @Test
    public void replyIsKeptAndShownOnTheThread() throws Exception {
        login();
        BBSThreadDetailActivity activity = openThread("1");
        activity.findViewById(R.id.llThreadDetailSendView).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPopBbsThreadDetailReplyInput)).setText("同问，已经提额了");
        dialog.findViewById(R.id.tvPopBBSReplySend).performClick();
        await(() -> showsReply(activity, "同问，已经提额了"));
        assertTrue(showsReply(activity, "同问，已经提额了"));
        // a later visit reads it from the server again
        assertTrue(showsReply(openThread("1"), "同问，已经提额了"));
    }

    @Test
    public void imageRemovedFromAReplyWhileUploadingIsTheOneTapped() throws Exception {
        login();
        BBSThreadDetailActivity activity = openThread("1");
        activity.findViewById(R.id.llThreadDetailSendView).performClick();
        BBSThreadDetailReplayDialog dialog = (BBSThreadDetailReplayDialog) ShadowDialog.getLatestDialog();
        File first = File.createTempFile("first", ".jpg");
        File second = File.createTempFile("second", ".jpg");
        for (File photo : new File[] {first, second}) {
            dialog.openSelectPic();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                    android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        // the first is removed before the server has answered either upload
        BBSHorizontalImagePostLayout images = dialog.findViewById(R.id.imgPopPostLayoutBBSDetailsReply);
        images.findViewById(R.id.removeThreadDetailsIcon).performClick();
        assertEquals(1, images.getImageCount());
        assertTrue(images.getImageList().get(0).getImageUrl().contains(second.getName()));
    }

    @Test
    public void threadPostedFromTheForumTabIsKeptAndListed() throws Exception {
        login();
        WIKHomeActivity home = Robolectric.buildActivity(WIKHomeActivity.class,
                new Intent().putExtra(WIKHomeActivity.EXTRA_INDEX, WIKHomeActivity.TAB_BBS)).setup().get();
        home.findViewById(R.id.imvBBSTabHomeSendThread).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BBSThreadSendActivity.class.getName(), next.getComponent().getClassName());

        BBSThreadSendActivity send = Robolectric.buildActivity(BBSThreadSendActivity.class, next).setup().get();
        await(() -> false);
        ((EditText) send.findViewById(R.id.etBbsPostThreadTitle)).setText("第一次申请信用卡的经验");
        ((EditText) send.findViewById(R.id.etBbsPostThreadContent)).setText("工资流水和社保都很重要。");
        send.findViewById(R.id.lineqrLayoutTitlebarRight).performClick();
        await(send::isFinishing);
        assertTrue(send.isFinishing());

        // the forum home's list reads it back from the server, newest first
        BBSNewHomeActivity forum = Robolectric.buildActivity(BBSNewHomeActivity.class).setup().get();
        ListView threads = forum.findViewById(R.id.bbs_tab_home_listview);
        await(() -> threads.getAdapter() != null && threads.getAdapter().getCount() > 0);
        threads.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        threads.layout(0, 0, 480, 3000);
        assertEquals("第一次申请信用卡的经验", ((TextView) threads.getChildAt(0).findViewById(R.id.bbs_unlog_home_title)).getText().toString());
    }

    @Test
    public void threadPostedFromAForumIsKeptInThatForum() throws Exception {
        BBSThreadSendActivity send = openSendForm().get();
        // the class row shows and hands the class picked on the class list to the post
        SearchActivityTest.layout(send.getWindow().getDecorView());
        assertTrue(send.findViewById(R.id.llBbsPostThreadClassFication).getHeight() > 0);
        send.findViewById(R.id.llBbsPostThreadClassFication).performClick();
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(BBSThreadClassListActivity.class.getName(), pick.getComponent().getClassName());
        ThreadClassEntity picked = new ThreadClassEntity();
        picked.setCid("201");
        picked.setName("提额攻略");
        shadowOf(send).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("BBS_THREAD_CLASSIFY_BEAN", picked));
        assertEquals("提额攻略", ((TextView) send.findViewById(R.id.tvBbsPostThreadClassFication)).getText().toString());
        ((EditText) send.findViewById(R.id.etBbsPostThreadTitle)).setText("这个版区的积分怎么兑换");
        ((EditText) send.findViewById(R.id.etBbsPostThreadContent)).setText("积分快过期了，求指点。");
        send.findViewById(R.id.lineqrLayoutTitlebarRight).performClick();
        await(send::isFinishing);
        assertTrue(get("/v2/bbs/index.php/thread?fid=12&classid=201").contains("这个版区的积分怎么兑换"));
    }

    /** Signs in and opens forum 12's thread form from a host screen, as the forum page does. */
    static ActivityController<BBSThreadSendActivity> openSendForm() throws Exception {
        login();
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        BBSForumEntity forum = new BBSForumEntity();
        forum.setFid("12");
        IntentNavigator.openBBSThreadSendPageSimple(host, forum, null, 86);
        ActivityController<BBSThreadSendActivity> controller = Robolectric.buildActivity(BBSThreadSendActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
        await(() -> false);
        return controller;
    }

    /** Takes a photo with the form's camera button, as the camera writes it, and returns its file. */
    static File takePhoto(BBSThreadSendActivity send) throws Exception {
        send.findViewById(R.id.relBbsPostThreadAdd).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvThreadSendPhotosCarmea).performClick();
        Intent camera = shadowOf(send).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(send).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        return photo;
    }

    @Test
    public void threadIsPostedWhenThePhotoItWasGivenIsGone() throws Exception {
        ActivityController<BBSThreadSendActivity> controller = openSendForm();
        // a photo taken before the screen was recreated, whose file is gone by the time the thread is sent
        File photo = takePhoto(controller.get());
        BBSThreadSendActivity send = controller.recreate().get();
        await(() -> false);
        photo.delete();
        ((EditText) send.findViewById(R.id.etBbsPostThreadTitle)).setText("照片没了也能发帖");
        ((EditText) send.findViewById(R.id.etBbsPostThreadContent)).setText("先发文字，图片回头补。");
        send.findViewById(R.id.lineqrLayoutTitlebarRight).performClick();
        await(send::isFinishing);
        assertTrue(get("/v2/bbs/index.php/thread?fid=12").contains("照片没了也能发帖"));
    }

    @Test
    public void threadBeingWrittenIsPostedAfterTheScreenIsRecreated() throws Exception {
        ActivityController<BBSThreadSendActivity> controller = openSendForm();
        ((EditText) controller.get().findViewById(R.id.etBbsPostThreadTitle)).setText("换了手机号怎么改预留号码");
        ((EditText) controller.get().findViewById(R.id.etBbsPostThreadContent)).setText("旧号码已经停机了，求办法。");
        // the system recreates the screen (a rotation) while the thread is being written
        BBSThreadSendActivity send = controller.recreate().get();
        await(() -> false);
        send.findViewById(R.id.lineqrLayoutTitlebarRight).performClick();
        await(send::isFinishing);
        assertTrue(get("/v2/bbs/index.php/thread?fid=12").contains("换了手机号怎么改预留号码"));
    }

    @Test
    public void photosAddedToAThreadStayWhenTheScreenIsRecreated() throws Exception {
        ActivityController<BBSThreadSendActivity> controller = openSendForm();
        // recreated before any photo is taken: no photo is missing
        controller.recreate();
        assertFalse(ShadowToast.showedToast("未找到图片"));
        takePhoto(controller.get());
        takePhoto(controller.get());
        BBSThreadSendActivity send = controller.recreate().get();
        assertEquals(View.VISIBLE, send.findViewById(R.id.relBbsPostThread2).getVisibility());
    }

    @Test
    public void phpThreadPageShowsTheServersCountAndOpensTheReplyPanel() throws Exception {
        BBSNewThreadDetailActivity activity = Robolectric.buildActivity(BBSNewThreadDetailActivity.class,
                new Intent().putExtra(BBSNewThreadDetailActivity.BBS_THREAD_DETAIL_THREAD_ID, "1001")).setup().get();
        TextView count = activity.findViewById(R.id.tvBbsThreadDetailSupportCount);
        await(() -> count.getText().length() > 0);
        assertEquals("12", count.getText().toString());
        // its web view loads the page of the thread's text from the server
        String page = shadowOf(((com.beltetec.kashen.widget.PullToRefreshWIKWebView) activity.findViewById(R.id.webViewThreadDetail))
                .getRefreshableView()).getLastLoadedUrl();
        assertTrue(get(page.substring(System.getProperty("kashen.server").length())).contains("每月消费刷到额度的七成以上，按时还款，半年后成功提额。"));
        activity.findViewById(R.id.tvThreadDetailContent).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutThreadDetailReplyLayout).getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.layoutThreadDetailReplyLayout).getVisibility());
    }

    @Test
    public void phpThreadPageMarksAThreadTheUserKeeps() throws Exception {
        BBSNewThreadDetailActivity activity = Robolectric.buildActivity(BBSNewThreadDetailActivity.class,
                new Intent().putExtra(BBSNewThreadDetailActivity.BBS_THREAD_DETAIL_THREAD_ID, "1002")).setup().get();
        TextView count = activity.findViewById(R.id.tvBbsThreadDetailSupportCount);
        await(() -> count.getText().length() > 0);
        // the seed user keeps thread 1002 among the favourites, and the server answers is_favorite 1
        assertTrue(activity.findViewById(R.id.ivBbsThreadDetailCollect).isSelected());
    }
}
