/*
 * Lets the user bind a credit card for borrowing: the name field is filled from the logged-in user
 * record, and typing the card number triggers a bank lookup whose result fills the bank name.
 * Submit validates the number and sends a bind request. Both requests go through one
 * WIKRequestManager and come back in callBack, which tells them apart by action code. The page
 * model read from the intent decides what happens after a successful bind. mSaveCardNumber is
 * shared by the submit path and the lookup retry, so each changes what the other later compares
 * against.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.respone.loan.LCBankCardsBindCreditCardSubmitRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCBankCardsGetBankDetailsRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKLoanCreditManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.view.CardNumberEditText;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * [随借随还贷] - [绑定信用卡]  页面
 */
public class LCAddBorrowCreditActivity extends BaseActivity implements View.OnClickListener, WIKRequestManager.OnRequestCallBackListener {
    
    /** title bar 相关信息 */
    private WIKTitlebar mTitlebar;
    
    /** 姓名编辑框 */
    private TextView mNameEdi;
    
    /** 卡号编辑框 */
    private CardNumberEditText mBankCardNumberEdi;
    
    /** 银行名称显示框 */
    private TextView mBankNameEdi;
    
    /** 提交button */
    private Button mSubmitBut;
    
    /**
     * Bank info from the last lookup that returned code 200; a failed lookup leaves the earlier
     * value in place.
     */
    private BankEntity mBankEntity;
    
    /** 添加信用卡不同的页面状态 */
    public enum CreditAddPageModel {
        
        /** 绑定挂在页面上的信用卡 */
        BIND(0), 
        
        /** 添加信用卡 */
        ADD(1);
        
        CreditAddPageModel(int value) {
            this.value = value;
        }
        
        int value;
    };
    
    /** 通过那个页面进到的 */
    private CreditAddPageModel mModel;
    
    /**
     * Last lookup response, stored even when its code is not 200.
     */
    private LCBankCardsGetBankDetailsRspEntity mLCBankCardsGetBankDetailsRspEntity;
    
    /**
     * Created in initView with this activity as listener, so results of both requests arrive in
     * callBack.
     */
    private WIKRequestManager mWIKRequestManager;
    
    /** 计算出来保存的卡号，进行特殊处理后的卡号 */
    private String mSaveCardNumber = "";
    
    /** 空格 */
    private static final char kongge = ' ';
    
