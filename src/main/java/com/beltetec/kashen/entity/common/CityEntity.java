package com.beltetec.kashen.entity.common;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 城市信息实体类
 */
public class CityEntity implements Serializable {
    /** 序列号 */
    private static final long serialVersionUID = -8971822962023844738L;
    /** 城市编号*/
    private String cityId;
    /** 百度城市编号*/
    private String baiduCityId;
    /** 城市名称*/
    private String cityName;
    /** 城市纬度*/
    private double latitude;
    /** 城市经度*/
    private double longitude;
    /** 索引*/
    private String charIndex;
    
    /**城市所有拼音的首字母**/
    private String allFirstLetter;
    /**城市名称拼音*/
    private String pinyin;
    
    /**
     * @return 返回 cityId
     */
    public String getCityId() {
        // Null until set. Every string field in this class starts as null.
        return cityId;
    }
    /**
     * @param cityId 要设置的 cityId
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
    
    /**
     * baiduCityId的Getter方法
     * @return 返回属性baiduCityId
     */
    public String getBaiduCityId() {
        return baiduCityId;
    }
    /**
     * baiduCityId的Setter方法
     * @param baiduCityId 对baiduCityId进行赋值
     */
    public void setBaiduCityId(String baiduCityId) {
        this.baiduCityId = baiduCityId;
    }
    /**
     * @return 返回 cityName
     */
    public String getCityName() {
        return cityName;
    }
    /**
     * @param cityName 要设置的 cityName
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    /**
     * @return 返回 latitude
     */
    public double getLatitude() {
        // 0.0 until set, with no range check on either coordinate.
        return latitude;
    }
    /**
     * @param latitude 要设置的 latitude
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    /**
     * @return 返回 longitude
     */
    public double getLongitude() {
        return longitude;
    }
    /**
     * @param longitude 要设置的 longitude
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    /**
     * charIndex的Getter方法
     * @return 返回属性charIndex
     */
    public String getCharIndex() {
        return charIndex;
    }
    /**
     * charIndex的Setter方法
     * @param charIndex 对charIndex进行赋值
     */
    public void setCharIndex(String charIndex) {
        this.charIndex = charIndex;
    }
    
    /**
     * allFirstLetter的Getter方法
     * @return 返回属性allFirstLetter
     */
    public String getAllFirstLetter() {
        return allFirstLetter;
    }
    /**
     * allFirstLetter的Setter方法
     * @param allFirstLetter 对allFirstLetter进行赋值
     */
    public void setAllFirstLetter(String allFirstLetter) {
        this.allFirstLetter = allFirstLetter;
    }
    /**
     * 城市名称是否有效
     * @return true or false
     */
    public boolean hasCityName() {
        // True only for a non-null, non-empty name.
        return !TextUtils.isEmpty(cityName);
    }
    /**
     * 城市拼音首字母是否有效
     * @return true or false
     */
    public boolean hasCityFirstLetter() {
        return !TextUtils.isEmpty(allFirstLetter);
    }
    
    /**
     * 获取城市名称拼音
     * @return 城市名称拼音
     */
    public String getPinyin() {
        return pinyin;
    }
    /**
     * 设置城市名称拼音
     * @param pinyin 城市名称拼音
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
    
    /**
     * cityId是否有效
     * @return true or false
     */
    public boolean hasCityId() {
        // Null and "" both count as missing. equals relies on this.
        return !TextUtils.isEmpty(cityId);
    }
    
    /**
     * baiduCityId是否有效
     * @return true or false
     */
    public boolean hasBaiduCityId() {
        return !TextUtils.isEmpty(baiduCityId);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        // Only cityId counts, compared ignoring case. baiduCityId, name and coordinates are
        // ignored. Entities without a cityId are never equal, not even an instance compared with
        // itself.
        if (null == o
                || !(o instanceof CityEntity)) {
            return false;
        }
        
        CityEntity equalsData = (CityEntity) o;
        return (this.hasCityId()
                && equalsData.hasCityId()
                && cityId.equalsIgnoreCase(equalsData.getCityId()));
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Without a cityId, this falls back to the identity hash, matching equals being false in
        // that case.
        if (hasCityId()) {
            return caseInsensitiveHash(cityId);
        } else {
            return super.hashCode();
        }
    }
    
    private static int caseInsensitiveHash(String s) {
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "CityEntity [cityId="
                + cityId + ", baiduCityId=" + baiduCityId + ", cityName="
                + cityName + ", latitude=" + latitude + ", longitude="
                + longitude + ", charIndex=" + charIndex + ", allFirstLetter=" 
                + allFirstLetter + ", pinyin=" + pinyin + "]";
    }
    
    
}
