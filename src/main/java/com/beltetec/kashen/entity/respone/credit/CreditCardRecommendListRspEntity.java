/*
 * Response carrying recommended credit cards as a list of CreditEntity alongside the shared fields
 * inherited from BaseRspEntity.
 */
package com.beltetec.kashen.entity.respone.credit;

import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

/**
 * 信用卡推荐列表 Entity
 *
 */
public class CreditCardRecommendListRspEntity extends BaseRspEntity {

    private static final long        serialVersionUID       = 5021251515788890407L;

    /**
     * Empty by default. The setter stores the passed list itself without copying, so a later null
     * or shared list shows up in both the getter and toString.
     */
    private ArrayList<CreditEntity> recommendCreditLists = new ArrayList<CreditEntity>();

    public CreditCardRecommendListRspEntity() {
        super();
    }

    public ArrayList<CreditEntity> getRecommendCreditLists() {
        return recommendCreditLists;
    }

    public void setRecommendCreditLists(ArrayList<CreditEntity> recommendCreditLists) {
        this.recommendCreditLists = recommendCreditLists;
    }

    @Override
    public String toString() {
        return "CreditCardRecommendListRspEntity [" + super.toStringWithoutData()
               + "recommendCreditLists=" + recommendCreditLists + "]";
    }

}
