/*
 * Supplies coordinates and region names; getAntiJson writes the doubles as strings under "lat" and
 * "lng".
 */
package com.u51.android.commonparams.params;

/**
 * 地理位置（经纬度、省份和城市）参数
 * Latitude  - 纬度
 * Longitude - 经度
 */

public interface LocationProvider {

    String CITY_PARAM_KEY = "city";
    String LATITUDE_PARAM_KEY = "lat";
    String LONGITUDE_PARAM_KEY = "lng";
    String PROVINCE_PARAM_KEY = "province";

    double getLatitude();

    double getLongitude();

    String getProvinceName();

    String getCityName();
}
