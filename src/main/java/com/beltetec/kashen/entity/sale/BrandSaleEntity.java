/*
 * Ties one brand to one bank offer; this is the element type of the brand-offer list in
 * BankBrandSaleEntity. Both references start null.
 */
package com.beltetec.kashen.entity.sale;

import java.io.Serializable;

/**
 * 
 * 品牌优惠实体
 * 
 * 
 */
public class BrandSaleEntity implements Serializable {

    private static final long serialVersionUID = -4329484726196877619L;
    /**
     * 品牌实体
     */
    private BrandEntity brandEntity;
    /**
     * 对应的优惠信息实体
     */
    private BankSaleEntity bankSaleInfo;

    public BrandEntity getBrandEntity() {
        return brandEntity;
    }

    public void setBrandEntity(BrandEntity brandEntity) {
        this.brandEntity = brandEntity;
    }

    public BankSaleEntity getBankSaleInfo() {
        return bankSaleInfo;
    }

    public void setBankSaleInfo(BankSaleEntity bankSaleInfo) {
        this.bankSaleInfo = bankSaleInfo;
    }

    @Override
    public String toString() {
        // Nested entities print through their own toString, so output can be long for brands with
        // many images.
        return "BrandSaleEntity[brandEntity=" + brandEntity + ", bankSaleInfo="
                + bankSaleInfo + "]";
    }

}
