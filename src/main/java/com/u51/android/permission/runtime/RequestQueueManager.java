package com.u51.android.permission.runtime;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Runs permission requests one at a time: a request starts when the one before it calls next().
 */
public final class RequestQueueManager {

    private static final RequestQueueManager DEFAULT = new RequestQueueManager();

    private final Deque<Runnable> waiting = new ArrayDeque<>();
    private boolean running;

    private RequestQueueManager() {
    }

    public static RequestQueueManager getDefault() {
        return DEFAULT;
    }

    public synchronized void add(Runnable request) {
        waiting.add(request);
        if (!running) {
            next();
        }
    }

    /** The current request is done; the next one, if any, starts. */
    public void next() {
        Runnable request;
        synchronized (this) {
            request = waiting.poll();
            running = request != null;
        }
        if (request != null) {
            request.run();
        }
    }
}
