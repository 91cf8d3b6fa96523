/*
 * Builds a screen that lists every app activity and opens the one the user taps. A static table
 * pairs each display label with an activity class. An inner list adapter shows the table as
 * numbered rows. A tap's row position indexes the same table to build an Intent, and a switch on
 * that position attaches extras to some targets before the intent is handed on. The position
 * constants, the table order and the switch cases must stay aligned, because they all use the same
 * index.
 */
package com.beltetec.kashen.ui.activity.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.loan.LCBankCardEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;
import com.beltetec.kashen.ui.activity.ApplyCreditRecordActivity;
import com.beltetec.kashen.ui.activity.credit.CreditListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditProgressBankListActivity;
import com.beltetec.kashen.ui.activity.CreditSmartActivity;
import com.beltetec.kashen.ui.activity.CreditSmartApplyListActivity;
import com.beltetec.kashen.ui.activity.ImageBrowserActivity;
import com.beltetec.kashen.ui.activity.MineTaskActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSExperHomeActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSExperInterviewListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSExpertInforDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumBankDetailActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumNormalDetailslActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumUserListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSMineInterviewActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSNewExpertDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSPersonalCenterActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSReportActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSSearchHomeActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSSearchResultListActicity;
import com.beltetec.kashen.ui.activity.bbs.BBSTalkDetailActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSTalkListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadReplyListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadSendActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserPostListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserSignatureDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserSignatureEditActivity;
import com.beltetec.kashen.ui.activity.credit.CreditApplyHomeActivity;
import com.beltetec.kashen.ui.activity.credit.CreditDetailActivity;
import com.beltetec.kashen.ui.activity.credit.CreditEditorCardActivity;
import com.beltetec.kashen.ui.activity.credit.CreditFilterListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditMineCreditsActivity;
import com.beltetec.kashen.ui.activity.credit.CreditRepaymentStatusAcivity;
import com.beltetec.kashen.ui.activity.credit.CreditServiceHallActivity;
import com.beltetec.kashen.ui.activity.credit.CreditTabHomeActivity;
import com.beltetec.kashen.ui.activity.credit.CreditUserBindActivity;
import com.beltetec.kashen.ui.activity.credit.CreditUserBindDetailActivity;
import com.beltetec.kashen.ui.activity.loan.LCAddBorrowCreditActivity;
import com.beltetec.kashen.ui.activity.loan.LCBankCardauthenticationActivity;
import com.beltetec.kashen.ui.activity.loan.LCBorrowMoneyActivity;
import com.beltetec.kashen.ui.activity.loan.LCBorrowingRecordActivity;
import com.beltetec.kashen.ui.activity.loan.LCCardManagerActivity;
import com.beltetec.kashen.ui.activity.loan.LCCompleteTransactionPassWordActivity;
import com.beltetec.kashen.ui.activity.loan.LCForgetServicePassWordActivity;
import com.beltetec.kashen.ui.activity.loan.LCForgetServicePassWordSubmitCodeActivity;
import com.beltetec.kashen.ui.activity.loan.LCHomeActivity;
import com.beltetec.kashen.ui.activity.loan.LCIdentityAuthActivity;
import com.beltetec.kashen.ui.activity.loan.LCLoanSuccessActivity;
import com.beltetec.kashen.ui.activity.loan.LCMineLoanActivity;
import com.beltetec.kashen.ui.activity.loan.LCMobileAuthenticationActivity;
import com.beltetec.kashen.ui.activity.loan.LCPaymentConfirmationActivity;
import com.beltetec.kashen.ui.activity.loan.LCRepaymentCommitSuccActivity;
import com.beltetec.kashen.ui.activity.loan.LCRepaymentPlanActivity;
import com.beltetec.kashen.ui.activity.loan.LCResetTraderPwdActivity;
import com.beltetec.kashen.ui.activity.loan.LCSetTransactionPassWordActivity;
import com.beltetec.kashen.ui.activity.loan.LCUnBindingCardActivity;
import com.beltetec.kashen.ui.activity.loan.LoanRepaymentListActivity;
import com.beltetec.kashen.ui.activity.loan.LoanTabHomeActivity;
import com.beltetec.kashen.ui.activity.login.ForgetPwdNewActivity;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;
import com.beltetec.kashen.ui.activity.sale.SaleAllRecommendListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleAllSalesListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleBrandDetailAcitivity;
import com.beltetec.kashen.ui.activity.sale.SaleOtherShopsActivity;
import com.beltetec.kashen.ui.activity.sale.SaleSpecialDetailActivity;
import com.beltetec.kashen.ui.activity.sale.SaleSpecialListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleTabHomeActivity;
import com.beltetec.kashen.ui.activity.settings.BindingPhoneNumberActivity;
import com.beltetec.kashen.ui.activity.settings.SafeActivity;
import com.beltetec.kashen.ui.activity.settings.SettingActivity;
import com.beltetec.kashen.ui.activity.settings.SettingPersonalActivity;
import com.beltetec.kashen.ui.activity.settings.UpdatePasswordActivity;
import com.beltetec.kashen.ui.activity.user.UserTabHomeActivity;
import com.beltetec.kashen.ui.activity.webview.ApplyCardWebViewActivity;
import com.beltetec.kashen.ui.activity.webview.WebViewActivity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * Owns the title bar, the list and its adapter. It reads from the static activities table, so
 * every row, click and switch case refers to the same index space.
 */
