package com.beltetec.kashen.utils;

import android.content.Context;
import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The helpers of {@link WIKUtils} under the names the community and card views call.
 */
public class DensityUtil extends WIKUtils {

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static String formatCount(int count, Integer digits) {
        return formatNumber(count, digits);
    }

    public static void setRefreshTime(PullToRefreshBase.ILoadingLayout layout, Context context) {
        updateRereshTime(layout, context);
    }

    public static void initLoadingLayout(PullToRefreshBase.ILoadingLayout layout, Context context) {
        updateRereshTime(layout, context);
    }

    public static void startActivity(Context context, Intent intent, boolean finishSelf) {
        toLeftAnim(context, intent, finishSelf);
    }
}
