/*
 * Stand-in for a piece of the device fingerprint SDK (com.u51.android.devicefingerprint) that the
 * first commit does not hold. Its server can not be had: the fingerprint (dgf) is worked out and
 * kept on the device only.
 */
package com.u51.android.devicefingerprint.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Counts started activities and tells the listener each time the first one starts. */
public class FingerprintLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private DetectionListener listener;
    private int started;

    public void setListener(DetectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0 && listener != null) {
            listener.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0) {
            started--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
