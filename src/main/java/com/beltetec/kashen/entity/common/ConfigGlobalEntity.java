/*
 * Carries a set of global switches and a list of BankEntity items, with plain getters and setters
 * and no logic of its own. Defaults hold until a setter is called: cacheVersion 0,
 * enableRegisterInviteCode on, enableCgbDialog and enableHostIP off, and an empty bank list.
 */
package com.beltetec.kashen.entity.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 全局配置实体
 */
public class ConfigGlobalEntity implements Serializable {
    
    /** 序列号 */
    private static final long serialVersionUID = -2098974573851230999L;
    
    /** 缓存版本 */
    private int cacheVersion = 0;
    
    /** 注册邀请码开关  */
    private boolean enableRegisterInviteCode = true;
    
    /** 是否显示CGB弹框  */
    private boolean enableCgbDialog = false;
    
    /** 是否启用主机IP  */
    private boolean enableHostIP = false;
    
    /** 可申请信用卡的银行列表  */
    private ArrayList<BankEntity> applyCreditBankList = new ArrayList<BankEntity>();

    /**
     * @return 返回 cacheVersion
     */
    public int getCacheVersion() {
        return cacheVersion;
    }

    /**
     * @param cacheVersion 要设置的 cacheVersion
     */
    public void setCacheVersion(int cacheVersion) {
        this.cacheVersion = cacheVersion;
    }

    /**
     * @return 返回 enableRegisterInviteCode
     */
    public boolean isEnableRegisterInviteCode() {
        return enableRegisterInviteCode;
    }

    /**
     * @param enableRegisterInviteCode 要设置的 enableRegisterInviteCode
     */
    public void setEnableRegisterInviteCode(boolean enableRegisterInviteCode) {
        this.enableRegisterInviteCode = enableRegisterInviteCode;
    }

    /**
     * enableCgbDialog的Getter方法
     * @return 返回属性enableCgbDialog
     */
    public boolean isEnableCgbDialog() {
        return enableCgbDialog;
    }

    /**
     * enableCgbDialog的Setter方法
     * @param enableCgbDialog 对enableCgbDialog进行赋值
     */
    public void setEnableCgbDialog(boolean enableCgbDialog) {
        this.enableCgbDialog = enableCgbDialog;
    }

    /**
     * @return 返回 enableHostIP
     */
    public boolean isEnableHostIP() {
        return enableHostIP;
    }

    /**
     * @param enableHostIP 要设置的 enableHostIP
     */
    public void setEnableHostIP(boolean enableHostIP) {
        this.enableHostIP = enableHostIP;
    }

    /**
     * @return 返回 applyCreditBankList
     */
    public ArrayList<BankEntity> getApplyCreditBankList() {
        // Returns the stored list itself, so callers that add to it change this config; it is
        // non-null only until setApplyCreditBankList is given null.
        return applyCreditBankList;
    }

    /**
     * @param applyCreditBankList 要设置的 applyCreditBankList
     */
    public void setApplyCreditBankList(ArrayList<BankEntity> applyCreditBankList) {
        // The list is kept by reference, and nothing here checks it for duplicate banks.
        this.applyCreditBankList = applyCreditBankList;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints the bank list through each BankEntity's own toString, which can make the output
        // long.
        return "ConfigGlobalEntity" 
                + "[cacheVersion=" + cacheVersion + ", enableRegisterInviteCode="
                + enableRegisterInviteCode + ", enableCgbDialog="
                + enableCgbDialog + ", enableHostIP=" + enableHostIP + ", applyCreditBankList="
                 + applyCreditBankList + "]";
    }
    
}
