package com.beltetec.kashen.model;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.beltetec.kashen.WIKCoreReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WIKAlarmManagerTest {

    @Test
    public void cancelRemovesTheReminderAlarmOfTheCoreReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        PendingIntent reminder = PendingIntent.getBroadcast(app, 0, new Intent(app, WIKCoreReceiver.class),
                PendingIntent.FLAG_IMMUTABLE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, reminder);
        assertEquals(1, Shadows.shadowOf(am).getScheduledAlarms().size());

        WIKAlarmManager.getInstance(app).cancelAlarmBroadcast(app);

        assertNull(Shadows.shadowOf(am).getNextScheduledAlarm());
    }
}
