/*
 * Collects a debit card number, the mobile number reserved at the bank and an SMS code, then binds
 * the card through WIKRequestManager. The int extra BANK_CARDAUTHENTICATION_TYPE decides whether
 * this is card certification or adding a repayment savings card. Every request goes out through
 * one manager and every reply comes back to callBack, which branches first on the action code and
 * then on the entity's code string: "200" means success and "505000" shows the server's own
 * message. Reaching 11 digits in the card field posts a delayed handler message, which looks up
 * the bank name first in an in-memory map and otherwise over the network. Confirm opens a prompt
 * dialog that depends on the credit-prompt details fetched in onResume, and only that dialog's
 * agree button submits the binding.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.loan.LCProtocolEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCBankCardsBankCreditPromptDetailsRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCBankCardsBindDebitCardSubmitRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCBankCardsGetBankDetailsRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCBankCardsProtocolsListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.webview.WebViewActivity;
import com.beltetec.kashen.ui.view.CardNumberEditText;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.LcBankDialogProtocolsDialog;
import com.beltetec.kashen.widget.LoanBankCardAuthenticationDialog;
import com.beltetec.kashen.widget.WIKGetCheckCodeTextView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *Desc 借呗-添加还款储蓄卡(1) 、 银行卡认证(0)
 */
public class LCBankCardauthenticationActivity extends BaseActivity implements View.OnClickListener, WIKRequestManager.OnRequestCallBackListener {

    /** 进入此页面的目的 银行卡认证、添加还款储蓄卡  **/
    public static final String BANK_CARDAUTHENTICATION_TYPE = "BANK_CARDAUTHENTICATION_TYPE";
    /** 银行卡认证 **/
    public static final int TYPE_BANK_CERTIFICATION = 0;
    /** 添加还款储蓄卡 **/
    public static final int TYPE_ADD_REPAYMENT_SAVE_CARD = 1;
    
    private WIKTitlebar mTitlebar;
    private TextView mTvSaveCardBankName;
    private EditText mEtSaveCardPhone;
    private EditText mEtSaveCardCheckCode;
    private WIKGetCheckCodeTextView mTvSaveCardGetCheckCode;
    private Button mBtnLoanBankCardSure;
    private ImageView mIvSaveCardDeletePhone;
    private CheckBox mCbLoanBankCardAutoRepayment;
    private CardNumberEditText mEtSaveCardNumber;
    private TextView mTvSaveCardService;
    private TextView mTvSaveCardFail;
    
    
    /**
     * Controls the title, the argument of the protocol list request and what a successful bind
     * does. It stays TYPE_BANK_CERTIFICATION (0) unless the launching intent carries the extra.
     */
    private int mFromType = TYPE_BANK_CERTIFICATION;
    
    /** 是否自动还款 **/
    private boolean isAutoRepayment = false ;
    
    /** 储蓄卡卡号                        删除空格**/
    private String mSaveCardNumber = "";
    /** 银行卡号              删除空格**/
    private String bankCardNo = "";
    /** 银行预留手机号**/
    private String mobilePhoneNo = "";
    /** 动态验证码**/
    private String dynamicCode = "";
    /** 还款类型**/
    private String autoRepayment="";
    /**0还款类型-不自动还款*/
    private String TYPE_NO_AUTO_REPAYMENT = "0";
    /**1还款类型-自动还款*/
    private String TYPE_AUTO_REPAYMENT = "1";
    /** 银行卡类型 储蓄(1)/贷记（2）**/
    private String bankCardType = "1";
    /**
     * Written into bankCardType in the add-repayment flow before an SMS code is requested.
     */
    private String TYPE_SAVE_CARD = "1";
    private String TYPE_CREDIT = "2";
    
    /**
     * Rebuilt on every showReportDialog call, so each time it shows whatever protocolsList holds
     * at that moment.
     */
    private LcBankDialogProtocolsDialog mBBSReportDialog = null;
    /**
     * Starts empty. The service link fetches the list only while it is null or empty, so after one
     * non-empty fetch later taps reuse it without a request.
     */
    private ArrayList<LCProtocolEntity> protocolsList = new ArrayList<LCProtocolEntity>();
    
    private static final char kongge = ' ';

