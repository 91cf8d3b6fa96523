package com.u51.android.permission;

import android.content.Context;

import com.u51.android.permission.checker.StandardChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * What to do when permissions stay denied: a dialog that says which, with buttons the subclass
 * sets.
 */
public abstract class DefaultDeniedAction implements Action<List<String>> {

    protected Context context;
    protected ArrayList<String> permissions;
    protected Action<List<String>> granted;
    protected U51PermissionAlertDialog u51AlertDialog;

    protected void initDialog(String message) {
        u51AlertDialog = new U51PermissionAlertDialog(context);
        u51AlertDialog.setTitle(context.getString(R.string.title_dialog));
        u51AlertDialog.setMessage(message);
        setOptionBtnClick();
        u51AlertDialog.show();
    }

    /** Whether every permission of this request is held now. */
    protected boolean hasPermission() {
        return permissions != null && new StandardChecker().hasPermission(context, permissions);
    }

    protected abstract void setPermission();

    protected abstract void finishActivity();

    public abstract void setOptionBtnClick();
}
