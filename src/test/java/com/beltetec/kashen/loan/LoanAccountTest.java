package com.beltetec.kashen.loan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.AreaDistrictEntity;
import com.beltetec.kashen.ui.activity.loan.LCAddBorrowCreditActivity;
import com.beltetec.kashen.ui.activity.loan.LCCardManagerActivity;
import com.beltetec.kashen.ui.activity.loan.LCContactsInforActivity;
import com.beltetec.kashen.ui.activity.loan.LCForgetServicePassWordActivity;
import com.beltetec.kashen.ui.activity.loan.LCForgetServicePassWordSubmitCodeActivity;
import com.beltetec.kashen.ui.activity.loan.LCIdentityAuthActivity;
import com.beltetec.kashen.ui.activity.loan.LCMobileAuthenticationActivity;
import com.beltetec.kashen.ui.activity.loan.LCPeopleFaceRecognitionActivity;
import com.beltetec.kashen.ui.activity.loan.LCResetTraderPwdActivity;
import com.beltetec.kashen.ui.activity.loan.LCUnBindingCardActivity;
import com.dravelin.facelivedetection.LiveDetectActivity;
import com.dravelin.facelivedetection.SuccessActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import exocr.idcard.CaptureActivity;


import static com.beltetec.kashen.testing.Screens.next;
import static com.beltetec.kashen.testing.Screens.await;
import static com.beltetec.kashen.testing.Screens.get;
import static com.beltetec.kashen.loan.LoanRepayTest.laidOut;
import static com.beltetec.kashen.loan.LoanScreensTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The loan account's screens: bank cards, the pay password and the identity, phone and contacts apply steps. */
@RunWith(RobolectricTestRunner.class)
public class LoanAccountTest {

    /** The step (0 identity ... 4 contacts) of the dataStatus that the server keeps. */
    private static char step(int index) throws Exception {
        String info = get("/v4/loan/credit/userInfo");
        int at = info.indexOf("\"dataStatus\":\"") + 14;
        return info.charAt(at + index);
    }

    @Test
    public void cardManagerListsAddsAndUnbindsCards() throws Exception {
        get("/v4/loan/credit/bank_cards/bind_debitcard?bankCardNo=6222020200112233446");
        get("/v4/user/paypwd/submit?pwd=135790");
        ActivityController<LCCardManagerActivity> controller = Robolectric.buildActivity(LCCardManagerActivity.class).setup();
        LCCardManagerActivity manager = controller.get();
        ListView list = ((PullToRefreshListView) manager.findViewById(R.id.listviewUserCardManager)).getRefreshableView();
        int headers = list.getHeaderViewsCount();
        await(() -> list.getAdapter().getCount() > headers + list.getFooterViewsCount());
        View row = laidOut(list).getChildAt(headers);
        assertEquals("储蓄卡", ((TextView) row.findViewById(R.id.tvCardManagerItemType)).getText().toString());
        assertEquals("**** **** **** 6222020200112233446", ((TextView) row.findViewById(R.id.tvCardManagerItemCardNum)).getText().toString());

        // add a credit card: the dialog's second choice
        manager.findViewById(R.id.llUserCardManager).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.listviewBbsReportDialog);
        laidOut(choices).performItemClick(choices.getChildAt(1), 1, 1);
        LCAddBorrowCreditActivity add = next(manager, LCAddBorrowCreditActivity.class);
        ((EditText) add.findViewById(R.id.lc_add_credit_id_card_dei)).setText("6225880112345674");
        add.findViewById(R.id.lc_add_credit_submit_but).performClick();
        await(add::isFinishing);
        controller.pause().resume();
        await(() -> list.getAdapter().getCount() == headers + list.getFooterViewsCount() + 2);
        assertEquals(headers + list.getFooterViewsCount() + 2, list.getAdapter().getCount());

