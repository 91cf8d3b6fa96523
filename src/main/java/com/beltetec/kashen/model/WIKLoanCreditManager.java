/*
 * Holds, for one process, the loan amount, instalment and rate result of the last calculation,
 * together with the user's credit card list and the card chosen for borrowing.
 * onCalculationSucceed stores the loan data, fetches the card list from the server, and routes to
 * either the borrow page or the card add/bind page. The add and bind callbacks then merge the new
 * card into the list. Pages read the stored state back through the getters, so it stays shared
 * until the next call replaces it.
 */
package com.beltetec.kashen.model;

import android.content.Intent;
import android.text.TextUtils;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.entity.loan.LCBankCardEntity;
import com.beltetec.kashen.entity.loan.LCRatesCalculateEntity;
import com.beltetec.kashen.entity.respone.loan.LCBankCardsCardListRspEntity;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.loan.LCAddBorrowCreditActivity;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;

import java.util.ArrayList;

/**
 * 借钱贷款计算完成后信用卡相关管理
 *
 */
public class WIKLoanCreditManager {
    
    private static WIKLoanCreditManager         mInstance           = null;
    
    private double                              mLoanAmount         = 0;                                           // 借款金额
    private String                              instalment          = "";                                          // 分期数值
    private LCRatesCalculateEntity              mRatesCalculateEntity = null;                                      // 分期计算结果数据
    
    /**
     * Kept in server order after a full refresh, with newly added cards placed at the front.
     */
    private ArrayList<LCBankCardEntity>         creditList          = new ArrayList<LCBankCardEntity>();           // 当前用户绑定的信用卡list
    private LCBankCardEntity                      mCreditCardSelected   = null;                                      // 本次选中的信用卡
    /**
     * Scratch reference reused by the single-card update loop; after the loop runs it points at
     * the last card examined.
     */
    private LCBankCardEntity                      mLCBankCardEntity     = null;
    
    public static WIKLoanCreditManager getInstance() {
        if (mInstance == null) {
            mInstance = new WIKLoanCreditManager();
        }
        return mInstance;
    }
    
    private WIKLoanCreditManager() {

    }
    
    /**
     * Returns a new list on each call, so callers can change it without touching the stored cards.
     */
    public ArrayList<LCBankCardEntity> getCrediCardList(){
    	ArrayList<LCBankCardEntity> rs = new ArrayList<LCBankCardEntity>();
    	if (null != creditList && creditList.size() > 0) {
    		rs.addAll(creditList);
		}
    	return rs;
    }
    
    public LCBankCardEntity getCreditCardSelected(){
        return mCreditCardSelected;
    }
    
    /**
     * Replaces the whole list; null or empty input leaves it empty.
     */
    public void updateCreditCardList(ArrayList<LCBankCardEntity> creditCards) {
        creditList.clear();
        if (creditCards != null && creditCards.size() > 0) {
            creditList.addAll(creditCards);
        }
    }
    
    /**
     * Merges one card. A stored card with the same bank card ID, compared ignoring case, is
     * replaced in its position. Otherwise, including when either card has no ID, the card is
     * inserted at index 0. A null card changes nothing.
     */
    public void updateCreditCardList(LCBankCardEntity creditCard) {
        
        if (creditCard != null) {
            boolean isNeedAdd = true;
            if (creditList != null && creditList.size() > 0) {
                for (int i = 0; i < creditList.size(); i++) {
                    mLCBankCardEntity = creditList.get(i);
                    if (mLCBankCardEntity.hasBankCardID() && creditCard.hasBankCardID() 
                            && mLCBankCardEntity.getBankCardID().equalsIgnoreCase(creditCard.getBankCardID())) {
                        creditList.set(i, creditCard);
                        isNeedAdd = false;
                        break;
                    }
                }
            }
            if (creditList == null) {
                creditList = new ArrayList<LCBankCardEntity>();
            }
            
            if (isNeedAdd) {
                creditList.add(0, creditCard);
            }
        }
    }
    
    public void updateCreditCardSelected(LCBankCardEntity creditCard){
        mCreditCardSelected = creditCard;
    }
    
    public void refreshLoanInfo(String instalment, LCRatesCalculateEntity ratesCalculateEntity, double loanAmount) {
        this.instalment = instalment;
        mRatesCalculateEntity = ratesCalculateEntity;
        mLoanAmount = loanAmount;
    }
    
