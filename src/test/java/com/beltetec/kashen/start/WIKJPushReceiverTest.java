package com.beltetec.kashen.start;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.beltetec.kashen.WIKJPushReceiver;
import com.beltetec.kashen.entity.BBSNotifyEntity;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.ui.WIKHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The JPush receiver under the real WIKApplication, as the manifest hands it the SDK's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class WIKJPushReceiverTest {

    @After
    public void letTheAppsStartRequestsEnd() throws InterruptedException {
        StartPathTest.idle(); // they answer on background threads, which must not outlive the app
    }

    @Test
    public void aRegistrationIdIsKeptAndAnEmptyOneLeavesIt() {
        Application app = RuntimeEnvironment.getApplication();
        new WIKJPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-1"));
        new WIKJPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, ""));
        assertEquals("reg-1", WIKConfigManager.getInstance().getString("push_jp", ""));
    }

    @Test
    public void aCustomMessageIsStoredForTheUserAndShownAsANotification() {
        Application app = RuntimeEnvironment.getApplication();
        new WIKJPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_TITLE, "新回复")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "有人回复了你的帖子")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"data\":\"{\\\"mid\\\":\\\"m7\\\",\\\"bid\\\":\\\"b1\\\",\\\"type\\\":\\\"x\\\"}\",\"date\":\"120\",\"token\":\"t\"}"));
        BBSNotifyEntity stored = WIKDbManager.getInstance().isExistBBSNotifyEntity(LoginUserDbUtils.getInstance().getLoginUserId(), "m7", "b1");
        assertNotNull(stored);
        assertEquals(120000L, stored.getTime()); // seconds kept as milliseconds
        assertEquals(0, stored.getType()); // an unreadable type falls back to 0
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("有人回复了你的帖子", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
    }

    @Test
    public void aCustomMessageWithoutExtrasIsPassedOver() {
        Application app = RuntimeEnvironment.getApplication();
        new WIKJPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aTappedNotificationOpensItsMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new WIKJPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_TITLE, "新回复")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "有人回复了你的帖子")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"data\":\"{\\\"mid\\\":\\\"m8\\\",\\\"bid\\\":\\\"1\\\",\\\"type\\\":\\\"1\\\"}\",\"date\":\"120\",\"token\":\"t\"}"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // the home that the notification opens opens the message: a thread message, that thread's page
        Activity home = StartPathTest.open(tapped, WIKHomeActivity.class);
        assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("BBS_THREAD_DETAIL_THREAD_ID"));
    }
}
