package com.beltetec.kashen.net;

import android.os.Looper;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.UpgradeManager;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.model.request.progress.UploadListener;
import com.beltetec.kashen.ui.activity.user.UserFormAssistantEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.beltetec.kashen.testing.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

    @Test
    public void aDownloadTheServerAnswersWithAnErrorIsReportedAsFailedAndSavesNoFile() throws InterruptedException {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String[] failure = new String[1];
        File[] ready = new File[1];
        NetManager.download(System.getProperty("kashen.server") + "/apk/no-such-build.apk", dir.getPath(), "no-such-build.apk.tmp", new UploadListener() {
            @Override
            public void onStart(String url, String error) {
                failure[0] = error;
            }

            @Override
            public void onFileReady(String url, File file) {
                ready[0] = file;
            }
        });
        await(() -> failure[0] != null || ready[0] != null);
        assertNull(ready[0]);
        assertEquals("HTTP 404", failure[0]);
        assertFalse(new File(dir, "no-such-build.apk.tmp").exists());
    }
}
