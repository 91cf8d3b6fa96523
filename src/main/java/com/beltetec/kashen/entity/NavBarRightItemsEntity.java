package com.beltetec.kashen.entity;

import java.io.Serializable;

public class NavBarRightItemsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String iconUrl = "";
    private String text = "";

    public NavBarRightItemsEntity(String id, String text, String iconUrl) {
        this.id = id;
        this.text = text;
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "NavBarRightItemsEntity [id=" + id + ", iconUrl=" + iconUrl + ", text=" + text + "]";
    }
}
