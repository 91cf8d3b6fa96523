/*
 * Builds the POST request that asks for an account SMS verification code, sending the phone, a
 * numeric business type, the device identifier and a timestamp.
 */
package com.beltetec.kashen.net.req.user.account

import com.beltetec.kashen.WIKApplication
import com.beltetec.kashen.model.DeviceManager
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 账户短信验证码请求
 */

class UserAccountSmsGetReq : Serializable {
    private val PHONE = "phone"
    private val TYPE = "bizType"

    private val ACTIONCODE = ActionCode.USER_ACCOUNT_SMS_GET
    private val URL = ServerConfig.env.baseUrl() + "/ks-user-openapi/v1/challenge/sm"

    /**
     * The type is sent unchanged under the bizType key, and a null argument is passed straight on
     * to putParam.
     */
    fun getNetParams(phone: String?, type: Int?): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        builder.addParam("t", System.currentTimeMillis())
                .putParam(PHONE, phone)
                .putParam(TYPE, type)
                .putParam("deviceId", DeviceManager.getInstance().getDeviceId(WIKApplication.getInstance()))
                .setHttpMethod(NetParams.HttpMethod.POST)
        return builder.create()
    }
}
