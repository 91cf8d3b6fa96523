package com.beltetec.kashen.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image loading of {@link ImageUtils} under the short names the forum, card, Q&A and user
 * screens call. The first argument is the calling screen (or its log tag); Glide loads for the
 * application either way.
 */
public class ImageLoader {

    protected ImageLoader() {
    }

    private static Context context(Object host) {
        return host instanceof Context ? (Context) host : null;
    }

    public static void display(Object host, ImageView imageView, String url) {
        ImageUtils.displayImage2(context(host), imageView, url);
    }

    public static void displayImage(Object host, ImageView imageView, String url) {
        ImageUtils.displayImage2(context(host), imageView, url);
    }

    public static void load(Object host, ImageView imageView, String url) {
        ImageUtils.displayImage2(context(host), imageView, url);
    }

    public static void loadImage(Object host, ImageView imageView, String url) {
        ImageUtils.displayImage2(context(host), imageView, url);
    }

    public static void display(Object host, ImageView imageView, String url, int defaultResId) {
        ImageUtils.displayImageWithPlaceholder(context(host), imageView, url, defaultResId, defaultResId);
    }

    public static void displayImage(Object host, ImageView imageView, String url, int defaultResId) {
        ImageUtils.displayImageWithPlaceholder(context(host), imageView, url, defaultResId, defaultResId);
    }

    public static void load(Object host, ImageView imageView, String url, int defaultResId) {
        ImageUtils.displayImageWithPlaceholder(context(host), imageView, url, defaultResId, defaultResId);
    }

    public static void loadImage(Object host, ImageView imageView, String url, int defaultResId) {
        ImageUtils.displayImageWithPlaceholder(context(host), imageView, url, defaultResId, defaultResId);
    }

    public static void display(Object host, ImageView imageView, String url, int loadingResId, int errorResId) {
        ImageUtils.displayImageWithPlaceholder(context(host), imageView, url, loadingResId, errorResId);
    }

    public static void displayImage(Object host, ImageView imageView, String url, int loadingResId, int errorResId) {
        ImageUtils.displayImageWithPlaceholder(context(host), imageView, url, loadingResId, errorResId);
    }

    public static void load(Object host, ImageView imageView, String url, int loadingResId, int errorResId) {
        ImageUtils.displayImageWithPlaceholder(context(host), imageView, url, loadingResId, errorResId);
    }

    public static void loadImage(Object host, ImageView imageView, String url, int loadingResId, int errorResId) {
        ImageUtils.displayImageWithPlaceholder(context(host), imageView, url, loadingResId, errorResId);
    }

    public static void loadImageWithDefault(Object host, ImageView imageView, String url, int loadingResId, int errorResId) {
        ImageUtils.displayImageWithPlaceholder(context(host), imageView, url, loadingResId, errorResId);
    }

    public static void loadImageWithPlaceholder(Object host, ImageView imageView, String url, int loadingResId, int errorResId) {
        ImageUtils.displayImageWithPlaceholder(context(host), imageView, url, loadingResId, errorResId);
    }

    public static void loadWithPlaceholder(Object host, ImageView imageView, String url, int loadingResId, int errorResId) {
        ImageUtils.displayImageWithPlaceholder(context(host), imageView, url, loadingResId, errorResId);
    }

    public static void display(Object host, ImageView imageView, String url, int loadingResId, int errorResId, int cornerPx, int cornerType) {
        ImageUtils.displayCornerImage(context(host), imageView, url, loadingResId, errorResId, cornerPx, cornerType);
    }

    public static void load(Object host, ImageView imageView, String url, int loadingResId, int errorResId, int cornerPx, int cornerType) {
        ImageUtils.displayCornerImage(context(host), imageView, url, loadingResId, errorResId, cornerPx, cornerType);
    }

    public static void loadImage(Object host, ImageView imageView, String url, int loadingResId, int errorResId, int cornerPx, int cornerType) {
        ImageUtils.displayCornerImage(context(host), imageView, url, loadingResId, errorResId, cornerPx, cornerType);
    }

    public static void loadRound(Object host, ImageView imageView, String url, int loadingResId, int errorResId, int cornerPx, int cornerType) {
        ImageUtils.displayCornerImage(context(host), imageView, url, loadingResId, errorResId, cornerPx, cornerType);
    }

    public static void loadRoundImage(Object host, ImageView imageView, String url, int loadingResId, int errorResId, int cornerPx, int cornerType) {
        ImageUtils.displayCornerImage(context(host), imageView, url, loadingResId, errorResId, cornerPx, cornerType);
    }

    public static void loadRounded(Object host, ImageView imageView, String url, int loadingResId, int errorResId, int cornerPx, int cornerType) {
        ImageUtils.displayCornerImage(context(host), imageView, url, loadingResId, errorResId, cornerPx, cornerType);
    }

    public static void loadAvatar(Object host, ImageView imageView, String url, int defaultResId) {
        ImageUtils.displayRoundImage2(context(host), imageView, url, defaultResId);
    }

    public static void pauseRequests() {
        ImageUtils.pauseRequests2();
    }

    public static void resumeRequests() {
        ImageUtils.resumeRequests2();
    }
}
