/*
 * Gives the device fingerprint library its query parameters: a fixed product id of 1000 as an int,
 * the same value as a string for the com id, and null for custom query params.
 */
package com.beltetec.kashen.params;

import com.u51.android.devicefingerprint.netkit.DeviceFingerprintParamsProvider;
import com.beltetec.kashen.util.LogUtils;

import java.util.Map;

public class DeviceFingerprintProvider implements DeviceFingerprintParamsProvider {

    private String LOG_TAG = "AppDeviceFingerprintParamsProvider";

    @Override
    public int getProductId() {
        LogUtils.infoWithTagAlt(LOG_TAG,"getProductId()");
        return 1000;
    }

    @Override
    public String getComId() {
        LogUtils.infoWithTagAlt(LOG_TAG,"getComId()");
        return "1000";
    }

    @Override
    public Map<String, String> getCustomQueryParams() {
        return null;
    }
}
