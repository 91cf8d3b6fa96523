package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class BankActivityEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String activityId = "";
    private String title = "";
    private String imageUrl = "";
    private String desc = "";
    private String bankId = "";
    private String bankName = "";

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    @Override
    public String toString() {
        return "BankActivityEntity [activityId=" + activityId + ", title=" + title + ", imageUrl=" + imageUrl + ", desc=" + desc + ", bankId=" + bankId + ", bankName=" + bankName + "]";
    }
}
