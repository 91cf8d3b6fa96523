/*
 * Builds the POST request that submits a login verification, sending a token, an operator token
 * and an operator under fixed parameter keys to the current environment's host.
 */
package com.beltetec.kashen.net.req.user.account

import com.beltetec.kashen.model.HostManager
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.ActionCode

/**
 * 登录 SRS 验证提交接口
 *
 */
class UserLoginSrsVerifySubmitReq {
    private val TOKEN = "token"
    private val OPERATOR_TOKEN = "opToken"
    private val OPERATOR = "operator"

    private val ACTIONCODE = ActionCode.USER_LOGIN_SRSVERIFY_SUBMIT
    /**
     * Resolved once when the object is constructed, so a later environment change needs a new
     * instance.
     */
    private val URL = HostManager.getCurrentEnvironment() + "/ks-user-openapi/v1/tpauth/sanrenshi"

    fun getNetParams(token: String?, operatorToken: String?, operator: String?): ApiRequest {
        val builder: ApiRequest.Builder = ApiRequest.Builder(ACTIONCODE, URL)
        builder.param(TOKEN, token)
                .param(OPERATOR_TOKEN, operatorToken)
                .param(OPERATOR, operator)
                .method(ApiRequest.HttpMethod.POST)
        return builder.build()
    }
}
