/*
 * Response pairing a shop count with a ShopSaleActivityEntity list. It also defines int type codes
 * 1 to 3, which have the same values as TYPE_SHOPSALE_MINE, TYPE_SHOPSALE_ALL and
 * TYPE_SHOPSALE_FAVORITE in ShopSaleListRspEntity. Both fields start at 0 or empty and are set
 * apart from each other.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.ShopSaleActivityEntity;

import java.util.ArrayList;

/**
 * 商铺优惠活动信息集合
 * 
 */
public class ShopSaleActivityListRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = 3887874729899399189L;

	/** 优惠商铺类型：我的优惠--- 当前注册用户创建的优惠商铺 */
	public static final int TYPE_MINE = 1;
	/** 优惠商铺类型：所有优惠 ---当前注册用户找到的所有优惠商铺 */
	public static final int TYPE_ALL = 2;
	/** 优惠商铺类型：我的收藏 --- 当前注册用户收藏的优惠商铺 */
	public static final int TYPE_FAVORITE = 3;

	/** 商铺优惠活动数量 */
	private int shopCount = 0;

	/** 商铺优惠活动信息集合--{@link ShopSaleActivityEntity} */
	private ArrayList<ShopSaleActivityEntity> shopSaleActivityList = new ArrayList<ShopSaleActivityEntity>();

	public int getShopCount() {
		return shopCount;
	}

	public void setShopCount(int shopCount) {
		// Not derived from shopSaleActivityList, so it can differ from that list's size.
		this.shopCount = shopCount;
	}

	public ArrayList<ShopSaleActivityEntity> getShopSaleActivityList() {
		return shopSaleActivityList;
	}

	public void setShopSaleActivityList(
			ArrayList<ShopSaleActivityEntity> shopSaleActivityList) {
		// Stores the reference passed in, so null replaces the empty default list.
		this.shopSaleActivityList = shopSaleActivityList;
	}

	@Override
	public String toString() {
		// Puts the superclass's toStringWithoutData() output first, then the count and the list.
		return "ShopSaleActivityListRspEntity [" + super.toStringWithoutData()
				+ ", shopCount=" + shopCount + ", shopSaleActivityList="
				+ shopSaleActivityList + "]";
	}

}
