package com.beltetec.kashen.credit;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.user.account.UserLoginAccountSubmitRsp;
import com.beltetec.kashen.ui.activity.card.CardHomeActivity;
import com.beltetec.kashen.ui.activity.card.CardInfoListActivity;
import com.beltetec.kashen.ui.activity.credit.BankPhoneNumberActivity;
import com.beltetec.kashen.ui.activity.credit.CreditApplyHomeActivity;
import com.beltetec.kashen.ui.activity.credit.CreditApprovalHomeActivity;
import com.beltetec.kashen.ui.activity.credit.CreditDetailActivity;
import com.beltetec.kashen.ui.activity.credit.CreditEditorCardActivity;
import com.beltetec.kashen.ui.activity.credit.CreditFilterListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditMineCreditsActivity;
import com.beltetec.kashen.ui.activity.credit.CreditProgressBankListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditRepaymentReminderActivity;
import com.beltetec.kashen.ui.activity.credit.CreditRepaymentStatusAcivity;
import com.beltetec.kashen.ui.activity.credit.CreditTabHomeActivity;
import com.beltetec.kashen.ui.activity.credit.CreditUserBindActivity;
import com.beltetec.kashen.ui.activity.credit.CreditUserBindDetailActivity;
import com.beltetec.kashen.ui.LauncherActivity;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;
import com.beltetec.kashen.ui.activity.credit.CreditrepaymentRecordActivity;
import com.beltetec.kashen.ui.activity.credit.PhoneNumberDetailActivity;
import com.beltetec.kashen.widget.WIKSearchInputView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import static com.beltetec.kashen.testing.Screens.await;
import static com.beltetec.kashen.testing.Screens.get;
import static com.beltetec.kashen.testing.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The credit card screens, filled from the stand-in server's seed (stubs/data/credit.json). */
@RunWith(RobolectricTestRunner.class)
public class CreditScreensTest {

