package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.UserInfoEntity;

public class UserOtherInfoRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 1L;

    private UserInfoEntity userInfoEntity;

    public UserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
    }

    @Override
    public String toString() {
        return "UserOtherInfoRspEntity [" + super.toStringWithoutData() + ", userInfoEntity=" + userInfoEntity + "]";
    }
}
