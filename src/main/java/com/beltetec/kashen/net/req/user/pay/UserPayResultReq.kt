package com.beltetec.kashen.net.req.user.pay

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 支付结果查询
 */
class UserPayResultReq : Serializable {
    private val ACTIONCODE = ActionCode.UNKNOWN
    private val URL = ServerConfig.instance.getBaseUrl() + "/app/pay/result"
    private val ORDERNO = "orderNo"

    fun getNetParams(orderNo: String?): ApiRequest {
        return ApiRequest.Builder(ACTIONCODE, URL, ApiRequest.HttpMethod.GET)
                .param(ORDERNO, orderNo)
                .build()
    }
}
