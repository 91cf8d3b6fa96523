/*
 * Stand-in for the MSA (miit mdid) device identifier SDK (see MdidSdkHelper): loads its native part.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {
    private JLibrary() {
    }

    public static void InitEntry(Context context) {
    }
}
