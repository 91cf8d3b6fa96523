/*
 * Builds the HTTP headers and User-Agent string that API requests share, cached in static fields
 * under the class lock. Fixed device, app and channel values are computed once. Login token, user
 * id, city code and the status flag are refreshed on every getHeaders call. updateSmId and
 * updateUserAgent patch the existing map and do nothing before the first getHeaders. NetManager
 * compares the CODE constants with HTTP-level error types and server result codes.
 */
package com.beltetec.kashen.model.request;

import android.os.Build;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.DeviceManager;
import com.beltetec.kashen.model.ThirdPartManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.webview.JsBridge;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaders {

    public static final int DEFAULT_TIMEOUT = 90000;

    /**
     * Handed to callers directly rather than copied, so every caller shares this one map and sees
     * later updates.
     */
    private static Map<String, String> headers;

    private static final String KEY_DEVICE = "device";
    private static final String KEY_OS = "os";
    private static final String KEY_SITE = "site";
    private static final String KEY_VERSION = "version";
    private static final String KEY_UDID = "udid";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_SM_ID = "x-sm-id";
    private static final String KEY_USER_AGENT = "User-Agent";
    private static final String KEY_OAID = "x-wak-oaid";

    public static synchronized Map<String, String> getHeaders() {
        // Also rebuilt when emptied, e.g. after a caller clears the returned map.
        if (null == headers || headers.isEmpty()) {
            headers = new HashMap<String, String>();
            headers.put(KEY_DEVICE, Build.BRAND + "/" + WIKApplication.getInstance().getDeviceModel());
            headers.put(KEY_OS, WIKApplication.getInstance().getPlatform());
            headers.put(KEY_SITE, "kashen");
            headers.put(KEY_VERSION, WIKApplication.getInstance().getAppVersion());
            headers.put(KEY_UDID, DeviceManager.getInstance().getDeviceId(WIKApplication.getInstance()));
            headers.put(KEY_CHANNEL, WIKApplication.getInstance().getChannel());
            headers.put(KEY_SM_ID, ThirdPartManager.Companion.getLazyInstance().getDeviceId());
            headers.put(KEY_USER_AGENT, buildUserAgent());
            headers.put(KEY_OAID, DeviceManager.getInstance().getOaid());
        }

        // Set after the fixed block, so a login or logout shows up on the next request without
        // rebuilding the map.
        headers.put(KEY_TOKEN, LoginUserDbUtils.getInstance().getToken());//注意:每次都要更新这个token

        headers.put(KEY_USER, LoginUserDbUtils.getInstance().getUserId());//每次都更新这个用户id

        headers.put(KEY_CLIENT, LocationManager.getInstance().getCityCode());

        // The status header exists only while the remote channel check passes. It is removed
        // otherwise so that an earlier "1" does not linger.
        if (RemoteConfigManager.getInstance().isAllowedChannel()) {
            headers.put(KEY_STATUS, "1");
        } else {
            headers.remove(KEY_STATUS);
        }

        return headers;
    }

    /**
     * Holds the base string plus the last review suffix; buildUserAgent rewrites it on every call.
     */
    private static String userAgentCache = null;

    /**
     * 生成UA头，末尾追加 review/0 或 review/1
     *
     * @return
     */
    public static synchronized String buildUserAgent() {
        // The base is built once from JVM, OS and build properties plus app info, shaped as
        // vmName/vmVersion (osName/osArch/osVersion; Android/release; model Build/id) Mobile
        // WakBrowser/… kashen/version (channel) wakos/… .
        if (null == userAgentCache) {
            String vmName = System.getProperty("java.vm.name", "");
            String vmVersion = System.getProperty("java.vm.version", "");
            String vmVendor = vmName + "/" + vmVersion;
            String javaVersion = vmVendor;

            String osName = System.getProperty("os.name", "");
            String osVersion = System.getProperty("os.version", "");
            String osArch = System.getProperty("os.arch", "");
            String javaOs = osName + "/" + osArch + "/" + osVersion;

            String androidName = "Android/" + android.os.Build.VERSION.RELEASE;
            androidName += "; " + android.os.Build.MODEL + " Build/" + android.os.Build.ID;

            String kashen = "WakBrowser/" + JsBridge.getVersion() + " kashen/" + WIKApplication.getInstance().getAppVersion() +
                    " (" + WIKApplication.getInstance().getChannel() + ")";

            String wakos = "wakos/" + WIKApplication.getInstance().getPlatform()
                    + " waksite/kashen wakchannel/" + WIKApplication.getInstance().getChannel()
                    + " wakver/" + WIKApplication.getInstance().getAppVersion()
                    + " wakbuild/" + WIKApplication.getInstance().getVersionCode();

            userAgentCache = javaVersion + " (" + javaOs + "; " + androidName + ") " + " Mobile " + kashen + " " + wakos;
        }

        // Each call strips the previous review suffix and trims, then appends the current one, so
        // suffixes never stack. Example: "… wakbuild/N review/0" becomes "… wakbuild/N review/1"
        // once the channel check passes.
        if (userAgentCache.contains("review/0") || userAgentCache.contains("review/1")) {
            userAgentCache = userAgentCache.replace("review/0", "");
            userAgentCache = userAgentCache.replace("review/1", "");
        }
        userAgentCache = userAgentCache.trim();
        userAgentCache +=  " review/" + (RemoteConfigManager.getInstance().isAllowedChannel() ? "1" : "0");

        return userAgentCache;
    }

    /**
     * 将header中smid更新一下
     */
    public static synchronized void updateSmId() {
        // Null before the first getHeaders, in which case the fresh value is read when the map is
        // built.
        if (headers != null) {
            headers.put(KEY_SM_ID, ThirdPartManager.Companion.getLazyInstance().getDeviceId());
        }
    }

    /**
     * 重新生成UA并更新到header中
     */
    public static synchronized void updateUserAgent() {
        // Goes through buildUserAgent, which also refreshes the review suffix of the cached
        // string.
        if (headers != null) {
            headers.put(KEY_USER_AGENT, buildUserAgent());
        }
    }

    /**
     * These are compile-time constants, so declaring them below getHeaders does not affect their
     * use there.
     */
    private static final String KEY_USER = "x-wak-u";
    private static final String KEY_CLIENT = "x-wak-c";
    private static final String KEY_STATUS = "x-wak-status";

    /**
     * Compared with the errorType argument, the HTTP-level result. CODE_SUCCESS has the same value
     * but is compared with the server's own result code.
     */
    public static final int CODE_OK = 200;

    /**
     * Error type for a LOAD_CACHE_ONLY cache miss.
     */
    public static final int CODE_ONE = 1;

    public static final int CODE_FIVE = 5;

    /**
     * Error type for the offline failure in both request paths.
     */
    public static final int CODE_SIX = 6;


    /**
     * Used where no server code exists: offline failures, cache misses and cache deliveries.
     */
    public static final int CODE_ZERO = 0;

    /**
     * 成功的code固定为 200
     */
    public static final int CODE_SUCCESS = 200;

    /**
     * 服务器错误
     */
    public static final int CODE_SERVER_ERROR = 500000;


    public static final int CODE_LOGIN_ERROR = 505000;
    /**
     * Unlike CODE_TOKEN_EXPIRED and CODE_ACCOUNT_ERROR, this code does not suppress the error
     * toast in NetManager.
     */
    public static final int CODE_TOKEN_INVALID = 505003;
    /**
     * Token 过期
     */
    public static final int CODE_TOKEN_EXPIRED = 505004;


    /**
     * Along with CODE_TOKEN_EXPIRED, suppresses the error toast when the HTTP response itself
     * succeeded.
     */
    public static final int CODE_ACCOUNT_ERROR = 505006;
}
