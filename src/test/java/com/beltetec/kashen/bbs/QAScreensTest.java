package com.beltetec.kashen.bbs;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.qa.QuestionEntity;
import com.beltetec.kashen.ui.activity.qa.QADetailsActivity;
import com.beltetec.kashen.ui.activity.qa.QAHomeActivity;
import com.beltetec.kashen.ui.activity.qa.QAUserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static com.beltetec.kashen.testing.Screens.await;
import static com.beltetec.kashen.testing.Screens.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Q&A: the home lists the questions of a channel, a question's page shows it and keeps an answer on the server. */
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
}
