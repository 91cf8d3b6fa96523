package com.beltetec.kashen.net.req.search

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 论坛帖子搜索
 */
class SearchThreadListReq : Serializable {
    private val ACTIONCODE = ActionCode.SEARCH_THREAD_LIST
    private val URL = ServerConfig.instance.getBaseUrl() + "/bbs/search/api/v2/search/thread"
    private val KEYWORD = "keyword"
    private val FID = "fid"
    private val SORTTYPE = "sortType"
    private val FILTERTIME = "filterTime"
    private val PAGE = "page"
    private val SIZE = "size"

    fun getNetParams(keyword: String?, forumId: String?, sortType: String?, filterTime: String?, page: Int, pageSize: Int): ApiRequest {
        return ApiRequest.Builder(ACTIONCODE, URL, ApiRequest.HttpMethod.GET)
                .param(KEYWORD, keyword)
                .param(FID, forumId)
                .param(SORTTYPE, sortType)
                .param(FILTERTIME, filterTime)
                .param(PAGE, page)
                .param(SIZE, pageSize)
                .build()
    }
}