    /** Signs the seed user in through the app's login screen. */
    static void login() throws InterruptedException {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        login.findViewById(R.id.loginNormalTv).performClick();
        ((EditText) login.findViewById(R.id.login_mobile_editext)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_normal_password)).setText("kashen123");
        login.findViewById(R.id.login_submit_data_but).performClick();
        await(() -> LoginUserDbUtils.getInstance().queryCreditBindCacheList() != null);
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
    public void repaymentReminderIsKeptAndShownOnTheCardDetail() throws Exception {
        CreditMineCreditsActivity mine = Robolectric.buildActivity(CreditMineCreditsActivity.class).setup().get();
        ViewPager cards = mine.findViewById(R.id.vp_myCredits);
        await(() -> cards.getAdapter().getCount() > 0);
        mine.remindRepay(cards);
        Intent next = shadowOf(mine).getNextStartedActivity();
        CreditRepaymentReminderActivity reminder = Robolectric.buildActivity(CreditRepaymentReminderActivity.class, next).setup().get();
        reminder.findViewById(R.id.cbCreditRepayment).performClick(); // the seed card's reminder goes off
        reminder.findViewById(R.id.tvCreditRepaymentDay).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_listview)).performItemClick(null, 4, 4); // 提前5天
        reminder.findViewById(R.id.lineqrLayoutTitlebarRight).performClick();
        await(() -> reminder.isFinishing());
        String binds = get("/v4/credit/user_bind");
        assertTrue(binds, binds.contains("\"is_remind\":\"0\"") && binds.contains("\"remind_day\":\"5\"") && binds.contains("\"card_num\":\"6225\""));

        CreditUserBindDetailActivity detail = Robolectric.buildActivity(CreditUserBindDetailActivity.class,
                new Intent().putExtra(CreditUserBindDetailActivity.EXTRA_BINDCREDIT_ID, "9001")).setup().get();
        TextView remind = detail.findViewById(R.id.credit_detail_repayment_remind_tv);
        await(() -> "已关闭".equals(remind.getText().toString()));
        assertEquals("已关闭", remind.getText().toString());
    }

    @Test
    public void aThemeChosenInTheFilterNarrowsTheCardList() throws Exception {
        CreditFilterListActivity activity = Robolectric.buildActivity(CreditFilterListActivity.class).setup().get();
        ListView cards = ((PullToRefreshListView) activity.findViewById(R.id.plCreditFilter)).getRefreshableView();
        int extra = cards.getHeaderViewsCount() + cards.getFooterViewsCount();
        await(() -> cards.getAdapter().getCount() == extra + 4);
        activity.findViewById(R.id.tvCreditFilterTheme).performClick();
        GridView themes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview_category);
        assertEquals("车主", ((TypeEntity) themes.getAdapter().getItem(2)).getTypeName());
        themes.performItemClick(null, 2, 2);
        await(() -> cards.getAdapter().getCount() == extra + 2);
        assertEquals("车主", ((TextView) activity.findViewById(R.id.tvCreditFilterTheme)).getText().toString());
        assertEquals("工商银行宇宙星座卡", ((CreditEntity) cards.getAdapter().getItem(cards.getHeaderViewsCount())).getCreditName());
        assertEquals(extra + 2, cards.getAdapter().getCount());
    }

    @Test
    public void aBankOfTheKeptGlobalConfigNarrowsTheFilteredCards() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup(); // the launcher fetches and keeps the global config
        await(() -> WIKApplication.getInstance().getGlobalConfig() != null);
        CreditFilterListActivity activity = Robolectric.buildActivity(CreditFilterListActivity.class).setup().get();
        ListView cards = ((PullToRefreshListView) activity.findViewById(R.id.plCreditFilter)).getRefreshableView();
        int extra = cards.getHeaderViewsCount() + cards.getFooterViewsCount();
        activity.findViewById(R.id.tvCreditFilterBank).performClick();
        GridView banks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview_category);
        assertEquals("工商银行", ((TypeEntity) banks.getAdapter().getItem(2)).getTypeName()); // after 全部 and 招商银行
        banks.performItemClick(null, 2, 2);
        await(() -> cards.getAdapter().getCount() == extra + 1);
        assertEquals("工商银行宇宙星座卡", ((CreditEntity) cards.getAdapter().getItem(cards.getHeaderViewsCount())).getCreditName());
    }

    @Test
    public void aCardRecordOpensTheCardsOfItsBank() throws Exception {
        // the card screens open behind the newer login (model.like's user)
        new WikApiManager().loginByAccount("13800138000", "kashen123", new WikApiManager.RequestCallback2<UserLoginAccountSubmitRsp>() {
            public void onStart(ApiRequest request, Object tag) {
            }

            public void onSuccess(ApiRequest request, BaseResult<UserLoginAccountSubmitRsp> result, boolean fromCache, Object tag) {
            }

            public void onFailure(ApiRequest request, int httpStatus, int statusCode, String statusMsg, Object tag) {
            }

            public void onError(ApiRequest request, int statusCode, String statusMsg, Object tag) {
            }

            public void onFinish(ApiRequest request) {
            }
        });
        await(() -> com.beltetec.kashen.model.like.LoginUserDbUtils.getInstance().isLoggedIn());
        CardHomeActivity home = Robolectric.buildActivity(CardHomeActivity.class).setup().get();
        RecyclerView records = home.findViewById(R.id.rvCardHome);
        await(() -> records.getAdapter().getItemCount() > 0);
        records.measure(0, 0);
        records.layout(0, 0, 480, 4000);
        records.getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CardInfoListActivity.class.getName(), next.getComponent().getClassName());
        CardInfoListActivity bankCards = Robolectric.buildActivity(CardInfoListActivity.class, next).setup().get();
        RecyclerView list = bankCards.findViewById(R.id.rvCardInfoList);
        String answer = get("/app/bcard/bankBcardList");
        String firstCard = answer.substring(answer.indexOf("\"creditName\":\"") + 14, answer.indexOf('"', answer.indexOf("\"creditName\":\"") + 14));
        await(() -> list.getAdapter().getItemCount() > 0 && SaleScreensTest.laidOutShows(bankCards.getWindow().getDecorView(), firstCard));
        assertTrue(firstCard, SaleScreensTest.laidOutShows(bankCards.getWindow().getDecorView(), firstCard));
    }

    @Test
    public void aBankPickedFromThePhoneListShowsItsNumbers() throws Exception {
        BankPhoneNumberActivity banks = Robolectric.buildActivity(BankPhoneNumberActivity.class).setup().get();
        ListView list = banks.findViewById(R.id.lv_bankList);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(banks).getNextStartedActivity();
        PhoneNumberDetailActivity detail = Robolectric.buildActivity(PhoneNumberDetailActivity.class, next).setup().get();
        assertEquals("工商银行", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("95588", ((TextView) detail.findViewById(R.id.tv_service_phone_number)).getText().toString());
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

    @Test
    public void applyHomeFillsBothTheRecommendedAndTheRankedCards() throws Exception {
        // both lists come from one request kind: the type it was sent with tells their answers apart
        CreditApplyHomeActivity activity = Robolectric.buildActivity(CreditApplyHomeActivity.class).setup().get();
        GridView recommended = activity.findViewById(R.id.gridviewCreditApplyRecommend);
        ListView ranked = activity.findViewById(R.id.listviewCreditTabApply);
        int extra = ranked.getHeaderViewsCount() + ranked.getFooterViewsCount();
        await(() -> recommended.getAdapter().getCount() > 0 && ranked.getAdapter().getCount() > extra);
        assertEquals(4, recommended.getAdapter().getCount());
        assertEquals("招商银行经典白金卡", ((CreditEntity) recommended.getAdapter().getItem(0)).getCreditName());
        assertEquals(extra + 4, ranked.getAdapter().getCount());

        // a click on a ranked card opens its details from the server
        int top = ranked.getHeaderViewsCount();
        ranked.measure(0, 0);
        ranked.layout(0, 0, 480, 4000);
        ranked.performItemClick(ranked.getChildAt(top), top, top);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditDetailActivity.class.getName(), next.getComponent().getClassName());
        CreditDetailActivity detail = Robolectric.buildActivity(CreditDetailActivity.class, next).setup().get();
        View root = detail.getWindow().getDecorView();
        await(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 4000);
            return shows(root, "免年费，积分永久有效");
        });
        assertTrue(shows(root, "免年费，积分永久有效"));
    }

    @Test
    public void creditTabHomeShowsTheBoundCardsTheAdSlotsAndTheLastApplication() throws Exception {
        // the app's login refreshes the kept bound cards; the answers are kept per ad slot, then each section reads its slot back
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the kept cards count for the day they were read on
        login();
        CreditTabHomeActivity activity = Robolectric.buildActivity(CreditTabHomeActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        await(() -> shows(root, "中信银行颜卡") && shows(root, "您申请的招商银行卡如何了？"));
        assertTrue(shows(root, "1张银行卡")); // the cards bound
        assertTrue(shows(root, "信用卡还款免手续费")); // the notice
        assertTrue(shows(root, "招商银行YOUNG卡")); // the good cards
        assertTrue(shows(root, "招商银行\n热门卡种一览")); // the banks to apply at
        assertTrue(shows(root, "您申请的招商银行卡如何了？")); // the last application
    }
}
