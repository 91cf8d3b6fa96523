package com.beltetec.kashen.entity.bbs;

import java.io.Serializable;

public class BBSChannelEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private int index;
    private String viewType = "";
    private String name = "";
    private String bbsChannel = "";
    private String id = "";

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBbsChannel() {
        return bbsChannel;
    }

    public void setBbsChannel(String bbsChannel) {
        this.bbsChannel = bbsChannel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "BBSChannelEntity [index=" + index + ", viewType=" + viewType + ", name=" + name + ", bbsChannel=" + bbsChannel + ", id=" + id + "]";
    }
}
