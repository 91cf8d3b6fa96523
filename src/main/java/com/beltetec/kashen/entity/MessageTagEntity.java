/*
 * Serializable bean describing one message tag by its code, title, content, description, logo and
 * target address. Each of these is a String that defaults to empty and is read or replaced only
 * through plain getters and setters, with no checks on the values. toString lists every field for
 * logging.
 */
package com.beltetec.kashen.entity;

import java.io.Serializable;

/**
 * 消息标签实体
 */
public class MessageTagEntity implements Serializable {

    /**
     * Changing this value stops tags serialized with the old value from being read back.
     */
    private static final long serialVersionUID = 4327818971797238380L;

    // 标签编号
    private String code = "";

    // 标签标题
    private String title = "";

    // 标签内容
    private String content = "";

    // 标签描述
    private String desc = "";

    // 标签logo
    private String logo = "";

    // 目标地址
    private String targetUrl = "";

    public MessageTagEntity() {

    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public String getLogo() {
        return logo;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "MessageTagEntity{" +
                "code='" + code + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", desc='" + desc + '\'' +
                ", logo='" + logo + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                '}';
    }


}
