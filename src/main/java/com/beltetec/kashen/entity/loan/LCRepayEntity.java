/*
 * Records one repayment: its sequence number, status code, the card and bank used, amount, time,
 * result note and period count. Status is a string compared against REPAYMENTSTATUS_SUCCEED, "1",
 * and REPAYMENTSTATUS_PROCESSED, "3". A new record starts as processing until a status is set.
 */
package com.beltetec.kashen.entity.loan;

import java.io.Serializable;

public class LCRepayEntity implements Serializable
{
    private static final long serialVersionUID = 1054986433917429229L;
    
    /**
     * 还款成功
     */
    public final static String REPAYMENTSTATUS_SUCCEED = "1";
    
    /**
     * 还款正在处理
     */
    public final static String REPAYMENTSTATUS_PROCESSED = "3";
    
    // 订单序号
    private String repaySeqNo = "";
    
    // 还款状态
    private String repaymentStatus = REPAYMENTSTATUS_PROCESSED;
    
    // 银行卡号
    private String bankCardNo = "";
    
    // 银行名
    private String bankName = "";
    
    // 还款金额
    private double repayAmt = 0.0;
    
    // 还款时间
    private long repayTime = 0;
    
    // 还款结果说明
    private String repayResume = "";
    
    // 期数
    private int repayCount = 0;
    
    public String getRepaySeqNo()
    {
        return repaySeqNo;
    }
    
    public void setRepaySeqNo(String repaySeqNo)
    {
        this.repaySeqNo = repaySeqNo;
    }
    
    /**
     * The setter accepts any string, including codes other than "1" and "3", so status checks
     * should compare with equals against the constants rather than assume one of the two.
     */
    public String getRepaymentStatus()
    {
        return repaymentStatus;
    }
    
    public void setRepaymentStatus(String repaymentStatus)
    {
        this.repaymentStatus = repaymentStatus;
    }
    
    public String getBankCardNo()
    {
        return bankCardNo;
    }
    
    public void setBankCardNo(String bankCardNo)
    {
        this.bankCardNo = bankCardNo;
    }
    
    public String getBankName()
    {
        return bankName;
    }
    
    public void setBankName(String bankName)
    {
        this.bankName = bankName;
    }
    
    public double getRepayAmt()
    {
        return repayAmt;
    }
    
    public void setRepayAmt(double repayAmt)
    {
        this.repayAmt = repayAmt;
    }
    
    /**
     * repayTime is a long that starts at 0 and is returned raw; unlike the loan entity, this class
     * has no formatted display getter for it.
     */
    public long getRepayTime()
    {
        return repayTime;
    }
    
    public void setRepayTime(long repayTime)
    {
        this.repayTime = repayTime;
    }
    
    public String getRepayResume()
    {
        return repayResume;
    }
    
    public void setRepayResume(String repayResume)
    {
        this.repayResume = repayResume;
    }
    
    /**
     * repayCount holds the period number as an int, starting at 0 for a record whose period was
     * never set.
     */
    public int getRepayCount()
    {
        return repayCount;
    }
    
    public void setRepayCount(int repayCount)
    {
        this.repayCount = repayCount;
    }
    
    @Override
    public String toString()
    {
        return "LCRepayEntity [repaySeqNo=" + repaySeqNo + ", repaymentStatus=" + repaymentStatus + ", bankCardNo=" + bankCardNo + ", bankName=" +
				bankName + ", repayAmt=" + repayAmt + ", repayTime=" + repayTime + ", repayResume=" + repayResume + ", repayCount=" + repayCount + "]";
    }
    
}
