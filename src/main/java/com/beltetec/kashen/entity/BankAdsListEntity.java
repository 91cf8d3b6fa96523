/*
 * Groups one bank with the list of ads shown for it, as a serializable bean with plain accessors.
 * bankEntity starts null while adsLists starts as an empty list. Callers can therefore iterate the
 * ads without a null check, unless setAdsLists was given null.
 */
package com.beltetec.kashen.entity;

import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.BankEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @description 银行以及银行对应广告数据实体
 */
public class BankAdsListEntity implements Serializable{

    private static final long serialVersionUID = -4672754588234314639L;
    
    private BankEntity bankEntity = null;
    private ArrayList<AdsEntity> adsLists = new ArrayList<AdsEntity>();
    
    public BankEntity getBankEntity() {
        return bankEntity;
    }
    
    public void setBankEntity(BankEntity bankEntity) {
        this.bankEntity = bankEntity;
    }
    
    public ArrayList<AdsEntity> getAdsLists() {
        return adsLists;
    }
    
    public void setAdsLists(ArrayList<AdsEntity> adsLists) {
        this.adsLists = adsLists;
    }

    @Override
    public String toString() {
        return "BankAdsListEntity [bankEntity=" + bankEntity + ", adsLists=" + adsLists + "]";
    }
    
}
