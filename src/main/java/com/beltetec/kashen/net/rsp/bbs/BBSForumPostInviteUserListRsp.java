package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSForumPostInviteUserListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSForumPostInviteUserList request; BBSForumPostInviteUserListParser reads it from the "data" object.
 */
@TypeBinding(BBSForumPostInviteUserListParser.class)
public class BBSForumPostInviteUserListRsp implements Serializable {

    private final ArrayList<UserInfoEntity> userInfoList = new ArrayList<>();

    public ArrayList<UserInfoEntity> getUserInfoList() {
        return userInfoList;
    }

    @Override
    public String toString() {
        return "BBSForumPostInviteUserListRsp{" + "userInfoList=" + userInfoList + "}";
    }
}
