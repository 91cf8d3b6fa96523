package com.beltetec.kashen.utils;

import android.content.Context;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.util.AppUtils;

/**
 * Network state under the names the WIK screens call; {@link AppUtils} reads it.
 */
public class NetworkUtil {

    /** The kinds of connection, as {@link AppUtils.NetType} tells them. */
    public enum NET_TYPE {
        TYPE_NET_WORK_DISABLED,
        TYPE_CM_CU_WAP,
        TYPE_CT_WAP,
        TYPE_WIFI,
        TYPE_MOBILE
    }

    private NetworkUtil() {
    }

    public static NET_TYPE getNetType(Context context) {
        // The network is the device's: a fragment not yet attached (no context) asks through the app.
        return NET_TYPE.valueOf(AppUtils.getNetType(context != null ? context : WIKApplication.getInstance()).name());
    }

    public static boolean hasNetWork(Context context) {
        return getNetType(context) != NET_TYPE.TYPE_NET_WORK_DISABLED;
    }

    public static boolean isWifiConnection(Context context) {
        return AppUtils.isWifiConnection(context);
    }
}
