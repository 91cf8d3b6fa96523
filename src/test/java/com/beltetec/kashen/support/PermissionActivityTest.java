package com.beltetec.kashen.support;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.u51.android.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionActivityTest {

    @Test
    public void asksForThePermissionsAndReportsWhenAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        final int[] callbacks = {0};
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
        PermissionActivity.requestPermission(app, asked, new PermissionActivity.RequestListener() {
            @Override
            public void onRequestCallback() {
                callbacks[0]++;
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class, started).setup();
        PermissionActivity activity = controller.get();
        assertArrayEquals(asked, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(1, callbacks[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesAtOnceWithoutSomeoneToReportTo() {
        PermissionActivity.requestPermission(RuntimeEnvironment.getApplication(), new String[]{Manifest.permission.CAMERA}, null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        assertTrue(activity.isFinishing());
    }
}
