/*
 * Holds one forum record in a response; the field starts null and stays null until setForumInfo is
 * called, so readers must check it.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSForumEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 * 单一论坛数据Rsp
 * 
 */
public class BBSForumDetailsRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 4351533379374418919L;

    private BBSForumEntity forumInfo = null;

    /**
     * @return the forumInfo
     */
    public BBSForumEntity getForumInfo() {
        return forumInfo;
    }

    /**
     * @param forumInfo the forumInfo to set
     */
    public void setForumInfo(BBSForumEntity forumInfo) {
        this.forumInfo = forumInfo;
    }

    @Override
    public String toString() {
        // Prints forumInfo=null when no forum has been set.
        return "BBSForumDetailsRspEntity [" + super.toStringWithoutData()
                + ", forumInfo=" + forumInfo + "]";
    }
}
