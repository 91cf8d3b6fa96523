/*
 * Exposes app, user, location and device data to pages shown in a WIKWebView, and carries out page
 * requests such as sharing, image preview, navigation-bar changes and analytics events. Methods
 * marked @JavascriptInterface are the entry points that page script calls, and most of them first
 * log the call and report it through notifyEvent. Replies are asynchronous: a JsResponse.Builder
 * is filled, sendMessage stamps the method name on it and serializes it, and sendToJs posts a
 * msgToJS(...) script load onto the UI thread. The plain getters are called internally, mainly by
 * getInfo, and getLocation blocks its caller until a location result or error arrives.
 */
package com.beltetec.kashen.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.ImageBrowserEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.location.LocationErrorCode;
import com.beltetec.kashen.location.LocationListener;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.DeviceManager;
import com.beltetec.kashen.model.HardwareInfoManager;
import com.beltetec.kashen.model.ShareManager;
import com.beltetec.kashen.model.ThirdPartManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * WebView JS交互对象。H5通过获取此对象来访问(调用)该对象的方法。
 */
public class JsBridge {
    private static final String JS_VERSION = "2.2";
    private String TAG = "JsBridge";

    /**
     * Target of every script load and share setter, and the source of the context used for
     * UI-thread posting.
     */
    private WIKWebView webView;
    /**
     * Captured once at construction; previewImgs opens the preview only when this is a
     * BaseActivity, and share uses it to open the login page.
     */
    private Context context;
    /**
     * Volatile because the location callbacks write it while getLocation's waiting thread reads
     * it; null means no location request is in flight.
     */
    private volatile LocationListener locationListener;

    public JsBridge(WIKWebView webView) {
        this.webView = webView;
        context = webView.getContext();
    }

