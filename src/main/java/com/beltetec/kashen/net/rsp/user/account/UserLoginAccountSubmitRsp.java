package com.beltetec.kashen.net.rsp.user.account;

import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.account.UserLoginAccountSubmitParser;
import java.io.Serializable;

/**
 * Answer of the UserLoginAccountSubmit request; UserLoginAccountSubmitParser reads it from the "data" object.
 */
@TypeBinding(UserLoginAccountSubmitParser.class)
public class UserLoginAccountSubmitRsp implements Serializable {

    private LoginUserInfoEntity loginUserInfoEntity;

    public LoginUserInfoEntity getLoginUserInfoEntity() {
        return loginUserInfoEntity;
    }

    public void setLoginUserInfoEntity(LoginUserInfoEntity loginUserInfoEntity) {
        this.loginUserInfoEntity = loginUserInfoEntity;
    }

    @Override
    public String toString() {
        return "UserLoginAccountSubmitRsp{" + "loginUserInfoEntity=" + loginUserInfoEntity + "}";
    }
}
