/*
 * Holds the data for filling in application forms: the applicant's own contact details, employer
 * details and a second contact, plus an update time and a sync flag. Gson maps the short JSON keys
 * named in @SerializedName onto the longer field names. Equality and hashing cover only the
 * fourteen form strings, so two copies that differ just in updateTime or isSync count as equal.
 * clone makes a field-by-field copy that can be edited without touching the original.
 */
package com.beltetec.kashen.entity.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 申请表助手信息实体.
 */
public class UserFormAssistantEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = -3520785126299197648L;

    /**
     * Every string field starts as an empty string rather than null. With no explicit constructor,
     * Gson builds the object through the implicit no-arg one, so a key absent from the JSON leaves
     * this empty default in place.
     */
    @SerializedName("name")
    private String            userName            = "";

    @SerializedName("idCard")
    private String            userIdCard          = "";

    @SerializedName("mobile")
    private String            userMobile          = "";

    @SerializedName("telephone")
    private String            userTelephone       = "";

    @SerializedName("zip")
    private String            userZip             = "";

    @SerializedName("address")
    private String            userAddress         = "";

    /**
     * The comPany fields are read from the orgName, department, orgTelephone and orgAddress keys,
     * so renaming a JSON key means changing the annotation, not the field name.
     */
    @SerializedName("orgName")
    private String            comPanyName         = "";

    @SerializedName("department")
    private String            comPanyDepartment   = "";

    @SerializedName("orgTelephone")
    private String            comPanyTelephone    = "";

    @SerializedName("orgAddress")
    private String            comPanyAddress      = "";

    /**
     * The four otherContact fields describe a second person and are read from the contact,
     * contactMobile, contactZip and contactOrgAddress keys.
     */
    @SerializedName("contact")
    private String            otherContact        = "";

    @SerializedName("contactMobile")
    private String            otherContactMobile  = "";

    @SerializedName("contactZip")
    private String            otherContactZip     = "";

    @SerializedName("contactOrgAddress")
    private String            otherContactOrgAddress = "";

    /** 更新时间. */
    private long              updateTime          = 0;

    /** 是否已同步. false - 尚未同步; true - 已经同步 */
    private boolean           isSync              = false;

    /**
     * Getters and setters store and return the reference as given, with no null check, so a setter
     * can put null into a field that starts out empty.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName( String userName ) {
        this.userName = userName;
    }

    public String getUserIdCard() {
        return userIdCard;
    }

    public void setUserIdCard( String userIdCard ) {
        this.userIdCard = userIdCard;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile( String userMobile ) {
        this.userMobile = userMobile;
    }

    public String getUserTelephone() {
        return userTelephone;
    }

    public void setUserTelephone( String userTelephone ) {
        this.userTelephone = userTelephone;
    }

    public String getUserZip() {
        return userZip;
    }

    public void setUserZip( String userZip ) {
        this.userZip = userZip;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress( String userAddress ) {
        this.userAddress = userAddress;
    }

    public String getComPanyName() {
        return comPanyName;
    }

    public void setComPanyName( String comPanyName ) {
        this.comPanyName = comPanyName;
    }

    public String getComPanyDepartment() {
        return comPanyDepartment;
    }

    public void setComPanyDepartment( String comPanyDepartment ) {
        this.comPanyDepartment = comPanyDepartment;
    }

    public String getComPanyTelephone() {
        return comPanyTelephone;
    }

    public void setComPanyTelephone( String comPanyTelephone ) {
        this.comPanyTelephone = comPanyTelephone;
    }

    public String getComPanyAddress() {
        return comPanyAddress;
    }

    public void setComPanyAddress( String comPanyAddress ) {
        this.comPanyAddress = comPanyAddress;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime( long updateTime ) {
        this.updateTime = updateTime;
    }

    /**
     * The setter drops the is prefix: the field isSync is written through setSync and read through
     * isSync().
     */
    public boolean isSync() {
        return isSync;
    }

    public void setSync( boolean isSync ) {
        this.isSync = isSync;
    }

    public String getOtherContact() {
        return otherContact;
    }

    public void setOtherContact( String otherContact ) {
        this.otherContact = otherContact;
    }

    public String getOtherContactMobile() {
        return otherContactMobile;
    }

    public void setOtherContactMobile( String otherContactMobile ) {
        this.otherContactMobile = otherContactMobile;
    }

    public String getOtherContactZip() {
        return otherContactZip;
    }

    public void setOtherContactZip( String otherContactZip ) {
        this.otherContactZip = otherContactZip;
    }

    public String getOtherContactOrgAddress() {
        return otherContactOrgAddress;
    }

    public void setOtherContactOrgAddress( String otherContactOrgAddress ) {
        this.otherContactOrgAddress = otherContactOrgAddress;
    }

    /**
     * Compares all fourteen form strings null-safely and ignores updateTime and isSync. For
     * example, two entities with identical form fields but updateTime 100 and 200 are equal.
     */
    @Override
    public boolean equals( Object o ) {
        if ( this == o )
            return true;
        // Using getClass rather than instanceof means a subclass instance is never equal to a
        // plain instance, even when all fields match.
        if ( o == null || getClass() != o.getClass() ) {
            return false;
        }
        
        UserFormAssistantEntity userFormAssistantEntity = (UserFormAssistantEntity) o;
        // Each check follows one pattern: a non-null field must equal the other's, and a null
        // field matches only null. The first mismatch returns false.
        if ( userName != null ? !userName.equals( userFormAssistantEntity.userName )
                : userFormAssistantEntity.userName != null ) {
            return false;
        }
        if ( userIdCard != null ? !userIdCard.equals( userFormAssistantEntity.userIdCard )
                : userFormAssistantEntity.userIdCard != null ) {
            return false;
        }
        if ( userMobile != null ? !userMobile.equals( userFormAssistantEntity.userMobile )
                : userFormAssistantEntity.userMobile != null ) {
            return false;
        }
        if ( userTelephone != null ? !userTelephone.equals( userFormAssistantEntity.userTelephone )
                : userFormAssistantEntity.userTelephone != null ) {
            return false;
        }
        if ( userZip != null ? !userZip.equals( userFormAssistantEntity.userZip )
                : userFormAssistantEntity.userZip != null ) {
            return false;
        }
        if ( userAddress != null ? !userAddress.equals( userFormAssistantEntity.userAddress )
                : userFormAssistantEntity.userAddress != null ) {
            return false;
        }
        if ( comPanyName != null ? !comPanyName.equals( userFormAssistantEntity.comPanyName )
                : userFormAssistantEntity.comPanyName != null ) {
            return false;
        }
        if ( comPanyDepartment != null ? !comPanyDepartment.equals( userFormAssistantEntity.comPanyDepartment )
                : userFormAssistantEntity.comPanyDepartment != null ) {
            return false;
        }
        if ( comPanyTelephone != null ? !comPanyTelephone.equals( userFormAssistantEntity.comPanyTelephone )
                : userFormAssistantEntity.comPanyTelephone != null ) {
            return false;
        }
        if ( comPanyAddress != null ? !comPanyAddress.equals( userFormAssistantEntity.comPanyAddress )
                : userFormAssistantEntity.comPanyAddress != null ) {
            return false;
        }
        if ( otherContact != null ? !otherContact.equals( userFormAssistantEntity.otherContact )
                : userFormAssistantEntity.otherContact != null ) {
            return false;
        }
        if ( otherContactMobile != null ? !otherContactMobile.equals( userFormAssistantEntity.otherContactMobile )
                : userFormAssistantEntity.otherContactMobile != null ) {
            return false;
        }
        if ( otherContactZip != null ? !otherContactZip.equals( userFormAssistantEntity.otherContactZip )
                : userFormAssistantEntity.otherContactZip != null ) {
            return false;
        }
        // The last field's result is returned directly, so reaching here means the thirteen
        // earlier fields already matched.
        return otherContactOrgAddress != null ? otherContactOrgAddress
                .equals( userFormAssistantEntity.otherContactOrgAddress )
                : userFormAssistantEntity.otherContactOrgAddress == null;
    }

    /**
     * Hashes the same fourteen form fields that equals compares.
     */
    @Override
    public int hashCode() {
        // Objects.hash accepts null values, so the null fields that equals allows do not throw
        // here. Changing the field list in either method means changing it in both.
        return Objects.hash( userName, userIdCard, userMobile, userTelephone, userZip, userAddress, comPanyName,
                comPanyDepartment, comPanyTelephone, comPanyAddress, otherContact, otherContactMobile,
                otherContactZip, otherContactOrgAddress );
    }

    @Override
    public String toString() {
        // Unlike equals, the printout includes updateTime and isSync, so two equal entities can
        // print differently.
        return "UserFormAssistantEntity ["
                + "userName='" + userName
                + ", userIdCard='" + userIdCard
                + ", userMobile='" + userMobile
                + ", userTelephone='" + userTelephone
                + ", userZip='" + userZip
                + ", userAddress='" + userAddress
                + ", comPanyName='" + comPanyName
                + ", comPanyDepartment='" + comPanyDepartment
                + ", comPanyTelephone='" + comPanyTelephone
                + ", comPanyAddress='" + comPanyAddress
                + ", otherContact='" + otherContact
                + ", otherContactMobile='" + otherContactMobile
                + ", otherContactZip='" + otherContactZip
                + ", otherContactOrgAddress='" + otherContactOrgAddress
                + ", updateTime=" + updateTime
                + ", isSync=" + isSync
                + "]";
    }

    /**
     * Object.clone copies each field, so the copy shares the same String instances. Strings are
     * immutable, so calling setters on the copy leaves the original untouched.
     */
    @Override
    public UserFormAssistantEntity clone() {
        UserFormAssistantEntity user = null;
        try {
            // Because the class implements Cloneable, super.clone does not throw here. The catch
            // is present only because the checked exception is declared.
            user = (UserFormAssistantEntity) super.clone();
        } catch ( CloneNotSupportedException e ) {
            e.printStackTrace();
        }
        // If the exception were ever caught, user would stay null and null would be returned.
        return user;
    }
}
