/*
 * Wraps one cached value and/or a list of values of type T, together with the owning user id, a
 * tag and a cache time, and converts them to and from a UserCacheDataTable row. The table-based
 * constructor rebuilds the entity by parsing the row's JSON text with Gson, and
 * getDbUserTableEntity goes the other way, turning data and dataList into JSON strings. The row
 * keeps only JSON plus a class name, and the constructor decodes with whatever Class<T> it is
 * given, so the same class should be passed both ways.
 */
package com.beltetec.kashen.entity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.beltetec.kashen.model.db.UserCacheDataTable;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 用户缓存数据的实体类
 * <br>类描述:可以缓存单个数据或列表数据到数据库中
 */
public class UserCacheDataEntity<T> implements Serializable {
    
    /** 序列号 */
    private static final long serialVersionUID = 3669094612463290480L;
    /** 日志打印标记 */
    private static final String TAG = "UserCacheDataEntity";
    /** 缓存的时间 */
    private long cacheTime;
    /** 保存ID，标记所属的用户 */
    private String userId;
    /** 缓存数据 */
    private T data;
    /** 分类标记  */
    private String tag;
    /** 列表数据  */
    private ArrayList<T> dataList = null;

    /**
     * 构造函数
     */
    public UserCacheDataEntity() {
        // Leaves every field at its default: data, dataList, userId and tag null, cacheTime 0.
        super();
    }
    
    /**
     * 根据数据库表dbTableEntity来创建实体UserCacheDataEntity
     * @param tclass 实体类Class
     * @param dbTableEntity 从数据库读缓存的缓存的实体数据
     */
    public UserCacheDataEntity(Class<T> tclass, UserCacheDataTable dbTableEntity) {
        // A null row produces the same empty entity as the no-arg constructor.
        if (dbTableEntity != null) {
            // 设置基础数据
            setCacheTime(dbTableEntity.getCacheTime());
            setUserId(dbTableEntity.getUserId());
            // 设置Data数据
            if (dbTableEntity.getCacheData() != null && dbTableEntity.getCacheData().length() > 0) {
                Gson gson = new Gson();
                // Parsing of the single value is outside the try block below, so malformed
                // cacheData makes Gson throw out of the constructor rather than being logged.
                setData(gson.fromJson(dbTableEntity.getCacheData(), tclass));
            }
            
            // 设置Tag数据
            setTag(dbTableEntity.getTag());
            
            // 设置Data列表数据
            if (dbTableEntity.getCacheArray() != null && dbTableEntity.getCacheArray().length() > 0) {
                ArrayList<T> listDataList = null;
                ArrayList<JsonObject> stringRecordsList = null;
                try {
                    // The array is read first as raw JsonObject elements, and each is then
                    // converted with tclass on its own; elements that are not JSON objects, such
                    // as bare strings or numbers, fail at this step.
                    Type type = new TypeToken<ArrayList<JsonObject>>() {
                    }.getType();
                    Gson gson = new Gson();
                    stringRecordsList = gson.fromJson(dbTableEntity.getCacheArray(), type);
                    if (stringRecordsList != null && stringRecordsList.size() > 0) {
                        listDataList = new ArrayList<T>();
                        for (JsonObject string : stringRecordsList) {
                            gson = new Gson();
                            // If a conversion fails partway, the exception is caught below and the
                            // elements already added are kept; for example, a three-element array
                            // whose third element does not fit T leaves a two-element dataList.
                            listDataList.add(gson.fromJson(string, tclass));
                        }
                    }
                } catch (Exception e) {
                    LogController.e(TAG, "create entity from db error," + e.toString());
                }

                // dataList stays null, never empty, when the column is empty, when it parses to no
                // elements, or when parsing fails before the first element.
                if (listDataList != null && listDataList.size() > 0) {
                    dataList = new ArrayList<T>();
                    dataList.addAll(listDataList);
                }
            }
        }
    }
    
    /**
     * cacheTime的Getter方法
     * @return 返回属性cacheTime
     */
    public long getCacheTime() {
        return cacheTime;
    }

    /**
     * cacheTime的Setter方法
     * @param cacheTime 对cacheTime进行赋值
     */
    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    /**
     * userId的Getter方法
     * @return 返回属性userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * userId的Setter方法
     * @param userId 对userId进行赋值
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * data的Getter方法
     * @return 返回属性data
     */
    public T getData() {
        return data;
    }

    /**
     * data的Setter方法
     * @param data 对data进行赋值
     */
    public void setData(T data) {
        this.data = data;
    }

    /**
     * tag的Getter方法
     * @return 返回属性tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * tag的Setter方法
     * @param tag 对tag进行赋值
     */
    public void setTag(String tag) {
        this.tag = tag;
    }
    
    /**
     * 获取数据对应UserCacheDataTable数据
     * @param tclass 实体类Class
     * @return UserCacheDataTable数据
     */
    public UserCacheDataTable getDbUserTableEntity(Class<T> tclass) {
        UserCacheDataTable userTableEntity = new UserCacheDataTable();
        // cacheName is set to tclass's canonical name, but the constructor ignores it and decodes
        // with the class it is handed.
        userTableEntity.setCacheTime(cacheTime);
        userTableEntity.setCacheName(tclass.getCanonicalName());
        userTableEntity.setTag(tag);
        userTableEntity.setUserId(userId);
        
        // 设置Data数据
        if (null != data) {
            Gson gson = new Gson();
            userTableEntity.setCacheData(gson.toJson(data));
        }
        
        // 设置Data列表数据
        if (dataList != null && dataList.size() > 0) {
            Gson gson = new Gson();
            userTableEntity.setCacheArray(gson.toJson(dataList));
        }
        
        return userTableEntity;
    }

    /**
     * dataList的Getter方法
     * @return 返回属性dataList
     */
    public ArrayList<T> getDataList() {
        return dataList;
    }

    /**
     * dataList的Setter方法
     * @param dataList 对dataList进行赋值
     */
    public void setDataList(ArrayList<T> dataList) {
        // 去除空节点
        if (dataList != null && dataList.size() > 0) {
            ArrayList<T> nullList = new ArrayList<T>();
            nullList.add(null);
            // removeAll with a one-element list holding null strips every null entry from the
            // caller's own list, which is then stored by reference, so later changes to it show
            // here; for example, [a, null, b, null] becomes [a, b].
            dataList.removeAll(nullList);
        }
        this.dataList = dataList;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "UserCacheDataEntity [cacheTime=" 
                + cacheTime + ", userId=" + userId + ", data="
                + data + ", tag=" + tag + ", dataList=" + dataList + "]";
    }

    /**
     * expires and maxAge live only on this object and its Java serialization; neither the table
     * constructor nor getDbUserTableEntity reads or writes them, so they are lost on a round trip
     * through the table.
     */
    private long expires;
    private long maxAge;

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(long maxAge) {
        this.maxAge = maxAge;
    }
}
