/*
 * Holds a list of BBSNotifyEntity items for a response, extending BaseRspEntity, with plain
 * get/set access. Its toString builds on the parent's toString, where the sale entities in this
 * package call toStringWithoutData instead.
 */
package com.beltetec.kashen.entity.respone.push;

import com.beltetec.kashen.entity.BBSNotifyEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

/**
 * 卡时代服务器通知返回数据实体类
 * 
 */
public class PushNotifyListRspEntity extends BaseRspEntity {
    
    private static final long        serialVersionUID = -8755131197774617777L;
    /**
     * Starts empty, so a fresh instance returns an empty list rather than null until the setter
     * replaces it.
     */
    private ArrayList<BBSNotifyEntity> notifyList       = new ArrayList<BBSNotifyEntity>();
    
    public ArrayList<BBSNotifyEntity> getNotifyList() {
        return notifyList;
    }
    
    public void setNotifyList(ArrayList<BBSNotifyEntity> notifyList) {
        this.notifyList = notifyList;
    }
    
    @Override
    public String toString() {
        return "PushNotifyListRspEntity [" + super.toString() + ", notifyList=" + notifyList + "]";
    }
    
}
