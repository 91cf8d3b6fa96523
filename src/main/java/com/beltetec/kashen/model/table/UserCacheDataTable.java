/*
 * Entity mapped by the xUtils DbUtils library to a per-user cache table. Each row holds a cache
 * name, the owning user id, an optional tag, a string payload and numeric time fields. After
 * creating the table, the library runs the execAfterTableCreated SQL, which adds a composite index
 * on cacheName, userId and cacheTag in that order. Because of that order, the index serves lookups
 * that filter on cacheName first. The column-name constants are used by both the annotations and
 * the index SQL, so changing one changes the schema in both places.
 */
package com.beltetec.kashen.model.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

/**
 * 描述 通用缓存数据表信息
 */
@Table(name = UserCacheDataTable.TABLE_NAME, execAfterTableCreated = "CREATE INDEX "
        + UserCacheDataTable.INDEX_NAME + " ON " + UserCacheDataTable.TABLE_NAME + "("
        + UserCacheDataTable.COLUMN_CACHE_NAME + "," + UserCacheDataTable.COLUMN_USER_ID + ","
        + UserCacheDataTable.COLUMN_CACHE_TAG + ")")
public class UserCacheDataTable implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible while the fields stay the
     * same.
     */
    private static final long serialVersionUID = -9217421948441503647L;
    
    /**
     * The annotation takes its table name from here, so a different value points the entity at a
     * different table and index.
     */
    public static final String TABLE_NAME  = "usercachedatav320170620";

    public static final String INDEX_NAME = "index_usercachedatav320170620";
   
    public static final String COLUMN_ID           = "_id";
    
    public static final String COLUMN_CACHE_NAME   = "cacheName";
    
    public static final String COLUMN_CACHE_TIME   = "cacheTime";

    public static final String COLUMN_USER_ID      = "userId";
    
    public static final String COLUMN_CACHE_ARRAY  = "cacheArray";
    
    public static final String COLUMN_CACHE_TAG    = "cacheTag";
    
    public static final String COLUMN_MAX_AGE      = "maxAge";

    public static final String COLUMN_EXPIRES      = "expires";
    
    @Column(column = UserCacheDataTable.COLUMN_ID)
    @Unique
    @Id
    private int    id;
    
    /**
     * cacheName, cacheTime and userId are declared NOT NULL. Saving a row whose cacheName or
     * userId is null breaks that constraint. cacheTime is a primitive and can never be null.
     */
    @Column(column = UserCacheDataTable.COLUMN_CACHE_NAME)
    @NotNull
    private String cacheName;

    @Column(column = UserCacheDataTable.COLUMN_CACHE_TIME)
    @NotNull
    private long   cacheTime;

    @Column(column = UserCacheDataTable.COLUMN_USER_ID)
    @NotNull
    private String userId;
    
    /**
     * cacheArray and cacheTag have no NOT NULL constraint, so either can be stored as null.
     */
    @Column(column = UserCacheDataTable.COLUMN_CACHE_ARRAY)
    private String cacheArray;

    @Column(column = UserCacheDataTable.COLUMN_CACHE_TAG)
    private String cacheTag;
    
    /**
     * maxAge and expires default to 0 when a row is built without calling their setters.
     */
    @Column(column = UserCacheDataTable.COLUMN_MAX_AGE)
    private long   maxAge      = 0L;
    
    @Column(column = UserCacheDataTable.COLUMN_EXPIRES)
    private long   expires     = 0L;

    public String getCacheArray() {
        return cacheArray;
    }

    public String getCacheName() {
        return cacheName;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public long getExpires() {
        return expires;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public String getCacheTag() {
        return cacheTag;
    }

    public String getUserId() {
        return userId;
    }

    public int getId() {
        return id;
    }

    public void setCacheArray(String cacheArray) {
        this.cacheArray = cacheArray;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public void setMaxAge(long maxAge) {
        this.maxAge = maxAge;
    }

    public void setCacheTag(String cacheTag) {
        this.cacheTag = cacheTag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * In the output, id appears as _Id and cacheTag as tag, so log searches need those labels.
     */
    @Override
    public String toString() {
        return "UserCacheDataTable{" + "_Id=" + id + ", cacheName='" + cacheName + '\''
                + ", cacheTime=" + cacheTime + ", userId='" + userId + '\'' + ", cacheArray='"
                + cacheArray + '\'' + ", tag='" + cacheTag + '\'' + ", maxAge=" + maxAge
                + ", expires=" + expires + '}';
    }
    
}
