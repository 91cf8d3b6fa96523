/*
 * Holds a page of BankEntity items, a has-next flag and a total count, on top of the inherited
 * BaseRspEntity fields.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.BankEntity;

import java.util.ArrayList;

public class CreditProgressBankListRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 4327769564611133193L;

    private ArrayList<BankEntity> bankList = new ArrayList<BankEntity>();
    /**
     * Defaults to true, so a response that never calls setHadNext reads as having more pages to
     * fetch.
     */
    private boolean isHadNext = true;
    /**
     * Stays 0 until it is set, and it is not derived from the size of bankList.
     */
    private int totalCount = 0;

    public ArrayList<BankEntity> getBankList() {
        return bankList;
    }

    public void setBankList(ArrayList<BankEntity> bankList) {
        this.bankList = bankList;
    }

    public boolean isHadNext() {
        return isHadNext;
    }

    public void setHadNext(boolean isHadNext) {
        this.isHadNext = isHadNext;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        return "CreditProgressBankListRspEntity [" + super.toStringWithoutData() + ", bankList="
                + bankList + ", isHadNext=" + isHadNext + ", totalCount=" + totalCount + "]";
    }
}
