/*
 * Stand-in for the GDT (Tencent Youlianghui, com.qq.e) ad SDK, which no registry serves: it shows
 * no ad; every load reports that no ad is available, so the app goes on without one.
 */
package com.qq.e.ads.splash;

public interface SplashADZoomOutListener extends SplashADListener {
    void onZoomOut();

    void onZoomOutPlayFinish();

    boolean isSupportZoomOut();
}
