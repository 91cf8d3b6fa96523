package com.beltetec.kashen.net.req.credit

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 专区信用卡列表
 */
class CreditForumListReq : Serializable {
    private val ACTIONCODE = ActionCode.CREDIT_FORUM_LIST
    private val URL = ServerConfig.instance.getBaseUrl() + "/credit/app/forum/creditList"
    private val FID = "fid"
    private val PAGE = "page"
    private val PAGESIZE = "pageSize"
    private val CITYID = "cityId"
    private val LAT = "lat"
    private val LNG = "lng"

    fun getNetParams(forumId: String?, page: Int, pageSize: Int, cityId: String?, latitude: Double, longitude: Double): ApiRequest {
        return ApiRequest.Builder(ACTIONCODE, URL, ApiRequest.HttpMethod.GET)
                .param(FID, forumId)
                .param(PAGE, page)
                .param(PAGESIZE, pageSize)
                .param(CITYID, cityId)
                .param(LAT, latitude)
                .param(LNG, longitude)
                .build()
    }
}
