package com.u51.android.permission.source;

import android.content.Context;
import android.content.Intent;

/**
 * What a permission request runs from (an activity context or a fragment): it starts the system
 * pages and answers whether a rationale should be shown.
 */
public abstract class Source {

    public abstract Context getContext();

    public abstract void startActivity(Intent intent);

    public abstract void startActivityForResult(Intent intent, int requestCode);

    public abstract boolean isShowRationalePermission(String permission);
}
