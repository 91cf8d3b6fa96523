package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSUserLeaderListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSUserLeaderList request; BBSUserLeaderListParser reads it from the "data" object.
 */
@TypeBinding(BBSUserLeaderListParser.class)
public class BBSUserLeaderListRsp implements Serializable {

    private final ArrayList<UserInfoEntity> userList = new ArrayList<>();

    public ArrayList<UserInfoEntity> getUserList() {
        return userList;
    }

    @Override
    public String toString() {
        return "BBSUserLeaderListRsp{" + "userList=" + userList + "}";
    }
}
