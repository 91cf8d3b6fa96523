/*
 * Stand-in for a piece of the device fingerprint SDK (com.u51.android.devicefingerprint) that the
 * first commit does not hold. Its server can not be had: the fingerprint (dgf) is worked out and
 * kept on the device only.
 */
package com.u51.android.devicefingerprint.lifecycle;

import com.u51.android.devicefingerprint.DeviceFingerprint;

/** Runs a detection when the app comes to the foreground. */
public class DetectionListener {

    public void onForeground() {
        DeviceFingerprint.detect();
    }
}
