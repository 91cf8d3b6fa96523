/*
 * Response carrying a list of recommended articles on top of the shared response fields of
 * BaseRspEntity.
 */
package com.beltetec.kashen.entity.respone.credit;

import com.beltetec.kashen.entity.common.ArticleEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

public class CreditArticleRecommendRspEntity extends BaseRspEntity {

    private static final long       serialVersionUID = -4270575838303393649L;
    
    /**
     * Starts empty rather than null. The getter hands out this same list, so callers that add to
     * it change the response, and the setter keeps the caller's list itself, null included.
     */
    private ArrayList<ArticleEntity> articleList  = new ArrayList<ArticleEntity>();
    
    public CreditArticleRecommendRspEntity() {
        super();
    }

    public ArrayList<ArticleEntity> getArticleList() {
        return articleList;
    }

    public void setArticleList(ArrayList<ArticleEntity> articleList) {
        this.articleList = articleList;
    }

    @Override
    public String toString() {
        return "CreditArticleRecommendRspEntity[" + super.toStringWithoutData()
               + ", articleList=" + articleList + "]";
    }

}
