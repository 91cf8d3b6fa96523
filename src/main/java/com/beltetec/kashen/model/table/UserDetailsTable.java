/*
 * Entity mapped by xUtils DbUtils to a table of detail records for a logged-in user. Each row is
 * keyed by a unique uid and holds userInfo and signInfo strings, which default to empty.
 */
package com.beltetec.kashen.model.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

/**
 * 描述 登录用户详细信息表
 */
@Table(name = UserDetailsTable.TABLE_NAME)
public class UserDetailsTable implements Serializable {

    /**
     * The annotation takes its table name from here, so a different value maps the entity to a
     * different table.
     */
    public static final String TABLE_NAME  = "userdetailsv11_615_190819";

    public static final String COLUMN_ID          = "_id";

    public static final String COLUMN_UID = "uid";

    public static final String COLUMN_USER_INFO  = "userInfo";

    public static final String COLUMN_SIGN_INFO  = "signInfo";

    /**
     * Primary-key column _id.
     */
    @Column(column = UserDetailsTable.COLUMN_ID)
    @Unique
    @Id
    private int                id;

    /**
     * UNIQUE rejects a second row with the same non-null uid. SQLite still allows several rows
     * whose uid is null.
     */
    @Column(column = UserDetailsTable.COLUMN_UID)
    @Unique
    private String uid;

    /**
     * Both text fields start as "", so a new row stores an empty string unless a setter assigns
     * null.
     */
    @Column(column = UserDetailsTable.COLUMN_USER_INFO)
    private String             userInfo       = "";

    @Column(column = UserDetailsTable.COLUMN_SIGN_INFO)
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

    @Override
    public String toString() {
        // The log prefix is LoginUserDetailsTable, not the class name.
        return "LoginUserDetailsTable{" + "id=" + id + ", uid='" + uid + '\'' + ", userInfo='"
                + userInfo + '\'' + ", signInfo='" + signInfo + '\'' + '}';
    }

}
