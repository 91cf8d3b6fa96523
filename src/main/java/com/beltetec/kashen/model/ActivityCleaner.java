package com.beltetec.kashen.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The name under which the screens reach the app's activity stack: it hands on to
 * {@link ActivityStackManager}, whose stack BaseActivity fills on create and empties on destroy,
 * so that screens and the managers (URL routes, response interception) see the same activities.
 */
public class ActivityCleaner {
    private static ActivityCleaner instance;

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
        ActivityStackManager.getInstance().pushPage(singlePage, activity);
    }

    public void unregister(Activity activity) {
        ActivityStackManager.getInstance().removeActivity(activity);
    }

    /** The newest open activity, or null. */
    public Activity getCurrentActivity() {
        return ActivityStackManager.getInstance().getTopActivity();
    }

    public boolean isActivityExist(Class<?> cls) {
        return ActivityStackManager.getInstance().getActivityOfClass(cls) != null;
    }

    /** Finishes every open activity of the class. */
    public void finishActivity(Class<?> cls) {
        ActivityStackManager stack = ActivityStackManager.getInstance();
        for (Activity open = stack.getActivityOfClass(cls); open != null; open = stack.getActivityOfClass(cls)) {
            stack.finishActivity(open);
        }
    }

    /** Finishes all open activities and starts the app again from its launcher. */
    public void restart(Context context) {
        ActivityStackManager.getInstance().finishAllActivities();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
