/*
 * Carries one LoginUserInfoEntity as a BaseRspEntity response and prints it after the base class's
 * toStringWithoutData text.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.LoginUserInfoEntity;

public class RegisterSubmitVerifyCodeRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = 4483848160233690612L;
	/**
	 * No initializer, so it is null until the setter runs.
	 */
	private LoginUserInfoEntity loginUserInfoEntity;
	public LoginUserInfoEntity getLoginUserInfoEntity() {
		return loginUserInfoEntity;
	}
	/**
	 * Stores the reference as given; no copy is made.
	 */
	public void setLoginUserInfoEntity(LoginUserInfoEntity loginUserInfoEntity) {
		this.loginUserInfoEntity = loginUserInfoEntity;
	}
	@Override
	public String toString() {
		return "RegisterSubmitVerifyCodeRspEntity ["
				+ super.toStringWithoutData() + ", loginUserInfoEntity="
				+ loginUserInfoEntity + "]";
	}
	
}
