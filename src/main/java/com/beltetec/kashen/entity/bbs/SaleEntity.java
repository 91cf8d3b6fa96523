/*
 * Carries one discount offer's platform, location, time window, content and header image as a
 * serializable bean that callers set and read field by field. platformType tells a bank offer
 * (SALE_PLATFORM_TYPE_BANK) from a merchant offer (SALE_PLATFORM_TYPE_COMMERCE); its default of 0
 * matches neither until a value is set.
 */
package com.beltetec.kashen.entity.bbs;

import java.io.Serializable;

/** 优惠信息实体类. */
public class SaleEntity implements Serializable {
    
    /** 序列化ID. */
    private static final long serialVersionUID = -3366457622890864582L;
    /** 平台类型：银行. */
    public static final int SALE_PLATFORM_TYPE_BANK = 1;
    /** 平台类型：商户. */
    public static final int SALE_PLATFORM_TYPE_COMMERCE = 2;
    /** 平台类型. */
    private int platformType = 0;
    /** 平台ID. */
    private String platformId = "";
    /** 平台名称. */
    private String platformName = "";
    /** 数量. */
    private int count = 0;
    /** 省份ID. */
    private String provinceId = "";
    /** 城市ID. */
    private String cityId = "";
    /** 开始时间. */
    private long startTime = 0;
    /** 结束时间. */
    private long endTime = 0;
    /** 内容. */
    private String content;
    /** 头图链接. */
    private String headPicUrl = "";
    
    public String getCityId() {
        return cityId;
    }

    public String getContent() {
        // Unlike the other strings, content has no empty-string default, so this returns null
        // until setContent is called.
        return content;
    }

    public int getCount() {
        return count;
    }
    public long getEndTime() {
        // endTime is stored as given; nothing here compares it with startTime.
        return endTime;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public int getPlatformType() {
        return platformType;
    }
    public String getProvinceId() {
        return provinceId;
    }
    public long getStartTime() {
        return startTime;
    }
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(int count) {
        this.count = count;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setPlatformType(int platformType) {
        // Any int is kept as is, including values other than the two SALE_PLATFORM_TYPE constants.
        this.platformType = platformType;
    }
    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    @Override
    public String toString() {
        // content prints as "null" when it was never set.
        return "SaleEntity{" + "platformType=" + platformType + ", platformId='" + platformId + '\'' + ", platformName='" + platformName + '\'' + ", count=" + count + ", provinceId='" + provinceId + '\'' + ", cityId='" + cityId + '\'' + ", startTime=" + startTime + ", endTime=" + endTime + ", content='" + content + '\'' + ", headPicUrl='" + headPicUrl + '\'' + '}';
    }
    
}
