/*
 * Carries one loan application record for display as a serializable bean: product id, name and
 * logo, a serial number, application time, amount, term and status names, a target URL, a
 * description, a list of info lines and a submitted flag. Every accessor reads or writes one field
 * directly with no checks. Strings start empty, numbers at zero and the list empty, so an
 * untouched instance returns no null until a setter stores one.
 */
package com.beltetec.kashen.entity.loan;

import java.io.Serializable;
import java.util.ArrayList;

public class LPProductEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable as long as this
	 * value stays unchanged.
	 */
	private static final long serialVersionUID = 4054168104414815854L;

	private String loanId = "";                  // 贷款产品ID
    private String loanName = "";                // 贷款产品名称
    private String logo = "";                    // 贷款产品图标Url
    private String loanNo = "";                  // 贷款流水号
    private long   applyTime = 0;                  // 贷款申请时间
    private int    amount = 0;                  // 贷款额度
    private String termName = "";                // 贷款期限
    private String orderStatusName = "";                // 贷款状态
    private String targetUrl = "";               // 点击跳转Url
    private String desc = "";                       // 贷款说明
    /**
     * The initializer runs per instance, so two new entities never share the same list.
     */
    private ArrayList<String> loanInfos = new ArrayList<String>();  // 贷款信息
    private boolean isSubmit = false;            // 贷款是否提交
    
    public String getLoanId() {
        return loanId;
    }

    public String getLoanName() {
        return loanName;
    }

    public String getLoanNo() {
        return loanNo;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public int getAmount() {
        return amount;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public void setLoanName(String loanName) {
        this.loanName = loanName;
    }

    public void setLoanNo(String loanNo) {
        this.loanNo = loanNo;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    /**
     * Parameter names here and in setOrderStatusName and setTermName differ from the fields; the
     * values land in amount, orderStatusName and termName.
     */
    public void setAmount(int loanAmount) {
        this.amount = loanAmount;
    }

    public void setOrderStatusName(String loanStatus) {
        this.orderStatusName = loanStatus;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    /**
     * Returns the held list itself, so adding to it changes this entity; setLoanInfos likewise
     * keeps the caller's reference as is.
     */
    public ArrayList<String> getLoanInfos() {
        return loanInfos;
    }

    public void setLoanInfos(ArrayList<String> loanInfos) {
        this.loanInfos = loanInfos;
    }

    public String getLogo() {
        return logo;
    }

    public String getTermName() {
        return termName;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTermName(String loanTime) {
        this.termName = loanTime;
    }

    @Override
    public String toString() {
        // Only an opening quote precedes each value, amount included, so a new instance prints
        // LPProductEntity{loanId=', loanName=', logo=', loanNo=', applyTime=0, amount='0,
        // termName=', orderStatusName=', targetUrl=', desc=', loanInfos=[], isSubmit=false}.
        return "LPProductEntity{" + //
                "loanId='" + loanId + //
                ", loanName='" + loanName + //
                ", logo='" + logo + //
                ", loanNo='" + loanNo + //
                ", applyTime=" + applyTime + //
                ", amount='" + amount + //
                ", termName='" + termName + //
                ", orderStatusName='" + orderStatusName + //
                ", targetUrl='" + targetUrl + //
                ", desc='" + desc + //
                ", loanInfos=" + loanInfos + //
                ", isSubmit=" + isSubmit + //
                '}';
    }

}
