/*
 * Response entity for the personal information settings call, holding the logged-in user info
 * beside the inherited BaseRspEntity fields.
 */
package com.beltetec.kashen.entity.respone.user;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;

/**
 * 个人信息设置响应实体.
 */
public class UserInfoSettingRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 2611218614365943396L;

    /** 登陆用户信息. */
    private LoginUserInfoEntity loginUserInfoEntity;

    public LoginUserInfoEntity getLoginUserInfoEntity() {
        return loginUserInfoEntity;
    }

    public void setLoginUserInfoEntity( LoginUserInfoEntity loginUserInfoEntity ) {
        this.loginUserInfoEntity = loginUserInfoEntity;
    }

    @Override
    public String toString() {
        // Shows only the user info; nothing from the base class is printed.
        return "UserInfoSettingRspEntity [loginUserInfoEntity=" + loginUserInfoEntity + "]";
    }

}
