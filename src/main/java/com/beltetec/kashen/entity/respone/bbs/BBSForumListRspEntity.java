/*
 * Wraps a list of forum records and defines four int type codes, 1 to 4; the list starts empty and
 * is exposed and replaced by reference.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSForumEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取论坛列表Rsp
 * 
 */
public class BBSForumListRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 8980233309332476973L;
    
    private List<BBSForumEntity> forumList = new ArrayList<BBSForumEntity>();
    
    /** 浏览记录 */
    public static final int TYPE_BROWSE_RECORD = 1;
    
    /** 推荐论坛 */
    public static final int TYPE_RECOMMEND = 2;

    /** 论坛推荐 */
    public static final int TYPE_FORUM_RECOMMENDED = 3;

    /** 论坛列表 */
    public static final int TYPE_FORUM_LIST = 4;


    /**
     * @return the forumList
     */
    public List<BBSForumEntity> getForumList() {
        // The returned list is the stored one, so changes made through it show up in toString.
        return forumList;
    }

    /**
     * @param forumList the forumList to set
     */
    public void setForumList(List<BBSForumEntity> forumList) {
        // Accepts null, after which getForumList returns null.
        this.forumList = forumList;
    }

    @Override
    public String toString() {
        return "BBSForumListRspEntity [" + super.toStringWithoutData()
                + ", forumList=" + forumList + "]";
    }
}
