/*
 * Response carrying a user's favourite threads as BBSThreadFavoriteEntity items on top of the
 * BaseRspEntity fields; toString adds the list after the base part.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSThreadFavoriteEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;
import java.util.List;

public class BBSUserThreadFavoriteListRspEntity extends BaseRspEntity {

    private static final long         serialVersionUID  = -1231968499399143112L;

    /** 收藏话题列表 */
    private List<BBSThreadFavoriteEntity> threadFavoriteList = new ArrayList<BBSThreadFavoriteEntity>();

    /**
     * Returns the live list, not a copy, so adding to it changes this response; the list starts
     * empty, so an unfilled response gives an empty list rather than null.
     */
    public List<BBSThreadFavoriteEntity> getThreadFavoriteList() {
        return threadFavoriteList;
    }

    /**
     * Stores the given reference as is; passing null replaces the empty default and makes the
     * getter return null.
     */
    public void setThreadFavoriteList(List<BBSThreadFavoriteEntity> threadFavoriteList) {
        this.threadFavoriteList = threadFavoriteList;
    }

    @Override
    public String toString() {
        return "BBSUserThreadFavoriteListRspEntity [" + super.toStringWithoutData() + ", threadFavoriteList="
                + threadFavoriteList + "]";
    }
    
}
