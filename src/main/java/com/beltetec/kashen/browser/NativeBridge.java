/*
 * Declares the native screen actions that WBJsApiImpl drives for a web page: running JS, closing,
 * title and nav bar changes, share setup and dialog, image saving and user refresh. WBJsApiImpl
 * posts most of these calls with runOnUiThread, but it calls setShareInfo and share on the
 * handler's own thread.
 */
package com.beltetec.kashen.browser;

import com.beltetec.kashen.entity.NavBarRightItemsEntity;

import java.util.ArrayList;

/**
 * 页面跳转分享等原生功能
 *
 */
public interface NativeBridge {
    /**
     * 执行js
     */
    void evaluateJs(String funcName, String o);

    /**
     * 关闭页面
     */
    void closeWindow();

    /**
     * 设置导航栏标题
     */
    void setTitle(String title);

    /**
     * 显示导航栏
     */
    void showNavBar();

    /**
     * 隐藏导航栏
     */
    void hideNavBar();

    /**
     * 显示分享对话框
     */
    void showShareDialog(boolean isDisplay);

    /**
     * 设置导航栏右侧按钮
     */
    void setNavBarRightItems(ArrayList<NavBarRightItemsEntity> navBarRightItemsEntityList, ResultCallback callback);

    /**
     * 设置分享信息
     */
    void setShareInfo(WebViewShareInfo shareInfo);

    /**
     * Called by WBJsApiImpl.updateAppUserInfo on the UI thread, after the page has already been
     * answered with success.
     */
    void refreshUserInfo();

    /**
     * 保存base64编码的图片
     */
    void saveImage(String imageBase64);

    /**
     * 分享
     */
    void share(String title, String desc, String imgUrl, String targetUrl, String platform, String mediaType, String wxAppid, String wxAppPath, String musicWebUrl, String imgThumb);
}
