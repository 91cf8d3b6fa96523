package com.beltetec.kashen.model;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.beltetec.wikplatformsupport.logcat.LogController;

/**
 * Shares a title, a text and a link to Weibo, WeChat or WeChat Moments by handing them to that
 * app; the listener hears whether the app could be opened.
 */
public class WIKShareManager {

    private static final String TAG = "WIKShareManager";

    public enum WIK_SHARE_MEDIA {
        SINA("com.sina.weibo"),
        WEIXIN("com.tencent.mm"),
        WEIXIN_CIRCLE("com.tencent.mm");

        final String packageName;

        WIK_SHARE_MEDIA(String packageName) {
            this.packageName = packageName;
        }
    }

    public interface WIKShareListener {
        void onShareCompleted(WIK_SHARE_MEDIA media);

        void onShareFailed(WIK_SHARE_MEDIA media);

        void onShareCanceled(WIK_SHARE_MEDIA media);
    }

    /** The image of a share: a URL or a drawable. */
    public static class WIKShareImage {
        private String imageUrl;
        private Drawable imageDrawable;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public Drawable getImageDrawable() {
            return imageDrawable;
        }

        public void setImageDrawable(Drawable imageDrawable) {
            this.imageDrawable = imageDrawable;
        }
    }

    private static WIKShareManager mInstance;

    private WIKShareManager() {
    }

    public static synchronized WIKShareManager getInstance() {
        if (mInstance == null) {
            mInstance = new WIKShareManager();
        }
        return mInstance;
    }

    public void init() {
        LogController.i(TAG, "init()");
    }

    public void shareToWeibo(Activity activity, String title, String desc, WIKShareImage image, String url,
                             WIKShareListener listener) {
        share(activity, WIK_SHARE_MEDIA.SINA, title, desc, image, url, listener);
    }

    public void shareToWeixin(Activity activity, String title, String desc, WIKShareImage image, String url,
                              WIKShareListener listener) {
        share(activity, WIK_SHARE_MEDIA.WEIXIN, title, desc, image, url, listener);
    }

    public void shareToMoments(Activity activity, String title, String desc, WIKShareImage image, String url,
                               WIKShareListener listener) {
        share(activity, WIK_SHARE_MEDIA.WEIXIN_CIRCLE, title, desc, image, url, listener);
    }

    public void share(Activity activity, WIK_SHARE_MEDIA media, String title, String desc, WIKShareImage image,
                       String url, WIKShareListener listener) {
        LogController.i(TAG, "share() media = " + media + ", title = " + title + ", url = " + url);
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(desc)) {
            text.append(desc);
        }
        if (!TextUtils.isEmpty(url)) {
            text.append(text.length() > 0 ? " " : "").append(url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setPackage(media.packageName);
        boolean opened = intent.resolveActivity(activity.getPackageManager()) != null;
        if (opened) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                opened = false;
            }
        }
        if (listener != null) {
            if (opened) {
                listener.onShareCompleted(media);
            } else {
                listener.onShareFailed(media);
            }
        }
    }
}
