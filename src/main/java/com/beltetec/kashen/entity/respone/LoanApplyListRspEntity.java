/*
 * Wraps a list of LoanApplyBaseEntity items as a BaseRspEntity response.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.LoanApplyBaseEntity;

import java.util.ArrayList;

public class LoanApplyListRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = -1331017540810277217L;
	
	/**
	 * Begins empty rather than null; the getter returns this same list object, and calling the
	 * setter with null replaces it with null.
	 */
	private ArrayList<LoanApplyBaseEntity> applyList = new ArrayList<LoanApplyBaseEntity>();

	public ArrayList<LoanApplyBaseEntity> getApplyList() {
		return applyList;
	}

	public void setApplyList(ArrayList<LoanApplyBaseEntity> applyList) {
		this.applyList = applyList;
	}

	@Override
	public String toString() {
		return "LoanApplyListRspEntity [" + super.toStringWithoutData()
				+ ", applyList=" + applyList + "]";
	}	
	
	
}
