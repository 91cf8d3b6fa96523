/*
 * Wraps a single LoginUserInfoEntity together with the fields inherited from BaseRspEntity.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.LoginUserInfoEntity;

public class UserLoginRspEntity extends BaseRspEntity {
    /**
     * Fixes the serialization version id; changing it stops previously serialized instances of
     * this class from deserializing.
     */
    private static final long serialVersionUID = -7111718529593333980L;

    /**
     * Null until setLoginUserInfoEntity runs, and toString then prints "null" for it.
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
        return "UserLoginRspEntity [" + super.toStringWithoutData() + ", loginUserInfoEntity="
                + loginUserInfoEntity + "]";
    }
}
