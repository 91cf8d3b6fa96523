/*
 * Holds the repayment plan entries as an ArrayList of plan objects, beside the base response
 * fields.
 */
package com.beltetec.kashen.entity.respone.loan;

import com.beltetec.kashen.entity.loan.LCRepaymentPlanInfo;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

/**
 * 获取还款计划列表
 */
public class LCRepaymentsPlansListRspEntity extends BaseRspEntity
{
    private static final long serialVersionUID = -4919232760323456438L;
    
    /**
     * Starts as an empty list, so a response with no plans reads as empty, not null. Passing null
     * to setRepaymentPlanInfoList replaces it with null.
     */
    private ArrayList<LCRepaymentPlanInfo> repaymentPlanInfoList = new ArrayList<LCRepaymentPlanInfo>(); //还款计划金融信息
    
    public ArrayList<LCRepaymentPlanInfo> getRepaymentPlanInfoList()
    {
        // Gives out the held list itself, so changes made by the caller are seen by this response.
        return repaymentPlanInfoList;
    }
    
    public void setRepaymentPlanInfoList(ArrayList<LCRepaymentPlanInfo> repaymentPlanInfoList)
    {
        this.repaymentPlanInfoList = repaymentPlanInfoList;
    }
    
    @Override
    public String toString()
    {
        // Prints all plan entries through the list's toString, after the base class text.
        return "LCRepaymentsPlansListRspEntity [" + super.toStringWithoutData() + ", repaymentPlanInfoList="
                + repaymentPlanInfoList + "]";
    }
    
}
