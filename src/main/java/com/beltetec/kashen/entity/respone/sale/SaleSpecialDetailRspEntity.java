/*
 * Pairs one special's record with its list of BrandBankSaleEntity items for a special-detail
 * response. The record defaults to null and the list to empty. toString prints both after the
 * parent's toStringWithoutData text.
 */
package com.beltetec.kashen.entity.respone.sale;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.entity.sale.SpecialEntity;

import java.util.ArrayList;

/**
 * 专题详情返回数据实体
 *
 */
public class SaleSpecialDetailRspEntity extends BaseRspEntity {
    
    private static final long              serialVersionUID         = 8411665179389988763L;
    
    /**
     * Explicitly null until setSpecialEntity runs, so toString shows "specialEntity=null" for a
     * response that was never filled in.
     */
    private SpecialEntity                  specialEntity             = null;                 // 专题信息
    private ArrayList<BrandBankSaleEntity> brandSaleList            = new ArrayList<BrandBankSaleEntity>(); // 专题活动列表
                                                                     
    public SpecialEntity getSpecialEntity() {
        return specialEntity;
    }
    
    public void setSpecialEntity(SpecialEntity specialEntity) {
        this.specialEntity = specialEntity;
    }
    
    /**
     * Returns the stored list itself, so edits made by the caller persist in this object.
     */
    public ArrayList<BrandBankSaleEntity> getBrandSaleList() {
        return brandSaleList;
    }
    
    public void setBrandSaleList(ArrayList<BrandBankSaleEntity> brandSaleList) {
        this.brandSaleList = brandSaleList;
    }
    
    @Override
    public String toString() {
        return "SaleSpecialDetailRspEntity[" + super.toStringWithoutData() + ",specialEntity="
               + specialEntity + ", brandSaleList=" + brandSaleList + "]";
    }
    
}
