/*
 * Gathers values that describe the device and install: a persistent random device id, a User-Agent
 * string, the current and original distribution channel, the version name, boot time, network type
 * and carrier details. Most results are kept in static fields after the first non-empty lookup, so
 * later calls skip the work and ignore changed arguments. The channel lookups are linked:
 * getCurrentChannel records its default and META-INF prefix in statics, and getOriginalChannel
 * reuses them when its stored copies are missing, then saves the result for later runs.
 */
package com.u51.android.commonparams.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.enniu.common.DateUtil;
import com.u51.android.commonparams.U51CommonParams;
import com.u51.android.commonparams.params.CommonParamsProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ParamsUtils {

    private static final String TAG = "ParamsUtils";

    // 时间格式化
    public static final SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    //设备id
    private static String deviceId = "";

    // User agent
    private static String userAgent = "";
    // 当前渠道
    private static String currentChannel = "";
    // 初始渠道
    private static String originalChannel = "";

    /**
     * Set on each getCurrentChannel call; getOriginalChannel passes it back to getCurrentChannel
     * and returns it as its last fallback, so it stays empty until getCurrentChannel has run once.
     */
    private static String defaultChannel = "";

    /**
     * META-INF entry prefix from the latest getCurrentChannel call, reused by the APK fallback in
     * getOriginalChannel.
     */
    private static String channelKeyForMETAINFI = "";

    // 默认的LtdName
    private static final String DEFAULT_LTD_NAME = "ExampleCo_App";

    /**
     * Cache for getPackageVersionName; assembleUserAgent declares a local of the same name and
     * reads the provider instead of this field.
     */
    private static String versionName = "";

    /**
     * Returned by getPhoneCarrierRat whenever no subtype name can be read.
     */
    private static final String UNKNOWN_CARRIER_RAT = "0";

    /**
     * 封装User-Agent
     *
     * @param ltdName 赋给 User-Agent 中 / 前面的字串,如果传null或空串,使用 DEFAULT_LTD_NAME
     * @return
     */
    private static String assembleUserAgent(String ltdName) {

        ltdName = TextUtils.isEmpty(ltdName) ? DEFAULT_LTD_NAME : ltdName;

        // Without a registered provider the version part stays empty, so the string starts with
        // the name followed by "/(".
        CommonParamsProvider provider = U51CommonParams.getCommonParamsProvider();
        String versionName = "";
        if (provider != null) {
            versionName = provider.getVersionName();
        }
        String osVersion = Build.VERSION.RELEASE;

        StringBuilder userAgentBuilder = new StringBuilder();
        // For example, ltdName "MyApp", version "3.2.0", brand "brandX", model "modelY" and
        // release "13" give "MyApp/3.2.0(brandX_modelY; Android 13)".
        userAgentBuilder.append(ltdName)
                .append("/")
                .append(versionName)
                .append("(").append(Build.BRAND)
                .append("_")
                .append(Build.MODEL)
                .append("; Android ")
                .append(osVersion)
                .append(")");
        return userAgentBuilder.toString();
    }

    /**
     * 生成手机的唯一标识，uuid
     *
     * @param context
     * @return
     */
    public static String generateUUID(Context context) {
        String res = null;
        // Memory cache first: once an id is set, the file is not read again in this process.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        // Only the first line of the file is read; a missing file or a read error leaves res null,
        // and the method goes on to generate a new id.
        File udidFile = getUDIDCacheFile(context);
        if (udidFile.exists()) {
            try {
                InputStreamReader isr = new InputStreamReader(new FileInputStream(udidFile));
                BufferedReader br = new BufferedReader(isr);
                res = br.readLine();
                isr.close();
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A new random UUID is written back so the next process run reads the same id; if the
        // write fails, the id is still returned and cached, but only for this process.
        if (StringUtils.isEmpty(res)) {
            res = UUID.randomUUID().toString();
            FileWriter writer;
            try {
                writer = new FileWriter(udidFile);
                writer.write(res);
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        deviceId = res;

        return res;
    }

    /**
     * 获取设备开机时间（与app打开时间无关）
     *
     * @return
     */
    public static String getBootTimeString() {
        // Wall-clock time minus the time since boot gives the moment of boot: at 10:00:00 with
        // 3,600,000 ms elapsed this is 09:00:00, which is passed with sdf to DateUtil.getTime.
        long time = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        return DateUtil.getTime(time, sdf);
    }

    /**
     * 获取渠道文件（生成uuid的file同路径）
     *
     * @param context
     * @param ldpuapi_channel
     * @return
     */
    private static File getChannalFile(Context context, String ldpuapi_channel) {
        File channalFile = null;
        // SD卡是否存在
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Same location rule as getUDIDCacheFile, an "Android" folder on external storage when
            // it is mounted and the cache directory otherwise. The file name is the caller's key,
            // which getOriginalChannel supplies as its defaultChannel argument.
            File rootPath = new File(Environment.getExternalStorageDirectory(),
                    "Android");
            if (!rootPath.exists()) {
                rootPath.mkdirs();
            }

            channalFile = new File(rootPath, ldpuapi_channel);
        } else {
            File sysPath = context.getCacheDir();
            if (!sysPath.exists()) {
                sysPath.exists();
            }

            channalFile = new File(sysPath, ldpuapi_channel);

        }

        return channalFile;
    }

    /**
     * 获取存放设备id的缓存文件
     *
     * @param context
     * @return
     */
    private static File getUDIDCacheFile(Context context) {
        File channalFile;
        // SD卡是否存在
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File rootPath = new File(Environment.getExternalStorageDirectory(),
                    "Android");
            if (!rootPath.exists()) {
                rootPath.mkdirs();
            }

            // Fixed file name, so every generateUUID call and every process run share one file.
            channalFile = new File(rootPath, "DeviceId");
        } else {
            File sysPath = context.getCacheDir();
            if (!sysPath.exists()) {
                sysPath.mkdirs();
            }

            channalFile = new File(sysPath, "DeviceId");
        }

        return channalFile;
    }

    /**
     * 获取当前渠道
     *
     * @param context
     * @return
     */
    public static String getCurrentChannel(
            Context context, String default_channel, String ltdPrefix) {

        // Recorded before the cache check, so even calls that return the cached value update the
        // defaults that getOriginalChannel uses later.
        defaultChannel = default_channel;
        channelKeyForMETAINFI = ltdPrefix;

        // Only a non-empty APK result is cached; when the default is returned instead, the APK is
        // scanned again on the next call.
        String cacheChannel = currentChannel;
        if (!TextUtils.isEmpty(cacheChannel)) {
            return cacheChannel;
        }

        if (context != null) {
            cacheChannel = ParamsUtils.getCurrentChannelFromApk(context, ltdPrefix);

            if (!TextUtils.isEmpty(cacheChannel)) {
                currentChannel = cacheChannel;
                return currentChannel;
            }
        }

        return default_channel;
    }

    /**
     * 获取当前渠道
     *
     * @param context
     * @return
     */
    private static String getCurrentChannelFromApk(Context context, String ltdPrefix) {
        String channel = "";
        String applicationSourceDir = context.getApplicationInfo().sourceDir;
        // Scans the installed APK's zip entries for the first name that starts with META-INF/ plus
        // the prefix. The channel is whatever follows the first underscore in that name; it is
        // empty when nothing matches or the APK cannot be opened.
        String keyString = "META-INF/" + ltdPrefix;
        ZipFile zipfile = null;
        String ChannelName = "";
        try {
            zipfile = new ZipFile(applicationSourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                ChannelName = entry.getName();
                if (ChannelName.startsWith(keyString)) {
                    break;
                }
                else
                {
                    // Clearing the name on a miss makes a loop that ends without a match leave an
                    // empty name, not the last entry's name.
                    ChannelName = "";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // For the entry "META-INF/pre_abc_1" with prefix "pre", the split gives ["META-INF/pre",
        // "abc", "1"], so substring(13) returns "abc_1". An empty name splits to one element and
        // the channel stays empty. An underscore inside the prefix itself would become the cut
        // point instead.
        String[] split = ChannelName.split("_");
        if (split != null && split.length >= 2) {
            channel = ChannelName.substring(split[0].length() + 1);
        }
        return channel;
    }

    /**
     * Returns 2 when the Wi-Fi network is connected and 1 in every other case, including mobile
     * data or no connection; only the Wi-Fi state decides the result.
     */
    public static int getNetWorkType(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo.State mobileState = null;
        if (mobile != null) {
            mobileState = mobile.getState();
        }

        NetworkInfo.State wifiState = null;
        if (wifi != null) {
            wifiState = wifi.getState();
        }

        if (wifiState == NetworkInfo.State.CONNECTED) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Looks up the first-install channel in this order: memory cache, SharedPreferences, the
     * channel file, then the APK through getCurrentChannel. The defaultChannel argument serves as
     * the preferences key and the file name, while the final fallback is the static defaultChannel
     * set by getCurrentChannel.
     */
    public static String getOriginalChannel(Context context, String defaultChannel) {
        String cacheChannel = ParamsUtils.originalChannel;
        if (!TextUtils.isEmpty(cacheChannel)) {
            return cacheChannel;
        }

        if (context != null) {
            cacheChannel = ParamsUtils
                    .getOriginalChannelBySharedPreferences(context, defaultChannel);

            if (!TextUtils.isEmpty(cacheChannel)) {
                ParamsUtils.originalChannel = cacheChannel;
                return ParamsUtils.originalChannel;
            }
        }

        if (context != null) {
            cacheChannel = ParamsUtils.getOriginalChannelBySdCard(context, defaultChannel);
            if (!TextUtils.isEmpty(cacheChannel)) {
                ParamsUtils.originalChannel = cacheChannel;
                return ParamsUtils.originalChannel;
            }
        }

        // Only this branch saves anything: the result goes to both stores, so later runs stop at
        // the second or third step. Because getCurrentChannel returns its default when the APK has
        // no channel entry, a non-empty default is also saved as the original channel.
        if (context != null) {
            cacheChannel = ParamsUtils.getCurrentChannel(context, ParamsUtils.defaultChannel,
                    ParamsUtils.channelKeyForMETAINFI);
            if (!TextUtils.isEmpty(cacheChannel)) {
                ParamsUtils.originalChannel = cacheChannel;
                ParamsUtils.saveOriginalChannelBySharedPreferences(context,
                        ParamsUtils.originalChannel, defaultChannel);
                ParamsUtils.saveOriginalChannelBySdCard(context, ParamsUtils.originalChannel,
                        defaultChannel);
                return ParamsUtils.originalChannel;
            }
        }

        // Reached only with a null context, or when both the APK lookup and the static default are
        // empty.
        return ParamsUtils.defaultChannel;
    }

    /**
     * Returns the first line of the channel file, or null when the file is missing, empty or
     * unreadable.
     */
    public static String getOriginalChannelBySdCard(Context context, String ldpuapi_channel) {
        String originalChannel = null;
        File channalFile = getChannalFile(context, ldpuapi_channel);
        if (channalFile.exists()) {
            try {
                InputStreamReader isr = new InputStreamReader(new FileInputStream(channalFile));
                BufferedReader br = new BufferedReader(isr);
                originalChannel = br.readLine();
                isr.close();
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return originalChannel;
    }

    private static String getOriginalChannelBySharedPreferences(
            Context context, String ldpuapi_channel) {

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // An empty string means nothing was saved under this key, which getOriginalChannel treats
        // as a miss.
        return preferences.getString(ldpuapi_channel, "");
    }

    private static void saveOriginalChannelBySharedPreferences(
            Context context, String originalChannel, String ldpuapi_channel) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ldpuapi_channel, originalChannel);
        // apply makes the value visible to later reads in this process at once and writes it to
        // disk asynchronously.
        editor.apply();
    }

    /**
     * Overwrites the channel file with the value; a failed write is only printed.
     */
    private static void saveOriginalChannelBySdCard(
            Context context, String originalChannel, String ldpuapi_channel) {

        File channalFile = getChannalFile(context, ldpuapi_channel);
        FileWriter writer;
        try {
            writer = new FileWriter(channalFile);
            writer.write(originalChannel);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取版本
     *
     * @param context
     * @return
     */
    public static String getPackageVersionName(Context context) {
        // Cached after the first successful lookup; a failed lookup leaves the field empty, so the
        // next call tries again.
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            PackageInfo info = null;
            try {
                info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * 获取user-Agent
     *
     * @return
     */
    public static String getUserAgent(String ltdName) {
        // Double-checked so the string is built once; ltdName only counts on the call that builds
        // it, and later calls get that string whatever name they pass.
        if (TextUtils.isEmpty(userAgent)) {
            synchronized (ParamsUtils.class) {
                if (TextUtils.isEmpty(userAgent)) {
                    userAgent = assembleUserAgent(ltdName);
                }
            }
        }
        return userAgent;
    }

    /**
     * 获取设备运营商名字
     *
     * @param context
     * @return
     */
    public static String getPhoneCarrier(Context context) {
        // Any failure, such as a missing service, is logged through LogUtils (silent unless its
        // switch is on) and results in an empty name.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            return telephonyManager.getNetworkOperatorName();

        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
        return "";
    }

    /**
     * 获取当前网络的子类型名称
     *
     * @param context
     * @return
     */
    public static String getPhoneCarrierRat(Context context) {
        // Returns the active network's subtype name, for example "LTE", or "0" when there is no
        // active or available network, when the name is empty, or when any exception occurs.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isAvailable()) {
                String carrierRat = networkInfo.getSubtypeName();

                if (TextUtils.isEmpty(carrierRat)) {
                    return UNKNOWN_CARRIER_RAT;
                }

                return carrierRat;
            } else {
                return UNKNOWN_CARRIER_RAT;
            }
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
            return UNKNOWN_CARRIER_RAT;
        }
    }

}
