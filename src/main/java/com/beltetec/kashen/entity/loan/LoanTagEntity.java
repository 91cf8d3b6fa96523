package com.beltetec.kashen.entity.loan;

import java.io.Serializable;

public class LoanTagEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String targetUrl = "";
    private String name = "";
    private String img = "";
    private String intro = "";
    private String code = "";
    private String desc = "";

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "LoanTagEntity [targetUrl=" + targetUrl + ", name=" + name + ", img=" + img + ", intro=" + intro + ", code=" + code + ", desc=" + desc + "]";
    }
}
