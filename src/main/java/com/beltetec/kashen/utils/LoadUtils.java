package com.beltetec.kashen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.beltetec.kashen.model.cache.CacheConsts.CacheFileType;
import com.beltetec.kashen.model.cache.CacheManager;
import com.beltetec.kashen.model.cache.DisplayImageOptions;
import com.beltetec.kashen.model.cache.IHttpProcessNotify;
import com.beltetec.kashen.model.cache.LoadManager;

/**
 * The screens' way to show and fetch images: it hands on to the app's image loader
 * ({@link LoadManager}) and its file cache ({@link CacheManager}).
 */
public class LoadUtils {

    /** Hears a load start, progress and end. */
    public interface WIKImageLoadListener {
        void onStarted(ImageView view, String url);

        void onProcessChanged(ImageView view, String url, long total, long current);

        void onFinished(ImageView view, String url, Bitmap loadedImage, boolean isLoadSuccess);
    }

    private LoadUtils() {
    }

    public static void initCacheManager(Context context) {
        LoadManager.getInstance().init(context);
    }

    public static void displayImage(Context context, ImageView imageView, String url) {
        LoadManager.getInstance().loadImage(imageView, url);
    }

    public static void displayImage(Context context, ImageView imageView, String url, int loadingResId,
                                    int failedResId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .setBeforeLoadingResId(loadingResId)
                .setEmptyLoadingResId(failedResId)
                .setFailedLoadingResId(failedResId)
                .build();
        LoadManager.getInstance().loadImage(imageView, url, options);
    }

    public static void displayImage(Context context, ImageView imageView, String url,
                                    final WIKImageLoadListener listener) {
        LoadManager.getInstance().loadImage(imageView, url, new LoadManager.LoadImageListener() {
            @Override
            public void onStart(ImageView view, String loadUrl) {
                listener.onStarted(view, loadUrl);
            }

            @Override
            public void onResult(ImageView view, String loadUrl, boolean isSuccess, Bitmap bitmap) {
                listener.onFinished(view, loadUrl, bitmap, isSuccess);
            }

            @Override
            public void onProcessChange(ImageView view, String loadUrl, long total, long current) {
                listener.onProcessChanged(view, loadUrl, total, current);
            }
        });
    }

    /** A user's or bank's head image, with its default picture while loading and on failure. */
    public static void displayHeadImage(Context context, ImageView imageView, String url, int defaultResId) {
        displayImage(context, imageView, url, defaultResId, defaultResId);
    }

    public static void displayHeadImage(Context context, ImageView imageView, String url) {
        displayImage(context, imageView, url);
    }

    public static void displaySaleImage(Context context, ImageView imageView, String url) {
        displayImage(context, imageView, url);
    }

    /** Fetches the image into the file cache without showing it. */
    public static void loadImageFile(String url, IHttpProcessNotify listener) {
        LoadManager.getInstance().downLoadFile(url, CacheFileType.IMAGE_IMPORTANCE, listener);
    }

    public static boolean isExistCache(String url) {
        return getImageCacheFilePath(url) != null;
    }

    /** The cached file of the image, or null when it is not cached. */
    public static String getImageCacheFilePath(String url) {
        return CacheManager.getCacheFilePath(url, CacheFileType.IMAGE_IMPORTANCE);
    }

    public static void clearCache() {
        CacheManager.clearMemoryCache();
    }
}
