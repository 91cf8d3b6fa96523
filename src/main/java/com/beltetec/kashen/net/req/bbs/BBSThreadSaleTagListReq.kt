package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 优惠帖子标签列表
 */
class BBSThreadSaleTagListReq : Serializable {
    private val ACTIONCODE = ActionCode.UNKNOWN
    private val URL = ServerConfig.instance.getBaseUrl() + "/bbs/app/api/v1/sale/tagList"

    fun getNetParams(): ApiRequest {
        return ApiRequest.Builder(ACTIONCODE, URL, ApiRequest.HttpMethod.GET)
                .build()
    }
}
