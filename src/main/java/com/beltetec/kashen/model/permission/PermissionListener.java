/*
 * Callback for permission request results: granted, denied, or a rationale needed, each with the
 * permission names involved.
 */
package com.beltetec.kashen.model.permission;

public interface PermissionListener {

    void onPermissionGranted(String[] permissions);

    void onPermissionDenied(String[] deniedPermissions);

    void onPermissionRationale(String[] permissions);

}
