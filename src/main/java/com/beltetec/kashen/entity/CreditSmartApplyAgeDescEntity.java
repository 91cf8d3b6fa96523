/*
 * Holds an age TypeEntity together with two TypeEntity lists, favoriteList and favoriteAllList, as
 * a serializable bean. ageType starts null and both lists start empty. The setters replace the
 * list references exactly as given.
 */
package com.beltetec.kashen.entity;

import com.beltetec.kashen.entity.common.TypeEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @description 年龄条件筛选条目实体类
 */
public class CreditSmartApplyAgeDescEntity implements Serializable{
    private static final long serialVersionUID = 4123901903228873197L;
    
    private TypeEntity ageType = null;
    private ArrayList<TypeEntity> favoriteList = new ArrayList<TypeEntity>();
    private ArrayList<TypeEntity> favoriteAllList = new ArrayList<TypeEntity>();
    
    public TypeEntity getAgeType() {
        return ageType;
    }

    public void setAgeType(TypeEntity ageType) {
        this.ageType = ageType;
    }

    public ArrayList<TypeEntity> getFavoriteList() {
        return favoriteList;
    }

    public void setFavoriteList(ArrayList<TypeEntity> favoriteList) {
        this.favoriteList = favoriteList;
    }

    public ArrayList<TypeEntity> getFavoriteAllList() {
        return favoriteAllList;
    }

    public void setFavoriteAllList(ArrayList<TypeEntity> favoriteAllList) {
        this.favoriteAllList = favoriteAllList;
    }

    /**
     * Prints ageType and favoriteList only, so favoriteAllList does not show in logs.
     */
    @Override
    public String toString() {
        return "CreditSmartApplyAgeDescEntity [ageType=" + ageType + ", favoriteList=" + favoriteList + "]";
    }
    
}
