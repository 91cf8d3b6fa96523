/*
 * Tracks the device position with the AMap location client and keeps the user's selected city,
 * both persisted through WIKDbManager. startLocation debounces requests through a Handler,
 * doLocation lazily builds and starts the client, and MyAMapLocationListener receives the results:
 * it retries silently on null results, stops the client on anything else, converts a successful
 * GCJ02 fix to BD09ll, parses it into a LocationEntity, may refresh the selected city, saves the
 * fix and passes it to every registered WIKLocationListener. Callers read the selected city
 * through getLastSelectedCityInfo or getLastSelectedCityId, which fall back to the cached choice,
 * then the last fix, then a fixed default. Besides the shared singleton, the public constructor
 * makes standalone instances that also draw markers and a pop-up on a Baidu map.
 */
package com.beltetec.kashen.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;

/**
 * 定位管理类
 *     初始化
 *        通过数据库初始化上次的成功定位
 *        
 *     开启/关闭
 *        开启后在回调中更新定位信息，并通知已注册的监听
 *         
 *     坐标系转换的问题
 *         由于定位SDK中返回的是GCJ02坐标系，而百度地图支持的是BD09ll坐标系
 *         因此在定位成功后，就将坐标系转换成BD09ll坐标系
 *        
 */
public class WIKLocationManager {
    private static final String     TAG                          = "WIKLocationManager";
    /**
     * The only message the handler understands; startLocation posts it and handleMessage answers
     * it with doLocation.
     */
    private static final int        MSG_REQUEST_LOCATION         = 1;

    /**
     * Shared instance, created on the first getInstance call; instances made with the public
     * constructor are separate from it and have their own client and listeners.
     */
    private static WIKLocationManager mInstance = null;

    // 定位client类
    public AMapLocationClient   mLocationClient = null;
    // 定位回调
    private AMapLocationListener mAMapLocationListener;
    // 定位参数设置
    public AMapLocationClientOption mLocationOption = null;
    // 定位SDK回调周期
    private int                     mSpanTime             = 2000;
    // 定位失败的重试次数
    private int                     count = 0;
    
    /**
     * Last effective fix, in BD09ll coordinates once it comes from the listener; replaced only by
     * effective fixes and saved to the database after each success.
     */
    private LocationEntity     mLocationEntity;
    /**
     * The user's current city; set from the user cache or by updateSelectCityInfoCache, and
     * consulted to decide whether a new fix may overwrite the saved city.
     */
    private CityEntity              mCityEntitySelected          = null;
    // 定位了的城市信息 
    private CityEntity              mCityEntityLocation          = null;
    
    /**
     * Receivers of fix and error callbacks, kept free of duplicates by registerLocationListener
     * and walked in registration order.
     */
    private ArrayList<WIKLocationListener> mLocationListenerList;
    
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the manager; doLocation, and with it the client's creation and start, happens on that
     * thread.
     */
    private Handler                 mHandler              = new Handler() {
                                                              @Override
                                                              public void handleMessage(Message msg) {
                                                                  switch (msg.what) {
                                                                  case MSG_REQUEST_LOCATION:
                                                                      doLocation();
                                                                      break;
                                                                  default:
                                                                  }
                                                              };
                                                          };

    // 单例，构造方法私有化
    private WIKLocationManager() {
        // The SDK callback object is created once per manager and is the one onDestroy
        // unregisters.
        mAMapLocationListener = new MyAMapLocationListener();
        mLocationListenerList = new ArrayList<WIKLocationManager.WIKLocationListener>();
    }

    /**
     * A manager of a map screen's own: it locates for that screen, tells the listener (if any) and
     * draws on the screen's map.
     */
    public WIKLocationManager(Context context, WIKLocationListener listener) {
        // Runs the private constructor first so the listener list exists before the listener is
        // registered.
        this();
        mLocationEntity = WIKDbManager.getInstance().getLastEffectiveLocationEntity();
        if (listener != null) {
            registerLocationListener(listener);
        }
    }

    /** The map the points were last drawn on; its pop-up window follows it. */
    private BaiduMap mBaiduMap;

