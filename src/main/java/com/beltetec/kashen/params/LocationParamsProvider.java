/*
 * Answers the commonparams library's location questions by reading the current LocationEntity from
 * the LocationManager singleton on each call. Each getter fetches the location afresh and logs the
 * value it found. When no location is held, it falls back to an empty string for names or 0.0 for
 * coordinates. Because each getter fetches on its own, a caller that reads latitude and then
 * longitude can get values from two different locations if the held location changes between the
 * calls.
 */
package com.beltetec.kashen.params;

import com.u51.android.commonparams.params.LocationProvider;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.util.LogUtils;

public class LocationParamsProvider implements LocationProvider {

    private String LOG_TAG = "AppLocationProvider";

    @Override
    public String getCityName() {
        LocationEntity entity = LocationManager.getInstance().getLocation();
        LogUtils.infoWithTagAlt(LOG_TAG,"getCityName() CityName = " + (entity == null ? "" : entity.getCityName()));
        return entity != null ? entity.getCityName() : "";
    }

    @Override
    public double getLatitude() {
        LocationEntity entity = LocationManager.getInstance().getLocation();
        LogUtils.infoWithTagAlt(LOG_TAG,"getLatitude() lat = " + (entity == null ? 0d : entity.getLat()));
        return entity != null ? entity.getLat() : 0d;
    }

    @Override
    public double getLongitude() {
        LocationEntity entity = LocationManager.getInstance().getLocation();
        LogUtils.infoWithTagAlt(LOG_TAG,"getLongitude() lng = " + (entity == null ? 0d : entity.getLng()));
        return entity != null ? entity.getLng() : 0d;
    }

    @Override
    public String getProvinceName() {
        LocationEntity entity = LocationManager.getInstance().getLocation();
        LogUtils.infoWithTagAlt(LOG_TAG,"getProvinceName() ProvinceName = " + (entity == null ? "" : entity.getProvince()));
        return entity != null ? entity.getProvince() : "";
    }
}
