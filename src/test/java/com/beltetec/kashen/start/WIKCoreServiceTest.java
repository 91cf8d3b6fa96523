package com.beltetec.kashen.start;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.WIKCoreService;
import com.beltetec.kashen.WIKIntent;
import com.beltetec.kashen.entity.common.ConfigGlobalEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKLocationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The core service under the real WIKApplication, as the app's start hands it its location request. */
@RunWith(RobolectricTestRunner.class)
public class WIKCoreServiceTest {

    @After
    public void letTheAppsStartRequestsEnd() throws InterruptedException {
        StartPathTest.idle();
    }

    @Test
    public void theAppStartsTheServiceWhichRetriesLocatingWhileNoFixComes() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !WIKIntent.ACTION_START_LOCATION.equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService();
        }
        // WIKApplication names the action and package only: the manifest's filter leads it to the service.
        assertEquals(WIKCoreService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);

        List<WIKLocationManager.LocationErrorCode> errors = new ArrayList<>();
        WIKLocationManager.getInstance().registerLocationListener(new WIKLocationManager.WIKLocationListener() {
            @Override
            public void onReceiveLocation(LocationEntity location) {
            }

            @Override
            public void onError(WIKLocationManager.LocationErrorCode code) {
                errors.add(code);
            }
        });
        Robolectric.buildService(WIKCoreService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, errors.size()); // the device has no fix
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertEquals(2, errors.size()); // the service asked again 10 s after the failure
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        assertEquals(7, errors.size()); // and again, each time later, until its six retries are spent
    }

    @Test
    public void onAChinaMobileNetworkTheServiceKeepsTheApiHostsIpFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ConfigGlobalEntity global = new ConfigGlobalEntity();
        global.setEnableHostIP(true);
        ((WIKApplication) app).updateGlobalConfig(global);

        Robolectric.buildService(WIKCoreService.class).create();
        for (int i = 0; i < 50 && WIKConfigManager.getInstance().getString("host_ks_ip", "").isEmpty(); i++) {
            Thread.sleep(100); // the lookup runs on its own thread
        }
        assertEquals("127.0.0.1", WIKConfigManager.getInstance().getString("host_ks_ip", ""));
    }
}
