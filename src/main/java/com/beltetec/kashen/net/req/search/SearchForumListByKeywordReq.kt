/*
 * Builds the GET ApiRequest for the bbs forum statistics search, sending a keyword and a filter
 * time string as query parameters.
 */
package com.beltetec.kashen.net.req.search

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class SearchForumListByKeywordReq : Serializable {
    private val KEYWORD = "keyword"
    private val FILTERTIME = "filterTime"
    private val ACTIONCODE = ActionCode.SEARCH_FORUM_LIST_BY_KEYWORD
    /**
     * The URL is fixed when the object is constructed, taking whatever bbsUrl() returns at that
     * moment.
     */
    private val URL = "${ServerConfig.host.bbsUrl()}/bbs/search/api/v2/forumStatistics"

    fun getNetParams(keyword:String?,filter_time:String?): NetParams {
        val netParamsBuilder = NetParams.Builder(ACTIONCODE, URL)
                .param(KEYWORD, keyword)
                .param(FILTERTIME,filter_time)
                .method(NetParams.HttpMethod.GET)


        return netParamsBuilder.build()
    }
}
