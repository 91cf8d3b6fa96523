/*
 * Wraps a list of forum records in a response; the list starts empty and the getter and setter
 * share it by reference.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSForumEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <返回用户论坛收藏列表>
 * 
 */
public class BBSUserForumFavoriteListRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 7888506605574706437L;
    
    private List<BBSForumEntity> forumList = new ArrayList<BBSForumEntity>();

    /**
     * @return the forumList
     */
    public List<BBSForumEntity> getForumList() {
        return forumList;
    }

    /**
     * @param forumList the forumList to set
     */
    public void setForumList(List<BBSForumEntity> forumList) {
        // Stores the given list without copying; null is accepted and is then returned by
        // getForumList.
        this.forumList = forumList;
    }

    @Override
    public String toString() {
        // The base class's toStringWithoutData text comes first, then the forum list.
        return "BBSUserForumFavoriteListRspEntity ["
                + super.toStringWithoutData() + ", forumList=" + forumList + "]";
    }
    

}