        // unbind the debit card with the pay password
        list.performItemClick(laidOut(list).getChildAt(headers), headers, 0);
        LCUnBindingCardActivity unbind = next(manager, LCUnBindingCardActivity.class);
        // a wrong pay password keeps the card: the server's refusal is shown
        unbind.findViewById(R.id.llUnBindingCard).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etLcNormalPwdDialog)).setText("000000");
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        await(() -> "交易密码错误[505000]".equals(toast.getText().toString()));
        assertEquals("交易密码错误[505000]", toast.getText().toString());
        assertFalse(unbind.isFinishing());
        unbind.findViewById(R.id.llUnBindingCard).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etLcNormalPwdDialog)).setText("135790");
        await(unbind::isFinishing);
        String cards = get("/v4/loan/credit/bank_cards/card_list");
        assertFalse(cards.contains("6222020200112233446"));
        assertTrue(cards.contains("6225880112345674"));
    }

    @Test
    public void resetPayPasswordIsTheOneTheServerTakesNext() throws Exception {
        login();
        String bound = get("/v4/loan/credit/bank_cards/bind_debitcard?bankCardNo=6222020200112233447");
        String cardId = bound.replaceAll(".*\"bankCardID\":\"(\\d+)\".*", "$1");
        get("/v4/user/paypwd/submit?pwd=135790");
        LCResetTraderPwdActivity reset = Robolectric.buildActivity(LCResetTraderPwdActivity.class).setup().get();
        assertEquals("138****8000", ((TextView) reset.findViewById(R.id.tvUesrResetTraderPwdPhone)).getText().toString());
        reset.findViewById(R.id.tvUesrResetTraderPwdGetVerificationCode).performClick();
        ((EditText) reset.findViewById(R.id.etUesrResetTraderPwdVerificationCode)).setText("123456");
        ((EditText) reset.findViewById(R.id.etUesrResetTraderPwdName)).setText("张三");
        ((EditText) reset.findViewById(R.id.etUesrResetTraderPwdNum)).setText("110101199001011234");
        ((EditText) reset.findViewById(R.id.etUesrResetTraderPwdTransactionNum)).setText("246810");
        reset.findViewById(R.id.btnUesrResetTraderPwdReset).performClick();
        await(reset::isFinishing);
        assertTrue(reset.isFinishing());
        // the card is unbound with the new password
        assertTrue(get("/v4/loan/credit/bank_cards/card_delete?bankCardID=" + cardId + "&payPwd=246810").contains("\"code\":\"200\""));
    }

    /** The ID-card scanner that the screen started hands back what it read. */
    private static void scan(Activity identity) {
        CaptureActivity scanner = next(identity, CaptureActivity.class);
        shadowOf(identity).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** After a step, the credit-loan home's next step opens, not the same one again. */
    private static void nextStepOpens(Activity step) {
        Intent next = shadowOf(step).getNextStartedActivity();
        assertTrue(next != null && !step.getClass().getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void identityStepSendsTheScannedCardThenTheLivenessStepOpens() throws Exception {
        LoanScreensTest.openCreditLoanHome();
        LCIdentityAuthActivity identity = Robolectric.buildActivity(LCIdentityAuthActivity.class).setup().get();
        identity.findViewById(R.id.ivIdentityAuthLeftCamera).performClick();
        scan(identity);
        identity.findViewById(R.id.ivIdentityAuthRightCamera).performClick();
        scan(identity);
        assertEquals("北京市公安局东城分局", ((TextView) identity.findViewById(R.id.etIdentityAuthOffice)).getText().toString());

        identity.findViewById(R.id.btnIdentityAuth).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lc_idcard_submit).performClick();
        await(identity::isFinishing);
        assertEquals(LCPeopleFaceRecognitionActivity.class.getName(), shadowOf(identity).getNextStartedActivity().getComponent().getClassName());
        assertEquals('Y', step(0));
        assertTrue(get("/v4/loan/credit/userInfo").contains("110101199001011234"));
    }

    @Test
    public void livenessStepSendsTheFourFramesThenTheNextStepOpens() throws Exception {
        get("/v4/loan/credit/users/apply_idInfo?name=%E5%BC%A0%E4%B8%89&idNo=110101199001011234");
        LoanScreensTest.openCreditLoanHome();
        LCPeopleFaceRecognitionActivity face = Robolectric.buildActivity(LCPeopleFaceRecognitionActivity.class).setup().get();
        face.findViewById(R.id.btnFaceRecognition).performClick();
        // the passed check hands its four frames to the result screen, which sends them
        SuccessActivity success = next(next(face, LiveDetectActivity.class), SuccessActivity.class);
        await(success::isFinishing);
        assertEquals('Y', step(1));
        // the next step opens, not the liveness step again
        Intent next = shadowOf(success).getNextStartedActivity();
        assertFalse(LCPeopleFaceRecognitionActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void livenessResultWithoutFramesLetsTheUserRetryOrLeave() {
        Bundle result = new Bundle();
        result.putBoolean("check_pass", false);
        SuccessActivity success = Robolectric.buildActivity(SuccessActivity.class, new Intent().putExtra("result", result)).setup().get();
        // nothing to send, so retry and return stay on offer
        assertEquals(View.VISIBLE, success.findViewById(R.id.btn_again).getVisibility());
        assertEquals(View.VISIBLE, success.findViewById(R.id.btn_return).getVisibility());
    }

    @Test
    public void phoneStepWithANewServicePasswordAsksForTheSmsCodeThenIsDone() throws Exception {
        LoanScreensTest.openCreditLoanHome();
        LCMobileAuthenticationActivity phone = Robolectric.buildActivity(LCMobileAuthenticationActivity.class).setup().get();
        // a new service password first (the operator lets the user set one), with the SMS code
        phone.findViewById(R.id.loan_mobile_authen_get_service_password_tv).performClick();
        LCForgetServicePassWordActivity forget = next(phone, LCForgetServicePassWordActivity.class);
        View newPwdRow = forget.findViewById(R.id.loan_forget_service_password_lin);
        await(() -> newPwdRow.getVisibility() == View.VISIBLE);
        ((EditText) forget.findViewById(R.id.loan_forget_service_passwor_edi)).setText("778899");
        forget.findViewById(R.id.loan_forget_password_submit_btn).performClick();
        await(() -> shadowOf(forget).peekNextStartedActivity() != null);
        LCForgetServicePassWordSubmitCodeActivity code = next(forget, LCForgetServicePassWordSubmitCodeActivity.class);
        ((EditText) code.findViewById(R.id.loan_forget_service_password_code_edi)).setText("112233");
        code.findViewById(R.id.loan_forget_password_submit_btn).performClick();
        await(code::isFinishing);
        assertTrue(code.isFinishing());

        ((EditText) phone.findViewById(R.id.loan_mobile_authen_password_edi)).setText("778899");
        phone.findViewById(R.id.loan_mobile_authen_sure_btn).performClick();
        View codeRow = phone.findViewById(R.id.loan_authentication_mobile_code_lin);
        await(() -> codeRow.getVisibility() == View.VISIBLE);
        assertEquals('N', step(3));

        phone.findViewById(R.id.loan_authentication_mobile_get_messgee_tv).performClick();
        ((EditText) phone.findViewById(R.id.loan_authentication_mobile_code_edi)).setText("654321");
        phone.findViewById(R.id.loan_mobile_authen_sure_btn).performClick();
        await(phone::isFinishing);
        nextStepOpens(phone);
        assertEquals('Y', step(3));
    }

    @Test
    public void contactsStepSendsTheAddressAndContact() throws Exception {
        LoanScreensTest.openCreditLoanHome();
        LCContactsInforActivity contacts = Robolectric.buildActivity(LCContactsInforActivity.class).setup().get();
        contacts.findViewById(R.id.lc_contacts_address_tv).performClick();
        // the area pickers hand back the district picked
        AreaDistrictEntity area = new AreaDistrictEntity();
        area.setpName("北京");
        area.setcName("北京市");
        area.setdName("东城区");
        area.setDid("110101");
        shadowOf(contacts).receiveResult(shadowOf(contacts).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("city_selected", area));
        assertEquals("北京 北京市 东城区", ((TextView) contacts.findViewById(R.id.lc_contacts_address_tv)).getText().toString());
        ((EditText) contacts.findViewById(R.id.lc_contacts_address_detail_edi)).setText("东长安街1号");
        ((EditText) contacts.findViewById(R.id.lc_contacts_name_edi)).setText("李四");
        ((EditText) contacts.findViewById(R.id.lc_contacts_phone_edi)).setText("13900139000");
        contacts.findViewById(R.id.lc_contacts_submit_btn).performClick();
        await(contacts::isFinishing);
        nextStepOpens(contacts);
        assertEquals('Y', step(4));
        String kept = get("/v4/loan/credit/userInfo");
        assertTrue(kept.contains("东长安街1号") && kept.contains("13900139000"));
    }
}
