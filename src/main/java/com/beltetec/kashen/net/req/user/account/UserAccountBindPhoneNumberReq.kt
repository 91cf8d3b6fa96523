/*
 * Builds the POST request that binds a phone number to the account, sending the phone and
 * verification code under fixed keys along with a millisecond timestamp.
 */
package com.beltetec.kashen.net.req.user.account

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class UserAccountBindPhoneNumberReq : Serializable {
    private val PHONE = "phone"
    private val VERIFY_CODE = "verifyCode"

    private val ACTIONCODE = ActionCode.USER_ACCOUNT_BIND_PHONENUMBER
    /**
     * This is evaluated once per instance when the object is created, so it uses the server
     * environment current at that moment.
     */
    private val URL = ServerConfig.env.baseUrl() + "/ks-user-openapi/v1/account/mobile"

    fun getNetParams(phone: String?, verifyCode: String?): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        builder.addParam("t", System.currentTimeMillis()).putParam(PHONE, phone).putParam(VERIFY_CODE, verifyCode)
        .setHttpMethod(NetParams.HttpMethod.POST)
        return builder.create()
    }
}
