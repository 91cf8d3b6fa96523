/*
 * Carries the BrandBankSaleEntity list of a sale search response, with get/set access and a
 * toString that prefixes BaseRspEntity's toStringWithoutData text.
 */
package com.beltetec.kashen.entity.respone.sale;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;

import java.util.ArrayList;

/**
 * 活动搜索列表返回数据实体
 * 
 */
public class SaleBrandSaleListRspEntity extends BaseRspEntity {
    
    private static final long             serialVersionUID     = 2785696188776869839L;
    
    private ArrayList<BrandBankSaleEntity> brandSaleList = new ArrayList<BrandBankSaleEntity>(); // 相关品牌活动列表
    
    /**
     * Returns the live list, not a copy, so adding to it alters this response object.
     */
    public ArrayList<BrandBankSaleEntity> getBrandSaleList() {
        return brandSaleList;
    }
    
    public void setBrandSaleList(ArrayList<BrandBankSaleEntity> brandSaleList) {
        this.brandSaleList = brandSaleList;
    }
    
    @Override
    public String toString() {
        return "SaleBrandSaleListRspEntity[" + super.toStringWithoutData() + "，brandSaleList="
               + brandSaleList + "]";
    }
    
}
