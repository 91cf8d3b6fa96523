/*
 * Holds one page of BankActivityEntity items plus a flag for whether a further page exists, on top
 * of the BaseRspEntity response fields.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.BankActivityEntity;

import java.util.ArrayList;

public class BankActivityListRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = -4196886249769503018L;
	/**
	 * Defaults to false, so a response where setHadNext is never called reads as having no further
	 * page.
	 */
	private boolean isHadNext = false;
	/**
	 * Starts as an empty list rather than null; the getter returns this same list object, so
	 * callers that add to it change this response.
	 */
	private ArrayList<BankActivityEntity> bankActivityList = new ArrayList<BankActivityEntity>();

	public boolean isHadNext() {
		return isHadNext;
	}

	public void setHadNext(boolean isHadNext) {
		this.isHadNext = isHadNext;
	}

	public ArrayList<BankActivityEntity> getBankActivityList() {
		return bankActivityList;
	}

	public void setBankActivityList(
			ArrayList<BankActivityEntity> bankActivityList) {
		this.bankActivityList = bankActivityList;
	}

	@Override
	public String toString() {
		return "BankActivityListRspEntity [" + super.toStringWithoutData()
				+ ", isHadNext=" + isHadNext + ", bankActivityList="
				+ bankActivityList + "]";
	}

}
