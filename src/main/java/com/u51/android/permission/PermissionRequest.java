package com.u51.android.permission;

import com.u51.android.permission.checker.StandardChecker;
import com.u51.android.permission.runtime.RequestQueueManager;
import com.u51.android.permission.source.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One request for runtime permissions, run in turn through the queue: the permissions not held
 * are asked for (through PermissionActivity), then the granted action gets all of them, or the
 * denied action gets those still missing.
 */
public class PermissionRequest {

    private final Source source;
    private final String[] permissions;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    public PermissionRequest(Source source, String[] permissions) {
        this.source = source;
        this.permissions = permissions;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        RequestQueueManager.getDefault().add(new Runnable() {
            @Override
            public void run() {
                List<String> missing = missing();
                if (missing.isEmpty()) {
                    finish();
                } else {
                    PermissionActivity.requestPermission(source.getContext(), missing.toArray(new String[0]),
                            new PermissionActivity.RequestListener() {
                                @Override
                                public void onRequestCallback() {
                                    finish();
                                }
                            });
                }
            }
        });
    }

    private List<String> missing() {
        List<String> missing = new ArrayList<>();
        StandardChecker checker = new StandardChecker();
        for (String permission : permissions) {
            if (!checker.hasPermission(source.getContext(), permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void finish() {
        List<String> missing = missing();
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(new ArrayList<>(Arrays.asList(permissions)));
            }
            RequestQueueManager.getDefault().next();
        } else if (denied instanceof DefaultDeniedAction) {
            // The denied action's dialog goes on with the queue once it is closed.
            DefaultDeniedAction action = (DefaultDeniedAction) denied;
            action.context = source.getContext();
            action.granted = granted;
            action.onAction(new ArrayList<>(missing));
        } else {
            if (denied != null) {
                denied.onAction(missing);
            }
            RequestQueueManager.getDefault().next();
        }
    }
}
