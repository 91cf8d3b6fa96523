package com.beltetec.kashen.net.rsp.qa;

import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.qa.QAUserInfoParser;
import java.io.Serializable;

/**
 * Answer of the QAUserInfo request; QAUserInfoParser reads it from the "data" object.
 */
@TypeBinding(QAUserInfoParser.class)
public class QAUserInfoRsp implements Serializable {

    private String userId = "";
    private String userName = "";
    private String face = "";
    private int acceptCount;
    private int replyCount;
    private int limitAmount;
    private int overAgeAmount;
    private int withdrawAmount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getAcceptCount() {
        return acceptCount;
    }

    public void setAcceptCount(int acceptCount) {
        this.acceptCount = acceptCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(int limitAmount) {
        this.limitAmount = limitAmount;
    }

    public int getOverAgeAmount() {
        return overAgeAmount;
    }

    public void setOverAgeAmount(int overAgeAmount) {
        this.overAgeAmount = overAgeAmount;
    }

    public int getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(int withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    @Override
    public String toString() {
        return "QAUserInfoRsp{" + "userId=" + userId + ", userName=" + userName + ", face=" + face + ", acceptCount=" + acceptCount + ", replyCount=" + replyCount + ", limitAmount=" + limitAmount + ", overAgeAmount=" + overAgeAmount + ", withdrawAmount=" + withdrawAmount + "}";
    }
}
