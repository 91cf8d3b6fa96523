/*
 * Holds one answer as a plain serializable bean: its id, content, creation and acceptance
 * timestamps, the answering user and an accepted flag. Getters and setters store and return values
 * with no checks. Strings start empty, times start at zero and the user starts as null, so callers
 * must null-check getUserInfoEntity before use.
 */
package com.beltetec.kashen.entity.qa;

import com.beltetec.kashen.entity.user.UserInfoEntity;

import java.io.Serializable;

/**
 * 答案实体数据
 */
public class AnswerEntity implements Serializable {

    /**
     * Fixed version ID keeps already serialized answers readable; changing it makes old streams
     * fail with InvalidClassException on deserialization.
     */
    private static final long serialVersionUID = -9210514001294000264L;

    /**
     * 问答答案ID
     */
    private String id = "";

    /**
     * 答案内容
     */
    private String content = "";

    /**
     * 答案创建时间
     */
    private long creatTime = 0;

    /**
     * 答案被采纳时间
     */
    private long acceptTime = 0;

    /**
     * 答案回答者
     */
    private UserInfoEntity userInfoEntity = null;

    /**
     * 问答是否被采纳
     */
    private boolean isAccept = false;

    public long getAcceptTime() {
        return acceptTime;
    }

    public String getContent() {
        return content;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public String getId() {
        return id;
    }

    public UserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    public boolean isAccept() {
        return isAccept;
    }

    /**
     * Only the flag changes here; acceptTime is not touched, so callers set both to keep them
     * consistent.
     */
    public void setAccept(boolean isAccept) {
        this.isAccept = isAccept;
    }

    public void setAcceptTime(long acceptTime) {
        this.acceptTime = acceptTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
    }

    @Override
    public String toString() {
        // String concatenation of a null user appends "null", so logging an answer with no user
        // does not throw.
        return "AnswerEntity{" + "id='" + id + '\'' + ", content='" + content + '\'' + ", creatTime=" + creatTime + ", acceptTime=" + acceptTime
                + ", userInfoEntity=" + userInfoEntity + ", isAccept=" + isAccept + '}';
    }
}
