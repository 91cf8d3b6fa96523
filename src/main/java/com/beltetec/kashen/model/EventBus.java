package com.beltetec.kashen.model;

import android.os.Handler;
import android.os.Looper;

import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's bus for data changes: screens register a DbEventListener, and a post reaches each
 * registered listener on the main thread.
 */
public class EventBus {
    private static final List<DbEventListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private EventBus() {
    }

    public static void register(DbEventListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregister(DbEventListener listener) {
        LISTENERS.remove(listener);
    }

    public static void post(final DbChangeEvent event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private static void dispatch(DbChangeEvent event) {
        for (DbEventListener listener : new ArrayList<>(LISTENERS)) {
            listener.onDbEvent(event);
        }
    }
}
