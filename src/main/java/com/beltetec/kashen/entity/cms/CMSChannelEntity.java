package com.beltetec.kashen.entity.cms;

import java.util.ArrayList;

import com.beltetec.kashen.entity.common.TypeEntity;

import java.io.Serializable;

public class CMSChannelEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // Read and written by the net/parser classes.
    private String id = "";
    private String name = "";
    private String code = "";
    private ArrayList<TypeEntity> tagsList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<TypeEntity> getTagsList() {
        return tagsList;
    }

    public void setTagsList(ArrayList<TypeEntity> tagsList) {
        this.tagsList = tagsList;
    }
}
