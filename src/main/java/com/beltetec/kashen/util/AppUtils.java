/*
 * Collects static helpers used across the app: conversions between dip, sp and px, lenient parsing
 * of numbers and JSON strings, display formatting for counts, amounts, percentages and highlighted
 * text, and queries to Android system services for the network, clipboard, running services,
 * processes, screen size and installed packages. The class holds no state of its own. The only
 * shared state is the "app_crash_restart" timestamp kept through ConfigManager by isNeedRestart.
 * Most methods log the call, return a fixed fallback (false, 0, "", null, the default argument or
 * an empty list) when the context or a system service is null, and catch the expected parse or
 * lookup exception instead of throwing.
 */
package com.beltetec.kashen.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.entity.loan.LCAppInfoEntity;
import com.beltetec.kashen.model.like.LoginUserDbUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class AppUtils {

    /** TAG */
    private static final String TAG = "WIKUtils";

    /**
     * 设置tabLayout下划线的长短，宽度
     * @param tabLayout tabLayout
     * @param marginPadding  左右间距
     */
    public static void initTabLayoutBottomLine(final TabLayout tabLayout, final int marginPadding){
        if(tabLayout == null){
            return;
        }
        // The work is posted to the tab layout's message queue, so it runs after the current
        // layout pass. By then the tab strip and its tab views exist and usually have real widths.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first child of a TabLayout is taken to be the LinearLayout strip that
                    // holds one view per tab. A different child type would throw
                    // ClassCastException, which the catch blocks below do not handle.
                    LinearLayout ll_tab = (LinearLayout) tabLayout.getChildAt(0);
                    // The margin is converted once, before the loop. For example, 10 dp at density
                    // 3.0 becomes 30 px on each side of every tab.
                    int padding = dip2px(tabLayout.getContext(), marginPadding);

                    for (int i = 0; i < ll_tab.getChildCount(); i++) {
                        View child = ll_tab.getChildAt(i);
                        // Each tab view's private "textView" field is read by reflection, because
                        // its label is not reachable through the public API. If the field is
                        // renamed, NoSuchFieldException ends the loop for this tab and for all
                        // later tabs.
                        Field mTextView = child.getClass().getDeclaredField("textView");
                        mTextView.setAccessible(true);
                        TextView view = (TextView) mTextView.get(child);
                        // ignore padding
                        child.setPadding(0, 0, 0, 0);
                        // get text width
                        int textWidth = view.getWidth();
                        // A width of 0 means the label has not been laid out yet. measure(0, 0)
                        // passes UNSPECIFIED specs, so getMeasuredWidth gives the text's natural
                        // width.
                        if (textWidth == 0) {
                            view.measure(0, 0);
                            textWidth = view.getMeasuredWidth();
                        }

                        // The tab view is shrunk to exactly the text width and then spaced with
                        // equal side margins. The selected-tab underline is drawn across the tab
                        // view, so it ends up as wide as the label.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        params.width = textWidth;
                        params.leftMargin = padding;
                        params.rightMargin = padding;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    // Only reflection failures are logged. The tabs keep whatever padding and
                    // params were set before the failure.
                    LogUtils.warnWithTag(TAG, "initTabLayoutBottomLine" + e.toString());
                } catch (IllegalAccessException e) {
                    LogUtils.warnWithTag(TAG, "initTabLayoutBottomLine" + e.toString());
                }
            }
        });
    }


    /**
     * 隐藏软键盘
     *
     * @param context 上下文
     * @param view View
     */
    public static void hideSoftInput(Context context, View view) {
        LogUtils.infoWithTagAlt(TAG, "hidenSoftInput()");
        // A null view is not checked here. Callers must pass a view that is attached to a window,
        // because its window token decides which window's keyboard is hidden.
        if (context == null) {
            LogUtils.warnWithTag(TAG, "hidenSoftInput() failed,context is null.");
            return;
        }
        InputMethodManager immHideSoft = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (immHideSoft == null) {
            LogUtils.warnWithTag(TAG, "hidenSoftInput() failed,InputMethodManager instance is null.");
            return;
        }
        // A flag value of 0 hides the keyboard whether it was shown implicitly or explicitly.
        immHideSoft.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     *
     * @param context 上下文
     * @param view View
     */
    public static void showSoftInput(Context context, EditText view) {
        LogUtils.infoWithTagAlt(TAG, "showSoftInput()");
        if (context == null || view == null) {
            LogUtils.warnWithTag(TAG, "showSoftInput() failed,context is null.");
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            LogUtils.warnWithTag(TAG, "showSoftInput() failed,InputMethodManager instance is null.");
            return;
        }
        // Focus is requested first because the input method attaches to the focused view. Without
        // focus, showSoftInput may do nothing.
        view.requestFocus();
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example through
        // hideSoftInput above.
        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 判断Service是否存活
     *
     * @param context 上下文
     * @return true or false
     */
    public static boolean isServiceAlive(Context context) {
        LogUtils.infoWithTagAlt(TAG, "checkServiceIsAlive() ");
        boolean isServiceAlive = false;
        if (context == null) {
            LogUtils.warnWithTag(TAG, "checkServiceIsAlive() failed,context is null.");
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            LogUtils.warnWithTag(TAG, "checkServiceIsAlive() failed,activityManager is null.");
            return false;
        }
        // Integer.MAX_VALUE asks for every running service, so the match below is not cut short by
        // a result limit.
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
        if (serviceList == null || serviceList.isEmpty()) {
            LogUtils.warnWithTag(TAG, "checkServiceIsAlive() failed,serviceList is empty.");
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            LogUtils.debugWithTag(TAG, "service name is " + serviceList.get(i).service.getClassName());
            // The match is a substring test on the component class name. Any service whose class
            // name contains that text counts, and the loop stops at the first hit.
            if (serviceList.get(i).service.getClassName().contains("com.beltetec.kashen.WIKCoreService")) {
                isServiceAlive = true;
                break;
            }
        }
        return isServiceAlive;
    }

    /**
     * 判断网络是否是wifi
     *
     * @param context 上下文
     * @return true or false
     */
    public static boolean isWifiConnection(Context context) {
        LogUtils.infoWithTagAlt(TAG, "isWifiConnection() ");
        if (context == null) {
            LogUtils.warnWithTag(TAG, "isWifiConnection() failed,context is null.");
            return false;
        }
        ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cwjManager == null) {
            LogUtils.warnWithTag(TAG, "isWifiConnection() failed,cwjManager is null.");
            return false;

        }
        cwjManager.getActiveNetworkInfo();
        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        // Only an active network of type TYPE_WIFI gives true. No active network, or a mobile or
        // other network, gives false.
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 判断登陆用户是否是bbs登陆用户
     *
     * @param bbsUid bbs uid
     * @return true or false
     */
    public static boolean isBbsLoginUser(String bbsUid) {
        LogUtils.infoWithTagAlt(TAG, "isBBSLoginUser()  bbsUid = " + bbsUid);
        // True requires a logged-in user, both ids non-empty, and an exact, case-sensitive match.
        // An empty bbsUid never matches, even if the stored id is also empty.
        if(LoginUserDbUtils.getInstance().isLoggedIn()){
            String userBbsId = LoginUserDbUtils.getInstance().getBbsUid();
            if(!TextUtils.isEmpty(userBbsId) && !TextUtils.isEmpty(bbsUid) && userBbsId.equals(bbsUid)){
                return true;
            }
        }
        return false;
    }

    /**
     * 格式化数字
     *
     * @param num    需要格式化的数字
     * @param digits 几位小数，不需要传null即可
     * @return 格式化后的数字字符串
     */
    public static String formatNumber(int num, Integer digits) {
        LogUtils.infoWithTagAlt(TAG, "numberFormat() num = " + num + ", digit = " + digits);

        // Values below 10000, negatives included, are returned as plain integers. For example,
        // 9999 gives "9999".
        if (num < 10000) {
            return num + "";
        } else {
            // Larger values are expressed in units of 10000. For example, 12345 gives 1.2345. With
            // digits 1 this becomes "1.2万", and with digits null the raw double text gives
            // "1.2345万".
            double value = num / 10000.0;
            if (digits != null) {
                return String.format("%." + digits + "f", value) + "万";
            } else {
                return value + "万";
            }
        }
    }
    /**
     * 判断崩溃后是否需要重新启动（距上次重启超过10秒）
     * @return true or false
     */
    public static boolean isNeedRestart() {
        LogUtils.infoWithTagAlt(TAG, "isNeedRestart() ");
        // The stored value is the millisecond time of the last restart that was allowed. It is 0
        // when the key has never been written, so the first call always passes.
        long time = ConfigManager.getInstance().getLong("app_crash_restart", 0L);
        //相差10秒钟
        if (System.currentTimeMillis() - time > 1000 * 10) {
            // The timestamp is written only on the true branch. Refused calls do not push the
            // window forward.
            ConfigManager.getInstance().putLong("app_crash_restart", System.currentTimeMillis());
            return true;
        } else {
            return false;
        }
    }


    /**
     * 格式化json对象成HashMap（不以NBSJSONObjectInstrumentation的形式进行格式化）
     *
     * @param obj 需要格式化的json对象
     * @return 返回一个HashMap
     */
    public static HashMap<String, String> jsonObjectToMap(JSONObject obj) {
        LogUtils.infoWithTagAlt(TAG, "formatJsonObjectToHashMap() ");
        // The map is created lazily. The method returns null both for a null object and for an
        // object that has no entry with a non-empty key and a non-empty string value.
        HashMap<String, String> map = null;
        if (obj == null) {
            LogUtils.warnWithTag(TAG, "formatJsonObjectToHashMap() failed, jsonObject is null. ");
            return null;
        }
        Iterator<String> iter = obj.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // optString turns each value into its string form, so nested objects and numbers are
            // stored as text. Entries whose string is empty are dropped.
            String value = obj.optString(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if (map == null) {
                map = new HashMap<String, String>();
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * 将内容中的高亮标签替换为红色font标签
     *
     * @param text 要处理的内容
     * @return 替换后的字符串
     */
    public static String formatWithHighLight(String text) {
        LogUtils.infoWithTagAlt(TAG, "formatWithHighLight() text = " + text);
        // Only the presence of the opening tag is checked. A text holding just "</em>" comes back
        // unchanged.
        if (TextUtils.isEmpty(text) || !text.contains("<em>")) {
            return text;
        }
        // Every pair of tags is replaced, not just the first. For example, "a<em>b</em>" becomes
        // "a" + the opening font tag + "b</font>", which suits rendering as HTML.
        return text.replace("<em>", "<font color=\"#FF5D00\">").replace("</em>", "</font>");
    }

    /**
     * 文字setSpan,标红显示
     *
     * @param context 上下文
     * @param text    内容
     * @param start   开始位置
     * @param end     结束位置
     * @return Spannable结构
     */
    public static Spannable formatWrapTextRedNoBig(Context context, String text, int start, int end) {
        LogUtils.infoWithTagAlt(TAG, "formatWrapTextRedNoBig() context = " + context + ", text = " + text + ", start = " + start + ", end = " + end);
        Spannable recommendSpan = null;

        // The span is applied only when 0 <= start <= length-1 and start < end <= length. Otherwise the
        // whole text comes back with no color. For example, "abc" with start 0 and end 2 colors
        // "ab".
        if (start >= 0 && start <= text.length() - 1 && end >= 0 && end > start && end <= text.length()) {
            // 不出现越界
            recommendSpan = new SpannableString(text);
            // The color is resolved from the fixed color resource through the context's resources,
            // so context must be non-null whenever the range is valid.
            recommendSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                    R.color.color_ff5d00)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // 出现越界，返回未着色的文本
            recommendSpan = new SpannableString(text);
        }
        return recommendSpan;
    }


    /**
     * 文字setSpan,标色显示
     *
     * @param context 上下文
     * @param text    内容
     * @param start   开始位置
     * @param end     结束位置
     * @param colorId  颜色的id
     * @return Spannable结构
     */
    public static Spannable formatWrapTextWithColor(Context context, String text, int start, int end,int colorId) {
        LogUtils.infoWithTagAlt(TAG, "formatWrapTextWithColor() context = " + context + ", text = " + text + ", start = " + start + ", end = " + end+", colorId = "+colorId);
        Spannable recommendSpan = null;

        // The range check matches formatWrapTextRedNoBig. Here colorId is passed through
        // getResources().getColor, so it must be a color resource id and not a raw ARGB int.
        if (start >= 0 && start <= text.length() - 1 && end >= 0 && end > start && end <= text.length()) {
            // 不出现越界
            recommendSpan = new SpannableString(text);
            recommendSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                    colorId)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // 出现越界，返回未着色的文本
            recommendSpan = new SpannableString(text);
        }
        return recommendSpan;
    }

    /**
     * 格式化展示count，超过最大值时显示"maxCount+"
     *
     * @param maxCount 最大count
     * @param count    count
     * @return count数目
     */
    public static String formatCountDisplay(int maxCount, int count) {
        LogUtils.infoWithTagAlt(TAG, "formatCountDisplay() maxCount = " + maxCount + ", count = " + count);

        // Zero or negative values of either argument give an empty string, which hides the badge.
        if (count <= 0 || maxCount <= 0) {
            return "";
        }
        // Above the cap, the cap is shown with a plus. For example, maxCount 99 and count 150 give
        // "99+", while count 99 gives "99".
        if (count > maxCount) {
            return maxCount + "+";
        }
        return String.valueOf(count);
    }


    /**
     * double 保留几位小数
     *
     * @param percent    需要保留小数的double 类型
     * @param dostLength 保留小数点的长度(HALF_UP 四舍五入)
     * @return 保留小数后的值
     */
    public static double formatDoubleWithScale(double percent, int dostLength) {
        LogUtils.infoWithTagAlt(TAG, "formatDoubleWithScaleDots() percent = " + percent + ", dostLength = " + dostLength);
        // BigDecimal.valueOf goes through Double.toString, so 2.345 is scaled from "2.345" and
        // rounds HALF_UP to 2.35 with dostLength 2. A negative dostLength rounds to tens, hundreds
        // and so on.
        BigDecimal b = BigDecimal.valueOf(percent);
        return b.setScale(dostLength, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    /**
     * 判断网络类型
     */
    public enum NetType {
        /** 没有网络或网络不可用 */
        TYPE_NET_WORK_DISABLED,
        /** 移动网络(3G/2G)互联中的cmwap和uniwap */
        TYPE_CM_CU_WAP,
        /** 移动网络(3G/2G)互联中的ctwap */
        TYPE_CT_WAP,
        /** wifi网络 */
        TYPE_WIFI,
        /** 非wap的其它网络 */
        TYPE_MOBILE
    }

    /**
     * 获取当前联网的网路方式
     *
     * @param context Context
     * @return NetType
     */
    public static NetType getNetType(Context context) {
        LogUtils.infoWithTagAlt(TAG, "getNetType() ");
        if (context == null) {
            LogUtils.warnWithTag(TAG, "getNetType() failed,context is null.");
            return NetType.TYPE_NET_WORK_DISABLED;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                LogUtils.warnWithTag(TAG, "getNetType() failed,connectivityManager is null.");
                return AppUtils.NetType.TYPE_NET_WORK_DISABLED;
            }
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // A network that is reported but not available counts the same as no network at all.
            if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                return AppUtils.NetType.TYPE_NET_WORK_DISABLED;
            }
            //判断wifi网络
            int nType = activeNetInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                return NetType.TYPE_WIFI;
            }
            //判断移动网络
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                return NetType.TYPE_MOBILE;
            }
        } catch (Exception e) {
            // Any exception thrown while querying connectivity is reported as no network.
            LogUtils.errorWithTag(TAG, "getNetType() failed, e = " + e.toString());
            return NetType.TYPE_NET_WORK_DISABLED;
        }
        // 其它网络类型按wifi处理
        return NetType.TYPE_WIFI;
    }

    /**
     * String 转 Long
     *
     * @param value        字符串数字
     * @param defaultValue 默认值
     * @return long
     */
    public static long formatStringToLong(String value, long defaultValue) {
        LogUtils.infoWithTagAlt(TAG, "formatStringToLong() value = " + value + ", defaultValue = " + defaultValue);
        // A null or empty value, or text that Long.parseLong rejects, yields defaultValue. For
        // example, "12.5" fails and returns the default.
        long result = defaultValue;
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        try {
            result = Long.parseLong(value);
        } catch (NumberFormatException e) {
            LogUtils.errorWithTag(TAG, "formatStringToLong failed, [" + value + "]," + e.toString());
        }
        return result;
    }

    /**
     * String 转 Integer
     *
     * @param value        字符串数字
     * @param defaultValue 默认值
     * @return int
     */
    public static int formatStringToInteger(String value, int defaultValue) {
        LogUtils.infoWithTagAlt(TAG, "formatStringToInteger() value = " + value + ", defaultValue = " + defaultValue);
        int result = defaultValue;
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        try {
            // The value is parsed as a double and then truncated toward zero, so decimals and
            // exponents are accepted. For example, "12.9" gives 12, "-3.7" gives -3, and "1e10"
            // saturates to Integer.MAX_VALUE.
            result = (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            LogUtils.errorWithTag(TAG, "formatStringToInteger failed, [" + value + "]," + e.toString());
        }
        return result;
    }

    /**
     * String 转 Double
     *
     * @param value        字符串数字
     * @param defaultValue 默认值
     * @return double
     */
    public static double formatStringToDouble(String value, double defaultValue) {
        LogUtils.infoWithTagAlt(TAG, "formatStringToDouble() value = " + value + ", defaultValue = " + defaultValue);
        double result = defaultValue;
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        try {
            // Double.parseDouble trims surrounding whitespace and also accepts forms such as "NaN"
            // and "1e3". Only text it rejects falls back to defaultValue.
            result = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            LogUtils.errorWithTag(TAG, "formatStringToDouble failed, [" + value + "]," + e.toString());
        }
        return result;
    }

    /**
     * String 转 Float
     *
     * @param value        字符串数字
     * @param defaultValue 默认值
     * @return float
     */
    public static float formatStringToFloat(String value, float defaultValue) {
        LogUtils.infoWithTagAlt(TAG, "formatStringToFloat() value = " + value + ", defaultValue = " + defaultValue);
        float result = defaultValue;
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        try {
            // Values beyond float range parse to infinity instead of failing. For example, "1e40"
            // returns Float.POSITIVE_INFINITY and not defaultValue.
            result = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            LogUtils.errorWithTag(TAG, "formatStringToFloat failed, [" + value + "]," + e.toString());
        }
        return result;
    }

    /**
     * dip转pix
     *
     * @param context Context
     * @param value   需要转换的值
     * @return 返回转换的pix
     */
    public static int dip2px(Context context, float value) {
        // With a null context the value is returned unconverted, only truncated to an int.
        if (context == null) {
            LogUtils.warnWithTag(TAG, "dip2px() failed,context is null.");
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
            // example, 10 dp at density 2.0 gives 20.5, which becomes 20, and 10.3 dp gives 21.1,
            // which becomes 21.
            value = value * scale + 0.5f;
        }
        return (int) value;
    }
    /**
     * px转dip
     *
     * @param context Context
     * @param pxValue px 值
     * @return 返回转换的dip
     */
    public static int px2dip(Context context, float pxValue) {
        if (context == null) {
            LogUtils.warnWithTag(TAG, "px2dip() failed,context is null.");
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            // This is the inverse of dip2px with the same rounding. For example, 31 px at density
            // 3.0 gives 10.33 + 0.5, which truncates to 10 dp.
            pxValue = pxValue / scale + 0.5f;
        }
        return (int) pxValue;
    }

    /**
     * sp转px
     *
     * @param context Context
     * @param spValue sp 值
     * @return 返回转换的px
     */
    public static int sp2px(Context context, float spValue) {
        if (context != null) {
            // scaledDensity includes the user's font-size setting. The same sp value can therefore
            // give more pixels than dip2px when large text is enabled.
            float scale = context.getResources().getDisplayMetrics().scaledDensity;
            spValue = spValue * scale + 0.5f;
        } else {
            LogUtils.warnWithTag(TAG, "sp2px() failed,context is null.");
        }
        return (int) spValue;
    }
    /**
     * px转sp
     *
     * @param context Context
     * @param pxValue px 值
     * @return 返回转换的sp
     */
    public static int px2sp(Context context, float pxValue) {
        if (context == null) {
            LogUtils.warnWithTag(TAG, "px2Sp() failed,context is null.");
        } else {
            float scale = context.getResources().getDisplayMetrics().scaledDensity;
            // This divides by scaledDensity and rounds with +0.5, the inverse of sp2px.
            pxValue = pxValue / scale + 0.5f;
        }
        return (int) pxValue;
    }

    /**
     * 设置RESULT_OK结果并关闭当前Activity
     *
     * @param context Context
     * @param data    Intent
     */
    public static void toRightForResult(Context context, Intent data) {
        LogUtils.infoWithTagAlt(TAG, "toRightForResult() ");
        if (context == null) {
            LogUtils.warnWithTag(TAG, "toRightForResult() failed,context is null.");
            return;
        }
        // The context must be an Activity. Any other Context type throws ClassCastException here.
        Activity activity = (Activity) context;
        // A null data intent still sets RESULT_OK, just without extras, and the activity is
        // finished in both cases.
        if (data != null) {
            activity.setResult(Activity.RESULT_OK, data);
        } else {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }

    /**
     * json字符串转jsonArray
     *
     * @param jsonStr json数组形的string
     * @return JSONArray 类型的json数组
     */
    public static JSONArray safeCreateJsonArray(String jsonStr) {
        LogUtils.infoWithTagAlt(TAG, "safeCreateJsonArray() jsonStr = " + jsonStr);
        // The bracket check runs before any parsing and does not trim. For example, " [1]" with a
        // leading space returns null without trying to parse it.
        if (jsonStr == null || jsonStr.length() <= 0 || !jsonStr.startsWith("[") || !jsonStr.endsWith("]")) {
            return null;
        }
        try {
            // A malformed body that still starts with "[" and ends with "]" throws JSONException,
            // which is logged and turned into null.
            return NBSJSONArrayInstrumentation.init(jsonStr);
        } catch (JSONException e) {
            LogUtils.errorWithTag(TAG, "safeCreateJsonArray() failed, e = " + e.toString());
        }
        return null;
    }

    /**
     * json字符串转jsonObject
     *
     * @param jsonStr json形的string
     * @return JSONObject 类型的json对象
     */
    public static JSONObject safeCreateJsonObject(String jsonStr) {
        LogUtils.infoWithTagAlt(TAG, "safeCreateJsonObject() jsonStr = " + jsonStr);
        // This uses the same rule with braces, so null, empty, unbraced or malformed input all
        // give null.
        if (jsonStr == null || jsonStr.length() <= 0 || !jsonStr.startsWith("{") || !jsonStr.endsWith("}")) {
            return null;
        }
        try {
            return NBSJSONObjectInstrumentation.init(jsonStr);
        } catch (JSONException e) {
            LogUtils.errorWithTag(TAG, "safeCreateJsonObject() failed, e = " + e.toString());
        }
        return null;
    }

    /**
     * 将日期字符串转换成时间戳
     *
     * @param dateStr      原始的日期字符串(只接收长度13或10的数字类型)
     * @param defaultValue 默认值
     * @return 转换后的time
     */
    public static long safeTransferDateStr(String dateStr, long defaultValue) {
        LogUtils.infoWithTagAlt(TAG, "safeTransferDateStr() dateStr = " + dateStr + ", defaultValue = " + defaultValue);
        // The length is checked after trimming, and only 10 or 13 digit strings are accepted.
        // Anything else, including an empty string, returns defaultValue.
        if (TextUtils.isEmpty(dateStr)
                || (dateStr.trim().length() != 13 && dateStr.trim().length() != 10)) {
            return defaultValue;
        }
        // A 10-character value is taken as seconds and becomes milliseconds by appending three
        // zeros. For example, "1234567890" becomes 1234567890000.
        if (dateStr.trim().length() == 10) {
            // 秒级时间戳补齐为毫秒
            dateStr = dateStr.trim() + "000";
        }
        // Non-numeric text of the right length fails in formatStringToLong and yields
        // defaultValue.
        return AppUtils.formatStringToLong(dateStr, defaultValue);
    }

    /**
     * 获取app的packageName
     *
     * @param context Context
     * @return String
     */
    public static String getAppPackageName(Context context) {
        LogUtils.warnWithTag(TAG, "getAppPackageName()");
        if (context == null) {
            LogUtils.warnWithTag(TAG, "getAppPackageName() failed,context is null.");
            // Both a null context and a failed lookup give an empty string.
            return "";
        }
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.errorWithTag(TAG, "getAppPackageName() failed, e = " + e.toString());
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "getAppPackageName() failed, e = " + e.toString());
        }
        return version;
    }

    /**
     * 获取app的versionCode
     *
     * @return int
     */
    public static int getAppVersionCode() {
        LogUtils.infoWithTagAlt(TAG, "getAppVersionCode()");
        // The app's own package is looked up through the application singleton, so no context is
        // needed. Any failure leaves 0.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = WIKApplication.getInstance().getPackageManager().getPackageInfo(WIKApplication.getInstance().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "getAppVersionCode() failed, e = " + e.toString());
        }
        return versionCode;
    }

    /**
     * 获取app的versionName
     *
     * @return String
     */
    public static String getAppVersionName() {
        LogUtils.infoWithTagAlt(TAG, "getAppVersionName()");
        String versionName = "";
        try {
            PackageInfo packageInfo = WIKApplication.getInstance().getPackageManager().getPackageInfo(WIKApplication.getInstance().getPackageName(), 0);
            // Concatenating with "" turns a null versionName into the text "null". A failed lookup
            // leaves "".
            versionName = "" + packageInfo.versionName;
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "getAppVersionName() failed, e = " + e.toString());
        }
        return versionName;
    }

    /**
     * 根据pid获取进程的名字
     *
     * @param context Context
     * @param pid 进程的PID
     * @return 返回进程的名字
     */
    public static String getProcessNameByPid(Context context, int pid) {
        LogUtils.infoWithTagAlt(TAG, "getProcessNameByPid() pid = " + pid);
        if (context == null) {
            LogUtils.warnWithTag(TAG, "getProcessNameByPid() failed,context is null.");
            // The fallbacks differ by case. A null context or manager gives "", while a null
            // process list or no matching pid gives null, so callers must handle both.
            return "";
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            LogUtils.warnWithTag(TAG, "getProcessNameByPid() failed,activityManager is null.");
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = manager.getRunningAppProcesses();
        if (runningAppProcessInfos == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfos) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * 获取当前屏幕高度
     *
     * @param context Context
     * @return int型的高度
     */
    public static int getScreenHeight(Context context) {
        LogUtils.infoWithTagAlt(TAG, "getScreenHeight() ");
        if (context == null) {
            LogUtils.warnWithTag(TAG, "getScreenHeight() failed,context is null.");
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            LogUtils.errorWithTag(TAG, "getScreenHeight() failed,windowManager is null.");
            return 0;
        }
        // This is the display size reported by the window manager. A null context or service gives
        // 0.
        return windowManager.getDefaultDisplay().getHeight();
    }

    /**
     * 获取当前屏幕宽度
     *
     * @param context Context
     * @return int型的宽度
     */
    public static int getScreenWidth(Context context) {
        LogUtils.infoWithTagAlt(TAG, "getScreenWidth() ");
        if (context == null) {
            LogUtils.warnWithTag(TAG, "getScreenWidth() failed,context is null.");
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            LogUtils.errorWithTag(TAG, "getScreenWidth() failed,windowManager is null.");
            return 0;
        }
        // The width comes from the same default display. A null context or service gives 0.
        return windowManager.getDefaultDisplay().getWidth();
    }

    /**
     * 判断当前app是否是debuggable
     *
     * @param context Context
     * @return true or false
     */
    public static boolean isApkDebugable(Context context) {
        LogUtils.infoWithTagAlt(TAG, "isApkDebugable() ");
        if (context == null) {
            LogUtils.warnWithTag(TAG, "isApkDebugable() failed,context is null.");
            return false;
        }
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // True only when the FLAG_DEBUGGABLE bit is set in the application flags.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "isApkDebugable() failed, e = " + e.toString());
        }
        return false;

    }

    /**
     * 判断某个app是否安装
     *
     * @param context     上下文对象
     * @param packageName 包名字符串
     * @return true or false
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        LogUtils.infoWithTagAlt(TAG, "isAppInstalled() packageName = " + packageName);
        if (context == null) {
            LogUtils.warnWithTag(TAG, "isAppInstalled() failed,context is null.");
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed. The
            // catch turns that, and any other failure, into false.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info != null) {
                return true;
            }
        } catch (Exception e) {
            LogUtils.warnWithTag(TAG, "isAppInstalled() failed, e = " + e.toString());
        }
        return false;
    }

    /**
     * 去除内容中的标识字符
     */
    public static String removeHighLightLabel(String text) {
        LogUtils.infoWithTagAlt(TAG, "removeHighLightLabel() text = " + text);
        if (!TextUtils.isEmpty(text)) {
            // All occurrences of both tags are removed and the text between them is kept. For
            // example, "a<em>b</em>" becomes "ab". Null or empty text is returned as is.
            return text.replace("<em>", "").replace("</em>", "");
        }
        return text;
    }

    /**
     * 拷贝到剪贴板
     */
    public static void copyToClipboard(String result) {
        // The application context is used, so the method needs no caller context and works from
        // any screen.
        ClipboardManager clipboardManager = (ClipboardManager)
                WIKApplication.getInstance().getApplicationContext().
                        getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is created with a null label and the given text as its only item.
        ClipData clipData = ClipData.newPlainText(null, result);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * 读取剪贴板内容
     */
    public static String getClipboardText() {
        ClipboardManager clipboardManager = (ClipboardManager) WIKApplication.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return "";
        }
        ClipData clip = clipboardManager.getPrimaryClip();
        String str = "";
        // Only the first item of the primary clip is read. No clip, no items, or an item without
        // text gives "".
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0) != null && clip.getItemAt(0).getText() != null) {
            str = clip.getItemAt(0).getText().toString();
        }

        return str;

    }

    /**
     * 计算字符串的字节长度（按默认编码占3字节的字符计为2）
     *
     * @param str 字符串
     * @return 字节长度
     */
    public static int getCharBytesLength(String str) {
        LogUtils.infoWithTagAlt(TAG, "getCharBytesLength() str = " + str);
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        char[] chars = str.toCharArray();
        if (chars == null || chars.length == 0) {
            return 0;
        }
        int totalLength = 0;
        for (int i = 0; i < chars.length; i++) {
            // getBytes() uses the platform default charset, UTF-8 on Android. ASCII characters
            // count 1, two-byte characters count 2, and three-byte characters such as CJK
            // ideographs are also counted as 2. For example, "ab中" gives 1 + 1 + 2 = 4.
            int charLength = String.valueOf(chars[i]).getBytes().length;
            if (charLength == 3) {
                charLength = 2;
            }
            totalLength += charLength;
        }
        return totalLength;
    }


    /**
     * 获取本机内手机上安装的所有app信息
     *
     * @param context Context
     * @return (app名称，包名，版本号(数字,字符串)，安装时间，最后更新时间)
     */
    public static List<LCAppInfoEntity> getAppInfoList(Context context) {
        LogUtils.infoWithTagAlt(TAG, "getAppInfoList() ");
        // An empty list, never null, is returned on every failure path, so getAppList can call
        // isEmpty directly.
        List<LCAppInfoEntity> appInfoEntityArrayList = new ArrayList<LCAppInfoEntity>();
        if (context == null) {
            LogUtils.warnWithTag(TAG, "getAppInfoList() failed,context is null.");
            return appInfoEntityArrayList;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            LogUtils.warnWithTag(TAG, "getAppInfoList() failed,packageManager is null.");
            return appInfoEntityArrayList;
        }
        // GET_UNINSTALLED_PACKAGES also includes packages that were uninstalled but whose data was
        // kept.
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        if (packageInfoList == null || packageInfoList.isEmpty()) {
            LogUtils.warnWithTag(TAG, "getAppInfoList() failed,packageInfoList is empty.");
            return appInfoEntityArrayList;
        }
        LCAppInfoEntity appInfoEntity;
        for (PackageInfo packageInfo : packageInfoList) {
            appInfoEntity = new LCAppInfoEntity();
            // Each package becomes one entity holding its label, package name, version and install
            // times. Numbers and epoch-millisecond times are stored as strings, and a null
            // versionName becomes "null".
            appInfoEntity.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
            appInfoEntity.setAppId(packageInfo.packageName);
            appInfoEntity.setVersionName("" + packageInfo.versionName);
            appInfoEntity.setVersionCode("" + packageInfo.versionCode);
            appInfoEntity.setFirstInstallTime("" + packageInfo.firstInstallTime);
            appInfoEntity.setLastUpdateTime("" + packageInfo.lastUpdateTime);
            appInfoEntityArrayList.add(appInfoEntity);
        }
        return appInfoEntityArrayList;
    }

    /**
     * 获取本机内手机上安装的所有app信息
     *
     * @param context Context
     * @return app信息列表的json字符串，列表为空时返回空字符串
     */
    public static String getAppList(Context context) {
        LogUtils.infoWithTagAlt(TAG, "getAppList() ");
        List<LCAppInfoEntity> appInfoEntityList = getAppInfoList(context);
        String result = "";
        // An empty list yields "" instead of "[]". Otherwise the list is serialized by Gson
        // through the instrumentation wrapper into a JSON array string.
        if (!appInfoEntityList.isEmpty()) {
            result = NBSGsonInstrumentation.toJson(new Gson(), appInfoEntityList);
        }
        return result;
    }

    /**
     * 数值除以100后取整，返回的字符串展示
     *
     * @param maxAmount 需要格式化的值
     * @return 格式化后的字符串展示
     */
    public static String formatPercentString(String maxAmount) {
        String val = "";
        // NumberFormat.getInstance() follows the default locale, so the decimal and grouping
        // separators accepted by parse depend on the device language.
        NumberFormat nf = NumberFormat.getInstance();
        Number number;
        try {
            // parse reads the longest valid prefix. For example, "12abc" parses as 12, while text
            // with no leading number throws ParseException and leaves val as "".
            number = nf.parse(maxAmount);
            if (number == null) {
                return "";
            }
            double doubleV = number.doubleValue();
            doubleV = doubleV / 100;
            nf.setGroupingUsed(false);//true时的格式：1,234,567,890
            nf.setMaximumFractionDigits(0);//设置格式中小数的最大位数
            // Zero fraction digits round with the format's default HALF_EVEN mode. For example,
            // "12345" gives 123.45, shown as "123", and "250" gives 2.5, shown as "2".
            val = nf.format(doubleV);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * 金额按千分位分组格式化
     *
     * @param maxAmount 需要格式化的值
     * @return 格式化后的字符串展示
     */
    public static String formatAmountWithGrouping(String maxAmount) {
        LogUtils.infoWithTagAlt(TAG, "amountStrSplit() maxAmount = " + maxAmount);

        // The pattern ",###" groups by thousands and allows no fraction digits. For example,
        // "1234567" gives "1,234,567" and "1234.56" rounds to "1,235".
        DecimalFormat format = new DecimalFormat(",###");
        // new BigDecimal rejects text that is not a plain decimal number, such as "" or "1,000".
        // The NumberFormatException is not caught here and reaches the caller.
        BigDecimal value = new BigDecimal(maxAmount);

        return format.format(value);
    }

    /**
     * This is the reverse of formatPercentString: it multiplies by 100 and rounds to a whole
     * number. For example, "0.15" gives "15" and "0.125" gives "12" under HALF_EVEN. Unlike
     * formatPercentString, a parse failure returns the input unchanged instead of "".
     */
    public static String unformatPercent(String maxAmount) {//解析百分比
        NumberFormat nf = NumberFormat.getInstance();
        Number number;
        String val = maxAmount;
        try {
            number = nf.parse(maxAmount);
            double doubleV = number.doubleValue();
            doubleV = doubleV * 100;
            nf.setGroupingUsed(false);//true时的格式：1,234,567,890
            nf.setMaximumFractionDigits(0);
            val = nf.format(doubleV);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return val;
    }
}
