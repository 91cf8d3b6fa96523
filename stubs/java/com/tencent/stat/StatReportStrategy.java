package com.tencent.stat;

/** Stand-in for Tencent MTA's report strategies (the analytics service can't be had). */
public enum StatReportStrategy {
    INSTANT,
    ONLY_WIFI,
    BATCH,
    APP_LAUNCH,
    DEVELOPER,
    PERIOD
}
