/*
 * Wraps a list of threads in a response; the list starts empty and the getter and setter pass the
 * same list object back and forth without copying.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页头条文章Rsp
 * 
 */
public class BBSTopThreadListRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = -3515690190491443286L;
    
    private List<BBSThreadEntity> threadList = new ArrayList<BBSThreadEntity>();

    /**
     * @return the threadList
     */
    public List<BBSThreadEntity> getThreadList() {
        // Changes made through the returned list stay in this entity.
        return threadList;
    }

    /**
     * @param threadList the threadList to set
     */
    public void setThreadList(List<BBSThreadEntity> threadList) {
        // Null is stored as given, after which toString prints threadList=null.
        this.threadList = threadList;
    }

    @Override
    public String toString() {
        return "BBSTopThreadListRspEntity [" + super.toStringWithoutData() + ", threadList="
                + threadList + "]";
    }
    
}
