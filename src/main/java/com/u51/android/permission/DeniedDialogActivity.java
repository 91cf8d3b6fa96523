package com.u51.android.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hosts the denied-permissions dialog when the request came from the Application, which cannot
 * show one.
 */
public class DeniedDialogActivity extends Activity {

    private static StrictDeniedAction pendingAction;
    private StrictDeniedAction action;

    public static void startDeniedDialogActivity(StrictDeniedAction action) {
        Context context = action.context;
        pendingAction = action;
        Intent intent = new Intent(context, DeniedDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = pendingAction;
        pendingAction = null;
        if (action == null) {
            finish();
            return;
        }
        action.context = this;
        action.onAction(action.permissions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (action != null) {
            action.onResume();
        }
    }
}
