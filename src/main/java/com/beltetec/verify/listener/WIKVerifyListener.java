package com.beltetec.verify.listener;

import com.beltetec.verify.WIKVerifyType;

/**
 * The operator arrives as CMCC, CUCC, CTCC, an unmapped SDK value, or empty.
 */
public interface WIKVerifyListener {

    /**
     * WIKVerifyType verifyType：一键登录类型
     * int code：结果状态码
     * String msg：结果描述，获取失败时可用，失败描述
     * String operator：运营商
     */
    void onFailed(WIKVerifyType verifyType, int code, String msg, String operator);

    /**
     * WIKVerifyType verifyType：一键登录类型
     * String token：token
     * String operator：运营商
     * String extra：附加信息
     */
    void onSucceed(WIKVerifyType verifyType, String token, String operator, String extra);

}
