/*
 * Carries one fee-calculation entity for a borrow-any-time, repay-any-time loan, on top of the
 * base response fields.
 */
package com.beltetec.kashen.entity.respone.loan;

import com.beltetec.kashen.entity.loan.LCRatesCalculateEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 * 用户随借随还利息计算接口
 */
public class LCRatesCalculateDetailsRspEntity extends BaseRspEntity
{
    private static final long serialVersionUID = 5442863769750630701L;
    
    /**
     * Null until setRatesCalculateEntity runs. Callers must check it, and toString prints null in
     * that state.
     */
    private LCRatesCalculateEntity ratesCalculateEntity = null; //详细费用信息
    
    public LCRatesCalculateEntity getRatesCalculateEntity()
    {
        // Returns the stored entity reference directly.
        return ratesCalculateEntity;
    }
    
    public void setRatesCalculateEntity(LCRatesCalculateEntity ratesCalculateEntity)
    {
        this.ratesCalculateEntity = ratesCalculateEntity;
    }
    
    @Override
    public String toString()
    {
        // Appends the calculation entity after the base class text.
        return "LCRatesCalculateDetailsRspEntity [" + super.toStringWithoutData() + ", ratesCalculateEntity="
                + ratesCalculateEntity + "]";
    }
    
}
