package com.beltetec.kashen.entity.bbs;

import java.io.Serializable;

public class BBSForumEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fid = "";
    private int type;
    private String name = "";
    private int threadCount;
    private String iconUrl = "";
    private int todayPostCount;
    private int postCount;
    private String description = "";
    private boolean favorite;
    private String gid = "";
    private int favoriteCount;
    private long lastVisitTime;
    private boolean liked;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getTodayPostCount() {
        return todayPostCount;
    }

    public void setTodayPostCount(int todayPostCount) {
        this.todayPostCount = todayPostCount;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public long getLastVisitTime() {
        return lastVisitTime;
    }

    public void setLastVisitTime(long lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    @Override
    public String toString() {
        return "BBSForumEntity [fid=" + fid + ", type=" + type + ", name=" + name + ", threadCount=" + threadCount + ", iconUrl=" + iconUrl + ", todayPostCount=" + todayPostCount + ", postCount=" + postCount + ", description=" + description + ", favorite=" + favorite + ", gid=" + gid + ", favoriteCount=" + favoriteCount + ", lastVisitTime=" + lastVisitTime + ", liked=" + liked + "]";
    }
}
