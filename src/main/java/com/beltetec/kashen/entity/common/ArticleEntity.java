/*
 * Carries an article's ID, text, display strings and read flag as a serializable bean, plus a
 * second group of fields (from, time, level, type, viewCount) declared after toString. Strings
 * default to empty, so getters return "" rather than null until a setter passes null.
 * CACHE_TAG_ARTICLE_READ is a cache key constant for the read state.
 */
package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class ArticleEntity implements Serializable {

    public static final String CACHE_TAG_ARTICLE_READ = "article_read_state";
    /** 文章ID. */
    private String articleId = "";
    /** 文章标题. */
    private String title = "";
    /** 文章发布时间. */
    private String publishTimeStr = "";
    /** 文章图标链接. */
    private String iconUrl = "";
    /** 文章观看数. */
    private String viewCountStr = "";
    /** 文章作者. */
    private String author = "";
    /** 文章URL. */
    private String url = "";
    /** 文章内容描述. */
    private String desc = "";
    /** 文章内容. */
    private String content = "";
    /** 频道ID. */
    private String channelId = "";
    /** 文章是否被阅读. */
    private boolean isRead = false;

    public String getArticleId() {
        return articleId;
    }

    public String getAuthor() {
        return author;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPublishTimeStr() {
        return publishTimeStr;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getViewCountStr() {
        return viewCountStr;
    }

    /**
     * isRead starts false, so every article reads as unread until setRead(true) is called.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPublishTimeStr(String publishTimeStr) {
        this.publishTimeStr = publishTimeStr;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewCountStr(String viewCountStr) {
        this.viewCountStr = viewCountStr;
    }

    @Override
    public String toString() {
        // Covers only the first group of fields, without channelId; from, time, level, type and
        // viewCount never appear in this output.
        return "ArticleEntity{" + "articleId='" + articleId + '\'' + ", title='" + title + '\'' + ", publishTimeStr='" + publishTimeStr + '\'' + ", iconUrl='" + iconUrl + '\'' + ", viewCountStr='" + viewCountStr + '\'' + ", author='" + author + '\'' + ", url='" + url + '\'' + ", desc='" + desc + '\'' + ", content='" + content + '\'' + ", isRead='" + isRead + '}';
    }

    private String from = "";
    private long time;
    private int level;
    private int type;
    private long viewCount;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * time is a raw long with no link to publishTimeStr; this class converts neither into the
     * other.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * viewCount is a long kept apart from viewCountStr; neither setter updates the other, so
     * callers must set whichever form they display.
     */
    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }
}
