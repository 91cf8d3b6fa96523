/*
 * Holds the user's repayment records as an ArrayList of repay entities, on top of the base
 * response fields.
 */
package com.beltetec.kashen.entity.respone.loan;

import com.beltetec.kashen.entity.loan.LCRepayEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

/**
 * 获取用户借款后还款记录列表
 */
public class LCRepaymentsRepayListRspEntity extends BaseRspEntity
{
    private static final long serialVersionUID = 4811044310798314606L;
    
    /**
     * Empty by default. It only becomes null if setRepayInfoList is passed null.
     */
    private ArrayList<LCRepayEntity> repayInfoList = new ArrayList<LCRepayEntity>(); //偿还信息列表
    
    public ArrayList<LCRepayEntity> getRepayInfoList()
    {
        // Returns the stored list, not a copy, so edits reach this object.
        return repayInfoList;
    }
    
    public void setRepayInfoList(ArrayList<LCRepayEntity> repayInfoList)
    {
        this.repayInfoList = repayInfoList;
    }
    
    @Override
    public String toString()
    {
        // Lists every record after the base class's toStringWithoutData text.
        return "LCRepaymentsRepayListRspEntity [" + super.toStringWithoutData() + ", repayInfoList=" + repayInfoList
                + "]";
    }
    
}
