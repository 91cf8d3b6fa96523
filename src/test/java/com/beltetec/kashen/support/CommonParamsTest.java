package com.beltetec.kashen.support;

import android.app.Application;
import android.os.Build;

import com.u51.android.commonparams.U51CommonParams;
import com.u51.android.commonparams.U51CommonParamsFactory;
import com.u51.android.commonparams.error.ParamsNotInitializedException;
import com.u51.android.commonparams.params.ApplicationProvider;
import com.u51.android.commonparams.params.CommonParamsProvider;
import com.u51.android.commonparams.params.DefaultCommonParamsProvider;
import com.u51.android.commonparams.params.LocationProvider;
import com.u51.android.commonparams.params.UserInfoProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonParamsTest {

    private static U51CommonParamsFactory factory(final boolean withProviders) {
        return new U51CommonParamsFactory() {
            @Override
            public CommonParamsProvider createCommonParamsProvider() {
                return !withProviders ? null : new DefaultCommonParamsProvider() {
                    public String getAppId() { return "app"; }
                    public String getBigAppId() { return "big"; }
                    public String getChannelId() { return "ch"; }
                    public String getOriginalChannel() { return "och"; }
                    public String getUserAgent() { return "ua"; }
                    public String getWiFiSSID() { return ""; }
                    public String getWiFiBSSID() { return ""; }
                    public String getDgf() { return "dgf1"; }
                    public String getSquence() { return "1"; }
                    public String getXTrackingId() { return ""; }
                };
            }

            @Override
            public LocationProvider createLocationParamsProvider() {
                return !withProviders ? null : new LocationProvider() {
                    public double getLatitude() { return 31.2; }
                    public double getLongitude() { return 121.5; }
                    public String getProvinceName() { return "上海"; }
                    public String getCityName() { return "上海市"; }
                };
            }

            @Override
            public UserInfoProvider createUserInfoProvider() {
                return null;
            }

            @Override
            public ApplicationProvider createApplicationProvider() {
                return new ApplicationProvider() {
                    public Application getApplication() { return RuntimeEnvironment.getApplication(); }
                };
            }
        };
    }

    @Test
    public void antiJsonHoldsTheDeviceAndProviderParams() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        U51CommonParams.init(true, factory(true));
        JSONObject json = new JSONObject(U51CommonParams.getAntiJson(app));
        assertEquals("app", json.getString("app_id"));
        assertEquals("2", json.getString("plat"));
        assertEquals(Build.BRAND + "-" + Build.MODEL, json.getString("model"));
        assertEquals("31.2", json.getString("lat"));
        assertEquals(String.valueOf(app.getResources().getDisplayMetrics().widthPixels), json.getString("width"));
        assertFalse(json.getString("boot_time").isEmpty());
        // the device key is made once and then kept
        String deviceKey = json.getString("device_key");
        assertFalse(deviceKey.isEmpty());
        assertEquals(deviceKey, new JSONObject(U51CommonParams.getAntiJson(app)).getString("device_key"));
    }

    @Test
    public void debugBuildsRefuseParamsBeforeInit() {
        U51CommonParams.init(true, factory(false));
        try {
            U51CommonParams.getAntiJson(RuntimeEnvironment.getApplication());
            fail();
        } catch (ParamsNotInitializedException expected) {
        }
        U51CommonParams.init(false, factory(false));
        assertEquals("0.0", U51CommonParams.getAntiJson(RuntimeEnvironment.getApplication()).replaceAll(".*\"lat\":\"([^\"]*)\".*", "$1"));
    }
}
