package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

public class BBSUserDetailsRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 1L;

    private UserInfoEntity userInfo;

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "BBSUserDetailsRspEntity [" + super.toStringWithoutData() + ", userInfo=" + userInfo + "]";
    }
}
