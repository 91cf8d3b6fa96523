/*
 * Wraps a single LoginUserInfoEntity as a response built on BaseRspEntity.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.LoginUserInfoEntity;

public class UserInfoSimpleRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 3962954179237610538L;

    /**
     * Null until it is set; the setter keeps the given reference without copying it.
     */
    private LoginUserInfoEntity loginUserInfoEntity;

    public LoginUserInfoEntity getLoginUserInfoEntity() {
        return loginUserInfoEntity;
    }

    public void setLoginUserInfoEntity(LoginUserInfoEntity loginUserInfoEntity) {
        this.loginUserInfoEntity = loginUserInfoEntity;
    }

    @Override
    public String toString() {
        // Prints only the user entity, leaving out the inherited BaseRspEntity fields.
        return "UserInfoSimpleRspEntity [loginUserInfoEntity=" + loginUserInfoEntity + "]";
    }
}
