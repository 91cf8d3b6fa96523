package com.beltetec.kashen.credit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.ApplyCreditRankActivity;
import com.beltetec.kashen.ui.activity.CreditArtitleListActivity;
import com.beltetec.kashen.ui.activity.CreditSmartApplyListActivity;
import com.beltetec.kashen.ui.activity.card.CardEditActivity;
import com.beltetec.kashen.ui.activity.card.CardHomeActivity;
import com.beltetec.kashen.ui.activity.card.CardInfoListActivity;
import com.beltetec.kashen.ui.activity.credit.BankPhoneNumberActivity;
import com.beltetec.kashen.ui.activity.credit.CreditApplyHomeActivity;
import com.beltetec.kashen.ui.activity.credit.CreditApprovalHomeActivity;
import com.beltetec.kashen.ui.activity.credit.CreditDetailActivity;
import com.beltetec.kashen.ui.activity.credit.CreditEditorCardActivity;
import com.beltetec.kashen.ui.activity.credit.CreditEditorCardNameActivity;
import com.beltetec.kashen.ui.activity.credit.CreditFilterListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditMineCreditsActivity;
import com.beltetec.kashen.ui.activity.credit.CreditProgressBankListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditQuickApplyListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditRecommendThreadListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditRepaymentReminderActivity;
import com.beltetec.kashen.ui.activity.credit.CreditRepaymentStatusAcivity;
import com.beltetec.kashen.ui.activity.credit.CreditSelectedActivity;
import com.beltetec.kashen.ui.activity.credit.CreditServiceHallActivity;
import com.beltetec.kashen.ui.activity.credit.CreditTabHomeActivity;
import com.beltetec.kashen.ui.activity.credit.CreditUserBindActivity;
import com.beltetec.kashen.ui.activity.credit.CreditUserBindDetailActivity;
import com.beltetec.kashen.ui.LauncherActivity;
import com.beltetec.kashen.ui.activity.credit.CreditrepaymentRecordActivity;
import com.beltetec.kashen.ui.activity.credit.PhoneNumberDetailActivity;
import com.beltetec.kashen.user.Sessions;
import com.beltetec.kashen.ui.fragment.ApplyCreditRankFragment;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.widget.WIKSearchInputView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;


import static com.beltetec.kashen.testing.Screens.await;
import static com.beltetec.kashen.testing.Screens.get;
import static com.beltetec.kashen.testing.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The credit card screens, filled from the stand-in server's seed (stubs/data/credit.json). */
@RunWith(RobolectricTestRunner.class)
public class CreditScreensTest {

    /** Signs the seed user in through the app's login screen. */
    static void login() throws InterruptedException {
        Sessions.loginWik();
        await(() -> LoginUserDbUtils.getInstance().queryCreditBindCacheList() != null);
    }

    /** Clicks the first row of a filled recycler list once the screen shows the text. */
    static void clickFirstRow(Activity activity, RecyclerView list, String text) throws InterruptedException {
        await(() -> SaleScreensTest.laidOutShows(activity.getWindow().getDecorView(), text));
        assertTrue(text, SaleScreensTest.laidOutShows(activity.getWindow().getDecorView(), text));
        list.getChildAt(0).performClick();
    }

