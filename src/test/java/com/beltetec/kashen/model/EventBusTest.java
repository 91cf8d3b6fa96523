package com.beltetec.kashen.model;

import android.app.Application;

import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbChangeType;
import com.beltetec.kashen.model.db.DbEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    @Test
    public void aConfigChangeReachesEachRegisteredListenerOnTheMainThread() throws Exception {
        final List<DbChangeEvent> heard = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        DbEventListener listener = event -> {
            heard.add(event);
            threads.add(Thread.currentThread());
        };
        EventBus.register(listener);
        EventBus.register(listener);
        try {
            Thread poster = new Thread(() ->
                    EventBus.post(new DbChangeEvent(String.class, DbChangeType.CONFIG_CHANGED, "bbs_showimg")));
            poster.start();
            poster.join();
            assertTrue(heard.isEmpty());
            ShadowLooper.idleMainLooper();
            assertEquals(1, heard.size());
            assertEquals(DbChangeType.CONFIG_CHANGED, heard.get(0).getType());
            assertEquals("bbs_showimg", heard.get(0).getData());
            assertSame(android.os.Looper.getMainLooper().getThread(), threads.get(0));
        } finally {
            EventBus.unregister(listener);
        }
        EventBus.post(new DbChangeEvent(String.class, DbChangeType.UPDATE, "x"));
        assertEquals(1, heard.size());
    }
}