public class WIKPagerActivity extends BaseActivity {

    private WIKTitlebar mTitlebar;
    private ListView mListView;
    /**
     * Created in initView, not in a constructor. It is filled from the static table right after
     * being attached to the list.
     */
    private TestAdapter mAdapter;

    // Positions of the entries in the activities list
    private final int SETTING_ACTIVITY = 0;
    /**
     * These constants run from 0 to 76 with no gaps, one per table entry, so the table must keep
     * 77 entries in exactly this order. Inserting or removing an entry shifts every later index,
     * and goToActivity would then attach extras meant for one screen to another.
     */
    private final int SAFEACTIVITY = 1;
    private final int SETTING_PERSONAL_ACTIVITY = 2;
    private final int UPDATE_PASSWORD_ACTIVITY = 3;
    private final int BINGDING_PHONENUMBER_ACTIVITY = 4;
    private final int LOGIN_NEW_ACTIVITY = 5;
    private final int FORGET_PWDNEW_ACTIVITY = 6;
    private final int APPLY_CREDIT_RECORD_ACTIVITY = 7;
    private final int MINE_TASK_ACTIVITY = 8;
    private final int LC_MINE_LOAN_ACTIVITY = 9;
    private final int LC_HOME_ACTIVITY = 10;
    private final int LC_RESETTRADE_PWD_ACTIVITY = 11;
    private final int LC_REPAYMENT_PLAN_ACTIVITY = 12;
    private final int LC_BORROWING_RECORD_ACTIVITY = 13;
    private final int LC_CARDMANAGER_ACTIVITY = 14;
    private final int LC_PAYMENT_CONFIRMATION_ACTIVITY = 15;
    private final int LC_REPAYMENT_COMMIT_SUCCESS_ACTIVITY = 16;
    private final int LC_UNBINDINGCARD_ACTIVITY = 17;
    private final int LC_MOBILEAUTHENTIC_ATION_ACTIVITY = 18;
    private final int LC_BANKCARD_AUTHENTICATION_ACTIVITY = 19;
    private final int LC_FORGETSERVICE_PASSWORD_ACTIVITY = 20;
    private final int LC_FORGETSEVICE_PASSWORD_SUBMITCODE_ACTIVITY = 21;
    private final int LC_SETTRACSACTION_PASSWORD_ACTIVITY = 22;
    private final int LC_LOANSUCCESS_ACTIVITY = 23;
    private final int LC_IDENTITYAUTH_ACTIVITY = 24;
    private final int LC_BORROWMOENY_ACTIVITY = 25;
    private final int LC_ADDBORROWCREDIT_ACTIVITY = 26;
    private final int LC_COMPLETETRANSACTION_PASSWORD_ACTIVITY = 27;
    private final int LOAN_REPAYMENT_LIST_ACTIVITY = 28;
    private final int SALE_TABHOME_ACTIVITY = 29;
    private final int SALE_BRAND_DETAIL_ACTIVITY = 30;
    private final int SALE_SPECIAL_DETAIL_ACTIVITY = 31;
    private final int SALE_SPECIAL_LIST_ACTIVITY = 32;
    private final int SALE_OTHER_SHOPS_ACTIVITY = 33;
    private final int SLAE_ALLSALES_LIST_ACTIVITY = 34;
    private final int SALE_ALL_RECOMMEND_LISTS_ACTIVITY = 35;
    private final int CREDIT_MINE_CREDITS_ACTIVITY = 36;
    private final int CREDIT_USER_BINDDETAIIL_ACTIVITY = 37;
    private final int CREDIT_EDITOR_CARD_ACTIVITY = 38;
    private final int CREDIT_SERVICE_HALL_ACTIVITY = 39;
    private final int WEBVIEW_ACTIVITY = 40;
    private final int CREIDT_SMART_ACTIVITY = 41;
    private final int IMAGE_BROWSER_ACTIVITY = 42;
    private final int CREDIT_LIST_ACTIVITY = 43;
    private final int CREDIT_PROGRESS_BANK_LIST_ACTIVITY = 44;
    private final int CREDIT_SMART_APPLYLIST_ACTIVITY = 45;
    private final int CREDIT_TABHOME_ACTIVITY = 46;
    private final int CREDIT_USER_BIND_ACTIVITY = 47;
    private final int CREDIT_REPAYMENT_STATUS_ACTIVITY = 48;
    private final int CREDIT_DETAIL_ACTIVITY = 49;
    private final int APPLY_CARD_WEBVIEW_ACTIVITY = 50;
    private final int LOAN_TABHOME_ACTIVITY = 51;
    private final int BBS_FORUM_NORMAL_DETAIL_ACTIVITY = 52;
    private final int BBS_THREAD_DETAILS_ACTIVITY = 53;
    private final int BBS_FORUM_BANKDETAIL_ACTIVITY = 54;
    private final int BBS_THREAD_LIST_ACTIVITY = 55;
    private final int USER_TABHOME_ACTIVITY = 56;
    private final int CREDIT_APPLY_HOME_ACTIVITY = 57;
    private final int CREDIT_FILTER_LIST_ACTIVITY = 58;
    private final int BBS_SEARCH_HOME_ACTIVITY = 59;
    private final int BBS_SEARCH_RESULT_LIST_ACTIVITY = 60;
    private final int BBS_FORUM_LIST_ACTIVITY = 61;
    private final int BBS_FORUM_USER_LIST_ACTIVITY = 62;
    private final int BBS_USER_SIGNATURE_DETAILS_ACTIVITY = 63;
    private final int BBS_USER_SIGNATURE_DEIT_ACTIVITY = 64;
    private final int BBS_USER_POST_LIST_ACTIVITY = 65;
    private final int BBS_THREAD_SEND_ACTIVITY = 66;
    private final int BBS_EXPERT_INTERVIEW_LIST_ACTIVITY = 67;
    private final int BBS_PERSONAL_CENTER_ACTIVITY = 68;
    private final int BBS_REPORT_ACTIVITY = 69;
    private final int BBS_TALK_LIST_ACTIVITY = 70;
    private final int BBS_EXPER_HOME_ACTIVITY = 71;
    private final int BBS_EXPER_INFOR_DETAIL_ACTIVITY = 72;
    private final int BBS_NEW_EXPERT_DETAIL_ACTIVITY = 73;
    private final int BBS_TALK_DETAIL_ACTIVITY = 74;
    private final int BBS_MINE_INTER_VIEW_ACTIVITY = 75;
    private final int BBS_THREAD_REPLY_LIST_ACTIVITY = 76;

