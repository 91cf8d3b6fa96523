/*
 * Holds a user's real-name verification data: the name and ID number in plain form and in their
 * MD5 fields, a flag for whether the check runs locally, and whether the user is verified.
 */
package com.beltetec.kashen.entity.user;

import java.io.Serializable;

/**
 * 用户实名制实体.
 */
public class UserRealNameEntity implements Serializable {

    private static final long serialVersionUID = 6535281405354950385L;

    /** 是否进行本地实名制校验. */
    private boolean           isLocalCheckIdInfo = false;

    /** 实名制姓名. */
    private String            idName             = "";

    /** 实名制姓名MD5. */
    private String            idNameMd5          = "";

    /** 实名制身份证件号. */
    private String            idcard             = "";

    /** 实名制身份证件号MD5. */
    private String            idcardMd5          = "";

    /** 是否已实名. */
    private boolean           isRealName         = false;

    /**
     * The two boolean fields keep the is prefix in their getters, while their setters drop it:
     * setLocalCheckIdInfo and setRealName.
     */
    public boolean isLocalCheckIdInfo() {
        return isLocalCheckIdInfo;
    }

    public void setLocalCheckIdInfo( boolean isLocalCheckIdInfo ) {
        this.isLocalCheckIdInfo = isLocalCheckIdInfo;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName( String idName ) {
        this.idName = idName;
    }

    public String getIdNameMd5() {
        return idNameMd5;
    }

    public void setIdNameMd5( String idNameMd5 ) {
        this.idNameMd5 = idNameMd5;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard( String idcard ) {
        this.idcard = idcard;
    }

    public String getIdcardMd5() {
        return idcardMd5;
    }

    public void setIdcardMd5( String idcardMd5 ) {
        // Nothing here ties the MD5 fields to the plain ones. Each is set separately, so keeping
        // them consistent is up to the caller.
        this.idcardMd5 = idcardMd5;
    }

    public boolean isRealName() {
        return isRealName;
    }

    public void setRealName( boolean isRealName ) {
        this.isRealName = isRealName;
    }

    @Override
    public String toString() {
        // Prints the plain name and ID number as well as their MD5 fields.
        return "UserRealNameEntity [isLocalCheckIdInfo=" + isLocalCheckIdInfo
                + ", idName='" + idName
                + ", idNameMd5='" + idNameMd5
                + ", idcard='" + idcard
                + ", idcardMd5='" + idcardMd5
                + ", isRealName=" + isRealName
                + "]";
    }

}
