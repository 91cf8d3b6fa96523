package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSForumListParser;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Answer of the BBSForumList request; BBSForumListParser reads it from the "data" object.
 */
@TypeBinding(BBSForumListParser.class)
public class BBSForumListRsp implements Serializable {

    private final ArrayList<BBSForumEntity> forumList = new ArrayList<>();
    private final HashMap<String, ArrayList<BBSForumEntity>> forumMap = new HashMap<>();

    public ArrayList<BBSForumEntity> getForumList() {
        return forumList;
    }

    public HashMap<String, ArrayList<BBSForumEntity>> getForumMap() {
        return forumMap;
    }

    @Override
    public String toString() {
        return "BBSForumListRsp{" + "forumList=" + forumList + ", forumMap=" + forumMap + "}";
    }
}
