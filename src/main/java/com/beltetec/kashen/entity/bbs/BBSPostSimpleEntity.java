package com.beltetec.kashen.entity.bbs;

import java.io.Serializable;

public class BBSPostSimpleEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String contentDisplay = "";
    private String authorName = "";
    private long sendTime;
    private String content = "";

    public String getContentDisplay() {
        return contentDisplay;
    }

    public void setContentDisplay(String contentDisplay) {
        this.contentDisplay = contentDisplay;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "BBSPostSimpleEntity [contentDisplay=" + contentDisplay + ", authorName=" + authorName + ", sendTime=" + sendTime + ", content=" + content + "]";
    }
}
