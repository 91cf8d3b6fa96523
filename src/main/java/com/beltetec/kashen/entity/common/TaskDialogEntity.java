package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class TaskDialogEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String title = "";
    private String coin = "";
    private String imageUrl = "";
    private String content = "";
    private String targetUrl = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public String toString() {
        return "TaskDialogEntity [id=" + id + ", title=" + title + ", coin=" + coin + ", imageUrl=" + imageUrl + ", content=" + content + ", targetUrl=" + targetUrl + "]";
    }
}
