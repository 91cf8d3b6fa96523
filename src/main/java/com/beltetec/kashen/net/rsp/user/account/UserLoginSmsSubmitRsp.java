package com.beltetec.kashen.net.rsp.user.account;

import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.account.UserLoginSmsSubmitParser;
import java.io.Serializable;

/**
 * Answer of the UserLoginSmsSubmit request; UserLoginSmsSubmitParser reads it from the "data" object.
 */
@TypeBinding(UserLoginSmsSubmitParser.class)
public class UserLoginSmsSubmitRsp implements Serializable {

    private LoginUserInfoEntity loginUserInfoEntity;
    private boolean registed;

    public LoginUserInfoEntity getLoginUserInfoEntity() {
        return loginUserInfoEntity;
    }

    public void setLoginUserInfoEntity(LoginUserInfoEntity loginUserInfoEntity) {
        this.loginUserInfoEntity = loginUserInfoEntity;
    }

    public boolean isRegisted() {
        return registed;
    }

    public void setRegisted(boolean registed) {
        this.registed = registed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + "loginUserInfoEntity=" + loginUserInfoEntity + ", registed=" + registed + "}";
    }
}
