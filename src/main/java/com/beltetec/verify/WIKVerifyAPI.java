/*
 * Single entry point that forwards every call to JVerifyUtils, which holds all state and SDK
 * logic. Only init is an instance method reached through getInstance; the other methods are static
 * and need no instance.
 */
package com.beltetec.verify;

import android.content.Context;

import com.beltetec.verify.listener.WIKVerifyEventListener;
import com.beltetec.verify.listener.WIKVerifyListener;
import com.beltetec.verify.listener.WIKVerifyPreLoginListener;

/**
 * 快捷登录 API
 * <p>
 * 功能：初始化一键登录配置，授权登录，登录事件，预取号
 */
public class WIKVerifyAPI {

    private static WIKVerifyAPI mInstance;

    /**
     * Created lazily on the first call, without locking, and reused afterwards.
     */
    public static WIKVerifyAPI getInstance() {
        if (mInstance == null) {
            mInstance = new WIKVerifyAPI();
        }
        return mInstance;
    }

    /**
     * 初始化 一键登录参数配置
     */
    public synchronized void init(Context context, String appName, String agreementUrl, String privacyUrl, boolean isNeedLog) {
        // synchronized locks only this instance; the static fields written by JVerifyUtils.init
        // have no other guard.
        JVerifyUtils.init(context, appName, agreementUrl, privacyUrl, isNeedLog);
    }


    /**
    * 授权登录
    */
    public static void authLogin(Context context, WIKVerifyListener verifyListener, WIKVerifyEventListener eventListener){
        // Static, so callers may start a login without getInstance, though init should already
        // have stored the agreement URLs.
        JVerifyUtils.authLogin(context, verifyListener, eventListener);
    }

    /**
     * 判断快捷登录组件是否可用
     */
    public static boolean isEffective(Context context){
        return JVerifyUtils.isEffective(context);
    }

    /**
     * 提前预取号，加快拉起授权页面速度
     */
    public static void preLogin(Context context, int timeout, WIKVerifyPreLoginListener preLoginListener){
        JVerifyUtils.preLogin(context, timeout, preLoginListener);
    }

    /**
     * 获取当前使用的一键登录类型
     */
    public static WIKVerifyType getWIKVerifyType(){
        return JVerifyUtils.getWIKVerifyType();
    }

}
