/*
 * Pairs a favorite record's id and time with the thread it points to, as a serializable bean.
 * hasFavoriteId and hasEfectiveThreadEntity let callers check both halves before use. The second
 * check delegates to BBSThreadEntity.hasId, so a thread counts only when it is non-null and
 * carries a non-empty forumId.
 */
package com.beltetec.kashen.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * @description 帖子收藏信息实体
 */
public class BBSThreadFavoriteEntity implements Serializable {
    private static final long serialVersionUID = 1394911505172765917L;
    
    private String favoriteId = "";
    private long favoriteTime = 0;
    private BBSThreadEntity threadInfo = null;
    
    public String getFavoriteId() {
        return favoriteId;
    }
    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }
    public long getFavoriteTime() {
        return favoriteTime;
    }
    public void setFavoriteTime(long favoriteTime) {
        this.favoriteTime = favoriteTime;
    }
    public BBSThreadEntity getThreadInfo() {
        return threadInfo;
    }
    public void setThreadInfo(BBSThreadEntity threadInfo) {
        this.threadInfo = threadInfo;
    }
    
    public boolean hasFavoriteId() {
        return !TextUtils.isEmpty(favoriteId);
    }
    
    /**
     * The && short-circuits, so hasId is never called when threadInfo is null; both a null thread
     * and a thread with an empty forumId give false.
     */
    public boolean hasEfectiveThreadEntity() {
        return threadInfo != null && threadInfo.hasId();
    }
    
    @Override
    public String toString() {
        return "BBSThreadFavoriteEntity [favoriteId=" + favoriteId + ", favoriteTime=" + favoriteTime + ", threadInfo="
                + threadInfo + "]";
    }
    
    
}
