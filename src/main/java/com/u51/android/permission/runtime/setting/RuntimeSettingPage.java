package com.u51.android.permission.runtime.setting;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.u51.android.permission.source.Source;

/**
 * Opens this app's page in the system settings, where its permissions can be turned on.
 */
public class RuntimeSettingPage {

    private final Source source;

    public RuntimeSettingPage(Source source) {
        this.source = source;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", source.getContext().getPackageName(), null));
        source.startActivityForResult(intent, requestCode);
    }
}
