/*
 * Builds the POST request for login with an account and password, sending both credentials and a
 * timestamp.
 */
package com.beltetec.kashen.net.req.user.account

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 用户中心 -- 账号密码登录
 */

class UserLoginAccountSubmitReq : Serializable {
    private val ACCOUNT = "account"
    private val PD = "password"

    private val ACTIONCODE = ActionCode.USER_LOGIN_ACCOUNT_SUBMIT
    private val URL = ServerConfig.env.baseUrl() + "/ks-user-openapi/v1/auth/login/common"

    /**
     * The pwd argument is sent under the password key held in PD, and t is read when this method
     * is called, not at construction.
     */
    fun getNetParams(account: String?, pwd: String?): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        builder.addParam("t", System.currentTimeMillis())
                .putParam(ACCOUNT, account)
                .putParam(PD, pwd)
                .setHttpMethod(NetParams.HttpMethod.POST)
        return builder.create()
    }
}