    /** Taps the card manager's entry that shows the text. */
    static void clickEntry(Activity activity, String text) {
        ViewGroup services = activity.findViewById(R.id.ll_credit_service);
        for (int i = 0; i < services.getChildCount(); i++) {
            if (text.equals(((TextView) services.getChildAt(i)).getText().toString())) {
                services.getChildAt(i).performClick();
            }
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
    public void aSpecialCharacterTypedBeforeTheBankNameKeepsTheName() throws Exception {
        CreditProgressBankListActivity activity = Robolectric.buildActivity(CreditProgressBankListActivity.class).setup().get();
        EditText input = ((WIKSearchInputView) activity.findViewById(R.id.searchCreditProgressInputView)).getEditTextInput();
        input.setText("工行");
        input.getText().insert(0, "#");
        assertEquals("工行", input.getText().toString());
    }

    @Test
    public void enterInTheBankSearchFieldFiltersTheBanks() throws Exception {
        CreditProgressBankListActivity activity = Robolectric.buildActivity(CreditProgressBankListActivity.class).setup().get();
        CreditProgressBankListActivity.CreditProgeressBankListAdapter adapter =
                (CreditProgressBankListActivity.CreditProgeressBankListAdapter) ((RecyclerView) activity.findViewById(R.id.gridviewBankProgress)).getAdapter();
        await(() -> adapter.getData().size() == 3);
        EditText input = ((WIKSearchInputView) activity.findViewById(R.id.searchCreditProgressInputView)).getEditTextInput();
        input.setText("工商");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> adapter.getData().size() == 1);
        assertEquals("工商银行", ((BankEntity) adapter.getItem(0)).getBankName());
    }

    @Test
    public void mineCreditsShowTheBoundCardAndOpenItsRepayments() throws Exception {
        CreditMineCreditsActivity activity = Robolectric.buildActivity(CreditMineCreditsActivity.class).setup().get();
        ViewPager cards = activity.findViewById(R.id.vp_myCredits);
        await(() -> cards.getAdapter().getCount() > 0 && activity.findViewById(R.id.tv_bank_name) != null);
        assertEquals("招商银行  (6225)", ((TextView) activity.findViewById(R.id.tv_bank_name)).getText().toString());

        clickEntry(activity, "还款记录");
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
        // reminders start on, and the box shows it: one tap turns them off
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBocCreditBindRepaymentRemind)).isChecked());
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
        clickEntry(mine, "还款状态");
        Intent next = shadowOf(mine).getNextStartedActivity();
        CreditRepaymentStatusAcivity status = Robolectric.buildActivity(CreditRepaymentStatusAcivity.class, next).setup().get();
        status.findViewById(R.id.linearLayoutCreditRepaymentStatusHad).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wikdlg_left_btn).performClick(); // 确定
        await(() -> status.isFinishing());
        assertTrue(get("/v4/credit/user_bind").contains("\"has_repayment\":\"1\""));
    }

    @Test
    public void aRepaymentStatusConfirmedOfflineGoesBackToTheStoredOne() throws Exception {
        CreditRepaymentStatusAcivity status = Robolectric.buildActivity(CreditRepaymentStatusAcivity.class, new Intent()
                .putExtra(CreditRepaymentStatusAcivity.CREDIT_REPARYMENT_STATUS_CREIDT_BEAN, new CreditBindEntity())).setup().get();
        shadowOf((ConnectivityManager) status.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        status.findViewById(R.id.linearLayoutCreditRepaymentStatusHad).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wikdlg_left_btn).performClick(); // 确定
        assertTrue(status.findViewById(R.id.imgCreditRepaymentStatusNo).isSelected());
        assertFalse(status.findViewById(R.id.imgCreditRepaymentStatusHad).isSelected());
    }

    @Test
    public void repaymentReminderIsKeptAndShownOnTheCardDetail() throws Exception {
        CreditMineCreditsActivity mine = Robolectric.buildActivity(CreditMineCreditsActivity.class).setup().get();
        ViewPager cards = mine.findViewById(R.id.vp_myCredits);
        await(() -> cards.getAdapter().getCount() > 0);
        clickEntry(mine, "还款提醒");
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
        Sessions.login(); // the card screens open behind the newer login (model.like's user)
        CardHomeActivity home = Robolectric.buildActivity(CardHomeActivity.class).setup().get();
        RecyclerView records = home.findViewById(R.id.rvCardHome);
        await(() -> ((BaseQuickAdapter<?, ?>) records.getAdapter()).getData().size() > 0); // not the loading view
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
        assertTrue(((ImageView) list.getChildAt(0).findViewById(R.id.iv_icon_bank)).getDrawable() != null); // the bank's icon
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
        assertEquals(extra + 1, list.getAdapter().getCount()); // its own type's articles only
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
        activity.findViewById(R.id.tvCreditTabKayouRecommendMore).performClick(); // 发现更多
        assertEquals(CreditFilterListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCardAddedWithAPickedBankAndCardIsKeptByTheServer() throws Exception {
        Sessions.login(); // the card screens open behind the newer login (model.like's user)
        CardEditActivity edit = Robolectric.buildActivity(CardEditActivity.class).setup().get();
        edit.findViewById(R.id.tvCardEditBankName).performClick();
        Intent pickBank = shadowOf(edit).getNextStartedActivity();
        BankPhoneNumberActivity banks = Robolectric.buildActivity(BankPhoneNumberActivity.class, pickBank).setup().get();
        ListView list = banks.findViewById(R.id.lv_bankList);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(edit).receiveResult(pickBank, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());

        // the card name is picked among the bank's cards
        edit.findViewById(R.id.tvCardEditCardName).performClick();
        Intent pickCard = shadowOf(edit).getNextStartedActivity();
        assertEquals(CreditSelectedActivity.class.getName(), pickCard.getComponent().getClassName());
        CreditSelectedActivity cards = Robolectric.buildActivity(CreditSelectedActivity.class, pickCard).setup().get();
        RecyclerView rows = cards.findViewById(R.id.rvCreditSelectedList);
        await(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() > 0);
        SaleScreensTest.laidOutShows(cards.getWindow().getDecorView(), "");
        rows.getChildAt(0).performClick();
        CreditEntity picked = (CreditEntity) shadowOf(cards).getResultIntent().getSerializableExtra(CreditEntity.class.getCanonicalName());
        shadowOf(edit).receiveResult(pickCard, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertTrue(shows(edit.getWindow().getDecorView(), picked.getCreditName()));

        ((EditText) edit.findViewById(R.id.etCardEditCardWithdraw)).setText("26000");
        edit.findViewById(R.id.tvCardEditCommit).performClick();
        await(() -> edit.isFinishing());
        String kept = get("/app/bcard/quotaList");
        assertTrue(kept, kept.contains("\"creditId\":\"" + picked.getCreditId() + "\""));
    }

    @Test
    public void aHolderNameEditedOnItsOwnScreenIsKeptByTheServer() throws Exception {
        CreditMineCreditsActivity mine = Robolectric.buildActivity(CreditMineCreditsActivity.class).setup().get();
        await(() -> mine.findViewById(R.id.iv_edit_credit) != null);
        mine.findViewById(R.id.iv_edit_credit).performClick();
        CreditEditorCardActivity editor = Robolectric.buildActivity(CreditEditorCardActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        editor.findViewById(R.id.credit_editor_credit_name_lin).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        CreditEditorCardNameActivity name = Robolectric.buildActivity(CreditEditorCardNameActivity.class, next).setup().get();
        assertTrue(shows(name.getWindow().getDecorView(), "持卡人"));
        ((EditText) name.findViewById(R.id.credit_editor_name_editor)).setText("李 四");
        name.findViewById(R.id.lineqrLayoutTitlebarRight).performClick();
        assertTrue(name.isFinishing());
        shadowOf(editor).receiveResult(next, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("*四", ((TextView) editor.findViewById(R.id.credit_editor_credit_name_tv)).getText().toString());

        editor.findViewById(R.id.lineqrLayoutTitlebarRight).performClick();
        await(() -> editor.isFinishing());
        assertTrue(get("/v4/credit/user_bind").contains("\"name\":\"李四\""));
    }

    @Test
    public void theCardListOfTheApplyTabOpensACardsDetailsPage() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentNavigator.openCreditListPage(caller, null, null, null);
        CreditListActivity list = Robolectric.buildActivity(CreditListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        clickFirstRow(list, list.findViewById(R.id.pullRefreshCreditLists), "招商银行YOUNG卡");
        assertTrue(shadowOf(list).getNextStartedActivity().getStringExtra("EXTRA_WEBVIEW_URL").endsWith("/page/credit/101"));
    }

    @Test
    public void theCardListOfABankKeepsItsBankOnTheFirstVisit() throws Exception {
        Field config = RemoteConfigManager.class.getDeclaredField("instance"); // a fresh start: the bank list comes after the screen opens
        config.setAccessible(true);
        config.set(null, null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentNavigator.openCreditListPage(caller, "3", null, null);
        CreditListActivity list = Robolectric.buildActivity(CreditListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        View root = list.getWindow().getDecorView();
        await(() -> SaleScreensTest.laidOutShows(root, "中信银行颜卡") && shows(root, "中信银行"));
        assertEquals("中信银行", ((TextView) list.findViewById(R.id.tvCreditListBank)).getText().toString());
        assertTrue(shows(root, "为您筛选到1张卡"));
        assertFalse(shows(root, "招商银行YOUNG卡"));
    }

    @Test
    public void smartPickingWithTwoBanksListsTheCardsOfBoth() throws Exception {
        String user = LoginUserDbUtils.getInstance().getLoginUserId(); // as the picker keeps them: 26岁以上, 招商 and 工商
        WIKConfigManager.getInstance().saveString(WIKConfigManager.KEY_CREDIT_SMART_AGE + user, "2");
        WIKConfigManager.getInstance().saveString(WIKConfigManager.KEY_CREDIT_SMART_BANK + user, "1,2");
        CreditSmartApplyListActivity list = Robolectric.buildActivity(CreditSmartApplyListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        await(() -> SaleScreensTest.laidOutShows(root, "工商银行宇宙星座卡"));
        assertTrue(shows(root, "招商银行经典白金卡") && shows(root, "工商银行宇宙星座卡"));
        assertFalse(shows(root, "中信银行颜卡"));
    }

    @Test
    public void theRankingsListTheCardsByWhatEachRanks() throws Exception {
        ApplyCreditRankActivity activity = Robolectric.buildActivity(ApplyCreditRankActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        await(() -> SaleScreensTest.laidOutShows(root, "平均额度5万")); // the limit ranking comes first
        Fragment limit = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ApplyCreditRankFragment).findFirst().get();
        ListView rows = ((PullToRefreshListView) limit.getView().findViewById(R.id.user_bind_credit_rank_listview)).getRefreshableView();
        assertEquals("招商银行经典白金卡", ((CreditEntity) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getCreditName());
        assertFalse(shows(root, "15320人申请"));
    }

    @Test
    public void quickApplyListOpensACardsDetailsPage() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentNavigator.openCreditQuickApplyListPage(caller);
        CreditQuickApplyListActivity list = Robolectric.buildActivity(CreditQuickApplyListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        clickFirstRow(list, list.findViewById(R.id.creditQuickApplyListsPr), "工商银行宇宙星座卡");
        assertTrue(shadowOf(list).getNextStartedActivity().getStringExtra("EXTRA_WEBVIEW_URL").contains("/page/credit/"));
    }

    @Test
    public void aCardsDiscussionListsItsThreadsAndOpensOne() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentNavigator.openCreditRecommendThreadListPage(caller, "招商银行YOUNG卡", "1");
        CreditRecommendThreadListActivity threads = Robolectric.buildActivity(CreditRecommendThreadListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        clickFirstRow(threads, threads.findViewById(R.id.listviewCreditDiscuss), "招行信用卡半年提额经验");
        assertTrue(shadowOf(threads).getNextStartedActivity() != null);
    }

    @Test
    public void serviceHallGuideOpensTheGuideArticles() throws Exception {
        CreditServiceHallActivity hall = Robolectric.buildActivity(CreditServiceHallActivity.class).setup().get();
        GridView tiles = hall.findViewById(R.id.gridViewCreditServiceHall);
        assertTrue(SaleScreensTest.laidOutShows(hall.getWindow().getDecorView(), "新手指导"));
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        Intent next = shadowOf(hall).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("article_type", 0));
        CreditArtitleListActivity articles = Robolectric.buildActivity(CreditArtitleListActivity.class, next).setup().get();
        await(() -> SaleScreensTest.laidOutShows(articles.getWindow().getDecorView(), "新手办卡指南"));
        assertTrue(SaleScreensTest.laidOutShows(articles.getWindow().getDecorView(), "新手办卡指南"));
    }
}
