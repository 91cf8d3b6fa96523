/*
 * Starts Alipay and WeChat payments from a singleton created on first use. Alipay runs on a new
 * thread, and its resultStatus is posted through EventManager as a PAY_RESULT event, so results
 * reach listeners rather than the caller. WeChat needs initWxApi to build and register wxApi
 * first. Both isWxAppInstalled and sendWxPayRequest dereference that field, so calling either
 * before initWxApi throws NullPointerException.
 */
package com.beltetec.kashen.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.model.EventManager;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.util.LogUtils;

import java.util.Map;

public class PayManager {

    private String LOG_TAG = "WIKPayManager";
    private IWXAPI wxApi = null;

    public static final String ALIPAY_CODE_NETWORK_ERROR = "6002";
    public static final String ALIPAY_CODE_CANCELLED = "6001";
    public static final String RESULT_CODE_ERROR_1 = "-1";
    public static final String RESULT_CODE_ERROR_2 = "-2";
    public static final String RESULT_CODE_PENDING = "2";
    public static final String RESULT_CODE_SUCCESS = "1";

    public static final String PAY_CHANNEL_11 = "11";

    public static final String PAY_CHANNEL_21 = "21";


    private static PayManager instance = null;

    private PayManager() {
    }

    /**
     * Creates the instance on the first call and hands back that same object on every later call.
     */
    public static PayManager getInstance() {
        if (null == instance) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * 初始化第三方微信支付SDK
     */
    public void initWxApi() {
        createWxApi();
    }

    /**
     * 微信是否已安装
     */
    public boolean isWxAppInstalled() {
        // Relies on wxApi having been set by initWxApi.
        return wxApi.isWXAppInstalled();
    }

    /**
     * 请求阿里支付
     */
    public void requestAliPay(final Activity activity, final String orderInfo) {
        LogUtils.infoWithTagAlt(LOG_TAG, "requestAliPay() orderInfo = " + orderInfo);
        // Null or empty order info stops here, so no thread starts and no PAY_RESULT event is
        // posted for this request.
        if (TextUtils.isEmpty(orderInfo)) {
            LogUtils.warnWithTag(LOG_TAG, "requestAliPay() orderInfo is null. ");
            return;
        }


        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The PayTask is built with the calling activity but runs on the worker thread, so
                // the wait in payV2 for the user to finish paying never holds up the caller's
                // thread.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // The status string is posted as is, for receivers to compare with codes such as
                // ALIPAY_CODE_CANCELLED (6001) or ALIPAY_CODE_NETWORK_ERROR (6002). If the map
                // lacks the key, the value is null.
                String resultCode = result.get("resultStatus");

                EventManager.post(new EventEntity<String>(String.class, EventType.PAY_RESULT, resultCode));
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 发送微信支付请求
     */
    public void sendWxPayRequest(String partnerId, String nonceStr, String timeStamp, String prepayId, String sign) {
        LogUtils.infoWithTagAlt(LOG_TAG, "sendWXReq() " +
                "partnerId = " + partnerId +
                ",nonceStr = " + nonceStr +
                ",timeStamp = " + timeStamp +
                ",prepayId = " + prepayId +
                ",sign = " + sign);
        PayReq req = new PayReq();
        // appId and packageValue are fixed values. The other five fields are copied from the
        // caller's arguments without checks.
        req.appId = "YOUR_WECHAT_APP_ID";
        req.packageValue = "Sign=WXPay";
        req.partnerId = partnerId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.prepayId = prepayId;
        req.sign = sign;
        wxApi.sendReq(req);
    }

    /**
     * 创建第三方微信支付API
     */
    private void createWxApi() {
        // The third argument is the checkSignature flag of createWXAPI. registerApp then registers
        // the same app id with the WeChat API object.
        wxApi = WXAPIFactory.createWXAPI(WIKApplication.getInstance(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
