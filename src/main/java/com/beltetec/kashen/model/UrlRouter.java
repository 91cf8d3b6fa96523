package com.beltetec.kashen.model;

import android.content.Context;

/**
 * The URL routes of {@link URLRouteManager} under the short names the newer screens call: a
 * "wak:" link opens the screen it names, any other link the in-app web page.
 */
public class UrlRouter {

    private UrlRouter() {
    }

    public static void open(Context context, String url) {
        URLRouteManager.openUrl2(context, url);
    }

    public static void open(Context context, String title, String url) {
        URLRouteManager.openUrlWithTitle(context, title, url);
    }

    public static void openUrl(Context context, String url) {
        URLRouteManager.openUrl2(context, url);
    }

    public static void route(Context context, String url) {
        URLRouteManager.openUrl2(context, url);
    }

    public static void openWebView(Context context, String title, String url) {
        URLRouteManager.openUrlWithTitle(context, title, url);
    }

    public static boolean isRouterUrl(String url) {
        return URLRouteManager.isWAKUrl(url);
    }

    public static boolean isAppScheme(String url) {
        return URLRouteManager.isWAKUrl(url);
    }
}
