package com.beltetec.kashen.net.rsp.cms;

import com.beltetec.kashen.entity.common.ArticleEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.cms.CMSSpecialArticleListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the CMSSpecialArticleList request; CMSSpecialArticleListParser reads it from the "data" object.
 */
@TypeBinding(CMSSpecialArticleListParser.class)
public class CMSSpecialArticleListRsp implements Serializable {

    private final ArrayList<ArticleEntity> articleList = new ArrayList<>();

    public ArrayList<ArticleEntity> getArticleList() {
        return articleList;
    }

    @Override
    public String toString() {
        return "CMSSpecialArticleListRsp{" + "articleList=" + articleList + "}";
    }
}
