/*
 * Holds a pushed flag and a service phone string as a BaseRspEntity response, with the same fields
 * as LoanSubmitPayParamsRspEntity.
 */
package com.beltetec.kashen.entity.respone;

public class LoanCompanySubmitPayParamsRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = 917107028760727416L;
	
	
	private boolean isPushed 	    = false;	/* 是否已推送        */
	/**
	 * Defaults to an empty string, not null, so it can be read before the setter runs.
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
		// Its text lists only these two fields and none from the base class.
		return "LoanCompanySubmitPayParamsRspEntity [isPushed=" + isPushed
				+ ", servicesPhone=" + servicesPhone + "]";
	}

}
