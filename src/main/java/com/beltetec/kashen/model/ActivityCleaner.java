package com.beltetec.kashen.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities (BaseActivity registers each one on create and unregisters it on
 * destroy), so that screens can be looked up, closed, or the app restarted.
 */
public class ActivityCleaner {
    private static ActivityCleaner instance;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityCleaner() {
    }

    public static synchronized ActivityCleaner getInstance() {
        if (instance == null) {
            instance = new ActivityCleaner();
        }
        return instance;
    }

    /**
     * Adds the activity; with singlePage, open activities of the same class are finished first.
     */
    public void register(boolean singlePage, Activity activity) {
        if (singlePage) {
            for (Activity open : new ArrayList<>(activities)) {
                if (open.getClass().equals(activity.getClass())) {
                    activities.remove(open);
                    open.finish();
                }
            }
        }
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    /** The newest open activity, or null. */
    public Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean isActivityExist(Class<?> cls) {
        for (Activity open : activities) {
            if (open.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every open activity of the class. */
    public void finishActivity(Class<?> cls) {
        for (Activity open : new ArrayList<>(activities)) {
            if (open.getClass().equals(cls)) {
                activities.remove(open);
                open.finish();
            }
        }
    }

    /** Finishes all open activities and starts the app again from its launcher. */
    public void restart(Context context) {
        for (Activity open : new ArrayList<>(activities)) {
            open.finish();
        }
        activities.clear();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
