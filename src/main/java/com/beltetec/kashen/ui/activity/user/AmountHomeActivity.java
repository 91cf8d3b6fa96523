/*
 * Shows a wallet screen with the withdrawable balance, total income and amount already withdrawn,
 * plus two tabs of income and withdrawal records, and links opened from remote config. onCreate
 * builds the views in a fixed order, and onResume calls refreshAccountInfo, which fetches the
 * amounts and stores them in fields that tryWithdraw and showWithdrawDialog later read. A
 * withdrawal goes from the header image click through tryWithdraw, then either to a configured URL
 * or to a dialog whose submit calls requestWithdraw, which refreshes the amounts on success. The
 * lifecycle overrides wrap their super calls with tracing instrumentation calls.
 */
package com.beltetec.kashen.ui.activity.user;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.user.account.UserAccountAmountInfoRsp;
import com.beltetec.kashen.ui.activity.qa.view.QAWithDrawDialog;
import com.beltetec.kashen.ui.activity.user.fragment.AmountHomeIncomeListFragment;
import com.beltetec.kashen.ui.activity.user.fragment.AmountHomeWithdrawListFragment;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 零钱页面
 */
@NBSInstrumented
public class AmountHomeActivity extends BaseActivity {

    private static String TAG = "AmountHomeActivity";

    // Views
    private WIKTitlebar titleBar;

    /**
     * Shows the balance as a two-decimal string built in refreshAccountInfo, e.g. 12345 becomes
     * "123.45".
     */
    private TextView amountText ; // 钱包金额
    private ImageView goWithdrawImage ;// 去提现
    private TextView incomeText;
    private TextView withdrawText;

    private LinearLayout creditCoinLayout ;//赚信用币

    private LinearLayout moneyLayout;//兑换现金

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private AmountHomeIncomeListFragment incomeListFragment;
    private AmountHomeWithdrawListFragment withdrawListFragment;

