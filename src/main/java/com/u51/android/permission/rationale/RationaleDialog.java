package com.u51.android.permission.rationale;

import android.content.Context;

/**
 * A rationale that RationaleActivity can show when the request came from a non-Activity context.
 */
public interface RationaleDialog {
    void showRationale(Context context);

    void dismissDialog();
}
