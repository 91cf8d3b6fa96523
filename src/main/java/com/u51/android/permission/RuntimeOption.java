package com.u51.android.permission;

import com.u51.android.permission.source.Source;

/**
 * Runtime permissions: ask for some, or open the settings page.
 */
public class RuntimeOption {

    private final Source source;

    public RuntimeOption(Source source) {
        this.source = source;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(source, permissions);
    }

    public Setting setting() {
        return new Setting(source);
    }
}
