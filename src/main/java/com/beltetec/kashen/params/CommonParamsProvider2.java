/*
 * Supplies common request parameters to the commonparams library by overriding the getters of
 * DefaultCommonParamsProvider. getDgf returns the value from DeviceFingerprint, and the two Wi-Fi
 * getters return the values from U51WifiInfoHelper. Every other getter here returns an empty
 * string. Each call logs the getter's name under LOG_TAG, and the class keeps no other state.
 */
package com.beltetec.kashen.params;

import com.u51.android.commonparams.params.DefaultCommonParamsProvider;
import com.u51.android.devicefingerprint.DeviceFingerprint;
import com.u51.android.devicefingerprint.wifiinfo.U51WifiInfoHelper;
import com.beltetec.kashen.util.LogUtils;

public class CommonParamsProvider2 extends DefaultCommonParamsProvider {

    /**
     * Tag used for every log call in this class. It is an instance field, not a static one, so
     * each provider object holds its own copy.
     */
    private String LOG_TAG = "AppCommParamProvider";

    @Override
    public String getDgf() {
        LogUtils.infoWithTagAlt(LOG_TAG,"getDgf");
        return DeviceFingerprint.getDgf();
    }

    @Override
    public String getAppId() {
        LogUtils.infoWithTagAlt(LOG_TAG,"getAppId");
        return "";
    }

    @Override
    public String getBigAppId() {
        LogUtils.infoWithTagAlt(LOG_TAG,"getBigAppId");
        return "";
    }

    @Override
    public String getChannelId() {
        LogUtils.infoWithTagAlt(LOG_TAG,"getChannelId");
        return "";
    }

    @Override
    public String getOriginalChannel() {
        LogUtils.infoWithTagAlt(LOG_TAG,"getOriginalChannel");
        return "";
    }

    @Override
    public String getSquence() {
        LogUtils.infoWithTagAlt(LOG_TAG,"getSquence");
        return "";
    }

    @Override
    public String getUserAgent() {
        LogUtils.infoWithTagAlt(LOG_TAG,"getUserAgent");
        return "";
    }

    @Override
    public String getWiFiBSSID() {
        LogUtils.infoWithTagAlt(LOG_TAG,"getWiFiBSSID");
        return U51WifiInfoHelper.getWifiBSSID();
    }

    @Override
    public String getWiFiSSID() {
        LogUtils.infoWithTagAlt(LOG_TAG,"getWiFiSSID");
        return U51WifiInfoHelper.getWifiSSID();
    }

    @Override
    public String getXTrackingId() {
        LogUtils.infoWithTagAlt(LOG_TAG,"getXTrackingId");
        return "";
    }
}
