/*
 * Carries one thread and its list of replies as a single response on top of what BaseRspEntity
 * holds; the thread starts null, the reply list starts empty, and both change only through the
 * setters.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSPostEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;
import java.util.List;

public class BBSExpertInterviewDetailsRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = -2992287084099151483L;

    /**
     * Four distinct int codes, 1 to 4, so a caller can match a type value against them with ==.
     */
    public static final int TYPE_ANSWERED = 1;

    public static final int TYPE_NEW = 2;

    public static final int TYPE_ALL = 3;
    
    public static final int TYPE_MINE = 4;
    
    // 讨论话题详情
    private BBSThreadEntity threadEntity = null;
    
    // 讨论话题回复内容列表
    private List<BBSPostEntity> postList = new ArrayList<BBSPostEntity>();
    
    /**
     * @return the threadEntity
     */
    public BBSThreadEntity getThreadEntity() {
        return threadEntity;
    }

    /**
     * @param threadEntity the threadEntity to set
     */
    public void setThreadEntity(BBSThreadEntity threadEntity) {
        this.threadEntity = threadEntity;
    }

    /**
     * @return the postList
     */
    public List<BBSPostEntity> getPostList() {
        // Returns the stored list, not a copy, so adding to it changes this entity; it is null
        // only if setPostList was given null.
        return postList;
    }

    /**
     * @param postList the postList to set
     */
    public void setPostList(List<BBSPostEntity> postList) {
        this.postList = postList;
    }

    @Override
    public String toString() {
        return "BBSExpertInterviewDetailsRspEntity ["
                + super.toStringWithoutData() + ", threadEntity="
                + threadEntity + ", postList=" + postList + "]";
    }
    
    
}
