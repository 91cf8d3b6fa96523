package com.beltetec.kashen.loan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.data.ConfigKeys;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.entity.AreaDistrictEntity;
import com.beltetec.kashen.entity.CacheDataEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.ui.LauncherActivity;
import com.beltetec.kashen.ui.activity.loan.LCLoanActivity;
import com.beltetec.kashen.browser.WBWebViewActivity;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.user.account.UserLoginAccountSubmitRsp;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.LoanRecordActivity;
import com.beltetec.kashen.ui.activity.LoanRecordDetailActivity;
import com.beltetec.kashen.ui.activity.loan.LCBankCardauthenticationActivity;
import com.beltetec.kashen.ui.activity.loan.LCCalculationSaveActivity;
import com.beltetec.kashen.ui.activity.loan.LCChooseCityActivity;
import com.beltetec.kashen.ui.activity.loan.LCChooseDistrictActivity;
import com.beltetec.kashen.ui.activity.loan.LCChooseProvinceActivity;
import com.beltetec.kashen.ui.activity.loan.LCHomeActivity;
import com.beltetec.kashen.ui.activity.loan.LCIdentityAuthActivity;
import com.beltetec.kashen.ui.activity.loan.LoanListActivity;
import com.beltetec.kashen.ui.activity.loan.LcMyLoanRecordActivity;
import com.beltetec.kashen.ui.activity.loan.LoanTabHomeActivity;
import com.beltetec.kashen.ui.activity.login.LoginActivity;
import com.beltetec.kashen.ui.activity.webview.LoanWebViewActivity;
import com.beltetec.kashen.ui.activity.webview.WebViewActivity;
import com.beltetec.kashen.user.Sessions;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;



import static com.beltetec.kashen.testing.Screens.await;
import static com.beltetec.kashen.testing.Screens.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The loan screens: the product lists the stand-in server holds, and the credit-loan home's first apply step. */
@RunWith(RobolectricTestRunner.class)
public class LoanScreensTest {

    @Test
    public void loanListShowsTheProductsOfItsTag() throws Exception {
        Intent intent = new Intent().putExtra("loanType", "hot").putExtra("loanTitle", "热门").putExtra("isShowDetails", true);
        LoanListActivity activity = Robolectric.buildActivity(LoanListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.llLoanListView);
        // the tag's header, then one row per product
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("闪电贷", ((TextView) list.getChildAt(1).findViewById(R.id.loanListItemNameTv)).getText().toString());

        // a guest is sent to login with the product; signed in (the newer screens' login), the tap opens its apply page
        list.getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        final boolean[] signedIn = {false};
        new WikApiManager().loginByAccount("13800138000", "kashen123", new WikApiManager.RequestCallback2<UserLoginAccountSubmitRsp>() {
            public void onStart(ApiRequest request, Object tag) {
            }

            public void onSuccess(ApiRequest request, BaseResult<UserLoginAccountSubmitRsp> result, boolean fromCache, Object tag) {
                signedIn[0] = true;
            }

            public void onFailure(ApiRequest request, int httpStatus, int statusCode, String statusMsg, Object tag) {
            }

            public void onError(ApiRequest request, int statusCode, String statusMsg, Object tag) {
            }

            public void onFinish(ApiRequest request) {
            }
        });
        await(() -> signedIn[0]);
        list.getChildAt(1).performClick();
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(WBWebViewActivity.class.getName(), apply.getComponent().getClassName());
        assertTrue(apply.getStringExtra("EXTRA_WEBVIEW_URL").contains("/page/loan/801"));
    }

    @Test
    public void loanTabHomeOpensAProductsApplyPageAfterLogin() throws Exception {
        LoanTabHomeActivity activity = Robolectric.buildActivity(LoanTabHomeActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listviewLoanHome)).getRefreshableView();
        int headers = list.getHeaderViewsCount();
        await(() -> list.getAdapter().getCount() > headers + 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        TextView title = list.getChildAt(headers).findViewById(R.id.tvLoanHomeTabItemTitle);
        assertEquals("闪电贷", title.getText().toString());
        list.performItemClick(list.getChildAt(headers), headers, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // signed in, the product's apply page opens
        login();
        list.performItemClick(list.getChildAt(headers), headers, 0);
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoanWebViewActivity.class.getName(), apply.getComponent().getClassName());
        assertTrue(apply.getStringExtra("EXTRA_WEBVIEW_URL").endsWith("/page/loan/801?isLoan=1&loanId=801"));
    }

