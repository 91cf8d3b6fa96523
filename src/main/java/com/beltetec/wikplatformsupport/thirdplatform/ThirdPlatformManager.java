/*
 * Gathers QQ, Sina Weibo and WeChat helpers behind one shared instance, routing login, logout,
 * sharing and install checks to the helper that init created from that platform's key. getInstance
 * lazily builds the object; init must run first, and every later call forwards straight to a
 * helper field, so that platform's key must have been non-blank. Login picks a helper by a numeric
 * type, while logout calls both the QQ and Weibo helpers in turn.
 */
package com.beltetec.wikplatformsupport.thirdplatform;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;
import com.beltetec.wikplatformsupport.logcat.LogController;

public class ThirdPlatformManager {

    /**
     * Single shared instance, created on the first getInstance call and then reused.
     */
    private static ThirdPlatformManager thirdPlatformManager;
    private SinaWeiboManager            mSinaWeiboManager;
    private WeiXinManager               mWeiXinManager;
    private QQManager                   mQqManager;

    /**
     * Later calls return the same object, so helpers built by init stay available to every caller.
     */
    public static ThirdPlatformManager getInstance() {
        if (thirdPlatformManager == null) {
            thirdPlatformManager = new ThirdPlatformManager();
        }
        return thirdPlatformManager;
    }

    /**
     * 初始化
     * thirdkeys: [0] QQ, [1] 新浪微博, [2] 微信
     */
    public void init(Context mContext, String[] thirdkeys) {
        // A null or zero-length array only logs and returns, leaving all three helpers null.
        if (thirdkeys == null || thirdkeys.length <= 0) {
            LogController.d("ThirdPlatformManager", "thirdkeys error!!!");
            return;
        }
        // Indexes 0, 1 and 2 are all read, so the array needs at least three non-null entries; a
        // blank key such as "  " trims to "" and skips that platform's helper.
        if (!TextUtils.isEmpty(thirdkeys[0].trim())) {
            mQqManager = new QQManager(mContext, thirdkeys[0]);
        }
        if (!TextUtils.isEmpty(thirdkeys[1].trim())) {
            mSinaWeiboManager = new SinaWeiboManager(mContext, thirdkeys[1]);
        }
        if (!TextUtils.isEmpty(thirdkeys[2].trim())) {
            mWeiXinManager = new WeiXinManager(mContext, thirdkeys[2]);
        }
    }
    
    /**
     * 前往第三方登录
     * mThirdType: 1 QQ, 3 新浪微博
     */
    public void gotoThirdLogin(ThirdListener mThirdListener, int mThirdType) {
        // Type 1 goes to QQ and 3 to Weibo; any other value, such as 2, does nothing here and
        // never reaches the listener.
        switch (mThirdType) {
        case 1:
            // Requires init to have received a QQ key, since mQqManager is only set then.
            mQqManager.login2QQ(mThirdListener);
            break;
        case 3:
            mSinaWeiboManager.login2Weibo(mThirdListener);
            break;
        default:
            break;
        }
    }

    /**
     * 登出
     */
    public void gotoThirdLogout(ThirdListener thirdListener) {
        //QQ登出
        mQqManager.logOut2QQ(thirdListener);
        //微博登出
        mSinaWeiboManager.logOut2Sina(thirdListener);
    }

    /**
     * Weibo sharing by image resource id; the overload below passes a Bitmap instead.
     */
    public void shareToSina(String title, int imgId, String shareUrl) {
        mSinaWeiboManager.doShareSina(title, imgId, shareUrl);
    }

    public void shareToSina(String title, Bitmap bitmap, String shareUrl) {
        mSinaWeiboManager.doShareSina(title, bitmap, shareUrl);
    }

    public void shareToQzone(ThirdListener mThirdListener, String title, String content, String targetUrl,
            String imageUrl) {
        mQqManager.doShareToQzone(mThirdListener, title, content, targetUrl, imageUrl);
    }

    /**
     * Both shareToWX variants use the helper's sharePoiToWeixin, while shareToWXFriends calls
     * sharePoiToWeixinFriend.
     */
    public void shareToWX(String title, String text, String url) {
        mWeiXinManager.sharePoiToWeixin(title, text, url);
    }

    public void shareToWX(String title, String text, String url, Bitmap bitmap) {
        mWeiXinManager.sharePoiToWeixin(title, text, url, bitmap);
    }

    public void shareToWXFriends(String title, String text, String url) {
        mWeiXinManager.sharePoiToWeixinFriend(title, text, url);
    }

    public void shareToWXFriends(String title, String text, String url, Bitmap bitmap) {
        mWeiXinManager.sharePoiToWeixinFriend(title, text, url, bitmap);
    }

    public boolean isWeiboAppInstalled() {
        return mSinaWeiboManager.isInstallWeibo();
    }

    public void noInstallWeiboAndDownLoad() {
        mSinaWeiboManager.noInstallWeiboAndDownLoad();
    }

    public boolean isWeiboAppSupportAPI() {
        return mSinaWeiboManager.isWeiboAppSupportAPI();
    }

    public boolean isWeiboRegisterApp() {
        return mSinaWeiboManager.isRegisterApp();
    }
    
    public boolean isWXInstall() {
        return mWeiXinManager.isWxInstall();
    }
    
    /**
     * Returns the SDK object held by the Weibo helper, giving callers SDK access beyond what this
     * class forwards.
     */
    public SsoHandler getSsoHandler() {
        return mSinaWeiboManager.getSsoHandler();
    }
    
    public IWeiboShareAPI getIWeiboShareAPI() {
        return mSinaWeiboManager.getIWeiboShareAPI();
    }
    
    public Tencent getTencent() {
        return mQqManager.getMyTencent();
    }

    /**
     * Passes the given context to the Weibo helper, which must already exist from init.
     */
    public void initWeiboAPI(Context mContext) {
        mSinaWeiboManager.initWeiboAPI(mContext);
    }
}
