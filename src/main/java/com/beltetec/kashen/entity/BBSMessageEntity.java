package com.beltetec.kashen.entity;

import com.beltetec.kashen.entity.common.UserInfoEntity;
import java.io.Serializable;

public class BBSMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mid = "";
    private long sendTime;
    private String content = "";
    private String bbsUid = "";
    private UserInfoEntity userInfo;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBbsUid() {
        return bbsUid;
    }

    public void setBbsUid(String bbsUid) {
        this.bbsUid = bbsUid;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "BBSMessageEntity [mid=" + mid + ", sendTime=" + sendTime + ", content=" + content + ", bbsUid=" + bbsUid + ", userInfo=" + userInfo + "]";
    }
}