    /**
     * Holds one list row. className is the text shown in the row, not a Java class name;
     * activityClass is the target that is actually launched.
     */
    private static class Activities {
        private final String className;
        private final Class<? extends Activity> activityClass;

        /**
         * Both fields are final, so an entry cannot change after the table is built.
         */
        public Activities(String className, Class<? extends Activity> activityClass) {
            this.className = className;
            this.activityClass = activityClass;
        }
    }

    /**
     * Each entry's index is its row position and must equal its matching position constant. For
     * example, index 17 is LCUnBindingCardActivity, and LC_UNBINDINGCARD_ACTIVITY is also 17. The
     * source comments in the table only group entries; they do not change indices.
     */
    private static final Activities[] activities = new Activities[]{
            // 设置、登录模块
            new Activities("设置页面", SettingActivity.class),
            new Activities("安全设置", SafeActivity.class),
            new Activities("设置-个人设置", SettingPersonalActivity.class),
            new Activities("设置-修改密码", UpdatePasswordActivity.class),
            new Activities("绑定手机号码", BindingPhoneNumberActivity.class),
            new Activities("短信登录", LoginNewActivity.class),
            new Activities("忘记密码", ForgetPwdNewActivity.class),
            new Activities("申卡进度查询列表", ApplyCreditRecordActivity.class),
            new Activities("我的今日任务", MineTaskActivity.class),
            // 贷款相关
            new Activities("我的贷款界面", LCMineLoanActivity.class),
            new Activities("省呗首页", LCHomeActivity.class),
            new Activities("重置交易密码", LCResetTraderPwdActivity.class),
            new Activities("还款计划", LCRepaymentPlanActivity.class),
            new Activities("借款记录", LCBorrowingRecordActivity.class),
            new Activities("银行卡管理", LCCardManagerActivity.class),
            new Activities("还款确认", LCPaymentConfirmationActivity.class),
            new Activities("还款提交成功", LCRepaymentCommitSuccActivity.class),
            new Activities("储蓄卡，信用卡解除绑定界面", LCUnBindingCardActivity.class),
            new Activities("手机验证", LCMobileAuthenticationActivity.class),
            new Activities("银行卡实名验证", LCBankCardauthenticationActivity.class),
            new Activities("忘记服务密码", LCForgetServicePassWordActivity.class),
            new Activities("重置服务密码", LCForgetServicePassWordSubmitCodeActivity.class),
            new Activities("设置交易密码", LCSetTransactionPassWordActivity.class),
            new Activities("贷款成功", LCLoanSuccessActivity.class),
            new Activities("身份认证界面", LCIdentityAuthActivity.class),
            new Activities("借钱到信用卡", LCBorrowMoneyActivity.class),
            new Activities("添加借款信用卡", LCAddBorrowCreditActivity.class),
            new Activities("设置完成交易密码", LCCompleteTransactionPassWordActivity.class),
            new Activities("还款记录列表", LoanRepaymentListActivity.class),
            // 优惠相关
            new Activities("Tab-优惠首页", SaleTabHomeActivity.class),
            new Activities("品牌详情页面", SaleBrandDetailAcitivity.class),
            new Activities("专题详情界面", SaleSpecialDetailActivity.class),
            new Activities("新专题列表", SaleSpecialListActivity.class),
            new Activities("优惠其它分店", SaleOtherShopsActivity.class),
            new Activities("全部特惠列表", SaleAllSalesListActivity.class),
            new Activities("全部推荐列表", SaleAllRecommendListActivity.class),
            // 信用卡模块
            new Activities("我的卡包", CreditMineCreditsActivity.class),
            new Activities("绑定的信用卡详情", CreditUserBindDetailActivity.class),
            new Activities("编辑卡片", CreditEditorCardActivity.class),
            new Activities("服务大厅", CreditServiceHallActivity.class),
            new Activities("公共使用的WebView", WebViewActivity.class),
            new Activities("智能申卡界面", CreditSmartActivity.class),
            new Activities("图片公共浏览模块", ImageBrowserActivity.class),
            new Activities("银行卡列表页", CreditListActivity.class),
            new Activities("申卡进度查询银行列表", CreditProgressBankListActivity.class),
            new Activities("智能申卡首页列表", CreditSmartApplyListActivity.class),
            new Activities("Tab-信用卡首页", CreditTabHomeActivity.class),
            new Activities("绑定新卡界面", CreditUserBindActivity.class),
            new Activities("还款状态设置界面", CreditRepaymentStatusAcivity.class),
            new Activities("信用卡详情界面", CreditDetailActivity.class),
            new Activities("信用卡申请页面", ApplyCardWebViewActivity.class),

            new Activities("Tab-贷款首页", LoanTabHomeActivity.class),
            new Activities("普通版块详情界面", BBSForumNormalDetailslActivity.class),
            new Activities("主题详情页", BBSThreadDetailsActivity.class),
            new Activities("论坛下的银行板块详情界面", BBSForumBankDetailActivity.class),
            new Activities("帖子列表", BBSThreadListActivity.class),
            new Activities("Tab-用户中心首页", UserTabHomeActivity.class),
            new Activities("信用卡申卡界面", CreditApplyHomeActivity.class),
            new Activities("银行筛选查询界面", CreditFilterListActivity.class),
            new Activities("论坛搜索首页", BBSSearchHomeActivity.class),
            new Activities("论坛搜索结果页", BBSSearchResultListActicity.class),
            new Activities("论坛所有版块页面", BBSForumListActivity.class),
            new Activities("板块版主列表页面", BBSForumUserListActivity.class),
            new Activities("签名档界面", BBSUserSignatureDetailsActivity.class),
            new Activities("签名档设置界面", BBSUserSignatureEditActivity.class),
            new Activities("我的帖子", BBSUserPostListActivity.class),
            new Activities("论坛发表主题页", BBSThreadSendActivity.class),
            new Activities("全部访谈", BBSExperInterviewListActivity.class),
            new Activities(" 社区个人中心", BBSPersonalCenterActivity.class),
            new Activities("举报编辑信息界面", BBSReportActivity.class),
            new Activities("全部话题列表", BBSTalkListActivity.class),
            new Activities("专家首页", BBSExperHomeActivity.class),
            new Activities("专家个人详情界面", BBSExpertInforDetailsActivity.class),
            new Activities("专家访谈详情界面", BBSNewExpertDetailsActivity.class),
            new Activities("话题详情", BBSTalkDetailActivity.class),
            new Activities("我的访谈", BBSMineInterviewActivity.class),
            new Activities("全部回帖列表", BBSThreadReplyListActivity.class),
    };

