package com.beltetec.kashen.entity.respone.common;

import com.beltetec.kashen.entity.respone.BaseRspEntity;

public class ConfigIconttfRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 1L;

    private String url = "";
    private String fileMD5 = "";
    private String defaultColor = "";
    private String selectedColor = "";
    private String fid = "";
    private long time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public String getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(String defaultColor) {
        this.defaultColor = defaultColor;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "ConfigIconttfRspEntity [" + super.toStringWithoutData() + ", url=" + url + ", fileMD5=" + fileMD5 + ", defaultColor=" + defaultColor + ", selectedColor=" + selectedColor + ", fid=" + fid + ", time=" + time + "]";
    }
}
