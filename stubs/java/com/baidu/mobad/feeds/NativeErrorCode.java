/*
 * Stand-in for the Baidu mobile ads SDK (com.baidu.mobad), which no registry serves: it shows no
 * ad; every load reports that no ad is available, so the app goes on without one.
 */
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED, CONFIG_ERROR, INTERNAL_ERROR
}
