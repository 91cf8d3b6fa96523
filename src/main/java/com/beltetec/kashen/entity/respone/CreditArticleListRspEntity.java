/*
 * Carries a list of ArticleEntity items as a response built on BaseRspEntity.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.ArticleEntity;

import java.util.ArrayList;

public class CreditArticleListRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = -2788370655904549204L;

    /**
     * 文章列表
     */
    private ArrayList<ArticleEntity> articleList = new ArrayList<ArticleEntity>();

    public ArrayList<ArticleEntity> getArticleList() {
        return articleList;
    }

    /**
     * Replaces the whole list with the given reference without copying it; passing null makes
     * getArticleList return null instead of the initial empty list.
     */
    public void setArticleList(ArrayList<ArticleEntity> articleList) {
        this.articleList = articleList;
    }

    @Override
    public String toString() {
        return "ArticleListRspEntity [articleList=" + articleList + "]";
    }
}
