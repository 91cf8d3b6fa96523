/*
 * Carries the data for a forced-upgrade notice: release notes, release date, a version name and
 * build code, the apk download URL, and two flags for clearing the cache and forcing the upgrade.
 * A second name-and-code pair, upgradeVersionName and upgradeBuildCode, sits beside the first, and
 * this class never compares the two pairs. Every field starts as an empty string, 0 or false, so
 * an entity nothing has filled in reports no forced upgrade and no cache clearing.
 */
package com.beltetec.kashen.entity.common;

import java.io.Serializable;

/**
 * description：强制升级实体类
 */
public class SpecialUpgradeEntity implements Serializable {

    private static final long serialVersionUID = -8197094122807759743L;
    
    /**
     * description：版本说明
     */
    private String  desc             = "";
    /**
     * description：发布日期
     */
    private String  date             = "";
    /**
     * description：版本号
     */
    private String  versionName      = "";
    /**
     * description：版本编号
     */
    private int     buildCode        = 0;
    /**
     * description：apk文件下载地址
     */
    private String  url              = "";

    /**
     * description：是否执行清除缓存操作
     */
    private boolean isCleanCache     = false;
    /**
     * description：是否开启强制升级
     */
    private boolean isForcedUpgrade  = false;
    /**
     * description：升级服务器版本号字符串
     */
    private String  upgradeVersionName = "";
    /**
     * description：升级服务器版本编号
     */
    private int     upgradeBuildCode  = 0;
    
    
    public int getBuildCode() {
        return buildCode;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns 0 when the server-side build code was never set, the same default as buildCode.
     */
    public int getUpgradeBuildCode() {
        return upgradeBuildCode;
    }

    public String getUpgradeVersionName() {
        return upgradeVersionName;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * The boolean accessors drop the "is" from the field names: isCleanCache and setCleanCache
     * both use the field isCleanCache, and isForcedUpgrade and setForcedUpgrade use
     * isForcedUpgrade.
     */
    public boolean isCleanCache() {
        return isCleanCache;
    }

    public boolean isForcedUpgrade() {
        return isForcedUpgrade;
    }

    public void setBuildCode(int buildCode) {
        this.buildCode = buildCode;
    }

    public void setCleanCache(boolean cleanCache) {
        this.isCleanCache = cleanCache;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
    
    public void setForcedUpgrade(boolean isForcedUpgrade) {
        this.isForcedUpgrade = isForcedUpgrade;
    }
    
    public void setUpgradeBuildCode(int upgradeBuildCode) {
        this.upgradeBuildCode = upgradeBuildCode;
    }
    
    public void setUpgradeVersionName(String upgradeVersionName) {
        this.upgradeVersionName = upgradeVersionName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        return "SpecialUpgradeEntity{" +
                "desc='" + desc + '\'' +
                ", date='" + date + '\'' +
                ", versionName='" + versionName + '\'' +
                ", buildCode=" + buildCode +
                ", url='" + url + '\'' +
                ", isCleanCache=" + isCleanCache +
                ", isForcedUpgrade=" + isForcedUpgrade +
                ", upgradeVersionName='" + upgradeVersionName + '\'' +
                ", upgradeBuildCode=" + upgradeBuildCode +
                '}';
    }
}
