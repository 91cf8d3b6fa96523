package com.beltetec.kashen.net;

import android.os.Looper;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.UpgradeManager;
import com.beltetec.kashen.ui.activity.user.UserFormAssistantEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The version check asks the server for the newest build of the app's channel. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {

    @Test
    public void theServersNewestBuildIsTheRunningOneSoNoUpgradeIsOffered() throws InterruptedException {
        BaseActivity activity = Robolectric.buildActivity(UserFormAssistantEditActivity.class).setup().get(); // any screen of the app
        String[] message = new String[1];
        boolean[] offered = {true};
        new UpgradeManager(activity, true, (success, msg, dialog, data) -> {
            offered[0] = success;
            message[0] = msg;
        }).checkVersion();
        for (int i = 0; i < 50 && message[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.toast_check_update_newest), message[0]);
        assertEquals(false, offered[0]);
    }
}
