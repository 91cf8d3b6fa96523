/*
 * Builds the unsigned POST logout request, which carries the token and a millisecond timestamp.
 */
package com.beltetec.kashen.net.req.user.account

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class UserAccountLogoutReq : Serializable {
    private val TOKEN = "token"

    private val ACTIONCODE = ActionCode.USER_ACCOUNT_LOGOUT
    private val URL = ServerConfig.env.baseUrl() + "/ks-user-openapi/v1/auth/logout"

    /**
     * Each call creates a fresh builder, so repeated calls on one instance give independent
     * requests that differ only in the t value.
     */
    fun getNetParams(token: String?): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        // Unlike the other account requests, logout turns off signing on the builder.
        builder.addParam("t", System.currentTimeMillis()).putParam(TOKEN, token).setSignEnabled(false)
        .setHttpMethod(NetParams.HttpMethod.POST)
        return builder.create()
    }
}
