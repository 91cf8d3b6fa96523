/*
 * Reports a push state for a loan application, made of a flag, a count and a time, together with a
 * list of LoanProductEntity items, as a BaseRspEntity response.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.LoanProductEntity;

import java.util.ArrayList;

public class LoanApplyDetailsPushedListRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = 6284124569636378476L;
	
	/**
	 * All three push fields default to false, 0 and 0, so a response that never sets them reads as
	 * not pushed.
	 */
	private boolean isPushed 	  = false;     /* 是否已被系统推送         */
	private int     pushedCount   = 0;   		 /* 已推送的公司数           */
	/**
	 * Stored as a plain long with no unit conversion here; whatever scale the sender uses is kept
	 * and printed as is.
	 */
	private long 	pushedTime 	  = 0;	       /* 已推送的时间             */
	
	/**
	 * Begins empty, and the getter returns this same list object.
	 */
	private ArrayList<LoanProductEntity> productList = new ArrayList<LoanProductEntity>();
	
	public boolean isPushed() {
		return isPushed;
	}
	public void setPushed(boolean isPushed) {
		this.isPushed = isPushed;
	}

	public int getPushedCount() {
		return pushedCount;
	}

	public void setPushedCount(int pushedCount) {
		this.pushedCount = pushedCount;
	}

	public long getPushedTime() {
		return pushedTime;
	}

	public void setPushedTime(long pushedTime) {
		this.pushedTime = pushedTime;
	}

	public ArrayList<LoanProductEntity> getProductList() {
		return productList;
	}
	public void setProductList(ArrayList<LoanProductEntity> productList) {
		this.productList = productList;
	}
	
	@Override
	public String toString() {
		return "LoanApplyDetailsPushedListRspEntity ["
				+ super.toStringWithoutData() + ", isPushed=" + isPushed
				+ ", pushedCount=" + pushedCount + ", pushedTime="
				+ pushedTime + ", productList=" + productList + "]";
	}
		
}
