package com.beltetec.kashen.model;

import android.os.Handler;
import android.os.Looper;

import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each posted {@link DbChangeEvent} to every registered {@link DbEventListener}, on the
 * main thread.
 */
public class EventBus {

    private static final List<DbEventListener> listeners = new CopyOnWriteArrayList<>();
    private static Handler mainHandler;

    private EventBus() {
    }

    public static void register(DbEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(DbEventListener listener) {
        listeners.remove(listener);
    }

    public static boolean isRegistered(DbEventListener listener) {
        return listeners.contains(listener);
    }

    public static void post(final DbChangeEvent event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
            return;
        }
        synchronized (EventBus.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event);
            }
        });
    }

    private static void deliver(DbChangeEvent event) {
        for (DbEventListener listener : new ArrayList<>(listeners)) {
            listener.onDbEvent(event);
        }
    }
}
