/*
 * Shows a rationale dialog even when the caller only has a non-Activity context.
 * startRationaleActivity shows the dialog at once when given an Activity. Otherwise it parks the
 * dialog in a static field and launches this activity in a new task; onCreate then shows the
 * parked dialog on itself, and onDestroy clears the field. The other lifecycle overrides only wrap
 * the superclass calls with tracing hooks.
 */
package com.u51.android.permission.rationale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class RationaleActivity extends Activity {
    /**
     * Static handoff slot between startRationaleActivity and onCreate. It holds at most one
     * pending dialog, so a second launch before onCreate replaces the first.
     */
    public static RationaleDialog sRationaleDialog;

    public static void startRationaleActivity(Context context, RationaleDialog rationaleDialog) {
        // A null dialog makes the whole call a no-op; no activity is started.
        if (rationaleDialog == null) return;
        if (context instanceof Activity) {
            rationaleDialog.showRationale(context);
        } else {
            // Uses the application context and FLAG_ACTIVITY_NEW_TASK because starting an activity
            // from a non-Activity context requires a new task.
            Intent intent = new Intent(context.getApplicationContext(), RationaleActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Stored before startActivity so the field is already set when onCreate reads it.
            sRationaleDialog = rationaleDialog;
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(RationaleActivity.class.getName());
        super.onCreate(savedInstanceState);
        // With nothing to show, the activity closes immediately instead of staying on screen
        // blank.
        if (sRationaleDialog == null) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        sRationaleDialog.showRationale(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the dialog, and the activity context it was shown with, once this host is gone.
        sRationaleDialog = null;
    }

    public NBSTraceUnit _nbs_trace;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RationaleActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
     protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RationaleActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
     }

    @Override
     protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RationaleActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
     }

    @Override
     protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RationaleActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
     }

    @Override
     protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RationaleActivity.class.getName());
        super.onStop();
     }

}
