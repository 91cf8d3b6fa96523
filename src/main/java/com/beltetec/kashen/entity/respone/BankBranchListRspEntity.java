/*
 * Holds one page of BankBranchEntity results, a flag saying whether another page follows, and the
 * inherited BaseRspEntity fields.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.BankBranchEntity;

import java.util.ArrayList;

public class BankBranchListRspEntity extends BaseRspEntity {
    private static final long serialVersionUID = -2306483539924142030L;
    
    /**
     * Defaults to false, so a response that never sets it reads as the last page.
     */
    private boolean isHadNext = false;
    private ArrayList<BankBranchEntity> branchList = new ArrayList<BankBranchEntity>();

    public boolean isHadNext() {
        return isHadNext;
    }

    public void setHadNext(boolean isHadNext) {
        this.isHadNext = isHadNext;
    }

    public ArrayList<BankBranchEntity> getBranchList() {
        return branchList;
    }

    public void setBranchList(ArrayList<BankBranchEntity> branchList) {
        // Stores the caller's list reference directly, so later edits to that list show up here,
        // and null replaces the initial empty list.
        this.branchList = branchList;
    }

    @Override
    public String toString() {
        return "BranchListRspEntity [" + super.toStringWithoutData() + ", isHadNext=" + isHadNext + ", branchList="
                + branchList + "]";
    }
}
