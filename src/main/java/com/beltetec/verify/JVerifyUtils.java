/*
 * Wraps the JVerification SDK's static calls for one-tap login and turns its raw results into
 * calls on the WIK listener types. init stores the agreement and privacy URLs in static fields and
 * starts SDK initialisation. authLogin later reads those URLs through getJVerifyUIConfig when it
 * builds the authorisation page, so init should run first or the privacy clauses get empty URLs.
 * isEffective and preLogin query the SDK. Every listener call carries mWIKVerifyType.
 */
package com.beltetec.verify;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.beltetec.verify.listener.WIKVerifyEventListener;
import com.beltetec.verify.listener.WIKVerifyListener;
import com.beltetec.verify.listener.WIKVerifyPreLoginListener;

/**
 * 极光一键登录工具类
 * <p>
 * 功能：初始化极光一键登录配置，授权登录，登录事件，预取号
 */
public class JVerifyUtils {

    private static final String TAG = "JVerifyUtils";

    /**
     * Never reassigned in this class, so every listener callback here reports JIGUANG.
     */
    private static WIKVerifyType mWIKVerifyType = WIKVerifyType.JIGUANG;// 一键登录类型

    private static String mAppName = "";// app 名称
    /**
     * These stay empty strings until init runs; getJVerifyUIConfig reads them each time authLogin
     * builds the page.
     */
    private static String mPrivacyUrl = "";// 隐私协议地址
    private static String mAgreementUrl = "";// 用户协议地址


