package com.beltetec.kashen.adsdk.baidu;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;

import java.util.List;

/**
 * Loads Baidu feed (native) ads for a place id and tells whether a loaded ad has expired.
 */
public class BaiduAdManager {

    public interface BaiduAdListener {
        void onFailed(String message, String errorCode);

        void onLoaded(List<NativeResponse> list);
    }

    private static final BaiduAdManager INSTANCE = new BaiduAdManager();

    public static BaiduAdManager getInstance() {
        return INSTANCE;
    }

    public void loadFeedAds(Activity activity, String placeId, final BaiduAdListener listener) {
        new BaiduNative(activity, placeId, new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (listener != null) {
                    listener.onLoaded(list);
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                if (listener != null) {
                    listener.onFailed("no Baidu feed ad", String.valueOf(errorCode));
                }
            }
        }).makeRequest();
    }

    public boolean isAdExpired(Context context, NativeResponse ad) {
        return ad == null || !ad.isAdAvailable(context);
    }
}
