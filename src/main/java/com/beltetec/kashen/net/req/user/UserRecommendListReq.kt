/*
 * Builds a GET for one page of the recommended thread list. It passes score, page and page size as
 * parameters, then sets the method and creates the request.
 */
package com.beltetec.kashen.net.req.user

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 当前请求用于获取推荐列表。
 * 参数：
 * score     分数
 * page      当前请求的页码
 * pageCount 每页数量，以 pageSize 提交
 */
class UserRecommendListReq : Serializable {

    private val scoreParam = "score"
    private val pageParam = "page"
    /**
     * The pageCount argument is sent under this key. For example, page = 2 and pageCount = 20 send
     * page as 2 and pageSize as 20.
     */
    private val pageCountParam = "pageSize"
    private val actionCode: ActionCode = ActionCode.USER_RECOMMEND_LIST
    private val url: String = ServerConfig.environment.baseUrl() + "/bbs/app/api/v1/thread/getRecommendList"

    fun getNetParams(score: String?, page: Int?, pageCount: Int?): WIKNetParams {
        return WIKNetParams.Builder(actionCode, url)
                .addParam(scoreParam, score)
                .addParam(pageParam, page)
                .addParam(pageCountParam, pageCount)
                .method(WIKNetParams.HttpMethod.GET)
                .create()
    }
}
