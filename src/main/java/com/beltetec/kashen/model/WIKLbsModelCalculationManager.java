/*
 * Classifies the user's recent movement into one of three types from stored location points, and
 * caches the result both in fields and in WIKConfigManager. init and calculationCurrentModel reuse
 * the stored type while WIKDateUtils.isXTimeInterval accepts the time of the last calculation
 * against a ten-minute interval. Otherwise calculationCurrentModelByData reloads four reference
 * points from WIKDbManager and compares city codes and distance. The reference points are static
 * fields shared with any caller of the static getters, and only a new calculation refreshes them.
 */
package com.beltetec.kashen.model;

import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

/**
 * 用户LBS行为模型计算
 * 
 *
 */
public class WIKLbsModelCalculationManager {
    
    private static final String   TAG                     = "WIKLbsModelCalculationManager";
    
    private static WIKLbsModelCalculationManager mInstance                       = null;
    
    /**
     * The int value is what gets persisted. 0, the field default, stands for no stored type, and
     * the cache checks require at least STATIC_DEFAULT's value of 1.
     */
    public static enum UserLbsType {
        STATIC_DEFAULT(1),
        STATIC_MOVE(2),
        TRAVEL(3);
        
        int value = 0;
        UserLbsType(int value){
            this.value = value;
        }
    }
    
    /**
     * Passed as the interval for each day's nearest-location lookup.
     */
    private static long DEFAULT_INTERVAL_HALF         = 2 * 60 * 60 * 1000;             // 2小时
    /**
     * Sets how far back the point used for the distance check is taken: 3 hours before now.
     */
    private static long DEFAULT_INTERVAL_IN_DAY       = 3 * 60 * 60 * 1000;             // 3小时
    /**
     * A distance from today's point to the 3-hours-ago point at or above this gives STATIC_MOVE.
     */
    private static double DEFAULT_DISTANCE_MOVE          = 2000;
    /**
     * Interval handed to isXTimeInterval when deciding whether the stored result is reused instead
     * of recalculated.
     */
    private static long DEFAULT_CALCULATION_INTERVAL  = 10 * 60 * 1000;                 // 10分钟更新一次
    
    // 参与计算的基准点
    private static LocationEntity locationToday              = null;
    /**
     * Only calculationCurrentModelByData fills these reference points. They are null until the
     * first calculation in this process, and any of them may stay null when the database has no
     * point for that time.
     */
    private static LocationEntity locationYesterday          = null;
    private static LocationEntity locationBeforeYesterday    = null;
    private static LocationEntity locationCurrentXTimeAgo    = null;
    
    public static LocationEntity getLocationToday() {
        return locationToday;
    }

    public static LocationEntity getLocationYesterday() {
        return locationYesterday;
    }

    public static LocationEntity getLocationBeforeYesterday() {
        return locationBeforeYesterday;
    }

    public static LocationEntity getLocationCurrentXTimeAgo() {
        return locationCurrentXTimeAgo;
    }

    public static WIKLbsModelCalculationManager getInstance() {
        if (mInstance == null) {
            mInstance = new WIKLbsModelCalculationManager();
        }
        return mInstance;
    }
    
    /**
     * mLastCalculationType holds the enum value as an int so it can be compared directly with the
     * persisted one.
     */
    private UserLbsType mUserLbsTypeCurrent         = UserLbsType.STATIC_DEFAULT;
    private long        mTimeLastCalculation       = 0;
    private int         mLastCalculationType       = 0;
    
    private WIKLbsModelCalculationManager(){}
    
    public void init(){
        LogController.i(TAG, "init()");
        // These keys must match the ones written in calculationCurrentModel and
        // calculationCurrentModelByData.
        mLastCalculationType = WIKConfigManager.getInstance().getInt("userlbstype_last_calculation_type", 0);
        mTimeLastCalculation = WIKConfigManager.getInstance().getLong("userlbstype_last_calculation_time", 0);
        //检测库中有没有计算结果或计算结果时间是否正确
        if (mLastCalculationType >= UserLbsType.STATIC_DEFAULT.value && mTimeLastCalculation > 0 
                && WIKDateUtils.isXTimeInterval(System.currentTimeMillis(), mTimeLastCalculation, DEFAULT_CALCULATION_INTERVAL)) {
            return;
        } else {
            // The returned type is dropped here; init only refreshes the cached fields and stored
            // values.
            calculationCurrentModel();
        }
    }
    
    public long getLastCalculationTime(){
        LogController.i(TAG, "getLastCalculationTime()");
        return mTimeLastCalculation;
    }
    
    /**
     * Returns a type value from 1 to 3, reusing the cached one when the same check as in init
     * passes.
     */
    public int calculationCurrentModel(){
        LogController.i(TAG, "calculationCurrentModel()");
        
        if (mLastCalculationType >= UserLbsType.STATIC_DEFAULT.value && mTimeLastCalculation > 0 
                && WIKDateUtils.isXTimeInterval(System.currentTimeMillis(), mTimeLastCalculation, DEFAULT_CALCULATION_INTERVAL)) {
            return mLastCalculationType;
        }
        
        // 进行模型计算
        mUserLbsTypeCurrent = calculationCurrentModelByData();
        
        // Only a changed type is written back. The time was already saved in
        // calculationCurrentModelByData, so every recalculation refreshes the time even when the
        // type stays the same.
        if (mUserLbsTypeCurrent.value != mLastCalculationType) {
            mLastCalculationType = mUserLbsTypeCurrent.value;
            WIKConfigManager.getInstance().saveInt("userlbstype_last_calculation_type", mLastCalculationType);
        }
        
        return mLastCalculationType;
    }
    
