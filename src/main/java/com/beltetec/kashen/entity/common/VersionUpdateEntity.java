package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class VersionUpdateEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String versionName = "";
    private int type;
    private boolean cleanCache;
    private String desc = "";
    private String url = "";
    private String fileMd5 = "";
    private int appVersionCode;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCleanCache() {
        return cleanCache;
    }

    public void setCleanCache(boolean cleanCache) {
        this.cleanCache = cleanCache;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    /** 版本号、链接地址都不为空才有效 */
    public boolean isEffective() {
        return versionName != null && versionName.length() > 0 && url != null && url.length() > 0;
    }

    @Override
    public String toString() {
        return "VersionUpdateEntity [versionName=" + versionName + ", type=" + type + ", cleanCache=" + cleanCache + ", desc=" + desc + ", url=" + url + ", fileMd5=" + fileMd5 + ", appVersionCode=" + appVersionCode + "]";
    }
}
