/*
 * Bundles one credit card detail response on top of the BaseRspEntity fields. It holds the main
 * CreditEntity, a second recommended CreditEntity, and two CreditDescEntity lists, one for
 * features and one for descriptions. The two entity fields start null, while both lists start
 * empty. Callers therefore must null-check the entities but can iterate the lists directly. Every
 * setter stores the given reference without copying.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.CreditDescEntity;
import com.beltetec.kashen.entity.common.CreditEntity;

import java.util.ArrayList;

public class CreditDetailsRspEntity extends BaseRspEntity {
    private static final long serialVersionUID = -2756230538274046991L;
    
    private CreditEntity creditEntity;
    /**
     * Kept separate from creditEntity and null on its own; setting one never touches the other.
     */
    private CreditEntity recommendCreditEntity;
    private ArrayList<CreditDescEntity> creditFeatureList = new ArrayList<CreditDescEntity>();
    private ArrayList<CreditDescEntity> creditDescList = new ArrayList<CreditDescEntity>();
    
    public CreditEntity getRecommendCreditEntity() {
        return recommendCreditEntity;
    }

    public void setRecommendCreditEntity(CreditEntity recommendCreditEntity) {
        this.recommendCreditEntity = recommendCreditEntity;
    }

    public CreditEntity getCreditEntity() {
        return creditEntity;
    }

    public void setCreditEntity(CreditEntity creditEntity) {
        this.creditEntity = creditEntity;
    }

    public ArrayList<CreditDescEntity> getCreditFeatureList() {
        return creditFeatureList;
    }
    
    public void setCreditFeatureList(ArrayList<CreditDescEntity> creditFeatureList) {
        this.creditFeatureList = creditFeatureList;
    }
    
    public ArrayList<CreditDescEntity> getCreditDescList() {
        return creditDescList;
    }
    
    public void setCreditDescList(ArrayList<CreditDescEntity> creditDescList) {
        this.creditDescList = creditDescList;
    }

    /**
     * Joins the inherited toStringWithoutData text with all four fields, so a null entity appears
     * as "null" and an empty list as "[]".
     */
    @Override
    public String toString() {
        return "CreditSeriesDetailsRspEntity [" + super.toStringWithoutData() + ", creditEntity="
                + creditEntity + ", recommendCreditEntity=" + recommendCreditEntity
                + ", creditFeatureList=" + creditFeatureList + ", creditDescList=" + creditDescList
                + ", saleList=]";
    }
}
