/*
 * Carries a list of BankEntity items as a BaseRspEntity response, with a getter and setter that
 * pass the list reference through unchanged.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.BankEntity;

import java.util.ArrayList;

public class HotBankListRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = 4327769564611133193L;
	/**
	 * Begins empty rather than null, so callers can iterate it before any setter runs.
	 */
	private ArrayList<BankEntity> hotBankList = new ArrayList<BankEntity>();
	public ArrayList<BankEntity> getHotBankList() {
		return hotBankList;
	}
	public void setHotBankList(ArrayList<BankEntity> hotBankList) {
		this.hotBankList = hotBankList;
	}
	@Override
	public String toString() {
		return "HotBankListRspEntity [" + super.toStringWithoutData()
				+ ", hotBankList=" + hotBankList + "]";
	}
	
}
