package com.u51.android.commonparams.params;

/**
 * 经纬度参数提供者。
 */

public abstract class DefaultLocationProvider implements LocationProvider {
}
