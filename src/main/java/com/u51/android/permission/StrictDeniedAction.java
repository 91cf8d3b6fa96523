/*
 * Handles denied runtime permissions strictly with a non-cancellable dialog that offers only the
 * settings screen or quitting the process. When the held context is the Application, it hands
 * itself to DeniedDialogActivity to show the dialog; otherwise it builds the message from the app
 * name and the permission names and shows it directly. Coming back from settings, or onResume
 * while the dialog is up, re-checks the permissions and calls the granted action once all are
 * held. Dismissal without permission exits the process; with permission it finishes a
 * DeniedDialogActivity host and moves RequestQueueManager to the next request.
 */
package com.u51.android.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.u51.android.permission.rationale.RuntimeRationale;
import com.u51.android.permission.runtime.RequestQueueManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 严格校验权限授权状态Action
 */
public class StrictDeniedAction extends DefaultDeniedAction {


    @Override
    public void onAction(List<String> permissions) {
        // The cast requires an ArrayList; any other List implementation throws ClassCastException
        // here.
        this.permissions = (ArrayList<String>) permissions;
        // An Application context can't show a dialog window, so a DeniedDialogActivity is started
        // to host it.
        if (this.context instanceof Application) {
            DeniedDialogActivity.startDeniedDialogActivity(this);
        } else {
            List<String> permissionNames = Permission.transformText(this.context, permissions);
            // Permission names are joined with "、", so Camera and Storage become "Camera、Storage".
            // The result is placed into the strict message after the app name.
            String message = context.getString(R.string.message_permission_always_strict,
                    RuntimeRationale.getApplicationName(context),
                    TextUtils.join("、", permissionNames));
            initDialog(message);
        }

    }

    @Override
    protected void setPermission() {
        // Opens the app's permission settings; the comeback callback re-checks once the user
        // returns.
        U51AndPermission.with(this.context)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {
                        checkPermission();
                    }
                })
                .start();
    }


    private void checkPermission() {
        // Granted runs only when the list is non-empty, hasPermission reports true and a granted
        // action is set; otherwise the dialog stays up.
        if (permissions != null && permissions.size() > 0 && hasPermission()
                && granted != null) {
            granted.onAction(permissions);
            if (u51AlertDialog != null) {
                u51AlertDialog.dismiss();
            }
        }
    }

    /**
     * Re-checks only while the dialog is showing, so a resume after dismissal does nothing.
     */
    public void onResume() {
        if (this.u51AlertDialog != null && this.u51AlertDialog.isShowing()) {
            checkPermission();
        }
    }

    @Override
    protected void finishActivity() {
        // Only a DeniedDialogActivity host is sent to the back and finished; an ordinary activity
        // context is left open.
        if (this.context instanceof DeniedDialogActivity) {
            ((Activity) this.context).moveTaskToBack(true);
            ((Activity) this.context).finish();
        }
    }

    @Override
    public void setOptionBtnClick() {
        // Neither back nor an outside touch can cancel the dialog, which leaves only the two
        // buttons.
        this.u51AlertDialog.setCanceledOnTouchOutside(false);
        this.u51AlertDialog.setCancelable(false);

        this.u51AlertDialog.setNegativeButton(context.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finishActivity();
                exit();
                u51AlertDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        this.u51AlertDialog.setPositiveButton(context.getString(R.string.settings), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                setPermission();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        this.u51AlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The exit branch ends the process, so the queue step below runs only when
                // permission is held.
                if (!hasPermission()) {
                    finishActivity();
                    exit();
                } else {
                    Context context = StrictDeniedAction.this.context;
                    if (context instanceof DeniedDialogActivity) {
                        ((Activity) context).finish();
                    }
                }
                RequestQueueManager.getDefault().next();
            }
        });
    }

    public void exit() {
        System.exit(0);
    }

}
