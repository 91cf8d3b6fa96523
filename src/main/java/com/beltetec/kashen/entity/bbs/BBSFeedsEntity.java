/*
 * Serializable holder for one feed item: a type string plus an article entity and a thread entity.
 * Both entities start as null and type starts empty. The setters don't check one another, so type
 * can disagree with which entity is actually set.
 */
package com.beltetec.kashen.entity.bbs;

import com.beltetec.kashen.entity.common.ArticleEntity;

import java.io.Serializable;

/**
 * bbs版块帖子实体
 */
public class BBSFeedsEntity implements Serializable {

    /**
     * Named values for type. setType accepts any string, not only these.
     */
    public static final String TYPE_THREAD = "thread";
    public static final String TYPE_CMS = "cms";

    private String type = "";
    private ArticleEntity articleEntity = null;
    private BBSThreadEntity threadEntity = null;

    public BBSFeedsEntity() {
        super();

    }

    public ArticleEntity getArticleEntity() {
        return articleEntity;
    }

    public BBSThreadEntity getThreadEntity() {
        return threadEntity;
    }

    public String getType() {
        return type;
    }

    public void setArticleEntity(ArticleEntity articleEntity) {
        this.articleEntity = articleEntity;
    }

    public void setThreadEntity(BBSThreadEntity threadEntity) {
        this.threadEntity = threadEntity;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BBSFeedsEntity{" +
                "type='" + type + '\'' +
                ", articleEntity=" + articleEntity +
                ", threadEntity=" + threadEntity +
                '}';
    }

}
