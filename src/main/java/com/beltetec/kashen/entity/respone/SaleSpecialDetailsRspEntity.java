/*
 * Detail response for one special: a single SaleSpecialEntity plus a list of SaleBrandEntity
 * items. The special starts as null and the brand list starts empty, so a reader should handle a
 * missing special even when brands are present.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.SaleBrandEntity;
import com.beltetec.kashen.entity.common.SaleSpecialEntity;

import java.util.ArrayList;

/**
 * 优惠特卖详情信息
 * 
 */
public class SaleSpecialDetailsRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = -8021491951941280135L;

	/** 优惠专题信息-{@link SaleSpecialEntity} */
	private SaleSpecialEntity saleSpecialEntity = null;

	/** 品牌商优惠信息-{@link SaleBrandEntity} */
	private ArrayList<SaleBrandEntity> saleBrandList = new ArrayList<SaleBrandEntity>();

	/**
	 * Returns null until setSaleSpecialEntity has been called with a value.
	 */
	public SaleSpecialEntity getSaleSpecialEntity() {
		return saleSpecialEntity;
	}

	public void setSaleSpecialEntity(SaleSpecialEntity saleSpecialEntity) {
		this.saleSpecialEntity = saleSpecialEntity;
	}

	public ArrayList<SaleBrandEntity> getSaleBrandList() {
		return saleBrandList;
	}

	public void setSaleBrandList(ArrayList<SaleBrandEntity> saleBrandList) {
		// Stores the reference passed in, so a null argument replaces the empty default list.
		this.saleBrandList = saleBrandList;
	}

	@Override
	public String toString() {
		// String concatenation prints an unset special as the text null.
		return "SaleSpecialDetailsRspEntity [saleSpecialEntity="
				+ saleSpecialEntity + ", saleBrandList=" + saleBrandList + "]";
	}

}
