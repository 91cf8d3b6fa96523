package com.alibaba.sdk.android.man;

/** Stand-in for Aliyun mobile analytics' service (the analytics service can't be had). */
public class MANService {
    private final MANAnalytics analytics = new MANAnalytics();

    public MANAnalytics getMANAnalytics() {
        return analytics;
    }
}
