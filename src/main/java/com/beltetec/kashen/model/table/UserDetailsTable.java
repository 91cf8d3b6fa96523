package com.beltetec.kashen.model.table;

import c.k.b.a.b_2;
import c.k.b.a.e_2;
import c.k.b.a.h_2;
import c.k.b.a.j_2;

import java.io.Serializable;

/**
 * 描述 登录用户详细信息表
 */
@h_2(name = UserDetailsTable.TABLE_NAME)
public class UserDetailsTable implements Serializable {

    /**
     * The class annotation and callers share this constant, so editing it renames the table for
     * all of them at once.
     */
    public static final String TABLE_NAME  = "userdetailsv11_615_190819";

    public static final String COLUMN_ID          = "_id";

    public static final String COLUMN_UID = "uid";

    public static final String COLUMN_USER_INFO  = "userInfo";

    public static final String COLUMN_SIGN_INFO  = "signInfo";

    @b_2(column = UserDetailsTable.COLUMN_ID)
    @j_2
    @e_2
    private int                id;

    @b_2(column = UserDetailsTable.COLUMN_UID)
    @j_2
    private String uid;

    /**
     * userInfo and signInfo start as empty strings. A new row holds null only if a setter passes
     * null.
     */
    @b_2(column = UserDetailsTable.COLUMN_USER_INFO)
    private String             userInfo       = "";

    @b_2(column = UserDetailsTable.COLUMN_SIGN_INFO)
    private String             signInfo       = "";

    public int getId() {
        return id;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public String getUid() {
        return uid;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The label printed is LoginUserDetailsTable, not the class name, so log searches need that
     * label.
     */
    @Override
    public String toString() {
        return "LoginUserDetailsTable{" + "id=" + id + ", uid='" + uid + '\'' + ", userInfo='"
                + userInfo + '\'' + ", signInfo='" + signInfo + '\'' + '}';
    }

}
