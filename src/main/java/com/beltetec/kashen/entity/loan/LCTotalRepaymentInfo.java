package com.beltetec.kashen.entity.loan;

import java.io.Serializable;

public class LCTotalRepaymentInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type = "";
    private double totalAmount;
    private double all;
    private double capital;
    private double overdueFee;
    private double interest;
    private int overdueDay;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getAll() {
        return all;
    }

    public void setAll(double all) {
        this.all = all;
    }

    public double getCapital() {
        return capital;
    }

    public void setCapital(double capital) {
        this.capital = capital;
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

    /** Only a strictly positive overdueDay counts as overdue. */
    public boolean isOverDue() {
        return overdueDay > 0;
    }

    public int getOverdueAbsDay() {
        return Math.abs(overdueDay);
    }

    @Override
    public String toString() {
        return "LCTotalRepaymentInfo [type=" + type + ", totalAmount=" + totalAmount + ", all=" + all + ", capital=" + capital + ", overdueFee=" + overdueFee + ", interest=" + interest + ", overdueDay=" + overdueDay + "]";
    }
}
