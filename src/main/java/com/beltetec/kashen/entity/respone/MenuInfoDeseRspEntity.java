/*
 * Wraps a single description string as a BaseRspEntity response.
 */
package com.beltetec.kashen.entity.respone;

public class MenuInfoDeseRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = 2531963972433394845L;
	
	/**
	 * Has no initializer, so it stays null until setDeseDesc runs, and toString then prints
	 * "null".
	 */
	private String deseDesc;	// 申卡使用说明
	
	public String getDeseDesc() {
		return deseDesc;
	}

	public void setDeseDesc(String deseDesc) {
		this.deseDesc = deseDesc;
	}

	@Override
	public String toString() {
		return "MenuInfoDeseRspEntity [" + super.toStringWithoutData()
				+ ", deseDesc=" + deseDesc + "]";
	}
	
}
