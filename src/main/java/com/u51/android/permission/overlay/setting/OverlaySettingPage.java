package com.u51.android.permission.overlay.setting;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.u51.android.permission.source.Source;

/**
 * Opens the system page where this app may be allowed to draw over other apps.
 */
public class OverlaySettingPage {

    private final Source source;

    public OverlaySettingPage(Source source) {
        this.source = source;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.fromParts("package", source.getContext().getPackageName(), null));
        source.startActivityForResult(intent, requestCode);
    }
}
