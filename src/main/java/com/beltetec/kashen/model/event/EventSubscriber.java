/*
 * Receives every posted EventEntity on the main thread, whatever its T, because of erasure, and
 * hands it to the subclass's handle method.
 */
package com.beltetec.kashen.model.event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract  class EventSubscriber <T>{

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(EventEntity<T> event) {
        handle(event);
    }

    public abstract void handle(EventEntity<T> event) ;
}
