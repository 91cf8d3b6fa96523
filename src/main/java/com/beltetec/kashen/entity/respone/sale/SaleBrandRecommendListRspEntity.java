/*
 * Holds only a list of recommended BrandBankSaleEntity items for a response. The list is exposed
 * through a getter and setter and printed by toString after BaseRspEntity's toStringWithoutData
 * output.
 */
package com.beltetec.kashen.entity.respone.sale;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;

import java.util.ArrayList;

/**
 * 品牌推荐活动列表返回数据实体
 * 
 */
public class SaleBrandRecommendListRspEntity extends BaseRspEntity {
    
    private static final long             serialVersionUID     = -5269362207994283684L;
    
    /**
     * Initialised empty so callers can iterate it without a null check, until the setter assigns
     * something else, including null.
     */
    private ArrayList<BrandBankSaleEntity> brandRecommendList = new ArrayList<BrandBankSaleEntity>();    // 品牌推荐项列表
    
    public ArrayList<BrandBankSaleEntity> getBrandRecommendList() {
        return brandRecommendList;
    }
    
    public void setBrandRecommendList(ArrayList<BrandBankSaleEntity> brandRecommendList) {
        this.brandRecommendList = brandRecommendList;
    }
    
    @Override
    public String toString() {
        return "SaleBrandRecommendListRspEntity[" + super.toStringWithoutData() + "，brandRecommendList="
               + brandRecommendList + "]";
    }
    
}
