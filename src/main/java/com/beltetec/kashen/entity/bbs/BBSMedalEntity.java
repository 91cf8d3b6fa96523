package com.beltetec.kashen.entity.bbs;

import java.io.Serializable;

public class BBSMedalEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imgUrl = "";
    private String desc = "";
    private String name = "";
    private String groupId = "";
    private String groupName = "";

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public String toString() {
        return "BBSMedalEntity [imgUrl=" + imgUrl + ", desc=" + desc + ", name=" + name + ", groupId=" + groupId + ", groupName=" + groupName + "]";
    }
}
