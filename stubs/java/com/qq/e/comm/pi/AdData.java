/*
 * Stand-in for the GDT (Tencent Youlianghui, com.qq.e) ad SDK, which no registry serves: it shows
 * no ad; every load reports that no ad is available, so the app goes on without one.
 */
package com.qq.e.comm.pi;

/** What a loaded ad holds; the app reads its pattern type (2 is a video ad). */
public interface AdData {
    int getAdPatternType();
}
