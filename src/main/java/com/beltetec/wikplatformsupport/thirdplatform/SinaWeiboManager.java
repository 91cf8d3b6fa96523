/*
 * Wraps the Sina Weibo SDK for SSO login, logout, a login check, and sharing text, an image and a
 * web page. login2Weibo, and any share made without a valid stored token, go through SsoAuth. Its
 * AuthListener saves the token through ThirdPlatformSharePrefs, fills uid_sina, token_sina and
 * time_sina, requests the user profile through mListener and, when started for a share, sends the
 * share. mListener joins uid, token, expiry time and screen name with commas and reports them as
 * type 3. mWeiboShareAPI is null until initWeiboAPI runs; doShareSina calls it before sharing, but
 * the install, support, register and download checks rely on an earlier call. Logout reads the
 * stored token, calls LogoutAPI and reports type 7 once the server confirms.
 */
package com.beltetec.wikplatformsupport.thirdplatform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.LogoutAPI;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;
import com.sina.weibo.sdk.utils.Utility;
import com.beltetec.wikplatformsupport.R;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博管理器
 */
public class SinaWeiboManager {
    /** 微博分享的接口实例 */
    private IWeiboShareAPI       mWeiboShareAPI = null;
    /**
     * Built in the constructor from the app key, a redirect URL and a scope list; both SsoAuth
     * overloads pass it to WeiboAuth.
     */
    private WeiboAuth.AuthInfo mAuthInfo;
    private UsersAPI             mUsersAPI;
    /**
     * The int-image SsoAuth creates this handler once and reuses it; the Bitmap SsoAuth replaces
     * it on every call. getSsoHandler returns whichever is current.
     */
    private SsoHandler           mSsoHandler;
    /**
     * These three fields are written in AuthListener.onComplete before the profile request and
     * read by mListener when the profile arrives.
     */
    private String uid_sina   = "";
    private String token_sina = "";
    private String time_sina  = "";
    private Context              mContext;              // 上下文对象
    /**
     * Replaced on each logOut2Sina call and holds that call's listener.
     */
    private LogOutRequestListener mLogoutRequestListener = null;
    /**
     * Screen name from the last profile response, or empty when that response has none.
     */
    private String name_sina  = "";

    private String SINA_WEIBO_KEY = "";

    /**
     * Set only by login2Weibo. Auth and profile callbacks report through it, so a share that
     * triggers authorization reports to the listener from the last login, or to none.
     */
    private ThirdListener mThirdListener ;

    /**
     * Only the auth info is created here; sharing and the client checks need initWeiboAPI first.
     */
    public SinaWeiboManager(Context context, String sinaWeiboKey) {
        this.mContext = context;
        this.SINA_WEIBO_KEY = sinaWeiboKey;
        mAuthInfo = new WeiboAuth.AuthInfo(context, SINA_WEIBO_KEY, "http://www.cardhub.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
    }


    /**
     * Each call creates a new share API instance and registers it again; doShareSina calls this on
     * every share.
     */
    public void initWeiboAPI(Context context) {
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, SINA_WEIBO_KEY);
        mWeiboShareAPI.registerApp();
    }

    public void login2Weibo(ThirdListener thirdListener) {
        mThirdListener = thirdListener;
        // isShare false makes AuthListener log in only. The -1 image id is the value reqMultiMsg
        // treats as no image.
        SsoAuth(false, "", -1, "");
    }

    /**
     * 注销登录
     * @param thirdListener
     */
    public void logOut2Sina(ThirdListener thirdListener) {
        // A logout result goes to the thirdListener given here, including the failure reported
        // when no token is stored.
        mLogoutRequestListener = new LogOutRequestListener(thirdListener);
        // When no token is stored, failure is reported at once and no request is sent.
        Oauth2AccessToken accessToken = ThirdPlatformSharePrefs.readAccessToken();
        if (accessToken != null) {
            // The server's answer arrives in the LogOutRequestListener created above.
            new LogoutAPI(accessToken).logout(mLogoutRequestListener);
        } else {
            if (thirdListener != null) {
                thirdListener.onFailed("\u5a09\u3129\u6522\u6fb6\u8fab\u89e6");
            }
        }

    }

    /**
     * With a valid stored token the share request is sent at once; otherwise SSO runs first, and
     * AuthListener shares after it has saved the new token.
     */
    public void doShareSina(String msg, int imgResId, String url) {
        initWeiboAPI(mContext);//initWeiboAPI分享接口实例
        Oauth2AccessToken accessToken = ThirdPlatformSharePrefs.readAccessToken();
        if (accessToken.isSessionValid()) {
            share(msg, imgResId, url);
        } else {
            SsoAuth(true, msg, imgResId, url);
        }
    }

