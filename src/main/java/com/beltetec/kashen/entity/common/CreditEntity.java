/*
 * Carries one credit card's data as a mutable, Serializable bean: display and apply fields such as
 * name, logo and apply links, a bank link by id, name and a nested BankEntity, ranking values,
 * number-format hints, and a second block of card detail fields that includes list-valued tags,
 * labels and sale info. Each field is read and set through plain accessors with no validation, so
 * whatever a caller stores is returned as is. Two helpers, hasCreditId and hasBankId, turn the id
 * strings into presence checks, and toString builds a debug line from the first block of fields
 * only.
 */
package com.beltetec.kashen.entity.common;

import java.util.ArrayList;

import android.text.TextUtils;

import java.io.Serializable;

public class CreditEntity implements Serializable {
    
    /**
     * Fixed stream version id for Java serialization; if it changes, instances written under the
     * old value can no longer be deserialized.
     */
    private static final long serialVersionUID = -6755464678439163848L;
    /**
     * Most String fields start as empty strings, so getters return "" rather than null on a fresh
     * instance; bankId, bankName and bankProgressUrl have no initializer and start null.
     */
    private String            reasonTitle      = "";
    private String            reason           = "";
    
    private String            creditId         = "";
    private String            creditApplyUrl   = "";
    private String            creditLogoUrl    = "";
    private String            creditName       = "";
    private int               creditApplyCount = 0;
    private String            creditSpecialinfo = "";
    /**
     * Defaults to true, so a card counts as applicable until a caller sets it false; the
     * isCanApply/setCanApply pair exposes it under the JavaBeans property name canApply.
     */
    private boolean          canApply          = true;
    
    /**
     * Also defaults to true; because the getter is isBankBlanchAvailable(), bean-style tools see
     * the property as bankBlanchAvailable, without the is prefix.
     */
    private boolean           isBankBlanchAvailable = true;
    private String            bankId;
    private String            bankName;
    /**
     * Nested bank object held by reference; it stays null until setBankInfo is called, and
     * toString prints it through its own toString or as "null".
     */
    private BankEntity        bankInfo         = null;
    
    private String            bankProgressUrl;
    private int               rankSucceedLevel = 0;
    private String            rankDesc         = "";
    /**
     * creditNumberLength and creditPrefix start as 0 and empty, and nothing in this class checks a
     * card number against them, so any use of them lies with callers.
     */
    private int creditNumberLength = 0;
    private String creditPrefix = "";
    
    public String getReasonTitle() {
        return reasonTitle;
    }
    
    public void setReasonTitle(String reasonTitle) {
        this.reasonTitle = reasonTitle;
    }
    
    public String getReason() {
        return reason;
    }
    
    public void setReason(String reason) {
        this.reason = reason;
    }
    
