/*
 * Converts between a cached server response and its database row, CacheDataTable. The CacheType
 * enum maps the row's integer type code to one of three payload kinds. The row constructor reads
 * type, time and user id, then parses the stored JSON with Gson into the payload field for that
 * type; getDbTableEntity reverses this by serialising that field back to JSON. Each switch touches
 * only the payload matching cacheType. GLOBAL_CONFIG fills two views of the same JSON, and
 * getDbTableEntity and toString switch on cacheType, so it must be set before either is called.
 */
package com.beltetec.kashen.entity;

import com.beltetec.kashen.entity.respone.GlobalConfigRspEntity;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.beltetec.kashen.entity.respone.CreditProgressBankListRspEntity;
import com.beltetec.kashen.entity.respone.CreditSmartApplyConfigListRspEnity;
import com.beltetec.kashen.entity.respone.common.ConfigGlobalRspEntity;
import com.beltetec.kashen.model.db.CacheDataTable;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.io.Serializable;

/**
 * @description 请求数据缓存实体
 */
public class CacheDataEntity implements Serializable{
    private static final long serialVersionUID = 6244796532287599252L;
    private static final String TAG = "CacheDataEntity";

    /**
     * Each constant carries the integer code stored in the database row; the codes are sparse (3,
     * 7, 9), and -1 marks an unknown type.
     */
    public static enum CacheType {
        UNKNOWN(-1),        
        PROGRESSBANK_LIST(3),
        GLOBAL_CONFIG(7),
        CREDIT_SMARTAPPLY_CONFIG(9);

        /**
         * Package-visible, so getDbTableEntity and isEffective read the code directly rather than
         * through valueOf().
         */
        int value = -1;

        private CacheType(int value) {
            this.value = value;
        }

        /**
         * Returns the stored code; distinct from the enum's built-in static valueOf(String), which
         * looks a constant up by name.
         */
        public int valueOf() {
            return this.value;
        }

        /**
         * Maps a stored code back to a constant; any code other than 3, 7 or 9, such as a row
         * written with 5, falls to default and yields UNKNOWN, never null. A new constant needs
         * its own case here, or its rows load back as UNKNOWN.
         */
        public static CacheType getValue(int value) {
            CacheType getValue = UNKNOWN;
            switch (value) {
                case 3:
                    getValue = PROGRESSBANK_LIST;
                    break;
                case 7:
                    getValue = GLOBAL_CONFIG;
                    break;
                case 9:
                    getValue = CREDIT_SMARTAPPLY_CONFIG;
                    break;
                default:
                    break;
            }
            return getValue;
        }

    }

    /**
     * Left null by the no-arg constructor until setCacheType is called; userId ties the cached row
     * to one user.
     */
    private CacheType cacheType;
    private long cacheTime;
    private String userId;

    /**
     * One payload field per CacheType; only the one matching cacheType is filled from or written
     * to the row.
     */
    private CreditProgressBankListRspEntity progressBankListRspEntity;
    
    private ConfigGlobalRspEntity configGlobalRspEntity = null;
    
    private CreditSmartApplyConfigListRspEnity creditSmartApplyConfigListRspEnity = null; 
    
    public CacheDataEntity(){

    }

