package com.u51.android.permission.checker;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Checks each permission with the system and then with its app-op, which some systems turn off
 * while the permission still reads as granted.
 */
public class DoubleChecker implements PermissionChecker {

    private final PermissionChecker standard = new StandardChecker();

    @Override
    public boolean hasPermission(Context context, String... permissions) {
        if (!standard.hasPermission(context, permissions)) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        for (String permission : permissions) {
            String op = AppOpsManager.permissionToOp(permission);
            if (op != null && appOps != null && appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName())
                    != AppOpsManager.MODE_ALLOWED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean hasPermission(Context context, List<String> permissions) {
        return hasPermission(context, permissions.toArray(new String[0]));
    }
}
