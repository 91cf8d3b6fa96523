/*
 * Hosts web pages in a WebView that installs its own chrome and page clients and exposes two
 * JavaScript objects, WIKJSBridge and WIKJSOpenBridge. Client callbacks go to the private
 * mListener, which does the built-in work and then forwards to the optional outListener set by the
 * host. URL loads pass through mListener.onUrlLoading, which routes "wak:" links, gives the host a
 * veto, opens other schemes externally and can block pages not on the whitelist. Camera and
 * file-chooser results must be passed in by the host Activity through onActivityResult, which
 * hands a Uri back to chromeClient. Bridge calls answer the page asynchronously by evaluating
 * msgToJS(json) on the UI thread.
 */
package com.beltetec.kashen.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.model.ServerConfig;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKURLRouteManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.utils.ImageUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自定义的WebView <br>
 * 支持js注入<br>
 * 
 */
@SuppressWarnings("deprecation")
public class WIKWebView extends WebView {

    /**
     * Set only through setOnScrollListener, which ignores null, so once set it cannot be cleared.
     */
    private OnScrollListener    mOnScrollListener;

    /**
     * Internal listener that both clients call; it must exist before initChromeClient and
     * initWebViewClient run, since they receive it at construction.
     */
    private WIKWebViewListener  mListener;
    /**
     * Kept so photo and file results can be delivered back to the page's pending file input via
     * onChoserFinish.
     */
    private WIKWebChromeClient  chromeClient;
    private WIKWebViewClient    webViewClient;

    /**
     * Host-supplied listener; each mListener callback forwards to it after doing its own work, and
     * onUrlLoading lets it claim a URL.
     */
    private WIKWebViewListener  outListener;

    // 所要分享的信息
    private String              shareTitle;
    private String              shareDesc;
    private String              shareImg;

    /**
     * Fixed directory on external storage where camera shots are written; created on demand by
     * initFilePath.
     */
    private String              IMAGE_PATH        = "/sdcard/wik_kashen/images/web_camera/";
    /**
     * Set just before the camera starts and read again in takePhotoResult, so a photo result only
     * makes sense after takePhotoForJs has run.
     */
    private String              imageTempPath     = "";
    // 上传标记，用于标记是上传照片结果，还是本地上传文件结果
    private static final int    FILECHOOSER_RESULTCODE  = 3001;
    private static final int    TAKE_PHOTO_RESULTCODE   = 3002;

    // 是否拦截URL是以wak开头的请求
    private boolean              isInterceptRouterRequest = false;

    // 是否拦截URL是http和https开的
    private boolean              isInterceptNormalRequest = false;

    // 白名单列表
    private List<String>         whiteList;

    public final static String   WHITE_URL_NAME = "wikrd";

    // 页面开始加载时记下的地址：JS接口不在主线程，据此判断页面是否属于本应用
    private volatile String      pageUrl;

    /**
     * Every constructor runs the same init sequence, so settings, clients and bridges are present
     * whichever inflation path is used.
     */
    public WIKWebView(Context context) {
        super(context);
        init();
    }

    public WIKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WIKWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Order matters: initListener must precede initChromeClient and initWebViewClient, otherwise
     * both clients would be built with a null mListener.
     */
    private void init() {
        initWebSettings();
        initListener();
        initChromeClient();
        initWebViewClient();
        initJsBridge();
    }

