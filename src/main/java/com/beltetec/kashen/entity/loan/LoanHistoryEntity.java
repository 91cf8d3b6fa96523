package com.beltetec.kashen.entity.loan;

import java.io.Serializable;

public class LoanHistoryEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String corner = "";
    private String deadline = "";
    private String logo = "";
    private String pid = "";
    private String tags = "";
    private String tips = "";
    private String title = "";
    private long updateTime;
    private String url = "";
    private LoanEntity loanEntity;
    private long visitTime;
    private int amount;
    private String id = "";

    public String getCorner() {
        return corner;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public LoanEntity getLoanEntity() {
        return loanEntity;
    }

    public void setLoanEntity(LoanEntity loanEntity) {
        this.loanEntity = loanEntity;
    }

    public long getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(long visitTime) {
        this.visitTime = visitTime;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "LoanHistoryEntity [corner=" + corner + ", deadline=" + deadline + ", logo=" + logo + ", pid=" + pid + ", tags=" + tags + ", tips=" + tips + ", title=" + title + ", updateTime=" + updateTime + ", url=" + url + ", loanEntity=" + loanEntity + ", visitTime=" + visitTime + ", amount=" + amount + ", id=" + id + "]";
    }
}
