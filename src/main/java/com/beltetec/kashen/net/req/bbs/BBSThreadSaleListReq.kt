package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 优惠帖子列表
 */
class BBSThreadSaleListReq : Serializable {
    private val ACTIONCODE = ActionCode.UNKNOWN
    private val URL = ServerConfig.instance.getBaseUrl() + "/bbs/app/api/v1/sale/list"
    private val PLATFORMTYPE = "platformType"
    private val PLATFORMID = "platformId"
    private val TAGID = "tagId"
    private val STARTTIME = "startTime"
    private val ENDTIME = "endTime"
    private val PAGE = "page"
    private val PAGESIZE = "pageSize"

    fun getNetParams(platformType: String?, platformId: String?, tagId: String?, startTime: Long, endTime: Long, page: Int, pageSize: Int): ApiRequest {
        return ApiRequest.Builder(ACTIONCODE, URL, ApiRequest.HttpMethod.GET)
                .param(PLATFORMTYPE, platformType)
                .param(PLATFORMID, platformId)
                .param(TAGID, tagId)
                .param(STARTTIME, startTime)
                .param(ENDTIME, endTime)
                .param(PAGE, page)
                .param(PAGESIZE, pageSize)
                .build()
    }
}
