/*
 * Detail response holding one ShopSaleEntity, which is null until it is set.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.ShopSaleEntity;

/**
 * 商铺优惠详情接口返回实体
 * 
 */
public class ShopSaleDetailsRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = -8770519086985296228L;

	/** 优惠信息--{@link ShopSaleEntity} */
	private ShopSaleEntity shopSaleEntity;

	public ShopSaleEntity getShopSaleEntity() {
		// Returns null until setShopSaleEntity is called.
		return shopSaleEntity;
	}

	public void setShopSaleEntity(ShopSaleEntity shopSaleEntity) {
		this.shopSaleEntity = shopSaleEntity;
	}

	@Override
	public String toString() {
		// Puts the superclass's toStringWithoutData() output first, and prints an unset sale as
		// null.
		return "ShopSaleDetailsRspEntity [" + super.toStringWithoutData()
				+ ",shopSaleEntity=" + shopSaleEntity + "]";
	}

}
