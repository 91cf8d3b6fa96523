/*
 * Maps one row of a local SQLite cache table through the xUtils database annotations. Each row
 * holds a string payload tagged with a numeric cache type, the time it was stored and a user id.
 * The table name and every column name come from the public constants, which the field annotations
 * and the index statement both reference.
 */
package com.beltetec.kashen.model.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

/**
 * Runs once, right after the table is first created. The index leads with cacheType, then
 * cacheTime, then userId, so SQLite can use it for queries that filter on cacheType alone or on
 * cacheType with the later columns.
 */
@Table(name = CacheDataTable.TAB_NAME, execAfterTableCreated = "CREATE INDEX " + CacheDataTable.INDEX_NAME + " ON "
        + CacheDataTable.TAB_NAME + "(" + CacheDataTable.CACHE_TYPE + "," + CacheDataTable.CACHE_TIME + ","
        + CacheDataTable.USER_ID + ")")
public class CacheDataTable implements Serializable {
    private static final long   serialVersionUID = 471405117639516395L;

    public static final String  INDEX_NAME       = "index_cachedatav320141229";
    // 表的名字
    public static final String  TAB_NAME         = "cachedatav320141229";

    /**
     * These strings are the real column names. Changing one changes the schema, so a table already
     * created under the old name will no longer match.
     */
    public static final String  _ID              = "_id";
    public static final String  CACHE_TYPE       = "cacheType";
    public static final String  CACHE_DATA       = "cacheData";
    public static final String  CACHE_TIME       = "cacheTime";
    public static final String  USER_ID          = "userId";

    @Id
    @Unique
    @Column(column = _ID)
    private int                 _Id;

    @Column(column = CACHE_TYPE)
    @NotNull
    private int                 cacheType;

    @Column(column = CACHE_DATA)
    private String              cacheData;

    @Column(column = CACHE_TIME)
    @NotNull
    private long                cacheTime;

    @Column(column = USER_ID)
    @NotNull
    private String              userId;

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public int getCacheType() {
        return cacheType;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCacheData() {
        return cacheData;
    }

    public void setCacheData(String cacheData) {
        this.cacheData = cacheData;
    }

    public int get_Id() {
        return _Id;
    }

    public void set_Id(int _Id) {
        this._Id = _Id;
    }

    @Override
    public String toString() {
        // Prints every column, including the whole cacheData string, which may be long.
        return "CacheDataTable [_Id=" + _Id + ", cacheType=" + cacheType + ", cacheData=" + cacheData + ", cacheTime=" + cacheTime + ", userId="
                + userId + "]";
    }

}
