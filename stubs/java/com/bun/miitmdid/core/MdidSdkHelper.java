/*
 * Stand-in for the MSA (miit mdid) device identifier SDK, which no registry serves and which asks
 * the phone maker's system service for the OAID. No such service runs here: the SDK answers that
 * the device is not supported, with no supplier, as on a phone without it.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public final class MdidSdkHelper {
    /** The SDK's result code for a device it does not support. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
