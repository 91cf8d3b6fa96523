/*
 * Holds one page of CreditHistoryEntity records, a flag telling whether more pages remain, and the
 * inherited BaseRspEntity fields.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.CreditHistoryEntity;

import java.util.ArrayList;

public class CreditHistoryListRspEntity extends BaseRspEntity {
    private static final long serialVersionUID = -144631364736382070L;

    /**
     * Defaults to false; isHadNext and setHadNext together form the bean property named hadNext.
     */
    private boolean isHadNext = false;

    /**
     * 申卡记录实体类
     */
    private ArrayList<CreditHistoryEntity> creditHistoryList = new ArrayList<CreditHistoryEntity>();

    public boolean isHadNext() {
        return isHadNext;
    }

    public void setHadNext(boolean isHadNext) {
        this.isHadNext = isHadNext;
    }

    public ArrayList<CreditHistoryEntity> getCreditHistoryList() {
        return creditHistoryList;
    }

    public void setCreditHistoryList(ArrayList<CreditHistoryEntity> creditHistoryList) {
        // Keeps the passed reference as it is, so null replaces the initial empty list.
        this.creditHistoryList = creditHistoryList;
    }

    @Override
    public String toString() {
        return "CreditHistoryListRspEntity [" + super.toStringWithoutData() + ", isHadNext="
                + isHadNext + ", creditHistoryList=" + creditHistoryList + "]";
    }
}
