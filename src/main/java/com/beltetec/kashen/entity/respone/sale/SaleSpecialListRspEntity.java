/*
 * Wraps a list of SpecialEntity items for a special-list response, with get/set access and a
 * toString built on BaseRspEntity's toStringWithoutData.
 */
package com.beltetec.kashen.entity.respone.sale;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.sale.SpecialEntity;

import java.util.ArrayList;

/**
 * 专题列表返回实体
 * 
 */
public class SaleSpecialListRspEntity extends BaseRspEntity {
    
    private static final long         serialVersionUID            = 7524938779785149087L;
    
    /**
     * Starts empty; assigning null through the setter leaves getSpecialList returning null and
     * toString printing "specialList=null".
     */
    private ArrayList<SpecialEntity>  specialList                 = new ArrayList<SpecialEntity>();                        // 专题列表
    
    public ArrayList<SpecialEntity> getSpecialList() {
        return specialList;
    }
    
    public void setSpecialList(ArrayList<SpecialEntity> specialList) {
        this.specialList = specialList;
    }
    
    @Override
    public String toString() {
        return "SaleSpecialListRspEntity[" + super.toStringWithoutData() + ",specialList="
               + specialList + "]";
    }
    
}
