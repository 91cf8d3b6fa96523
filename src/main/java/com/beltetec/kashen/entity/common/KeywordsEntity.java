package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class KeywordsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String keyWords = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    @Override
    public String toString() {
        return "KeywordsEntity [id=" + id + ", keyWords=" + keyWords + "]";
    }
}
