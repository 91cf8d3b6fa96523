/*
 * Holds a count and an array of rank strings; the two are set independently, so count need not
 * equal threadRanks.length.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.Arrays;

/**
 * 
 * <论坛排行榜>
 * 
 */
public class BBSThreadRankRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = -778077616914943071L;
    
    private int count = 0;
    
    /**
     * Starts null rather than empty, so callers must null-check it before reading its length.
     */
    private String[] threadRanks = null;

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param count the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @return the threadRanks
     */
    public String[] getThreadRanks() {
        return threadRanks;
    }

    /**
     * @param threadRanks the threadRanks to set
     */
    public void setThreadRanks(String[] threadRanks) {
        this.threadRanks = threadRanks;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for a null array and the elements otherwise; the text before
        // count has no equals sign.
        return "BBSThreadRankRspEntity [" + super.toStringWithoutData() + " count "
                + count + ", threadRanks=" + Arrays.toString(threadRanks)
                + "]";
    }
    
    
}
