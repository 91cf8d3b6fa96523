/*
 * Carries a list of CreditSmartApplyAgeDescEntity items as a response built on BaseRspEntity.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.CreditSmartApplyAgeDescEntity;

import java.util.ArrayList;

public class CreditSmartApplyConfigListRspEnity extends BaseRspEntity {

    private static final long serialVersionUID = -6796476153068567967L;

    /**
     * Starts empty rather than null, so callers can iterate it before any setter runs;
     * setAgeDescList swaps in the given reference without copying it.
     */
    private ArrayList<CreditSmartApplyAgeDescEntity> ageDescList = new ArrayList<CreditSmartApplyAgeDescEntity>();

    public ArrayList<CreditSmartApplyAgeDescEntity> getAgeDescList() {
        return ageDescList;
    }

    public void setAgeDescList(ArrayList<CreditSmartApplyAgeDescEntity> ageDescList) {
        this.ageDescList = ageDescList;
    }

    @Override
    public String toString() {
        return "CreditSmartApplyConfigListRspEnity [ageDescList=" + ageDescList + "]";
    }
}
