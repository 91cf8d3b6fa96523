/*
 * Combines a list of ShopSaleEntity items with a has-credit-sale flag and a credit count as a
 * BaseRspEntity response.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.ShopSaleEntity;

import java.util.ArrayList;

public class MenuInfoSaleRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = 4894665146519145015L;
	
	/**
	 * Public as well as reachable through its getter, so code can swap or change the list directly
	 * without going through the setter.
	 */
	public ArrayList<ShopSaleEntity> shopSaleList = new ArrayList<ShopSaleEntity>();
	/**
	 * Defaults to true, so a response that never calls setHasCreditSale still reports a credit
	 * sale.
	 */
	private boolean hasCreditSale = true; 				/* 是否有特惠信用卡					*/
	/**
	 * Defaults to 0 until setCreditNum runs.
	 */
	private int creditNum		  = 0;						/* 用户可用的信用卡数量      */
	
	public ArrayList<ShopSaleEntity> getShopSaleList() {
		return shopSaleList;
	}
	public void setShopSaleList(ArrayList<ShopSaleEntity> shopSaleList) {
		this.shopSaleList = shopSaleList;
	}
	public boolean isHasCreditSale() {
		return hasCreditSale;
	}
	public void setHasCreditSale(boolean hasCreditSale) {
		this.hasCreditSale = hasCreditSale;
	}
	public int getCreditNum() {
		return creditNum;
	}
	public void setCreditNum(int creditNum) {
		this.creditNum = creditNum;
	}
	
	@Override
	public String toString() {
		return "MenuInfoSaleRspEntity [" + super.toStringWithoutData()
				+ ", shopSaleList=" + shopSaleList + ", hasCreditSale="
				+ hasCreditSale + ", creditNum=" + creditNum + "]";
	}
	
	
}
