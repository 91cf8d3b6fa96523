package com.alibaba.sdk.android.man;

/** Stand-in for Aliyun mobile analytics' entry point (the analytics service can't be had). */
public class MANServiceProvider {
    private static final MANService SERVICE = new MANService();

    private MANServiceProvider() {
    }

    public static MANService getService() {
        return SERVICE;
    }
}
