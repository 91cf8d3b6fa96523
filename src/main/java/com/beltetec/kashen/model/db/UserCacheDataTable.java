/*
 * Describes one cached record for the xUtils database layer: a string payload stored per cache
 * name and user, with an optional second-level tag. The annotations map each field to a column
 * named by the constants above. When the table is first created, a composite index is built on
 * cache name, user id and tag.
 */
package com.beltetec.kashen.model.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

/**
 * 用户数据缓存表
 */
@Table(name = UserCacheDataTable.TAB_NAME, execAfterTableCreated = "CREATE INDEX " + UserCacheDataTable.INDEX_NAME + " ON " + UserCacheDataTable.TAB_NAME + "("
        + UserCacheDataTable.CACHE_NAME + "," + UserCacheDataTable.USER_ID + "," + UserCacheDataTable.CACHE_TAG + ")")
public class UserCacheDataTable implements Serializable {

    /**
     * A fixed serialization id keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = -9217421948441503647L;
    
    // 表
    public static final String TAB_NAME = "usercachedatav120150702";
    // 索引
    public static final String INDEX_NAME = "index_" + TAB_NAME;
    
    // id
    public static final String _ID = "_id";
    // 缓存key
    public static final String CACHE_NAME = "cacheName";
    // 缓存内容
    public static final String CACHE_DATA = "cacheData";
    // 缓存数组内容
    public static final String CACHE_ARRAY = "cacheArray";
    // 缓存时间
    public static final String CACHE_TIME = "cacheTime";
    // 用户id
    public static final String USER_ID = "userId";
    //两层缓存时，第二层的缓存名称
    public static final String CACHE_TAG = "cacheTag";
    
    /**
     * The constants double as column names and index columns, so renaming one changes the table
     * layout.
     */
    @Column(column = _ID)
    @Id
    @Unique
    private int _Id;

    /**
     * This is the first column of the composite index, so lookups by cache name alone can still
     * use it.
     */
    @Column(column = CACHE_NAME)
    @NotNull
    private String cacheName;

    @Column(column = CACHE_DATA)
    private String cacheData;

    /**
     * Both payload columns are nullable, and nothing here requires that either one is set.
     */
    @Column(column = CACHE_ARRAY)
    private String cacheArray;

    /**
     * As a primitive this field can never be null; if it is never set it is stored as 0.
     */
    @Column(column = CACHE_TIME)
    @NotNull
    private long cacheTime;

    @Column(column = USER_ID)
    @NotNull
    private String userId;
    
    /**
     * The field name differs from its column name, so queries must use the CACHE_TAG constant
     * rather than "tag".
     */
    @Column(column = CACHE_TAG)
    private String tag;

    public int get_Id() {
        return _Id;
    }

    public void set_Id(int _id) {
        this._Id = _id;
    }

    public String getCacheName() {
        return cacheName;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public String getCacheData() {
        return cacheData;
    }

    public void setCacheData(String cacheData) {
        this.cacheData = cacheData;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCacheArray() {
        return cacheArray;
    }

    public void setCacheArray(String cacheArray) {
        this.cacheArray = cacheArray;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Prints cacheData but not cacheArray.
        return "UserCacheDataTable [_Id=" + _Id + ", cacheName=" + cacheName + ", cacheData=" + cacheData + ", cacheTime=" + cacheTime + ", userId=" + userId
                + ", tag=" + tag + "]";
    }

}