    /**
     * Calls the superclass first so the base activity finishes its setup. Then it inflates the
     * layout before initView looks up views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the titlebartest and pullRefreshListTest ids. If either is
        // missing, findViewById returns null and initView fails at the first use.
        this.setContentView(R.layout.activity_wikpager_test);
        initView();
    }

    /**
     * Wires the title bar and the list, then fills the adapter. It runs once from onCreate after
     * the content view is set.
     */
    private void initView() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebartest);
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitlebarTitle("测试Activity列表");
        // Only the left control does anything. The right-click callback is an empty body required
        // by the listener interface.
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object v) {

            }

            @Override
            public void onLeftViewClick(Object v) {
                // Closes this screen and returns to whatever started it.
                WIKPagerActivity.this.finish();
            }
        });
        mListView = (ListView) findViewById(R.id.pullRefreshListTest);
        mAdapter = new TestAdapter();
        // The adapter is attached while it still holds its empty starting array. The setData call
        // on the next line swaps in the table and notifies the list, so the rows appear.
        mListView.setAdapter(mAdapter);
        mAdapter.setData(activities);
        // The click position equals the table index, because the adapter's count is the table
        // length and its rows follow table order.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The enter and exit calls of the trace engine bracket the handler, so the
                // navigation work in between falls inside one traced click.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Navigation happens only when the table has entries. With this literal table of
                // 77 entries the call goes ahead for every row tapped.
                if (activities != null && activities.length > 0) {
                    goToActivity(position);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * 跳转到目标界面的统一接口
     * 
     * @param position
     */
    private void goToActivity(int position) {
        // Any position in the table is valid here. A position at or past its length would throw
        // ArrayIndexOutOfBoundsException before any extras are added.
        Intent intent = new Intent(WIKPagerActivity.this, activities[position].activityClass);

        // Cases are chosen by the position constants, so a tapped row gets extras only if its
        // index matches a case. Rows with no case, such as position 0, open their activity with a
        // bare intent.
        switch (position) {

        // Builds a sample bank card with a nested bank entity and passes it under the key constant
        // declared by the target class. Both objects must be types that Intent.putExtra accepts,
        // so they are serializable or parcelable.
        case LC_UNBINDINGCARD_ACTIVITY:
            LCBankCardEntity cardEntity = new LCBankCardEntity();
            cardEntity.setBankCardID("24");
            cardEntity.setBankCardType("1");
            cardEntity.setBankCardNo("34343");
            cardEntity.setMobilePhoneNo("13000000000");
            cardEntity.setHasChecked(false);
            BankEntity entity2 = new BankEntity();
            entity2.setBankName("中国银行");
            entity2.setBankId("12");
            cardEntity.setBankInfo(entity2);
            intent.putExtra(LCUnBindingCardActivity.TYPE_UNBINDING_CARD_ENTITY, cardEntity);
            break;
        // Literal keys work only if the target reads exactly these strings, because intent extras
        // are looked up by exact key match.
        case LC_FORGETSEVICE_PASSWORD_SUBMITCODE_ACTIVITY:
            intent.putExtra("LC_FORGET_PASSWORD_PHONE", "13000000000");
            intent.putExtra("LC_FORGET_SERVICE_PASSWORD", "666666");
            break;
        // Passes a fixed password string under the key pwd for the completion screen.
        case LC_COMPLETETRANSACTION_PASSWORD_ACTIVITY:
            intent.putExtra("pwd", "123456");
            break;

        // Passes a thread id under the plain key tid.
        case BBS_TALK_DETAIL_ACTIVITY:
            intent.putExtra("tid", "2885379");
            break;

        // The key string is used exactly as written, including its leading space. A reader must
        // use the identical string to get the value.
        case SALE_SPECIAL_DETAIL_ACTIVITY:
            intent.putExtra(" KEY_SALE_SPECIAL_ID", "1");
            break;
        // The brand entity is keyed by the canonical name of SaleBrandDetailAcitivity, not of the
        // target class. The reader must use that same name string.
        case SALE_OTHER_SHOPS_ACTIVITY:
            BrandEntity brandEntity = new BrandEntity();
            brandEntity.setBrandId("1");
            intent.putExtra(SaleBrandDetailAcitivity.class.getCanonicalName(), brandEntity);
            break;

        // setBillingDay is called twice, first with 35 and then with 5. Only the later call is in
        // effect when the entity is put into the intent. The bound card id travels as a separate
        // string extra alongside the entity.
        case CREDIT_USER_BINDDETAIIL_ACTIVITY:

            CreditBindEntity entity = new CreditBindEntity();
            entity.setCardNumber("*** *** *** 222");
            entity.setBillingDay(35);
            entity.setAmountRMB(10000D);
            entity.setNeedCompletionCardNumber(true);
            entity.setBillingDay(5);
            entity.setBillingDayPeriod(10);
            BankEntity entity2222 = new BankEntity();
            entity2222.setBankName("中国银行");
            entity2222.setBankLogo("http://m.cardapp.example/app/nyh_8.png");
            entity2222.setBankId("12");
            entity2222.setBankColor("#4D81C0");
            // The bank entity is nested inside the bind entity, so it travels as part of that
            // single extra rather than under its own key.
            entity.setBankInfo(entity2222);
            intent.putExtra("EXTRA_BINDCREDIT_ID", "138468");
            intent.putExtra(CreditBindEntity.class.getCanonicalName(), entity);
            break;

        // Sets a title, a URL, a bank entity keyed by the canonical name of CreditListActivity,
        // and a hot_subject flag. The next case passes the same four extras to a different target.
        case WEBVIEW_ACTIVITY:
            BankEntity entity3 = new BankEntity();
            entity3.setBankName("中国银行");
            entity3.setBankLogo("http://m.cardapp.example/app/nyh_8.png");
            entity3.setBankId("12");
            entity3.setBankColor("#4D81C0");
            intent.putExtra("EXTRA_WEBVIEW_TITLE", "测试");
            intent.putExtra("EXTRA_WEBVIEW_URL", "http://www.cardapp.example/");
            intent.putExtra(CreditListActivity.class.getCanonicalName(), entity3);
            intent.putExtra("hot_subject", "hot");
            break;

        // Uses the same keys and values as the web view case, so both targets receive identical
        // input.
        case APPLY_CARD_WEBVIEW_ACTIVITY:// 信用卡申请模块
            BankEntity entity4 = new BankEntity();
            entity4.setBankName("中国银行");
            entity4.setBankLogo("http://m.cardapp.example/app/nyh_8.png");
            entity4.setBankId("12");
            entity4.setBankColor("#4D81C0");
            intent.putExtra("EXTRA_WEBVIEW_TITLE", "测试");
            intent.putExtra("EXTRA_WEBVIEW_URL", "http://www.cardapp.example/");
            intent.putExtra(CreditListActivity.class.getCanonicalName(), entity4);
            intent.putExtra("hot_subject", "hot");
            break;
        // The CreditEntity is created with no setters called. The detail screen gets only the
        // creditid string plus a default-valued entity.
        case CREDIT_DETAIL_ACTIVITY:
            CreditEntity creditEntity = new CreditEntity();
            intent.putExtra("creditid", "2979");
            intent.putExtra(CreditEntity.class.getCanonicalName(), creditEntity);
            break;
        // Keys come from constants declared on the target class, so renaming a key there keeps the
        // sender and the reader in step.
        case BBS_FORUM_NORMAL_DETAIL_ACTIVITY:// 版块详情
            intent.putExtra(BBSForumNormalDetailslActivity.EXTRA_FORUMID, "137");
            intent.putExtra(BBSForumNormalDetailslActivity.EXTRA_TITLE, "卡奴卡神");
            break;
        // Passes forum id, title and bank id under plain lowercase keys.
        case BBS_FORUM_BANKDETAIL_ACTIVITY:// 银行版块详情页面
            intent.putExtra("fid", "3");
            intent.putExtra("title", "工商银行");
            intent.putExtra("bankId", "7");
            break;
        // The fid and class-id extras are empty strings, not absent. A reader that checks for the
        // key will find it present with no characters.
        case BBS_THREAD_LIST_ACTIVITY:
            intent.putExtra(BBSThreadListActivity.BBS_THREAD_LIST_TYPE, "3");
            intent.putExtra(BBSThreadListActivity.BBS_THREAD_LIST_FID, "");
            intent.putExtra(BBSThreadListActivity.BBS_THREAD_LIST_CLASSID, "");
            intent.putExtra(BBSThreadListActivity.BBS_THREAD_LIST_TITLE, "热门");
            break;
        case BBS_FORUM_USER_LIST_ACTIVITY:
            intent.putExtra("BBS_FORUM_MODERATOR_ID", "3");
            break;
        case BBS_USER_SIGNATURE_DETAILS_ACTIVITY:
            intent.putExtra("BBS_SIGNATURE_LINE_USERID", "1481773");
            break;
        case BBS_USER_POST_LIST_ACTIVITY:
            intent.putExtra("BBS_USER_POST_LIST_BBSUID", "1481773");
            // The from-type value is an int, so the target must read it as an int. Reading it as a
            // string would find no matching value.
            intent.putExtra("BBS_USER_POST_LIST_FROMTYPE", 1);
            break;
        case BBS_PERSONAL_CENTER_ACTIVITY:
            intent.putExtra("BBS_PERSONAL_CENTER_USER_ID", "1481773");
            break;
        case BBS_EXPER_INFOR_DETAIL_ACTIVITY:
            intent.putExtra("BBS_EXPERINFO_DETAILS_ID", "2304788");
            break;
        // Mixes string, int and boolean extras. Each must be read back with the getter of the same
        // type to be found.
        case BBS_THREAD_REPLY_LIST_ACTIVITY:
            intent.putExtra("KEY_THREAD_REPLYIST_FORUMID", "3");
            intent.putExtra("KEY_THREAD_REPLYIST_THREADID", "2885379");
            intent.putExtra("KEY_THREAD_REPLYIST_ORDERTYPE", 2);
            intent.putExtra("KEY_THREAD_REPLYIST_ISSHOWIMG", true);
            intent.putExtra("KEY_THREAD_REPLYIST_ISSHOWSIGN", true);
            intent.putExtra("KEY_THREAD_REPLYIST_ISLANDLORD", 2);
        default:
            break;

        }
        // Every path through the switch reaches this call, with or without extras, passing this
        // activity, the prepared intent and false.
        WIKUtils.toLeftAnim(this, intent, false);
    }

    /**
     * A non-static inner class, so getView can inflate with the enclosing activity as context.
     */
    public class TestAdapter extends BaseAdapter {

        /**
         * Shadows the outer static table. Rows are drawn from this field, while clicks index the
         * outer table, and the two match only after setData has been given that table.
         */
        private Activities[] activities;

        /**
         * Starts with an empty array rather than null, so getCount returns 0 and the list draws no
         * rows before setData is called.
         */
        public TestAdapter() {
            this.activities = new Activities[0];
        }

        /**
         * A null argument keeps the current array but still notifies the list, which then redraws
         * the same rows.
         */
        public void setData(Activities[] activities) {
            if (activities != null) {
                this.activities = activities;
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The null check yields 0 rows for a missing array. Otherwise the count is the array
            // length, 77 for the static table.
            return null != activities ? activities.length : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns no item object. The click handler does not call getItem; it uses the
            // position directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so only the position distinguishes rows in the click
            // callback.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(WIKPagerActivity.this).inflate(R.layout.view_test_wikpager_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvTestClassName);
                viewHolder.tvCount = (TextView) convertView.findViewById(R.id.tvTestCount);
                // Storing the holder as the view tag lets the else branch fetch the cached views
                // from a recycled row without calling findViewById again.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Shows the row index followed by a separator. Row 17, for example, shows 17 and the
            // separator, which is the same index the click handler passes to goToActivity.
            viewHolder.tvCount.setText(new StringBuilder().append(position).append("、").toString());
            // Shows the label from the table entry at this position, not the class name of the
            // activity.
            viewHolder.tvName.setText(activities[position].className);

            return convertView;
        }

        /**
         * Caches the two text views of one inflated row. It is attached to the row as its tag.
         */
        public class ViewHolder {
            TextView tvName;
            TextView tvCount;
        }

    }

}
