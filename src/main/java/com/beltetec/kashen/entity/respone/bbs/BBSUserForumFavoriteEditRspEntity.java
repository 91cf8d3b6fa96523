/*
 * Returns one forum id in a response and defines three int operation codes, 1 to 3.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 * 
 * 返回用户论坛收藏操作
 * 
 */
public class BBSUserForumFavoriteEditRspEntity extends BaseRspEntity {

    /** 添加操作 */
    public static final int TYPE_ADD = 1;
    
    /** 删除操作 */
    public static final int TYPE_DELETE = 2;
    
    /** 收藏置顶操作 */
    public static final int TYPE_TOP = 3;

    private static final long serialVersionUID = -8017005031875718181L;
    
    /**
     * Starts as an empty string rather than null, so getForumId returns "" until it is set, and
     * toString then prints forumId= with nothing after it.
     */
    private String forumId = "";

    /**
     * @return the forumId
     */
    public String getForumId() {
        return forumId;
    }

    /**
     * @param forumId the forumId to set
     */
    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    @Override
    public String toString() {
        return "BBSUserForumFavoriteEditRspEntity ["
                + super.toStringWithoutData() + ", forumId=" + forumId + "]";
    }
    
}
