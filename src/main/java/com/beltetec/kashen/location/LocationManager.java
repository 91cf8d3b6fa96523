/*
 * Tracks the device location and the user's selected city, and hands both to the rest of the app.
 * startLocation schedules a single request on the main-thread handler, doLocation starts the SDK
 * client, and LocationChangeListener takes the first non-null result, stops the client, turns the
 * result into a LocationEntity, caches it, and notifies registered listeners. The selected city is
 * read from the user cache on demand and saved back with an update event and a cookie refresh. All
 * state lives in one lazily created instance, and init reloads the last cached location when that
 * instance is built.
 */
package com.beltetec.kashen.location;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.coordinate.CoordinateConverter;
import com.beltetec.kashen.model.EventManager;
import com.beltetec.kashen.model.UserCacheDbManager;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.request.WebCookieHelper;
import com.beltetec.kashen.util.LogUtils;

import java.util.ArrayList;

public class LocationManager {

    private static final String              TAG                = "WIKLocationManager";

    /**
     * Last effective location fix; it is loaded from the cache in init and replaced only by an
     * effective new fix.
     */
    private LocationEntity                   lastLocation;
    /**
     * City the user chose or adopted, persisted under the tag "key_location_manager_cache_tag";
     * null until set or read back by createDefaultSelectedCity.
     */
    private CityEntity                       selectedCity       = null;
    /**
     * Derived from lastLocation by cityFromLocation; null whenever lastLocation is missing or not
     * effective.
     */
    private CityEntity                       locationCity       = null;

    /**
     * Notified in registration order; registerLocationListener keeps entries unique.
     */
    private ArrayList<LocationListener>      listeners          = new ArrayList<LocationListener>();
    /**
     * Created on the first getInstance call, which also runs the cache reads in init.
     */
    private static LocationManager           instance           = null;

    //************************** 定位遇到错误的重试次数 **************************
    private int                              retryCount         = 0;

    private static final int                 LOCATE_MSG         = 1;
    //************************** 定位SDK **************************
    private AMapLocationClient              locationClient    = null;
    /**
     * One listener instance, so onDestroy can unregister the same object doLocation registered.
     */
    private AMapLocationListener            locationListener  = new LocationChangeListener();
    private AMapLocationClientOption        clientOption      = null;
    /**
     * Milliseconds, handed to the SDK through setInterval in initLocationOption.
     */
    private int                             interval           = 2000;

    private LocationManager() {
        init();
    }

    private void init() {
        LogUtils.infoWithTagAlt(TAG, "init()");
        // 缓存读取Location
        lastLocation = UserCacheDbManager.getInstance().findFirstWithTag(LocationEntity.class, null);
        locationCity = cityFromLocation(lastLocation);
    }

    public static LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    private class LocationChangeListener implements AMapLocationListener{

        /**
         * Null results are retried by leaving the client running, up to 21 times in a row:
         * retryCount goes 0 to 21, and the 22nd null falls through. Any non-null result, success
         * or error, stops the client at once, and stopLocation resets retryCount to 0.
         */
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            LogUtils.debugWithTag(TAG,"onLocationChanged");

            if (aMapLocation == null && retryCount <= 20) {
                retryCount++;
                LogUtils.infoWithTagAlt(TAG, "location failed ,retry : " + retryCount);
                return;
            }
            LogUtils.infoWithTagAlt(TAG, "location succeed, stop location.");
            stopLocation();

            if ( aMapLocation == null ) {
                LogUtils.infoWithTagAlt(TAG, "location is null.");
                return;
            }
            // Error codes other than success are mapped through LocationErrorCode.fromCode and
            // sent to every listener's onError.
            int errorCode = aMapLocation.getErrorCode();
            if (LocationErrorCode.SUCCESS.code == aMapLocation.getErrorCode()) {
                LogUtils.infoWithTagAlt(TAG, "onLocationChanged() succeed ! " + aMapLocation.toString());
                // 转换坐标系
                double latAndLng[] = CoordinateConverter.gcj02ToBd09(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // If the converter returns null or an empty array, the SDK's own coordinates are
                // kept.
                if (latAndLng != null && latAndLng.length > 0) {
                    aMapLocation.setLatitude(latAndLng[0]);
                    aMapLocation.setLongitude(latAndLng[1]);
                }
                LogUtils.infoWithTagAlt(TAG, "onLocationChanged() succeed  after trans latAndLng : " + aMapLocation.toString());
                LocationEntity location = locationFromAMap(aMapLocation);
                updateCityOnLocationSucceed(location);
                // Listeners receive lastLocation. That is the new fix when it was effective;
                // otherwise it is the previously cached one, and no notification happens if
                // neither is effective.
                if (lastLocation != null && lastLocation.isEffective()) {
                    onLocationReceiveSucceed(lastLocation);
                }
            } else {
                LogUtils.infoWithTagAlt(TAG, "onLocationChanged() failed ! " + aMapLocation.getErrorInfo());
                onLocationReceiveError(LocationErrorCode.fromCode(errorCode));
            }
        }
    };

