/*
 * Hosts permission-related requests in a short-lived activity. The static launchers pack an
 * operation code, an optional permission array and a listener id into an Intent, then start this
 * activity in a new task. Listeners wait in a static map keyed by their hash code until onCreate
 * removes the matching one into sRequestListener. onCreate dispatches on the operation code to the
 * runtime settings page, the unknown-sources screen, the overlay or alert-window page, or the
 * runtime permission dialog. Either result callback then notifies the listener and finishes; with
 * no listener, or no permission array, the activity finishes at once without calling anything.
 */
package com.u51.android.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.u51.android.permission.overlay.setting.AlertWindowSettingPage;
import com.u51.android.permission.overlay.setting.OverlaySettingPage;
import com.u51.android.permission.runtime.setting.RuntimeSettingPage;
import com.u51.android.permission.source.ContextSource;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>各种权限申请处理。</p>
 */
@NBSInstrumented
public final class PermissionActivity extends Activity {

    /**
     * Extra holding one of the VALUE_INPUT_* codes; an absent extra reads as 0, which matches no
     * case in onCreate and throws.
     */
    private static final String KEY_INPUT_OPERATION = "KEY_INPUT_OPERATION";
    // 传递的参数（权限组）
    private static final String KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS";
    // 传递的参数（回调对象ID）
    private static final String KEY_INPUT_PERMISSIONS_ID = "KEY_INPUT_PERMISSIONS_ID";

    // 跳转设置页面
    private static final int VALUE_INPUT_PERMISSION_SETTING = 0X02;
    // 申请权限
    private static final int VALUE_INPUT_PERMISSION = 0X01;
    // 申请安装
    private static final int VALUE_INPUT_INSTALL = 0X03;
    // 申请开启悬浮窗
    private static final int VALUE_INPUT_OVERLAY = 0X04;
    // 申请开启全屏弹窗（横幅弹窗）
    private static final int VALUE_INPUT_ALERT_WINDOW = 0X05;

    /**
     * Hands listeners from the static launchers to the started activity, keyed by the listener's
     * hashCode as a decimal string. onCreate removes the entry for a non-zero id, so each
     * registration is consumed by at most one launch. Registering the same listener twice before
     * it is read writes the same key again.
     */
    private static Map<String, RequestListener> requestListenerMap = new HashMap<>();

    public NBSTraceUnit _nbs_trace;

    /**
     * Listener for this launch, taken out of requestListenerMap in onCreate. Its presence decides
     * whether onCreate opens any screen, and finish clears it so later callbacks do nothing.
     */
    private RequestListener sRequestListener;

    /**
     * Id read from the launching Intent; 0 means no listener was passed.
     */
    private int requestId;

