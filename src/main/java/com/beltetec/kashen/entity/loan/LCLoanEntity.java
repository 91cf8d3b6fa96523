/*
 * Holds one loan order as shown to the user: sequence number, amount, instalment count, receiving
 * card and bank, loan type and status, per-period repayment amounts, application and payout times,
 * and an overdue notice. Status and card type are string codes compared against the constants
 * here. The per-period amounts are doubles, while transAmt and instalmentTotalCount stay strings.
 * The two display getters turn the stored times into date strings and return empty text while a
 * time is unset.
 */
package com.beltetec.kashen.entity.loan;

import com.beltetec.kashen.utils.WIKDateUtils;

import java.io.Serializable;

public class LCLoanEntity implements Serializable
{
    private static final long serialVersionUID = 4007000554049959845L;
    
    /**
     * 银行卡类型 1、借记卡 2、信用卡
     */
    public static final String CARDTYPE_DEBIT = "1";
    
    /**
     * Card type codes; a new order defaults to CARDTYPE_DEBIT, "1".
     */
    public static final String CARDTYPE_CREDIT = "2";
    
    /**
     * 未处理
     */
    public static final String LOANSTATUS_UNPROCESSED = "00";
    
    /**
     * 正在处理
     */
    public static final String LOANSTATUS_PAYMENT = "01";
    
    /**
     * 放款成功
     */
    public static final String LOANSTATUS_PAID = "02";
    
    /**
     * 放款失败
     */
    public static final String LOANSTATUS_FAILED = "03";
    
    // 订单序号
    private String transSeqNo = "";
    
    // 交易金额
    private String transAmt = "";
    
    // 总期数
    private String instalmentTotalCount = "";
    
    // 银行卡类型
    private String bankCardType = CARDTYPE_DEBIT;
    
    // 银行卡号
    private String bankCardNo = "";
    
    // 银行名称
    private String bankName = "";
    
    // 借款类型
    private String loanType = "2";
    
    // 订单状态
    private String loanStatus = LOANSTATUS_UNPROCESSED;
    
    // 还款总金额
    private double repayAmtByPeriod = 0.0;
    
    // 还款本金
    private double repayCapitalByPeriod = 0.0;
    
    // 还款手续总费
    private double repayFeeByPeriod = 0.0;
    
    // 申请借款时间　
    private long transTime = 0;
    
    // 放款收款时间
    private long payTime = 0;

	// 逾期提示
	private String overduePrompt = "";
    
    public String getTransSeqNo()
    {
        return transSeqNo;
    }
    
    public void setTransSeqNo(String transSeqNo)
    {
        this.transSeqNo = transSeqNo;
    }

	/**
	 * overduePrompt starts as the empty string, so an order with no overdue notice returns ""
	 * rather than null.
	 */
	public String getOverduePrompt()
	{
		return overduePrompt;
	}

	public void setOverduePrompt(String overduePrompt)
	{
		this.overduePrompt = overduePrompt;
	}
    
    public String getTransAmt()
    {
        return transAmt;
    }
    
    public void setTransAmt(String transAmt)
    {
        this.transAmt = transAmt;
    }
    
    public String getInstalmentTotalCount()
    {
        return instalmentTotalCount;
    }
    
    public void setInstalmentTotalCount(String instalmentTotalCount)
    {
        this.instalmentTotalCount = instalmentTotalCount;
    }
    
    public String getBankCardType()
    {
        return bankCardType;
    }
    
    public void setBankCardType(String bankCardType)
    {
        this.bankCardType = bankCardType;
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
    
    /**
     * loanType defaults to "2", and no constant in this class names its possible values.
     */
    public String getLoanType()
    {
        return loanType;
    }
    
    public void setLoanType(String loanType)
    {
        this.loanType = loanType;
    }
    
    /**
     * Holds one of the two-digit LOANSTATUS codes "00" to "03", and a new instance starts at "00",
     * unprocessed. The setter accepts any string, so callers should compare with equals against
     * the constants.
     */
    public String getLoanStatus()
    {
        return loanStatus;
    }
    
    public void setLoanStatus(String loanStatus)
    {
        this.loanStatus = loanStatus;
    }
    
    /**
     * The per-period total, principal and fee are stored separately, and nothing here keeps the
     * total equal to principal plus fee.
     */
    public double getRepayAmtByPeriod()
    {
        return repayAmtByPeriod;
    }
    
    public void setRepayAmtByPeriod(double repayAmtByPeriod)
    {
        this.repayAmtByPeriod = repayAmtByPeriod;
    }
    
    public double getRepayCapitalByPeriod()
    {
        return repayCapitalByPeriod;
    }
    
    public void setRepayCapitalByPeriod(double repayCapitalByPeriod)
    {
        this.repayCapitalByPeriod = repayCapitalByPeriod;
    }
    
    public double getRepayFeeByPeriod()
    {
        return repayFeeByPeriod;
    }
    
    public void setRepayFeeByPeriod(double repayFeeByPeriod)
    {
        this.repayFeeByPeriod = repayFeeByPeriod;
    }
    
    public long getTransTime()
    {
        return transTime;
    }
    
    public void setTransTime(long transTime)
    {
        this.transTime = transTime;
    }
    
    public long getPayTime()
    {
        return payTime;
    }
    
    /**
     * A payTime of 0 or below means no payout has been recorded yet. It yields "" instead of a
     * date formatted from zero, so a pending loan shows a blank.
     */
    public String getPayTimeDisplay()
    {
        return payTime <= 0 ? "" : WIKDateUtils.getFullYearMonthAndDay(payTime);
    }
    
    /**
     * The application time follows the same rule: a transTime at or below 0 gives empty text.
     */
    public String getTransTimeDisplay()
    {
        return transTime <= 0 ? "" : WIKDateUtils.getFullYearMonthAndDay(transTime);
    }
    
    public void setPayTime(long payTime)
    {
        this.payTime = payTime;
    }
    
    @Override
    public String toString()
    {
        return "LCLoanEntity [transSeqNo=" + transSeqNo + ", transAmt=" + transAmt + ", instalmentTotalCount=" + instalmentTotalCount +
				", bankCardType=" + bankCardType + ", bankCardNo=" + bankCardNo + ", bankName=" + bankName + ", loanType=" + loanType + ", loanStatus=" +
				loanStatus +
            ", repayAmtByPeriod=" + repayAmtByPeriod + ", repayCapitalByPeriod=" + repayCapitalByPeriod + ", repayFeeByPeriod=" + repayFeeByPeriod +
				", transTime=" + transTime + ", payTime=" + payTime + ", overduePrompt=" + overduePrompt + "]";
    }
    
}
