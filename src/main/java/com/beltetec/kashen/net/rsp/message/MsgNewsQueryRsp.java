package com.beltetec.kashen.net.rsp.message;

import com.beltetec.kashen.entity.MessageEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.message.MsgNewsQueryParser;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Answer of the MsgNewsQuery request; MsgNewsQueryParser reads it from the "data" object.
 */
@TypeBinding(MsgNewsQueryParser.class)
public class MsgNewsQueryRsp implements Serializable {

    private int mainCount;
    private int userCount;
    private int notifyCount;
    private int activityCount;
    private int inviteCount;
    private final ArrayList<MessageEntity> messageList = new ArrayList<>();
    private final HashMap<String, String> tagsCountMap = new HashMap<>();

    public int getMainCount() {
        return mainCount;
    }

    public void setMainCount(int mainCount) {
        this.mainCount = mainCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getNotifyCount() {
        return notifyCount;
    }

    public void setNotifyCount(int notifyCount) {
        this.notifyCount = notifyCount;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public ArrayList<MessageEntity> getMessageList() {
        return messageList;
    }

    public HashMap<String, String> getTagsCountMap() {
        return tagsCountMap;
    }

    @Override
    public String toString() {
        return "MsgNewsQueryRsp{" + "mainCount=" + mainCount + ", userCount=" + userCount + ", notifyCount=" + notifyCount + ", activityCount=" + activityCount + ", inviteCount=" + inviteCount + ", messageList=" + messageList + ", tagsCountMap=" + tagsCountMap + "}";
    }
}