    private LCBankCardsGetBankDetailsRspEntity mLCBankCardsGetBankDetailsRspEntity;
    private LCBankCardsBindDebitCardSubmitRspEntity mLCBankCardsBindDebitCardSubmitRspEntity;
    /**
     * Set by any credit-prompt reply that reaches callBack as SUCCEED, even when its code is not
     * "200". onResume requests the prompt only while this is null, and showDialog also needs its
     * protocol to be non-null.
     */
    private LCBankCardsBankCreditPromptDetailsRspEntity mLCBankCardsBankCreditPromptDetailsRspEntity;
    
    /**
     * Bank info from the latest "200" details reply; its name is what gets cached and displayed.
     */
    private BankEntity mBankEntity;
    /**
     * Created in initData, which onCreate runs before onResume sends the first request. It carries
     * every network call made here, and all of their replies arrive in callBack.
     */
    private WIKRequestManager mWIKRequestManager;
    
    /**
     * The what code of the delayed lookup message that the card-number watcher posts and mHandler
     * handles.
     */
    public static final int REQUST_BANK_INFO = 1;
    
    /**
     * Caches bank names for this activity's lifetime, keyed by the first 11 digits of the card.
     * For example, real text 12345678901999 is stored under 12345678901, so typing that prefix
     * again shows the name without a request.
     */
    Map<String, String> mBannkNumberMap = new HashMap<String, String>();
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_loan_bank_card);
        
        // Views are bound before the request manager exists, and both steps finish before onResume
        // issues the first credit-prompt request.
        initView();
        initData();
    }

    private void initView() {
        
        // Without the extra, the screen behaves as bank card certification.
        if(getIntent() != null && getIntent().hasExtra(BANK_CARDAUTHENTICATION_TYPE)){
            mFromType = getIntent().getIntExtra(BANK_CARDAUTHENTICATION_TYPE, TYPE_BANK_CERTIFICATION);
        }
        
        mTitlebar = (WIKTitlebar) findViewById(R.id.lcbankauthentionbar);

        // Any value other than 0, not only 1, gets the add-repayment-card title.
        if(mFromType == TYPE_BANK_CERTIFICATION){
            mTitlebar.setTitlebarTitle("银行卡认证");
        }else{
            mTitlebar.setTitlebarTitle("添加还款储蓄卡");
        }
        
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            
            @Override
            public void onRightViewClick(Object object) {    
            }
            
            @Override
            public void onLeftViewClick(Object object) {    // 返回
                // Logs the back event before finishing, so the event is recorded even though the
                // activity closes.
                WIKAnalyticsManager.getInstance().onEvent(
                LCBankCardauthenticationActivity.this,
                WIKAnalyticsManager.getInstance().getEventId(LCBankCardauthenticationActivity.class), "返回");
                finish();
            }
        });
        
        LinearLayout mBindFail = (LinearLayout) findViewById(R.id.bind_card_fail);
        
        mEtSaveCardNumber = (CardNumberEditText) findViewById(R.id.loan_bank_cared_authen_card_number_edi);
        mTvSaveCardBankName = (TextView) findViewById(R.id.loan_bank_cared_authen_bank_name_tv);
        mEtSaveCardPhone = (EditText) findViewById(R.id.loan_bank_cared_authen_bank_mobile_edi);
        mIvSaveCardDeletePhone = (ImageView) findViewById(R.id.loan_bank_cared_authen_delete_mobile_iv);
        mEtSaveCardCheckCode = (EditText) findViewById(R.id.loan_bank_cared_authen_code_edi);
        mTvSaveCardGetCheckCode = (WIKGetCheckCodeTextView) findViewById(R.id.loan_bank_cared_authen_get_code_tv);
        mTvSaveCardService = (TextView) findViewById(R.id.loan_bank_cared_authen_service);
        mTvSaveCardFail = (TextView) findViewById(R.id.loan_bank_cared_authen_fail_tv);
        mCbLoanBankCardAutoRepayment = (CheckBox) findViewById(R.id.cbLoanBankCardAutoRepayment);
        mBtnLoanBankCardSure = (Button) findViewById(R.id.btnLoanBankCardSure);
        
        mTvSaveCardGetCheckCode.setOnClickListener(this);
        mIvSaveCardDeletePhone.setOnClickListener(this);
        mTvSaveCardFail.setOnClickListener(this);
        mTvSaveCardService.setOnClickListener(this);
        mBtnLoanBankCardSure.setOnClickListener(this);
        mBindFail.setOnClickListener(this);
        mEtSaveCardNumber.setRealMaxLength(19);
        addTextChangelistener();
        
        // Called directly, before the checked-change listener exists, so every visit starts with
        // isAutoRepayment true. After that, the flag follows the checkbox through the listener.
        openAutoRepaymentRemind();
        mCbLoanBankCardAutoRepayment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    openAutoRepaymentRemind();
                }else{
                    closeAutoRepaymentRemind();
                }
            }
        });
    }
    
    private void initData() {
        mWIKRequestManager = new WIKRequestManager(this, this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Requests the prompt only until some reply has been stored. If the first request failed
        // or was skipped because there was no network, each later resume tries again.
        if(mLCBankCardsBankCreditPromptDetailsRspEntity == null){
            requestLCBankCardsBankCreditPromptDetails();
        }
    }
    
    /**
     * 请求获取银行协议列表
     */
    private void requestLCBankCardsProtocolsList() {

        // Without a network only a toast appears and nothing is sent, so no reply will reach
        // callBack and the refresh indicator is never started.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
        } else {
            // 刷新bar
            onStartRefreshing();
            // The progress dialog shown here is cancelled in callBack, which also ends the
            // titlebar refresh whatever the action code.
            showProgressDialog();
            // Sends the screen type as a string, for example "1" when adding a repayment card.
            mWIKRequestManager.requestLCBankCardsProtocolsList(mFromType + "");
        }
    }

    /**
     * 借呗储蓄卡授信提示
     */
    private void requestLCBankCardsBankCreditPromptDetails() {
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
        } else {
            // 刷新bar
            onStartRefreshing();
            showProgressDialog();
            mWIKRequestManager.requestLCBankCardsBankCreditPromptDetails();
        }
    }



    /**
     * 请求获取银行详情
     */
    private void logicGetBank() {

        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
        } else {
            // 刷新bar
            onStartRefreshing();
            // Overwrites mSaveCardNumber with the full real text, replacing the 11-digit prefix
            // the handler had just stored. No progress dialog is shown for this lookup; only the
            // titlebar refresh indicates it.
            mSaveCardNumber = mEtSaveCardNumber.getRealText();
            mWIKRequestManager.requestLCBankCardsGetBankDetails(mSaveCardNumber);
        }
    }
    
    /**
     * 借呗储蓄卡认证结果提交
     */
    private void logicCommitSaveCard() {

        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
        } else {
            // 刷新bar
            onStartRefreshing();
            
            // Rereads the card number at submit time, while mobilePhoneNo and dynamicCode keep the
            // values validated by the last confirm tap.
            bankCardNo = mEtSaveCardNumber.getRealText();
            mWIKRequestManager.requestLCBankCardsBindDebitCardSubmit(bankCardNo, mobilePhoneNo, isAutoRepayment, dynamicCode);
        }
    }    
    
    /**
     * 借呗获取短信验证码
     */
    private void logicCheckCode() {

        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
        } else {
            // 刷新bar
            onStartRefreshing();
            bankCardNo = mEtSaveCardNumber.getRealText();
            // The countdown runs before any reply arrives; callBack stops it on a non-SUCCEED
            // result or a non-"200" code so a new code can be requested.
            mTvSaveCardGetCheckCode.startToCountdown();
            // Sends bankCardType as the card type. It starts as "1", and in the add-repayment flow
            // onClick sets it to TYPE_SAVE_CARD, which is also "1".
            mWIKRequestManager.requestLCBankCardsGetCode(bankCardNo, bankCardType, mobilePhoneNo);
        }
    }
    
    @Override
    public void onProcess(int percent) {

    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object object, Object cacheData) {
        // Ends the refresh and cancels the progress dialog before looking at the result, for every
        // action, including the ones started without a dialog.
        onEndRefreshing();
        cancelProgressDialog();
        // A non-SUCCEED code request leaves no entity to inspect, so the countdown is stopped
        // here. Failures reported inside a SUCCEED reply are handled further down.
        if (params != null && resultCode != WIKNetConfig.ResultCode.SUCCEED
                && params.getActionCode() == WIKNetConfig.ActionCode.LC_BANKCARDS_GETCODE) {
            mTvSaveCardGetCheckCode.stopToCountdown();
        }
        // Only SUCCEED replies are dispatched by action code; any other result gets nothing beyond
        // the cleanup above.
        if (params != null && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            if (params.getActionCode() == WIKNetConfig.ActionCode.LC_BANKCARDS_GETBANK_DETAILS) { // 银行卡详情
                if (object != null && object instanceof LCBankCardsGetBankDetailsRspEntity) {//获取银行详情
                    mLCBankCardsGetBankDetailsRspEntity = (LCBankCardsGetBankDetailsRspEntity) object;
                    if (mLCBankCardsGetBankDetailsRspEntity != null && "200".equals(mLCBankCardsGetBankDetailsRspEntity.getCode())) {
                        mBankEntity = mLCBankCardsGetBankDetailsRspEntity.getBankInfo();
                        
                        String str = mEtSaveCardNumber.getRealText();
                        if (mBankEntity != null) {
                            // The field may have been shortened while the lookup was in flight.
                            // Below 11 digits the name is cleared instead of cached.
                            if (str.length() < 11) {
                                mTvSaveCardBankName.setText("");
                            } else {
                                // Keys the cache by the prefix of the text as it is now, not as it
                                // was when the request was sent.
                                mBannkNumberMap.put(str.substring(0, 11), mBankEntity.getBankName());
                                mTvSaveCardBankName.setText(mBankEntity.getBankName());
                            }
                        }
                    }else{
                        // On a non-"200" code the name is cleared. Both length branches show the
                        // same toast; the longer one also stores the 11-digit prefix in
                        // mSaveCardNumber.
                        mTvSaveCardBankName.setText("");
                        String str = mEtSaveCardNumber.getRealText();
                        if(str.length() >= 11){
                            mSaveCardNumber = str.substring(0, 11);
                            ToastUtil.showToast(this, "请检查您的储蓄卡号是否正确");
                        }else{
                            ToastUtil.showToast(this, "请检查您的储蓄卡号是否正确");
                        }
                    }
                }
            }else if (params.getActionCode() == WIKNetConfig.ActionCode.LC_BANKCARDS_GETCODE) {//获取短信验证码
                if (object != null && object instanceof BaseRspEntity) { 
                    BaseRspEntity mLCBankCardsGetCodeRspEntity = (BaseRspEntity) object;
                    if (mLCBankCardsGetCodeRspEntity != null && "200".equals(mLCBankCardsGetCodeRspEntity.getCode())) { 
                        ToastUtil.showToast(this, "获取验证码成功");
                    }else{
                        // Stops the countdown started in logicCheckCode so the user can request a
                        // new code right away.
                        mTvSaveCardGetCheckCode.stopToCountdown();
                        // A "505000" code shows the server message with the code appended, so a
                        // message M appears as M[505000]. Any other failure gets a fixed retry
                        // toast.
                        if(mLCBankCardsGetCodeRspEntity != null && "505000".equals(mLCBankCardsGetCodeRspEntity.getCode())){
                            ToastUtil.showToast(this, mLCBankCardsGetCodeRspEntity.getMessage() + "[" + mLCBankCardsGetCodeRspEntity.getCode() + "]");
                        }else{
                            ToastUtil.showToast(this, "获取验证码失败，请重新获取");
                        }
                    }
                }
            }else if (params.getActionCode() == WIKNetConfig.ActionCode.LC_BANKCARDS_BIND_DEBITCARD_SUBMIT) {//绑定
                if (object != null && object instanceof LCBankCardsBindDebitCardSubmitRspEntity) {
                    mLCBankCardsBindDebitCardSubmitRspEntity = (LCBankCardsBindDebitCardSubmitRspEntity) object;
                    if (mLCBankCardsBindDebitCardSubmitRspEntity != null && "200".equals(mLCBankCardsBindDebitCardSubmitRspEntity.getCode())) {
                        
                        // The add-repayment flow only confirms and closes back to the caller.
                        // Certification updates the stored user and routes on to the loan home
                        // page.
                        if(TYPE_ADD_REPAYMENT_SAVE_CARD == mFromType){//添加还款储蓄卡成功，返回
                            ToastUtil.showToast(this, "添加储蓄卡成功");
                            finish();
                        }else{//银行卡认证成功，返回借呗首页: the kept status gets the step done, so the next step opens
                            LoginUserDbUtils.getInstance().getLCUserInfo().setBindCard(true);
                            UIUtils.openByDataStatusLCHomePage(this);
                            finish();
                        }
                        
                    }else if(mLCBankCardsBindDebitCardSubmitRspEntity != null && "505000".equals(mLCBankCardsBindDebitCardSubmitRspEntity.getCode())){
                        // Uses the same message-plus-code format as the SMS code branch.
                        ToastUtil.showToast(this, mLCBankCardsBindDebitCardSubmitRspEntity.getMessage() + "[" + mLCBankCardsBindDebitCardSubmitRspEntity.getCode() + "]");
                    }else{
                        ToastUtil.showToast(this, "未添加成功，请稍后再试");
                    }
                }
            }else if (params.getActionCode() == WIKNetConfig.ActionCode.LC_BANKCARDS_PROTOCOLS_LIST) {//银行协议列表
                if (object != null && object instanceof LCBankCardsProtocolsListRspEntity) {
                    LCBankCardsProtocolsListRspEntity mLCBankCardsProtocolsListRspEntity = (LCBankCardsProtocolsListRspEntity) object;
                    if (mLCBankCardsProtocolsListRspEntity != null && "200".equals(mLCBankCardsProtocolsListRspEntity.getCode())) {
                        // Replaces the list with the server's before showing it. If the server
                        // list is empty, the next tap on the service link fetches again.
                        protocolsList = mLCBankCardsProtocolsListRspEntity.getProtocolsList();
                        showReportDialog();
                    }else{
                        ToastUtil.showToast(this, "获取协议失败，请稍后再试");
                    }
                }
            }else if (params.getActionCode() == WIKNetConfig.ActionCode.LC_BANKCARDS_BANKCREDIT_PROMPT_DETAILS) {//借呗储蓄卡授信提示 
                if (object != null && object instanceof LCBankCardsBankCreditPromptDetailsRspEntity) {
                    // Stored whatever its code, which ends the retries in onResume.
                    mLCBankCardsBankCreditPromptDetailsRspEntity = (LCBankCardsBankCreditPromptDetailsRspEntity) object;
                    // A "200" reply needs no immediate action; showDialog reads the stored
                    // protocol when confirm is pressed.
                    if (mLCBankCardsBankCreditPromptDetailsRspEntity != null && "200".equals(mLCBankCardsBankCreditPromptDetailsRspEntity.getCode())) {
                    }else{
                        ToastUtil.showToast(this, "暂未查询到该银行征信，请稍后再试");
                    }
                }
            }
        }
    }
    
    @Override
    public void onClick(View view) {
        // Every early return below calls onClickEventExit first, so each enter is matched by
        // exactly one exit.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        
        switch (view.getId()) {
            case R.id.loan_bank_cared_authen_delete_mobile_iv: // 删除手机号
                mEtSaveCardPhone.setText("");
                break;
            case R.id.loan_bank_cared_authen_get_code_tv: // 获取验证码
                // Here the card is only checked for emptiness; confirm additionally runs
                // isDebitCardNumber.
                bankCardNo = mEtSaveCardNumber.getRealText();
                if (TextUtils.isEmpty(bankCardNo)) {
                    ToastUtil.showToast(this, "请输入储蓄卡卡号");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                mobilePhoneNo = mEtSaveCardPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mobilePhoneNo)) {
                    ToastUtil.showToast(this, "请输入银行预留手机号");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                } else if (!WIKUtils.isMobileNO(mobilePhoneNo)) {
                    ToastUtil.showToast(this, "请输入正确的银行预留手机号");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                
                // In certification mode bankCardType keeps its current value.
                if(mFromType == TYPE_ADD_REPAYMENT_SAVE_CARD){
                    bankCardType = TYPE_SAVE_CARD;
                }
                // The countdown starts once the request is sent, before any reply.
                logicCheckCode();
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(LCBankCardauthenticationActivity.class), "获取验证码");
                break;
            
            case R.id.loan_bank_cared_authen_service: // 查询协议
                // Fetches the protocols only when none are held yet; showReportDialog is then
                // called from callBack once they arrive.
                if(null == protocolsList || protocolsList.size() == 0){
                    requestLCBankCardsProtocolsList();
                }else{
                    showReportDialog();
                }
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(LCBankCardauthenticationActivity.class), "查看服务协议");
                break;
            case R.id.loan_bank_cared_authen_fail_tv: // 绑卡失败
                // startToFailWebView does nothing if this configured URL is empty.
                startToFailWebView(WIKConfigManager.WEB_URL.LC_BINDCARDFAILED);
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(LCBankCardauthenticationActivity.class), "绑卡失败原因");
                break;
            case R.id.btnLoanBankCardSure: //确定
                // Checks run in a fixed order (card, then phone, then code), and the first failure
                // returns with its own toast.
                bankCardNo = mEtSaveCardNumber.getRealText();
                if (TextUtils.isEmpty(bankCardNo)) {
                    ToastUtil.showToast(this, "请输入储蓄卡卡号");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                } else if (!WIKUtils.isDebitCardNumber(this, bankCardNo)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                mobilePhoneNo = mEtSaveCardPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mobilePhoneNo)) {
                    ToastUtil.showToast(this, "请输入银行预留手机号");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                } else if (!WIKUtils.isMobileNO(mobilePhoneNo)) {
                    ToastUtil.showToast(this, "请输入正确的银行预留手机号");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // The code is only required to be non-empty; its format is not checked before
                // submission.
                dynamicCode = mEtSaveCardCheckCode.getText().toString().trim();

                if (TextUtils.isEmpty(dynamicCode)) {
                    ToastUtil.showToast(this, "请输入获取到的验证码");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                
                // Passing validation does not submit anything; only the dialog's agree button
                // does.
                showDialog();
                
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void startToFailWebView(String url){
        if(!TextUtils.isEmpty(url)){
            // Passes the title and URL as extras to WebViewActivity, and WIKUtils.toLeftAnim
            // starts it with false as its last argument.
            Intent intent = new Intent(this , WebViewActivity.class);
            intent.putExtra("EXTRA_WEBVIEW_TITLE", "绑定失败");
            intent.putExtra("EXTRA_WEBVIEW_URL", url);
            WIKUtils.toLeftAnim(this , intent , false);
        }
    }
    
    private void onStartRefreshing() {
        // Shows the titlebar's refresh indicator; onEndRefreshing, called first in callBack,
        // completes it.
        mTitlebar.onStartRefreshing();
    }
    
    private void onEndRefreshing(){
        mTitlebar.onRefreshCompleted();
    }
    
    /**
     * 关闭自动还款提示
     */
    private void closeAutoRepaymentRemind() {
        // autoRepayment mirrors the flag as "0" or "1". The submit request sends the boolean
        // isAutoRepayment.
        isAutoRepayment = false;
        autoRepayment = TYPE_NO_AUTO_REPAYMENT;
        // Sets the checkbox's selected state, which is separate from its checked state that fires
        // the listener.
        mCbLoanBankCardAutoRepayment.setSelected(false);
    }

    /**
     * 打开自动还款提示
     */
    private void openAutoRepaymentRemind() {
        isAutoRepayment = true;
        autoRepayment = TYPE_AUTO_REPAYMENT;
        mCbLoanBankCardAutoRepayment.setSelected(true);
    }

    /**
     * 确认账号信息 dialog
     */
    private LoanBankCardAuthenticationDialog dialog;

    public void showDialog() {
        
        
        // 弹出对话框 借呗储蓄卡授信提示
        if (dialog == null) {
            dialog = new LoanBankCardAuthenticationDialog(this);
        }
        // Without the prompt protocol nothing is shown and the details are requested again.
        // Because callBack does not reopen the dialog, the user must press confirm once more after
        // they arrive.
        if(mLCBankCardsBankCreditPromptDetailsRspEntity != null && mLCBankCardsBankCreditPromptDetailsRspEntity.getBankCreditPromptProtocol() != null){
            dialog.showDialog("提示" , mLCBankCardsBankCreditPromptDetailsRspEntity.getBankCreditPromptProtocol().getTitle() , callBack);
            
        }else{
            requestLCBankCardsBankCreditPromptDetails();
        }
    }

    /**
     * Field initializers run while the activity is being constructed, so this listener is assigned
     * before showDialog can pass it, even though it is declared below that method.
     */
    private LoanBankCardAuthenticationDialog.LoanBankAuthenticationDialogCallBack callBack = new LoanBankCardAuthenticationDialog.LoanBankAuthenticationDialogCallBack() {
        @Override
        public void onClickView() {// 查看银行协议
            
            // Dismisses before opening the protocol page. Nothing is submitted, so the user has to
            // press confirm again.
            dialog.dismiss();
            if(mLCBankCardsBankCreditPromptDetailsRspEntity != null && mLCBankCardsBankCreditPromptDetailsRspEntity.getBankCreditPromptProtocol() != null){
                UIUtils.openWebViewInApp(LCBankCardauthenticationActivity.this, mLCBankCardsBankCreditPromptDetailsRspEntity.getBankCreditPromptProtocol().getTitle() ,
                        mLCBankCardsBankCreditPromptDetailsRspEntity.getBankCreditPromptProtocol().getUrl() ,  null);
                WIKAnalyticsManager.getInstance().onEvent(
                        LCBankCardauthenticationActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(LCBankCardauthenticationActivity.class), "查看发款银行协议");
            }
            
        }

        @Override
        public void onClickCancel() {// 重新输入
            
            dialog.dismiss();
        }

        @Override
        public void onClickAgree() {// 按照认证信息处理
            // The submission starts before the dialog is dismissed; on success, the reply in
            // callBack finishes the activity.
            logicCommitSaveCard();
            dialog.dismiss();
            
            WIKAnalyticsManager.getInstance().onEvent(
                    LCBankCardauthenticationActivity.this,
                    WIKAnalyticsManager.getInstance().getEventId(LCBankCardauthenticationActivity.class), "提交银行卡信息");
        }
    };
    
    

    /**
     * 显示协议列表dialog
     */
    private void showReportDialog() {
        // Builds a new dialog each time. Data is set only for a non-empty list, so an empty list
        // shows just the title.
        mBBSReportDialog = new LcBankDialogProtocolsDialog(this);
        mBBSReportDialog.setDialogTitle("添加银行卡");
        if(null != protocolsList && protocolsList.size() != 0){
            mBBSReportDialog.setDialogData(protocolsList);
        }
        
        mBBSReportDialog.show();
    }
    

    
    private void addTextChangelistener() {
        mEtSaveCardNumber.addTextChangedListener(new TextWatcher() {
            int onTextLength = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                // Uses the real text rather than s, because the 11-digit rule and the handler both
                // measure the real text.
                int lenth = mEtSaveCardNumber.getRealText().length();
                // Fires only when the length is exactly 11, once per edit that lands there.
                // Deleting below 11 and retyping posts another message, and the map keeps a cached
                // prefix from being fetched again.
                if (lenth == 11) {
                    Message message = mHandler.obtainMessage(REQUST_BANK_INFO);
                    // The one-second delay lets typing continue. The handler rereads the field
                    // when the message runs, so it sees whatever length the text has reached by
                    // then.
                    mHandler.sendMessageDelayed(message, 1000);
                } else if (lenth < 11) {
                    // Below 11 digits no bank is shown. A message already posted still shows a
                    // name if the text is back at 11 or more when it runs.
                    mTvSaveCardBankName.setText("");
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

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so
     * handleMessage runs on that thread's looper, where it may update views.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUST_BANK_INFO:
                    // 获取当前编辑框长度
                    String str = mEtSaveCardNumber.getRealText();
                    // A message whose text has dropped below 11 by the time it runs does nothing.
                    if(str.length() >= 11){
                        mSaveCardNumber = str.substring(0, 11);
                        // A missing or empty cached name counts as a miss and triggers a network
                        // lookup.
                        if (TextUtils.isEmpty(mBannkNumberMap.get(mSaveCardNumber))) {
                            logicGetBank();
                        }else{
                            mTvSaveCardBankName.setText(mBannkNumberMap.get(mSaveCardNumber));
                        }
                    }

                    break;
            }
        }
    };
}
