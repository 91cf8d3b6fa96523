/*
 * Pairs one sale brand with one recommended sale activity for it, as a Serializable holder. Both
 * start null and are set independently through setters.
 */
package com.beltetec.kashen.entity;

import java.io.Serializable;

/**
 * 优惠品牌及推荐优惠
 */
public class SaleBrandRecommendEntity implements Serializable{
    
    private static final long serialVersionUID = -8251436201093754636L;
    
    /** 品牌信息 */
    private SaleBrandEntity saleBrandInfo = null;
    
    /** 优惠信息 */
    private SaleActivityEntity saleActivityInfo = null;

    public SaleBrandEntity getSaleBrandInfo() {
        return saleBrandInfo;
    }

    public void setSaleBrandInfo(SaleBrandEntity saleBrandInfo) {
        this.saleBrandInfo = saleBrandInfo;
    }

    public SaleActivityEntity getSaleActivityInfo() {
        return saleActivityInfo;
    }

    public void setSaleActivityInfo(SaleActivityEntity saleActivityInfo) {
        this.saleActivityInfo = saleActivityInfo;
    }

    /**
     * Prints null for a part not yet set, otherwise that object's own toString.
     */
    @Override
    public String toString() {
        return "SaleBrandRecommendEntity [saleBrandInfo=" + saleBrandInfo + ", saleActivityInfo="
                + saleActivityInfo + "]";
    }

}
