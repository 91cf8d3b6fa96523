/*
 * Serves calls from web page JavaScript on the native side. Most handlers log the raw payload,
 * echo it to the page through callJs, parse it as JSON where needed, and answer a JsCallback with
 * a JSON string holding code, msg and sometimes data. Screen actions go through the NativeBridge
 * supplied by setBridge, mostly posted with runOnUiThread on the context cast to Activity, so the
 * context must be an Activity and setBridge must run before any handler. One WebViewShareInfo is
 * shared by displayShare and getMetaInfo: each fills its own group of fields and hands the same
 * object to the bridge. The other handlers read app, device and login data from singletons or
 * forward analytics events.
 */
package com.beltetec.kashen.browser;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.ImageBrowserEntity;
import com.beltetec.kashen.entity.NavBarRightItemsEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.DeviceManager;
import com.beltetec.kashen.model.HardwareInfoManager;
import com.beltetec.kashen.model.ThirdPartManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * js 交互实现
 */

@NBSInstrumented
public class WBJsApiImpl {
    private static final String LOG_TAG = "WBJsApiImpl";

    /**
     * Keys of the JSON replies passed to JsCallback.onSuccess; failure replies carry only code and
     * msg, never data.
     */
    private static final String CODE_KEY = "code";
    private static final String MSG_KEY = "msg";
    private static final String DATA_KEY = "data";

    /**
     * Status codes are sent as JSON strings, so a success reply has code "200" with msg "success"
     * and a failure has code "0" with msg "failed", not numeric codes.
     */
    private static final String SUCCESS_CODE = "200";
    private static final String FAILED_CODE = "0";

    private static final String SUCCESS_MSG = "success";
    private static final String FAILED_MSG = "failed";

    /**
     * Must be an Activity, because callJs and most handlers cast it in order to post bridge calls
     * with runOnUiThread; getDeviceInfo also passes it to the hardware readers.
     */
    private final Context context;

    /**
     * Null until setBridge is called, and every handler dereferences it without a check.
     */
    private NativeBridge bridge;

    /**
     * Shared share state: displayShare writes the display* fields and getMetaInfo writes the meta*
     * fields. Both hand this same object to the bridge, so each call keeps the fields that the
     * other one set.
     */
    private WebViewShareInfo shareInfo;


    /**
     * Allocates the WebViewShareInfo that displayShare and getMetaInfo fill in.
     */
    public WBJsApiImpl(Context context) {
        this.context = context;
        if (shareInfo == null) {
            shareInfo = new WebViewShareInfo();
        }
    }

    /**
     * Reported to the page as data.jsversion by getJsInfo.
     */
    public static String getJsVersion() {
        return "2.2";
    }

