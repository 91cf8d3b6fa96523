/*
 * Carries the result of a loan fee calculation: principal, the current period's fee, several fee
 * totals, the count of fee-free periods, the amount saved and its share as text, the customer
 * level with its discount, and an average monthly fee. No method computes anything. Values are
 * filled in through setters and read back through getters, and every amount starts at 0 and every
 * text at "".
 */
package com.beltetec.kashen.entity.loan;

import java.io.Serializable;

public class LCRatesCalculateEntity implements Serializable {
	private static final long serialVersionUID = 2238562229720548079L;

	// 本金
	private double capitalAmount = 0;

	// 当期费用
	private double feeAmount = 0;

	// 应缴还款总费用
	private double totalFeeAmount = 0;

	// 应还手续费总费用
	private double totalServiceChargeFeeAmount = 0;

	// 利费总费用
	private double totalCouponFeeAmount = 0;

	// 免息次数
	private int totalFreeFeeCount = 0;

	// 节省金额
	private double creditCouponAmount = 0;
	// 现付还款占比
	private String creditCouponPercent = "";

	// 客户等级
	private String custLevelDesc = "";

	// 折扣比例
	private String custLevelDiscount = "";

	// 月平均手续费
	private double monthlyInterest = 0;

	/**
	 * custLevelDesc and custLevelDiscount are strings, so the discount arrives as display text
	 * rather than a number ready for arithmetic.
	 */
	public String getCustLevelDesc() {
		return custLevelDesc;
	}

	/**
	 * @param custLevelDesc the custLevelDesc to set
	 */
	public void setCustLevelDesc(String custLevelDesc) {
		this.custLevelDesc = custLevelDesc;
	}

	/**
	 * @return the custLevelDiscount
	 */
	public String getCustLevelDiscount() {
		return custLevelDiscount;
	}

	/**
	 * @param custLevelDiscount the custLevelDiscount to set
	 */
	public void setCustLevelDiscount(String custLevelDiscount) {
		this.custLevelDiscount = custLevelDiscount;
	}

	/**
	 * monthlyInterest is stored independently of the totals, and nothing here derives it from
	 * totalFeeAmount or the capital.
	 */
	public double getMonthlyInterest() {
		return monthlyInterest;
	}

	public void setMonthlyInterest(double monthlyInterest) {
		this.monthlyInterest = monthlyInterest;
	}

	public double getCapitalAmount() {
		return capitalAmount;
	}

	public void setCapitalAmount(double capitalAmount) {
		this.capitalAmount = capitalAmount;
	}

	public double getFeeAmount() {
		return feeAmount;
	}

	public void setFeeAmount(double feeAmount) {
		this.feeAmount = feeAmount;
	}

	public double getTotalFeeAmount() {
		return totalFeeAmount;
	}

	public void setTotalFeeAmount(double totalFeeAmount) {
		this.totalFeeAmount = totalFeeAmount;
	}

	public double getTotalServiceChargeFeeAmount() {
		return totalServiceChargeFeeAmount;
	}

	public void setTotalServiceChargeFeeAmount(double totalServiceChargeFeeAmount) {
		this.totalServiceChargeFeeAmount = totalServiceChargeFeeAmount;
	}

	public double getTotalCouponFeeAmount() {
		return totalCouponFeeAmount;
	}

	public void setTotalCouponFeeAmount(double totalCouponFeeAmount) {
		this.totalCouponFeeAmount = totalCouponFeeAmount;
	}

	/**
	 * An int count, unlike the double amounts around it; it defaults to 0 when the calculation
	 * grants no fee-free periods.
	 */
	public int getTotalFreeFeeCount() {
		return totalFreeFeeCount;
	}

	public void setTotalFreeFeeCount(int totalFreeFeeCount) {
		this.totalFreeFeeCount = totalFreeFeeCount;
	}

	public double getCreditCouponAmount() {
		return creditCouponAmount;
	}

	public void setCreditCouponAmount(double creditCouponAmount) {
		this.creditCouponAmount = creditCouponAmount;
	}

	/**
	 * creditCouponPercent is text while creditCouponAmount is a double, so the share is not
	 * recomputed from the amount here and the two can disagree if set separately.
	 */
	public String getCreditCouponPercent() {
		return creditCouponPercent;
	}

	public void setCreditCouponPercent(String creditCouponPercent) {
		this.creditCouponPercent = creditCouponPercent;
	}

	@Override
	public String toString() {
		return "LCRatesCalculateEntity [capitalAmount=" + capitalAmount + ", feeAmount=" + feeAmount
				+ ", totalFeeAmount=" + totalFeeAmount + ", totalServiceChargeFeeAmount=" + totalServiceChargeFeeAmount
				+ ", totalCouponFeeAmount=" + totalCouponFeeAmount + ", totalFreeFeeCount=" + totalFreeFeeCount
				+ ", creditCouponAmount=" + creditCouponAmount + ", creditCouponPercent=" + creditCouponPercent + "]";
	}

}
