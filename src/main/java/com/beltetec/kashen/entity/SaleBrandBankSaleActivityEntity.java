/*
 * Groups a list of sale activities under one bank, as a Serializable holder filled through
 * setters.
 */
package com.beltetec.kashen.entity;

import com.beltetec.kashen.entity.common.BankEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 银行某品牌下多个品牌优惠活动
 */
public class SaleBrandBankSaleActivityEntity implements Serializable{
    
    private static final long serialVersionUID = -2386528241124753578L;
    
    /** 银行信息 */
    private BankEntity bankInfo = null;
    
    /** list 优惠列表 */
    private ArrayList<SaleActivityEntity> saleActivityList = new ArrayList<SaleActivityEntity>();

    public BankEntity getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankEntity bankInfo) {
        this.bankInfo = bankInfo;
    }

    /**
     * Returns the live list, which is empty until set; setSaleActivityList may replace it with any
     * list, including null.
     */
    public ArrayList<SaleActivityEntity> getSaleActivityList() {
        return saleActivityList;
    }

    public void setSaleActivityList(ArrayList<SaleActivityEntity> saleActivityList) {
        this.saleActivityList = saleActivityList;
    }

    /**
     * Delegates to the bank's and each activity's toString for their parts.
     */
    @Override
    public String toString() {
        return "SaleBrandBankSaleActivityEntity [bankInfo=" + bankInfo + ", saleActivityList="
                + saleActivityList + "]";
    }
    
}
