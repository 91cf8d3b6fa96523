/*
 * Starts the location service once the device finishes booting, using the same action and package
 * as WIKApplication.initLocation; other actions and null intents are only logged.
 */
package com.beltetec.kashen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltetec.wikplatformsupport.logcat.LogController;

public class WIKCoreReceiver extends BroadcastReceiver {
    private static final String TAG = "WIKCoreReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogController.i(TAG, "onReceive() getAction : " + (intent != null ? intent.getAction() : "action is null"));
        if (intent != null && intent.getAction() != null) {
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                Intent serviceIntent = new Intent();
                serviceIntent.setAction("com.beltetec.kashen.intent.ACTION_START_LOCATION");
                // The package makes the intent explicit, because startService rejects implicit
                // service intents from Android 5.0 on.
                serviceIntent.setPackage(context.getPackageName());
                context.startService(serviceIntent);
            }
        }
    }
}
