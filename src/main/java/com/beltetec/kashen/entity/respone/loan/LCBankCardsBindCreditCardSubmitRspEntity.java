/*
 * Carries the result of binding a credit card: the bound card's entity and a flag for automatic
 * binding, added to the base response fields.
 */
package com.beltetec.kashen.entity.respone.loan;

import com.beltetec.kashen.entity.loan.LCBankCardEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 * 绑定信用卡接口
 */
public class LCBankCardsBindCreditCardSubmitRspEntity extends BaseRspEntity
{
    private static final long serialVersionUID = -2988967682646172638L;

    /**
     * Null until setCardInfo runs. getCardInfo hands back the stored reference itself.
     */
    private LCBankCardEntity cardInfo = null; // 信用卡信息
    
    /**
     * A primitive, so it is false by default and can never be absent. The accessors follow the
     * bean pattern for a property named autoBind, while the field is named isAutoBind.
     */
    private boolean isAutoBind = false; // 是否自动绑定信用卡
    public LCBankCardEntity getCardInfo()
    {
        return cardInfo;
    }
    
    public void setCardInfo(LCBankCardEntity cardInfo)
    {
        this.cardInfo = cardInfo;
    }

    public boolean isAutoBind()
    {
        return isAutoBind;
    }
    
    public void setAutoBind(boolean isAutoBind)
    {
        this.isAutoBind = isAutoBind;
    }
    
    @Override
    public String toString()
    {
        // Lists the card and the flag after the base class text.
        return "LCBankCardsBindCreditCardSubmitRspEntity [" + super.toStringWithoutData() + ", cardInfo=" + cardInfo
                + ", isAutoBind=" + isAutoBind + "]";
    }
    
}
