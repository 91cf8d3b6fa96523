/*
 * Groups a CityEntity, an age TypeEntity, a favorites string, a bank id and an isFirst flag into
 * one Serializable object, with plain accessors and a toString that prints all five.
 */
package com.beltetec.kashen.entity.common;

import java.io.Serializable;

/**
 * 智能排序需要的参数封装
 */
public class CreditSmartParamsEntity implements Serializable {
    
    private static final long serialVersionUID = -2369609764816292616L;
    
    /**
     * cityInfo and ageType start null, unlike the two Strings, which start empty, so callers
     * reading them must expect null.
     */
    private CityEntity        cityInfo         = null;
    private TypeEntity        ageType;
    private String            favoriteList         = "";
    private String            bankId           = "";
    private boolean isFirst = false;
    
    public CityEntity getCityInfo() {
        return cityInfo;
    }
    
    public void setCityInfo(CityEntity cityInfo) {
        this.cityInfo = cityInfo;
    }
    
    public TypeEntity getAgeType() {
        return ageType;
    }
    
    public void setAgeType(TypeEntity ageType) {
        this.ageType = ageType;
    }
    
    public String getFavoriteList() {
        return favoriteList;
    }
    
    public void setFavoriteList(String favoriteList) {
        this.favoriteList = favoriteList;
    }
    
    public String getBankId() {
        return bankId;
    }
    
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * Named isFirst()/setFirst, so bean-style tools see the property as first.
     */
    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    @Override
    public String toString() {
        return "CreditSmartParamsEntity [cityInfo=" + cityInfo + ", ageType=" + ageType + ", favoriteList="
               + favoriteList + ", bankId=" + bankId + ", isFirst=" + isFirst + "]";
    }
    
}