    public String getCreditId() {
        return creditId;
    }
    
    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }
    
    public String getCreditApplyUrl() {
        return creditApplyUrl;
    }
    
    public void setCreditApplyUrl(String creditApplyUrl) {
        this.creditApplyUrl = creditApplyUrl;
    }
    
    public String getCreditLogoUrl() {
        return creditLogoUrl;
    }
    
    public void setCreditLogoUrl(String creditLogoUrl) {
        this.creditLogoUrl = creditLogoUrl;
    }
    
    public String getCreditName() {
        return creditName;
    }
    
    public void setCreditName(String creditName) {
        this.creditName = creditName;
    }

    public int getCreditApplyCount() {
        return creditApplyCount;
    }

    public void setCreditApplyCount(int creditApplyCount) {
        this.creditApplyCount = creditApplyCount;
    }

    public String getCreditSpecialinfo() {
        return creditSpecialinfo;
    }

    public void setCreditSpecialinfo(String creditSpecialinfo) {
        this.creditSpecialinfo = creditSpecialinfo;
    }

    public boolean isCanApply() {
        return canApply;
    }

    public void setCanApply(boolean canApply) {
        this.canApply = canApply;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public boolean isBankBlanchAvailable() {
        return isBankBlanchAvailable;
    }

    public void setBankBlanchAvailable(boolean isBankBlanchAvailable) {
        this.isBankBlanchAvailable = isBankBlanchAvailable;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankProgressUrl() {
        return bankProgressUrl;
    }

    public void setBankProgressUrl(String bankProgressUrl) {
        this.bankProgressUrl = bankProgressUrl;
    }

    public int getRankSucceedLevel() {
        return rankSucceedLevel;
    }

    public void setRankSucceedLevel(int rankSucceedLevel) {
        this.rankSucceedLevel = rankSucceedLevel;
    }

    public String getRankDesc() {
        return rankDesc;
    }

    public void setRankDesc(String rankDesc) {
        this.rankDesc = rankDesc;
    }

    public BankEntity getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankEntity bankInfo) {
        this.bankInfo = bankInfo;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so this returns false on a
     * fresh instance (creditId starts as "") and after creditId is set to null; a blank such as "
     * " still counts as an id.
     */
    public boolean hasCreditId() {
        return !TextUtils.isEmpty(creditId);
    }
    
    /**
     * Same test as hasCreditId, but bankId starts null, so a new instance reports false until a
     * non-empty id is set.
     */
    public boolean hasBankId() {
        return !TextUtils.isEmpty(bankId);
    }
    
    
    public int getCreditNumberLength() {
        return creditNumberLength;
    }

    public void setCreditNumberLength(int creditNumberLength) {
        this.creditNumberLength = creditNumberLength;
    }

    public String getCreditPrefix() {
        return creditPrefix;
    }

    public void setCreditPrefix(String creditPrefix) {
        this.creditPrefix = creditPrefix;
    }

    /**
     * Concatenates the fields declared above this method, showing null fields as "null"; the card
     * detail fields declared after it do not appear in the output.
     */
    @Override
    public String toString() {
        return "CreditEntity [creditId=" + creditId + ", creditApplyUrl=" + creditApplyUrl + ", creditLogoUrl="
               + creditLogoUrl + ", creditName=" + creditName + ", creditApplyCount=" + creditApplyCount
               + ", creditSpecialinfo=" + creditSpecialinfo + ", canApply=" + canApply + ", isBankBlanchAvailable="
               + isBankBlanchAvailable + ", bankId=" + bankId + ", bankName=" + bankName + ", bankInfo=" + bankInfo
               + ", bankProgressUrl=" + bankProgressUrl + ", rankSucceedLevel=" + rankSucceedLevel + ", rankDesc="
               + rankDesc + ", creditNumberLength=" + creditNumberLength + ", creditPrefix=" + creditPrefix
               + ", reasonTitle=" + reasonTitle + ", reason=" + reason + "]";
    }
    

    // Read and written by the net/parser classes.
    private String cardDesc = "";
    /**
     * The list fields start as empty ArrayLists, but their setters store the caller's reference as
     * given, so later changes to that list show through the getter, and setting null makes the
     * getter return null.
     */
    private ArrayList<String> creditTagsList = new ArrayList<>();
    private ArrayList<String> creditLabels = new ArrayList<>();
    private String creditSaleImg = "";
    private ArrayList<String> creditSaleInfoList = new ArrayList<>();
    private String detailsUrl = "";
    private String applyStatusDesc = "";
    private String cardLevel = "";
    private String org = "";
    private String currency = "";

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this entity's state.
     */
    public ArrayList<String> getCreditTagsList() {
        return creditTagsList;
    }

    public void setCreditTagsList(ArrayList<String> creditTagsList) {
        this.creditTagsList = creditTagsList;
    }

    public ArrayList<String> getCreditLabels() {
        return creditLabels;
    }

    public void setCreditLabels(ArrayList<String> creditLabels) {
        this.creditLabels = creditLabels;
    }

    public String getCreditSaleImg() {
        return creditSaleImg;
    }

    public void setCreditSaleImg(String creditSaleImg) {
        this.creditSaleImg = creditSaleImg;
    }

    public ArrayList<String> getCreditSaleInfoList() {
        return creditSaleInfoList;
    }

    public void setCreditSaleInfoList(ArrayList<String> creditSaleInfoList) {
        this.creditSaleInfoList = creditSaleInfoList;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    public String getApplyStatusDesc() {
        return applyStatusDesc;
    }

    public void setApplyStatusDesc(String applyStatusDesc) {
        this.applyStatusDesc = applyStatusDesc;
    }

    public String getCardLevel() {
        return cardLevel;
    }

    public void setCardLevel(String cardLevel) {
        this.cardLevel = cardLevel;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

}
