package com.beltetec.kashen.entity.loan;

import java.io.Serializable;

public class LCProtocolEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type = "";
    private String title = "";
    private String url = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "LCProtocolEntity [type=" + type + ", title=" + title + ", url=" + url + "]";
    }
}
