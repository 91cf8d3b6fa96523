/*
 * Produces a per-install device identifier and holds an OAID obtained from the MSA SDK. The
 * singleton's constructor opens the shared preference file and starts OAID retrieval, whose
 * callback fills the oaid field, so getOaid returns an empty string until that callback has stored
 * a value. getDeviceId caches the identifier in memory and otherwise reads it from the preference
 * file. Only when both are empty does it build a new one from IMEI, MAC and ANDROID_ID, and it
 * writes that back so later launches reuse it.
 */
package com.beltetec.kashen.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.util.LogUtils;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * 设备相关参数的管理。
 */
public class DeviceManager {

    private static final String TAG = "WIKDeviceManager";

    private static final String PREFS_NAME = "com.beltetec.device";

    private static final String DEVICE_ID_KEY = "deviceId";

    private static DeviceManager instance;

    /**
     * Cached identifier; an empty value tells getDeviceId that it has not been loaded yet.
     */
    private String deviceId = "";
    /**
     * Set only by the OAID callback; stays empty when the SDK gives no supplier or reports no
     * support.
     */
    private String oaid = "";

    private DeviceManager() {
        initPrefs();
        initMsa();
    }

    /**
     * Returns the SDK's init result code, which initMsa only logs. The callback leaves oaid
     * unchanged when the supplier is null or support is false, and shuts the supplier down after
     * reading the OAID.
     */
    private int initOaid(Context context) {
        return MdidSdkHelper.InitSdk(context, true, (boolean isSupport, IdSupplier idSupplier) -> {
            if (idSupplier == null) {
                return;
            }

            if (!isSupport) {
                LogUtils.warnWithTag(TAG, "onSupport() is not support.");
                return;
            }

            //获取oaid
            oaid = idSupplier.getOAID();
            //获取完成后关闭，释放资源
            idSupplier.shutDown();
            LogUtils.infoWithTagAlt(TAG, "onSupport() isSupport = " + isSupport + ", mOAID = " + oaid);
        });
    }

    /**
     * 生成设备ID
     */
    private synchronized String generateDeviceId(Context context) {

        String imei = "";
        String mac = "";
        // IMEI and MAC are read only below Android 10 (Q); from Q on both stay empty, so the
        // identifier has the form "a---" followed by the ANDROID_ID part.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            imei = getImei(context);
            mac = getMacAddress(context);
        }

        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID, one equal to the listed fixed value, or one shorter than 15
        // characters is replaced by 64 random bits in hex (up to 16 digits, fewer when the leading
        // bits are zero). This random value is kept only as part of the saved device ID.
        if (androidID == null || androidID.equals("9774d56d682e549c") || androidID.length() < 15) {
            SecureRandom random = new SecureRandom();
            androidID = new BigInteger(64, random).toString(16);
        }

        // Example: IMEI "123", MAC "02:00" and ANDROID_ID "abcdef0123456789" give
        // "a-123-02:00-abcdef0123456789".
        String id = "a-" + imei + "-" + mac + "-" + androidID;

        Log.i(TAG, "generateID() id = " + androidID);

        return id;
    }

    /**
     * Returns defValue for an empty key, and also when the stored value is not a String, in which
     * case the ClassCastException is logged and swallowed.
     */
    private String readPref(Context context, String key, String defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }

        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String ret = defValue;
        try {
            ret = prefs.getString(key, defValue);
        } catch (ClassCastException e) {
            LogUtils.errorWithTag(TAG, "getString- key = " + key + ", failed " + e.toString());
        }

        return ret;
    }

    /**
     * Without phone-state permission the SecurityException is logged and the result is "".
     */
    private String getImei(Context context) {
        LogUtils.infoWithTagAlt(TAG, "getImeiId()");
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                imei = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            LogUtils.warnWithTag(TAG, "getImeiId()," + e.toString());
        }

        return imei;
    }

    /**
     * Lazily creates the singleton on first call; construction also starts OAID retrieval and
     * needs WIKApplication.getInstance() to be ready.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }

        return instance;
    }

    /**
     * Any exception while querying Wi-Fi is logged and the result is "". The Wi-Fi service is
     * taken from the application context.
     */
    private String getMacAddress(Context context) {
        LogUtils.infoWithTagAlt(TAG, "getLocalMacAddress()");
        String mac = "";
        try {
            WifiManager wiMan = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = null;
            if (null != wiMan) {
                info = wiMan.getConnectionInfo();
            }

            if (null != info) {
                mac = info.getMacAddress();
            }
        } catch (Exception e) {
            LogUtils.warnWithTag(TAG, "getLocalMacAddress()," + e.toString());
        }

        return mac;
    }

    /**
     * Opens the preference file and applies an empty edit; no values are written here.
     */
    private void initPrefs() {
        WIKApplication app = WIKApplication.getInstance();
        SharedPreferences settings = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.apply();
    }

    /**
     * JLibrary.InitEntry runs before InitSdk, both with the application instance; the init code is
     * only logged.
     */
    private void initMsa() {
        JLibrary.InitEntry(WIKApplication.getInstance());
        int msaCode = initOaid(WIKApplication.getInstance());

        LogUtils.infoWithTagAlt(TAG, "initMSA() MSACode = " + msaCode);
    }

    /**
     * Empty keys are ignored. apply() writes asynchronously, so callers of getDeviceId rely on the
     * in-memory field right after generation.
     */
    private void savePref(Context context, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 返回设备的ID
     */
    public String getDeviceId(Context ctx) {
        // Lookup order is memory, then preferences, then generation. First run: field "" and
        // stored value null, so an ID is generated and saved. A later call in the same process
        // returns the field at once.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = readPref(ctx, DEVICE_ID_KEY, null);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generateDeviceId(ctx);
            savePref(ctx, DEVICE_ID_KEY, deviceId);
        }

        return deviceId;
    }

    /**
     * Never returns null: a null or empty oaid both give "".
     */
    public String getOaid() {
        return TextUtils.isEmpty(oaid) ? "" : oaid;
    }
}
