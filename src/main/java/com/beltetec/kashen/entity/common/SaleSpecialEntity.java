package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class SaleSpecialEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String name = "";
    private String imgUrl = "";
    private String desc = "";
    private String endTime = "";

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "SaleSpecialEntity [id=" + id + ", name=" + name + ", imgUrl=" + imgUrl + ", desc=" + desc + ", endTime=" + endTime + "]";
    }
}
