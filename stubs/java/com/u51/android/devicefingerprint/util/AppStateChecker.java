/*
 * Stand-in for a piece of the device fingerprint SDK (com.u51.android.devicefingerprint) that the
 * first commit does not hold. Its server can not be had: the fingerprint (dgf) is worked out and
 * kept on the device only.
 */
package com.u51.android.devicefingerprint.util;

import android.app.Application;

/** Whether the SDK runs in the app's main process (not in a service's own process). */
public class AppStateChecker {

    public static boolean check(Application application) {
        return application.getApplicationInfo().processName.equals(Application.getProcessName());
    }
}
