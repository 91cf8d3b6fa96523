package com.beltetec.kashen.model.permission;

/**
 * A {@link PermissionListener} that also tells a refusal the user asked never to be asked about
 * again; a refusal that may be asked again comes as onPermissionDenied.
 */
public interface PermissionCallback extends PermissionListener {

    void onPermissionDeniedNever(String[] permissions);

    @Override
    default void onPermissionRationale(String[] permissions) {
        onPermissionDenied(permissions);
    }
}
