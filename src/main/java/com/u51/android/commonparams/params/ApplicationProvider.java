/*
 * Supplies the Application that the default providers use for device and package lookups.
 */
package com.u51.android.commonparams.params;

import android.app.Application;

public interface ApplicationProvider {
    Application getApplication();
}
