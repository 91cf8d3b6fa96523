/*
 * Wraps a list of BankEntity items as a BaseRspEntity response and declares two int type codes.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.BankEntity;

import java.util.ArrayList;

public class SaleActivityBankListRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = -7111464412601321083L;

	/**
	 * Public codes 0 and 1, distinct from each other; this class only declares them.
	 */
	public static final int TYPE_ALL 	          = 0;
	public static final int TYPE_USERBIND = 1;
	
	/**
	 * Begins empty rather than null.
	 */
	private ArrayList<BankEntity> bankList = new ArrayList<BankEntity>();
	public ArrayList<BankEntity> getBankList() {
		return bankList;
	}
	public void setBankList(ArrayList<BankEntity> bankList) {
		this.bankList = bankList;
	}
	@Override
	public String toString() {
		return "SaleActivityBankListRspEntity [" + super.toStringWithoutData()
				+ ", bankList=" + bankList + "]";
	}
	
}
