/*
 * Response holding the SaleBrandBankSaleActivityEntity list for a brand query, starting as an
 * empty list rather than null.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.SaleBrandBankSaleActivityEntity;

import java.util.ArrayList;

/**
 * 品牌优惠列表（按品牌查询优惠列表）
 * 
 */
public class SaleBrandSaleActivityListRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = 5817365740150794090L;

	/** 优惠信息列表-{@link SaleBrandBankSaleActivityEntity} ，如果当前没有则为空 */
	private ArrayList<SaleBrandBankSaleActivityEntity> list = new ArrayList<SaleBrandBankSaleActivityEntity>();

	public ArrayList<SaleBrandBankSaleActivityEntity> getList() {
		return list;
	}

	/**
	 * Keeps the caller's reference, so passing null breaks the empty-list default that readers of
	 * getList may rely on.
	 */
	public void setList(ArrayList<SaleBrandBankSaleActivityEntity> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// Prints only the list and no superclass fields.
		return "SaleBrandSaleActivityListRspEntity [list=" + list + "]";
	}

}
