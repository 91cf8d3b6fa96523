/*
 * Wraps the repayment entity returned after a repayment is submitted, beside the base response
 * fields.
 */
package com.beltetec.kashen.entity.respone.loan;

import com.beltetec.kashen.entity.loan.LCRepayEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 * 用户还款接口
 */
public class LCRepaymentsSubmitRspEntity extends BaseRspEntity
{
    private static final long serialVersionUID = 392353755681379042L;
    
    /**
     * Null until setRepayInfo runs, so callers must check it before use.
     */
    private LCRepayEntity repayInfo = null; //还款信息
    
    public LCRepayEntity getRepayInfo()
    {
        return repayInfo;
    }
    
    public void setRepayInfo(LCRepayEntity repayInfo)
    {
        this.repayInfo = repayInfo;
    }
    
    @Override
    public String toString()
    {
        // Appends the repay entity after the base class text.
        return "LCRepaymentsSubmitRspEntity [" + super.toStringWithoutData() + ", repayInfo=" + repayInfo + "]";
    }
    
}
