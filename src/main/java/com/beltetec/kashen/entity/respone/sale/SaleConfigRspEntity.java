/*
 * Wraps a single SaleConfigEntity in a response and prints it after BaseRspEntity's
 * toStringWithoutData text.
 */
package com.beltetec.kashen.entity.respone.sale;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.sale.SaleConfigEntity;

/**
 * 获取优惠－配置回应数据实体类
 * 
 */
public class SaleConfigRspEntity extends BaseRspEntity {
    
    private static final long serialVersionUID = 8206896332582832857L;
    
    /**
     * Has no initializer, so it is null until setSaleConfigEntity runs, and callers reading it
     * before then must handle null.
     */
    private SaleConfigEntity  saleConfigEntity;
    
    public SaleConfigEntity getSaleConfigEntity() {
        return saleConfigEntity;
    }
    
    public void setSaleConfigEntity(SaleConfigEntity saleConfigEntity) {
        this.saleConfigEntity = saleConfigEntity;
    }
    
    @Override
    public String toString() {
        return "SaleConfigRspEntity[" + super.toStringWithoutData() + ",saleConfigEntity="
               + saleConfigEntity + "]";
    }
    
}
