package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class CreditDescEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key = "";
    private String value = "";
    private String groupName = "";

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public String toString() {
        return "CreditDescEntity [key=" + key + ", value=" + value + ", groupName=" + groupName + "]";
    }
}
