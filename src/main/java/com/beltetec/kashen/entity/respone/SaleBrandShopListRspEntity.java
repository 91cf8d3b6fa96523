/*
 * Response pairing a shop count with a ShopEntity list; the count starts at 0 and the list starts
 * empty.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.ShopEntity;

import java.util.ArrayList;

/**
 * 品牌覆盖商圈
 * 
 */
public class SaleBrandShopListRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = -5827328523480808134L;

	/** 商圈数量 */
	private int shopCount = 0;

	/** 商圈列表-{@link ShopEntity} */
	private ArrayList<ShopEntity> shopList = new ArrayList<ShopEntity>();

	public int getShopCount() {
		return shopCount;
	}

	/**
	 * Set on its own and not checked against shopList, so a count of 12 next to a five-item list
	 * is kept unchanged.
	 */
	public void setShopCount(int shopCount) {
		this.shopCount = shopCount;
	}

	public ArrayList<ShopEntity> getShopList() {
		return shopList;
	}

	public void setShopList(ArrayList<ShopEntity> shopList) {
		// Stores the reference passed in, null included.
		this.shopList = shopList;
	}

	@Override
	public String toString() {
		// Prints both fields but no superclass fields.
		return "SaleBrandShopListRspEntity [shopCount=" + shopCount
				+ ", shopList=" + shopList + "]";
	}

}
