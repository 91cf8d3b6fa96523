/*
 * Holds process-wide static providers for app, device, location, user and RenPin values, and
 * exposes each value through a static getter that delegates to them. Providers are installed by
 * init from a factory, or by setParamsAdapter and setRenPinParamProvider. Each read goes through a
 * lookup method. If the provider is missing, that method either throws
 * ParamsNotInitializedException when LogUtils.DEBUG_ENABLE is set, or caches a fallback that
 * returns empty strings and zeros. getAntiJson gathers values from these providers and from device
 * utilities into one JSON string. All state lives in static fields with no synchronization.
 */
package com.u51.android.commonparams;

import android.app.Application;
import android.content.Context;

import com.enniu.common.AndroidUtil;
import com.enniu.common.ScreenUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.u51.android.commonparams.error.ParamsNotInitializedException;
import com.u51.android.commonparams.params.ApplicationProvider;
import com.u51.android.commonparams.params.CommonParamsProvider;
import com.u51.android.commonparams.params.DefaultCommonParamsProvider;
import com.u51.android.commonparams.params.LocationProvider;
import com.u51.android.commonparams.params.RenPinParamProvider;
import com.u51.android.commonparams.params.UserInfoProvider;
import com.u51.android.commonparams.utils.LogUtils;
import com.u51.android.commonparams.utils.ParamsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract with only static members, so it acts as a static facade and no instance is created
 * here.
 */
@NBSInstrumented
public abstract class U51CommonParams {

    public static final String TAG = "U51CommonParams";

    /**
     * Set only by init, and unlike the other providers it never receives a fallback when missing.
     */
    private static ApplicationProvider applicationProvider;

    /**
     * Each provider field stays null until installed; its lookup method then either throws or
     * caches a fallback, and a later init or setParamsAdapter overwrites that fallback.
     */
    private static CommonParamsProvider commonParamsProvider;

    private static LocationProvider locationProvider;

    private static RenPinParamProvider renPinParamProvider;

    private static UserInfoProvider userInfoProvider;

    /**
     * Keys for the values that getAntiJson reads straight from device utilities instead of from a
     * provider.
     */
    public static final String BOOT_TIME_PARAM_KEY = "boot_time";
    public static final String CARRIER_PARAM_KEY = "carrier";
    public static final String CARRIER_RAT_PARAM_KEY = "carrier_rat";
    public static final String IMEI_PARAM_KEY = "imei";
    public static final String IMSI_PARAM_KEY = "imsi";
    public static final String MAC_PARAM_KEY = "mac";
    public static final String WIDTH_PARAM_KEY = "width";
    public static final String HEIGHT_PARAM_KEY = "height";

    /**
     * Builds a flat string-keyed map from the common-params provider, the location provider,
     * ParamsUtils, AndroidUtil and ScreenUtil, then serializes it as a JSON object.
     */
    public static String getAntiJson(Context context) {
        Map<String, Object> params = new HashMap<>();
        // Both providers are fetched before any value is put, so in debug mode a missing provider
        // throws before the map is filled.
        CommonParamsProvider commonParamsProvider = getCommonParamsProvider();
        LocationProvider locationProvider = getLocationProvider();
        params.put(CommonParamsProvider.APP_ID_PARAM_KEY, commonParamsProvider.getAppId());
        params.put(CommonParamsProvider.BIG_APP_ID_PARAM_KEY, commonParamsProvider.getBigAppId());
        params.put(CommonParamsProvider.PLAT_PARAM_KEY, commonParamsProvider.getPlatId());
        params.put(CommonParamsProvider.CHANNEL_PARAM_KEY, commonParamsProvider.getChannelId());
        params.put(CommonParamsProvider.ORIGINAL_CHANNEL_PARAM_KEY, commonParamsProvider.getOriginalChannel());
        params.put(CommonParamsProvider.DEVICE_PARAM_KEY, commonParamsProvider.getDeviceKey());
        params.put(CommonParamsProvider.USER_AGENT, commonParamsProvider.getUserAgent());
        params.put(CommonParamsProvider.VERSION_PARAM_KEY, commonParamsProvider.getVersionName());
        params.put(CommonParamsProvider.NET_WORK_TYPE_PARAM_KEY, commonParamsProvider.getNetWorkType());
        params.put(CommonParamsProvider.WIFI_SSID, commonParamsProvider.getWiFiSSID());
        params.put(CommonParamsProvider.WIFI_BSSID, commonParamsProvider.getWiFiBSSID());
        params.put(CommonParamsProvider.SYSTEM_VERSION_PARAM_KEY, commonParamsProvider.getSystemVersion());
        params.put(CommonParamsProvider.MODEL_PARAM_KEY, commonParamsProvider.getModel());
        params.put(BOOT_TIME_PARAM_KEY, ParamsUtils.getBootTimeString());
        params.put(CommonParamsProvider.DGF, commonParamsProvider.getDgf());
        // Coordinates are stored as strings, so the fallback provider's 0 is written as "0.0".
        params.put(LocationProvider.LONGITUDE_PARAM_KEY, Double.toString(locationProvider.getLongitude()));
        params.put(LocationProvider.LATITUDE_PARAM_KEY, Double.toString(locationProvider.getLatitude()));
        params.put(LocationProvider.PROVINCE_PARAM_KEY, locationProvider.getProvinceName());
        params.put(LocationProvider.CITY_PARAM_KEY, locationProvider.getCityName());
        // These utilities use the caller's Context rather than the Application registered through
        // init.
        params.put(CARRIER_PARAM_KEY, ParamsUtils.getPhoneCarrier(context));
        params.put(CARRIER_RAT_PARAM_KEY, ParamsUtils.getPhoneCarrierRat(context));
        params.put(IMEI_PARAM_KEY, AndroidUtil.getIMEI(context));
        params.put(IMSI_PARAM_KEY, AndroidUtil.getIMSI(context));
        params.put(MAC_PARAM_KEY, AndroidUtil.getMacAddress(context));
        // String concatenation turns the screen size into text, so a width of 1080 is written as
        // "1080".
        params.put(WIDTH_PARAM_KEY, ScreenUtil.getWidth(context) + "");
        params.put(HEIGHT_PARAM_KEY, ScreenUtil.getHeight(context) + "");
        // A fresh Gson is used through the instrumentation wrapper, and key order in the output
        // follows HashMap iteration, not the order of the puts.
        return NBSGsonInstrumentation.toJson(new Gson(), params);
    }

