/*
 * Detail response for one shop's sale activity: the shop's ShopEntity plus a list of per-bank sale
 * entries. The shop starts as null and the bank list starts empty, so either may be absent while
 * the other is filled.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.ShopSaleActivityBankSaleListEntity;
import com.beltetec.kashen.entity.common.ShopEntity;

import java.util.ArrayList;

/**
 * 商铺优惠活动详情接口返回实体
 * 
 */
public class ShopSaleActivityDetailsRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = 3655611416001709262L;

	/** 商铺详情信息--{@link ShopEntity} */
	private ShopEntity shopInfo = null;

	/** 当前商铺，不同银行的优惠信息 -- {@link ShopSaleActivityBankSaleListEntity} */
	private ArrayList<ShopSaleActivityBankSaleListEntity> bankSaleList = new ArrayList<ShopSaleActivityBankSaleListEntity>();

	public ShopEntity getShopInfo() {
		// Returns null until setShopInfo is called.
		return shopInfo;
	}

	public void setShopInfo(ShopEntity shopInfo) {
		this.shopInfo = shopInfo;
	}

	public ArrayList<ShopSaleActivityBankSaleListEntity> getBankSaleList() {
		return bankSaleList;
	}

	public void setBankSaleList(
			ArrayList<ShopSaleActivityBankSaleListEntity> bankSaleList) {
		// Stores the reference passed in, so a null argument replaces the empty default list.
		this.bankSaleList = bankSaleList;
	}

	@Override
	public String toString() {
		// Puts the superclass's toStringWithoutData() output first, then the shop and the bank
		// list.
		return "ShopSaleActivityDetailsRspEntity ["
				+ super.toStringWithoutData() + ", shopInfo=" + shopInfo
				+ ", bankSaleList=" + bankSaleList + "]";
	}

}
