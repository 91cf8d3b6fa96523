package com.beltetec.kashen.entity.loan;

import java.io.Serializable;

public class LoanProductSimpleEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pid = "";
    private String title = "";
    private String desc = "";
    private String service = "";
    private String image = "";
    private String url = "";
    private String corner = "";
    private String deadline = "";
    private String logo = "";
    private String tags = "";
    private String tips = "";
    private int amount;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "LoanProductSimpleEntity [pid=" + pid + ", title=" + title + ", desc=" + desc + ", service=" + service + ", image=" + image + ", url=" + url + ", corner=" + corner + ", deadline=" + deadline + ", logo=" + logo + ", tags=" + tags + ", tips=" + tips + ", amount=" + amount + "]";
    }
}
