package com.beltetec.kashen.net.req.user.pay

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 支付下单
 */
class UserPayOrderReq : Serializable {
    private val ACTIONCODE = ActionCode.UNKNOWN
    private val URL = ServerConfig.instance.getBaseUrl() + "/app/pay/order"
    private val GOODSID = "goodsId"
    private val D = "d"
    private val P = "p"

    fun getNetParams(goodsId: String?, d: String?, p: String?): ApiRequest {
        return ApiRequest.Builder(ACTIONCODE, URL, ApiRequest.HttpMethod.POST)
                .param(GOODSID, goodsId)
                .param(D, d)
                .param(P, p)
                .build()
    }
}
