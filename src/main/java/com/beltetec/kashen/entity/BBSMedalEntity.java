package com.beltetec.kashen.entity;

import java.io.Serializable;

public class BBSMedalEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name = "";
    private String desc = "";
    private String imgUrl = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public String toString() {
        return "BBSMedalEntity [name=" + name + ", desc=" + desc + ", imgUrl=" + imgUrl + "]";
    }
}
