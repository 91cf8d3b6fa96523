package com.beltetec.kashen.model.db;

/**
 * Receives the data changes posted on {@link com.beltetec.kashen.model.EventBus}.
 */
public interface DbEventListener {
    void onDbEvent(DbChangeEvent event);
}