    /**
     * A null row leaves every field at its default, including a null cacheType; the row is logged
     * before any parsing.
     */
    public CacheDataEntity(CacheDataTable dbTable) {
        LogController.i(TAG, "init CacheDataEntity from db : " + dbTable);
        if (dbTable != null) {
            // getValue never returns null, so the switch below always has a constant to dispatch
            // on; unknown codes reach default and leave every payload null.
            this.cacheType = CacheType.getValue(dbTable.getCacheType());
            this.cacheTime = dbTable.getCacheTime();
            this.userId = dbTable.getUserId();
            switch (cacheType) {
                case PROGRESSBANK_LIST:
                    // Null or empty stored text skips parsing, leaving the payload null; each case
                    // builds its own Gson instance.
                    if (dbTable.getCacheData() != null && dbTable.getCacheData().length() > 0) {
                        Gson gson = new Gson();
                        this.progressBankListRspEntity = NBSGsonInstrumentation
                                .fromJson(gson, dbTable.getCacheData(), CreditProgressBankListRspEntity.class);
                    }
                    break;
                case GLOBAL_CONFIG:
                    if (dbTable.getCacheData() != null && dbTable.getCacheData().length() > 0) {
                        Gson gson = new Gson();
                        // The same JSON text is parsed twice into two different classes, so after
                        // loading a GLOBAL_CONFIG row both getConfigGlobalRspEntity and
                        // getGlobalConfigRspEntity return data.
                        this.configGlobalRspEntity = NBSGsonInstrumentation
                                .fromJson(gson, dbTable.getCacheData(), ConfigGlobalRspEntity.class);
                        // the older screens' reading of the same config, kept in the same row
                        this.globalConfigRspEntity = NBSGsonInstrumentation
                                .fromJson(gson, dbTable.getCacheData(), GlobalConfigRspEntity.class);
                    }
                    break;
                case CREDIT_SMARTAPPLY_CONFIG:
                    if (dbTable.getCacheData() != null && dbTable.getCacheData().length() > 0) {
                        Gson gson = new Gson();
                        this.creditSmartApplyConfigListRspEnity = NBSGsonInstrumentation
                                .fromJson(gson, dbTable.getCacheData(), CreditSmartApplyConfigListRspEnity.class);
                    }
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Builds a new row on every call; cacheType must be non-null because its code is read
     * directly. When the payload for the type is null, cacheData is never set on the row.
     */
    public CacheDataTable getDbTableEntity() {
        CacheDataTable dbTable = new CacheDataTable();
        dbTable.setCacheTime(cacheTime);
        dbTable.setCacheType(cacheType.value);
        dbTable.setUserId(userId);
        switch (cacheType) {
            case PROGRESSBANK_LIST:
                if (progressBankListRspEntity != null) {
                    Gson gson = new Gson();
                    String jsonStr = NBSGsonInstrumentation.toJson(gson, progressBankListRspEntity);
                    dbTable.setCacheData(jsonStr);
                }
                break;
            case GLOBAL_CONFIG:
                // configGlobalRspEntity wins when both are set; globalConfigRspEntity is written
                // only when the first is null. On reload, both fields are parsed from whichever
                // one string was stored.
                if (configGlobalRspEntity != null || globalConfigRspEntity != null) {
                    Gson gson = new Gson();
                    String jsonStr = NBSGsonInstrumentation.toJson(gson, configGlobalRspEntity != null ? configGlobalRspEntity : globalConfigRspEntity);
                    dbTable.setCacheData(jsonStr);
                }
                break;
            case CREDIT_SMARTAPPLY_CONFIG:
                if (creditSmartApplyConfigListRspEnity != null) {
                    Gson gson = new Gson();
                    String jsonStr = NBSGsonInstrumentation.toJson(gson, creditSmartApplyConfigListRspEnity);
                    dbTable.setCacheData(jsonStr);
                }
                break;

            default:
                break;
        }
        LogController.i(TAG, "create CacheDataEntity  db from entity : " + dbTable);
        return dbTable;
    }

    public CacheType getCacheType() {
        return cacheType;
    }

    public void setCacheType(CacheType cacheType) {
        this.cacheType = cacheType;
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

    /**
     * True only for a non-null type with a non-negative code; a fresh no-arg instance and a row
     * with code 5, which maps to UNKNOWN (-1), both give false.
     */
    public boolean isEffective() {
        return cacheType != null && cacheType.value >= 0;
    }

    public CreditProgressBankListRspEntity getProgressBankListRspEntity() {
        return progressBankListRspEntity;
    }

    public void setProgressBankListRspEntity(CreditProgressBankListRspEntity progressBankListRspEntity) {
        this.progressBankListRspEntity = progressBankListRspEntity;
    }

    public ConfigGlobalRspEntity getConfigGlobalRspEntity() {
        return configGlobalRspEntity;
    }

    public void setConfigGlobalRspEntity(ConfigGlobalRspEntity configGlobalRspEntity) {
        this.configGlobalRspEntity = configGlobalRspEntity;
    }
    
    public CreditSmartApplyConfigListRspEnity getCreditSmartApplyConfigListRspEnity() {
        return creditSmartApplyConfigListRspEnity;
    }

    public void setCreditSmartApplyConfigListRspEnity(
            CreditSmartApplyConfigListRspEnity creditSmartApplyConfigListRspEnity) {
        this.creditSmartApplyConfigListRspEnity = creditSmartApplyConfigListRspEnity;
    }

    /**
     * Prints only the payload matching cacheType; for GLOBAL_CONFIG only configGlobalRspEntity
     * appears, not globalConfigRspEntity.
     */
    @Override
    public String toString() {
        String resultStr = "";

        switch (cacheType) {
            case PROGRESSBANK_LIST:
                resultStr = "CacheDataEntity [cacheType=" + cacheType + ", cacheTime=" + cacheTime + ", userId=" + userId
                        + ", progressBankListRspEntity=" + progressBankListRspEntity + "]";
                break;
            case GLOBAL_CONFIG:
                resultStr = "CacheDataEntity [cacheType=" + cacheType + ", cacheTime=" + cacheTime + ", userId=" + userId
                        + ", configGlobalRspEntity=" + configGlobalRspEntity + "]";
                break;
            case CREDIT_SMARTAPPLY_CONFIG:
                resultStr = "CacheDataEntity [cacheType=" + cacheType + ", cacheTime=" + cacheTime + ", userId=" + userId
                        + ", creditSmartApplyConfigListRspEnity=" + creditSmartApplyConfigListRspEnity + "]";
                break;
                default:
                    resultStr = "CacheDataEntity [cacheType=" + cacheType + ", cacheTime=" + cacheTime + ", userId=" + userId;
                    break;
        }

        return resultStr;
    }

    /**
     * Second view of GLOBAL_CONFIG data, filled by the row constructor next to
     * configGlobalRspEntity and used by getDbTableEntity when configGlobalRspEntity is null.
     */
    private GlobalConfigRspEntity globalConfigRspEntity;

    public GlobalConfigRspEntity getGlobalConfigRspEntity() {
        return globalConfigRspEntity;
    }

    public void setGlobalConfigRspEntity(GlobalConfigRspEntity globalConfigRspEntity) {
        this.globalConfigRspEntity = globalConfigRspEntity;
    }
}
