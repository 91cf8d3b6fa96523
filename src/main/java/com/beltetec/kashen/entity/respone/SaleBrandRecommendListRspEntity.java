/*
 * Response holding one list of SaleBrandRecommendEntity items behind a plain getter and setter.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.SaleBrandRecommendEntity;

import java.util.ArrayList;

/**
 * 品牌推荐列表
 * 
 */
public class SaleBrandRecommendListRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = -5637807945848613874L;

	/** 品牌推荐 列表--{@link SaleBrandRecommendEntity} */
	private ArrayList<SaleBrandRecommendEntity> list = new ArrayList<SaleBrandRecommendEntity>();

	public ArrayList<SaleBrandRecommendEntity> getList() {
		return list;
	}

	/**
	 * Keeps the caller's list reference, so a null argument replaces the empty default list.
	 */
	public void setList(ArrayList<SaleBrandRecommendEntity> list) {
		this.list = list;
	}


	@Override
	public String toString() {
		// Prints only the list and no superclass fields.
		return "SaleBrandRecommendListRspEntity [list=" + list + "]";
	}

}
