package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSThreadFavoriteEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSUserFavoriteThreadListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSUserFavoriteThreadList request; BBSUserFavoriteThreadListParser reads it from the "data" object.
 */
@TypeBinding(BBSUserFavoriteThreadListParser.class)
public class BBSUserFavoriteThreadListRsp implements Serializable {

    private final ArrayList<BBSThreadFavoriteEntity> threadFavoriteList = new ArrayList<>();

    public ArrayList<BBSThreadFavoriteEntity> getThreadFavoriteList() {
        return threadFavoriteList;
    }

    @Override
    public String toString() {
        return "BBSUserFavoriteThreadListRsp{" + "threadFavoriteList=" + threadFavoriteList + "}";
    }
}
