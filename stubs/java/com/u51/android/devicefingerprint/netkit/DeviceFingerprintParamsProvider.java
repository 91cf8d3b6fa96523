/*
 * Stand-in for a piece of the device fingerprint SDK (com.u51.android.devicefingerprint) that the
 * first commit does not hold. Its server can not be had: the fingerprint (dgf) is worked out and
 * kept on the device only.
 */
package com.u51.android.devicefingerprint.netkit;

import java.util.Map;

/** The app's ids and extra query parameters for the fingerprint requests. */
public interface DeviceFingerprintParamsProvider {

    int getProductId();

    String getComId();

    Map<String, String> getCustomQueryParams();
}
