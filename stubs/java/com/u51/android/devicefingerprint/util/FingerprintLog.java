/*
 * Stand-in for a piece of the device fingerprint SDK (com.u51.android.devicefingerprint) that the
 * first commit does not hold. Its server can not be had: the fingerprint (dgf) is worked out and
 * kept on the device only.
 */
package com.u51.android.devicefingerprint.util;

public class FingerprintLog {

    public static boolean debugEnabled;

    public static void e(String tag, String msg) {
        LogUtils.logError(tag, msg);
    }
}
