/*
 * Holds one page of SaleActivityEntity items, a total count and a has-next-page flag as a
 * BaseRspEntity response, plus two int type codes.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.SaleActivityEntity;

import java.util.ArrayList;

public class SaleActivityListRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = -8212439027825599412L;

	/**
	 * These codes are 1 and 2, starting at 1 rather than 0 as in the other type-code pairs here.
	 */
	public static final int TYPE_SALEACTIVITY_MINE = 1;
	public static final int TYPE_SALEACTIVITY_ALL = 2;
	
	private ArrayList<SaleActivityEntity> saleActivityList = new ArrayList<SaleActivityEntity>();
	/**
	 * Stored apart from the list, so nothing here makes it match saleActivityList.size(); it
	 * defaults to 0.
	 */
	private int totalCount;  			/* 总活动个数                 */
	/**
	 * Defaults to false, so a page that never calls setHadNext reads as the last.
	 */
	private boolean isHadNext 		  	  = false;											/* 是否还有下一页数据       					*/
	
	public ArrayList<SaleActivityEntity> getSaleActivityList() {
		return saleActivityList;
	}
	public void setSaleActivityList(
			ArrayList<SaleActivityEntity> saleActivityList) {
		this.saleActivityList = saleActivityList;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public boolean isHadNext() {
		return isHadNext;
	}
	public void setHadNext(boolean isHadNext) {
		this.isHadNext = isHadNext;
	}
	@Override
	public String toString() {
		return "SaleActivityListRspEntity [" + super.toStringWithoutData()
				+ ", saleActivityList=" + saleActivityList + ", totalCount="
				+ totalCount + ", isHadNext=" + isHadNext + "]";
	}
	
}
