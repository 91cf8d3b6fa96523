package com.beltetec.kashen.entity;

import com.beltetec.kashen.entity.common.BankEntity;
import java.io.Serializable;

public class BBSForumEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fid = "";
    private String name = "";
    private String iconUrl = "";
    private long lastVisitTime;
    private boolean favorite;
    private String bankId = "";
    private BankEntity bankInfo;
    private int todayPostCount;
    private int threadCount;
    private int postCount;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getLastVisitTime() {
        return lastVisitTime;
    }

    public void setLastVisitTime(long lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public BankEntity getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankEntity bankInfo) {
        this.bankInfo = bankInfo;
    }

    public int getTodayPostCount() {
        return todayPostCount;
    }

    public void setTodayPostCount(int todayPostCount) {
        this.todayPostCount = todayPostCount;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    @Override
    public String toString() {
        return "BBSForumEntity [fid=" + fid + ", name=" + name + ", iconUrl=" + iconUrl + ", lastVisitTime=" + lastVisitTime + ", favorite=" + favorite + ", bankId=" + bankId + ", bankInfo=" + bankInfo + ", todayPostCount=" + todayPostCount + ", threadCount=" + threadCount + ", postCount=" + postCount + "]";
    }
}
