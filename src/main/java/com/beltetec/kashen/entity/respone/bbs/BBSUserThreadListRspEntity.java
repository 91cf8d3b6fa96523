/*
 * Response holding a list of BBSThreadEntity threads beside the BaseRspEntity fields, printed
 * after the base part by toString.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;
import java.util.List;

public class BBSUserThreadListRspEntity extends BaseRspEntity {

    private static final long         serialVersionUID  = -7560916476919703231L;

    /** 话题列表 */
    private List<BBSThreadEntity> threadList = new ArrayList<BBSThreadEntity>();

    /**
     * Hands back the stored list itself, which starts empty, so callers can append to it directly
     * and never see null unless setThreadList was given null.
     */
    public List<BBSThreadEntity> getThreadList() {
        return threadList;
    }

    public void setThreadList(List<BBSThreadEntity> threadList) {
        this.threadList = threadList;
    }

    @Override
    public String toString() {
        return "BBSUserThreadListRspEntity [" + super.toStringWithoutData() + ", threadList=" + threadList + "]";
    }
    
}
