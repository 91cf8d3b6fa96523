/*
 * Wraps one protocol entity for the credit card credit and safety prompt page, beside the base
 * response fields.
 */
package com.beltetec.kashen.entity.respone.loan;

import com.beltetec.kashen.entity.loan.LCProtocolEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 *  获取银行信用卡信用及安全提示占位页面协议
 */
public class LCBankCardsBankCreditPromptDetailsRspEntity extends BaseRspEntity
{
    private static final long serialVersionUID = 6793066930977010611L;
    
    /**
     * Null until setBankCreditPromptProtocol runs, so readers must check it before use. In that
     * state toString prints it as null.
     */
    private LCProtocolEntity bankCreditPromptProtocol = null; //信用及安全提示协议
    
    public LCProtocolEntity getBankCreditPromptProtocol()
    {
        return bankCreditPromptProtocol;
    }
    
    public void setBankCreditPromptProtocol(LCProtocolEntity bankCreditPromptProtocol)
    {
        this.bankCreditPromptProtocol = bankCreditPromptProtocol;
    }
    
    @Override
    public String toString()
    {
        // Appends the protocol after the base class text, using the protocol's own toString.
        return "LCBankCardsBankCreditPromptDetailsRspEntity [" + super.toStringWithoutData()
                + ", bankCreditPromptProtocol=" + bankCreditPromptProtocol + "]";
    }
    
}
