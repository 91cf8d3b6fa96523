/*
 * Response for the shop sale ranking: a sale count and a ShopSaleEntity list, starting at 0 and
 * empty.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.ShopSaleEntity;

import java.util.ArrayList;

/**
 * 获取商铺优惠榜列表
 * 
 */
public class SaleShopHitsRankListRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = -8466253433212986838L;

	/** 优惠总数 */
	private int saleCount = 0;

	/** 商铺优惠信息列表-{@link ShopSaleEntity} */
	private ArrayList<ShopSaleEntity> list = new ArrayList<ShopSaleEntity>();

	public int getSaleCount() {
		return saleCount;
	}

	/**
	 * Not derived from the list, so it can differ from getList().size().
	 */
	public void setSaleCount(int saleCount) {
		this.saleCount = saleCount;
	}

	public ArrayList<ShopSaleEntity> getList() {
		return list;
	}

	public void setList(ArrayList<ShopSaleEntity> list) {
		// Stores the reference passed in, so null replaces the empty default.
		this.list = list;
	}

	@Override
	public String toString() {
		// Prints both fields but no superclass fields.
		return "SaleShopHitsRankListRspEntity [saleCount=" + saleCount
				+ ", list=" + list + "]";
	}

}
