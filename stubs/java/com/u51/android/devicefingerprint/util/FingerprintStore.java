/*
 * Stand-in for a piece of the device fingerprint SDK (com.u51.android.devicefingerprint) that the
 * first commit does not hold. Its server can not be had: the fingerprint (dgf) is worked out and
 * kept on the device only.
 */
package com.u51.android.devicefingerprint.util;

import android.content.Context;

/** Reads and keeps the dgf through DgfUtils (external file, settings and preferences). */
public class FingerprintStore {

    public static String getDgf(Context context) {
        return DgfUtils.decryptValue(DgfUtils.getFingerprint(context));
    }

    public static void saveDgf(Context context, String dgf) {
        DgfUtils.storeFingerprint(context, dgf);
    }
}
