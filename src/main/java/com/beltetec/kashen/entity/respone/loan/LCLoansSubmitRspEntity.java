/*
 * Wraps the loan entity returned after a loan submission, beside the base response fields.
 */
package com.beltetec.kashen.entity.respone.loan;

import com.beltetec.kashen.entity.loan.LCLoanEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 * 用户借款信息提交接口
 */
public class LCLoansSubmitRspEntity extends BaseRspEntity
{
    private static final long serialVersionUID = 6135708321654000324L;
    
    /**
     * Null until setLoanInfo runs, so callers must check it before reading loan fields.
     */
    private LCLoanEntity loanInfo = null; //借款信息
    
    public LCLoanEntity getLoanInfo()
    {
        return loanInfo;
    }
    
    public void setLoanInfo(LCLoanEntity loanInfo)
    {
        this.loanInfo = loanInfo;
    }
    
    @Override
    public String toString()
    {
        // Appends the loan entity after the base class's toStringWithoutData text.
        return "LCLoansSubmitRspEntity [" + super.toStringWithoutData() + ", loanInfo=" + loanInfo + "]";
    }
    
}