    @Test
    public void loanTabHomeOfTheAkdChannelOpensItsLoginPageOverHttps() throws Exception {
        ConfigManager.getInstance().putString(ConfigKeys.KEY_CHANNEL_ENG_MODE, "dituiakd");
        LoanTabHomeActivity activity = Robolectric.buildActivity(LoanTabHomeActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listviewLoanHome)).getRefreshableView();
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        activity.findViewById(R.id.imageViewLoanTabNoAds).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("EXTRA_WEBVIEW_URL"), page.getStringExtra("EXTRA_WEBVIEW_URL").startsWith("https://"));
    }

    @Test
    public void loanKindsOpenThePagesOfTheGlobalConfigTheStartKept() throws Exception {
        login();
        Robolectric.buildActivity(LauncherActivity.class).setup(); // the launcher fetches and keeps the global config
        await(() -> WIKDbManager.getInstance().queryCacheData(CacheDataEntity.CacheType.GLOBAL_CONFIG, "") != null);
        LCLoanActivity kinds = Robolectric.buildActivity(LCLoanActivity.class).setup().get();
        kinds.findViewById(R.id.llLoanActivityFreeLanced).performClick();
        assertTrue(shadowOf(kinds).getNextStartedActivity().getStringExtra("EXTRA_WEBVIEW_URL").endsWith("/page/loan/wik?phone=13800138000"));
        kinds.findViewById(R.id.llLoanActivityEntrepreneur).performClick();
        assertTrue(shadowOf(kinds).getNextStartedActivity().getStringExtra("EXTRA_WEBVIEW_URL").endsWith("/page/loan/car"));
    }

    @Test
    public void myLoansRecommendProductsWhileNoneIsApplied() throws Exception {
        LcMyLoanRecordActivity activity = Robolectric.buildActivity(LcMyLoanRecordActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listviewLoanRecord)).getRefreshableView();
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("闪电贷", ((TextView) row.findViewById(R.id.tvLoanRecordItemTitle)).getText().toString());
    }

    /** Signs the seed user in through the app's login screen. */
    static void login() throws Exception {
        Sessions.loginWik();
        await(() -> LoginUserDbUtils.getInstance().checkIsLogin());
    }

    /** Signs in through the app's login screen, then opens the credit-loan home, which keeps the loan user it reads. */
    static ActivityController<LCHomeActivity> openCreditLoanHome() throws Exception {
        login();

        ActivityController<LCHomeActivity> home = Robolectric.buildActivity(LCHomeActivity.class).setup();
        await(() -> home.get().findViewById(R.id.tvFragmentNormalBorrow) != null);
        return home;
    }

    @Test
    public void creditLoanHomeBuildsItsPageOnResumeWhenTheAnswerCameWhileAway() throws Exception {
        login();
        // the user details arrive before the screen is resumed
        ActivityController<LCHomeActivity> home = Robolectric.buildActivity(LCHomeActivity.class).create().start();
        View loading = home.get().findViewById(R.id.llLCHomeLoading);
        await(() -> loading.getVisibility() == View.GONE);
        home.resume().visible();
        await(() -> home.get().findViewById(R.id.tvFragmentNormalBorrow) != null);
        assertTrue(home.get().findViewById(R.id.tvFragmentNormalBorrow) != null);
    }

    @Test
    public void calculatorWorksOutTheInstalmentsOfAnAmount() throws Exception {
        ActivityController<LCHomeActivity> home = openCreditLoanHome();
        home.get().findViewById(R.id.tvFragmentNormalCalculation).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        LCCalculationSaveActivity calculator = Robolectric.buildActivity(LCCalculationSaveActivity.class, next).setup().get();
        ((EditText) calculator.findViewById(R.id.etFragmentCalculationSaveNum)).setText("6000");
        AdapterView<?> instalments = calculator.findViewById(R.id.lvCalculationInstallments);
        instalments.performItemClick(null, 1, 1); // 6 instalments
        TextView money = calculator.findViewById(R.id.tvFragmentCalculationSaveMoney);
        await(() -> money.getText().length() > 0);
        // 6000 over 6 months at the server's 0.5% a month: 1000 capital + 30 interest each month
        assertEquals("1030", money.getText().toString().replace(".00", "").replace(".0", ""));
    }

    @Test
    public void boundDebitCardIsKeptByTheServer() throws Exception {
        openCreditLoanHome();
        LCBankCardauthenticationActivity activity = Robolectric.buildActivity(LCBankCardauthenticationActivity.class).setup().get();
        await(() -> false);
        ((EditText) activity.findViewById(R.id.loan_bank_cared_authen_card_number_edi)).setText("6222020200112233446");
        ((EditText) activity.findViewById(R.id.loan_bank_cared_authen_bank_mobile_edi)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.loan_bank_cared_authen_code_edi)).setText("123456");
        activity.findViewById(R.id.btnLoanBankCardSure).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvLoanBankCardAuthenticationAgree).performClick();
        await(() -> activity.isFinishing());
        String cards = get("/v4/loan/credit/bank_cards/card_list");
        assertTrue(cards.contains("6222020200112233446"));
        // auto-repayment, switched on unless the user turns it off, is kept with the card
        assertTrue(cards.contains("\"autoRepayment\":\"1\""));
        // the next step opens, not the card step again
        assertTrue(LoginUserDbUtils.getInstance().getLCUserInfo().isBindCard());
        assertFalse(LCBankCardauthenticationActivity.class.getName().equals(
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName()));
    }

    @Test
    public void newCreditLoanUserIsSentToTheIdentityStep() throws Exception {
        ActivityController<LCHomeActivity> home = openCreditLoanHome();
        assertEquals("额度已激活", ((TextView) home.get().findViewById(R.id.tvFragmentNormalDiscount)).getText().toString());
        // none of the five steps is done yet (dataStatus NNNNN): borrowing starts with the identity
        assertTrue(home.get().findViewById(R.id.tvFragmentNormalBorrow).performClick());
        assertEquals(LCIdentityAuthActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void areaPickerShowsTheProvincesThenTheCitiesOfTheOnePicked() throws Exception {
        LCChooseProvinceActivity provinces = Robolectric.buildActivity(LCChooseProvinceActivity.class).setup().get();
        ListView list = provinces.findViewById(R.id.lc_choose_address_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("北京", ((TextView) list.getChildAt(0).findViewById(R.id.tvChooseCityItemName)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent next = shadowOf(provinces).getNextStartedActivity();
        LCChooseCityActivity cities = Robolectric.buildActivity(LCChooseCityActivity.class, next).setup().get();
        ListView cityList = cities.findViewById(R.id.lc_choose_address_listview);
        await(() -> cityList.getAdapter() != null && cityList.getAdapter().getCount() == 1);
        cityList.measure(0, 0);
        cityList.layout(0, 0, 480, 2000);
        assertEquals("北京市", ((TextView) cityList.getChildAt(0).findViewById(R.id.tvChooseCityItemName)).getText().toString());
        cityList.performItemClick(cityList.getChildAt(0), 0, 0);

        // the city's districts; the one picked goes back with the province and city
        LCChooseDistrictActivity districts = Robolectric.buildActivity(LCChooseDistrictActivity.class,
                shadowOf(cities).getNextStartedActivity()).setup().get();
        ListView districtList = districts.findViewById(R.id.lc_choose_address_listview);
        await(() -> districtList.getAdapter() != null && districtList.getAdapter().getCount() == 2);
        districtList.measure(0, 0);
        districtList.layout(0, 0, 480, 2000);
        districtList.performItemClick(districtList.getChildAt(1), 1, 1);
        assertTrue(districts.isFinishing());
        AreaDistrictEntity picked = (AreaDistrictEntity) shadowOf(districts).getResultIntent().getSerializableExtra("city_selected");
        assertEquals("北京 北京市 海淀区", picked.getpName() + " " + picked.getcName() + " " + picked.getdName());
    }

    @Test
    public void loanApplyRecordOpensItsDetailsWithTheProductsPushed() throws Exception {
        LoanRecordActivity records = Robolectric.buildActivity(LoanRecordActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.lv_loan_record)).getRefreshableView();
        int headers = list.getHeaderViewsCount();
        await(() -> list.getAdapter().getCount() > headers + list.getFooterViewsCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("5.0万", ((TextView) list.getChildAt(headers).findViewById(R.id.tv_loan_record_amount)).getText().toString());
        list.performItemClick(list.getChildAt(headers), headers, 0);

        LoanRecordDetailActivity details = Robolectric.buildActivity(LoanRecordDetailActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        ListView products = details.findViewById(R.id.listViewLoanDetail);
        await(() -> products.getAdapter() != null && products.getAdapter().getCount() == 2);
        assertEquals("个人消费贷", ((TextView) details.findViewById(R.id.textViewWorker)).getText().toString());
    }

    @Test
    public void loanDetailsThatFailOfflineOfferARetryThatLoadsThem() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent().putExtra(LoanRecordDetailActivity.KEY_LOANRECORD_DETAIL_APPLYID, "la1")
                .putExtra(LoanRecordDetailActivity.KEY_LOANRECORD_DETAIL_PRODUCTTYOEID, "1");
        LoanRecordDetailActivity details = Robolectric.buildActivity(LoanRecordDetailActivity.class, intent).setup().get();
        TextView failure = details.findViewById(R.id.view_listview_empty_des);
        View retry = details.findViewById(R.id.view_listview_empty_action);
        assertTrue(failure.isShown() && retry.isShown());
        assertEquals(details.getString(R.string.apply_card_list_net_fail), failure.getText().toString());

        // back online, the retry loads the details and the failure view goes
        shadowOf(cm).setActiveNetworkInfo(network);
        retry.performClick();
        TextView product = details.findViewById(R.id.textViewWorker);
        await(() -> "个人消费贷".equals(product.getText().toString()));
        assertEquals("个人消费贷", product.getText().toString());
        assertFalse(retry.isShown());
    }
}
