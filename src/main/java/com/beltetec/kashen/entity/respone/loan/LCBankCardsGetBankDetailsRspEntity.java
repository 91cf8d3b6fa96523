/*
 * Wraps one bank's details entity as a response on top of the base fields.
 */
package com.beltetec.kashen.entity.respone.loan;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 * 获取银行详细信息接口
 */
public class LCBankCardsGetBankDetailsRspEntity extends BaseRspEntity
{
    private static final long serialVersionUID = 6105904883918664136L;
    
    /**
     * Null until setBankInfo runs. toString then prints it as null.
     */
    private BankEntity bankInfo = null; //银行信息
    
    public BankEntity getBankInfo()
    {
        return bankInfo;
    }
    
    public void setBankInfo(BankEntity bankInfo)
    {
        this.bankInfo = bankInfo;
    }
    
    @Override
    public String toString()
    {
        // Appends the bank entity after the base class's toStringWithoutData text.
        return "LCBankCardsGetBankDetailsRspEntity [" + super.toStringWithoutData() + ", bankInfo=" + bankInfo + "]";
    }
    
}
