/*
 * Wraps one SaleActivityEntity as a BaseRspEntity response.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.SaleActivityEntity;

public class SaleActivityDetailsRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = -5608108498750423751L;
	/**
	 * No initializer, so it is null until setSaleActivityEntity runs, and toString then prints
	 * "null".
	 */
	private SaleActivityEntity saleActivityEntity;
	public SaleActivityEntity getSaleActivityEntity() {
		return saleActivityEntity;
	}
	/**
	 * Stores the given reference directly, so later changes to that object show through this
	 * response.
	 */
	public void setSaleActivityEntity(SaleActivityEntity saleActivityEntity) {
		this.saleActivityEntity = saleActivityEntity;
	}
	@Override
	public String toString() {
		return "SaleActivityDetailsRspEntity [" + super.toStringWithoutData()
				+ "saleActivityEntity=" + saleActivityEntity + "]";
	}
	
}
