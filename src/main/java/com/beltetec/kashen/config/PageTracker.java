package com.beltetec.kashen.config;

import android.content.Context;

import com.beltetec.kashen.model.WIKAnalyticsManager;

/**
 * Counts the clicks and events of a page under the page's event id, through
 * {@link WIKAnalyticsManager}.
 */
public class PageTracker {

    private static PageTracker instance;

    public static synchronized PageTracker getInstance() {
        if (instance == null) {
            instance = new PageTracker();
        }
        return instance;
    }

    /** The event id registered for the page class. */
    public String getPageName(Class<?> page) {
        return WIKAnalyticsManager.getInstance().getEventId(page);
    }

    public void onEvent(Context context, String pageName, String event) {
        WIKAnalyticsManager.getInstance().onEvent(context, pageName, event);
    }

    public void trackEvent(Context context, String pageName, String event) {
        onEvent(context, pageName, event);
    }

    public void trackClick(Context context, String pageName, String event) {
        onEvent(context, pageName, event);
    }

    public void record(Context context, String pageName, String event) {
        onEvent(context, pageName, event);
    }
}
