/*
 * Permission callback for the video path that CustomWebChromeClient.captureVideo builds. Once
 * permission is granted it launches the prepared recording intent with request code
 * REQUEST_VIDEO_CAPTURE. If no app handles the intent, the launch fails or permission is refused,
 * it answers the page's pending upload with null through resetValueCallbacks.
 */
package com.beltetec.kashen.open.creditreport;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.beltetec.kashen.model.permission.PermissionCallback;
import com.beltetec.kashen.model.permission.PermissionHelper;
import com.beltetec.kashen.util.Logger;

class VideoCaptureCallback implements PermissionCallback {

    private static final String TAG = "CRWebViewActivity";

    final CustomWebChromeClient chromeClient;
    final Intent intent;

    VideoCaptureCallback(CustomWebChromeClient _chromeClient, Intent _intent) {
        chromeClient = _chromeClient;
        intent = _intent;
    }

    @Override
    public void onPermissionGranted(String[] permissions) {
        PackageManager pm = chromeClient.activity.getPackageManager();

        // resolveActivity returns null when no installed app can record video; the pending upload
        // is then answered with null instead of left waiting.
        if (intent.resolveActivity(pm) != null) {
            try {
                // A launch failure is logged and handled the same way as a missing recording app.
                chromeClient.activity.startActivityForResult(intent, CRWebViewActivity.REQUEST_VIDEO_CAPTURE);
            } catch (Exception e) {
                Logger.d(TAG, "captureVideoFromCamera() e = " + e.toString());
                chromeClient.resetValueCallbacks();
            }
        } else {
            chromeClient.resetValueCallbacks();
        }
    }

    @Override
    public void onPermissionDenied(String[] permissions) {
        // Both denial paths clear the pending upload first, then show the video permission
        // explanation dialog with no follow-up callback.
        chromeClient.resetValueCallbacks();
        PermissionHelper.showPermissionDialog(chromeClient.activity, PermissionHelper.getVideoInfo(), null);
    }

    @Override
    public void onPermissionDeniedNever(String[] permissions) {
        chromeClient.resetValueCallbacks();
        PermissionHelper.showPermissionDialog(chromeClient.activity, PermissionHelper.getVideoInfo(), null);
    }
}
