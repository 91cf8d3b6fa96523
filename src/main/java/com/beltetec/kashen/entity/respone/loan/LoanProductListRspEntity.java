/*
 * Holds the recommended loan products as an ArrayList of simple product entities, beside the base
 * response fields.
 */
package com.beltetec.kashen.entity.respone.loan;

import com.beltetec.kashen.entity.loan.LoanProductSimpleEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

/**
 *  获取推荐贷款产品列表
 */
public class LoanProductListRspEntity extends BaseRspEntity
{
    private static final long serialVersionUID = 4466767876659434105L;
    
    /**
     * Begins as an empty list. It becomes null only if setLoanProductSimpleList is passed null, so
     * without that callers can iterate it directly.
     */
    private ArrayList<LoanProductSimpleEntity> loanProductSimpleList = new ArrayList<LoanProductSimpleEntity>(); //推荐贷款产品列表信息
    
    public ArrayList<LoanProductSimpleEntity> getLoanProductSimpleList()
    {
        // Returns the held list, not a copy, so changes made through it alter this object.
        return loanProductSimpleList;
    }
    
    public void setLoanProductSimpleList(ArrayList<LoanProductSimpleEntity> loanProductSimpleList)
    {
        this.loanProductSimpleList = loanProductSimpleList;
    }
    
    @Override
    public String toString()
    {
        // Appends the product list after the base class's toStringWithoutData text.
        return "LoanProductListRspEntity [" + super.toStringWithoutData() + ", loanProductSimpleList="
                + loanProductSimpleList + "]";
    }
    
}
