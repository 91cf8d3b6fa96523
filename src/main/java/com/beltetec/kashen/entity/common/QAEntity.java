/*
 * Holds one question-and-answer item: an id, a title, the answer text, a target URL tied to the
 * question and a creation time. Text fields start as empty strings and creatTime as 0, so getters
 * return non-null values until a setter stores null. toString lists all five fields, quoting every
 * text field except the answer.
 */
package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class QAEntity implements Serializable {

    private static final long serialVersionUID = -6410285327289219272L;
    /**
     * description：问题id
     */
    private String              id          = "";
    /**
     * description：标题
     */
    private String              title       = "";
    /**
     * description：答案
     */
    private String              answer      = "";
    
    /**
     * description：针对问题的跳转地址
     */
    private String              targetUrl   = "";
    /**
     * description：创建时间
     */
    private long                creatTime   = 0;
    
    public String getAnswer() {
        return answer;
    }

    /**
     * A plain long; this class fixes no unit or format for it.
     */
    public long getCreatTime() {
        return creatTime;
    }

    public String getId() {
        return id;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }
    
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "BBSQAEntity{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", answer=" + answer +
                ", targetUrl='" + targetUrl + '\'' +
                ", creatTime=" + creatTime +
                '}';
    }
}
