package com.beltetec.kashen.credit;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.ui.activity.credit.CreditApprovalHomeActivity;
import com.beltetec.kashen.ui.activity.credit.CreditEditorCardActivity;
import com.beltetec.kashen.ui.activity.credit.CreditMineCreditsActivity;
import com.beltetec.kashen.ui.activity.credit.CreditProgressBankListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditRepaymentStatusAcivity;
import com.beltetec.kashen.ui.activity.credit.CreditUserBindActivity;
import com.beltetec.kashen.ui.activity.credit.CreditrepaymentRecordActivity;
import com.beltetec.kashen.widget.WIKSearchInputView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The credit card screens, filled from the stand-in server's seed (stubs/data/credit.json). */
@RunWith(RobolectricTestRunner.class)
public class CreditScreensTest {

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String get(String path) throws Exception {
        try (InputStream in = new URL(System.getProperty("kashen.server") + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void progressBankListShowsTheBanksAndFiltersThemByName() throws Exception {
        CreditProgressBankListActivity activity = Robolectric.buildActivity(CreditProgressBankListActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.gridviewBankProgress);
        CreditProgressBankListActivity.CreditProgeressBankListAdapter adapter =
                (CreditProgressBankListActivity.CreditProgeressBankListAdapter) grid.getAdapter();
        await(() -> adapter.getData().size() == 3);
        assertEquals("招商银行", ((BankEntity) adapter.getItem(0)).getBankName());

        ((WIKSearchInputView) activity.findViewById(R.id.searchCreditProgressInputView)).setInput("工商");
        activity.findViewById(R.id.tvCreditProgressSearch).performClick();
        await(() -> adapter.getData().size() == 1);
        assertEquals("工商银行", ((BankEntity) adapter.getItem(0)).getBankName());
    }

    @Test
    public void mineCreditsShowTheBoundCardAndOpenItsRepayments() throws Exception {
        CreditMineCreditsActivity activity = Robolectric.buildActivity(CreditMineCreditsActivity.class).setup().get();
        ViewPager cards = activity.findViewById(R.id.vp_myCredits);
        await(() -> cards.getAdapter().getCount() > 0 && activity.findViewById(R.id.tv_bank_name) != null);
        assertEquals("招商银行  (6225)", ((TextView) activity.findViewById(R.id.tv_bank_name)).getText().toString());

        activity.repayHistory(cards);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditrepaymentRecordActivity.class.getName(), next.getComponent().getClassName());
        CreditrepaymentRecordActivity records = Robolectric.buildActivity(CreditrepaymentRecordActivity.class, next).setup().get();
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.credit_repayment_record_listview)).getRefreshableView();
        int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        await(() -> list.getAdapter().getCount() == extra + 1);
        assertEquals(extra + 1, list.getAdapter().getCount());
    }

    @Test
    public void boundCreditCardIsKeptByTheServer() throws Exception {
        Intent intent = new Intent().putExtra(CreditUserBindActivity.EXTRA_BANK_NAME, "中信银行").putExtra(CreditUserBindActivity.EXTRA_BANK_ID, "3");
        CreditUserBindActivity activity = Robolectric.buildActivity(CreditUserBindActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.editViewCreditBindCreditNum)).setText("4111111111111111");
        activity.findViewById(R.id.textViewCreditBindBillday).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_listview)).performItemClick(null, 4, 4); // the 5th
        activity.findViewById(R.id.textViewCreditBindRepaymentday).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_listview)).performItemClick(null, 22, 22); // the 23rd
        // reminders start on; the box toggles on, then off
        activity.findViewById(R.id.checkBocCreditBindRepaymentRemind).performClick();
        activity.findViewById(R.id.checkBocCreditBindRepaymentRemind).performClick();
        activity.findViewById(R.id.lineqrLayoutTitlebarRight).performClick();
        await(() -> activity.isFinishing());
        String binds = get("/v4/credit/user_bind");
        assertTrue(binds, binds.contains("1111") && binds.contains("中信银行"));
    }

    @Test
    public void markingACardRepaidIsKeptByTheServer() throws Exception {
        CreditMineCreditsActivity mine = Robolectric.buildActivity(CreditMineCreditsActivity.class).setup().get();
        ViewPager cards = mine.findViewById(R.id.vp_myCredits);
        await(() -> cards.getAdapter().getCount() > 0);
        mine.repayState(cards);
        Intent next = shadowOf(mine).getNextStartedActivity();
        CreditRepaymentStatusAcivity status = Robolectric.buildActivity(CreditRepaymentStatusAcivity.class, next).setup().get();
        status.findViewById(R.id.linearLayoutCreditRepaymentStatusHad).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wikdlg_left_btn).performClick(); // 确定
        await(() -> status.isFinishing());
        assertTrue(get("/v4/credit/user_bind").contains("\"has_repayment\":\"1\""));
    }

    @Test
    public void editedCardLimitIsKeptByTheServer() throws Exception {
        CreditMineCreditsActivity mine = Robolectric.buildActivity(CreditMineCreditsActivity.class).setup().get();
        await(() -> mine.findViewById(R.id.iv_edit_credit) != null);
        mine.findViewById(R.id.iv_edit_credit).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(CreditEditorCardActivity.class.getName(), next.getComponent().getClassName());
        CreditEditorCardActivity editor = Robolectric.buildActivity(CreditEditorCardActivity.class, next).setup().get();
        ((EditText) editor.findViewById(R.id.credit_editor_credit_payment_limit_tv)).setText("30000");
        editor.findViewById(R.id.lineqrLayoutTitlebarRight).performClick();
        await(() -> editor.isFinishing());
        assertTrue(get("/v4/credit/user_bind").contains("\"rmb\":\"30000\""));
    }

    @Test
    public void approvalHomeListsTheArticles() throws Exception {
        CreditApprovalHomeActivity activity = Robolectric.buildActivity(CreditApprovalHomeActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listViewCreditTabApproval)).getRefreshableView();
        int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        await(() -> list.getAdapter().getCount() > extra);
        assertEquals(extra + 2, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        TextView name = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.textViewCreditApprovalListItemName);
        assertEquals("新手办卡指南", name.getText().toString());
    }
}
