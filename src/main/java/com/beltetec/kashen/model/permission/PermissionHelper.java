/*
 * Static helper for runtime permissions, built in two separate flows. In the first,
 * requestPermissions stores the caller's listener in a shared static field and asks
 * PermissionManager whether the permissions are held. If they are, it calls onPermissionGranted
 * right away. If not, it shows a dialog listing why each kind of permission is needed, and its
 * confirm button starts PermissionActivity with the permission array. In the second,
 * showPermissionDialog shows a prompt built from a lazily created PermissionDialogInfo and opens
 * this app's system settings page on confirm. Because all state is static, a newer request
 * replaces the listener stored by an earlier one.
 */
package com.beltetec.kashen.model.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.model.PermissionManager;
import com.beltetec.kashen.ui.activity.PermissionActivity;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.kashen.widget.WIKPermissionDesDialog;

import java.io.Serializable;
import java.util.ArrayList;

public class PermissionHelper {

    private static final String     TAG                     = "PermissionHelper";

    /**
     * The TYPE_ values are the codes that createDescList turns into dialog rows: 0 is location, 1
     * is storage, 2 is camera and 3 is phone.
     */
    public static int               TYPE_LOCATION           = 0;

    public static int               TYPE_STORAGE            = 1;

    public static int               TYPE_CAMERA             = 2;

    public static int               TYPE_PHONE              = 3;

    private static PermissionDialogInfo storageImageInfo;                                // 存储权限提示对话框数据

    private static PermissionDialogInfo phoneStateInfo;                                  // 手机状态权限提示对话框数据

    private static PermissionDialogInfo storageInfo;                                     // 存储权限提示对话框数据

    private static PermissionDialogInfo cameraInfo;                                      // 相机权限提示对话框数据

    private static PermissionDialogInfo audioInfo;                                       // 录音权限提示对话框数据

    private static PermissionDialogInfo videoInfo;                                       // 录制视频权限提示对话框数据

    /**
     * Holds the listener passed to the most recent requestPermissions call, including null.
     * getListener exposes it, and each new request overwrites it.
     */
    private static PermissionListener   listener                = null;

    /**
     * Each PermissionDialogInfo getter builds its object on the first call and caches it in a
     * static field. Later calls return the same instance, so calling its setters changes the text
     * for every later caller.
     */
    public static PermissionDialogInfo getAudioInfo() {
        if (audioInfo == null) {
            audioInfo = new PermissionDialogInfo("温馨提示", "请点击设置，进入权限管理，开启录音权限，即可录音",
                                                 "设置", "取消");
        }
        return audioInfo;
    }

    public static PermissionDialogInfo getCameraInfo() {
        if (cameraInfo == null) {
            cameraInfo = new PermissionDialogInfo("温馨提示", "请点击设置，进入权限管理，开启相机权限，即可添加图片",
                                                  "设置", "取消");
        }
        return cameraInfo;
    }

    /**
     * Builds one row per recognised code, in the order the codes are given. Codes outside 0..3 are
     * skipped without a warning, and a repeated code adds a repeated row. For example, (1, 3)
     * gives a storage row and then a phone row, while (5) gives an empty list. Each row stores the
     * title in typeName, the reason in typeNameIndex and a mipmap resource id in index.
     */
    private static ArrayList<TypeEntity> createDescList(int... descriptionTypes) {
        ArrayList<TypeEntity> permissionDescList = new ArrayList<>();
        for (int descriptionType : descriptionTypes) {
            // location
            if (descriptionType == 0) {
                TypeEntity desc = new TypeEntity();
                desc.setTypeName("地理位置");
                desc.setTypeNameIndex("获取城市信息,推荐卡片");
                desc.setIndex(R.mipmap.icon_permission_location);
                permissionDescList.add(desc);
            }
            // storage
            if (descriptionType == 1) {
                TypeEntity desc = new TypeEntity();
                desc.setTypeName("文件存储");
                desc.setTypeNameIndex("缓存升级包和帖子图片,降低流量消耗");
                desc.setIndex(R.mipmap.icon_permission_storage);
                permissionDescList.add(desc);
            }
            // camera
            if (descriptionType == 2) {
                TypeEntity desc = new TypeEntity();
                desc.setTypeName("相机权限");
                desc.setTypeNameIndex("拍照或者从相册选择照片,用以发帖或上传头像");
                desc.setIndex(R.mipmap.icon_permission_camera);
                permissionDescList.add(desc);
            }
            // phone
            if (descriptionType == 3) {
                TypeEntity desc = new TypeEntity();
                desc.setTypeName("移动网络");
                desc.setTypeNameIndex("获取运营商状态,用以一键登录以及账户安全");
                desc.setIndex(R.mipmap.icon_permission_phone);
                permissionDescList.add(desc);
            }
        }
        return permissionDescList;
    }

    /**
     * Returns null before any requestPermissions call, or when the last caller passed null.
     */
    public static PermissionListener getListener() {
        return listener;
    }

    public static PermissionDialogInfo getPhoneStateInfo() {
        if (phoneStateInfo == null) {
            phoneStateInfo = new PermissionDialogInfo("温馨提示", "请点击设置，进入权限管理，开启手机状态权限，用以一键登录",
                                                      "设置", "取消");
        }
        return phoneStateInfo;
    }

    public static PermissionDialogInfo getStorageImageInfo() {
        if (storageImageInfo == null) {
            storageImageInfo = new PermissionDialogInfo("温馨提示", "请点击设置，进入权限管理，开启读写手机存储权限，即可保存图片",
                                                        "设置", "取消");
        }
        return storageImageInfo;
    }

