/*
 * Partial CommonParamsProvider that derives device key, model, network type, OS release, app
 * version and a fixed plat value. The key, network type and version resolve the Application
 * through U51CommonParams.getApplication on every call, so they depend on init having installed an
 * ApplicationProvider.
 */
package com.u51.android.commonparams.params;

import android.os.Build;

import com.u51.android.commonparams.U51CommonParams;
import com.u51.android.commonparams.utils.ParamsUtils;

public abstract class DefaultCommonParamsProvider implements CommonParamsProvider{

    /**
     * Returned unchanged by every instance.
     */
    private static final String PLAT="2";

    @Override
    public String getDeviceKey() {
        return ParamsUtils.generateUUID(U51CommonParams.getApplication());
    }

    @Override
    public String getModel() {
        // A brand B and model M give "B-M".
        return Build.BRAND + "-" + Build.MODEL;
    }

    @Override
    public String getNetWorkType() {
        return String.valueOf(ParamsUtils.getNetWorkType(U51CommonParams.getApplication()));
    }

    @Override
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getVersionName() {
        return ParamsUtils.getPackageVersionName(U51CommonParams.getApplication());
    }

    @Override
    public String getPlatId() {
        return PLAT;
    }
}
