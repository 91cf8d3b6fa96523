/*
 * Describes one task shown to the user: subject, reward text, content, a visibility flag, a link
 * to open on click, a reward count and a coin count. Text fields default to empty strings, the
 * counts to 0 and isShow to false, so an entity that nothing has filled in reports isShow as
 * false. The class only stores and returns these values, and toString prints all seven for
 * logging.
 */
package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class TaskEntity implements Serializable {

    /**
     * description：标题
     */
    private String subject = "";
    /**
     * description：回报
     */
    private String reward = "";
    /**
     * description：内容
     */
    private String content = "";
    /**
     * description：是否显示
     */
    private boolean isShow = false;
    /**
     * description：click跳转链接
     */
    private String targetUrl = "";
    /**
     * description：奖励次数
     */
    private int rewardCount = 0;
    /**
     * description：金币数
     */
    private int coinCount = 0;

    public int getCoinCount() {
        return coinCount;
    }

    public String getContent() {
        return content;
    }

    /**
     * reward is free text, separate from the numeric rewardCount and coinCount; nothing here keeps
     * them consistent.
     */
    public String getReward() {
        return reward;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public String getSubject() {
        return subject;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    /**
     * setShow and isShow both act on the field isShow.
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public String toString() {
        return "TaskEntity{" +
                "subject='" + subject + '\'' +
                ", reward='" + reward + '\'' +
                ", content='" + content + '\'' +
                ", isShow=" + isShow +
                ", targetUrl='" + targetUrl + '\'' +
                ", rewardCount=" + rewardCount +
                ", coinCount=" + coinCount +
                '}';
    }
}
