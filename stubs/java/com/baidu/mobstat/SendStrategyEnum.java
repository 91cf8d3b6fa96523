package com.baidu.mobstat;

/** Stand-in for Baidu Mobstat's send strategies (the analytics service can't be had). */
public enum SendStrategyEnum {
    APP_START,
    ONCE_A_DAY,
    SET_TIME_INTERVAL
}
