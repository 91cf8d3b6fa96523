/*
 * Holds one credit card bill as a serializable value object: its id, period start, bill date,
 * payment due date, amount due, card number, consumption detail text and bank. Each field is read
 * and written only through plain getters and setters that do no checks. toString joins all the
 * fields, including the bank object's own toString, into one line for logging.
 */
package com.beltetec.kashen.entity.credit.billing;

import com.beltetec.kashen.entity.common.BankEntity;

import java.io.Serializable;

/**
 * 信用卡账单 Entity
 */
public class CreditBillEntity implements Serializable {

    /**
     * Keeping this value lets bills serialized by one build be read back by another; changing it
     * makes instances serialized under the old value fail to load.
     */
    private static final long serialVersionUID     = 5624916115564740576L;

    /**
     * Starts as an empty string, not null, but the setter accepts null and then the getter returns
     * null.
     */
    private String            billId               = "";

    /** 账单开始日期 **/
    private long              billStartDate        = 0;

    /** 账单日 **/
    private long              billDate             = 0;

    /** 还款到期日 **/
    private long              paymentDueDate       = 0;

    /** 本期账单金额（账单到期时应还款金额） **/
    private double            newBalance           = 0.00;

    /**
     * Stored exactly as given; no masking or format check happens in this class.
     */
    private String            cardNo               = "";

    /** 消费明细 **/
    private String            billDetail           = "";

    /**
     * Null until set, so callers must check it before reading any bank field; toString prints
     * "null" in that case.
     */
    private BankEntity        bankInfo             = null;


    public CreditBillEntity() {
        super();
    }


    public String getBillId() {
        return billId;
    }


    public void setBillId(String billId) {
        this.billId = billId;
    }


    public long getBillStartDate() {
        return billStartDate;
    }


    public void setBillStartDate(long billStartDate) {
        this.billStartDate = billStartDate;
    }


    public long getBillDate() {
        return billDate;
    }


    public void setBillDate(long billDate) {
        this.billDate = billDate;
    }


    public long getPaymentDueDate() {
        return paymentDueDate;
    }


    public void setPaymentDueDate(long paymentDueDate) {
        this.paymentDueDate = paymentDueDate;
    }


    public double getNewBalance() {
        return newBalance;
    }


    public void setNewBalance(double newBalance) {
        this.newBalance = newBalance;
    }


    public String getCardNo() {
        return cardNo;
    }


    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }


    public String getBillDetail() {
        return billDetail;
    }


    public void setBillDetail(String billDetail) {
        this.billDetail = billDetail;
    }


    public BankEntity getBankInfo() {
        return bankInfo;
    }


    public void setBankInfo(BankEntity bankInfo) {
        this.bankInfo = bankInfo;
    }


    @Override
    public String toString() {
        return "CreditBillEntity [billId='" + billId + ", billStartDate=" + billStartDate
               + ", billDate=" + billDate + ", paymentDueDate=" + paymentDueDate + ", newBalance="
               + newBalance + ", cardNo='" + cardNo + ", billDetail='" + billDetail
               + ", bankInfo=" + bankInfo + "]";
    }
}
