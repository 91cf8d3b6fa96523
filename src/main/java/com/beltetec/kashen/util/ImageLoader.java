package com.beltetec.kashen.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image loading of {@link ImageUtils} for the forum, card, Q&A and user screens. The first
 * argument is the calling screen (or its log tag); Glide loads for the application either way.
 */
public class ImageLoader {

    private ImageLoader() {
    }

    private static Context context(Object host) {
        return host instanceof Context ? (Context) host : null;
    }

    public static void display(Object host, ImageView imageView, String url) {
        ImageUtils.displayImage(context(host), imageView, url);
    }

    public static void display(Object host, ImageView imageView, String url, int defaultResId) {
        ImageUtils.displayImageWithPlaceholder(context(host), imageView, url, defaultResId, defaultResId);
    }

    public static void display(Object host, ImageView imageView, String url, int loadingResId, int errorResId) {
        ImageUtils.displayImageWithPlaceholder(context(host), imageView, url, loadingResId, errorResId);
    }

    public static void display(Object host, ImageView imageView, String url, int loadingResId, int errorResId, int cornerPx, int cornerType) {
        ImageUtils.displayCornerImage(context(host), imageView, url, loadingResId, errorResId, cornerPx, cornerType);
    }

    public static void loadAvatar(Object host, ImageView imageView, String url, int defaultResId) {
        ImageUtils.displayRoundImage(context(host), imageView, url, defaultResId);
    }
}
