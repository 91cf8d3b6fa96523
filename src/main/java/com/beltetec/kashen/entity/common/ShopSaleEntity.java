package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class ShopSaleEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title = "";
    private String imageUrl = "";
    private String desc = "";
    private String saleEndTime = "";
    private String remark = "";
    private String discount = "";
    private boolean collected;
    private ShopEntity shopInfo;
    private BankEntity bankInfo;
    private String saleId = "";
    private String saleValidTime = "";
    private int hitCount;
    private int collectCount;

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

    public String getSaleEndTime() {
        return saleEndTime;
    }

    public void setSaleEndTime(String saleEndTime) {
        this.saleEndTime = saleEndTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public ShopEntity getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopEntity shopInfo) {
        this.shopInfo = shopInfo;
    }

    public BankEntity getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankEntity bankInfo) {
        this.bankInfo = bankInfo;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getSaleValidTime() {
        return saleValidTime;
    }

    public void setSaleValidTime(String saleValidTime) {
        this.saleValidTime = saleValidTime;
    }

    public int getHitCount() {
        return hitCount;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    @Override
    public String toString() {
        return "ShopSaleEntity [title=" + title + ", imageUrl=" + imageUrl + ", desc=" + desc + ", saleEndTime=" + saleEndTime + ", remark=" + remark + ", discount=" + discount + ", collected=" + collected + ", shopInfo=" + shopInfo + ", bankInfo=" + bankInfo + ", saleId=" + saleId + ", saleValidTime=" + saleValidTime + ", hitCount=" + hitCount + ", collectCount=" + collectCount + "]";
    }
}
