/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves. Weibo sign-in
 * and sharing need the Weibo app and service, which cannot be had: the app counts as not
 * installed, sign-in and API calls end in a WeiboException, and shares are not sent.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {
    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
