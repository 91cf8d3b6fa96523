/*
 * Pairs one brand with the offers each bank gives on it, the reverse of the bank-to-brands
 * grouping in BankBrandSaleEntity; fields are set and read directly with no checks.
 */
package com.beltetec.kashen.entity.sale;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>
 * 品牌的银行优惠信息 <p>
 *
 * 品牌的银行优惠对应的优惠数据结构
 *
 *
 */
public class BrandBankSaleEntity implements Serializable {
    private static final long serialVersionUID = -5760075095789394483L;

    /**
     * 品牌信息
     */
    private BrandEntity brandEntity = null;

    /**
     * 该品牌的所有银行的优惠信息
     */
    private ArrayList<BankSaleEntity> bankSaleList = new ArrayList<BankSaleEntity>();

    public BrandEntity getBrandEntity() {
        return brandEntity;
    }

    public void setBrandEntity(BrandEntity brandEntity) {
        this.brandEntity = brandEntity;
    }

    /**
     * Returns the live list, which starts empty; a setter call with null replaces it, so callers
     * iterating it should expect either.
     */
    public ArrayList<BankSaleEntity> getBankSaleList() {
        return bankSaleList;
    }

    public void setBankSaleList(ArrayList<BankSaleEntity> bankSaleList) {
        this.bankSaleList = bankSaleList;
    }

    @Override
    public String toString() {
        return "BrandAndBankSaleEntity[brandEntity=" + brandEntity
                + ", bankSaleList=" + bankSaleList + "]";
    }

}
