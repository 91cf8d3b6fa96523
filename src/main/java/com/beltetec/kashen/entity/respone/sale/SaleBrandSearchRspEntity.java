/*
 * Wraps the BrandEntity list of a brand search response, with get/set access and a toString built
 * on BaseRspEntity's toStringWithoutData.
 */
package com.beltetec.kashen.entity.respone.sale;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;

import java.util.ArrayList;

/**
 * 品牌搜索返回数据实体
 * 
 */
public class SaleBrandSearchRspEntity extends BaseRspEntity {
    
    private static final long         serialVersionUID = -1658192917450144477L;
    
    /**
     * Empty by default; the setter stores whatever reference it gets, so passing null there makes
     * getBrandList return null.
     */
    private ArrayList<BrandEntity> brandList        = new ArrayList<BrandEntity>(); // 品牌列表
                                                                                    
    public ArrayList<BrandEntity> getBrandList() {
        return brandList;
    }
    
    public void setBrandList(ArrayList<BrandEntity> brandList) {
        this.brandList = brandList;
    }
    
    @Override
    public String toString() {
        return "SaleBrandSearchRspEntity[" + super.toStringWithoutData() + ",brandList="
               + brandList + "]";
    }
    
}
