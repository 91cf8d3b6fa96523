/*
 * Carries two independent lists of the same loan history entity type: the user's past loans and
 * recommended loans. Each list has its own getter and setter, and toString prints both after the
 * base response text.
 */
package com.beltetec.kashen.entity.respone.loan;

import com.beltetec.kashen.entity.loan.LoanHistoryEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

/**
 * 
 * 借贷历史记录 rsp响应
 * 
 */
public class LoanHistoryListRspEntity extends BaseRspEntity
{
    private static final long serialVersionUID = 24163215679067314L;
    
    /**
     * Starts empty, so callers get an empty list rather than null unless setHistoryList was given
     * null.
     */
    private ArrayList<LoanHistoryEntity> historyList = new ArrayList<LoanHistoryEntity>();  // 历史借款记录
    /**
     * Kept apart from historyList even though it holds the same entity type, so setting one never
     * touches the other.
     */
    private ArrayList<LoanHistoryEntity> recommendLoanList = new ArrayList<LoanHistoryEntity>();  //推荐借款列表
    
    
    public ArrayList<LoanHistoryEntity> getHistoryList()
    {
        // Returns the stored list itself, so additions made by the caller change this response.
        return historyList;
    }
    
    public void setHistoryList(ArrayList<LoanHistoryEntity> historyList)
    {
        this.historyList = historyList;
    }
    
    
    public ArrayList<LoanHistoryEntity> getRecommendLoanList()
    {
        return recommendLoanList;
    }

    public void setRecommendLoanList(ArrayList<LoanHistoryEntity> recommendLoanList)
    {
        this.recommendLoanList = recommendLoanList;
    }

    @Override
    public String toString()
    {
        // Prints historyList and then recommendLoanList, each through the list's own toString.
        return "LoanHistoryListRspEntity [" + super.toStringWithoutData() + ", historyList=" + historyList
                + ", recommendLoanList=" + recommendLoanList + "]";
    }

}
