/*
 * Carries one BankActivityEntity as the payload of a BaseRspEntity response, and prints it after
 * the base class's toStringWithoutData text.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.BankActivityEntity;

public class BankActivityDetailsRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = 5982135163168903528L;
	/**
	 * Has no initializer, so it stays null until setBankActivityEntity runs, and toString then
	 * prints "null" for it.
	 */
	private BankActivityEntity bankActivityEntity;

	public BankActivityEntity getBankActivityEntity() {
		return bankActivityEntity;
	}

	public void setBankActivityEntity(BankActivityEntity bankActivityEntity) {
		this.bankActivityEntity = bankActivityEntity;
	}

	@Override
	public String toString() {
		return "BankActivityDetailsRspEntity [" + super.toStringWithoutData()
				+ ", bankActivityEntity=" + bankActivityEntity + "]";
	}

}