    /**
     * Records the calculation time first, then fetches the points and picks a type. Today's point
     * must be present together with at least one earlier day. If any present earlier day has a
     * different city code from today's (ignoring case), the type is TRAVEL; otherwise the distance
     * check decides. For example, today A, yesterday A and day before B gives TRAVEL. Today A,
     * yesterday A, no day-before point and a 3-hours-ago point 2500 away gives STATIC_MOVE.
     * Without today's point the type stays STATIC_DEFAULT.
     */
    private UserLbsType calculationCurrentModelByData() {
        LogController.i(TAG, "calculationCurrentModelByData()");
        
        long currentTime = System.currentTimeMillis();
        mTimeLastCalculation = currentTime;
        WIKConfigManager.getInstance().saveLong("userlbstype_last_calculation_time", mTimeLastCalculation);
        
        // 获取基准点
        locationToday = WIKDbManager.getInstance().getTimePointNearByLocation(currentTime, DEFAULT_INTERVAL_HALF);
        // 86400000 ms is 24 hours and 172800000 ms is 48 hours, so these look up the same time of
        // day yesterday and the day before.
        locationYesterday = WIKDbManager.getInstance().getTimePointNearByLocation(currentTime - 86400000L, DEFAULT_INTERVAL_HALF);
        locationBeforeYesterday = WIKDbManager.getInstance().getTimePointNearByLocation(currentTime - 172800000L, DEFAULT_INTERVAL_HALF);
        locationCurrentXTimeAgo = WIKDbManager.getInstance().getLocationXIntervalAgo(currentTime, DEFAULT_INTERVAL_IN_DAY);
        
        UserLbsType type = UserLbsType.STATIC_DEFAULT;
     // 判断3个城市编码是否一致
        if (locationToday != null && locationYesterday != null 
                && locationBeforeYesterday != null) {
            if (locationToday.getCityCode().equalsIgnoreCase(locationYesterday.getCityCode()) 
                    && locationToday.getCityCode().equalsIgnoreCase(locationBeforeYesterday.getCityCode())) {
                if (locationCurrentXTimeAgo != null) {
                    // The same distance test appears in each branch: 2000 or more gives
                    // STATIC_MOVE, while a shorter distance or a missing 3-hours-ago point gives
                    // STATIC_DEFAULT.
                    double distance = WIKLocationManager.getInstance().getDistance(locationToday.getLat(), locationToday.getLng(), locationCurrentXTimeAgo.getLat(), locationCurrentXTimeAgo.getLng());
                    if (distance >= DEFAULT_DISTANCE_MOVE) {
                        type = UserLbsType.STATIC_MOVE;
                    } else {
                        type = UserLbsType.STATIC_DEFAULT;
                    }
                } else {
                    type = UserLbsType.STATIC_DEFAULT;
                }
            } else {
                type = UserLbsType.TRAVEL;
            }
        } else if (locationToday != null && locationYesterday != null 
                && locationBeforeYesterday == null) {
            if (locationToday.getCityCode().equalsIgnoreCase(locationYesterday.getCityCode())) {
                if (locationCurrentXTimeAgo != null) {
                    double distance = WIKLocationManager.getInstance().getDistance(locationToday.getLat(), locationToday.getLng(), locationCurrentXTimeAgo.getLat(), locationCurrentXTimeAgo.getLng());
                    if (distance >= DEFAULT_DISTANCE_MOVE) {
                        type = UserLbsType.STATIC_MOVE;
                    } else {
                        type = UserLbsType.STATIC_DEFAULT;
                    }
                } else {
                    type = UserLbsType.STATIC_DEFAULT;
                }
            } else {
                type = UserLbsType.TRAVEL;
            }
        } else if (locationToday != null && locationBeforeYesterday != null 
                && locationYesterday == null) {
            if (locationToday.getCityCode().equalsIgnoreCase(locationBeforeYesterday.getCityCode())) {
                if (locationCurrentXTimeAgo != null) {
                    double distance = WIKLocationManager.getInstance().getDistance(locationToday.getLat(), locationToday.getLng(), locationCurrentXTimeAgo.getLat(), locationCurrentXTimeAgo.getLng());
                    if (distance >= DEFAULT_DISTANCE_MOVE) {
                        type = UserLbsType.STATIC_MOVE;
                    } else {
                        type = UserLbsType.STATIC_DEFAULT;
                    }
                } else {
                    type = UserLbsType.STATIC_DEFAULT;
                }
            } else {
                type = UserLbsType.TRAVEL;
            }
        } else if (locationToday != null  && locationCurrentXTimeAgo != null) {
            double distance = WIKLocationManager.getInstance().getDistance(locationToday.getLat(), locationToday.getLng(), locationCurrentXTimeAgo.getLat(), locationCurrentXTimeAgo.getLng());
            if (distance >= DEFAULT_DISTANCE_MOVE) {
                type = UserLbsType.STATIC_MOVE;
            } else {
                type = UserLbsType.STATIC_DEFAULT;
            }
        }
        
        return type;
    }
}
