/*
 * Bundles the parts of one brand's detail response: the brand record plus three lists of bank
 * sales, recommended brand-bank sales and credit-organization sales, each list defaulting to
 * empty. Getters hand back the stored objects and setters swap in new references, so callers share
 * the lists rather than copies. toString joins the parent's toStringWithoutData text with all four
 * fields.
 */
package com.beltetec.kashen.entity.respone.sale;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.sale.BankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;
import com.beltetec.kashen.entity.sale.CreditOrgSaleEntity;

import java.util.ArrayList;

/**
 * 品牌详情返回数据实体
 */
public class SaleBrandDetailsRspEntity extends BaseRspEntity {
    
    private static final long              serialVersionUID     = -2273680362585130153L;
    
    /**
     * Explicitly null until set, and toString labels it mBrandEntity, the field name, while the
     * accessors are named getBrandEntity and setBrandEntity.
     */
    private BrandEntity                    mBrandEntity         = null;                 // 品牌实体
    private ArrayList<BankSaleEntity>      bankSaleList         = new ArrayList<BankSaleEntity>(); // 银行活动列表
    /**
     * Uses the same BrandBankSaleEntity element type as the list of the same name in
     * SaleBrandRecommendListRspEntity.
     */
    private ArrayList<BrandBankSaleEntity> brandRecommendList   = new ArrayList<BrandBankSaleEntity>(); // 推荐优惠列表
    /**
     * Empty by default like the other two lists, so it stays empty rather than null if the setter
     * is never called.
     */
    private ArrayList<CreditOrgSaleEntity> creditOrgSaleList    = new ArrayList<CreditOrgSaleEntity>(); // 小微等特殊机构
                                                                                                        
    public BrandEntity getBrandEntity() {
        return mBrandEntity;
    }
    
    public void setBrandEntity(BrandEntity mBrandEntity) {
        this.mBrandEntity = mBrandEntity;
    }
    
    public ArrayList<BankSaleEntity> getBankSaleList() {
        return bankSaleList;
    }
    
    public void setBankSaleList(ArrayList<BankSaleEntity> bankSaleList) {
        this.bankSaleList = bankSaleList;
    }
    
    public ArrayList<BrandBankSaleEntity> getBrandRecommendList() {
        return brandRecommendList;
    }
    
    public void setBrandRecommendList(ArrayList<BrandBankSaleEntity> brandRecommendList) {
        this.brandRecommendList = brandRecommendList;
    }
    
    public ArrayList<CreditOrgSaleEntity> getCreditOrgSaleList() {
        return creditOrgSaleList;
    }
    
    public void setCreditOrgSaleList(ArrayList<CreditOrgSaleEntity> creditOrgSaleList) {
        this.creditOrgSaleList = creditOrgSaleList;
    }
    
    @Override
    public String toString() {
        return "SaleBrandDetailsRspEntity[" + super.toStringWithoutData() + ",mBrandEntity="
               + mBrandEntity + ", bankSaleList=" + bankSaleList + ", brandRecommendList="
               + brandRecommendList + ", creditOrgSaleList=" + creditOrgSaleList + "]";
    }
    
}
