/*
 * Wraps one LoanApplyDetailsEntity as a BaseRspEntity response and prints it after the base
 * class's toStringWithoutData text.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.LoanApplyDetailsEntity;

public class LoanApplyDetailsRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = -492839358156469667L;
	/**
	 * Explicitly null until the setter runs; toString then shows "null" for it.
	 */
	private LoanApplyDetailsEntity loanApplyDetailsEntity = null;
	public LoanApplyDetailsEntity getLoanApplyDetailsEntity() {
		return loanApplyDetailsEntity;
	}
	/**
	 * Stores the given reference as is; passing null clears a previously set value.
	 */
	public void setLoanApplyDetailsEntity(
			LoanApplyDetailsEntity loanApplyDetailsEntity) {
		this.loanApplyDetailsEntity = loanApplyDetailsEntity;
	}
	@Override
	public String toString() {
		return "LoanApplyDetailsRspEntity [" + super.toStringWithoutData()
				+ ", loanApplyDetailsEntity=" + loanApplyDetailsEntity + "]";
	}
	
}
