/*
 * Builds the POST request that submits a phone number, SMS verification code and password for user
 * registration, tagged with the registration action code. The three values reach the builder
 * exactly as the caller passes them.
 */
package com.beltetec.kashen.net.req.user.account

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class UserRegisterSmsSubmitReq : Serializable {
    private val PHONE = "phone"
    private val VERIFYCODE = "verifyCode"
    private val PD = "password"

    private val ACTIONCODE = ActionCode.USER_REGISTER_SMS_SUBMIT
    /**
     * The host base is read once, when the object is constructed, so an existing instance keeps
     * its URL even if the host base changes later.
     */
    private val URL = ServerConfig.Companion.getApiHostBase() + "/ks-user-openapi/v1/auth/register"


    fun getNetParams(phone: String?, verifyCode: String?, pwd: String?): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        // The clock is read on each call, so every request built from one instance gets its own
        // timestamp.
        builder.putParam("t", System.currentTimeMillis())
                .addParam(PHONE, phone)
                .addParam(VERIFYCODE, verifyCode)
                .addParam(PD, pwd)
                .setMethod(NetParams.HttpMethod.POST)
        return builder.create()

    }
}
