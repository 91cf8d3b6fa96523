package com.beltetec.kashen.net.rsp.user;

import com.beltetec.kashen.entity.common.UserConfigEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.UserConfigListParser;
import java.io.Serializable;

/**
 * Answer of the UserConfigList request; UserConfigListParser reads it from the "data" object.
 */
@TypeBinding(UserConfigListParser.class)
public class UserConfigListRsp implements Serializable {

    private UserConfigEntity userConfigEntity;

    public UserConfigEntity getUserConfigEntity() {
        return userConfigEntity;
    }

    public void setUserConfigEntity(UserConfigEntity userConfigEntity) {
        this.userConfigEntity = userConfigEntity;
    }

    @Override
    public String toString() {
        return "UserConfigListRsp{" + "userConfigEntity=" + userConfigEntity + "}";
    }
}
