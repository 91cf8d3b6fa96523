/*
 * Answers runtime-permission and notification queries through one shared instance, and opens this
 * app's system settings screen. checkPermissions records the requested permissions that are still
 * denied in an instance list that each call resets.
 */
package com.beltetec.kashen.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * 权限检查管理类
 */
public class PermissionManager {
    private String tag = "WIKCheckPermissionManager";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PermissionManager instance;
    private ArrayList<String> deniedPermissions = new ArrayList<>();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * 校验权限
     *
     * @param permissions 权限数组
     * @return 全部已授予时返回true
     */
    public boolean checkPermissions(Activity activity, String[] permissions) {

        // Below Android 6.0 permissions are granted at install, so nothing is checked; an empty
        // array also counts as all granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions.length == 0) {
            return true;
        }

        // Cleared on every call, so the list reflects only the latest check.
        deniedPermissions.clear();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        return deniedPermissions.isEmpty();

    }

    /**
     * 通知信息是否打开
     */
    public boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        if (null != notificationManagerCompat) {
            return notificationManagerCompat.areNotificationsEnabled();
        }
        return false;
    }

    /** 打开本应用的系统详情设置页 */
    public void openAppSettings(Context context) {
        // The action string matches Settings.ACTION_APPLICATION_DETAILS_SETTINGS; the "package:"
        // URI set below points it at this app.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri packageURI = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(packageURI);
        context.startActivity(intent);
    }

}
