package com.amap.api.location;

/** Stand-in for AMap's location callback (the map SDK can't be had). */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
