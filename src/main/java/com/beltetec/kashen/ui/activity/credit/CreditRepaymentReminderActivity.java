/*
 * Edits the repayment reminder settings of a bound credit card and saves them to the server.
 * initData copies the CreditBindEntity passed under CREDIT_REPAYMENT_REMIND_KEY into fields, fills
 * defaults for unset reminder values, and renders them as text in three TextViews. Tapping those
 * views opens a ListDialog or a TimePickerDialog that changes what they show. On save, logicData
 * parses the views' text back into remindDay and remindType, takes remindTime from the picker if
 * one was used, and sends every field in a single CREDIT_BIND_EDIT request. callBack closes the
 * screen when the response code is "200". The checkbox sets isNeedRemind and shows or hides the
 * reminder options.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TextValueEntity;
import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.respone.credit.CreditBindEditRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.ListDialog;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Name:CreditRepaymentReminderActivity
 * Purpose: 还款提醒设置页面
 */
public class CreditRepaymentReminderActivity extends BaseActivity implements View.OnClickListener, WIKRequestManager.OnRequestCallBackListener {

    /**
     * Extra key under which the caller passes the CreditBindEntity. It is static but not final.
     */
    public static String CREDIT_REPAYMENT_REMIND_KEY = "CREDIT_REPAYMENT_REMIND_KEY";
    
    private WIKTitlebar mTitlebar;
    
    private CheckBox mCbCreditRepayment;
    
    private TextView mTvCreditRepaymentDay;

    private TextView mTvCreditRepaymentNum;

    private TextView mTvCreditRepaymentTime;
    
    private LinearLayout autoLayout;

    private WIKRequestManager mWIKRequestManager;
    
    private CreditBindEditRspEntity mCreditBindEditRspEntity ;
    
    private CreditBindEntity mCreditBindEntity;
    
    /**
     * Mirrors the checkbox through setRepaymentRemind and is sent unchanged in the save request.
     */
    private boolean isNeedRemind = false;
    
    private ListDialog listDialog ;
    
    private TimePickerDialog mTimePickerDialog;
    
    private Calendar calendar ;
    
    /**
     * Set only by the time picker. logicData treats both being 0 as "no time picked" and then
     * keeps the existing remindTime.
     */
    private int mHourOfDay = 0;

    private int mMinute = 0;
    
