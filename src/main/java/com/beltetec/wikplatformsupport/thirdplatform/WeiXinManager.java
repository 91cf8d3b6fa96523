package com.beltetec.wikplatformsupport.thirdplatform;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares web pages to WeChat, to a chat or to Moments, through the WeChat SDK.
 */
public class WeiXinManager {

    private static final int THUMB_SIZE = 150;

    private final IWXAPI api;

    public WeiXinManager(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public boolean isWxInstall() {
        return api.isWXAppInstalled();
    }

    /** To a chat. */
    public void sharePoiToWeixin(String title, String text, String url) {
        share(title, text, url, null, SendMessageToWX.Req.WXSceneSession);
    }

    public void sharePoiToWeixin(String title, String text, String url, Bitmap bitmap) {
        share(title, text, url, bitmap, SendMessageToWX.Req.WXSceneSession);
    }

    /** To Moments. */
    public void sharePoiToWeixinFriend(String title, String text, String url) {
        share(title, text, url, null, SendMessageToWX.Req.WXSceneTimeline);
    }

    public void sharePoiToWeixinFriend(String title, String text, String url, Bitmap bitmap) {
        share(title, text, url, bitmap, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void share(String title, String text, String url, Bitmap bitmap, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = text;
        if (bitmap != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
