/*
 * Response holding one recommended-special list of SaleSpecialEntity items, starting empty.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.SaleSpecialEntity;

import java.util.ArrayList;

/**
 * 优惠专题推荐信息列表
 * 
 */
public class SaleSpecialRecommendListRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = -6001561898146250769L;

	/** 优惠专题推荐列表-{@link SaleSpecialEntity} */
	private ArrayList<SaleSpecialEntity> list = new ArrayList<SaleSpecialEntity>();

	public ArrayList<SaleSpecialEntity> getList() {
		return list;
	}

	public void setList(ArrayList<SaleSpecialEntity> list) {
		// Keeps the caller's reference, so null replaces the empty default.
		this.list = list;
	}

	@Override
	public String toString() {
		// Prints only the list and no superclass fields.
		return "SaleSpecialRecommendListRspEntity [list=" + list + "]";
	}

}