    /**
     * Echoes a handler's name and raw payload to the page via bridge.evaluateJs on the UI thread,
     * turning a null payload into the empty string. runOnUiThread runs the task at once when
     * already on the UI thread and otherwise queues it, so the echo may reach the page after the
     * handler has replied.
     */
    private void callJs(final String funcName, final Object o) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bridge.evaluateJs(funcName, o == null ? "" : o.toString());
            }
        });
    }


    /**
     * 关闭
     */
    public void closePage(Object o, final JsCallback<String> callback) {
        // Echoes the call, answers success with empty data, and then posts closeWindow; the reply
        // is sent before the close is queued.
        Log.i(LOG_TAG, "closePage() o = " + (o == null ? " null." : o.toString()));

        callJs("closePage", o);

        //回调js调用原型的结果
        Map<String, String> map = new HashMap<>();
        map.put(CODE_KEY, SUCCESS_CODE);
        map.put(MSG_KEY, SUCCESS_MSG);
        map.put(DATA_KEY, "");
        JSONObject jsonObject = new JSONObject(map);
        callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));

        //关闭webview
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bridge.closeWindow();
            }
        });

        LogUtils.infoWithTagAlt(LOG_TAG, "closePage() complete jsonObject = " + NBSJSONObjectInstrumentation.toString(jsonObject));
    }

    /**
     * 显示Web自带的分享
     */
    public void displayShare(Object o, JsCallback<String> callback) {
        // Copies title, desc, imgUrl, targetUrl and the extend fields from the payload into the
        // display* share fields, passes them to the bridge and opens the share dialog. The payload
        // must be non-null, because o.toString() is called before any null check.
        Log.i(LOG_TAG, "displayShare() o = " + (o == null ? " null." : o.toString()));

        callJs("displayShare", o);

        Map<String, String> map = new HashMap<>();
        //解析分享信息
        JSONObject joParam = AppUtils.safeCreateJsonObject(o.toString());
        // Payload that does not parse as a JSON object: replies failed and leaves shareInfo
        // untouched.
        if (joParam == null) {
            map.put(CODE_KEY, FAILED_CODE);
            map.put(MSG_KEY, FAILED_MSG);
            JSONObject jsonObject = new JSONObject(map);
            callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));
            return;
        }

        String title = joParam.optString("title", "");
        String desc = joParam.optString("desc", "");
        String imgUrl = joParam.optString("imgUrl", "");
        String targetUrl = joParam.optString("targetUrl", "");
        // extend is read with optString, which returns a nested object's JSON text, so it may
        // arrive either as an object or as a JSON string. If it yields no object, all six extend
        // fields stay empty.
        JSONObject joExtend = AppUtils.safeCreateJsonObject(joParam.optString("extend", ""));
        String platform = "", mediaType = "", wxAppid = "", wxAppPath = "", musicWebUrl = "", imgThumb = "";
        if (joExtend != null) {
            platform = joExtend.optString("platform", "");
            mediaType = joExtend.optString("mediaType", "");
            wxAppid = joExtend.optString("wxAppid", "");
            wxAppPath = joExtend.optString("wxAppPath", "");
            musicWebUrl = joExtend.optString("musicWebUrl", "");
            imgThumb = joExtend.optString("imgThumb", "");
        }
        if (shareInfo == null) {
            shareInfo = new WebViewShareInfo();
        }
        shareInfo.setDisplayShareTitle(title);
        shareInfo.setDisplayShareDesc(desc);
        shareInfo.setDisplayShareImg(imgUrl);
        shareInfo.setDisplayShareTargetUrl(targetUrl);
        shareInfo.setDisplaySharePlatForm(platform);
        shareInfo.setDisplayShareMediaType(mediaType);
        shareInfo.setDisplayShareWXAppId(wxAppid);
        shareInfo.setDisplayShareWXAppPath(wxAppPath);
        shareInfo.setDisplayShareMusicWebUrl(musicWebUrl);
        shareInfo.setDisplayShareImgThumb(imgThumb);
        // The bridge receives the share info synchronously, before the dialog task is posted, so
        // it already holds these values when showShareDialog runs.
        bridge.setShareInfo(shareInfo);

        //显示分享对话
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On this path callback is not invoked; only the parse-failure branch replies.
                bridge.showShareDialog(true);
            }
        });
    }

    /**
     * 获取APP基础信息
     */
    public void getAppInfo(Object o, JsCallback<String> callback) {
        // Replies with app and device identifiers under data; the payload is only echoed and
        // logged.
        Log.i(LOG_TAG, "getAPPInfo() o = " + (o == null ? " null." : o.toString()));

        callJs("getAPPInfo", o);

        Map<String, Object> map = new HashMap<>();
        Map<String, String> dataMap = new HashMap<>();

        // os is the fixed string "1". The device and smId values fall back to "" when their source
        // returns null or empty.
        dataMap.put("os", "1");
        String vName = AppUtils.getAppVersionName();
        dataMap.put("version", vName);
        String uuid = DeviceManager.getInstance().getDeviceId(WIKApplication.getInstance());
        dataMap.put("deviceId", uuid);
        String channelId = WIKApplication.getInstance().getChannel();
        dataMap.put("channel", channelId);
        String smDev = !TextUtils.isEmpty(HardwareInfoManager.Companion.getLazyInstance().getPhoneModel()) ? HardwareInfoManager.Companion.getLazyInstance().getPhoneModel() : "";
        dataMap.put("device", smDev);
        String smid = !TextUtils.isEmpty(ThirdPartManager.Companion.getLazyInstance().getDeviceId()) ? ThirdPartManager.Companion.getLazyInstance().getDeviceId() : "";
        dataMap.put("smId", smid);

        map.put(CODE_KEY, SUCCESS_CODE);
        map.put(MSG_KEY, SUCCESS_MSG);
        // data is a nested Map, which JSONObject turns into a nested object, so the page reads
        // fields such as data.version directly.
        map.put(DATA_KEY, dataMap);

        JSONObject jsonObject = new JSONObject(map);
        callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));
        LogUtils.infoWithTagAlt(LOG_TAG, "getAPPInfo() complete jsonObject = " + NBSJSONObjectInstrumentation.toString(jsonObject));
    }

    /**
     * 获取设备信息
     */
    public void getDeviceInfo(Object o, JsCallback<String> callback) {
        // Collects hardware, network, identity and location values into data and replies success;
        // this is the only handler that checks callback for null.
        Log.i(LOG_TAG, "getDeviceInfo() o = " + (o == null ? " null." : o.toString()));

        callJs("getDeviceInfo", o);

        Map<String, Object> map = new HashMap<>();

        HardwareInfoManager HardwareManager = HardwareInfoManager.Companion.getLazyInstance();
        Map<String, String> dataMap = new HashMap<>();

        dataMap.put("deviceNo", HardwareManager.getImei(context));//手机序列号
        dataMap.put("type", HardwareManager.getPhoneModel());//设备型号
        dataMap.put("brand", HardwareManager.getBrand());//设备品牌
        dataMap.put("platform", "Android");//设备平台
        dataMap.put("serialNumber", HardwareManager.getSimSerialNumber(context));//sim卡序列号
        // wifiMac and mobileMac are both filled from the same getMacAddress(context) method.
        dataMap.put("wifiMac", HardwareManager.getMacAddress(context));//wifi-mac地址
        dataMap.put("bssId", HardwareManager.getBssid());//wifi-bssid
        dataMap.put("mobileMac", HardwareManager.getMacAddress(context));//移动网络-mac地址
        dataMap.put("imsi", HardwareManager.getImsi(context));//消费者的国际移动识别码-imsi
        dataMap.put("UUID", DeviceManager.getInstance().getDeviceId(context));//uuid
        // gps is built with Gson and stored through toString, so data.gps is a JSON string with
        // keys longtiude and latitude that the page must parse again. Both coordinates are strings
        // produced by String.valueOf.
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.addProperty("longtiude", String.valueOf(LocationManager.getInstance().getLongitude()));
        jsonObject1.addProperty("latitude", String.valueOf(LocationManager.getInstance().getLatitude()));
        dataMap.put("gps", jsonObject1.toString());//gps

        map.put(CODE_KEY, SUCCESS_CODE);
        map.put(MSG_KEY, SUCCESS_MSG);
        map.put(DATA_KEY, dataMap);

        JSONObject jsonObject = new JSONObject(map);
        if (callback != null) {
            callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));
        }
        LogUtils.infoWithTagAlt(LOG_TAG, "getDeviceInfo() complete jsonObject = " + NBSJSONObjectInstrumentation.toString(jsonObject));
    }

    /**
     * 获取js相关信息
     */
    public void getJsInfo(Object o, JsCallback<String> callback) {
        // Replies with data.jsversion taken from getJsVersion; the payload is only echoed.
        Log.i(LOG_TAG, "getJSInfo() o = " + (o == null ? " null." : o.toString()));

        callJs("getJSInfo", o);

        Map<String, Object> map = new HashMap<>();


        map.put(CODE_KEY, SUCCESS_CODE);
        map.put(MSG_KEY, SUCCESS_MSG);

        //data数据
        HashMap<String, String> dataMap = new HashMap<>();
        String jsVersion = getJsVersion();
        dataMap.put("jsversion", jsVersion);
        map.put(DATA_KEY, dataMap);

        JSONObject jsonObject = new JSONObject(map);
        callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));
        LogUtils.infoWithTagAlt(LOG_TAG, "getJSInfo() complete jsonObject = " + NBSJSONObjectInstrumentation.toString(jsonObject));
    }

    /**
     * 获取页面信息
     */
    public void getMetaInfo(String info) {
        // Copies the page's meta fields wtitle, wdesc, wimg, wplatform and wurl into the meta*
        // share fields and pushes shareInfo to the bridge. It sends no reply and no callJs echo,
        // and input that is not a JSON object is ignored.
        LogUtils.infoWithTagAlt(LOG_TAG, "getMetaInfo info=" + info);

        JSONObject jsonObject = AppUtils.safeCreateJsonObject(info);
        if (jsonObject == null) {
            return;
        }

        //标题
        String wtitle = "";
        // has() only gates the log line. A missing key leaves the value as "", and the setters
        // below still run, so absent keys clear any earlier meta value.
        if (jsonObject.has("wtitle")) {
            wtitle = jsonObject.optString("wtitle", "");
            LogUtils.infoWithTagAlt(LOG_TAG, "getMetaInfo wtitle=" + wtitle);
        }

        //描述
        String wdesc = "";
        if (jsonObject.has("wdesc")) {
            wdesc = jsonObject.optString("wdesc", "");
            LogUtils.infoWithTagAlt(LOG_TAG, "getMetaInfo wdesc=" + wdesc);
        }

        //图片
        String wimg = "";
        if (jsonObject.has("wimg")) {
            wimg = jsonObject.optString("wimg", "");
            LogUtils.infoWithTagAlt(LOG_TAG, "getMetaInfo wimg=" + wimg);
        }

        //平台
        String wplatform = "";
        if (jsonObject.has("wplatform")) {
            wplatform = jsonObject.optString("wplatform", "");
            LogUtils.infoWithTagAlt(LOG_TAG, "getMetaInfo wplatform=" + wplatform);
        }

        //H5地址
        String wurl = "";
        if (jsonObject.has("wurl")) {
            wurl = jsonObject.optString("wurl", "");
            LogUtils.infoWithTagAlt(LOG_TAG, "getMetaInfo wurl=" + wurl);
        }

        if (shareInfo == null) {
            shareInfo = new WebViewShareInfo();
        }
        shareInfo.setMetaShareTitle(wtitle);
        shareInfo.setMetaShareDesc(wdesc);
        shareInfo.setMetaShareImg(wimg);
        shareInfo.setMetaSharePlatform(wplatform);
        shareInfo.setMetaShareTargetUrl(wurl);

        // Called on the caller's thread, not through runOnUiThread.
        bridge.setShareInfo(shareInfo);

    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(Object o, JsCallback<String> callback) {
        // Replies with the stored login user's fields, or with failed when there is no login
        // record or the record has no user info.
        Log.i(LOG_TAG, "getUserInfo() o = " + (o == null ? " null." : o.toString()));

        callJs("getUserInfo", o);

        Map<String, Object> map = new HashMap<>();

        LoginUserInfoEntity loginUserInfoEntity = LoginUserDbUtils.getInstance().getLoginUserInfo();
        if (loginUserInfoEntity != null && loginUserInfoEntity.getUserInfo() != null) {
            UserInfoEntity userInfo = loginUserInfoEntity.getUserInfo();

            Map<String, String> dataMap = new HashMap<>();

            // loginStatus comes from isLoggedIn rather than being inferred from the record found
            // above.
            String loginStatus = LoginUserDbUtils.getInstance().isLoggedIn() ? "1" : "0";
            dataMap.put("loginStatus", loginStatus);//是否登录
            dataMap.put("token", loginUserInfoEntity.getToken());//用户token
            dataMap.put("phone", userInfo.getPhoneNumber());//手机号
            String face = userInfo.getUserPortrait();
            dataMap.put("face", face);//用户头像
            dataMap.put("groupTitle", userInfo.getGroupTitle());//用户身份信息
            dataMap.put("username", userInfo.getUserName());//用户昵称
            dataMap.put("userId", userInfo.getUserId());//用户id

            map.put(CODE_KEY, SUCCESS_CODE);
            map.put(MSG_KEY, SUCCESS_MSG);
            map.put(DATA_KEY, dataMap);
            JSONObject jsonObject = new JSONObject(map);
            // The reply includes the token, which is why only a short completion line is logged
            // here.
            callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));
            // 结果中含有token，不写入日志
            LogUtils.infoWithTagAlt(LOG_TAG, "getUserInfo() complete");
        } else {
            // No stored user: failed reply without data.
            map.put(CODE_KEY, FAILED_CODE);
            map.put(MSG_KEY, FAILED_MSG);
            JSONObject jsonObject = new JSONObject(map);
            callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));
        }
    }

    /**
     * 埋点
     */
    public void onJsTraceEvent(Object o, JsCallback<String> callback) {
        // Forwards a page analytics event to the trackers named in extend.platform. Once eventId
        // is present it replies success, even if no tracker matched.
        Log.i(LOG_TAG, "onJsTraceEvent() o = " + (o == null ? " null." : o.toString()));

        callJs("onJsTraceEvent", o);

        Map<String, Object> map = new HashMap<>();

        //解析埋点信息
        JSONObject joParam = AppUtils.safeCreateJsonObject(o.toString());
        if (joParam == null) {
            map.put(CODE_KEY, FAILED_CODE);
            map.put(MSG_KEY, FAILED_MSG);
            JSONObject jsonObject = new JSONObject(map);
            callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));
            return;
        }
        String eventId = joParam.optString("eventId", "");
        // eventId is required; an empty or missing value replies failed before any tracker is
        // called.
        if (TextUtils.isEmpty(eventId)) {
            LogUtils.warnWithTag(LOG_TAG, "onJsTraceEvent() failed, eventId is empty");
            map.put(CODE_KEY, FAILED_CODE);
            map.put(MSG_KEY, FAILED_MSG);
            JSONObject jsonObject = new JSONObject(map);
            callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));
            return;
        }
        String url = joParam.optString("url", "");
        JSONObject joEventValue = AppUtils.safeCreateJsonObject(joParam.optString("eventValueJsonStr", ""));
        JSONObject joExtend = AppUtils.safeCreateJsonObject(joParam.optString("extend", ""));
        String platform = "";
        if (joExtend != null) {
            platform = joExtend.optString("platform", "");
        }
        // Platforms are matched by substring. For example, platform "umeng,report" triggers
        // trackUmengMapEvent and onReportEvent but not trackSensorsEvent, and an empty platform
        // sends the event nowhere.
        boolean sendToUmeng = false, sendToAliyun = false, reportEvent = false;
        //发送到友盟
        if (!TextUtils.isEmpty(platform) && platform.contains("umeng")) {
            sendToUmeng = true;
        }

        //发送到阿里云
        if (!TextUtils.isEmpty(platform) && platform.contains("aliyun")) {
            sendToAliyun = true;
        }

        if (!TextUtils.isEmpty(platform) && platform.contains("report")) {
            reportEvent = true;
        }

        //公共参数
        HashMap<String, String> eventParams = new HashMap<>();
        // The page URL is put in first, so a custom key named jsbridgeTraceUrl in
        // eventValueJsonStr overwrites it through putAll.
        eventParams.put("jsbridgeTraceUrl", url);

        //额外参数
        HashMap<String, String> customEventValue = AppUtils.jsonObjectToMap(joEventValue);
        if (customEventValue != null && !customEventValue.isEmpty()) {
            eventParams.putAll(customEventValue);
        }

        if (sendToUmeng) {
            AnalyticsManager.getInstance().trackUmengMapEvent(WIKApplication.getInstance(), eventId, eventParams);
        }

        if (sendToAliyun) {
            AnalyticsManager.getInstance().trackSensorsEvent(WIKApplication.getInstance(), eventId, eventParams);
        }

        if (reportEvent) {
            AnalyticsManager.getInstance().onReportEvent(WIKApplication.getInstance(), eventId, eventParams);
        }

        map.put(CODE_KEY, SUCCESS_CODE);
        map.put(MSG_KEY, SUCCESS_MSG);
        JSONObject jsonObject = new JSONObject(map);
        callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));
        LogUtils.infoWithTagAlt(LOG_TAG, "onJsTraceEvent() complete jsonObject = " + NBSJSONObjectInstrumentation.toString(jsonObject));
    }

    /**
     * 图片预览
     */
    public void previewImgs(Object o, JsCallback<String> callback) {
        // Opens the image browser at pos over the non-empty URLs in imgsArray. A missing or
        // non-array imgsArray replies failed, while an out-of-range position replies success
        // without opening anything.
        Log.i(LOG_TAG, "previewImgs() o = " + (o == null ? " null." : o.toString()));
        callJs("previewImgs", o);
        Map<String, Object> map = new HashMap<>();
        //解析预览图片信息
        JSONObject joParam = AppUtils.safeCreateJsonObject(o.toString());
        if (joParam == null || joParam.optJSONArray("imgsArray") == null) {
            map.put(CODE_KEY, FAILED_CODE);
            map.put(MSG_KEY, FAILED_MSG);
            JSONObject jsonObject = new JSONObject(map);
            callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));
            return;
        }
        String pos = joParam.optString("pos", "");
        JSONArray jsonArray = joParam.optJSONArray("imgsArray");
        int arrayLength = jsonArray.length();
        String[] imgArray = new String[arrayLength];
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                imgArray[i] = jsonArray.getString(i);
            }
            // pos is converted by formatStringToInteger, with 0 passed as the fallback.
            int position = AppUtils.formatStringToInteger(pos, 0);
            // This first range check compares pos against the raw array length, which still counts
            // empty entries.
            if (position < 0 || position >= imgArray.length) {
                //当前位置数据有异常
            } else {
                ImageBrowserEntity imageBrowserEntity = new ImageBrowserEntity();
                for (int i = 0; i < arrayLength; i++) {
                    String imgUrl = imgArray[i];
                    if (!TextUtils.isEmpty(imgUrl)) {
                        ImageEntity imageEntity = new ImageEntity();
                        imageEntity.setImageUrl(imgUrl);
                        imageBrowserEntity.getImageList().add(imageEntity);
                    }
                }
                // This second check compares pos against the filtered list. For imgsArray
                // ["a","","c"] with pos "2", the value 2 passes the first check (length 3) but
                // fails here (2 entries), so no page opens and the reply is still success.
                if (imageBrowserEntity.getImageList() == null || position < 0 || position >= imageBrowserEntity.getImageList().size()) {
                    //当前位置数据有异常
                } else {
                    //打开大图浏览页
                    imageBrowserEntity.setCurrentPosition(position);
                    imageBrowserEntity.setShowType(ImageBrowserEntity.ImageBrowserType.BBS);
                    // The preview page opens only when the context is a BaseActivity; otherwise
                    // nothing opens, but success is still sent.
                    if (context instanceof BaseActivity) {
                        IntentNavigator.openImagesPreviewPage(context, imageBrowserEntity);
                    }
                }
            }

            map.put(CODE_KEY, SUCCESS_CODE);
            map.put(MSG_KEY, SUCCESS_MSG);
            JSONObject jsonObject = new JSONObject(map);
            callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));
            LogUtils.infoWithTagAlt(LOG_TAG, "previewImgs() complete jsonObject = " + (NBSJSONObjectInstrumentation.toString(jsonObject)));
        } catch (JSONException e) {
            e.printStackTrace();
            map.put(CODE_KEY, FAILED_CODE);
            map.put(MSG_KEY, FAILED_MSG);
            JSONObject jsonObject = new JSONObject(map);
            callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));
            LogUtils.infoWithTagAlt(LOG_TAG, "previewImgs() e = " + e.toString());
        }
    }

    /**
     * 保存图片
     */
    public void saveAppImage(Object o, JsCallback callback) {
        // Replies success before the image is handed to bridge.saveImage on the UI thread, so the
        // reply does not reflect whether saving worked.
        Log.i(LOG_TAG, "saveAppImage() o = " + (o == null ? " null." : o.toString()));

        callJs("saveAppImage", o);

        Map<String, Object> map = new HashMap<>();
        //解析保存图片信息
        JSONObject joParam = AppUtils.safeCreateJsonObject(o.toString());
        if (joParam == null) {
            map.put(CODE_KEY, FAILED_CODE);
            map.put(MSG_KEY, FAILED_MSG);
            JSONObject jsonObject = new JSONObject(map);
            callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));
            return;
        }

        // A missing imageBase64 is passed on to the bridge as "".
        final String imageBase64 = joParam.optString("imageBase64", "");
        map.put(CODE_KEY, SUCCESS_CODE);
        map.put(MSG_KEY, SUCCESS_MSG);
        map.put(DATA_KEY, "");
        JSONObject jsonObject = new JSONObject(map);
        callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bridge.saveImage(imageBase64);
            }
        });
        LogUtils.infoWithTagAlt(LOG_TAG, "saveAppImage() complete jsonObject = " + NBSJSONObjectInstrumentation.toString(jsonObject));
    }

    /**
     * 设置是否隐藏导航栏
     */
    public void setHideNavBar(Object o, JsCallback<String> callback) {
        // isClosed "1" hides the nav bar and "2" shows it; any other or missing value changes
        // nothing. Every payload that parses replies success.
        Log.i(LOG_TAG, "setHideNavBar() o = " + (o == null ? " null." : o.toString()));

        callJs("setHideNavBar", o);

        final Map<String, Object> map = new HashMap<>();
        //解析是否隐藏标题栏信息
        JSONObject joParam = AppUtils.safeCreateJsonObject(o.toString());
        if (joParam == null) {
            map.put(CODE_KEY, FAILED_CODE);
            map.put(MSG_KEY, FAILED_MSG);
            JSONObject jsonObject = new JSONObject(map);
            callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));
            return;
        }

        final String isClosed = joParam.optString("isClosed", "");

        //在主线程中执行
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(isClosed)) {
                    if (isClosed.equals("1")) {
                        //隐藏标题
                        bridge.hideNavBar();
                    } else if (isClosed.equals("2")) {
                        //显示标题
                        bridge.showNavBar();
                    }
                }
            }
        });

        // The reply is built after the UI task is posted, but that task may not have run yet when
        // the page receives it.
        map.put(CODE_KEY, SUCCESS_CODE);
        map.put(MSG_KEY, SUCCESS_MSG);
        JSONObject jsonObject = new JSONObject(map);
        callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));
        LogUtils.infoWithTagAlt(LOG_TAG, "setHideNavBar() complete jsonObject = " + NBSJSONObjectInstrumentation.toString(jsonObject));
    }

    /**
     * 导航栏右侧按钮
     */
    public void setNavBarRightItems(Object o, ResultCallback callback) {
        // Builds nav bar buttons from the items array and passes them, together with callback, to
        // the bridge; this handler never answers the callback itself. Unparseable input, a missing
        // items key or a JSONException returns without any reply.
        Log.i(LOG_TAG, "setNavBarRightItems() o = " + (o == null ? " null." : o.toString()));

        callJs("setNavBarRightItems", o);

        final ArrayList<NavBarRightItemsEntity> navBarRightItemsEntityList = new ArrayList<>();

        //解析右侧按钮信息
        JSONObject joParam = AppUtils.safeCreateJsonObject(o.toString());
        if (joParam == null) {
            return;
        }
        JSONArray items = null;
        try {
            // An items value that is present but not an array makes getJSONArray throw, which the
            // catch below handles.
            if (joParam.has("items")) {
                //解析右侧按钮信息
                items = joParam.getJSONArray("items");
            }
            if (items == null) {
                return;
            }
            for (int i = 0; i < items.length(); i++) {
                // A non-object entry throws here and aborts the whole list, so no buttons are set.
                // Entries without a menuId are skipped, and missing text or icon values default to
                // "".
                JSONObject item = items.getJSONObject(i);
                //按钮ID不为空才添加按钮
                if (!TextUtils.isEmpty(item.optString("menuId"))) {
                    NavBarRightItemsEntity entity = new NavBarRightItemsEntity(item.optString("menuId"), item.optString("text"), item.optString("icon"));
                    navBarRightItemsEntityList.add(entity);
                }
            }

            //在主线程中执行
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The list is complete before the task is posted, so the bridge receives every
                    // item that passed the menuId check.
                    bridge.setNavBarRightItems(navBarRightItemsEntityList, callback);
                }
            });
        } catch (JSONException e) {
            // The failure is only printed; neither the bridge nor the callback is reached.
            e.printStackTrace();
        }
    }

    /**
     * 导航栏标题
     */
    public void setNavBarTitle(Object o, JsCallback<String> callback) {
        // Sets the title from the payload key title, or "" when it is absent, on the UI thread,
        // and replies success.
        Log.i(LOG_TAG, "setNavBarTitle() o = " + (o == null ? " null." : o.toString()));

        callJs("setNavBarTitle", o);

        Map<String, Object> map = new HashMap<>();
        //解析标题信息
        JSONObject joParam = AppUtils.safeCreateJsonObject(o.toString());
        if (joParam == null) {
            map.put(CODE_KEY, FAILED_CODE);
            map.put(MSG_KEY, FAILED_MSG);
            JSONObject jsonObject = new JSONObject(map);
            callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));
            return;
        }
        final String title = joParam.optString("title", "");

        //在主线程中执行
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bridge.setTitle(title);
            }
        });

        map.put(CODE_KEY, SUCCESS_CODE);
        map.put(MSG_KEY, SUCCESS_MSG);
        JSONObject jsonObject = new JSONObject(map);
        callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));
        LogUtils.infoWithTagAlt(LOG_TAG, "setNavBarTitle() complete jsonObject = " + NBSJSONObjectInstrumentation.toString(jsonObject));
    }

    /**
     * Supplies the native side for all handlers; calls made after this use the new bridge.
     */
    public void setBridge(NativeBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * 分享
     */
    public void share(Object o, JsCallback<String> callback) {
        // Reads the same fields as displayShare but hands them straight to bridge.share, without
        // storing them in shareInfo or opening the dialog.
        Log.i(LOG_TAG, "share() o = " + (o == null ? " null." : o.toString()));

        callJs("share", o);

        Map<String, String> map = new HashMap<>();
        //解析分享信息
        JSONObject joParam = AppUtils.safeCreateJsonObject(o.toString());
        if (joParam == null) {
            //分享参数不能为空
            map.put(CODE_KEY, FAILED_CODE);
            map.put(MSG_KEY, FAILED_MSG);
            JSONObject jsonObject = new JSONObject(map);
            callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));
            return;
        }

        String title = joParam.optString("title", "");
        String desc = joParam.optString("desc", "");
        String imgUrl = joParam.optString("imgUrl", "");
        String targetUrl = joParam.optString("targetUrl", "");
        // As in displayShare, a missing or non-object extend leaves platform, mediaType, wxAppid,
        // wxAppPath, musicWebUrl and imgThumb empty.
        JSONObject joExtend = AppUtils.safeCreateJsonObject(joParam.optString("extend", ""));
        String platform = "", mediaType = "", wxAppid = "", wxAppPath = "", musicWebUrl = "", imgThumb = "";
        if (joExtend != null) {
            imgThumb = joExtend.optString("imgThumb", "");
            mediaType = joExtend.optString("mediaType", "");
            musicWebUrl = joExtend.optString("musicWebUrl", "");
            platform = joExtend.optString("platform", "");
            wxAppid = joExtend.optString("wxAppid", "");
            wxAppPath = joExtend.optString("wxAppPath", "");
        }

        // Success is sent before sharing starts, so it only confirms that the payload parsed.
        map.put(CODE_KEY, SUCCESS_CODE);
        map.put(MSG_KEY, SUCCESS_MSG);
        JSONObject jsonObject = new JSONObject(map);
        callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));

        // Called directly on the handler's thread, not via runOnUiThread.
        bridge.share(title, desc, imgUrl, targetUrl, platform, mediaType, wxAppid, wxAppPath, musicWebUrl, imgThumb);
    }

    /**
     * 更新用户信息
     */
    public void updateAppUserInfo(Object o, JsCallback callback) {
        // Replies success at once and then posts refreshUserInfo; the payload is only echoed and
        // logged.
        Log.i(LOG_TAG, "updateAppUserInfo() o = " + (o == null ? " null." : o.toString()));

        callJs("updateAppUserInfo", o);

        Map<String, Object> map = new HashMap<>();
        map.put(CODE_KEY, SUCCESS_CODE);
        map.put(MSG_KEY, SUCCESS_MSG);
        map.put(DATA_KEY, "");
        JSONObject jsonObject = new JSONObject(map);
        callback.onSuccess(NBSJSONObjectInstrumentation.toString(jsonObject));

        // 更新用户信息
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bridge.refreshUserInfo();
            }
        });

        LogUtils.infoWithTagAlt(LOG_TAG, "updateAppUserInfo() complete jsonObject = " + NBSJSONObjectInstrumentation.toString(jsonObject));
    }
}
