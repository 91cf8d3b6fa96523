/*
 * Carries a LoginUserInfoEntity and a toast string as a BaseRspEntity response.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.LoginUserInfoEntity;

public class MenuInfoUserRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = -8325013407304932018L;
	/**
	 * No initializer, so it is null until setLoginUserInfoEntity runs.
	 */
	private LoginUserInfoEntity loginUserInfoEntity;
	/**
	 * Defaults to an empty string, so unlike the user entity it can be read without a null check
	 * unless a caller sets null.
	 */
	private String toastStr = "";

	public LoginUserInfoEntity getLoginUserInfoEntity() {
		return loginUserInfoEntity;
	}

	public void setLoginUserInfoEntity(LoginUserInfoEntity loginUserInfoEntity) {
		this.loginUserInfoEntity = loginUserInfoEntity;
	}
	

	public String getToastStr() {
		return toastStr;
	}

	public void setToastStr(String toastStr) {
		this.toastStr = toastStr;
	}

	@Override
	public String toString() {
		return "MenuInfoUserRspEntity [" + super.toStringWithoutData()
				+ ", loginUserInfoEntity=" + loginUserInfoEntity
				+ ", toastStr=" + toastStr + "]";
	}

}
