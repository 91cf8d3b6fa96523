/*
 * Stand-in for the Pangle (bytedance openadsdk) ad SDK, which no registry serves: it shows no ad;
 * every load reports that no ad is available, so the app goes on without one.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
