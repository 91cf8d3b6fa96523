/*
 * Holds a page of CreditEntity items, a separate total count and a has-next flag, on top of the
 * BaseRspEntity fields.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.CreditEntity;

import java.util.ArrayList;

public class CreditListRspEntity extends BaseRspEntity {
    private static final long serialVersionUID = 1652111647619689833L;
    
    /**
     * Set independently of creditList, and nothing here keeps it equal to creditList.size(). For
     * example, a page of 10 items can report a count of 200.
     */
    private int creditCount = 0;
    /**
     * Defaults to false, so an unset response reads as having no further page.
     */
    private boolean isHadNext = false;
    private ArrayList<CreditEntity> creditList = new ArrayList<CreditEntity>();

    public int getCreditCount() {
        return creditCount;
    }

    public void setCreditCount(int creditCount) {
        this.creditCount = creditCount;
    }

    public boolean isHadNext() {
        return isHadNext;
    }

    public void setHadNext(boolean isHadNext) {
        this.isHadNext = isHadNext;
    }

    public ArrayList<CreditEntity> getCreditList() {
        return creditList;
    }

    public void setCreditList(ArrayList<CreditEntity> creditList) {
        this.creditList = creditList;
    }

    @Override
    public String toString() {
        return "CreditListRspEntity [" + super.toStringWithoutData() + ", creditCount="
                + creditCount + ", isHadNext=" + isHadNext + ", creditList=" + creditList + "]";
    }
}
