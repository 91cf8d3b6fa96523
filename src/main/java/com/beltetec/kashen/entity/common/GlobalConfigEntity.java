/*
 * A serializable bag of app-wide settings: a cache version number, two lists of TypeEntity
 * options, several URL strings, a hot-keyword string and five on/off switches. It has no logic of
 * its own; each getter returns the field as stored and each setter overwrites it. All switches
 * start false except the register invite code switch, which starts true, so an instance built
 * without data from elsewhere shows the invite code field and keeps every other feature off. The
 * lists start empty rather than null.
 */
package com.beltetec.kashen.entity.common;

import java.io.Serializable;
import java.util.ArrayList;

public class GlobalConfigEntity implements Serializable {

    /**
     * Fixed so that serialized instances remain readable across builds; changing it breaks
     * deserializing configs stored earlier.
     */
    private static final long       serialVersionUID           = 567652627417384231L;

    /** 缓存版本 */
    private int                     cacheVersion               = 0;

    /** 销售店铺类型 */
    private ArrayList<TypeEntity>   saleShopTypeList           = new ArrayList<TypeEntity>();

    /** 销售优惠类型 */
    private ArrayList<TypeEntity>   saleDiscountTypeList       = new ArrayList<TypeEntity>();

    /** 车贷链接 */
    private String                  loanCarUrl                 = "";

    /** 是否显示注册时的邀请码开关 */
    private boolean                 enableRegisterInviteCode   = true;

    /** 默认搜索关键字 */
    private String                  saleHotKeys                = "";


    /** CGB浮层开关 */
    private boolean enableCgbDialog = false;
    /** 信用卡超过100提示开关 */
    private boolean enableOverCard100 = false;
    /** 信用宝web端链接的url前缀 */
    private String loanXybWebUrlPrefix = "";
    /** 信用宝web端链接的城市ID列表 */
    private String loanXybWebUrlCityIds = "";
    /** WIK web端链接 */
    private String loanWIKWebUrl = "";

    /** 是否启用HostIP进行url请求 */
    private boolean enableHostIP = false;


    /**
     * Starts at 0 until a setter assigns a real version, so 0 means no version has been set on
     * this object.
     */
    public int getCacheVersion() {
        return cacheVersion;
    }


    public void setCacheVersion(int cacheVersion) {
        this.cacheVersion = cacheVersion;
    }


    public String getLoanCarUrl() {
        return loanCarUrl;
    }


    public void setLoanCarUrl(String loanCarUrl) {
        this.loanCarUrl = loanCarUrl;
    }


    /**
     * Returns the live list, not a copy, so a caller that adds or removes items changes this
     * config's contents directly.
     */
    public ArrayList<TypeEntity> getSaleShopTypeList() {
        return saleShopTypeList;
    }


    /**
     * Keeps the caller's list reference; passing null replaces the empty default, and later
     * callers of the getter then receive null.
     */
    public void setSaleShopTypeList(ArrayList<TypeEntity> saleShopTypeList) {
        this.saleShopTypeList = saleShopTypeList;
    }


    public ArrayList<TypeEntity> getSaleDiscountTypeList() {
        return saleDiscountTypeList;
    }


    public void setSaleDiscountTypeList(ArrayList<TypeEntity> saleDiscountTypeList) {
        this.saleDiscountTypeList = saleDiscountTypeList;
    }


    /**
     * The only switch whose default is true; every other boolean here starts false.
     */
    public boolean isEnableRegisterInviteCode() {
        return enableRegisterInviteCode;
    }


    public void setEnableRegisterInviteCode(boolean enableRegisterInviteCode) {
        this.enableRegisterInviteCode = enableRegisterInviteCode;
    }


    public String getSaleHotKeys() {
        return saleHotKeys;
    }


    public void setSaleHotKeys(String saleHotKeys) {
        this.saleHotKeys = saleHotKeys;
    }


    public boolean isEnableCgbDialog() {
        return enableCgbDialog;
    }


    public void setEnableCgbDialog(boolean enableCgbDialog) {
        this.enableCgbDialog = enableCgbDialog;
    }


    public boolean isEnableOverCard100() {
        return enableOverCard100;
    }


    public void setEnableOverCard100(boolean enableOverCard100) {
        this.enableOverCard100 = enableOverCard100;
    }


    public String getLoanXybWebUrlPrefix() {
        return loanXybWebUrlPrefix;
    }


    public void setLoanXybWebUrlPrefix(String loanXybWebUrlPrefix) {
        this.loanXybWebUrlPrefix = loanXybWebUrlPrefix;
    }


    /**
     * Kept as one raw string; nothing in this class splits or checks the city id list.
     */
    public String getLoanXybWebUrlCityIds() {
        return loanXybWebUrlCityIds;
    }


    public void setLoanXybWebUrlCityIds(String loanXybWebUrlCityIds) {
        this.loanXybWebUrlCityIds = loanXybWebUrlCityIds;
    }


    public String getLoanWIKWebUrl() {
        return loanWIKWebUrl;
    }


    public void setLoanWIKWebUrl(String loanWIKWebUrl) {
        this.loanWIKWebUrl = loanWIKWebUrl;
    }


    /**
     * False by default, so only a setter call turns this switch on.
     */
    public boolean isEnableHostIP() {
        return enableHostIP;
    }


    public void setEnableHostIP(boolean enableHostIP) {
        this.enableHostIP = enableHostIP;
    }


    @Override
    public String toString() {
        // Lists print through ArrayList.toString, which calls toString on each TypeEntity element,
        // so the output grows with list size.
        return "GlobalConfigEntity [cacheVersion=" + cacheVersion + ", saleShopTypeList=" + saleShopTypeList
                        + ", saleDiscountTypeList=" + saleDiscountTypeList + ", loanCarUrl=" + loanCarUrl
                        + ", enableRegisterInviteCode=" + enableRegisterInviteCode + ", saleHotKeys=" + saleHotKeys
                        + ", enableCgbDialog=" + enableCgbDialog + ", enableOverCard100=" + enableOverCard100
                        + ", loanXybWebUrlPrefix=" + loanXybWebUrlPrefix + ", loanXybWebUrlCityIds="
                        + loanXybWebUrlCityIds + ", loanWIKWebUrl=" + loanWIKWebUrl + ", enableHostIP="
                        + enableHostIP + "]";
    }


}
