package com.beltetec.kashen.entity.loan;

import java.io.Serializable;

public class LCAppInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appName = "";
    private String appId = "";
    private String versionName = "";
    private String versionCode = "";
    private String firstInstallTime = "";
    private String lastUpdateTime = "";

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(String firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public String toString() {
        return "LCAppInfoEntity [appName=" + appName + ", appId=" + appId + ", versionName=" + versionName + ", versionCode=" + versionCode + ", firstInstallTime=" + firstInstallTime + ", lastUpdateTime=" + lastUpdateTime + "]";
    }
}
