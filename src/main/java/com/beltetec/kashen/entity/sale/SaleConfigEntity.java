/*
 * Bundles three configuration lists: brand types, the banks offering brand deals, and credit card
 * organisations. Each list starts empty and is exposed directly, with no sorting or filtering.
 */
package com.beltetec.kashen.entity.sale;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.TypeEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 优惠品牌类型和信用卡组织相关数据配置实体
 * 
 *
 */
public class SaleConfigEntity implements Serializable {

    private static final long serialVersionUID = -1476432873266498518L;

    /**
     * 品牌类型数组
     */
    private ArrayList<TypeEntity> brandTypeList = new ArrayList<TypeEntity>();
    /**
     * 品牌所属银行数组
     */
    private ArrayList<BankEntity> brandBankList = new ArrayList<BankEntity>();
    /**
     * 信用卡组织数组
     */
    private ArrayList<TypeEntity> creditOrgList = new ArrayList<TypeEntity>();

    /**
     * Getters return the stored lists themselves, so callers that add or remove items change this
     * configuration; setters keep the caller's list by reference.
     */
    public ArrayList<TypeEntity> getBrandTypeList() {
        return brandTypeList;
    }

    public void setBrandTypeList(ArrayList<TypeEntity> brandTypeList) {
        this.brandTypeList = brandTypeList;
    }

    public ArrayList<BankEntity> getBrandBankList() {
        return brandBankList;
    }

    public void setBrandBankList(ArrayList<BankEntity> brandBankList) {
        this.brandBankList = brandBankList;
    }

    public ArrayList<TypeEntity> getCreditOrgList() {
        return creditOrgList;
    }

    public void setCreditOrgList(ArrayList<TypeEntity> creditOrgList) {
        this.creditOrgList = creditOrgList;
    }

    @Override
    public String toString() {
        // Each list prints through ArrayList.toString, so entries appear in insertion order, each
        // rendered by its own toString.
        return "SaleConfigEntity[brandTypeList=" + brandTypeList + ", brandBankList="
                + brandBankList + ", creditOrgList=" + creditOrgList + "]";
    }

}