    /**
     * initView must run before initData, because initData writes into mNameEdi, which initView
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lc_add_borrow_credit);
        initView();
        initData();
    }
    
    /** 初始化页面 */
    private void initView() {
        mWIKRequestManager = new WIKRequestManager(this, this);
        mTitlebar = (WIKTitlebar)findViewById(R.id.lcaddborrowcredit);
        mTitlebar.setTitlebarTitle("添加借款信用卡");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            
            @Override
            public void onRightViewClick(Object v) {
            }
            
            @Override
            public void onLeftViewClick(Object v) {
                // Logs the back action before closing the page.
                WIKAnalyticsManager.getInstance().onEvent(
                    LCAddBorrowCreditActivity.this, 
                    WIKAnalyticsManager.getInstance().getEventId(LCAddBorrowCreditActivity.class), 
                    "返回");
                finish();
            }
        });
        
        mNameEdi = (TextView)findViewById(R.id.lc_add_credit_name_edi);
        
        mBankCardNumberEdi = (CardNumberEditText)findViewById(R.id.lc_add_credit_id_card_dei);
        
        mBankNameEdi = (TextView)findViewById(R.id.lc_add_credit_bank_name);
        
        mSubmitBut = (Button)findViewById(R.id.lc_add_credit_submit_but);
        mSubmitBut.setOnClickListener(this);
        
        /** 银行卡长度设置 --- 不包扩4位分割 */
        mBankCardNumberEdi.setRealMaxLength(16);
        
        // Added after mBankNameEdi is found, since the watcher clears or triggers filling of that
        // field.
        addTextChangelistener();
    }
    
    /** 初始化数据 从那个页面进入该页面的 */
    public void initData() {
        
        // Without a stored user or name, the field is set to an empty string.
        if (LoginUserDbUtils.getInstance().getLCUserInfo() != null
            && !TextUtils.isEmpty(LoginUserDbUtils.getInstance().getLCUserInfo().getName())) {
            mNameEdi.setText(LoginUserDbUtils.getInstance().getLCUserInfo().getName());
        } else {
            mNameEdi.setText("");
        }
        
        Intent mIntent = getIntent();
        // If the extra is missing, mModel stays null, and a successful bind then takes the non-ADD
        // branch in callBack.
        if (mIntent != null && mIntent.hasExtra(CreditAddPageModel.class.getCanonicalName())) {
            mModel = (CreditAddPageModel)mIntent.getExtras().get(CreditAddPageModel.class.getCanonicalName());
        }
    }
    
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.lc_add_credit_submit_but:
                // The analytics event is logged even when submitData stops early because there is
                // no network or the number is invalid.
                submitData();
                WIKAnalyticsManager.getInstance().onEvent(
                    LCAddBorrowCreditActivity.this, 
                    WIKAnalyticsManager.getInstance().getEventId(LCAddBorrowCreditActivity.class), 
                    "添加信用卡");
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    /** 提交，上报后台，进行下一步的操作 */
    private void submitData() {
        // With no network only a toast is shown and nothing is sent.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
        } else {
            mSaveCardNumber = mBankCardNumberEdi.getRealText();
            // An invalid number returns before the progress dialog is shown, so no dialog is left
            // open.
            if (!WIKUtils.isCreditCardNumber(this, mSaveCardNumber)) {
                return;
            }
            // The dialog is dismissed at the start of callBack.
            showProgressDialog();
            mWIKRequestManager.requestLCBankCardsBindCreditCardSubmit(mSaveCardNumber);
        }
    }
    
    /** 获取银行的信息 */
    private void getBankInofr() {
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
        } else {
            // Uses the digits without display formatting; an empty field sends no lookup.
            String mCardNumber = mBankCardNumberEdi.getRealText();
            if (!TextUtils.isEmpty(mCardNumber)) {
                mWIKRequestManager.requestLCBankCardsGetBankDetails(mCardNumber);
            }
        }
    }
    
    @Override
    public void onProcess(int process) {
        
    }
    
    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams netParams, Object returnData, Object ex) {
        // Runs for every callback, including lookups, which never open the dialog; calls that do
        // not succeed end here with no message.
        cancelProgressDialog();
        if (netParams != null && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            // 绑定信用卡 （包扩 -- 绑定额度，和绑定卡）
            if (netParams.getActionCode() == WIKNetConfig.ActionCode.LC_BANKCARDS_BIND_CREDITCARD_SUBMIT) {
                // A missing or wrongly typed response is ignored after the dialog is closed.
                if (returnData == null || !(returnData instanceof LCBankCardsBindCreditCardSubmitRspEntity)) {
                    return;
                }
                LCBankCardsBindCreditCardSubmitRspEntity mRspEntity = (LCBankCardsBindCreditCardSubmitRspEntity)returnData;
                if ("200".equals(mRspEntity.getCode())) {
                    ToastUtil.showToast(this, "添加成功");
                    // Only ADD goes straight to the manager; BIND or a null model first opens the
                    // borrow page and then notifies the manager with the same card info.
                    if (CreditAddPageModel.ADD == mModel) { // 是从添加按钮进来的
                        WIKLoanCreditManager.getInstance().onCreditCardAddSucceed(LCAddBorrowCreditActivity.this, mRspEntity.getCardInfo());
                    } else {
                        UIUtils.openLCBorrowMoneyPage(this, null);
                        WIKLoanCreditManager.getInstance().onCreditCardAddSucceed(this, mRspEntity.getCardInfo());
                    }
                } else if (mRspEntity != null && "505000".equals(mRspEntity.getCode())) {
                    /** 请求错误时的弹出的Toast */
                    ToastUtil.showToast(this, mRspEntity.getMessage() + "[" + mRspEntity.getCode() + "]");
                } else {
                    // Every code other than 200 and 505000 gets this generic message, without the
                    // server text.
                    ToastUtil.showToast(this, "添加失败，请稍后再试");
                }
            } else if (netParams.getActionCode() == WIKNetConfig.ActionCode.LC_BANKCARDS_GETBANK_DETAILS) {
                if (returnData != null && returnData instanceof LCBankCardsGetBankDetailsRspEntity) {
                    mLCBankCardsGetBankDetailsRspEntity = (LCBankCardsGetBankDetailsRspEntity)returnData;
                    if (mLCBankCardsGetBankDetailsRspEntity == null || !"200".equals(mLCBankCardsGetBankDetailsRspEntity.getCode())) {
                        /** 请求卡的详细信息的时候，银行信息没有拿到，进行判断后，调取接口 */
                        String mBankCardNumber = mBankCardNumberEdi.getRealText();
                        // When the lookup did not return code 200 and the field holds at least 11
                        // digits whose first 11 differ from mSaveCardNumber, mSaveCardNumber takes
                        // the first 11 and the lookup is sent again once for that prefix.
                        // submitData later overwrites mSaveCardNumber from the field.
                        if (mBankCardNumber.length() >= 11 && !mBankCardNumber.substring(0, 11).equals(mSaveCardNumber)) {
                            mSaveCardNumber = mBankCardNumber.substring(0, 11);
                            getBankInofr();
                        } else {
                            ToastUtil.showToast(this, "请检查您的储蓄卡号是否正确");
                        }
                        return;
                    }
                    // Reached only for code 200.
                    mBankEntity = mLCBankCardsGetBankDetailsRspEntity.getBankInfo();
                    if (mBankEntity != null) {
                        String mCardNumber = mBankCardNumberEdi.getRealText();
                        // The field may have been shortened while the lookup was running; below 11
                        // digits the bank name is cleared rather than filled.
                        if (mCardNumber.length() < 11) {
                            mBankNameEdi.setText("");
                        } else {
                            mBankNameEdi.setText(mBankEntity.getBankName()); // 银行卡的详细信息
                        }
                    }
                }
            }
        }
    }
    
    private void addTextChangelistener() {
        mBankCardNumberEdi.addTextChangedListener(new TextWatcher() {
            // Only read within onTextChanged; it keeps no state between calls that matters.
            int onTextLength = 0;
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                // The length is that of the displayed text, not getRealText(). If a space follows
                // every four digits, 13 characters are 11 digits, the count callBack checks. The
                // lookup fires only when the length is exactly 13, so typing past it does not
                // resend. Any length below 13 clears the bank name.
                if (onTextLength == 13) {
                    getBankInofr();
                } else if (onTextLength < 13) {
                    mBankNameEdi.setText("");
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
    }
}
