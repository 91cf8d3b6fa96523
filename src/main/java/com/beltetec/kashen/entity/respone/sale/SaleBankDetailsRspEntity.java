/*
 * Carries one bank's details in a response: the bank record, a brand count, a share link string
 * and a list of brand-bank sale entries. Each field is set and read on its own, and nothing ties
 * brandCount to the size of brandBankSaleList.
 */
package com.beltetec.kashen.entity.respone.sale;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;

import java.util.ArrayList;

/**
 * 银行详情返回数据实体
 * 
 */
public class SaleBankDetailsRspEntity extends BaseRspEntity {
    
    /**
     * Java serialization reads this value when the class is serializable; changing it stops
     * previously serialized instances from loading.
     */
    private static final long             serialVersionUID      = -5446118030394419911L;
    
    /**
     * Has no initializer, so it stays null until setBankInfo is called, and toString then prints
     * "bankInfo=null".
     */
    private BankEntity                    bankInfo;                                        // 银行信息
    private int                           brandCount            = 0;                       // 品牌数量
    private String                        shareUrl              = "";                      // 分享url
    private ArrayList<BrandBankSaleEntity> brandBankSaleList = new ArrayList<BrandBankSaleEntity>();       // 品牌-银行活动列表
    
    public BankEntity getBankInfo() {
        return bankInfo;
    }
    
    public void setBankInfo(BankEntity bankInfo) {
        this.bankInfo = bankInfo;
    }
    
    public int getBrandCount() {
        return brandCount;
    }
    
    public void setBrandCount(int brandCount) {
        this.brandCount = brandCount;
    }
    
    public String getShareUrl() {
        return shareUrl;
    }
    
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
    
    /**
     * Returns the stored list itself rather than a copy, so changes made by the caller show up in
     * this object.
     */
    public ArrayList<BrandBankSaleEntity> getBrandBankSaleList() {
        return brandBankSaleList;
    }
    
    public void setBrandBankSaleList(ArrayList<BrandBankSaleEntity> brandBankSaleList) {
        this.brandBankSaleList = brandBankSaleList;
    }
    
    @Override
    public String toString() {
        // Uses the parent's toStringWithoutData, not toString, and then appends all four fields of
        // this class.
        return "SaleBankDetailsRspEntity[" + super.toStringWithoutData() + ",bankInfo=" + bankInfo
               + ", brandCount=" + brandCount + ", shareUrl=" + shareUrl + ", brandBankSaleList="
               + brandBankSaleList + "]";
    }
    
}
