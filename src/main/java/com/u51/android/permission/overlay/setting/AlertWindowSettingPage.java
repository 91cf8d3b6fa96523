package com.u51.android.permission.overlay.setting;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.u51.android.permission.source.Source;

/**
 * Opens the system page for this app's full-screen (banner) windows, which is the overlay page.
 */
public class AlertWindowSettingPage {

    private final Source source;

    public AlertWindowSettingPage(Source source) {
        this.source = source;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.fromParts("package", source.getContext().getPackageName(), null));
        source.startActivityForResult(intent, requestCode);
    }
}
