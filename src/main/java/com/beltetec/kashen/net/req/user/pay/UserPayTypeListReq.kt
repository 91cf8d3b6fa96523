package com.beltetec.kashen.net.req.user.pay

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 支付方式列表
 */
class UserPayTypeListReq : Serializable {
    private val ACTIONCODE = ActionCode.UNKNOWN
    private val URL = ServerConfig.instance.getBaseUrl() + "/app/pay/type/list"

    fun getNetParams(): ApiRequest {
        return ApiRequest.Builder(ACTIONCODE, URL, ApiRequest.HttpMethod.GET)
                .build()
    }
}