    /**
     * 应用的设置界面。
     */
    public static void permissionSetting(Context context, RequestListener requestListener) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_INPUT_OPERATION, VALUE_INPUT_PERMISSION_SETTING);
        setRequestCode(requestListener, intent);
        // FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-activity context such as the
        // Application; every launcher below sets it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 申请开启全屏弹窗权限。 <br/>
     */
    public static void requestAlertWindow(Context context, RequestListener requestListener) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_INPUT_OPERATION, VALUE_INPUT_ALERT_WINDOW);
        setRequestCode(requestListener, intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 申请安装应用。 <br/>
     */
    public static void requestInstall(Context context, RequestListener requestListener) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_INPUT_OPERATION, VALUE_INPUT_INSTALL);
        setRequestCode(requestListener, intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 申请开启悬浮窗。 <br/>
     */
    public static void requestOverlay(Context context, RequestListener requestListener) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_INPUT_OPERATION, VALUE_INPUT_OVERLAY);
        setRequestCode(requestListener, intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 申请权限。 <br/>
     */
    public static void requestPermission(Context context, String[] permissions, RequestListener requestListener) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_INPUT_OPERATION, VALUE_INPUT_PERMISSION);
        intent.putExtra(KEY_INPUT_PERMISSIONS, permissions);
        setRequestCode(requestListener, intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Stores the listener and writes its id into the Intent. For example, a listener whose
     * hashCode is 12345 is stored under "12345" and the Intent carries 12345. With a null listener
     * the id stays 0, so onCreate finds no listener and finishes without showing anything.
     */
    private static void setRequestCode(RequestListener requestListener, Intent intent) {
        int requestId = 0;
        if (requestListener != null) {
            requestId = requestListener.hashCode();
            requestListenerMap.put(requestId + "", requestListener);
        }
        intent.putExtra(KEY_INPUT_PERMISSIONS_ID, requestId);
    }

    @Override
    public void finish() {
        // Clearing the listener here means a result delivered after finishing is ignored, so the
        // listener fires at most once per launch.
        sRequestListener = null;
        super.finish();
    }

    //设置页面返回回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reached when a started settings screen returns. requestCode, resultCode and data are
        // ignored, so the listener must check the permission state itself.
        if (sRequestListener != null) {
            sRequestListener.onRequestCallback();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PermissionActivity.class.getName());
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Operation defaults to 0 when absent, which falls to the default branch and throws.
        int operation = intent.getIntExtra(KEY_INPUT_OPERATION, 0);
        requestId = intent.getIntExtra(KEY_INPUT_PERMISSIONS_ID, 0);
        // Only non-zero ids are looked up. Removing the entry keeps a later launch from reusing
        // this listener.
        if (requestId != 0) {
            sRequestListener = requestListenerMap.remove(requestId + "");
        }
        switch (operation) {
            case VALUE_INPUT_PERMISSION_SETTING:
                if (sRequestListener != null) {
                    // The operation code is passed through as the request code.
                    new RuntimeSettingPage(new ContextSource(this))
                            .start(VALUE_INPUT_PERMISSION_SETTING);
                } else {
                    finish();
                }
                break;

            case VALUE_INPUT_INSTALL:
                if (sRequestListener != null) {
                    // Opens the system screen that allows installs from unknown sources, scoped to
                    // this package through a package: Uri. Its return arrives in onActivityResult
                    // with request code VALUE_INPUT_INSTALL.
                    Intent installSettingIntent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                    installSettingIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(installSettingIntent, VALUE_INPUT_INSTALL);
                } else {
                    finish();
                }
                break;
            case VALUE_INPUT_OVERLAY:
                if (sRequestListener != null) {
                    new OverlaySettingPage(new ContextSource(this)).start(VALUE_INPUT_OVERLAY);
                } else {
                    finish();
                }
                break;
            case VALUE_INPUT_ALERT_WINDOW:
                if (sRequestListener != null) {
                    new AlertWindowSettingPage(new ContextSource(this)).start(VALUE_INPUT_ALERT_WINDOW);
                } else {
                    finish();
                }
                break;
            case VALUE_INPUT_PERMISSION:
                String[] permissionArray = intent.getStringArrayExtra(KEY_INPUT_PERMISSIONS);
                // Both a permission array and a listener are required; if either is missing the
                // activity ends silently.
                if (permissionArray != null && sRequestListener != null) {
                    // Platform runtime request; the answer arrives in onRequestPermissionsResult
                    // with request code VALUE_INPUT_PERMISSION.
                    requestPermissions(permissionArray, VALUE_INPUT_PERMISSION);
                } else {
                    finish();
                }
                break;
            default:
                // The create-end hook runs before the throw so the instrumentation trace is closed
                // on this path as well.
                AssertionError error = new AssertionError("This should not be the case.");
                NBSAppInstrumentation.activityCreateEndIns();
                throw error;
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PermissionActivity.class.getName());
        // Back is consumed, so the user can't close this host while a screen or dialog is pending.
        // It ends only through a result callback or finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //权限申请回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults are ignored; the listener only learns that the request ended and must check
        // the grant status itself.
        if (sRequestListener != null) {
            sRequestListener.onRequestCallback();
        }
        finish();
    }

    /**
     * These lifecycle overrides only bracket the super calls with instrumentation hooks.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PermissionActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PermissionActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PermissionActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PermissionActivity.class.getName());
        super.onStop();
    }

    /**
     * Single callback raised when a request ends, whether or not access was granted.
     */
    public interface RequestListener {

        void onRequestCallback();
    }
}
