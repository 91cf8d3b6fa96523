package com.beltetec.kashen.net.rsp.user;

import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.entity.user.UserSignEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.UserInfoParser;
import java.io.Serializable;

/**
 * Answer of the UserInfo request; UserInfoParser reads it from the "data" object.
 */
@TypeBinding(UserInfoParser.class)
public class UserInfoRsp implements Serializable {

    private UserInfoEntity userInfo;
    private UserSignEntity signInfo;

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public UserSignEntity getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(UserSignEntity signInfo) {
        this.signInfo = signInfo;
    }

    @Override
    public String toString() {
        return "UserInfoRsp{" + "userInfo=" + userInfo + ", signInfo=" + signInfo + "}";
    }
}