    /**
     * 将消息发送到JS层
     * @param msg
     */
    private void sendToJs(final String msg) {
        // Only an Activity context can post to its UI thread here; with any other context the
        // message is dropped without notice.
        if (webView.getContext() == null) {
            return;
        }
        if (webView.getContext() instanceof Activity) {
            ((Activity) webView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debugWithTag(TAG, "msgToJs, length = " + msg.length());
                    // 转义后放入JS单引号字符串
                    String escapedMsg = msg.replace("\\", "\\\\").replace("'", "\\'");
                    // The escaping above doubles backslashes before escaping apostrophes, so the
                    // added escapes are not doubled again: a'b\c becomes a\'b\\c, which the
                    // single-quoted JS literal reads back as a'b\c.
                    webView.loadUrl("javascript:msgToJS('" + escapedMsg + "');");
                }
            });
        }
    }

    /**
     * 上报JS交互统计数据
     * @param method
     * @param params
     */
    private void notifyEvent(final String method, final String params) {
        LogUtils.infoWithTagAlt(TAG, "onJsBridgeEvent method = " + method
                + " ,params = " + params);
        // Bridge calls arrive on a background thread and WebView.getUrl belongs on the UI thread,
        // so the analytics report is posted there together with the method name and raw params.
        if (webView != null) {
            ((Activity) webView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnalyticsManager.getInstance().onJsBridgeEvent(webView.getContext(), webView.getUrl(), method, params);
                }
            });
        }
    }

    /**
     * 发送消息到JS层,统一JSON格式
     * @param method
     * @param builder
     */
    private synchronized void sendMessage(String method, JsResponse.Builder builder) {
        // A null builder sends nothing.
        if (builder == null) {
            return;
        }
        // Writes the method name into the payload so the page can tell replies apart. Because the
        // method is synchronized, concurrent callers cannot interleave their builder updates and
        // dispatches.
        builder.method(method);
        String msg = builder.toJson();
        LogUtils.infoWithTagAlt(TAG, "sendMessage() method = " + method);
        this.sendToJs(msg);
    }

    /**
    * 获取程序版本号
    *
    */
    public static String getVersion() {
        // Returned as-is in the version field of getInfo.
        return "2.2";
    }

    /**
     * 获取OS
     * 1 => Android
     */
    public String getOs() {
        // Fixed platform code that getInfo sends as os.
        return "1";
    }

    /**
     * 获取登录用户ID
     * @return
     */
    public String getUserId() {
        return LoginUserDbUtils.getInstance().getUserId();
    }

    /**
     * 获取登录用户手机号
     * @return
     */
    public String getPhone() {
        // Returns null, never an empty string, when there is no login record or the stored number
        // is empty.
        if (LoginUserDbUtils.getInstance().getLoginUserInfo() == null
                || TextUtils.isEmpty(LoginUserDbUtils.getInstance().getPhoneNumber())) {
            return null;
        }
        return LoginUserDbUtils.getInstance().getPhoneNumber();
    }

    /**
     * 获取设备型号
     */
    public String getDevice() {
        String deviceInfo = HardwareInfoManager.Companion.getLazyInstance().getPhoneModel();
        // An empty model string is turned into null so that every getter reports "no value" the
        // same way.
        return TextUtils.isEmpty(deviceInfo) ? null : deviceInfo;
    }

    /**
     * 获取deviceId
     */
    public String getDeviceId() {
        return DeviceManager.getInstance().getDeviceId(WIKApplication.getInstance());
    }

    /**
     * 获取登录用户token
     * @return
     */
    public String getToken() {
        if (LoginUserDbUtils.getInstance().getLoginUserInfo() == null
                || TextUtils.isEmpty(LoginUserDbUtils.getInstance().getLoginUserInfo().getToken())) {
            return null;
        }
        return LoginUserDbUtils.getInstance().getLoginUserInfo().getToken();
    }

    /**
     * 获取用户渠道
     * @return
     */
    public String getChannel() {
        return WIKApplication.getInstance().getChannel();
    }

    /**
     * 获取用户所在cityId
     * @return
     */
    public String getCityId() {
        // Read from the user-selected city, not from a fresh location fix; null when no city is
        // selected.
        CityEntity selectedCity = LocationManager.getInstance().getSelectedCity();
        if (selectedCity == null) {
            return null;
        } else {
            return selectedCity.getCityId();
        }
    }

    /**
     * 获取用户所在城市名称
     * @return
     */
    public String getCityName() {
        CityEntity selectedCity = LocationManager.getInstance().getSelectedCity();
        if (selectedCity == null || TextUtils.isEmpty(selectedCity.getCityName())) {
            return null;
        } else {
            return selectedCity.getCityName();
        }
    }

    /**
     * 获取用户的纬度坐标
     * @return
     */
    public String getLatitude() {
        CityEntity selectedCity = LocationManager.getInstance().getSelectedCity();
        if (selectedCity == null) {
            return null;
        } else {
            // Formatted with Double.toString, so 31.23 becomes "31.23".
            return Double.toString(selectedCity.getLatitude());
        }
    }

    /**
     * 获取用户的经度坐标
     * @return
     */
    public String getLongitude() {
        CityEntity selectedCity = LocationManager.getInstance().getSelectedCity();
        if (selectedCity == null) {
            return null;
        } else {
            return Double.toString(selectedCity.getLongitude());
        }
    }

    public String getJsVersion() {
        return "2.2";
    }

    public void notifyLoginStatus(boolean isLogin) {
        LogUtils.infoWithTagAlt(TAG, "onLoginStatusChanged（）");
        // Pushes an unrequested message under the method getAPPInfo with the key loginStatus, so
        // the page learns of login changes. For example, a logout produces status 1, msg
        // "Succeed!", flag "0", key "loginStatus", value "0".
        JsResponse.Builder builder = new JsResponse.Builder();
        builder.success();
        builder.msg("Succeed!");
        builder.flag("0");
        builder.key("loginStatus");
        builder.value(isLogin ? "1" : "0");
        this.sendMessage("getAPPInfo", builder);
    }

    /**
     * 获取BBS ID
     */
    public String getBbsId() {
        // Null when no one is logged in or when the stored BBS uid is empty.
        if (LoginUserDbUtils.getInstance().getLoginUserInfo() == null || TextUtils.isEmpty(LoginUserDbUtils.getInstance().getBbsUid())) {
            return null;
        }
        return LoginUserDbUtils.getInstance().getBbsUid();
    }

    /**
     * 获取APPKey
     */
    public String getAppKey() {
        if (TextUtils.isEmpty(WIKApplication.getInstance().getAppKey())) {
            return null;
        } else {
            return WIKApplication.getInstance().getAppKey();
        }
    }

    /**
     * 获取用户经验值
     */
    public String getUserExp() {
        if (LoginUserDbUtils.getInstance().getLoginUserInfo() == null
                || LoginUserDbUtils.getInstance().getLoginUserInfo().getUserInfo() == null) {
            return null;
        }
        // The integer experience value is sent as a string, for example 120 becomes "120". The
        // result is null when either the login record or its user info is missing.
        return Integer.toString(LoginUserDbUtils.getInstance().getLoginUserInfo().getUserInfo().getUserExp());
    }

    /**
     * 获取用户积分
     */
    public String getUserIntegral() {
        if (LoginUserDbUtils.getInstance().getLoginUserInfo() == null
                || LoginUserDbUtils.getInstance().getLoginUserInfo().getUserInfo() == null) {
            return null;
        }
        return Integer.toString(LoginUserDbUtils.getInstance().getLoginUserInfo().getUserInfo().getUserIntegral());
    }

    /**
     * 判断用户是否登录 1：已登录，0：未登录
     */
    public String getLoginStatus() {
        // Reports the state as the strings "1" and "0" rather than a boolean, which matches the
        // loginStatus field in getInfo.
        if (LoginUserDbUtils.getInstance().isLoggedIn()) {
            return "1";
        } else {
            return "0";
        }
    }

    public String getUserName() {
        if (LoginUserDbUtils.getInstance().getLoginUserInfo() == null || TextUtils.isEmpty(LoginUserDbUtils.getInstance().getUserName())) {
            return null;
        }
        return LoginUserDbUtils.getInstance().getUserName();
    }

    public String getUserAvatar() {
        if (LoginUserDbUtils.getInstance().getLoginUserInfo() == null || TextUtils.isEmpty(LoginUserDbUtils.getInstance().getUserPortrait())) {
            return null;
        }
        return LoginUserDbUtils.getInstance().getUserPortrait();
    }

    /**
     * 获取用户头像
     */
    public String getFace() {
        // Reads the same portrait source as getUserAvatar; getInfo publishes it under the key
        // face.
        if (LoginUserDbUtils.getInstance().getLoginUserInfo() == null || TextUtils.isEmpty(LoginUserDbUtils.getInstance().getUserPortrait())) {
            return null;
        }
        return LoginUserDbUtils.getInstance().getUserPortrait();
    }

    /**
     * 获取用户所在地精确位置
     */
    public String getLocation() {
        // This buffer is shared with the listener callback, and a non-empty buffer is the signal
        // that a result has arrived.
        final StringBuffer locationJsonStr = new StringBuffer();
        // If a listener already exists, this call starts nothing and its own buffer stays empty,
        // so it returns "" once that listener clears the field.
        if (locationListener == null) {
            locationListener = new LocationListener() {
                @Override
                public void onLocation(LocationEntity locEntity) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("cityId", locEntity.getCityCode());
                    map.put("cityName", locEntity.getCityName());
                    map.put("district", locEntity.getCityDistrict());
                    map.put("addr", locEntity.getAddrStr());
                    map.put("lat", Double.toString(locEntity.getLat()));
                    map.put("lng", Double.toString(locEntity.getLng()));
                    map.put("locTime", locEntity.getLocTime());
                    // Every value is stored as a string; for example, lat 31.2 is stored as
                    // "31.2".
                    JSONObject data = new JSONObject(map);
                    locationJsonStr.append(NBSJSONObjectInstrumentation.toString(data));
                    // Unregistering and clearing the field inside the callback ends the wait loop
                    // and lets the next call start a new request.
                    LocationManager.getInstance().unRegisterLocationListener(this);
                    locationListener = null;
                }

                @Override
                public void onError(LocationErrorCode errCode) {
                    // An error clears the listener without writing to the buffer, so the waiting
                    // caller returns an empty string.
                    LocationManager.getInstance().unRegisterLocationListener(this);
                    locationListener = null;
                }
            };
            LocationManager.getInstance().registerLocationListener(locationListener);
            LocationManager.getInstance().startLocation();
        }
        // Polls every 100 ms. The loop exits on a non-empty buffer, on a cleared listener or on an
        // interrupt, and it has no time bound of its own.
        while (locationJsonStr.length() <= 0 && locationListener != null) {// 等待定位结果或定位失败
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                LogUtils.errorWithTag(TAG, e.getLocalizedMessage());
                // Restores the interrupt flag for code higher up the stack, then returns whatever
                // the buffer holds, which is empty if nothing has arrived.
                Thread.currentThread().interrupt();
                break;
            }
        }

        return locationJsonStr.toString();
    }

    /**
     * 释放定位监听器
     */
    public void releaseLocationListener() {
        // Clearing the field also releases any thread waiting in getLocation; that thread then
        // returns an empty string unless a result was already written.
        if (locationListener != null) {
            LocationManager.getInstance().unRegisterLocationListener(locationListener);
            locationListener = null;
        }
    }

    /**
     * 获取用户所有信息。
     *
     * <p>字段名：返回值类型说明</p>
     * <br>userId：String用于标识用户的ID
     * <br>phone: String用户的手机号
     * <br>os: String系统类型。1 => Android
     * <br>deviceId: String设备ID
     * <br>version: String版本号
     * <br>channel: String应用下载渠道
     * <br>token: String用户登录凭证
     * <br>cityId: String用户所在地的城市ID。
     * <br>cityName: String用户所在地的城市名称
     * <br>latitude: String用户所在地纬度
     * <br>longitude: String用户的经度坐标
     * <br>jsversion: String JS版本号
     * <br>bbsId: String BBS ID
     * <br>face: String 用户头像
     * <br>device: String 设备型号
     * <br>loginStatus: String 用户是否登录 1：已登录，0：未登录
     * <br>smId: String
     * <p>userId、phone、deviceId、token、bbsId、smId只给本应用的页面，其他页面得到空值。</p>
     */
    @JavascriptInterface
    public void getInfo() {
        LogUtils.infoWithTagAlt(TAG, "getInfo() ");
        // Reported with an empty params string because getInfo takes no arguments.
        this.notifyEvent("getInfo", "");
        // 结果封装
        boolean ownPage = webView.isOwnPage();
        // userId, phone, deviceId, token, bbsId and smId are filled only when webView.isOwnPage()
        // is true; other pages get null for these keys. The city, device, face and login-status
        // fields go to every page.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", ownPage ? getUserId() : null);
        map.put("phone", ownPage ? getPhone() : null);
        map.put("os", getOs());
        map.put("version", getVersion());
        map.put("deviceId", ownPage ? getDeviceId() : null);
        map.put("channel", getChannel());
        map.put("token", ownPage ? getToken() : null);
        map.put("cityId", getCityId());
        map.put("cityName", getCityName());
        map.put("latitude", getLatitude());
        map.put("longitude", getLongitude());
        map.put("jsversion", getJsVersion());
        map.put("bbsId", ownPage ? getBbsId() : null);
        map.put("face", getFace());
        map.put("device", getDevice());
        map.put("loginStatus",getLoginStatus());
        map.put("smId", ownPage ? getSmId() : null);

        // The reply uses "getInfo" as both its key and its method, and the whole map becomes the
        // value field.
        JsResponse.Builder builder = new JsResponse.Builder();
        builder.success();
        builder.msg("查询成功");
        builder.key("getInfo");
        builder.value(map);
        this.sendMessage("getInfo", builder);
        // Logs only the key names, so no user values reach the log at this point.
        LogUtils.infoWithTagAlt(TAG, "getInfo() keys = " + map.keySet());
    }

    /**
     * 获取应用信息
     * @param params 查询参数
     */
    @JavascriptInterface
    public void getAPPInfo(String params) {
    	LogUtils.infoWithTagAlt(TAG, "getAPPInfo params=" + params);
        this.notifyEvent("getAPPInfo",params);
        getAPPInfo(params, "0");
    }

    @JavascriptInterface
    @Deprecated
    public void getAPPInfo(String params,String v2) {
    }

    /**
     * 获取网页的标题，描述，图片，分享平台，url
     * @param info 格式如下：{"wtitle":"网页标题","wdesc":"网页描述","wimg":"分享时用到的图片 url","wplatform":"分享平台","wurl":"目标连接"}
     */
    @JavascriptInterface
    public void getMetaInfo(String info) {
        LogUtils.infoWithTagAlt(TAG, "getMetaInfo info=" + info);
        // When safeCreateJsonObject returns null, nothing on the webView is changed.
        JSONObject jsonObject = AppUtils.safeCreateJsonObject(info);
        if(jsonObject == null){
            return;
        }
        // Each key is handled on its own. A key that is present overwrites that share field on the
        // webView, even with "", while absent keys leave earlier values in place.
        if (jsonObject.has("wtitle")) {
            LogUtils.infoWithTagAlt(TAG, "getMetaInfo wtitle=" + jsonObject.optString("wtitle", ""));
            webView.setShareTitle(jsonObject.optString("wtitle", ""));
        }
        if (jsonObject.has("wdesc")) {
        	LogUtils.infoWithTagAlt(TAG, "getMetaInfo wdesc=" + jsonObject.optString("wdesc", ""));
            webView.setShareDesc(jsonObject.optString("wdesc", ""));
        }
        if (jsonObject.has("wimg")) {
            LogUtils.infoWithTagAlt(TAG, "getMetaInfo wimg=" + jsonObject.optString("wimg", ""));
            webView.setShareImg(jsonObject.optString("wimg", ""));
        }
        if (jsonObject.has("wplatform")) {
            LogUtils.infoWithTagAlt(TAG, "getMetaInfo wplatform=" + jsonObject.optString("wplatform", ""));
            webView.setsharePlatform(jsonObject.optString("wplatform", ""));
        }
        if (jsonObject.has("wurl")) {
            LogUtils.infoWithTagAlt(TAG, "getMetaInfo wurl=" + jsonObject.optString("wurl", ""));
            webView.setShareTargetUrl(jsonObject.optString("wurl", ""));
        }
    }

    /**
     * 关闭WebView并返回上一页
     */
    @JavascriptInterface
    public void closePage() {
        LogUtils.infoWithTagAlt(TAG, "closePage()");
        this.notifyEvent("closePage", "");
        // The page gets no reply here; closing is left entirely to the webView.
        webView.closeActivity();
    }

    /**
     * 预览图片.
     *
     * @param urls       图片的url
     * @param currentPos 点击预览位置
     */
    @JavascriptInterface
    public void previewImgs(String currentPos, String[] urls) {
        LogUtils.infoWithTagAlt(TAG, "previewImgs imgUrls = " + urls + "," + "currentPos = " + currentPos);
        this.notifyEvent("previewImgs", currentPos + "," + urls);
        int position = AppUtils.formatStringToInteger(currentPos, 0);
        // First bounds check, against the raw array before empty entries are removed.
        if (urls == null || position < 0 || position >= urls.length)// 预览图片list为空或index不在有效范围时，不处理
            return;

        ImageBrowserEntity entity = new ImageBrowserEntity();
        for (String item: urls
             ) {
            // Empty URLs are skipped, so list indices can shift relative to the array the page
            // sent.
            if(TextUtils.isEmpty(item)){
                continue;
            }
            ImageEntity imgEntity = new ImageEntity();
            imgEntity.setImageUrl(item);
            entity.getImageList().add(imgEntity);
        }

        // Re-checks against the filtered list. For example, urls ["", "a.jpg"] with position 1
        // passes the first check (length 2), but the filtered list holds one image, so nothing
        // opens.
        if(entity.getImageList() == null || position < 0 || position >= entity.getImageList().size()){
            return;
        }
        entity.setCurrentPosition(position);
        entity.setShowType(ImageBrowserEntity.ImageBrowserType.BBS);

        // The preview opens only when the construction-time context is a BaseActivity; otherwise
        // the call ends silently.
        if (context instanceof BaseActivity) {
            IntentNavigator.openImagesPreviewPage((BaseActivity) context, entity);
        }
    }

    /**
     * BBS发贴闭环
     * @param fid	板块id
     * @param tid	帖子id
     * @param pid	回复id
     * @param authorInfo	被回复的人
     */
    @JavascriptInterface
    public void bbsPost(String fid, String tid, String pid, String authorInfo) {
        LogUtils.infoWithTagAlt(TAG, "bbsPost fid= " + fid + " ,tid = " + tid
                + " ,pid = " + pid + " ,authorInfo = " + authorInfo);
        // Only logs and reports the call; no other action is taken here.
        this.notifyEvent("bbsPost", fid + "," +tid + "," +pid + "," +authorInfo);
    }

    /**
     * BBS举报闭环
     * @param fid	板块id
     * @param tid	帖子id
     * @param pid	回复id
     */
    @JavascriptInterface
    public void bbsReport(String fid, String tid, String pid) {
        LogUtils.infoWithTagAlt(TAG, "bbsReport fid= " + fid + " ,tid = " + tid
                + " ,pid = " + pid);
        // Like bbsPost, this only records the ids.
        this.notifyEvent("bbsReport", fid + "," +tid + "," +pid);
    }

    /**
     * BBS举报或发帖闭环
     * @param fid	板块id
     * @param tid	帖子id
     * @param pid	回复id
     * @param authorInfo	被回复的人
     */
    @JavascriptInterface
    public void bbsReportOrPost(String fid, String tid, String pid, String authorInfo) {
        LogUtils.infoWithTagAlt(TAG, "bbsReportOrPost fid= " + fid + " ,tid = " + tid
                + " ,pid = " + pid + " ,authorInfo = " + authorInfo);
        this.notifyEvent("bbsReportOrPost", fid + "," +tid + "," +pid + "," +authorInfo);
    }

    /**
     * 统计帖子跳转到的页数
     * @param pageNum
     * @param totalPage
     */
    @JavascriptInterface
    public void bbsThreadPageJump(int pageNum, int totalPage) {
        LogUtils.infoWithTagAlt(TAG, "bbsThreadPageJump pageNum = " + pageNum
                + "," + "pageCount = " + totalPage);
        // The two page numbers are joined with a comma as the event params, for example "3,10".
        this.notifyEvent("bbsThreadPageJump", pageNum + "," +totalPage);
    }

    /**
     * 设置导航条标题
     * @param title	导航条标题
     */
    @JavascriptInterface
    public void setNavBarTitle(final String title) {
        LogUtils.infoWithTagAlt(TAG, "setNavBarTitle title= " + title);
        this.notifyEvent("setNavBarTitle", title);
        // The title is applied on the UI thread, and a null or empty title becomes "".
        if (webView != null) {
            ((Activity) webView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	webView.setNavBarTitle(!TextUtils.isEmpty(title) ? title : "");
                }
            });
        }
    }

    /**
     * 设置导航条显示与隐藏
     * @param hiddenType	"1" 或 "2"，其他值不处理
     */
    @JavascriptInterface
    public void setHideNavBar(String hiddenType) {
        LogUtils.infoWithTagAlt(TAG, "setHideNavBar tag = " + hiddenType);
        this.notifyEvent("setHideNavBar", hiddenType);
        // "1" calls notifyPageBack and "2" calls refreshPage; any other value, or an empty one, is
        // only logged and reported.
        if (!TextUtils.isEmpty(hiddenType)) {
            if (hiddenType.equals("1")) {
                webView.notifyPageBack();
            } else if (hiddenType.equals("2")) {
                webView.refreshPage();
            }
        }
    }

    /**
     * 设置页面分享信息
     * @param title
     * @param desc
     * @param imgUrl
     * @param targetUrl
     * @param extend  扩展信息 {"platform":"...","mediaType":"...","wxAppid":"...","wxAppPath":"...","musicWebUrl":"...","imgThumb":"..."}，platform字段 1:'sina' 2:'weixin' 3:'weixin_circle'
     */
    @JavascriptInterface
    public void displayShare(String title, String desc,
                             String imgUrl, String targetUrl, String extend) {
        LogUtils.infoWithTagAlt(TAG, "displayShare title= "
                + title + " ,desc = " + desc + " ,imgUrl = " + imgUrl
                + " ,targetUrl = " + targetUrl + " ,extend = "
                + extend);
        this.notifyEvent("displayShare", title + "," +desc + "," +imgUrl + "," +targetUrl + "," +extend);
        // With a missing or unparsable extend, all six extended fields stay "", and the setters
        // below still overwrite the webView's values with those empty strings.
        JSONObject extendJson = AppUtils.safeCreateJsonObject(extend);
        String platform = "";
        String mediaType = "";
        String wxAppid = "";
        String wxAppPath = "";
        String musicWebUrl = "";
        String imgThumb = "";

        if (extendJson != null) {
            platform = extendJson.optString("platform", "");
            mediaType = extendJson.optString("mediaType", "");
            wxAppid = extendJson.optString("wxAppid", "");
            wxAppPath = extendJson.optString("wxAppPath", "");
            musicWebUrl = extendJson.optString("musicWebUrl", "");
            imgThumb = extendJson.optString("imgThumb", "");
        }

        // These calls only store share data on the webView for a later share; nothing is sent back
        // to the page.
        webView.setJsShareTitle(title);
        webView.setJsShareDesc(desc);
        webView.setJsShareImg(imgUrl);
        webView.setJsSharePlatform(platform);
        webView.setJsShareTargetUrl(targetUrl);
        webView.setJsSharePlatForm(platform);
        webView.setJsShareMediaType(mediaType);
        webView.setJsShareWXAppid(wxAppid);
        webView.setJsShareWXAppPath(wxAppPath);
        webView.setJsShareMusicWebUrl(musicWebUrl);
        webView.setJsShareImgThumb(imgThumb);

        if (webView != null) {
            ((Activity) webView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted to the UI thread because it changes the view.
                    webView.setRefreshEnabled(true);
                }
            });
        }
    }

    /**
     * 分享
     * @param title	分享标题
     * @param desc	分享摘要
     * @param imgUrl 图片链接
     * @param url 链接地址
     * @param extend  扩展信息 {"platform":"...","mediaType":"...","wxAppid":"...","wxAppPath":"...","musicWebUrl":"...","imgThumb":"..."}，platform字段 1:'sina' 2:'weixin' 3:'weixin_circle'
     */
    @JavascriptInterface
    public void share(String title, String desc,
                      String imgUrl, String url, String extend) {
        LogUtils.infoWithTagAlt(TAG, "share title= "
                + title + " ,desc = " + desc + " ,imgUrl = " + imgUrl
                + " ,targetUrl = " + url + " ,extend = "
                + extend);
        this.notifyEvent("share", title + "," +desc + "," +imgUrl + "," +url + "," +extend);
        JSONObject extendJson = AppUtils.safeCreateJsonObject(extend);
        String platform = "";
        String mediaType = "";
        String wxAppid = "";
        String wxAppPath = "";
        String musicWebUrl = "";
        String imgThumb = "";


        if (extendJson != null) {
            platform = extendJson.optString("platform", "");
            mediaType = extendJson.optString("mediaType", "");
            wxAppid = extendJson.optString("wxAppid", "");
            wxAppPath = extendJson.optString("wxAppPath", "");
            musicWebUrl = extendJson.optString("musicWebUrl", "");
            imgThumb = extendJson.optString("imgThumb", "");
        }

        // Login is checked after parsing but before sharing. A logged-out user is sent to the
        // login page, the request is dropped, and the page gets no reply.
        if(!LoginUserDbUtils.getInstance().isLoggedIn()){
            IntentNavigator.openUserLoginPage(context, null);
            return;
        }
        // The callbacks turn the share outcome into a "share" message to the page.
        webView.share(title, desc, imgUrl, url, platform, mediaType, wxAppid, wxAppPath, musicWebUrl, imgThumb,new ShareManager.ShareCallback() {
            @Override
            public void onError(ShareManager.SharePlatform platform, Throwable e) {
                JsResponse.Builder builder = new JsResponse.Builder();
                builder.failed();
                builder.key("share");
                // Uses the exception's message, or a fixed failure text when no exception was
                // given.
                builder.msg((e != null) ? e.getLocalizedMessage() : "分享失败");
                // Maps the platform to the codes "1", "2" and "3". Any other platform leaves value
                // unset, so the message has no value field.
                switch (platform) {
                    case SINA:
                        builder.value(JsResponse.PLATFORM_SINA);
                        break;
                    case WEIXIN:
                        builder.value(JsResponse.PLATFORM_WEIXIN);
                        break;
                    case WEIXIN_CIRCLE:
                        builder.value(JsResponse.PLATFORM_WEIXIN_CIRCLE);
                        break;
                    default:
                        break;
                }
                // Sent with status 0 because failed() was called above.
                sendMessage("share", builder);
            }

            @Override
            public void onCancel(ShareManager.SharePlatform platform) {

            }

            @Override
            public void onResult(ShareManager.SharePlatform platform) {
                JsResponse.Builder builder = new JsResponse.Builder();
                // Sent with status 1 and the same platform code mapping as the error path.
                builder.success();
                builder.key("share");
                builder.msg("分享成功");
                switch (platform) {
                    case SINA:
                        builder.value(JsResponse.PLATFORM_SINA);
                        break;
                    case WEIXIN:
                        builder.value(JsResponse.PLATFORM_WEIXIN);
                        break;
                    case WEIXIN_CIRCLE:
                        builder.value(JsResponse.PLATFORM_WEIXIN_CIRCLE);
                        break;
                    default:
                        break;
                }
                sendMessage("share", builder);
            }
        });
    }

    public String getSmId() {
        // Null when the third-party device id is empty.
        if (TextUtils.isEmpty(ThirdPartManager.Companion.getLazyInstance().getDeviceId())) {
            return null;
        } else {
            return ThirdPartManager.Companion.getLazyInstance().getDeviceId();
        }
    }

    /**
     * 埋点统计(上报友盟、神策、 自定义事件)
     * @param url js页面的url
     * @param eventId
     * @param eventValueJsonStr json string
     * @param extend 扩展信息 {"platform":"umeng|aliyun|report"}，platform为空时上报友盟
     */
    @JavascriptInterface
    public void onJsTraceEvent(String url, String eventId, String eventValueJsonStr, String extend) {
        LogUtils.infoWithTagAlt(TAG, "onJsTraceEvent url= "
                + url + " ,eventId = " + eventId + " ,eventValueJsonStr = "
                + eventValueJsonStr + " ,extend = " + extend);
        this.notifyEvent("onJsTraceEvent", url + "," +eventId + "," +eventValueJsonStr + "," +extend);
        JsResponse.Builder builder = new JsResponse.Builder();
        // An empty eventId gets a failure reply and nothing is tracked.
        if (TextUtils.isEmpty(eventId)) {
            LogUtils.warnWithTag(TAG, "onJsTraceEvent() failed, eventId is empty");
            builder.failed();
            builder.msg("eventId不能为空");
            sendMessage("onJsTraceEvent", builder);
            return;
        }

        JSONObject eventValueJson = AppUtils.safeCreateJsonObject(eventValueJsonStr);
        JSONObject extendJson = AppUtils.safeCreateJsonObject(extend);
        // An invalid event JSON also fails with a reply. An invalid or missing extend does not
        // fail; it only selects the default platform.
        if (eventValueJson == null) {
            LogUtils.warnWithTag(TAG, "onJsTraceEvent() failed, eventValueJsonStr" +
                    " is invalid[" + eventValueJsonStr + "]");
            builder.failed();
            builder.msg("eventValueJsonStr is invalid[" + eventValueJsonStr + "]");
            sendMessage("onJsTraceEvent", builder);
            return;
        }

        String platformStr = null;
        if(extendJson != null){
            platformStr = extendJson.optString("platform", "");
        }
        // Routing: with an empty platform, the event goes to the Umeng tracker only. Otherwise
        // each of umeng, aliyun and report is matched case-insensitively by substring, so
        // "UMENG|report" goes to the Umeng and report trackers and skips trackSensorsEvent.
        boolean isUmeng = TextUtils.isEmpty(platformStr) ? true : platformStr.toLowerCase().contains("umeng") ? true : false;
        boolean isAliyun = TextUtils.isEmpty(platformStr) ? false : platformStr.toLowerCase().contains("aliyun") ? true : false;
        boolean isReport = TextUtils.isEmpty(platformStr) ? false : platformStr.toLowerCase().contains("report") ? true : false;


        Map<String, String> eventValue = new HashMap<>();
        // The URL is put in first, so an event field with the same key overwrites it through
        // putAll.
        eventValue.put("jsbridgeTraceUrl", url);

        Map<String, String> eventValue2 = AppUtils.jsonObjectToMap(eventValueJson);
        if (eventValue2 != null && !eventValue2.isEmpty()) {
            eventValue.putAll(eventValue2);
        }

        // The success path sends no reply to the page; only failures answer.
        if (isUmeng) {
            AnalyticsManager.getInstance().trackUmengMapEvent(WIKApplication.getInstance(), eventId, eventValue);
        }

        if (isAliyun) {
            AnalyticsManager.getInstance().trackSensorsEvent(WIKApplication.getInstance(), eventId, eventValue);
        }

        if (isReport){
            AnalyticsManager.getInstance().onReportEvent(WIKApplication.getInstance(), eventId, eventValue);
        }
    }
}
