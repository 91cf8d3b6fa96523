/*
 * Obtains the runtime permissions listed in the launching intent and reports the outcome to a
 * listener fetched from PermissionHelper. onCreate stores the listener and arms permissionChecked.
 * onResume then either reports that the permissions are already granted or calls
 * requestPermissions, which opens the system dialog. onRequestPermissionsResult turns the dialog's
 * answer into a granted, denied or rationale callback and finishes the activity. Lifecycle and key
 * events are also reported to the NBS tracing agent.
 */
package com.beltetec.kashen.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.model.permission.PermissionHelper;
import com.beltetec.kashen.model.permission.PermissionListener;
import com.beltetec.kashen.model.PermissionManager;

/**
 * 授予权限的页面
 *
 */
@NBSInstrumented
public class PermissionActivity extends BaseActivity {

    private static final String TAG = "PermissionActivity";

    /**
     * Intent extra key for the String[] of permissions to request; onCreate finishes at once when
     * the extra is absent.
     */
    public static final String EXTRA_PERMISSIONS = "com.beltetec.kashen.permission.extra_permission";

    /**
     * Results carrying any other request code fall to the default branch and are ignored.
     */
    private static final int REQUEST_CODE = 1100;
    /**
     * Gates the check in onResume. It is set true in onCreate and on each result, and false after
     * a denial, so the next onResume skips the check once and re-arms it.
     */
    private boolean permissionChecked;

    /** 权限回调 */
    private PermissionListener callback = null;

    private String[] getRequestedPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    /**
     * A null array does nothing. If PermissionManager's check returns true, the listener hears
     * "granted" without any dialog. Otherwise the system dialog is shown, and its answer arrives
     * in onRequestPermissionsResult under REQUEST_CODE.
     */
    public void requestPermissions(String[] permissions) {
        LogUtils.infoWithTagAlt(TAG, "requestPermissions() ");
        if (permissions == null) {
            return;
        }

        boolean checkResult = PermissionManager.getInstance().checkPermissions(this, permissions);
        if (checkResult) {
            if (callback != null) {
                callback.onPermissionGranted(permissions);
            }

        } else {

            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    public NBSTraceUnit traceUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PermissionActivity.class.getName());
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // With no intent the method returns without calling finish(), unlike the missing-extra
        // case below.
        if (intent == null) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        if (!intent.hasExtra(EXTRA_PERMISSIONS)) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        permissionChecked = true;

        // The listener is read once here and may be null, which is why every callback is
        // null-checked.
        callback = PermissionHelper.getListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 用户申请权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE:
                //获取权限结果
                if (grantResults.length == 0) {
                    // An empty result array leaves the flag and the activity untouched.
                    return;
                }

                permissionChecked = true;
                boolean deny = false;
                String deniedPermission = null;
                // The loop stops at the first refused entry. For {A, B, C} with results {granted,
                // denied, denied}, deniedPermission becomes B.
                for (int index = 0; index < permissions.length; index++) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        deny = true;
                        deniedPermission = permissions[index];
                        break;
                    }
                }

                // Only the first denied permission is tested for a rationale. False is taken as
                // "don't ask again" and leads to onPermissionDenied; true leads to
                // onPermissionRationale. Both callbacks receive the full requested array, then
                // clear the flag and finish.
                if (deny) {
                    //假如任意请求的权限被拒绝
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPermission)) {

                        //用户选择了“不再提示”
                        if (callback != null) {
                            callback.onPermissionDenied(permissions);
                        }
                        permissionChecked = false;
                        finish();

                    } else {
                        if (callback != null) {
                            callback.onPermissionRationale(permissions);
                        }
                        permissionChecked = false;
                        finish();
                    }

                } else {
                    //permission granted.
                    if (callback != null) {
                        callback.onPermissionGranted(permissions);
                    }

                    finish();
                }

                break;

            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PermissionActivity.class.getName());
        super.onResume();

        // Runs on the first resume after onCreate and on later resumes while the flag is set,
        // re-checking the permissions from the intent.
        if (permissionChecked) {

            String[] requestedPermissions = getRequestedPermissions();

            boolean checkResult = PermissionManager.getInstance().checkPermissions(this, requestedPermissions);
            if (checkResult) {

                if (callback != null) {
                    callback.onPermissionGranted(requestedPermissions);
                }

            } else {
                requestPermissions(requestedPermissions);
            }

        } else {
            // Re-arms the check for the following resume after a denial.
            permissionChecked = true;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PermissionActivity.class.getName());
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PermissionActivity.class.getName());
        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The stop is reported before super.onStart, and likewise in onStop, so the monitor
        // records the event before the framework handles it.
        NBSApplicationStateMonitor.getInstance().activityStarted(PermissionActivity.class.getName());
        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PermissionActivity.class.getName());
        super.onStop();
    }

}
