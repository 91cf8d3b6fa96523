/*
 * Holds one shop with every sale that applies to it, plus a flag saying whether the full list is
 * shown expanded. It is Serializable and filled through setters.
 */
package com.beltetec.kashen.entity;

import com.beltetec.kashen.entity.common.ShopEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <br>类描述:指定某店铺下所有适用的优惠活动
 */
public class ShopSaleActivityEntity implements Serializable{
    
    private static final long serialVersionUID = 869226381320857899L;
    
    /** 店铺信息 */
    private ShopEntity shopInfo = null;
    
    /** boolean 是否展开状态显示所有数据 */
    private boolean isShowAll = false ;
    
    /** list 优惠列表 */
    private ArrayList<SaleEntity> saleList = new ArrayList<SaleEntity>();

    public boolean isShowAll() {
        return isShowAll;
    }

    /**
     * Pure display state set by callers; nothing in this class reads it to limit saleList.
     */
    public void setShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

    public ShopEntity getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopEntity shopInfo) {
        this.shopInfo = shopInfo;
    }

    public ArrayList<SaleEntity> getSaleList() {
        return saleList;
    }

    public void setSaleList(ArrayList<SaleEntity> saleList) {
        this.saleList = saleList;
    }

    /**
     * Leaves out the expanded flag, printing only the shop and the sale list.
     */
    @Override
    public String toString() {
        return "ShopSaleActivityEntity [shopInfo=" + shopInfo + ", saleList=" + saleList + "]";
    }


}
