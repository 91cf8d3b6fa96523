/*
 * Builds the POST request for login with a phone number and SMS verification code, plus a
 * timestamp; like the token login class, it does not implement Serializable.
 */
package com.beltetec.kashen.net.req.user.account

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode

/**
 * 用户中心 -- 短信验证码登录
 */

class UserLoginSmsSubmitReq {

    private val PHONE = "phone"
    private val VERIFYCODE = "verifyCode"

    private val ACTIONCODE = ActionCode.USER_LOGIN_SMS_SUBMIT
    /**
     * This is fixed at construction from the environment current at that time.
     */
    private val URL = ServerConfig.env.baseUrl() + "/ks-user-openapi/v1/auth/login/sms"

    /**
     * Both values are forwarded here without any check.
     */
    fun getNetParams(phone: String?, verifyCode: String?): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        builder.addParam("t", System.currentTimeMillis())
                .putParam(PHONE, phone)
                .putParam(VERIFYCODE, verifyCode)
                .setHttpMethod(NetParams.HttpMethod.POST)
        return builder.create()
    }
}
