package com.beltetec.kashen.util;

import android.content.Context;

/**
 * The app's toast ({@link com.beltetec.kashen.utils.ToastUtil}) under the package and the short
 * name some screens call.
 */
public class ToastUtil extends com.beltetec.kashen.utils.ToastUtil {

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    public static void show(Context context, int msgId) {
        showToast(context, msgId);
    }
}
