/*
 * Carries a list of CreditEntity items as a response built on BaseRspEntity.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.CreditEntity;

import java.util.ArrayList;

public class CreditRankListRspEntity extends BaseRspEntity {
    private static final long serialVersionUID = -1714541965927370502L;
    
    private ArrayList<CreditEntity> creditList = new ArrayList<CreditEntity>();

    public ArrayList<CreditEntity> getCreditList() {
        return creditList;
    }

    public void setCreditList(ArrayList<CreditEntity> creditList) {
        this.creditList = creditList;
    }

    @Override
    public String toString() {
        // Prints only creditList; the inherited BaseRspEntity fields are left out of the text.
        return "CreditRankListRspEntity [creditList=" + creditList + "]";
    }
}
