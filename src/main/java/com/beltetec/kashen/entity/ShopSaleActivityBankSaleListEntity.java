/*
 * Groups the sales a bank offers at a given shop: one bank plus its sale list, Serializable and
 * filled through setters.
 */
package com.beltetec.kashen.entity;

import com.beltetec.kashen.entity.common.BankEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <br>类描述:指定某店铺下银行优惠活动
 */
public class ShopSaleActivityBankSaleListEntity implements Serializable{
    
    private static final long serialVersionUID = 517480616901240199L;
    
    /** 银行信息 */
    private BankEntity bankInfo = null;
    
    /** 优惠列表 */
    private ArrayList<SaleEntity> saleList = new ArrayList<SaleEntity>();

    public BankEntity getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankEntity bankInfo) {
        this.bankInfo = bankInfo;
    }

    /**
     * The list starts empty and is returned as is, so additions made by callers change this
     * entity; a setter call may replace it, even with null.
     */
    public ArrayList<SaleEntity> getSaleList() {
        return saleList;
    }

    public void setSaleList(ArrayList<SaleEntity> saleList) {
        this.saleList = saleList;
    }

    @Override
    public String toString() {
        return "ShopSaleActivityBankSaleListEntity [bankInfo=" + bankInfo + ", saleList="
                + saleList + "]";
    }

}