    /**
     * The Bitmap variant takes the same path as the resource-id variant, but the image comes from
     * the bitmap.
     */
    public void doShareSina(String msg, Bitmap bitmap, String url) {
        initWeiboAPI(mContext);//initWeiboAPI分享接口实例
        Oauth2AccessToken accessToken = ThirdPlatformSharePrefs.readAccessToken();
        if (accessToken.isSessionValid()) {
            share(msg, bitmap, url);
        } else {
            SsoAuth(true, msg, bitmap, url);
        }
    }

    /**
     * 第三方授权登录
     * @param isShare 是否为分享使用授权
     * @param msg 分享文本信息
     * @param imgResId 分享原始图片id
     * @param url 分享链接
     */
    private void SsoAuth(boolean isShare, String msg, int imgResId, String url) {

        // 使用SSO方式授权
        if (mSsoHandler == null && mAuthInfo != null) {
            // Created lazily on first use and reused by later calls through this overload; the
            // cast needs mContext to be an Activity.
            WeiboAuth weiboAuth = new WeiboAuth(mContext, mAuthInfo);
            mSsoHandler = new SsoHandler((Activity) mContext, weiboAuth);
        }
        if (mSsoHandler != null) {
            // The listener carries the share arguments so the share can run after authorization
            // succeeds.
            mSsoHandler.authorize(new AuthListener(isShare, msg, imgResId, url));// 授权，并进行分享
        } else {
            LogController.d("SsoAuth -- ", "Please setWeiboAuthInfo(...) for first");
        }

    }

    /**
     * 第三方授权登录
     * @param isShare 是否为分享使用授权
     * @param msg 分享文本信息
     * @param imgBitmap 分享原始图片位图
     * @param url 分享链接
     */
    private void SsoAuth(boolean isShare, String msg, Bitmap imgBitmap, String url) {

        // 使用SSO方式授权
        WeiboAuth weiboAuth = new WeiboAuth(mContext, mAuthInfo);
        // This overload always builds a new handler, replacing any earlier one.
        mSsoHandler = new SsoHandler((Activity) mContext, weiboAuth);
        mSsoHandler.authorize(new AuthListener(isShare, msg, imgBitmap, url));// 授权，并进行分享
    }

    /**
     * 判断用户是否安装了微博客户端
     */
    public boolean isInstallWeibo() {
        // Reads mWeiboShareAPI, so initWeiboAPI must have run.
        return mWeiboShareAPI.isWeiboAppInstalled();
    }

    /**
     * 微博客户端支持SDK接口则返回true，否则返回false
     */
    public boolean isWeiboAppSupportAPI() {
        return mWeiboShareAPI.isWeiboAppSupportAPI();
    }

    /**
     * 将微博sdk注册到应用
     */
    public boolean isRegisterApp() {
        // Calls registerApp again and returns its result, so each call registers the app.
        return mWeiboShareAPI.registerApp();

    }