    /**
     * 添加 app 名称，用户协议地址，隐私协议地址
     */
    public static void init(Context context, String appName, String agreementUrl, String privacyUrl, boolean isNeedLog) {
        Log.i(TAG, "init()");
        mAppName = appName;
        mPrivacyUrl = privacyUrl;
        mAgreementUrl = agreementUrl;

        // 设置true，日志SDK控制台可以看到sdk 打印更多日志
        JVerificationInterface.setDebugMode(isNeedLog);
        // Captured as a final local so the anonymous callback can read it; each log line reports
        // elapsed milliseconds since the init call.
        final long start = System.currentTimeMillis();
        JVerificationInterface.init(context, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String content) {
                // Only code 8000 counts as success. Either branch only logs, and no caller is
                // notified of the init outcome.
                if (code == 8000) {
                    Log.i(TAG, "initJVerify()  succeed. consists = " + (System.currentTimeMillis() - start) + ", code = " + code + ", msg = " + content);
                } else {
                    Log.i(TAG, "initJVerify()  failed. consists = " + (System.currentTimeMillis() - start) + ", code = " + code + ", msg = " + content);
                }
            }
        });
    }

    /**
     * 授权登录，结果通过 verifyListener 回调，授权页事件通过 eventListener 回调
     */
    public static void authLogin(final Context context, final WIKVerifyListener verifyListener, final WIKVerifyEventListener eventListener) {
        // 自定义授权页面
        JVerificationInterface.setCustomUIWithConfig(getJVerifyUIConfig(context));
        // 发起授权登录
        JVerificationInterface.loginAuth(context, true, new VerifyListener() {
            // Runs when the SDK delivers the login result; the raw operator is normalised before
            // either listener method is called.
            @Override
            public void onResult(final int code, final String content, final String operator) {
                // operator（CM:中国移动、CU:中国联通、CT:中国电信）转换为 CMCC、CUCC、CTCC
                String operatorCode = operator;
                // Matching ignores case, so "cm" also becomes "CMCC". Any other non-empty code,
                // such as "XX", passes through unchanged. A null or empty operator becomes "", so
                // listeners never receive null here.
                if (!TextUtils.isEmpty(operator)) {
                    if (operator.equalsIgnoreCase("CM")) {
                        operatorCode = "CMCC";
                    } else if (operator.equalsIgnoreCase("CU")) {
                        operatorCode = "CUCC";
                    } else if (operator.equalsIgnoreCase("CT")) {
                        operatorCode = "CTCC";
                    }
                } else {
                    operatorCode = "";
                }

                // Only 6000 counts as success. On success the SDK content is passed as the token
                // and extra is always null. Any other code goes to onFailed with content as the
                // message.
                if (code == 6000) {
                    // A null listener makes the result be dropped silently.
                    if (verifyListener != null)
                        verifyListener.onSucceed(mWIKVerifyType, content, operatorCode, null);
                } else {
                    if (verifyListener != null)
                        verifyListener.onFailed(mWIKVerifyType, code, content, operatorCode);
                }
            }
        }, new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                // Page events are forwarded unchanged apart from the added type, so cmd values
                // keep the SDK's meaning.
                if (eventListener != null)
                    eventListener.onEvent(mWIKVerifyType, cmd, msg);
            }
        });
    }

    /**
     * 授权页面添加自定义控件
     *
     * @param context
     * @return
     */
    private static JVerifyUIConfig getJVerifyUIConfig(Context context) {
        // 添加自定义控件
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();

        // A new button is built on every call because it is tied to the given context.
        Button mOtherLoginWay = new Button(context);
        mOtherLoginWay.setText("其它号码登录");
        mOtherLoginWay.setTextColor(Color.WHITE);
        mOtherLoginWay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is the value of RelativeLayout.TRUE, which pins the button to the right edge of the
        // navigation bar.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        mOtherLoginWay.setLayoutParams(params);
        // The alpha byte is zero, so the background is fully transparent and only the white text
        // shows against the nav colour.
        mOtherLoginWay.setBackgroundColor(0xffffff);

        builder.setStatusBarColorWithNav(true);// 设置状态栏字体颜色是否 跟导航栏一致
        builder.setAuthBGImgPath("bg_jg_main");// 设置授权页面的背景图，参数为资源目录下的图片名字
        builder.setNavColor(0xffEB3B24);// 设置导航栏的背景颜色
        builder.setNavText("快捷登录");// 设置导航栏的标题
        builder.setNavTextColor(0xffffffff);// 设置导航栏的标题颜色
        builder.setNavReturnBtnHidden(true);// 隐藏导航栏返回按钮
        builder.setLogoWidth(70);// 设置logo 宽度，单位dp
        builder.setLogoHeight(70);// 设置logo 高度，单位dp
        builder.setLogoHidden(false);// 隐藏logo,设置true 则是没有logo
        builder.setNumberColor(0xff333333);// 设置掩饰手机号码字体颜色
        builder.setLogBtnText("本机号码一键登录");// 设置登录按钮文字
        builder.setLogBtnTextColor(0xffffffff);// 设置登录按钮文字颜色
        builder.setLogBtnImgPath("bg_jverify_login_btn_selector");// 设置登录按钮图片
        // Reads the URLs stored by init at the moment the page is built; changing them later
        // affects only later authLogin calls.
        builder.setAppPrivacyOne("隐私协议", mPrivacyUrl);// 设置隐私条款名称及 Url
        builder.setAppPrivacyTwo("用户协议", mAgreementUrl);// 设置用户协议条款名称及 Url
        builder.setAppPrivacyColor(0xff666666, 0xff0085D0);// 设置隐私条款名称颜色，协议颜色
        builder.setSloganTextColor(0xff222222);// 设置标题标语颜色
        builder.setLogoOffsetY(50);// 设置 logo控件的纵向偏移
        builder.setLogoImgPath("icon_jverify_logo");// 设置授权页面的logo图片，参数为资源目录下的图片名字
        builder.setNumFieldOffsetY(190);// 设置号码栏的纵向偏移
        builder.setSloganOffsetY(220);// 设置slogan标语控件的纵向偏移
        builder.setLogBtnOffsetY(254);// 设置登录按钮的纵向偏移
        builder.setNumberSize(18);// 设置号码字体大小
        builder.setNavTransparent(false);
        // The click handler itself only closes the authorisation page and calls no WIK listener
        // directly.
        builder.addNavControlView(mOtherLoginWay, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                JVerificationInterface.dismissLoginAuthActivity();// 关闭授权页面
            }
        });
        builder.setPrivacyOffsetY(35);// 设置 radio条款控件的纵向偏移
        return builder.build();

    }

    /**
     * 判断当前网络环境是否支持发起认证
     *
     * @return 是否支持极光一键登录
     */
    public static boolean isEffective(Context context) {
        Log.i(TAG, "isEffective()");
        // Initialisation is checked first, so checkVerifyEnable is consulted only after the SDK
        // reports a successful init.
        if (!JVerificationInterface.isInitSuccess()) {// 判断 sdk 是否初始化成功
            Log.i(TAG, "isSupportVerify() false, sdk init failed");
            return false;
        }

        boolean isVerifyEnable = JVerificationInterface.checkVerifyEnable(context);
        if (!isVerifyEnable) {// 判断当前数据网络是否支持一键登录
            Log.i(TAG, "isSupportVerify() false, checkVerifyEnable is false");
            return false;
        }

        return true;
    }

    /**
     * 预取号，启动后调用，加快取号成功率
     */
    public static void preLogin(Context context, int timeout, final WIKVerifyPreLoginListener preLoginListener) {
        Log.i(TAG, "preLogin()");
        // The timeout is handed to the SDK unchanged. Only result code 7000 counts as success, and
        // a null listener drops the result.
        JVerificationInterface.preLogin(context, timeout, new PreLoginListener() {
            @Override
            public void onResult(final int code, final String content) {
                if (code == 7000) {
                    if (preLoginListener != null)
                        preLoginListener.onSucceed(mWIKVerifyType);
                } else {
                    if (preLoginListener != null)
                        preLoginListener.onFailed(mWIKVerifyType, code, content);
                }
            }
        });
    }


    /**
     * Returns the type that the callbacks above attach to every result.
     */
    public static WIKVerifyType getWIKVerifyType() {
        return mWIKVerifyType;
    }

}
