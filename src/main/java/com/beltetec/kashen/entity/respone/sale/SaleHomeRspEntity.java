/*
 * Gathers the seven lists of the sales home response: sales for the user's cards, newest card
 * sales, featured specials, recommended sales, newest online sales, bank-brand hot sales and
 * quick-pay entries. Every list starts empty, so a response that sets only some of them leaves the
 * rest empty rather than null. Getters return the stored lists and setters replace them by
 * reference. toString prints all seven lists after BaseRspEntity's toStringWithoutData text.
 */
package com.beltetec.kashen.entity.respone.sale;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.sale.BankBrandSaleEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.entity.sale.SpecialEntity;

import java.util.ArrayList;

/**
 * 优惠列表首页数据实体类
 * 
 */
public class SaleHomeRspEntity extends BaseRspEntity {
    
    /**
     * Java serialization reads this value when the class is serializable; changing it stops
     * previously serialized instances from loading.
     */
    private static final long             serialVersionUID          = -2554477919870987641L;
    
    /**
     * Four of the seven lists hold BrandBankSaleEntity, while bankBrandSaleList holds
     * BankBrandSaleEntity, a separate type with the words in the other order, so their items
     * cannot be mixed.
     */
    private ArrayList<BrandBankSaleEntity> userBrandSaleList         = new ArrayList<BrandBankSaleEntity>(); // 用户正在使用的卡片的最新优惠
    private ArrayList<BrandBankSaleEntity> newBankBrandSaleList      = new ArrayList<BrandBankSaleEntity>(); // 信用卡最新优惠
    /**
     * Holds SpecialEntity items, the same type listed by SaleSpecialListRspEntity and held by
     * SaleSpecialDetailRspEntity.
     */
    private ArrayList<SpecialEntity>      specialList               = new ArrayList<SpecialEntity>();                        // 首页专题活动
    private ArrayList<BrandBankSaleEntity> recommendBrandSaleList    = new ArrayList<BrandBankSaleEntity>(); // 推荐优惠
    private ArrayList<BrandBankSaleEntity> onlineBrandSaleList       = new ArrayList<BrandBankSaleEntity>(); // 最新线上优惠
    private ArrayList<BankBrandSaleEntity> bankBrandSaleList         = new ArrayList<BankBrandSaleEntity>(); // 银行品牌热门优惠列表
    /**
     * Holds plain strings rather than sale entities, so its items carry no sale fields.
     */
    private ArrayList<String>               quickPayBrandSaleList      = new ArrayList<String>();                        // 快捷支付品牌优惠列表
    
    public ArrayList<BrandBankSaleEntity> getUserBrandSaleList() {
        return userBrandSaleList;
    }
    
    public void setUserBrandSaleList(ArrayList<BrandBankSaleEntity> userBrandSaleList) {
        this.userBrandSaleList = userBrandSaleList;
    }
    
    public ArrayList<BrandBankSaleEntity> getNewBankBrandSaleList() {
        return newBankBrandSaleList;
    }
    
    public void setNewBankBrandSaleList(ArrayList<BrandBankSaleEntity> newBankBrandSaleList) {
        this.newBankBrandSaleList = newBankBrandSaleList;
    }
    
    public ArrayList<SpecialEntity> getSpecialList() {
        return specialList;
    }
    
    public void setSpecialList(ArrayList<SpecialEntity> specialList) {
        this.specialList = specialList;
    }
    
    public ArrayList<BrandBankSaleEntity> getRecommendBrandSaleList() {
        return recommendBrandSaleList;
    }
    
    public void setRecommendBrandSaleList(ArrayList<BrandBankSaleEntity> recommendBrandSaleList) {
        this.recommendBrandSaleList = recommendBrandSaleList;
    }
    
    public ArrayList<BrandBankSaleEntity> getOnlineBrandSaleList() {
        return onlineBrandSaleList;
    }
    
    public void setOnlineBrandSaleList(ArrayList<BrandBankSaleEntity> onlineBrandSaleList) {
        this.onlineBrandSaleList = onlineBrandSaleList;
    }
    
    public ArrayList<BankBrandSaleEntity> getBankBrandSaleList() {
        return bankBrandSaleList;
    }
    
    public void setBankBrandSaleList(ArrayList<BankBrandSaleEntity> bankBrandSaleList) {
        this.bankBrandSaleList = bankBrandSaleList;
    }
    
    public ArrayList<String> getQuickPayBrandSaleList() {
        return quickPayBrandSaleList;
    }
    
    public void setQuickPayBrandSaleList(ArrayList<String> quickPayBrandSaleList) {
        this.quickPayBrandSaleList = quickPayBrandSaleList;
    }
    
    @Override
    public String toString() {
        // Each list is printed through its own toString, so the output grows with every element
        // across all seven lists.
        return "SaleHomeRspEntity[" + super.toStringWithoutData() + ",userBrandSaleList="
               + userBrandSaleList + ", newBankBrandSaleList=" + newBankBrandSaleList
               + ", specialList=" + specialList + ", recommendBrandSaleList="
               + recommendBrandSaleList + ", onlineBrandSaleList=" + onlineBrandSaleList
               + ", bankBrandSaleList=" + bankBrandSaleList + ", quickPayBrandSaleList="
               + quickPayBrandSaleList + "]";
    }
    
}
