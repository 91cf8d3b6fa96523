package com.beltetec.kashen.utils;

import android.content.Context;

import com.beltetec.kashen.util.AppUtils;

/**
 * The network state of {@link AppUtils} under the names the community views call.
 */
public class NetworkUtils {

    /** The kinds of connection, as {@link AppUtils.NetType} tells them. */
    public enum NetworkType {
        TYPE_NET_WORK_DISABLED,
        TYPE_CM_CU_WAP,
        TYPE_CT_WAP,
        TYPE_WIFI,
        TYPE_MOBILE
    }

    private NetworkUtils() {
    }

    public static NetworkType getNetworkType(Context context) {
        return NetworkType.valueOf(AppUtils.getNetType(context).name());
    }
}
