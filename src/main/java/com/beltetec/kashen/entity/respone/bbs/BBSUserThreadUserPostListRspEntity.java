/*
 * Response wrapping a list of BBSTheadUserPostEntity replies over the BaseRspEntity fields; the
 * list starts as an empty ArrayList and toString prints it after the base part.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSTheadUserPostEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;
import java.util.List;

public class BBSUserThreadUserPostListRspEntity extends BaseRspEntity {

    private static final long         serialVersionUID  = 246260508673318638L;
    /** 回复列表 */
    private List<BBSTheadUserPostEntity> threadUserPostList = new ArrayList<BBSTheadUserPostEntity>();

    public List<BBSTheadUserPostEntity> getThreadUserPostList() {
        return threadUserPostList;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * in this response and in toString.
     */
    public void setThreadUserPostList(List<BBSTheadUserPostEntity> threadUserPostList) {
        this.threadUserPostList = threadUserPostList;
    }

    @Override
    public String toString() {
        return "BBSUserThreadUserPostListRspEntity [" + super.toStringWithoutData() + ", threadUserPostList="
                + threadUserPostList + "]";
    }

}
