/*
 * Keyword-search response carrying two separate result sets, sale activities and specials, each
 * paired with its own count. All four fields start at 0 or an empty list and are written only
 * through their setters, so the object keeps nothing in step. Each count may differ from the size
 * of its list.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.SaleActivityEntity;
import com.beltetec.kashen.entity.common.SaleSpecialEntity;

import java.util.ArrayList;

/**
 * 根据关键字搜索优惠和专题列表
 * 
 */
public class SaleSearchActivityAndSpecialListRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = -6995479934643528960L;

	/** 优惠总数 */
	private int saleCount = 0;

	/** 商铺优惠信息--{@link SaleActivityEntity} */
	private ArrayList<SaleActivityEntity> saleActivityList = new ArrayList<SaleActivityEntity>();
	/** 优惠专题总数 */
	private int specialCount = 0;

	/** 优惠专题信息--{@link SaleSpecialEntity} */
	private ArrayList<SaleSpecialEntity> specialList = new ArrayList<SaleSpecialEntity>();

	public int getSaleCount() {
		return saleCount;
	}

	/**
	 * Changing this does not touch saleActivityList, and setting the list does not update this
	 * count.
	 */
	public void setSaleCount(int saleCount) {
		this.saleCount = saleCount;
	}

	public ArrayList<SaleActivityEntity> getSaleActivityList() {
		return saleActivityList;
	}

	/**
	 * Stores the reference passed in, so a null argument replaces the empty default.
	 */
	public void setSaleActivityList(
			ArrayList<SaleActivityEntity> saleActivityList) {
		this.saleActivityList = saleActivityList;
	}

	public int getSpecialCount() {
		return specialCount;
	}

	/**
	 * Pairs only with specialList; like saleCount, it is never derived from its list.
	 */
	public void setSpecialCount(int specialCount) {
		this.specialCount = specialCount;
	}

	public ArrayList<SaleSpecialEntity> getSpecialList() {
		return specialList;
	}

	public void setSpecialList(ArrayList<SaleSpecialEntity> specialList) {
		// Stores the reference passed in, null included.
		this.specialList = specialList;
	}

	@Override
	public String toString() {
		// Prints all four fields but no superclass fields.
		return "SaleSearchActivityAndSpecialListRspEntity [saleCount="
				+ saleCount + ", saleActivityList=" + saleActivityList
				+ ", specialCount=" + specialCount + ", specialList="
				+ specialList + "]";
	}

}
