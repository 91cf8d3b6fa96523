/*
 * Central table of the server endpoints the app's network layer calls. Each nested action class
 * pairs an ActionCode with a URL made from a base host. Most of them offer a static builder that
 * turns typed arguments into a WIKNetParams carrying the parameter map, the HTTP method and any
 * upload files; older endpoints return only a raw parameter map, and a few supply no builder at
 * all. The base hosts come from a system property, and getKSAPIHost and getBBSAPIHost may swap the
 * host name for an IPv4 address read from WIKConfigManager, caching that choice in static fields.
 * Each action class captures its URL once, when that class is first initialized.
 * getDefasultHeaders assembles the default header map, and ResultCode with getHumanReadCode
 * describes the client-side outcome of a request; TIME_HTTPCONNECT_TIMEOUT works out to
 * 60*1000*3/2 = 90000 ms.
 */
package com.beltetec.kashen.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.request.FormFile;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.DESUtil;
import com.beltetec.kashen.security.util.SecurityUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WIKNetConfig {
    /**
     * Tag for the LogController lines written while the direct-IP hosts are being resolved.
     */
    private static final String TAG = "WIKNetConfig";
    
    /** 请求的业务Code */
    public enum ActionCode {
        /**
         * Each constant carries its numeric id in value, and the ids are neither contiguous nor in
         * declaration order (BBS_PHP_POST_DETAILS is 535 but is declared after BBS_THREAD_RANK at
         * 541). ordinal() therefore differs from the id, so any code that needs the number has to
         * read value. UNKNOWN is -1.
         */
        UNKNOWN(-1),
        API_TEST(0),
        BANKBRANCH_LIST(12),
        USER_BINDCREDIT_DELETE(18),
        SETTINGS_LOGINUSER_EDIT(21),
        SETTINGS_UPDATE_PASSWORD(22),
        FORGETPWD_GET_VERIFYCODE(34),
        FORGETPWD_SUBMIT_VERIFYCODE(35),
        USER_CHECK_IN(40),
        DESE_SUBMIT_SHARECODE(41),
        SETTINGS_LOGINUSER_SETTING(43),
        ADS_LIST(44),
        CHECK_VERSION(50),
        USER_BINDPHONE_GET_VERIFYCODE(57),
        USER_BINPHONE_SUBMIT_VERIFYCODE(58),
        CREDIT_DETAILS(67),
        CREDIT_LIST(73),
        CREDIT_PROGRESSBANK_LIST(74),
        CREDIT_HISTORY(75),
        CREDIT_HISTORY_LIST(76),
        SYNC_CREDIT_HISTORY(77),
        CREDIT_HISTORY_DELETE(78),
        USER_BINDCREDIT_PAY_TIPS(89),
        CREDIT_ARTICLE_LIST(90),
        CREDIT_ARTICLE_DETAILS(91),
        GLOBAL_CONFIG_LIST(92),
        CREDIT_SMARTAPPLY_LIST(93),
        CREDIT_RANK_LIST(94),
        CREDIT_SMARTAPPLY_CONFIG_LIST(95),
        USER_USERINFO_SIMPLE(97),
        USER_USERINFO_TASK(98),
        SALE_HOME(130),
        SALE_BRAND_DETAILS(131),
        SALE_BRAND_SHOPLIST(132),
        SALE_BRAND_RECOMMENDLIST(133),
        SALE_BRAND_SALELIST(134),
        SALE_SPECIAL_LIST(135),
        SALE_SPECIAL_DETAIL(136),
        SALE_BRAND_PRAISE(137),
        SALE_BRAND_BANK_TYPELIST(138),
        SALE_CONFIG(140),
        SALE_BRAND_SEARCH(141),
        SALE_BANK_DETAILS(142),
        SALE_PULL(150),
        SHOPSALE_LIST(160),
        SHOPSALE_DETAILS(161),
        SHOPSALE_FAVORITE(162),
        SHOPSALE_FAVORITE_STATUS(163),
        SHOPSALE_COMMENTLIST(164),
        SHOPSALE_PUBLISH_COMMENT(165),
        SHOPSALEACTIVITY_LIST(166),
        SHOPSALEACTIVITY_DETAILS(167),
        SHOPSALEACTIVITY_FAVORITE(168),
        SHOPSALEACTIVITY_FAVORITE_QUERY(169),
        SHOPSALEACTIVITY_COMMENTS_LIST(170),
        SHOPSALEACTIVITY_COMMENTS(171),
        SHOPSALEACTIVITY_RANK_LIST(172),
        SALEACTIVITY_SALELIST(173),
        SALEACTIVITY_SALEDETAILS(174),
        SALEACTIVITY_SHOPLIST(175),
        SALEACTIVITY_REPORTS(176),
        SALEBRAND_RECOMMEND_LIST(177),
        SALEBRAND_SHOP_LIST(178),
        SALEBRAND_SALEACTIVITY_LIST(179),
        SALE_SPECIAL_RECOMMEND_LIST(180),
        SALE_SPECIAL_DETAILS(181),
        SALE_SEARCH_ACTIVITY_AND_SPECIAL_LIST(182),
        USER_PAYPWD_GETCODE(200),
        USER_PAYPWD_SUBMIT(201),
        USER_PAYPWD_RESET_GETCODE(202),
        USER_PAYPWD_RESET_SUBMIT(203),
        USER_USERLOGIN(204),
        USER_GETCODE(205),
        USER_RESETPASSWORD(206),
        USER_GETUSERINFO(207),
        USER_LOGOUT(208),
        USER_FORM_ASSISTANT(209),
        CREDIT_RECOMMEND_BANK_LIST(300),
        CREDIT_RECOMMEND_CREDIT_LIST(301),
        CREDIT_BIND_HOME(324),
        CREDIT_BIND_DETAILS(325),
        CREDIT_BIND_PAY_LIST(326),
        CREDIT_BIND_EDIT(327),
        CREDIT_BIND_ADD(328),
        CREDIT_APPLY_HISTORY_LAST(330),
        CREDIT_APPLY_HISTORY_INPUT_REPORT(331),
        CREDIT_APPLY_HISTORY_PROGRESS_REPORT(332),
        CREDIT_BILLING_EMAIL_BILLLIST(340),
        CREDIT_BILLING_EMAIL_CONSUMERDETAILS(341),
        LOAN_PRODUCT_LIST(400),
        LC_USER_DETAILS(410),
        LC_RATES_CALCULATE_DETAILS(411),
        LC_USER_IDINFO_SUBMIT(412),
        LC_USER_LIVINGINFO_SUBMIT(413),
        LC_USER_CONTACTS_SUBMIT(414),
        LC_AUTH_PHONE_SUBMIT(415),
        LC_AUTH_PHONE_GETCODE(416),
        LC_AUTH_SERVICE_PASSWORD_GETCODE(417),
        LC_AUTH_SERVICE_PASSWORD_SUBMIT(418),
        LC_BANKCARDS_GETCODE(420),
        LC_BANKCARDS_BIND_DEBITCARD_SUBMIT(421),
        LC_BANKCARDS_BIND_CREDITCARD_SUBMIT(422),
        LC_BANKCARDS_PROTOCOLS_LIST(423),
        LC_BANKCARDS_BANKCREDIT_PROMPT_DETAILS(424),
        LC_BANKCARDS_GETBANK_DETAILS(425),
        LC_BANKCARDS_CARD_LIST(426),
        LC_BANKCARDS_CARD_DELETE(427),
        LC_BANKCARDS_CARD_REPAYMENTS_SETTINGS(428),
        LC_LOANS_GETCODE(429),
        LC_LOANS_SUBMIT(430),
        LC_LOANS_HISTORY_LIST(431),
        LC_REPAYMENTS_PLANS_LIST(432),
        LC_REPAYMENTS_GETCODE(433),
        LC_REPAYMENTS_SUBMIT(434),
        LC_REPAYMENTS_REPAY_LIST(435),
        LOAN_HISTORY_LIST(440),
        LOAN_APPLY_LIST(441),
        LOAN_APPLY_DETAILS(442),
        LOAN_COMPANY_APPLY_DETAILS(443),
        LOAN_APPLYDETAILS_PUSHED_LIST(444),
        BBS_THREAD_LIST(501),
        BBS_USER_THREAD_LIST(502),
        BBS_TOP_THREAD_LIST(503),
        BBS_THREAD_SEND(504),
        BBS_POST_LIST(505),
        BBS_USER_THREADUSERPOST_LIST(506),
        BBS_POST_SEND(507),
        BBS_FORUM_LIST(508),
        BBS_THREADCLASS_LIST(509),
        BBS_USER_FORUM_FAVORITE_LIST(510),
        BBS_USER_FORUM_FAVORITE_EDIT(511),
        BBS_USER_THREAD_FAVORITE_LIST(512),
        BBS_USER_THREAD_FAVORITE_EDIT(513),
        BBS_USER_DETAILS(514),
        BBS_USER_EDIT(515),
        BBS_MESSAGE_LIST(516),
        BBS_MESSAGE_SEND(517),
        BBS_REPORT(518),
        BBS_THREAD_PRAISE(520),
        BBS_USER_PERMISSION_CHECK(521),
        BBS_FORUM_USER_LIST(522),
        BBS_IMG_UPLOAD(523),
        BBS_IMG_DELETE(524),
        BBS_FORUM_DETAILS(525),
        BBS_EXPERT_INTERVIEW_LIST(526),
        BBS_EXPERT_INTERVIEW_DETAILS(527),
        BBS_EXPERT_INTERVIEW_HOME(528),
        BBS_USER_EXPERT_INTERVIEW_PARTAKE_LIST(529),
        BBS_USER_EXPERT_INTERVIEW_FAVORITE_LIST(530),
        BBS_EXPERT_INTERVIEW_EXPERT_DETAILS(531),
        BBS_TALK_LIST(532),
        BBS_TALK_DETAILS(533),
        BBS_THREAD_SEARCH(540),
        BBS_THREAD_RANK(541),
        BBS_PHP_POST_DETAILS(535),
        LAUNCHER_APPSTART(600),
        COMMON_AREA_GET_LIST(601),
        COMMON_CONFIG_GLOBAL(602),
        COMMON_CONFIG_ICONTTF(603),
        REPORT_ADS(800),
        REPORT_PUSH(801),
        REPORT_SHARE(802),
        PUSH_NOTIFY_LIST(4001),
        PUSH_NOTIFY_REPORTT(4002),
        PUSH_NOTIFY_DELETE(4003);
        
        /**
         * Package-private id fixed by the constructor; the enum provides no lookup from an id back
         * to a constant.
         */
        int value;
        
        ActionCode(int value) {
            this.value = value;
        }
    }
    
    /**
     * Result codes kept as String constants, not ints. Because they are Strings, any comparison
     * against them needs equals() rather than ==.
     */
    public static final String NET_REQUEST_CODE_200 = "200";
    public static final String NET_REQUEST_CODE_500000 = "500000";
    public static final String NET_REQUEST_CODE_500200 = "500200";
    public static final String NET_REQUEST_CODE_400000 = "400000";
    public static final String NET_REQUEST_CODE_400001 = "400001";
    public static final String NET_REQUEST_CODE_400002 = "400002";
    public static final String NET_REQUEST_CODE_505000 = "505000";
    public static final String NET_REQUEST_CODE_505001 = "505001";
    public static final String NET_REQUEST_CODE_505003 = "505003";
    public static final String NET_REQUEST_CODE_505004 = "505004";
    public static final String NET_REQUEST_CODE_505006 = "505006";


    /** 请求结果 */
    public enum ResultCode {
        /**
         * Client-side outcome of a request. The values 0 to 6 are the same numbers
         * getHumanReadCode switches on, so adding a constant here also needs a matching case
         * there.
         */
        SUCCEED(0), // 成功
        ERROR_OTHER(1), // 其它错误
        ERROR_CONNECTTIMEOUT(2), // 连接超时
        ERROR_REQUESTSCODE(3), // 错误码问题
        ERROR_URL(4), // URL问题
        ERROR_PARAM(5), // 参数错误
        ERROR_NO_NETWORK(6); // 无网络连接
        
        /**
         * Package-private numeric form of the outcome. getHumanReadCode takes a plain int, so a
         * caller passes this value to it.
         */
        int value;
        
        ResultCode(int value) {
            this.value = value;
        }
    }
    
    /** 连接超时时间 */
    public static final int TIME_HTTPCONNECT_TIMEOUT = 60 * 1000 * 3 / 2;
    
    /** 使用测试的服务器网址 */
    public static boolean enableTest = false;

    /** 服务器地址: the API server's base URL, from System property "kashen.server" */
    private static final String SERVER = System.getProperty("kashen.server", "http://127.0.0.1");

    /**
     * Every TEST/FORMAL pair feeds a public host chosen by enableTest. These are static
     * initializers, so the choice is made once when this class loads, and assigning enableTest
     * afterwards changes none of the hosts. Writing S for SERVER, API_HOST is S + "/" under either
     * setting, so action paths are appended without a leading slash.
     */
    private static final String HOST_TEST = SERVER + "/";
    private static final String HOST_FORMAL = SERVER + "/";
    public static final String API_HOST = enableTest ? HOST_TEST : HOST_FORMAL;
    
    /**
     * Either setting gives S + "/v2/bbs/index.php/". BBS routes are appended straight onto it:
     * "forum" becomes S/v2/bbs/index.php/forum.
     */
    private static final String BBS_HOST_TEST = SERVER + "/v2/bbs/index.php/";
    private static final String BBS_HOST_FORMAL = SERVER + "/v2/bbs/index.php/";
    public static final String BBS_API_HOST = enableTest ? BBS_HOST_TEST : BBS_HOST_FORMAL;
    
    /**
     * This pair does differ: the test host is S + "/" and the formal host is S + "/solr/". With
     * enableTest false, the search URLs start with S/solr/search/app/bbs. The value is read only
     * through getBBSSearchAPIHost, which never substitutes an IP address.
     */
    private static final String BBS_SEARCH_HOST_TEST = SERVER + "/";
    private static final String BBS_SEARCH_HOST_FORMAL = SERVER + "/solr/";
    public static final String BBS_SEARCH_API_HOST = enableTest ? BBS_SEARCH_HOST_TEST : BBS_SEARCH_HOST_FORMAL;
    
    /**
     * Formal file host is S + "/app/", test is S + "/". Like the other hosts, it is fixed at class
     * load.
     */
    private static final String FILE_TEST = SERVER + "/";
    private static final String FILE_FORMAL = SERVER + "/app/";
    public static final String FILE_HOST = enableTest ? FILE_TEST : FILE_FORMAL;
    
    /**
     * Header values cached across calls to getDefasultHeaders. version, device, os, udid and
     * channel are filled only while still empty, so each is read once per process unless its
     * source returned an empty string. The remaining ones are overwritten on every call.
     */
    private static String params_version = "";
    private static String params_device = "";
    private static String params_os = "";
    private static String params_udid = "";
    /**
     * Fixed string handed out by getDefaultUserId; nothing in this class assigns it again.
     */
    private static String default_user_id = "DEFAULT_USER_ID_PLACEHOLDER";
    /**
     * Refreshed from LoginUserDbUtils on each header build, so a login or logout shows up in the
     * very next header map without any reset.
     */
    private static String params_user_id = "";
    private static String params_channel = "";
    private static String params_token = "";
    
    /**
     * null until the first getDefasultHeaders call builds the User-Agent; after that the cached
     * string is reused for the life of the process.
     */
    private static String params_mUserAgent = null;
    /**
     * Only assigned when a last effective location exists, so if the location later comes back
     * null, the previous city code stays in the header.
     */
    private static String params_cityId = "";
    private static String params_bbsUserId = "";
    /**
     * Last location read by getDefasultHeaders; it is kept only as a static and not used outside
     * that method.
     */
    private static LocationEntity lastLocation = null;
    /**
     * Re-read from the "global_verification_code_ticket" config key on every header build; an
     * absent key gives "".
     */
    private static String ticket = "";
    
    /**
     * Delegates straight to DESUtil.getSecKey(); nothing here caches or changes the result.
     */
    public static String getUserIdKey() {
        return DESUtil.getSecKey();
    }
    
    /**
     * Returns the fixed default_user_id string.
     */
    public static String getDefaultUserId() {
        return default_user_id;
    }
    
    /**
     * URI parsed lazily from API_HOST. It supplies the scheme, port and path that getKSAPIHost
     * keeps when it swaps in an IP address.
     */
    private static URI mURIKs = null;
    /**
     * Cached direct-IP base URL. An empty string means it has not been resolved yet; once set it
     * is returned forever, so a later change to "host_ks_ip" in the config has no effect in this
     * process.
     */
    private static String mAPIIPHostKs = "";
    /**
     * Returns the base URL for the main API. When the application asks for host IPs and the
     * "host_ks_ip" config value is a valid IPv4 address, the host name in API_HOST is replaced by
     * that address; in every other case API_HOST is returned. Each action class calls this from
     * its static URL initializer, so the first access to any action class reads
     * WIKApplication.getInstance(), and the application object must be set up before then.
     */
    public static String getKSAPIHost() {
        if (WIKApplication.getInstance().isNeedUseHostIP()) {
            // A resolved IP host wins immediately, so the config store and the IPv4 check run only
            // until the first success.
            if (!TextUtils.isEmpty(mAPIIPHostKs)) { return mAPIIPHostKs; }
            String host = WIKConfigManager.getInstance().getString("host_ks_ip", "");
            LogController.i(TAG, "getKSAPIHost() host = " + host);
            // An empty or non-IPv4 value falls through to API_HOST without caching anything, so
            // the next call tries the config again.
            if (!TextUtils.isEmpty(host) && WIKUtils.isIPv4(host)) {
                if (mURIKs == null) {
                    mURIKs = URI.create(API_HOST);
                }
                mAPIIPHostKs = mURIKs.getScheme() + "://" + host + (mURIKs.getPort() > 0 ? (":" + mURIKs.getPort()) : "") + mURIKs.getPath();
                return mAPIIPHostKs;
            }
        }
        // Reached when IP hosts are not requested, or when the configured value is empty or not
        // IPv4.
        return API_HOST;
    }
    
    /**
     * Lazily parsed URI of BBS_API_HOST; it plays the same role for the BBS host as mURIKs does
     * for the main host.
     */
    private static URI mURIAppbbs = null;
    /**
     * Cached direct-IP BBS base URL. An empty string means not yet resolved, and once set it is
     * never cleared.
     */
    private static String mAPIIPHostAppbbs = "";
    /**
     * Same procedure as getKSAPIHost, but it uses the "host_bbs_ip" config key and BBS_API_HOST.
     * The BBS path is kept in the result, so with no port, address A.B.C.D gives scheme +
     * "://A.B.C.D/v2/bbs/index.php/".
     */
    public static String getBBSAPIHost() {
        if (WIKApplication.getInstance().isNeedUseHostIP()) {
            // Returns the cached direct-IP URL when one has already been built.
            if (!TextUtils.isEmpty(mAPIIPHostAppbbs)) { return mAPIIPHostAppbbs; }
            String host = WIKConfigManager.getInstance().getString("host_bbs_ip", "");
            LogController.i(TAG, "getBBSAPIHost() host = " + host);
            // The inner test repeats this same condition, so the body runs exactly when the config
            // holds an IPv4 address.
            if (!TextUtils.isEmpty(host) && WIKUtils.isIPv4(host)) {
                if (!TextUtils.isEmpty(host) && WIKUtils.isIPv4(host)) {
                    if (mURIAppbbs == null) {
                        mURIAppbbs = URI.create(BBS_API_HOST);
                    }
                    mAPIIPHostAppbbs = mURIAppbbs.getScheme() + "://" + host + (mURIAppbbs.getPort() > 0 ? (":" + mURIAppbbs.getPort()) : "") + mURIAppbbs.getPath();
                    return mAPIIPHostAppbbs;
                }
            }
        }
        // Fallback when IP hosts are not requested or the "host_bbs_ip" value is missing or
        // invalid.
        return BBS_API_HOST;
    }
    
    /** 论坛搜索地址，未使用ip地址直连方式 */
    public static String getBBSSearchAPIHost() {
        // Always the fixed search host; BBSThreadSearchAction and BBSTalkRankAction both append
        // their paths to it.
        return BBS_SEARCH_API_HOST;
    }
    
    /**
     * 请求时添加的默认头部：User-Agent、device、os、version、user_id、udid、channel、token、cityid、buid、ticket
     */
    public static Map<String, String> getDefasultHeaders(Context context) {
        // The User-Agent is assembled only once, from JVM properties, Build fields and the app's
        // version name and code. Missing JVM properties become "" through the getProperty
        // defaults.
        if (params_mUserAgent == null) {
            StringBuilder builder = new StringBuilder();
            // First segment: "<java.vm.name>/<java.vm.version>".
            builder.append(System.getProperty("java.vm.name", "")).append("/").append(System.getProperty("java.vm.version", ""));
            String vmInfo = builder.toString();
            builder.setLength(0);
            // OS segment: "<os.name>/<os.arch>/<os.version>; Android/<release>".
            builder.append(System.getProperty("os.name", "")).append("/").append(System.getProperty("os.arch", "")).append("/").append(System.getProperty("os.version", "")).append("; ").append("Android").append("/").append(Build.VERSION.RELEASE);
            String osInfo = builder.toString();
            builder.setLength(0);
            // Device segment: "<MODEL> Build/<Build.ID>".
            builder.append(Build.MODEL).append(" Build/").append(Build.ID);
            String deviceInfo = builder.toString();
            builder.setLength(0);
            // App segment: the app name token followed by "/<versionName>/<versionCode>".
            builder.append("kashen/").append(WIKUtils.getAppVersionName()).append("/").append(WIKUtils.getAppVersionCode());
            String appInfo = builder.toString();
            
            // Final shape: "VM (OS; APP; DEVICE)  Mobile". The literal holds two spaces before
            // Mobile, so anything that parses the agent should not assume a single space there.
            builder.setLength(0);
            builder.append(vmInfo);
            builder.append(" (");
            builder.append(osInfo);
            builder.append("; ");
            builder.append(appInfo);
            builder.append("; ");
            builder.append(deviceInfo);
            builder.append(")  Mobile");
            params_mUserAgent = builder.toString();
        }
        // Build.MODEL is sent both here and inside the User-Agent.
        if (TextUtils.isEmpty(params_device)) {
            params_device = Build.MODEL;
        }
        if (TextUtils.isEmpty(params_os)) {
            params_os = WIKUtils.getDeviceOS();
        }
        if (TextUtils.isEmpty(params_version)) {
            params_version = WIKUtils.getAppVersionName(); // 当前版本
        }
        if (TextUtils.isEmpty(params_channel)) {
            params_channel = WIKUtils.readAPPChannel(); // 渠道名称
        }
        // A fresh HashMap each call, so a caller can add or remove entries without touching later
        // header maps; HashMap keeps no insertion order.
        Map<String, String> headers = new HashMap<String, String>();
        // The user id and token are read every time rather than cached, so the headers follow
        // whichever user is currently logged in.
        params_user_id = LoginUserDbUtils.getInstance().getLoginUserDESId();
        params_token = LoginUserDbUtils.getInstance().getLoginUserInfo().getToken();
        // context is used only here, to read the device id the first time; on later calls the
        // cached udid is used and context is not read.
        if (TextUtils.isEmpty(params_udid)) {
            params_udid = WIKUtils.getDeviceID(context);
        }
        // The location is re-read on every call, but cityid changes only when a non-null entity
        // comes back.
        lastLocation = WIKDbManager.getInstance().getLastEffectiveLocationEntity();
        if (lastLocation != null) {
            params_cityId = lastLocation.getCityCode();
        }
        // BBS user id for the "buid" header, read fresh on each call.
        params_bbsUserId = LoginUserDbUtils.getInstance().getLoginUserDEShBUIDHeaderParams();
        // The ticket is taken from the config store at each build, so a value saved by other code
        // applies to the next request's headers.
        ticket = WIKConfigManager.getInstance().getString("global_verification_code_ticket", "");
        // The map always holds these eleven keys. Values come straight from the sources above, so
        // some may be empty or null.
        headers.put("User-Agent", params_mUserAgent);
        headers.put("device", params_device);
        headers.put("os", params_os);
        headers.put("version", params_version);
        headers.put("user_id", params_user_id);
        headers.put("udid", params_udid);
        headers.put("channel", params_channel);
        headers.put("token", params_token);
        headers.put("cityid", params_cityId);
        headers.put("buid", params_bbsUserId);
        headers.put("ticket", ticket);
        return headers;
    }
    
    /**
     * 请求报错的错误码，写成中文，防止忘了每个数字具体代表的意思；
     * 
     * @param code 请求回来的URL请求的code
     * @return String
     */
    public static String getHumanReadCode(int code) {
        // Prefixes the number and a comma to a Chinese label, e.g. 2 gives "2," followed by the
        // connection-timeout text, and 9 gives "9," followed by the unknown-code text.
        String result = code + ",";
        // Cases 0 to 6 line up with the ResultCode values, from SUCCEED(0) to ERROR_NO_NETWORK(6).
        switch (code) {
            case 0: {
                result += "请求成功";
            }
                break;
            case 1: {
                result += "请求出错";
            }
                break;
            case 2: {
                result += "网络连接超时";
            }
                break;
            case 3: {
                result += "网络请求返回码错误";
            }
                break;
            case 4: {
                result += "网络请求的url有问题";
            }
                break;
            case 5: {
                result += "网络请求的参数有问题";
            }
                break;
            case 6: {
                result += "无网络连接";
            }
                break;
            // Any other number, negative ones included, gets the unknown-return-code label.
            default: {
                result += "未知的返回码";
            }
            
                break;
        }
        return result;
    }
    
    /** 检查版本升级 */
    public static class CheckVersionAction {
        /**
         * Holds only the code and URL, with no builder, so the caller supplies any parameters and
         * the method itself.
         */
        public static final ActionCode actionCode = ActionCode.CHECK_VERSION;
        /**
         * This initializer runs when the class is first used, so the direct-IP decision is taken
         * once for this endpoint and not repeated for later requests.
         */
        public static final String URL = getKSAPIHost() + "check_version";
        
    }
    
    /**
     * Requests a verification code for phoneNumber with the GET method. Both values are always
     * put, even when empty.
     */
    public static final class UserGetCodeAction {
        public static final String SUBMIT = "GET";
        public static final ActionCode actionCode = ActionCode.USER_GETCODE;
        public static final String URL = getKSAPIHost() + "v4/user/getCode";
        
        public static final String PHONENUMBER = "phoneNumber"; // 登陆的帐号
        public static final String TYPE = "type"; // 验证码的类型
        
        /**
         * Builds the map, wraps it in a WIKNetParams for this code and URL, and sets the method.
         * The same three steps are used by almost every builder in this class.
         */
        public static WIKNetParams getNetParams(String phoneNumber, String type) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(PHONENUMBER, phoneNumber);
            params.put(TYPE, type);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Logout sends no parameter map at all, only the code, the URL and POST; any user identity has
     * to travel in the headers.
     */
    public static final class UserLogoutAction {
        public static final String SUBMIT = "POST";
        public static final ActionCode actionCode = ActionCode.USER_LOGOUT;
        public static final String URL = getKSAPIHost() + "v4/user/logout";
        
        public static WIKNetParams getNetParams() {
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Login by phone number with either a password or an authcode, plus an optional inviteCode.
     */
    public static final class UserUserLoginAction {
        public static final String SUBMIT = "POST";
        public static final ActionCode actionCode = ActionCode.USER_USERLOGIN;
        public static final String URL = getKSAPIHost() + "v4/user/userLogin";
        
        public static final String PHONENUMBER = "phoneNumber"; // 登陆的帐号
        public static final String PASSWORD = "password"; // 用户密码，有authcode的话，password可不传
        public static final String AUTHCODE = "authcode"; // 验证码，有password的话, authcode可不传
        public static final String INVITECODE = "inviteCode"; // 邀请码，有则传，没有可不传
        
        public static WIKNetParams getNetParams(String phoneNumber, String password, String authcode, String inviteCode) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(PHONENUMBER, phoneNumber);
            // Each optional value is added only when non-empty, so a login by code sends no
            // password key at all, and the server tells the two login modes apart by which keys
            // are present.
            if (!TextUtils.isEmpty(password)) {
                params.put(PASSWORD, password);
            }
            if (!TextUtils.isEmpty(authcode)) {
                params.put(AUTHCODE, authcode);
            }
            if (!TextUtils.isEmpty(inviteCode)) {
                params.put(INVITECODE, inviteCode);
            }
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Password reset: phoneNumber, password and authcode are always sent, and null values go into
     * the map unchanged.
     */
    public static final class UserResetPasswordAction {
        public static final String SUBMIT = "POST";
        public static final ActionCode actionCode = ActionCode.USER_RESETPASSWORD;
        public static final String URL = getKSAPIHost() + "v4/user/resetPassword";
        
        public static final String PHONENUMBER = "phoneNumber"; // 登陆的帐号
        public static final String PASSWORD = "password"; // 用户密码
        public static final String AUTHCODE = "authcode"; // 验证码
        
        public static WIKNetParams getNetParams(String phoneNumber, String password, String authcode) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(PHONENUMBER, phoneNumber);
            params.put(PASSWORD, password);
            params.put(AUTHCODE, authcode);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Fetches the user info for userId with GET; the id is the only parameter.
     */
    public static final class UserGetUserInfoAction {
        public static final String SUBMIT = "GET";
        public static final ActionCode actionCode = ActionCode.USER_GETUSERINFO;
        public static final String URL = getKSAPIHost() + "v4/user/getUserInfo";
        
        public static final String USERID = "userId"; // 用户ID
        
        public static WIKNetParams getNetParams(String userId) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(USERID, userId);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 设置支付密码的验证码 */
    public static final class UserPayPwdGetCodeAction {
        /**
         * Sends an empty but non-null parameter map. That differs from the builders that never
         * call setNetParam, such as the icon-font and global-config ones.
         */
        public static final String SUBMIT = "POST";
        public static final ActionCode actionCode = ActionCode.USER_PAYPWD_GETCODE;
        public static final String URL = getKSAPIHost() + "v4/user/paypwd/getcode";
        
        public static WIKNetParams getNetParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 重置支付密码的验证码 */
    public static final class UserPayPwdResetGetCodeAction {
        /**
         * Reset flow counterpart of UserPayPwdGetCodeAction: same empty map and POST, different
         * URL and action code.
         */
        public static final String SUBMIT = "POST";
        public static final ActionCode actionCode = ActionCode.USER_PAYPWD_RESET_GETCODE;
        public static final String URL = getKSAPIHost() + "v4/user/paypwd/reset/getcode";
        
        public static WIKNetParams getNetParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 重置支付密码 */
    public static final class UserPayPwdResetSubmitAction {
        /**
         * The reset submission sends the new password under "newpwd", while the first-time
         * UserPayPwdSubmitAction uses "pwd".
         */
        public static final String IDCARD = "idcard";
        public static final String NAME = "name";
        public static final String NEWPWD = "newpwd";
        public static final String SUBMIT = "POST";
        public static final String VERIFYCODE = "verifycode";
        public static final ActionCode actionCode = ActionCode.USER_PAYPWD_RESET_SUBMIT;
        public static final String URL = getKSAPIHost() + "v4/user/paypwd/reset/submit";
        
        /**
         * All four values are always put. The argument order (code, name, id card, password) does
         * not follow the declaration order of the keys.
         */
        public static WIKNetParams getNetParams(String verifyCode, String name, String idCard, String newPwd) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(VERIFYCODE, verifyCode);
            params.put(NAME, name);
            params.put(IDCARD, idCard);
            params.put(NEWPWD, newPwd);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 设置支付密码 */
    public static final class UserPayPwdSubmitAction {
        /**
         * First-time payment password setup; the same four fields as the reset flow, posted to a
         * different URL.
         */
        public static final String IDCARD = "idcard";
        public static final String NAME = "name";
        public static final String PWD = "pwd";
        public static final String SUBMIT = "POST";
        public static final String VERIFYCODE = "verifycode";
        public static final ActionCode actionCode = ActionCode.USER_PAYPWD_SUBMIT;
        public static final String URL = getKSAPIHost() + "v4/user/paypwd/submit";
        
        /**
         * The argument is named newPwd but is stored under the "pwd" key.
         */
        public static WIKNetParams getNetParams(String verifyCode, String name, String idCard, String newPwd) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(VERIFYCODE, verifyCode);
            params.put(NAME, name);
            params.put(IDCARD, idCard);
            params.put(PWD, newPwd);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    // -----------------====== 放款/额度 begin ======-----------------
    /**
     * 额度/贷款列表
     */
    public static class LoanProductListAction {
        /**
         * Paged loan product list. Keys are snake_case (page_num, page_count, city_id), unlike
         * LoanHistoryListAction, which uses camelCase.
         */
        public static final ActionCode actionCode = ActionCode.LOAN_PRODUCT_LIST;
        public static final String URL = getKSAPIHost() + "v4/loan/product_list";
        
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        private static final String CITY_ID = "city_id";
        
        public static final String SUBMIT = "POST";
        
        /**
         * 按照页码分批加载贷款的额度列表
         * 
         * @param pageNum 页码
         * @param pageCount 每页数量
         * @return
         */
        public static WIKNetParams getNetParams(int pageNum, int pageCount, String city_id) {
            // pageNum and pageCount go in as boxed Integers, while several other builders convert
            // numbers to Strings first; the map holds Object values either way.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(PAGE_NUM, pageNum);
            params.put(PAGE_COUNT, pageCount);
            params.put(CITY_ID, city_id);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    // 放款记录
    public static final class LoanHistoryListAction {
        /**
         * Loan history uses camelCase keys: cityId, pageNum, pageCount.
         */
        public static final ActionCode actionCode = ActionCode.LOAN_HISTORY_LIST;
        public static final String URL = getKSAPIHost() + "v4/loan/history/list";
        
        public static final String CITYID = "cityId"; // 城市ID
        public static final String PAGENUM = "pageNum"; // 当前页码
        public static final String PAGECOUNT = "pageCount"; // 每页数量
        
        public static final String SUBMIT = "POST";
        
        /**
         * Page numbers are converted with String.valueOf, so page 1 is sent as "1".
         */
        public static WIKNetParams getNetParams(String cityId, int pageNum, int pageCount) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(CITYID, cityId);
            params.put(PAGENUM, String.valueOf(pageNum));
            params.put(PAGECOUNT, String.valueOf(pageCount));
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    // -----------------====== 放款/额度 END ======-----------------
    
    // -----------------====== 链财 begin ======-----------------
    
    // A1 用户个人信息
    public static class LCUserDetailsAction {
        /**
         * Only the hardware string is sent. Almost every LC builder below includes it, so the
         * server can check it on each step.
         */
        public final static ActionCode actionCode = ActionCode.LC_USER_DETAILS;
        public final static String URL = getKSAPIHost() + "v4/loan/credit/userInfo";
        
        private final static String HARDWARE = "hardware"; // hardware
        
        public final static String SUBMIT = "POST";
        
        /**
         * hardware is put even when null or empty.
         */
        public static WIKNetParams getNetParams(String hardware) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(HARDWARE, hardware);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    // A2 利率测算明细
    public static class LCRatesCalculateDetailsAction {
        /**
         * Rate calculation for a loan amount and an instalment count.
         */
        public static final ActionCode actionCode = ActionCode.LC_RATES_CALCULATE_DETAILS;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/rates_calculate";
        
        private static final String HARDWARE = "hardware";
        private static final String LOANAMOUNT = "loanAmount";
        private static final String INSTALMENT = "instalment";
        
        public static final String SUBMIT = "POST";
        
        /**
         * String.valueOf(double) always shows a decimal part, so a loanAmount of 5000 is sent as
         * "5000.0", and a very small value such as 0.0001 as "1.0E-4".
         */
        public static WIKNetParams getNetParams(String hardware, double loanAmount, String instalment) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(HARDWARE, hardware);
            params.put(LOANAMOUNT, String.valueOf(loanAmount));
            params.put(INSTALMENT, instalment);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    // A3 用户身份信息提交
    public static class LCUserIdInfoSubmitAction {
        /**
         * Identity submission: eleven fields sent exactly as given, including the two image
         * strings.
         */
        public static final ActionCode actionCode = ActionCode.LC_USER_IDINFO_SUBMIT;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/users/apply_idInfo";
        
        private static final String HARDWARE = "hardware";
        private static final String NAME = "name";
        private static final String SEX = "sex";
        private static final String NATION = "nation";
        private static final String IDNO = "idNo";
        private static final String ADDRESS = "address";
        private static final String ISSUEAGENCY = "issueAgency";
        private static final String ISSUEDATE = "issueDate";
        private static final String EXPIREDATE = "expireDate";
        private static final String FRONTIMAGE = "frontImage";
        private static final String BACKIMAGE = "backImage";
        
        public static final String SUBMIT = "POST";
        
        /**
         * Every argument is a String and the order is fixed, so swapping two arguments at a call
         * site still compiles and sends the values under the wrong keys.
         */
        public static WIKNetParams getNetParams(String hardware, String name, String sex, String nation, String idNo, String address, String issueAgency, String issueDate, String expireDate, String frontImage, String backImage) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(HARDWARE, hardware);
            params.put(NAME, name);
            params.put(SEX, sex);
            params.put(NATION, nation);
            params.put(IDNO, idNo);
            params.put(ADDRESS, address);
            params.put(ISSUEAGENCY, issueAgency);
            params.put(ISSUEDATE, issueDate);
            params.put(EXPIREDATE, expireDate);
            params.put(FRONTIMAGE, frontImage);
            params.put(BACKIMAGE, backImage);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    // A4 用户居住地信息提交
    public static class LCUserLivingInfoSubmitAction {
        /**
         * Living-place submission: livingImageList goes through as a single string, so any list
         * encoding is done before the call.
         */
        public static final ActionCode actionCode = ActionCode.LC_USER_LIVINGINFO_SUBMIT;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/users/apply_livingInfo";
        
        private static final String HARDWARE = "hardware";
        private static final String LIVINGIMAGELIST = "livingImageList";
        
        public static final String SUBMIT = "POST";
        
        /**
         * Both values are always put.
         */
        public static WIKNetParams getNetParams(String hardware, String livingImageList) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(HARDWARE, hardware);
            params.put(LIVINGIMAGELIST, livingImageList);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    // A5 用户联系地址及联系人信息
    public static class LCUserContactsSubmitAction {
        /**
         * Contact and address submission: sixteen string fields, including contact and app lists
         * that are already encoded as strings.
         */
        public static final ActionCode actionCode = ActionCode.LC_USER_CONTACTS_SUBMIT;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/users/apply_contacts";
        
        private static final String AREACODE = "areaCode";
        private static final String ADDRESSPROVINCE = "addressProvince";
        private static final String ADDRESSCITY = "addressCity";
        private static final String ADDRESSDISTRICT = "addressDistrict";
        private static final String ADDRESSDETAIL = "addressDetail";
        private static final String GPSADDRESS = "gpsAddress";
        private static final String GPSPROVINCE = "gpsProvince";
        private static final String GPSCITY = "gpsCity";
        private static final String GPSDISTRICT = "gpsDistrict";
        private static final String EMAIL = "email";
        private static final String MARRYSTATUS = "marryStatus";
        private static final String IMMEDIATECONTACT_NAME = "immediateContact_name";
        private static final String IMMEDIATECONTACT_MOBILEPHONENO = "immediateContact_mobilePhoneNo";
        private static final String FULLCONTACTINFOLIST = "fullContactInfoList";
        private static final String APPINFOLIST = "appInfoList";
        
        private static final String HARDWARE = "hardware";
        
        public static final String SUBMIT = "POST";
        
        /**
         * The arguments are matched only by position. The two contact values arrive as
         * immediateContactName and immediateContactMobilePhoneNo but are stored under underscore
         * keys.
         */
        public static WIKNetParams getNetParams(String hardware, String areaCode, String addressProvince, String addressCity, String addressDistrict, String addressDetail, String gpsAddress, String gpsProvince, String gpsCity, String gpsDistrict, String email, String marryStatus, String immediateContactName, String immediateContactMobilePhoneNo, String fullContactInfoList, String appInfoList) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(HARDWARE, hardware);
            params.put(AREACODE, areaCode);
            params.put(ADDRESSPROVINCE, addressProvince);
            params.put(ADDRESSCITY, addressCity);
            params.put(ADDRESSDISTRICT, addressDistrict);
            params.put(ADDRESSDETAIL, addressDetail);
            params.put(GPSADDRESS, gpsAddress);
            params.put(GPSPROVINCE, gpsProvince);
            params.put(GPSCITY, gpsCity);
            params.put(GPSDISTRICT, gpsDistrict);
            params.put(EMAIL, email);
            params.put(MARRYSTATUS, marryStatus);
            params.put(IMMEDIATECONTACT_NAME, immediateContactName);
            params.put(IMMEDIATECONTACT_MOBILEPHONENO, immediateContactMobilePhoneNo);
            params.put(FULLCONTACTINFOLIST, fullContactInfoList);
            params.put(APPINFOLIST, appInfoList);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    // B1 认证的获取验证码
    public static final class LCAuthPhoneGetcodeAction {
        /**
         * Step B1: asks for an SMS code to authenticate the phone number, sending the service
         * password with it.
         */
        public static final ActionCode actionCode = ActionCode.LC_AUTH_PHONE_GETCODE;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/authenticate/phone/getcode";
        
        public static final String MOBILEPHONENO = "mobilePhoneNo"; // 用户手机号码
        public static final String MOBILESERVERPWD = "mobileServerPwd"; // 手机服务密码
        public static final String HARDWARE = "hardware"; // hardware
        
        public static final String SUBMIT = "POST";
        
        /**
         * mobileServerPwd is put even when empty, unlike in LCAuthPhoneSubmitAction, where it is
         * optional.
         */
        public static WIKNetParams getNetParams(String mobilePhoneNo, String mobileServerPwd, String hardware) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(MOBILEPHONENO, mobilePhoneNo);
            params.put(MOBILESERVERPWD, mobileServerPwd); // 服务密码
            params.put(HARDWARE, hardware);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    // B2 提交短信认证码
    public static final class LCAuthPhoneSubmitAction {
        /**
         * Step B2: submits the SMS code for the phone number.
         */
        public static final ActionCode actionCode = ActionCode.LC_AUTH_PHONE_SUBMIT;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/authenticate/phone/submit";
        
        public static final String MOBILEPHONENO = "mobilePhoneNo"; // 用户手机号码
        public static final String MOBILESERVERPWD = "mobileServerPwd"; // 手机服务密码，没有密码的话不传递
        public static final String DYNAMICCODE = "dynamicCode"; // 登录验证码
        public static final String HARDWARE = "hardware"; // 手机硬件信息
        
        public static final String SUBMIT = "POST";
        
        /**
         * An empty mobileServerPwd or dynamicCode is left out of the map, while mobilePhoneNo and
         * hardware are always put.
         */
        public static WIKNetParams getNetParams(String mobilePhoneNo, String mobileServerPwd, String dynamicCode, String hardware) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(MOBILEPHONENO, mobilePhoneNo);
            if (!TextUtils.isEmpty(mobileServerPwd)) {
                params.put(MOBILESERVERPWD, mobileServerPwd);
            }
            if (!TextUtils.isEmpty(dynamicCode)) {
                params.put(DYNAMICCODE, dynamicCode);
            }
            params.put(HARDWARE, hardware);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Requests a dynamic code for the service-password check.
     */
    public static final class LCAuthServicePasswordGetcodeAction {
        public static final ActionCode actionCode = ActionCode.LC_AUTH_SERVICE_PASSWORD_GETCODE;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/authenticate/service_password/getcode";
        
        public static final String MOBILEPHONENO = "mobilePhoneNo"; // 用户手机号码
        public static final String REQUESTTYPE = "requestType"; // 是否是过期后重新获取动态code，0表示不是，1表示是
        public static final String HARDWARE = "hardware"; // 手机硬件信息
        public static final String PASSWORD = "password"; // 手机服务密码，有则传递
        
        public static final String SUBMIT = "POST";
        
        /**
         * isTimeout is sent as requestType "1" for true and "0" for false, so the server learns
         * whether this is a re-request after expiry.
         */
        public static WIKNetParams getNetParams(String mobilePhoneNo, boolean isTimeout, String hardware, String newPwd) {
            Map<String, Object> params = new HashMap<String, Object>();
            
            params.put(MOBILEPHONENO, mobilePhoneNo);
            if (isTimeout) {
                params.put(REQUESTTYPE, "1");
            } else {
                params.put(REQUESTTYPE, "0");
            }
            // The password is sent only when non-empty.
            if (!TextUtils.isEmpty(newPwd)) {
                params.put(PASSWORD, newPwd);
            }
            params.put(HARDWARE, hardware);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Submits the service password with its dynamic code.
     */
    public static final class LCAuthServicePasswordSubmitAction {
        
        public static final ActionCode actionCode = ActionCode.LC_AUTH_SERVICE_PASSWORD_SUBMIT;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/authenticate/service_password/submit";
        
        public static final String MOBILEPHONENO = "mobilePhoneNo"; // 用户手机号码
        public static final String PASSWORD = "password"; // 手机服务密码
        public static final String DYNAMICCODE = "dynamicCode"; // 动态密码
        public static final String HARDWARE = "hardware"; // 手机硬件信息
        
        public static final String SUBMIT = "POST";
        
        /**
         * All four values are always put; null values go in unchanged.
         */
        public static WIKNetParams getNetParams(String mobilePhoneNo, String password, String dynamicCode, String hardware) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(MOBILEPHONENO, mobilePhoneNo);
            params.put(PASSWORD, password); // 服务密码
            params.put(DYNAMICCODE, dynamicCode);
            params.put(HARDWARE, hardware);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Requests a code to bind a bank card, sending the card number, card type and reserved phone
     * number.
     */
    public static final class LCBankCardsGetCodeAction {
        public static final ActionCode actionCode = ActionCode.LC_BANKCARDS_GETCODE;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/bank_cards/getcode";
        
        public static final String BANKCARDNO = "bankCardNo"; // 银行卡号
        public static final String BANKCARDTYPE = "bankCardType"; // 银行卡类型
        public static final String RESERVEMOBILENO = "reserveMobileNo"; // 银行预留手机
        public static final String HARDWARE = "hardware"; // 手机硬件信息
        
        public static final String SUBMIT = "POST";
        
        /**
         * Every field is put unconditionally.
         */
        public static WIKNetParams getNetParams(String bankCardNo, String bankCardType, String reserveMobileNo, String hardware) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(BANKCARDNO, bankCardNo);
            params.put(BANKCARDTYPE, bankCardType);
            params.put(RESERVEMOBILENO, reserveMobileNo); // 手机预留号码
            params.put(HARDWARE, hardware);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Binds a debit card with the code from LCBankCardsGetCodeAction.
     */
    public static final class LCBankCardsBindDebitCardSubmitAction {
        public static final ActionCode actionCode = ActionCode.LC_BANKCARDS_BIND_DEBITCARD_SUBMIT;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/bank_cards/bind_debitcard";
        
        public static final String BANKCARDNO = "bankCardNo"; // 银行卡号
        public static final String MOBILEPHONENO = "mobilePhoneNo"; // 手机号码
        public static final String AUTOREPAYMENT = "autoRepayment"; // 是否开通自动还款，1表示要 0表示不要
        public static final String DYNAMICCODE = "dynamicCode"; // 动态验证码
        public static final String HARDWARE = "hardware"; // 手机硬件信息
        
        public static final String SUBMIT = "POST";
        
        /**
         * isAutoRepayment is encoded as "1" or "0" under autoRepayment.
         */
        public static WIKNetParams getNetParams(String bankCardNo, String mobilePhoneNo, boolean isAutoRepayment, String dynamicCode, String hardware) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(BANKCARDNO, bankCardNo);
            params.put(MOBILEPHONENO, mobilePhoneNo);
            params.put(AUTOREPAYMENT, isAutoRepayment ? "1" : "0"); // 是否自动还款
            params.put(DYNAMICCODE, dynamicCode);
            params.put(HARDWARE, hardware);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Binds a credit card with only the card number and hardware; no dynamic code is sent.
     */
    public static final class LCBankCardsBindCreditCardSubmitAction {
        public static final ActionCode actionCode = ActionCode.LC_BANKCARDS_BIND_CREDITCARD_SUBMIT;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/bank_cards/bind_creditcard";
        
        public static final String BANKCARDNO = "bankCardNo"; // 银行卡号
        public static final String HARDWARE = "hardware"; // 手机硬件信息
        
        public static final String SUBMIT = "POST";
        
        /**
         * Both values are always put.
         */
        public static WIKNetParams getNetParams(String bankCardNo, String hardware) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(BANKCARDNO, bankCardNo);
            params.put(HARDWARE, hardware);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Looks up bank details for a card number.
     */
    public static final class LCBankCardsGetBankDetailsAction {
        public static final ActionCode actionCode = ActionCode.LC_BANKCARDS_GETBANK_DETAILS;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/bank_cards/get_bank";
        
        public static final String BANKCARDNO = "bankCardNo"; // 银行卡号
        public static final String HARDWARE = "hardware"; // 手机硬件信息
        
        public static final String SUBMIT = "POST";
        
        /**
         * Both values are always put.
         */
        public static WIKNetParams getNetParams(String bankCardNo, String hardware) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(BANKCARDNO, bankCardNo);
            params.put(HARDWARE, hardware);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Fetches the protocol texts of the given type.
     */
    public static final class LCBankCardsProtocolsListAction {
        public static final ActionCode actionCode = ActionCode.LC_BANKCARDS_PROTOCOLS_LIST;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/bank_cards/protocols";
        
        public static final String TYPE = "type"; // 协议类型
        public static final String HARDWARE = "hardware"; // 手机硬件信息
        
        public static final String SUBMIT = "POST";
        
        /**
         * type and hardware are always put, even when empty.
         */
        public static WIKNetParams getNetParams(String type, String hardware) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(TYPE, type);
            params.put(HARDWARE, hardware);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Prompt details; the only parameter is hardware.
     */
    public static final class LCBankCardsBankCreditPromptDetailsAction {
        public static final ActionCode actionCode = ActionCode.LC_BANKCARDS_BANKCREDIT_PROMPT_DETAILS;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/bank_cards/bank_credit_prompt";
        
        public static final String HARDWARE = "hardware"; // 手机硬件信息
        
        public static final String SUBMIT = "POST";
        
        /**
         * Same single-key map as LCUserDetailsAction, sent to a different URL.
         */
        public static WIKNetParams getNetParams(String hardware) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(HARDWARE, hardware);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Card list filtered by bankCardType.
     */
    public static final class LCBankCardsCardListAction {
        public static final ActionCode actionCode = ActionCode.LC_BANKCARDS_CARD_LIST;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/bank_cards/card_list";
        
        public static final String BANKCARDTYPE = "bankCardType"; // 银行卡类型
        public static final String HARDWARE = "hardware"; // 手机硬件信息
        
        public static final String SUBMIT = "POST";
        
        /**
         * The arguments come as (hardware, bankCardType), the reverse of the key declarations;
         * that matters only to callers passing positional values.
         */
        public static WIKNetParams getNetParams(String hardware, String bankCardType) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(HARDWARE, hardware);
            params.put(BANKCARDTYPE, bankCardType);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Deletes a bound card by the id returned at binding time, authorised with the payment
     * password.
     */
    public static final class LCBankCardsCardDeleteAction {
        public static final ActionCode actionCode = ActionCode.LC_BANKCARDS_CARD_DELETE;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/bank_cards/card_delete";
        
        public static final String BANKCARDID = "bankCardID"; // 银行卡Id(绑定卡返回的ID)
        public static final String PAYPWD = "payPwd"; // 支付密码
        public static final String HARDWARE = "hardware"; // 手机硬件信息
        
        public static final String SUBMIT = "POST";
        
        /**
         * All three values are always put.
         */
        public static WIKNetParams getNetParams(String bankCardID, String payPwd, String hardware) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(BANKCARDID, bankCardID);
            params.put(PAYPWD, payPwd);
            params.put(HARDWARE, hardware);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Changes the auto-repayment setting of a bound card.
     */
    public static final class LCBankCardsCardRepaymentsSettingsAction {
        public static final ActionCode actionCode = ActionCode.LC_BANKCARDS_CARD_REPAYMENTS_SETTINGS;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/bank_cards/repayments_settings";
        
        public static final String BANKCARDID = "bankCardID"; // 银行卡Id(绑定卡返回的ID)
        public static final String AUTOREPAYMENT = "autoRepayment"; // 是否自动还款（1/0）
        public static final String PAYPWD = "payPwd"; // 支付密码
        public static final String HARDWARE = "hardware"; // 手机硬件信息
        
        public static final String SUBMIT = "POST";
        
        /**
         * The boolean becomes "1" or "0", the same encoding as the debit-card binding.
         */
        public static WIKNetParams getNetParams(String bankCardID, boolean isAutoRepayment, String payPwd, String hardware) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(BANKCARDID, bankCardID);
            params.put(AUTOREPAYMENT, isAutoRepayment ? "1" : "0");
            params.put(PAYPWD, payPwd);
            params.put(HARDWARE, hardware);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    // C1 放款验证码
    public static final class LCLoansGetCodeAction {
        /**
         * Step C1: requests a loan dynamic code; only hardware is sent.
         */
        public static final ActionCode actionCode = ActionCode.LC_LOANS_GETCODE;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/loans/dynamic_codes";
        
        public static final String HARDWARE = "hardware"; // 手机硬件信息
        
        public static final String SUBMIT = "POST";
        
        /**
         * Single-key map, like the other hardware-only LC builders.
         */
        public static WIKNetParams getNetParams(String hardware) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(HARDWARE, hardware);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    // C2 放款
    public static final class LCLoansSubmitAction {
        /**
         * Step C2: the loan submission posts the amount and fee breakdown the caller computed,
         * plus the card, code and payment password.
         */
        public static final ActionCode actionCode = ActionCode.LC_LOANS_SUBMIT;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/loans/submit";
        
        public static final String LOANAMOUNT = "loanAmount"; // 放款金额
        public static final String INSTALMENT = "instalment"; // 借款期数
        public static final String BANKCARDID = "bankCardID"; // 银行卡ID
        public static final String DYNAMICCODE = "dynamicCode"; // 放款验证码
        public static final String CAPITALAMOUNT = "capitalAmount"; // 放款的本金
        public static final String FEEAMOUNT = "feeAmount";
        public static final String TOTALFEEAMOUNT = "totalFeeAmount";
        public static final String TOTALSERVICECHARGEFEEAMOUNT = "totalServiceChargeFeeAmount";
        public static final String TOTALCOUPONFEEAMOUNT = "totalCouponFeeAmount";
        public static final String TOTALFREEFEECOUNT = "totalFreeFeeCount";
        public static final String CREDITCOUPONAMOUNT = "creditCouponAmount";
        public static final String CREDITCOUPONPERCENT = "creditCouponPercent";
        public static final String PAYPWD = "payPwd"; // 支付密码
        public static final String HARDWARE = "hardware"; // 手机硬件信息
        
        public static final String SUBMIT = "POST";
        
        /**
         * Each double passes through String.valueOf, so a totalFreeFeeCount of 3 is sent as "3.0"
         * and a loanAmount of 10000 as "10000.0". instalment is an int and becomes "12", not
         * "12.0". creditCouponPercent is sent as given.
         */
        public static WIKNetParams getNetParams(double loanAmount, int instalment, String bankCardID, String dynamicCode, double capitalAmount, double feeAmount, double totalFeeAmount, double totalServiceChargeFeeAmount, double totalCouponFeeAmount, double totalFreeFeeCount, double creditCouponAmount, String creditCouponPercent, String payPwd, String hardware) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(LOANAMOUNT, String.valueOf(loanAmount));
            params.put(INSTALMENT, String.valueOf(instalment));
            params.put(BANKCARDID, bankCardID);
            params.put(DYNAMICCODE, dynamicCode);
            
            params.put(CAPITALAMOUNT, String.valueOf(capitalAmount)); // 本金
            params.put(FEEAMOUNT, String.valueOf(feeAmount));
            params.put(TOTALFEEAMOUNT, String.valueOf(totalFeeAmount));
            params.put(TOTALSERVICECHARGEFEEAMOUNT, String.valueOf(totalServiceChargeFeeAmount));
            params.put(TOTALCOUPONFEEAMOUNT, String.valueOf(totalCouponFeeAmount));
            params.put(TOTALFREEFEECOUNT, String.valueOf(totalFreeFeeCount));
            params.put(CREDITCOUPONAMOUNT, String.valueOf(creditCouponAmount));
            params.put(CREDITCOUPONPERCENT, creditCouponPercent);
            
            params.put(PAYPWD, payPwd); // 支付密码
            params.put(HARDWARE, hardware);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    // C3 放款记录
    public static final class LCLoansHistoryListAction {
        /**
         * Step C3: paged loan history under the keys page_num and page_size.
         */
        public static final ActionCode actionCode = ActionCode.LC_LOANS_HISTORY_LIST;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/loans/history_list";
        
        public static final String HARDWARE = "hardware"; // 手机硬件信息
        public static final String PAGE_NUM = "page_num"; // 页码
        public static final String PAGE_SIZE = "page_size"; // 每页数量
        
        public static final String SUBMIT = "POST";
        
        /**
         * The page numbers are converted to Strings.
         */
        public static WIKNetParams getNetParams(String hardware, int pageNumber, int pageSize) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(HARDWARE, hardware);
            params.put(PAGE_NUM, String.valueOf(pageNumber));
            params.put(PAGE_SIZE, String.valueOf(pageSize));
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    // D1 还款计划列表
    public static final class LCRepaymentsPlansListAction {
        /**
         * Step D1: repayment plans; only hardware is sent.
         */
        public static final ActionCode actionCode = ActionCode.LC_REPAYMENTS_PLANS_LIST;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/repayments/plans_list";
        
        public static final String HARDWARE = "hardware"; // 手机硬件信息
        
        public static final String SUBMIT = "POST";
        
        /**
         * Single-key map sent with POST.
         */
        public static WIKNetParams getNetParams(String hardware) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(HARDWARE, hardware);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    // D2 还款验证码
    public static final class LCRepaymentsGetCodeAction {
        /**
         * Step D2: requests a repayment code for a card and amount.
         */
        public static final ActionCode actionCode = ActionCode.LC_REPAYMENTS_GETCODE;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/repayments/dynamic_codes";
        
        public static final String BANKCARDID = "bankCardID"; // 银行卡编号 （绑定银行卡成功会返回ID）
        public static final String AMOUNT = "amount"; // 还款金额
        public static final String HARDWARE = "hardware"; // 手机硬件信息
        
        public static final String SUBMIT = "POST";
        
        /**
         * amount is a String here and is sent exactly as formatted by the caller, unlike the loan
         * builders, which format doubles themselves.
         */
        public static WIKNetParams getNetParams(String bankCardID, String amount, String hardware) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(BANKCARDID, bankCardID);
            params.put(AMOUNT, amount);
            params.put(HARDWARE, hardware);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    // D3 还款提交
    public static final class LCRepaymentsSubmitAction {
        /**
         * Step D3: submits the repayment with its code and the list of plans being paid.
         */
        public static final ActionCode actionCode = ActionCode.LC_REPAYMENTS_SUBMIT;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/repayments/submit";
        
        public static final String HARDWARE = "hardware"; // 手机硬件信息
        public static final String BANKCARDID = "bankCardID"; // 银行卡编号 （绑定银行卡成功会返回ID）
        public static final String AMOUNT = "amount"; // 还款金额
        public static final String DYNAMICCODE = "dynamicCode"; // 还款验证码
        public static final String REPAYMENTPLANS = "repaymentPlans"; // 待还款项的列表
        
        public static final String SUBMIT = "POST";
        
        /**
         * repaymentPlans is a single, already-encoded string.
         */
        public static WIKNetParams getNetParams(String hardware, String bankCardID, String amount, String dynamicCode, String repaymentPlans) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(HARDWARE, hardware);
            params.put(BANKCARDID, bankCardID);
            params.put(AMOUNT, amount); // 还款金额
            params.put(DYNAMICCODE, dynamicCode);
            params.put(REPAYMENTPLANS, repaymentPlans);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    // D4 还款历史记录
    public static final class LCRepaymentsRepayListAction {
        /**
         * Step D4: paged repayment history, with the same key names as LCLoansHistoryListAction.
         */
        public static final ActionCode actionCode = ActionCode.LC_REPAYMENTS_REPAY_LIST;
        public static final String URL = getKSAPIHost() + "v4/loan/credit/repayments/repay_list";
        
        public static final String HARDWARE = "hardware"; // 手机硬件信息
        public static final String PAGE_NUM = "page_num"; // 页码
        public static final String PAGE_SIZE = "page_size"; // 每页数量
        
        public static final String SUBMIT = "POST";
        
        /**
         * Page numbers are converted to Strings.
         */
        public static WIKNetParams getNetParams(String hardware, int pageNumber, int pageSize) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(HARDWARE, hardware);
            params.put(PAGE_NUM, String.valueOf(pageNumber));
            params.put(PAGE_SIZE, String.valueOf(pageSize));
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    // -----------------====== 链财 END ======-----------------
    
    // +++++++++++++++++++++++++++++++++/BBS BEGIN-[
    
    /** 论坛栏目列表 */
    public static class BBSForumListAction {
        /**
         * BBS forum list. Every BBS URL is built from getBBSAPIHost, so the BBS direct-IP setting
         * applies here.
         */
        public static final ActionCode actionCode = ActionCode.BBS_FORUM_LIST;
        public static final String URL = getBBSAPIHost() + "forum";
        
        private static final String TYPE = "type";
        private static final String FID = "fid";
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        
        public static final String SUBMIT = "GET";
        
        /**
         * type and the page values are put as boxed Integers, and fid only when non-empty.
         */
        public static WIKNetParams getNetParams(int type, String fid, int page_num, int page_count) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(TYPE, type);
            if (!TextUtils.isEmpty(fid)) {
                params.put(FID, fid);
            }
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 获取指定版块信息 */
    public static class BBSForumDetailsAction {
        /**
         * Details of one forum by fid.
         */
        public static final ActionCode actionCode = ActionCode.BBS_FORUM_DETAILS;
        public static final String URL = getBBSAPIHost() + "forum/info";
        
        private static final String FID = "fid";
        
        public static final String SUBMIT = "GET";
        
        /**
         * fid is always put.
         */
        public static WIKNetParams getNetParams(String fid) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(FID, fid);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 论坛版主列表 */
    public static class BBSForumUserListAction {
        /**
         * Moderator list of the forum given by fid.
         */
        public static final ActionCode actionCode = ActionCode.BBS_FORUM_USER_LIST;
        public static final String URL = getBBSAPIHost() + "user/moderator_list";
        
        private static final String FID = "fid";
        
        public static final String SUBMIT = "GET";
        
        /**
         * fid is always put.
         */
        public static WIKNetParams getNetParams(String fid) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(FID, fid);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 帖子列表 */
    public static class BBSThreadListAction {
        /**
         * Thread list with optional filters. Its URL "thread" is also the one BBSThreadSendAction
         * posts to; the two differ only in HTTP method.
         */
        public static final ActionCode actionCode = ActionCode.BBS_THREAD_LIST;
        public static final String URL = getBBSAPIHost() + "thread";
        
        private static final String TYPE = "type";
        private static final String SORTTYPE = "sorttype";
        private static final String FID = "fid";
        private static final String CLASSID = "classid";
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        
        public static final String SUBMIT = "GET";
        
        public static WIKNetParams getNetParams(int type, String sorttype, String fid, String classid, int page_num, int page_count) {
            Map<String, Object> params = new HashMap<String, Object>();
            // type is sent only when it is above zero, and then as a String, so 0 or a negative
            // value means "no type filter" and leaves the key out.
            if (type > 0) {
                params.put(TYPE, String.valueOf(type));
            }
            if (!TextUtils.isEmpty(sorttype)) {
                params.put(SORTTYPE, sorttype);
            }
            if (!TextUtils.isEmpty(fid)) {
                params.put(FID, fid);
            }
            if (!TextUtils.isEmpty(classid)) {
                params.put(CLASSID, classid);
            }
            // Page values stay Integers, while type was converted to a String.
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 版块置顶帖子列表 */
    public static class BBSTopThreadListAction {
        /**
         * Fields are private here, so callers can reach this endpoint only through getNetParams.
         */
        private static final ActionCode actionCode = ActionCode.BBS_TOP_THREAD_LIST;
        private static final String URL = getBBSAPIHost() + "thread/top";
        
        private static final String FID = "fid";
        
        private static final String SUBMIT = "GET";
        
        /**
         * fid is always put.
         */
        public static WIKNetParams getNetParams(String fid) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(FID, fid);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 某一用户的帖子列表 */
    public static class BBSUserThreadListAction {
        /**
         * Private fields; the URL ends in "thread/mine".
         */
        private static final ActionCode actionCode = ActionCode.BBS_USER_THREAD_LIST;
        private static final String URL = getBBSAPIHost() + "thread/mine";
        
        private static final String OTHER_UID = "other_uid";
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        
        private static final String SUBMIT = "GET";
        
        /**
         * An empty bbsUid leaves other_uid out of the map entirely.
         */
        public static WIKNetParams getNetParams(String bbsUid, int page_num, int page_count) {
            Map<String, Object> params = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(bbsUid)) {
                params.put(OTHER_UID, bbsUid);
            }
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 某用户的回复评论 */
    public static class BBSUserThreadUserPostListAction {
        /**
         * Replies by a user. other_uid is handled the same way as in BBSUserThreadListAction.
         */
        public static final ActionCode actionCode = ActionCode.BBS_USER_THREADUSERPOST_LIST;
        public static final String URL = getBBSAPIHost() + "post/mine";
        
        private static final String OTHER_UID = "other_uid";
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        
        public static final String SUBMIT = "GET";
        
        /**
         * other_uid is put only when non-empty; page values are Integers.
         */
        public static WIKNetParams getNetParams(String bbsUid, int page_num, int page_count) {
            Map<String, Object> params = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(bbsUid)) {
                params.put(OTHER_UID, bbsUid);
            }
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 获取fid下的主题分类信息 */
    public static class BBSThreadClassListAction {
        /**
         * Thread classes of a forum.
         */
        public static final ActionCode actionCode = ActionCode.BBS_THREADCLASS_LIST;
        public static final String URL = getBBSAPIHost() + "classify";
        
        private static final String TYPE = "type";
        private static final String FID = "fid";
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        
        public static final String SUBMIT = "GET";
        
        /**
         * fid is put even when empty, unlike the optional fid of the forum list.
         */
        public static WIKNetParams getNetParams(int type, String fid, int page_num, int page_count) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(TYPE, type);
            params.put(FID, fid);
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 获取用户收藏版块列表接口 */
    public static class BBSUserForumFavoriteListAction {
        /**
         * Favourite forums. The same URL, "favorite/forum", serves BBSUserForumFavoriteEditAction,
         * which uses POST instead of GET.
         */
        public static final ActionCode actionCode = ActionCode.BBS_USER_FORUM_FAVORITE_LIST;
        public static final String URL = getBBSAPIHost() + "favorite/forum";
        
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        
        public static final String SUBMIT = "GET";
        
        /**
         * Only the page values are sent.
         */
        public static WIKNetParams getNetParams(int page_num, int page_count) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 获取用户帖子收藏列表 */
    public static class BBSUserThreadFavoriteListAction {
        /**
         * Favourite threads with GET; BBSUserThreadFavoriteEditAction posts to the same URL.
         */
        public static final ActionCode actionCode = ActionCode.BBS_USER_THREAD_FAVORITE_LIST;
        public static final String URL = getBBSAPIHost() + "favorite/thread";
        
        private static final String OTHER_UID = "other_uid";
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        
        public static final String SUBMIT = "GET";
        
        /**
         * other_uid is optional and is dropped when empty.
         */
        public static WIKNetParams getNetParams(String other_uid, int page_num, int page_count) {
            Map<String, Object> params = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(other_uid)) {
                params.put(OTHER_UID, other_uid);
            }
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 帖子收藏操作 */
    public static class BBSUserThreadFavoriteEditAction {
        /**
         * Adds or removes a thread favourite.
         */
        public static final ActionCode actionCode = ActionCode.BBS_USER_THREAD_FAVORITE_EDIT;
        public static final String URL = getBBSAPIHost() + "favorite/thread";
        
        private static final String TYPE = "type";
        private static final String TID = "tid";
        private static final String FROMTYPE = "fromtype";
        
        public static final String SUBMIT = "POST";
        
        /**
         * type is an Integer and is always put; fromtype only when non-empty; tid always.
         */
        public static WIKNetParams getNetParams(int type, String fromType, String tid) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(TYPE, type);
            if (!TextUtils.isEmpty(fromType)) {
                params.put(FROMTYPE, fromType);
            }
            params.put(TID, tid);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 用户详情 */
    public static class BBSUserDetailsAction {
        /**
         * User details with GET on "user"; BBSUserEditAction posts to the same URL.
         */
        public static final ActionCode actionCode = ActionCode.BBS_USER_DETAILS;
        public static final String URL = getBBSAPIHost() + "user";
        
        private static final String UID = "uid";
        
        public static final String SUBMIT = "GET";
        
        /**
         * uid is always put.
         */
        public static WIKNetParams getNetParams(String uid) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(UID, uid);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 论坛用户信息编辑 */
    public static class BBSUserEditAction {
        /**
         * Edits the signature with POST on "user".
         */
        public static final ActionCode actionCode = ActionCode.BBS_USER_EDIT;
        public static final String URL = getBBSAPIHost() + "user";
        
        private static final String SIGNATURE = "signature";
        
        public static final String SUBMIT = "POST";
        
        /**
         * signature is always put, even when empty.
         */
        public static WIKNetParams getNetParams(String signature) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(SIGNATURE, signature);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 获取帖子下的回复和评论列表 */
    public static class BBSPostListAction {
        /**
         * Replies and comments of a thread.
         */
        public static final ActionCode actionCode = ActionCode.BBS_POST_LIST;
        public static final String URL = getBBSAPIHost() + "post";
        
        private static final String TID = "tid";
        private static final String ORDERTYPE = "ordertype";
        private static final String SIGN = "sign";
        private static final String IMG = "img";
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        private static final String ISLANDLORD = "isLandlord";
        
        public static final String SUBMIT = "GET";
        
        /**
         * The two booleans map to 1 for true and 2 for false, never 0, so sign=false sends 2.
         * ordertype and isLandlord pass through as ints.
         */
        public static WIKNetParams getNetParams(String tid, int ordertype, boolean sign, boolean img, int page_num, int page_count, int isLandlord) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(TID, tid);
            params.put(ORDERTYPE, ordertype);
            params.put(SIGN, sign ? 1 : 2);
            params.put(IMG, img ? 1 : 2);
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            params.put(ISLANDLORD, isLandlord);
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 发布帖子 */
    public static class BBSThreadSendAction {
        /**
         * Thread publishing: a signed POST that may carry image attachments.
         */
        private static final ActionCode actionCode = ActionCode.BBS_THREAD_SEND;
        private static final String URL = getBBSAPIHost() + "thread";
        
        private static final String FID = "fid";
        private static final String CLASSID = "classid";
        private static final String SUBJECT = "subject";
        private static final String CONTENT = "content";
        private static final String SIGN = "sign";
        private static final String TIMESTAMP = "timestamp";
        private static final String ATTACHMENT = "attachment";
        private static final String FILENAME = "filename";
        
        private static final String SUBMIT = "POST";
        
        /**
         * Builds the text fields, a timestamp and signature, then optionally the files. The
         * TIMESTAMP parameter holds the raw milliseconds and is put before userId is added, so the
         * server receives the unmodified time while the signature uses the sum.
         */
        public static WIKNetParams getNetParams(String fid, String classid, String subject, String content, ArrayList<ImageEntity> selectedImageList) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(FID, fid);
            if (!TextUtils.isEmpty(classid)) {
                params.put(CLASSID, classid);
            } else {
                // The local classid is set to "" so that the signature concatenation below adds
                // nothing for an absent class. Any other null argument would appear in the signed
                // text as "null".
                classid = "";
            }
            params.put(SUBJECT, subject);
            params.put(CONTENT, content);
            
            long timestamp = System.currentTimeMillis();
            params.put(TIMESTAMP, String.valueOf(timestamp));
            String uid = LoginUserDbUtils.getInstance().getLoginUserId();
            // A missing or non-numeric user id falls back to 0, in which case the signature uses
            // the plain timestamp.
            long userId = WIKUtils.formatStringToLong(uid, 0L);
            // 签名：md5(md5(classid + content + fid + subject) + md5(timestamp + userId))
            timestamp += userId;
            // Worked example: timestamp 1000 and userId 25 make the right-hand part md5("1025"),
            // and the left part hashes classid+content+fid+subject in that fixed order.
            String sign = SecurityUtils.getStringMd5(SecurityUtils.getStringMd5(classid + content + fid + subject) + SecurityUtils.getStringMd5(timestamp + ""));
            params.put(SIGN, sign);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            // Attachments are added only for a non-empty list. Entries that are null, have no
            // local path, or point to no regular file are skipped.
            if (selectedImageList != null && selectedImageList.size() > 0) {
                ArrayList<FormFile> formFileList = new ArrayList<FormFile>();
                String fileNames = "";
                for (int i = 0; i < selectedImageList.size(); i++) {
                    ImageEntity imgEntity = selectedImageList.get(i);
                    if (imgEntity != null && !TextUtils.isEmpty(imgEntity.getLocalPath())) {
                        File uploadFile = new File(imgEntity.getLocalPath());
                        if (uploadFile.exists() && uploadFile.isFile()) {
                            // Field names are numbered from the count already accepted, so skipped
                            // entries leave no gaps: for [ok, missing, ok], the fields are
                            // attachment1 and attachment2.
                            FormFile formFile = new FormFile(uploadFile.getName(), uploadFile, ATTACHMENT + (formFileList.size() + 1), null);
                            formFileList.add(formFile);
                            // The descriptions of accepted images are joined with commas into
                            // filename, in the same order as the attachments.
                            if (TextUtils.isEmpty(fileNames)) {
                                fileNames = imgEntity.getDesc();
                            } else {
                                fileNames = fileNames + "," + imgEntity.getDesc();
                            }
                        }
                    }
                }
                // The form files are set even when every entry was skipped, in which case the
                // array is empty.
                netParam.setFormFiles(formFileList.toArray(new FormFile[formFileList.size()]));
                // filename is sent only when at least one description was collected.
                if (!TextUtils.isEmpty(fileNames)) {
                    params.put(FILENAME, fileNames);
                }
            }
            
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 发布评论和回复 */
    public static class BBSPostSendAction {
        /**
         * Reply publishing, signed the same way as BBSThreadSendAction but with no attachments.
         */
        private static final ActionCode actionCode = ActionCode.BBS_POST_SEND;
        private static final String URL = getBBSAPIHost() + "post";
        
        private static final String FID = "fid";
        private static final String TID = "tid";
        private static final String PID = "pid";
        private static final String POSTCONTENT = "postcontent";
        private static final String SIGN = "sign";
        private static final String TIMESTAMP = "timestamp";
        
        private static final String SUBMIT = "POST";
        
        /**
         * fid, tid and postcontent are always put, and pid only when non-empty.
         */
        public static WIKNetParams getNetParams(String fid, String tid, String pid, String postcontent) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(FID, fid);
            params.put(TID, tid);
            if (!TextUtils.isEmpty(pid)) {
                params.put(PID, pid);
            } else {
                // An empty pid is set to "" so the signed text stays fid + postcontent + tid,
                // without "null".
                pid = "";
            }
            params.put(POSTCONTENT, postcontent);
            
            long timestamp = System.currentTimeMillis();
            params.put(TIMESTAMP, String.valueOf(timestamp));
            String uid = LoginUserDbUtils.getInstance().getLoginUserId();
            // A missing or non-numeric id becomes 0, the same fallback as in thread publishing.
            long userId = WIKUtils.formatStringToLong(uid, 0L);
            // 签名：md5(md5(fid + postcontent + pid + tid) + md5(timestamp + userId))
            timestamp += userId;
            String sign = SecurityUtils.getStringMd5(SecurityUtils.getStringMd5(fid + postcontent + pid + tid) + SecurityUtils.getStringMd5(timestamp + ""));
            
            params.put(SIGN, sign);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 私信列表 */
    public static class BBSMessageListAction {
        /**
         * Private message list; BBSMessageSendAction posts to the same URL.
         */
        public static final ActionCode actionCode = ActionCode.BBS_MESSAGE_LIST;
        public static final String URL = getBBSAPIHost() + "messages";
        
        private static final String GETID = "getid";
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        
        public static final String SUBMIT = "GET";
        
        /**
         * getid is always put, and page values are Integers.
         */
        public static WIKNetParams getNetParams(String getid, int page_num, int page_count) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(GETID, getid);
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 发送私信 */
    public static class BBSMessageSendAction {
        /**
         * Sends a private message to getid.
         */
        public static final ActionCode actionCode = ActionCode.BBS_MESSAGE_SEND;
        public static final String URL = getBBSAPIHost() + "messages";
        
        private static final String GETID = "getid";
        private static final String NOTE = "note";
        
        public static final String SUBMIT = "POST";
        
        public static WIKNetParams getNetParams(String getid, String note) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(GETID, getid);
            // An empty note is left out of the map.
            if (!TextUtils.isEmpty(note)) {
                params.put(NOTE, note);
            }
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 检查用户是否可以发帖 */
    public static class BBSUserPermissionCheckAction {
        /**
         * Checks whether the user may post in forum fid.
         */
        public static final ActionCode actionCode = ActionCode.BBS_USER_PERMISSION_CHECK;
        public static final String URL = getBBSAPIHost() + "user/purview";
        
        private static final String FID = "fid";
        
        public static final String SUBMIT = "GET";
        
        /**
         * fid is always put, with GET.
         */
        public static WIKNetParams getNetParams(String fid) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(FID, fid);
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 帖子和回复评论举报 */
    public static class BBSReportAction {
        /**
         * Reports a thread, or a single post when pid is present.
         */
        public static final ActionCode actionCode = ActionCode.BBS_REPORT;
        public static final String URL = getBBSAPIHost() + "report";
        
        private static final String FID = "fid";
        private static final String TID = "tid";
        private static final String PID = "pid";
        private static final String MESSAGE = "message";
        
        public static final String SUBMIT = "POST";
        
        public static WIKNetParams getNetParams(String fid, String tid, String pid, String message) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(FID, fid);
            params.put(TID, tid);
            // An empty pid leaves the key out, so a report without pid applies to the thread.
            if (!TextUtils.isEmpty(pid)) {
                params.put(PID, pid);
            }
            params.put(MESSAGE, message);
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 帖子点赞 */
    public static class BBSThreadPraiseAction {
        /**
         * Likes a thread by tid.
         */
        public static final ActionCode actionCode = ActionCode.BBS_THREAD_PRAISE;
        public static final String URL = getBBSAPIHost() + "thread/recom";
        
        private static final String TID = "tid";
        
        public static final String SUBMIT = "POST";
        
        /**
         * tid is always put.
         */
        public static WIKNetParams getNetParams(String tid) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(TID, tid);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 图片上传 */
    public static class BBSImgUploadAction {
        /**
         * Image upload: multipart files plus a comma-joined list of original names.
         */
        public static final ActionCode actionCode = ActionCode.BBS_IMG_UPLOAD;
        public static final String URL = getBBSAPIHost() + "attachment";
        
        private static final String FILE = "file";
        private static final String FILENAME = "filename";
        
        public static final String SUBMIT = "POST";
        
        /**
         * Names and files are not paired here. The names list is joined in its own order, and the
         * files are attached in vararg order.
         */
        public static WIKNetParams getNetParams(ArrayList<String> originalFileNameList, File... uploadFile) {
            Map<String, Object> params = new HashMap<String, Object>();
            String filenames = "";
            // The names are joined with commas, e.g. ["a.jpg","b.jpg"] gives "a.jpg,b.jpg"; an
            // empty list leaves filename as "".
            for (int i = 0; i < originalFileNameList.size(); i++) {
                if (i == 0) {
                    filenames = originalFileNameList.get(i);
                } else {
                    filenames += "," + originalFileNameList.get(i);
                }
            }
            params.put(FILENAME, filenames);
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            
            if (uploadFile != null && uploadFile.length > 0) {
                FormFile[] formFileArray = new FormFile[uploadFile.length];
                for (int i = 0; i < uploadFile.length; i++) {
                    // Every file uses the same form field name, "file", unlike the numbered
                    // attachment fields of thread publishing.
                    formFileArray[i] = new FormFile(uploadFile[i].getName(), uploadFile[i], FILE, null);
                }
                netParam.setFormFiles(formFileArray);
            }
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 图片删除 */
    public static class BBSImgDeleteAction {
        /**
         * Deletes an uploaded attachment by aid.
         */
        public static final ActionCode actionCode = ActionCode.BBS_IMG_DELETE;
        public static final String URL = getBBSAPIHost() + "attachment/delete";
        
        private static final String AID = "aid";
        
        public static final String SUBMIT = "POST";
        
        /**
         * aid is always put.
         */
        public static WIKNetParams getNetParams(String aid) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(AID, aid);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 获取论坛专家列表 */
    public static class BBSExpertInterviewListAction {
        /**
         * Paged expert interview list.
         */
        public static final ActionCode actionCode = ActionCode.BBS_EXPERT_INTERVIEW_LIST;
        public static final String URL = getBBSAPIHost() + "interviews";
        
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        
        public static final String SUBMIT = "GET";
        
        /**
         * Only the page values are sent.
         */
        public static WIKNetParams getNetParams(int page_num, int page_count) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 获取论坛专家首页 */
    public static class BBSExpertInterviewHomeAction {
        /**
         * Interview home: an empty map is sent with GET.
         */
        public static final ActionCode actionCode = ActionCode.BBS_EXPERT_INTERVIEW_HOME;
        public static final String URL = getBBSAPIHost() + "interviews/home";
        
        public static final String SUBMIT = "GET";
        
        /**
         * The map is set but holds no keys.
         */
        public static WIKNetParams getNetParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 获取论坛专家详情 */
    public static class BBSUserExpertInterviewExpertDetailsAction {
        /**
         * Expert profile by uid.
         */
        public static final ActionCode actionCode = ActionCode.BBS_EXPERT_INTERVIEW_EXPERT_DETAILS;
        public static final String URL = getBBSAPIHost() + "interviews/expert";
        
        private static final String UID = "uid";
        
        public static final String SUBMIT = "GET";
        
        /**
         * uid is always put.
         */
        public static WIKNetParams getNetParams(String uid) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(UID, uid);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 获得用户参与过的约谈列表 */
    public static class BBSUserExpertInterviewPartakeListAction {
        /**
         * Interviews a user took part in.
         */
        public static final ActionCode actionCode = ActionCode.BBS_USER_EXPERT_INTERVIEW_PARTAKE_LIST;
        public static final String URL = getBBSAPIHost() + "interviews/mine";
        
        private static final String OTHER_UID = "other_uid";
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        
        public static final String SUBMIT = "GET";
        
        /**
         * An empty uid drops other_uid from the map.
         */
        public static WIKNetParams getNetParams(String uid, int page_num, int page_count) {
            Map<String, Object> params = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(uid)) {
                params.put(OTHER_UID, uid);
            }
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 获得当前用户收藏的约谈列表 */
    public static class BBSUserExpertInterviewFavoriteListAction {
        /**
         * Interviews the current user saved.
         */
        public static final ActionCode actionCode = ActionCode.BBS_USER_EXPERT_INTERVIEW_FAVORITE_LIST;
        public static final String URL = getBBSAPIHost() + "interviews/favorite";
        
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        
        public static final String SUBMIT = "GET";
        
        /**
         * Only the page values are sent.
         */
        public static WIKNetParams getNetParams(int page_num, int page_count) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 获取论坛专家约谈详情接口 */
    public static class BBSExpertInterviewDetailsAction {
        /**
         * Interview detail with an optional thread id.
         */
        public static final ActionCode actionCode = ActionCode.BBS_EXPERT_INTERVIEW_DETAILS;
        public static final String URL = getBBSAPIHost() + "interviews/detail_new";
        
        private static final String TID = "tid";
        private static final String TYPE = "type";
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        
        public static final String SUBMIT = "GET";
        
        /**
         * An empty threadId leaves tid out, while type and the page values are always put.
         */
        public static WIKNetParams getNetParams(String threadId, int type, int page_num, int page_count) {
            Map<String, Object> params = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(threadId)) {
                params.put(TID, threadId);
            }
            params.put(TYPE, type);
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 版块收藏操作 */
    public static class BBSUserForumFavoriteEditAction {
        /**
         * Adds or removes a forum favourite with POST on the same URL as the favourite-forum list.
         */
        public static final ActionCode actionCode = ActionCode.BBS_USER_FORUM_FAVORITE_EDIT;
        public static final String URL = getBBSAPIHost() + "favorite/forum";
        
        private static final String TYPE = "type";
        private static final String FID = "fid";
        
        public static final String SUBMIT = "POST";
        
        /**
         * type is an Integer; fid is always put.
         */
        public static WIKNetParams getNetParams(int type, String fid) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(TYPE, type);
            params.put(FID, fid);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 论坛 刷卡排行榜接口 */
    public static class BBSTalkListAction {
        /**
         * Paged talk list.
         */
        public static final ActionCode actionCode = ActionCode.BBS_TALK_LIST;
        public static final String URL = getBBSAPIHost() + "talk/list";
        
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        
        public static final String SUBMIT = "GET";
        
        /**
         * Only the page values are sent.
         */
        public static WIKNetParams getNetParams(int page_num, int page_count) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 论坛 刷卡排行榜详情接口 */
    public static class BBSTalkDetailsAction {
        /**
         * Talk details with sort and view switches.
         */
        public static final ActionCode actionCode = ActionCode.BBS_TALK_DETAILS;
        public static final String URL = getBBSAPIHost() + "talk/detail";
        
        private static final String TID = "tid";
        private static final String SORTTYPE = "sorttype";
        private static final String VIEWTYPE = "viewtype";
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        
        public static final String SUBMIT = "GET";
        
        public static WIKNetParams getNetParams(String tid, boolean sorttypeDesc, boolean viewtypeOnlyShowMe, int page_num, int page_count) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(TID, tid);
            // sorttypeDesc=true sends sorttype "0" and false sends "1"; viewtypeOnlyShowMe=true
            // sends viewtype "1" and false sends "0". The two flags use opposite mappings, so
            // check each one when changing them.
            if (sorttypeDesc) {
                params.put(SORTTYPE, "0");
            } else {
                params.put(SORTTYPE, "1");
            }
            
            if (viewtypeOnlyShowMe) {
                params.put(VIEWTYPE, "1");
            } else {
                params.put(VIEWTYPE, "0");
            }
            
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 帖子搜索 */
    public static class BBSThreadSearchAction {
        /**
         * Search puts its arguments in the path instead of a parameter map.
         */
        public static final ActionCode actionCode = ActionCode.BBS_THREAD_SEARCH;
        public static final String URL = getBBSSearchAPIHost() + "search/app/bbs"; // + "/{keyword}-{pageNum}-{pageCount}-{ptime}-{from}"
        
        public static final String SUBMIT = "GET";
        
        public static WIKNetParams getNetParams(String keyword, int pageNum, int pageCount, String ptime, int from) {
            // Worked example: keyword "abc", pageNum 1, pageCount 20, ptime "0", from 2 give URL +
            // "/abc-1-20-0-2". The keyword is inserted exactly as given, so any URL encoding has
            // to be done beforehand.
            String paramsURL = "/" + keyword + "-" + pageNum + "-" + pageCount + "-" + ptime + "-" + from;
            
            // No parameter map is set; the full path is passed as the URL.
            WIKNetParams netParam = new WIKNetParams(actionCode, URL + paramsURL);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 帖子排行 */
    public static class BBSTalkRankAction {
        /**
         * Rank list on the search host, filed under BBS_THREAD_RANK.
         */
        public static final ActionCode actionCode = ActionCode.BBS_THREAD_RANK;
        public static final String URL = getBBSSearchAPIHost() + "search/app/bbs/rank"; // + "/{pageCount}"
        
        public static final String SUBMIT = "GET";
        
        /**
         * pageCount is the only path segment, e.g. 10 gives URL + "/10".
         */
        public static WIKNetParams getNetParams(int pageCount) {
            String paramsURL = "/" + pageCount;
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL + paramsURL);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 帖子详情 */
    public static class BBSPhpPostDetailsAction {
        /**
         * Post details with the query string built by hand.
         */
        public static final ActionCode actionCode = ActionCode.BBS_PHP_POST_DETAILS;
        public static final String URL = getBBSAPIHost() + "post/details";
        
        public static final String SUBMIT = "GET";
        
        public static WIKNetParams getNetParams(String tid, int ordertype, int isLandlord, String sign, String img) {
            // Worked example: tid "7", ordertype 1, isLandlord 0, sign "1", img "2" give URL +
            // "?tid=7&ordertype=1&isLandlord=0&sign=1&img=2". The values are not encoded here.
            String resultUrl = URL + "?" + "tid=" + tid + "&" + "ordertype=" + ordertype + "&" + "isLandlord=" + isLandlord + "&" + "sign=" + sign + "&" + "img=" + img;
            
            WIKNetParams netParam = new WIKNetParams(actionCode, resultUrl);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    // ]-/BBS END+++++++++++++++++++++++++++++++++
    
    /** 银行分行列表或者网点 */
    public static class BankBranchListAction {
        /**
         * Older style: getParams returns only the map, and the caller pairs it with URL and
         * actionCode.
         */
        public static final ActionCode actionCode = ActionCode.BANKBRANCH_LIST;
        public static final String URL = getKSAPIHost() + "branch_list";
        
        private static final String bankIdParam = "bank_id";
        private static final String locationParam = "location";
        private static final String radiusParam = "radius";
        
        /**
         * The arguments come as (lat, lon) but location is written lon first: lat 39.9 and lon
         * 116.4 give "116.4,39.9". radius is sent only when above 0.
         */
        public static Map<String, Object> getParams(String bankId, double lat, double lon, int radius) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put(bankIdParam, bankId);
            param.put(locationParam, lon + "," + lat);
            if (radius > 0) {
                param.put(radiusParam, radius);
            }
            return param;
            
        }
    }
    
    // [-------------=======SaleAction: BEGIN=========---------------
    public static class SaleHomeAction {
        /**
         * The supersale home takes the city and location.
         */
        public static final ActionCode actionCode = ActionCode.SALE_HOME;
        public static final String URL = getKSAPIHost() + "v4/supersale/home";
        
        private static final String CITYID = "cityId"; // 城市id
        private static final String LOCATION = "location"; // 经纬度
        public static final String SUBMIT = "POST";
        
        /**
         * The arguments here come as (lon, lat), the reverse of BankBranchListAction, though
         * location is still written "lon,lat".
         */
        public static WIKNetParams getParams(String cityId, double lon, double lat) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put(CITYID, cityId);
            param.put(LOCATION, lon + "," + lat);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(param);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Brand details for a city and position.
     */
    public static class SaleBrandDetailsAction {
        public static final ActionCode actionCode = ActionCode.SALE_BRAND_DETAILS;
        public static final String URL = getKSAPIHost() + "v4/supersale/brand/details";
        
        private static final String CITYID = "cityId"; // 城市id
        private static final String LOCATION = "location"; // 经纬度
        
        private static final String BRANDID = "brandId"; // 品牌id
        public static final String SUBMIT = "POST";
        
        /**
         * All four values are put; location is formed by joining the doubles with a comma.
         */
        public static WIKNetParams getParams(String brandId, String cityId, double lon, double lat) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put(BRANDID, brandId);
            param.put(CITYID, cityId);
            param.put(LOCATION, lon + "," + lat);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(param);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Paged shop list of a brand.
     */
    public static class SaleBrandShopListAction {
        public static final ActionCode actionCode = ActionCode.SALE_BRAND_SHOPLIST;
        public static final String URL = getKSAPIHost() + "v4/supersale/brand/shopList";
        
        private static final String CITYID = "cityId"; // 城市id
        private static final String LOCATION = "location"; // 经纬度
        private static final String PAGENUM = "pageNum"; // 页面页码
        private static final String PAGECOUNT = "pageCount"; // 页面数量
        
        private static final String BRANDID = "brandId"; // 品牌id
        
        public static final String SUBMIT = "POST";
        
        /**
         * Page values are boxed Integers, and every field is always put.
         */
        public static WIKNetParams getParams(String brandId, String cityId, double lon, double lat, int pageNum, int pageCount) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put(BRANDID, brandId);
            param.put(CITYID, cityId);
            param.put(LOCATION, lon + "," + lat);
            param.put(PAGENUM, pageNum);
            param.put(PAGECOUNT, pageCount);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(param);
            netParam.setSubmit(SUBMIT);
            
            return netParam;
        }
    }
    
    /**
     * Recommended brands with optional filters.
     */
    public static class SaleBrandRecommendListAction {
        public static final ActionCode actionCode = ActionCode.SALE_BRAND_RECOMMENDLIST;
        public static final String URL = getKSAPIHost() + "v4/supersale/brand/recommendList";
        
        private static final String CITYID = "cityId"; // 城市id
        private static final String LOCATION = "location"; // 经纬度
        private static final String PAGENUM = "pageNum"; // 页面页码
        private static final String PAGECOUNT = "pageCount"; // 页面数量
        private static final String BANKIDS = "bankIds"; // 银行id，逗号拼接
        private static final String ORGIDS = "orgIds"; // 卡组织id，逗号拼接
        private static final String BRANDTYPE = "brandType"; // 品牌类型
        private static final String SORTTYPE = "sortType"; // 排序方式
        
        public static final String SUBMIT = "POST";
        
        /**
         * bankIds, orgIds, brandType and sortType are already comma-joined strings and are sent
         * only when non-empty; city, location and page values are always sent.
         */
        public static WIKNetParams getParams(String cityId, double lon, double lat, String bankIds, String orgIds, String brandType, String sortType, int pageNum, int pageCount) {
            Map<String, Object> param = new HashMap<String, Object>();
            
            param.put(CITYID, cityId);
            param.put(LOCATION, lon + "," + lat);
            if (!TextUtils.isEmpty(bankIds)) {
                param.put(BANKIDS, bankIds);
            }
            if (!TextUtils.isEmpty(orgIds)) {
                param.put(ORGIDS, orgIds);
            }
            if (!TextUtils.isEmpty(brandType)) {
                param.put(BRANDTYPE, brandType);
            }
            if (!TextUtils.isEmpty(sortType)) {
                param.put(SORTTYPE, sortType);
            }
            param.put(PAGENUM, pageNum);
            param.put(PAGECOUNT, pageCount);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(param);
            netParam.setSubmit(SUBMIT);
            
            return netParam;
        }
    }
    
    /**
     * Brand sale list with the widest set of optional filters.
     */
    public static class SaleBrandSaleListAction {
        public static final ActionCode actionCode = ActionCode.SALE_BRAND_SALELIST;
        public static final String URL = getKSAPIHost() + "v4/supersale/brand/salelist";
        
        private static final String CITYID = "cityId"; // 城市id
        private static final String LOCATION = "location"; // 经纬度
        private static final String PAGENUM = "pageNum"; // 页面页码
        private static final String PAGECOUNT = "pageCount"; // 页面数量
        
        private static final String BANKIDS = "bankIds"; // 银行id，逗号拼接
        private static final String ORGIDS = "orgIds"; // 卡组织id，逗号拼接
        private static final String BRANDTYPE = "brandType"; // 品牌类型
        private static final String SORTTYPE = "sortType"; // 排序方式
        private static final String TYPE = "type"; // 促销的子分类
        
        private static final String DATE = "date"; // 时间
        private static final String KEYWORD = "keyword";
        private static final String WEEKDAY = "weekday"; // 星期
        
        public static final String SUBMIT = "POST";
        
        /**
         * Each of type, bankIds, orgIds, brandType, sortType, date, weekday and keyword is added
         * only when non-empty, so passing "" and passing null both mean "no filter".
         */
        public static WIKNetParams getParams(String cityId, double lon, double lat, String type, String bankIds, String orgIds, String brandType, String sortType, String date, String weekday, String keyword, int pageNum, int pageCount) {
            Map<String, Object> param = new HashMap<String, Object>();
            
            param.put(CITYID, cityId);
            param.put(LOCATION, lon + "," + lat);
            if (!TextUtils.isEmpty(type)) {
                param.put(TYPE, type);
            }
            if (!TextUtils.isEmpty(bankIds)) {
                param.put(BANKIDS, bankIds);
            }
            if (!TextUtils.isEmpty(orgIds)) {
                param.put(ORGIDS, orgIds);
            }
            if (!TextUtils.isEmpty(brandType)) {
                param.put(BRANDTYPE, brandType);
            }
            if (!TextUtils.isEmpty(sortType)) {
                param.put(SORTTYPE, sortType);
            }
            if (!TextUtils.isEmpty(date)) {
                param.put(DATE, date);
            }
            
            if (!TextUtils.isEmpty(weekday)) {
                param.put(WEEKDAY, weekday);
            }
            
            if (!TextUtils.isEmpty(keyword)) {
                param.put(KEYWORD, keyword);
            }
            param.put(PAGENUM, pageNum);
            param.put(PAGECOUNT, pageCount);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(param);
            netParam.setSubmit(SUBMIT);
            
            return netParam;
        }
    }
    
    /**
     * Brand search with GET. This URL, unlike the others, ends in "/".
     */
    public static class SaleBrandSearchAction {
        public static final ActionCode actionCode = ActionCode.SALE_BRAND_SEARCH;
        public static final String URL = getKSAPIHost() + "v4/supersale/brand/search/";
        
        private static final String KEYWORDS = "keywords"; // 搜索关键字
        private static final String CITYID = "cityId"; // 城市id
        private static final String LOCATION = "location"; // 经纬度
        
        public static final String SUBMIT = "GET";
        
        /**
         * keywords, city and location are always put.
         */
        public static WIKNetParams getParams(String keywords, String cityId, double lon, double lat) {
            Map<String, Object> param = new HashMap<String, Object>();
            
            param.put(KEYWORDS, keywords);
            param.put(CITYID, cityId);
            param.put(LOCATION, lon + "," + lat);
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(param);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Likes a brand by brandId.
     */
    public static class SaleBrandPraiseAction {
        public static final ActionCode actionCode = ActionCode.SALE_BRAND_PRAISE;
        public static final String URL = getKSAPIHost() + "v4/supersale/brand/praise";
        
        private static final String BRANDID = "brandId"; // 品牌id
        
        public static final String SUBMIT = "POST";
        
        /**
         * brandId is always put.
         */
        public static WIKNetParams getParams(String brandId) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put(BRANDID, brandId);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(param);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Bank type list for a city.
     */
    public static class SaleBrandBankTypelistAction {
        public static final ActionCode actionCode = ActionCode.SALE_BRAND_BANK_TYPELIST;
        public static final String URL = getKSAPIHost() + "v4/supersale/brand/bank/typelist";
        
        private static final String CITYID = "cityId"; // 城市id
        private static final String BANKID = "bankId"; // 银行id
        
        public static final String SUBMIT = "POST";
        
        /**
         * bankId is optional and is dropped when empty.
         */
        public static WIKNetParams getParams(String cityId, String bankId) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put(CITYID, cityId);
            if (!TextUtils.isEmpty(bankId)) {
                param.put(BANKID, bankId);
            }
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(param);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Paged special list with an optional keyword; its action code is also used by
     * SaleSpecialSearchListAction, so code keyed only on the ActionCode cannot tell those two
     * requests apart.
     */
    public static class SaleSpecialListAction {
        public static final ActionCode actionCode = ActionCode.SALE_SPECIAL_LIST;
        public static final String URL = getKSAPIHost() + "v4/supersale/special/list";
        
        private static final String CITYID = "cityId"; // 城市id
        private static final String KEYWORD = "keyword"; // 搜索关键字
        private static final String LOCATION = "location"; // 经纬度
        private static final String PAGENUM = "pageNum"; // 页面页码
        private static final String PAGECOUNT = "pageCount"; // 页面数量
        
        public static final String SUBMIT = "POST";
        
        /**
         * keyword is added only when non-empty.
         */
        public static WIKNetParams getParams(String cityId, double lon, double lat, String keyword, int pageNum, int pageCount) {
            Map<String, Object> param = new HashMap<String, Object>();
            
            param.put(CITYID, cityId);
            param.put(LOCATION, lon + "," + lat);
            if (!TextUtils.isEmpty(keyword)) {
                param.put(KEYWORD, keyword);
            }
            
            param.put(PAGENUM, pageNum);
            param.put(PAGECOUNT, pageCount);
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(param);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * One special's detail.
     */
    public static class SaleSpecialDetailAction {
        public static final ActionCode actionCode = ActionCode.SALE_SPECIAL_DETAIL;
        public static final String URL = getKSAPIHost() + "v4/supersale/special/detail";
        
        private static final String CITYID = "cityId"; // 城市id
        private static final String LOCATION = "location"; // 经纬度
        private static final String SPECIALID = "specialId"; // 精选id
        
        public static final String SUBMIT = "POST";
        
        /**
         * specialId, the city and the location are always put.
         */
        public static WIKNetParams getParams(String cityId, double lon, double lat, String specialId) {
            Map<String, Object> param = new HashMap<String, Object>();
            
            param.put(CITYID, cityId);
            param.put(LOCATION, lon + "," + lat);
            
            param.put(SPECIALID, specialId);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(param);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Supersale config for a city.
     */
    public static class SaleConfigAction {
        public static final ActionCode actionCode = ActionCode.SALE_CONFIG;
        public static final String URL = getKSAPIHost() + "v4/supersale/config";
        
        private static final String CITYID = "cityId"; // 城市id
        
        public static final String SUBMIT = "POST";
        
        /**
         * Only cityId is sent.
         */
        public static WIKNetParams getParams(String cityId) {
            Map<String, Object> param = new HashMap<String, Object>();
            
            param.put(CITYID, cityId);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(param);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * Pull request for a city and position.
     */
    public static class SalePullAction {
        public static final ActionCode actionCode = ActionCode.SALE_PULL;
        public static final String URL = getKSAPIHost() + "v4/supersale/pull";
        
        private static final String CITYID = "cityId"; // 城市id
        private static final String LOCATION = "location"; // 经纬度
        
        public static final String SUBMIT = "POST";
        
        /**
         * The arguments come as (lon, lat), and both are always put.
         */
        public static WIKNetParams getParams(String cityId, double lon, double lat) {
            Map<String, Object> param = new HashMap<String, Object>();
            
            param.put(CITYID, cityId);
            param.put(LOCATION, lon + "," + lat);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(param);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    // 银行的特卖列表
    public static class SaleBankDetailAction {
        /**
         * Sales of one bank with GET.
         */
        public static final ActionCode actionCode = ActionCode.SALE_BANK_DETAILS;
        public static final String URL = getKSAPIHost() + "v4/supersale/bank/details";
        
        private static final String BANKID = "bankId"; // 银行id
        private static final String CITYID = "cityId"; // 城市id
        private static final String LOCATION = "location"; // 经纬度
        private static final String PAGENUM = "pageNum"; // 页面页码
        private static final String PAGECOUNT = "pageCount"; // 页面数量
        
        public static final String SUBMIT = "GET";
        
        /**
         * Every field is always put, and the page values are Integers.
         */
        public static WIKNetParams getParams(String bankId, String cityId, double lon, double lat, int pageNum, int pageCount) {
            Map<String, Object> param = new HashMap<String, Object>();
            
            param.put(BANKID, bankId);
            param.put(CITYID, cityId);
            param.put(LOCATION, lon + "," + lat);
            
            param.put(PAGENUM, pageNum);
            param.put(PAGECOUNT, pageCount);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(param);
            netParam.setSubmit(SUBMIT);
            
            return netParam;
        }
    }
    
    // ------]==========SaleAction: END=========---------------
    
    /** 图标字体配置接口 */
    public final static class CommonConfigIconttfAction {
        
        /**
         * Icon font config: GET with no parameter map set at all.
         */
        public final static ActionCode actionCode = ActionCode.COMMON_CONFIG_ICONTTF;
        public final static String URL = getKSAPIHost() + "config/iconttf";
        public static final String SUBMIT = "GET";
        
        /**
         * Only the code, URL and method are set.
         */
        public static WIKNetParams getNetParams() {
            WIKNetParams netParams = new WIKNetParams(actionCode, URL);
            netParams.setSubmit(SUBMIT);
            
            return netParams;
        }
    }
    
    /** 获取通用地区列表接口 */
    public final static class CommonAreaGetListAction {
        
        /**
         * Area list: pid selects the parent and cid is optional.
         */
        public final static ActionCode actionCode = ActionCode.COMMON_AREA_GET_LIST;
        public final static String URL = getKSAPIHost() + "v4/repay/area/get_list";
        
        public static final String PID = "pid";
        public static final String CID = "cid";
        
        public static final String SUBMIT = "POST";
        
        /**
         * An empty cid leaves the key out.
         */
        public static WIKNetParams getNetParams(String pid, String cid) {
            Map<String, Object> params = new HashMap<String, Object>();
            
            params.put(PID, pid);
            if (!TextUtils.isEmpty(cid)) {
                params.put(CID, cid);
            }
            
            WIKNetParams netParams = new WIKNetParams(actionCode, URL);
            netParams.setNetParam(params);
            netParams.setSubmit(SUBMIT);
            
            return netParams;
        }
    }
    
    /** 申请历史最后一条的信息接口 */
    public final static class CreditApplyHistoryLastAction {
        
        /**
         * Last apply-history entry, fetched with an empty map.
         */
        public final static ActionCode actionCode = ActionCode.CREDIT_APPLY_HISTORY_LAST;
        public final static String URL = getKSAPIHost() + "v4/credit/apply/history/last";
        
        public static final String SUBMIT = "POST";
        
        /**
         * The map is set but holds no keys.
         */
        public static WIKNetParams getNetParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            
            WIKNetParams netParams = new WIKNetParams(actionCode, URL);
            netParams.setNetParam(params);
            netParams.setSubmit(SUBMIT);
            
            return netParams;
        }
    }
    
    /** 提交手动记账信息接口 */
    public static class CreditApplyHistoryInputReportAction {
        /**
         * Manual apply-record report. Here location is a string the caller has already formatted,
         * not a pair of doubles.
         */
        public static final ActionCode actionCode = ActionCode.CREDIT_APPLY_HISTORY_INPUT_REPORT;
        public static final String URL = getKSAPIHost() + "v4/credit/apply/input/report";
        
        private static final String BANKID = "bankId"; // 银行ID
        private static final String CREDITID = "creditId"; // 信用卡ID
        private static final String CITYID = "cityId"; // 城市id
        private static final String LOCATION = "location"; // 经纬度
        private static final String CONTENT = "content"; // 备注
        private static final String STARTTIME = "startTime";
        private static final String ENDTIME = "endTime";
        
        public static final String SUBMIT = "POST";
        
        /**
         * startTime and endTime go in as boxed Longs, with their units set by the caller.
         */
        public static WIKNetParams getNetParams(String bankId, String creditId, String cityId, String location, String content, long startTime, long endTime) {
            Map<String, Object> params = new HashMap<String, Object>();
            
            params.put(BANKID, bankId);
            params.put(CREDITID, creditId);
            params.put(CITYID, cityId);
            params.put(LOCATION, location);
            params.put(CONTENT, content);
            params.put(STARTTIME, startTime);
            params.put(ENDTIME, endTime);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            
            return netParam;
        }
    }
    
    /** 进度提交页接口 */
    public static class CreditApplyHistoryProgressReportAction {
        /**
         * Progress report for one application.
         */
        public static final ActionCode actionCode = ActionCode.CREDIT_APPLY_HISTORY_PROGRESS_REPORT;
        public static final String URL = getKSAPIHost() + "v4/credit/apply/history/progress/report";
        
        private static final String APPLYID = "applyId"; // 申请记录ID
        private static final String STATUS = "status"; // 申请状态
        private static final String CITYID = "cityId"; // 城市id
        private static final String LOCATION = "location"; // 经纬度
        
        public static final String SUBMIT = "POST";
        
        /**
         * The arguments come as (applyId, cityId, location, status), and all four are always put.
         */
        public static WIKNetParams getNetParams(String applyId, String cityId, String location, String status) {
            Map<String, Object> params = new HashMap<String, Object>();
            
            params.put(APPLYID, applyId);
            params.put(CITYID, cityId);
            params.put(LOCATION, location);
            params.put(STATUS, status);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            
            return netParam;
        }
    }
    
    /** 信用卡绑定首页 */
    public static final class CreditBindHomeAction {
        /**
         * Card-binding home, fetched with an empty map.
         */
        public static final String SUBMIT = "POST";
        public static final ActionCode actionCode = ActionCode.CREDIT_BIND_HOME;
        public static final String URL = getKSAPIHost() + "v4/credit/user_bind";
        
        /**
         * The map is set but holds no keys.
         */
        public static WIKNetParams getNetParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 添加绑定的信用卡 */
    public static final class CreditBindAddAction {
        /**
         * Adds a bound credit card together with its reminder settings.
         */
        public static final String BANK_ID = "bank_id";
        public static final String BILL_DAY = "bill_day";
        public static final String CARD_NUM = "card_num";
        public static final String IS_REMIND = "is_remind";
        public static final String NAME = "name";
        public static final String REMIND_DAY = "remind_day";
        public static final String REMIND_TIME = "remind_time";
        public static final String REMIND_TYPE = "remind_type";
        public static final String REPAYMENT_DAY = "repayment_day";
        public static final String RMB = "rmb";
        public static final String SUBMIT = "POST";
        public static final String VALID = "valid";
        public static final ActionCode actionCode = ActionCode.CREDIT_BIND_ADD;
        public static final String URL = getKSAPIHost() + "v4/credit/user_bind/add";
        
        /**
         * amountRMB is a double, so 5000 is sent as "5000.0". The days and the reminder fields are
         * converted to Strings, and isNeedRemind is sent as "1" or "0".
         */
        public static WIKNetParams getNetParams(String bankId, String cardNumber, int billingDay, int repaymentDay, String name, double amountRMB, String vaildThur, boolean isNeedRemind, int remindDay, int remindType, int remindTime) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(BANK_ID, bankId);
            params.put(CARD_NUM, cardNumber);
            params.put(BILL_DAY, String.valueOf(billingDay));
            params.put(REPAYMENT_DAY, String.valueOf(repaymentDay));
            params.put(NAME, name);
            params.put(RMB, String.valueOf(amountRMB));
            params.put(VALID, vaildThur);
            params.put(IS_REMIND, isNeedRemind ? "1" : "0");
            params.put(REMIND_DAY, String.valueOf(remindDay));
            params.put(REMIND_TYPE, String.valueOf(remindType));
            params.put(REMIND_TIME, String.valueOf(remindTime));
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 绑定的信用卡详情 */
    public static final class CreditBindDetailsAction {
        /**
         * Details of one bound card.
         */
        public static final String CREDIT_BIND_ID = "credit_bind_id";
        public static final String SUBMIT = "POST";
        public static final ActionCode actionCode = ActionCode.CREDIT_BIND_DETAILS;
        public static final String URL = getKSAPIHost() + "v4/credit/user_bind/details";
        
        /**
         * bindId is sent under credit_bind_id.
         */
        public static WIKNetParams getNetParams(String bindId) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(CREDIT_BIND_ID, bindId);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 编辑绑定的信用卡 */
    public static final class CreditBindEditAction {
        /**
         * Edits a bound card, using the same field names as the add request plus credit_bind_id.
         */
        public static final String BILL_DAY = "bill_day";
        public static final String CARD_NUM = "card_num";
        public static final String CREDIT_BIND_ID = "credit_bind_id";
        public static final String IS_REMIND = "is_remind";
        public static final String NAME = "name";
        public static final String REMIND_DAY = "remind_day";
        public static final String REMIND_TIME = "remind_time";
        public static final String REMIND_TYPE = "remind_type";
        public static final String REPAYMENT_DAY = "repayment_day";
        public static final String RMB = "rmb";
        public static final String SUBMIT = "POST";
        public static final String VALID = "valid";
        public static final ActionCode actionCode = ActionCode.CREDIT_BIND_EDIT;
        public static final String URL = getKSAPIHost() + "v4/credit/user_bind/edit";
        
        /**
         * Here amountRMB is an int, so 5000 goes out as "5000", while the add request sends
         * "5000.0"; code on the receiving side that parses rmb sees both forms.
         */
        public static WIKNetParams getNetParams(String bindId, int billingDay, int repaymentDay, String cardNumber, String name, int amountRMB, String vaildThur, boolean isNeedRemind, int remindDay, int remindType, int remindTime) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(CREDIT_BIND_ID, bindId);
            params.put(BILL_DAY, String.valueOf(billingDay));
            params.put(REPAYMENT_DAY, String.valueOf(repaymentDay));
            params.put(CARD_NUM, cardNumber);
            params.put(NAME, name);
            params.put(RMB, String.valueOf(amountRMB));
            params.put(VALID, vaildThur);
            params.put(IS_REMIND, isNeedRemind ? "1" : "0");
            params.put(REMIND_DAY, String.valueOf(remindDay));
            params.put(REMIND_TYPE, String.valueOf(remindType));
            params.put(REMIND_TIME, String.valueOf(remindTime));
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 绑定信用卡的还款记录列表 */
    public static final class CreditBindPayListAction {
        /**
         * Repayment history of a bound card.
         */
        public static final String CREDIT_BIND_ID = "credit_bind_id";
        public static final String PAGE_NUM = "page_num";
        public static final String PAGE_SIZE = "page_size";
        public static final String SUBMIT = "POST";
        public static final ActionCode actionCode = ActionCode.CREDIT_BIND_PAY_LIST;
        public static final String URL = getKSAPIHost() + "v4/credit/user_bind/pay_list";
        
        /**
         * The page values are converted to Strings.
         */
        public static WIKNetParams getNetParams(String bindId, int pageNumber, int pageSize) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(CREDIT_BIND_ID, bindId);
            params.put(PAGE_NUM, String.valueOf(pageNumber));
            params.put(PAGE_SIZE, String.valueOf(pageSize));
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 推荐银行列表 */
    public static class CreditRecommendBankListAction {
        /**
         * Holds only the code and URL, with no builder.
         */
        public static final ActionCode actionCode = ActionCode.CREDIT_RECOMMEND_BANK_LIST;
        public static final String URL = getKSAPIHost() + "v2/credit/recommendbank_list";
    }
    
    /** 推荐信用卡列表 */
    public static class CreditRecommendCreditListAction {
        /**
         * Older-style builder that returns only the map.
         */
        public static final ActionCode actionCode = ActionCode.CREDIT_RECOMMEND_CREDIT_LIST;
        public static final String URL = getKSAPIHost() + "v2/credit/recommendcreditcard_list";
        
        private static final String CITY_ID = "city_id";
        private static final String TYPE = "type";
        
        /**
         * type is an Integer and cityId is put even when empty.
         */
        public static Map<String, Object> getParams(String cityId, int type) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(CITY_ID, cityId);
            params.put(TYPE, type);
            return params;
        }
    }
    
    /**
     * Paged credit history, map only.
     */
    public static class CreditHistoryListAction {
        public static final ActionCode actionCode = ActionCode.CREDIT_HISTORY_LIST;
        public static final String URL = getKSAPIHost() + "apply_credithistory_list";
        
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        
        /**
         * Page values are Integers.
         */
        public static Map<String, Object> getParams(int page_num, int page_count) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            return params;
        }
    }
    
    /** 删除信用卡申请卡的历史记录 */
    public static class CreditHistoryDeleteAction {
        /**
         * Deletes credit history, either every entry or the given ids.
         */
        public static final ActionCode actionCode = ActionCode.CREDIT_HISTORY_DELETE;
        public static final String URL = getKSAPIHost() + "applycard_credit_history_delete";
        
        /**
         * type 1 means delete everything, and 0 means delete the ids in credit_ids.
         */
        public static final int TYPE_DELETE_ALL = 1;
        public static final int TYPE_DELETE_SINGLEORMORE = 0;
        
        private static final String TYPE = "type";
        private static final String CREDIT_IDS = "credit_ids";
        
        /**
         * credit_ids is put even for a delete-all request, where it may be empty.
         */
        public static Map<String, Object> getParams(int type, String creditIds) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(TYPE, type);
            params.put(CREDIT_IDS, creditIds);
            return params;
        }
    }
    
    /** 获取信用卡进度与银行的列表 */
    public static class CreditProgressBankListAction {
        /**
         * Paged list of progress banks, map only.
         */
        public static final ActionCode actionCode = ActionCode.CREDIT_PROGRESSBANK_LIST;
        public static final String URL = getKSAPIHost() + "progress_bank_list";
        
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        
        /**
         * Page values are Integers.
         */
        public static Map<String, Object> getParams(int page_num, int page_count) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            return params;
        }
    }
    
    /**
     * Article detail, map only.
     */
    public static class CreditArticleDetailsAction {
        public static final ActionCode actionCode = ActionCode.CREDIT_ARTICLE_DETAILS;
        public static final String URL = getKSAPIHost() + "article_details";
        
        private static final String ARTICLE_ID = "article_id";
        
        /**
         * article_id is always put.
         */
        public static Map<String, Object> getParams(String articleId) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(ARTICLE_ID, articleId);
            return params;
        }
    }
    
    /**
     * Paged article list, map only.
     */
    public static class CreditArticleListAction {
        public static final ActionCode actionCode = ActionCode.CREDIT_ARTICLE_LIST;
        public static final String URL = getKSAPIHost() + "article_list";
        
        private static final String ARTICLE_TYPE = "article_type";
        private static final String ARTICLE_LEVEL = "article_level";
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_SIZE = "page_size";
        
        /**
         * All four values are ints and are put unconverted.
         */
        public static Map<String, Object> getParams(int type, int level, int num, int size) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(ARTICLE_TYPE, type);
            params.put(ARTICLE_LEVEL, level);
            params.put(PAGE_NUM, num);
            params.put(PAGE_SIZE, size);
            return params;
        }
    }
    
    /**
     * 全局配置接口
     */
    public final static class CommonConfigGlobalAction {
        /** 接口的名字 */
        public final static ActionCode actionCode = ActionCode.COMMON_CONFIG_GLOBAL;
        /**
         * Global config: GET with no parameter map.
         */
        public final static String URL = getKSAPIHost() + "config/global";
        
        public static final String SUBMIT = "GET";
        
        /**
         * Only the code, URL and method are set.
         */
        public static WIKNetParams getNetParams() {
            WIKNetParams netParams = new WIKNetParams(actionCode, URL);
            netParams.setSubmit(SUBMIT);
            
            return netParams;
        }
    }
    
    /**
     * 智能刷卡的配置接口
     */
    public static class CreditSmartApplyConfigListAction {
        /** 接口的名字 */
        public final static ActionCode actionCode = ActionCode.CREDIT_SMARTAPPLY_CONFIG_LIST;
        /**
         * Holds only the code and URL, with no builder.
         */
        public final static String URL = getKSAPIHost() + "applycard_smart_config_list";
    }
    
    /**
     * 获取智能刷的信用卡列表
     */
    public static class CreditSmartApplyListAction {
        /**
         * Smart-apply credit list, map only.
         */
        public final static ActionCode actionCode = ActionCode.CREDIT_SMARTAPPLY_LIST;
        public final static String URL = getKSAPIHost() + "applycard_smart_credit_list";
        
        private static final String CITY_ID = "city_id";
        private static final String BANK_ID = "bank_id";
        private static final String FAVORITE_LIST = "favorite_list";
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        private static final String AGEID = "ageId";
        
        /**
         * Every value is put even when null or empty, since HashMap accepts null values.
         */
        public static Map<String, Object> getParams(String city_id, String bank_id, String favorite_list, int page_num, int page_count, String ageId) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(CITY_ID, city_id);
            params.put(BANK_ID, bank_id);
            params.put(FAVORITE_LIST, favorite_list);
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            params.put(AGEID, ageId);
            
            return params;
        }
    }
    
    /**
     * Credit rank list, map only.
     */
    public static class CreditRankListAction {
        public static final ActionCode actionCode = ActionCode.CREDIT_RANK_LIST;
        public static final String URL = getKSAPIHost() + "applycard_creditrank_list";
        
        private static final String CITY_ID = "city_id";
        private static final String RANK_TYPE = "rank_type";
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        
        /**
         * rank_type and the page values are ints.
         */
        public static Map<String, Object> getParams(String city_id, int rank_type, int page_num, int page_count) {
            Map<String, Object> params = new HashMap<String, Object>();
            
            params.put(CITY_ID, city_id);
            params.put(RANK_TYPE, rank_type);
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            return params;
        }
    }
    
    /**
     * 获取信用卡详情接口
     */
    public static class CreditDetailsAction {
        /**
         * Credit card details, map only.
         */
        public static final ActionCode actionCode = ActionCode.CREDIT_DETAILS;
        public static final String URL = getKSAPIHost() + "applycard_credit_details";
        
        private static final String CREDIT_ID = "credit_id";
        private static final String CITY_ID = "city_id";
        private static final String LOCATION = "location";
        
        /**
         * The arguments come as (lat, lon) but location is written "lon,lat", as in
         * BankBranchListAction.
         */
        public static Map<String, Object> getParams(String credit_id, String city_id, double lat, double lon) {
            Map<String, Object> params = new HashMap<String, Object>();
            
            params.put(CREDIT_ID, credit_id);
            params.put(CITY_ID, city_id);
            params.put(LOCATION, lon + "," + lat);
            
            return params;
        }
    }
    
    /**
     * 信用卡申请历史接口
     */
    public static class CreditHistoryAction {
        /**
         * Apply history for a card, map only.
         */
        public static final ActionCode actionCode = ActionCode.CREDIT_HISTORY;
        public static final String URL = getKSAPIHost() + "applycard_credit_history";
        
        private static final String CREDIT_ID = "credit_id";
        private static final String BANK_ID = "bank_id";
        private static final String SRCCLASS = "srcClass";
        
        /**
         * All three values are always put.
         */
        public static Map<String, Object> getParams(String credit_id, String bank_id, String srcClass) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(CREDIT_ID, credit_id);
            params.put(BANK_ID, bank_id);
            params.put(SRCCLASS, srcClass);
            return params;
        }
    }
    
    /**
     * 信用卡列表接口
     */
    public static class CreditListAction {
        /**
         * Credit card list with optional filters, map only.
         */
        public static final ActionCode actionCode = ActionCode.CREDIT_LIST;
        public static final String URL = getKSAPIHost() + "applycard_creditcard_list";
        
        private static final String CREDIT_THEME_ID = "credit_theme_id";
        private static final String BANK_ID = "bank_id";
        private static final String CITY_ID = "city_id";
        private static final String CREDIT_RANK_ID = "credit_rank_id";
        private static final String CREDIT_ORG_ID = "credit_org_id";
        private static final String PAGE_NUM = "page_num";
        private static final String PAGE_COUNT = "page_count";
        
        /**
         * theme, bank, rank and org ids are added only when non-empty, while city_id and the page
         * values are always added.
         */
        public static Map<String, Object> getParams(String theme_id, String bank_id, String city_id, String rank_id, String org_id, int page_num, int page_count) {
            Map<String, Object> params = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(theme_id)) {
                params.put(CREDIT_THEME_ID, theme_id);
            }
            if (!TextUtils.isEmpty(bank_id)) {
                params.put(BANK_ID, bank_id);
            }
            params.put(CITY_ID, city_id);
            if (!TextUtils.isEmpty(rank_id)) {
                params.put(CREDIT_RANK_ID, rank_id);
            }
            if (!TextUtils.isEmpty(org_id)) {
                params.put(CREDIT_ORG_ID, org_id);
            }
            params.put(PAGE_NUM, page_num);
            params.put(PAGE_COUNT, page_count);
            return params;
        }
    }
    
    /**
     * 签到接口
     */
    public static class UserCheckInAction {
        
        /**
         * Holds only the code and URL, with no builder.
         */
        public final static ActionCode actionCode = ActionCode.USER_CHECK_IN;
        public final static String URL = getKSAPIHost() + "check_in";
    }
    
    /**
     * 提醒的删除
     */
    public static class UserBindCreditDeleteAction {
        
        /**
         * Deletes a bound credit card, map only.
         */
        public final static ActionCode actionCode = ActionCode.USER_BINDCREDIT_DELETE;
        public final static String URL = getKSAPIHost() + "credit_delete";
        
        private static final String BANK_ID = "bank_id";
        private static final String creditIdParam = "credit_id";
        
        /**
         * bank_id is optional, while credit_id is always put.
         */
        public static Map<String, Object> getParams(String bankId, String creditId) {
            Map<String, Object> params = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(bankId)) {
                params.put(BANK_ID, bankId);
            }
            params.put(creditIdParam, creditId);
            
            return params;
        }
    }
    
    /**
     * 设置提醒的列表
     */
    public static class UserBindCreditPayTipsAction {
        /**
         * Payment tips for a bound card.
         */
        public static final ActionCode actionCode = ActionCode.USER_BINDCREDIT_PAY_TIPS;
        public static final String URL = getKSAPIHost() + "user_bindcredit_pay_tips";
        
        private static final String CREDIT_ID = "credit_id";
        private static final String TYPE = "type";
        
        /**
         * isPayOff=true is sent as type 1, and false as 0.
         */
        public static Map<String, Object> getParams(String credit_id, boolean isPayOff) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(CREDIT_ID, credit_id);
            params.put(TYPE, isPayOff ? 1 : 0);
            return params;
        }
    }
    
    /**
     * 获取首页账单
     */
    public static class UserInfoSimpleAction {
        
        /**
         * Simple user info, map only.
         */
        public final static ActionCode actionCode = ActionCode.USER_USERINFO_SIMPLE;
        public final static String URL = getKSAPIHost() + "user_info_simple";
        
        // 参数
        private static final String userIdParam = "user_id";
        
        /**
         * userId is sent under user_id.
         */
        public static Map<String, Object> getParams(String userId) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put(userIdParam, userId);
            return param;
        }
    }
    
    /**
     * Holds only the code and URL, with no builder.
     */
    public static class UserInfoTaskAction {
        
        public final static ActionCode actionCode = ActionCode.USER_USERINFO_TASK;
        public final static String URL = getKSAPIHost() + "user_info_task";
    }
    
    // ||||#################################/AD SLOT BEGIN/-#####################################
    
    /**
     * 后台广告位
     */
    public static class AdsListAction {
        /**
         * Ad slots for a city and a set of show types.
         */
        public static final ActionCode actionCode = ActionCode.ADS_LIST;
        public static final String URL = getKSAPIHost() + "ads_slot";
        
        private static final String cityIdParam = "city_id";
        private static final String showTypeParam = "show_type";
        
        public static final String SUBMIT = "POST";
        
        /**
         * The non-empty show types are joined with commas: ("1", "", "3") gives "1,3". When the
         * array is given but every entry is empty, show_type is sent as ""; with no varargs the
         * key is left out.
         */
        public static WIKNetParams getNetParams(String cityId, String... showTypeArray) {
            Map<String, Object> param = new HashMap<String, Object>();
            
            param.put(cityIdParam, cityId);
            
            if (showTypeArray != null && showTypeArray.length > 0) {
                String appendShowType = "";
                for (int i = 0; i < showTypeArray.length; i++) {
                    if (!TextUtils.isEmpty(showTypeArray[i])) {
                        if (TextUtils.isEmpty(appendShowType)) {
                            appendShowType = showTypeArray[i];
                        } else {
                            appendShowType = appendShowType + "," + showTypeArray[i];
                        }
                    }
                }
                param.put(showTypeParam, appendShowType);
            }
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(param);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    // ||||#################################-/AD SLOT END/-#####################################
    
    /** App的启动页Launcher */
    public static class LauncherAppStartAction {
        /**
         * App start report with the phone number and push ids.
         */
        public static final String MOBILE = "mobile";
        public static final String PUSHID = "pushId";
        public static final String SUBMIT = "POST";
        public static final ActionCode actionCode = ActionCode.LAUNCHER_APPSTART;
        public static final String URL = getKSAPIHost() + "v2/launcher/app_start";
        
        /**
         * pushId is added only when at least one id is non-empty. It is a JSON object with a "jp"
         * key and/or an "mi" key, each present only for a non-empty id, serialized with Gson
         * through the instrumentation wrapper.
         */
        public static WIKNetParams getNetParams(String mobile, String jPushId, String miPushId) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(MOBILE, mobile);
            if (!TextUtils.isEmpty(jPushId) || !TextUtils.isEmpty(miPushId)) {
                Map<String, String> pushIdMap = new HashMap<String, String>();
                if (!TextUtils.isEmpty(jPushId)) {
                    pushIdMap.put("jp", jPushId);
                }
                if (!TextUtils.isEmpty(miPushId)) {
                    pushIdMap.put("mi", miPushId);
                }
                Gson gson = new Gson();
                params.put(PUSHID, NBSGsonInstrumentation.toJson(gson, pushIdMap));
            }
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setSubmit(SUBMIT);
            netParam.setNetParam(params);
            return netParam;
        }
    }
    
    /** 推送消息列表 */
    public static class PushNotifyListAction {
        /**
         * Paged push message list filtered by types.
         */
        private static final String PAGE_COUNT = "page_count";
        private static final String PAGE_NUM = "page_num";
        public static final String SUBMIT = "POST";
        private static final String TYPES = "types";
        public static final ActionCode actionCode = ActionCode.PUSH_NOTIFY_LIST;
        public static final String URL = getKSAPIHost() + "v3/push/list";
        
        /**
         * Types below 1 are skipped, and the rest are joined: (2, 0, 5) gives "2,5". With no types
         * at all, "0" is sent; if every type given is below 1, types is sent as "".
         */
        public static WIKNetParams getNetParams(int pageNum, int pageCount, int... types) {
            Map<String, Object> params = new HashMap<String, Object>();
            if (types != null && types.length >= 1) {
                String appendTypes = "";
                for (int i = 0; i < types.length; i++) {
                    if (types[i] >= 1) {
                        if (TextUtils.isEmpty(appendTypes)) {
                            appendTypes = String.valueOf(types[i]);
                        } else {
                            appendTypes = appendTypes + "," + String.valueOf(types[i]);
                        }
                    }
                }
                params.put(TYPES, appendTypes);
            } else {
                params.put(TYPES, "0");
            }
            params.put(PAGE_NUM, pageNum);
            params.put(PAGE_COUNT, pageCount);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 推送消息上报 */
    public static class PushNotifyReportAction {
        /**
         * Reports push messages by id.
         */
        private static final String MIDS = "mids";
        public static final String SUBMIT = "POST";
        public static final ActionCode actionCode = ActionCode.PUSH_NOTIFY_REPORTT;
        public static final String URL = getKSAPIHost() + "v3/push/report";
        
        /**
         * Non-empty ids are joined with commas. With no ids the mids key is left out, and if every
         * id is empty it is sent as "".
         */
        public static WIKNetParams getNetParams(String... mids) {
            Map<String, Object> params = new HashMap<String, Object>();
            if (mids != null && mids.length > 0) {
                String appendMids = "";
                for (int i = 0; i < mids.length; i++) {
                    if (!TextUtils.isEmpty(mids[i])) {
                        if (TextUtils.isEmpty(appendMids)) {
                            appendMids = mids[i];
                        } else {
                            appendMids = appendMids + "," + mids[i];
                        }
                    }
                }
                params.put(MIDS, appendMids);
            }
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 推送消息删除 */
    public static class PushNotifyDeleteAction {
        /**
         * Deletes push messages, building mids the same way as PushNotifyReportAction.
         */
        private static final String MIDS = "mids";
        public static final String SUBMIT = "POST";
        public static final ActionCode actionCode = ActionCode.PUSH_NOTIFY_DELETE;
        public static final String URL = getKSAPIHost() + "v3/push/delete";
        
        /**
         * The join is identical to the report builder, e.g. ("a", null, "b") gives "a,b".
         */
        public static WIKNetParams getNetParams(String... mids) {
            Map<String, Object> params = new HashMap<String, Object>();
            if (mids != null && mids.length > 0) {
                String appendMids = "";
                for (int i = 0; i < mids.length; i++) {
                    if (!TextUtils.isEmpty(mids[i])) {
                        if (TextUtils.isEmpty(appendMids)) {
                            appendMids = mids[i];
                        } else {
                            appendMids = appendMids + "," + mids[i];
                        }
                    }
                }
                params.put(MIDS, appendMids);
            }
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 广告展示上报 */
    public static final class ReportAdsAction {
        /**
         * Reports an ad impression by adsId.
         */
        public static final String ADSID = "adsId";
        public static final String SUBMIT = "POST";
        public static final ActionCode actionCode = ActionCode.REPORT_ADS;
        public static final String URL = getKSAPIHost() + "v4/report/ads";
        
        /**
         * adsId is always put.
         */
        public static WIKNetParams getNetParams(String adsId) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(ADSID, adsId);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 推送统计的上报 */
    public static final class ReportPushAction {
        /**
         * Push statistics report with a message id and a type.
         */
        public static final String MID = "mid";
        public static final String SUBMIT = "POST";
        public static final String TYPE = "type";
        public static final ActionCode actionCode = ActionCode.REPORT_PUSH;
        public static final String URL = getKSAPIHost() + "v4/report/push";
        
        /**
         * Both values are always put.
         */
        public static WIKNetParams getNetParams(String mid, String type) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(MID, mid);
            params.put(TYPE, type);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /** 分享统计的上报 */
    public static final class ReportShareAction {
        /**
         * Share statistics report with bid and type.
         */
        public static final String BID = "bid";
        public static final String SUBMIT = "POST";
        public static final String TYPE = "type";
        public static final ActionCode actionCode = ActionCode.REPORT_SHARE;
        public static final String URL = getKSAPIHost() + "v4/report/share";
        
        /**
         * Both values are always put.
         */
        public static WIKNetParams getNetParams(String bid, String type) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(BID, bid);
            params.put(TYPE, type);
            
            WIKNetParams netParam = new WIKNetParams(actionCode, URL);
            netParam.setNetParam(params);
            netParam.setSubmit(SUBMIT);
            return netParam;
        }
    }
    
    /**
     * 分享或者锁卡
     */
    public static class DeseSubmitShareCodeAction {
        /**
         * Share-code submission, map only.
         */
        public static final ActionCode actionCode = ActionCode.DESE_SUBMIT_SHARECODE;
        public static final String URL = getKSAPIHost() + "share_code";
        
        private static final String shareCodeParam = "share_code";
        private static final String deseIdParam = "dese_id";
        private static final String shareTypeParam = "share_type";
        
        /**
         * shareType and shareCode are put as ints.
         */
        public static Map<String, Object> getParams(String deseId, int shareType, int shareCode) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(deseIdParam, deseId);
            params.put(shareTypeParam, shareType);
            params.put(shareCodeParam, shareCode);
            return params;
        }
    }
    
    /**
     * 获取个人设置信息
     */
    public static class SettingsLoginUserSettingAction {
        /**
         * Holds only the code and URL, with no builder.
         */
        public static final ActionCode actionCode = ActionCode.SETTINGS_LOGINUSER_SETTING;
        public static final String URL = getKSAPIHost() + "get_setting_user_info";
        
    }
    
    /**
     * 编辑个人信息
     */
    public static class SettingsLoginUserEditAction {
        /**
         * Profile edit, map only. PROFILE_PIC is public but getParams never puts it.
         */
        public static final ActionCode actionCode = ActionCode.SETTINGS_LOGINUSER_EDIT;
        public static final String URL = getKSAPIHost() + "userInfo_setting";
        
        private static final String cityIdParam = "city_id";
        private static final String userNicknameParam = "user_nickname";
        private static final String weixinParam = "weixin";
        private static final String birthParam = "birth";
        private static final String userGenderParam = "user_gender";
        public static final String PROFILE_PIC = "profile_picture";
        
        /**
         * All five values are put even when empty, so every field is sent on each edit.
         */
        public static Map<String, Object> getParams(String nickName, String sex, String cityId, String birthDay, String weixin) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put(userNicknameParam, nickName);
            param.put(userGenderParam, sex);
            param.put(cityIdParam, cityId);
            param.put(birthParam, birthDay);
            param.put(weixinParam, weixin);
            return param;
        }
        
    }
    
    /**
     * 修改新的手机号，然后把验证码一起发过来
     */
    public static class BindingphoneSubmitAction {
        /**
         * Phone change: the old and new phone numbers, already DES-encoded by the caller, plus the
         * code.
         */
        public static final ActionCode actionCode = ActionCode.USER_BINPHONE_SUBMIT_VERIFYCODE;
        public static final String URL = getKSAPIHost() + "bindingphone_submit";
        
        private static final String phoneNumberParam = "phone_number";
        private static final String phoneNumberOldParam = "phone_number_old";
        private static final String checkCodeParam = "check_code";
        
        /**
         * All three values are always put.
         */
        public static Map<String, Object> getParams(String admitOldDESPhone, String newDESPhone, String verifyCode) {
            Map<String, Object> params = new HashMap<String, Object>();
            
            params.put(phoneNumberOldParam, admitOldDESPhone);
            params.put(phoneNumberParam, newDESPhone);
            params.put(checkCodeParam, verifyCode);
            
            return params;
        }
    }
    
    /**
     * 获取修改手机号的验证码
     */
    public static class UserBindPhoneGetVerifyCodeAction {
        /**
         * Code for the phone-binding change, sent with both the plain and the encoded number.
         */
        public static final ActionCode actionCode = ActionCode.USER_BINDPHONE_GET_VERIFYCODE;
        public static final String URL = getKSAPIHost() + "bindingphone_verifycode";
        
        private static final String phoneNumberParam = "phone_number";
        private static final String phoneNumberSecretParam = "phone_number_secret";
        
        /**
         * Both values are always put.
         */
        public static Map<String, Object> getParams(String phoneNumber, String phoneDESNumber) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(phoneNumberParam, phoneNumber);
            params.put(phoneNumberSecretParam, phoneDESNumber);
            return params;
        }
    }
    
    /**
     * 找回密码的时候也需要发送验证码
     */
    public static class ForgetPasswordGetVerifyCodeAction {
        /**
         * Forgot-password code, again sent with the plain and the encoded number.
         */
        public static final ActionCode actionCode = ActionCode.FORGETPWD_GET_VERIFYCODE;
        public static final String URL = getKSAPIHost() + "forget_password";
        
        private static final String phoneNumberParam = "phone_number";
        private static final String phoneNumberCodeParam = "phone_number_code";
        
        /**
         * Both values are always put.
         */
        public static Map<String, Object> getParams(String phone, String phoneDES) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(phoneNumberParam, phone);
            params.put(phoneNumberCodeParam, phoneDES);
            return params;
        }
    }
    
    /**
     * 提交新的密码,之前要加密
     */
    public static class ForgetPasswordSubmitVerifyCodeAction {
        /**
         * Forgot-password submission: the phone number, the encoded new password and the code.
         */
        public static final ActionCode actionCode = ActionCode.FORGETPWD_SUBMIT_VERIFYCODE;
        public static final String URL = getKSAPIHost() + "forget_update_password";
        
        private static final String phoneNumberParam = "phone_number";
        private static final String newPassword_codeParam = "new_password_code";
        private static final String checkCodeParam = "check_code";
        
        /**
         * The map holds phone_number, new_password_code and check_code; new_password_code is
         * filled from newDESPwd.
         */
        public static Map<String, Object> getParams(String phoneNumber, String newPwd, String newDESPwd, String verifyCode) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(phoneNumberParam, phoneNumber);
            params.put(newPassword_codeParam, newDESPwd);
            params.put(checkCodeParam, verifyCode);
            return params;
        }
    }
    
    /**
     * 处理更新的密码接口
     */
    public static class SettingsUpdatePasswordAction {
        /**
         * Password update sends the encoded old and new passwords.
         */
        public static final ActionCode actionCode = ActionCode.SETTINGS_UPDATE_PASSWORD;
        public static final String URL = getKSAPIHost() + "update_password";
        
        public static final String oldPassword_codeParam = "old_password_code";
        public static final String newPassword_codeParam = "new_password_code";
        
        /**
         * The map holds old_password_code from oldDESPwd and new_password_code from newDESPwd.
         */
        public static Map<String, Object> getParams(String oldPwd, String oldDESPwd, String newPwd, String newDESPwd) {
            Map<String, Object> param = new HashMap<String, Object>();
            
            param.put(oldPassword_codeParam, oldDESPwd);
            param.put(newPassword_codeParam, newDESPwd);
            return param;
        }
    }
    
    /**
     * 同步申请卡到申请历史记录的接口
     */
    public static class SyncCreditHistoryAction {
        
        /**
         * Holds only the code and URL, with no builder.
         */
        public final static ActionCode actionCode = ActionCode.SYNC_CREDIT_HISTORY;
        public final static String URL = getKSAPIHost() + "sync_credit_history";
    }

    /**
     * The POST params of the shop, sale-activity, brand and special actions below: each action's
     * PARAMS names its values in the order its callers pass them.
     */
    private static WIKNetParams postParams(ActionCode actionCode, String url, String[] names, Object... values) {
        // Builds a POST WIKNetParams by pairing names[i] with values[i]. Each action below
        // supplies its PARAMS array and the caller's varargs.
        Map<String, Object> params = new HashMap<String, Object>();
        // The loop stops at the shorter array. Surplus values are dropped, and missing trailing
        // values leave their names out: ShopSaleDetailsAction with ("s1", "p2") sends sale_id and
        // shop_id but no city_id.
        for (int i = 0; i < names.length && i < values.length; i++) {
            // null becomes "" and anything else String.valueOf, so the integer 3 becomes "3" and
            // 1.5 becomes "1.5". Every value in these maps is therefore a String.
            params.put(names[i], values[i] == null ? "" : String.valueOf(values[i]));
        }
        WIKNetParams netParam = new WIKNetParams(actionCode, url);
        netParam.setNetParam(params);
        // The method comes from WIKNetParams.SUBMIT_POST rather than a local SUBMIT literal.
        netParam.setSubmit(WIKNetParams.SUBMIT_POST);
        return netParam;
    }

    /** 商户优惠列表 (type 3: the user's favourites) */
    public static final class ShopSaleListAction {
        /**
         * Sale list. Values are matched by position to PARAMS, so a caller's order must follow the
         * array exactly; putting lat after lng still compiles but swaps the two keys.
         */
        public static final ActionCode actionCode = ActionCode.SHOPSALE_LIST;
        public static final String URL = getKSAPIHost() + "v4/shopsale/list";
        public static final String[] PARAMS = {"type", "city_id", "lat", "lng", "bank_id", "keywords", "sale_time", "shop_type", "discount_type", "radius", "page_num"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 商户优惠详情 */
    public static final class ShopSaleDetailsAction {
        /**
         * Sale detail, with values in the order sale_id, shop_id, city_id.
         */
        public static final ActionCode actionCode = ActionCode.SHOPSALE_DETAILS;
        public static final String URL = getKSAPIHost() + "v4/shopsale/details";
        public static final String[] PARAMS = {"sale_id", "shop_id", "city_id"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 收藏或取消收藏优惠 (is_collected 1 / 0) */
    public static final class ShopSaleFavoriteAction {
        /**
         * Sale favourite toggle, with values in the order sale_id, shop_id, is_collected.
         */
        public static final ActionCode actionCode = ActionCode.SHOPSALE_FAVORITE;
        public static final String URL = getKSAPIHost() + "v4/shopsale/favorite";
        public static final String[] PARAMS = {"sale_id", "shop_id", "is_collected"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 优惠是否已收藏 */
    public static final class ShopSaleFavoriteStatusAction {
        /**
         * Favourite status of a sale, with values in the order sale_id, shop_id.
         */
        public static final ActionCode actionCode = ActionCode.SHOPSALE_FAVORITE_STATUS;
        public static final String URL = getKSAPIHost() + "v4/shopsale/favorite/status";
        public static final String[] PARAMS = {"sale_id", "shop_id"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 优惠的点评列表 */
    public static final class ShopSaleCommentListAction {
        /**
         * Sale comments, with values in the order sale_id, shop_id, page_num; no page size is
         * sent.
         */
        public static final ActionCode actionCode = ActionCode.SHOPSALE_COMMENTLIST;
        public static final String URL = getKSAPIHost() + "v4/shopsale/comment/list";
        public static final String[] PARAMS = {"sale_id", "shop_id", "page_num"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 点评优惠 */
    public static final class ShopSalePublishCommentAction {
        /**
         * Sale comment, with values in the order sale_id, shop_id, comment_content,
         * shop_star_label.
         */
        public static final ActionCode actionCode = ActionCode.SHOPSALE_PUBLISH_COMMENT;
        public static final String URL = getKSAPIHost() + "v4/shopsale/comment/publish";
        public static final String[] PARAMS = {"sale_id", "shop_id", "comment_content", "shop_star_label"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 有优惠的商户列表 (type 3: the user's favourite shops) */
    public static final class ShopSaleActivityListAction {
        /**
         * Shop list, with nine positional values; unlike the sale list, there is no sale_time or
         * radius.
         */
        public static final ActionCode actionCode = ActionCode.SHOPSALEACTIVITY_LIST;
        public static final String URL = getKSAPIHost() + "v4/shop/list";
        public static final String[] PARAMS = {"type", "city_id", "lat", "lng", "bank_id", "keywords", "shop_type", "discount_type", "page_num"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 商户详情与其银行优惠 */
    public static final class ShopSaleActivityDetailsAction {
        /**
         * Shop detail, with values in the order shop_id, city_id.
         */
        public static final ActionCode actionCode = ActionCode.SHOPSALEACTIVITY_DETAILS;
        public static final String URL = getKSAPIHost() + "v4/shop/details";
        public static final String[] PARAMS = {"shop_id", "city_id"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 收藏或取消收藏商户 (is_favorite 1 / 0) */
    public static final class ShopSaleActivityFavoriteAction {
        /**
         * Shop favourite toggle, with values in the order shop_id, city_id, is_favorite.
         */
        public static final ActionCode actionCode = ActionCode.SHOPSALEACTIVITY_FAVORITE;
        public static final String URL = getKSAPIHost() + "v4/shop/favorite";
        public static final String[] PARAMS = {"shop_id", "city_id", "is_favorite"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 商户是否已收藏 */
    public static final class ShopSaleActivityFavoriteQueryAction {
        /**
         * Favourite status of a shop, with values in the order shop_id, city_id.
         */
        public static final ActionCode actionCode = ActionCode.SHOPSALEACTIVITY_FAVORITE_QUERY;
        public static final String URL = getKSAPIHost() + "v4/shop/favorite/status";
        public static final String[] PARAMS = {"shop_id", "city_id"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 商户的点评列表 */
    public static final class ShopSaleActivityCommentsListAction {
        /**
         * Shop comments, with values in the order shop_id, city_id, page_num.
         */
        public static final ActionCode actionCode = ActionCode.SHOPSALEACTIVITY_COMMENTS_LIST;
        public static final String URL = getKSAPIHost() + "v4/shop/comment/list";
        public static final String[] PARAMS = {"shop_id", "city_id", "page_num"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 点评商户 */
    public static final class ShopSaleActivityCommentsAction {
        /**
         * Shop comment, with values in the order shop_id, city_id, comment_content,
         * shop_star_label.
         */
        public static final ActionCode actionCode = ActionCode.SHOPSALEACTIVITY_COMMENTS;
        public static final String URL = getKSAPIHost() + "v4/shop/comment/publish";
        public static final String[] PARAMS = {"shop_id", "city_id", "comment_content", "shop_star_label"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 商户人气排行 */
    public static final class ShopSaleActivityRankListAction {
        /**
         * Shop rank, with values in the order city_id, page_num.
         */
        public static final ActionCode actionCode = ActionCode.SHOPSALEACTIVITY_RANK_LIST;
        public static final String URL = getKSAPIHost() + "v4/shop/rank";
        public static final String[] PARAMS = {"city_id", "page_num"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 银行活动列表 */
    public static final class SaleActivityListAction {
        /**
         * Sale activity list, with twelve positional values; keywords and radius come before
         * shop_type here, unlike in ShopSaleListAction.
         */
        public static final ActionCode actionCode = ActionCode.SALEACTIVITY_SALELIST;
        public static final String URL = getKSAPIHost() + "v4/saleactivity/list";
        public static final String[] PARAMS = {"type", "city_id", "lat", "lng", "keywords", "radius", "shop_type", "discount_type", "bank_id", "sale_time", "page_num", "page_count"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 银行活动详情 */
    public static final class SaleActivityDetailsAction {
        /**
         * Activity detail, with values in the order sale_id, city_id.
         */
        public static final ActionCode actionCode = ActionCode.SALEACTIVITY_SALEDETAILS;
        public static final String URL = getKSAPIHost() + "v4/saleactivity/details";
        public static final String[] PARAMS = {"sale_id", "city_id"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 参加活动的商户 */
    public static final class SaleActivityShopListAction {
        /**
         * Shops in an activity, with eight positional values ending in page_num, page_count.
         */
        public static final ActionCode actionCode = ActionCode.SALEACTIVITY_SHOPLIST;
        public static final String URL = getKSAPIHost() + "v4/saleactivity/shoplist";
        public static final String[] PARAMS = {"sale_id", "city_id", "lat", "lng", "keywords", "radius", "page_num", "page_count"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 优惠纠错 */
    public static final class SaleActivityReportAction {
        /**
         * Sale report, with values in the order sale_id, shop_id.
         */
        public static final ActionCode actionCode = ActionCode.SALEACTIVITY_REPORTS;
        public static final String URL = getKSAPIHost() + "v4/saleactivity/report";
        public static final String[] PARAMS = {"sale_id", "shop_id"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 推荐品牌 */
    public static final class SaleBrandRecommendAction {
        /**
         * Recommended brands, with a single city_id value; any extra values are ignored.
         */
        public static final ActionCode actionCode = ActionCode.SALEBRAND_RECOMMEND_LIST;
        public static final String URL = getKSAPIHost() + "v4/salebrand/recommend";
        public static final String[] PARAMS = {"city_id"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 品牌的门店 */
    public static final class SaleBrandShopsAction {
        /**
         * Brand shops; here city_id comes first and lat, lng come last, after page_num.
         */
        public static final ActionCode actionCode = ActionCode.SALEBRAND_SHOP_LIST;
        public static final String URL = getKSAPIHost() + "v4/salebrand/shoplist";
        public static final String[] PARAMS = {"city_id", "brand_id", "page_num", "lat", "lng"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 品牌的银行活动 */
    public static final class SaleBrandSaleActivityListAction {
        /**
         * Brand activities, with values in the order city_id, brand_id.
         */
        public static final ActionCode actionCode = ActionCode.SALEBRAND_SALEACTIVITY_LIST;
        public static final String URL = getKSAPIHost() + "v4/salebrand/salelist";
        public static final String[] PARAMS = {"city_id", "brand_id"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 推荐专题 */
    public static final class SaleSpecialRecommendListAction {
        /**
         * Recommended specials, with a single city_id value.
         */
        public static final ActionCode actionCode = ActionCode.SALE_SPECIAL_RECOMMEND_LIST;
        public static final String URL = getKSAPIHost() + "v4/salespecial/recommend";
        public static final String[] PARAMS = {"city_id"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 专题搜索 (keyword search of the specials, answered in the older list shape) */
    public static final class SaleSpecialSearchListAction {
        /**
         * Reuses SALE_SPECIAL_LIST, the code of SaleSpecialListAction, while posting different
         * keys to a different URL.
         */
        public static final ActionCode actionCode = ActionCode.SALE_SPECIAL_LIST;
        public static final String URL = getKSAPIHost() + "v4/salespecial/list";
        public static final String[] PARAMS = {"city_id", "type", "keywords", "page_num"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 专题详情 */
    public static final class SaleSpecialDetailsAction {
        /**
         * Special detail, with values in the order city_id, special_id.
         */
        public static final ActionCode actionCode = ActionCode.SALE_SPECIAL_DETAILS;
        public static final String URL = getKSAPIHost() + "v4/salespecial/details";
        public static final String[] PARAMS = {"city_id", "special_id"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 搜索活动与专题 */
    public static final class SaleSearchActivityAndSpecialListAction {
        /**
         * Search, with values in the order type, city_id, keywords, shop_type, discount_type,
         * bank_id; no paging key is sent.
         */
        public static final ActionCode actionCode = ActionCode.SALE_SEARCH_ACTIVITY_AND_SPECIAL_LIST;
        public static final String URL = getKSAPIHost() + "v4/salesearch/list";
        public static final String[] PARAMS = {"type", "city_id", "keywords", "shop_type", "discount_type", "bank_id"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 贷款申请记录列表 */
    public static final class LoanApplyListAction {
        /**
         * Loan application list, with values in the order page_num, page_count.
         */
        public static final ActionCode actionCode = ActionCode.LOAN_APPLY_LIST;
        public static final String URL = getKSAPIHost() + "v4/loan/apply/list";
        public static final String[] PARAMS = {"page_num", "page_count"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 贷款申请详情 (个人) */
    public static final class LoanApplyDetailsAction {
        /**
         * Personal loan application detail, sending only apply_id.
         */
        public static final ActionCode actionCode = ActionCode.LOAN_APPLY_DETAILS;
        public static final String URL = getKSAPIHost() + "v4/loan/apply/details";
        public static final String[] PARAMS = {"apply_id"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 贷款申请详情 (企业) */
    public static final class LoanCompanyApplyDetailsAction {
        /**
         * Company loan application detail, with the same single apply_id value.
         */
        public static final ActionCode actionCode = ActionCode.LOAN_COMPANY_APPLY_DETAILS;
        public static final String URL = getKSAPIHost() + "v4/loan/apply/company_details";
        public static final String[] PARAMS = {"apply_id"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 贷款申请已推送的产品列表 */
    public static final class LoanApplyDetailsPushedListAction {
        /**
         * Pushed products, with values in the order apply_id, product_type, page_num, page_count.
         */
        public static final ActionCode actionCode = ActionCode.LOAN_APPLYDETAILS_PUSHED_LIST;
        public static final String URL = getKSAPIHost() + "v4/loan/apply/pushed_list";
        public static final String[] PARAMS = {"apply_id", "product_type", "page_num", "page_count"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 信用卡邮箱账单列表 (cardId is read back from the params by the caller) */
    public static final class CreditBillingEmailBillListAction {
        /**
         * Email bill list, with values in the order cardId, page_num.
         */
        public static final ActionCode actionCode = ActionCode.CREDIT_BILLING_EMAIL_BILLLIST;
        public static final String URL = getKSAPIHost() + "v4/credit/billing/email/bill_list";
        public static final String[] PARAMS = {"cardId", "page_num"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 信用卡邮箱账单消费明细 (billId is read back from the params by the caller) */
    public static final class CreditBillingEmailConsumerDetailsAction {
        /**
         * Bill spending details, with values in the order billId, page_num.
         */
        public static final ActionCode actionCode = ActionCode.CREDIT_BILLING_EMAIL_CONSUMERDETAILS;
        public static final String URL = getKSAPIHost() + "v4/credit/billing/email/consumer_details";
        public static final String[] PARAMS = {"billId", "page_num"};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }

    /** 用户填表助手资料 */
    public static final class UserFormAssistantAction {
        public static final ActionCode actionCode = ActionCode.USER_FORM_ASSISTANT;
        public static final String URL = getKSAPIHost() + "v4/user/form_assistant";
        /**
         * Empty PARAMS means the loop never runs: any values passed are ignored, and an empty map
         * is posted.
         */
        public static final String[] PARAMS = {};

        public static WIKNetParams getNetParams(Object... values) {
            return postParams(actionCode, URL, PARAMS, values);
        }
    }
}
