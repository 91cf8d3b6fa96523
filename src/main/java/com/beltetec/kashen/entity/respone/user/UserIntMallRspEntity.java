/*
 * Response entity for the points mall in the personal center: a link string and a list of mall
 * items, added to the BaseRspEntity fields.
 */
package com.beltetec.kashen.entity.respone.user;

import com.beltetec.kashen.entity.common.IntegralMallEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

/**
 * 个人中心返回积分商城实体.
 */
public class UserIntMallRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 948693193039288545L;

    private String  integralMallLink = "";
    
    /**
     * Starts as an empty list, so getList returns non-null unless setList is given null.
     */
    private ArrayList<IntegralMallEntity> list = new ArrayList<IntegralMallEntity>();

    public String getIntegralMallLink() {
        return integralMallLink;
    }

    public void setIntegralMallLink( String integralMallLink ) {
        this.integralMallLink = integralMallLink;
    }

    public ArrayList<IntegralMallEntity> getList() {
        // Returns the held list itself, not a copy, so changes the caller makes show up in this
        // entity.
        return list;
    }

    public void setList( ArrayList<IntegralMallEntity> list ) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "UserIntMallRspEntity ["+super.toStringWithoutData()+", integralMallLink='" + integralMallLink +", list=" + list + "]";
    }

}
