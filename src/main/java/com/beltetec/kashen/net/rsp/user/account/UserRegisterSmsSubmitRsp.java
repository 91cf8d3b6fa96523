package com.beltetec.kashen.net.rsp.user.account;

import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.account.UserRegisterSmsSubmitParser;
import java.io.Serializable;

/**
 * Answer of the UserRegisterSmsSubmit request; UserRegisterSmsSubmitParser reads it from the "data" object.
 */
@TypeBinding(UserRegisterSmsSubmitParser.class)
public class UserRegisterSmsSubmitRsp implements Serializable {

    private LoginUserInfoEntity loginUserInfoEntity;

    public LoginUserInfoEntity getLoginUserInfoEntity() {
        return loginUserInfoEntity;
    }

    public void setLoginUserInfoEntity(LoginUserInfoEntity loginUserInfoEntity) {
        this.loginUserInfoEntity = loginUserInfoEntity;
    }

    @Override
    public String toString() {
        return "UserRegisterSmsSubmitRsp{" + "loginUserInfoEntity=" + loginUserInfoEntity + "}";
    }
}
