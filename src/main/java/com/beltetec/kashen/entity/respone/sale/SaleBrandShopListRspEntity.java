/*
 * Carries a shop count and a ShopEntity list for a brand's shop response. The two are set
 * separately and the code never compares them. A count of 12 can therefore sit beside a list of 10
 * entries.
 */
package com.beltetec.kashen.entity.respone.sale;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.sale.ShopEntity;

import java.util.ArrayList;

/**
 * 品牌详情界面－商场返回数据实体
 * 
 */
public class SaleBrandShopListRspEntity extends BaseRspEntity {
    
    private static final long        serialVersionUID = -6009150983954842786L;
    
    /**
     * Defaults to 0 when never set, which toString prints as "shopCount=0".
     */
    private int                      shopCount        = 0;                    // 分店数量
    private ArrayList<ShopEntity> brandShopList    = new ArrayList<ShopEntity>(); // 品牌返回列表信息
    
    public int getShopCount() {
        return shopCount;
    }
    
    public void setShopCount(int shopCount) {
        this.shopCount = shopCount;
    }
    
    public ArrayList<ShopEntity> getBrandShopList() {
        return brandShopList;
    }
    
    public void setBrandShopList(ArrayList<ShopEntity> brandShopList) {
        this.brandShopList = brandShopList;
    }
    
    @Override
    public String toString() {
        return "SaleBrandShopListRspEntity[" + super.toStringWithoutData() + ",shopCount="
               + shopCount + ", brandShopList=" + brandShopList + "]";
    }
    
}
