/*
 * Wraps a list of TypeEntity bank types returned in a response, with get/set access and a toString
 * built on BaseRspEntity's toStringWithoutData output.
 */
package com.beltetec.kashen.entity.respone.sale;

import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

/**
 * 品牌详情－换卡返回数据实体
 * 
 */
public class SaleBrandBankTypelistRspEntity extends BaseRspEntity {
    
    private static final long         serialVersionUID = 8307364697486357569L;
    
    /**
     * Begins as an empty list; a null passed to the setter replaces it, after which the getter
     * returns null.
     */
    private ArrayList<TypeEntity> bankTypeList     = new ArrayList<TypeEntity>(); // 银行类型列表
    
    public ArrayList<TypeEntity> getBankTypeList() {
        return bankTypeList;
    }
    
    public void setBankTypeList(ArrayList<TypeEntity> bankTypeList) {
        this.bankTypeList = bankTypeList;
    }
    
    @Override
    public String toString() {
        return "SaleBrandBankTypelistRspEntity[" + super.toStringWithoutData() + ",bankTypeList="
               + bankTypeList + "]";
    }
    
}
