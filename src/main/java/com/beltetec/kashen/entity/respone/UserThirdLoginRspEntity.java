/*
 * Response object for a third-party login call: it carries the logged-in user's details alongside
 * the status fields it inherits from BaseRspEntity.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.LoginUserInfoEntity;

public class UserThirdLoginRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = -7111718529593333980L;

    private LoginUserInfoEntity loginUserInfoEntity;

    /**
     * @return the loginUserInfoEntity
     */
    public LoginUserInfoEntity getLoginUserInfoEntity() {
        return loginUserInfoEntity;
    }

    /**
     * @param loginUserInfoEntity
     *            the loginUserInfoEntity to set
     */
    public void setLoginUserInfoEntity(LoginUserInfoEntity loginUserInfoEntity) {
        this.loginUserInfoEntity = loginUserInfoEntity;
    }

    @Override
    public String toString() {
        // The inherited fields are rendered by the base class's toStringWithoutData, and the user
        // details are then appended through their own toString.
        return "UserThirdLoginRspEntity [" + super.toStringWithoutData()
                + ", loginUserInfoEntity=" + loginUserInfoEntity + "]";
    }

}
