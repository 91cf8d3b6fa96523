package com.beltetec.kashen.loan;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.loan.LCRepaymentPlanInfo;
import com.beltetec.kashen.ui.activity.loan.LCPaymentConfirmationActivity;
import com.beltetec.kashen.ui.activity.loan.LCRepaymentCommitSuccActivity;
import com.beltetec.kashen.ui.activity.loan.LCRepaymentPlanActivity;
import com.beltetec.kashen.ui.activity.loan.LoanRepaymentListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.beltetec.kashen.testing.Screens.next;
import static com.beltetec.kashen.testing.Screens.await;
import static com.beltetec.kashen.testing.Screens.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Repaying a credit loan's plan (its own class: it needs a loan taken, which changes the loan user). */
@RunWith(RobolectricTestRunner.class)
public class LoanRepayTest {

    static ListView laidOut(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void repayingTheDuePlanLeavesARecordAndTheRestOfThePlan() throws Exception {
        // a debit card to repay from and 3000 taken over 3 instalments (1015 each)
        get("/v4/loan/credit/bank_cards/bind_debitcard?bankCardNo=6222020200112233446");
        get("/v4/loan/credit/bank_cards/bind_creditcard?bankCardNo=6225880112345674");
        get("/v4/user/paypwd/submit?pwd=135790");
        assertTrue(get("/v4/loan/credit/loans/submit?loanAmount=3000&instalment=3&payPwd=135790").contains("transSeqNo"));

        LCRepaymentPlanActivity plan = Robolectric.buildActivity(LCRepaymentPlanActivity.class).setup().get();
        ListView plans = ((PullToRefreshListView) plan.findViewById(R.id.listviewUserRepaymentPlan)).getRefreshableView();
        await(() -> plans.getAdapter().getCount() > plans.getHeaderViewsCount() + plans.getFooterViewsCount());
        assertEquals("全部待还3笔", ((TextView) plan.findViewById(R.id.tvUserRepaymentPlanNum)).getText().toString());
        // the first (due) instalment is picked
        plan.findViewById(R.id.llUserRepaymentPlanPay).performClick();

        LCPaymentConfirmationActivity confirm = next(plan, LCPaymentConfirmationActivity.class);
        TextView bank = confirm.findViewById(R.id.tvPaymentConfirmationBankName);
        await(() -> bank.getText().toString().contains("3446"));
        confirm.findViewById(R.id.tvPaymentConfirmationGetCheckCode).performClick();
        ((EditText) confirm.findViewById(R.id.etPaymentConfirmationCheckCode)).setText("123456");
        confirm.findViewById(R.id.btnPaymentConfirmation).performClick();
        await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        next(confirm, LCRepaymentCommitSuccActivity.class);

        // the server kept it: one record of 1015, two plans left
        LoanRepaymentListActivity records = Robolectric.buildActivity(LoanRepaymentListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.listviewLcRepaymentList)).getRefreshableView();
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        TextView amount = laidOut(list).getChildAt(list.getHeaderViewsCount()).findViewById(R.id.textViewRepaymentListAmount);
        assertEquals("1015.0元", amount.getText().toString());
        String left = get("/v4/loan/credit/repayments/plans_list");
        assertFalse(left.contains("-1\""));
        assertTrue(left.contains("-2\"") && left.contains("-3\""));
    }

    @Test
    public void confirmationPaysTheExactSumOfThePlansPicked() throws Exception {
        ArrayList<LCRepaymentPlanInfo> picked = new ArrayList<LCRepaymentPlanInfo>();
        for (double total : new double[] {1015.1, 1015.2}) {
            LCRepaymentPlanInfo plan = new LCRepaymentPlanInfo();
            plan.setTotalAmount(total);
            picked.add(plan);
        }
        Intent intent = new Intent().putExtra(LCPaymentConfirmationActivity.LC_PAYMENT_CONFIRMATION_KEY, picked);
        LCPaymentConfirmationActivity confirm = Robolectric.buildActivity(LCPaymentConfirmationActivity.class, intent).setup().get();
        assertEquals("2030.3", ((TextView) confirm.findViewById(R.id.etPaymentConfirmationPayAmount)).getText().toString());
    }
}
