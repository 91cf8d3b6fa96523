/*
 * Carries the details of one ArticleEntity as a response built on BaseRspEntity.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.ArticleEntity;

public class CreditArticleDetailsRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = -1456361962054523270L;

    /**
     * 文章详细信息
     */
    private ArticleEntity articleEntity = null;

    public ArticleEntity getArticleEntity() {
        return articleEntity;
    }

    public void setArticleEntity(ArticleEntity articleEntity) {
        this.articleEntity = articleEntity;
    }

    /**
     * Prints only the article field; none of the inherited BaseRspEntity fields appear in the
     * output.
     */
    @Override
    public String toString() {
        return "ArticleDetailsRspEntity [articleEntity=" + articleEntity + "]";
    }
}
