/*
 * Wraps a single LoginUserInfoEntity together with the fields inherited from BaseRspEntity.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.LoginUserInfoEntity;

public class SettingsLoginUserSettingRspEntity extends BaseRspEntity {
    private static final long serialVersionUID = -4033260618875431236L;
    
    /**
     * Null until it is set; setLoginUserInfoEntity stores the given object reference without
     * copying it.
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
        // Puts the inherited toStringWithoutData text before the user entity.
        return "GetSettingUserInfoRspEntity [" + super.toStringWithoutData()
                + ", loginUserInfoEntity=" + loginUserInfoEntity + "]";
    }
}
