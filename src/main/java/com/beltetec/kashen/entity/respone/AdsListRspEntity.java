/*
 * Response holder that carries a list of AdsEntity items on top of the fields inherited from
 * BaseRspEntity.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.AdsEntity;

import java.util.ArrayList;

public class AdsListRspEntity extends BaseRspEntity {
    private static final long serialVersionUID = -554409806047032803L;
    
    /**
     * Starts as an empty list, so getAdsList returns a non-null list until setAdsList is given
     * null.
     */
    private ArrayList<AdsEntity> adsList = new ArrayList<AdsEntity>();

    public ArrayList<AdsEntity> getAdsList() {
        return adsList;
    }

    public void setAdsList(ArrayList<AdsEntity> adsList) {
        this.adsList = adsList;
    }

    @Override
    public String toString() {
        return "AdsListRspEntity [" + super.toStringWithoutData() + ", adsList=" + adsList + "]";
    }
}
