/*
 * Carries a forum topic's display, counter and share data as a serializable bean filled through
 * setters and read through getters, with identity defined by its ID. String fields start empty
 * rather than null and type starts at TYPE_UNKNOWN, so a new topic prints and compares without
 * null checks. equals and hashCode both key on a non-empty id and fall back to object identity
 * otherwise, which keeps the two consistent.
 */
package com.beltetec.kashen.entity.bbs;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 话题的entity.
 */
public class BBSTopicEntity implements Serializable {
    
    /** 类型：未知. */
    public static final int TYPE_UNKNOWN = -1;
    /** 类型：信用卡话题. */
    public static final int TYPE_CREDIT = 1;
    /** 类型：贷款话题. */
    public static final int TYPE_LOAN = 2;
    
    /** 缓存key：热门话题. */
    public static final String CACHE_TAG_HOT_TOPIC = "hot_topic";

    /** ID. */
    private String id = "";
    /** 话题标题. */
    private String title = "";
    /** 话题描述. */
    private String desc = "";
    /** 话题头像. */
    private String icon = "";
    /** 跳转链接. */
    private String jumpUrl = "";
    /** 话题类型：1：信用卡，2：贷款. */
    private int type = TYPE_UNKNOWN;
    /** 标签列表. */
    private String tags = "";
    /** 关联的回复数. */
    private int replies = 0;
    /** 关联浏览数. */
    private int views = 0;
    /** 是否开启. */
    private boolean isEnable = false;
    
    // 分享信息
    /** 分享的图像链接. */
    private String shareImg = "";
    /** 分享的描述. */
    private String shareDesc = "";
    /** 分享的标题. */
    private String shareTitle = "";
    /** 分享的链接. */
    private String shareUrl = "";
    
    /** 默认版块. */
    private BBSForumEntity defaultFourm = null;

    @Override
    public boolean equals(Object obj) {
        // Only another BBSTopicEntity can match by ID; any other object, including null, goes to
        // the identity comparison below.
        if (obj != null && obj instanceof BBSTopicEntity) {
            BBSTopicEntity topicEntity = (BBSTopicEntity) obj;
            
            // Both IDs must be non-empty (TextUtils.isEmpty treats null and "" alike), so two
            // topics that both lack an ID never count as equal just because both IDs are blank.
            if (!TextUtils.isEmpty(topicEntity.getId()) && !TextUtils.isEmpty(id)) {
                if (id.equals(topicEntity.getId())) {
                    return true;
                }
            }
        }
        // Reached when the IDs differ or either is empty; Object.equals then matches only the same
        // instance, e.g. two topics with id "" are equal only if they are one object.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Mirrors equals: equal non-empty IDs give equal hashes, and ID-less topics use the
        // identity hash. Because the hash follows id, calling setId after the topic is stored in a
        // HashSet or HashMap leaves it under its old hash.
        if (!TextUtils.isEmpty(id)) {
            return id.hashCode();
        }
        return super.hashCode();
    }
    
    public BBSForumEntity getDefaultFourm() {
        return defaultFourm;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getReplies() {
        return replies;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getViews() {
        return views;
    }

    /**
     * Uses the same null-or-empty test as equals and hashCode, so true here means the topic is
     * compared by ID.
     */
    public boolean hasId() {
        return !TextUtils.isEmpty(id);
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setDefaultFourm(BBSForumEntity defaultFourm) {
        this.defaultFourm = defaultFourm;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
    public void setReplies(int replies) {
        this.replies = replies;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Any int is stored; only TYPE_CREDIT and TYPE_LOAN have named meanings.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setViews(int views) {
        this.views = views;
    }

    @Override
    public String toString() {
        // Prints defaultFourm through its own toString, or "null" when no default forum is set.
        return "BBSTopicEntity{" + "id='" + id + '\'' + ", title='" + title + '\'' + ", desc='" + desc + '\'' + ", icon='" + icon + '\'' + ", jumpUrl='" + jumpUrl + '\'' + ", type=" + type + ", tags='" + tags + '\'' + ", replies=" + replies + ", views=" + views + ", isEnable=" + isEnable + ", shareImg='" + shareImg + '\'' + ", shareDesc='" + shareDesc + '\'' + ", shareTitle='" + shareTitle + '\'' + ", shareUrl='" + shareUrl + '\'' + ", defaultFourm=" + defaultFourm + '}';
    }
    
}
