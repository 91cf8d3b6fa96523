/*
 * Describes one loan product as a serializable bean: identity and logo, a description, a term,
 * minimum and maximum amounts kept as strings, a tag, two URLs, several explanatory texts, a click
 * count and a rate type. Every accessor copies one field in or out with no checks; strings start
 * empty and both ints start at zero. The static getLoanDBCacheTag builds a cache key for loan
 * lists from the LocationManager singleton's prefix and a caller-supplied tag, so it needs that
 * singleton to be obtainable when called. rateType is declared after toString and is not part of
 * its output.
 */
package com.beltetec.kashen.entity.loan;

import com.beltetec.kashen.location.LocationManager;

import java.io.Serializable;

/**
 * 贷款产品
 *
 */
public class LoanEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as it stays
     * unchanged.
     */
    private static final long serialVersionUID = -2555323300073276103L;

    private String loanId = "";                  // 贷款产品ID
    private String loanName = "";                // 贷款产品名称
    private String logo = "";                    // 贷款产品图标
    private String desc = "";                    // 贷款说明(5个贷款左侧说明)
    private String loanTerm = "";                // 贷款期限
    /**
     * Amounts are held as text, so a caller that compares or sums them must parse them first, and
     * the empty default will not parse as a number.
     */
    private String minAmount = "";               // 贷款最小额度
    private String maxAmount = "";               // 贷款最大额度
    private String tag = "";                     // 贷款特殊类型标志(如官方推荐、新上线,系统自动分配)

    private String targetUrl = "";               // 点击进入URL
    private String helpUrl = "";                    // 详情页面URL
    
    private String rateDesc = "";                      // 费率说明
    private String loanTimeDesc = "";               // 到账时效说明
    private String costDesc = "";               // 费用说明
    private String loanDesc = "";                  // 贷款要求 
    private String repaymentDesc = "";           // 还款方式 
    /**
     * Unlike the amount fields this is a plain int, so it needs no parsing.
     */
    private int clickCount = 0;                  // 贷款项目点击量

    public int getClickCount() {
        return clickCount;
    }

    public String getCostDesc() {
        return costDesc;
    }

    public String getDesc() {
        return desc;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public String getLoanDesc() {
        return loanDesc;
    }

    public String getLoanId() {
        return loanId;
    }

    public String getLoanName() {
        return loanName;
    }

    public String getLoanTerm() {
        return loanTerm;
    }

    public String getLoanTimeDesc() {
        return loanTimeDesc;
    }

    public String getLogo() {
        return logo;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getRateDesc() {
        return rateDesc;
    }

    public String getRepaymentDesc() {
        return repaymentDesc;
    }

    public String getTag() {
        return tag;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }
    
    public void setCostDesc(String costDesc) {
        this.costDesc = costDesc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public void setLoanDesc(String loanDesc) {
        this.loanDesc = loanDesc;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public void setLoanName(String loanName) {
        this.loanName = loanName;
    }

    public void setLoanTerm(String loanTerm) {
        this.loanTerm = loanTerm;
    }

    public void setLoanTimeDesc(String loanTimeDesc) {
        this.loanTimeDesc = loanTimeDesc;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public void setRateDesc(String rateDesc) {
        this.rateDesc = rateDesc;
    }

    public void setRepaymentDesc(String repaymentDesc) {
        this.repaymentDesc = repaymentDesc;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public String toString() {
        // Every value, clickCount included, is wrapped in single quotes, so a new instance ends
        // with repaymentDesc='', clickCount='0'}.
        return "LoanEntity{" + //
                "loanId='" + loanId + '\'' + //
                ", loanName='" + loanName + '\'' + //
                ", logo='" + logo + '\'' + //
                ", desc='" + desc + '\'' + //
                ", loanTerm='" + loanTerm + '\'' + //
                ", minAmount='" + minAmount + '\'' + //
                ", maxAmount='" + maxAmount + '\'' + //
                ", tag='" + tag + '\'' + //
                ", targetUrl='" + targetUrl + '\'' + //
                ", helpUrl='" + helpUrl + '\'' + //
                ", rateDesc='" + rateDesc + '\'' + //
                ", loanTimeDesc='" + loanTimeDesc + '\'' + //
                ", costDesc='" + costDesc + '\'' + //
                ", loanDesc='" + loanDesc + '\'' + //
                ", repaymentDesc='" + repaymentDesc + '\'' + //
                ", clickCount='" + clickCount + '\'' + //
                '}';
    }

    /**
     * 贷款列表缓存标签
     */
    public static String getLoanDBCacheTag(String jsonTag) {
        // The prefix is fetched from the singleton on each call rather than stored here. With a
        // prefix of P and jsonTag hot the key is P_hot_LoanList; a null jsonTag is concatenated as
        // the text null, giving P_null_LoanList.
        return LocationManager.getInstance().getCacheTagPrefix() + "_" + jsonTag + "_LoanList";
    }

    // Read and written by the net/parser classes.
    private int rateType;

    /**
     * Returns 0 when no setter has run, since the field has no initializer.
     */
    public int getRateType() {
        return rateType;
    }

    public void setRateType(int rateType) {
        this.rateType = rateType;
    }
}
