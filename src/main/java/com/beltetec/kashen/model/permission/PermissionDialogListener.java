/*
 * Receives the result of PermissionHelper.showPermissionDialog: onConfirm after the settings
 * screen opens, onCancel after dismissal.
 */
package com.beltetec.kashen.model.permission;

/**
 * 权限管理确认框回调
 */
public interface PermissionDialogListener {

    public abstract void onCancel();
    
    public abstract void onConfirm();
    
}
