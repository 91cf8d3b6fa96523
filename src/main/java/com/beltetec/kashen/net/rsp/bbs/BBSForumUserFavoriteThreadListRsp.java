package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSForumUserFavoriteThreadListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSForumUserFavoriteThreadList request; BBSForumUserFavoriteThreadListParser reads it from the "data" object.
 */
@TypeBinding(BBSForumUserFavoriteThreadListParser.class)
public class BBSForumUserFavoriteThreadListRsp implements Serializable {

    private final ArrayList<BBSThreadEntity> threadList = new ArrayList<>();

    public ArrayList<BBSThreadEntity> getThreadList() {
        return threadList;
    }

    @Override
    public String toString() {
        return "BBSForumUserFavoriteThreadListRsp{" + "threadList=" + threadList + "}";
    }
}
