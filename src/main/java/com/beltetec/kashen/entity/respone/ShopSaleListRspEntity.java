/*
 * Paged shop sale response: a sale count, a has-next flag and a ShopSaleEntity list, plus int
 * list-type codes 1 to 4. The three fields start at 0, false and empty, and each setter changes
 * only its own field.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.ShopSaleEntity;

import java.util.ArrayList;

/**
 * 商铺优惠实体集合
 * 
 */
public class ShopSaleListRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = 3892851593012366592L;

	/** 优惠商铺类型 1/我的优惠（当前注册用户创建的优惠商铺）;2/所有优惠（当前注册用户找到的所有优惠商铺）;3/我的收藏（当前注册用户收藏的优惠商铺） */
	public static final int TYPE_SHOPSALE_MINE = 1;
	/**
	 * Values 1 to 3 match TYPE_MINE, TYPE_ALL and TYPE_FAVORITE in ShopSaleActivityListRspEntity,
	 * and TYPE_DISCOUNT_SORT continues the same numbering with 4.
	 */
	public static final int TYPE_SHOPSALE_ALL = 2;
	public static final int TYPE_SHOPSALE_FAVORITE = 3;
	/** 优惠商铺类型 4/获取所有有满减优惠活动商铺列表 */
	public static final int TYPE_DISCOUNT_SORT = 4;

	/** 优惠总数 */
	private int saleCount = 0;
	/** 是否还有下一页数据 */
	private boolean isHadNext = false;
	/** 商铺优惠信息列表--{@link ShopSaleEntity} */
	private ArrayList<ShopSaleEntity> shopSaleList = new ArrayList<ShopSaleEntity>();

	public int getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(int saleCount) {
		// Not derived from shopSaleList, so a page of 10 sales can sit next to a larger count.
		this.saleCount = saleCount;
	}

	public boolean isHadNext() {
		return isHadNext;
	}

	public void setHadNext(boolean isHadNext) {
		// With isHadNext(), JavaBeans tools see this property as hadNext.
		this.isHadNext = isHadNext;
	}

	public ArrayList<ShopSaleEntity> getShopSaleList() {
		return shopSaleList;
	}

	public void setShopSaleList(ArrayList<ShopSaleEntity> shopSaleList) {
		// Stores the reference passed in, so a null argument replaces the empty default list.
		this.shopSaleList = shopSaleList;
	}

	@Override
	public String toString() {
		// Puts the superclass's toStringWithoutData() output first, then all three fields.
		return "ShopSaleListRspEntity [" + super.toStringWithoutData()
				+ ",saleCount=" + saleCount + ", isHadNext=" + isHadNext
				+ ", shopSaleList=" + shopSaleList + "]";
	}

}
