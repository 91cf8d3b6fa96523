package com.beltetec.kashen.entity;

import java.io.Serializable;

public class SaleBrandEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String brandId = "";
    private String brandName = "";
    private String brandImage = "";

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandImage() {
        return brandImage;
    }

    public void setBrandImage(String brandImage) {
        this.brandImage = brandImage;
    }

    @Override
    public String toString() {
        return "SaleBrandEntity [brandId=" + brandId + ", brandName=" + brandName + ", brandImage=" + brandImage + "]";
    }
}
