package com.beltetec.kashen.util;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The helpers of {@link AppUtils} under the short names the forum, card and user screens and
 * their parsers call.
 */
public class NumberParser {

    /** The kinds of connection, as {@link AppUtils.NetType} tells them. */
    public enum NetworkType {
        TYPE_NET_WORK_DISABLED,
        TYPE_CM_CU_WAP,
        TYPE_CT_WAP,
        TYPE_WIFI,
        TYPE_MOBILE
    }

    private NumberParser() {
    }

    public static int parseInt(String value, int defaultValue) {
        return AppUtils.formatStringToInteger(value, defaultValue);
    }

    public static long parseLong(String value, long defaultValue) {
        return AppUtils.formatStringToLong(value, defaultValue);
    }

    public static int dpToPx(Context context, float dp) {
        return AppUtils.dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return AppUtils.getScreenWidth(context);
    }

    public static int screenWidth(Context context) {
        return AppUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return AppUtils.getScreenHeight(context);
    }

    public static void hideSoftInput(Context context, View view) {
        AppUtils.hideSoftInput(context, view);
    }

    public static void showSoftInput(Context context, View view) {
        if (view instanceof EditText) {
            AppUtils.showSoftInput(context, (EditText) view);
        } else if (context != null && view != null) {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /** A closing page puts the keyboard away first. */
    public static void onActivityFinish(Context context, View view) {
        if (view != null) {
            AppUtils.hideSoftInput(context, view);
        }
    }

    public static boolean isLoginUser(String bbsUid) {
        return AppUtils.isBbsLoginUser(bbsUid);
    }

    public static boolean isCurrentUser(String bbsUid) {
        return AppUtils.isBbsLoginUser(bbsUid);
    }

    public static boolean isEmptyId(String id) {
        return TextUtils.isEmpty(id);
    }

    public static boolean isEmptyString(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isInvalidUid(String uid) {
        return TextUtils.isEmpty(uid);
    }

    public static String formatNumber(int num, Integer digits) {
        return AppUtils.formatNumber(num, digits);
    }

    public static String formatCount(int num, Integer digits) {
        return AppUtils.formatNumber(num, digits);
    }

    public static String capNumber(int maxCount, int count) {
        return AppUtils.formatCountDisplay(maxCount, count);
    }

    public static String formatText(String text) {
        return AppUtils.formatWithHighLight(text);
    }

    public static Spannable highlight(Context context, String text, int start, int end) {
        return AppUtils.formatWrapTextRedNoBig(context, text, start, end);
    }

    public static NetworkType getNetworkType(Context context) {
        return NetworkType.valueOf(AppUtils.getNetType(context).name());
    }

    /** An amount in fen as whole yuan. */
    public static String amountFenToYuan(String amount) {
        return AppUtils.formatPercentString(amount);
    }

    public static String formatAmount(String amount) {
        return AppUtils.formatPercentString(amount);
    }

    /** A yuan amount as the fen value that is stored. */
    public static String toWithdrawValue(String amount) {
        return AppUtils.unformatPercent(amount);
    }

    /** Thousands grouped, e.g. "1,234,567". */
    public static String format(String amount) {
        return AppUtils.formatAmountWithGrouping(amount);
    }

    public static String formatMoney(String amount) {
        return AppUtils.formatAmountWithGrouping(amount);
    }
}
