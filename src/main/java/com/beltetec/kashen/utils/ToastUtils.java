package com.beltetec.kashen.utils;

import android.content.Context;

/**
 * The reward and plain toasts of {@link com.beltetec.kashen.util.ToastUtils} under the package and
 * the short name some screens call.
 */
public class ToastUtils extends com.beltetec.kashen.util.ToastUtils {

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }
}
