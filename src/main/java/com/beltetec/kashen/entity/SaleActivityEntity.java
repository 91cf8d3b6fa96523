/*
 * Carries one bank sale activity: its id, title, description, owning bank, end time, image, area,
 * valid time and the shops it applies to. It is kept Serializable and filled through setters.
 * getSaleValidTimeDisplay turns the coded valid-time string into weekday text for display.
 */
package com.beltetec.kashen.entity;

import android.text.TextUtils;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.ShopEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class SaleActivityEntity implements Serializable{

	private static final long serialVersionUID = 1501999266960927892L;
	
	private String saleId; //优惠活动id
	private String saleTitle;  //优惠活动标题
	private String saleDesc; //优惠活动描述
	private BankEntity bankInfo; //优惠活动所属银行
	private String saleEndTime = ""; //优惠活动结束时间
	private String imageUrl; //优惠活动图片url
	/**
	 * Stored separately from shopList and never derived from it, so the two can differ unless
	 * callers keep them in step.
	 */
	private int shopCount = 0; //店铺数目
	/**
	 * Starts as an empty list, so getShopList returns no null until setShopList replaces it. The
	 * getter hands out this same list, so changes made by callers show up here.
	 */
	private ArrayList<ShopEntity> shopList = new ArrayList<ShopEntity>(); //店铺列表
	private String saleArea; // 适用区域
	private String saleValidTime; // 优惠有效时间
	
	
	public String getSaleId() {
		return saleId;
	}
	public void setSaleId(String saleId) {
		this.saleId = saleId;
	}
	public String getSaleTitle() {
		return saleTitle;
	}
	public void setSaleTitle(String saleTitle) {
		this.saleTitle = saleTitle;
	}
	public BankEntity getBankInfo() {
		return bankInfo;
	}
	public void setBankInfo(BankEntity bankInfo) {
		this.bankInfo = bankInfo;
	}
	public String getSaleEndTime() {
		return saleEndTime;
	}
	public void setSaleEndTime(String saleEndTime) {
		this.saleEndTime = saleEndTime;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public int getShopCount() {
		return shopCount;
	}
	public void setShopCount(int shopCount) {
		this.shopCount = shopCount;
	}
	public ArrayList<ShopEntity> getShopList() {
		return shopList;
	}
	public void setShopList(ArrayList<ShopEntity> shopList) {
		this.shopList = shopList;
	}
	
	
	public String getSaleArea() {
		return saleArea;
	}
	public void setSaleArea(String saleArea) {
		this.saleArea = saleArea;
	}
	
	public String getSaleValidTime() {
		return saleValidTime;
	}
	public void setSaleValidTime(String saleValidTime) {
		this.saleValidTime = saleValidTime;
	}
	

    public String getSaleDesc() {
        return saleDesc;
    }
    public void setSaleDesc(String saleDesc) {
        this.saleDesc = saleDesc;
    }
    
    /**
     * Replaces each weekday token "1010" to "7010" with 周一 to 周日 in turn, e.g. "1010-5010" becomes
     * "周一-周五". Null or empty input is returned unchanged, and the stored field is not altered.
     */
    public String getSaleValidTimeDisplay() {
        String validTime = saleValidTime;
        if (!TextUtils.isEmpty(validTime)) {
            validTime = validTime.replace("1010", "周一")
                                 .replace("2010", "周二")
                                 .replace("3010", "周三")
                                 .replace("4010", "周四")
                                 .replace("5010", "周五")
                                 .replace("6010", "周六")
                                 .replace("7010", "周日");
        }
        return validTime;
    }

    /**
     * Includes every field, so the output embeds the bank's and each shop's own toString.
     */
    @Override
	public String toString() {
		return "SaleActivityEntity [saleId=" + saleId + ", saleTitle="
				+ saleTitle + ", saleDesc=" + saleDesc + ", bankInfo=" + bankInfo
				+ ", saleEndTime=" + saleEndTime + ", imageUrl=" + imageUrl
				+ ", shopCount=" + shopCount + ", shopList=" + shopList
				+ ", saleArea=" + saleArea + ", saleValidTime=" + saleValidTime
				+ "]";
	}
	
}
