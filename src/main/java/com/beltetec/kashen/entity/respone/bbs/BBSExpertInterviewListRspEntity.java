/*
 * Wraps a list of threads in a response; the list starts empty and the setter swaps in the
 * caller's list by reference.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 专栏文章列表Rsp
 * 
 */
public class BBSExpertInterviewListRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 1135306686781235278L;

    private List<BBSThreadEntity> threadList = new ArrayList<BBSThreadEntity>();

    /**
     * @return the threadList
     */
    public List<BBSThreadEntity> getThreadList() {
        return threadList;
    }

    /**
     * @param threadList the threadList to set
     */
    public void setThreadList(List<BBSThreadEntity> threadList) {
        // Passing null here makes getThreadList return null and toString print threadList=null.
        this.threadList = threadList;
    }

    @Override
    public String toString() {
        // Prints the base class's toStringWithoutData text first, then the thread list through
        // each element's own toString.
        return "BBSExpertInterviewListRspEntity ["
                + super.toStringWithoutData() + ", threadList=" + threadList
                + "]";
    }
}
