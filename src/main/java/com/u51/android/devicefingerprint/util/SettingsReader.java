package com.u51.android.devicefingerprint.util;

import android.content.Context;
import android.provider.Settings;

import com.u51.android.devicefingerprint.DeviceFingerprint;

/**
 * Keeps a value in the system settings, where it outlives the app's own data; apps that may not
 * write settings keep nothing there and read null.
 */
public final class SettingsReader {

    private SettingsReader() {
    }

    public static String read(Context context, String key) {
        try {
            return Settings.System.getString(context.getContentResolver(), key);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The tampering marker of HookDetector's fingerprint: 1 when USB debugging is on, 0 when it
     * is off or before DeviceFingerprint has a context.
     */
    public static int read() {
        Context context = DeviceFingerprint.getContext();
        if (context == null) {
            return 0;
        }
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1 ? 1 : 0;
    }

    public static void write(Context context, String key, String value) {
        try {
            if (Settings.System.canWrite(context)) {
                Settings.System.putString(context.getContentResolver(), key, value);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            LogUtils.logError("SettingsReader", e.toString());
        }
    }
}