    private void initListener() {
        mListener = new WIKWebViewListener() {

            @Override
            public void onProgressChanged(int newProgress) {
                if (outListener != null) {
                    outListener.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onOpenFileChooser(Intent intent) {

                ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
                if (outListener != null) {
                    outListener.onOpenFileChooser(intent);
                }
            }

            @Override
            public void onTakePhoto() {
                takePhotoForJs();
                if (outListener != null) {
                    outListener.onTakePhoto();
                }
            }

            @Override
            public void onPageStarted() {
                // Recorded on the UI thread when loading starts, so bridge calls on other threads
                // check the page that is actually loading rather than calling getUrl off the UI
                // thread.
                pageUrl = getUrl();
                if (outListener != null) {
                    outListener.onPageStarted();
                }
            }

            @Override
            public void onPageFinished() {

                // Clears the share fields and re-reads them from the new page's meta tags before
                // the host sees onPageFinished.
                refreshShareInfo();

                if (outListener != null) {
                    outListener.onPageFinished();
                }

                // 调用Js通知
                String nofiyJsString = "javascript:var event = document.createEvent('Event'); event.initEvent('jsbridgeready', true, true); document.dispatchEvent(event);";
                // Fires a 'jsbridgeready' DOM event so page scripts know WIKJSBridge can now be
                // called.
                loadUrl(nofiyJsString);
            }

            @Override
            public void onLoadError() {
                if (outListener != null) {
                    outListener.onLoadError();
                }
            }

            @Override
            public boolean onUrlLoading(String url) {

                // Case-insensitive, so "WAK:..." is also routed; such URLs are always consumed
                // (return true) and never loaded, even when interception leaves routing to the
                // host or the context is not a BaseActivity.
                if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("wak:")) {
                    // 处理URL路由请求
                    if (!isInterceptRouterRequest) {
                        // 如果不是拦截处理Wak请求的，则系统内部处理
                        if (getContext() instanceof BaseActivity) {
                            WIKURLRouteManager.openWAKUrl((BaseActivity) getContext(), url);
                        }
                    }
                    
                    // Returning true here tells the WebView not to load the URL itself.
                    return true;
                } else if(outListener != null && outListener.onUrlLoading(url)){
                    
                    // 如果通知上层处理过了，则WebView内部不再处理
                    return true;
                } else if (!TextUtils.isEmpty(url) && !url.toLowerCase().startsWith("http:") && !url.toLowerCase().startsWith("https:") && !url.toLowerCase().startsWith("file:")) {

                    // Any other non-web scheme, e.g. "tel:" or "mailto:", is handed to the system
                    // as ACTION_VIEW; if no app handles it the exception is only printed, and the
                    // URL is still consumed.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                } else if(isInterceptNormalRequest){
                    if(whiteList == null || !whiteList.contains(url)) {
                        return true;
                    }
                }

                // False lets the WebView load the URL normally; an empty or null URL reaches here
                // when no interception is on.
                return false;
            }
        };
    }
    
    public void setInterceptRouterRequest(boolean isInterceptRouterRequest){
        this.isInterceptRouterRequest = isInterceptRouterRequest;
    }
    
    public void setInterceptNormalRequest(boolean isInterceptNormalRequest){
        this.isInterceptNormalRequest = isInterceptNormalRequest;
    }
    
    /**
     * Lazily creates the list; empty strings and duplicates are skipped, so each URL is stored
     * once.
     */
    public void addWhiteList(String url) {
        if(whiteList == null) {
            whiteList = new ArrayList<String>();
        }
        
        if(!TextUtils.isEmpty(url) && !whiteList.contains(url)) {
            whiteList.add(url);
        }
    }

    private void initWebSettings() {
        setVerticalScrollBarEnabled(false);
        WebSettings webSettings = getSettings();
        // 设置支持javascript
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setBuiltInZoomControls(true);

        // 缓存设置
        webSettings.setDomStorageEnabled(true);

        // 设置定位的数据库路径
        webSettings.setGeolocationEnabled(true);
        // Geolocation data is kept in the app's private files directory.
        webSettings.setGeolocationDatabasePath(getContext().getFilesDir().getPath());
    }

    /**
     * Exposes WIKJSBridge and WIKJSOpenBridge to every page loaded into this view; the first
     * offers user-related keys, the second a smaller set plus the GPS address.
     */
    @SuppressLint("NewApi")
    private void initJsBridge() {
        // 设置Js接口
        addJavascriptInterface(new JsBridge(this.getContext()), "WIKJSBridge");
        // 设置Open Js接口
        addJavascriptInterface(new JsOpenBridge(this.getContext()), "WIKJSOpenBridge");

        // 只有是4.4以上才可以
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Remote debugging of web contents is turned on only for debuggable builds on Android
            // 4.4 and later.
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    // 执行拍照
    private void takePhotoForJs() {
        // The target directory must exist before the camera app is asked to write into it.
        initFilePath();
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // Millisecond timestamp names give each shot its own file, e.g.
        // ".../web_camera/1700000000000.jpg".
        imageTempPath = IMAGE_PATH + System.currentTimeMillis() + ".jpg";
        // 加载路径
        File file = new File(imageTempPath);

        Uri uri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            ((Activity) getContext()).startActivityForResult(intent, TAKE_PHOTO_RESULTCODE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initFilePath() {
        File file = new File(IMAGE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    // 上传处理
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The host Activity must forward its results here; only request codes 3001 and 3002 are
        // handled, others are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TAKE_PHOTO_RESULTCODE) {
                // 上传拍照
                takePhotoResult();
            } else if(requestCode == FILECHOOSER_RESULTCODE){
                // 上传文件
                fileChooserResult(intent);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {

            // On cancel the same handlers still run, so the chooser client always receives a
            // result, typically an empty Uri when no file was produced.
            if (requestCode == TAKE_PHOTO_RESULTCODE) {
                // 上传拍照
                takePhotoResult();
            } else if(requestCode == FILECHOOSER_RESULTCODE){
                // 上传文件
                fileChooserResult(intent);
            }

            // Shown only for RESULT_CANCELED; other non-OK result codes do nothing at all.
            Toast.makeText(getContext(), "操作取消", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 拍照返回
     */
    private void takePhotoResult() {
        // Reads back the file the camera was told to write; if it is missing or cannot be decoded,
        // an empty Uri is returned.
        File file = new File(imageTempPath);
        Uri result = null;
        Bitmap bitmap = file.exists() ? NBSBitmapFactoryInstrumentation.decodeFile(imageTempPath) : null;
        if (bitmap == null) {
            result = Uri.parse("");
        } else {

            // Scales to a width of 700 pixels while keeping the aspect ratio with integer math,
            // e.g. 1400x1050 gives 1050*700/1400 = 525, so the result is 700x525.
            int height = bitmap.getHeight() * 700 / bitmap.getWidth();// 根据比例设置新高度
            bitmap = ImageUtil.zoomBitmap(bitmap, 700, height);

            try {
                // Overwrites the original file with the resized image at quality 100, then
                // confirms the file still exists before returning its Uri.
                ImageUtil.saveBitmap(getContext(), imageTempPath, bitmap, 100); // 将新尺寸的图片保存
                File f = new File(imageTempPath);
                if (f.exists()) {
                    result = Uri.fromFile(f);
                } else {
                    result = Uri.parse("");
                }

            } catch (IOException e) {
                ToastUtil.showToast(getContext(), "拍照异常,请重试");
                result = Uri.parse("");
                e.printStackTrace();
            }

        }

        // Every path above ends here with a Uri, empty on any failure, so the page's file input is
        // always answered.
        chromeClient.onChoserFinish(result);
    }
    
    /**
     * 文件返回
     */
    private void fileChooserResult(Intent intent) {
        // A null intent, a null data Uri or a Uri with an empty path are all reduced to an empty
        // Uri; otherwise the chosen Uri is passed through unchanged.
        Uri result = null;
        if(intent == null) {
            result = Uri.parse("");
        } else {
            result = intent.getData();
            // 不知道上传的是什么文件，所以直接传递原文件
            if(result == null || TextUtils.isEmpty(result.getPath())) {
                result = Uri.parse("");
            }
        }
        chromeClient.onChoserFinish(result);
    }

    /**
     * The fields are reset first, so the getters return fallbacks until the page's scripts call
     * back through getShareInfo.
     */
    public void refreshShareInfo() {
        shareTitle = null;
        shareDesc = null;
        shareImg = null;
        
        // Each script reads one meta tag and calls getShareInfo on the bridge thread; if the tag
        // is absent, querySelector returns null, getAttribute throws in the page, and that field
        // stays null.
        loadUrl("javascript:window.WIKJSBridge.getShareInfo(\"wtitle\",document.querySelector('meta[name=\"wtitle\"]').getAttribute('content'))");
        loadUrl("javascript:window.WIKJSBridge.getShareInfo(\"wdesc\",document.querySelector('meta[name=\"wdesc\"]').getAttribute('content'));");
        loadUrl("javascript:window.WIKJSBridge.getShareInfo(\"wimg\",document.querySelector('meta[name=\"wimg\"]').getAttribute('content'));");

    }

    /**
     * 获取分享标题
     */
    public String getShareTitle() {
        // Falls back in turn to the share description, the page title and a fixed slogan, and
        // caches whichever value it picks in shareTitle.
        if (shareTitle == null || "".equals(shareTitle)) {
            shareTitle = getShareDesc();
            if (shareTitle == null || "".equals(shareTitle)) {
                shareTitle = getTitle();
                if(shareTitle == null || "".equals(shareTitle)) {
                    shareTitle = "我爱卡信用卡-2.3亿人的申卡首选";
                }
            }
        }

        return shareTitle;
    }

    /**
     * Turns a missing description into "", so callers never get null from here.
     */
    public String getShareDesc() {
        if (shareDesc == null || "".equals(shareDesc)) {
            shareDesc = "";
        }
        return shareDesc;
    }

    /**
     * Null when the page has no "wimg" meta tag or its callback has not arrived yet.
     */
    public String getShareImg() {
        return shareImg;
    }

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    /**
     * Backslashes are doubled before quotes are escaped; the reverse order would double the
     * backslash added for each quote. Example: it's becomes it\'s inside the quoted string.
     * Nothing is sent when the context is not an Activity.
     */
    private void msgToJs(final String str) {
        if (getContext() != null && getContext() instanceof Activity) {
            // 转义后放入单引号的js字符串中
            final String escaped = str == null ? null : str.replace("\\", "\\\\").replace("'", "\\'");
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // loadUrl must run on the UI thread, while JavascriptInterface methods run on
                    // a WebView background thread, hence runOnUiThread.
                    loadUrl("javascript:msgToJS('" + escaped + "');");
                }
            });
        }
    }

    /**
     * Finishes the hosting Activity on the UI thread; has no effect if the view is not in an
     * Activity.
     */
    private void closeCurrentPage() {
        if (getContext() != null && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Activity) getContext()).finish();
                }
            });
        }

    }

