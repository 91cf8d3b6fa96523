package com.beltetec.kashen.entity;

import java.io.Serializable;

public class AreaDistrictEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pid = "";
    private String pName = "";
    private String cid = "";
    private String cName = "";
    private String did = "";
    private String dName = "";
    private String pinyin = "";
    private String allFirstLetter = "";

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getdName() {
        return dName;
    }

    public void setdName(String dName) {
        this.dName = dName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getAllFirstLetter() {
        return allFirstLetter;
    }

    public void setAllFirstLetter(String allFirstLetter) {
        this.allFirstLetter = allFirstLetter;
    }

    @Override
    public String toString() {
        return "AreaDistrictEntity [pid=" + pid + ", pName=" + pName + ", cid=" + cid + ", cName=" + cName + ", did=" + did + ", dName=" + dName + ", pinyin=" + pinyin + ", allFirstLetter=" + allFirstLetter + "]";
    }
}