    /**
     * 获取成城市信息的逻辑
     *
     * @param entity
     */
    private void updateCityOnLocationSucceed(LocationEntity entity) {
        // Ineffective fixes leave lastLocation, locationCity and the cache untouched.
        if (entity == null || !entity.isEffective()) {
            LogUtils.warnWithTag(TAG, "updateCityInfoOnLocationSucceed failed  !!!,[" + entity + "]");
            return;
        }

        lastLocation = entity;
        locationCity = cityFromLocation(lastLocation);
        // The null tag matches the read in init, so this location is what the next process start
        // loads.
        UserCacheDbManager.getInstance().saveWithTag(LocationEntity.class, null, entity);

        // The selected city is only refreshed when the user already has one and its id equals the
        // fix's city code, ignoring case. A different selected city is never overridden by
        // location.
        if (selectedCity == null
                || !this.lastLocation.getCityCode().equalsIgnoreCase(selectedCity.getCityId())) {
            return;
        }

        // 手动选择的城市ID 和 定位成功的cityId 相等，更新一下本地缓存中的经纬度
        if (lastLocation.getLat() != selectedCity.getLatitude()
                || lastLocation.getLng() != selectedCity.getLongitude()) {
            // locationCity carries the fix's coordinates, so the stored selected city moves to
            // where the device actually is. Exact double comparison means any tiny difference
            // triggers a save, an event and a cookie update.
            updateSelectedCityByLocation(locationCity);
        }
    }

    /**
     * 根据定位结果更新当前选择的城市信息
     *
     * @param city
     */
    private void updateSelectedCityByLocation(CityEntity city) {
        LogUtils.infoWithTagAlt(TAG, "updateSelectCityInfoByLocation() " + city);
        if (city == null || !city.hasCityId()) {
            LogUtils.warnWithTag(TAG, "updateSelectCityInfoByLocation warning, city is invalid , " + city);
            return;
        }

        // This repeats the id check from updateSelectedCityByLocation's caller; a null
        // selectedCity passes, so the location city is adopted.
        if (this.selectedCity != null && !this.selectedCity.getCityId().equalsIgnoreCase(city.getCityId())) {
            // 已选择其他城市时不更新
            return;
        }

        saveSelectedCity(city);
    }

    private void saveSelectedCity(CityEntity city) {
        // selectedCity is assigned before the event and cookie calls, so anything they read back
        // through getInstance already sees the new city.
        selectedCity = city;
        UserCacheDbManager.getInstance().saveWithTag(CityEntity.class, "key_location_manager_cache_tag", city);
        // 发出城市更新的通知
        EventManager.post(new EventEntity<CityEntity>(CityEntity.class, EventType.UPDATE, new CityEntity()));
        // 更新cookie
        WebCookieHelper.getInstance().setCityCookie();
    }

    /**
     * Order is the cached selection, then the city from the last location, then the built-in
     * default. Only the cache result is stored in selectedCity, so later getters repeat the cache
     * lookup until a city with an id is saved.
     */
    private CityEntity createDefaultSelectedCity() {
        LogUtils.infoWithTagAlt(TAG, "createDefaultSelectedCityInfo()");
        // 缓存读取City
        selectedCity = loadSelectedCityFromCache();
        if (selectedCity != null && selectedCity.hasCityId()) {
            return selectedCity;
        }
        // if exist location data
        if (lastLocation != null && lastLocation.isEffective()) {
            locationCity = cityFromLocation(lastLocation);
            return locationCity;
        }
        // 均无效，设置成默认城市（北京）
        return defaultCity();
    }

    private CityEntity loadSelectedCityFromCache() {
        LogUtils.infoWithTagAlt(TAG, "initCityInfoFromCacheByLastSelected");
        CityEntity city = UserCacheDbManager.getInstance().findFirstWithTag(CityEntity.class, "key_location_manager_cache_tag");
        return city;
    }

    /**
     * A new instance is built on each call, so callers may change it freely.
     */
    private CityEntity defaultCity() {
        CityEntity city = new CityEntity();
        city.setCityId("110100");
        city.setCityName("北京");
        city.setLatitude(39.929983);
        city.setLongitude(116.395636);
        return city;
    }

