/*
 * Wraps a single LoginUserInfoEntity together with the fields inherited from BaseRspEntity.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.LoginUserInfoEntity;

public class UserBindPhoneSubmitVerifyCodeRspEntity extends BaseRspEntity {
    private static final long serialVersionUID = -8843207210014110454L;
    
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
        // Puts the inherited toStringWithoutData text before the user entity.
        return "BindingPhoneSubmitVerifyCodeRspEntity [" + super.toStringWithoutData()
                + ", loginUserInfoEntity=" + loginUserInfoEntity + "]";
    }
}
