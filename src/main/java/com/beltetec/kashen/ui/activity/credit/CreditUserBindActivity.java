/*
 * Collects a credit card number, its issuing bank, billing day, repayment day and optional
 * repayment-reminder settings, checks them, and sends one bind request through WIKRequestManager,
 * finishing with RESULT_OK when the server answers code "200". The bank can come from three
 * places: intent extras at start, a prefix lookup while digits are typed, or a chooser activity
 * opened with request code 4 whose answer arrives in onActivityResult. The day and reminder fields
 * are TextViews handed to ListDialog, and logicSaveBindCredit later parses numbers back out of
 * their visible text, so label formats and parsing must stay in step. The flag isNeedRemind and
 * the chosen hour and minute are shared between the checkbox, the time picker and the save logic.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.common.TextValueEntity;
import com.beltetec.kashen.entity.respone.credit.CreditBindAddRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKCityDbManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.view.CardNumberEditText;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.ListDialog;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CreditUserBindActivity extends BaseActivity implements View.OnClickListener,
        WIKRequestManager.OnRequestCallBackListener {

    private WIKTitlebar mTitlebar;

    private TextView mTextViewCreditBindBankName;
    private CardNumberEditText mEditViewCreditBindCreditNum;
    private TextView mTextViewCreditBindBillday;
    private TextView mTextViewCreditBindRepaymentday;

    private CheckBox mCheckBocCreditBindRepaymentRemind;
    private LinearLayout mLlCreditBindRemind;
    private TextView mTextViewCreditBindAdvanceRemind;
    private TextView mTextViewCreditBindRemindNum;
    private TextView mTextViewCreditBindRemindTime;

    private ImageView mImageViewCreditBindBankName;
    private ImageView mImageViewCreditBindBillday;
    private ImageView mImageViewCreditBindRepaymentday;

    /**
     * Last bind response received. It is kept only so callBack can read its code and message.
     */
    private CreditBindAddRspEntity mCreditBindAddRspEntity;
    private WIKRequestManager mWIKRequestManager;

    /**
     * Bank sent with the request. Save refuses to proceed unless it is non-null and has a bank id.
     */
    private BankEntity mBankEntitySelected = null;
    private ListDialog listDialog;

    private DateFormat dateFormat;
    private Calendar calendar;
    private SimpleDateFormat simpleDateFormat;
    /**
     * Gates both the reminder checks in logicSaveBindCredit and the reminder flag sent to the
     * server.
     */
    private boolean isNeedRemind = false;
    private TimePickerDialog mTimePickerDialog;
    /**
     * Hour and minute from the last time-picker choice, used to build remindTime as minutes since
     * midnight.
     */
    private int mHourOfDay = 0;
    private int mMinute = 0;
    /**
     * Non-null while a card-number prefix match is active. While it is set, no further prefix
     * lookups are made.
     */
    private CreditEntity mCreditEntityPrefix = null;
    /**
     * Intent keys a caller can use to prefill the card number, bank name and bank id.
     */
    public static final String EXTRA_BANK_NAME = "bank_name";
    public static final String EXTRA_CARDNUMBER = "cardnumber";
    public static final String EXTRA_BANK_ID = "bank_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_bind);

        // initUI must run before initData, because initData writes intent values into the views it
        // looks up.
        initUI();

        initData();
    }

    private void initUI() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarCreditBind);
        mTitlebar.setTitlebarTitle("添加信用卡");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitlebarRightTextView("保存");
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object obj) {
                // Each click is logged as an analytics event under this activity's event id, with
                // the button label as the event name.
                WIKAnalyticsManager.getInstance().onEvent(CreditUserBindActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(CreditUserBindActivity.class), "保存");
                logicSaveBindCredit();
            }

            @Override
            public void onLeftViewClick(Object obj) {
                WIKAnalyticsManager.getInstance().onEvent(CreditUserBindActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(CreditUserBindActivity.class), "返回");
                finish();
            }
        });

        mTextViewCreditBindBankName = (TextView) findViewById(R.id.textViewCreditBindBankName);
        mEditViewCreditBindCreditNum = (CardNumberEditText) findViewById(R.id.editViewCreditBindCreditNum);
        mTextViewCreditBindBillday = (TextView) findViewById(R.id.textViewCreditBindBillday);
        mTextViewCreditBindRepaymentday = (TextView) findViewById(R.id.textViewCreditBindRepaymentday);

        mCheckBocCreditBindRepaymentRemind = (CheckBox) findViewById(R.id.checkBocCreditBindRepaymentRemind);
        mLlCreditBindRemind = (LinearLayout) findViewById(R.id.llCreditBindRemind);
        mTextViewCreditBindAdvanceRemind = (TextView) findViewById(R.id.textViewCreditBindAdvanceRemind);
        mTextViewCreditBindRemindNum = (TextView) findViewById(R.id.textViewCreditBindRemindNum);
        mTextViewCreditBindRemindTime = (TextView) findViewById(R.id.textViewCreditBindRemindTime);

        mImageViewCreditBindBankName = (ImageView) findViewById(R.id.imageViewCreditBindBankName);
        mImageViewCreditBindBillday = (ImageView) findViewById(R.id.imageViewCreditBindBillday);
        mImageViewCreditBindRepaymentday = (ImageView) findViewById(R.id.imageViewCreditBindRepaymentday);

        mTextViewCreditBindBankName.setOnClickListener(this);
        mTextViewCreditBindBillday.setOnClickListener(this);
        mTextViewCreditBindRepaymentday.setOnClickListener(this);

        mTextViewCreditBindAdvanceRemind.setOnClickListener(this);
        mTextViewCreditBindRemindNum.setOnClickListener(this);
        mTextViewCreditBindRemindTime.setOnClickListener(this);

        mImageViewCreditBindBankName.setOnClickListener(this);
        mImageViewCreditBindBillday.setOnClickListener(this);
        mImageViewCreditBindRepaymentday.setOnClickListener(this);

        // Caps the card number at 19 characters of real text.
        mEditViewCreditBindCreditNum.setRealMaxLength(19);
        mEditViewCreditBindCreditNum.addTextChangedListener(new TextWatcher() {

            // resultIndex is the text length at which the current prefix match was found.
            // Shrinking the text below it drops the match.
            int resultIndex = 0;
            int MAX_PREFIX = 8;
            int MIN_PREFIX = 5;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The number is read from getRealText on every change rather than from the
                // CharSequence argument.
                String numStr = mEditViewCreditBindCreditNum.getRealText().trim();
                int lenth = mEditViewCreditBindCreditNum.getRealText().length();

                // Example: a match found at length 5 sets resultIndex to 5. Deleting to length 4
                // clears the match and the shown bank, even one picked by hand after the match.
                // Typing back to length 5 queries again.
                if (lenth < resultIndex) {
                    if (mCreditEntityPrefix != null) {
                        mCreditEntityPrefix = null;
                        refreshBankSelected(null);
                    }
                }
                // A lookup is only tried at lengths 5 to 8, and only while no match is active. The
                // first hit wins, and longer prefixes are not consulted until it is cleared.
                if (lenth >= MIN_PREFIX && lenth <= MAX_PREFIX) {
                    if (mCreditEntityPrefix == null) {
                        mCreditEntityPrefix = WIKCityDbManager.getInstance().getCreditInfoByPrefix(numStr);
                        if (mCreditEntityPrefix != null) {
                            // Builds a BankEntity from the match and replaces whatever bank was
                            // selected before, including one from intent extras.
                            BankEntity bankEntity = new BankEntity();
                            bankEntity.setBankId(mCreditEntityPrefix.getBankId());
                            bankEntity.setBankName(mCreditEntityPrefix.getBankName());
                            refreshBankSelected(bankEntity);
                            resultIndex = lenth;
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Reminders start switched on, so the reminder block is shown and its fields are validated
        // on save unless the user unchecks the box.
        openRepaymentRemind();// default
        if (isNeedRemind) {
            mLlCreditBindRemind.setVisibility(View.VISIBLE);
        } else {
            mLlCreditBindRemind.setVisibility(View.GONE);
        }

        // Unchecking hides the reminder fields and makes save skip their checks. Checking brings
        // both back.
        mCheckBocCreditBindRepaymentRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    openRepaymentRemind();
                } else {
                    closeRepaymentRemind();
                }
            }
        });
    }

    private void initData() {
        listDialog = new ListDialog(this);
        // Only calendar is read later, by the time picker. Its hour and minute seed the dialog
        // when it is first created.
        dateFormat = new SimpleDateFormat("yyyy-MM");
        calendar = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("yyyy-MM");

        if (getIntent() != null) {
            // A bank entity is always created here, even with no bank extras, so save relies on
            // hasBankId rather than a null check.
            mBankEntitySelected = new BankEntity();
            // card number
            if (getIntent().hasExtra(EXTRA_CARDNUMBER)) {
                String extraNumber = (String) getIntent().getExtras().get(EXTRA_CARDNUMBER);
                if (!TextUtils.isEmpty(extraNumber)) {
                    // Prefilling the number goes through setText, so the prefix watcher also runs
                    // and may replace the bank named by the extras.
                    mEditViewCreditBindCreditNum.setText(extraNumber);
                }
            }
            // name
            if (getIntent().hasExtra(EXTRA_BANK_NAME)) {
                String extraBankName = (String) getIntent().getExtras().get(EXTRA_BANK_NAME);
                if (!TextUtils.isEmpty(extraBankName)) {
                    mTextViewCreditBindBankName.setText(extraBankName);
                    mBankEntitySelected.setBankName(extraBankName);
                }
            }
            // id
            if (getIntent().hasExtra(EXTRA_BANK_ID)) {
                String extraBankId = (String) getIntent().getExtras().get(EXTRA_BANK_ID);
                if (!TextUtils.isEmpty(extraBankId)) {
                    mBankEntitySelected.setBankId(extraBankId);
                }
            }
        }

        // This activity is the request callback, so callBack receives the bind result.
        mWIKRequestManager = new WIKRequestManager(this, this);
    }

    /**
     * 绑定保存信用卡逻辑
     */
    private void logicSaveBindCredit() {
        // With no network the user gets a toast and no request is made.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
            return;
        }

        // check submit
        String creditNum = mEditViewCreditBindCreditNum.getRealText();
        // The card field is rejected when empty, when it equals its prompt text, or when it equals
        // the literal "null".
        if (TextUtils.isEmpty(creditNum) || "请输入信用卡号".equals(creditNum) || "null".equals(creditNum)) {
            ToastUtil.showToast(this, "请输入信用卡号");
            return;
        }
        // An invalid number ends the save here, with no toast from this method.
        if (!WIKUtils.isCreditCardNumber(this, creditNum)) {
            return;
        }

        if (mBankEntitySelected == null || !mBankEntitySelected.hasBankId()) {
            ToastUtil.showToast(this, "请选择所属银行");
            return;
        }

        int billingDay = 0;
        String billingDayStr = mTextViewCreditBindBillday.getText().toString().trim();
        if (TextUtils.isEmpty(billingDayStr) || "请选择账单日".equals(billingDayStr) || "null".equals(billingDayStr)) {
            ToastUtil.showToast(this, "请选择账单日");
            return;
        } else {
            // Strips the last two characters of the day label and parses the rest. This only works
            // while the day_args label puts exactly two characters after the number. Any other
            // format makes Integer.valueOf throw.
            String str = billingDayStr.substring(0, billingDayStr.length() - 2).trim();
            billingDay = Integer.valueOf(str);
        }

        int paymentDay = 0;
        String paymentDayStr = mTextViewCreditBindRepaymentday.getText().toString().trim();
        if (TextUtils.isEmpty(paymentDayStr) || "请选择还款日".equals(paymentDayStr) || "null".equals(paymentDayStr)) {
            ToastUtil.showToast(this, "请选择还款日");
            return;
        } else {
            // Uses the same label-stripping rule as the billing day, so it depends on the same
            // day_args format.
            String str = paymentDayStr.substring(0, paymentDayStr.length() - 2).trim();
            paymentDay = Integer.valueOf(str);
        }

        int remindDay = 0;
        // remindType keeps -1, and remindDay and remindTime keep 0, when reminders are off. These
        // are the values sent in that case.
        int remindType = -1;// 1.提醒一次 2每天一次
        int remindTime = 0;
        // 还款提醒
        if (isNeedRemind) {
            // 提醒天数
            String remindDayStr = mTextViewCreditBindAdvanceRemind.getText().toString().trim();
            if (TextUtils.isEmpty(remindDayStr) || "null".equals(remindDayStr)) {
                ToastUtil.showToast(this, "请选择提前提醒天数");
                return;
            } else {
                // 提前5天
                String str = remindDayStr.substring(2, remindDayStr.length() - 1).trim();
                remindDay = Integer.valueOf(str);
            }

            // 提醒次数
            String remindTypeStr = mTextViewCreditBindRemindNum.getText().toString().trim();
            if (TextUtils.isEmpty(remindTypeStr) || "null".equals(remindTypeStr)) {
                ToastUtil.showToast(this, "请选择提醒次数");
                return;
            } else {
                // 1.仅一次 2.每天一次
                if ("仅一次".equals(remindTypeStr)) {
                    remindType = 1;
                } else {
                    remindType = 2;
                }
            }

            // 提醒时间
            String remindTimeStr = mTextViewCreditBindRemindTime.getText().toString().trim();
            if (TextUtils.isEmpty(remindTimeStr) || "请选择提醒时间".equals(remindTimeStr) || "null".equals(remindTimeStr)) {
                ToastUtil.showToast(this, "请选择提醒时间");
                return;
            } else {
                // minutes since midnight
                remindTime = mHourOfDay * 60 + mMinute;
            }
        }

        // The progress dialog stays up until callBack runs, which cancels it before any other
        // check.
        showProgressDialog();
        // Sends the bank id, card number, both days, the reminder flag and the reminder values.
        mWIKRequestManager.requestCreditBindAdd(mBankEntitySelected.getBankId(), creditNum, billingDay, paymentDay, "",
                0.0, "", isNeedRemind, remindDay, remindType, remindTime);
    }

    @Override
    public void onProcess(int process) {
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object extraData) {
        cancelProgressDialog();
        if (params == null) {
            return;
        }

        // Only a successful bind-add response is handled. Any other result code or action ends
        // silently after the progress dialog is closed.
        if (resultCode == WIKNetConfig.ResultCode.SUCCEED
                && params.getActionCode() == WIKNetConfig.ActionCode.CREDIT_BIND_ADD) {
            if (netData != null && netData instanceof CreditBindAddRspEntity) {
                mCreditBindAddRspEntity = (CreditBindAddRspEntity) netData;

                // Code "200" means the card is bound. The result goes back to the caller as
                // RESULT_OK and the screen closes.
                if (mCreditBindAddRspEntity != null && "200".equals(mCreditBindAddRspEntity.getCode())) {
                    ToastUtil.showToast(this, "绑定新卡成功");
                    setResult(RESULT_OK);
                    finish();
                } else if (mCreditBindAddRspEntity != null && "505000".equals(mCreditBindAddRspEntity.getCode())) {
                    // Code "505000" shows the server's message with the code in brackets. Any
                    // other code gets a generic failure toast, and the screen stays open.
                    ToastUtil.showToast(this, mCreditBindAddRspEntity.getMessage() + "[" + mCreditBindAddRspEntity.getCode() + "]");
                } else {
                    ToastUtil.showToast(this, "绑定未成功");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls bracket the whole handler. Every case ends with break,
        // not return, so the exit call is always reached.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.textViewCreditBindBankName:
        case R.id.imageViewCreditBindBankName:
            // 所属银行
            WIKAnalyticsManager.getInstance().onEvent(this,
                    WIKAnalyticsManager.getInstance().getEventId(CreditUserBindActivity.class), "所属银行");
            Intent bank = new Intent(this, BankPhoneNumberActivity.class);
            bank.putExtra("getBank", true);
            bank.putExtra("isBind", true);
            bank.putExtra("title", getString(R.string.bank_name));
            // Request code 4 must match the check in onActivityResult, or the chosen bank is
            // ignored.
            startActivityForResult(bank, 4);
            break;
        case R.id.textViewCreditBindBillday:
        case R.id.imageViewCreditBindBillday:
            // 账单日
            WIKAnalyticsManager.getInstance().onEvent(this,
                    WIKAnalyticsManager.getInstance().getEventId(CreditUserBindActivity.class), "账单日");
            // Billing and repayment days share the same 1–31 list. Which field the dialog fills
            // depends on the TextView passed in.
            listDialog.showDialog(this, getDays(), mTextViewCreditBindBillday, getString(R.string.day_bill_title));
            break;
        case R.id.textViewCreditBindRepaymentday:
        case R.id.imageViewCreditBindRepaymentday:
            // 还款日
            WIKAnalyticsManager.getInstance().onEvent(this,
                    WIKAnalyticsManager.getInstance().getEventId(CreditUserBindActivity.class), "还款日");
            listDialog.showDialog(this, getDays(), mTextViewCreditBindRepaymentday, getString(R.string.day_repayment_title));
            break;
        case R.id.textViewCreditBindAdvanceRemind:
            // 提前提醒
            WIKAnalyticsManager.getInstance().onEvent(this,
                    WIKAnalyticsManager.getInstance().getEventId(CreditUserBindActivity.class), "提前提醒");
            listDialog.showDialog(this, getAdvanceRemind(), mTextViewCreditBindAdvanceRemind, "提前提醒");
            break;
        case R.id.textViewCreditBindRemindNum:
            // 提醒次数
            WIKAnalyticsManager.getInstance().onEvent(this,
                    WIKAnalyticsManager.getInstance().getEventId(CreditUserBindActivity.class), "提醒次数");
            listDialog.showDialog(this, getRemindNum(), mTextViewCreditBindRemindNum, "提醒次数");
            break;
        case R.id.textViewCreditBindRemindTime:
            // 提醒时间
            WIKAnalyticsManager.getInstance().onEvent(this,
                    WIKAnalyticsManager.getInstance().getEventId(CreditUserBindActivity.class), "提醒时间");
            showTimeSelectDialog();
            break;
        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The dialog is built once and reused, so its initial time comes from calendar at first use
     * only. A NoSuchMethodError is swallowed, and then no dialog appears.
     */
    private void showTimeSelectDialog() {
        try {
            if (mTimePickerDialog == null) {
                mTimePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Storing the choice in calendar keeps it in the shared Calendar instance.
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);

                        // Zero-pads single digits, so 9:05 becomes "09:05". Save only checks that
                        // this text exists; it reads mHourOfDay and mMinute for the value.
                        String time = new StringBuilder()
                                .append(hourOfDay > 9 ? hourOfDay : ("0" + hourOfDay))
                                .append(":")
                                .append(minute > 9 ? minute : ("0" + minute)).toString();

                        mHourOfDay = hourOfDay;
                        mMinute = minute;

                        mTextViewCreditBindRemindTime.setText(time);
                        mTimePickerDialog.dismiss();
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
            }

            mTimePickerDialog.show();
        } catch (NoSuchMethodError e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resutCode, Intent intent) {
        // Only an OK result for request code 4 whose "data" extra is a BankEntity replaces the
        // bank. Anything else leaves the selection unchanged.
        if (resutCode == RESULT_OK && requestCode == 4) {
            // 选择银行
            if (intent.getExtras() != null && intent.hasExtra("data")) {
                Object obj = intent.getExtras().get("data");
                if (obj != null && obj instanceof BankEntity) {
                    // A hand-picked bank does not reset mCreditEntityPrefix. A later deletion
                    // below resultIndex can still clear it.
                    refreshBankSelected((BankEntity) obj);
                }
            }
        }
    }

    /**
     * Passing null clears both the selection and the shown name, so save then asks for a bank
     * again.
     */
    private void refreshBankSelected(BankEntity bankInfo) {
        mBankEntitySelected = bankInfo;
        if (mBankEntitySelected != null) {
            mTextViewCreditBindBankName.setText(mBankEntitySelected.getBankName());
        } else {
            mTextViewCreditBindBankName.setText("");
        }
    }

    /**
     * The ids 1 and 2 match the remindType codes built in logicSaveBindCredit.
     */
    private List<TextValueEntity> getRemindNum() {
        List<TextValueEntity> list = new ArrayList<TextValueEntity>();
        for (int i = 1; i <= 2; i++) {
            switch (i) {
            case 1:
                list.add(new TextValueEntity(i, "仅一次"));
                break;
            case 2:
                list.add(new TextValueEntity(i, "每天一次"));
                break;

            default:
                break;
            }
        }
        return list;
    }

    /**
     * Offers 1 to 7 days ahead. The "提前N天" wording must stay as is, because save strips two
     * leading characters and one trailing character to get N.
     */
    private List<TextValueEntity> getAdvanceRemind() {
        List<TextValueEntity> list = new ArrayList<TextValueEntity>();
        for (int i = 1; i <= 7; i++) {
            list.add(new TextValueEntity(i, "提前" + i + "天"));
        }
        return list;
    }

    /**
     * Offers days 1 to 31 for any month. The label comes from the day_args string resource.
     */
    private List<TextValueEntity> getDays() {
        List<TextValueEntity> list = new ArrayList<TextValueEntity>();
        for (int i = 1; i <= 31; i++) {
            list.add(new TextValueEntity(i, getString(R.string.day_args, i)));
        }
        return list;
    }

    /**
     * Clearing isNeedRemind makes save skip all reminder fields and send reminder off with the
     * default values.
     */
    private void closeRepaymentRemind() {
        isNeedRemind = false;
        mCheckBocCreditBindRepaymentRemind.setSelected(false);
        mLlCreditBindRemind.setVisibility(View.GONE);
    }

    /**
     * Sets the flag that makes save require the advance days, the count and the time.
     */
    private void openRepaymentRemind() {
        isNeedRemind = true;
        mCheckBocCreditBindRepaymentRemind.setSelected(true);
        mLlCreditBindRemind.setVisibility(View.VISIBLE);
    }

}
