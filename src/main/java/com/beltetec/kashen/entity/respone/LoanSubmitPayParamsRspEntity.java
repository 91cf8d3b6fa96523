/*
 * Holds a pushed flag and a service phone string as a BaseRspEntity response.
 */
package com.beltetec.kashen.entity.respone;

public class LoanSubmitPayParamsRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = 1633849206146070398L;
	
	/**
	 * Defaults to false until setPushed runs.
	 */
	private boolean isPushed 	    = false;	/* 是否已推送        */
	/**
	 * Starts as an empty string rather than null.
	 */
	private String servicesPhone    = ""; 		/* 客服电话         */
	
	public boolean isPushed() {
		return isPushed;
	}
	public void setPushed(boolean isPushed) {
		this.isPushed = isPushed;
	}
	public String getServicesPhone() {
		return servicesPhone;
	}
	public void setServicesPhone(String servicesPhone) {
		this.servicesPhone = servicesPhone;
	}
	
	@Override
	public String toString() {
		// Prints only its own two fields, without the base class's toStringWithoutData text.
		return "LoanSubmitPayParamsRspEntity [isPushed=" + isPushed
				+ ", servicesPhone=" + servicesPhone + "]";
	}

}
