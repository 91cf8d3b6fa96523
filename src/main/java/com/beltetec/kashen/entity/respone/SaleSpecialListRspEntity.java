/*
 * Response pairing a special count with a SaleSpecialEntity list, plus two String type codes.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.SaleSpecialEntity;

import java.util.ArrayList;

/**
 * 优惠专题信息
 * 
 */
public class SaleSpecialListRspEntity extends BaseRspEntity {

	/**
	 * These codes are Strings, unlike the int type constants in ShopSaleListRspEntity, so compare
	 * them with equals and not ==.
	 */
	public static final String TYPE_DEFAULT = "1";
	public static final String TYPE_SEARCH = "2";

	private static final long serialVersionUID = -8243107870080552464L;

	/** 优惠专题数 */
	private int specialCount = 0;

	/** 优惠专题信息-{@link SaleSpecialEntity} */
	private ArrayList<SaleSpecialEntity> list = new ArrayList<SaleSpecialEntity>();

	public int getSpecialCount() {
		return specialCount;
	}

	public void setSpecialCount(int specialCount) {
		// Set apart from the list and not checked against its size.
		this.specialCount = specialCount;
	}

	public ArrayList<SaleSpecialEntity> getList() {
		return list;
	}

	public void setList(ArrayList<SaleSpecialEntity> list) {
		// Stores the reference passed in, null included.
		this.list = list;
	}

	@Override
	public String toString() {
		// Prints both fields but no superclass fields.
		return "SaleSpecialListRspEntity [specialCount=" + specialCount
				+ ", list=" + list + "]";
	}

}
