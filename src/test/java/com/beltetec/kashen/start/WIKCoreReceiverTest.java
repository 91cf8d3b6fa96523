package com.beltetec.kashen.start;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.beltetec.kashen.WIKCoreReceiver;
import com.beltetec.kashen.WIKIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
// The receiver needs nothing of WIKApplication, which is not in the build yet.
@Config(application = Application.class)
public class WIKCoreReceiverTest {

    @Test
    public void bootStartsTheLocationServiceOfThisApp() {
        Application app = RuntimeEnvironment.getApplication();
        new WIKCoreReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(WIKIntent.ACTION_START_LOCATION, started.getAction());
        assertEquals(app.getPackageName(), started.getPackage());
    }

    @Test
    public void otherActionsAndNullAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        new WIKCoreReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        new WIKCoreReceiver().onReceive(app, null);
        assertNull(Shadows.shadowOf(app).getNextStartedService());
    }
}