    public String getInstalment() {
        return instalment;
    }

    public double getLoanAmount() {
        return mLoanAmount;
    }
    
    public LCRatesCalculateEntity getRatesCalculateEntity() {
        return mRatesCalculateEntity;
    }

    /**
     * All three parts must be set: a non-empty instalment, an amount above zero and a rate result.
     */
    public boolean hasEffectiveLoanInfo(){
        return !TextUtils.isEmpty(instalment) && mLoanAmount > 0 && mRatesCalculateEntity != null;
    }

    public void onCalculationSucceed(final BaseActivity context, final String instalment,
            final LCRatesCalculateEntity ratesCalculateEntity, final double loanAmount,
            final LCBankCardEntity bankCardEntity) {
        // The loan data is stored before the request, so it is available even if the card list
        // request fails.
        refreshLoanInfo(instalment, ratesCalculateEntity, loanAmount);
        WIKRequestManager requestManager = new WIKRequestManager(context, new WIKRequestManager.OnRequestCallBackListener() {
            
            @Override
            public void onProcess(int process) {
                
            }
            
            @Override
            public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams requestParams, Object responeData, Object requestData) {
                // Routing depends only on the response object's type and code, and resultCode
                // itself is not examined. Codes other than "200" and "505000" do nothing.
                if (responeData != null && responeData instanceof LCBankCardsCardListRspEntity) {
                    LCBankCardsCardListRspEntity entity = (LCBankCardsCardListRspEntity) responeData;
                    if (entity != null && "200".equalsIgnoreCase(entity.getCode())) {
                        updateCreditCardList(entity.getBankCardList());
                        // 判断借钱信用卡列表中有该信用卡（有效）则直接进入借钱页面；否则信用卡绑定页面
                        if (bankCardEntity != null && !bankCardEntity.isHasChecked()) {
                            openCreditCardAddPage(context, LCAddBorrowCreditActivity.CreditAddPageModel.BIND);
                        } else {
                            if (entity.getBankCardList()!=null && entity.getBankCardList().size() > 0) {
                                UIUtils.openLCBorrowMoneyPage(context, bankCardEntity);
                            } else {
                                openCreditCardAddPage(context, LCAddBorrowCreditActivity.CreditAddPageModel.BIND);
                            }
                        }
                    } else if ("505000".equalsIgnoreCase(entity.getCode())) {
                        // For this code the server's message is shown and the user stays on the
                        // current page.
                        ToastUtil.showToast(context, entity.getMessage());
                    }
                }
            }
        });
        
        requestManager.requestLCBankCardsCardList("2", true);
    }
    
    public void onSetPayPwdSucceed(BaseActivity context){
        // 用户设置支付密码成功后跳转到借钱页面
        UIUtils.openLCBorrowMoneyPage(context, null);
        // The current page is closed only after the borrow page has been started.
        context.finish();
    }
    
    /**
     * Adds or replaces the card without selecting it, then closes the adding page.
     */
    public void onCreditCardAddSucceed(BaseActivity context, LCBankCardEntity creditCardEntity){
        updateCreditCardList(creditCardEntity);
        context.finish();
    }
    
    /**
     * Unlike onCreditCardAddSucceed, this also selects the card, and it opens the borrow page
     * without closing the current one.
     */
    public void onCreditCardBindSucceed(BaseActivity context, LCBankCardEntity creditCardEntity){
        updateCreditCardList(creditCardEntity);
        updateCreditCardSelected(creditCardEntity);
        UIUtils.openLCBorrowMoneyPage(context, null);
    }
    
    /**
     * 跳转信用卡添加/绑定页面
     * @param context
     */
    public void openCreditCardAddPage(BaseActivity context, LCAddBorrowCreditActivity.CreditAddPageModel pageModel){
        Intent intent = new Intent(context, LCAddBorrowCreditActivity.class);
        // The extra is keyed by the canonical name of CreditAddPageModel, so the page must read it
        // with the same key. The enum value is passed as a Serializable, as every Java enum is.
        intent.putExtra(LCAddBorrowCreditActivity.CreditAddPageModel.class.getCanonicalName(), pageModel);
        context.startActivity(intent);
    }
}
