package com.beltetec.kashen.net.req.user.pay

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 支付商品详情
 */
class UserPayGoodsDetailsReq : Serializable {
    private val ACTIONCODE = ActionCode.UNKNOWN
    private val URL = ServerConfig.instance.getBaseUrl() + "/app/pay/goods/details"
    private val GOODSID = "goodsId"

    fun getNetParams(goodsId: String?): ApiRequest {
        return ApiRequest.Builder(ACTIONCODE, URL, ApiRequest.HttpMethod.GET)
                .param(GOODSID, goodsId)
                .build()
    }
}
