/*
 * Stand-in for the Baidu mobile ads SDK (com.baidu.mobad), which no registry serves: it shows no
 * ad; every load reports that no ad is available, so the app goes on without one.
 */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Loads the feed ads of a place id; the stand-in answers that none is available. */
public class BaiduNative {

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(java.util.List<NativeResponse> list);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final BaiduNativeNetworkListener listener;

    public BaiduNative(Context context, String placeId, BaiduNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
            }
        });
    }
}