    /**
     * The fix's city code becomes the city id, e.g. code "123400" gives id "123400".
     */
    private CityEntity cityFromLocation(LocationEntity location) {
        LogUtils.infoWithTagAlt(TAG, "initCityInfoFromLocation [" + location + "]");
        if (location == null || !location.isEffective()) {
            LogUtils.warnWithTag(TAG, "initCityInfoFromLocation failed, data is invalid[" + location + "]");
            return null;
        }
        CityEntity city = new CityEntity();
        city.setCityId(location.getCityCode());
        city.setCityName(location.getCityName());
        city.setLatitude(location.getLat());
        city.setLongitude(location.getLng());
        LogUtils.infoWithTagAlt(TAG, "initCityInfoFromLocation  succeed[" + city + "]");
        return city;
    }

    /**
     * The result is also kept in clientOption. Address lookup must stay on, because
     * locationFromAMap reads the city, district, address and adCode that it supplies.
     */
    private AMapLocationClientOption initLocationOption() {
        LogUtils.infoWithTagAlt(TAG, "initLocationClientOption()");
        clientOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        clientOption.setInterval(interval);//设置定位间隔
        clientOption.setNeedAddress(true);//返回逆地理地址信息
        clientOption.setWifiActiveScan(false);//关闭wifi主动扫描
        clientOption.setMockEnable(false);//不允许模拟位置
        return clientOption;
    }

    private LocationEntity locationFromAMap(AMapLocation aMapLocation) {
        LocationEntity result = new LocationEntity();
        result.setLat(aMapLocation.getLatitude());
        result.setLng(aMapLocation.getLongitude());
        result.setRadius(aMapLocation.getAccuracy());
        // A trailing "市" is dropped, so "X市" is stored as "X" and the name matches city names
        // without the suffix.
        String city = aMapLocation.getCity();
        if (city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }
        result.setCityName(city);
        result.setCityDistrict(aMapLocation.getDistrict());
        result.setProvince(aMapLocation.getProvince());
        result.setAddrStr(aMapLocation.getAddress());
        result.setSpeed(aMapLocation.getSpeed());
        result.setLocTime(aMapLocation.getTime());
        // Both time fields take the same SDK timestamp.
        result.setLocTimeMS(aMapLocation.getTime());
        // 取高德返回的adCode，末两位替换为"00"
        if (!TextUtils.isEmpty(aMapLocation.getAdCode()) && aMapLocation.getAdCode().length() > 2) {
            String cityCode = aMapLocation.getAdCode();
            result.setCityCode(cityCode.substring(0, cityCode.length() - 2) + "00");
        }
        return result;
    }

    /**
     * 获取当前选择的城市ID
     *
     * @return
     */
    public String getCityId() {
        // Falls back to createDefaultSelectedCity, which never returns null, so this always yields
        // some id.
        if (this.selectedCity != null && this.selectedCity.hasCityId()) {
            return this.selectedCity.getCityId();
        }
        CityEntity city = createDefaultSelectedCity();
        return city.getCityId();
    }

    /** Keeps cached lists of one selected city apart from another's. */
    public String getCacheTagPrefix() {
        return getCityId();
    }

    /**
     * 获取当前选择的城市信息
     *
     * @return CityEntity
     */
    public CityEntity getSelectedCity() {
        // Never returns null; the fallback may be the default city, which is not stored as
        // selected.
        if (this.selectedCity != null && this.selectedCity.hasCityId()) {
            return this.selectedCity;
        }
        // 如果错误，生成一个新的城市
        return createDefaultSelectedCity();
    }

    public double getLatitude() {
        if (this.selectedCity != null && this.selectedCity.hasCityId()) {
            return this.selectedCity.getLatitude();
        }
        CityEntity city = createDefaultSelectedCity();
        return city.getLatitude();
    }

    public double getLongitude() {
        if (this.selectedCity != null && this.selectedCity.hasCityId()) {
            return this.selectedCity.getLongitude();
        }
        CityEntity city = createDefaultSelectedCity();
        return city.getLongitude();
    }

    public String getCityName() {
        if (this.selectedCity != null && this.selectedCity.hasCityId()) {
            return this.selectedCity.getCityName();
        }
        CityEntity city = createDefaultSelectedCity();
        return city.getCityName();
    }

    public LocationEntity getLocation() {
        return this.lastLocation;
    }

    /**
     * Returns null rather than a city without an id.
     */
    public CityEntity getLocationCity() {
        if (locationCity != null && locationCity.hasCityId()) {
            return locationCity;
        }
        return null;
    }

