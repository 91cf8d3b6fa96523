package com.beltetec.kashen.net.rsp.cms;

import com.beltetec.kashen.entity.common.ArticleEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.cms.CMSRecommendArticleLisParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the CMSRecommendArticleList request; CMSRecommendArticleLisParser reads it from the "data" object.
 */
@TypeBinding(CMSRecommendArticleLisParser.class)
public class CMSRecommendArticleListRsp implements Serializable {

    private String channelUrl = "";
    private final ArrayList<ArticleEntity> articleList = new ArrayList<>();

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public ArrayList<ArticleEntity> getArticleList() {
        return articleList;
    }

    @Override
    public String toString() {
        return "CMSRecommendArticleListRsp{" + "channelUrl=" + channelUrl + ", articleList=" + articleList + "}";
    }
}
