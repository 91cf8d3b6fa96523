package com.beltetec.kashen.entity;

import java.io.Serializable;

public class BBSExpertEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bbsUid = "";
    private String name = "";
    private String portrait = "";
    private String group = "";
    private String honour = "";
    private String tags = "";
    private String introduction = "";
    private int views;

    public String getBbsUid() {
        return bbsUid;
    }

    public void setBbsUid(String bbsUid) {
        this.bbsUid = bbsUid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getHonour() {
        return honour;
    }

    public void setHonour(String honour) {
        this.honour = honour;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    @Override
    public String toString() {
        return "BBSExpertEntity [bbsUid=" + bbsUid + ", name=" + name + ", portrait=" + portrait + ", group=" + group + ", honour=" + honour + ", tags=" + tags + ", introduction=" + introduction + ", views=" + views + "]";
    }
}
