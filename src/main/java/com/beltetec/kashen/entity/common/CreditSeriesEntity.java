/*
 * A serializable value holder for one card series: its id, name, short description, apply URL,
 * highlight text and an application count, with getters, setters and a toString that prints every
 * field.
 */
package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class CreditSeriesEntity implements Serializable {

    /**
     * Fixed so that serialized instances still load after the class is recompiled; changing it
     * makes data saved earlier fail to deserialize.
     */
    private static final long serialVersionUID = -6190526716456193659L;

    /** 系列卡ID */
    private String            creditSeriesId   = "";

    /** 申请次数 */
    private int               creditSeriesApplyCount = 0;

    /** 系列卡简述 */
    private String            creditSeriesDesc = "";

    /** 系列卡名称 */
    private String            creditSeriesName = "";

    /** 系列卡申请URL */
    private String            creditSeriesUrl  = "";

    /** 系列卡亮点 */
    private String            creditSeriesSpecialinfo = "";

    
    public String getCreditSeriesId() {
        return creditSeriesId;
    }

    
    /**
     * No null check, so a null replaces the "" default and toString then prints "null" for this
     * field; the same holds for every String setter here.
     */
    public void setCreditSeriesId(String creditSeriesId) {
        this.creditSeriesId = creditSeriesId;
    }

    
    public int getCreditSeriesApplyCount() {
        return creditSeriesApplyCount;
    }

    
    /**
     * Any int is stored as given, including zero or a negative count; nothing here counts
     * applications up.
     */
    public void setCreditSeriesApplyCount(int creditSeriesApplyCount) {
        this.creditSeriesApplyCount = creditSeriesApplyCount;
    }

    
    public String getCreditSeriesDesc() {
        return creditSeriesDesc;
    }

    
    public void setCreditSeriesDesc(String creditSeriesDesc) {
        this.creditSeriesDesc = creditSeriesDesc;
    }

    
    public String getCreditSeriesName() {
        return creditSeriesName;
    }

    
    public void setCreditSeriesName(String creditSeriesName) {
        this.creditSeriesName = creditSeriesName;
    }

    
    public String getCreditSeriesUrl() {
        return creditSeriesUrl;
    }

    
    public void setCreditSeriesUrl(String creditSeriesUrl) {
        this.creditSeriesUrl = creditSeriesUrl;
    }

    
    public String getCreditSeriesSpecialinfo() {
        return creditSeriesSpecialinfo;
    }

    
    public void setCreditSeriesSpecialinfo(String creditSeriesSpecialinfo) {
        this.creditSeriesSpecialinfo = creditSeriesSpecialinfo;
    }


    @Override
    public String toString() {
        // Joins all six fields in declaration order, with the count printed as a decimal number.
        return "CreditSeriesEntity [creditSeriesId=" + creditSeriesId + ", creditSeriesApplyCount="
                + creditSeriesApplyCount + ", creditSeriesDesc=" + creditSeriesDesc
                + ", creditSeriesName=" + creditSeriesName + ", creditSeriesUrl=" + creditSeriesUrl
                + ", creditSeriesSpecialinfo=" + creditSeriesSpecialinfo + "]";
    }
}
