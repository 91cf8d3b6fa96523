/*
 * Carries the result of binding a debit card as one card entity, on top of the base response
 * fields.
 */
package com.beltetec.kashen.entity.respone.loan;

import com.beltetec.kashen.entity.loan.LCBankCardEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 * 绑定储蓄卡接口
 */
public class LCBankCardsBindDebitCardSubmitRspEntity extends BaseRspEntity
{
    private static final long serialVersionUID = 4774573021319354574L;
    
    /**
     * Null until setCardInfo runs, so callers must check it before reading card details.
     */
    private LCBankCardEntity cardInfo = null; //储蓄卡信息
    
    public LCBankCardEntity getCardInfo()
    {
        return cardInfo;
    }
    
    public void setCardInfo(LCBankCardEntity cardInfo)
    {
        this.cardInfo = cardInfo;
    }
    
    @Override
    public String toString()
    {
        // Logs the card under the label LCBankCardEntity rather than cardInfo, so log searches
        // need that label.
        return "LCBankCardsBindDebitCardSubmitRspEntity [" + super.toStringWithoutData() + ", LCBankCardEntity="
                + cardInfo + "]";
    }
    
}
