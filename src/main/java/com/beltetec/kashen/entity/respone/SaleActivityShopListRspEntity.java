/*
 * Carries one page of shop results on top of whatever BaseRspEntity holds: a ShopEntity list, a
 * total count and a has-next flag, each written through its own setter with no link between them.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.ShopEntity;

import java.util.ArrayList;

/**
 * 获取商铺所有还款银行有优惠信息商铺信息
 */
public class SaleActivityShopListRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = -868382271159527300L;

	/** 商铺信息列表 */
	private ArrayList<ShopEntity> shopList = new ArrayList<ShopEntity>();

	/** 商铺信息总数 */
	private int totalCount = 0;

	/**
	 * 是否还有下一页数据<br>
	 * true:还有数据；false：没有数据
	 */
	private boolean isHadNext = false;

	public ArrayList<ShopEntity> getShopList() {
		return shopList;
	}

	/**
	 * Stores the given reference as is, so passing null replaces the empty default and getShopList
	 * then returns null.
	 */
	public void setShopList(ArrayList<ShopEntity> shopList) {
		this.shopList = shopList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * Not derived from shopList, so it can differ from shopList.size().
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public boolean isHadNext() {
		return isHadNext;
	}

	/**
	 * With isHadNext() and setHadNext(), JavaBeans tools see this property as hadNext, not
	 * isHadNext.
	 */
	public void setHadNext(boolean isHadNext) {
		this.isHadNext = isHadNext;
	}

	@Override
	public String toString() {
		// Puts the superclass's toStringWithoutData() output first, then this class's three
		// fields.
		return "SaleActivityShopListRspEntity [" + super.toStringWithoutData()
				+ "shopList=" + shopList + ", totalCount=" + totalCount
				+ ", isHadNext=" + isHadNext + "]";
	}

}