    /**
     * Each plain getter forwards to the matching lookup method, so it inherits that method's
     * debug-mode exception or fallback value.
     */
    public static String getAppId() {
        return getCommonParamsProvider().getAppId();
    }

    public static Application getApplication() {
        return getApplicationProvider().getApplication();
    }

    /**
     * Throws in debug mode when init never ran; otherwise it returns the field as it stands and
     * installs no fallback.
     */
    private static ApplicationProvider getApplicationProvider() {
        if (applicationProvider == null) {
            if (LogUtils.DEBUG_ENABLE) {
                throw new ParamsNotInitializedException("在使用 Application 公共参数前必须先初始化！");
            }
        }
        return applicationProvider;
    }

    public static String getBigAppId() {
        return getCommonParamsProvider().getBigAppId();
    }

    public static String getChannelId() {
        return getCommonParamsProvider().getChannelId();
    }

    public static String getCityName() {
        return getLocationProvider().getCityName();
    }

    /**
     * With debug off, a missing provider is replaced once by the fallback below, which stays
     * cached until init or setParamsAdapter assigns a new one.
     */
    public static CommonParamsProvider getCommonParamsProvider() {
        if (commonParamsProvider == null) {
            if (LogUtils.DEBUG_ENABLE) {
                throw new ParamsNotInitializedException("在使用公共参数前必须先初始化！");
            } else {
                // The fallback extends DefaultCommonParamsProvider, so device key, model, network
                // type, system version, version name and plat still come from the device; only the
                // ten overridden values are empty. Its device key, network type and version still
                // go through getApplication.
                commonParamsProvider = new DefaultCommonParamsProvider() {
                    @Override
                    public String getAppId() {
                        return "";
                    }

                    @Override
                    public String getBigAppId() {
                        return "";
                    }

                    @Override
                    public String getChannelId() {
                        return "";
                    }

                    @Override
                    public String getDgf() {
                        return "";
                    }

                    @Override
                    public String getOriginalChannel() {
                        return "";
                    }

                    @Override
                    public String getSquence() {
                        return "";
                    }

                    @Override
                    public String getUserAgent() {
                        return "";
                    }

                    @Override
                    public String getWiFiBSSID() {
                        return "";
                    }

                    @Override
                    public String getWiFiSSID() {
                        return "";
                    }

                    @Override
                    public String getXTrackingId() {
                        return "";
                    }
                };
            }
        }
        return commonParamsProvider;
    }

    public static String getDeviceKey() {
        return getCommonParamsProvider().getDeviceKey();
    }

    public static String getDgf() {
        return getCommonParamsProvider().getDgf();
    }

    /**
     * Returns 0 when no RenPin provider is installed, in debug mode as well.
     */
    public static int getFromCode() {
        return getRenPinParamProvider().getFromCode();
    }

    public static double getLatitude() {
        return getLocationProvider().getLatitude();
    }

