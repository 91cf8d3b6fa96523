package com.beltetec.kashen.net.rsp.search;

import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.search.SearchForumListByKeywordParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the SearchForumListByKeyword request; SearchForumListByKeywordParser reads it from the "data" object.
 */
@TypeBinding(SearchForumListByKeywordParser.class)
public class SearchForumListByKeywordRsp implements Serializable {

    private final ArrayList<BBSForumEntity> forumList = new ArrayList<>();

    public ArrayList<BBSForumEntity> getForumList() {
        return forumList;
    }

    @Override
    public String toString() {
        return "SearchForumListByKeywordRsp{" + "forumList=" + forumList + "}";
    }
}
