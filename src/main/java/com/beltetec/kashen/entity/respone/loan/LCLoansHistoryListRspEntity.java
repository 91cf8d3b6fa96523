/*
 * Holds the user's past loans as an ArrayList of loan entities, on top of the base response
 * fields.
 */
package com.beltetec.kashen.entity.respone.loan;

import com.beltetec.kashen.entity.loan.LCLoanEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

/**
 * 获取用户历史借款记录列表接口
 */
public class LCLoansHistoryListRspEntity extends BaseRspEntity
{
    private static final long serialVersionUID = 5608327669840096857L;
    
    /**
     * Begins as an empty list, so callers can iterate it without a null check unless
     * setLoanHistoryList was given null.
     */
    private ArrayList<LCLoanEntity> loanHistoryList = new ArrayList<LCLoanEntity>(); //历史借款信息列表
    
    public ArrayList<LCLoanEntity> getLoanHistoryList()
    {
        // Returns the same list instance that is stored, not a copy.
        return loanHistoryList;
    }
    
    public void setLoanHistoryList(ArrayList<LCLoanEntity> loanHistoryList)
    {
        this.loanHistoryList = loanHistoryList;
    }
    
    @Override
    public String toString()
    {
        // Prints every loan entity through the list's own toString after the base class text.
        return "LCLoansHistoryListRspEntity [" + super.toStringWithoutData() + ", loanHistoryList=" + loanHistoryList
                + "]";
    }
    
}
