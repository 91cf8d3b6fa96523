/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves. Weibo sign-in
 * and sharing need the Weibo app and service, which cannot be had: the app counts as not
 * installed, sign-in and API calls end in a WeiboException, and shares are not sent.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
    private final AuthInfo authInfo;

    public WeiboAuth(Context context, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    /** The app key, its redirect URL and the scope asked for. */
    public static class AuthInfo {
        private final String appKey;
        private final String redirectUrl;
        private final String scope;

        public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
            this.appKey = appKey;
            this.redirectUrl = redirectUrl;
            this.scope = scope;
        }

        public String getAppKey() {
            return appKey;
        }
    }
}
