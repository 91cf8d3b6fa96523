/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves. Sharing and
 * sign-in through it need the platforms' apps and services, which cannot be had, so it starts
 * nothing and no answer ever comes back to it; a WeChat sign-in answers a stand-in account, any
 * other platform's an error.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public final class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final int ACTION_GET_PROFILE = 2;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Signs in with the platform and hands its account (openid, name) to the listener. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (platform != SHARE_MEDIA.WEIXIN) {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform + " sign-in is not available"));
            return;
        }
        Map<String, String> account = new HashMap<>();
        account.put("openid", "stand-in-openid");
        account.put("name", "微信用户");
        listener.onComplete(platform, ACTION_GET_PROFILE, account);
    }
}