    /**
     * Same rule as the common-params lookup: throw in debug mode, otherwise cache a fallback that
     * init or setParamsAdapter can later replace.
     */
    public static LocationProvider getLocationProvider() {
        if (locationProvider == null) {
            if (LogUtils.DEBUG_ENABLE) {
                throw new ParamsNotInitializedException("在使用地理位置(Location)公共参数前必须先初始化！");
            } else {
                // Reports coordinates of 0 and empty province and city names.
                locationProvider = new LocationProvider() {
                    @Override
                    public String getCityName() {
                        return "";
                    }

                    @Override
                    public double getLatitude() {
                        return 0;
                    }

                    @Override
                    public double getLongitude() {
                        return 0;
                    }

                    @Override
                    public String getProvinceName() {
                        return "";
                    }
                };
            }
        }
        return locationProvider;
    }

    public static double getLongitude() {
        return getLocationProvider().getLongitude();
    }

    public static String getModel() {
        return getCommonParamsProvider().getModel();
    }

    public static String getNetWorkType() {
        return getCommonParamsProvider().getNetWorkType();
    }

    public static String getOriginalChannel() {
        return getCommonParamsProvider().getOriginalChannel();
    }

    public static String getPlatId() {
        return getCommonParamsProvider().getPlatId();
    }

    public static String getProvinceName() {
        return getLocationProvider().getProvinceName();
    }

    /**
     * Unlike the other lookups, this one never throws, even in debug mode; a missing provider is
     * always replaced by one returning 0.
     */
    public static RenPinParamProvider getRenPinParamProvider() {
        if (renPinParamProvider == null) {
            renPinParamProvider = new RenPinParamProvider() {
                @Override
                public int getFromCode() {
                    return 0;
                }
            };
        }
        return renPinParamProvider;
    }

    public static String getSquence() {
        return getCommonParamsProvider().getSquence();
    }

    public static String getSystemVersion() {
        return getCommonParamsProvider().getSystemVersion();
    }

    public static String getToken() {
        return getUserInfoProvider().getToken();
    }

    public static String getUserAgent() {
        return getCommonParamsProvider().getUserAgent();
    }

    public static String getUserId() {
        return getUserInfoProvider().getUserId();
    }

    /**
     * Throws in debug mode when unset; otherwise caches a fallback whose token and user id are
     * empty.
     */
    public static UserInfoProvider getUserInfoProvider() {
        if (userInfoProvider == null) {
            if (LogUtils.DEBUG_ENABLE) {
                throw new ParamsNotInitializedException("在使用用户信息(User Info)公共参数前必须先初始化！");
            } else {
                userInfoProvider = new UserInfoProvider() {
                    @Override
                    public String getToken() {
                        return "";
                    }

                    @Override
                    public String getUserId() {
                        return "";
                    }
                };
            }
        }
        return userInfoProvider;
    }

    public static String getVersionName() {
        return getCommonParamsProvider().getVersionName();
    }

    public static String getWiFiBSSID() {
        return getCommonParamsProvider().getWiFiBSSID();
    }

    public static String getWiFiSSID() {
        return getCommonParamsProvider().getWiFiSSID();
    }

    public static String getXTrackingId() {
        return getCommonParamsProvider().getXTrackingId();
    }

    /**
     * Assigns four providers unconditionally, replacing any cached fallbacks; the RenPin provider
     * is left untouched. A null from the factory leaves that slot empty, so the next lookup
     * applies its missing-provider rule. The debug flag is set last, so it governs only lookups
     * made after init returns.
     */
    public static void init(boolean isDebugEnable, U51CommonParamsFactory adapterFactory) {
        commonParamsProvider = adapterFactory.createCommonParamsProvider();
        locationProvider = adapterFactory.createLocationParamsProvider();
        userInfoProvider = adapterFactory.createUserInfoProvider();
        applicationProvider = adapterFactory.createApplicationProvider();
        LogUtils.DEBUG_ENABLE = isDebugEnable;
    }

    /**
     * Replaces four providers, including RenPin, but not the ApplicationProvider, so
     * getApplication keeps returning whatever init installed. A null argument empties its slot for
     * the next lookup to handle.
     */
    public static void setParamsAdapter(CommonParamsProvider commonParamsProvider,
                                        LocationProvider locationProvider,
                                        UserInfoProvider userInfoProvider,
                                        RenPinParamProvider renPinParamProvider) {
        U51CommonParams.commonParamsProvider = commonParamsProvider;
        U51CommonParams.locationProvider = locationProvider;
        U51CommonParams.userInfoProvider = userInfoProvider;
        U51CommonParams.renPinParamProvider = renPinParamProvider;
    }

    /**
     * Passing null makes the next getFromCode install the zero-returning fallback.
     */
    public static void setRenPinParamProvider(RenPinParamProvider provider) {
        renPinParamProvider = provider;
    }
}
