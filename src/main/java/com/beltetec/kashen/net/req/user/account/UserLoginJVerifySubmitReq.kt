/*
 * Builds the POST token login request for the tpauth endpoint, adding a timestamp; unlike most of
 * the other request classes here, it does not implement Serializable.
 */
package com.beltetec.kashen.net.req.user.account

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode

/**
 * 用户中心 -- 极光验证登录
 */

class UserLoginJVerifySubmitReq {
    private val TOKEN = "token"

    private val ACTIONCODE = ActionCode.USER_LOGIN_JVERIFY_SUBMIT
    private val URL = ServerConfig.env.baseUrl() + "/ks-user-openapi/v1/tpauth/jiguang"

    /**
     * Signing stays at the builder's default here, whereas logout turns it off explicitly.
     */
    fun getNetParams(token: String?): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        builder.addParam("t", System.currentTimeMillis())
                .putParam(TOKEN, token)
                .setHttpMethod(NetParams.HttpMethod.POST)
        return builder.create()
    }
}
