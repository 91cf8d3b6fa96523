/*
 * Carries the details a user supplies when applying: mailing area code, a chosen address, a GPS
 * location, email, marital status and one contact's name and phone. It is a plain serializable
 * bean whose setters store values as given, with a toString for logging.
 */
package com.beltetec.kashen.entity.loan;

import com.beltetec.kashen.entity.common.LocationEntity;

import java.io.Serializable;

/**
 * 用户申请信息实体
 */
public class LCUserApplyEntity implements Serializable {
    /**
     * Codes for marryStatus; the field defaults to the unmarried code "10", and its setter accepts
     * any string, not only these two.
     */
    public static final String MARRY_STATUS_MARRIED = "20";
    public static final String MARRY_STATUS_UNMARRIED = "10";
    private static final long serialVersionUID = -4484797638139048491L;
    /** 通讯地址区域码 */
    private String areaCode = "";
    /** 用户选择的住址 */
    private LocationEntity addressUserSelected = null;
    /** GPS地址 */
    private LocationEntity addressGPS = null;
    /** 邮箱 */
    private String email = "";
    /** 婚姻状况（10-未婚 20-已婚） */
    private String marryStatus = "10";
    /** 联系人姓名 */
    private String contactName = "";
    /** 联系人电话 */
    private String contactPhone = "";

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Both location fields start as null, unlike the string fields, so callers must check them
     * before reading; toString prints "null" for an unset location and otherwise uses
     * LocationEntity's own toString.
     */
    public LocationEntity getAddressUserSelected() {
        return addressUserSelected;
    }

    public void setAddressUserSelected(LocationEntity addressUserSelected) {
        this.addressUserSelected = addressUserSelected;
    }

    public LocationEntity getAddressGPS() {
        return addressGPS;
    }

    public void setAddressGPS(LocationEntity addressGPS) {
        this.addressGPS = addressGPS;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMarryStatus() {
        return marryStatus;
    }

    public void setMarryStatus(String marryStatus) {
        this.marryStatus = marryStatus;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    @Override
    public String toString() {
        return "LCUserApplyEntity [areaCode=" + areaCode + ", addressUserSelected=" + addressUserSelected + ", addressGPS=" + addressGPS + ", email=" + email
                + ", marryStatus=" + marryStatus + ", contactName=" + contactName + ", contactPhone=" + contactPhone + "]";
    }

}
