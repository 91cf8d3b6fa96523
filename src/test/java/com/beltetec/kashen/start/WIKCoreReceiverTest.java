package com.beltetec.kashen.start;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.beltetec.kashen.WIKCoreReceiver;
import com.beltetec.kashen.WIKCoreService;
import com.beltetec.kashen.WIKIntent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class WIKCoreReceiverTest {

    @Before
    public void forgetTheServicesTheAppsStartAskedFor() {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // WIKApplication asks for location itself; only the receiver's requests count here
        }
    }

    @After
    public void letTheAppsStartRequestsEnd() throws InterruptedException {
        StartPathTest.idle();
    }

    @Test
    public void bootStartsTheLocationServiceOfThisApp() {
        Application app = RuntimeEnvironment.getApplication();
        new WIKCoreReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(WIKIntent.ACTION_START_LOCATION, started.getAction());
        assertEquals(WIKCoreService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
    }

    @Test
    public void otherActionsAndNullAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        new WIKCoreReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        new WIKCoreReceiver().onReceive(app, null);
        assertNull(Shadows.shadowOf(app).getNextStartedService());
    }
}
