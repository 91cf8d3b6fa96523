/*
 * Defines the app, channel, device and network values shared across requests, plus the JSON key
 * constants that U51CommonParams.getAntiJson writes them under. DefaultCommonParamsProvider fills
 * in the device-derived getters; the rest come from a concrete subclass or from the empty-string
 * fallback in U51CommonParams.
 */
package com.u51.android.commonparams.params;

public interface CommonParamsProvider {
    String APP_ID_PARAM_KEY = "app_id";
    String BIG_APP_ID_PARAM_KEY = "big_app_id";
    String CHANNEL_PARAM_KEY = "channel";
    String ORIGINAL_CHANNEL_PARAM_KEY = "original_channel";
    String DEVICE_PARAM_KEY = "device_key";
    String MODEL_PARAM_KEY = "model";
    String USER_AGENT = "user_agent";
    String VERSION_PARAM_KEY = "version";
    String PLAT_PARAM_KEY = "plat";
    String NET_WORK_TYPE_PARAM_KEY = "network_type";
    String SYSTEM_VERSION_PARAM_KEY = "system_version";
    String WIFI_SSID = "ssid";
    String WIFI_BSSID = "bssid";
    String DGF = "dgf";
    String SQUENECE_PARAM_KEY = "squence";

    String getAppId();

    String getBigAppId();

    String getChannelId();

    String getOriginalChannel();

    String getDeviceKey();

    String getModel();

    String getUserAgent();

    String getVersionName();

    String getPlatId();

    String getNetWorkType();

    String getSystemVersion();

    String getWiFiSSID();

    String getWiFiBSSID();

    String getDgf();

    String getSquence();

    String getXTrackingId();
}
