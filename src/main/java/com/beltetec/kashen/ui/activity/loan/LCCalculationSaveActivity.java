/*
 * Lets the user enter a loan amount and pick an instalment count from a horizontal strip. The
 * server then calculates a repayment total and coupon discount, and that result is handed on to
 * the borrowing flow. onCreate loads the stored user info, initView wires the widgets and
 * listeners, and initData fills the optional bank card row, builds the instalment adapter, creates
 * the request manager and sets mode, limits and the automatic trial run. Every edit of the amount
 * clears the selected instalment and the last rate result, so a fresh instalment tap must send a
 * new request through logicToCalculation before callBack stores the entity that
 * onSubmitButtonClick needs. The user's status code and the launch mode in mFromType decide which
 * checks apply and where the submit button leads.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.loan.LCBankCardEntity;
import com.beltetec.kashen.entity.loan.LCRatesCalculateEntity;
import com.beltetec.kashen.entity.loan.LCUserInfoEntity;
import com.beltetec.kashen.entity.respone.loan.LCRatesCalculateDetailsRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKLoanCreditManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.HorizontalListView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>算算省多少</p>
 */
public class LCCalculationSaveActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener,
                View.OnClickListener {
        /**
         * Created in initData before refreshTotalAmountView, because the automatic calculation
         * started there already sends a request through it; its responses arrive in callBack.
         */
        private WIKRequestManager mWIKRequestManager;
        private WIKTitlebar mTitlebar;
        private TextView mTvFragmentCalculationSaveAmount;
        private EditText mEtFragmentCalculationSaveNum;
        private HorizontalListView mLvCalculationInstallments;
        private TextView mTvFragmentCalculationSaveDiscount, mTvFragmentCalculationSaveMoney;
        private Button mBtnFragmentCalculationSaveBorrow;
        private CalculationInstallmentsAdapter mCalculationInstallmentsAdapter;
        /**
         * Upper bound for the entered amount, set in refreshTotalAmountView: the available limit
         * in borrow mode or the maximum trial amount otherwise; zero or less makes every positive
         * amount fail the cap check.
         */
        private double mTotalAmount = 0;

        private LinearLayout mLlLcSaveAmountBank;
        private ImageView mExplain;
        private ImageView mIvLcSaveAmountBankIcon;
        private TextView mTvLcSaveAmountBankNumber;
        /**
         * Card passed in by the launching Intent under LCBankCardEntity's canonical name; stays
         * null when absent and is then forwarded as null to onCalculationSucceed.
         */
        private LCBankCardEntity mLCBankCardEntityDefault;

        /**
         * Instalment counts split from the user's comma-separated list, e.g. "3,6,12" gives three
         * entries; stays null when that list is empty, which disables the default calculation and
         * makes item taps do nothing.
         */
        private String[] mInstallments = null;
        /**
         * Currently selected instalment; an empty string means nothing is selected, and every text
         * change resets it to empty.
         */
        private String mInstalment = "";
        /**
         * Only used to build the input hint; the range checks read the minimum straight from the
         * user info each time.
         */
        private double mLimitAmount = 0d;
        /**
         * Last successful rate result; null until callBack stores one, and reset to null by each
         * new request and each text change, so submit can only hand on a result computed after the
         * latest edit.
         */
        private LCRatesCalculateEntity mLCRatesCalculateEntity;

        private LCUserInfoEntity mLCUserInfoEntity;

        /**
         * Width in pixels used for both divider views of every instalment item; computed before
         * the adapter is created because getView applies it only when inflating a row.
         */
        int mItemDivWidth = 0;

        /**
         * 来自算算省多少
         */
        public static final int TYPE_FROM_CACULATION = 1;
        /**
         * 来自借钱到信用卡
         */
        public static final int TYPE_FROM_BORROW = 2;
        /**
         * Launch mode, read in refreshTotalAmountView from an int extra; stays the calculation
         * mode when the extra is missing.
         */
        private int mFromType = TYPE_FROM_CACULATION;

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.lc_fragment_calculation_save);

                // Every later method reads this entity without a null check, so the activity
                // closes before any view setup when it cannot be loaded.
                mLCUserInfoEntity = LoginUserDbUtils.getInstance().getLCUserInfo();
                if (mLCUserInfoEntity == null) {
                        ToastUtil.showToast(this, "获取当前状态失败");
                        finish();
                        return;
                }

                // initView must run first: initData writes into the views it looks up, and the
                // text watcher it installs must already be attached when the default calculation
                // sets the amount text.
                initView();
                initData();
        }

        protected void initView() {
                mTitlebar = (WIKTitlebar) findViewById(R.id.lccalculationsave);
                mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
                mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

                        @Override
                        public void onRightViewClick(Object v) {

                        }

                        @Override
                        public void onLeftViewClick(Object v) {
                                // Logs a back event before closing the screen; the right-hand
                                // title view has no action.
                                WIKAnalyticsManager.getInstance().onEvent(LCCalculationSaveActivity.this,
                                                WIKAnalyticsManager.getInstance().getEventId(LCCalculationSaveActivity.class),
                                                "返回");
                                finish();
                        }
                });
                mLlLcSaveAmountBank = (LinearLayout) findViewById(R.id.lc_save_amount_bank_lin);
                mIvLcSaveAmountBankIcon = (ImageView) findViewById(R.id.lc_save_amount_bank_icon);
                mTvLcSaveAmountBankNumber = (TextView) findViewById(R.id.lc_save_amount_bank_number);
                mExplain = (ImageView) findViewById(R.id.limit_explain_im);
                mTvFragmentCalculationSaveAmount = (TextView) findViewById(R.id.tvFragmentCalculationSaveAmount);
                mEtFragmentCalculationSaveNum = (EditText) findViewById(R.id.etFragmentCalculationSaveNum);
                mLvCalculationInstallments = (HorizontalListView) findViewById(R.id.lvCalculationInstallments);
                mTvFragmentCalculationSaveDiscount = (TextView) findViewById(R.id.tvFragmentCalculationSaveDiscount);
                mTvFragmentCalculationSaveMoney = (TextView) findViewById(R.id.tvFragmentCalculationSaveMoney);
                mBtnFragmentCalculationSaveBorrow = (Button) findViewById(R.id.btnFragmentCalculationSaveBorrow);

                mBtnFragmentCalculationSaveBorrow.setOnClickListener(this);
                mExplain.setOnClickListener(this);

                mLvCalculationInstallments.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The trace enter and exit calls bracket the real handler, so
                                // onInstallmentsItemClick runs between them.
                                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                                // The position indexes mInstallments directly, because the adapter
                                // holds one item per array entry in the same order.
                                onInstallmentsItemClick(position);
                                NBSEventTraceEngine.onItemClickExit();
                        }

                });

                mEtFragmentCalculationSaveNum.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Fires on every change, including setText from code, so any edit
                                // discards the selected instalment and the shown result; the user
                                // must tap an instalment again to recalculate.
                                resetData();
                                resetUI();
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                });
        }

        private void resetUI() {
                // The adapter is still null when the user info gave no instalment list, so the
                // deselect step is skipped then.
                if (mCalculationInstallmentsAdapter != null) {
                        mCalculationInstallmentsAdapter.resetItemStatus();
                }
                // Both result texts are blanked so no figure from a previous amount stays on
                // screen.
                mTvFragmentCalculationSaveDiscount.setText("");
                mTvFragmentCalculationSaveMoney.setText("");
        }

        private void resetData() {
                // Clearing the stored result here is what stops the submit flow from handing on a
                // rate computed for a different amount.
                mLCRatesCalculateEntity = null;
                mInstalment = "";
        }

        /**
         * 
         * 获取利率明细数据
         *
         * @return
         */
        private LCRatesCalculateEntity getLCRatesCalculateEntity() {
                // Returns the stored result as is; callers must check for null, which means no
                // valid calculation since the last edit.
                return mLCRatesCalculateEntity;
        }

        /**
         * 
         * 初始化分期数组数据及其UI界面
         *
         * @param installments
         */
        private void initInstallmentsArray(String installments) {
                // An empty or null list leaves mInstallments null and creates no adapter, so the
                // strip stays empty and resetUI and defalutCalculation skip their adapter work.
                if (!TextUtils.isEmpty(installments)) {
                        mInstallments = installments.split(",");
                        // Runs before the adapter is created so the first inflated rows already
                        // get the final gap width.
                        refreshInstallmentsView();

                        mCalculationInstallmentsAdapter = new CalculationInstallmentsAdapter(this);
                        mLvCalculationInstallments.setAdapter(mCalculationInstallmentsAdapter);
                        mCalculationInstallmentsAdapter.setData(mInstallments);
                }
        }

        /**
         * 
         * 根据屏幕宽度计算分期项之间的间距
         *
         */
        private void refreshInstallmentsView() {
                int windowWidth = WIKUtils.getScreenWidth(this);
                int itemWidth = WIKUtils.dip2px(this, 50);
                mItemDivWidth = WIKUtils.dip2px(this, 20);

                // Counts how many item-plus-gap slots fit across the screen, using integer
                // division.
                int num = windowWidth / (mItemDivWidth + itemWidth);
                // Gaps are widened only when the leftover width exceeds one gap; the free width is
                // then shared among num+1 gaps (one before each item plus the trailing one on the
                // last item). Example: with a 1100 px screen and dip2px giving 100 and 40, num is
                // 1100/140 = 7, 7*100+8*40 = 1020 < 1100, so the gap becomes (1100-700)/8 = 50;
                // otherwise it stays at 20 dp.
                if (itemWidth * num + mItemDivWidth * (num + 1) < windowWidth) {
                        int d = (windowWidth - itemWidth * num) / (num + 1);
                        mItemDivWidth = d;
                }
        }

        protected void initData() {
                // The card extra is optional; without it the bank row keeps the visibility set in
                // the layout.
                if (getIntent() != null && getIntent().hasExtra(LCBankCardEntity.class.getCanonicalName())) {
                        Serializable serializable = getIntent().getSerializableExtra(
                                        LCBankCardEntity.class.getCanonicalName());
                        if (serializable != null && serializable instanceof LCBankCardEntity) {
                                mLCBankCardEntityDefault = (LCBankCardEntity) serializable;
                                // The row is shown only when the card carries bank info; otherwise
                                // it is hidden.
                                if (mLCBankCardEntityDefault != null && mLCBankCardEntityDefault.getBankInfo() != null) {

                                        mLlLcSaveAmountBank.setVisibility(View.VISIBLE);

                                        // The label is the bank name followed by getBankCardNo()
                                        // in parentheses, and the logo falls back to the default
                                        // bank icon while loading or on error.
                                        String theLastFourDigitsStr = "(" + mLCBankCardEntityDefault.getBankCardNo()
                                                        + ")";
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(mLCBankCardEntityDefault.getBankInfo().getBankName());
                                        sb.append(theLastFourDigitsStr);
                                        mTvLcSaveAmountBankNumber.setText(sb.toString());

                                        LoadUtils.displayImage(getApplicationContext(), mIvLcSaveAmountBankIcon,
                                                        mLCBankCardEntityDefault.getBankInfo().getBankLogo(),
                                                        R.drawable.icon_bank_default_logo,
                                                        R.drawable.icon_bank_default_logo);
                                } else {
                                        mLlLcSaveAmountBank.setVisibility(View.GONE);
                                }
                        }
                }
                // Order matters: the adapter, then the request manager, then
                // refreshTotalAmountView, because the default calculation inside the latter needs
                // both.
                initInstallmentsArray(mLCUserInfoEntity.getInstallments());
                mWIKRequestManager = new WIKRequestManager(this, this);

                refreshTotalAmountView();
                // Passing zeros takes the "zero or less" branches of refreshResultView, blanking
                // both result texts.
                refreshResultView(0d, 0d);
        }

        /**
         * 
         * 默认输入10000元，并选中第一个分期数进行试算
         *
         */
        private void defalutCalculation() {
                if (mInstallments != null && mInstallments.length > 0) {
                        // setText fires the text watcher, which clears mInstalment and deselects
                        // all items, so the selection and mInstalment must be set after this line,
                        // not before.
                        mEtFragmentCalculationSaveNum.setText("10000");
                        mCalculationInstallmentsAdapter.updateItemStatus(0);
                        mInstalment = mInstallments[0];
                        // Goes straight to logicToCalculation with 10000, without the maximum and
                        // minimum checks that an instalment tap applies.
                        logicToCalculation(mInstalment, 10000);
                }
        }

        /**
         * 
         * 刷新标题及最高可借金额
         *
         */
        private void refreshTotalAmountView() {
                // The mode extra uses this class's own canonical name as its key.
                if (getIntent() != null && getIntent().hasExtra(LCCalculationSaveActivity.class.getCanonicalName())) {
                        mFromType = getIntent().getIntExtra(LCCalculationSaveActivity.class.getCanonicalName(),
                                        TYPE_FROM_CACULATION);
                }

                // Borrow mode caps by the available limit and skips the automatic calculation;
                // calculation mode caps by the maximum trial amount and triggers the default 10000
                // run.
                if (mFromType == LCCalculationSaveActivity.TYPE_FROM_BORROW) {
                        mTotalAmount = mLCUserInfoEntity.getAvailableLimit();
                        mTitlebar.setTitlebarTitle("借钱到信用卡");
                } else {
                        // mTotalAmount is set before defalutCalculation runs, although that run
                        // does not check against it.
                        mTotalAmount = mLCUserInfoEntity.getMaxPilotCalcuAmount();
                        mTitlebar.setTitlebarTitle("算算省多少");

                        defalutCalculation();
                }

                if (mTotalAmount > 0) {
                        // The ems count is the length of the double's text form, e.g. 50000.0
                        // gives "50000.0" and 7; without a positive limit it is 6.
                        mEtFragmentCalculationSaveNum.setMaxEms(String.valueOf(mTotalAmount).length());
                        mTvFragmentCalculationSaveAmount.setText("最高可借金额: " + String.valueOf(mTotalAmount) + "元");
                } else {
                        mEtFragmentCalculationSaveNum.setMaxEms(6);
                        mTvFragmentCalculationSaveAmount.setText("最高可借金额: 0");
                }
                
                // Only feeds the hint; onInstallmentsItemClick and onSubmitButtonClick call
                // getMinLoanAmount() again.
                mLimitAmount = mLCUserInfoEntity.getMinLoanAmount();
                mEtFragmentCalculationSaveNum.setHint("贷款最低额度："+mLimitAmount);
                // Only statuses 4 and 5 show the explanation icon and rewrite the limit label with
                // the same mode-dependent amount; other statuses keep the label set above and the
                // icon as laid out.
                switch (mLCUserInfoEntity.getStatus()) {
                case 4:
                case 5:
                        mExplain.setVisibility(View.VISIBLE);
                        double money = 0;
                        if (mFromType == LCCalculationSaveActivity.TYPE_FROM_BORROW) {
                                money = mLCUserInfoEntity.getAvailableLimit();
                        } else {
                                money = mLCUserInfoEntity.getMaxPilotCalcuAmount();
                        }

                        if (money > 0) {
                                mTvFragmentCalculationSaveAmount
                                                .setText("最高可借金额: " + String.valueOf(money) + "元");
                        } else {
                                mTvFragmentCalculationSaveAmount.setText("最高可借金额: 0元");
                        }
                        break;
                }
        }

        /**
         * 
         * 分期数点击时的事件处理
         *
         * @param position
         */
        private void onInstallmentsItemClick(int position) {
                // Checks run in this order: empty text, an amount that parses to zero or less,
                // above the cap, below the minimum, then a position outside the array, which
                // silently does nothing. Example: with cap 5000 and minimum 500, 6000 toasts the
                // cap, 300 toasts the minimum, and 1000 continues.
                String amountStr = mEtFragmentCalculationSaveNum.getText().toString();
                if (TextUtils.isEmpty(amountStr)) {
                        ToastUtil.showToast(this, "请输入借款金额");
                } else {
                        // The fallback argument of 0 sends text that does not give a positive
                        // number into the "invalid amount" toast.
                        double amount = WIKUtils.formatStringToDouble(amountStr, 0d);
                        if (amount <= 0) {
                                ToastUtil.showToast(this, "请输入有效的借款金额");
                        } else if (amount > mTotalAmount) {
                                ToastUtil.showToast(this, "输入额度不能超过" + String.valueOf(mTotalAmount));
                        } else if (amount < mLCUserInfoEntity.getMinLoanAmount()) {
                                ToastUtil.showToast(this, "输入额度不能低于" + String.valueOf(mLCUserInfoEntity.getMinLoanAmount()));
                        } else if (mInstallments == null || position >= mInstallments.length) {

                        } else {
                                // The choice is stored and highlighted before the empty check, so
                                // an empty entry, which a list like "3,,6" would produce, is
                                // highlighted, then rejected and cleared.
                                mInstalment = mInstallments[position];
                                mCalculationInstallmentsAdapter.updateItemStatus(position);

                                String instalment = getInstalmentSelected();
                                if (TextUtils.isEmpty(instalment)) {
                                        mInstalment = "";
                                        ToastUtil.showToast(this, "请选择分期数");
                                } else {
                                        // Statuses 0 to 3 and 6 recheck only the minimum, while 4
                                        // and 5 recheck both bounds; amounts reaching here already
                                        // passed those checks, so each of these statuses requests
                                        // the calculation, and any other status sends nothing.
                                        switch (mLCUserInfoEntity.getStatus()) {
                                        case 0:
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 6:
                                                if (amount < mLCUserInfoEntity.getMinLoanAmount()) {
                                                        ToastUtil.showToast(this, "输入额度不能低于"
                                                                        + String.valueOf(mLCUserInfoEntity
                                                                                        .getMinLoanAmount()));
                                                } else {
                                                        logicToCalculation(instalment, amount);
                                                }
                                                break;
                                        case 4:
                                                if (amount > mTotalAmount) {
                                                        ToastUtil.showToast(this, "输入额度不能超过" + String.valueOf(mTotalAmount));
                                                } else if (amount < mLCUserInfoEntity.getMinLoanAmount()) {
                                                        ToastUtil.showToast(this, "输入额度不能低于"
                                                                        + String.valueOf(mLCUserInfoEntity
                                                                                        .getMinLoanAmount()));
                                                } else {
                                                        logicToCalculation(instalment, amount);
                                                }
                                                break;
                                        case 5:
                                                if (amount > mTotalAmount) {
                                                        ToastUtil.showToast(this, "输入额度不能超过" + String.valueOf(mTotalAmount));
                                                } else if (amount < mLCUserInfoEntity.getMinLoanAmount()) {
                                                        ToastUtil.showToast(this, "输入额度不能低于"
                                                                        + String.valueOf(mLCUserInfoEntity
                                                                                        .getMinLoanAmount()));
                                                } else {
                                                        logicToCalculation(instalment, amount);
                                                }

                                                break;
                                        default:
                                                break;
                                        }
                                }
                        }
                }
        }

        /**
         * 
         * 处理借款流程
         *
         */
        private void onSubmitButtonClick() {
                // Submit validates only that the amount is positive and an instalment is selected,
                // then branches on the user status; range checks run only in status 5 and in
                // status 4 borrow mode.
                String amountStr = mEtFragmentCalculationSaveNum.getText().toString();
                if (TextUtils.isEmpty(amountStr)) {
                        ToastUtil.showToast(this, "请输入借款金额");
                } else {
                        // An amount that parses to zero or less stops here with the invalid-amount
                        // toast.
                        double amount = WIKUtils.formatStringToDouble(amountStr, 0d);
                        if (amount <= 0) {
                                ToastUtil.showToast(this, "请输入有效的借款金额");
                        } else {
                                String instalment = getInstalmentSelected();
                                if (TextUtils.isEmpty(instalment)) {
                                        ToastUtil.showToast(this, "请选择分期数");
                                } else {
                                        // Statuses 0 and 6 just close; 1 opens the home page
                                        // through UIUtils and closes; 2 and 3 open the
                                        // review-in-progress or review-failed tip screen and
                                        // close.
                                        switch (mLCUserInfoEntity.getStatus()) {
                                        case 0:
                                                finish();
                                                break;
                                        case 1:
                                                // 首页
                                                UIUtils.openByDataStatusLCHomePage(this);
                                                finish();
                                                break;
                                        case 2:
                                                // 申请审核中状态（没有可借额度）: 提交资料---所有未提交步骤都不能点击, 审核中状态不能做任何操作.
                                                Intent intentReviewIn = new Intent(this, LCTipsReviewInActivity.class);
                                                startActivity(intentReviewIn);
                                                finish();
                                                break;
                                        case 3:
                                                // 审核失败状态（没有可借额度）: 提交资料 --所有未提交步骤都不能点击, 失败状态不能做任何操作.
                                                Intent intentReviewFailed = new Intent(this,
                                                                LCTipsReviewFailedActivity.class);
                                                startActivity(intentReviewFailed);
                                                finish();
                                                break;
                                        case 4:
                                                // In calculation mode this opens the same page in
                                                // borrow mode and keeps this one open; the amount
                                                // range is not checked on this path.
                                                if (mFromType == LCCalculationSaveActivity.TYPE_FROM_CACULATION) {
                                                        UIUtils.openLCCalculationSavePage(this, TYPE_FROM_BORROW, null);
                                                } else {
                                                        if (amount > mTotalAmount) {
                                                                ToastUtil.showToast(this,
                                                                                "输入额度不能超过"
                                                                                                + String.valueOf(mTotalAmount));
                                                        } else if (amount < mLCUserInfoEntity.getMinLoanAmount()) {
                                                                ToastUtil.showToast(this,
                                                                                "输入额度不能低于"
                                                                                                + String.valueOf(mLCUserInfoEntity
                                                                                                                .getMinLoanAmount()));
                                                        } else {
                                                                // Hands off only when a rate result exists; with
                                                                // none, for example after an edit without a new
                                                                // instalment tap or after a failed request, the tap
                                                                // does nothing visible.
                                                                if (getLCRatesCalculateEntity() != null) {
                                                                        WIKLoanCreditManager
                                                                                        .getInstance()
                                                                                        .onCalculationSucceed(
                                                                                                        this,
                                                                                                        instalment,
                                                                                                        getLCRatesCalculateEntity(),
                                                                                                        amount,
                                                                                                        mLCBankCardEntityDefault);
                                                                }
                                                        }

                                                }
                                                break;
                                        case 5:
                                                // Status 5 goes straight to the range checks and the
                                                // hand-off, whatever the launch mode.
                                                if (amount > mTotalAmount) {
                                                        ToastUtil.showToast(this, "输入额度不能超过" + String.valueOf(mTotalAmount));
                                                } else if (amount < mLCUserInfoEntity.getMinLoanAmount()) {
                                                        ToastUtil.showToast(this, "输入额度不能低于"
                                                                        + String.valueOf(mLCUserInfoEntity
                                                                                        .getMinLoanAmount()));
                                                } else {
                                                        // The hand-off gets the selected instalment, the
                                                        // stored rate result, the typed amount and the card
                                                        // from the Intent, which may be null.
                                                        if (getLCRatesCalculateEntity() != null) {
                                                                WIKLoanCreditManager
                                                                                .getInstance()
                                                                                .onCalculationSucceed(
                                                                                                this,
                                                                                                instalment,
                                                                                                getLCRatesCalculateEntity(),
                                                                                                amount,
                                                                                                mLCBankCardEntityDefault);
                                                        }
                                                }
                                                break;
                                        case 6:
                                                finish();
                                                break;
                                        default:
                                                break;
                                        }
                                }
                        }
                }
        }

        /**
         * 
         * 获取已选择的分期数
         *
         * @return
         */
        private String getInstalmentSelected() {
                // Empty string when nothing is selected; callers test it with TextUtils.isEmpty.
                return mInstalment;
        }

        /**
         * 
         * 刷新结果gui
         *
         */
        private void refreshResultView(final double feeAmount, final double discount) {
                // Values of zero or less clear the text rather than showing 0; the money view
                // shows whatever the first argument holds, which callBack passes as capital plus
                // fee.
                if (discount > 0) {
                        mTvFragmentCalculationSaveDiscount.setText(String.valueOf(WIKUtils.formatDouble(discount)));
                } else {
                        mTvFragmentCalculationSaveDiscount.setText("");
                }

                if (feeAmount > 0) {
                        mTvFragmentCalculationSaveMoney.setText(String.valueOf(WIKUtils.formatDouble(feeAmount)));
                } else {
                        mTvFragmentCalculationSaveMoney.setText("");
                }
        }

        @Override
        public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Submit handling runs before the analytics event, so the event is logged even
                // when validation only shows a toast.
                switch (v.getId()) {
                // 借钱
                case R.id.btnFragmentCalculationSaveBorrow:
                        onSubmitButtonClick();
                        WIKAnalyticsManager.getInstance().onEvent(this,
                                        WIKAnalyticsManager.getInstance().getEventId(LCCalculationSaveActivity.class),
                                        "立即借款");
                        break;
                // 可借金额说明
                case R.id.limit_explain_im:
                        // Opens the explanation screen; the icon is made visible only for statuses
                        // 4 and 5.
                        Intent creditLimitInt = new Intent(this, LCCanBorrowMoneyDetail.class);
                        startActivity(creditLimitInt);
                        WIKAnalyticsManager
                                        .getInstance()
                                        .onEvent(this,
                                                        WIKAnalyticsManager.getInstance().getEventId(
                                                                        LCCalculationSaveActivity.class), "可借金额说明");
                        break;
                default:
                        break;
                }
                NBSEventTraceEngine.onClickEventExit();
        }

        /**
         * 
         * 分期显示适配器
         *
         */
        private class CalculationInstallmentsAdapter extends BaseAdapter {
                private LayoutInflater mInflator;
                private Context mContext;
                /**
                 * One entry per instalment string, in array order, each carrying its own selected
                 * flag, so positions here equal positions in mInstallments.
                 */
                private ArrayList<InstallmentEntity> sLists = new ArrayList<InstallmentEntity>();

                public CalculationInstallmentsAdapter(Context context) {
                        this.mContext = context;
                        this.mInflator = LayoutInflater.from(mContext);
                }

                public void setData(String[] installments) {
                        if (sLists == null) {
                                sLists = new ArrayList<InstallmentEntity>();
                        }
                        // Clearing first makes repeated calls replace the list rather than append
                        // to it.
                        sLists.clear();
                        if (installments != null && installments.length > 0) {
                                for (int i = 0; i < installments.length; i++) {
                                        InstallmentEntity entity = new InstallmentEntity();
                                        // Every item starts unselected, so a fresh setData shows
                                        // no highlight until updateItemStatus runs.
                                        entity.setIsSelected(false);
                                        entity.setsNum(installments[i]);
                                        sLists.add(entity);
                                }
                        }
                        notifyDataSetChanged();
                }

                public void resetItemStatus(){
                        // Refreshes the view only when there are items to deselect.
                        if(sLists != null && sLists.size() > 0){
                                for(int i = 0; i < sLists.size(); i++){
                                        sLists.get(i).setIsSelected(false);
                                }
                                notifyDataSetChanged();
                        }
                }
                
                /**
                 * 
                 * 更新分期项的选中状态
                 *
                 * @param position
                 */
                public void updateItemStatus(int position) {
                        // Single selection: the item at position becomes selected and all others
                        // deselected; a position at or beyond the size is ignored, and a negative
                        // one deselects everything.
                        if (sLists != null && position < sLists.size()) {
                                for (int i = 0; i < sLists.size(); i++) {
                                        if (i == position) {
                                                sLists.get(position).setIsSelected(true);
                                        } else {
                                                sLists.get(i).setIsSelected(false);
                                        }
                                }
                                notifyDataSetChanged();
                        }
                }

                @Override
                public int getCount() {
                        return sLists == null ? 0 : sLists.size();
                }

                @Override
                public InstallmentEntity getItem(int position) {
                        // Out-of-range positions return null, which getView handles by showing
                        // empty text.
                        return sLists == null || sLists.size() <= position || position < 0 ? null : sLists
                                        .get(position);
                }

                @Override
                public long getItemId(int position) {
                        // Out-of-range positions at or beyond the size map to id 0; other
                        // positions use the position as the id.
                        return sLists == null || sLists.size() <= position ? 0 : position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                        ViewHolder holder = null;
                        if (convertView == null) {
                                // Rows are inflated with no parent; divider widths are set only
                                // here, so later changes to mItemDivWidth reach only newly
                                // inflated rows.
                                convertView = mInflator.inflate(R.layout.lc_view_installments_item, null);
                                holder = new ViewHolder();

                                holder.tvInstallmentsItem = (TextView) convertView
                                                .findViewById(R.id.tvInstallmentsItem);
                                holder.viewInstallmentsItemDiv = (View) convertView
                                                .findViewById(R.id.viewInstallmentsItemDiv);
                                holder.viewInstallmentsItemDivRight = (View) convertView
                                                .findViewById(R.id.viewInstallmentsItemDivRight);

                                // The casts require the dividers to sit inside a LinearLayout in
                                // the item layout.
                                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.viewInstallmentsItemDiv
                                                .getLayoutParams();
                                linearParams.width = mItemDivWidth;
                                holder.viewInstallmentsItemDiv.setLayoutParams(linearParams);

                                LinearLayout.LayoutParams linearParamsRight = (LinearLayout.LayoutParams) holder.viewInstallmentsItemDivRight
                                                .getLayoutParams();
                                linearParamsRight.width = mItemDivWidth;
                                holder.viewInstallmentsItemDivRight.setLayoutParams(linearParamsRight);

                                convertView.setTag(holder);
                        } else {
                                holder = (ViewHolder) convertView.getTag();
                        }

                        InstallmentEntity entity = getItem(position);
                        // Tagging with a key needs an application resource id, which R.string
                        // supplies; the row's entity is stored under it for code that reads it
                        // from the view.
                        convertView.setTag(R.string.key_tag_lc_installments_list_item, entity);

                        // Only the last item shows its right divider, giving num+1 gaps for num
                        // items, which matches the spacing formula in refreshInstallmentsView.
                        if (position == getCount() - 1) {
                                holder.viewInstallmentsItemDivRight.setVisibility(View.VISIBLE);
                        } else {
                                holder.viewInstallmentsItemDivRight.setVisibility(View.GONE);
                        }
                        if (entity != null) {
                                holder.tvInstallmentsItem.setText(entity.getsNum());
                                // The flag goes to the view's selected state, so any
                                // state-dependent drawable or color on the item follows the
                                // selection.
                                holder.tvInstallmentsItem.setSelected(entity.isSelected());
                        } else {
                                holder.tvInstallmentsItem.setText("");
                        }

                        return convertView;
                }

                private class ViewHolder {
                        TextView tvInstallmentsItem;
                        View viewInstallmentsItemDiv;
                        View viewInstallmentsItemDivRight;
                }

                /**
                 * Holds one instalment label and whether it is currently highlighted.
                 */
                private class InstallmentEntity {
                        private String sNum = "";
                        private boolean isSelected = false;

                        public String getsNum() {
                                return sNum;
                        }

                        public void setsNum(String sNum) {
                                this.sNum = sNum;
                        }

                        public boolean isSelected() {
                                return isSelected;
                        }

                        public void setIsSelected(boolean isSelected) {
                                this.isSelected = isSelected;
                        }

                }

        }

        /*****************************************************
         * 数据请求模块start 
         * 
         *****************************************************/
        private void logicToCalculation(String instalment, double amount) {
                // Clears the stored result first, so a rejected or failed request leaves submit
                // with nothing to hand on.
                mLCRatesCalculateEntity = null;
                if (TextUtils.isEmpty(instalment)) {
                        ToastUtil.showToast(this, "请选择分期数");
                } else if (amount <= 0) {
                        // Only reachable with zero or less from code paths; typed amounts were
                        // already checked by the callers.
                        ToastUtil.showToast(this, "请输入借款金额");
                } else if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
                        ToastUtil.showToast(this, R.string.net_fail);
                } else {
                        // Shows a progress dialog and blanks the old figures before asking the
                        // server for the rate details of this amount and instalment.
                        showProgressDialog();
                        refreshResultView(0d, 0d);
                        mWIKRequestManager.requestLCRatesCalculateDetails(amount, instalment);
                }
        }

        @Override
        public void onProcess(int process) {

        }

        @Override
        public void callBack(WIKNetConfig.ResultCode e, WIKNetParams params, Object obj, Object cacheData) {
                // The dialog is dismissed for every response, whatever its result code or action.
                cancelProgressDialog();
                if (params != null) {
                        // Only successful rate-detail responses are handled; other results close
                        // the dialog without any message.
                        if (e == WIKNetConfig.ResultCode.SUCCEED) {
                                if (params.getActionCode() == WIKNetConfig.ActionCode.LC_RATES_CALCULATE_DETAILS) {
                                        if (obj != null && obj instanceof LCRatesCalculateDetailsRspEntity) {
                                                LCRatesCalculateDetailsRspEntity entity = (LCRatesCalculateDetailsRspEntity) obj;
                                                // Code "200" with an entity stores it and shows
                                                // capital plus fee as the total and the coupon
                                                // amount as the discount; e.g. capital 10000 and fee
                                                // 350 show 10350. Code "200" without an entity
                                                // changes nothing.
                                                if (entity != null && "200".equals(entity.getCode())) {
                                                        if(entity.getRatesCalculateEntity() != null){
                                                                mLCRatesCalculateEntity = entity.getRatesCalculateEntity();
                                                                // The stored entity is read back through the getter,
                                                                // so the figures shown always match what submit will
                                                                // hand on.
                                                                double amount = getLCRatesCalculateEntity()
                                                                                .getCapitalAmount()
                                                                                + getLCRatesCalculateEntity()
                                                                                                .getFeeAmount();
                                                                double discount = getLCRatesCalculateEntity()
                                                                                .getCreditCouponAmount();

                                                                refreshResultView(amount, discount);
                                                        }
                                                        
                                                } else if (entity != null && "505000".equals(entity.getCode())) {
                                                        // This code shows the server's message with the code
                                                        // in brackets; any other code shows a generic
                                                        // try-again message.
                                                        ToastUtil.showToast(this, entity.getMessage()+"["+entity.getCode()+"]");
                                                } else {
                                                        ToastUtil.showToast(this, "暂未获取到数据,请稍后再试");
                                                }
                                        }
                                }
                        }
                }
        }
        /*****************************************************
         * 数据请求模块end
         * 
         *****************************************************/
}
