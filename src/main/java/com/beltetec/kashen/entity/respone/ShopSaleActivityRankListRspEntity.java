/*
 * Ranking response holding one ShopSaleActivityEntity list, which starts empty.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.ShopSaleActivityEntity;

import java.util.ArrayList;

/**
 * 商铺优惠活动集合
 * 
 */
public class ShopSaleActivityRankListRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = 1408024055140107232L;

	/** 商铺优惠活动信息列表-{@link ShopSaleActivityEntity} */
	private ArrayList<ShopSaleActivityEntity> shopSaleActivityList = new ArrayList<ShopSaleActivityEntity>();

	public ArrayList<ShopSaleActivityEntity> getShopSaleActivityList() {
		return shopSaleActivityList;
	}

	public void setShopSaleActivityList(
			ArrayList<ShopSaleActivityEntity> shopSaleActivityList) {
		// Keeps the caller's reference, so a null argument replaces the empty default.
		this.shopSaleActivityList = shopSaleActivityList;
	}

	@Override
	public String toString() {
		// Puts the superclass's toStringWithoutData() output first, then the list.
		return "ShopSaleActivityRankListRspEntity ["
				+ super.toStringWithoutData() + ", shopSaleActivityList="
				+ shopSaleActivityList + "]";
	}

}