    /**
     * Callbacks the host can receive; each mirrors an event that mListener handles first.
     */
    public interface WIKWebViewListener {
        void onProgressChanged(int newProgress);

        void onOpenFileChooser(Intent intent);

        void onPageFinished();

        void onPageStarted();

        void onTakePhoto();

        void onLoadError();

        /**
         * Returning true claims the URL so the WebView neither loads it nor applies the scheme and
         * whitelist rules that follow.
         */
        boolean onUrlLoading(String url);
    }
    
    /**
     * Null is logged and ignored, so the previous listener stays in place.
     */
    public void setWIKWebViewListener(WIKWebViewListener l){
        if(l != null){
            this.outListener = l;
        } else {
            LogController.e("WIKWebView setWIKWebViewListener is null");
        }
    }

    public void setOnScrollListener(OnScrollListener l) {
        if (l != null) {
            mOnScrollListener = l;
        }
    }

    /**
     * The listener is notified before the superclass handles the scroll change.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Final no-op override: outside code cannot replace the built-in client, which would break
     * file choosing and progress forwarding; initChromeClient uses super directly.
     */
    @Deprecated
    @Override
    public final void setWebChromeClient(WebChromeClient client) {
        
    }

    @Deprecated
    @Override
    public final void setWebViewClient(WebViewClient client) {
    }
    