    /**
     * 未安装微博客户端时注册下载监听
     */
    public void noInstallWeiboAndDownLoad() {
        // The download listener is registered only when the client is not installed; its cancel
        // callback shows a toast.
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
                @Override
                public void onCancel() {
                    Toast.makeText(mContext, R.string.weibosdk_demo_cancel_download_weibo, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 第三方微博分享处理
     * @param msg 分享文本信息
     * @param imgResId 分享原始图片id
     * @param url 分享链接
     */
    private void share(String msg, int imgResId, String url) {
        reqMultiMsg(mContext, msg, imgResId, url);
    }

    /**
     * 第三方微博分享处理
     * @param msg 分享文本信息
     * @param imgBitmap 分享原始图片位图
     * @param url 分享链接
     */
    private void share(String msg, Bitmap imgBitmap, String url) {
        reqMultiMsg(mContext, msg, imgBitmap, url);
    }

    /**
     * Each part is added only when present: text for a non-empty msg, an image when imgResId is
     * not -1, and a web page for a non-empty url. The method returns sendRequest's result.
     */
    protected Boolean reqMultiMsg(Context context, String msg, int imgResId, String url) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (!TextUtils.isEmpty(msg)) {
            weiboMessage.textObject = getTextObj(msg);
        }
        if (imgResId != -1) {
            weiboMessage.imageObject = getImageObj(imgResId);
        }
        if (!TextUtils.isEmpty(url)) {
            weiboMessage.mediaObject = getWebpageObj(url, imgResId);
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

        // 用transaction唯一标识一个请求
        // 3. 发送请求消息到微博，唤起微博分享界面
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        Boolean sendRequest = mWeiboShareAPI.sendRequest(request);

        return sendRequest;
    }

    protected Boolean reqMultiMsg(Context context, String msg, Bitmap imgBitmap, String url) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (!TextUtils.isEmpty(msg)) {
            weiboMessage.textObject = getTextObj(msg);
        }
        // The Bitmap variant tests for null where the resource-id variant tests for -1.
        if (imgBitmap != null) {
            weiboMessage.imageObject = getImageObj(imgBitmap);
        }
        if (!TextUtils.isEmpty(url)) {
            weiboMessage.mediaObject = getWebpageObj(url, imgBitmap);
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

        // 用transaction唯一标识一个请求
        // 3. 发送请求消息到微博，唤起微博分享界面
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        Boolean sendRequest = mWeiboShareAPI.sendRequest(request);

        return sendRequest;
    }

    /**
     * 创建文本消息对象。
     * @return 文本消息对象。
     */
    private TextObject getTextObj(String msg) {
        TextObject textObject = new TextObject();
        textObject.text = msg;
        return textObject;
    }

    /**
     * 创建图片消息对象。
     * @return 图片消息对象。
     */

    private ImageObject getImageObj(int imgResId) {
        ImageObject imageObject = new ImageObject();
        // The resource must be a bitmap drawable; any other drawable type fails this cast with
        // ClassCastException.
        BitmapDrawable bmpDrawable = (BitmapDrawable) mContext.getResources().getDrawable(imgResId);
        imageObject.setImageObject(bmpDrawable.getBitmap());
        return imageObject;
    }

    /**
     * 创建图片消息对象。
     * @return 图片消息对象。
     */

    private ImageObject getImageObj(Bitmap imgBitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(imgBitmap);
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj(String url, int imgResId) {
        WebpageObject mediaObject = new WebpageObject();
        // Each web page object gets a fresh GUID as its identity, and both title and defaultText
        // use app_name.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = mContext.getResources().getString(R.string.app_name);
        mediaObject.description = mContext.getResources().getString(R.string.weibosdk_demo_share_webpage_desc);
        // The thumbnail is decoded from the same resource id as the main image.
        mediaObject.setThumbImage(NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), imgResId));
        mediaObject.actionUrl = url;
        mediaObject.defaultText = mContext.getResources().getString(R.string.app_name);
        return mediaObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj(String url, Bitmap imgBitmap) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = mContext.getResources().getString(R.string.app_name);
        mediaObject.description = mContext.getResources().getString(R.string.weibosdk_demo_share_webpage_desc);
        // The same bitmap serves as the main image and the thumbnail.
        mediaObject.setThumbImage(imgBitmap);
        mediaObject.actionUrl = url;
        mediaObject.defaultText = mContext.getResources().getString(R.string.app_name);
        return mediaObject;
    }

    /**
     * Logged in means a non-empty stored token whose expiry time, in milliseconds, is still later
     * than now. An expiry one second ahead gives true; an expiry already passed gives false.
     */
    public boolean hasLogin() {
        Oauth2AccessToken accessToken = ThirdPlatformSharePrefs.readAccessToken();
        Boolean hasLogin = false;
        if (!TextUtils.isEmpty(accessToken.getToken())) {
            Date expire_Date = new Date(accessToken.getExpiresTime());
            Date now = new Date();
            hasLogin = now.before(expire_Date);
        }
        return hasLogin;
    }

    public SsoHandler getSsoHandler() {
        return mSsoHandler;
    }

    public IWeiboShareAPI getIWeiboShareAPI() {
        return mWeiboShareAPI;
    }

    /**
     * 授权listener
     */
    private class AuthListener implements WeiboAuthListener {
        /**
         * Holds the share arguments from SsoAuth. The resource-id constructor leaves bitmap null,
         * which is how onComplete picks the share variant.
         */
        private Bitmap bitmap;
        private int    imgId;
        private String shareUrl;
        private String shareMsg;
        private Boolean isShare;

        public AuthListener(boolean isShare, String msg, int imgResId, String url) {
            this.isShare = isShare;
            this.shareMsg = msg;
            this.imgId = imgResId;
            this.shareUrl = url;
        }

        public AuthListener(boolean isShare, String msg, Bitmap imgBitmap, String url) {
            this.isShare = isShare;
            this.shareMsg = msg;
            this.bitmap = imgBitmap;
            this.shareUrl = url;
        }

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken != null && mAccessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
                ThirdPlatformSharePrefs.writeAccessToken(mAccessToken);
                // 使用Token获取当前登录的用户账号信息
                mUsersAPI = new UsersAPI(mAccessToken);
                // 请求数据
                long uid = Long.parseLong(mAccessToken.getUid());
                // uid_sina is built from the parsed long, so "123" stays "123"; a non-numeric uid
                // throws NumberFormatException on the line above.
                uid_sina = uid + "";
                token_sina = TextUtils.isEmpty(mAccessToken.getToken()) ? "" : mAccessToken.getToken();
                time_sina = mAccessToken.getExpiresTime() + "";
                // The profile request is asynchronous, and the share below is sent without waiting
                // for it.
                mUsersAPI.show(uid, mListener);
                if (isShare) {
                    // A set bitmap selects the Bitmap share; otherwise imgId is used.
                    if (bitmap != null) {
                        share(shareMsg, bitmap, shareUrl);
                    } else {
                        share(shareMsg, imgId, shareUrl);
                    }
                }
            } else {
                // For example, a code of "abc" gives the auth-failed string followed by
                // "\nObtained the code: abc".
                String code = values.getString("code");
                String message = mContext.getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                if (mThirdListener != null) {
                    mThirdListener.onFailed(message);
                }
            }

        }

        @Override
        public void onCancel() {
            if (mThirdListener != null) {
                mThirdListener.onCancle(mContext.getString(R.string.weibosdk_demo_toast_auth_canceled));
            }
        }


        @Override
        public void onWeiboException(WeiboException e) {
            if (mThirdListener != null) {
                mThirdListener.onFailed(e.getMessage());
            }
        }
    }


