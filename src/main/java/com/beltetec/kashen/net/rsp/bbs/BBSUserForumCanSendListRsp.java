package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSParentForumEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSUserForumCanSendListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSUserForumCanSendList request; BBSUserForumCanSendListParser reads it from the "data" object.
 */
@TypeBinding(BBSUserForumCanSendListParser.class)
public class BBSUserForumCanSendListRsp implements Serializable {

    private final ArrayList<BBSParentForumEntity> forumList = new ArrayList<>();

    public ArrayList<BBSParentForumEntity> getForumList() {
        return forumList;
    }

    @Override
    public String toString() {
        return "BBSUserForumCanSendListRsp{" + "forumList=" + forumList + "}";
    }
}
