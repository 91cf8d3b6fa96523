/*
 * Wraps a list of CreditEntity items as a BaseRspEntity response and declares two int type codes
 * for callers.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.CreditEntity;

import java.util.ArrayList;

public class CreditHotCreditListRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = -8239127653518401232L;
	
	/**
	 * Two distinct public int codes, 0 and 1; this class only declares them and never reads them
	 * itself.
	 */
	public static final int TYPE_APPLYCREDIT = 0;
	public static final int TYPE_MENU 	= 1;	

	/**
	 * Begins empty rather than null, and the getter hands out this same list object, not a copy.
	 */
	private ArrayList<CreditEntity> creditList 				  = new ArrayList<CreditEntity>();

	public ArrayList<CreditEntity> getCreditList() {
		return creditList;
	}

	public void setCreditList(ArrayList<CreditEntity> creditList) {
		this.creditList = creditList;
	}

	@Override
	public String toString() {
		return "CreditHotCreditListRspEntity [" + super.toStringWithoutData()
				+ ", creditList=" + creditList + "]";
	}

	
}
