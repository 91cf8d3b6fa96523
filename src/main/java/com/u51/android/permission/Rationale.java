package com.u51.android.permission;

import android.content.Context;

/**
 * Tells the user why the data (permissions) are asked for; the executor goes on or cancels.
 */
public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