    /**
     * 手动更新选择城市信息
     *
     * @param ci
     */
    public void updateSelectCity(CityEntity ci) {
        LogUtils.infoWithTagAlt(TAG, "updateSelectCityInfo() " + ci);
        // Null or id-less input is ignored, so a caller cannot clear the selection here.
        if (ci == null || !ci.hasCityId()) {
            LogUtils.warnWithTag(TAG, "updateSelectCityInfo warning, city is invalid , " + ci);
            return;
        }
        // 相同的ID不需要更新
        if (this.selectedCity != null && this.selectedCity.hasCityId() && this.selectedCity.getCityId().equalsIgnoreCase(ci.getCityId())) {
            return;
        }
        // 如果定位的cityId 与用户选择的cityId 相同，则使用定位的经纬度
        if (this.lastLocation != null && this.lastLocation.hasCityCode() && this.lastLocation.getCityCode().equalsIgnoreCase(ci.getCityId())) {
            ci.setLatitude(this.lastLocation.getLat());
            ci.setLongitude(this.lastLocation.getLng());
        }
        saveSelectedCity(ci);
    }

    /**
     * 开始定位的入口方法
     */
    public void startLocation() {
        LogUtils.debugWithTag(TAG,"startLocation");
        // Each call cancels any pending request and reschedules it 1000 ms later, so repeated
        // calls within a second collapse into one doLocation.
        if (handler.hasMessages(LOCATE_MSG)) {
            handler.removeMessages(LOCATE_MSG);
        }
        handler.sendEmptyMessageDelayed(LOCATE_MSG, 1000);
    }

    public void stopLocation() {
        // Resetting here gives the next run a full retry budget even after an early stop.
        retryCount = 0;
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Bound to the main Looper, so doLocation runs on the main thread whichever thread first calls
     * getInstance.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Only LOCATE_MSG is acted on; other message codes are ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOCATE_MSG:
                    doLocation();
                    break;
            }
        }
    };

    /**
     * The client is created once, with the application context, the option from initLocationOption
     * and the shared listener; later runs reuse it.
     */
    private void doLocation() {
        LogUtils.debugWithTag(TAG,"doLocation");

        //===============高德方式进行定位==================
        if(locationClient==null){
            locationClient = new AMapLocationClient(WIKApplication.getInstance());

            //定位参数
            locationClient.setLocationOption(initLocationOption());

            //设置定位监听
            locationClient.setLocationListener(locationListener);
        }
        //判断是否启动定位，如果启动，停止，重新启动定位。保证定位时都是一次新的定位
        if(locationClient.isStarted()){
            // Stopping a running client before starting makes each request a fresh locate rather
            // than a continuation.
            locationClient.stopLocation();
        }

        //启动定位
        locationClient.startLocation();

        // Reset after starting so a previous run's null count does not shorten this run's retries.
        retryCount = 0;
    }

    public void registerLocationListener(LocationListener listener) {
        LogUtils.infoWithTagAlt(TAG, "registerLocationListener() " + listener);
        if (listeners == null) {
            listeners = new ArrayList<LocationListener>();
        }
        // Registering the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Safe to call for a listener that was never registered.
     */
    public void unRegisterLocationListener(LocationListener listener) {
        LogUtils.infoWithTagAlt(TAG, "unRegisterLocationListener() " + listener);
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void onLocationReceiveError(LocationErrorCode status) {
        LogUtils.infoWithTagAlt(TAG, "onLocationReceiveError() " + status.toString());
        // The list is walked with a for-each, so a listener that registers or unregisters from
        // inside its callback would trigger a ConcurrentModificationException.
        if (listeners != null && listeners.size() > 0) {
            for (LocationListener listener : listeners) {
                if (listener == null) {
                    continue;
                }
                listener.onError(status);
            }
        }
    }

    public void onLocationReceiveSucceed(LocationEntity location) {
        LogUtils.infoWithTagAlt(TAG, "onLocationReceiveSucceed() ");
        if (listeners != null && listeners.size() > 0) {
            for (LocationListener listener : listeners) {
                if (listener == null) {
                    continue;
                }
                // Null entries are skipped, and every other listener gets the same LocationEntity
                // instance.
                listener.onLocation(location);
            }
        }
    }

    /**
     * Returns "" when no location exists, or whatever code the location holds, which may be unset
     * if its adCode was too short.
     */
    public String getCityCode() {
        if (this.lastLocation != null) {
            return this.lastLocation.getCityCode();
        }
        return "";
    }

    /**
     * Unregisters the shared listener before destroying the SDK client, so no callbacks reach this
     * manager afterwards.
     */
    public void onDestroy() {
        LogUtils.infoWithTagAlt(TAG, "onDestroy()");
        if(locationClient!=null){
            if(locationListener!=null){
                locationClient.unRegisterLocationListener(locationListener);
            }
            locationClient.onDestroy();
        }
    }


}
