/*
 * Groups one bank with the brand offers it backs: the bank's details, a brand total, and a list of
 * brand-offer pairs, each tying a brand to its bank offer. Fields are plain holders and nothing in
 * them is derived.
 */
package com.beltetec.kashen.entity.sale;

import com.beltetec.kashen.entity.common.BankEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 银行优惠和品牌优惠信息集合
 * 
 *
 */
public class BankBrandSaleEntity implements Serializable {
    private static final long serialVersionUID = -7955144136922929741L;
    /**
     * 银行信息
     */
    private BankEntity bankInfo = null;
    /**
     * 品牌总数量
     */
    private int brandCount = 0;

    /**
     * 各个品牌的优惠信息
     */
    private ArrayList<BrandSaleEntity> bankSaleList = new ArrayList<BrandSaleEntity>();

    public BankEntity getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankEntity bankInfo) {
        this.bankInfo = bankInfo;
    }

    public int getBrandCount() {
        return brandCount;
    }

    /**
     * brandCount is stored as given; nothing here keeps it equal to the list size, so a count of 0
     * can sit beside a non-empty list.
     */
    public void setBrandCount(int brandCount) {
        this.brandCount = brandCount;
    }

    /**
     * Returns the list itself, so adding to it changes this entity; the setter stores the caller's
     * list by reference the same way and can replace the empty default with null.
     */
    public ArrayList<BrandSaleEntity> getBankSaleList() {
        return bankSaleList;
    }

    public void setBankSaleList(ArrayList<BrandSaleEntity> bankSaleList) {
        this.bankSaleList = bankSaleList;
    }

    @Override
    public String toString() {
        return "BankBrankSaleEntity[bankInfo=" + bankInfo
                + ", brandCount=" + brandCount
                + ", bankSaleList=" + bankSaleList + "]";
    }

}
