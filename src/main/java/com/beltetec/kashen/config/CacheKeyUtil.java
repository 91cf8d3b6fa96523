package com.beltetec.kashen.config;

import com.beltetec.kashen.data.ConfigKeys;

/**
 * Keys of the values kept in {@link com.beltetec.kashen.data.ConfigManager}.
 */
public class CacheKeyUtil {

    /** The invite count last shown after a thread was sent. */
    public static final String BBS_INVITE_COUNT = "bbs_invite_count";

    /** A key of its own for the named page or class. */
    public static String generateKey(String name) {
        return "key_" + name;
    }

    /** The host mode chosen for this version of the app. */
    public static String getHostModeKey(int versionCode) {
        return ConfigKeys.appHostTypeKey(versionCode);
    }
}
