package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSUserFavoriteForumListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSUserFavoriteForumList request; BBSUserFavoriteForumListParser reads it from the "data" object.
 */
@TypeBinding(BBSUserFavoriteForumListParser.class)
public class BBSUserFavoriteForumListRsp implements Serializable {

    private final ArrayList<BBSForumEntity> forumList = new ArrayList<>();

    public ArrayList<BBSForumEntity> getForumList() {
        return forumList;
    }

    @Override
    public String toString() {
        return "BBSUserFavoriteForumListRsp{" + "forumList=" + forumList + "}";
    }
}
