package com.beltetec.kashen.bbs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.qa.QuestionEntity;
import com.beltetec.kashen.ui.activity.qa.QADetailsActivity;
import com.beltetec.kashen.ui.activity.qa.QAHomeActivity;
import com.beltetec.kashen.ui.activity.qa.QAUserCenterActivity;
import com.beltetec.kashen.user.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


import static com.beltetec.kashen.testing.Screens.await;
import static com.beltetec.kashen.testing.Screens.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Q&A: the home lists the questions of a channel, a question's page shows it with the user's answer and keeps a new one,
 * and the reward is withdrawn after the WeChat sign-in. */
@RunWith(RobolectricTestRunner.class)
public class QAScreensTest {

    @Test
    public void homeListsTheQuestionsOfTheFirstChannel() throws Exception {
        QAHomeActivity activity = Robolectric.buildActivity(QAHomeActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.recyclerViewQAHomeSolved) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerViewQAHomeSolved)).getAdapter().getItemCount() > 1);
        RecyclerView list = activity.findViewById(R.id.recyclerViewQAHomeSolved);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("信用卡逾期一天有影响吗", ((TextView) list.getChildAt(0).findViewById(R.id.tvQAHomeTabListItemTitle)).getText().toString());
    }

    @Test
    public void detailsShowTheQuestionAndKeepANewAnswer() throws Exception {
        QuestionEntity question = new QuestionEntity();
        question.setId("1");
        question.setTitle("信用卡逾期怎么办");
        Intent intent = new Intent().putExtra(QuestionEntity.class.getCanonicalName(), question);
        QADetailsActivity activity = Robolectric.buildActivity(QADetailsActivity.class, intent).setup().get();
        await(() -> ((TextView) activity.findViewById(R.id.tvQADetailsHeaderDesc)).getText().length() > 0);
        TextView title = activity.findViewById(R.id.tvQADetailsHeaderTitle);
        assertTrue(title.getText().length() > 0);

        StringBuilder reply = new StringBuilder("先联系银行说明情况，");
        while (reply.length() <= 120) {
            reply.append("按时足额还款并保留凭证，");
        }
        ((EditText) activity.findViewById(R.id.etQADetailsHeaderReplyContent)).setText(reply);
        activity.findViewById(R.id.tvQADetailsHeaderReplySubmit).performClick();
        await(() -> false);
        assertTrue(get("/ks-creditFaqs-openapi/v1/ugcAsk/all/answer").contains("先联系银行说明情况"));
    }

    @Test
    public void userCenterShowsTheAnswererAndTheirAnswers() throws Exception {
        QAUserCenterActivity activity = Robolectric.buildActivity(QAUserCenterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewQAUserCenter);
        await(() -> list.getAdapter().getItemCount() >= 3);
        assertEquals("卡神小白", ((TextView) activity.findViewById(R.id.tvQAUserCenterHeaderUserName)).getText().toString());
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("信用卡逾期一天有影响吗", ((TextView) list.getChildAt(1).findViewById(R.id.tvQAUserCenterListItemQuestion)).getText().toString());
    }

    @Test
    public void userCenterTitleButtonOpensTheQuestionList() throws Exception {
        Sessions.login();
        QAUserCenterActivity activity = Robolectric.buildActivity(QAUserCenterActivity.class).setup().get();
        activity.findViewById(R.id.lineqrLayoutTitlebarRight).performClick(); // 去答题
        assertTrue(activity.isFinishing());
        assertEquals(QAHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void questionShowsItselfAndTheUsersOwnAnswerWithItsMenu() throws Exception {
        QuestionEntity question = new QuestionEntity();
        question.setId("2");
        QADetailsActivity activity = Robolectric.buildActivity(QADetailsActivity.class,
                new Intent().putExtra(QuestionEntity.class.getCanonicalName(), question)).setup().get();
        RecyclerView mine = activity.findViewById(R.id.recyclerViewQADetailHeader);
        await(() -> mine.getAdapter().getItemCount() > 0);
        assertEquals("提额被拒多久可以再申请", ((TextView) activity.findViewById(R.id.tvQADetailsHeaderTitle)).getText().toString());
        SearchActivityTest.layout(activity.getWindow().getDecorView());
        assertEquals(1, mine.getChildCount());
        assertEquals("建议间隔三个月，期间保持良好用卡。", ((TextView) mine.getChildAt(0).findViewById(R.id.tvQADetailsReplyListItemContent)).getText().toString());
        assertEquals(View.VISIBLE, mine.getChildAt(0).findViewById(R.id.imgQADetailsReplyListItemMore).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn: the history shows what fits its window
    public void withdrawAfterWeChatAuthIsKeptAndListedInTheHistory() throws Exception {
        QAUserCenterActivity activity = Robolectric.buildActivity(QAUserCenterActivity.class).setup().get();
        await(() -> ((TextView) activity.findViewById(R.id.tvQAUserCenterHeaderUserName)).getText().length() > 0);
        activity.findViewById(R.id.tvQAUserCenterHeaderWithDraw).performClick();
        Dialog withdraw = ShadowDialog.getLatestDialog();
        withdraw.findViewById(R.id.tvDialogQAWithdrawAuth).performClick();
        ((EditText) withdraw.findViewById(R.id.etDialogQAWithdrawCheckcode)).setText("246810");
        withdraw.findViewById(R.id.tvDialogQAWithdrawSubmit).performClick();
        await(() -> false);
        assertTrue(get("/ks-creditFaqs-openapi/v1/ugcAsk/withdraw/record").contains("\"status\":\"0\""));

        activity.findViewById(R.id.tvQAUserCenterHeaderWithDrawHistory).performClick();
        RecyclerView history = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewDialogQAWithdrawList);
        await(() -> history.getChildCount() == 3);
        assertEquals(3, history.getChildCount());
    }
}
