package com.beltetec.kashen.start;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.beltetec.kashen.entity.BBSNotifyEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The Xiaomi push receiver (WIKMiPushReceiver) under the real WIKApplication. */
@RunWith(RobolectricTestRunner.class)
public class WIKMiPushReceiverTest {

    @After
    public void letTheAppsStartRequestsEnd() throws InterruptedException {
        StartPathTest.idle(); // they answer on background threads, which must not outlive the app
    }

    @Test
    public void aPassThroughMessageIsStoredForTheUserAndShownAsANotification() {
        Application app = RuntimeEnvironment.getApplication();
        // delivered as the push service does: a broadcast that the manifest's receiver takes
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("content", "{\"title\":\"新私信\",\"message\":\"你有一条私信\",\"data\":{\"mid\":\"m9\",\"bid\":\"b2\",\"type\":\"3\",\"date\":\"60\",\"token\":\"t9\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        BBSNotifyEntity stored = WIKDbManager.getInstance().isExistBBSNotifyEntity(LoginUserDbUtils.getInstance().getLoginUserId(), "m9", "b2");
        assertNotNull(stored);
        assertEquals(60000L, stored.getTime()); // the date comes from inside "data" here
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("新私信", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
    }
}
