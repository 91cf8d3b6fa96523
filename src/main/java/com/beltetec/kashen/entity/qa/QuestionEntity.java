/*
 * Serializable bean for one question: title, description, reply count, a solved flag with its
 * time, a has-reply flag and one attached answer. The fields are independent of each other.
 * Setting the solved flag does not fill solveTime or answerEntity, and replyCount is not tied to
 * hasReply, so whoever fills the object keeps them consistent. answerEntity defaults to null and
 * needs a null check before use.
 */
package com.beltetec.kashen.entity.qa;

import java.io.Serializable;

public class QuestionEntity implements Serializable {

    /**
     * Fixed version ID; changing it breaks reading any previously serialized question.
     */
    private static final long serialVersionUID = -2104984473510554136L;

    /**
     * 问答ID
     */
    private String id = "";

    /**
     * 问答标题
     */
    private String title = "";

    /**
     * 问答描述
     */
    private String desc = "";

    /**
     * 问答回复数
     */
    private int replyCount = 0;

    /**
     * 问答是否被采纳
     */
    private boolean isSolve = false;

    /**
     * 问答被解决时间
     */
    private long solveTime = 0;

    /**
     * 是否有回答列表
     */
    private boolean hasReply = false;

    /**
     * 答案信息
     */
    private AnswerEntity answerEntity = null;

    /**
     * Returns null until setAnswerEntity is called with a value.
     */
    public AnswerEntity getAnswerEntity() {
        return answerEntity;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    /**
     * Stored count only; it is never compared with hasReply or the attached answer.
     */
    public int getReplyCount() {
        return replyCount;
    }

    public long getSolveTime() {
        return solveTime;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasReply() {
        return hasReply;
    }

    public boolean isSolve() {
        return isSolve;
    }

    public void setAnswerEntity(AnswerEntity answerEntity) {
        this.answerEntity = answerEntity;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHasReply(boolean hasReply) {
        this.hasReply = hasReply;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * Only the flag changes; solveTime keeps its old value, zero by default.
     */
    public void setSolve(boolean isSolve) {
        this.isSolve = isSolve;
    }

    public void setSolveTime(long solveTime) {
        this.solveTime = solveTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Embeds the answer's toString, which in turn embeds its user's, so one call prints the
        // whole question, answer and user chain.
        return "QuestionEntity{" + "id='" + id + '\'' + ", title='" + title + '\'' + ", desc='" + desc + '\'' + ", replyCount=" + replyCount + ", isSolve=" + isSolve
                + ", solveTime=" + solveTime + ", hasReply=" + hasReply + ", answerEntity=" + answerEntity + '}';
    }
}
