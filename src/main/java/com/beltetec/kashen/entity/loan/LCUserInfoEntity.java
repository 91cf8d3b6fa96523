/*
 * Describes a user's account state as a serializable bean: an application status code, credit and
 * loan limits, discount figures, completion flags for verification steps, identity and phone
 * details, and a repayment summary object. Status codes are int constants, and the status field
 * starts at the new-user code. Accessors store and return values as given, with no checks between
 * related fields, and toString prints most fields.
 */
package com.beltetec.kashen.entity.loan;

import java.io.Serializable;

/**
 * 用户信息实体
 */
public class LCUserInfoEntity implements Serializable {
    /**
     * These are the defined values for status, but setStatus accepts any int, including values
     * outside 0 to 6.
     */
    public static final int STATUS_OFFINE = 0;  //线上已还款、线下已贷出
    public static final int STATUS_REVIEW_IN = 2;  //审查中
    public static final int STATUS_REVIEW_FAILED = 3;  //审查失败
    public static final int STATUS_VALIDATED_NOTUSED = 4;  //有效-未启用
    public static final int STATUS_VALIDATED_USING = 5;  //有效-已启用
    /**
     * Declared after the others but it is code 1, the default of the status field.
     */
    public static final int STATUS_NEW = 1;  //新用户
    public static final int STATUS_NOT_SUPPORTED = 6; //不支持


    private static final long serialVersionUID = -2953156745309257694L;
    /**
     * 用户申请状态 0-线上已还款、线下已贷出 1-新用户 2-审查中 3-审查失败 4-有效-未启用 5-有效—已启用 6-不支持
     */
    private int status = STATUS_NEW;
    private String desc = "";
    /**
     * Limit and discount figures are plain doubles that default to 0; nothing here keeps
     * availableLimit within creditLimit or minLoanAmount below either of them.
     */
    private double allDiscount = 0;
    private double creditLimit = 0;
    private double availableLimit = 0;
    /**
     * Kept as a single string and not parsed in this class; it defaults to empty.
     */
    private String installments = "";
    private double minLoanAmount = 0;
    private double creditDiscount = 0;
    private String custLevelDesc = "";
    /**
     * Text, unlike the numeric creditDiscount, so it must be parsed before any arithmetic.
     */
    private String custLevelDiscount = "";
    /**
     * Each flag's bean accessors drop the is prefix from the property name: isBindIDCard and
     * setBindIDCard give the property bindIDCard, and isHasPayPwd gives hasPayPwd.
     */
    private boolean isBindIDCard = false;
    private boolean isCheckAlive = false;
    private boolean isBindCard = false;
    private boolean isAuthorPhone = false;
    private boolean isUploadContacts = false;
    private boolean isHasPayPwd = false;
    private String name = "";
    private String idNo = "";
    private String mobilePhoneNo = "";

    /**
     * The only object-valued field; it stays null until set, so callers must null-check
     * getTotalRepaymentInfo before using it, and toString prints "null" while it is unset.
     */
    private LCTotalRepaymentInfo totalRepaymentInfo = null;
    private double maxPilotCalcuAmount = 0;


    public double getMaxPilotCalcuAmount() {
        return maxPilotCalcuAmount;
    }

    public void setMaxPilotCalcuAmount(double maxPilotCalcuAmount) {
        this.maxPilotCalcuAmount = maxPilotCalcuAmount;
    }

    /**
     * Returns the raw code; compare it against the STATUS_ constants above rather than against
     * literal numbers.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getAllDiscount() {
        return allDiscount;
    }

    public void setAllDiscount(double allDiscount) {
        this.allDiscount = allDiscount;
    }

    public double getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(double creditLimit) {
        this.creditLimit = creditLimit;
    }

    public double getAvailableLimit() {
        return availableLimit;
    }

    public void setAvailableLimit(double availableLimit) {
        this.availableLimit = availableLimit;
    }

    public double getMinLoanAmount() {
        return minLoanAmount;
    }

    public void setMinLoanAmount(double minLoanAmount) {
        this.minLoanAmount = minLoanAmount;
    }

    public String getInstallments() {
        return installments;
    }

    public void setInstallments(String installments) {
        this.installments = installments;
    }

    public double getCreditDiscount() {
        return creditDiscount;
    }

    public void setCreditDiscount(double creditDiscount) {
        this.creditDiscount = creditDiscount;
    }

    public String getCustLevelDesc() {
        return custLevelDesc;
    }

    public void setCustLevelDesc(String custLevelDesc) {
        this.custLevelDesc = custLevelDesc;
    }

    public String getCustLevelDiscount() {
        return custLevelDiscount;
    }

    public void setCustLevelDiscount(String custLevelDiscount) {
        this.custLevelDiscount = custLevelDiscount;
    }

    public boolean isBindIDCard() {
        return isBindIDCard;
    }

    public void setBindIDCard(boolean isBindIDCard) {
        this.isBindIDCard = isBindIDCard;
    }

    public boolean isCheckAlive() {
        return isCheckAlive;
    }

    public void setCheckAlive(boolean isCheckAlive) {
        this.isCheckAlive = isCheckAlive;
    }

    public boolean isBindCard() {
        return isBindCard;
    }

    public void setBindCard(boolean isBindCard) {
        this.isBindCard = isBindCard;
    }

    public boolean isAuthorPhone() {
        return isAuthorPhone;
    }

    public void setAuthorPhone(boolean isAuthorPhone) {
        this.isAuthorPhone = isAuthorPhone;
    }

    public boolean isUploadContacts() {
        return isUploadContacts;
    }

    public void setUploadContacts(boolean isUploadContacts) {
        this.isUploadContacts = isUploadContacts;
    }

    public boolean isHasPayPwd() {
        return isHasPayPwd;
    }

    public void setHasPayPwd(boolean isHasPayPwd) {
        this.isHasPayPwd = isHasPayPwd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getMobilePhoneNo() {
        return mobilePhoneNo;
    }

    public void setMobilePhoneNo(String mobilePhoneNo) {
        this.mobilePhoneNo = mobilePhoneNo;
    }


    public LCTotalRepaymentInfo getTotalRepaymentInfo() {
        return totalRepaymentInfo;
    }

    public void setTotalRepaymentInfo(LCTotalRepaymentInfo totalRepaymentInfo) {
        this.totalRepaymentInfo = totalRepaymentInfo;
    }

    @Override
    public String toString() {
        // Prints every field except maxPilotCalcuAmount, and that includes name, idNo and
        // mobilePhoneNo, so each logged instance carries those personal values.
        return "LCUserInfoEntity [status=" + status + ", desc=" + desc + ", allDiscount=" + allDiscount + ", creditLimit=" + creditLimit + ", availableLimit=" + availableLimit
                + ", installments=" + installments + ", minLoanAmount=" + minLoanAmount + ", creditDiscount=" + creditDiscount + ", custLevelDesc=" + custLevelDesc + ", custLevelDiscount="
                + custLevelDiscount + ", isBindIDCard=" + isBindIDCard + ", isCheckAlive=" + isCheckAlive + ", isBindCard=" + isBindCard + ", isAutharPhone=" + isAuthorPhone
                + ", isUploadContacts=" + isUploadContacts + ", isHasPayPwd=" + isHasPayPwd + ", name=" + name + ", idNo=" + idNo + ", mobilePhoneNo=" + mobilePhoneNo
                + ", totalRepaymentInfo=" + totalRepaymentInfo + "]";
    }


}
