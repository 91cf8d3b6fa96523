package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSUserDetailsParser;
import java.io.Serializable;

/**
 * Answer of the BBSUserDetails request; BBSUserDetailsParser reads it from the "data" object.
 */
@TypeBinding(BBSUserDetailsParser.class)
public class BBSUserDetailsRsp implements Serializable {

    private String medalidUrl = "";
    private UserInfoEntity userInfo;

    public String getMedalidUrl() {
        return medalidUrl;
    }

    public void setMedalidUrl(String medalidUrl) {
        this.medalidUrl = medalidUrl;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "BBSUserDetailsRsp{" + "medalidUrl=" + medalidUrl + ", userInfo=" + userInfo + "}";
    }
}
