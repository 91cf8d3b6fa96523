/*
 * Wraps a list of thread class records and defines four int return type codes, 1 to 4; the list
 * starts empty and is exposed and replaced by reference.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.common.ThreadClassEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取话题分类及数量Rsp
 * 
 */
public class BBSThreadClassListRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 1282719635685717912L;

    private List<ThreadClassEntity> threadClassList = new ArrayList<ThreadClassEntity>();

    /** 返回类型:每日+用户论坛-首页 */
    public static final int TYPE_HOMEPAGE = 1;
    
    /** 返回类型:银行板块-首页 */
    public static final int TYPE_BANK_FORUM = 2;

    /** 返回类型:论坛帖子圈首页-精华/热点/编辑推荐 */
    public static final int TYPE_HOMEPAGE_3 = 3;
    
    /** 返回类型:论坛帖子圈首页-排行榜 */
    public static final int TYPE_HOMEPAGE_4 = 4;
    

    public List<ThreadClassEntity> getThreadClassList() {
        // Returns the stored list, so changes made through it show up in this entity.
        return threadClassList;
    }

    public void setThreadClassList(List<ThreadClassEntity> threadClassList) {
        this.threadClassList = threadClassList;
    }

    @Override
    public String toString() {
        // The printed label is threadClassEntity, not threadClassList, so logs show the list under
        // that name.
        return "BBSThreadClassListRspEntity [" + super.toStringWithoutData()
                + ", threadClassEntity=" + threadClassList + "]";
    }

}
