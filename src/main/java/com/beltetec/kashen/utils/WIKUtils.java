package com.beltetec.kashen.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.data.ConfigKeys;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * The app's helpers under the name the WIK screens and managers use. {@link AppUtils} holds the
 * shared ones (its log tag is this class's name); this class adds the rest.
 */
public class WIKUtils extends AppUtils {

    private static final String CHANNEL_KEY = "UMENG_CHANNEL";
    private static final String NO_CHANNEL = "none";

    /** 6 to 16 letters or digits. */
    public static boolean CheckPasswd(String password) {
        return password != null && Pattern.matches("^[A-Za-z0-9]{6,16}$", password);
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
    }

    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && Pattern.matches("^\\d+$", str);
    }

    public static boolean isEffectiveHexColor(String color) {
        return color != null && Pattern.matches("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$", color.trim());
    }

    public static boolean isIPv4(String host) {
        if (host == null) {
            return false;
        }
        String[] parts = host.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (!Pattern.matches("^\\d{1,3}$", part) || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    /** A bank card number: 13 to 19 digits that pass the Luhn check. */
    private static boolean isCardNumber(String number, int minLength) {
        if (number == null) {
            return false;
        }
        String digits = number.replace(" ", "");
        if (!Pattern.matches("^\\d{" + minLength + ",19}$", digits)) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubled) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    public static boolean isCreditCardNumber(Context context, String number) {
        return isCardNumber(number, 13);
    }

    public static boolean isDebitCardNumber(Context context, String number) {
        return isCardNumber(number, 16);
    }

    /** China Mobile's IMSI prefixes. */
    public static boolean isChinaMobile(String imsi) {
        return imsi != null && (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46004")
                || imsi.startsWith("46007") || imsi.startsWith("46008"));
    }

    public static boolean checkPhonePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null || tm.getSubscriberId() == null ? "" : tm.getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The device id the API headers carry: the Android id. */
    public static String getDeviceID(Context context) {
        return getAndroidID(context);
    }

    /** The API's code for Android. */
    public static String getDeviceOS() {
        return "2";
    }

    public static String getProcessName(Context context, int pid) {
        return getProcessNameByPid(context, pid);
    }

    /** The channel in the manifest's meta-data, or "none". */
    public static String readAPPChannel() {
        // A channel set on the channel settings screen comes before the manifest's.
        // Once the app has terminated there are no saved settings to read, as in metaData.
        String saved = WIKApplication.getInstance() == null ? ""
                : ConfigManager.getInstance().getString(ConfigKeys.KEY_CHANNEL_ENG_MODE, "");
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        String channel = metaData(CHANNEL_KEY);
        return TextUtils.isEmpty(channel) ? NO_CHANNEL : channel;
    }

    public static String readBaiduUMengAPPChannelDetails() {
        return "UMENG_CHANNEL=" + metaData(CHANNEL_KEY) + ", BaiduMobAd_CHANNEL=" + metaData("BaiduMobAd_CHANNEL");
    }

    private static String metaData(String key) {
        try {
            Context context = WIKApplication.getInstance();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Sizes the view to the given shares of the screen width. */
    public static ViewGroup.LayoutParams getParam(int screenWidth, View view, double widthScale, double heightScale) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(0, 0);
        }
        params.width = (int) (screenWidth * widthScale);
        params.height = (int) (screenWidth * heightScale);
        return params;
    }

    public static void hidenSoftInput(Context context, View view) {
        hideSoftInput(context, view);
    }

    /** "138****5678". */
    public static String getFormatPhoneNumber(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** The phone number encrypted with the user key, as the bind-phone request sends it. */
    public static String getPhoneNumberSecret(String phone) throws Exception {
        return DESUtil.encryptDES(phone, WIKNetConfig.getUserIdKey());
    }

    public static String toUtf8(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }

    /** Metres as "800m" or "1.2km". */
    public static String distanceChange(int distance) {
        if (distance < 1000) {
            return distance + "m";
        }
        return new DecimalFormat("0.0").format(distance / 1000.0) + "km";
    }

    public static String getRemainDis(Context context, int remainDis, String prefix) {
        return (prefix == null ? "" : prefix) + distanceChange(remainDis);
    }

    /** Two decimals, half up. */
    public static double formatDouble(double value) {
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String formatPrice(String price) {
        try {
            return formatAmountWithGrouping(price);
        } catch (NumberFormatException e) {
            return price;
        }
    }

    public static Spannable formatWrapTextSmall(Context context, String text, int start, int end) {
        Spannable span = new SpannableString(text);
        span.setSpan(new RelativeSizeSpan(0.8f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static Spannable formatWrapTextYellowAndBig(Context context, String text, int start, int end,
                                                       boolean big, int color, float sizeSp) {
        Spannable span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (big) {
            span.setSpan(new AbsoluteSizeSpan((int) sizeSp, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** Copies the asset of that name into the app's files folder, once; the file takes its name only when whole. */
    public static void copyFile(Context context, String fileName) {
        File target = new File(context.getFilesDir(), fileName);
        if (target.exists()) {
            return;
        }
        File part = new File(target.getPath() + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(fileName);
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            part.renameTo(target);
        } catch (Exception e) {
            Logger.e("WIKUtils", "copyFile() failed, " + e);
            part.delete();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static void updateRereshTime(PullToRefreshBase.ILoadingLayout layout, Context context) {
        String time = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        layout.setLastUpdatedLabel("最后更新：" + time);
    }

    /** Opens the next page sliding in from the right. */
    public static void toLeftAnim(Context context, Intent intent, boolean finishSelf) {
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.right_to_current, R.anim.current_to_left);
            if (finishSelf) {
                activity.finish();
            }
        }
    }

    public static void toLeftAnimForResult(Context context, Intent intent, int requestCode) {
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.right_to_current, R.anim.current_to_left);
    }

    /** Closes the page sliding out to the right. */
    public static void toRightAnim(Context context) {
        Activity activity = (Activity) context;
        activity.finish();
        activity.overridePendingTransition(R.anim.left_to_current, R.anim.current_to_right);
    }

    public static void toRightAnimForResult(Context context, Intent data) {
        Activity activity = (Activity) context;
        activity.setResult(Activity.RESULT_OK, data);
        toRightAnim(context);
    }

    /** Moves the bottom line under the selected tab and colours the tab titles. */
    public static ViewPager.OnPageChangeListener changeTab(ViewPager viewPager, final View bottomLine,
                                                          final int screenWidth, final TextView... tabs) {
        return new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                bottomLine.setTranslationX((position + positionOffset) * screenWidth / tabs.length);
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].setSelected(i == position);
                    tabs[i].setTextColor(i == position ? Color.RED : Color.DKGRAY);
                }
            }
        };
    }
}
