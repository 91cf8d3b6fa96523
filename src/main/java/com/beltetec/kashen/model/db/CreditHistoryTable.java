/*
 * Maps one row of a local SQLite table of credit records through the xUtils database annotations.
 * Each row ties a credit id to a user, an info string, a creation time, an apply id, an integer
 * status and two URL strings. Column names are the public constants, which the field annotations
 * and the index statement share. The creditId, userId and creditInfo strings start as empty
 * strings rather than null, so a new instance already fills those NOT NULL columns.
 */
package com.beltetec.kashen.model.db;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

@Table(name = CreditHistoryTable.TAB_NAME, execAfterTableCreated = "CREATE INDEX " + CreditHistoryTable.INDEX_NAME + " ON "
        + CreditHistoryTable.TAB_NAME + "(" + CreditHistoryTable.CREDIT_ID + "," + CreditHistoryTable.CREATETIME + ")")
public class CreditHistoryTable implements Serializable {
    private static final long   serialVersionUID = -1089659595536804457L;

    public static final String  INDEX_NAME       = "index_credithistoryv320160905";
    // 表的名字
    public static final String  TAB_NAME         = "credithistoryv320160905";

    /**
     * These are the stored column names. Renaming one changes the schema that new tables get, and
     * existing tables keep the old name.
     */
    public static final String  CREDIT_ID        = "creditId";
    public static final String  USER_ID          = "userId";
    public static final String  CREDIT_INFO      = "creditInfo";
    public static final String  CREATETIME       = "createTime";
    public static final String  STATUS           = "status";
    public static final String  FAILEDURL        = "failedUrl";
    public static final String  PROCESSINGURL    = "processingUrl";
    public static final String  APPLYID          = "applyId";
    public static final String  _ID              = "_id";

    @Id
    @Unique
    @Column(column = _ID)
    private int                 _Id;

    /**
     * creditId is unique and non-null, but it defaults to "". Two rows saved without setting it
     * would both hold "" and break the uniqueness constraint.
     */
    @Column(column = CREDIT_ID)
    @NotNull
    @Unique
    private String              creditId         = "";

    @Column(column = USER_ID)
    @NotNull
    private String              userId           = "";

    /**
     * The "" default keeps the NOT NULL rule satisfied. Calling setCreditInfo(null) removes that
     * protection for the save.
     */
    @Column(column = CREDIT_INFO)
    @NotNull
    private String              creditInfo       = "";

    @Column(column = CREATETIME)
    private long                createTime;

    @Column(column = APPLYID)
    private String              applyId;

    @Column(column = STATUS)
    private int                 status;

    @Column(column = FAILEDURL)
    private String              failedUrl;

    @Column(column = PROCESSINGURL)
    private String              processingUrl;

    public int get_Id() {
        return _Id;
    }

    public void set_Id(int _Id) {
        this._Id = _Id;
    }

    public String getCreditId() {
        return creditId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreditInfo() {
        return creditInfo;
    }

    public void setCreditInfo(String creditInfo) {
        this.creditInfo = creditInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so this returns false for the default value
     * as well as for a null. Any other string, even whitespace such as " ", returns true.
     */
    public boolean hasCreditInfo() {
        return !TextUtils.isEmpty(creditInfo);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFailedUrl() {
        return failedUrl;
    }

    public void setFailedUrl(String failedUrl) {
        this.failedUrl = failedUrl;
    }

    public String getProcessingUrl() {
        return processingUrl;
    }

    public void setProcessingUrl(String processingUrl) {
        this.processingUrl = processingUrl;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    @Override
    public String toString() {
        // Prints every column, including the full creditInfo text and both URLs.
        return "CreditHistoryTable [_Id=" + _Id + ", creditId=" + creditId + ", userId=" + userId + ", creditInfo=" + creditInfo + ", createTime=" + createTime
                + ", applyId=" + applyId + ", status=" + status + ", failedUrl=" + failedUrl + ", processingUrl=" + processingUrl + "]";
    }

}