    public static PermissionDialogInfo getStorageInfo() {
        if (storageInfo == null) {
            storageInfo = new PermissionDialogInfo("温馨提示",
                                                   "请点击手机设置，进入权限管理，开启存储权限和手机状态的权限，即可试玩游戏~",
                                                   "设置", "取消");
        }
        return storageInfo;
    }

    public static PermissionDialogInfo getVideoInfo() {
        if (videoInfo == null) {
            videoInfo = new PermissionDialogInfo("温馨提示",
                                                 "请点击设置，进入权限管理，开启录音、相机、读写手机存储权限，即可录制视频", "设置",
                                                 "取消");
        }
        return videoInfo;
    }

    /**
     * Delegates the check to the PermissionManager singleton.
     */
    public static boolean checkPermissions(Activity activity, String[] permissions) {
        return PermissionManager.getInstance().checkPermissions(activity, permissions);
    }

    /**
     * The listener is stored before the check, so it replaces the previous one even when it is
     * null. When the check passes, onPermissionGranted receives the whole array synchronously. No
     * other listener method is called here.
     */
    public static void requestPermissions(Activity activity, String[] permissions,
            int[] descriptionPermission, PermissionListener permissionListener) {
        listener = permissionListener;
        if (checkPermissions(activity, permissions)) {
            if(null != listener){
                listener.onPermissionGranted(permissions);
            }
        } else {
            // If the permissions or description codes are null or empty, or no code is recognised,
            // the dialog is skipped with a log warning. The listener is then never called from
            // this method.
            showPermissionDescriptionDialog(activity, permissions,
                                             descriptionPermission);
        }
    }

    private static void showPermissionDescriptionDialog(Activity activity,
            final String[] permissions, int... descriptionTypes) {

        if (permissions == null || permissions.length <= 0) {
            LogUtils.warnWithTag(TAG, "showPermissionDescriptionDialog() permissions is null.");
            return;
        }
        if (descriptionTypes == null || descriptionTypes.length <= 0) {
            LogUtils.warnWithTag(TAG,
                                 "showPermissionDescriptionDialog() descriptionPermission is null.");
            return;
        }

        // createDescList never returns null. It returns an empty list when no code is recognised,
        // for example when the only code is 7.
        ArrayList<TypeEntity> permissionDescList = createDescList(descriptionTypes);
        if (permissionDescList == null || permissionDescList.isEmpty()) {
            LogUtils.warnWithTag(TAG, "showPermissionDescriptionDialog() permissionDescList is null.");
            return;
        }
        // The confirm lambda captures the activity and the permission array and passes both to
        // startPermissionActivity. This code does not dismiss the dialog itself.
        WIKPermissionDesDialog.Builder<TypeEntity> permissionDesBuilder = new WIKPermissionDesDialog.Builder<TypeEntity>(
                activity)
                        .setItems(permissionDescList)
                        .setCancelable(false)
                        .setOnConfirmListener(dialog -> {
                            startPermissionActivity(activity, permissions);
                        });
        Dialog dialog = permissionDesBuilder.create();
        // Skips showing once the Activity is finishing, because its window may no longer accept a
        // dialog. A dialog that was just created is not yet showing, so in practice only the first
        // test decides.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * dialogInfo is dereferenced right away, so it must not be null. The listener parameter hides
     * the static field of the same name, so only the argument is notified here.
     */
    public static void showPermissionDialog(Activity activity, PermissionDialogInfo dialogInfo,
            final PermissionDialogListener listener) {
        WIKDialog.Builder builder = new WIKDialog.DialogBuilder(activity)
                .setTitle(dialogInfo.getTitle())
                .setMessage(dialogInfo.getMessage())
                .setPositiveButton(dialogInfo.getConfirmText(), (inDialog, which) -> {
                    // The order is dismiss, then open settings, then notify. onConfirm therefore
                    // runs after the settings Activity has been started, while this Activity is
                    // still the caller.
                    inDialog.dismiss();
                    openAppSettings(activity);
                    if (listener != null) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(dialogInfo.getCancelText(), (inDialog, which) -> {
                    inDialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                });
        WIKDialog dialog = builder.create();
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Opens the system app-details screen for this package by building a "package:" URI from the
     * Activity's own package name.
     */
    private static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * The extra key is a fixed string that PermissionActivity has to read under the same name. The
     * array it carries is the full one passed to requestPermissions, not only the permissions
     * found missing.
     */
    private static void startPermissionActivity(Activity activity, String[] deniedPermissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra("com.beltetec.kashen.permission.extra_permission", deniedPermissions);
        activity.startActivity(intent);
    }

    /**
     * Holds the title, message and button labels for a settings prompt. A fixed serialVersionUID
     * keeps serialized forms readable as long as the fields do not change.
     */
    public static class PermissionDialogInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The argument order is title, message, confirmText, cancelText, so the confirm label
         * comes before the cancel label.
         */
        public PermissionDialogInfo(String title, String message, String confirmText,
                String cancelText) {
            this.title = title;
            this.message = message;
            this.cancelText = cancelText;
            this.confirmText = confirmText;
        }

        private String title;

        private String message;

        private String cancelText;

        private String confirmText;

        public String getCancelText() {
            return cancelText;
        }

        public String getConfirmText() {
            return confirmText;
        }

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public void setCancelText(String cancelText) {
            this.cancelText = cancelText;
        }

        public void setConfirmText(String confirmText) {
            this.confirmText = confirmText;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
