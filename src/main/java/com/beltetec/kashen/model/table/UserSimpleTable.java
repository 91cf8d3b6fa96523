/*
 * Entity mapped by xUtils DbUtils to a summary table for a logged-in user. It holds a unique uid
 * plus buid, userName, phone, token and loginTime. Every string field starts as "" and loginTime
 * starts at 0. equals compares every field except id but skips any null string on this side.
 * hashCode uses only loginTime so that objects equals accepts always share a hash.
 */
package com.beltetec.kashen.model.table;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

/**
 * 描述 登录用户简要信息表
 */
@Table(name = UserSimpleTable.TABLE_NAME)
public class UserSimpleTable implements Serializable {

    public static final String TABLE_NAME  = "usersimplev1_602_180326";

    public static final String COLUMN_ID        = "_id";

    public static final String COLUMN_UID       = "uid";

    public static final String COLUMN_BUID      = "buid";

    public static final String COLUMN_USER_NAME = "userName";

    public static final String COLUMN_PHONE     = "phone";

    public static final String COLUMN_TOKEN     = "token";

    public static final String COLUMN_LOGIN_TIME = "loginTime";

    @Column(column = UserSimpleTable.COLUMN_ID)
    @Unique
    @Id
    private int    id;

    @Column(column = UserSimpleTable.COLUMN_UID)
    @Unique
    private String uid;

    /**
     * Besides the Java default, the column default "" fills buid for rows inserted without a value
     * for it.
     */
    @Column(column = UserSimpleTable.COLUMN_BUID, defaultValue = "")
    private String buid          = "";

    @Column(column = UserSimpleTable.COLUMN_USER_NAME)
    private String userName      = "";

    @Column(column = UserSimpleTable.COLUMN_PHONE)
    private String phone     = "";

    @Column(column = UserSimpleTable.COLUMN_TOKEN)
    private String token         = "";

    @Column(column = UserSimpleTable.COLUMN_LOGIN_TIME)
    private long   loginTime     = 0L;

    public String getBuid() {
        return buid;
    }

    public int getId() {
        return id;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    /**
     * A null string field on this object is skipped and matches whatever the other holds, while a
     * non-null field must be equal. For example, if this uid is null and the other's is "7", the
     * uid check passes. id is never compared, so two rows with different _id values but the same
     * other fields are equal.
     */
    @Override
    public boolean equals(Object object) {
        if(object == null || !(object instanceof UserSimpleTable)) {
            return false;
        }

        UserSimpleTable inTable = (UserSimpleTable) object;
        if (uid != null && !uid.equals(inTable.getUid())) {
            return false;
        }
        if (buid != null && !buid.equals(inTable.getBuid())) {
            return false;
        }
        if (userName != null && !userName.equals(inTable.getUserName())) {
            return false;
        }
        if (phone != null && !phone.equals(inTable.getPhone())) {
            return false;
        }
        if (token != null && !token.equals(inTable.getToken())) {
            return false;
        }
        // loginTime is checked last. Reaching true means every earlier check passed.
        if (loginTime != inTable.getLoginTime()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only loginTime is hashed, because equals lets a null string field match any value.
     */
    @Override
    public int hashCode() {
        // The high 32 bits are folded into the low 32, as Long.hashCode does. For example,
        // loginTime 0x100000001 gives 0x100000001 ^ 1 = 0x100000000, which truncates to 0.
        return (int) (loginTime ^ (loginTime >>> 32));
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns false both when uid is null and when it is "".
     */
    public boolean hasUid() {
        return !TextUtils.isEmpty(uid);
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // The output uses the prefix LoginUserSimpleTable and labels phone as phoneNumber.
        return "LoginUserSimpleTable{" + "id=" + id + ", uid='" + uid + '\'' + ", buid='" + buid
                + '\'' + ", userName='" + userName + '\'' + ", phoneNumber='" + phone + '\''
                + ", token='" + token + '\'' + ", loginTime=" + loginTime + '}';
    }

}
