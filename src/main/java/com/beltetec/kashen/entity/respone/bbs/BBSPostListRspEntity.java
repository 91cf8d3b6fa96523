/*
 * Combines in one response an ads record, a thread record, the thread's reply list and a page
 * count. The two records start null, the reply list starts empty and pages starts at 0; each is
 * set on its own, so nothing here ties pages to the size of postList.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSPostEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.BankAdsListEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取论坛话题内容Rsp
 * 
 */
public class BBSPostListRspEntity extends BaseRspEntity {
    
    private static final long serialVersionUID = 6289062276536183492L;

    private BankAdsListEntity bankAdsListInfo = null;
    
    private BBSThreadEntity threadInfo = null;
    
    private List<BBSPostEntity> postList = new ArrayList<BBSPostEntity>();
    
    /**
     * The default 0 stays until setPages is called, so a reader cannot tell an unset value from a
     * real zero.
     */
    private int pages = 0;// 页数

    /** 排序方式:时间倒序 */
    public static final int ORDER_TYPE_REVERSE = 1;
    
    /** 排序方式:时间正序 */
    public static final int ORDER_TYPE_POSITIVE = 2;
    
	
    /**
     * @return the bankAdsListInfo
     */
    public BankAdsListEntity getBankAdsListInfo() {
        return bankAdsListInfo;
    }

    /**
     * @param bankAdsListInfo the bankAdsListInfo to set
     */
    public void setBankAdsListInfo(BankAdsListEntity bankAdsListInfo) {
        this.bankAdsListInfo = bankAdsListInfo;
    }

    /**
     * @return the threadInfo
     */
    public BBSThreadEntity getThreadInfo() {
        return threadInfo;
    }

    /**
     * @param threadInfo the threadInfo to set
     */
    public void setThreadInfo(BBSThreadEntity threadInfo) {
        this.threadInfo = threadInfo;
    }

    /**
     * @return the postList
     */
    public List<BBSPostEntity> getPostList() {
        // Returns the stored list itself, not a copy.
        return postList;
    }

    /**
     * @param postList the postList to set
     */
    public void setPostList(List<BBSPostEntity> postList) {
        this.postList = postList;
    }

    /**
     * @return the pages
     */
    public int getPages() {
        return pages;
    }

    /**
     * @param pages the pages to set
     */
    public void setPages(int pages) {
        // Any int is stored, including negatives; no range check is made.
        this.pages = pages;
    }

    @Override
    public String toString() {
        // After the base class's toStringWithoutData text, fields print in the order ads, thread,
        // posts, pages.
        return "BBSPostListRspEntity [" + super.toStringWithoutData()
                + ", bankAdsListInfo=" + bankAdsListInfo + ", threadInfo="
                + threadInfo + ", postList=" + postList + ", pages=" + pages
                + "]";
    }
}
