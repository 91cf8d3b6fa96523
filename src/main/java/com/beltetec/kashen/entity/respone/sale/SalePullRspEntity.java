/*
 * Carries one BrandBankSaleEntity list for a pull response, with get/set access and a toString
 * that prefixes BaseRspEntity's toStringWithoutData text.
 */
package com.beltetec.kashen.entity.respone.sale;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;

import java.util.ArrayList;

/**
 * 品牌、商场、卡时代服务器通知返回实体
 * 
 */
public class SalePullRspEntity extends BaseRspEntity {
    
    private static final long              serialVersionUID = -7112566797125634818L;
    
    /**
     * Has the same name and element type as the lists in SaleBrandSaleListRspEntity and
     * SaleSpecialDetailRspEntity; it starts empty and is replaced by reference through the setter.
     */
    private ArrayList<BrandBankSaleEntity> brandSaleList    = new ArrayList<BrandBankSaleEntity>(); // 品牌银行优惠列表
                                                                                                    
    public ArrayList<BrandBankSaleEntity> getBrandSaleList() {
        return brandSaleList;
    }
    
    public void setBrandSaleList(ArrayList<BrandBankSaleEntity> brandSaleList) {
        this.brandSaleList = brandSaleList;
    }
    
    @Override
    public String toString() {
        return "SalePullRspEntity[" + super.toStringWithoutData() + "，brandSaleList="
               + brandSaleList + "]";
    }
    
}