    /**
     * super is used because this class's own setter is a no-op.
     */
    private void initChromeClient() {
        chromeClient = new WIKWebChromeClient(getContext(), mListener);
        super.setWebChromeClient(chromeClient);
    }
    
    private void initWebViewClient() {
        webViewClient = new WIKWebViewClient(mListener);
        super.setWebViewClient(webViewClient);
    }

    /**
     * Reachable from page script as window.WIKJSBridge; its methods run on a background thread and
     * write share fields or reply through msgToJs.
     */
    public class JsBridge {
        Context mContxt;

        public JsBridge(Context mContxt) {
            this.mContxt = mContxt;
        }

        /**
         * Unknown keys and a null key are ignored; the value is stored as given, null included.
         */
        @JavascriptInterface
        public void getShareInfo(String key, String value) {
            if (key != null) {
                if ("wtitle".equals(key)) {
                    shareTitle = value;
                } else if ("wdesc".equals(key)) {
                    shareDesc = value;
                } else if ("wimg".equals(key)) {
                    shareImg = value;
                }
            }
        }

        @JavascriptInterface
        public void closePage() {
            closeCurrentPage();
        }

        /**
         * Replies with a JSON object of key, status and msg, plus value on success; status is 1 on
         * success, 0 when the data is missing, -1 for an unsupported key. A null or empty key is
         * treated as "" and gets -1.
         */
        @JavascriptInterface
        public void getAPPInfo(String key) {
            // Read once up front, so the city, latitude and longitude branches share one snapshot.
            CityEntity currentCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
            if (TextUtils.isEmpty(key)) {
                key = "";
            }
            Map<String, Object> resultMap = new HashMap<String, Object>();
            // Platform code is the fixed string "1" and always succeeds.
            if (key.equals("os")) {
                resultMap.put("key", "os");
                resultMap.put("value", "1");
                resultMap.put("status", 1);
                resultMap.put("msg", "获取成功");
            } else if (key.equals("userId")) {
                resultMap.put("key", "userId");
                // userId, phone and token are released only when pageUrl passes
                // ServerConfig.CURRENT.isOwnUrl and the login data is non-empty; otherwise status
                // 0 with no value.
                if (!ServerConfig.CURRENT.isOwnUrl(pageUrl) || TextUtils.isEmpty(LoginUserDbUtils.getInstance().getLoginUserId())) {
                    resultMap.put("status", 0);
                    resultMap.put("msg", "获取失败");
                } else {
                    resultMap.put("status", 1);
                    resultMap.put("msg", "获取成功");
                    resultMap.put("value", LoginUserDbUtils.getInstance().getLoginUserId());
                }
            } else if (key.equals("phone")) {
                resultMap.put("key", "phone");
                if (!ServerConfig.CURRENT.isOwnUrl(pageUrl) || LoginUserDbUtils.getInstance().getLoginUserInfo() == null || TextUtils.isEmpty(LoginUserDbUtils.getInstance().getLoginUserInfo().getPhoneNumber())) {
                    resultMap.put("status", 0);
                    resultMap.put("msg", "获取失败");
                } else {
                    resultMap.put("status", 1);
                    resultMap.put("msg", "获取成功");
                    resultMap.put("value", LoginUserDbUtils.getInstance().getLoginUserInfo().getPhoneNumber());
                }
            } else if (key.equals("version")) {
                resultMap.put("key", "version");
                if (TextUtils.isEmpty(WIKApplication.getInstance().getAppVersion())) {
                    resultMap.put("status", 0);
                    resultMap.put("msg", "获取失败");
                } else {
                    resultMap.put("status", 1);
                    resultMap.put("msg", "获取成功");
                    resultMap.put("value", WIKApplication.getInstance().getAppVersion());
                }
            } else if (key.equals("deviceId")) {
                resultMap.put("key", "deviceId");
                if (TextUtils.isEmpty(WIKUtils.getAndroidID(getContext()))) {
                    resultMap.put("status", 0);
                    resultMap.put("msg", "获取失败");
                } else {
                    resultMap.put("status", 1);
                    resultMap.put("msg", "获取成功");
                    resultMap.put("value", WIKUtils.getAndroidID(getContext()));
                }
            } else if (key.equals("channel")) {
                resultMap.put("key", "channel");
                if (TextUtils.isEmpty(WIKUtils.readAPPChannel())) {
                    resultMap.put("status", 0);
                    resultMap.put("msg", "获取失败");
                } else {
                    resultMap.put("status", 1);
                    resultMap.put("msg", "获取成功");
                    resultMap.put("value", WIKUtils.readAPPChannel());
                }
            } else if (key.equals("token")) {
                resultMap.put("key", "token");
                if (!ServerConfig.CURRENT.isOwnUrl(pageUrl) || LoginUserDbUtils.getInstance().getLoginUserInfo() == null || TextUtils.isEmpty(LoginUserDbUtils.getInstance().getLoginUserInfo().getToken())) {
                    resultMap.put("status", 0);
                    resultMap.put("msg", "获取失败");
                } else {
                    resultMap.put("status", 1);
                    resultMap.put("msg", "获取成功");
                    resultMap.put("value", LoginUserDbUtils.getInstance().getLoginUserInfo().getToken());
                }
            } else if (key.equals("cityId")) {
                resultMap.put("key", "cityId");
                if (currentCityEntity == null || TextUtils.isEmpty(currentCityEntity.getCityId())) {
                    resultMap.put("status", 0);
                    resultMap.put("msg", "获取失败");
                } else {
                    resultMap.put("status", 1);
                    resultMap.put("msg", "获取成功");
                    resultMap.put("value", currentCityEntity.getCityId());
                }
            } else if (key.equals("cityName")) {
                resultMap.put("key", "cityName");
                if (currentCityEntity == null || TextUtils.isEmpty(currentCityEntity.getCityName())) {
                    resultMap.put("status", 0);
                    resultMap.put("msg", "获取失败");
                } else {
                    resultMap.put("status", 1);
                    resultMap.put("msg", "获取成功");
                    resultMap.put("value", currentCityEntity.getCityName());
                }
            } else if(key.equals("latitude")){
                resultMap.put("key", "latitude");
                // A coordinate of exactly 0.0 counts as missing and yields status 0.
                if (currentCityEntity == null || 0.0 == currentCityEntity.getLatitude()) {
                    resultMap.put("status", 0);
                    resultMap.put("msg", "获取失败");
                } else {
                    resultMap.put("status", 1);
                    resultMap.put("msg", "获取成功");
                    resultMap.put("value", currentCityEntity.getLatitude());
                }
            } else if (key.equals("longitude")) {
                resultMap.put("key", "longitude");
                if (currentCityEntity == null || 0.0 == currentCityEntity.getLongitude()) {
                    resultMap.put("status", 0);
                    resultMap.put("msg", "获取失败");
                } else {
                    resultMap.put("status", 1);
                    resultMap.put("msg", "获取成功");
                    resultMap.put("value", currentCityEntity.getLongitude());
                }
            } else {
                // No "key" entry is added here, unlike the other branches.
                resultMap.put("status", -1);
                resultMap.put("msg", "暂不支持");
            }

            // The map becomes JSON and is sent to the page's msgToJS function through msgToJs.
            JSONObject jsonObject = new JSONObject(resultMap);
            msgToJs(jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject)jsonObject) : jsonObject.toString());
        }
    }

    /**
     * Reachable as window.WIKJSOpenBridge; offers only os, version, deviceId, cityName, address,
     * latitude and longitude, with no login-related keys and no share callback.
     */
    public class JsOpenBridge {
        Context mContxt;

        public JsOpenBridge(Context mContxt) {
            this.mContxt = mContxt;
        }

        @JavascriptInterface
        public void closePage() {
            closeCurrentPage();
        }

        @JavascriptInterface
        public void getAPPInfo(String key) {
            // Answers in the same key, status, msg, value format as JsBridge.getAPPInfo, with the
            // same 1, 0 and -1 status codes.
            CityEntity currentCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
            if (TextUtils.isEmpty(key)) {
                key = "";
            }
            Map<String, Object> resultMap = new HashMap<String, Object>();
            if (key.equals("os")) {
                resultMap.put("key", "os");
                resultMap.put("value", "1");
                resultMap.put("status", 1);
                resultMap.put("msg", "获取成功");
            } else if (key.equals("version")) {
                resultMap.put("key", "version");
                if (TextUtils.isEmpty(WIKApplication.getInstance().getAppVersion())) {
                    resultMap.put("status", 0);
                    resultMap.put("msg", "获取失败");
                } else {
                    resultMap.put("status", 1);
                    resultMap.put("msg", "获取成功");
                    resultMap.put("value", WIKApplication.getInstance().getAppVersion());
                }
            } else if (key.equals("deviceId")) {
                resultMap.put("key", "deviceId");
                if (TextUtils.isEmpty(WIKUtils.getAndroidID(getContext()))) {
                    resultMap.put("status", 0);
                    resultMap.put("msg", "获取失败");
                } else {
                    resultMap.put("status", 1);
                    resultMap.put("msg", "获取成功");
                    resultMap.put("value", WIKUtils.getAndroidID(getContext()));
                }
            } else if (key.equals("cityName")) {
                resultMap.put("key", "cityName");
                if (currentCityEntity == null || TextUtils.isEmpty(currentCityEntity.getCityName())) {
                    resultMap.put("status", 0);
                    resultMap.put("msg", "获取失败");
                } else {
                    resultMap.put("status", 1);
                    resultMap.put("msg", "获取成功");
                    resultMap.put("value", currentCityEntity.getCityName());
                }
            } else if (key.equals("address")) {
                // GPS获取的地址
                resultMap.put("key", "address");
                // Address comes from the last stored location entity rather than the selected
                // city, so it can differ from cityName.
                if (WIKDbManager.getInstance().getLastEffectiveLocationEntity() == null || TextUtils.isEmpty(WIKDbManager.getInstance().getLastEffectiveLocationEntity().getAddrStr())) {
                    resultMap.put("status", 0);
                    resultMap.put("msg", "获取失败");
                } else {
                    resultMap.put("status", 1);
                    resultMap.put("msg", "获取成功");
                    resultMap.put("value", WIKDbManager.getInstance().getLastEffectiveLocationEntity().getAddrStr());
                }
            } else if(key.equals("latitude")){
                resultMap.put("key", "latitude");
                if (currentCityEntity == null || 0.0 == currentCityEntity.getLatitude()) {
                    resultMap.put("status", 0);
                    resultMap.put("msg", "获取失败");
                } else {
                    resultMap.put("status", 1);
                    resultMap.put("msg", "获取成功");
                    resultMap.put("value", currentCityEntity.getLatitude());
                }
            } else if (key.equals("longitude")) {
                resultMap.put("key", "longitude");
                if (currentCityEntity == null || 0.0 == currentCityEntity.getLongitude()) {
                    resultMap.put("status", 0);
                    resultMap.put("msg", "获取失败");
                } else {
                    resultMap.put("status", 1);
                    resultMap.put("msg", "获取成功");
                    resultMap.put("value", currentCityEntity.getLongitude());
                }
            } else {
                resultMap.put("status", -1);
                resultMap.put("msg", "暂不支持");
            }

            // Like JsBridge, the reply reaches the page asynchronously through msgToJS, not as a
            // return value.
            JSONObject jsonObject = new JSONObject(resultMap);
            msgToJs(jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject)jsonObject) : jsonObject.toString());
        }
    }
}
