/*
 * Turns activity lifecycle events into app-level signals by counting started activities.
 * onAppBroughtToForeground fires on a start while the count is zero or below, and
 * onAppBroughtToBackground fires when a stop brings it to zero or below. Subclasses also get
 * activityCreated for each created activity; the other callbacks do nothing.
 */
package com.u51.android.permission;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public abstract class U51PermissionActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities started but not yet stopped. For example: A starts (0→1, foreground), B starts
     * (1→2), A stops (2→1), B stops (1→0, background).
     */
    private int activityCount = 0;

    public abstract void activityCreated(Activity activity);

    public abstract void onAppBroughtToBackground(Activity activity);

    public abstract void onAppBroughtToForeground(Activity activity);

    public U51PermissionActivityLifecycleCallbacks() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityCreated(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (this.activityCount <= 0) {
            onAppBroughtToForeground(activity);
        }
        this.activityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.activityCount--;
        if (this.activityCount <= 0) {
            onAppBroughtToBackground(activity);
        }
    }
}
