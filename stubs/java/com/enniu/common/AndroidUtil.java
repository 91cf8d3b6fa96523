/*
 * Stand-in for the com.enniu.common utility library, which no registry serves: the device, screen
 * and date helpers that the common parameters read. Only the called members.
 */
package com.enniu.common;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class AndroidUtil {
    /** What Android answers for the MAC address to apps since 6.0. */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    private AndroidUtil() {
    }

    /** The device id, or "" where the app may not read it. */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }

    /** The subscriber id, or "" where the app may not read it. */
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        return HIDDEN_MAC;
    }
}
