/*
 * Adds the follow-up answers of a loan application on top of LoanApplyBaseEntity: a monthly income
 * as int, a registered capital as double, and nine choices held as TypeEntity references. Every
 * TypeEntity field starts null and the numbers start at 0, so code reading an unfilled instance
 * must handle nulls. The accessors only read or overwrite single fields, with no validation or
 * link between them.
 */
package com.beltetec.kashen.entity.common;

/**
 * 贷款申请补充信息实体
 */
public class LoanApplyDetailsEntity extends LoanApplyBaseEntity {

    /**
     * Fixed so that instances serialized earlier still deserialize; changing it makes them
     * unreadable.
     */
    private static final long serialVersionUID           = 5415053715811767238L;

    /** 每月纯收入 */
    private int               income                     = 0;

    /** 贷款原因 */
    private TypeEntity        loanType             = null;

    /** 还款方式 */
    private TypeEntity        payType              = null;

    /** 单位类型 */
    private TypeEntity        companyType          = null;

    /** 住房情况 */
    private TypeEntity        houseType            = null;

    /** 购车情况 */
    private TypeEntity        carType              = null;

    /** 社保、公积金情况 */
    private TypeEntity        socialSecurityType   = null;

    /** 本人注册资本 */
    private double            registeredAmount           = 0;

    /** 流水情况 */
    private TypeEntity        flowFundsAmountType  = null;
    /** 流水期 */
    private TypeEntity        flowType             = null;

    /** 经营期限 */
    private TypeEntity        operationPeriodType  = null;


    
    /**
     * Whole units only; 0 is both the default and a legal answer, so it cannot tell "not filled"
     * from "zero income".
     */
    public int getIncome() {
        return income;
    }

    
    public void setIncome(int income) {
        this.income = income;
    }

    
    /**
     * Returns null until a selection is set, as do all TypeEntity getters in this class.
     */
    public TypeEntity getLoanType() {
        return loanType;
    }

    
    public void setLoanType(TypeEntity loanType) {
        this.loanType = loanType;
    }

    
    public TypeEntity getPayType() {
        return payType;
    }

    
    public void setPayType(TypeEntity payType) {
        this.payType = payType;
    }

    
    public TypeEntity getCompanyType() {
        return companyType;
    }

    
    public void setCompanyType(TypeEntity companyType) {
        this.companyType = companyType;
    }

    
    public TypeEntity getHouseType() {
        return houseType;
    }

    
    public void setHouseType(TypeEntity houseType) {
        this.houseType = houseType;
    }

    
    public TypeEntity getCarType() {
        return carType;
    }

    
    public void setCarType(TypeEntity carType) {
        this.carType = carType;
    }

    
    public TypeEntity getSocialSecurityType() {
        return socialSecurityType;
    }

    
    public void setSocialSecurityType(TypeEntity socialSecurityType) {
        this.socialSecurityType = socialSecurityType;
    }

    
    /**
     * Stored as double, so fractional amounts are kept; the default is 0.0.
     */
    public double getRegisteredAmount() {
        return registeredAmount;
    }

    
    public void setRegisteredAmount(double registeredAmount) {
        this.registeredAmount = registeredAmount;
    }

    
    public TypeEntity getFlowFundsAmountType() {
        return flowFundsAmountType;
    }

    
    public void setFlowFundsAmountType(TypeEntity flowFundsAmountType) {
        this.flowFundsAmountType = flowFundsAmountType;
    }

    
    public TypeEntity getFlowType() {
        return flowType;
    }

    
    /**
     * Accepts null, which returns the field to its unset state.
     */
    public void setFlowType(TypeEntity flowType) {
        this.flowType = flowType;
    }

    
    public TypeEntity getOperationPeriodType() {
        return operationPeriodType;
    }

    
    public void setOperationPeriodType(TypeEntity operationPeriodType) {
        this.operationPeriodType = operationPeriodType;
    }


    @Override
    public String toString() {
        // Prints only the fields declared in this class; anything held in LoanApplyBaseEntity is
        // not included because super.toString is not called.
        return "LoanApplyDetailsEntity [income=" + income + ", loanType=" + loanType + ", payType="
                + payType + ", companyType=" + companyType + ", houseType=" + houseType + ", carType="
                + carType + ", socialSecurityType=" + socialSecurityType + ", registeredAmount="
                + registeredAmount + ", flowFundsAmountType=" + flowFundsAmountType + ", flowType="
                + flowType + ", operationPeriodType=" + operationPeriodType + "]";
    }

}
