/*
 * Builds and shows the runtime-permission rationale dialog. The three-argument showRationale
 * stores the executor and display names of the permissions, then hands itself to
 * RationaleActivity. RationaleActivity calls back the one-argument showRationale with an Activity
 * context, which builds the message and shows the dialog made by create. That order is required,
 * because the one-argument form reads permissionNames and executor set by the other. In the
 * dialog, Allow calls executor.execute(), while Cancel or a back-press calls executor.cancel(),
 * and any dismissal finishes a hosting RationaleActivity.
 */
package com.u51.android.permission.rationale;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StringRes;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.u51.android.permission.Permission;
import com.u51.android.permission.R;
import com.u51.android.permission.Rationale;
import com.u51.android.permission.RequestExecutor;
import com.u51.android.permission.U51PermissionAlertDialog;

import java.util.List;

/**
 * <p>Shows a dialog explaining why runtime permissions are requested.</p>
 */
public final class RuntimeRationale implements Rationale<List<String>>, RationaleDialog {

    /**
     * Last dialog shown, kept so dismissDialog can close it; null until the one-argument
     * showRationale has run.
     */
    private U51PermissionAlertDialog u51PermissionAlertDialog;
    private RequestExecutor executor;
    private List<String> permissionNames;

    public static U51PermissionAlertDialog create(final Context context,
                                                  @StringRes int title,
                                                  String message,
                                                  final RequestExecutor executor) {
        final U51PermissionAlertDialog u51PermissionAlertDialog = new U51PermissionAlertDialog(context);
        u51PermissionAlertDialog.setTitle(title);
        u51PermissionAlertDialog.setMessage(message);
        // Cancelable, so the back key ends the dialog; the cancel listener below treats that as a
        // refusal.
        u51PermissionAlertDialog.setCancelable(true);
        u51PermissionAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                executor.cancel();
            }
        });
        // Touches outside the dialog do nothing, so only the buttons or back can end it.
        u51PermissionAlertDialog.setCanceledOnTouchOutside(false);
        u51PermissionAlertDialog.setPositiveButton(R.string.settings_allow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // This listener only continues the pending request; it does not dismiss the dialog
                // itself.
                executor.execute();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        u51PermissionAlertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Cancels the request before dismissing, so the executor already knows the outcome
                // when onDismiss runs.
                executor.cancel();
                u51PermissionAlertDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        u51PermissionAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                u51PermissionAlertDialog.dismiss();
                // When the dialog was hosted by RationaleActivity, closing it also finishes that
                // activity, whose onDestroy then clears the static slot.
                if (context instanceof RationaleActivity) {
                    ((Activity) context).finish();
                }
            }
        });
        return u51PermissionAlertDialog;
    }

    /**
     * Returns the user-visible app label, looked up by the context's own package name.
     */
    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    @Override
    public void dismissDialog() {
        if (u51PermissionAlertDialog != null) {
            u51PermissionAlertDialog.dismiss();
        }
    }

    @Override
    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
        this.executor = executor;
        // Converts raw permission strings into readable text now, for later use by the
        // one-argument showRationale.
        this.permissionNames = Permission.transformText(context, data);
        // An Activity context shows the dialog directly; any other context goes through
        // RationaleActivity first.
        RationaleActivity.startRationaleActivity(context, this);
    }

    @Override
    public void showRationale(Context context) {
        final String applicationName = getApplicationName(context);
        // Names are joined with "、", e.g. ["Camera", "Location"] becomes "Camera、Location", which
        // fills the format string together with the app label.
        final String message = context.getString(R.string.message_permission_rationale, applicationName, TextUtils.join("、", permissionNames));
        u51PermissionAlertDialog = create(context, R.string.title_dialog, message, executor);
        u51PermissionAlertDialog.show();
    }
}
