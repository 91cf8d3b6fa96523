package com.beltetec.kashen.net.req.credit

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 推广论坛推荐信用卡列表
 */
class CreditBBSForumRecommendListReq : Serializable {
    private val ACTIONCODE = ActionCode.CREDIT_BBS_FORUM_RECOMMEND_LIST
    private val URL = ServerConfig.instance.getBaseUrl() + "/credit/app/forum/recommendList"
    private val FID = "fid"
    private val PAGE = "page"
    private val CITYID = "cityId"
    private val LAT = "lat"
    private val LNG = "lng"

    fun getNetParams(fid: String?, page: Int, cityId: String?, latitude: Double, longitude: Double): ApiRequest {
        return ApiRequest.Builder(ACTIONCODE, URL, ApiRequest.HttpMethod.GET)
                .param(FID, fid)
                .param(PAGE, page)
                .param(CITYID, cityId)
                .param(LAT, latitude)
                .param(LNG, longitude)
                .build()
    }
}