    // Data
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Amounts are kept in hundredths of a yuan and are shown divided by 100. All four start at 0
     * and stay 0 until the first successful refreshAccountInfo, so an early tryWithdraw compares 0
     * < 0, which is false, and does not stop there.
     */
    private int balance = 0 ;// 可提现
    private int income = 0 ; // 总收益
    /**
     * Minimum balance needed before tryWithdraw lets a withdrawal continue.
     */
    private int limitAmount = 0;
    private int withdrawAmount = 0 ;
    // Model
    private WikApiManager accountModel;

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and activityCreateEndIns closes it after the views
        // are built, so the traced span covers the whole setup.
        NBSTraceEngine.startTracing(AmountHomeActivity.class.getName());
        super.onCreate(savedInstanceState);
        LogUtils.infoWithTagAlt(TAG, "onCreate() ");
        setContentView(R.layout.activity_amount_home);
        // accountModel must exist before onResume calls refreshAccountInfo. onResume always runs
        // after onCreate, so creating it here keeps that call from hitting a null field.
        accountModel = new WikApiManager();
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.infoWithTagAlt(TAG, "onDestroy()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.infoWithTagAlt(TAG, "onPause()");
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AmountHomeActivity.class.getName());
        super.onResume();
        LogUtils.infoWithTagAlt(TAG, "onResume()");
        // Amounts are reloaded on every resume, so values change after the user comes back from a
        // withdraw page or another screen.
        refreshAccountInfo();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AmountHomeActivity.class.getName());
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AmountHomeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AmountHomeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AmountHomeActivity.class.getName());
        super.onStop();
    }
    
    private void initViews(){

        // Order matters: initImmersionBar reads the titleBar field set by initTitleBar, and
        // initTabLayout copies the fragment and title lists, then indexes titles by tab position.
        // Both lists must therefore be filled first.
        initTitleBar();
        initImmersionBar();
        initHeaderViews();
        initFragmentList();
        initTitleList();
        initTabLayout();

        creditCoinLayout = findViewById(R.id.llAmountHomeCreditrCoin);
        moneyLayout = findViewById(R.id.llAmountHomeMoney);

        creditCoinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsManager.getInstance().onClassEvent(AmountHomeActivity.this, AmountHomeActivity.class, "去赚信用币");
                // With no global config this stays empty and is still passed to openUrl.
                String exchangeUrl = "";
                if(RemoteConfigManager.getInstance().getGlobalConfig() != null){
                    exchangeUrl = RemoteConfigManager.getInstance().getGlobalConfig().getUserTaskUrl();
                }
                URLRouteManager.openUrl(AmountHomeActivity.this, exchangeUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        moneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsManager.getInstance().onClassEvent(AmountHomeActivity.this, AmountHomeActivity.class, "去兑换现金");
                // Unlike tryWithdraw, this click opens the withdraw URL even when the config is
                // missing or the URL is empty. It does no balance check either.
                String exchangeUrl = "";
                if(RemoteConfigManager.getInstance().getGlobalConfig() != null){
                    exchangeUrl = RemoteConfigManager.getInstance().getGlobalConfig().getWithdrawUrl();
                }
                URLRouteManager.openUrl(AmountHomeActivity.this, exchangeUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initHeaderViews() {

        amountText = findViewById(R.id.tvAmountHomeHeaderAmount);//金额
        goWithdrawImage = findViewById(R.id.imgAmountHomeHeaderGoWithdraw);//去提现
        incomeText = findViewById(R.id.tvAmountHomeHeaderInCome);//收益
        withdrawText = findViewById(R.id.tvAmountHomeHeaderWithdraw);//提现

        // The only entry point to the withdrawal flow on this screen.
        goWithdrawImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsManager.getInstance().onClassEvent(AmountHomeActivity.this, AmountHomeActivity.class, "去提现");
                tryWithdraw();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initFragmentList() {
        LogUtils.infoWithTagAlt(TAG, "initFragmentList() ");
        incomeListFragment = new AmountHomeIncomeListFragment();
        withdrawListFragment = new AmountHomeWithdrawListFragment();
        // Clearing first keeps a repeated call from adding a second pair of fragments. List order
        // sets tab order: income is tab 0 and withdrawals are tab 1.
        fragments.clear();
        fragments.add(incomeListFragment);
        fragments.add(withdrawListFragment);
    }

    private void initTitleList() {
        LogUtils.infoWithTagAlt(TAG, "initTitleList() ");
        // Titles must stay index-aligned with fragments, because getPageTitle and the tab loop
        // both look them up by position.
        titles.clear();
        titles.add("收入记录");
        titles.add("提现记录");
    }

    private void initTabLayout() {
        LogUtils.infoWithTagAlt(TAG, "initTabLayout() ");

        tabLayout = findViewById(R.id.tabLayoutAmountHome);
        viewPager = findViewById(R.id.vpAmountHome);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The adapter copies these lists into its own, so later changes to the activity's lists do
        // not reach it unless the setters are called again.
        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(titles);
        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager creates one tab per adapter page and names it with getPageTitle, so
        // there are two tabs here.
        tabLayout.setupWithViewPager(viewPager);
        int defaultPosition = 0;
        viewPager.setCurrentItem(defaultPosition);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Each default tab view is replaced with a custom layout. The loop styles tab 0 as
        // selected because defaultPosition is 0. If the default page changes, this styling has to
        // change with it, because the selection listener below only reacts to later changes.
        for(int i= 0;i<tabLayout.getTabCount();i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Inflated with no parent, so the layout is attached only through setCustomView.
            View tabView = LayoutInflater.from(this).inflate(R.layout.view_amount_home_tab_textview,null);
            TextView titleTextView = tabView.findViewById(R.id.tvAmountHomeTab);
            View tabLine = tabView.findViewById(R.id.viewAmountHomeTabLine);
            // If a tab is null, its view is still styled but never shown.
            if(tab != null){
                tab.setCustomView(tabView);
            }

            if(i == 0){
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_large_size));
                titleTextView.setTextColor(Color.parseColor("#333333"));
                titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabLine.setVisibility(View.VISIBLE);
            }else{
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_large_size));
                titleTextView.setTextColor(Color.parseColor("#999999"));
                titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabLine.setVisibility(View.INVISIBLE);
            }
            // Sets the text directly on the custom view. The tab's own text, which onTabSelected
            // reads, still comes from getPageTitle.
            titleTextView.setText(titles.get(i));
        }
        // Keeps the selected style (dark, bold, underline shown) and the unselected style (grey,
        // normal, underline hidden) in step as the user switches tabs. Each selection also logs
        // the tab text as an analytics event. Tabs without a custom view are skipped.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AnalyticsManager.getInstance().onClassEvent(AmountHomeActivity.this, AmountHomeActivity.class, tab.getText().toString());
                View cv = tab.getCustomView();
                if(cv != null){
                    TextView titleTextView = cv.findViewById(R.id.tvAmountHomeTab);
                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_large_size));
                    titleTextView.setTextColor(Color.parseColor("#333333"));
                    titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    View tabLine = cv.findViewById(R.id.viewAmountHomeTabLine);
                    tabLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View cv = tab.getCustomView();
                if(cv != null){
                    TextView titleTextView = cv.findViewById(R.id.tvAmountHomeTab);
                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_large_size));
                    titleTextView.setTextColor(Color.parseColor("#999999"));
                    titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    View tabLine = cv.findViewById(R.id.viewAmountHomeTabLine);
                    tabLine.setVisibility(View.INVISIBLE);
                }
            }

            // Tapping the current tab again changes nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initTitleBar() {
        LogUtils.infoWithTagAlt(TAG, "initTitleBar() ");
        titleBar = findViewById(R.id.titleBarAmountHome);
        titleBar.setTitlebarTitle("钱包");
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitlebarRightTextView("提现规则");
        titleBar.setTitleBarListener(new WIKTitlebar.TitleBarListener() {
            @Override
            public void onLeftClick(Object tag) {
                // The left button only closes the screen. No state is saved.
                finish();
            }

            @Override
            public void onRightClick(Object tag) {
                // Opens the withdrawal rules page and logs the click.
                URLRouteManager.openUrl(AmountHomeActivity.this, "https://h5.walletapp.example/flow/withdraw");
                AnalyticsManager.getInstance().onClassEvent(AmountHomeActivity.this, AmountHomeActivity.class, "提现规则");
            }
        });
    }

    private void tryWithdraw(){
        // The minimum uses integer division, e.g. limitAmount 1000 with balance 800 shows
        // "最低提现金额为10元哦", and a limit of 250 would show 2.
        if(balance < limitAmount){
            ToastUtils.showToast(this, "最低提现金额为" + limitAmount / 100 +"元哦");
            return;
        }
        // 若有远程配置，则跳转远程地址
        if(RemoteConfigManager.getInstance().getGlobalConfig() != null &&
                !TextUtils.isEmpty(RemoteConfigManager.getInstance().getGlobalConfig().getWithdrawUrl())){
            // The remote withdraw URL is used only when the config exists and the URL is
            // non-empty. Otherwise the native dialog is shown.
            URLRouteManager.openUrl(AmountHomeActivity.this, RemoteConfigManager.getInstance().getGlobalConfig().getWithdrawUrl());
        }else{// 否则弹出提现弹窗
            showWithdrawDialog();
        }
    }

    /**
     * Checks the user authorization id first and then the verification code, stopping at the first
     * missing one with a toast. The dialog stays open in both cases, so the user can correct the
     * input.
     */
    private void requestWithdraw(String openId,String code,QAWithDrawDialog dialog){
        LogUtils.infoWithTagAlt(TAG, "requestQAWithdraw() openId = " + openId);
        if(TextUtils.isEmpty(openId)){
            ToastUtils.showToast(this, "请先进行微信授权");
            return;
        }
        if(TextUtils.isEmpty(code)){
            ToastUtils.showToast(this, "请输入验证码");
            return;
        }
        // The dialog is dismissed only after validation passes, just before the loading indicator
        // appears.
        if(dialog != null){
            dialog.dismiss();
        }

        showLoading(true);
        String appId = "YOUR_WECHAT_APP_ID";
        // The request always asks for the whole current balance field, not a user-entered amount.
        // Success, failure and error all end in onFinished, which hides the loading indicator that
        // was shown before the call.
        accountModel.requestQAWithdraw(appId,openId, balance, code, new WikApiManager.ApiCallback() {
            @Override
            public void onSucceed(ApiRequest request, BaseResult rsp, boolean hasMore, Object tag) {
                // A null response shows no toast and skips the refresh. The loading indicator is
                // still hidden in onFinished.
                if(rsp == null){
                    return;
                }
                ToastUtils.showToast(AmountHomeActivity.this, "审核中，您可在提现记录中查看进度");
                // After a successful submission the amounts are fetched again, and user details
                // are requested with no callback, so that result is not handled here.
                refreshAccountInfo();
                accountModel.requestBBSUserDetails("", (WikApiManager.ApiCallback) null);// 刷新用户信息
            }

            @Override
            public void onCancelled(ApiRequest request, Object tag) {

            }

            @Override
            public void onFailed(ApiRequest request, int errorCode, int innerErrorCode, String innerErrMsg, Object tag) {
                // The failure toast uses the inner code and message, e.g. 1001 and "x" give
                // "【1001】x".
                ToastUtils.showToast(AmountHomeActivity.this, "【" + innerErrorCode + "】" + innerErrMsg);
            }

            // Errors and cancellations show nothing, and only the loading indicator is cleared.
            @Override
            public void onError(ApiRequest request, int errorCode, String errMsg, Object tag) {

            }

            @Override
            public void onFinished(ApiRequest request) {
                hideLoading();
            }
        });
    }

    private void refreshAccountInfo(){
        accountModel.requestUserAccountAmountInfo(new WikApiManager.ApiCallback<UserAccountAmountInfoRsp>() {
            @Override
            public void onSucceed(ApiRequest request, BaseResult<UserAccountAmountInfoRsp> rsp, boolean hasMore, Object tag) {
                // A null response or null data leaves the fields and text unchanged.
                if(rsp == null || rsp.getData() == null){
                    return;
                }

                UserAccountAmountInfoRsp infoRsp = rsp.getData();
                // These fields are overwritten before formatting, so tryWithdraw and
                // showWithdrawDialog use the latest server values from here on.
                balance = infoRsp.getBalance();
                income = infoRsp.getIncome();
                limitAmount = infoRsp.getLimitAmount();
                withdrawAmount = infoRsp.getWithdraw();

                // "0.00" always prints two decimals, e.g. 5 becomes "0.05" and 0 becomes "0.00".
                DecimalFormat format = new DecimalFormat("0.00");
                String sBalanceValue = format.format(balance * 0.01);
                String sIncomeValue = format.format(income * 0.01);
                String sWithdrawValue = format.format(withdrawAmount * 0.01);

                amountText.setText(sBalanceValue);// 可提现

                incomeText.setText(sIncomeValue);// 收益
                withdrawText.setText(sWithdrawValue);// 已提现
            }

            @Override
            public void onCancelled(ApiRequest request, Object tag) {

            }

            @Override
            public void onFailed(ApiRequest request, int errorCode, int innerErrorCode, String innerErrMsg, Object tag) {

            }

            @Override
            public void onError(ApiRequest request, int errorCode, String errMsg, Object tag) {

            }

            @Override
            public void onFinished(ApiRequest request) {

            }
        });

    }

    private void showWithdrawDialog(){
        LogUtils.infoWithTagAlt(TAG, "showWithDrawDialog()");
        QAWithDrawDialog.Builder builder = new QAWithDrawDialog.Builder<>();
        // The dialog gets the balance as it was when the dialog was built. requestWithdraw reads
        // the field again when the request is sent.
        builder.setAmount(balance);
        builder.setListener(new QAWithDrawDialog.OnDialogActionListener() {
            @Override
            public void onSubmit(String openId, String checkCode, QAWithDrawDialog dialog) {
                // All validation and the network call happen in requestWithdraw. The analytics
                // event is logged even when validation rejects the input.
                requestWithdraw(openId, checkCode, dialog);
                AnalyticsManager.getInstance().onClassEvent(AmountHomeActivity.this, AmountHomeActivity.class, "提现弹窗-确认提现");

            }

            @Override
            public void onClose(QAWithDrawDialog dialog) {
                // Close dismisses the dialog without any request.
                if(dialog != null){
                    dialog.dismiss();
                }
                AnalyticsManager.getInstance().onClassEvent(AmountHomeActivity.this, AmountHomeActivity.class, "提现弹窗-关闭");
            }

            @Override
            public void onAuthClick() {
                AnalyticsManager.getInstance().onClassEvent(AmountHomeActivity.this, AmountHomeActivity.class, "提现弹窗-授权");
            }
        });
        builder.build().show();
    }

    /**
     * ImmersionBar
     */
    private void initImmersionBar() {
        LogUtils.infoWithTagAlt(TAG, "initImmersionBar() ");
        // Needs titleBar to be set already, which initViews guarantees by calling initTitleBar
        // first.
        ImmersionBar.with(this).titleBar(titleBar).init();
    }

    /**
     * Supplies the two record fragments and their titles to the ViewPager from private copies of
     * the lists.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();


        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * A null or empty argument leaves the copy empty. notifyDataSetChanged asks the pager to
         * reread the count.
         */
        public void setFragments(List<Fragment> fragments) {
            this.fragments.clear();
            if (null != fragments && fragments.size() > 0) {
                this.fragments.addAll(fragments);
            }
            this.notifyDataSetChanged();
        }

        public void setTitles(List<String> titles) {
            this.titles.clear();
            if(titles != null && titles.size() > 0){
                this.titles.addAll(titles);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The count is the size of the copied fragment list, which is 2 after initTabLayout.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The position must be below getCount, or the list lookup throws.
            return fragments != null ? fragments.get(position) : null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position with no matching title gets an empty string, so the fragment and title
            // lists can differ in length without an exception here.
            if(titles != null && titles.size() > 0 && titles.size() > position){
                return titles.get(position);
            }
            return "";
        }
    }
}
