package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 专区推荐优惠帖子列表
 */
class BBSThreadSaleRecommendListReq : Serializable {
    private val ACTIONCODE = ActionCode.UNKNOWN
    private val URL = ServerConfig.instance.getBaseUrl() + "/bbs/app/api/v1/sale/recommend"
    private val FID = "fid"

    fun getNetParams(forumId: String?): ApiRequest {
        return ApiRequest.Builder(ACTIONCODE, URL, ApiRequest.HttpMethod.GET)
                .param(FID, forumId)
                .build()
    }
}
