/*
 * Builds the POST request that sets a new account password, sending the account, verification code
 * and new password along with a timestamp.
 */
package com.beltetec.kashen.net.req.user.account

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 更新账号密码
 */

class UserAccountUpdatePasswordReq : Serializable {
    private val ACCOUNT = "account"
    private val VERIFY_CODE = "verifyCode"
    private val PASSWORD = "password"

    private val ACTIONCODE = ActionCode.USER_ACCOUNT_UPDATE_PASSWORD
    private val URL = ServerConfig.env.baseUrl() + "/ks-user-openapi/v1/account/password"

    /**
     * All three arguments are nullable and are forwarded without checks, each added after the t
     * timestamp in argument order.
     */
    fun getNetParams(account: String?, verifyCode: String?, password: String?): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        builder.addParam("t", System.currentTimeMillis())
                .putParam(ACCOUNT, account)
                .putParam(VERIFY_CODE, verifyCode)
                .putParam(PASSWORD, password)
            .setHttpMethod(NetParams.HttpMethod.POST)
        return builder.create()
    }
}