    /** Puts a marker with the icon at each point and centres the map on the first. */
    public void addPointsToMap(MapView mapView, ArrayList<LatLng> points, int iconResId) {
        // Stored before the empty check so pop-ups still work on a map that was given no points.
        mBaiduMap = mapView.getMap();
        if (points == null || points.isEmpty()) {
            return;
        }
        for (LatLng point : points) {
            // A new icon descriptor is built for each point.
            mBaiduMap.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(iconResId)));
        }
        // Only the first point decides the map centre.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(points.get(0)));
    }

    /** Shows the view above the point on the map the points were drawn on. */
    public void showPopWindowonMap(View view, LatLng position) {
        if (mBaiduMap != null) {
            // -47 is passed as the window's vertical offset from the point; before any map has
            // been drawn on, this does nothing.
            mBaiduMap.showInfoWindow(new InfoWindow(view, position, -47));
        }
    }

    public void hidePopWindowOnMap() {
        if (mBaiduMap != null) {
            mBaiduMap.hideInfoWindow();
        }
    }

    /**
     * Returns the shared instance; its cached fix stays unloaded until init is called.
     */
    public static WIKLocationManager getInstance() {
        if (mInstance == null) {
            mInstance = new WIKLocationManager();
        }
        return mInstance;
    }

    /**
     * 初始化操作,只初始化LocationEntity
     */
    public void init() {
        // The private constructor loads no fix, so until this runs the singleton's mLocationEntity
        // is null: updateSelectCityInfoByUserSelected copies no coordinates and
        // createDefaultSelectedCityInfo skips the fix step.
        LogController.i(TAG, "init()");
        // 设置DB缓存的定位对象
        mLocationEntity = WIKDbManager.getInstance().getLastEffectiveLocationEntity();
    }
    
    /**
     * Reads the last city saved by updateSelectCityInfoCache for the logged-in user; returns null
     * when no cache entry exists and may return a city without an id, which callers check with
     * hasCityId.
     */
    private CityEntity initCityInfoFromCacheByLastSelected() {
        LogController.i(TAG, "initCityInfoFromCacheByLastSelected");
        CityEntity cityInfoCache = null;
        UserCacheDataEntity<CityEntity> cityLastSelectedCache = WIKDbManager.getInstance()
                                                                            .queryUserCacheData(CityEntity.class, null,
                                                                                                LoginUserDbUtils.getInstance()
                                                                                                                .getLoginUserId());
        if (cityLastSelectedCache != null) {
            cityInfoCache = cityLastSelectedCache.getData();
        }
        return cityInfoCache;
    }

    /**
     * 根据定位信息生成城市信息
     * 
     * @param locationEntity
     * @return
     */
    private CityEntity initCityInfoFromLocation(LocationEntity locationEntity) {
        LogController.i(TAG, "initCityInfoFromLocation [" + locationEntity + "]");
        CityEntity cityInfoCache = null;
        // A null or ineffective fix yields null; otherwise the city code, name and coordinates are
        // copied into a new CityEntity.
        if (locationEntity == null || !locationEntity.isEffective()) {
            LogController.w(TAG, "initCityInfoFromLocation failed, data is invalid[" + locationEntity + "]");
        }
        else {
            CityEntity cityLocated = new CityEntity();
            cityLocated.setCityId(locationEntity.getCityCode());
            cityLocated.setCityName(locationEntity.getCityName());
            cityLocated.setLatitude(locationEntity.getLat());
            cityLocated.setLongitude(locationEntity.getLng());
            cityInfoCache = cityLocated;
            LogController.i(TAG, "initCityInfoFromLocation  succeed[" + cityInfoCache + "]");
        }
        return cityInfoCache;
    }

    /**
     * 创建一个默认的城市信息 比如北京信息
     */
    private CityEntity initCityInfoFromDefault() {
        // Last fallback of createDefaultSelectedCityInfo, used when neither a cached choice nor an
        // effective fix exists.
        CityEntity cityInfoCache = new CityEntity();
        cityInfoCache.setCityId("110100");
        cityInfoCache.setCityName("北京市");
        cityInfoCache.setLatitude(39.929983);
        cityInfoCache.setLongitude(116.395636);
        return cityInfoCache;
    }

    /**
     *  创建定位client时的配置
     * @return
     */
    private AMapLocationClientOption initLocationClientOption() {
        LogController.i(TAG, "initLocationClientOption()");
        // Replaces any earlier option object; doLocation calls this once, when it creates the
        // client.
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置高精度定位模式
        // With an interval set, the client keeps calling back every mSpanTime ms (2000 ms) until
        // stopLocation, which is what gives the listener its retry attempts.
        mLocationOption.setInterval(mSpanTime);
        mLocationOption.setNeedAddress(true);// 设置需要返回地址信息
        mLocationOption.setWifiActiveScan(false);// 设置不强制刷新WIFI
        mLocationOption.setMockEnable(false);// 设置不允许模拟位置
        return mLocationOption;
    }
    
    /**
     * 开启一次定位 --- 内部接口
     */
    private void doLocation() {
        LogController.d(TAG, "doLocation");
        // The client is created once, on first use, with the application context, so it is not
        // tied to any screen.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(WIKApplication.getInstance());
            mLocationClient.setLocationOption(initLocationClientOption());
            mLocationClient.setLocationListener(mAMapLocationListener);// 设置定位回调监听
        }

        // An already running client is stopped first, so each call begins a fresh request.
        if (mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }   
        mLocationClient.startLocation();
        // Each start grants a fresh set of null-result retries to MyAMapLocationListener.
        count = 0;
    }
    
    /**
     * 开启定位服务 ---  使用接口
     * 开启后，将在回调中更新当前的定位状态
     */
    public void startLocation() {
        LogController.d(TAG, "startLocation");
        // Any pending request is dropped and one is queued 1000 ms out, so quick calls collapse:
        // calls at 0 ms and 600 ms lead to a single doLocation at 1600 ms.
        if (mHandler.hasMessages(MSG_REQUEST_LOCATION)) {
            mHandler.removeMessages(MSG_REQUEST_LOCATION);
        }
        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_LOCATION, 1000);
    }
    
    /** 
     * 停止定位
     */  
    public void stopLocation(){    
        // The client exists only after doLocation has run, which is at least 1 s after
        // startLocation; before that there is nothing to stop.
        count = 0;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();//停止定位
        }
    }  
    
    /**
     * 定位成功后更新定位信息，如果定位城市和已选城市相同且坐标不同，则用定位信息更新已选城市
     * @param locationEntity
     */
    private void updateCityInfoOnLocationSucceed(LocationEntity locationEntity) {
        // Only an effective fix replaces mLocationEntity. The selected city is rewritten only when
        // the city code matches and the latitude or the longitude differs.
        if ((locationEntity != null && locationEntity.isEffective())) {
            mLocationEntity = locationEntity;
            // Example: selected city id "X" at (30.0, 120.0) and a fix with city code "x" at
            // (30.1, 120.0); the codes match ignoring case and the latitude differs, so the
            // selected city is rebuilt from the fix and saved. Coordinates are compared exactly
            // with !=.
            if (mCityEntitySelected!= null && mLocationEntity.hasCityCode() && mLocationEntity.getCityCode().equalsIgnoreCase(mCityEntitySelected.getCityId())
                    && (mLocationEntity.getLat()!=mCityEntitySelected.getLatitude()
                    || mLocationEntity.getLng()!=mCityEntitySelected.getLongitude())) {                   
                CityEntity cityInfoCache = initCityInfoFromLocation(mLocationEntity);
                updateSelectCityInfoByLocation(cityInfoCache);
            }
         
        }
        else {
            LogController.w(TAG, "updateCityInfoOnLocationSucceed failed  !!!,[" + locationEntity+ "]");
        }
    }
    
    /**
     * location将定位SDK返回的类型转换为程序使用的对象
     * @param location
     * @return
     */
    private LocationEntity parseLocation(AMapLocation location){
        // Copies the SDK result field by field; the coordinates are whatever is in location at
        // this point, which onLocationChanged has already converted to BD09ll.
        LocationEntity locationEntity = new LocationEntity();
        locationEntity.setLat(location.getLatitude());
        locationEntity.setLng(location.getLongitude());
        locationEntity.setRadius(location.getAccuracy());
        locationEntity.setCityName(location.getCity());
        locationEntity.setCityDistrict(location.getDistrict());
        locationEntity.setProvince(location.getProvince());
        locationEntity.setAddrStr(location.getAddress());
        locationEntity.setSpeed(location.getSpeed());    
        locationEntity.setLocTime(location.getTime());
        locationEntity.setLocTimeMS(location.getTime());
        // The city code comes from the district code with its last two characters replaced by 00:
        // "123456" becomes "1234" + "00" = "123400". Empty codes or codes of two characters or
        // fewer leave the city code unset.
        if (!TextUtils.isEmpty(location.getAdCode()) && location.getAdCode().length() > 2) {
            // 区县编码的后两位换成00，得到城市编码
            String cityIdTemp = location.getAdCode();
            cityIdTemp = cityIdTemp.substring(0, cityIdTemp.length() - 2);
            cityIdTemp = cityIdTemp +"00";
            locationEntity.setCityCode(cityIdTemp);
        }
        return locationEntity;
    }
  
    /**
     * 退出程序时用，注销定位监听并销毁定位client
     */
    public void onDestroy() {
        LogController.i(TAG, "onDestroy()");
        // Drops any queued request before the client is torn down.
        mHandler.removeMessages(MSG_REQUEST_LOCATION);
        if (mLocationClient != null) {
            if (mAMapLocationListener != null) {
                mLocationClient.unRegisterLocationListener(mAMapLocationListener);
            }
            mLocationClient.onDestroy();
        }
    }
    
    /**
     * 创建一个默认的城市选择对象，该对象将会作为用户当前选择的城市信息
     */
    private CityEntity createDefaultSelectedCityInfo() {
        LogController.i(TAG, "createDefaultSelectedCityInfo()");
        // Fallback order: the cached last choice for the logged-in user, then a city built from
        // the last effective fix, then the fixed default. Only the cache result is stored in
        // mCityEntitySelected; the other two go to mCityEntityLocation, so mCityEntitySelected can
        // stay null or id-less and the next call queries the cache again.
        mCityEntitySelected = initCityInfoFromCacheByLastSelected();
        if (mCityEntitySelected != null && mCityEntitySelected.hasCityId()) {
            return mCityEntitySelected;
        }
        else if (mLocationEntity != null && mLocationEntity.isEffective()) {
            mCityEntityLocation = initCityInfoFromLocation(mLocationEntity);
            return mCityEntityLocation;
        }
        else {
            mCityEntityLocation = initCityInfoFromDefault();
            return mCityEntityLocation;
        }
    }
    
    /**
     * 获取最后选择的城市信息，同时开启一次定位
     * @return
     */
    public CityEntity getLastSelectedCityInfo() {
        // Every read also schedules a location request 1 s later; getLastSelectedCityId does not.
        startLocation();
        return (mCityEntitySelected != null && mCityEntitySelected.hasCityId()) ? mCityEntitySelected : createDefaultSelectedCityInfo();
    }
    
    /**
     * 已废弃，始终返回0
     * 
     * @param startLat
     * @param startLng
     * @param endLat
     * @param endLng
     * @return
     */
    @Deprecated
    public double getDistance(double startLat, double startLng, double endLat, double endLng) {
        return 0;
    }

    /**
     * 获取最后一次用户交互的cityid
     * @return
     */
    public String getLastSelectedCityId() {
        // Same fallback as getLastSelectedCityInfo, but without scheduling a location request.
        return (mCityEntitySelected != null && mCityEntitySelected.hasCityId()) ? mCityEntitySelected.getCityId()
                : createDefaultSelectedCityInfo().getCityId();
    }
    
    /**
     * 用户选择城市后，传入用户选中的城市
     * @param cityEntity
     */
    public void updateSelectCityInfoByUserSelected(CityEntity cityEntity) {
        LogController.i(TAG, "updateSelectCityInfo() " + cityEntity);
        if (cityEntity == null || !cityEntity.hasCityId()) {
            LogController.w(TAG, "updateSelectCityInfo warning, city is invalid , " + cityEntity);
        }
        else {
            if (mCityEntitySelected != null && mCityEntitySelected.hasCityId()) {
                // The same id as the current choice, ignoring case, returns before any write, so
                // neither the cache nor the coordinates change.
                if (mCityEntitySelected.getCityId().equalsIgnoreCase(cityEntity.getCityId())) {
                    // 相同时候不做处理
                    return;
                }
            }
            // When the chosen city is the city of the last fix, the caller's entity is given the
            // fix's coordinates, so the saved city centre is the user's own position.
            if (mLocationEntity != null &&mLocationEntity.hasCityCode() && mLocationEntity.getCityCode().equalsIgnoreCase(cityEntity.getCityId())) {
                cityEntity.setLatitude(mLocationEntity.getLat());
                cityEntity.setLongitude(mLocationEntity.getLng());
            }
            
            updateSelectCityInfoCache(cityEntity);
        }
    }
    
    /**
     * 当定位的城市发生变化时，LocationManager主动通知
     * @param cityEntity
     * 
     */
    private void updateSelectCityInfoByLocation(CityEntity cityEntity) {
        LogController.i(TAG, "updateSelectCityInfoByLocation() " + cityEntity);
        if (cityEntity == null || !cityEntity.hasCityId()) {
            LogController.w(TAG, "updateSelectCityInfoByLocation warning, city is invalid , " + cityEntity);
        }
        else {
            // With an existing choice, a located city overwrites it only when the ids match
            // ignoring case, so a different located city never replaces the user's choice; with no
            // choice yet, the located city becomes it.
            if (mCityEntitySelected != null ) {
                if (mCityEntitySelected.getCityId().equalsIgnoreCase(cityEntity.getCityId())) {
                    updateSelectCityInfoCache(cityEntity);
                }
            }else{
                updateSelectCityInfoCache(cityEntity);
            }
        }
    }

    private void updateSelectCityInfoCache(CityEntity cityInfo) {
        // Keeps memory and the user cache in step; the entry is keyed by the logged-in user id,
        // the same key initCityInfoFromCacheByLastSelected queries, and stamped with the current
        // time.
        mCityEntitySelected = cityInfo;
        UserCacheDataEntity<CityEntity> cityLastSelectedCache = new UserCacheDataEntity<CityEntity>();
        cityLastSelectedCache.setUserId(LoginUserDbUtils.getInstance().getLoginUserId());
        cityLastSelectedCache.setCacheTime(System.currentTimeMillis());
        cityLastSelectedCache.setData(cityInfo);
        WIKDbManager.getInstance().saveOrUpdateUserCacheData(cityLastSelectedCache, CityEntity.class);
    }
    
    /**
     * 百度坐标系和高德坐标系的转换
     */
    static final double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
  
    /**
     * 高德(纬度|经度) 转换成  百度(纬度|经度)
     * @param gcj_lat
     * @param gcj_lon
     * @return
     */
    public static double[] gcj02ToBd09ll(double gcj_lat, double gcj_lon) {
        // Returns {latitude, longitude}, latitude first despite the local name, an order
        // onLocationChanged relies on. Trace at the origin: z = 0 and theta = 0.000003, so the
        // result is {0.006, 0.0065}, the fixed offsets alone.
        double x = gcj_lon, y = gcj_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        double[] bd_lonlat = new double[2];
        bd_lonlat[0] = bd_lat;
        bd_lonlat[1] = bd_lon;
        return bd_lonlat;
}
  
    /**
     * 百度(纬度|经度) 转换成  高德(纬度|经度)
     * @param bd_lat 纬度
     * @param bd_lon 经度
     * @return
     */
    public static double[] bd09llToGcj02(double bd_lat, double bd_lon) {
            // Inverse of gcj02ToBd09ll, also returning latitude first: for {0.006, 0.0065},
            // removing the offsets gives x = y = 0 and z = 0, so the result is {0, 0}.
            double x = bd_lon - 0.0065, y = bd_lat - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
            double gg_lng = z * Math.cos(theta);
            double gg_lat = z * Math.sin(theta);
            double[] gg_lonlat = new double[2];
            gg_lonlat[0] = gg_lat;
            gg_lonlat[1] = gg_lng;
            return gg_lonlat;
}
    
    
    /**
     * 定位相关的业务回调接口
     */
    public static interface WIKLocationListener {
        /**
         * Called from onLocationReceiveSucceed with the manager's effective fix, after it has been
         * saved.
         */
        public void onReceiveLocation(LocationEntity location);

        /**
         * Called with the SDK error code mapped through LocationErrorCode.getCode.
         */
        public void onError(LocationErrorCode errorCode);
    }

    /**
     * 注册定位回调接口
     * @param locationListener
     */
    public void registerLocationListener(WIKLocationListener locationListener) {
        LogController.i(TAG , "registerLocationListener() " + locationListener);
        // The list is created on demand, and contains keeps the same listener from being added
        // twice.
        if (mLocationListenerList == null) {
            mLocationListenerList = new ArrayList<WIKLocationManager.WIKLocationListener>();
        }
        if (!mLocationListenerList.contains(locationListener)) {
            mLocationListenerList.add(locationListener);
        }
    }

    /**
     * 注销定位回调接口
     * @param locationListener
     */
    public void unRegisterLocationListener(WIKLocationListener locationListener) {
        LogController.i(TAG , "unRegisterLocationListener() " + locationListener);
        // Removing a listener that was never registered does nothing.
        if (mLocationListenerList != null && mLocationListenerList.contains(locationListener)) {
            mLocationListenerList.remove(locationListener);
        }
    }

    /**
     * 接收到定位信息的回调接口
     * @param locationEntity
     */
    public void onLocationReceiveSucceed(LocationEntity locationEntity) {
        LogController.i(TAG , "onLocationReceiveSucceed() ");
        // Each non-null listener is called in registration order on the thread that delivered the
        // fix.
        if (mLocationListenerList != null && mLocationListenerList.size() > 0) {
            for (WIKLocationListener itemListener : mLocationListenerList) {
                if (itemListener != null) {
                    itemListener.onReceiveLocation(locationEntity);
                }
            }
        }
    }

    /**
     * 定位失败的信息接口回调
     * @param locationErrorCode 错误码
     */
    public void onLocationReceiveError(LocationErrorCode locationErrorCode) {
        LogController.i(TAG , "onLocationReceiveError() " + locationErrorCode.toString());
        if (mLocationListenerList != null && mLocationListenerList.size() > 0) {
            for (WIKLocationListener itemListener : mLocationListenerList) {
                if (itemListener != null) {
                    itemListener.onError(locationErrorCode);
                }
            }
        }
    }
    
    /**
     * 定位错误码
     *
     */
    public enum LocationErrorCode {
        // 未知错误
        UNKNOWN(-1),
        // 定位成功
        SUCCESS(0),
        // 参数错误
        PARAMS_NULL(1),
        // 无有效的基站
        LOCATION_FAIL_NO_BASE_STATION(2),
        // 获取到的请求参数为空
        GET_PARAMS_NULL(3),
        // 网络异常
        NETWORK_FAIL(4),
        // 结果解析失败
        RESULT_PARSER_FAIL(5),
        // 定位结果有误
        RESULT_FAIL(6),
        // key错误
        KEY_FAIL(7),
        // Android异常
        ANDROID_EXCEPTION(8),
        // 定位初始化异常
        LOCATION_INIT_EXCEPTION(9),
        // 定位启动失败
        LOCATION_START_FAIL(10),
        // 基站定位错误
        LOCATION_BASE_STATION_ERROR(11),
        // 有需要的权限没有授予
        LESS_PERMISSION(12);

        /**
         * Compared against the SDK's getErrorCode in onLocationChanged to detect success.
         */
        int value;

        private LocationErrorCode(int value) {
            this.value = value;
        }

        /**
         * Maps 0 to 12 to the constant with that value and anything else to UNKNOWN: getCode(4)
         * gives NETWORK_FAIL, while getCode(-1) and getCode(13) give UNKNOWN.
         */
        public static LocationErrorCode getCode(int code) {
            LocationErrorCode accountStatus = UNKNOWN;
            switch (code) {
            case 0:
                accountStatus = SUCCESS;
                break;
            case 1:
                accountStatus = PARAMS_NULL;
                break;
            case 2:
                accountStatus = LOCATION_FAIL_NO_BASE_STATION;
                break;
            case 3:
                accountStatus = GET_PARAMS_NULL;
                break;
            case 4:
                accountStatus = NETWORK_FAIL;
                break;
            case 5:
                accountStatus = RESULT_PARSER_FAIL;
                break;
            case 6:
                accountStatus = RESULT_FAIL;
                break;
            case 7:
                accountStatus = KEY_FAIL;
                break;
            case 8:
                accountStatus = ANDROID_EXCEPTION;
                break;
            case 9:
                accountStatus = LOCATION_INIT_EXCEPTION;
                break;
            case 10:
                accountStatus = LOCATION_START_FAIL;
                break;
            case 11:
                accountStatus = LOCATION_BASE_STATION_ERROR;
                break;
            case 12:
                accountStatus = LESS_PERMISSION;
                break;
            default:
                accountStatus = UNKNOWN;
                break;
            }
            return accountStatus;
        }
    }
    
    /**
     * 高德定位回调
     *
     */
    private class MyAMapLocationListener implements AMapLocationListener {
        /**
         * 定位回调函数
         */
        @Override
        public void onLocationChanged(AMapLocation location) {
            LogController.d(TAG, "onLocationChanged");
            // Null results count as retries: over 21 null callbacks count climbs from 0 to 21, and
            // the 22nd null (21 > 20) falls to the else branch, which stops the client and
            // returns. Any non-null result stops the client at once, so each start delivers at
            // most one fix or error.
            if (location == null && count <= 20) {  //定位失败
                count++; //重试次数不超过20次
                LogController.i(TAG, "location failed ,retry : " + count);
            }else{
                LogController.i(TAG, "location succeed, stop location.");
                stopLocation();
                if (location == null) {
                    // 重试次数用完仍无定位结果
                    return;
                }
                int locType = location.getErrorCode();
                if (LocationErrorCode.SUCCESS.value == location.getErrorCode()) {// 定位成功
                    LogController.i(TAG, "onLocationChanged() succeed ! " + location.toString());
                    // Converted before parsing, so the stored and delivered fix is in BD09ll.
                    double[] latAndLng = WIKLocationManager.gcj02ToBd09ll(location.getLatitude(), location.getLongitude());
                    if (latAndLng != null && latAndLng.length > 0) {
                        location.setLatitude(latAndLng[0]);
                        location.setLongitude(latAndLng[1]);
                    }
                    LogController.i(TAG, "onLocationChanged() succeed  after trans latAndLng : " + location.toString());
                    LocationEntity locationCallback = parseLocation(location);
                    // Replaces mLocationEntity only if the parsed fix is effective; the check
                    // below reads mLocationEntity, so after an ineffective parse the previous
                    // effective fix is saved and delivered again.
                    updateCityInfoOnLocationSucceed(locationCallback);
                    if (mLocationEntity != null && mLocationEntity.isEffective()) {
                        WIKDbManager.getInstance().saveLocationEntity(mLocationEntity);
                        // 给回调接口
                        onLocationReceiveSucceed(mLocationEntity);
                    }
                }
                else {
                    LogController.i(TAG, "onLocationChanged() failed ! " + location.getErrorInfo());
                    // locType holds the same SDK error code, which listeners receive as a
                    // LocationErrorCode.
                    onLocationReceiveError(LocationErrorCode.getCode(locType));
                }
            }
           
        }
      
    }
}
