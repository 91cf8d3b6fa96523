package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class LoanProductEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String name = "";
    private String imgUrl = "";
    private String time = "";
    private String period = "";
    private String amount = "";
    private String rateDesc = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRateDesc() {
        return rateDesc;
    }

    public void setRateDesc(String rateDesc) {
        this.rateDesc = rateDesc;
    }

    @Override
    public String toString() {
        return "LoanProductEntity [id=" + id + ", name=" + name + ", imgUrl=" + imgUrl + ", time=" + time + ", period=" + period + ", amount=" + amount + ", rateDesc=" + rateDesc + "]";
    }
}
