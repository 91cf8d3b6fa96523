/*
 * Carries a count and a list of threads from a search, plus the int code FROM_APP; count and list
 * are set separately, so nothing keeps count equal to threadList.size().
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛话题搜索Rsp
 * 
 */
public class BBSThreadSearchListRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = -3131795405318513754L;

    /** 请求来源APP */
    public static final int FROM_APP = 1;

    /**
     * Starts at 0 and changes only through setCount.
     */
    private int count = 0;

    private List<BBSThreadEntity> threadList = new ArrayList<BBSThreadEntity>();

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param count
     *            the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @return the threadList
     */
    public List<BBSThreadEntity> getThreadList() {
        return threadList;
    }

    /**
     * @param threadList
     *            the threadList to set
     */
    public void setThreadList(List<BBSThreadEntity> threadList) {
        this.threadList = threadList;
    }

    @Override
    public String toString() {
        // The printed label is BBSThreadSearchRspEntity, so logs show this entity under that name.
        return "BBSThreadSearchRspEntity [" + super.toStringWithoutData()
                + ", count=" + count + ", threadList=" + threadList + "]";
    }
}
