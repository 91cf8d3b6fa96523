/*
 * Holds one instalment of a repayment plan as a serializable bean: order and card details, the
 * amount breakdown, overdue days, due date, status and a selection flag. Every field starts as an
 * empty string, zero or false, so a getter returns null only after a setter has stored null. Two
 * derived getters read overdueDay, and toString prints most fields for logging.
 */
package com.beltetec.kashen.entity.loan;

import java.io.Serializable;

public class LCRepaymentPlanInfo implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after recompiling; changing it makes
     * streams written earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 7457836107244034940L;
    private String orderNo = "";
    /**
     * Instalment counts are kept as text, so any arithmetic or comparison on them needs parsing
     * first, and the empty-string default does not parse as a number.
     */
    private String instalmentTotalCount = "";
    private String instalmentCount = "";
    private String bankCardNo = "";
    private String bankName = "";
    /**
     * Amounts are binary doubles; no relation between totalAmount and the component charges is
     * enforced here, and each setter stores its value as given.
     */
    private double totalAmount = 0;
    private double capital = 0;
    private double fee = 0;
    private double serviceChargeFee = 0;
    private double overdueFee = 0;
    private double interest = 0;
    /**
     * Signed day count; only a positive value marks the instalment as overdue, see isOverDue and
     * getOverdueAbsDay.
     */
    private int overdueDay = 0;
    /**
     * Stored as a raw long with 0 meaning not set; this class applies no unit or conversion.
     */
    private long repaymentDate = 0;
    private String status = "";
    /**
     * Exposed through isSelected and setSelected, so bean tools see this property as selected.
     */
    private boolean isSelected = false;
    private double commissionCharge=0;
    private double expiryCharge=0;

    public double getCommissionCharge() {
        return commissionCharge;
    }

    public void setCommissionCharge(double commissionCharge) {
        this.commissionCharge = commissionCharge;
    }

    public double getExpiryCharge() {
        return expiryCharge;
    }

    public void setExpiryCharge(double expiryCharge) {
        this.expiryCharge = expiryCharge;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getInstalmentTotalCount() {
        return instalmentTotalCount;
    }

    public void setInstalmentTotalCount(String instalmentTotalCount) {
        this.instalmentTotalCount = instalmentTotalCount;
    }

    public String getInstalmentCount() {
        return instalmentCount;
    }

    public void setInstalmentCount(String instalmentCount) {
        this.instalmentCount = instalmentCount;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getCapital() {
        return capital;
    }

    public void setCapital(double capital) {
        this.capital = capital;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public double getServiceChargeFee() {
        return serviceChargeFee;
    }

    public void setServiceChargeFee(double serviceChargeFee) {
        this.serviceChargeFee = serviceChargeFee;
    }

    public double getOverdueFee() {
        return overdueFee;
    }

    public void setOverdueFee(double overdueFee) {
        this.overdueFee = overdueFee;
    }

    public double getInterest() {
        return interest;
    }

    public void setInterest(double interest) {
        this.interest = interest;
    }

    public int getOverdueDay() {
        return overdueDay;
    }

    public void setOverdueDay(int overdueDay) {
        this.overdueDay = overdueDay;
    }

    public long getRepaymentDate() {
        return repaymentDate;
    }

    public void setRepaymentDate(long repaymentDate) {
        this.repaymentDate = repaymentDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The test is strictly greater than zero: overdueDay 2 gives true, while 0 or -3 give false.
     */
    public boolean isOverDue() {
        return this.overdueDay > 0;
    }

    /**
     * Drops the sign so the day count can be shown either way: overdueDay -3 returns 3 while
     * isOverDue stays false, and overdueDay 5 returns 5.
     */
    public int getOverdueAbsDay() {
        return Math.abs(this.overdueDay);
    }

    @Override
    public String toString() {
        // Covers the fields up to status; isSelected, commissionCharge and expiryCharge are not
        // printed.
        return "LCRepaymentPlanInfo [orderNo=" + orderNo + ", instalmentTotalCount=" + instalmentTotalCount
                + ", instalmentCount=" + instalmentCount + ", bankCardNo=" + bankCardNo + ", bankName=" + bankName
                + ", totalAmount=" + totalAmount + ", capital=" + capital + ", fee=" + fee + ", serviceChargeFee="
                + serviceChargeFee + ", overdueFee=" + overdueFee + ", interest=" + interest + ", overdueDay="
                + overdueDay + ", repaymentDate=" + repaymentDate + ", status=" + status + "]";
    }

}
