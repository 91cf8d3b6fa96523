package com.beltetec.kashen.model.db;

/**
 * Receives the {@link DbChangeEvent}s posted to {@link com.beltetec.kashen.model.EventBus}.
 */
public interface DbEventListener {
    void onDbEvent(DbChangeEvent event);
}
