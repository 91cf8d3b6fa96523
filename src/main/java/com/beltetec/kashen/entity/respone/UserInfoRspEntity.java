/*
 * Response holding one LoginUserInfoEntity, which stays null until it is set.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.LoginUserInfoEntity;

/**
 * 用户详细信息
 * **/
public class UserInfoRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = 2611218614365943396L;

	/** 用户详细信息 */
	private LoginUserInfoEntity loginUserInfoEntity;

	public LoginUserInfoEntity getLoginUserInfoEntity() {
		// Returns null until setLoginUserInfoEntity is called.
		return loginUserInfoEntity;
	}

	public void setLoginUserInfoEntity(LoginUserInfoEntity loginUserInfoEntity) {
		this.loginUserInfoEntity = loginUserInfoEntity;
	}

	@Override
	public String toString() {
		// Prints only the user entity and no superclass fields.
		return "UserInfoRspEntity [loginUserInfoEntity=" + loginUserInfoEntity
				+ "]";
	}

}
