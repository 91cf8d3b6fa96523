/*
 * Response object holding a list of shop types, on top of the status fields inherited from
 * BaseRspEntity.
 */
package com.beltetec.kashen.entity.respone.sale;

import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;
import java.util.List;

public class ShopSaleActivityBankShopTypeListRspEntity extends BaseRspEntity {
    private static final long serialVersionUID = 3820268154463471346L;

    /**
     * Starts as an empty list, so callers can read it or add to it before any setter call; the
     * setter swaps in the given reference, which may be null.
     */
    private List<TypeEntity> shopTypeList = new ArrayList<TypeEntity>();

    /**
     * @return the shopTypeList
     */
    public List<TypeEntity> getShopTypeList() {
        return shopTypeList;
    }

    /**
     * @param shopTypeList
     *            the shopTypeList to set
     */
    public void setShopTypeList(List<TypeEntity> shopTypeList) {
        this.shopTypeList = shopTypeList;
    }

    @Override
    public String toString() {
        return "ShopSaleActivityBankShopTypeListRspEntity ["
                + super.toStringWithoutData() + ", shopTypeList="
                + shopTypeList + "]";
    }

}
