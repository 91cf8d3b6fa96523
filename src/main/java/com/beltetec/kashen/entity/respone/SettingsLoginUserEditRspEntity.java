/*
 * Wraps a single LoginUserInfoEntity as a response built on BaseRspEntity.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.LoginUserInfoEntity;

public class SettingsLoginUserEditRspEntity extends BaseRspEntity {
    private static final long serialVersionUID = 2611218614365943396L;
    
    /**
     * Has no initializer, so it is null until setLoginUserInfoEntity runs.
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
        // Prints only the user entity; the inherited BaseRspEntity fields are not included.
        return "UserInfoSettingRspEntity [loginUserInfoEntity=" + loginUserInfoEntity + "]";
    }
}
