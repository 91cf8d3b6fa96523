/*
 * A flat serializable carrier for every loan application input: product type, personal details
 * (name, sex, city, amount, phone, verification code, age) and the same income, capital and
 * TypeEntity choices found in LoanApplyDetailsEntity. It has no logic; each accessor reads or
 * overwrites one field. Defaults are mixed: name is "", phone and verifyCode are null, numbers are
 * 0, and productType, cityInfo and every TypeEntity choice are null. Code that fills it must set
 * each value it needs, and code that reads it must handle those nulls and zeros. Sex is kept as a
 * plain int, using the two constants at the top of the class.
 */
package com.beltetec.kashen.entity.common;

import java.io.Serializable;

/**
 * 贷款申请参数实体
 */
public class LoanParamsEntity implements Serializable {

    /**
     * Codes for the sex field: 0 is male and 1 is female; male is also the default.
     */
    public static final int    SEX_MALE                   = 0;
    public static final int    SEX_FEMALE                 = 1;

    /**
     * Fixed so that serialized instances keep loading across builds; changing it breaks reading
     * data saved earlier.
     */
    private static final long  serialVersionUID           = 6765431384180717904L;


    /** 贷款产品的类型 */
    private LoanApplyBaseEntity.LoanProductType productType = null;

    /** 真实姓名 */
    private String             name                       = "";

    /**
     * 性别：
     * 0:男
     * 1:女
     */
    private int                sex                        = SEX_MALE;

    /** 所在城市 */
    private CityEntity         cityInfo                   = null;

    /** 期望贷款金额 */
    private double             amount                     = 0;


    /** 联系电话 */
    private String             phone                      = null;


    /** 验证码 */
    private String             verifyCode;

    /** 年龄 */
    private int                age                        = 0;

    /** 每月纯收入 */
    private int                income                     = 0;

    /** 贷款原因 */
    private TypeEntity         loanType                   = null;

    /** 还款方式 */
    private TypeEntity         payType                    = null;

    /** 单位类型 */
    private TypeEntity         companyType                = null;

    /** 住房情况 */
    private TypeEntity         houseType                  = null;

    /** 购车情况 */
    private TypeEntity         carType                    = null;

    /** 社保、公积金情况 */
    private TypeEntity         socialSecurityType         = null;

    /** 本人注册资本 */
    private double             registeredAmount           = 0;

    /** 流水情况 */
    private TypeEntity         flowFundsAmountType        = null;
    /** 流水期 */
    private TypeEntity         flowType                   = null;

    /** 经营期限 */
    private TypeEntity         operationPeriodType        = null;

    
    /**
     * Starts as "", unlike phone, which starts as null.
     */
    public String getName() {
        return name;
    }

    
    public void setName(String name) {
        this.name = name;
    }

    
    public int getSex() {
        return sex;
    }

    
    /**
     * Takes any int; nothing checks that the value is SEX_MALE or SEX_FEMALE.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    
    /**
     * Null until set, so callers must check before reading city details.
     */
    public CityEntity getCityInfo() {
        return cityInfo;
    }

    
    public void setCityInfo(CityEntity cityInfo) {
        this.cityInfo = cityInfo;
    }

    
    /**
     * Stored as double with a default of 0.0; no minimum or maximum is applied.
     */
    public double getAmount() {
        return amount;
    }

    
    public void setAmount(double amount) {
        this.amount = amount;
    }

    
    /**
     * May return null, because phone has no "" default.
     */
    public String getPhone() {
        return phone;
    }

    
    public void setPhone(String phone) {
        this.phone = phone;
    }

    
    /**
     * Null until set, since the field has no initializer.
     */
    public String getVerifyCode() {
        return verifyCode;
    }

    
    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    
    /**
     * 0 is both the default and a storable value; no range check is done.
     */
    public int getAge() {
        return age;
    }

    
    public void setAge(int age) {
        this.age = age;
    }

    
    /**
     * Int income with default 0; fractions cannot be stored here, unlike amount.
     */
    public int getIncome() {
        return income;
    }

    
    public void setIncome(int income) {
        this.income = income;
    }

    
    /**
     * Null until a choice is set; the same is true of every TypeEntity getter in this class.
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
     * A double that defaults to 0.0, kept apart from the int income field.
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

    
    public void setFlowType(TypeEntity flowType) {
        this.flowType = flowType;
    }

    
    public TypeEntity getOperationPeriodType() {
        return operationPeriodType;
    }

    
    public void setOperationPeriodType(TypeEntity operationPeriodType) {
        this.operationPeriodType = operationPeriodType;
    }

    
    /**
     * Null until set; the type is a nested type of LoanApplyBaseEntity, so this class shares that
     * enumeration with the apply entities.
     */
    public LoanApplyBaseEntity.LoanProductType getProductType() {
        return productType;
    }

    
    public void setProductType(LoanApplyBaseEntity.LoanProductType productType) {
        this.productType = productType;
    }


    @Override
    public String toString() {
        // Prints every field in one line, including name, phone and verifyCode as plain text.
        return "LoanParamsEntity [productType=" + productType + ", name=" + name + ", sex=" + sex
                + ", cityInfo=" + cityInfo + ", amount=" + amount + ", phone=" + phone
                + ", verifyCode=" + verifyCode + ", age=" + age + ", income=" + income + ", loanType="
                + loanType + ", payType=" + payType + ", companyType=" + companyType + ", houseType="
                + houseType + ", carType=" + carType + ", socialSecurityType=" + socialSecurityType
                + ", registeredAmount=" + registeredAmount + ", flowFundsAmountType="
                + flowFundsAmountType + ", flowType=" + flowType + ", operationPeriodType="
                + operationPeriodType + "]";
    }

}
