/*
 * Wraps the default EventBus in static calls that log each posted event. register and unregister
 * check isRegistered first, so a second register or an unregister of a subscriber that is not
 * registered is skipped.
 */
package com.beltetec.kashen.model;

import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventSubscriber;
import com.beltetec.kashen.util.LogUtils;

public class EventManager {
    private static final String TAG = "WIKEventManager";

    public static void post(EventEntity event) {
        LogUtils.infoWithTagAlt(TAG, "post() " + event);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    /**
     * Skipping an already registered subscriber avoids EventBus's error for registering the same
     * object twice.
     */
    public static void register(EventSubscriber subscriber) {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(EventSubscriber subscriber) {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
        }
    }
}
