package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class CommentsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String commentId = "";
    private String content = "";
    private UserInfoEntity userInfoEntity;
    private int startLabel;
    private long commentTime;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
    }

    public int getStartLabel() {
        return startLabel;
    }

    public void setStartLabel(int startLabel) {
        this.startLabel = startLabel;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    @Override
    public String toString() {
        return "CommentsEntity [commentId=" + commentId + ", content=" + content + ", userInfoEntity=" + userInfoEntity + ", startLabel=" + startLabel + ", commentTime=" + commentTime + "]";
    }
}
