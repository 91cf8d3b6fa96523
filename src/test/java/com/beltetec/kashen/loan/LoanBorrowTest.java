package com.beltetec.kashen.loan;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.loan.LCBankCardEntity;
import com.beltetec.kashen.model.WIKLoanCreditManager;
import com.beltetec.kashen.ui.activity.loan.LCAddBorrowCreditActivity;
import com.beltetec.kashen.ui.activity.loan.LCBorrowMoneyActivity;
import com.beltetec.kashen.ui.activity.loan.LCBorrowingRecordActivity;
import com.beltetec.kashen.ui.activity.loan.LCCalculationSaveActivity;
import com.beltetec.kashen.ui.activity.loan.LCCompleteTransactionPassWordActivity;
import com.beltetec.kashen.ui.activity.loan.LCHomeActivity;
import com.beltetec.kashen.ui.activity.loan.LCLoanSuccessActivity;
import com.beltetec.kashen.ui.activity.loan.LCSetTransactionPassWordActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.beltetec.kashen.testing.Screens.next;
import static com.beltetec.kashen.testing.Screens.await;
import static com.beltetec.kashen.testing.Screens.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Borrowing to a credit card, from the credit-loan home to the loan history (its own class: it changes the loan user). */
@RunWith(RobolectricTestRunner.class)
public class LoanBorrowTest {

    @Test
    public void borrowingToACreditCardEndsInTheLoanHistory() throws Exception {
        // the five apply steps done earlier (identity, liveness, debit card, phone, contacts): the credit is granted
        get("/v4/loan/credit/users/apply_idInfo?name=%E5%BC%A0%E4%B8%89&idNo=110101199001011234");
        get("/v4/loan/credit/users/apply_livingInfo");
        get("/v4/loan/credit/bank_cards/bind_debitcard?bankCardNo=6222020200112233446");
        get("/v4/loan/credit/authenticate/phone/submit?mobilePhoneNo=13800138000&dynamicCode=123456");
        get("/v4/loan/credit/users/apply_contacts");
        ActivityController<LCHomeActivity> home = LoanScreensTest.openCreditLoanHome();
        home.get().findViewById(R.id.tvFragmentNormalBorrow).performClick();

        // 6000 over 6 instalments
        LCCalculationSaveActivity calculator = next(home.get(), LCCalculationSaveActivity.class);
        ((EditText) calculator.findViewById(R.id.etFragmentCalculationSaveNum)).setText("6000");
        ((AdapterView<?>) calculator.findViewById(R.id.lvCalculationInstallments)).performItemClick(null, 1, 1);
        TextView money = calculator.findViewById(R.id.tvFragmentCalculationSaveMoney);
        await(() -> money.getText().length() > 0);
        calculator.findViewById(R.id.btnFragmentCalculationSaveBorrow).performClick();

        // no credit card yet: bind one, then set the pay password
        await(() -> shadowOf(calculator).peekNextStartedActivity() != null);
        LCAddBorrowCreditActivity addCard = next(calculator, LCAddBorrowCreditActivity.class);
        ((EditText) addCard.findViewById(R.id.lc_add_credit_id_card_dei)).setText("6225880112345674");
        addCard.findViewById(R.id.lc_add_credit_submit_but).performClick();
        await(() -> shadowOf(addCard).peekNextStartedActivity() != null);
        LCSetTransactionPassWordActivity setPwd = next(addCard, LCSetTransactionPassWordActivity.class);
        ((EditText) setPwd.findViewById(R.id.lc_setpassowrod_edi)).setText("135790");
        setPwd.findViewById(R.id.lc_transtion_after_step).performClick();
        LCCompleteTransactionPassWordActivity completePwd = next(setPwd, LCCompleteTransactionPassWordActivity.class);
        completePwd.findViewById(R.id.lc_complete_password_get_code_tv).performClick();
        ((EditText) completePwd.findViewById(R.id.lc_complete_password_get_code_edi)).setText("123456");
        ((EditText) completePwd.findViewById(R.id.lc_complete_password_name_edi)).setText("张三");
        ((EditText) completePwd.findViewById(R.id.lc_complete_password_id_card_dei)).setText("110101199001011234");
        completePwd.findViewById(R.id.lc_complete_password_submit_but).performClick();

        // the borrow page: SMS code, then the pay password
        await(() -> shadowOf(completePwd).peekNextStartedActivity() != null);
        LCBorrowMoneyActivity borrow = next(completePwd, LCBorrowMoneyActivity.class);
        TextView card = borrow.findViewById(R.id.lc_borrow_money_bank_name_tv);
        await(() -> card.getText().toString().contains("5674"));
        borrow.findViewById(R.id.lc_borrow_money_get_code_tv).performClick();
        ((EditText) borrow.findViewById(R.id.lc_borrow_money_code_edt)).setText("654321");
        borrow.findViewById(R.id.lc_borrow_money_submit_btn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etLcNormalPwdDialog)).setText("135790");
        await(() -> shadowOf(borrow).peekNextStartedActivity() != null);
        LCLoanSuccessActivity success = next(borrow, LCLoanSuccessActivity.class);
        assertEquals("招商银行", ((TextView) success.findViewById(R.id.tvLCLoanSuccessBank)).getText().toString());

        // the server kept the loan: the history shows it, on the credit card
        LCBorrowingRecordActivity record = Robolectric.buildActivity(LCBorrowingRecordActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) record.findViewById(R.id.listviewUserBorrowingRecord)).getRefreshableView();
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        TextView bank = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tvLCBorrowingRecordListItemBankName);
        assertTrue(bank.getText().toString().contains("6225880112345674"));
        assertEquals("分6期", ((TextView) list.getChildAt(list.getHeaderViewsCount())
                .findViewById(R.id.tvLCBorrowingRecordListItemStages)).getText().toString());
    }

    @Test
    public void borrowPageSelectsTheCardItIsOpenedWithFromTheKeptList() throws Exception {
        // the calculator keeps the server's credit cards, then opens the borrow page with the one picked
        ArrayList<LCBankCardEntity> cards = new ArrayList<LCBankCardEntity>();
        for (String number : new String[] {"6225880112345674", "6225880187654321"}) {
            BankEntity bank = new BankEntity();
            bank.setBankName("招商银行");
            LCBankCardEntity card = new LCBankCardEntity();
            card.setBankCardID(number.substring(12));
            card.setBankCardNo(number);
            card.setBankInfo(bank);
            cards.add(card);
        }
        WIKLoanCreditManager.getInstance().updateCreditCardList(cards);
        Intent intent = new Intent().putExtra(LCBankCardEntity.class.getCanonicalName(), cards.get(1));
        LCBorrowMoneyActivity borrow = Robolectric.buildActivity(LCBorrowMoneyActivity.class, intent).setup().get();
        assertEquals("招商银行(*6225880187654321)",
                ((TextView) borrow.findViewById(R.id.lc_borrow_money_bank_name_tv)).getText().toString());
    }
}