    /**
     * These mirror the card binding and are all sent back in requestCreditBindEdit. initData
     * resets cardNumber and name to "" rather than copying them from the entity.
     */
    private String bindId = "";
    private int billingDay = 0 ;
    private int repaymentDay = 0 ;
    private String cardNumber = "";
    private String name = "";
    private int amountRMB = 0;
    private String vaildThur = "" ;
    private int remindDay = 0 ;
    private int remindType = -1 ;
    /**
     * Minutes since midnight; for example 540 is 09:00.
     */
    private int remindTime = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_repayment);
        initView();
        initData();
    }

    private void initView() {
        autoLayout = (LinearLayout) findViewById(R.id.auto_layout);
        
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarCreditRepayment);
        mTitlebar.setTitlebarTitle("还款提醒");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitlebarRightTextView("保存");
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onRightViewClick(Object object) {
                WIKAnalyticsManager.getInstance().onEvent(CreditRepaymentReminderActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditRepaymentReminderActivity.class), "保存");
                logicData();
            }

            @Override
            public void onLeftViewClick(Object object) {
                WIKAnalyticsManager.getInstance().onEvent(CreditRepaymentReminderActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditRepaymentReminderActivity.class), "返回");
                finish();
            }
        });

        mCbCreditRepayment = (CheckBox) findViewById(R.id.cbCreditRepayment);
        mTvCreditRepaymentDay = (TextView) findViewById(R.id.tvCreditRepaymentDay);
        mTvCreditRepaymentNum = (TextView) findViewById(R.id.tvCreditRepaymentNum);
        mTvCreditRepaymentTime = (TextView) findViewById(R.id.tvCreditRepaymentTime);

        mCbCreditRepayment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                setRepaymentRemind(isChecked);
            }
        });
        mTvCreditRepaymentDay.setOnClickListener(this);
        mTvCreditRepaymentNum.setOnClickListener(this);
        mTvCreditRepaymentTime.setOnClickListener(this);
    }

    private void initData() {
        listDialog = new ListDialog(this);
        calendar = Calendar.getInstance();
        mWIKRequestManager = new WIKRequestManager(this, this);
        // Without a CreditBindEntity extra, the fields keep their defaults and the TextViews keep
        // their layout text.
        if (getIntent() != null && getIntent().hasExtra(CREDIT_REPAYMENT_REMIND_KEY)) {
            Serializable serializable = getIntent().getSerializableExtra(CREDIT_REPAYMENT_REMIND_KEY);
            if (serializable != null && serializable instanceof CreditBindEntity) {
                mCreditBindEntity = (CreditBindEntity) serializable;
                bindId = mCreditBindEntity.getBindId();
                billingDay = mCreditBindEntity.getBillingDay();
                repaymentDay = mCreditBindEntity.getRepaymentDay();
                cardNumber = "";
                name = "";
                amountRMB = (int) mCreditBindEntity.getAmountRMB();
                vaildThur = mCreditBindEntity.getVaildThur();
                isNeedRemind = mCreditBindEntity.isNeedRemind();
                remindDay = mCreditBindEntity.getRemindDay();
                remindType = mCreditBindEntity.getRemindType();
                remindTime = mCreditBindEntity.getRemindTime();
                
                // setChecked calls the listener only when the state actually changes. The explicit
                // setRepaymentRemind call applies the layout state even when the checkbox already
                // holds that value.
                mCbCreditRepayment.setChecked(isNeedRemind);
                setRepaymentRemind(isNeedRemind);
                // Non-positive stored values get defaults: 3 days ahead, type 2 (once a day) and
                // 540 minutes (09:00).
                if(remindDay <= 0){
                    remindDay = 3;
                }
                mTvCreditRepaymentDay.setText("提前" + remindDay + "天");
                if(remindType <= 0){
                    remindType = 2;
                }
                // Non-positive values were already turned into 2 above, so case 0 is not reached
                // here. Values above 2 show the prompt text.
                switch (remindType) {
                case 0:
                    mTvCreditRepaymentNum.setText("请选择提醒次数");
                    break;
                case 1:
                    mTvCreditRepaymentNum.setText("仅一次");
                    break;
                case 2:
                    mTvCreditRepaymentNum.setText("每天一次");
                    break;
                default:
                    mTvCreditRepaymentNum.setText("请选择提醒次数");
                    break;
                }
                if(remindTime <= 0){
                    remindTime = 540;
                }
                // Splits the minutes into a zero-padded clock string; for example 545 gives hour 9
                // and minute 5, displayed as "09:05".
                int hour = remindTime / 60;
                int minute = remindTime - hour * 60;
                String hourStr = String.valueOf(hour);
                String minuteStr = String.valueOf(minute);
                if(hour < 10){
                    hourStr = "0" + hour;
                }
                if(minute < 10){
                    minuteStr = "0" + minute;
                }

                mTvCreditRepaymentTime.setText(hourStr+":"+minuteStr);
            }
        }
    }

    private void logicData() {
        // With no network, the user is told and no request is sent.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
            return ;
        }
        String dayStr = mTvCreditRepaymentDay.getText().toString().trim();
        if(TextUtils.isEmpty(dayStr) || "null".equals(dayStr) || dayStr.equals("请选择提前提醒天数")){
            ToastUtil.showToast(this, "请选择提前提醒天数");
            return;
        }
        // Turns text such as "提前3天" into 3. substring(2, length - 1) drops the two-character
        // prefix and the trailing "天". Text of any other shape makes Integer.valueOf throw
        // NumberFormatException.
        String dayNum = dayStr.substring(2, dayStr.length() - 1).trim();
        remindDay = Integer.valueOf(dayNum);
        String numStr = mTvCreditRepaymentNum.getText().toString().trim();
        if(TextUtils.isEmpty(numStr) || "null".equals(numStr)){
            ToastUtil.showToast(this, "请选择提醒次数");
            return;
        }
        // Only the exact text "仅一次" maps to 1. Any other non-empty text maps to 2, including the
        // "请选择提醒次数" prompt.
        if("仅一次".equals(numStr)){
            remindType = 1;
        } else {
            remindType = 2;
        }
        String timeStr = mTvCreditRepaymentTime.getText().toString().trim();
        if(TextUtils.isEmpty(timeStr) || "请选择提醒时间".equals(timeStr) || "null".equals(timeStr)){
            ToastUtil.showToast(this, "请选择提醒时间");
            return;
        }
        // With no picker selection, remindTime keeps the entity's value or the 540 default.
        if(mHourOfDay != 0 || mMinute != 0){
            remindTime = mHourOfDay * 60 + mMinute;
        }
        // The progress dialog shown here is cancelled at the start of callBack.
        showProgressDialog();
        // All reminder values are sent even when isNeedRemind is false.
        mWIKRequestManager.requestCreditBindEdit(bindId, billingDay, repaymentDay, cardNumber, name, amountRMB, vaildThur, isNeedRemind, remindDay, remindType, remindTime);
    }

    @Override
    public void onProcess(int total) {
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams requestParams, Object responseParams, Object obj) {
        // Runs before any checks, so the progress dialog closes on failures too.
        cancelProgressDialog();
        // A failed result code or any other action code shows nothing and leaves the screen open.
        if (requestParams != null && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            if (requestParams.getActionCode() == WIKNetConfig.ActionCode.CREDIT_BIND_EDIT) {
                if (responseParams != null && responseParams instanceof CreditBindEditRspEntity) {
                    mCreditBindEditRspEntity = (CreditBindEditRspEntity) responseParams;
                    // "200" means success and closes the screen. "505000" shows the server message
                    // followed by the code in brackets, as in "message[505000]". Any other code
                    // gets a generic toast.
                    if (mCreditBindEditRspEntity != null && "200".equals(mCreditBindEditRspEntity.getCode())) {
                        ToastUtil.showToast(this, "设置成功");
                        finish();
                    } else if(mCreditBindEditRspEntity != null && "505000".equals(mCreditBindEditRspEntity.getCode())){
                        ToastUtil.showToast(this, mCreditBindEditRspEntity.getMessage() + "[" + mCreditBindEditRspEntity.getCode() + "]");
                    } else {
                        ToastUtil.showToast(this, "未设置成功");
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        switch (v.getId()) {
        case R.id.tvCreditRepaymentTime:
            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditRepaymentReminderActivity.class), "提醒时间");
            showTimeSelectDialog();
            break;

        case R.id.tvCreditRepaymentDay:
            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditRepaymentReminderActivity.class), "提醒日期");
            // logicData later reads the choice back from this TextView's text. The item texts must
            // therefore keep the formats it parses.
            listDialog.showDialog(this, getAdvanceRemind(), mTvCreditRepaymentDay, "提前提醒");
            break;

        case R.id.tvCreditRepaymentNum:
            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditRepaymentReminderActivity.class), "提醒次数");
            listDialog.showDialog(this, getRemindNum(), mTvCreditRepaymentNum, "提醒次数");
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    private void showTimeSelectDialog() {
        try {
            // The dialog is built once and reused. Its first time comes from calendar, which
            // onTimeSet updates on every pick. The false argument selects 12-hour mode.
            if (null == mTimePickerDialog) {
                mTimePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        // Pads to two digits, so 9 and 5 give "09:05", the same format initData
                        // produces.
                        String time = (hourOfDay > 9 ? hourOfDay : "0" + hourOfDay) + ":" + (minute > 9 ? minute : "0" + minute);
                        mHourOfDay = hourOfDay;
                        mMinute = minute;
                        mTvCreditRepaymentTime.setText(time);
                        mTimePickerDialog.dismiss();
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
            }
            mTimePickerDialog.show();
        } catch(NoSuchMethodError e) {

        }
    }

    /**
     * Function: 获取提醒次数<br>
     * Return :
     * List<TextValueEntity>
     */
    private List<TextValueEntity> getRemindNum() {
        List<TextValueEntity> entities = new ArrayList<TextValueEntity>();
        // Produces values 1 and 2, whose texts match the mapping logicData uses for remindType.
        for (int i = 1; i <= 2; i++) {
            switch (i) {
            case 1:
                entities.add(new TextValueEntity(i, "仅一次"));
                break;
            case 2:
                entities.add(new TextValueEntity(i, "每天一次"));
                break;
            }
        }
        return entities;
    }

    private List<TextValueEntity> getAdvanceRemind() {
        List<TextValueEntity> entities = new ArrayList<TextValueEntity>();
        // Seven entries, "提前1天" through "提前7天", in the exact shape logicData parses.
        for (int i = 1; i <= 7; i++) {
            entities.add(new TextValueEntity(i, "提前" + i + "天"));
        }
        return entities;
    }

    private List<TextValueEntity> getDays() {
        List<TextValueEntity> entities = new ArrayList<TextValueEntity>();
        for (int i = 1; i <= 31; i++) {
            entities.add(new TextValueEntity(i, getString(R.string.day_args, i)));
        }
        return entities;
    }
    /**
     * Called both from the checkbox listener and from initData, so isNeedRemind, the selected
     * state and the options' visibility always change together.
     */
    private void setRepaymentRemind(boolean isChecked) {
        if(isChecked) {
            openRepaymentRemind();
        } else {
            closeRepaymentRemind();
        }
        
    }
    
    private void closeRepaymentRemind(){
        isNeedRemind = false;
        mCbCreditRepayment.setSelected(false);
        // Only hides the options. Their values remain and are still sent on save.
        autoLayout.setVisibility(View.GONE);
    }
    
    private void openRepaymentRemind(){
        isNeedRemind = true;
        mCbCreditRepayment.setSelected(true);
        autoLayout.setVisibility(View.VISIBLE);
    }
}