    /**
     * 异步获取当前登录用户信息请求监听器
     */
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            // An empty response is ignored, and the listener is not called.
            if (!TextUtils.isEmpty(response)) {
                User user = User.parse(response);
                name_sina = (user == null || TextUtils.isEmpty(user.screen_name)) ? "" : user.screen_name;
                // For example, uid "123", token "tok", time "1500" and name "Nick" give
                // "123,tok,1500,Nick"; an empty screen name leaves the last field empty.
                String uidtokentimename = uid_sina + "," + token_sina + "," + time_sina + "," + name_sina;
                // Success is reported only when parsing returns a user; otherwise the result is
                // only logged.
                if (user != null) {
                    if (mThirdListener != null) {
                        mThirdListener.onSuccess(3, uidtokentimename);
                    }
                    LogController.d("FELIX        \u93c2\u7248\u6c2e\u9422\u3126\u57db\u935a\u5d8f\u7d30 " + user.screen_name);
                } else {
                    LogController.d("zh", " user\u951b\u6b6full");
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            if (mThirdListener != null) {
                mThirdListener.onFailed(e.getMessage());
            }
        }
    };

    /**
     * 注销请求回调
     */
    private class LogOutRequestListener implements RequestListener {
        /**
         * Holds the listener given to logOut2Sina, so logout results do not use mThirdListener.
         */
        private ThirdListener thirdListener;

        public LogOutRequestListener(ThirdListener thirdListener) {
            super();
            this.thirdListener = thirdListener;
        }

        @Override
        public void onComplete(String response) {
            // An empty response reports nothing to the listener.
            if (!TextUtils.isEmpty(response)) {
                try {
                    // The response text is parsed as a JSON object through the instrumentation
                    // wrapper.
                    JSONObject obj = NBSJSONObjectInstrumentation.init(response);
                    // A missing "result" key throws JSONException, which is printed and reported
                    // as a failure.
                    String value = obj.getString("result");
                    // Only "true", in any case, counts as success. Stored prefs are cleared
                    // before type 7 is reported.
                    if ("true".equalsIgnoreCase(value)) {
                        ThirdPlatformSharePrefs.clear();
                        if (thirdListener != null) {
                            thirdListener.onSuccess(7, "\u5a09\u3129\u6522\u93b4\u612c\u59db");
                        }
                    } else if (thirdListener != null) {
                        thirdListener.onFailed("\u5a09\u3129\u6522\u6fb6\u8fab\u89e6");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (thirdListener != null) {
                        thirdListener.onFailed("\u5a09\u3129\u6522\u6fb6\u8fab\u89e6");
                    }
                }
            }

        }

        @Override
        public void onWeiboException(WeiboException e) {
            // The exception message goes to the listener and is also logged.
            if (thirdListener != null) {
                thirdListener.onFailed(e.getMessage());
            }
            LogController.d("zh", e.getMessage());
        }

    }

}
