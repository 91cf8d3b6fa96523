package com.u51.android.permission;

import com.u51.android.permission.source.Source;

/**
 * Opens this app's permission settings and, on coming back, runs the comeback action.
 */
public class Setting {

    public interface Action {
        void onAction();
    }

    private final Source source;
    private Action comeback;

    public Setting(Source source) {
        this.source = source;
    }

    public Setting onComeback(Action comeback) {
        this.comeback = comeback;
        return this;
    }

    public void start() {
        PermissionActivity.permissionSetting(source.getContext(), new PermissionActivity.RequestListener() {
            @Override
            public void onRequestCallback() {
                if (comeback != null) {
                    comeback.onAction();
                }
            }
        });
    }
}
