/*
 * Stand-in for a piece of the device fingerprint SDK (com.u51.android.devicefingerprint) that the
 * first commit does not hold. Its server can not be had: the fingerprint (dgf) is worked out and
 * kept on the device only.
 */
package com.u51.android.devicefingerprint.wifiinfo;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** The connected Wi-Fi's SSID and BSSID; null before init or without Wi-Fi. */
public class U51WifiInfoHelper {

    private static Context appContext;

    /** Init: keeps the application context. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static WifiInfo connection() {
        if (appContext == null) {
            return null;
        }
        try {
            WifiManager wifi = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            return wifi == null ? null : wifi.getConnectionInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getWifiBSSID() {
        WifiInfo info = connection();
        return info == null ? null : info.getBSSID();
    }

    public static String getWifiSSID() {
        WifiInfo info = connection();
        return info == null ? null : info.getSSID();
    }
}
